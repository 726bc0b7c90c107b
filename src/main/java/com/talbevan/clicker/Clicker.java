/*
 * Game entry point that owns the four stages, the screens, the Logic instance and the tutorial
 * objects. create sizes the stages, shows the load screen, queues assets, and builds Logic before
 * GameState.load, since loading hands the saved state to it. Screens are made lazily by the set
 * methods, or together by createScreens. pause saves state, frees sprite and location resources
 * and schedules an offline alarm; resume clears the alarms and rebuilds what pause freed.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.talbevan.clicker.logic.AskRate;
import com.talbevan.clicker.logic.ClickerTutor;
import com.talbevan.clicker.logic.HeroBase;
import com.talbevan.clicker.logic.HeroesTable;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.MagicDescription;
import com.talbevan.clicker.logic.Tutor;
import com.talbevan.clicker.net.DeviceInfo;
import com.talbevan.clicker.net.HttpRequest;

public class Clicker extends Game {

	Stage stage;
	Stage stage2;
	Stage stageDebug;
	Stage stageLoad;

	public static final int BUILD = 4;

    public static float SCALE_FACTOR = 5f / 12f;

	public static AskRate askRate = new AskRate();
	public static DeviceTime deviceTime = new DeviceTime();
	public static DeviceInfo deviceInfo = null;

	public static Clicker game;
	public MonsterScreen monsterScreen;
	public ShopScreen shopScreen;
	public DebugScreen debugScreen;
	public LoadScreen loadScreen;
	public Logic logic;

	ClickerTutor clickerTutor;
	Tutor tutor;
	boolean tutorActive;
	AlarmSender alarmSender;

	/**
	 * Falls back to a sender that does nothing, so pause can always call OfflineAlarm.sendAlarm.
	 */
	public Clicker() {
		game = this;
		alarmSender = new EmptyAlarmSender();
	}

	public Clicker(AlarmSender alarmSender) {
		game = this;
		this.alarmSender = alarmSender;

		// Alarms scheduled by an earlier pause are cleared as soon as the game object exists.
		alarmSender.removeAlarms();
	}

	@Override
	public void create () {

		float GAME_WIDTH = 480;
		// The world stays 480 units wide with the screen's aspect ratio, so the stretch viewport
		// does not distort: a 1080 by 1920 screen gives a height of 853.33.
		float GAME_HEIGHT = (float)Gdx.graphics.getHeight()*GAME_WIDTH/(float)Gdx.graphics.getWidth();

		stage = new Stage( new StretchViewport(GAME_WIDTH, GAME_HEIGHT));
		// The later stages reuse the first stage's batch, so only one batch exists; stage owns it
		// and frees it when disposed.
		stage2 = new Stage( new StretchViewport(GAME_WIDTH, GAME_HEIGHT), stage.getBatch() );
		stageDebug = new Stage( new StretchViewport(GAME_WIDTH, GAME_HEIGHT), stage.getBatch() );
		stageLoad = new Stage( new StretchViewport(GAME_WIDTH, GAME_HEIGHT), stage.getBatch() );

		loadScreen = new LoadScreen(stageLoad);

		setScreen(loadScreen);
		Gdx.input.setInputProcessor( stageLoad);

		Assets.load();

		Sounds.load();
		ErrorType.init();
		// Heroes and magics must be set up, and GameState must hold logic, before GameState.load
		// hands the saved state to logic.
		logic = new Logic();
		HeroesTable heroes = new HeroesTable();
		HeroBase[] base = heroes.getBaseHeroes();
		logic.initHeroes(base);
		MagicDescription.setOpenHeroes(base);
		logic.initMagics();
		GameState.setLogic(logic);
		logic.setTime(deviceTime.getTime());
		logic.setTimeSystem(deviceTime.getTimeSystem());
		GameState.load();
		tutorActive = GameState.state.isTutor();

		Gdx.input.setCatchBackKey(true);

		// Both screens are still null at this point; createScreens gives them to the tutor through
		// its setters.
		clickerTutor = new ClickerTutor(monsterScreen, shopScreen);
		askRate.setActions(clickerTutor);
		tutor = new Tutor(GameState.state.isTutor(), logic, clickerTutor);
		clickerTutor.setTutor(tutor);
	}

	public void setShop() {
		// Builds the shop on first use, then sends input to its stage, since only one stage
		// receives input.
		if (shopScreen == null)
			shopScreen = new ShopScreen(logic, stage2);

		setScreen(shopScreen);
		Gdx.input.setInputProcessor( stage2);
	}

	public void createScreens() {

		monsterScreen = new MonsterScreen(logic, stage);
		shopScreen = new ShopScreen(logic, stage2);

		clickerTutor.setMonsterScreen(monsterScreen);
		clickerTutor.setShopScreen(shopScreen);
	}


	public void setMonster() {
		if (monsterScreen == null)
			monsterScreen = new MonsterScreen(logic, stage);

		setScreen(monsterScreen);
		Gdx.input.setInputProcessor( stage);
	}

	public void setDebugScreen() {
		if (debugScreen == null)
			debugScreen = new DebugScreen(logic, stageDebug);
		setScreen(debugScreen);
		Gdx.input.setInputProcessor( stageDebug);
	}

	public static boolean isTutorActive() {
		return game.tutorActive;
	}

	@Override
	public void render () {

		// Sprites are updated before the screen renders, so each frame draws their current state.
		SpriteManager.update();
		super.render();
	}

	@Override
	public void pause () {
		logic.stopSession();
		GameState.save();
		// Location and sprite resources are freed only after assets have loaded; resume rebuilds
		// them from the main atlas.
		if (Assets.loaded) {
			if (monsterScreen != null)
				MonsterScreen.monster.setVisible(false);
			LocationManager.dispose();
			SpriteManager.dispose();
		}
		clickerTutor.removeAssistants();
		OfflineAlarm.sendAlarm(logic, alarmSender);
		HttpRequest.sendGameState(GameState.state, deviceInfo);
		super.pause();
	}

	@Override
	public void resume() {

		// Alarms set by the last pause are cleared, as the player is back.
		alarmSender.removeAlarms();
		LocationManager.load(Assets.atlasMain);
		GameState.load();

		if (Assets.loaded && (monsterScreen != null)) {
			MonsterScreen.monster.loadFirstMonster();
			MonsterScreen.monster.setVisible(true);
			MonsterScreen.monster.selectNextMonster();
			MonsterScreen.background.setFirstLocation();
		}
		tutor.start();
		if (monsterScreen != null)
			monsterScreen.addStartPopup();

		super.resume();
	}



	@Override
	public void dispose () {
		Assets.dispose();
		LocationManager.dispose();
		SpriteManager.dispose();
		stage.dispose();
		stage2.dispose();
		stageDebug.dispose();
		stageLoad.dispose();
		Sounds.dispose();

		super.dispose();
	}

	public boolean isMonsterScreen() {
		// Compares by reference, so it is false while monsterScreen is still null and another
		// screen is shown.
		return (getScreen() == monsterScreen);
	}
}

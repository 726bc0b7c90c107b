/*
 * Builds the battle screen by adding actors to the shared stage, with later additions drawn on
 * top, and turns taps inside a hit rectangle and long drags into monster hits with a spinning
 * slash effect. render advances the logic timer only while the monster is alive and resets it
 * otherwise. background, monster and magicPopup are static, so each construction replaces what
 * other code reaches through them. addStartPopup is called separately to show offline earnings.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.actors.AnimatedMonster;
import com.talbevan.clicker.actors.Background;
import com.talbevan.clicker.actors.DPSInfo;
import com.talbevan.clicker.actors.FPSLabel;
import com.talbevan.clicker.actors.GoldAnimation;
import com.talbevan.clicker.actors.HPBar;
import com.talbevan.clicker.actors.HPLabel;
import com.talbevan.clicker.actors.HitAnimation;
import com.talbevan.clicker.actors.LevelSelect;
import com.talbevan.clicker.actors.MagicBar;
import com.talbevan.clicker.actors.MagicPopup;
import com.talbevan.clicker.actors.NoteButton;
import com.talbevan.clicker.actors.Popup;
import com.talbevan.clicker.actors.Score;
import com.talbevan.clicker.actors.ShopButton;
import com.talbevan.clicker.actors.TimeLabel;
import com.talbevan.clicker.logic.Logic;

public class MonsterScreen extends AbstractScreen {

	public static Background background;
	public static AnimatedMonster monster;
	public static MagicPopup magicPopup;

	/**
	 * Drag length accumulated since the last hit; reset to 0 by a tap inside hitRectangle and
	 * after each drag hit.
	 */
	float distance;
	float touchX;
	float touchY;

	Logic logic;

	Rectangle hitRectangle;

	Score score;

	public LevelSelect levelSelect;

	DPSInfo shopBack;

	HitAnimation hitAnimation;
	GoldAnimation goldAnimation;
	
	MagicBar magicBar;

	public ShopButton shopButton;

	FPSLabel fpsLabel;

	HPBar bar;

	HPLabel hpLabel;

	Image slash;

	public MonsterScreen(Logic logic, Stage stage) {
		super(stage);
		this.logic = logic;
		
		// Arguments are x, y, width, height: on a 480x800 stage this covers x 80 to 480 and y 110
		// to 650, leaving the bottom 110 and top 150 units free for the shop button and top bar.
		hitRectangle = new Rectangle(80, 110, stage.getWidth() - 80, stage.getHeight() - 110 - 150);

		background = new Background(stage.getWidth(), stage.getHeight(), logic);
		stage.addActor(background);

		score = new Score(logic, Assets.score);
		score.setPosition(stage.getWidth() / 2 - score.getWidth() / 2,
				stage.getHeight() - score.getHeight());

		stage.addActor(score);

		levelSelect = new LevelSelect(logic, background);
		levelSelect.setPosition(
				stage.getWidth() / 2 - levelSelect.getWidth() / 2, stage
						.getHeight()
						- score.getHeight() - levelSelect.getHeight());
		stage.addActor(levelSelect);

		TimeLabel timeLabel = new TimeLabel(logic, stage.getWidth() / 2, stage.getHeight() - 170);
		stage.addActor(timeLabel);

		shopBack = new DPSInfo(logic);
		shopBack.setPosition(0, -30);
		stage.addActor(shopBack);

		hitAnimation = new HitAnimation(stage.getWidth() / 2, stage.getHeight() / 2);
		goldAnimation = new GoldAnimation(300, 300);
		
		monster = new AnimatedMonster(logic, hitAnimation, goldAnimation);
		
		// The centred position is scaled, pushing the monster right and up: with stage width 480
		// and monster width 200, x becomes (240 - 100) * 1.4 = 196 instead of 140.
		float monsterX = (stage.getWidth() / 2 - monster.getWidth() / 2) * 1.4f;
		float monsterY = (stage.getHeight() / 2 - monster.getHeight() / 2) * 1.3f;
				
		monster.setPosition(monsterX, monsterY);
		
		// Centres the gold animation on the monster, then shifts it 40 left and 50 below the
		// monster's bottom edge.
		goldAnimation.setPosition(monster.getWidth() / 2 - goldAnimation.getWidth() / 2
				+ monsterX - 40, monsterY - 50);		
		
		// Added in this order, the hit animation is drawn behind the monster and the gold
		// animation in front of it.
		stage.addActor(hitAnimation);
		stage.addActor(monster);
		stage.addActor(goldAnimation);		

		magicBar = new MagicBar(logic);
		magicBar.setPosition(0, stage.getHeight() - 110 - magicBar.getHeight());
		stage.addActor(magicBar);

		shopButton = new ShopButton();
		shopButton.setPosition(80, 35);
		stage.addActor(shopButton);
		logic.addListener(shopButton);
		
		stage.addListener(new ActorGestureListener() {
			@Override
			public void touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// slash is assigned later in this constructor, but no touch can arrive before the
				// constructor returns, so it is set by then. event.stop() keeps the tap from
				// reaching other stage listeners.
				if (hitRectangle.contains(x, y)) {
					monster.monsterHit();
					// The random term spans 0 to 80, so the slash lands between 60 left and 20
					// right of the touch horizontally, and between 20 below and 60 above it
					// vertically.
					slash.setPosition(x - slash.getWidth() / 2 - 60 + (float) Math.random() * 80,
							y - slash.getHeight() / 2 - 20 + (float) Math.random() * 80);
					// Alpha is reset to 1 first, so a new hit restarts the effect even if the
					// previous fade is still running.
					slash.addAction(Actions.sequence(
							Actions.alpha(1), 
							Actions.parallel(
										Actions.alpha(0, 0.25f),
										Actions.rotateBy(360, 0.25f) 
							)));
					touchX = x;
					touchY = y;
					distance = 0;
					event.stop();
				}
			}

			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				// Drag length is summed as straight-line distance with no hitRectangle check: 60
				// moves of (3, 4) add 5 each and reach 300, giving one hit.
				distance += Math.sqrt(deltaX * deltaX + deltaY * deltaY);
				if (distance >= 300) {
					monster.monsterHit();
					distance = 0;
				}
			}
		});

		bar = new HPBar(logic);
		bar.setPosition(stage.getWidth() / 2 - bar.getWidth() / 2, stage.getHeight() / 2 - 200);
		stage.addActor(bar);

		hpLabel = new HPLabel(logic);
		// Puts the HP label one and a half label heights below the HP bar's bottom edge.
		hpLabel.setPosition(stage.getWidth() / 2 - hpLabel.getWidth() / 2, bar.getY() - hpLabel.getHeight() * 1.5f );
		stage.addActor(hpLabel);

		// The magic popup spans the full height and the width to the right of the magic bar,
		// starting at its right edge.
		magicPopup = new MagicPopup(stage.getWidth() - magicBar.getWidth(), stage.getHeight());
		magicPopup.setPosition(magicBar.getWidth(), 0);
		stage.addActor(magicPopup);

		NoteButton note = new NoteButton();
		// Centres the note button between the score's right edge and the stage's right edge: with
		// stage width 480, score width 200 and button width 40, the gap is 340 to 480 and x is
		// (1440 + 200 - 80) / 4 = 390.
		note.setPosition((3 * stage.getWidth() + score.getWidth() - note.getWidth() * 2)/4,
				stage.getHeight() - score.getHeight());
		stage.addActor(note);
		
		slash = new Image(Assets.slash);
		slash.setOrigin(slash.getWidth() / 2, slash.getHeight() / 2);
		// The alpha-0 action makes the slash invisible until the first hit.
		slash.addAction(Actions.alpha(0));
		stage.addActor(slash);

		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				// Each key runs its own check, and keyDown returns true for every key.
				if (keycode == Keys.A) {
					Clicker.askRate.onLevelOpen(11);
				}
				if (keycode == Keys.ESCAPE) {
					Gdx.app.exit();
				}
				if (keycode == Keys.BACK) {
					back();
				}
				return true;
			}
		});
	}

	public void addStartPopup() {
		// The popup appears only when offline earnings are non-empty; touching it removes it and
		// stops the event.
		if (!logic.getOfflineScore().empty()) {
			final Popup popup = new Popup(
					"C возвращением!",
					"За время Вашего отсутствия герои заработали",
					logic.getOfflineScore().toStringWithComma());
			popup.setPosition(stage.getWidth() / 2 - popup.getWidth() / 2,
					stage.getHeight() / 2 - popup.getHeight() / 2);
			stage.addActor(popup);
			popup.addListener(new ClickListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					popup.remove();
					event.stop();
					return false;
				}
			});
		}
	}

	@Override
	public void render(float delta) {
		// While the monster is dead the timer is reset each frame instead of advanced.
		if (monster.isAlive()) {
			logic.time();
		} else {
			logic.timeReset();
		}
		super.render(delta);
	}

	@Override
	public void dispose() {
		super.dispose();
	}
}

package com.talbevan.clicker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.talbevan.clicker.achievement.AchievementTracker;
import com.talbevan.clicker.achievement.Notifier;
import com.talbevan.clicker.dialog2.MessageExecutorListener;
import com.talbevan.clicker.invite.GameScreen;
import com.talbevan.clicker.invite.InviteScreen;
import com.talbevan.clicker.invite.LoadScreen;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameAction;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroClass;
import com.talbevan.clicker.logic.ItemCatalog;
import com.talbevan.clicker.logic.RatePrompter;
import com.talbevan.clicker.logic.TutorialController;
import com.talbevan.clicker.logic.TutorialTracker;
import com.talbevan.clicker.logic.json.DeviceInfo;
import com.talbevan.clicker.logic.json.Friends;
import com.talbevan.clicker.logic.json.GameState;
import com.talbevan.clicker.logic.json.PurchaseState;
import com.talbevan.clicker.registry.DialogRegistry;
import com.talbevan.clicker.network.ServerClient;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.dialog.RewardPopup;
import com.talbevan.clicker.dialog.TimedOfferPopup;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * libGDX entry point. Most shared state is static, and instance points to the single live game.
 */
public class ClickerGame extends Game {

    public static ClickerGame instance;
    private static boolean created;
    public static boolean debugEnabled;
    public static boolean needsAutoSave;
    public static float frameTime;
    public static float uiScale = 0.41666666F;

    public static SharePost gameSettings;
    public static AtomicBoolean active;
    public static boolean showIntro = true;
    public static long nextPopupTime;

    public static ImageLoader assetManager;

    public static VkSessionBase vkManager;

    /**
     * These are desktop defaults. A platform launcher may replace them before create().
     */
    public static DeviceInfo deviceInfo = new DeviceInfo(74, "DESKTOP", "", 0);

    public static BoolListener platform = new NoOpBoolListener();

    /**
     * The platform's executor of dialog messages (LogoutCallback's "logoutAndReload"); none on the desktop.
     */
    public static MessageExecutorListener messageListener;

    public static RewardController sharedTasks = new RewardController();

    public static PurchaseProgress purchaseState = new PurchaseProgress();

    public static boolean firstLaunch;

    public static RatePrompter eventBus = new RatePrompter();

    public static GameAction taskQueue = new GameAction();

    public static Clock timer = new Clock();

    public Notifier tutorialTimer = new Notifier();
    public static boolean welcomeShown;
    public static boolean popupBlocked;

    private AchievementTracker stateManager;
    private CloudSaveManager gameScreen;

    public InviteScreen stage;


    public GameLogic logic;
    public TutorialController worldLogic;
    public TutorialTracker battleManager;
    boolean tutorialActive;
    AlarmSink screenLayer;

    public ClickerGame() {
        registerInstance();
        screenLayer = new DefaultAlarmSink();
    }

    public ClickerGame(AlarmSink screenLayer) {
        registerInstance();
        this.screenLayer = screenLayer;
    }

    public static void applyPendingSave() {
        // Delivery runs only after reset() marked the purchase pending. The fields used are zeroed
        // so the same purchase cannot be applied twice.
        if(purchaseState.isPending()) {
            if (purchaseState.getStep() == 2) {
                instance.logic.useMagic(purchaseState.purchaseQuantity);
                purchaseState.setQuantity(0);
            } else if (purchaseState.getStep() == 1) {
                instance.logic.buyUpgrade(purchaseState.getHeroLevel(), purchaseState.getCount());
                purchaseState.setHeroLevel(0);
                purchaseState.setCount(0);
            } else if (purchaseState.getStep() == 9) {
                instance.logic.unlockHero(purchaseState.getHeroLevel());
                purchaseState.setHeroLevel(0);
                purchaseState.setCount(0);
            } else {
                instance.logic.buyMagic(purchaseState.getAmount());
                purchaseState.setAmount(0);
            }
            purchaseState.setPending(false);
            needsAutoSave = true;
            // The game is saved right after delivery, so the granted items persist even if the app
            // is killed next.
            GameState.save();
            purchaseState.onFinish();


        }
    }

    public static void showStartPopup(GameLogic logic) {
        if (!welcomeShown && !popupBlocked) {
            // The first call shows the welcome popup and marks it shown. Later calls either report
            // a boss failure while auto mode is on, or show the timed offer.
            if(!logic.getBossGold().isBelowOne()) {
                welcomeShown = true;
                RewardPopup.showReward(LocalizedText.WELCOME.toString(), LocalizedText.START_POPUP.toString(), logic.getBossGold().getText());
                logic.getBossGold().parse("0");
            } else {
                if(logic.isAuto() && logic.getCurrentLevel() != 5) {
                    instance.battleManager.notifyBossFail();
                    logic.setAuto(false);
                } else {
                    TimedOfferPopup.show();
                }


            }
        }
    }

    public static GameLogic getLogic() {
        return instance.logic;
    }

    public static AchievementTracker getStateManager() {
        return instance.stateManager;
    }

    public static boolean isRunning() {
        return instance != null && instance.stateManager != null;
    }

    public static boolean isTutorialActive() {
        return instance != null && instance.tutorialTimer.isSignedIn();
    }

    private void registerInstance() {
        // Creating a new game disposes the previous one, which also nulls the shared statics.
        // vkManager must therefore be set again after construction.
        if (instance != null) {
            instance.dispose();
        }
        instance = this;
    }

    public void setStateManager(AchievementTracker stateManager) {
        this.stateManager = stateManager;
    }

    public AlarmSink getAlarmSink() {
        return screenLayer;
    }

    @Override
    public void create() {
        Gdx.graphics.setVSync(false);
        created = true;
        // World units per screen pixel: fonts are generated for the screen width, the stage is 480 wide.
        frameTime = uiScale / com.talbevan.clicker.text.FontStyle.getScale();

        gameSettings = new SharePost();

        assetManager = new ImageLoader();
        active = new AtomicBoolean(true);
        Gdx.app.setLogLevel(Application.LOG_DEBUG);


        LocalizedText.initLanguage();
        ItemCatalog.localizeItems();
        ScreenManager.init();
        // vkManager must be set before create(). It is dereferenced here without a null check.
        ScreenManager.showStartScreen(vkManager.supportsWallPost() && GamePrefs.isEnterThroughVk());

        Assets.load();

        SoundEffect.preloadAll();
        ErrorType.init();
        EventBus.reset();
        EventBus.subscribe(vkManager, GameEvent.VK_LOGIN, GameEvent.CHANGE_MAX_GAME_LEVEL);
        logic = new GameLogic();
        logic.setupHeroes(ItemCatalog.items);
        logic.initMonsterTimers();
        GameState.setLogic(logic);
        logic.setLastTick(timer.getStartTime());
        logic.setBossStart(timer.getCurrentTime());

        // Loading is switched off only while the saved state is read. A failed load counts as the
        // first launch.
        logic.setEnabled(false);
        //App is first launched after install
        firstLaunch = !GameState.load();
        logic.setEnabled(true);
        PurchaseState.load();


        if (isRunning()) {
            getStateManager().setGame(logic);
        }
        ServerClient.checkState();
        Friends.load();


        assetManager.clear();
        assetManager.active = true;

        HeroClass.updateMagicDescriptions(ItemCatalog.items, logic.getWorldState().getParity());

        tutorialActive = GameState.state.isTutor();

        Gdx.input.setCatchBackKey(true);

        //tutorial
        worldLogic = new TutorialController();
        eventBus.setController(worldLogic);
        taskQueue.setController(worldLogic);
        battleManager = new TutorialTracker(GameState.state.isTutor(), GameState.state.isBossFail(), logic, worldLogic);
        worldLogic.setHintController(battleManager);
        PageEventHandler eventHandler = new PageEventHandler();
        EventBus.addListener(GameEvent.SET_INVITE_FRIENDS_PAGE, eventHandler);

        gameScreen = new CloudSaveManager();
        gameScreen.pushPending();
        gameScreen.setEnabled(!GamePrefs.isCloudRestorePrompt());

        screenLayer.removeAlarms();
        screenLayer.commit();

    }

    @Override
    public void dispose() {
        if (isRunning()) {
            GamePrefs.setGPGSConnected(isRunning() && getStateManager().isConnected());
        }
        GamePrefs.flush();
        DialogRegistry.closeAll();
        ScreenManager.disposeAll();
        welcomeShown = false;
        MonsterManager.clearCache();
        Assets.dispose();
        LocationManager.dispose();
        SoundEffect.disposeAll();


        assetManager.release();
        created = false;
        super.dispose();

        instance = null;
        vkManager = null;
        gameSettings = null;
        // a later game starts with the default reward controller, as the first one does
        sharedTasks = new RewardController();
        assetManager = null;
        active = null;
        logic = null;
    }



    public CloudSaveManager getGameScreen() {
        return gameScreen;
    }

    @Override
    public void pause() {
        // Logic and state are saved before network requests are cancelled and the state is sent to
        // the server.
        active.set(false);
        logic.stopBossTimer();
        GameState.save();
        GamePrefs.flush();
        Friends.save();
        purchaseState.clearSaveRequest();
        ServerClient.retryTimer.cancel();
        ServerClient.cancelRequests();


        if (Assets.loaded) {
            EventBus.dispatch(GameEvent.APP_PAUSE);

            if (ScreenManager.hasLevelScreen()) {
                GameScreen.clickerBoard.setVisible(false);
            }
            LocationManager.dispose();
            MonsterManager.clearCache();
        }
        assetManager.release();
        worldLogic.clearTutorials();
        AlarmScheduler.scheduleAll(logic, screenLayer);
        ServerClient.sendGameState(GameState.state, deviceInfo, vkManager.stats);
        // On the first launch the app exits on pause. The cloud upload below still runs before the
        // exit takes effect.
        if(firstLaunch) {
            Gdx.app.exit();
        }
        gameScreen.uploadState();

        super.pause();
    }


    // Отрисовываем экран в игровом цикле

    @Override
    public void render() {
        if (created) {
            MonsterManager.update();
            super.render();
        }
    }

    @Override
    public void resume() {
        if (created) {
            timer.resume();
            active.set(true);
            screenLayer.removeAlarms();
            screenLayer.commit();
            if (Assets.loaded) {
                LocationManager.load(Assets.atlas);

                GameState.load();
                PurchaseState.load();
                Friends.load();
                gameScreen.pushPending();
                vkManager.stats.reset();
                if (ScreenManager.hasLevelScreen()) {
                    GameScreen.clickerBoard.loadMonsters();
                    GameScreen.clickerBoard.setVisible(true);
                    GameScreen.clickerBoard.respawn();
                    GameScreen.hudPanel.updateRegion();
                    EventBus.dispatch(GameEvent.APP_RESUME);
                    battleManager.update();
                    Gdx.app.log("clicker","monsterScreen set.");
                }
                // The start popup is skipped while an autosave is pending, on the load screen, or
                // before nextPopupTime.
                if(ScreenManager.getStage() != null && !(ScreenManager.getCurrentScreen() instanceof LoadScreen) &&!needsAutoSave && timer.getCurrentTime() >= nextPopupTime) {
                    Gdx.app.log("clicker","show start popup");
                    showStartPopup(instance.logic);
                }
                instance.getGameScreen().setEnabled(!needsAutoSave);
                // The autosave flag is consumed here. It is first used to disable the cloud save
                // manager for this resume.
                needsAutoSave = false;
                instance.logic.setSuspended(false);
                sharedTasks.claimReward();
                assetManager.activate();
            } else {
                // Without loaded assets a resume cannot rebuild the screens, so the app exits.
                Gdx.app.exit();
            }

            super.resume();
        }
    }
}

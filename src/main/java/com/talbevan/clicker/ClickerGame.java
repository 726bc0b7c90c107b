/*
 * Runs the libGDX application and keeps one live game in the static instance field, with many
 * shared services held in other static fields. create builds GameLogic, loads the saved game,
 * purchase and friend state, and wires up the tutorial and cloud save. pause saves everything,
 * stops network work, frees graphic caches and schedules alarms. resume reloads the saved state,
 * restores the monster screen and may show the start popup. dispose frees resources and clears the
 * statics so a later instance starts fresh. applyPendingSave delivers a purchase that
 * PurchaseProgress has marked pending, and the confirmed state is then saved at once.
 */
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

public class ClickerGame extends Game {

    /**
     * Set by registerInstance in each constructor and set to null in dispose; getLogic and
     * getStateManager read it with no null check, so they need a live instance.
     */
    public static ClickerGame instance;
    /**
     * True from create until dispose; while it is false, render and resume do nothing.
     */
    private static boolean created;
    public static boolean debugEnabled;
    /**
     * Set when a purchase is delivered and when startup actions or app requests are sent through
     * VkSessionBase; the next resume then skips the start popup, turns cloud save off for that
     * resume and clears the flag.
     */
    public static boolean needsAutoSave;
    public static float fontScale;
    public static float uiScale = 0.41666666F;

    public static SharePost sharePost;
    /**
     * Created in create, set to false by pause and to true by resume, and set to null by dispose.
     */
    public static AtomicBoolean active;
    public static boolean showIntro = true;
    /**
     * resume shows the start popup only once clock.getCurrentTime() has reached this value.
     */
    public static long nextPopupTime;

    public static ImageLoader imageLoader;

    public static VkSessionBase vkManager;

    /**
     * Default device description used when none is set; pause sends it with the game state, and
     * persist saves its Android id with each purchase.
     */
    public static DeviceInfo deviceInfo = new DeviceInfo(74, "DESKTOP", "", 0);

    public static BoolListener platform = new NoOpBoolListener();

    /**
     * The platform's executor of dialog messages (LogoutCallback's "logoutAndReload"); none on the desktop.
     */
    public static MessageExecutorListener messageListener;

    public static RewardController rewardController = new RewardController();

    /**
     * The one purchase record read by applyPendingSave; pause clears its save request.
     */
    public static PurchaseProgress purchaseState = new PurchaseProgress();

    /**
     * True when create found no saved game; pause then asks the app to exit.
     */
    public static boolean firstLaunch;

    public static RatePrompter ratePrompter = new RatePrompter();

    public static GameAction fbLikeAction = new GameAction();

    public static Clock clock = new Clock();

    public Notifier notifier = new Notifier();
    /**
     * welcomeShown is set only when the offline-gold reward is shown, and dispose clears it;
     * popupBlocked suppresses showStartPopup entirely.
     */
    public static boolean welcomeShown;
    public static boolean popupBlocked;

    private AchievementTracker stateManager;
    private CloudSaveManager cloudSaveManager;

    public InviteScreen inviteScreen;


    public GameLogic logic;
    public TutorialController tutorialController;
    public TutorialTracker tutorialTracker;
    boolean tutorialActive;
    AlarmSink alarmSink;

    public ClickerGame() {
        registerInstance();
        alarmSink = new DefaultAlarmSink();
    }

    public ClickerGame(AlarmSink alarmSink) {
        registerInstance();
        this.alarmSink = alarmSink;
    }

    /**
     * Does nothing unless the pending flag is set. The step picks the delivery, and the fields it
     * used are then zeroed. For example, step 1 with hero level 3 and count 2 calls buyUpgrade(3,
     * 2) and zeroes both fields. Gift steps 3 to 8 and step 0 fall through to buyMagic with the
     * stored amount.
     */
    public static void applyPendingSave() {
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
            // Clearing the flag before saving means a second call delivers nothing until the
            // purchase is marked pending again.
            purchaseState.setPending(false);
            needsAutoSave = true;
            GameState.save();
            purchaseState.onFinish();


        }
    }

    /**
     * Acts only until the welcome has been shown and while popups are not blocked. If offline gold
     * is at least one, it shows the reward and zeroes the gold. Otherwise, when auto mode is on at
     * any level except 5, it reports a boss failure and turns auto off. In every other case it
     * shows the timed offer. Only the first branch sets welcomeShown, so the other two can run
     * again on later resumes.
     */
    public static void showStartPopup(GameLogic logic) {
        if (!welcomeShown && !popupBlocked) {
            if(!logic.getOfflineGold().isBelowOne()) {
                welcomeShown = true;
                RewardPopup.showReward(LocalizedText.WELCOME.toString(), LocalizedText.START_POPUP.toString(), logic.getOfflineGold().getText());
                logic.getOfflineGold().parse("0");
            } else {
                if(logic.isAuto() && logic.getCurrentLevel() != 5) {
                    instance.tutorialTracker.notifyBossFail();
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

    /**
     * True only after setStateManager has stored a non-null tracker; create and dispose use it to
     * guard calls on the tracker.
     */
    public static boolean isRunning() {
        return instance != null && instance.stateManager != null;
    }

    public static boolean isNotifierSignedIn() {
        return instance != null && instance.notifier.isSignedIn();
    }

    /**
     * An earlier instance is disposed first, which resets its statics and sets instance to null,
     * before this one takes its place.
     */
    private void registerInstance() {
        if (instance != null) {
            instance.dispose();
        }
        instance = this;
    }

    public void setStateManager(AchievementTracker stateManager) {
        this.stateManager = stateManager;
    }

    public AlarmSink getAlarmSink() {
        return alarmSink;
    }

    @Override
    public void create() {
        Gdx.graphics.setVSync(false);
        created = true;
        // World units per screen pixel: fonts are generated for the screen width, the stage is 480 wide.
        fontScale = uiScale / com.talbevan.clicker.text.FontStyle.getScale();

        sharePost = new SharePost();

        imageLoader = new ImageLoader();
        active = new AtomicBoolean(true);
        Gdx.app.setLogLevel(Application.LOG_DEBUG);


        LocalizedText.initLanguage();
        ItemCatalog.localizeItems();
        ScreenManager.init();
        // vkManager must already be set here; the VK entry screen is chosen only when wall posts
        // are supported and the preference asks for it.
        ScreenManager.showStartScreen(vkManager.supportsWallPost() && GamePrefs.isEnterThroughVk());

        Assets.load();

        SoundEffect.preloadAll();
        ErrorType.init();
        EventBus.reset();
        EventBus.subscribe(vkManager, GameEvent.VK_LOGIN, GameEvent.CHANGE_MAX_GAME_LEVEL);
        // The logic is built and given its heroes and timers before GameState.setLogic, so the
        // load below has a complete logic to fill.
        logic = new GameLogic();
        logic.setupHeroes(ItemCatalog.items);
        logic.initMonsterTimers();
        GameState.setLogic(logic);
        logic.setLastTick(clock.getStartTime());
        logic.setLastTickSystemTime(clock.getCurrentTime());

        logic.setEnabled(false);
        //App is first launched after install
        firstLaunch = !GameState.load();
        logic.setEnabled(true);
        PurchaseState.load();


        // The state tracker may be set by the platform before create; if so, it gets the new logic
        // here.
        if (isRunning()) {
            getStateManager().setGame(logic);
        }
        ServerClient.checkState();
        Friends.load();


        imageLoader.clear();
        imageLoader.active = true;

        HeroClass.updateMagicDescriptions(ItemCatalog.items, logic.getWorldState().getParity());

        // Copied from the loaded state, so it reflects the save file rather than a fresh game.
        tutorialActive = GameState.state.isTutor();

        Gdx.input.setCatchBackKey(true);

        //tutorial
        tutorialController = new TutorialController();
        ratePrompter.setController(tutorialController);
        fbLikeAction.setController(tutorialController);
        tutorialTracker = new TutorialTracker(GameState.state.isTutor(), GameState.state.isBossFail(), logic, tutorialController);
        tutorialController.setHintController(tutorialTracker);
        EventBus.addListener(GameEvent.SET_INVITE_FRIENDS_PAGE, new PageEventHandler());

        cloudSaveManager = new CloudSaveManager();
        cloudSaveManager.pushPending();
        // Cloud save stays off while a cloud-restore prompt is still pending.
        cloudSaveManager.setEnabled(!GamePrefs.isCloudRestorePrompt());

        // Alarms are removed whenever the app runs; pause schedules them again through
        // AlarmScheduler, so they exist only while the app is paused.
        alarmSink.removeAlarms();
        alarmSink.commit();

    }

    @Override
    public void dispose() {
        // Records whether the state tracker is connected, then frees dialogs, screens, caches,
        // assets and sounds. super.dispose runs before the statics are cleared, so screens can
        // still reach them while they are disposed.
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


        imageLoader.release();
        created = false;
        super.dispose();

        instance = null;
        vkManager = null;
        sharePost = null;
        // a later game starts with the default reward controller, as the first one does
        rewardController = new RewardController();
        imageLoader = null;
        active = null;
        logic = null;
    }



    public CloudSaveManager getCloudSaveManager() {
        return cloudSaveManager;
    }

    @Override
    public void pause() {
        // Marks the game inactive before saving, so other code can see it is paused while state is
        // written.
        active.set(false);
        logic.stopOnlineTimer();
        GameState.save();
        GamePrefs.flush();
        Friends.save();
        purchaseState.clearSaveRequest();
        ServerClient.retryTimer.cancel();
        ServerClient.cancelRequests();


        // Graphic caches exist only after the assets have loaded, so they are released only in
        // that case.
        if (Assets.loaded) {
            EventBus.dispatch(GameEvent.APP_PAUSE);

            if (ScreenManager.hasLevelScreen()) {
                GameScreen.monster.setVisible(false);
            }
            LocationManager.dispose();
            MonsterManager.clearCache();
        }
        imageLoader.release();
        tutorialController.clearTutorials();
        AlarmScheduler.scheduleAll(logic, alarmSink);
        ServerClient.sendGameState(GameState.state, deviceInfo, vkManager.stats);
        // A session that started without a save file ends at its first pause.
        if(firstLaunch) {
            Gdx.app.exit();
        }
        cloudSaveManager.uploadState();

        super.pause();
    }


    // Отрисовываем экран в игровом цикле

    @Override
    public void render() {
        // The monster state is updated before the screens draw, and nothing runs outside the span
        // from create to dispose.
        if (created) {
            MonsterManager.update();
            super.render();
        }
    }

    @Override
    public void resume() {
        // Reloads the files written by pause and restores the monster view. If the assets were
        // never loaded, the app exits instead of resuming.
        if (created) {
            clock.resume();
            active.set(true);
            alarmSink.removeAlarms();
            alarmSink.commit();
            if (Assets.loaded) {
                LocationManager.load(Assets.atlas);

                GameState.load();
                PurchaseState.load();
                Friends.load();
                cloudSaveManager.pushPending();
                vkManager.stats.reset();
                if (ScreenManager.hasLevelScreen()) {
                    GameScreen.monster.loadMonsters();
                    GameScreen.monster.setVisible(true);
                    GameScreen.monster.respawn();
                    GameScreen.backgroundView.updateRegion();
                    EventBus.dispatch(GameEvent.APP_RESUME);
                    tutorialTracker.update();
                    Gdx.app.log("clicker","monsterScreen set.");
                }
                // The popup needs a stage, a screen other than the load screen, no pending
                // auto-save, and a reached popup time.
                if(ScreenManager.getStage() != null && !(ScreenManager.getCurrentScreen() instanceof LoadScreen) &&!needsAutoSave && clock.getCurrentTime() >= nextPopupTime) {
                    Gdx.app.log("clicker","show start popup");
                    showStartPopup(instance.logic);
                }
                // A resume that follows an in-game request or purchase leaves cloud save off; the
                // flag is then cleared for the next resume.
                instance.getCloudSaveManager().setEnabled(!needsAutoSave);
                needsAutoSave = false;
                instance.logic.setSuspended(false);
                rewardController.claimReward();
                imageLoader.activate();
            } else {
                Gdx.app.exit();
            }

            super.resume();
        }
    }
}

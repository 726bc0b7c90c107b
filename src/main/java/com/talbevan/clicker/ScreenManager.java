/*
 * Owns the shared viewport and sprite batch and switches the game's screen on the next frame via
 * postRunnable. The level and menu screens are created lazily once and then reused. Every other
 * screen is created per call and disposed when it is replaced. init must run before any other
 * call, since getInstance throws until then, and running init again disposes everything from the
 * previous instance.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.talbevan.clicker.invite.BaseScreen;
import com.talbevan.clicker.invite.ExitScreen;
import com.talbevan.clicker.invite.FriendInviteScreen;
import com.talbevan.clicker.invite.GameScreen;
import com.talbevan.clicker.invite.InviteFriendsScreen;
import com.talbevan.clicker.invite.InviteScreen;
import com.talbevan.clicker.invite.LoadScreen;
import com.talbevan.clicker.invite.TabScreen;
import com.talbevan.clicker.logic.HintListener;

public class ScreenManager {
    private final Viewport viewport;
    private final Batch batch;
    private MenuScreen menuScreen;
    private GameScreen levelScreen;

    private ScreenManager() {
        // Width is fixed at 480 units and height follows the display's aspect ratio at creation. A
        // 1080x1920 display gives 1920 * 480 / 1080 = 853.33 units, so the stretch viewport fills
        // it without distortion.
        float worldHeight = Gdx.graphics.getHeight() * 480f / Gdx.graphics.getWidth();
        viewport = new StretchViewport(480, worldHeight);
        batch = new SpriteBatch();
    }

    public static ExitScreen showExitScreen(HintListener source) {
        ExitScreen screen = new ExitScreen(getViewport(), getBatch());
        screen.setSource(source);
        show(screen);
        return screen;
    }

    private static ScreenManager instance;

    static public LoadScreen showStartScreen(boolean requestLoad) {
        LoadScreen screen = new LoadScreen(getInstance().viewport, getInstance().batch);
        screen.setLoadRequested(requestLoad);
        // The screen is returned before it is actually shown, since the switch only runs on the
        // next frame.
        getInstance().showDeferred(screen);
        return screen;
    }

    public static void init() {
        if (ScreenManager.instance != null) {
            // Disposes the old instance's batch and screens before replacing the instance.
            ScreenManager.disposeAll();
        }
        instance = new ScreenManager();
    }

    public static void show(BaseScreen screen) {
        getInstance().showDeferred(screen);
    }

    /**
     * The switch runs on the next frame through postRunnable, so it never happens in the middle of
     * a render; the screen it replaces is the one current then, so a switch posted just before is
     * disposed in turn.
     */
    private void setScreenDeferred(final BaseScreen screen, final boolean dispose) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final Screen current = getGame().getScreen();
                // The current screen is disposed only when the caller asked for it and it is not
                // the cached level or menu screen.
                final boolean disposeCurrent = dispose && isOtherScreen(current);
                applyScreen(screen, disposeCurrent, current);
            }
        };
        Gdx.app.postRunnable(runnable);
    }

    // The cached level and menu screens are reused and must not be disposed on switch
    private static boolean isOtherScreen(Screen screen) {
        return screen != null && instance != null && screen != instance.levelScreen && screen != instance.menuScreen;
    }


    public static <T> boolean isScreenOf(Class<T> clazz) {
        // Gives false while no screen has been set yet.
        BaseScreen screen = getCurrentScreen();
        return screen != null && clazz.isInstance(screen);
    }

    public static void disposeAll() {
        // Input is detached first, so no event reaches a screen while it is being disposed.
        Gdx.input.setInputProcessor(null);
        if (getCurrentScreen() != null)
            getCurrentScreen().dispose();
        if (instance != null) {
            instance.batch.dispose();
            if (instance.levelScreen != null)
                instance.levelScreen.dispose();
            if (instance.menuScreen != null)
                instance.menuScreen.dispose();
            instance = null;
        }
    }

    private void showDeferred(BaseScreen screen) {
        setScreenDeferred(screen, true);
    }

    private static void applyScreen(BaseScreen s, boolean disposeCurrent, Screen current) {
        // Input is cleared while the game switches screens, then bound to the new screen's stage,
        // so the old stage gets no input after the switch. The old screen is disposed last, after
        // setScreen has hidden it.
        Gdx.input.setInputProcessor(null);
        getGame().setScreen(s);
        Gdx.input.setInputProcessor(s.getStage());
        if (disposeCurrent) {
            current.dispose();
        }
    }

    public static void showTopChat() {
        TabScreen tabScreen = new TabScreen(getViewport(), getBatch());
        ScreenManager.show(tabScreen);
        // selectTab runs now, before the deferred switch actually shows the tab screen.
        tabScreen.selectTab(GamePrefs.getTop100ChatIndex());
    }

    public static void showInviteScreen() {
        // The new screen is also stored in ClickerGame.inviteScreen, replacing any earlier one.
        ClickerGame.instance.inviteScreen = new InviteScreen(getViewport(), getBatch());
        ScreenManager.show(ClickerGame.instance.inviteScreen);
    }

    public static void goBack() {
        // Back always lands on the cached level screen, creating it on first use.
        getInstance().showDeferred(getInstance().createLevelScreen());
    }

    /**
     * Unlike the other switches, the tutorial controller, tutorial tracker and state manager are
     * rewired in the same deferred step as the switch, so they change together with the visible
     * screen.
     */
    public static void showMainMenu() {
        final GameScreen level = getInstance().createLevelScreen();
        // Created now but only handed to the tutorial controller, not shown.
        final MenuScreen menu = getInstance().createMenuScreen();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Taken when the switch runs, so a switch posted just before is reflected.
                final Screen current = getGame().getScreen();
                final boolean disposeCurrent = isOtherScreen(current);
                applyScreen(level, disposeCurrent, current);
                ClickerGame.instance.tutorialController.setMainScreen(level);
                ClickerGame.instance.tutorialController.setDialogScreen(menu);
                ClickerGame.instance.tutorialTracker.update();
                // The state manager is given the game logic only when ClickerGame reports that it
                // is running.
                if (ClickerGame.isRunning()) {
                    ClickerGame.getStateManager().setGame(ClickerGame.instance.logic);
                }
            }
        };
        Gdx.app.postRunnable(runnable);
    }

    public static void showInviteFriendsScreen() {
        ScreenManager.show(new InviteFriendsScreen(getViewport(), getBatch()));
    }

    public static void showFriendInviteScreen() {
        // On iOS the invite-friends screen is shown instead of the friend-invite screen.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            ScreenManager.show(new InviteFriendsScreen(getViewport(), getBatch()));
        } else {
            ScreenManager.show(new FriendInviteScreen(getViewport(), getBatch()));
        }
    }

    public static boolean isLevelScreen() {
        return isScreenOf(GameScreen.class);
    }

    public static boolean isMenuScreen() {
        return isScreenOf(MenuScreen.class);
    }

    public static void showMenu() {
        getInstance().showDeferred(getInstance().createMenuScreen());
    }

    public static GameScreen getLevelScreen() {
        return getInstance().createLevelScreen();
    }

    public static boolean hasLevelScreen() {
        return getInstance().levelScreen != null;
    }

    public static Batch getBatch() {
        return getInstance().batch;
    }

    public static Viewport getViewport() {
        return getInstance().viewport;
    }

    public static BaseScreen getCurrentScreen() {
        // Casts the game's current screen, which is null until the first deferred switch has run.
        return (BaseScreen) getGame().getScreen();
    }

    public static Stage getStage() {
        return getCurrentScreen() != null ? getCurrentScreen().getStage() : null;
    }

    private GameScreen createLevelScreen() {
        // Lazy creation means these screens use the viewport, batch and game logic present at
        // first use.
        if (levelScreen == null) {
            levelScreen = new GameScreen(viewport, batch, ClickerGame.instance.logic);
        }
        return levelScreen;
    }

    private MenuScreen createMenuScreen() {
        if (menuScreen == null) {
            menuScreen = new MenuScreen(viewport, batch, ClickerGame.instance.logic);
        }
        return menuScreen;
    }

    private static Game getGame() {
        return (Game) Gdx.app.getApplicationListener();
    }

    private static ScreenManager getInstance() {
        if (instance == null) {
            // Thrown with a message when init has not been called or disposeAll has cleared the
            // instance.
            throw new NullPointerException("ScreenManager not initialized.");
        }
        return instance;
    }
}

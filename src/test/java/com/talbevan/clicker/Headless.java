package com.talbevan.clicker;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talbevan.clicker.android.AndroidLauncher;
import com.talbevan.clicker.desktop.DesktopLauncher;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.ParityCounter;
import com.talbevan.clicker.network.ServerClient;
import com.talbevan.clicker.text.LocalizedText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.IntBuffer;

/**
 * Test helper: a headless libGDX application with a GL mock that "compiles" shaders and a portrait
 * screen, and the starts, frames and taps the tests share.
 */
public final class Headless {
    /**
     * Portrait, and the same size is answered for the window and for the back buffer.
     */
    private static final int WIDTH = 480, HEIGHT = 800;
    private static HeadlessApplication app;

    private Headless() {
    }

    /**
     * Only the first call builds the application. Every call installs fresh mocks, replacing
     * whatever a test left in Gdx.gl and Gdx.graphics.
     */
    public static synchronized void start() {
        if (app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // A negative rate keeps the backend's own loop from rendering, so frames and posted
            // runnables run only when frame() or idle() is called.
            config.updatesPerSecond = -1;
            // a Game, as ScreenManager expects of the application listener
            app = new HeadlessApplication(new Game() {
                @Override
                public void create() {
                }
            }, config);
        }
        GL20 gl = mock(GL20.class);
        // Every shader query answers 1, so each shader reads as compiled.
        doAnswer(inv -> {
            ((IntBuffer) inv.getArgument(2)).put(0, 1);
            return null;
        }).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(inv -> {
            // linked, with no active uniforms or attributes to list
            ((IntBuffer) inv.getArgument(2)).put(0, (Integer) inv.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        }).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        // Non-zero handles, because ShaderProgram treats 0 from glCreateShader or glCreateProgram
        // as a failure.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        when(graphics.getWidth()).thenReturn(WIDTH);
        when(graphics.getHeight()).thenReturn(HEIGHT);
        when(graphics.getBackBufferWidth()).thenReturn(WIDTH);
        when(graphics.getBackBufferHeight()).thenReturn(HEIGHT);
        // A fixed step of 1/60 s (about 16.7 ms) per frame, so timed changes advance the same way
        // on every run.
        when(graphics.getDeltaTime()).thenReturn(1 / 60f);
        when(graphics.getGL20()).thenReturn(gl);
        Gdx.graphics = graphics;
        LocalizedText.loadBundle(Gdx.files.internal("i18n/data"), "en");
    }

    /** As a launcher does: the game is the application listener whose screens are shown. */
    public static void listen(ClickerGame game) {
        // The spy answers the game as the listener. Runnables posted through Gdx.app still land in
        // app's queue, which frame() and idle() drain.
        Application listened = spy(app);
        doReturn(game).when(listened).getApplicationListener();
        Gdx.app = listened;
    }

    /** The desktop start, up to the level screen. */
    public static ClickerGame startGame() {
        // the desktop has no Play Games, whatever an earlier run left in the shared prefs
        GamePrefs.setGPGSConnected(false);
        ClickerGame game = new ClickerGame();
        // Set before run(), so create() already finds the desktop's session.
        ClickerGame.vkManager = new DesktopLauncher.NoVkSession();
        listen(game);
        run(game);
        return game;
    }

    /** Runs the game as the backend does: create(), then frames up to the level screen. */
    public static void run(ClickerGame game) {
        game.create();
        // At most 1000 frames, so a load that never ends fails at the assertion instead of hanging
        // the test.
        for (int i = 0; i < 1000 && !ScreenManager.isLevelScreen(); i++) {
            frame(game);
        }
        assertTrue("load screen leads to the level screen", ScreenManager.isLevelScreen());
    }

    public static void frame(ClickerGame game) {
        // Posted runnables first, then render(), in the order of a backend frame.
        app.executeRunnables();
        game.render();
    }

    /** After a frame (tables lay out when drawn), a finger's touch down and up at the centre of the actor, fired at it. */
    public static void tap(Actor actor) {
        Stage stage = actor.getStage();
        // act(0) lets no time pass, and draw() lays the tables out, so the actor's size and
        // position are final before its centre is taken.
        stage.act(0);
        stage.draw();
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(stage);
            event.setStageX(p.x);
            event.setStageY(p.y);
            // Fired at the actor itself, with no hit test on the stage. Pointer and button stay 0,
            // the first finger, and fire() still carries the event through the actor's ancestors.
            actor.fire(event);
        }
    }

    /** Points the game's server clients at a server the test runs on this machine. */
    public static void serverAt(int port) {
        // The host has no trailing slash because each path below adds its own.
        ServerClient.serverHost = "http://127.0.0.1:" + port;
        ServerClient.serverUrl = ServerClient.serverHost + "/clicker";
        ServerClient.levelUrl = ServerClient.serverHost + "/clwrvk/userlevel";
        ServerClient.checkRequest = null;
    }

    /** A game whose logic is a mock, for the parts that only read it. */
    public static GameLogic mockLogic() {
        // Only logic is set on the mocked game; any other call on it answers Mockito's defaults.
        ClickerGame.instance = mock(ClickerGame.class);
        GameLogic logic = mock(GameLogic.class);
        ClickerGame.instance.logic = logic;
        // A mock would answer null here, so readers get a real counter instead.
        when(logic.getWorldState()).thenReturn(new ParityCounter());
        return logic;
    }

    /** Android creates the launcher; its onCreate runs up to libGDX's view, which has no EGL here. */
    public static AndroidLauncher launch() {
        // Cleared, so the instance read below is the one this onCreate made.
        ClickerGame.instance = null;
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
        // Only a LinkageError is swallowed; any other failure in onCreate fails the test.
        try {
            controller.create();
        } catch (LinkageError noEgl) {
            // AndroidApplication.initialize: the GL view's EGL is native.
        }
        // Gdx.app must answer the game this launch created, not one from an earlier start.
        listen(ClickerGame.instance);
        return controller.get();
    }

    /** Runs what the SDK hands to the main thread and what the game posts to the render thread. */
    public static void idle() {
        // Main-looper work may post render-thread runnables, and those may post back. The loop
        // repeats until a pass of executeRunnables finds none, so work that keeps posting would
        // never let it return.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (app.executeRunnables());
    }

    /** The first actor of the type in the group, searched depth first. */
    public static <T extends Actor> T find(Group group, Class<T> type) {
        // Children are searched in order, each before its own subtree. The group itself is never
        // tested, and null means no match.
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                return type.cast(actor);
            }
            if (actor instanceof Group) {
                T found = find((Group) actor, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

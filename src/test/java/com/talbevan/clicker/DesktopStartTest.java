package com.talbevan.clicker;

import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.talbevan.clicker.desktop.DesktopLauncher;

import org.junit.Test;

/** The desktop start: create() loads, then the game's own routes show the level screen, the menu and back. */
public class DesktopStartTest {

    @Test
    public void startReachesLevelScreenAndMenu() {
        Headless.start();
        Application headless = Gdx.app;
        // Screen switches another test left posted run first, against its own game.
        ((HeadlessApplication) headless).executeRunnables();
        // One game per process: an instance another test made (without create()) is not disposed.
        ClickerGame.instance = null;
        ClickerGame game = new ClickerGame();
        ClickerGame.vkManager = new DesktopLauncher.NoVkSession();
        // As on the desktop, the game is the application listener whose screens are shown.
        Application app = mockingDetails(headless).isSpy() ? headless : spy(headless);
        doReturn(game).when(app).getApplicationListener();
        Gdx.app = app;
        try {
            game.create();
            for (int i = 0; i < 1000 && !ScreenManager.isLevelScreen(); i++) {
                frame(game);
            }
            assertTrue("load screen leads to the level screen", ScreenManager.isLevelScreen());

            tap(ScreenManager.getLevelScreen().heroTab);
            frame(game);
            assertTrue("hero tab opens the menu", ScreenManager.isMenuScreen());

            ScreenManager.getStage().keyDown(Input.Keys.BACK);
            frame(game);
            assertTrue("back returns to the level screen", ScreenManager.isLevelScreen());
        } finally {
            Gdx.app = headless;
            ClickerGame.instance = null;
        }
    }

    private static void frame(ClickerGame game) {
        ((HeadlessApplication) Gdx.app).executeRunnables();
        game.render();
    }

    private static void tap(Actor actor) {
        // Fired at the button itself, so the tutorial panel shown on a new game doesn't take it.
        InputEvent down = new InputEvent();
        down.setType(InputEvent.Type.touchDown);
        down.setStage(actor.getStage());
        actor.fire(down);
    }
}

package com.talbevan.clicker;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.Test;

/** The desktop start: create() loads, then the game's own routes show the level screen, the menu and back. */
public class DesktopStartTest {

    @Test
    public void startReachesLevelScreenAndMenu() {
        Headless.start();
        ClickerGame game = Headless.startGame();

        Headless.tap(ScreenManager.getLevelScreen().heroTab);
        Headless.frame(game);
        assertTrue("hero tab opens the menu", ScreenManager.isMenuScreen());

        ScreenManager.getStage().keyDown(Input.Keys.BACK);
        Headless.frame(game);
        assertTrue("back returns to the level screen", ScreenManager.isLevelScreen());
    }
}

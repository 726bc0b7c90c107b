/*
 * Drives the desktop start on the headless backend: each test calls Headless.start for the GL and
 * graphics mocks, then Headless.startGame, which runs create() and renders frames until the level
 * screen is current. Taps and keys act on the live stage, and a screen switch is checked only
 * after Headless.frame has run the posted runnables and rendered once.
 */
package com.talbevan.clicker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.talbevan.clicker.buttons.TopChatButton;
import com.talbevan.clicker.invite.BaseScreen;
import com.talbevan.clicker.invite.TabScreen;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The desktop start: create() loads, then the game's own routes show the level screen, the menu and back. */
public class DesktopStartTest {

    @Test
    public void startReachesLevelScreenAndMenu() {
        Headless.start();
        ClickerGame game = Headless.startGame();

        // The check comes after one frame, so a switch the tap posts as a runnable has run by
        // then.
        Headless.tap(ScreenManager.getLevelScreen().heroTab);
        Headless.frame(game);
        assertTrue("hero tab opens the menu", ScreenManager.isMenuScreen());

        ScreenManager.getStage().keyDown(Input.Keys.BACK);
        Headless.frame(game);
        assertTrue("back returns to the level screen", ScreenManager.isLevelScreen());
    }

    @Test
    public void aQuickDoubleTapOnTopLeavesNoScreenBehind() {
        Headless.start();
        final ClickerGame game = Headless.startGame();
        TopChatButton top = Headless.find(ScreenManager.getStage().getRoot(), TopChatButton.class);

        final List<BaseScreen> shown = new ArrayList<BaseScreen>();
        Headless.tap(top);
        // runs between the two switches of the same frame
        Gdx.app.postRunnable(() -> shown.add(ScreenManager.getCurrentScreen()));
        Headless.tap(top);
        Headless.frame(game);

        // When the posted runnable ran, the first tap's switch had left a TabScreen current; the
        // second tap's switch then put a different screen in its place.
        assertTrue(shown.get(0) instanceof TabScreen);
        assertNotSame(shown.get(0), ScreenManager.getCurrentScreen());
        // Disposing a libGDX Stage clears its root, so a root with no children shows the replaced
        // TabScreen was disposed.
        assertFalse("the screen the second tap replaced is disposed", shown.get(0).getStage().getRoot().hasChildren());
    }

    @Test
    public void aSecondStartInTheSameProcessPausesAndResumes() {
        Headless.start();
        Headless.startGame();
        // as Android's recreate after a logout: the new game disposes the first
        ClickerGame game = Headless.startGame();
        game.pause();
        game.resume();
        Headless.frame(game);
        assertTrue(ScreenManager.isLevelScreen());
    }
}

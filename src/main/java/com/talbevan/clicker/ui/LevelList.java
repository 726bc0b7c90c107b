/*
 * Stacks one TimerPanel per boost from the GameLogic timers, bottom-up, shrinking the row step so
 * all rows fit in maxHeight. A touch on a panel either activates its boost or opens the shared
 * timer tooltip. relayout moves the existing panels for a new maxHeight using the same step rule.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.invite.GameScreen;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroClass;
import com.talbevan.clicker.logic.boost.Boost;

public class LevelList extends Group {
    GameLogic state;
    int rowCount = 9;
    public LevelList(GameLogic state, float maxHeight) {
        this.state = state;

        rowCount = state.getTimers().size;
        int panelHeight = Assets.timerPanel.getRegionHeight();
        // The step factor is capped at 0.95. With maxHeight 600, 9 timers and panel height 80, it
        // is 600 / 9 / 80 ≈ 0.83, so rows sit about 67 px apart and overlap.
        float scale = Math.min(0.95f, maxHeight / state.getTimers().size / panelHeight);

        for (final Integer index : state.getTimers().keys()) {
            // Rows are stacked bottom-up, so the lowest row shows the last timer.
            final Integer reverseId = state.getTimers().size - index + 1;
            final Boost boost = state.getTimers().get(reverseId);
            TimerPanel timerPanel = new TimerPanel(boost);
            // Row y is the key minus one times the scaled panel height. Key 1 sits at y 0 and,
            // with 9 timers, holds boost 9.
            timerPanel.setPosition(timerPanel.getX()-50, timerPanel.getHeight() * (index - 1) * scale);
            addActor(timerPanel);
            timerPanel.addListener(new ActorGestureListener() {
                @Override
                public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A ready, unlocked boost starts at the current clock time. Otherwise the
                    // tooltip opens for the same reversed id, anchored just above this panel in
                    // the parent's coordinates by adding the list's own y.
                    if (boost.isReady() && !boost.isLocked()) {
                        boost.activate(ClickerGame.clock.getTime());
                    } else {
                        GameScreen.timerTooltip.setAnchor(0, timerPanel.getY() + timerPanel.getHeight() + getY());
                        GameScreen.timerTooltip.setInfo(HeroClass.forIndex(reverseId), boost.isLocked());
                        GameScreen.timerTooltip.setVisible(true);
                        GameScreen.timerTooltip.setCloseIconY(timerPanel.getY() + timerPanel.getHeight() + getY());
                        GameScreen.timerTooltip.setZIndex(200);
                    }
                    // Stopping the event keeps the touch from reaching other listeners.
                    event.stop();
                }
            });

        }
        HeroIcon timerPanel = new HeroIcon(Assets.timerPanel);
        setSize(timerPanel.getWidth()-50, timerPanel.getHeight() * 0.95f * rowCount);
    }

    public void relayout(float maxHeight) {

        int panelHeight = Assets.timerPanel.getRegionHeight();
        float scale = Math.min(0.95f, maxHeight / state.getTimers().size / panelHeight);
        int index = 1;
        // Child order matches the order panels were added, so each panel keeps its row.
        for (Actor child : getChildren()) {
            child.setPosition(-50, child.getHeight() * (index - 1) * scale);
            index++;
        }
        HeroIcon timerPanel = new HeroIcon(Assets.timerPanel);
        setSize(timerPanel.getWidth()-50, timerPanel.getHeight() * 0.95f * rowCount);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }
}

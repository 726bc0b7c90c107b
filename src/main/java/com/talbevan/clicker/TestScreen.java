/*
 * Builds a test scene on its own stage: a coin burst actor that spawns five coins on every touch,
 * a horizontally scrolling debug table of ten numbered cells, and a yellow label showing "0". The
 * scroll pane is validated so its table has a size, then jumped to a fixed offset, and a gesture
 * listener prints the pane's scroll percentage to standard output on each release.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.actors.GoldAnimation;
import com.talbevan.clicker.invite.BaseScreen;

public class TestScreen extends BaseScreen{

    public TestScreen() {
        super(new Stage());
        final GoldAnimation hit = new GoldAnimation(200, 300);
        hit.setPosition(stage.getWidth() / 2 - hit.getWidth() / 2, 400);
        stage.addActor(hit);
        stage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Each touch anywhere on the stage launches five coins at once.
                hit.add();
                hit.add();
                hit.add();
                hit.add();
                hit.add();
                // Returning false leaves the event unhandled, so the stage does not route this
                // pointer's later drag and release to this listener.
                return false;
            }
        });
        Table table = new Table(Assets.skin);
        table.debug();

        final ScrollPane pane = new ScrollPane(table);
        pane.debug();
        pane.setSize(480, 100);
        stage.addActor(pane);
        // Ten 120-wide cells in a 480-wide pane leave four visible, giving 1200 - 480 = 720 units
        // of horizontal scroll.
        table.add("1").width(120).height(100);
        table.add("2").width(120).height(100);
        table.add("3").width(120).height(100);
        table.add("4").width(120).height(100);
        table.add("5").width(120).height(100);
        table.add("6").width(120).height(100);
        table.add("7").width(120).height(100);
        table.add("8").width(120).height(100);
        table.add("9").width(120).height(100);
        table.add("10").width(120).height(100);
        // Lays out the table first; without it the pane has no scroll extent yet, and the
        // percentage below would have nothing to apply to.
        pane.validate();
        // Ten columns give 1/(10-4) = 1/6, and 1/6 of 720 is 120, one cell width, so the pane
        // opens shifted by exactly the first cell.
        pane.setScrollPercentX(1f / (table.getColumns() - 4));
        // Snaps the visible scroll to the new position instead of letting it animate there.
        pane.updateVisualScroll();
        Label pos = new Label("0", Assets.skin);
        pos.setColor(Color.YELLOW);
        pos.setPosition(0, 800 - pos.getHeight());
        stage.addActor(pos);
        // Only prints the scroll percentage on release; the yellow label keeps its initial text.
        pane.addListener(new ActorGestureListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println(pane.getScrollPercentX());
                super.touchUp(event, x, y, pointer, button);
            }
        });

    }

}

/*
 * A Table that keeps its own list of candidate actors. On rebuild, or on any GameEvent it listens
 * to, it lays out only the visible ones, one per row. addChild inserts at the front, so the most
 * recently added actor becomes the top row, and nothing shows until rebuild runs.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEventListener;

import java.util.ArrayList;
import java.util.List;

public class ObservableTable extends Table implements GameEventListener {
    private float padTop = 0;
    private final List<Actor> children = new ArrayList<Actor>(7);

    public ObservableTable() {
        this(0);
    }

    public ObservableTable(float padTop) {
        this.padTop = padTop;
    }

    public void rebuild() {
        clearChildren();
        for (Actor child : children) {
            if (child.isVisible()) {
                row();
                Cell cell = add(child);
                // A padTop of 0 adds no padding; a positive value spaces each row from the one
                // above.
                if (padTop > 0) cell.padTop(padTop);
            }
        }
    }

    public void addChild(Actor actor) {
        children.add(0, actor);
    }

    @Override
    public void onEvent(GameEvent event) {
        rebuild();
    }

    public void listenTo(GameEvent... events) {
        for (GameEvent event : events) EventBus.addListener(event, this);
    }

    @Override
    public void setPosition(float x, float y) {
        // Coordinates are truncated to whole pixels, so 10.7 becomes 10.
        super.setPosition((int) x, (int) y);
    }
}

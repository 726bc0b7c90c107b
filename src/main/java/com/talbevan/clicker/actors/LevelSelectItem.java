/*
 * Draws one level tile as a stack of images: a location thumbnail, a half-transparent black copy
 * used as a locked tint, a border and arrow shown when selected, a bouncing marker, a lock icon
 * and a level number. setSelected, setLocked and setES toggle which of these are visible.
 * setBounds recomputes the children's positions once the tile's size is known.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ui.HeroIcon;
import com.talbevan.clicker.Location;

public class LevelSelectItem extends Group {
    private HeroIcon image;
    private HeroIcon tint;
    private HeroIcon border;
    private HeroIcon arrow;
    private HeroIcon ES;
    private HeroIcon lock;
    /**
     * Both start false, so the constructor begins with border, arrow, tint and lock hidden.
     */
    private boolean selected = false;
    private boolean locked = false;
    private LabelScaled label;
    private int level;

    public LevelSelectItem(int level, Location location) {
        this.level = level;
        image = new HeroIcon(location.getThumbnail());
        tint = new HeroIcon(location.getThumbnail());
        border = new HeroIcon(location.getOverlay());
        arrow = new HeroIcon(Assets.levelSelect);
        ES = new HeroIcon(Assets.levelES);
        lock = new HeroIcon(Assets.levelLock);
        border.setVisible(selected);
        arrow.setVisible(selected);

        tint.setVisible(locked);
        lock.setVisible(locked);

        // Black at half alpha over the same thumbnail darkens it when locked.
        tint.setColor(0, 0, 0, 0.5f);

        // Adding order sets drawing order, with later actors drawn on top. The label, added last,
        // is topmost.
        addActor(image);
        addActor(tint);
        addActor(border);
        addActor(ES);
        addActor(arrow);
        addActor(lock);

        label = new LabelScaled(LabelType.COST);
        label.setText("" + level);
        label.setPosition(50, 45);
        addActor(label);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // Children are positioned here, after the group's size is set.
        super.setBounds(x, y, width, height);
        image.setPosition(getWidth() / 2 - image.getWidth() / 2, getHeight() / 2 - image.getHeight() / 2);
        tint.setPosition(getWidth() / 2 - image.getWidth() / 2, getHeight() / 2 - image.getHeight() / 2);
        border.setPosition(getWidth() / 2 - border.getWidth() / 2, getHeight() / 2 - border.getHeight() / 2);
        label.setPosition(14, getHeight() - label.getHeight() - 8);
        arrow.setPosition(getWidth() / 2 - arrow.getWidth() / 2, 0);
        lock.setPosition(getWidth() / 2 - lock.getWidth() / 2, 0);
        // This works out to ES centred, then raised 5, which leaves room for the 10-unit dip in
        // its bounce.
        ES.setPosition(getWidth() / 2 - ES.getWidth() / 2, getHeight() / 2 - (ES.getHeight() + 10) / 2 + 10);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        border.setVisible(selected);
        arrow.setVisible(selected);
        // A selected tile never shows the marker.
        if (selected) {
            setES(false);
        }
    }

    public void setES(boolean enable) {
        ES.setVisible(enable);
        if (enable) {
            // Each cycle lasts one second: drop 10, squash to 0.8 height, restore, then rise 10,
            // so the net offset per cycle is zero.
            ES.addAction(Actions.forever(Actions.sequence(
                 Actions.moveBy(0, -10, 0.25f),
                 Actions.scaleTo(1, 0.8f, 0.25f),
                 Actions.scaleTo(1, 1, 0.25f),
                 Actions.moveBy(0, 10, 0.25f)
            )));
        } else {
            ES.clearActions();
        }
    }

    public int getLevel() {
        return level;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Changes only the flag and the visuals. The LevelSelect tap handler reads isLocked to ignore
     * taps.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        lock.setVisible(locked);
        tint.setVisible(locked);
    }
}

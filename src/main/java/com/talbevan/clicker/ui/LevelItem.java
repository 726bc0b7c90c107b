/*
 * One selectable level thumbnail made of stacked layers, drawn in add order: thumbnail, a dimmed
 * copy, selection frame, a bouncing new-level marker, selection arrow, lock icon, and the level
 * number on top. setSelected, setLocked and setBouncing only toggle layer visibility or the bounce
 * animation. Child positions are computed in setBounds, so they are right only after the item gets
 * bounds, for example from a table cell.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.Location;

public class LevelItem extends Group {
    private int level;
    private HeroIcon icon;
    private HeroIcon dim;
    private HeroIcon selectFrame;
    private HeroIcon selectArrow;
    private HeroIcon bouncer;
    private HeroIcon lockOverlay;
    private StyledLabel levelLabel;


    private boolean selected = false;
    private boolean locked = false;

    public LevelItem(int level, Location location) {
        this.level = level;
        this.icon = new HeroIcon(location.getThumbnail());
        this.dim = new HeroIcon(location.getThumbnail());
        this.selectFrame = new HeroIcon(location.getOverlay());
        this.selectArrow = new HeroIcon(Assets.levelSelectedMarker);
        this.bouncer = new HeroIcon(Assets.levelNewMarker);
        this.lockOverlay = new HeroIcon(Assets.levelLock);

        selectFrame.setVisible(selected);
        selectArrow.setVisible(selected);
        // The locked flag drives the lock and dim layers: true shows them.
        dim.setVisible(locked);
        lockOverlay.setVisible(locked);
        // Tinting the same thumbnail black at half alpha darkens the icon beneath it.
        dim.setColor(0, 0, 0, 0.5f);

        addActor(icon);
        addActor(dim);
        addActor(selectFrame);
        addActor(bouncer);
        addActor(selectArrow);
        addActor(lockOverlay);

        levelLabel = new StyledLabel(LabelStyle.COST);
        levelLabel.setText("" + level);
        // This position holds only until setBounds moves the label near the top-left corner.
        levelLabel.setPosition(50, 45);
        addActor(levelLabel);
    }

    public int getLevel() {
        return level;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        selectFrame.setVisible(selected);
        selectArrow.setVisible(selected);
        // Selecting an item stops its new-level bounce.
        if (selected) setBouncing(false);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setBouncing(boolean bouncing) {
        bouncer.setVisible(bouncing);
        if (bouncing) {
            // One cycle lasts one second: drop 10 px, squash to 80% height, restore, then rise 10
            // px, so the marker ends where it began.
            bouncer.addAction(Actions.forever(
                    Actions.sequence(
                            Actions.moveBy(0, -10, 0.25f),
                            Actions.scaleTo(1, 0.8f, 0.25f),
                            Actions.scaleTo(1, 1, 0.25f),
                            Actions.moveBy(0, 10, 0.25f))));
        } else bouncer.clearActions();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        lockOverlay.setVisible(locked);
        dim.setVisible(locked);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        icon.setPosition(getWidth() / 2 - icon.getWidth() / 2, getHeight() / 2 - icon.getHeight() / 2);
        dim.setPosition(getWidth() / 2 - icon.getWidth() / 2, getHeight() / 2 - icon.getHeight() / 2);
        selectFrame.setPosition(getWidth() / 2 - selectFrame.getWidth() / 2, getHeight() / 2 - selectFrame.getHeight() / 2);
        levelLabel.setPosition(14, getHeight() - levelLabel.getHeight() - 8);
        selectArrow.setPosition(getWidth() / 2 - selectArrow.getWidth() / 2, 0);
        lockOverlay.setPosition(getWidth() / 2 - lockOverlay.getWidth() / 2, 0);
        // Centered and raised 5 px. With item height 90 and marker height 40, y = 45 - 25 + 10 =
        // 30, so the marker's center sits at 50, and at 40 at the bottom of the bounce.
        bouncer.setPosition(getWidth() / 2 - bouncer.getWidth() / 2, getHeight() / 2 - (bouncer.getHeight() + 10) / 2 + 10);
    }


}

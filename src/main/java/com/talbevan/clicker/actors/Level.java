/*
 * Shows a level number label centred over a background image, with the group sized to that image.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ui.HeroIcon;

public class Level extends Group {
    HeroIcon levelBack;
    LabelScaled levelLabel;

    public Level() {
        levelBack = new HeroIcon(Assets.shopLevelBack);
        addActor(levelBack);
        setSize(levelBack.getWidth(), levelBack.getHeight());

        levelLabel = new LabelScaled(LabelType.LEVEL);
        addActor(levelLabel);
    }

    public void setText(String s) {
        levelLabel.setText(s);
        // LabelScaled.setText resizes the label to its text first, so this centring on the point
        // (27, 18) uses the new width and height.
        levelLabel.setPosition(27 - levelLabel.getWidth() / 2, 18 - levelLabel.getHeight() / 2);
    }
}

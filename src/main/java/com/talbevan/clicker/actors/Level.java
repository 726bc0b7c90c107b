package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ui.HeroIcon;

/**
 * Level badge: a background image with a number centered on it.
 */
public class Level extends Group {
    HeroIcon levelBack;
    LabelScaled level;

    public Level() {
        levelBack = new HeroIcon(Assets.shopLevelBack);
        addActor(levelBack);
        setSize(levelBack.getWidth(), levelBack.getHeight());

        level = new LabelScaled(LabelType.LEVEL);
        addActor(level);
    }

    public void setText(String s) {
        level.setText(s);
        // Centers the label on the point 27, 18 of the badge; the text must be set first so the
        // size is current.
        level.setPosition(27 - level.getWidth() / 2, 18 - level.getHeight() / 2);
    }
}

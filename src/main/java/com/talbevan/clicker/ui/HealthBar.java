package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.logic.GameLogic;

/**
 * Health bar whose fill width tracks the health fraction each frame.
 */
public class HealthBar extends Group {

    float fillWidth;
    float maxFill;
    GameLogic state;
    Image fill;
    HeroIcon background;
    public HealthBar(GameLogic state) {
        this.state = state;
        background = new HeroIcon(Assets.healthBarFrame);
        setSize(background.getWidth(), background.getHeight());

        HeroIcon boss = new HeroIcon(Assets.healthBarBack);
        boss.setPosition(getWidth() / 2 - boss.getWidth() / 2, getHeight() / 2 - boss.getHeight() / 2);
        addActor(boss);

        // The frame is added after the back so it draws over it, and the fill and top piece after
        // that draw over both.
        addActor(background);

        fill = new Image(Assets.healthBarFill);
        fill.setPosition(boss.getX(), boss.getY());
        addActor(fill);

        HeroIcon duck = new HeroIcon(Assets.healthBarTop);
        duck.setPosition(boss.getX() + boss.getWidth() / 2 - duck.getWidth() / 2, boss.getY() + boss.getHeight() - duck.getHeight());
        addActor(duck);

        // Full width is the source region width, so a fraction of 1 fills the whole texture.
        maxFill = Assets.healthBarFillRegion.getRegionWidth();
    }

    @Override
    public void act(float delta) {

        fillWidth = maxFill * state.getHealthFraction();
        // Widths under 14 are hidden rather than drawn as a squashed sliver.
        fill.setVisible(fillWidth >= 14);
        fill.setWidth(fillWidth);
    }


}

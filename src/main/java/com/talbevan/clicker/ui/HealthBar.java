/*
 * Draws a health bar from stacked images in this draw order: back, frame, a stretched fill, then a
 * top piece. Each frame, act resizes the fill from the GameLogic health fraction. maxFill is the
 * full width of the fill region, so a fraction of 1 fills the bar completely.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.logic.GameLogic;

public class HealthBar extends Group {

    float fillWidth;
    float maxFill;
    GameLogic state;
    Image fill;
    HeroIcon frame;
    public HealthBar(GameLogic state) {
        this.state = state;
        frame = new HeroIcon(Assets.healthBarFrame);
        setSize(frame.getWidth(), frame.getHeight());

        HeroIcon back = new HeroIcon(Assets.healthBarBack);
        back.setPosition(getWidth() / 2 - back.getWidth() / 2, getHeight() / 2 - back.getHeight() / 2);
        addActor(back);

        addActor(frame);

        fill = new Image(Assets.healthBarFill);
        fill.setPosition(back.getX(), back.getY());
        addActor(fill);

        HeroIcon top = new HeroIcon(Assets.healthBarTop);
        top.setPosition(back.getX() + back.getWidth() / 2 - top.getWidth() / 2, back.getY() + back.getHeight() - top.getHeight());
        addActor(top);

        maxFill = Assets.healthBarFillRegion.getRegionWidth();
    }

    @Override
    public void act(float delta) {

        fillWidth = maxFill * state.getHealthFraction();
        // Widths under 14 hide the fill. With maxFill 200, a fraction of 0.05 gives 10, and
        // nothing is drawn.
        fill.setVisible(fillWidth >= 14);
        fill.setWidth(fillWidth);
    }


}

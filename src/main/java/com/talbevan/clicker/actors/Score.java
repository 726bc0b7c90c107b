/*
 * Shows the game score with thousands separators over a background image and rewrites it whenever
 * Logic reports a SCORE change. The constructor fills the label once, then registers with Logic.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.LogicChangeListener;
import com.talbevan.clicker.logic.LogicChangeType;

public class Score extends Group implements LogicChangeListener {

    Logic logic;

    Label label;

    /**
     * A fixed 50 px band used for vertical centring, independent of the image's height.
     */
    float height = 50;

    public Score(final Logic logic, TextureRegion score){
        this.logic = logic;
        ImageScaled image = new ImageScaled(score);
        setSize(image.getWidth(), image.getHeight());
        addActor(image);


        label = new LabelScaled(LabelType.SCORE);
        addActor(label);
        // Fills the label before registering, so it never shows empty.
        onChange(LogicChangeType.SCORE);

        logic.addListener(this);



    }

    @Override
    public void onChange(LogicChangeType type) {
        if (type == LogicChangeType.SCORE){
            label.setText(logic.getScore().toStringWithComma());
            // The text is centred on x = 130 and within the bottom 50 px band; e.g. a 60 px label
            // starts at x = 100.
            label.setPosition(130 - label.getWidth() / 2, height / 2 - label.getHeight() / 2);
        }
    }
}

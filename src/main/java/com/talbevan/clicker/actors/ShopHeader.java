/*
 * Builds the shop's top bar: the score centred at the top, a close image to its right, and a line
 * of DPS and click damage centred in the strip below. A touch anywhere on the bar returns to the
 * monster screen. The line is rebuilt on SCORE or HEROES changes.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.Clicker;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.LogicChangeListener;
import com.talbevan.clicker.logic.LogicChangeType;

public class ShopHeader extends Group implements LogicChangeListener{

    Logic logic;
    LabelScaled dpsLabel;
    float closeWidth = 0.06666667f;

    float dpsLabelY;

    public ShopHeader(Logic logic, float width, float height) {
        this.logic = logic;
        setSize(width, height);

        Score score = new Score(logic, Assets.scoreShop);
        score.setPosition(getWidth() / 2 - score.getWidth() / 2, getHeight() - score.getHeight());
        addActor(score);

        ImageScaled close = new ImageScaled(Assets.shopClose);
        // This centres the close image halfway between the score's right edge and the bar's right
        // edge; e.g. width 480, score 200 and close 40 give x = 390, centred at 410, midway
        // between 340 and 480.
        close.setPosition((3 * getWidth() + score.getWidth() - close.getWidth() * 2) / 4, getHeight() - score.getHeight());
        addActor(close);

        dpsLabel = new LabelScaled(LabelType.DPS);
        // Sample text gives the label a height for computing dpsLabelY before real values arrive.
        dpsLabel.setText("A");

        // Centres the line vertically in the strip below the score.
        dpsLabelY = (getHeight() - score.getHeight()) / 2 - dpsLabel.getHeight() / 2;
        addActor(dpsLabel);


        // The listener covers the whole bar, not just the close image.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Clicker.game.setMonster();
                event.stop();
                return false;
            }
        });

        logic.addListener(this);
        // Registers first and then fills the line once, so the text is set before any update
        // arrives.
        onChange(LogicChangeType.SCORE);
    }

    @Override
    public void onChange(LogicChangeType type) {
        if (type == LogicChangeType.SCORE || type == LogicChangeType.HEROES){
            dpsLabel.setText("DPS: "+logic.getDPS().toStringWithComma() + ", Click Damage: " +
                logic.getClickDamage().toStringWithComma());


            // The line is recentred with its preferred width after each text change, since its
            // length varies.
            dpsLabel.setPosition(getWidth() / 2 - dpsLabel.getPrefWidth() / 2, dpsLabelY);
        }

    }
}

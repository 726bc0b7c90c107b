/*
 * Builds one bonus row: an atlas icon sets the row's size, and a "+amount level" label is centered
 * on x = 53. The cost label gets its place only when setCost is called.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.text.LocalizedText;

public class BonusRow extends Group {
    HeroIcon icon;

    StyledLabel costLabel;
    public BonusRow(int amount, String path) {
        icon = new HeroIcon(Assets.iconAtlas.findRegion(path));
        setSize(icon.getWidth(), icon.getHeight());
        addActor(icon);

        StyledLabel amountLabel = new StyledLabel(LabelStyle.COST);
        amountLabel.setColor(Color.WHITE);
        amountLabel.setText("+" + amount + " " + LocalizedText.LVL);
        amountLabel.setPosition(53 - amountLabel.getWidth()/2, getHeight()/2 - amountLabel.getHeight()/2);
        addActor(amountLabel);

        costLabel = new StyledLabel(LabelStyle.COST);
        addActor(costLabel);
    }

    public void setCost(CharSequence price) {
        costLabel.setText(price);
        // Right-aligns the price to x = 221 and centers it vertically. The position is recomputed
        // after each text change because the label's width follows its text.
        costLabel.setPosition(221 - costLabel.getWidth(), getHeight()/2 - costLabel.getHeight()/2);
    }
}

/*
 * Price button drawn with the green gold-buy nine-patch at a given size. The text is fitted to the
 * width minus 10, centred and then lifted 5 units. The same label is exposed as priceLabel for
 * subclasses.
 */
package com.talbevan.clicker.buttons;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.ui.StyledLabel;

public abstract class PriceButton extends LabeledButton{

    protected StyledLabel priceLabel;

    public PriceButton(float width, float height, String text){
        // Consumes touch events by default.
        this(width, height, text, true);
    }

    public PriceButton(float width, float height, String text, boolean consume){
        // The 20-unit nine-patch borders keep the rounded corners at any size.
        super(new NinePatch(Assets.GOLD_BUY_BTN_GREEN.getRegion(), 20,20,20,20), width, height,
                FontStyle.BLACK_45, consume);

        setWrappedLabelText(text, getWidth()-10);
        setLabelPosition(label.getX(), label.getY() + 5);
        // priceLabel and label refer to one StyledLabel, so subclasses can align icons to the
        // text.
        priceLabel = label;
    }
}

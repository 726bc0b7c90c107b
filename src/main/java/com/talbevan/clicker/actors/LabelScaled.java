package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.Clicker;

/**
 * Label whose font is scaled by SCALE_FACTOR and whose size tracks its text.
 */
public class LabelScaled extends Label {
    public LabelScaled(CharSequence text, Skin skin, String fontName) {
        super(text, skin, fontName);
        setFontScale(Clicker.SCALE_FACTOR);
    }

    public LabelScaled(LabelType labelType) {
        super("", Assets.skin, labelType.getStyleName());
        setColor(labelType.getColor());
        setFontScale(Clicker.SCALE_FACTOR);
    }

    /**
     * size is the wanted font size; for a 45 type, size 90 gives double the base scale times
     * SCALE_FACTOR.
     */
    public LabelScaled(LabelType labelType, float size) {
        super("", Assets.skin, labelType.getStyleName());
        setColor(labelType.getColor());
        setFontScale(size * Clicker.SCALE_FACTOR / labelType.getSize());
    }

    @Override
    public void setText(CharSequence newText) {
        super.setText(newText);
        // Keeps actor size equal to text bounds so callers can center using getWidth and
        // getHeight.
        setSize(getTextBounds().width, getTextBounds().height);
    }
}

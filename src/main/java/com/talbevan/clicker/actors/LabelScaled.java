package com.talbevan.clicker.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;

/**
 * Label whose font is scaled by uiScale and whose size tracks its text.
 */
public class LabelScaled extends Label {
    public LabelScaled(CharSequence text, Skin skin, String fontName) {
        super(text, skin, fontName);
        setFontScale(ClickerGame.uiScale);
    }

    public LabelScaled(LabelType labelType) {
        super("", Assets.skin, labelType.getStyleName());
        setColor(labelType.getColor());
        setFontScale(ClickerGame.uiScale);
    }

    /**
     * size is the wanted font size; for a 45 type, size 90 gives double the base scale times
     * uiScale.
     */
    public LabelScaled(LabelType labelType, float size) {
        super("", Assets.skin, labelType.getStyleName());
        setColor(labelType.getColor());
        setFontScale(size * ClickerGame.uiScale / labelType.getSize());
    }

    @Override
    public void setText(CharSequence newText) {
        super.setText(newText);
        // Keeps actor size equal to text bounds so callers can center using getWidth and
        // getHeight.
        setSize(getPrefWidth(), getPrefHeight());
    }
}

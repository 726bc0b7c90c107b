/*
 * A Label that uses the game's font assets with ClickerGame.fontScale applied; its size hugs its
 * text, and its coordinates are kept to whole pixels. The constructors differ only in how font,
 * color and relative size are given. A requested size is divided by the style's base size, so
 * asking for 45 from a 90-size style gives half the global scale.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.text.FontStyle;

public class StyledLabel extends Label {

    public StyledLabel(FontStyle fontStyle) {
        // Inside a Label subclass, the simple name LabelStyle means the inherited
        // Label.LabelStyle, so the game's own LabelStyle has to be written fully qualified.
        super("", new LabelStyle(Assets.getFont(fontStyle), Color.WHITE));
        setFontScale(ClickerGame.fontScale);
    }

    public StyledLabel(FontStyle fontStyle, Color color) {
        super("", new LabelStyle(Assets.getFont(fontStyle), color));
        setFontScale(ClickerGame.fontScale);
    }

    public StyledLabel(FontStyle fontStyle, int size, String color) {
        super("", new LabelStyle(Assets.getFont(fontStyle), Color.valueOf(color)));
        setFontScale(ClickerGame.fontScale * size / fontStyle.size);
    }

    public StyledLabel(com.talbevan.clicker.ui.LabelStyle labelStyle, float size) {
        super("", new LabelStyle(Assets.getFont(labelStyle.getFontStyle()), labelStyle.getColor()));
        setFontScale(ClickerGame.fontScale * size / labelStyle.getSize());
    }

    public StyledLabel(com.talbevan.clicker.ui.LabelStyle labelStyle) {
        super("", new LabelStyle(Assets.getFont(labelStyle.getFontStyle()), labelStyle.getColor()));
        setFontScale(ClickerGame.fontScale);
    }

    /** Sets the text and shrinks the font scale so the label is no wider than widthLimit. */
    public void setTextFitted(CharSequence text, float widthLimit) {
        setText(text);
        if (getWidth() > widthLimit) {
            // Example: width 300 at scale 1 with a limit of 228 gives scale 0.76. setText then
            // runs again so the size is recomputed at the new scale.
            setFontScale(getFontScaleX() * widthLimit / getWidth());
            setText(text);
        }
    }

    public StyledLabel(FontStyle fontStyle, String color) {
        super("", new LabelStyle(Assets.getFont(fontStyle), Color.valueOf(color)));
        setFontScale(ClickerGame.fontScale);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition((int) x, (int) y);
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition((int) x, (int) y, alignment);
    }

    @Override
    public void setX(float x) {
        super.setX((int) x);
    }

    @Override
    public void setY(float y) {
        super.setY((int) y);
    }

    @Override
    public void setText(CharSequence newText) {
        super.setText(newText);
        // Pref width is 0 for empty text and for wrapping labels; their width is kept and only the
        // height follows the layout. Otherwise the height is the font's cap height times the
        // global scale, not the label's own scale.
        if (getPrefWidth() == 0) {
            setHeight(getPrefHeight());
        } else
            setSize(getPrefWidth(), getStyle().font.getCapHeight() * ClickerGame.fontScale);
    }
}

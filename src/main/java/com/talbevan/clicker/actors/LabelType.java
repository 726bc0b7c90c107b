/*
 * Maps each kind of label to three things: a skin style name, the font size that style is drawn
 * at, and a text color parsed from hex. LabelScaled divides a wanted size by the stored size to
 * get its font scale. Several constants share identical values.
 */
package com.talbevan.clicker.actors;

import com.badlogic.gdx.graphics.Color;

public enum LabelType {
    COST("Black45out2", 45, "FFFFFF"),
    HIT("Black45out2", 45, "FFFFFF"),
    SCORE("Heavy80", 80, "FFDE01"),
    POPUP("Heavy80", 80, "FFDE01"),
    CRITICAL_HIT("Heavy80", 80, "FFDE01"),
    DPS("Heavy46", 46, "5A2A00"),
    DPS_WHITE("Heavy46", 46, "FFFFFF"),
    NAME("Bold45", 45, "FFFFFF"),
    LEVEL("Medium45", 45, "000000"),
    CHANGE_DPS("Medium45", 45, "FFFFFF"),
    TUTOR("Medium45", 45, "000000"),
    MAGIC_POPUP("Medium45", 45, "000000"),
    MC("mc", 55, "FFFFFF"),
    TIME("Heavy80", 80, "FFDE01");

    private String styleName;
    /**
     * Base font size of the style. A LabelScaled asking for 90 on a size-45 type gets double
     * scale.
     */
    private float size;
    private Color color;

    LabelType(String styleName, float size, String hex) {
        this.styleName = styleName;
        this.size = size;
        // Color.valueOf reads six hex digits as RGB and sets alpha to full.
        this.color = Color.valueOf(hex);
    }

    public String getStyleName() {
        return styleName;
    }

    public Color getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }
}

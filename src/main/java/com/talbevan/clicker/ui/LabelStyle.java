/*
 * Pairs each label use with a generated font, taking its color and native size from a LabelType,
 * so one constant gives a label its font, color and scale.
 */
package com.talbevan.clicker.ui;

import com.badlogic.gdx.graphics.Color;
import com.talbevan.clicker.actors.LabelType;
import com.talbevan.clicker.text.FontStyle;

/**
 * Each style pairs a generated font with the native size and text color of a label type.
 */
public enum LabelStyle {
    /**
     * Several styles share a font and differ only in the LabelType that gives their color and
     * size: COST and HIT both use BLACK_45_SH, and SCORE, POPUP and CNG use HEAVY_80_B.
     */
    COST(LabelType.COST, FontStyle.BLACK_45_SH),
    HIT(LabelType.HIT, FontStyle.BLACK_45_SH),
    SCORE(LabelType.SCORE, FontStyle.HEAVY_80_B),
    POPUP(LabelType.POPUP, FontStyle.HEAVY_80_B),
    /**
     * The constant names need not match their LabelType: POPUP_SMALL uses MAGIC_POPUP and CNG uses
     * CRITICAL_HIT.
     */
    POPUP_SMALL(LabelType.MAGIC_POPUP, FontStyle.MEDIUM_45),
    CNG(LabelType.CRITICAL_HIT, FontStyle.HEAVY_80_B),
    DPS(LabelType.DPS, FontStyle.HEAVY_46),
    DPS_WHITE(LabelType.DPS_WHITE, FontStyle.HEAVY_46),
    NAME(LabelType.NAME, FontStyle.BOLD_45),
    LEVEL(LabelType.LEVEL, FontStyle.MEDIUM_45),
    CHANGE_DPS(LabelType.CHANGE_DPS, FontStyle.MEDIUM_45),
    TUTOR(LabelType.TUTOR, FontStyle.MEDIUM_45),
    MC(LabelType.MC, FontStyle.BLACK_55_B);

    private final LabelType type;
    private final FontStyle fontStyle;

    LabelStyle(LabelType type, FontStyle fontStyle) {
        this.type = type;
        this.fontStyle = fontStyle;
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    /**
     * Color and size are read from the LabelType on each call rather than copied into the
     * constant.
     */
    public Color getColor() {
        return type.getColor();
    }

    /** The native size StyledLabel divides by to rescale. */
    public float getSize() {
        return type.getSize();
    }
}

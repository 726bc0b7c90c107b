/*
 * Lists the game's font presets, each tying a file name and font family to a base pixel size,
 * border width and shadow offset. createParameter turns a preset into FreeType generation
 * parameters, with the size scaled to the screen width through getScale. cacheKey names one
 * generated page per locale.
 */
package com.talbevan.clicker.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PixmapPacker;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.talbevan.clicker.Assets;

public enum FontStyle {
    MEDIUM_30       ("mediun30.ttf", Assets.FONT_MEDIUM, 30),
    MEDIUM_45       ("mediun45.ttf", Assets.FONT_MEDIUM, 45),
    BOLD_36         ("bold36.ttf", Assets.FONT_BOLD, 36),
    BOLD_45         ("bold45.ttf", Assets.FONT_BOLD, 45),
    HEAVY_46       ("heavy46.ttf", Assets.FONT_HEAVY, 46),
    HEAVY_80_B     ("heavy80b.ttf", Assets.FONT_HEAVY, 80, 1, 0),
    BLACK_45        ("black45.ttf", Assets.FONT_BLACK, 45),
    BLACK_45_SH     ("black45sh.ttf", Assets.FONT_BOLD, 43, 1, 1),
    BLACK_55        ("black55.ttf", Assets.FONT_BLACK, 55),
    BLACK_55_B      ("black55b_all.ttf", Assets.FONT_BLACK, 55, 1, 0);

    /**
     * Base name of the generated output, which cacheKey uses as its prefix.
     */
    public final String fileName;
    public final String fontFamily;
    public final int size;
    public final int borderWidth;
    public final int shadowOffset;

    /**
     * Presets built with this constructor get no border and no shadow offset.
     */
    FontStyle(String fileName, String fontFamily, int size) {
        this(fileName, fontFamily, size, 0, 0);
    }

    FontStyle(String fileName, String fontFamily, int size, int borderWidth, int shadowOffset) {
        this.fileName = fileName;
        this.fontFamily = fontFamily;
        this.size = size;
        this.borderWidth = borderWidth;
        this.shadowOffset = shadowOffset;
    }

    // font sizes are designed for a 1152 px wide screen
    public static float getScale() {
        // The current width divided by 1152, for example 0.625 on a 720 px wide screen; it is read
        // on each call, so it follows the width at that moment.
        return Gdx.graphics.getWidth() / 1152.0F;
    }

    public FreeTypeFontGenerator.FreeTypeFontParameter createParameter(String chars, PixmapPacker packer) {
        float fontScale = FontStyle.getScale();

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.characters = chars;
        // Only the size is scaled, and it is rounded up: MEDIUM_30 at scale 0.625 gives
        // ceil(18.75) = 19. The border width and shadow offsets stay unscaled.
        parameter.size = (int) Math.ceil(size * fontScale);
        parameter.packer = packer;
        parameter.kerning = true;
        parameter.borderWidth = borderWidth;
        parameter.borderColor = Color.BLACK;
        // Every preset gets the same half-transparent black shadow color, whatever its offset.
        parameter.shadowColor = new Color(0, 0, 0, 0.5f);
        parameter.shadowOffsetX = shadowOffset;
        parameter.shadowOffsetY = shadowOffset;
        return parameter;
    }

    public String cacheKey(String locale, int pageIndex) {
        // For example, BOLD_36 with "en" and page 0 gives "bold36.ttf_en_0".
        return fileName + "_" + locale + "_" + pageIndex;
    }
}

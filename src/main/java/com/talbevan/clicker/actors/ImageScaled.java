package com.talbevan.clicker.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.talbevan.clicker.Clicker;

public class ImageScaled extends Image {
    /**
     * Only the texture constructor applies SCALE_FACTOR; the region and nine-patch constructors
     * keep their natural size.
     */
    public ImageScaled(Texture texture) {
        super(texture);
        setSize(getWidth() * Clicker.SCALE_FACTOR, getHeight() * Clicker.SCALE_FACTOR);
    }

    public ImageScaled(TextureRegion region) {
        super(region);
    }

    public ImageScaled(NinePatch patch) {
        super(patch);
    }
}

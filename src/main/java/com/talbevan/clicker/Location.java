/*
 * Holds one background location: a thumbnail and an overlay region supplied from outside, and a
 * full image that getImage loads from a numbered JPEG on first use.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Location {

    private int index;
    private TextureRegion image;
    private TextureRegion thumbnail;
    private TextureRegion overlay;

    public Location(int index, TextureRegion image, TextureRegion thumbnail) {
        this.index = index;
        this.image = image;
        this.thumbnail = thumbnail;
    }

    /**
     * The full image is loaded lazily from its file and is freed by disposeImage, so it can be
     * reloaded later.
     */
    public TextureRegion getImage() {
        if (image == null)
            image = new TextureRegion(new Texture("locations/location_" + index + ".jpg"));
        return image;
    }

    public void setOverlay(TextureRegion overlay) {
        this.overlay = overlay;
    }

    public TextureRegion getThumbnail() {
        return thumbnail;
    }

    public TextureRegion getOverlay() {
        return overlay;
    }

    /**
     * Only the full image's texture is freed; the thumbnail and overlay are left alone, and image
     * is cleared so getImage loads it again.
     */
    public void disposeImage() {
        if (image != null) {
            image.getTexture().dispose();
            image = null;
        }

    }
}

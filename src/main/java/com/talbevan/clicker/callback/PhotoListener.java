package com.talbevan.clicker.callback;

/**
 * Receives the bytes of a photo that PhotoLoader fetched, on the render thread.
 */
public interface PhotoListener {
    /**
     * Runs on the render thread, so textures may be made from the bytes here.
     */
    void onPhotoLoaded(byte[] bytes);
}

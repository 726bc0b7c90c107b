package com.talbevan.clicker.callback;

/**
 * Receives the text a load produced, or null when nothing usable was read.
 */
public interface DataCallback {
    /**
     * Implementations must handle null, which means the load gave nothing usable.
     */
    void onData(String data);
}

package com.talbevan.clicker;

/**
 * A callback that receives a single boolean value whenever it changes.
 */
public interface BoolListener {
    
    public void onChanged(boolean state);

    /**
     * Called after a purchase is confirmed by the server.
     */
    public void setShowIntro(boolean show);

    /**
     * Called once the load screen has finished loading the assets.
     */
    public void setAssetsLoaded(boolean loaded);

}

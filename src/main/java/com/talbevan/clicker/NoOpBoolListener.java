/*
 * Implements BoolListener with empty methods, giving a listener that ignores every call.
 */
package com.talbevan.clicker;

public class NoOpBoolListener implements BoolListener {

    @Override
    public void onChanged(boolean state) {}

    @Override
    public void setShowIntro(boolean show) {}

    @Override
    public void setAssetsLoaded(boolean loaded) {}

}

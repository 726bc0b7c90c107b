package com.talbevan.clicker;

/**
 * A callback that receives a single boolean value whenever it changes.
 */
public interface BoolListener {
    
    public void onChanged(boolean state);

}

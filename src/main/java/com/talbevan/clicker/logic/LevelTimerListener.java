/*
 * Receives LevelTimer's remaining milliseconds and its CLOSE/OPEN gate changes.
 */
package com.talbevan.clicker.logic;

public interface LevelTimerListener {

    /**
     * Invoked each tick.
     */
    void onTick(long remaining);

    void onStateChange(GateState state);

}

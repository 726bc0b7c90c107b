/*
 * Receiver through which TutorialTracker delivers each hint it fires.
 */
package com.talbevan.clicker.logic;

public interface HintListener {

    void onHint(HintType type);

}

/*
 * Callback the tutor uses to show the tutorial step it has reached.
 */
package com.talbevan.clicker.logic;

public interface TutorActions {

    void state(TutorState state);

}

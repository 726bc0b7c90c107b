package com.talbevan.clicker.logic;

/**
 * State of the level gate: OPEN once the countdown ends.
 */
public enum GateState {
    CLOSE, OPEN
}

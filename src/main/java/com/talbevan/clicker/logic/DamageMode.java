/*
 * Two-value enum, CLICK and DPS, with no data or behaviour.
 */
package com.talbevan.clicker.logic;

public enum DamageMode {
    CLICK,
    DPS
}

/*
 * The three states a monster is drawn in; MonsterFrames maps each to its own animation.
 */
package com.talbevan.clicker.actors;

public enum  MonsterState {
    STILL,
    HIT,
    DEATH;
}

/*
 * Callback for GameEvent2 notifications; AchievementManager implements it to refresh progress.
 */
package com.talbevan.clicker.logic;

public interface GameEventListener2 {
    public void onEvent(GameEvent2 event);
}

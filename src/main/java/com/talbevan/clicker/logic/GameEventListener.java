/*
 * Callback that EventBus.dispatch calls once for each registration, passing the event being
 * dispatched.
 */
package com.talbevan.clicker.logic;

public interface GameEventListener {
    public void onEvent(GameEvent event);
}

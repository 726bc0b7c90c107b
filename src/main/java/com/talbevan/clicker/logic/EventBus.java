/*
 * Static publish-subscribe registry that maps every GameEvent to its own listener array. The
 * arrays are created at class load and again by reset, so a lookup for any enum value finds a
 * list. subscribe registers one listener under several events, and dispatch calls an event's
 * listeners in the order they were added.
 */
package com.talbevan.clicker.logic;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;

public class EventBus {
    private static ArrayMap<GameEvent, Array<GameEventListener>> listeners = new ArrayMap<GameEvent, Array<GameEventListener>>();

    static {
        for (GameEvent event : GameEvent.values()) {
            listeners.put(event, new Array<GameEventListener>());
        }
    }

    public static void reset() {
        for (Array<GameEventListener> listenerArray : listeners.values()) {
            listenerArray.clear();
        }
        listeners.clear();

        for (GameEvent event : GameEvent.values()) {
            listeners.put(event, new Array<GameEventListener>());
        }
    }

    /**
     * There is no duplicate check, so a listener subscribed twice to one event is called twice per
     * dispatch.
     */
    public static void subscribe(GameEventListener listener, GameEvent ... sources) {
        for (GameEvent source : sources) {
            addListener(source, listener);
        }
    }

    public static void dispatch(GameEvent event) {
        Array<GameEventListener> subscribers = listeners.get(event);
        for (GameEventListener subscriber : subscribers) {
            subscriber.onEvent(event);
        }
    }

    public static void addListener(GameEvent event, GameEventListener listener) {
        listeners.get(event).add(listener);
    }

    public static void removeListener(GameEvent event, GameEventListener listener) {
        // Matches by reference (identity flag true) and removes only the first occurrence.
        listeners.get(event).removeValue(listener, true);
    }

    public static void clearListeners(GameEvent event) {
        listeners.get(event).clear();
    }
}

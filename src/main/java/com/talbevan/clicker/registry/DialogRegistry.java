package com.talbevan.clicker.registry;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.talbevan.clicker.callback.PositionAware;

/**
 * Keeps the dialogs and panels that move with the on-screen keyboard. The desktop has no
 * on-screen keyboard: it is never shown and has no height.
 */
public class DialogRegistry {
    /**
     * Static, so one list is shared by every screen.
     */
    private static final Array<PositionAware> listeners = new Array<PositionAware>();

    public static void register(PositionAware listener) {
        // Identity comparison: registering the same object twice keeps a single entry.
        if (!listeners.contains(listener, true)) {
            listeners.add(listener);
        }
    }

    public static void unregister(PositionAware listener) {
        // Unregistering an object that was never registered does nothing.
        listeners.removeValue(listener, true);
    }

    public static boolean isKeyboardShown() {
        return false;
    }

    public static int getKeyboardHeight() {
        return 0;
    }

    public static int getDisplayHeight() {
        // The full screen height in pixels, as no keyboard ever covers part of it.
        return Gdx.graphics.getHeight();
    }

    /**
     * Removes every registered dialog from its stage and forgets them all.
     */
    public static void closeAll() {
        for (PositionAware listener : listeners) {
            // Listeners that are not Actors are only forgotten, not removed from any stage.
            if (listener instanceof Actor) {
                ((Actor) listener).remove();
            }
        }
        listeners.clear();
    }
}

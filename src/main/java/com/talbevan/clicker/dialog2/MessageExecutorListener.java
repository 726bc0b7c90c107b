package com.talbevan.clicker.dialog2;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A stage actor through which a dialog sends a named message (such as "logoutAndReload") to the
 * host that executes it.
 */
public class MessageExecutorListener extends Actor {
    public final MessageExecutor messageExecutor;

    /**
     * On Android the launcher is the executor, and it handles "logoutAndReload".
     */
    public MessageExecutorListener(MessageExecutor messageExecutor) {
        this.messageExecutor = messageExecutor;
    }

    public interface MessageExecutor {
        void executeMessage(String message);
    }
}

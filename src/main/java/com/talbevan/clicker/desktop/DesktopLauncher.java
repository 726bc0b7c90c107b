package com.talbevan.clicker.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ErrorListener;
import com.talbevan.clicker.VkSessionBase;
import com.talbevan.clicker.callback.UserListCallback;
import com.talbevan.clicker.ui.Callback;

/**
 * Desktop start: the game in a portrait 480x800 window (LWJGL3). Saves and preferences are kept in
 * the working directory. The other platform values keep the desktop defaults ClickerGame gives; the
 * server address is the "clicker.server" property (see ServerClient), by default this machine.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Clicker");
        // A portrait size, and not resizable, so the layout only ever sees this size.
        config.setWindowedMode(480, 800);
        config.setResizable(false);
        // Preferences next to the saves, in the working directory (not the tests' ~/.prefs).
        config.setPreferencesConfig(".prefs/", Files.FileType.Local);

        ClickerGame game = new ClickerGame();
        // Set after constructing the game: a constructor disposes an earlier game, which clears it.
        ClickerGame.vkManager = new NoVkSession();
        // Lwjgl3Application blocks until the window closes, so the exit runs only then.
        new Lwjgl3Application(game, config);
        // The server client's retry timer is not a daemon thread: end the process with the window.
        System.exit(0);
    }

    /**
     * There is no VK on the desktop: no session is ever ready and every VK action does nothing.
     */
    public static class NoVkSession extends VkSessionBase {
        /**
         * One shared task that does nothing, returned for every VK action.
         */
        private static final Callback NONE = new Callback() {
            @Override
            public void call() {
            }
        };

        @Override
        protected Callback buildWallPost(long receiverId, boolean isPrivate, ErrorListener errorListener) {
            // A task that does nothing rather than null, so the result can still be run or queued.
            return NONE;
        }

        @Override
        protected Callback buildAppCall(UserListCallback callback, String action) {
            return NONE;
        }

        @Override
        protected Callback buildAppCall(long userId, boolean own, String appRequest, ErrorListener completeListener) {
            return NONE;
        }

        @Override
        public boolean isVkSessionReady() {
            return false;
        }

        @Override
        public String getUserKey() {
            return null;
        }

        @Override
        protected Callback createStartupActions() {
            return NONE;
        }

        @Override
        protected Callback createSessionActions() {
            return NONE;
        }

        @Override
        protected Callback createLoginActions() {
            return NONE;
        }

        @Override
        protected Callback createDefaultAction() {
            return NONE;
        }
    }
}

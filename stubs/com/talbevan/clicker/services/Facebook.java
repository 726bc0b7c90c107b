package com.talbevan.clicker.services;

/**
 * Stand-in for the Facebook sign-in and sharing service (an outside service, not rebuilt): it is
 * present, no one is logged in, and a log-in attempt ends not logged in.
 */
public class Facebook {

    public interface Listener {
        void onResult(boolean success);
    }

    public static boolean isAvailable() {
        return true;
    }

    public static boolean isLoggedIn() {
        return false;
    }

    public static String getUserId() {
        return null;
    }

    public static void logIn(Listener listener) {
        listener.onResult(isLoggedIn());
    }

    public static void share(String message, String imageUrl, String link, Listener listener) {
        listener.onResult(isLoggedIn());
    }
}

package com.talbevan.clicker.achievement;

/**
 * Placeholder whose methods do nothing.
 */
public class Notifier {

    public void restore(String saveString) {
        //NOT IMPLEMENTED
    }

    /**
     * Always reports not signed in.
     */
    public boolean isSignedIn() {
        //NOT IMPLEMENTED
        return false;
    }

    public void stop() {
        //NOT IMPLEMENTED
    }

    public void pause() {
        //NOT IMPLEMENTED
    }
}

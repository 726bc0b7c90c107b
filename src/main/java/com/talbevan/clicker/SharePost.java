/*
 * Wraps the Facebook service for logging in, sharing a post with a fixed message, image and store
 * link, and reading the user id. logIn and share set busy and clear it in their listener. share
 * then stores the outcome in shared and calls onPosted or onError. Those hooks, save and
 * getMessage do nothing here.
 */
package com.talbevan.clicker;

import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.services.Facebook;

/**
 * Facebook log-in and the 12-hourly share post. A share is offered only while logged in.
 */
public class SharePost {

    public static String postMessage = "Your post has been successfully.\n\nYou can share with your friends\n in 12 hours again.\n\nEnjoy playing";
    public static String postImageUrl = "http://images.example/resources/imgs/share_post.jpg";
    public static String appStoreUrl = "https://play.google.com/store/apps/details?id=com.example.game&referrer=fb";

    protected boolean shared = false;
    protected boolean busy = false;

    public boolean isShared() {
        return shared;
    }


    public void onError() {}

    public void save() {}

    public boolean isFacebookEnabled() {
        return Facebook.isAvailable();
    }

    public boolean isLoggedIn() {
        return Facebook.isLoggedIn();
    }

    /**
     * The buttons are refreshed (FB_ENABLE) once the log-in ends.
     */
    public void logIn() {
        busy = true;
        Facebook.logIn(new Facebook.Listener() {
            @Override
            public void onResult(boolean success) {
                busy = false;
                if (!success) {
                    onError();
                }
                // Dispatched after success and failure alike.
                EventBus.dispatch(GameEvent.FB_ENABLE);
            }
        });
    }

    public void share() {
        busy = true;
        Facebook.share(postMessage, postImageUrl, appStoreUrl, new Facebook.Listener() {
            @Override
            public void onResult(boolean success) {
                busy = false;
                // A failed share sets shared back to false.
                shared = success;
                if (success) {
                    onPosted();
                } else {
                    onError();
                }
            }
        });
    }

    public String getMessage() {
        return null;
    }

    public void onPosted() {}


    /**
     * Depends only on the log-in, not on shared.
     */
    public boolean canShare() {
        return isLoggedIn();
    }

    public String getFbUserId() {
        return Facebook.getUserId();
    }
}

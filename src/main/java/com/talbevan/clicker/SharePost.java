package com.talbevan.clicker;

/**
 * The share methods here do nothing and canShare is always false, so no share is ever offered
 * through this class.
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

    public void reset() {}

    public String getMessage() {
        return null;
    }

    public void onPosted() {}


    public boolean canShare() {
        return false;
    }
}

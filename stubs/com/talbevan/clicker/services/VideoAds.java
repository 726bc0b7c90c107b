package com.talbevan.clicker.services;

/**
 * Stand-in for the video-ad network (an outside ad service, not rebuilt): it has no video. Only a
 * test's own call to setWatched gives it one video, which the next show() reports as watched.
 */
public class VideoAds {

    public interface Listener {
        void onWatched();
    }

    private static boolean video;

    public static synchronized boolean hasVideo() {
        return video;
    }

    /**
     * For tests only.
     */
    public static synchronized void setWatched() {
        video = true;
    }

    public static void show(Listener listener) {
        boolean watched;
        synchronized (VideoAds.class) {
            watched = video;
            video = false;
        }
        if (watched) {
            listener.onWatched();
        }
    }
}

package com.talbevan.clicker.config;

/**
 * Shared settings.
 */
public final class Constants {

    /**
     * Charset of the text kept in cloud snapshots.
     */
    public static final String CHARSET = "UTF-8";

    /**
     * Holds constants only and is never instantiated.
     */
    private Constants() {
    }
}

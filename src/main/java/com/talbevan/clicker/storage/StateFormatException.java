package com.talbevan.clicker.storage;

/**
 * A save that exists but cannot be decrypted or parsed.
 */
public class StateFormatException extends Exception {

    /**
     * Holds the decrypt or parse failure as the cause.
     */
    public StateFormatException(Throwable cause) {
        super(cause);
    }
}

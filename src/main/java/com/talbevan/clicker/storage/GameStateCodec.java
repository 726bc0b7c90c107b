package com.talbevan.clicker.storage;

import com.talbevan.clicker.logic.json.GameState;
import com.talbevan.clicker.util.Crypto;

import java.io.IOException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Encodes saved objects as JSON (transient fields left out) and encrypts the text with Crypto;
 * decode reverses both steps.
 */
public class GameStateCodec {

    /**
     * Uses the same Json as decode, so whatever encode writes decode can read back.
     */
    public static String encode(Object object) throws IOException, BadPaddingException, IllegalBlockSizeException {
        return Crypto.encrypt(toJson(object));
    }

    public static GameState decodeState(String data) throws StateFormatException, StateNotFoundException {
        return decode(GameState.class, data);
    }

    /**
     * Same as decodeState.
     */
    public static GameState decode(String data) throws StateFormatException, StateNotFoundException {
        return decodeState(data);
    }

    /**
     * Empty data, or data that decodes to null, is reported as not found; anything that fails to
     * decrypt or parse, as a format error.
     */
    public static <T> T decode(Class<T> type, String data) throws StateFormatException, StateNotFoundException {
        // Covers both null and "".
        if (data == null || data.isEmpty()) {
            throw new StateNotFoundException();
        }
        T result;
        try {
            // Every failure, whether in decrypting or in parsing, becomes a StateFormatException
            // carrying the cause.
            result = fromJson(type, Crypto.decrypt(data));
        } catch (Exception e) {
            throw new StateFormatException(e);
        }
        // Reached, for example, when the decrypted text is JSON null.
        if (result == null) {
            throw new StateNotFoundException();
        }
        return result;
    }

    public static String toJson(Object object) {
        return Crypto.createJson().toJson(object);
    }

    /**
     * Reads plain JSON with no decryption; parse errors are thrown as they are, not wrapped.
     */
    public static <T> T fromJson(Class<T> type, String json) {
        return Crypto.createJson().fromJson(type, json);
    }
}

/*
 * Stores typed preferences as encrypted strings in a libGDX Preferences file. Every put goes
 * through putString, which encrypts with Crypto, and every read goes through getString, which
 * decrypts; booleans and ints are converted to and from text around these. A put returns false
 * when encryption throws, and changes reach storage only when flush is called. prefs is taken from
 * Gdx.app when the class loads, so the application must exist by then.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.talbevan.clicker.util.Crypto;
import com.talbevan.clicker.logic.BigNumber;

import java.io.IOException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Persisted user preferences.
 */
public class GamePrefs {

    private static final Preferences prefs = Gdx.app.getPreferences("Clicker Wars");

    public static boolean setNickname(String nickname) {
        return putString("nickname", nickname);
    }

    public static String getNickname() {
        return getString("nickname", "");
    }

    public static boolean setUuid(String uuid) {
        return putString("uuid", uuid);
    }

    public static String getUuid() {
        return getString("uuid", "");
    }

    /**
     * The key gets the vkKey prefix and a fixed suffix; getState builds the same key, and a
     * missing key reads as 0.
     */
    public static boolean setState(String key, BigNumber state) {
        return putString(secureKey(key), state.toString());
    }

    public static BigNumber getState(String key) {
        return new BigNumber(getString(secureKey(key), "0"));
    }

    public static boolean setTop100ChatIndex(int index) {
        return putInt("top100ChatIndex", index);
    }

    public static int getTop100ChatIndex() {
        return getInt("top100ChatIndex");
    }

    public static boolean setEnterThroughVk(boolean enter) {
        return putBoolean("enterThroughVk", enter);
    }

    public static boolean isEnterThroughVk() {
        return getBoolean("enterThroughVk", true);
    }

    protected static String vkKey(String key) {
        return "vk" + key;
    }

    private static String secureKey(String key) {
        return vkKey(key) + ".83543690";
    }

    /**
     * A missing key and a decryption error both give def.
     */
    protected static String getString(String key, String def) {
        if (prefs.contains(key)) {
            try {
                return Crypto.decrypt(prefs.getString(key));
            } catch (BadPaddingException | IllegalBlockSizeException | IOException e) {
                e.printStackTrace();
                return def;
            }
        } else return def;
    }

    protected static boolean putString(String key, String value) {
        try {
            // A null value is stored as an empty string without encryption.
            prefs.putString(key, value != null ? Crypto.encrypt(value) : "");
            return true;
        } catch (IOException | BadPaddingException | IllegalBlockSizeException e) {
            e.printStackTrace();
            return false;
        }
    }

    protected static String getStoredString(String key) {
        return getString(key, null);
    }

    protected static boolean putBoolean(String key, boolean value) {
        return putString(key, String.valueOf(value));
    }

    /**
     * If the key exists but cannot be decrypted, getStoredString gives null and parseBoolean
     * returns false, not def.
     */
    protected static boolean getBoolean(String key, boolean def) {
        return prefs.contains(key) ?
                Boolean.parseBoolean(getStoredString(key)) :
                def;
    }

    protected static boolean putInt(String key, int value) {
        return putString(key, String.valueOf(value));
    }

    protected static int getInt(String key) {
        return getInt(key, 0);
    }

    protected static int getInt(String key, int def) {
        // An existing key that fails to decrypt gives null, and Integer.parseInt then throws
        // NumberFormatException.
        return prefs.contains(key) ? Integer.parseInt(getStoredString(key)) : def;

    }

    public static boolean setCloudRestorePrompt(boolean value) {
        return putBoolean("GPGSCloudRestorePrompt", value);
    }

    public static boolean isCloudRestorePrompt() {
        return getBoolean("GPGSCloudRestorePrompt", false);
    }

    public static boolean setGPGSConnected(boolean value) {
        return putBoolean("GPGSConnected", value);
    }

    public static boolean isGPGSConnected() {
        return getBoolean("GPGSConnected", false);
    }

    public static void flush() {
        prefs.flush();
    }

}

/*
 * Holds the local player's id and nickname in one private static instance, loading both from
 * GamePrefs when the class initialises. The setters validate and trim input, then save it back to
 * GamePrefs. initUuid picks a random UUID or the device's Android id as the player id.
 */
package com.talbevan.clicker.profile;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.GamePrefs;
import com.talbevan.clicker.text.LocalizedText;

import java.util.UUID;

public class PlayerProfile extends Profile {

    private static final PlayerProfile instance = new PlayerProfile();

    private PlayerProfile() {
        super();
        setUserId("");
        setName("");
    }

    static {
        // This block must follow the instance field, because static initialisers run in textual
        // order and instance would otherwise still be null here.
        loadSavedUuid();
        loadSavedNickname();
    }

    public static String getUuid() {
        return instance.getUserId();
    }

    public static void setUuid(String userId) {
        if (userId != null && !userId.isEmpty()) {
            instance.setUserId(userId);
            // Keeps at most 36 characters, the length of a standard UUID string.
            if (instance.getUserId().length() > 36) {
                instance.setUserId(instance.getUserId().substring(0, 36));
            }
            GamePrefs.setUuid(instance.getUserId());
        }
    }

    public static String getNickname() {
        return instance.getName();
    }

    public static void setNickname(String nickname) {
        if (nickname != null) {
            nickname = nickname.trim();
            // Nicknames shorter than 3 characters after trimming are ignored. For example, "  ab "
            // becomes "ab" and is rejected, while a 20-character name keeps its first 15.
            if (nickname.length() >= 3) {
                if (nickname.length() > 15) {
                    nickname = nickname.substring(0, 15);
                }
                instance.setName(nickname);
                GamePrefs.setNickname(instance.getName());
            }
        }
    }

    public static void initUuid() {
        // Desktop builds, and devices whose Android id is null or blank, get a fresh random UUID.
        // Otherwise the trimmed Android id is used.
        setUuid(Gdx.app.getType() == Application.ApplicationType.Desktop || ClickerGame.deviceInfo.getAndroidId() == null
                || ClickerGame.deviceInfo.getAndroidId().isEmpty() || ClickerGame.deviceInfo.getAndroidId().trim().isEmpty()
                ? UUID.randomUUID().toString() : ClickerGame.deviceInfo.getAndroidId().trim());
    }

    public static String getLanguage() {
        return LocalizedText.language;
    }

    private static void loadSavedUuid() {
        instance.setUserId(GamePrefs.getUuid());
    }

    private static void loadSavedNickname() {
        instance.setName(GamePrefs.getNickname());
    }
}

package com.talbevan.clicker.profile;

/**
 * A chat or rating participant: the player's id and nickname, written as "uuid" and "nickname".
 */
public class Profile {

    /**
     * The field names are the JSON keys; the getters use other names, getUserId and getName.
     */
    private String uuid;
    private String nickname;

    /**
     * Json builds instances through this no-argument constructor when reading.
     */
    public Profile() {
    }

    public Profile(String uuid, String nickname) {
        this.uuid = uuid;
        this.nickname = nickname;
    }

    public String getUserId() {
        return uuid;
    }

    public void setUserId(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return nickname;
    }

    public void setName(String nickname) {
        this.nickname = nickname;
    }
}

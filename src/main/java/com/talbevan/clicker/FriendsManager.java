package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.talbevan.clicker.logic.json.UserVK;
import com.talbevan.clicker.logic.json.VkSave;
import com.talbevan.clicker.storage.GameStateCodec;

/**
 * The VK friends the invite screen offers, with the last invite times kept in "inv", so that a
 * friend is invited at most once a day across starts.
 */
public class FriendsManager extends InviteTimestamps {

    private final Array<UserVK> users = new Array<UserVK>();

    public FriendsManager() {
        // Only the invite times are read; the hero levels saved with them stay as the game has them.
        try {
            FileHandle file = Gdx.files.local("inv");
            if (file.exists()) {
                // Keys are user ids and values invite times, both as text; a non-numeric one
                // throws, and the entries read before it are kept.
                for (ObjectMap.Entry<String, String> entry : GameStateCodec.decode(VkSave.class, file.readString()).map) {
                    invites.put(Long.parseLong(entry.key), Long.parseLong(entry.value));
                }
            }
        } catch (Exception e) {
            // A missing file is skipped above; a file that cannot be read leaves the entries
            // already taken from it and no others.
            e.printStackTrace();
        }
    }

    /**
     * Adds the users not yet listed, each with its saved last invite time.
     */
    public void addUsers(Array<UserVK> list) {
        for (UserVK user : list) {
            // Matched by equals, not identity, so a new copy of a listed user is skipped, and the
            // listed one keeps its invite time.
            if (!users.contains(user, false)) {
                user.setLastInvite(getLastInviteTime(user.getId()));
                users.add(user);
            }
        }
    }

    public Array<UserVK> getUsers() {
        return users;
    }

    public void removeUser(UserVK user) {
        users.removeValue(user, false);
    }

    public void clear() {
        users.clear();
    }
}

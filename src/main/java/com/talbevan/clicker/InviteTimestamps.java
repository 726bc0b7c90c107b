/*
 * Keeps the time of the last invite sent to each VK user, in milliseconds, and stores the map in
 * the local file "inv" through GameStateCodec. The same record also carries two hero levels from
 * the game's ancients data, so loading the file sets those levels in the live logic, and saving
 * reads them back. recordInvite stores the current time and writes the file straight away.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ObjectMap;
import com.talbevan.clicker.storage.GameStateCodec;
import com.talbevan.clicker.logic.json.VkSave;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class InviteTimestamps {

    /**
     * Keys are user ids; values are System.currentTimeMillis() at the moment of the invite.
     */
    public Map<Long, Long> invites = new HashMap<>();

    public void loadInvites() {
        try {
            FileHandle file = Gdx.files.local("inv");
            if(file.exists()) {
                restoreFromSave(file.readString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets hero levels 0 and 1 first, then replaces the map. Any exception is printed and ends the
     * loop, so the map then keeps only the entries read before it.
     */
    public void restoreFromSave(String data) {
        try {
            VkSave save = GameStateCodec.decode(VkSave.class, data);
            ClickerGame.instance.logic.getAncientsMeta().setHeroLevel(0, save.heroLevel1);
            ClickerGame.instance.logic.getAncientsMeta().setHeroLevel(1, save.heroLevel2);
            invites.clear();
            for(ObjectMap.Entry<String, String> entry : save.map) {
                invites.put(Long.parseLong(entry.key), Long.parseLong(entry.value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Проверить может ли пользователь быть приглашен снова
     *
     * @param id id vk пользователя
     * @return <code>true</code> если можно повторно приглашать этого пользователя
     */
    public boolean canInvite(long id) {
        // The comparison is strict. For example, an invite sent 25 hours ago allows a new one, but
        // one sent exactly 24 hours ago does not.
        return !invites.containsKey(id) || System.currentTimeMillis() - invites.get(id) > TimeUnit.DAYS.toMillis(1);
    }

    /**
     * Получить время последнего приглашения.
     *
     * @param id id vk пользователя
     * @return время в системе unix timestamp timestamp = UNIX*1000
     */

    public long getLastInviteTime(long id) {
        // Returns 0 for a user who has never been invited.
        if(invites.containsKey(id)) {
            return invites.get(id);
        } else return 0;
    }


    public void saveInvites() {
        // An empty map is never written, so the two hero levels are saved only once at least one
        // invite exists.
        if(!invites.isEmpty()) {
            try {
                FileHandle file = Gdx.files.local("inv");
                file.writeString(serializeInvites(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ids and times are stored as decimal strings, which restoreFromSave parses back with
     * Long.parseLong.
     */
    public String serializeInvites() throws IOException, BadPaddingException, IllegalBlockSizeException {
        VkSave output = new VkSave();
        String key;
        for(long user : invites.keySet()) {
            key = String.valueOf(user);
            output.map.put(key, String.valueOf(invites.get(user)));
        }

        output.heroLevel1 = ClickerGame.instance.logic.getAncientsMeta().getHeroLevel(0);
        output.heroLevel2 = ClickerGame.instance.logic.getAncientsMeta().getHeroLevel(1);
        return GameStateCodec.encode(output);
    }

    public void recordInvite(long userId) {
        invites.put(userId, System.currentTimeMillis());
        saveInvites();
    }


}

/*
 * Loads and caches the leaderboard for the current world. loadTop sends the player's uuid,
 * nickname, world and max level, run through Crypto, to the server. The reply sets the player's
 * own entry and replaces the cached list of listed players. The cache and own entry live in one
 * private static instance. The list is read through getEntries and guarded by locking on itself,
 * because the response listener fills it from the network callback. Id and nickname accessors
 * delegate to PlayerProfile.
 */
package com.talbevan.clicker.profile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.network.ServerClient;
import com.talbevan.clicker.util.Crypto;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import com.badlogic.gdx.utils.Json;

public class TopList {

    private static final TopList instance = new TopList();

    static {
        // Referencing PlayerProfile here triggers its static load of the saved id and nickname.
        System.out.println("uuid=" + getUuid() + ", nickname=" + getNickname());
    }

    /**
     * An immutable leaderboard row. For listed players, rating holds the 1-based position; for the
     * own entry it holds the server's rating value.
     */
    public static class PlayerEntry {
        public final String uuid;
        public final int rating;
        public final String nickname;
        public final int level;

        public PlayerEntry(String uuid, int rating, String nickname, int level) {
            this.uuid = uuid;
            this.rating = rating;
            this.nickname = nickname;
            this.level = level;
        }
    }

    public static String getUuid() {
        return PlayerProfile.getUuid();
    }

    /**
     * World the cached entries belong to; -1 means none loaded yet.
     */
    private long worldId = -1;

    /**
     * Cached leaderboard rows; every write locks on this array.
     */
    private final Array<PlayerEntry> entries = new Array<PlayerEntry>(100);
    private PlayerEntry ownEntry = null;

    private TopList() {

    }

    private static String buildRatingJson(long world, int level) {
        try (StringWriter stringWriter = new StringWriter(777)) {
            final Json json = Crypto.createJson();
            json.setWriter(stringWriter);
            json.writeObjectStart();
            json.writeValue("uuid", getUuid());
            json.writeValue("nickname", getNickname());
            json.writeValue("world", world);
            json.writeValue("level", level);
            json.writeObjectEnd();
            json.getWriter().flush();
            return stringWriter.toString();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The callback runs once after any response, failure or cancellation. It is not called if the
     * request body cannot be built or sending throws.
     */
    public static void loadTop(final Callback callback) {
        final long world = ClickerGame.getLogic().getWorldState().getValue();
        // Switching worlds drops the old list at once, so the previous world's players are not
        // shown while the request is pending.
        if (instance.worldId != world) {
            synchronized (instance.entries) {
                instance.entries.clear();
            }
        }
        final String data = buildRatingJson(world, ClickerGame.getLogic().getMaxLevel());

        if (data != null) {
            try {
                final String encryptedData = Crypto.encrypt(data);

                final Net.HttpRequest request = new Net.HttpRequest("GET");
                request.setUrl(ServerClient.serverHost + "/clwrtop/cwl");
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("dt", encryptedData);
                // The encrypted JSON goes out as the form parameter dt.
                request.setContent(HttpParametersUtils.convertHttpParameters(parameters));

                Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        String response = httpResponse.getResultAsString();
                        // An empty body has nothing to read, but the callback still reports completion.
                        if (response != null && !response.isEmpty()) {
                            try {
                                try {
                                    response = Crypto.decrypt(response);

                                    JsonValue root = new JsonReader().parse(response);
                                    if (root != null) {
                                        // Any missing or malformed field throws into the catch
                                        // below. Parsing then stops, but the callback still runs.
                                        final int rating = root.getInt("rating");

                                        int selfLevel = -1;
                                        final JsonValue self = root.get("src");
                                        if (self != null) {
                                            self.getString("uuid"); // the local uuid is kept, the server's one is not taken
                                            final String nickname = self.getString("nickname");
                                            if (nickname != null && !nickname.isEmpty()) {
                                                // A non-empty nickname from the server replaces the
                                                // local one, but still passes PlayerProfile's length
                                                // and trim rules.
                                                setNickname(nickname);
                                            }
                                            selfLevel = self.getInt("level");
                                            self.getLong("world");
                                        }
                                        // selfLevel stays -1 when the reply has no src object.
                                        instance.ownEntry = new PlayerEntry(getUuid(), rating, getNickname(), selfLevel);

                                        JsonValue items = root.get("items");
                                        if (items.isArray()) {
                                            Array<PlayerEntry> players = new Array<PlayerEntry>(root.size);
                                            int size = items.size;
                                            long serverWorld = -1L;
                                            for (int i = 0; i < size; i++) {
                                                JsonValue item = items.get(i);
                                                final String uuid = item.getString("uuid");
                                                final String nickname = item.getString("nickname");
                                                final int level = item.getInt("level");
                                                // the rating of a listed player is its 1-based position
                                                players.add(new PlayerEntry(uuid, (i + 1), nickname, level));
                                                // The world is taken from the first item only, and
                                                // later items' world values are not read.
                                                if (serverWorld == -1) {
                                                    serverWorld = item.getLong("world");
                                                }
                                            }

                                            // An empty items array leaves the previous list and
                                            // worldId untouched. Otherwise the whole list is
                                            // swapped and worldId set under one lock, so readers
                                            // never see a half-filled list.
                                            if (players.size > 0) {
                                                synchronized (instance.entries) {
                                                    instance.entries.clear();
                                                    instance.entries.addAll(players);
                                                    instance.worldId = serverWorld;
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } finally {
                                // Runs after successful parsing and after a caught error alike.
                                if (callback != null) {
                                    callback.call();
                                }
                            }
                        } else if (callback != null) {
                            callback.call();
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        if (callback != null) {
                            callback.call();
                        }
                    }

                    @Override
                    public void cancelled() {
                        if (callback != null) {
                            callback.call();
                        }
                    }
                });
            } catch (Exception ex) {
                // Errors before sending are only logged, and no callback is made on this path.
                ex.printStackTrace();
            }
        }
    }

    public static void setUuid(String userId) {
        PlayerProfile.setUuid(userId);
    }

    public static void initUuid() {
        PlayerProfile.initUuid();
    }

    public static void setNickname(String nickname) {
        PlayerProfile.setNickname(nickname);
    }

    public static String getNickname() {
        return PlayerProfile.getNickname();
    }

    public static PlayerEntry getOwnEntry() {
        return instance.ownEntry;
    }

    /**
     * Returns the live cached array rather than a copy, so later loads change what the caller
     * holds.
     */
    public static Array<PlayerEntry> getEntries() {
        return instance.entries;
    }
}

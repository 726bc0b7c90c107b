// Stand-in for the VK API servers (a sign-in and social service, not rebuilt): a small data set kept
// in memory (the player, friends with photos, the group's members, wall posts, app requests) that
// answers the requests the game makes, and the errors VK gives to them: captcha needed (14), too many
// requests per second (6), wall closed (214). Tests may change the data set.
package com.vk.sdk.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class VKStandIn {
    static final class Failure extends Exception {
        final VKError error;

        Failure(VKError error) {
            this.error = error;
        }
    }

    public static long playerId;
    /** Users by id: first_name, last_name, photo_50, photo_100, can_post. */
    public static final Map<Long, JSONObject> users = new LinkedHashMap<>();
    /** The player's friends. */
    public static final List<Long> friends = new ArrayList<>();
    /** Friends who have the game. */
    public static final Set<Long> appUsers = new HashSet<>();
    public static final Map<String, Set<Long>> groupMembers = new HashMap<>();
    public static final List<JSONObject> posts = new ArrayList<>();
    public static final List<JSONObject> appRequests = new ArrayList<>();
    /** More requests than this within a second are refused with error 6; 0 sets no limit. */
    public static int requestsPerSecond;
    /** While set, a wall post without this answer to the captcha is refused with error 14. */
    public static String captchaKey;

    private static String captchaSid;
    private static String token;
    private static final ArrayDeque<Long> recent = new ArrayDeque<>();
    private static final Random random = new Random();

    static {
        reset();
    }

    private VKStandIn() {
    }

    public static void reset() {
        users.clear();
        friends.clear();
        appUsers.clear();
        groupMembers.clear();
        posts.clear();
        appRequests.clear();
        requestsPerSecond = 0;
        captchaKey = null;
        token = null;
        playerId = 1;
        String[] names = {"Алексей Смирнов", "Мария Иванова", "Дмитрий Кузнецов", "Анна Попова", "Сергей Соколов",
                "Елена Лебедева"};
        for (int i = 0; i < names.length; i++) {
            long id = i + 1;
            String[] name = names[i].split(" ");
            try {
                users.put(id, new JSONObject().put("id", id).put("first_name", name[0]).put("last_name", name[1])
                        .put("photo_50", "http://127.0.0.1/vk/photo" + id + "_50.png")
                        .put("photo_100", "http://127.0.0.1/vk/photo" + id + "_100.png")
                        .put("can_post", id == 5 ? 0 : 1));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            if (id != playerId) {
                friends.add(id);
            }
        }
        appUsers.addAll(Arrays.asList(2L, 6L));
        groupMembers.put("83543690", new HashSet<>(Arrays.asList(2L, 6L)));
    }

    /** Asks the next wall post for a captcha, whose answer is then captchaKey. */
    public static void askCaptcha() {
        captchaKey = String.valueOf(10000 + random.nextInt(90000));
        captchaSid = String.valueOf(random.nextInt(1000000));
    }

    public static String signIn(String scope) {
        token = UUID.randomUUID().toString();
        return token;
    }

    public static void signOut(String accessToken) {
        if (accessToken.equals(token)) {
            token = null;
        }
    }

    static synchronized Object answer(String method, VKParameters p) throws Exception {
        long now = System.currentTimeMillis();
        while (!recent.isEmpty() && recent.peekFirst() <= now - 1000) {
            recent.pollFirst();
        }
        // With the default limit of 0, no request is ever refused here, unlike VK, which limits
        // calls per second.
        if (requestsPerSecond > 0 && recent.size() >= requestsPerSecond) {
            throw new Failure(VKError.api(6, "Too many requests per second"));
        }
        recent.addLast(now);
        // No token is read from the request, so a call passes once anyone is signed in, while VK
        // checks the access token sent with each call.
        if (token == null) {
            throw new Failure(VKError.api(5, "User authorization failed"));
        }
        String fields = p.containsKey("fields") ? p.getString("fields") : "";
        int count = (int) p.getLong("count", Integer.MAX_VALUE);
        switch (method) {
            case "users.get": {
                JSONArray result = new JSONArray();
                String ids = p.containsKey("user_ids") ? p.getString("user_ids") : String.valueOf(playerId);
                for (String id : ids.split(",")) {
                    result.put(user(Long.parseLong(id.trim()), fields));
                }
                return result;
            }
            case "friends.get":
                // Friends always come back as user objects with names, unlike VK's friends.get,
                // which gives bare ids when no fields are asked for.
                return list(friends, fields, count);
            case "apps.getFriendsList": {
                boolean request = "request".equals(p.getString("type"));
                List<Long> ids = new ArrayList<>();
                for (long id : friends) {
                    if (appUsers.contains(id) == request) {
                        ids.add(id);
                    }
                }
                return list(ids, fields, count);
            }
            case "apps.sendRequest": {
                long to = p.getLong("user_id", 0);
                if (!friends.contains(to)) {
                    throw new Failure(VKError.api(15, "Access denied"));
                }
                JSONObject request = new JSONObject().put("id", appRequests.size() + 1).put("from_id", playerId)
                        .put("user_id", to).put("type", p.getString("type")).put("text", p.getString("text"))
                        .put("name", p.getString("name")).put("key", p.getString("key"));
                appRequests.add(request);
                return request.getInt("id");
            }
            case "wall.post": {
                long owner = p.getLong("owner_id", playerId);
                if (owner != playerId && (!friends.contains(owner) || users.get(owner).optInt("can_post") != 1)) {
                    throw new Failure(VKError.api(214, "Access to adding post denied: wall is closed"));
                }
                if (captchaKey != null) {
                    if (!(captchaSid.equals(p.getString("captcha_sid")) && captchaKey.equals(p.getString("captcha_key")))) {
                        VKError error = new VKError(14);
                        error.errorMessage = "Captcha needed";
                        error.captchaSid = captchaSid;
                        error.captchaImg = "http://127.0.0.1/vk/captcha.php?sid=" + captchaSid;
                        throw new Failure(error);
                    }
                    captchaKey = null;
                }
                JSONObject post = new JSONObject().put("id", posts.size() + 1).put("owner_id", owner)
                        .put("from_id", playerId).put("message", p.getString("message"))
                        .put("attachments", p.getString("attachments"));
                posts.add(post);
                return new JSONObject().put("post_id", post.getInt("id"));
            }
            case "groups.isMember":
                return members(p).contains(p.getLong("user_id", playerId)) ? 1 : 0;
            case "groups.join":
                members(p).add(playerId);
                return 1;
            default:
                throw new Failure(VKError.api(3, "Unknown method passed"));
        }
    }

    private static Set<Long> members(VKParameters p) {
        Set<Long> members = groupMembers.get(p.getString("group_id"));
        if (members == null) {
            members = new HashSet<>();
            groupMembers.put(p.getString("group_id"), members);
        }
        return members;
    }

    private static JSONObject list(List<Long> ids, String fields, int count) throws Exception {
        JSONArray items = new JSONArray();
        for (long id : ids) {
            if (items.length() < count) {
                items.put(user(id, fields));
            }
        }
        return new JSONObject().put("count", ids.size()).put("items", items);
    }

    private static JSONObject user(long id, String fields) throws Exception {
        JSONObject from = users.get(id);
        if (from == null) {
            throw new Failure(VKError.api(113, "Invalid user id"));
        }
        JSONObject result = new JSONObject().put("id", id).put("first_name", from.getString("first_name"))
                .put("last_name", from.getString("last_name"));
        for (String field : fields.split(",")) {
            String name = field.trim();
            if (from.has(name)) {
                result.put(name, from.get(name));
            }
        }
        return result;
    }
}

package com.talbevan.clicker.server;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talbevan.clicker.profile.ChatEntry;
import com.talbevan.clicker.util.Crypto;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's own HTTP server (a game's server, not rebuilt): a small server on
 * 127.0.0.1 that speaks the client's protocol with the project's codec (Crypto). It answers
 * check_state with the "supersonic" and "ancients" headers, accepts the state, device, install,
 * vk_error, supersonic and purchase reports and the user level, keeps the chat (cwc) and the top
 * list (cwl) in memory, and never confirms a purchase. Start: main([port]), default port 40444.
 */
public class GameServer {

    public static final int DEFAULT_PORT = 40444;

    private final HttpServer server;
    private final List<String> chat = new ArrayList<String>();
    private final Map<String, JsonValue> players = new LinkedHashMap<String, JsonValue>();
    private final Map<String, String> userLevels = new HashMap<String, String>();

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/clicker", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parseQuery(exchange);
                if (query.containsKey("check_state")) {
                    exchange.getResponseHeaders().add("supersonic", "1");
                    exchange.getResponseHeaders().add("ancients", "1");
                } else if (query.containsKey("attempt")) {
                    // a purchase check: the stand-in has no store to verify it with
                    exchange.getResponseHeaders().add("token", "0");
                }
                System.out.println("report " + query.keySet());
                answer(exchange, "");
            }
        });
        server.createContext("/clwrvk/userlevel", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = parseQuery(exchange);
                synchronized (userLevels) {
                    userLevels.put(query.get("uid"), query.get("lv"));
                }
                answer(exchange, "");
            }
        });
        server.createContext("/clwrtop/cwc", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonValue request = readData(exchange);
                answer(exchange, request == null ? "" : encrypt(chat(request)));
            }
        });
        server.createContext("/clwrtop/cwl", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonValue request = readData(exchange);
                answer(exchange, request == null ? "" : encrypt(top(request)));
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Keeps the message sent in "msg" under the next id and answers, as a JSON array of entry
     * strings, the last 50 messages after "lid".
     */
    private synchronized String chat(JsonValue request) {
        JsonValue msg = request.get("msg");
        if (msg != null) {
            ChatEntry entry = ChatEntry.fromJson(msg);
            entry.setId(chat.size() + 1);
            Json json = Crypto.createJson();
            json.setWriter(new StringWriter());
            json.writeObjectStart();
            entry.write(json, "msg");
            json.writeObjectEnd();
            chat.add(new JsonReader().parse(json.getWriter().getWriter().toString()).get("msg").toJson(OutputType.json));
        }
        long lastId = request.getLong("lid", -1L);
        JsonValue answer = new JsonValue(JsonValue.ValueType.array);
        for (int i = Math.max((int) Math.max(lastId, 0), chat.size() - 50); i < chat.size(); i++) {
            answer.addChild(new JsonValue(chat.get(i)));
        }
        return answer.toJson(OutputType.json);
    }

    /**
     * Keeps the player's nickname, world and level (a blank nickname keeps the stored one) and
     * answers the top 100 of the player's world by level, the player's place in it (0 when not
     * listed) and the stored record as "src".
     */
    private synchronized String top(JsonValue request) {
        String uuid = request.getString("uuid", "");
        JsonValue known = players.get(uuid);
        String nickname = request.getString("nickname", "");
        if (nickname.isEmpty() && known != null) {
            nickname = known.getString("nickname");
        }
        if (!uuid.isEmpty() && !nickname.isEmpty()) {
            JsonValue player = new JsonValue(JsonValue.ValueType.object);
            player.addChild("uuid", new JsonValue(uuid));
            player.addChild("nickname", new JsonValue(nickname));
            player.addChild("world", new JsonValue(request.getLong("world", 1)));
            player.addChild("level", new JsonValue(request.getLong("level", 1)));
            players.put(uuid, player);
        }
        long world = request.getLong("world", 1);
        List<JsonValue> ranking = new ArrayList<JsonValue>();
        for (JsonValue player : players.values()) {
            if (player.getLong("world") == world) {
                int i = 0;
                while (i < ranking.size() && ranking.get(i).getLong("level") >= player.getLong("level")) {
                    i++;
                }
                ranking.add(i, player);
            }
        }
        int rating = 0;
        JsonValue items = new JsonValue(JsonValue.ValueType.array);
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).getString("uuid").equals(uuid)) {
                rating = i + 1;
            }
            if (i < 100) {
                items.addChild(copy(ranking.get(i)));
            }
        }
        JsonValue answer = new JsonValue(JsonValue.ValueType.object);
        answer.addChild("rating", new JsonValue(rating));
        if (players.containsKey(uuid)) {
            answer.addChild("src", copy(players.get(uuid)));
        }
        answer.addChild("items", items);
        return answer.toJson(OutputType.json);
    }

    private static JsonValue copy(JsonValue value) {
        return new JsonReader().parse(value.toJson(OutputType.json));
    }

    private static Map<String, String> parseQuery(HttpExchange exchange) throws IOException {
        Map<String, String> result = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return result;
    }

    /**
     * The "dt" parameter decrypted and parsed, or null when it is missing or unreadable.
     */
    private static JsonValue readData(HttpExchange exchange) throws IOException {
        String data = parseQuery(exchange).get("dt");
        if (data == null) {
            return null;
        }
        try {
            return new JsonReader().parse(Crypto.decrypt(data));
        } catch (Exception e) {
            return null;
        }
    }

    private static String encrypt(String text) throws IOException {
        try {
            return Crypto.encrypt(text);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Game server stand-in on http://127.0.0.1:" + server.getPort());
    }
}

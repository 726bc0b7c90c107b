/*
 * Exchanges chat messages with the game server. sendMessage builds a JSON object from the last
 * seen id, the player's language and an optional outgoing message, and runs it through
 * Crypto.encrypt. It then sends it as the form parameter dt to the server path, handing the reply
 * to the caller's listener. That listener can pass the reply to parseMessages, which decrypts it
 * and turns a JSON array of JSON-encoded strings into ChatEntry objects. Player data comes from
 * the static PlayerProfile.
 */
package com.talbevan.clicker.profile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.talbevan.clicker.network.ServerClient;
import com.talbevan.clicker.util.Crypto;

import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChatClient {

    /**
     * Returns null when the body is empty, decryption or parsing throws, or the root is not an
     * array. Otherwise it returns a possibly empty list. Each array element is itself a JSON
     * string parsed a second time.
     */
    public static Array<ChatEntry> parseMessages(Net.HttpResponse httpResponse) {
        String response = httpResponse.getResultAsString();
        Array<ChatEntry> messages = null;
        if (response != null && !response.isEmpty()) {
            try {
                response = Crypto.decrypt(response);
                JsonReader reader = new JsonReader();
                JsonValue root = reader.parse(response);
                if (root != null && root.isArray()) {
                    messages = new Array<ChatEntry>(100);
                    for (JsonValue value : root) {
                        // Non-string elements are skipped silently, and an element that fails to
                        // parse is logged and skipped without losing the others.
                        if (value.isString()) {
                            try {
                                messages.add(ChatEntry.fromJson(reader.parse(value.asString())));
                            } catch (Throwable th) {
                                th.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        return messages;
    }

    /**
     * Returns null if writing fails. The lid and ln fields are always written, so a call with no
     * message still yields a valid request.
     */
    private static String buildChatJson(long lastId, String message) {
        try (StringWriter writer = new StringWriter(777)) {
            final Json json = Crypto.createJson();
            json.setWriter(writer);
            json.writeObjectStart();
            json.writeValue("lid", lastId);
            json.writeValue("ln", PlayerProfile.getLanguage());
            // A message is attached only when both the text and the player's nickname are
            // non-empty; otherwise only lid and ln go out. The entry's id is set to -1 before
            // writing.
            if (message != null && !message.isEmpty() && !PlayerProfile.getNickname().isEmpty()) {
                ChatEntry entry = new ChatEntry();
                entry.setId(-1L);
                entry.setLanguage(PlayerProfile.getLanguage());
                entry.setText(message);
                entry.setDate(new Date());
                entry.setSender(new Profile(PlayerProfile.getUuid(), PlayerProfile.getNickname()));
                entry.write(json, "msg");
            }
            json.writeObjectEnd();
            json.getWriter().flush();
            return writer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * If the JSON cannot be built or the request throws, nothing is sent and the listener is never
     * called, so a caller waiting on it gets no signal.
     */
    public static void sendMessage(long lastId, String message, Net.HttpResponseListener listener) {
        String data = buildChatJson(lastId, message);
        if (data != null) {
            try {
                data = Crypto.encrypt(data);
                Net.HttpRequest request = new Net.HttpRequest("GET");
                request.setUrl(ServerClient.serverHost + "/clwrtop/cwc");
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("dt", data);
                request.setContent(HttpParametersUtils.convertHttpParameters(parameters));
                Gdx.net.sendHttpRequest(request, listener);
            } catch (Throwable th) {
                th.printStackTrace();
                Gdx.app.error("Chat", "Error sending data.");
            }
        }
    }
}

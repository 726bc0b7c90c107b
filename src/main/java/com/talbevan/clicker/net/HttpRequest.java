/*
 * Serializes a game state or device info with libGDX Json and packs the JSON strings as
 * URL-encoded parameters into a GET request to a fixed URL. A new thread sends the request through
 * Gdx.net. Both public methods build the request the same way and share the static URL. Responses
 * are ignored, and failures or cancellations are only logged.
 */
package com.talbevan.clicker.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Json;
import com.talbevan.clicker.GameState;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    /**
     * This field is public and non-final, so other code can point all later requests at another
     * endpoint.
     */
    public static String URL = "http://203.0.113.10:40444/clicker";

    public static void sendGameState(GameState state, DeviceInfo deviceInfo) {
        Map<String, String> params = new HashMap<String, String>();

        Json json = new Json();
        params.put("state", json.toJson(state));
        // A null deviceInfo leaves out the device parameter, so only the state is sent.
        if (deviceInfo != null) {
            params.put("device", json.toJson(deviceInfo));
        }

        com.badlogic.gdx.Net.HttpRequest httpRequest = new com.badlogic.gdx.Net.HttpRequest("GET");
        httpRequest.setUrl(URL);
        httpRequest.setContent(HttpParametersUtils.convertHttpParameters(params));

        sendInThread(httpRequest);
    }

    public static void sendDeviceInfo(DeviceInfo deviceInfo) {
        Map<String, String> params = new HashMap<String, String>();

        Json json = new Json();
        params.put("device", json.toJson(deviceInfo));

        com.badlogic.gdx.Net.HttpRequest httpRequest = new com.badlogic.gdx.Net.HttpRequest("GET");
        httpRequest.setUrl(URL);
        httpRequest.setContent(HttpParametersUtils.convertHttpParameters(params));

        sendInThread(httpRequest);
    }

    /**
     * Each request starts its own thread and nothing waits for it, so callers return immediately.
     */
    private static void sendInThread(final com.badlogic.gdx.Net.HttpRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendRequest(request);
            }
        }).start();
    }

    private static void sendRequest(com.badlogic.gdx.Net.HttpRequest request) {
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.error("Clicker", "HttpRequest error");
            }

            @Override
            public void cancelled() {
                Gdx.app.log("Clicker", "cancelled");
            }
        });
    }
}

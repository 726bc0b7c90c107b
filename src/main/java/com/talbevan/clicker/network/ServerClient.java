/*
 * Sends game reports to the server through libGDX's Net API, and runs a repeating main request
 * that drives a pending purchase to an end. Each one-off sender packs JSON-serialized objects into
 * form parameters and fires a GET on a new thread, ignoring the reply. startMainRequest builds the
 * main request from ClickerGame.purchaseState and guards it with the requestInFlight flag.
 * mainListener then either reports the purchase and resets that state, or schedules a retry on
 * retryTimer that spends one of the state's coins per attempt. checkState separately asks the
 * server which optional features to enable, and applies the answer on the render thread.
 */
package com.talbevan.clicker.network;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.json.DeviceInfo;
import com.talbevan.clicker.logic.json.GameState;
import com.talbevan.clicker.logic.json.InstallReferrer;
import com.talbevan.clicker.logic.json.UpgradePurchase;
import com.talbevan.clicker.logic.json.VKStat;
import com.talbevan.clicker.logic.json.VkError;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class ServerClient {

    /**
     * Address of the game's server (the "clicker.server" property), by default this machine; the
     * chat and the top list use it too.
     */
    public static String serverHost = System.getProperty("clicker.server", "http://127.0.0.1:40444");
    /**
     * The main, check and most one-off requests go to serverUrl, and only sendUserLevel uses
     * levelUrl; both are computed once, when the class loads, from serverHost.
     */
    public static String serverUrl = serverHost + "/clicker";
    public static String levelUrl = serverHost + "/clwrvk/userlevel";
    /**
     * Kept static so the retry timer and failed() can resend the same request and cancelRequests
     * can cancel it; each startMainRequest call replaces it.
     */
    public static Net.HttpRequest mainRequest;
    /**
     * Built by the first checkState call and reused by every later check.
     */
    public static Net.HttpRequest checkRequest;

    /**
     * Set by startMainRequest and cleared by each outcome in mainListener, so no second main
     * request starts while one is pending.
     */
    private static AtomicBoolean requestInFlight = new AtomicBoolean(false);

    private static Net.HttpResponseListener mainListener = new Net.HttpResponseListener() {

        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            setRequestInFlight(false);
            // A token header equal to "1", with case ignored, accepts the purchase; any other
            // value or a missing header goes to the retry branch.
            if ("1".equalsIgnoreCase(httpResponse.getHeader("token"))) {
                // Reports the accepted purchase together with the current device info and global
                // game state; this is a one-off send whose reply is ignored.
                sendPurchase(new UpgradePurchase(
                        ClickerGame.purchaseState.getProductId(),
                        ClickerGame.purchaseState.getPrice(),
                        ClickerGame.purchaseState.getCurrency(),
                        ClickerGame.purchaseState.getPurchaseTime()), ClickerGame.deviceInfo, GameState.state);

                ClickerGame.purchaseState.reset();
                // The intro flags are changed through postRunnable so they are set on the render
                // thread rather than on the network callback thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        ClickerGame.showIntro = false;
                        ClickerGame.platform.setShowIntro(ClickerGame.showIntro);
                    }
                });
            } else {//check max attempts
                // With 12 coins left the attempt index is 15 - 12 = 3, so the retry waits 30 s;
                // with 4 left the index is 11 and it waits 600 s. The delay is fixed when the
                // retry is scheduled.
                retryTimer = new Timer();
                retryTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Coins are the remaining retry budget: each resend spends one, and when
                        // none remain the pending purchase is dropped.
                        if (ClickerGame.purchaseState.getCoins() > 0) {
                            ClickerGame.purchaseState.decrementCoins();
                            // The coin is spent even while the game is inactive, but then nothing
                            // is sent; because retries are only scheduled from this listener, the
                            // chain stops there.
                            if (ClickerGame.active.get()) {
                                // The content is rebuilt so that the attempt number and purchase
                                // fields reflect the state after the decrement.
                                mainRequest.setContent(buildStateParams());
                                Gdx.net.sendHttpRequest(mainRequest, mainListener);
                            }
                        } else {
                            // Once the budget is used up, the purchase stops being pending and its
                            // save request is cleared, which ends the retry chain.
                            ClickerGame.purchaseState.setPending(false);
                            ClickerGame.purchaseState.clearSaveRequest();
                        }
                    }
                }, retryDelay(15 - ClickerGame.purchaseState.getCoins()));
            }
        }

        @Override
        public void failed(Throwable throwable) {
            setRequestInFlight(false);
            try {
                // Waits 30 seconds on the thread that delivered the failure. It then resends the
                // same request with its old content, but only while the game is active.
                Thread.sleep(30000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (ClickerGame.active.get()) {
                Gdx.net.sendHttpRequest(mainRequest, mainListener);
            }
        }

        @Override
        public void cancelled() {
            // A cancelled main request, for example one cancelled through cancelRequests, ends the
            // chain without a retry.
            setRequestInFlight(false);
            Gdx.app.log("Clicker", "cancelled");
        }
    };

    /**
     * Timer for main-request retries; each scheduled retry replaces it with a new Timer.
     */
    public static Timer retryTimer =  new Timer();


    private static Net.HttpResponseListener checkListener = new Net.HttpResponseListener() {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            // Only the presence of each header matters and its value is never read; a missing
            // header disables that feature.
            final boolean supersonic = httpResponse.getHeader("supersonic") != null;
            final boolean ancients = httpResponse.getHeader("ancients") != null;
            // The settings are applied on the render thread, and SONIC_ENABLE is dispatched after
            // both are set so its listeners see the new values.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    ClickerGame.rewardController.setEnabled(supersonic);
                    AncientManager.setEnabled(ancients);
                    EventBus.dispatch(GameEvent.SONIC_ENABLE);
                }
            });
        }

        // A failed or cancelled check leaves the current feature settings as they are.
        @Override
        public void failed(Throwable throwable) {
        }

        @Override
        public void cancelled() {
        }
    };

    /**
     * Uses a new thread for each request, so callers never wait on the send call; replies go to
     * the listener in sendQuietly.
     */
    private static void sendAsync(final Net.HttpRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendQuietly(request);
            }
        }).start();
    }

    public static void sendInstallReferrer(InstallReferrer referrer) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("install", new Json().toJson(referrer));

        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(serverUrl);
        request.setContent(HttpParametersUtils.convertHttpParameters(m));

        sendAsync(request);
    }

    public static void sendDeviceInfo(DeviceInfo deviceInfo) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("device", new Json().toJson(deviceInfo));

        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(serverUrl);
        request.setContent(HttpParametersUtils.convertHttpParameters(m));

        sendAsync(request);
    }

    /**
     * The state is always sent. Device info is added only when non-null, and VK stats only when
     * non-null and either at least one post was counted or the user is logged in.
     */
    public static void sendGameState(GameState state, DeviceInfo deviceInfo, VKStat vkStat) {

        Map<String, String> m = new HashMap<String, String>();
        Json json = new Json();
        m.put("state", json.toJson(state));

        if (deviceInfo != null) {
            m.put("device", json.toJson(deviceInfo));
        }

        if (vkStat != null && (vkStat.postCount > 0 || vkStat.isLogin())) {
            m.put("vk_posts", json.toJson(vkStat));
        }

        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(serverUrl);
        request.setContent(HttpParametersUtils.convertHttpParameters(m));

        sendAsync(request);
    }

    /**
     * Unlike sendGameState, all three objects are serialized with no null checks.
     */
    public static void sendPurchase(UpgradePurchase p, DeviceInfo deviceInfo, GameState state) {

        Map<String, String> m = new HashMap<String, String>();
        Json json = new Json();
        m.put("purchase", json.toJson(p));
        m.put("device", json.toJson(deviceInfo));
        m.put("state", json.toJson(state));

        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(serverUrl);
        request.setContent(HttpParametersUtils.convertHttpParameters(m));

        sendAsync(request);
    }

    public static void sendVkError(VkError vkError) {
        Map<String, String> m = new HashMap<String, String>();
        // Only this sender sets the json output type, so the error is written as standard JSON;
        // the other senders use Json's default output.
        m.put("vk_error", new Json(JsonWriter.OutputType.json).toJson(vkError));

        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(serverUrl);
        request.setContent(HttpParametersUtils.convertHttpParameters(m));

        sendAsync(request);
    }

    /**
     * The string goes out as it is under the supersonic parameter, with no JSON encoding.
     */
    public static void sendSupersonic(String secret) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("supersonic", secret);

        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(serverUrl);
        request.setContent(HttpParametersUtils.convertHttpParameters(m));

        sendAsync(request);
    }

    /**
     * Goes to levelUrl rather than serverUrl, with the level written as a decimal string under lv.
     */
    public static void sendUserLevel(String uid, long lvl) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("uid", uid);
        m.put("lv", String.valueOf(lvl));

        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl(levelUrl);
        request.setContent(HttpParametersUtils.convertHttpParameters(m));

        sendAsync(request);
    }

    public static void setRequestInFlight(boolean value) {
        requestInFlight.set(value);
    }

    public static boolean isRequestInFlight() {
        return requestInFlight.get();
    }

    // later attempts wait longer before retrying
    private static long retryDelay(int retryIndex) {
        // Indexes below 5 wait 30 s, 5 to 9 wait 60 s, and 10 or more wait 10 minutes; for
        // example, index 7 gives 60000 ms.
        if (retryIndex < 5) {
            return 30000;
        } else if (retryIndex < 10) {
            return 60000;
        } else {
            return 600000;
        }
    }

    /**
     * Only the two shared requests can be cancelled, because one-off sends keep no reference to
     * their request.
     */
    public static void cancelRequests() {
        if (mainRequest != null) {
            Gdx.net.cancelHttpRequest(mainRequest);
        }
        if (checkRequest != null) {
            Gdx.net.cancelHttpRequest(checkRequest);
        }
    }

    public static void startMainRequest() {
        // Does nothing while a main request is pending. Otherwise it marks one as pending and
        // builds a fresh request from the current purchase state.
        if (!isRequestInFlight()) {
            setRequestInFlight(true);
            mainRequest = new Net.HttpRequest("GET");
            mainRequest.setUrl(serverUrl);
            mainRequest.setContent(buildStateParams());

            // Sent from a new thread so the caller returns at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Gdx.net.sendHttpRequest(mainRequest, mainListener);
                }
            }).start();
        }
    }

    private static void sendQuietly(Net.HttpRequest request) {
        // Replies are discarded, and failures and cancellations are only logged.
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

            }

            @Override
            public void failed(Throwable throwable) {
                Gdx.app.error("Clicker", "HttpRequest error");
            }

            @Override
            public void cancelled() {
                Gdx.app.log("Clicker", "cancelled");
            }
        });
    }

    public static void checkState() {
        // The request and its parameters are built on the first call only, so every later check
        // resends identical content.
        if (checkRequest == null) {
            checkRequest = new Net.HttpRequest("GET");
            checkRequest.setUrl(serverUrl);
            Map<String, String> m = new HashMap<String, String>();
            m.put("check_state", "");
            // Every check sends the fixed build number 74.
            m.put("build", Integer.toString(74));
            checkRequest.setContent(HttpParametersUtils.convertHttpParameters(m));
        }
        Gdx.net.sendHttpRequest(checkRequest, checkListener);
    }

    /**
     * Reads ClickerGame.purchaseState. attempt is 15 minus the coins left, so 15 coins give
     * attempt 0. token and order are sent only when a purchase id exists, and receipt only when a
     * signature exists. androidId and the current step, as type, are always added.
     */
    private static String buildStateParams() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("attempt", String.valueOf(15 - ClickerGame.purchaseState.getCoins()));
        if (ClickerGame.purchaseState.getPurchaseId() != null) {
            map.put("token", ClickerGame.purchaseState.getPurchaseId());
            map.put("order", ClickerGame.purchaseState.getPurchaseToken());
        }
        if (ClickerGame.purchaseState.getSignature() != null) {
            map.put("receipt", ClickerGame.purchaseState.getSignature());
        }
        map.put("androidId", ClickerGame.deviceInfo.getAndroidId());
        map.put("type", String.valueOf(ClickerGame.purchaseState.getStep()));
        return HttpParametersUtils.convertHttpParameters(map);
    }
}

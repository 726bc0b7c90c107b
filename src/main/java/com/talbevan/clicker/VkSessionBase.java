/*
 * Holds a VK session and the queue of actions sent through it, while subclasses build the
 * callbacks for login, session setup, startup, the default post and app calls. submitAction adds a
 * callback to the queue, enqueues the startup chain first when the session is not ready, and
 * always flushes. The session listens for VK_LOGIN itself, and ClickerGame.create also subscribes
 * it to CHANGE_MAX_GAME_LEVEL. Rewards are computed from the live game logic, and a group-join
 * reward paid once is recorded in GamePrefs under the user key.
 */
package com.talbevan.clicker;

import com.badlogic.gdx.Gdx;
import com.talbevan.clicker.callback.ActionQueue;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.callback.UserListCallback;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.json.VKStat;
import com.talbevan.clicker.network.ServerClient;
import com.talbevan.clicker.text.LocalizedText;
import com.talbevan.clicker.ui.PopupDialog;

public abstract class VkSessionBase implements GameEventListener {
    protected UserListListener friendsListener;
    public transient String wallPostText;
    public transient String wallPostLink;
    public transient String wallPostTitle;
    public final ActionQueue actionQueue = new ActionQueue();
    protected String firstName;
    protected String lastName;
    protected String avatarUrl;
    private boolean groupJoined = false;

    /**
     * Set by setWallPost; callers can read and reset it.
     */
    public transient boolean wallPostPending = false;

    /**
     * Reset on every resume of the game and by resetState; pause sends it with the game state.
     */
    public VKStat stats = new VKStat();


    public VkSessionBase() {
        EventBus.addListener(GameEvent.VK_LOGIN, this);
    }


    /**
     * Ten times the gold of the next level; for example, 500 gold becomes 5000.
     */
    public static BigNumber createGroupJoinReward() {
        return new BigNumber(ClickerGame.instance.logic.getNextLevelGold()).multiply(10.0);
    }

    public static BigNumber createInviteReward() {
        // At a maximum level divisible by 5, the cost of the level below is used, so max level 10
        // uses level 9 and max level 12 uses level 12. The cost is doubled, then DPS and maximum
        // gold are added.
        BigNumber result = new BigNumber(ClickerGame.instance.logic.costTable.getScaledCost(ClickerGame.instance.logic.getMaxLevel() % 5 == 0 ? ClickerGame.instance.logic.getMaxLevel() - 1 : ClickerGame.instance.logic.getMaxLevel()));
        result.multiply(2.0);
        result.add(ClickerGame.instance.logic.getDpsValue());
        result.add(ClickerGame.instance.logic.getMaxGold());
        return result;
    }

    public void sendWallPost(long receiverId, boolean isPrivate, ErrorListener errorListener) {
        Gdx.app.log("Clicker send wall post", "userId=" + receiverId + ", own=" + isPrivate + ", listener=" + errorListener);
        submitAction(buildWallPost(receiverId, isPrivate, errorListener));
    }

    protected abstract Callback buildWallPost(long receiverId, boolean isPrivate, ErrorListener errorListener);

    /**
     * The startup chain is enqueued ahead of the callback when the session is not ready. A null
     * callback still flushes whatever is already queued.
     */
    public void submitAction(Callback callback) {
        if (!isVkSessionReady()) {
            queueStartupActions();
        }
        if (callback != null) {
            actionQueue.add(callback);
        }
        actionQueue.flush();
    }

    public void sendInviteAndRequest(UserListCallback inviteCallback, UserListCallback requestCallback) {
        // The invite call is added without a flush; submitAction then adds the request and flushes
        // both.
        actionQueue.add(buildAppCall(inviteCallback, "invite"));
        submitAction(buildAppCall(requestCallback, "request"));
    }

    protected abstract Callback buildAppCall(UserListCallback callback, String action);

    @Override
    public void onEvent(GameEvent event) {
        // VK_LOGIN recalculates stats and refreshes the heroes only while a game with logic
        // exists. CHANGE_MAX_GAME_LEVEL reports the highest level under the same conditions as
        // reportUserLevel.
        switch (event) {
            case VK_LOGIN:
                if(ClickerGame.instance != null && ClickerGame.instance.logic != null) {
                    ClickerGame.instance.logic.recalcStats();
                    ClickerGame.instance.logic.notifyListeners(GameEvent2.HEROES);
                }
                break;
            case CHANGE_MAX_GAME_LEVEL:
                if(supportsWallPost() && isVkSessionReady() && getUserKey() != null)
                    ServerClient.sendUserLevel(getUserKey(), ClickerGame.getLogic().getHighestLevel());
                break;
        }
    }

    /**
     * Does nothing in this class, and the listener is never called here.
     */
    public void postOwnWall(ErrorListener listener) {

    }


    public void fetchFriends(UserListListener userListListener) {
        // Only stores the listener; nothing in this class calls it.
        this.friendsListener = userListListener;
    }

    /**
     * The title is left unchanged. The post-change event is dispatched before the capture request.
     */
    public void setWallPost(String postText, String link) {
        wallPostText = postText;
        wallPostLink = link;
        wallPostPending = true;
        EventBus.dispatch(GameEvent.VK_POST_CHANGE);
        EventBus.dispatch(GameEvent.VK_NEED_CAPTURE);
    }


    public void setWallPostPending(boolean pending) {
        this.wallPostPending = pending;
    }

    public boolean isWallPostPending() {
        return this.wallPostPending;
    }

    public void sendRequestApps(long receiverId, boolean own, ErrorListener completeListener) {
        // Marks an auto-save, so the next resume skips the start popup and keeps cloud save off.
        ClickerGame.needsAutoSave = true;
        Gdx.app.log("Clicker send request apps", "userId=" + receiverId);
        submitAction(buildAppCall(receiverId, own, "request", completeListener));
    }

    protected abstract Callback buildAppCall(long userId, boolean own, String appRequest, ErrorListener completeListener);

    public void fetchOwnUser(UserListListener userListListener) {
    }


    public void setGroupJoined(boolean joined) {
        this.groupJoined = joined;
        EventBus.dispatch(GameEvent.VK_GROUP_JOIN);
    }

    public abstract boolean isVkSessionReady();

    public String getFirstName() {
        return this.firstName;
    }


    public void sendInviteApps(long receiverId, boolean own, ErrorListener completeListener) {
        ClickerGame.needsAutoSave = true;
        Gdx.app.log("Clicker send invite apps", "userId=" + receiverId);
        submitAction(buildAppCall(receiverId, own, "invite", completeListener));
    }

    public String getLastName() {
        return lastName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * False in this class; it gates the VK start screen in create and every level report.
     */
    public boolean supportsWallPost() {
        return false;
    }

    protected void queueStartupActions() {
        ClickerGame.needsAutoSave = true;
        actionQueue.enqueue(createLoginActions());
        actionQueue.enqueue(createSessionActions());
        actionQueue.enqueue(createStartupActions());

    }


    /**
     * Dispatching VK_LOGIN makes listeners, this one included, recalculate the heroes for the
     * signed-out state.
     */
    public void resetSession() {
        this.groupJoined = false;
        this.firstName = null;
        this.lastName = null;
        this.avatarUrl = null;
        EventBus.dispatch(GameEvent.VK_LOGIN);
        EventBus.dispatch(GameEvent.VK_GROUP_JOIN);
    }

    public void sendDefaultPost() {
        submitAction(createDefaultAction());
    }


    public void resetState() {
        actionQueue.clear();
        stats.reset();
    }

    public boolean isGroupJoined() {
        return this.groupJoined;
    }

    public void deleteLocalCache() {
        Gdx.files.local("vk").deleteDirectory();
        ClickerGame.imageLoader.release();
    }

    protected void showGroupJoinReward() {
        // Runs on the render thread, so the reward is computed when the dialog opens rather than
        // when it was requested; the gold is granted, recorded and flushed only on confirm.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final BigNumber reward = VkSessionBase.createGroupJoinReward();
                PopupDialog.show(LocalizedText.CONGRATULATION.toString(), LocalizedText.getText("vkGroupJoinSuccess"), reward.getText(), new Callback() {
                    @Override
                    public void call() {
                        ClickerGame.instance.logic.addGold(reward);
                        GamePrefs.setState(VkSessionBase.this.getUserKey(), reward);
                        GamePrefs.flush();
                        SoundEffect.GOLD.play();
                    }
                });
            }
        });
    }

    public boolean canClaimGroupReward() {
        return isVkSessionReady() && !isGroupJoined() && getUserKey() != null;
    }

    public boolean isGroupRewardReady() {
        // A stored reward whose mantissa is zero counts as not yet paid for this user key.
        return isVkSessionReady() && isGroupJoined() && GamePrefs.getState(getUserKey()).getMantissa() == 0.0;
    }

    public abstract String getUserKey();

    protected abstract Callback createStartupActions();

    protected abstract Callback createSessionActions();

    protected abstract Callback createLoginActions();

    protected abstract Callback createDefaultAction();

    public void reportUserLevel() {
        if(supportsWallPost() && isVkSessionReady() && getUserKey() != null)
            ServerClient.sendUserLevel(getUserKey(), ClickerGame.getLogic().getHighestLevel());
    }
}

/*
 * Keeps the player's VK friend roster, lets the player mark friends for wall posts, and sends
 * those posts one at a time. getFriends fills list and map from the session's own-user and friends
 * callbacks. select and selectFirstFriends mark users as SELECT, wallPost moves them into the post
 * queue, and sendNext sends the head of that queue. postRequestListener's callbacks then remove or
 * keep the head and call sendNext again until the queue empties. A successful post adds gold and
 * calls the static save, which encodes the ancients meta's instance to a local file; load decodes
 * it back and rebuilds map.
 */
package com.talbevan.clicker.logic.json;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ErrorListener;
import com.talbevan.clicker.ErrorType2;
import com.talbevan.clicker.UserListListener;
import com.talbevan.clicker.VkSessionBase;
import com.talbevan.clicker.VkUserState;
import com.talbevan.clicker.storage.GameStateCodec;
import com.talbevan.clicker.network.ServerClient;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroManager;
import com.talbevan.clicker.text.LocalizedText;

import java.util.Comparator;
import java.util.List;

public class Friends {

    /**
     * Device id stamped by save and compared, ignoring case, by load; a saved file whose id
     * differs from the current device's is not applied.
     */
    String androidId = "";

    /**
     * 24 hours in milliseconds: the gap checkUser requires since a friend's last invite.
     */
    public static final long POST_DELAY = 24 * 60 * 60 * 1000;

    /**
     * 6 hours in milliseconds: the same gap for the player's own entry, the one whose id equals
     * ownId.
     */
    public static final long OWN_POST_DELAY = 6 * 60 * 60 * 1000;

    /**
     * vk and logic are transient, so they are not encoded; after decoding, load sets them through
     * setVk and setLogic.
     */
    transient VkSessionBase vk;

    transient GameLogic logic;

    /**
     * сколько первых друзей выбрать при старте
     */
    public static int FIRST_SELECT_COUNT = 10;

    /**
     * Id of the player's own entry; 0 until the fetchOwnUser callback sets it or a saved file
     * supplies it. sort, checkUser, sendNext and the error report all compare against it.
     */
    public long ownId = 0;

    /**
     * Roster in display order; map indexes the same objects by id, so adding or removing a user
     * must touch both, as onUserCloseWall does.
     */
    public Array<UserVK> list = new Array<UserVK>();

    public transient ArrayMap<Long, UserVK> map = new ArrayMap<Long, UserVK>();

    /**
     * Queue size when mark last ran, which serves as the batch total while send counts successes.
     */
    public int postCount = 0;

    /**
     * Ids waiting for a wall post, head first; every id must be present in map, because the
     * handlers call map.get on the head and use the result without a null check.
     */
    private Array<Long> post = new Array<Long>();

    /**
     * Successful posts in the current batch: mark resets it to 0 and onUserGetPost increments it.
     */
    public int send = 0;
    /**
     * Successful posts to users whose isNew was true; haveUpgrades and decUpgrade treat it as a
     * stock of pending upgrades, and clear zeroes it.
     */
    public int invitesNewFriends = 0;

    /**
     * Levels of the two hero types saved with this data; load pushes both into the ancients meta.
     */
    public int heroLevel = 0;

    public int heroLevel1 = 0;

    /**
     * Leaves vk and logic null; load sets them with setVk and setLogic after decoding.
     */
    public Friends() {

    }

    public Friends(VkSessionBase vk, GameLogic logic) {
        this.vk = vk;
        this.logic = logic;
    }

    public void setLogic(GameLogic logic) {
        this.logic = logic;
    }

    public void setVk(VkSessionBase vk) {
        this.vk = vk;
    }

    /**
     * Fetches only when the list is empty. The own user arrives through fetchOwnUser and friends
     * through fetchFriends. ownId comes only from the fetchOwnUser callback.
     */
    public void getFriends() {
        // A non-empty list, such as one restored by load, means nothing is fetched again.
        if (list.size == 0) {
            EventBus.dispatch(GameEvent.WAIT_FRIENDS_START);

            vk.fetchOwnUser(new UserListListener() {
                @Override
                public void onComplete(UserVK user) {
                    // The own entry is relabelled with the localized my-wall text and stamped as
                    // just invited, so checkUser skips it until OWN_POST_DELAY has passed.
                    user.firstName = LocalizedText.MY_WALL.toString();
                    user.lastName = "";
                    user.setLastInvite(System.currentTimeMillis());

                    list.add(user);
                    map.put(user.getId(), user);
                    ownId = user.getId();
                    vk.stats.setVkUserId(user.getId());
                }
            });

            // Nothing here orders the two callbacks, so where the own entry lands in list depends
            // on when each completes; sort later moves it to the front.
            vk.fetchFriends(new UserListListener() {
                @Override
                public void onComplete(List<UserVK> userList) {
                    for (UserVK user : userList) {
                        list.add(user);
                        map.put(user.getId(), user);
                    }

                    // Preselects up to FIRST_SELECT_COUNT eligible users before the wait indicator
                    // is dismissed.
                    selectFirstFriends();

                    EventBus.dispatch(GameEvent.WAIT_FRIENDS_STOP);
                }
            });
        }
    }

    /**
     * A missing file, or any exception while decoding or wiring the result, falls back to
     * startNewHero; a file from another device returns without doing either.
     */
    public static void load() {
        try {
            FileHandle handle = Gdx.files.local("f");
            if (!handle.exists()) {
                startNewHero();
                return;
            }

            Friends friends = GameStateCodec.decode(Friends.class, handle.readString());
            // saved friends of another device are ignored
            if (!friends.androidId.equalsIgnoreCase(ClickerGame.deviceInfo.getAndroidId())) {
                return;
            }

            ClickerGame.vkManager.stats.setVkUserId(friends.ownId);

            friends.sort();
            friends.setVk(ClickerGame.vkManager);
            friends.setLogic(ClickerGame.instance.logic);

            // map is transient, so it is rebuilt from list; if two users share an id, the later
            // one ends up in map.
            for (UserVK user : friends.list) {
                friends.map.put(user.getId(), user);
            }

            ClickerGame.instance.logic.getAncientsMeta().friends = friends;
            ClickerGame.instance.logic.getAncientsMeta().setHeroLevel(0, friends.getHeroLevel());
            ClickerGame.instance.logic.getAncientsMeta().setHeroLevel(1, friends.getHeroLevel1());

            // Resumes a queue that was saved mid-batch; with an empty queue it instead preselects
            // friends and dispatches VK_ON_END_POST.
            ClickerGame.instance.logic.getAncientsMeta().friends.sendNext();
        } catch (Exception e) {
            startNewHero();
        }
    }

    /**
     * Stamps the current device id before encoding so that load accepts the file only on this
     * device; the write replaces the file, and a failure is only printed.
     */
    public static void save() {
        ClickerGame.instance.logic.getAncientsMeta().friends.androidId = ClickerGame.deviceInfo.getAndroidId();

        FileHandle handle = Gdx.files.local("f");
        try {
            handle.writeString(GameStateCodec.encode(ClickerGame.instance.logic.getAncientsMeta().friends), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the hero manager with a fresh one and announces a hero level change.
     */
    private static void startNewHero() {
        ClickerGame.instance.logic.heroManager = new HeroManager(ClickerGame.vkManager, ClickerGame.instance.logic);

        EventBus.dispatch(GameEvent.VK_HERO_CHANGE_LEVEL);
    }

    /**
     * Empties list and the post queue and zeroes invitesNewFriends; the other fields keep their
     * values.
     */
    public void clear() {
        list.clear();
        post.clear();
        invitesNewFriends = 0;
    }

    public void sort() {
        list.sort(new Comparator<UserVK>() {
            @Override
            public int compare(UserVK user1, UserVK user2) {

                // Puts the own entry first, then new users before the rest. Users of the same kind
                // compare equal, so the sort keeps their saved order.
                if (user1.id == ownId || user1.isNew() && !user2.isNew() && user2.id != ownId) {
                    return -1;
                }
                if (user2.id == ownId || user2.isNew() && !user1.isNew()) {
                    return 1;
                }

                return 0;
            }
        });
    }

    public UserVK get(int i) {
        return list.get(i);
    }

    /**
     * Moves every SELECT user into the queue as POST, then sends the head.
     */
    public void wallPost() {
        mark();
        sendNext();
    }

    /**
     * Abandons the batch: every queued user goes back to NONE and the queue empties, while send
     * and postCount keep their values.
     */
    public void stopSend() {
        for (Long id : post) {
            map.get(id).setState(VkUserState.NONE);
        }

        post.clear();
    }

    /**
     * Converts SELECT users to POST in list order, so posting follows the sorted order.
     */
    private void mark() {
        for (UserVK user : list) {
            if (user.getState() == VkUserState.SELECT) {
                user.setState(VkUserState.POST);
                post.add(user.getId());
            }

            postCount = post.size;
            send = 0;
        }
    }

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public int getInvitesNewFriends() {
        return invitesNewFriends;
    }

    public boolean isPosting() {
        return post.size > 0;
    }

    /**
     * Drives the send loop: each callback either removes the head and calls sendNext again, or
     * stops the batch.
     */
    private transient ErrorListener postRequestListener = new ErrorListener() {
        @Override
        public void onComplete() {
            onUserGetPost();
            sendNext();
        }

        @Override
        public void onError(ErrorType2 type, String description) {
            // A rate-limit error blocks the calling thread for one second and then resends the
            // same head, which is still in the queue.
            if (type == ErrorType2.MANY_REQUESTS_PER_SECONDS) {
                try {
                    Thread.sleep(1000);
                    sendNext();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return;
            }

            // Too many messages ends the batch, reselects the first eligible friends and
            // dispatches VK_ERROR, without reporting to the server.
            if (type == ErrorType2.MANY_MESSAGES) {
                stopSend();
                ClickerGame.instance.logic.getAncientsMeta().friends.selectFirstFriends();

                EventBus.dispatch(GameEvent.VK_ERROR);
                return;
            }

            // A closed wall removes that user from list, map and queue, then moves on to the next
            // user.
            if (type == ErrorType2.WALL_CLOSED) {
                onUserCloseWall();
                sendNext();
                return;
            }

            // Any other error is reported to the server with the device id, own id and
            // description, then handled like the too-many-messages case.
            ServerClient.sendVkError(new VkError(ClickerGame.deviceInfo.androidId, ownId, description));
            stopSend();
            ClickerGame.instance.logic.getAncientsMeta().friends.selectFirstFriends();

            EventBus.dispatch(GameEvent.VK_ERROR);
        }

        @Override
        public void onCaptcha(String url, String sid) {

        }
    };

    private void onUserErrorPost() {
        if (post.size > 0) {
            UserVK user = map.get(post.first());
            user.setState(VkUserState.NONE);
            post.removeIndex(0);

            EventBus.dispatch(GameEvent.VK_POST_CHANGE);
        }
    }

    /**
     * Success path for the head user: counts it, stamps lastInvite so checkUser skips it for the
     * delay, awards goldForInvite and saves at once, so the reward and timestamp are on disk
     * before the next post.
     */
    private void onUserGetPost() {
        if (post.size > 0) {
            UserVK user = map.get(post.first());
            if (user.isNew()) invitesNewFriends++;
            vk.stats.incPostCount(user.getId(), user.isNew());
            send++;
            user.setState(VkUserState.NONE);
            user.setLastInvite(System.currentTimeMillis());
            post.removeIndex(0);

            EventBus.dispatch(GameEvent.VK_POST_CHANGE);

            logic.addGold(goldForInvite());
            save();
        }
    }

    private void onUserCloseWall() {
        if (post.size > 0) {
            UserVK user = map.get(post.first());
            user.setState(VkUserState.NONE);
            list.removeValue(user, true);
            map.removeKey(post.first());
            post.removeIndex(0);

            EventBus.dispatch(GameEvent.VK_POST_CHANGE);
        }
    }

    /**
     * True when the last invite is at least the delay old; null gives false. Example: a friend
     * invited 20 hours ago fails the 24-hour POST_DELAY, while the own entry at the same age
     * passes the 6-hour OWN_POST_DELAY.
     */
    public boolean checkUser(UserVK user) {
        if (user == null) return false;
        return user.lastInvite <= System.currentTimeMillis() - (user.getId() == ownId ? OWN_POST_DELAY : POST_DELAY);
    }

    /**
     * Sends only the head; the listener's callbacks call back here, so each request is issued
     * after the previous one has answered. An empty queue ends the batch.
     */
    public void sendNext() {
        if (post.size > 0) {
            UserVK user = map.get(post.first());
            vk.sendWallPost(user.getId(), user.getId() == ownId, postRequestListener);

            return;
        }

        selectFirstFriends();

        EventBus.dispatch(GameEvent.VK_ON_END_POST);
    }

    /**
     * Scaled cost at the max level, looked up one level lower when the max level is a multiple of
     * 5, then doubled, plus the DPS value and the max gold. Example: max level 10 looks up level
     * 9, and max level 11 looks up level 11.
     */
    public BigNumber goldForInvite() {
        BigNumber gold = new BigNumber(this.logic.costTable.getScaledCost(
                this.logic.getMaxLevel() % 5 == 0 ? this.logic.getMaxLevel() - 1 : this.logic.getMaxLevel()));

        gold.multiply(2);
        gold.add(this.logic.getDpsValue());
        gold.add(this.logic.getMaxGold());

        return gold;
    }

    /**
     * Unknown ids are ignored, and then no event is dispatched.
     */
    public void select(long id, boolean selected) {
        if (map.containsKey(id)) {
            UserVK user = map.get(id);
            user.setState(selected ? VkUserState.SELECT : VkUserState.NONE);

            EventBus.dispatch(GameEvent.VK_SELECT_FRIEND);
        }
    }

    /**
     * Selects, in list order, up to FIRST_SELECT_COUNT users that pass checkUser; users that fail
     * the check keep whatever state they had.
     */
    public void selectFirstFriends() {
        int i = 0;
        for (UserVK user : list) {
            if (!checkUser(user)) continue;

            user.setState(VkUserState.SELECT);
            i++;
            if (i >= FIRST_SELECT_COUNT) break;
        }
    }

    public boolean haveUpgrades() {
        return invitesNewFriends > 0;
    }

    /**
     * Never lets the counter go below zero.
     */
    public void decUpgrade() {
        if (invitesNewFriends > 0) invitesNewFriends--;
    }

    public int getHeroLevel() {
        return heroLevel;
    }

    /**
     * Type 0 sets heroLevel; any other type sets heroLevel1.
     */
    public void setHeroLevel(int type, int heroLevel) {
        if (type == 0) {
            this.heroLevel = heroLevel;
        } else {
            this.heroLevel1 = heroLevel;
        }
    }

    public int getHeroLevel1() {
        return heroLevel1;
    }

    /**
     * Counts only SELECT users, so users already queued as POST are not included.
     */
    public int getSelectedCount() {
        int c = 0;
        for (UserVK user : list) {
            if (user.getState() == VkUserState.SELECT) c++;
        }

        return c;
    }
}

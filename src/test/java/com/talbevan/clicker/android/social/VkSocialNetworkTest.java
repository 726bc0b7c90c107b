/*
 * Exercises the VkSocialNetwork that the Android launch installs as ClickerGame.vkManager, against
 * VKStandIn, whose static users, group members, posts, app requests, captcha key and request rate
 * each test sets and reads back. setUp resets VKStandIn, the event bus and the preferences,
 * launches the activity and gives the game a fresh GameLogic; tearDown logs out and deletes the
 * local files f and inv. A login goes through the launcher: a submitted action starts VK's login
 * activity, whose intent comes back as a successful result. idle then runs the main looper and the
 * game's runnables until the chained VK requests settle.
 */
package com.talbevan.clicker.android.social;

import static com.talbevan.clicker.Headless.find;
import static com.talbevan.clicker.Headless.idle;
import static com.talbevan.clicker.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.sun.net.httpserver.HttpServer;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ErrorListener;
import com.talbevan.clicker.ErrorType2;
import com.talbevan.clicker.FriendsManager;
import com.talbevan.clicker.Headless;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.android.AndroidLauncher;
import com.talbevan.clicker.android.InstallReceiver;
import com.talbevan.clicker.invite.BaseScreen;
import com.talbevan.clicker.invite.InviteScreen;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroManager;
import com.talbevan.clicker.logic.json.Friends;
import com.talbevan.clicker.logic.json.UserVK;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.ui.CaptchaPanel;
import com.talbevan.clicker.ui.DownButton;
import com.talbevan.clicker.ui.FriendCard;
import com.talbevan.clicker.ui.PopupDialog;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/** The VK jobs, through the VkSocialNetwork the Android start creates, against the VK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VkSocialNetworkTest {
    private AndroidLauncher launcher;
    private VkSocialNetwork vk;
    private GameLogic logic;

    @Before
    public void setUp() {
        Headless.start();
        Gdx.app.getPreferences("Clicker Wars").clear();
        EventBus.reset();
        VKStandIn.reset();
        launch();
    }

    @After
    public void tearDown() {
        VKSdk.logout();
        Gdx.files.local("f").delete();
        Gdx.files.local("inv").delete();
    }

    private void launch() {
        launcher = Headless.launch();
        vk = (VkSocialNetwork) ClickerGame.vkManager;
        // Chained assignment: the game and this test share one new GameLogic, so gold and friends
        // changed by the VK jobs are what the assertions read.
        logic = ClickerGame.instance.logic = new GameLogic();
    }

    /** The player signs in on VK's screen, whose result comes back to the launcher. */
    private void signIn() {
        Intent login = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // The login intent goes back to the launcher as its own result data with RESULT_OK; idle
        // then runs the session setup that follows.
        shadowOf(launcher).receiveResult(login, Activity.RESULT_OK, login);
        idle();
    }

    private void logIn() {
        // A null action still needs a session, so this only triggers the login that signIn
        // completes.
        vk.submitAction(null);
        signIn();
    }

    private Friends loadFriends() {
        // getFriends only starts the request; idle runs it and its callbacks before the list is
        // read.
        Friends friends = logic.getAncientsMeta().friends;
        friends.getFriends();
        idle();
        return friends;
    }

    /**
     * Records each ErrorListener callback as one word (done, the error type's name, or captcha),
     * so a test can compare the whole sequence as a string.
     */
    private static class Outcome implements ErrorListener {
        final List<String> seen = new ArrayList<String>();

        public void onComplete() {
            seen.add("done");
        }

        public void onError(ErrorType2 type, String message) {
            seen.add(type.name());
        }

        public void onCaptcha(String sid, String imageUrl) {
            seen.add("captcha");
        }
    }

    @Test
    public void logsInKeepsTheSessionAndLogsOut() {
        logIn();
        assertTrue(vk.isVkSessionReady());
        assertEquals("Алексей", vk.getFirstName());
        assertEquals("Смирнов", vk.getLastName());

        // A new launch in the same process wakes the stored session, and after idle the profile
        // name is back without a new login.
        launch();
        idle();
        assertEquals("Алексей", vk.getFirstName());

        // resetSession clears the profile and the stored session: the SDK can no longer wake it
        // up.
        vk.resetSession();
        assertFalse(vk.isVkSessionReady());
        assertNull(vk.getFirstName());
        assertFalse(VKSdk.wakeUpSession(launcher));
    }

    @Test
    public void submittedTaskRunsAfterLoginGroupCheckAndProfile() {
        // Adds the player to the group the game checks, so isGroupJoined reads true inside the
        // task.
        VKStandIn.groupMembers.get("83543690").add(VKStandIn.playerId);
        final List<Object> seen = new ArrayList<Object>();
        Callback task = new Callback() {
            @Override
            public void call() {
                seen.add(vk.isVkSessionReady());
                seen.add(vk.isGroupJoined());
                seen.add(vk.getFirstName());
            }
        };
        vk.submitAction(task);
        // With no session the task is held, not run; it runs only after sign-in, once the session,
        // the group check and the profile are all done.
        assertTrue(seen.isEmpty());
        signIn();
        assertEquals("[true, true, Алексей]", seen.toString());

        // a restored session: the profile, then the group check, then the task
        seen.clear();
        launch();
        vk.submitAction(task);
        idle();
        assertEquals("[true, true, Алексей]", seen.toString());
    }

    @Test
    public void friendsAreInvitedAndRequestedOnceADay() throws Exception {
        logIn();
        FriendsManager friends = new FriendsManager();
        // Both results go to the same manager, so invite and request candidates land in one list;
        // the expected string has the invite entries before the request entries.
        vk.sendInviteAndRequest(friends::addUsers, friends::addUsers);
        idle();
        StringBuilder listed = new StringBuilder();
        for (UserVK user : friends.getUsers()) {
            listed.append(user.getId()).append(user.getAppsType()).append(' ');
        }
        assertEquals("3invite 4invite 5invite 2request 6request ", listed.toString());

        Outcome outcome = new Outcome();
        // One invite to 3 and one request to 2, each ending in done; recordInvite then marks both
        // friends as handled for the day.
        vk.sendInviteApps(3, false, outcome);
        vk.sendRequestApps(2, false, outcome);
        idle();
        friends.recordInvite(3);
        friends.recordInvite(2);
        assertEquals("[done, done]", outcome.seen.toString());
        // The app requests are kept in the order sent: the invite to 3 first, then the request to
        // 2.
        assertEquals(3, VKStandIn.appRequests.get(0).getLong("user_id"));
        assertEquals("invite", VKStandIn.appRequests.get(0).getString("type"));
        assertEquals(2, VKStandIn.appRequests.get(1).getLong("user_id"));
        assertEquals("request", VKStandIn.appRequests.get(1).getString("type"));

        FriendsManager later = new FriendsManager();
        vk.sendInviteAndRequest(later::addUsers, later::addUsers);
        idle();
        for (UserVK user : later.getUsers()) {
            // Listed again on the same day, every friend except 2 and 3 can still be invited.
            assertEquals("user " + user.getId(), user.getId() != 2 && user.getId() != 3, user.canInvite());
        }
    }

    /** The player types the answer into the invite screen's captcha panel and taps continue. */
    private void answerCaptcha(String answer) {
        InviteScreen screen = (InviteScreen) ScreenManager.getCurrentScreen();
        // Fails if the shown screen is not the game's newest invite screen, where the captcha
        // panel must appear.
        assertSame("the newest invite screen is shown", ClickerGame.instance.inviteScreen, screen);
        CaptchaPanel panel = find(screen.getStage().getRoot(), CaptchaPanel.class);
        assertTrue(panel.isVisible());
        // Types into the panel's first TextField; DownButton is the continue tap, and idle sends
        // the answer along with any posts that retry.
        find(panel, TextField.class).setText(answer);
        tap(find(screen.getStage().getRoot(), DownButton.class));
        idle();
    }

    /** As the friends screen's invite button: the invite screen comes up and the posts start. */
    private void invite(Friends friends) {
        // Shown before the posts start, as the invite button does, so a captcha raised by a post
        // finds the invite screen current.
        ScreenManager.showInviteScreen();
        friends.wallPost();
        idle();
    }

    @Test
    public void captchasOnTheInviteScreenAreAnsweredUntilEveryChosenFriendIsPaid() throws Exception {
        // The captcha panel lives on a real invite screen, so the game is run to the level screen
        // and its own logic is used.
        Headless.run(ClickerGame.instance);
        logic = ClickerGame.instance.logic;
        logIn();
        Friends friends = loadFriends();
        // Five friends are listed and four selected; unselecting 4 and 6 leaves 2 and 3 for the
        // first round.
        assertEquals(5, friends.list.size);
        assertEquals(4, friends.getSelectedCount());
        friends.select(4, false);
        friends.select(6, false);
        BigNumber before = new BigNumber(logic.getGold());

        VKStandIn.askCaptcha();
        invite(friends);
        assertEquals(0, VKStandIn.posts.size());
        // A wrong answer keeps the panel visible (the next answerCaptcha asserts it), and nothing
        // is posted until the right key is typed.
        answerCaptcha("wrong");
        answerCaptcha(VKStandIn.captchaKey);
        assertFalse(vk.isWallPostPending());
        // getSend is 2, one for each of friends 2 and 3, and the posts raised the gold.
        assertEquals(2, friends.getSend());
        assertTrue(logic.getGold().isGreaterThan(before));

        // a later post in the same session asks again
        before = new BigNumber(logic.getGold());
        friends.select(4, true);
        friends.select(6, true);
        VKStandIn.askCaptcha();
        invite(friends);
        answerCaptcha(VKStandIn.captchaKey);
        assertFalse(find(ScreenManager.getStage().getRoot(), CaptchaPanel.class).isVisible());
        // Four posts in all, in the order 2, 3, 4, 6: the second round posted only to 4 and 6, not
        // to 2 and 3 again, and getSend is again 2.
        assertEquals(4, VKStandIn.posts.size());
        long[] owners = {2, 3, 4, 6};
        for (int i = 0; i < owners.length; i++) {
            assertEquals(owners[i], VKStandIn.posts.get(i).getLong("owner_id"));
        }
        assertEquals(2, friends.getSend());
        assertTrue(logic.getGold().isGreaterThan(before));
    }

    @Test
    public void wallPostsWaitOutTooManyRequestsAndDropAClosedWall() throws Exception {
        logIn();
        Friends friends = loadFriends();
        friends.select(4, false);
        friends.select(6, false);
        // Friend 3's wall is closed, and only two requests a second are allowed, so the posts run
        // into the rate limit.
        VKStandIn.users.get(3L).put("can_post", 0);
        VKStandIn.requestsPerSecond = 2;

        friends.wallPost();
        idle();
        assertEquals(1, VKStandIn.posts.size());
        assertEquals(2, VKStandIn.posts.get(0).getLong("owner_id"));
        // Only friend 2's post lands; 3 is dropped from the map, and posting has ended instead of
        // waiting.
        assertFalse(friends.map.containsKey(3L));
        assertFalse(friends.isPosting());
    }

    @Test
    public void joiningTheGroupPaysItsRewardOnce() {
        // Real assets and fonts, and a BaseScreen on a stage with a mocked Batch, let the reward
        // popup be built and found without any drawing.
        Assets.load();
        Assets.manager.finishLoading();
        Assets.loadRegions();
        Assets.loadFonts();
        ClickerGame.fontScale = 1;
        Stage stage = new Stage(new ScreenViewport(), mock(Batch.class));
        ClickerGame.instance.setScreen(new BaseScreen(stage));
        logIn();
        assertTrue(vk.canClaimGroupReward());
        // The post joins the group first; the task then sees isGroupJoined true and must call
        // actionQueue.next itself for the queue to go on.
        vk.sendDefaultPost();
        final List<Boolean> joinedBefore = new ArrayList<Boolean>();
        vk.submitAction(new Callback() {
            @Override
            public void call() {
                joinedBefore.add(vk.isGroupJoined());
                vk.actionQueue.next();
            }
        });
        idle();
        assertEquals("the next task waits for the join", "[true]", joinedBefore.toString());
        assertTrue(vk.isGroupJoined());
        assertTrue(VKStandIn.groupMembers.get("83543690").contains(VKStandIn.playerId));

        BigNumber before = new BigNumber(logic.getGold());
        // The popup is the newest actor on the stage; a touchDown on its first ClickListener
        // collects the gold.
        PopupDialog popup = (PopupDialog) stage.getActors().peek();
        ((ClickListener) popup.getListeners().first()).touchDown(new InputEvent(), 0, 0, 0, 0);
        assertTrue(logic.getGold().isGreaterThan(before));
        assertFalse(vk.isGroupRewardReady());
        vk.sendDefaultPost();
        idle();
        // Once the reward is paid, another default post shows no popup, and the collected one is
        // gone, leaving the stage empty.
        assertEquals(0, stage.getActors().size);
    }

    @Test
    public void hiringAVkHeroRaisesItAndFetchesFriendsToInvite() {
        logIn();
        HeroManager heroes = logic.getAncientsMeta();
        // Hiring the VK hero starts a friends request; after idle the hero is at level 1 with a
        // 1.05 multiplier and five friends are listed.
        heroes.selectHero(0);
        idle();
        assertEquals(1, heroes.getHeroLevel(0));
        assertEquals(1.05, heroes.getHeroMultiplier(0), 1e-9);
        assertEquals(5, heroes.friends.list.size);
    }

    @Test
    public void friendPhotosLoadInTurnPastBadOnesAndANewWorld() throws Exception {
        // each photo is as wide as its friend's id; 2's answers wait, 3's is an error page, 4's port is closed
        final Map<String, byte[]> images = new HashMap<String, byte[]>();
        // Each PNG is id by id pixels, so the region width shown on a card tells whose photo it
        // is.
        for (int id = 2; id <= 6; id++) {
            Pixmap pixmap = new Pixmap(id, id, Pixmap.Format.RGBA8888);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            new PixmapIO.PNG().write(png, pixmap);
            pixmap.dispose();
            images.put("/p" + id + ".png", png.toByteArray());
        }
        // Holds the reply for /p2.png until the test counts down, so that photo is still in flight
        // when the new world starts.
        final CountDownLatch held = new CountDownLatch(1);
        HttpServer photos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached thread pool lets other photos be answered while the /p2.png handler blocks.
        photos.setExecutor(Executors.newCachedThreadPool());
        photos.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                if (path.equals("/p2.png")) held.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // Paths without an image get a 404 with a text body, which is what friend 3's photo
            // URL reaches.
            byte[] body = images.containsKey(path) ? images.get(path) : "not found".getBytes();
            exchange.sendResponseHeaders(images.containsKey(path) ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        photos.start();
        int closed;
        // Takes a free port and closes its socket, so nothing listens there; friend 4's photo URL
        // uses it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        for (long id = 2; id <= 6; id++) {
            VKStandIn.users.get(id).put("photo_100", "http://127.0.0.1:" + (id == 4 ? closed : photos.getAddress().getPort())
                    + (id == 3 ? "/none.png" : "/p" + id + ".png"));
        }
        try {
            Headless.run(ClickerGame.instance);
            logic = ClickerGame.instance.logic;
            logIn();
            logic.getAncientsMeta().selectHero(0);
            idle();
            // the friends screen asks for the photos; the first one is on its way when the player starts a new world
            ScreenManager.showInviteFriendsScreen();
            idle();
            // prestigeReset starts a new world while 2's photo is held; friends are loaded again
            // and the screen is reopened before the hold is released.
            logic.prestigeReset();
            loadFriends();
            ScreenManager.showInviteFriendsScreen();
            idle();
            held.countDown();

            // TreeMap orders the ids, so the map's text is stable for the comparison below: only 2
            // and 6 show photos, since 3's error page and 4's closed port leave no drawable and
            // loading carried on past both.
            Map<Long, Integer> shown = new TreeMap<Long, Integer>();
            // Polls up to 200 times, 50 ms apart, walking the stage tree and rebuilding the
            // id-to-width map each pass, until friend 6's photo is shown.
            for (int i = 0; i < 200 && !shown.containsKey(6L); i++) {
                Thread.sleep(50);
                idle();
                shown.clear();
                Array<Actor> actors = new Array<Actor>();
                actors.add(ScreenManager.getStage().getRoot());
                while (actors.size > 0) {
                    Actor actor = actors.pop();
                    if (actor instanceof FriendCard) {
                        FriendCard card = (FriendCard) actor;
                        // A card with no drawable has no photo, so it is left out of the map.
                        if (card.avatar.getDrawable() != null) {
                            shown.put(card.userId, ((TextureRegionDrawable) card.avatar.getDrawable()).getRegion().getRegionWidth());
                        }
                    } else if (actor instanceof Group) {
                        actors.addAll(((Group) actor).getChildren());
                    }
                }
            }
            // 5 has a closed wall and is not listed
            assertEquals("{2=2, 6=6}", shown.toString());
        } finally {
            // Counted down again in case the test failed earlier, so no handler thread stays
            // blocked when the server stops.
            held.countDown();
            photos.stop(0);
        }
    }

    @Test
    public void vkIsOfferedOnlyToInstallsReferredByVk() {
        // Before any referrer, wall posts are not offered.
        assertFalse(vk.supportsWallPost());
        Net net = Gdx.net;
        Gdx.net = mock(Net.class);
        new InstallReceiver().onReceive(launcher, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=vk"));
        // The install report goes through Gdx.net with the referrer form-encoded in the content;
        // verify waits up to five seconds because the report may be sent from another thread.
        verify(Gdx.net, timeout(5000)).sendHttpRequest(argThat(request -> request.getContent().startsWith("install=")
                && request.getContent().contains("utm_source%3Dvk")), any());
        Gdx.net = net;
        launch();
        // The next launch, with the VK referrer stored, offers wall posts.
        assertTrue(vk.supportsWallPost());
    }
}

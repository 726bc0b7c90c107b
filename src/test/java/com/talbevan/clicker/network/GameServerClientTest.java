/*
 * Runs the game's network clients (chat, top list and the state check) against a GameServer
 * started in this process on a free port, with a mocked GameLogic supplying the world and level.
 * Each client call answers through a callback, so the helpers turn it into a blocking wait: chat()
 * takes the answer from a queue, loadTop() waits on a latch, and checkState() is followed by
 * running posted runnables by hand. The server, the mock and the player profile are static and
 * shared by all tests, so any test that points the clients at another port with Headless.serverAt
 * points them back at the server's port in a finally block.
 */
package com.talbevan.clicker.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.utils.Array;
import com.sun.net.httpserver.HttpServer;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.Headless;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.profile.ChatClient;
import com.talbevan.clicker.profile.ChatEntry;
import com.talbevan.clicker.profile.PlayerProfile;
import com.talbevan.clicker.profile.TopList;
import com.talbevan.clicker.server.GameServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The clients of the game's server against the stand-in, started here on a free port. */
public class GameServerClientTest {

    static GameServer server;
    static GameLogic logic;

    @BeforeClass
    public static void startServer() throws Exception {
        Headless.start();
        // Port 0 asks for any free port; the port the server reports is then given to the clients,
        // so the test never depends on a fixed port being free.
        server = new GameServer(0);
        Headless.serverAt(server.getPort());
        // A mock, so each test can set the world and the max level the top-list load sends.
        logic = Headless.mockLogic();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once after every test of the class, because all tests share this one server.
        server.stop();
    }

    /** Sends a chat request as the given player and returns the entries the server answers. */
    @SuppressWarnings("unchecked")
    static Array<ChatEntry> chat(String nickname, long lastId, String text) throws Exception {
        // The uuid is built from the nickname, so the same nickname always posts as the same
        // player.
        PlayerProfile.setUuid(nickname + "-id");
        PlayerProfile.setNickname(nickname);
        final LinkedBlockingQueue<Object> answer = new LinkedBlockingQueue<Object>();
        ChatClient.sendMessage(lastId, text, listener(answer));
        // Waits at most ten seconds. A timeout, a failed request and an unreadable reply all end
        // in null here, because only an Array is returned.
        Object result = answer.poll(10, TimeUnit.SECONDS);
        return result instanceof Array ? (Array<ChatEntry>) result : null;
    }

    static Net.HttpResponseListener listener(final LinkedBlockingQueue<Object> answer) {
        return new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                Array<ChatEntry> entries = ChatClient.parseMessages(httpResponse);
                // A reply that fails to parse is queued as a marker string, because
                // LinkedBlockingQueue rejects null. Without the marker, chat() would wait out the
                // full timeout instead of returning at once.
                answer.add(entries == null ? "unreadable" : entries);
            }

            @Override
            public void failed(Throwable t) {
                // The failure is queued too, so chat() returns null without waiting out the
                // timeout.
                answer.add(t);
            }

            // Queues nothing, so a cancelled request makes chat() wait the full ten seconds and
            // then return null.
            @Override
            public void cancelled() {
            }
        };
    }

    @Test
    public void chatKeepsMessagesAndAnswersThoseAfterLastId() throws Exception {
        // A lastId of -1 asks from the start of the history; the reply holds exactly one entry,
        // the message just posted.
        Array<ChatEntry> first = chat("Alice", -1, "hello");
        assertEquals(1, first.size);
        ChatEntry own = first.first();
        assertEquals("hello", own.getText());
        assertEquals("Alice", own.getAuthor().getName());

        // another player's message comes back alone after the last id seen
        Array<ChatEntry> second = chat("Bob", own.getId(), "hi all");
        assertEquals(1, second.size);
        assertEquals("Bob", second.first().getAuthor().getName());
        assertTrue(second.first().getId() > own.getId());

        // a poll without text posts nothing and gets the whole history
        Array<ChatEntry> all = chat("Alice", -1, "");
        // Both posted messages come back in id order, so the second player's message is at index
        // 1.
        assertEquals(2, all.size);
        assertEquals("hi all", all.get(1).getText());
    }

    static void loadTop(String nickname, long world, int level) throws Exception {
        PlayerProfile.setUuid(nickname + "-id");
        PlayerProfile.setNickname(nickname);
        // Set before the load so that the request carries this world and this level.
        logic.getWorldState().setValue(world);
        when(logic.getMaxLevel()).thenReturn(level);
        final CountDownLatch done = new CountDownLatch(1);
        // The callback counts the latch down. The assert fails if it has not run within ten
        // seconds, and the empty-answer and server-down tests rely on that check.
        TopList.loadTop(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void topListRanksPlayersOfTheWorldByLevel() throws Exception {
        loadTop("Carol", 7, 30);
        loadTop("Dave", 7, 50);
        // The last load is for a player alone in world 8, so the own entry is ranked 1.
        loadTop("Erin", 8, 90);
        assertEquals(1, TopList.getOwnEntry().rating);

        // Loading the first player again, after a higher-level player of world 7, ranks that
        // player 2. The list holds only world 7's two entries, highest level first.
        loadTop("Carol", 7, 30);
        assertEquals(2, TopList.getOwnEntry().rating);
        assertEquals(2, TopList.getEntries().size);
        assertEquals("Dave", TopList.getEntries().get(0).nickname);
        assertEquals(30, TopList.getEntries().get(1).level);
    }

    @Test
    public void anEmptyTopListAnswerEndsTheLoad() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // Status 200 with length -1 sends no body at all. The test passes as long as the
            // load's callback still runs.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        Headless.serverAt(empty.getAddress().getPort());
        try {
            loadTop("Carol", 7, 30);
        } finally {
            Headless.serverAt(server.getPort());
            empty.stop(0);
        }
    }

    @Test
    public void checkStateSwitchesVideoRewardAndAncientsOn() throws Exception {
        ClickerGame.rewardController.setEnabled(false);
        AncientManager.setEnabled(false);
        // The loop runs posted runnables by hand every 50 ms, up to 100 times (five seconds),
        // until the reward switch turns on.
        ServerClient.checkState();
        for (int i = 0; i < 100 && !ClickerGame.rewardController.isEnabled(); i++) {
            Thread.sleep(50);
            ((HeadlessApplication) Gdx.app).executeRunnables();
        }
        assertTrue(ClickerGame.rewardController.isEnabled());
        assertTrue(AncientManager.isEnabled());
    }

    @Test
    public void serverDownKeepsEachClientGoing() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once gives a port that nothing listens on, so
        // requests sent to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        loadTop("Dave", 7, 50);
        // The size is taken while the real server is reachable, to compare against after the
        // failed load.
        int listed = TopList.getEntries().size;
        Headless.serverAt(port);
        try {
            // A failed request makes chat() return null.
            assertTrue(chat("Alice", -1, "lost") == null);

            loadTop("Carol", 7, 31);
            // Checked so that the unchanged-size assert below cannot pass on an empty list.
            assertTrue(listed > 0);
            assertEquals("the last list stays", listed, TopList.getEntries().size);

            ClickerGame.rewardController.setEnabled(false);
            ServerClient.checkState();
            // A fixed wait, then one run of posted runnables. The switch must stay off when the
            // server cannot be reached.
            Thread.sleep(500);
            ((HeadlessApplication) Gdx.app).executeRunnables();
            assertFalse(ClickerGame.rewardController.isEnabled());
        } finally {
            Headless.serverAt(server.getPort());
        }
    }
}

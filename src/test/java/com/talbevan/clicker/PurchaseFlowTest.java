/*
 * Checks purchases and the video reward against two local HTTP servers started once for the class:
 * a GameServer, and a JDK HttpServer that answers every request with a token header. Each test
 * gets a mocked GameLogic, a fresh purchase state and reward controller, and no local file "p",
 * which holds a purchase from the buy until its delivery. Billing.setPaid and VideoAds.setWatched
 * prepare what the flows then find. Delivery is checked by verifying buyMagic and addGold on the
 * mocked logic.
 */
package com.talbevan.clicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.sun.net.httpserver.HttpServer;
import com.talbevan.clicker.logic.CostTable;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.json.GameState;
import com.talbevan.clicker.logic.json.PurchaseState;
import com.talbevan.clicker.network.ServerClient;
import com.talbevan.clicker.server.GameServer;
import com.talbevan.clicker.services.Billing;
import com.talbevan.clicker.services.VideoAds;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.ui.PopupDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

/** Purchases and the video reward: billing and ads stand-ins, the server check and the delivery. */
public class PurchaseFlowTest {

    /**
     * Created on port 0, so the system picks a free port; the restart test reads it back with
     * getPort and gets no confirmation from it.
     */
    static GameServer standIn;
    static HttpServer confirming;
    GameLogic logic;

    @BeforeClass
    public static void startServers() throws Exception {
        Headless.start();
        standIn = new GameServer(0);
        // a server that confirms every purchase check, as the real one does for a valid order
        confirming = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        confirming.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("token", "1");
            // The root context catches every path; -1 as the length sends the 200 with an empty
            // body, so the token header is the whole answer.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        confirming.start();
    }

    @AfterClass
    public static void stopServers() {
        standIn.stop();
        confirming.stop(0);
    }

    @Before
    public void newGame() {
        logic = Headless.mockLogic();
        GameState.setLogic(logic);
        // Fresh static state per test, so a purchase or reward left by an earlier test cannot leak
        // in.
        ClickerGame.active = new AtomicBoolean(true);
        ClickerGame.purchaseState = new PurchaseProgress();
        ClickerGame.rewardController = new RewardController();
        // Removes a purchase file an earlier test may have left, since the file assertions below
        // depend on its absence.
        Gdx.files.local("p").delete();
    }

    /**
     * Polls at most 200 times, 50 ms apart (about ten seconds), while a server request is in
     * flight; on timeout it returns without failing, and the assertions that follow report it.
     */
    static void awaitServer() throws InterruptedException {
        for (int i = 0; i < 200 && ServerClient.isRequestInFlight(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void unpaidPurchaseDeliversNothing() throws Exception {
        Headless.serverAt(confirming.getAddress().getPort());
        ClickerGame.purchaseState.buy(1);
        awaitServer();
        // Unpaid: no save is requested and no purchase file is written, even though this server
        // would confirm.
        assertFalse(ClickerGame.purchaseState.isSaveRequested());
        assertFalse(Gdx.files.local("p").exists());
        ClickerGame.applyPendingSave();
        verify(logic, never()).buyMagic(anyInt());
    }

    @Test
    public void paidAndConfirmedPackIsDeliveredOnce() throws Exception {
        Headless.serverAt(confirming.getAddress().getPort());
        Billing.setPaid("pack_2");
        ClickerGame.purchaseState.buy(2);
        assertTrue("persisted before the check", Gdx.files.local("p").exists());
        // the response is handled after the in-flight flag drops: wait for the delivery itself
        for (int i = 0; i < 200 && !ClickerGame.purchaseState.isPending(); i++) {
            Thread.sleep(50);
        }
        assertTrue(ClickerGame.purchaseState.isPending());
        // Once the delivery is pending, the purchase file is gone.
        assertFalse(Gdx.files.local("p").exists());

        ClickerGame.applyPendingSave();
        // The second apply finds nothing pending, so buyMagic(2) runs exactly once.
        ClickerGame.applyPendingSave();
        verify(logic, times(1)).buyMagic(2);
    }

    @Test
    public void unconfirmedPurchaseIsRestoredAfterRestart() throws Exception {
        Headless.serverAt(standIn.getPort());
        Billing.setPaid("upgrade_2_3");
        // The upgrade's hero level 2 and count 3 are what the restored state must report after the
        // restart.
        ClickerGame.purchaseState.openNow(2, 3);
        awaitServer();
        assertFalse("the stand-in never confirms", ClickerGame.purchaseState.isPending());
        String order = ClickerGame.purchaseState.getPurchaseId();

        // a new start reads the purchase file into a fresh purchase state
        ClickerGame.purchaseState = new PurchaseProgress();
        // load fills ClickerGame.purchaseState, which is why the fresh instance is assigned first.
        PurchaseState.load();
        assertTrue(ClickerGame.purchaseState.isSaveRequested());
        assertEquals(order, ClickerGame.purchaseState.getPurchaseId());
        assertEquals(1, ClickerGame.purchaseState.getStep());
        assertEquals(2, ClickerGame.purchaseState.getHeroLevel());
        assertEquals(3, ClickerGame.purchaseState.getCount());
    }

    @Test
    public void watchedVideoGrantsItsRewardOnceOnResume() {
        // A Mockito mock leaves the costTable field null and getMaxLevel at 0, so both are given
        // values for the reward.
        logic.costTable = new CostTable(10);
        when(logic.getMaxLevel()).thenReturn(3);
        ClickerGame.rewardController.setEnabled(true);
        assertFalse("the ad network has no video", ClickerGame.rewardController.isAvailable());
        VideoAds.setWatched();
        assertTrue(ClickerGame.rewardController.isAvailable());
        ClickerGame.rewardController.playVideo();

        try (MockedStatic<PopupDialog> popup = mockStatic(PopupDialog.class)) {
            // what resume() runs, twice
            ClickerGame.rewardController.claimReward();
            ClickerGame.rewardController.claimReward();
            ArgumentCaptor<Callback> collect = ArgumentCaptor.forClass(Callback.class);
            // times(1): the second claimReward shows no popup, so the reward cannot be collected
            // twice.
            popup.verify(() -> PopupDialog.show(any(), any(), any(), collect.capture()), times(1));
            // Running the captured callback acts as the collect tap, which grants the gold
            // verified below.
            collect.getValue().call();
        }
        verify(logic, times(1)).addGold(any());
    }
}

/*
 * Drives the game's dialogs and popups with simulated taps on a headless stage and checks the game
 * state each tap leaves. One game is booted for the whole class, and its menu stage and GameLogic
 * are kept in static fields, so all tests share them. The per-test setup resets only the ancients
 * and the shop popup; souls, worlds and actors left on the stage carry over from test to test.
 * Actors are found by walking the scene graph for a label with an exact text. The chat test wraps
 * the network in a spy that counts finished requests, so it can wait for them and then run the
 * posted runnables by hand.
 */
package com.talbevan.clicker.dialog;

import static com.talbevan.clicker.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.spy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.Headless;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.buttons.GetButton;
import com.talbevan.clicker.buttons.NewWorldButton;
import com.talbevan.clicker.buttons.NewWorldDialog;
import com.talbevan.clicker.buttons.ResetButton;
import com.talbevan.clicker.invite.ChatPanel;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.BoostTimer;
import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.profile.PlayerProfile;
import com.talbevan.clicker.server.GameServer;
import com.talbevan.clicker.text.FontStyle;
import com.talbevan.clicker.text.LocalizedText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The dialog jobs driven by taps on a headless stage: new world, ascension, the ancients shop,
 * the treasure and timed offer popups, the chat tab.
 */
public class DialogJobsTest {
    /**
     * Menu stage of the booted game. Tests add buttons to it and read the newest dialog with
     * getActors().peek(), which expects dialogs to be added last.
     */
    private static Stage stage;
    private static GameLogic logic;

    @BeforeClass
    public static void boot() {
        Headless.start();
        ClickerGame game = Headless.startGame();
        // The menu is shown and one frame run before the stage is read, so the cached stage is the
        // menu's, with its actors laid out.
        ScreenManager.showMenu();
        Headless.frame(game);
        stage = ScreenManager.getStage();
        logic = game.logic;
    }

    @Before
    public void noAncientsBought() {
        // The ancients are static state shared by every test, so each test starts with none bought
        // and no shop popup open.
        AncientManager.reset(logic);
        ShopPopup.reset();
    }

    @Test
    public void newWorldCancelKeepsWorldAndYesStartsTheNext() {
        // World counter before either dialog: it must be unchanged after cancel and one higher
        // after confirm.
        long worlds = logic.getWorldState().getValue();
        NewWorldDialog dialog = new NewWorldDialog(stage, 10);
        // The content is centred and the dialog opened before any tap, so its labels have stage
        // positions a tap can reach.
        dialog.centerContent();
        dialog.open();

        tap(label(dialog, LocalizedText.CANCEL_BUTTON.toString()));

        assertEquals(worlds, logic.getWorldState().getValue());
        assertFalse(dialog.hasParent());

        // A fresh dialog is built because the cancelled one has already left the stage.
        dialog = new NewWorldDialog(stage, 10);
        dialog.centerContent();
        dialog.open();

        tap(label(dialog, LocalizedText.NEW_WORLD_BUTTON.toString()));

        assertEquals(worlds + 1, logic.getWorldState().getValue());
        assertFalse(dialog.hasParent());
    }

    @Test
    public void resetDialogYesAscends() {
        logic.setSouls(5);
        // Forces energy to exactly 10 by adding the difference from its current value. After the
        // yes tap the bonus is expected to be 5 + 8 and the energy 0.
        AncientManager.addEnergy(10 - AncientManager.getEnergy());
        ResetButton reset = new ResetButton();
        stage.addActor(reset);

        tap(reset);
        // The reset button is expected to put its confirm dialog last in the stage's actor list.
        Actor dialog = stage.getActors().peek();
        assertTrue(dialog instanceof ResetConfirmDialog);
        tap(label(dialog, LocalizedText.YES.toString()));

        assertEquals(5 + 8, logic.getSoulsBonus());
        assertEquals(0, AncientManager.getEnergy());
        assertFalse(dialog.hasParent());
    }

    @Test
    public void shopShowsAncientsAndBuysOne() {
        // Souls equal to exactly the gold cost, so the purchase is affordable and leaves the souls
        // bonus at 0.
        logic.setSouls(AncientManager.getGoldCost());
        GetButton get = new GetButton();
        stage.addActor(get);

        tap(get);

        assertTrue(ShopPopup.isOpen());
        String first = AncientManager.getRemainingAncient(0).getName();
        // Looks for a name label for at most the first four remaining ancients, or fewer when
        // fewer are left.
        for (int i = 0; i < Math.min(4, AncientManager.getRemainingCount()); i++) {
            assertNotNull(label(ShopPopup.current, AncientManager.getRemainingAncient(i).getName()));
        }

        // An item opens its details in place of the shop; the button there buys the ancient.
        tap(label(ShopPopup.current, first));
        assertFalse(ShopPopup.isOpen());
        assertTrue(WorldInfoDialog.isOpen());
        int remaining = AncientManager.getRemainingCount();

        // The buy label is MASK_PUT_ON_FOR formatted with the same gold cost, so the lookup only
        // finds it if the shown price matches exactly.
        tap(label(stage.getActors().peek(), LocalizedText.MASK_PUT_ON_FOR.format(AncientManager.getGoldCost())));

        assertEquals(remaining - 1, AncientManager.getRemainingCount());
        // The bought ancient is expected at the front of purchased and no longer in remaining.
        assertEquals(first, AncientManager.purchased.getFirst().getName());
        assertEquals(0, logic.getSoulsBonus());
    }

    @Test
    public void ancientWithoutSoulsStaysUnbought() {
        logic.setSouls(0);
        // With 0 souls, the details of ancient 0 are opened directly, without going through the
        // shop.
        WorldInfoDialog.show(0);
        int remaining = AncientManager.getRemainingCount();

        Actor put = label(stage.getActors().peek(), LocalizedText.MASK_PUT_ON_FOR.format(AncientManager.getGoldCost()));
        // The touch is sent by hand at the label's centre. The centre is converted from local to
        // stage and then to screen coordinates, because Stage.touchDown and touchUp take screen
        // coordinates.
        Vector2 p = stage.stageToScreenCoordinates(put.localToStageCoordinates(new Vector2(put.getWidth() / 2, put.getHeight() / 2)));
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);

        // The disabled button lets the finger's touch through to the details, which go back to the shop.
        assertEquals(remaining, AncientManager.getRemainingCount());
        assertFalse(WorldInfoDialog.isOpen());
        assertTrue(ShopPopup.isOpen());
    }

    @Test
    public void getButtonWithNoAncientsLeftOpensNothing() {
        // Empties the remaining list directly, so the get button has nothing to offer.
        AncientManager.remaining.clear();
        GetButton get = new GetButton();
        stage.addActor(get);

        tap(get);

        assertFalse(ShopPopup.isOpen());
    }

    @Test
    public void lockedNewWorldButtonShowsHint() {
        NewWorldButton button = new NewWorldButton();
        stage.addActor(button);
        // The button is made visible but is still locked when tapped. The hint is expected on the
        // level screen's stage, not on the menu stage that holds the button, so the actors are
        // counted there.
        button.setVisible(true);
        Stage levelStage = ScreenManager.getLevelScreen().getStage();
        int actors = levelStage.getActors().size;

        tap(button);

        assertEquals(actors + 1, levelStage.getActors().size);
        assertTrue(levelStage.getActors().peek() instanceof TooltipPopup);
    }

    @Test
    public void treasureTextsStayOnThePlateOfAWiderStage() {
        // A separate stage with a 640 by 1066 stretch viewport that shares the game's batch; it is
        // disposed at the end.
        Stage wide = new Stage(new StretchViewport(640, 1066), ScreenManager.getBatch());
        TreasurePopup.showTreasureWithCallback(new BigNumber(20), 10, wide, null);
        TreasurePopup popup = (TreasurePopup) wide.getActors().peek();

        for (String text : new String[]{LocalizedText.CONGRATULATION.toString(), LocalizedText.TREASURE2.format(10),
                LocalizedText.COLLECT.toString()}) {
            Label shown = label(popup, text);
            // Each label's horizontal centre must lie within 1 unit of half the popup's content
            // width. The text itself is the failure message.
            assertEquals(text, popup.getContentWidth() / 2, shown.getX() + shown.getWidth() / 2, 1);
        }
        wide.dispose();
    }

    @Test
    public void closedTimedOfferNoLongerFollowsTheOffer() {
        BoostTimer offer = logic.getTreasure();
        long now = ClickerGame.clock.getTime();
        // The offer is activated with a start one minute before now. popupBlocked is cleared
        // before show(), and after the tap it is expected to still be false.
        offer.activate(now - 60000, now);
        ClickerGame.popupBlocked = false;
        TimedOfferPopup.show();
        TimedOfferPopup popup = (TimedOfferPopup) ScreenManager.getStage().getActors().peek();

        // Tapping the popup itself closes it.
        tap(popup);
        assertFalse(popup.hasParent());
        assertFalse(ClickerGame.popupBlocked);
        // The timer text at close is saved, and the offer is then ticked five seconds on. The
        // closed popup's label must keep the old text.
        String closedAt = popup.timerLabel.getText().toString();

        offer.tick(now + 5000);

        assertEquals(closedAt, popup.timerLabel.getText().toString());
    }

    /**
     * The chat tab against the server stand-in, a message sent while the tab's first poll is still
     * pending: the answers change the tab only on the render thread, and a message both answers
     * carry is shown once.
     */
    @Test
    public void chatSendDuringFirstPollShowsEachMessageOnce() throws Exception {
        // Port 0 lets the server pick a free port, which the client is then pointed at.
        GameServer server = new GameServer(0);
        Headless.serverAt(server.getPort());
        PlayerProfile.setUuid("Alice-id");
        PlayerProfile.setNickname("Alice");
        // The real Net is kept, both to forward requests and to be restored in finally. Gdx.net
        // becomes a Mockito spy so each sendHttpRequest can be wrapped.
        final Net net = Gdx.net;
        final Semaphore answered = new Semaphore(0);
        Gdx.net = spy(net);
        // Each request goes to the real Net with a listener that first passes the result to the
        // original listener and then releases one permit. Every outcome releases a permit, so the
        // test can count finished requests.
        doAnswer(inv -> {
            final Net.HttpResponseListener listener = inv.getArgument(1);
            net.sendHttpRequest(inv.getArgument(0), new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    listener.handleHttpResponse(httpResponse);
                    answered.release();
                }

                @Override
                public void failed(Throwable t) {
                    listener.failed(t);
                    answered.release();
                }

                @Override
                public void cancelled() {
                    listener.cancelled();
                    answered.release();
                }
            });
            return null;
        }).when(Gdx.net).sendHttpRequest(any(), any());
        try {
            ChatPanel chat = openChatAndSend("hi all", answered);
            ImageButton send = Headless.find(chat, ImageButton.class);
            // Both answers have arrived on network threads, yet send stays disabled until the
            // posted runnables run here on the test thread.
            assertTrue("nothing changed off the render thread", send.isDisabled());
            runPosted();
            assertFalse(send.isDisabled());
            // The first panel is removed and cleared before a second opens, so the second poll
            // finds the first message already on the server.
            chat.remove();
            chat.clear();

            chat = openChatAndSend("hello", answered);
            runPosted();
            // count matches labels ending with "]" plus the message, so each message must show in
            // exactly one such label.
            assertEquals(1, count(chat, "hi all"));
            assertEquals(1, count(chat, "hello"));
            chat.remove();
            chat.clear();
        } finally {
            // Restores the real Net and stops the server even if an assertion failed. It then
            // drains runnables left by the answers, so they cannot run during a later test.
            Gdx.net = net;
            server.stop();
            runPosted();
        }
    }

    /** The nickname field and the chat tab scale and mark up fonts of their own, not the shared one. */
    @Test
    public void nicknameAndChatLeaveTheSharedFontAlone() {
        // Records the shared font's scaleX and the global fontScale, then sets fontScale to 0.5 so
        // that any scaling of the shared data would change scaleX.
        BitmapFont.BitmapFontData shared = Assets.getFont(FontStyle.BLACK_55_B).getData();
        float fontScale = ClickerGame.fontScale;
        float scale = shared.scaleX;
        ClickerGame.fontScale = 0.5f;
        try {
            new NicknameDialog(stage, null);
            ChatPanel chat = new ChatPanel();
            // Delta 0: the shared data must not change at all.
            assertEquals(scale, shared.scaleX, 0f);
            assertFalse(shared.markupEnabled);
            chat.clear();
        } finally {
            // Restores fontScale and runs any runnables the new widgets posted.
            ClickerGame.fontScale = fontScale;
            runPosted();
        }
    }

    /** As the chat tab opens: its first poll goes out at once, and the text is sent straight after. */
    private static ChatPanel openChatAndSend(String text, Semaphore answered) throws InterruptedException {
        ChatPanel chat = new ChatPanel();
        // The panel is added and sized so its ImageButton can be hit. tryAcquire(2) waits for two
        // finished requests, the poll and the send, and fails after 10 seconds.
        ScreenManager.getStage().addActor(chat);
        chat.setSize(480, 700);
        Headless.find(chat, TextArea.class).setText(text);
        tap(Headless.find(chat, ImageButton.class));
        assertTrue(answered.tryAcquire(2, 10, TimeUnit.SECONDS));
        return chat;
    }

    private static void runPosted() {
        // executeRunnables returns true while it ran something. Looping also runs the runnables
        // that other runnables posted.
        while (((HeadlessApplication) Gdx.app).executeRunnables()) {
        }
    }

    /**
     * Depth-first count of labels whose text ends with a closing bracket followed by the message;
     * a label with only the bare text is not counted.
     */
    private static int count(Actor root, String text) {
        int found = root instanceof Label && ((Label) root).getText().toString().endsWith("]" + text) ? 1 : 0;
        if (root instanceof Group) {
            for (Actor child : ((Group) root).getChildren()) {
                found += count(child, text);
            }
        }
        return found;
    }

    /**
     * Depth-first search for the first Label whose whole text equals text; returns null when none
     * matches.
     */
    private static Label label(Actor root, String text) {
        if (root instanceof Label && text.equals(((Label) root).getText().toString())) {
            return (Label) root;
        }
        if (root instanceof Group) {
            for (Actor child : ((Group) root).getChildren()) {
                Label found = label(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

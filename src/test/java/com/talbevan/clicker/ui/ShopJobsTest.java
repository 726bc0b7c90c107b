/*
 * Builds the whole game headless the way ClickerGame does, opens the menu screen once for all
 * tests, and drives its widgets with Headless.tap and direct stage calls. Each test checks the
 * GameLogic values and the labels an action leaves behind. The game, its logic and the menu are
 * static and shared, so gold is zeroed before each test and widgets a test adds are removed at its
 * end. Settings, the cloud save, the font scale, the session manager and the default time zone are
 * restored in finally blocks.
 */
package com.talbevan.clicker.ui;

import static com.talbevan.clicker.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talbevan.clicker.Assets;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.Headless;
import com.talbevan.clicker.MenuScreen;
import com.talbevan.clicker.SaveEnvelope;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.SoundEffect;
import com.talbevan.clicker.VkSessionBase;
import com.talbevan.clicker.desktop.DesktopLauncher;
import com.talbevan.clicker.invite.GameScreen;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroType;
import com.talbevan.clicker.logic.UpgradeProgress;
import com.talbevan.clicker.logic.UpgradeStatus;
import com.talbevan.clicker.logic.boost.Boost;
import com.talbevan.clicker.logic.json.GameState;
import com.talbevan.clicker.logic.upgrade.Upgrade;
import com.talbevan.clicker.storage.GameStateCodec;
import com.talbevan.clicker.text.FontStyle;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.TimeZone;

/** UI jobs (shop cards, settings, auto-advance, a hit on the monster), run on the game as ClickerGame builds it (headless). */
public class ShopJobsTest {
    static GameLogic logic;
    static MenuScreen menu;

    @BeforeClass
    public static void boot() {
        Headless.start();
        ClickerGame game = Headless.startGame();
        ScreenManager.showMenu();
        // One frame is rendered before the current screen is read back as the menu.
        Headless.frame(game);
        menu = (MenuScreen) ScreenManager.getCurrentScreen();
        logic = game.logic;
    }

    @Before
    public void emptyPurse() {
        // Every test starts with no gold, so a purchase succeeds only after the test adds gold
        // itself.
        logic.setGold(new BigNumber(0.));
    }

    private static HeroCard firstCard() {
        // Looked up on every call, because adding gold or hiring can rebuild the card list.
        return (HeroCard) menu.shopPanel.heroList.getCells().first().getActor();
    }

    @Test
    public void hireButtonSpendsGoldAndLevelsTheHero() {
        int level = logic.getHero(1).getLevel();
        BigNumber cost = new BigNumber(logic.getHeroSlot(1).getCost());
        // With zero gold, the tap must leave the level unchanged.
        tap(firstCard().buyButton);
        assertEquals("nothing to pay with", level, logic.getHero(1).getLevel());

        // gold may open the next hero, which rebuilds the cards: take the card afterwards
        logic.addGold(new BigNumber(cost).multiply(3));
        tap(firstCard().buyButton);
        assertEquals(level + 1, logic.getHero(1).getLevel());
        // Three times the cost, minus one hire, leaves twice the cost. With a cost of 10: 30 - 10
        // = 20.
        assertEquals(new BigNumber(cost).multiply(2).toString(), logic.getGold().toString());
        assertEquals(String.valueOf(level + 1), firstCard().levelBadge.levelLabel.getText().toString());
        // A height above zero shows the button's label was laid out with a real font size.
        assertTrue("text has a visible size", firstCard().buyButton.label.getHeight() > 0);
    }

    @Test
    public void aHitShowsItsDamageOverTheMonster() {
        EnemyActor board = GameScreen.monster;
        // A very large hp keeps the monster alive through the hit.
        logic.getMonsterHp().set(1e9);
        int shown = board.hud.getChildren().size;
        board.onHit(false);
        assertEquals(shown + 1, board.hud.getChildren().size);
        // Array.peek() returns the last child, which is the label the hit just added.
        StyledLabel damage = (StyledLabel) board.hud.getChildren().peek();
        assertEquals(logic.getClickGain().toString(), damage.getText().toString());
    }

    @Test
    public void upgradeSlotOpensTheUnlockDialogUnlessItCanBeBought() {
        UpgradeProgress upgrade = logic.getHeroSlot(1).getItems().first();
        // Hidden first, so the check sees the tap itself open the dialog.
        MenuScreen.hintPanel.setVisible(false);
        tap(itemOf(upgrade));
        assertTrue("not yet for sale: the dialog tells what it needs", MenuScreen.hintPanel.isVisible());
        assertEquals(upgrade.getTitle(), MenuScreen.hintPanel.titleLabel.getText().toString());

        MenuScreen.hintPanel.setVisible(false);
        // Reaching the required level and holding twice the cost makes the upgrade buyable. After
        // the purchase, exactly one cost is left.
        logic.getHero(1).setLevel(upgrade.getRequiredLevel());
        logic.addGold(new BigNumber(upgrade.getCost()).multiply(2));
        assertSame(UpgradeStatus.BUY_ENABLED, upgrade.getState());
        tap(itemOf(upgrade));
        assertFalse(MenuScreen.hintPanel.isVisible());
        assertSame(UpgradeStatus.PURCHASED, upgrade.getState());
        assertEquals(new BigNumber(upgrade.getCost()).toString(), logic.getGold().toString());
    }

    private static UpgradeItem itemOf(UpgradeProgress upgrade) {
        for (UpgradeItem item : firstCard().items) {
            if (item.upgrade == upgrade) return item;
        }
        // Fails the test if the first card has no slot for this upgrade.
        throw new AssertionError("no slot for " + upgrade.getTitle());
    }

    @Test
    public void soundToggleFlipsTheSetting() {
        SoundToggle toggle = new SoundToggle();
        menu.getStage().addActor(toggle);
        // Whatever the setting was at the start, two taps must flip it and then restore it.
        boolean before = SoundEffect.enabled;
        tap(toggle);
        assertNotEquals(before, SoundEffect.enabled);
        // The fill box is visible exactly when sound is on.
        assertEquals(SoundEffect.enabled, toggle.fillBox.isVisible());
        tap(toggle);
        assertEquals(before, SoundEffect.enabled);
        toggle.remove();
    }

    @Test
    public void autoToggleSwitchesAutoAdvanceAndShowsIt() {
        AutoToggle toggle = new AutoToggle();
        menu.getStage().addActor(toggle);
        // The start value is read rather than assumed, because the logic is shared with the other
        // tests.
        boolean on = logic.isAutoLevelOn();
        tap(toggle);
        assertEquals(!on, logic.isAutoLevelOn());
        assertEquals("the bus tells the toggle", !on, toggle.onImage.isVisible());
        assertEquals(on, toggle.offImage.isVisible());
        toggle.remove();
    }

    @Test
    public void ancientCardUpgradesWithSoulsOnly() {
        Upgrade ability = HeroType.MAMMON.getAbility();
        // The ability belongs to the hero type and outlives single tests, so its level is fixed at
        // 1 here.
        ability.setLevel(1);
        AncientCard card = new AncientCard(HeroType.MAMMON);
        menu.getStage().addActor(card);
        logic.setSouls(0);
        tap(card.upgradeButton);
        assertEquals("no souls", 1, ability.getLevel());
        assertTrue(card.lockShade.isVisible());

        // Exactly the cost, so one upgrade is affordable; the souls bonus is then expected to be
        // 0.
        logic.setSouls(ability.getCost());
        tap(card.upgradeButton);
        assertEquals(2, ability.getLevel());
        assertEquals(0, logic.getSoulsBonus());
        assertEquals("2", card.levelLabel.getText().toString());
        card.remove();
    }

    @Test
    public void settingsClosedWithEscapeLeavesTheStageAsItWas() throws Exception {
        Stage stage = ScreenManager.getStage();
        // Counted first, so after closing, the root must hold exactly the screen's own listeners
        // again.
        int rootListeners = stage.getRoot().getListeners().size;
        SettingsPanel panel = new SettingsPanel();
        ModalOverlay.show(panel, stage);
        stage.keyDown(Input.Keys.ESCAPE);
        assertNull("closed", panel.getStage());
        assertEquals("the screen's own listeners, no more", rootListeners, stage.getRoot().getListeners().size);
        // A second Escape with nothing open must not add or remove listeners.
        stage.keyDown(Input.Keys.ESCAPE);
        assertEquals(rootListeners, stage.getRoot().getListeners().size);

        // a cloud load after closing no longer reaches the closed panel
        String shown = panel.dpsLabel.getText().toString();
        // Loads a save built from the current state. The manager's status text must change while
        // the closed panel's label stays as it was.
        ClickerGame.instance.getCloudSaveManager().loadFromCloud(new SaveEnvelope(74, GameStateCodec.encode(GameState.state)).serialize());
        try {
            assertNotEquals(shown, ClickerGame.instance.getCloudSaveManager().getStatusText().toString());
            assertEquals(shown, panel.dpsLabel.getText().toString());
        } finally {
            // An empty load afterwards, whatever the asserts found.
            ClickerGame.instance.getCloudSaveManager().loadFromCloud("");
        }
    }

    @Test
    public void settingsWhileLoggedInLeaveTheSharedFontsAlone() {
        // The session manager, the font scale and a shared font's scale are saved first; the first
        // two are restored in finally.
        VkSessionBase desktop = ClickerGame.vkManager;
        float fontScale = ClickerGame.fontScale;
        BitmapFont.BitmapFontData data = Assets.getFont(FontStyle.BLACK_55_B).getData();
        float scale = data.scaleX;
        // A session that reports itself ready, so the panel is built as for a logged-in player.
        ClickerGame.vkManager = new DesktopLauncher.NoVkSession() {
            @Override
            public boolean isVkSessionReady() {
                return true;
            }
        };
        // what create() sets on a screen twice as wide as the 480-unit stage
        ClickerGame.fontScale = 0.5f;
        try {
            // Building the panel is the step under test. It is removed at once, and the shared
            // fonts' scales must be exactly as before.
            new SettingsPanel().remove();
            assertEquals(scale, data.scaleX, 0f);
            assertEquals(scale, Assets.getFont(FontStyle.HEAVY_46).getData().scaleX, 0f);
        } finally {
            ClickerGame.vkManager = desktop;
            ClickerGame.fontScale = fontScale;
        }
    }

    @Test
    public void boostTimerShowsTheTimeLeftInAHalfHourTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // A zone offset by half an hour. A timer that formats through the local zone would shift
        // the minutes, while the expected text is plain arithmetic on the milliseconds left.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Boost boost = new Boost(0, 600, logic, 1);
            boost.setLocked(false);
            // Activated at time 0, then ticked to 100 000 ms, so part of the boost's time has run.
            boost.activate(0);
            boost.tick(100 * 1000);
            TimerPanel panel = new TimerPanel(boost);
            panel.act(0);
            long left = boost.getRemaining();
            // Minutes and seconds come from milliseconds. If 500 000 ms are left: 500000 / 60000 =
            // 8 and 500 % 60 = 20, giving 08:20.
            assertEquals(String.format("%02d:%02d", left / 60000, left / 1000 % 60), panel.timeLabel.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}

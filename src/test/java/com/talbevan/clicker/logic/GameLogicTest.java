/*
 * Runs GameLogic jobs on a clock the test moves by hand: both clock methods return the static now,
 * so timers, boosts, offline gain and loads all see exactly the time the test sets. The game and
 * its share and reward controllers are built once. Before every test the event bus is reset and a
 * fresh GameLogic is built, wired into GameState and the game, and given a new state. runFor
 * advances time in 100 ms idle ticks. Several expectations are worked from a level-1 monster of 10
 * HP that pays 1 gold.
 */
package com.talbevan.clicker.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import com.talbevan.clicker.AlarmScheduler;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.Clock;
import com.talbevan.clicker.Headless;
import com.talbevan.clicker.RewardController;
import com.talbevan.clicker.SharePost;
import com.talbevan.clicker.desktop.DesktopLauncher;
import com.talbevan.clicker.logic.boost.Boost;
import com.talbevan.clicker.logic.json.Friends;
import com.talbevan.clicker.logic.json.GameState;
import com.talbevan.clicker.logic.json.HeroData;
import com.talbevan.clicker.logic.json.UserVK;
import com.talbevan.clicker.logic.upgrade.Upgrade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game's jobs through GameLogic, set up as ClickerGame.create() sets it up, on a clock the
 * test moves.
 */
public class GameLogicTest {
    /**
     * Static and never reset, so each test starts at whatever time the previous one left. Tests
     * rely only on differences from it.
     */
    static long now = 1_000_000_000L;
    static ClickerGame game;
    GameLogic logic;

    @BeforeClass
    public static void startGame() {
        Headless.start();
        ClickerGame.clock = new Clock() {
            @Override
            public long getTime() {
                return now;
            }

            @Override
            public long getTimeSystem() {
                return now;
            }
        };
        game = new ClickerGame();
        ClickerGame.sharePost = new SharePost();
        ClickerGame.rewardController = new RewardController();
    }

    @Before
    public void newGame() {
        // The bus is reset before the new logic is built, so nothing from the previous test stays
        // registered.
        EventBus.reset();
        logic = new GameLogic();
        logic.setupHeroes(ItemCatalog.items);
        logic.initMonsterTimers();
        GameState.setLogic(logic);
        game.logic = logic;
        game.tutorialTracker = new TutorialTracker(false, true, logic, type -> { });
        // Runs last, after GameState and the game both point to the new logic.
        GameState.createState();
    }

    private void giveGold(String amount) {
        logic.addGold(new BigNumber(amount));
    }

    /**
     * Ticks at the current time, then advances 100 ms, until the end is reached. For example,
     * runFor(250) ticks at t, t+100 and t+200 and leaves now at t+300.
     */
    private void runFor(long ms) {
        for (long end = now + ms; now < end; now += 100) logic.tickIdle();
    }

    @Test
    public void tapHurtsTheMonsterAndKillPaysGold() {
        BigNumber fullHp = new BigNumber(logic.getMonsterHp());
        assertTrue(logic.getGold().isBelowOne());

        assertFalse(logic.clickMonster(false));
        // A tap is expected to take exactly 1 HP.
        assertEquals(fullHp.getMantissa() - 1, logic.getMonsterHp().getMantissa(), 1e-9);

        int taps = 1;
        while (!logic.clickMonster(false)) taps++;
        // taps counts the first tap and each non-lethal one; the +1 adds the killing tap, so a
        // monster of N HP dies on tap N.
        assertEquals((int) fullHp.getMantissa(), taps + 1);
        assertEquals(1, logic.getKillCount());
        assertEquals(logic.getScaledLevelCost().getMantissa(), logic.getGold().getMantissa(), 1e-9);
        // After the kill, HP is back to full for the next monster.
        assertEquals(fullHp, logic.getMonsterHp());
    }

    @Test
    public void quickTapsBuildAComboThatEndsThreeSecondsAfterTheLastTap() {
        logic.clickMonster(true);
        logic.clickMonster(true);
        logic.tickIdle();
        assertEquals(1, logic.getComboTracker().getCombo());
        // Two quick taps give a combo of 1. Moving the last tap 3001 ms into the past ends the
        // combo at the next tick.
        logic.getComboTracker().lastClickTime -= 3001;
        logic.tickIdle();
        assertEquals(0, logic.getComboTracker().getCombo());
    }

    @Test
    public void idleDpsKillsOverTime() {
        giveGold("100");
        // 100 gold buys one level of hero 2.
        assertTrue(logic.buyHero(2, Multiplier.X1));
        BigNumber gold = new BigNumber(logic.getGold());

        runFor(10_000);

        // 4 DPS against 10 HP: a kill every 2.5 s
        assertTrue(logic.getTotalKills() >= 3);
        assertTrue(logic.getGold().getMantissa() > gold.getMantissa());
    }

    @Test
    public void hiringAndLevellingAHeroSpendsGoldAndRaisesDps() {
        giveGold("10K");
        ShopItem slot = logic.getHeroSlot(2);
        BigNumber gold = new BigNumber(logic.getGold());
        BigNumber cost = new BigNumber(slot.getCostFor(Multiplier.X1));

        assertTrue(logic.buyHero(2, Multiplier.X1));
        assertEquals(1, logic.getHero(2).getLevel());
        // One level of hero 2 gives 4 DPS, and ten more give 44.
        assertEquals(4, logic.getDpsValue().getMantissa(), 1e-9);
        // subtract changes gold in place, so the second check compares against gold minus both
        // costs.
        assertEquals(gold.subtract(cost), logic.getGold());

        cost.copyFrom(slot.getCostFor(Multiplier.X10));
        assertTrue(logic.buyHero(2, Multiplier.X10));
        assertEquals(11, logic.getHero(2).getLevel());
        assertEquals(44, logic.getDpsValue().getMantissa(), 1e-9);
        assertEquals(gold.subtract(cost), logic.getGold());
        // The score equals the 11 hero levels bought.
        assertEquals(11, logic.getScore());
    }

    @Test
    public void heroUpgradeAppliesItsBonus() {
        giveGold("1M");
        assertTrue(logic.buyHero(1, Multiplier.X10));
        UpgradeProgress upgrade = logic.getHeroSlot(1).getItems().get(0);
        assertEquals(UpgradeStatus.BUY_ENABLED, upgrade.getState());
        double output = logic.getHero(1).getOutput().getMantissa();

        logic.applyUpgrade(upgrade);

        assertEquals(UpgradeStatus.PURCHASED, upgrade.getState());
        assertEquals(output * upgrade.getMultiplier(), logic.getHero(1).getOutput().getMantissa(), 1e-9);
        // The click value is 1 plus hero 1's upgraded output.
        assertEquals(1 + output * upgrade.getMultiplier(), logic.getClickValue().getMantissa(), 1e-9);
    }

    @Test
    public void boostActivatesAndExpires() {
        giveGold("100");
        logic.buyHero(2, Multiplier.X1);
        Boost berserker = logic.getTimers().get(2);
        berserker.activate(now);
        assertFalse("locked until its upgrade is bought", berserker.isRunning());

        // useMagic(2) unlocks the boost. After that, activating it runs it and doubles the 4 DPS
        // to 8.
        logic.useMagic(2);
        berserker.activate(now);
        assertTrue(berserker.isRunning());
        assertEquals(8, logic.getDpsValue().getMantissa(), 1e-9);

        // 31 s of ticks outlast the boost. It then waits, and DPS returns to 4.
        runFor(31_000);
        assertFalse(berserker.isRunning());
        assertTrue(berserker.isWaiting());
        assertEquals(4, logic.getDpsValue().getMantissa(), 1e-9);
    }

    @Test
    public void chainBoostReadiesTheLatestBoostButNeverItself() {
        giveGold("100");
        logic.buyHero(2, Multiplier.X1);
        logic.useMagic(2);
        logic.useMagic(9);
        Boost berserker = logic.getTimers().get(2);
        Boost chain = logic.getTimers().get(9);
        berserker.activate(now);

        // Activating the chain readies the boost used most recently, while the chain itself stays
        // on cooldown.
        chain.activate(now);
        assertTrue(berserker.isReady());
        assertFalse(chain.isReady());

        // an hour later the chain is ready again and is itself the latest boost used
        now += 3_601_000;
        logic.tickIdle();
        assertTrue(chain.isReady());
        chain.activate(now);
        assertFalse("its cooldown runs again", chain.isReady());
        now += 1000;
        logic.tickIdle();
        assertTrue(chain.isWaiting());
    }

    @Test
    public void ancientIsBoughtAndRaisesItsBonus() {
        logic.addSouls(10);
        // purchase takes an index into remaining, so the ancient's index is looked up first.
        int index = AncientManager.remaining.indexOf(HeroType.FRAGSWORTH);

        assertTrue(AncientManager.purchase(index, logic));
        // Unlocking costs 1 of the 10 souls.
        assertEquals(9, logic.getSoulsBonus());
        assertFalse(AncientManager.remaining.contains(HeroType.FRAGSWORTH));
        // 9 souls left give 1.9 times, the ancient's first level 1.25 times
        assertEquals(1.9 * 1.25, logic.getClickValue().getMantissa(), 1e-6);

        // Levelling the ability costs 2 more souls, down to 7, and raises the ancient's factor
        // from 1.25 to 1.5.
        assertTrue(HeroType.FRAGSWORTH.getAbility().tryBuy(logic));
        assertEquals(7, logic.getSoulsBonus());
        assertEquals(1.7 * 1.5, logic.getClickValue().getMantissa(), 1e-6);
    }

    @Test
    public void newWorldResetsProgressAndGrantsSouls() {
        // buyMagic(3) adds enough gold for ten levels of hero 2. 10 s of fighting then earns 5
        // pending souls.
        logic.buyMagic(3);
        assertTrue(logic.buyHero(2, Multiplier.X10));
        runFor(10_000);
        assertEquals(5, logic.getTotalSouls());

        // The 5 pending souls become the bonus, and world progress starts over in world 2.
        logic.prestigeReset();

        assertEquals(5, logic.getSoulsBonus());
        assertEquals(2, logic.getWorldState().getValue());
        assertTrue(logic.getGold().isBelowOne());
        assertEquals(0, logic.getHero(2).getLevel());
        assertEquals(1, logic.getMaxLevel());
        assertEquals(0, logic.getKillCount());
        assertEquals(0, logic.getTotalSouls());
        // each soul adds 10 % to the damage; reaching world 2 adds 10 to the click
        assertEquals(1 * 1.5 + 10, logic.getClickValue().getMantissa(), 1e-9);
    }

    @Test
    public void achievementTierIsReached() {
        giveGold("100");
        logic.buyHero(1, Multiplier.X1);
        // 999 taps stay in tier 0. Two more taps reach tier 1.
        for (int i = 0; i < 999; i++) logic.clickMonster(false);
        assertEquals(0, logic.getAchievements().clickCountAchievement.getTierIndex());
        float rate = logic.getCritRate();

        logic.clickMonster(false);
        logic.clickMonster(false);

        assertEquals(1, logic.getAchievements().clickCountAchievement.getTierIndex());
        // the first tier's 1 % goes to the DPS
        assertEquals(rate + 0.01f, logic.getCritRate(), 1e-6);
    }

    @Test
    public void offlineTimePaysGoldOnLoad() throws Exception {
        giveGold("100");
        logic.buyHero(2, Multiplier.X1);
        BigNumber gold = new BigNumber(logic.getGold());
        // The save string is taken, the clock moved an hour, and the same string loaded back, so
        // the load sees an hour since saving.
        String save = GameState.getDataString();

        now += 3_600_000;
        GameState.setDataString(save);

        // an hour at 4 DPS against 10 HP is 1440 kills of 1 gold
        assertEquals(1440, logic.getOfflineGold().getMantissa(), 1e-9);
        assertEquals(gold.add(logic.getOfflineGold()), logic.getGold());
    }

    @Test
    public void aSaveCutShortLoadsTheBackupCopy() throws Exception {
        // The main save file and the backup copy; both are deleted in finally.
        FileHandle main = Gdx.files.local("clicker");
        FileHandle backup = Gdx.files.local("tmp");
        try {
            giveGold("100");
            logic.buyHero(2, Multiplier.X1);
            while (!logic.clickMonster(false)) { }
            GameState.save();
            // a load keeps the file it read as the backup copy
            assertTrue(GameState.load());
            // A second level succeeds, so the next save records level 2.
            assertTrue(logic.buyHero(2, Multiplier.X1));
            GameState.save();
            // the app is killed while the next save rewrites the main file
            main.writeString(main.readString().substring(0, 100), false);

            // A fresh logic forces the load to come from disk. The cut main file is expected to
            // fail, so the backup from the first save, with hero 2 at level 1, is used.
            newGame();
            assertTrue(GameState.load());

            assertEquals(1, logic.getHero(2).getLevel());
        } finally {
            main.delete();
            backup.delete();
        }
    }

    @Test
    public void savedFriendsLoadBackOwnWallFirstThenNewFriends() {
        ClickerGame.vkManager = new DesktopLauncher.NoVkSession();
        Friends friends = logic.getAncientsMeta().friends;
        // Id 1 is the player's own; it is also in the list, among the invited.
        friends.ownId = 1;
        // 40 friends, every third never invited, as the "f" file of a player who posts
        for (int id = 1; id <= 40; id++) {
            UserVK user = new UserVK(id, "", "", "");
            if (id % 3 != 0) user.setLastInvite(1000 + id);
            friends.list.add(user);
        }
        try {
            // Saves to the "f" file, replaces the friends with an empty set, and loads them back.
            Friends.save();
            logic.getAncientsMeta().friends = new Friends();

            Friends.load();

            Friends loaded = logic.getAncientsMeta().friends;
            // Expected order: own id 1 first, then the 13 never-invited ids 3 to 39 at positions 1
            // to 13, then the invited friends from id 2 at position 14 to id 40 at position 39.
            assertEquals(40, loaded.list.size);
            assertEquals(1, loaded.get(0).getId());
            for (int i = 1; i <= 13; i++) assertEquals(3 * i, loaded.get(i).getId());
            assertEquals(2, loaded.get(14).getId());
            assertEquals(40, loaded.get(39).getId());
        } finally {
            Gdx.files.local("f").delete();
        }
    }

    @Test
    public void treasureChestOpensAndPaysOnCollect() {
        LevelTimer chest = logic.levelTimer;
        // a new game's chest opens after 5 minutes
        assertEquals(5 * 60 * 1000, chest.getRemaining());
        // Ticking 2 s past the five minutes opens the chest, and the bonus is ten times the level
        // reward.
        now += 5 * 60 * 1000 + 2000;
        chest.tick(now);
        assertEquals(0, chest.getRemaining());
        BigNumber bonus = new BigNumber(chest.getBonus());
        assertEquals(10 * logic.getLevelReward().getMantissa(), bonus.getMantissa(), 1e-9);
        BigNumber gold = new BigNumber(logic.getGold());

        // Collecting pays the bonus and restarts the chest at ten minutes.
        chest.levelUp(now);

        assertEquals(gold.add(bonus), logic.getGold());
        assertEquals(10 * 60 * 1000, chest.getRemaining());
        now += 10 * 60 * 1000 + 2000;
        chest.tick(now);
        assertEquals(0, chest.getRemaining());
    }

    @Test
    public void timedOfferMultipliesPackGoldWhileActive() {
        BoostTimer offer = logic.getTreasure();
        offer.activate(0, now);
        assertTrue(offer.isActive());
        offer.refreshBoost();
        // The pack's base gold, read while the offer is active, is the unit for both checks.
        BigNumber pack = logic.buildPackCost(1);
        BigNumber gold = new BigNumber(logic.getGold());

        logic.buyMagic(1);
        // While the offer is active, a pack pays five times its gold. After 3 min 1 s the offer
        // has ended and the pack pays it once.
        assertEquals(gold.add(new BigNumber(pack).multiply(5)), logic.getGold());

        now += 3 * 60 * 1000 + 1000;
        offer.tick(now);
        assertFalse(offer.isActive());
        offer.refreshBoost();
        gold.copyFrom(logic.getGold());
        logic.buyMagic(1);
        assertEquals(gold.add(pack), logic.getGold());
    }

    /**
     * Replaces the state with one at the given current and max level, holding only hero 2 at
     * heroLevel with no upgrades.
     */
    private void load(int level, int heroLevel) {
        GameState state = new GameState();
        state.setLevel(level);
        state.setMax(level);
        state.setHeroes(new ArrayList<>(Collections.singletonList(new HeroData(2, heroLevel, new ArrayList<>()))));
        GameState.setState(state);
    }

    @Test
    public void levelsNeedKillsAndBossesFailWhenTimeRunsOut() {
        // Level 1 needs 3 kills before isLevelUp turns true.
        assertEquals(3, logic.getKillsRequired());
        while (logic.getKillCount() < 3) logic.clickMonster(false);
        assertTrue(logic.isLevelUp());

        // Level 5 is a boss level needing one kill; markTimerStart starts its time limit.
        load(5, 0);
        logic.markTimerStart();
        assertTrue(logic.isBossLevel());
        assertEquals(1, logic.getKillsRequired());
        List<GameEvent2> events = new ArrayList<>();
        logic.addListener(events::add);
        BigNumber hp = new BigNumber(logic.getMonsterHp());
        // While suspended, a tap 31 s later must not fail the boss. Once resumed, the next tap
        // does.
        logic.setSuspended(true);
        now += 31_000;
        logic.clickMonster(false);
        assertFalse("no fail while the tutorial holds the fight", events.contains(GameEvent2.BOSS_FAIL));
        logic.setSuspended(false);

        logic.clickMonster(false);

        assertTrue(events.contains(GameEvent2.BOSS_FAIL));
        // back to full health before this tap lands
        assertEquals(hp.getMantissa() - 1, logic.getMonsterHp().getMantissa(), 1e-9);
    }

    @Test
    public void offlineKillsAreCappedAndNeedABeatableBoss() {
        load(1, 100);
        // a minute at over 400 DPS against 10 HP: capped at one kill per 0.6 s
        assertEquals(100, logic.computeIdleGain(60_000).getMantissa(), 1e-9);
        // 500 ms is shorter than one 0.6 s kill, so it gains nothing.
        assertTrue(logic.computeIdleGain(500).isBelowOne());

        // the level-5 boss has 928 HP and 30 s
        load(5, 1);
        // One level of hero 2 can't kill the boss in time, so nothing is gained; 100 levels can.
        assertTrue(logic.computeIdleGain(60_000).isBelowOne());
        load(5, 100);
        assertFalse(logic.computeIdleGain(60_000).isBelowOne());
    }

    @Test
    public void heroesNeedGoldAndUpgradesNeedTheHeroLevel() {
        giveGold("30");
        // 30 gold is too little for hero 2, and the gold is kept.
        assertFalse(logic.buyHero(2, Multiplier.X1));
        assertEquals(0, logic.getHero(2).getLevel());
        assertEquals(30, logic.getGold().getMantissa(), 1e-9);

        giveGold("1K");
        UpgradeProgress first = logic.getHeroSlot(1).getItems().get(0);
        logic.buyHero(1, Multiplier.X1);
        // Below its required level the upgrade stays disabled, and applying it changes nothing.
        // Buying single levels until that level is reached enables it.
        assertEquals(UpgradeStatus.DISABLED, first.getState());
        logic.applyUpgrade(first);
        assertEquals(UpgradeStatus.DISABLED, first.getState());
        while (logic.getHero(1).getLevel() < first.getRequiredLevel()) logic.buyHero(1, Multiplier.X1);
        assertEquals(UpgradeStatus.BUY_ENABLED, first.getState());
    }

    @Test
    public void boostEffectsLastWhileTheyRun() {
        // Boosts 4, 5 and 7 are unlocked before any of them is activated.
        for (int id : new int[] {4, 5, 7}) logic.useMagic(id);
        logic.getTimers().get(5).activate(now);
        BigNumber gold = new BigNumber(logic.getGold());
        logic.clickMonster(false);
        // Kleptos: each tap pays 0.9 % of a kill
        assertEquals(gold.getMantissa() + 0.009, logic.getGold().getMantissa(), 1e-6);

        logic.getTimers().get(7).activate(now);
        logic.clickMonster(false);
        // Hecatoncheir: taps hit 3.5 times harder
        assertEquals(3.5, logic.getClickGain().getMantissa(), 1e-6);

        logic.getTimers().get(4).activate(now);
        while (!logic.clickMonster(false)) { }
        // Energon: kills pay 2.2 times
        assertEquals(2.2, logic.getScoreSnapshot().getMantissa(), 1e-6);

        // After 41 s all three boosts have ended: a tap deals 1, a kill pays 1, and the killing
        // tap adds no extra share.
        runFor(41_000);
        gold.copyFrom(logic.getGold());
        while (!logic.clickMonster(false)) { }
        assertEquals(1, logic.getClickGain().getMantissa(), 1e-9);
        assertEquals(1, logic.getScoreSnapshot().getMantissa(), 1e-9);
        assertEquals(gold.getMantissa() + 1, logic.getGold().getMantissa(), 1e-9);
    }

    @Test
    public void ancientsStopAtTheirCapAndAscendingTurnsSpentSoulsIntoNewOnes() {
        logic.addSouls(200);
        Upgrade speed = HeroType.KUMAWAKAMARU.getAbility();
        assertTrue(AncientManager.purchase(AncientManager.remaining.indexOf(HeroType.KUMAWAKAMARU), logic));
        // Levelling goes on until tryBuy fails, which is expected at level 5.
        while (speed.tryBuy(logic)) { }
        assertEquals(5, speed.getLevel());
        // 1 to unlock, then 10 + 20 + 30 + 40
        assertEquals(99, logic.getSoulsBonus());

        AncientManager.ascend(logic);

        // 80 % of the 101 souls spent, rounded up
        assertEquals(99 + 81, logic.getSoulsBonus());
        assertEquals(0, speed.getLevel());
        // After ascending, every ancient is for sale again.
        assertEquals(HeroType.values().length, AncientManager.getRemainingCount());
        // buyWithGems succeeds, and the bonus then reads 179, one below 180.
        assertTrue(AncientManager.buyWithGems(logic));
        assertEquals(179, logic.getSoulsBonus());
    }

    @Test
    public void alarmsTellWhenTheNextHeroIsAffordable() {
        // A new game is expected to have 8 alarms.
        assertEquals(8, AlarmScheduler.buildAlarms(logic).size());
        giveGold("100");
        logic.buyHero(2, Multiplier.X1);

        AlarmScheduler.Alarm next = AlarmScheduler.buildAlarms(logic).get(0);

        // hero 3 costs 260 with 60 held: 200 kills of 10 HP (and the current monster) at 4 DPS
        assertEquals(logic.getHeroSlot(3).getName(0), next.getTitle());
        // 200 kills at 2.5 s each is 500 s, plus 2.5 s for the current monster: 502.5, shown as
        // 503, so the delay is in seconds.
        assertEquals(503, next.getDelay());
    }
}

/*
 * JUnit 3 tests that drive the game's Logic the way play would: it is built, given heroes with
 * initHeroes, then hit, made to buy heroes and upgrades, and moved through time, while score,
 * damage, DPS and monster HP are checked as decimal strings. Many tests load the real HeroesTable;
 * others build small HeroBase arrays with zero or tiny prices so one effect can be traced by hand.
 * Time checks call setTime(0) to fix a baseline before time or startWithTime advance the game.
 * Further tests exercise the monster and hero tables, single Hero objects, the Magic timer and
 * Json file reading and writing on their own.
 */
package com.talbevan.clicker.logic.test;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.talbevan.clicker.GameState;
import com.talbevan.clicker.OfflineAlarm;
import com.talbevan.clicker.logic.ClickSum;
import com.talbevan.clicker.logic.DamageType;
import com.talbevan.clicker.logic.Hero;
import com.talbevan.clicker.logic.HeroBase;
import com.talbevan.clicker.logic.HeroesTable;
import com.talbevan.clicker.logic.Logic;
import com.talbevan.clicker.logic.MonsterTable;
import com.talbevan.clicker.logic.Tutor;
import com.talbevan.clicker.logic.TutorActions;
import com.talbevan.clicker.logic.TutorState;
import com.talbevan.clicker.logic.Upgrade;
import com.talbevan.clicker.logic.UpgradeBase;
import com.talbevan.clicker.logic.UpgradeState;
import com.talbevan.clicker.logic.UpgradeType;
import com.talbevan.clicker.logic.magics.Magic;

import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

/**
 * Each test builds its own Logic or hero objects, so no game state is shared between tests.
 */
public class TestPlayer extends TestCase {

    public void testKillFirstMonster() {

        Logic game = new Logic();
        game.initHeroes(new HeroesTable().getBaseHeroes());
        // Level 1's monster has 10 HP and click damage starts at 1 with no DPS, so exactly ten
        // hits are needed for a kill.
        game.setCurrentMonsterLevel(1);
        assertEquals("1", game.getClickDamage().toString());
        assertEquals("0", game.getDPS().toString());

        assertEquals("10", game.getCurrentMonsterHP().toString());

        game.hit();
        assertEquals("9", game.getCurrentMonsterHP().toString());

        // Eight more hits take HP from 9 to 1; the tenth hit kills the monster and a fresh one at
        // full 10 HP takes its place.
        for (int i = 0; i < 8; i++) {
            game.hit();
        }
        assertEquals("1", game.getCurrentMonsterHP().toString());

        game.hit();
        assertEquals("10", game.getCurrentMonsterHP().toString());

    }

    public void testMonster() {
        // Levels 1 to 4 grow gradually, while level 5 jumps to 1056 HP and 71 gold; testBossTimer
        // selects that same level.
        MonsterTable monsterTable = new MonsterTable(1);
        assertEquals("10", monsterTable.getHP(1).toString());
        assertEquals("1", monsterTable.getGold(1).toString());
        assertEquals("26", monsterTable.getHP(2).toString());
        assertEquals("2", monsterTable.getGold(2).toString());
        assertEquals("46", monsterTable.getHP(3).toString());
        assertEquals("4", monsterTable.getGold(3).toString());
        assertEquals("71", monsterTable.getHP(4).toString());
        assertEquals("5", monsterTable.getGold(4).toString());
        assertEquals("1056", monsterTable.getHP(5).toString());
        assertEquals("71", monsterTable.getGold(5).toString());
    }

    public void testHeroes() {
        HeroesTable table = new HeroesTable();

        // Each cost series starts at the hero's base price for level 1 and stays in whole numbers,
        // so hero 1 goes 5, 6, 8, 9, 11, 14, 16.
        assertEquals("5", table.getBaseHero(1).getCost(1).toString());
        assertEquals("6", table.getBaseHero(1).getCost(2).toString());
        assertEquals("8", table.getBaseHero(1).getCost(3).toString());
        assertEquals("9", table.getBaseHero(1).getCost(4).toString());
        assertEquals("11", table.getBaseHero(1).getCost(5).toString());
        assertEquals("14", table.getBaseHero(1).getCost(6).toString());
        assertEquals("16", table.getBaseHero(1).getCost(7).toString());

        assertEquals("50", table.getBaseHero(2).getCost(1).toString());
        assertEquals("53", table.getBaseHero(2).getCost(2).toString());
        assertEquals("57", table.getBaseHero(2).getCost(3).toString());
        assertEquals("61", table.getBaseHero(2).getCost(4).toString());
        assertEquals("65", table.getBaseHero(2).getCost(5).toString());
        assertEquals("70", table.getBaseHero(2).getCost(6).toString());

        // Damage is linear in level: level n gives n times the level-1 damage, so hero 2 at level
        // 6 gives 6 × 5 = 30.
        assertEquals("1", table.getBaseHero(1).getDamage(1).toString());
        assertEquals("2", table.getBaseHero(1).getDamage(2).toString());
        assertEquals("3", table.getBaseHero(1).getDamage(3).toString());
        assertEquals("4", table.getBaseHero(1).getDamage(4).toString());
        assertEquals("5", table.getBaseHero(1).getDamage(5).toString());
        assertEquals("6", table.getBaseHero(1).getDamage(6).toString());

        assertEquals("5", table.getBaseHero(2).getDamage(1).toString());
        assertEquals("10", table.getBaseHero(2).getDamage(2).toString());
        assertEquals("15", table.getBaseHero(2).getDamage(3).toString());
        assertEquals("20", table.getBaseHero(2).getDamage(4).toString());
        assertEquals("25", table.getBaseHero(2).getDamage(5).toString());
        assertEquals("30", table.getBaseHero(2).getDamage(6).toString());

    }

    public void testHeroBuy() {
        Logic logic = new Logic();
        logic.initHeroes(new HeroesTable().getBaseHeroes());

        // A fresh game has no gold, 1 click damage and no DPS; the first shop hero is at level 0,
        // its cost shows the price of level 1 and its next level adds 1.
        assertEquals("0", logic.getScore().toString());
        assertEquals("1", logic.getClickDamage().toString());
        assertEquals("0", logic.getDPS().toString());
        assertEquals(0, logic.getShopHeroes()[0].getLevel());
        assertEquals("5", logic.getShopHeroes()[0].getCost().toString());
        assertEquals("1", logic.getShopHeroes()[0].getNextValue().toString());
    }

    public void testGame() {

        Logic logic = new Logic();
        logic.initHeroes(new HeroesTable().getBaseHeroes());
        assertEquals(1, logic.getMaxMonsterLevel());
        // Read as 100 clicks of 1 damage on 10-HP monsters worth 1 gold each, this is 10 kills and
        // 10 gold, enough to unlock the next level.
        logic.hit(100);
        assertTrue(logic.enableNextLevel());
        assertEquals("10", logic.getScore().toString());
        assertEquals("1", logic.getShopHeroes()[0].getNextValue().toString());
        assertEquals("5", logic.getShopHeroes()[0].getCost().toString());
        assertEquals(0, logic.getShopHeroes()[0].getLevel());
        // Buying hero 1 spends its price of 5, raises click damage by 1 and moves its next price
        // to 6.
        logic.buyHero(1);
        assertEquals("2", logic.getClickDamage().toString());
        assertEquals("5", logic.getScore().toString());
        assertEquals("1", logic.getShopHeroes()[0].getNextValue().toString());
        assertEquals("6", logic.getShopHeroes()[0].getCost().toString());
        assertEquals(1, logic.getShopHeroes()[0].getLevel());
        // Five clicks of 2 deal exactly 10 damage, one kill and 1 gold, giving the 6 that the next
        // purchase needs.
        logic.hit(5);
        assertEquals("6", logic.getScore().toString());
        logic.buyHero(1);
        assertEquals("3", logic.getClickDamage().toString());
        assertEquals("0", logic.getScore().toString());
        assertEquals("1", logic.getShopHeroes()[0].getNextValue().toString());
        assertEquals("8", logic.getShopHeroes()[0].getCost().toString());
        assertEquals(2, logic.getShopHeroes()[0].getLevel());
        // At 3 damage a 10-HP monster takes four clicks, so 32 clicks make 8 kills and 8 gold,
        // exactly the next price; the score of 0 afterwards requires that damage beyond a kill is
        // not carried to the next monster.
        logic.hit(32);
        logic.buyHero(1);
        assertEquals("4", logic.getClickDamage().toString());
        assertEquals("0", logic.getScore().toString());
        assertEquals("1", logic.getShopHeroes()[0].getNextValue().toString());
        assertEquals("9", logic.getShopHeroes()[0].getCost().toString());
        assertEquals(3, logic.getShopHeroes()[0].getLevel());

        logic.hit(150);

        // The baseline of 0 makes time(2000) advance the game by two seconds after hero 2 is
        // bought; nothing is asserted here.
        logic.setTime(0);
        logic.buyHero(2);
        logic.time(TimeUnit.SECONDS.toMillis(2));

    }

    public void testLevel() {
        Logic logic = new Logic();
        logic.initHeroes(new HeroesTable().getBaseHeroes());
        assertEquals(1, logic.getCurrentMonsterLevel());
        assertEquals(1, logic.getMaxMonsterLevel());
        assertEquals(0, logic.getKilledMonsters());

        // Click damage 10 equals the level-1 HP, so each hit is one kill.
        logic.setClickDamage("10");
        logic.hit();

        assertEquals(1, logic.getKilledMonsters());
        assertFalse(logic.enableNextLevel());

        // After the first kill, MONSTER_LEVEL_COUNT more kills still leave the counter at
        // MONSTER_LEVEL_COUNT, so the assertion expects the count to stop there.
        for (int i = 0; i < logic.MONSTER_LEVEL_COUNT; i++) {
            logic.hit();
        }

        assertEquals(logic.MONSTER_LEVEL_COUNT, logic.getKilledMonsters());
        assertTrue(logic.enableNextLevel());

        // Switching levels resets current HP to that level's full value and shows that level's own
        // kill count, which is 0 on a first visit.
        logic.selectLevel(2);
        assertEquals(2, logic.getCurrentMonsterLevel());
        assertEquals("26", logic.getCurrentMonsterHP().toString());
        assertEquals(0, logic.getKilledMonsters());
        assertFalse(logic.enableNextLevel());

        logic.selectLevel(1);
        assertEquals(1, logic.getCurrentMonsterLevel());
        assertEquals("10", logic.getCurrentMonsterHP().toString());
        assertFalse(logic.enableNextLevel());

        logic.selectLevel(2);
        assertEquals(2, logic.getCurrentMonsterLevel());
        assertEquals("26", logic.getCurrentMonsterHP().toString());
        assertEquals(0, logic.getKilledMonsters());
        assertFalse(logic.enableNextLevel());

        // Level 2 HP is 26: one hit of 10 leaves 16, two more go past zero and kill it, and a new
        // 26-HP monster appears.
        logic.hit();
        assertEquals(0, logic.getKilledMonsters());
        assertEquals("16", logic.getCurrentMonsterHP().toString());

        logic.hit();
        logic.hit();
        assertEquals(1, logic.getKilledMonsters());
        assertEquals("26", logic.getCurrentMonsterHP().toString());

        logic.selectLevel(1);
        assertEquals(1, logic.getCurrentMonsterLevel());
        assertEquals("10", logic.getCurrentMonsterHP().toString());
        assertFalse(logic.enableNextLevel());

        // The single level-2 kill survives the trip to level 1, so kill counts are kept per level.
        logic.selectLevel(2);
        assertEquals(2, logic.getCurrentMonsterLevel());
        assertEquals("26", logic.getCurrentMonsterHP().toString());
        assertEquals(1, logic.getKilledMonsters());
        assertFalse(logic.enableNextLevel());
    }

    public void testDPS() {
        Logic logic = new Logic();
        logic.initHeroes(new HeroesTable().getBaseHeroes());
        assertEquals("0", logic.getDPS().toString());
        assertEquals("10", logic.getCurrentMonsterHP().toString());

        // With DPS 0, one second of game time leaves HP untouched.
        long time = TimeUnit.SECONDS.toMillis(1);
        logic.setTime(0);
        logic.time(time);
        assertEquals("10", logic.getCurrentMonsterHP().toString());


        // The baseline is reset to 0 so the second time(1000) again spans one second, during which
        // DPS 1 removes exactly 1 HP.
        logic.setTime(0);
        logic.setDPS("1");
        logic.time(time);
        assertEquals("9", logic.getCurrentMonsterHP().toString());

    }

    public void testStartTime() {
        Logic logic = new Logic();
        logic.initHeroes(new HeroesTable().getBaseHeroes());
        logic.setTime(0);
        logic.setDPS(new ClickSum("10"));
        logic.setCurrentMonsterLevel(1);
        assertEquals("10", logic.getCurrentMonsterHP().toString());
        assertEquals("0", logic.getScore().toString());

        // Ten offline seconds at 10 DPS deal 100 damage, 10 kills of the 10-HP monster, hence 10
        // gold.
        logic.startWithTime(TimeUnit.SECONDS.toMillis(10));

        assertEquals("10", logic.getScore().toString());

        // The result of a full year offline is only printed, not asserted.
        logic.startWithTime(TimeUnit.DAYS.toMillis(365));
        System.out.println(logic.getScore());
    }

    public void testBossTimer() {
        Logic logic = new Logic();
        logic.initHeroes(new HeroesTable().getBaseHeroes());
        // Level 5 is selected without clearing the earlier levels, and the state is printed with
        // no assertion.
        logic.selectLevel(5);
        logic.printState();
    }

    public void testLevelList() {
        Logic logic = new Logic();
        logic.initHeroes(new HeroesTable().getBaseHeroes());

    }

    public void testHeroUpgrade() {
        // The hero costs 0 and deals 1 per level; its single upgrade multiplies damage by 2, needs
        // hero level 10 (which getLevel reports) and carries a ClickSum of 100.
        HeroBase test = new HeroBase(1, "test", "0", "1", DamageType.CLICK);
        test.addUpgrade(new UpgradeBase(1, 1, 0, UpgradeType.DAMAGE, 2, 10, new ClickSum("100"), "Big Clicks", ""));
        Hero hero = new Hero(test, 1);

        // upgrade states
        assertEquals(1, hero.getUpgradesCount());
        assertEquals(10, hero.getUpgrade(1).getLevel());
        assertEquals(UpgradeState.DISABLED, hero.getUpgrade(1).getState());

        // Reaching the required level moves the upgrade from DISABLED to LEVEL_ENABLED; at level
        // 10 the hero deals 10.
        hero.setLevel(10);
        assertEquals(UpgradeState.LEVEL_ENABLED, hero.getUpgrade(1).getState());

        // dmg test
        assertEquals("10", hero.getDamage().toString());
        // Hero.upgrade is called here without any score, marking the upgrade PURCHASED and
        // doubling damage from 10 to 20.
        hero.upgrade(1);

        assertEquals(UpgradeState.PURCHASED, hero.getUpgrade(1).getState());
        assertEquals("20", hero.getDamage().toString());

        // integration test

        Logic logic = new Logic();
        logic.initHeroes(new HeroesTable().getBaseHeroes());

        int heroId = 1;
        assertEquals(0, logic.getShopHero(heroId).getLevel());
        // The score is raised by exactly the hero's price, so the purchase leaves the game at 0
        // gold.
        logic.incScore(logic.getShopHero(heroId).getCost());
        logic.buyHero(heroId);

    }

    public void testShop() {
        Logic logic = new Logic();
        logic.initHeroes(new HeroesTable().getBaseHeroes());
        System.out.println(logic.getShopHero(1).getName());
    }

    public void testHero() {
        // A hero at level 0 deals nothing but still reports a price; damage is level times base
        // damage, so level 10 gives 10.
        HeroBase baseTest1 = new HeroBase(1, "test", "1", "1");
        Hero test1 = new Hero(baseTest1, 0);

        assertEquals("1", baseTest1.getCost().toString());
        assertEquals("1", baseTest1.getDamage().toString());
        assertEquals("0", test1.getDamage().toString());
        assertEquals("1", test1.getCost().toString());

        test1.setLevel(1);
        assertEquals("1", test1.getDamage().toString());

        test1.setLevel(10);
        assertEquals("10", test1.getDamage().toString());

        assertEquals("1", baseTest1.getCost(1).toString());

        HeroBase baseTest2 = new HeroBase(1, "test", "50", "5");

        assertEquals("50", baseTest2.getCost().toString());
        assertEquals("50", baseTest2.getCost(1).toString());
        assertEquals("53", baseTest2.getCost(2).toString());
        assertEquals("57", baseTest2.getCost(3).toString());

        // For this Hero built at level 1, getCost matches the base table entry for its current
        // level: 50 at level 1, 53 at level 2, 57 at level 3.
        Hero test2 = new Hero(baseTest2, 1);
        assertEquals("50", test2.getCost().toString());
        test2.setLevel(2);
        assertEquals("53", test2.getCost().toString());
        test2.setLevel(3);
        assertEquals("57", test2.getCost().toString());


        // Same base price 5 and damage 1 as table hero 1, and it yields the same price series that
        // testHeroes checks.
        HeroBase baseTest3 = new HeroBase(1, "test", "5", "1", DamageType.CLICK);
        assertEquals("5", baseTest3.getCost(1).toString());
        assertEquals("6", baseTest3.getCost(2).toString());
        assertEquals("8", baseTest3.getCost(3).toString());
        assertEquals("9", baseTest3.getCost(4).toString());
        assertEquals("11", baseTest3.getCost(5).toString());
        assertEquals("14", baseTest3.getCost(6).toString());
        assertEquals("16", baseTest3.getCost(7).toString());

    }

    public void testChangeScore() {
        Logic logic = new Logic();
        // The listener is built around the same Logic and printed after each step to show what it
        // has recorded.
        TestListener listener = new TestListener(logic);
        logic.addListener(listener);
        HeroBase[] baseHeroes = new HeroBase[] {
                new HeroBase(1, "test", "1", "1", DamageType.CLICK)
        };
        // The one upgrade needs hero level 1 and carries a ClickSum of 1, so its state follows
        // both the hero's level and the gold on hand.
        baseHeroes[0].addUpgrade(new UpgradeBase(
                1, 1, 0, UpgradeType.DAMAGE, 2, 1, new ClickSum("1"), "", ""));
        logic.initHeroes(baseHeroes);
        listener.print();
        // The hero costs 1: with 0 gold it cannot be bought, with 1 it can, and its upgrade stays
        // DISABLED while the hero is at level 0.
        assertEquals(false, logic.getShopHero(1).isCanBuy());
        logic.incScore(new ClickSum("1"));
        assertEquals(true, logic.getShopHero(1).isCanBuy());
        assertEquals(UpgradeState.DISABLED, logic.getShopHero(1).getUpgrades().get(0).getState());
        listener.print();
        // Buying spends the only gold, so the upgrade is LEVEL_ENABLED (level met, nothing to pay
        // with) and the hero is no longer affordable.
        logic.buyHero(1);
        assertEquals(false, logic.getShopHero(1).isCanBuy());
        assertEquals(UpgradeState.LEVEL_ENABLED, logic.getShopHero(1).getUpgrades().get(0).getState());
        listener.print();
        // With 6 gold both the next hero level and the upgrade are affordable, so the upgrade
        // becomes BUY_ENABLED.
        logic.incScore(new ClickSum("6"));
        assertEquals(true, logic.getShopHero(1).isCanBuy());
        assertEquals(UpgradeState.BUY_ENABLED, logic.getShopHero(1).getUpgrades().get(0).getState());
        listener.print();
        // Paying 1 for the upgrade leaves 5, which the last assertion expects to fall short of the
        // hero's next price.
        logic.upgrade(logic.getShopHero(1).getUpgrades().get(0));
        assertEquals(UpgradeState.PURCHASED, logic.getShopHero(1).getUpgrades().get(0).getState());
        assertEquals(false, logic.getShopHero(1).isCanBuy());
        listener.print();


    }

    public void testIncreaseDamage() {
        Logic logic = new Logic();
        // All three heroes and both upgrades cost 0, so buying needs no gold; hero 1, the click
        // hero, is never bought.
        HeroBase[] baseHeroes = new HeroBase[] {
                new HeroBase(1, "test", "0", "1", DamageType.CLICK),
                new HeroBase(2, "", "0", "1"),
                new HeroBase(3, "", "0", "5")
        };
        baseHeroes[0].addUpgrade(new UpgradeBase(
                1, 1, 0, UpgradeType.DAMAGE, 2, 1, new ClickSum("1"), "",""));
        baseHeroes[1].addUpgrade(new UpgradeBase(
                1, 2, 0, UpgradeType.CLICK_BY_TOTAL_DPS, 1, 1, new ClickSum("0"), "",""));
        baseHeroes[1].addUpgrade(new UpgradeBase(
                2, 2, 0, UpgradeType.DPS_OF_ALL_HEROES, 2, 1, new ClickSum("0"), "",""));
        logic.initHeroes(baseHeroes);

        assertEquals("1", logic.getClickDamage().toString());
        assertEquals("0", logic.getDPS().toString());

        // buy hero 2
        logic.buyHero(2);

        // Hero 2 at level 1 adds its 1 damage to DPS.
        assertEquals("1", logic.getDPS().toString());

        // CLICK_BY_TOTAL_DPS with value 1 adds the whole DPS to click damage: 1 + 1 = 2.
        logic.upgrade(logic.getShopHero(2).getUpgrades().get(0));

        assertEquals("2", logic.getClickDamage().toString());

        // DPS_OF_ALL_HEROES with value 2 doubles DPS to 2, and click damage follows it to 1 + 2 =
        // 3.
        logic.upgrade(logic.getShopHero(2).getUpgrades().get(1));

        assertEquals("3", logic.getClickDamage().toString());
        assertEquals("2", logic.getDPS().toString());

        // Hero 3 adds 5 before the doubling: (1 + 5) × 2 = 12 DPS and click damage 1 + 12 = 13.
        logic.buyHero(3);

        assertEquals("13", logic.getClickDamage().toString());
        assertEquals("12", logic.getDPS().toString());
    }

    public void testIncreaseGold() {
        Logic logic = new Logic();
        // Buying the free click hero makes click damage 2, so hit(10) kills two 10-HP monsters for
        // 2 gold.
        HeroBase[] baseHeroes = new HeroBase[] {
                new HeroBase(1, "test", "0", "1", DamageType.CLICK)
        };
        baseHeroes[0].addUpgrade(new UpgradeBase(
                1, 1, 0, UpgradeType.GOLD_FOUND, 2, 1, new ClickSum("0"), "",""));
        baseHeroes[0].addUpgrade(new UpgradeBase(
                2, 1, 0, UpgradeType.GOLD_FOUND, 2, 1, new ClickSum("0"), "",""));
        logic.initHeroes(baseHeroes);
        assertEquals("0", logic.getScore().toString());
        logic.buyHero(1);
        logic.hit(10);
        assertEquals("2", logic.getScore().toString());
        // Zeroing the score before each round leaves only that round's gold to check.
        logic.setScore(new ClickSum(0));
        logic.upgrade(logic.getShopHero(1).getUpgrades().get(0));
        logic.hit(10);
        assertEquals("4", logic.getScore().toString());
        logic.setScore(new ClickSum(0));
        // The two GOLD_FOUND upgrades of value 2 compound: 2 gold becomes 4 after the first and 8
        // after the second.
        logic.upgrade(logic.getShopHero(1).getUpgrades().get(1));
        logic.hit(10);
        assertEquals("8", logic.getScore().toString());
    }

    public void testHeroesLoad() {
        // Reads a Heroes object with libGDX Json from an absolute path and prints the first hero's
        // name, with no assertion.
        FileHandle file = new FileHandle("d://heroes.txt");
        Json json = new Json();
        Heroes list = json.fromJson(Heroes.class, file.readString());

        System.out.println(list.heroes[0].name);

    }

    public void testHeroesWrite() {
        FileHandle file = new FileHandle("d://h12.txt");
        Json json = new Json();
        Heroes heroes = new Heroes();

        // prettyPrint serialises a newly built Heroes object, and the false flag makes writeString
        // replace the file rather than append to it.
        file.writeString(json.prettyPrint(heroes), false);

    }

    public void testMagicTimer() {
        
        // Magic takes millisecond times in start and act; it begins available but idle, and
        // start(0) sets it working.
        Magic magic = new Magic(10, 20);

        assertEquals(true, magic.isEnable());
        assertEquals(false, magic.isWork());

        magic.setLock(false);
        magic.start(0);

        assertEquals(true, magic.isWork());

        // At 5000 it is still working; by 10000 it has stopped, is cooling and is not available.
        magic.act(5000);
        assertEquals(true, magic.isWork());

        magic.act(10000);
        assertEquals(true, magic.isCooling());
        assertEquals(false, magic.isWork());
        assertEquals(false, magic.isEnable());

        // Cooling ends at 20000 measured from the start: 10000 left at 10000, 5000 left at 15000,
        // available again at 20000.
        assertEquals(10000l, magic.getCoolingTimeLeft());

        magic.act(15000);
        assertEquals(5000l, magic.getCoolingTimeLeft());

        magic.act(20000);
        assertEquals(true, magic.isEnable());

    }

    public void testClickStorm() {
        Logic logic = new Logic();
    }

    public void testCrit() {
        Logic logic = new Logic();
        logic.initHeroes(new HeroesTable().getBaseHeroes());
        // A new game is expected to start with a critical chance of exactly zero.
        assertEquals(0f, logic.getCriticalChance());
    }

    public void testTutor() {
        Logic logic = new Logic();
        logic.initHeroes(new HeroesTable().getBaseHeroes());
        // The tutor takes its flag from GameState and prints each TutorState handed to the
        // callback.
        Tutor tutor = new Tutor(GameState.state.isTutor(), logic, new TutorActions() {
            @Override
            public void state(TutorState state) {
                System.out.println(state);
            }
        });
        tutor.start();

        // Fifty clicks of 1 make five kills of the 10-HP level-1 monster, 5 gold; 450 more make 45
        // kills, 50 in total.
        logic.hit(50);
        assertEquals("5", logic.getScore().toString());

        logic.hit(450);
        assertEquals("50", logic.getScore().toString());

    }

    public void testAlarm() {
        Logic logic = new Logic();
        logic.initHeroes(new HeroesTable().getBaseHeroes());

        // DPS 1 is set directly without buying a hero, and the first predicted hero event is
        // expected 60 seconds away.
        logic.setDPS("1");

        long seconds = OfflineAlarm.getHeroEvents(logic).get(0).getSeconds();

        assertEquals(60l, seconds);
        // Each round plays the predicted seconds as offline time, then setTime(0) restarts the
        // baseline so the next prediction is taken from the state that run left; the second
        // prediction is 450 seconds and later ones are only printed.
        logic.startWithTime(seconds * 1000);
        logic.printState();

        logic.setTime(0);
        seconds = OfflineAlarm.getHeroEvents(logic).get(0).getSeconds();
        assertEquals(450l, seconds);
        logic.startWithTime(seconds * 1000);
        logic.printState();

        logic.setTime(0);
        logic.startWithTime(OfflineAlarm.getHeroEvents(logic).get(0).getSeconds() * 1000);
        logic.printState();

        logic.setTime(0);
        logic.startWithTime(OfflineAlarm.getHeroEvents(logic).get(0).getSeconds() * 1000);
        logic.printState();

        logic.setTime(0);
        logic.startWithTime(OfflineAlarm.getHeroEvents(logic).get(0).getSeconds() * 1000);
        logic.printState();
    }

    public void testAskRate() {
        Logic logic = new Logic();
        // Raises the maximum unlocked level to 11 with no heroes set up and nothing checked.
        logic.setMaxMonsterLevel(11);
    }

}

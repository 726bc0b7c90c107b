/*
 * Tracks which ancients (HeroType values) are bought and which are still on offer, along with a
 * seed and an energy total that are saved and restored together. Buying moves a type from
 * remaining to the front of purchased and picks a new seed, and sortAndShuffle uses that seed to
 * set the order of remaining. The price of the next ancient comes from the cost tables, indexed by
 * how many are bought. reset puts every type back at level zero, and ascend turns energy into
 * souls before resetting.
 */
package com.talbevan.clicker.logic;

import com.badlogic.gdx.Gdx;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.upgrade.Upgrade;
import com.talbevan.clicker.logic.json.AncientData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AncientManager {
    /**
     * The next price is the entry at index purchased.size(): after three purchases the gold cost
     * is 5 and the gem cost is 4. Both tables have 29 entries.
     */
    public static long[] goldCosts = {1, 2, 3, 5, 10, 30, 60, 100, 200, 400, 700, 1000,
            1500, 2000, 3000, 3500, 4000, 5000, 6000, 7500, 10000, 12000, 16000, 20000, 30000,
            50000, 70000, 100000, 150000};
    public static long[] gemCosts = {1, 1, 1, 4, 5, 10, 25, 40, 80, 150, 250, 400, 550,
            700, 900, 1100, 1400, 1700, 2000, 2500, 3000, 4000, 5000, 8000, 10000, 15000,
            20000, 30000, 50000};
    public static Map<HeroType, Upgrade> ancientStates = new HashMap<HeroType, Upgrade>();
    /**
     * Newest purchase first, since every add goes through addFirst.
     */
    public static LinkedList<HeroType> purchased = new LinkedList<HeroType>();
    public static List<HeroType> remaining = new ArrayList<HeroType>();
    public static boolean enabled = true;
    public static long seed;
    private static long energy;

    public static long randomSeed() {
        // Gives a non-negative value below Long.MAX_VALUE.
        return (long) (Math.random() * Long.MAX_VALUE);
    }

    public static long getSeed() {
        return seed;
    }

    public static HeroType getRemainingAncient(int index) {
        return remaining.get(index);
    }

    public static long getEnergy() {
        return energy;
    }

    public static void addEnergy(long value) {
        energy += value;
    }

    public static void reset(GameLogic logic) {
        purchased.clear();
        remaining.clear();
        // Every type gets level zero and its onPurchase call at that level before it joins
        // remaining; remaining stays in enum order here and is not shuffled.
        for (HeroType ancients : HeroType.values()) {
            ancients.getAbility().setLevel(0);
            ancients.getAbility().onPurchase(logic);
            remaining.add(ancients);
        }
    }

    public static void load(List<AncientData> purchasedAncients, long seed, long energy) {
        AncientManager.seed = seed;
        AncientManager.energy = energy;
        reset(ClickerGame.instance.logic);
        // Saved entries are oldest first, so addFirst rebuilds purchased newest first; unknown ids
        // are logged and skipped.
        for (AncientData ancient : purchasedAncients) {
            HeroType ancientType = HeroType.fromId(ancient.id);
            if (ancientType != null) {
                ancientType.getAbility().setLevel(ancient.level);
                purchased.addFirst(ancientType);
                remaining.remove(ancientType);
                ancientType.getAbility().onPurchase(ClickerGame.instance.logic);
            } else {
                Gdx.app.error("Clicker", "error ancient id=" + ancient.id + " in save data");
            }
        }
        // Uses the restored seed, so the offer order matches the order from before saving.
        sortAndShuffle();
    }

    public static long getPrestigeGain() {
        // Example: energy 7 gives ceil(5.6) = 6.
        return (long) Math.ceil(energy * 0.8);
    }

    public static void ascend(GameLogic logic) {
        logic.setSouls(logic.getSoulsBonus() + getPrestigeGain());
        energy = 0;
        reset(logic);
        logic.recalcStats();
        logic.notifyListeners(GameEvent2.DPS);
    }

    public static boolean canBuyWithGold(GameLogic logic) {
        return logic.getSoulsBonus() >= getGoldCost();
    }

    public static boolean canBuyWithGems(GameLogic logic) {
        return logic.getSoulsBonus() >= getGemCost();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AncientManager.enabled = enabled;
    }

    public static boolean purchase(int id, GameLogic logic) {
        // id is a position in remaining, not a hero id; this local shadows the field, which is why
        // the field is named through the class.
        HeroType remaining = AncientManager.remaining.get(id);
        if (remaining.getAbility().tryUnlock(logic)) {
            AncientManager.purchased.addFirst(remaining);
            AncientManager.remaining.remove(remaining);
            reseed();
            return true;
        }
        return false;
    }

    private static void reseed() {
        seed = randomSeed();
        sortAndShuffle();
    }

    // Shuffle from a sorted list so the order depends only on the seed
    private static void sortAndShuffle() {
        Collections.sort(remaining);
        Collections.shuffle(remaining, new Random(seed));
    }

    public static boolean hasRemaining() {
        return !remaining.isEmpty();
    }

    public static boolean buyWithGems(GameLogic logic) {
        // Spends only the gem cost and rerolls the offer order; nothing moves to purchased.
        if (logic.trySpendSouls(getGemCost())) {
            reseed();
            return true;
        }
        return false;
    }

    public static long getGemCost() {
        return gemCosts[purchased.size()];
    }

    public static boolean hasNoPurchased() {
        return purchased.isEmpty();
    }

    public static List<AncientData> toSaveData() {
        LinkedList<AncientData> data = new LinkedList<AncientData>();
        // purchased is newest first and addFirst reverses it, so the list comes out oldest first,
        // which is the order load expects.
        for (HeroType ancientType : purchased) {
            data.addFirst(new AncientData(ancientType.getId(), ancientType.getAbility().getLevel()));
        }
        return data;
    }

    public static long getGoldCost() {
        return goldCosts[purchased.size()];
    }

    public static int getRemainingCount() {
        return remaining.size();
    }
}

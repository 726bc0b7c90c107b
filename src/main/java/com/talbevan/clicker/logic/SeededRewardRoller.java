package com.talbevan.clicker.logic;

import java.util.Random;

/**
 * Class rolls rewards based on user's seed.
 *
 */
public class SeededRewardRoller {

    public static int MIN_LEVEL = 50;

    public static int TOP_LEVEL = 105;

    public static int BLOCK_REWARD = 4;

    public static double BASE_CHANCE = 0.25;

    /**
     * User's current seed.
     */
    private long seed;

    /**
     * Random generator to roll new event.
     */
    private Random random;

    /**
     * Current probability.
     */
    private double probability;

    /**
     * Whether this reward is now active.
     */
    private boolean active;

    public SeededRewardRoller(long seed) {
        this.seed = seed;
        random = new Random(seed);
        // Starts at the block just below MIN_LEVEL; with 50 that is 49 / 5 = 9, so the first block
        // counted is 10.
        lastBlock = (MIN_LEVEL - 1) / 5;
        // The base chance is scaled by the ATMAN hero's ability, so its multiplier changes every
        // roll.
        probability = BASE_CHANCE * HeroType.ATMAN.getAbility().getMultiplier();

        refreshActive();
    }

    /**
     * Returns random seed.
     */
    public static long randomSeed() {
        return (long) (Math.random() * Long.MAX_VALUE);
    }

    /**
     * Last processed block of five levels.
     */
    private int lastBlock = 0;

    /**
     * User's current total.
     */
    private int total = 0;

    public int getTotal() {
        return total;
    }

    /**
     * Returns reward for certain level.
     */
    public int rewardForLevel(int level) {
        if (level >= MIN_LEVEL) {
            if (level < TOP_LEVEL) {
                return 1;
            }
            // Above the top level the reward grows with a power curve; level 105 gives (25/25)^1.3
            // = 1, level 130 gives 2^1.3 ≈ 2.46, truncated to 2.
            return (int) Math.pow((level - 80) / 25f, 1.3f);
        }
        return 0;
    }

    /**
     * Accrues reward for certain level.
     *
     * @param level actual level.
     * @param mtime value 1 grants the initial block reward.
     */
    public int accrue(int level, long mtime) {
        int increment = 0;
        // The one-time block reward is granted only when mtime is exactly 1 and no block of 10 or
        // above was counted yet; it then jumps lastBlock to 10.
        if (mtime == 1 &&
                level >= MIN_LEVEL &&
                lastBlock < MIN_LEVEL / 5) {
            increment = SeededRewardRoller.BLOCK_REWARD;
            lastBlock = MIN_LEVEL / 5;
        }
        int currentBlock = level / 5;

        if (currentBlock > lastBlock) {
            // Rolls once for each skipped block, so the sequence from the seed depends on how many
            // blocks passed, not on how often accrue is called.
            for (int block = lastBlock; ++block <= currentBlock; ) { // may iterate for multiple times if some levels pass
                // Activity is checked against the current level, not the block's level, while the
                // reward uses the block's level.
                if (isActiveAt(level)) {
                    int reward = rewardForLevel(block * 5);
                    increment += reward;
                }
                // A new roll is taken after each block, whether or not the block paid out.
                refreshActive();
            }
            lastBlock = currentBlock;
        }

        this.total += increment;

        return increment;
    }

    public void setSeed(long seed) {
        this.seed = seed;
        reset();
    }

    public void refreshActive() {
        active = rollChance();
    }

    public boolean isActiveAt(int level) {
        return level >= MIN_LEVEL &&
                active;
    }

    /**
     * Generates new chance and probably updates actual one.
     */
    public boolean rollChance() {
        double baseChance = BASE_CHANCE * HeroType.ATMAN.getAbility().getMultiplier();

        // Exact 0 or 1 probabilities give a fixed result without using the generator, then reset
        // to the base chance.
        if (probability == 0) {
            probability = baseChance;
            return false;
        } else if (probability == 1) {
            probability = baseChance;
            return true;
        }

        if (random.nextDouble() <= probability) {
            // A hit uses up one whole unit of chance: probability carries the part above 1 plus
            // the base chance.
            probability = baseChance + probability - 1.0;
            return true;
        }

        // Each miss raises the chance by the base, so it reaches a sure hit after a run of misses.
        probability += baseChance;

        return false;
    }

    /**
     * Completely reset seeded rolled to walk by same path from the beginning on user seed.
     */
    public void reset() {
        // A new generator from the same seed replays the same rolls from the start.
        random = new Random(seed);
        total = 0;
        lastBlock = (MIN_LEVEL - 1) / 5;
        probability = BASE_CHANCE * HeroType.ATMAN.getAbility().getMultiplier();
        refreshActive();
    }

    public long getSeed() {
        return seed;
    }

    public void reseed() {
        seed = randomSeed();
        reset();
    }

}

package com.talbevan.clicker.logic;

/**
 * Rolls a chance that grows after each miss.
 *
 */
public class PityRoller {


    /**
     * The float literal is widened to double, so the rate is not exactly 0.01.
     */
    public static double BASE_RATE = 0.01f;

    private double chance = BASE_RATE;

    int misses = 0;

    /**
     * Rolls new bonus.
     */
    public boolean roll() {
        misses++;

        if (Math.random() <= chance) {
            // A hit subtracts one whole unit; the leftover chance carries over.
            chance += (BASE_RATE * HeroType.DORA.getAbility().getMultiplier()) - 1.0;
            misses = 0;
            return true;
        }

        chance += BASE_RATE * HeroType.DORA.getAbility().getMultiplier();
        return false;
    }

}

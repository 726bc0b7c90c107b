/*
 * Turns a price id into a timed reward that grows with the highest level reached, and into a fixed
 * display label. Only ids 5 and 6 have a reward, and every other id gives 0.
 */
package com.talbevan.clicker.logic;

import com.talbevan.clicker.ClickerGame;

public class PriceUtils {
    public static long getTimedReward(int priceId) {
        // Level 245 gives max(30, 40) = 40; below level 195 the floor of 30 applies.
        if (priceId == 6) {
            return Math.max(30, (ClickerGame.instance.logic.getHighestLevel() - 45) / 5L);
        }
        if (priceId == 5) {
            // Level 645 gives max(5, 20) = 20; below level 225 the floor of 5 applies.
            return Math.max(5, (ClickerGame.instance.logic.getHighestLevel() - 45) / 30L);
        }
        return 0;
    }

    /**
     * Ids outside 1 to 6 give null.
     */
    public static String getPriceLabel(int priceId) {
        switch (priceId) {
            case 1:
                return "$4,99";
            case 2:
                return "$9.99";
            case 3:
                return "$24.99";
            case 4:
                return "$49.99";
            case 5:
                return "$9,99";
            case 6:
                return "$49,99";
            default:
                return null;
        }
    }
}

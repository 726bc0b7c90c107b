/*
 * Receives bonuses paid out when achievement tiers are crossed.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.logic.BigNumber;

public interface AchievementListener {
    void addDpsBonus(BigNumber bonus);

    void addClickBonus(BigNumber bonus);
}

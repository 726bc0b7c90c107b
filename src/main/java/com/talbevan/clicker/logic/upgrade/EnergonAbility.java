package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability that lengthens the active time of EnergonBoost by one second per level.
 */
public class EnergonAbility extends SlowGrowthUpgrade {
}

package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability that lengthens the active time of BerserkerBoost by one second per level.
 */
public class BerserkerAbility extends SlowGrowthUpgrade {
}

package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability that lengthens the active time of SniperBoost by one second per level.
 */
public class SniperinoAbility extends SlowGrowthUpgrade {
}

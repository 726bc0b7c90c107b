package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability that lengthens the active time of HecatonBoost by one second per level.
 */
public class HecatonchierAbility extends SlowGrowthUpgrade {
}

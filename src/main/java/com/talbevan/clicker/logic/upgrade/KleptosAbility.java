package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability that lengthens the active time of KleptosBoost by one second per level.
 */
public class KleptosAbility extends SlowGrowthUpgrade {
}

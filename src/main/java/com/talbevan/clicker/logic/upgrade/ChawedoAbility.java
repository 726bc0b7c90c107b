package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability that lengthens the active time of DelayedBoost by one second per level.
 */
public class ChawedoAbility extends SlowGrowthUpgrade {
}

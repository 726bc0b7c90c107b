/*
 * Defines the bonus kinds that upgrades and other features grant, each with a numeric value, a
 * localized description and a weight. DMG, CLICK_DPS, DPS, MAGIC and GOLD use the no-argument
 * constructor, so each is its own parent with value 0, weight 0 and an empty description; these
 * act as the categories. UNIVERSE, CHANCE and CRIT are also their own parents but carry a value,
 * text and weight. Every other constant names one of those categories as its parent. UpgradeData's
 * short constructor reads the parent as the bonus type and the value as the multiplier. All
 * description texts are built once, when the enum initializes.
 */
package com.talbevan.clicker.logic;

import com.talbevan.clicker.text.LocalizedText;

/**
 * This type should be used to store bonus type and ids for avatar upgrades.
 *
 */
public enum BonusKind {
    /**
     * Category constant: parent is itself, value 0, weight 0, description "".
     */
    DMG,

    CLICK_DPS,

    /**
     * Top-level modifier.
     */
    DPS,


    MAGIC,

    GOLD,

    /**
     * Self-parented like the categories, but with value 0 and a description and weight of its own.
     */
    UNIVERSE(0, LocalizedText.NEW_WORLD.toString(), 12),

    CHANCE(0.03f, LocalizedText.INCREASES_CRITICAL_CHANCE.format("3"), 22),

    CRIT(0.05f, LocalizedText.INCREASES_CRITICAL_MULTIPLIER.format("5"), 18),

    /**
     * For the DMG entries the value is one plus the shown percent over 100: "100" goes with 2,
     * "125" with 2.25, "200" with 3.
     */
    DMG100(DMG, 2, LocalizedText.INCREASES_DPS.format("100"), 15),

    DMG125(DMG, 2.25f, LocalizedText.INCREASES_DPS.format("125"), 16),

    DMG150(DMG, 2.5f, LocalizedText.INCREASES_DPS.format("150"), 14),

    DMG200(DMG, 3, LocalizedText.INCREASES_DPS.format("200"), 14),

    /**
     * MAGIC entries store the spell number 1 to 9 as the value, not a factor, and use that same
     * number in the text.
     */
    MAGIC_1(MAGIC, 1, LocalizedText.OPEN_MAGIC.format(LocalizedText.getMagic(1)), 4),

    MAGIC_2(MAGIC, 2, LocalizedText.OPEN_MAGIC.format(LocalizedText.getMagic(2)), 6),

    MAGIC_3(MAGIC, 3, LocalizedText.OPEN_MAGIC.format(LocalizedText.getMagic(3)), 1),

    MAGIC_4(MAGIC, 4, LocalizedText.OPEN_MAGIC.format(LocalizedText.getMagic(4)), 8),

    MAGIC_5(MAGIC, 5, LocalizedText.OPEN_MAGIC.format(LocalizedText.getMagic(5)), 5),

    MAGIC_6(MAGIC, 6, LocalizedText.OPEN_MAGIC.format(LocalizedText.getMagic(6)), 7),

    MAGIC_7(MAGIC, 7, LocalizedText.OPEN_MAGIC.format(LocalizedText.getMagic(7)), 13),

    MAGIC_8(MAGIC, 8, LocalizedText.OPEN_MAGIC.format(LocalizedText.getMagic(8)), 2),

    MAGIC_9(MAGIC, 9, LocalizedText.OPEN_MAGIC.format(LocalizedText.getMagic(9)), 3),

    /**
     * Factor pattern again under DPS: 1.1 for "10" up to 1.3 for "30".
     */
    DPS10(DPS, 1.1f, LocalizedText.INCREASES_ALL_DPS.format("10"), 19),

    DPS15(DPS, 1.15f, LocalizedText.INCREASES_ALL_DPS.format("15"), 21),

    DPS20(DPS, 1.2f, LocalizedText.INCREASES_ALL_DPS.format("20"), 20),

    DPS25(DPS, 1.25f, LocalizedText.INCREASES_ALL_DPS.format("25"), 10),

    DPS30(DPS, 1.3f, LocalizedText.INCREASES_ALL_DPS.format("30"), 23),

    /**
     * A fraction rather than a factor: 0.005 goes with the "0.5" shown in the text.
     */
    CLICK(CLICK_DPS, 0.005f, LocalizedText.DPS_INCREASES_CLICK_DAMAGE.format("0.5"), 17),

    /**
     * All four GOLD entries share weight 9 and differ only in factor, from 1.15 to 1.5.
     */
    GOLD15(GOLD, 1.15f, LocalizedText.INCREASES_GOLD_FOUND.format("15"), 9),

    GOLD20(GOLD, 1.2f, LocalizedText.INCREASES_GOLD_FOUND.format("20"), 9),

    GOLD25(GOLD, 1.25f, LocalizedText.INCREASES_GOLD_FOUND.format("25"), 9),

    GOLD50(GOLD, 1.5f, LocalizedText.INCREASES_GOLD_FOUND.format("50"), 9),
    ;


    /**
     * Bonus text for display.
     */
    String description = "";

    /**
     * Parent modifier.
     */
    BonusKind parent;

    /**
     * Factor, fraction or spell number depending on the entry; 0 for the categories.
     */
    float value;

    /**
     * Set only by the two argument-taking constructors; categories keep 0.
     */
    int weight;

    /**
     * Categories point to themselves, so getParent never returns null.
     */
    BonusKind() {
        parent = this;
    }

    BonusKind(float value, String description, int weight) {
        this.value = value;
        this.description = description;
        this.weight = weight;
        parent = this;
    }

    /**
     * Used by the entries that belong under a category; getParent returns that category.
     */
    BonusKind(BonusKind parent, float value, String description, int weight) {
        this.value = value;
        this.description = description;
        this.weight = weight;
        this.parent = parent;
    }

    public float getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public int getWeight() {
        return weight;
    }

    public BonusKind getParent() {
        return parent;
    }


}

/*
 * Keeps a static table of nine HeroClass entries, filled from LocalizedText when the class loads
 * and looked up by one-based index through forIndex. updateMagicDescriptions rewrites each entry's
 * kind text from the heroes' MAGIC upgrades.
 */
package com.talbevan.clicker.logic;

import com.talbevan.clicker.text.LocalizedText;

public class HeroClass {
    String name;
    String description;
    int index;
    String kind = "Hero";

    static HeroClass[] classes;

    public static HeroClass forIndex(int index) {
        // index runs 1..9; any other value throws ArrayIndexOutOfBoundsException.
        return classes[index-1];
    }

    public static void updateMagicDescriptions(Hero[] heroes, int value) {
        for (Hero hero : heroes) {
            for(UpgradeData it:hero.getUpgrades()) {
                if (it.getBonusType() == BonusKind.MAGIC) {
                    // The MAGIC upgrade's multiplier is read as the one-based class index. The
                    // text names the hero by getName(value) and gives the upgrade's required
                    // level; a later match for the same class overwrites an earlier one.
                    classes[(int)it.getMultiplier()-1].setKind(LocalizedText.UNLOCK_MAGIC_DESCRIPTION.format(
                            hero.getName(value), it.getRequiredLevel()));
                }
            }
        }
    }

    public static void initClasses() {
        classes = new HeroClass[9];
        for(int i = 0;i<9;i++) {
            classes[i] = new HeroClass(i+1, LocalizedText.getMagic(i+1), LocalizedText.getMagicDescription(i+1));
        }
    }

    public HeroClass(int index, String name, String description) {
        this.index = index;
        this.name = name;
        this.description = description;
    }

    public int getIndex() {
        return index;
    }

    public void setKind(String s) {
        kind = s;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getKind() {
        return kind;
    }

    static {
        initClasses();
    }
}

/*
 * Holds a hero's definition: names, titles, base cost and output, damage mode, level range and
 * upgrade list. The copy constructor lets UpgradeableHero wrap a definition and add level state,
 * so here the base getLevel returns 0 and setLevel does nothing. computeCost raises a starting
 * cost by 1.065 once per level above the first. getStats sums those per-level costs over the next
 * 1, 10 and 100 levels, reusing the dps and totalDps scratch fields.
 */
package com.talbevan.clicker.logic;

import com.badlogic.gdx.utils.Array;
import com.talbevan.clicker.text.LocalizedText;

public class Hero {
    private DamageMode type;

    protected BigNumber baseValue;

    public void setSecondaryName(String secondaryName) {
        this.secondaryName = secondaryName;
    }

    private String secondaryName;

    public void setPrimaryName(String primaryName) {
        this.primaryName = primaryName;
    }

    private String primaryName;

    public void setLevelRange(int min, int max) {
        this.levelMin = min;
        this.levelMax = max;
    }

    public void setTitles(String s, String s2) {
        this.title = s;
        this.subtitle = s2;
    }

    protected BigNumber baseCost;

    private int levelMin, levelMax;

    private int id;
    private Array<UpgradeData> upgradeList = new Array<>();
    /**
     * Copies through the getters, so an UpgradeableHero source yields its current cost and output;
     * the BigNumber references are shared rather than cloned, and the upgrade list is not copied.
     */
    public Hero(Hero ability) {
        id = ability.getId();
        this.primaryName = ability.getName(0);
        this.secondaryName = ability.getName(1);
        this.baseCost = ability.getCost();
        this.baseValue = ability.getOutput();
        this.type = ability.getType();
        levelMin = ability.getLevelMin();
        levelMax = ability.getLevelMax();
        this.title = ability.getTitle();
        this.subtitle = ability.getSubtitle();


    }
    public Hero(int id, String cost, String output, DamageMode type) {
        this.id = id;
        baseCost = new BigNumber(cost).multiply(1.0);
        baseValue = new BigNumber(output).multiply(1.0);
        this.type = type;
    }

    public int getLevel() {
        return 0;
    }

    public BigNumber getValueAt(int level) {
        return new BigNumber(baseValue).multiply(level);
    }

    /**
     * The new upgrade id is one-based and sequential within this hero. The parameter image is
     * unused. The LocalizedText result is discarded.
     */
    public void addAbility(int requiredLevel, BonusKind bonusKind, int image) {
        int id = upgradeList.size+1;
        LocalizedText.getUpgrade(getId(), id);
        this.upgradeList.add(new UpgradeData(id, getId(), getCost(), requiredLevel, bonusKind, bonusKind.getWeight()));
    }
    public void addUpgrade(UpgradeData upgradeData) {
        upgradeList.add(upgradeData);
        // The upgrade is added before its cost is computed from this hero's current cost, so an
        // UpgradeableHero gives the cost at its present level.
        upgradeData.computeCost(getCost());
    }

    public BigNumber getCost() {
        return baseCost;
    }

    public void setLevel(int level) {

    }

    public BigNumber getOutput() {
        return baseValue;
    }

    public String getName(int level) {
        // 0 selects the primary name; any other value selects the secondary.
        return level == 0 ? primaryName : secondaryName;
    }

    public BigNumber computeCost(int targetLevel) {
        //[lvl+4-1] is base cost for levels 1-18, [22] for all other
        //cost = [prev_cost]*1.065^[lvl-1]
        BigNumber a = type == DamageMode.CLICK ? new BigNumber(targetLevel < 19 ? targetLevel + 4 - 1 : 22.0) : new BigNumber(baseCost);
        for (int i = 1; i < targetLevel; i++) {
            a.multiply(type == DamageMode.CLICK ? 1.065 : 1.065);
        }
        a.truncate();
        return a;
    }

    public int getId() {
        return id;
    }

    public Hero(int id, String primary, String secondary, String _baseCost, String _baseValue) {
        this.id = id;
        this.primaryName = primary.toUpperCase();
        this.secondaryName = secondary.toUpperCase();
        this.baseCost = new BigNumber(_baseCost).multiply(1.0);
        this.baseValue = new BigNumber(_baseValue).multiply(1.0);
        this.type = DamageMode.DPS;
    }

    public NumberTriple getStats(int level) {
        // CLICK levels under 19 cannot use one running product, because the starting value jumps
        // to 22 at level 19; they recompute each level separately.
        if (level < 19 && this.type == DamageMode.CLICK) {
            return buildLevelStats(level);
        } else {
            NumberTriple stats = new NumberTriple();
            BigNumber a = type == DamageMode.CLICK ? new BigNumber(level < 19 ? level + 4 - 1 : 22.0) : new BigNumber(baseCost);
            for (int i = 1; i < level; i++) {
                a.multiply(type == DamageMode.CLICK ? 1.065 : 1.065);
            }
            // primary is the cost at level, secondary the sum over levels level..level+9, and
            // tertiary the sum over level..level+99; each term is truncated before it is added.
            stats.primary.copyFrom(a).truncate();
            totalDps.copyFrom(dps.copyFrom(a).truncate());
            for (int i = level + 1; i < level + 10; i++) {
                a.multiply(type == DamageMode.CLICK ? 1.065 : 1.065);
                totalDps.add(dps.copyFrom(a).truncate());
            }
            stats.secondary.copyFrom(totalDps);
            for (int i = level + 10; i < level + 100; i++) {
                a.multiply(type == DamageMode.CLICK ? 1.065 : 1.065);
                totalDps.add(dps.copyFrom(a).truncate());
            }
            stats.tertiary.copyFrom(totalDps);
            // All three sums are scaled by the DOGCOG ability multiplier (its discount).
            stats.primary.multiply(HeroType.DOGCOG.getAbility().getMultiplier());
            stats.secondary.multiply(HeroType.DOGCOG.getAbility().getMultiplier());
            stats.tertiary.multiply(HeroType.DOGCOG.getAbility().getMultiplier());
            return stats;
        }
    }

    /**
     * Computes the same three sums as getStats, but works out each level's cost from scratch and
     * skips the DOGCOG scaling. Each of the 100 terms reruns the 1.065 loop up to level+99 times.
     */
    private NumberTriple buildLevelStats(int level) {
        NumberTriple stats = new NumberTriple();
        stats.primary = computeCost(level);
        totalDps.copyFrom(stats.primary);
        for(int i = level+1;i<level+10;i++) {
            totalDps.add(computeCost(i));
        }
        stats.secondary.copyFrom(totalDps);
        for(int i = level+10;i<level+100;i++) {
            totalDps.add(computeCost(i));
        }
        stats.tertiary.copyFrom(totalDps);
        return stats;
    }
    /**
     * Scratch values shared by getStats and buildLevelStats; results are copied out of them, so
     * nested or concurrent calls would overwrite each other.
     */
    BigNumber dps = new BigNumber();
    BigNumber totalDps = new BigNumber();

    public DamageMode getType() {
        return type;
    }

    public Array<UpgradeData> getUpgrades() {
        return upgradeList;
    }

    public int getLevelMin() {
        return levelMin;
    }

    public int getLevelMax() {
        return levelMax;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    private String title, subtitle;
}

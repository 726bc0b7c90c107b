/*
 * Adds per-game state to a Hero definition: current level, cached output and cost, a damage
 * multiplier and one UpgradeProgress per upgrade. Output is baseValue × level × multiplier, where
 * multiplier is the product of purchased DMG upgrades. setLevel refreshes output, cost and unlock
 * flags, and purchases recompute the multiplier before the output.
 */
package com.talbevan.clicker.logic;

import com.badlogic.gdx.utils.Array;

import java.util.List;

public class UpgradeableHero extends Hero {
    @Override
    public int getLevel() {
        return level;
    }

    private int level;
    private BigNumber output, cost;
    private float multiplier;
    public Array<UpgradeProgress> getUpgradeStates() {
        return stats;
    }

    private Array<UpgradeProgress> stats;

    public UpgradeableHero(Hero ability, int level) {
        super(ability);
        output = new BigNumber();
        cost = new BigNumber();
        multiplier = 1f;
        stats = new Array<UpgradeProgress>();
        this.level = level;
        // Upgrade entries start DISABLED and refreshUnlocks is not run here, so unlock flags stay
        // unset until setLevel or purchaseIds is called.
        updateCost();
        updateOutput();
        loadUpgrades(ability);
    }

    private void loadUpgrades(Hero ability) {
        for (UpgradeData upgradeData : ability.getUpgrades()) {
            stats.add(new UpgradeProgress(upgradeData, UpgradeStatus.DISABLED));
        }
    }

    private void updateOutput() {
        output.copyFrom(baseValue);
        output.multiply(level);
        output.multiply(multiplier);
    }

    private void updateCost() {
        cost.copyFrom(computeCost(level));
    }

    @Override
    public BigNumber getValueAt(int level) {
        return super.getValueAt(level).multiply(multiplier);
    }

    @Override
    public BigNumber getCost() {
        return cost;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
        updateOutput();
        updateCost();
        refreshUnlocks();
    }

    public UpgradeProgress findUpgrade(int id) {
        for(UpgradeProgress stat: stats) {
            if (stat.getTier() == id) {
                return stat;
            }
        }
        return null;
    }

    @Override
    public BigNumber getOutput() {
        return output;
    }

    public void refreshUnlocks() {
        // Walks the upgrades in list order: a DISABLED entry whose required level is reached
        // becomes LEVEL_ENABLED, and among still-locked entries only the first after an unlocked
        // one gets setBought(true). E.g. required levels 10, 25, 50, 75 at level 30 give true,
        // true, true, false.
        boolean buy = true;

        for(UpgradeProgress stat:stats) {
            if (stat.getState() == UpgradeStatus.DISABLED) {
                if (level >= stat.getRequiredLevel()) {
                    stat.setState(UpgradeStatus.LEVEL_ENABLED);
                    stat.setBought(true);
                    buy = true;
                    continue;

                } else {
                    stat.setBought(buy);
                    buy = false;
                }
                continue;
            }
            stat.setBought(buy);
            buy = true;
        }
    }

    public void purchase(UpgradeProgress entry) {
        // No level check here, unlike purchaseById.
        entry.setState(UpgradeStatus.PURCHASED);
        recalcMultiplier();
        updateOutput();
    }

    public void purchaseById(int id) {
        UpgradeProgress entry = findUpgrade(id);
        if (entry != null) {
            if (this.level >= entry.getRequiredLevel()) {
                purchase(entry);
            }
        }
    }

    /**
     * Unknown ids are skipped, and the multiplier is recomputed once after all entries are marked.
     */
    public void purchaseIds(List<Integer> ids) {
        for (Integer id:ids) {
                UpgradeProgress entry = findUpgrade(id);
                if (entry!=null) {
                    entry.setState(UpgradeStatus.PURCHASED);
                }
        }
        recalcMultiplier();
        updateOutput();
        refreshUnlocks();
    }

    public void recalcMultiplier() {
        multiplier = 1.f;
        // E.g. purchased DMG upgrades of 2.0 and 1.5 give 3.0; other bonus kinds and unpurchased
        // entries are ignored.
        for(UpgradeProgress entry:stats) {
            if (entry.getState()==UpgradeStatus.PURCHASED) {
                if(entry.getBonusType()!=BonusKind.DMG) continue;
                multiplier *= entry.getMultiplier();
            }
        }
    }
}

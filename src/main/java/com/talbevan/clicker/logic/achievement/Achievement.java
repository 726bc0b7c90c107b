/*
 * Tracks one achievement as an ordered list of [goal, bonus] tiers parsed from strings. Setting
 * progress replaces the value, and advanceTiers moves tierIndex past each goal that progress
 * strictly exceeds, sums their bonuses into pending and calls onComplete once. Updates also notify
 * game listeners and show the popup. The reset variants rewind to the first tier and replay
 * without either.
 */
package com.talbevan.clicker.logic.achievement;

import com.badlogic.gdx.utils.StringBuilder;
import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.dialog.AchievementPopup;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.text.LocalizedText;

public abstract class Achievement {
    StringBuilder textBuilder = new StringBuilder();
    /**
     * Rows must be in ascending goal order, since advanceTiers stops at the first goal not
     * exceeded.
     */
    BigNumber[][] tiers;
    BigNumber progress = new BigNumber(0.0);
    BigNumber pending = new BigNumber(0.0);
    int tierIndex = 0;
    protected AchievementListener listener;

    public Achievement(AchievementListener listener, String[][] tiers) {
        this.listener = listener;
        this.tiers = new BigNumber[tiers.length][2];
        for(int i = 0; i < tiers.length; i++) {
            this.tiers[i][0] = new BigNumber(tiers[i][0]);
            this.tiers[i][1] = new BigNumber(tiers[i][1]);
        }
    }

    protected void onComplete() {
    }

    /**
     * Returns the shared textBuilder itself, so the text changes on the next call; e.g. bonus text
     * 5 reads +5% DPS.
     */
    protected CharSequence describeBonus(int tier) {
        if (tier < tiers.length) {
            textBuilder.setLength(0);
            textBuilder.append("+").append(tiers[tier][1].getText()).append("% DPS");
            return textBuilder;
        }
        return "";
    }

    public abstract CharSequence formatTitle(CharSequence goal);

    /**
     * This replaces the progress value rather than adding to it.
     */
    public void updateProgress(long progress) {
        this.progress.set(progress);
        advanceTiers(true);
    }
    public void updateProgress(BigNumber value){
        this.progress.copyFrom(value);
        advanceTiers(true);
    }

    protected void advanceTiers(boolean withEffects) {
        pending.set(0.0);
        // Equal is not enough: progress 10 against goal 10 stays on that tier. Several tiers can
        // pass at once; goals 10 and 25 with progress 30 give pending 1 + 2.
        while(tierIndex < tiers.length && progress.isGreaterThan(tiers[tierIndex][0])) {
            pending.add(tiers[tierIndex++][1]);
        }
        // pending was reset above, so nothing happens when no tier was crossed; effects also need
        // a running game instance and a stage.
        if (!pending.isBelowOne()) {
            onComplete();
            if (withEffects && ClickerGame.instance != null && ScreenManager.getStage() != null) {
                ClickerGame.instance.logic.notifyListeners(GameEvent2.BUY_NEW_HERO);
                ClickerGame.instance.logic.notifyListeners(GameEvent2.ACHIEVEMENT);
                AchievementPopup.showAchievementFor(ScreenManager.getStage(), this);
            }
        }
    }

    public BigNumber getProgress() {
        return progress;
    }

    public void resetProgress(long progress) {
        tierIndex=0;
        this.progress.set(progress);
        advanceTiers(false);
    }
    public void resetProgress(BigNumber value){
        tierIndex=0;
        this.progress.copyFrom(value);
        advanceTiers(false);
    }

    public String getUnitName() {
        return "clicks";
    }

    public CharSequence getNextTitle() {
        return formatTitle(getNextGoal());
    }

    public CharSequence getPreviousTitle() {
        return formatTitle(getPreviousGoal());
    }

    /**
     * Empty once every tier is passed.
     */
    public CharSequence getNextGoal() {
        return tierIndex < tiers.length ? tiers[tierIndex][0].getText() : "";
    }

    public CharSequence getPreviousGoal() {
        return tierIndex > 0 ? tiers[tierIndex-1][0].getText() : "";
    }

    public boolean isComplete() {
        return tierIndex >= tiers.length;
    }

    public CharSequence getProgressText() {
        // Shows progress against the next goal, or progress alone when complete.
        if (tierIndex < tiers.length) {
            return progress.getText() + " / " + tiers[tierIndex][0].getText();
        }
        return progress.getText();
    }

    public int getTierCount() {
        return tiers.length;
    }

    public int getTierIndex() {
        return tierIndex;
    }

    public CharSequence getBonusText() {
        return tierIndex < tiers.length ? describeBonus(tierIndex) : LocalizedText.COLLECTED.toString();
    }

    public CharSequence getPreviousBonusText() {
        // Uses the tier just passed.
        return describeBonus(tierIndex-1);
    }
}

/*
 * Models one achievement: a name, a threshold and a state that starts Hidden. tryUnlock moves it
 * to Unlocked once the threshold test passes, and identity rests on the name alone.
 */
package com.talbevan.clicker.achievement;

import com.talbevan.clicker.logic.BigNumber;

public class Achievement {

    public static enum AchievementState {
        Hidden,
        Revealed,
        Unlocked
    }

    private final String name;
    private final BigNumber condition;
    private AchievementState state;

    public Achievement(String name, BigNumber condition) {
        this.name = name;
        this.condition = condition;
        state = AchievementState.Hidden;
    }

    public String getName() {
        return name;
    }

    public void setState(AchievementState s) {
        state = s;
    }

    /**
     * Unlocks at most once. It returns true only on the call that changes the state, so a later
     * call with an even larger value returns false.
     */
    public boolean tryUnlock(BigNumber conditionsValue) {
        final boolean unlock = state != AchievementState.Unlocked && condition.isLessThan(conditionsValue);
        if (unlock) {
            state = AchievementState.Unlocked;
        }
        return unlock;
    }

    public AchievementState getState() {
        return state;
    }

    /**
     * Equality and the hash use only the name, so two achievements with different thresholds but
     * one name are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Achievement that = (Achievement) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}

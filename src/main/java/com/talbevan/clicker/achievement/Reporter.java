package com.talbevan.clicker.achievement;

/**
 * Platform hook used to report achievement states by id.
 */
public interface Reporter {
    void unlockAchievement(String achievementId);
    void disconnect();
    void incrementAchievement(String achievementId);
    void showAchievements();
    void setAchievementSteps(String s);
    void revealAchievement(String s);
    void connect();

    boolean isConnected();
    void signIn();
}

/*
 * Declares the operations the tracker relies on: revealing and unlocking achievements by id,
 * connection and sign-in, and snapshot saving and loading.
 */
package com.talbevan.clicker.achievement;

public interface Reporter {
    void saveGameSnapshot(String saveString);
    void loadGameSnapshot();
    void saveInviteSnapshot(String inviteData);
    void showAchievements();
    void revealAchievement(String achievementId);
    void unlockAchievement(String achievementId);
    void loadInviteSnapshot();

    boolean isConnected();
    void signIn();
}

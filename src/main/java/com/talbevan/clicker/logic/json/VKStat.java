package com.talbevan.clicker.logic.json;

/**
 * VK activity of one session, sent with the game state ("vk_posts"): wall posts made (to new
 * players and to the own wall among them), captchas met and whether a login happened.
 */
public class VKStat {

    long vkUserId;
    boolean login;
    /**
     * Public, unlike the other counters, so callers read it directly.
     */
    public int postCount;
    int newPostCount;
    int ownPostCount;
    int captchaCount;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setVkUserId(long vkUserId) {
        this.vkUserId = vkUserId;
    }

    /**
     * Every post adds to postCount; a post can also count as new and as own, so each subcount
     * stays at or below postCount.
     */
    public void incPostCount(long userId, boolean isNew) {
        postCount++;
        if (isNew) newPostCount++;
        // Until setVkUserId is called the id is 0, so only a userId of 0 counts as own.
        if (userId == vkUserId) ownPostCount++;
    }

    public void incCaptcha() {
        captchaCount++;
    }

    /**
     * Starts a new session's counts; the user id is kept.
     */
    public void reset() {
        login = false;
        postCount = 0;
        newPostCount = 0;
        ownPostCount = 0;
        captchaCount = 0;
    }
}

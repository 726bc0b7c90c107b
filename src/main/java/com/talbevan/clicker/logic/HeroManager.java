/*
 * Holds the levels of two heroes in a two-slot array. Every level change goes through
 * setHeroLevel, so Friends always receives the same value. selectHero chooses a path: with a ready
 * session it runs upgradeHero; with no ready session but some hero above level 0 it submits an
 * empty action to app; with both heroes at 0 it opens an authorization dialog that can unlock the
 * hero at level 1. upgradeHero spends one friend upgrade per call up to level 500, and otherwise
 * shows the invite screen or asks for the invite page. reset puts unlocked heroes back to level 1
 * and clears friends, the local cache and image and invite state.
 */
package com.talbevan.clicker.logic;

import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.ErrorListener;
import com.talbevan.clicker.ErrorType2;
import com.talbevan.clicker.ScreenManager;
import com.talbevan.clicker.VkSessionBase;
import com.talbevan.clicker.ui.Callback;
import com.talbevan.clicker.dialog2.AuthorizationDialog;
import com.talbevan.clicker.invite.ModalScreen;
import com.talbevan.clicker.logic.json.Friends;

/**
 * This class hires avatars according to user's desires.
 *
 */
public class HeroManager {

    /**
     * Only indexes 0 and 1 exist; any other hero index throws ArrayIndexOutOfBoundsException in
     * every method that reads this array.
     */
    private int[] heroLevels = {0, 0};

    public int getHeroLevel(int hero) {
        return heroLevels[hero];
    }

    /**
     * Set by upgradeHero and read by upgradeSelected, so upgradeSelected acts on the hero last
     * passed to upgradeHero (0 at start).
     */
    int selectedHero = 0;


    protected VkSessionBase app;

    /**
     * Object to fetch and store friends.
     */
    public Friends friends;
    GameLogic game;

    public HeroManager(VkSessionBase app, GameLogic game) {
        this.app = app;
        friends = new Friends(app, game);
        this.game = game;
    }

    /**
     * Does nothing while both heroes are at level 0.
     */
    public void reset() {
        if (heroLevels[0] > 0 || heroLevels[1] > 0) {
            for (int i = 0; i < 2; i++) {
                if (heroLevels[i] > 0) {
                    // Drops to 1, not 0, so a hero that was unlocked stays unlocked; going through
                    // setHeroLevel updates friends before friends.clear() runs.
                    setHeroLevel(i, 1);
                }
            }

            friends.clear();

            app.deleteLocalCache();
            ClickerGame.imageLoader.clear();
            // The image loader is cleared, then activated, then its active flag is set directly.
            ClickerGame.imageLoader.activate();

            ClickerGame.imageLoader.active = true;

            if (ScreenManager.isScreenOf(ModalScreen.class)) {
                ScreenManager.getCurrentScreen().dispose();
            }

            if (ClickerGame.instance.inviteScreen != null) {
                ClickerGame.instance.inviteScreen.dispose();
                // Clearing the reference after dispose keeps later code from reusing a disposed
                // screen.
                ClickerGame.instance.inviteScreen = null;
            }
        }
    }

    public void setHeroLevel(int hero, int newLevel) {
        heroLevels[hero] = newLevel;

        friends.setHeroLevel(hero, newLevel);
    }

    /**
     * Example: level 0 gives 1.0, level 1 gives 1.05, level 11 gives 1.05 + 10 × 0.01 = 1.15.
     */
    public double getHeroMultiplier(int hero) {

        double res = 1;

        if (heroLevels[hero] > 0) {
            res = 1.05 + (heroLevels[hero] - 1) * 0.01d;
        }

        return res;
    }

    public void upgradeSelected() {
        setHeroLevel(selectedHero, getHeroLevel(selectedHero) + 1);

        EventBus.dispatch(GameEvent.VK_HERO_CHANGE_LEVEL);
    }

    /**
     * Selects a hero.
     */
    public void selectHero(int hero) {

        // The three branches cover: session ready, session not ready with progress, and no
        // progress at all.
        if (app.isVkSessionReady()) {

            upgradeHero(hero);
        } else if (!(heroLevels[0] == 0 && heroLevels[1] == 0)) {

            app.submitAction(null);
        } else {

            // allow to start with one level
            unlockHero(hero);
        }
    }

    // unlocks the hero at level one after authorization
    protected void unlockHero(final int hero) {
        // The dialog needs a stage, so without one nothing opens and no level changes.
        if (ScreenManager.getStage() == null) {
            return;
        }

        Callback callback = new Callback() {
            @Override
            public void call() {
                // The work runs as a queued action only after the dialog calls back.
                app.submitAction(new Callback() {
                    @Override
                    public void call() {
                        // If the session is still not ready, the queue advances and the level
                        // stays as it was; next() is also called at the end of the success path,
                        // so the queue continues in both cases.
                        if (!app.isVkSessionReady()) {
                            app.actionQueue.next();
                            return;
                        }

                        setHeroLevel(hero, 1);

                        EventBus.dispatch(GameEvent.VK_HERO_CHANGE_LEVEL);

                        // Errors and captchas are ignored; only a completed wall post marks the
                        // login in stats.
                        app.postOwnWall(new ErrorListener() {
                            @Override
                            public void onError(ErrorType2 type, String errorMessage) {
                            }

                            @Override
                            public void onCaptcha(String url, String sid) {
                            }

                            @Override
                            public void onComplete() {
                                app.stats.setLogin(true);
                            }
                        });
                        app.actionQueue.next();
                    }
                });
            }
        };

        new AuthorizationDialog(ScreenManager.getStage(), callback).open();
    }

    public void upgradeHero(int hero) {
        selectedHero = hero;

        // A hero at level 0 is first raised to 1; the same call can then raise it to 2 if a friend
        // upgrade is available.
        if (heroLevels[hero] == 0) {
            setHeroLevel(hero, 1);
            EventBus.dispatch(GameEvent.VK_HERO_CHANGE_LEVEL);
        }


        // At level 500 or with no upgrades left, the else branch runs and no upgrade is used.
        if (friends.haveUpgrades() && heroLevels[hero] < 500) {
            setHeroLevel(hero, getHeroLevel(hero) + 1);

            friends.decUpgrade();

            EventBus.dispatch(GameEvent.VK_HERO_CHANGE_LEVEL);
        } else {
            // While friends are posting, the invite screen opens and a capture event is added if a
            // wall post is pending.
            if (friends.isPosting()) {
                ScreenManager.showInviteScreen();

                if (app.isWallPostPending()) {
                    EventBus.dispatch(GameEvent.VK_NEED_CAPTURE);
                }
            } else {
                // Friends are fetched only when the list is empty, then the invite page is
                // requested.
                if (friends.list.size == 0) {
                    friends.getFriends();
                }

                EventBus.dispatch(GameEvent.SET_INVITE_FRIENDS_PAGE);
            }
        }
    }

}

/*
 * Turns game statistics into achievement unlocks and reveals, and forwards them through the
 * Reporter methods that a subclass must supply. Twelve threshold arrays are each wrapped in a
 * Chain with a cursor. Stat events from the game listener and trigger events from the event bus
 * choose which chains to test against current game values. Each chain returns the achievements it
 * unlocked or revealed on that call. These collect in a pending set that is sent while isConnected
 * is true. setGame must run once before any lookup, because it stores the game, rescans the chains
 * from their start via resetProgress, and only then registers for events.
 */
package com.talbevan.clicker.achievement;

import com.badlogic.gdx.Gdx;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.GameEventListener2;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameLogic;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import static com.talbevan.clicker.achievement.Achievement.AchievementState.Hidden;
import static com.talbevan.clicker.achievement.Achievement.AchievementState.Revealed;
import static com.talbevan.clicker.achievement.Achievement.AchievementState.Unlocked;

/**
 * Combines achievement definitions and unlocking logic tracker.
 */
public abstract class AchievementTracker implements Reporter, GameEventListener, GameEventListener2 {

    /**
     * Game whose statistics every collect and lookup path reads; it stays null until setGame and
     * is never replaced afterwards, so none of those methods may run before setGame.
     */
    protected GameLogic game;

    /**
     * Threshold arrays filled by loadAchievements; each Chain keeps the same array reference, so
     * array order is unlock order and a state change on an element is seen by its chain.
     */
    protected Achievement[] scoreTiers, levelTiers, dpsTiers,
                           killTiers, bossTiers, goldTiers,
                           clickTiers, upgradeTiers, worldTiers,
                           heroLevelTiers, dailyClickTiers, playtimeTiers;

    /**
     * One cursor-tracked chain per tier array, created in revealFirstAchievements; all stay null
     * when loadAchievements returns false.
     */
    protected Chain  scoreGroup,     levelGroup,      dpsGroup,
                    killGroup,      bossGroup,       goldGroup,
                    clickGroup,     upgradeGroup,    worldGroup,
                    heroLevelGroup, dailyClickGroup, playtimeGroup;

    /**
     * Achievements waiting to be sent; entries stay here until a sendPending call gets through
     * applyStates, so changes gathered while disconnected or during a failed send go out on a
     * later send.
     */
    protected final Set<Achievement> pendingAchievements = new HashSet<Achievement>(777);

    /**
     * Runs from the constructor, so a subclass override of loadAchievements executes before that
     * subclass's own field initializers and constructor body; returning false leaves every chain
     * null.
     */
    public AchievementTracker() {
        if(loadAchievements()) {
            revealFirstAchievements();
        }
    }

    /**
     * Merges trigger results for several events into one set, skipping the null an unhandled event
     * yields; resetProgress uses it to recheck both subscribed triggers at once.
     */
    protected Set<Achievement> collectTriggers(GameEvent... tEvents) {
        Set<Achievement> aResult = new HashSet<Achievement>(777);
        for(GameEvent tEvent : tEvents) {
            Set<Achievement> aRes = collectTriggerAchievements(tEvent);
            if(aRes != null && !aRes.isEmpty()) {
                aResult.addAll(aRes);
            }
        }

        return aResult;
    }

    public void setGame(GameLogic game) {
        // Accepts only the first non-null game; game is assigned before resetProgress because the
        // rescan reads its statistics, and listener registration follows the rescan.
        if(this.game == null && game != null) {
            this.game = game;
            resetProgress();
            this.game.addListener(this);
            // The two subscribed events are exactly the ones collectTriggerAchievements has cases
            // for.
            EventBus.subscribe(this,
                    GameEvent.TIME_SPEND_IN_THE_GAME,
                            GameEvent.CLICK_MONSTER);
        }
    }

    /**
     * Load achievements configuration here.
     */
    protected boolean loadAchievements() {
        // Each tier pairs an id string with a BigNumber threshold parsed from text; within an
        // array, unlocking index i reveals index i+1, so listing order sets which tier appears
        // next.
        scoreTiers = new Achievement[]{new Achievement("CgkIiqGDwNEaEAIQAw", new BigNumber("500K")),
                                       new Achievement("CgkIiqGDwNEaEAIQBA", new BigNumber("5000B")),
                                       new Achievement("CgkIiqGDwNEaEAIQBQ", new BigNumber("500Q")),
                                       new Achievement("CgkIiqGDwNEaEAIQBg", new BigNumber("50000O"))};
        levelTiers = new Achievement[]{new Achievement("CgkIiqGDwNEaEAIQBw", new BigNumber("10")),
                                     new Achievement("CgkIiqGDwNEaEAIQCA", new BigNumber("25")),
                                     new Achievement("CgkIiqGDwNEaEAIQCQ", new BigNumber("50")),
                                     new Achievement("CgkIiqGDwNEaEAIQCg", new BigNumber("100")),
                                     new Achievement("CgkIiqGDwNEaEAIQDA", new BigNumber("120")),
                                     new Achievement("CgkIiqGDwNEaEAIQDQ", new BigNumber("140")),
                                     new Achievement("CgkIiqGDwNEaEAIQDg", new BigNumber("160"))};
        dpsTiers = new Achievement[]{new Achievement("CgkIiqGDwNEaEAIQDw", new BigNumber("10000K")),
                                       new Achievement("CgkIiqGDwNEaEAIQEA", new BigNumber("100B")),
                                       new Achievement("CgkIiqGDwNEaEAIQEQ", new BigNumber("10000T")),
                                       new Achievement("CgkIiqGDwNEaEAIQEg", new BigNumber("1000Q")),
                                       new Achievement("CgkIiqGDwNEaEAIQGA", new BigNumber("1000S")),
                                       new Achievement("CgkIiqGDwNEaEAIQEw", new BigNumber("10000O")),
                                       new Achievement("CgkIiqGDwNEaEAIQFA", new BigNumber("10000d")),
                                       new Achievement("CgkIiqGDwNEaEAIQFQ", new BigNumber("10000D")),
                                       new Achievement("CgkIiqGDwNEaEAIQFg", new BigNumber("10000@")),
                                       new Achievement("CgkIiqGDwNEaEAIQFw", new BigNumber("10000$"))};
        killTiers = new Achievement[]{new Achievement("CgkIiqGDwNEaEAIQGQ", new BigNumber("100")),
                                      new Achievement("CgkIiqGDwNEaEAIQGg", new BigNumber("1000")),
                                      new Achievement("CgkIiqGDwNEaEAIQGw", new BigNumber("10K")),
                                      new Achievement("CgkIiqGDwNEaEAIQHA", new BigNumber("100K")),
                                      new Achievement("CgkIiqGDwNEaEAIQHQ", new BigNumber("1000K")),
                                      new Achievement("CgkIiqGDwNEaEAIQHg", new BigNumber("1500K"))};
        bossTiers = new Achievement[]{new Achievement("CgkIiqGDwNEaEAIQHw", new BigNumber("10")),
                                      new Achievement("CgkIiqGDwNEaEAIQIA", new BigNumber("100")),
                                      new Achievement("CgkIiqGDwNEaEAIQIQ", new BigNumber("1000")),
                                      new Achievement("CgkIiqGDwNEaEAIQIg", new BigNumber("10K")),
                                      new Achievement("CgkIiqGDwNEaEAIQIw", new BigNumber("100K"))};
        goldTiers = new Achievement[]{new Achievement("CgkIiqGDwNEaEAIQJA", new BigNumber("1000K")),
                                      new Achievement("CgkIiqGDwNEaEAIQJQ", new BigNumber("1000M")),
                                      new Achievement("CgkIiqGDwNEaEAIQJg", new BigNumber("1000T")),
                                      new Achievement("CgkIiqGDwNEaEAIQJw", new BigNumber("100Q")),
                                      new Achievement("CgkIiqGDwNEaEAIQKA", new BigNumber("100S")),
                                      new Achievement("CgkIiqGDwNEaEAIQKQ", new BigNumber("100N")),
                                      new Achievement("CgkIiqGDwNEaEAIQKg", new BigNumber("1000U")),
                                      new Achievement("CgkIiqGDwNEaEAIQKw", new BigNumber("100!")),
                                      new Achievement("CgkIiqGDwNEaEAIQLA", new BigNumber("100#")),
                                      new Achievement("CgkIiqGDwNEaEAIQLQ", new BigNumber("100%")),
                                      new Achievement("CgkIiqGDwNEaEAIQLg", new BigNumber("100&"))};
        clickTiers = new Achievement[]{new Achievement("CgkIiqGDwNEaEAIQLw", new BigNumber("1K")),
                                       new Achievement("CgkIiqGDwNEaEAIQMA", new BigNumber("10K")),
                                       new Achievement("CgkIiqGDwNEaEAIQMQ", new BigNumber("50K")),
                                       new Achievement("CgkIiqGDwNEaEAIQMg", new BigNumber("100K")),
                                       new Achievement("CgkIiqGDwNEaEAIQMw", new BigNumber("250K"))};
        upgradeTiers = new Achievement[]{new Achievement("CgkIiqGDwNEaEAIQNA", new BigNumber("25")),
                                       new Achievement("CgkIiqGDwNEaEAIQNQ", new BigNumber("50")),
                                       new Achievement("CgkIiqGDwNEaEAIQNg", new BigNumber("100")),
                                       new Achievement("CgkIiqGDwNEaEAIQNw", new BigNumber("200"))};
        worldTiers = new Achievement[]{new Achievement("CgkIiqGDwNEaEAIQOA", new BigNumber("2")),
                                       new Achievement("CgkIiqGDwNEaEAIQOQ", new BigNumber("4")),
                                       new Achievement("CgkIiqGDwNEaEAIQOg", new BigNumber("6")),
                                       new Achievement("CgkIiqGDwNEaEAIQOw", new BigNumber("10")),
                                       new Achievement("CgkIiqGDwNEaEAIQPA", new BigNumber("25")),
                                       new Achievement("CgkIiqGDwNEaEAIQPQ", new BigNumber("50")),
                                       new Achievement("CgkIiqGDwNEaEAIQPg", new BigNumber("100")),
                                       new Achievement("CgkIiqGDwNEaEAIQPw", new BigNumber("250"))};
        heroLevelTiers = new Achievement[]{new Achievement("CgkIiqGDwNEaEAIQQA", new BigNumber("100")),
                                        new Achievement("CgkIiqGDwNEaEAIQQQ", new BigNumber("500")),
                                        new Achievement("CgkIiqGDwNEaEAIQQg", new BigNumber("2000")),
                                        new Achievement("CgkIiqGDwNEaEAIQQw", new BigNumber("5000")),
                                        new Achievement("CgkIiqGDwNEaEAIQRA", new BigNumber("25000")),
                                        new Achievement("CgkIiqGDwNEaEAIQRQ", new BigNumber("50K"))};
        dailyClickTiers = new Achievement[]{new Achievement("CgkIiqGDwNEaEAIQSQ", new BigNumber("5K")),
                                        new Achievement("CgkIiqGDwNEaEAIQSg", new BigNumber("15K")),
                                        new Achievement("CgkIiqGDwNEaEAIQSw", new BigNumber("20K")),
                                        new Achievement("CgkIiqGDwNEaEAIQTA", new BigNumber("50K")),
                                        new Achievement("CgkIiqGDwNEaEAIQTQ", new BigNumber("100K"))};
        playtimeTiers = new Achievement[]{new Achievement("CgkIiqGDwNEaEAIQTg", new BigNumber("120")),
                                      new Achievement("CgkIiqGDwNEaEAIQTw", new BigNumber("240")),
                                      new Achievement("CgkIiqGDwNEaEAIQUA", new BigNumber("360")),
                                      new Achievement("CgkIiqGDwNEaEAIQUQ", new BigNumber("480")),
                                      new Achievement("CgkIiqGDwNEaEAIQUg", new BigNumber("600")),
                                      new Achievement("CgkIiqGDwNEaEAIQUw", new BigNumber("720"))};
        // true tells the constructor the arrays are filled and revealFirstAchievements may index
        // them.
        return true;
    }

    /**
     * Reveal first achievement tier in every group.
     */
    protected void revealFirstAchievements() {
        // Index 0 of each array is marked Revealed before its chain wraps it, so every array must
        // hold at least one tier; later tiers keep their starting state until a chain reveals
        // them.
        scoreTiers[0].setState(Revealed);
        scoreGroup = new Chain(scoreTiers);
        levelTiers[0].setState(Revealed);
        levelGroup = new Chain(levelTiers);
        dpsTiers[0].setState(Revealed);
        dpsGroup = new Chain(dpsTiers);
        killTiers[0].setState(Revealed);
        killGroup = new Chain(killTiers);
        bossTiers[0].setState(Revealed);
        bossGroup = new Chain(bossTiers);
        goldTiers[0].setState(Revealed);
        goldGroup = new Chain(goldTiers);
        clickTiers[0].setState(Revealed);
        clickGroup = new Chain(clickTiers);
        upgradeTiers[0].setState(Revealed);
        upgradeGroup = new Chain(upgradeTiers);
        worldTiers[0].setState(Revealed);
        worldGroup = new Chain(worldTiers);
        heroLevelTiers[0].setState(Revealed);
        heroLevelGroup = new Chain(heroLevelTiers);
        dailyClickTiers[0].setState(Revealed);
        dailyClickGroup = new Chain(dailyClickTiers);
        playtimeTiers[0].setState(Revealed);
        playtimeGroup = new Chain(playtimeTiers);
    }

    protected Set<Achievement> collectStatAchievements(GameEvent2 tEvent) {
        // Maps a stat event to the chains it affects and tests them against current game values;
        // events with no case, such as HIT, fall through to the null return.
        switch(tEvent) {
            /** case SCORE: update score, gold tiers */
            case SCORE: {
                 // Each case starts its set from the first lookup and adds the others, relying on
                 // unlockNext always returning a set, possibly empty.
                 final Set<Achievement> triggeredAchievements = lookupByScore(game.getMaxGold());
                 Set<Achievement> aRes = lookupByGold(game.getGoldEarned());
                 if(!aRes.isEmpty()) {
                     triggeredAchievements.addAll(aRes);
                 }
                 return triggeredAchievements;
            }

            /** case LEVEL_OPEN: update level tier */
            case LEVEL_OPEN: {
                // Subtracts one from the world value before it is checked against the level tiers.
                return lookupByLevel(game.getHighestLevel() - 1L);
            }

            /** case KILL: update kill, boss tiers */
            case KILL: {
                final Set<Achievement> triggeredAchievements = lookupByKills(game.getTotalKills());
                Set<Achievement> aRes = lookupByBosses(game.getBossKills());
                if(!aRes.isEmpty()) {
                    triggeredAchievements.addAll(aRes);
                }
                return triggeredAchievements;
            }

            // DPS falls through to HEROES, so both events run the same three lookups.
            case DPS:
            /** case DPS, HEROES: update dps, playtime, hero level tiers */
            case HEROES: {
                final Set<Achievement> triggeredAchievements = lookupByDps(game.getMaxDps());
                Set<Achievement> aRes = lookupByPlaytime(new BigNumber(game.getUpgrades()));
                if(!aRes.isEmpty()) {
                    triggeredAchievements.addAll(aRes);
                }
                aRes = lookupByHeroLevel(game.getMaxScore());
                if(!aRes.isEmpty()) {
                    triggeredAchievements.addAll(aRes);
                }
                return triggeredAchievements;
            }
        }
        return null;
    }

    /**
     * Collect achievements to activate related to given trigger event <code>tEvent</code>.
     * @param tEvent - event to trigger action.
     * @return - collection of <code>Achievement</code> objects or <code>null</code> for unhandled events.
     */
    protected Set<Achievement> collectTriggerAchievements(GameEvent tEvent) {
        // Has cases for the two bus-subscribed events and returns null for any other; both cases
        // read progress values from the game's own achievement data.
        switch(tEvent) {
            case TIME_SPEND_IN_THE_GAME: {
                return lookupByPlaytime(game.getAchievements().playTimeAchievement.getProgress());
            }
            case CLICK_MONSTER: {
                final Set<Achievement> triggeredAchievements = lookupByClicks(game.getClickCount());
                Set<Achievement> aRes = lookupByDailyClicks(game.getAchievements().clicksPerDayAchievement.getProgress());
                if(!aRes.isEmpty()) {
                    triggeredAchievements.addAll(aRes);
                }
                return triggeredAchievements;
            }
        }

        return null;
    }

    /**
     * Each lookup converts its input to a BigNumber where needed and delegates to one chain,
     * returning what that chain unlocked or revealed on this call, possibly an empty set.
     */
    public Set<Achievement> lookupByLevel(final long level) {
        return levelGroup.unlockNext(new BigNumber(level));
    }

    public Set<Achievement> lookupByClicks(long clicks) {
        return clickGroup.unlockNext(new BigNumber(clicks));
    }

    public Set<Achievement> lookupByBosses(long bosses) {
        return bossGroup.unlockNext(new BigNumber(bosses));
    }

    public Set<Achievement> lookupByKills(final long kills) {
        return killGroup.unlockNext(new BigNumber(kills));
    }

    public Set<Achievement> lookupByDps(BigNumber dps) {
        return dpsGroup.unlockNext(dps);
    }

    public Set<Achievement> lookupByGold(BigNumber gold) {
        return goldGroup.unlockNext(gold);
    }

    public Set<Achievement> lookupByScore(BigNumber score) {
        return scoreGroup.unlockNext(score);
    }

    public Set<Achievement> lookupByDailyClicks(BigNumber clicks) {
        return dailyClickGroup.unlockNext(clicks);
    }

    public Set<Achievement> lookupByUpgrades(long upgrades) {
        return upgradeGroup.unlockNext(new BigNumber(upgrades));
    }

    public Set<Achievement> lookupByPlaytime(BigNumber minutes) {
        return playtimeGroup.unlockNext(minutes);
    }

    public Set<Achievement> lookupByWorld(final long world) {
        return worldGroup.unlockNext(new BigNumber(world));
    }

    public Set<Achievement> lookupByHeroLevel(final long levels) {
        return heroLevelGroup.unlockNext(new BigNumber(levels));
    }

    /**
     * Tracks achievements unlocked.
     */
    protected static class Chain {
        /**
         * The same array the tracker holds, walked in index order by the cursor.
         */
        final Achievement[] achievements;
        /**
         * Index of the first tier still to be tested; tiers before it are skipped until something
         * sets it back to 0.
         */
        int cursor;

        public Chain(Achievement[] array) {
            this.achievements = array;
            cursor = 0;
        }

        /**
         * Tests every tier from cursor to the end without stopping at a failure. Each success adds
         * the tier, moves cursor just past it and, if the following tier is Hidden, reveals and
         * adds that tier. Example with cursor 0 and three tiers where tryUnlock succeeds for the
         * first two: i=0 adds tier 0, cursor 1, reveals tier 1; i=1 adds tier 1, cursor 2, reveals
         * tier 2; i=2 fails, so the result is tiers 0, 1, 2 and cursor stays 2.
         */
        Set<Achievement> unlockNext(final BigNumber value) {
            // Insertion order puts each unlocked tier before the tier it reveals; being a set, it
            // holds a tier once even if it is revealed and then unlocked in the same call.
            final Set<Achievement> result = new LinkedHashSet<Achievement>(achievements.length);
            final int limit = achievements.length - 1;
            for(int i = cursor; i <= limit; ++i) {
                final Achievement a = achievements[i];
                if(a.tryUnlock(value)) {
                    result.add(a);
                    // When a later tier succeeds after an earlier one failed, cursor jumps past
                    // the failed tier, which is not tested again until a reset.
                    if((cursor = i + 1) <= limit) {//reveal next
                        final Achievement next = achievements[cursor];
                        // Only a Hidden next tier is revealed and added, so an already Revealed or
                        // Unlocked tier is not reported again here.
                        if(next.getState() == Hidden) {
                            next.setState(Revealed);
                            result.add(next);
                        }
                    }
                }
            }

            return result;
        }
    }

    /**
     * Does nothing while disconnected or when nothing is queued, leaving entries for a later call.
     */
    public void sendPending() {
        if(isConnected() && !pendingAchievements.isEmpty()) {
            try {
                // clear runs after applyStates inside the lock, so an exception while sending
                // skips the clear and the whole set is resent next time.
                synchronized(pendingAchievements) {
                    applyStates(pendingAchievements);
                    Gdx.app.log("clicker Google", "sent=" + pendingAchievements.size());
                    pendingAchievements.clear();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlocked achievements go to unlockAchievement, while Revealed ones go to
     * revealAchievement; Hidden ones send nothing.
     */
    public void applyStates(Set<Achievement> achievements) {
        // State is read at send time, so each call reflects the achievement's current state, not
        // the state it had when it was queued.
        for(Achievement a : achievements) {
            if(Unlocked == a.getState()) {
                unlockAchievement(a.getName());
            } else if(Revealed == a.getState()) {
                revealAchievement(a.getName());
            }
        }
    }

    /**
     * Receives the bus-subscribed trigger events, queues whatever changed and tries to send right
     * away.
     */
    @Override
    public void onEvent(GameEvent tEvent) {
        final Set<Achievement> achievements = collectTriggerAchievements(tEvent);
        if(achievements != null && !achievements.isEmpty()) {
            pendingAchievements.addAll(achievements);
            sendPending();
        }
    }

    /**
     * Receives stat events from the game listener and queues and sends their results the same way
     * as trigger events.
     */
    @Override
    public void onEvent(GameEvent2 tEvent) {
        final Set<Achievement> achievements = collectStatAchievements(tEvent);
        if(achievements != null && !achievements.isEmpty()) {
            pendingAchievements.addAll(achievements);
            sendPending();
        }
    }

    /**
     * playtimeGroup is not reset here, so its cursor keeps whatever position earlier calls left
     * it at.
     */
    public void resetProgress() {
        //cursors to initial position to check for achievements unlocked again
        scoreGroup.cursor = 0;
        // With cursors at 0, each chain rescans from its first tier against the game's current
        // values.
        levelGroup.cursor = 0;
        dpsGroup.cursor = 0;
        killGroup.cursor = 0;
        bossGroup.cursor = 0;
        goldGroup.cursor = 0;
        clickGroup.cursor = 0;
        upgradeGroup.cursor = 0;
        worldGroup.cursor = 0;
        heroLevelGroup.cursor = 0;
        dailyClickGroup.cursor = 0;
        // The rescan gathers stat events, worlds and both triggers into the pending set before a
        // single send; HIT contributes nothing because collectStatAchievements has no case for it.
        Set<Achievement> achievements = collectStats(
            GameEvent2.HIT, GameEvent2.SCORE, GameEvent2.KILL, GameEvent2.LEVEL_OPEN, GameEvent2.DPS
        );
        // collectStats always returns a set, so only emptiness is checked here.
        if(!achievements.isEmpty()) {
            pendingAchievements.addAll(achievements);
        }
        // Worlds are only checked here; no event handler calls lookupByWorld.
        achievements = lookupByWorld(game.getWorldState().getValue());
        if(achievements != null && !achievements.isEmpty()) {
            pendingAchievements.addAll(achievements);
        }
        // collectTriggers also always returns a set, merging the playtime and click results.
        achievements = collectTriggers(GameEvent.TIME_SPEND_IN_THE_GAME, GameEvent.CLICK_MONSTER);
        if(!achievements.isEmpty()) {
            pendingAchievements.addAll(achievements);
        }
        sendPending();
    }

    /**
     * Stat counterpart of collectTriggers: merges the results for several events into one set and
     * drops the null from unhandled events.
     */
    protected Set<Achievement> collectStats(GameEvent2... events) {
        final Set<Achievement> result = new HashSet<Achievement>(777);
        for(GameEvent2 tEvent : events) {
            Set<Achievement> aRes = collectStatAchievements(tEvent);
            if(aRes != null && !aRes.isEmpty()) {
                result.addAll(aRes);
            }
        }

        return result;
    }
}

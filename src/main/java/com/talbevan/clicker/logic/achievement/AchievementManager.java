/*
 * Creates every achievement with its tier table, feeds them counters from GameLogic and turns
 * their bonuses into game stat changes. Click events arrive through the EventBus subscription made
 * in the constructor, and other changes arrive through onEvent(GameEvent2). updateAll rebuilds all
 * achievements silently from the current counters and loads the two timed ones from GameState;
 * saveState writes those two back. updateAll has to run before the first click event, because the
 * per-day achievement gets its time window when loaded.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameEvent2;
import com.talbevan.clicker.logic.GameEventListener;
import com.talbevan.clicker.logic.GameEventListener2;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.json.GameState;

public class AchievementManager implements AchievementListener, GameEventListener, GameEventListener2 {
    /**
     * Each row is {goal, bonus} in BigNumber's suffixed text form; goals must ascend within a
     * table.
     */
    public Achievement clickCountAchievement = new ClickCountAchievement(this,
            new String[][] {
        {"1K", "1"},
        {"10K", "2"},
        {"50K", "3"},
        {"100K", "5"},
        {"250K", "5"}
    });

    /**
     * Fed the highest level minus one, compared strictly, so the goal of 10 is reached at highest
     * level 12.
     */
    public Achievement levelAchievement = new LevelAchievement(this,
            new String[][] {
        {"10","1"},
        {"25","2"},
        {"50","3"},
        {"100","5"},
        {"120","5"},
        {"140","5"},
        {"160","5"}
    });

    public Achievement scoreAchievement = new ScoreAchievement(this, new String[][] {
        {"500K", "1"},
        {"5000B", "2"},
        {"500Q", "3"},
        {"50000O", "5"}
    });

    /**
     * Fed getGoldEarned on SCORE events, alongside scoreAchievement, which gets getMaxGold.
     */
    public Achievement goldAchievement = new GoldAchievement(this, new String[][] {
            {"1000K", "1"},
            {"1000M", "2"},
            {"1000T", "3"},
            {"100Q", "5"},
            {"100S", "5"},
            {"100N", "5"},
            {"1000U", "5"},
            {"100!", "5"},
            {"100#", "5"},
            {"100%", "5"},
            {"100&", "5"},
            });

    /**
     * Updated together with killStreakAchievement on KILL events; the latter is fed getBossKills.
     */
    public Achievement killAchievement = new KillAchievement(this, new String[][] {
        {"100", "1"},
        {"1000", "2"},
        {"10K", "3"},
        {"100K", "5"},
        {"1000K", "5"},
        {"1500K", "5"}
    });

    public Achievement killStreakAchievement = new KillStreakAchievement(this, new String[][] {
        {"10", "1"},
        {"100", "2"},
        {"1000", "3"},
        {"10K", "5"},
        {"100K", "5"}
    });

    public Achievement dpsAchievement = new DpsAchievement(this,
            new String[][] {
        {"10000K", "1"},
        {"100B", "2"},
        {"10000T", "3"},
        {"1000Q", "5"},
        {"1000S", "5"},
        {"10000O", "5"},
        {"10000d", "5"},
        {"10000D", "5"},
        {"10000@", "5"},
        {"10000$", "5"}
    });

    /**
     * Fed the world state's value, and in this class only through updateAll.
     */
    public Achievement prestigeAchievement = new WorldAchievement(this,
            new String[][] {
        {"2","10"},
        {"4","50"},
        {"6","250"},
        {"10","1000"},
        {"25","2500"},
        {"50","5000"},
        {"100","10000"},
        {"250","25000"},
    });

    public Achievement heroCountAchievement = new HeroCountAchievement(this,
            new String[][] {
        {"100","1"},
        {"500","2"},
        {"2000","3"},
        {"5000","5"},
        {"25000","5"},
        {"50K","5"},
    });

    public Achievement dpsMultiplierAchievement = new DpsMultiplierAchievement(this,
            new String[][] {
        {"25","1"},
        {"50","2"},
        {"100","3"},
        {"200","5"},
    });
    GameLogic game;
    public ClicksPerDayAchievement clicksPerDayAchievement;
    public TimeInGameAchievement playTimeAchievement;
    /**
     * Holds all twelve achievements, the two timed ones first.
     */
    public Achievement[] allAchievements;

    /**
     * The timed achievements need ClickerGame.clock, so they are built here rather than in field
     * initializers.
     */
    public AchievementManager(GameLogic logic) {
        this.game = logic;
        // Both timed achievements start without a time window; their load in updateAll creates
        // one.
        clicksPerDayAchievement =
                new ClicksPerDayAchievement(logic, ClickerGame.clock,this, new String[][] {
                        {"5K", "1"},
                        {"15K", "2"},
                        {"20K", "3"},
                        {"50K", "5"},
                        {"100K", "5"},
                });
        playTimeAchievement =
                new TimeInGameAchievement(ClickerGame.clock,this, new String[][] {
                        {"120", "1"},
                        {"240", "2"},
                        {"360", "3"},
                        {"480", "4"},
                        {"600", "5"},
                        {"720", "5"},
                }, null);
        allAchievements = new Achievement[] {
                playTimeAchievement,
                clicksPerDayAchievement,
                scoreAchievement,
                levelAchievement,
                dpsAchievement,
                killAchievement,
                killStreakAchievement,
                goldAchievement,
                clickCountAchievement,
                prestigeAchievement,
                heroCountAchievement,
                dpsMultiplierAchievement
        };
        EventBus.subscribe(this, GameEvent.CLICK_MONSTER);
    }

    /**
     * Uses resetProgress so each achievement rebuilds its tier index from scratch without popups
     * or notifications.
     */
    public void updateAll() {
        clickCountAchievement.resetProgress(game.getClickCount());
        scoreAchievement.resetProgress(game.getMaxGold());
        goldAchievement.resetProgress(game.getGoldEarned());
        killAchievement.resetProgress(game.getTotalKills());
        killStreakAchievement.resetProgress(game.getBossKills());
        prestigeAchievement.resetProgress(game.getWorldState().getValue());
        // Minus one matches the LEVEL_OPEN handler.
        levelAchievement.resetProgress(game.getHighestLevel()-1);
        dpsAchievement.resetProgress(game.getMaxDps());
        heroCountAchievement.resetProgress(game.getMaxScore());
        dpsMultiplierAchievement.resetProgress(game.getUpgrades());
        // The timed achievements restore their own window and counts from GameState instead.
        clicksPerDayAchievement.load(GameState.state.getClickCount24());
        playTimeAchievement.load(GameState.state.getTimeSpendInTheGame());
    }

    @Override
    public void addDpsBonus(BigNumber bonus) {
        // Only the bonus mantissa is used: mantissa / 100 is added to the crit rate, then stats
        // are recalculated and DPS listeners are told.
        game.setCritRate(game.getCritRate() + (float) (bonus.getMantissa() / 100.0));
        game.recalcStats();
        game.notifyListeners(GameEvent2.DPS);
    }

    public void saveState(GameState gameState) {
        // Only the two timed achievements are persisted here; updateAll rebuilds the rest from
        // game counters.
        gameState.setClickCount24(clicksPerDayAchievement.createSaveData());
        gameState.setTimeSpendInTheGame(playTimeAchievement.toSaveData());
    }

    @Override
    public void addClickBonus(BigNumber bonus) {
        // Adds the bonus in place to the BigNumber returned by getSoulsPerClick.
        game.getSoulsPerClick().add(bonus);
        game.recalcStats();
        game.notifyListeners(GameEvent2.DPS);
    }

    @Override
    public void onEvent(GameEvent event) {
        switch (event) {
            case CLICK_MONSTER:
                // Both receive the running total; the per-day achievement turns it into clicks
                // within its window.
                clickCountAchievement.updateProgress(game.getClickCount());
                clicksPerDayAchievement.updateProgress(game.getClickCount());
                break;
        }
    }

    @Override
    public void onEvent(GameEvent2 event) {
        switch (event) {
            case SCORE:
                scoreAchievement.updateProgress(game.getMaxGold());
                goldAchievement.updateProgress(game.getGoldEarned());
                break;
            case KILL:
                killAchievement.updateProgress(game.getTotalKills());
                killStreakAchievement.updateProgress(game.getBossKills());
                break;
            case LEVEL_OPEN:
                levelAchievement.updateProgress(game.getHighestLevel()-1);
                break;
            // HEROES and DPS share this case; events not listed are ignored.
            case HEROES:
            case DPS:
                dpsAchievement.updateProgress(game.getMaxDps());
                heroCountAchievement.updateProgress(game.getMaxScore());
                dpsMultiplierAchievement.updateProgress(game.getUpgrades());
                break;
        }
    }
}

/*
 * Decides when tutorial hints appear. update, when enabled, clears the pause, registers this
 * object with GameLogic and runs every check. Each check that matches sends a HintType to
 * hintListener and pauses the tracker. While paused, onEvent ignores all events, so event-driven
 * hints stop until update runs again or setPaused(false) is called. The boss-fail hint is sent at
 * most once through events, tracked by bossFailed. checkAskAlarm and notifyBossFail send hints
 * even when the tutorial is disabled.
 */
package com.talbevan.clicker.logic;

import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.json.GameState;

public class TutorialTracker implements GameEventListener2 {

    boolean enabled;
    boolean bossFailed;
    boolean paused;

    GameLogic game;

    HintListener hintListener;

    public TutorialTracker(boolean enabled, boolean bossFailed, GameLogic game, HintListener hintListener) {
        this.enabled = enabled;
        this.bossFailed = bossFailed;
        this.game = game;
        this.hintListener = hintListener;
    }

    /**
     * Fires only while hero slot 1 is still unbought and the game reports ready.
     */
    private void checkStart() {

        // Hero 1 at level 0 has not been bought yet.
        if (game.getHeroSlot(1).getHeroLevel() == 0 && game.isReady()) {
            hintListener.onHint(HintType.START);
            setPaused(true);
        }

    }

    private void checkHeroes() {

        // Checks run in priority order (first hero, second hero, first upgrade, magic) and only
        // the first match fires.
        if (game.getHeroSlot(1).getHeroLevel() == 0 && game.getHeroSlot(1).isAffordable()) {
            hintListener.onHint(HintType.FIRST_HERO);
            setPaused(true);
        } else if (game.getHeroSlot(2).getHeroLevel() == 0 && game.getHeroSlot(2).isAffordable()) {
            hintListener.onHint(HintType.SECOND_HERO);
            setPaused(true);
        } else {
            // Reads item 0 of slot 1, so that slot must have at least one upgrade.
            if (game.getHeroSlot(1).getItems().get(0).getState() == UpgradeStatus.BUY_ENABLED) {
                hintListener.onHint(HintType.UPGRADE);
                setPaused(true);
                return;
            }

            // Timer 1 must be ready and not locked.
            if (game.getTimers().get(1).isReady() && !game.getTimers().get(1).isLocked()) {
                hintListener.onHint(HintType.MAGIC);
                setPaused(true);
                return;
            }
        }

    }

    private void checkSecondLevel() {

        // Reads the maxLevel field directly; it fires only when that equals 1 and the game reports
        // a level-up.
        if (game.maxLevel == 1 && game.isLevelUp()) {
            hintListener.onHint(HintType.SECOND_LEVEL);
            setPaused(true);
        }

    }

    private void checkBoss() {

        // Fires only when both the highest level reached and the current level are 5.
        if (game.getMaxLevel() == 5 && game.getCurrentLevel() == 5) {
            hintListener.onHint(HintType.BOSS);
            setPaused(true);
        }

    }

    private void checkBossFail() {
        if (!isBossFailed()) {
            hintListener.onHint(HintType.BOSS_FAIL);
            setPaused(true);
            // Setting the flag here stops this hint from firing again through events.
            bossFailed = true;
        }
    }

    /**
     * The checks run in sequence without looking at paused, so one update can send more than one
     * hint.
     */
    public void update() {
        if (enabled) {
            setPaused(false);
            game.addListener(this);
            checkStart();
            checkHeroes();
            checkSecondLevel();
            checkBoss();
        }
    }

    /**
     * Checks if it is possible to suggest asking.
     */
    public void checkAskAlarm(int level) {
        // Example: level 3, 5 or 7 qualifies, and 4 does not; the alarm sink must allow asking and
        // the game state must show no earlier answer.
        if (ClickerGame.instance.getAlarmSink().isAskEnabled() && !GameState.state.isAskAlert() && level >= 3 && (level % 2 == 1)) {
            hintListener.onHint(HintType.ASK_ALARM);
            setPaused(true);
        }
    }

    @Override
    public void onEvent(GameEvent2 gameEvent2) {

        // Pausing also blocks the boss-fail check below, not only the tutorial checks.
        if (!paused) {
            if (enabled) {
                switch (gameEvent2) {
                    case ENABLE_HERO:
                    case HEROES:
                        checkHeroes();
                        break;
                    case LEVEL:
                        checkSecondLevel();
                        checkBoss();
                        break;
                    case LEVEL_UP:
                        checkSecondLevel();
                        break;
                }
            }

            // Runs even when the tutorial is disabled.
            if (!bossFailed && gameEvent2 == GameEvent2.BOSS_FAIL) {
                checkBossFail();
            }
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Sends the hint without setting bossFailed, so the event path can still send it once more.
     */
    public void notifyBossFail() {
        hintListener.onHint(HintType.BOSS_FAIL);
        setPaused(true);
    }

    public void disable() {
        enabled = false;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public boolean isBossFailed() {
        return bossFailed;
    }

    /**
     * Only clears enabled; the boss-fail handling in onEvent keeps working.
     */
    public void shutdown() {
        disable();
    }

}

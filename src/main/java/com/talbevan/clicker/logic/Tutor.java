/*
 * Drives tutorial hints by listening to game logic changes and calling TutorActions.state when a
 * step's condition holds. start registers the listener and runs the checks once. Each hit sets
 * state to true, which blocks onChange until a caller resets it with setState(false). After finish
 * clears active, start and onChange do nothing.
 */
package com.talbevan.clicker.logic;

import com.talbevan.clicker.logic.magics.Magic;

public class Tutor implements LogicChangeListener {
    boolean active;
    /**
     * True while a hint is showing; it suppresses further checks in onChange.
     */
    boolean state;
        Logic logic;
    TutorActions actions;

    public Tutor(boolean active, Logic logic, TutorActions actions) {
        this.active = active;
        this.logic = logic;
        this.actions = actions;
    }

    public void start(){
        if (active){
            // Cleared before registering so that later events are checked.
            setState(false);
            logic.addListener(this);
            // Several checks can match in one pass, which calls actions.state more than once, in
            // this order.
            checkStart();
            checkHeroes();
            checkSecondLevel();
            checkBoss();
        }
    }

    private void checkStart() {
        if (logic.getShopHero(1).getLevel() == 0 && logic.getScore().empty()) {
            actions.state(TutorState.START);
            setState(true);
        }
    }

    private void checkHeroes() {
        if (logic.getShopHero(1).getLevel() == 0 && logic.getShopHero(1).isCanBuy()) {
            actions.state(TutorState.FIRST_HERO);
            setState(true);
        }
        if (logic.getShopHero(2).getLevel() == 0 && logic.getShopHero(2).isCanBuy()) {
            actions.state(TutorState.SECOND_HERO);
            setState(true);
        }
        // Reads only the first upgrade of hero 1, so an empty list throws.
        if (logic.getShopHero(1).getUpgrades().get(0).getState() == UpgradeState.BUY_ENABLED) {
            actions.state(TutorState.UPGRADE);
            setState(true);
        }
        // The magic at list index 1 must be both unlocked and enabled.
        if (!((Magic) logic.getMagics().get(1)).isLock() && ((Magic) logic.getMagics().get(1)).isEnable()) {
            actions.state(TutorState.MAGIC);
            setState(true);
        }

    }

    private void checkSecondLevel(){
        if (logic.maxMonsterLevel == 1 && logic.isOpenNextLevel()) {
            actions.state(TutorState.SECOND_LEVEL);
            setState(true);
        }
     }

    private void checkBoss() {
        if (logic.getMaxMonsterLevel() == 5 && logic.getCurrentMonsterLevel() == 5) {
            actions.state(TutorState.BOSS);
            setState(true);
        }
    }

    /**
     * Reached only through a BOSS_FAIL event, never from start.
     */
    private void checkBossFail() {
        if (logic.getCurrentMonsterLevel() == 5) {
            actions.state(TutorState.BOSS_FAIL);
            setState(true);
        }
    }

    @Override
    public void onChange(LogicChangeType type) {
        // HEROES and ENABLE_HERO share the hero checks; other types are ignored.
        if (!state && active) {
            switch (type) {
                case LEVEL_UP:
                    checkSecondLevel();
                    break;
                case LEVEL:
                    checkSecondLevel();
                    checkBoss();
                    break;
                case BOSS_FAIL:
                    checkBossFail();
                    break;
                case HEROES:
                case ENABLE_HERO:
                    checkHeroes();

                    break;
            }
        }
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void finish() {
        active = false;
    }

    public boolean isActive(){
        return active;
    }
}

package com.talbevan.clicker.logic;

import com.talbevan.clicker.ClickerGame;

public class GameAction {
    protected HintListener controller;
    protected boolean active = false;

    public void setController(HintListener controller) {
        this.controller = controller;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Defaults to the share reward ShareButton shows; applyCurrentValue adds whatever this returns
     * to the gold.
     */
    public BigNumber getCurrentValue() {
        return ClickerGame.instance.logic.cooldownTimer.createStats();
    }

    public void applyCurrentValue() {
        ClickerGame.instance.logic.addGold(getCurrentValue());
    }
}

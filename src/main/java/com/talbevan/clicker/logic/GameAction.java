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
     * Defaults to the wallet balance; applyCurrentValue passes whatever this returns to applyGold.
     */
    public BigNumber getCurrentValue() {
        return ClickerGame.instance.logic.wallet.getBalance();
    }

    public void applyCurrentValue() {
        ClickerGame.instance.logic.applyGold(getCurrentValue());
    }
}

/*
 * Three fixed step sizes, 1, 10 and 100, each read back through getMultiplier.
 */
package com.talbevan.clicker.logic;

public enum Multiplier {
    X1(1),
    X10(10),
    X100(100);

    int multiplier;

    Multiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public int getMultiplier() {
        return multiplier;
    }
}

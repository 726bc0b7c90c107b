/*
 * Holds three BigNumber values, each starting at zero; only primary has a getter.
 */
package com.talbevan.clicker.logic;

public class NumberTriple {
    BigNumber primary = new BigNumber();
    BigNumber secondary = new BigNumber();
    BigNumber tertiary = new BigNumber();

    public BigNumber getPrimary() {
        return primary;
    }
}

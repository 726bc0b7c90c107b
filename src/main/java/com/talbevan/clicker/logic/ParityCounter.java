/*
 * Holds a long from 1; getParity returns (value - 1) % 2, for example 1→0, 2→1, 0→-1.
 */
package com.talbevan.clicker.logic;

public class ParityCounter {

    private long value = 1;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public int getParity() {
        return (int) ((value - 1) % 2);
    }


}

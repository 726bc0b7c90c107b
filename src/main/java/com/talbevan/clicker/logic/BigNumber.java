/*
 * Stores a value as mantissa times 1000 to the power of a byte exponent, and takes the suffix text
 * for that exponent from SuffixUtil. Arithmetic calls change this instance in place, return it for
 * chaining and then run normalize, which rescales the mantissa and rebuilds the cached text.
 * Comparisons and equality assume both operands are normalized.
 */
package com.talbevan.clicker.logic;

import com.badlogic.gdx.utils.StringBuilder;

public class BigNumber {
    /**
     * Shared by all instances; getText returns it once the exponent passes SuffixUtil.MAX_PLAIN.
     */
    static transient StringBuilder aLotText = new StringBuilder("A lot");
    transient StringBuilder compactText = new StringBuilder(), fullText = new StringBuilder();
    double mantissa;
    byte exponent;

    public BigNumber(BigNumber bigNumber) {
        copyFrom(bigNumber);
    }

    public BigNumber(String number) {
        parse(number);
        normalize();
    }

    public BigNumber(double value) {
        mantissa = value;
        exponent = 0;
        normalize();
    }

    private void updateText() {
        fullText.setLength(0);
        // The cast applies before the division, so 12345.6 gives ths 12 and units 345, written as
        // "12,345"; units of 5 give "12,005". compactText holds "12345" with the same suffix.
        int ths = (int) mantissa / 1000;
        if (ths > 0) {
            fullText.append(ths).append(",");
            int units = (int) mantissa - ths * 1000;
            if (units < 100) fullText.append("0");
            if (units < 10) fullText.append("0");
            fullText.append(units);
        } else {
            fullText.append((int) mantissa);
        }
        fullText.append(SuffixUtil.suffixOf(exponent));

        compactText.setLength(0);
        compactText.append((int) mantissa).append(SuffixUtil.suffixOf(exponent));
    }

    public double getMantissa() {
        return mantissa;
    }

    public BigNumber() {
        mantissa = 0.0;
        exponent = 0;
        updateText();
    }

    public BigNumber multiply(double x) {
        mantissa *= x;
        normalize();
        return this;
    }

    public BigNumber add(BigNumber other) {
        // Rescales the other mantissa to this exponent: adding 5 at exponent 1 to a value at
        // exponent 0 adds 5 × 10^3 = 5000.
        double diff = other.getMantissa() * Math.pow(10.0, (other.getExponent() - getExponent()) * 3);
        mantissa += diff;
        normalize();
        return this;
    }

    public void parse(String s) {
        // A two-character suffix is tried before a one-character one; the input must be non-empty.
        if (s.length() > 2 && SuffixUtil.isSuffix(s.substring(s.length() - 2))) {
            mantissa = Double.parseDouble(s.substring(0, s.length() - 2));
            exponent = SuffixUtil.parseSuffix(s.substring(s.length() - 2));
        } else if (SuffixUtil.isSuffix(s.substring(s.length() - 1))) {
            mantissa = Double.parseDouble(s.substring(0, s.length() - 1));
            exponent = SuffixUtil.parseSuffix(s.substring(s.length() - 1));
        } else {
            mantissa = Double.parseDouble(s);
            exponent = 0;
        }
        updateText();
    }

    public StringBuilder getText() {
        return exponent <= SuffixUtil.MAX_PLAIN ? fullText : aLotText;
    }

    public BigNumber subtract(BigNumber other) {
        double diff = other.getMantissa() * Math.pow(10.0, (other.getExponent() - getExponent()) * 3);
        mantissa -= diff;
        normalize();
        return this;
    }

    public void set(double value) {
        mantissa = value;
        exponent = 0;
        normalize();
    }

    public byte getExponent() {
        return exponent;
    }

    public BigNumber divide(double x) {
        mantissa /= x;
        normalize();
        return this;
    }

    public BigNumber copyFrom(BigNumber b) {
        mantissa = b.getMantissa();
        exponent = b.getExponent();
        updateText();
        return this;
    }

    /**
     * With a positive exponent the mantissa is kept within [100, 100000): 250000 at exponent 0
     * becomes 250 at exponent 1, and 40 at exponent 2 becomes 40000 at exponent 1. Negative
     * exponents are raised to zero by shrinking the mantissa. A zero or negative mantissa skips
     * the last two loops.
     */
    public void normalize() {
        while (mantissa >= 100000) {
            mantissa /= 1000;
            exponent++;
        }
        while (mantissa < 100 && mantissa > 0 && exponent > 0) {
            mantissa *= 1000;
            exponent--;
        }
        while (exponent < 0 && mantissa > 0) {
            mantissa /= 1000;
            exponent++;
        }
        updateText();
    }

    public boolean isGreaterThan(BigNumber other) {
        // The exponent decides first, then the mantissa; this returns true for equal values, and
        // so does isLessThan.
        return exponent > other.exponent || (exponent >= other.exponent && mantissa >= other.mantissa);
    }

    public boolean isBelowOne() {
        return mantissa < 1;
    }

    public boolean isLessThan(BigNumber other) {
        return other.exponent > exponent || (other.exponent >= exponent && other.mantissa >= mantissa);

    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BigNumber && mantissa == ((BigNumber) other).mantissa && exponent == ((BigNumber) other).exponent;
    }

    public BigNumber truncate() {
        // Drops only the fraction; the exponent is untouched.
        mantissa = (int) mantissa;
        return this;
    }

    public BigNumber divideBy(BigNumber other) {
        // Example: 200 at exponent 2 divided by 50 at exponent 1 gives 4 at exponent 1, which
        // normalize turns into 4000 at exponent 0.
        mantissa /= other.getMantissa();
        exponent -= other.getExponent();
        normalize();
        return this;
    }

    public BigNumber ceil() {
        mantissa = Math.ceil(mantissa);
        return this;
    }

    public BigNumber multiplyBy(BigNumber other) {
        mantissa *= other.getMantissa();
        exponent += other.getExponent();
        normalize();
        return this;
    }

    @Override
    public String toString() {
        return ((int) mantissa) + SuffixUtil.suffixOf(exponent);
    }

    public long toLong() {
        // Example: 250 at exponent 2 gives 250 × 10^6 = 250,000,000.
        return (long) Math.ceil(mantissa * Math.pow(10.0, exponent * 3));
    }
}

package com.talbevan.clicker.logic;

/**
 * Suffixes of BigNumber's text: exponent N (value times 1000 to the power N) is written with
 * SUFFIXES[N]. Exponents past the last suffix are written as a power of ten ("e63").
 */
public class SuffixUtil {
    static final String[] SUFFIXES = {"", "K", "M", "B", "T", "q", "Q", "s", "S", "O", "N", "d", "U", "D", "!", "@", "#", "$", "%", "^", "&"};
    /** The largest exponent that has a suffix of its own. */
    public static final byte MAX_PLAIN = (byte) (SUFFIXES.length - 1);

    public static String suffixOf(byte exponent) {
        // Exponent 2 gives "M"; a negative exponent, or one past 20, falls through.
        if (exponent >= 0 && exponent <= MAX_PLAIN) return SUFFIXES[exponent];
        // Exponent 21 stands for 1000^21 = 10^63, hence "e63".
        return "e" + exponent * 3;
    }

    public static boolean isSuffix(String s) {
        // Exponent 0 has the empty suffix, so neither "" nor unknown text counts as a suffix.
        return !s.isEmpty() && parseSuffix(s) > 0;
    }

    /** Returns the exponent the suffix stands for, or -1 when it is none. */
    public static byte parseSuffix(String s) {
        // A byte loop index is enough, since the table has 21 entries.
        for (byte i = 0; i < SUFFIXES.length; i++) {
            if (SUFFIXES[i].equals(s)) return i;
        }
        return -1;
    }
}

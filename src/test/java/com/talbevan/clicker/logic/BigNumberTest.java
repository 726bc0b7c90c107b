/*
 * Checks BigNumber's arithmetic, comparison, parsing and printing. A value is a mantissa with an
 * exponent that selects a suffix, one exponent per suffix. In these tests, values below 100000
 * stay at exponent 0 and print in full.
 */
package com.talbevan.clicker.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BigNumberTest {

    @Test
    public void addsAcrossExponentsAndNormalizes() {
        // 95000 plus 5K is 100000, which moves up to 100K at exponent 1. Subtracting 50K leaves
        // 50000, which drops back to exponent 0.
        BigNumber n = new BigNumber(95000);
        n.add(new BigNumber("5K"));
        assertEquals("100K", n.toString());
        assertEquals(1, n.getExponent());
        n.subtract(new BigNumber("50K"));
        assertEquals("50000", n.toString());
        assertEquals(0, n.getExponent());
    }

    @Test
    public void multipliesAndDividesByNumbers() {
        BigNumber n = new BigNumber("250");
        // 250 times 4M is 1000M; a mantissa of 1000 stays at the M suffix. Dividing by 2K gives
        // 500K.
        n.multiplyBy(new BigNumber("4M"));
        assertEquals("1000M", n.toString());
        n.divideBy(new BigNumber("2K"));
        assertEquals("500K", n.toString());
        assertEquals(500000L, n.toLong());
    }

    @Test
    public void comparesByExponentThenMantissa() {
        BigNumber small = new BigNumber("99999");
        BigNumber big = new BigNumber("100K");
        assertTrue(big.isGreaterThan(small));
        assertFalse(small.isGreaterThan(big));
        assertTrue(small.isLessThan(big));
        // isGreaterThan is expected to be true for equal values.
        assertTrue(big.isGreaterThan(new BigNumber("100K")));
        assertEquals(new BigNumber("67500T"), new BigNumber("67500T"));
    }

    @Test
    public void parsesAndPrintsEverySuffix() {
        String[] suffixes = {"K", "M", "B", "T", "q", "Q", "s", "S", "O"};
        // Suffix i is expected at exponent i + 1, and "210" with each suffix prints back
        // unchanged.
        for (int i = 0; i < suffixes.length; i++) {
            BigNumber n = new BigNumber("210" + suffixes[i]);
            assertEquals(i + 1, n.getExponent());
            assertEquals("210" + suffixes[i], n.toString());
        }
        // getText adds thousands separators to the mantissa, both with and without a suffix.
        assertEquals("12,345K", new BigNumber("12345K").getText().toString());
        assertEquals("1,005", new BigNumber("1005").getText().toString());
    }

    @Test
    public void valuesPastTheLastSuffixShowALot() {
        // 50000& times 1000 lands at exponent 21, where the text is "A lot".
        BigNumber n = new BigNumber("50000&").multiply(1000);
        assertEquals(21, n.getExponent());
        assertEquals("A lot", n.getText().toString());
    }
}

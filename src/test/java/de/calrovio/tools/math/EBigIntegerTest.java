/*
 * Checks EBigInteger's factorial, power and comparison helpers against known BigInteger values.
 */
package de.calrovio.tools.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import org.junit.Test;

public class EBigIntegerTest {

    @Test
    public void factorOfCountsTowardZero() {
        assertEquals(new BigInteger("2432902008176640000"), new EBigInteger(20).factorOf());
        // The product runs toward zero and keeps the sign: -3 gives -3 times -2 times -1, which is
        // -6, and 0 gives 1.
        assertEquals(BigInteger.valueOf(-6), new EBigInteger(-3).factorOf());
        assertEquals(BigInteger.ONE, new EBigInteger(0).factorOf());
    }

    @Test
    public void potenzAndComparisons() {
        assertEquals(new BigInteger("1267650600228229401496703205376"), EBigInteger.potenz(2, 100));
        assertEquals(BigInteger.ONE, EBigInteger.potenz(7, 0));

        // five stays 5 through every call: inc gives 6, then dec gives 4 and not 5, so neither
        // call changes the object it is called on.
        EBigInteger five = new EBigInteger(5);
        assertTrue(five.isBigger(4));
        assertFalse(five.isBigger(5));
        assertTrue(five.isLower(6));
        assertFalse(five.isLower(5));
        assertTrue(five.inc().isEqual(6));
        assertTrue(five.dec().isEqual(4));
        assertTrue(five.isEqual(5));
    }
}

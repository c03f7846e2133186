/*
 * Checks the brute-force attacks and the key space counters. The classic attack must list the
 * clear text among its finds for a known three-rotor message and return the number of keys tried.
 * The binary attack must stop after its time limit.
 */
package de.calrovio.simplecrypt.decrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.calrovio.list.List;
import de.calrovio.list.SinglePointerList;
import de.calrovio.simplecrypt.Cryptor;
import de.calrovio.simplecrypt.CustomCryptor;
import de.calrovio.simplecrypt.parts.EnigmaWI;
import de.calrovio.simplecrypt.parts.EnigmaWII;

import java.math.BigInteger;

import org.junit.Test;

public class TouringBombTest {

    // 9 of its 26 letters are vowels: a share the attack takes for clear text
    private static final String CLEAR = "WIRTREFFENUNSMORGENAMHAFEN";

    /**
     * Encodes CLEAR with rotors WI, WII, WI from the given start positions, the setup the classic
     * attack searches.
     */
    private static String encodeClassic(int... pos) {
        Cryptor cryptor = new CustomCryptor();
        cryptor.putRotor(new EnigmaWI());
        cryptor.putRotor(new EnigmaWII());
        cryptor.putRotor(new EnigmaWI());
        cryptor.setRotorPositions(pos);
        return cryptor.encodeText(CLEAR);
    }

    private static boolean contains(List list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getAsStringByIndex(i).equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void classicAttackFindsTheClearText() {
        String secret = encodeClassic(3, 7, 11);
        assertTrue(contains(TouringBomb.attackEnigmaClassic(secret), CLEAR));

        List found = new SinglePointerList();
        // The returned count must be 8 * 26 * 26 * 26 = 140608 for this secret, and found must
        // hold the clear text.
        assertEquals(BigInteger.valueOf(8 * 26 * 26 * 26), TouringBomb.attackEnigmaClassic(secret, found));
        assertTrue(contains(found, CLEAR));
    }

    @Test
    public void binaryAttackStopsAfterItsTime() {
        List found = new SinglePointerList();
        long start = System.nanoTime();
        BigInteger tried = TouringBomb.attackEnigmaBinary("HALLO", 1, found);
        double seconds = (System.nanoTime() - start) / 1E09;
        assertTrue(tried.signum() > 0);
        // With a limit of 1 the run takes at least one second and under ten, and has tried some
        // keys.
        assertTrue(seconds >= 1 && seconds < 10);
    }

    @Test
    public void countsOfTheKeySpace() {
        // Each letter once, in alphabetical order: ROLLEN gives E, L, N, O, R.
        assertEquals("ELNOR", TouringBomb.getUsedAlpha("ROLLEN"));
        // 720 is 6!, six being the length of "SECHS!" with the repeated S counted; calcWalzenlagen
        // with 2 gives 720 squared, calcStartPos with 3 gives 6 cubed.
        assertEquals(BigInteger.valueOf(720), TouringBomb.calcAlphaCount("SECHS!"));
        assertEquals(BigInteger.valueOf(720 * 720), TouringBomb.calcWalzenlagen("SECHS!", 2));
        assertEquals(BigInteger.valueOf(6 * 6 * 6), TouringBomb.calcStartPos("SECHS!", 3));
    }
}

package de.calrovio.simplecrypt.factory;

import de.calrovio.simplecrypt.logic.Alphabet;
import de.calrovio.simplecrypt.logic.CustomAlphabet;
import de.calrovio.simplecrypt.logic.FullSimpleAlphabet;
import de.calrovio.simplecrypt.logic.SimpleTestAlphabet;

/**
 * This is a Factory for creating Alphabets.
 * 
 *
 */
public final class AlphabetFactory {

    /**
     * Simple Test Alphabet Id.
     */
    private static final String STA = "STA";
    
    /**
     * Creates an Alphabet based on the "type" String in it. This should
     * return the standard Alphabetes that are included as well as the Tests
     * Alphas. If alhabetes shall be used that are setup in the Config System
     * the AlphabetFactory.newCustomAlpha(...) Method should be used instead.
     * 
     * @param type An Alphabet type.
     * 
     * @return a new Alphabet object.
     * 
     * @see de.calrovio.simplecrypt.logic.Alphabet
     */
    public static Alphabet newFixedByType(String type) {
        // Any type not starting with "STA", including an empty one, gives a FullSimpleAlphabet; a
        // null type throws NullPointerException.
        Alphabet aout = new FullSimpleAlphabet();
        
        if (type.startsWith(STA)) {
            aout = new SimpleTestAlphabet();
        }
        
        return aout;
    }
    
    
    /**
     * Creates a Custom Alphabet from 2 Strings.
     * 
     * @param clrchr The clear Chars of the Alphabet.
     * @param encch The encrypted Chars of the Alphabet.
     * 
     * @return CustomAlpha from the two Parts
     * 
     * @see de.calrovio.simplecrypt.logic.Alphabet
     */
    public static Alphabet newCustomAlpha(String clrchr, String encch) {
        // Both strings are handed on unchecked; validation is left to CustomAlphabet.
        return new CustomAlphabet(clrchr, encch);
    }
}

package de.calrovio.simplecrypt.factory;

import de.calrovio.simplecrypt.logic.ConfigReader;
import de.calrovio.simplecrypt.parts.BinaryRotor;
import de.calrovio.simplecrypt.parts.CustomRotor;
import de.calrovio.simplecrypt.parts.EnigmaWI;
import de.calrovio.simplecrypt.parts.EnigmaWII;
import de.calrovio.simplecrypt.parts.FullSimpleRotor;
import de.calrovio.simplecrypt.parts.Rotor;
import de.calrovio.simplecrypt.parts.SimpleTestRotor;

/**
 * This is a Factory for creating Rotors.
 * 
 * 
 */
public final class RotorFactory {
    
    /**
     * A Rotors start position needs to be set up.
     * 
     * @param rotor To be used Rotor
     * @param startPos Where is the zero Position?
     */
    private static void setupStartPos(Rotor rotor, int startPos) {
        rotor.setPosition(startPos);
    }
    
    /**
     * A standard initialization of Rotors itself.
     * 
     * @param rotor A Rotor from this Factory.
     * @param notches Where are the Notches?
     */
    private static void setupNotches(Rotor rotor, int[] notches) {
        // Notches are added in array order; an empty array adds none.
        for (int i = 0; i < notches.length; i++) {
            rotor.addNotch(notches[i]);
        }
    }
    
    /**
     * Creates a Rotor based on the "type" String in it. This should
     * return the standard Rotors as well as the Tests
     * Rotors. If Rotors shall be used that are setup in the Config System
     * the RotorFactory.newCustomRotor(...) Method should be used instead.
     * 
     * @param type An Rotor type.
     * 
     * @return a new Rotor object.
     * 
     * @see de.calrovio.simplecrypt.parts.Rotor
     */
    public static Rotor newFixedByType(String type) {
        Rotor aout = new FullSimpleRotor();
        
        // The ifs are independent, but the three prefixes are disjoint, so at most one matches;
        // any other type, even empty, keeps the FullSimpleRotor.
        if (type.startsWith("STW")) {
            aout = new SimpleTestRotor();
        }
        
        if (type.startsWith("E1W")) {
            aout = new EnigmaWI();
        }
        
        if (type.startsWith("E2W")) {
            aout = new EnigmaWII();
        }
        
        return aout;
    }
    
    /**
     * Creates a Custom Rotor from two Alphabetes without any notch in it.
     * This has to be done with the other Methods.
     * 
     * @param clrchar The Characters of the Rotor.
     * @param encch A corresponding Number to the clrchar Parameter.
     * 
     * @return Rotor Object from the Parameters with no Notches.
     * 
     * @see de.calrovio.simplecrypt.parts.Rotor
     */
    public static Rotor newCustomRotor(String clrchar, String encch) {
        Rotor aout = new CustomRotor(clrchar, encch);
        
        return aout;
    }
    
    
    /**
     * Creates a Custom Rotor based on two Alphabetes. The Parameter startPos
     * Gives a Value where the Rotor shall be on start.
     * without any notch in it. This has to be done with the other
     * Methods.
     * 
     * @param clrchar The Characters of the Rotor.
     * @param encch A corresponding Number to the clrchar Parameter.
     * @param startPos Rotor Start Position.
     * 
     * @return a Rotor based on the Parameters
     * 
     * @see de.calrovio.simplecrypt.parts.Rotor
     */
    public static Rotor newCustomRotor(String clrchar, String encch, int startPos) {
        Rotor aout = new CustomRotor(clrchar, encch);
        
        setupStartPos(aout, startPos);
        
        return aout;
    }
    
    
    /**
     * Creates a Custom Rotor based on two Alphabetes.
     * Additionally the Notches are set up at the given Numbers.
     * 
     * @param clrchar The Characters of the Rotor.
     * @param encch A corresponding Number to the clrchar Parameter.
     * @param startPos Rotor Start Position.
     * @param notchPoses An Array with all Numbers that shall have a Notch. 
     * 
     * @return a Custom Rotor.
     * 
     * @see de.calrovio.simplecrypt.parts.Rotor
     */
    public static Rotor newCustomRotor(String clrchar, String encch, int startPos, int[] notchPoses) {
        Rotor aout = new CustomRotor(clrchar, encch);
        
        // The start position is set before any notches are added.
        setupStartPos(aout, startPos);
        setupNotches(aout, notchPoses);
        
        return aout;
    }

    /**
     * Creates a Rotor based on his config String. If there is no String that
     * has a Rotor config inside this one spawns the Rotors
     * created with newFixedByType.
     * 
     * @param config Rotor config String.
     * 
     * @return CustomRotor based on the input String.
     * 
     * @see de.calrovio.simplecrypt.parts.Rotor
     */
    public static Rotor newCustomRotor(String config) {
        Rotor rout = null;
        
        // Only a config starting with "CC[" is parsed; anything else, including one still starting
        // with "WW{", is treated as a fixed type name.
        if (config.startsWith("CC[")) {
            String clrchar = ConfigReader.rotorExtractClearChar(config);
            String encch = ConfigReader.rotorExtractEncChar(config);
            int spos = ConfigReader.rotorExtractStartPos(config);
            int[] notches = ConfigReader.rotorExtractNotches(config);
            
            rout = newCustomRotor(clrchar, encch, spos, notches);
        } else {
            rout = newFixedByType(config);
        }
        
        return rout;
    }

    /**
     * Creates a Binary Rotor from two Alphabetes and an Array of Notches.
     * 
     * @param clrchr Decoded Part of the Alphabet
     * @param encchr Encoded Part of the Alphabet, it therefor has the same
     *          length as the clrchr
     * @param startPos Where is the zero Position of a Rotor?
     * @param notches list of Numbers that shall be set to Notches.
     *      
     * @return a Rotor based on an Binary Alpha.
     */
    public static Rotor newBinaryRotor(byte[] clrchr, byte[] encchr, int startPos, int[] notches) {
        // The start position is set before any notches are added, as in newCustomRotor.
        Rotor aout = new BinaryRotor(clrchr, encchr);
        
        setupStartPos(aout, startPos);
        setupNotches(aout, notches);
        
        return aout;
    }

    /**
     * Creates a Binary Rotor from a config Array.
     * 
     * @param config Binary Config Array
     * @return Binary Rotor
     */
    public static Rotor newBinaryRotor(byte[] config) {
        // All four values come from the same config array; none of them is checked here before the
        // rotor is built.
        byte[] clrchar = ConfigReader.rotorExtractClearChar(config);
        byte[] encch = ConfigReader.rotorExtractEncChar(config);
        int spos = ConfigReader.rotorExtractStartPos(config);
        int[] notches = ConfigReader.rotorExtractNotches(config);
        
        return newBinaryRotor(clrchar, encch, spos, notches);
    }
}

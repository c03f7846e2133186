package de.calrovio.simplecrypt.factory;

import de.calrovio.simplecrypt.BinaryCryptor;
import de.calrovio.simplecrypt.Cryptor;
import de.calrovio.simplecrypt.CustomCryptor;
import de.calrovio.simplecrypt.FullSimple6W;
import de.calrovio.simplecrypt.TestCryptor1Rotor;
import de.calrovio.simplecrypt.TestCryptor2Rotors;
import de.calrovio.simplecrypt.logic.ConfigReader;
import de.calrovio.simplecrypt.tools.ByteArrayTool;

/**
 * This is a Factory for creating Cryptors.
 * 
 * 
 */
public class CryptorFactory {

    /**
     * Test Cryptor with one Rotor config.
     */
    private static final String TYPET1W = "TYPET1W";
    
    /**
     * Test Cryptor with two Rotors config.
     */
    private static final String TYPET2W = "TYPET2W";
    
    /**
     * Cryptor Config Header.
     */
    private static final String WW = "WW{";
    
    /**
     * Creates a Cryptor based on the "type" String in it. This should
     * return the standard Cryptors as well as the Tests
     * Cryptors. If Cryptors shall be used that are setup in the Config System
     * the CryptorFactory.newCryptor(...) Method should be used instead.
     * 
     * @param type An Cryptor type.
     * 
     * @return a new Cryptor object.
     * 
     * @see de.calrovio.simplecrypt.Cryptor
     */
    public static Cryptor newCryptorByType(String type) {
        Cryptor aout = null;
        
        // Neither prefix is a prefix of the other, so the order of the checks does not matter; any
        // other type, even empty, gives FullSimple6W.
        if (type.startsWith(TYPET1W)) {
            aout = new TestCryptor1Rotor();
        } else if (type.startsWith(TYPET2W)) {
            aout = new TestCryptor2Rotors();
        } else {
            aout = new FullSimple6W();
        }
        
        return aout;
    }
    
    
    /**
     * Creates a Cryptor based on his config String. If there is no String that
     * has a Cryptor config inside this one spawns the Cryptors
     * created with newCryptorByType.
     * 
     * @param config Cryptor config String.
     * 
     * @return CustomCryptor based on the input String.
     * 
     * @see de.calrovio.simplecrypt.Cryptor
     */
    public static Cryptor newCryptor(String config) {
        Cryptor cout = null;

        // Only a config beginning with "WW{" is parsed into rotors; any other string is treated as
        // a type name.
        if (config.startsWith(WW)) {
            cout = new CustomCryptor();
            
            String[] scfg = ConfigReader.rcExtractRotorConfigs(config);
            
            for (int i = 0; i < scfg.length; i++) {
                // Rotors are inserted in the order they appear in the config.
                cout.putRotor(RotorFactory.newCustomRotor(scfg[i]));
            }
            
            // Positions are reset only after every rotor is in place.
            cout.resetRotorPositions();
        } else {
            cout = newCryptorByType(config);
        }
        
        return cout;
    }

    /**
     * Creates a binary Cryptor with Rotors from a config Array.
     * 
     * @param cfg Binary Config Array
     * @return Binary Cryptor
     */
    public static BinaryCryptor newCrytor(byte[] cfg) {
        
        byte[] brotor = null;
        
        BinaryCryptor cout = new BinaryCryptor();
        
        // The start and stop arrays must hold at least rotorCount entries, one pair per rotor.
        int rotorCount = ConfigReader.getBinKeyRotorCount(cfg);
        
        int[] startWW = ConfigReader.getBinKeyRotorStart(cfg);
        
        int[] stopWW = ConfigReader.getBinKeyRotorStops(cfg);
        
        
        for (int i = 0; i < rotorCount; i++) {
            // The stop offset is exclusive, so a rotor spanning offsets 10 to 560 copies 550
            // bytes.
            brotor = new byte[stopWW[i] - startWW[i]];
            
            ByteArrayTool.copyByteArray(cfg, brotor, startWW[i], brotor.length);
            
            cout.putRotor(RotorFactory.newBinaryRotor(brotor));
        }
        
        // Positions are reset only after every rotor is in place.
        cout.resetRotorPositions();
        
        
        return cout;
    }
}

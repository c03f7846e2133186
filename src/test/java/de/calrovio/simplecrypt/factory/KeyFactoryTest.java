/*
 * Checks the key and cryptor factories. Text keys built from an alphabet or an alphabet length
 * must round-trip through the cryptor made from them, and escaped keys must escape quotes and
 * backslashes. Cryptors, rotors and alphabets are picked by type string, binary keys have the
 * notches asked for, and binary keys are stored in files and bitmaps with and without a
 * passphrase. A wrong passphrase makes a key file read throw, while a bitmap read returns bytes
 * that fail byteArrayIsValidKey.
 */
package de.calrovio.simplecrypt.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.calrovio.simplecrypt.Cryptor;
import de.calrovio.simplecrypt.FullSimple6W;
import de.calrovio.simplecrypt.TestCryptor1Rotor;
import de.calrovio.simplecrypt.TestCryptor2Rotors;
import de.calrovio.simplecrypt.documents.CryptBMP;
import de.calrovio.simplecrypt.exceptions.CouldNotReadValidKey;
import de.calrovio.simplecrypt.logic.ConfigReader;
import de.calrovio.simplecrypt.logic.FullSimpleAlphabet;
import de.calrovio.simplecrypt.logic.SimpleTestAlphabet;
import de.calrovio.simplecrypt.parts.EnigmaWI;
import de.calrovio.simplecrypt.parts.Rotor;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KeyFactoryTest {

    private static final String ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String TEXT = "DERSCHLUESSELLIEGTUNTERDEMSTEIN";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Resets before encoding and before decoding so both start from the same rotor positions;
     * callers split the result on "|", so the text must not contain one.
     */
    private static String roundTrip(Cryptor cryptor, String text) {
        cryptor.resetRotorPositions();
        String encoded = cryptor.encodeText(text);
        cryptor.resetRotorPositions();
        return encoded + "|" + cryptor.decodeText(encoded);
    }

    @Test
    public void textCryptorFromGeneratedKey() {
        // Three rotors over A to Z with five notches each, as the following lines read back from
        // the key.
        String key = KeyFactory.generateKey(3, ALPHA, 5);
        assertEquals(3, ConfigReader.rcExtractRotorConfigs(key).length);
        for (String config : ConfigReader.rcExtractRotorConfigs(key)) {
            assertEquals(5, ConfigReader.rotorExtractNotches(config).length);
        }
        String[] coded = roundTrip(CryptorFactory.newCryptor(key), TEXT).split("\\|");
        assertNotEquals(TEXT, coded[0]);
        assertEquals(TEXT, coded[1]);

        // a key of an alphabet length: its letters are taken from the printable upper range
        String generated = KeyFactory.generateKey(2, 40, 3);
        // The clear alphabet of the first rotor config holds all 40 generated letters.
        String alphabet = ConfigReader.rotorExtractClearChar(ConfigReader.rcExtractRotorConfigs(generated)[0]);
        assertEquals(40, alphabet.length());
        assertEquals(180, ConfigReader.rotorExtractClearChar(KeyFactory.generateKey(1, 180, 3)).length());
        // Six letters of the generated alphabet, twice, so every character is one the key's rotors
        // know.
        String text = alphabet.substring(0, 6) + alphabet.substring(0, 6);
        assertEquals(text, roundTrip(CryptorFactory.newCryptor(generated), text).split("\\|")[1]);
    }

    @Test
    public void escapedKeyEscapesQuotesAndBackslashes() {
        // The alphabet holds a single quote, a double quote and a backslash, each of which the
        // escaped form must prefix with a backslash.
        String escaped = KeyFactory.generateEscapedKey(1, "AB'\"\\", 2);
        assertTrue(escaped.contains("\\'"));
        assertTrue(escaped.contains("\\\""));
        assertTrue(escaped.contains("\\\\"));
        // The escaped key is six characters longer than a plain key of the same shape, one for
        // each added backslash.
        assertEquals(KeyFactory.generateKey(1, "AB'\"\\", 2).length() + 6, escaped.length());
    }

    @Test
    public void cryptorsAndRotorsByType() {
        assertTrue(CryptorFactory.newCryptorByType("TYPET1W") instanceof TestCryptor1Rotor);
        assertTrue(CryptorFactory.newCryptorByType("TYPET2W") instanceof TestCryptor2Rotors);
        // A string that names no type gives FullSimple6W, which round-trips mixed case, spaces,
        // digits and punctuation.
        Cryptor full = CryptorFactory.newCryptor("anything");
        assertTrue(full instanceof FullSimple6W);
        String text = "Hallo Welt, 42 Mal!";
        assertEquals(text, roundTrip(full, text).split("\\|")[1]);

        Rotor rotor = RotorFactory.newCustomRotor("E1W");
        assertTrue(rotor instanceof EnigmaWI);
        // The custom rotor string yields a rotor with a three-letter alphabet, as does the custom
        // alpha made from ABC and CAB.
        Rotor custom = RotorFactory.newCustomRotor("CC[ABC]CCEE[CAB]EESS[2]SSKK[1]KK");
        assertEquals(3, custom.getAlphabet().getAlphaLength());
        assertEquals(3, AlphabetFactory.newCustomAlpha("ABC", "CAB").getAlphaLength());
        assertTrue(AlphabetFactory.newFixedByType("STA") instanceof SimpleTestAlphabet);
        assertTrue(AlphabetFactory.newFixedByType("ANY") instanceof FullSimpleAlphabet);
    }

    @Test
    public void notchesOfBinaryKeys() {
        // Two rotors with three notches each; rotor count and notch count are read back from the
        // bytes.
        byte[] key = KeyFactory.generateBinaryKey(2, 3);
        assertTrue(KeyFactory.byteArrayIsValidKey(key));
        assertEquals(2, ConfigReader.getBinKeyRotorCount(key));
        assertEquals(3, ConfigReader.rotorExtractNotches(key).length);

        // asked for at least as many notches as the alphabet has letters, every position is one
        int[] all = ConfigReader.rotorExtractNotches(KeyFactory.generateBinaryKey(1, 300));
        // Asked for 300 notches, the key has 256, the last of them 256, so the positions run up to
        // the alphabet length.
        assertEquals(256, all.length);
        assertEquals(256, all[255]);
    }

    @Test
    public void binaryKeyFilesPlainAndWithPassphrase() throws Exception {
        String plain = new File(tmp.getRoot(), "plain.key").getPath();
        String crypted = new File(tmp.getRoot(), "crypted.key").getPath();
        KeyFactory.generateBinaryKey(plain, 2, 4);
        KeyFactory.generateCryptedBinaryKey(crypted, 2, 4, "Geheim");

        assertEquals(2, ConfigReader.getBinKeyRotorCount(KeyFactory.readBinaryKeyFromFile(plain)));
        assertEquals(2, ConfigReader.getBinKeyRotorCount(KeyFactory.readBinaryKeyFromFile(crypted, "Geheim")));
        // Each pair must throw CouldNotReadValidKey: the encrypted file without a phrase, the
        // encrypted file with the wrong one, and the plain file with a phrase.
        for (String[] wrong : new String[][] { { crypted, null }, { crypted, "Falsch" }, { plain, "Geheim" } }) {
            try {
                if (wrong[1] == null) {
                    KeyFactory.readBinaryKeyFromFile(wrong[0]);
                } else {
                    KeyFactory.readBinaryKeyFromFile(wrong[0], wrong[1]);
                }
                // Reached only when the read succeeds; the catch below does not take an
                // AssertionError, so the test fails.
                throw new AssertionError("read " + wrong[0] + " with " + wrong[1]);
            } catch (CouldNotReadValidKey expected) {
                // refused
            }
        }
    }

    @Test
    public void binaryKeysInBitmaps() throws Exception {
        File plain = tmp.newFile("plain.bmp");
        File crypted = tmp.newFile("crypted.bmp");
        ImageFactory.saveRandomImageToFile(700, plain.getPath());
        ImageFactory.saveRandomImageToFile(700, crypted.getPath());
        // Each key is read back from a file named after its bitmap with ".key" appended.
        KeyFactory.generateBinaryKeyIntoBitmap(plain.getPath(), 3, 17);
        KeyFactory.generateCryptedBinaryKeyIntoBitmap(crypted.getPath(), 3, 17, "Geheim");

        byte[] key = KeyFactory.readBinaryKeyFromBitmap(plain.getPath() + ".key");
        assertEquals(3, ConfigReader.getBinKeyRotorCount(key));
        // Read as ISO-8859-1 text, the plain key ends with "}WW".
        assertTrue(new String(key, "ISO-8859-1").endsWith("}WW"));
        assertEquals(3, ConfigReader.getBinKeyRotorCount(KeyFactory.readCryptedBinaryKeyFromBitmap(crypted.getPath() + ".key", "Geheim")));
        // A wrong phrase throws nothing here; bytes come back but fail the validity check.
        assertFalse(KeyFactory.byteArrayIsValidKey(KeyFactory.readCryptedBinaryKeyFromBitmap(crypted.getPath() + ".key", "Falsch")));

        CryptBMP image = new CryptBMP();
        // The same in memory: the generator returns image bytes, and the key is read from the
        // CryptBMP holding them.
        image.setBytes(KeyFactory.generateCryptedBinaryKeyIntoRandomBitmap(2, 5, "Geheim"));
        byte[] hidden = KeyFactory.readCryptedBinaryKeyFromImage(image, "Geheim");
        assertEquals(2, ConfigReader.getBinKeyRotorCount(hidden));
        assertTrue(new String(hidden, "ISO-8859-1").endsWith("}WW"));

        image.setBytes(KeyFactory.generateBinaryKeyIntoRandomBitmap(2, 5));
        assertTrue(KeyFactory.byteArrayIsValidKey(image.readKeyFromImage(150, 255)));
    }
}

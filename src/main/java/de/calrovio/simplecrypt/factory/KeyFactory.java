package de.calrovio.simplecrypt.factory;

import de.calrovio.list.BinTree;
import de.calrovio.list.List;
import de.calrovio.list.SinglePointerList;
import de.calrovio.simplecrypt.documents.CryptBMP;
import de.calrovio.simplecrypt.documents.CryptImage;
import de.calrovio.simplecrypt.exceptions.CouldNotReadValidKey;
import de.calrovio.simplecrypt.exceptions.IllegalType;
import de.calrovio.simplecrypt.exceptions.KeyException;
import de.calrovio.simplecrypt.keycrypt.KeyCryptor;
import de.calrovio.simplecrypt.tools.ByteArrayTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.zip.CRC32;

/**
 * This is a Factory for creating Key Files.
 * 
 * 
 */
public class KeyFactory {

    /**
     * A ,.
     */
    private static final String COMMA = ",";

    /**
     * Generates a Full binary Key.
     * 
     * @param wheelCount How many Rotors should be included in the Key
     * @param notchCount How many Notches should be placed in the Notch-Wheels
     * 
     * @return The Binary Key
     */
    public static byte[] generateBinaryKey(int wheelCount, int notchCount) {
        // Starting from an empty array, a wheelCount of 0 or less yields a zero-length key; rotor
        // blocks are appended back to back in creation order.
        byte[] aout = new byte[0];
        byte[] brotor = null;
        
        for (int i = 0; i < wheelCount; i++) {
            brotor = KeyFactory.generateBinaryRotor(notchCount);
            aout = ByteArrayTool.mergeByteArray(aout, brotor);
        }
            
        return aout;
    }
    
    /**
     * Escapes a few Chars with a Backslash, returning the String.
     * 
     * @param ch an Char input.
     * 
     * @return a char with '\\' prepended if it's used in the simpleCrypt 
     *         Programming language.
     */
    private static String getEscaped(char ch) {
        String output = Character.toString(ch);
        
        switch (ch) {
            // Only backslash, single quote and double quote are escaped; every other char is
            // returned unchanged.
            case '\\': output = "\\\\"; break;
            case '\'': output = "\\'"; break;
            case '\"': output = "\\\""; break;
            default: output = Character.toString(ch); break;
        }
        return output;
    }
    
    /**
     * Escapes a String.
     * 
     * @param output Some String to escape.
     * 
     * @return a Key that is escaped correctly.
     */
    private static String escape(String output) {
        StringBuilder aout = new StringBuilder();

        for (int i = 0; i < output.length(); i++) {
            aout.append(getEscaped(output.charAt(i)));
        }
        
        return aout.toString();
    }
    
    /**
     * Generates the config String of one Rotor.
     * 
     * @param alpha a Alphabet
     * @param notchC How many Notches?
     * @return the Rotor config String
     */
    private static String generateRotor(String alpha, int notchC) {
        StringBuilder rotor = new StringBuilder();
        Random rand = new SecureRandom();
        
        String denc = generateEncodedAlpha(alpha);
        String notchpos = generateNotchPos(notchC, alpha.length());
        // startpos lies in 0..length-1, while notch positions start at 1; an empty alphabet makes
        // nextInt throw IllegalArgumentException.
        int startpos = rand.nextInt(alpha.length());
        
        // Same tag order as generateBinaryRotor, so text and binary rotors share one layout; alpha
        // and denc are inserted raw, unescaped.
        rotor.append("WW{");
        rotor.append("CC[");
        rotor.append(alpha);
        rotor.append("]CC");
        rotor.append("EE[");
        rotor.append(denc);
        rotor.append("]EE");
        rotor.append("SS[");
        rotor.append(startpos);
        rotor.append("]SS");
        rotor.append("KK[");
        rotor.append(notchpos);
        rotor.append("]KK");
        rotor.append("}WW");
            
        return rotor.toString();
    }

    /**
     * Generates a binary Rotor with a certain notch amount.
     * 
     * @param notchC Notch-Wheel Notch Count
     * @return Config Array for a Rotor
     */
    private static byte[] generateBinaryRotor(int notchC) {
        byte[] alpha = null;
        byte[] denc = null;
        
        Random rand = new SecureRandom();
        
        alpha = generateFullBinaryAlpha();
        denc = generateEncodedBinaryAlpha(alpha);
        
        // alpha is always 256 bytes here, so a notchC of 256 or more puts a notch on every
        // position from 1 to 256.
        String notchpos = generateNotchPos(notchC, alpha.length);
        int startpos = rand.nextInt(alpha.length);
        

        byte[] aout;
        
        // 30 = five 6 Byte Tags
        aout = new byte[alpha.length + denc.length + notchpos.length() + Integer.toString(startpos).length() + 30];
         
        
        // The size is exact because digits and commas encode as one byte each, so idx ends at
        // aout.length.
        int idx = 0;
        
        //WW{
        idx = ByteArrayTool.copyByteArray("WW{CC[".getBytes(), aout, idx);
        // alpha and denc hold every byte value, including those of the tag characters.
        idx = ByteArrayTool.copyByteArray(alpha, aout, idx);
        // ]CCEE[
        idx = ByteArrayTool.copyByteArray("]CCEE[".getBytes(), aout, idx);
        idx = ByteArrayTool.copyByteArray(denc, aout, idx);
        // ]EESS[
        idx = ByteArrayTool.copyByteArray("]EESS[".getBytes(), aout, idx);
        // startpos is written as decimal text, e.g. 42 becomes the two bytes '4' and '2'.
        idx = ByteArrayTool.copyByteArray(Integer.toString(startpos).getBytes(), aout, idx);
        // ]SSKK[
        idx = ByteArrayTool.copyByteArray("]SSKK[".getBytes(), aout, idx);
        idx = ByteArrayTool.copyByteArray(notchpos.getBytes(), aout, idx);
        // ]KK}WW
        idx = ByteArrayTool.copyByteArray("]KK}WW".getBytes(), aout, idx);
        
        
        return aout;
    }


    /**
     * Generates a Notch position string.
     * 
     * @param notchC How many Notches?
     * @param alphaC Length of the Alphabet.
     * 
     * @return Generated Notches
     */
    private static String generateNotchPos(int notchC, int alphaC) {
        StringBuilder notchpos = new StringBuilder();
        Random rand = new SecureRandom();

        BinTree someTree = null;
        List someList = null;
        
        // Asking for at least alphaC notches puts one on every position: alphaC 4 gives "1,2,3,4".
        if (notchC >= alphaC) {
            for (int j = 1; j < alphaC; j++) {
                notchpos.append(j).append(COMMA);
            }

            notchpos.append(alphaC);
        } else {
            // Here notchC < alphaC, so alphaC is at least 2 whenever notchC is at least 1, and
            // nextInt gets a positive bound; drawn values lie in 1..alphaC-1.
            someTree = new BinTree(true);
            
            while (someTree.getCount() < notchC) {
                someTree.addValue(1 + rand.nextInt(alphaC - 1));
            }
            
            someList = someTree.getAsList();
            
            // Values are joined by commas, with no trailing comma after the last one.
            for (int j = 0; j < someList.getCount() - 1; j++) {
                notchpos.append(someList.getByIndex(j).getValueAsString()).append(COMMA);
            }
            
            
            notchpos.append(someList.getLastAsString());
        }
        
        return notchpos.toString();
    }
    
    
    /**
     * Creates the 2nd alpha for the Rotor so it shuffles the keyletters.
     * 
     * @param alpha The Alpha of the Rotor.
     * 
     * @return the 2nd Alpha.
     */
    private static String generateEncodedAlpha(String alpha) {
        Random rand = new SecureRandom();
        char nchar = 0;
        int pick = 0;
        
        StringBuilder remaining = new StringBuilder(); // To work with the input
        StringBuilder shuffled = new StringBuilder(); // The output
        
        remaining.append(alpha);
        
        // Each pass removes the picked char, so the output is a permutation of alpha with the same
        // length; repeated chars in alpha stay repeated.
        while (remaining.length() > 0) {
            pick = rand.nextInt(remaining.length());
            
            nchar = remaining.charAt(pick);
            remaining.deleteCharAt(pick);
            
            shuffled.append(nchar);
        }
        
        return shuffled.toString();
    }
    
    /**
     * Checks a String that contains an Alphabet for Duplicates.
     * 
     * @param output Some Alphabet.
     * 
     * @return The Alphabet.
     */
    private static String killDuplicates(String output) {
        char ch = 0;
        
        int j = 0;
        
        while (j < output.length()) {
            ch = output.charAt(j++);
            
            if (output.indexOf(ch) != output.lastIndexOf(ch)) {
                output.replaceFirst(Character.toString(ch), "");
                
                j = 0;
            }
        }
        
        return output;
    }
    
    /**
     * Generates a simple String of non-control Chars for an Alphabet.
     * 
     * @param length A couple of how much Chars should be in the String.
     * 
     * @return String with an Alphabet.
     */
    private static String generateAlphaString(int length) {
        char ch = 1;
        int last = 255;
        StringBuilder aout = new StringBuilder();
        
        // Example: length 26 gives 255-26 = 229 > 60, so last becomes 172 and ch starts at 146;
        // 146..159 are control chars and are skipped, giving chars 160..185.
        if (length < 255) {
            ch = (char) (255 - length);
            
            // Only lengths of 194 or less enter this branch; Math.max keeps the start at 1 or
            // above, e.g. length 180 gives 172-180 = -8, so the start is 1.
            if (ch > 60) {
                last = 172;
                ch = (char) Math.max(1, last - length);
            }
        }
        
        // control chars are skipped, so the chars run on past last until there are length of them
        for (; aout.length() < length; ch++) {
            if (!Character.isISOControl(ch)) {
                aout.append(ch);
            }
        }
        
        return killDuplicates(aout.toString());
    }
    
    /**
     * Creates the full binary Alpha for a Rotor. It is always a full 0-255 Array
     * and therefor always the same.
     * 
     * @return a byte Array with an Alphabet that contains all possible Bytes.
     */
    private static byte[] generateFullBinaryAlpha() {
        byte[] out = new byte[255 + 1];
        
        for (int i = 0; i < out.length; i++) {
            // Values 128..255 are stored as the negative bytes -128..-1.
            out[i] = (byte) i;
        }
        
        return out;
    }
    
    /**
     * Creates the 2nd alpha for the Rotor so it shuffles the keyletters.
     * 
     * @param alpha The Alpha for the Rotor.
     * 
     * @return Array with the shuffled Alphabet.
     */
    private static byte[] generateEncodedBinaryAlpha(byte[] alpha) {
        Random rand = new SecureRandom();
        byte nbyte = 0;
        int pick = 0;
        int outPos = 0;
        byte[] aout = new byte[alpha.length];
        
        SinglePointerList remaining = new SinglePointerList();
        
        remaining.copyFromArray(alpha);
        
        // This is the same removal shuffle as generateEncodedAlpha, so every picked value is
        // removed from remaining and written once to aout.
        while (remaining.getCount() > 0) {
            pick = rand.nextInt(remaining.getCount());
            
            nbyte = (byte) remaining.getNextAsIntByIndex(pick);
            remaining.delete(pick);
            
            aout[outPos++] = nbyte;
        }
        
        return aout;
    }
    
    /**
     * Generates a simple Key that contains the given number of randomly wired
     * Rotors.
     * 
     * @param wheelC How many Rotors shall be created.
     * @param alphaC The Length of the Alphabet which should be used to create the Rotors.
     * @param notchC How many Notches should be in a Rotor.
     * 
     * @return A Key String with all Rotor configs.
     */
    public static String generateKey(int wheelC, int alphaC, int notchC) {
        String theAlpha = generateAlphaString(alphaC);
        return generateKey(wheelC, theAlpha, notchC);
    }
    
    /**
     * Generates a simple Key that contains the given number of randomly wired
     * Rotors.
     * 
     * @param wheelC How many Rotors shall be created.
     * @param alphabet The Alphabet which should be used to create the Rotors.
     * @param notchC How many Notches should be in a Rotor.
     * 
     * @return A Key String with all Rotor configs.
     */
    public static String generateKey(int wheelC, String alphabet, int notchC) {
        StringBuilder aout = new StringBuilder();
        
        // All rotors share the same alphabet; only the wiring, start position and notches differ.
        for (int i = 0; i < wheelC; i++) {
            aout.append(generateRotor(alphabet, notchC));
        }

        return aout.toString();
    }

    /**
     * Generates a simple escaped Key that contains the given number of randomly
     * wired Rotors.
     * 
     * @param wheelCount How many Rotors shall be created.
     * @param alphabet The Alphabet which should be used to create the Rotors.
     * @param notchCount How many Notches should be in a Rotor.
     * 
     * @return An escaped Key String with all Rotor configs.
     */
    public static String generateEscapedKey(int wheelCount, String alphabet, int notchCount) {
        String theKey = generateKey(wheelCount, alphabet, notchCount);
        // Escaping runs over the finished key, so backslashes and quotes inside the alphabet and
        // wiring are escaped; the tags contain none.
        return escape(theKey);
    }
    
    /**
     * Generates a simple escaped Key that contains the given number of randomly
     * wired Rotors.
     * 
     * @param wheelCount How many Rotors shall be created.
     * @param alphaC The Length of the Alphabet which should be used to create the Rotors.
     * @param notchCount How many Notches should be in a Rotor.
     * 
     * @return An escaped Key String with all Rotor configs.
     */
    public static String generateEscapedKey(int wheelCount, int alphaC, int notchCount) {
        String theAlpha = generateAlphaString(alphaC);
        return generateEscapedKey(wheelCount, theAlpha, notchCount);
    }

    /**
     * Generates a binary Key and writes it to a File.
     * 
     * @param file Output File
     * @param wheelCount on how many Slots should the Key have?
     * @param notchC How many Notches should be in one Notch Wheel
     * 
     * @throws IOException if a IO error occurs (file strike)
     */
    public static void generateBinaryKey(String file, int wheelCount, int notchC) throws IOException {
        byte[] output = generateBinaryKey(wheelCount, notchC);
        
        writeKeyToFile(output, file);
    }

    /**
     * Generates an encrypted Binary Key.
     * 
     * @param wheelCount on how many Slots should the Key have?
     * @param notchC How many Notches should be in one Notch Wheel
     * @param passwrd A String with the Password.
     * 
     * @return The encrypted Key as Byte Array.
     */
    public static byte[] generateCryptedBinaryKey(int wheelCount, int notchC, String passwrd) {
        byte[] key = generateBinaryKey(wheelCount, notchC);
        // The whole key, tags included, is encrypted; readBinaryKeyFromFile(file, pw) reverses
        // this with the same passphrase and then checks the WW{ header.
        byte[] output = KeyCryptor.cryptByPassphrase(key, passwrd);
        
        return output;
    }

    /**
     * Generates an encrypted Binary Key, writes it to File.
     * 
     * @param file Output File
     * @param wheelCount on how many Slots should the Key have?
     * @param notchC How many Notches should be in one Notch Wheel
     * @param passwrd A String with the Password.
     * 
     * @throws IOException if a IO error occurs (file strike)
     */
    public static void generateCryptedBinaryKey(String file, int wheelCount, int notchC, String passwrd) throws IOException {
        byte[] key = generateCryptedBinaryKey(wheelCount, notchC, passwrd);
        
        writeKeyToFile(key, file);
    }

    /**
     * Generates a Key, hides it into a Bitmap on a certain File.
     * The Key is written into a copy of the given Bitmap ending with ".key".
     * Very slow method.
     * 
     * @param file Where to write the Key to?
     * @param wheelCount on how many Slots should the Key have?
     * @param notchC How many Notches should be in one Notch Wheel
     * @param passwrd Password that shall be used to encrypt the Key.
     * 
     * @throws IOException if a IO error occurs (file strike)
     * @throws IllegalType   If the File is not a BMP File.
     * @throws KeyException If there is any problem with the Tag.
     */
    public static void generateCryptedBinaryKeyIntoBitmap(String file, int wheelCount, int notchC, String passwrd) throws IOException, IllegalType, KeyException {
        CryptBMP abmp = new CryptBMP();
        
        byte[] key = generateBinaryKey(wheelCount, notchC);
        
        // This spread must equal the one the reading side derives from the same passphrase; both
        // sides use getSpreadFromPassphrase.
        int spread = getSpreadFromPassphrase(passwrd);
        
        abmp.loadFromFile(file);
        
        // Start position 150 matches the value every read method in this class passes.
        abmp.writeKeyToImage(key, 150, spread, passwrd);
        
        // The loaded file is not overwritten; the result goes to the file name plus ".key".
        abmp.saveToFile(file + ".key");
    }
    
    /**
     * Generates a Key, hides it into a Bitmap and returns it.
     * A new Bitmap is derived from a random Bitmap.
     * Slow method.
     * 
     * @param wheelCount How many Slots.
     * @param notchC How many Notches in one Wheel?
     * @param passwrd A String with the Password.
     * @see #generateBinaryKeyIntoRandomBitmap(int, int)
     * @return a Key generated into a new Bitmap
     * @throws de.calrovio.simplecrypt.exceptions.IllegalType  If a wrong File Type is loaded
     * @throws KeyException if there is something wrong with a Key.
     * 
     */
    public static byte[] generateCryptedBinaryKeyIntoRandomBitmap(int wheelCount, int notchC, String passwrd) throws IllegalType, KeyException {
        CryptBMP abmp = new CryptBMP();
        int spread = getSpreadFromPassphrase(passwrd);
        int pos = 150;
        
        byte[] key = generateBinaryKey(wheelCount, notchC);
        
        // Example: a 547-byte key with spread 255 gives sqrt(547*255 + 150 + 16) = sqrt(139651),
        // about 373, then +20 makes a 393-pixel-wide square image.
        int bmdim = (int) Math.sqrt(key.length * spread + pos + 4 * 4);
        
        bmdim = bmdim + 20;
        
        byte[] rndImg = ImageFactory.generateRandomImage(bmdim);
        abmp.setBytes(rndImg);
        abmp.writeKeyToImage(key, pos, spread, passwrd);
       
        return abmp.getBytes();
    }

    /**
     * Generates a Key, hides it into a Bitmap and returns it.
     * A new Bitmap is derived from a random Bitmap.
     * Slow method.
     * 
     * @param wheelCount How many Slots.
     * @param notchC How many Notches in one Wheel?
     * @see #generateCryptedBinaryKeyIntoRandomBitmap(int, int, String)
     * @return a Key generated into a new Bitmap
     * @throws de.calrovio.simplecrypt.exceptions.IllegalType  If a wrong File Type is loaded
     * @throws KeyException if there is something wrong with a Key.
     * 
     */
    public static byte[] generateBinaryKeyIntoRandomBitmap(int wheelCount, int notchC) throws IllegalType, KeyException {
        CryptBMP abmp = new CryptBMP();
        // 150 and 255 match the defaults of readBinaryKeyFromBitmap(String), so the result is
        // readable without a password.
        int spread = 255;
        int pos = 150;
        
        byte[] key = generateBinaryKey(wheelCount, notchC);
        
        int bmdim = (int) Math.sqrt(key.length * spread + pos + 4 * 4);
        
        bmdim = bmdim + 20;
        
        byte[] rndImg = ImageFactory.generateRandomImage(bmdim);
        abmp.setBytes(rndImg);
        abmp.writeKeyToImage(key, pos, spread, null);
       
        return abmp.getBytes();
    }
    
    /**
     * Generates a Key, hides it into a Bitmap on a certain File.
     * This is the wrapper method for the generateCryptedBinaryKeyIntoBitmap function.
     * 
     * @param file Where to write the Key to?
     * @param wheelCount on how many Slots should the Key have?
     * @param notchC How many Notches should be in one Notch Wheel
     * 
     * @throws IOException if a IO error occurs (file strike)
     * @throws IllegalType   If the File is not a BMP File.
     * @throws KeyException If there is any problem with the Tag.
     */
    public static void generateBinaryKeyIntoBitmap(String file, int wheelCount, int notchC) throws IOException, IllegalType, KeyException {
        // A null password makes getSpreadFromPassphrase return 255, so the output is readable with
        // readBinaryKeyFromBitmap(file).
        generateCryptedBinaryKeyIntoBitmap(file, wheelCount, notchC, null);
    }
    
    /**
     * Writes a Key Array onto a file.
     * 
     * @param output An Array with the Data (Key) to write.
     * @param file A File where the String shall be written to.
     * 
     * @throws IOException if an writing error occurs (file striked!)
     */
    private static void writeKeyToFile(byte[] output, String file) throws IOException {
        // First try to create that file
        FileOutputStream fos = new FileOutputStream(file, false);
        
        try {
            // Opened with append false, so an existing file is truncated; the stream is closed
            // even if write throws.
            fos.write(output);
        } finally {
            fos.close();
        }
    }
    
    /**
     * Checks if the init Bytes of an byte Array contain the WW{ Tag.
     * 
     * @param cfg A byte Array.
     * @return true if the byte Array is a valid Key.
     */
    public static boolean byteArrayIsValidKey(byte[] cfg) {
        // Only the first three bytes are checked, so any array starting with "WW{" passes; the
        // length test keeps shorter arrays from indexing out of bounds.
        return (cfg.length >= 3 && cfg[0] == 'W' && cfg[1] == 'W' && cfg[2] == '{');
    }
    
    /**
     * Reads a non encrypted Binary Key from a File.
     * 
     * @param file A file to the Key...
     * 
     * @throws IOException something is wrong with the file.
     * @throws CouldNotReadValidKey if the File does not contain a valid Key.
     * 
     * @return A Byte Array with the Key to decrypt a File.
     */
    public static byte[] readBinaryKeyFromFile(String file) throws IOException, CouldNotReadValidKey {
        // The buffer is sized from the file length cast to int; an empty file gives a zero-length
        // array that fails the header check.
        byte[] aout = new byte[(int) (new File(file).length())];
        FileInputStream fis = new FileInputStream(file);
        
        try {
            fis.read(aout);
            
            if (!byteArrayIsValidKey(aout)) {
                // The message carries the bytes read, decoded with the platform default charset.
                throw new CouldNotReadValidKey(new String(aout));
            }
        } finally {
            fis.close();
        }
        
        return aout;
    }
    
    /**
     * Reads an encrypted Binary Key from a File and decrypts it.
     * 
     * @param file A file to the Key...
     * @param pw The Password for the Key.
     * 
     * @throws IOException something is wrong with the file.
     * @throws CouldNotReadValidKey if the File does not contain a valid Key.
     * 
     * @return A Byte Array with the Key to decrypt a File.
     */
    public static byte[] readBinaryKeyFromFile(String file, String pw) throws IOException, CouldNotReadValidKey {
        byte[] aout = new byte[(int) (new File(file).length())];
        byte[] crypt = null;
        FileInputStream fis = new FileInputStream(file);
        
        try {
            fis.read(aout);
            
            // The header is checked only after decryption, so a wrong password surfaces as
            // CouldNotReadValidKey.
            crypt = KeyCryptor.deCryptByPassphrase(aout, pw);
            
            if (!byteArrayIsValidKey(crypt)) {
                throw new CouldNotReadValidKey(new String(crypt));
            }
        } finally {
            fis.close();
        }
            
        return crypt;
    }
    
    /**
     * Reads an non-encrypted Binary Key from a BMP File which is the encryption
     * Method for the a NOT encrypted Key. Slow method. 
     * 
     * @param file A BMP File with the Key to decrypt.
     * 
     * @return A Byte Array with the Data of the Binary File.
     * 
     * @throws de.calrovio.simplecrypt.exceptions.IllegalType if the BMP is not a Binary File
     * @throws IOException if Any File error occurs.
     * @throws de.calrovio.simplecrypt.exceptions.KeyException if there is some Error
     * 
     * @see #readBinaryKeyFromBitmap(String, int, int)
     */
    public static byte[] readBinaryKeyFromBitmap(String file) throws IOException, IllegalType, KeyException {
        // 150 and 255 are the same position and spread used by generateBinaryKeyIntoRandomBitmap
        // and by a null password.
        return readBinaryKeyFromBitmap(file, 150, 255);
    }

    /**
     * Reads an non-encrypted Binary Key from a BMP File which is the encryption
     * Method for the a NOT encrypted Key. See the wert entry.
     * 
     * Slow Method.
     * 
     * @param file A BMP File with the Key to decrypt.
     * @param wert The Starting Value for the Byte-Gridsize.
     * @param spread How many bytes are used for 255.
     * 
     * @return A Byte Array with the Data of the Binary File.
     * 
     * @throws de.calrovio.simplecrypt.exceptions.IllegalType if the BMP is not a Binary File
     * @throws IOException if Any File error occurs.
     * @throws de.calrovio.simplecrypt.exceptions.KeyException if there is some Error
     */
    public static byte[] readBinaryKeyFromBitmap(String file, int wert, int spread) throws IOException, IllegalType, KeyException {
        CryptBMP abmp = new CryptBMP();
        
        abmp.loadFromFile(file);
        
        return abmp.readKeyFromImage(wert, spread);
    }
    
    
    /**
     * Takes a Password and calculates the Key from it which is the Space that
     * a Byte takes in the Image.
     * 
     * @param passwrd A String with the Password.
     * 
     * @return How many Bytes take a Color-Gradient.
     */
    private static int getSpreadFromPassphrase(String passwrd) {
        int spread = 255;
        
        // A null password means none was given and keeps 255; getBytes uses the platform default
        // charset, so a non-ASCII password's spread depends on it.
        if (passwrd != null) {
        
            CRC32 aCrc = new CRC32();
        
            aCrc.update(passwrd.getBytes());
            
            long crc = aCrc.getValue();
            
            // Divides by 3 until the value is at most 256, e.g. 1000 gives 333 then 111; the
            // result lies in 0..256, and a CRC of 0 gives spread 0.
            while (crc > 256) {
                crc = crc / 3;
            }
        
            spread = (int) crc;
        }
        
        return spread;
    }

    /**
     * Reads an encrypted Binary Key from a BMP File which is the encryption
     * Method for the a encrypted Key. Slow method.
     * 
     * @param file A BMP File with the Key to decrypt.
     * @param passwrd A String with the Password.
     * 
     * @return A Byte Array with the Data of the Binary File.
     * 
     * @throws de.calrovio.simplecrypt.exceptions.IllegalType if the BMP is not a Binary File
     * @throws IOException if Any File error occurs.
     * @throws de.calrovio.simplecrypt.exceptions.KeyException if there is some Error
     */
    public static byte[] readCryptedBinaryKeyFromBitmap(String file, String passwrd) throws IOException, IllegalType, KeyException {
        // This is the read side of generateCryptedBinaryKeyIntoBitmap: the same position 150 and
        // the spread derived from the passphrase.
        byte[] key = readBinaryKeyFromBitmap(file, 150, getSpreadFromPassphrase(passwrd));
        
        // The bytes read from the image are run through deCryptByPassphrase; no WW{ header check
        // is made here.
        key = KeyCryptor.deCryptByPassphrase(key, passwrd);
        
        return key;
    }
    
    /**
     * Reads an encrypted Binary Key from an Image. Slow method.
     * 
     * @param img An Image with the Key.
     * @param passwrd A String with the Password.
     * 
     * @return A Byte Array with the Data of the Binary File.
     * 
     * @throws de.calrovio.simplecrypt.exceptions.IllegalType if the BMP is not a Binary File
     * @throws IOException if Any File error occurs.
     * @throws de.calrovio.simplecrypt.exceptions.KeyException if there is some Error
     */
    public static byte[] readCryptedBinaryKeyFromImage(CryptImage img, String passwrd) throws IOException, IllegalType, KeyException {
        // Same steps as readCryptedBinaryKeyFromBitmap, but on an image that is already loaded.
        byte[] key = img.readKeyFromImage(150, getSpreadFromPassphrase(passwrd));
        
        key = KeyCryptor.deCryptByPassphrase(key, passwrd);
        
        return key;
    }
}

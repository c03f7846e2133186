/*
 * Checks that the AES, Blowfish and DES stream ciphers restore their input with a key they
 * generate themselves, and that a key of the wrong length raises an IOException.
 */
package de.calrovio.simplecrypt.jca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class JcaTest {

    private static final byte[] DATA = "Treffpunkt am Brunnen, 12 Uhr. Bring the key!".getBytes(StandardCharsets.UTF_8);

    @Test
    public void streamCiphersRoundTripWithAGeneratedKey() throws Exception {
        for (JcsImpl cipher : new JcsImpl[] { new AES(), new Blowfish(), new DES() }) {
            ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
            // With a null key EncryptStream creates one and returns it; the encrypted bytes must
            // differ from the input.
            byte[] key = cipher.EncryptStream(null, new ByteArrayInputStream(DATA), encrypted);
            assertFalse(Arrays.equals(DATA, encrypted.toByteArray()));

            ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
            // DecryptStream returns the key it used, which must be the one passed in; the class
            // name labels a failing comparison.
            assertArrayEquals(key, cipher.DecryptStream(key, new ByteArrayInputStream(encrypted.toByteArray()), decrypted));
            assertArrayEquals(cipher.getClass().getSimpleName(), DATA, decrypted.toByteArray());
        }
    }

    @Test(expected = IOException.class)
    public void keyOfTheWrongLengthThrows() throws Exception {
        // Five bytes is not a valid AES key length, so the call must throw.
        new AES().EncryptStream(new byte[5], new ByteArrayInputStream(DATA), new ByteArrayOutputStream());
    }
}

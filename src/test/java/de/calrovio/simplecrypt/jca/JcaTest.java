package de.calrovio.simplecrypt.jca;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class JcaTest {

    private static final byte[] DATA = "Treffpunkt am Brunnen, 12 Uhr. Bring the key!".getBytes(StandardCharsets.UTF_8);

    @Test
    public void streamCiphersRoundTripWithAGeneratedKey() throws Exception {
        for (JcsImpl cipher : new JcsImpl[] { new AES(), new Blowfish(), new DES() }) {
            ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
            byte[] key = cipher.EncryptStream(null, new ByteArrayInputStream(DATA), encrypted);
            assertFalse(Arrays.equals(DATA, encrypted.toByteArray()));

            ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
            assertArrayEquals(key, cipher.DecryptStream(key, new ByteArrayInputStream(encrypted.toByteArray()), decrypted));
            assertArrayEquals(cipher.getClass().getSimpleName(), DATA, decrypted.toByteArray());
        }
    }
}

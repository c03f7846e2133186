/*
 * Checks that a binary cryptor built from a generated key restores its input, as byte arrays and
 * as streams. Encoding a stream must give the same bytes with or without a length, and whether
 * each read returns all of the input or only part of it. Encoding moves the rotors, so each later
 * pass starts with resetRotorPositions.
 */
package de.calrovio.simplecrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import de.calrovio.simplecrypt.factory.CryptorFactory;
import de.calrovio.simplecrypt.factory.KeyFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class BinaryCryptorTest {

    private static final byte[] DATA = new byte[5000];

    static {
        // A fixed seed gives the same 5000 bytes on every run, so a failure repeats.
        new Random(3).nextBytes(DATA);
    }

    @Test
    public void bytesRoundTrip() {
        BinaryCryptor cryptor = CryptorFactory.newCrytor(KeyFactory.generateBinaryKey(3, 17));
        byte[] encoded = cryptor.encodeBytes(DATA);
        assertFalse(Arrays.equals(DATA, encoded));
        // Decoding must start from the positions encoding started from; without this reset the
        // decoded bytes would not match.
        cryptor.resetRotorPositions();
        assertArrayEquals(DATA, cryptor.decodeBytes(encoded));
    }

    @Test
    public void streamsWithAndWithoutLength() throws Exception {
        BinaryCryptor cryptor = CryptorFactory.newCrytor(KeyFactory.generateBinaryKey(3, 17));
        ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        cryptor.encodeStream(new ByteArrayInputStream(DATA), encoded);
        cryptor.resetRotorPositions();
        ByteArrayOutputStream withLength = new ByteArrayOutputStream();
        cryptor.encodeStream(new ByteArrayInputStream(DATA), withLength, DATA.length);
        // Passing DATA.length must not change a single output byte.
        assertArrayEquals(encoded.toByteArray(), withLength.toByteArray());

        cryptor.resetRotorPositions();
        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        cryptor.decodeStream(new ByteArrayInputStream(encoded.toByteArray()), decoded);
        assertArrayEquals(DATA, decoded.toByteArray());
        cryptor.resetRotorPositions();
        decoded.reset();
        cryptor.decodeStream(new ByteArrayInputStream(encoded.toByteArray()), decoded, DATA.length);
        assertArrayEquals(DATA, decoded.toByteArray());

        // a stream whose reads return fewer bytes than asked for, here one read per part
        cryptor.resetRotorPositions();
        ByteArrayOutputStream fromParts = new ByteArrayOutputStream();
        cryptor.encodeStream(inTwoParts(DATA), fromParts, DATA.length);
        assertArrayEquals(encoded.toByteArray(), fromParts.toByteArray());
        cryptor.resetRotorPositions();
        decoded.reset();
        cryptor.decodeStream(inTwoParts(encoded.toByteArray()), decoded, DATA.length);
        assertArrayEquals(DATA, decoded.toByteArray());
    }

    /**
     * SequenceInputStream reads from one part at a time, so the first read returns at most 100
     * bytes, however many are asked for.
     */
    private static InputStream inTwoParts(byte[] data) {
        return new SequenceInputStream(new ByteArrayInputStream(data, 0, 100), new ByteArrayInputStream(data, 100, data.length - 100));
    }
}

/*
 * Runs two command-line self-checks from the test package through ConsoleCapture and checks their
 * printed output and the files they leave. TimeMeassure.main takes a directory as its only
 * argument and encodes and then decodes the big.zip found there, writing big.zip.encoded and
 * big.zip.decded beside it; without the argument it throws SimplecryptException.
 */
package de.calrovio.simplecrypt.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.calrovio.ConsoleCapture;
import de.calrovio.simplecrypt.exceptions.SimplecryptException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SelfCheckTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rotorSelfCheckIsOk() throws Exception {
        String printed = ConsoleCapture.of(() -> Tests.main(new String[0]));
        assertTrue(printed.contains("result: ok"));
    }

    @Test
    public void timeMeassureDecodesToTheOriginal() throws Exception {
        // 300 KiB of random bytes from a fixed seed, so every run uses the same content and a
        // failure can be repeated.
        byte[] original = new byte[300 * 1024];
        new Random(7).nextBytes(original);
        File big = tmp.newFile("big.zip");
        Files.write(big.toPath(), original);

        String printed = ConsoleCapture.of(() -> TimeMeassure.main(new String[] { tmp.getRoot().getPath() }));

        assertTrue(printed.contains("time encoding: "));
        assertTrue(printed.contains("time decoding: "));
        // The encoded file must differ from the input, while the decoded one must match it byte
        // for byte.
        assertFalse(Arrays.equals(original, Files.readAllBytes(new File(tmp.getRoot(), "big.zip.encoded").toPath())));
        assertArrayEquals(original, Files.readAllBytes(new File(tmp.getRoot(), "big.zip.decded").toPath()));
    }

    @Test(expected = SimplecryptException.class)
    public void timeMeassureWantsTheDirectory() throws Exception {
        TimeMeassure.main(new String[0]);
    }
}

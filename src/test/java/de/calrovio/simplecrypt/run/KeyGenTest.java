/*
 * Drives KeyGen.main with command-line options, checks what it prints or writes, and reads the
 * resulting keys back through KeyFactory. Each run goes through ConsoleCapture so its console text
 * can be searched. Files go to a TemporaryFolder that JUnit creates fresh for every test. Keys are
 * judged by structure: notchCounts finds each KK[...]KK section and counts its comma-separated
 * numbers, so {17, 17, 17} means three rotors of seventeen notches. Generated bitmaps are also
 * checked byte by byte with bmpInt.
 */
package de.calrovio.simplecrypt.run;

import static de.calrovio.ConsoleCapture.quoted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.calrovio.ConsoleCapture;
import de.calrovio.simplecrypt.factory.KeyFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KeyGenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String keyGen(String... args) throws Exception {
        // Returns what KeyGen.main printed while it ran, as one string that the tests search for
        // messages and Base64 output.
        return ConsoleCapture.of(() -> KeyGen.main(args));
    }

    private String path(String name) {
        // Only builds a path inside the temporary folder and creates no file, so any file found
        // there later came from KeyGen.
        return new File(tmp.getRoot(), name).getPath();
    }

    /** The notch count of each rotor of a binary key: the numbers between KK[ and ]KK. */
    private static int[] notchCounts(byte[] key) {
        // ISO-8859-1 maps every byte to exactly one char, so any binary key decodes without loss
        // and the regex sees its bytes in order.
        Matcher m = Pattern.compile("KK\\[([0-9,]*)\\]KK").matcher(new String(key, StandardCharsets.ISO_8859_1));
        int[] counts = new int[0];
        while (m.find()) {
            counts = java.util.Arrays.copyOf(counts, counts.length + 1);
            // An empty list between the brackets still counts as one, because splitting an empty
            // string yields a single empty element.
            counts[counts.length - 1] = m.group(1).split(",").length;
        }
        return counts;
    }

    /** Little-endian int of a BMP header field. */
    private static int bmpInt(byte[] bmp, int offset) {
        // Masking with 0xFF stops sign extension before the shift; the bytes 0x36 0x04 0x00 0x00
        // give 0x436, which is 1078.
        return (bmp[offset] & 0xFF) | (bmp[offset + 1] & 0xFF) << 8 | (bmp[offset + 2] & 0xFF) << 16 | (bmp[offset + 3] & 0xFF) << 24;
    }

    @Test
    public void fileKeyHasTheRotorsAndNotchesAsked() throws Exception {
        // a dropped duplicate notch used to be counted, so rotors came out with fewer notches
        for (int run = 0; run < 5; run++) {
            String file = path("k" + run + ".key");
            keyGen("-type:FILE", "-rotors:4", "-notches:17", "-out:" + file);
            byte[] key = KeyFactory.readBinaryKeyFromFile(file);
            assertArrayEquals(new int[] { 17, 17, 17, 17 }, notchCounts(key));
        }
    }

    @Test
    public void passphraseKeyIsStoredEncrypted() throws Exception {
        String file = path("p.key");
        keyGen("-type:FILE", "-phrase:Geheim", "-out:" + file);
        // The stored bytes must not pass as a key on their own; only reading with the same
        // passphrase yields the key, here with the default three rotors of seventeen notches.
        assertFalse(KeyFactory.byteArrayIsValidKey(Files.readAllBytes(new File(file).toPath())));
        assertArrayEquals(new int[] { 17, 17, 17 }, notchCounts(KeyFactory.readBinaryKeyFromFile(file, "Geheim")));

        // Only the rotor count is set here, so each rotor keeps the default of seventeen notches.
        byte[] printed = Base64.getDecoder().decode(quoted(keyGen("-type:FILE", "-out64", "-rotors:2"), "Key"));
        assertArrayEquals(new int[] { 17, 17 }, notchCounts(printed));
    }

    @Test
    public void imageKeyInGeneratedBitmap() throws Exception {
        String file = path("gen.bmp");
        // GEN as input makes KeyGen produce the carrier bitmap itself; the result is read from the
        // output path with .key appended.
        keyGen("-type:IMAGE", "-in:GEN", "-out:" + file);
        byte[] bmp = Files.readAllBytes(new File(file + ".key").toPath());
        // the pixels follow the 54 header bytes and the 1024-byte colour table
        assertEquals(1078, bmpInt(bmp, 10));
        // Offset 2 holds the file size and must equal the real length; offset 10 above is where
        // the pixel data starts.
        assertEquals(bmp.length, bmpInt(bmp, 2));
        assertArrayEquals(new int[] { 17, 17, 17 }, notchCounts(KeyFactory.readBinaryKeyFromBitmap(file + ".key")));
    }

    @Test
    public void imageKeyHiddenInGivenBitmapWithPassphrase() throws Exception {
        File picture = tmp.newFile("picture.bmp");
        // A black 450 by 450 picture with three bytes per pixel is the carrier; with no -out, the
        // result is read from the input path plus .key.
        ImageIO.write(new BufferedImage(450, 450, BufferedImage.TYPE_3BYTE_BGR), "bmp", picture);
        keyGen("-type:IMAGE", "-in:" + picture.getPath(), "-phrase:Geheim");

        byte[] key = KeyFactory.readCryptedBinaryKeyFromBitmap(picture.getPath() + ".key", "Geheim");
        assertArrayEquals(new int[] { 17, 17, 17 }, notchCounts(key));
        assertEquals(450, ImageIO.read(new File(picture.getPath() + ".key")).getWidth());
    }

    @Test
    public void extractGivesExactlyTheHiddenKey() throws Exception {
        String bitmap = quoted(keyGen("-type:IMAGE", "-in:GEN", "-out64", "-phrase:Geheim"), "Key");
        File text = tmp.newFile("bitmap.txt");
        // The trailing newline checks that reading the Base64 text from a file copes with a line
        // break after it.
        Files.write(text.toPath(), (bitmap + "\n").getBytes(StandardCharsets.US_ASCII));

        // The same bitmap is given once inline and once as a file, and each must yield a complete
        // key.
        for (String in : new String[] { "-in64:" + bitmap, "-in:" + text.getPath() }) {
            String key = new String(Base64.getDecoder().decode(quoted(keyGen("-type:EXTRACT", "-phrase:Geheim", "-out64", in), "Key")),
                    StandardCharsets.ISO_8859_1);
            // no byte of the EOK delimiter may follow the key
            assertTrue(key.startsWith("WW{"));
            assertTrue(key.endsWith("]KK}WW"));
            assertEquals(3, notchCounts(key.getBytes(StandardCharsets.ISO_8859_1)).length);
        }
    }

    @Test
    public void extractWithoutBase64OutputIsRefused() throws Exception {
        // The phrase and a Base64 input are given and only -out64 is missing, so the refusal comes
        // from the output option alone.
        String printed = keyGen("-type:EXTRACT", "-phrase:Geheim", "-in64:Qk0=");
        assertTrue(printed.contains("Destination must be set to Base 64 for extract command"));
    }

    @Test
    public void helpSaysTheDefaults() throws Exception {
        // -type and -out follow -help, so the test also shows that help ends the run before any
        // key is made.
        String help = keyGen("-help", "-type:FILE", "-out:" + path("none.key"));
        assertTrue(help.contains("KeyGen Help"));
        assertTrue(help.contains("set to default (3)"));
        assertTrue(help.contains("set to default (17)"));
        assertFalse(new File(path("none.key")).exists());
    }
}

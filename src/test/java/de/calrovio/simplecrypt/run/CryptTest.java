/*
 * Runs KeyGen, EnCrypt and DeCrypt through their main methods with command-line options, as a user
 * would. The tests check the files the tools write or the Base64 values they print as
 * Result="..."-- or Key="..."--. Each test starts from a fresh key file and a short message in a
 * temporary folder. Without -out the encrypted file is named with the prefix enc_ and the
 * decrypted one with dec_, next to the input.
 */
package de.calrovio.simplecrypt.run;

import static de.calrovio.ConsoleCapture.quoted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.calrovio.ConsoleCapture;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptTest {

    private static final byte[] MESSAGE = "Treffpunkt am Brunnen, 12 Uhr.\nBring the key.\n".getBytes(StandardCharsets.UTF_8);

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String keyFile;
    private File message;

    @Before
    public void makeKeyAndMessage() throws Exception {
        keyFile = path("k.key");
        // KeyGen's printed output is captured and dropped; only the key file it writes is used.
        ConsoleCapture.of(() -> KeyGen.main(new String[] { "-type:FILE", "-out:" + keyFile }));
        message = tmp.newFile("msg.txt");
        Files.write(message.toPath(), MESSAGE);
    }

    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    private static String enCrypt(String... args) throws Exception {
        return ConsoleCapture.of(() -> EnCrypt.main(args));
    }

    private static String deCrypt(String... args) throws Exception {
        return ConsoleCapture.of(() -> DeCrypt.main(args));
    }

    private static byte[] read(String file) throws Exception {
        return Files.readAllBytes(new File(file).toPath());
    }

    /**
     * Returns args followed by more, in order, in one new array.
     */
    private static String[] with(String[] args, String... more) {
        String[] all = Arrays.copyOf(args, args.length + more.length);
        System.arraycopy(more, 0, all, args.length, more.length);
        return all;
    }

    /**
     * All pixels as ARGB values row by row, so images compare by what they show rather than by
     * their file bytes.
     */
    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    public void fileIsEncryptedAndDecryptedUnderDefaultNames() throws Exception {
        enCrypt("-key:" + keyFile, "-in:" + message.getPath());
        byte[] encrypted = read(path("enc_msg.txt"));
        // Encryption keeps the file length, and the clear words no longer appear in it.
        assertEquals(MESSAGE.length, encrypted.length);
        assertFalse(new String(encrypted, StandardCharsets.ISO_8859_1).contains("Brunnen"));

        // DeCrypt prefixes dec_ to the name it is given, giving dec_enc_msg.txt here.
        deCrypt("-key:" + keyFile, "-in:" + path("enc_msg.txt"));
        assertArrayEquals(MESSAGE, read(path("dec_enc_msg.txt")));
    }

    @Test
    public void base64DataInAndOut() throws Exception {
        String key64 = Base64.getEncoder().encodeToString(read(keyFile));
        // Key and data both go in as Base64 on the command line, and the encrypted data comes back
        // printed as Result.
        String result = quoted(enCrypt("-key64:" + key64, "-in64:" + Base64.getEncoder().encodeToString(MESSAGE)), "Result");
        String back = quoted(deCrypt("-key64:" + key64, "-in64:" + result), "Result");
        assertArrayEquals(MESSAGE, Base64.getDecoder().decode(back));
    }

    @Test
    public void fileInputWithBase64Output() throws Exception {
        String result = quoted(enCrypt("-key:" + keyFile, "-in:" + message.getPath(), "-out64"), "Result");
        // With -out64 the result is only printed, and no enc_ file is written.
        assertFalse(new File(path("enc_msg.txt")).exists());
        Files.write(new File(path("m.enc")).toPath(), Base64.getDecoder().decode(result));

        String back = quoted(deCrypt("-key:" + keyFile, "-in:" + path("m.enc"), "-out64"), "Result");
        assertArrayEquals(MESSAGE, Base64.getDecoder().decode(back));
    }

    @Test
    public void everyKindOfKeyFromKeyGenIsAccepted() throws Exception {
        String pk = path("p.key");
        String plainImage = path("plain.bmp");
        String phraseImage = path("phrase.bmp");
        ConsoleCapture.of(() -> {
            KeyGen.main(new String[] { "-type:FILE", "-phrase:Geheim", "-out:" + pk });
            KeyGen.main(new String[] { "-type:IMAGE", "-in:GEN", "-out:" + plainImage });
            KeyGen.main(new String[] { "-type:IMAGE", "-in:GEN", "-phrase:Geheim", "-out:" + phraseImage });
        });
        String filePhrase64 = Base64.getEncoder().encodeToString(read(pk));
        // With -out64 KeyGen prints the key as Key="..."-- instead of writing a file.
        String imagePhrase64 = quoted(ConsoleCapture.of(() -> KeyGen.main(new String[] { "-type:IMAGE", "-in:GEN", "-out64", "-phrase:Geheim" })), "Key");

        // Each row is a key source plus its passphrase where it has one; -keytype:IMAGE takes the
        // key from the ".key" file next to the bitmap or from its Base64 form.
        String[][] keyOptions = {
            { "-key:" + pk, "-phrase:Geheim" },
            { "-key64:" + filePhrase64, "-phrase:Geheim" },
            { "-keytype:IMAGE", "-key:" + plainImage + ".key" },
            { "-keytype:IMAGE", "-key:" + phraseImage + ".key", "-phrase:Geheim" },
            { "-keytype:IMAGE", "-key64:" + imagePhrase64, "-phrase:Geheim" } };
        for (String[] key : keyOptions) {
            // Each round writes m.enc and m.dec again, so each check sees only the output made
            // with this key.
            enCrypt(with(key, "-in:" + message.getPath(), "-out:" + path("m.enc")));
            assertNotEquals(new String(MESSAGE, StandardCharsets.ISO_8859_1), new String(read(path("m.enc")), StandardCharsets.ISO_8859_1));
            deCrypt(with(key, "-in:" + path("m.enc"), "-out:" + path("m.dec")));
            // key[1] labels the assertion with the option that failed.
            assertArrayEquals(key[1], MESSAGE, read(path("m.dec")));
        }
    }

    @Test
    public void wrongPassphraseKeyIsRejected() throws Exception {
        String pk = path("p.key");
        ConsoleCapture.of(() -> KeyGen.main(new String[] { "-type:FILE", "-phrase:Geheim", "-out:" + pk }));
        // A key file made with Geheim and read with Falsch makes EnCrypt print an error and write
        // nothing.
        String printed = enCrypt("-key:" + pk, "-phrase:Falsch", "-in:" + message.getPath());
        assertTrue(printed.contains("ERROR Key Invalid"));
        assertFalse(new File(path("enc_msg.txt")).exists());
    }

    @Test
    public void missingKeyOrSourceIsReported() throws Exception {
        assertTrue(enCrypt("-in:" + message.getPath()).contains("Key not specified"));
        assertTrue(deCrypt("-key:" + keyFile).contains("No source specified"));
    }

    @Test
    public void picturePayloadsAreEncryptedAndDecrypted() throws Exception {
        BufferedImage rgb = new BufferedImage(40, 30, BufferedImage.TYPE_3BYTE_BGR);
        BufferedImage indexed = new BufferedImage(40, 30, BufferedImage.TYPE_BYTE_INDEXED);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                // Every value fits in its byte: at x = 39 and y = 29, red is 234, green 232 and
                // blue (39 + 29) * 3 = 204, so no channel spills into the next.
                rgb.setRGB(x, y, (x * 6) << 16 | (y * 8) << 8 | (x + y) * 3);
                indexed.setRGB(x, y, (x * 6) << 16 | (y * 8) << 8 | (x + y) * 3);
            }
        }
        ImageIO.write(rgb, "bmp", new File(path("p.bmp")));
        ImageIO.write(rgb, "png", new File(path("p.png")));
        ImageIO.write(indexed, "gif", new File(path("p.gif")));

        for (String type : new String[] { "BMP", "PNG", "GIF" }) {
            String name = "p." + type.toLowerCase();
            enCrypt("-doctype:" + type, "-key:" + keyFile, "-in:" + path(name));
            deCrypt("-doctype:" + type, "-key:" + keyFile, "-in:" + path("enc_" + name));
            // The first four bytes, the start of the file header, stay as they were.
            assertArrayEquals(type, Arrays.copyOf(read(path(name)), 4), Arrays.copyOf(read(path("enc_" + name)), 4));
            // Decoding restores every pixel of the BMP, PNG and GIF exactly.
            assertArrayEquals(type, pixels(ImageIO.read(new File(path(name)))), pixels(ImageIO.read(new File(path("dec_enc_" + name)))));
        }
        assertFalse(Arrays.equals(pixels(rgb), pixels(ImageIO.read(new File(path("enc_p.bmp"))))));
    }

    /** A PNG chunk: length, type, data and CRC. */
    private static byte[] chunk(String type, byte[] data) {
        // The CRC covers type and data but not the length field.
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        // Twelve bytes hold the length, type and CRC, four each, around the data; ByteBuffer
        // writes the ints big-endian.
        return ByteBuffer.allocate(12 + data.length).putInt(data.length).put(type.getBytes(StandardCharsets.ISO_8859_1)).put(data).putInt((int) crc.getValue()).array();
    }

    /**
     * One char per byte, so indexes found in the string are byte offsets into the file.
     */
    private static String latin1(byte[] data) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    @Test(timeout = 20000)
    public void pngTextChunksAndBrokenPngs() throws Exception {
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_3BYTE_BGR), "png", new File(path("p.png")));
        byte[] png = read(path("p.png"));
        // A chunk begins four bytes before its type, at the length field the next line reads.
        int idat = latin1(png).indexOf("IDAT") - 4;
        // The data of that IDAT chunk starts after its eight bytes of length and type.
        byte[] image = Arrays.copyOfRange(png, idat + 8, idat + 8 + ByteBuffer.wrap(png, idat, 4).getInt());

        // a compressed text chunk: keyword, null byte and compression method before the zlib stream
        Deflater deflater = new Deflater();
        deflater.setInput("Treffpunkt am Brunnen".getBytes(StandardCharsets.ISO_8859_1));
        deflater.finish();
        byte[] zlib = new byte[100];
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        text.write("Comment\0\0".getBytes(StandardCharsets.ISO_8859_1));
        // deflate returns how many bytes of zlib it filled, and only those go into the chunk.
        text.write(zlib, 0, deflater.deflate(zlib));
        byte[] zTXt = chunk("zTXt", text.toByteArray());
        ByteArrayOutputStream withText = new ByteArrayOutputStream();
        // The zTXt chunk goes in just before the first IDAT chunk, with the rest of the file
        // following unchanged.
        withText.write(png, 0, idat);
        withText.write(zTXt);
        withText.write(png, idat, png.length - idat);
        Files.write(new File(path("t.png")).toPath(), withText.toByteArray());

        enCrypt("-doctype:PNG", "-key:" + keyFile, "-in:" + path("t.png"));
        // Chunk type, keyword, separator and method byte stay readable in the encrypted file.
        assertTrue(latin1(read(path("enc_t.png"))).contains("zTXtComment\0\0"));
        deCrypt("-doctype:PNG", "-key:" + keyFile, "-in:" + path("enc_t.png"));
        // After decryption the whole zTXt chunk, CRC included, is back byte for byte.
        assertTrue(latin1(read(path("dec_enc_t.png"))).contains(latin1(zTXt)));

        // a cut file is refused, and a cut zlib stream in whole chunks is read to its end
        Files.write(new File(path("cut.png")).toPath(), Arrays.copyOf(png, png.length - 20));
        // Dropping the last 20 bytes removes the 12-byte IEND chunk and the eight bytes before it;
        // EnCrypt prints IO ERROR and writes no file.
        assertTrue(enCrypt("-doctype:PNG", "-key:" + keyFile, "-in:" + path("cut.png")).contains("IO ERROR"));
        assertFalse(new File(path("enc_cut.png")).exists());
        ByteArrayOutputStream cutImage = new ByteArrayOutputStream();
        cutImage.write(png, 0, idat);
        // Half of the compressed data in a chunk with a correct CRC, then IEND, so the chunks are
        // whole but the zlib stream inside them is cut.
        cutImage.write(chunk("IDAT", Arrays.copyOf(image, image.length / 2)));
        cutImage.write(chunk("IEND", new byte[0]));
        Files.write(new File(path("cutz.png")).toPath(), cutImage.toByteArray());
        // There is no assertion: the call only has to return, and the 20-second timeout fails the
        // test if it does not.
        enCrypt("-doctype:PNG", "-key:" + keyFile, "-in:" + path("cutz.png"));
    }

    @Test
    public void reencodedPicturesHoldOnlyTheEncryptedImage() throws Exception {
        BufferedImage picture = new BufferedImage(40, 30, BufferedImage.TYPE_3BYTE_BGR);
        for (int x = 0; x < 40; x++) {
            // White pixels on black, one per column along a diagonal that wraps at row 30.
            picture.setRGB(x, x % 30, 0xFFFFFF);
        }
        ImageIO.write(picture, "gif", new File(path("p.gif")));
        ImageIO.write(picture, "jpg", new File(path("p.jpg")));

        for (String type : new String[] { "GIF", "JPG" }) {
            String name = "p." + type.toLowerCase();
            enCrypt("-doctype:" + type, "-key:" + keyFile, "-in:" + path(name));
            byte[] written = read(path("enc_" + name));
            // the file holds the encrypted image only; the original document does not follow it
            assertFalse(type, new String(written, StandardCharsets.ISO_8859_1).indexOf(type.equals("GIF") ? "GIF8" : "JFIF", 10) > 0);
            assertFalse(type, Arrays.equals(pixels(ImageIO.read(new File(path(name)))), pixels(ImageIO.read(new File(path("enc_" + name))))));

            // The image printed with -out64 shows the same pixels as the enc_ file written before
            // it.
            byte[] printed = Base64.getDecoder().decode(quoted(enCrypt("-doctype:" + type, "-key:" + keyFile, "-in:" + path(name), "-out64"), "Result"));
            assertArrayEquals(type, pixels(ImageIO.read(new File(path("enc_" + name)))), pixels(ImageIO.read(new ByteArrayInputStream(printed))));
        }
        deCrypt("-doctype:GIF", "-key:" + keyFile, "-in:" + path("enc_p.gif"));
        assertArrayEquals(pixels(ImageIO.read(new File(path("p.gif")))), pixels(ImageIO.read(new File(path("dec_enc_p.gif")))));
    }

    @Test
    public void textPayloadToBase64() throws Exception {
        // The TXT result is printed as Base64, written to m.enc and decrypted from there to
        // dec_m.enc.
        String result = quoted(enCrypt("-doctype:TXT", "-key:" + keyFile, "-in:" + message.getPath(), "-out64"), "Result");
        Files.write(new File(path("m.enc")).toPath(), Base64.getDecoder().decode(result));
        deCrypt("-doctype:TXT", "-key:" + keyFile, "-in:" + path("m.enc"));
        assertArrayEquals(MESSAGE, read(path("dec_m.enc")));
    }

    @Test
    public void helpPages() throws Exception {
        // With -help, EnCrypt prints its help and encrypts nothing, even when a key and an input
        // are given.
        String enHelp = enCrypt("-help", "-key:" + keyFile, "-in:" + message.getPath());
        assertTrue(enHelp.contains("Encrpt Help"));
        assertTrue(enHelp.contains("prefix enc_"));
        assertFalse(new File(path("enc_msg.txt")).exists());
        assertTrue(deCrypt("-help").contains("prefix dec_"));
    }
}

/*
 * Checks that text hidden in a bitmap or a PNG survives saving and a fresh load, in each of the
 * four hiding modes. Keys written into a bitmap, plain or with a passphrase, must read back
 * unchanged, and two byte tools are checked on their own. hideAndReload writes into one object and
 * reads from another that has only loaded the saved file, so nothing held in memory can make a
 * read pass.
 */
package de.calrovio.simplecrypt.documents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import de.calrovio.simplecrypt.factory.ImageFactory;
import de.calrovio.simplecrypt.factory.KeyFactory;
import de.calrovio.simplecrypt.keycrypt.KeyCryptor;
import de.calrovio.simplecrypt.tools.ByteArrayTool;
import de.calrovio.stegano.StegTypes;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CryptImageTest {

    private static final String TEXT = "Der Schluessel liegt unter dem Stein.";
    private static final byte[] MODES = { StegTypes.HT_FRONT, StegTypes.HT_CENTER, StegTypes.HT_END, StegTypes.HT_SPREAD };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Hides the text, saves the image and reads the text back from a fresh load of the file. */
    private String hideAndReload(CryptImage image, CryptImage loaded, byte mode) throws Exception {
        image.writeStringToImage(TEXT, mode);
        File file = tmp.newFile();
        image.saveToFile(file.getPath());
        loaded.loadFromFile(file.getPath());
        return loaded.readStringFromImage();
    }

    @Test
    public void textHiddenInBitmapsAndPngs() throws Exception {
        BufferedImage picture = new BufferedImage(50, 40, BufferedImage.TYPE_3BYTE_BGR);
        Random random = new Random(5);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 50; x++) {
                // Random 24-bit colours from seed 5 give the PNG varied pixels to hide in, the
                // same on every run.
                picture.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        File original = tmp.newFile("p.png");
        ImageIO.write(picture, "png", original);

        for (byte mode : MODES) {
            CryptBMP bmp = new CryptBMP();
            bmp.setBytes(ImageFactory.generateRandomImage(60));
            // A random image with nothing hidden in it reads back as "EMPTY".
            assertEquals("EMPTY", bmp.readStringFromImage());
            assertEquals(TEXT, hideAndReload(bmp, new CryptBMP(), mode));

            CryptPNG png = new CryptPNG();
            png.loadFromFile(original.getPath());
            assertEquals(TEXT, hideAndReload(png, new CryptPNG(), mode));
        }
    }

    @Test
    public void keyReadBackWithoutTheDelimiter() throws Exception {
        byte[] key = KeyFactory.generateBinaryKey(2, 5);
        CryptBMP bmp = new CryptBMP();
        bmp.setBytes(ImageFactory.generateRandomImage(400));
        // A null passphrase stores the key as it is; reading with the same two numbers gives it
        // back byte for byte.
        bmp.writeKeyToImage(key, 150, 100, null);
        assertArrayEquals(key, bmp.readKeyFromImage(150, 100));

        bmp.writeKeyToImage(key, 150, 90, "Geheim");
        // With a passphrase the read returns the encrypted key, which deCryptByPassphrase turns
        // back into the original.
        assertArrayEquals(key, KeyCryptor.deCryptByPassphrase(bmp.readKeyFromImage(150, 90), "Geheim"));

        // the byte tools under it: every second byte to the end, and arrays of other lengths
        assertArrayEquals(new byte[] { 1, 3, 5 }, ByteArrayTool.peekByteArrayFromByteArray(new byte[] { 0, 1, 2, 3, 4, 5 }, null, 1, 2));
        // Unequal lengths compare unequal whichever array is the longer one.
        assertFalse(ByteArrayTool.byteArrayEquals(new byte[] { 1, 2, 3 }, new byte[] { 1, 2 }));
        assertFalse(ByteArrayTool.byteArrayEquals(new byte[] { 1 }, new byte[] { 1, 2 }));
    }
}

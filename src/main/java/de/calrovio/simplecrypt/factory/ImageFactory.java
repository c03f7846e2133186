package de.calrovio.simplecrypt.factory;

import de.calrovio.simplecrypt.tools.SimpleRandomBitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This is a Factory for creating Bitmaps.
 * 
 * 
 */
public class ImageFactory {
    
    /**
     * @param width Image Width and Height.
     * @return an image filled with random data.
     */
    public static byte[] generateRandomImage(int width) {
        // width is used for both sides, so the image is always square.
        SimpleRandomBitmap aRndImg = new SimpleRandomBitmap(width, width);
        return aRndImg.getBytes();
    }
    
    /**
     * @param width Width and Height of the (rectangle) image.
     * @param file a filename with a valid path.
     * @throws IOException if the file cannot be written.
     */
    public static void saveRandomImageToFile(int width, String file) throws IOException {
        // First try to create that file
        FileOutputStream fos = new FileOutputStream(file, false);
        
        // The file is opened before the image is generated, so it is already truncated if
        // generation fails; close runs even if write throws.
        try {
            fos.write(generateRandomImage(width));
        } finally {
            fos.close();
        }
    }
}

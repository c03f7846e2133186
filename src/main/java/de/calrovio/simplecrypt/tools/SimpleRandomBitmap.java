package de.calrovio.simplecrypt.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

public class SimpleRandomBitmap {

	/**
	 * https://en.wikipedia.org/wiki/BMP_file_format
	 * https://msdn.microsoft.com/en-us/library/windows/desktop/dd183376(v=vs.85).aspx
	 * 
	 * BM - As Windows can share its format with OS/2, other bitmap start markers are less common. But in BMP format, we always have "BM" at the beginning.
	 * 
	 * Bitmap File Header rfType - In BMP format, we always have "BM" here.
	 * 
	 * Bitmap File Header bfSize - Specifies the size, in bytes, of the bitmap file. bitmap_header_size + color_table_size + image_size.  bfReserved - Reserved; must be zero.
	 * 
	 * Bitmap File Header bfOffBits - Specifies the offset, in bytes, from the Bitmap File Header structure to the starting address of the bitmap data.
	 * 
	 * Bitmap Image Header biSize - Specifies the number of bytes required by the structure. The size of doesn't include the size required by the color table, if present.
	 * 
	 * Bitmap Image Header biWidth - Specifies the width of the bitmap, in pixels.
	 * 
	 * Bitmap Image Header biHeight - Specifies the height of the bitmap, in pixels (when positive, the bitmap is bottom-up; otherwise, top-down).
	 * 
	 * Bitmap Image Header biPlanes - Specifies the number of planes for the target device, biBitCount Specifies the number of bits-per-pixel. The bit count must be 1, 4, 8, 16, 24, or 32.
	 * 
	 * biCompression Specifies the type of compression for a compressed bottom-up bitmap (full plain RGB images).
	 * 
	 * biSizeImage Specifies the size, in bytes, of the image.
	 * 
	 * biXPelsPerMeter Specifies the horizontal resolution, in pixels-per-meter, of the target device for the bitmap. An application can use this value to select a bitmap from a resource group that best matches the characteristics of the current device.
	 * 
	 * biYPelsPerMeter Specifies the vertical resolution, in pixels-per-meter, of the target device for the bitmap. biClrUsed Specifies the number of color indices in the color table that are actually used by the bitmap.
	 * 
	 * biClrImportant Specifies the number of color indices that are considered important for displaying the bitmap. If this value is zero, all colors are important.
	 */

	private final static String bfType = "BM";
	private final static int bfReserved = 0;
	/**
	 * The pixel data starts after a 14-byte file header, a 40-byte info header and a 256*4-byte
	 * colour table. That is 54 + 1024 = 1078 bytes.
	 */
	private final static int bfOffBits = 1078;

	/**
	 * Together with the 14-byte file header, this 40-byte header makes up the 54 in bfSize.
	 */
	private final static int biSize = 40;
	private int biWidth = 1;
	private int biHeight = 1;
	private final static int biPlanes = 1;
	private final static int biBitCount = 8;
	private final static int biCompression = 0;
	private final static int biXPelsPerMeter = 0;
	private final static int biYPelsPerMeter = 0;
	private final static int biClrUsed = 256;
	private final static int biClrImportant = 0;

	// four bytes per color entry
	private byte[] colTable = new byte[biClrUsed * 4];

	private byte[] picBuffer = new byte[1];

	/**
	 * calculate bfSize
	 * 
	 * @return
	 */
	private int bfSize() {
		// 54 is the 14-byte file header plus the 40-byte info header, e.g. a 4x4 image gives 54 +
		// 1024 + 16 = 1094.
		return 54 + colTable.length + biSizeImage();
	}

	private int biSizeImage() {
		return picBuffer.length;
	}

	private void generateColorTable() {

		Random rand = new Random();
		for (int i = 0; i < colTable.length; i = i + 4) {
			colTable[i] = (byte) (rand.nextInt(256));
			colTable[i + 1] = (byte) (rand.nextInt(256));
			colTable[i + 2] = (byte) (rand.nextInt(256));
			// The fourth byte of each colour entry is always zero.
			colTable[i + 3] = (byte) (0);
		}
	}

	/**
	 * Each BMP pixel row must be padded to a multiple of 4 bytes. With one byte per pixel,
	 * rounding the width up does this, e.g. 5 becomes 8.
	 */
	private int getNextDivBy4(int i) {
		while ((i % 4) != 0)
			i++;
		return i;
	}

	private void setbiHeight(int height) {
		this.biHeight = height;

	}

	private void setbiWidth(int width) {
		// The width is stored already rounded, so the header and the pixel buffer agree on the
		// padded row length.
		this.biWidth = getNextDivBy4(width);

	}

	private void setImageSize(int width, int height) {
		setbiHeight(height);
		setbiWidth(width);
		// There is one byte per pixel (8-bit colour index), so the buffer size equals the image
		// size written to the header.
		this.picBuffer = new byte[biWidth * biHeight];
	}

	private void generatePicture() {
		Random rand = new Random();
		for (int i = 0; i < this.picBuffer.length; i++) {
			picBuffer[i] = (byte) (rand.nextInt(256));
		}
	}

	/**
	 * These helpers write little-endian as BMP requires, which is the reverse of ByteArrayTool's
	 * big-endian order.
	 */
	private byte[] getUnsignedIntToArray(int i) {

		byte[] bA = new byte[4];
		long l = i & 0xFFFFFFFFL;

		bA[3] = (byte) (0xFF & (l >> 24));
		bA[2] = (byte) (0xFF & (l >> 16));
		bA[1] = (byte) (0xFF & (l >> 8));
		bA[0] = (byte) (0xFF & l);
		return bA;

	}

	private byte[] getIntToArray(int i) {

		byte[] bA = new byte[4];
		bA[3] = (byte) (0xFF & (i >> 24));
		bA[2] = (byte) (0xFF & (i >> 16));
		bA[1] = (byte) (0xFF & (i >> 8));
		bA[0] = (byte) (0xFF & i);
		return bA;

	}

	private byte[] getShortToArray(int i) {

		byte[] bA = new byte[2];
		bA[1] = (byte) (0xFF & (i >> 8));
		bA[0] = (byte) (0xFF & i);
		return bA;

	}

	public SimpleRandomBitmap(int width, int height) {
		// The size must be set before generatePicture, because that fills the pixel buffer
		// allocated here.
		setImageSize(width, height);
		generateColorTable();
		generatePicture();
	}

	public byte[] getBytes() {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// The write order follows the BMP layout: file header, info header, colour table, then
			// pixels.
			baos.write(bfType.getBytes());
			baos.write(getUnsignedIntToArray(bfSize()));
			baos.write(getUnsignedIntToArray(bfReserved));
			baos.write(getUnsignedIntToArray(bfOffBits));

			baos.write(getUnsignedIntToArray(biSize));
			baos.write(getIntToArray(biWidth));
			baos.write(getIntToArray(biHeight));
			baos.write(getShortToArray(biPlanes));
			baos.write(getShortToArray(biBitCount));
			baos.write(getUnsignedIntToArray(biCompression));
			baos.write(getUnsignedIntToArray(biSizeImage()));
			baos.write(getIntToArray(biXPelsPerMeter));
			baos.write(getIntToArray(biYPelsPerMeter));
			baos.write(getUnsignedIntToArray(biClrUsed));
			baos.write(getUnsignedIntToArray(biClrImportant));

			baos.write(colTable);

			baos.write(picBuffer);

		} catch (IOException e) {
			// ByteArrayOutputStream does not fail in practice, but the IOException declared by
			// write(byte[]) still has to be caught.
			e.printStackTrace();
		}

		return baos.toByteArray();

	}

}

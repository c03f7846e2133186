/*
 * Holds a decoded image whose byte-backed raster is the payload, so encryption and hiding act on
 * pixel bytes rather than on file bytes. Loading decodes the file with ImageIO and re-encodes it
 * in the subclass's format. getBytes re-encodes the current image on every call, so changes made
 * through the payload reach the saved file.
 */
package de.calrovio.simplecrypt.documents;

import de.calrovio.simplecrypt.exceptions.IllegalConversion;
import de.calrovio.simplecrypt.exceptions.IllegalType;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public abstract class CryptBufferedImage extends CryptImage {

	private BufferedImage myBI = null;
	
	protected BufferedImage getBI() {
		return this.myBI;
	}
	
	/**
	 * Format name passed to ImageIO.write, such as "gif" or "jpg".
	 */
	protected abstract String getTypeString();

	@Override
	public void loadFromFile(String path) throws IOException, IllegalType {
		this.myBI = ImageIO.read(new File(path));
		byte[] buffer = null;
		ByteArrayOutputStream buffering = new ByteArrayOutputStream();
		try {
			// The stored bytes are the re-encoded image, not the file bytes as read.
			ImageIO.write(this.myBI, this.getTypeString(), buffering);
			buffering.flush();
			buffer = buffering.toByteArray();
		} finally {
			buffering.close();
		}
		if (this.isValidBytes(buffer)) {
			this.setBytes(buffer);
		} else {
			throw new IllegalType("");
		}
	}

	/**
	 * The document as it is now: the current image written in its type. CryptDoc.saveToFile
	 * writes these bytes.
	 */
	@Override
	public byte[] getBytes() {
		ByteArrayOutputStream buffering = new ByteArrayOutputStream();
		try {
			ImageIO.write(this.myBI, this.getTypeString(), buffering);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return buffering.toByteArray();
	}

	@Override
	protected boolean isValidBytes(byte[] data) {
		return null != this.getBI();
	}

	@Override
	protected void setPayload(byte[] newPayload) throws IllegalConversion {
		// The raster must be backed by a DataBufferByte or the cast fails; the new payload must
		// match its length exactly and is copied into it in place.
		DataBufferByte buffer =	(DataBufferByte) this.myBI.getRaster().getDataBuffer();
		if (buffer.getData().length == newPayload.length) {
			System.arraycopy(newPayload, 0, buffer.getData(), 0, newPayload.length);
		} else {
			throw new IllegalConversion("New Payload size not equals bufferSize");
		}
	}

	@Override
	public byte[] getPayload() {
		DataBufferByte buffer =	(DataBufferByte) this.myBI.getRaster().getDataBuffer();
		// Returns the live backing array, so writes into it change the image directly.
		return buffer.getData();
	}
	
}

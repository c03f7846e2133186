/*
 * Keeps the raw bytes of a BMP file and treats everything from byte offset 54 onward as the
 * payload that CryptDoc encrypts and CryptImage hides text or keys in. Validation checks only that
 * the bytes start with "BM". A file can be loaded either as raw bytes or as Base64 text that
 * decodes to such bytes.
 */
package de.calrovio.simplecrypt.documents;

import de.calrovio.simplecrypt.exceptions.FileIsNotABMP;
import de.calrovio.simplecrypt.exceptions.IllegalType;
import de.calrovio.simplecrypt.tools.ByteArrayTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Base64;

public class CryptBMP extends CryptImage {

	@Override
	public void setPayload(byte[] newPayload) {
		byte[] newBacing = null;
		int wpos = 54;
		// With no bytes loaded there is nothing to write into, so the call does nothing.
		if (null != this.getBytes()) {
			newBacing = this.getBytes();
			ByteArrayTool.pokeByteArrayInByteArray(newPayload, newBacing, wpos, 1);
			this.setBytes(newBacing);
		}
	}

	@Override
	protected boolean isValidBytes(byte[] data) {
		return ByteArrayTool.equalsAt(data, 0, "BM".getBytes());
	}

	@Override
	public byte[] getPayload() {
		byte[] newPayload = null;
		int rpos = 54;
		if (null != this.getBytes()) {
			// Reads from offset 54 with a null delimiter and increment 1; returns null while
			// nothing is loaded.
			newPayload = ByteArrayTool.peekByteArrayFromByteArray(this.getBytes(), null, rpos, 1);
		}
		return newPayload;
	}

	@Override
	public void loadFromFile(String path) throws IOException, IllegalType {
		try {
			super.loadFromFile(path);
		} catch (IllegalType e) {
			// Rethrows the generic IllegalType from CryptDoc as the BMP-specific exception
			// carrying the path.
			throw new FileIsNotABMP(path);
		}
	}
	
	public void loadFromBase64File(String path) throws IOException, IllegalType {
		File file = new File(path);
		int fileSize = (int) file.length();
		byte[] buffer = new  byte[fileSize];
		FileInputStream in = new FileInputStream(path);
		try {
			in.read(buffer);
		} finally {
			in.close();
		}
		// the text may end with a line break
		String base64 = new String(buffer).trim();
		byte[] base64Bytes = Base64.getDecoder().decode(base64);
		// The decoded bytes, not the text, must start with "BM".
		if (this.isValidBytes(base64Bytes)) {
			this.setBytes(base64Bytes);
		} else {
			throw new FileIsNotABMP(path);			
		}
	}
	
}

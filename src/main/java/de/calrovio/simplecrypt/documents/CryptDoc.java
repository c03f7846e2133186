/*
 * Base of all document types: it keeps the raw file bytes and leaves it to subclasses to decide
 * which bytes form the payload. Encryption and decryption read the payload, run it through a
 * BinaryCryptor and write the result back, so getPayload and setPayload must describe the same
 * region. Loading checks the whole file with isValidBytes before storing it. Saving writes
 * whatever getBytes returns, which subclasses may override.
 */
package de.calrovio.simplecrypt.documents;

import de.calrovio.simplecrypt.BinaryCryptor;
import de.calrovio.simplecrypt.exceptions.DecryptException;
import de.calrovio.simplecrypt.exceptions.EncryptExeption;
import de.calrovio.simplecrypt.exceptions.IllegalConversion;
import de.calrovio.simplecrypt.exceptions.IllegalType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class CryptDoc {

	protected abstract void setPayload(byte[] newPayload) throws IllegalConversion;
	
	protected abstract boolean isValidBytes(byte[] data);
	
	public abstract byte[] getPayload() throws IllegalConversion;

	
	/**
	 * Raw file bytes; null until a load or a call to setBytes.
	 */
	private byte[] fRawBytes = null;
	
	public byte[] getBytes() {
		return this.fRawBytes;
	}

	public void setBytes(byte[] rawBytes) {
		this.fRawBytes = rawBytes;
	}
	
	public void encrytPayload(BinaryCryptor cryptor) throws EncryptExeption {
		try {
			// An IllegalConversion from either payload accessor becomes an EncryptExeption with a
			// fixed message.
			this.setPayload(cryptor.encodeBytes(this.getPayload()));
		} catch (IllegalConversion e) {
			throw new EncryptExeption("Error setting Payload");
		}
	}

	public void decrytPayload(BinaryCryptor cryptor) throws DecryptException {
		try {
			this.setPayload(cryptor.decodeBytes(this.getPayload()));
		} catch (IllegalConversion e) {
			throw new DecryptException("Error setting Payload");
		}
	}

	public void loadFromFile(String path) throws IOException, IllegalType {
		File file = new File(path);
		int fileSize = (int) file.length();
		byte[] buffer = new  byte[fileSize];
		FileInputStream in = new FileInputStream(path);
		try {
			in.read(buffer);
		} finally {
			in.close();
		}
		// An invalid file leaves the previously stored bytes untouched.
		if (this.isValidBytes(buffer)) {
			this.fRawBytes = buffer;
		} else {
			throw new IllegalType("");
		}
	}

	public void saveToFile(String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(this.getBytes());
		} finally {
			out.close();
		}
	}
}

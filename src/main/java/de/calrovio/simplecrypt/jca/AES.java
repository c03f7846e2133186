/*
 * Encrypts or decrypts a stream with the JCA "AES" cipher by passing the matching Cipher mode to
 * JcsImpl.cryptStream.
 */
package de.calrovio.simplecrypt.jca;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;

public class AES extends JcsImpl {
	/**
	 * @see de.calrovio.simplecrypt.jca.JcsImpl#EncryptStream(byte[], java.io.InputStream, java.io.OutputStream)
	 */
	@Override
	public byte[] EncryptStream(byte[] fKey, InputStream in, OutputStream out) throws IOException {
		// A null fKey makes cryptStream generate a fresh AES key, and the returned array is that
		// key, which decryption will need.
		return cryptStream(Cipher.ENCRYPT_MODE, fKey, in, out, "AES");
	}

	/**
	 * @see de.calrovio.simplecrypt.jca.JcsImpl#DecryptStream(byte[], java.io.InputStream, java.io.OutputStream)
	 */
	@Override
	public byte[] DecryptStream(byte[] fKey, InputStream in, OutputStream out) throws IOException {
		return cryptStream(Cipher.DECRYPT_MODE, fKey, in, out, "AES");
	}

}

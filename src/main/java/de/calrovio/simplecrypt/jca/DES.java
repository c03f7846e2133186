/*
 * Runs both directions through JcsImpl.cryptStream with the "DESede" algorithm name, so fKey must
 * be a key that algorithm accepts; a rejected key surfaces as IOException.
 */
package de.calrovio.simplecrypt.jca;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;

public class DES extends JcsImpl {
	@Override
	public byte[] EncryptStream(byte[] fKey, InputStream in, OutputStream out) throws IOException {
		return cryptStream(Cipher.ENCRYPT_MODE, fKey, in, out, "DESede");
	}

	@Override
	public byte[] DecryptStream(byte[] fKey, InputStream in, OutputStream out) throws IOException {
		return cryptStream(Cipher.DECRYPT_MODE, fKey, in, out, "DESede");
	}
}

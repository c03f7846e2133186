package de.calrovio.simplecrypt.jca;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Class JcsImpl.
 */
public abstract class JcsImpl {

	/**
	 * EncryptStream.
	 * 
	 * @param fKey the key
	 * @param in the in
	 * @param out the out
	 * @return the byte[]
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public abstract byte[] EncryptStream(final byte[] fKey, final InputStream in, final OutputStream out)
			throws IOException;

	/**
	 * DecryptStream.
	 * 
	 * @param fKey the key
	 * @param in the in
	 * @param out the out
	 * @return the byte[]
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public abstract byte[] DecryptStream(final byte[] fKey, final InputStream in, final OutputStream out)
			throws IOException;

	/**
	 * Runs the stream through the given cipher. A new key is generated if none
	 * is given; the key used is returned. A key the cipher refuses throws.
	 */
	public static byte[] cryptStream(final int opMode, final byte[] fKey, final InputStream in,
			final OutputStream out, final String blockCipher) throws IOException {

		// 10 * 1024 * 1024 = 10,485,760 bytes, allocated anew on every call.
		final int blocksize = 10 * 1024 * 1024;
		byte[] buffer = new byte[blocksize];
		byte[] localKey = fKey;
		SecretKeySpec keySpec;

		int len = 0;
		try {

			// A null key gets one generated at the provider's default size; it is returned so the
			// caller can keep it for decryption.
			if (fKey == null) {
				localKey = KeyGenerator.getInstance(blockCipher).generateKey().getEncoded();
			}

			keySpec = new SecretKeySpec(localKey, blockCipher);

			final Cipher cc = Cipher.getInstance(blockCipher);
			cc.init(opMode, keySpec);

			// Output is pulled through the cipher while reading, so out receives plain or cipher
			// bytes depending on opMode.
			final CipherInputStream cis = new CipherInputStream(in, cc);

			len = cis.read(buffer);

			// Only -1 means end of stream; a read of 0 writes nothing and loops again.
			while (len != -1) {
				out.write(buffer, 0, len);
				len = cis.read(buffer);
			}
			// Closing the cipher stream also closes in; out is left open and unflushed for the
			// caller.
			cis.close();

		} catch (final NoSuchAlgorithmException e) {
			throw new IOException(e);
		} catch (final NoSuchPaddingException e) {
			throw new IOException(e);
		} catch (final InvalidKeyException e) {
			throw new IOException(e);
		}

		return localKey;
	}

}

package de.calrovio.simplecrypt.keycrypt;

/**
 * The Class KeyCryptor.
 */
public class KeyCryptor {
	/**
	 * CryptByPassphrase.
	 * 
	 * @param seedKey the seed key
	 * @param passPhrase the pass phrase
	 * @return the byte[]
	 */
	public static final byte[] cryptByPassphrase(byte[] seedKey, String passPhrase) {
		// Adds the passphrase bytes to the key byte by byte, cycling the passphrase. Example: 100
		// + 50 = 150, stored as 150 - 256 = -106.
		byte[] returnKey = new byte[seedKey.length];
		// getBytes() uses the platform charset, so both directions must run with the same one.
		byte[] passKey = passPhrase.getBytes();
		int passpos = 0;
		int newval = 0;

		for (int i = 0; i < seedKey.length; i++) {
			newval = seedKey[i] + passKey[passpos++];
			if (newval > 127) {
				returnKey[i] = (byte) (newval - 256);
			} else {
				returnKey[i] = (byte) newval;
			}
			if (passpos >= passPhrase.length()) {
				passpos = 0;
			}
		}
		return returnKey;
	}

	/**
	 * DeCrypt by passphrase.
	 * 
	 * @param seedKey the seed key
	 * @param passPhrase the pass phrase
	 * @return the byte[]
	 */
	public static final byte[] deCryptByPassphrase(final byte[] seedKey, final String passPhrase) {
		final byte[] returnKey = new byte[seedKey.length];
		final byte[] passKey = passPhrase.getBytes();
		int passpos = 0;
		int newval = 0;

		for (int i = 0; i < seedKey.length; i++) {
			// Inverse of cryptByPassphrase: -106 - 50 = -156, stored as -156 + 256 = 100.
			newval = seedKey[i] - passKey[passpos++];
			if (newval < -128) {
				returnKey[i] = (byte) (newval + 256);
			} else {
				returnKey[i] = (byte) newval;
			}
			if (passpos >= passPhrase.length()) {
				passpos = 0;
			}
		}
		return returnKey;
	}

}

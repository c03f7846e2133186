package de.calrovio.simplecrypt.test;

import de.calrovio.simplecrypt.Cryptor;

public class TestCryptor {

	/**
	 * test encoding and decoding a text
	 * 
	 * @param cryptorname
	 * @param cryptor
	 * @param text
	 */
	public final static void check(String cryptorname, Cryptor cryptor, String text) {

		System.out.println(cryptorname + ": start..");
		// Both runs start from the same rotor positions, so decoding can only restore the text if
		// the positions are reset before each run.
		cryptor.resetRotorPositions();
		String encoded = cryptor.encodeText(text);
		cryptor.resetRotorPositions();
		String decoded = cryptor.decodeText(encoded);

		// The check passes only when the decoded text equals the input exactly.
		System.out.println("result: " + ((decoded.equals(text)) ? "ok" : "ERROR"));

		System.out.println(cryptorname + ": DONE.");

	}

}

/*
 * Cryptor subclass whose setupRotors registers a single SimpleTestRotor through putRotor.
 */
package de.calrovio.simplecrypt;

import de.calrovio.simplecrypt.parts.SimpleTestRotor;

public class TestCryptor1Rotor extends Cryptor {

	@Override
	protected void setupRotors() {
		
		putRotor(new SimpleTestRotor());
		
	}

}

/*
 * Cryptor subclass registering two SimpleTestRotor instances in setupRotors.
 */
package de.calrovio.simplecrypt;

import de.calrovio.simplecrypt.parts.SimpleTestRotor;

public class TestCryptor2Rotors extends Cryptor  {

	@Override
	protected void setupRotors() {
		
		// Two separate instances, not one reused.
		putRotor(new SimpleTestRotor());
		putRotor(new SimpleTestRotor());
	}

	
}

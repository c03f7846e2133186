/*
 * Cryptor subclass whose setupRotors override registers no rotors at all.
 */
package de.calrovio.simplecrypt;

public class CustomCryptor extends Cryptor {

	@Override
	protected void setupRotors() {
		
	}
	
}

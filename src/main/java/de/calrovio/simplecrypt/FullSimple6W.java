/*
 * Cryptor subclass whose setupRotors override registers six FullSimpleRotor instances through
 * putRotor.
 */
package de.calrovio.simplecrypt;

import de.calrovio.simplecrypt.parts.FullSimpleRotor;

public class FullSimple6W extends Cryptor {

	@Override
	protected void setupRotors() {
		
		// Each call passes a new instance, so no rotor object is shared.
		putRotor(new FullSimpleRotor());
		putRotor(new FullSimpleRotor());
		putRotor(new FullSimpleRotor());
		putRotor(new FullSimpleRotor());
		putRotor(new FullSimpleRotor());
		putRotor(new FullSimpleRotor());
		
		
	}

}

package de.calrovio.simplecrypt.parts;

import de.calrovio.simplecrypt.logic.SimpleTestAlphabet;

/*
 * Simple Rotor for testing, uses the SimpleTestAlphabet
 */
public class SimpleTestRotor extends Rotor {

	public SimpleTestRotor() {
			}






	/**
	 * Attaches a new SimpleTestAlphabet, so this rotor works on the test alphabet.
	 */
	@Override
	protected void setupAlphabet() {
		setAlphabet(new SimpleTestAlphabet());				
	}
}

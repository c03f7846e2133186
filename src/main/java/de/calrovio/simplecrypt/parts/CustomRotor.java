/*
 * Rotor whose substitution comes from two caller-given strings, a clear set and an encoded set,
 * wrapped in a CustomAlphabet.
 */
package de.calrovio.simplecrypt.parts;

import de.calrovio.simplecrypt.logic.CustomAlphabet;

public class CustomRotor extends Rotor {


	private String fClearChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private String fencChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Rotor's constructor calls the empty setupAlphabet, so this leaves the alphabet unset until
	 * createAlphabet runs; the default strings here are not applied.
	 */
	public CustomRotor() {
		super();
	}

	public CustomRotor(String clrChars, String encChars) {
		createAlphabet(clrChars, encChars);
	}

	public void createAlphabet(String clrChars, String encChars) {
		fClearChars = clrChars;
		fencChars = encChars;
		setAlphabet(new CustomAlphabet(fClearChars, fencChars));
	}

	protected void setupAlphabet() {
		// noops
	}
}

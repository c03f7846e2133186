/*
 * Custom rotor preset with one fixed substitution string; createAlphabet also resets the notches
 * to the single default one at the alphabet's end.
 */
package de.calrovio.simplecrypt.parts;

public class EnigmaWII extends CustomRotor {

	private static final String FclrChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String FencChars = "AJDKSIRUXBLHWTMCQGZNPYFVOE";

	public EnigmaWII() {
		super();
		createAlphabet(FclrChars, FencChars);
	}

	public EnigmaWII(String clrChars, String encChars) {
		super();
		createAlphabet(clrChars, encChars);
	}

}

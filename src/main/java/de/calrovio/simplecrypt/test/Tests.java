/*
 * Runs a round-trip check: builds a cryptor with three rotors, sets their starting positions, then
 * calls TestCryptor.check, which encodes the text, resets positions, decodes, and prints whether
 * the original text came back.
 */
package de.calrovio.simplecrypt.test;

import de.calrovio.simplecrypt.Cryptor;
import de.calrovio.simplecrypt.CustomCryptor;
import de.calrovio.simplecrypt.parts.EnigmaWI;
import de.calrovio.simplecrypt.parts.EnigmaWII;

public class Tests {

	public final static void enigmaCustom(String text) {

		int[] rollovers = new int[] { 1, 2, 1 };
		Cryptor cryptor = new CustomCryptor();

		cryptor.putRotor(new EnigmaWI());
		cryptor.putRotor(new EnigmaWII());
		cryptor.putRotor(new EnigmaWI());

		cryptor.setRotorPositions(rollovers);

		TestCryptor.check("enigmaCustom", cryptor, text);

	}

	public static void main(String[] args) {

		enigmaCustom("AAAAAA");

	}

}

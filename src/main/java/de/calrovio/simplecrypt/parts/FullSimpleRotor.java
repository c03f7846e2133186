/*
 * Rotor over a FullSimpleAlphabet that carries extra notches, so it steps its left neighbour more
 * often.
 */
package de.calrovio.simplecrypt.parts;

import de.calrovio.simplecrypt.logic.Alphabet;
import de.calrovio.simplecrypt.logic.FullSimpleAlphabet;

public class FullSimpleRotor extends Rotor {

	protected void setupAlphabet() {
		Alphabet alpha = new FullSimpleAlphabet();
		setAlphabet(alpha);
		// Adds notches 1, 4, 7, ... up to the length; this must run after setAlphabet, which
		// replaces the notch set.
		for (int i = 1; i <= alpha.getAlphaLength(); i = i + 3) {
			addNotch(i);
		}

	}

}

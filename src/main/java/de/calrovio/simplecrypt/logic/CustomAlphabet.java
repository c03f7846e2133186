/*
 * Alphabet built from two strings paired by position; setupAlphabet clears first, so calling it
 * again replaces the whole mapping.
 */
package de.calrovio.simplecrypt.logic;

public class CustomAlphabet extends Alphabet {

	public CustomAlphabet() {
		super();
	}

	public CustomAlphabet(String letters, String encLetters) {
		super();
		setupAlphabet(letters, encLetters);
	}

	public void setupAlphabet(String letters, String encLetters) {
		clearLetters();
		for (int i = 0; i < letters.length(); i++) {
			addLetterPair(letters.charAt(i), encLetters.charAt(i));
		}
	}

}

package de.calrovio.simplecrypt.logic;

public class CustomAlphabet extends Alphabet {

	public CustomAlphabet() {
		super();
	}

	public CustomAlphabet(String letters, String encLletters) {
		super();
		setupAlphabet(letters, encLletters);
	}

	public void setupAlphabet(String letters, String encLletters) {
		clearLetters();
		for (int i = 0; i < letters.length(); i++) {
			addLetterPair(letters.charAt(i), encLletters.charAt(i));
		}
	}

}

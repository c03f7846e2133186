/*
 * Alphabet over byte values; the no-argument constructor pairs each of the 256 byte values with
 * itself, giving an identity mapping.
 */
package de.calrovio.simplecrypt.logic;

public class BinaryAplabet extends CustomAlphabet {
	private static final int LENGTH = 256;
	private static final byte[] basicBinAlpha = createBasicBinAlpha(LENGTH);

	private static byte[] createBasicBinAlpha(int arrayLength) {
		byte[] tmpBinAlpha = new byte[arrayLength];
		for (int i = 0; i < arrayLength; i++) {
			// Values 128 to 255 wrap to -128 to -1, which Letter widens to chars 0xFF80 to 0xFFFF,
			// still inside Alphabet's 65536-entry maps.
			tmpBinAlpha[i] = (byte) i;
		}
		return tmpBinAlpha;
	}

	public BinaryAplabet() {
		super();
		setupAlphabet(basicBinAlpha, basicBinAlpha);
	}

	public BinaryAplabet(String letters, String encLetters) {
		super(letters, encLetters);
	}

	public BinaryAplabet(byte[] letters, byte[] encLetters) {
		super();
		setupAlphabet(letters, encLetters);
	}

	/**
	 * Pairs are taken by index, so encLetters must be at least as long as letters.
	 */
	public void setupAlphabet(byte[] letters, byte[] encLetters) {
		clearLetters();
		for (int i = 0; i < letters.length; i++) {
			addLetterPair(letters[i], encLetters[i]);
		}
	}

}

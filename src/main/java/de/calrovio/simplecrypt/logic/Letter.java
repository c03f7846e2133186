/*
 * Immutable pair of a clear char and its encrypted char; byte constructors, getters and
 * comparisons convert through char casts so that values round-trip.
 */
package de.calrovio.simplecrypt.logic;

public class Letter {
	private final char fDecChar;
	private final char fEncChar;

	public Letter(String letter, String encLetter) {
		fDecChar = letter.charAt(0);
		fEncChar = encLetter.charAt(0);
	}

	public Letter(String letter) {
		fDecChar = letter.charAt(0);
		fEncChar = letter.charAt(0);
	}

	public Letter(char letter, char encLetter) {
		fDecChar = letter;
		fEncChar = encLetter;
	}

	public Letter(byte letter, byte encByte) {
		fDecChar = (char) letter;
		fEncChar = (char) encByte;
	}

	public Letter(char letter) {
		fDecChar = letter;
		fEncChar = letter;
	}

	/**
	 * The default pair maps 'A' to itself.
	 */
	public Letter() {
		fDecChar = "A".charAt(0);
		fEncChar = "A".charAt(0);
	}

	public char getLetter() {
		return fDecChar;
	}

	public byte getByte() {
		return (byte) fDecChar;
	}

	public String getLetterAsString() {
		// Replacing the single space with fDecChar gives a one-char string; when fDecChar is a
		// space, replace changes nothing and the result is still correct.
		String strChar = new String(" ");
		strChar = strChar.replace(strChar.charAt(0), fDecChar);
		return strChar;
	}

	public String getEncLetterAsString() {
		String strChar = new String(" ");
		strChar = strChar.replace(strChar.charAt(0), fEncChar);
		return strChar;
	}

	public char getEncLetter() {
		return fEncChar;
	}

	public byte getEncByte() {
		return (byte) fEncChar;
	}

	public boolean letterEquals(char letter) {
		return (letter == fDecChar);
	}

	public boolean encLetterEquals(char encLetter) {
		return (encLetter == fEncChar);
	}

	/**
	 * The byte is widened the same way as in the byte constructor, so a Letter built from a byte
	 * matches that same byte.
	 */
	public boolean byteEquals(byte letter) {
		return ((char) letter == fDecChar);
	}

	public boolean encByteEquals(byte encLetter) {
		return ((char) encLetter == fEncChar);
	}
}

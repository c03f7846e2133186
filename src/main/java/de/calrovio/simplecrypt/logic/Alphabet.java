package de.calrovio.simplecrypt.logic;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class Alphabet.
 */
public class Alphabet {
	/**
	 * Both maps index by char code and hold the position in fLetters, or -1 when absent.
	 */
	private int[] fLetterMap;
	private int[] fEncLetterMap;
	private List<Letter> fLetters;

	/**
	 * 65,536 slots, one per char value, so each map takes about 256 KiB of ints.
	 */
	public static final int SIZE = (Character.MAX_VALUE - Character.MIN_VALUE) + 1;

	/**
	 * Creates an array filled with -1.
	 * 
	 * @param alphaSize
	 *            the alpha size
	 */
	private static int[] createArray(int alphaSize) {
		int[] tmpArray = new int[alphaSize];
		for (int i = 0; i < alphaSize; i++) {
			tmpArray[i] = -1;
		}
		return tmpArray;
	}

	/**
	 * Instantiates a new alphabet.
	 */
	public Alphabet() {
		fLetterMap = createArray(SIZE);
		fEncLetterMap = createArray(SIZE);
		clearLetters();
	}

	/**
	 * ClearLetters.
	 */
	protected void clearLetters() {
		fLetters = new ArrayList<Letter>();
		fLetterMap = createArray(SIZE);
		fEncLetterMap = createArray(SIZE);
	}

	/**
	 * AddLetter.
	 * 
	 * @param letter
	 *            the letter
	 */
	protected void addLetter(Letter letter) {
		int idx = fLetters.size();
		fLetters.add(letter);
		// A letter added twice overwrites its map slot, so lookups find the newest index while
		// fLetters keeps both entries.
		fLetterMap[letter.getLetter()] = idx;
		fEncLetterMap[letter.getEncLetter()] = idx;
	}

	/**
	 * GetLetterAtPosition, the position being 1-based.
	 * 
	 * @param pos
	 *            the pos
	 * @return the letter
	 */
	protected Letter getLetterAtPosition(int pos) {
		// Positions are 1-based; 0 or anything above getAlphaLength() throws
		// IndexOutOfBoundsException.
		return fLetters.get(pos - 1);
	}

	/**
	 * AddLetterPair.
	 * 
	 * @param letter
	 *            the letter
	 * @param encLetter
	 *            the enc letter
	 */
	protected void addLetterPair(char letter, char encLetter) {
		Letter newLetter = new Letter(letter, encLetter);
		addLetter(newLetter);
	}

	protected void addLetterPair(byte letter, byte encLetter) {
		Letter newLetter = new Letter(letter, encLetter);
		addLetter(newLetter);
	}

	protected void addLetterPair(String letter, String encString) {
		Letter newLetter = new Letter(letter, encString);
		addLetter(newLetter);
	}

	/**
	 * IndexOfChar.
	 * 
	 * @param letter
	 *            the letter
	 * @return the int
	 */
	protected int indexOfChar(final char letter) {
		return fLetterMap[letter];
	}

	protected int indexOfChar(final String letter) {
		// Only the first char counts; an empty string throws StringIndexOutOfBoundsException.
		return indexOfChar(letter.charAt(0));
	}

	protected int indexOfByte(final byte letter) {
		// A negative byte sign-extends: (char)(byte)-1 is 65535, not 255. Letter stores bytes the
		// same way, so lookups stay consistent.
		return indexOfChar((char) letter);
	}

	/**
	 * Alphabet contains.
	 * 
	 * @param letter
	 *            the letter
	 * @return true, if contains letter
	 */
	public boolean containsLetter(final char letter) {
		// -1 marks a char never added.
		return indexOfChar(letter) > -1;
	}

	public boolean containsLetter(final String letter) {
		return indexOfChar(letter) > -1;
	}

	public boolean containsByte(final byte letter) {
		return indexOfByte(letter) > -1;
	}

	/**
	 * IndexOfEncChar.
	 * 
	 * @param encLetter
	 * @return
	 */
	protected int indexOfEncChar(final char encLetter) {
		return fEncLetterMap[encLetter];
	}

	protected int indexOfEncChar(final String encLetter) {
		return indexOfEncChar(encLetter.charAt(0));
	}

	protected int indexOfEncByte(final byte encLetter) {
		return indexOfEncChar((char) encLetter);
	}

	/**
	 * Contains enc char.
	 * 
	 * @param encLetter
	 * @return
	 */
	public boolean containsEncLetter(final char encLetter) {
		return indexOfEncChar(encLetter) > -1;
	}

	public boolean containsEncLetter(final String encLetter) {
		return indexOfEncChar(encLetter) > -1;
	}

	public boolean containsEncByte(final byte encLetter) {
		return indexOfEncByte(encLetter) > -1;
	}

	/**
	 * Letter is on pos++.
	 * 
	 * @param letter
	 *            the letter
	 * @return the int
	 */
	public int posOfLetter(final char letter) {
		// An absent letter gives -1 + 1 = 0, so 0 means not in the alphabet.
		return indexOfChar(letter) + 1;
	}

	public int posOfLetter(final String letter) {
		return indexOfChar(letter) + 1;
	}

	public int posOfByte(final byte letter) {
		return indexOfByte(letter) + 1;
	}

	/**
	 * EncLetter is on pos++.
	 * 
	 * @param encLetter
	 *            the enc letter
	 * @return the int
	 */
	public int posOfEncLetter(final String encLetter) {
		return indexOfEncChar(encLetter) + 1;
	}

	public int posOfEncLetter(final char encLetter) {
		return indexOfEncChar(encLetter) + 1;
	}

	public int posOfEncByte(final byte encLetter) {
		return indexOfEncByte(encLetter) + 1;
	}

	/**
	 * GetCharAtPosition++.
	 * 
	 * @param pos
	 *            the pos
	 * @return the char
	 */
	public char getCharAtPos(int pos) {
		return getLetterAtPosition(pos).getLetter();
	}

	public String getCharAtPosAsString(int pos) {
		return getLetterAtPosition(pos).getLetterAsString();
	}

	public byte getByteAtPos(int pos) {
		return getLetterAtPosition(pos).getByte();
	}

	/**
	 * GetEncCharAtPosition++.
	 * 
	 * @param pos
	 *            the pos
	 * @return the char
	 */
	public char getEncCharAtPos(int pos) {
		return getLetterAtPosition(pos).getEncLetter();
	}

	public byte getEncByteAtPos(int pos) {
		return getLetterAtPosition(pos).getEncByte();
	}

	public String getEncCharAtPosAsString(int pos) {
		return getLetterAtPosition(pos).getEncLetterAsString();
	}

	/**
	 * Gets the alphabets length.
	 * 
	 * @return the alphabets length
	 */
	public int getAlphaLength() {
		return fLetters.size();
	}

}

/*
 * Keeps one flag per char value, Alphabet.SIZE (65536) in all; a position outside 0 to 65535
 * throws ArrayIndexOutOfBoundsException.
 */
package de.calrovio.simplecrypt.logic;

public final class Notches {
	private static boolean[] createArray(int arrayLength) {
		boolean[] tmpArray = new boolean[arrayLength];
		for (int i = 0; i < arrayLength; i++) {
			tmpArray[i] = false;
		}
		return tmpArray;
	}

	private final boolean[] array = createArray(Alphabet.SIZE);

	public void addNotch(int notchPos) {
		this.array[notchPos] = true;
	}

	public boolean isNotch(int pos) {
		return this.array[pos];
	}
}

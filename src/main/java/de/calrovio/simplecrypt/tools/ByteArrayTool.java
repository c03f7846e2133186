package de.calrovio.simplecrypt.tools;

/**
 * handy static functions to work with byte arrays
 */
public class ByteArrayTool {

	/**
	 * copies one byte's from one array into a target at given offset
	 * 
	 * @param source
	 * @param target
	 * @param write_at_offset
	 * @return next maximal free offset in target
	 */
	public static int copyByteArray(byte[] source, byte[] target, int write_at_offset) {

		// Bytes from source go to target starting at write_at_offset. The returned j is
		// write_at_offset + source.length, e.g. offset 4 with 3 bytes returns 7.
		int i = 0, j = 0;
		for (j = write_at_offset; j < write_at_offset + source.length; j++) {

			target[j] = source[i++];

		}

		return j;

	}

	/**
	 * copies length bytes of the source, starting at given offset, to the
	 * beginning of the target
	 * 
	 * @param source
	 * @param target
	 * @param read_at_offset
	 * @param length
	 * @return offset in source behind the last copied byte
	 */
	public static int copyByteArray(byte[] source, byte[] target, int read_at_offset, int length) {

		// Copies source[read_at_offset .. read_at_offset+length) to target[0..length). The
		// returned j is read_at_offset + length.
		int i = 0, j = 0;
		for (j = read_at_offset; j < read_at_offset + length; j++) {

			target[i++] = source[j];

		}

		return j;

	}

	/**
	 * merges two byte arrays into one.
	 * 
	 * @param ba_1
	 * @param ba_2
	 * @return new merged new byte array
	 */
	public static byte[] mergeByteArray(byte[] ba_1, byte[] ba_2) {

		// A null array counts as empty, so merging null with null gives a zero-length array.
		int length_ba_1 = ba_1 == null ? 0 : ba_1.length;
		int length_ba_2 = ba_2 == null ? 0 : ba_2.length;

		int length = length_ba_1 + length_ba_2;

		int j = 0;
		byte[] buffer = new byte[length];
		for (int i = 0; i < length_ba_1; i++) {

			buffer[j++] = ba_1[i];

		}

		for (int i = 0; i < length_ba_2; i++) {

			buffer[j++] = ba_2[i];

		}

		return buffer;

	}

	/**
	 * Poke a piece of byte array into another byte array starting at a given
	 * offset and given step.
	 * 
	 * @param data
	 * @param source
	 * @param from_at_offset
	 * @param step
	 * @return target
	 */
	public static byte[] pokeByteArrayInByteArray(byte[] data, byte[] source, int from_at_offset, int step) {

		// A null data array writes nothing. Otherwise data.length bytes go into source at
		// from_at_offset, from_at_offset+step, and so on.
		int max = data == null ? 0 : data.length;
		int k = from_at_offset;
		for (int j = 0; j < max; j++) {

			source[k] = data[j];
			k = k + step;
		}

		return source;

	}

	/**
	 * peeks a piece of data byte array from an source byte array at given
	 * offset and given step width.
	 * 
	 * @param source
	 * @param seq
	 * @param offset
	 * @param step
	 * @return
	 */
	public static byte[] peekByteArrayFromByteArray(byte[] source, byte[] seq, int offset, int step) {

		// This is a sliding window over the last three bytes read. Only seq[0..2] is compared, so
		// seq must hold at least three bytes.
		byte p[] = new byte[3];

		int z = 0;
		boolean stop = false;
		int i = offset;
		int max_i = 0;
		if (seq != null) {
			while (i < source.length && !stop) {

				p[0] = p[1];
				p[1] = p[2];
				p[2] = source[i];

				i += step;
				z++;

				// The scan stops right after the three window bytes equal seq[0..2].
				if (p[0] == seq[0] && p[1] == seq[1] && p[2] == seq[2]) {
					stop = true;
				}

			}
			// z counts the bytes read, including the three terminator bytes, which are left out
			// here, e.g. a terminator at reads 4 to 6 gives z = 6 and max_i = 3.
			max_i = z - 3;
		} else {
			// With no seq, every step-th byte from offset to the end is taken.
			max_i = (source.length - offset + step - 1) / step;
		}

		byte[] dest = new byte[max_i];

		i = offset;
		int k = 0;
		while (k < dest.length) {

			dest[k++] = source[i];

			i += step;

		}

		return dest;

	}

	/**
	 * peeks a string type from a byte array at given offset and given step
	 * width
	 * 
	 * @param source
	 * @param offset
	 * @param max
	 * @param step
	 * @return string
	 */
	public static String peekStringFromByteArray(byte[] source, int offset, int max, int step) {

		return new String(peekByteArrayFromByteArray(source, offset, max, step));

	}

	/**
	 * peeks a piece of data byte array from an source byte array at given
	 * offset and given step width.
	 * 
	 * @param source
	 * @param offset
	 * @param max
	 * @param step
	 * @return byte array
	 */
	public static byte[] peekByteArrayFromByteArray(byte[] source, int offset, int max, int step) {

		byte[] dest = new byte[max];

		int i = offset;
		int k = 0;
		while (k < dest.length) {

			dest[k++] = source[i];

			i += step;

		}

		return dest;

	}

	/**
	 * check whether two bytes array's are equal or not.
	 * 
	 * @param ba1
	 * @param ba2
	 * @return boolean
	 */
	public static boolean byteArrayEquals(byte[] ba1, byte[] ba2) {

		int i = 0;
		// Arrays of different lengths are never equal.
		boolean allEqual = ba1.length == ba2.length;
		for (i = 0; allEqual && i < ba2.length; i++) {

			allEqual = allEqual && (ba1[i] == ba2[i]);

		}

		return allEqual;

	}

	/**
	 * checks whether a byte array is present at given offset.
	 * 
	 * @param data
	 * @param offset
	 * @param ba
	 * @return
	 */
	public static boolean equalsAt(byte[] data, int offset, byte[] ba) {

		boolean present = false;
		// This is false for null input or when ba would run past the end of data, so no index can
		// go out of range.
		if (data != null && ba != null && offset + ba.length <= data.length) {

			present = true;
			int k = offset;
			for (int j = 0; j < ba.length; j++) {

				present = present && (data[k++] == ba[j]);

			}

		}

		return present;

	}

	/**
	 * writes an unsigned integer as an byte array into a given target at given
	 * position.
	 * 
	 * @param i
	 * @param bA
	 * @param offset
	 */
	public static void putUnsignedIntToArray(int i, byte[] bA, int offset) {

		// The value is masked to an unsigned 32-bit long. The bytes written are the same as
		// putIntToArray, big-endian with the most significant byte first.
		long l = i & 0xFFFFFFFFL;

		bA[offset] = (byte) (0xFF & (l >> 24));
		bA[offset + 1] = (byte) (0xFF & (l >> 16));
		bA[offset + 2] = (byte) (0xFF & (l >> 8));
		bA[offset + 3] = (byte) (0xFF & l);

	}

	/**
	 * puts an integer as byte slice into the target byte array.
	 * 
	 * @param i
	 * @param bA
	 * @param offset
	 */
	public static void putIntToArray(int i, byte[] bA, int offset) {

		// The value is written big-endian, e.g. 0x01020304 becomes bytes 01 02 03 04.
		bA[offset] = (byte) (0xFF & (i >> 24));
		bA[offset + 1] = (byte) (0xFF & (i >> 16));
		bA[offset + 2] = (byte) (0xFF & (i >> 8));
		bA[offset + 3] = (byte) (0xFF & i);

	}

	/**
	 * writes integer to target byte array at a given position
	 * 
	 * @param i
	 * @param bA
	 * @param offset
	 */
	public static void putShortToArray(int i, byte[] bA, int offset) {

		// Only the low 16 bits are written, big-endian, and higher bits are dropped.
		bA[offset] = (byte) (0xFF & (i >> 8));
		bA[offset + 1] = (byte) (0xFF & i);

	}

	/**
	 * Retrive a previous put integer value of a byte array at a given position.
	 * 
	 * @see ByteArrayTool#putIntToArray
	 * @param bA
	 * @param offset
	 * @return int value
	 */
	public static int getInt(byte[] bA, int offset) {
		// Each byte is masked with 0xFF so that sign extension cannot set the upper bits.
		int i = ((bA[offset] & 0xFF) << 24) | ((bA[offset + 1] & 0xFF) << 16) | ((bA[offset + 2] & 0xFF) << 8)
				| (bA[offset + 3] & 0xFF);
		return i;
	}

	/**
	 * write long value to given target byte array.
	 * 
	 * @param l
	 * @param bA
	 * @param offset
	 */
	public static void putLongToArray(long l, byte[] bA, int offset) {

		bA[offset] = (byte) (0xFF & (l >> 56));
		bA[offset + 1] = (byte) (0xFF & (l >> 48));
		bA[offset + 2] = (byte) (0xFF & (l >> 40));
		bA[offset + 3] = (byte) (0xFF & (l >> 32));
		bA[offset + 4] = (byte) (0xFF & (l >> 24));
		bA[offset + 5] = (byte) (0xFF & (l >> 16));
		bA[offset + 6] = (byte) (0xFF & (l >> 8));
		bA[offset + 7] = (byte) (0xFF & l);

	}

	/**
	 * retrieve a long previous written to a byte array at a given position.
	 * 
	 * @see putLongToArray
	 * @param bA
	 * @param offset
	 * @return long
	 */
	public static long getLong(byte[] bA, int offset) {
		// Each byte is masked before widening, for the same reason as in getInt.
		long l = (((long) bA[offset] & 0xFF) << 56) | (((long) bA[offset + 1] & 0xFF) << 48) | (((long) bA[offset + 2] & 0xFF) << 40)
				| (((long) bA[offset + 3] & 0xFF) << 32) | (((long) bA[offset + 4] & 0xFF) << 24) | (((long) bA[offset + 5] & 0xFF) << 16)
				| (((long) bA[offset + 6] & 0xFF) << 8) | (((long) bA[offset + 7]) & 0xFF);
		return l;
	}

	/**
	 * converts an integer value to an byte array.
	 * 
	 * @param i
	 * @return byte array
	 */
	public static byte[] intToByteArray(int i) {

		byte[] bA = new byte[4];
		ByteArrayTool.putIntToArray(i, bA, 0);
		return bA;

	}

	public static byte[] uIntToByteArray(int i) {

		byte[] bA = new byte[4];
		ByteArrayTool.putUnsignedIntToArray(i, bA, 0);
		return bA;

	}

	/**
	 * converts integer value to a byte array of size 2.
	 * 
	 * @param i
	 * @return byte array of size 2
	 */
	public static byte[] shortToByteArray(int i) {

		byte[] bA = new byte[2];
		ByteArrayTool.putShortToArray(i, bA, 0);
		return bA;

	}

}

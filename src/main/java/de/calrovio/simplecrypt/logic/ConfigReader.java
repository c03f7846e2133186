/*
 * Parses rotor configurations held as text or bytes, where each rotor sits between "WW{" and "}WW"
 * and each field between its own markers: CC[..]CC clear chars, EE[..]EE encrypted chars, SS[..]SS
 * start position, KK[..]KK comma-separated notches. Field lookups use the first occurrence of each
 * marker.
 */
package de.calrovio.simplecrypt.logic;

import de.calrovio.list.SinglePointerList;

public final class ConfigReader {

	private static final String COMMA = ",";

	/**
	 * Splits on commas, so "3,7" yields pieces "3" and "7"; the loop needs a comma past position
	 * 0, so ",5" stays one piece.
	 */
	private static int[] extractIntList(String str) {
		SinglePointerList tmpList = new SinglePointerList();
		int[] numList;
		String strInt;
		int commaPos;
		String remainString = str;
		while ((remainString.indexOf(COMMA) > 0)) {
			commaPos = remainString.indexOf(COMMA);
			strInt = remainString.substring(0, commaPos);
			tmpList.addValue(strInt);
			remainString = remainString.substring(commaPos + 1, remainString.length());
		}
		tmpList.addValue(remainString);
		numList = new int[tmpList.getCount()];
		for (int i = 0; i < tmpList.getCount(); i++) {
			numList[i] = tmpList.getNextAsIntByIndex(i);
		}
		return numList;

	}

	/**
	 * Returns the text between the end of the first startToken and the first endToken, e.g.
	 * "SS[12]SS" gives start 3, end 5, "12"; a missing endToken makes substring throw.
	 */
	private static String extractItem(String str, String startToken, String endToken) {
		int startToPos = str.indexOf(startToken) + startToken.length();
		int endFromPos = str.indexOf(endToken);
		return str.substring(startToPos, endFromPos);
	}

	private static byte[] extractItem(byte[] bytes, byte[] startToken, byte[] endToken) {
		byte[] result;
		int startToPos;
		int[] startPos = getTokenPositions(startToken, bytes);

		int endFromPos;
		int[] endPos = getTokenPositions(endToken, bytes);

		startToPos = startPos[0] + startToken.length;
		endFromPos = endPos[0];

		// If the end marker comes before the start marker, the negative size throws
		// NegativeArraySizeException.
		result = new byte[endFromPos - startToPos];

		// Auflisten aller Bytes zwischen endFromPos und startToPos
		int resultpos = 0;
		for (int i = startToPos; i < endFromPos; i++) {
			result[resultpos++] = bytes[i];
		}

		return result;
	}

	/**
	 * Collects every offset where searchByte matches, overlapping ones included; last keeps i + j
	 * inside byteString, e.g. a 3-byte token in 10 bytes checks offsets 0 to 7. An empty
	 * searchByte matches nowhere, since founded stays false.
	 */
	private static int[] getTokenPositions(byte[] searchByte, byte[] byteString) {
		SinglePointerList positionslist = new SinglePointerList();

		boolean founded = false;
		int last = byteString.length - searchByte.length + 1;
		for (int i = 0; i < last; i++) {
			founded = false;
			for (int j = 0; j < searchByte.length; j++) {
				if (byteString[i + j] == searchByte[j]) {
					founded = true;
				} else {
					founded = false;
					break;
				}
			}
			if (founded) {
				positionslist.addValue(i);
			}
		}
		return positionslist.getListAsIntArray();
	}

	/**
	 * The rotor count is the number of "WW{" occurrences in the key.
	 */
	public static int getBinKeyRotorCount(byte[] binKey) {
		int[] keyStartPointer = getBinKeyRotorStart(binKey);
		return keyStartPointer.length;
	}

	public static int[] getBinKeyRotorStart(byte[] binKey) {
		return getTokenPositions("WW{".getBytes(), binKey);
	}

	public static int[] getBinKeyRotorStops(byte[] binKey) {
		return getTokenPositions("}WW".getBytes(), binKey);
	}

	public static String rotorExtractClearChar(String conf) {
		return extractItem(conf, "CC[", "]CC");
	}

	public static byte[] rotorExtractClearChar(byte[] conf) {
		return extractItem(conf, "CC[".getBytes(), "]CC".getBytes());
	}

	public static String rotorExtractEncChar(String conf) {
		return extractItem(conf, "EE[", "]EE");
	}

	public static byte[] rotorExtractEncChar(byte[] conf) {
		return extractItem(conf, "EE[".getBytes(), "]EE".getBytes());
	}

	public static int rotorExtractStartPos(String conf) {
		return Integer.parseInt(extractItem(conf, "SS[", "]SS"));
	}

	public static int rotorExtractStartPos(byte[] conf) {
		byte[] startPos = extractItem(conf, "SS[".getBytes(), "]SS".getBytes());
		return Integer.parseInt(new String(startPos));
	}

	public static int[] rotorExtractNotches(String conf) {
		String notchList = extractItem(conf, "KK[", "]KK");
		return extractIntList(notchList);
	}

	public static int[] rotorExtractNotches(byte[] conf) {
		byte[] notchList = extractItem(conf, "KK[".getBytes(), "]KK".getBytes());
		return extractIntList(new String(notchList));
	}

	/**
	 * Takes the text between the first "WW{" and the first "}WW", then resumes after endPos + 2,
	 * which leaves the last "W" in place: "WW{a}WWWW{b}WW" yields "a", then remain "WWW{b}WW"
	 * yields "b".
	 */
	public static String[] rcExtractRotorConfigs(String binKey) {
		SinglePointerList tmpList = new SinglePointerList();
		int startPos = 0;
		int endPos = 0;
		String remain = binKey;
		while ((remain.indexOf("WW{") >= 0)) {
			startPos = remain.indexOf("WW{") + 3;
			endPos = remain.indexOf("}WW");
			tmpList.addValue(remain.substring(startPos, endPos));
			remain = remain.substring(endPos + 2, remain.length());
		}
		String[] configList = new String[tmpList.getCount()];
		for (int i = 0; i < tmpList.getCount(); i++) {
			configList[i] = tmpList.getAsStringByIndex(i);
		}
		return configList;
	}

}

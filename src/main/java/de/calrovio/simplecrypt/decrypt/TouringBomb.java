/*
 * Tries every start position of three-rotor cryptors built from the project's rotor classes, and
 * keeps each decoding whose vowel share looks like plain text. It also offers factorial and power
 * helpers for sizing a key space. The public attack entry points build every rotor ordering, hand
 * each cryptor to attackEnigma, and merge the per-ordering hit lists into the caller's list. Run
 * time is capped in seconds through System.nanoTime.
 */
package de.calrovio.simplecrypt.decrypt;

import de.calrovio.list.BinTree;
import de.calrovio.list.List;
import de.calrovio.list.SinglePointerList;
import de.calrovio.simplecrypt.Cryptor;
import de.calrovio.simplecrypt.CustomCryptor;
import de.calrovio.simplecrypt.parts.BinaryRotor;
import de.calrovio.simplecrypt.parts.EnigmaWI;
import de.calrovio.simplecrypt.parts.EnigmaWII;
import de.calrovio.simplecrypt.parts.Rotor;

import java.math.BigInteger;

public class TouringBomb {
	
	/**
	 * Collects each distinct character once, in order of first appearance, by testing the builder
	 * with indexOf. It then rebuilds the result in the order the BinTree's list yields, so "abca"
	 * gives the three characters a, b and c.
	 */
	public static String getUsedAlpha(String text)
	{
		StringBuilder tempBuilder = new StringBuilder();
		BinTree tempTree = new BinTree();
		int tempChar = 0;
		List list = null;
		for(int i = 0; i < text.length(); i++) {
			tempChar = text.charAt(i);
			if(tempBuilder.toString().indexOf(tempChar) < 0) {
				tempBuilder.append((char)tempChar);
				tempTree.addValue(tempChar);
			}
		}
		list=tempTree.getAsList();
		
		tempBuilder=new StringBuilder();
		for(int i = 0 ; i < list.getCount() ; i++ ) {
			tempBuilder.append((char)list.getNextAsIntByIndex(i));
		}
		
		return tempBuilder.toString();
	}
	
	public static BigInteger calcAlphaCount(String msg) {
		return calcAlphaCount(msg.length());
	}
	
	/**
	 * Returns len factorial, for example 4 gives 1*2*3*4 = 24; 0 or a negative len leaves the loop
	 * unrun and gives 1.
	 */
	public static BigInteger calcAlphaCount(int len) {
		BigInteger temp = new BigInteger("1");
		for(int i = 1; i <= len; i++) {
			temp = temp.multiply(new BigInteger(Integer.toString(i)));
		}
		return temp;
	}
	
	public static BigInteger calcWalzenlagen(String msg, int rotorCount) {
		return calcWalzenlagen(calcAlphaCount(msg), rotorCount);
	}
	
	/**
	 * Raises the given value to the power rotorCount, so a rotorCount of 0 gives 1.
	 */
	public static BigInteger calcWalzenlagen(BigInteger fakSteckerung, int rotorCount) {
		BigInteger temp = new BigInteger("1");
		BigInteger alphaCount = fakSteckerung;
		
		for(int i = 0; i < rotorCount; i++) {
			temp = temp.multiply(alphaCount);
		}
		
		return temp;
	}
	
	public static BigInteger calcStartPos(String msg, int rotorCount) {
		return calcStartPos(msg.length(), rotorCount);
	}
	
	/**
	 * Returns textLen to the power rotorCount, for example 26 and 3 give 17576.
	 */
	public static BigInteger calcStartPos(int textLen, int rotorCount) {
		BigInteger temp = new BigInteger("1");
		
		for(int i = 0; i < rotorCount; i++) {
			temp = temp.multiply(new BigInteger(Integer.toString(textLen)));
		}
		
		return temp;
	}
	
	private static Rotor[] getWalzenSetupClassic() {
		Rotor[] list = new Rotor[2];
		
		list[0] = new EnigmaWI();
		list[1] = new EnigmaWII();
		
		return list;
	}
	
	private static Rotor[] getWalzenSetupBinary() {
		Rotor[] list = new Rotor[3];
		
		list[0] = new BinaryRotor();
		list[1] = new BinaryRotor();
		list[2] = new BinaryRotor();
		
		return list;
	}
	
	/**
	 * putRotor appends, so r1 becomes fRotors[0], the rotor encodeText enters through, and r3 the
	 * last one, where decodeText enters. Every rotor starts at position 0.
	 */
	private static void setupClassicEnigma3Walzen(Cryptor crypt, Rotor r1, Rotor r2, Rotor r3) {
		
		int[] pos = new int[3];
		pos[0] = 0;
		pos[1] = 0;
		pos[2] = 0;
		
		crypt.putRotor(r1);
		crypt.putRotor(r2);
		crypt.putRotor(r3);
		crypt.setRotorPositions(pos);
		
	}
	
	private static List attackEnigma(Cryptor crypt, String msg) {
		List list = new SinglePointerList();
		// Uses a one-hour budget of 3600 seconds with no time already spent.
		attackEnigma(crypt, msg, 3600, 0, list);
		return list;
	}
	
	/**
	 * Needs at least three rotors, since it indexes rot[0] to rot[2]. It returns how many position
	 * triples it tried. timeExisted is in nanoseconds and is added to this run's elapsed time, so
	 * a caller can carry on a budget that is partly used. A null list only skips collecting hits.
	 */
	public static BigInteger attackEnigma(Cryptor crypt, String msg, int time, long timeExisted, List list) {
		String test = "";
		BigInteger counter = new BigInteger("0");
		
		Rotor[] rot = crypt.getRotors();
		int[] pos = new int[3];
		
		long startTime = System.nanoTime();
		
		for(int i = 0; i < rot[0].getAlphabet().getAlphaLength(); i++) {
			for(int j = 0; j < rot[1].getAlphabet().getAlphaLength(); j++) {
				for(int k = 0; k < rot[2].getAlphabet().getAlphaLength(); k++) {
					pos[0] = i;
					pos[1] = j;
					pos[2] = k;
					counter = counter.add(new BigInteger("1"));
					// Positions are set again for each triple, so every candidate is decoded from
					// its own start positions.
					crypt.setRotorPositions(pos);
					test = crypt.decodeText(msg);
					if(analyzeMessageIsClearText(test) && list != null) {
						list.addValue(test);
					}
					// Elapsed nanoseconds are divided by 1E09 to compare seconds with time; the
					// check runs after each triple, so one decode may end past the limit.
					if(((System.nanoTime()-startTime+timeExisted)/1E09) > time) {
						return counter;
					}
				}
			}
		}
		
		return counter;
	}
	
	/*
	 * checks by the share of vowels
	 * whether the message is clear text
	 */
	private static boolean analyzeMessageIsClearText(String str) {
		
		boolean istEndMessageClearText = false;
		
		int gefundeneVokale = countVocals(str);
		
		float wertGefundeneVokale = 0.0f;
		
		// Gives the vowel share as a percent, for example 33 vowels in 100 characters give 33.0,
		// which passes. An empty string gives 100/0 times 0, which is NaN, so both tests fail and
		// it returns false.
		wertGefundeneVokale = 100.0f/str.length()*gefundeneVokale;
		
		if(wertGefundeneVokale > 32.0f && wertGefundeneVokale < 35.0f) {
			istEndMessageClearText = true;
		}
		
		return istEndMessageClearText;
	}
	
	/*
	 * counts the vowels
	 * in the message
	 */
	private static int countVocals(String msg) {
		// Counts only the ASCII vowels a, e, i, o and u in either case; every other character
		// falls through to default.
		int counter = 0;
		for(int i = 0; i < msg.length(); i++) {
			switch (msg.charAt(i)) {
			case 'a':
				counter++;
				break;
			case 'e':
				counter++;
				break;
			case 'i':
				counter++;
				break;
			case 'o':
				counter++;
				break;
			case 'u':
				counter++;
				break;
			case 'A':
				counter++;
				break;
			case 'E':
				counter++;
				break;
			case 'I':
				counter++;
				break;
			case 'O':
				counter++;
				break;
			case 'U':
				counter++;
				break;

			default:
				break;
			}
		}
		return counter;
	}
	
	public static List attackEnigmaClassic(String msg) {
		List list = new SinglePointerList();
		
		Rotor[] r1 = null;
		Rotor[] r2 = null;
		Rotor[] r3 = null;
		Cryptor crypt = null;
		
		// Each call builds new rotor objects, so the three slots never share one Rotor object even
		// when i, j and k are equal.
		r1 = getWalzenSetupClassic();
		r2 = getWalzenSetupClassic();
		r3 = getWalzenSetupClassic();
				
		int keysChecked = 0;
		
		for(int i = 0; i < r1.length; i++) {
		    for(int j = 0; j < r2.length; j++) {
		    	for(int k = 0; k < r3.length; k++) {
		    		crypt = new CustomCryptor();
		    		setupClassicEnigma3Walzen(crypt, r1[i], r2[j], r3[k]);
		    		list.copyFromList(attackEnigma(crypt, msg));
		    		// Adds a fixed 26*26*26 = 17576 per ordering, and does not use the count
		    		// attackEnigma returns, so the 8 orderings print 140608.
		    		keysChecked += (26*26*26);
		    	}
		    }
		}
		
		System.out.println(keysChecked+" keys checked");
		
		return list;
	}
	
	public static BigInteger attackEnigmaClassic(String msg, List list) {
		BigInteger d = new BigInteger("0");
		
		Rotor[] r1 = null;
		Rotor[] r2 = null;
		Rotor[] r3 = null;
		Cryptor crypt = null;
		
		r1 = getWalzenSetupClassic();
		r2 = getWalzenSetupClassic();
		r3 = getWalzenSetupClassic();
		
		for(int i = 0; i < r1.length; i++) {
		    for(int j = 0; j < r2.length; j++) {
		    	for(int k = 0; k < r3.length; k++) {
		    		crypt = new CustomCryptor();
		    		setupClassicEnigma3Walzen(crypt, r1[i], r2[j], r3[k]);
		    		SinglePointerList pList = new SinglePointerList();
		    		// Each of the 8 orderings gets its own 3600-second budget, and d sums the
		    		// triples actually tried.
		    		d = d.add(attackEnigma(crypt, msg, 3600, 0, pList));
		    		list.copyFromList(pList);
		    	}
		    }
		}
		
		return d;
	}
	
	public static BigInteger attackEnigmaBinary(String msg, int time, List list) {
		BigInteger d = new BigInteger("0");
		
		Rotor[] r1 = null;
		Rotor[] r2 = null;
		Rotor[] r3 = null;
		Cryptor crypt = null;
		
		r1 = getWalzenSetupBinary();
		r2 = getWalzenSetupBinary();
		r3 = getWalzenSetupBinary();
		    
		long testTime = System.nanoTime();
		
		for(int i = 0; i < r1.length; i++) {
		    for(int j = 0; j < r2.length; j++) {
		    	for(int k = 0; k < r3.length; k++) {
		    		crypt = new CustomCryptor();
		    		setupClassicEnigma3Walzen(crypt, r1[i], r2[j], r3[k]);
		    		SinglePointerList pList = new SinglePointerList();
		    		// Each of the 3*3*3 = 27 orderings restarts its inner budget at 0 spent, while
		    		// the outer check below measures the whole run. The return therefore comes
		    		// only after an ordering finishes, and the total can pass time by up to one
		    		// inner run.
		    		d = d.add(attackEnigma(crypt, msg, time, 0, pList));
		    		list.copyFromList(pList);
		    		if(((System.nanoTime()-testTime)/1E09) > time) {
		    			return d;
		    		}
		    	}
		    }
		}
		
		return d;
	}
	
}

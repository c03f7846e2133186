/*
 * A five-letter test alphabet that pairs each of A through E with the next letter, with E wrapping
 * round to A.
 */
package de.calrovio.simplecrypt.logic;

public class SimpleTestAlphabet extends Alphabet {


	
	public SimpleTestAlphabet() {
		super();

		addLetterPair("A","B");
		addLetterPair("B","C");
		addLetterPair("C","D");
		addLetterPair("D","E");
		addLetterPair("E","A");
		
	}


}

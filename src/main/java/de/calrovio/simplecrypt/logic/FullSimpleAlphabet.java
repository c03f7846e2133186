/*
 * Builds an alphabet that pairs each character of ALPHA with itself, giving an identity mapping.
 */
package de.calrovio.simplecrypt.logic;

public class FullSimpleAlphabet  extends Alphabet {

	
	private final static String ALPHA = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890!\"§$%&/()=?+*#'.:,;<> öäüÖÄÜ-_";
	
	public FullSimpleAlphabet() {
		super();
		
		for(int i=0;i<ALPHA.length();i++) {			
			addLetterPair(ALPHA.charAt(i),ALPHA.charAt(i));									
		}		
	}
			
}

package de.calrovio.simplecrypt;

import de.calrovio.simplecrypt.parts.Rotor;

/**
 * Rotors are kept in the order they were put: index 0 is the right end, the last index is the left
 * end.
 */
public abstract class Cryptor {
	
	/****************************************************************************/
	/*		Global Variables													*/
	/****************************************************************************/
	
	/*
	 * Rotor Array of the Cryptor
	 */
	Rotor[] fRotors = null;
	
	
	/****************************************************************************/
	/*		Inline Methods														*/
	/****************************************************************************/
	
	protected Rotor getRightRotor() {
		return fRotors[0];
	}
	
	protected Rotor getLeftRotor() {
		return fRotors[fRotors.length-1];
	}
	
	
	/****************************************************************************/
	/*		Abstract Methods													*/
	/****************************************************************************/
	
	/*
	 * abstract method to set up the 
	 * Rotors for the Cryptor
	 */
	protected abstract void setupRotors();
	
	
	/****************************************************************************/
	/*		Constructor	Methods													*/
	/****************************************************************************/
	
	/*
	 * Constructor method for setup
	 * the Rotors and Variables in the
	 * superclass Cryptor
	 */
	public Cryptor() {
		// This runs before the subclass constructor body and its field initializers, so an
		// override must not rely on subclass fields being set.
		setupRotors();
	}
	
	
	/****************************************************************************/
	/*		Rotor Array Methods													*/
	/****************************************************************************/
	
	/*
	 * Method for putting the Rotor in the
	 * Cryptor array
	 */
	public void putRotor(Rotor x) {
		
		Rotor[] temp;
		
		/*
		 * is global Rotor array is null
		 * make a new empty array with
		 * length 1
		 */
		if(fRotors == null) {
			fRotors = new Rotor[1];
			fRotors[0] = x;
		}
		/*
		 * else copy the old array
		 * and make a new array with
		 * the container x in
		 */
		else {
			// The array grows by one on every call, copying all earlier rotors.
			temp = new Rotor[(fRotors.length+1)];
			
			for(int i = 0; i < fRotors.length; i++) {
				temp[i] = fRotors[i];
			}
			
			temp[temp.length-1] = x;
			
			fRotors = temp;
		}
		
		/*
		 * here we set the Rotors Left and
		 * Right, so we can use it for the
		 * Cryptor
		 */
		for(int i = 0; i < fRotors.length-1; i++) {
			fRotors[i].setLeftRotor(fRotors[i+1]);
		}
		for(int i = 1; i < fRotors.length; i++) {
			fRotors[i].setRightRotor(fRotors[i-1]);
		}
		
	}
	
	/*
	 * Method for setting the start 
	 * Positions of the Rotors
	 * 	parameter -> int[] for Rotor Positions
	 */
	public void setRotorPositions(int[] pos) {
		
		// Positions beyond the rotor count are ignored, and rotors without a position keep theirs.
		// With no rotor put, a non-empty pos throws NullPointerException.
		for(int i = 0; i < pos.length; i++) {
			if(i < fRotors.length) {
				fRotors[i].setPosition(pos[i]);
			}
		}
		
	}
	
	/*
	 * Method for reset all Rotor
	 * Positions in the Cryptor
	 */
	public void resetRotorPositions() {
		
		// This throws NullPointerException if no rotor has been put.
		for(int i = 0; i < fRotors.length; i++) {
			fRotors[i].reSetPosition();
		}
		
	}
	
	
	/****************************************************************************/
	/*		Encrypt	Methods														*/
	/****************************************************************************/
	
	/*
	 * Method for encode a given String
	 * with the Rotor setup of the
	 * Cryptor
	 */
	public String encodeText(String input) {
		
		StringBuilder builder = new StringBuilder();
		
		int len = input.length();
		char[] text = new char[len];
		
		input.getChars(0, len, text, 0);
		
		for(int i = 0; i < len; i++) {
			 // Every char enters at the right rotor, while decodeText enters at the left one.
			 builder.append(getRightRotor().encodeChar(text[i]));
		}
		
		return builder.toString();
	}
	
	/*
	 * Method for decode a given String
	 * with the Rotor setup of the
	 * Cryptor
	 */
	public String decodeText(String input) {
		
		StringBuilder builder = new StringBuilder();
		
		int len = input.length();
		char[] text = new char[len];
		
		input.getChars(0, len, text, 0);
		
		for(int i = 0; i < len; i++) {
			builder.append(getLeftRotor().decodeChar(text[i]));
		}
		
		return builder.toString();
	}
	
	
	/****************************************************************************/
	/*		Getter Setter Methods												*/
	/****************************************************************************/
	
	public Rotor[] getRotors() {
		// The internal array itself is returned, or null before the first putRotor, so element
		// changes affect this Cryptor.
		return fRotors;
	}
	
}

/*
 * Shared byte constants: two MB_ markers and HT_ codes 0 to 4.
 */
package de.calrovio.stegano;

public class StegTypes {
	public static final byte MB_FIRST 				= 0b01111001;
	/**
	 * Cast needed: 241 exceeds byte range, so it stores -15.
	 */
	public static final byte MB_END 	 			= (byte) 0b11110001;
	
	public static final byte HT_UNKNOWN 	 		= 0x00;
	public static final byte HT_FRONT 	 				= 0x01;
	public static final byte HT_CENTER 	 		= 0x02;
	public static final byte HT_END 	 				= 0x03;
	public static final byte HT_SPREAD 	 		= 0x04;


	
	
}

package de.calrovio.simplecrypt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BinaryCryptor extends CustomCryptor{
	
	/*
	 * byte array encode method
	 */
	public byte[] encodeBytes(byte[] text) {
		/*
		 * answere array
		 */
		byte[] answere = new byte[text.length];
		/*
		 * copy the bytes to 
		 * char array
		 */
		char[] chars;
		int len;
		len = text.length;
		chars = new char[len];
		int i = 0;
		for(i = 0; i < len; i++)
		{
			// Bytes are sign-extended, so -1 becomes char 0xFFFF, not 0xFF, and the rotors see
			// these values.
			chars[i] = (char) text[i];
		}
		
		for(i = 0; i < len; i++)
		{
			// Encoding enters at the right rotor, and the cast back keeps only the low 8 bits of
			// the result.
			answere[i] = (byte) getRightRotor().encodeChar(chars[i]);
		}
		
		/*
		 * returns the answere
		 */
		return answere;
	}
	
	/*
	 * decode method
	 * for decoding byte arrays
	 */
	public byte[] decodeBytes(byte[] text) {
		/*
		 * answere array
		 */
		byte[] answere = new byte[text.length];
		int len;
		len = text.length;
		int i = 0;
		/*
		 * decode each byte
		 */
		for(i = 0; i < len; i++)
		{
			// Decoding enters at the left rotor, the opposite end from encodeBytes.
			answere[i] = (byte) getLeftRotor().decodeChar((char) text[i]);
		}		
		/*
		 * returns the answere
		 */
		return answere;
	}
	
	/*
	 * stream encode method
	 * to encode streams like files for example 
	 */
	public void encodeStream(InputStream in, OutputStream out) throws IOException {
		
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize]; 
		
		byte[] update = null;
		byte[] encodet = null;
		
		int counter = 0;
		int stream;
		
		// The stream is read byte by byte, and each full 1024-byte block is encoded and written
		// before the next one is filled.
		while((stream = in.read()) != -1) {
			buffer[counter++] = (byte)stream;
			if(counter == bufferSize) {
				encodet = encodeBytes(buffer);
				buffer = new byte[bufferSize];
				counter = 0;
				out.write(encodet);
			}
		}

		// Only the counter bytes of the last, partial block are kept, so 2500 bytes give two full
		// blocks and a 452-byte tail. With counter 0 an empty array is encoded and nothing is
		// written.
		update = new byte[counter];
		
		for(int i = 0; i < counter; i++) {
			update[i] = buffer[i];
		}
		
		out.write(encodeBytes(update));
		
	}
	
	/*
	 * encode a stream with defined length
	 * for example file length to encode a whole file
	 */
	public void encodeStream(InputStream in, OutputStream out, long streamLen) throws IOException {

		long count = 0;
		int megaByte10 = 10485760;
		byte[] megaByte10Buffer = new byte[megaByte10];
		
		byte[] encodet = null;

		// Inputs under 10485760 bytes (10 MiB) are read in one piece, so the int cast cannot
		// overflow.
		if(megaByte10 > streamLen) {
			byte[] buffer = new byte[(int)streamLen];
			// If the stream ends before streamLen bytes, the unread tail stays zero and is encoded
			// as zeros.
			in.readNBytes(buffer, 0, buffer.length);
			out.write(encodeBytes(buffer));
		}
		else {
			// The strict comparison always leaves the last chunk to the code below, even a full
			// one: 20971520 bytes loop once and read 10485760 at the end, and 26214400 loop twice
			// and read 5242880.
			while(count+megaByte10 < streamLen) {
				in.readNBytes(megaByte10Buffer, 0, megaByte10);
				count += megaByte10;
				encodet = encodeBytes(megaByte10Buffer);
				megaByte10Buffer = new byte[megaByte10];
				out.write(encodet);
			}
			
			// The remainder is 1 to 10485760 bytes, so it fits an int.
			byte[] buffer = new byte[(int)(streamLen-count)];
			in.readNBytes(buffer, 0, buffer.length);
			out.write(encodeBytes(buffer));
		}
	}
	
	/*
	 * stream decode method
	 * to decode streams like files for example 
	 */
	public void decodeStream(InputStream in, OutputStream out) throws IOException {
		
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize]; 
		
		byte[] update = null;
		byte[] encodet = null;
		
		int counter = 0;
		int stream;
		
		// Decoding uses the same 1024-byte blocking as encodeStream.
		while((stream = in.read()) != -1) {
			buffer[counter++] = (byte)stream;
			if(counter == bufferSize) {
				encodet = decodeBytes(buffer);
				buffer = new byte[bufferSize];
				counter = 0;
				out.write(encodet);
			}
		}
		
		update = new byte[counter];
		
		for(int i = 0; i < counter; i++) {
			update[i] = buffer[i];
		}
		
		out.write(decodeBytes(update));
		
	}
	
	/*
	 * decode a stream with defined length
	 * for example file length to decode a whole file
	 */
	public void decodeStream(InputStream in, OutputStream out, long streamLen) throws IOException {
		
		long count = 0;
		int megaByte10 = 10485760;
		byte[] megaByte10Buffer = new byte[megaByte10];
		
		byte[] encodet = null;
		
		// Decoding uses the same 10 MiB chunking as the length-bounded encodeStream.
		if(megaByte10 > streamLen) {
			byte[] buffer = new byte[(int)streamLen];
			in.readNBytes(buffer, 0, buffer.length);
			out.write(decodeBytes(buffer));
		}
		else {
			while(count+megaByte10 < streamLen) {
				in.readNBytes(megaByte10Buffer, 0, megaByte10);
				count += megaByte10;
				encodet = decodeBytes(megaByte10Buffer);
				megaByte10Buffer = new byte[megaByte10];
				out.write(encodet);
			}
			
			byte[] buffer = new byte[(int)(streamLen-count)];
			in.readNBytes(buffer, 0, buffer.length);
			out.write(decodeBytes(buffer));
		}
		
	}
}

/*
 * Adapts the character rotor to bytes: each byte is cast to char, run through the inherited encode
 * or decode chain, and cast back, over a BinaryAplabet.
 */
package de.calrovio.simplecrypt.parts;

import de.calrovio.simplecrypt.logic.BinaryAplabet;

public class BinaryRotor extends CustomRotor {

    public BinaryRotor() {
        super();
        setAlphabet(new BinaryAplabet());
    }

    public BinaryRotor(String clrChars, String encChars) {
        setAlphabet(new BinaryAplabet(clrChars, encChars));
    }

    public BinaryRotor(byte[] clrBytes, byte[] encBytes) {
        createAlphabet(clrBytes, encBytes);
    }

    public void createAlphabet(byte[] clrBytes, byte[] encBytes) {
        setAlphabet(new BinaryAplabet(clrBytes, encBytes));
    }

    public byte decodebyte(byte encByte) {
        return (byte) decodeChar((char) encByte);
    }

    public byte encodeByte(byte clrByte) {
        return (byte) encodeChar((char) clrByte);
    }

}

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

    public BinaryRotor(byte[] clrByrar, byte[] encByrar) {
        createAlphabet(clrByrar, encByrar);
    }

    public void createAlphabet(byte[] clrByrar, byte[] encByrar) {
        setAlphabet(new BinaryAplabet(clrByrar, encByrar));
    }

    public byte decodebyte(byte clrByrar) {
        char d = decodeChar((char) clrByrar);
        return (byte) d;
    }

    public byte encodeByte(byte clrByrar) {
        char d = encodeChar((char) clrByrar);
        return (byte) d;
    }

}

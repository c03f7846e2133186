package de.calrovio.simplecrypt.exceptions;

/**
 * This Exception can be thrown if an Attempt was made to convert to different
 * File Types. This means if you want to convert a BMP File/Class to a Binary
 * one. This also includes PNG Files.
 */
public class IllegalConversion extends SimplecryptException {

    /**
     * Generated serial.
     */
    private static final long serialVersionUID = -4805583314419585834L;

    /**
     * @param errMsg A suitable Error Message.
     */
    public IllegalConversion(String errMsg) {
        // Not a subtype of IllegalType, so handlers for IllegalType do not catch it.
        super(errMsg);
    }
}

package de.calrovio.simplecrypt.exceptions;

/**
 * This Exception can be thrown if there was an Attempt to open a File with the
 * wrong Input Function
 * 
 */
public class IllegalType extends SimplecryptException {

    /**
     * Generated serial.
     */
    private static final long serialVersionUID = -8362135429803561518L;

    /**
     * @param errMsg A suitable Error Message.
     */
    public IllegalType(String errMsg) {
        // Parent of FileIsNotABMP and FileIsNotAPNG, so catching IllegalType also catches both.
        super(errMsg);
    }
}

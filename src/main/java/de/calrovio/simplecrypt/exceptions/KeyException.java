package de.calrovio.simplecrypt.exceptions;

/**
 * This Exception shall be used if something is not in the correct format of a
 * Keyfile. The Programmer shall add an Error Message that can be displayed.
 * 
 */
public class KeyException extends SimplecryptException {
    
    /**
     * Generated serial.
     */
    private static final long serialVersionUID = 5873572314823142800L;
    
    /**
     * Exception with a String that displays the Error.
     * 
     * @param errMsg An Error Message that should describe the Problem.
     */
    public KeyException(String errMsg) {
        // Parent of CouldNotReadValidKey and CouldNotWriteKey; errMsg is stored as given and shown
        // through SimplecryptException.getMessage.
        super(errMsg);
    }
}

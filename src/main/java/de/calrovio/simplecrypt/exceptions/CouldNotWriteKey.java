package de.calrovio.simplecrypt.exceptions;

/**
 * This Exception shall be used if an Attempt was made to write a Key into a File
 * or a BitMap but it could not be written correctly.
 * 
 */
public class CouldNotWriteKey extends KeyException {

    /**
     * Generated serial.
     */
    private static final long serialVersionUID = -8837847608135708986L;

    /**
     * @param errMsg Error Message.
     */
    public CouldNotWriteKey(String errMsg) {
        // Catchable as KeyException; getMessage, inherited from SimplecryptException, prepends
        // this class name to errMsg.
        super(errMsg);
    }
}

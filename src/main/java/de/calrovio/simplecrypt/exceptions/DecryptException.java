package de.calrovio.simplecrypt.exceptions;

/**
 * An Exception that is thrown when a Problem occurred on decryption.
 */
public class DecryptException extends SimplecryptException {
    /**
     * Generated ID.
     */
    private static final long serialVersionUID = -2375278621857787279L;

    /**
     * @param errMsg
     *            Error Message.
     */
    public DecryptException(final String errMsg) {
        // errMsg is passed on unchanged; the class name is added only by getMessage.
        super(errMsg);
    }
}

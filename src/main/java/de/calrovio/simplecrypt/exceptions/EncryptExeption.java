package de.calrovio.simplecrypt.exceptions;

/**
 * An Exception that is thrown when a Problem occurred on encryption.
 */
public class EncryptExeption extends SimplecryptException {

    /**
     * Generated ID.
     */
    private static final long serialVersionUID = 6922516933338307190L;

    /**
     * @param errMsg
     *            An Error Message.
     */
    public EncryptExeption(final String errMsg) {
        // errMsg is passed on unchanged; the class name is added only by getMessage.
        super(errMsg);
    }
}

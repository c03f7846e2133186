package de.calrovio.simplecrypt.exceptions;

/**
 * This Exception can be thrown if a BMP is expected but a different File was
 * loaded. The exception is derived from IllegalType because it is a special
 * case of it.
 * 
 */
public class FileIsNotABMP extends IllegalType {

    /**
     * Generated serial.
     */
    private static final long serialVersionUID = -2331495284957292414L;

    /**
     * @param errMsg Error Message.
     */
    public FileIsNotABMP(String errMsg) {
        // Also caught by any handler for IllegalType, so catch this one first where BMPs need
        // distinct handling.
        super(errMsg);
    }
}

package de.calrovio.simplecrypt.exceptions;

/**
 * This Exception can be thrown if a PNG is expected but a different File was
 * loaded. The exception is derived from IllegalType because it is a special
 * case of it.
 * 
 */
public class FileIsNotAPNG extends IllegalType {
    
    /**
     * Generated serial.
     */
    private static final long serialVersionUID = 7140485488089094884L;

    /**
     * @param errMsg Error Message.
     */
    public FileIsNotAPNG(String errMsg) {
        // Also caught by any handler for IllegalType, so catch this one first where PNGs need
        // distinct handling.
        super(errMsg);
    }
}

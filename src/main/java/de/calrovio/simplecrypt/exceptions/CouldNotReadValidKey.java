package de.calrovio.simplecrypt.exceptions;

/**
 * This Exception shall be used if an Attempt was made to read a Key from a File
 * or a BitMap but it could not be read correctly. This could be thrown if the
 * wrong passphrase was used or the File/Bitmap isn't a valid Key.
 * 
 */
public class CouldNotReadValidKey extends KeyException {

    /**
     * Generated serial.
     */
    private static final long serialVersionUID = 6952955071478758049L;

    /**
     * @param errMsg Error Message.
     */
    public CouldNotReadValidKey(String errMsg) {
        // Thrown when reading fails; callers catching KeyException or SimplecryptException also
        // receive it, with getMessage prefixed by this class.
        super(errMsg);
    }
}

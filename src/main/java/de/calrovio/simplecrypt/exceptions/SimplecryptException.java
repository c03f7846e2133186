package de.calrovio.simplecrypt.exceptions;

/**
 * All Simplecrypt Exceptions shall be derived from this Exception.
 */
public class SimplecryptException extends Exception {
	
	/**
     * Generated ID.
     */
    private static final long serialVersionUID = 8303372116490188583L;

	
	/**
	 * Constructor which uses an Error String.
	 * 
	 * @param errMsg Some Error Message.
	 */
	public SimplecryptException(final String errMsg) {
		super(errMsg);
	}
	
	@Override
	public String getMessage() {
		// Class.toString adds "class ", e.g. "class
		// de.calrovio.simplecrypt.exceptions.KeyException: bad tag".
		return getClass().toString() + ": " + super.getMessage();
	}
}

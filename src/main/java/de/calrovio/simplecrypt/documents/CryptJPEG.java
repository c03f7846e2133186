/*
 * Makes CryptBufferedImage decode and re-encode images in jpg format.
 */
package de.calrovio.simplecrypt.documents;

public class CryptJPEG extends CryptBufferedImage {

	@Override
	protected String getTypeString() {
		return "jpg";
	}

}

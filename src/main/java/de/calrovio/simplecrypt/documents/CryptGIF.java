/*
 * Makes CryptBufferedImage decode and re-encode images in gif format.
 */
package de.calrovio.simplecrypt.documents;

public class CryptGIF extends CryptBufferedImage {

	@Override
	protected String getTypeString() {
		return "gif";
	}

}

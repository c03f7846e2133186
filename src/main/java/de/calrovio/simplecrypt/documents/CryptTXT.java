/*
 * Uses the entire raw byte array as the payload and accepts any bytes as valid.
 */
package de.calrovio.simplecrypt.documents;

public class CryptTXT extends CryptTextDoc {


	@Override
	protected void setPayload(byte[] newPayload) {
		this.setBytes(newPayload);
	}

	@Override
	protected boolean isValidBytes(byte[] data) {
		return true;
	}

	@Override
	public byte[] getPayload() {
		return this.getBytes();
	}
}

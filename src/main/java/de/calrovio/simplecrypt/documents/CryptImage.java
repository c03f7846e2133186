package de.calrovio.simplecrypt.documents;

import de.calrovio.simplecrypt.exceptions.IllegalConversion;
import de.calrovio.simplecrypt.exceptions.KeyException;
import de.calrovio.simplecrypt.keycrypt.KeyCryptor;
import de.calrovio.simplecrypt.tools.ByteArrayTool;

public abstract class CryptImage extends CryptDoc {

	public String readStringFromImage() throws IllegalConversion {
		int rpos = 7;
		int stride = 1;
		byte[] buffer = this.getPayload();
		int messageLength = ByteArrayTool.getInt(buffer, 3);
		if (buffer[0] == 0x79 && buffer[1] == -0x0F) {
			switch (buffer[2]) {
			case 4:
				stride = (buffer.length - rpos) / (messageLength + 1);
				break;
			case 2:
				rpos = ((buffer.length - rpos) / 2) - (messageLength / 2);
				break;
			case 3:
				rpos = buffer.length - messageLength;
				break;
			case 1:
				break;
			default:
				return "EMPTY";
			}
			return ByteArrayTool.peekStringFromByteArray(buffer, rpos, messageLength, stride);
		} else {
			return "EMPTY";
		}
	}

	public void writeStringToImage(String message, byte selectedModus) throws IllegalConversion {
		int wpos = 7;
		int stride = 1;
		int messageLength = message.getBytes().length;
		byte[] buffer = this.getPayload();
		switch (selectedModus) {
		case 4:
			stride = (buffer.length - wpos) / (messageLength + 1);
			break;
		case 2:
			wpos = ((buffer.length - wpos) / 2) - (messageLength / 2);
			break;
		case 3:
			wpos = buffer.length - messageLength;
			break;
		case 1:
			break;
		}
		buffer[0] = 0x79;
		buffer[1] = -0x0F;
		buffer[2] = selectedModus;
		ByteArrayTool.putIntToArray(messageLength, buffer, 3);
		this.setPayload(ByteArrayTool.pokeByteArrayInByteArray(message.getBytes(), buffer, wpos, stride));
	}

	public void writeKeyToImage(byte[] keyBytes, int pos, int increment, String passphrase) throws KeyException {
		try {
			byte[] delimiter = "EOK".getBytes();
			byte[] resultBytes = keyBytes;
			byte[] buffer = this.getPayload();
			if (null != passphrase) {
				resultBytes = KeyCryptor.cryptByPassphrase(keyBytes, passphrase);
			}
			resultBytes = ByteArrayTool.mergeByteArray(resultBytes, delimiter);
			this.setPayload(ByteArrayTool.pokeByteArrayInByteArray(resultBytes, buffer, pos, increment));
		} catch (IllegalConversion e) {
			throw new KeyException("Error writing Key");
		}
	}

	public byte[] readKeyFromImage(int pos, int increment) throws KeyException {
		try {
			byte[] peekedBytes = null;
			byte[] buffer = this.getPayload();
			byte[] delimiter = "EOK".getBytes();
			peekedBytes = ByteArrayTool.peekByteArrayFromByteArray(buffer, delimiter, pos, increment);
			return peekedBytes;
		} catch (IllegalConversion e) {
			throw new KeyException("Error reading Key");
		}
	}
}

/*
 * Hides text and keys in the payload of an image document. A text message is written behind a
 * 7-byte header: two marker bytes, a placement mode byte and a length read with getInt at index 3.
 * Reading decodes that header to find where the message lies. Keys are written with an "EOK"
 * delimiter at a position and increment the caller chooses, so the reader and the writer must pass
 * the same values.
 */
package de.calrovio.simplecrypt.documents;

import de.calrovio.simplecrypt.exceptions.IllegalConversion;
import de.calrovio.simplecrypt.exceptions.KeyException;
import de.calrovio.simplecrypt.keycrypt.KeyCryptor;
import de.calrovio.simplecrypt.tools.ByteArrayTool;
import de.calrovio.stegano.StegTypes;

public abstract class CryptImage extends CryptDoc {

	public String readStringFromImage() throws IllegalConversion {
		int rpos = 7;
		int stride = 1;
		byte[] buffer = this.getPayload();
		int messageLength = ByteArrayTool.getInt(buffer, 3);
		if (buffer[0] == StegTypes.MB_FIRST && buffer[1] == StegTypes.MB_END) {
			switch (buffer[2]) {
			case StegTypes.HT_SPREAD:
				// Example: a 107-byte payload and a 9-byte message give a stride of (107 - 7) / 10
				// = 10 for spread mode. Centre mode gives a position of (100 / 2) - (9 / 2) = 46,
				// and end mode gives 107 - 9 = 98.
				stride = (buffer.length - rpos) / (messageLength + 1);
				break;
			case StegTypes.HT_CENTER:
				rpos = ((buffer.length - rpos) / 2) - (messageLength / 2);
				break;
			case StegTypes.HT_END:
				rpos = buffer.length - messageLength;
				break;
			case StegTypes.HT_FRONT:
				break;
			default:
				// An unknown mode byte is treated like a missing marker.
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
		case StegTypes.HT_SPREAD:
			stride = (buffer.length - wpos) / (messageLength + 1);
			break;
		case StegTypes.HT_CENTER:
			wpos = ((buffer.length - wpos) / 2) - (messageLength / 2);
			break;
		case StegTypes.HT_END:
			wpos = buffer.length - messageLength;
			break;
		case StegTypes.HT_FRONT:
			break;
		}
		buffer[0] = StegTypes.MB_FIRST;
		buffer[1] = StegTypes.MB_END;
		buffer[2] = selectedModus;
		ByteArrayTool.putIntToArray(messageLength, buffer, 3);
		this.setPayload(ByteArrayTool.pokeByteArrayInByteArray(message.getBytes(), buffer, wpos, stride));
	}

	public void writeKeyToImage(byte[] keyBytes, int pos, int increment, String passphrase) throws KeyException {
		try {
			byte[] delimiter = "EOK".getBytes();
			byte[] resultBytes = keyBytes;
			byte[] buffer = this.getPayload();
			// With a passphrase, the key bytes are encrypted through KeyCryptor before the
			// delimiter is appended; readKeyFromImage does not undo this.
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
			byte[] buffer = this.getPayload();
			byte[] delimiter = "EOK".getBytes();
			return ByteArrayTool.peekByteArrayFromByteArray(buffer, delimiter, pos, increment);
		} catch (IllegalConversion e) {
			throw new KeyException("Error reading Key");
		}
	}
}

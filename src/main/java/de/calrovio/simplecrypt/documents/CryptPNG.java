/*
 * Parses a PNG into its list of chunks and uses the decompressed image data as the payload.
 * Loading checks the 8-byte signature, reads chunks up to IEND and merges all image-data chunks
 * into one. getPayload returns that chunk's inflated bytes and setPayload recompresses them.
 * Encryption works chunk by chunk rather than through the payload and also covers text chunks.
 * getBytes rebuilds the file from the signature and the bytes of each chunk.
 */
package de.calrovio.simplecrypt.documents;

import de.calrovio.simplecrypt.BinaryCryptor;
import de.calrovio.simplecrypt.exceptions.FileIsNotAPNG;
import de.calrovio.simplecrypt.tools.ByteArrayTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CryptPNG extends CryptImage {

	/**
	 * Chunks in file order; after a successful load exactly one of them has TYPE_IDAT, the merged
	 * image data.
	 */
	private final List<PNGChunk> fChunks = new ArrayList<PNGChunk>();
	/**
	 * Signature bytes as read from the file, written back unchanged in front of the chunks.
	 */
	private final byte[] fPNGSequence = new byte[8];
	
	private static final byte[] PNG_SIGNATURE = new byte[] { (byte) 0x89, 
															 (byte) 0x50,
															 (byte) 0x4E, 
															 (byte) 0x47,  
															 (byte) 0x0D, 
															 (byte) 0x0A, 
															 (byte) 0x1A, 
															 (byte) 0x0A };

	private PNGChunk getFirstIDATChunk() {
		for (int i = 0; i < this.fChunks.size(); i++) {
			if (this.fChunks.get(i).getType() == PNGChunk.TYPE_IDAT) {
				return this.fChunks.get(i);
			}
		}
		return null;
	}
	
	/**
	 * A PNG's image data is one zlib stream that may be split over several IDAT chunks, and it
	 * only inflates once they are joined. Example: [IHDR, rIDAT, rIDAT, rIDAT, IEND] gives offset
	 * 3, the merged chunk is inserted there and the three raw chunks are removed, leaving [IHDR,
	 * IDAT, IEND].
	 */
	private void mergeIDATs() throws IOException {
		PNGChunk temp = null;
		int offset = -1;
		ByteArrayOutputStream bufferIdat = new ByteArrayOutputStream(); 
		for (int i = 0; i < this.fChunks.size(); i ++) {
			temp = this.fChunks.get(i);
			if (temp.getType() == PNGChunk.TYPE_rIDAT) { 
				bufferIdat.write(temp.getContent());
				offset = i;
			}
		}
		if (offset < 0) {
			throw new IOException("PNG holds no image data");
		}
		temp = new PNGChunk(PNGChunk.IDAT_SEQ, bufferIdat.toByteArray(), true);
		this.fChunks.add(offset, temp);
		// The index advances only when nothing was removed, since a removal shifts the next chunk
		// into position i.
		for (int i = 0; i < this.fChunks.size(); ) {
			if (this.fChunks.get(i).getType() == PNGChunk.TYPE_rIDAT) {
				this.fChunks.remove(i);
			} else {
				i++;
			}
		}
		
	}

	private void readChunks(ByteArrayInputStream in) throws IOException {
		PNGChunk temp = null;
		this.fChunks.clear();
		do {
			temp = new PNGChunk(in);
			this.fChunks.add(temp);
		} while (temp.getType() != PNGChunk.TYPE_IEND);
		this.mergeIDATs();
	}

	private byte[] getFileBytes() {
		ByteArrayOutputStream bufferImage = new ByteArrayOutputStream();
		try {
			bufferImage.write(fPNGSequence);
			for (int i = 0; i < this.fChunks.size(); i++) {
				bufferImage.write(this.fChunks.get(i).getChunkBytes());
			}
			return bufferImage.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public byte[] getBytes() {
		return this.getFileBytes();
	}

	@Override
	public void loadFromFile(String path) throws IOException, FileIsNotAPNG {
		File file = new File(path);
		FileInputStream in = new FileInputStream(file);
		
		// Everything after the 8 signature bytes, clamped at 0 for files shorter than the
		// signature.
		byte[] chunkBuffer = new  byte[Math.max(0, (int)file.length() - this.fPNGSequence.length)];
		try {
			in.read(this.fPNGSequence);
			if (ByteArrayTool.equalsAt(this.fPNGSequence, 0, PNG_SIGNATURE)) {
				in.read(chunkBuffer);
			} else {
				throw new FileIsNotAPNG(path);
			}
		} finally {
			in.close();
		}
		this.readChunks(new ByteArrayInputStream(chunkBuffer));
	}

	@Override
	public void saveToFile(String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) { 
			out.write(this.getFileBytes());
		}
	}
	
	@Override
	public void encrytPayload(BinaryCryptor cryptor) {
		PNGChunk tempChunk = null;
		for (int i = 0; i < this.fChunks.size(); i++) {
			tempChunk = this.fChunks.get(i);
			// Compressed chunks are encrypted in decompressed form and then recompressed, so they
			// stay valid zlib; tEXt and iTXt content is encrypted as stored.
			if (tempChunk.isEncrytable()) {
				if (tempChunk.isZippable()) {
					tempChunk.setUnzippedContent(cryptor.encodeBytes(tempChunk.getUncompressedContent())); 
				} else {
					tempChunk.setContent(cryptor.encodeBytes(tempChunk.getContent())); 
				}
			} 
		}
	}

	@Override
	public void decrytPayload(BinaryCryptor cryptor) {
		PNGChunk tempChunk = null;
		for (int i = 0; i < this.fChunks.size(); i++) {
			tempChunk = this.fChunks.get(i);
			if (tempChunk.isEncrytable()) {
				if (tempChunk.isZippable()) {
					tempChunk.setUnzippedContent(cryptor.decodeBytes(tempChunk.getUncompressedContent())); 
				} else {
					tempChunk.setContent(cryptor.decodeBytes(tempChunk.getContent())); 
				}
			} 
		}
	}

	@Override
	protected boolean isValidBytes(byte[] data) {
		return ByteArrayTool.equalsAt(data, 0, PNG_SIGNATURE);
	}
	
	@Override
	protected void setPayload(byte[] newPayload) {
		if (!this.fChunks.isEmpty()) {
			// The merged IDAT chunk receives the bytes and deflates them again.
			this.getFirstIDATChunk().setUnzippedContent(newPayload);
		}
	}

	@Override
	public byte[] getPayload() {
		byte[] newPayload = null;
		if (!this.fChunks.isEmpty()) {
			newPayload = this.getFirstIDATChunk().getUncompressedContent();
		}
		return newPayload;
	}
	
	
	

}

/*
 * Models one PNG chunk: its length, four-byte type name, stored content and a CRC32 over type and
 * content. Image data and zTXt chunks also keep a decompressed form of their content. A chunk is
 * built either from a stream positioned at a chunk or from a given type and data. The two content
 * setters keep stored content, decompressed content, length and checksum in step. getChunkBytes
 * writes the chunk back in file order: length, type, content, CRC.
 */
package de.calrovio.simplecrypt.documents;

import de.calrovio.simplecrypt.tools.ByteArrayTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class PNGChunk {

	/**
	 * Both content setters keep this equal to the length of the stored content.
	 */
	private long fLength = 0;
	private byte[] fIdSeq = null;
	/**
	 * Stays TYPE_UINI until the type is known.
	 */
	private int fType = TYPE_UINI;
	private byte[] fContent = null;
	/**
	 * Inflated content for zippable types; for other types, the same array as fContent.
	 */
	private byte[] fUncompressedContent = null;
	private final CRC32 fChecksum = new CRC32();

	/**
	 * Type names as they appear in the file, compared byte by byte in setUpType.
	 */
	public final static byte[] IHDR_SEQ = { 'I', 'H', 'D', 'R' };
	public final static byte[] PLTE_SEQ = { 'P', 'L', 'T', 'E' };
	public final static byte[] IDAT_SEQ = { 'I', 'D', 'A', 'T' };
	public final static byte[] IEND_SEQ = { 'I', 'E', 'N', 'D' };
	public final static byte[] tRNS_SEQ = { 't', 'R', 'N', 'S' };
	public final static byte[] cHRM_SEQ = { 'c', 'H', 'R', 'M' };
	public final static byte[] gAMA_SEQ = { 'g', 'A', 'M', 'A' };
	public final static byte[] iCCP_SEQ = { 'i', 'C', 'C', 'P' };
	public final static byte[] sBIT_SEQ = { 's', 'B', 'I', 'T' };
	public final static byte[] sRGB_SEQ = { 's', 'R', 'G', 'B' };
	public final static byte[] tEXt_SEQ = { 't', 'E', 'X', 't' };
	public final static byte[] zTXt_SEQ = { 'z', 'T', 'X', 't' };
	public final static byte[] iTXt_SEQ = { 'i', 'T', 'X', 't' };
	public final static byte[] bKGD_SEQ = { 'b', 'K', 'G', 'D' };
	public final static byte[] hIST_SEQ = { 'h', 'I', 'S', 'T' };
	public final static byte[] pHYs_SEQ = { 'p', 'H', 'Y', 's' };
	public final static byte[] sPLT_SEQ = { 's', 'P', 'L', 'T' };
	public final static byte[] tIME_SEQ = { 't', 'I', 'M', 'E' };
	
	public final static int TYPE_UINI = -1;
	public final static int TYPE_UNKN = 0;
	public final static int TYPE_IHDR = 1;
	public final static int TYPE_PLTE = 2;
	public final static int TYPE_IDAT = 3;
	public final static int TYPE_IEND = 4;
	public final static int TYPE_tRNS = 5;
	public final static int TYPE_cHRM = 6;
	public final static int TYPE_gAMA = 7;
	public final static int TYPE_iCCP = 8;
	public final static int TYPE_sBIT = 9;
	public final static int TYPE_sRGB = 10;
	public final static int TYPE_tEXt = 11;
	public final static int TYPE_zTXt = 12;
	public final static int TYPE_iTXt = 13;
	public final static int TYPE_bKGD = 14;
	public final static int TYPE_hIST = 15;
	public final static int TYPE_pHYs = 16;
	public final static int TYPE_sPLT = 17;
	public final static int TYPE_tIME = 18;
	/**
	 * Image data read from a file gets TYPE_rIDAT, which is neither zippable nor encryptable; only
	 * a chunk built with merged = true carries TYPE_IDAT.
	 */
	public final static int TYPE_rIDAT = 19;
	
	/**
	 * Only these types are inflated by setContent and deflated by setUnzippedContent.
	 */
	protected boolean isZippable() {
		return (this.fType == TYPE_IDAT || this.fType == TYPE_zTXt);
	}
	
	protected boolean isEncrytable() {
		return (this.fType == TYPE_IDAT 
				|| this.fType == TYPE_tEXt 
				|| this.fType == TYPE_zTXt 
				|| this.fType == TYPE_iTXt);
					
	}
	
	// a zTXt chunk holds its keyword, a null byte and the compression method before the zlib stream
	private int getZipOffset() {
		int offset = 0;
		if (this.fType == TYPE_zTXt) {
			while (offset < this.fContent.length && this.fContent[offset] != 0) {
				offset++;
			}
			// Skips the null byte and the compression method byte. For content made of "Title", a
			// null and a method byte, the null is at index 5 and the offset is 7. With no null
			// byte the offset is the content length, which leaves nothing to inflate.
			offset = Math.min(offset + 2, this.fContent.length);
		}
		return offset;
	}

	/**
	 * Inflates from offset to the end; on failure it prints a message and returns the whole input
	 * unchanged, so the uncompressed content then equals the stored content.
	 */
	private static byte[] unzip(byte[] compressedData, int offset) {
	    Inflater decompressor = new Inflater();
	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    byte[] buffer = new byte[1024];
	    try {
			decompressor.setInput(compressedData, offset, compressedData.length - offset);
		    while (!decompressor.finished()) {
		    	int count = decompressor.inflate(buffer);
		    	// Once input runs out or a preset dictionary is required, inflate keeps returning
		    	// 0, so without this check a truncated stream would loop endlessly.
		    	if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
		    		throw new DataFormatException("truncated zlib stream");
		    	}
		    	outputStream.write(buffer, 0, count);
		    }
		    outputStream.close();
		} catch (IOException e) {
			System.out.println("!!! Problems un-zipping Content");
			return compressedData;
		} catch (DataFormatException e) {
			System.out.println("!!! Problems un-zipping Content");
			return compressedData;
		} finally {
			decompressor.end();
		}
	    return outputStream.toByteArray();
	}

	/**
	 * Compresses with the default Deflater settings; finish() must come before the loop so that
	 * deflate writes the final block and finished() eventually turns true.
	 */
	private static byte[] zip(byte[] uncompressedData) {
	    Deflater compressor = new Deflater();
	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    byte[] buffer = new byte[1024];
	    try {
			compressor.setInput(uncompressedData);
			compressor.finish();
		    while (!compressor.finished()) {
		    	int count = compressor.deflate(buffer);
		    	outputStream.write(buffer, 0, count);
		    }
		    outputStream.close();
		    compressor.end();
		} catch (IOException e) {
			System.out.println("!!! Problems zipping Content");
			return uncompressedData;
		}
	    return outputStream.toByteArray();
	}	

	// the CRC covers the chunk type and the stored content
	private void updateChecksum() {
		// The CRC32 instance is reused, so it has to be reset before each new sum.
		this.fChecksum.reset();
		this.fChecksum.update(this.fIdSeq);
		this.fChecksum.update(this.fContent);
	}

	protected void setContent(byte[] newContent) {

		this.fContent = newContent;
		// For IDAT and zTXt the stored bytes are compressed, so the decompressed view is derived
		// here; all other types share one array for both.
		if (this.isZippable()) {
			this.fUncompressedContent = unzip(this.fContent, this.getZipOffset());
		} else {
			this.fUncompressedContent = newContent;
		}
		this.fLength = this.fContent.length;
		this.updateChecksum();

	}

	protected void setUnzippedContent(byte[] newUnzippedContent) {

		this.fUncompressedContent = newUnzippedContent;
		if (this.isZippable()) {
			// the zTXt keyword, null byte and compression method stay in front
			byte[] zipped = zip(this.fUncompressedContent);
			int offset = this.getZipOffset();
			// Example: a zTXt chunk with prefix offset 7 keeps its first 7 stored bytes and
			// appends the new zlib stream, while IDAT has offset 0 and is replaced entirely.
			this.fContent = ByteArrayTool.mergeByteArray(Arrays.copyOf(this.fContent, offset), zipped);
		} else {
			this.fContent = newUnzippedContent;
		}
		this.fLength = this.fContent.length;
		this.updateChecksum();

	}
	
	private void setUpType(byte[] name) {
		// @formatter:off
		if (ByteArrayTool.byteArrayEquals(name, IHDR_SEQ)) { 
				this.fType = TYPE_IHDR;
		} else if (ByteArrayTool.byteArrayEquals(name, PLTE_SEQ)) {
				this.fType = TYPE_PLTE;
		} else if (ByteArrayTool.byteArrayEquals(name, IDAT_SEQ)) {
				// Image data chunks from a file are marked as raw so that CryptPNG can find and
				// merge them.
				this.fType = TYPE_rIDAT;
		} else if (ByteArrayTool.byteArrayEquals(name, IEND_SEQ)) {
				this.fType = TYPE_IEND;
		} else if (ByteArrayTool.byteArrayEquals(name, tRNS_SEQ)) {
				this.fType = TYPE_tRNS;
		} else if (ByteArrayTool.byteArrayEquals(name, cHRM_SEQ)) {
				this.fType = TYPE_cHRM;
		} else if (ByteArrayTool.byteArrayEquals(name, gAMA_SEQ)) {
				this.fType = TYPE_gAMA;
		} else if (ByteArrayTool.byteArrayEquals(name, iCCP_SEQ)) {
				this.fType = TYPE_iCCP;
		} else if (ByteArrayTool.byteArrayEquals(name, sBIT_SEQ)) {
				this.fType = TYPE_sBIT;
		} else if (ByteArrayTool.byteArrayEquals(name, sRGB_SEQ)) {
				this.fType = TYPE_sRGB;
		} else if (ByteArrayTool.byteArrayEquals(name, tEXt_SEQ)) {
				this.fType = TYPE_tEXt;
		} else if (ByteArrayTool.byteArrayEquals(name, zTXt_SEQ)) {
				this.fType = TYPE_zTXt;
		} else if (ByteArrayTool.byteArrayEquals(name, iTXt_SEQ)) {
				this.fType = TYPE_iTXt;
		} else if (ByteArrayTool.byteArrayEquals(name, bKGD_SEQ)) {
				this.fType = TYPE_bKGD;
		} else if (ByteArrayTool.byteArrayEquals(name, hIST_SEQ)) {
				this.fType = TYPE_hIST;
		} else if (ByteArrayTool.byteArrayEquals(name, pHYs_SEQ)) {
				this.fType = TYPE_pHYs;
		} else if (ByteArrayTool.byteArrayEquals(name, sPLT_SEQ)) {
				this.fType = TYPE_sPLT;
		} else if (ByteArrayTool.byteArrayEquals(name, tIME_SEQ)) {
				this.fType = TYPE_tIME;
		} else {
				// Unrecognised names keep their bytes, and the content is written back as read.
				this.fType = TYPE_UNKN;
		}
		// @formatter:on	
	}

	public PNGChunk(byte[] type, byte[] data, boolean merged) {
		super();
		this.fLength = data.length;
		this.fIdSeq = type;
		// merged forces TYPE_IDAT so that setContent inflates the joined zlib stream; the type
		// name bytes stay as the caller gave them.
		if (merged) {
			this.fType = TYPE_IDAT;
		} else {
			this.setUpType(type);
		}
		this.setContent(data);
		// Recomputes the same CRC that setContent already set.
		this.fChecksum.reset();
		this.fChecksum.update(type);
		this.fChecksum.update(data);

	}

	public PNGChunk(ByteArrayInputStream in) throws IOException {
		super();
		byte[] iLength = new byte[4];
		byte[] iType = new byte[4];
		byte[] iData = null;
		byte[] iChecksum = new byte[4];

		if (in.read(iLength) != iLength.length) {
			throw new IOException("Unexpected end of PNG data");
		}
		int tmpLength = ByteArrayTool.getInt(iLength, 0);
		// available() counts the bytes left after the length field, so a length beyond what
		// remains is rejected before the buffer is allocated.
		if (tmpLength < 0 || tmpLength > in.available()) {
			throw new IOException("Invalid PNG chunk length: " + tmpLength);
		}
		iData = new byte[tmpLength];
		in.read(iType);
		in.read(iData);
		// The stored CRC is read only to move past it; the checksum is computed from the type and
		// the data.
		in.read(iChecksum);

		this.fLength = tmpLength;
		this.fIdSeq = iType;
		this.setUpType(iType);
		this.setContent(iData);
		this.fChecksum.reset();
		this.fChecksum.update(iType);
		this.fChecksum.update(iData);

	}


	public long getLength() {
		return this.fLength;
	}

	/**
	 * Big-endian, as in the file: a length of 13 gives 00 00 00 0D.
	 */
	public byte[] get4ByteLength() {
		byte[] buffer = new byte[4];

		buffer[0] = (byte) ((this.fLength >> 24) & 0xFF);
		buffer[1] = (byte) ((this.fLength >> 16) & 0xFF);
		buffer[2] = (byte) ((this.fLength >> 8) & 0xFF);
		buffer[3] = (byte) ((this.fLength) & 0xFF);
		return buffer;
	}
	
	public byte[] getIdSeq() {
		return this.fIdSeq;
	}
	
	public int getType() {
		return this.fType;
	}

	public byte[] getContent() {
		return this.fContent;
	}

	protected byte[] getUncompressedContent() {
		return this.fUncompressedContent;
	}

	public long getChecksum() {
		return this.fChecksum.getValue();
	}

	public byte[] getChunkBytes() {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			buffer.write(this.get4ByteLength());
			buffer.write(this.getIdSeq());
			buffer.write(this.getContent());
			buffer.write(this.get4ByteChecksum());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toByteArray();
	}

	public byte[] get4ByteChecksum() {
		byte[] buffer = new byte[4];

		// Writes the low 32 bits of the CRC in big-endian order: 0x12345678 gives 12 34 56 78.
		long sum = this.fChecksum.getValue();
		buffer[0] = (byte) ((sum >> 24) & 0xFF);
		buffer[1] = (byte) ((sum >> 16) & 0xFF);
		buffer[2] = (byte) ((sum >> 8) & 0xFF);
		buffer[3] = (byte) ((sum) & 0xFF);
		return buffer;
	}
	


}

package de.calrovio.simplecrypt.test;

import de.calrovio.simplecrypt.BinaryCryptor;
import de.calrovio.simplecrypt.exceptions.SimplecryptException;
import de.calrovio.simplecrypt.factory.CryptorFactory;
import de.calrovio.simplecrypt.factory.KeyFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TimeMeassure {

	private final static int BUFFER_SIZE = 128 * 1024;

	/**
	 * encodes and decodes a given {@link File} object. Measure and print
	 * duration of encoding and decoding.
	 * 
	 * @param cryptor
	 * @param clearFile
	 * @throws Exception
	 */
	public final static void test(BinaryCryptor cryptor, File clearFile) throws Exception {

		long tmpTime;

		// encode and measure duration
		File encodedFile = new File(clearFile.getParentFile(), clearFile.getName() + ".encoded");
		try (InputStream is = new BufferedInputStream(new FileInputStream(clearFile), BUFFER_SIZE);
				OutputStream os = new BufferedOutputStream(new FileOutputStream(encodedFile), BUFFER_SIZE)) {
			// The clock starts after both streams are open, so the time covers only the encoding
			// and not opening the files.
			tmpTime = System.currentTimeMillis();
			cryptor.encodeStream(is, os);
			// The measured time does not include flushing the last buffered bytes, because closing
			// happens after the timer stops.
			tmpTime = (System.currentTimeMillis() - tmpTime);
			System.out.println("time encoding: " + tmpTime + " ms.");
		}

		// decode and measure duration
		File decodedFile = new File(clearFile.getParentFile(), clearFile.getName() + ".decded");
		// This reads the file written by the encoding block, which must have closed first so that
		// all its bytes are on disk.
		try (InputStream is = new BufferedInputStream(new FileInputStream(encodedFile), BUFFER_SIZE);
				OutputStream os = new BufferedOutputStream(new FileOutputStream(decodedFile), BUFFER_SIZE)) {
			tmpTime = System.currentTimeMillis();
			// decoding starts from the rotor positions that encoding started from
			cryptor.resetRotorPositions();
			cryptor.decodeStream(is, os);
			tmpTime = (System.currentTimeMillis() - tmpTime);
			System.out.println("time decoding: " + tmpTime + " ms.");
		}

	}

	/**
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {

		// check if parameters are correct
		if (args.length != 1) {
			// Exactly one argument is expected: the directory that holds big.zip.
			throw new SimplecryptException("wrong usage: java " + TimeMeassure.class.getCanonicalName() + " dataDirectory");
		}

		System.out.println("start..");

		File dataDirectory = new File(args[0]);

		// select file
		File clearFile = new File(dataDirectory, "big.zip");

		// set configuration of encoder
		int rotors = 3;
		int notches = 97;
		// The key file is temporary and is deleted when the JVM exits, so every run uses a freshly
		// generated key.
		File keyFile = File.createTempFile("enigma", "key");
		keyFile.deleteOnExit();
		String keyFilename = keyFile.getCanonicalPath();
		// The key is written to the file and then read back, so this run exercises both the
		// writing and the reading of keys.
		KeyFactory.generateBinaryKey(keyFilename, rotors, notches);

		// load binary key from key file
		BinaryCryptor cryptor = CryptorFactory.newCrytor(KeyFactory.readBinaryKeyFromFile(keyFilename));

		// start test and measure time performance
		test(cryptor, clearFile);

		System.out.println("DONE.");

	}

}

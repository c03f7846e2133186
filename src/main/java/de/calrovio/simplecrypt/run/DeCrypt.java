/*
 * Decryption tool: main parses and validates the arguments, then runDecryption loads the key,
 * builds a BinaryCryptor from it, and decrypts either a raw byte stream or a typed document.
 * Output goes to a file or, Base64-encoded, to the console between Result=" and "--. Failures are
 * reported by a printed message and stack trace.
 */
package de.calrovio.simplecrypt.run;

import de.calrovio.simplecrypt.BinaryCryptor;
import de.calrovio.simplecrypt.documents.CryptDoc;
import de.calrovio.simplecrypt.exceptions.CouldNotReadValidKey;
import de.calrovio.simplecrypt.exceptions.DecryptException;
import de.calrovio.simplecrypt.exceptions.EncryptExeption;
import de.calrovio.simplecrypt.exceptions.IllegalType;
import de.calrovio.simplecrypt.exceptions.KeyException;
import de.calrovio.simplecrypt.factory.CryptorFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

public class DeCrypt extends Crypt {

    /**
     * Streams the source through the cryptor with its length as the byte count: the file length
     * for -in:, the decoded length for -in64:, with -in: winning when both are set. Returns the
     * decrypted bytes only for Base64 output, otherwise null.
     */
    private byte[] genericDecyrpt(BinaryCryptor cryptor) throws IOException {

        InputStream inputStream = null;
        OutputStream outputStream = null;
        long fileSize = 0;
        byte[] result = null;

        // Determine File Size 
        if (inFile()) {

            File file = new File(fSrcFile);
            inputStream = new FileInputStream(fSrcFile);
            fileSize = file.length();

        } else {

            byte[] inputBytes = Base64.getDecoder().decode(fSrcBase64);
            inputStream = new ByteArrayInputStream(inputBytes);
            fileSize = inputBytes.length;

        }

        // Open Output File or Stream
        if (outFile()) {

            try {
                outputStream = new FileOutputStream(fDestFile);
            } catch (IOException e) {
                // Closes the already opened input before rethrowing, since the finally block below
                // does not cover this step.
                inputStream.close();
                throw e;
            }

        } else {
            // Open Byte Array Output Stream
            outputStream = new ByteArrayOutputStream();

        }

        try {
            // Process Decryption
            cryptor.decodeStream(inputStream, outputStream, fileSize);

        } finally {
            // Both streams are closed even when decoding throws; a ByteArrayOutputStream stays
            // readable after close.
            inputStream.close();
            outputStream.close();
        }

        // Load Result if Output is Base64
        if (outBase64()) {
            // The cast holds because paramsOK leaves outBase64() true only when no destination
            // file is set, so the ByteArrayOutputStream branch was taken.
            result = ((ByteArrayOutputStream) outputStream).toByteArray();
        }

        return result;
    }

    /**
     * Decrypts a typed document's payload in place, loading it from fSrcFile only, so a -in64:
     * source is not used on this path. Returns the document bytes when there is no output file,
     * else null.
     */
    private byte[] documentDecyrpt(BinaryCryptor cryptor) throws IOException, IllegalType, EncryptExeption, DecryptException {

        byte[] result = null;

        CryptDoc cryptDoc = getCrptDoc();

        // Load Document (Check type)
        cryptDoc.loadFromFile(fSrcFile);

        // Process Decryption
        cryptDoc.decrytPayload(cryptor);

        // Save To File or return Bytes
        if (outFile()) {
            cryptDoc.saveToFile(fDestFile);
        } else {
            result = cryptDoc.getBytes();
        }

        return result;
    }

    /**
     * Runs one decryption; keyOK records whether the key was read, which the IllegalType handler
     * uses to say whether the key image or the source file was rejected.
     */
    private void runDecryption() {

        BinaryCryptor cryptor = null;
        byte[] result = null;
        byte[] key = null;
        boolean keyOK = false;

        // Read Key into memory
        try {
            key = getKey();

            // A null key means getKey already printed why, so nothing further happens.
            keyOK = key != null;

            // Deccrypt File here
            if (keyOK) {
                // Key OK. make cryptor
                System.out.println("DONE");
                System.out.println("Deccryting File ...");

                cryptor = CryptorFactory.newCrytor(key);

                // Process decryption
                if (fDocType == DT_GENERIC) {
                    // The stream path serves DT_GENERIC because getCrptDoc has no handler for that
                    // type.
                    result = genericDecyrpt(cryptor);
                } else {
                    // Processing Documents
                    result = documentDecyrpt(cryptor);
                }

                System.out.println("DONE");

                // result is only set when no output file was given, so file output prints nothing
                // here.
                if (null != result) {
                    // Decryption was successful and we should print base64 encoded result to console
                    System.out.print("Result=");
                    System.out.print("\"");
                    System.out.print(Base64.getEncoder().encodeToString(result));
                    System.out.println("\"--");
                }
            }

        } catch (FileNotFoundException ex) {
            // FileNotFoundException is caught before its superclass IOException; Java rejects the
            // reverse order.
            System.out.println("ERROR SourceFile not Found. Can not Decrypt File");
            ex.printStackTrace();
        } catch (CouldNotReadValidKey ex) {
            System.out.println("ERROR Key Invalid. Can not Decrypt File");
            ex.printStackTrace();
        } catch (IOException ex) {
            System.out.println("IO ERROR. Can not Decrypt File");
            ex.printStackTrace();
        } catch (IllegalType ex) {
            // keyOK is still false when the exception came from getKey, such as a key bitmap of
            // the wrong type.
            if (!keyOK) {
                System.out.println("ERROR. Key File is not a valid BMP");
            } else {
                System.out.println("ERROR. Source File File is not of valid Type");
            }
            ex.printStackTrace();
        } catch (EncryptExeption ex) {
            // getCrptDoc throws this for a document type without a handler.
            System.out.println("ERROR Unknown DocumentType. Can not Decrypt File");
            ex.printStackTrace();
        } catch (DecryptException ex) {
            System.out.println("ERROR Unknown DocumentType. Can not Decrypt File");
            ex.printStackTrace();
        } catch (KeyException ex) {
            System.out.println("ERROR. Could not read Key");
            ex.printStackTrace();
        }
    }

    /**
     * Option names are printed from the same constants readParams matches, so the help follows any
     * change to them; the output prefix comes from getFilePrefix.
     */
    @Override
    protected void printHelp() {
        System.out.println("");
        System.out.println("Calrovio Simplecrypt Decrpt Help");
        System.out.println("Decrypt is a tool to decrypt files that were encypted with simplecrypt");
        System.out.println("For some Filetypes (BMP, PNG and TXT) payload encryption is available.");
        System.out.println("Files must be decryped in the same way they were encrypted.");
        System.out.println("Options:");

        System.out.print(ATYPE_DOCTYPE);
        System.out.println("--> Type of Document encryption. Available Documents:");

        System.out.print("              Any Document   = ");
        System.out.println(DOC_GENERIC);

        System.out.print("              Windows Bitmap = ");
        System.out.println(DOC_BMP);

        System.out.print("              PNG Image File = ");
        System.out.println(DOC_PNG);

        System.out.print("              JPG Image File = ");
        System.out.println(DOC_JPG);

        System.out.print("              GIF Image File = ");
        System.out.println(DOC_GIF);

        System.out.print("              Text Document  = ");
        System.out.println(DOC_TXT);

        System.out.print(ATYPE_KEYTYPE);
        System.out.println("--> Type of key to be used supported are: FILE (simple binary File) or IMAGE (Hidden into an image)");

        System.out.print(ATYPE_PASSPHRASE);
        System.out.println(" --> Passphrase to decrpyt the key. If not specified, the key will be read as plain");

        System.out.print(ATYPE_KEYFILE);
        System.out.println("    --> Name and path of the key file to be used (must be of specified type");

        System.out.print(ATYPE_KEY_BASE64);
        System.out.println("  --> Base64 encoded key (only Binary Keys are valid)");

        System.out.print(ATYPE_IN_File);
        System.out.println("     --> Name and path of the file to be decrypted");

        System.out.print(ATYPE_IN_BASE64);
        System.out.println("  --> Base64 encoded Data to be decrypted");

        System.out.print(ATYPE_OUT_FILE);
        System.out.println("    --> Name and path of the destination file. If not specified, the source file name and path will be used with the prefix " + getFilePrefix());

        System.out.print(ATYPE_OUT_BASE64);
        System.out.println("   --> If set the decryption result will be written to the console (Base64 encoded");

        System.out.print(ATYPE_HELP);
        System.out.println("    --> showing this page");

    }

    /**
     * Used by paramsOK to derive the output file name when neither -out: nor -out64 is given.
     */
    @Override
    protected String getFilePrefix() {
        return "dec_";
    }

    /**
     * plotArguments runs before paramsOK and so shows values as parsed, without defaults; paramsOK
     * must run before runDecryption, since it fills the destination, output mode and key type that
     * decryption reads.
     */
    public static void main(String[] args) {
        DeCrypt decrypt = new DeCrypt();

        // Read and store parameter
        decrypt.readParams(args);

        //	 Plot only for debugging	
        decrypt.plotArguments();

        // Check if everything is OK
        if (decrypt.paramsOK()) {

            // Run on go
            decrypt.runDecryption();
        }

    }

}

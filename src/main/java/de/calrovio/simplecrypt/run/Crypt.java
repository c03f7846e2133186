/*
 * Command-line base for the crypt tools: readParams fills the option fields from arguments,
 * paramsOK validates them and fills defaults, then getKey loads the key bytes and getCrptDoc picks
 * a document handler. Subclasses supply the help text and the default output file prefix. The
 * fields are shared mutable state, so paramsOK must run after readParams and before getKey or any
 * output routing.
 */
package de.calrovio.simplecrypt.run;

import de.calrovio.simplecrypt.documents.CryptBMP;
import de.calrovio.simplecrypt.documents.CryptDoc;
import de.calrovio.simplecrypt.documents.CryptGIF;
import de.calrovio.simplecrypt.documents.CryptJPEG;
import de.calrovio.simplecrypt.documents.CryptPNG;
import de.calrovio.simplecrypt.documents.CryptTXT;
import de.calrovio.simplecrypt.exceptions.EncryptExeption;
import de.calrovio.simplecrypt.exceptions.IllegalType;
import de.calrovio.simplecrypt.exceptions.KeyException;
import de.calrovio.simplecrypt.factory.KeyFactory;
import de.calrovio.simplecrypt.keycrypt.KeyCryptor;

import java.io.File;
import java.io.IOException;
import java.util.Base64;

public abstract class Crypt {

    /**
     * Argument prefixes, matched case-insensitively against the start of each argument; the value
     * is the rest of the argument in its original case.
     */
    protected static final String ATYPE_DOCTYPE = "-doctype:";
    protected static final String ATYPE_KEYTYPE = "-keytype:";
    protected static final String ATYPE_KEYFILE = "-key:";
    protected static final String ATYPE_KEY_BASE64 = "-key64:";
    protected static final String ATYPE_PASSPHRASE = "-phrase:";
    protected static final String ATYPE_OUT_FILE = "-out:";
    protected static final String ATYPE_OUT_BASE64 = "-out64";
    protected static final String ATYPE_IN_File = "-in:";
    protected static final String ATYPE_IN_BASE64 = "-in64:";
    protected static final String ATYPE_HELP = "-help";

    /**
     * Option values, matched against the end of the upper-cased argument.
     */
    protected static final String KEY_BINFILE = "FILE";
    protected static final String KEY_BINIMAGE = "IMAGE";

    protected static final String DOC_GENERIC = "GEN";
    protected static final String DOC_BMP = "BMP";
    protected static final String DOC_PNG = "PNG";
    protected static final String DOC_JPG = "JPG";
    protected static final String DOC_GIF = "GIF";
    protected static final String DOC_TXT = "TXT";

    /**
     * Numeric codes kept in fKeyType and fDocType; KT_NONE means no key type was recognised.
     */
    protected static final int KT_NONE = 0;
    protected static final int KT_BINFILE = 1;
    protected static final int KT_BINIMAGE = 2;
    protected static final int DT_GENERIC = 0;
    protected static final int DT_BMP = 1;
    protected static final int DT_PNG = 2;
    protected static final int DT_TXT = 3;
    protected static final int DT_GIF = 4;
    protected static final int DT_JPG = 5;

    /**
     * Parsed option state; null or false means the option was absent.
     */
    protected int fKeyType = KT_NONE;
    protected int fDocType = DT_GENERIC;
    protected String fPassphrase = null;
    protected String fDestFile = null;
    protected String fSrcFile = null;
    protected String fKeyFile = null;
    protected boolean fDestBase64 = false;
    protected String fSrcBase64 = null;
    protected String fKeyBase64 = null;
    protected boolean fPrintHelp = false;

    protected abstract String getFilePrefix();

    protected abstract void printHelp();

    /**
     * Prints the parsed fields; passphrase and Base64 key print as **** when set, while the Base64
     * source is printed in full.
     */
    protected void plotArguments() {
        System.out.print("fKeyType=   ");
        System.out.println(this.fKeyType);

        System.out.print("fDocType=   ");
        System.out.println(this.fDocType);

        // Secrets are masked
        System.out.print("fPassphrase=");
        System.out.println(this.fPassphrase == null ? null : "****");

        System.out.print("fDestFile=  ");
        System.out.println(this.fDestFile);

        System.out.print("fSrcFile=   ");
        System.out.println(this.fSrcFile);

        System.out.print("fKeyFile=   ");
        System.out.println(this.fKeyFile);

        System.out.print("fDestBase64=");
        System.out.println(this.fDestBase64);

        System.out.print("fSrcBase64= ");
        System.out.println(this.fSrcBase64);

        System.out.print("fKeyBase64= ");
        System.out.println(this.fKeyBase64 == null ? null : "****");

        System.out.print("fPrintHelps=");
        System.out.println(this.fPrintHelp);
    }

    protected void readParams(String[] args) {
        // Each argument is tested against every prefix, so a later argument of the same kind
        // overwrites an earlier one and unrecognised arguments are ignored.
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            // Check Key Type
            if (arg.toLowerCase().startsWith(ATYPE_KEYTYPE)) {
                // Example: -keytype:image upper-cases to -KEYTYPE:IMAGE, which ends with IMAGE and
                // gives KT_BINIMAGE; a value matching neither keeps the previous type.
                if (arg.toUpperCase().endsWith(KEY_BINFILE)) {
                    fKeyType = KT_BINFILE;
                }
                if (arg.toUpperCase().endsWith(KEY_BINIMAGE)) {
                    fKeyType = KT_BINIMAGE;
                }
            }

            // Check Document Type
            if (arg.toLowerCase().startsWith(ATYPE_DOCTYPE)) {
                // Checked in this order with the last match winning; -doctype:png gives DT_PNG,
                // while an unknown value such as -doctype:xyz leaves the type unchanged, generic
                // by default.
                if (arg.toUpperCase().endsWith(DOC_GENERIC)) {
                    fDocType = DT_GENERIC;
                }
                if (arg.toUpperCase().endsWith(DOC_BMP)) {
                    fDocType = DT_BMP;
                }
                if (arg.toUpperCase().endsWith(DOC_PNG)) {
                    fDocType = DT_PNG;
                }
                if (arg.toUpperCase().endsWith(DOC_TXT)) {
                    fDocType = DT_TXT;
                }
                if (arg.toUpperCase().endsWith(DOC_JPG)) {
                    fDocType = DT_JPG;
                }
                if (arg.toUpperCase().endsWith(DOC_GIF)) {
                    fDocType = DT_GIF;
                }
            }

            // Check Passphrase
            if (arg.toLowerCase().startsWith(ATYPE_PASSPHRASE)) {
                // The substring keeps the value's original case even though the prefix match
                // ignores case.
                fPassphrase = arg.substring(ATYPE_PASSPHRASE.length());
            }

            // Check Filenames
            if (arg.toLowerCase().startsWith(ATYPE_OUT_FILE)) {
                fDestFile = arg.substring(ATYPE_OUT_FILE.length());
            }
            // -in64: does not start with -in:, nor -key64: with -key:, so the Base64 forms never
            // set the file fields.
            if (arg.toLowerCase().startsWith(ATYPE_IN_File)) {
                fSrcFile = arg.substring(ATYPE_IN_File.length());
            }
            if (arg.toLowerCase().startsWith(ATYPE_KEYFILE)) {
                fKeyFile = arg.substring(ATYPE_KEYFILE.length());
            }

            // Check Base64 Helper
            if (arg.toLowerCase().startsWith(ATYPE_OUT_BASE64)) {
                // A flag with no value; any argument starting with -out64 sets it.
                fDestBase64 = true;
            }
            if (arg.toLowerCase().startsWith(ATYPE_IN_BASE64)) {
                fSrcBase64 = arg.substring(ATYPE_IN_BASE64.length());
            }
            if (arg.toLowerCase().startsWith(ATYPE_KEY_BASE64)) {
                fKeyBase64 = arg.substring(ATYPE_KEY_BASE64.length());
            }

            // Check Help Arg
            if (arg.toLowerCase().startsWith(ATYPE_HELP)) {
                fPrintHelp = true;
            }
        }
    }

    /**
     * Validates in a fixed order and also rewrites fields: it settles the output on a destination
     * file or Base64 console output and defaults the key type. Returns false after printing a
     * reason.
     */
    protected boolean paramsOK() {

        // Check for Help go out
        if (fPrintHelp) {
            // Help wins over every other check; nothing else is validated after it.
            printHelp();
            return false;
        }

        // Check if source is specified
        if (fSrcFile == null && fSrcBase64 == null) {
            System.out.println("No source specified. Can not Crypt Data");
            return false;
        }

        // Check if Key is specified
        if (fKeyFile == null && fKeyBase64 == null) {
            System.out.println("Key not specified. Can not Crypt Data");
            return false;
        }

        // Base64 output takes precedence over a destination file
        if (fDestBase64) {
            fDestFile = null;
        } else if (fDestFile == null) {

            if (fSrcFile != null) {
                File srcf = new File(fSrcFile);

                // Example with prefix dec_: /data/a.bmp becomes /data/dec_a.bmp; for a bare name
                // like a.bmp getParent is null and the result is dec_a.bmp.
                fDestFile = new File(srcf.getParent(), getFilePrefix() + srcf.getName()).getPath();
                System.out.println("Destination File Name not specified. File Name set to:" + fDestFile);
            } else {
                // When the source and destination are not files. Set the destination to Base64
                if (!fDestBase64) {
                    // Reached only with a Base64 source and no -out:, so the result goes to the
                    // console.
                    fDestBase64 = true;
                    System.out.println("Destination File Name not specified. setting output to Base64");
                }
            }
        }

        // Check passphrase if Key is Base64 and Keytype is Image
        if (fKeyType == KT_BINIMAGE & fPassphrase == null & fKeyBase64 != null) {
            System.out.println("Passphrase is mandantory for Base64 input key type IMAGE");
            return false;
        }

        // Check KeyType filled, default to FILE if not specified
        if (this.fKeyType == KT_NONE) {
            // Applied after the IMAGE passphrase check, so a missing key type is never treated as
            // IMAGE there.
            System.out.println("Key Type not specified using Type FILE");
            fKeyType = KT_BINFILE;
        }

        // After a true return exactly one of outFile() and outBase64() holds, and fKeyType is FILE
        // or IMAGE.
        return true;
    }

    /**
     * Maps fDocType to a new document handler; DT_GENERIC has no case and throws, so callers must
     * route generic data elsewhere before calling this.
     */
    protected CryptDoc getCrptDoc() throws EncryptExeption {

        CryptDoc doc = null;

        switch (this.fDocType) {

            case DT_BMP:
                doc = new CryptBMP();
                break;
            case DT_PNG:
                doc = new CryptPNG();
                break;
            case DT_TXT:
                doc = new CryptTXT();
                break;
            case DT_GIF:
                doc = new CryptGIF();
                break;
            case DT_JPG:
                doc = new CryptJPEG();
                break;
            default:
                throw new EncryptExeption("Unknown Document Type");
        }
        return doc;
    }

    /**
     * These predicates read the resolved state and are meaningful once paramsOK has settled the
     * output fields.
     */
    protected boolean inFile() {
        return fSrcFile != null;
    }

    protected boolean inBase64() {
        return fSrcBase64 != null;
    }

    protected boolean keyInBase64() {
        return fKeyBase64 != null;
    }

    protected boolean outFile() {
        return fDestFile != null;
    }

    protected boolean outBase64() {
        return fDestBase64;
    }

    /**
     * Loads key bytes according to fKeyType, from a Base64 argument or a file, decrypting with the
     * passphrase when one is given. Returns null after printing a message for KT_NONE or an
     * unknown type, so callers test for null.
     */
    protected byte[] getKey() throws IOException, IllegalType, KeyException {
        byte[] key = null;
        System.out.println("Reading Key ...");

        switch (fKeyType) {

            case KT_NONE: {
                System.out.println("Key Type not specified. Can not Decrypt File");
                break;
            }

            case KT_BINFILE: {

                // A Base64 key takes precedence over -key: when both are given; malformed Base64
                // makes the decoder throw an unchecked IllegalArgumentException, which is not
                // declared here.
                if (keyInBase64()) {

                    // Key is in base64 format
                    if (fPassphrase == null) {
                        // Key is not encrypted
                        key = Base64.getDecoder().decode(fKeyBase64);
                        break;
                    } else {
                        // Encrypted Key
                        key = KeyCryptor.deCryptByPassphrase(Base64.getDecoder().decode(fKeyBase64), fPassphrase);
                        break;
                    }

                } else {
                    // Key ist stored in File
                    if (fPassphrase == null) {
                        // Key is not encrypted
                        key = KeyFactory.readBinaryKeyFromFile(fKeyFile);
                        break;
                    } else {
                        // Encrypted Key
                        key = KeyFactory.readBinaryKeyFromFile(fKeyFile, fPassphrase);
                        break;
                    }
                }
            }

            case KT_BINIMAGE: {

                if (keyInBase64()) {

                    // Key is in base64 format
                    byte[] bytes = Base64.getDecoder().decode(fKeyBase64);
                    // The decoded bytes are treated as a bitmap holding the key; paramsOK rejects
                    // this path when no passphrase is given.
                    CryptBMP bmp = new CryptBMP();
                    bmp.setBytes(bytes);
                    key = KeyFactory.readCryptedBinaryKeyFromImage(bmp, this.fPassphrase);
                    break;
                } else {
                    // Bitmap is stored in file
                    if (fPassphrase == null) {
                        // Key is not encrypted
                        key = KeyFactory.readBinaryKeyFromBitmap(fKeyFile);
                        break;
                    } else {
                        // Encrypted Key
                        key = KeyFactory.readCryptedBinaryKeyFromBitmap(fKeyFile, fPassphrase);
                        break;
                    }
                }
            }

            default: {
                System.out.println("Key Type Unknown. Can not Decrypt File");
                break;
            }
        }
        return key;
    }
}

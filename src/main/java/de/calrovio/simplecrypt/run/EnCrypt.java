/*
 * Command-line entry point that encrypts either a whole byte stream or, for supported document
 * types, only a document's payload, using a cryptor built from the key returned by getKey. main
 * parses the arguments, echoes them, and runs only when paramsOK accepts them. runEncryption then
 * picks the generic or the document path by fDocType. Both paths return the encrypted bytes only
 * when no destination file is written, and runEncryption prints those bytes Base64 encoded.
 * Failures are reported on the console with a stack trace rather than thrown.
 */
package de.calrovio.simplecrypt.run;

import de.calrovio.simplecrypt.BinaryCryptor;
import de.calrovio.simplecrypt.documents.CryptDoc;
import de.calrovio.simplecrypt.exceptions.CouldNotReadValidKey;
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

public class EnCrypt extends Crypt {


   /**
    * Streams the source through the cryptor into fDestFile or an in-memory buffer. The source is
    * read from fSrcFile or decoded from fSrcBase64, and its length is handed to encodeStream.
    * Returns the buffered bytes, or null when the result went to a file.
    */
   private byte[] genericEncyrpt(BinaryCryptor bsc) throws IOException {
      byte[] returnValue = null;
      InputStream input = null;
      OutputStream output = null;
      long srcFileSize = 0;
      if (inFile()) {
         File srcFile = new File(fSrcFile);
         input = new FileInputStream(fSrcFile);
         srcFileSize = srcFile.length();
      } else {
         byte[] dataBytes = Base64.getDecoder().decode(fSrcBase64);
         input = new ByteArrayInputStream(dataBytes);
         srcFileSize = dataBytes.length;
      }
      if (outFile()) {
         // Opening the destination can fail after the source is already open, so the source is
         // closed here before the exception is rethrown.
         try {
            output = new FileOutputStream(fDestFile);
         } catch (IOException e) {
            input.close();
            throw e;
         }
      } else {
         output = new ByteArrayOutputStream();
      }
      try {
         System.out.print("Encrpting File...");
         bsc.encodeStream(input, output, srcFileSize);
         System.out.print("DONE");
      } finally {
         input.close();
         output.close();
      }
      // The cast holds because paramsOK leaves no destination file when Base64 output is set.
      if (outBase64()) {
         returnValue = ((ByteArrayOutputStream) output).toByteArray();
      }
      return returnValue;
   }

   /**
    * Always reads from fSrcFile, so Base64 input is not used on this path. The document object
    * from getCrptDoc loads the file and encrypts its payload in place. It is then either saved to
    * fDestFile, giving null, or returned as bytes.
    */
   private byte[] documentEncyrpt(BinaryCryptor bsc) throws IOException, IllegalType, EncryptExeption {
      byte[] returnValue = null;
      CryptDoc docEnc = getCrptDoc();
      docEnc.loadFromFile(fSrcFile);
      docEnc.encrytPayload(bsc);
      if (outFile()){
         docEnc.saveToFile(fDestFile);
      } else {
         returnValue = docEnc.getBytes();
      }
      return returnValue;
      
   }

   private void runEncryption() {
      byte[] result = null;
      boolean keyOK = false;
      try {
         byte[] key = getKey();
         // A null key skips the whole encryption without any message. keyOK also tells the
         // IllegalType handler below whether the failure came from reading the key.
         keyOK = key != null;
         if (keyOK) {
            System.out.println("DONE");
            System.out.println("Enccryting File ...");
            BinaryCryptor bsc = CryptorFactory.newCrytor(key);
            if (fDocType == DT_GENERIC) {
               result = genericEncyrpt(bsc);
            } else {
               result = documentEncyrpt(bsc);
            }
            System.out.println("DONE");
            // The result is null whenever output went to a file, so only in-memory results are
            // printed, wrapped as Result="..."--.
            if (null != result) {
               System.out.print("Result=\"");
               System.out.print(Base64.getEncoder().encodeToString(result));
               System.out.println("\"--");
            }
         } 
      } catch (FileNotFoundException e) {
         // FileNotFoundException has to be handled before IOException, its superclass, or this
         // handler would be unreachable.
         System.out.println("ERROR SourceFile not Found. Can not Encrypt File");
         e.printStackTrace();
      } catch (CouldNotReadValidKey e) {
         System.out.println("ERROR Key Invalid. Can not Encrypt File");
         e.printStackTrace();
      } catch (IOException e) {
         System.out.println("IO ERROR. Can not Encrypt File");
         e.printStackTrace();
      } catch (IllegalType eIT) {
         // Before the key was read, an IllegalType is blamed on the key image; after that, on the
         // source document.
         if (!keyOK) {
            System.out.println("ERROR. Key File is not a valid BMP");
         } else {
            System.out.println("ERROR. Source File File is not of valid Type");
         }
         eIT.printStackTrace();
      } catch (EncryptExeption eEE) {
         System.out.println("ERROR Unknown DocumentType. Can not Encrypt File");
         eEE.printStackTrace();
      } catch (KeyException e) {
         System.out.println("ERROR Could not read Key");
         e.printStackTrace();
      }
   }

   /**
    * printHelp quotes this prefix for the default destination name.
    */
   @Override
   protected String getFilePrefix() {
      return "enc_";
   }

   @Override
   protected void printHelp() {
      System.out.println("");
      System.out.println("Calrovio Simplecrypt Encrpt Help");
      System.out.println("Encrypt is a tool to encrypt files with simplecrypt");
      System.out.println("Any type of file can be encrypted. For some Filetypes (BMP, PNG and TXT)");
      System.out.println("payload encryption is available. The File stays valid but the content ins encrypted");
      System.out.println("Options:");
      System.out.print("-doctype:");
      System.out.println("--> Type of Document to encrypt. Available Documents:");
      
      System.out.print("              Any Document   = ");
      System.out.println("GEN");

      System.out.print("              Windows Bitmap = ");
      System.out.println("BMP");

      System.out.print("              PNG Image File = ");
      System.out.println("PNG");

      System.out.print("              JPG Image File = ");
      System.out.println("JPG");

      System.out.print("              GIF Image File = ");
      System.out.println("GIF");
      
      System.out.print("              Text Document  = ");
      System.out.println("TXT");
      

      System.out.print("-keytype:");
      System.out.println("--> Type of key to be used supported are: FILE (simple binary File) or IMAGE (Hidden into an image)");

      System.out.print("-phrase:");
      System.out.println(" --> Passphrase to decrpyt the key. If not specified, the key will be read as plain");

      System.out.print("-key:");
      System.out.println("    --> Name and path of the key file to be used (must be of specified type");

      System.out.print("-key64:");
      System.out.println("  --> Base64 encoded key (only Binary Keys are valid)");

      System.out.print("-in:");
      System.out.println("     --> Name and path of the file to be encrypted");

      System.out.print("-in64:");
      System.out.println("  --> Base64 encoded Data to be encrypted");

      System.out.print("-out:");
      System.out.println("    --> Name and path of the destination file. If not specified, the source file name and path will be used with the prefix " + getFilePrefix());

      System.out.print("-out64");
      System.out.println("   --> If set the encryption result will be written to the console (Base64 encoded");

      System.out.print("-help");
      System.out.println("    --> showing this page");
   }

   /**
    * The arguments are printed either way, but encryption runs only when paramsOK accepts them.
    */
   public static void main(String[] args) {
      EnCrypt eCrypt = new EnCrypt();
      eCrypt.readParams(args);
      eCrypt.plotArguments();
      if (eCrypt.paramsOK()) {
         eCrypt.runEncryption();
      }
   }
}

/*
 * Command-line tool that writes a new binary key, plain or passphrase-encrypted, to a file, to the
 * console as Base64, or into a bitmap. It can also read an encrypted key back out of a bitmap.
 * main fills the option fields from the arguments and prints them; runKeyGeneration then either
 * prints help or dispatches on fKeyType. Each action method first calls paramsOK, which applies
 * defaults and may already create a random bitmap before validating. The key bytes themselves come
 * from KeyFactory, and errors are printed with a stack trace instead of being thrown.
 */
package de.calrovio.simplecrypt.run;

import de.calrovio.simplecrypt.documents.CryptBMP;
import de.calrovio.simplecrypt.exceptions.IllegalType;
import de.calrovio.simplecrypt.exceptions.KeyException;
import de.calrovio.simplecrypt.factory.ImageFactory;
import de.calrovio.simplecrypt.factory.KeyFactory;

import java.io.IOException;
import java.util.Base64;

public class KeyGen {

    private static final String ATYPE_KEYTYPE = "-type:";
    private static final String ATYPE_PASSPHRASE = "-phrase:";
    private static final String ATYPE_OUT_FILE = "-out:";
    private static final String ATYPE_OUT_BASE64 = "-out64";

    private static final String ATYPE_SRC_IMAGE = "-in:";
    private static final String ATYPE_SRC_BASE64 = "-in64:";

    private static final String ATYPE_ROTORCOUNT = "-rotors:";
    private static final String ATYPE_NOTCHCOUNT = "-notches:";
    private static final String ATYPE_HELP = "-help";

    private static final String ARG_BINFILE = "FILE";
    private static final String ARG_BINIMAGE = "IMAGE";
    private static final String ARG_GEN_KEY_IMAGE = "GEN";
    private static final String ARG_EXTRACT_KEY_IMAGE = "EXTRACT";

    /**
     * Key type codes set by readParams from the -type: value and switched on in runKeyGeneration.
     * KT_NONE means no recognised type was given.
     */
    private static final int KT_NONE = 0;
    private static final int KT_BINFILE = 1;
    private static final int KT_BINIMAGE = 2;
    private static final int KT_IMAGE_EXTRACT = 3;

    private int fKeyType;
    private String fPassphrase;
    private String fDestFile;
    private boolean fDestBase64;
    private String fSrcImageFile;
    private String fSrcImageBase64;
    /**
     * Zero means not given; paramsOK replaces any value below one with 3.
     */
    private int fRotors;
    private int fNotches;
    /**
     * When set, help is printed and no action runs, whatever other options were given.
     */
    private boolean fPrintHelp;

    public KeyGen() {
        super();
        fKeyType = KT_NONE;
        fPassphrase = null;
        fDestFile = null;
        fDestBase64 = false;
        fSrcImageFile = null;
        fSrcImageBase64 = null;
        fRotors = 0;
        // Notches default to 17 and, unlike rotors, are not reset in paramsOK.
        fNotches = 17;
        fPrintHelp = false;
    }

    private void printHelp() {
        System.out.println("Calrovio Simplecrypt KeyGen Help");
        System.out.println("KeyGen ist a tool to generate binary keys for simplecrypt. Other simplecrypt key Types are not supported");
        System.out.println("The Keys can be stored in a simple binary file or hidden into an Image");
        System.out.println("The key can be generated plain or enceypted by a Passphrase");
        System.out.println("Options:");
        System.out.print(ATYPE_KEYTYPE);
        System.out.println("    --> Type of key to be generated possible values are " + ARG_BINFILE + " (simple binary File) or " + ARG_BINIMAGE + " (Hidden into an image) or " + ARG_EXTRACT_KEY_IMAGE + " to extract a Key from an given Image");
        System.out.print(ATYPE_PASSPHRASE);
        System.out.println("  --> Passphrase to encrypt the key with. If not specified, the key will not be encrypted");
        System.out.print(ATYPE_OUT_FILE);
        System.out.println("     --> Name and path of the file the key shall be written into. If not specified. and "+ATYPE_OUT_BASE64+" is not set as well, the key will be written into the file 'new.key' in the current working path");
        System.out.print(ATYPE_OUT_BASE64);
        System.out.println("    --> If set the key will be written to console (Base64 encoded)");
        System.out.print(ATYPE_SRC_IMAGE);
        System.out.println("      --> Only if -type:IMAGEcan be set to '"+ARG_GEN_KEY_IMAGE+"' to generate a random bitmap or the name and path of the source BMP file");
        System.out.print(ATYPE_SRC_BASE64);
        System.out.println("      --> Only if -type:EXTRACT to extract a crypted Key from bitmap data");
        System.out.print(ATYPE_ROTORCOUNT);
        System.out.println("  --> number of rototors to be generated for this key. If not specified it is set to default (3)");
        System.out.print(ATYPE_NOTCHCOUNT);
        System.out.println(" --> number of notches per rotor to be generated for this key. If not specified it is set to default (17)");
        System.out.print(ATYPE_HELP);
        System.out.println("     --> showing this page");
    }

    private void plotArguments() {
        System.out.println("Starting with Arguments:");
        System.out.print("fKeyType=     ");
        System.out.println(fKeyType);
        System.out.print("fPassphrase=  ");
        // The passphrase is masked, so only whether one was given is shown.
        System.out.println(fPassphrase == null ? null : "*****");
        System.out.print("fDestFile=    ");
        System.out.println(fDestFile);
        System.out.print("fDestBase64=  ");
        System.out.println(fDestBase64);
        System.out.print("fSrcImageBase64=");
        System.out.println(fSrcImageBase64);
        System.out.print("fSrcImageFile=");
        System.out.println(fSrcImageFile);
        System.out.print("fRotors=      ");
        System.out.println(fRotors);
        System.out.print("fNotches=     ");
        System.out.println(fNotches);
        System.out.print("fPrintHelps=  ");
        System.out.println(fPrintHelp);
        System.out.println("");
    }

    /**
     * Arguments are matched by prefix, case-insensitively for the option name, and in any order. A
     * repeated option overwrites the earlier value, and unknown arguments are ignored. A
     * non-numeric -rotors: or -notches: value makes Integer.parseInt throw NumberFormatException,
     * which is not caught and ends the program.
     */
    private void readParams(String[] args) {
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.toLowerCase().startsWith(ATYPE_KEYTYPE)) {
                // The type value is tested against each name in turn, so a later match wins. A
                // value matching none, such as GEN, leaves the previous type unchanged, e.g.
                // KT_NONE.
                if (arg.toUpperCase().endsWith(ARG_BINFILE))
                    fKeyType = KT_BINFILE;
                if (arg.toUpperCase().endsWith(ARG_BINIMAGE))
                    fKeyType = KT_BINIMAGE;
                if (arg.toUpperCase().endsWith(ARG_EXTRACT_KEY_IMAGE))
                    fKeyType = KT_IMAGE_EXTRACT;
            }
            if (arg.toLowerCase().startsWith(ATYPE_PASSPHRASE)) {
                // The value keeps its case as typed, unlike the option name.
                fPassphrase = arg.substring(ATYPE_PASSPHRASE.length());
            }
            if (arg.toLowerCase().startsWith(ATYPE_OUT_FILE)) {
                fDestFile = arg.substring(ATYPE_OUT_FILE.length());
            }
            if (arg.toLowerCase().startsWith(ATYPE_OUT_BASE64)) {
                fDestBase64 = true;
            }
            if (arg.toLowerCase().startsWith(ATYPE_SRC_IMAGE)) {
                fSrcImageFile = arg.substring(ATYPE_SRC_IMAGE.length());
            }
            if (arg.toLowerCase().startsWith(ATYPE_SRC_BASE64)) {
                fSrcImageBase64 = arg.substring(ATYPE_SRC_BASE64.length());
            }
            if (arg.toLowerCase().startsWith(ATYPE_ROTORCOUNT)) {
                fRotors = Integer.parseInt(arg.substring(ATYPE_ROTORCOUNT.length()));
            }
            if (arg.toLowerCase().startsWith(ATYPE_NOTCHCOUNT)) {
                fNotches = Integer.parseInt(arg.substring(ATYPE_NOTCHCOUNT.length()));
            }
            if (arg.toLowerCase().startsWith(ATYPE_HELP)) {
                fPrintHelp = true;
            }
        }
    }

    /**
     * Size handed to the random bitmap generator: the square root of a quantity that grows
     * linearly with rotors and notches. With 3 rotors and 17 notches: 524+68+6+7+6=611;
     * 611*3+16=1849; 1849*255=471495; plus 166 gives 471661, whose root 686.77 is truncated to
     * 686. With an unset rotor count only the constant terms remain (root of 4246, i.e. 65), so it
     * must run after paramsOK sets the default.
     */
    private int calcBitmapSize() {
            return (int)Math.sqrt((fRotors * (524 + (fNotches * 4) + 6 + 7 + 6) + 16) * 255.0 + 150.0 + 16.0);
    }

    /**
     * Applies defaults and validates for the chosen key type, returning false with a console
     * message when the run cannot proceed. It changes fields as it goes (rotor count, destination,
     * source image), and each action method calls it once before doing any work.
     */
    private boolean paramsOK() {
       // Set first because calcBitmapSize below depends on the rotor count.
       if (fRotors < 1) {
          fRotors = 3;
          System.out.println("Number of Rotors not specified. Using Default ("+fRotors+")");
       }
       // With neither a file nor Base64 output requested, the key goes to new.key. This also gives
       // the image branch below a destination to create a bitmap in.
       if ((null == fDestFile)&&(!fDestBase64)){
          fDestFile = "new.key";
          System.out.println("Destination not specified writing key to "+fDestFile+" file in current path");
       }
       if (fKeyType == KT_BINIMAGE) {
          // Some image source is required, even when the bitmap will be generated.
          if (fSrcImageFile == null & fSrcImageBase64 == null) {
             System.out.println("Source Image File Name not specified");
             return false;
          }
          // Create random Image if none is given
          if ((ARG_GEN_KEY_IMAGE.equals(fSrcImageFile)|(null == fSrcImageFile))&&(null != fDestFile)){
             fSrcImageFile = fDestFile;
             try {
                   ImageFactory.saveRandomImageToFile(calcBitmapSize(), fDestFile);
             } catch (IOException e) {
                System.out.println("IO Error: Could not write Key File");
                e.printStackTrace();
                return false;
             }
          }
       }
       // Extraction always prints the key, so it needs Base64 output as well as an image source.
       if (fKeyType == KT_IMAGE_EXTRACT) {
          if (fSrcImageBase64 == null & fSrcImageFile == null) {
             System.out.println("Source Image Data not specified");
             return false;
          }
          if (!fDestBase64){
             System.out.println("Destination must be set to Base 64 for extract command");
             return false;
          }
       }
       System.out.println("Params OK running Action ...");
       return true;
    }

    /**
     * With Base64 output, the key bytes are generated in memory and printed as Key="..."--.
     * Otherwise KeyFactory writes them to fDestFile, which paramsOK has filled when missing. In
     * both cases a passphrase selects the encrypted variant.
     */
    private void generateKeyFile() {
        try {
            if (paramsOK()) {
                System.out.println("Generate Key File ...");
                if (fDestBase64) {
                   byte[] key = null;
                   if (fPassphrase == null){
                      key = KeyFactory.generateBinaryKey(fRotors, fNotches);
                   } else {
                      key = KeyFactory.generateCryptedBinaryKey(fRotors, fNotches, fPassphrase);
                   }
                   System.out.print("Key=\"");
                   System.out.print(Base64.getEncoder().encodeToString(key));
                   System.out.println("\"--");
                } else {
                   if (fPassphrase == null){
                      KeyFactory.generateBinaryKey(fDestFile, fRotors, fNotches);
                   } else {
                      KeyFactory.generateCryptedBinaryKey(fDestFile, fRotors, fNotches, fPassphrase);
                   }
                }   
                System.out.println("Writing Key DONE.");
               
            }
        } catch (IOException e) {
            System.out.println("ERROR: CAN NOT WRITE BINARY KEY FILE");
            e.printStackTrace();
        }
    }

    /**
     * Base64 output requires a passphrase and builds the key into a fresh random bitmap in memory,
     * then prints the result. File output embeds the key into fSrcImageFile, which may be the
     * random bitmap paramsOK just created at the destination.
     */
    private void generateKeyImageFile() {
       try {
           if (paramsOK()) {
               System.out.println("Generate Key Image File ...");
               if (fDestBase64) {
                  if (fPassphrase == null) {
                     System.out.print("ERROR: Base64 Image requires a passphrase");
                  } else {
                     byte[] key = KeyFactory.generateCryptedBinaryKeyIntoRandomBitmap(fRotors, fNotches, fPassphrase);
                     String sKey = Base64.getEncoder().encodeToString(key);
                     System.out.print("Key=\"");
                     System.out.print(sKey);
                     System.out.println("\"--");
                  }
               } else {
                  if (fPassphrase == null){
                     KeyFactory.generateBinaryKeyIntoBitmap(fSrcImageFile, fRotors, fNotches);
                  } else {
                     KeyFactory.generateCryptedBinaryKeyIntoBitmap(fSrcImageFile, fRotors, fNotches, fPassphrase);
                  }
                  System.out.println("Writing Key DONE.");
               } 
           }
       } catch (IOException e) {
           System.out.println("IO ERROR: CAN NOT WRITE BINARY KEY FILE");
           e.printStackTrace();
       } catch (IllegalType eIT) {
          System.out.println("ERROR: Source image is not a legal BMP File");
          eIT.printStackTrace();
       } catch (KeyException e) {
          System.out.println("ERROR: Source image is not a legal File");
          e.printStackTrace();
       }
   }

   /**
    * Reads an encrypted key out of a bitmap and prints it Base64 encoded. The bitmap comes either
    * as Base64 on the command line, which takes precedence, or through the file named by -in:. A
    * passphrase is required; without one only an error is printed.
    */
   private void extractKeyFromImage() {
      try {
          if (paramsOK()) {
              System.out.print("Extracting Key from Image...");
              if (fPassphrase == null) {
                 System.out.print("ERROR: Base64 Image requires a passphrase");
              } else {
                 byte[] key = null;
                 if (null != fSrcImageBase64) {
                    byte[] imageData = Base64.getDecoder().decode(fSrcImageBase64);
                    CryptBMP srcImg = new CryptBMP();
                    srcImg.setBytes(imageData);
                    key = KeyFactory.readCryptedBinaryKeyFromImage(srcImg, fPassphrase);
                 } else {
                    CryptBMP srcImg = new CryptBMP();
                    srcImg.loadFromBase64File(fSrcImageFile);
                    key = KeyFactory.readCryptedBinaryKeyFromImage(srcImg, fPassphrase);
                 }
                 String sKey = Base64.getEncoder().encodeToString(key);
                 System.out.print("Key=\"");
                 System.out.print(sKey);
                 System.out.println("\"--");
              }
          }
      } catch (IOException e) {
          System.out.println("IO ERROR: CAN NOT WRITE BINARY KEY FILE");
          e.printStackTrace();
      } catch (IllegalType eIT) {
         System.out.println("ERROR: Source image is not a legal BMP File");
         eIT.printStackTrace();
      } catch (KeyException e) {
         System.out.println("ERROR: Source image is not a legal File");
         e.printStackTrace();
      }
  }

    /**
     * Help overrides everything. Otherwise one action runs for the selected key type, and KT_NONE
     * or an unknown code only prints a message.
     */
    private void runKeyGeneration() {
        if (!fPrintHelp) {
            switch (fKeyType) {
            case KT_NONE:
               System.out.println("Key Type not specified. Can not generate Key");
               break;
            case KT_BINFILE:
               generateKeyFile();
               break;
            case KT_BINIMAGE:
               generateKeyImageFile();
               break;
            case KT_IMAGE_EXTRACT:
                  extractKeyFromImage();
                  break;
            default:
               System.out.println("Key Type Unknown. Can not generate Key");
            }
        } else {
            printHelp();
        }
    }
    
    /**
     * Unlike the encryption tool, arguments are validated inside each action rather than before
     * dispatch, so the help page needs no valid options.
     */
    public static void main(String[] args) {
        KeyGen kGen = new KeyGen();
        kGen.readParams(args);
        kGen.plotArguments();
        kGen.runKeyGeneration();
    }
}

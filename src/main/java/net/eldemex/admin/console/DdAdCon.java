package net.eldemex.admin.console;

import de.calrovio.simplecrypt.documents.CryptBMP;
import de.calrovio.simplecrypt.exceptions.IllegalType;
import de.calrovio.simplecrypt.exceptions.KeyException;
import de.calrovio.simplecrypt.factory.KeyFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.UUID;

/**
 * This Program can be used to encrypt and decrypt the dead drop database content
 *
 */
public class DdAdCon {

	private final static String CONFIG_FILE			="serverconfig.properties";
	private final static String ATYPE_DIR			="-dir:";
	private final static String ATYPE_ACTION		="-action:";
	private final static String ATYPE_DB_HOST 			="-dbhost:";
	private final static String ATYPE_DB_NAME 			="-dbname:";
	private final static String ATYPE_DB_USER 			="-dbuser:";
	private final static String ATYPE_DB_PASS 			="-dbpass:";
	private final static String ATYPE_KEY_PASS_NEW 	="-keypassnew:";
	private final static String ATYPE_KEY_PASS_OLD 	="-keypassold:";
	   	
	private final static String ATYPE_HELP			="-help";
	
	private final static String ARG_ACT_NEW_KEY		="NEW_KEY";
	private final static String ARG_ACT_NO_KEY		="NO_KEY";
	private final static String ARG_ACT_SHOW_CONF	="SHOWCONF";
	
	private final static int AT_NONE		=0;
	private final static int AT_ENCRYPT		=1;
	private final static int AT_DECRYPT		=2;
	private final static int AT_SHOW		=3;
			   	
	/**
	 * Action as ID 
	 * @see AT_NONE
	 * @see AT_ENCRYPT
	 * @see AT_DECRYPT
	 */
	private int fAction=AT_NONE;
	/**
	 * Passphrase (optional) used to encrypt the key on action #AT_ENCRYPT
	 */
	private String fKeyPassNew=null;
	/**
	 * Passphrase Required on action #AT_DECRYPT if the current key is encrypted
	 */
	private String fKeyPassOld=null;

	/**
	 * Path to the dead drop config folder
	 */
	private String fWorkDir=null;
	/**
	 * Host and port of the mysql database for the eldemex server database
	 */
	private String fDbHost="localhost:3306";
	/**
	 * name of the mysql database used by the eldemex server
	 */
    private String fDbName="Eldemex";
	/**
	 * user name of the mysql user used by the eldemex server
	 */
	private String fDbUser=null;
	/**
	 * password of the mysql user used by the eldemex server
	 */
    private String fDbPass=null;
    /**
     * if set to true the program prints some help
     */
    private boolean fPrintHelp=false;

    /**********************************************************************
     * hole for the source database
     *********************************************************************
     */
    /* Indicates whether the current database content use encryption */
    private boolean fsrcIsCrypted;
    /* Indicates whether a password for the database Key is used to encrypt */
	private boolean fsrcNeedPass;
    /* The maximum number of messages to read */
    @SuppressWarnings("unused")
	private int defaultMaxReadMsg;
    /* sets the log level */
    @SuppressWarnings("unused")
	private String logLevel;
    /* The Key for the Walz of the Challenge Enigma from the Database */
    @SuppressWarnings("unused")
	private int challangeKeyWalzen;
    /* The Key for the Kerben of the Challenge Enigma from the Database */
    @SuppressWarnings("unused")

	private int challangeKeyKerben;
    /* The Key for the Walz of the final Enigma from the Database */
    @SuppressWarnings("unused")

	private int finalKeyWalzen;
    /* The Key for the Kerben of the final Enigma from the Database */
    @SuppressWarnings("unused")

	private int finalKeyKerben;
    /* Length of the Requester of the Challenge Enigma from the Database */
    @SuppressWarnings("unused")

	private int challangeReqLen;
    /* String to identify the database environment */
    @SuppressWarnings("unused")
	private String dbEnvironment;
    /* The Passphrase for the database encryption. This value can only be used for encryption.
     * on decryption the program needs to be called with a manually args-based passphrase
     **/
    @SuppressWarnings("unused")
	private String dbKeyPass;
    /* The Filepath and Filename of the database encryption Key */
    @SuppressWarnings("unused")
	private String dbKeyFile;
    /* Enables/Disables the authentication check */
    @SuppressWarnings("unused")
	private boolean disableAuth;
	/* Name of the key file containing the new key */
	private String newKeyFileName="";
	/* Thebinary  form of the old key */
	private byte[] fOldDatabaseKey;
	/* The binary form of the new key */
	private byte[] fNewDatabaseKey;
	
	
	private void printHelp() {
    	System.out.println("EldeMex Admin Console V0.1 Help");
    	System.out.println("The EldeMex Admin Console (ddAdCon) is a tool to support the administration of a Dead Drop Server");
    	System.out.println("This initial version supports theContent encryption of the dead drop database");
    	System.out.println("Options:");
    	
    	System.out.print(ATYPE_ACTION);
    	System.out.println("     --> The Action to perform "+ARG_ACT_NEW_KEY+" (encrypts the database content with a newly generated key) "
    			+ "or "+ARG_ACT_NO_KEY+" (Decrypts the database content) or "+ARG_ACT_SHOW_CONF+" to"
    					+ "show the current configuration");
    	
    	System.out.print(ATYPE_DB_HOST);
    	System.out.println("     --> Database Host  [default=localhost:3306");   	
    	System.out.print(ATYPE_DB_NAME);
    	System.out.println("     --> Datatbase Name [default=Eldemex]");   	
    	System.out.print(ATYPE_DB_USER);
    	System.out.println("     --> Database User");   	
    	System.out.print(ATYPE_DB_PASS);
    	System.out.println("     --> Password of the Database User");   	
    	
    	System.out.print(ATYPE_KEY_PASS_NEW);
    	System.out.println(" --> Passphrase (optional) is used to encrypt the key on action "+ARG_ACT_NEW_KEY+".");   	
    	System.out.print(ATYPE_KEY_PASS_OLD);
    	System.out.println(" --> Passphrase Required on action "+ARG_ACT_NO_KEY+" if the current key is encrypted");   	
    	System.out.print(ATYPE_DIR);
    	System.out.println("        --> Path to the dead drop config folder. if not specified the current folder will be used");
    	System.out.print(ATYPE_HELP);
    	System.out.println("        --> showing this page");
    }
	
	private void plotArguments() {
		System.out.println("Starting with Arguments:");
		System.out.print("fAction=      ");
		System.out.println(this.fAction);

		System.out.print("fDbHost=      ");
		System.out.println(this.fDbHost);

		System.out.print("fDbName=      ");
		System.out.println(this.fDbName);

		System.out.print("fDbUser=      ");
		System.out.println(this.fDbUser);

		// secrets are masked
		System.out.print("fDbPass=      ");
		// Secret values print only as null or "***", never in clear text.
		System.out.println(this.fDbPass == null ? null : "***");

		System.out.print("fKeyPassNew=  ");
		System.out.println(this.fKeyPassNew == null ? null : "***");

		System.out.print("fKeyPassOld=  ");
		System.out.println(this.fKeyPassOld == null ? null : "***");

		System.out.print("fWorkDir=     ");
		System.out.println(this.fWorkDir);
		
		System.out.print("fPrintHelps=  ");
		System.out.println(this.fPrintHelp);

		System.out.println("");
	}
	
	/**
	 * read the start parameters from start argument array
	 * @param args	as String array of start parameter command line arguments
	 */
	private void readParams(String[] args) {
		String thisArg;
		for (int i=0;i<args.length;i++) {
			thisArg=args[i];
			// Only the option prefix is lower-cased and the action name upper-cased, so
			// "-ACTION:new_key" matches; values keep their case.
			if (thisArg.toLowerCase().startsWith(ATYPE_ACTION)){
				// NEW_KEY and NO_KEY do not end with each other, so at most one of these three
				// tests matches one argument.
				if (thisArg.toUpperCase().endsWith(ARG_ACT_NEW_KEY)) 		fAction=AT_ENCRYPT;
				if (thisArg.toUpperCase().endsWith(ARG_ACT_NO_KEY)) 		fAction=AT_DECRYPT;
				if (thisArg.toUpperCase().endsWith(ARG_ACT_SHOW_CONF)) 		fAction=AT_SHOW;
			}

			// If an option is repeated, the later argument wins.
			if (thisArg.toLowerCase().startsWith(ATYPE_KEY_PASS_NEW)) 	fKeyPassNew=thisArg.substring(ATYPE_KEY_PASS_NEW.length());
			if (thisArg.toLowerCase().startsWith(ATYPE_KEY_PASS_OLD)) 	fKeyPassOld=thisArg.substring(ATYPE_KEY_PASS_OLD.length());
			if (thisArg.toLowerCase().startsWith(ATYPE_DB_USER)) fDbUser=thisArg.substring(ATYPE_DB_USER.length());
			if (thisArg.toLowerCase().startsWith(ATYPE_DB_PASS)) fDbPass=thisArg.substring(ATYPE_DB_PASS.length());
			if (thisArg.toLowerCase().startsWith(ATYPE_DB_HOST)) fDbHost=thisArg.substring(ATYPE_DB_HOST.length());
			if (thisArg.toLowerCase().startsWith(ATYPE_DB_NAME)) fDbName=thisArg.substring(ATYPE_DB_NAME.length());
			if (thisArg.toLowerCase().startsWith(ATYPE_DIR)) fWorkDir=thisArg.substring(ATYPE_DIR.length());
			if (thisArg.toLowerCase().startsWith(ATYPE_HELP)) fPrintHelp=true;

		}
	}
	
	/**
	 * Tries to Read the serverconfig.properties file.
	 * Gets its key informations and checks for Errors<br/>
	 * Checks is the DB is Encrypted and connectable and returns
	 * true if a Workdir is given and if users can connect to DB
	 *  
	 * @return - true/false		Startparam sind Richtig oder nicht
	 */
    private boolean paramsOK() {
		//Try to read the Serverconfig
    	if (!loadConfiguration()) {
    		System.out.println("ERROR: can't find configuration files. Please ensure -dir: is correct");
    		return false;
    	}
    	
    	//Check Database User
    	if (fDbUser == null) {
    		System.out.println("ERROR: Database User Name is required");
    		return false;
    	}
    	//Check Workdir
    	if (fWorkDir == null) {
    		System.out.println("ERROR: WorkDir is required");
    		return false;
    	}
    	
    	//Check Database Pass
    	if (fDbPass == null) {
    		System.out.println("ERROR: Database User Password is required");
    		return false;
    	}
    	
    	//Check Database Connection
    	if (!checkDBConnection()) {
    		System.out.println("ERROR: can't connect to database");
    		return false;
    	}
    	    	
    	//Checks Access to (decrypted) Database
    	if (checkDBIsEncryted()) {
    		if (!checkDBKeyPass(fKeyPassOld)) {
        		System.out.println("ERROR: Password incorrect. can not decrypt Database");
        		return false;	
    		}
    	}
    	
		return true;
    	}
           
    
	private void generateNewKeyFile() throws Exception {
		if (paramsOK()) {
			//Generate the Key 
			byte[] newKeyFileData = null;
			//generate the FileName
			UUID uuid = UUID.randomUUID();
			// A random UUID keeps each new key file from overwriting the key file that is still in
			// use.
			newKeyFileName = fWorkDir+"//"+uuid.toString()+".bmp";					
			System.out.println("Generate Key File "+newKeyFileName+" ...");
			try {
				//Generates the Key and saves it into a new CryptBMP
				if (fKeyPassNew != null) {
					newKeyFileData = KeyFactory.generateCryptedBinaryKeyIntoRandomBitmap(4,3,fKeyPassNew);
				} else {
					newKeyFileData = KeyFactory.generateBinaryKeyIntoRandomBitmap(4,3);
				}
				
				System.out.println("Generating Key OK.");
			} catch (IllegalType | KeyException e) {
				System.out.println("Generating Key FAILED.");
			}
			
			System.out.println("Writing Key File ...");
			CryptBMP newKeyImage=new CryptBMP();
			newKeyImage.setBytes(newKeyFileData);			
			try {
				//saves the Image to to File
				newKeyImage.saveToFile(newKeyFileName);

				//get the new key for final testing
				if (fKeyPassNew != null) {
					fNewDatabaseKey = KeyFactory.readCryptedBinaryKeyFromImage(newKeyImage, fKeyPassNew);
				} else {
					fNewDatabaseKey = newKeyImage.readKeyFromImage(150,255);
				}
				
				// An invalid key throws, and encryptContent then stops before touching the
				// database.
				if (!KeyFactory.byteArrayIsValidKey(fNewDatabaseKey)) {
					throw new KeyException("noz a valid Key");
				}
				System.out.println("Writing Key File DONE");

			} catch (IOException | IllegalType | KeyException e) {
				System.out.println("Writing Key File FAILED");
				throw e;
			}
		}
	}
	
	private boolean decryptContent() {
		if (paramsOK()) {
			if (fsrcIsCrypted) {
				System.out.println("Decrypting Database...");
				//---- write the current Database decrypted back into DB
				try {
					DdDbCrypt.decryptContent(getConnection(),fOldDatabaseKey);
					System.out.println("Decrypting Database DONE");
					//delete unused keyfile
					deleteOldKeyFile();
					
					//Update Config File 
					boolean saved = saveConfiguration();
					if (saved) {
						System.out.println("Save new Settings DONE");
						System.out.println("SUCCESS Decryption successful");
						return true;
					} else {
						System.out.println("Fatal: Save new Settings Failed");
						System.out.println("Encryption successful, but configuration could not be updated please change settings manually");
						return false;
					}

				} catch (ClassNotFoundException | SQLException e) {
					//Error while Decryption
					System.out.println("Decrypting Database Failes: "+e.getMessage());
					return false;
				}
			} else {
				//DB Content is not encrypted
				System.out.println("Database is already decrypted. Nothing to do.");
				return true;
			}

		}
		//Content can't be decrypted because parameters are not OK
		return false;
	}
	
	private void encryptContent() {
		// The order matters: existing content is decrypted with the old key first, and only then
		// re-encrypted with the new one.
		boolean decryptSucceed=!fsrcIsCrypted;
		try {
			System.out.println("Starting Encryption Process ...");
			if (paramsOK()) {
				System.out.println("Params OK");
				//if Database is encrypted try to Decrypt;
				if (fsrcIsCrypted) {
					// decryptContent already deletes the old key file and saves the settings; the
					// later save replaces them with the new key's entries.
					decryptSucceed=decryptContent();
				} else {
					decryptSucceed=true;
				}
				if (decryptSucceed) {					
					//Generate the new Database Key File and check it.
					generateNewKeyFile();
					
					// fNewDatabaseKey stays null if generation failed, and in that case the
					// database is left as it is.
					if (fNewDatabaseKey != null) {
						System.out.println("Encrypting Database...");
						DdDbCrypt.encryptContent(getConnection(),fNewDatabaseKey);
						System.out.println("Encrypting Database DONE");
						
						// The old key file is deleted only after the new encryption has finished,
						// so the content can always be read with one of the keys.
						if (fsrcIsCrypted) {
							//delete unused keyfile
							deleteOldKeyFile();
						}
						System.out.println("Save new Settings ...");
						//Update Config File
						boolean saved = saveConfiguration();
						if (saved) {
							System.out.println("Save new Settings DONE");
							System.out.println("SUCCESS Encryption successful");
						} else {
							System.out.println("Fatal: Save new Settings Failed");
							System.out.println("Encryption successful, but configuration could not be updated please change settings manually");
						}
						
					} else {
						System.out.println("Process Stopped. Encryption FAILED");
					}
				} else {
					System.out.println("Process Stopped. Decryption FAILED");
				}
			} else {
				//Params not OK.
				System.out.println("Process Stopped. Params not OK");
			}
		} catch (Exception e) {
			System.out.println("FATAL ERROR Process failed. "+e.getMessage());
			e.printStackTrace();
		}
	}

	private void deleteOldKeyFile() {
		String oldKeyFileNameAndPath=dbKeyFile;
		System.out.println("Delete old Key File "+oldKeyFileNameAndPath+"...");
    	File file = new File(oldKeyFileNameAndPath);
		try {
			// A missing file returns false and is only reported; the process continues either way.
			boolean deleted = Files.deleteIfExists(file.toPath());
	    	if (deleted) {
				System.out.println("Delete old Key File DONE");		    		
	    	} else {
				System.out.println("WARNING: Delete old Key File FAILED ... proceeding");		    		
	    	}
		} catch (IOException e) {
				System.out.println("WARNING: Delete old Key File FAILED : "+e.getMessage());	
				System.out.println("... proceeding ...");
		}
	}
	private void showConfiguration() {
		if(loadConfiguration()){
			plotConfiguaration();
		}
	}
	
	/**
	 * Any read failure leaves fOldDatabaseKey null, and checkDBKeyPass reports that as a wrong
	 * password.
	 */
	private void loadOldKey(String _pass) {
    	try {
			if (_pass == null) {
					fOldDatabaseKey=KeyFactory.readBinaryKeyFromBitmap(dbKeyFile);
			} else {
				fOldDatabaseKey=KeyFactory.readCryptedBinaryKeyFromBitmap(dbKeyFile,_pass);
			}
	    	
		} catch (IllegalType | KeyException | IOException e) {
		    	fOldDatabaseKey=null;
		}	
	}

	private boolean checkDBKeyPass(String _pass) {
		loadOldKey( _pass);
    	if (fOldDatabaseKey != null) {
    		return KeyFactory.byteArrayIsValidKey(fOldDatabaseKey);
    	} else {
    		return false;
    	}
	}
		
    private boolean checkDBIsEncryted() {
    	// An empty dbKeyFile counts as not encrypted, so saving "" after decryption marks the
    	// content as plain on the next start.
    	fsrcIsCrypted=(dbKeyFile != null) & !("".equals(dbKeyFile));
    	return fsrcIsCrypted;
    }
	
	/**
	 * The driver class must load before getConnection; true means that dropconfig is readable and
	 * holds at least one row.
	 */
	private boolean checkDBConnection() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			return false;
		}
		try {
			Connection c = getConnection();
			if (c != null ) {
				Statement s = c.createStatement();
				if (s != null) {
					ResultSet rs = s.executeQuery("select * from dropconfig");
					if (rs != null) {
						if (rs.next()) {
							c.close();
							return true;
						}
						rs.close();
					}
					s.close();
				}
				c.close();
			}
		} catch (Throwable e) {
				return false;
		}
		return false;
	}
	
	
	private Connection getConnection() throws SQLException {
    	// The user name and password are passed apart from the URL. The connection is encrypted
    	// (TLSv1.2) whenever the server offers it; the server certificate is not checked.
    	Connection c = DriverManager.getConnection(getDbConnectString()+"?useSSL=true&verifyServerCertificate=false&enabledTLSProtocols=TLSv1.2", fDbUser, fDbPass);
    	return c;
		
	}
	
    /**
     * This rewrites the whole file from the fields; dbKeyPass is kept only when a new passphrase
     * was given.
     */
    private boolean saveConfiguration() {
    	File serverConfigFile = new File(fWorkDir+"//"+CONFIG_FILE);
    	FileOutputStream os = null;
    	Properties prop = null;

    	try {
			prop = new Properties();
			os = new FileOutputStream(serverConfigFile);

			prop.setProperty("defaultMaxReadMsg", Integer.toString(defaultMaxReadMsg));
			if (logLevel != null) prop.setProperty("logLevel", logLevel);
			prop.setProperty("challangeKeyWalzen", Integer.toString(challangeKeyWalzen));
			prop.setProperty("challangeKeyKerben", Integer.toString(challangeKeyKerben));
			prop.setProperty("finalKeyWalzen", Integer.toString(finalKeyWalzen));
			prop.setProperty("finalKeyKerben", Integer.toString(finalKeyKerben));
			prop.setProperty("challangeReqLen", Integer.toString(challangeReqLen));
			if (dbEnvironment != null) prop.setProperty("dbEnvironment", dbEnvironment);
			
			//store the new key passphrase and key file
			if (fKeyPassNew != null) prop.setProperty("dbKeyPass", fKeyPassNew);
			if (newKeyFileName != null) prop.setProperty("dbKeyFile", newKeyFileName);
			
			if (disableAuth) {
				prop.setProperty("disableAuth", "TRUE");
			} else {
				prop.setProperty("disableAuth", "false");				
			}
			
			//Save Properties and Proceed.
			prop.store(os, "");	
			return true;
    	} catch (FileNotFoundException e) {
    		//the Serverconfig can't be opened.
    		System.out.println("File "+serverConfigFile.getAbsoluteFile()+" not found");
    		return false;
    	} catch (IOException e) {
    		//write failed
    		System.out.println("Unecpected IO Excption:");
    		e.printStackTrace();
    		return false;
    	} finally {
    		try {
    			if (os != null) os.close();
    		} catch (IOException e) {
    			System.out.println("Unecpected IO Excption: "+e.getMessage());
    		}
    	}
    }

    private boolean loadConfiguration() {
    	File serverConfigFile = new File(fWorkDir+"//"+CONFIG_FILE);
    	InputStream is = null;
    	Properties prop = null;

    	try {
			prop = new Properties();
			is = new FileInputStream(serverConfigFile);
			prop.load(is);
			
    			// parseInt requires each of these properties to be present and numeric.
    			defaultMaxReadMsg = Integer.parseInt(prop.getProperty("defaultMaxReadMsg"));
    			logLevel = prop.getProperty("logLevel");
    			challangeKeyWalzen = Integer.parseInt(prop.getProperty("challangeKeyWalzen"));
    			challangeKeyKerben = Integer.parseInt(prop.getProperty("challangeKeyKerben"));
    			finalKeyWalzen = Integer.parseInt(prop.getProperty("finalKeyWalzen"));
    			finalKeyKerben = Integer.parseInt(prop.getProperty("finalKeyKerben"));
    			challangeReqLen = Integer.parseInt(prop.getProperty("challangeReqLen"));
    			dbEnvironment = prop.getProperty("dbEnvironment");
    			dbKeyPass = prop.getProperty("dbKeyPass");
    			dbKeyFile= prop.getProperty("dbKeyFile");
    			String boolsStr = prop.getProperty("disableAuth");
    			// Only the exact text "TRUE" enables disableAuth; "true" or a missing value leaves
    			// it false.
    			disableAuth = "TRUE".equals(boolsStr);

    			// An empty dbKeyFile, as saved after a decryption, means not encrypted.
    			checkDBIsEncryted();
    			fsrcNeedPass = ((dbKeyPass != null) & fsrcIsCrypted);
    			
    			return true;
    	} catch (FileNotFoundException e) {
    		//there is no Serverconfig given.
    		System.out.println("File "+serverConfigFile.getAbsoluteFile()+" not found");
    		return false;
    	} catch (IOException e) {
    		//read failed
    		System.out.println("Unecpected IO Excption:");
    		e.printStackTrace();
    		return false;
    	} finally {
    		try {
    			if (is != null) is.close();
    		} catch (IOException e) {
    			System.out.println("Unecpected IO Excption: "+e.getMessage());
    		}
    	}

    }
    
/***************
 * OutPut / Display / User Interface
 *
 *##############################################
 */

    private void plotConfiguaration() {
		String CryptStatus = "The database content is currently ";
		String DBStatus="connecting to "+getDbConnectString()+" as "+fDbUser+" ...";
		
		if (!fsrcIsCrypted) CryptStatus=CryptStatus+"not ";
		CryptStatus=CryptStatus+"Encrypted";
		
		System.out.println("Configuration settings:");
		System.out.println("");
		System.out.print(DBStatus);
		
		if(checkDBConnection()) {
			System.out.println("Succeed");
		} else {
			System.out.println("Failed to connect");			
		}
		System.out.println("");
		System.out.println(CryptStatus);
		
		if (fsrcNeedPass) System.out.println("The Database Key is protected by a password");
		System.out.println("");
		System.out.println("Values:");
		System.out.println("defaultMaxReadMsg:  "+defaultMaxReadMsg);
		System.out.println("logLevel:           "+logLevel);		
		System.out.println("challangeKeyWalzen: "+challangeKeyWalzen);		
		System.out.println("challangeKeyKerben: "+challangeKeyKerben);		
		System.out.println("finalKeyWalzen:     "+finalKeyWalzen);		
		System.out.println("finalKeyKerben:     "+finalKeyKerben);		
		System.out.println("challangeReqLen:    "+challangeReqLen);		
		System.out.println("dbEnvironment:      "+dbEnvironment);		
		System.out.println("fDbHost:            "+fDbHost);		
		System.out.println("fDbName:            "+fDbName);		
		System.out.println("fDbUser:            "+fDbUser);		
		System.out.println("fDbPass:            "+"***");		
		System.out.println("dbKeyPass:          "+"***");
		System.out.println("dbKeyFile:          "+dbKeyFile);		
		System.out.println("disableAuth:        "+disableAuth);
		System.out.println("");
	}

    private String getDbConnectString() {
    	return "jdbc:mysql://"+fDbHost+"/"+fDbName;	
    }
/***************
 * Main Action
 *
 *##############################################
 */

    /**
     * the main action must be called by the static void main(String[]) after readParams(String[])
     */
    private void runKeyAction() {
    	// Help takes priority over any action given on the command line.
    	if(!fPrintHelp) {
    		switch (fAction) {
	    		case AT_NONE: System.out.println("No Action specified. Quitting");
	    		break;	    	
	    		case AT_ENCRYPT: 
    				// Shows the current configuration and connection status before the action
    				// changes anything.
    				plotConfiguaration();
	    			encryptContent();
	    		break;
	    		case AT_DECRYPT: 
    				plotConfiguaration();
    				decryptContent();
	    		break;
	    		case AT_SHOW:
	    			showConfiguration();
	    		break;
	    		default:System.out.println("Unknown Action specified. Quitting");
	    		break;    		
    		}
        } else {
    		this.printHelp();
    	}
    }
    /**
     * loadConfiguration runs before runKeyAction so that fsrcIsCrypted and dbKeyFile are set
     * before encryptContent reads fsrcIsCrypted on its first line.
     */
    public static void main(String[] args) {
    	DdAdCon myadCon = new DdAdCon();
    	myadCon.readParams(args);
    	myadCon.plotArguments();
    	myadCon.loadConfiguration();
    	myadCon.runKeyAction();
	}

}

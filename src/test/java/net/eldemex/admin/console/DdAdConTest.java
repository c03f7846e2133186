/*
 * Runs DdAdCon.main against a live database reached over JDBC, then checks the msg table, the
 * config file and the key bitmaps it leaves behind. Before each test, a fresh temporary directory
 * gets a copy of serverconfig.properties and the msg table is reset to the two CLEAR rows, so
 * every test starts from known rows and no key file. adCon supplies the directory and connection
 * options. rows, config and keyFiles then read back the table, the properties and the .bmp keys
 * for comparison. Tests that encrypt and then decrypt expect the exact CLEAR rows back.
 */
package net.eldemex.admin.console;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.calrovio.ConsoleCapture;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the admin console against the MariaDB that .ci/run starts (README: database Eldemex, user
 * eldemex); -Deldemex.dbhost= and the like point it elsewhere.
 */
public class DdAdConTest {

    /**
     * Each connection setting can be overridden by a system property; the same values serve the
     * test's own JDBC connections and the console.
     */
    private static final String HOST = System.getProperty("eldemex.dbhost", "localhost:3306");
    private static final String NAME = System.getProperty("eldemex.dbname", "Eldemex");
    private static final String USER = System.getProperty("eldemex.dbuser", "eldemex");
    private static final String PASS = System.getProperty("eldemex.dbpass", "eldemex");

    /**
     * Each row holds msg_id, msg and msg_blob; the umlauts check that non-ASCII text survives a
     * round trip, and the null blob checks that null is left alone.
     */
    private static final String[][] CLEAR = { { "1", "Treffpunkt am Brunnen", "Anhang äöü" }, { "2", "Zweite Nachricht", null } };

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File dir;

    private static Connection connect() throws Exception {
        // SSL is turned off in the URL; every caller closes the connection with
        // try-with-resources.
        return DriverManager.getConnection("jdbc:mysql://" + HOST + "/" + NAME + "?useSSL=false", USER, PASS);
    }

    @Before
    public void freshConfigAndMessages() throws Exception {
        // A new folder for each test, so key bitmaps and config changes from one test never reach
        // another.
        dir = tmp.newFolder("deaddrop");
        Files.copy(new File("src/main/deaddrop/serverconfig.properties").toPath(), new File(dir, "serverconfig.properties").toPath());
        try (Connection c = connect()) {
            // All tests share the table, so it is emptied and refilled with the clear rows before
            // each one.
            c.createStatement().executeUpdate("DELETE FROM msg");
            PreparedStatement insert = c.prepareStatement("INSERT INTO msg (msg_id, msg, msg_blob) VALUES (?, ?, ?)");
            for (String[] row : CLEAR) {
                insert.setInt(1, Integer.parseInt(row[0]));
                insert.setString(2, row[1]);
                insert.setString(3, row[2]);
                insert.executeUpdate();
            }
        }
    }

    private String adCon(String... args) throws Exception {
        // Caller options come after the defaults, so a test can repeat an option such as -dbpass
        // and relies on the later value being used.
        List<String> all = new ArrayList<>(Arrays.asList("-dir:" + dir.getPath(), "-dbhost:" + HOST, "-dbname:" + NAME, "-dbuser:" + USER, "-dbpass:" + PASS));
        all.addAll(Arrays.asList(args));
        return ConsoleCapture.of(() -> DdAdCon.main(all.toArray(new String[0])));
    }

    private static String[][] rows() throws Exception {
        List<String[]> rows = new ArrayList<>();
        // Ordering by msg_id makes each row index line up with the same index in CLEAR.
        try (Connection c = connect(); ResultSet rs = c.createStatement().executeQuery("SELECT msg_id, msg, msg_blob FROM msg ORDER BY msg_id")) {
            while (rs.next()) {
                rows.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
            }
        }
        return rows.toArray(new String[0][]);
    }

    private Properties config() throws Exception {
        Properties prop = new Properties();
        try (InputStream in = new FileInputStream(new File(dir, "serverconfig.properties"))) {
            prop.load(in);
        }
        return prop;
    }

    private String[] keyFiles() {
        return dir.list((d, name) -> name.endsWith(".bmp"));
    }

    /** The rows hold Base64 text that is not the clear text; null stays null. */
    private static void assertEncrypted(String[][] rows) {
        for (int i = 0; i < CLEAR.length; i++) {
            assertNotEquals(CLEAR[i][1], rows[i][1]);
            // decode throws IllegalArgumentException on text that is not Base64, which fails the
            // test.
            Base64.getDecoder().decode(rows[i][1]);
        }
        assertNotEquals(CLEAR[0][2], rows[0][2]);
        assertNull(rows[1][2]);
    }

    @Test
    public void showConfShowsTheConfigurationAndConnection() throws Exception {
        String printed = adCon("-action:SHOWCONF");
        assertTrue(printed.contains("as " + USER + " ...Succeed"));
        assertTrue(printed.contains("The database content is currently not Encrypted"));
        assertTrue(printed.contains("challangeKeyKerben: 17"));
    }

    @Test
    public void newKeyEncryptsTheContent() throws Exception {
        String printed = adCon("-action:NEW_KEY");
        assertTrue(printed.contains("SUCCESS Encryption successful"));
        assertEncrypted(rows());

        String[] keys = keyFiles();
        assertEquals(1, keys.length);
        // 36 characters of hex digits and dashes, a UUID-shaped file name; the config must name
        // that same file.
        assertTrue(keys[0].matches("[0-9a-f-]{36}\\.bmp"));
        assertEquals(keys[0], new File(config().getProperty("dbKeyFile")).getName());
        assertTrue(adCon("-action:SHOWCONF").contains("The database content is currently Encrypted"));
    }

    @Test
    public void newKeyWithPassphraseRekeysEncryptedContent() throws Exception {
        adCon("-action:NEW_KEY");
        String firstKey = keyFiles()[0];
        String[][] first = rows();

        // A second NEW_KEY on content that is already encrypted must replace the key file, store
        // the passphrase as dbKeyPass and produce different ciphertext.
        String printed = adCon("-action:NEW_KEY", "-keypassnew:Geheim");
        assertTrue(printed.contains("SUCCESS Encryption successful"));
        String[] keys = keyFiles();
        assertEquals(1, keys.length);
        assertNotEquals(firstKey, keys[0]);
        assertEquals("Geheim", config().getProperty("dbKeyPass"));
        String[][] second = rows();
        assertEncrypted(second);
        assertNotEquals(first[0][1], second[0][1]);

        // Decrypting needs the passphrase through -keypassold and must restore the exact clear
        // rows, umlauts and null included.
        adCon("-action:NO_KEY", "-keypassold:Geheim");
        assertArrayEquals(CLEAR, rows());
    }

    @Test
    public void noKeyDecryptsTheContent() throws Exception {
        adCon("-action:NEW_KEY");
        String printed = adCon("-action:NO_KEY");
        assertTrue(printed.contains("SUCCESS Decryption successful"));
        assertArrayEquals(CLEAR, rows());
        assertEquals(0, keyFiles().length);
        // NO_KEY deletes the key bitmap and leaves dbKeyFile present but empty.
        assertEquals("", config().getProperty("dbKeyFile"));
        assertTrue(adCon("-action:SHOWCONF").contains("The database content is currently not Encrypted"));
        assertTrue(adCon("-action:NO_KEY").contains("Database is already decrypted"));
    }

    @Test
    public void failedEncryptionIsReportedAndChangesNothing() throws Exception {
        // the Base64 text of this blob no longer fits its column, so the update fails
        try (Connection c = connect()) {
            c.createStatement().executeUpdate("UPDATE msg SET msg_blob = REPEAT('x', 60000) WHERE msg_id = 2");
        }
        String[][] before = rows();
        String printed = adCon("-action:NEW_KEY");
        assertFalse(printed.contains("SUCCESS"));
        assertTrue(printed.contains("FATAL ERROR Process failed."));
        // The rows equal the state before the attempt, so a failed update leaves no row
        // half-encrypted, and no key is recorded in the config.
        assertArrayEquals(before, rows());
        assertFalse(config().containsKey("dbKeyFile"));
    }

    @Test
    public void wrongPassphraseIsRefused() throws Exception {
        adCon("-action:NEW_KEY", "-keypassnew:Geheim");
        String[][] encrypted = rows();

        String printed = adCon("-action:NO_KEY", "-keypassold:Falsch");
        assertTrue(printed.contains("ERROR: Password incorrect. can not decrypt Database"));
        assertArrayEquals(encrypted, rows());
        assertEquals(1, keyFiles().length);
        // Without -keypassold, the console stops before it touches a passphrase-protected
        // database.
        assertTrue(adCon("-action:NEW_KEY").contains("Process Stopped. Params not OK"));
        assertArrayEquals(encrypted, rows());
    }

    @Test
    public void missingUserAndWrongPasswordAreReported() throws Exception {
        // Built by hand to leave out -dbuser, which adCon would otherwise add.
        String noUser = ConsoleCapture.of(() -> DdAdCon.main(new String[] { "-action:NEW_KEY", "-dir:" + dir.getPath(), "-dbhost:" + HOST, "-dbpass:" + PASS }));
        assertTrue(noUser.contains("ERROR: Database User Name is required"));
        assertTrue(adCon("-action:NEW_KEY", "-dbpass:wrong").contains("ERROR: can't connect to database"));
        // The temp root holds no serverconfig.properties, only the deaddrop folder, so loading the
        // config fails.
        assertTrue(ConsoleCapture.of(() -> DdAdCon.main(new String[] { "-action:SHOWCONF", "-dir:" + tmp.getRoot() })).contains("not found"));
        assertArrayEquals(CLEAR, rows());
        assertEquals(0, keyFiles().length);
        assertFalse(config().containsKey("dbKeyFile"));
    }

    @Test
    public void helpPage() throws Exception {
        // -help wins over the action: the help page is printed and no key file is made.
        String printed = adCon("-action:NEW_KEY", "-help");
        assertTrue(printed.contains("EldeMex Admin Console V0.1 Help"));
        assertTrue(printed.contains("[default=Eldemex]"));
        assertEquals(0, keyFiles().length);
    }
}

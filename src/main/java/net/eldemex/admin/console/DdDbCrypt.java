/*
 * Rewrites every row of the msg table in place, either encrypting or decrypting its msg and
 * msg_blob columns with a cryptor built from the given key. Each method reads all rows through one
 * statement and transforms each non-null value. It queues one update per row in a batch and
 * commits the batch as a single transaction. Encrypted values are stored as Base64 text of the
 * cryptor output over UTF-8 bytes, so both methods must use the same key.
 */
package net.eldemex.admin.console;

import de.calrovio.simplecrypt.BinaryCryptor;
import de.calrovio.simplecrypt.factory.CryptorFactory;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;

public class DdDbCrypt {

	/**
	 * A null connection leaves the table untouched. On an SQLException the whole batch is rolled
	 * back and the exception is rethrown.
	 */
	public static void encryptContent(Connection _con, byte[] _key)
			throws ClassNotFoundException, SQLException {

		String queryEnc = "select * from msg";
		String updateEnc = "Update msg set msg=?, msg_blob=? where msg_id = ?;";
		String newMessage = null;
		String newBlob = null;
		BinaryCryptor cryptor = CryptorFactory.newCrytor(_key);

		Class.forName("com.mysql.jdbc.Driver");
		if (_con != null) {
			try {
				Statement statementEnc = _con.createStatement();
				PreparedStatement batchUpdateEnc = _con.prepareStatement(updateEnc);
				if (statementEnc != null) {
					// With auto-commit off, the batched updates form one unit, so the commit or
					// rollback below covers every row at once.
					_con.setAutoCommit(false);
					ResultSet rs4UpdateEnc = statementEnc.executeQuery(queryEnc);
					if (rs4UpdateEnc != null){
						while (rs4UpdateEnc.next()) {
							int msgId = rs4UpdateEnc.getInt("msg_id");

							String message = rs4UpdateEnc.getString("msg");
							String blob = rs4UpdateEnc.getString("msg_blob");
							
							if (message == null){
								// newMessage is declared outside the loop, so it must be reset to
								// null here or the previous row's value would be written into this
								// row.
								newMessage = null;
							}
							else {
								// The cryptor is reset before each value so every value starts
								// from the same state, which lets decryptContent decode any single
								// value on its own.
								cryptor.resetRotorPositions();
								byte[] encrypted = cryptor.encodeBytes(message.getBytes(StandardCharsets.UTF_8));
								newMessage = Base64.getEncoder().encodeToString(encrypted);
							}
							
							if (blob == null){
								newBlob = null;
							}
							else {
								cryptor.resetRotorPositions();
								byte[] encrypted = cryptor.encodeBytes(blob.getBytes(StandardCharsets.UTF_8));
								newBlob = Base64.getEncoder().encodeToString(encrypted);
							}
							
							System.out.println("msgId:"+Integer.toString(msgId) + " " + message + " --> " + newMessage);
							batchUpdateEnc.setString(1, newMessage);
							batchUpdateEnc.setString(2, newBlob);
							batchUpdateEnc.setInt(3, msgId);
							batchUpdateEnc.addBatch();
						}
						rs4UpdateEnc.close();
					}
					statementEnc.close();
				}
				// Updates are sent only here, after the result set is fully read. For example,
				// three rows produce three updates that go out and commit together.
				batchUpdateEnc.executeBatch();
				_con.commit();
			} catch (SQLException sqlEnc) {
				try {
					System.out.println("SQL Exception:" + sqlEnc.getMessage());
					// The rollback discards all queued updates. If the rollback itself fails, its
					// exception replaces the original one.
					_con.rollback();
					System.out.println("UPDATE rolled back");
				} catch (SQLException excep) {
					throw excep;
				}
				throw sqlEnc;
			} finally {
				// The connection is closed in every case, so the caller cannot reuse it after this
				// call.
				_con.close();
			}
		}
	}

	/**
	 * Input that is not valid Base64 throws IllegalArgumentException, which skips the rollback
	 * branch but still closes the connection.
	 */
	public static void decryptContent(Connection _con, byte[] _key)
			throws ClassNotFoundException, SQLException {

		String queryEnc = "select * from msg";
		String updateEnc = "Update msg set msg=?, msg_blob=? where msg_id = ?;";
		String newMessage = null;
		String newBlob = null;
		BinaryCryptor cryptor = CryptorFactory.newCrytor(_key);
		
		Class.forName("com.mysql.jdbc.Driver");
		if (_con != null) {
			try {
				Statement statementEnc = _con.createStatement();
				PreparedStatement batchUpdateEnc = _con.prepareStatement(updateEnc);
				if (statementEnc != null) {
					_con.setAutoCommit(false);
					ResultSet rs4UpdateEnc = statementEnc.executeQuery(queryEnc);
					if (rs4UpdateEnc != null){
						while (rs4UpdateEnc.next()) {
							int msgId = rs4UpdateEnc.getInt("msg_id");

							String message = rs4UpdateEnc.getString("msg");
							String blob = rs4UpdateEnc.getString("msg_blob");
							
							if (message == null){
								newMessage = null;
							}
							else {
								// This is the same reset as in encryptContent, so decoding starts
								// from the state each value was encoded with.
								cryptor.resetRotorPositions();
								byte[] decrypted = cryptor.decodeBytes(
										Base64.getDecoder().decode(message));
								newMessage = new String(decrypted, StandardCharsets.UTF_8);
							}
							
							if (blob == null){
								newBlob = null;
							}
							else {
								cryptor.resetRotorPositions();
								byte[] decrypted = cryptor.decodeBytes(
										Base64.getDecoder().decode(blob));
								newBlob = new String(decrypted, StandardCharsets.UTF_8);
							}
							
							batchUpdateEnc.setString(1, newMessage);
							batchUpdateEnc.setString(2, newBlob);
							batchUpdateEnc.setInt(3, msgId);
							batchUpdateEnc.addBatch();
						}
						rs4UpdateEnc.close();
					}
					statementEnc.close();
				}
				batchUpdateEnc.executeBatch();
				_con.commit();
			} catch (SQLException sqlEnc) {
				try {
					_con.rollback();
				} catch (SQLException excep) {
					throw excep;
				}
				throw sqlEnc;
			} finally {
				_con.close();
			}
		}
	}
}

package at.cdes.impl.sec.util;

import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.commons.codec.binary.Base64;
import org.clazzes.util.sec.HashTools;

/**
 * Helper for password en/decryption.
 */
public class PasswordEncryption implements Serializable {
	private static final long serialVersionUID = 9035834294807838546L;


	/**
	 * Encrypts the given content.
	 * Returns a string of the form {cypher;salt}m<br>
	 * where cypher represents the cypher used<br>
	 * salt represents the saltvalue used<br>
	 * m content
	 * 
	 * @param content
	 *            Content to be encrypted
	 * @param password
	 *            key to be used for password.
	 * @return the encrypted Content.
	 */
	public static String encrypt(String content, String password) {

		try {
			// First create a secret key.
			PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
			SecretKey key = SecretKeyFactory.getInstance("PBEWithSHA256And256BitAES-CBC-BC").generateSecret(keySpec);

			Cipher ecipher = Cipher.getInstance(key.getAlgorithm());
			
			String salt = HashTools.randomSalt(8);

			AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt.getBytes("utf-8"), 1);

			// Encrypt the contents.
			ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
			byte[] encrypted = ecipher.doFinal(content.getBytes("utf-8"));
			String res = new String(Base64.encodeBase64(encrypted));
			return makeString(res, salt);

		} catch (Exception e) {
			throw new RuntimeException("Error generating encrypted password", e);
		}
	}

	private static String makeString(String enc, String salt) {
		return "{PBEWithSHA256And256BitAES-CBC-BC;" + salt + "}" + enc;
	}

	/**
	 * Decrypt an encrypted string.
	 * 
	 * @param encoded
	 *            The encrypted string.
	 * @param password
	 *            Password; Must be the same password that was used to encrypt
	 *            the string.
	 * @return The decrypted string.
	 */
	public static String decrypt(String encoded, String password) {

		try {
			int eofPart1 = encoded.indexOf("}") + 1;
			String part1 = encoded.substring(0, eofPart1);
			String algo = part1.substring(1, part1.indexOf(";"));
			String salt = part1.substring(part1.indexOf(";") + 1, part1.indexOf("}"));
			String enc = encoded.substring(eofPart1);

			// First create a secret key.
			PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
			SecretKey key = SecretKeyFactory.getInstance(algo).generateSecret(keySpec);

			Cipher cipher = Cipher.getInstance(key.getAlgorithm());

			AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt.getBytes("utf-8"), 1);

			// Decrypt the contents.
			cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
			byte[] original = cipher.doFinal(Base64.decodeBase64(enc.getBytes("utf-8")));
			String originalString = new String(original, "utf-8");
			return originalString;
		} catch (InvalidKeyException e) {
			throw new RuntimeException("Wrong password.");
		} catch (Exception e) {
			throw new RuntimeException("Error reading encrypted password", e);
		}
	}

}

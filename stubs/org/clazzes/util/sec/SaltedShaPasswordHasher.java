// Stand-in for org.clazzes.util.sec (not served by any registry): own code written from its callers.
package org.clazzes.util.sec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

/**
 * LDAP style salted SHA-1: "{SSHA1}" followed by base64 of the SHA-1 digest of password and salt,
 * then the salt.
 */
public class SaltedShaPasswordHasher implements PasswordHasher {

	public static final String PREFIX = "{SSHA1}";
	private static final int DIGEST_LENGTH = 20;

	@Override
	public String hashPassword(String password) {
		byte[] salt = HashTools.randomSalt(8).getBytes(StandardCharsets.UTF_8);
		byte[] digest = digest(password, salt);
		byte[] all = Arrays.copyOf(digest, digest.length + salt.length);
		System.arraycopy(salt, 0, all, digest.length, salt.length);
		return PREFIX + Base64.getEncoder().encodeToString(all);
	}

	@Override
	public boolean checkPassword(String password, String passwordHash) {
		byte[] all = Base64.getMimeDecoder().decode(passwordHash.substring(PREFIX.length()));
		if (all.length < DIGEST_LENGTH)
			return false;
		byte[] salt = Arrays.copyOfRange(all, DIGEST_LENGTH, all.length);
		return MessageDigest.isEqual(Arrays.copyOf(all, DIGEST_LENGTH), digest(password, salt));
	}

	private static byte[] digest(String password, byte[] salt) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(password.getBytes(StandardCharsets.UTF_8));
			md.update(salt);
			return md.digest();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}

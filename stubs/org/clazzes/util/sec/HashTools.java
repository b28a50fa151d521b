// Stand-in for org.clazzes.util.sec (not served by any registry): own code written from its callers.
package org.clazzes.util.sec;

import java.security.SecureRandom;

public final class HashTools {

	private static final String SALT_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789./";
	private static final SecureRandom RANDOM = new SecureRandom();

	private HashTools() {
	}

	/** False for a null or empty hash and for a hash of unknown scheme. */
	public static boolean checkPassword(HasherFactory hasherFactory, String password, String passwordHash) {
		if (password == null || passwordHash == null || passwordHash.isEmpty())
			return false;
		PasswordHasher hasher = hasherFactory.getHasher(passwordHash);
		return hasher != null && hasher.checkPassword(password, passwordHash);
	}

	/** A random string of the given length from [A-Za-z0-9./]. */
	public static String randomSalt(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; ++i)
			sb.append(SALT_CHARS.charAt(RANDOM.nextInt(SALT_CHARS.length())));
		return sb.toString();
	}
}

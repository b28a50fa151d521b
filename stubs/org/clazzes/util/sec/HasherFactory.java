// Stand-in for org.clazzes.util.sec (not served by any registry): own code written from its callers.
package org.clazzes.util.sec;

/** Picks the hasher that fits the scheme of a stored hash. */
public class HasherFactory {

	/** BCrypt for "$2..." hashes, salted SHA-1 for "{SSHA1}...", else null. */
	public PasswordHasher getHasher(String passwordHash) {
		if (passwordHash.startsWith("$2"))
			return new BCryptPasswordHasher();
		if (passwordHash.startsWith(SaltedShaPasswordHasher.PREFIX))
			return new SaltedShaPasswordHasher();
		return null;
	}
}

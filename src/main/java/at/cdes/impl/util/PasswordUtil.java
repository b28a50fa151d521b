/*
 * Checks a password against a stored hash with HashTools, after first wrapping a bare SSHA1 prefix
 * in braces.
 */
package at.cdes.impl.util;

import org.clazzes.util.sec.HashTools;
import org.clazzes.util.sec.HasherFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordUtil {
	
	private static final Logger log = LoggerFactory.getLogger(PasswordUtil.class);

	public static String normalizePasswordHash(String hash) {
		// E.g. SSHA1xyz becomes {SSHA1}xyz; a hash with any other start passes through unchanged,
		// and a null hash throws.
		if (hash.startsWith("SSHA1")) {
			return "{SSHA1}" + hash.substring("SSHA1".length());
		}
		
		return hash;
	}
	
	public static boolean checkPassword(String hash, String password) {
		boolean passwordStatus = HashTools.checkPassword(
				(new HasherFactory()),	//HasherFactory hasherFactory, 
				password,	//String password, 
				PasswordUtil.normalizePasswordHash(hash)	//String passwordHash
		);
		
		// Only failures are logged, and the message holds neither the password nor the hash.
		if (log.isDebugEnabled() && !passwordStatus) {
			log.debug("PasswordUtil checkPassword failed.");
		}

		return passwordStatus;
	}
	
}

// Stand-in for org.clazzes.util.sec (not served by any registry): own code written from its callers.
package org.clazzes.util.sec;

import org.mindrot.jbcrypt.BCrypt;

/** Hashes with BCrypt (jbcrypt); the hash is BCrypt's own "$2a$..." string. */
public class BCryptPasswordHasher implements PasswordHasher {

	@Override
	public String hashPassword(String password) {
		return BCrypt.hashpw(password, BCrypt.gensalt());
	}

	@Override
	public boolean checkPassword(String password, String passwordHash) {
		return BCrypt.checkpw(password, passwordHash);
	}
}

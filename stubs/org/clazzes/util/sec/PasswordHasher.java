// Stand-in for org.clazzes.util.sec (not served by any registry): own code written from its callers.
package org.clazzes.util.sec;

public interface PasswordHasher {

	String hashPassword(String password);

	boolean checkPassword(String password, String passwordHash);
}

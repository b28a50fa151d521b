/*
 * Encrypts and decrypts a security answer string under a given password.
 */
package at.cdes.api.person;

public interface PasswordUtils {

	String decryptSecurityAnswer(String encoded, String password);
	String encryptSecurityAnswer(String content, String password);
}

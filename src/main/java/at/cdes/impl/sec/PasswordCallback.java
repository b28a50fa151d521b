/*
 * Adapts a password to the Bouncy Castle password-finder callback.
 */
package at.cdes.impl.sec;

import org.bouncycastle.openssl.PasswordFinder;

public class PasswordCallback implements PasswordFinder {

	private char[] password;

	public PasswordCallback(char[] pass) {
		// The array is kept as passed, so later changes by the caller show through.
		this.password = pass;
	}

	public PasswordCallback(byte[] pass) {
		this.password = new char[pass.length];
		for (int i = 0; i < pass.length; i++) {
			// Masking maps each byte to 0..255; byte -1 becomes char 255.
			this.password[i] = (char) (pass[i] & 0xFF);
		}
	}

	@Override
	public char[] getPassword() {
		return password;
	}
}

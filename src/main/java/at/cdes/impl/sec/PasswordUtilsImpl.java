/*
 * Encrypts and decrypts security answers with password-based encryption, storing everything needed
 * for decryption in one string of the form {algorithm;iterations;base64 parameters;salt} followed
 * by the Base64 ciphertext. Algorithm, iteration count and salt length come from setters and must
 * be set before encrypting. Decryption also reads the older {algorithm;salt} form, which implies
 * one iteration.
 */
package at.cdes.impl.sec;

import at.cdes.api.person.PasswordUtils;

import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.apache.commons.codec.binary.Base64;
import org.clazzes.util.sec.HashTools;

public class PasswordUtilsImpl implements PasswordUtils {

	private String securityAnswerAlgorithm;
	private Integer securityAnswerIterations;
	private Integer securityAnswerSaltLength;

	public void setSecurityAnswerAlgorithm(String securityAnswerAlgorithm) {
		this.securityAnswerAlgorithm = securityAnswerAlgorithm;
	}

	public void setSecurityAnswerIterations(Integer securityAnswerIterations) {
		this.securityAnswerIterations = securityAnswerIterations;
	}

	public void setSecurityAnswerSaltLength(Integer securityAnswerSaltLength) {
		this.securityAnswerSaltLength = securityAnswerSaltLength;
	}

	@Override
	public String encryptSecurityAnswer(String content, String password) {
		try {
			PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());

			// A fresh random salt per call means encrypting the same answer twice gives different
			// strings.
			String salt = HashTools.randomSalt(securityAnswerSaltLength);

			AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt.getBytes("utf-8"), securityAnswerIterations);

			SecretKeyFactory skf;
			// Only this algorithm name is requested from the provider registered as "BC"; all
			// others use the default provider lookup.
			boolean useBC = "PBEWithSHAAndTwofish-CBC".equals(securityAnswerAlgorithm);
			if (useBC) {
				skf = SecretKeyFactory.getInstance(securityAnswerAlgorithm, "BC");
			} else {
				skf = SecretKeyFactory.getInstance(securityAnswerAlgorithm);
			}

			SecretKey key = skf.generateSecret(keySpec);
			Cipher ecipher = Cipher.getInstance(key.getAlgorithm());
			AlgorithmParameters params;
			// On the BC path the parameters are built from the salt and iteration spec; otherwise
			// the cipher is initialised with the spec and its resulting parameters are read back.
			if (useBC) {
				params = AlgorithmParameters.getInstance(key.getAlgorithm());
				params.init(paramSpec);
				ecipher.init(Cipher.ENCRYPT_MODE, key, params);
			} else {
				ecipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
				params = ecipher.getParameters();
			}
			// The encoded parameters carry salt and iteration count, so decryption can restore
			// them without reading the iterations field.
			byte[] algorithmParametersEncoded = params.getEncoded();
			byte[] encrypted = ecipher.doFinal(content.getBytes("utf-8"));
			String res = new String(Base64.encodeBase64(encrypted));

			return makeString(res, new String(Base64.encodeBase64(algorithmParametersEncoded)), salt);
		} catch (Exception e) {
			throw new RuntimeException("Error generating encrypted password", e);
		}
	}

	public String decryptSecurityAnswer(String encoded, String password) {
		try {
			// Everything up to the first closing brace is the header; what follows it is the
			// Base64 ciphertext.
			int eofPart1 = encoded.indexOf("}") + 1;
			String part1 = encoded.substring(0, eofPart1);
			String algo = part1.substring(1, part1.indexOf(";"));
			// For the current form this yields "iterations;params;salt", and dropping up to the
			// first semicolon leaves "params;salt"; the legacy form yields just the salt.
			String largeSuffix = part1.substring(part1.indexOf(";") + 1, part1.indexOf("}"));
			String suffix;
			if (largeSuffix.indexOf(";") != -1) {
				suffix = largeSuffix.substring(largeSuffix.indexOf(";") + 1);
			} else {
				suffix = largeSuffix;
			}
			String enc = encoded.substring(eofPart1);

			PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
			SecretKey key = SecretKeyFactory.getInstance(algo).generateSecret(keySpec);

			Cipher cipher = Cipher.getInstance(key.getAlgorithm());
			Integer iterations = null;
			String salt = null;
			AlgorithmParameters algorithmParameters = null;
			// A semicolon marks the current form, whose first piece is the Base64-encoded
			// parameter block.
			if (suffix.contains(";")) {
				String parameterString = suffix.substring(0, suffix.indexOf(";"));
				algorithmParameters = AlgorithmParameters.getInstance(algo);
				algorithmParameters.init(Base64.decodeBase64(parameterString.getBytes("utf-8")));
				String remainder = suffix.substring(suffix.indexOf(";") + 1);
				cipher.init(Cipher.DECRYPT_MODE, key, algorithmParameters);
			} else {
				// legacy format: only the salt is stored, one iteration
				iterations = 1;
				salt = suffix;
				AlgorithmParameterSpec paramSpec = new PBEParameterSpec(salt.getBytes("utf-8"), iterations);
				cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
			}
			byte[] original = cipher.doFinal(Base64.decodeBase64(enc.getBytes("utf-8")));
			String originalString = new String(original, "utf-8");
			return originalString;
		} catch (InvalidKeyException e) {
			throw new RuntimeException("Wrong password.");
		} catch (Exception e) {
			throw new RuntimeException("Error reading encrypted password", e);
		}
	}

	/**
	 * Semicolons separate header fields and decryption reads the algorithm up to the first one, so
	 * an algorithm name containing a semicolon is rejected.
	 */
	private String makeString(String enc, String parameterString, String salt) {
		if (securityAnswerAlgorithm.contains(";")) {
			throw new IllegalArgumentException("Illegal algorithm name: [" + securityAnswerAlgorithm + "]");
		}
		return "{" + securityAnswerAlgorithm + ";" + securityAnswerIterations + ";" + parameterString + ";" + salt
				+ "}" + enc;
	}

}

/*
 * Opens password-protected PEM private keys into key pairs. openKeyPair first decrypts with Bouncy
 * Castle's standard PEM decryptor. If that fails and the password has a character above 127, it
 * parses the PEM again and retries with LegacyPEMDecryptorProvider, which derives the key itself
 * with the OpenSSL password-based KDF. Any other failure ends as SecurityException("Wrong
 * password").
 */
package at.cdes.impl.certificate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyPair;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.generators.OpenSSLPBEParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.openssl.PEMDecryptor;
import org.bouncycastle.openssl.PEMDecryptorProvider;
import org.bouncycastle.openssl.PEMEncryptedKeyPair;
import org.bouncycastle.openssl.PEMException;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcePEMDecryptorProviderBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KeyHelper {
	private static Logger log = LoggerFactory.getLogger(KeyHelper.class);

	/**
	 * Supplies decryptors only for DES-EDE3 and AES-256 PEM encryption; any other algorithm name
	 * is refused with OperatorCreationException.
	 */
	private static class LegacyPEMDecryptorProvider implements PEMDecryptorProvider {
		private final char[] password;

		public LegacyPEMDecryptorProvider(char[] password) {
			this.password = password;
		}

		@Override
		public PEMDecryptor get(final String dekAlgName) throws OperatorCreationException {
			String alg;
			int keyLen;
			int maxSaltLength;
			if (dekAlgName.startsWith("DES-EDE3")) {
				alg = "DESede/CBC/PKCS5Padding";
				keyLen = 24;
				maxSaltLength = Integer.MAX_VALUE; // ignore it
			} else if (dekAlgName.startsWith("AES-256")) {
				// An AES IV is 16 bytes, but only its first 8 serve as salt, while the full IV
				// still seeds CBC.
				alg = "AES/CBC/PKCS5Padding";
				keyLen = 32;
				maxSaltLength = 8;
			} else {
				throw new OperatorCreationException("unknown encryption [" + dekAlgName + "] with legacy private key");
			}

			return new PEMDecryptor() {
				@Override
				public byte[] decrypt(byte[] data, final byte[] iv) throws PEMException {
					byte[] salt = iv;

					// Longer IVs are cut to maxSaltLength bytes, e.g. a 16-byte AES IV gives an
					// 8-byte salt; for DES-EDE3 the limit is never reached.
					if (salt.length > maxSaltLength) {
						salt = new byte[8];
						System.arraycopy(iv, 0, salt, 0, maxSaltLength);
					}

					//
					// note: the IV is effectively the salt - the parameter spec just references IV.
					//
					OpenSSLPBEParametersGenerator paramGenerator = new OpenSSLPBEParametersGenerator();
					paramGenerator.init(Strings.toByteArray(LegacyPEMDecryptorProvider.this.password), salt);
					// keyLen * 8 is in bits: 24 bytes gives 192 bits for DES-EDE3, and 32 bytes
					// gives 256 bits for AES-256.
					SecretKeySpec keySpec = new SecretKeySpec(
							((KeyParameter) paramGenerator.generateDerivedParameters(keyLen * 8)).getKey(), "OpenSSLPBKDF"); 
					AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);

					try {
						Cipher cipher = Cipher.getInstance(alg, "BC");
						cipher.init(Cipher.DECRYPT_MODE, keySpec, paramSpec);
						return cipher.doFinal(data);
					} catch (Exception e) {
						throw new PEMException("Unable to decrypt symmetrically encrypted PEM content", e);
					}
				}
			};
		}
	}

	/**
	 * pemObject must be a PEMEncryptedKeyPair, as the cast accepts no other PEM type.
	 */
	public static KeyPair decryptKeyLegacy(final Object pemObject, final String password) throws IOException {
		PEMDecryptorProvider decryptorProvider = new LegacyPEMDecryptorProvider(password.toCharArray());
		JcaPEMKeyConverter converter = new JcaPEMKeyConverter().setProvider("BC");
		return converter.getKeyPair(((PEMEncryptedKeyPair)pemObject).decryptKeyPair(decryptorProvider));
	}

	public static KeyPair decryptKey(final Object pemObject, final String password) throws IOException {
		PEMDecryptorProvider decryptorProvider = new JcePEMDecryptorProviderBuilder().build(password.toCharArray());
		JcaPEMKeyConverter converter = new JcaPEMKeyConverter().setProvider("BC");
		return converter.getKeyPair(((PEMEncryptedKeyPair)pemObject).decryptKeyPair(decryptorProvider));
	}

	public static KeyPair openKeyPair(final byte[] pemString, String password) throws IOException {
		PEMParser parser = null;
		try {
			parser = new PEMParser(new InputStreamReader(new ByteArrayInputStream(pemString),"US-ASCII"));
			final Object pemObject = parser.readObject();
			final KeyPair rootCaKeyPair = decryptKey(pemObject, password);
			if (rootCaKeyPair == null)
				throw new IOException();
			return rootCaKeyPair;
		} catch (IOException e) {
			log.warn("Caught exception: ", e);

			// In this case we might be a victim of a legacy private
			// key container...
			
			// Check for non-ASCII characters
			boolean hasHighChars = false;
			// The legacy retry happens only when some character is above 127; e.g. "abc" fails at
			// once, while a password containing 'ä' (228) is retried.
			for (char c : password.toCharArray()) {
				if (c > 127 || c < 0) {
					hasHighChars = true;
					break;
				}
			}
			
			if (! hasHighChars)
				throw new SecurityException("Wrong password");
			
			PEMParser legacyParser = null;
			try {
				// A new parser reads the bytes again from the start, because the first one has
				// already consumed the PEM object.
				legacyParser = new PEMParser(new InputStreamReader(new ByteArrayInputStream(pemString), "US-ASCII"));
				Object pemObject = legacyParser.readObject();

				final KeyPair rootCaKeyPair = decryptKeyLegacy(pemObject, password);
				if (rootCaKeyPair == null)
					throw new IOException();
				return rootCaKeyPair;
			} catch (IOException e1) {
				throw new SecurityException("Wrong password");
			} finally {
				legacyParser.close();
			}
		} finally {
			parser.close();
		}
	}
}

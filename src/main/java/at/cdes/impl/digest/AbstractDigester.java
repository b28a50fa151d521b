/*
 * Shared hashing base: getHash returns the Base64 SHA-1 digest of whatever a DigestWriter writes,
 * and digestListToString turns digests into indexed lines used as signable content.
 */
package at.cdes.impl.digest;

import at.cdes.api.dto.IHashedObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.bouncycastle.util.encoders.Base64;

public abstract class AbstractDigester {

	/**
	 * Any lookup failure, such as no provider registered as "BC", becomes an unchecked
	 * DigesterException.
	 */
	protected MessageDigest getMessageDigest() {
		try {
			return MessageDigest.getInstance("SHA1", "BC");
		} catch (Exception e) {
			throw new DigesterException(e);
		}
	}

	/**
	 * Lines are numbered from zero, so ["a", "b"] gives "0 = a\n1 = b\n", and an empty list yields
	 * no lines.
	 */
	protected String digestListToString(List<String> digestList) {
		StringBuffer sb = new StringBuffer();

		for (int n = 0; n < digestList.size(); n++) {
			sb.append(n + " = " + digestList.get(n) + "\n");
		}

		return sb.toString();
	}
	
	/**
	 * A fresh MessageDigest per call keeps calls independent; the 20-byte SHA-1 result encodes to
	 * 28 Base64 characters.
	 */
	protected String getHash(DigestWriter digestWriter) {
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
        DataOutputStream osd = new DataOutputStream(os);

        DigestOutputStream dos = null;
        
        try {
			dos = new DigestOutputStream(osd, getMessageDigest());
			digestWriter.write(dos);
			String res = new String(Base64.encode(dos.getMessageDigest().digest()));
			return res;
		} catch (IOException e) {
			throw new DigesterException(e);
		} finally {
            try {
                dos.close();
            } catch (IOException e) {
                throw new DigesterException(e);
            }
        }
	}
	
	protected <T extends IHashedObject> String getSignableContentHelper(T object, Function<T, String> hasher) {
	    return getSignableContentHelper(object, () -> {
            return hasher.apply(object);
        });
	}
	
	/**
	 * A stored digest is reused, and the supplier runs only when that digest is null; either way
	 * the result is one line such as "0 = <digest>\n".
	 */
	protected <T extends IHashedObject> String getSignableContentHelper(T object, Supplier<String> hasher) {
        return digestListToString(Arrays.asList(object.getDigest() != null ? object.getDigest() : hasher.get()));
	}

}

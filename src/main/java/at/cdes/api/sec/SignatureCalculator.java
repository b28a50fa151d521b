/*
 * Creates signatures from content, a certificate and a password, for a participant given by id or
 * by object. It also produces a PKCS7 string or raw signature bytes, and verifies a CMS
 * ContentInfo or a stored signature.
 */
package at.cdes.api.sec;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.Signature;
import org.bouncycastle.asn1.cms.ContentInfo;

public interface SignatureCalculator {

	Signature createSignature(Long projectParticipantId, String content, Certificate cert, String password);
	Signature createSignature(ProjectParticipant pp, String content, Certificate cert, String password);
	String getPKCS7String(byte[] content);
	byte[] getSignature(byte[] bytes, Certificate cert, String password);
	boolean verify(ContentInfo info, Certificate cert);
	boolean verifySignature(Signature sign);
}

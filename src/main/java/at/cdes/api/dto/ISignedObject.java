package at.cdes.api.dto;

/**
 * Extends IHashedObject with setters for the digest, the digest calculator id and a signature id.
 */
public interface ISignedObject extends IHashedObject {
	void setDigestCalculatorId(Long digestCalculatorId);
	void setDigest(String digest);
	void setSignatureId(Long signatureId);
}

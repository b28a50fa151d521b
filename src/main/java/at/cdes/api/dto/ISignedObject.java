package at.cdes.api.dto;

public interface ISignedObject {
	void setDigestCalculatorId(Long digestCalculatorId);
	void setDigest(String digest);
	void setSignatureId(Long signatureId);
}

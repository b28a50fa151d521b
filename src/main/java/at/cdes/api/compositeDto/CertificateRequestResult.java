/*
 * Pairs a certificate request with a message; both are fixed by the constructor, since the class
 * has no setters.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.CertificateRequest;

public class CertificateRequestResult {

	private CertificateRequest certificateRequest;
	private String message;

	public CertificateRequestResult(CertificateRequest certificateRequest, String message) {
		this.certificateRequest = certificateRequest;
		this.message = message;
	}

	public CertificateRequest getCertificateRequest() { return certificateRequest; }
	public String getMessage() { return message; }
}

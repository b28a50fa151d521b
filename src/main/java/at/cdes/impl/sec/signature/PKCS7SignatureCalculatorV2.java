/*
 * Produces and checks CMS/PKCS#7 signed data through the BouncyCastle "BC" provider, which must be
 * registered. getSignature opens the stored private key with the password, signs with SHA1withRSA,
 * and embeds both the content and the signer certificate. createSignature wraps this into a
 * Signature record: the ASCII content, certificate id, calculator id 2, a time in seconds, and the
 * signature as PEM-style text from getPKCS7String. verify accepts a ContentInfo and succeeds if
 * any signer in it verifies against the given certificate.
 */
package at.cdes.impl.sec.signature;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.Signature;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.impl.certificate.KeyHelper;
import at.cdes.impl.sec.util.CertificateHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.Store;
import org.bouncycastle.util.encoders.Base64;

public class PKCS7SignatureCalculatorV2 implements SignatureCalculator {

	/**
	 * Returns the DER encoding of the signed data. Key, certificate, CMS and I/O failures are all
	 * rethrown as SecurityException with the cause attached.
	 */
	public byte[] getSignature(byte[] bytes, Certificate cert, String password) {
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
		try {
			// The password decrypts the stored private key; only the private half of the key pair
			// is used below.
			KeyPair kp = KeyHelper.openKeyPair(cert.getPrivateKey(), password);
			PrivateKey privKey = kp.getPrivate();
			// The stored certificate may be DER or PEM bytes; CertificateHelper handles both.
			X509Certificate x509Cert = CertificateHelper.getX509Certificate(cert.getCertificate());
			
			ContentSigner sha1Signer = new JcaContentSignerBuilder("SHA1withRSA").setProvider("BC").build(privKey);
			// The signer info ties the signing key to x509Cert, so a verifier can match the signer
			// to this certificate.
			gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider("BC").build()).build(sha1Signer, x509Cert));
			
			List certList = new ArrayList();
			certList.add(x509Cert);
	
			// Only the signer's own certificate is embedded; no issuer chain is added.
			Store certs = new JcaCertStore(certList);
			gen.addCertificates(certs);
	
			CMSProcessableByteArray content = new CMSProcessableByteArray(bytes);
			// Passing true encapsulates the content, so the output carries the signed bytes and
			// can be verified without them being supplied separately.
			CMSSignedData data = gen.generate(content, true);	
			return data.getEncoded();
		} catch (OperatorCreationException e) {
			throw new SecurityException("Calculating PKCS7 Signature", e);
		} catch (CertificateException e) {
			throw new SecurityException("Calculating PKCS7 Signature", e);
		} catch (CMSException e) {
			throw new SecurityException("Calculating PKCS7 Signature", e);
		} catch (IOException e) {
			throw new SecurityException("Calculating PKCS7 Signature", e);
		}
	}

	/**
	 * Returns true at the first signer that verifies against the certificate's public key. It
	 * returns false when none does, including when the signer set is empty.
	 */
	public boolean verify(ContentInfo info, Certificate cert) {
		try {
			CMSSignedData data = new CMSSignedData(info.getEncoded());

			SignerInformationStore signers = data.getSignerInfos();
			Collection c = signers.getSigners();
			Iterator it = c.iterator();

			X509Certificate x509Cert = CertificateHelper.getX509Certificate(cert.getCertificate());
			while (it.hasNext()) {
				SignerInformation signer = (SignerInformation) it.next();
				// A fresh verifier is built from the same certificate for each signer.
				if (signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider("BC").build(x509Cert))) {
					return true;
				}
			}
			return false;
		} catch (CMSException e) {
			throw new SecurityException("Verifying PKCS7 Signature", e);
		} catch (CertificateException e) {
			throw new SecurityException("Verifying PKCS7 Signature", e);
		} catch (OperatorCreationException e) {
			throw new SecurityException("Calculating PKCS7 Signature", e);
		} catch (IOException e) {
			throw new SecurityException("Verifying PKCS7 Signature", e);
		}
	}

	@Override
	public Signature createSignature(ProjectParticipant pp, String content, Certificate cert, String password) {
		// A null participant gives a Signature with a null participant id.
		Long projectParticipantId = (pp != null) ? pp.getId() : null;
		return createSignature(projectParticipantId, content, cert, password);
	}

	@Override
	public Signature createSignature(Long projectParticipantId, String content, Certificate cert, String password) {
		Signature sign = new Signature();
		sign.setProjectParticipantId(projectParticipantId);
		// Seconds with a millisecond fraction, e.g. 1700000000500 ms becomes 1700000000.5.
		sign.setTime((double) System.currentTimeMillis() / 1000.0);
		// Identifies this calculator in stored Signature records.
		sign.setSignatureCalculatorId(2L);
		try {
			// US-ASCII encoding turns any non-ASCII character into '?'. The same encoding is
			// signed below, so the stored content and the signed bytes match.
			sign.setContent(content.getBytes("US-ASCII"));
			sign.setCertificateId(cert.getId());
			// The signature is stored as the bytes of PEM-armoured text, not as raw DER.
			sign.setSignature(getPKCS7String(getSignature(content.getBytes("US-ASCII"), cert, password)).getBytes("US-ASCII"));
			return sign;
		} catch (UnsupportedEncodingException e) {
			// This should be impossible
			throw new RuntimeException(e);
		}
	}

	/**
	 * Base64-encodes the content and splits it into lines of at most 64 characters between
	 * BEGIN/END markers. For example, 100 bytes give 136 Base64 characters, written as lines of
	 * 64, 64 and 8.
	 */
	public String getPKCS7String(byte[] content) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("-----BEGIN PKCS7-----\n");
		char[] buf = new char[64];
		byte[] bytes = Base64.encode(content);
		for (int i = 0; i < bytes.length; i += buf.length) {
			int index;
			// Stops at 64 characters or at the end of the data; index ends as the number of
			// characters copied.
			for (index = 0; index != buf.length && i+index < bytes.length; index++) {
				buf[index] = (char)bytes[i+index];
			}
			// Appends only index characters, so leftovers in buf from a previous full line are
			// never written.
			buffer.append(buf, 0,  index);
			buffer.append("\n");
		}
		buffer.append("-----END PKCS7-----\n");
		return buffer.toString();
	}

	public boolean verifySignature(Signature sign) {
		throw new UnsupportedOperationException("Not yet implemented.  How to get the certificate here?");
	}
	
}

/*
 * Turns stored certificate bytes into an X509Certificate, accepting either binary DER or PEM text.
 * A single X.509 CertificateFactory is created when the class loads; if that fails, class
 * initialization fails. Bytes starting with 0x30 0x82 go to the factory, and anything else is
 * decoded as UTF-8 and read with BouncyCastle's PEMParser and converter, which need the "BC"
 * provider.
 */
package at.cdes.impl.sec.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.openssl.PEMParser;

public class CertificateHelper {
	
	/**
	 * Created once in the static block and shared by every call.
	 */
	private static final CertificateFactory certificateFactory;
	
	static {
		try {
			certificateFactory = CertificateFactory.getInstance("X.509");
		} catch (CertificateException e) {
			// Wrapping in RuntimeException makes class initialization fail, so the helper cannot
			// be used at all.
			throw new RuntimeException(e);
		}
	}

	public static X509Certificate getX509Certificate(byte[] certificate) throws CertificateException, IOException {
		// DER-encoded certificates start with a SEQUENCE tag and a two-byte length
		if (certificate != null && certificate.length >= 2  &&
		    certificate[0] == 0x30 && certificate[1] == (byte) 0x82) {
			X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(certificate));
			return cert;
		} else {
			// PEM path: the first PEM object must be a certificate, otherwise the cast below
			// throws ClassCastException.
			String certificateAsString = new String(certificate, "UTF-8");
			PEMParser pr = null;
			try {
				 pr = new PEMParser(new StringReader(certificateAsString));
				 X509CertificateHolder x509CertHolder = (X509CertificateHolder)pr.readObject();
				return new JcaX509CertificateConverter().setProvider("BC").getCertificate(x509CertHolder);
			} finally {
				if (pr != null) {
					pr.close();
				}
			}
		}
	}

}

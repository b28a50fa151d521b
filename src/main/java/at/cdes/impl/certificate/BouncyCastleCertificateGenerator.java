/*
 * Issues and manages X.509 certificates for people in organisations, using Bouncy Castle.
 * generateCertificate creates an RSA key pair, stores the password-encrypted private key and puts
 * a PKCS#10 request into the invitation; signCertificateRequest reads that request back and issues
 * a CA-signed certificate. generateDirectCertificate and signCertificateDirectly do the same in
 * two steps without a request, taking the public key from an earlier certificate. Each signing
 * method opens the CA key through KeyHelper, takes the issuer name from the CA's PEM certificate,
 * signs with SHA256withRSA and writes the PEM result into the passed DTO.
 */
package at.cdes.impl.certificate;

import at.cdes.api.certificate.CertificateGenerator;
import at.cdes.api.dto.Ca;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.impl.sec.util.CertificateHelper;
import at.cdes.impl.util.PersonHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.jce.PKCS10CertificationRequest;
import org.bouncycastle.jce.X509Principal;
import org.bouncycastle.openssl.PEMEncryptor;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.PEMWriter;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.openssl.jcajce.JcePEMEncryptorBuilder;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.clazzes.util.datetime.UtcTimestamp;

public class BouncyCastleCertificateGenerator implements CertificateGenerator {
	/**
	 * One instance serves both challenge strings and serial numbers for every call on this
	 * generator.
	 */
	private SecureRandom secureRandom = new SecureRandom();
	
	@Override
	public String generateChallenge() {
		// 16 characters from a 32-character alphabet give 16 × 5 = 80 bits of randomness.
		return generateChallenge(16);
	}

	private String generateChallenge(int length) {
		// The alphabet holds exactly 32 characters, so nextInt(32) picks each with equal
		// probability; changing its length changes the bits per character.
		final String randomChars = "123456789ABCDEFGHJKLMNPQRSTUVWXZ";
		char[] newpwd = new char[length];
		for (int i = 0; i < length; i++)
			newpwd[i] = randomChars.charAt(secureRandom.nextInt(randomChars.length()));

		return new String(newpwd);
	}

	/**
	 * Draws a uniform 64-bit value in 0 to 2^64 − 1 and adds one, so the serial lies in 1 to 2^64
	 * and is never zero or negative.
	 */
	private BigInteger generateSerialNumber() {
		return new BigInteger(64, secureRandom).add(BigInteger.ONE);
	}
	
	/**
	 * Reissues oldCertificate under the CA with the same public key and subject, a new random
	 * serial and a validity of years from now, and fills newCertificate with the result. No
	 * BasicConstraints extension is added here, unlike the other signing methods.
	 */
	@Override
	public void renewCertificate(Certificate oldCertificate, Certificate newCertificate, Ca certificateAuthority,  String password, Long signerId, int years){
		PEMParser pemParser = null;
		PEMWriter pemWriter = null;
		// Checked errors from opening the key, parsing and signing become SecurityException, while
		// a SecurityException already raised, such as KeyHelper's wrong-password error, is
		// rethrown unchanged.
		try {
			KeyPair rootCaKeyPair =  KeyHelper.openKeyPair(certificateAuthority.getPrivateKey(), password);
			
			// The CA certificate is read as ASCII PEM and its first object is cast to a
			// certificate holder; it is converted only to supply the issuer DN.
			pemParser = new PEMParser(new InputStreamReader(new ByteArrayInputStream(certificateAuthority.getCertificate()),"US-ASCII"));
			final Object parsedObject = pemParser.readObject();
			X509CertificateHolder caCertHolder = (X509CertificateHolder)parsedObject;
			X509Certificate caCert =
					new JcaX509CertificateConverter()
	        .setProvider("BC").getCertificate(caCertHolder);
            
		    X509V3CertificateGenerator certGenerator = new X509V3CertificateGenerator();
		    // Only the old certificate's public key and subject DN are carried over, so the key
		    // pair stays the same on renewal.
		    X509Certificate oldX509Cert = CertificateHelper.getX509Certificate(oldCertificate.getCertificate());
		    certGenerator.setPublicKey(oldX509Cert.getPublicKey());
		    certGenerator.setSubjectDN(oldX509Cert.getSubjectX500Principal());
		    certGenerator.setSignatureAlgorithm("SHA256withRSA");

		    
		    // Order matters: fromSeconds is read from now before addYears is applied to it, and
		    // toSeconds after.
		    UtcTimestamp now = UtcTimestamp.now(TimeZone.getTimeZone("Europe/Berlin"));
		    Double fromSeconds = now.getUtcMillis() / 1000.;
		    now.addYears(years);
		    Double toSeconds = now.getUtcMillis() / 1000.;
		    // Certificate dates are cut to whole seconds by longValue, but the DTO keeps the
		    // fraction; for example 1700000000.789 s gives notBefore at 1700000000000 ms while
		    // certValidFrom stays 1700000000.789.
		    certGenerator.setNotBefore(new Date(fromSeconds.longValue() * 1000L));
		    certGenerator.setNotAfter(new Date(toSeconds.longValue() * 1000L));
		    certGenerator.setSerialNumber(generateSerialNumber());
		    certGenerator.setSignatureAlgorithm("SHA256withRSA");
		    certGenerator.setIssuerDN(caCert.getSubjectX500Principal());
		 
		    X509Certificate cert = certGenerator.generateX509Certificate(rootCaKeyPair.getPrivate());
		    
		    final StringWriter stringWriter = new StringWriter();
		    // Closing the writer flushes it, so toString then returns the complete PEM block,
		    // which is stored as US-ASCII bytes like the CA certificate.
		    pemWriter = new PEMWriter(stringWriter);
		    pemWriter.writeObject(cert);
		    pemWriter.close();
		    final String certPem = stringWriter.toString();
		    
		    // The serial is stored as lower-case hex, e.g. 255 becomes "ff"; the new certificate
		    // may log in and sign at once.
		    newCertificate.setCaCertId(certificateAuthority.getId());
		    newCertificate.setCertificate(certPem.getBytes("US-ASCII"));
		    newCertificate.setCertSerial(cert.getSerialNumber().toString(16));
		    newCertificate.setCreatedById(signerId);
		    newCertificate.setMayLogin(true);
		    newCertificate.setMaySign(true);
		    newCertificate.setCertValidFrom(fromSeconds);
	    	newCertificate.setCertValidTo(toSeconds);
		} catch (CertificateException e) {
			throw new SecurityException(e);
		} catch (InvalidKeyException e) {
			throw new SecurityException(e);
		} catch (IOException e) {
			throw new SecurityException(e);
		} catch (SecurityException e) {
			throw e;
		} catch (SignatureException e) {
			throw new SecurityException(e);
		} finally {
			// A failure while closing also becomes a SecurityException and replaces any exception
			// already being thrown.
			try {
				if (pemParser != null)
					pemParser.close();
				if (pemWriter != null)
					pemWriter.close();

			} catch (IOException e) {
				throw new SecurityException("Verifying PKCS7 Signature", e);
			}
		}
	}
	
	/**
	 * Turns the stored PKCS#10 request into a certificate signed by ca, taking the subject and
	 * public key from the request and setting the validity to run from now for years calendar
	 * years. On success the request is marked "Accepted" and linked from certificate; nothing is
	 * saved here.
	 */
	@Override
	public void signCertificateRequest(Certificate certificate, CertificateRequest certificateRequest, Ca ca, String password, Long signerId, int years){
		PEMParser pemParser = null;
		try {
			KeyPair caKeyPair =  KeyHelper.openKeyPair(ca.getPrivateKey(), password);
			
			pemParser = new PEMParser(new InputStreamReader(new ByteArrayInputStream(ca.getCertificate()),"US-ASCII"));
			final Object parsedObject = pemParser.readObject();
			X509CertificateHolder caCertHolder = (X509CertificateHolder)parsedObject;
			X509Certificate caCert =
					new JcaX509CertificateConverter()
        .setProvider("BC").getCertificate(caCertHolder);
            
			// Both request objects are parsed from the same bytes, so the key and subject set from
			// either are identical and the later setters win.
			PKCS10CertificationRequest pkcs10Request = new PKCS10CertificationRequest(certificateRequest.getRequest());            
			
		    X509V3CertificateGenerator certGenerator = new X509V3CertificateGenerator();
		    PKCS10CertificationRequest request = new PKCS10CertificationRequest(certificateRequest.getRequest());

		    // Critical BasicConstraints with cA=false marks the issued certificate as an end
		    // entity that must not act as a CA.
		    certGenerator.addExtension(X509Extensions.BasicConstraints, true,  new BasicConstraints(false));
		    certGenerator.setPublicKey(request.getPublicKey());
		    certGenerator.setSubjectDN(X509Name.getInstance(request.getCertificationRequestInfo().getSubject()));
		    certGenerator.setSignatureAlgorithm("SHA256withRSA");
		    
		    certGenerator.setPublicKey(pkcs10Request.getPublicKey());
		    certGenerator.setSubjectDN(X509Name.getInstance(pkcs10Request.getCertificationRequestInfo().getSubject()));
		    
		    long now = System.currentTimeMillis();
		    final Date fromDate = new Date(now);
		    certGenerator.setNotBefore(fromDate);
		    // The end date adds calendar years in the default time zone, e.g. a start on 10 March
		    // with years=2 ends on 10 March two years later at the same local time.
		    Calendar cal = new GregorianCalendar();
		    cal.setTime(fromDate);
		    // From a 29 February start in a year whose +years is not a leap year, the Calendar
		    // clamps the end to 28 February.
		    cal.add(Calendar.YEAR, years);
		    final Date toDate = cal.getTime();
		    certGenerator.setNotAfter(toDate);
		    certGenerator.setSerialNumber(generateSerialNumber());
		    certGenerator.setSignatureAlgorithm("SHA256withRSA");
		    certGenerator.setIssuerDN(caCert.getSubjectX500Principal());
		 
		    X509Certificate cert = certGenerator.generateX509Certificate(caKeyPair.getPrivate());
		    
		    final StringWriter stringWriter = new StringWriter();
		    PEMWriter pemWriter = new PEMWriter(stringWriter);
		    pemWriter.writeObject(cert);
		    pemWriter.close();
		    final String certPem = stringWriter.toString();
		    
		    certificate.setCaCertId(ca.getId());
		    certificate.setCertificate(certPem.getBytes("US-ASCII"));
		    certificate.setCertSerial(cert.getSerialNumber().toString(16));
		    certificate.setCreatedById(signerId);
		    certificate.setMayLogin(true);
		    certificate.setMaySign(true);
		    // Here the DTO gets millisecond-precise seconds, e.g. 1700000000123 ms gives
		    // 1700000000.123.
		    certificate.setCertValidFrom(fromDate.getTime()/1000.);
		    certificate.setCertValidTo(toDate.getTime()/1000.);
			// The request state moves from "Request", as set by generateCertificate, to
			// "Accepted".
			certificateRequest.setRequestType("Accepted");
			certificate.setCertificateRequestId(certificateRequest.getId());
			
		} catch (CertificateException e) {
			throw new SecurityException(e);
		} catch (InvalidKeyException e) {
			throw new SecurityException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new SecurityException(e);
		} catch (NoSuchProviderException e) {
			throw new SecurityException(e);
		} catch (IOException e) {
			throw new SecurityException(e);
		} catch (SignatureException e) {
			throw new SecurityException(e);
		} finally {
			try {
				if (pemParser != null)
					pemParser.close();
			} catch (IOException e) {
				throw new SecurityException("Verifying PKCS7 Signature", e);
			}
		}
	}

	/**
	 * Prepares an unsigned certificate record: it builds the subject DN and stores the given
	 * private key, but leaves the certificate bytes, serial and end date null and both rights off.
	 * The person is recorded as its own creator.
	 */
	@Override
	public Certificate generateDirectCertificate(OrganisationPersonJoin opJoin, byte[] privateKey) {
		String personCommonName = PersonHelper.getCommonName(opJoin.getPerson());
		// '+' becomes '*' and ',' becomes ';' so that names cannot split the DN, where those
		// characters separate parts; e.g. "A, B" gives CN=A; B. The country code is upper-cased.
		String name = "CN=" + personCommonName.replace("+", "*").replace(",", ";")
				+ ", O=" + opJoin.getOrganisationName().replace("+", "*").replace(",", ";")
				+ ", C=" + opJoin.getOpCountryCode2().toUpperCase();
		X509Name xName = new X509Name(name);
		X509Principal subject = new X509Principal(xName);
		Certificate cert = new Certificate();
		cert.setCertificate(null);
		cert.setSubjectDn(subject.toString().getBytes(StandardCharsets.UTF_8));
		cert.setCreatedById(opJoin.getOrganisationPersonId());
		cert.setMayLogin(false);
		cert.setMaySign(false);
		cert.setOrganisationPersonId(opJoin.getOrganisationPersonId());
		cert.setPrivateKey(privateKey);
		cert.setCertSerial(null);
		// The start is the creation time in fractional UTC seconds; signCertificateDirectly
		// overwrites it with the signing time.
		cert.setCertValidFrom(System.currentTimeMillis() / 1000.);
		cert.setCertValidTo(null);
		
		return cert;
	}
	
	/**
	 * Signs a record made by generateDirectCertificate without a request. The subject comes from
	 * certificate's stored DN, but the public key comes from oldCertificate, so the new
	 * certificate certifies that older key. The same object is filled in and returned, with a new
	 * serial, a validity of years from now and both rights enabled.
	 */
	@Override
	public Certificate signCertificateDirectly(Certificate certificate, Ca ca, String password, 
			Long signerId, int years, Certificate oldCertificate){
		PEMParser pemParser = null;
		// Unlike in renewCertificate, a SecurityException raised in here, such as a wrong
		// password, is wrapped in a new SecurityException with the original as its cause.
		try {
			KeyPair caKeyPair =  KeyHelper.openKeyPair(ca.getPrivateKey(), password);
			
			pemParser = new PEMParser(new InputStreamReader(new ByteArrayInputStream(ca.getCertificate()),"US-ASCII"));
			final Object parsedObject = pemParser.readObject();
			X509CertificateHolder caCertHolder = (X509CertificateHolder)parsedObject;
			X509Certificate caCert =
					new JcaX509CertificateConverter()
        .setProvider("BC").getCertificate(caCertHolder);
            
		    X509V3CertificateGenerator certGenerator = new X509V3CertificateGenerator();
	    	X509Certificate oldX509Cert = CertificateHelper.getX509Certificate(oldCertificate.getCertificate());

		    certGenerator.addExtension(X509Extensions.BasicConstraints, true,  new BasicConstraints(false));
		    certGenerator.setPublicKey(oldX509Cert.getPublicKey());
		    // The subject DN is stored as UTF-8 bytes of the principal's string form and is parsed
		    // back here.
		    certGenerator.setSubjectDN(new X509Name(new String(certificate.getSubjectDn(), StandardCharsets.UTF_8)));
		    
		    long now = System.currentTimeMillis();
		    final Date fromDate = new Date(now);
		    certGenerator.setNotBefore(fromDate);
		    Calendar cal = new GregorianCalendar();
		    cal.setTime(fromDate);
		    cal.add(Calendar.YEAR, years);
		    final Date toDate = cal.getTime();
		    certGenerator.setNotAfter(toDate);
		    certGenerator.setSerialNumber(generateSerialNumber());
		    certGenerator.setSignatureAlgorithm("SHA256withRSA");
		    certGenerator.setIssuerDN(caCert.getSubjectX500Principal());
		 
		    X509Certificate cert = certGenerator.generateX509Certificate(caKeyPair.getPrivate());
		    
		    final StringWriter stringWriter = new StringWriter();
		    PEMWriter pemWriter = new PEMWriter(stringWriter);
		    pemWriter.writeObject(cert);
		    pemWriter.close();
		    final String certPem = stringWriter.toString();
		    
		    certificate.setCaCertId(ca.getId());
		    certificate.setCertificate(certPem.getBytes("US-ASCII"));
		    certificate.setCertSerial(cert.getSerialNumber().toString(16));
		    certificate.setCreatedById(signerId);
		    certificate.setMayLogin(true);
		    certificate.setMaySign(true);
		    certificate.setCertValidFrom(fromDate.getTime()/1000.);
		    certificate.setCertValidTo(toDate.getTime()/1000.);
			return certificate;
		} catch (CertificateException e) {
			throw new SecurityException(e);
		} catch (InvalidKeyException e) {
			throw new SecurityException(e);
		} catch (IOException e) {
			throw new SecurityException(e);
		} catch (SecurityException e) {
			throw new SecurityException(e);
		} catch (SignatureException e) {
			throw new SecurityException(e);
		} finally {
			try {
				if (pemParser != null)
					pemParser.close();
			} catch (IOException e) {
				throw new SecurityException("Verifying PKCS7 Signature", e);
			}
		}
	}
	
	/**
	 * Creates a key pair and a certificate request for requester in one call. The private key is
	 * stored PEM-encrypted under password, a self-signed PKCS#10 request goes into invitation with
	 * state "Request", and an unsigned Certificate linked to invitation's id is returned; no CA
	 * signs anything here.
	 */
	@Override
	public Certificate generateCertificate(CertificateRequest invitation, OrganisationPersonJoin requester, String password){
		JcaPEMWriter pemWriter = null;
		try {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", "BC");
			// The BC provider must be registered, or getInstance throws NoSuchProviderException.
			kpg.initialize(2048);
			KeyPair keyPair = kpg.genKeyPair();
			final StringWriter stringWriter = new StringWriter();
			pemWriter = new JcaPEMWriter(stringWriter);
			// The same password later opens this PEM through KeyHelper.openKeyPair.
			final JcePEMEncryptorBuilder builder = new JcePEMEncryptorBuilder("AES-256-CBC");
			final PEMEncryptor encryptor = builder.build(password.toCharArray());
			pemWriter.writeObject(keyPair.getPrivate(), encryptor);
			pemWriter.close();
			// Nulling the writer after closing it stops the finally block from closing it again.
			pemWriter = null;
			final String privateKeyPem = stringWriter.toString();
			
			String commonName = PersonHelper.getCommonName(requester.getPerson());
			// Same DN rules as generateDirectCertificate, with the country code read from the
			// country object.
			String name = "CN=" + commonName.replace("+", "*").replace(",", ";")
					+ ", O=" + requester.getOrganisationName().replace("+", "*").replace(",", ";")
					+ ", C=" + requester.getOpCountry().getCode2().toUpperCase();
			X509Name xName = new X509Name(name);
			final X509Principal subject = new X509Principal(xName);
			// The request carries no attributes and is signed with the new private key, which
			// shows the CA that the requester holds it.
			PKCS10CertificationRequest request = 
					new PKCS10CertificationRequest("SHA1withRSA", subject, keyPair.getPublic(), null, keyPair.getPrivate());
			
			// One timestamp serves as both the request time and the certificate start.
			final Double currentUtcSeconds = new Double(System.currentTimeMillis()) / 1000.0;

			invitation.setRequest(request.getEncoded());
			invitation.setRequestDatetime(currentUtcSeconds);
			invitation.setRequestType("Request");
			
			final Certificate newCertificate = new Certificate();

			newCertificate.setCertificateRequestId(invitation.getId());
			newCertificate.setCertificate(null);
			newCertificate.setSubjectDn(subject.toString().getBytes(StandardCharsets.UTF_8));
			newCertificate.setCreatedById(requester.getOrganisationPersonId());
			newCertificate.setMayLogin(false);
			newCertificate.setMaySign(false);
			newCertificate.setOrganisationPersonId(requester.getOrganisationPersonId());
			newCertificate.setPrivateKey(privateKeyPem.getBytes());
			newCertificate.setCertificate(null);
			newCertificate.setCertValidFrom(currentUtcSeconds);
			newCertificate.setCertValidTo(null);
			
			return newCertificate;
		} catch (IOException e) {
			throw new SecurityException(e);
		} catch (InvalidKeyException e) {
			throw new SecurityException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new SecurityException(e);
		} catch (NoSuchProviderException e) {
			throw new SecurityException(e);
		} catch (SignatureException e) {
			throw new SecurityException(e);
		} finally {
			try {
				if (pemWriter != null)
					pemWriter.close();

			} catch (IOException e) {
				throw new SecurityException("Verifying PKCS7 Signature", e);
			}
		}
	}
	
	
	/**
	 * Decrypts cert's private key with oldPassword through KeyHelper and writes it back as
	 * AES-256-CBC PEM under newPassword. A wrong old password surfaces as KeyHelper's
	 * SecurityException. Only the key bytes change, and cert is changed in place and returned, not
	 * saved.
	 */
	@Override
	public Certificate changePassword(String newPassword, String oldPassword, Certificate cert){
		JcaPEMWriter pemWriter = null;
		try {
			KeyPair keyPair = KeyHelper.openKeyPair(cert.getPrivateKey(), oldPassword);
			final StringWriter stringWriter = new StringWriter();
			pemWriter = new JcaPEMWriter(stringWriter);
			final JcePEMEncryptorBuilder builder = new JcePEMEncryptorBuilder("AES-256-CBC");
			final PEMEncryptor encryptor = builder.build(newPassword.toCharArray());
			pemWriter.writeObject(keyPair.getPrivate(), encryptor);
			pemWriter.close();
			pemWriter = null;
			final String privateKeyPem = stringWriter.toString();
			cert.setPrivateKey(privateKeyPem.getBytes());
			
			return cert;
		} catch (IOException e) {
			throw new SecurityException(e);
		} finally {
			try {
				if (pemWriter != null)
					pemWriter.close();

			} catch (IOException e) {
				throw new SecurityException("Verifying PKCS7 Signature", e);
			}
		}
	}
	
}

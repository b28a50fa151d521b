/*
 * Declares lookups over IIdDAO for Signature by SignatureCalculator, Certificate and
 * ProjectParticipant. Each is taken as the object, its Long id or a Collection of ids, and all
 * return lists of Signature.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.SignatureCalculator;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface SignatureDAO extends IIdDAO<Signature> {
	/**
	 * A calculator can be resolved by name through SignatureCalculatorDAO.getByName and the result
	 * passed here.
	 */
	public List<Signature> getBySignatureCalculator(SignatureCalculator signatureCalculator);
	public List<Signature> getBySignatureCalculator(Long signatureCalculatorId);
	public List<Signature> getBySignatureCalculators(Collection<Long> signatureCalculators);
	public List<Signature> getByCertificate(Certificate certificate);
	public List<Signature> getByCertificate(Long certificateId);
	public List<Signature> getByCertificates(Collection<Long> certificates);
	public List<Signature> getByProjectParticipant(ProjectParticipant projectParticipant);
	public List<Signature> getByProjectParticipant(Long projectParticipantId);
	public List<Signature> getByProjectParticipants(Collection<Long> projectParticipants);
}

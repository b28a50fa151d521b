/*
 * Declares lookups of review-cycle cell connection results over the IIdDAO contract, one per
 * referenced entity: source and destination cell result, project participant, signature, digest
 * calculator, and source and destination document version. Each reference gets three overloads
 * taking the referenced DTO, its id, or a collection of ids, so callers holding only ids need not
 * load the entity first. Every method returns a list, so the contract allows several results to
 * share one reference.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleCellConnectionResult;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.Signature;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewCycleCellConnectionResultDAO extends IIdDAO<ReviewCycleCellConnectionResult> {
	/**
	 * Source and destination cell results are queried by separate methods, so a caller needing
	 * both sides of a connection makes two calls.
	 */
	public List<ReviewCycleCellConnectionResult> getBySourceReviewCycleCellResult(ReviewCycleCellResult sourceReviewCycleCellResult);
	public List<ReviewCycleCellConnectionResult> getBySourceReviewCycleCellResult(Long sourceReviewCycleCellResultId);
	/**
	 * The collection form fetches results for many source cell results in one call instead of
	 * looping over the single-id overload.
	 */
	public List<ReviewCycleCellConnectionResult> getBySourceReviewCycleCellResults(Collection<Long> sourceReviewCycleCellResultIds);
	public List<ReviewCycleCellConnectionResult> getByDestinationReviewCycleCellResult(ReviewCycleCellResult destinationReviewCycleCellResult);
	public List<ReviewCycleCellConnectionResult> getByDestinationReviewCycleCellResult(Long destinationReviewCycleCellResultId);
	public List<ReviewCycleCellConnectionResult> getByDestinationReviewCycleCellResults(Collection<Long> destinationReviewCycleCellResultIds);
	public List<ReviewCycleCellConnectionResult> getByProjectParticipant(ProjectParticipant projectParticipant);
	public List<ReviewCycleCellConnectionResult> getByProjectParticipant(Long projectParticipantId);
	public List<ReviewCycleCellConnectionResult> getByProjectParticipants(Collection<Long> projectParticipantIds);
	public List<ReviewCycleCellConnectionResult> getBySignature(Signature signature);
	public List<ReviewCycleCellConnectionResult> getBySignature(Long signatureId);
	public List<ReviewCycleCellConnectionResult> getBySignatures(Collection<Long> signatureIds);
	public List<ReviewCycleCellConnectionResult> getByDigestCalculator(DigestCalculator digestCalculator);
	public List<ReviewCycleCellConnectionResult> getByDigestCalculator(Long digestCalculatorId);
	public List<ReviewCycleCellConnectionResult> getByDigestCalculators(Collection<Long> digestCalculatorIds);
	/**
	 * Source and destination document versions have separate methods, so the caller picks which
	 * side of the connection the version must match.
	 */
	public List<ReviewCycleCellConnectionResult> getBySourceDocumentVersion(DocumentVersion sourceDocumentVersion);
	public List<ReviewCycleCellConnectionResult> getBySourceDocumentVersion(Long sourceDocumentVersionId);
	public List<ReviewCycleCellConnectionResult> getBySourceDocumentVersions(Collection<Long> sourceDocumentVersionIds);
	public List<ReviewCycleCellConnectionResult> getByDestinationDocumentVersion(DocumentVersion destinationDocumentVersion);
	public List<ReviewCycleCellConnectionResult> getByDestinationDocumentVersion(Long destinationDocumentVersionId);
	public List<ReviewCycleCellConnectionResult> getByDestinationDocumentVersions(Collection<Long> destinationDocumentVersionIds);
}

/*
 * Declares lookups of review-cycle entry results over the IIdDAO contract, one per referenced
 * entity: source and destination object planner, project participant, signature, digest calculator
 * and document version. Each reference gets a DTO, single-id and id-collection overload returning
 * a list. The object planner references are typed ObjectPlannerRelease, so the DTO overloads
 * expect a release object rather than a planner.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleEntryResult;
import at.cdes.api.dto.Signature;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewCycleEntryResultDAO extends IIdDAO<ReviewCycleEntryResult> {
	/**
	 * Source and destination planners are separate queries; choose by which side of the entry
	 * result the release sits on.
	 */
	public List<ReviewCycleEntryResult> getBySourceObjectPlanner(ObjectPlannerRelease sourceObjectPlanner);
	public List<ReviewCycleEntryResult> getBySourceObjectPlanner(Long sourceObjectPlannerId);
	public List<ReviewCycleEntryResult> getBySourceObjectPlanners(Collection<Long> sourceObjectPlannerIds);
	public List<ReviewCycleEntryResult> getByDestinationObjectPlanner(ObjectPlannerRelease destinationObjectPlanner);
	public List<ReviewCycleEntryResult> getByDestinationObjectPlanner(Long destinationObjectPlannerId);
	public List<ReviewCycleEntryResult> getByDestinationObjectPlanners(Collection<Long> destinationObjectPlannerIds);
	public List<ReviewCycleEntryResult> getByProjectParticipant(ProjectParticipant projectParticipant);
	public List<ReviewCycleEntryResult> getByProjectParticipant(Long projectParticipantId);
	public List<ReviewCycleEntryResult> getByProjectParticipants(Collection<Long> projectParticipantIds);
	public List<ReviewCycleEntryResult> getBySignature(Signature signature);
	public List<ReviewCycleEntryResult> getBySignature(Long signatureId);
	public List<ReviewCycleEntryResult> getBySignatures(Collection<Long> signatureIds);
	public List<ReviewCycleEntryResult> getByDigestCalculator(DigestCalculator digestCalculator);
	public List<ReviewCycleEntryResult> getByDigestCalculator(Long digestCalculatorId);
	public List<ReviewCycleEntryResult> getByDigestCalculators(Collection<Long> digestCalculatorIds);
	public List<ReviewCycleEntryResult> getByDocumentVersion(DocumentVersion documentVersion);
	public List<ReviewCycleEntryResult> getByDocumentVersion(Long documentVersionId);
	/**
	 * The collection form loads entry results for many document versions in one call, avoiding one
	 * query per version.
	 */
	public List<ReviewCycleEntryResult> getByDocumentVersions(Collection<Long> documentVersionIds);
}

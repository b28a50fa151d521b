/*
 * Declares the lookup contract for ReviewCyclePositionResult rows. On top of the id-keyed
 * operations inherited from IIdDAO, it adds one finder family for each entity a result references.
 * Each family has three overloads: one takes the referenced object, one takes its Long id, and one
 * takes a collection of ids to look up many references at once. Every finder returns a List, so
 * several results can share one reference. The interface holds no state and needs no call order;
 * the queries themselves live in the implementing class.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.DocumentListRelease;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleCommentOption;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.Signature;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenReviewCyclePositionResultDAO extends IIdDAO<ReviewCyclePositionResult> {
	/**
	 * Object-typed form of the node lookup. The Long form takes only the id, and the plural form
	 * takes many ids to fetch results for several nodes in one call instead of one call per node.
	 */
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleNode(ReviewCycleNode reviewCycleNode);
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleNode(final Long reviewCycleNodeId);
	/**
	 * Results for all the given ids come back in one flat List with no grouping, so callers that
	 * need them per node must split the list themselves.
	 */
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleNodes(final java.util.Collection<Long> reviewCycleNodeIds);
	
	public java.util.List<ReviewCyclePositionResult> getByDocumentVersion(DocumentVersion documentVersion);
	public java.util.List<ReviewCyclePositionResult> getByDocumentVersion(final Long documentVersionId);
	public java.util.List<ReviewCyclePositionResult> getByDocumentVersions(final java.util.Collection<Long> documentVersionIds);
	
	/**
	 * Looks up by the projectParticipant reference. The overridingProjectParticipant finders
	 * further down take the same ProjectParticipant type but name a different reference, so the
	 * two families are not interchangeable.
	 */
	public java.util.List<ReviewCyclePositionResult> getByProjectParticipant(ProjectParticipant projectParticipant);
	public java.util.List<ReviewCyclePositionResult> getByProjectParticipant(final Long projectParticipantId);
	public java.util.List<ReviewCyclePositionResult> getByProjectParticipants(final java.util.Collection<Long> projectParticipantIds);
	
	public java.util.List<ReviewCyclePositionResult> getByRealm(Realm realm);
	public java.util.List<ReviewCyclePositionResult> getByRealm(final Long realmId);
	public java.util.List<ReviewCyclePositionResult> getByRealms(final java.util.Collection<Long> realmIds);
	
	public java.util.List<ReviewCyclePositionResult> getBySignature(Signature signature);
	public java.util.List<ReviewCyclePositionResult> getBySignature(final Long signatureId);
	public java.util.List<ReviewCyclePositionResult> getBySignatures(final java.util.Collection<Long> signatureIds);
	
	public java.util.List<ReviewCyclePositionResult> getByDigestCalculator(DigestCalculator digestCalculator);
	public java.util.List<ReviewCyclePositionResult> getByDigestCalculator(final Long digestCalculatorId);
	public java.util.List<ReviewCyclePositionResult> getByDigestCalculators(final java.util.Collection<Long> digestCalculatorIds);
	
	/**
	 * commentReference is itself a ReviewCyclePositionResult, so this finder follows a reference
	 * from one result to another of the same type.
	 */
	public java.util.List<ReviewCyclePositionResult> getByCommentReference(ReviewCyclePositionResult commentReference);
	public java.util.List<ReviewCyclePositionResult> getByCommentReference(final Long commentReferenceId);
	public java.util.List<ReviewCyclePositionResult> getByCommentReferences(final java.util.Collection<Long> commentReferenceIds);
	
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleNodeResult(ReviewCycleNodeResult reviewCycleNodeResult);
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleNodeResult(final Long reviewCycleNodeResultId);
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleNodeResults(final java.util.Collection<Long> reviewCycleNodeResultIds);
	
	/**
	 * The parameter type is ObjectListRelease even though the name is activeObjectList, so callers
	 * pass a release, not an ObjectList.
	 */
	public java.util.List<ReviewCyclePositionResult> getByActiveObjectList(ObjectListRelease activeObjectList);
	public java.util.List<ReviewCyclePositionResult> getByActiveObjectList(final Long activeObjectListId);
	public java.util.List<ReviewCyclePositionResult> getByActiveObjectLists(final java.util.Collection<Long> activeObjectListIds);
	
	/**
	 * Likewise takes a DocumentListRelease, not a DocumentList, despite the activeDocumentList
	 * name.
	 */
	public java.util.List<ReviewCyclePositionResult> getByActiveDocumentList(DocumentListRelease activeDocumentList);
	public java.util.List<ReviewCyclePositionResult> getByActiveDocumentList(final Long activeDocumentListId);
	public java.util.List<ReviewCyclePositionResult> getByActiveDocumentLists(final java.util.Collection<Long> activeDocumentListIds);
	
	/**
	 * Result options and, below, comment options are separate types with separate finder families.
	 */
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleResultOption(ReviewCycleResultOption reviewCycleResultOption);
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleResultOption(final Long reviewCycleResultOptionId);
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleResultOptions(final java.util.Collection<Long> reviewCycleResultOptionIds);
	
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleCommentOption(ReviewCycleCommentOption reviewCycleCommentOption);
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleCommentOption(final Long reviewCycleCommentOptionId);
	public java.util.List<ReviewCyclePositionResult> getByReviewCycleCommentOptions(final java.util.Collection<Long> reviewCycleCommentOptionIds);
	
	/**
	 * Same ProjectParticipant type as the projectParticipant finders, but bound to the
	 * overridingProjectParticipant reference.
	 */
	public java.util.List<ReviewCyclePositionResult> getByOverridingProjectParticipant(ProjectParticipant overridingProjectParticipant);
	public java.util.List<ReviewCyclePositionResult> getByOverridingProjectParticipant(final Long overridingProjectParticipantId);
	public java.util.List<ReviewCyclePositionResult> getByOverridingProjectParticipants(final java.util.Collection<Long> overridingProjectParticipantIds);
}

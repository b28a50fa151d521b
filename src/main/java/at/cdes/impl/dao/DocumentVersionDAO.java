package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.DocumentArchiveJoin;
import at.cdes.api.joinDto.DocumentVersionContextJoin;
import at.cdes.api.joinDto.DocumentVersionObjectJoin;
import at.cdes.api.joinDto.GenSelectCellTaskVersionJoin;
import at.cdes.api.joinDto.ObjectReleaseDocumentVersionJoin;
import at.cdes.api.joinDto.RequestOriginalsJoin;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;

import java.util.Collection;
import java.util.List;

/**
 * DAO interface for DocumentVersions.
 *
 */
public interface DocumentVersionDAO extends GenDocumentVersionDAO {

	/**
	 * Gets all viewable versions that are accessible to the user.
	 *
	 * @param participantId the participant id
	 * @param states        possible filter to view only documents with certain
	 *                      review status. May be null, then no filtering is applied.
	 * @return the viewable versions
	 */
	List<DocumentVersion> getViewableVersions(Long participantId, List<String> states);

	/**
	 * Get a list of DocumentVersions by a collection of DocumentIDs
	 *
	 * @param documentIds the document ids
	 * @return the list
	 */
	List<DocumentVersion> getByDocumentIds(Collection<Long> documentIds);

	/**
	 * Get the documentJoin from a certain document and convert them view 
	 * it as a documentVersionContextJoin.
	 *
	 * @param objectId the object that the documentVersionJoins are of
	 * @return the document version context join
	 */
	List<DocumentVersionContextJoin> getContextJoinsByObject(Long objectId);
	
	/**
	 * Get the DocumentJoin from a certain document which has been
	 * requested for release and convert them view it as a requestOriginalsJoin.
	 *
	 * @param documentVersionId the id of the requested documentVersion
	 * @return the request originals join
	 */
	public RequestOriginalsJoin getRequestOriginalsJoin(Long documentVersionId);
	
	/**
	 * Get the DocumentVersion from a certain document and 
	 * convert them on view it as a ContextJoin.
	 *
	 * @param documentVersionId the id of the documentVersion
	 * @return the context join
	 */
	ContextJoin getContextJoin(Long documentVersionId);

	/**
	 * Gets the context joins.
	 *
	 * @param documentVersionIds the document version ids
	 * @return the context joins
	 */
	List<ContextJoin>getContextJoins(Collection<Long> documentVersionIds);

	/**
	 * Gets the document archive join.
	 *
	 * @param documentVersionIds the document version ids
	 * @param isPlanner          whether the current user is planner or not
	 * @return the document archive join
	 */
	List<DocumentArchiveJoin> getArchiveJoin(List<Long> documentVersionIds, boolean isPlanner);

	/**
	 * Gets the ReviewProtocolBaseJoin from documentVersion.
	 *
	 * @param documentVersionId the document version id
	 * @return the ReviewProtocolBaseJoin
	 */
	ReviewProtocolBaseJoin getReviewProtocolBaseJoin(Long documentVersionId);


	/**
	 * Gets the dvObjectJoin from a specific document version
	 *
	 * @param documentVersionId the documentVersionId
	 * @return the dvObjectJoin
	 */
	DocumentVersionObjectJoin getDocumentVersionObjectJoin(Long documentVersionId);

	/**
	 * Get all revised review protocols of an object
	 * (state must be revised or except revised and options are selected)
	 *
	 * @param objectId the objectId
	 * @return the documentVersions of the reviewProtocols
	 */
	List<DocumentVersionObjectJoin> getReviewProtocolObjectJoins(Long objectId);

	/**
	 * Gets a list of reviewProtocolVersionJoins.
	 *
	 * @param participantId the participant id
	 * @param nodeId        the node id
	 * @param setId         the set id
	 * @param objectId      the object id
	 * @return the reviewProtocol version join
	 */
	List<ReviewProtocolVersionJoin> getReviewProtocolVersionJoin(Long participantId, Long nodeId, Long setId, Long objectId);

	/**
	 * Retrieves the GenSelectCellTaskVersionJoin from the database
	 * 
	 * @param taskId the taskId that needs to be fetched
	 * @return the genSelectCellTaskVersionJoin that has been fetched
	 */
	GenSelectCellTaskVersionJoin getGenSelectCellTaskVersionJoin(Long taskId);

	/**
	 * Retrieves all older version to a given document
	 *
	 * @param documentId the documentId of the document whos older versions are wanted to be fetched
	 * @return an arraylist containing all the former versions
	 */
	public List<DocumentVersion> getFormerVersions(Long documentId);

	/**
	 * Get all docVersions by name
	 *
	 * @param subprojectId     the subproject id
	 * @param documentVersionName the document version name
	 * @return the list with all docVersions that match the name
	 */
	List<DocumentVersion> getByDocumentName(Long subprojectId, String documentVersionName);

	/**
	 * Gets the latest (actually valid) docVersion to given docVersionId
	 *
	 * @param documentVersionId   the docVersionId of the latest docVersion
	 * @return the latest docVersion (must have the document invalidated = false)
	 */
	
	DocumentVersion getLatest(Long documentVersionId);

	/**
	 * Gets all docVersions which are assigned to a given subproject via its original
	 *
	 * @param subprojectId     the subproject id
	 * @return the list with all docVersions matching
	 */
	List<DocumentVersion> getBySubProjectViaOriginal(Long subprojectId);
	
	/**
	 * Gets all docVersions which are assigned to a given subproject 
	 * via document of one of its joined versions
	 *
	 * @param subprojectId     the subproject id
	 * @return the list with all docVersions matching
	 */
	List<DocumentVersion> getBySubProjectViaNonInvalidatedDocument(Long subprojectId);

	/**
	 * Gets all not deleted positively rated revisions
	 * ordered ascending by date of revision
	 *
	 * @param documentId the id of the document which the DocumentVersions belong to
	 * @return list of DocumentVersions which are older and positively rated so that they can be included into the given Document
	 */

	List<DocumentVersion> getAllRevisedAndReleasedPositiveDocumentVersionsByDocument(Long documentId);

	/**
	 * Gets all document versions of a document to which a document version was already revised
	 *
	 * @param documentId The id of the document to which the document version that is to be revised already is present
	 * @return List containing all document versions that are already present on the given document
	 */
	public List<DocumentVersion> getRevisedDocumentVersionSourcesSortedByUploaded(Long documentId);

	/**
	 * Gets a list of all not deleted DocumentVersions by an objectId that are not in an invalidated Document
	 * @param objectId of the object whos versions are wanted to fetch
	 * @return a list of the DocumentVersions of the given object
	 */
	public List<DocumentVersion> getNonDeletedVersionsForNonInvalidatedDocumentsByObject(Long objectId);

	/**
	 * Gets a list of all not deleted DocumentVersions by an objectId that are not in an invalidated Document
	 * But fetches also the document versions where the originalData is copied from another object
	 * @param objectId of the object whos versions are wanted to fetch
	 * @return a list of the DocumentVersions of the given object
	 */
	public List<DocumentVersion> getNonDeletedVersionsForNonInvalidatedDocumentsByObjectPlanner(Long objectId);

	/**
	 * Gets all DocumentVersions which are assigned to a given subproject via its object
	 *
	 * @param subprojectId the subproject id
	 * @return the list with all docVersions matching
	 */
	List<DocumentVersion> getBySubProjectViaInstance(Long subprojectId);

	/**
	 * Retrieves all documentVersions associated with a certain instance
	 *
	 * @param instanceId the instanceId from which all related documentVersions shall be gathered
	 * @return a list of the related documentVersions
	 */
	public List<DocumentVersion> getByInstance(Long instanceId);

	/**
	 * Gets the not deleted ObjectReleaseDocumentVersionJoin for a subProject
	 *
	 * @param subProjectId the subProjectId to get the instances for
	 * @return the list of all instances within this subproject which are active
	 * and positively rated
	 */
	public List<ObjectReleaseDocumentVersionJoin> getObjectReleaseDVJoinsBySubProject(Long subProjectId);

}

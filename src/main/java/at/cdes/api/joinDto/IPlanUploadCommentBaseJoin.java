/*
 * Read-only row view of six Long ids: active node, its result, releases, document version and
 * participant.
 */
package at.cdes.api.joinDto;

public interface IPlanUploadCommentBaseJoin {
	Long getActiveNodeId();
	Long getActiveNodeResultId();
	Long getDocumentListReleaseId();
	Long getDocumentVersionId();
	Long getObjectListReleaseId();
	Long getProjectParticipantId();
}

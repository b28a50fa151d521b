package at.cdes.api.joinDto;

public interface IPlanUploadCommentBaseJoin {
	Long getActiveNodeId();
	Long getActiveNodeResultId();
	Long getDocumentVersionId();
	Long getDocumentListReleaseId();
	Long getObjectListReleaseId();
	Long getProjectParticipantId();
}

package at.cdes.api.document.compositeDto;

public class DocumentListOtherVersionPositionResultInfo {

	public <H6T> H6T getComment() { return null; } // H6UNKNOWN
	public <H6T> H6T isForAttachedTask() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeId() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionResultResultDate() { return null; } // H6UNKNOWN
	public <H6T> H6T getRealmName() { return null; } // H6UNKNOWN
	public <H6T> H6T getResultOptionId() { return null; } // H6UNKNOWN
	public <H6T> H6T isReviewerMainParticipant() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewerMainPersonGivenName() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewerMainPersonSurName() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewerOrganisationName() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewerPersonGivenName() { return null; } // H6UNKNOWN
	public <H6T> H6T getReviewerPersonSurName() { return null; } // H6UNKNOWN
}

package at.cdes.api.document.compositeDto;

public class ReviewProtocolData {

	public <H6T> H6T getBaseJoin() { return null; } // H6UNKNOWN
	public <H6T> H6T getCellResultIdToNodeResultIdToNodeResult() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionIdToAttachedNodePositionJoins() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionIdToCellConnectionResultJoins() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionIdToCellResultIds() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionIdToEntryResultJoins() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionIdToNodePositionJoins() { return null; } // H6UNKNOWN
	public <H6T> H6T getIdToPositionResultJoin() { return null; } // H6UNKNOWN
	public <H6T> H6T getIdToResultOption() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeResultIdToOebbCommentJoins() { return null; } // H6UNKNOWN
	public <H6T> H6T getNodeResultIdToPositionResultIdToPositionResult() { return null; } // H6UNKNOWN
	public <H6T> H6T getPositionResultIdToAttachments() { return null; } // H6UNKNOWN
	public <H6T> H6T getReferenceJoins() { return null; } // H6UNKNOWN
	public <H6T> H6T getSvgImage() { return null; } // H6UNKNOWN
	public <H6T> H6T getSvgImageHeight() { return null; } // H6UNKNOWN
	public <H6T> H6T getVersionJoins() { return null; } // H6UNKNOWN
}

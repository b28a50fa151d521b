/*
 * Reports what a plan delivery save produced: the history joins that were stored and the documents
 * that were updated, each as a list set by the saving code.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.Document;
import at.cdes.api.joinDto.DocumentHistoryJoin;
import java.util.List;

public class PlanDeliverSaveResult {

	private List<DocumentHistoryJoin> savedHistoryParts;
	private List<Document> updatedDocuments;

	public void setSavedHistoryParts(List<DocumentHistoryJoin> savedHistoryParts) { this.savedHistoryParts = savedHistoryParts; }
	public void setUpdatedDocuments(List<Document> updatedDocuments) { this.updatedDocuments = updatedDocuments; }
}

package at.cdes.impl.digest;

import at.cdes.api.dto.DocumentListRelease;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OrganisationOrderStep;
import at.cdes.api.dto.OrganisationPersonOrderStep;
import at.cdes.api.dto.ProjectParticipationOrderStep;

import java.util.List;

public interface DocumentDigester {
	
    /**
	 * Getting Base64-encoded hash for a document list and its documents
	 */
	public String getDocumentListHash(DocumentListRelease documentList, List<DocumentRelease> documents);

	/**
	 * Getting Base64-encoded hash for a document 
	 */
    public String getDocumentHash(DocumentRelease document);
    
    /**
     * Getting composite hash of digest values for the document list and all document items
     */
    public String getDocumentListCompositeHash(DocumentListRelease documentList, List<DocumentRelease> documents);

    public String getOrderStepHash(OrderStep orderStep, OrganisationPersonOrderStep orgPersonOrderStep);
    
    public String getOrderStepHash(OrderStep orderStep, OrganisationOrderStep orgOrderStep);
    
    public String getOrderStepHash(OrderStep orderStep, ProjectParticipationOrderStep projectParticipationOrderStep);

    
}

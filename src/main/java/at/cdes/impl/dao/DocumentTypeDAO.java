/*
 * Adds project, sub project and label content lookups for document types to the generated
 * operations.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentType;
import at.cdes.api.joinDto.LabelContentDocTypeJoin;

import java.util.List;

public interface DocumentTypeDAO extends GenDocumentTypeDAO {

    List<DocumentType> getByProject(Long projectId);

    /**
     * The groupAdmin flag takes part in the query, so the same sub project id can yield different
     * lists.
     */
    List<DocumentType> getBySubProject(Long subProjectId, boolean groupAdmin);

	List<LabelContentDocTypeJoin> getLabelContentJoins(Long dtId, Long filterId);
}

/*
 * Manages links between document types and label contents. Links can be looked up from either side
 * by entity, id or id collection, and one link can be removed by both ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.DocumentTypeLabelContent;
import at.cdes.api.dto.LabelContent;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface DocumentTypeLabelContentDAO extends IIdDAO<DocumentTypeLabelContent> {

    List<DocumentTypeLabelContent> getByDocumentType(DocumentType documentType);

    List<DocumentTypeLabelContent> getByDocumentType(Long documentTypeId);

    List<DocumentTypeLabelContent> getByDocumentTypes(Collection<Long> documentTypeIds);

    List<DocumentTypeLabelContent> getByLabelContent(LabelContent labelContent);

    List<DocumentTypeLabelContent> getByLabelContent(Long labelContentId);

    List<DocumentTypeLabelContent> getByLabelContents(Collection<Long> labelContentIds);

    /**
     * Takes both ids rather than a link id, so callers need not look the link up before removing
     * it.
     */
    void deleteByDocumentTypeAndLabelContent(Long docTypeId, Long labelContentId);
}

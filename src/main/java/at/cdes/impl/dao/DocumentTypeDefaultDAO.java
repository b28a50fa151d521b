/*
 * Looks up document type defaults by network type or by document type group, each given as an
 * entity, a single id or a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentTypeDefault;
import at.cdes.api.dto.NetworkType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface DocumentTypeDefaultDAO extends IIdDAO<DocumentTypeDefault> {

    List<DocumentTypeDefault> getByNetworkType(NetworkType networkType);

    List<DocumentTypeDefault> getByNetworkType(Long networkTypeId);

    List<DocumentTypeDefault> getByNetworkTypes(Collection<Long> networkTypeIds);

    /**
     * The group parameter is itself a DocumentTypeDefault, so defaults reference other defaults of
     * the same type.
     */
    List<DocumentTypeDefault> getByDocumentTypeGroup(DocumentTypeDefault documentTypeGroup);

    List<DocumentTypeDefault> getByDocumentTypeGroup(Long documentTypeGroupId);

    List<DocumentTypeDefault> getByDocumentTypeGroups(Collection<Long> documentTypeGroupIds);

}

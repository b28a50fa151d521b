/*
 * Reads NodelistenerEmailSnippet records along three keys: EmailSnippet, DocumentVersion and
 * ReviewCycleNodeListener. Each key has the same three forms, taking the related object, one Long
 * id, or a collection of ids for a batch lookup. All forms return lists, and access by the
 * record's own id comes from IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.NodelistenerEmailSnippet;
import at.cdes.api.dto.ReviewCycleNodeListener;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface NodelistenerEmailSnippetDAO extends IIdDAO<NodelistenerEmailSnippet> {
    List<NodelistenerEmailSnippet> getByEmailSnippet(EmailSnippet s);
    List<NodelistenerEmailSnippet> getByEmailSnippet(Long sId);
    List<NodelistenerEmailSnippet> getByEmailSnippets(Collection<Long> sIds);

    List<NodelistenerEmailSnippet> getByDocumentVersion(DocumentVersion dv);
    List<NodelistenerEmailSnippet> getByDocumentVersion(Long dvId);
    List<NodelistenerEmailSnippet> getByDocumentVersions(Collection<Long> dvIds);

    List<NodelistenerEmailSnippet> getByNodelistener(ReviewCycleNodeListener nl);
    List<NodelistenerEmailSnippet> getByNodelistener(Long nlId);
    List<NodelistenerEmailSnippet> getByNodelisteners(Collection<Long> nlIds);
}

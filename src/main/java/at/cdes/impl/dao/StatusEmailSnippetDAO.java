/*
 * Declares StatusEmailSnippet lookups by EmailSnippet or by DocumentVersion on top of IIdDAO's
 * id-based access.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.StatusEmailSnippet;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface StatusEmailSnippetDAO extends IIdDAO<StatusEmailSnippet> {

    List<StatusEmailSnippet> getByEmailSnippet(EmailSnippet obj);
    List<StatusEmailSnippet> getByEmailSnippet(Long id);
    List<StatusEmailSnippet> getByEmailSnippets(Collection<Long> ids);
    /**
     * The DocumentVersion lookups mirror the EmailSnippet ones: pass the object, a single id, or a
     * collection of ids for one batched query.
     */
    List<StatusEmailSnippet> getByDocumentVersion(DocumentVersion obj);
    List<StatusEmailSnippet> getByDocumentVersion(Long id);
    List<StatusEmailSnippet> getByDocumentVersions(Collection<Long> ids);

}

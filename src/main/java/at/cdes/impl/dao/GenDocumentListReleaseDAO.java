/*
 * Declares finders for DocumentListRelease rows on top of IIdDAO, keyed on four references:
 * document list, sub-project, digest calculator and signature. Each key comes in entity, single-id
 * and id-collection forms, all returning a List, so a release record can be reached from any of
 * those related objects.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentListRelease;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.SubProject;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenDocumentListReleaseDAO extends IIdDAO<DocumentListRelease> {

    /**
     * The entity form takes a DocumentList, while the similarly named finder in
     * GenDocumentReleaseDAO takes a DocumentListRelease.
     */
    List<DocumentListRelease> getByDocumentList(DocumentList documentList);

    List<DocumentListRelease> getByDocumentList(Long documentListId);

    List<DocumentListRelease> getByDocumentLists(Collection<Long> documentListIds);

    List<DocumentListRelease> getBySubProject(SubProject subProject);

    List<DocumentListRelease> getBySubProject(Long subProjectId);

    List<DocumentListRelease> getBySubProjects(Collection<Long> subProjectIds);

    List<DocumentListRelease> getByDigestCalculator(DigestCalculator digestCalculator);

    List<DocumentListRelease> getByDigestCalculator(Long digestCalculatorId);

    List<DocumentListRelease> getByDigestCalculators(Collection<Long> digestCalculatorIds);

    List<DocumentListRelease> getBySignature(Signature signature);

    List<DocumentListRelease> getBySignature(Long signatureId);

    List<DocumentListRelease> getBySignatures(Collection<Long> signatureIds);

}

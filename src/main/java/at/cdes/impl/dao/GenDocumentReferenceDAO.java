/*
 * Declares finders for DocumentReference rows beyond IIdDAO, keyed on a document, two
 * DocumentVersion bounds, a referenced version and a digest calculator. Each key has entity,
 * single-id and id-collection forms, each returning a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentReference;
import at.cdes.api.dto.DocumentVersion;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenDocumentReferenceDAO extends IIdDAO<DocumentReference> {

    List<DocumentReference> getByDocument(Document document);

    List<DocumentReference> getByDocument(Long documentId);

    List<DocumentReference> getByDocuments(Collection<Long> documentIds);

    /**
     * The since and until keys both take DocumentVersion, so passing a version to the wrong one of
     * them still compiles; only the method name picks which reference is matched.
     */
    List<DocumentReference> getBySinceDocversion(DocumentVersion sinceDocversion);

    List<DocumentReference> getBySinceDocversion(Long sinceDocversionId);

    List<DocumentReference> getBySinceDocversions(Collection<Long> sinceDocversionIds);

    List<DocumentReference> getByUntilDocversion(DocumentVersion untilDocversion);

    List<DocumentReference> getByUntilDocversion(Long untilDocversionId);

    List<DocumentReference> getByUntilDocversions(Collection<Long> untilDocversionIds);

    /**
     * The referenced version is a third DocumentVersion key, separate from the since and until
     * bounds.
     */
    List<DocumentReference> getByReferencedVersion(DocumentVersion referencedVersion);

    List<DocumentReference> getByReferencedVersion(Long referencedVersionId);

    List<DocumentReference> getByReferencedVersions(Collection<Long> referencedVersionIds);

    List<DocumentReference> getByDigestCalculator(DigestCalculator digestCalculator);

    List<DocumentReference> getByDigestCalculator(Long digestCalculatorId);

    List<DocumentReference> getByDigestCalculators(Collection<Long> digestCalculatorIds);

}

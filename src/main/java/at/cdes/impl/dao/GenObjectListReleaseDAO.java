/*
 * Declares finders for ObjectListRelease rows on top of IIdDAO, keyed on sub-project, object list,
 * digest calculator and signature, each in entity, single-id and id-collection forms returning a
 * List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.SubProject;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

/**
 * Shares its key set with GenDocumentListReleaseDAO, with ObjectList in place of DocumentList, so
 * both can be queried the same way.
 */
public interface GenObjectListReleaseDAO extends IIdDAO<ObjectListRelease> {

    List<ObjectListRelease> getBySubProject(SubProject subProject);

    List<ObjectListRelease> getBySubProject(Long subProjectId);

    List<ObjectListRelease> getBySubProjects(Collection<Long> subProjectIds);

    List<ObjectListRelease> getByObjectList(ObjectList objectList);

    List<ObjectListRelease> getByObjectList(Long objectListId);

    List<ObjectListRelease> getByObjectLists(Collection<Long> objectListIds);

    List<ObjectListRelease> getByDigestCalculator(DigestCalculator digestCalculator);

    List<ObjectListRelease> getByDigestCalculator(Long digestCalculatorId);

    List<ObjectListRelease> getByDigestCalculators(Collection<Long> digestCalculatorIds);

    List<ObjectListRelease> getBySignature(Signature signature);

    List<ObjectListRelease> getBySignature(Long signatureId);

    List<ObjectListRelease> getBySignatures(Collection<Long> signatureIds);

}

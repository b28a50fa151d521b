/*
 * Declares queries for ProjectStatusChange records on the generic id-keyed IIdDAO contract. Each
 * record can be found through its Project, DigestCalculator or Signature, passed as an object, a
 * single Long id or a collection of ids. Every form returns a List, and no delete methods are
 * declared here.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectStatusChange;
import at.cdes.api.dto.Signature;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ProjectStatusChangeDAO
        extends IIdDAO<ProjectStatusChange> {
    List<ProjectStatusChange> getByProject(Project project);
    List<ProjectStatusChange> getByProject(Long projectId);
    List<ProjectStatusChange> getByProjects(Collection<Long> projectIds);
    List<ProjectStatusChange> getByDigestCalculator(DigestCalculator digestCalculator);
    List<ProjectStatusChange> getByDigestCalculator(Long digestCalculatorId);
    List<ProjectStatusChange> getByDigestCalculators(Collection<Long> digestCalculatorIds);
    List<ProjectStatusChange> getBySignature(Signature signature);
    List<ProjectStatusChange> getBySignature(Long signatureId);
    List<ProjectStatusChange> getBySignatures(Collection<Long> signatureIds);
}

/*
 * Declares queries and one deletion for ProjectParticipationOrderStep records on the generic
 * id-keyed IIdDAO contract. Lookups go by OrderStep, ProjectParticipation or signer, each as an
 * object, one Long id or a collection of ids. Deletion is declared only by order step id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ProjectParticipationOrderStep;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ProjectParticipationOrderStepDAO
        extends IIdDAO<ProjectParticipationOrderStep> {
    List<ProjectParticipationOrderStep> getByOrderStep(OrderStep orderStep);
    List<ProjectParticipationOrderStep> getByOrderStep(Long orderStepId);
    List<ProjectParticipationOrderStep> getByOrderSteps(Collection<Long> orderStepIds);
    List<ProjectParticipationOrderStep> getByProjectParticipation(ProjectParticipation projectParticipation);
    List<ProjectParticipationOrderStep> getByProjectParticipation(Long projectParticipationId);
    List<ProjectParticipationOrderStep> getByProjectParticipations(Collection<Long> projectParticipationIds);
    /**
     * The signer parameter is typed ProjectParticipant, so the signer ids in the id forms are
     * ProjectParticipant ids.
     */
    List<ProjectParticipationOrderStep> getBySigner(ProjectParticipant signer);
    List<ProjectParticipationOrderStep> getBySigner(Long signerId);
    List<ProjectParticipationOrderStep> getBySigners(Collection<Long> signerIds);
    void deleteByOrderStep(Long orderStepId);
}

/*
 * Declares WorkflowActivityNotificationSnippet lookups by WorkflowActivity or by
 * OrganisationPerson, each as the object, one id, or a collection of ids, over IIdDAO, plus a
 * deletion.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityNotificationSnippet;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActivityNotificationSnippetDAO extends IIdDAO<WorkflowActivityNotificationSnippet> {

    List<WorkflowActivityNotificationSnippet> getByWorkflowActivity(WorkflowActivity obj);
    List<WorkflowActivityNotificationSnippet> getByWorkflowActivity(Long id);
    List<WorkflowActivityNotificationSnippet> getByWorkflowActivitys(Collection<Long> ids);
    List<WorkflowActivityNotificationSnippet> getByOrganisationPerson(OrganisationPerson obj);
    List<WorkflowActivityNotificationSnippet> getByOrganisationPerson(Long id);
    List<WorkflowActivityNotificationSnippet> getByOrganisationPersons(Collection<Long> ids);

    /**
     * Deletion is keyed by workflow activity id only; there is no delete by organisation person.
     */
    void deleteByWorkflowActivity(Long id);
}

package at.cdes.impl.dao;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.WorkflowNodePositionResultOption;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.dto.WorkflowTokenReview;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowTokenReviewDAO extends IIdDAO<WorkflowTokenReview> {

    /**
     * Gets all Reviews by its OrganisationPerson object.
     *
     * @param organizationPerson for which the Review is the review of
     * @return list of review
     */
    List<WorkflowTokenReview> getByOrganisationPerson(OrganisationPerson organizationPerson);

    /**
     * Gets all reviews by its OrganisationPerson ID.
     *
     * @param organizationPersonId for which the review is the review of
     * @return list of review
     */
    List<WorkflowTokenReview> getByOrganisationPerson(Long organizationPersonId);

    /**
     * Gets all reviews where one of the organisation person ids is the review of.
     *
     * @param organizationPersonIds ids of the review of objects
     * @return list of reviews
     */
    List<WorkflowTokenReview> getByOrganisationPersons(Collection<Long> organizationPersonIds);


    /**
     * Gets all Reviews by its WorkflowToken object.
     *
     * @param workflowToken for which the Review is the review of
     * @return list of review
     */
    List<WorkflowTokenReview> getByWorkflowToken(WorkflowToken workflowToken);

    /**
     * Gets all reviews by its WorkflowToken ID.
     *
     * @param workflowTokenId for which the review is the review of
     * @return list of review
     */
    List<WorkflowTokenReview> getByWorkflowToken(Long workflowTokenId);

    /**
     * Gets all reviews where one of the workflow token ids is the review of.
     *
     * @param workflowTokenIds ids of the review of objects
     * @return list of reviews
     */
    List<WorkflowTokenReview> getByWorkflowTokens(Collection<Long> workflowTokenIds);


    /**
     * Gets all Reviews by its WorkflowNodePositionResultOption object.
     *
     * @param workflowNodePositionResultOption for which the Review is the review of
     * @return list of review
     */
    List<WorkflowTokenReview> getByWorkflowNodePositionResultOption(WorkflowNodePositionResultOption workflowNodePositionResultOption);

    /**
     * Gets all reviews by its WorkflowNodePositionResultOption ID.
     *
     * @param workflowNodePositionResultOptionId for which the review is the review of
     * @return list of review
     */
    List<WorkflowTokenReview> getByWorkflowNodePositionResultOption(Long workflowNodePositionResultOptionId);

    /**
     * Gets all reviews where one of the workflow node position result option ids is the review of.
     *
     * @param workflowNodePositionResultOptionIds ids of the review of objects
     * @return list of reviews
     */
    List<WorkflowTokenReview> getByWorkflowNodePositionResultOptions(Collection<Long> workflowNodePositionResultOptionIds);

}

package at.cdes.impl.service;
import at.cdes.api.compositeDto.ReviewSignInfo;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.WorkflowAction;
import at.cdes.api.dto.WorkflowActionEntityStatusChange;
import at.cdes.api.dto.WorkflowActionPrecondition;
import at.cdes.api.dto.WorkflowActionTokenTransition;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.api.dto.WorkflowNodePositionMetaInformationMap;
import at.cdes.api.dto.WorkflowNodeTemplate;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.guiService.UtilService;
import at.cdes.api.joinDto.WorkflowActionJoin;
import at.cdes.api.joinDto.WorkflowNodePositionJoin;
import at.cdes.api.joinDto.WorkflowSignJoin;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.dao.WorkflowActionDAO;
import at.cdes.impl.dao.WorkflowActivityDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultDAO;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.dao.WorkflowNodePositionMetaInformationMapDAO;
import at.cdes.impl.dao.WorkflowTokenDAO;
import at.cdes.impl.dao.unionComponent.WorkflowActionJoinComponent;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.PersonHelper;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {

    private static final Logger signLog = LoggerFactory.getLogger("at.cdes.impl.service.PlanningNotificationServiceImpl_SignLog");


    private CertificateDAO certificateDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    private SignatureCalculator signatureCalculator;
    private SignatureDAO signatureDAO;
    private UtilService utilService;
    private WorkflowActionDAO workflowActionDAO;
    private WorkflowActivityDAO workflowActivityDAO;
    private WorkflowActivityPositionResultDAO workflowActivityPositionResultDAO;
    private WorkflowNodePositionDAO workflowNodePositionDAO;
    private WorkflowNodePositionMetaInformationMapDAO workflowNodePositionMetaInformationMapDAO;
    private WorkflowTokenDAO workflowTokenDAO;

    private static final Logger log = LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);

    private static class SignWorkflowNodePositionResultData {
        private WorkflowActivityPositionResult workflowActivityPositionResult;
        private WorkflowSignJoin signJoin;

        private SignWorkflowNodePositionResultData(
                WorkflowActivityPositionResult workflowActivityPositionResult,
                WorkflowSignJoin signJoin) {
            this.workflowActivityPositionResult = workflowActivityPositionResult;
            this.signJoin = signJoin;
        }

        private WorkflowActivityPositionResult getPositionResult() {
            return workflowActivityPositionResult;
        }

        private WorkflowSignJoin getSignJoin() {
            return signJoin;
        }
    }


    private SignWorkflowNodePositionResultData signWorkflowNodePositionResult(
            ReviewSignInfo reviewSignInfo, boolean batch) {


        Long signerOrganisationPersonId = reviewSignInfo.getOrganisationPersonId();
        // Throws unless the given organisation person belongs to the caller, so one user cannot
        // sign for another.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
                signerOrganisationPersonId);

        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

        log.info("trying signWorkflowNodePositionResult for workflowTokenId = " +
                reviewSignInfo.getWorkflowTokenId());

        Long workflowTokenId = reviewSignInfo.getWorkflowTokenId();
        Long workflowNodePositionResultOptionId =
                reviewSignInfo.getWorkflowNodePositionResultOptionId();

        String unsafeComment = reviewSignInfo.getComment();
        // The comment is cleaned before it is stored and before it goes into the digest, so the
        // digest covers the stored text.
        String safeComment = utilService.getSafeHtml(unsafeComment, false);

        String password = reviewSignInfo.getPassword();
        // Resolves the token, signer and result option together; the rest of the method relies on
        // this join and does not check its fields again.
        WorkflowSignJoin signJoin = getSignJoinsOrThrowException(workflowTokenId,
                signerOrganisationPersonId, workflowNodePositionResultOptionId);

        Long workflowId = signJoin.getInitiatorWorkflowId();

        List<WorkflowNodePositionMetaInformationMap> baulose =
                workflowNodePositionMetaInformationMapDAO.getByWorkflow(workflowId);
        //map of workflowNodePositionId to planning notification texts - need this to add the owner
        //to the workflow entry
        Map<Long, List<WorkflowNodePositionMetaInformationMap>> workflowNodePositionIdToBaulose =
                new HashMap<>();
        // Groups planning notification texts by position; a position can have several texts, all
        // of which are copied to the activity later.
        for (WorkflowNodePositionMetaInformationMap baulos : baulose) {
            Long workflowNodePositionId = baulos.getWorkflowNodePositionId();
            if (!workflowNodePositionIdToBaulose.containsKey(workflowNodePositionId)) {
                workflowNodePositionIdToBaulose.put(workflowNodePositionId, new ArrayList<>());
            }
            workflowNodePositionIdToBaulose.get(workflowNodePositionId).add(baulos);
        }

        //contains the baulos show in workflowjoin entries, display them to the user to identify a
        //WFP
        Map<Long, PlanningNotificationTextMetaInformation> workflowNodePositionIdToBaulose_ =
                new HashMap<>();

        //we want to fill the metainformations, too. so we can see the baulos as identicator for the
        //workflow - only the first entry per position is kept

        List<WorkflowNodePositionJoin> workflowNodePositionJoins =
                workflowNodePositionDAO.getWorkflowNodePositionJoinByWorkflow(workflowId, null);

        Map<Long, WorkflowNodeTemplate> idToTemplate = new HashMap<>();
        Map<Long, Map<Long, WorkflowNodePositionJoin>> workflowNodeTemplateIdToPositionJoins =
                new HashMap<>();
        Map<Long, Set<Long>> workflowNodeIdToPositionIds = new HashMap<>();

        // Builds lookup tables for token transitions: template id to its template and to its
        // positions, and node id to its position ids. Rows without a template or position are left
        // out of the matching tables.
        for (WorkflowNodePositionJoin workflowNodePositionJoin : workflowNodePositionJoins) {
            if (workflowNodePositionJoin.getWorkflowNodeTemplateId() != null) {
                Long workflowNodeTemplateId = workflowNodePositionJoin.getWorkflowNodeTemplateId();
                idToTemplate.put(workflowNodeTemplateId,
                        workflowNodePositionJoin.getWorkflowNodeTemplate());

                Long workflowNodePositionId = workflowNodePositionJoin.getWorkflowNodePositionId();
                if (workflowNodePositionId != null) {
                    if (!workflowNodeTemplateIdToPositionJoins.containsKey(workflowNodeTemplateId)) {
                        workflowNodeTemplateIdToPositionJoins.put(workflowNodeTemplateId,
                                new HashMap<>());
                    }
                    workflowNodeTemplateIdToPositionJoins.get(workflowNodeTemplateId).put(
                            workflowNodePositionId, workflowNodePositionJoin);
                }
            }
            if (workflowNodePositionJoin.getWorkflowNodeId() != null &&
                    workflowNodePositionJoin.getWorkflowNodePositionId() != null) {
                if (!workflowNodeIdToPositionIds.containsKey(
                        workflowNodePositionJoin.getWorkflowNodeId())) {
                    workflowNodeIdToPositionIds.put(workflowNodePositionJoin.getWorkflowNodeId(),
                            new HashSet<>());
                }
                workflowNodeIdToPositionIds.get(workflowNodePositionJoin.getWorkflowNodeId()).add(
                        workflowNodePositionJoin.getWorkflowNodePositionId());
            }

            Long workflowNodePositionId = workflowNodePositionJoin.getWorkflowNodePositionId();
            PlanningNotificationTextMetaInformation planningNotificationTextMetaInformation =
                    new PlanningNotificationTextMetaInformation();
            // Only the first join row per position id is kept; later rows with other meta
            // information for the same position are ignored. A null position id is also a valid
            // key here.
            if (!workflowNodePositionIdToBaulose_.containsKey(workflowNodePositionId)) {
                planningNotificationTextMetaInformation.setMetaInformationId(
                        workflowNodePositionJoin.
                                getPlanningNotificationTextMetaInformationMetaInformationId());
                planningNotificationTextMetaInformation.setValue(
                        workflowNodePositionJoin.
                                getPlanningNotificationTextMetaInformationValue());
                workflowNodePositionIdToBaulose_.put(workflowNodePositionId,
                        planningNotificationTextMetaInformation);
            }
        }


        // All action joins of every workflow are loaded once and filtered in memory by result
        // option, union clause and listener.
        List<WorkflowActionJoin> workflowActionJoins = workflowActionDAO.getAllWorkflowActionJoins();

        Certificate certificate = certificateDAO.getSignerCertificate(signerOrganisationPersonId);

        // Without a signer certificate nothing is written; this check runs before any entity is
        // saved.
        if (certificate == null) {
            throw new SecurityException("No valid certificate found for organisationPersonId = [" +
                    signerOrganisationPersonId + "]");
        }

        Long ownerWorkflowNodePositionId = signJoin.getWorkflowTokenOwnerPositionId();
        Long initiatorWorkflowNodePositionId = signJoin.getWorkflowTokenInitiatorPositionId();

        PlanningNotificationTextMetaInformation ownerBaulos =
                workflowNodePositionIdToBaulose_.get(ownerWorkflowNodePositionId);
        PlanningNotificationTextMetaInformation initiatorBaulos =
                workflowNodePositionIdToBaulose_.get(initiatorWorkflowNodePositionId);

        String reviewerString = PersonHelper.getOrganisationAndInverseCommonName(
                signJoin.getOwnerSignOrganisation(), signJoin.getOwnerSignPerson());

        // ownerBaulos and initiatorBaulos are looked up by position id and dereferenced without a
        // null check, so both positions must appear in the workflow's position joins or this
        // throws.
        if (ownerBaulos.getValue() != null) {
            reviewerString += " [" + ownerBaulos.getValue() + "]";
        }

        String workflowNodeName = signJoin.getOwnerWorkflowNodeTemplateName();
        String resultOptionTitle = signJoin.getOwnerWorkflowNodePositionResultOptionTitle();

        //workflow result entry in db
        WorkflowActivity workflowActivity = new WorkflowActivity();
        // Issued is stored in seconds with a fractional part, e.g. 1500 ms gives 1.5.
        workflowActivity.setIssued(new Double(System.currentTimeMillis()) / 1000);
        workflowActivity.setWorkflowId(signJoin.getInitiatorWorkflowId());
        workflowActivity.setWorkflowNodeName(workflowNodeName);


        String description = MessageFormat.format(
                resourceBundle.getString("workflowReviewDescription"), reviewerString,
                workflowNodeName, resultOptionTitle);

        workflowActivity.setDescription(description);

        String ownerString = PersonHelper.getOrganisationAndInverseCommonName(
                signJoin.getOwnerMainOrganisation(), signJoin.getOwnerMainPerson());
        workflowActivity.setTokenOwner(ownerString + (ownerBaulos.getValue() != null ?
                " [" + ownerBaulos.getValue() + "]" : ""));

        String initiatorString = PersonHelper.getOrganisationAndInverseCommonName(
                signJoin.getInitiatorOrganisation(), signJoin.getInitiatorPerson());
        workflowActivity.setTokenInitiator(initiatorString + (initiatorBaulos.getValue() != null ?
                " [" + initiatorBaulos.getValue() + "]" : ""));

        // The activity must be saved first, because the position result needs its generated id.
        workflowActivity = (WorkflowActivity) workflowActivityDAO.save(workflowActivity);

        WorkflowActivityPositionResult workflowActivityPositionResult = new WorkflowActivityPositionResult();
        workflowActivityPositionResult.setWorkflowActivityId(workflowActivity.getId());
        workflowActivityPositionResult.setEntityStatus(signJoin.getInitiatorWorkflowEntityStatusName());
        workflowActivityPositionResult.setTokenInitiatorId(signJoin.getInitiatorWorkflowNodePositionId());
        workflowActivityPositionResult.setComment(safeComment);
        workflowActivityPositionResult.setResult(resultOptionTitle);
        workflowActivityPositionResult.setReviewer(reviewerString);


        // The digest is taken before the signature id is set, so it covers the comment, result,
        // reviewer and entity status but not the signature link; changing any of these fields
        // after this line breaks later verification against the digest.
        String digest = calculateDigest(workflowActivity, workflowActivityPositionResult);

        workflowActivityPositionResult.setDigest(digest);
        // The digest calculator id is always left empty here.
        workflowActivityPositionResult.setDigestCalculatorId(null);

        workflowActivityPositionResult = (WorkflowActivityPositionResult) workflowActivityPositionResultDAO.save(
                workflowActivityPositionResult);

        //loop over owner baulose, if owner does not have planningnotification text, add the
        //initiator's baulose
        List<WorkflowNodePositionMetaInformationMap> ownerBaulose =
                workflowNodePositionIdToBaulose.get(ownerWorkflowNodePositionId);
        // If the owner position has no planning notification texts of its own, the initiator's
        // texts are stored instead; both can be missing, so a null list is passed on.
        if (ownerBaulose == null || ownerBaulose.size() == 0) {
            ownerBaulose = workflowNodePositionIdToBaulose.get(
                    workflowActivityPositionResult.getTokenInitiatorId());
        }
        saveWorkflowActivityPositionResultMetaInformationsMaps(
                workflowActivityPositionResult.getWorkflowActivityId(),
                ownerBaulose);

        List<OrganisationPerson> allOrganisationPersonsInWorkflow =
                organisationPersonDAO.getActiveOrganisationPersonsByWorkflow(
                        signJoin.getInitiatorWorkflowId());


        if (signLog.isDebugEnabled()) {
            signLog.debug("signWorkflowNodePositionResult " +
                    "createSignature: signerOrganisationPersonId = [" +
                    signerOrganisationPersonId + "]");
        }

        // The password unlocks the signer's key inside the calculator; it is not stored anywhere
        // in this method.
        Signature signature = signatureCalculator.createSignature(
                signJoin.getOwnerSignProjectParticipantId(), digest, certificate, password);

        signature = (Signature) signatureDAO.save(signature);

        workflowActivityPositionResult.setSignatureId(signature.getId());

        // Second write of the same row: it had to be saved first so the digest and signature
        // exist, and only then can the signature id be attached.
        workflowActivityPositionResultDAO.update(workflowActivityPositionResult);


        //now that we have created everything necessary, we have to execute all the actions from the
        //workflowActions table

        //these maps store information from which workfowNodePosition to which WorkflowActionJoin a
        //precondition entry exists (may only be one per entry or several. if there are several for
        // one listener, than all of them have to be true)
        Map<Long, List<WorkflowActionJoin>> workflowNodeTemplateIdToPreconditionJoins =
                new HashMap<>();
        List<WorkflowActionJoin> entityStatusJoins = new ArrayList<>();

        for (WorkflowActionJoin workflowActionJoin : workflowActionJoins) {
            int unionClause = workflowActionJoin.getUnionClause();

            Long resultOptionId = workflowActionJoin.getWorkflowActionWorkflowNodePositionResultOptionId();

            // Only actions bound to the chosen result option run immediately, in the order the DAO
            // returns them; rows with no result option are skipped here.
            if (resultOptionId != null &&
                    resultOptionId.longValue() == workflowNodePositionResultOptionId.longValue()) {
                if (unionClause == WorkflowActionJoinComponent.TOKEN_DELETION.getValue()) {
                    WorkflowAction workflowAction = workflowActionJoin.getWorkflowAction();
                    doDeleteToken(signJoin, workflowAction, allOrganisationPersonsInWorkflow, batch);
                } else if (unionClause == WorkflowActionJoinComponent.TOKEN_TRANSITION.getValue()) {
                    WorkflowActionTokenTransition action =
                            workflowActionJoin.getWorkflowActionTokenTransition();
                    // Token transitions get the lookup maps built above, so no further position
                    // queries are needed per action.
                    doTokenTransition(signJoin, workflowNodePositionIdToBaulose, action, idToTemplate,
                            workflowNodeTemplateIdToPositionJoins, workflowNodeIdToPositionIds, null,
                            workflowNodePositionIdToBaulose_);

                } else if (unionClause ==
                        WorkflowActionJoinComponent.ENTITY_STATUS_CHANGE.getValue()) {
                    WorkflowActionEntityStatusChange action =
                            workflowActionJoin.getWorkflowActionEntityStatusChange();

                    WorkflowEntityStatus targetStatus = workflowActionJoin.getWorkflowEntityStatus();
                    doEntityStatusChange(signJoin, action, targetStatus, allOrganisationPersonsInWorkflow);
                }
            }

            //ok, if we have any entitystatusChange lines, see them in the context of precondition
            // and listener overall responsibility
            //maybe we have to execute them afterwards, not now
            if (unionClause == WorkflowActionJoinComponent.ENTITY_STATUS_CHANGE.getValue()) {
                entityStatusJoins.add(workflowActionJoin);
            }

            if (unionClause == WorkflowActionJoinComponent.PRECONDITION.getValue()) {
                Long workflowNodeTemplateId =
                        workflowActionJoin.getWorkflowActionListenerWorkflowNodeTemplateId();
                if (!workflowNodeTemplateIdToPreconditionJoins.containsKey(workflowNodeTemplateId)) {
                    workflowNodeTemplateIdToPreconditionJoins.put(workflowNodeTemplateId,
                            new ArrayList<>());
                }
                workflowNodeTemplateIdToPreconditionJoins.get(workflowNodeTemplateId).add(
                        workflowActionJoin);
            }
        }

        //test all of the preconditions and if they are true, execute the listener
        //so look, whether this node template was the requirement of any precondition
        Long ownerWorkflowNodeTemplateId = signJoin.getOwnerWorkflowNodeTemplateId();
        List<WorkflowActionJoin> allPreconditionJoins =
                workflowNodeTemplateIdToPreconditionJoins.get(ownerWorkflowNodeTemplateId);

        // Preconditions are only checked when the template that just signed is named in one of
        // them; other signatures never trigger listeners.
        if (allPreconditionJoins != null) { //if one precodition contained this node Template
            Map<Long, List<WorkflowActionJoin>> workflowActionListenerIdToPreconditionJoins =
                    new HashMap<>();
            for (WorkflowActionJoin preconditionJoin : allPreconditionJoins) {
                Long workflowActionListenerId = preconditionJoin.getWorkflowActionListenerId();
                if (!workflowActionListenerIdToPreconditionJoins.containsKey(
                        workflowActionListenerId)) {
                    workflowActionListenerIdToPreconditionJoins.put(workflowActionListenerId,
                            new ArrayList<>());
                }
                workflowActionListenerIdToPreconditionJoins.get(workflowActionListenerId).add(
                        preconditionJoin);
            }

            // Positions are grouped by listener, because every precondition of one listener has to
            // be true before its actions run.
            for (Long workflowActionListenerId : workflowActionListenerIdToPreconditionJoins.keySet()) {
                boolean preconditionsSatisfied = true;
                List<WorkflowActionJoin> preconditionJoins =
                        workflowActionListenerIdToPreconditionJoins.get(workflowActionListenerId);
                Set<Long> checkedPreconditionIds = new HashSet<>();
                for (WorkflowActionJoin preconditionJoin : preconditionJoins) {
                    Long preconditionId = preconditionJoin.getWorkflowActionPreconditionId();
                    // The join can return the same precondition several times for one listener;
                    // each id is evaluated once.
                    if (!checkedPreconditionIds.contains(preconditionId)) {
                        WorkflowActionPrecondition precondition =
                                preconditionJoin.getWorkflowActionPrecondition();
                        if (precondition.getType() == 0) { //workflow entity status
                            // Preconditions combine with AND; a single false precondition for a
                            // listener blocks all of its entity status changes. Type 0 compares
                            // the initiator's current entity status id with the required one.
                            preconditionsSatisfied &= signJoin.getInitiatorWorkflowEntityStatusId().longValue() ==
                                    precondition.getWorkflowEntityStatusId().longValue();
                        } else if (precondition.getType() == 1) {//workflow node template
                            Long targetWorkflowNodeTemplateId =
                                    precondition.getWorkflowNodeTemplateId();
                            List<WorkflowToken> tokens =
                                    workflowTokenDAO.getOwnerTokensByWorkflowAndNodeTemplate(
                                            signJoin.getInitiatorWorkflowId(),
                                            targetWorkflowNodeTemplateId);
                            // Type 1 holds only when no owner token is left on the target node
                            // template, so a listener fires once the last parallel position of
                            // that template has signed. Any other type leaves the result
                            // unchanged.
                            preconditionsSatisfied &= tokens.size() == 0;
                        }
                        checkedPreconditionIds.add(preconditionId);
                    }
                }

                if (preconditionsSatisfied) { //if all preconditions true: execute listener
                    //we check all entityStatus-changing lines and if one should be executed
                    //now, do it

                    Set<Long> processedActionIds = new HashSet<>();

                    for (WorkflowActionJoin entityStatusJoin : entityStatusJoins) {
                        // Each entity status action runs at most once per listener, even when
                        // several join rows share the action id.
                        if (!processedActionIds.contains(entityStatusJoin.getWorkflowActionId())) {
                            Long actionListenerId = entityStatusJoin.getWorkflowActionListenerId();
                            if (actionListenerId != null &&
                                    actionListenerId.longValue() == workflowActionListenerId.longValue()) {
                                WorkflowActionEntityStatusChange action =
                                        entityStatusJoin.getWorkflowActionEntityStatusChange();

                                WorkflowEntityStatus targetStatus =
                                        entityStatusJoin.getWorkflowEntityStatus();


                                doEntityStatusChange(signJoin, action, targetStatus, allOrganisationPersonsInWorkflow);

                                if (targetStatus != null) {
                                    // The entity status stored on the result is overwritten after
                                    // the digest was calculated, so the stored status can differ
                                    // from the one the signature covers.
                                    workflowActivityPositionResult.setEntityStatus(targetStatus.getName());
                                    workflowActivityPositionResultDAO.update(
                                            workflowActivityPositionResult);
                                }
                            }
                            processedActionIds.add(entityStatusJoin.getWorkflowActionId());
                        }
                    }
                }
            }
        }

        // Returns the stored result with its final entity status, together with the sign join used
        // for it.
        return new SignWorkflowNodePositionResultData(workflowActivityPositionResult, signJoin);
    }

}

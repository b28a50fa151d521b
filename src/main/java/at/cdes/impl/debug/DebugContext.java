/*
 * Records persistence steps as a tree of debug text. openDebugNode attaches a new DebugNode under
 * the innermost open section, or as a new root when nothing is open, and pushes it onto an
 * open-path stack; closeDebugNode pops it. Each entity helper below reads fields from a DTO or
 * join object and formats them as "[ACTION][table][id = n] details" through one of five
 * formatters. The result lands as a leaf via addDebugMessage, so it nests under whatever section
 * is open at that moment. The root list and the open path are the only state, shared by every
 * method, so callers must pair each open with one close to keep later lines in the right section.
 */
package at.cdes.impl.debug;

import at.cdes.api.debug.DebugNode;
import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.dto.AttachedReviewTaskPositionMap;
import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionStatusChange;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.Email;
import at.cdes.api.dto.EmailAttachment;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.NodelistenerEmailSnippet;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCyclePlottTask;
import at.cdes.api.dto.ReviewCyclePositionResult;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.dto.ReviewTaskPositionMap;
import at.cdes.api.dto.SelectCellConnectionMap;
import at.cdes.api.dto.SelectCellConnectionTask;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.StatusEmailSnippet;
import at.cdes.api.dto.TaskEmailSnippet;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.joinDto.TaskTreeJoin;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns two lists: the top-level sections handed out by getDebugNodes, and the stack of sections
 * still open. A new instance starts with both empty and is filled only through the methods below.
 */
public class DebugContext {

  /**
   * Selects the action tag inside addMessage. Being private, it keeps the choice of action within
   * this class; the public helpers each pick their constant themselves.
   */
  private enum MessageType {
    SAVE, UPDATE, DELETE, REGISTER_SAVE, REGISTER_UPDATE, REGISTER_DELETE
  }

  /**
   * Top-level sections in creation order. A node is added here only when it is opened while the
   * open path is empty; every other node hangs below one of these.
   */
  private List<DebugNode> debugNodes = new ArrayList<>();
  /**
   * Stack of open sections from outermost to innermost. Its last element is the parent for the
   * next node, and an empty list means the next node becomes a root.
   */
  private List<DebugNode> currDebugNodePath = new ArrayList<>();

  public DebugContext() {}

  /**
   * Starts a new Debug-Section
   */
  public void openDebugNode(String message) {
    DebugNode debugNode = new DebugNode(message);
    // With nothing open the node starts a new root; otherwise it becomes the last child of the
    // innermost open node.
    if (currDebugNodePath.size() == 0) {
      this.debugNodes.add(debugNode);
    } else {
      DebugNode parentNode = currDebugNodePath.get(currDebugNodePath.size() - 1);
      parentNode.appendNode(debugNode);
    }
    // Pushing makes the new node the parent of everything added until its matching close. For
    // example, open A then open B gives roots [A], A with child B, and path [A, B].
    currDebugNodePath.add(debugNode);
  }

  /**
   * Adds the message to the Node and closes it
   */
  public void closeDebugNode(String message) {
    // The message is added before the pop, so it becomes a child leaf of the section being closed,
    // not a sibling of it. For example, with path [A], closeDebugNode("done") leaves A with a last
    // child "done" and an empty path.
    addDebugMessage(message);
    closeDebugNode();
  }

  /**
   * Closes the current opened Node
   */
  public void closeDebugNode() {
    // Closing with no open section does nothing, so an extra close does not throw. The pop always
    // takes the innermost section, whichever one the caller had in mind.
    if (currDebugNodePath.size() > 0)
      currDebugNodePath.remove(currDebugNodePath.size() - 1);
  }

  /**
   * Creates a new opened and just as quickly closed Debug-Section
   */
  public void addDebugMessage(String message) {
    // Opening and at once closing yields a leaf under the current section and leaves the path as
    // it was. For example, with path [A], the open pushes B under A, the close pops it, and the
    // path is [A] again.
    openDebugNode(message);
    closeDebugNode();
  }

  /**
   * Returns the field itself rather than a copy, so lines added later still show up in the
   * returned list, and a caller's changes to it alter this context's roots.
   */
  public List<DebugNode> getDebugNodes() {
    return this.debugNodes;
  }

  /**
   * Routes a line to the formatter for its action. Only five constants have branches:
   * REGISTER_UPDATE, like a null type, reaches the else branch and throws IllegalArgumentException
   * whose text shows the value, e.g. "Unsupported messageType [null]". The helpers in this class
   * pass only SAVE, UPDATE or DELETE.
   */
  public void addMessage(Long id, MessageType messageType, String table, String message) {
    if (messageType == MessageType.SAVE) {
      addSaveMessage(id, table, message);
    } else if (messageType == MessageType.UPDATE) {
      addUpdateMessage(id, table, message);
    } else if (messageType == MessageType.DELETE) {
      addDeleteMessage(id, table, message);
    } else if (messageType == MessageType.REGISTER_SAVE) {
      addRegisterAddMessage(id, table, message);
    } else if (messageType == MessageType.REGISTER_DELETE) {
      addRegisterDeleteMessage(id, table, message);
    } else {
      throw new IllegalArgumentException("Unsupported messageType ["+ messageType +"]");
    }
  }

  /**
   * Picks SAVE when the flag is true and UPDATE otherwise. The flag is a primitive boolean, so
   * there is no null case.
   */
  public void addSaveUpdateMessage(Long id, String table, boolean save, String message) {
    if (save) {
      addSaveMessage(id, table, message);
    } else {
      addUpdateMessage(id, table, message);
    }
  }

  public void addSaveMessage(Long id, String table, String message) {
    // Layout shared by all five formatters: action tag, table label, id, then one space and the
    // detail text. For example, id 7, table "Email" and message "x" give "[SAVE][Email][id = 7]
    // x"; a null id prints as "id = null" through string concatenation.
    addDebugMessage("[SAVE][" + table + "][id = " + id + "] " + message);
  }

  public void addUpdateMessage(Long id, String table, String message) {
    addDebugMessage("[UPDATE][" + table + "][id = " + id + "] " + message);
  }

  public void addDeleteMessage(Long id, String table, String message) {
    addDebugMessage("[DELETE][" + table + "][id = " + id + "] " + message);
  }

  public void addRegisterAddMessage(Long id, String table, String message) {
    // The register formatters write the hyphenated tags REGISTER-FOR-ADD and REGISTER-FOR-DELETE.
    // In addMessage these are selected by the constants REGISTER_SAVE and REGISTER_DELETE, whose
    // names differ from the tags.
    addDebugMessage("[REGISTER-FOR-ADD][" + table + "][id = " + id + "] " + message);
  }

  public void addRegisterDeleteMessage(Long id, String table, String message) {
    addDebugMessage("[REGISTER-FOR-DELETE][" + table + "][id = " + id + "] " + message);
  }

  // *****************************************************************************************
  // AttachedReviewCycleNodePosition
  // *****************************************************************************************

  public void addUpdateAttachedReviewCycleNodePositionMessage(
      AttachedReviewCycleNodePosition attachedReviewCycleNodePosition) {
    // Only an update helper exists for this entity. Every detail value is a referenced id, so the
    // text starts with the arrow, e.g. "--> documentVersion [9], participationId [4], realmId [2],
    // nodeInstanceId [17]".
    Long id = attachedReviewCycleNodePosition.getId();
    Long realmId = attachedReviewCycleNodePosition.getRealmId();
    Long participationId = attachedReviewCycleNodePosition.getProjectParticipationId();
    Long documentVersionId = attachedReviewCycleNodePosition.getDocumentVersionId();
    Long nodeInstanceId = attachedReviewCycleNodePosition.getReviewCycleNodeInstanceId();

    String message = "--> documentVersion [" + documentVersionId + "], participationId ["
        + participationId + "], realmId [" + realmId + "], nodeInstanceId [" + nodeInstanceId
        + "]";

    addUpdateMessage(id, "AttachedReviewCycleNodePosition", message);
  }

  // *****************************************************************************************
  // Task-Group Messages
  // *****************************************************************************************

  public void addSaveAttachedReviewTaskMessage(AttachedReviewTask attachedReviewTask) {
    // Logged under the task id read from getTaskId. The status prints as its raw Integer, e.g.
    // "taskStatus [2]", with no translation to a name.
    Long taskId = attachedReviewTask.getTaskId();
    String realmDescription = attachedReviewTask.getRealmDescription();
    Long nodeInstanceId = attachedReviewTask.getReviewCycleNodeInstanceId();
    Integer taskStatus = attachedReviewTask.getTaskStatus();

    String message = "taskStatus [" + taskStatus + "], realmDescription [" + realmDescription
        + "] --> nodeInstanceId [" + nodeInstanceId + "]";

    addSaveMessage(taskId, "AttachedReviewTask", message);
  }

  /**
   * Builds the same text as the save variant and differs only in the UPDATE tag. Keeping both
   * formats in step keeps save and update lines for one task comparable.
   */
  public void addUpdateAttachedReviewTaskMessage(AttachedReviewTask attachedReviewTask) {
    Long taskId = attachedReviewTask.getTaskId();
    String realmDescription = attachedReviewTask.getRealmDescription();
    Long nodeInstanceId = attachedReviewTask.getReviewCycleNodeInstanceId();
    Integer taskStatus = attachedReviewTask.getTaskStatus();

    String message = "taskStatus [" + taskStatus + "], realmDescription [" + realmDescription
        + "] --> nodeInstanceId [" + nodeInstanceId + "]";

    addUpdateMessage(taskId, "AttachedReviewTask", message);
  }

  public void addSaveAttachedReviewTaskPositionMapMessage(
      AttachedReviewTaskPositionMap positionMap) {
    // No id of the map row itself is read, so null is passed and the line reads
    // "[SAVE][AttachedReviewTaskPositionMap][id = null] --> taskId [..],
    // attachedReviewCycleNodePositionId [..]". The two referenced ids are what identify the row.
    Long attachedReviewTaskId = positionMap.getAttachedReviewTaskId();
    Long attachedReviewCycleNodePositionId = positionMap.getAttachedReviewCycleNodePositionId();

    String message = "--> taskId [" + attachedReviewTaskId + "], attachedReviewCycleNodePositionId ["
        + attachedReviewCycleNodePositionId + "]";

    addSaveMessage(null, "AttachedReviewTaskPositionMap", message);
  }

  public void addUpdateAttachedReviewTaskPositionMapMessage(
      AttachedReviewTaskPositionMap positionMap) {
    // Same text and null id as the save variant, with the UPDATE tag.
    Long attachedReviewTaskId = positionMap.getAttachedReviewTaskId();
    Long attachedReviewCycleNodePositionId = positionMap.getAttachedReviewCycleNodePositionId();

    String message = "--> taskId [" + attachedReviewTaskId + "], attachedReviewCycleNodePositionId ["
        + attachedReviewCycleNodePositionId + "]";

    addUpdateMessage(null, "AttachedReviewTaskPositionMap", message);
  }

  // *****************************************************************************************
  // DocumentVersion
  // *****************************************************************************************

  public void addUpdateDocumentVersionMessage(DocumentVersion documentVersion) {
    // The status prints as a raw Integer, and the active node instance id follows the arrow.
    Long id = documentVersion.getId();
    String name = documentVersion.getName();
    Integer status = documentVersion.getStatus();
    Long activeNodeInstanceId = documentVersion.getActiveNodeInstanceId();

    String message = "name [" + name + "], status [" + status + "] --> activeNodeInstanceId ["
        + activeNodeInstanceId + "]";

    addUpdateMessage(id, "DocumentVersion", message);
  }

  public void addUpdateDocumentVersionStatusStatusChange(DocumentVersion documentVersion) {
    // Logs only the current status under the same DocumentVersion label. These lines differ from
    // addUpdateDocumentVersionMessage lines only in lacking the name and the activeNodeInstanceId.
    Long id = documentVersion.getId();
    Integer status = documentVersion.getStatus();

    String message = "--> status [" + status + "]";

    addUpdateMessage(id, "DocumentVersion", message);
  }

  public void addSaveDocumentVersionStatusChange(
      DocumentVersionStatusChange documentVersionStatusChange) {
    Long id = documentVersionStatusChange.getId();
    Long documentVersionId = documentVersionStatusChange.getDocumentVersionId();
    Integer oldStatus = documentVersionStatusChange.getOldStatus();
    Integer newStatus = documentVersionStatusChange.getNewStatus();

    // Old and new status appear side by side, with the owning version id after a semicolon. For
    // example, 1, 2 and 9 give "oldStatus [1] --> newStatus [2]; --> documentVersionId [9]".
    String message = "oldStatus [" + oldStatus + "] --> newStatus [" + newStatus
        + "]; --> documentVersionId [" + documentVersionId + "]";

    addSaveMessage(id, "DocumentVersionStatusChange", message);
  }

  // *****************************************************************************************
  // ObjectPlannerRelease-Updates
  // *****************************************************************************************

  public void addUpdateObjectPlannerReleasedMessage(ObjectPlannerRelease objectPlannerRelease) {
    Long id = objectPlannerRelease.getId();
    Long objectPlannerId = objectPlannerRelease.getObjectPlannerId();
    // The value printed as objectReleaseId is read from getObjectId.
    Long objectReleaseId = objectPlannerRelease.getObjectId();
    Long plannerId = objectPlannerRelease.getPlannerId();
    String code = objectPlannerRelease.getCode();
    String area = objectPlannerRelease.getArea();

    String message = "code = [" + code + "], area = [" + area + "] --> "
        + "objectPlannerId [" + objectPlannerId + "], " + "objectReleaseId = [" + objectReleaseId
        + "], plannerId = [" + plannerId + "]";

    addUpdateMessage(id, "ObjectPlannerRelease", message);
  }

  // *****************************************************************************************
  // PlotOrder
  // *****************************************************************************************

  public void addUpdatePlotOrderMessage(PlottOrder plotOrder) {
    Long id = plotOrder.getId();
    Long jobNumber = plotOrder.getJobNumber();
    Long plotterId = plotOrder.getPlotterId();
    Long templateId = plotOrder.getTemplateId();
    Long requestId = plotOrder.getRequestId();
    Long acceptanceId = plotOrder.getAcceptanceId();
    Long completedId = plotOrder.getCompletedId();
    Long chargedStepId = plotOrder.getChargedStepId();

    // The text is built by appending one segment per statement, and it matches
    // addSavePlotOrderMessage exactly. For example, job 12 with plotter 3 and nothing else set
    // gives "jobNumber [12] --> plotterId [3], templateId [null], requestId [null], ...". The
    // table label is "PlotOrder", although the DTO type is PlottOrder.
    String message = "jobNumber [" + jobNumber + "]";
    message += " --> plotterId [" + plotterId + "], templateId [" + templateId + "]";
    message += ", requestId [" + requestId + "], acceptanceId [" + acceptanceId + "]";
    message += ", completedId [" + completedId + "], chargedStepId [" + chargedStepId + "]";

    addUpdateMessage(id, "PlotOrder", message);
  }

  // *****************************************************************************************
  // DocumentInvalidation
  // *****************************************************************************************

  public void addUpdateDocumentInvalidateMessage(Document document) {
    // Only the name is logged, under the Document label with the UPDATE tag; the id is read inline
    // from the same DTO.
    String message = "name = [" + document.getName() + "]";
    addUpdateMessage(document.getId(), "Document", message);
  }

  // *****************************************************************************************
  // DocumentTask
  // *****************************************************************************************

  public void addSaveDocumentTaskMessage(DocumentTask documentTask) {
    // Save and delete share one formatter through addMessage, so their lines differ only in the
    // tag.
    addDocumentTaskMessage(documentTask, MessageType.SAVE);
  }

  public void addDeleteDocumentTaskMessage(DocumentTask documentTask) {
    addDocumentTaskMessage(documentTask, MessageType.DELETE);
  }

  /**
   * The table label names both DocumentTask and ReviewCycleEntryTask, e.g. "[DELETE][DocumentTask
   * (--> ReviewCycleEntryTask)][id = 4] --> projectParticipationId [..], documentId [..],
   * objectPlannerId [..]". Routing through addMessage means any constant without a branch there
   * would throw here.
   */
  private void addDocumentTaskMessage(DocumentTask documentTask, MessageType messageType) {
    Long taskId = documentTask.getTaskId();
    Long projectParticipationId = documentTask.getProjectParticipationId();
    Long documentId = documentTask.getDocumentId();
    Long objectPlannerId = documentTask.getObjectPlannerId();

    String message = "--> projectParticipationId [" + projectParticipationId + "], documentId ["
        + documentId + "], objectPlannerId [" + objectPlannerId + "]";

    addMessage(taskId, messageType, "DocumentTask (--> ReviewCycleEntryTask)", message);
  }

  // *****************************************************************************************
  // DocumentVersionTask
  // *****************************************************************************************

  public void addSaveDocumentVersionTaskMessage(DocumentVersionTask documentVersionTask) {
    // The task id fills the id slot, and all three details are referenced ids, so the text starts
    // with the arrow.
    Long taskId = documentVersionTask.getTaskId();
    Long projectParticipationId = documentVersionTask.getProjectParticipationId();
    Long documentVersionId = documentVersionTask.getDocumentVersionId();
    Long objectPlannerId = documentVersionTask.getObjectPlannerId();

    String message = "--> projectParticipationId [" + projectParticipationId
        + "], documentVersionId [" + documentVersionId + "], objectPlannerId [" + objectPlannerId
        + "]";

    addSaveMessage(taskId, "DocumentVersionTask", message);
  }

  public void addUpdateDocumentVersionTaskMessage(DocumentVersionTask documentVersionTask) {
    // Same text as the save variant, with the UPDATE tag.
    Long taskId = documentVersionTask.getTaskId();
    Long projectParticipationId = documentVersionTask.getProjectParticipationId();
    Long documentVersionId = documentVersionTask.getDocumentVersionId();
    Long objectPlannerId = documentVersionTask.getObjectPlannerId();

    String message = "--> projectParticipationId [" + projectParticipationId
        + "], documentVersionId [" + documentVersionId + "], objectPlannerId [" + objectPlannerId
        + "]";

    addUpdateMessage(taskId, "DocumentVersionTask", message);
  }

  // *****************************************************************************************
  // Email
  // *****************************************************************************************

  public void addSaveEmailMessage(Email email) {
    // Address, name and subject print unmodified, so a null field shows as "null", and brackets
    // inside a subject appear inside the line's own brackets. The receiver id is printed as
    // receiverOrgPerson.
    Long id = email.getId();
    String toAdr = email.getToAdr();
    String toName = email.getToName();
    String subject = email.getSubject();
    Long receiverOrgPersonId = email.getOrganisationPersonId();

    String message =
        "toAdr [" + toAdr + "], toName [" + toName + "], receiverOrgPerson [" + receiverOrgPersonId
            + "], subject [" + subject + "]";

    addSaveMessage(id, "Email", message);
  }

  // *****************************************************************************************
  // EmailAttachment
  // *****************************************************************************************

  public void addSaveEmailAttachmentMessage(EmailAttachment emailAttachment) {
    // The mime source and parameter strings print whole, however long, followed by the owning
    // email id after the arrow.
    Long id = emailAttachment.getId();
    Long emailId = emailAttachment.getEmailId();
    String mimeSource = emailAttachment.getMimeSource();
    String parameters = emailAttachment.getParameters();

    String message =
        "mimeSource [" + mimeSource + "], parameters [" + parameters + "] --> emailId [" + emailId
            + "]";

    addSaveMessage(id, "EmailAttachment", message);
  }

  // *****************************************************************************************
  // EmailSnippet
  // *****************************************************************************************

  public void addSaveEmailSnippetMessage(EmailSnippet emailSnippet,
      ProjectParticipationJoin participationJoin) {
    Long id = emailSnippet.getId();
    Long organisationPersonId = emailSnippet.getOrganisationPersonId();
    // sendTime is a Double printed through Double.toString: 45000.25 shows as "45000.25", while
    // values of ten million or more switch to E notation, such as "1.0E7".
    Double sendTime = emailSnippet.getSendTime();

    // A null participationJoin is accepted, and each of the four values taken from it falls back
    // to null and prints as "null". emailSnippet itself must not be null, since its getters are
    // called unconditionally.
    Long participationId =
        participationJoin != null ? participationJoin.getProjectParticipationId() : null;
    String givenName =
        participationJoin != null ? participationJoin.getPersonGivenName() : null;
    String surName = participationJoin != null ? participationJoin.getPersonSurName() : null;
    String organisationName =
        participationJoin != null ? participationJoin.getOrganisationName() : null;

    String message = "orgPersonId [" + organisationPersonId + "], sendTime [" + sendTime
        + "] --> participationId [" + participationId + "], givenName [" + givenName + "], surName ["
        + surName + "], organisationName [" + organisationName + "]";

    addSaveMessage(id, "EmailSnippet", message);
  }

  public void addUpdateEmailSnippetMessage(EmailSnippet emailSnippet) {
    // Takes no join object, so only the snippet's own person id and send time appear, with none of
    // the participant details of the save variant.
    Long id = emailSnippet.getId();
    Long organisationPersonId = emailSnippet.getOrganisationPersonId();
    Double sendTime = emailSnippet.getSendTime();

    String message = "orgPersonId [" + organisationPersonId + "], sendTime [" + sendTime + "]";

    addUpdateMessage(id, "EmailSnippet", message);
  }

  // *****************************************************************************************
  // NodeResult
  // *****************************************************************************************

  public void addSaveNodeResultMessage(ReviewCycleNodeResult nodeResult) {
    // The three wrappers differ only in the constant they pass on to addNodeResultMessage.
    addNodeResultMessage(nodeResult, MessageType.SAVE);
  }

  public void addUpdateNodeResultMessage(ReviewCycleNodeResult nodeResult) {
    addNodeResultMessage(nodeResult, MessageType.UPDATE);
  }

  public void addDeleteNodeResultMessage(ReviewCycleNodeResult nodeResult) {
    addNodeResultMessage(nodeResult, MessageType.DELETE);
  }

  /**
   * The line has three parts: the finished flag with arrival and departure data, then the result
   * option, then after the arrow the document version, cell result and node ids. The dates are
   * Doubles printed as they are.
   */
  public void addNodeResultMessage(ReviewCycleNodeResult nodeResult, MessageType messageType) {
    Long id = nodeResult.getId();
    Boolean finished = nodeResult.getFinished();
    Double arrivalDate = nodeResult.getArrivalDate();
    Double departureDate = nodeResult.getDepartureDate();

    Long documentVersionId = nodeResult.getDocumentVersionId();
    // The values labelled arrivalObjListRelease and departureObjListRelease come from
    // getArrivalObjectListId and getDepartureObjectListId.
    Long arrivalObjectListReleaseId = nodeResult.getArrivalObjectListId();
    Long departureObjectListReleaseId = nodeResult.getDepartureObjectListId();
    Long resultOptionId = nodeResult.getReviewCycleResultOptionId();
    Long cellResultId = nodeResult.getReviewCycleCellResultId();
    Long nodeId = nodeResult.getReviewCycleNodeId();

    String message = "finished [" + finished + "], arrivalObjListRelease [" + arrivalObjectListReleaseId
        + "], arrivalDate [" + arrivalDate + "], departureObjListRelease [" + departureObjectListReleaseId
        + "], departureDate [" + departureDate + "]";
    message += ", resultOptionId [" + resultOptionId + "]";
    message += " --> documentVersionId [" + documentVersionId + "], cellResultId [" + cellResultId
        + "], nodeId [" + nodeId + "]";

    // Dispatch through addMessage picks the tag from messageType; the table label is "NodeResult",
    // not the full DTO name.
    addMessage(id, messageType, "NodeResult", message);
  }

  // *****************************************************************************************
  // StatusEmailSnippet
  // *****************************************************************************************

  public void addSaveStatusEmailSnippetMessage(StatusEmailSnippet statusEmailSnippet) {
    // The email snippet id fills the id slot, and the type prints as its raw Integer.
    Long emailSnippetId = statusEmailSnippet.getEmailSnippetId();
    Integer type = statusEmailSnippet.getType();
    Long documentVersionId = statusEmailSnippet.getDocumentVersionId();

    String message = "type [" + type + "], documentVersionId [" + documentVersionId + "]";
    addSaveMessage(emailSnippetId, "StatusEmailSnippet", message);
  }

  // *****************************************************************************************
  // NodeListenerEmailSnippet
  // *****************************************************************************************

  public void addSaveNodeListenerEmailSnippetMessage(NodelistenerEmailSnippet nodeListenerEmailSnippet) {
    Long emailSnippetId = nodeListenerEmailSnippet.getEmailSnippetId();
    // The value shown as nodeListenerId is read from getNodelistenerId; the snippet id fills the
    // id slot.
    Long nodeListenerId = nodeListenerEmailSnippet.getNodelistenerId();
    Long documentVersionId = nodeListenerEmailSnippet.getDocumentVersionId();

    String message = "nodeListenerId [" + nodeListenerId + "], documentVersionId ["
        + documentVersionId + "]";

    addSaveMessage(emailSnippetId, "NodeListenerEmailSnippet", message);
  }

  // *****************************************************************************************
  // PlotOrder
  // *****************************************************************************************

  public void addSavePlotOrderMessage(PlottOrder plotOrder) {
    // Builds text identical to addUpdatePlotOrderMessage, so save and update lines for one order
    // differ only in the tag.
    Long id = plotOrder.getId();
    Long jobNumber = plotOrder.getJobNumber();
    Long plotterId = plotOrder.getPlotterId();
    Long templateId = plotOrder.getTemplateId();
    Long requestId = plotOrder.getRequestId();
    Long acceptanceId = plotOrder.getAcceptanceId();
    Long completedId = plotOrder.getCompletedId();
    Long chargedStepId = plotOrder.getChargedStepId();

    String message = "jobNumber [" + jobNumber + "]";
    message += " --> plotterId [" + plotterId + "], templateId [" + templateId + "]";
    message += ", requestId [" + requestId + "], acceptanceId [" + acceptanceId + "]";
    message += ", completedId [" + completedId + "], chargedStepId [" + chargedStepId + "]";

    addSaveMessage(id, "PlotOrder", message);
  }

  // *****************************************************************************************
  // ReviewCyclePlotTask
  // *****************************************************************************************

  public void addSaveReviewCyclePlotTaskMessage(ReviewCyclePlottTask reviewCyclePlotTask) {
    // The task id fills the id slot, and the order and order step ids follow the arrow. The label
    // is "ReviewCyclePlotTask", although the DTO type is ReviewCyclePlottTask.
    Long id = reviewCyclePlotTask.getTaskId();
    Long orderId = reviewCyclePlotTask.getOrderId();
    Long orderStepId = reviewCyclePlotTask.getOrderStepId();
    addSaveMessage(id, "ReviewCyclePlotTask", "--> orderId [" + orderId + "], orderStepId [" + orderStepId + "]");
  }

  // *****************************************************************************************
  // TaskEmailSnippet
  // *****************************************************************************************

  public void addSaveTaskEmailSnippetMessage(TaskEmailSnippet taskEmailSnippet) {
    // The id slot holds taskId, not emailSnippetId, so the task id appears twice in the line. The
    // two literals join without a space, e.g. "emailSnippetId [3],taskId [8], type [1]".
    Long emailSnippetId = taskEmailSnippet.getEmailSnippetId();
    Long taskId = taskEmailSnippet.getTaskId();
    Integer type = taskEmailSnippet.getType();
    addSaveMessage(taskId, "TaskEmailSnippet", "emailSnippetId [" + emailSnippetId + "],"
        + "taskId [" + taskId + "], type [" + type + "]");
  }

  public void addUpdateTaskEmailSnippetMessage(TaskEmailSnippet taskEmailSnippet) {
    // Same text and id choice as the save variant, with the UPDATE tag.
    Long emailSnippetId = taskEmailSnippet.getEmailSnippetId();
    Long taskId = taskEmailSnippet.getTaskId();
    Integer type = taskEmailSnippet.getType();
    addUpdateMessage(taskId, "TaskEmailSnippet", "emailSnippetId [" + emailSnippetId + "],"
        + "taskId [" + taskId + "], type [" + type + "]");
  }

  // *****************************************************************************************
  // Task-Updates
  // *****************************************************************************************

  public void addSaveTaskMessage(BaseTask task) {
    // Dates are Doubles and deltaT and beginDelay are Integers, all printed unconverted under the
    // generic label "Task".
    Long id = task.getId();
    String name = task.getName();
    Double beginDate = task.getBeginDate();
    Double endDate = task.getEndDate();
    Integer deltaT = task.getDeltaT();
    Integer beginDelay = task.getBeginDelay();

    String message = "name [" + name + "], beginDate [" + beginDate + "], endDate [" + endDate + "]";
    message += ", deltaT [" + deltaT + "], beginDelay [" + beginDelay + "]";

    addSaveMessage(id, "Task", message);
  }

  public void addUpdateTaskMessage(BaseTask task) {
    // Same text as addSaveTaskMessage, with the UPDATE tag.
    Long id = task.getId();
    String name = task.getName();
    Double beginDate = task.getBeginDate();
    Double endDate = task.getEndDate();
    Integer deltaT = task.getDeltaT();
    Integer beginDelay = task.getBeginDelay();

    String message = "name [" + name + "], beginDate [" + beginDate + "], endDate [" + endDate + "]";
    message += ", deltaT [" + deltaT + "], beginDelay [" + beginDelay + "]";

    addUpdateMessage(id, "Task", message);
  }

  // *****************************************************************************************
  // EmailSnippet
  // *****************************************************************************************

  public void addRegisterAddEmailSnippetMessage(EmailSnippet emailSnippet) {
    // Same detail text as addUpdateEmailSnippetMessage, but tagged REGISTER-FOR-ADD.
    Long id = emailSnippet.getId();
    Long organisationPersonId = emailSnippet.getOrganisationPersonId();
    Double sendTime = emailSnippet.getSendTime();

    String message = "orgPersonId [" + organisationPersonId + "], sendTime [" + sendTime + "]";

    addRegisterAddMessage(id, "EmailSnippet", message);
  }

  public void addRegisterAddFutureEmailMessage(FutureEmail futureEmail) {
    Long id = futureEmail.getId();
    Long participationId = futureEmail.getProjectParticipationId();
    Long taskId = futureEmail.getTaskId();
    Integer type = futureEmail.getType();
    Boolean mainParticipantOnly = futureEmail.getMainParticipantOnly();
    Double sendTime = futureEmail.getSendTime();

    // FutureEmail lines share one layout across register-add, register-delete, save and update.
    // For example, type 2, flag true, sendTime 45000.5, task 8 and participation 11 give "type
    // [2], mainParticipantOnly [true], sendTime [45000.5] --> taskId [8], participationId [11]".
    String message = "type [" + type + "], mainParticipantOnly [" + mainParticipantOnly + "]";
    message += ", sendTime [" + sendTime + "] --> taskId [" + taskId + "]";
    message += ", participationId [" + participationId + "]";

    addRegisterAddMessage(id, "FutureEmail", message);
  }

  public void addRegisterAddTaskEmailSnippetMessage(TaskEmailSnippet taskEmailSnippet) {
    // Register-add twin of addSaveTaskEmailSnippetMessage: the same text, the task id in the id
    // slot and the missing space after the comma.
    Long emailSnippetId = taskEmailSnippet.getEmailSnippetId();
    Long taskId = taskEmailSnippet.getTaskId();
    Integer type = taskEmailSnippet.getType();
    addRegisterAddMessage(taskId, "TaskEmailSnippet", "emailSnippetId [" + emailSnippetId + "],"
        + "taskId [" + taskId + "], type [" + type + "]");
  }

  public void addRegisterDeleteFutureEmailMessage(FutureEmail futureEmail) {
    Long id = futureEmail.getId();
    Long participationId = futureEmail.getProjectParticipationId();
    Long taskId = futureEmail.getTaskId();
    Integer type = futureEmail.getType();
    Boolean mainParticipantOnly = futureEmail.getMainParticipantOnly();
    Double sendTime = futureEmail.getSendTime();

    // Same FutureEmail layout, tagged REGISTER-FOR-DELETE.
    String message = "type [" + type + "], mainParticipantOnly [" + mainParticipantOnly + "]";
    message += ", sendTime [" + sendTime + "] --> taskId [" + taskId + "]";
    message += ", participationId [" + participationId + "]";

    addRegisterDeleteMessage(id, "FutureEmail", message);
  }

  // *****************************************************************************************
  // FutureEmail-Updates
  // *****************************************************************************************

  public void addDeleteFutureEmailMessage(Long id) {
    // Only the id is known, so the detail text is empty and the line ends with the space after the
    // id bracket: "[DELETE][FutureEmail][id = 5] ".
    addDeleteMessage(id, "FutureEmail", "");
  }

  /**
   * Reads the document version task fields from a TaskTreeJoin instead of a DocumentVersionTask.
   * The caller's taskType becomes the table label, so the label varies by caller, and a null
   * taskType prints as "[null]".
   */
  public void addDeleteDocumentVersionTaskMessage(TaskTreeJoin taskTreeJoin, String taskType) {
    Long taskId = taskTreeJoin.getTaskId();
    Long projectParticipationId = taskTreeJoin.getDocumentVersionTaskProjectParticipationId();
    Long documentVersionId = taskTreeJoin.getDocumentVersionTaskDocumentVersionId();
    Long objectPlannerId = taskTreeJoin.getDocumentVersionTaskObjectPlannerId();

    String message = "--> projectParticipationId [" + projectParticipationId
        + "], documentVersionId [" + documentVersionId + "], objectPlannerId [" + objectPlannerId
        + "]";

    addDeleteMessage(taskId, taskType, message);
  }

  public void addSaveFutureEmailMessage(FutureEmail futureEmail) {
    Long id = futureEmail.getId();
    Long participationId = futureEmail.getProjectParticipationId();
    Long taskId = futureEmail.getTaskId();
    Integer type = futureEmail.getType();
    Boolean mainParticipantOnly = futureEmail.getMainParticipantOnly();
    Double sendTime = futureEmail.getSendTime();

    // Same FutureEmail layout with the SAVE tag.
    String message = "type [" + type + "], mainParticipantOnly [" + mainParticipantOnly + "]";
    message += ", sendTime [" + sendTime + "] --> taskId [" + taskId + "]";
    message += ", participationId [" + participationId + "]";

    addSaveMessage(id, "FutureEmail", message);
  }

  public void addUpdateFutureEmailMessage(FutureEmail futureEmail) {
    Long id = futureEmail.getId();
    Long participationId = futureEmail.getProjectParticipationId();
    Long taskId = futureEmail.getTaskId();
    Integer type = futureEmail.getType();
    Boolean mainParticipantOnly = futureEmail.getMainParticipantOnly();
    Double sendTime = futureEmail.getSendTime();

    // Same FutureEmail layout with the UPDATE tag.
    String message = "type [" + type + "], mainParticipantOnly [" + mainParticipantOnly + "]";
    message += ", sendTime [" + sendTime + "] --> taskId [" + taskId + "]";
    message += ", participationId [" + participationId + "]";

    addUpdateMessage(id, "FutureEmail", message);
  }

  // *****************************************************************************************
  // ReviewCycleInstanceReleased
  // *****************************************************************************************

  public void addSaveReviewCycleInstanceReleasedMessage(ReviewCycleInstanceReleased instanceReleased) {
    Long id = instanceReleased.getId();
    // The value printed as objectListReleaseId is read from getObjectListId.
    Long objectListReleaseId = instanceReleased.getObjectListId();
    Integer duration = instanceReleased.getDuration();
    Integer durationMin = instanceReleased.getDurationMin();
    Integer durationPre = instanceReleased.getDurationPre();
    String name = instanceReleased.getName();

    // The three durations print as raw Integers, and the name bracket carries its label inside:
    // "[name = X]". The line is logged under the short label "InstanceReleased".
    String message = "duration = [" + duration + "], durationMin = [" + durationMin
        + "], durationPre = [" + durationPre + "], [name = " + name + "]";

    message += " --> objectListReleaseId [" + objectListReleaseId + "]";

    addSaveMessage(id, "InstanceReleased", message);
  }

  // *****************************************************************************************
  // ReviewCycleCellInstanceReleased
  // *****************************************************************************************

  public void addSaveReviewCycleCellInstanceReleasedMessage(ReviewCycleCellInstanceReleased cellInstanceReleased) {
    Long id = cellInstanceReleased.getId();
    // The value shown as instanceReleasedId comes from getReviewCycleCellInstanceId; the label is
    // "CellInstanceReleased".
    Long instanceReleasedId = cellInstanceReleased.getReviewCycleCellInstanceId();
    Long cellId = cellInstanceReleased.getReviewCycleCellId();
    Boolean startCell = cellInstanceReleased.getStartCell();

    String message = "startCell = [" + startCell + "] --> instanceReleasedId ["
        + instanceReleasedId + "], cellId [" + cellId + "]";
    addSaveMessage(id, "CellInstanceReleased", message);
  }

  // *****************************************************************************************
  // ReviewCycleCellResult
  // *****************************************************************************************

  public void addUpdateReviewCycleCellResultMessage(ReviewCycleCellResult cellResult) {
    Long id = cellResult.getId();
    Boolean finished = cellResult.getFinished();
    Double arrivalDate = cellResult.getArrivalDate();
    Double departureDate = cellResult.getDepartureDate();
    Long documentVersionId = cellResult.getDocumentVersionId();
    Long cellId = cellResult.getReviewCycleCellId();
    Long nextCellId = cellResult.getNextReviewCycleCellId();
    Long prevCellId = cellResult.getPreviousReviewCycleCellId();

    // Each appended segment brings its own separator. The order is: the finished flag, the two
    // dates, then after the arrow the document version, cell, next cell and previous cell ids.
    String message = "finished = [" + finished + "]";
    message += ", arrivalDate [" + arrivalDate + "]";
    message += ", departureDate [" + departureDate + "]";
    message += " --> documentVersion [" + documentVersionId + "], cellId [" + cellId + "]";
    message += ", nextCell [" + nextCellId + "]";
    message += ", prevCellId [" + prevCellId + "]";

    addUpdateMessage(id, "ReviewCycleCellResult", message);
  }

  // *****************************************************************************************
  // ReviewCycleNodeInstanceReleased
  // *****************************************************************************************

  public void addSaveReviewCycleNodeInstanceReleasedMessage(ReviewCycleNodeInstanceReleased nodeInstanceReleased) {
    Long id = nodeInstanceReleased.getId();
    // The value shown as cellInstanceReleasedId comes from getReviewCycleCellInstanceId; the label
    // is "NodeInstanceReleased".
    Long cellInstanceReleasedId = nodeInstanceReleased.getReviewCycleCellInstanceId();
    Long nodeId = nodeInstanceReleased.getReviewCycleNodeId();
    Integer duration = nodeInstanceReleased.getDuration();
    Integer durationMin = nodeInstanceReleased.getDurationMin();
    Boolean free = nodeInstanceReleased.getFree();

    String message = "free = [" + free + "], duration = [" + duration
        + "], durationMin = [" + durationMin + "] --> cellInstanceReleasedId ["
        + cellInstanceReleasedId + "], nodeId [" + nodeId + "]";
    addSaveMessage(id, "NodeInstanceReleased", message);
  }

  // *****************************************************************************************
  // ReviewTask
  // *****************************************************************************************

  public void addSaveReviewTaskMessage(ReviewTask reviewTask) {
    // Logged under the task id, with the status as a raw Integer and the node instance id after
    // the arrow.
    Long taskId = reviewTask.getTaskId();
    String realmDescription = reviewTask.getRealmDescription();
    Long nodeInstanceId = reviewTask.getReviewCycleNodeInstanceId();
    Integer taskStatus = reviewTask.getTaskStatus();

    String message = "taskStatus [" + taskStatus + "], realmDescription [" + realmDescription
        + "] --> nodeInstanceId [" + nodeInstanceId + "]";

    addSaveMessage(taskId, "ReviewTask", message);
  }

  public void addUpdateReviewTaskMessage(ReviewTask reviewTask) {
    // Same text as the save variant, with the UPDATE tag.
    Long taskId = reviewTask.getTaskId();
    String realmDescription = reviewTask.getRealmDescription();
    Long nodeInstanceId = reviewTask.getReviewCycleNodeInstanceId();
    Integer taskStatus = reviewTask.getTaskStatus();

    String message = "taskStatus [" + taskStatus + "], realmDescription [" + realmDescription
        + "] --> nodeInstanceId [" + nodeInstanceId + "]";

    addUpdateMessage(taskId, "ReviewTask", message);
  }

  public void addDeleteReviewTaskMessage(ReviewTask reviewTask) {
    // Same text again, with the DELETE tag, so all three actions on one review task line up.
    Long taskId = reviewTask.getTaskId();
    String realmDescription = reviewTask.getRealmDescription();
    Long nodeInstanceId = reviewTask.getReviewCycleNodeInstanceId();
    Integer taskStatus = reviewTask.getTaskStatus();

    String message = "taskStatus [" + taskStatus + "], realmDescription [" + realmDescription
        + "] --> nodeInstanceId [" + nodeInstanceId + "]";

    addDeleteMessage(taskId, "ReviewTask", message);
  }

  // *****************************************************************************************
  // ReviewTaskPositionMap
  // *****************************************************************************************

  public void addSaveReviewTaskPositionMapMessage(ReviewTaskPositionMap positionMap) {
    // The three wrappers differ only in the constant they pass to addReviewTaskPositionMapMessage.
    addReviewTaskPositionMapMessage(positionMap, MessageType.SAVE);
  }

  public void addUpdateReviewTaskPositionMapMessage(ReviewTaskPositionMap positionMap) {
    addReviewTaskPositionMapMessage(positionMap, MessageType.UPDATE);
  }

  public void addDeleteReviewTaskPositionMapMessage(ReviewTaskPositionMap positionMap) {
    addReviewTaskPositionMapMessage(positionMap, MessageType.DELETE);
  }

  public void addReviewTaskPositionMapMessage(ReviewTaskPositionMap positionMap,
      MessageType messageType) {
    // The map row's own id is not read, so addMessage receives null and the line shows "[id =
    // null]". The review task id and released node position id identify the row.
    Long taskId = positionMap.getReviewTaskId();
    Long nodePositionReleasedId = positionMap.getReviewCycleNodePositionReleasedId();
    String message = "--> taskId [" + taskId + "], nodePositionReleasedId ["
        + nodePositionReleasedId + "]";
    addMessage(null, messageType, "ReviewTaskPositionMap", message);
  }

  // *****************************************************************************************
  // NodePositionReleased
  // *****************************************************************************************

  public void addSaveNodePositionReleasedMessage(ReviewCycleNodePositionReleased nodePositionReleased) {
    // Logged under the label "PositionReleased"; the value printed as nodeInstanceReleased is the
    // id from getReviewCycleNodeInstanceId.
    Long id = nodePositionReleased.getId();
    Long nodeInstanceReleased = nodePositionReleased.getReviewCycleNodeInstanceId();
    Long realmId = nodePositionReleased.getRealmId();
    Long participationId = nodePositionReleased.getProjectParticipationId();
    addSaveMessage(id, "PositionReleased", "--> nodeInstanceReleased = ["
        + nodeInstanceReleased + "], realmId [" + realmId + "], participationId ["
        + participationId + "]");
  }

  // *****************************************************************************************
  // ReviewCyclePositionResult
  // *****************************************************************************************

  public void addSavePositionResultMessage(ReviewCyclePositionResult positionResult) {
    // The values are separated by semicolons rather than commas, e.g. "--> objectListRelease [1];
    // documentListRelease [2]; documentVersionId [9]; ...". The first two come from
    // getActiveObjectListId and getActiveDocumentListId.
    Long id = positionResult.getId();
    Long activeObjectListId = positionResult.getActiveObjectListId();
    Long activeDocumentListId = positionResult.getActiveDocumentListId();
    Long documentVersionId = positionResult.getDocumentVersionId();

    Long participantId = positionResult.getProjectParticipantId();
    Long nodeId = positionResult.getReviewCycleNodeId();
    Long nodeResultId = positionResult.getReviewCycleNodeResultId();
    Long resultOptionId = positionResult.getReviewCycleResultOptionId();

    addSaveMessage(id, "PositionResult",
        "--> objectListRelease [" + activeObjectListId + "]; documentListRelease ["
            + activeDocumentListId + "]; documentVersionId [" + documentVersionId
            + "]; participantId [" + participantId + "]; nodeId [" + nodeId + "]; nodeResultId ["
            + nodeResultId + "]; resultOptionId [" + resultOptionId + "]");
  }

  // *****************************************************************************************
  // ReviewCycleEntryTask
  // *****************************************************************************************

  public void addSaveReviewCycleEntryTaskMessage(ReviewCycleEntryTask task) {
    // Only the task id is logged. The empty detail text leaves a trailing space after the id
    // bracket.
    Long taskId = task.getTaskId();
    addSaveMessage(taskId, "ReviewCycleEntryTask", "");
  }

  // *****************************************************************************************
  // SelectCellConnectionMap
  // *****************************************************************************************

  public void addSaveSelectCellConnectionMapMessage(SelectCellConnectionMap map) {
    // The map has no id logged, so null fills the id slot; the cell connection and task ids follow
    // the arrow.
    Long cellConnectionId = map.getReviewCycleCellConnectionId();
    Long taskId = map.getSelectCellConnectionTaskId();
    addSaveMessage(null, "SelectCellConnectionMap", "--> cellConnectionId [" + cellConnectionId
        + "], taskId [" + taskId + "]");
  }

  // *****************************************************************************************
  // SelectCellConnectionTask
  // *****************************************************************************************

  public void addSaveSelectCellConnectionTaskMessage(SelectCellConnectionTask task) {
    // The task id fills the id slot, and the node instance id follows the arrow.
    Long id = task.getTaskId();
    Long nodeInstanceId = task.getReviewCycleNodeInstanceId();
    addSaveMessage(id, "SelectCellConnectionTask", "--> nodeInstanceId [" + nodeInstanceId + "]");
  }

  // -----------------------------------------------------------------------------------------
  // Signature
  // -----------------------------------------------------------------------------------------

  public void addMessageSaveSignature(Signature signature) {
    // The signature's own id fills the id slot, and only the participant id follows the arrow,
    // printed as "ParticipantId" with a capital P.
    Long id = signature.getId();
    Long participantId = signature.getProjectParticipantId();

    addSaveMessage(id, "Signature", "--> ParticipantId [" + participantId + "]");
  }

}

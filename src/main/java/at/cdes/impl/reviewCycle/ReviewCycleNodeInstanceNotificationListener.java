/*
 * When a document version reaches a review cycle node, decides through an optional OGNL rule
 * whether the node listener fires. If it fires, it queues email snippets for the recipients
 * returned by the attachment mail join and links each saved snippet to the listener and document
 * version. It then creates or updates a select-cell-connection task once per project
 * participation. The rule check loads the node result, document hierarchy and next cell into an
 * OGNL context, and rewrites long property paths in the rule to the flat names used in that
 * context. Every DAO and the task helper come in through setters and must be set before listen
 * runs.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.NodelistenerEmailSnippet;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.ListenerJoin;
import at.cdes.api.joinDto.MinAttachmentMailJoin;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentListDAO;
import at.cdes.impl.dao.DocumentTypeDAO;
import at.cdes.impl.dao.EmailAttachmentDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.NodelistenerEmailSnippetDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.dao.ReviewCycleCellResultDAO;
import at.cdes.impl.dao.ReviewCycleNodeResultDAO;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.email.EmailHelper;
import at.cdes.impl.task.TaskUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ognl.OgnlContext;

/**
 * Listen to arrival of a DocumentVersion at a ReviewCycleNode and if a NodeInstanceNotification
 * that matches, create EmailSnippets.
 * 
 */
public class ReviewCycleNodeInstanceNotificationListener {

	/**
	 * Supplies the recipient join rows. Each row carries the organisation person and the project
	 * participation that listen reads.
	 */
	private EmailAttachmentDAO emailAttachmentDAO;
	private EmailSnippetDAO emailSnippetDAO;
	private NodelistenerEmailSnippetDAO nodeListenerEmailSnippetDAO;

	/**
	 * Used only by evaluate, together with the document and cell DAOs below, to fill the OGNL
	 * context.
	 */
	private ReviewCycleNodeResultDAO reviewCycleNodeResultDAO;
	private ReviewCycleResultOptionDAO reviewCycleResultOptionDAO;

	private DocumentDAO documentDAO;
	private DocumentTypeDAO documentTypeDAO;
	private DocumentListDAO documentListDAO;
	private SubProjectDAO subProjectDAO;
	private ProjectDAO projectDAO;

	private ReviewCycleCellResultDAO reviewCycleCellResultDAO;
	private ReviewCycleCellDAO reviewCycleCellDAO;

	private TaskUtils taskUtils;

	public void setEmailAttachmentDAO(EmailAttachmentDAO emailAttachmentDAO) {
		this.emailAttachmentDAO = emailAttachmentDAO;
	}

	public void setEmailSnippetDAO(EmailSnippetDAO emailSnippetDAO) {
		this.emailSnippetDAO = emailSnippetDAO;
	}

	public void setNodeListenerEmailSnippetDAO(NodelistenerEmailSnippetDAO nodeListenerEmailSnippetDAO) {
		this.nodeListenerEmailSnippetDAO = nodeListenerEmailSnippetDAO;
	}

	public void setReviewCycleNodeResultDAO(ReviewCycleNodeResultDAO reviewCycleNodeResultDAO) {
		this.reviewCycleNodeResultDAO = reviewCycleNodeResultDAO;
	}

	public void setReviewCycleResultOptionDAO(ReviewCycleResultOptionDAO reviewCycleResultOptionDAO) {
		this.reviewCycleResultOptionDAO = reviewCycleResultOptionDAO;
	}

	public void setDocumentDAO(DocumentDAO documentDAO) {
		this.documentDAO = documentDAO;
	}

	public void setDocumentTypeDAO(DocumentTypeDAO documentTypeDAO) {
		this.documentTypeDAO = documentTypeDAO;
	}

	public void setDocumentListDAO(DocumentListDAO documentListDAO) {
		this.documentListDAO = documentListDAO;
	}

	public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
		this.subProjectDAO = subProjectDAO;
	}

	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setReviewCycleCellResultDAO(ReviewCycleCellResultDAO reviewCycleCellResultDAO) {
		this.reviewCycleCellResultDAO = reviewCycleCellResultDAO;
	}

	public void setReviewCycleCellDAO(ReviewCycleCellDAO reviewCycleCellDAO) {
		this.reviewCycleCellDAO = reviewCycleCellDAO;
	}

	public void setTaskUtils(TaskUtils taskUtils) {
		this.taskUtils = taskUtils;
	}

	/**
	 * The rule is checked before anything is written, so a failed rule leaves no snippets, links
	 * or tasks behind. After that the steps run in order: build snippets, batch save them, build
	 * link rows, batch save those, then create tasks.
	 */
	public void listen(DebugContext debugContext, ListenerJoin listenerJoin, DocumentVersion documentVersion,
			ReviewCycleNodeInstanceReleased nodeInstanceReleased) {
		// Each return path closes the debug node opened here: the early return with a reason, and
		// the normal end with no reason.
		debugContext.openDebugNode("NodeInstanceNotificationListener.listen");
		String ognlRule = listenerJoin.getReviewCycleNodeListenerOgnlRule();
		// A null or whitespace-only rule passes without any database lookups.
		if (!evaluate(ognlRule, documentVersion)) {
			debugContext.closeDebugNode("evaluate() returned false");
			return;
		}

		Long documentVersionId = documentVersion.getId();
		// get all organisationPersons to send a mail
		Long nodeInstanceNotificationId = listenerJoin.getReviewCycleNodeInstanceNotificationId();
		Long nodeListenerId = listenerJoin.getReviewCycleNodeListenerId();
		// Rows may repeat a project participation, which is why the task loop below keeps a set of
		// ids it has already handled.
		List<MinAttachmentMailJoin> minAttachmentMailJoins = emailAttachmentDAO.getAttachmentJoinByNodeInstanceNotification(
				documentVersionId,
				nodeInstanceNotificationId);
		// get the EmailSnippets to send
		List<EmailSnippet> emailSnippets = new ArrayList<EmailSnippet>();
		for (MinAttachmentMailJoin minAttachmentMailJoin : minAttachmentMailJoins) {
			// check nextSendTime of organisationPerson if emails ar allowed to send
			Double nextEmailSendTime = EmailHelper.getNextEmailSendTime(minAttachmentMailJoin.getOrganisationPerson());
			// A skipped person gets no snippet but is still visited by the task loop, which walks
			// every join row.
			if (nextEmailSendTime == null)
				continue; // skip organisationPersons that should not receive a mail
			// create EmailSnippet for organisationPersons that should receive a mail!
			Long organisationPersonId = minAttachmentMailJoin.getOrganisationPersonId();
			EmailSnippet emailSnippet = new EmailSnippet();
			emailSnippet.setOrganisationPersonId(organisationPersonId);
			emailSnippet.setSendTime(nextEmailSendTime);
			emailSnippets.add(emailSnippet);
		}
		// save all EmailSnippet in one batch
		emailSnippets = emailSnippetDAO.saveBatch(emailSnippets);
		for (EmailSnippet emailSnippet : emailSnippets) {
			debugContext.addSaveEmailSnippetMessage(emailSnippet, null);
		}
		// create list of NodelistenerEmailSnippets between Nodelistener and EmailSnippets
		List<NodelistenerEmailSnippet> nodeListenerEmailSnippets = new ArrayList<NodelistenerEmailSnippet>();
		// Builds one link row per saved snippet, all with the same document version and listener
		// id. For example, 3 join rows where one has no send time give 2 snippets and 2 link rows.
		for (EmailSnippet emailSnippet : emailSnippets) {
			NodelistenerEmailSnippet nodeListenerEmailSnippet = new NodelistenerEmailSnippet();
			nodeListenerEmailSnippet.setDocumentVersionId(documentVersionId);
			nodeListenerEmailSnippet.setNodelistenerId(nodeListenerId);
			nodeListenerEmailSnippet.setEmailSnippetId(emailSnippet.getId());
			nodeListenerEmailSnippets.add(nodeListenerEmailSnippet);
		}
		// save all NodelistenerEmailSnippets in one Batch
		nodeListenerEmailSnippetDAO.saveBatch(nodeListenerEmailSnippets);
		for (NodelistenerEmailSnippet nodeListenerEmailSnippet : nodeListenerEmailSnippets) {
			debugContext.addSaveNodeListenerEmailSnippetMessage(nodeListenerEmailSnippet);
		}

		// create selectCellConnection Task
		Set<Long> alreadyProcessedParticipationIds = new HashSet<Long>();
		// Example: rows with participation ids 7, 7 and 9 produce two task calls, one for the
		// first row with 7 and one for the row with 9. A null id counts as one key in the HashSet.
		for (MinAttachmentMailJoin minAttachmentMailJoin : minAttachmentMailJoins) {
			// only execute this Method ONCE for every ProjectParticipationId!
			Long participationId = minAttachmentMailJoin.getProjectParticipationId();
			if (!alreadyProcessedParticipationIds.contains(participationId)) {
				// create/update selectCellConnectionAttachmentMail task
				taskUtils.createSelectCellConnectionAttachmentMail(debugContext, minAttachmentMailJoin);
				alreadyProcessedParticipationIds.add(participationId);
			}
		}

		// No reason is given here, which marks the listener as having run fully.
		debugContext.closeDebugNode();
	}

	/**
	 * Returns true for a blank rule. Otherwise it resolves the OGNL rule against the loaded
	 * objects and maps a null outcome to false.
	 */
	private boolean evaluate(String ognlRule, DocumentVersion documentVersion) {
		if (ognlRule == null || ognlRule.trim().length() == 0)
			return true;
		// get result from activeCell
		ReviewCycleNodeResult reviewCycleNodeResult = reviewCycleNodeResultDAO.getByActiveNodeAndDocumentVersion(documentVersion
				.getId());

		// Stays null when the node result has no option id. In that case the key is also left out
		// of the context.
		ReviewCycleResultOption resultOption = null;
		if (reviewCycleNodeResult.getReviewCycleResultOptionId() != null) {
			resultOption = reviewCycleResultOptionDAO.get(reviewCycleNodeResult.getReviewCycleResultOptionId());
		}

		// get document
		Document document = documentDAO.get(documentVersion.getDocumentId());
		DocumentType documentType = documentTypeDAO.get(document.getDocumentTypeId());
		DocumentList documentList = documentListDAO.get(document.getDocumentListId());
		SubProject subProject = subProjectDAO.get(documentList.getSubProjectId());
		Project project = projectDAO.get(subProject.getProjectId());

		// get reviewCycleCellResult to get nextCell
		ReviewCycleCellResult reviewCycleCellResult = reviewCycleCellResultDAO.get(reviewCycleNodeResult
				.getReviewCycleCellResultId());
		// Set only when the cell result names a next cell. The same check controls whether
		// nextCell goes into the context.
		ReviewCycleCell nextCell = null;
		if (reviewCycleCellResult.getNextReviewCycleCellId() != null) {
			nextCell = reviewCycleCellDAO.get(reviewCycleCellResult.getNextReviewCycleCellId());
		}

		// Long paths in the rule are rewritten to the top-level keys put into the context. For
		// example, "result.reviewCycleResultOption.code" becomes "resultOption.code".
		ognlRule = ognlRule.replaceAll("result\\.reviewCycleResultOption", "resultOption");
		// The documentType.code path becomes the code of the documentType object.
		ognlRule = ognlRule.replaceAll("documentVersion\\.document\\.documentType\\.code", "documentType.code");
		// This must run before the shorter subProject rewrite. Otherwise
		// "documentVersion.document.documentList.subProject.project" would turn into
		// "subProject.project" and never reach "project".
		ognlRule = ognlRule.replaceAll("documentVersion\\.document\\.documentList\\.subProject\\.project", "project");
		ognlRule = ognlRule.replaceAll("documentVersion\\.document\\.documentList\\.subProject", "subProject");

		// The keys are result, resultOption, documentVersion, document, documentType, subProject,
		// project and nextCell. Only resultOption and nextCell are conditional.
		OgnlContext context = new OgnlContext();
		context.put("result", reviewCycleNodeResult);
		if (reviewCycleNodeResult.getReviewCycleResultOptionId() != null) {
			context.put("resultOption", resultOption);
		}
		context.put("documentVersion", documentVersion);
		context.put("document", document);
		context.put("documentType", documentType);
		context.put("subProject", subProject);
		context.put("project", project);

		if (reviewCycleCellResult.getNextReviewCycleCellId() != null) {
			context.put("nextCell", nextCell);
		}
		Boolean result = ReviewCycleHelper.evaluateBooleanOgnlRule(ognlRule, context, true);
		// A null outcome counts as not matched, so the listener does nothing.
		if (result == null) {
			return false;
		}
		return result;
	}
}

/*
 * When a document version reaches a review cycle node, decides whether a plot order template
 * linked to the node listener should produce a plot order. listen first checks the template data
 * in the listener join (reference id, invalidation flag, plotter id) and logs a warning and stops
 * if any is unusable. It then applies the optional OGNL rule. Only after both checks does it look
 * up the client participant and the plotter participation and hand them to the plot helper.
 * evaluate builds its OGNL context the same way as the notification listener. All collaborators
 * are injected through setters.
 */
package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.ListenerJoin;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentListDAO;
import at.cdes.impl.dao.DocumentTypeDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.dao.ReviewCycleCellResultDAO;
import at.cdes.impl.dao.ReviewCycleNodeResultDAO;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.plot.PlotUtils;

import ognl.OgnlContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listen to arrival of a DocumentVersion at a ReviewCycleNode and if a PlotOrderTemplate
 * that matches, create a PlotOrder.
 * 
 */
public class ReviewCycleNodeInstancePlotOrderListener {

	/**
	 * Produces the plot order once both checks have passed.
	 */
	private PlotUtils plotUtils;

	/**
	 * Used only by listen to resolve the client and plotter participants.
	 */
	private ProjectParticipantDAO projectParticipantDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	/**
	 * This and the DAOs below are used only by evaluate to fill the OGNL context.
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

	public void setPlotUtils(PlotUtils plotUtils) {
		this.plotUtils = plotUtils;
	}

	public void setProjectParticipantDAO(ProjectParticipantDAO projectParticipantDAO) {
		this.projectParticipantDAO = projectParticipantDAO;
	}

	public void setProjectParticipationDAO(ProjectParticipationDAO projectParticipationDAO) {
		this.projectParticipationDAO = projectParticipationDAO;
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

	private static final Logger log = LoggerFactory.getLogger(ReviewCycleNodeInstancePlotOrderListener.class);

	/**
	 * The consistency checks come before the rule check, so an inconsistent template never
	 * triggers evaluate's database lookups. Each early return closes the debug node with a reason
	 * and writes a log line.
	 */
	public void listen(DebugContext debugContext,
			ListenerJoin listenerJoin,
			DocumentVersion documentVersion,
			ReviewCycleNodeInstanceReleased nodeInstanceReleased,
			Long objectPlannerReleaseId) {
		debugContext.openDebugNode("PlotOrderListener.listen");
		Long documentVersionId = documentVersion.getId();
		Long plotOrderTemplateId = listenerJoin.getPlotOrderTemplateId();
		String plotOrderTemplateName = listenerJoin.getPlotOrderTemplateName();
		Long referenceId = listenerJoin.getReviewCycleNodeInstancePlottOrderListenerReferenceId();
		Boolean invalidated = listenerJoin.getPlotOrderTemplateInvalidated();
		Long plotterId = listenerJoin.getPlotOrderTemplatePlotterId();
		Long listenerId = listenerJoin.getReviewCycleNodeListenerId();
		// A null invalidated flag counts as not invalidated. The flag is unboxed only after the
		// null test.
		if (referenceId == null || (invalidated != null && invalidated)) {
			debugContext.closeDebugNode("No referenceId or invalidated");
			log.warn("PlotOrderTemplate [" + plotOrderTemplateId + ":" + plotOrderTemplateName
					+ "] is inconsistent.  The referenceId is null or the template is invalidated.  Will do nothing for ReviewCycleNodeListener ["
					+ listenerId + "].");
			return;
		}
		// Checked after the reference check, so a template missing both logs only the first
		// warning.
		if (plotterId == null) {
			log.warn("PlotOrderTemplate [" + plotOrderTemplateId + ":" + plotOrderTemplateName
					+ "] is inconsistent.  The plotterId is missing.  Will do nothing for ReviewCycleNodeListener ["
					+ listenerId + "].");
			debugContext.closeDebugNode("No plotterId");
			return;
		}
		String ognlRule = listenerJoin.getReviewCycleNodeListenerOgnlRule();
		// The failing rule text is included in the debug reason to show which condition blocked
		// the order.
		if (!evaluate(ognlRule, documentVersion)) {
			debugContext.closeDebugNode("evalute(" + ognlRule + ") returned false");
			log.info("PlotOrderTemplate [" + plotOrderTemplateId + ":" + plotOrderTemplateName
					+ "] will be skipped, because of not passed ognlRule for documentVersionId [" + documentVersionId + "].");
			return;
		}

		// The client comes from the object planner release id passed by the caller, not from the
		// listener join.
		ProjectParticipant clientParticipant = projectParticipantDAO
				.getObjectPlannerReleasePlannerMainParticipant(objectPlannerReleaseId);
		// The template's plotter id is used directly as a project participation id.
		ProjectParticipation plotterParticipation = projectParticipationDAO.get(plotterId);

		log.info("Will generate PlottOrder [plotOrderTemplateId=" + plotOrderTemplateId + "] [documentVersionId="
				+ documentVersionId + "]");
		plotUtils.generatePlotOrderFromTemplate(debugContext, documentVersionId, plotOrderTemplateId, clientParticipant,
				plotterParticipation);
		// Closed without a reason on the path that generated an order.
		debugContext.closeDebugNode();
	}

	/**
	 * Returns true for a blank rule without any database access. Otherwise it loads the node
	 * result, optional result option, document hierarchy and optional next cell, then evaluates
	 * the rule against them.
	 */
	private boolean evaluate(String ognlRule, DocumentVersion documentVersion) {
		if (ognlRule == null || ognlRule.trim().length() == 0)
			return true;
		// get result from activeCell
		ReviewCycleNodeResult reviewCycleNodeResult = reviewCycleNodeResultDAO.getByActiveNodeAndDocumentVersion(documentVersion
				.getId());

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
		// Loaded and put into the context only when the cell result has a next cell id.
		ReviewCycleCell nextCell = null;
		if (reviewCycleCellResult.getNextReviewCycleCellId() != null) {
			nextCell = reviewCycleCellDAO.get(reviewCycleCellResult.getNextReviewCycleCellId());
		}

		// Rewrites rule paths to the flat context keys. The longer project path is replaced before
		// the subProject path; otherwise it would reduce to "subProject.project".
		ognlRule = ognlRule.replaceAll("result\\.reviewCycleResultOption", "resultOption");
		ognlRule = ognlRule.replaceAll("documentVersion\\.document\\.documentType\\.code", "documentType.code");
		ognlRule = ognlRule.replaceAll("documentVersion\\.document\\.documentList\\.subProject\\.project", "project");
		ognlRule = ognlRule.replaceAll("documentVersion\\.document\\.documentList\\.subProject", "subProject");

		// resultOption and nextCell are added only when their ids are present. All other keys are
		// always set.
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
		// A null outcome counts as not matched, so no plot order is generated.
		if (result == null) {
			return false;
		}
		return result;
	}
}

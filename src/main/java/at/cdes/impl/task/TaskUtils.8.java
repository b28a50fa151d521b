package at.cdes.impl.task;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.StatusEmailSnippet;
import at.cdes.api.joinDto.AttachedReviewTaskParticipationDeleteJoin;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;
import at.cdes.api.joinDto.TaskTreeJoin;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.StatusEmailSnippetType;
import at.cdes.impl.dao.DocumentTaskDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.EmailSnippetDAO;
import at.cdes.impl.dao.FutureEmailDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.OrderStepDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlottOrderItemDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleNodeDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleNodeResultDAO;
import at.cdes.impl.dao.StatusEmailSnippetDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.dao.TaskEmailSnippetDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.email.EmailHelper;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.util.ContainerHelper;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskUtils {

	private static final Logger log = LoggerFactory.getLogger(TaskUtils.class);
	private static final Logger futureEmailLog = LoggerFactory.getLogger("at.cdes.impl.task.TaskUtils_FutureEmail");

	private DocumentTaskDAO documentTaskDAO;
	private DocumentVersionDAO documentVersionDAO;
	private EmailSnippetDAO emailSnippetDAO;
	private FutureEmailDAO futureEmailDAO;
	private ProjectDAO projectDAO;
	private ObjectListReleaseDAO objectListReleaseDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;
	private ReviewCycleDAO reviewCycleDAO;
	private ReviewCycleNodeDAO reviewCycleNodeDAO;
	private ReviewUtils reviewUtils;
	
	private StatusEmailSnippetDAO statusEmailSnippetDAO;
	private TaskDAO taskDAO;
	private TaskEmailSnippetDAO taskEmailSnippetDAO;
	private ReviewCycleNodeResultDAO reviewCycleNodeResultDAO;
	private SubProjectDAO subProjectDAO;
	private PlottOrderItemDAO plottOrderItemDAO;
	private OrderStepDAO orderStepDAO;

	/**
	 * delete (provided) reviewTasks or attachedReviewTasks and move DocumentVersion to next Node
	 *  
	 * @param taskIds list of taskIds (attachedReview or reviewTask)
	 * @param taskIdToReviewCycleNodeInstanceReleased mapping from taskId to ReviewCycleNodeInstanceReleased (or null if no ReviewCycleNodeInstanceReleased present)
	 * @param taskIdToSomeDeleteJoin mapping from taskId to AttachedReviewTaskParticipationDeleteJoin (joined participants, documentVersions, staus, nodeResult)
	 */
	public void deleteAndMoveTasks(
		Collection<Long> taskIds,
		Map<Long, ReviewCycleNodeInstanceReleased> taskIdToReviewCycleNodeInstanceReleased,
		Map<Long, AttachedReviewTaskParticipationDeleteJoin> taskIdToSomeDeleteJoin
	) {
		
		// Emails and attached review tasks are removed for every id before the loop, so the
		// isNodeFinished check below sees the node without these tasks.
		TaskHelper.deleteTaskEmails(taskIds, emailSnippetDAO, taskEmailSnippetDAO, futureEmailDAO);
		deleteAttachedReviewTasks(taskIds);

		for (Long taskId : taskIds) {
			
			ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = taskIdToReviewCycleNodeInstanceReleased.get(taskId);
			Long reviewCycleNodeInstanceReleasedId = reviewCycleNodeInstanceReleased != null ? reviewCycleNodeInstanceReleased.getId() : null;
			// Every taskId must have an entry in taskIdToSomeDeleteJoin; a missing entry throws a
			// NullPointerException here, after the deletions above have already run.
			Long documentVersionId = taskIdToSomeDeleteJoin.get(taskId).getDocumentVersionId();
			// The join's node result and document version are only read when a released node
			// instance exists.
			AttachedReviewTaskParticipationDeleteJoin someJoin = taskIdToSomeDeleteJoin.get(taskId); //initialize join to something, as join is only usable if we have a releasedNodeId

			if (reviewCycleNodeInstanceReleasedId != null) {
				
				// only call move the documentVersion if all tasks of the Node are finished
				if (reviewCycleNodeInstanceReleasedDAO.isNodeFinished(reviewCycleNodeInstanceReleasedId, documentVersionId)) {
					
					List<String> messages = new ArrayList<String>();
					ReviewCycleNodeResult nodeResult = someJoin.getActiveNodeResult();
					DocumentVersion documentVersion = someJoin.getDocumentVersion();
					
					 // directly update the next active version (this joins are only valid if you have reviewCycleNodeInstanceReleasedId)
					reviewUtils.moveDocumentVersionToNextNode(new DebugContext(), messages, reviewCycleNodeInstanceReleased, someJoin,
						nodeResult, documentVersion, false); 
				}
			} else {
				// Without a released node instance the task stays deleted but nothing is moved.
				// Only a warning records this.
				log.warn("deleteAndMoveTask: No ReviewCycleInstanceRelease found for taskId [" + taskId +
					"]. Task was deleted but not moved.");
			}	
		}
	}
	
	
	/** this method removes all tasks bound to a document version
	 * 
	 * @param debugContext
	 * @param documentVersionId id of DocumentVersion that has changed status
	 * @param projectId id of project for obsolete review task emails
	 */
	public void removeTasks(DebugContext debugContext, Long documentVersionId, Long projectId) {

		// Every path through this method must reach closeDebugNode, except the exception thrown
		// below for an unknown task kind.
		debugContext.openDebugNode("removeTasks (documentVersionId = [" + documentVersionId + "], projectId = [" + projectId + "]");		
		
		List<TaskTreeJoin> taskTreeJoins = taskDAO.getTaskTreeJoinsByVersionId(documentVersionId);
		
		for (TaskTreeJoin taskTreeJoin : taskTreeJoins) {
			
			//Not plotTask, directly delete tasks
			if (taskTreeJoin.getReviewCyclePlotTaskTaskId() == null && taskTreeJoin.getPlotOrderAcceptanceTaskTaskId() == null) {
				if (taskTreeJoin.getReviewTaskTaskId() != null || taskTreeJoin.getAttachedReviewTaskTaskId() != null) { //case (i) - reviewTasks/ attachedReviewTask
					//Generate status emails
					generateStatusEMailSnippetsForReviewTask(debugContext, documentVersionId, projectId, taskTreeJoin, StatusEmailSnippetType.TASKS_INVALIDATED);

					if (taskTreeJoin.getReviewTaskTaskId() != null) {
						deleteReviewTask(taskTreeJoin.getTaskId());
						debugContext.addDeleteDocumentVersionTaskMessage(taskTreeJoin, "ReviewTask");
					}
					else {	
						deleteAttachedReviewTask(taskTreeJoin.getTaskId());	
						debugContext.addDeleteDocumentVersionTaskMessage(taskTreeJoin, "AttachedReviewTask");
					}
				}
				else if (taskTreeJoin.getOriginalDocumentTaskTaskId() != null) { //case (ii) - original document tasks
					deleteOriginalDocumentTask(taskTreeJoin.getTaskId());
					debugContext.addDeleteDocumentVersionTaskMessage(taskTreeJoin, "OriginalDocumentTask");
				}
				else if (taskTreeJoin.getReviewCycleEntryTaskTaskId() != null) { //case (iii) - ReviewCycleEntryTasks
					// The task is loaded before deletion so the debug message can still describe
					// it.
					DocumentTask task = (DocumentTask) documentTaskDAO.get(taskTreeJoin.getTaskId());
					deleteReviewCycleEntryTask(taskTreeJoin.getTaskId());
					debugContext.addDeleteDocumentTaskMessage(task);
				}
				else if (taskTreeJoin.getSelectCellConnectionTaskTaskId() != null) { //case (iv) - SelectCellConnectionTasks
					deleteSelectCellConnectionTask(taskTreeJoin.getTaskId());
					debugContext.addDeleteDocumentVersionTaskMessage(taskTreeJoin, "SelectCellConnectionTask");
				}
				else {
					// A task that matches none of the known kinds aborts the whole loop. Tasks
					// deleted before it in this call are not restored here.
					throw new RuntimeException("Impossible case, all task cases should be handled above.");
				}
			}
			else {
			
				boolean atLeastOneOrdersDocumentVersionValid = false;
								
				// A plot task carries its order id directly; otherwise the acceptance task's order
				// id is used.
				Long orderId = taskTreeJoin.getReviewCyclePlotTaskOrderId();
				if (orderId == null)
					orderId = taskTreeJoin.getPlotOrderAcceptanceTaskOrderId();
				List<PlottOrderItem> orderItems = plottOrderItemDAO.getByOrderContract(orderId);
		
				for (PlottOrderItem orderItem : orderItems) {
					
					// The version that triggered the removal is excluded, so only the other items
					// of the order decide whether it is still valid.
					if (documentVersionId.equals(orderItem.getDocumentVersionId()))
						continue; //dont check the document version that called removeTasks
					
					DocumentVersion itemsDocumentVersion = (DocumentVersion)documentVersionDAO.get(orderItem.getDocumentVersionId());

					DocumentVersionStatus documentVersionStatus = DocumentVersionStatus.getByValue(itemsDocumentVersion.getStatus());
					// INVALIDATEDVERSION, INVALIDATEDALL and DELETED count as invalid. Any other
					// status makes the order keep at least one usable version.
					boolean itemsDocumentVersionInvalidated = documentVersionStatus == DocumentVersionStatus.INVALIDATEDVERSION ||
							documentVersionStatus == DocumentVersionStatus.INVALIDATEDALL || documentVersionStatus == DocumentVersionStatus.DELETED;
		
					atLeastOneOrdersDocumentVersionValid = atLeastOneOrdersDocumentVersionValid || !itemsDocumentVersionInvalidated;
					
				}
	
				// Only plot tasks have an order step. For acceptance tasks tasksOrderStep stays
				// null.
				Long orderStepId = taskTreeJoin.getReviewCyclePlotTaskOrderStepId();
				OrderStep tasksOrderStep = null;
				if (orderStepId != null)
					tasksOrderStep = (OrderStep)orderStepDAO.get(orderStepId);

				boolean isOpen = false;
				// A task stays open only if it is a plot task, its order step is unsigned, and
				// another item's version is still valid. An acceptance task never meets this
				// condition and is always deleted.
				if (atLeastOneOrdersDocumentVersionValid && taskTreeJoin.getReviewCyclePlotTaskTaskId()!= null && tasksOrderStep!= null && tasksOrderStep.getSignatureId() == null) {
					//if we have at least one document version that can be plotted, an open task and an open orderStep we don't delete any Task   //Plot Order Acceptance Task is never 'open'
					isOpen = true;
				}
				else {
					boolean allStepsSigned = true;
					for (PlottOrderItem orderItem : orderItems) {
						
						List<OrderStep> orderSteps = orderStepDAO.getByOrderItem(orderItem.getId());
						
						if (orderSteps.size() == 0) {
							allStepsSigned = false;
							break;
						}
		
						for (OrderStep orderStep : orderSteps) {
							if (orderStep.getSignatureId() == null) { 
								allStepsSigned = false;
								break;
							}
						}
					}
				}
				
				
				// Open plot tasks are kept. Every other plot or acceptance task on the version is
				// deleted.
				if (!isOpen) { //select correct taskId(plottTask or plottAcceptanceTask)
					if (taskTreeJoin.getReviewCyclePlotTaskTaskId() != null ) {
						deleteReviewCyclePlotTask(taskTreeJoin.getTaskId());
						debugContext.addDeleteDocumentVersionTaskMessage(taskTreeJoin, "ReviewCyclePlotTask");
					}
					else if(taskTreeJoin.getPlotOrderAcceptanceTaskTaskId() != null) {
						// deletePlotOrderAcceptanceTasks takes a collection, so the single id is
						// wrapped in a list.
						Collection<Long> plotOrderAcceptanceTaskIds = new ArrayList<Long>();
						plotOrderAcceptanceTaskIds.add(taskTreeJoin.getTaskId());
						deletePlotOrderAcceptanceTasks(plotOrderAcceptanceTaskIds);
						debugContext.addDeleteDocumentVersionTaskMessage(taskTreeJoin, "PlotOrderAcceptanceTask");
					}
				}
			}
		}
		
			
		debugContext.closeDebugNode();
	}
	
	/**
	 * One status email snippet is written per active participant of the task's participation who
	 * receives emails.
	 */
	public void generateStatusEMailSnippetsForReviewTask(DebugContext debugContext, Long documentVersionId, Long projectId, TaskTreeJoin taskTreeJoin, StatusEmailSnippetType statusEmailSnippetType) {

		debugContext.openDebugNode("generateStatusEMailSnippetsForReviewTask (documentVersionId = [" + documentVersionId + "], projectId = [" + projectId + "], taskId = [" + taskTreeJoin.getTaskId() + "], type = [" + statusEmailSnippetType.getValue() + "]");		
  
		if (log.isDebugEnabled())
			log.debug("generateStatusEMailSnippetsForReviewTask (documentVersionId = [" + documentVersionId + "], projectId = [" + projectId + "], taskId = [" + taskTreeJoin.getTaskId() + "], type = [" + statusEmailSnippetType.getValue() + "]");
		
		Long participationId = taskTreeJoin.getDocumentVersionTaskProjectParticipationId();		
		//Find all participants that should get an email
		List<ProjectParticipant> projectParticipants = projectParticipantDAO.getByParticipation(participationId);
		
		//Generate StatusEmails
		for (ProjectParticipant projectParticipant : projectParticipants) {
				
			OrganisationPerson organisationPerson = (OrganisationPerson)organisationPersonDAO.get(projectParticipant.getOrganisationPersonId());
			
			// Inactive participants and persons for whom EmailHelper.doSendEmail is false get no
			// snippet and no reminder.
			if (EmailHelper.doSendEmail(organisationPerson) && ! projectParticipant.isInactiveFlag()) {
				
				// calculate EMail send time for the organisationPerson
				Double nextEmailSendTime = EmailHelper.getNextEmailSendTime(organisationPerson);

				EmailSnippet emailSnippet = new EmailSnippet();
				emailSnippet.setOrganisationPersonId(organisationPerson.getId());
				emailSnippet.setSendTime(nextEmailSendTime);
				// The saved instance is kept because its id links the status snippet below.
				emailSnippet = (EmailSnippet)emailSnippetDAO.save(emailSnippet);
				
				StatusEmailSnippet statusEmailSnippet = new StatusEmailSnippet();
				statusEmailSnippet.setEmailSnippetId(emailSnippet.getId());
				statusEmailSnippet.setType(statusEmailSnippetType.getValue());
				statusEmailSnippet.setDocumentVersionId(documentVersionId);
				statusEmailSnippetDAO.save(statusEmailSnippet);

				// Invalidated and obsoleted tasks no longer need reminders, so only other snippet
				// types schedule a future reminder email.
				if (! (statusEmailSnippetType == StatusEmailSnippetType.TASKS_INVALIDATED || 
					statusEmailSnippetType == StatusEmailSnippetType.TASKS_OBSOLETED) ) {

					//generate future Email for TaskReminders
					GenerateTaskReminderFutureEmailContext context = new GenerateTaskReminderFutureEmailContext(projectId);
					// A new context is built and committed for each participant, so project
					// holidays and existing future emails are loaded once per person.
					List<ProjectHoliday>  projectHolidays = context.getAllProjectHolidays();
					List<FutureEmail> futureEmails = context.getFutureEmailsForTask(taskTreeJoin.getTaskId());
					
					if (futureEmailLog.isDebugEnabled())
						futureEmailLog.debug("generateStatusEMailSnippetsForReviewTask will call generateTaskLateFutureEmail");
						
					this.generateTaskReminderFutureEmail(debugContext, context, futureEmails, projectHolidays, taskTreeJoin.getTask(), participationId);
					// The reminder emails are written to storage only when the context is
					// committed.
					context.commit(debugContext);
				}
			}
		}												
		debugContext.closeDebugNode();
	}
	
	
	/** generates missing selectCellTasks and reviewTasks for a DocumentVersion (that is in checked in status and in active ReviewCycleNode)
	*/
	public int insertCreateMissingTasks(
		DebugContext debugContext,
		ReviewCycleInfo cycleInfo,
		Map<Long, ReviewCycleResultOption> idToResultOption, 
		ReviewCycleNodeResult nodeResult, 
		DocumentVersion documentVersion, 
		boolean checkAndRestore,
		int type) {
		
		debugContext.openDebugNode("TaskUtils.insertCreateMissingTasks");

		int count = 0;
		
		int generatedReviewTasks = 0;
		int generatedAttachedReviewTasks = 0;
		int generatedSelectCellTasks = 0;

		Long documentVersionId = documentVersion.getId();
		DocumentVersionStatus documentVersionStatus = DocumentVersionStatus.getByValue(documentVersion.getStatus());
		
		Long  nodeResultId = nodeResult.getId();
		
		Long nodeResultNodeId = nodeResult.getReviewCycleNodeId();
		// The node and its cell must exist in cycleInfo. A node result that refers to a node
		// outside the loaded cycles fails here.
		ReviewCycleNode nodeResultNode = cycleInfo.getNodeById(nodeResultNodeId);
		Long nodeResultCellId = nodeResultNode.getReviewCycleCellId();
		ReviewCycleCell nodeResultCell = cycleInfo.getCellById(nodeResultCellId);
		
		// The version must have a released node instance for this node result; otherwise the next
		// line throws.
		ReviewCycleNodeInstanceReleased nodeInstanceReleased = reviewCycleNodeInstanceReleasedDAO.getByDocumentVersionAndNodeResult(documentVersionId, nodeResultId);
		Long nodeInstanceReleasedId = nodeInstanceReleased.getId();

		ReviewCycleNode activeNode = reviewCycleNodeDAO.getActiveByDocumentVersion(documentVersion.getId());
		boolean activeNodeIsEndNode = cycleInfo.isEndNode(activeNode.getId());
		
        //Check for ReviewTasks
		if (type == 0 || type == 1 || type == 2) { 
			log.info("checking for obsolete reviewTasks and trying to generate missing tasks for documentVersion=["+
			documentVersion.getName()+"] docVerId=["+documentVersion.getId()+"]");
		
			//fetch and generate missing reviewTasks for active DocumentVersion			
			if (! activeNodeIsEndNode ) {
				// Obsolete review tasks are checked before new ones are generated, and only while
				// the active node is not an end node.
				checkForObsoleteReviewTasks(debugContext, documentVersionId, nodeInstanceReleasedId);
				
				// A positively released version gets no new review tasks, but its obsolete tasks
				// were still checked above.
				if (documentVersionStatus != DocumentVersionStatus.RELEASEDPOSITIV ) {
					if (type == 0 || type == 1) 
						generateReviewTasks(debugContext, documentVersionId, nodeInstanceReleasedId, nodeResult, true);
					if (type == 0 || type == 2) 
						generateAttachedReviewTasks(debugContext, documentVersionId, nodeInstanceReleasedId, nodeResult, true, new ArrayList<>());
				} else {
					log.info("skipping generating reviewTasks because documentVersion is already released.");
				}
			} else {
				log.info("skipping generating reviewTasks because actualReviewCycleNode is endNode.");
			}
		}

		//Check for SelectCellTasks
		if (type == 0 || type == 3 ) { 
			// With no previous node, or no result stored for it, evaluateCellConnections stays
			// false.
			Long prevNodeId = cycleInfo.getPrevNodeId(activeNode.getId());
			
			ReviewCycleNodeResult prevNodeResult = null;
			boolean evaluateCellConnections = false;
			if (prevNodeId != null) {  
				prevNodeResult = reviewCycleNodeResultDAO.getByNodeAndDocumentVersion(prevNodeId, documentVersionId);
				if (prevNodeResult != null) {
					Long prevNodeResultOptionId = prevNodeResult.getReviewCycleResultOptionId();
					// The previous result option must be present in idToResultOption; a missing id
					// throws a NullPointerException on the next line.
					ReviewCycleResultOption prevNodeResultOption = idToResultOption.get(prevNodeResultOptionId);
					evaluateCellConnections = prevNodeResultOption.isEvaluateCellConnections();
				}
			
			}
			
			boolean nodeResultIsFinishedandNotInvalidated = ( nodeResult.isFinished() && 
				( documentVersionStatus != DocumentVersionStatus.INVALIDATEDVERSION &&
				  documentVersionStatus != DocumentVersionStatus.RELEASEDNEGATIV )
			);
			
			// A null end-cell flag is treated as not an end cell.
			boolean isEndCell = (nodeResultCell.getIsEndCell() != null && nodeResultCell.getIsEndCell() );
			
			//fetch and generate missing selectCellsTasks
			if (! ((documentVersionStatus != DocumentVersionStatus.RELEASEDPOSITIV) && (
				! activeNodeIsEndNode || 
				nodeResultIsFinishedandNotInvalidated || 
				documentVersionStatus == DocumentVersionStatus.INVALIDATEDALL || 
				documentVersionStatus == DocumentVersionStatus.DELETED || 
				( isEndCell && 
					(( ! isEndCell ) || 
						( ! evaluateCellConnections && 
							( evaluateCellConnections ||
							( documentVersionStatus != DocumentVersionStatus.INVALIDATEDVERSION &&
							documentVersionStatus != DocumentVersionStatus.RELEASEDNEGATIV ) )
						)
					)
				)			
			) )) {	
				// The return value of this first call is not counted. Only the task for the active
				// object list release adds to the count.
				generateSelectCellTask(debugContext, prevNodeId, documentVersionId, nodeInstanceReleasedId, isEndCell, evaluateCellConnections);
			
				//generate selectCellTask for DocumentVersion Editor/Collaborative User
				ObjectListRelease activeObjectListRelease = objectListReleaseDAO.getActiveByDocumentVersion(documentVersionId);
				boolean generated = generateSelectCellTask(debugContext, activeObjectListRelease.getId(),
					documentVersionId, nodeInstanceReleasedId, true, evaluateCellConnections);
				if (generated)
					generatedSelectCellTasks++;
			} else {
				log.info("skipping generating selectCellTask because documentVersion is already released or invalidatedAll or actual node is not endNode or is endNode/endCell not fullfilling required conditions");
			}
		}

		// Only select cell tasks add to the returned count. The review task counters stay at zero
		// in this method.
		count = generatedReviewTasks + generatedAttachedReviewTasks + generatedSelectCellTasks;

		debugContext.closeDebugNode();

		return count;

	}

	/** 
	 * Inserts missing / obsolete reviewTask or attachedReviewTasks for (latest) DocumentVersion
	 *   of SubProject (with currentFlag) and missing plannerEntryTasks
	 * @param organisationPersonId
	 * @param subProjectId
	 * @param checkAndRestore
	 * @param type  0 - all checks , 1 - only reviewTasks, 2 - only attachedReviewTasks, 3 - only plannerEntryTasks
	 * @return number of generated taks
	 *
	 */
	public int insertCreateMissingTasksOfSubProject(
		Long organisationPersonId, 
		Long subProjectId, 
		boolean checkAndRestore,
		int type) {
				
		int count = 0;
		
		ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);

		if (type == 0 || type == 1 || type == 2) {
			
			// Without an active object list release the method returns 0 at once, so with type 0
			// the planner entry check below is skipped as well.
			ObjectListRelease objectListRel = objectListReleaseDAO.getActiveBySubProject(subProjectId);
			if (objectListRel == null) {
				return 0;
			}
			
			// Only the highest version of each document is checked.
			List<DocumentVersion> documentVersions = getDocumentHighestVersions(subProjectId);
			
			log.info("Starting check for missing reviewTasks and selectCellTasks in " + 
					(checkAndRestore?"validate and restore mode" : "validate only mode") +
					" for project [" + contextJoin.getProjectCode() + " " + contextJoin.getProjectName() +
					"] and subProject [" +contextJoin.getSubProjectCode() + " " + contextJoin.getSubProjectName() + "]");
									
			// The result of this call is not used.
			projectDAO.getLocalisationJoinBySubProject(subProjectId);
			// A null contentLocales list is passed on to both review cycle lookups.
			List<String> contentLocales = null;

			OrganisationPersonJoin orgPersonJoin = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
			String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();			

			// All review cycles are loaded once and shared by every document version in the loop.
			List<ReviewCycleTreeJoin> reviewCycleTreeJoins = reviewCycleDAO.getAllReviewCycleTreeJoins();
			ReviewCycleInfo cycleInfo = reviewUtils.constructReviewCycleInfoByTreeJoins(reviewCycleTreeJoins, personVariablesUserLocale, contentLocales);
			
			List<ReviewCycleResultOption> resultOptions =  reviewUtils.fetchAndConvertResultOptions(personVariablesUserLocale, contentLocales);				
			Map<Long, ReviewCycleResultOption> idToResultOption = ContainerHelper.groupById(resultOptions);
				
			for (DocumentVersion documentVersion : documentVersions) {
				
				Long documentVersionId = documentVersion.getId();
				ReviewCycleNodeResult reviewCycleNodeResult = reviewCycleNodeResultDAO.getByActiveNodeAndDocumentVersion(documentVersionId);
				
				// A version without an active node result has never been checked in and is
				// skipped.
				if ( reviewCycleNodeResult  != null) { //test if DocumentVersion has a nodeResult (means it has once been checked in)					
					// Each version gets its own DebugContext, which is discarded after the call.
					count += insertCreateMissingTasks(new DebugContext(), cycleInfo, idToResultOption, reviewCycleNodeResult, documentVersion, checkAndRestore, type);
				}
			}
		}
		
		if (type == 0 || type == 3 ) {

			log.info("starting check for missing plannerEntryTasks in " + 
					(checkAndRestore?"validate and restore mode" : "validate only mode") +
					" for project [" + contextJoin.getProjectCode() + " " + contextJoin.getProjectName() +
					 "] and subProject [" +contextJoin.getSubProjectCode() + " " + contextJoin.getSubProjectName() + "]");			
			
			count += checkAndRestorePlannerEntryTasks(subProjectId, checkAndRestore);
		}
		
		return count;
	}

}

/*
 * A mutable holder that carries, in one object, a document and its release, version and tasks, the
 * project, review-cycle cells, nodes, instances and results, email records, people, holidays and
 * two integer values. Callers fill it through the setters and read the parts back through matching
 * getters, and several extra getters reach into a held object to return one of its ids or flags.
 * No method validates or links the parts: each setter only stores a reference, so the object's
 * consistency depends on whoever populates it. It implements ReviewCycleContextJoin, so code that
 * expects that type can receive it.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.EmailSnippet;
import at.cdes.api.dto.FutureEmail;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleEntryTask;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewCycleNodeResult;
import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.TaskEmailSnippet;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every field null until
 * the setters run.
 */
public class PlanDeliverReleaseJoin implements ReviewCycleContextJoin {

	/**
	 * The fields stay null until their setters are called with a value; the accessors below read
	 * and replace them and never reset them.
	 */
	private Document document;
	private DocumentRelease documentRelease;
	private DocumentVersionTask documentVersionTask;
	private Project project;
	private BaseTask baseTask;
	private ReviewCycleCell cell;
	private ReviewCycleCellConnection cellConnection;
	private ReviewCycleCellInstance cellInstance;
	private ReviewCycleCellInstanceReleased cellInstanceReleased;
	private DocumentVersion documentVersion;
	private ReviewCycleInstance instance;
	private ReviewCycleInstanceReleased instanceReleased;
	private ReviewCycleNode node;
	private ReviewCycleNodeInstance nodeInstance;
	private ReviewCycleNodeInstanceReleased nodeInstanceReleased;
	private ReviewCycleNodePositionReleased nodePositionReleased;
	private FutureEmail futureEmail;
	private OrganisationPerson organisationPerson;
	private ProjectParticipant projectParticipant;
	private ProjectParticipation projectParticipation;
	private DocumentTask documentTask;
	private ReviewCycleEntryTask reviewCycleEntryTask;
	private EmailSnippet emailSnippet;
	private TaskEmailSnippet taskEmailSnippet;
	private ObjectPlannerRelease objectPlannerRelease;
	private ReviewCyclePositionType positionType;
	private ProjectHoliday projectHoliday;
	private ReviewCycleResultOption resultOption;
	private ReviewCycleCellResult reviewCycleCellResult;
	private ReviewCycleNodeResult reviewCycleNodeResult;
	/**
	 * Boxed rather than primitive, so it can be null when never set. Nothing in this class reads
	 * it apart from its getter.
	 */
	private Integer unionClause;
	/**
	 * Filled in from outside; this class never counts document versions itself, so the value is
	 * only as current as the caller made it.
	 */
	private Integer derivedInfoNumberOfDocumentVersions;

	/**
	 * Each setter stores the passed reference as is, and each getter returns that same reference.
	 * A caller that changes the returned object therefore changes what this holder carries.
	 */
	public Document getDocument() { return document; }
	public void setDocument(Document document) { this.document = document; }
	public DocumentRelease getDocumentRelease() { return documentRelease; }
	public void setDocumentRelease(DocumentRelease documentRelease) { this.documentRelease = documentRelease; }
	public DocumentVersionTask getDocumentVersionTask() { return documentVersionTask; }
	public void setDocumentVersionTask(DocumentVersionTask documentVersionTask) { this.documentVersionTask = documentVersionTask; }
	public Project getProject() { return project; }
	public void setProject(Project project) { this.project = project; }
	public BaseTask getBaseTask() { return baseTask; }
	public void setBaseTask(BaseTask baseTask) { this.baseTask = baseTask; }
	public ReviewCycleCell getCell() { return cell; }
	public void setCell(ReviewCycleCell cell) { this.cell = cell; }
	public ReviewCycleCellConnection getCellConnection() { return cellConnection; }
	public void setCellConnection(ReviewCycleCellConnection cellConnection) { this.cellConnection = cellConnection; }
	public ReviewCycleCellInstance getCellInstance() { return cellInstance; }
	public void setCellInstance(ReviewCycleCellInstance cellInstance) { this.cellInstance = cellInstance; }
	public ReviewCycleCellInstanceReleased getCellInstanceReleased() { return cellInstanceReleased; }
	public void setCellInstanceReleased(ReviewCycleCellInstanceReleased cellInstanceReleased) { this.cellInstanceReleased = cellInstanceReleased; }
	public DocumentVersion getDocumentVersion() { return documentVersion; }
	public void setDocumentVersion(DocumentVersion documentVersion) { this.documentVersion = documentVersion; }
	public ReviewCycleInstance getInstance() { return instance; }
	public void setInstance(ReviewCycleInstance instance) { this.instance = instance; }
	public ReviewCycleInstanceReleased getInstanceReleased() { return instanceReleased; }
	public void setInstanceReleased(ReviewCycleInstanceReleased instanceReleased) { this.instanceReleased = instanceReleased; }
	public ReviewCycleNode getNode() { return node; }
	public void setNode(ReviewCycleNode node) { this.node = node; }
	public ReviewCycleNodeInstance getNodeInstance() { return nodeInstance; }
	public void setNodeInstance(ReviewCycleNodeInstance nodeInstance) { this.nodeInstance = nodeInstance; }
	public ReviewCycleNodeInstanceReleased getNodeInstanceReleased() { return nodeInstanceReleased; }
	public void setNodeInstanceReleased(ReviewCycleNodeInstanceReleased nodeInstanceReleased) { this.nodeInstanceReleased = nodeInstanceReleased; }
	public ReviewCycleNodePositionReleased getNodePositionReleased() { return nodePositionReleased; }
	public void setNodePositionReleased(ReviewCycleNodePositionReleased nodePositionReleased) { this.nodePositionReleased = nodePositionReleased; }
	public FutureEmail getFutureEmail() { return futureEmail; }
	public void setFutureEmail(FutureEmail futureEmail) { this.futureEmail = futureEmail; }
	public OrganisationPerson getOrganisationPerson() { return organisationPerson; }
	public void setOrganisationPerson(OrganisationPerson organisationPerson) { this.organisationPerson = organisationPerson; }
	public ProjectParticipant getProjectParticipant() { return projectParticipant; }
	public void setProjectParticipant(ProjectParticipant projectParticipant) { this.projectParticipant = projectParticipant; }
	public ProjectParticipation getProjectParticipation() { return projectParticipation; }
	public void setProjectParticipation(ProjectParticipation projectParticipation) { this.projectParticipation = projectParticipation; }
	public DocumentTask getDocumentTask() { return documentTask; }
	public void setDocumentTask(DocumentTask documentTask) { this.documentTask = documentTask; }
	public ReviewCycleEntryTask getReviewCycleEntryTask() { return reviewCycleEntryTask; }
	public void setReviewCycleEntryTask(ReviewCycleEntryTask reviewCycleEntryTask) { this.reviewCycleEntryTask = reviewCycleEntryTask; }
	public void setEmailSnippet(EmailSnippet emailSnippet) { this.emailSnippet = emailSnippet; }
	public TaskEmailSnippet getTaskEmailSnippet() { return taskEmailSnippet; }
	public void setTaskEmailSnippet(TaskEmailSnippet taskEmailSnippet) { this.taskEmailSnippet = taskEmailSnippet; }
	public ObjectPlannerRelease getObjectPlannerRelease() { return objectPlannerRelease; }
	public void setObjectPlannerRelease(ObjectPlannerRelease objectPlannerRelease) { this.objectPlannerRelease = objectPlannerRelease; }
	public ReviewCyclePositionType getPositionType() { return positionType; }
	public void setPositionType(ReviewCyclePositionType positionType) { this.positionType = positionType; }
	public ProjectHoliday getProjectHoliday() { return projectHoliday; }
	public void setProjectHoliday(ProjectHoliday projectHoliday) { this.projectHoliday = projectHoliday; }
	public ReviewCycleResultOption getResultOption() { return resultOption; }
	public void setResultOption(ReviewCycleResultOption resultOption) { this.resultOption = resultOption; }
	public ReviewCycleCellResult getReviewCycleCellResult() { return reviewCycleCellResult; }
	public void setReviewCycleCellResult(ReviewCycleCellResult reviewCycleCellResult) { this.reviewCycleCellResult = reviewCycleCellResult; }
	public ReviewCycleNodeResult getReviewCycleNodeResult() { return reviewCycleNodeResult; }
	public void setReviewCycleNodeResult(ReviewCycleNodeResult reviewCycleNodeResult) { this.reviewCycleNodeResult = reviewCycleNodeResult; }
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public Integer getDerivedInfoNumberOfDocumentVersions() { return derivedInfoNumberOfDocumentVersions; }
	public void setDerivedInfoNumberOfDocumentVersions(Integer derivedInfoNumberOfDocumentVersions) { this.derivedInfoNumberOfDocumentVersions = derivedInfoNumberOfDocumentVersions; }
	/**
	 * Every getter from here on reads through a held object without a null check. If the matching
	 * setter was never called, or was given null, the call throws NullPointerException. For
	 * example, getProjectId before setProject fails rather than returning null.
	 */
	public Long getDocumentId() { return document.getId(); }
	public Long getDocumentReleaseId() { return documentRelease.getId(); }
	/**
	 * This and the next getter both read from the same documentTask, so a single setDocumentTask
	 * call supplies both the document id and the task id.
	 */
	public Long getDocumentTaskDocumentId() { return documentTask.getDocumentId(); }
	public Long getDocumentTaskTaskId() { return documentTask.getTaskId(); }
	/**
	 * Reads from documentVersion, not from documentVersionTask, which holds only the task side
	 * used just below.
	 */
	public Long getDocumentVersionId() { return documentVersion.getId(); }
	/**
	 * The task id comes from documentVersionTask, not from baseTask. The two can differ if they
	 * were set from unrelated records.
	 */
	public Long getDocumentVersionTaskTaskId() { return documentVersionTask.getTaskId(); }
	public Long getFutureEmailId() { return futureEmail.getId(); }
	/**
	 * Reads the released instance, not the instance field, so setInstance alone does not make this
	 * getter usable.
	 */
	public Long getInstanceReleasedId() { return instanceReleased.getId(); }
	public Long getObjectPlannerReleaseId() { return objectPlannerRelease.getId(); }
	/**
	 * Returns the project's own id. The next getter reads a different id off the same project
	 * object.
	 */
	public Long getProjectId() { return project.getId(); }
	public Long getProjectLocalisationId() { return project.getLocalisationId(); }
	/**
	 * Reads from projectParticipation, not projectParticipant; the two are separate fields with
	 * separate setters.
	 */
	public Long getProjectParticipationId() { return projectParticipation.getId(); }
	/**
	 * The task id comes from reviewCycleEntryTask, independently of the other task ids exposed
	 * here.
	 */
	public Long getReviewCycleEntryTaskTaskId() { return reviewCycleEntryTask.getTaskId(); }
	/**
	 * Returns the Boolean exactly as the node result reports it, without converting it to a
	 * primitive.
	 */
	public Boolean getReviewCycleNodeResultFinished() { return reviewCycleNodeResult.getFinished(); }
	/**
	 * The option id is taken from reviewCycleNodeResult, not from the resultOption field. If the
	 * two were set from different sources, this id and getResultOption().getId() need not match.
	 */
	public Long getReviewCycleNodeResultReviewCycleResultOptionId() { return reviewCycleNodeResult.getReviewCycleResultOptionId(); }
	/**
	 * Reads the snippet id through taskEmailSnippet, so it works even when the emailSnippet field
	 * was never set, and it fails when taskEmailSnippet is null.
	 */
	public Long getTaskEmailSnippetEmailSnippetId() { return taskEmailSnippet.getEmailSnippetId(); }
}

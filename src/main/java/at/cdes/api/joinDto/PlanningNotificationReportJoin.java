/*
 * Holds one flat report row that combines a planning notification with its meta information
 * entries, one of its orders, its project, the statutory duty, subject area, workflow entity with
 * status, and a person in charge. Each column gets one field, named with its source as a prefix,
 * and the setters fill the row column by column. Four builders each create a new DTO and copy
 * every field of their prefix into it: getPlanningNotification,
 * getPlanningNotificationDateMetaInformation, getPlanningNotificationTextMetaInformation and
 * getProject. The order, link, workflow and lookup columns are read only through the flat
 * accessors. The builders only read fields, so their call order does not matter.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;

/**
 * Every field is a wrapper type that starts as null. A column left unset reads back as null rather
 * than zero or false, and the builders pass such nulls into the DTOs.
 */
public class PlanningNotificationReportJoin {

	/**
	 * The metaInformation* fields describe the meta information record itself. They are separate
	 * from the MetaInformationId fields of the date, text and link groups below, and nothing here
	 * checks that these ids match.
	 */
	private Long metaInformationId;
	/**
	 * Carried in the row only; none of the builders here copies the meta tag id into a DTO.
	 */
	private Long metaInformationMetaTagId;
	private Long metaInformationCreateTrx;
	private Long metaInformationMutTrx;
	private Long metaInformationMutTs;
	/**
	 * Independent of planningNotificationOrderPersonInChargeId. Both can be set, and no code here
	 * derives one from the other.
	 */
	private Long personInChargeId;
	private String personInChargeName;
	/**
	 * Only id, title and comment of the planning notification are held here.
	 * getPlanningNotification therefore fills just those three properties.
	 */
	private Long planningNotificationId;
	private String planningNotificationTitle;
	private String planningNotificationComment;
	/**
	 * The date meta information group holds a Double value and the text group further down a
	 * String value. One row has room for both, and each builder copies only its own group.
	 */
	private Long planningNotificationDateMetaInformationMetaInformationId;
	private Double planningNotificationDateMetaInformationValue;
	private Long planningNotificationDateMetaInformationCreateTrx;
	private Long planningNotificationDateMetaInformationMutTrx;
	private Long planningNotificationDateMetaInformationMutTs;
	/**
	 * Link columns pairing a meta information id with a planning notification id.
	 * planningNotificationMetaInformationPlanningNotificationId is kept apart from
	 * planningNotificationId, and nothing here checks that the two agree.
	 */
	private Long planningNotificationMetaInformationMetaInformationId;
	private Long planningNotificationMetaInformationPlanningNotificationId;
	private Long planningNotificationMetaInformationCreateTrx;
	private Long planningNotificationMetaInformationMutTrx;
	private Long planningNotificationMetaInformationMutTs;
	/**
	 * The 27 planningNotificationOrder* fields mirror PlanningNotificationOrder properties with
	 * the prefix dropped, the same set PlanningNotificationOrderJoin holds. Here they are filled
	 * only by the single setters, because this class has no object setter or builder for the
	 * order.
	 */
	private Long planningNotificationOrderWorkflowEntityId;
	private String planningNotificationOrderText;
	/**
	 * Stored apart from planningNotificationId; the row does not force the order's notification id
	 * to match it.
	 */
	private Long planningNotificationOrderPlanningNotificationId;
	private String planningNotificationOrderDocumentPosition;
	private String planningNotificationOrderAuthorizedInspector;
	/**
	 * Boolean flag of the order. It is separate from planningNotificationOrderStatutoryDutyId and
	 * from the statutoryDuty* lookup fields.
	 */
	private Boolean planningNotificationOrderStatutoryDuty;
	private String planningNotificationOrderComment;
	/**
	 * Created and changed arrive as Double and are stored without conversion.
	 */
	private Double planningNotificationOrderCreated;
	private Double planningNotificationOrderChanged;
	private String planningNotificationOrderDocumentOccurances;
	private Long planningNotificationOrderSerialNumber;
	private String planningNotificationOrderDocumentPage;
	/**
	 * The order's subject area id is kept apart from subjectAreaId of the subject area lookup.
	 */
	private Long planningNotificationOrderSubjectAreaId;
	private String planningNotificationOrderSource;
	private Boolean planningNotificationOrderSubmitAuthority;
	/**
	 * Id of the duty the order refers to, separate from statutoryDutyId of the lookup group.
	 */
	private Long planningNotificationOrderStatutoryDutyId;
	/**
	 * From, To, Interval and LeadTime are copied as given; no ordering or range check is made
	 * here.
	 */
	private Long planningNotificationOrderStatutoryDutyFrom;
	private Long planningNotificationOrderStatutoryDutyTo;
	private Integer planningNotificationOrderStatutoryDutyInterval;
	private Integer planningNotificationOrderStatutoryDutyLeadTime;
	private Boolean planningNotificationOrderStatutoryDutyExpired;
	private Long planningNotificationOrderPersonInChargeId;
	private Boolean planningNotificationOrderEnvironmentallyRelevant;
	private Boolean planningNotificationOrderExportedToMsp;
	/**
	 * CreateTrx, MutTrx and MutTs appear in several groups of this row. Each group keeps its own
	 * three fields, and a builder copies only those of its own group.
	 */
	private Long planningNotificationOrderCreateTrx;
	private Long planningNotificationOrderMutTrx;
	private Long planningNotificationOrderMutTs;
	/**
	 * Text meta information group, matching the date group field for field except that Value is a
	 * String.
	 */
	private Long planningNotificationTextMetaInformationMetaInformationId;
	private String planningNotificationTextMetaInformationValue;
	private Long planningNotificationTextMetaInformationCreateTrx;
	private Long planningNotificationTextMetaInformationMutTrx;
	private Long planningNotificationTextMetaInformationMutTs;
	/**
	 * The 27 project* fields map onto Project properties by dropping the prefix, as in
	 * PlanningNotificationProjectJoin. This row carries no projectConfig* columns, so no
	 * ProjectConfig can be built from it.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;
	private String projectComment;
	private String projectRouteName;
	private String projectStretchName;
	/**
	 * Kilometre bounds are copied as given, with no check that KmFrom is not above KmTo.
	 */
	private Double projectStretchKmFrom;
	private Double projectStretchKmTo;
	private Double projectCreated;
	private Long projectCreatedById;
	private Double projectModified;
	private Long projectModifiedById;
	private Integer projectNumberCount;
	private Long projectNetworkId;
	private Long projectLocalisationId;
	private Long projectDocumentNumberPartGroupId;
	/**
	 * Status, access and wizard step stay raw Integers; nothing here maps them to named values.
	 */
	private Integer projectStatus;
	private Integer projectAccess;
	private Boolean projectWithParticipantsSubProjectRestriction;
	private Boolean projectObjectCodeWithObjectTypeOnly;
	private Integer projectWizardStep;
	private Boolean projectIgnorePlotOrderReceivedSteps;
	private Boolean projectUsePDCStartDateForTasks;
	private Long projectAllowedResultOptionId;
	private Boolean projectAllowedResultOptionOnLabel;
	private String projectPrincipalProject;
	/**
	 * Named with "Project" twice because the project prefix is followed by the Project property
	 * name ProjectConfigId.
	 */
	private Long projectProjectConfigId;
	/**
	 * Statutory duty and subject area lookups hold only an id and a name each. statutoryDutyId is
	 * not derived from planningNotificationOrderStatutoryDutyId.
	 */
	private Long statutoryDutyId;
	private String statutoryDutyName;
	private Long subjectAreaId;
	private String subjectAreaName;
	/**
	 * workflowEntityId is a separate field from planningNotificationOrderWorkflowEntityId, with no
	 * check tying the two together.
	 */
	private Long workflowEntityId;
	private Long workflowEntityWorkflowId;
	/**
	 * The workflow entity's own status id and workflowEntityStatusId of the status columns are
	 * separate fields, and nothing here keeps them equal.
	 */
	private Long workflowEntityWorkflowEntityStatusId;
	private Boolean workflowEntityInvalidated;
	private Long workflowEntityCreateTrx;
	private Long workflowEntityMutTrx;
	private Long workflowEntityMutTs;
	private Long workflowEntityStatusId;
	private String workflowEntityStatusName;

	/**
	 * Plain accessors follow. Getters return the stored value, possibly null, and setters
	 * overwrite it without validation.
	 */
	public Long getMetaInformationId() { return metaInformationId; }
	public void setMetaInformationId(Long metaInformationId) { this.metaInformationId = metaInformationId; }
	public Long getMetaInformationMetaTagId() { return metaInformationMetaTagId; }
	public void setMetaInformationMetaTagId(Long metaInformationMetaTagId) { this.metaInformationMetaTagId = metaInformationMetaTagId; }
	public void setMetaInformationCreateTrx(Long metaInformationCreateTrx) { this.metaInformationCreateTrx = metaInformationCreateTrx; }
	public void setMetaInformationMutTrx(Long metaInformationMutTrx) { this.metaInformationMutTrx = metaInformationMutTrx; }
	public void setMetaInformationMutTs(Long metaInformationMutTs) { this.metaInformationMutTs = metaInformationMutTs; }
	public Long getPersonInChargeId() { return personInChargeId; }
	public void setPersonInChargeId(Long personInChargeId) { this.personInChargeId = personInChargeId; }
	public String getPersonInChargeName() { return personInChargeName; }
	public void setPersonInChargeName(String personInChargeName) { this.personInChargeName = personInChargeName; }
	public Long getPlanningNotificationId() { return planningNotificationId; }
	public void setPlanningNotificationId(Long planningNotificationId) { this.planningNotificationId = planningNotificationId; }
	public String getPlanningNotificationTitle() { return planningNotificationTitle; }
	public void setPlanningNotificationTitle(String planningNotificationTitle) { this.planningNotificationTitle = planningNotificationTitle; }
	public String getPlanningNotificationComment() { return planningNotificationComment; }
	public void setPlanningNotificationComment(String planningNotificationComment) { this.planningNotificationComment = planningNotificationComment; }
	/**
	 * Flat getter for the date group's meta information id. The date value itself is read through
	 * getPlanningNotificationDateMetaInformation.
	 */
	public Long getPlanningNotificationDateMetaInformationMetaInformationId() { return planningNotificationDateMetaInformationMetaInformationId; }
	public void setPlanningNotificationDateMetaInformationMetaInformationId(Long planningNotificationDateMetaInformationMetaInformationId) { this.planningNotificationDateMetaInformationMetaInformationId = planningNotificationDateMetaInformationMetaInformationId; }
	public void setPlanningNotificationDateMetaInformationValue(Double planningNotificationDateMetaInformationValue) { this.planningNotificationDateMetaInformationValue = planningNotificationDateMetaInformationValue; }
	public void setPlanningNotificationDateMetaInformationCreateTrx(Long planningNotificationDateMetaInformationCreateTrx) { this.planningNotificationDateMetaInformationCreateTrx = planningNotificationDateMetaInformationCreateTrx; }
	public void setPlanningNotificationDateMetaInformationMutTrx(Long planningNotificationDateMetaInformationMutTrx) { this.planningNotificationDateMetaInformationMutTrx = planningNotificationDateMetaInformationMutTrx; }
	public void setPlanningNotificationDateMetaInformationMutTs(Long planningNotificationDateMetaInformationMutTs) { this.planningNotificationDateMetaInformationMutTs = planningNotificationDateMetaInformationMutTs; }
	public void setPlanningNotificationMetaInformationMetaInformationId(Long planningNotificationMetaInformationMetaInformationId) { this.planningNotificationMetaInformationMetaInformationId = planningNotificationMetaInformationMetaInformationId; }
	public void setPlanningNotificationMetaInformationPlanningNotificationId(Long planningNotificationMetaInformationPlanningNotificationId) { this.planningNotificationMetaInformationPlanningNotificationId = planningNotificationMetaInformationPlanningNotificationId; }
	public void setPlanningNotificationMetaInformationCreateTrx(Long planningNotificationMetaInformationCreateTrx) { this.planningNotificationMetaInformationCreateTrx = planningNotificationMetaInformationCreateTrx; }
	public void setPlanningNotificationMetaInformationMutTrx(Long planningNotificationMetaInformationMutTrx) { this.planningNotificationMetaInformationMutTrx = planningNotificationMetaInformationMutTrx; }
	public void setPlanningNotificationMetaInformationMutTs(Long planningNotificationMetaInformationMutTs) { this.planningNotificationMetaInformationMutTs = planningNotificationMetaInformationMutTs; }
	public Long getPlanningNotificationOrderWorkflowEntityId() { return planningNotificationOrderWorkflowEntityId; }
	public void setPlanningNotificationOrderWorkflowEntityId(Long planningNotificationOrderWorkflowEntityId) { this.planningNotificationOrderWorkflowEntityId = planningNotificationOrderWorkflowEntityId; }
	public String getPlanningNotificationOrderText() { return planningNotificationOrderText; }
	public void setPlanningNotificationOrderText(String planningNotificationOrderText) { this.planningNotificationOrderText = planningNotificationOrderText; }
	public void setPlanningNotificationOrderPlanningNotificationId(Long planningNotificationOrderPlanningNotificationId) { this.planningNotificationOrderPlanningNotificationId = planningNotificationOrderPlanningNotificationId; }
	public String getPlanningNotificationOrderDocumentPosition() { return planningNotificationOrderDocumentPosition; }
	public void setPlanningNotificationOrderDocumentPosition(String planningNotificationOrderDocumentPosition) { this.planningNotificationOrderDocumentPosition = planningNotificationOrderDocumentPosition; }
	public String getPlanningNotificationOrderAuthorizedInspector() { return planningNotificationOrderAuthorizedInspector; }
	public void setPlanningNotificationOrderAuthorizedInspector(String planningNotificationOrderAuthorizedInspector) { this.planningNotificationOrderAuthorizedInspector = planningNotificationOrderAuthorizedInspector; }
	public void setPlanningNotificationOrderStatutoryDuty(Boolean planningNotificationOrderStatutoryDuty) { this.planningNotificationOrderStatutoryDuty = planningNotificationOrderStatutoryDuty; }
	public String getPlanningNotificationOrderComment() { return planningNotificationOrderComment; }
	public void setPlanningNotificationOrderComment(String planningNotificationOrderComment) { this.planningNotificationOrderComment = planningNotificationOrderComment; }
	public void setPlanningNotificationOrderCreated(Double planningNotificationOrderCreated) { this.planningNotificationOrderCreated = planningNotificationOrderCreated; }
	public void setPlanningNotificationOrderChanged(Double planningNotificationOrderChanged) { this.planningNotificationOrderChanged = planningNotificationOrderChanged; }
	public void setPlanningNotificationOrderDocumentOccurances(String planningNotificationOrderDocumentOccurances) { this.planningNotificationOrderDocumentOccurances = planningNotificationOrderDocumentOccurances; }
	public Long getPlanningNotificationOrderSerialNumber() { return planningNotificationOrderSerialNumber; }
	public void setPlanningNotificationOrderSerialNumber(Long planningNotificationOrderSerialNumber) { this.planningNotificationOrderSerialNumber = planningNotificationOrderSerialNumber; }
	public String getPlanningNotificationOrderDocumentPage() { return planningNotificationOrderDocumentPage; }
	public void setPlanningNotificationOrderDocumentPage(String planningNotificationOrderDocumentPage) { this.planningNotificationOrderDocumentPage = planningNotificationOrderDocumentPage; }
	public void setPlanningNotificationOrderSubjectAreaId(Long planningNotificationOrderSubjectAreaId) { this.planningNotificationOrderSubjectAreaId = planningNotificationOrderSubjectAreaId; }
	public String getPlanningNotificationOrderSource() { return planningNotificationOrderSource; }
	public void setPlanningNotificationOrderSource(String planningNotificationOrderSource) { this.planningNotificationOrderSource = planningNotificationOrderSource; }
	public Boolean getPlanningNotificationOrderSubmitAuthority() { return planningNotificationOrderSubmitAuthority; }
	public void setPlanningNotificationOrderSubmitAuthority(Boolean planningNotificationOrderSubmitAuthority) { this.planningNotificationOrderSubmitAuthority = planningNotificationOrderSubmitAuthority; }
	public void setPlanningNotificationOrderStatutoryDutyId(Long planningNotificationOrderStatutoryDutyId) { this.planningNotificationOrderStatutoryDutyId = planningNotificationOrderStatutoryDutyId; }
	public Long getPlanningNotificationOrderStatutoryDutyFrom() { return planningNotificationOrderStatutoryDutyFrom; }
	public void setPlanningNotificationOrderStatutoryDutyFrom(Long planningNotificationOrderStatutoryDutyFrom) { this.planningNotificationOrderStatutoryDutyFrom = planningNotificationOrderStatutoryDutyFrom; }
	public Long getPlanningNotificationOrderStatutoryDutyTo() { return planningNotificationOrderStatutoryDutyTo; }
	public void setPlanningNotificationOrderStatutoryDutyTo(Long planningNotificationOrderStatutoryDutyTo) { this.planningNotificationOrderStatutoryDutyTo = planningNotificationOrderStatutoryDutyTo; }
	public Integer getPlanningNotificationOrderStatutoryDutyInterval() { return planningNotificationOrderStatutoryDutyInterval; }
	public void setPlanningNotificationOrderStatutoryDutyInterval(Integer planningNotificationOrderStatutoryDutyInterval) { this.planningNotificationOrderStatutoryDutyInterval = planningNotificationOrderStatutoryDutyInterval; }
	public Integer getPlanningNotificationOrderStatutoryDutyLeadTime() { return planningNotificationOrderStatutoryDutyLeadTime; }
	public void setPlanningNotificationOrderStatutoryDutyLeadTime(Integer planningNotificationOrderStatutoryDutyLeadTime) { this.planningNotificationOrderStatutoryDutyLeadTime = planningNotificationOrderStatutoryDutyLeadTime; }
	public Boolean getPlanningNotificationOrderStatutoryDutyExpired() { return planningNotificationOrderStatutoryDutyExpired; }
	public void setPlanningNotificationOrderStatutoryDutyExpired(Boolean planningNotificationOrderStatutoryDutyExpired) { this.planningNotificationOrderStatutoryDutyExpired = planningNotificationOrderStatutoryDutyExpired; }
	public void setPlanningNotificationOrderPersonInChargeId(Long planningNotificationOrderPersonInChargeId) { this.planningNotificationOrderPersonInChargeId = planningNotificationOrderPersonInChargeId; }
	public Boolean getPlanningNotificationOrderEnvironmentallyRelevant() { return planningNotificationOrderEnvironmentallyRelevant; }
	public void setPlanningNotificationOrderEnvironmentallyRelevant(Boolean planningNotificationOrderEnvironmentallyRelevant) { this.planningNotificationOrderEnvironmentallyRelevant = planningNotificationOrderEnvironmentallyRelevant; }
	public Boolean getPlanningNotificationOrderExportedToMsp() { return planningNotificationOrderExportedToMsp; }
	public void setPlanningNotificationOrderExportedToMsp(Boolean planningNotificationOrderExportedToMsp) { this.planningNotificationOrderExportedToMsp = planningNotificationOrderExportedToMsp; }
	public void setPlanningNotificationOrderCreateTrx(Long planningNotificationOrderCreateTrx) { this.planningNotificationOrderCreateTrx = planningNotificationOrderCreateTrx; }
	public void setPlanningNotificationOrderMutTrx(Long planningNotificationOrderMutTrx) { this.planningNotificationOrderMutTrx = planningNotificationOrderMutTrx; }
	public void setPlanningNotificationOrderMutTs(Long planningNotificationOrderMutTs) { this.planningNotificationOrderMutTs = planningNotificationOrderMutTs; }
	/**
	 * Both the id and the value of the text group have flat getters, so the text value can be read
	 * directly or through getPlanningNotificationTextMetaInformation.
	 */
	public Long getPlanningNotificationTextMetaInformationMetaInformationId() { return planningNotificationTextMetaInformationMetaInformationId; }
	public void setPlanningNotificationTextMetaInformationMetaInformationId(Long planningNotificationTextMetaInformationMetaInformationId) { this.planningNotificationTextMetaInformationMetaInformationId = planningNotificationTextMetaInformationMetaInformationId; }
	public String getPlanningNotificationTextMetaInformationValue() { return planningNotificationTextMetaInformationValue; }
	public void setPlanningNotificationTextMetaInformationValue(String planningNotificationTextMetaInformationValue) { this.planningNotificationTextMetaInformationValue = planningNotificationTextMetaInformationValue; }
	public void setPlanningNotificationTextMetaInformationCreateTrx(Long planningNotificationTextMetaInformationCreateTrx) { this.planningNotificationTextMetaInformationCreateTrx = planningNotificationTextMetaInformationCreateTrx; }
	public void setPlanningNotificationTextMetaInformationMutTrx(Long planningNotificationTextMetaInformationMutTrx) { this.planningNotificationTextMetaInformationMutTrx = planningNotificationTextMetaInformationMutTrx; }
	public void setPlanningNotificationTextMetaInformationMutTs(Long planningNotificationTextMetaInformationMutTs) { this.planningNotificationTextMetaInformationMutTs = planningNotificationTextMetaInformationMutTs; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public String getProjectComment() { return projectComment; }
	public void setProjectComment(String projectComment) { this.projectComment = projectComment; }
	public String getProjectRouteName() { return projectRouteName; }
	public void setProjectRouteName(String projectRouteName) { this.projectRouteName = projectRouteName; }
	public String getProjectStretchName() { return projectStretchName; }
	public void setProjectStretchName(String projectStretchName) { this.projectStretchName = projectStretchName; }
	public Double getProjectStretchKmFrom() { return projectStretchKmFrom; }
	public void setProjectStretchKmFrom(Double projectStretchKmFrom) { this.projectStretchKmFrom = projectStretchKmFrom; }
	public Double getProjectStretchKmTo() { return projectStretchKmTo; }
	public void setProjectStretchKmTo(Double projectStretchKmTo) { this.projectStretchKmTo = projectStretchKmTo; }
	public Double getProjectCreated() { return projectCreated; }
	public void setProjectCreated(Double projectCreated) { this.projectCreated = projectCreated; }
	public void setProjectCreatedById(Long projectCreatedById) { this.projectCreatedById = projectCreatedById; }
	public void setProjectModified(Double projectModified) { this.projectModified = projectModified; }
	public void setProjectModifiedById(Long projectModifiedById) { this.projectModifiedById = projectModifiedById; }
	public void setProjectNumberCount(Integer projectNumberCount) { this.projectNumberCount = projectNumberCount; }
	public void setProjectNetworkId(Long projectNetworkId) { this.projectNetworkId = projectNetworkId; }
	public Long getProjectLocalisationId() { return projectLocalisationId; }
	public void setProjectLocalisationId(Long projectLocalisationId) { this.projectLocalisationId = projectLocalisationId; }
	public Long getProjectDocumentNumberPartGroupId() { return projectDocumentNumberPartGroupId; }
	public void setProjectDocumentNumberPartGroupId(Long projectDocumentNumberPartGroupId) { this.projectDocumentNumberPartGroupId = projectDocumentNumberPartGroupId; }
	public Integer getProjectStatus() { return projectStatus; }
	public void setProjectStatus(Integer projectStatus) { this.projectStatus = projectStatus; }
	public Integer getProjectAccess() { return projectAccess; }
	public void setProjectAccess(Integer projectAccess) { this.projectAccess = projectAccess; }
	/**
	 * This get-form getter and the is-form getter on the next line return the same field, so
	 * either name reads the same value.
	 */
	public Boolean getProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	public Boolean isProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	public void setProjectWithParticipantsSubProjectRestriction(Boolean projectWithParticipantsSubProjectRestriction) { this.projectWithParticipantsSubProjectRestriction = projectWithParticipantsSubProjectRestriction; }
	public Boolean isProjectObjectCodeWithObjectTypeOnly() { return projectObjectCodeWithObjectTypeOnly; }
	public void setProjectObjectCodeWithObjectTypeOnly(Boolean projectObjectCodeWithObjectTypeOnly) { this.projectObjectCodeWithObjectTypeOnly = projectObjectCodeWithObjectTypeOnly; }
	public void setProjectWizardStep(Integer projectWizardStep) { this.projectWizardStep = projectWizardStep; }
	public Boolean isProjectIgnorePlotOrderReceivedSteps() { return projectIgnorePlotOrderReceivedSteps; }
	public void setProjectIgnorePlotOrderReceivedSteps(Boolean projectIgnorePlotOrderReceivedSteps) { this.projectIgnorePlotOrderReceivedSteps = projectIgnorePlotOrderReceivedSteps; }
	public Boolean getProjectUsePDCStartDateForTasks() { return projectUsePDCStartDateForTasks; }
	public void setProjectUsePDCStartDateForTasks(Boolean projectUsePDCStartDateForTasks) { this.projectUsePDCStartDateForTasks = projectUsePDCStartDateForTasks; }
	public Long getProjectAllowedResultOptionId() { return projectAllowedResultOptionId; }
	public void setProjectAllowedResultOptionId(Long projectAllowedResultOptionId) { this.projectAllowedResultOptionId = projectAllowedResultOptionId; }
	public void setProjectAllowedResultOptionOnLabel(Boolean projectAllowedResultOptionOnLabel) { this.projectAllowedResultOptionOnLabel = projectAllowedResultOptionOnLabel; }
	public void setProjectPrincipalProject(String projectPrincipalProject) { this.projectPrincipalProject = projectPrincipalProject; }
	public void setProjectProjectConfigId(Long projectProjectConfigId) { this.projectProjectConfigId = projectProjectConfigId; }
	public Long getStatutoryDutyId() { return statutoryDutyId; }
	public void setStatutoryDutyId(Long statutoryDutyId) { this.statutoryDutyId = statutoryDutyId; }
	public String getStatutoryDutyName() { return statutoryDutyName; }
	public void setStatutoryDutyName(String statutoryDutyName) { this.statutoryDutyName = statutoryDutyName; }
	public Long getSubjectAreaId() { return subjectAreaId; }
	public void setSubjectAreaId(Long subjectAreaId) { this.subjectAreaId = subjectAreaId; }
	public String getSubjectAreaName() { return subjectAreaName; }
	public void setSubjectAreaName(String subjectAreaName) { this.subjectAreaName = subjectAreaName; }
	public Long getWorkflowEntityId() { return workflowEntityId; }
	public void setWorkflowEntityId(Long workflowEntityId) { this.workflowEntityId = workflowEntityId; }
	public Long getWorkflowEntityWorkflowId() { return workflowEntityWorkflowId; }
	public void setWorkflowEntityWorkflowId(Long workflowEntityWorkflowId) { this.workflowEntityWorkflowId = workflowEntityWorkflowId; }
	public void setWorkflowEntityWorkflowEntityStatusId(Long workflowEntityWorkflowEntityStatusId) { this.workflowEntityWorkflowEntityStatusId = workflowEntityWorkflowEntityStatusId; }
	public Boolean getWorkflowEntityInvalidated() { return workflowEntityInvalidated; }
	public void setWorkflowEntityInvalidated(Boolean workflowEntityInvalidated) { this.workflowEntityInvalidated = workflowEntityInvalidated; }
	public void setWorkflowEntityCreateTrx(Long workflowEntityCreateTrx) { this.workflowEntityCreateTrx = workflowEntityCreateTrx; }
	public void setWorkflowEntityMutTrx(Long workflowEntityMutTrx) { this.workflowEntityMutTrx = workflowEntityMutTrx; }
	public void setWorkflowEntityMutTs(Long workflowEntityMutTs) { this.workflowEntityMutTs = workflowEntityMutTs; }
	public Long getWorkflowEntityStatusId() { return workflowEntityStatusId; }
	public void setWorkflowEntityStatusId(Long workflowEntityStatusId) { this.workflowEntityStatusId = workflowEntityStatusId; }
	public String getWorkflowEntityStatusName() { return workflowEntityStatusName; }
	public void setWorkflowEntityStatusName(String workflowEntityStatusName) { this.workflowEntityStatusName = workflowEntityStatusName; }
	/**
	 * Creates a new PlanningNotification with only id, title and comment copied, since those are
	 * the notification columns this row holds. Every other PlanningNotification property is
	 * whatever its constructor leaves. This is a narrower copy than the one in
	 * PlanningNotificationProjectJoin.
	 */
	public PlanningNotification getPlanningNotification() {
		PlanningNotification d = new PlanningNotification();
		d.setId(planningNotificationId);
		d.setTitle(planningNotificationTitle);
		d.setComment(planningNotificationComment);
		return d;
	}
	/**
	 * Creates a new PlanningNotificationDateMetaInformation from all five date group fields.
	 * Neither planningNotificationId nor the link group fields are written into it.
	 */
	public PlanningNotificationDateMetaInformation getPlanningNotificationDateMetaInformation() {
		PlanningNotificationDateMetaInformation d = new PlanningNotificationDateMetaInformation();
		d.setMetaInformationId(planningNotificationDateMetaInformationMetaInformationId);
		// The stored Double is passed through as is; an unset date value column leads to
		// setValue(null).
		d.setValue(planningNotificationDateMetaInformationValue);
		d.setCreateTrx(planningNotificationDateMetaInformationCreateTrx);
		d.setMutTrx(planningNotificationDateMetaInformationMutTrx);
		d.setMutTs(planningNotificationDateMetaInformationMutTs);
		return d;
	}
	/**
	 * Builds the text group the same way as the date builder. A new
	 * PlanningNotificationTextMetaInformation receives the meta information id, the String value
	 * and the three CreateTrx, MutTrx and MutTs fields.
	 */
	public PlanningNotificationTextMetaInformation getPlanningNotificationTextMetaInformation() {
		PlanningNotificationTextMetaInformation d = new PlanningNotificationTextMetaInformation();
		d.setMetaInformationId(planningNotificationTextMetaInformationMetaInformationId);
		d.setValue(planningNotificationTextMetaInformationValue);
		d.setCreateTrx(planningNotificationTextMetaInformationCreateTrx);
		d.setMutTrx(planningNotificationTextMetaInformationMutTrx);
		d.setMutTs(planningNotificationTextMetaInformationMutTs);
		return d;
	}
	/**
	 * Creates a new Project and copies all 27 project* fields into it. Each call yields a separate
	 * object, so changing one returned Project affects neither this row nor a Project from an
	 * earlier call.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setCode(projectCode);
		d.setName(projectName);
		d.setComment(projectComment);
		d.setRouteName(projectRouteName);
		d.setStretchName(projectStretchName);
		d.setStretchKmFrom(projectStretchKmFrom);
		d.setStretchKmTo(projectStretchKmTo);
		d.setCreated(projectCreated);
		d.setCreatedById(projectCreatedById);
		d.setModified(projectModified);
		d.setModifiedById(projectModifiedById);
		d.setNumberCount(projectNumberCount);
		d.setNetworkId(projectNetworkId);
		d.setLocalisationId(projectLocalisationId);
		d.setDocumentNumberPartGroupId(projectDocumentNumberPartGroupId);
		d.setStatus(projectStatus);
		d.setAccess(projectAccess);
		d.setWithParticipantsSubProjectRestriction(projectWithParticipantsSubProjectRestriction);
		d.setObjectCodeWithObjectTypeOnly(projectObjectCodeWithObjectTypeOnly);
		d.setWizardStep(projectWizardStep);
		d.setIgnorePlotOrderReceivedSteps(projectIgnorePlotOrderReceivedSteps);
		d.setUsePDCStartDateForTasks(projectUsePDCStartDateForTasks);
		d.setAllowedResultOptionId(projectAllowedResultOptionId);
		d.setAllowedResultOptionOnLabel(projectAllowedResultOptionOnLabel);
		d.setPrincipalProject(projectPrincipalProject);
		// Only the config id from projectProjectConfigId is set on the returned Project; no
		// ProjectConfig object is attached.
		d.setProjectConfigId(projectProjectConfigId);
		return d;
	}
}

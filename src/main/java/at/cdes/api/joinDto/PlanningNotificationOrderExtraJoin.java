/*
 * Holds one flattened row of a joined query around a planning notification order. The row covers a
 * baulos text meta information record, the owning notification and project, an order tag, a
 * referenced order and workflow entity, and a site type. A mapper fills the prefixed fields
 * through the setters. Each get method that returns a DTO then builds a new object from one prefix
 * group. Several of these objects are only partially filled: only the columns this row carries are
 * copied, and the other properties are left unset by these methods.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationOrderTag;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SiteType;
import at.cdes.api.dto.WorkflowEntity;

/**
 * The fields follow the same naming pattern as the other join beans: the entity prefix, then the
 * property name. The baulos prefix is the exception, since it feeds a
 * PlanningNotificationTextMetaInformation rather than a type of that name.
 */
public class PlanningNotificationOrderExtraJoin {

	/**
	 * unionClause is an Integer that is only stored and returned. No assembler copies it, and this
	 * class gives its value no meaning.
	 */
	private Integer unionClause;
	/**
	 * The baulos group feeds getBaulosTextMetaInformation, which maps each field to the text meta
	 * information property after the prefix.
	 */
	private Long baulosTextMetaInformationMetaInformationId;
	private String baulosTextMetaInformationValue;
	private Long baulosTextMetaInformationCreateTrx;
	private Long baulosTextMetaInformationMutTrx;
	private Long baulosTextMetaInformationMutTs;
	private Long planningNotificationId;
	private String planningNotificationTitle;
	/**
	 * The order's workflow entity id and the project config fields below are exposed only through
	 * their own getters. No assembled object receives them.
	 */
	private Long planningNotificationOrderWorkflowEntityId;
	private Long planningNotificationOrderTagId;
	private String planningNotificationOrderTagLabel;
	private Long planningNotificationOrderTagCreateTrx;
	private Long planningNotificationOrderTagMutTrx;
	private Long planningNotificationOrderTagMutTs;
	private Long projectId;
	private String projectCode;
	private String projectName;
	private Long projectConfigId;
	private Boolean projectConfigWorkflowBaulosForAllNodes;
	/**
	 * The referenced group feeds getReferencedPlanningNotificationOrder and
	 * getReferencedWorkflowEntity. These fields have setters only, so the assembled objects are
	 * the only way to read them.
	 */
	private Long referencedPlanningNotificationOrderWorkflowEntityId;
	private Long referencedPlanningNotificationOrderSerialNumber;
	private String referencedPlanningNotificationOrderText;
	private Long referencedWorkflowEntityId;
	private Boolean referencedWorkflowEntityInvalidated;
	private Long siteTypeId;
	private String siteTypeName;
	private String siteTypeDescription;
	private Long siteTypeNetworkId;
	private Long siteTypeNetworkTypeId;
	private Long siteTypeCreateTrx;
	private Long siteTypeMutTrx;
	private Long siteTypeMutTs;

	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
	public Long getBaulosTextMetaInformationMetaInformationId() { return baulosTextMetaInformationMetaInformationId; }
	public void setBaulosTextMetaInformationMetaInformationId(Long baulosTextMetaInformationMetaInformationId) { this.baulosTextMetaInformationMetaInformationId = baulosTextMetaInformationMetaInformationId; }
	public void setBaulosTextMetaInformationValue(String baulosTextMetaInformationValue) { this.baulosTextMetaInformationValue = baulosTextMetaInformationValue; }
	public void setBaulosTextMetaInformationCreateTrx(Long baulosTextMetaInformationCreateTrx) { this.baulosTextMetaInformationCreateTrx = baulosTextMetaInformationCreateTrx; }
	public void setBaulosTextMetaInformationMutTrx(Long baulosTextMetaInformationMutTrx) { this.baulosTextMetaInformationMutTrx = baulosTextMetaInformationMutTrx; }
	public void setBaulosTextMetaInformationMutTs(Long baulosTextMetaInformationMutTs) { this.baulosTextMetaInformationMutTs = baulosTextMetaInformationMutTs; }
	public Long getPlanningNotificationId() { return planningNotificationId; }
	public void setPlanningNotificationId(Long planningNotificationId) { this.planningNotificationId = planningNotificationId; }
	public String getPlanningNotificationTitle() { return planningNotificationTitle; }
	public void setPlanningNotificationTitle(String planningNotificationTitle) { this.planningNotificationTitle = planningNotificationTitle; }
	public Long getPlanningNotificationOrderWorkflowEntityId() { return planningNotificationOrderWorkflowEntityId; }
	public void setPlanningNotificationOrderWorkflowEntityId(Long planningNotificationOrderWorkflowEntityId) { this.planningNotificationOrderWorkflowEntityId = planningNotificationOrderWorkflowEntityId; }
	public Long getPlanningNotificationOrderTagId() { return planningNotificationOrderTagId; }
	public void setPlanningNotificationOrderTagId(Long planningNotificationOrderTagId) { this.planningNotificationOrderTagId = planningNotificationOrderTagId; }
	public void setPlanningNotificationOrderTagLabel(String planningNotificationOrderTagLabel) { this.planningNotificationOrderTagLabel = planningNotificationOrderTagLabel; }
	public void setPlanningNotificationOrderTagCreateTrx(Long planningNotificationOrderTagCreateTrx) { this.planningNotificationOrderTagCreateTrx = planningNotificationOrderTagCreateTrx; }
	public void setPlanningNotificationOrderTagMutTrx(Long planningNotificationOrderTagMutTrx) { this.planningNotificationOrderTagMutTrx = planningNotificationOrderTagMutTrx; }
	public void setPlanningNotificationOrderTagMutTs(Long planningNotificationOrderTagMutTs) { this.planningNotificationOrderTagMutTs = planningNotificationOrderTagMutTs; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public Long getProjectConfigId() { return projectConfigId; }
	public void setProjectConfigId(Long projectConfigId) { this.projectConfigId = projectConfigId; }
	public Boolean getProjectConfigWorkflowBaulosForAllNodes() { return projectConfigWorkflowBaulosForAllNodes; }
	public void setProjectConfigWorkflowBaulosForAllNodes(Boolean projectConfigWorkflowBaulosForAllNodes) { this.projectConfigWorkflowBaulosForAllNodes = projectConfigWorkflowBaulosForAllNodes; }
	public void setReferencedPlanningNotificationOrderWorkflowEntityId(Long referencedPlanningNotificationOrderWorkflowEntityId) { this.referencedPlanningNotificationOrderWorkflowEntityId = referencedPlanningNotificationOrderWorkflowEntityId; }
	public void setReferencedPlanningNotificationOrderSerialNumber(Long referencedPlanningNotificationOrderSerialNumber) { this.referencedPlanningNotificationOrderSerialNumber = referencedPlanningNotificationOrderSerialNumber; }
	public void setReferencedPlanningNotificationOrderText(String referencedPlanningNotificationOrderText) { this.referencedPlanningNotificationOrderText = referencedPlanningNotificationOrderText; }
	public void setReferencedWorkflowEntityId(Long referencedWorkflowEntityId) { this.referencedWorkflowEntityId = referencedWorkflowEntityId; }
	public void setReferencedWorkflowEntityInvalidated(Boolean referencedWorkflowEntityInvalidated) { this.referencedWorkflowEntityInvalidated = referencedWorkflowEntityInvalidated; }
	public Long getSiteTypeId() { return siteTypeId; }
	public void setSiteTypeId(Long siteTypeId) { this.siteTypeId = siteTypeId; }
	public void setSiteTypeName(String siteTypeName) { this.siteTypeName = siteTypeName; }
	public void setSiteTypeDescription(String siteTypeDescription) { this.siteTypeDescription = siteTypeDescription; }
	public void setSiteTypeNetworkId(Long siteTypeNetworkId) { this.siteTypeNetworkId = siteTypeNetworkId; }
	public void setSiteTypeNetworkTypeId(Long siteTypeNetworkTypeId) { this.siteTypeNetworkTypeId = siteTypeNetworkTypeId; }
	public void setSiteTypeCreateTrx(Long siteTypeCreateTrx) { this.siteTypeCreateTrx = siteTypeCreateTrx; }
	public void setSiteTypeMutTrx(Long siteTypeMutTrx) { this.siteTypeMutTrx = siteTypeMutTrx; }
	public void setSiteTypeMutTs(Long siteTypeMutTs) { this.siteTypeMutTs = siteTypeMutTs; }
	/**
	 * Builds a new PlanningNotificationTextMetaInformation from the five baulos-prefixed fields.
	 * It has the same shape as the text meta assembler in the full notification join, but is
	 * filled from different columns.
	 */
	public PlanningNotificationTextMetaInformation getBaulosTextMetaInformation() {
		PlanningNotificationTextMetaInformation d = new PlanningNotificationTextMetaInformation();
		d.setMetaInformationId(baulosTextMetaInformationMetaInformationId);
		d.setValue(baulosTextMetaInformationValue);
		d.setCreateTrx(baulosTextMetaInformationCreateTrx);
		d.setMutTrx(baulosTextMetaInformationMutTrx);
		d.setMutTs(baulosTextMetaInformationMutTs);
		return d;
	}
	/**
	 * Only id and title are copied. Callers must not expect path, type or the other notification
	 * properties on this object, because this method never sets them.
	 */
	public PlanningNotification getPlanningNotification() {
		PlanningNotification d = new PlanningNotification();
		d.setId(planningNotificationId);
		d.setTitle(planningNotificationTitle);
		return d;
	}
	/**
	 * Builds a new order tag from its five prefixed fields. If the tag id is null, the object is
	 * still returned with null properties rather than null itself.
	 */
	public PlanningNotificationOrderTag getPlanningNotificationOrderTag() {
		PlanningNotificationOrderTag d = new PlanningNotificationOrderTag();
		d.setId(planningNotificationOrderTagId);
		d.setLabel(planningNotificationOrderTagLabel);
		d.setCreateTrx(planningNotificationOrderTagCreateTrx);
		d.setMutTrx(planningNotificationOrderTagMutTrx);
		d.setMutTs(planningNotificationOrderTagMutTs);
		return d;
	}
	/**
	 * Copies just id, code and name into a new Project. Config id and the baulos-for-all-nodes
	 * flag stay on this join and are read through their getters.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setCode(projectCode);
		d.setName(projectName);
		return d;
	}
	/**
	 * Fills the workflow entity id, serial number and text of a new PlanningNotificationOrder. No
	 * other order properties are set by this method.
	 */
	public PlanningNotificationOrder getReferencedPlanningNotificationOrder() {
		PlanningNotificationOrder d = new PlanningNotificationOrder();
		d.setWorkflowEntityId(referencedPlanningNotificationOrderWorkflowEntityId);
		d.setSerialNumber(referencedPlanningNotificationOrderSerialNumber);
		d.setText(referencedPlanningNotificationOrderText);
		return d;
	}
	/**
	 * The invalidated flag is a boxed Boolean and may be null. Unboxing it in a condition without
	 * a null check throws NullPointerException.
	 */
	public WorkflowEntity getReferencedWorkflowEntity() {
		WorkflowEntity d = new WorkflowEntity();
		d.setId(referencedWorkflowEntityId);
		d.setInvalidated(referencedWorkflowEntityInvalidated);
		return d;
	}
	/**
	 * Builds a new SiteType from all eight site-type-prefixed fields, including the transaction
	 * and mutation values, so this object is fully populated.
	 */
	public SiteType getSiteType() {
		SiteType d = new SiteType();
		d.setId(siteTypeId);
		d.setName(siteTypeName);
		d.setDescription(siteTypeDescription);
		d.setNetworkId(siteTypeNetworkId);
		d.setNetworkTypeId(siteTypeNetworkTypeId);
		d.setCreateTrx(siteTypeCreateTrx);
		d.setMutTrx(siteTypeMutTrx);
		d.setMutTs(siteTypeMutTs);
		return d;
	}
}

/*
 * Holds one flattened row that describes a project participation. Most linked items appear twice,
 * once as an id and once as a display name or code name: role, network, organisation, person,
 * project, sub-project, realm, review cycle, cell, node, released cycle instance and object
 * releases. Every field is a boxed type, so any of them can be null. Values are read back only
 * through the getters shown.
 */
package at.cdes.api.project.searchModel;

public class ProjectParticipationSearchModel {

	/**
	 * basePersonId is a separate field from personId, and the class never derives one from the
	 * other.
	 */
	private Long basePersonId;
	private Long cdesRoleId;
	private String cdesRoleName;
	/**
	 * Boxed Boolean, so the flag can be true, false or null; unboxing it into a boolean throws
	 * NullPointerException when it is null.
	 */
	private Boolean mainParticipantFlag;
	private Long networkId;
	private String networkName;
	private Long objectPlannerPositionDefinitionId;
	private String objectPlannerPositionDefinitionName;
	/**
	 * The code area is a String while the release it belongs to is identified by the Long
	 * objectPlannerReleaseId.
	 */
	private String objectPlannerReleaseCodeArea;
	private Long objectPlannerReleaseId;
	private String objectReleaseCodeName;
	private Long objectReleaseId;
	private Long organisationId;
	private String organisationName;
	private Long personId;
	private String personName;
	private String projectCodeName;
	private Long projectId;
	private Long realmId;
	private String realmName;
	private Long reviewCycleCellId;
	private String reviewCycleCellName;
	private Long reviewCycleId;
	private Long reviewCycleInstanceReleasedId;
	private String reviewCycleInstanceReleasedName;
	private String reviewCycleName;
	private Long reviewCycleNodeId;
	private String reviewCycleNodeName;
	private String subProjectCodeName;
	private Long subProjectId;

	/**
	 * Each getter returns its field exactly as stored, with no default or fallback, so callers
	 * must handle null for every property.
	 */
	public Long getBasePersonId() { return basePersonId; }
	public Long getCdesRoleId() { return cdesRoleId; }
	public String getCdesRoleName() { return cdesRoleName; }
	public Boolean getMainParticipantFlag() { return mainParticipantFlag; }
	public Long getNetworkId() { return networkId; }
	public String getNetworkName() { return networkName; }
	public Long getObjectPlannerPositionDefinitionId() { return objectPlannerPositionDefinitionId; }
	public String getObjectPlannerPositionDefinitionName() { return objectPlannerPositionDefinitionName; }
	public String getObjectPlannerReleaseCodeArea() { return objectPlannerReleaseCodeArea; }
	public Long getObjectPlannerReleaseId() { return objectPlannerReleaseId; }
	public String getObjectReleaseCodeName() { return objectReleaseCodeName; }
	public Long getObjectReleaseId() { return objectReleaseId; }
	public Long getOrganisationId() { return organisationId; }
	public String getOrganisationName() { return organisationName; }
	public Long getPersonId() { return personId; }
	public String getPersonName() { return personName; }
	public String getProjectCodeName() { return projectCodeName; }
	public Long getProjectId() { return projectId; }
	public Long getRealmId() { return realmId; }
	public String getRealmName() { return realmName; }
	public Long getReviewCycleCellId() { return reviewCycleCellId; }
	public String getReviewCycleCellName() { return reviewCycleCellName; }
	public Long getReviewCycleId() { return reviewCycleId; }
	public Long getReviewCycleInstanceReleasedId() { return reviewCycleInstanceReleasedId; }
	public String getReviewCycleInstanceReleasedName() { return reviewCycleInstanceReleasedName; }
	public String getReviewCycleName() { return reviewCycleName; }
	public Long getReviewCycleNodeId() { return reviewCycleNodeId; }
	public String getReviewCycleNodeName() { return reviewCycleNodeName; }
	public String getSubProjectCodeName() { return subProjectCodeName; }
	public Long getSubProjectId() { return subProjectId; }
}

/*
 * Filter criteria for a participation page query, read through getters: project, sub-project,
 * organisation, role, main and deputy participant person ids, and a mode value.
 */
package at.cdes.api.project.searchModel;

public class ParticipationPageSearchModel {

	private Long cdesRoleId;
	private Long deputyParticipantPersonId;
	private Long mainParticipantPersonId;
	/**
	 * A boxed Integer, so it may be null; every other criterion here is also a nullable Long.
	 */
	private Integer newForOrgMode;
	private Long organisationId;
	private Long projectId;
	private Long subProjectId;

	public Long getCdesRoleId() { return cdesRoleId; }
	public Long getDeputyParticipantPersonId() { return deputyParticipantPersonId; }
	public Long getMainParticipantPersonId() { return mainParticipantPersonId; }
	public Integer getNewForOrgMode() { return newForOrgMode; }
	public Long getOrganisationId() { return organisationId; }
	public Long getProjectId() { return projectId; }
	public Long getSubProjectId() { return subProjectId; }
}

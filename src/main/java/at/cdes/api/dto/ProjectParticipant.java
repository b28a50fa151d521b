/*
 * Links a participation id to an organisation-person id under its own id, with two Boolean flags
 * and an inactivity comment, all set and read through plain accessors.
 */
package at.cdes.api.dto;

public class ProjectParticipant extends BaseDto implements Persistent {

	private Long id;
	private Long participationId;
	private Long organisationPersonId;
	private Boolean inactiveFlag;
	private Boolean mainParticipantFlag;
	private String inactiveComment;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getParticipationId() { return participationId; }
	public void setParticipationId(Long participationId) { this.participationId = participationId; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Boolean getInactiveFlag() { return inactiveFlag; }
	/**
	 * Reads the same field as getInactiveFlag, so the two always agree; like it, it returns null
	 * while unset, and a caller unboxing that gets NullPointerException.
	 */
	public Boolean isInactiveFlag() { return inactiveFlag; }
	public void setInactiveFlag(Boolean inactiveFlag) { this.inactiveFlag = inactiveFlag; }
	public Boolean getMainParticipantFlag() { return mainParticipantFlag; }
	/**
	 * Mirrors getMainParticipantFlag exactly; a change to one accessor's body has to be made to
	 * both.
	 */
	public Boolean isMainParticipantFlag() { return mainParticipantFlag; }
	public void setMainParticipantFlag(Boolean mainParticipantFlag) { this.mainParticipantFlag = mainParticipantFlag; }
	public String getInactiveComment() { return inactiveComment; }
	public void setInactiveComment(String inactiveComment) { this.inactiveComment = inactiveComment; }
}

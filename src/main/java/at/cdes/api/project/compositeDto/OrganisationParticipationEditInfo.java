/*
 * Groups one organisation's participation edits: the ids of participations to delete and the
 * ParticipationEditInfo entries to apply, all read through getters.
 */
package at.cdes.api.project.compositeDto;

import java.util.List;

public class OrganisationParticipationEditInfo {

	private List<Long> deletedParticipationIds;
	private Long organisationId;
	private List<ParticipationEditInfo> participations;

	public List<Long> getDeletedParticipationIds() { return deletedParticipationIds; }
	public Long getOrganisationId() { return organisationId; }
	public List<ParticipationEditInfo> getParticipations() { return participations; }
}

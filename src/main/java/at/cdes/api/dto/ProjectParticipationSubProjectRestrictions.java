/*
 * Value object for one pairing of a project-participation id with a sub-project id, whose equality
 * and hash code depend on those two ids and nothing else.
 */
package at.cdes.api.dto;

import java.io.Serializable;
import java.util.Objects;

public class ProjectParticipationSubProjectRestrictions extends BaseDto implements Serializable {

	private Long projectParticipationId;
	private Long subProjectId;

	public Long getProjectParticipationId() { return projectParticipationId; }
	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public Long getSubProjectId() { return subProjectId; }
	public void setSubProjectId(Long subProjectId) { this.subProjectId = subProjectId; }

	@Override
	public boolean equals(java.lang.Object o) {
		// instanceof is false for null and for other types, so equals(null) returns false, while a
		// subclass instance with the same two ids counts as equal.
		if (!(o instanceof ProjectParticipationSubProjectRestrictions))
			return false;
		ProjectParticipationSubProjectRestrictions r = (ProjectParticipationSubProjectRestrictions) o;
		return Objects.equals(projectParticipationId, r.projectParticipationId) && Objects.equals(subProjectId, r.subProjectId);
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal pairs share a hash; changing
		// either id after using an instance as a HashSet entry or HashMap key leaves it
		// unfindable.
		return Objects.hash(projectParticipationId, subProjectId);
	}
}

/*
 * Two participation states, invalid and marked for deletion, coded 1 and 2.
 */
package at.cdes.api.voc.project;

public enum ProjectParticipationStatus {
	INVALID(1), MARKED_FOR_DELETION(2);

	private final int value;

	ProjectParticipationStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

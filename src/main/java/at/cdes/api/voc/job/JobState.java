/*
 * Five job states, from SCHEDULED to FAILED, coded 0 to 4.
 */
package at.cdes.api.voc.job;

public enum JobState {
	SCHEDULED(0), STARTED(1), INTERRUPTED(2), FINISHED(3), FAILED(4);

	private final int value;

	JobState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

/*
 * Three project states coded 0, 1 and 10. fromValue maps a code back to its constant, or returns
 * null for null or an unlisted code such as 2.
 */
package at.cdes.api.voc;

public enum ProjectStatus {
	UNFINISHED(0), ACTIVE(1), PLANNING_NOTIFICATION_PROJECT(10);

	private final int value;

	ProjectStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ProjectStatus fromValue(Integer value) {
		for (ProjectStatus v : values())
			if (value != null && v.value == value.intValue())
				return v;
		return null;
	}
}

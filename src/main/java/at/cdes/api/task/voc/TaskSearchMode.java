/*
 * Four search modes whose string value equals the constant name. getByValue returns the matching
 * constant, or null for null or an unknown string.
 */
package at.cdes.api.task.voc;

public enum TaskSearchMode {

	OWN("OWN"), BATCH("BATCH"), DONE("DONE"), LATE("LATE");

	private final String value;

	TaskSearchMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static TaskSearchMode getByValue(String value) {
		for (TaskSearchMode e : values())
			if (e.value.equals(value))
				return e;
		return null;
	}
}

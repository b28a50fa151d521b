/*
 * Two deputy modes whose string value equals the constant name. getByValue scans them and returns
 * null when no value equals the given string, and also for null.
 */
package at.cdes.api.task.voc;

public enum TaskDeputyMode {

	MAIN_PARTICIPANT("MAIN_PARTICIPANT"), DEPUTY("DEPUTY");

	private final String value;

	TaskDeputyMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static TaskDeputyMode getByValue(String value) {
		for (TaskDeputyMode e : values())
			if (e.value.equals(value))
				return e;
		return null;
	}
}

/*
 * Two task email snippet kinds, new task and task rescheduled, coded 1 and 2.
 */
package at.cdes.api.voc;

public enum TaskEmailSnippetType {
	TYPE_NEW_TASK(1), TYPE_TASK_RESCHEDULED(2);

	private final int value;

	TaskEmailSnippetType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

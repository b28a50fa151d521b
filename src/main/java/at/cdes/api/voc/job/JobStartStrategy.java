/*
 * A single job start strategy, callable, carried as int code 1.
 */
package at.cdes.api.voc.job;

public enum JobStartStrategy {
	CALLABLE(1);

	private final int value;

	JobStartStrategy(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

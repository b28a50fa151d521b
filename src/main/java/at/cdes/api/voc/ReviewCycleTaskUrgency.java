/*
 * Four review cycle task urgency levels, coded 0 to 3 in declaration order and read through
 * getValue.
 */
package at.cdes.api.voc;

public enum ReviewCycleTaskUrgency {
	URGENCY_NORMAL(0), URGENCY_DELAYED_NODE(1), URGENCY_DELAYED_CYCLE(2), URGENCY_DELAYED_HOPELESS(3);

	private final int value;

	ReviewCycleTaskUrgency(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

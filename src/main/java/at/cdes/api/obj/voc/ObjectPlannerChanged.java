/*
 * Gives each object planner change state a fixed integer code, 0 or 1.
 */
package at.cdes.api.obj.voc;

public enum ObjectPlannerChanged {

	UNCHANGED(0), CHANGED(1);

	private final int value;

	ObjectPlannerChanged(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

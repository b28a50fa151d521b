/*
 * Gives each position definition status a fixed integer code from 1 to 6; unlike the two change
 * enums, no status uses 0.
 */
package at.cdes.api.obj.voc;

public enum ObjectPlannerPositionDefinitionStatus {

	RELEASEDPOSITIV(1), RELEASEDNEGATIV(2), INVALIDATEDVERSION(3), INVALIDATEDALL(4), DELETED(5), REVISED(6);

	private final int value;

	ObjectPlannerPositionDefinitionStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

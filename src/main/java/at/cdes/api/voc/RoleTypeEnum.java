/*
 * A single role type, project surveillant, carried as int code 2.
 */
package at.cdes.api.voc;

public enum RoleTypeEnum {
	PROJECT_SURVEILLANT(2);

	private final int value;

	RoleTypeEnum(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

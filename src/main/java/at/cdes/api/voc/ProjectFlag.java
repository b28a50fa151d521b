/*
 * Four project flags with the codes 0, 2, 3 and 7, so the codes are not contiguous.
 */
package at.cdes.api.voc;

public enum ProjectFlag {
	GLOBAL_ROLE(0), PROJECT_MANAGER_ROLE(2), PROJECT_ADMIN_ROLE(3), PROJECT_ADMIN_PLANNING_NOTIFICATION(7);

	private final int value;

	ProjectFlag(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

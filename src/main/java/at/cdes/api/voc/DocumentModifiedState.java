/*
 * Four document modification states, coded 0 to 3 and read back through getValue.
 */
package at.cdes.api.voc;

public enum DocumentModifiedState {
	NOT_MODIFIED(0), NEW(1), DATE_MODIFIED(2), CONTENT_MODIFIED(3);

	private final int value;

	DocumentModifiedState(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

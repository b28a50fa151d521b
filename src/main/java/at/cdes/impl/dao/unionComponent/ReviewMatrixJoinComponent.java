/*
 * Numbers four constants 1 to 4 and can look up a constant by its number.
 */
package at.cdes.impl.dao.unionComponent;

public enum ReviewMatrixJoinComponent {
	REALM(1), PARTICIPATION(2), SELECTED(3), ATTACHED_PARTICIPATION(4);

	private int value;

	ReviewMatrixJoinComponent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Scans values() for the first constant with a matching code and returns null if none matches.
	 * Because it is an instance method, it is called on a constant, so REALM.fromValue(3) gives
	 * SELECTED.
	 */
	public ReviewMatrixJoinComponent fromValue(int value) {
		for (ReviewMatrixJoinComponent comp : ReviewMatrixJoinComponent.values()) {
			if (comp.getValue() == value)
				return comp;
		}
		return null;
	}
}

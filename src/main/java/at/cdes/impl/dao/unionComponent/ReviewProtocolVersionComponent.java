/*
 * Assigns twelve constants the consecutive codes 1 to 12; getValue yields a constant's code, and
 * fromValue maps a code back, both reading only the final value field.
 */
package at.cdes.impl.dao.unionComponent;

public enum ReviewProtocolVersionComponent {

	VERSIONS(1),
	DOCUMENT_REFERENCES(2),
	PROJECT_HOLIDAYS(3),
	RESULT(4),
	RESULT_OPTIONS(5),
	CYCLE_INSTANCES(6),
	NODE_POSITIONS(7),
	ATTACHED_NODE_POSITIONS(8),
	ATTACHMENT(9),
	CELL_CONNECTION_RESULTS(10),
	ENTRY_RESULTS(11),
	OEBB_COMMENTS(12);

	private final int value;

	private ReviewProtocolVersionComponent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Walks an if-else chain in declaration order, so 9 is reached after eight misses and returns
	 * ATTACHMENT. Codes outside 1 to 12 return null, and a constant added to the enum also needs a
	 * branch here, or its code will not map back.
	 */
	public static ReviewProtocolVersionComponent fromValue(int val) {
		if (val == VERSIONS.value) {
			return VERSIONS;
		} else if (val == DOCUMENT_REFERENCES.value) {
			return DOCUMENT_REFERENCES;
		} else if (val == PROJECT_HOLIDAYS.value) {
			return PROJECT_HOLIDAYS;
		} else if (val == RESULT.value) {
			return RESULT;
		} else if (val == RESULT_OPTIONS.value) {
			return RESULT_OPTIONS;
		} else if (val == CYCLE_INSTANCES.value) {
			return CYCLE_INSTANCES;
		} else if (val == NODE_POSITIONS.value) {
			return NODE_POSITIONS;
		} else if (val == ATTACHED_NODE_POSITIONS.value) {
			return ATTACHED_NODE_POSITIONS;
		} else if (val == ATTACHMENT.value) {
			return ATTACHMENT;
		} else if (val == CELL_CONNECTION_RESULTS.value) {
			return CELL_CONNECTION_RESULTS;
		} else if (val == ENTRY_RESULTS.value) {
			return ENTRY_RESULTS;
		} else if (val == OEBB_COMMENTS.value) {
			return OEBB_COMMENTS;
		}

		return null;
	}
}

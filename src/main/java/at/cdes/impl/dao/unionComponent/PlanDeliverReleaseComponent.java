/*
 * Gives fourteen constants the consecutive integer codes 1 to 14; getValue reads a constant's
 * code, and fromValue maps a code back to its constant. Both directions rely only on the value
 * field, so a code changed in a constructor argument is seen by both.
 */
package at.cdes.impl.dao.unionComponent;

public enum PlanDeliverReleaseComponent {

	DOCUMENT(1),
	DOCUMENT_FUTURE_EMAIL(2),
	DOCUMENT_PARTICIPATION(3),
	DOCUMENT_OBJECT_PLANNER(4),
	DOCUMENT_VERSION_FUTURE_EMAIL(5),
	DOCUMENT_VERSION_PARTICIPATION(6),
	DOCUMENT_VERSION_TASK(7),
	ENTRY_TASK(8),
	POSITION_TYPE(9),
	PROJECT_HOLIDAY(10),
	PROJECT_ROLE(11),
	RESULT_OPTION(12),
	REVIEW_CYCLE(13),
	REVIEW_CYCLE_NODE_RESULT(14);

	/**
	 * Set once at construction and never reassigned; it is the only link between a constant and
	 * its code.
	 */
	private final int value;

	private PlanDeliverReleaseComponent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Compares val with each constant's code in declaration order and returns the first match; for
	 * example, 10 fails nine checks and then yields PROJECT_HOLIDAY. Any value outside 1 to 14,
	 * including 0 or a negative number, reaches null, and a newly added constant also needs its
	 * own branch here.
	 */
	public static PlanDeliverReleaseComponent fromValue(int val) {
		if (val == PlanDeliverReleaseComponent.DOCUMENT.value) {
			return PlanDeliverReleaseComponent.DOCUMENT;
		} else if (val == DOCUMENT_FUTURE_EMAIL.value) {
			return PlanDeliverReleaseComponent.DOCUMENT_FUTURE_EMAIL;
		} else if (val == DOCUMENT_PARTICIPATION.value) {
			return PlanDeliverReleaseComponent.DOCUMENT_PARTICIPATION;
		} else if (val == DOCUMENT_OBJECT_PLANNER.value) {
			return PlanDeliverReleaseComponent.DOCUMENT_OBJECT_PLANNER;
		} else if (val == DOCUMENT_VERSION_FUTURE_EMAIL.value) {
			return PlanDeliverReleaseComponent.DOCUMENT_VERSION_FUTURE_EMAIL;
		} else if (val == DOCUMENT_VERSION_PARTICIPATION.value) {
			return PlanDeliverReleaseComponent.DOCUMENT_VERSION_PARTICIPATION;
		} else if (val == DOCUMENT_VERSION_TASK.value) {
			return PlanDeliverReleaseComponent.DOCUMENT_VERSION_TASK;
		} else if (val == ENTRY_TASK.value) {
			return PlanDeliverReleaseComponent.ENTRY_TASK;
		} else if (val == POSITION_TYPE.value) {
			return PlanDeliverReleaseComponent.POSITION_TYPE;
		} else if (val == PROJECT_HOLIDAY.value) {
			return PlanDeliverReleaseComponent.PROJECT_HOLIDAY;
		} else if (val == PROJECT_ROLE.value) {
			return PlanDeliverReleaseComponent.PROJECT_ROLE;
		} else if (val == RESULT_OPTION.value) {
			return PlanDeliverReleaseComponent.RESULT_OPTION;
		} else if (val == REVIEW_CYCLE.value) {
			return PlanDeliverReleaseComponent.REVIEW_CYCLE;
		} else if (val == REVIEW_CYCLE_NODE_RESULT.value) {
			return PlanDeliverReleaseComponent.REVIEW_CYCLE_NODE_RESULT;
		}

		return null;
	}
}

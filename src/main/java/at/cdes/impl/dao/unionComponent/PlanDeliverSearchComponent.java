/*
 * Numbers five constants 1 to 5, and fromValue recovers a constant from its number, so an integer
 * code can be stored in place of the constant and turned back later.
 */
package at.cdes.impl.dao.unionComponent;

public enum PlanDeliverSearchComponent {
	DOCUMENT_LIST_RELEASE_VERSION(1),
	OBJECT_PLANNER_POSITION_PERSON(2),
	OBJECT_PLANNER_PERSON(3),
	OBJECT_PLANNER(4),
	CDES_ROLE(5);

	private final int value;

	private PlanDeliverSearchComponent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Checks the codes in declaration order; 4 matches OBJECT_PLANNER on the fourth test, and an
	 * unmatched code such as 6 returns null.
	 */
	public static PlanDeliverSearchComponent fromValue(int val) {
		if(val == PlanDeliverSearchComponent.DOCUMENT_LIST_RELEASE_VERSION.value) {
			return PlanDeliverSearchComponent.DOCUMENT_LIST_RELEASE_VERSION;
		} else if(val == OBJECT_PLANNER_POSITION_PERSON.value) {
			return PlanDeliverSearchComponent.OBJECT_PLANNER_POSITION_PERSON;
		} else if(val == OBJECT_PLANNER_PERSON.value) {
			return PlanDeliverSearchComponent.OBJECT_PLANNER_PERSON;
		} else if(val == OBJECT_PLANNER.value) {
			return PlanDeliverSearchComponent.OBJECT_PLANNER;
		}  else if(val == CDES_ROLE.value) {
			return PlanDeliverSearchComponent.CDES_ROLE;
		}

		return null;
	}
}

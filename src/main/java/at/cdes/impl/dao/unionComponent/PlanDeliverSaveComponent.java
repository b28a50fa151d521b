/*
 * Assigns four constants the integer codes 1 to 4 and converts codes back to constants through
 * fromValue.
 */
package at.cdes.impl.dao.unionComponent;

public enum PlanDeliverSaveComponent {
	DOCUMENT(1), SIGNER(2), PROJECT_HOLIDAY(3), PROJECT_LOCALISATION(4);

	private final int value;

	private PlanDeliverSaveComponent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Tests the four codes in order; 3 returns PROJECT_HOLIDAY, while 0, 5 or any other unmatched
	 * code returns null, so callers must check the result.
	 */
	public static PlanDeliverSaveComponent fromValue(int val) {
		if (val == PlanDeliverSaveComponent.DOCUMENT.value) {
			return PlanDeliverSaveComponent.DOCUMENT;
		} else if (val == PlanDeliverSaveComponent.SIGNER.value) {
			return PlanDeliverSaveComponent.SIGNER;
		} else if (val == PlanDeliverSaveComponent.PROJECT_HOLIDAY.value) {
			return PlanDeliverSaveComponent.PROJECT_HOLIDAY;
		} else if (val == PlanDeliverSaveComponent.PROJECT_LOCALISATION.value) {
			return PlanDeliverSaveComponent.PROJECT_LOCALISATION;
		}

		return null;
	}
}

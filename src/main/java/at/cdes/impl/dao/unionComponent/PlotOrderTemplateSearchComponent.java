/*
 * Numbers two constants 1 and 2, and fromValue converts such a number back to its constant.
 */
package at.cdes.impl.dao.unionComponent;

public enum PlotOrderTemplateSearchComponent {
	PLOT_ORDER(1), PLOT_ORDER_ITEM(2);

	private final int value;

	private PlotOrderTemplateSearchComponent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Any code other than 1 or 2 returns null.
	 */
	public static PlotOrderTemplateSearchComponent fromValue(int val) {
		if (val == PLOT_ORDER.value)
			return PLOT_ORDER;
		else if (val == PLOT_ORDER_ITEM.value)
			return PLOT_ORDER_ITEM;

		return null;
	}
}

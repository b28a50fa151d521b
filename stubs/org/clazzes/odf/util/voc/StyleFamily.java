// Stand-in for org.clazzes.odf.util.voc (not served by any registry): own code written from its callers.
package org.clazzes.odf.util.voc;

public enum StyleFamily {
	TABLE_CELL("table-cell");

	private final String value;

	StyleFamily(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

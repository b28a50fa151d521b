/*
 * Column ids of the master-data PDF table; each getValue string keys both a column and its
 * relative width.
 */
package at.cdes.impl.export.masterData;

public enum MasterDataPdfCols {
	CODE("code"),
	NAME("name"),
	DESCRIPTION("description");

	private final String value;

	MasterDataPdfCols(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

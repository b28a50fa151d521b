/*
 * Two meta tag types, text and date, with the int codes 0 and 1.
 */
package at.cdes.api.voc;

public enum MetaTagType {
	TEXT(0), DATE(1);

	private final int value;

	MetaTagType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

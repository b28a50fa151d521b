/*
 * Thirteen version states coded 0 to 12 in declaration order. getByValue returns the constant with
 * the given code, or null for null or an unlisted code; for example, 8 gives PREREVIEWED and 13
 * gives null.
 */
package at.cdes.api.voc;

public enum DocumentVersionStatus {
	NOTUPLOADED(0), INREVIEW(1), RELEASEDPOSITIV(2), NOTINREVIEW(3), RELEASEDNEGATIV(4), INVALIDATEDVERSION(5), INVALIDATEDALL(6), DELETED(7), PREREVIEWED(8), ACTIVE(9), ASBUILT(10), REPLACED(11), ABORTED(12);

	private final int value;

	DocumentVersionStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static DocumentVersionStatus getByValue(Integer value) {
		for (DocumentVersionStatus v : values())
			if (value != null && v.value == value.intValue())
				return v;
		return null;
	}
}

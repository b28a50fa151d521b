/*
 * Four project access levels coded 0 to 3. fromValue returns the constant for a code, or null when
 * the code is null or outside 0 to 3.
 */
package at.cdes.api.voc.project;

public enum ProjectAccess {
	READ_ONLY(0), READ_ONLY_FORNONADMIN(1), READ_WRITE(2), INVISIBLE(3);

	private final int value;

	ProjectAccess(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static ProjectAccess fromValue(Integer value) {
		for (ProjectAccess v : values())
			if (value != null && v.value == value.intValue())
				return v;
		return null;
	}
}

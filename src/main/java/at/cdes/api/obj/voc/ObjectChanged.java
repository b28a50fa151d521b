/*
 * Gives each object change state a fixed integer code.
 */
package at.cdes.api.obj.voc;

public enum ObjectChanged {

	UNCHANGED(0), CHANGED(1), NEW(2);

	private final int value;

	ObjectChanged(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * A null argument becomes -1, which no constant holds, so null and unknown codes both return
	 * null.
	 */
	public static ObjectChanged getByValue(Integer value) {
		for (ObjectChanged e : values())
			if (e.value == (value == null ? -1 : value))
				return e;
		return null;
	}
}

/*
 * Enumerates due-date remark options, each carrying a string value equal to its constant name.
 */
package at.cdes.api.planning.voc;

public enum DueDateRemarkOption {

	noEntries("noEntries"), beforeConstruction("beforeConstruction"), whileConstruction("whileConstruction"), duringConstruction("duringConstruction"), beforeStarting("beforeStarting"), afterConstruction("afterConstruction"), inOperation("inOperation"), tillOperationApproval("tillOperationApproval");

	private final String value;

	DueDateRemarkOption(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Searches values() in order. A null argument matches nothing, because equals(null) is false,
	 * so it returns null, the same as for an unknown string.
	 */
	public static DueDateRemarkOption getByValue(String value) {
		for (DueDateRemarkOption e : values())
			if (e.value.equals(value))
				return e;
		return null;
	}
}

/*
 * Enumerates four field types, each paired with a fixed string that getName returns.
 */
package at.cdes.api.dto.msp;

public enum MspFieldType {
	TEXT("Text"), DATETIME("DateTime"), NOTE("Note"), LOOKUP("Lookup");

	private final String name;

	MspFieldType(String name) { this.name = name; }
	/**
	 * Returns the paired string, not the constant name: for DATETIME, name() gives DATETIME while
	 * getName gives DateTime.
	 */
	public String getName() { return name; }
}

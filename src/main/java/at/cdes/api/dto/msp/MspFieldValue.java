/*
 * Bundles a field's display name, its MspFieldType and its value as text.
 */
package at.cdes.api.dto.msp;

public class MspFieldValue {

	private String displayName;
	private MspFieldType type;
	private String value;

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public MspFieldType getType() { return type; }
	public void setType(MspFieldType type) { this.type = type; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }

	/**
	 * This is the only constructor, so no no-argument constructor exists. The setters can still
	 * change each value later.
	 */
	public MspFieldValue(String displayName, MspFieldType type, String value) {
		this.displayName = displayName;
		this.type = type;
		this.value = value;
	}
}

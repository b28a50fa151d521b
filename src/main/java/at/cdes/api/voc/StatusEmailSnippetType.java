/*
 * Seven status email snippet kinds, coded 1 to 7 in declaration order, from RELEASED to
 * TASKS_OBSOLETED.
 */
package at.cdes.api.voc;

public enum StatusEmailSnippetType {
	RELEASED(1), DOCUMENT_RELEASE_DENIED(2), DOCUMENT_VERSION_INVALIDATED(3), DOCUMENT_INVALIDATED(4), DOCUMENT_VERSION_DELETED(5), TASKS_INVALIDATED(6), TASKS_OBSOLETED(7);

	private final int value;

	StatusEmailSnippetType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

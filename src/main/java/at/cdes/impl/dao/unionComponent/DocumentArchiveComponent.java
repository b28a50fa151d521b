/*
 * Maps each constant to a fixed integer code (1 to 4) and back.
 */
package at.cdes.impl.dao.unionComponent;

public enum DocumentArchiveComponent {
    DOCUMENT_VERSION(1), DOCUMENT_REFERENCE(2), ATTACHMENT(3), REVIEW_CYCLE(4);

    private final int value;

    private DocumentArchiveComponent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any value outside 1 to 4.
     */
    public static DocumentArchiveComponent fromValue(int value) {
        if (value == DOCUMENT_VERSION.value)
            return DOCUMENT_VERSION;
        if (value == DOCUMENT_REFERENCE.value)
            return DOCUMENT_REFERENCE;
        if (value == ATTACHMENT.value)
            return ATTACHMENT;
        if (value == REVIEW_CYCLE.value)
            return REVIEW_CYCLE;
        return null;
    }
}

/*
 * Maps each of the two constants to a fixed integer code (1 or 2) and back.
 */
package at.cdes.impl.dao.unionComponent;

public enum GenReviewTaskBaseComponent {
    DOCUMENT_VERSION(1),
    NODE_INSTANCE_RELEASED(2);

    private final int value;

    private GenReviewTaskBaseComponent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any value other than 1 or 2.
     */
    public static GenReviewTaskBaseComponent getByValue(int value) {
        if (value == DOCUMENT_VERSION.value)
            return DOCUMENT_VERSION;
        if (value == NODE_INSTANCE_RELEASED.value)
            return NODE_INSTANCE_RELEASED;
        return null;
    }
}

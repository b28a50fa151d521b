/*
 * Maps each constant to a fixed integer code and back. Codes start at 0, so each matches the
 * constant's ordinal.
 */
package at.cdes.impl.dao.unionComponent;

public enum ObjectReleaseComponent {
    BASE(0),
    CELL_INSTANCE(1),
    PLANNER_POSITION(2);

    private final int value;

    private ObjectReleaseComponent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any value outside 0 to 2.
     */
    public static ObjectReleaseComponent fromValue(int value) {
        if (value == BASE.value)
            return BASE;
        if (value == CELL_INSTANCE.value)
            return CELL_INSTANCE;
        if (value == PLANNER_POSITION.value)
            return PLANNER_POSITION;
        return null;
    }
}

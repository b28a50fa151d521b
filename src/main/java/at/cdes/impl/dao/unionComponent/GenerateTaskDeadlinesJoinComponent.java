/*
 * Maps each constant to a fixed integer code (1 to 4) and back.
 */
package at.cdes.impl.dao.unionComponent;

public enum GenerateTaskDeadlinesJoinComponent {
    PROJECT_HOLIDAY(1),
    RESULT_OPTION(2),
    PROJECT_ROLE(3),
    REVIEW_CYCLE(4);

    private final int value;

    private GenerateTaskDeadlinesJoinComponent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any value outside 1 to 4, so callers must handle a missing constant.
     */
    public static GenerateTaskDeadlinesJoinComponent getByValue(int value) {
        if (value == PROJECT_HOLIDAY.value)
            return PROJECT_HOLIDAY;
        if (value == RESULT_OPTION.value)
            return RESULT_OPTION;
        if (value == PROJECT_ROLE.value)
            return PROJECT_ROLE;
        if (value == REVIEW_CYCLE.value)
            return REVIEW_CYCLE;
        return null;
    }
}

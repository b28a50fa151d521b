/*
 * Maps each constant to a fixed integer code (1 to 7) and back. Each code equals the constant's
 * ordinal plus one, though the lookup compares the stored values.
 */
package at.cdes.impl.dao.unionComponent;

public enum DocumentSearchComponent {
    DOCUMENT_TYPE(1),
    OBJECT_RELEASE(2),
    NETWORK(3),
    OBJECT_PLANNER_POSITION_PERSON(4),
    OBJECT_PLANNER_PERSON(5),
    CDES_ROLE(6),
    REVIEW_CYCLE_INSTANCE_RELEASED(7);

    private final int value;

    private DocumentSearchComponent(int value) {
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }

    /**
     * Tests the codes one by one in declaration order and returns null when none match, e.g. for
     * 8.
     */
    public static DocumentSearchComponent fromValue(int value) {
        if (value == DOCUMENT_TYPE.value)
            return DOCUMENT_TYPE;
        if (value == OBJECT_RELEASE.value)
            return OBJECT_RELEASE;
        if (value == NETWORK.value)
            return NETWORK;
        if (value == OBJECT_PLANNER_POSITION_PERSON.value)
            return OBJECT_PLANNER_POSITION_PERSON;
        if (value == OBJECT_PLANNER_PERSON.value)
            return OBJECT_PLANNER_PERSON;
        if (value == CDES_ROLE.value)
            return CDES_ROLE;
        if (value == REVIEW_CYCLE_INSTANCE_RELEASED.value)
            return REVIEW_CYCLE_INSTANCE_RELEASED;
        return null;
    }
}

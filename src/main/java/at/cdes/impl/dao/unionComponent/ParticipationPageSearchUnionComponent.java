/*
 * Maps each constant to a fixed integer code (1 to 4) and back.
 */
package at.cdes.impl.dao.unionComponent;

public enum ParticipationPageSearchUnionComponent {
    ORGANISATION(1),
    CDES_ROLE(2),
    SUB_PROJECT(3),
    PARTICIPANT(4);

    private final int value;

    private ParticipationPageSearchUnionComponent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any value outside 1 to 4, including 5.
     */
    public static ParticipationPageSearchUnionComponent getByValue(int value) {
        if (value == ORGANISATION.value)
            return ORGANISATION;
        if (value == CDES_ROLE.value)
            return CDES_ROLE;
        if (value == SUB_PROJECT.value)
            return SUB_PROJECT;
        if (value == PARTICIPANT.value)
            return PARTICIPANT;
        return null;
    }
}

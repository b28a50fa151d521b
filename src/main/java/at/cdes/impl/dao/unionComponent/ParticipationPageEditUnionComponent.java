/*
 * Maps each constant to a fixed integer code (1 to 5) and back.
 */
package at.cdes.impl.dao.unionComponent;

public enum ParticipationPageEditUnionComponent {
    ORGANISATION(1),
    CDES_ROLE(2),
    SUB_PROJECT(3),
    PARTICIPANT(4),
    PROJECT(5);

    private final int value;

    private ParticipationPageEditUnionComponent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any value outside 1 to 5.
     */
    public static ParticipationPageEditUnionComponent getByValue(int value) {
        if (value == ORGANISATION.value)
            return ORGANISATION;
        if (value == CDES_ROLE.value)
            return CDES_ROLE;
        if (value == SUB_PROJECT.value)
            return SUB_PROJECT;
        if (value == PARTICIPANT.value)
            return PARTICIPANT;
        if (value == PROJECT.value)
            return PROJECT;
        return null;
    }
}

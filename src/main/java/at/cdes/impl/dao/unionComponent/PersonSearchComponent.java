/*
 * Maps each constant to a fixed integer code (1 to 5) and back.
 */
package at.cdes.impl.dao.unionComponent;

public enum PersonSearchComponent {
    PERSON(1),
    ORGANISATION(2),
    NETWORK(3),
    PROJECT(4),
    ROLE(5);

    private final int value;

    private PersonSearchComponent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any value outside 1 to 5.
     */
    public static PersonSearchComponent getByValue(int value) {
        if (value == PERSON.value)
            return PERSON;
        if (value == ORGANISATION.value)
            return ORGANISATION;
        if (value == NETWORK.value)
            return NETWORK;
        if (value == PROJECT.value)
            return PROJECT;
        if (value == ROLE.value)
            return ROLE;
        return null;
    }
}

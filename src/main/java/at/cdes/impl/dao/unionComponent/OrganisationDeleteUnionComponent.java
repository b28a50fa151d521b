/*
 * Maps each constant to a fixed integer code (1 to 6) and looks constants up from a static map
 * rather than by comparing codes.
 */
package at.cdes.impl.dao.unionComponent;

import java.util.HashMap;
import java.util.Map;

public enum OrganisationDeleteUnionComponent {
    LABEL(1),
    NETWORK(2),
    ORGANISATION_ORDER_STEP(3),
    ORGANISATION_PERSON(4),
    PLOT_ORDER(5),
    PROJECT_PARTICIPATION(6);

    private final int value;
    /**
     * Filled after all constants exist, because enum constants are initialised before the later
     * static members.
     */
    private static Map<Integer, OrganisationDeleteUnionComponent> valueToComponent = new HashMap<>();

    static {
        // The keys are literals, not each constant's value, so changing a constructor argument
        // also requires changing the matching key here.
        valueToComponent.put(1, LABEL);
        valueToComponent.put(2, NETWORK);
        valueToComponent.put(3, ORGANISATION_ORDER_STEP);
        valueToComponent.put(4, ORGANISATION_PERSON);
        valueToComponent.put(5, PLOT_ORDER);
        valueToComponent.put(6, PROJECT_PARTICIPATION);
    }

    private OrganisationDeleteUnionComponent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static OrganisationDeleteUnionComponent getByValue(int value) {
        // An absent key gives null, e.g. for 7.
        return valueToComponent.get(value);
    }
}

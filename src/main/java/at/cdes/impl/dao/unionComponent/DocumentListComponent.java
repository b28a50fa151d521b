/*
 * Maps each constant to a fixed integer code and back, and builds sets of constants. The codes
 * skip 3, so codes and ordinals differ from CYCLE onward.
 */
package at.cdes.impl.dao.unionComponent;

import java.util.HashSet;
import java.util.Set;

public enum DocumentListComponent {
    BASE(1),
    INSTANCE(2),
    CYCLE(4),
    CELL_CONNECTION_RESULT(5),
    ENTRY_RESULT(6),
    ATTACHED_NODE_POSITION(7);

    private final int value;

    private DocumentListComponent(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Returns null for unused codes, including 3, which no constant has.
     */
    public static DocumentListComponent getByValue(int value) {

        if (value == BASE.value)
            return BASE;
        if (value == INSTANCE.value)
            return INSTANCE;
        if (value == CYCLE.value)
            return CYCLE;
        if (value == CELL_CONNECTION_RESULT.value)
            return CELL_CONNECTION_RESULT;
        if (value == ENTRY_RESULT.value)
            return ENTRY_RESULT;
        if (value == ATTACHED_NODE_POSITION.value)
            return ATTACHED_NODE_POSITION;
        return null;

    }

    /**
     * Collects the arguments into a new mutable HashSet, so duplicates collapse: getSet(BASE,
     * BASE, CYCLE) gives two elements, and no arguments give an empty set.
     */
    public static Set<DocumentListComponent> getSet(DocumentListComponent... components) {
        Set<DocumentListComponent> componentSet = new HashSet<>();
        for (DocumentListComponent component : components)
            componentSet.add(component);
        return componentSet;
    }
}

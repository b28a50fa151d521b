/*
 * Maps each constant to a fixed integer code (1 to 11) and back.
 */
package at.cdes.impl.dao.unionComponent;

public enum ParticipationInvalidatableComponent {
    OBJECT_PLANNER(1),
    OBJECT_PLANNER_POSITION(2),
    OBJECT_PLANNER_RELEASE(3),
    OBJECT_PLANNER_POSITION_RELEASE(4),
    REVIEW_CYCLE_NODE_POSITION(5),
    REVIEW_CYCLE_NODE_POSITION_RELEASED(6),
    REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION(7),
    PLOT_ORDER_TEMPLATE(8),
    PLOT_ORDER_ITEM_TEMPLATE(9),
    PLOT_ORDER_ITEM(10),
    WORKFLOW_NODE_POSITION(11);

    private final int value;

    private ParticipationInvalidatableComponent(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The checks do not follow declaration order (7 is tested before 6), but every code is
     * distinct, so the order does not change the result. Any value outside 1 to 11 returns null.
     */
    public static ParticipationInvalidatableComponent getByValue(int value) {
        if (value == OBJECT_PLANNER.value)
            return OBJECT_PLANNER;
        if (value == OBJECT_PLANNER_POSITION.value)
            return OBJECT_PLANNER_POSITION;
        if (value == OBJECT_PLANNER_RELEASE.value)
            return OBJECT_PLANNER_RELEASE;
        if (value == OBJECT_PLANNER_POSITION_RELEASE.value)
            return OBJECT_PLANNER_POSITION_RELEASE;
        if (value == REVIEW_CYCLE_NODE_POSITION.value)
            return REVIEW_CYCLE_NODE_POSITION;
        if (value == REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION.value)
            return REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION;
        if (value == REVIEW_CYCLE_NODE_POSITION_RELEASED.value)
            return REVIEW_CYCLE_NODE_POSITION_RELEASED;
        if (value == PLOT_ORDER_TEMPLATE.value)
            return PLOT_ORDER_TEMPLATE;
        if (value == PLOT_ORDER_ITEM_TEMPLATE.value)
            return PLOT_ORDER_ITEM_TEMPLATE;
        if (value == PLOT_ORDER_ITEM.value)
            return PLOT_ORDER_ITEM;
        if (value == WORKFLOW_NODE_POSITION.value)
            return WORKFLOW_NODE_POSITION;
        return null;
    }

}

/*
 * Maps each constant to a fixed integer code and back. The codes fall into three groups: 1 to 8,
 * 20 to 22 and 30 to 34.
 */
package at.cdes.impl.dao.unionComponent;

public enum ParticipationDeleteComponent {
    REVIEW_CYCLE_NODE_POSITION(1),
    REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION(2),
    REVIEW_CYCLE_NODE_INSTANCE_PLOTT_ORDER_LISTENER(3),
    OBJECT_PLANNER(4),
    OBJECT_PLANNER_POSITION(5),
    PLOT_ORDER_TEMPLATE(6),
    PLOT_ORDER_ITEM_TEMPLATE(7),
    ATTACHED_REVIEW_TASK(8),
    /**
     * The numbering jumps to 20 here, so the codes 9 to 19 belong to no constant.
     */
    REVIEW_CYCLE_NODE_POSITION_RELEASED(20),
    OBJECT_PLANNER_POSITION_RELEASE(21),
    OBJECT_PLANNER_RELEASE(22),
    /**
     * The numbering jumps to 30 here, so the codes 23 to 29 belong to no constant.
     */
    OPEN_PLOT_ORDERS(30),
    REMAINING_ADMIN_NON_BUEK(31),
    REMAINING_ADMIN_BUEK(32),
    PLOT_TASKS(33),
    ORDER_STEP(34);

    private final int value;

    private ParticipationDeleteComponent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unlike a null return, an unknown code throws. For example, getByValue(9) fails with "Unknown
     * value [9]", so callers must pass only codes from the three groups.
     */
    public static ParticipationDeleteComponent getByValue(int value) {
        if (value == REVIEW_CYCLE_NODE_POSITION.value)
            return REVIEW_CYCLE_NODE_POSITION;
        if (value == REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION.value)
            return REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION;
        if (value == REVIEW_CYCLE_NODE_INSTANCE_PLOTT_ORDER_LISTENER.value)
            return REVIEW_CYCLE_NODE_INSTANCE_PLOTT_ORDER_LISTENER;
        if (value == OBJECT_PLANNER.value)
            return OBJECT_PLANNER;
        if (value == OBJECT_PLANNER_POSITION.value)
            return OBJECT_PLANNER_POSITION;
        if (value == PLOT_ORDER_TEMPLATE.value)
            return PLOT_ORDER_TEMPLATE;
        if (value == PLOT_ORDER_ITEM_TEMPLATE.value)
            return PLOT_ORDER_ITEM_TEMPLATE;
        if (value == ATTACHED_REVIEW_TASK.value)
            return ATTACHED_REVIEW_TASK;
        if (value == REVIEW_CYCLE_NODE_POSITION_RELEASED.value)
            return REVIEW_CYCLE_NODE_POSITION_RELEASED;
        if (value == OBJECT_PLANNER_POSITION_RELEASE.value)
            return OBJECT_PLANNER_POSITION_RELEASE;
        if (value == OBJECT_PLANNER_RELEASE.value)
            return OBJECT_PLANNER_RELEASE;
        if (value == OPEN_PLOT_ORDERS.value)
            return OPEN_PLOT_ORDERS;
        if (value == REMAINING_ADMIN_NON_BUEK.value)
            return REMAINING_ADMIN_NON_BUEK;
        if (value == REMAINING_ADMIN_BUEK.value)
            return REMAINING_ADMIN_BUEK;
        if (value == PLOT_TASKS.value)
            return PLOT_TASKS;
        if (value == ORDER_STEP.value)
            return ORDER_STEP;
        throw new IllegalArgumentException("Unknown value [" + value + "]");
    }
}

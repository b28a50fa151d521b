package at.cdes.api.compositeDto;

public class PlanningNotificationEditInfo {
}

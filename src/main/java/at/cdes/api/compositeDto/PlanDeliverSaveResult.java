package at.cdes.api.compositeDto;

public class PlanDeliverSaveResult {
}

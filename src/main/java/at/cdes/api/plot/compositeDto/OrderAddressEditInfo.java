package at.cdes.api.plot.compositeDto;

public class OrderAddressEditInfo {
}

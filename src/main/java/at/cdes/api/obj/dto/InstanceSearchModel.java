package at.cdes.api.obj.dto;

public class InstanceSearchModel {

	public <H6T> H6T getName() { return null; } // H6UNKNOWN
}

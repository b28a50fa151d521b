package at.cdes.api.email.compositeDto;

public class NewFutureEmailInfo {

	public <H6T> H6T getFutureEmail() { return null; } // H6UNKNOWN
	public <H6T> H6T getTask() { return null; } // H6UNKNOWN
}

package at.cdes.api.document.compositeDto;

public class TemporaryAttachment {

	public <H6T> H6T getStoredFileName() { return null; } // H6UNKNOWN
}

package at.cdes.api.document.compositeDto;

public class ArchiveJobStatus {

	public <H6T> H6T getErrorMessages() { return null; } // H6UNKNOWN
}

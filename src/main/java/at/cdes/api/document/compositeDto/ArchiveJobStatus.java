package at.cdes.api.document.compositeDto;

import java.util.ArrayList;
import java.util.List;

/** Progress of one archive export: files added and the error messages collected on the way. */
public class ArchiveJobStatus {

	private final List<String> errorMessages = new ArrayList<>();
	private int fileCount;

	public void addErrorMessage(String message) { errorMessages.add(message); }
	public List<String> getErrorMessages() { return errorMessages; }
	public void recordFileAddition() { fileCount++; }
}

package at.cdes.api.project.compositeDto;

import java.util.Set;

public class SubProjectEditInfo {

	private Set<String> existingCodeNumbers;
	private boolean isTypeEditable;

	public void setExistingCodeNumbers(Set<String> existingCodeNumbers) { this.existingCodeNumbers = existingCodeNumbers; }
	public void setIsTypeEditable(boolean isTypeEditable) { this.isTypeEditable = isTypeEditable; }
}

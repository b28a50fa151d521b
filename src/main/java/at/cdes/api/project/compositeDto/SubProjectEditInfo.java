/*
 * Supplies the data for editing one sub-project: the SubProject, the available types, whether the
 * type may change, and the existing code numbers.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.SubProject;
import at.cdes.api.dto.SubProjectType;
import java.util.List;
import java.util.Set;

public class SubProjectEditInfo {

	/**
	 * A Set of Strings, so each code number appears once and membership checks use String
	 * equality.
	 */
	private Set<String> existingCodeNumbers;
	private boolean isTypeEditable;
	private SubProject subProject;
	private List<SubProjectType> subProjectTypes;

	public void setExistingCodeNumbers(Set<String> existingCodeNumbers) { this.existingCodeNumbers = existingCodeNumbers; }
	public void setIsTypeEditable(boolean isTypeEditable) { this.isTypeEditable = isTypeEditable; }
	public void setSubProject(SubProject subProject) { this.subProject = subProject; }
	public void setSubProjectTypes(List<SubProjectType> subProjectTypes) { this.subProjectTypes = subProjectTypes; }
}

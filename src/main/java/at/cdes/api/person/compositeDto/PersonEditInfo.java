package at.cdes.api.person.compositeDto;

public class PersonEditInfo {

	private Boolean enableLocaleSelection;

	public void setEnableLocaleSelection(Boolean enableLocaleSelection) { this.enableLocaleSelection = enableLocaleSelection; }
	public <H6T> H6T getOrganisationPersonJoins() { return null; } // H6UNKNOWN
}

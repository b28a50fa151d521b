package at.cdes.api.person.compositeDto;

public class PersonOwnEditInfo {

	private Boolean enableLocaleSelection;

	public void setEnableLocaleSelection(Boolean enableLocaleSelection) { this.enableLocaleSelection = enableLocaleSelection; }
}

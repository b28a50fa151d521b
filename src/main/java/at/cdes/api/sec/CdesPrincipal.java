package at.cdes.api.sec;

public class CdesPrincipal {

	private boolean dsgvoChecked;

	public boolean isDsgvoChecked() { return dsgvoChecked; }
	public void setDsgvoChecked(boolean dsgvoChecked) { this.dsgvoChecked = dsgvoChecked; }
	public <H6T> H6T getName() { return null; } // H6UNKNOWN
	public <H6T> H6T getPersonId() { return null; } // H6UNKNOWN
	public <H6T> H6T isSuPrincipal() { return null; } // H6UNKNOWN
	public <H6T> H6T getUserName() { return null; } // H6UNKNOWN
}

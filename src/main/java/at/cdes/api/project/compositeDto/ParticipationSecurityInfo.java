/*
 * Holds the permission answers for participation actions: deleting, editing, inserting, emailing,
 * exporting a PDF, and showing history, a participation or a person. Each flag is a primitive
 * boolean, so any flag not set explicitly reads as false.
 */
package at.cdes.api.project.compositeDto;

public class ParticipationSecurityInfo {

	/**
	 * mayDeleteDeputy is independent of mayDeleteParticipation.
	 */
	private boolean mayDeleteDeputy;
	private boolean mayDeleteParticipation;
	private boolean mayEditParticipation;
	/**
	 * mayEmailAllParticipations and mayEmailParticipation are independent, so code must not infer
	 * one from the other.
	 */
	private boolean mayEmailAllParticipations;
	private boolean mayEmailParticipation;
	private boolean mayExportPdf;
	/**
	 * mayInsertMeAsDeputy is separate from mayInsertParticipation; one can be true while the other
	 * is false.
	 */
	private boolean mayInsertMeAsDeputy;
	private boolean mayInsertParticipation;
	private boolean mayShowHistory;
	private boolean mayShowParticipation;
	private boolean mayShowPerson;

	public void setMayDeleteDeputy(boolean mayDeleteDeputy) { this.mayDeleteDeputy = mayDeleteDeputy; }
	public void setMayDeleteParticipation(boolean mayDeleteParticipation) { this.mayDeleteParticipation = mayDeleteParticipation; }
	public void setMayEditParticipation(boolean mayEditParticipation) { this.mayEditParticipation = mayEditParticipation; }
	public void setMayEmailAllParticipations(boolean mayEmailAllParticipations) { this.mayEmailAllParticipations = mayEmailAllParticipations; }
	public void setMayEmailParticipation(boolean mayEmailParticipation) { this.mayEmailParticipation = mayEmailParticipation; }
	public void setMayExportPdf(boolean mayExportPdf) { this.mayExportPdf = mayExportPdf; }
	public void setMayInsertMeAsDeputy(boolean mayInsertMeAsDeputy) { this.mayInsertMeAsDeputy = mayInsertMeAsDeputy; }
	public void setMayInsertParticipation(boolean mayInsertParticipation) { this.mayInsertParticipation = mayInsertParticipation; }
	public void setMayShowHistory(boolean mayShowHistory) { this.mayShowHistory = mayShowHistory; }
	public void setMayShowParticipation(boolean mayShowParticipation) { this.mayShowParticipation = mayShowParticipation; }
	public void setMayShowPerson(boolean mayShowPerson) { this.mayShowPerson = mayShowPerson; }
}

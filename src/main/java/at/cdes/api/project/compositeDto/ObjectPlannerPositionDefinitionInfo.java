package at.cdes.api.project.compositeDto;

public class ObjectPlannerPositionDefinitionInfo {

	private boolean notificateDeleted;
	private boolean notificateInvalidatedAll;
	private boolean notificateInvalidatedVersion;
	private boolean notificateReleasedNegative;
	private boolean notificateReleasedPositiv;
	private boolean notificateRevised;

	public void setNotificateDeleted(boolean notificateDeleted) { this.notificateDeleted = notificateDeleted; }
	public void setNotificateInvalidatedAll(boolean notificateInvalidatedAll) { this.notificateInvalidatedAll = notificateInvalidatedAll; }
	public void setNotificateInvalidatedVersion(boolean notificateInvalidatedVersion) { this.notificateInvalidatedVersion = notificateInvalidatedVersion; }
	public void setNotificateReleasedNegative(boolean notificateReleasedNegative) { this.notificateReleasedNegative = notificateReleasedNegative; }
	public void setNotificateReleasedPositiv(boolean notificateReleasedPositiv) { this.notificateReleasedPositiv = notificateReleasedPositiv; }
	public void setNotificateRevised(boolean notificateRevised) { this.notificateRevised = notificateRevised; }
}

/*
 * Four export job types coded 1 to 4: document archive, PDF report, XLS report and statutory duty
 * to MSP.
 */
package at.cdes.api.voc.job;

public enum JobType {
	EXPORT_DOCUMENT_ARCHIVE(1), EXPORT_PDF_REPORT(2), EXPORT_XLS_REPORT(3), EXPORT_STATUTORY_DUTY_TO_MSP(4);

	private final int value;

	JobType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

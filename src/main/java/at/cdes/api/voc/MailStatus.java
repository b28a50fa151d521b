/*
 * A single mail status, to send, carried as int code 0.
 */
package at.cdes.api.voc;

public enum MailStatus {
	MAIL_STATUS_TOSEND(0);

	private final int value;

	MailStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

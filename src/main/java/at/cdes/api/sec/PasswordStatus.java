package at.cdes.api.sec;

public enum PasswordStatus {

	EXPIRED, VALID, WARN;
}

package at.cdes.api.sec;

public enum PasswordValidationError {

	INVALID_CHARS, LACKING_DIVERSITY, OK, OLD_PW, TOO_SHORT;
}

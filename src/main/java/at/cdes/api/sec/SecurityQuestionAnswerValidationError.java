package at.cdes.api.sec;

public enum SecurityQuestionAnswerValidationError {

	INVALID_CHARACTERS, MISSING, OK, TOO_SHORT;
}

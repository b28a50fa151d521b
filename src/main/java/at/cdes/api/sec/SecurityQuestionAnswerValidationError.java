/*
 * Outcome of checking a security answer; OK means it passed.
 */
package at.cdes.api.sec;

public enum SecurityQuestionAnswerValidationError {

	OK, MISSING, TOO_SHORT, INVALID_CHARACTERS;
}

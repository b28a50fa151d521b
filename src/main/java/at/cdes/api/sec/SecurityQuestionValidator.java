/*
 * Validates a security answer and turns a validation error into a localized message.
 */
package at.cdes.api.sec;

import java.util.Locale;

public interface SecurityQuestionValidator {

	String getMessage(Locale locale, SecurityQuestionAnswerValidationError error);
	SecurityQuestionAnswerValidationError validateAnswer(String answer);
}

/*
 * Validates a security-question answer against a minimum length and a fixed character set, and
 * turns each failure code into a localized message from the CdesImplMessages bundle.
 */
package at.cdes.impl.sec;

import at.cdes.api.sec.SecurityQuestionAnswerValidationError;
import at.cdes.api.sec.SecurityQuestionValidator;
import at.cdes.impl.i18n.CdesImplMessages;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

public class SecurityQuestionValidatorImpl implements SecurityQuestionValidator {
    /**
     * Minimum answer length in characters. It is unboxed in validateAnswer, so it must be set
     * before that is called, and it is also inserted into the TOO_SHORT message.
     */
    private Integer minLength;

    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    /**
     * Allows only ASCII letters and digits, the German umlauts and ß, and a fixed set of
     * punctuation. A space is not in the class, so an answer of several words fails with
     * INVALID_CHARACTERS.
     */
    private static final Pattern SECURITY_ANSWER_PATTERN = Pattern.compile("[a-zA-Z0-9\\\\\\\\\\\\.\\\\-\\\\_\\\\/\\\\!\\\\?\\\\,\\\\<\\\\>\\\\:\\\\(\\\\)\\\\[\\\\]\\\\{\\\\}\\\\%\\\\§\\\\$\\\\&\\\\€öäüÖÄÜß]*");

    @Override
    public SecurityQuestionAnswerValidationError validateAnswer(String answer) {
        // The checks run in order and the first failure wins. A blank answer such as three spaces
        // is MISSING, even though its untrimmed length of 3 is what the TOO_SHORT check would
        // measure.
        if (answer == null || answer.trim().isEmpty())
            return SecurityQuestionAnswerValidationError.MISSING;

        if (answer.length() < minLength)
            return SecurityQuestionAnswerValidationError.TOO_SHORT;

        if (!SECURITY_ANSWER_PATTERN.matcher(answer).matches())
            return SecurityQuestionAnswerValidationError.INVALID_CHARACTERS;

        return SecurityQuestionAnswerValidationError.OK;
    }

    @Override
    public String getMessage(Locale locale, SecurityQuestionAnswerValidationError error) {
        final ResourceBundle messages = CdesImplMessages.getResourceBundle(locale);

        if (error == null)
            throw new NullPointerException();

        switch (error) {
            case INVALID_CHARACTERS:
                return messages.getString("securityQuestionAnswerInvalidCharacters");

            case MISSING:
                return messages.getString("securityQuestionAnswerMissing");

            case TOO_SHORT:
                // The bundle text is a format string, and its placeholder receives minLength.
                return String.format(messages.getString("securityQuestionAnswerTooShort"), minLength);

            // OK has no message, so a request for one is refused.
            case OK:
                throw new IllegalArgumentException("getMessage cannot be called with OK.");

            default:
                throw new RuntimeException("unreachable");
        }
    }
}

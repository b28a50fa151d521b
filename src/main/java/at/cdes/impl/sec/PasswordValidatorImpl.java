/*
 * Validates a new password through ordered checks, returning the first failure: minimum length,
 * allowed characters, at least three of four character categories, and, when history is enabled,
 * no match against the person's stored old passwords or current password.
 */
package at.cdes.impl.sec;

import at.cdes.api.dto.OldPassword;
import at.cdes.api.dto.Person;
import at.cdes.api.sec.PasswordValidationError;
import at.cdes.api.sec.PasswordValidator;
import at.cdes.impl.dao.OldPasswordDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.util.PasswordUtil;

import java.text.Normalizer;
import java.util.List;
import java.util.regex.Pattern;

public class PasswordValidatorImpl implements PasswordValidator {

	private OldPasswordDAO oldPasswordDAO;
	private PersonDAO personDAO;
	private Long maximumNumberOfOldPasswords;
	private Long passwordMinLength;

	public void setOldPasswordDAO(OldPasswordDAO oldPasswordDAO) {
		this.oldPasswordDAO = oldPasswordDAO;
	}

	public void setPersonDAO(PersonDAO personDAO) {
		this.personDAO = personDAO;
	}

	public void setMaximumNumberOfOldPasswords(Long maximumNumberOfOldPasswords) {
		this.maximumNumberOfOldPasswords = maximumNumberOfOldPasswords;
	}

	public void setPasswordMinLength(Long passwordMinLength) {
		this.passwordMinLength = passwordMinLength;
	}

	/**
	 * The whole password must consist of ASCII letters, digits, the listed punctuation, German
	 * umlauts and ß.
	 */
	public static String pattern = "([a-zA-Z0-9]|\\.|\\\\|-|_|\\/|!|\\?|\\,|:|\\(|\\)|\\[|\\]|"
			+ "\\{|\\}|%|§|\\$|&|€|ö|ä|ü|Ö|Ä|Ü|ß)*";

	@Override
	public PasswordValidationError validate(String password, Long personId) {
		// NFC turns a base letter plus combining mark into one character, so a decomposed ä counts
		// once and matches the pattern.
		String normalized = Normalizer.normalize(password, Normalizer.Form.NFC);
		// Defaults to 8 when unset or non-positive.
		long minLengthPasswd = (passwordMinLength != null && passwordMinLength > 0) ? passwordMinLength : 8;

		if (normalized.length() < minLengthPasswd)
			return PasswordValidationError.TOO_SHORT;

		if (!Pattern.matches(pattern, normalized)) {
			return PasswordValidationError.INVALID_CHARS;
		}

		boolean hasLowerCase = normalized.codePoints().anyMatch(Character::isLowerCase);
		boolean hasUpperCase = normalized.codePoints().anyMatch(Character::isUpperCase);
		boolean hasDigit = normalized.codePoints().anyMatch(Character::isDigit);
		// "Other" is anything not lowercase, uppercase or digit, for example '!' or '§'; ß counts
		// as lowercase.
		boolean hasOther = normalized.codePoints().anyMatch(
				c -> (!Character.isLowerCase(c) && !Character.isUpperCase(c) && !Character.isDigit(c)));

		// "abcDEF12" has lowercase, uppercase and digits, giving 3 categories, and passes;
		// "abcdefg1" has only 2 and fails.
		int numberOfCategories = (hasLowerCase ? 1 : 0) + (hasUpperCase ? 1 : 0) + (hasDigit ? 1 : 0)
				+ (hasOther ? 1 : 0);
		if (numberOfCategories < 3)
			return PasswordValidationError.LACKING_DIVERSITY;

		// The history check is skipped unless a positive maximum is configured; the raw password,
		// not the normalized one, is compared against each stored hash.
		if (maximumNumberOfOldPasswords != null && maximumNumberOfOldPasswords > 0) {
			Person person = personDAO.get(personId);
			List<OldPassword> oldPasswords = oldPasswordDAO.getByPerson(personId);
			if (oldPasswords.stream()
					.anyMatch(oldPw -> PasswordUtil.checkPassword(oldPw.getPassword(), password))
					|| (person != null && person.getPassword() != null
							&& PasswordUtil.checkPassword(person.getPassword(), password))) {
				return PasswordValidationError.OLD_PW;
			}
		}

		return PasswordValidationError.OK;
	}
}

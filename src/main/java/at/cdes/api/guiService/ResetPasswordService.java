/*
 * Declares the password reset contract: loading reset info, loading user policy info for a person
 * id, resetting with old and new password plus a question and answer, and validating a candidate
 * password.
 */
package at.cdes.api.guiService;

import at.cdes.api.compositeDto.ResetPasswordInfo;
import at.cdes.api.compositeDto.UserPolicyInfo;
import at.cdes.api.sec.PasswordValidationError;
import at.cdes.api.voc.ResetPasswordResult;

public interface ResetPasswordService {

	ResetPasswordInfo getResetPasswordInfo();
	UserPolicyInfo getUserPolicyInfo(Long personId);
	ResetPasswordResult resetPassword(Long organisationPersonId, String oldPassword, String newPassword, String question, String answer);
	PasswordValidationError validatePassword(String newPassword);
}

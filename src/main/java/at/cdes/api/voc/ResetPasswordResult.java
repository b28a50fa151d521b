/*
 * Three password reset outcomes: success, wrong password or invalid password.
 */
package at.cdes.api.voc;

public enum ResetPasswordResult {
	SUCCESS, WRONG_PASSWORD, INVALID_PASSWORD;
}

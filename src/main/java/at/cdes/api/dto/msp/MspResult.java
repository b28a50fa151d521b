/*
 * Reports an outcome through a success flag, a url, an error code, a numeric code and an error
 * message.
 */
package at.cdes.api.dto.msp;

public class MspResult {

	/**
	 * success is a primitive boolean, so a new instance reads false until set.
	 */
	private boolean success;
	private String url;
	private String errorCode;
	/**
	 * numericCode is held as a String, so nothing here parses or range-checks it.
	 */
	private String numericCode;
	private String errorMessage;

	public boolean getSuccess() { return success; }
	public void setSuccess(boolean success) { this.success = success; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getErrorCode() { return errorCode; }
	public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
	public String getNumericCode() { return numericCode; }
	public void setNumericCode(String numericCode) { this.numericCode = numericCode; }
	public String getErrorMessage() { return errorMessage; }
	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
}

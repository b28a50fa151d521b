package at.cdes.api.mime;

public interface ParameterHelper {

	<H6T> H6T parseURLParametersString(String value, String value2); // H6UNKNOWN
}

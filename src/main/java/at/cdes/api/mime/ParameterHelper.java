package at.cdes.api.mime;

public interface ParameterHelper {

	Object[] parseURLParametersString(String value, String value2);
}

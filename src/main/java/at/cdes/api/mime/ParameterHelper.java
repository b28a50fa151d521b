package at.cdes.api.mime;

/** Reads the parameters of a mime source from a URL query. */
public interface ParameterHelper {

	Object[] parseURLParametersString(String parameterName, String queryString);
}

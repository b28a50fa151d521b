package at.cdes.api.ognl;

/** Evaluates the OGNL rules of review cycle cell connections. */
public interface OgnlEvaluator {

	Boolean evaluateConnection(Long cellResultId, Long connectionId);

	Boolean evaluateConnectionForDojoImpl(Long documentVersionId, Long resultOptionId, Long connectionId);
}

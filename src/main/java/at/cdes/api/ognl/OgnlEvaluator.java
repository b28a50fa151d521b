package at.cdes.api.ognl;

public interface OgnlEvaluator {

	Boolean evaluateConnection(Long oldCellResultId, Long destinationConnectionId);
	Boolean evaluateConnectionForDojoImpl(Long id, Long id2, Long id3);
}

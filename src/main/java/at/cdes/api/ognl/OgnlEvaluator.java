package at.cdes.api.ognl;

public interface OgnlEvaluator {
}

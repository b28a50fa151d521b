package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.Project;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Walks the node instances of a cell instance in the position order of their nodes, and
 * evaluates the OGNL rules of review cycles.
 */
public class ReviewCycleHelper {

	private static final Logger log = LoggerFactory.getLogger(ReviewCycleHelper.class);

	public static ReviewCycleNodeInstanceReleased getFirstInstance(DurationCalcContext context,
			ReviewCycleCellInstanceReleased cellInstance) {
		List<ReviewCycleNodeInstanceReleased> sorted = sortReleaseds(context, cellInstance);
		return sorted.isEmpty() ? null : sorted.get(0);
	}

	/**
	 * The node instance following the given one in its cell instance; null after the last one or
	 * without a cell instance.
	 */
	public static ReviewCycleNodeInstanceReleased getNextInstance(DurationCalcContext context,
			ReviewCycleCellInstanceReleased cellInstance, ReviewCycleNodeInstanceReleased nodeInstance) {
		return next(sortReleaseds(context, cellInstance), nodeInstance, ReviewCycleNodeInstanceReleased::getId);
	}

	public static ReviewCycleNodeInstance getFirstInstance(InstanceDurationCalcContext context,
			ReviewCycleCellInstance cellInstance) {
		List<ReviewCycleNodeInstance> sorted = sortInstances(context, cellInstance);
		return sorted.isEmpty() ? null : sorted.get(0);
	}

	public static ReviewCycleNodeInstance getNextInstance(InstanceDurationCalcContext context,
			ReviewCycleCellInstance cellInstance, ReviewCycleNodeInstance nodeInstance) {
		return next(sortInstances(context, cellInstance), nodeInstance, ReviewCycleNodeInstance::getId);
	}

	private static List<ReviewCycleNodeInstanceReleased> sortReleaseds(DurationCalcContext context,
			ReviewCycleCellInstanceReleased cellInstance) {
		List<ReviewCycleNodeInstanceReleased> ret = new ArrayList<>();
		if (cellInstance != null && cellInstance.getId() != null) {
			ret.addAll(context.getNodeInstanceReleasedsByCellInstanceReleasedId(cellInstance.getId()));
			ret.sort(Comparator.comparingInt(n -> position(context.getNodeById(n.getReviewCycleNodeId()))));
		}
		return ret;
	}

	private static List<ReviewCycleNodeInstance> sortInstances(InstanceDurationCalcContext context,
			ReviewCycleCellInstance cellInstance) {
		List<ReviewCycleNodeInstance> ret = new ArrayList<>();
		if (cellInstance != null && cellInstance.getId() != null) {
			ret.addAll(context.getNodeInstanceByCellInstanceId(cellInstance.getId()));
			ret.sort(Comparator.comparingInt(n -> position(context.getNodeById(n.getReviewCycleNodeId()))));
		}
		return ret;
	}

	private static int position(ReviewCycleNode node) {
		return node != null && node.getPosition() != null ? node.getPosition() : 0;
	}

	private static <T> T next(List<T> sorted, T current, Function<T, Long> getId) {
		for (int n = 0; n < sorted.size() - 1; n++) {
			Long id = getId.apply(sorted.get(n));
			if (sorted.get(n) == current || (id != null && id.equals(getId.apply(current)))) {
				return sorted.get(n + 1);
			}
		}
		return null;
	}

	/**
	 * True if the node has a skipping rule that holds for the project alone. The rule sees the
	 * project as "project" (the long paths through document version or document are shortened as
	 * ReviewOgnlHelper does); a rule that needs more than the project does not skip.
	 */
	public static boolean verifyReviewCycleNodeSkippingRuleForProject(ReviewCycleNode node, Project project) {
		String ognlRule = node.getSkippingRule();
		if (ognlRule == null || ognlRule.trim().isEmpty()) {
			return false;
		}
		ognlRule = "#key=\"moveNode\", #key=\"showNode\", " + ognlRule;
		ognlRule = ReviewOgnlHelper.shortenObjectPaths(ognlRule, true);

		OgnlContext context = new OgnlContext();
		context.put("project", project);
		Boolean result = evaluateBooleanOgnlRule(ognlRule, context, false);
		return result != null && result.booleanValue();
	}

	/**
	 * Evaluates the rule with the context as root and variables. Null if the rule yields null; on
	 * an evaluation error it throws if throwOnError is set, else logs and returns null.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Boolean evaluateBooleanOgnlRule(String ognlRule, Map context, boolean throwOnError) {
		try {
			Object expression = Ognl.parseExpression(ognlRule);
			Object result = Ognl.getValue(expression, context, context);
			if (log.isDebugEnabled()) {
				log.debug("OGNL evaluation: expression [" + ognlRule + "], result [" + result + "].");
			}
			return result == null ? null : Boolean.valueOf(String.valueOf(result));
		} catch (OgnlException | RuntimeException e) {
			if (throwOnError) {
				throw new RuntimeException("OGNL evaluation error in expression [" + ognlRule + "]", e);
			}
			log.warn("OGNL evaluation error in expression [" + ognlRule + "]: " + e);
			return null;
		}
	}
}

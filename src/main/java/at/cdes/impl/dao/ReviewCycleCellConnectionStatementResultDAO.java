/*
 * Declares queries for statement results attached to review-cycle cell connection results, over
 * the IIdDAO contract. Rows are found by their connection result, by the chosen result option, or
 * by realm. Each of these three references has a DTO, single-id and id-collection overload, and
 * every query returns a list.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleCellConnectionResult;
import at.cdes.api.dto.ReviewCycleCellConnectionStatementResult;
import at.cdes.api.dto.ReviewCycleResultOption;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewCycleCellConnectionStatementResultDAO extends IIdDAO<ReviewCycleCellConnectionStatementResult> {
	public List<ReviewCycleCellConnectionStatementResult> getByReviewCycleCellConnectionResult(ReviewCycleCellConnectionResult reviewCycleCellConnectionResult);
	public List<ReviewCycleCellConnectionStatementResult> getByReviewCycleCellConnectionResult(Long reviewCycleCellConnectionResultId);
	/**
	 * The collection form gathers statements for several connection results, such as all returned
	 * by one ReviewCycleCellConnectionResultDAO query, in a single call.
	 */
	public List<ReviewCycleCellConnectionStatementResult> getByReviewCycleCellConnectionResults(Collection<Long> reviewCycleCellConnectionResultIds);
	public List<ReviewCycleCellConnectionStatementResult> getByReviewCycleResultOption(ReviewCycleResultOption reviewCycleResultOption);
	public List<ReviewCycleCellConnectionStatementResult> getByReviewCycleResultOption(Long reviewCycleResultOptionId);
	public List<ReviewCycleCellConnectionStatementResult> getByReviewCycleResultOptions(Collection<Long> reviewCycleResultOptionIds);
	public List<ReviewCycleCellConnectionStatementResult> getByRealm(Realm realm);
	public List<ReviewCycleCellConnectionStatementResult> getByRealm(Long realmId);
	public List<ReviewCycleCellConnectionStatementResult> getByRealms(Collection<Long> realmIds);
}

/*
 * Declares queries for statement results attached to review-cycle entry results, over the IIdDAO
 * contract. Rows are found by their entry result, by the chosen result option, or by realm, each
 * through a DTO, single-id or id-collection overload returning a list.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleEntryResult;
import at.cdes.api.dto.ReviewCycleEntryStatementResult;
import at.cdes.api.dto.ReviewCycleResultOption;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewCycleEntryStatementResultDAO extends IIdDAO<ReviewCycleEntryStatementResult> {
	public List<ReviewCycleEntryStatementResult> getByReviewCycleEntryResult(ReviewCycleEntryResult reviewCycleEntryResult);
	public List<ReviewCycleEntryStatementResult> getByReviewCycleEntryResult(Long reviewCycleEntryResultId);
	/**
	 * The collection form gathers statements for several entry results, such as all returned by
	 * one ReviewCycleEntryResultDAO query, in one call.
	 */
	public List<ReviewCycleEntryStatementResult> getByReviewCycleEntryResults(Collection<Long> reviewCycleEntryResultIds);
	public List<ReviewCycleEntryStatementResult> getByReviewCycleResultOption(ReviewCycleResultOption reviewCycleResultOption);
	public List<ReviewCycleEntryStatementResult> getByReviewCycleResultOption(Long reviewCycleResultOptionId);
	public List<ReviewCycleEntryStatementResult> getByReviewCycleResultOptions(Collection<Long> reviewCycleResultOptionIds);
	public List<ReviewCycleEntryStatementResult> getByRealm(Realm realm);
	public List<ReviewCycleEntryStatementResult> getByRealm(Long realmId);
	public List<ReviewCycleEntryStatementResult> getByRealms(Collection<Long> realmIds);
}

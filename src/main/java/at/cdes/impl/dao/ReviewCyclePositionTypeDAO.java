/*
 * Declares lookups over IIdDAO for ReviewCyclePositionType by the sample-control result option,
 * taken as the option object, its Long id, or a Collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.dto.ReviewCycleResultOption;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewCyclePositionTypeDAO extends IIdDAO<ReviewCyclePositionType> {
	/**
	 * A bare null argument matches both this and the Long overload and does not compile; cast it
	 * to choose.
	 */
	public List<ReviewCyclePositionType> getBySampleControlReviewCycleResultOption(ReviewCycleResultOption sampleControlReviewCycleResultOption);
	public List<ReviewCyclePositionType> getBySampleControlReviewCycleResultOption(Long sampleControlReviewCycleResultOptionId);
	public List<ReviewCyclePositionType> getBySampleControlReviewCycleResultOptions(Collection<Long> sampleControlReviewCycleResultOptions);
}

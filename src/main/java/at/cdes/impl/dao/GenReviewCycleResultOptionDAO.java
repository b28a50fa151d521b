/*
 * Declares the ReviewCycleResultOption DAO, which adds to the inherited id-keyed operations a
 * lookup of options by their ReviewCyclePositionType, given as an object, a Long id or a
 * collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.dto.ReviewCycleResultOption;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenReviewCycleResultOptionDAO extends IIdDAO<ReviewCycleResultOption> {
	public java.util.List<ReviewCycleResultOption> getByReviewCyclePositionType(ReviewCyclePositionType reviewCyclePositionType);
	public java.util.List<ReviewCycleResultOption> getByReviewCyclePositionType(final Long reviewCyclePositionTypeId);
	public java.util.List<ReviewCycleResultOption> getByReviewCyclePositionTypes(final java.util.Collection<Long> reviewCyclePositionTypeIds);
}

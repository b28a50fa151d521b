/*
 * Declares entry-condition lookups by entry statement position type over the IIdDAO contract. The
 * three overloads take a ReviewCyclePositionType DTO, its id, or a collection of ids, and each
 * returns a list.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleEntryCondition;
import at.cdes.api.dto.ReviewCyclePositionType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewCycleEntryConditionDAO extends IIdDAO<ReviewCycleEntryCondition> {
	public List<ReviewCycleEntryCondition> getByEntryStatementPositionType(ReviewCyclePositionType entryStatementPositionType);
	public List<ReviewCycleEntryCondition> getByEntryStatementPositionType(Long entryStatementPositionTypeId);
	public List<ReviewCycleEntryCondition> getByEntryStatementPositionTypes(Collection<Long> entryStatementPositionTypeIds);
}

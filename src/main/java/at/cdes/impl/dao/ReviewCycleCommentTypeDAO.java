/*
 * Comment types need only the plain id-based operations that IIdDAO supplies.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleCommentType;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ReviewCycleCommentTypeDAO extends IIdDAO<ReviewCycleCommentType> {
}

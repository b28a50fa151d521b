/*
 * Adds no members to GenReviewTaskPositionMapDAO and exposes the inherited operations under this
 * type.
 */
package at.cdes.impl.dao;

public interface ReviewTaskPositionMapDAO extends GenReviewTaskPositionMapDAO {

}

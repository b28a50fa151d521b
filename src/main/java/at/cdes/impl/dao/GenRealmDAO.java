/*
 * Declares finders for Realm rows on top of IIdDAO's id-based operations, by
 * ReviewCyclePositionType and by Project, each given as the DTO, as its Long id or as a collection
 * of ids for one batch query.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Project;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCyclePositionType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenRealmDAO extends IIdDAO<Realm> {
    List<Realm> getByReviewCyclePositionType(ReviewCyclePositionType                ReviewCyclePositionType);
    List<Realm> getByReviewCyclePositionType(Long                        ReviewCyclePositionTypeId);
    List<Realm> getByReviewCyclePositionTypes(Collection<Long>            ReviewCyclePositionTypeIds);
    List<Realm> getByProject(Project                Project);
    List<Realm> getByProject(Long                        ProjectId);
    List<Realm> getByProjects(Collection<Long>            ProjectIds);
}
// @formatter:on

/*
 * Looks up ReviewCycleNodePosition records by node instance, project participation or realm, each
 * given as an object, a Long id or a collection of ids. The interface also declares bulk deletes
 * by participation id and by realm id. Those deletes accept only the Long id and have no object or
 * collection overload.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodePosition;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleNodePositionDAO extends IIdDAO<ReviewCycleNodePosition> {
    List<ReviewCycleNodePosition> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance);
    List<ReviewCycleNodePosition> getByReviewCycleNodeInstance(Long reviewCycleNodeInstanceId);
    List<ReviewCycleNodePosition> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceIds);
    /**
     * The participation and realm lookups pair with the id-only deletes declared below. A caller
     * can list the positions that refer to a participation or realm before removing them.
     */
    List<ReviewCycleNodePosition> getByProjectParticipation(ProjectParticipation projectParticipation);
    List<ReviewCycleNodePosition> getByProjectParticipation(Long projectParticipationId);
    List<ReviewCycleNodePosition> getByProjectParticipations(Collection<Long> projectParticipationIds);
    List<ReviewCycleNodePosition> getByRealm(Realm realm);
    List<ReviewCycleNodePosition> getByRealm(Long realmId);
    List<ReviewCycleNodePosition> getByRealms(Collection<Long> realmIds);
    /**
     * Deletes the records referring to the given project participation.
     *
     * @param projectParticipationId The project participation id
     */
    void deleteByParticipation(Long projectParticipationId);
    /**
     * Deletes the records referring to the given realm.
     *
     * @param realmId The realm id
     */
    void deleteByRealm(Long realmId);
}

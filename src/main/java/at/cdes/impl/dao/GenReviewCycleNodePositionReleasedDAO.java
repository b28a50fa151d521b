/*
 * Looks up ReviewCycleNodePositionReleased records by released node instance, project
 * participation or realm, each as an object, a Long id or a collection of ids. Unlike
 * GenReviewCycleNodePositionDAO, this interface declares no delete methods of its own.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleNodePositionReleasedDAO extends IIdDAO<ReviewCycleNodePositionReleased> {
    /**
     * The object form takes ReviewCycleNodeInstanceReleased even though its parameter is named
     * reviewCycleNodeInstance. The ids passed to the Long forms are therefore ids of released node
     * instances.
     */
    List<ReviewCycleNodePositionReleased> getByReviewCycleNodeInstance(ReviewCycleNodeInstanceReleased reviewCycleNodeInstance);
    List<ReviewCycleNodePositionReleased> getByReviewCycleNodeInstance(Long reviewCycleNodeInstanceId);
    List<ReviewCycleNodePositionReleased> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceIds);
    List<ReviewCycleNodePositionReleased> getByProjectParticipation(ProjectParticipation projectParticipation);
    List<ReviewCycleNodePositionReleased> getByProjectParticipation(Long projectParticipationId);
    List<ReviewCycleNodePositionReleased> getByProjectParticipations(Collection<Long> projectParticipationIds);
    List<ReviewCycleNodePositionReleased> getByRealm(Realm realm);
    List<ReviewCycleNodePositionReleased> getByRealm(Long realmId);
    List<ReviewCycleNodePositionReleased> getByRealms(Collection<Long> realmIds);
}

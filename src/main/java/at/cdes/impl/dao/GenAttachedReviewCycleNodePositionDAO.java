/*
 * Finds attached review cycle node positions through four references: review cycle node instance,
 * project participation, realm and document version. Every reference comes in three overloads: the
 * entity, its single id, and a collection of ids. Callers that hold only ids therefore need not
 * load entities first. There are no deletes beyond what IIdDAO declares.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycleNodeInstance;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenAttachedReviewCycleNodePositionDAO extends IIdDAO<AttachedReviewCycleNodePosition> {

    List<AttachedReviewCycleNodePosition> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance);

    List<AttachedReviewCycleNodePosition> getByReviewCycleNodeInstance(Long reviewCycleNodeInstanceId);

    List<AttachedReviewCycleNodePosition> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceIds);

    List<AttachedReviewCycleNodePosition> getByProjectParticipation(ProjectParticipation projectParticipation);

    List<AttachedReviewCycleNodePosition> getByProjectParticipation(Long projectParticipationId);

    List<AttachedReviewCycleNodePosition> getByProjectParticipations(Collection<Long> projectParticipationIds);

    List<AttachedReviewCycleNodePosition> getByRealm(Realm realm);

    List<AttachedReviewCycleNodePosition> getByRealm(Long realmId);

    List<AttachedReviewCycleNodePosition> getByRealms(Collection<Long> realmIds);

    List<AttachedReviewCycleNodePosition> getByDocumentVersion(DocumentVersion documentVersion);

    List<AttachedReviewCycleNodePosition> getByDocumentVersion(Long documentVersionId);

    /**
     * The collection form loads positions for several versions in one call.
     */
    List<AttachedReviewCycleNodePosition> getByDocumentVersions(Collection<Long> documentVersionIds);

}

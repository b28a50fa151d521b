/*
 * Looks up ReviewCycleInstanceReleased records by six references: review cycle, live
 * ReviewCycleInstance, sub-project, digest calculator, ObjectListRelease and label. As with the
 * other lookup interfaces here, each reference can be given as an object, a Long id or a
 * collection of ids, and the result is a list.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.SubProject;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleInstanceReleasedDAO extends IIdDAO<ReviewCycleInstanceReleased> {
    List<ReviewCycleInstanceReleased> getByReviewCycle(ReviewCycle reviewCycle);
    List<ReviewCycleInstanceReleased> getByReviewCycle(Long reviewCycleId);
    List<ReviewCycleInstanceReleased> getByReviewCycles(Collection<Long> reviewCycleIds);
    /**
     * These lookups link released records back to the live ReviewCycleInstance type. The id of an
     * instance found through GenReviewCycleInstanceDAO can be passed here to reach the released
     * records that refer to it.
     */
    List<ReviewCycleInstanceReleased> getByReviewCycleInstance(ReviewCycleInstance instance);
    List<ReviewCycleInstanceReleased> getByReviewCycleInstance(Long instanceId);
    List<ReviewCycleInstanceReleased> getByReviewCycleInstances(Collection<Long> instanceIds);
    List<ReviewCycleInstanceReleased> getBySubProject(SubProject subProject);
    List<ReviewCycleInstanceReleased> getBySubProject(Long subProjectId);
    List<ReviewCycleInstanceReleased> getBySubProjects(Collection<Long> subProjectIds);
    List<ReviewCycleInstanceReleased> getByDigestCalculator(DigestCalculator digestCalculator);
    List<ReviewCycleInstanceReleased> getByDigestCalculator(Long digestCalculatorId);
    List<ReviewCycleInstanceReleased> getByDigestCalculators(Collection<Long> digestCalculatorIds);
    /**
     * The object-list form takes an ObjectListRelease rather than a live object list, although its
     * parameter is named just objectList.
     */
    List<ReviewCycleInstanceReleased> getByObjectList(ObjectListRelease objectList);
    List<ReviewCycleInstanceReleased> getByObjectList(Long objectListId);
    List<ReviewCycleInstanceReleased> getByObjectLists(Collection<Long> objectListIds);
    List<ReviewCycleInstanceReleased> getByLabel(Label label);
    List<ReviewCycleInstanceReleased> getByLabel(Long labelId);
    List<ReviewCycleInstanceReleased> getByLabels(Collection<Long> labelIds);
}

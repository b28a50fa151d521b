/*
 * Looks up ReviewCycleInstance records by the review cycle, sub-project or label they point to.
 * Each reference has an object form, a Long-id form and a batch form over a collection of ids, and
 * each returns a list.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Label;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.SubProject;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleInstanceDAO extends IIdDAO<ReviewCycleInstance> {
    List<ReviewCycleInstance> getByReviewCycle(ReviewCycle reviewCycle);
    List<ReviewCycleInstance> getByReviewCycle(Long reviewCycleId);
    /**
     * The plural forms let a caller gather instances for many parents in one call instead of
     * looping over the single-id form.
     */
    List<ReviewCycleInstance> getByReviewCycles(Collection<Long> reviewCycleIds);
    List<ReviewCycleInstance> getBySubProject(SubProject subProject);
    List<ReviewCycleInstance> getBySubProject(Long subProjectId);
    List<ReviewCycleInstance> getBySubProjects(Collection<Long> subProjectIds);
    List<ReviewCycleInstance> getByLabel(Label label);
    List<ReviewCycleInstance> getByLabel(Long labelId);
    List<ReviewCycleInstance> getByLabels(Collection<Long> labelIds);
}

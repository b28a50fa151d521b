/*
 * Declares finders for Label rows keyed on an Organisation and on a ReviewCycle, each offered as
 * an entity, a single id or an id collection and returning a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Label;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.ReviewCycle;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenLabelDAO extends IIdDAO<Label> {

    List<Label> getByOrganisation(Organisation organisation);

    List<Label> getByOrganisation(Long organisationId);

    List<Label> getByOrganisations(Collection<Long> organisationIds);

    List<Label> getByReviewCycle(ReviewCycle reviewCycle);

    List<Label> getByReviewCycle(Long reviewCycleId);

    List<Label> getByReviewCycles(Collection<Long> reviewCycleIds);

}

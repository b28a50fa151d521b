/*
 * Declares finders for PlottOrderTemplate rows in addition to IIdDAO's id-based operations, with
 * one group of three per reference: billing OrderAddress, plotter, Project and ReviewCycle. Each
 * group takes a DTO, a Long id or a collection of ids for a batch lookup, and returns a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycle;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenPlottOrderTemplateDAO extends IIdDAO<PlottOrderTemplate> {
    List<PlottOrderTemplate> getByBillingAddress(OrderAddress                BillingAddress);
    List<PlottOrderTemplate> getByBillingAddress(Long                        BillingAddressId);
    List<PlottOrderTemplate> getByBillingAddresss(Collection<Long>            BillingAddressIds);
    /**
     * A template's plotter is a ProjectParticipation, unlike the Organisation taken by the plotter
     * finder in GenPlottOrderDAO.
     */
    List<PlottOrderTemplate> getByPlotter(ProjectParticipation                Plotter);
    List<PlottOrderTemplate> getByPlotter(Long                        PlotterId);
    List<PlottOrderTemplate> getByPlotters(Collection<Long>            PlotterIds);
    List<PlottOrderTemplate> getByProject(Project                Project);
    List<PlottOrderTemplate> getByProject(Long                        ProjectId);
    List<PlottOrderTemplate> getByProjects(Collection<Long>            ProjectIds);
    List<PlottOrderTemplate> getByReviewCycle(ReviewCycle                ReviewCycle);
    List<PlottOrderTemplate> getByReviewCycle(Long                        ReviewCycleId);
    List<PlottOrderTemplate> getByReviewCycles(Collection<Long>            ReviewCycleIds);
}
// @formatter:on

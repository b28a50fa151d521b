/*
 * Declares the query contract for PlottOrder rows beyond the id-based operations of IIdDAO. An
 * order refers to four OrderStep roles (request, acceptance, completed and charged step), a
 * billing OrderAddress, a plotting Organisation, a Project and a PlottOrderTemplate. Each
 * reference has a lookup by DTO, by Long id and by a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.Project;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenPlottOrderDAO extends IIdDAO<PlottOrder> {
    /**
     * Request, Acceptance, Completed and ChargedStep all take OrderStep, so an OrderStep handed to
     * the wrong one of these finders still compiles; the finder has to be picked by the role
     * wanted.
     */
    List<PlottOrder> getByRequest(OrderStep                Request);
    List<PlottOrder> getByRequest(Long                        RequestId);
    List<PlottOrder> getByRequests(Collection<Long>            RequestIds);
    List<PlottOrder> getByAcceptance(OrderStep                Acceptance);
    List<PlottOrder> getByAcceptance(Long                        AcceptanceId);
    List<PlottOrder> getByAcceptances(Collection<Long>            AcceptanceIds);
    List<PlottOrder> getByBillingAddress(OrderAddress                BillingAddress);
    List<PlottOrder> getByBillingAddress(Long                        BillingAddressId);
    List<PlottOrder> getByBillingAddresss(Collection<Long>            BillingAddressIds);
    /**
     * Here the plotter is typed Organisation, whereas GenPlottOrderTemplateDAO types its plotter
     * as ProjectParticipation, so the Long ids of the two plotter finders are ids of different
     * types.
     */
    List<PlottOrder> getByPlotter(Organisation                Plotter);
    List<PlottOrder> getByPlotter(Long                        PlotterId);
    List<PlottOrder> getByPlotters(Collection<Long>            PlotterIds);
    List<PlottOrder> getByProject(Project                Project);
    List<PlottOrder> getByProject(Long                        ProjectId);
    List<PlottOrder> getByProjects(Collection<Long>            ProjectIds);
    List<PlottOrder> getByCompleted(OrderStep                Completed);
    List<PlottOrder> getByCompleted(Long                        CompletedId);
    List<PlottOrder> getByCompleteds(Collection<Long>            CompletedIds);
    List<PlottOrder> getByChargedStep(OrderStep                ChargedStep);
    List<PlottOrder> getByChargedStep(Long                        ChargedStepId);
    List<PlottOrder> getByChargedSteps(Collection<Long>            ChargedStepIds);
    List<PlottOrder> getByTemplate(PlottOrderTemplate                Template);
    List<PlottOrder> getByTemplate(Long                        TemplateId);
    List<PlottOrder> getByTemplates(Collection<Long>            TemplateIds);
}
// @formatter:on

/*
 * Extends GenPlottOrderDAO with queries that return join DTOs (PlotOrderJoin, PlotOrderEditJoin,
 * PlotOrderDeleteJoin, PlotOrderZipExportJoin, PlotTaskJoin) and filtered PlottOrder lists. Every
 * method returns a List, so even a query for one plotOrderId yields a list that the caller must
 * unwrap.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlotOrderSearchModel;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.joinDto.PlotOrderDeleteJoin;
import at.cdes.api.joinDto.PlotOrderEditJoin;
import at.cdes.api.joinDto.PlotOrderJoin;
import at.cdes.api.joinDto.PlotOrderZipExportJoin;
import at.cdes.api.joinDto.PlotTaskJoin;

import java.util.Collection;
import java.util.List;

public interface PlottOrderDAO
        extends GenPlottOrderDAO {

    public List<PlotOrderJoin> getPlotOrderJoin(List<Long> plotOrderIds);
    /**
     * Overloads the id-list form with a PlotOrderSearchModel; both return the same PlotOrderJoin
     * type, so callers can share the result handling.
     */
    public List<PlotOrderJoin> getPlotOrderJoin(PlotOrderSearchModel searchModel);
    public List<PlotOrderEditJoin> getPlotOrderEditJoin(Long plotOrderId);
    public List<PlotOrderDeleteJoin> getPlotOrderDeleteJoin(Long plotOrderId);
    public List<PlotOrderDeleteJoin> getPlotOrderDeleteJoinByProjectOfSubProject(Long subProjectId);
    public List<PlotOrderZipExportJoin> getPlotOrderZipExportJoin(Long plotOrderId);
    public List<PlottOrder> getUnfinishedByTemplate(Long plottOrderTemplateId);
    public List<PlottOrder> getUnfinishedByProjectAndPersons(Long projectId, Collection<Long> personIds);
    public List<PlotTaskJoin> getPlotTaskJoinsByOrderIdWithoutTask(Long plotOrderId);
    /**
     * The action filter is a plain String, so a misspelled value is not caught at compile time.
     */
    public List<PlotTaskJoin> getPlotTaskJoins(Long plotOrderId, String action);
}

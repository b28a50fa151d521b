/*
 * Extends GenPlottOrderTemplateDAO with template searches driven by a
 * PlotOrderTemplateSearchModel, a join lookup for one template and person, two yes/no checks by
 * object or sub-project, and a filtered PlottOrderTemplate list per project.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.joinDto.PlotOrderTemplateJoin;
import at.cdes.api.joinDto.PlotOrderTemplatePageJoin;
import at.cdes.api.plot.compositeDto.PlotOrderTemplateSearchModel;

import java.util.List;

public interface PlottOrderTemplateDAO
        extends GenPlottOrderTemplateDAO {

    List<PlotOrderTemplatePageJoin> getPlotOrderTemplatePageJoins(PlotOrderTemplateSearchModel searchModel);
    List<PlotOrderTemplateJoin> getPlotOrderTemplateJoins(PlotOrderTemplateSearchModel searchModel);
    PlotOrderTemplateJoin getSignPlotOrdersJoin(Long plotOrderTemplateId, Long personId);
    boolean isDirectPlotPossibleByObject(Long objectId);
    boolean isDirectPlotPossibleBySubProject(Long subProjectId);
    /**
     * The all parameter is a boxed Boolean, so callers can pass null as well as true or false.
     */
    List<PlottOrderTemplate> getActiveTemplatesByProject(Long projectId, Boolean all, List<Long> templateIds);

}

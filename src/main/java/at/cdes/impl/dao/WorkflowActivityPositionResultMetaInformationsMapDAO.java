/*
 * Declares the lookups for rows that link a workflow activity position result to a meta
 * information, on top of the id-based access inherited from IIdDAO. Both sides can be queried by
 * entity, by a single id or by a collection of ids. Link rows can also be deleted in bulk from
 * either side, by result id or by meta information id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.MetaInformation;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowActivityPositionResultMetaInformationsMap;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface WorkflowActivityPositionResultMetaInformationsMapDAO extends IIdDAO<WorkflowActivityPositionResultMetaInformationsMap> {

    List<WorkflowActivityPositionResultMetaInformationsMap> getByResult(WorkflowActivityPositionResult workflowActivityPositionResult);

    List<WorkflowActivityPositionResultMetaInformationsMap> getByResult(Long workflowActivityPositionResultId);

    List<WorkflowActivityPositionResultMetaInformationsMap> getByResults(Collection<Long> workflowActivityPositionResultIds);


    List<WorkflowActivityPositionResultMetaInformationsMap> getByMetaInformation(MetaInformation metaInformation);

    List<WorkflowActivityPositionResultMetaInformationsMap> getByMetaInformation(Long metaInformationId);

    List<WorkflowActivityPositionResultMetaInformationsMap> getByMetaInformations(Collection<Long> metaInformationIds);

    void deleteByResult(Long workflowActivityPositionResultId);


    void deleteByMetaInformation(Long metaInformationId);


}

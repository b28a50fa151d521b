/*
 * Manages WorkflowNodePositionMetaInformationMap rows, which link a WorkflowNodePosition to a
 * MetaInformation. It finds them from either side in object, id and id-collection forms, and
 * deletes them by either side's id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.MetaInformation;
import at.cdes.api.dto.WorkflowNodePosition;
import at.cdes.api.dto.WorkflowNodePositionMetaInformationMap;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenWorkflowNodePositionMetaInformationMapDAO extends IIdDAO<WorkflowNodePositionMetaInformationMap> {
	public java.util.List<WorkflowNodePositionMetaInformationMap> getByWorkflowNodePosition(WorkflowNodePosition workflowNodePosition);
	public java.util.List<WorkflowNodePositionMetaInformationMap> getByWorkflowNodePosition(final Long workflowNodePositionId);
	public java.util.List<WorkflowNodePositionMetaInformationMap> getByWorkflowNodePositions(final java.util.Collection<Long> workflowNodePositionIds);
	
	public java.util.List<WorkflowNodePositionMetaInformationMap> getByMetaInformation(MetaInformation metaInformation);
	public java.util.List<WorkflowNodePositionMetaInformationMap> getByMetaInformation(final Long metaInformationId);
	public java.util.List<WorkflowNodePositionMetaInformationMap> getByMetaInformations(final java.util.Collection<Long> metaInformationIds);
	/**
	 * The deletes take raw Long ids rather than DTOs, and each is keyed by one side of the link
	 * only.
	 */
	public void deleteByWorkflowNodePosition(Long workflowNodePositionId);
	public void deleteByMetaInformation(Long metaInformationId);
}

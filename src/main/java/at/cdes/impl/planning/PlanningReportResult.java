/*
 * Bundles a scratch file with two id lists, one of planning notifications and one of workflow
 * entities, so they can be returned as one value. All fields stay null until set. The setters keep
 * the given lists by reference, so later changes to those lists show through the getters.
 */
package at.cdes.impl.planning;

import java.util.List;

import org.clazzes.util.sched.cache.ScratchFile;

public class PlanningReportResult {
	
	private ScratchFile scratchFile;
	private List<Long> planningNotificationIds;
	private List<Long> workflowEntityIds;
	
	public ScratchFile getScratchFile() {
		return scratchFile;
	}
	
	public void setScratchFile(ScratchFile scratchFile) {
		this.scratchFile = scratchFile;
	}
	
	public List<Long> getPlanningNotificationIds() {
		return planningNotificationIds;
	}
	
	public void setPlanningNotificationIds(List<Long> planningNotificationIds) {
		this.planningNotificationIds = planningNotificationIds;
	}
	
	public List<Long> getWorkflowEntityIds() {
		return workflowEntityIds;
	}
	
	public void setWorkflowEntityIds(List<Long> workflowEntityIds) {
		this.workflowEntityIds = workflowEntityIds;
	}
	
}

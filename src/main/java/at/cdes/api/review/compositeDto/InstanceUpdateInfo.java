/*
 * Carries the pieces of an update to a review cycle instance through getters: the instance, its
 * cell and node instances, notification infos, plot listener update infos and selected node
 * positions.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import java.util.List;

public class InstanceUpdateInfo {

	private List<ReviewCycleCellInstance> cellInstances;
	private ReviewCycleInstance instance;
	private List<ReviewCycleNodeInstance> nodeInstances;
	/**
	 * Each NotificationInfo names a node instance, a node listener and a set of participation ids.
	 */
	private List<NotificationInfo> notificationInfos;
	private List<PlotListenerUpdateInfo> plotListenerUpdateInfos;
	/**
	 * Each entry names a node instance, a participation and a realm by id.
	 */
	private List<NodePositionUpdateInfo> selectedNodePositionInfos;

	public List<ReviewCycleCellInstance> getCellInstances() { return cellInstances; }
	public ReviewCycleInstance getInstance() { return instance; }
	public List<ReviewCycleNodeInstance> getNodeInstances() { return nodeInstances; }
	public List<NotificationInfo> getNotificationInfos() { return notificationInfos; }
	public List<PlotListenerUpdateInfo> getPlotListenerUpdateInfos() { return plotListenerUpdateInfos; }
	public List<NodePositionUpdateInfo> getSelectedNodePositionInfos() { return selectedNodePositionInfos; }
}

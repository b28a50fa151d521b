/*
 * Holds four int counts of planning notification tasks that can only be set, never read back,
 * within this class; each one reads as zero until it is set.
 */
package at.cdes.api.planning.compositeDto;

public class PlanningNotificationTaskCounts {

	private int numberOfBatchTasks;
	private int numberOfLateTasks;
	private int numberOfOpenTasks;
	private int numberOfOwnTasks;

	public void setNumberOfBatchTasks(int numberOfBatchTasks) { this.numberOfBatchTasks = numberOfBatchTasks; }
	public void setNumberOfLateTasks(int numberOfLateTasks) { this.numberOfLateTasks = numberOfLateTasks; }
	public void setNumberOfOpenTasks(int numberOfOpenTasks) { this.numberOfOpenTasks = numberOfOpenTasks; }
	public void setNumberOfOwnTasks(int numberOfOwnTasks) { this.numberOfOwnTasks = numberOfOwnTasks; }
}

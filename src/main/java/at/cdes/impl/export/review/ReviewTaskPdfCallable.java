/*
 * Runs a review-task PDF export as a callable that yields a ScratchFile. The constructor stores
 * the login organisation person, search model, column widths, sort specs, logo flag and
 * quick-filter data. call() then loads the review tasks from TaskService with the same person and
 * search model, and hands the tasks and every stored setting to ReviewTaskPdfExporter.export.
 */
package at.cdes.impl.export.review;

import at.cdes.api.guiService.TaskService;
import at.cdes.api.task.dto.Task;
import at.cdes.api.task.searchModel.TaskSearchModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class ReviewTaskPdfCallable extends HasLoggingCallable<ScratchFile> {
	private ReviewTaskPdfExporter reviewTaskPdfExporter;
	private TaskService taskService;

	private Long loginOrganisationPersonId;
	private TaskSearchModel taskSearchModel;
	private Map<String, Double> columnToWidth;
	private List<ColumnSortSpec> columnSortSpecs;
	private boolean enableCustomerLogo;
	/**
	 * Task ids left after the quick filter: the exporter keeps only tasks whose id is in this set,
	 * or every task when the set is null.
	 */
	private Set<Long> taskIdsAfterQuickFilter;
	/**
	 * Quick-filter text; the exporter prints it in the filter summary only when it is not blank.
	 */
	private String quickFilter;

	public ReviewTaskPdfCallable(ReviewTaskPdfExporter reviewTaskPdfExporter,
								 TaskService taskService,
								 Long loginOrganisationPersonId, TaskSearchModel taskSearchModel,
								 Map<String, Double> columnToWidth, List<ColumnSortSpec> columnSortSpecs, Boolean enableCustomerLogo, Set<Long> taskIdsAfterQuickFilter, String quickFilter) {
		this.reviewTaskPdfExporter = reviewTaskPdfExporter;

		this.taskService = taskService;

		this.loginOrganisationPersonId = loginOrganisationPersonId;
		this.taskSearchModel = taskSearchModel;
		this.columnToWidth = columnToWidth;
		this.columnSortSpecs = columnSortSpecs;
		// The Boolean is unboxed into the primitive field, so a null enableCustomerLogo throws
		// NullPointerException here at construction.
		this.enableCustomerLogo = enableCustomerLogo;
		this.taskIdsAfterQuickFilter = taskIdsAfterQuickFilter;
		this.quickFilter = quickFilter;
	}

	@Override
	public ScratchFile call() throws Exception {
		// Tasks are fetched when call() runs rather than at construction, so the export reflects
		// the task list at execution time.
		final List<Task> tasks = taskService.getReviewTasks(loginOrganisationPersonId,
				taskSearchModel);
		final ScratchFile scratchFile = reviewTaskPdfExporter.export(loginOrganisationPersonId,
				taskSearchModel, tasks, columnToWidth, columnSortSpecs, enableCustomerLogo, taskIdsAfterQuickFilter, quickFilter);

		return scratchFile;
	}
}

/*
 * Runs a review-task spreadsheet export as a callable that yields a ScratchFile. It stores the
 * caller's organisation person, search model, column widths, sort specs and logo flag. call()
 * loads the review tasks through TaskService and passes them, with those settings, to
 * ReviewTaskXlsExporter.export. Unlike the PDF callable, it carries no quick-filter id set or
 * text.
 */
package at.cdes.impl.export.review;

import at.cdes.api.guiService.TaskService;
import at.cdes.api.task.dto.Task;
import at.cdes.api.task.searchModel.TaskSearchModel;

import java.util.List;
import java.util.Map;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class ReviewTaskXlsCallable extends HasLoggingCallable<ScratchFile> {
	private ReviewTaskXlsExporter reviewTaskXlsExporter;
	private TaskService taskService;

	private Long loginOrganisationPersonId;
	private TaskSearchModel taskSearchModel;
	private Map<String, Double> columnToWidth;
	private List<ColumnSortSpec> columnSortSpecs;
	private boolean enableCustomerLogo;

	public ReviewTaskXlsCallable(ReviewTaskXlsExporter reviewTaskXlsExporter,
								 TaskService taskService,
								 Long loginOrganisationPersonId, TaskSearchModel taskSearchModel,
								 Map<String, Double> columnToWidth, List<ColumnSortSpec> columnSortSpecs, Boolean enableCustomerLogo) {
		this.reviewTaskXlsExporter = reviewTaskXlsExporter;

		this.taskService = taskService;

		this.loginOrganisationPersonId = loginOrganisationPersonId;
		this.taskSearchModel = taskSearchModel;
		this.columnToWidth = columnToWidth;
		this.columnSortSpecs = columnSortSpecs;
		// Unboxing the Boolean into the primitive field means a null enableCustomerLogo throws
		// NullPointerException at construction.
		this.enableCustomerLogo = enableCustomerLogo;
	}

	@Override
	public ScratchFile call() throws Exception {
		// Tasks are loaded only when call() runs, using the same person and search model that are
		// later passed to the exporter.
		final List<Task> tasks = taskService.getReviewTasks(loginOrganisationPersonId,
				taskSearchModel);
		final ScratchFile scratchFile = reviewTaskXlsExporter.export(loginOrganisationPersonId,
				taskSearchModel, tasks, columnToWidth, columnSortSpecs, enableCustomerLogo);

		return scratchFile;
	}
}

/*
 * Wraps one archive export as a task that returns a File. The constructor captures the exporter
 * and all export parameters, and call passes them unchanged to exporter.export.
 */
package at.cdes.impl.export.archive;

import at.cdes.api.document.searchModel.DocumentSearchModel;
import at.cdes.api.voc.ArchiveFileFormat;
import at.cdes.api.voc.ArchiveScope;

import java.io.File;

import org.clazzes.util.sched.impl.HasLoggingCallable;

public class DocumentArchiveExportCallable extends HasLoggingCallable<File>{
	private DocumentSearchModel searchModel;
	private ArchiveFileFormat archiveFileFormat;
	private ArchiveScope archiveScope;
	private boolean doIncludeReviewHistory;
	
	private DocumentArchiveExporter exporter;
	private Long jobId;

	public DocumentArchiveExportCallable(DocumentArchiveExporter exporter, DocumentSearchModel searchModel, ArchiveFileFormat archiveFileFormat, ArchiveScope archiveScope, boolean doIncludeReviewHistory, Long jobId) {
		this.exporter = exporter;
		this.searchModel = searchModel;
		this.archiveFileFormat = archiveFileFormat;
		this.archiveScope = archiveScope;
		this.doIncludeReviewHistory = doIncludeReviewHistory;
		this.jobId = jobId;
	}
	
	@Override
	public File call() throws Exception {
		// Returns whatever File the exporter produces. Any exception from export passes out of
		// call unchanged.
		File scratchFile = exporter.export(searchModel, archiveFileFormat, archiveScope, doIncludeReviewHistory, jobId);

		return scratchFile;
	}
}

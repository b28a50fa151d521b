/*
 * Packages one spreadsheet export of the documents selected by a search model as a task that
 * yields a ScratchFile. The constructor captures the exporter, search model, column widths, sort
 * specs and logo flag. call() passes the last four straight to DocumentPageXlsExporter.export, so
 * no export work happens until the task runs.
 */
package at.cdes.impl.export.document;

import at.cdes.api.document.searchModel.DocumentSearchModel;
import at.cdes.api.guiService.DocumentService;

import java.util.List;
import java.util.Map;

import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class DocumentPageXlsCallable extends HasLoggingCallable<ScratchFile>{
    private DocumentPageXlsExporter documentPageXlsExporter;
    private DocumentService documentService;
    private DocumentSearchModel searchModel;
    private Map<String, Double> columnToWidth;
    private List<ColumnSortSpec> columnSortSpecs;
    private boolean enableCustomerLogo;

    public DocumentPageXlsCallable(DocumentPageXlsExporter documentPageXlsExporter,
                                   DocumentService documentService, DocumentSearchModel searchModel, Map<String, Double> columnToWidth,
                                   List<ColumnSortSpec> columnSortSpecs, Boolean enableCustomerLogo) {
        this.documentPageXlsExporter = documentPageXlsExporter;
        this.documentService = documentService;
        this.searchModel = searchModel;
        this.columnToWidth = columnToWidth;
        this.columnSortSpecs = columnSortSpecs;
        // Unboxing the Boolean argument into the primitive field means a null flag throws
        // NullPointerException while the task is being built, not later when it runs.
        this.enableCustomerLogo = enableCustomerLogo;
    }

    /**
     * Returns exactly what the exporter returns, and any exception thrown by export propagates
     * unchanged out of call().
     */
    @Override
    public ScratchFile call() throws Exception {
        ScratchFile scratchFile = documentPageXlsExporter.export(
                searchModel, columnToWidth, columnSortSpecs, enableCustomerLogo);
        return scratchFile;
    }
}

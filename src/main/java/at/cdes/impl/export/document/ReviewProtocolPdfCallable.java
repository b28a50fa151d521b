/*
 * Packages one review-protocol PDF export as a task. The constructor captures the exporter,
 * organisation person id, document version id and logo flag, and call() passes them to
 * ReviewProtocolPdfExporter.export and returns its ScratchFile.
 */
package at.cdes.impl.export.document;

import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class ReviewProtocolPdfCallable extends HasLoggingCallable<ScratchFile>{
    private ReviewProtocolPdfExporter reviewProtocolPdfExporter;
    private Long organisationPersonId;
    private Long documentVersionId;
    private boolean enableCustomerLogo;

    public ReviewProtocolPdfCallable(ReviewProtocolPdfExporter reviewProtocolPdfExporter,
                                   Long organisationPersonId, Long documentVersionId, Boolean enableCustomerLogo) {
        this.reviewProtocolPdfExporter = reviewProtocolPdfExporter;
        this.organisationPersonId = organisationPersonId;
        this.documentVersionId = documentVersionId;
        // A null flag throws NullPointerException on unboxing while the task is being built.
        this.enableCustomerLogo = enableCustomerLogo;
    }

    @Override
    public ScratchFile call() throws Exception {
        // This task always passes null as the third and fourth export arguments.
        ScratchFile scratchFile = reviewProtocolPdfExporter.export(
                organisationPersonId, documentVersionId, null, null, enableCustomerLogo);
        return scratchFile;
    }
}

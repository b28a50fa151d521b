/*
 * Wires up the daily export job. Setters supply the service, the scheduler and the start second;
 * initialize() then builds one daily NightlyDocumentCallable and hands it to the one-time
 * scheduler, so every setter must run before initialize().
 */
package at.cdes.impl.export.document;

import at.cdes.api.guiService.DocumentService;

import org.clazzes.util.sched.IOneTimeScheduler;

public class NightlyDocumentScheduler {


    private DocumentService documentService;
    private IOneTimeScheduler oneTimeScheduler;

    private Long startSeconds;


    public void setDocumentService(DocumentService documentService) {
        this.documentService = documentService;
    }

    public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
        this.oneTimeScheduler = oneTimeScheduler;
    }

    public void setStartSeconds(Long startSeconds) {
        this.startSeconds = startSeconds;
    }

    public void initialize() {
        // A null startSeconds is accepted here and only fails later, when the job computes its
        // first delay.
        NightlyDocumentCallable callable = new NightlyDocumentCallable(documentService, startSeconds);
        oneTimeScheduler.scheduleJob(callable);
    }

    public void destroy() {

    }
}

/*
 * Runs DocumentService.performDocumentExportToMsp as an ITimedJob, with getNextExecutionDelay
 * giving the delay before a run and call() doing the run. In one-shot mode the delay is 1, and
 * once call() has marked the job finished the method returns null, which ends scheduling. In daily
 * mode it computes the milliseconds until startSeconds past midnight in Europe/Vienna, today or
 * else tomorrow, and never finishes. call() keeps a running flag under the object lock to reject
 * overlapping runs.
 */
package at.cdes.impl.export.document;

import at.cdes.api.guiService.DocumentService;

import java.util.Calendar;
import java.util.TimeZone;

import org.clazzes.util.datetime.UtcTimestamp;
import org.clazzes.util.sched.ITimedJob;
import org.clazzes.util.sched.impl.HasLoggingCallable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NightlyDocumentCallable extends HasLoggingCallable<Void> implements ITimedJob {

    private DocumentService documentService;

    /**
     * triggerNow selects one-shot mode and finished ends it. finished is set only by call() in
     * that mode, so a daily job never stops on its own.
     */
    private boolean triggerNow;
    private boolean finished;
    private Long startSeconds;

    private boolean running;

    private static final Logger log = LoggerFactory.getLogger(NightlyDocumentCallable.class);


    /**
     * Creates a job that runs once, right away.
     */
    public NightlyDocumentCallable(DocumentService documentService) {
        this.documentService = documentService;
        this.triggerNow = true;
        this.finished = false;
        this.startSeconds = null;
    }

    /**
     * Creates a job that runs daily at the given second of the day.
     */
    public NightlyDocumentCallable(DocumentService documentService, Long startSeconds) {
        this.documentService = documentService;
        this.triggerNow = false;
        this.finished = false;
        this.startSeconds = startSeconds;
    }


    public Long getNextExecutionDelay() {
        // run immediately
        if (triggerNow) {
            return 1L;
        }

        // finished for all -> dont schedule more
        if (finished || startSeconds < 0) {
            return null;
        }

        TimeZone tz = TimeZone.getTimeZone("Europe/Vienna");
        UtcTimestamp utcTimestamp = new UtcTimestamp(tz);
        int year = utcTimestamp.getYear();
        int month = utcTimestamp.getMonth();
        int day = utcTimestamp.getDay();

        UtcTimestamp startThisDay = new UtcTimestamp();
        // Builds today's start from the date plus the milliseconds since midnight: startSeconds
        // 7200 gives 7,200,000 ms, which is 02:00:00 Vienna time.
        startThisDay.setDateTime(year, month, day, (int) (startSeconds * 1000), tz);
        // The job moves to tomorrow when it is already inside the last second before the start, or
        // past the start. For example, with a start at 02:00:00 and the time now 01:59:59.500,
        // only 500 ms remain, which is below the 1000 ms margin.
        if (utcTimestamp.getUtcMillis() < startThisDay.getUtcMillis() - 1000) {
            long retValue = startThisDay.getUtcMillis() - utcTimestamp.getUtcMillis();
            if (log.isDebugEnabled()) {
                log.debug("Scheduling the job to be started today, with utcTimestamp [" + utcTimestamp.getUtcMillis()
                        + "], startThisDay = [" + startThisDay.getUtcMillis() + "], year = [" + year + "], month = ["
                        + month + "], day = [" + day + "], startSeconds = [" + startSeconds + "]; returning ["
                        + retValue + "]");
            }
            return retValue;
        }
        else {
            // start day tomorrow
            final UtcTimestamp startNextDay = startThisDay.cloneAdd(Calendar.DAY_OF_MONTH, 1);
            // Throws instead of returning a negative delay if the next day's start still lies
            // before now.
            if (startNextDay.getUtcMillis() < utcTimestamp.getUtcMillis()) {
                throw new RuntimeException("startNextDay = [" + startNextDay.getUtcMillis()
                        + "] is expected to be after utcTimestamp = [" + utcTimestamp.getUtcMillis()
                        + "], with startSeconds = [" + startSeconds + "], year = [" + year + "], month = [" + month
                        + "], day = [" + day + "] and startThisDay = [" + startThisDay.getUtcMillis() + "]");
            }
            long retValue = startNextDay.getUtcMillis() - utcTimestamp.getUtcMillis();
            if (log.isDebugEnabled()) {
                log.debug("Scheduling the job to be started tomorrow, with utcTimestamp ["
                        + utcTimestamp.getUtcMillis() + "], startThisDay = [" + startThisDay.getUtcMillis()
                        + "], startNextDay = [" + startNextDay.getUtcMillis() + "], year = [" + year + "], month = ["
                        + month + "], day = [" + day + "], startSeconds = [" + startSeconds + "], returning ["
                        + retValue + "]");
            }
            return retValue;
        }

    }

    @Override
    public Void call() throws Exception {
        try {
            // Checking and setting running under the lock makes a second concurrent call() fail at
            // once instead of exporting twice.
            synchronized (this) {
                if (running)
                    throw new RuntimeException("NightlyDocumentCallable may not run twice simultaneously.");
                running = true;
            }
            log.info("NightlyDocumentCallable called.");

            // The flags flip before the export, so even if the export throws, the next delay
            // request sees finished and returns null, and the one-shot job is not retried.
            if (triggerNow) {
                triggerNow = false;
                finished = true;
            }

            documentService.performDocumentExportToMsp();
            return null;
        } finally {
            // Cleared in finally so that a failed export does not block later runs.
            synchronized (this) {
                log.info("NightlyDocumentCallable finishes.");
                running = false;
            }
        }

    }

}

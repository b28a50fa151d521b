/*
 * Builds a freshly started callable Job and files it with its handle in a JobRegistry, and
 * extracts the encoded file name from a content disposition header value.
 */
package at.cdes.impl.job.util;

import at.cdes.api.dto.Job;
import at.cdes.api.job.core.JobHandle;
import at.cdes.api.job.core.JobInfo;
import at.cdes.api.voc.job.JobStartStrategy;
import at.cdes.api.voc.job.JobState;
import at.cdes.api.voc.job.JobType;
import at.cdes.impl.job.core.JobRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobHelper {

    private static final Logger log = LoggerFactory.getLogger(JobHelper.class);

    /**
     * Sets the job to STARTED with the current time as start and no end, size, result or log yet,
     * wraps it with the handle in a JobInfo and registers it under uuid, replacing any job already
     * there; returns the same uuid it was given.
     */
    public static String registerCallableJob( JobRegistry jobRegistry,
                                              JobType     jobType,
                                              Long        organisationPersonId,
                                              Long        networkId,
                                              String      parameters,
                                              String      uuid,
                                              JobHandle jobHandle) {

        Job job = new Job();
        job.setType(jobType.getValue());
        job.setOrganisationPersonId(organisationPersonId);
        job.setNetworkId(networkId);
        job.setParameters(parameters);
        job.setStartStrategy(JobStartStrategy.CALLABLE.getValue());
        job.setState(JobState.STARTED.getValue());
        job.setUuid(uuid);
        job.setStartTimestamp(System.currentTimeMillis());
        job.setEndTimestamp(null);
        job.setSize(null);
        job.setResult(null);
        job.setLog(null);

        JobInfo jobInfo = new JobInfo();
        jobInfo.setJob(job);
        jobInfo.setJobHandle(jobHandle);

        jobRegistry.registerJob(uuid, jobInfo);

        return uuid;

    }


    public static String getFileNameFromDisposition(String disposition){

        final String FILE_NAME_TOKEN = "filename*=UTF-8''";
        int fileNameIndex = disposition.indexOf(FILE_NAME_TOKEN);
        // The match is case-sensitive, so a header without this exact token is rejected.
        if (fileNameIndex == -1){
            throw new IllegalArgumentException("Malformed disposition string: [" + disposition + "]");
        }
        // Returns everything after the token, undecoded: for attachment;
        // filename*=UTF-8''report%20a.pdf the result is report%20a.pdf.
        String suffix = disposition.substring(fileNameIndex + FILE_NAME_TOKEN.length());
        return suffix;
    }

}

/*
 * Keeps two synchronized in-memory maps keyed by a job UUID string, one to a scheduler UUID and
 * one to the JobInfo holding the Job and its handle. getJobs walks the registered jobs and keeps
 * those that pass the search model's person, network and state criteria.
 */
package at.cdes.impl.job.core;

import at.cdes.api.dto.Job;
import at.cdes.api.job.core.JobInfo;
import at.cdes.api.job.core.JobSearchModel;
import at.cdes.api.voc.job.JobState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class JobRegistry {

    /**
     * Separate from uuidToJobInfo, so a UUID can have a scheduler mapping without a registered
     * job.
     */
    private Map<String, UUID> cdesUuidToSchedUtilUuid = Collections.synchronizedMap(new HashMap<>());
    private Map<String, JobInfo> uuidToJobInfo = Collections.synchronizedMap(new HashMap<>());


    public void registerSchedUtilUuid(String cdesUuid, UUID schedUtilUuid){

        cdesUuidToSchedUtilUuid.put(cdesUuid, schedUtilUuid);

    }

    public UUID getSchedUtilUUID(String cdesUuid){
        return cdesUuidToSchedUtilUuid.get(cdesUuid);

    }


    /**
     * Putting under an existing UUID replaces the earlier JobInfo.
     */
    public void registerJob(String uuid, JobInfo jobInfo){ uuidToJobInfo.put(uuid, jobInfo); }

    public void clearJob(String uuid) { uuidToJobInfo.remove(uuid); }

    public JobInfo getJob(String uuid){
        return uuidToJobInfo.get(uuid);
    }

    public List<Job> getJobs(JobSearchModel searchModel) {

        List<Job> jobs = new ArrayList<>();
        Set<String> uuids = uuidToJobInfo.keySet();
        // Iterating a synchronized map's key set must hold the map's lock, or a concurrent
        // register or clear could break the iteration.
        synchronized (uuidToJobInfo) {
            Iterator<String> uuidIterator = uuids.iterator();
            while (uuidIterator.hasNext()) {

                String uuid = uuidIterator.next();
                // A set network only filters jobs that have one: with networkId 5 in the model, a
                // job with network 7 is skipped but one with no network is kept.
                Job job = uuidToJobInfo.get(uuid).getJob();

                // a job is left out if it fails any of the criteria set in the search model
                if (  ((searchModel.getOrganisationPersonId() != null) && (job.getOrganisationPersonId().longValue() != searchModel.getOrganisationPersonId().longValue())) ||
                      ((searchModel.getNetworkId() != null) && (job.getNetworkId() != null) && (job.getNetworkId().longValue() != searchModel.getNetworkId().longValue())) ||
                      !stateMatches(searchModel, job) ){

                    // An unset person or network does not filter; only the states included are
                    // listed, as JobDAO.getBySearchModel lists the stored jobs.
                    continue;

                }

                jobs.add(job);

            }
        }
        return jobs;
    }

    /**
     * Null include flags count as false, so a model with no flag set to true lists no jobs; e.g. a
     * STARTED job passes only when includeStarted is true.
     */
    private static boolean stateMatches(JobSearchModel searchModel, Job job) {
        int state = job.getState().intValue();
        return (Boolean.TRUE.equals(searchModel.getIncludeScheduled()) && state == JobState.SCHEDULED.getValue()) ||
                (Boolean.TRUE.equals(searchModel.getIncludeStarted()) && state == JobState.STARTED.getValue()) ||
                (Boolean.TRUE.equals(searchModel.getIncludeInterrupted()) && state == JobState.INTERRUPTED.getValue()) ||
                (Boolean.TRUE.equals(searchModel.getIncludeFinished()) && state == JobState.FINISHED.getValue()) ||
                (Boolean.TRUE.equals(searchModel.getIncludeFailed()) && state == JobState.FAILED.getValue());
    }

}

/*
 * Extends GenJobDAO with three queries: jobs by type and state, a joined single job by id, and
 * JobJoin rows matching a JobSearchModel.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Job;
import at.cdes.api.job.core.JobSearchModel;
import at.cdes.api.joinDto.JobJoin;
import at.cdes.api.voc.job.JobState;
import at.cdes.api.voc.job.JobType;

import java.util.List;

@SuppressWarnings("unused")
public interface JobDAO extends GenJobDAO {
	
	public List<Job> getByTypeAndState(JobType type, JobState state);
	
	public JobJoin getById(Long id);
	
	public List<JobJoin> getBySearchModel(JobSearchModel search);
}

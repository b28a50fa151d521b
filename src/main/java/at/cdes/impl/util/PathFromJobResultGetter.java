/*
 * Resolves a scheduler job id to the file that the job's result points to. The instance method
 * uses the injected scheduler, so the setter must run first, while the static methods take the
 * scheduler as an argument. getPath returns only the file name, without its directory.
 */
package at.cdes.impl.util;

import at.cdes.impl.planning.PlanningReportResult;

import java.io.File;
import java.util.UUID;

import org.clazzes.util.http.PathGetter;
import org.clazzes.util.sched.IJobStatus;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;

public class PathFromJobResultGetter implements PathGetter {
	
	private IOneTimeScheduler oneTimeScheduler;
	
	public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
		this.oneTimeScheduler = oneTimeScheduler;
	}

	@Override
	public String getPath(String jobId) {
		return getPath(oneTimeScheduler, jobId);
	}
	
	public static String getPath(IOneTimeScheduler oneTimeScheduler, String jobId) {
		File file = getFile(oneTimeScheduler, jobId);
		return (file != null) ? file.getName() : null;
	}
	

	public static File getFile(IOneTimeScheduler oneTimeScheduler, String jobId) {
		// A job id that is not a valid UUID throws IllegalArgumentException here.
		UUID jobIdAsUuid = UUID.fromString(jobId);
		
		IJobStatus jobStatus = oneTimeScheduler.getJobStatus(jobIdAsUuid);
		
		// An unknown job, a missing result or a result of any other type yields null.
		if (jobStatus != null) {
			Object jobResult = jobStatus.getResult();
			
			if (jobResult instanceof ScratchFile) {
				ScratchFile scratchFile = (ScratchFile) jobResult;				
				return scratchFile.getFile();
				
			} else if (jobResult instanceof File) {
				File file = (File) jobResult;
				
				return file;
				
			} else if (jobResult instanceof PlanningReportResult) {
				
				PlanningReportResult result = (PlanningReportResult) jobResult;
				
				return result.getScratchFile().getFile();
			}
		}
		
		return null;
	}
	
}

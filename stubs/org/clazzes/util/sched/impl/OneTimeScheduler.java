// Stand-in for org.clazzes.util.sched (not served by any registry): own code written from its callers.
package org.clazzes.util.sched.impl;

import java.security.Principal;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.aopalliance.intercept.MethodInterceptor;
import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.aop.jdbc.JdbcTransactionInterceptor;
import org.clazzes.util.sched.IJobStatus;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.ITimedJob;
import org.clazzes.util.sched.api.IJobStatusService;
import org.clazzes.util.sched.api.JobStatusDTO;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.ProxyFactory;

/**
 * Runs each job on a pool of poolSize (4) threads. The login principal, locale and time
 * zone of the scheduling thread, and its resources under the carried keys, are bound in the job's
 * thread for every run. An ITimedJob is run
 * after getNextExecutionDelay milliseconds and again after each run until that returns null.
 * Where a job interceptor is set (the start sets the JDBC transaction interceptor), each run goes
 * through it, as the container ran jobs inside a transaction. A job scheduled inside a transaction
 * starts when that commits (and not at all on a rollback). Call shutdown when done. As
 * IJobStatusService it tells the front end a job's status and value.
 */
public class OneTimeScheduler implements IOneTimeScheduler, IJobStatusService {

	private static final Logger log = LoggerFactory.getLogger(OneTimeScheduler.class);

	private int poolSize = 4;
	private MethodInterceptor jobInterceptor;
	private List<String> carriedResourceKeys = new ArrayList<String>();
	private ScheduledExecutorService executor;
	private final Map<UUID, JobStatus> jobs = new ConcurrentHashMap<UUID, JobStatus>();

	/** Thread-local resources (by key) of the scheduling thread that are bound in the job's thread too. */
	public void setCarriedResourceKeys(List<String> carriedResourceKeys) {
		this.carriedResourceKeys = carriedResourceKeys;
	}

	public void setJobInterceptor(MethodInterceptor jobInterceptor) {
		this.jobInterceptor = jobInterceptor;
	}

	private synchronized ScheduledExecutorService getExecutor() {
		if (executor == null)
			executor = new ScheduledThreadPoolExecutor(poolSize);
		return executor;
	}

	public synchronized void shutdown() {
		if (executor != null)
			executor.shutdownNow();
		executor = null;
	}

	@Override
	public UUID scheduleJob(Callable<?> job) {
		UUID uuid = UUID.randomUUID();
		JobStatus status = new JobStatus(job);
		jobs.put(uuid, status);
		Runnable start = () -> {
			if (job instanceof ITimedJob)
				status.scheduleNext();
			else if (!status.cancelled)
				status.future = getExecutor().submit(status);
		};
		@SuppressWarnings("unchecked")
		List<Runnable> afterCommit = (List<Runnable>) ThreadLocalManager.getBoundResource(JdbcTransactionInterceptor.AFTER_COMMIT_KEY);
		if (afterCommit != null)
			afterCommit.add(start);
		else
			start.run();
		return uuid;
	}

	@Override
	public IJobStatus getJobStatus(UUID jobId) {
		return jobs.get(jobId);
	}

	@Override
	public JobStatusDTO getJobStatus(String jobId) {
		JobStatus status = jobs.get(UUID.fromString(jobId));
		return status == null ? null : new JobStatusDTO(status.future != null && status.future.isDone(), status.result);
	}

	@Override
	public void cancelJob(UUID jobId, boolean mayInterruptIfRunning) {
		JobStatus status = jobs.get(jobId);
		if (status == null)
			return;
		status.cancelled = true;
		Future<?> future = status.future;
		if (future != null)
			future.cancel(mayInterruptIfRunning);
	}

	private class JobStatus implements IJobStatus, Runnable {
		private final Callable<?> job;
		private final Principal principal = ThreadLocalManager.getLoginPrincipal();
		private final Locale locale = ThreadLocalManager.getLoginLocale();
		private final TimeZone timeZone = ThreadLocalManager.getLoginTimeZone();
		private final Map<String, Object> resources = new HashMap<String, Object>();
		private volatile Object result;
		private volatile Future<?> future;
		private volatile boolean cancelled;

		private JobStatus(Callable<?> job) {
			this.job = job;
			for (String key : carriedResourceKeys) {
				if (ThreadLocalManager.getBoundResource(key) != null)
					resources.put(key, ThreadLocalManager.getBoundResource(key));
			}
		}

		@Override
		public Object getResult() {
			return result;
		}

		private void scheduleNext() {
			Long delay = null;
			try {
				delay = ((ITimedJob) job).getNextExecutionDelay();
			} catch (RuntimeException e) {
				log.error("Timed job [" + job + "] failed to give its next delay, it will not run again.", e);
			}
			if (delay != null && !cancelled)
				future = getExecutor().schedule(this, delay, TimeUnit.MILLISECONDS);
		}

		@Override
		public void run() {
			if (principal != null)
				ThreadLocalManager.bindLoginPrincipal(principal);
			ThreadLocalManager.bindLoginLocale(locale);
			ThreadLocalManager.bindLoginTimeZone(timeZone);
			resources.forEach(ThreadLocalManager::bindResource);
			if (job instanceof HasLoggingCallable)
				HasLoggingCallable.CURRENT_CALLBACK.set(((HasLoggingCallable<?>) job).getCallback());
			try {
				result = null;
				if (jobInterceptor == null) {
					result = job.call();
				} else {
					ProxyFactory factory = new ProxyFactory(job);
					factory.addAdvice(jobInterceptor);
					result = ((Callable<?>) factory.getProxy()).call();
				}
			} catch (Throwable e) {
				log.error("Job [" + job + "] failed.", e);
			} finally {
				HasLoggingCallable.CURRENT_CALLBACK.remove();
				resources.keySet().forEach(ThreadLocalManager::unbindResource);
				ThreadLocalManager.unbindLoginTimeZone();
				ThreadLocalManager.unbindLoginLocale();
				if (principal != null)
					ThreadLocalManager.unbindLoginPrincipal();
			}
			if (job instanceof ITimedJob && !cancelled)
				scheduleNext();
		}
	}
}

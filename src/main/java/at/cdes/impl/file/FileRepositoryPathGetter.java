/*
 * Maps a request path of the form prefix/organisationPersonId/idOrName to the absolute path of a
 * file in one of several configured repository directories. Before it does so, it checks that the
 * logged-in principal matches the organisation person and that this person holds the action the
 * file needs. getPath resolves the principal, either from the thread or through the login service,
 * binding it for the call. It can also rewrite the path from a scheduler job and then hands over
 * to doGetPath. doGetPath picks a branch by prefix, splits the rest into two tokens and runs the
 * matching getAndCheck method, which checks rights and returns a stored file name or directory.
 * That name is resolved inside the branch's repository through RepositoryHelper. DAOs, helpers and
 * repository strings arrive through setters and must be set before the branches that use them run.
 */
package at.cdes.impl.file;

import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.dto.DocumentReference;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.Job;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.PlanningNotificationProjectMap;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.AttachmentDAO;
import at.cdes.impl.dao.CertificateRequestDAO;
import at.cdes.impl.dao.DocumentReferenceDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.JobDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationAttachmentDAO;
import at.cdes.impl.dao.PlanningNotificationDAO;
import at.cdes.impl.dao.PlanningNotificationProjectMapDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.PathFromJobResultGetter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.http.PathGetterWithRequest;
import org.clazzes.util.http.sec.HttpLoginService;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileRepositoryPathGetter implements PathGetterWithRequest {
	private String planRepository;
	private ActionDAO actionDAO;
	private AttachmentDAO attachmentDAO;
	private String attachmentRepository;
	private CertificateRequestDAO certificateRequestDAO;
	private DocumentReferenceDAO documentReferenceDAO;
	private String documentReferenceRepository;
	private DocumentVersionDAO documentVersionDAO;
	private HttpLoginService httpLoginService;
	private JobDAO jobDAO;
	private ObjectPlannerDAO objectPlannerDAO;
	private IOneTimeScheduler oneTimeScheduler;
	private OrganisationPersonDAO organisationPersonDAO;
	private PlanningNotificationDAO planningNotificationDAO;
	private PlanningNotificationProjectMapDAO planningNotificationProjectMapDAO;
	private String planningNotificationRepository;
	private PlanningNotificationAttachmentDAO planningNotificationAttachmentDAO;
	private String planningNotificationAttachmentRepository;
	private ProjectDAO projectDAO;
	private String requestRepository;
	private String tempRepository;
	/**
	 * Unboxed in getAndCheckCertificateRequestId, so it has to be set before any requests path is
	 * served; true skips the network privilege check there.
	 */
	private Boolean certificateAdministrationGlobal;

	/**
	 * doGetPath tests these with startsWith in a fixed order; because "planning" is also a prefix
	 * of "planningAttachment", the attachment branch has to be tested first or attachment paths
	 * would land in the notification branch.
	 */
	private static final String ATTACHMENT_PREFIX = "attachments";
	private static final String DOCUMENT_REFERENCE_PREFIX = "documentRef";
	private static final String JOB_TEMP_PREFIX = "jobTemp";
	private static final String PLAN_PREFIX = "final";
	private static final String PLANNING_NOTIFICATION_PREFIX = "planning";
	private static final String PLANNING_NOTIFICATION_ATTACHMENT_PREFIX = "planningAttachment";
	private static final String REQUEST_PREFIX = "requests";
	private static final String TEMP_PREFIX = "temp";

	public void setPlanRepository(String planRepository) {
		this.planRepository = planRepository;
	}

	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public void setAttachmentDAO(AttachmentDAO attachmentDAO) {
		this.attachmentDAO = attachmentDAO;
	}

	public void setAttachmentRepository(String attachmentRepository) {
		this.attachmentRepository = attachmentRepository;
	}

	public void setCertificateRequestDAO(CertificateRequestDAO certificateRequestDAO) {
		this.certificateRequestDAO = certificateRequestDAO;
	}

	public void setDocumentReferenceDAO(DocumentReferenceDAO documentReferenceDAO) {
		this.documentReferenceDAO = documentReferenceDAO;
	}

	public void setDocumentReferenceRepository(String documentReferenceRepository) {
		this.documentReferenceRepository = documentReferenceRepository;
	}

	public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
		this.documentVersionDAO = documentVersionDAO;
	}

	public void setHttpLoginService(HttpLoginService httpLoginService) {
		this.httpLoginService = httpLoginService;
	}

	public void setJobDAO(JobDAO jobDAO) {
		this.jobDAO = jobDAO;
	}

	public void setObjectPlannerDAO(ObjectPlannerDAO objectPlannerDAO) {
		this.objectPlannerDAO = objectPlannerDAO;
	}

	public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
		this.oneTimeScheduler = oneTimeScheduler;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setPlanningNotificationDAO(PlanningNotificationDAO planningNotificationDAO) {
		this.planningNotificationDAO = planningNotificationDAO;
	}

	public void setPlanningNotificationProjectMapDAO(PlanningNotificationProjectMapDAO planningNotificationProjectMapDAO) {
		this.planningNotificationProjectMapDAO = planningNotificationProjectMapDAO;
	}

	public void setPlanningNotificationRepository(String planningNotificationRepository) {
		this.planningNotificationRepository = planningNotificationRepository;
	}
 
	public void setPlanningNotificationAttachmentDAO(
			PlanningNotificationAttachmentDAO planningNotificationAttachmentDAO) {
		this.planningNotificationAttachmentDAO = planningNotificationAttachmentDAO;
	}

	public void setPlanningNotificationAttachmentRepository(
			String planningNotificationAttachmentRepository) {
		this.planningNotificationAttachmentRepository = planningNotificationAttachmentRepository;
	}

	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setRequestRepository(String requestRepository) {
		this.requestRepository = requestRepository;
	}

	public void setTempRepository(String tempRepository) {
		this.tempRepository = tempRepository;
	}

	public void setCertificateAdministrationGlobal(Boolean certificateAdministrationGlobal) {
		this.certificateAdministrationGlobal = certificateAdministrationGlobal;
	}

	private static final Logger log = LoggerFactory.getLogger(FileRepositoryPathGetter.class);

	@Override
	public String getPath(String finalPath, final HttpServletRequest request) {
		if (log.isDebugEnabled()) {
			log.debug("Called getPath for path [" + finalPath + "]");
		}
		// Records whether this call bound the principal, so the finally block removes only its own
		// binding and leaves one bound by an outer caller in place.
		boolean boundLoginPrincipal = false;
		try {
			Principal principalFromThreadLocal = ThreadLocalManager.getLoginPrincipal();
			CdesPrincipal loginPrincipal;
			// With no principal on the thread, the login is checked from the request and bound;
			// without a request, the thread's principal, possibly null, is used as it is.
			if (request != null && principalFromThreadLocal == null) {
				loginPrincipal = (CdesPrincipal) httpLoginService.checkLogin(request);
				ThreadLocalManager.bindLoginPrincipal(loginPrincipal);
				boundLoginPrincipal = true;
			} else {
				loginPrincipal = (CdesPrincipal) principalFromThreadLocal;
			}

			// A jobId parameter replaces the given path: the job's result path is put under
			// temp/opId/, so the temp branch serves it and checks opId against the principal; e.g.
			// opId 7 and job path "export.zip" give "temp/7/export.zip".
			String jobId = (request != null) ? request.getParameter("jobId") : null;
			if (jobId != null) {
				String organisationPersonId = request.getParameter("opId");
				finalPath = TEMP_PREFIX + "/" + organisationPersonId + "/"
						+ PathFromJobResultGetter.getPath(oneTimeScheduler, jobId);
			}

			return doGetPath(loginPrincipal, finalPath);
		} finally {
			if (boundLoginPrincipal) {
				ThreadLocalManager.unbindLoginPrincipal();
			}
		}
	}

	private String doGetPath(CdesPrincipal loginPrincipal, String finalPath) {
		// Drops one leading slash so the prefixes can match; e.g. "/final/7/42" becomes
		// "final/7/42", goes to the plan branch and yields tokens 7 and 42.
		finalPath = finalPath.startsWith("/") ? finalPath.substring(1) : finalPath;
		File foundFile = null;
		if (finalPath.startsWith(ATTACHMENT_PREFIX)) {
			String suffix = finalPath.substring(DOCUMENT_REFERENCE_PREFIX.length());
			String[] suffixTokens = getAndStripSuffixTokens(suffix);
			Long organisationPersonId = Long.parseLong(suffixTokens[0]);
			Long attachmentId = Long.parseLong(suffixTokens[1]);

			String path = getAndCheckAttachmentPath(loginPrincipal, organisationPersonId, attachmentId);
			foundFile = RepositoryHelper.getFileInRepository(attachmentRepository, path);
		} else if (finalPath.startsWith(DOCUMENT_REFERENCE_PREFIX)) {
			String suffix = finalPath.substring(DOCUMENT_REFERENCE_PREFIX.length());
			String[] suffixTokens = getAndStripSuffixTokens(suffix);
			Long organisationPersonId = Long.parseLong(suffixTokens[0]);
			Long documentReferenceId = Long.parseLong(suffixTokens[1]);

			String path = getAndCheckDocumentReferencePath(loginPrincipal, organisationPersonId, documentReferenceId);
			foundFile = RepositoryHelper.getFileInRepository(documentReferenceRepository, path);
		} else if (finalPath.startsWith(JOB_TEMP_PREFIX)) {
			String suffix = finalPath.substring(JOB_TEMP_PREFIX.length());
			String[] suffixTokens = getAndStripSuffixTokens(suffix);
			Long organisationPersonId = Long.parseLong(suffixTokens[0]);
			Long jobId = Long.parseLong(suffixTokens[1]);

			String path = getAndCheckJobTempPath(loginPrincipal, organisationPersonId, jobId);
			foundFile = RepositoryHelper.getFileInRepository(tempRepository, path);
		} else if (finalPath.startsWith(PLAN_PREFIX)) {
			String suffix = finalPath.substring(PLAN_PREFIX.length());
			String[] suffixTokens = getAndStripSuffixTokens(suffix);
			Long organisationPersonId = Long.parseLong(suffixTokens[0]);
			Long documentVersionId = Long.parseLong(suffixTokens[1]);

			String path = getAndCheckDocumentVersionPath(loginPrincipal, organisationPersonId, documentVersionId);
			foundFile = RepositoryHelper.getFileInRepository(planRepository, path);
		} else if (finalPath.startsWith(PLANNING_NOTIFICATION_ATTACHMENT_PREFIX)) {
			String suffix = finalPath.substring(PLANNING_NOTIFICATION_ATTACHMENT_PREFIX.length());
			String[] suffixTokens = getAndStripSuffixTokens(suffix);
			Long organisationPersonId = Long.parseLong(suffixTokens[0]);
			Long planningNotificationAttachmentId = Long.parseLong(suffixTokens[1]);

			String path = getAndCheckPlanningNotificationAttachmentPath(loginPrincipal, organisationPersonId,
					planningNotificationAttachmentId);
			foundFile = RepositoryHelper.getFileInRepository(planningNotificationAttachmentRepository, path);
		} else if (finalPath.startsWith(PLANNING_NOTIFICATION_PREFIX)) {
			// The +1 skips the slash after the prefix; getAndStripSuffixTokens would also strip
			// it.
			String suffix = finalPath.substring(PLANNING_NOTIFICATION_PREFIX.length() + 1);
			String[] suffixTokens = getAndStripSuffixTokens(suffix);
			Long organisationPersonId = Long.parseLong(suffixTokens[0]);
			Long planningNotificationId = Long.parseLong(suffixTokens[1]);

			String planningNotificationPath = getAndCheckPlanningNotificationPath(loginPrincipal, organisationPersonId,
					planningNotificationId);
			foundFile = RepositoryHelper.getFileInRepository(planningNotificationRepository, planningNotificationPath);
		} else if (finalPath.startsWith(REQUEST_PREFIX)) {
			String suffix = finalPath.substring(REQUEST_PREFIX.length() + 1);
			String[] suffixTokens = getAndStripSuffixTokens(suffix);
			Long organisationPersonId = Long.parseLong(suffixTokens[0]);
			Long certificateRequestId = Long.parseLong(suffixTokens[1]);

			String directorySuffix = getAndCheckCertificateRequestId(loginPrincipal, organisationPersonId,
					certificateRequestId);
			// This repository keeps one directory per request id, and the entry served is the
			// first one listFiles yields; the File API leaves that order unspecified.
			File directory = RepositoryHelper.getFileInRepository(requestRepository, directorySuffix);
			File[] files = directory.listFiles();
			for (File file : (files != null) ? files : new File[0]) {
				if (!".".equals(file.getName()) && !"..".equals(file.getName())) {
					foundFile = file;
					return foundFile.getAbsolutePath().replaceAll("\\\\", "/");
				}
			}
			// if the directory is missing or holds no file, no file can be served: the file
			// servlet answers a null path with not found
			return null;
		} else if (finalPath.startsWith(TEMP_PREFIX)) {
			String suffix = finalPath.substring(TEMP_PREFIX.length() + 1);
			String[] suffixTokens = getAndStripSuffixTokens(suffix);
			Long organisationPersonId = Long.parseLong(suffixTokens[0]);
			String fileName = getAndCheckTempRepositoryFileName(loginPrincipal, organisationPersonId, suffixTokens[1]);
			foundFile = RepositoryHelper.getFileInRepository(tempRepository, fileName);
		} else {
			// Reached by any path whose prefix matches no branch, including an empty path after
			// the leading slash is dropped.
			throw new RuntimeException(
					"For finalPath [" + finalPath + "], none of the cases of this FileRepositoryPathGetter matches.");
		}

		// Every branch that reaches here has set foundFile; backslashes become forward slashes so
		// the path has one form on every platform.
		return foundFile.getAbsolutePath().replaceAll("\\\\", "/");
	}

	/**
	 * Drops one leading and one trailing slash or backslash, then splits at the first slash into
	 * the organisation person id and the rest. E.g. "/7/sub/a.pdf/" gives ["7", "sub/a.pdf"], and
	 * "7" gives ["7", null]. Every branch but temp passes the second token to Long.parseLong,
	 * which throws NumberFormatException on null or non-numeric text.
	 */
	private String[] getAndStripSuffixTokens(String suffix) {
		if (suffix.startsWith("/") || suffix.startsWith("\\")) {
			suffix = suffix.substring(1);
		}
		if (suffix.endsWith("/") || suffix.endsWith("\\")) {
			suffix = suffix.substring(0, suffix.length() - 1);
		}
		int i = suffix.indexOf("/");
		if (i != -1) {
			return new String[] { suffix.substring(0, i), suffix.substring(i + 1) };
		} else {
			return new String[] { suffix, null };
		}
	}

	/**
	 * Finds the object planner of the document version through its context join, requires
	 * DOWNLOAD_DOCUMENT_VERSION there, then returns the version's stored file name, which
	 * doGetPath resolves under planRepository.
	 */
	private String getAndCheckDocumentVersionPath(CdesPrincipal loginPrincipal, Long organisationPersonId,
			Long documentVersionId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(loginPrincipal, organisationPersonDAO,
				organisationPersonId);

		ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);

		Long objectPlannerId = contextJoin.getObjectPlannerId();

		Set<Action> allowedActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerId,
				Action.DOWNLOAD_DOCUMENT_VERSION);

		if (!allowedActions.contains(Action.DOWNLOAD_DOCUMENT_VERSION)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] has no privilege to download the file of documentVersion [" + documentVersionId + "]");
		}

		DocumentVersion documentVersion = documentVersionDAO.get(documentVersionId);
		return documentVersion.getFileName();
	}

	private String getAndCheckAttachmentPath(CdesPrincipal loginPrincipal, Long organisationPersonId,
			Long attachmentId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(loginPrincipal, organisationPersonDAO,
				organisationPersonId);

		// An attachment can hang on several object planners; the download is allowed if any one of
		// them grants DOWNLOAD_ATTACHMENT, and if the returned map grants it for none, including a
		// map with no entries, the call throws.
		List<ObjectPlanner> objectPlanners = objectPlannerDAO.getByAttachment(attachmentId);
		Set<Long> objectPlannerIds = new HashSet<Long>();
		for (ObjectPlanner objectPlanner : objectPlanners) {
			objectPlannerIds.add(objectPlanner.getId());
		}

		Map<Long, Set<Action>> objectPlannerIdToActions = actionDAO.getObjectPlannerActions(organisationPersonId,
				objectPlannerIds, Action.DOWNLOAD_ATTACHMENT);
		boolean actionFound = false;
		for (Long objectPlannerId : objectPlannerIdToActions.keySet()) {
			Set<Action> actions = objectPlannerIdToActions.get(objectPlannerId);
			// A null action set counts as no grant, and the |= keeps the flag true once any
			// planner grants the action.
			actionFound |= (actions != null && actions.contains(Action.DOWNLOAD_ATTACHMENT));
		}

		if (!actionFound) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] has no privilege to download the attachment file of attachment [" + attachmentId
					+ "]; expected [downloadAttachment] with object planner context.");
		}

		Attachment attachment = attachmentDAO.get(attachmentId);
		return attachment.getFilename();
	}

	private String getAndCheckDocumentReferencePath(CdesPrincipal loginPrincipal, Long organisationPersonId,
			Long documentReferenceId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(loginPrincipal, organisationPersonDAO,
				organisationPersonId);

		// Document references are guarded by the attachment download action of their object
		// planner, not by a document-version action.
		ContextJoin contextJoin = documentReferenceDAO.getContextJoin(documentReferenceId);

		Long objectPlannerId = contextJoin.getObjectPlannerId();

		Set<Action> allowedActions = actionDAO.getObjectPlannerActions(organisationPersonId, objectPlannerId,
				Action.DOWNLOAD_ATTACHMENT);

		if (!allowedActions.contains(Action.DOWNLOAD_ATTACHMENT)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] has no privilege to download the attachment file of documentReference [" + documentReferenceId
					+ "]");
		}

		DocumentReference documentReference = documentReferenceDAO.get(documentReferenceId);
		return documentReference.getAttachmentFilename();
	}

	private String getAndCheckJobTempPath(CdesPrincipal loginPrincipal, Long organisationPersonId, Long jobId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(loginPrincipal, organisationPersonDAO,
				organisationPersonId);

		// The right is checked on the job's project: ARCHIVE_DOCUMENT_SEARCH is required there.
		Job job = jobDAO.get(jobId);

		Set<Action> actions = actionDAO.getActionsForProject(organisationPersonId, job.getProjectId(),
				Action.ARCHIVE_DOCUMENT_SEARCH);

		if (!actions.contains(Action.ARCHIVE_DOCUMENT_SEARCH)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] has no privilege [archiveDocumentSearch] for downloading the exported document version archive.");
		}

		// The job result must be a JSON object with a string member fileName; that name is taken
		// relative to tempRepository.
		String resultJson = job.getResult();
		JsonParser jsonParser = new JsonParser();
		JsonObject resultObject = jsonParser.parse(resultJson).getAsJsonObject();
		String fileName = resultObject.get("fileName").getAsString();

		return fileName;
	}

	private String getAndCheckPlanningNotificationAttachmentPath(CdesPrincipal loginPrincipal,
			Long organisationPersonId, Long planningNotificationAttachmentId) {

		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(loginPrincipal, organisationPersonDAO,
				organisationPersonId);

		// Access is granted when the person holds DOWNLOAD_PLANNING_NOTIFICATION in any project
		// linked to this attachment.
		List<Long> projectIds = projectDAO
				.getProjectIdsByPlanningNotificationAttachmentIds(planningNotificationAttachmentId);

		Map<Long, Set<Action>> projectIdToAllowedAction = actionDAO.getActionsForProjects(organisationPersonId,
				projectIds, Action.DOWNLOAD_PLANNING_NOTIFICATION);

		if (!ActionHelper.hasActionForAnyProject(projectIdToAllowedAction, Action.DOWNLOAD_PLANNING_NOTIFICATION)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] has no privilege to download the file of planningNotificationAttachment ["
					+ planningNotificationAttachmentId + "]");
		}

		PlanningNotificationAttachment planningNotificationAttachment = planningNotificationAttachmentDAO
				.get(planningNotificationAttachmentId);
		String fileName = planningNotificationAttachment.getFileName();
		// normalize backslashes to forward slashes
		fileName = fileName.replaceAll("\\\\", "/");
		return fileName;
	}

	private String getAndCheckPlanningNotificationPath(CdesPrincipal loginPrincipal, Long organisationPersonId,
			Long planningNotificationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(loginPrincipal, organisationPersonDAO,
				organisationPersonId);

		List<PlanningNotificationProjectMap> projectMaps = planningNotificationProjectMapDAO
				.getByPlanningNotification(planningNotificationId);

		// Collects every project the notification is mapped to; access needs
		// DOWNLOAD_PLANNING_NOTIFICATION in at least one of them.
		List<Long> projectIds = new ArrayList<Long>();
		for (PlanningNotificationProjectMap projectMap : projectMaps) {
			projectIds.add(projectMap.getProjectId());
		}

		Map<Long, Set<Action>> projectIdToAllowedAction = actionDAO.getActionsForProjects(organisationPersonId,
				projectIds, Action.DOWNLOAD_PLANNING_NOTIFICATION);

		if (!ActionHelper.hasActionForAnyProject(projectIdToAllowedAction, Action.DOWNLOAD_PLANNING_NOTIFICATION)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] has no privilege to download the attachment of planningNotification ["
					+ planningNotificationId + "]");
		}

		PlanningNotification planningNotification = planningNotificationDAO.get(planningNotificationId);
		return planningNotification.getPath();
	}

	private String getAndCheckCertificateRequestId(CdesPrincipal loginPrincipal, Long organisationPersonId,
			Long certificateRequestId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(loginPrincipal, organisationPersonDAO,
				organisationPersonId);
		CertificateRequest certificateRequest = certificateRequestDAO.get(certificateRequestId);
		Long networkId = certificateRequest.getNetworkId();

		// Only when administration is not global must the person hold EDIT_PERSON in the network
		// the request belongs to.
		if (!certificateAdministrationGlobal) {
			if (!ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId, Action.EDIT_PERSON)) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId
						+ "] is not allowed to download certificate request [" + certificateRequestId
						+ "] in network [" + networkId + "]");
			}
		}
		// Returns the request's directory, e.g. id 42 gives "42/"; doGetPath lists that directory
		// and serves its first entry.
		return certificateRequest.getId() + "/";
	}

	private String getAndCheckTempRepositoryFileName(CdesPrincipal loginPrincipal, Long organisationPersonId,
			String fileName) {
		// Only the organisation person is checked; the file name is not looked up, and it is kept
		// inside tempRepository by RepositoryHelper.getFileInRepository.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(loginPrincipal, organisationPersonDAO,
				organisationPersonId);
		return fileName;
	}
}

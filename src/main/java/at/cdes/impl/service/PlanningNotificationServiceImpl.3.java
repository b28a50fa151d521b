package at.cdes.impl.service;
import at.cdes.api.compositeDto.PlanningNotificationInfo;
import at.cdes.api.compositeDto.PlanningNotificationSaveInfo;
import at.cdes.api.dto.ActionInfo;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationDateMetaInformation;
import at.cdes.api.dto.PlanningNotificationProjectMap;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.PlanningNotificationJoin;
import at.cdes.api.service.MspService;
import at.cdes.api.voc.PlanningNotificationType;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.MetaInformationDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationDAO;
import at.cdes.impl.dao.PlanningNotificationDateMetaInformationDAO;
import at.cdes.impl.dao.PlanningNotificationMetaInformationDAO;
import at.cdes.impl.dao.PlanningNotificationProjectMapDAO;
import at.cdes.impl.dao.PlanningNotificationTextMetaInformationDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import org.clazzes.util.io.IOUtil;
import org.clazzes.util.sched.cache.IScratchBucket;
import org.clazzes.util.sched.cache.IScratchFileCache;
import org.clazzes.util.sched.cache.ScratchFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service that creates and updates planning notifications together with their project link, text
 * and date meta informations, and their stored file or SharePoint copy. Edit rights are checked
 * per project before anything is written.
 */
public class PlanningNotificationServiceImpl implements PlanningNotificationService {
	
	private ActionDAO actionDAO;
	
	private MetaInformationDAO metaInformationDAO;
	
	private MspService mspService;
	
	private OrganisationPersonDAO organisationPersonDAO;
	
	private PlanningNotificationDAO planningNotificationDAO;
	
	private PlanningNotificationDateMetaInformationDAO planningNotificationDateMetaInformationDAO;
	
	private PlanningNotificationMetaInformationDAO planningNotificationMetaInformationDAO;
	
	private PlanningNotificationProjectMapDAO planningNotificationProjectMapDAO;
	
	private PlanningNotificationTextMetaInformationDAO planningNotificationTextMetaInformationDAO;
	
	private IScratchFileCache scratchFileCache;
	
	private String planningNotificationRepository;
	
	private static final Logger log = LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);
	
	@Override
	public String saveOrUpdatePlanningNotification(PlanningNotificationSaveInfo saveInfo) {
		final Long organisationPersonId = saveInfo.getOrganisationPersonId();
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		final PlanningNotification newPlanningNotification = saveInfo.getPlanningNotification();
		Long planningNotificationId = newPlanningNotification.getId();
		
		// prepare the project privileges: get all actions for the current user and project
		// if the project was changed, do it for the old projectID, too!
		List<Long> affectedProjectIds = new ArrayList<Long>();
		List<PlanningNotificationProjectMap> oldProjectMaps = null;
		if (planningNotificationId != null) {
			oldProjectMaps = planningNotificationProjectMapDAO.getByPlanningNotification(planningNotificationId);
		}
		else {
			oldProjectMaps = new ArrayList<PlanningNotificationProjectMap>();
		}
		for (PlanningNotificationProjectMap oldProjectMap : oldProjectMaps) {
			affectedProjectIds.add(oldProjectMap.getProjectId());
		}
		// The notification's old projects and the target project all need the edit privilege, so a
		// move needs rights on both sides. The target is added only once, so it is not checked
		// twice.
		if (!affectedProjectIds.contains(saveInfo.getProjectId())) {
			affectedProjectIds.add(saveInfo.getProjectId());
		}
		
		for (Long affectedProjectId : affectedProjectIds) {
			final Map<Action, ActionInfo> actionsForProject = actionDAO.getActionsForProjectMap(organisationPersonId, affectedProjectId, Action.EDIT_PLANNING_NOTIFICATION);
			if (!actionsForProject.containsKey(Action.EDIT_PLANNING_NOTIFICATION)) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] " + "does not have privilege [editPlanningNotification] on project [" + affectedProjectId + "]");
			}
		}
		
		// Stage 1: Unpack the planning notification and its text and date meta informations. These are the
		// given objects
		
		Long projectId = saveInfo.getProjectId();
		List<Long> rawNewTextMetaTagIds = saveInfo.getTextMetaTagIds();
		List<PlanningNotificationTextMetaInformation> rawNewTextMetaInformations = saveInfo.getTextMetaInformations();
		List<Long> rawNewDateMetaTagIds = saveInfo.getDateMetaTagIds();
		List<PlanningNotificationDateMetaInformation> rawNewDateMetaInformations = saveInfo.getDateMetaInformations();
		String tempFileName = saveInfo.getTempFileName();
		String originalFileName = saveInfo.getOriginalFileName();
		Long templateId = newPlanningNotification.getPlanningNotificationTemplateId();
		if (templateId == null) {
			throw new IllegalArgumentException("Template id is missing.");
		}
		
		List<Long> newTextMetaTagIds = new ArrayList<>();
		List<PlanningNotificationTextMetaInformation> newTextMetaInformations = new ArrayList<>();
		List<Long> newDateMetaTagIds = new ArrayList<>();
		List<PlanningNotificationDateMetaInformation> newDateMetaInformations = new ArrayList<>();
		
		// Text values and text tag ids are parallel lists matched by index. A blank or
		// whitespace-only value drops its tag id too, which keeps the filtered lists aligned. The
		// tag id list must be at least as long as the value list.
		for (int n = 0; n < rawNewTextMetaInformations.size(); n++) {
			PlanningNotificationTextMetaInformation textMetaInformation = rawNewTextMetaInformations.get(n);
			String value = textMetaInformation.getValue();
			if (value != null && value.trim().length() > 0) {
				newTextMetaInformations.add(textMetaInformation);
				newTextMetaTagIds.add(rawNewTextMetaTagIds.get(n));
			}
		}
		
		// Same pairing for dates; only a null value drops the entry.
		for (int n = 0; n < rawNewDateMetaInformations.size(); n++) {
			PlanningNotificationDateMetaInformation dateMetaInformation = rawNewDateMetaInformations.get(n);
			Double value = dateMetaInformation.getValue();
			if (value != null) {
				newDateMetaInformations.add(dateMetaInformation);
				newDateMetaTagIds.add(rawNewDateMetaTagIds.get(n));
			}
		}
		
		// Stage 2: Preparations
		// needed for the handling of the file
		PlanningNotification planningNotification = null;
		String previousPath = null;
		if (planningNotificationId == null) {
			// this is a new planningnotification --> create it
			planningNotification = new PlanningNotification();
			planningNotification.setNetworkId(newPlanningNotification.getNetworkId());
			planningNotification.setType(newPlanningNotification.getType());
			
			if ((planningNotification.getType() != null) && (planningNotification.getType() == PlanningNotificationType.REFERENCED.getValue())) {
				planningNotification.setSharepointLink(newPlanningNotification.getSharepointLink());
			}
		}
		else {
			// this is an existing planningnotification, memorize its previous file location!
			planningNotification = planningNotificationDAO.get(planningNotificationId);
			previousPath = planningNotification.getPath();
		}
		
		final boolean sharepoint = (planningNotification.getType() != null) && (planningNotification.getType() == PlanningNotificationType.REFERENCED.getValue());
		// The old file is removed only if one is stored, and only when a new upload arrives or the
		// client no longer sends a filename. For example, a previous path with a null incoming
		// filename means the attachment is cleared.
		final boolean deleteFile = ((previousPath != null) && (tempFileName != null || originalFileName != null || newPlanningNotification.getFilename() == null));
		
		planningNotification.setTitle(newPlanningNotification.getTitle());
		planningNotification.setComment(newPlanningNotification.getComment());
		
		planningNotification.setPlanningNotificationTemplateId(templateId);
		// Stage 2a: Check for existing file or link in the same project
		
		if (planningNotificationId == null) {
			// A new notification is stored here so it has an id. The duplicate search excludes its
			// own row by that id, and the meta informations and file name below depend on it as
			// well.
			planningNotification = planningNotificationDAO.save(planningNotification);
			planningNotificationId = planningNotification.getId();
		}
		
		// planningNotification needs to be existing (and stored) so that its own entry can be told apart from duplicates below
		if (!deleteFile && (newPlanningNotification.getFilename() != null || ((tempFileName != null) && (originalFileName != null)) || (sharepoint && (newPlanningNotification.getSharepointLink() != null)))) {
			for (Long affectedProjectId : affectedProjectIds) {
				
				PlanningNotificationSearchModel duplicateSearchModel = new PlanningNotificationSearchModel();
				// set the projectId
				duplicateSearchModel.setProjectId(affectedProjectId);
				// set the link / filename
				if (sharepoint) {
					// if there was a sharepoint file, this sharepoint link needs to be searched
					duplicateSearchModel.setPath(newPlanningNotification.getSharepointLink());
				}
				else {
					// A fresh upload is compared by its original name; otherwise the filename
					// already on record is used.
					if ((tempFileName != null) && (originalFileName != null)) {
						duplicateSearchModel.setFilename(originalFileName);
					}
					else {
						duplicateSearchModel.setFilename(newPlanningNotification.getFilename());
					}
				}
				
				// search for potential duplicates
				List<PlanningNotificationJoin> joins = planningNotificationDAO.getPlanningNotificationJoins(duplicateSearchModel);
				
				// count the matches other than this planning notification itself
				int otherCount = 0;
				for (PlanningNotificationJoin join : joins) {
					// The notification's own row is ignored, so re-saving an unchanged entry does
					// not count as a duplicate.
					if (join.getPlanningNotificationId().longValue() != planningNotification.getId()) {
						otherCount++;
					}
				}
				
				// A duplicate is reported as a localized message instead of an exception.
				// Returning here skips the project, meta information and file steps.
				if (otherCount > 0) {
					ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
					return resourceBundle.getString("planningNotificationAlreadyExists");
				}
			}
		}
		
		// Stage 3: Check and maybe change the projectReference
		updateProjectReference(planningNotificationId, oldProjectMaps, projectId);
		// 4. Collect and check the metaTags
		final Map<Long, MetaTag> allowedMetaTags = getMetaTagsByTemplate(templateId);
		
		// Both text and date tags must belong to the template's allowed set.
		checkMetaTags(newTextMetaTagIds, allowedMetaTags, planningNotificationId);
		checkMetaTags(newDateMetaTagIds, allowedMetaTags, planningNotificationId);
		
		// 5. Compare to old metaInformation
		List<PlanningNotificationJoin> planningNotificationJoins = getPlanningNotificationJoins(planningNotificationId);
		final Map<Long, PlanningNotificationTextMetaInformation> idToOldTextMetaInformation = new HashMap<>();
		final Map<Long, PlanningNotificationDateMetaInformation> idToOldDateMetaInformation = new HashMap<>();
		final Map<Long, Long> metaInformationIdToOldMetaTagId = new HashMap<>();
		// One join row may carry a text id, a date id, or neither. Each id found is remembered
		// with its tag so later changes can be checked against it.
		for (PlanningNotificationJoin planningNotificationJoin : planningNotificationJoins) {
			if (planningNotificationJoin.getPlanningNotificationTextMetaInformationMetaInformationId() != null) {
				idToOldTextMetaInformation.put(planningNotificationJoin.getPlanningNotificationTextMetaInformationMetaInformationId(), planningNotificationJoin.getPlanningNotificationTextMetaInformation());
				metaInformationIdToOldMetaTagId.put(planningNotificationJoin.getPlanningNotificationTextMetaInformationMetaInformationId(), planningNotificationJoin.getMetaInformationMetaTagId());
			}
			if (planningNotificationJoin.getPlanningNotificationDateMetaInformationMetaInformationId() != null) {
				idToOldDateMetaInformation.put(planningNotificationJoin.getPlanningNotificationDateMetaInformationMetaInformationId(), planningNotificationJoin.getPlanningNotificationDateMetaInformation());
				metaInformationIdToOldMetaTagId.put(planningNotificationJoin.getPlanningNotificationDateMetaInformationMetaInformationId(), planningNotificationJoin.getMetaInformationMetaTagId());
			}
		}
		
		final Set<Long> foundNewMetaInformationIds = new HashSet<>();
		
		List<PlanningNotificationTextMetaInformation> textMetaInformationsToUpdate = new ArrayList<>();
		List<PlanningNotificationDateMetaInformation> dateMetaInformationsToUpdate = new ArrayList<>();
		
		for (int n = 0; n < newTextMetaInformations.size(); n++) {
			PlanningNotificationTextMetaInformation textMetaInformation = newTextMetaInformations.get(n);
			Long metaInformationId = textMetaInformation.getMetaInformationId();
			// An incoming entry with an id must keep its original tag. Changing the tag of an
			// existing meta information is rejected.
			if (metaInformationId != null) {
				foundNewMetaInformationIds.add(metaInformationId);
				Long newMetaTagId = newTextMetaTagIds.get(n);
				Long oldMetaTagId = metaInformationIdToOldMetaTagId.get(metaInformationId);
				if (newMetaTagId.longValue() != oldMetaTagId.longValue()) {
					throw new IllegalArgumentException("The metaTagId of a metaInformation may not change, " + "metaInformationId = [" + metaInformationId + "], " + "oldMetaTagId = [" + oldMetaTagId + "], " + "newMetaTagId = [" + newMetaTagId + "]");
				}
			}
			// Entries without an id never match here, because the map holds only non-null ids.
			// Those entries are handled as new in step 7.
			if (idToOldTextMetaInformation.containsKey(metaInformationId)) {
				PlanningNotificationTextMetaInformation oldTextMetaInformation = idToOldTextMetaInformation.get(metaInformationId);
				oldTextMetaInformation.setValue(textMetaInformation.getValue());
				textMetaInformationsToUpdate.add(textMetaInformation);
			}
		}
		
		for (int n = 0; n < newDateMetaInformations.size(); n++) {
			PlanningNotificationDateMetaInformation dateMetaInformation = newDateMetaInformations.get(n);
			Long metaInformationId = dateMetaInformation.getMetaInformationId();
			if (metaInformationId != null) {
				foundNewMetaInformationIds.add(metaInformationId);
				Long newMetaTagId = newDateMetaTagIds.get(n);
				Long oldMetaTagId = metaInformationIdToOldMetaTagId.get(metaInformationId);
				if (newMetaTagId.longValue() != oldMetaTagId.longValue()) {
					throw new IllegalArgumentException("The metaTagId of a metaInformation may not change, " + "metaInformationId = [" + metaInformationId + "], " + "oldMetaTagId = [" + oldMetaTagId + "], " + "newMetaTagId = [" + newMetaTagId + "]");
				}
			}
			if (idToOldDateMetaInformation.containsKey(metaInformationId)) {
				PlanningNotificationDateMetaInformation oldDateMetaInformation = idToOldDateMetaInformation.get(metaInformationId);
				oldDateMetaInformation.setValue(dateMetaInformation.getValue());
				dateMetaInformationsToUpdate.add(dateMetaInformation);
			}
		}
		
		List<Long> textMetaInformationIdsToDelete = new ArrayList<>();
		List<Long> dateMetaInformationIdsToDelete = new ArrayList<>();
		
		// Any stored entry the request did not send again is deleted. This includes entries whose
		// value was blanked out and filtered in stage 1.
		for (PlanningNotificationTextMetaInformation oldTextMetaInformation : idToOldTextMetaInformation.values()) {
			Long metaInformationId = oldTextMetaInformation.getMetaInformationId();
			if (!foundNewMetaInformationIds.contains(metaInformationId)) {
				textMetaInformationIdsToDelete.add(metaInformationId);
			}
		}
		
		for (PlanningNotificationDateMetaInformation oldDateMetaInformation : idToOldDateMetaInformation.values()) {
			Long metaInformationId = oldDateMetaInformation.getMetaInformationId();
			if (!foundNewMetaInformationIds.contains(metaInformationId)) {
				dateMetaInformationIdsToDelete.add(metaInformationId);
			}
		}
		
		// 6. Delete or update old metaInformationEntities
		if (textMetaInformationIdsToDelete.size() > 0) {
			// Deletion goes from the specific table to the shared meta information table. This
			// order removes rows that reference the shared rows before the shared rows themselves.
			planningNotificationTextMetaInformationDAO.deleteBatch(textMetaInformationIdsToDelete);
			planningNotificationMetaInformationDAO.deleteBatch(textMetaInformationIdsToDelete);
			metaInformationDAO.deleteBatch(textMetaInformationIdsToDelete);
		}
		
		if (dateMetaInformationIdsToDelete.size() > 0) {
			planningNotificationDateMetaInformationDAO.deleteBatch(dateMetaInformationIdsToDelete);
			planningNotificationMetaInformationDAO.deleteBatch(dateMetaInformationIdsToDelete);
			metaInformationDAO.deleteBatch(dateMetaInformationIdsToDelete);
		}
		
		if (textMetaInformationsToUpdate.size() > 0) {
			planningNotificationTextMetaInformationDAO.updateBatch(textMetaInformationsToUpdate);
		}
		if (dateMetaInformationsToUpdate.size() > 0) {
			planningNotificationDateMetaInformationDAO.updateBatch(dateMetaInformationsToUpdate);
		}
		
		// 7. Save new metaInformationEntities
		for (int n = 0; n < newTextMetaInformations.size(); n++) {
			PlanningNotificationTextMetaInformation newTextMetaInformation = newTextMetaInformations.get(n);
			if (newTextMetaInformation.getMetaInformationId() == null) {
				Long metaTagId = newTextMetaTagIds.get(n);
				// The shared meta information rows are created first; their id then becomes the
				// key of the text row.
				Long metaInformationId = saveNewMetaInformationSuperClassEntities(metaTagId, planningNotificationId);
				newTextMetaInformation.setMetaInformationId(metaInformationId);
				planningNotificationTextMetaInformationDAO.save(newTextMetaInformation);
			}
		}
		for (int n = 0; n < newDateMetaInformations.size(); n++) {
			PlanningNotificationDateMetaInformation newDateMetaInformation = newDateMetaInformations.get(n);
			if (newDateMetaInformation.getMetaInformationId() == null) {
				Long metaTagId = newDateMetaTagIds.get(n);
				// Same for dates: the shared rows come first, and their id keys the date row.
				Long metaInformationId = saveNewMetaInformationSuperClassEntities(metaTagId, planningNotificationId);
				newDateMetaInformation.setMetaInformationId(metaInformationId);
				planningNotificationDateMetaInformationDAO.save(newDateMetaInformation);
			}
		}
		
		// removal step
		if (deleteFile) {
			// physically remove the existing file
			// however, there are no errors, if the file cannot be removed!
			
			// clear db-fields
			planningNotification.setFilename(null);
			planningNotification.setPath(null);
			
			// physically delete the old file
			try {
				// The stored path is relative and is resolved against the repository root.
				Path prevPath = FileSystems.getDefault().getPath(planningNotificationRepository, previousPath);
				Files.delete(prevPath);
			}
			catch (IOException e) {
				log.error("Error while deleting the previous file: ", e);
			}
		}
		
		log.info("tempFileName = [" + tempFileName + "]; originalFileName = [" + originalFileName + "]");
		if (sharepoint) {
			// The SharePoint document is copied only when the notification is created. Later
			// updates keep the copy already stored.
			if (newPlanningNotification.getId() == null) {
				// new entry, copy over document from Sharepoint
				saveSharepointDataInCdes(planningNotification);
			}
		}
		else if (!sharepoint && (tempFileName != null) && (originalFileName != null)) {
			try (IScratchBucket bucket = scratchFileCache.getBucket(tempFileName)) {
				ScratchFile scratchFile = bucket.getScratchFile();
				
				File file = scratchFile.getFile();
				
				
				// The stored name is derived from the notification id plus the original extension.
				// A re-upload therefore reuses the same name, which is why an existing file is
				// replaced.
				String fileName = generateName(planningNotification.getId(), IOUtil.getFileExtension(originalFileName));
				String destPathString = generatePlanningNotificationPath(planningNotification.getNetworkId()) + File.separator + fileName;
						
				Path sourcePath = FileSystems.getDefault().getPath(file.getAbsolutePath());
				Path destPath = FileSystems.getDefault().getPath(destPathString);
				// copy over from tmp location to final location
				Files.copy(sourcePath, destPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
				
				// The relative path is what gets persisted. The absolute destination is only used
				// for the copy.
				String relativePath = getRelativePlanningNotificationPath(planningNotification.getNetworkId()) + fileName;
				
				if (log.isDebugEnabled())
					log.debug("saveOrUpdatePlanningNotification performs file handling: " +
							"fileName = [" + fileName + "]; " +
							"destPathString = [" + destPathString + "]; " +
							"sourcePath = [" + sourcePath + "]; " +
							"destPath = [" + destPath + "]; " +
							"relativePath = [" + relativePath + "]; " +
							"originalFileName = [" + originalFileName + "]");
				
				// attach a real filename that may be used to serve the file download
				planningNotification.setFilename(originalFileName);
				planningNotification.setPath(relativePath);
			}
			catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		
		// Last step is an update in the database
		planningNotificationDAO.update(planningNotification);
		
		// Null signals success; a non-null return is the duplicate message.
		return null;
	}
	
	@Override
	public void copySharepointFileToCdes(Long organisationPersonId, Long planningNotificationId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		
		// make a database call to fetch planningNotificationInfo based on planningNotificationId
		PlanningNotificationInfo planningNotificationInfo = getPlanningNotificationJoin(organisationPersonId, planningNotificationId);
		
		List<Project> projects = planningNotificationInfo.getProjects();
		for (Project project : projects) {
			Long projectId = project.getId();
			
			final Map<Action, ActionInfo> actionsForProject = actionDAO.getActionsForProjectMap(organisationPersonId, projectId, Action.EDIT_PLANNING_NOTIFICATION);
			if (!actionsForProject.containsKey(Action.EDIT_PLANNING_NOTIFICATION)) {
				throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] " + "does not have privilege [editPlanningNotification] on project [" + projectId + "]");
			}
		}
		
		PlanningNotification planningNotification = planningNotificationInfo.getPlanningNotification();
		saveSharepointDataInCdes(planningNotification);
		// Last step is update in database
		planningNotificationDAO.update(planningNotification);
	}
	
	/**
	 * Writes the document behind the notification's SharePoint link into the repository. It sets
	 * path and filename on the passed object but does not persist them; callers must update it
	 * afterwards.
	 */
	private void saveSharepointDataInCdes(PlanningNotification planningNotification) {
		String sharepointLink = planningNotification.getSharepointLink();
		
		// copy over document from sharepoint - destination path (where the file should be saved at)
		try (InputStream inputStream = mspService.readDocumentContent(sharepointLink)) {
			
			String fileName = generateName(planningNotification.getId(), IOUtil.getFileExtension(sharepointLink));
			String destPathString = generatePlanningNotificationPath(planningNotification.getNetworkId()) + File.separator + fileName;
			
			Path destPath = FileSystems.getDefault().getPath(destPathString);
			// This copy has no replace option, so an existing file at the destination makes it
			// throw. The error surfaces as a RuntimeException.
			Files.copy(inputStream, destPath);
			
			String relativePath = getRelativePlanningNotificationPath(planningNotification.getNetworkId()) + fileName;
			planningNotification.setPath(relativePath);
			
			// take the file name that is at the end of the sharepointlink as the desired fileName
			String[] linkTokens = sharepointLink.split("/");
			// The last path segment becomes the download name. For example,
			// "sites/x/Docs/plan.pdf" gives "plan.pdf". A link such as "/" splits into an empty
			// array, so the generated name is used instead.
			String desiredFileName = linkTokens.length > 0 ? linkTokens[linkTokens.length - 1] : fileName;
			// attach a real filename that may be used to serve the file download
			planningNotification.setFilename(desiredFileName);
		}
		catch (IOException e1) {
			throw new RuntimeException(e1);
		}
	}

	
}

package at.cdes.impl.service;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.Realm;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.project.searchModel.ParticipationPageSearchModel;
import at.cdes.api.voc.ProjectFlag;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.api.voc.project.ProjectAccess;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.export.project.ParticipationPdfCallable;
import at.cdes.impl.export.project.ParticipationPdfExporter;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;

public class ProjectServiceImpl implements ProjectService {

	private CdesRoleDAO cdesRoleDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private ProjectParticipationDAO projectParticipationDAO;
	private ProjectParticipantDAO projectParticipantDAO;
	private ProjectDAO projectDAO;
	private RealmDAO realmDAO;
	private DocumentDAO documentDAO;
	private ActionDAO actionDAO;
	private IOneTimeScheduler oneTimeScheduler;
	private ParticipationPdfExporter participationPdfExporter;
	private Boolean enableCustomerLogo;

	@Override
	public void makeProjectAdmin(Long organisationPersonId, Long projectId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		Project project = projectDAO.get(projectId);
		Long networkId = project.getNetworkId();
		if (!ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId,
				Action.ADMINISTRATE_NETWORK_PROJECT)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" +
					Action.ADMINISTRATE_NETWORK_PROJECT + "] needed for making it admin of project [" + projectId +
					"] in network [" + networkId + "]");
		}
		ProjectParticipation participation = new ProjectParticipation();
		participation.setProjectId(projectId);

		ProjectStatus projectStatus = ProjectStatus.fromValue(project.getStatus());
		boolean isPlanningNotification = projectStatus == ProjectStatus.PLANNING_NOTIFICATION_PROJECT;
		ProjectFlag projectFlag =
				(isPlanningNotification ? ProjectFlag.PROJECT_ADMIN_PLANNING_NOTIFICATION : ProjectFlag.PROJECT_ADMIN_ROLE);
		List<CdesRole> roles = cdesRoleDAO.getByNetworkAndProjectFlag(networkId, projectFlag.getValue());
		if (roles.size() == 0) {
			throw new RuntimeException("Did not find the project administrator role for networkId [" +
					networkId + "]");
		}
		participation.setRoleId(roles.get(0).getId());
		OrganisationPerson organisationPerson = organisationPersonDAO.get(organisationPersonId);
		participation.setOrganisationId(organisationPerson.getOrganisationId());
		participation.setMailFlag(false);
		participation.setInvalidated(0);
		participation = projectParticipationDAO.save(participation);

		ProjectParticipant participant = new ProjectParticipant();
		participant.setMainParticipantFlag(true);
		participant.setParticipationId(participation.getId());
		participant.setOrganisationPersonId(organisationPersonId);
		participant.setInactiveFlag(false);
		projectParticipantDAO.save(participant);
	}

	@Override
	public void setProjectAccess(Long organisationPersonId, Long projectId, ProjectAccess projectAccess) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, projectId,
				Action.CHANGE_PROJECT_ACCESS_MODE)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is missing Action [" +
					Action.CHANGE_PROJECT_ACCESS_MODE + "] needed for changing project access mode of project [" +
					projectId + "] to [" + projectAccess + "]");
		}
		Project project = projectDAO.get(projectId);
		project.setAccess(projectAccess.getValue());
		projectDAO.update(project);
	}

	/**
	 * Copy the realm templates found for the given project into new realms of that project, valid from the given
	 * current time.
	 * 
	 * @param projectId
	 *            The project identifier.
	 * @param nowEpochSeconds
	 *            The current time.
	 */
	private void copyRealmTemplates(final Long projectId, final double nowEpochSeconds) {
		List<Realm> templates = realmDAO.getTemplates(projectId);
		List<Realm> projReals = templates.stream().map(src -> {
			Realm dest = new Realm(src);
			dest.setId(null);
			dest.setProjectId(projectId);
			dest.setValidFromDate(nowEpochSeconds);
			return dest;
		}).collect(Collectors.toList());
		realmDAO.saveBatch(projReals);
	}

	@Override
	public List<Project> getByCode(String code, Long networkId) {
		return projectDAO.getByCode(code, networkId);
	}

	@Override
	public List<Project> getByMasterDataSet(Long organisationPersonId, Long masterDataSetId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		return projectDAO.getByMasterDataSet(masterDataSetId);
	}

	@Override
	public boolean hasDocuments(Long projectId) {
		return !documentDAO.getByProject(projectId).isEmpty();
	}

	@Override
	public String triggerExportParticipationPdf(Long organisationPersonId, ParticipationPageSearchModel searchModel,
			Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		List<ColumnSortSpec> columnSortSpecs = ColumnSortSpec.getFromClient(sortColumns);
		Callable<ScratchFile> job = new ParticipationPdfCallable(participationPdfExporter, this, organisationPersonId,
				searchModel, columnToWidth, columnSortSpecs, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	@Override
	public Project getById(Long projectId) {
		return projectDAO.get(projectId);
	}
}

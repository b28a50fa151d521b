package at.cdes.impl.start;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.NetworkService;
import at.cdes.api.guiService.PersonService;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.project.compositeDto.ProjectSaveInfo;
import at.cdes.api.voc.project.ProjectAccess;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.impl.dao.ProjectDAO;

import com.google.gson.Gson;

import java.util.Collections;


/** Data the job tests share, made through the services as the front end does. */
public final class TestData {

	/** The admin's organisation person (seeded). */
	public static final Long ADMIN_OP = 1L;

	/**
	 * Logs in as admin and creates an active project (code = name) in network 1 with one sub-project of
	 * type 1 (BL) and the object planner positions of the network's template (Planer, Prüfer); returns the
	 * sub-project: getProjectId(), getId(), getObjectListId(), getDocumentListId().
	 */
	public static SubProject createProject(String name) throws Exception {
		TestServer.loginAsAdmin();
		ProjectService projectService = TestServer.bean("projectService");
		ProjectSaveInfo info = new Gson().fromJson("{\"project\":{\"code\":\"" + name + "\",\"name\":\"" + name
				+ "\",\"networkId\":1,\"localisationId\":1,\"documentNumberPartGroupId\":1,\"status\":1,\"access\":2,"
				+ "\"withParticipantsSubProjectRestriction\":false,\"objectCodeWithObjectTypeOnly\":false,"
				+ "\"ignorePlotOrderReceivedSteps\":false,\"usePDCStartDateForTasks\":false},"
				+ "\"objectPlannerDefinition\":{\"name\":\"Standard\",\"templateId\":1},\"positionDefinitions\":["
				+ "{\"name\":\"Planer\",\"roleTypeId\":1,\"statusNotification\":0},{\"name\":\"Prüfer\",\"roleTypeId\":3,\"statusNotification\":0}],\"projectHolidays\":[]}",
				ProjectSaveInfo.class);
		Long projectId = projectService.saveProject(ADMIN_OP, info).getProject().getId();
		SubProject subProject = new SubProject();
		subProject.setProjectId(projectId);
		subProject.setSubProjectTypeId(1L);
		subProject.setName(name + " Los 1");
		subProject.setNumber(1);
		subProject.setReadOnly(false);
		subProject.setInvalidated(false);
		return projectService.saveSubProject(ADMIN_OP, subProject);
	}

	/**
	 * Logs in as admin and creates a person (network member role) working in organisation 1 with the
	 * e-mail address surName@cdes.invalid; returns its organisation person id.
	 */
	public static Long createPerson(String surName) throws Exception {
		TestServer.loginAsAdmin();
		PersonService personService = TestServer.bean("personService");
		Gson gson = new Gson();
		Person person = gson.fromJson("{\"gender\":\"f\",\"roleId\":12,\"givenName\":\"Test\",\"surName\":\"" + surName
				+ "\",\"ztPermission\":false}", Person.class);
		OrganisationPerson op = gson.fromJson("{\"organisationId\":1,\"postalAddress\":\"Praterstraße 1\",\"postalCode\":\"1020\","
				+ "\"localityName\":\"Wien\",\"countryId\":1,\"retiredFlag\":false,\"telephoneNumber\":\"+43 1 0000001\","
				+ "\"emailAddress\":\"" + surName + "@cdes.invalid\",\"emailSendTime\":480,\"emailSendMode\":2}", OrganisationPerson.class);
		return personService.saveOrUpdatePersonAndOrganisationPersons(ADMIN_OP, person, new PersonVariables(), null,
				Collections.singletonList(op), true).getOrganisationPersonJoins().get(0).getOrganisationPersonId();
	}

	/** Creates a planning notification project in network 1 as NetworkService.createProject does for the front end; returns its id. */
	public static Long createPlanningNotificationProject(String code) throws Exception {
		Project project = new Project();
		project.setNetworkId(1L);
		project.setCode(code);
		project.setName(code);
		project.setStatus(ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());
		project.setAccess(ProjectAccess.READ_WRITE.getValue());
		ProjectJoin join = new ProjectJoin();
		join.setProject(project);
		join.setProjectConfigWorkflowBaulosForAllNodes(false);
		TestServer.<NetworkService>bean("networkServiceImpl").createProject(join, ADMIN_OP);
		return TestServer.inTransaction(() -> TestServer.<ProjectDAO>bean("projectDAO").getAll().stream()
				.filter(p -> code.equals(p.getCode())).findFirst().get().getId());
	}
}

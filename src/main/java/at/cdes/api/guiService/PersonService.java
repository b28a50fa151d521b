/*
 * Declares person management for the GUI and the calls tied to the logged-in user's tab session.
 * getMainUiInfo returns a MainUiInfo for a tab session id. updateContext and updatePnContext take
 * that tab session id together with the selected ids. Calls about the caller's own data, such as
 * getOwnPerson, getPersonOwnEditInfo, updateOwnPersonData and the password calls, take no
 * organisation person id, while most calls on other persons take it as their first argument.
 */
package at.cdes.api.guiService;

import at.cdes.api.compositeDto.PersonCertificates;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonSearchModel;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.util.MainUiInfo;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.person.compositeDto.OrganisationPersonDeleteInfo;
import at.cdes.api.person.compositeDto.PasswordRequirements;
import at.cdes.api.person.compositeDto.PersonEditInfo;
import at.cdes.api.person.compositeDto.PersonInfo;
import at.cdes.api.person.compositeDto.PersonOwnEditInfo;
import at.cdes.api.person.compositeDto.PersonSearchInfo;
import java.util.List;
import java.util.Map;
import org.clazzes.util.lang.Pair;

public interface PersonService {

	/**
	 * The new password comes before the old one, and both are String, so swapped arguments compile
	 * silently.
	 */
	void changePersonPasswordAndSecurityQuestion(String newPassword, String oldPassword, String question, String answer);
	/**
	 * deletePerson and undeletePerson take the same two ids in the same order.
	 */
	void deletePerson(Long organisationPersonId, Long personId);
	MainUiInfo getMainUiInfo(String tabSessionId);
	List<OrganisationPersonJoin> getOrganisationPersonJoins(Long askingOrganisationPersonId, List<Long> organisationPersonIds);
	Person getOwnPerson();
	PasswordRequirements getPasswordRequirements();
	String getPersonAdditonalInfo(Long personId);
	List<OrganisationPersonDeleteInfo> getPersonDeleteInfo(Long organisationPersonId, Long personId);
	PersonEditInfo getPersonEditInfo(Long organisationPersonId, Long personId);
	PersonInfo getPersonJoins(PersonSearchModel searchModel);
	PersonOwnEditInfo getPersonOwnEditInfo();
	PersonSearchInfo getPersonSearchInfo(Long organisationPersonId, Long networkId);
	List<OrganisationPersonJoin> getSimilarPersons(Long organisationPersonId, Person person);
	void invalidatePerson(Long organisationPersonId, Long personId);
	/**
	 * mayInvalidateUserLoginAndCertificates takes the same two ids, so it can be called first to
	 * check, and this call returns a PersonCertificates result.
	 */
	PersonCertificates invalidateUserLoginAndCertificates(Long organisationPersonId, Long personId);
	boolean isOldPasswordReused(String password);
	boolean mayInvalidateUserLoginAndCertificates(Long organisationPersonId, Long personId);
	boolean openBuekTasksByDefault();
	/**
	 * Saves a person, its variables and its organisation persons in a single call.
	 * existingPersonId is a separate Long from the passed Person, and fetchNewPersonEditInfo is a
	 * primitive flag that must always be supplied.
	 */
	PersonEditInfo saveOrUpdatePersonAndOrganisationPersons(Long organisationPersonId, Person passedPerson, PersonVariables passedPersonVariables, Long existingPersonId, List<OrganisationPerson> passedOrganisationPersons, boolean fetchNewPersonEditInfo);
	OrganisationPerson saveOrganisationPerson(Long organisationPersonId, OrganisationPerson passedOrganisationPerson);
	/**
	 * showDetails is a boxed Boolean, so null can be passed.
	 */
	String triggerExportPersonList(PersonSearchModel searchModel, Boolean showDetails, Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns);
	void undeletePerson(Long organisationPersonId, Long personId);
	void updateContext(String tabSessionId, Long organisationPersonId, Long networkId, Long projectId, Long subProjectId);
	void updateOwnPersonData(Person newPerson, PersonVariables newPersonVariables, List<OrganisationPersonJoin> newOrganisationPersonJoins);
	/**
	 * Takes the same arguments as updateContext except for the sub-project id.
	 */
	void updatePnContext(String tabSessionId, Long organisationPersonId, Long networkId, Long projectId);
}

/*
 * Declares, through getters only, one flattened record that joins a document version with its
 * network, object, project, sub-project, project participation, organisation person and person, so
 * callers read these values without walking separate entity objects.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

public interface AttachmentMailJoin {
	Long getDocumentVersionId();
	String getDocumentVersionName();
	String getNetworkName();
	String getObjectCode();
	String getObjectName();
	String getObjectPlannerArea();
	String getObjectPlannerCode();
	OrganisationPerson getOrganisationPerson();
	String getOrganisationPersonEmailAddress();
	Person getPerson();
	String getPersonVariablesUserLocale();
	String getProjectCode();
	String getProjectName();
	String getProjectParticipationAttachmentEmailAddress();
	Long getProjectParticipationId();
	String getSubProjectCode();
	String getSubProjectName();
}

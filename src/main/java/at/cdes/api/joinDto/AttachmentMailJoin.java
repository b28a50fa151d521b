package at.cdes.api.joinDto;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

public interface AttachmentMailJoin {
	String getOrganisationPersonEmailAddress();
	String getProjectParticipationAttachmentEmailAddress();
	Long getDocumentVersionId();
	String getPersonVariablesUserLocale();
	Long getProjectParticipationId();
	String getDocumentVersionName();
	String getNetworkName();
	String getProjectCode();
	String getProjectName();
	String getSubProjectCode();
	String getSubProjectName();
	String getObjectCode();
	String getObjectName();
	String getObjectPlannerCode();
	String getObjectPlannerArea();
	OrganisationPerson getOrganisationPerson();
	Person getPerson();
}

/*
 * Flattens one document date-history part and one person into prefixed scalar fields, so a single
 * object can carry both halves of a joined record. Each setter takes a whole DTO and copies every
 * property it reads into the fields for that prefix, so calling it again replaces the whole group.
 * Only the history part id can be read back.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.DocumentDateHistoryPart;
import at.cdes.api.dto.Person;

public class DocumentHistoryJoin {

	private Long documentDateHistoryPartId;
	private Long documentDateHistoryPartDocumentId;
	private Double documentDateHistoryPartEditDate;
	private Double documentDateHistoryPartStartDate;
	private Double documentDateHistoryPartEndDate;
	private Integer documentDateHistoryPartModType;
	private Long documentDateHistoryPartProjectParticipantId;
	private Long documentDateHistoryPartOrganisationPersonId;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Integer personStatus;
	private String personCommonName;
	private String personTitle;
	private Long personRoleId;
	private Boolean personZtPermission;
	private String personLogin;
	private String personPassword;
	private Long personLastPasswordChangeTs;
	private String personGender;
	private String personQuestion;
	private String personAnswerPassword;

	public Long getDocumentDateHistoryPartId() { return documentDateHistoryPartId; }
	/**
	 * A null argument is swapped for a freshly constructed DocumentDateHistoryPart, so every field
	 * in this group is overwritten with that blank instance's values instead of keeping what an
	 * earlier call stored.
	 */
	public void setDocumentDateHistoryPart(DocumentDateHistoryPart d) {
		if (d == null)
			d = new DocumentDateHistoryPart();
		documentDateHistoryPartId = d.getId();
		documentDateHistoryPartDocumentId = d.getDocumentId();
		documentDateHistoryPartEditDate = d.getEditDate();
		documentDateHistoryPartStartDate = d.getStartDate();
		documentDateHistoryPartEndDate = d.getEndDate();
		documentDateHistoryPartModType = d.getModType();
		documentDateHistoryPartProjectParticipantId = d.getProjectParticipantId();
		documentDateHistoryPartOrganisationPersonId = d.getOrganisationPersonId();
	}
	/**
	 * Same null handling as setDocumentDateHistoryPart: a null Person still overwrites all
	 * fourteen person fields with a new instance's values, and any earlier values are replaced.
	 */
	public void setPerson(Person d) {
		if (d == null)
			d = new Person();
		personId = d.getId();
		personGivenName = d.getGivenName();
		personSurName = d.getSurName();
		personStatus = d.getStatus();
		personCommonName = d.getCommonName();
		personTitle = d.getTitle();
		personRoleId = d.getRoleId();
		personZtPermission = d.getZtPermission();
		personLogin = d.getLogin();
		personPassword = d.getPassword();
		personLastPasswordChangeTs = d.getLastPasswordChangeTs();
		personGender = d.getGender();
		personQuestion = d.getQuestion();
		personAnswerPassword = d.getAnswerPassword();
	}
}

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
	public void setDocumentDateHistoryPartId(Long documentDateHistoryPartId) { this.documentDateHistoryPartId = documentDateHistoryPartId; }
	public void setDocumentDateHistoryPartDocumentId(Long documentDateHistoryPartDocumentId) { this.documentDateHistoryPartDocumentId = documentDateHistoryPartDocumentId; }
	public void setDocumentDateHistoryPartEditDate(Double documentDateHistoryPartEditDate) { this.documentDateHistoryPartEditDate = documentDateHistoryPartEditDate; }
	public void setDocumentDateHistoryPartStartDate(Double documentDateHistoryPartStartDate) { this.documentDateHistoryPartStartDate = documentDateHistoryPartStartDate; }
	public void setDocumentDateHistoryPartEndDate(Double documentDateHistoryPartEndDate) { this.documentDateHistoryPartEndDate = documentDateHistoryPartEndDate; }
	public void setDocumentDateHistoryPartModType(Integer documentDateHistoryPartModType) { this.documentDateHistoryPartModType = documentDateHistoryPartModType; }
	public void setDocumentDateHistoryPartProjectParticipantId(Long documentDateHistoryPartProjectParticipantId) { this.documentDateHistoryPartProjectParticipantId = documentDateHistoryPartProjectParticipantId; }
	public void setDocumentDateHistoryPartOrganisationPersonId(Long documentDateHistoryPartOrganisationPersonId) { this.documentDateHistoryPartOrganisationPersonId = documentDateHistoryPartOrganisationPersonId; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public void setPersonStatus(Integer personStatus) { this.personStatus = personStatus; }
	public void setPersonCommonName(String personCommonName) { this.personCommonName = personCommonName; }
	public String getPersonTitle() { return personTitle; }
	public void setPersonTitle(String personTitle) { this.personTitle = personTitle; }
	public void setPersonRoleId(Long personRoleId) { this.personRoleId = personRoleId; }
	public void setPersonZtPermission(Boolean personZtPermission) { this.personZtPermission = personZtPermission; }
	public void setPersonLogin(String personLogin) { this.personLogin = personLogin; }
	public String getPersonPassword() { return personPassword; }
	public void setPersonPassword(String personPassword) { this.personPassword = personPassword; }
	public Long getPersonLastPasswordChangeTs() { return personLastPasswordChangeTs; }
	public void setPersonLastPasswordChangeTs(Long personLastPasswordChangeTs) { this.personLastPasswordChangeTs = personLastPasswordChangeTs; }
	public String getPersonGender() { return personGender; }
	public void setPersonGender(String personGender) { this.personGender = personGender; }
	public void setPersonQuestion(String personQuestion) { this.personQuestion = personQuestion; }
	public void setPersonAnswerPassword(String personAnswerPassword) { this.personAnswerPassword = personAnswerPassword; }
	public void setDocumentDateHistoryPart(DocumentDateHistoryPart d) {
		documentDateHistoryPartId = d.getId();
		documentDateHistoryPartDocumentId = d.getDocumentId();
		documentDateHistoryPartEditDate = d.getEditDate();
		documentDateHistoryPartStartDate = d.getStartDate();
		documentDateHistoryPartEndDate = d.getEndDate();
		documentDateHistoryPartModType = d.getModType();
		documentDateHistoryPartProjectParticipantId = d.getProjectParticipantId();
		documentDateHistoryPartOrganisationPersonId = d.getOrganisationPersonId();
	}
	public void setPerson(Person d) {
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

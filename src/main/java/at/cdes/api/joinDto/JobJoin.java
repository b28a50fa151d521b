/*
 * Collects one flat row about a job together with its network, organisation person, person and
 * project, plus the creating transaction. Values arrive either column by column through the
 * setters or in groups through setJob, setNetwork, setOrganisationPerson and setPerson, which copy
 * a DTO's properties into the matching fields. A group setter overwrites every field in its group,
 * so calling one after the single-column setters replaces those values, and the last call wins.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Job;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;

public class JobJoin {

	/**
	 * Creating-transaction columns, set only one at a time; setJob does not touch them, so they
	 * keep their values across setJob calls.
	 */
	private Long createTrxId;
	private Long createTrxFromTs;
	private Long createTrxToTs;
	/**
	 * Job columns, written either by their own setters or all at once by setJob.
	 */
	private Long jobId;
	private Integer jobType;
	private Long jobOrganisationPersonId;
	private Long jobNetworkId;
	private Long jobProjectId;
	private String jobParameters;
	private Integer jobStartStrategy;
	private Integer jobState;
	private String jobUuid;
	private Long jobStartTimestamp;
	private Long jobEndTimestamp;
	private Long jobSize;
	private String jobResult;
	private String jobLog;
	private Long jobCreateTrx;
	private Long jobMutTrx;
	private Long jobMutTs;
	/**
	 * Network, organisation person, person and project columns, each with a getter. Project has no
	 * DTO setter, so its three fields are filled only column by column.
	 */
	private Long networkId;
	private String networkName;
	private Long organisationPersonId;
	private Long personId;
	private String personGivenName;
	private String personSurName;
	private Long projectId;
	private String projectCode;
	private String projectName;

	public void setCreateTrxId(Long createTrxId) { this.createTrxId = createTrxId; }
	public void setCreateTrxFromTs(Long createTrxFromTs) { this.createTrxFromTs = createTrxFromTs; }
	public void setCreateTrxToTs(Long createTrxToTs) { this.createTrxToTs = createTrxToTs; }
	public void setJobId(Long jobId) { this.jobId = jobId; }
	public void setJobType(Integer jobType) { this.jobType = jobType; }
	public void setJobOrganisationPersonId(Long jobOrganisationPersonId) { this.jobOrganisationPersonId = jobOrganisationPersonId; }
	public void setJobNetworkId(Long jobNetworkId) { this.jobNetworkId = jobNetworkId; }
	public void setJobProjectId(Long jobProjectId) { this.jobProjectId = jobProjectId; }
	public void setJobParameters(String jobParameters) { this.jobParameters = jobParameters; }
	public void setJobStartStrategy(Integer jobStartStrategy) { this.jobStartStrategy = jobStartStrategy; }
	public void setJobState(Integer jobState) { this.jobState = jobState; }
	public void setJobUuid(String jobUuid) { this.jobUuid = jobUuid; }
	public void setJobStartTimestamp(Long jobStartTimestamp) { this.jobStartTimestamp = jobStartTimestamp; }
	public void setJobEndTimestamp(Long jobEndTimestamp) { this.jobEndTimestamp = jobEndTimestamp; }
	public void setJobSize(Long jobSize) { this.jobSize = jobSize; }
	public void setJobResult(String jobResult) { this.jobResult = jobResult; }
	public void setJobLog(String jobLog) { this.jobLog = jobLog; }
	public void setJobCreateTrx(Long jobCreateTrx) { this.jobCreateTrx = jobCreateTrx; }
	public void setJobMutTrx(Long jobMutTrx) { this.jobMutTrx = jobMutTrx; }
	public void setJobMutTs(Long jobMutTs) { this.jobMutTs = jobMutTs; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getNetworkName() { return networkName; }
	public void setNetworkName(String networkName) { this.networkName = networkName; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPersonGivenName() { return personGivenName; }
	public void setPersonGivenName(String personGivenName) { this.personGivenName = personGivenName; }
	public String getPersonSurName() { return personSurName; }
	public void setPersonSurName(String personSurName) { this.personSurName = personSurName; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	/**
	 * Copies every job property from the DTO into the job fields. A null argument is replaced by a
	 * freshly constructed Job, so the fields take whatever a new Job reports instead of the call
	 * throwing NullPointerException; previous job values are not kept.
	 */
	public void setJob(Job d) {
		if (d == null)
			d = new Job();
		jobId = d.getId();
		jobType = d.getType();
		jobOrganisationPersonId = d.getOrganisationPersonId();
		jobNetworkId = d.getNetworkId();
		jobProjectId = d.getProjectId();
		jobParameters = d.getParameters();
		jobStartStrategy = d.getStartStrategy();
		jobState = d.getState();
		jobUuid = d.getUuid();
		jobStartTimestamp = d.getStartTimestamp();
		jobEndTimestamp = d.getEndTimestamp();
		jobSize = d.getSize();
		jobResult = d.getResult();
		jobLog = d.getLog();
		jobCreateTrx = d.getCreateTrx();
		jobMutTrx = d.getMutTrx();
		jobMutTs = d.getMutTs();
	}
	/**
	 * Copies the network id and name; a null argument falls back to a new Network, as in setJob,
	 * and both fields are still overwritten.
	 */
	public void setNetwork(Network d) {
		if (d == null)
			d = new Network();
		networkId = d.getId();
		networkName = d.getName();
	}
	/**
	 * Takes only the id from the OrganisationPerson, falling back to a new instance on null.
	 * jobOrganisationPersonId is a separate field set by setJob and is not compared with this one.
	 */
	public void setOrganisationPerson(OrganisationPerson d) {
		if (d == null)
			d = new OrganisationPerson();
		organisationPersonId = d.getId();
	}
	/**
	 * Copies the id, given name and surname; a null argument is replaced by a new Person, so all
	 * three fields are overwritten either way.
	 */
	public void setPerson(Person d) {
		if (d == null)
			d = new Person();
		personId = d.getId();
		personGivenName = d.getGivenName();
		personSurName = d.getSurName();
	}
}

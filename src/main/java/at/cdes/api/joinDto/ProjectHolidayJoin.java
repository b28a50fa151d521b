/*
 * Carries one flat record that combines country, localisation, project and project-holiday values,
 * each field named by its source entity followed by the column. The setters fill the fields one by
 * one, and callers either read single values through the getters or call getProject and
 * getProjectHoliday, which regroup the matching prefixed fields into new Project and
 * ProjectHoliday objects. Every field starts as null and stays null until its setter runs. Both
 * builders copy whatever values the fields hold at the moment of the call, so the order of setter
 * calls does not matter as long as they all finish before a builder is used.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectHoliday;

/**
 * Mutable holder with the implicit no-argument constructor, so an instance is created empty and
 * filled field by field; it declares no equals, hashCode or toString of its own.
 */
public class ProjectHolidayJoin {

	/**
	 * Country and localisation values stay as loose fields, since no method here combines them
	 * into an object. Of this group only countryId, countryCode2, countryDescDe and localisationId
	 * have getters.
	 */
	private Long countryId;
	private String countryCode2;
	private String countryCode3;
	private String countryDescEn;
	private String countryDescDe;
	private Long localisationId;
	private String localisationName;
	/**
	 * Stored separately from countryId; nothing in the class links or compares the two values.
	 */
	private Long localisationCountryId;
	private String localisationLanguageCode;
	private String localisationDescription;
	/**
	 * Project values: the 27 fields from projectId down to projectProjectConfigId are each handed
	 * one-to-one to the Project that getProject builds.
	 */
	private Long projectId;
	private String projectCode;
	private String projectName;
	private String projectComment;
	private String projectRouteName;
	private String projectStretchName;
	private Double projectStretchKmFrom;
	private Double projectStretchKmTo;
	/**
	 * Created and modified values are Double and reach Project exactly as stored, with no
	 * conversion or rounding here.
	 */
	private Double projectCreated;
	private Long projectCreatedById;
	private Double projectModified;
	private Long projectModifiedById;
	private Integer projectNumberCount;
	private Long projectNetworkId;
	/**
	 * Stored separately from localisationId above; getProject takes the project's localisation id
	 * from this field, not from localisationId.
	 */
	private Long projectLocalisationId;
	private Long projectDocumentNumberPartGroupId;
	private Integer projectStatus;
	private Integer projectAccess;
	private Boolean projectWithParticipantsSubProjectRestriction;
	private Boolean projectObjectCodeWithObjectTypeOnly;
	private Integer projectWizardStep;
	private Boolean projectIgnorePlotOrderReceivedSteps;
	private Boolean projectUsePDCStartDateForTasks;
	private Long projectAllowedResultOptionId;
	private Boolean projectAllowedResultOptionOnLabel;
	private String projectPrincipalProject;
	/**
	 * Passed to Project.setProjectConfigId by getProject; no config object is involved.
	 */
	private Long projectProjectConfigId;
	/**
	 * Holiday values; getProjectHoliday is the only method that reads all five of them together.
	 */
	private Long projectHolidayId;
	/**
	 * The holiday's own project reference. getProjectHoliday takes the project id from here and
	 * never from projectId, so each of the two fields keeps whatever value its own setter was
	 * given.
	 */
	private Long projectHolidayProjectId;
	/**
	 * Start and end are Double and are handed to ProjectHoliday unchanged; no method here reorders
	 * or compares them.
	 */
	private Double projectHolidayStartDate;
	private Double projectHolidayEndDate;
	private String projectHolidayDescription;

	/**
	 * Each accessor reads or writes its field directly with no null handling, so a getter returns
	 * null for any value whose setter was never called.
	 */
	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
	public String getCountryCode2() { return countryCode2; }
	public void setCountryCode2(String countryCode2) { this.countryCode2 = countryCode2; }
	public void setCountryCode3(String countryCode3) { this.countryCode3 = countryCode3; }
	public void setCountryDescEn(String countryDescEn) { this.countryDescEn = countryDescEn; }
	public String getCountryDescDe() { return countryDescDe; }
	public void setCountryDescDe(String countryDescDe) { this.countryDescDe = countryDescDe; }
	public Long getLocalisationId() { return localisationId; }
	public void setLocalisationId(Long localisationId) { this.localisationId = localisationId; }
	public void setLocalisationName(String localisationName) { this.localisationName = localisationName; }
	public void setLocalisationCountryId(Long localisationCountryId) { this.localisationCountryId = localisationCountryId; }
	public void setLocalisationLanguageCode(String localisationLanguageCode) { this.localisationLanguageCode = localisationLanguageCode; }
	public void setLocalisationDescription(String localisationDescription) { this.localisationDescription = localisationDescription; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getProjectCode() { return projectCode; }
	public void setProjectCode(String projectCode) { this.projectCode = projectCode; }
	public String getProjectName() { return projectName; }
	public void setProjectName(String projectName) { this.projectName = projectName; }
	public String getProjectComment() { return projectComment; }
	public void setProjectComment(String projectComment) { this.projectComment = projectComment; }
	public String getProjectRouteName() { return projectRouteName; }
	public void setProjectRouteName(String projectRouteName) { this.projectRouteName = projectRouteName; }
	public String getProjectStretchName() { return projectStretchName; }
	public void setProjectStretchName(String projectStretchName) { this.projectStretchName = projectStretchName; }
	public Double getProjectStretchKmFrom() { return projectStretchKmFrom; }
	public void setProjectStretchKmFrom(Double projectStretchKmFrom) { this.projectStretchKmFrom = projectStretchKmFrom; }
	public Double getProjectStretchKmTo() { return projectStretchKmTo; }
	public void setProjectStretchKmTo(Double projectStretchKmTo) { this.projectStretchKmTo = projectStretchKmTo; }
	public Double getProjectCreated() { return projectCreated; }
	public void setProjectCreated(Double projectCreated) { this.projectCreated = projectCreated; }
	public void setProjectCreatedById(Long projectCreatedById) { this.projectCreatedById = projectCreatedById; }
	public void setProjectModified(Double projectModified) { this.projectModified = projectModified; }
	public void setProjectModifiedById(Long projectModifiedById) { this.projectModifiedById = projectModifiedById; }
	public void setProjectNumberCount(Integer projectNumberCount) { this.projectNumberCount = projectNumberCount; }
	public void setProjectNetworkId(Long projectNetworkId) { this.projectNetworkId = projectNetworkId; }
	public Long getProjectLocalisationId() { return projectLocalisationId; }
	public void setProjectLocalisationId(Long projectLocalisationId) { this.projectLocalisationId = projectLocalisationId; }
	public Long getProjectDocumentNumberPartGroupId() { return projectDocumentNumberPartGroupId; }
	public void setProjectDocumentNumberPartGroupId(Long projectDocumentNumberPartGroupId) { this.projectDocumentNumberPartGroupId = projectDocumentNumberPartGroupId; }
	public Integer getProjectStatus() { return projectStatus; }
	public void setProjectStatus(Integer projectStatus) { this.projectStatus = projectStatus; }
	public Integer getProjectAccess() { return projectAccess; }
	public void setProjectAccess(Integer projectAccess) { this.projectAccess = projectAccess; }
	public Boolean getProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	/**
	 * Shares its field with getProjectWithParticipantsSubProjectRestriction. Both forms return the
	 * boxed Boolean, which is null until set, so unboxing the result into a primitive boolean
	 * throws NullPointerException in that case.
	 */
	public Boolean isProjectWithParticipantsSubProjectRestriction() { return projectWithParticipantsSubProjectRestriction; }
	public void setProjectWithParticipantsSubProjectRestriction(Boolean projectWithParticipantsSubProjectRestriction) { this.projectWithParticipantsSubProjectRestriction = projectWithParticipantsSubProjectRestriction; }
	public Boolean isProjectObjectCodeWithObjectTypeOnly() { return projectObjectCodeWithObjectTypeOnly; }
	public void setProjectObjectCodeWithObjectTypeOnly(Boolean projectObjectCodeWithObjectTypeOnly) { this.projectObjectCodeWithObjectTypeOnly = projectObjectCodeWithObjectTypeOnly; }
	public void setProjectWizardStep(Integer projectWizardStep) { this.projectWizardStep = projectWizardStep; }
	public Boolean isProjectIgnorePlotOrderReceivedSteps() { return projectIgnorePlotOrderReceivedSteps; }
	public void setProjectIgnorePlotOrderReceivedSteps(Boolean projectIgnorePlotOrderReceivedSteps) { this.projectIgnorePlotOrderReceivedSteps = projectIgnorePlotOrderReceivedSteps; }
	public Boolean getProjectUsePDCStartDateForTasks() { return projectUsePDCStartDateForTasks; }
	public void setProjectUsePDCStartDateForTasks(Boolean projectUsePDCStartDateForTasks) { this.projectUsePDCStartDateForTasks = projectUsePDCStartDateForTasks; }
	public Long getProjectAllowedResultOptionId() { return projectAllowedResultOptionId; }
	public void setProjectAllowedResultOptionId(Long projectAllowedResultOptionId) { this.projectAllowedResultOptionId = projectAllowedResultOptionId; }
	public void setProjectAllowedResultOptionOnLabel(Boolean projectAllowedResultOptionOnLabel) { this.projectAllowedResultOptionOnLabel = projectAllowedResultOptionOnLabel; }
	public void setProjectPrincipalProject(String projectPrincipalProject) { this.projectPrincipalProject = projectPrincipalProject; }
	public void setProjectProjectConfigId(Long projectProjectConfigId) { this.projectProjectConfigId = projectProjectConfigId; }
	public Long getProjectHolidayId() { return projectHolidayId; }
	public void setProjectHolidayId(Long projectHolidayId) { this.projectHolidayId = projectHolidayId; }
	public void setProjectHolidayProjectId(Long projectHolidayProjectId) { this.projectHolidayProjectId = projectHolidayProjectId; }
	public void setProjectHolidayStartDate(Double projectHolidayStartDate) { this.projectHolidayStartDate = projectHolidayStartDate; }
	public void setProjectHolidayEndDate(Double projectHolidayEndDate) { this.projectHolidayEndDate = projectHolidayEndDate; }
	public void setProjectHolidayDescription(String projectHolidayDescription) { this.projectHolidayDescription = projectHolidayDescription; }
	/**
	 * Creates a new Project on every call and passes it the 27 project-prefixed fields; the
	 * country, localisation and holiday fields play no part. Two calls return two separate
	 * instances. Changing the returned object cannot alter this record's private fields. If no
	 * project setter has run, the result is still a non-null Project whose setters all received
	 * null.
	 */
	public Project getProject() {
		Project d = new Project();
		d.setId(projectId);
		d.setCode(projectCode);
		d.setName(projectName);
		d.setComment(projectComment);
		d.setRouteName(projectRouteName);
		d.setStretchName(projectStretchName);
		d.setStretchKmFrom(projectStretchKmFrom);
		d.setStretchKmTo(projectStretchKmTo);
		d.setCreated(projectCreated);
		d.setCreatedById(projectCreatedById);
		d.setModified(projectModified);
		d.setModifiedById(projectModifiedById);
		d.setNumberCount(projectNumberCount);
		d.setNetworkId(projectNetworkId);
		d.setLocalisationId(projectLocalisationId);
		d.setDocumentNumberPartGroupId(projectDocumentNumberPartGroupId);
		d.setStatus(projectStatus);
		d.setAccess(projectAccess);
		d.setWithParticipantsSubProjectRestriction(projectWithParticipantsSubProjectRestriction);
		d.setObjectCodeWithObjectTypeOnly(projectObjectCodeWithObjectTypeOnly);
		d.setWizardStep(projectWizardStep);
		d.setIgnorePlotOrderReceivedSteps(projectIgnorePlotOrderReceivedSteps);
		d.setUsePDCStartDateForTasks(projectUsePDCStartDateForTasks);
		d.setAllowedResultOptionId(projectAllowedResultOptionId);
		d.setAllowedResultOptionOnLabel(projectAllowedResultOptionOnLabel);
		d.setPrincipalProject(projectPrincipalProject);
		// The config reference comes from projectProjectConfigId alone.
		d.setProjectConfigId(projectProjectConfigId);
		return d;
	}
	/**
	 * Creates a new ProjectHoliday from the five holiday fields only. Example: after
	 * setProjectHolidayId(7L) and setProjectHolidayProjectId(3L) with the dates never set, it
	 * passes id 7, project id 3 and two null dates to the new object, whatever projectId holds.
	 */
	public ProjectHoliday getProjectHoliday() {
		ProjectHoliday d = new ProjectHoliday();
		d.setId(projectHolidayId);
		// Uses projectHolidayProjectId, so the holiday keeps the project id carried with the
		// holiday values even when projectId holds a different one.
		d.setProjectId(projectHolidayProjectId);
		d.setStartDate(projectHolidayStartDate);
		d.setEndDate(projectHolidayEndDate);
		d.setDescription(projectHolidayDescription);
		return d;
	}
}

/*
 * Describes one project as a flat set of nullable fields. These cover identity and text (id, code,
 * name, comment), route and stretch data, and created and modified values together with who made
 * them. They also hold links by id to the network, localisation, document number part group,
 * allowed result option and project config, Integer status, access and wizard step codes, and a
 * group of Boolean options. Every getter returns its field and every setter overwrites it without
 * checks or derived values, so the class enforces no rule between fields.
 */
package at.cdes.api.dto;

public class Project extends BaseDto implements Persistent {

	private Long id;
	private String code;
	private String name;
	private String comment;
	private String routeName;
	private String stretchName;
	/**
	 * stretchKmFrom and stretchKmTo are independent Doubles, and nothing here keeps From at or
	 * below To.
	 */
	private Double stretchKmFrom;
	private Double stretchKmTo;
	/**
	 * created and modified pair with createdById and modifiedById, but each setter changes only
	 * its own field, so a pair stays matched only if both halves are set.
	 */
	private Double created;
	private Long createdById;
	private Double modified;
	private Long modifiedById;
	/**
	 * numberCount is a plain Integer with no increment method, so any counting happens outside
	 * this class, and an unset count reads as null, not zero.
	 */
	private Integer numberCount;
	private Long networkId;
	private Long localisationId;
	private Long documentNumberPartGroupId;
	/**
	 * status, access and wizardStep are bare Integers with no constants or range checks here, so
	 * any value, including a negative one, is stored as given.
	 */
	private Integer status;
	private Integer access;
	/**
	 * The Boolean options are boxed and read null until set. A condition that unboxes one, such as
	 * if (p.getIgnorePlotOrderReceivedSteps()), throws NullPointerException for a project where it
	 * was never set.
	 */
	private Boolean withParticipantsSubProjectRestriction;
	private Boolean objectCodeWithObjectTypeOnly;
	private Integer wizardStep;
	private Boolean ignorePlotOrderReceivedSteps;
	private Boolean usePDCStartDateForTasks;
	private Long allowedResultOptionId;
	private Boolean allowedResultOptionOnLabel;
	/**
	 * principalProject is stored as free text rather than as a Long id like projectConfigId.
	 */
	private String principalProject;
	private Long projectConfigId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getRouteName() { return routeName; }
	public void setRouteName(String routeName) { this.routeName = routeName; }
	public String getStretchName() { return stretchName; }
	public void setStretchName(String stretchName) { this.stretchName = stretchName; }
	public Double getStretchKmFrom() { return stretchKmFrom; }
	public void setStretchKmFrom(Double stretchKmFrom) { this.stretchKmFrom = stretchKmFrom; }
	public Double getStretchKmTo() { return stretchKmTo; }
	public void setStretchKmTo(Double stretchKmTo) { this.stretchKmTo = stretchKmTo; }
	public Double getCreated() { return created; }
	public void setCreated(Double created) { this.created = created; }
	public Long getCreatedById() { return createdById; }
	public void setCreatedById(Long createdById) { this.createdById = createdById; }
	public Double getModified() { return modified; }
	public void setModified(Double modified) { this.modified = modified; }
	public Long getModifiedById() { return modifiedById; }
	public void setModifiedById(Long modifiedById) { this.modifiedById = modifiedById; }
	public Integer getNumberCount() { return numberCount; }
	public void setNumberCount(Integer numberCount) { this.numberCount = numberCount; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getLocalisationId() { return localisationId; }
	public void setLocalisationId(Long localisationId) { this.localisationId = localisationId; }
	public Long getDocumentNumberPartGroupId() { return documentNumberPartGroupId; }
	public void setDocumentNumberPartGroupId(Long documentNumberPartGroupId) { this.documentNumberPartGroupId = documentNumberPartGroupId; }
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
	public Integer getAccess() { return access; }
	public void setAccess(Integer access) { this.access = access; }
	public Boolean getWithParticipantsSubProjectRestriction() { return withParticipantsSubProjectRestriction; }
	public void setWithParticipantsSubProjectRestriction(Boolean withParticipantsSubProjectRestriction) { this.withParticipantsSubProjectRestriction = withParticipantsSubProjectRestriction; }
	public Boolean getObjectCodeWithObjectTypeOnly() { return objectCodeWithObjectTypeOnly; }
	public void setObjectCodeWithObjectTypeOnly(Boolean objectCodeWithObjectTypeOnly) { this.objectCodeWithObjectTypeOnly = objectCodeWithObjectTypeOnly; }
	public Integer getWizardStep() { return wizardStep; }
	public void setWizardStep(Integer wizardStep) { this.wizardStep = wizardStep; }
	public Boolean getIgnorePlotOrderReceivedSteps() { return ignorePlotOrderReceivedSteps; }
	public void setIgnorePlotOrderReceivedSteps(Boolean ignorePlotOrderReceivedSteps) { this.ignorePlotOrderReceivedSteps = ignorePlotOrderReceivedSteps; }
	public Boolean getUsePDCStartDateForTasks() { return usePDCStartDateForTasks; }
	/**
	 * This returns the same field as getUsePDCStartDateForTasks and is the only is-prefixed alias
	 * in Project. It too returns Boolean, so it gives null when unset.
	 */
	public Boolean isUsePDCStartDateForTasks() { return usePDCStartDateForTasks; }
	public void setUsePDCStartDateForTasks(Boolean usePDCStartDateForTasks) { this.usePDCStartDateForTasks = usePDCStartDateForTasks; }
	public Long getAllowedResultOptionId() { return allowedResultOptionId; }
	public void setAllowedResultOptionId(Long allowedResultOptionId) { this.allowedResultOptionId = allowedResultOptionId; }
	public Boolean getAllowedResultOptionOnLabel() { return allowedResultOptionOnLabel; }
	public void setAllowedResultOptionOnLabel(Boolean allowedResultOptionOnLabel) { this.allowedResultOptionOnLabel = allowedResultOptionOnLabel; }
	public String getPrincipalProject() { return principalProject; }
	public void setPrincipalProject(String principalProject) { this.principalProject = principalProject; }
	public Long getProjectConfigId() { return projectConfigId; }
	public void setProjectConfigId(Long projectConfigId) { this.projectConfigId = projectConfigId; }
}

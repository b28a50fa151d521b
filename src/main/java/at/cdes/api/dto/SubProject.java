/*
 * Holds one sub project of a project: its type id, name, comment, code, number, object and
 * document list ids, three flags, an as-built reference and a creation moment. The class
 * implements Persistent. Every field is a nullable wrapper with a direct getter and an unchecked
 * setter, so a fresh instance has all of them null.
 */
package at.cdes.api.dto;

public class SubProject extends BaseDto implements Persistent {

	private Long id;
	/**
	 * projectId and subProjectTypeId are plain Long ids; no reference to the project or the type
	 * object is held or checked.
	 */
	private Long projectId;
	private Long subProjectTypeId;
	private String name;
	private String comment;
	private String code;
	private Long objectListId;
	private Long documentListId;
	/**
	 * number is an Integer with no range check, so null, zero and negative values are all kept.
	 */
	private Integer number;
	/**
	 * The three Boolean flags are wrappers, so each can be null besides true and false; unboxing a
	 * null one throws NullPointerException.
	 */
	private Boolean invalidated;
	private Boolean withAdditionalRoleTypes;
	private Long asBuiltReference;
	private Boolean readOnly;
	/**
	 * created is a Double rather than a date type, so its encoding is set by whoever fills it.
	 */
	private Double created;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public Long getSubProjectTypeId() { return subProjectTypeId; }
	public void setSubProjectTypeId(Long subProjectTypeId) { this.subProjectTypeId = subProjectTypeId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public Long getObjectListId() { return objectListId; }
	public void setObjectListId(Long objectListId) { this.objectListId = objectListId; }
	public Long getDocumentListId() { return documentListId; }
	public void setDocumentListId(Long documentListId) { this.documentListId = documentListId; }
	public Integer getNumber() { return number; }
	public void setNumber(Integer number) { this.number = number; }
	public Boolean getInvalidated() { return invalidated; }
	public void setInvalidated(Boolean invalidated) { this.invalidated = invalidated; }
	public Boolean getWithAdditionalRoleTypes() { return withAdditionalRoleTypes; }
	public void setWithAdditionalRoleTypes(Boolean withAdditionalRoleTypes) { this.withAdditionalRoleTypes = withAdditionalRoleTypes; }
	public Long getAsBuiltReference() { return asBuiltReference; }
	public void setAsBuiltReference(Long asBuiltReference) { this.asBuiltReference = asBuiltReference; }
	public Boolean getReadOnly() { return readOnly; }
	public void setReadOnly(Boolean readOnly) { this.readOnly = readOnly; }
	public Double getCreated() { return created; }
	public void setCreated(Double created) { this.created = created; }
}

/*
 * Flat summary of one sub-project (id, project id, code, name, number, comment, and as-built and
 * read-only flags); ProjectInfo holds a list of these objects.
 */
package at.cdes.api.project.compositeDto;

public class SubProjectInfo {

	private String code;
	private String comment;
	private Long id;
	/**
	 * These boxed Booleans may be null, unlike the primitive flags in ProjectInfo.
	 */
	private Boolean isAsBuiltType;
	private String name;
	private Integer number;
	private Long projectId;
	private Boolean readOnly;

	public void setCode(String code) { this.code = code; }
	public void setComment(String comment) { this.comment = comment; }
	public void setId(Long id) { this.id = id; }
	public void setIsAsBuiltType(Boolean isAsBuiltType) { this.isAsBuiltType = isAsBuiltType; }
	public void setName(String name) { this.name = name; }
	public void setNumber(Integer number) { this.number = number; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public void setReadOnly(Boolean readOnly) { this.readOnly = readOnly; }
}

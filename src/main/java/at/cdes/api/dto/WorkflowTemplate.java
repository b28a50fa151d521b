/*
 * Persistent workflow template holding only an id, a name and a comment, each stored and returned
 * as set.
 */
package at.cdes.api.dto;

public class WorkflowTemplate extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private String comment;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
}

/*
 * Persistent lookup record with an id, an Integer code, a name and a description.
 */
package at.cdes.api.dto;

public class Context extends BaseDto implements Persistent {

	private Long id;
	/**
	 * The code is a boxed Integer separate from the Long id, so it may be null.
	 */
	private Integer code;
	private String name;
	private String description;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Integer getCode() { return code; }
	public void setCode(Integer code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}

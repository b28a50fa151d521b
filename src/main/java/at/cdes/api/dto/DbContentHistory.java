/*
 * Record with a name, a description, a comment, an executionTist value, three change counts and a
 * log kept as bytes.
 */
package at.cdes.api.dto;

public class DbContentHistory extends BaseDto implements Persistent {

	private Long id;
	private Long executionTist;
	private String name;
	private String description;
	private String comment;
	/**
	 * The three counts are boxed Integers, so a count not yet set is null, not 0, and callers
	 * summing them must handle that.
	 */
	private Integer insertions;
	private Integer updates;
	private Integer deletions;
	/**
	 * The log array is stored and returned by reference, so changes to it show through this
	 * record.
	 */
	private byte[] log;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getExecutionTist() { return executionTist; }
	public void setExecutionTist(Long executionTist) { this.executionTist = executionTist; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Integer getInsertions() { return insertions; }
	public void setInsertions(Integer insertions) { this.insertions = insertions; }
	public Integer getUpdates() { return updates; }
	public void setUpdates(Integer updates) { this.updates = updates; }
	public Integer getDeletions() { return deletions; }
	public void setDeletions(Integer deletions) { this.deletions = deletions; }
	public byte[] getLog() { return log; }
	public void setLog(byte[] log) { this.log = log; }
}

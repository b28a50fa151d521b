/*
 * Describes a transaction record with an id, a pair of Long values fromTs and toTs, a username, an
 * fct string and a comment, and implements Persistent.
 */
package at.cdes.api.dto;

public class Trx extends BaseDto implements Persistent {

	private Long id;
	/**
	 * fromTs and toTs are set independently, and no check keeps toTs at or after fromTs.
	 */
	private Long fromTs;
	private Long toTs;
	private String username;
	private String fct;
	private String comment;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getFromTs() { return fromTs; }
	public void setFromTs(Long fromTs) { this.fromTs = fromTs; }
	public Long getToTs() { return toTs; }
	public void setToTs(Long toTs) { this.toTs = toTs; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getFct() { return fct; }
	public void setFct(String fct) { this.fct = fct; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
}

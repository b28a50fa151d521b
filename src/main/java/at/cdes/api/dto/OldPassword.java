/*
 * Records a password value for a person together with the Long setTs stamp from setSetTs; the
 * password string is stored and returned exactly as given, and every field starts as null.
 */
package at.cdes.api.dto;

public class OldPassword extends BaseDto implements Persistent {

	private Long id;
	private Long personId;
	private String password;
	private Long setTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getPersonId() { return personId; }
	public void setPersonId(Long personId) { this.personId = personId; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public Long getSetTs() { return setTs; }
	public void setSetTs(Long setTs) { this.setTs = setTs; }
}

/*
 * Holds a support contact for a network: a title, an email address, descriptive text and a network
 * id. The class implements Persistent.
 */
package at.cdes.api.dto;

public class SupportContact extends BaseDto implements Persistent {

	private Long id;
	private String title;
	/**
	 * The email address is stored as any String, with no format check.
	 */
	private String emailAddress;
	private String descrText;
	private Long networkId;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getEmailAddress() { return emailAddress; }
	public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }
	public String getDescrText() { return descrText; }
	public void setDescrText(String descrText) { this.descrText = descrText; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
}

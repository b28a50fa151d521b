/*
 * Holds one stored entry, made of a key and a JSON text, together with the organisation person id
 * and network id it belongs to. All four are plain properties, with no check on the JSON format or
 * on whether a value is present.
 */
package at.cdes.api.dto.util;

public class LocalStorageItem {

	private String key;
	private Long organisationPersonId;
	private Long networkId;
	private String json;

	public String getKey() { return key; }
	public void setKey(String key) { this.key = key; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public String getJson() { return json; }
	public void setJson(String json) { this.json = json; }
}

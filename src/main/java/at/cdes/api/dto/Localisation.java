/*
 * Names a localisation by id, name, country id, language code and description, all nullable and
 * set without validation.
 */
package at.cdes.api.dto;

public class Localisation extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private Long countryId;
	/**
	 * Kept as a free String with no format or length check, so any value, empty text or null is
	 * stored as given.
	 */
	private String languageCode;
	private String description;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
	public String getLanguageCode() { return languageCode; }
	public void setLanguageCode(String languageCode) { this.languageCode = languageCode; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
}

/*
 * Holds four loose values, a country id and code and a project config id and content-locales
 * string, each with a plain getter and setter and null until set; no objects are built from them.
 */
package at.cdes.api.joinDto;

public class ProjectLocalisationJoin {

	private Long countryId;
	private String countryCode2;
	private Long projectConfigId;
	private String projectConfigContentLocales;

	public Long getCountryId() { return countryId; }
	public void setCountryId(Long countryId) { this.countryId = countryId; }
	public String getCountryCode2() { return countryCode2; }
	public void setCountryCode2(String countryCode2) { this.countryCode2 = countryCode2; }
	public Long getProjectConfigId() { return projectConfigId; }
	public void setProjectConfigId(Long projectConfigId) { this.projectConfigId = projectConfigId; }
	public String getProjectConfigContentLocales() { return projectConfigContentLocales; }
	public void setProjectConfigContentLocales(String projectConfigContentLocales) { this.projectConfigContentLocales = projectConfigContentLocales; }
}

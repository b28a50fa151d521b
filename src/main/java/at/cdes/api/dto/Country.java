/*
 * Country record with an id, two code strings and two description strings, descEn and descDe, held
 * in separate fields.
 */
package at.cdes.api.dto;

public class Country extends BaseDto implements Persistent {

	private Long id;
	/**
	 * Neither code string is checked for length or case here.
	 */
	private String code2;
	private String code3;
	private String descEn;
	private String descDe;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getCode2() { return code2; }
	public void setCode2(String code2) { this.code2 = code2; }
	public String getCode3() { return code3; }
	public void setCode3(String code3) { this.code3 = code3; }
	public String getDescEn() { return descEn; }
	public void setDescEn(String descEn) { this.descEn = descEn; }
	public String getDescDe() { return descDe; }
	public void setDescDe(String descDe) { this.descDe = descDe; }
}

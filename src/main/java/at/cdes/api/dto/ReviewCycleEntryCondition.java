/*
 * Describes the conditions for entering a review cycle: rule strings, the parta and partb
 * settings, a default-start-cell flag, a position-type id and an Integer document-version status.
 * Its rule, interaction, format and status members match those of ReviewCycleCellConnection, and
 * both classes implement IReviewCycleCellConnectionOrEntry.
 */
package at.cdes.api.dto;

public class ReviewCycleEntryCondition extends BaseDto implements Persistent, IReviewCycleCellConnectionOrEntry {

	private Long id;
	private String partaRule;
	private String partbRule;
	private String ognlRule;
	private Boolean partaUserInteractionAllowed;
	private Boolean partbUserInteractionAllowed;
	private String partaFormat;
	private String partbFormat;
	/**
	 * Exposed through both getIsDefaultStartCell and isIsDefaultStartCell, which return the same
	 * field.
	 */
	private Boolean isDefaultStartCell;
	/**
	 * The only position-type id this class stores; getReviewCyclePositionTypeId below reads it
	 * too.
	 */
	private Long entryStatementPositionTypeId;
	private Integer documentVersionStatus;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getPartaRule() { return partaRule; }
	public void setPartaRule(String partaRule) { this.partaRule = partaRule; }
	public String getPartbRule() { return partbRule; }
	public void setPartbRule(String partbRule) { this.partbRule = partbRule; }
	public String getOgnlRule() { return ognlRule; }
	public void setOgnlRule(String ognlRule) { this.ognlRule = ognlRule; }
	public Boolean getPartaUserInteractionAllowed() { return partaUserInteractionAllowed; }
	public void setPartaUserInteractionAllowed(Boolean partaUserInteractionAllowed) { this.partaUserInteractionAllowed = partaUserInteractionAllowed; }
	public Boolean getPartbUserInteractionAllowed() { return partbUserInteractionAllowed; }
	public void setPartbUserInteractionAllowed(Boolean partbUserInteractionAllowed) { this.partbUserInteractionAllowed = partbUserInteractionAllowed; }
	public String getPartaFormat() { return partaFormat; }
	public void setPartaFormat(String partaFormat) { this.partaFormat = partaFormat; }
	public String getPartbFormat() { return partbFormat; }
	public void setPartbFormat(String partbFormat) { this.partbFormat = partbFormat; }
	public Boolean getIsDefaultStartCell() { return isDefaultStartCell; }
	public Boolean isIsDefaultStartCell() { return isDefaultStartCell; }
	public void setIsDefaultStartCell(Boolean isDefaultStartCell) { this.isDefaultStartCell = isDefaultStartCell; }
	public Long getEntryStatementPositionTypeId() { return entryStatementPositionTypeId; }
	public void setEntryStatementPositionTypeId(Long entryStatementPositionTypeId) { this.entryStatementPositionTypeId = entryStatementPositionTypeId; }
	public Integer getDocumentVersionStatus() { return documentVersionStatus; }
	public void setDocumentVersionStatus(Integer documentVersionStatus) { this.documentVersionStatus = documentVersionStatus; }

	/**
	 * Read-only alias for entryStatementPositionTypeId, giving this class the same getter name as
	 * ReviewCycleCellConnection. There is no matching setter, so the value is set through
	 * setEntryStatementPositionTypeId; for example, after setEntryStatementPositionTypeId(7L) both
	 * getters return 7.
	 */
	public Long getReviewCyclePositionTypeId() { return entryStatementPositionTypeId; }
}

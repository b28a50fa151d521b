/*
 * Describes a directed connection between two review-cycle cells, given by their ids. It holds
 * rule strings, two parallel groups of a/b settings (rule, user-interaction flag and format),
 * flags for old-version invalidation and for uploads, a default text, a position-type id and two
 * document-version status values. Many members share their names with ReviewCycleEntryCondition,
 * and both classes implement IReviewCycleCellConnectionOrEntry. Every member is a nullable wrapper
 * or string behind a plain getter and setter, and no rule is evaluated here.
 */
package at.cdes.api.dto;

public class ReviewCycleCellConnection extends BaseDto implements Persistent, IReviewCycleCellConnectionOrEntry {

	private Long id;
	/**
	 * Source and destination are separate ids, and nothing prevents them being equal, so a
	 * connection from a cell to itself can be stored.
	 */
	private Long sourceCellId;
	private Long destinationCellId;
	/**
	 * The three rule strings are kept as text only; this class neither parses nor evaluates them.
	 */
	private String ognlRule;
	/**
	 * The parta and partb fields come in matching triples of rule, interaction flag and format;
	 * this class keeps the two triples fully independent.
	 */
	private String partaRule;
	private String partbRule;
	private Boolean partaUserInteractionAllowed;
	private Boolean partbUserInteractionAllowed;
	private Boolean invalidateOldVersion;
	private String description;
	private String partaFormat;
	private String partbFormat;
	/**
	 * As a Boolean wrapper, null, false and true are three distinct states, and unboxing null
	 * throws.
	 */
	private Boolean isDefaultConnection;
	private String defaultText;
	private Long reviewCyclePositionTypeId;
	/**
	 * Two Integer status values, one plain and one marked source; their codes are not defined in
	 * this class.
	 */
	private Integer documentVersionStatus;
	private Integer documentVersionStatusSource;
	/**
	 * Both upload flags are read through get-prefixed accessors such as
	 * getIsInvalidationUploadPossible, following the field names.
	 */
	private Boolean isInvalidationUploadPossible;
	private Boolean isRevisionUploadPossible;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getSourceCellId() { return sourceCellId; }
	public void setSourceCellId(Long sourceCellId) { this.sourceCellId = sourceCellId; }
	public Long getDestinationCellId() { return destinationCellId; }
	public void setDestinationCellId(Long destinationCellId) { this.destinationCellId = destinationCellId; }
	public String getOgnlRule() { return ognlRule; }
	public void setOgnlRule(String ognlRule) { this.ognlRule = ognlRule; }
	public String getPartaRule() { return partaRule; }
	public void setPartaRule(String partaRule) { this.partaRule = partaRule; }
	public String getPartbRule() { return partbRule; }
	public void setPartbRule(String partbRule) { this.partbRule = partbRule; }
	public Boolean getPartaUserInteractionAllowed() { return partaUserInteractionAllowed; }
	public void setPartaUserInteractionAllowed(Boolean partaUserInteractionAllowed) { this.partaUserInteractionAllowed = partaUserInteractionAllowed; }
	public Boolean getPartbUserInteractionAllowed() { return partbUserInteractionAllowed; }
	public void setPartbUserInteractionAllowed(Boolean partbUserInteractionAllowed) { this.partbUserInteractionAllowed = partbUserInteractionAllowed; }
	public Boolean getInvalidateOldVersion() { return invalidateOldVersion; }
	public void setInvalidateOldVersion(Boolean invalidateOldVersion) { this.invalidateOldVersion = invalidateOldVersion; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getPartaFormat() { return partaFormat; }
	public void setPartaFormat(String partaFormat) { this.partaFormat = partaFormat; }
	public String getPartbFormat() { return partbFormat; }
	public void setPartbFormat(String partbFormat) { this.partbFormat = partbFormat; }
	public Boolean getIsDefaultConnection() { return isDefaultConnection; }
	public void setIsDefaultConnection(Boolean isDefaultConnection) { this.isDefaultConnection = isDefaultConnection; }
	public String getDefaultText() { return defaultText; }
	public void setDefaultText(String defaultText) { this.defaultText = defaultText; }
	public Long getReviewCyclePositionTypeId() { return reviewCyclePositionTypeId; }
	public void setReviewCyclePositionTypeId(Long reviewCyclePositionTypeId) { this.reviewCyclePositionTypeId = reviewCyclePositionTypeId; }
	public Integer getDocumentVersionStatus() { return documentVersionStatus; }
	public void setDocumentVersionStatus(Integer documentVersionStatus) { this.documentVersionStatus = documentVersionStatus; }
	public Integer getDocumentVersionStatusSource() { return documentVersionStatusSource; }
	public void setDocumentVersionStatusSource(Integer documentVersionStatusSource) { this.documentVersionStatusSource = documentVersionStatusSource; }
	public Boolean getIsInvalidationUploadPossible() { return isInvalidationUploadPossible; }
	public void setIsInvalidationUploadPossible(Boolean isInvalidationUploadPossible) { this.isInvalidationUploadPossible = isInvalidationUploadPossible; }
	public Boolean getIsRevisionUploadPossible() { return isRevisionUploadPossible; }
	public void setIsRevisionUploadPossible(Boolean isRevisionUploadPossible) { this.isRevisionUploadPossible = isRevisionUploadPossible; }
}

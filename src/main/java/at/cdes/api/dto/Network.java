/*
 * Holds a network's id, name, type id, description and maintainer id, the ids of a digest
 * calculator and a signature calculator, and a flag for ambiguous project codes, all as nullable
 * wrappers.
 */
package at.cdes.api.dto;

public class Network extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private Long networkTypeId;
	private String description;
	private Long maintainerId;
	/**
	 * Only the calculator ids are kept; no digest or signature is computed here.
	 */
	private Long digestCalculatorId;
	private Long signatureCalculatorId;
	private Boolean ambiguousProjectCodes;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Long getNetworkTypeId() { return networkTypeId; }
	public void setNetworkTypeId(Long networkTypeId) { this.networkTypeId = networkTypeId; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Long getMaintainerId() { return maintainerId; }
	public void setMaintainerId(Long maintainerId) { this.maintainerId = maintainerId; }
	public Long getDigestCalculatorId() { return digestCalculatorId; }
	public void setDigestCalculatorId(Long digestCalculatorId) { this.digestCalculatorId = digestCalculatorId; }
	public Long getSignatureCalculatorId() { return signatureCalculatorId; }
	public void setSignatureCalculatorId(Long signatureCalculatorId) { this.signatureCalculatorId = signatureCalculatorId; }
	public Boolean getAmbiguousProjectCodes() { return ambiguousProjectCodes; }
	/**
	 * Returns the same field as getAmbiguousProjectCodes as a Boolean rather than a boolean, so it
	 * can yield null. A caller that unboxes it, as in if (network.isAmbiguousProjectCodes()), gets
	 * a NullPointerException when the flag was never set.
	 */
	public Boolean isAmbiguousProjectCodes() { return ambiguousProjectCodes; }
	public void setAmbiguousProjectCodes(Boolean ambiguousProjectCodes) { this.ambiguousProjectCodes = ambiguousProjectCodes; }
}

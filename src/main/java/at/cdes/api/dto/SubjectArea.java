/*
 * Describes a subject area with a name, a description, a network id, a network type id, and create
 * and mutation bookkeeping fields, and implements Persistent; its fields match those of SiteType.
 */
package at.cdes.api.dto;

public class SubjectArea extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private String description;
	/**
	 * The network id and the network type id are independent nullable Longs; nothing requires
	 * either or both to be set.
	 */
	private Long networkId;
	private Long networkTypeId;
	/**
	 * The bookkeeping Longs are plain fields, and no other setter updates them.
	 */
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getNetworkTypeId() { return networkTypeId; }
	public void setNetworkTypeId(Long networkTypeId) { this.networkTypeId = networkTypeId; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}

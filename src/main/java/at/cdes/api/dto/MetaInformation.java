/*
 * Records a meta tag id together with createTrx, mutTrx and mutTs, all Long values that stay null
 * until set.
 */
package at.cdes.api.dto;

public class MetaInformation extends BaseDto implements Persistent {

	private Long id;
	private Long metaTagId;
	/**
	 * These three Longs are stored untouched; nothing here orders them or fills them in
	 * automatically.
	 */
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Long getMetaTagId() { return metaTagId; }
	public void setMetaTagId(Long metaTagId) { this.metaTagId = metaTagId; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}

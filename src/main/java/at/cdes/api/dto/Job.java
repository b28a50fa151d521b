/*
 * Mutable bean for one background job: its Integer type, start strategy and state, owner person,
 * network and project ids, a parameters string, a uuid, start and end timestamps, a size, and
 * result and log strings. The createTrx, mutTrx and mutTs values are stored as given. The class
 * does no state checks, so moving between states and filling the timestamps is up to callers.
 */
package at.cdes.api.dto;

public class Job extends BaseDto implements Persistent {

	private Long id;
	/**
	 * type, startStrategy and state are bare Integers with no allowed values defined here.
	 */
	private Integer type;
	private Long organisationPersonId;
	private Long networkId;
	private Long projectId;
	private String parameters;
	private Integer startStrategy;
	private Integer state;
	/**
	 * Stored as a String with no format or uniqueness check.
	 */
	private String uuid;
	/**
	 * Timestamps here are Long, unlike the Double dates in the sibling classes, so values can't be
	 * copied between them without conversion; end is not checked against start.
	 */
	private Long startTimestamp;
	private Long endTimestamp;
	private Long size;
	/**
	 * Result and log are unbounded Strings set wholesale; appending to the log means reading it,
	 * concatenating and setting it back.
	 */
	private String result;
	private String log;
	private Long createTrx;
	private Long mutTrx;
	private Long mutTs;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public void setOrganisationPersonId(Long organisationPersonId) { this.organisationPersonId = organisationPersonId; }
	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Long getProjectId() { return projectId; }
	public void setProjectId(Long projectId) { this.projectId = projectId; }
	public String getParameters() { return parameters; }
	public void setParameters(String parameters) { this.parameters = parameters; }
	public Integer getStartStrategy() { return startStrategy; }
	public void setStartStrategy(Integer startStrategy) { this.startStrategy = startStrategy; }
	public Integer getState() { return state; }
	public void setState(Integer state) { this.state = state; }
	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public Long getStartTimestamp() { return startTimestamp; }
	public void setStartTimestamp(Long startTimestamp) { this.startTimestamp = startTimestamp; }
	public Long getEndTimestamp() { return endTimestamp; }
	public void setEndTimestamp(Long endTimestamp) { this.endTimestamp = endTimestamp; }
	public Long getSize() { return size; }
	public void setSize(Long size) { this.size = size; }
	public String getResult() { return result; }
	public void setResult(String result) { this.result = result; }
	public String getLog() { return log; }
	public void setLog(String log) { this.log = log; }
	public Long getCreateTrx() { return createTrx; }
	public void setCreateTrx(Long createTrx) { this.createTrx = createTrx; }
	public Long getMutTrx() { return mutTrx; }
	public void setMutTrx(Long mutTrx) { this.mutTrx = mutTrx; }
	public Long getMutTs() { return mutTs; }
	public void setMutTs(Long mutTs) { this.mutTs = mutTs; }
}

/*
 * Mutable task record holding a name, begin and end values, a delta, a delay, a done flag and a
 * localisation id, with a copy constructor for duplicating a task.
 */
package at.cdes.api.dto;

public class BaseTask extends BaseDto implements Persistent {

	private Long id;
	private String name;
	private Double beginDate;
	private Double endDate;
	private Integer deltaT;
	private Long localisationId;
	private Integer beginDelay;
	private Boolean done;

	public BaseTask() {
	}
	/**
	 * Copies each field one by one. All of them are immutable wrappers or String, so later setter
	 * calls on the copy leave src unchanged. A null src throws NullPointerException at the first
	 * read.
	 */
	public BaseTask(BaseTask src) {
		this.id = src.id;
		this.name = src.name;
		this.beginDate = src.beginDate;
		this.endDate = src.endDate;
		this.deltaT = src.deltaT;
		this.localisationId = src.localisationId;
		this.beginDelay = src.beginDelay;
		this.done = src.done;
		// The flag lives in a private field of BaseDto, so it is carried over through its accessor
		// pair.
		setOnlyPartialInstance(src.isOnlyPartialInstance());
	}

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Double getBeginDate() { return beginDate; }
	public void setBeginDate(Double beginDate) { this.beginDate = beginDate; }
	public Double getEndDate() { return endDate; }
	public void setEndDate(Double endDate) { this.endDate = endDate; }
	public Integer getDeltaT() { return deltaT; }
	public void setDeltaT(Integer deltaT) { this.deltaT = deltaT; }
	public Long getLocalisationId() { return localisationId; }
	public void setLocalisationId(Long localisationId) { this.localisationId = localisationId; }
	public Integer getBeginDelay() { return beginDelay; }
	public void setBeginDelay(Integer beginDelay) { this.beginDelay = beginDelay; }
	public Boolean getDone() { return done; }
	public void setDone(Boolean done) { this.done = done; }
}

/*
 * Time-bounded info message with a record date, a start and end date as Doubles, a headline and
 * content. Nothing checks that the start date comes before the end date.
 */
package at.cdes.api.dto;

public class InfoMessage extends BaseDto implements Persistent {

	private Long id;
	private Double recordDate;
	private Double startDate;
	private Double endDate;
	private String headline;
	private String content;

	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Double getRecordDate() { return recordDate; }
	public void setRecordDate(Double recordDate) { this.recordDate = recordDate; }
	public Double getStartDate() { return startDate; }
	public void setStartDate(Double startDate) { this.startDate = startDate; }
	public Double getEndDate() { return endDate; }
	public void setEndDate(Double endDate) { this.endDate = endDate; }
	public String getHeadline() { return headline; }
	public void setHeadline(String headline) { this.headline = headline; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}

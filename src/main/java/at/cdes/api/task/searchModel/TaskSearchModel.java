/*
 * Holds task search criteria: deputy mode, search mode, an organisation person id and a time range
 * given by the two Double bounds fromTs and toTs. They are read through getters, with no checks or
 * defaults.
 */
package at.cdes.api.task.searchModel;

import at.cdes.api.task.voc.TaskDeputyMode;
import at.cdes.api.task.voc.TaskSearchMode;

public class TaskSearchModel {

	private TaskDeputyMode deputyMode;
	private Double fromTs;
	private Long organisationPersonId;
	private TaskSearchMode searchMode;
	private Double toTs;

	public TaskDeputyMode getDeputyMode() { return deputyMode; }
	public Double getFromTs() { return fromTs; }
	public Long getOrganisationPersonId() { return organisationPersonId; }
	public TaskSearchMode getSearchMode() { return searchMode; }
	public Double getToTs() { return toTs; }
}

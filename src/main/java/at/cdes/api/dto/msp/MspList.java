/*
 * Holds a list's uuid, its title and its listItemEntityTypeFullName, all as plain strings.
 */
package at.cdes.api.dto.msp;

public class MspList {

	private String uuid;
	private String title;
	/**
	 * Stored verbatim. Nothing here builds or checks the value.
	 */
	private String listItemEntityTypeFullName;

	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getListItemEntityTypeFullName() { return listItemEntityTypeFullName; }
	public void setListItemEntityTypeFullName(String listItemEntityTypeFullName) { this.listItemEntityTypeFullName = listItemEntityTypeFullName; }
}

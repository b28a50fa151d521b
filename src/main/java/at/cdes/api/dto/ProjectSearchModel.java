/*
 * Carries two optional search criteria, a network id and an Integer status, either of which may be
 * left null.
 */
package at.cdes.api.dto;

public class ProjectSearchModel {

	private Long networkId;
	private Integer status;

	public Long getNetworkId() { return networkId; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
}

/*
 * Holds a may-edit flag, a network id and an organisation for a label page.
 */
package at.cdes.api.review.compositeDto;

import at.cdes.api.dto.Organisation;

public class LabelPageInfo {

	/**
	 * A primitive boolean, so it reads false until set.
	 */
	private boolean mayEditLabel;
	private Long networkId;
	private Organisation organisation;

	public void setMayEditLabel(boolean mayEditLabel) { this.mayEditLabel = mayEditLabel; }
	public void setNetworkId(Long networkId) { this.networkId = networkId; }
	public void setOrganisation(Organisation organisation) { this.organisation = organisation; }
}

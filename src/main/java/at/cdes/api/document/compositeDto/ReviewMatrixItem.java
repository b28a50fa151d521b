/*
 * Pairs a project participation id with a realm id. Both are nullable Longs that have setters
 * only.
 */
package at.cdes.api.document.compositeDto;

public class ReviewMatrixItem {

	private Long projectParticipationId;
	private Long realmId;

	public void setProjectParticipationId(Long projectParticipationId) { this.projectParticipationId = projectParticipationId; }
	public void setRealmId(Long realmId) { this.realmId = realmId; }
}

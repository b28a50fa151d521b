package at.cdes.api.obj.dto;

import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import java.util.List;
import java.util.Map;

public class ObjectListSearchInfo {

	private Boolean enableCustomerLogo;
	private boolean hasDocumentNumberPart;
	private Integer maxObjectCodeLength;
	private Boolean objectCodeWithObjectTypeOnly;
	private List<OrganisationPersonSelectionJoin> opJoins;
	private List<ParticipationSelectionJoin> plannerSelectionJoins;
	private Map<Long,List<ParticipationSelectionJoin>> roleTypeIdToParticipationSelectionJoin;
	private boolean withObjectType;

	public void setEnableCustomerLogo(Boolean enableCustomerLogo) { this.enableCustomerLogo = enableCustomerLogo; }
	public void setHasDocumentNumberPart(boolean hasDocumentNumberPart) { this.hasDocumentNumberPart = hasDocumentNumberPart; }
	public void setMaxObjectCodeLength(Integer maxObjectCodeLength) { this.maxObjectCodeLength = maxObjectCodeLength; }
	public void setObjectCodeWithObjectTypeOnly(Boolean objectCodeWithObjectTypeOnly) { this.objectCodeWithObjectTypeOnly = objectCodeWithObjectTypeOnly; }
	public void setOpJoins(List<OrganisationPersonSelectionJoin> opJoins) { this.opJoins = opJoins; }
	public void setPlannerSelectionJoins(List<ParticipationSelectionJoin> plannerSelectionJoins) { this.plannerSelectionJoins = plannerSelectionJoins; }
	public void setRoleTypeIdToParticipationSelectionJoin(Map<Long,List<ParticipationSelectionJoin>> roleTypeIdToParticipationSelectionJoin) { this.roleTypeIdToParticipationSelectionJoin = roleTypeIdToParticipationSelectionJoin; }
	public void setWithObjectType(boolean withObjectType) { this.withObjectType = withObjectType; }
}

/*
 * Couples a position definition and a role type with six boolean notification flags, named for
 * deleted, invalidated (all or version), released (negative or positive) and revised. Every field
 * can only be set in this class.
 */
package at.cdes.api.project.compositeDto;

import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.RoleType;

public class ObjectPlannerPositionDefinitionInfo {

	/**
	 * All six flags are primitive booleans, so each defaults to false and cannot be null; a flag
	 * never set reads as off.
	 */
	private boolean notificateDeleted;
	private boolean notificateInvalidatedAll;
	private boolean notificateInvalidatedVersion;
	private boolean notificateReleasedNegative;
	private boolean notificateReleasedPositiv;
	private boolean notificateRevised;
	private ObjectPlannerPositionDefinition objectPlannerPositionDefinition;
	/**
	 * The role type is set on its own beside the position definition and is not derived from it
	 * here.
	 */
	private RoleType roleType;

	public void setNotificateDeleted(boolean notificateDeleted) { this.notificateDeleted = notificateDeleted; }
	public void setNotificateInvalidatedAll(boolean notificateInvalidatedAll) { this.notificateInvalidatedAll = notificateInvalidatedAll; }
	public void setNotificateInvalidatedVersion(boolean notificateInvalidatedVersion) { this.notificateInvalidatedVersion = notificateInvalidatedVersion; }
	public void setNotificateReleasedNegative(boolean notificateReleasedNegative) { this.notificateReleasedNegative = notificateReleasedNegative; }
	public void setNotificateReleasedPositiv(boolean notificateReleasedPositiv) { this.notificateReleasedPositiv = notificateReleasedPositiv; }
	public void setNotificateRevised(boolean notificateRevised) { this.notificateRevised = notificateRevised; }
	public void setObjectPlannerPositionDefinition(ObjectPlannerPositionDefinition objectPlannerPositionDefinition) { this.objectPlannerPositionDefinition = objectPlannerPositionDefinition; }
	public void setRoleType(RoleType roleType) { this.roleType = roleType; }
}

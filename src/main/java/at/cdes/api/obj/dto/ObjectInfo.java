/*
 * Describes one object of an object list: identity, code, name, type, kilometre stretch, version,
 * comment and change state, plus the planners attached to it. Most fields have a getter and setter
 * pair; a few flags, the object id and the version have only a setter. Setters store values
 * without validation, and the planner list is shared by reference with whoever set it.
 */
package at.cdes.api.obj.dto;

import at.cdes.api.obj.voc.ObjectListChangedState;
import java.util.List;

public class ObjectInfo {

	private boolean alreadyCopied;
	private Long asBuiltReferenceId;
	/**
	 * Boxed Integer, null when unset; unboxing it into an int without a check throws
	 * NullPointerException. changedState is stored separately and is not derived from this number
	 * here.
	 */
	private Integer changed;
	private ObjectListChangedState changedState;
	private String code;
	private String comment;
	private Long id;
	/**
	 * inactive and readOnly are boxed Booleans with three states, true, false and null when unset;
	 * test them with Boolean.TRUE.equals rather than by unboxing.
	 */
	private Boolean inactive;
	private boolean mayShowDetails;
	private String name;
	private Long objectId;
	private List<ObjectPlannerInfo> objectPlannerInfos;
	private String objectTypeCode;
	private Long objectTypeId;
	private Boolean readOnly;
	/**
	 * The stretch bounds are independent nullable Doubles; no order between from and to is
	 * enforced here.
	 */
	private Double stretchKmFrom;
	private Double stretchKmTo;
	private Integer version;

	public void setAlreadyCopied(boolean alreadyCopied) { this.alreadyCopied = alreadyCopied; }
	public Long getAsBuiltReferenceId() { return asBuiltReferenceId; }
	public void setAsBuiltReferenceId(Long asBuiltReferenceId) { this.asBuiltReferenceId = asBuiltReferenceId; }
	public Integer getChanged() { return changed; }
	public void setChanged(Integer changed) { this.changed = changed; }
	public ObjectListChangedState getChangedState() { return changedState; }
	public void setChangedState(ObjectListChangedState changedState) { this.changedState = changedState; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Long getId() { return id; }
	public void setId(Long id) { this.id = id; }
	public Boolean getInactive() { return inactive; }
	public void setInactive(Boolean inactive) { this.inactive = inactive; }
	public void setMayShowDetails(boolean mayShowDetails) { this.mayShowDetails = mayShowDetails; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setObjectId(Long objectId) { this.objectId = objectId; }
	public List<ObjectPlannerInfo> getObjectPlannerInfos() { return objectPlannerInfos; }
	public void setObjectPlannerInfos(List<ObjectPlannerInfo> objectPlannerInfos) { this.objectPlannerInfos = objectPlannerInfos; }
	public String getObjectTypeCode() { return objectTypeCode; }
	public void setObjectTypeCode(String objectTypeCode) { this.objectTypeCode = objectTypeCode; }
	public Long getObjectTypeId() { return objectTypeId; }
	public void setObjectTypeId(Long objectTypeId) { this.objectTypeId = objectTypeId; }
	public void setReadOnly(Boolean readOnly) { this.readOnly = readOnly; }
	public Double getStretchKmFrom() { return stretchKmFrom; }
	public void setStretchKmFrom(Double stretchKmFrom) { this.stretchKmFrom = stretchKmFrom; }
	public Double getStretchKmTo() { return stretchKmTo; }
	public void setStretchKmTo(Double stretchKmTo) { this.stretchKmTo = stretchKmTo; }
	public void setVersion(Integer version) { this.version = version; }
}

/*
 * Holds one object to be saved: its ids, code, name, kilometre range, planner entries and a
 * deletion flag. Only getters are declared, and every field is a boxed type, String or List, so
 * each one is null until something outside this class fills it.
 */
package at.cdes.api.obj.dto;

import java.util.List;

public class ObjectSaveInfo {

	private Long asBuiltReferenceId;
	private String code;
	private Long id;
	private String name;
	private List<ObjectPlannerSaveInfo> objectPlannerInfos;
	private Long objectTypeId;
	private Double stretchKmFrom;
	private Double stretchKmTo;
	private Boolean toBeDeleted;

	public Long getAsBuiltReferenceId() { return asBuiltReferenceId; }
	public String getCode() { return code; }
	public Long getId() { return id; }
	public String getName() { return name; }
	public List<ObjectPlannerSaveInfo> getObjectPlannerInfos() { return objectPlannerInfos; }
	public Long getObjectTypeId() { return objectTypeId; }
	public Double getStretchKmFrom() { return stretchKmFrom; }
	public Double getStretchKmTo() { return stretchKmTo; }
	public Boolean getToBeDeleted() { return toBeDeleted; }
}

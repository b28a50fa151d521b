/*
 * Names the export table's columns by string keys; the export helper uses the values of CODE, KM,
 * OBJECT_PLANNER, REVIEW_CYCLE_INSTANCE and POSITION as column ids.
 */
package at.cdes.impl.export.obj;

public enum ObjectListCols {
	CODE("code"),
	NAME("name"),
	KM("km"),
	OBJECT_PLANNER("objectPlanner"),
	REVIEW_CYCLE_INSTANCE("reviewCycleInstance"),
	POSITION("position"),
	PLANNER("planner"),
	
	POSITION_NAME("positionName"),
	POSITION_PERSON("positionPerson");
	
	private final String value;

	private ObjectListCols(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	

}

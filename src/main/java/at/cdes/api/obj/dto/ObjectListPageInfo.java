/*
 * Carries the state of one object list: its version, its release joins, the as-built reference of
 * its subproject and a set of permission flags. Each value is stored as given by its setter.
 */
package at.cdes.api.obj.dto;

import at.cdes.api.joinDto.ObjectListReleaseJoin;
import java.util.List;

public class ObjectListPageInfo {

	/**
	 * Boxed, so besides true and false it can be null when the subproject state was never set.
	 */
	private Boolean asBuiltSubproject;
	/**
	 * The six may flags are primitives and default to false, so a permission that is never set
	 * reads false.
	 */
	private boolean mayCheckAndRestoreTasks;
	private boolean mayCheckTasks;
	private boolean mayEditObjectList;
	private boolean mayExportPdf;
	private boolean mayExportXls;
	private boolean mayRelease;
	private List<ObjectListReleaseJoin> objectListReleaseJoins;
	private Integer objectListVersion;
	/**
	 * The reference id and name are set by separate calls; nothing here keeps them consistent, so
	 * a caller changing one must change the other.
	 */
	private Long subProjectAsBuiltReferenceId;
	private String subProjectAsBuiltReferenceName;

	public void setAsBuiltSubproject(Boolean asBuiltSubproject) { this.asBuiltSubproject = asBuiltSubproject; }
	public void setMayCheckAndRestoreTasks(boolean mayCheckAndRestoreTasks) { this.mayCheckAndRestoreTasks = mayCheckAndRestoreTasks; }
	public void setMayCheckTasks(boolean mayCheckTasks) { this.mayCheckTasks = mayCheckTasks; }
	public void setMayEditObjectList(boolean mayEditObjectList) { this.mayEditObjectList = mayEditObjectList; }
	public void setMayExportPdf(boolean mayExportPdf) { this.mayExportPdf = mayExportPdf; }
	public void setMayExportXls(boolean mayExportXls) { this.mayExportXls = mayExportXls; }
	public void setMayRelease(boolean mayRelease) { this.mayRelease = mayRelease; }
	public void setObjectListReleaseJoins(List<ObjectListReleaseJoin> objectListReleaseJoins) { this.objectListReleaseJoins = objectListReleaseJoins; }
	public void setObjectListVersion(Integer objectListVersion) { this.objectListVersion = objectListVersion; }
	public void setSubProjectAsBuiltReferenceId(Long subProjectAsBuiltReferenceId) { this.subProjectAsBuiltReferenceId = subProjectAsBuiltReferenceId; }
	public void setSubProjectAsBuiltReferenceName(String subProjectAsBuiltReferenceName) { this.subProjectAsBuiltReferenceName = subProjectAsBuiltReferenceName; }
}

package at.cdes.api.obj.dto;

public class ObjectListPageInfo {

	private Integer objectListVersion;
	private String subProjectAsBuiltReferenceName;

	public void setObjectListVersion(Integer objectListVersion) { this.objectListVersion = objectListVersion; }
	public void setSubProjectAsBuiltReferenceName(String subProjectAsBuiltReferenceName) { this.subProjectAsBuiltReferenceName = subProjectAsBuiltReferenceName; }
}

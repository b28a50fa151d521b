package at.cdes.api.obj.dto;

import at.cdes.api.joinDto.ObjectListReleaseJoin;
import java.util.List;

public class ObjectListPageInfo {

	private Boolean asBuiltSubproject;
	private List<ObjectListReleaseJoin> objectListReleaseJoins;
	private Integer objectListVersion;
	private Long subProjectAsBuiltReferenceId;
	private String subProjectAsBuiltReferenceName;

	public void setAsBuiltSubproject(Boolean asBuiltSubproject) { this.asBuiltSubproject = asBuiltSubproject; }
	public void setObjectListReleaseJoins(List<ObjectListReleaseJoin> objectListReleaseJoins) { this.objectListReleaseJoins = objectListReleaseJoins; }
	public void setObjectListVersion(Integer objectListVersion) { this.objectListVersion = objectListVersion; }
	public void setSubProjectAsBuiltReferenceId(Long subProjectAsBuiltReferenceId) { this.subProjectAsBuiltReferenceId = subProjectAsBuiltReferenceId; }
	public void setSubProjectAsBuiltReferenceName(String subProjectAsBuiltReferenceName) { this.subProjectAsBuiltReferenceName = subProjectAsBuiltReferenceName; }
}

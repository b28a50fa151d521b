package at.cdes.api.compositeDto;

import at.cdes.api.obj.dto.ObjectPlannerReleaseInfo;
import java.util.List;

public class ObjectShowInfo {

	private List<ObjectPlannerReleaseInfo> objectPlannerReleaseInfos;
	private boolean showDocumentInfos;

	public <H6T> H6T getDocumentContent() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentName() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentReleaseContent() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentReleaseId() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentReleaseName() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionId() { return null; } // H6UNKNOWN
	public <H6T> H6T getDocumentVersionName() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectPlannerReleaseId() { return null; } // H6UNKNOWN
	public List<ObjectPlannerReleaseInfo> getObjectPlannerReleaseInfos() { return objectPlannerReleaseInfos; }
	public void setObjectPlannerReleaseInfos(List<ObjectPlannerReleaseInfo> objectPlannerReleaseInfos) { this.objectPlannerReleaseInfos = objectPlannerReleaseInfos; }
	public <H6T> H6T getObjectReleaseCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectReleaseKmFrom() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectReleaseKmTo() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectReleaseName() { return null; } // H6UNKNOWN
	public <H6T> H6T getObjectReleaseTypeCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectComment() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectName() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectStretchKmFrom() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectStretchKmTo() { return null; } // H6UNKNOWN
	public <H6T> H6T getProjectStretchName() { return null; } // H6UNKNOWN
	public boolean isShowDocumentInfos() { return showDocumentInfos; }
	public void setShowDocumentInfos(boolean showDocumentInfos) { this.showDocumentInfos = showDocumentInfos; }
	public <H6T> H6T getSubProjectCode() { return null; } // H6UNKNOWN
	public <H6T> H6T getSubProjectName() { return null; } // H6UNKNOWN
	public <H6T> H6T getSubProjectNumber() { return null; } // H6UNKNOWN
}

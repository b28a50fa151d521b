/*
 * Runs one object list PDF export as a background task that returns a ScratchFile. call loads the
 * object infos for the stored person id and search model. It then passes them, with the sort order
 * and logo flag, to the exporter, and the exporter's file is the result. All inputs are fixed at
 * construction, so each instance describes a single export.
 */
package at.cdes.impl.export.obj;

import at.cdes.api.guiService.ObjectService;
import at.cdes.api.obj.dto.ObjectInfo;
import at.cdes.api.obj.dto.ObjectSearchModel;
import at.cdes.api.voc.misc.SortOrder;

import java.util.List;

import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class ObjectListPdfCallable extends HasLoggingCallable<ScratchFile> {

	private ObjectListPdfExporter exporter;
	private Long organisationPersonId;
	private ObjectService objectService;
	private ObjectSearchModel searchModel;
	private SortOrder sortOrder;
	private boolean enableCustomerLogo;

	public ObjectListPdfCallable(ObjectListPdfExporter exporter, ObjectService objectService, Long organisationPersonId,  ObjectSearchModel searchModel, SortOrder sortOrder, boolean enableCustomerLogo) {
		this.exporter = exporter;
		this.objectService = objectService;
		this.organisationPersonId = organisationPersonId;
		this.searchModel = searchModel;
		this.sortOrder = sortOrder;
		this.enableCustomerLogo = enableCustomerLogo;
	}

	@Override
	public ScratchFile call() throws Exception {
		
		// The search model's released flag chooses between released object infos and current ones.
		// Both are loaded with the same person id and search model, and the same exporter call
		// handles either list.
		boolean released = searchModel.isReleased();
		
		List<ObjectInfo> objectInfos = null;
		if(released){
			objectInfos = objectService.getObjectReleaseInfos(organisationPersonId, searchModel);
		} else {
			objectInfos = objectService.getObjectInfos(organisationPersonId, searchModel);
		}
		
		ScratchFile scratchFile = exporter.export(organisationPersonId, searchModel, sortOrder, objectInfos, enableCustomerLogo);
			
		return scratchFile;
	}
}

/*
 * Background task that loads the object rows for an object list export and passes them to the XLS
 * exporter, returning the exporter's scratch file. The constructor only stores its arguments. call
 * fetches the rows and forwards the same person id, search model, sort order and logo flag to
 * export.
 */
package at.cdes.impl.export.obj;

import at.cdes.api.guiService.ObjectService;
import at.cdes.api.obj.dto.ObjectInfo;
import at.cdes.api.obj.dto.ObjectSearchModel;
import at.cdes.api.voc.misc.SortOrder;

import java.util.List;

import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class ObjectListXlsCallable extends HasLoggingCallable<ScratchFile> {
  private ObjectListXlsExporter exporter;

  private Long organisationPersonId;

  private ObjectService objectService;

  private ObjectSearchModel searchModel;

  private SortOrder sortOrder;

  private boolean enableCustomerLogo;

  public ObjectListXlsCallable(
          ObjectListXlsExporter exporter, ObjectService objectService, Long organisationPersonId, ObjectSearchModel searchModel, SortOrder sortOrder,
          boolean enableCustomerLogo) {
    this.exporter = exporter;
    this.objectService = objectService;
    this.organisationPersonId = organisationPersonId;
    this.searchModel = searchModel;
    this.sortOrder = sortOrder;
    this.enableCustomerLogo = enableCustomerLogo;
  }

  /**
   * Released searches fetch rows through getObjectReleaseInfos and all others through
   * getObjectInfos, both with the same person id and search model.
   */
  @Override
  public ScratchFile call() throws Exception {
    List<ObjectInfo> objectInfos;

    boolean released = searchModel.isReleased();
    if (released) {
      objectInfos = objectService.getObjectReleaseInfos(organisationPersonId, searchModel);
    } else {
      objectInfos = objectService.getObjectInfos(organisationPersonId, searchModel);
    }

    ScratchFile scratchFile = exporter.export(organisationPersonId, objectInfos, searchModel, sortOrder, enableCustomerLogo);
    return scratchFile;
  }
}

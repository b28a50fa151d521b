/*
 * Background task that resolves the object view data for a planner release and passes it to the
 * PDF exporter, returning the resulting scratch file. The data source is chosen at call time. A
 * document version id takes precedence over a document id, and object id and version are used only
 * when both are null.
 */
package at.cdes.impl.export.obj;

import at.cdes.api.compositeDto.ObjectShowInfo;
import at.cdes.api.guiService.ObjectService;

import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class ObjectPlannerReleasePdfCallable extends HasLoggingCallable<ScratchFile> {
  private ObjectPlannerReleasePdfExporter objectPlannerReleasePdfExporter;

  private Long loginOrganisationPersonId;

  private ObjectService objectService;

  private Long objectId;

  private Integer version;

  private Long objectPlannerReleaseId;

  private Long documentVersionId;

  private Long documentId;

  private boolean enableCustomerLogo;

  /**
   * enableCustomerLogo arrives as a Boolean but is stored in a primitive field, so passing null
   * throws NullPointerException during construction.
   */
  public ObjectPlannerReleasePdfCallable(
          ObjectPlannerReleasePdfExporter objectPlannerReleasePdfExporter, Long loginOrganisationPersonId,
          ObjectService objectService, Long objectId, Integer version, Long objectPlannerReleaseId,
          Long documentVersionId, Long documentId, Boolean enableCustomerLogo) {
    this.objectPlannerReleasePdfExporter = objectPlannerReleasePdfExporter;
    this.loginOrganisationPersonId = loginOrganisationPersonId;
    this.objectService = objectService;
    this.objectId = objectId;
    this.version = version;
    this.objectPlannerReleaseId = objectPlannerReleaseId;
    this.documentVersionId = documentVersionId;
    this.documentId = documentId;
    this.enableCustomerLogo = enableCustomerLogo;
  }

  /**
   * objectPlannerReleaseId plays no part in the lookup; it goes to the exporter together with the
   * resolved info.
   */
  @Override
  public ScratchFile call() throws Exception {
    ObjectShowInfo objectShowInfo;
    if (documentVersionId != null) {
      objectShowInfo = objectService.getObjectShowInfoByDocumentVersionId(loginOrganisationPersonId, documentVersionId);
    } else if (documentId != null) {
      objectShowInfo = objectService.getObjectShowInfoByDocumentId(loginOrganisationPersonId, documentId);
    } else {
      objectShowInfo = objectService.getObjectShowInfo(loginOrganisationPersonId, objectId, version);
    }

    ScratchFile scratchFile = objectPlannerReleasePdfExporter.export(loginOrganisationPersonId, objectShowInfo, objectPlannerReleaseId, enableCustomerLogo);
    return scratchFile;
  }
}

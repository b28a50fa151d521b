package at.cdes.impl.service;

import at.cdes.api.compositeDto.PlanningNotificationEditInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderExtractInfo;
import at.cdes.api.dto.ActionInfo;
import at.cdes.api.dto.BoundingBox;
import at.cdes.api.dto.MetaInformation;
import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotification;
import at.cdes.api.dto.PlanningNotificationMetaInformation;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.PlanningNotificationProjectMap;
import at.cdes.api.dto.PlanningNotificationTemplate;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.MetaTagJoin;
import at.cdes.api.joinDto.PlanningNotificationJoin;
import at.cdes.api.service.CdesFileService;
import at.cdes.api.service.MspService;
import at.cdes.api.voc.PlanningNotificationType;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.MetaInformationDAO;
import at.cdes.impl.dao.MetaTagDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationDAO;
import at.cdes.impl.dao.PlanningNotificationDateMetaInformationDAO;
import at.cdes.impl.dao.PlanningNotificationMetaInformationDAO;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.dao.PlanningNotificationProjectMapDAO;
import at.cdes.impl.dao.PlanningNotificationTextMetaInformationDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultMetaInformationsMapDAO;
import at.cdes.impl.dao.WorkflowNodePositionMetaInformationMapDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.preview.api.BoundingBoxWithAngle;
import at.cdes.preview.api.IHPGLRenderer;
import at.cdes.preview.api.IOError;
import at.cdes.preview.api.PreviewException;
import at.cdes.preview.streams.FileMimeInputStream;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.util.PDFTextStripperByArea;
import org.clazzes.util.http.osgi.DefaultHttpContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {
  private static final Logger log = LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);

  private MspService mspService;
  private CdesFileService cdesFileService;
  private IHPGLRenderer hpglRenderer;
  private OrganisationPersonDAO organisationPersonDAO;
  private ActionDAO actionDAO;
  private ProjectDAO projectDAO;
  private MetaInformationDAO metaInformationDAO;
  private PlanningNotificationOrderDAO planningNotificationOrderDAO;
  private MetaTagDAO metaTagDAO;
  private PlanningNotificationDAO planningNotificationDAO;
  private PlanningNotificationProjectMapDAO planningNotificationProjectMapDAO;
  private PlanningNotificationMetaInformationDAO planningNotificationMetaInformationDAO;
  private PlanningNotificationDateMetaInformationDAO planningNotificationDateMetaInformationDAO;
  private PlanningNotificationTextMetaInformationDAO planningNotificationTextMetaInformationDAO;
  private WorkflowNodePositionMetaInformationMapDAO workflowNodePositionMetaInformationMapDAO;
  private WorkflowActivityPositionResultMetaInformationsMapDAO workflowActivityPositionResultMetaInformationsMapDAO;
  private String planningNotificationAttachmentRepository;
  private String planningNotificationRepository;
  private String tempRepository;
  private String cdesTapestryAppPath;


  /**
   * Deletes a planning notification together with its project maps, meta informations and stored file.
   * Existing planning notification orders are only deleted if the organisation person has the
   * super admin right; otherwise the deletion fails.
   * @param organisationPersonId The deleting organisation person
   * @param planningNotificationId The planning notification which should be deleted
   */
  @Override
  public void deletePlanningNotification(Long organisationPersonId, Long planningNotificationId) {
    // The delete right is checked on every project the notification is mapped to. A notification
    // with no project maps passes after the principal check alone.
    checkForPlanningNotificationActions(organisationPersonId, planningNotificationId, Action.DELETE_PLANNING_NOTIFICATION);
    // The super admin right is checked globally, not per project, and decides whether existing
    // orders may be removed.
    Set<Action> superAdminActions = actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);
    boolean hasRightToDeleteAll = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);


    planningNotificationProjectMapDAO.deleteByPlanningNotification(planningNotificationId);
    // get all metaInformationIds which belong to the planningNotification
    List<PlanningNotificationMetaInformation> metaInformations = planningNotificationMetaInformationDAO.getByPlanningNotification(planningNotificationId);
    List<Long> metaInformationIds = new ArrayList<>();
    for(PlanningNotificationMetaInformation metaInformation : metaInformations){
      metaInformationIds.add(metaInformation.getMetaInformationId());
    }
    // Delete meta informations.

    for (Long metaInformationId : metaInformationIds) {
      // Workflow mappings that reference a meta information are removed before the meta
      // information rows themselves.
      workflowNodePositionMetaInformationMapDAO.deleteByMetaInformation(metaInformationId);
      workflowActivityPositionResultMetaInformationsMapDAO.deleteByMetaInformation(metaInformationId);
    }

    // The batch deletes are skipped for an empty id list.
    if(metaInformationIds.size() > 0){
      // The text and date rows go first, then the planning notification link, then the
      // MetaInformation base rows, so that dependent rows are gone before the rows they point to.
      planningNotificationTextMetaInformationDAO.deleteBatch(metaInformationIds);
      planningNotificationDateMetaInformationDAO.deleteBatch(metaInformationIds);
      planningNotificationMetaInformationDAO.deleteBatch(metaInformationIds);
      metaInformationDAO.deleteBatch(metaInformationIds);
    }

    List<PlanningNotificationOrder> planningNotificationOrders = planningNotificationOrderDAO.getByPlanningNotification(planningNotificationId);
    // If orders exist and the person lacks the super admin right, this throws. By this point the
    // project maps and meta informations have already been deleted in this call.
    if (planningNotificationOrders != null && !planningNotificationOrders.isEmpty() && !hasRightToDeleteAll) {
      log.error("Error while deleting planningNotification: {}", planningNotificationId);
      throw new RuntimeException("Error while deleting planningNotification");
    }
    // Remaining orders are only deleted here if the organisation person has the super admin right.
    for (PlanningNotificationOrder planningNotificationOrder : planningNotificationOrders) {
      doDeletePlanningNotificationOrder(planningNotificationOrder.getWorkflowEntityId(), hasRightToDeleteAll);
    }
    PlanningNotification planningNotification = planningNotificationDAO.get(planningNotificationId);
    Integer type = planningNotification.getType();
    String relPath = planningNotification.getPath();
    // REFERENCED notifications have no file in the repository, so only other types with a stored
    // path lose their file. A failed file deletion is only logged, and the database row is still
    // deleted below.
    if (type != null && type != PlanningNotificationType.REFERENCED.getValue() && relPath != null) {
      try {
        Path path = FileSystems.getDefault().getPath(planningNotificationRepository, relPath);
        Files.delete(path);
      } catch (IOException e) {
        log.error("Failed to delete file ", e);
      }
    }
    // The notification row is deleted last, after everything that refers to it.
    planningNotificationDAO.delete(planningNotificationId);
  }

  /**
   * Assigns the planning notification to the given project and renumbers orders whose
   * serial numbers are already taken in that project.
   */
  private void updateProjectReference(Long planningNotificationId, List<PlanningNotificationProjectMap> oldProjectMaps, Long projectId) {
    // remove old projects
    boolean found = false;
    // Every existing map to a different project is deleted, so afterwards the notification belongs
    // only to the given project.
    for (PlanningNotificationProjectMap projectMap : oldProjectMaps) {
      // Values are compared with longValue() because == on two Long objects compares references,
      // not numbers.
      if (projectMap.getProjectId().longValue() == projectId.longValue()) {
        found = true;
      } else {
        planningNotificationProjectMapDAO.deleteInstance(planningNotificationId, projectMap.getProjectId());
      }
    }
    // if project is new - create a new one.
    if (!found) {
      ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
      String hintRaw = resourceBundle.getString("planningNotificationOrderSerialNumberChanged");

      // get all serialNumbers which are already distributed in the new project
      Set<Long> distributedSerialNumbers = planningNotificationOrderDAO.getAllSerialNumbersInProject(projectId);

      // first get the maximum of the serial numbers already distributed in the project.
      Long maxDistributedNumber = 0L;
      for (Long distributedSerialNumber : distributedSerialNumbers) {
        maxDistributedNumber = Math.max(distributedSerialNumber, maxDistributedNumber);
      }

      // next get the maximum serial number of the current planningNotification orders and take always the bigger number.
      List<PlanningNotificationOrder> orders = planningNotificationOrderDAO.getByPlanningNotification(planningNotificationId);
      for (PlanningNotificationOrder order : orders) {
        Long serialNumber = order.getSerialNumber();
        maxDistributedNumber = Math.max(serialNumber, maxDistributedNumber);
      }
      // Free numbers start above both the project's taken numbers and this notification's own
      // numbers, so a renumbered order can never collide with either. For example, taken {1,2,5}
      // and own {2,3} give a maximum of 5, so order 2 becomes 6 and order 3 keeps its number.
      Long nextFreeSerialNumber = maxDistributedNumber + 1L;

      // if the target projectId already has the same serialNumber, then take a new serialNumber.
      List<PlanningNotificationOrder> ordersToChange = new ArrayList<PlanningNotificationOrder>();
      for (final PlanningNotificationOrder order : orders) {
        Long serialNumber = order.getSerialNumber();
        // Only orders whose number is already taken in the target project are renumbered. Each one
        // consumes the next free number in list order.
        if (distributedSerialNumbers.contains(serialNumber)) {
          Long newSerialNumber = nextFreeSerialNumber;
          nextFreeSerialNumber++;
          String hint = MessageFormat.format(hintRaw, serialNumber.toString(), newSerialNumber.toString());
          // take existing comment and add the hint
          String oldComment = order.getComment() != null ? order.getComment() : "";
          // The hint is appended after a space, even when there was no previous comment, so the
          // original number stays traceable on the order.
          String newComment = oldComment + " " + hint;
          // write hint to log as well
          if (log.isDebugEnabled()) {
            log.debug("Because serialNumber [" + serialNumber + "] was already distributed in new project [" + projectId + "]: " +
              "Distributing new serialNumber [" + newSerialNumber + "] for planning notification order [" + order.getWorkflowEntityId() + "]");
          }
          order.setComment(newComment);
          order.setSerialNumber(newSerialNumber);
          ordersToChange.add(order);
        }
      }
      // Update only if there are changed orders.
      if (ordersToChange.size() > 0) {
        planningNotificationOrderDAO.updateBatch(ordersToChange);
      }
      PlanningNotificationProjectMap projectMap = new PlanningNotificationProjectMap();
      projectMap.setPlanningNotificationId(planningNotificationId);
      projectMap.setProjectId(projectId);
      planningNotificationProjectMapDAO.save(projectMap);
    }
  }


  /**
   * If two meta tags share an id, the later one wins.
   */
  private Map<Long, MetaTag> getMetaTagsByTemplate(Long planningNotificationTemplateId) {
    Map<Long, MetaTag> idToMetaTag = new HashMap<>();
    List<MetaTag> metaTags = metaTagDAO.getByPlanningNotificationTemplate(planningNotificationTemplateId);
    for (MetaTag metaTag : metaTags) {
      idToMetaTag.put(metaTag.getId(), metaTag);
    }
    return idToMetaTag;
  }

  /**
   * Throws if one of the desired metaTags is not among the allowed ones.
   */
  private void checkMetaTags(List<Long> desiredMetaTagIds, Map<Long, MetaTag> allowedMetaTags, Long planningNotificationId) {
    // An empty desired list always passes.
    for (Long desiredMetaTagId : desiredMetaTagIds) {
      if (!allowedMetaTags.containsKey(desiredMetaTagId)) {
        throw new IllegalArgumentException("The metaTag [" + desiredMetaTagId + "]" +
          " is not allowed for planning notification [" + planningNotificationId + "]");
      }
    }
  }

  private List<PlanningNotificationJoin> getPlanningNotificationJoins(Long planningNotificationId) {
    PlanningNotificationSearchModel searchModel = new PlanningNotificationSearchModel();
    searchModel.setId(planningNotificationId);
    return planningNotificationDAO.getPlanningNotificationJoins(searchModel);
  }

  /**
   * The MetaInformation row is saved first so that its generated id can be used for the planning
   * notification link. The id returned is the MetaInformation id.
   */
  private Long saveNewMetaInformationSuperClassEntities(Long metaTagId, Long planningNotificationId) {
    MetaInformation metaInformation = new MetaInformation();
    metaInformation.setMetaTagId(metaTagId);
    metaInformation = metaInformationDAO.save(metaInformation);
    PlanningNotificationMetaInformation planningNotificationMetaInformation = new PlanningNotificationMetaInformation();
    planningNotificationMetaInformation.setMetaInformationId(metaInformation.getId());
    planningNotificationMetaInformation.setPlanningNotificationId(planningNotificationId);
    planningNotificationMetaInformation = planningNotificationMetaInformationDAO.save(planningNotificationMetaInformation);
    return metaInformation.getId();
  }

  private String getRelativePlanningNotificationPath(Long networkId) {
    // For example, network 7 gives "7" followed by the platform separator. This relative part is
    // shared by both repositories.
    return networkId.toString() + File.separator;
  }

  private String generatePlanningNotificationPath(Long networkId) throws IOException {
    String relPath = getRelativePlanningNotificationPath(networkId);
    File dir = new File(planningNotificationRepository, relPath);
    // The directory is created on demand. The result of mkdirs() is not checked.
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir.getAbsolutePath();
  }

  private String generatePlanningNotificationAttachmentPath(Long networkId) throws IOException {
    String relPath = getRelativePlanningNotificationPath(networkId);
    File dir = new File(planningNotificationAttachmentRepository, relPath);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir.getAbsolutePath();
  }

  private String generateName(Long id, String type) {
    // For example, id 42 and type "pdf" give "42-<current millis>.pdf". A null type gives no
    // extension.
    return id.toString() + "-" + System.currentTimeMillis() + (type != null ? "." + type : "");
  }


  @Override
  public PlanningNotificationEditInfo getPlanningNotificationEditInfo(Long organisationPersonId, Long networkId, String... actionNames) {
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);

    Set<Action> actions = ActionHelper.convertStringToEnum(actionNames);

    Map<Long, PlanningNotificationTemplate> idToTemplate = new HashMap<>();
    Map<Long, List<MetaTag>> templateIdToMetaTags = new HashMap<>();
    List<MetaTagJoin> metaTagJoins = this.metaTagDAO.getAllMetaTagsWithTemplates();
    // The joins may carry a template without a meta tag (null meta tag id). Such a template is
    // still listed but gets no entry in templateIdToMetaTags.
    for (MetaTagJoin metaTagJoin : metaTagJoins) {
      Long templateId = metaTagJoin.getPlanningNotificationTemplateId();
      // Each template is kept once, even though it appears in one join per meta tag.
      if (!idToTemplate.containsKey(templateId)) {
        idToTemplate.put(templateId, metaTagJoin.getPlanningNotificationTemplate());
      }
      if (metaTagJoin.getMetaTagId() != null) {
        if (!templateIdToMetaTags.containsKey(templateId)) {
          templateIdToMetaTags.put(templateId, new ArrayList<MetaTag>());
        }
        templateIdToMetaTags.get(templateId).add(metaTagJoin.getMetaTag());
      }
    }
    List<PlanningNotificationTemplate> templates = new ArrayList<>();
    templates.addAll(idToTemplate.values());
    List<Project> projects = projectDAO.getUserVisibleByStatesAndNetwork(networkId, ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());

    // Without action names, all visible projects are returned unfiltered. With an empty array, the
    // loop below finds nothing missing, so all projects are kept as well.
    if (actionNames != null) {
      Map<Long, Project> projectIdToProject = new HashMap<>();
      for(Project project : projects){
        projectIdToProject.put(project.getId(), project);
      }
      // Only the EDIT_PLANNING_NOTIFICATION action is queried here. A requested action other than
      // that is never found, and every project is removed.
      Map<Long, Set<Action>> projectIdToAllowedActions = actionDAO.getActionsForProjects(organisationPersonId, projectIdToProject.keySet(),
        Action.EDIT_PLANNING_NOTIFICATION);

      List<Long> projectIdsToRemove = new ArrayList<>();
      for (Long projectId : projectIdToProject.keySet()) {
        Set<Action> foundActions = projectIdToAllowedActions.get(projectId);
        boolean allFound = true;
        for (Action action : actions) {
          // A project is kept only if every requested action is present. A project with no action
          // entry at all is removed.
          allFound &= foundActions != null && foundActions.contains(action);
        }
        if (!allFound) {
          projectIdsToRemove.add(projectId);
        }
      }
      // Removal happens after the key loop, so the map is not modified while it is being iterated.
      for (Long projectId : projectIdsToRemove) {
        projectIdToProject.remove(projectId);
      }

      projects = new ArrayList<>();
      projects.addAll(projectIdToProject.values());
    }
    PlanningNotificationEditInfo editInfo = new PlanningNotificationEditInfo();
    editInfo.setPlanningNotificationTemplates(templates);
    editInfo.setTemplateIdToMetaTags(templateIdToMetaTags);
    editInfo.setProjects(projects);
    return editInfo;
  }

  /**
   * Each requested action must be held on every project the notification is mapped to. The first
   * missing one throws a SecurityException.
   */
  private void checkForPlanningNotificationActions(Long organisationPersonId, Long planningNotificationId, Action... actionNames) {
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);
    List<PlanningNotificationProjectMap> projectMaps = planningNotificationProjectMapDAO.getByPlanningNotification(planningNotificationId);
    for (PlanningNotificationProjectMap projectMap : projectMaps) {
      Map<Action, ActionInfo> actionsForProject = actionDAO.getActionsForProjectMap(organisationPersonId, projectMap.getProjectId(), actionNames);
      for (Action actionName : actionNames) {
        if (!actionsForProject.containsKey(actionName)) {
          throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] does not have privilege [" + actionName + "] on " +
            "project [" + projectMap.getProjectId() + "]");
        }
      }
    }
  }

  /**
   * The same rule as the notification check, but applied to an explicit collection of project ids.
   * An empty collection passes after the principal check.
   */
  private void checkForProjectActions(Long organisationPersonId, Collection<Long> projectIds, Action... actionNames) {
    SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(this.organisationPersonDAO, organisationPersonId);
    for (Long projectId : projectIds) {
      Map<Action, ActionInfo> actionsForProject = actionDAO.getActionsForProjectMap(organisationPersonId, projectId, actionNames);
      for (Action actionName : actionNames) {
        if (!actionsForProject.containsKey(actionName)) {
          throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] does not have privilege [" + actionName + "] on " +
            "project [" + projectId + "]");
        }
      }
    }
  }

  @Override
  public PlanningNotificationOrderExtractInfo getBoundingBoxesForPlanningNotificationDocument(Long organisationPersonId, Long planningNotificationId) {
    checkForPlanningNotificationActions(organisationPersonId, planningNotificationId, Action.EDIT_PLANNING_NOTIFICATION, Action.DOWNLOAD_PLANNING_NOTIFICATION);
    String urlPrefix = cdesTapestryAppPath;
    // The prefix is normalised to start with "/". For example, "app" becomes "/app".
    if(!urlPrefix.startsWith("/")){
      urlPrefix = "/" + urlPrefix;
    }
    try {
      PlanningNotification planningNotification = planningNotificationDAO.get(planningNotificationId);
      // A notification without a stored path yields an empty box list instead of an error.
      if(planningNotification.getPath() == null){
        PlanningNotificationOrderExtractInfo extractInfo = new PlanningNotificationOrderExtractInfo();
        extractInfo.setBoundingBoxes(new ArrayList<BoundingBox>());
        extractInfo.setUrlPrefix(urlPrefix);
        return extractInfo;
      }
      String sharepointLink = planningNotification.getSharepointLink();
      String path = planningNotification.getPath();
      InputStream inputStream = null;
      File file;
      String uniqueName;
      if (planningNotification.getType().intValue() == PlanningNotificationType.REFERENCED.getValue() && path == null) {
        inputStream = mspService.readDocumentContent(sharepointLink);
        // The remote document is copied into a temp file under tempRepository, because the
        // renderer reads from a file.
        file = File.createTempFile("tempExtract", "", new File(tempRepository));
        try (OutputStream os = new FileOutputStream(file)) {
          byte[] buf = new byte[4096];
          int n;
          // The loop stops when read() returns 0 or less, that is, at end of stream.
          while ((n = inputStream.read(buf)) > 0) {
            os.write(buf, 0, n);
          }
        }
        // The unique name is built from the filename for remote documents and from the path for
        // stored ones.
        uniqueName = "planningNotification:" + planningNotification.getFilename();
      } else {
        file = cdesFileService.getPlanningNotificationFile(path);
        uniqueName = "planningNotification:" + path;
      }
      // The MIME type is derived from the stored path.
      FileMimeInputStream fileMimeInputStream = new FileMimeInputStream(file, uniqueName, planningNotification.getFilename(), DefaultHttpContext.getInstance().getMimeType(planningNotification.getPath()));
      List<BoundingBoxWithAngle> boundingBoxes = new ArrayList<BoundingBoxWithAngle>();
      try {
        boundingBoxes = hpglRenderer.getPageBoundingBoxes(fileMimeInputStream);
      } catch (PreviewException e) {
        throw new RuntimeException(e);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }

      List<BoundingBox> ret = new ArrayList<BoundingBox>();
      // Renderer boxes are copied one to one, including the angle, and in page order.
      for (int i = 0; i < boundingBoxes.size(); i++) {
        BoundingBoxWithAngle bb = boundingBoxes.get(i);
        BoundingBox bbox = new BoundingBox();
        bbox.setLowerLeftX(bb.getLlx());
        bbox.setLowerLeftY(bb.getLly());
        bbox.setUpperRightX(bb.getUrx());
        bbox.setUpperRightY(bb.getUry());
        bbox.setAngle(bb.getAngle());
        ret.add(bbox);
      }
      PlanningNotificationOrderExtractInfo extractInfo = new PlanningNotificationOrderExtractInfo();
      extractInfo.setBoundingBoxes(ret);
      extractInfo.setUrlPrefix(urlPrefix);
      return extractInfo;
    } catch (IOException e) {
      throw new RuntimeException(e);
    } catch (IOError e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public String extractTextFromPlanningNotificationDocument(Long organisationPersonId, Long planningNotificationId, int pageNumber, BoundingBox boundingBox) {
    checkForPlanningNotificationActions(organisationPersonId, planningNotificationId, Action.EDIT_PLANNING_NOTIFICATION, Action.DOWNLOAD_PLANNING_NOTIFICATION);
    PlanningNotification planningNotification = planningNotificationDAO.get(planningNotificationId);
    int type = planningNotification.getType();

    try {
      PDDocument doc = null;
      File file = null;
      String sharepointLink = planningNotification.getSharepointLink();
      String path = planningNotification.getPath();

      // REFERENCED documents without a local path are loaded from the remote source, all others
      // from the file service.
      if (type == PlanningNotificationType.REFERENCED.getValue() && path == null) {
        InputStream is = mspService.readDocumentContent(sharepointLink);
        doc = PDDocument.load(is);
      } else {
        file = cdesFileService.getPlanningNotificationFile(path);
        doc = PDDocument.load(file);
      }
      try {
        // pageNumber is passed directly to getPrintable, which uses a zero-based index.
        PDPage page = (PDPage) doc.getPrintable(pageNumber);

        // Convert the bounding box to the top-down y axis of the text stripper, measured from the media box top.
        PDFTextStripperByArea stripper = new PDFTextStripperByArea("UTF-8");
        stripper.setLineSeparator("\n");
        stripper.setParagraphEnd("\n");
        double x = boundingBox.getLowerLeftX();
        // The text stripper measures y downward from the page top, while the bounding box uses
        // lower-left/upper-right corners measured upward. So y is the distance from the media box
        // top to the box's upper edge. For example, a media box top of 842 and a box from y=600 to
        // y=700 give y=142 and height=100.
        double y = page.getMediaBox().getUpperRightY() - boundingBox.getUpperRightY();
        double width = boundingBox.getUpperRightX() - boundingBox.getLowerLeftX();
        // Width and height come straight from the corner differences. An inverted box (upper below
        // lower) gives a negative size.
        double height = boundingBox.getUpperRightY() - boundingBox.getLowerLeftY();
        Rectangle2D rect = new Rectangle2D.Double(x, y, width, height);
        stripper.addRegion("default", rect);
        stripper.extractRegions(page);
        String text = stripper.getTextForRegion("default");
        return text;
      } finally {
        doc.close();
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}

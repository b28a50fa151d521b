package at.cdes.impl.service;

import at.cdes.api.compositeDto.MasterDataInfo;
import at.cdes.api.dto.AttachedReviewCycleNodePosition;
import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerPositionRelease;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.Signature;
import at.cdes.api.guiService.ContextService;
import at.cdes.api.guiService.ObjectService;
import at.cdes.api.joinDto.AttachedReviewTaskInstanceChangeJoin;
import at.cdes.api.joinDto.DocumentNumberGenJoin;
import at.cdes.api.joinDto.ObjectReleaseDocumentVersionJoin;
import at.cdes.api.sec.SignatureCalculator;
import at.cdes.impl.dao.AttachedReviewCycleNodePositionDAO;
import at.cdes.impl.dao.AttachedReviewTaskDAO;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.dao.ReviewCycleInstanceReleasedDAO;
import at.cdes.impl.dao.SignatureDAO;
import at.cdes.impl.digest.impl.ObjectReleaseDigester;
import at.cdes.impl.objects.ObjectReleaseContext;
import at.cdes.impl.task.TaskUtils;
import at.cdes.impl.util.CodeHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;

/**
 * Service for releasing object lists: regenerates document numbers, recomputes the release digests
 * and signs them, and carries review-tasks, op-positions and document-version node-instances over
 * from the previous release to the new one.
 */
public class ObjectServiceImpl implements ObjectService {

   private AttachedReviewTaskDAO                attachedReviewTaskDAO;
   private AttachedReviewCycleNodePositionDAO   attachedReviewCycleNodePositionDAO;
   private DocumentDAO                          documentDAO;
   private DocumentNumberPartDAO                documentNumberPartDAO;
   private DocumentVersionDAO                   documentVersionDAO;
   private ObjectListReleaseDAO                 objectListReleaseDAO;
   private ObjectPlannerReleaseDAO              objectPlannerReleaseDAO;
   private ObjectReleaseDAO                     objectReleaseDAO;
   private ObjectReleaseDigester                objectReleaseDigester;
   private ReviewCycleInstanceReleasedDAO       reviewCycleInstanceReleasedDAO;
   private SignatureCalculator                  signatureCalculator;
   private SignatureDAO                         signatureDAO;
   private TaskUtils                            taskUtils;
   private ContextService                       contextService;
   
   
   
   

   // Get objectReleaseId -> List<DocumentNumberGenJoin>
   // objectReleaseId can be null!
   private Map<Long, List<DocumentNumberGenJoin>> getObjectReleaseIdToGenJoins(Long objectListReleaseId) {
      // The DAO is handed objectListReleaseId as is, and the joins that come back are grouped by
      // their own objectReleaseId, which may itself be null and then forms its own group under a
      // null key.
      List<DocumentNumberGenJoin> documentNumberGenJoins = documentNumberPartDAO.getGenJoinsByObjectListReleaseId(objectListReleaseId);

      Map<Long, List<DocumentNumberGenJoin>> objectReleaseIdToGenJoins = new HashMap<Long, List<DocumentNumberGenJoin>>();
      for (DocumentNumberGenJoin genJoin : documentNumberGenJoins) {
         Long objectReleaseId = genJoin.getObjectReleaseId();

         // The first join for an id creates its list, so every list in the map has at least one
         // element; an empty join list gives an empty map.
         if (objectReleaseIdToGenJoins.containsKey(objectReleaseId) == false) {
            objectReleaseIdToGenJoins.put(objectReleaseId, new ArrayList<DocumentNumberGenJoin>());
         }

         objectReleaseIdToGenJoins.get(objectReleaseId).add(genJoin);
      }

      return objectReleaseIdToGenJoins;
   }
   
   
   // Udate the document-numbers from the gen-join list.
   private void updateDocumentNumbers(ObjectReleaseContext context, List<DocumentNumberPart> documentNumberParts, List<DocumentNumberGenJoin> genJoins, ResourceBundle resourceBundle) {
      context.openDebugNode("updateDocumentNumbers");

      // The master data is fetched once per call, not once per document, because every document
      // number in the loop is built from it.
      Map<Long, MasterDataInfo> idToMasterDataInfo = contextService.getMasterData(context.getNetworkId());

      List<Document> documents = new ArrayList<Document>();
      for (DocumentNumberGenJoin genJoin : genJoins) {
         Document document = genJoin.getDocument();

         // Documents without an id are skipped, since a batch update needs an existing row; they
         // get no name and no debug message.
         if (document.getId() != null) {
         
         
         // The false flag is passed unchanged to CodeHelper and selects one of its variants for
         // building the number.
         String name = CodeHelper.getDocumentNumber(idToMasterDataInfo, document, genJoin, false, resourceBundle);
         document.setName(name);

         documents.add(document);
         
         context.getDebug().addUpdateMessage(document.getId(), "Document", "name = [" + name + "]");
      }
      }
      
      // The batch update is skipped when there is nothing to write, so an empty or all-new
      // gen-join list causes no database call.
      if (documents.size() > 0) {
         documentDAO.updateBatch(documents);
      }

      context.closeDebugNode();
   }

   
   
   
   // Update digests on and signature-ids.
   private void updateObjectReleaseDigestsAndSign(ObjectReleaseContext context) {
      // The order matters: every digest is computed first, then the signature is created over all
      // of them, and only then are the rows written, so the stored digests and the signature id
      // land together.
      context.openDebugNode("updateObjectReleaseDigestsAndSign");
   
      // Create a list of strings that will be signed!
      List<String> digests = new ArrayList<String>();
   
      // Handle object-list
      Long newObjectListReleaseId = context.getNewObjectListReleaseId();
      ObjectListRelease objectListRelease = context.getObjectListRelease(newObjectListReleaseId);
      List<ObjectRelease> objectReleases = context.getObjectReleasesByObjectListReleaseId(newObjectListReleaseId);

      // Create object-list digest.
      String objectListReleaseDigest = objectReleaseDigester.getDigest(objectListRelease, objectReleases);
      // The object-list digest goes in first, so it is always entry 0 of the signed content. It is
      // built from the list and its object-releases, so any change to an object-release changes
      // this digest as well.
      digests.add(objectListReleaseDigest);
      objectListRelease.setDigest(objectListReleaseDigest);
      // Each digest is set while the calculator id is cleared to null; this pair is repeated for
      // every released entity below.
      objectListRelease.setDigestCalculatorId(null);

      // Object-release digests follow in the order the context returns them. That order decides
      // the numbering in the signed text, so reordering the list changes the signature.
      for (ObjectRelease objectRelease : objectReleases) {
         // Create the object-release digest.
         String objectReleaseDigest = objectReleaseDigester.getDigest(objectRelease);
         objectRelease.setDigest(objectReleaseDigest);
         digests.add(objectReleaseDigest);
         objectRelease.setDigestCalculatorId(null);
      }

      // Object-planner-releases.
      List<ObjectPlannerRelease> objectPlannerReleases = context.getObjectPlannerReleasesByObjectListReleaseId(newObjectListReleaseId);
      for (ObjectPlannerRelease objectPlannerRelease : objectPlannerReleases) {
         Long objectPlannerReleaseId = objectPlannerRelease.getId();
         List<ObjectPlannerPositionRelease> positionReleases = context.getPositionReleasesByObjectPlannerReleasedId(objectPlannerReleaseId);

         // Create the object-planner-release digest.
         String objectPlannerReleaseDigest = objectReleaseDigester.getDigest(objectPlannerRelease, positionReleases);
         objectPlannerRelease.setDigest(objectPlannerReleaseDigest);
         digests.add(objectPlannerReleaseDigest);
         objectPlannerRelease.setDigestCalculatorId(null);
      }

      // Instances-released.
      List<ReviewCycleInstanceReleased> instanceReleaseds = context.getNewInstanceReleaseds();
      for (ReviewCycleInstanceReleased instanceReleased : instanceReleaseds) {
         // Create the review-cycle-instance-releaes digest.
         String instanceReleasedDigest = objectReleaseDigester.getDigest(instanceReleased, context);
         instanceReleased.setDigest(instanceReleasedDigest);
         digests.add(instanceReleasedDigest);
         instanceReleased.setDigestCalculatorId(null);
      }

      // Every digest becomes one line of the form "index = digest", for example "0 = <list
      // digest>\n1 = <first object-release digest>\n". A verifier has to rebuild exactly this
      // text, in the same order, with the same line endings.
      StringBuffer sb = new StringBuffer();
      int n = 0;
      for (String digest : digests) {
         sb.append(n + " = " + digest + "\n");
         n++;
      }
      String content = sb.toString();

      // Create the signature and update the object-list-release.
      ProjectParticipant signer = context.getSigner();
      Certificate certificate = context.getCertificate();
      String password = context.getPassword();
      // The signature is created with the signer, certificate and password that the context holds
      // for this release; the password is only passed through to the calculator.
      Signature signature = signatureCalculator.createSignature(signer, content, certificate, password);
      // The signature is saved before the list release is updated, because the saved signature's
      // id is what gets stored on the object-list release.
      signature = (Signature) signatureDAO.save(signature);
      context.getDebug().addMessageSaveSignature(signature);
      objectListRelease.setSignatureId(signature.getId());

      // Save all digests.
      objectListReleaseDAO.update(objectListRelease);
      objectReleaseDAO.updateBatch(objectReleases);
      objectPlannerReleaseDAO.updateBatch(objectPlannerReleases);
      reviewCycleInstanceReleasedDAO.updateBatch(instanceReleaseds);

      context.registerWork("updateObjectReleaseDigestsAndSign");
      context.closeDebugNode();
   }

   
   
   // Reassign the attached review-tasks and op-positions of object-planners whose
   // review-cycle-instance changed since the previous release to the node-instances
   // of the new review-cycle-instance.
   private void updateAttachedReviewTasksOfDetachedReviewCycleInstances(ObjectReleaseContext context) {
      context.openDebugNode("updateAttachedReviewTasksOfDetachedReviewCycleInstances");

      // Get the object-planner-releases of the previous release.
      Long prevObjectListReleaseId = context.getPrevObjectListReleaseId();
      // If there is no previous release, the previous id is null and the context's result for null
      // decides whether anything is reassigned here.
      List<ObjectPlannerRelease> prevObjectPlannerReleases = context.getObjectPlannerReleasesByObjectListReleaseId(prevObjectListReleaseId);

      // Collect the prev instance-released ids.
      Set<Long> prevInstanceReleasedIds = new HashSet<Long>();
      for (ObjectPlannerRelease prevObjectPlannerRelease : prevObjectPlannerReleases) {
         Long prevInstanceReleasedId = prevObjectPlannerRelease.getReviewCycleInstanceId();
         
         // Planner releases without a review-cycle instance add nothing to the id set, so the
         // batch lookup below is asked only for real ids.
         if (prevInstanceReleasedId != null) {
         prevInstanceReleasedIds.add(prevObjectPlannerRelease.getReviewCycleInstanceId());
      }
      }
      
      // Get all prev instancex-released and create prevRicirId -> instanceId.
      List<ReviewCycleInstanceReleased> prevInstanceReleaseds = reviewCycleInstanceReleasedDAO.getBatch(prevInstanceReleasedIds);
      // This maps each previous released-instance id to its live review-cycle instance id.
      // Planners whose released id is missing or unknown then get a null prevInstanceId and are
      // skipped below.
      Map<Long, Long> prevInstanceReleasedIdToInstanceId = new HashMap<Long, Long>();
      for (ReviewCycleInstanceReleased prevInstanceReleased : prevInstanceReleaseds) {
         prevInstanceReleasedIdToInstanceId.put(prevInstanceReleased.getId(), prevInstanceReleased.getReviewCycleInstanceId());
      }
      
      // Create a list of tasks and op-postions mapped by the instance-release-change-joins. 
      List<AttachedReviewTask>                attachedReviewTasks                  = new ArrayList<AttachedReviewTask>();
      List<AttachedReviewCycleNodePosition>   attachedReviewCycleNodePositions     = new ArrayList<AttachedReviewCycleNodePosition>();
      
      for (ObjectPlannerRelease prevObjectPlannerRelease : prevObjectPlannerReleases) {
         Long prevInstanceReleasedId = prevObjectPlannerRelease.getReviewCycleInstanceId();
         Long prevInstanceId = prevInstanceReleasedIdToInstanceId.get(prevInstanceReleasedId);

         Long objectPlannerId = prevObjectPlannerRelease.getObjectPlannerId();
         ObjectPlanner objectPlanner = context.getObjectPlannerById(objectPlannerId);
         // The planner's current instance is compared with the instance it had at the previous
         // release; a reassignment happens only when both are known and they differ.
         Long instanceId = objectPlanner.getReviewCycleInstanceId();

         // Change the instance, if...
         //    - the prevInstanceId is known AND
         //    - the instanceId is known AND
         //    - the prev/new instanceId differs
         if (prevInstanceId != null) {
            if (instanceId != null) {
               if (prevInstanceId.longValue() != instanceId.longValue()) {
                  // The change joins pair each attached task and position on the old instance with
                  // the matching node-instance on the new instance.
                  List<AttachedReviewTaskInstanceChangeJoin> instanceChangeJoins =  attachedReviewTaskDAO.getInstanceChangeJoins(prevInstanceId, instanceId);

                  // 1. Update task.rcni to valid id!
                  Map<Long, List<AttachedReviewTaskInstanceChangeJoin>> taskIdToInstanceChangeJoin = new HashMap<Long, List<AttachedReviewTaskInstanceChangeJoin>>();
                  for (AttachedReviewTaskInstanceChangeJoin instanceChangeJoin : instanceChangeJoins) {
                     Long taskId = instanceChangeJoin.getAttachedReviewTaskTaskId();
                     
                     if (taskIdToInstanceChangeJoin.containsKey(taskId) == false) {
                        taskIdToInstanceChangeJoin.put(taskId, new ArrayList<AttachedReviewTaskInstanceChangeJoin>());
                     }
                     
                     taskIdToInstanceChangeJoin.get(taskId).add(instanceChangeJoin);
                  }
                  for (List<AttachedReviewTaskInstanceChangeJoin> currInstanceChangeJoins : taskIdToInstanceChangeJoin.values()) {
                     // Every join of a task is taken to carry the same target node-instance, so
                     // the first join in the group sets it for the task and for all of that task's
                     // positions. Each group holds at least one join, since the group is created
                     // only when a join is added.
                     AttachedReviewTaskInstanceChangeJoin someInstanceChangeJoin = currInstanceChangeJoins.get(0);
                     
                     
                     AttachedReviewTask attachedReviewTask = someInstanceChangeJoin.getAttachedReviewTask();
                     Long nodeInstanceId = someInstanceChangeJoin.getReviewCycleNodeInstanceId();
                     attachedReviewTask.setReviewCycleNodeInstanceId(nodeInstanceId);
                     attachedReviewTasks.add(attachedReviewTask);

                     // 2. Update opPositions.rcni to valid id!
                     for (AttachedReviewTaskInstanceChangeJoin instanceChangeJoin: currInstanceChangeJoins) {
                        AttachedReviewCycleNodePosition attachedReviewCycleNodePosition = instanceChangeJoin.getAttachedReviewCycleNodePosition();
                        attachedReviewCycleNodePosition.setReviewCycleNodeInstanceId(nodeInstanceId);
                        attachedReviewCycleNodePositions.add(attachedReviewCycleNodePosition);
                  }
               }
            }
         }
      }
      }
      
      // 1. Update the review-tasks in the database.
      attachedReviewTaskDAO.updateBatch(attachedReviewTasks);
      
      // 2. Update the op-positions in the database.
      attachedReviewCycleNodePositionDAO.updateBatch(attachedReviewCycleNodePositions);
      
      // 3. add debug-messages
      for (AttachedReviewTask attachedReviewTask : attachedReviewTasks) {
         context.getDebug().addSaveAttachedReviewTaskMessage(attachedReviewTask);
      }
      for (AttachedReviewCycleNodePosition position : attachedReviewCycleNodePositions) {
         context.getDebug().addUpdateAttachedReviewCycleNodePositionMessage(position);
      }

      context.registerWork("updateAttachedReviewTasksOfDetachedReviewCycleInstances");
      context.closeDebugNode();
   }
   
   
   // Reassign the active node-instance of document-versions whose review-cycle-instance
   // differs from the review-cycle-instance of their object-planner.
   private void updateDocumentVersionNodeInstances(ObjectReleaseContext context, Long subProjectId) {
      context.openDebugNode("updateDocumentVersionNodeInstances");

      // This covers every document-version join in the sub-project, not only the joins that belong
      // to the new release.
      List<ObjectReleaseDocumentVersionJoin> objectReleaseDVJoins = documentVersionDAO.getObjectReleaseDVJoinsBySubProject(subProjectId);

      List<DocumentVersion> documentVersionsToUpdate = new ArrayList<DocumentVersion>();
      for (ObjectReleaseDocumentVersionJoin join : objectReleaseDVJoins) {
         Long documentVersionInstanceId            = join.getReviewCycleInstanceId();
         Long objectPlannerInstanceId              = join.getObjectPlannerReviewCycleInstanceId();
         
         // A version is moved only when both instance ids are known and differ. The active
         // node-instance is then set to the node the join reports as correct, which may be null.
         if (documentVersionInstanceId != null && objectPlannerInstanceId != null) {
            if (documentVersionInstanceId.longValue() != objectPlannerInstanceId.longValue()) {
         Long correctNodeInstanceId                = join.getCorrectNodeInstanceId();
         DocumentVersion documentVersion         = join.getDocumentVersion();
               documentVersion.setActiveNodeInstanceId(correctNodeInstanceId);
         documentVersionsToUpdate.add(documentVersion);
      }
      }
      }

      documentVersionDAO.updateBatch(documentVersionsToUpdate);
      
      // Debug...
      for (DocumentVersion documentVersion : documentVersionsToUpdate) {
         context.getDebug().addUpdateDocumentVersionMessage(documentVersion);
      }
      
      context.registerWork("updateDocumentVersionNodeInstances");
      context.closeDebugNode();
   }
   
   
   // Iterate over all instances and try to find update-candidates for every review-task
   // of every node.
   private void callUpdateReviewTasksOfCycle(ObjectReleaseContext context) {
      context.openDebugNode("callUpdateReviewTasksOfCycle");
      
      Long prevObjectListReleaseId = context.getPrevObjectListReleaseId();
      // Without a previous release there is nothing to compare, so no review-tasks are touched.
      // Unlike the other steps, this one registers no work.
      if (prevObjectListReleaseId != null) {
         List<ReviewCycleInstanceReleased>            prevInstancesReleased                  = context.getPrevInstanceReleaseds();
         List<ReviewCycleInstanceReleased>            newInstanceReleaseds                   = context.getNewInstanceReleaseds();

         Map<Long, ReviewCycleInstanceReleased>       prevInstanceIdToReleased                  = context.getInstanceIdToReleasedMap(prevInstancesReleased);
         Map<Long, ReviewCycleInstanceReleased>       newInstanceIdToReleased                   = context.getInstanceIdToReleasedMap(newInstanceReleaseds);

         // Only instances present in both the previous and the new release are compared. Instances
         // that are new in this release are left alone here, and so are instances that no longer
         // appear.
         for (Long instanceId : prevInstanceIdToReleased.keySet()) {
            ReviewCycleInstanceReleased prevReleased = prevInstanceIdToReleased.get(instanceId);
            ReviewCycleInstanceReleased newReleased = newInstanceIdToReleased.get(instanceId);

            if (prevReleased != null && newReleased != null) {
               updateReviewTasksOfCycle(context, prevReleased, newReleased);
            }
         }
      }

      context.closeDebugNode();
   }

   // Update review-tasks of a review-cycle-instance-release.
   private void updateReviewTasksOfCycle(ObjectReleaseContext context, ReviewCycleInstanceReleased prevInstanceReleased, ReviewCycleInstanceReleased newInstanceReleased) {
      
      // The ternaries simply return getId(), null or not; the ids are used only in the debug
      // label.
      Long prevId = prevInstanceReleased.getId() != null ? prevInstanceReleased.getId() : null; 
      Long newId = newInstanceReleased.getId() != null ? newInstanceReleased.getId() : null; 
      context.openDebugNode("updateReviewTasksOfCycle(prevInstanceReleased [" + prevId + "], newInstanceReleased [" + newId + "])");

      Map<Long, ReviewCycleCellInstanceReleased>      prevCellIdToCellInstanceReleased    = context.getCellIdToCellInstanceReleased(prevInstanceReleased.getId());
      Map<Long, ReviewCycleCellInstanceReleased>      newCellIdToCellInstanceReleased     = context.getCellIdToCellInstanceReleased(newInstanceReleased.getId());

      // Cells are paired by cell id and nodes by position. A cell or node that exists on only one
      // side is skipped and gets no task changes.
      for (Long cellId : prevCellIdToCellInstanceReleased.keySet()) {
         ReviewCycleCellInstanceReleased prevCellInstanceReleased = prevCellIdToCellInstanceReleased.get(cellId);
         ReviewCycleCellInstanceReleased newCellInstanceReleased = newCellIdToCellInstanceReleased.get(cellId);
         if (prevCellInstanceReleased != null && newCellInstanceReleased != null) {
         updateReviewTasksOfCell(context, prevCellInstanceReleased, newCellInstanceReleased);
      }
      }

      context.closeDebugNode();
   }

   private void updateReviewTasksOfCell(ObjectReleaseContext context, ReviewCycleCellInstanceReleased prevCellInstanceReleased, ReviewCycleCellInstanceReleased newCellInstanceReleased) {
      
      Long prevId = prevCellInstanceReleased.getId();
      Long newId = newCellInstanceReleased.getId();
      context.openDebugNode("updateReviewTasksOfCell(prevCellInstanceReleased [" + prevId + "], newCellInstanceReleased [" + newId + "])");

      SortedMap<Integer, ReviewCycleNodeInstanceReleased> prevPositionToNodeInstanceReleased   = context.getPositionToNodeInstanceReleased(prevCellInstanceReleased.getId());
      SortedMap<Integer, ReviewCycleNodeInstanceReleased> newPositionToNodeInstanceReleased    = context.getPositionToNodeInstanceReleased(newCellInstanceReleased.getId());

      // The SortedMap makes nodes get processed in ascending position order.
      for (Integer position : prevPositionToNodeInstanceReleased.keySet()) {
         ReviewCycleNodeInstanceReleased prevNodeInstanceReleased = prevPositionToNodeInstanceReleased.get(position);
         ReviewCycleNodeInstanceReleased newNodeInstanceReleased = newPositionToNodeInstanceReleased.get(position);
         if (prevNodeInstanceReleased != null && newNodeInstanceReleased != null) {
         updateReviewTasksOfNode(context, prevNodeInstanceReleased, newNodeInstanceReleased);
   }
      }
      
      context.closeDebugNode();
   }

   // Here we finally catch up with the problem at hand...
   // We will add and remove review-tasks.
   // If nodes change, then the active-node-instances of docvers must be reevaluated!
   private void updateReviewTasksOfNode(ObjectReleaseContext context, ReviewCycleNodeInstanceReleased prevNodeInstanceReleased, ReviewCycleNodeInstanceReleased newNodeInstanceReleased) {
      // The null guards cover only the debug label; a null argument still fails at the next lines,
      // and the caller never passes null.
      String prevId = prevNodeInstanceReleased != null ? prevNodeInstanceReleased.getId().toString() : "---";
      String newId = newNodeInstanceReleased != null ? newNodeInstanceReleased.getId().toString() : "---";
      context.openDebugNode("updateReviewTasksOfNode(prevNodeInstanceReleased [" + prevId + "], newNodeInstanceReleased [" + newId + "])");
      
      Long newNodeInstanceId = newNodeInstanceReleased.getReviewCycleNodeInstanceId();      

      Map<Long, List<ReviewCycleNodePositionReleased>>      prevParticipationIdToPositionReleased      = context.getParticipationIdToNodePositionReleaseds(prevNodeInstanceReleased.getId());
      Map<Long, List<ReviewCycleNodePositionReleased>>      newParticipationIdToPositionReleased       = context.getParticipationIdToNodePositionReleaseds(newNodeInstanceReleased.getId());

      // Create new tasks.
      for (Long participationId : newParticipationIdToPositionReleased.keySet()) {
         
         context.openDebugNode("participationId [" + participationId + "]");

         List<ReviewCycleNodePositionReleased>         newPositionReleaseds                = newParticipationIdToPositionReleased.get(participationId);
         
         // A participation present on both sides keeps its tasks and has only its positions
         // synchronised. A participation present only on the new side gets fresh tasks for every
         // document version currently active on the new node-instance.
         if (prevParticipationIdToPositionReleased.containsKey(participationId)) {
            List<ReviewCycleNodePositionReleased>         prevPositionReleaseds            = prevParticipationIdToPositionReleased.get(participationId);

            syncPositionReleaseds(context, participationId, prevNodeInstanceReleased, newNodeInstanceReleased, prevPositionReleaseds, newPositionReleaseds);
         } else {
            // Get all DVs whose active node-instance is the new node-instance.
            List<DocumentVersion> documentVersions = context.getDocumentVersionsByActiveNodeInstanceId(newNodeInstanceId);

            for (DocumentVersion documentVersion : documentVersions) {
               Long documentVersionId = documentVersion.getId();
               
               // Create task for DV...
               taskUtils.generateReviewTasksForParticipation(context.getDebug(), documentVersionId, newNodeInstanceReleased.getId(), participationId, newPositionReleaseds);
            }
         }

         context.closeDebugNode();
      }
      
      
      
      // Remove old tasks.
      for (Long participationId : prevParticipationIdToPositionReleased.keySet()) {
         if (newParticipationIdToPositionReleased.containsKey(participationId) == false) {
            List<ReviewCycleNodePositionReleased>         prevPositionReleaseds         = prevParticipationIdToPositionReleased.get(participationId);

         removeReviewTasks(context, prevNodeInstanceReleased, newNodeInstanceReleased, prevPositionReleaseds);
      }
      }

      // This runs last, after tasks have been added and removed, so that moving document versions
      // onward sees the node's final set of tasks.
      moveDocumentVersionsToNextNodeIfNecessary(context, prevNodeInstanceReleased, newNodeInstanceReleased);

      context.registerWork("updateReviewTasksOfNode(" + prevId + "," + newId + ")");
      context.closeDebugNode();
   }
   
   
   

}

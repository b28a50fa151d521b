package at.cdes.impl.service;

import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;
import at.cdes.api.dto.DocumentTask;
import at.cdes.api.dto.DocumentTypeLabelContent;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.DocumentVersionStatusChange;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.LabelContentDocTypeJoin;
import at.cdes.api.joinDto.LabelContentJoin;
import at.cdes.api.joinDto.ObjectPlannerReleaseObjectJoin;
import at.cdes.api.joinDto.ReviewCycleSelectJoin;
import at.cdes.api.review.compositeDto.LabelContentDocTypeInfo;
import at.cdes.api.review.compositeDto.LabelContentInfo;
import at.cdes.api.review.compositeDto.LabelTextField;
import at.cdes.api.review.voc.LabelAlignment;
import at.cdes.api.review.voc.LabelFontStyle;
import at.cdes.api.review.voc.LabelTextFieldType;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentTypeDAO;
import at.cdes.impl.dao.DocumentTypeLabelContentDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.LabelContentDAO;
import at.cdes.impl.dao.LabelDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.QueryHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewServiceImpl implements ReviewService {

    private static final Logger log = LoggerFactory.getLogger(ReviewServiceImpl.class);

    private ActionDAO actionDAO;
    private DocumentTypeDAO documentTypeDAO;
    private DocumentTypeLabelContentDAO documentTypeLabelContentDAO;
    private DocumentVersionDAO documentVersionDAO;
    private LabelDAO labelDAO;
    private LabelContentDAO labelContentDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    private ReviewCycleDAO reviewCycleDAO;
    private NetworkDAO networkDAO;

    /**
     * Rejects a temporary document version that does not belong to the same document as the task
     * it is being saved with. Throws if no document id can be resolved at all.
     */
    private void checkDocumentVersionConsistency(TemporaryDocumentVersion documentVersion, DocumentTask documentTask,
            DocumentVersionTask versionTask) {
        Long documentId = null;
        if (documentTask != null) {
            documentId = documentTask.getDocumentId();
        }
        // The document task's own document id takes precedence. The version task is only
        // consulted, through its document version, when that id is still null.
        if (documentId == null && versionTask != null) {
            documentId = ((DocumentVersion) documentVersionDAO.get(versionTask.getDocumentVersionId())).getDocumentId();
        }
        if (documentId == null) {
            throw new RuntimeException("Could not find document of task.");
        }
        // The comparison runs on the version's unreleased document id, so that id must not be null
        // here.
        if (!documentVersion.getUnreleasedDocumentId().equals(documentId)) {
            throw new RuntimeException("Inconsistent document version;");
        }
    }

    /**
     * Writes to the debug log when enabled and always appends to messages. A null messages list
     * means log only, so callers can collect the same text for display without extra branching.
     */
    private void logDebug(List<String> messages, String message) {
        if (log.isDebugEnabled()) {
            log.debug(message);
        }
        if (messages != null) {
            messages.add(message);
        }
    }

    private void logDocumentVersion(List<String> messages, DocumentVersion version, boolean insert) {
        logDocumentVersion(messages, version, insert, null, null, null);
    }

    /**
     * When insert is true, actualNodeInstance, objectJoin and node are all dereferenced to build
     * the activeNodeInstanceId line, so they must be non-null. The short overload passes nulls and
     * therefore fits only insert == false.
     */
    private void logDocumentVersion(List<String> messages, DocumentVersion version, boolean insert,
            ReviewCycleNodeInstanceReleased actualNodeInstance, ObjectPlannerReleaseObjectJoin objectJoin, ReviewCycleNode node) {
        String operation = insert ? "INSERT" : "UPDATE";
        logDebug(messages, operation + ": DocumentVersion [" + version.getId() + ":" + version.getName() + "]");
        logDebug(messages, "... alternativeName [" + version.getAlternativeName() + "]");
        logDebug(messages, "... fileType [" + version.getFiletype() + "], fileName [" + version.getFileName() + "]");
        logDebug(messages, "... versionPart A/Sep/B [" + version.getVersionParta() + "] / ["
            + version.getVersionPartSeperator() + "] / [" + version.getVersionPartb() + "]");
        logDebug(messages, "... activeNodeInstanceId [" + version.getActiveNodeInstanceId() + "]"
            + (insert ? "] zu ReviewCycleNodeInstanceReleased [" + actualNodeInstance.getId()
                    + "] zu freigegebenem Objektblatt ["
                    + objectJoin.getObjectPlannerReleaseId() + ":" + objectJoin.getObjectPlannerReleaseCode() + ":"
                    + objectJoin.getObjectPlannerReleaseArea() + "] und ReviewCycleNode [" + node.getId() + ":"
                    + node.getName() + "]" : ""));
        logDebug(messages, "... asBuiltReference [" + version.getAsBuiltReference() + "]");
        logDebug(messages, "... documentId [" + version.getDocumentId() + "]");
        logDebug(messages, "... issued [" + version.getIssued() + "], uploaded [" + version.getUploaded() + "]");
        logDebug(messages, "... label [" + version.getLabelId() + "] mit labelCorrelation ["
            + version.getLabelCorrelation() + "], labelOverlap [" + version.getLabelOverlap()
            + "], labelSeparation [" + version.getLabelSeparation() + "], X/YOffset ["
            + version.getLabelXOffset() + "/" + version.getLabelYOffset() + "]");
        logDebug(messages, "... llx/lly [" + version.getLlx() + "/" + version.getLly() + "]");
        logDebug(messages, "... urx/ury [" + version.getUrx() + "/" + version.getUry() + "]");
        logDebug(messages, "... nativeRotation [" + version.getNativeRotation() + "], previewRotation ["
            + version.getPreviewRotation() + "]");
        logDebug(messages, "... numberOfPages [" + version.getNumberOfPages() + "], userUnit ["
            + version.getUserUnit() + "]");
        logDebug(messages, "... reactivated/revisedDocumentVersionId ["
            + version.getReactivatedDocumentVersionId() + ":" + version.getRevisedDocumentVersionId() + "]");
        logDebug(messages,
            "... status [" + DocumentVersionStatus.getByValue(version.getStatus()) + "]");
    }

    private void logDocumentVersionStatusChangeSave(List<String> messages, DocumentVersionStatusChange change) {
        logDebug(messages, "INSERT: DocumentVersionStatusChange [" + change.toString() + "]");
    }

    @Override
    public void saveLabel(Long organisationPersonId, Label label) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        List<Network> networks = networkDAO.getByLabelId(label.getId());
        List<Long> networkIds = QueryHelper.getPersistentIds((List) networks);
        List<Network> orgPersonsNetworks = new ArrayList<Network>();
        // A label not yet linked to any network, for example a new one, is checked against every
        // network the caller belongs to. Holding EDIT_LABEL in any one of them is enough.
        if (networkIds.isEmpty()) {
            orgPersonsNetworks = networkDAO.getNetworksByOrganisationPerson(organisationPersonId);
            for (Network orgPersonsNetwork : orgPersonsNetworks) {
                networkIds.add(orgPersonsNetwork.getId());
            }
        }
        if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds,
            Action.EDIT_LABEL)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                + "] is not allowed to call saveLabel; action [" + Action.EDIT_LABEL + "] is missing for networkIds ["
                + networkIds + "]");
        }
        // A null active flag counts as inactive, both here and for the stored label.
        boolean newActive = label.getActive() != null && label.getActive();
        // For an existing label, activeModified is stamped only when the active flag actually
        // flips. An unchanged flag keeps the previous timestamp.
        if (label.getId() != null) {
            Label oldLabel = (Label) labelDAO.get(label.getId());
            boolean oldActive = oldLabel.getActive() != null && oldLabel.getActive();
            if (newActive != oldActive) {
                label.setActiveModified(DateHelper.getCurrentUtcSeconds());
            }
        } else
        if (!newActive) {
            label.setActiveModified(DateHelper.getCurrentUtcSeconds());
        }
        // A null id is the marker for a new row. Any non-null id is treated as already stored and
        // updated in place.
        if (label.getId() == null) {
            labelDAO.save(label);
        } else {
            labelDAO.update(label);
        }
    }

    @Override
    public LabelContentDocTypeInfo getLabelContentDocTypeJoins(Long organisationPersonId, Long networkId, Long labelContentId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        if (!ActionHelper.hasActionsForNetwork(actionDAO, organisationPersonId, networkId, Action.EDIT_LABEL)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                + "] may not retrieve information about label content document types for network [" + networkId
                + "] and labelContent [" + labelContentId + "]; permission [" + Action.EDIT_LABEL + "] is missing.");
        }
        List<LabelContentDocTypeJoin> labelContentDocTypeJoins = documentTypeDAO.getLabelContentJoins(networkId, labelContentId);
        LabelContentDocTypeInfo labelContentDocTypeInfo = new LabelContentDocTypeInfo();
        LabelContent labelContent = (LabelContent) labelContentDAO.get(labelContentId);
        labelContentDocTypeInfo.setLabelContent(labelContent);
        Map<Long, MasterDataSet> idToMasterDataSet = new HashMap<Long, MasterDataSet>();
        Map<Long, List<LabelContentDocTypeJoin>> masterDataSetIdToJoins = new HashMap<Long, List<LabelContentDocTypeJoin>>();
        // Groups the join rows by master data set. When several rows name the same set id, the
        // last one seen wins in idToMasterDataSet, while every row is kept in the per-set list.
        for (LabelContentDocTypeJoin join : labelContentDocTypeJoins) {
            Long masterDataSetId = join.getMasterDataSetId();
            MasterDataSet masterDataSet = join.getMasterDataSet();
            idToMasterDataSet.put(masterDataSetId, masterDataSet);
            if (!masterDataSetIdToJoins.containsKey(masterDataSetId)) {
                masterDataSetIdToJoins.put(masterDataSetId, new ArrayList<LabelContentDocTypeJoin>());
            }
            masterDataSetIdToJoins.get(masterDataSetId).add(join);
        }
        // Each master data set appears once, in HashMap iteration order, so callers must not rely
        // on any ordering.
        List<MasterDataSet> masterDataSets = new ArrayList<MasterDataSet>();
        masterDataSets.addAll(idToMasterDataSet.values());
        labelContentDocTypeInfo.setMasterDataSets(masterDataSets);
        labelContentDocTypeInfo.setMasterDataSetIdToJoins(masterDataSetIdToJoins);
        return labelContentDocTypeInfo;
    }

    @Override
    public void saveLabelContentDocTypes(Long organisationPersonId, Long labelContentId, List<Long> documentTypeIds) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        List<Network> networks = networkDAO.getByLabelContentId(labelContentId);
        List<Long> networkIds = new ArrayList<Long>();
        for (Network network : networks) {
            networkIds.add(network.getId());
        }
        // Unlike saveLabel, there is no fallback to the caller's own networks here. Label content
        // linked to no network yields an empty id list, and the permission check then decides
        // alone.
        if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds, Action.EDIT_LABEL)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                + "] may not retrieve information about label content document types for networks [" + networkIds
                + "] and labelContent [" + labelContentId + "]; permission [" + Action.EDIT_LABEL + "] is missing.");
        }
        // The set drops duplicate ids from the request. Only the difference to the stored mappings
        // is written. Example: stored {1, 2}, requested {2, 3, 3} gives delete 1 and add 3, while
        // 2 is left untouched.
        Set<Long> newDocumentTypeIds = new HashSet<Long>();
        newDocumentTypeIds.addAll(documentTypeIds);
        List<DocumentTypeLabelContent> oldDocumentTypeLabelContents
            = documentTypeLabelContentDAO.getByLabelContent(labelContentId);
        Map<Long, DocumentTypeLabelContent> oldDocumentTypeIdToMapping = new HashMap<Long, DocumentTypeLabelContent>();
        for (DocumentTypeLabelContent oldDocumentTypeLabelContent : oldDocumentTypeLabelContents) {
            oldDocumentTypeIdToMapping.put(oldDocumentTypeLabelContent.getDocumentTypeId(), oldDocumentTypeLabelContent);
        }
        List<DocumentTypeLabelContent> toDelete = new ArrayList<DocumentTypeLabelContent>();
        List<DocumentTypeLabelContent> toAdd = new ArrayList<DocumentTypeLabelContent>();
        for (Long documentTypeId : oldDocumentTypeIdToMapping.keySet()) {
            if (!newDocumentTypeIds.contains(documentTypeId)) {
                toDelete.add(oldDocumentTypeIdToMapping.get(documentTypeId));
            }
        }
        for (Long documentTypeId : newDocumentTypeIds) {
            if (!oldDocumentTypeIdToMapping.containsKey(documentTypeId)) {
                DocumentTypeLabelContent newMapping = new DocumentTypeLabelContent();
                newMapping.setDocumentTypeId(documentTypeId);
                newMapping.setLabelContentId(labelContentId);
                toAdd.add(newMapping);
            }
        }
        // Removals run before the batch insert. Ids that appear in both the old and new sets never
        // reach either list, so no mapping is deleted and re-added.
        for (DocumentTypeLabelContent d : toDelete) {
            documentTypeLabelContentDAO.deleteByDocumentTypeAndLabelContent(d.getDocumentTypeId(), d.getLabelContentId());
        }
        documentTypeLabelContentDAO.saveBatch(toAdd);
    }

    @Override
    public LabelContentInfo getLabelContentInfo(Long organisationPersonId, Long labelContentId, Long labelId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        List<Network> networks = networkDAO.getByLabelContentId(labelContentId);
        List<Long> networkIds = QueryHelper.getPersistentIds((List) networks);
        List<Network> orgPersonsNetworks = new ArrayList<Network>();
        // Same fallback as in saveLabel: content with no network is authorised through any of the
        // caller's networks.
        if (networkIds.isEmpty()) {
            orgPersonsNetworks = networkDAO.getNetworksByOrganisationPerson(organisationPersonId);
            for (Network orgPersonsNetwork : orgPersonsNetworks) {
                networkIds.add(orgPersonsNetwork.getId());
            }
        }
        if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds,
            Action.EDIT_LABEL)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                + "] is not allowed to call getLabelContentInfo; action [" + Action.EDIT_LABEL + "] is missing for networkIds ["
                + networkIds + "]");
        }
        LabelContentInfo labelContentInfo = new LabelContentInfo();
        // A non-null labelContentId loads existing content. Otherwise an empty, unsaved
        // LabelContent is built for labelId, with no text fields.
        if (labelContentId != null) {
            List<LabelContentJoin> labelContentJoins = labelContentDAO.getLabelContentJoins(labelContentId);
            // Label and label content are taken from the first row, so every row of one content id
            // is expected to carry the same label and content.
            LabelContentJoin someJoin = labelContentJoins.get(0);
            labelContentInfo.setLabel(someJoin.getLabel());
            labelContentInfo.setLabelContent(someJoin.getLabelContent());
            List<LabelTextField> labelTextFields = new ArrayList<LabelTextField>();
            for (LabelContentJoin labelContentJoin : labelContentJoins) {
                Long textFieldId = labelContentJoin.getBaseLabelTextFieldId();
                // Rows without a base text field carry only the label and content and contribute
                // no text field.
                if (textFieldId == null) {
                    continue;
                }
                // The type is derived from which subtype table row is present, not from a stored
                // type column.
                LabelTextFieldType fieldType = getLabelTextFieldType(labelContentJoin);
                LabelTextField labelTextField = new LabelTextField();
                labelTextField.setFieldType(fieldType);
                labelTextField.setId(labelContentJoin.getBaseLabelTextFieldId());
                labelTextField.setLabelId(labelContentJoin.getBaseLabelTextFieldLabelId());
                labelTextField.setLlx(labelContentJoin.getBaseLabelTextFieldLlx());
                labelTextField.setLly(labelContentJoin.getBaseLabelTextFieldLly());
                labelTextField.setUrx(labelContentJoin.getBaseLabelTextFieldUrx());
                labelTextField.setUry(labelContentJoin.getBaseLabelTextFieldUry());
                labelTextField.setFont(labelContentJoin.getBaseLabelTextFieldFont());
                labelTextField.setFontStyle(LabelFontStyle.getByValue(labelContentJoin.getBaseLabelTextFieldFontStyle()));
                labelTextField.setFontPtsize(labelContentJoin.getBaseLabelTextFieldFontPtsize());
                labelTextField.setAlignment(LabelAlignment.getByValue(labelContentJoin.getBaseLabelTextFieldAlignment()));
                labelTextField.setReviewCycleId(labelContentJoin.getBaseLabelTextFieldReviewCycleId());
                // Signature fields carry review cycle node and realm data. Document version and
                // free text fields carry only content.
                if (fieldType == LabelTextFieldType.SIGNATURE) {
                    labelTextField.setReviewCycleNodeId(labelContentJoin.getLabelSignatureTextFieldReviewCycleNodeId());
                    labelTextField.setUsedForRealm(labelContentJoin.getLabelSignatureTextFieldUsedForRealm());
                    labelTextField.setRealmSequence(labelContentJoin.getLabelSignatureTextFieldRealmSequence());
                    labelTextField.setComment(labelContentJoin.getLabelSignatureTextFieldComment());
                } else
                if (fieldType == LabelTextFieldType.DOCUMENT_VERSION) {
                    labelTextField.setContent(labelContentJoin.getLabelDocumentVersionTextFieldContent());
                } else
                if (fieldType == LabelTextFieldType.FREE) {
                    labelTextField.setContent(labelContentJoin.getLabelFreeTextFieldContent());
                } else {
                    labelTextField.setFieldType(LabelTextFieldType.FREE);
                    labelTextField.setContent("Datenfehler - kein Typ bestimmbar.  Bitte l\u00f6schen und neu anlegen.");
                }
                labelTextFields.add(labelTextField);
            }
            labelContentInfo.setTextFields(labelTextFields);
        } else {
            Label label = (Label) labelDAO.get(labelId);
            labelContentInfo.setLabel(label);
            LabelContent labelContent = new LabelContent();
            labelContent.setLabelId(labelId);
            labelContentInfo.setLabelContent(labelContent);
            labelContentInfo.setTextFields(new ArrayList<LabelTextField>());
        }

        // The select join repeats a review cycle and cell once per node row, so the maps below
        // collapse them by id.
        List<ReviewCycleSelectJoin> selectJoins = reviewCycleDAO.getReviewCycleSelectJoin(null);
        Set<Long> reviewCycleNodeIdsAlreadySeen = new HashSet<Long>();
        Map<Long, ReviewCycle> idToReviewCycle = new HashMap<Long, ReviewCycle>();
        Map<Long, ReviewCycleCell> idToReviewCycleCell = new HashMap<Long, ReviewCycleCell>();
        Map<Long, List<ReviewCycleNode>> reviewCycleIdToNodes = new HashMap<Long, List<ReviewCycleNode>>();
        for (ReviewCycleSelectJoin selectJoin : selectJoins) {
            Long reviewCycleId = selectJoin.getReviewCycleId();
            Long reviewCycleNodeId = selectJoin.getReviewCycleNodeId();
            // Each node id is processed at most once, so a node lists only once under its cycle
            // even if it occurs in several rows. Cycle and cell entries are simply overwritten by
            // id.
            if (!reviewCycleNodeIdsAlreadySeen.contains(reviewCycleNodeId)) {
                reviewCycleNodeIdsAlreadySeen.add(reviewCycleNodeId);
                idToReviewCycle.put(reviewCycleId, selectJoin.getReviewCycle());
                idToReviewCycleCell.put(selectJoin.getReviewCycleCellId(), selectJoin.getReviewCycleCell());
                if (!reviewCycleIdToNodes.containsKey(reviewCycleId)) {
                    reviewCycleIdToNodes.put(reviewCycleId, new ArrayList<ReviewCycleNode>());
                }
                reviewCycleIdToNodes.get(reviewCycleId).add(selectJoin.getReviewCycleNode());
            }
        }
        // Review cycles come out in HashMap order. The node lists keep the row order returned by
        // the DAO.
        List<ReviewCycle> reviewCycles = new ArrayList<ReviewCycle>();
        reviewCycles.addAll(idToReviewCycle.values());
        labelContentInfo.setReviewCycles(reviewCycles);
        labelContentInfo.setIdToReviewCycleCell(idToReviewCycleCell);
        labelContentInfo.setReviewCycleIdToNodes(reviewCycleIdToNodes);

        return labelContentInfo;
    }

    /**
     * Checked in fixed precedence: signature, then document version, then free text. A join with
     * several subtype ids set is reported as the first match, and one with none yields null.
     */
    private LabelTextFieldType getLabelTextFieldType(LabelContentJoin join) {
        if (join.getLabelSignatureTextFieldLabelTextFieldId() != null) {
            return LabelTextFieldType.SIGNATURE;
        }
        if (join.getLabelDocumentVersionTextFieldLabelTextFieldId() != null) {
            return LabelTextFieldType.DOCUMENT_VERSION;
        }
        if (join.getLabelFreeTextFieldLabelTextFieldId() != null) {
            return LabelTextFieldType.FREE;
        }
        return null;
    }

}

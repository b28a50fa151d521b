package at.cdes.impl.service;
import at.cdes.api.document.compositeDto.ReviewMatrixInfo;
import at.cdes.api.document.compositeDto.ReviewMatrixItem;
import at.cdes.api.document.compositeDto.ReviewMatrixParticipationInfo;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.LabelContentJoin;
import at.cdes.api.joinDto.ReviewMatrixJoin;
import at.cdes.api.review.compositeDto.LabelTextField;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DigestCalculatorDAO;
import at.cdes.impl.dao.LabelContentDAO;
import at.cdes.impl.dao.LabelDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.dao.ReviewCycleNodeDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.unionComponent.ReviewMatrixJoinComponent;
import at.cdes.impl.digest.FileDigester;
import at.cdes.impl.reviewCycle.LabelUtils;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.QueryHelper;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import org.clazzes.util.io.IOUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewServiceImpl implements ReviewService {

    private static final Logger log = LoggerFactory.getLogger(ReviewServiceImpl.class);
    private ActionDAO actionDAO;
    private LabelDAO labelDAO;
    private LabelContentDAO labelContentDAO;
    private String labelRepository;
    private LabelUtils labelUtils;
    private OrganisationPersonDAO organisationPersonDAO;
    private ReviewCycleDAO reviewCycleDAO;
    private ReviewCycleNodeDAO reviewCycleNodeDAO;
    private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
    private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;
    private ObjectPlannerDAO objectPlannerDAO;
    private NetworkDAO networkDAO;
    private DigestCalculatorDAO digestCalculatorDAO;
    private FileDigester fileDigester;
    private ReviewUtils reviewUtils;

    @Override
    public void saveLabelContent(Long organisationPersonId, LabelContent labelContent,
            List<LabelTextField> labelTextFields, byte[] pdfFile, String pdfFileName,
            byte[] originalFile, String originalFileName) {
        Long labelContentId = labelContent.getId();

        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
                organisationPersonId);
        List<Network> networks = networkDAO.getByLabelContentId(labelContentId);
        List<Long> networkIds = QueryHelper.getPersistentIds((List) networks);
        List<Network> orgPersonsNetworks = new ArrayList<>();
        if (networkIds.isEmpty()) {
            orgPersonsNetworks = networkDAO.getNetworksByOrganisationPerson(organisationPersonId);
            for (Network orgPersonsNetwork : orgPersonsNetworks) {
                networkIds.add(orgPersonsNetwork.getId());
            }
        }

        if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds,
                Action.EDIT_LABEL)) {
            throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                    + "] is not allowed to call saveLabelContent; action [" + Action.EDIT_LABEL
                    + "] is missing for networkIds [" + networkIds + "]");
        }

        Long labelId = labelContent.getLabelId();
        Label label = labelDAO.get(labelId);
        if (labelContent.getDigestCalculatorId() == null) {
            labelContent.setDigestCalculatorId(
                    digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.FileDigestCalculator")
                            .getId());
        }
        List<LabelContent> otherLabelContents = labelContentDAO.getByLabel(label);

        List<LabelContentJoin> oldLabelContentJoins;
        if (labelContentId == null) {
            if (labelContent.getIsDefault() == null) {
                labelContent.setIsDefault(otherLabelContents.size() == 0);
            }

            labelContent.setIsAsBuiltUnchangedDestination(false);

            if (labelContent.getIsRenderableOutside() == null) {
                labelContent.setIsRenderableOutside(false);
            }

            labelContent = labelContentDAO.save(labelContent);

            oldLabelContentJoins = new ArrayList<>();
        } else {
            labelContentDAO.update(labelContent);

            oldLabelContentJoins = labelContentDAO.getLabelContentJoins(labelContentId);
        }

        labelContentId = labelContent.getId();
        List<LabelContent> actualOtherLabelContents = new ArrayList<>();
        for (int n = 0; n < otherLabelContents.size(); n++) {
            LabelContent otherLabelContent = otherLabelContents.get(n);
            if (otherLabelContent.getId().longValue() != labelContentId.longValue()) {
                actualOtherLabelContents.add(otherLabelContent);
            }
        }

        /**
         * synchronize labelTextFields
         */
        for (LabelTextField labelTextField : labelTextFields) {
            labelTextField.setLabelId(labelContentId);
        }

        labelUtils.syncLabelTextFields(labelTextFields, oldLabelContentJoins);

        if (pdfFile != null) {
            String pdfDbFileName = labelUtils.saveLabelFile(label, pdfFile, pdfFileName);
            labelContent.setFilename(pdfDbFileName);
            labelContent.setFiletype(IOUtil.getFileExtension(labelContent.getFilename()));
            labelContent
                    .setFiledigest(fileDigester.getDigest(Paths.get(labelRepository, pdfDbFileName)));
        }

        if (originalFile != null) {
            String origDbFileName = labelUtils.saveLabelFile(label, originalFile, originalFileName);
            labelContent.setOrigFilename(origDbFileName);
            labelContent.setOrigFiletype(IOUtil.getFileExtension(labelContent.getOrigFilename()));
            labelContent.setOrigFiledigest(
                    fileDigester.getDigest(Paths.get(labelRepository, origDbFileName)));
        }

        labelContent.setDigestCalculatorId(
                digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.FileDigestCalculator")
                        .getId());

        Boolean isDefault = labelContent.getIsDefault();
        Boolean isRenderableOutside = labelContent.getIsRenderableOutside();

        boolean otherUpdated = false;
        if (isDefault != null && isDefault) {
            for (LabelContent otherLabelContent : actualOtherLabelContents) {
                otherLabelContent.setIsDefault(false);
                otherUpdated = true;
            }
        }
        if (isRenderableOutside != null && isRenderableOutside) {
            for (LabelContent otherLabelContent : actualOtherLabelContents) {
                otherLabelContent.setIsRenderableOutside(false);
                otherUpdated = true;
            }
        }
        if (otherUpdated) {
            labelContentDAO.updateBatch(actualOtherLabelContents);
        }

        labelContentDAO.update(labelContent);
    }

    private void checkEditLabelSecurity(Long organisationPersonId, Long labelId) {
        List<Network> networks = networkDAO.getByLabelId(labelId);
        List<Long> networkIds = new ArrayList<>();
        for (Network network : networks) {
            networkIds.add(network.getId());
        }

        List<Network> orgPersonsNetworks = new ArrayList<>();
        if (networkIds.isEmpty()) {
            orgPersonsNetworks = networkDAO.getNetworksByOrganisationPerson(organisationPersonId);
            for (Network orgPersonsNetwork : orgPersonsNetworks) {
                networkIds.add(orgPersonsNetwork.getId());
            }
        }

        Set<Action> superAdminActions =
                actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);

        boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);

        if (!hasSuperAdminRight) {
            if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds,
                    Action.EDIT_LABEL)) {
                throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                        + "] may not delete label for networks [" + networkIds + "] and label ["
                        + labelId + "]; permission [" + Action.EDIT_LABEL + "] is missing.");
            }
        }
    }

    @Override
    public void deleteLabel(Long organisationPersonId, Long labelId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
                organisationPersonId);

        checkEditLabelSecurity(organisationPersonId, labelId);

        labelUtils.deleteLabel(labelId);
    }

    @Override
    public void deleteLabelContent(Long organisationPersonId, Long labelContentId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
                organisationPersonId);

        List<Network> networks = networkDAO.getByLabelContentId(labelContentId);
        List<Long> networkIds = new ArrayList<>();
        for (Network network : networks) {
            networkIds.add(network.getId());
        }

        List<Network> orgPersonsNetworks = new ArrayList<>();
        if (networkIds.isEmpty()) {
            orgPersonsNetworks = networkDAO.getNetworksByOrganisationPerson(organisationPersonId);
            for (Network orgPersonsNetwork : orgPersonsNetworks) {
                networkIds.add(orgPersonsNetwork.getId());
            }
        }

        Set<Action> superAdminActions =
                actionDAO.getGlobalActions(organisationPersonId, Action.SUPER_ADMIN_RIGHT);

        boolean hasSuperAdminRight = superAdminActions.contains(Action.SUPER_ADMIN_RIGHT);

        if (!hasSuperAdminRight) {
            if (!ActionHelper.hasActionsForAnyNetwork(actionDAO, organisationPersonId, networkIds,
                    Action.EDIT_LABEL)) {
                throw new SecurityException("OrganisationPersonId [" + organisationPersonId
                        + "] may not delete label content for networks [" + networkIds
                        + "] and labelContent [" + labelContentId + "]; permission [" + Action.EDIT_LABEL
                        + "] is missing.");
            }
        }

        labelUtils.deleteLabelContent(labelContentId);
    }

    @Override
    public boolean copyLabel(Long organisationPersonId, Long labelId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
                organisationPersonId);

        checkEditLabelSecurity(organisationPersonId, labelId);

        Label label = labelDAO.get(labelId);
        Label labelCopy = new Label();

        String nameCopy = labelUtils.generateLabelCopyName(label);

        if (nameCopy == null) {
            return false;
        }
        labelCopy.setName(nameCopy);
        labelCopy.setComment(label.getComment());
        labelCopy.setOrganisationId(label.getOrganisationId());
        labelCopy.setReviewCycleId(label.getReviewCycleId());
        labelCopy.setActive(label.getActive());
        labelCopy.setActiveModified(label.getActiveModified());

        labelCopy = labelDAO.save(labelCopy);

        List<LabelContent> originalContents = labelContentDAO.getByLabel(labelId);

        for (LabelContent lc : originalContents) {
            LabelContent copyLC = new LabelContent();
            copyLC.setComment(lc.getComment());
            copyLC.setIsDefault(lc.getIsDefault());
            copyLC.setIsAsBuiltUnchangedDestination(lc.getIsAsBuiltUnchangedDestination());
            copyLC.setIsRenderableOutside(lc.getIsRenderableOutside());
            copyLC.setLabelId(labelCopy.getId());
            copyLC.setName(lc.getName());
            copyLC.setRotationAngle(lc.getRotationAngle());

            labelUtils.copyLabelFile(lc.getFilename(), labelCopy, copyLC, true);
            labelUtils.copyLabelFile(lc.getOrigFilename(), labelCopy, copyLC, false);
            copyLC.setDigestCalculatorId(
                    digestCalculatorDAO.getByName("at.cdes.bo.sec.digest.FileDigestCalculator")
                            .getId());

            copyLC = labelContentDAO.save(copyLC);

            labelUtils.copyLabelTextFields(lc.getId(), copyLC.getId());
        }

        return true;
    }

    private String generateLabelName(Long id, String type) {
        return id.toString() + "-" + System.currentTimeMillis()
                + ((type != null) ? ("." + type) : "");
    }

    @Override
    public ReviewMatrixInfo getReviewMatrixInfo(Long organisationPersonId, Long documentId,
            Long documentVersionId, Long reviewCycleCellId) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO,
                organisationPersonId);

        ObjectPlanner objectPlanner = objectPlannerDAO.getByDocument(documentId);
        if (log.isDebugEnabled()) {
            log.debug("objectPlanner = {}", objectPlanner);
        }
        ObjectPlannerRelease releasedObjectPlanner =
                objectPlannerReleaseDAO.getReleasedObjectPlannerForObjectPlanner(objectPlanner.getId());
        ReviewCycleNodeInstanceReleased nodeRel = reviewUtils.getValidNodeInstanceReleasedForTask(
                documentId, reviewCycleCellId, objectPlanner.getId(), releasedObjectPlanner.getId(),
                true);

        OrganisationPerson asBuiltContractorOrgPerson =
                organisationPersonDAO.getAsBuiltContractorOrganisationPerson(objectPlanner.getId());
        Long asBuiltContractorOrgPersonId =
                (asBuiltContractorOrgPerson != null) ? asBuiltContractorOrgPerson.getId() : null;

        ReviewMatrixInfo reviewMatrixInfo = new ReviewMatrixInfo();
        if (nodeRel == null) {
            nodeRel = reviewUtils.getValidNodeInstanceReleasedForTask(documentId, reviewCycleCellId,
                    objectPlanner.getId(), releasedObjectPlanner.getId(), false);
            ReviewCycleNode node = reviewCycleNodeDAO.get(nodeRel.getReviewCycleNodeId());
            reviewMatrixInfo.setNode(node);
            reviewMatrixInfo.setHasNextNodeWithPositions(false);
            reviewMatrixInfo.setRealms(new ArrayList<Realm>());
            reviewMatrixInfo.setParticipations(new ArrayList<ReviewMatrixParticipationInfo>());
            reviewMatrixInfo
                    .setAttachedParticipationInfos(new ArrayList<ReviewMatrixParticipationInfo>());
            reviewMatrixInfo.setSelectedItems(new ArrayList<ReviewMatrixItem>());
            reviewMatrixInfo
                    .setRealmIdToAttachedParticipationIdToSelected(new HashMap<Long, Map<Long, Boolean>>());

            return reviewMatrixInfo;
        }

        boolean hasNextNodeWithPositions =
                reviewUtils.hasReviewCycleNodePositionReleasedWithPositions(nodeRel.getId(),
                        documentId, documentVersionId, asBuiltContractorOrgPerson);

        Long reviewCycleNodeId = nodeRel.getReviewCycleNodeId();

        ReviewCycleNode node = reviewCycleNodeDAO.get(reviewCycleNodeId);

        List<ReviewMatrixJoin> joins =
                reviewCycleNodeInstanceReleasedDAO.getReviewMatrixEntries(nodeRel.getReviewCycleCellInstanceId(),
                        releasedObjectPlanner.getId());
        List<ReviewMatrixParticipationInfo> projectParticipationsForCell =
                joins.stream().filter(join -> join.getUnionClause()
                        .equals(ReviewMatrixJoinComponent.PARTICIPATION.getValue())).map(join -> {
                    ReviewMatrixParticipationInfo info = new ReviewMatrixParticipationInfo();
                    info.setParticipation(join.getProjectParticipation());
                    info.setMainParticipant(join.getMainParticipant());
                    info.setOrganisation(join.getOrganisation());
                    info.setReviewCycleNode(join.getReviewCycleNode());
                    return info;
                }).collect(Collectors.toList());
        List<ReviewMatrixParticipationInfo> attachedParticipationInfosForCell =
                joins.stream().filter(join -> join.getUnionClause()
                        .equals(ReviewMatrixJoinComponent.ATTACHED_PARTICIPATION.getValue()))
                        .map(join -> {
                            ReviewMatrixParticipationInfo info =
                                    new ReviewMatrixParticipationInfo();
                            info.setParticipation(join.getProjectParticipation());
                            info.setMainParticipant(join.getMainParticipant());
                            info.setOrganisation(join.getOrganisation());
                            info.setReviewCycleNode(join.getReviewCycleNode());
                            return info;
                        }).collect(Collectors.toList());
        List<ReviewMatrixJoin> realmJoinsForCell = joins.stream().filter(
                join -> join.getUnionClause().equals(ReviewMatrixJoinComponent.REALM.getValue()))
                .collect(Collectors.toList());
        List<ReviewMatrixItem> selectedItems =
                joins.stream().filter(join -> join.getUnionClause()
                        .equals(ReviewMatrixJoinComponent.SELECTED.getValue())).map(join -> {
                    ReviewMatrixItem item = new ReviewMatrixItem();
                    item.setRealmId(join.getSelectedRealmId());
                    item.setProjectParticipationId(join.getSelectedParticipationId());
                    return item;
                }).collect(Collectors.toList());

        List<ReviewMatrixParticipationInfo> projectParticipations = new ArrayList<>();
        for (ReviewMatrixParticipationInfo projectParticipationForCell : projectParticipationsForCell) {
            if (projectParticipationForCell.getReviewCycleNode().getId().equals(reviewCycleNodeId)) {
                projectParticipations.add(projectParticipationForCell);
            }
        }
        List<ReviewMatrixParticipationInfo> attachedParticipationInfos = new ArrayList<>();
        for (ReviewMatrixParticipationInfo attachedParticipationInfoForCell : attachedParticipationInfosForCell) {
            if (attachedParticipationInfoForCell.getReviewCycleNode().getId()
                    .equals(reviewCycleNodeId)) {
                attachedParticipationInfos.add(attachedParticipationInfoForCell);
            }
        }

        List<ReviewMatrixJoin> realmJoins = new ArrayList<>();
        for (ReviewMatrixJoin realmJoinForCell : realmJoinsForCell) {
            if (realmJoinForCell.getReviewCycleNode().getId().equals(reviewCycleNodeId)) {
                realmJoins.add(realmJoinForCell);
            }
        }

        List<Realm> realms =
                realmJoins.stream().map(ReviewMatrixJoin::getRealm).collect(Collectors.toList());

        Map<Long, Map<Long, Boolean>> realmIdToAttachedParticipationIdToSelected = new HashMap<>();
        for (Realm realm : realms) {
            Long realmId = realm.getId();
            Map<Long, Boolean> attachedParticipationIdToSelected = new HashMap<>();
            for (ReviewMatrixParticipationInfo participationInfo : attachedParticipationInfos) {
                if (participationInfo.getReviewCycleNode().getId().equals(reviewCycleNodeId)) {
                    Long participationId = participationInfo.getParticipation().getId();
                    attachedParticipationIdToSelected.put(participationId, false);
                }
            }
            realmIdToAttachedParticipationIdToSelected.put(realmId,
                    attachedParticipationIdToSelected);
        }

        reviewMatrixInfo.setNode(node);
        reviewMatrixInfo.setHasNextNodeWithPositions(hasNextNodeWithPositions);
        reviewMatrixInfo.setRealms(realms);
        reviewMatrixInfo.setParticipations(projectParticipations);
        reviewMatrixInfo.setAttachedParticipationInfos(attachedParticipationInfos);
        reviewMatrixInfo.setSelectedItems(selectedItems);
        reviewMatrixInfo.setRealmIdToAttachedParticipationIdToSelected(
                realmIdToAttachedParticipationIdToSelected);

        return reviewMatrixInfo;
    }

    @Override
    public List<ReviewCycle> getReviewCyclesByNetwork(Long networkId) {
        // Get all ReviewCycleSelectJoin joins for this network
        List<ReviewCycle> reviewCycles =
                reviewCycleDAO.getReviewCycleSelectJoin(networkId).stream().map(rcsJoin -> rcsJoin
                        .getReviewCycle()).collect(Collectors.toList());

        Map<String, ReviewCycle> uniqueCycles =
                reviewCycles.stream().collect(Collectors.toMap(ReviewCycle::getName, // Use name as key
                        Function.identity(), // Keep the ReviewCycle object as value
                        (existing, replacement) -> existing // Keep first occurrence in case of
                        // duplicates
                ));

        return new ArrayList<>(uniqueCycles.values());
    }

}

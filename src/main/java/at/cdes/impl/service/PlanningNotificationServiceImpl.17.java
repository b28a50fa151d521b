package at.cdes.impl.service;
import at.cdes.api.compositeDto.ReviewSignInfo;
import at.cdes.api.dto.PlanningNotificationAttachment;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowActivityPositionResultMap;
import at.cdes.api.dto.WorkflowActivityPositionResultMetaInformationsMap;
import at.cdes.api.dto.WorkflowNodePositionMetaInformationMap;
import at.cdes.api.dto.WorkflowTokenReview;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.WorkflowSignJoin;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationAttachmentDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultMapDAO;
import at.cdes.impl.dao.WorkflowActivityPositionResultMetaInformationsMapDAO;
import at.cdes.impl.dao.WorkflowNodePositionDAO;
import at.cdes.impl.dao.WorkflowTokenReviewDAO;
import at.cdes.impl.sec.util.SecurityHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.bouncycastle.util.encoders.Base64;
import org.clazzes.util.io.IOUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {

    private static class SignWorkflowNodePositionResultData {
        private WorkflowActivityPositionResult workflowActivityPositionResult;
        private WorkflowSignJoin signJoin;

        private SignWorkflowNodePositionResultData(WorkflowActivityPositionResult workflowActivityPositionResult, WorkflowSignJoin signJoin) {
            this.workflowActivityPositionResult = workflowActivityPositionResult;
            this.signJoin = signJoin;
        }

        private WorkflowActivityPositionResult getPositionResult() {
            return workflowActivityPositionResult;
        }

        private WorkflowSignJoin getSignJoin() {
            return signJoin;
        }
    }

    private static final Logger log = LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);

    /**
     * Max size of uploaded files in the workflow review process in MegaByte
     */
    public Long maxPlanningReviewUploadSizeMB;


    private OrganisationPersonDAO organisationPersonDAO;

    private PlanningNotificationAttachmentDAO planningNotificationAttachmentDAO;

    private String planningNotificationAttachmentRepository;

    private String tempRepository;

    private WorkflowActivityPositionResultMapDAO workflowActivityPositionResultMapDAO;

    private WorkflowActivityPositionResultMetaInformationsMapDAO workflowActivityPositionResultMetaInformationsMapDAO;

    private WorkflowNodePositionDAO workflowNodePositionDAO;


    private WorkflowTokenReviewDAO workflowTokenReviewDAO;

    /**
     * Both lists are walked by index, so "datas" must hold at least as many elements as
     * "reviewSignInfos". Extra entries in "datas" are ignored.
     */
    private void processFilesAfterWorkflowNodePositionSignature(List<ReviewSignInfo> reviewSignInfos, List<SignWorkflowNodePositionResultData> datas, boolean batch) {

        // It is assumed that the elements of the arrays "reviewSignInfos" and "datas" are aligned to each other
        // in the sense that they belong together so that for example reviewSignInfos[n] contains the information for
        // datas[n] and vice versa.

        List<Long> workflowTokenIds = new ArrayList<>();

        for (int n = 0; n < reviewSignInfos.size(); n++) {
            ReviewSignInfo reviewSignInfo = reviewSignInfos.get(n);
            SignWorkflowNodePositionResultData data = datas.get(n);


            WorkflowActivityPositionResult positionResult = data.getPositionResult();
            WorkflowSignJoin signJoin = data.getSignJoin();


            workflowTokenIds.add(signJoin.getWorkflowTokenId());

            Map<String, String> tempFileToOriginalFileName = reviewSignInfo.getTempFileToOriginalFileName();

            List<PlanningNotificationAttachment> attachments = new ArrayList<>();
            try {
                for (String tempFileName : tempFileToOriginalFileName.keySet()) {
                    String originalFileName = tempFileToOriginalFileName.get(tempFileName);

                    String fileType = IOUtil.getFileExtension(originalFileName);
                    // Every attachment gets a freshly generated name with the original extension.
                    // The stored name never reuses the temp or original file name.
                    String fileName = generateName(positionResult.getWorkflowActivityId(), null) + "." + fileType;

                    // The stored path is relative, starting at the initiator network id, while the
                    // file itself is written under the absolute attachment directory for that
                    // network id.
                    String relPath = signJoin.getInitiatorNetworkId() + File.separator + fileName;
                    String destPathString = generatePlanningNotificationAttachmentPath(signJoin.getInitiatorNetworkId()) + File.separator + fileName;
                    Path destPath = FileSystems.getDefault().getPath(destPathString);

                    // In batch mode the file must already sit in the attachment repository, where
                    // registerWorkflowReviewForLaterSignature copied it. If it is missing there,
                    // Files.move throws and the whole call fails.
                    if (batch) {
                        Path sourcePath = resolveInRepository(planningNotificationAttachmentRepository, tempFileName);
                        Files.move(sourcePath, destPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                    } else {
                        Path sourcePathBatch = resolveInRepository(planningNotificationAttachmentRepository, tempFileName);
                        // Files.size is used only as an existence probe here. Any failure means
                        // the temp repository copy is used instead.
                        try {
                            Files.size(sourcePathBatch);
                        } catch (Exception e) {
                            log.error("didn't find " + sourcePathBatch + ". Now trying in " + tempRepository);
                            sourcePathBatch = null;
                        }
                        // This path is resolved even when it ends up unused, so a temp file name
                        // that escapes the temp repository fails here even if the attachment
                        // repository holds the file.
                        Path sourcePath = resolveInRepository(tempRepository, tempFileName);
                        if (null != sourcePathBatch) {
                            Files.move(sourcePathBatch, destPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                        } else {
                            // The temp file is copied, not moved, so it stays in the temp
                            // repository after signing.
                            Files.copy(sourcePath, destPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                        }
                    }

                    PlanningNotificationAttachment attachment = new PlanningNotificationAttachment();
                    attachment.setFileType(fileType);
                    attachment.setOriginalName(originalFileName);
                    attachment.setFileName(relPath);
                    attachments.add(attachment);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            // Only the list returned by saveBatch is used afterwards, since the mapping below
            // needs the ids of the saved attachments.
            attachments = planningNotificationAttachmentDAO.saveBatch(attachments);

            List<WorkflowActivityPositionResultMap> attachmentMaps = new ArrayList<>();
            for (PlanningNotificationAttachment attachment : attachments) {
                WorkflowActivityPositionResultMap map = new WorkflowActivityPositionResultMap();
                // The result id is taken from the position result's workflow activity id, the same
                // value used to generate the file names.
                map.setResultId(positionResult.getWorkflowActivityId());
                map.setAttachmentId(attachment.getId());
                attachmentMaps.add(map);
            }
            workflowActivityPositionResultMapDAO.saveBatch(attachmentMaps);
        }

        // After all files are placed, the pending reviews for every processed token are removed in
        // one batch. With no matching reviews, no delete is issued.
        List<WorkflowTokenReview> workflowTokenReviews = workflowTokenReviewDAO.getByWorkflowTokens(workflowTokenIds);
        List<Long> workflowTokenReviewIds = new ArrayList<>();
        for (WorkflowTokenReview workflowTokenReview : workflowTokenReviews) {
            workflowTokenReviewIds.add(workflowTokenReview.getId());
        }
        if (workflowTokenReviewIds.size() > 0) {
            workflowTokenReviewDAO.deleteBatch(workflowTokenReviewIds);
        }
    }

    private static Path resolveInRepository(String repository, String fileName) {
        Path basePath = FileSystems.getDefault().getPath(repository).toAbsolutePath().normalize();
        Path resolved = basePath.resolve(fileName).normalize();
        // Rejects names that leave the repository after normalization, such as "../x" or an
        // absolute path, and rejects empty names that resolve to the base directory itself. A
        // violation fails with IllegalArgumentException before any file is touched.
        if (!resolved.startsWith(basePath) || resolved.equals(basePath)) {
            throw new IllegalArgumentException("Invalid file name [" + fileName + "]");
        }
        // The returned path is built from the raw repository and file name rather than the
        // normalized absolute one, so it stays relative when the repository setting is relative.
        return FileSystems.getDefault().getPath(repository, fileName);
    }

    private void checkWorkflowReviewAttachmentSizes(Map<String, String> tempFileToOriginalFileName) throws IOException {
        for (String tempFileName : tempFileToOriginalFileName.keySet()) {
            Path sourcePath = resolveInRepository(tempRepository, tempFileName);
            long size = Files.size(sourcePath);
            // The limit in MB is turned into bytes, so 10 MB allows up to 10 * 1024 * 1024 =
            // 10485760 bytes. Every file is checked against the limit before any file is copied.
            if (size > this.maxPlanningReviewUploadSizeMB * 1024l * 1024l)
                throw new IllegalArgumentException("Uploaded file [" + sourcePath + "] has size [" + size + "] which exceeds the size limit for planning review uploads " +
                        "of [" + this.maxPlanningReviewUploadSizeMB + " MB]");
        }
    }

    @Override
    /**
     * Registers a workflow node position review for later signature. It also copies the uploaded files from the temp folder
     * to a more permanent location.
     * This method checks (using <pre>checkOrganisationPersonIdAgainstPrincipal</pre>) if the organisationPerson id provided as part of the ReviewSignInfo
     * is the same as the organisationPerson id of the principal that calls the service.
     *
     * @param reviewSignInfo
     */
    public void registerWorkflowReviewForLaterSignature(ReviewSignInfo reviewSignInfo) {

        Long organisationPersonId = reviewSignInfo.getOrganisationPersonId();
        // The caller must be the organisation person named in the request, otherwise nothing is
        // changed.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Long workflowTokenId = reviewSignInfo.getWorkflowTokenId();
        // Any earlier pending review of this token by this person is dropped first, so only the
        // latest registration remains.
        dropWorkflowTokenFromBatchSignature(organisationPersonId, workflowTokenId);

        WorkflowTokenReview workflowTokenReview = new WorkflowTokenReview();
        workflowTokenReview.setOrganisationPersonId(reviewSignInfo.getOrganisationPersonId());
        workflowTokenReview.setWorkflowTokenId(reviewSignInfo.getWorkflowTokenId());
        workflowTokenReview.setWorkflowNodePositionResultOptionId(reviewSignInfo.getWorkflowNodePositionResultOptionId());
        workflowTokenReview.setComment(reviewSignInfo.getComment());


        Map<String, String> tempFileToOriginalFileName = reviewSignInfo.getTempFileToOriginalFileName();

        List<String> tempFileNames = new ArrayList<>();
        List<String> originalFileNames = new ArrayList<>();

        try {
            checkWorkflowReviewAttachmentSizes(tempFileToOriginalFileName);
            for (String tempFileName : tempFileToOriginalFileName.keySet()) {
                String originalFileName = tempFileToOriginalFileName.get(tempFileName);

                Path sourcePath = resolveInRepository(tempRepository, tempFileName);
                Path destPath = resolveInRepository(planningNotificationAttachmentRepository, tempFileName);
                // The file keeps its temp name in the attachment repository. That name is what the
                // batch branch of processFilesAfterWorkflowNodePositionSignature later looks up.
                Files.copy(sourcePath, destPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
                tempFileNames.add(tempFileName);
                originalFileNames.add(originalFileName);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Now we want to collect all the information of all the uploaded files and combine it to a JSon array
        // after that we save it as string to the database entry of the workflow token review
        List<String> fileInfoStrings = new ArrayList<String>();

        // Each entry becomes a JSON object {"file": tempName, "original": originalName}, and the
        // entries are joined into a JSON array. With no uploads, the stored value is "[]".
        Gson gson = new GsonBuilder().create();
        for (int n = 0; n < tempFileNames.size(); n++) {
            String tempFileName = tempFileNames.get(n);
            String originalFileName = originalFileNames.get(n);

            JsonObject fileInfo = new JsonObject();
            fileInfo.add("file", new JsonPrimitive(tempFileName));
            fileInfo.add("original", new JsonPrimitive(originalFileName));
            String fileInfoString = gson.toJson(fileInfo);
            fileInfoStrings.add(fileInfoString);
        }

        String attachmentInfoString = "[";
        boolean first = true;
        for (String fileInfoString : fileInfoStrings) {
            attachmentInfoString += (first ? "" : ", ") + fileInfoString;
            first = false;
        }
        attachmentInfoString += "]";

        workflowTokenReview.setAttachments(attachmentInfoString);
        workflowTokenReviewDAO.save(workflowTokenReview);
    }


    private WorkflowSignJoin getSignJoinsOrThrowException(Long workflowTokenId, Long signerOrganisationPersonId, Long workflowNodePositionResultOptionId) {
        List<WorkflowSignJoin> signJoins = workflowNodePositionDAO.getWorkflowSignJoin(workflowTokenId, signerOrganisationPersonId, workflowNodePositionResultOptionId);
        // Exactly one join must match. Zero matches and several matches both fail, and several
        // matches report every candidate in the message.
        if (signJoins.size() == 1) return signJoins.get(0);
        if (signJoins.size() == 0)
            throw new RuntimeException("Did not find signerJoin for workflowTokenId = [" + workflowTokenId + "] and signerOrganisationPersonId = [" + signerOrganisationPersonId + "]");
        String msg = "WorkflowSignJoin should be unique, but found [" + signJoins.size() + "] instances for workflowTokenId = [" + workflowTokenId + "] and signerOrganisationPersonId = [" + signerOrganisationPersonId + "]. Found: ";
        for (WorkflowSignJoin signJoin : signJoins) {
            String line = "[Instance with initiatorOrgPersonId = [" + signJoin.getInitiatorOrganisationPersonId() +
                    "], ownerSignOrgPersonId = [" + signJoin.getOwnerSignOrganisationPersonId() +
                    "], ownerMainOrgPersonId = [" + signJoin.getOwnerMainOrganisationPersonId() +
                    "], workflowEntityId = [" + signJoin.getInitiatorWorkflowEntityId() + "]]";
            msg += line;
        }
        throw new RuntimeException(msg);
    }

    private void saveWorkflowActivityPositionResultMetaInformationsMaps(Long workflowActivityPositionResultId, List<WorkflowNodePositionMetaInformationMap> workflowNodePositionMetaInformationMaps) {
        // A null list saves nothing, while an empty list still reaches saveBatch with no elements.
        if (workflowNodePositionMetaInformationMaps != null) {
            List<WorkflowActivityPositionResultMetaInformationsMap> maps = new ArrayList<>();
            for (WorkflowNodePositionMetaInformationMap workflowNodePositionMap : workflowNodePositionMetaInformationMaps) {
                WorkflowActivityPositionResultMetaInformationsMap map = new WorkflowActivityPositionResultMetaInformationsMap();
                map.setMetaInformationId(workflowNodePositionMap.getMetaInformationId());
                map.setResultId(workflowActivityPositionResultId);
                maps.add(map);
            }
            workflowActivityPositionResultMetaInformationsMapDAO.saveBatch(maps);
        }
    }

    /**
     * Fields are hashed as "name=value" text in a fixed order, and the same inputs must give the
     * same digest. Reordering, renaming or adding fields changes every digest. Values are
     * concatenated with no separator between fields.
     */
    private String calculateDigest(WorkflowActivity workflowActivity, WorkflowActivityPositionResult workflowActivityPositionResult) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        DataOutputStream osd = new DataOutputStream(os);
        DigestOutputStream dos = new DigestOutputStream(osd, getMessageDigest());
        try {
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // on hosts with different defaults.
            dos.write(("id=" + workflowActivity.getId()).getBytes());
            dos.write(("workflowId=" + workflowActivity.getWorkflowId()).getBytes());
            
            // The attachment path and the issue date are written only when present. A null comment
            // or description is hashed as the text "null" instead.
            if ( workflowActivityPositionResult.getAttachmentFilePath() != null ) {
                dos.write(("AttachmentFilePath=" + workflowActivityPositionResult.getAttachmentFilePath()).getBytes());
            }
            dos.write(("Comment=" + workflowActivityPositionResult.getComment()).getBytes());
            dos.write(("Description=" + workflowActivity.getDescription()).getBytes());
            dos.write(("EntityStatus=" + workflowActivityPositionResult.getEntityStatus()).getBytes());
            dos.write(("Result=" + workflowActivityPositionResult.getResult()).getBytes());
            dos.write(("Reviewer=" + workflowActivityPositionResult.getReviewer()).getBytes());
            dos.write(("TokenInitiator=" + workflowActivity.getTokenInitiator()).getBytes());
            dos.write(("TokenOwner=" + workflowActivity.getTokenOwner()).getBytes());
            dos.write(("WorkflowNodeName=" + workflowActivity.getWorkflowNodeName()).getBytes());
            if ( workflowActivity.getIssued() != null ) {
                // Issued is read as seconds and turned into milliseconds, so 1.5 becomes 1500 ms.
                // The date is formatted with the default locale and time zone, which therefore
                // affect the digest.
                dos.write(("Issued=" + DateFormat.getDateTimeInstance().format(new Date((long) (workflowActivity.getIssued().doubleValue() * 1000.0)))).getBytes());
            }

        } catch (IOException e) {
            throw new RuntimeException("Hashing Document = ", e);
        }
        // The SHA-1 digest is returned Base64-encoded, so 20 bytes become a 28-character string.
        String res = new String(Base64.encode(dos.getMessageDigest().digest()));
        return res;
    }

    private MessageDigest getMessageDigest() {
        try {
            // This requires the Bouncy Castle provider to be registered under "BC". Otherwise
            // every digest call fails with a RuntimeException.
            return MessageDigest.getInstance("SHA1", "BC");
        } catch (Exception e) {
            throw new RuntimeException("Init Message Digest", e);
        }
    }

}

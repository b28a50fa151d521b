/*
 * Builds a ZIP archive of the documents matched by a search model, stores a JSON summary on the
 * job row and returns the archive file. export creates the temporary file and doExport opens a
 * ZIP64 stream over it. fetchDataAndFillStream loads the matching versions and their related rows
 * in batches and groups them into maps. fillStream then writes originals, PDF previews,
 * attachments, redlinings, review protocols and document references for each version, followed by
 * the table of contents and the bundled HTML assets. Failures on single files become localized
 * messages on one shared ArchiveJobStatus instead of aborting, and export copies those messages
 * into the job result.
 */
package at.cdes.impl.export.archive;

import at.cdes.api.document.NumberCalculator;
import at.cdes.api.document.compositeDto.ArchiveJobStatus;
import at.cdes.api.document.compositeDto.DocumentListData;
import at.cdes.api.document.compositeDto.DocumentListRow;
import at.cdes.api.document.searchModel.DocumentSearchModel;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.DocumentReference;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.Job;
import at.cdes.api.guiService.DocumentService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.DocumentArchiveJoin;
import at.cdes.api.mime.VisitlessMimeSource;
import at.cdes.api.voc.ArchiveFileFormat;
import at.cdes.api.voc.ArchiveScope;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.api.voc.job.JobState;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.JobDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.SubProjectDAO;
import at.cdes.impl.dao.unionComponent.DocumentArchiveComponent;
import at.cdes.impl.export.document.ReviewProtocolPdfExporter;
import at.cdes.impl.file.RepositoryHelper;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.BatchedDAOGetter;
import at.cdes.impl.util.CodeHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.QueryHelper;
import at.cdes.preview.api.IMimeInputStream;
import at.cdes.preview.api.Timeout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.xml.stream.XMLStreamException;

import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.pdfbox.io.IOUtils;
import org.clazzes.util.sched.api.LogPriority;
import org.clazzes.util.sched.cache.IScratchFileCache;
import org.clazzes.util.sched.cache.ScratchFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fields only carry configuration set through the setters; each export call builds its own status,
 * maps and stream, and nothing in the export path writes to these fields.
 */
public class DocumentArchiveExporter {

    private String applicationUrl;
    /**
     * Directory from which attachment files are read by their stored file name.
     */
    private String attachmentRepository;
    /**
     * Directory holding stored version files; read only for document references that point to
     * another version instead of carrying their own file.
     */
    private String planRepository;
    /**
     * Directory holding files uploaded directly on a document reference; checked before the
     * referenced-version fallback.
     */
    private String documentReferenceRepository;
    /**
     * Supplies the document list rows for the search model, which decide which versions are
     * archived.
     */
    private DocumentService documentService;
    /**
     * Serves the batched union query for archive rows and single version lookups for document
     * references.
     */
    private DocumentVersionDAO documentVersionDAO;
    /**
     * Mime source for the original content of a version, keyed by version id.
     */
    private VisitlessMimeSource documentVersionMimeSource;
    /**
     * Loads the job at the start of export and persists its final state and result.
     */
    private JobDAO jobDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    /**
     * Mime source for the PDF rendering of a version; used only when a preview is requested and
     * the type is previewable.
     */
    private VisitlessMimeSource pdfMimeSource;
    /**
     * Mime source that renders one redlining file for a version whose attachments include a
     * redlining delta.
     */
    private VisitlessMimeSource redliningMimeSource;
    /**
     * Produces the review protocol PDF as a scratch file that is then copied into the archive.
     */
    private ReviewProtocolPdfExporter reviewProtocolPdfExporter;
    private IScratchFileCache scratchFileCache;
    /**
     * Provides the project context for the sub project named in the search model.
     */
    private SubProjectDAO subProjectDAO;
    /**
     * Budget for query batches; archive join queries get a quarter of it, e.g. 400 becomes 100 ids
     * per batch by integer division.
     */
    private int sqlQueryBatchSize;
    /**
     * Directory for the temporary ZIP; export also strips this prefix from the file's absolute
     * path to get the name reported in the job result.
     */
    private String tempRepository;
    /**
     * Passed on to the table of contents writer and to the review protocol exporter.
     */
    private boolean enableCustomerLogo;
    private String costumerLabel;
    /**
     * Boxed flag handed through to ArchiveHelper whenever original and preview file names are
     * built.
     */
    private Boolean enablePreviewFileNameLong;
    /**
     * Handed to ArchiveHelper together with enablePreviewFileNameLong when version file names are
     * built.
     */
    private NumberCalculator numberCalculator;


    public DocumentArchiveExporter() {
        super();
    }


    public void setApplicationUrl(String applicationUrl) {
        this.applicationUrl = applicationUrl;
    }


    public void setAttachmentRepository(String attachmentRepository) {
        this.attachmentRepository = attachmentRepository;
    }


    public void setPlanRepository(String planRepository) {
        this.planRepository = planRepository;
    }
    public void setDocumentReferenceRepository(String documentReferenceRepository) {
        this.documentReferenceRepository = documentReferenceRepository;
    }


    public void setDocumentService(DocumentService documentService) {
        this.documentService = documentService;
    }


    public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
        this.documentVersionDAO = documentVersionDAO;
    }


    public void setDocumentVersionMimeSource(VisitlessMimeSource documentVersionMimeSource) {
        this.documentVersionMimeSource = documentVersionMimeSource;
    }


    public void setJobDAO(JobDAO jobDAO) {
        this.jobDAO = jobDAO;
    }


    public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
        this.organisationPersonDAO = organisationPersonDAO;
    }


    public void setPdfMimeSource(VisitlessMimeSource pdfMimeSource) {
        this.pdfMimeSource = pdfMimeSource;
    }


    public void setRedliningMimeSource(VisitlessMimeSource redliningMimeSource) {
        this.redliningMimeSource = redliningMimeSource;
    }


    public void setReviewProtocolPdfExporter(ReviewProtocolPdfExporter reviewProtocolPdfExporter) {
        this.reviewProtocolPdfExporter = reviewProtocolPdfExporter;
    }


    public void setScratchFileCache(IScratchFileCache scratchFileCache) {
        this.scratchFileCache = scratchFileCache;
    }


    public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
        this.subProjectDAO = subProjectDAO;
    }


    /**
     * fetchDataAndFillStream divides this by 4, so values from 0 to 3 give a batch size of 0.
     */
    public void setSqlQueryBatchSize(int sqlQueryBatchSize) {
        this.sqlQueryBatchSize = sqlQueryBatchSize;
    }


    /**
     * export compares this as a plain string prefix of the temp file's absolute path, so a
     * relative or differently spelled path yields an empty file name in the job result.
     */
    public void setTempRepository(String tempRepository) {
        this.tempRepository = tempRepository;
    }


    public void setEnableCustomerLogo(boolean enableCustomerLogo) {
        this.enableCustomerLogo = enableCustomerLogo;
    }


    public void setCostumerLabel(String costumerLabel) {
        this.costumerLabel = costumerLabel;
    }


    public void setEnablePreviewFileNameLong(Boolean enablePreviewFileNameLong) {
        this.enablePreviewFileNameLong = enablePreviewFileNameLong;
    }


    public void setNumberCalculator(NumberCalculator numberCalculator) {
        this.numberCalculator = numberCalculator;
    }


    private static final Logger log = LoggerFactory.getLogger(DocumentArchiveExporter.class);

    /**
     * Runs one archive export for the given job id, returns the ZIP file and records state, result
     * JSON and end timestamp on the job row. Problems with single files do not fail the job: they
     * become ERROR messages in the result while the state is still set to FINISHED. Only an
     * IOException marks the job FAILED, and it is rethrown wrapped in a RuntimeException. Other
     * runtime exceptions propagate unchanged without a state change, and the finally block still
     * stores the end timestamp.
     */
    public File export(
        DocumentSearchModel searchModel,
        ArchiveFileFormat archiveFileFormat,
        ArchiveScope archiveScope,
        boolean doIncludeReviewHistory,
        Long jobId
    ) {
        // Shared across all helpers: collects error texts and counts written files.
        ArchiveJobStatus jobStatus = new ArchiveJobStatus();
        // Loaded before any work so the finally block can update the row however the export ends.
        Job job = jobDAO.get(jobId);
        if (log.isDebugEnabled())
            log.debug("Received jobId [" + jobId + "]");
        try {
            // Creates a new, uniquely named file starting with documentArchive and ending in .zip
            // inside tempRepository; a missing directory raises an IOException here.
            File zipFile = File.createTempFile("documentArchive", ".zip", new File(tempRepository));
            doExport(jobStatus, zipFile, searchModel, archiveFileFormat, archiveScope, doIncludeReviewHistory, enableCustomerLogo);
            String destPathName = zipFile.getAbsolutePath();
            // Relative name reported to the client. Example: tempRepository /srv/tmp and absolute
            // path /srv/tmp/documentArchive42.zip give /documentArchive42.zip, and dropping the
            // leading slash leaves documentArchive42.zip. If the absolute path does not begin with
            // tempRepository, the name stays empty.
            String destFileName = "";
            if (destPathName.startsWith(tempRepository)) {
                destFileName = destPathName.substring(tempRepository.length());
                if (destFileName.startsWith("/")) {
                    destFileName = destFileName.substring(1);
                }
            }

            ArchiveResult archiveResult = new ArchiveResult(destFileName);

            // Each collected error text becomes one message with category ERROR; no other category
            // is produced here.
            List<ArchiveMessage> archiveMessages = new ArrayList<ArchiveMessage>();
            List<String> errorMessages = jobStatus.getErrorMessages();
            for (String errorMessage : errorMessages) {
                ArchiveMessage archiveMessage = new ArchiveMessage();
                archiveMessage.setCategory(LogPriority.ERROR);
                archiveMessage.setMessage(errorMessage);
                archiveMessages.add(archiveMessage);
            }
            archiveResult.setArchiveMessages(archiveMessages);

            // The two registered serializers fix the JSON shape: fileName and archiveMessages at
            // the top level, and category and message inside each message.
            Gson gson = new GsonBuilder()
                .registerTypeAdapter(ArchiveResult.class, new ArchiveResultSerializer())
                .registerTypeAdapter(ArchiveMessage.class, new ArchiveMessageSerializer())
                .create();

            String result = gson.toJson(archiveResult);
            job.setResult(result);
            // Set even when archiveMessages is not empty, because per-file errors never throw.
            job.setState(JobState.FINISHED.getValue());

            return zipFile;
        }
        catch (IOException e) {
            log.warn("Caught Exception", e);
            // Marks the job failed before rethrowing; the finally block below then persists this
            // state.
            job.setState(JobState.FAILED.getValue());
            throw new RuntimeException(e);
        }
        finally {
            if (log.isDebugEnabled())
                log.debug("Ending up here with job [" + (job != null ? job.getId() : "null") + "]");
            // Runs after success and after any exception, so the end timestamp and whatever state
            // was set reach the database through this single update.
            job.setEndTimestamp(System.currentTimeMillis());
            jobDAO.update(job);
        }
    }


    /**
     * Owns the lifetime of the ZIP stream: try-with-resources closes it after
     * fetchDataAndFillStream returns or throws, which writes the ZIP central directory and
     * releases the file handle.
     */
    private void doExport(
        ArchiveJobStatus jobStatus,
        File zipFile,
        DocumentSearchModel searchModel,
        ArchiveFileFormat archiveFileFormat,
        ArchiveScope archiveScope,
        boolean doIncludeReviewHistory,
        boolean enableCustomerLogo
    )
        throws IOException {
        try (ZipArchiveOutputStream zipOutputStream = new ZipArchiveOutputStream(new FileOutputStream(zipFile))) {
            // Entry names are built from document names that may contain non-ASCII characters, so
            // they are encoded as UTF-8.
            zipOutputStream.setEncoding("UTF-8");
            // ZIP64 records are written for every entry, so entries over 4 GiB and archives with
            // more than 65535 entries remain valid.
            zipOutputStream.setUseZip64(Zip64Mode.Always);
            fetchDataAndFillStream(jobStatus, zipOutputStream, searchModel, archiveFileFormat, archiveScope, doIncludeReviewHistory, enableCustomerLogo);
        }
    }


    /**
     * Loads everything the archive needs, then hands it to fillStream. The selected version ids
     * come from the document list for the search model, and every related row arrives from the
     * union query, where each row's union clause tells which part it belongs to. Grouping is done
     * here so that fillStream can find versions, references, attachments and review rows by id;
     * its only further queries are single lookups for referenced versions.
     */
    private void fetchDataAndFillStream(
        ArchiveJobStatus jobStatus,
        ZipArchiveOutputStream zipOutputStream,
        DocumentSearchModel searchModel,
        ArchiveFileFormat archiveFileFormat,
        ArchiveScope archiveScope,
        boolean doIncludeReviewHistory,
        boolean enableCustomerLogo
    ) {
        Long subProjectId = searchModel.getSubProjectId();
        // The context join supplies the project country code, which fillStream uses for the
        // resource bundle and the review protocol locale.
        ContextJoin contextJoin = subProjectDAO.getSubProjectContextJoin(subProjectId);
        DocumentListData documentListData = documentService.getDocumentListJoinForArchive(searchModel);
        // Rows without a version id are dropped, so only rows that have a version become archive
        // candidates.
        List<Long> documentVersionIds = extractDocumentVersionIds(documentListData);

        // Used for constant-time membership checks when deciding which version rows are base
        // versions; duplicate ids collapse here.
        Set<Long> documentVersionIdSet = new HashSet<>();
        documentVersionIdSet.addAll(documentVersionIds);

        // True for ALL and ALLWITHHISTORY; the same flag goes to every getArchiveJoin batch, and
        // in these scopes fillStream walks all version rows of each document.
        final boolean allDocumentVersions = archiveScope == ArchiveScope.ARCHIVE_SCOPE_ALL || archiveScope == ArchiveScope.ARCHIVE_SCOPE_ALLWITHHISTORY;

        // The batch size handed to QueryHelper is a quarter of sqlQueryBatchSize; the anonymous
        // getter issues one getArchiveJoin call for each id list it receives.
        List<DocumentArchiveJoin> archiveJoins = QueryHelper.executeDAOGetter(
            documentVersionIds, sqlQueryBatchSize / 4,
            new BatchedDAOGetter<DocumentArchiveJoin, Long>() {
                @Override
                public List<DocumentArchiveJoin> execute(List<Long> ids) {
                    return documentVersionDAO.getArchiveJoin(ids, allDocumentVersions);
                }
            }
        );

        if (log.isDebugEnabled())
            log.debug("Fetched [" + archiveJoins.size() + "] archive joins.");

        Map<Long, DocumentArchiveJoin> documentVersionIdToVersionJoin = new HashMap<>();
        Map<Long, List<DocumentArchiveJoin>> documentIdToVersionJoins = new HashMap<>();
        Map<Long, List<DocumentReference>> documentIdToReferences = new HashMap<>();
        Map<Long, List<Attachment>> documentVersionIdToAttachments = new HashMap<>();
        Map<Long, DocumentArchiveJoin> documentVersionIdToReviewJoin = new HashMap<>();


        // Sorts each union row into one of five maps by its component value.
        for (DocumentArchiveJoin archiveJoin : archiveJoins) {
            int component = archiveJoin.getUnionClause();
            // Only versions from the search result become base versions, but every version row is
            // grouped under its document, which is how further versions reach the archive in the
            // all-versions scopes. A repeated version id replaces the earlier row in the base map
            // but is appended again to the document list.
            if (component == DocumentArchiveComponent.DOCUMENT_VERSION.getValue()) {
                Long documentVersionId = archiveJoin.getDocumentVersionId();
                if (documentVersionIdSet.contains(documentVersionId))
                    documentVersionIdToVersionJoin.put(documentVersionId, archiveJoin);
                Long documentId = archiveJoin.getDocumentId();
                if (!documentIdToVersionJoins.containsKey(documentId))
                    documentIdToVersionJoins.put(documentId, new ArrayList<DocumentArchiveJoin>());
                documentIdToVersionJoins.get(documentId).add(archiveJoin);
            }
            else if (component == DocumentArchiveComponent.DOCUMENT_REFERENCE.getValue()) {
                // Reference rows are grouped by the id of the document that owns the reference,
                // read from the reference-specific column.
                Long documentId = archiveJoin.getDocumentReferenceDocumentId();
                if (!documentIdToReferences.containsKey(documentId))
                    documentIdToReferences.put(documentId, new ArrayList<DocumentReference>());
                documentIdToReferences.get(documentId).add(archiveJoin.getDocumentReference());
            }
            else if (component == DocumentArchiveComponent.ATTACHMENT.getValue()) {
                // Attachment rows are grouped by version id; each row carries one attachment.
                Long documentVersionId = archiveJoin.getDocumentVersionId();
                if (!documentVersionIdToAttachments.containsKey(documentVersionId))
                    documentVersionIdToAttachments.put(documentVersionId, new ArrayList<Attachment>());
                documentVersionIdToAttachments.get(documentVersionId).add(archiveJoin.getAttachment());
            }
            else if (component == DocumentArchiveComponent.REVIEW_CYCLE.getValue()) {
                // Only one review row is kept per version; a later row for the same version
                // overwrites the earlier one.
                Long documentVersionId = archiveJoin.getDocumentVersionId();
                documentVersionIdToReviewJoin.put(documentVersionId, archiveJoin);
            }
            else {
                // An unknown component aborts the whole export; being a runtime exception, it
                // leaves export without the FAILED state, though the end timestamp is still
                // stored.
                throw new IllegalArgumentException("Unsupported join component: [" + component + "]");
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("Fetched [" + archiveJoins.size() + "] archive joins.");
            log.debug("... Resulting in [" + documentVersionIdToVersionJoin.size() + "] documentVersionIdToVersionJoin instances");
            log.debug("... Resulting in [" + documentIdToVersionJoins.size() + "] documentIdToVersionJoins instances");
            log.debug("... Resulting in [" + documentIdToReferences.size() + "] documentIdToReferences instances");
            log.debug("... Resulting in [" + documentVersionIdToAttachments.size() + "] documentVersionIdToAttachments instances");
            log.debug("... Resulting in [" + documentVersionIdToReviewJoin.size() + "] documentVersionIdToReviewJoin instances");
        }

        // The requesting person's id is needed only for the review protocol export.
        Long organisationPersonId = searchModel.getOrganisationPersonId();
        fillStream(
            organisationPersonId,
            jobStatus,
            zipOutputStream,
            contextJoin,
            documentVersionIdToVersionJoin,
            documentIdToVersionJoins,
            documentIdToReferences,
            documentVersionIdToAttachments,
            documentVersionIdToReviewJoin,
            archiveFileFormat,
            archiveScope,
            doIncludeReviewHistory
        );
    }


    /**
     * Collects version ids in the order of the document list rows and skips rows whose version id
     * is null; an empty row list gives an empty id list.
     */
    private List<Long> extractDocumentVersionIds(DocumentListData documentListData) {
        List<DocumentListRow> documentListRows = documentListData.getDocumentListRows();
        List<Long> documentVersionIds = new ArrayList<>();
        for (DocumentListRow documentListRow : documentListRows) {
            Long documentVersionId = documentListRow.getDocumentVersionId();
            if (documentVersionId != null)
                documentVersionIds.add(documentVersionId);
        }
        return documentVersionIds;
    }


    /**
     * Writes all per-version files into the open stream, then the table of contents and the static
     * assets. For each selected version it writes either that version alone (narrow scopes) or
     * every version row of its document, and gathers what was written in an
     * ArchiveBulkDownloadEntry. Only entries for which an original or a preview was attempted are
     * kept for the table of contents. Failures on single files are recorded on jobStatus, while
     * failures of the table of contents or the assets are rethrown as RuntimeException.
     */
    private void fillStream(
        Long organisationPersonId,
        ArchiveJobStatus jobStatus,
        ZipArchiveOutputStream zipOutputStream,
        ContextJoin contextJoin,
        Map<Long, DocumentArchiveJoin> documentVersionIdToVersionJoin,
        Map<Long, List<DocumentArchiveJoin>> documentIdToVersionJoins,
        Map<Long, List<DocumentReference>> documentIdToReferences,
        Map<Long, List<Attachment>> documentVersionIdToAttachments,
        Map<Long, DocumentArchiveJoin> documentVersionIdToReviewJoin,
        ArchiveFileFormat archiveFileFormat,
        ArchiveScope archiveScope,
        boolean doIncludeReviewHistory
    ) {
        // Table of contents entries, keyed by selected version id.
        Map<Long, ArchiveBulkDownloadEntry> archiveEntries = new HashMap<>();
        // The project country code serves as the locale name for the message bundle.
        String locale = contextJoin.getProjectCountryCode2();
        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);

        // Numbering start handed to every ArchiveHelper filename call. It is 2 only when the scope
        // is not ALLWITHHISTORY and review history is off; e.g. ALL without history gives 2, ALL
        // with history gives 1, and ALLWITHHISTORY always gives 1.
        int initialPoint = archiveScope != ArchiveScope.ARCHIVE_SCOPE_ALLWITHHISTORY && !doIncludeReviewHistory ? 2 : 1;
        // HashMap key order is unspecified, so the order of entries in the ZIP does not follow the
        // search order.
        for (Long documentVersionId : documentVersionIdToVersionJoin.keySet()) {
            DocumentArchiveJoin baseJoin = documentVersionIdToVersionJoin.get(documentVersionId);
            Long documentId = baseJoin.getDocumentVersionDocumentId();
            if (log.isDebugEnabled())
                log.debug("Processing DocumentArchiveJoin for document version [" + baseJoin.getDocumentVersionId() + "]");

            // The base version's file type decides the preview check for every version written in
            // this iteration, including further versions in the all-versions branch.
            String fileType = baseJoin.getDocumentVersionFiletype();
            // Becomes true once addOriginalFile or addPdfPreview reports true; attachments alone
            // do not count, so a version with only attachments gets no table of contents entry.
            boolean hasFiles = false;

            // Collects paths and metadata for the selected version; further versions hang off it
            // through its previous versions map.
            ArchiveBulkDownloadEntry lastVersion = new ArchiveBulkDownloadEntry(documentVersionId);

            // Narrow scopes write only the selected version, and setPdfPreviewPath is false, so a
            // PDF original is not also linked as the preview.
            if (archiveScope != ArchiveScope.ARCHIVE_SCOPE_ALL && archiveScope != ArchiveScope.ARCHIVE_SCOPE_ALLWITHHISTORY) {
                // We add only the current version
                hasFiles |= addOriginalFile(jobStatus, zipOutputStream, lastVersion, baseJoin, resourceBundle, initialPoint, archiveFileFormat, false);
                hasFiles |= addPdfPreview(jobStatus, zipOutputStream, lastVersion, baseJoin, resourceBundle, initialPoint, archiveFileFormat, fileType);
                addAttachments(jobStatus, zipOutputStream, lastVersion, lastVersion, documentVersionIdToAttachments, baseJoin, documentVersionId,
                        resourceBundle,  initialPoint, archiveScope, doIncludeReviewHistory);
            }
            else {
                // We are exporting all versions
                List<DocumentArchiveJoin> versionJoins = documentIdToVersionJoins.containsKey(documentId)
                        ? documentIdToVersionJoins.get(documentId)
                        : new ArrayList<DocumentArchiveJoin>();

                // Walks every version row of the document; with no rows the loop does nothing and
                // hasFiles stays false.
                for (DocumentArchiveJoin versionJoin : versionJoins) {
                    if (log.isDebugEnabled())
                        log.debug("... Processing dependent version [" + versionJoin.getDocumentVersionId() + "]");

                    ArchiveBulkDownloadEntry currentVersion = null;

                    // The base version itself may be contained in versionJoins. In that case we
                    // re-use the lastVersion to avoid duplicate IDs in archiveEntries.
                    if (versionJoin.getDocumentVersionId().longValue() == lastVersion.getDocumentVersionId().longValue()) {
                        currentVersion = lastVersion;
                    }
                    else {
                        currentVersion = new ArchiveBulkDownloadEntry(versionJoin.getDocumentVersionId());
                    }

                    // In this branch a PDF original also serves as the version's preview link.
                    hasFiles |= addOriginalFile(jobStatus, zipOutputStream, currentVersion, versionJoin, resourceBundle, initialPoint, archiveFileFormat, true);
                    hasFiles |= addPdfPreview(jobStatus, zipOutputStream, currentVersion, versionJoin, resourceBundle, initialPoint, archiveFileFormat, fileType);
                    // Passing both entries lets addAttachments link a non-base version under the
                    // previous versions of lastVersion.
                    addAttachments(jobStatus, zipOutputStream, currentVersion, lastVersion, documentVersionIdToAttachments, versionJoin, versionJoin.getDocumentVersionId(),
                            resourceBundle, initialPoint, archiveScope, doIncludeReviewHistory);
                }
            }

            if (hasFiles) {
                // Add ReviewProtocol if the user demands it and the current version is not deleted without any non-deleted version.
                Integer status = baseJoin.getDocumentVersionStatus();
                boolean deleted = status != null && status.intValue() == DocumentVersionStatus.DELETED.getValue();
                int numberOfNonDeletedDocumentVersions = getNumberOfNonDeletedDocumentVersions(documentIdToVersionJoins, documentId);
                // && binds tighter than ||, so ALLWITHHISTORY alone is enough; otherwise review
                // history must be requested and the base must be non-deleted or have a non-deleted
                // sibling. Example: doIncludeReviewHistory true, base DELETED, every version of
                // the document DELETED gives a count of 0, so neither protocol nor references are
                // written.
                if (archiveScope == ArchiveScope.ARCHIVE_SCOPE_ALLWITHHISTORY || doIncludeReviewHistory &&  (!deleted || (deleted && numberOfNonDeletedDocumentVersions > 0))) {
                    addReviewProtocol(organisationPersonId, jobStatus, zipOutputStream, lastVersion, contextJoin, baseJoin, documentVersionId, resourceBundle, initialPoint, archiveScope, archiveFileFormat);
                    // References are written only together with the review protocol, and are
                    // looked up by the base version's document id.
                    List<DocumentReference> documentReferences = documentIdToReferences.get(documentId);
                    if (documentReferences != null) {
                        for (DocumentReference documentReference : documentReferences) {
                            // For a reference without its own file that points to another version,
                            // the referenced version's file type is copied onto the reference
                            // before ArchiveHelper builds its filename.
                            if (documentReference.getAttachmentFilename() == null && documentReference.getReferencedVersionId() != null) {
                                DocumentVersion referencedVersion = documentVersionDAO.get(documentReference.getReferencedVersionId());
                                documentReference.setAttachmentFiletype(referencedVersion.getFiletype());
                            }

                            String documentReferencePath = ArchiveHelper.getDocumentReferenceFilename(documentReference, baseJoin, resourceBundle, initialPoint);
                            addDocumentReferenceToZip(documentReference, zipOutputStream, documentReferencePath, jobStatus, resourceBundle, lastVersion);
                        }
                    }
                }

                // Finally we set some metadata to the lastVersion entry, e.g. displayed in the summary
                lastVersion.setName(baseJoin.getDocumentVersionName());
                // Display fields for the table of contents; the object fields join two values with
                // a space, and the km range joins them with a hyphen.
                lastVersion.setTitle(baseJoin.getDocumentContent());
                lastVersion.setPlanner(baseJoin.getOrganisationName());
                lastVersion.setObject(baseJoin.getObjectReleaseCode() + " " + baseJoin.getObjectReleaseName());
                lastVersion.setObjectplanner(baseJoin.getObjectPlannerReleaseCode() + " " + baseJoin.getObjectPlannerReleaseArea());
                lastVersion.setObjectkm(baseJoin.getObjectReleaseStretchKmFrom() + " - " + baseJoin.getObjectReleaseStretchKmTo());

				// Localized status text; the date suffix below is set only for positively released
				// versions.
				Integer documentVersionStatus = baseJoin.getDocumentVersionStatus();
				String statusString = CodeHelper.getI18nDocumentVersionStatus(resourceBundle, documentVersionStatus);
				lastVersion.setStatus(statusString);

				// append decision date for final release or review node arrival date
				if (documentVersionStatus != null && documentVersionStatus.intValue() == DocumentVersionStatus.RELEASEDPOSITIV.getValue()) {
				    // The date comes from the REVIEW_CYCLE row kept for this version; without such
				    // a row the status gets no suffix.
				    DocumentArchiveJoin reviewJoin = documentVersionIdToReviewJoin.get(documentVersionId);
				    if (reviewJoin == null) {
				        if (log.isDebugEnabled())
				            log.debug("Ignoring reviewJoin code for documentVersionId [" + documentVersionId + "] since there is no review join.");
				    }
				    else {
				        if (log.isDebugEnabled())
				            log.debug("Processing reviewJoin code for documentVersionId [" + documentVersionId + "]");
				        // Without a position result, the node result's arrival date is used if a
				        // node result exists; otherwise no suffix is set.
				        if (reviewJoin.getReviewCyclePositionResultId() == null) {
				            // No position result yet, use the arrival date of the review node result.
				            if (reviewJoin.getReviewCycleNodeResultId() != null) {
	                            // Dates are stored as UTC seconds and are rendered in the
	                            // Europe/Vienna zone with the bundle's yearToDayFormat pattern,
	                            // then wrapped in square brackets.
	                            Double arrivalDate = reviewJoin.getReviewCycleNodeResultArrivalDate();
	                            String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
	                            String arrivalDateString = DateHelper.formatUtcSeconds(arrivalDate, "Europe/Vienna", dateFormatPattern);
	                            lastVersion.setStatusSuffix("[" + arrivalDateString + "]");
				            }
				        }
				        else {
				            // With a position result, its result date is shown only when the
				            // chosen result option itself maps to a positive release.
				            if (reviewJoin.getReviewCycleResultOptionId() != null
				                    && reviewJoin.getReviewCycleResultOptionDocumentVersionStatus() != null
				                    && reviewJoin.getReviewCycleResultOptionDocumentVersionStatus().intValue() == DocumentVersionStatus.RELEASEDPOSITIV.getValue()) {
	                            Double resultDate = reviewJoin.getReviewCyclePositionResultResultDate();
	                            String dateFormatPattern = resourceBundle.getString("yearToDayFormat");
	                            String resultDateString = DateHelper.formatUtcSeconds(resultDate, "Europe/Vienna", dateFormatPattern);
	                            lastVersion.setStatusSuffix("[" + resultDateString + "]");
				            }
				        }
				    }
                }

                // Only versions for which an original or a preview was attempted reach the table
                // of contents.
                archiveEntries.put(documentVersionId, lastVersion);
            }
        }

        if (log.isDebugEnabled())
            log.debug("About to write resources to ZIP with [" + archiveEntries.size() + "] archive entries.");

        try {
            // Written after all files, so it can list every collected entry together with the
            // paths stored on it.
            ArchiveTableOfContentsWriter writer = new ArchiveTableOfContentsWriter();
            writer.writeTableOfContents(resourceBundle, zipOutputStream, archiveEntries.values(), contextJoin, jobStatus, enableCustomerLogo);

            // Classpath folder of the bundled HTML assets; each asset's entry name in the ZIP
            // comes from ArchiveHelper for the current bundle.
            String prefix = "at/cdes/archive/html/";

            // A missing asset is logged and skipped by writeResourceToZip instead of failing the
            // export.
            writeResourceToZip(zipOutputStream, prefix + "archive.css", 		                ArchiveHelper.getHTMLRessourcePath(resourceBundle, "archive.css"));
            writeResourceToZip(zipOutputStream, prefix + "table.js", 			                ArchiveHelper.getHTMLRessourcePath(resourceBundle, "table.js"));

            writeResourceToZip(zipOutputStream, prefix + "bgImageTop.png", 			            ArchiveHelper.getHTMLRessourcePath(resourceBundle, "bgImageTop.png"));
            writeResourceToZip(zipOutputStream, prefix + "li_o_c8.jpg", 			            ArchiveHelper.getHTMLRessourcePath(resourceBundle, "li_o_c8.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "li_o_f3.jpg", 		        	    ArchiveHelper.getHTMLRessourcePath(resourceBundle, "li_o_f3.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "li_u_c8.jpg", 			            ArchiveHelper.getHTMLRessourcePath(resourceBundle, "li_u_c8.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "li_u_f3.jpg", 			            ArchiveHelper.getHTMLRessourcePath(resourceBundle, "li_u_f3.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "logoCdes.png", 		        	    ArchiveHelper.getHTMLRessourcePath(resourceBundle, "logoCdes.png"));
            writeResourceToZip(zipOutputStream, prefix + "planvorschau_pdf.gif", 			    ArchiveHelper.getHTMLRessourcePath(resourceBundle, "planvorschau_pdf.gif"));
            writeResourceToZip(zipOutputStream, prefix + "pruefprotokoll.gif",	 		        ArchiveHelper.getHTMLRessourcePath(resourceBundle, "pruefprotokoll.gif"));
            writeResourceToZip(zipOutputStream, prefix + "re_o_c8.jpg",		 		            ArchiveHelper.getHTMLRessourcePath(resourceBundle, "re_o_c8.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "re_o_f3.jpg",                         ArchiveHelper.getHTMLRessourcePath(resourceBundle, "re_o_f3.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "re_u_c8.jpg", 		                ArchiveHelper.getHTMLRessourcePath(resourceBundle, "re_u_c8.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "re_u_f3.jpg", 		                ArchiveHelper.getHTMLRessourcePath(resourceBundle, "re_u_f3.jpg"));

            writeResourceToZip(zipOutputStream, prefix + "sortable.gif",		                ArchiveHelper.getHTMLRessourcePath(resourceBundle, "sortable.gif"));
            writeResourceToZip(zipOutputStream, prefix + "sorted_down.gif",		                ArchiveHelper.getHTMLRessourcePath(resourceBundle, "sorted_down.gif"));
            writeResourceToZip(zipOutputStream, prefix + "sorted_up.gif",		                ArchiveHelper.getHTMLRessourcePath(resourceBundle, "sorted_up.gif"));
            writeResourceToZip(zipOutputStream, prefix + "speichern.gif",		                ArchiveHelper.getHTMLRessourcePath(resourceBundle, "speichern.gif"));

            writeResourceToZip(zipOutputStream, prefix + "tab_li_o_C8C8C8.jpg", 	            ArchiveHelper.getHTMLRessourcePath(resourceBundle, "tab_li_o_C8C8C8.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "tab_li_o.jpg", 		                ArchiveHelper.getHTMLRessourcePath(resourceBundle, "tab_li_o.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "tab_li_u_C8C8C8.jpg", 	            ArchiveHelper.getHTMLRessourcePath(resourceBundle, "tab_li_u_C8C8C8.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "tab_li_u.jpg", 		                ArchiveHelper.getHTMLRessourcePath(resourceBundle, "tab_li_u.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "tab_re_o_C8C8C8.jpg", 	            ArchiveHelper.getHTMLRessourcePath(resourceBundle, "tab_re_o_C8C8C8.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "tab_re_o.jpg", 		                ArchiveHelper.getHTMLRessourcePath(resourceBundle, "tab_re_o.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "tab_re_u_C8C8C8.jpg", 	            ArchiveHelper.getHTMLRessourcePath(resourceBundle, "tab_re_u_C8C8C8.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "tab_re_u.jpg", 		                ArchiveHelper.getHTMLRessourcePath(resourceBundle, "tab_re_u.jpg"));
            writeResourceToZip(zipOutputStream, prefix + "error_small.png",                     ArchiveHelper.getHTMLRessourcePath(resourceBundle, "error_small.png"));
        } catch (IOException e) {
            // These wrapped exceptions leave export as RuntimeException, so its IOException
            // handler does not set the FAILED state.
            throw new RuntimeException(e);
        } catch (XMLStreamException e) {
            throw new RuntimeException(e);
        }
    }


    // Streams the document version data of the given mime source into a new zip entry,
    // retrying as long as the mime source times out.
    private void addDocumentVersionToZip(
        ZipArchiveOutputStream zipOutputStream,
        VisitlessMimeSource mimeSource,
        DocumentArchiveJoin versionJoin,
        String fileNamePostfix,
        String forcedFilename
    ) {
        // Stays null until a stream arrives; the finally block closes it only if one was obtained.
        IMimeInputStream mimeStream = null;
        try {
            // Each Timeout leads to another call at once, with no attempt count; a null return
            // without an exception repeats the call as well. Any other exception leaves the loop
            // and is wrapped below.
            do {
                try {
                    mimeStream = mimeSource.getMimeStream(versionJoin.getDocumentVersionId());
                }
                catch (Timeout e) {
                    log.info("Retrieving data for document version [" + versionJoin.getDocumentVersionName() + "] timed out, retrying...");
                }
            }
            while (mimeStream == null);

            // forcedFilename takes precedence, and every caller in this class passes an
            // ArchiveHelper name there with null as postfix. Otherwise, e.g. name A-100 with
            // postfix _p gives A-100_p.pdf for a PDF stream, or A-100_p.dwg when the stored file
            // type is dwg.
            String prettyFilename = "";
            if (forcedFilename != null) {
                prettyFilename = forcedFilename;
            }
            else if ("application/pdf".equals(mimeStream.getMimeType())) {
                prettyFilename = versionJoin.getDocumentVersionName() + fileNamePostfix + ".pdf";
            }
            else {
                prettyFilename = versionJoin.getDocumentVersionName() + fileNamePostfix + "." + versionJoin.getDocumentVersionFiletype();
            }

            ZipArchiveEntry zipArchiveEntry = new ZipArchiveEntry(prettyFilename);

            if (log.isDebugEnabled())
                log.debug("addDocumentVersionToZip for documentVersion [" + versionJoin.getDocumentVersionId() + "] adds entry [" + zipArchiveEntry + "] to bulk download.");
            zipOutputStream.putArchiveEntry(zipArchiveEntry);

            byte[] data;
            // Counts down from getStreamSize by the length of each block requested with 4096; e.g.
            // 10000 bytes arriving as 4096, 4096 and 1808 end with the counter at 0. A size of 0
            // writes an empty entry.
            long lengthToBeWritten = mimeStream.getStreamSize();
            while (lengthToBeWritten > 0) {
                data = mimeStream.readBlock(4096);
                zipOutputStream.write(data);
                lengthToBeWritten -= data.length;
            }

            // The entry must be closed before the next putArchiveEntry on the shared stream.
            zipOutputStream.closeArchiveEntry();
        }
        catch (Exception e) {
            // Any failure other than a retried Timeout, whether reading the stream or writing the
            // ZIP, becomes ArchiveCreationException, which callers catch to record a localized
            // message.
            log.error("Caught exception while adding document version ["
                + versionJoin.getDocumentVersionName()
                + "] to zip file.", e);
            throw new ArchiveCreationException("Caught exception while adding document version ["
                + versionJoin.getDocumentVersionName()
                + "] to zip file.", e);
        }
        finally {
            // Close failures are only logged, so they cannot replace the result or an exception
            // already being thrown.
            if (mimeStream != null) {
                try {
                    mimeStream.close();
                }
                catch (Throwable e) {
                    log.warn("Caught exception while closing document version ["
                        + versionJoin.getDocumentVersionName()
                        + "] added to zip file.", e);
                }
            }
        }
    }


    /**
     * Copies one attachment file from the repository into a new entry. The file is read fully into
     * memory before the entry is opened, so a missing or unreadable file fails before anything is
     * written to the ZIP. Read errors become ArchiveCreationException, which addAttachments
     * catches and records as a not-found message.
     */
    private void addAttachmentToZip(
        ZipArchiveOutputStream zipOutputStream,
        Attachment attachment,
        String attachmentRepository,
        String fileName
    ) {
        // Redlining deltas are not copied as files; addAttachments renders them together through
        // the redlining mime source instead.
        if (attachment.isIsRedliningDelta())
            return;

        FileInputStream fileInputStream = null;
        try {
            ZipArchiveEntry zipEntry = new ZipArchiveEntry(fileName);
            if (log.isDebugEnabled())
                log.debug("addAttachmentToZip for attachment [" + attachment.getId() + "] adds entry [" + zipEntry + "] to bulk download.");

            File attachmentFile = RepositoryHelper.getFileInRepository(attachmentRepository, attachment.getFilename());
            fileInputStream = new FileInputStream(attachmentFile);

            // Buffers the whole file, so memory use grows with the attachment's size.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int length = fileInputStream.read(buffer);
                if (length < 0)
                    break;
                byteArrayOutputStream.write(buffer, 0, length);
            }

            zipOutputStream.putArchiveEntry(zipEntry);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            zipOutputStream.write(byteArray);
            zipOutputStream.closeArchiveEntry();

        }
        catch (IOException e) {
            throw new ArchiveCreationException("Caught exception while adding attachment ["
                + attachment.getOriginalName() + "] to zip file.", e);
        }
        finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    // A close failure surfaces as RuntimeException, which addAttachments also
                    // catches as a generic Exception.
                    throw new RuntimeException("Exception closing stream: ", e);
                }
            }
        }
    }


    /**
     * Adds the localized could-not-be-interpreted message with name.filetype as its first
     * argument, e.g. A-100.dwg.
     */
    private void addFileNotInterpretableError(
        ArchiveJobStatus jobStatus,
        ResourceBundle resourceBundle,
        DocumentArchiveJoin archiveJoin
    ) {
        String message = resourceBundle.getString("archiveFileCouldNotBeInterpreted");
        String formattedMessage = MessageFormat.format(message,
            archiveJoin.getDocumentVersionName() + "." + archiveJoin.getDocumentVersionFiletype());
        jobStatus.addErrorMessage(formattedMessage);
    }


    /**
     * Writes the original file of one version when the format is ORIGINAL or BOTH, under an
     * ArchiveHelper name built with the preview flag false. Returns true whenever it tried, even
     * if the write failed; on failure an error is recorded and no path is stored, but the file
     * still counts in jobStatus.
     */
    private boolean addOriginalFile(
        ArchiveJobStatus jobStatus,
        ZipArchiveOutputStream zipOutputStream,
        ArchiveBulkDownloadEntry currentVersion,
        DocumentArchiveJoin versionJoin,
        ResourceBundle resourceBundle,
        int initialPoint,
        ArchiveFileFormat archiveFileFormat,
        boolean setPdfPreviewPath
    ) {
        if (log.isDebugEnabled())
            log.debug("...... Calling addOriginalFile for version [" + versionJoin.getDocumentVersionId() + "]");
        // original file

        if (archiveFileFormat != ArchiveFileFormat.ARCHIVE_TYPE_BOTH && archiveFileFormat != ArchiveFileFormat.ARCHIVE_TYPE_ORIGINAL) {
            // PDF-only exports skip originals; returning false leaves hasFiles unchanged.
            return false;
        }

        String fileName = ArchiveHelper.getDocumentVersionFilename(
                versionJoin,
                versionJoin.getObjectReleaseCode(),
                versionJoin.getObjectTypeCode(),
                resourceBundle,
                initialPoint,
                false,
                enablePreviewFileNameLong, numberCalculator);

        try {
            addDocumentVersionToZip(zipOutputStream, documentVersionMimeSource, versionJoin, null, fileName);
            currentVersion.setDocumentPath(fileName);

            String fileType = versionJoin.getDocumentVersionFiletype();
            // Only when the caller asks for it and the type is pdf in any letter case, so the PDF
            // original doubles as the preview link.
            if (setPdfPreviewPath && fileType != null && fileType.equalsIgnoreCase("pdf"))
                currentVersion.setPdfPreviewPath(fileName);
        }
        catch (ArchiveCreationException e) {
            addFileNotInterpretableError(jobStatus, resourceBundle, versionJoin);
        }
        // Counted after success and failure alike.
        jobStatus.recordFileAddition();
        return true;
    }


    /**
     * Writes the PDF rendering of one version when the archive format asks for previews and the
     * file type can be previewed. Returns true when it tried and false when it skipped; as with
     * originals, a failed write still returns true and is counted, but no preview path is stored.
     */
    private boolean addPdfPreview(
        ArchiveJobStatus jobStatus,
        ZipArchiveOutputStream zipOutputStream,
        ArchiveBulkDownloadEntry currentVersion,
        DocumentArchiveJoin versionJoin,
        ResourceBundle resourceBundle,
        int initialPoint,
        ArchiveFileFormat archiveFileFormat,
        String fileType
    ) {
        // pdf preview
        if (log.isDebugEnabled())
            log.debug("...... Adding pdf preview for version [" + versionJoin.getDocumentVersionId() + "]");

        // Continues for format PDF, or for BOTH when the version's own file type is set and not
        // pdf, since a pdf original already is a PDF. Example: BOTH with dwg continues, BOTH with
        // pdf stops, and ORIGINAL always stops.
        if (archiveFileFormat != ArchiveFileFormat.ARCHIVE_TYPE_PDF && (versionJoin.getDocumentVersionFiletype() == null
				|| versionJoin.getDocumentVersionFiletype().equalsIgnoreCase("pdf")
				|| archiveFileFormat != ArchiveFileFormat.ARCHIVE_TYPE_BOTH)) {
            return false;
        }

            // previews are only added for file types with preview support

            if (isFileTypeSupportedForPreview(fileType)) {
                // The preview check uses the fileType parameter rather than this version's type;
                // the filename is built with the preview flag true.
                String fileName = ArchiveHelper.getDocumentVersionFilename(
                        versionJoin,
                        versionJoin.getObjectReleaseCode(),
                        versionJoin.getObjectTypeCode(),
                        resourceBundle,
                        initialPoint,
                        true,
                        enablePreviewFileNameLong, numberCalculator);

                try {
                    // add pdf-preview
                    addDocumentVersionToZip(zipOutputStream, pdfMimeSource, versionJoin, null, fileName);
                    currentVersion.setPdfPreviewPath(fileName);
                }
                catch (ArchiveCreationException e) {
                    addFileNotInterpretableError(jobStatus, resourceBundle, versionJoin);
                }

                jobStatus.recordFileAddition();
                return true;
            }
            else {
                // For example, format PDF with a dwg file type writes nothing for this version.
                log.info("Skipping non-previewable document version [" + versionJoin.getDocumentVersionName() + "] in bulk download.");
                return false;
        }
    }


    /**
     * Writes a version's non-redlining attachments one by one and, if any redlining delta exists,
     * one rendered redlining file. All of this happens only when the version has attachments and
     * the scope is ALLWITHHISTORY or review history was requested. Successful attachments and the
     * redlining path are recorded on currentVersion; failures become localized messages and are
     * never thrown.
     */
    private void addAttachments(
        ArchiveJobStatus jobStatus,
        ZipArchiveOutputStream zipOutputStream,
        ArchiveBulkDownloadEntry currentVersion,
        ArchiveBulkDownloadEntry lastVersion,
        Map<Long, List<Attachment>> documentVersionIdToAttachments,
        DocumentArchiveJoin versionJoin,
        Long documentVersionId,
        ResourceBundle resourceBundle,
        int initialPoint,
        ArchiveScope archiveScope,
        boolean doIncludeReviewHistory
    ) {
        if (log.isDebugEnabled())
            log.debug("... Calling addAttachments for version [" + versionJoin.getDocumentVersionId() + "]");
        List<Attachment> attachments= documentVersionIdToAttachments.get(documentVersionId);
        if (attachments != null && attachments.size() > 0 && (archiveScope == ArchiveScope.ARCHIVE_SCOPE_ALLWITHHISTORY || doIncludeReviewHistory)) {
            // Redlining deltas are only noted here; one combined file is produced for the version
            // after the loop.
            boolean hasRedlinings = false;
            for (Attachment attachment : attachments) {
                if (attachment.isIsRedliningDelta())
                    hasRedlinings = true;
                else {
                    String attachmentFileName = ArchiveHelper.getAttachmentFilename(
                            versionJoin,
                            versionJoin.getObjectReleaseCode(),
                            versionJoin.getObjectTypeCode(),
                            resourceBundle,
                            initialPoint,
                            attachment);

                    try {
                        addAttachmentToZip(zipOutputStream, attachment, attachmentRepository, attachmentFileName);
                        // Counted only after a successful copy, unlike originals and previews.
                        jobStatus.recordFileAddition();
                        // Store this attachment-file version related to the current version.
                        currentVersion.getAttachments().put(attachment.getId(), attachmentFileName);
                    }
                    catch (Exception e) {
                        // Any exception, including a missing file, becomes an archiveFileNotFound
                        // message with the stored file name and the version name; the loop goes on
                        // with the next attachment.
                        String fileName = attachment.getFilename();
                        String documentVersionName = versionJoin.getDocumentVersionName();
                        String unformattedError = resourceBundle.getString("archiveFileNotFound");
                        String formattedError = MessageFormat.format(unformattedError, fileName, documentVersionName);
                        jobStatus.addErrorMessage(formattedError);
                    }
                }
            }

            // One redlining file per version, however many deltas it has.
            if (hasRedlinings) {
                String redliningFilename = ArchiveHelper.getRedliningFilename(
                        versionJoin,
                        versionJoin.getObjectReleaseCode(),
                        versionJoin.getObjectTypeCode(),
                        resourceBundle,
                        initialPoint);

                try {
                    addDocumentVersionToZip(zipOutputStream, redliningMimeSource, versionJoin, null, redliningFilename);
                    // Store this redlining-file version related to the current version.
                    currentVersion.getRedlinings().put(versionJoin.getDocumentVersionId(), redliningFilename);
                }
                    catch (ArchiveCreationException e) {
                    String documentVersionName = versionJoin.getDocumentVersionName();
                    String unformattedError = resourceBundle.getString("archiveFileRedliningError");
                    String formattedError = MessageFormat.format(unformattedError, documentVersionName);
                    jobStatus.addErrorMessage(formattedError);
                }
                // Counted even when rendering the redlining failed.
                jobStatus.recordFileAddition();
            }

            // If the row is a previous/preceding version then remember this relationship
            if (!lastVersion.getDocumentVersionId().equals(currentVersion.getDocumentVersionId())) {
                // Links further versions to the selected one; this happens only inside the
                // attachment condition, so a non-base version without attachments, or without
                // history requested, is not linked.
                lastVersion.getPreviousVersions().put(currentVersion.getDocumentVersionId(), currentVersion);
            }
        }
    }


    /**
     * Matching ignores letter case, so PLT or Pdf also qualify; null returns false.
     */
    private boolean isFileTypeSupportedForPreview(String type) {
        // Previews are supported for hpgl, hpg, plt and pdf files only.
        return type != null  // no filetype
            && (type.equalsIgnoreCase("hpgl")
                || type.equalsIgnoreCase("hpg")
                || type.equalsIgnoreCase("plt")
                || type.equalsIgnoreCase("pdf"));
    }


    /**
     * Counts the document's version rows whose status is set and not DELETED. Rows with a null
     * status are not counted, the base version's own row is included when it is not deleted, and a
     * document without rows gives 0.
     */
    private int getNumberOfNonDeletedDocumentVersions(
        Map<Long, List<DocumentArchiveJoin>> documentIdToVersionJoins,
        Long documentId
    ) {
        List<DocumentArchiveJoin> archiveJoins = documentIdToVersionJoins.get(documentId);
        if (archiveJoins == null)
            return 0;
        int count = 0;
        for (DocumentArchiveJoin archiveJoin : archiveJoins) {
			Integer status = archiveJoin.getDocumentVersionStatus();
			if (status != null && status.intValue() != DocumentVersionStatus.DELETED.getValue())
			    count++;
		}
        return count;
    }


    /**
     * Renders the review protocol PDF through reviewProtocolPdfExporter, reads the resulting
     * scratch file fully into memory and writes it as entry fn. Any failure is logged and rethrown
     * as ArchiveCreationException, which addReviewProtocol catches.
     */
    private void addReviewProtocollPdfToZip(
        ZipArchiveOutputStream zos,
        Long organisationPersonId,
        Long documentVersionId,
        ArchiveScope archiveScope,
        ArchiveFileFormat archiveFileFormat,
        Locale locale,
        String fn
    ) {
        try {
            ScratchFile scratchFile = reviewProtocolPdfExporter.export(
                    organisationPersonId,
                    documentVersionId,
                    archiveScope,
                    archiveFileFormat,
                    enableCustomerLogo);

            File file = scratchFile.getFile();
            byte[] dataAsByteArray;
            // try-with-resources closes the scratch file stream before the ZIP entry is opened.
            try (InputStream fileInputStream = new FileInputStream(file)) {
                dataAsByteArray = IOUtils.toByteArray(fileInputStream);
            }
            // The entry is opened only after the PDF has been read completely, so a failing
            // protocol export leaves no entry behind.
            ZipArchiveEntry ze = new ZipArchiveEntry(fn);
            if (log.isDebugEnabled())
                log.debug("addReviewProtocollPdfToZip for document version [" + documentVersionId + "] adds entry [" + ze + "] to bulk download.");
            zos.putArchiveEntry(ze);
            zos.write(dataAsByteArray);
            zos.closeArchiveEntry();
        }
        catch (Exception e) {
            log.error("Caught exception while adding page ReviewProtocoll pdf to zip file.", e);
            throw new ArchiveCreationException("Caught exception while adding page ReviewProtocoll pdf to zip file.", e);
        }
    }


    /**
     * Writes the review protocol PDF for the selected version and stores its path on lastVersion.
     * Errors become a localized message and are logged; the file is counted and the path stored
     * even when the PDF could not be written.
     */
    private void addReviewProtocol(
        Long organisationPersonId,
        ArchiveJobStatus jobStatus,
        ZipArchiveOutputStream zipOutputStream,
        ArchiveBulkDownloadEntry lastVersion,
        ContextJoin contextJoin,
        DocumentArchiveJoin baseJoin,
        Long documentVersionId,
        ResourceBundle resourceBundle,
        int initialPoint,
        ArchiveScope archiveScope,
        ArchiveFileFormat archiveFileFormat
    ) {
        // review protocol
        if (log.isDebugEnabled())
            log.debug("Calling addReviewProtocol for document version [" + documentVersionId + "]");
        // review protocol pdf
        String reviewProtocolFileName = ArchiveHelper.getReviewProtocollFilename(baseJoin, resourceBundle, initialPoint);

        boolean allDocumentVersions = archiveScope == ArchiveScope.ARCHIVE_SCOPE_ALL || archiveScope == ArchiveScope.ARCHIVE_SCOPE_ALLWITHHISTORY;
        // Locale built from the project country code and handed on to addReviewProtocollPdfToZip.
        Locale projectLocale = new Locale(contextJoin.getProjectCountryCode2());
        try {
            addReviewProtocollPdfToZip(
                    zipOutputStream,
                    organisationPersonId,
                    documentVersionId,
                    archiveScope,
                    archiveFileFormat,
                    projectLocale,
                    reviewProtocolFileName);
        }
        catch (Exception e) {
            String documentVersionName = baseJoin.getDocumentVersionName();
            String unformattedError = resourceBundle.getString("archiveFileErrorCreatingReviewProcotol");
            String formattedError = MessageFormat.format(unformattedError, documentVersionName);
            log.error ("Error creating review protocoll for documentVersion ["+  documentVersionName  + "]", e);
            jobStatus.addErrorMessage(formattedError);
        }

        // Runs after both outcomes, so the path stays on lastVersion even when writing failed.
        jobStatus.recordFileAddition();
        lastVersion.setReviewProtocolPath(reviewProtocolFileName);
    }

    /**
     * Copies the file behind one document reference into the archive: its own uploaded file from
     * documentReferenceRepository when set, otherwise the referenced version's file from
     * planRepository. References with neither are skipped without a message. Success is counted
     * and the path recorded under the reference id; an IOException becomes a localized message
     * naming the entry path.
     */
    private void addDocumentReferenceToZip(
        DocumentReference documentReference,
        ZipArchiveOutputStream zipOutputStream,
        String documentReferencePath,
        ArchiveJobStatus jobStatus,
        ResourceBundle resourceBundle,
        ArchiveBulkDownloadEntry lastVersion
    ) {
        if (documentReference.getAttachmentFilename() != null || documentReference.getReferencedVersionId() != null) {
            FileInputStream fis = null;
            try {
                ZipArchiveEntry ze = new ZipArchiveEntry(documentReferencePath);
                if (log.isDebugEnabled())
                    log.debug("addDocumentReferenceToZip for documentReference [" + documentReference.getId() + "] adds entry [" + ze + "] to bulk download.");
                File file = null;
                if (documentReference.getAttachmentFilename() != null)
                    file = RepositoryHelper.getFileInRepository(documentReferenceRepository, documentReference.getAttachmentFilename());
                else {
                    // Loads the referenced version again to find its stored file name.
                    final DocumentVersion referencedVersion = documentVersionDAO.get(documentReference.getReferencedVersionId());
                    file = RepositoryHelper.getFileInRepository(planRepository, referencedVersion.getFileName());
                }
                fis = new FileInputStream(file);
                final ByteArrayOutputStream bos = new ByteArrayOutputStream();

                final byte[] buffer = new byte[1024];
                while (true) {
                    final int length = fis.read(buffer);
                    if (length < 0)
                        break;
                    bos.write(buffer, 0, length);
                }

                // As with attachments, the entry is opened only after the whole file is in memory.
                zipOutputStream.putArchiveEntry(ze);
                final byte[] ba = bos.toByteArray();
                zipOutputStream.write(ba);
                zipOutputStream.closeArchiveEntry();
                jobStatus.recordFileAddition();
                lastVersion.getDocumentRefs().put(documentReference.getId(), documentReferencePath);
            }
            catch(IOException e) {
                // This also covers a missing file, since FileInputStream throws
                // FileNotFoundException, which is an IOException.
                log.warn("Caught IOException: ", e);
                String message = resourceBundle.getString("archiveDocumentReferenceFileCouldNotBeInterpreted");
                String formattedMessage = MessageFormat.format(message, documentReferencePath);
                jobStatus.addErrorMessage(formattedMessage);
            }
            finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        throw new RuntimeException("Error while closing stream", e);
                    }
                }
            }
        }
    }


    /**
     * Copies a classpath resource into a ZIP entry; sourceFileName is the classpath path and
     * destinationFileName the entry name. A missing resource is logged and skipped, while read or
     * write errors propagate as IOException to fillStream.
     */
    private void writeResourceToZip(
        ZipArchiveOutputStream zos,
        String sourceFileName,
        String destinationFileName
    )
        throws IOException {
        final InputStream is = getClass().getClassLoader().getResourceAsStream(sourceFileName);
        if (is == null) {
            log.error("Could not add resource '" + sourceFileName + "' to zip.");
            return;
        }

        try (InputStream resourceStream = is) {
            final ZipArchiveEntry ze = new ZipArchiveEntry(destinationFileName);
            if (log.isTraceEnabled())
                log.trace("Adding entry [" + ze + "] to bulk download.");
            zos.putArchiveEntry(ze);
            final byte[] buf = new byte[4096];
            int numRead;
            // With a non-empty buffer, read returns at least one byte or -1, so the >= 0 test ends
            // the loop exactly at end of stream.
            while ((numRead = resourceStream.read(buf)) >= 0) {
                zos.write(buf, 0, numRead);
            }

            zos.closeArchiveEntry();
        }
    }

    /**
     * Payload written as JSON into the job result: the archive's name relative to tempRepository
     * and the messages collected during the export.
     */
    private static class ArchiveResult
    {
    	private String fileName;
    	private List<ArchiveMessage> archiveMessages;

        private ArchiveResult(String fileName) {
			this.fileName = fileName;
		}

        public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public List<ArchiveMessage> getArchiveMessages() {
			return archiveMessages;
		}

		public void setArchiveMessages(List<ArchiveMessage> archiveMessages) {
			this.archiveMessages = archiveMessages;
		}

    }

    /**
     * One message in the job result; export sets category ERROR on every message it creates.
     */
    private static class ArchiveMessage
    {
    	private LogPriority category;
		private String message;

		public LogPriority getCategory() {
			return category;
		}

		public void setCategory(LogPriority category) {
			this.category = category;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

    }

	/**
	 * Produces an object with fileName and archiveMessages, where a null fileName becomes JSON
	 * null. archiveMessages goes through the context, which applies ArchiveMessageSerializer to
	 * each element, and is then read as an array, so the list must not be null; export always sets
	 * one, and an empty list gives [].
	 */
	private static class ArchiveResultSerializer implements JsonSerializer<ArchiveResult>
	{
		@Override
		public JsonElement serialize(ArchiveResult archiveResult, Type type, JsonSerializationContext context) {
			String fileName = archiveResult.getFileName();
			List<ArchiveMessage> archiveMessages = archiveResult.getArchiveMessages();

			JsonObject result = new JsonObject();
			result.add("fileName", fileName != null ? new JsonPrimitive(fileName) : JsonNull.INSTANCE);

			JsonElement archiveMessagesElement = context.serialize(archiveMessages);
			JsonArray archiveMessagesArray = archiveMessagesElement.getAsJsonArray();
			result.add("archiveMessages", archiveMessagesArray);

			return result;
		}

	}

	/**
	 * Writes the category as its toString text and leaves the field out when it is null; the
	 * message field is always present, as JSON null when missing.
	 */
	private static class ArchiveMessageSerializer implements JsonSerializer<ArchiveMessage>
	{
		@Override
		public JsonElement serialize(ArchiveMessage archiveMessage, Type type, JsonSerializationContext context) {
			JsonObject result = new JsonObject();

			LogPriority category = archiveMessage.getCategory();
			if (category != null)
				result.add("category", new JsonPrimitive(archiveMessage.getCategory().toString()));

			String message = archiveMessage.getMessage();
			result.add("message", message != null ? new JsonPrimitive(archiveMessage.getMessage()) : JsonNull.INSTANCE);
			return result;
		}



	}
}

/*
 * Each trigger method runs in the same order: confirm that the caller is the principal and holds
 * an action, build a callable from the injected exporter and the request, hand it to the one time
 * scheduler and return the scheduler's UUID as a string. The archive trigger also writes a job
 * row, once before and once after scheduling. getReviewProtocolData turns the rows of one union
 * query into id-keyed maps that feed both the status SVG and the returned ReviewProtocolData. An
 * upload writes the bytes to tempDir first, reads page data from that stored file, and only then
 * saves the temporary version.
 */
package at.cdes.impl.service;

import at.cdes.api.dao.TemporaryDocumentDAO;
import at.cdes.api.document.compositeDto.DocumentListData;
import at.cdes.api.document.compositeDto.LabelStatus;
import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.document.compositeDto.SeekLabelResult;
import at.cdes.api.document.compositeDto.TemporaryDocumentVersion;
import at.cdes.api.document.searchModel.DocumentSearchModel;
import at.cdes.api.dto.Attachment;
import at.cdes.api.dto.Job;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.guiService.DocumentService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.api.voc.ArchiveFileFormat;
import at.cdes.api.voc.ArchiveScope;
import at.cdes.api.voc.action.Action;
import at.cdes.api.voc.job.JobStartStrategy;
import at.cdes.api.voc.job.JobState;
import at.cdes.api.voc.job.JobType;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.JobDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ProjectHolidayDAO;
import at.cdes.impl.dao.unionComponent.ReviewProtocolVersionComponent;
import at.cdes.impl.document.DocumentUtils;
import at.cdes.impl.export.archive.DocumentArchiveExportCallable;
import at.cdes.impl.export.archive.DocumentArchiveExporter;
import at.cdes.impl.export.document.DocumentPagePdfCallable;
import at.cdes.impl.export.document.DocumentPagePdfExporter;
import at.cdes.impl.export.document.DocumentPageXlsCallable;
import at.cdes.impl.export.document.DocumentPageXlsExporter;
import at.cdes.impl.export.document.ReviewProtocolPdfCallable;
import at.cdes.impl.export.document.ReviewProtocolPdfExporter;
import at.cdes.impl.reviewCycle.ReviewProtocolContext;
import at.cdes.impl.reviewCycle.ReviewUtils;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.holiday.HolidayCalculatorFactory;
import at.cdes.impl.util.i18n.I18nHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.apache.commons.io.FilenameUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.clazzes.odf.util.table.ColumnSortSpec;
import org.clazzes.util.lang.Pair;
import org.clazzes.util.sched.IOneTimeScheduler;
import org.clazzes.util.sched.cache.ScratchFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Document lists and their exports (PDF, XLS, archive ZIP), the review protocol and the upload of
 * temporary document versions. The list data is built by DocumentUtils; this class checks the
 * caller and schedules the export callables.
 */
public class DocumentServiceImpl implements DocumentService {

	private static final Logger log = LoggerFactory.getLogger(DocumentServiceImpl.class);

	/**
	 * Width in pixels the review protocol status SVG is drawn with; its height is fixed below.
	 */
	public static final int REVIEW_PROTOCOL_STATUS_SVG_WIDTH = 1000;
	/**
	 * Passed together with the width to reviewUtils.renderStatusSvg, which returns the image and
	 * an integer height that is stored in the protocol data.
	 */
	private static final double REVIEW_PROTOCOL_STATUS_SVG_HEIGHT = 250.0;

	/**
	 * What a document list is built for; decides which join components are read and which rows
	 * are made.
	 */
	public enum DocumentListMode {
		/**
		 * The three list methods below pass PDF, XLS and ARCHIVE; the remaining values are passed
		 * elsewhere to the same DocumentUtils call.
		 */
		GUI_LIST, PDF, SVG, XLS, INVALIDATE, ARCHIVE
	}

	private ActionDAO actionDAO;
	private DocumentVersionDAO documentVersionDAO;
	private JobDAO jobDAO;
	private OrganisationPersonDAO organisationPersonDAO;
	private ProjectDAO projectDAO;
	private ProjectHolidayDAO projectHolidayDAO;
	private TemporaryDocumentDAO temporaryDocumentDAO;
	private DocumentUtils documentUtils;
	private ReviewUtils reviewUtils;
	private IOneTimeScheduler oneTimeScheduler;
	private DocumentPagePdfExporter documentPagePdfExporter;
	private DocumentPageXlsExporter documentPageXlsExporter;
	private ReviewProtocolPdfExporter reviewProtocolPdfExporter;
	private DocumentArchiveExporter documentArchiveExporter;
	/**
	 * Directory where uploads are written; it must exist, since Files.createTempFile does not
	 * create it.
	 */
	private String tempDir;
	/**
	 * Handed unchanged to the PDF, XLS and review protocol callables; the archive callable does
	 * not receive it.
	 */
	private Boolean enableCustomerLogo;

	public void setActionDAO(ActionDAO actionDAO) {
		this.actionDAO = actionDAO;
	}

	public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
		this.documentVersionDAO = documentVersionDAO;
	}

	public void setJobDAO(JobDAO jobDAO) {
		this.jobDAO = jobDAO;
	}

	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setProjectHolidayDAO(ProjectHolidayDAO projectHolidayDAO) {
		this.projectHolidayDAO = projectHolidayDAO;
	}

	public void setTemporaryDocumentDAO(TemporaryDocumentDAO temporaryDocumentDAO) {
		this.temporaryDocumentDAO = temporaryDocumentDAO;
	}

	public void setDocumentUtils(DocumentUtils documentUtils) {
		this.documentUtils = documentUtils;
	}

	public void setReviewUtils(ReviewUtils reviewUtils) {
		this.reviewUtils = reviewUtils;
	}

	public void setOneTimeScheduler(IOneTimeScheduler oneTimeScheduler) {
		this.oneTimeScheduler = oneTimeScheduler;
	}

	public void setDocumentPagePdfExporter(DocumentPagePdfExporter documentPagePdfExporter) {
		this.documentPagePdfExporter = documentPagePdfExporter;
	}

	public void setDocumentPageXlsExporter(DocumentPageXlsExporter documentPageXlsExporter) {
		this.documentPageXlsExporter = documentPageXlsExporter;
	}

	public void setReviewProtocolPdfExporter(ReviewProtocolPdfExporter reviewProtocolPdfExporter) {
		this.reviewProtocolPdfExporter = reviewProtocolPdfExporter;
	}

	public void setDocumentArchiveExporter(DocumentArchiveExporter documentArchiveExporter) {
		this.documentArchiveExporter = documentArchiveExporter;
	}

	public void setTempDir(String tempDirName) {
		this.tempDir = tempDirName;
	}

	public void setEnableCustomerLogo(Boolean enableCustomerLogo) {
		this.enableCustomerLogo = enableCustomerLogo;
	}

	// ##########################
	// Document lists
	// ##########################

	@Override
	public DocumentListData getDocumentListSmallJoin(DocumentSearchModel searchModel) {
		// Reads without any caller check; callers reach the checked path through the trigger
		// methods, which run checkDocumentSearch first.
		return documentUtils.doGetDocumentListJoinWithoutSecurity(searchModel, DocumentListMode.PDF, false);
	}

	@Override
	public DocumentListData getDocumentListJoinForXls(DocumentSearchModel searchModel) {
		return documentUtils.doGetDocumentListJoinWithoutSecurity(searchModel, DocumentListMode.XLS, false);
	}

	@Override
	public DocumentListData getDocumentListJoinForArchive(DocumentSearchModel searchModel) {
		return documentUtils.doGetDocumentListJoinWithoutSecurity(searchModel, DocumentListMode.ARCHIVE, false);
	}

	/**
	 * The caller must be the principal and hold the given action on the project of the search.
	 */
	private ContextJoin checkDocumentSearch(DocumentSearchModel searchModel, Action action) {
		Long organisationPersonId = searchModel.getOrganisationPersonId();
		// Fails when the organisation person in the search model is not the principal, so a caller
		// cannot search on behalf of someone else.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// The project is derived from the search model itself, so the action is checked against
		// the project the search will actually read.
		ContextJoin contextJoin = documentUtils.getContextJoinByDocumentSearchModel(searchModel);
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, contextJoin.getProjectId(), action)) {
			// Thrown unchecked, so the trigger method stops before anything is scheduled or saved.
			throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] has no privilege [" + action.getName()
					+ "] in project [" + contextJoin.getProjectId() + "].");
		}
		return contextJoin;
	}

	public String triggerExportDocumentListPdf(DocumentSearchModel searchModel, Map<String, Double> columnToWidth,
			List<Pair<String, Boolean>> sortColumns) {
		// The check runs before the callable exists, so a refused caller never reaches the
		// scheduler.
		checkDocumentSearch(searchModel, Action.DOCUMENT_VERSIONS_OVERVIEW);
		// The callable gets this service and the search model rather than list data; the client
		// sort columns are converted into ColumnSortSpec here.
		Callable<ScratchFile> job = new DocumentPagePdfCallable(documentPagePdfExporter, this, searchModel, columnToWidth,
				ColumnSortSpec.getFromClient(sortColumns), enableCustomerLogo);
		// scheduleJob returns at once with the job's UUID; the export itself runs later on the
		// scheduler.
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	public String triggerExportDocumentListXls(DocumentSearchModel searchModel, Map<String, Double> columnToWidth,
			List<Pair<String, Boolean>> sortColumns) {
		checkDocumentSearch(searchModel, Action.DOCUMENT_VERSIONS_OVERVIEW);
		// Same steps as the PDF export; only the exporter and the callable class differ.
		Callable<ScratchFile> job = new DocumentPageXlsCallable(documentPageXlsExporter, this, searchModel, columnToWidth,
				ColumnSortSpec.getFromClient(sortColumns), enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	/**
	 * The archive keeps its state in a job row: it is saved as started before the callable is
	 * scheduled, and the exporter finishes it.
	 */
	public String triggerExportDocumentArchive(DocumentSearchModel searchModel, ArchiveFileFormat archiveFileFormat,
			ArchiveScope archiveScope, Boolean doIncludeReviewHistory) {
		// Archives need ARCHIVE_DOCUMENT_SEARCH, a different action from the one the PDF and XLS
		// list exports check.
		ContextJoin contextJoin = checkDocumentSearch(searchModel, Action.ARCHIVE_DOCUMENT_SEARCH);
		Job job = new Job();
		job.setType(JobType.EXPORT_DOCUMENT_ARCHIVE.getValue());
		job.setOrganisationPersonId(searchModel.getOrganisationPersonId());
		job.setNetworkId(contextJoin.getNetworkId());
		job.setProjectId(contextJoin.getProjectId());
		job.setStartStrategy(JobStartStrategy.CALLABLE.getValue());
		job.setState(JobState.STARTED.getValue());
		job.setStartTimestamp(System.currentTimeMillis());
		// Saved before the callable is built, because the callable needs job.getId(); the
		// reassignment keeps the instance that save returns.
		job = jobDAO.save(job);

		Callable<File> callable = new DocumentArchiveExportCallable(documentArchiveExporter, searchModel, archiveFileFormat,
				archiveScope, doIncludeReviewHistory != null && doIncludeReviewHistory, job.getId());
		UUID uuid = oneTimeScheduler.scheduleJob(callable);
		// The UUID exists only after scheduling, so it is written into the already saved row with
		// a second update.
		job.setUuid(uuid.toString());
		jobDAO.update(job);
		return uuid.toString();
	}

	// ##########################
	// Review protocol
	// ##########################

	public String triggerExportReviewProtocolPdf(Long organisationPersonId, Long documentVersionId) {
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// The project and object planner come from the document version, not from the caller's
		// input.
		ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);
		// Access is granted by either the REVIEW_PROTOCOL action on the project or the
		// REVIEW_PROTOCOL_OP_CONTEXT action on the version's object planner; only when both are
		// missing is the call refused.
		if (!ActionHelper.hasActionsForProject(actionDAO, organisationPersonId, contextJoin.getProjectId(), Action.REVIEW_PROTOCOL)
				&& !actionDAO.getObjectPlannerActions(organisationPersonId, contextJoin.getObjectPlannerId(),
						Action.REVIEW_PROTOCOL_OP_CONTEXT).contains(Action.REVIEW_PROTOCOL_OP_CONTEXT)) {
			throw new SecurityException("OrganisationPerson [" + organisationPersonId
					+ "] has no privilege to see the review protocol of document version [" + documentVersionId + "].");
		}
		Callable<ScratchFile> job = new ReviewProtocolPdfCallable(reviewProtocolPdfExporter, organisationPersonId,
				documentVersionId, enableCustomerLogo);
		UUID uuid = oneTimeScheduler.scheduleJob(job);
		return uuid.toString();
	}

	/**
	 * Reads the protocol of the version's document in one union query and sorts the rows by their
	 * component into the maps the exporter reads; the status SVG is drawn from the same rows.
	 */
	@Override
	public ReviewProtocolData getReviewProtocolData(Long organisationPersonId, Long documentVersionId) {
		// The base join supplies the released cycle instance and object planner release ids that
		// narrow the union query below.
		ReviewProtocolBaseJoin baseJoin = documentVersionDAO.getReviewProtocolBaseJoin(documentVersionId);
		List<ReviewProtocolVersionJoin> joins = documentVersionDAO.getReviewProtocolVersionJoin(documentVersionId,
				baseJoin.getReviewCycleInstanceReleasedId(), baseJoin.getObjectPlannerReleaseId(), null);

		// LinkedHashMap keeps the query order of versions, which becomes the order of
		// data.setVersionJoins.
		Map<Long, ReviewProtocolVersionJoin> documentVersionIdToVersionJoin = new LinkedHashMap<>();
		List<ReviewProtocolVersionJoin> referenceJoins = new ArrayList<>();
		Map<Long, ReviewProtocolVersionJoin> cellResultIdToResultJoin = new HashMap<>();
		Map<Long, ReviewProtocolVersionJoin> nodeResultIdToResultJoin = new HashMap<>();
		Map<Long, Map<Long, ReviewProtocolVersionJoin>> cellResultIdToNodeResultIdToNodeResult = new HashMap<>();
		Map<Long, Map<Long, ReviewProtocolVersionJoin>> nodeResultIdToPositionResultIdToPositionResult = new HashMap<>();
		Map<Long, Set<Long>> documentVersionIdToCellResultIds = new HashMap<>();
		Map<Long, ReviewProtocolVersionJoin> idToPositionResultJoin = new HashMap<>();
		Map<Long, ReviewProtocolVersionJoin> idToResultOptionJoin = new HashMap<>();
		Map<Long, List<ReviewProtocolVersionJoin>> positionTypeIdToResultOptionJoins = new HashMap<>();
		Map<Long, ReviewProtocolVersionJoin> idToCellInstanceReleasedJoin = new HashMap<>();
		Map<Long, List<ReviewProtocolVersionJoin>> cellInstanceReleasedIdToNodeJoins = new HashMap<>();
		Map<Long, List<ReviewProtocolVersionJoin>> documentVersionIdToNodePositionJoins = new HashMap<>();
		Map<Long, List<ReviewProtocolVersionJoin>> documentVersionIdToAttachedNodePositionJoins = new HashMap<>();
		Map<Long, List<Attachment>> positionResultIdToAttachments = new HashMap<>();
		Map<Long, List<ReviewProtocolVersionJoin>> documentVersionIdToCellConnectionResultJoins = new HashMap<>();
		Map<Long, List<ReviewProtocolVersionJoin>> documentVersionIdToEntryResultJoins = new HashMap<>();
		Map<Long, List<ReviewProtocolVersionJoin>> nodeResultIdToOebbCommentJoins = new HashMap<>();

		for (ReviewProtocolVersionJoin join : joins) {
			// Every row names the union clause it came from, and that component decides which maps
			// the row is filed into.
			switch (ReviewProtocolVersionComponent.fromValue(join.getUnionClause())) {
			case VERSIONS:
				// putIfAbsent keeps the first row seen for a version and ignores any later rows
				// for the same version.
				documentVersionIdToVersionJoin.putIfAbsent(join.getDocumentVersionId(), join);
				break;
			case DOCUMENT_REFERENCES:
				referenceJoins.add(join);
				break;
			// Ids nest as cell, node and position: a node result is filed only under a cell
			// result, and a position result only under a node result. For example, a row with cell
			// 5, node 7 and no position registers cell 5 and node 7 but adds nothing to the
			// position maps.
			case RESULT:
				Long cellResultId = join.getReviewCycleCellResultId();
				Long nodeResultId = join.getReviewCycleNodeResultId();
				Long positionResultId = join.getReviewCyclePositionResultId();
				if (cellResultId != null) {
					cellResultIdToResultJoin.putIfAbsent(cellResultId, join);
					// LinkedHashSet drops repeated cell result ids and keeps them in first-seen
					// order per version.
					documentVersionIdToCellResultIds.computeIfAbsent(join.getDocumentVersionId(), k -> new LinkedHashSet<>()).add(cellResultId);
					if (nodeResultId != null) {
						nodeResultIdToResultJoin.putIfAbsent(nodeResultId, join);
						// The inner LinkedHashMap keeps the node results of a cell in row order;
						// duplicate rows keep their first occurrence.
						cellResultIdToNodeResultIdToNodeResult.computeIfAbsent(cellResultId, k -> new LinkedHashMap<>()).putIfAbsent(nodeResultId, join);
						if (positionResultId != null) {
							idToPositionResultJoin.putIfAbsent(positionResultId, join);
							nodeResultIdToPositionResultIdToPositionResult.computeIfAbsent(nodeResultId, k -> new LinkedHashMap<>())
									.putIfAbsent(positionResultId, join);
						}
					}
				}
				break;
			case RESULT_OPTIONS:
				// Unlike the other components this uses put, so the last row for an option id is
				// the one kept.
				idToResultOptionJoin.put(join.getReviewCycleResultOptionId(), join);
				if (join.getReviewCycleResultOptionReviewCyclePositionTypeId() != null) {
					positionTypeIdToResultOptionJoins.computeIfAbsent(join.getReviewCycleResultOptionReviewCyclePositionTypeId(),
							k -> new ArrayList<>()).add(join);
				}
				break;
			case CYCLE_INSTANCES:
				Long cellInstanceReleasedId = join.getReviewCycleCellInstanceReleasedId();
				// The cell instance is registered even when the row carries no node instance,
				// leaving it with an empty node list.
				idToCellInstanceReleasedJoin.putIfAbsent(cellInstanceReleasedId, join);
				List<ReviewProtocolVersionJoin> nodeJoins = cellInstanceReleasedIdToNodeJoins.computeIfAbsent(cellInstanceReleasedId,
						k -> new ArrayList<>());
				// Rows without a node instance id contribute the cell instance only.
				if (join.getReviewCycleNodeInstanceReleasedId() != null) {
					nodeJoins.add(join);
				}
				break;
			case NODE_POSITIONS:
				// the outer joins give rows without a position for cells of the instance that lack the node
				if (join.getNodePositionRealmId() != null) {
					documentVersionIdToNodePositionJoins.computeIfAbsent(join.getDocumentVersionId(), k -> new ArrayList<>()).add(join);
				}
				break;
			case ATTACHED_NODE_POSITIONS:
				// Rows without an attached position id are skipped.
				if (join.getAttachedNodePositionId() != null) {
					documentVersionIdToAttachedNodePositionJoins.computeIfAbsent(join.getDocumentVersionId(), k -> new ArrayList<>()).add(join);
				}
				break;
			case ATTACHMENT:
				// Only rows that actually carry an attachment build an Attachment object; the rest
				// are skipped.
				if (join.getAttachmentId() != null) {
					Attachment attachment = new Attachment();
					attachment.setId(join.getAttachmentId());
					attachment.setFilename(join.getAttachmentFilename());
					attachment.setFiletype(join.getAttachmentFiletype());
					attachment.setIsRedliningDelta(join.getAttachmentIsRedliningDelta());
					attachment.setOriginalName(join.getAttachmentOriginalName());
					attachment.setDocumentVersionId(join.getAttachmentDocumentVersionId());
					attachment.setComment(join.getAttachmentComment());
					// Attachments are grouped by the row's position result id, in row order.
					positionResultIdToAttachments.computeIfAbsent(join.getReviewCyclePositionResultId(), k -> new ArrayList<>()).add(attachment);
				}
				break;
			case CELL_CONNECTION_RESULTS:
				// Cell connection and entry results are kept as raw rows per version, with no
				// deduplication.
				documentVersionIdToCellConnectionResultJoins.computeIfAbsent(join.getDocumentVersionId(), k -> new ArrayList<>()).add(join);
				break;
			case ENTRY_RESULTS:
				documentVersionIdToEntryResultJoins.computeIfAbsent(join.getDocumentVersionId(), k -> new ArrayList<>()).add(join);
				break;
			case OEBB_COMMENTS:
				// Grouped by node result id, unlike the cell connection and entry results, which
				// are grouped by version.
				nodeResultIdToOebbCommentJoins.computeIfAbsent(join.getReviewCycleNodeResultId(), k -> new ArrayList<>()).add(join);
				break;
			// Rows of any other component are ignored.
			default:
				break;
			}
		}

		// The user locale steers the result option labels and the SVG text; the content locales
		// come from the sub project's localisation.
		String userLocale = organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId).getPersonVariablesUserLocale();
		List<String> contentLocales = I18nHelper.getContentLocales(projectDAO.getLocalisationJoinBySubProject(baseJoin.getSubProjectId()));
		// These converted options, not the option rows of the query, become
		// data.setIdToResultOption below.
		List<ReviewCycleResultOption> resultOptions = reviewUtils.fetchAndConvertResultOptions(userLocale, contentLocales);

		// This context feeds only the status SVG; it is filled from the same maps that are later
		// put into the returned data.
		ReviewProtocolContext context = new ReviewProtocolContext();
		context.setBaseJoin(baseJoin);
		context.setDocumentVersionIdToVersionJoin(documentVersionIdToVersionJoin);
		context.setCellResultIdToResultJoin(cellResultIdToResultJoin);
		context.setNodeResultIdToResultJoin(nodeResultIdToResultJoin);
		context.setCellResultIdToNodeResultIdToNodeResult(cellResultIdToNodeResultIdToNodeResult);
		context.setNodeResultIdToPositionResultIdToPositionResult(nodeResultIdToPositionResultIdToPositionResult);
		context.setIdToResultOptionJoin(idToResultOptionJoin);
		context.setPositionTypeIdToResultOptionJoins(positionTypeIdToResultOptionJoins);
		context.setIdToCellInstanceReleasedJoin(idToCellInstanceReleasedJoin);
		context.setCellInstanceReleasedIdToNodeJoins(cellInstanceReleasedIdToNodeJoins);
		// The holiday calculator is built from the fixed code given here and the holidays stored
		// for the base join's project.
		context.setHolidayCalculator(HolidayCalculatorFactory.getInstance("at", projectHolidayDAO.getByProject(baseJoin.getProjectId())));
		// The pair holds the SVG markup first and the height it was drawn with second.
		Pair<String, Integer> svg = reviewUtils.renderStatusSvg(context, REVIEW_PROTOCOL_STATUS_SVG_WIDTH,
				REVIEW_PROTOCOL_STATUS_SVG_HEIGHT, userLocale);

		ReviewProtocolData data = new ReviewProtocolData();
		data.setBaseJoin(baseJoin);
		// Copying the values keeps the LinkedHashMap order, so the versions appear in query order.
		data.setVersionJoins(new ArrayList<>(documentVersionIdToVersionJoin.values()));
		data.setReferenceJoins(referenceJoins);
		data.setSvgImage(svg.getFirst());
		data.setSvgImageHeight(svg.getSecond());
		data.setIdToResultOption(ContainerHelper.groupById(resultOptions));
		data.setCellResultIdToNodeResultIdToNodeResult(cellResultIdToNodeResultIdToNodeResult);
		data.setNodeResultIdToPositionResultIdToPositionResult(nodeResultIdToPositionResultIdToPositionResult);
		data.setDocumentVersionIdToCellResultIds(documentVersionIdToCellResultIds);
		data.setIdToPositionResultJoin(idToPositionResultJoin);
		data.setDocumentVersionIdToNodePositionJoins(documentVersionIdToNodePositionJoins);
		data.setDocumentVersionIdToAttachedNodePositionJoins(documentVersionIdToAttachedNodePositionJoins);
		data.setPositionResultIdToAttachments(positionResultIdToAttachments);
		data.setDocumentVersionIdToCellConnectionResultJoins(documentVersionIdToCellConnectionResultJoins);
		data.setDocumentVersionIdToEntryResultJoins(documentVersionIdToEntryResultJoins);
		data.setNodeResultIdToOebbCommentJoins(nodeResultIdToOebbCommentJoins);
		return data;
	}

	// ##########################
	// Upload
	// ##########################

	/**
	 * Stores the uploaded file in tempDir and keeps it as a temporary document version under the
	 * given id until it is signed into the review cycle or expires. For PDFs the page count, media
	 * box and rotation of the first page are read; no label is sought.
	 */
	@Override
	public void uploadTemporayDocumentVersion(UUID id, Long organisationPersonId, String fileName, String planNumber,
			String versionPartA, String versionPartB, Long unreleasedDocumentId, Long taskId, byte[] data) {
		// The principal check runs before anything is written to disk.
		SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
		// The extension is empty for a name without a dot, e.g. "plan" gives "" and "plan.PDF"
		// gives "PDF".
		String extension = FilenameUtils.getExtension(fileName);
		Path storedFile;
		try {
			// The suffix keeps the original extension, e.g. ".PDF", so the stored file still shows
			// its type; a random part in the name keeps concurrent uploads apart.
			storedFile = Files.createTempFile(Paths.get(tempDir), "upload", extension.isEmpty() ? "" : "." + extension);
			Files.write(storedFile, data);
		} catch (IOException e) {
			// The I/O failure is rethrown unchecked, so no temporary document version is saved.
			throw new RuntimeException(e);
		}

		TemporaryDocumentVersion documentVersion = new TemporaryDocumentVersion();
		documentVersion.setId(id);
		documentVersion.setStoredFileName(storedFile.toString());
		documentVersion.setPlanNumber(planNumber);
		documentVersion.setVersionPartA(versionPartA);
		documentVersion.setVersionPartB(versionPartB);
		documentVersion.setUnreleasedDocumentId(unreleasedDocumentId);
		documentVersion.setTaskId(taskId);
		// A new upload starts with no document references.
		documentVersion.setDocumentReferences(new HashMap<>());
		// Read from the stored file, not the byte array; a PDF that cannot be read throws here,
		// before the save below.
		documentVersion.setSeekResult(readSeekResult(storedFile.toFile(), extension));
		// The version is kept under the caller-supplied UUID, which later calls use to find it.
		temporaryDocumentDAO.save(documentVersion);
		if (log.isDebugEnabled())
			log.debug("Stored temporary document version [" + id + "] of [" + fileName + "] in [" + storedFile + "]");
	}

	private SeekLabelResult readSeekResult(File file, String extension) {
		SeekLabelResult seekResult = new SeekLabelResult();
		// Defaults for any file: no label is sought, one page, no rotation and a user unit of 1.0;
		// only PDFs change them.
		seekResult.setLabelStatus(LabelStatus.IGNORED);
		seekResult.setNumberOfPages(1);
		seekResult.setNativeRotation(0);
		seekResult.setPreviewRotation(0);
		seekResult.setUserUnit(1.0);
		// The comparison ignores case, so both "pdf" and "PDF" are read as PDFs.
		if ("pdf".equalsIgnoreCase(extension)) {
			// try-with-resources closes the PDF even when reading the page data fails.
			try (PDDocument pdf = PDDocument.load(file)) {
				seekResult.setNumberOfPages(pdf.getNumberOfPages());
				// Only the first page's box and rotation are recorded, whatever the page count.
				PDPage page = (PDPage) pdf.getDocumentCatalog().getAllPages().get(0);
				PDRectangle box = page.findMediaBox();
				seekResult.setLlx(box.getLowerLeftX());
				seekResult.setLly(box.getLowerLeftY());
				seekResult.setUrx(box.getUpperRightX());
				seekResult.setUry(box.getUpperRightY());
				// findRotation and findMediaBox also take values inherited from parent page nodes;
				// the same rotation is used for both the native and the preview rotation.
				seekResult.setNativeRotation(page.findRotation());
				seekResult.setPreviewRotation(page.findRotation());
			} catch (IOException e) {
				// The IOException is wrapped so that the upload reports an unreadable PDF instead
				// of a bare I/O error.
				throw new RuntimeException("Uploaded file is not a readable PDF.", e);
			}
		}
		return seekResult;
	}

	// ##########################
	// SharePoint
	// ##########################

	@Override
	public void performDocumentExportToMsp() {
		// Writes only this info line; the method reads and changes nothing else.
		log.info("Document export to MSP: nothing is selected for export.");
	}
}

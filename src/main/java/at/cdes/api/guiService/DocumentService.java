/*
 * Declares document list queries and exports. Three getters build DocumentListData from the same
 * DocumentSearchModel: one for an archive, one for a spreadsheet and one as a small join. Each
 * trigger method starts an export and returns a String instead of the exported content.
 */
package at.cdes.api.guiService;

import at.cdes.api.document.compositeDto.DocumentListData;
import at.cdes.api.document.compositeDto.ReviewProtocolData;
import at.cdes.api.document.searchModel.DocumentSearchModel;
import at.cdes.api.voc.ArchiveFileFormat;
import at.cdes.api.voc.ArchiveScope;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.clazzes.util.lang.Pair;

public interface DocumentService {

	DocumentListData getDocumentListJoinForArchive(DocumentSearchModel searchModel);
	DocumentListData getDocumentListJoinForXls(DocumentSearchModel searchModel);
	DocumentListData getDocumentListSmallJoin(DocumentSearchModel searchModel);
	ReviewProtocolData getReviewProtocolData(Long organisationPersonId, Long documentVersionId);
	void performDocumentExportToMsp();
	/**
	 * doIncludeReviewHistory is a boxed Boolean, so null can be passed alongside the format and
	 * scope enums.
	 */
	String triggerExportDocumentArchive(DocumentSearchModel searchModel, ArchiveFileFormat archiveFileFormat, ArchiveScope archiveScope, Boolean doIncludeReviewHistory);
	/**
	 * Column layout is passed as a name-to-width map, and sort order as an ordered list of name
	 * and Boolean pairs. The XLS variant and the list exports in OrganisationService and
	 * PersonService use the same shape.
	 */
	String triggerExportDocumentListPdf(DocumentSearchModel searchModel, Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns);
	String triggerExportDocumentListXls(DocumentSearchModel searchModel, Map<String, Double> columnToWidth, List<Pair<String, Boolean>> sortColumns);
	String triggerExportReviewProtocolPdf(Long organisationPersonId, Long documentVersionId);
	/**
	 * Takes the whole file as a byte array together with a caller-supplied UUID, so the full
	 * content is held in memory for the call.
	 */
	void uploadTemporayDocumentVersion(UUID id, Long organisationPersonId, String fileName, String planNumber, String versionPartA, String versionPartB, Long unreleasedDocumentId, Long taskId, byte[] data);
}

package at.cdes.api.guiService;

import at.cdes.api.document.searchModel.DocumentSearchModel;
import java.util.UUID;

public interface DocumentService {

	<H6T> H6T getDocumentListJoinForArchive(DocumentSearchModel documentSearchModel); // H6UNKNOWN
	<H6T> H6T getDocumentListJoinForXls(DocumentSearchModel documentSearchModel); // H6UNKNOWN
	<H6T> H6T getDocumentListSmallJoin(DocumentSearchModel documentSearchModel); // H6UNKNOWN
	<H6T> H6T getReviewProtocolData(Long id, Long id2); // H6UNKNOWN
	<H6T> H6T performDocumentExportToMsp(); // H6UNKNOWN
	<H6T> H6T uploadTemporayDocumentVersion(UUID UUID, Long id, String value, String value2, String value3, String value4, Long id2, Long id3, byte[] bytes); // H6UNKNOWN
}

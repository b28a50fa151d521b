package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.impl.dao.GenDocumentVersionDAO;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * This is the DocumentVersion DAO base on AbstrIdDAO. The join mapper below is static, so code
 * holding a result set of this join can call it without a DAO instance.
 */
public abstract class AbstractJdbcDocumentVersionDAO extends AbstrIdDAO<DocumentVersion> implements GenDocumentVersionDAO {

	// Maps the columns of the current row, in order, onto a new ReviewProtocolVersionJoin.
	public static ReviewProtocolVersionJoin fillReviewProtocolVersionJoinFromResultSet(ResultSet rs) throws SQLException {
        // This starts at 0 and is raised before every read, since JDBC column indexes begin at 1.
        // The first read is column 1 and the last, the until-version separator, is column 178.
        int columnIndex = 0;
		ReviewProtocolVersionJoin reviewProtocolVersionJoin = new ReviewProtocolVersionJoin();
        {
            // The reads must follow the query's SELECT list exactly, because each read takes the
            // next index and never looks up a column name. Adding, removing or reordering a column
            // on either side shifts every later field. For example, the document id is column 32
            // and the document version id is column 46. One extra column before them moves them to
            // 33 and 47, so each gets its neighbour's value, or the read fails where the types do
            // not convert.
            columnIndex++;
            // Id columns are read with JDBCHelper.getLong. Status, duration, position and value
            // columns use JDBCHelper.getInt, and flags use JDBCHelper.getBoolean. When moving or
            // adding a column, keep the getter matching the type its setter takes.
            reviewProtocolVersionJoin.setAsBuiltDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // Several columns are fetched as raw bytes and passed to getStringWithoutException
            // instead of rs.getString. These are the file names and the free-text comment columns
            // further down. A new column of the same kind should be read the same way, because
            // switching one of them to getString bypasses that conversion.
            reviewProtocolVersionJoin.setAsBuiltDocumentVersionFileName(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachedNodePositionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachedNodePositionProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachedNodePositionRealmId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachedPositionResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachmentId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachmentFilename(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            // rs.getString yields null for an SQL NULL, so a string field of the join stays null
            // whenever its column is NULL.
            reviewProtocolVersionJoin.setAttachmentFiletype(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachmentIsRedliningDelta(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachmentOriginalName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachmentDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachmentComment(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultOrganisationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultOrganisationName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultPersonGivenName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultPersonSurName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultStatementResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultStatementResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultStatementResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setCrossCommentNodeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDepartureObjectListSignatureId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // Every date and time column in this mapper goes through JDBCHelper.getUtcSeconds. A
            // new date column should use it too, so that all dates on the join come out in one
            // form.
            reviewProtocolVersionJoin.setDepartureObjectListSignatureTime(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDepartureReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDepartureReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDestCellId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDestVersionCellConnectionResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDestVersionCellConnectionResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setDestVersionCellConnectionResultSourceDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDestVersionCellConnectionResultResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentContent(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentScale(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceRealm(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceGz(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceReference(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceCreated(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceReferencedVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceAttachmentFilename(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceAttachmentOriginalFilename(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceAttachmentFiletype(rs.getString(columnIndex));
            columnIndex++;
            // The document version block runs from column 46 to column 57. Its version parts
            // appear again in the separate since block (from column 169) and until block (from
            // column 175). Each of those has its own columns, and they are filled independently of
            // this one.
            reviewProtocolVersionJoin.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionAlternativeName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionFileName(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionFiletype(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionReactivatedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionRevisedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionUploaded(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionVersionParta(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionVersionPartb(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionVersionPartSeperator(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setEndNodeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setEntryResultOrganisationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setEntryResultOrganisationName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setEntryResultPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setEntryResultPersonGivenName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setEntryResultPersonSurName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setNodePositionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setNodePositionProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setNodePositionRealmId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setNodeResultCellId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setNodeResultCellSvgColor(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setNonEmptyNodeInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setOebbCommentId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setOebbCommentRealm(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setOebbCommentResult(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setOebbCommentComment(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setOebbCommentReviewer(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainOrgPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainOrgPersonOrganisationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainOrganisationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainOrganisationName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainPersonGivenName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainPersonSurName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOrganisationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOrganisationName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOrganisationPersonOrganisationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOverridingPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOverridingPersonGivenName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOverridingPersonSurName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionParticipantId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionParticipantInactiveFlag(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionParticipantParticipationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionPersonGivenName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionPersonSurName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionRoleId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionRoleName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionRoleTypeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPreviewSupportDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setProjectHolidayId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setProjectHolidayStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setProjectHolidayEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setRealmId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setRealmCode(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setRealmName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleEmptyNodeResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleDocumentInvalidationResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleDocumentVersionInvalidationResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleDocumentVersionDeletedOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellCode(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellIsEndCell(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellSvgColor(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellPosition(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellInstanceReleasedReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultFinished(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultArrivalDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultDepartureDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultPreviousReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultNextReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCommentOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCommentOptionName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCommentOptionValue(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleEntryResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleEntryResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleEntryResultResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleEntryStatementResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleEntryStatementResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleEntryStatementResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeFree(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodePosition(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeRoleTypeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeReviewCyclePositionTypeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeResultFinished(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeResultDepartureDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeResultDepartureObjectListId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultCommentReferenceId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultDigest(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultIsAuthorized(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultProjectParticipantId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultRealmId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultSignatureId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultReviewCycleCommentOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleResultOptionName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleResultOptionValue(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleResultOptionFinishCellFlag(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleResultOptionReviewCyclePositionTypeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleResultOptionSampleControlReview(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            // This is a separate column from the document version's own revised id read earlier.
            // The two are set independently, and neither overwrites the other.
            reviewProtocolVersionJoin.setRevisedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setRevisedDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setRoleTypeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setSinceDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setSinceDocumentVersionVersionParta(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setSinceDocumentVersionVersionPartb(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setSinceDocumentVersionVersionPartSeperator(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setSubProjectId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setUntilDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setUntilDocumentVersionVersionParta(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setUntilDocumentVersionVersionPartb(rs.getString(columnIndex));
            columnIndex++;
            // This is column 178, the last one read. If the result set has fewer columns, a read
            // throws SQLException here or earlier, and the half-filled join is dropped rather than
            // returned.
            reviewProtocolVersionJoin.setUntilDocumentVersionVersionPartSeperator(rs.getString(columnIndex));
        }
		
        // The method never calls next() or close(). The caller positions the cursor before each
        // call and keeps ownership of the result set. Calling it twice on one row builds two
        // separate objects from the same values.
        return reviewProtocolVersionJoin;
    }
}

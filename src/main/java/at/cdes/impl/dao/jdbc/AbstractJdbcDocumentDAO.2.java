package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.api.joinDto.DocumentListJoin;
import at.cdes.impl.dao.GenDocumentDAO;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements GenDocumentDAO {

    /**
     * Builds one DocumentListJoin from the current row of rs; the caller positions the cursor, and
     * this method only reads that row and never advances or closes rs.
     */
    public static DocumentListJoin fillDocumentListJoinFromResultSet(final ResultSet rs) throws SQLException {
        // Columns are read strictly by position, so the SELECT feeding this method must list its
        // columns in exactly the order of the setters below. Adding, removing or reordering a
        // column on one side without the other silently shifts every later value into the wrong
        // field.
        int columnIndex = 0;

        final DocumentListJoin documentListJoin = new DocumentListJoin();

        // Incrementing before each read turns the zero start into the first JDBC column index,
        // which is 1-based: the first read uses column 1, the second uses column 2, and so on.
        columnIndex++;
        // Id, count and flag columns go through JDBCHelper rather than the primitive ResultSet
        // getters, which return 0 or false for SQL NULL; this lets an absent outer-joined row stay
        // distinguishable from a real zero, as long as the helper maps NULL to null.
        documentListJoin.setAllNodeDepNodeInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setAllNodeDepNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setAllNodeDepSignatureId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        // Timestamps are read through JDBCHelper.getUtcSeconds, so every date and time column in
        // the select must hold a value of the kind that helper expects.
        documentListJoin.setAllNodeDepSignatureTime(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setAsBuiltFirstVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setAttachedReviewCycleNodePositionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setAttachedReviewCycleNodePositionProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setAttachedReviewCycleNodePositionRealmId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDestCellResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDestCellResultReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        // The document's own columns start here. Each joined table contributes a run of adjacent
        // columns, and any run may be entirely NULL when the join finds no match.
        documentListJoin.setDocumentId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentNumber(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        // Plain text columns use rs.getString directly, which returns null for SQL NULL, so no
        // helper is needed here.
        documentListJoin.setDocumentScale(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentContent(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentHasDocumentVersions(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentListReleaseId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentReleaseNumber(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentReleaseScale(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentReleaseName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentReleaseContent(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentReleaseStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentTypeId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentTypeName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionIssued(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionUploaded(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        // The file name is read as raw bytes and converted by getStringWithoutException rather
        // than read with getString. The conversion is then independent of the driver's text
        // handling, and the name of this helper says it does not throw on bad data. The comment
        // columns read later use the same approach.
        documentListJoin.setDocumentVersionFileName(getStringWithoutException(rs.getBytes(columnIndex)));
        columnIndex++;
        documentListJoin.setDocumentVersionFiletype(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionAlternativeName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionRevisedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionReactivatedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionVersionParta(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionVersionPartb(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionVersionPartSeperator(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setEndNodeId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setFirstVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setIsAttachedResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectCode(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setObjectReadOnly(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectPlannerInactive(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectPlannerCode(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setObjectPlannerArea(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectPlannerReleaseCode(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setObjectPlannerReleaseArea(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setObjectReleaseId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectReleaseCode(rs.getString(columnIndex));
        columnIndex++;
        // Kilometre positions are read as doubles through the helper, so an empty position can
        // stay null instead of becoming 0.0.
        documentListJoin.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectReleaseName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectReleaseObjectTypeCode(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setOtherVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setPlannerMainPersonId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setPlannerMainPersonGivenName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setPlannerMainPersonSurName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setPlannerOrganisationId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setPlannerOrganisationName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setPlannerParticipantId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setPlannerParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setPlannerPersonId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setPlannerPersonGivenName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setPlannerPersonSurName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setPreviewSupportDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setProjectId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setProjectRouteName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setProjectCode(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setRealmId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setRealmCode(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setRealmName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleDocumentVersionAbortedResultOptionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleEmptyNodeResultOptionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleDocumentInvalidationResultOptionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleDocumentVersionDeletedOptionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleDocumentVersionInvalidationResultOptionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellPosition(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellIsEndCell(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellReviewCycleId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellSvgColor(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellIsDocumentVersionDeletable(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionSourceCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionDestinationCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionIsDefaultConnection(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionResultSourceDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionResultResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        // The result and statement comments are read through the same byte-to-string conversion as
        // the file name; they must be byte-readable columns in the select.
        documentListJoin.setReviewCycleCellConnectionResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionStatementResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionStatementResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
        columnIndex++;
        documentListJoin.setReviewCycleCellInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellInstanceReleasedReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellInstanceReleasedReviewCycleCellInstanceId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellResultArrivalDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellResultDepartureDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellResultFinished(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellResultReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellResultPreviousReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellResultNextReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellResultDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleEntryResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleEntryResultDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleEntryResultResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleEntryResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
        columnIndex++;
        documentListJoin.setReviewCycleEntryStatementResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleEntryStatementResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
        columnIndex++;
        documentListJoin.setReviewCycleInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleInstanceReleasedDurationPre(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleInstanceReleasedDurationMin(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleInstanceReleasedName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeReviewCyclePositionTypeId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodePosition(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeFree(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeInstanceReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeInstanceReviewCycleCellInstanceId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeInstanceDuration(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeInstanceReleasedReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeInstanceReleasedReviewCycleCellInstanceId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodePositionReleasedId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodePositionReleasedProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodePositionReleasedRealmId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeResultDepartureDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeResultFinished(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeResultReviewCycleCellResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeResultReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodeResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCyclePositionResultResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCyclePositionResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCyclePositionResultSignatureId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCyclePositionResultReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCyclePositionResultCommentReferenceId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCyclePositionResultProjectParticipantId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCyclePositionResultRealmId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCyclePositionResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
        columnIndex++;
        documentListJoin.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleResultOptionValue(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleResultOptionName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleResultOptionDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewerMainPersonId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewerMainPersonGivenName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setReviewerMainPersonSurName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setReviewerOrganisationId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewerOrganisationName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setReviewerParticipantId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewerParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewerParticipantParticipationId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewerPersonId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewerPersonGivenName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setReviewerPersonSurName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setRevisedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setRevisedDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setSubProjectId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setSubProjectProjectId(JDBCHelper.getLong(rs, columnIndex));
        // This is the last column read. Any columns the query returns after it are ignored, but a
        // query that returns fewer columns makes rs fail with an SQLException on a missing index,
        // and this method does not catch it.
        columnIndex++;
        // No exception is caught anywhere in this method, so a failed read throws before the
        // object is returned, and a partly filled DocumentListJoin never reaches the caller.
        documentListJoin.setSubProjectReadOnly(JDBCHelper.getBoolean(rs, columnIndex));
        return documentListJoin;
    }

}

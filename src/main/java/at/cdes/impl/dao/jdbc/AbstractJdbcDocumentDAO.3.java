package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.api.joinDto.DocumentListSmallJoin;
import at.cdes.api.joinDto.DocumentSearchJoin;
import at.cdes.impl.dao.GenDocumentDAO;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/*
 * Abstract JDBC document DAO. Its static helpers map result set columns onto
 * the document list small join and document search join DTOs, and report how
 * many columns each of those joins expects.
 */
public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements GenDocumentDAO {

	/**
	 * Column count for the document list join, written as a sum of per-part counts: 92 + 92 + 0 =
	 * 184. The parts must stay in the order in which their columns appear in the row. The trailing
	 * 0 keeps the sum in a uniform, extendable form.
	 */
	public static int getNumberOfDocumentListJoinAttributes() {
		return 92 +
	 	92 +
  		0;
	}
	
	/**
	 * Reads one row into a new DocumentListSmallJoin, taking columns strictly by position, from
	 * column 1 through column 105. The query's SELECT list must name its columns in exactly this
	 * order. Moving, adding or dropping a column on either side shifts every later field without
	 * raising an error, as long as the JDBC types still convert.
	 */
	public static DocumentListSmallJoin fillDocumentListSmallJoinFromResultSet(ResultSet rs) throws SQLException {
		// i is incremented before each read, so the first read uses column 1. JDBC column indexes
		// are one-based, so starting at 0 with a post-increment would fail on the first read.
		int i = 0;
		final DocumentListSmallJoin documentListSmallJoin = new DocumentListSmallJoin();
		// Numeric, boolean and timestamp columns go through JDBCHelper, while string columns call
		// rs.getString directly. A changed column type must switch to the matching reader here.
		documentListSmallJoin.setAllNodeDepNodeInstanceReleasedId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setAllNodeDepNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, ++i));
		documentListSmallJoin.setAllNodeDepSignatureId(JDBCHelper.getLong(rs, ++i));
		// getUtcSeconds is used for every time column, so stored times are read as UTC seconds
		// rather than through the driver's default time zone.
		documentListSmallJoin.setAllNodeDepSignatureTime(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setDocumentId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setDocumentContent(rs.getString(++i));
		documentListSmallJoin.setDocumentName(rs.getString(++i));
		documentListSmallJoin.setDocumentNumber(JDBCHelper.getInt(rs, ++i));
		documentListSmallJoin.setDocumentHasDocumentVersions(JDBCHelper.getBoolean(rs, ++i));
		documentListSmallJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setDocumentReleaseContent(rs.getString(++i));
		documentListSmallJoin.setDocumentReleaseName(rs.getString(++i));
		documentListSmallJoin.setDocumentReleaseStartDate(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setDocumentVersionName(rs.getString(++i));
		documentListSmallJoin.setDocumentVersionAlternativeName(rs.getString(++i));
		documentListSmallJoin.setDocumentVersionFiletype(rs.getString(++i));
		documentListSmallJoin.setDocumentVersionStatus(JDBCHelper.getInt(rs, ++i));
		documentListSmallJoin.setDocumentVersionUploaded(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setDocumentVersionRevisedDocumentVersionId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setDocumentVersionReactivatedDocumentVersionId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setDocumentVersionAsBuiltReference(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setObjectId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setObjectCode(rs.getString(++i));
		documentListSmallJoin.setObjectName(rs.getString(++i));
		documentListSmallJoin.setObjectReadOnly(JDBCHelper.getBoolean(rs, ++i));
		documentListSmallJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, ++i));
		documentListSmallJoin.setObjectPlannerId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setObjectPlannerCode(rs.getString(++i));
		documentListSmallJoin.setObjectPlannerArea(rs.getString(++i));
		documentListSmallJoin.setObjectPlannerInactive(JDBCHelper.getBoolean(rs, ++i));
		documentListSmallJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setObjectPlannerReleaseCode(rs.getString(++i));
		documentListSmallJoin.setObjectPlannerReleaseArea(rs.getString(++i));
		documentListSmallJoin.setObjectReleaseId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setObjectReleaseCode(rs.getString(++i));
		documentListSmallJoin.setObjectReleaseName(rs.getString(++i));
		documentListSmallJoin.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setObjectReleaseObjectTypeCode(rs.getString(++i));
		documentListSmallJoin.setPlannerMainPersonId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setPlannerMainPersonGivenName(rs.getString(++i));
		documentListSmallJoin.setPlannerMainPersonSurName(rs.getString(++i));
		documentListSmallJoin.setPlannerOrganisationId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setPlannerOrganisationName(rs.getString(++i));
		documentListSmallJoin.setPreviewSupportDocumentVersionId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setProjectId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setProjectCode(rs.getString(++i));
		documentListSmallJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, ++i));
		documentListSmallJoin.setRealmId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setRealmCode(rs.getString(++i));
		documentListSmallJoin.setRealmName(rs.getString(++i));
		documentListSmallJoin.setReviewCycleCellInstanceReleasedId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleCellInstanceReleasedReviewCycleCellId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleCellResultId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleCellResultReviewCycleCellId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleCellResultArrivalDate(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setReviewCycleCellResultDepartureDate(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setReviewCycleCellResultFinished(JDBCHelper.getBoolean(rs, ++i));
		documentListSmallJoin.setReviewCycleCellResultPreviousReviewCycleCellId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleCellResultNextReviewCycleCellId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleCellResultDocumentVersionId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleInstanceReleasedId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleInstanceReleasedName(rs.getString(++i));
		documentListSmallJoin.setReviewCycleInstanceReleasedDurationPre(JDBCHelper.getInt(rs, ++i));
		documentListSmallJoin.setReviewCycleInstanceReleasedDuration(JDBCHelper.getInt(rs, ++i));
		documentListSmallJoin.setReviewCycleInstanceReleasedDurationMin(JDBCHelper.getInt(rs, ++i));
		documentListSmallJoin.setReviewCycleInstanceReleasedReviewCycleInstanceId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleInstanceReleasedReviewCycleId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeInstanceReviewCycleNodeId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeInstanceReleasedReviewCycleNodeId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, ++i));
		documentListSmallJoin.setReviewCycleNodePositionReleasedId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodePositionReleasedProjectParticipationId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodePositionReleasedRealmId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultReviewCycleNodeId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultDepartureDate(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultFinished(JDBCHelper.getBoolean(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultReviewCycleCellResultId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCyclePositionResultResultDate(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setReviewCyclePositionResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCyclePositionResultCommentReferenceId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewerMainPersonId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewerMainPersonGivenName(rs.getString(++i));
		documentListSmallJoin.setReviewerMainPersonSurName(rs.getString(++i));
		documentListSmallJoin.setReviewerOrganisationId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewerOrganisationName(rs.getString(++i));
		documentListSmallJoin.setReviewerParticipantId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewerParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, ++i));
		documentListSmallJoin.setReviewerParticipantParticipationId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewerPersonId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewerPersonGivenName(rs.getString(++i));
		documentListSmallJoin.setReviewerPersonSurName(rs.getString(++i));
		documentListSmallJoin.setRevisedDocumentVersionId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setRevisedDocumentVersionStatus(JDBCHelper.getInt(rs, ++i));
		documentListSmallJoin.setSubProjectId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, ++i));
		documentListSmallJoin.setSubProjectReadOnly(JDBCHelper.getBoolean(rs, ++i));
		// At this point i is 105, which must equal getNumberOfDocumentListSmallJoinAttributes.
		return documentListSmallJoin;
	}

	/**
	 * Must equal the number of columns read by fillDocumentListSmallJoinFromResultSet. There are
	 * 105 reads, so the next join in the same row starts at column 106. Update this count together
	 * with the fill method.
	 */
	public static int getNumberOfDocumentListSmallJoinAttributes() {
		return 105;
	}
	
	/**
	 * Reads one row into a new DocumentSearchJoin, taking columns by position from 1 through 32.
	 * The SELECT list must follow this order exactly. Every column after a moved one would land in
	 * the wrong field, and no error would be raised when the types still convert.
	 */
	public static DocumentSearchJoin fillDocumentSearchJoinFromResultSet(ResultSet rs) throws SQLException {
		int i = 0;
		final DocumentSearchJoin documentSearchJoin = new DocumentSearchJoin();
		// The same pre-increment pattern as above: the first read is column 1, and each setter
		// consumes exactly one column.
		documentSearchJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setCdesRoleName(rs.getString(++i));
		documentSearchJoin.setDocumentTypeId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setDocumentTypeDocumentTypeGroupId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setDocumentTypeNetworkId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setDocumentTypeCode(rs.getString(++i));
		documentSearchJoin.setDocumentTypeName(rs.getString(++i));
		documentSearchJoin.setDocumentTypeDescription(rs.getString(++i));
		documentSearchJoin.setDocumentTypeMasterDataSetId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setNetworkId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setObjectPlannerReleaseObjectId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setObjectPlannerReleaseObjectPlannerId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setObjectPlannerReleaseCode(rs.getString(++i));
		documentSearchJoin.setObjectPlannerReleaseArea(rs.getString(++i));
		documentSearchJoin.setObjectReleaseId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setObjectReleaseObjectId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setObjectReleaseCode(rs.getString(++i));
		documentSearchJoin.setObjectReleaseName(rs.getString(++i));
		documentSearchJoin.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setObjectTypeId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setObjectTypeCode(rs.getString(++i));
		documentSearchJoin.setOrganisationId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setOrganisationName(rs.getString(++i));
		documentSearchJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setPersonId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setPersonGivenName(rs.getString(++i));
		documentSearchJoin.setPersonSurName(rs.getString(++i));
		documentSearchJoin.setReviewCycleInstanceReleasedId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setReviewCycleInstanceReleasedName(rs.getString(++i));
		documentSearchJoin.setSubProjectId(JDBCHelper.getLong(rs, ++i));
		documentSearchJoin.setSubProjectProjectId(JDBCHelper.getLong(rs, ++i));
		// At this point i is 32, which must equal getNumberOfDocumentSearchJoinAttributes.
		return documentSearchJoin;
	}
	
	/**
	 * Must equal the number of columns read by fillDocumentSearchJoinFromResultSet, which makes 32
	 * reads. Callers can use this count as the offset to whatever follows in the row. Keep it in
	 * step with the fill method.
	 */
	public static int getNumberOfDocumentSearchJoinAttributes() {
		return 32;
	}
}

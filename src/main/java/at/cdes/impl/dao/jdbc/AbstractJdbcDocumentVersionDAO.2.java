package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.joinDto.DocumentArchiveJoin;
import at.cdes.api.joinDto.DocumentVersionContextJoin;
import at.cdes.api.joinDto.DocumentVersionObjectJoin;
import at.cdes.api.joinDto.GenSelectCellTaskVersionJoin;
import at.cdes.impl.dao.GenDocumentVersionDAO;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Maps JDBC result set rows to join DTOs for document versions.
 */
public abstract class AbstractJdbcDocumentVersionDAO extends AbstrIdDAO<DocumentVersion> implements GenDocumentVersionDAO {
	/**
	 * Reads the columns of the current row in select order into a new DocumentArchiveJoin.
	 */	
	public static DocumentArchiveJoin fillDocumentArchiveJoinFromResultSet(ResultSet rs) throws SQLException {
		// Pre-incrementing i on every read makes the first column index 1, since JDBC columns are
		// 1-based. The order of the setter calls is the column contract, so adding, removing or
		// swapping a line shifts every later column and must be matched in the SELECT list.
		int i = 0;
		DocumentArchiveJoin res = new DocumentArchiveJoin();

		res.setAttachmentId(JDBCHelper.getLong(rs,++i)); 
		// Only this filename is fetched as raw bytes and converted by getStringWithoutException.
		// The two reference filename columns below use getString.
		res.setAttachmentFilename(getStringWithoutException(rs.getBytes(++i)));
		res.setAttachmentFiletype(rs.getString(++i));
		res.setAttachmentIsRedliningDelta(JDBCHelper.getBoolean(rs,++i));
		res.setDocumentId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentContent(rs.getString(++i));
		res.setDocumentName(rs.getString(++i));
		res.setDocumentReferenceId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentReferenceDocumentId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentReferenceReference(rs.getString(++i));
		res.setDocumentReferenceReferencedVersionId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentReferenceAttachmentFiletype(rs.getString(++i));
		res.setDocumentReferenceAttachmentFilename(rs.getString(++i));
		res.setDocumentReferenceAttachmentOriginalFilename(rs.getString(++i));
		res.setDocumentVersionId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentVersionDocumentId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentVersionName(rs.getString(++i));
		res.setDocumentVersionFiletype(rs.getString(++i));
		res.setDocumentVersionStatus(JDBCHelper.getInt(rs,++i)); 
		res.setObjectPlannerReleaseId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectPlannerReleaseCode(rs.getString(++i));
		res.setObjectPlannerReleaseArea(rs.getString(++i));
		res.setObjectReleaseId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectReleaseCode(rs.getString(++i));
		res.setObjectReleaseName(rs.getString(++i));
		res.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs,++i)); 
		res.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs,++i)); 
		res.setObjectTypeId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectTypeCode(rs.getString(++i));
		res.setOrganisationId(JDBCHelper.getLong(rs,++i)); 
		res.setOrganisationName(rs.getString(++i));
		res.setReviewCycleNodeResultId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCycleNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs,++i)); 
		res.setReviewCyclePositionResultId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCyclePositionResultResultDate(JDBCHelper.getUtcSeconds(rs,++i)); 
		res.setReviewCycleResultOptionId(JDBCHelper.getLong(rs,++i)); 
		// This is the 37th read, so i ends at 37, the value
		// getNumberOfDocumentArchiveJoinAttributes returns.
		res.setReviewCycleResultOptionDocumentVersionStatus(JDBCHelper.getInt(rs,++i)); 
		return res;
	}	
	
	/**
	 * Must equal the number of columns read by fillDocumentArchiveJoinFromResultSet. Adding a
	 * setter there without raising this count puts the two out of step.
	 */
	public static int getNumberOfDocumentArchiveJoinAttributes() {
		return 37;
	}
		
	/**
	 * Every fill method starts at column 1, so the join's columns must open the row and cannot
	 * follow other columns. The cursor is never moved here, so the caller positions it first.
	 */
	public static DocumentVersionObjectJoin fillDocumentVersionObjectJoinFromResultSet(ResultSet rs) throws SQLException {
		int i = 0;
		DocumentVersionObjectJoin res = new DocumentVersionObjectJoin();
		
		res.setDocumentVersionId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentVersionName(rs.getString(++i));
		res.setObjectListId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectListVersion(JDBCHelper.getInt(rs,++i)); 
		res.setObjectListReleaseId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectListReleaseVersion(JDBCHelper.getInt(rs,++i)); 
		res.setObjectPlannerReleaseId(JDBCHelper.getLong(rs,++i)); 
		res.setSignatureId(JDBCHelper.getLong(rs,++i)); 
		res.setSignatureTime(JDBCHelper.getUtcSeconds(rs,++i)); 
		return res;
	}
		
	/**
	 * Matches the nine reads in fillDocumentVersionObjectJoinFromResultSet.
	 */
	public static int getNumberOfDocumentVersionObjectJoinAttributes() {
		return 9;
	}
		
	/**
	 * The order differs from the archive join: the document name comes before the content here,
	 * and the SELECT list must follow this order.
	 */
	public static DocumentVersionContextJoin fillDocumentVersionContextJoinFromResultSet(ResultSet rs) throws SQLException {
		int i = 0;
		DocumentVersionContextJoin res = new DocumentVersionContextJoin();
		
		res.setDocumentId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentName(rs.getString(++i));
		res.setDocumentContent(rs.getString(++i));
		res.setDocumentVersionId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentVersionName(rs.getString(++i));
		res.setDocumentVersionStatus(JDBCHelper.getInt(rs,++i)); 
		res.setNetworkId(JDBCHelper.getLong(rs,++i)); 
		res.setNetworkName(rs.getString(++i));
		res.setObjectId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectCode(rs.getString(++i));
		res.setObjectName(rs.getString(++i));
		res.setObjectPlannerId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectPlannerCode(rs.getString(++i));
		res.setObjectPlannerArea(rs.getString(++i));
		res.setProjectId(JDBCHelper.getLong(rs,++i)); 
		res.setProjectCode(rs.getString(++i));
		res.setProjectName(rs.getString(++i));
		res.setSubProjectId(JDBCHelper.getLong(rs,++i)); 
		res.setSubProjectCode(rs.getString(++i));
		res.setSubProjectName(rs.getString(++i));
		res.setSubProjectNumber(JDBCHelper.getInt(rs,++i)); 
		return res;
	}
		
	/**
	 * Matches the 21 reads in fillDocumentVersionContextJoinFromResultSet.
	 */
	public static int getNumberOfDocumentVersionContextJoinAttributes() {
		return 21;
	}

	/**
	 * Id columns are not grouped separately from their table's other fields. For example, the
	 * project id is at column 27 and the allowed result option id at 28, ahead of the project code
	 * at 29.
	 */
	public static GenSelectCellTaskVersionJoin fillGenSelectCellTaskVersionJoinFromResultSet(ResultSet rs) throws SQLException {
		int i = 0;
		GenSelectCellTaskVersionJoin res = new GenSelectCellTaskVersionJoin();
		
		res.setCountryId(JDBCHelper.getLong(rs,++i)); 
		res.setCountryCode2(rs.getString(++i));
		res.setDocumentReleaseId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs,++i)); 
		res.setDocumentVersionId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentVersionName(rs.getString(++i));
		res.setNetworkId(JDBCHelper.getLong(rs,++i)); 
		res.setNetworkName(rs.getString(++i));
		res.setNodeResultOptionFiveId(JDBCHelper.getLong(rs,++i)); 
		res.setNodeResultOptionFiveValue(JDBCHelper.getInt(rs,++i)); 
		res.setObjectId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectCode(rs.getString(++i));
		res.setObjectName(rs.getString(++i));
		res.setObjectPlannerId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectPlannerCode(rs.getString(++i));
		res.setObjectPlannerArea(rs.getString(++i));
		res.setOrganisationPersonId(JDBCHelper.getLong(rs,++i)); 
		res.setOrganisationPersonEmailAddress(rs.getString(++i));
		res.setOrganisationPersonEmailSendMode(JDBCHelper.getInt(rs,++i)); 
		res.setOrganisationPersonEmailSendTime(JDBCHelper.getInt(rs,++i)); 
		res.setOrganisationPersonRetiredFlag(JDBCHelper.getBoolean(rs,++i)); 
		res.setPersonId(JDBCHelper.getLong(rs,++i)); 
		res.setPersonGivenName(rs.getString(++i));
		res.setPersonSurName(rs.getString(++i));
		res.setPersonVariablesId(JDBCHelper.getLong(rs,++i)); 
		res.setPersonVariablesUserLocale(rs.getString(++i));
		res.setProjectId(JDBCHelper.getLong(rs,++i)); 
		res.setProjectAllowedResultOptionId(JDBCHelper.getLong(rs,++i)); 
		res.setProjectCode(rs.getString(++i));
		res.setProjectName(rs.getString(++i));
		res.setProjectParticipantId(JDBCHelper.getLong(rs,++i)); 
		res.setProjectParticipantParticipationId(JDBCHelper.getLong(rs,++i)); 
		res.setProjectParticipationId(JDBCHelper.getLong(rs,++i)); 
		res.setProjectParticipationAttachmentEmailAddress(rs.getString(++i));
		res.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs,++i)); 
		res.setReviewCycleNodeInstanceReleasedDurationMin(JDBCHelper.getInt(rs,++i)); 
		res.setReviewCycleNodeInstanceReleasedReviewCycleCellInstanceId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCycleNodeInstanceReleasedReviewCycleNodeId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCycleNodeResultId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCycleNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs,++i)); 
		res.setReviewCycleResultOptionId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCycleResultOptionValue(JDBCHelper.getInt(rs,++i)); 
		res.setSelectDocumentVersionTaskTaskId(JDBCHelper.getLong(rs,++i)); 
		res.setSelectDocumentVersionTaskProjectParticipationId(JDBCHelper.getLong(rs,++i)); 
		res.setSubProjectId(JDBCHelper.getLong(rs,++i)); 
		res.setSubProjectCode(rs.getString(++i));
		res.setSubProjectName(rs.getString(++i));
		res.setSubProjectNumber(JDBCHelper.getInt(rs,++i)); 
		return res;
	}

	/**
	 * Matches the 49 reads in fillGenSelectCellTaskVersionJoinFromResultSet, so change both
	 * together.
	 */
	public static int getNumberOfGenSelectCellTaskVersionJoinAttributes() {
		return 49;
	}

}

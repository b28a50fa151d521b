package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.api.joinDto.PlanDeliverJoinDto;
import at.cdes.impl.dao.GenDocumentDAO;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements GenDocumentDAO {
	/**
	 * Maps one row of the plan-deliver join onto a new PlanDeliverJoinDto. The select must list
	 * its columns in exactly this order, because every value is read by position, not by name.
	 * Reading goes from column 1 to column 93, and the cursor must already be on a row. If one
	 * column is inserted or dropped in the query, every value after it lands in the wrong field.
	 * Often no exception is raised, since many neighbouring columns share the same type.
	 */
	public static PlanDeliverJoinDto fillPlanDeliverJoinDtoFromResultSet(final ResultSet rs) throws SQLException {
		// Starts at 0 because every read uses ++pos, so the first column read is 1, matching
		// JDBC's 1-based indexing.
		int pos = 0;
		
		final PlanDeliverJoinDto dto = new PlanDeliverJoinDto();
		dto.setDocumentId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentNumber(JDBCHelper.getInt(rs, ++pos));
		// Plain getString returns null for SQL NULL. For the typed columns, NULL handling is left
		// to the JDBCHelper methods.
		dto.setDocumentName(rs.getString(++pos));
		dto.setDocumentScale(rs.getString(++pos));
		dto.setDocumentContent(rs.getString(++pos));
		dto.setDocumentComment(rs.getString(++pos));
		dto.setDocumentHasDocumentVersions(JDBCHelper.getBoolean(rs, ++pos));
		dto.setDocumentDocumentListId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentObjectPlannerId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentDocumentTypeId(JDBCHelper.getLong(rs, ++pos));
		// Time columns are read through getUtcSeconds rather than a raw getter, so every date
		// field in the DTO uses that helper's representation.
		dto.setDocumentStartDate(JDBCHelper.getUtcSeconds(rs, ++pos));
		dto.setDocumentEndDate(JDBCHelper.getUtcSeconds(rs, ++pos));
		dto.setDocumentDuration(JDBCHelper.getInt(rs, ++pos));
		dto.setDocumentModified(JDBCHelper.getInt(rs, ++pos));
		dto.setDocumentInvalidated(JDBCHelper.getBoolean(rs, ++pos));
		dto.setDocumentAsBuiltReference(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentPart(JDBCHelper.getInt(rs, ++pos));
		dto.setDocumentDateHistoryPartId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentDateHistoryPartDocumentId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentDateHistoryPartEditDate(JDBCHelper.getUtcSeconds(rs, ++pos));
		dto.setDocumentDateHistoryPartStartDate(JDBCHelper.getUtcSeconds(rs, ++pos));
		dto.setDocumentDateHistoryPartEndDate(JDBCHelper.getUtcSeconds(rs, ++pos));
		dto.setDocumentDateHistoryPartModType(JDBCHelper.getInt(rs, ++pos));
		dto.setDocumentListId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentListVersion(JDBCHelper.getInt(rs, ++pos));
		dto.setDocumentListSubProjectId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentTypeId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentTypeCode(rs.getString(++pos));
		dto.setDocumentTypeGroupId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentTypeGroupCode(rs.getString(++pos));
		// The first-version, last-version, reactivated-version and revised-last-version blocks
		// each come from a separate join of the same version data, told apart only by position.
		dto.setFirstVersionId(JDBCHelper.getLong(rs, ++pos));
		dto.setFirstVersionVersionParta(rs.getString(++pos));
		dto.setFirstVersionVersionPartb(rs.getString(++pos));
		dto.setFirstVersionVersionPartSeperator(rs.getString(++pos));
		dto.setFirstVersionUploaded(JDBCHelper.getUtcSeconds(rs, ++pos));
		dto.setHistoryPersonId(JDBCHelper.getLong(rs, ++pos));
		dto.setHistoryPersonGivenName(rs.getString(++pos));
		dto.setHistoryPersonSurName(rs.getString(++pos));
		dto.setLastVersionId(JDBCHelper.getLong(rs, ++pos));
		dto.setLastVersionVersionParta(rs.getString(++pos));
		dto.setLastVersionVersionPartb(rs.getString(++pos));
		dto.setLastVersionVersionPartSeperator(rs.getString(++pos));
		dto.setLastVersionStatus(JDBCHelper.getInt(rs, ++pos));
		dto.setNodeResultId(JDBCHelper.getLong(rs, ++pos));
		dto.setNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs, ++pos));
		dto.setObjectId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectCode(rs.getString(++pos));
		dto.setObjectName(rs.getString(++pos));
		dto.setObjectObjectTypeId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectListReleaseId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectListReleaseVersion(JDBCHelper.getInt(rs, ++pos));
		dto.setObjectPlannerId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectPlannerCode(rs.getString(++pos));
		dto.setObjectPlannerArea(rs.getString(++pos));
		dto.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectPlannerReleaseCode(rs.getString(++pos));
		dto.setObjectPlannerReleaseArea(rs.getString(++pos));
		dto.setObjectReleaseId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectReleaseCode(rs.getString(++pos));
		dto.setObjectReleaseName(rs.getString(++pos));
		dto.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectTypeId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectTypeCode(rs.getString(++pos));
		dto.setOrganisationId(JDBCHelper.getLong(rs, ++pos));
		dto.setOrganisationName(rs.getString(++pos));
		dto.setOrganisationPersonId(JDBCHelper.getLong(rs, ++pos));
		dto.setPersonId(JDBCHelper.getLong(rs, ++pos));
		dto.setPersonCommonName(rs.getString(++pos));
		dto.setPersonGivenName(rs.getString(++pos));
		dto.setPersonSurName(rs.getString(++pos));
		dto.setPositionResultId(JDBCHelper.getLong(rs, ++pos));
		dto.setPositionResultResultDate(JDBCHelper.getUtcSeconds(rs, ++pos));
		dto.setProjectId(JDBCHelper.getLong(rs, ++pos));
		dto.setProjectCode(rs.getString(++pos));
		dto.setProjectParticipantId(JDBCHelper.getLong(rs, ++pos));
		dto.setProjectParticipantInactiveFlag(JDBCHelper.getBoolean(rs, ++pos));
		dto.setProjectParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, ++pos));
		dto.setProjectParticipationId(JDBCHelper.getLong(rs, ++pos));
		dto.setProjectParticipationComment(rs.getString(++pos));
		dto.setProjectParticipationCustomerId(rs.getString(++pos));
		dto.setReactivatedVersionId(JDBCHelper.getLong(rs, ++pos));
		dto.setReactivatedVersionVersionParta(rs.getString(++pos));
		dto.setReactivatedVersionVersionPartb(rs.getString(++pos));
		dto.setReactivatedVersionVersionPartSeperator(rs.getString(++pos));
		dto.setReviewCycleInstanceId(JDBCHelper.getLong(rs, ++pos));
		dto.setReviewCycleInstanceDuration(JDBCHelper.getInt(rs, ++pos));
		dto.setRevisedLastVersionId(JDBCHelper.getLong(rs, ++pos));
		dto.setRevisedLastVersionStatus(JDBCHelper.getInt(rs, ++pos));
		dto.setSubProjectId(JDBCHelper.getLong(rs, ++pos));
		dto.setSubProjectCode(rs.getString(++pos));
		dto.setSubProjectSubProjectTypeId(JDBCHelper.getLong(rs, ++pos));
		dto.setSubProjectNumber(JDBCHelper.getInt(rs, ++pos));
		// Last column, position 93. This must stay in step with
		// getNumberOfPlanDeliverJoinDtoAttributes.
		dto.setSubProjectCreated(JDBCHelper.getUtcSeconds(rs, ++pos));
		return dto;
	}
	/**
	 * Must equal the number of columns the reader above consumes. It reads positions 1 through 93,
	 * one per setter, so adding, removing or reordering a column means changing both this value
	 * and the reader together. Callers can use this count to know where the next block of columns
	 * in the same row starts.
	 */
	public static int getNumberOfPlanDeliverJoinDtoAttributes() {
		return 93;
	}
}

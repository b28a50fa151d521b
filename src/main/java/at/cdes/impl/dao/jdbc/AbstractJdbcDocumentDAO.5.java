package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.api.joinDto.PlanDeliverNewJoin;
import at.cdes.impl.dao.GenDocumentDAO;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Holds a static helper that reads one row of a result set into a PlanDeliverNewJoin,
 * and a method that reports how many attributes such a row carries.
 */
public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements GenDocumentDAO {
    /**
     * Reads the current row only and never calls next(), so the caller must position the cursor on
     * a row first.
     */
    public static PlanDeliverNewJoin fillPlanDeliverNewJoinFromResultSet(ResultSet rs) throws SQLException {
        // Starts at zero and is pre-incremented on each read, so the first read uses column 1,
        // since JDBC column indices are 1-based.
        int i = 0;
        // A new object is built on every call, so nothing is shared between rows.
        PlanDeliverNewJoin obj = new PlanDeliverNewJoin();
        // The first three columns belong to the document list; the object columns follow from
        // column 4.
        obj.setDocumentListId(JDBCHelper.getLong(rs, ++i));
        obj.setDocumentListVersion(JDBCHelper.getInt(rs, ++i));
        obj.setDocumentListSubProjectId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectObjectListId(JDBCHelper.getLong(rs, ++i));
        // Strings are read straight from the result set, while numbers, booleans and timestamps go
        // through JDBCHelper; keep that split when adding columns of the same kinds.
        obj.setObjectCode(rs.getString(++i));
        obj.setObjectName(rs.getString(++i));
        obj.setObjectComment(rs.getString(++i));
        obj.setObjectStretchKmFrom(JDBCHelper.getDouble(rs, ++i));
        obj.setObjectStretchKmTo(JDBCHelper.getDouble(rs, ++i));
        obj.setObjectInactiveFlag(JDBCHelper.getBoolean(rs, ++i));
        obj.setObjectReadOnly(JDBCHelper.getBoolean(rs, ++i));
        obj.setObjectModifiedDate(JDBCHelper.getUtcSeconds(rs, ++i));
        obj.setObjectModifiedById(JDBCHelper.getLong(rs, ++i));
        obj.setObjectHasChanged(JDBCHelper.getInt(rs, ++i));
        obj.setObjectObjectTypeId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        // The object list columns start here, after the seventeen columns that belong to the
        // object itself.
        obj.setObjectListId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectListVersion(JDBCHelper.getInt(rs, ++i));
        obj.setObjectListSubProjectId(JDBCHelper.getLong(rs, ++i));
        // The object planner block runs to column 31, and its release block follows from column 32
        // to column 41.
        obj.setObjectPlannerId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerObjectId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerReviewCycleInstanceId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerPlannerId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerCode(rs.getString(++i));
        obj.setObjectPlannerArea(rs.getString(++i));
        obj.setObjectPlannerInactive(JDBCHelper.getBoolean(rs, ++i));
        obj.setObjectPlannerDefinitionId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerChanged(JDBCHelper.getInt(rs, ++i));
        obj.setObjectPlannerAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerReleaseObjectId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerReleaseObjectPlannerId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerReleaseReviewCycleInstanceId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerReleasePlannerId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerReleaseCode(rs.getString(++i));
        obj.setObjectPlannerReleaseArea(rs.getString(++i));
        obj.setObjectPlannerReleaseDigest(rs.getString(++i));
        obj.setObjectPlannerReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerReleaseDefinitionId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectPlannerReleaseChanged(JDBCHelper.getInt(rs, ++i));
        // The object release block occupies columns 42 to 54.
        obj.setObjectReleaseId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectReleaseObjectId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectReleaseObjectListReleaseId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectReleaseCode(rs.getString(++i));
        obj.setObjectReleaseName(rs.getString(++i));
        obj.setObjectReleaseComment(rs.getString(++i));
        obj.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, ++i));
        obj.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, ++i));
        obj.setObjectReleaseInactiveFlag(JDBCHelper.getBoolean(rs, ++i));
        obj.setObjectReleaseDigest(rs.getString(++i));
        obj.setObjectReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectReleaseChanged(JDBCHelper.getInt(rs, ++i));
        obj.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, ++i));
        // The organisation block occupies columns 55 to 66; the person block follows from column
        // 67 to column 80.
        obj.setOrganisationId(JDBCHelper.getLong(rs, ++i));
        obj.setOrganisationName(rs.getString(++i));
        obj.setOrganisationPostalAddress(rs.getString(++i));
        obj.setOrganisationPostalCode(rs.getString(++i));
        obj.setOrganisationLocalityName(rs.getString(++i));
        obj.setOrganisationStateOrProvinceName(rs.getString(++i));
        obj.setOrganisationTelephoneNumber(rs.getString(++i));
        obj.setOrganisationMobileTelephoneNumber(rs.getString(++i));
        obj.setOrganisationFacsimileTelephoneNumber(rs.getString(++i));
        obj.setOrganisationEmailAddress(rs.getString(++i));
        obj.setOrganisationConsortiumFlag(JDBCHelper.getBoolean(rs, ++i));
        obj.setOrganisationCountryId(JDBCHelper.getLong(rs, ++i));
        obj.setPersonId(JDBCHelper.getLong(rs, ++i));
        obj.setPersonCommonName(rs.getString(++i));
        obj.setPersonGivenName(rs.getString(++i));
        obj.setPersonSurName(rs.getString(++i));
        obj.setPersonTitle(rs.getString(++i));
        obj.setPersonRoleId(JDBCHelper.getLong(rs, ++i));
        obj.setPersonZtPermission(JDBCHelper.getBoolean(rs, ++i));
        obj.setPersonLogin(rs.getString(++i));
        obj.setPersonPassword(rs.getString(++i));
        obj.setPersonLastPasswordChangeTs(JDBCHelper.getLong(rs, ++i));
        obj.setPersonGender(rs.getString(++i));
        obj.setPersonQuestion(rs.getString(++i));
        obj.setPersonAnswerPassword(rs.getString(++i));
        obj.setPersonStatus(JDBCHelper.getInt(rs, ++i));
        // The project block occupies columns 81 to 107.
        obj.setProjectId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectCode(rs.getString(++i));
        obj.setProjectName(rs.getString(++i));
        obj.setProjectComment(rs.getString(++i));
        obj.setProjectRouteName(rs.getString(++i));
        obj.setProjectStretchName(rs.getString(++i));
        obj.setProjectStretchKmFrom(JDBCHelper.getDouble(rs, ++i));
        obj.setProjectStretchKmTo(JDBCHelper.getDouble(rs, ++i));
        obj.setProjectCreated(JDBCHelper.getUtcSeconds(rs, ++i));
        obj.setProjectCreatedById(JDBCHelper.getLong(rs, ++i));
        obj.setProjectModified(JDBCHelper.getUtcSeconds(rs, ++i));
        obj.setProjectModifiedById(JDBCHelper.getLong(rs, ++i));
        obj.setProjectNumberCount(JDBCHelper.getInt(rs, ++i));
        obj.setProjectNetworkId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectLocalisationId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectDocumentNumberPartGroupId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectStatus(JDBCHelper.getInt(rs, ++i));
        obj.setProjectAccess(JDBCHelper.getInt(rs, ++i));
        obj.setProjectWithParticipantsSubProjectRestriction(JDBCHelper.getBoolean(rs, ++i));
        obj.setProjectObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs, ++i));
        obj.setProjectWizardStep(JDBCHelper.getInt(rs, ++i));
        obj.setProjectIgnorePlotOrderReceivedSteps(JDBCHelper.getBoolean(rs, ++i));
        obj.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, ++i));
        obj.setProjectAllowedResultOptionId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectAllowedResultOptionOnLabel(JDBCHelper.getBoolean(rs, ++i));
        obj.setProjectPrincipalProject(rs.getString(++i));
        obj.setProjectProjectConfigId(JDBCHelper.getLong(rs, ++i));
        // The project holiday columns sit between the project and the project participation
        // columns, at positions 108 to 112.
        obj.setProjectHolidayId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectHolidayProjectId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectHolidayStartDate(JDBCHelper.getUtcSeconds(rs, ++i));
        obj.setProjectHolidayEndDate(JDBCHelper.getUtcSeconds(rs, ++i));
        obj.setProjectHolidayDescription(rs.getString(++i));
        // The project participation block occupies columns 113 to 122.
        obj.setProjectParticipationId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectParticipationProjectId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectParticipationRoleId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectParticipationMailFlag(JDBCHelper.getBoolean(rs, ++i));
        obj.setProjectParticipationComment(rs.getString(++i));
        obj.setProjectParticipationCustomerId(rs.getString(++i));
        obj.setProjectParticipationOrganisationId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectParticipationAttachmentEmailAddress(rs.getString(++i));
        obj.setProjectParticipationInvalidated(JDBCHelper.getInt(rs, ++i));
        obj.setProjectParticipationAsBuiltPlannerParticipationId(JDBCHelper.getLong(rs, ++i));
        // The review cycle instance block occupies columns 123 to 136.
        obj.setReviewCycleInstanceId(JDBCHelper.getLong(rs, ++i));
        obj.setReviewCycleInstanceName(rs.getString(++i));
        obj.setReviewCycleInstanceReviewCycleId(JDBCHelper.getLong(rs, ++i));
        obj.setReviewCycleInstanceReviewCycleInstanceId(JDBCHelper.getLong(rs, ++i));
        obj.setReviewCycleInstanceSubProjectId(JDBCHelper.getLong(rs, ++i));
        obj.setReviewCycleInstanceDigest(rs.getString(++i));
        obj.setReviewCycleInstanceDigestCalculatorId(JDBCHelper.getLong(rs, ++i));
        obj.setReviewCycleInstanceObjectListId(JDBCHelper.getLong(rs, ++i));
        obj.setReviewCycleInstanceChanged(JDBCHelper.getInt(rs, ++i));
        obj.setReviewCycleInstanceDuration(JDBCHelper.getInt(rs, ++i));
        obj.setReviewCycleInstanceDurationMin(JDBCHelper.getInt(rs, ++i));
        obj.setReviewCycleInstanceLabelId(JDBCHelper.getLong(rs, ++i));
        obj.setReviewCycleInstanceDescription(rs.getString(++i));
        obj.setReviewCycleInstanceDurationPre(JDBCHelper.getInt(rs, ++i));
        // The sub project block takes the last fourteen columns, 137 to 150.
        obj.setSubProjectId(JDBCHelper.getLong(rs, ++i));
        obj.setSubProjectProjectId(JDBCHelper.getLong(rs, ++i));
        obj.setSubProjectSubProjectTypeId(JDBCHelper.getLong(rs, ++i));
        obj.setSubProjectName(rs.getString(++i));
        obj.setSubProjectComment(rs.getString(++i));
        obj.setSubProjectCode(rs.getString(++i));
        obj.setSubProjectObjectListId(JDBCHelper.getLong(rs, ++i));
        obj.setSubProjectDocumentListId(JDBCHelper.getLong(rs, ++i));
        obj.setSubProjectNumber(JDBCHelper.getInt(rs, ++i));
        obj.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, ++i));
        obj.setSubProjectWithAdditionalRoleTypes(JDBCHelper.getBoolean(rs, ++i));
        obj.setSubProjectAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        obj.setSubProjectReadOnly(JDBCHelper.getBoolean(rs, ++i));
        // This read takes column 150, the last one, and it must stay equal to the value returned
        // by getNumberOfPlanDeliverNewJoinAttributes.
        obj.setSubProjectCreated(JDBCHelper.getUtcSeconds(rs, ++i));
        return obj;
    }

    /**
     * Must equal the number of columns read by fillPlanDeliverNewJoinFromResultSet; the reads
     * there run from column 1 to column 150.
     */
    public static int getNumberOfPlanDeliverNewJoinAttributes() {
        return 150;
    }
}

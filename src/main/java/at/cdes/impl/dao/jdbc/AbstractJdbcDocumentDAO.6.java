package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.api.joinDto.PlanDeliverSaveJoin;
import at.cdes.impl.dao.GenDocumentDAO;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Abstract base for JDBC document DAOs built on AbstrIdDAO for Document; it also offers a static
 * row mapper for the plan/deliver/save join that subclasses and other callers can use without an
 * instance.
 */
public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements GenDocumentDAO {

    /**
     * Maps the columns of the current result set row, in select order, onto a
     * PlanDeliverSaveJoin object.
     */
    public static PlanDeliverSaveJoin fillPlanDeliverSaveJoinFromResultSet(ResultSet rs) throws SQLException {
        // The counter is pre-incremented before every read, so the first read hits column 1,
        // matching JDBC's 1-based indexing. Each setter consumes exactly one column, so this
        // method and the select list that feeds it must keep the same column order and count.
        // Inserting, removing or reordering a column in the query without mirroring it here shifts
        // every later value onto the wrong field, usually without an exception when the
        // neighbouring types happen to be compatible.
        int i = 0;
        PlanDeliverSaveJoin pdsj = new PlanDeliverSaveJoin();
        // Country columns come first; any query feeding this method must start its select list
        // with them.
        pdsj.setCountryId(JDBCHelper.getLong(rs, ++i));
        pdsj.setCountryCode2(rs.getString(++i));
        pdsj.setCountryCode3(rs.getString(++i));
        pdsj.setCountryDescEn(rs.getString(++i));
        pdsj.setCountryDescDe(rs.getString(++i));
        // Document columns follow the five country columns, starting at position 6.
        pdsj.setDocumentId(JDBCHelper.getLong(rs, ++i));
        pdsj.setDocumentNumber(JDBCHelper.getInt(rs, ++i));
        pdsj.setDocumentName(rs.getString(++i));
        pdsj.setDocumentScale(rs.getString(++i));
        pdsj.setDocumentContent(rs.getString(++i));
        pdsj.setDocumentComment(rs.getString(++i));
        pdsj.setDocumentHasDocumentVersions(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setDocumentDocumentListId(JDBCHelper.getLong(rs, ++i));
        pdsj.setDocumentObjectPlannerId(JDBCHelper.getLong(rs, ++i));
        pdsj.setDocumentDocumentTypeId(JDBCHelper.getLong(rs, ++i));
        // Start and end dates are read as UTC seconds, so the DTO holds the value that
        // JDBCHelper.getUtcSeconds derives rather than a raw java.sql.Timestamp.
        pdsj.setDocumentStartDate(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setDocumentEndDate(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setDocumentDuration(JDBCHelper.getInt(rs, ++i));
        pdsj.setDocumentModified(JDBCHelper.getInt(rs, ++i));
        pdsj.setDocumentInvalidated(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setDocumentAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        pdsj.setDocumentPart(JDBCHelper.getInt(rs, ++i));
        // The document release block mirrors the document block but in a different order: digest
        // and digest calculator come after the object planner id, and has-document-versions comes
        // after the dates instead of before the list id. Each block must be matched to the query
        // on its own terms.
        pdsj.setDocumentReleaseId(JDBCHelper.getLong(rs, ++i));
        pdsj.setDocumentReleaseDocumentId(JDBCHelper.getLong(rs, ++i));
        pdsj.setDocumentReleaseNumber(JDBCHelper.getInt(rs, ++i));
        pdsj.setDocumentReleaseName(rs.getString(++i));
        pdsj.setDocumentReleaseScale(rs.getString(++i));
        pdsj.setDocumentReleaseContent(rs.getString(++i));
        pdsj.setDocumentReleaseComment(rs.getString(++i));
        pdsj.setDocumentReleaseDocumentListId(JDBCHelper.getLong(rs, ++i));
        pdsj.setDocumentReleaseObjectPlannerId(JDBCHelper.getLong(rs, ++i));
        pdsj.setDocumentReleaseDigest(rs.getString(++i));
        pdsj.setDocumentReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++i));
        pdsj.setDocumentReleaseDocumentTypeId(JDBCHelper.getLong(rs, ++i));
        pdsj.setDocumentReleaseStartDate(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setDocumentReleaseHasDocumentVersions(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setDocumentReleaseDuration(JDBCHelper.getInt(rs, ++i));
        pdsj.setDocumentReleaseModified(JDBCHelper.getInt(rs, ++i));
        pdsj.setDocumentReleasePart(JDBCHelper.getInt(rs, ++i));
        // Last version id and status sit between the release block and the localisation block, as
        // do the reactivated version columns further down between participation and sub-project;
        // both pairs have to stay at exactly these positions in the query.
        pdsj.setLastVersionId(JDBCHelper.getLong(rs, ++i));
        pdsj.setLastVersionStatus(JDBCHelper.getInt(rs, ++i));
        pdsj.setLocalisationId(JDBCHelper.getLong(rs, ++i));
        pdsj.setLocalisationName(rs.getString(++i));
        pdsj.setLocalisationCountryId(JDBCHelper.getLong(rs, ++i));
        pdsj.setLocalisationLanguageCode(rs.getString(++i));
        pdsj.setLocalisationDescription(rs.getString(++i));
        pdsj.setObjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectObjectListId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectCode(rs.getString(++i));
        pdsj.setObjectName(rs.getString(++i));
        pdsj.setObjectComment(rs.getString(++i));
        // Kilometre bounds for stretches are read as doubles, here and in the object release and
        // project blocks.
        pdsj.setObjectStretchKmFrom(JDBCHelper.getDouble(rs, ++i));
        pdsj.setObjectStretchKmTo(JDBCHelper.getDouble(rs, ++i));
        pdsj.setObjectInactiveFlag(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setObjectReadOnly(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setObjectModifiedDate(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setObjectModifiedById(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectHasChanged(JDBCHelper.getInt(rs, ++i));
        pdsj.setObjectObjectTypeId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        // Object list columns are mapped to flat fields of the join object, like every other
        // joined table; the result is one flat PlanDeliverSaveJoin, not nested DTOs.
        pdsj.setObjectListId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectListVersion(JDBCHelper.getInt(rs, ++i));
        pdsj.setObjectListSubProjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerObjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerReviewCycleInstanceId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerPlannerId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerCode(rs.getString(++i));
        pdsj.setObjectPlannerArea(rs.getString(++i));
        pdsj.setObjectPlannerInactive(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setObjectPlannerDefinitionId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerChanged(JDBCHelper.getInt(rs, ++i));
        pdsj.setObjectPlannerAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerReleaseObjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerReleaseObjectPlannerId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerReleaseReviewCycleInstanceId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerReleasePlannerId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerReleaseCode(rs.getString(++i));
        pdsj.setObjectPlannerReleaseArea(rs.getString(++i));
        pdsj.setObjectPlannerReleaseDigest(rs.getString(++i));
        pdsj.setObjectPlannerReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerReleaseDefinitionId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectPlannerReleaseChanged(JDBCHelper.getInt(rs, ++i));
        pdsj.setObjectReleaseId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectReleaseObjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectReleaseObjectListReleaseId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectReleaseCode(rs.getString(++i));
        pdsj.setObjectReleaseName(rs.getString(++i));
        pdsj.setObjectReleaseComment(rs.getString(++i));
        pdsj.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, ++i));
        pdsj.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, ++i));
        pdsj.setObjectReleaseInactiveFlag(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setObjectReleaseDigest(rs.getString(++i));
        pdsj.setObjectReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectReleaseChanged(JDBCHelper.getInt(rs, ++i));
        pdsj.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, ++i));
        pdsj.setPersonId(JDBCHelper.getLong(rs, ++i));
        pdsj.setPersonGivenName(rs.getString(++i));
        pdsj.setPersonSurName(rs.getString(++i));
        pdsj.setProjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectCode(rs.getString(++i));
        pdsj.setProjectName(rs.getString(++i));
        pdsj.setProjectComment(rs.getString(++i));
        pdsj.setProjectRouteName(rs.getString(++i));
        pdsj.setProjectStretchName(rs.getString(++i));
        pdsj.setProjectStretchKmFrom(JDBCHelper.getDouble(rs, ++i));
        pdsj.setProjectStretchKmTo(JDBCHelper.getDouble(rs, ++i));
        pdsj.setProjectCreated(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setProjectCreatedById(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectModified(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setProjectModifiedById(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectNumberCount(JDBCHelper.getInt(rs, ++i));
        pdsj.setProjectNetworkId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectLocalisationId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectDocumentNumberPartGroupId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectStatus(JDBCHelper.getInt(rs, ++i));
        pdsj.setProjectAccess(JDBCHelper.getInt(rs, ++i));
        pdsj.setProjectWithParticipantsSubProjectRestriction(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setProjectObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setProjectWizardStep(JDBCHelper.getInt(rs, ++i));
        pdsj.setProjectIgnorePlotOrderReceivedSteps(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setProjectAllowedResultOptionId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectAllowedResultOptionOnLabel(JDBCHelper.getBoolean(rs, ++i));
        // The principal project is read as a string, unlike the neighbouring id columns, so the
        // query must supply a character column here.
        pdsj.setProjectPrincipalProject(rs.getString(++i));
        pdsj.setProjectProjectConfigId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectHolidayId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectHolidayProjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectHolidayStartDate(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setProjectHolidayEndDate(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setProjectHolidayDescription(rs.getString(++i));
        pdsj.setProjectParticipantId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipantParticipationId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipantOrganisationPersonId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipantInactiveFlag(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setProjectParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setProjectParticipantInactiveComment(rs.getString(++i));
        pdsj.setProjectParticipationId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipationProjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipationRoleId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipationMailFlag(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setProjectParticipationComment(rs.getString(++i));
        // The participation customer id is likewise a string column, not a numeric id.
        pdsj.setProjectParticipationCustomerId(rs.getString(++i));
        pdsj.setProjectParticipationOrganisationId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipationAttachmentEmailAddress(rs.getString(++i));
        // Participation invalidated is read as an int, while document and sub-project invalidated
        // are read as booleans; the column types in the query have to fit each getter.
        pdsj.setProjectParticipationInvalidated(JDBCHelper.getInt(rs, ++i));
        pdsj.setProjectParticipationAsBuiltPlannerParticipationId(JDBCHelper.getLong(rs, ++i));
        pdsj.setReactivatedVersionId(JDBCHelper.getLong(rs, ++i));
        pdsj.setReactivatedVersionStatus(JDBCHelper.getInt(rs, ++i));
        pdsj.setSubProjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setSubProjectProjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setSubProjectSubProjectTypeId(JDBCHelper.getLong(rs, ++i));
        pdsj.setSubProjectName(rs.getString(++i));
        pdsj.setSubProjectComment(rs.getString(++i));
        pdsj.setSubProjectCode(rs.getString(++i));
        pdsj.setSubProjectObjectListId(JDBCHelper.getLong(rs, ++i));
        pdsj.setSubProjectDocumentListId(JDBCHelper.getLong(rs, ++i));
        pdsj.setSubProjectNumber(JDBCHelper.getInt(rs, ++i));
        pdsj.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setSubProjectWithAdditionalRoleTypes(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setSubProjectAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        pdsj.setSubProjectReadOnly(JDBCHelper.getBoolean(rs, ++i));
        // Sub-project created is the last column, so the select list must end here for the count
        // to line up.
        pdsj.setSubProjectCreated(JDBCHelper.getUtcSeconds(rs, ++i));
        return pdsj;
    }

}

package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.joinDto.ObjectReleaseDocumentVersionJoin;
import at.cdes.api.joinDto.RequestOriginalsJoin;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.impl.dao.GenDocumentVersionDAO;
import java.sql.ResultSet;
import java.sql.SQLException;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Abstract JDBC base for the document version DAO. Its static helpers map join rows, column by
 * column, into join DTOs without needing a DAO instance.
 */
public abstract class AbstractJdbcDocumentVersionDAO extends AbstrIdDAO<DocumentVersion> implements GenDocumentVersionDAO {

    /**
     * Reads the 39 columns of one ObjectReleaseDocumentVersionJoin row in a fixed order, starting
     * at column 1. The SELECT list must name its columns in exactly this order, since nothing
     * checks column names. Inserting, dropping or swapping a column shifts every later value into
     * the wrong setter, or throws SQLException when the types clash. This method's columns must
     * come first in the row, and any further columns must follow them.
     */
    public static ObjectReleaseDocumentVersionJoin fillObjectReleaseDocumentVersionJoinFromResultSet(ResultSet rs) throws SQLException {
        // Starts at 0 and is incremented before each read, so the first read uses index 1,
        // matching JDBC's 1-based column numbering.
        int columnIndex = 0;
        ObjectReleaseDocumentVersionJoin objectReleaseDocumentVersionJoin = new ObjectReleaseDocumentVersionJoin();
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setCorrectNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setCorrectNodeInstanceReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionDocumentId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionName(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionVersionParta(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionVersionPartb(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionFiletype(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionFileDigest(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionFileDigesterId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        // The file name is fetched as raw bytes rather than with getString and converted by
        // getStringWithoutException. Keep both this read and the matching column in the query in
        // that form.
        objectReleaseDocumentVersionJoin.setDocumentVersionFileName(getStringWithoutException(rs.getBytes(columnIndex)));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionIssued(JDBCHelper.getUtcSeconds(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionUploaded(JDBCHelper.getUtcSeconds(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionAlternativeName(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionPreviewRotation(JDBCHelper.getInt(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionActiveNodeInstanceId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLabelCorrelation(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLabelSeparation(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLabelXOffset(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLabelYOffset(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLabelId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionVersionPartSeperator(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionStatus(JDBCHelper.getInt(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLabelOverlap(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLlx(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLly(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionUrx(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionUry(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionNativeRotation(JDBCHelper.getInt(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionNumberOfPages(JDBCHelper.getInt(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionRevisedDocumentVersionId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionReactivatedDocumentVersionId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionUserUnit(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionAsBuiltReference(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        // The document version block ends here. The remaining columns are planner and review cycle
        // ids, read through to index 39.
        objectReleaseDocumentVersionJoin.setObjectPlannerId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setObjectPlannerReviewCycleInstanceId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setReviewCycleInstanceId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setReviewCycleNodeInstanceReviewCycleNodeId(JDBCHelper.getLong(rs,columnIndex));
        return objectReleaseDocumentVersionJoin;
    }

    /**
     * Must equal the number of columns read by fillObjectReleaseDocumentVersionJoinFromResultSet,
     * which is 39. If a row carries further columns after this block, they start at 39 + 1 = 40.
     * Update this number whenever a column is added to or removed from the fill method.
     */
    public static int getNumberOfObjectReleaseDocumentVersionJoinAttributes() {
        return 39;
    }
    /**
     * Reads the 34 columns of one RequestOriginalsJoin row in a fixed order, starting at column 1.
     * The query's column order must match these reads one for one. A mismatch silently assigns
     * values to the wrong fields or fails on a type conversion.
     */
    public static RequestOriginalsJoin fillRequestOriginalsJoinFromResultSet(ResultSet rs) throws SQLException {
        // Incremented before each read, so the reads cover indices 1 through 34.
        int columnIndex = 0;
        RequestOriginalsJoin requestOriginalsJoin = new RequestOriginalsJoin();
        ++columnIndex;
        requestOriginalsJoin.setCountryId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setCountryCode2(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setDocumentVersionName(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setNetworkId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setNetworkName(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setObjectId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setObjectCode(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setObjectName(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setObjectPlannerCode(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setObjectPlannerArea(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setOrganisationPersonEmailSendMode(JDBCHelper.getInt(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setOrganisationPersonEmailSendTime(JDBCHelper.getInt(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setOrganisationPersonEmailAddress(rs.getString(columnIndex));
        ++columnIndex;
        // The retired flag is read as a boolean from this position. The query must put a column
        // here that converts to boolean.
        requestOriginalsJoin.setOrganisationPersonRetiredFlag(JDBCHelper.getBoolean(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setPersonId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setPersonGivenName(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setPersonSurName(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setPersonVariablesId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setPersonVariablesUserLocale(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectCode(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectName(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectParticipantId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectParticipantParticipationId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectParticipationAttachmentEmailAddress(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setSubProjectId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setSubProjectCode(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setSubProjectName(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setSubProjectNumber(JDBCHelper.getInt(rs, columnIndex));
        return requestOriginalsJoin;
    }

    /**
     * Must equal the number of reads in fillRequestOriginalsJoinFromResultSet, which is 34.
     * Columns after this block begin at index 35.
     */
    public static int getNumberOfRequestOriginalsJoinAttributes() {
        return 34;
    }
    /**
     * Reads the 46 columns of one ReviewProtocolBaseJoin row in a fixed order, starting at column
     * 1. The query's select list must follow this exact sequence. Any change here needs the same
     * change in the query and in getNumberOfReviewProtocolBaseJoinAttributes.
     */
    public static ReviewProtocolBaseJoin fillReviewProtocolBaseJoinFromResultSet(ResultSet rs) throws SQLException {
        // Incremented before each read, so the reads cover indices 1 through 46.
        int columnIndex = 0;
        ReviewProtocolBaseJoin reviewProtocolBaseJoin = new ReviewProtocolBaseJoin();
        ++columnIndex;
        reviewProtocolBaseJoin.setAsBuiltDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setAsBuiltDocumentVersionName(rs.getString(columnIndex));
        ++columnIndex;
        // Like the other file name columns, this one is fetched as raw bytes and converted by
        // getStringWithoutException instead of being read with getString.
        reviewProtocolBaseJoin.setAsBuiltDocumentVersionFileName(getStringWithoutException(rs.getBytes(columnIndex)));
        ++columnIndex;
        reviewProtocolBaseJoin.setCountryId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setCountryCode2(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentScale(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentContent(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        // The start and end dates of the release are read with getUtcSeconds, in the same way as
        // the issued and uploaded times of a document version.
        reviewProtocolBaseJoin.setDocumentReleaseStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentReleaseScale(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentReleaseContent(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentVersionName(rs.getString(columnIndex));
        ++columnIndex;
        // This is the second file name read as bytes in this row. The first one, at index 3,
        // belongs to the as-built document version.
        reviewProtocolBaseJoin.setDocumentVersionFileName(getStringWithoutException(rs.getBytes(columnIndex)));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectPlannerReleaseCode(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectPlannerReleaseArea(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectReleaseId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectReleaseCode(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectReleaseName(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectTypeId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectTypeCode(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerOrganisationId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerOrganisationName(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerParticipationId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerParticipationComment(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerPersonId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerPersonGivenName(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerPersonSurName(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setProjectId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setProjectCode(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setProjectName(rs.getString(columnIndex));
        ++columnIndex;
        // Fields of the released review cycle instance. Duration and duration-pre are read as ints
        // from two adjacent columns, in that order.
        reviewProtocolBaseJoin.setReviewCycleInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setReviewCycleInstanceReleasedName(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setReviewCycleInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setReviewCycleInstanceReleasedDurationPre(JDBCHelper.getInt(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setSubProjectId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setSubProjectWithAdditionalRoleTypes(JDBCHelper.getBoolean(rs, columnIndex));
        return reviewProtocolBaseJoin;
    }

    /**
     * Must equal the number of reads in fillReviewProtocolBaseJoinFromResultSet, which is 46.
     * Columns after this block begin at index 47.
     */
    public static int getNumberOfReviewProtocolBaseJoinAttributes() {
        return 46;
    }
}

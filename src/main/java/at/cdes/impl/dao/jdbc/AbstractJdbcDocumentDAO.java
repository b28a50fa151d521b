package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.api.joinDto.DocumentNumberUniqueJoin;
import at.cdes.impl.dao.GenDocumentDAO;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * JDBC document DAO with helpers for building SELECT clauses and for mapping result set columns
 * onto documents and document joins.
 */
public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements GenDocumentDAO {

    public AbstractJdbcDocumentDAO() {
        // The column order here is the order fillDtoFromResultSet reads by position; reordering
        // one without the other shifts every value into the wrong field.
        super(Document.class, "id", "document", new String[] { "id",
			     "number",
			     "name",
			     "scale",
			     "content",
			     "comment",
			     "has_document_versions",
			     "document_list_id",
			     "object_planner_id",
			     "document_type_id",
			     "startDate",
			     "endDate",
			     "duration",
			     "modified",
			     "invalidated",
			     "as_built_reference",
			     "part",
        });
    }

    /**
     * A null array gives null. UTF-8 is always supported by the Java runtime, so the catch is not
     * expected to run.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null string throws NullPointerException. The encoding exception is wrapped so callers need
     * not declare it.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Document fillDtoFromResultSet(ResultSet rs) throws SQLException {
        Document o;
        
        // Pre-increment keeps i on the column just read, so each field takes the next column in
        // turn.
        int i = 0; // invariant: rs column i has already been copied
        
        o = new Document();
        o.setId(JDBCHelper.getLong(rs, ++i));
        
        o.setNumber(JDBCHelper.getInt(rs, ++i));
        
        o.setName(rs.getString(++i));
        
        o.setScale(rs.getString(++i));
        
        o.setContent(rs.getString(++i));
        
        o.setComment(rs.getString(++i));
        
        o.setHasDocumentVersions(JDBCHelper.getBoolean(rs, ++i));
        
        o.setDocumentListId(JDBCHelper.getLong(rs, ++i));
        
        o.setObjectPlannerId(JDBCHelper.getLong(rs, ++i));
        
        o.setDocumentTypeId(JDBCHelper.getLong(rs, ++i));
        
        // Dates are read through getUtcSeconds, so they are stored and read as UTC seconds rather
        // than local time.
        o.setStartDate(JDBCHelper.getUtcSeconds(rs, ++i));
        
        o.setEndDate(JDBCHelper.getUtcSeconds(rs, ++i));
        
        o.setDuration(JDBCHelper.getInt(rs, ++i));
        
        o.setModified(JDBCHelper.getInt(rs, ++i));
        
        o.setInvalidated(JDBCHelper.getBoolean(rs, ++i));
        
        o.setAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        
        o.setPart(JDBCHelper.getInt(rs, ++i));
        
        return o;
    }
    
    /**
     * Reads the 17 document columns starting just after the current value of index and leaves
     * index on the last column read. Callers can pass the same counter on to the next reader to
     * continue with the columns that follow, for example 0 before and 17 after when the document
     * columns come first.
     */
    public static Document fillDocumentFromResultSet(ResultSet rs, AtomicInteger index) throws SQLException {
        Document o = new Document();
        
        o.setId(JDBCHelper.getLong(rs, index.incrementAndGet()));
        o.setNumber(JDBCHelper.getInt(rs, index.incrementAndGet()));
        o.setName(rs.getString(index.incrementAndGet()));
        o.setScale(rs.getString(index.incrementAndGet()));
        o.setContent(rs.getString(index.incrementAndGet()));
        o.setComment(rs.getString(index.incrementAndGet()));
        o.setHasDocumentVersions(JDBCHelper.getBoolean(rs, index.incrementAndGet()));
        o.setDocumentListId(JDBCHelper.getLong(rs, index.incrementAndGet()));
        o.setObjectPlannerId(JDBCHelper.getLong(rs, index.incrementAndGet()));
        o.setDocumentTypeId(JDBCHelper.getLong(rs, index.incrementAndGet()));
        o.setStartDate(JDBCHelper.getUtcSeconds(rs, index.incrementAndGet()));
        o.setEndDate(JDBCHelper.getUtcSeconds(rs, index.incrementAndGet()));
        o.setDuration(JDBCHelper.getInt(rs, index.incrementAndGet()));
        o.setModified(JDBCHelper.getInt(rs, index.incrementAndGet()));
        o.setInvalidated(JDBCHelper.getBoolean(rs, index.incrementAndGet()));
        o.setAsBuiltReference(JDBCHelper.getLong(rs, index.incrementAndGet()));
        o.setPart(JDBCHelper.getInt(rs, index.incrementAndGet()));
        
        return o;
    }
    
    /**
     * Starts at column 1, so the row must begin with the document columns.
     */
    public static Document fillDocumentFromResultSet(ResultSet rs) throws SQLException {
        return fillDocumentFromResultSet(rs, new AtomicInteger(0));
    }
    
    /**
     * Must equal the number of columns listed in the constructor, in getSelectClauseForDto and in
     * getSelectNullClauseForDto, and the number read by the fill methods. An offset-based caller
     * that skips the document block relies on this value.
     */
    public static int getNumberOfDtoAttributes() {
        return 17;
    }
    
            
    /**
     * Produces the 17 document columns qualified by alias, in the order the fill methods read
     * them. The trailing space lets a caller append "FROM ..." directly.
     */
    public static String getSelectClauseForDto(String alias) {
        StringBuffer sb = new StringBuffer();
        sb.append(alias); sb.append(".id");
        sb.append(","); sb.append(alias); sb.append(".number");
        sb.append(","); sb.append(alias); sb.append(".name");
        sb.append(","); sb.append(alias); sb.append(".scale");
        sb.append(","); sb.append(alias); sb.append(".content");
        sb.append(","); sb.append(alias); sb.append(".comment");
        sb.append(","); sb.append(alias); sb.append(".has_document_versions");
        sb.append(","); sb.append(alias); sb.append(".document_list_id");
        sb.append(","); sb.append(alias); sb.append(".object_planner_id");
        sb.append(","); sb.append(alias); sb.append(".document_type_id");
        sb.append(","); sb.append(alias); sb.append(".startDate");
        sb.append(","); sb.append(alias); sb.append(".endDate");
        sb.append(","); sb.append(alias); sb.append(".duration");
        sb.append(","); sb.append(alias); sb.append(".modified");
        sb.append(","); sb.append(alias); sb.append(".invalidated");
        sb.append(","); sb.append(alias); sb.append(".as_built_reference");
        sb.append(","); sb.append(alias); sb.append(".part");
        sb.append(" ");
        return sb.toString();
    }
    
    /**
     * Uses the table name itself as the qualifier.
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("document");
    }
    
    /**
     * Each column is emitted as alias.column and, when prefix is non-null, renamed to prefix plus
     * the bare column name, so with alias "d" and prefix "doc_" the first item reads "d.id AS
     * doc_id". A null prefix yields the same text as the one-argument overload.
     */
    public static String getSelectClauseForDto(String alias, String prefix) {
        StringBuffer sb = new StringBuffer();
        sb.append(alias); sb.append(".id");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("id");
        }
        sb.append(","); sb.append(alias); sb.append(".number");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("number");
        }
        sb.append(","); sb.append(alias); sb.append(".name");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("name");
        }
        sb.append(","); sb.append(alias); sb.append(".scale");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("scale");
        }
        sb.append(","); sb.append(alias); sb.append(".content");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("content");
        }
        sb.append(","); sb.append(alias); sb.append(".comment");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("comment");
        }
        sb.append(","); sb.append(alias); sb.append(".has_document_versions");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("has_document_versions");
        }
        sb.append(","); sb.append(alias); sb.append(".document_list_id");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("document_list_id");
        }
        sb.append(","); sb.append(alias); sb.append(".object_planner_id");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("object_planner_id");
        }
        sb.append(","); sb.append(alias); sb.append(".document_type_id");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("document_type_id");
        }
        sb.append(","); sb.append(alias); sb.append(".startDate");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("startDate");
        }
        sb.append(","); sb.append(alias); sb.append(".endDate");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("endDate");
        }
        sb.append(","); sb.append(alias); sb.append(".duration");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("duration");
        }
        sb.append(","); sb.append(alias); sb.append(".modified");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("modified");
        }
        sb.append(","); sb.append(alias); sb.append(".invalidated");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("invalidated");
        }
        sb.append(","); sb.append(alias); sb.append(".as_built_reference");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("as_built_reference");
        }
        sb.append(","); sb.append(alias); sb.append(".part");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("part");
        }
        sb.append(" ");
        return sb.toString();
    }
            
    /**
     * Produces 17 NULL columns in the same order and with the same optional aliases as
     * getSelectClauseForDto, so a UNION branch without a document row still lines up column for
     * column with one that has it.
     */
    public static String getSelectNullClauseForDto(String prefix) {
        StringBuffer sb = new StringBuffer();
        sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("id");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("number");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("name");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("scale");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("content");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("comment");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("has_document_versions");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("document_list_id");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("object_planner_id");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("document_type_id");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("startDate");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("endDate");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("duration");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("modified");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("invalidated");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("as_built_reference");
        }
        sb.append(","); sb.append("NULL");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("part");
        }
        sb.append(" ");
        return sb.toString();
    }
    
    /**
     * With no prefix, the NULL columns are left unnamed.
     */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }
    
    /**
     * Reads a row whose first 17 columns are the document columns in DTO order, followed by 14
     * object, 10 object planner, 13 object release and 10 project participation columns. 17 + 14 +
     * 10 + 13 + 10 = 64, the count returned by getNumberOfDocumentNumberUniqueJoinAttributes; the
     * query must select exactly this order.
     */
    public static DocumentNumberUniqueJoin fillDocumentNumberUniqueJoinFromResultSet(ResultSet rs) throws SQLException {
        DocumentNumberUniqueJoin jd;
        
        // Same positional reading as fillDtoFromResultSet, continued past column 17 into the
        // joined tables.
        int i = 0; // invariant: rs column i has already been copied
        
        jd = new DocumentNumberUniqueJoin();
        jd.setDocumentId(JDBCHelper.getLong(rs, ++i));
        jd.setDocumentNumber(JDBCHelper.getInt(rs, ++i));
        jd.setDocumentName(rs.getString(++i));
        jd.setDocumentScale(rs.getString(++i));
        jd.setDocumentContent(rs.getString(++i));
        jd.setDocumentComment(rs.getString(++i));
        jd.setDocumentHasDocumentVersions(JDBCHelper.getBoolean(rs, ++i));
        jd.setDocumentDocumentListId(JDBCHelper.getLong(rs, ++i));
        jd.setDocumentObjectPlannerId(JDBCHelper.getLong(rs, ++i));
        jd.setDocumentDocumentTypeId(JDBCHelper.getLong(rs, ++i));
        jd.setDocumentStartDate(JDBCHelper.getUtcSeconds(rs, ++i));
        jd.setDocumentEndDate(JDBCHelper.getUtcSeconds(rs, ++i));
        jd.setDocumentDuration(JDBCHelper.getInt(rs, ++i));
        jd.setDocumentModified(JDBCHelper.getInt(rs, ++i));
        jd.setDocumentInvalidated(JDBCHelper.getBoolean(rs, ++i));
        jd.setDocumentAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        jd.setDocumentPart(JDBCHelper.getInt(rs, ++i));
        jd.setObjectId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectObjectListId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectCode(rs.getString(++i));
        jd.setObjectName(rs.getString(++i));
        jd.setObjectComment(rs.getString(++i));
        jd.setObjectStretchKmFrom(JDBCHelper.getDouble(rs, ++i));
        jd.setObjectStretchKmTo(JDBCHelper.getDouble(rs, ++i));
        jd.setObjectInactiveFlag(JDBCHelper.getBoolean(rs, ++i));
        jd.setObjectReadOnly(JDBCHelper.getBoolean(rs, ++i));
        jd.setObjectModifiedDate(JDBCHelper.getUtcSeconds(rs, ++i));
        jd.setObjectModifiedById(JDBCHelper.getLong(rs, ++i));
        jd.setObjectHasChanged(JDBCHelper.getInt(rs, ++i));
        jd.setObjectObjectTypeId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        jd.setObjectPlannerId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectPlannerObjectId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectPlannerReviewCycleInstanceId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectPlannerPlannerId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectPlannerCode(rs.getString(++i));
        jd.setObjectPlannerArea(rs.getString(++i));
        jd.setObjectPlannerInactive(JDBCHelper.getBoolean(rs, ++i));
        jd.setObjectPlannerDefinitionId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectPlannerChanged(JDBCHelper.getInt(rs, ++i));
        jd.setObjectPlannerAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        jd.setObjectReleaseId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectReleaseObjectId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectReleaseObjectListReleaseId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectReleaseCode(rs.getString(++i));
        jd.setObjectReleaseName(rs.getString(++i));
        jd.setObjectReleaseComment(rs.getString(++i));
        jd.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, ++i));
        jd.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, ++i));
        jd.setObjectReleaseInactiveFlag(JDBCHelper.getBoolean(rs, ++i));
        jd.setObjectReleaseDigest(rs.getString(++i));
        jd.setObjectReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectReleaseChanged(JDBCHelper.getInt(rs, ++i));
        jd.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, ++i));
        jd.setProjectParticipationId(JDBCHelper.getLong(rs, ++i));
        jd.setProjectParticipationProjectId(JDBCHelper.getLong(rs, ++i));
        jd.setProjectParticipationRoleId(JDBCHelper.getLong(rs, ++i));
        jd.setProjectParticipationMailFlag(JDBCHelper.getBoolean(rs, ++i));
        jd.setProjectParticipationComment(rs.getString(++i));
        jd.setProjectParticipationCustomerId(rs.getString(++i));
        jd.setProjectParticipationOrganisationId(JDBCHelper.getLong(rs, ++i));
        jd.setProjectParticipationAttachmentEmailAddress(rs.getString(++i));
        jd.setProjectParticipationInvalidated(JDBCHelper.getInt(rs, ++i));
        jd.setProjectParticipationAsBuiltPlannerParticipationId(JDBCHelper.getLong(rs, ++i));
        
        return jd;
    }
    
    /**
     * Must equal the number of columns read by fillDocumentNumberUniqueJoinFromResultSet; change
     * both together.
     */
    public static int getNumberOfDocumentNumberUniqueJoinAttributes() {
        return 64;
    }
    
}

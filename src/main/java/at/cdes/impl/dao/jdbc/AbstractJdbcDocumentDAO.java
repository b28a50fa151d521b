/*
 * Maps rows of the document table, and of several wide multi-table joins, onto Document and join
 * DTOs by column position, and builds the SELECT column lists those mappings expect. Each join has
 * four coordinated pieces: a fill method that reads columns 1 to n in a fixed order, a count
 * method that returns n, plain and AS-labelled select clauses, and a union helper that replaces
 * absent tables with NULL columns. The fill methods never look a column up by name, so all four
 * pieces must list the same columns in the same order. The DAO also refuses updates of partially
 * read documents and offers finders by foreign key, for one id or for an IN list.
 */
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
import at.cdes.api.joinDto.DocumentListJoin;
import at.cdes.api.joinDto.DocumentListSmallJoin;
import at.cdes.api.joinDto.DocumentSearchJoin;
import at.cdes.api.joinDto.PlanDeliverJoinDto;
import at.cdes.api.joinDto.PlanDeliverNewJoin;
import at.cdes.api.joinDto.PlanDeliverSaveJoin;
import at.cdes.api.joinDto.DestinationJoin;
import java.util.HashSet;
import java.util.Set;
import java.util.Collection;
import java.util.Iterator;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.ObjectPlanner;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.StatementPreparer;

/**
 * JDBC document DAO with helpers for building SELECT clauses and for mapping result set columns
 * onto documents and document joins.
 */
public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements GenDocumentDAO {

    /**
     * Passes Document as the DTO class, "id" as the key column, "document" as the table and 17
     * column names. fillDtoFromResultSet reads positions 1 to 17 in exactly this order, and
     * fillPreparedStatementFromDto binds them in the same order. Adding, removing or moving a name
     * here therefore shifts every later position in both methods, and in the static select clause
     * builders and getNumberOfDtoAttributes as well.
     */
    public AbstractJdbcDocumentDAO() {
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
     * Decodes a byte column as UTF-8 and passes null through, so a SQL NULL column, for which JDBC
     * getBytes returns null, becomes a null string instead of an error. Every Java platform must
     * support UTF-8, so the checked UnsupportedEncodingException is not expected here. Wrapping it
     * in a RuntimeException lets the fill methods call this inline without catching anything.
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
     * Encodes a string as UTF-8 bytes, the reverse of getStringWithoutException. It has no null
     * guard: a null argument fails with NullPointerException at getBytes instead of returning
     * null.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds one Document from the row rs is already positioned on; it does not call next().
     * Columns 1 to 17 are read in constructor order. Numbers, booleans, ids and dates go through
     * JDBCHelper, and the four text columns (name, scale, content, comment at 3 to 6) go through
     * rs.getString. For example, column 2 (number) goes through getInt and column 11 (startDate)
     * through getUtcSeconds.
     */
    @Override
    protected Document fillDtoFromResultSet(ResultSet rs) throws SQLException {
        Document o;
        
        int i = 0; // invariant: rs column i has already been copied
        
        o = new Document();
        // The pre-increment makes the first read use column 1, because JDBC column indexes start
        // at 1, not 0.
        o.setId(JDBCHelper.getLong(rs, ++i));
        
        o.setNumber(JDBCHelper.getInt(rs, ++i));
        
        // Columns 3 to 6 are plain text, read with getString, which yields null for a SQL NULL.
        o.setName(rs.getString(++i));
        
        o.setScale(rs.getString(++i));
        
        o.setContent(rs.getString(++i));
        
        o.setComment(rs.getString(++i));
        
        // Column 7 goes through JDBCHelper.getBoolean rather than rs.getBoolean. rs.getBoolean
        // would turn a SQL NULL into false.
        o.setHasDocumentVersions(JDBCHelper.getBoolean(rs, ++i));
        
        // Columns 8 to 10 hold foreign keys to the document list, object planner and document
        // type. The finder methods further down select on these same three columns.
        o.setDocumentListId(JDBCHelper.getLong(rs, ++i));
        
        o.setObjectPlannerId(JDBCHelper.getLong(rs, ++i));
        
        o.setDocumentTypeId(JDBCHelper.getLong(rs, ++i));
        
        // startDate and endDate (columns 11 and 12) go through getUtcSeconds, which matches the
        // setUtcSeconds that fillPreparedStatementFromDto uses when binding them.
        o.setStartDate(JDBCHelper.getUtcSeconds(rs, ++i));
        
        o.setEndDate(JDBCHelper.getUtcSeconds(rs, ++i));
        
        o.setDuration(JDBCHelper.getInt(rs, ++i));
        
        o.setModified(JDBCHelper.getInt(rs, ++i));
        
        o.setInvalidated(JDBCHelper.getBoolean(rs, ++i));
        
        // Column 16, as_built_reference, holds another document's id. getByAsBuiltReference
        // selects on this column.
        o.setAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        
        // part is the 17th and last column; getNumberOfDtoAttributes reports the same 17.
        o.setPart(JDBCHelper.getInt(rs, ++i));
        
        return o;
    }
    
    /**
     * Reads the same 17 document columns as fillDtoFromResultSet, but starts after the position
     * held in index and leaves index on the last column consumed. This lets a caller read a
     * document out of the middle of a wider joined row and then carry on with the next table.
     * Example: index at 0 reads columns 1 to 17 and ends at 17; index at 5 reads 6 to 22 and ends
     * at 22. The AtomicInteger serves as a mutable counter shared with the caller.
     */
    public static Document fillDocumentFromResultSet(ResultSet rs, AtomicInteger index) throws SQLException {
        Document o = new Document();
        
        // incrementAndGet advances before each read, so after every line index names the column
        // just consumed, never the next one.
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
        // After this read, index has moved exactly 17 past its starting value, the figure
        // getNumberOfDtoAttributes returns.
        o.setPart(JDBCHelper.getInt(rs, index.incrementAndGet()));
        
        return o;
    }
    
    /**
     * Form for a row whose document columns begin at column 1. The fresh counter is thrown away,
     * so the caller does not learn where reading stopped; it is always 17.
     */
    public static Document fillDocumentFromResultSet(ResultSet rs) throws SQLException {
        return fillDocumentFromResultSet(rs, new AtomicInteger(0));
    }
    
    /**
     * Number of columns both document fill methods consume. A caller reading a document from a
     * joined row can add it to the starting offset: with an offset of 5, the document fills
     * columns 6 to 22, and the next table begins at column 23.
     */
    public static int getNumberOfDtoAttributes() {
        return 17;
    }
    
            
    /**
     * Builds the 17 document columns qualified by alias, in the order the fill methods read them.
     * Columns are joined by commas with no spaces, and one trailing space is added so FROM can
     * follow directly. Example: alias "d" gives "d.id,d.number,d.name,...,d.part ". The alias is
     * inserted into the SQL text exactly as given.
     */
    public static String getSelectClauseForDto(String alias) {
        StringBuffer sb = new StringBuffer();
        // The first column has no leading comma; each later append starts with one, so the list
        // never begins or ends with a separator.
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
        // The trailing space lets a caller append "FROM ..." without adding its own separator.
        sb.append(" ");
        return sb.toString();
    }
    
    /**
     * Uses the bare table name "document" as the qualifier, which suits queries that do not alias
     * the table.
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("document");
    }
    
    /**
     * Same columns and order as the one-argument form. When prefix is non-null, each column also
     * gets an AS label made of prefix plus the column name. The prefix is concatenated with no
     * separator, so it has to carry its own: alias "d" and prefix "doc_" give "d.id AS
     * doc_id,d.number AS doc_number,...". A null prefix gives exactly the one-argument result.
     */
    public static String getSelectClauseForDto(String alias, String prefix) {
        StringBuffer sb = new StringBuffer();
        sb.append(alias); sb.append(".id");
        // The prefix test is repeated for each of the 17 columns. A null prefix therefore leaves
        // every column unlabelled, not just the first.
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
        // The label is the prefix plus the unqualified column name, so it keeps the column's
        // original case, e.g. startDate stays startDate after the prefix.
        sb.append(","); sb.append(alias); sb.append(".part");
        if (prefix != null) {
            sb.append(" AS "); sb.append(prefix); sb.append("part");
        }
        // Trailing space, as in the unlabelled form, so FROM can be appended directly.
        sb.append(" ");
        return sb.toString();
    }
            
    /**
     * Produces 17 NULL columns that stand in for the document columns. Each is labelled with
     * prefix plus column name when prefix is non-null. A UNION branch that has no document row can
     * use this in place of getSelectClauseForDto. Every branch then keeps the same column count
     * and positions, which SQL requires of a UNION. Example: prefix "doc_" gives "NULL AS
     * doc_id,NULL AS doc_number,...,NULL AS doc_part ".
     */
    public static String getSelectNullClauseForDto(String prefix) {
        StringBuffer sb = new StringBuffer();
        // The labels follow the same names and order as getSelectClauseForDto(alias, prefix). A
        // labelled NULL branch and a labelled real branch therefore line up by both position and
        // label.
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
     * Unlabelled variant: seventeen bare NULLs joined by commas, followed by the trailing space.
     */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }
    
    /**
     * Reads one 64-column row made of five blocks: document 1 to 17, object 18 to 31,
     * object_planner 32 to 41, object_release 42 to 54 and project_participation 55 to 64. These
     * are the blocks and order that getDocumentNumberUniqueJoinSelectClause and
     * getSelectClauseForDocumentNumberUniqueJoinUnion emit. Only the index links a column to its
     * setter, so a reordering on either side shifts every later value into the wrong field without
     * any error.
     */
    public static DocumentNumberUniqueJoin fillDocumentNumberUniqueJoinFromResultSet(ResultSet rs) throws SQLException {
        DocumentNumberUniqueJoin jd;
        
        int i = 0; // invariant: rs column i has already been copied
        
        jd = new DocumentNumberUniqueJoin();
        // Columns 1 to 17 copy the document table order used by fillDocumentFromResultSet. Here
        // they go into document-prefixed setters on the join DTO instead of into a Document.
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
        // Column 18 starts the object block, 14 columns from id through as_built_reference.
        jd.setObjectId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectObjectListId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectCode(rs.getString(++i));
        jd.setObjectName(rs.getString(++i));
        jd.setObjectComment(rs.getString(++i));
        // The stretch kilometre bounds (columns 23 and 24) are read as doubles through
        // JDBCHelper.getDouble.
        jd.setObjectStretchKmFrom(JDBCHelper.getDouble(rs, ++i));
        jd.setObjectStretchKmTo(JDBCHelper.getDouble(rs, ++i));
        jd.setObjectInactiveFlag(JDBCHelper.getBoolean(rs, ++i));
        jd.setObjectReadOnly(JDBCHelper.getBoolean(rs, ++i));
        // Column 27, the object's modified date, goes through getUtcSeconds like the document
        // dates. The next column, modified_by_id, is an id read with getLong.
        jd.setObjectModifiedDate(JDBCHelper.getUtcSeconds(rs, ++i));
        jd.setObjectModifiedById(JDBCHelper.getLong(rs, ++i));
        jd.setObjectHasChanged(JDBCHelper.getInt(rs, ++i));
        jd.setObjectObjectTypeId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        // Column 32 starts the object_planner block, whose 10 columns run to 41.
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
        // Column 42 starts the object_release block, 13 columns ending with object_type_id at 54.
        jd.setObjectReleaseId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectReleaseObjectId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectReleaseObjectListReleaseId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectReleaseCode(rs.getString(++i));
        jd.setObjectReleaseName(rs.getString(++i));
        jd.setObjectReleaseComment(rs.getString(++i));
        jd.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, ++i));
        jd.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, ++i));
        jd.setObjectReleaseInactiveFlag(JDBCHelper.getBoolean(rs, ++i));
        // Column 51, the release digest, is read as plain text with getString.
        jd.setObjectReleaseDigest(rs.getString(++i));
        jd.setObjectReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++i));
        jd.setObjectReleaseChanged(JDBCHelper.getInt(rs, ++i));
        jd.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, ++i));
        // Column 55 starts project_participation, the last block. Its tenth column, read at the
        // end, is column 64.
        jd.setProjectParticipationId(JDBCHelper.getLong(rs, ++i));
        jd.setProjectParticipationProjectId(JDBCHelper.getLong(rs, ++i));
        jd.setProjectParticipationRoleId(JDBCHelper.getLong(rs, ++i));
        jd.setProjectParticipationMailFlag(JDBCHelper.getBoolean(rs, ++i));
        jd.setProjectParticipationComment(rs.getString(++i));
        // customer_id is read with getString, so it is text even though its name ends in id.
        jd.setProjectParticipationCustomerId(rs.getString(++i));
        jd.setProjectParticipationOrganisationId(JDBCHelper.getLong(rs, ++i));
        jd.setProjectParticipationAttachmentEmailAddress(rs.getString(++i));
        jd.setProjectParticipationInvalidated(JDBCHelper.getInt(rs, ++i));
        jd.setProjectParticipationAsBuiltPlannerParticipationId(JDBCHelper.getLong(rs, ++i));
        
        return jd;
    }
    
    /**
     * 17 + 14 + 10 + 13 + 10 = 64. This is the number of columns
     * fillDocumentNumberUniqueJoinFromResultSet reads and that both select builders emit for this
     * join.
     */
    public static int getNumberOfDocumentNumberUniqueJoinAttributes() {
        return 64;
    }
    

    /**
     * Reads one 184-column row of the document list join. The order follows
     * getDocumentListJoinSelectClause and getSelectClauseForDocumentListJoinUnion table block by
     * table block, not the document table's own order: here only nine document columns appear, and
     * scale comes before name. Five comment columns and the version file name are read as bytes
     * and decoded as UTF-8; every other text column uses getString.
     */
    public static DocumentListJoin fillDocumentListJoinFromResultSet(final ResultSet rs) throws SQLException {
        int columnIndex = 0;

        final DocumentListJoin documentListJoin = new DocumentListJoin();

        // Each setter is preceded by its own increment. Adding a field therefore means adding a
        // pair of lines, and leaving out an increment makes two setters read the same column.
        columnIndex++;
        // Columns 1 to 4 come from the all-node dependency instance (id, duration) and signature
        // (id, time) tables.
        documentListJoin.setAllNodeDepNodeInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setAllNodeDepNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setAllNodeDepSignatureId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setAllNodeDepSignatureTime(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        // Column 5 is as_built_first_version.id; columns 6 to 8 are the attached position's id,
        // participation id and realm id.
        documentListJoin.setAsBuiltFirstVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setAttachedReviewCycleNodePositionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setAttachedReviewCycleNodePositionProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setAttachedReviewCycleNodePositionRealmId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        // Columns 9 and 10 are the destination cell result's id and its review cycle cell id.
        documentListJoin.setDestCellResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDestCellResultReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        // Column 11 begins the document block, after ten columns from the all-node dependency,
        // signature, as-built first version, attached position and destination cell result tables.
        // Its nine columns end at 19 with endDate.
        documentListJoin.setDocumentId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentNumber(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        // Column 13 is scale and column 14 is name, the reverse of the document table's order; the
        // select clause lists them the same way.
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
        // Column 20 is document_list_release.id. document_release follows at columns 21 to 27.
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
        // Columns 28 and 29 are the document type's id and name.
        documentListJoin.setDocumentTypeId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentTypeName(rs.getString(columnIndex));
        columnIndex++;
        // Column 30 starts the 13 document_version columns, which end at 42 with the version part
        // separator.
        documentListJoin.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionIssued(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionUploaded(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        // Column 34, the version file name, is fetched as raw bytes and decoded as UTF-8 through
        // getStringWithoutException. A NULL column gives a null name instead of an exception.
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
        // Columns 40 to 42 are the two version parts and their separator, all read as text.
        documentListJoin.setDocumentVersionVersionParta(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionVersionPartb(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setDocumentVersionVersionPartSeperator(rs.getString(columnIndex));
        columnIndex++;
        // Columns 43 to 45 are single id columns: end node, first version and the is-attached
        // result.
        documentListJoin.setEndNodeId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setFirstVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setIsAttachedResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        // Column 46 starts the object block: id, code, read_only.
        documentListJoin.setObjectId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectCode(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setObjectReadOnly(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        // Columns 49 and 50 are the object list release id and its version number.
        documentListJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        // Columns 51 to 54 are the object planner: id, inactive flag, code, area, in that order.
        documentListJoin.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectPlannerInactive(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectPlannerCode(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setObjectPlannerArea(rs.getString(columnIndex));
        columnIndex++;
        // Columns 55 to 57 are the object planner release id, code and area.
        documentListJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectPlannerReleaseCode(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setObjectPlannerReleaseArea(rs.getString(columnIndex));
        columnIndex++;
        // Columns 58 to 62 are the object release, including its stretch kilometre bounds as
        // doubles. Columns 63 and 64 are its object type id and code.
        documentListJoin.setObjectReleaseId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setObjectReleaseCode(rs.getString(columnIndex));
        columnIndex++;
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
        // Column 65 is other_version.id, between the object release type and the planner person
        // columns.
        documentListJoin.setOtherVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        // Columns 66 to 75 describe the planner side: main person (66 to 68), organisation (69,
        // 70), participant (71, 72) and person (73 to 75).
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
        // Column 76 is the preview support document version id.
        documentListJoin.setPreviewSupportDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        // Column 77 starts the project block of four: id, route name, code and the PDC start date
        // flag.
        documentListJoin.setProjectId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setProjectRouteName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setProjectCode(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        // Columns 81 to 83 are the realm's id, code and name.
        documentListJoin.setRealmId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setRealmCode(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setRealmName(rs.getString(columnIndex));
        columnIndex++;
        // Column 84 opens review_cycle: id, name and five result option ids, ending at 90.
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
        // Column 91 opens review_cycle_cell, seven columns up to is_document_version_deletable at
        // 97.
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
        // Columns 98 to 101 are the cell connection: its id, source and destination cell ids, and
        // the default connection flag.
        documentListJoin.setReviewCycleCellConnectionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionSourceCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionDestinationCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionIsDefaultConnection(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        // Columns 102 to 105 belong to the cell connection result; its comment is the last of the
        // four.
        documentListJoin.setReviewCycleCellConnectionResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionResultSourceDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionResultResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        columnIndex++;
        // Column 105, the cell connection result comment, is decoded from bytes like the file name
        // at column 34.
        documentListJoin.setReviewCycleCellConnectionResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
        columnIndex++;
        documentListJoin.setReviewCycleCellConnectionStatementResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        // Column 107, the statement result comment, is decoded from bytes in the same way.
        documentListJoin.setReviewCycleCellConnectionStatementResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
        columnIndex++;
        // Columns 108 to 110 are the released cell instance: its id, cell id and cell instance id.
        documentListJoin.setReviewCycleCellInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellInstanceReleasedReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleCellInstanceReleasedReviewCycleCellInstanceId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        // Columns 111 to 118 are the cell result, with arrival and departure dates through
        // getUtcSeconds and the finished flag through getBoolean.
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
        // Column 122 holds the entry result comment and column 124 the entry statement result
        // comment. Both are decoded from bytes.
        documentListJoin.setReviewCycleEntryResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
        columnIndex++;
        documentListJoin.setReviewCycleEntryStatementResultId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleEntryStatementResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
        columnIndex++;
        // Column 125 starts review_cycle_instance_released: id, duration_pre, duration,
        // duration_min, name. This follows the select clause order, which puts the three durations
        // before the name.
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
        // Columns 130 to 135 are the review cycle node, ending with its free flag.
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
        // Columns 136 to 139 are the node instance; columns 140 to 144 are its released
        // counterpart.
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
        // Columns 145 to 147 are the released node position: id, participation id, realm id.
        documentListJoin.setReviewCycleNodePositionReleasedId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodePositionReleasedProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleNodePositionReleasedRealmId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        // Columns 148 to 154 are the node result, which carries its own arrival and departure
        // dates and finished flag, separate from the cell result's.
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
        // Columns 155 to 163 are the position result; its comment closes the block.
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
        // Column 163, the position result comment, is the fifth and last byte-decoded comment.
        documentListJoin.setReviewCyclePositionResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
        columnIndex++;
        // Columns 164 to 167 are the result option: id, value, name and the document version
        // status it maps to.
        documentListJoin.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleResultOptionValue(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleResultOptionName(rs.getString(columnIndex));
        columnIndex++;
        documentListJoin.setReviewCycleResultOptionDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        // Columns 168 to 178 describe the reviewer side, in the same shape as the planner block
        // plus the participant's participation id at 175.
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
        // Columns 179 and 180 are the revised document version's id and status.
        documentListJoin.setRevisedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setRevisedDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
        columnIndex++;
        // Column 181 starts sub_project. read_only at 184 is the last column, which the count
        // method gives as 92 + 92.
        documentListJoin.setSubProjectId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++;
        documentListJoin.setSubProjectProjectId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++;
        documentListJoin.setSubProjectReadOnly(JDBCHelper.getBoolean(rs, columnIndex));
        return documentListJoin;
    }

	/*
	 * Abstract JDBC document DAO. Its static helpers map result set columns onto
	 * the document list small join and document search join DTOs, and report how
	 * many columns each of those joins expects.
	 */

	public static int getNumberOfDocumentListJoinAttributes() {
		// 92 + 92 + 0 evaluates to 184. This is the number of columns
		// fillDocumentListJoinFromResultSet reads and that both document list join select builders
		// emit.
		return 92 +
	 	92 +
  		0;
	}
	
	/**
	 * Reads one 105-column row of the smaller document list join, in the order of
	 * getDocumentListSmallJoinSelectClause and getSelectClauseForDocumentListSmallJoinUnion. It
	 * shares table names with DocumentListJoin but not positions: here document.id is column 5,
	 * not 11, content comes before name, and every text column is read with getString. Using the
	 * large join's fill method on this row would misplace every column from 5 onwards.
	 */
	public static DocumentListSmallJoin fillDocumentListSmallJoinFromResultSet(ResultSet rs) throws SQLException {
		int i = 0;
		final DocumentListSmallJoin documentListSmallJoin = new DocumentListSmallJoin();
		// Columns 1 to 4 hold the all-node dependency instance and signature values, as in the
		// large join.
		documentListSmallJoin.setAllNodeDepNodeInstanceReleasedId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setAllNodeDepNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, ++i));
		documentListSmallJoin.setAllNodeDepSignatureId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setAllNodeDepSignatureTime(JDBCHelper.getUtcSeconds(rs, ++i));
		// Column 5 starts a document block of five: id, content, name, number,
		// has_document_versions.
		documentListSmallJoin.setDocumentId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setDocumentContent(rs.getString(++i));
		documentListSmallJoin.setDocumentName(rs.getString(++i));
		documentListSmallJoin.setDocumentNumber(JDBCHelper.getInt(rs, ++i));
		documentListSmallJoin.setDocumentHasDocumentVersions(JDBCHelper.getBoolean(rs, ++i));
		// Column 10 starts document_release: id, content, name, startDate, endDate.
		documentListSmallJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setDocumentReleaseContent(rs.getString(++i));
		documentListSmallJoin.setDocumentReleaseName(rs.getString(++i));
		documentListSmallJoin.setDocumentReleaseStartDate(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs, ++i));
		// Column 15 starts nine document_version columns, ending with as_built_reference at 23, a
		// column the large join does not select.
		documentListSmallJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setDocumentVersionName(rs.getString(++i));
		documentListSmallJoin.setDocumentVersionAlternativeName(rs.getString(++i));
		documentListSmallJoin.setDocumentVersionFiletype(rs.getString(++i));
		documentListSmallJoin.setDocumentVersionStatus(JDBCHelper.getInt(rs, ++i));
		documentListSmallJoin.setDocumentVersionUploaded(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setDocumentVersionRevisedDocumentVersionId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setDocumentVersionReactivatedDocumentVersionId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setDocumentVersionAsBuiltReference(JDBCHelper.getLong(rs, ++i));
		// Column 24 starts the object block: id, code, name, read_only.
		documentListSmallJoin.setObjectId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setObjectCode(rs.getString(++i));
		documentListSmallJoin.setObjectName(rs.getString(++i));
		documentListSmallJoin.setObjectReadOnly(JDBCHelper.getBoolean(rs, ++i));
		documentListSmallJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, ++i));
		// Columns 30 to 33 are the object planner, here ordered id, code, area, inactive; the
		// large join puts inactive second.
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
		// Columns 43 to 47 are the planner main person and organisation. This join has no planner
		// participant or planner person columns.
		documentListSmallJoin.setPlannerMainPersonId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setPlannerMainPersonGivenName(rs.getString(++i));
		documentListSmallJoin.setPlannerMainPersonSurName(rs.getString(++i));
		documentListSmallJoin.setPlannerOrganisationId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setPlannerOrganisationName(rs.getString(++i));
		documentListSmallJoin.setPreviewSupportDocumentVersionId(JDBCHelper.getLong(rs, ++i));
		// Column 48 starts the project block: id, code and the PDC start date flag, without the
		// route name.
		documentListSmallJoin.setProjectId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setProjectCode(rs.getString(++i));
		documentListSmallJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, ++i));
		documentListSmallJoin.setRealmId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setRealmCode(rs.getString(++i));
		documentListSmallJoin.setRealmName(rs.getString(++i));
		// Columns 54 to 63 cover the released cell instance (two columns) and the cell result
		// (eight columns).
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
		// Columns 69 and 70 are review_cycle_instance_id and review_cycle_id, which only this
		// smaller join reads from the released instance.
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
		// Columns 80 to 86 are the node result; in this join its review_cycle_node_id comes right
		// after its id.
		documentListSmallJoin.setReviewCycleNodeResultId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultReviewCycleNodeId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultDepartureDate(JDBCHelper.getUtcSeconds(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultFinished(JDBCHelper.getBoolean(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++i));
		documentListSmallJoin.setReviewCycleNodeResultReviewCycleCellResultId(JDBCHelper.getLong(rs, ++i));
		// Columns 87 to 90 are the position result's id, date, result option and comment
		// reference. This join has no comment text columns at all.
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
		// Column 105, sub_project.read_only, is the last read. sub_project.project_id is not part
		// of this join.
		documentListSmallJoin.setSubProjectReadOnly(JDBCHelper.getBoolean(rs, ++i));
		return documentListSmallJoin;
	}

	/**
	 * Equals the 105 reads in fillDocumentListSmallJoinFromResultSet, and the 30 blocks of the
	 * small union helper sum to the same figure.
	 */
	public static int getNumberOfDocumentListSmallJoinAttributes() {
		return 105;
	}
	
	/**
	 * Reads one 32-column search row: role (1 to 2), document_type (3 to 9), network (10),
	 * object_planner_release (11 to 15), object_release (16 to 20), object_type (21 to 22),
	 * organisation (23 to 24), organisation_person (25), person (26 to 28),
	 * review_cycle_instance_released (29 to 30) and sub_project (31 to 32). This is the order of
	 * both search select builders.
	 */
	public static DocumentSearchJoin fillDocumentSearchJoinFromResultSet(ResultSet rs) throws SQLException {
		int i = 0;
		final DocumentSearchJoin documentSearchJoin = new DocumentSearchJoin();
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
		return documentSearchJoin;
	}
	
	/**
	 * 2 + 7 + 1 + 5 + 5 + 2 + 2 + 1 + 3 + 2 + 2 = 32 columns, one per setter call in
	 * fillDocumentSearchJoinFromResultSet.
	 */
	public static int getNumberOfDocumentSearchJoinAttributes() {
		return 32;
	}

	/**
	 * Reads one 93-column plan delivery row. It starts with the full 17 document columns, then the
	 * document date history part (18 to 23), document list (24 to 26), type (27 to 28) and type
	 * group (29 to 30), followed by version, person, object, organisation, project and sub-project
	 * blocks. The order matches getPlanDeliverJoinDtoSelectClause and
	 * getSelectClauseForPlanDeliverJoinDtoUnion.
	 */
	public static PlanDeliverJoinDto fillPlanDeliverJoinDtoFromResultSet(final ResultSet rs) throws SQLException {
		// pos plays the same role as i in the other fill methods: it always holds the last column
		// consumed.
		int pos = 0;
		
		final PlanDeliverJoinDto dto = new PlanDeliverJoinDto();
		// Columns 1 to 17 follow the document table order used by fillDocumentFromResultSet. They
		// go into document-prefixed setters on the join DTO instead of into a Document.
		dto.setDocumentId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentNumber(JDBCHelper.getInt(rs, ++pos));
		dto.setDocumentName(rs.getString(++pos));
		dto.setDocumentScale(rs.getString(++pos));
		dto.setDocumentContent(rs.getString(++pos));
		dto.setDocumentComment(rs.getString(++pos));
		dto.setDocumentHasDocumentVersions(JDBCHelper.getBoolean(rs, ++pos));
		dto.setDocumentDocumentListId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentObjectPlannerId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentDocumentTypeId(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentStartDate(JDBCHelper.getUtcSeconds(rs, ++pos));
		dto.setDocumentEndDate(JDBCHelper.getUtcSeconds(rs, ++pos));
		dto.setDocumentDuration(JDBCHelper.getInt(rs, ++pos));
		dto.setDocumentModified(JDBCHelper.getInt(rs, ++pos));
		dto.setDocumentInvalidated(JDBCHelper.getBoolean(rs, ++pos));
		dto.setDocumentAsBuiltReference(JDBCHelper.getLong(rs, ++pos));
		dto.setDocumentPart(JDBCHelper.getInt(rs, ++pos));
		// Column 18 starts the date history part. Its edit, start and end dates are UTC-second
		// values, and its mod_type at 23 is an int.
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
		// Column 31 starts first_version: id, the two version parts, the separator and uploaded.
		dto.setFirstVersionId(JDBCHelper.getLong(rs, ++pos));
		dto.setFirstVersionVersionParta(rs.getString(++pos));
		dto.setFirstVersionVersionPartb(rs.getString(++pos));
		dto.setFirstVersionVersionPartSeperator(rs.getString(++pos));
		dto.setFirstVersionUploaded(JDBCHelper.getUtcSeconds(rs, ++pos));
		// Columns 36 to 38 are the history person's id and names.
		dto.setHistoryPersonId(JDBCHelper.getLong(rs, ++pos));
		dto.setHistoryPersonGivenName(rs.getString(++pos));
		dto.setHistoryPersonSurName(rs.getString(++pos));
		// Column 39 starts last_version: id, parts, separator and status at 43.
		dto.setLastVersionId(JDBCHelper.getLong(rs, ++pos));
		dto.setLastVersionVersionParta(rs.getString(++pos));
		dto.setLastVersionVersionPartb(rs.getString(++pos));
		dto.setLastVersionVersionPartSeperator(rs.getString(++pos));
		dto.setLastVersionStatus(JDBCHelper.getInt(rs, ++pos));
		// Columns 44 and 45 are the node result id and its arrival date.
		dto.setNodeResultId(JDBCHelper.getLong(rs, ++pos));
		dto.setNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs, ++pos));
		// Column 46 starts the object block: id, code, name, object_type_id.
		dto.setObjectId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectCode(rs.getString(++pos));
		dto.setObjectName(rs.getString(++pos));
		dto.setObjectObjectTypeId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectListReleaseId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectListReleaseVersion(JDBCHelper.getInt(rs, ++pos));
		// Columns 52 to 57 are the object planner and its release, three columns each: id, code,
		// area.
		dto.setObjectPlannerId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectPlannerCode(rs.getString(++pos));
		dto.setObjectPlannerArea(rs.getString(++pos));
		dto.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectPlannerReleaseCode(rs.getString(++pos));
		dto.setObjectPlannerReleaseArea(rs.getString(++pos));
		// Columns 58 to 61 are the object release, followed by the object type id and code at 62
		// and 63.
		dto.setObjectReleaseId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectReleaseCode(rs.getString(++pos));
		dto.setObjectReleaseName(rs.getString(++pos));
		dto.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectTypeId(JDBCHelper.getLong(rs, ++pos));
		dto.setObjectTypeCode(rs.getString(++pos));
		// Columns 64 to 71 are the organisation, organisation person and person, with commonName
		// before the given and surname.
		dto.setOrganisationId(JDBCHelper.getLong(rs, ++pos));
		dto.setOrganisationName(rs.getString(++pos));
		dto.setOrganisationPersonId(JDBCHelper.getLong(rs, ++pos));
		dto.setPersonId(JDBCHelper.getLong(rs, ++pos));
		dto.setPersonCommonName(rs.getString(++pos));
		dto.setPersonGivenName(rs.getString(++pos));
		dto.setPersonSurName(rs.getString(++pos));
		// Columns 71 and 72 hold the position result id and date.
		dto.setPositionResultId(JDBCHelper.getLong(rs, ++pos));
		dto.setPositionResultResultDate(JDBCHelper.getUtcSeconds(rs, ++pos));
		// Column 73 starts the project id and code, then project_participant (75 to 77) and
		// project_participation (78 to 80).
		dto.setProjectId(JDBCHelper.getLong(rs, ++pos));
		dto.setProjectCode(rs.getString(++pos));
		dto.setProjectParticipantId(JDBCHelper.getLong(rs, ++pos));
		dto.setProjectParticipantInactiveFlag(JDBCHelper.getBoolean(rs, ++pos));
		dto.setProjectParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, ++pos));
		dto.setProjectParticipationId(JDBCHelper.getLong(rs, ++pos));
		dto.setProjectParticipationComment(rs.getString(++pos));
		dto.setProjectParticipationCustomerId(rs.getString(++pos));
		// Columns 81 to 84 are the reactivated version id and version parts.
		dto.setReactivatedVersionId(JDBCHelper.getLong(rs, ++pos));
		dto.setReactivatedVersionVersionParta(rs.getString(++pos));
		dto.setReactivatedVersionVersionPartb(rs.getString(++pos));
		dto.setReactivatedVersionVersionPartSeperator(rs.getString(++pos));
		// Columns 85 to 88 are the review cycle instance id and duration, then the revised last
		// version id and status.
		dto.setReviewCycleInstanceId(JDBCHelper.getLong(rs, ++pos));
		dto.setReviewCycleInstanceDuration(JDBCHelper.getInt(rs, ++pos));
		dto.setRevisedLastVersionId(JDBCHelper.getLong(rs, ++pos));
		dto.setRevisedLastVersionStatus(JDBCHelper.getInt(rs, ++pos));
		// Column 89 starts sub_project. created, at column 93, is the last read.
		dto.setSubProjectId(JDBCHelper.getLong(rs, ++pos));
		dto.setSubProjectCode(rs.getString(++pos));
		dto.setSubProjectSubProjectTypeId(JDBCHelper.getLong(rs, ++pos));
		dto.setSubProjectNumber(JDBCHelper.getInt(rs, ++pos));
		dto.setSubProjectCreated(JDBCHelper.getUtcSeconds(rs, ++pos));
		return dto;
	}

	public static int getNumberOfPlanDeliverJoinDtoAttributes() {
		// The 26 blocks of the plan delivery union helper sum to 93, the number of reads in
		// fillPlanDeliverJoinDtoFromResultSet.
		return 93;
	}

    /*
     * Holds a static helper that reads one row of a result set into a PlanDeliverNewJoin,
     * and a method that reports how many attributes such a row carries.
     */

    public static PlanDeliverNewJoin fillPlanDeliverNewJoinFromResultSet(ResultSet rs) throws SQLException {
        // Reads one 150-column row with no document columns: document_list (1 to 3), object (4 to
        // 17), object_list (18 to 20), object_planner (21 to 30), object_planner_release (31 to
        // 41), object_release (42 to 54), organisation (55 to 66), person (67 to 80), project (81
        // to 107), project_holiday (108 to 112), project_participation (113 to 122),
        // review_cycle_instance (123 to 136) and sub_project (137 to 150).
        int i = 0;
        PlanDeliverNewJoin obj = new PlanDeliverNewJoin();
        obj.setDocumentListId(JDBCHelper.getLong(rs, ++i));
        obj.setDocumentListVersion(JDBCHelper.getInt(rs, ++i));
        obj.setDocumentListSubProjectId(JDBCHelper.getLong(rs, ++i));
        // Column 4 starts the same 14 object columns, in the same order, as the
        // DocumentNumberUniqueJoin object block.
        obj.setObjectId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectObjectListId(JDBCHelper.getLong(rs, ++i));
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
        // Columns 18 to 20 are the object list's id, version and sub-project id, read just like
        // the document list columns 1 to 3.
        obj.setObjectListId(JDBCHelper.getLong(rs, ++i));
        obj.setObjectListVersion(JDBCHelper.getInt(rs, ++i));
        obj.setObjectListSubProjectId(JDBCHelper.getLong(rs, ++i));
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
        // Column 31 starts object_planner_release. Unlike the plain planner it carries a digest
        // (text) and a digest calculator id.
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
        // Column 42 starts the 13 object_release columns, the same shape as in
        // DocumentNumberUniqueJoin.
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
        // Column 55 starts the twelve organisation columns. All are text except the consortium
        // flag (getBoolean) and the country id (getLong) at the end.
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
        // Column 67 starts fourteen person columns, all read by position; the final one goes to
        // setPersonStatus as an int.
        obj.setPersonId(JDBCHelper.getLong(rs, ++i));
        obj.setPersonCommonName(rs.getString(++i));
        obj.setPersonGivenName(rs.getString(++i));
        obj.setPersonSurName(rs.getString(++i));
        obj.setPersonTitle(rs.getString(++i));
        obj.setPersonRoleId(JDBCHelper.getLong(rs, ++i));
        obj.setPersonZtPermission(JDBCHelper.getBoolean(rs, ++i));
        obj.setPersonLogin(rs.getString(++i));
        obj.setPersonPassword(rs.getString(++i));
        // The last password change value goes through getLong, not getUtcSeconds, so it stays the
        // raw number stored in the column.
        obj.setPersonLastPasswordChangeTs(JDBCHelper.getLong(rs, ++i));
        obj.setPersonGender(rs.getString(++i));
        obj.setPersonQuestion(rs.getString(++i));
        obj.setPersonAnswerPassword(rs.getString(++i));
        obj.setPersonStatus(JDBCHelper.getInt(rs, ++i));
        // Column 81 starts the 27 project columns, the widest block. created and modified go
        // through getUtcSeconds and the stretch bounds through getDouble.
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
        // Columns 108 to 112 hold one joined project_holiday row; its start and end dates are
        // UTC-second values.
        obj.setProjectHolidayId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectHolidayProjectId(JDBCHelper.getLong(rs, ++i));
        obj.setProjectHolidayStartDate(JDBCHelper.getUtcSeconds(rs, ++i));
        obj.setProjectHolidayEndDate(JDBCHelper.getUtcSeconds(rs, ++i));
        obj.setProjectHolidayDescription(rs.getString(++i));
        // Column 113 starts project_participation, ten columns in the same order as in
        // DocumentNumberUniqueJoin.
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
        // Column 123 starts fourteen review_cycle_instance columns, ending with duration_pre at
        // 136.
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
        // Column 137 starts fourteen sub_project columns; created, at 150, is the final read.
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
        obj.setSubProjectCreated(JDBCHelper.getUtcSeconds(rs, ++i));
        return obj;
    }

    /**
     * 3 + 14 + 3 + 10 + 11 + 13 + 12 + 14 + 27 + 5 + 10 + 14 + 14 = 150, the reads in
     * fillPlanDeliverNewJoinFromResultSet.
     */
    public static int getNumberOfPlanDeliverNewJoinAttributes() {
        return 150;
    }


    /**
     * Maps the columns of the current result set row, in select order, onto a
     * PlanDeliverSaveJoin object.
     */
    public static PlanDeliverSaveJoin fillPlanDeliverSaveJoinFromResultSet(ResultSet rs) throws SQLException {
        // The row holds 165 columns: countries (1 to 5), document (6 to 22), document_release (23
        // to 40), last_version (41 to 42), localisation (43 to 47), object (48 to 61), object_list
        // (62 to 64), object_planner (65 to 74), object_planner_release (75 to 85), object_release
        // (86 to 98), person (99 to 101), project (102 to 128), project_holiday (129 to 133),
        // project_participant (134 to 139), project_participation (140 to 149),
        // reactivated_version (150 to 151) and sub_project (152 to 165).
        int i = 0;
        PlanDeliverSaveJoin pdsj = new PlanDeliverSaveJoin();
        // Columns 1 to 5 come from the countries table: id, two codes and two descriptions, all
        // text except the id.
        pdsj.setCountryId(JDBCHelper.getLong(rs, ++i));
        pdsj.setCountryCode2(rs.getString(++i));
        pdsj.setCountryCode3(rs.getString(++i));
        pdsj.setCountryDescEn(rs.getString(++i));
        pdsj.setCountryDescDe(rs.getString(++i));
        // Column 6 starts the document columns in document table order, shifted by the five
        // country columns.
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
        pdsj.setDocumentStartDate(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setDocumentEndDate(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setDocumentDuration(JDBCHelper.getInt(rs, ++i));
        pdsj.setDocumentModified(JDBCHelper.getInt(rs, ++i));
        pdsj.setDocumentInvalidated(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setDocumentAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        pdsj.setDocumentPart(JDBCHelper.getInt(rs, ++i));
        // Column 23 starts document_release, which has a document_id and digest columns and a
        // different order from document: name comes before scale, and has_document_versions comes
        // after endDate.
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
        // Columns 41 and 42 are the last version's id and status.
        pdsj.setLastVersionId(JDBCHelper.getLong(rs, ++i));
        pdsj.setLastVersionStatus(JDBCHelper.getInt(rs, ++i));
        // Columns 43 to 47 are the localisation: id, name, country id, language code, description.
        pdsj.setLocalisationId(JDBCHelper.getLong(rs, ++i));
        pdsj.setLocalisationName(rs.getString(++i));
        pdsj.setLocalisationCountryId(JDBCHelper.getLong(rs, ++i));
        pdsj.setLocalisationLanguageCode(rs.getString(++i));
        pdsj.setLocalisationDescription(rs.getString(++i));
        // Column 48 starts the 14 object columns, followed at 62 by the three object_list columns.
        pdsj.setObjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectObjectListId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectCode(rs.getString(++i));
        pdsj.setObjectName(rs.getString(++i));
        pdsj.setObjectComment(rs.getString(++i));
        pdsj.setObjectStretchKmFrom(JDBCHelper.getDouble(rs, ++i));
        pdsj.setObjectStretchKmTo(JDBCHelper.getDouble(rs, ++i));
        pdsj.setObjectInactiveFlag(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setObjectReadOnly(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setObjectModifiedDate(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setObjectModifiedById(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectHasChanged(JDBCHelper.getInt(rs, ++i));
        pdsj.setObjectObjectTypeId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectAsBuiltReference(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectListId(JDBCHelper.getLong(rs, ++i));
        pdsj.setObjectListVersion(JDBCHelper.getInt(rs, ++i));
        pdsj.setObjectListSubProjectId(JDBCHelper.getLong(rs, ++i));
        // Column 65 starts the object planner, and column 75 its release.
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
        // Column 86 starts the 13 object_release columns, ending at 98.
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
        // person here is only id and names (99 to 101), far fewer than the 14 person columns of
        // PlanDeliverNewJoin.
        pdsj.setPersonId(JDBCHelper.getLong(rs, ++i));
        pdsj.setPersonGivenName(rs.getString(++i));
        pdsj.setPersonSurName(rs.getString(++i));
        // Column 102 starts the same 27 project columns as in PlanDeliverNewJoin, in the same
        // order.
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
        pdsj.setProjectPrincipalProject(rs.getString(++i));
        pdsj.setProjectProjectConfigId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectHolidayId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectHolidayProjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectHolidayStartDate(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setProjectHolidayEndDate(JDBCHelper.getUtcSeconds(rs, ++i));
        pdsj.setProjectHolidayDescription(rs.getString(++i));
        // Column 134 starts project_participant, which PlanDeliverNewJoin does not have; its
        // inactive comment is column 139.
        pdsj.setProjectParticipantId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipantParticipationId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipantOrganisationPersonId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipantInactiveFlag(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setProjectParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setProjectParticipantInactiveComment(rs.getString(++i));
        // Column 140 starts the ten project_participation columns.
        pdsj.setProjectParticipationId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipationProjectId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipationRoleId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipationMailFlag(JDBCHelper.getBoolean(rs, ++i));
        pdsj.setProjectParticipationComment(rs.getString(++i));
        pdsj.setProjectParticipationCustomerId(rs.getString(++i));
        pdsj.setProjectParticipationOrganisationId(JDBCHelper.getLong(rs, ++i));
        pdsj.setProjectParticipationAttachmentEmailAddress(rs.getString(++i));
        pdsj.setProjectParticipationInvalidated(JDBCHelper.getInt(rs, ++i));
        pdsj.setProjectParticipationAsBuiltPlannerParticipationId(JDBCHelper.getLong(rs, ++i));
        // Columns 150 and 151 are the reactivated version's id and status.
        pdsj.setReactivatedVersionId(JDBCHelper.getLong(rs, ++i));
        pdsj.setReactivatedVersionStatus(JDBCHelper.getInt(rs, ++i));
        // Column 152 starts the fourteen sub_project columns; created, at 165, is the last read.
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
        pdsj.setSubProjectCreated(JDBCHelper.getUtcSeconds(rs, ++i));
        return pdsj;
    }

	/**
	 * 5 + 17 + 18 + 2 + 5 + 14 + 3 + 10 + 11 + 13 + 3 + 27 + 5 + 6 + 10 + 2 + 14 = 165, the reads
	 * in fillPlanDeliverSaveJoinFromResultSet.
	 */
	public static int getNumberOfPlanDeliverSaveJoinAttributes() {
		return 165;
	}

	/**
	 * Reads one 21-column row: ten review_cycle_cell columns, then eleven
	 * review_cycle_entry_condition columns from column 11. The cell's
	 * review_cycle_entry_condition_id (column 5) and the condition's own id (column 11) are read
	 * separately; this method does not compare them.
	 */
	public static DestinationJoin fillDestinationJoinFromResultSet(ResultSet rs) throws SQLException {
		int ix = 0;
		DestinationJoin j = new DestinationJoin();
		j.setReviewCycleCellId(JDBCHelper.getLong(rs, ++ix));
		j.setReviewCycleCellReviewCycleId(JDBCHelper.getLong(rs, ++ix));
		j.setReviewCycleCellName(rs.getString(++ix));
		j.setReviewCycleCellCode(rs.getString(++ix));
		j.setReviewCycleCellReviewCycleEntryConditionId(JDBCHelper.getLong(rs, ++ix));
		j.setReviewCycleCellIsEndCell(JDBCHelper.getBoolean(rs, ++ix));
		j.setReviewCycleCellPosition(JDBCHelper.getInt(rs, ++ix));
		// Column 8, the cell's SVG colour, is plain text. Columns 9 and 10 are booleans.
		j.setReviewCycleCellSvgColor(rs.getString(++ix));
		j.setReviewCycleCellIsDocumentVersionDeletable(JDBCHelper.getBoolean(rs, ++ix));
		j.setReviewCycleCellAsBuiltUnchangedDestination(JDBCHelper.getBoolean(rs, ++ix));

		// Column 11 starts the entry condition block. Its part rules, OGNL rule and formats are
		// read as plain strings.
		j.setReviewCycleEntryConditionId(JDBCHelper.getLong(rs, ++ix));
		j.setReviewCycleEntryConditionPartaRule(rs.getString(++ix));
		j.setReviewCycleEntryConditionPartbRule(rs.getString(++ix));
		j.setReviewCycleEntryConditionOgnlRule(rs.getString(++ix));
		j.setReviewCycleEntryConditionPartaUserInteractionAllowed(JDBCHelper.getBoolean(rs, ++ix));
		j.setReviewCycleEntryConditionPartbUserInteractionAllowed(JDBCHelper.getBoolean(rs, ++ix));
		j.setReviewCycleEntryConditionPartaFormat(rs.getString(++ix));
		j.setReviewCycleEntryConditionPartbFormat(rs.getString(++ix));
		j.setReviewCycleEntryConditionIsDefaultStartCell(JDBCHelper.getBoolean(rs, ++ix));
		j.setReviewCycleEntryConditionEntryStatementPositionTypeId(JDBCHelper.getLong(rs, ++ix));
		// Column 21, the document version status, is an int. It is the last read.
		j.setReviewCycleEntryConditionDocumentVersionStatus(JDBCHelper.getInt(rs, ++ix));
		return j;
	}

	/**
	 * 10 + 11 = 21, matching the two blocks of getSelectClauseForDestinationJoinUnion.
	 */
	public static int getNumberOfDestinationJoinAttributes() {
		return 21;
	}

	/**
	 * Builds the select clause for the document number unique join union.
	 *
	 * @param sourceNames The list of local table names to select. If a
	 *                    name is not found in this list the corresponding
	 *                    table is "replaced" by a set of NULL-entries.
	 */
	protected String getSelectClauseForDocumentNumberUniqueJoinUnion(String... sourceNames) {
		// Builds 64 columns in five fixed blocks. The lookup keys are camelCase (document, object,
		// objectPlanner, objectRelease, projectParticipation), while the emitted SQL uses
		// snake_case table names. Example: ("document", "object") gives 31 real columns, then 33
		// NULLs; no arguments give 64 NULLs. Unknown names are ignored. The result has no AS
		// labels and no trailing space.
		String r = "";

		// The HashSet collapses duplicates and makes each block independent of argument order.
		// Block order comes only from the code below, never from the arguments.
		Set<String> localNames = new HashSet<>();
		for (int ix = 0; ix < sourceNames.length; ++ix)
			localNames.add(sourceNames[ix]);

		// The document block lists the same 17 columns, in the same order, as
		// getDocumentNumberUniqueJoinSelectClause.
		if (localNames.contains("document"))
			r += "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		// The separator is appended between blocks unconditionally, so it appears whether the
		// neighbouring block is real or NULL.
		r += ", ";
		// 14 object columns, or 14 NULLs. The NULL string has to keep exactly the same count as
		// the column list, or every later position shifts.
		if (localNames.contains("object"))
			r += "object.id, object.object_list_id, object.code, object.name, object.comment, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, object.as_built_reference";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";
		// Key objectPlanner maps to table object_planner: ten columns or ten NULLs.
		if (localNames.contains("objectPlanner"))
			r += "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";
		// Thirteen object_release columns or thirteen NULLs.
		if (localNames.contains("objectRelease"))
			r += "object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";
		// The last block, ten columns, has no separator after it.
		if (localNames.contains("projectParticipation"))
			r += "project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";


		// No trailing space is added, unlike the static select clause builders, so a caller
		// appending FROM needs its own leading space.
		return r;
	}

	/**
	 * Builds the select clause for the document list join union.
	 *
	 * @param sourceNames The list of local table names to select. If a
	 *                    name is not found in this list the corresponding
	 *                    table is "replaced" by a set of NULL-entries.
	 */
	protected String getSelectClauseForDocumentListJoinUnion(String... sourceNames) {
		// Emits 184 columns in 50 table blocks. Each block is either the real columns or the same
		// number of NULLs, in the order fillDocumentListJoinFromResultSet reads them. Example:
		// passing only "document" puts the nine document columns at positions 11 to 19 and NULL
		// everywhere else; an empty argument list gives 184 NULLs. Keys are camelCase; the SQL
		// uses snake_case table aliases.
		String r = "";

		// Duplicated names collapse in the set, so passing a name twice does not repeat its
		// columns.
		Set<String> localNames = new HashSet<>();
		for (int ix = 0; ix < sourceNames.length; ++ix)
			localNames.add(sourceNames[ix]);

		// Positions 1 and 2 of the union row.
		if (localNames.contains("allNodeDepNodeInstanceReleased"))
			r += "all_node_dep_node_instance_released.id, all_node_dep_node_instance_released.duration";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("allNodeDepSignature"))
			r += "all_node_dep_signature.id, all_node_dep_signature.time";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("asBuiltFirstVersion"))
			r += "as_built_first_version.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("attachedReviewCycleNodePosition"))
			r += "attached_review_cycle_node_position.id, attached_review_cycle_node_position.project_participation_id, attached_review_cycle_node_position.realm_id";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("destCellResult"))
			r += "dest_cell_result.id, dest_cell_result.review_cycle_cell_id";
		else
			r += "NULL, NULL";

		r += ", ";

		// Nine document columns, with scale before name, as the fill method expects at columns 13
		// and 14.
		if (localNames.contains("document"))
			r += "document.id, document.number, document.scale, document.name, document.content, document.object_planner_id, document.has_document_versions, document.startDate, document.endDate";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("documentListRelease"))
			r += "document_list_release.id";
		else
			r += "NULL";

		r += ", ";

		// Seven document_release columns, at positions 21 to 27.
		if (localNames.contains("documentRelease"))
			r += "document_release.id, document_release.number, document_release.scale, document_release.name, document_release.content, document_release.startDate, document_release.endDate";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("documentType"))
			r += "document_type.id, document_type.name";
		else
			r += "NULL, NULL";

		r += ", ";

		// Thirteen document_version columns; filename, at position 34, is decoded from bytes by
		// the fill method.
		if (localNames.contains("documentVersion"))
			r += "document_version.id, document_version.name, document_version.issued, document_version.uploaded, document_version.filename, document_version.filetype, document_version.status, document_version.alt_name, document_version.revised_document_version_id, document_version.reactivated_document_version_id, document_version.version_parta, document_version.version_partb, document_version.version_part_seperator";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		// endNode, firstVersion and isAttachedResult each contribute a single id column, at
		// positions 43, 44 and 45.
		if (localNames.contains("endNode"))
			r += "end_node.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("firstVersion"))
			r += "first_version.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("isAttachedResult"))
			r += "is_attached_result.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("object"))
			r += "object.id, object.code, object.read_only";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("objectListRelease"))
			r += "object_list_release.id, object_list_release.version";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("objectPlanner"))
			r += "object_planner.id, object_planner.inactive, object_planner.code, object_planner.area";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("objectPlannerRelease"))
			r += "object_planner_release.id, object_planner_release.code, object_planner_release.area";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		// object_release contributes five columns here, including the two kilometre bounds, unlike
		// the three in the small union.
		if (localNames.contains("objectRelease"))
			r += "object_release.id, object_release.code, object_release.stretch_km_from, object_release.stretch_km_to, object_release.name";
		else
			r += "NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("objectReleaseObjectType"))
			r += "object_release_object_type.id, object_release_object_type.code";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("otherVersion"))
			r += "other_version.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("plannerMainPerson"))
			r += "planner_main_person.id, planner_main_person.givenName, planner_main_person.surName";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("plannerOrganisation"))
			r += "planner_organisation.id, planner_organisation.name";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("plannerParticipant"))
			r += "planner_participant.id, planner_participant.main_participant_flag";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("plannerPerson"))
			r += "planner_person.id, planner_person.givenName, planner_person.surName";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("previewSupportDocumentVersion"))
			r += "preview_support_document_version.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("project"))
			r += "project.id, project.route_name, project.code, project.use_PDCStartDate_For_Tasks";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("realm"))
			r += "realm.id, realm.code, realm.name";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		// Seven review_cycle columns: id, name and five result option ids.
		if (localNames.contains("reviewCycle"))
			r += "review_cycle.id, review_cycle.name, review_cycle.document_version_aborted_result_option_id, review_cycle.empty_node_result_option_id, review_cycle.document_invalidation_result_option_id, review_cycle.document_version_deleted_option_id, review_cycle.document_version_invalidation_result_option_id";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleCell"))
			r += "review_cycle_cell.id, review_cycle_cell.position, review_cycle_cell.name, review_cycle_cell.is_end_cell, review_cycle_cell.review_cycle_id, review_cycle_cell.svg_color, review_cycle_cell.is_document_version_deletable";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleCellConnection"))
			r += "review_cycle_cell_connection.id, review_cycle_cell_connection.source_cell_id, review_cycle_cell_connection.destination_cell_id, review_cycle_cell_connection.is_default_connection";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		// Four connection result columns; the comment is the fourth, at position 105.
		if (localNames.contains("reviewCycleCellConnectionResult"))
			r += "review_cycle_cell_connection_result.id, review_cycle_cell_connection_result.source_document_version_id, review_cycle_cell_connection_result.result_date, review_cycle_cell_connection_result.comment";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleCellConnectionStatementResult"))
			r += "review_cycle_cell_connection_statement_result.id, review_cycle_cell_connection_statement_result.comment";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleCellInstanceReleased"))
			r += "review_cycle_cell_instance_released.id, review_cycle_cell_instance_released.review_cycle_cell_id, review_cycle_cell_instance_released.review_cycle_cell_instance_id";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleCellResult"))
			r += "review_cycle_cell_result.id, review_cycle_cell_result.arrivalDate, review_cycle_cell_result.departureDate, review_cycle_cell_result.finished, review_cycle_cell_result.review_cycle_cell_id, review_cycle_cell_result.previous_review_cycle_cell_id, review_cycle_cell_result.next_review_cycle_cell_id, review_cycle_cell_result.document_version_id";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleEntryResult"))
			r += "review_cycle_entry_result.id, review_cycle_entry_result.document_version_id, review_cycle_entry_result.result_date, review_cycle_entry_result.comment";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleEntryStatementResult"))
			r += "review_cycle_entry_statement_result.id, review_cycle_entry_statement_result.comment";
		else
			r += "NULL, NULL";

		r += ", ";

		// Five columns, with the three durations before the name.
		if (localNames.contains("reviewCycleInstanceReleased"))
			r += "review_cycle_instance_released.id, review_cycle_instance_released.duration_pre, review_cycle_instance_released.duration, review_cycle_instance_released.duration_min, review_cycle_instance_released.name";
		else
			r += "NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleNode"))
			r += "review_cycle_node.id, review_cycle_node.name, review_cycle_node.review_cycle_position_type_id, review_cycle_node.review_cycle_cell_id, review_cycle_node.position, review_cycle_node.free";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleNodeInstance"))
			r += "review_cycle_node_instance.id, review_cycle_node_instance.review_cycle_node_id, review_cycle_node_instance.review_cycle_cell_instance_id, review_cycle_node_instance.duration";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleNodeInstanceReleased"))
			r += "review_cycle_node_instance_released.id, review_cycle_node_instance_released.review_cycle_node_id, review_cycle_node_instance_released.review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_instance_id, review_cycle_node_instance_released.duration";
		else
			r += "NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleNodePositionReleased"))
			r += "review_cycle_node_position_released.id, review_cycle_node_position_released.project_participation_id, review_cycle_node_position_released.realm_id";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleNodeResult"))
			r += "review_cycle_node_result.id, review_cycle_node_result.arrivalDate, review_cycle_node_result.departureDate, review_cycle_node_result.finished, review_cycle_node_result.review_cycle_cell_result_id, review_cycle_node_result.review_cycle_node_id, review_cycle_node_result.review_cycle_result_option_id";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		// Nine position result columns. The comment at the end is the byte-decoded column 163.
		if (localNames.contains("reviewCyclePositionResult"))
			r += "review_cycle_position_result.id, review_cycle_position_result.result_date, review_cycle_position_result.review_cycle_result_option_id, review_cycle_position_result.signature_id, review_cycle_position_result.review_cycle_node_id, review_cycle_position_result.comment_reference_id, review_cycle_position_result.project_participant_id, review_cycle_position_result.realm_id, review_cycle_position_result.comment";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleResultOption"))
			r += "review_cycle_result_option.id, review_cycle_result_option.value, review_cycle_result_option.name, review_cycle_result_option.document_version_status";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewerMainPerson"))
			r += "reviewer_main_person.id, reviewer_main_person.givenName, reviewer_main_person.surName";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewerOrganisation"))
			r += "reviewer_organisation.id, reviewer_organisation.name";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewerParticipant"))
			r += "reviewer_participant.id, reviewer_participant.main_participant_flag, reviewer_participant.participation_id";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewerPerson"))
			r += "reviewer_person.id, reviewer_person.givenName, reviewer_person.surName";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("revisedDocumentVersion"))
			r += "revised_document_version.id, revised_document_version.status";
		else
			r += "NULL, NULL";

		r += ", ";

		// Last block, with no separator after it; its four sub_project columns end the 184.
		if (localNames.contains("subProject"))
			r += "sub_project.id, sub_project.invalidated, sub_project.project_id, sub_project.read_only";
		else
			r += "NULL, NULL, NULL, NULL";

		// The result carries no trailing space, so a caller must separate it from FROM itself.
		return r;
	}


	/**
	 * Emits the 105 columns of the small document list join in 30 blocks, matching
	 * fillDocumentListSmallJoinFromResultSet. Several tables share a name with the large join but
	 * contribute fewer columns here, e.g. document gives five columns instead of nine. The two
	 * union builders are therefore not interchangeable, even for the same set of names.
	 */
	protected String getSelectClauseForDocumentListSmallJoinUnion(
			String... localNames) {
		String result = "";
		// Membership test set; only whether a name is present matters, not how often or in what
		// order it is given.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("allNodeDepNodeInstanceReleased")) {
			result += "all_node_dep_node_instance_released.id, all_node_dep_node_instance_released.duration";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("allNodeDepSignature")) {
			result += "all_node_dep_signature.id, all_node_dep_signature.time";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// document here is id, content, name, number, has_document_versions, the order the small
		// fill method reads at positions 5 to 9.
		if (localNamesSet.contains("document")) {
			result += "document.id, document.content, document.name, document.number, document.has_document_versions";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentRelease")) {
			result += "document_release.id, document_release.content, document_release.name, document_release.startDate, document_release.endDate";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// Nine columns including as_built_reference, which the large join's document_version block
		// does not have.
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.name, document_version.alt_name, document_version.filetype, document_version.status, document_version.uploaded, document_version.revised_document_version_id, document_version.reactivated_document_version_id, document_version.as_built_reference";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.code, object.name, object.read_only";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectListRelease")) {
			result += "object_list_release.id, object_list_release.version";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// Four object planner columns, with inactive last, unlike the large join.
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.code, object_planner.area, object_planner.inactive";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id, object_planner_release.code, object_planner_release.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectRelease")) {
			result += "object_release.id, object_release.code, object_release.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectReleaseObjectType")) {
			result += "object_release_object_type.id, object_release_object_type.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plannerMainPerson")) {
			result += "planner_main_person.id, planner_main_person.givenName, planner_main_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plannerOrganisation")) {
			result += "planner_organisation.id, planner_organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("previewSupportDocumentVersion")) {
			result += "preview_support_document_version.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		// Three project columns; route_name is not part of this join.
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code, project.use_PDCStartDate_For_Tasks";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("realm")) {
			result += "realm.id, realm.code, realm.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleCellInstanceReleased")) {
			result += "review_cycle_cell_instance_released.id, review_cycle_cell_instance_released.review_cycle_cell_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleCellResult")) {
			result += "review_cycle_cell_result.id, review_cycle_cell_result.review_cycle_cell_id, review_cycle_cell_result.arrivalDate, review_cycle_cell_result.departureDate, review_cycle_cell_result.finished, review_cycle_cell_result.previous_review_cycle_cell_id, review_cycle_cell_result.next_review_cycle_cell_id, review_cycle_cell_result.document_version_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// Seven columns, including review_cycle_instance_id and review_cycle_id at positions 69
		// and 70.
		if (localNamesSet.contains("reviewCycleInstanceReleased")) {
			result += "review_cycle_instance_released.id, review_cycle_instance_released.name, review_cycle_instance_released.duration_pre, review_cycle_instance_released.duration, review_cycle_instance_released.duration_min, review_cycle_instance_released.review_cycle_instance_id, review_cycle_instance_released.review_cycle_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeInstance")) {
			result += "review_cycle_node_instance.id, review_cycle_node_instance.review_cycle_node_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeInstanceReleased")) {
			result += "review_cycle_node_instance_released.id, review_cycle_node_instance_released.review_cycle_node_id, review_cycle_node_instance_released.duration";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodePositionReleased")) {
			result += "review_cycle_node_position_released.id, review_cycle_node_position_released.project_participation_id, review_cycle_node_position_released.realm_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeResult")) {
			result += "review_cycle_node_result.id, review_cycle_node_result.review_cycle_node_id, review_cycle_node_result.arrivalDate, review_cycle_node_result.departureDate, review_cycle_node_result.finished, review_cycle_node_result.review_cycle_result_option_id, review_cycle_node_result.review_cycle_cell_result_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// Four position result columns, with no comment text.
		if (localNamesSet.contains("reviewCyclePositionResult")) {
			result += "review_cycle_position_result.id, review_cycle_position_result.result_date, review_cycle_position_result.review_cycle_result_option_id, review_cycle_position_result.comment_reference_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewerMainPerson")) {
			result += "reviewer_main_person.id, reviewer_main_person.givenName, reviewer_main_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewerOrganisation")) {
			result += "reviewer_organisation.id, reviewer_organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewerParticipant")) {
			result += "reviewer_participant.id, reviewer_participant.main_participant_flag, reviewer_participant.participation_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewerPerson")) {
			result += "reviewer_person.id, reviewer_person.givenName, reviewer_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("revisedDocumentVersion")) {
			result += "revised_document_version.id, revised_document_version.status";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// Three sub_project columns, without project_id.
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.invalidated, sub_project.read_only";
		} else {
			result += "NULL, NULL, NULL";
		}
		// No trailing space is appended, as with the other union builders.
		return result;
	}

	/**
	 * Emits the 32 search columns in eleven blocks; the key "cdesRole" maps to the cdes_role
	 * table. Passing every key except "person" gives three NULLs at positions 26 to 28 and real
	 * values elsewhere. The total stays 32 whatever names are passed.
	 */
	protected String getSelectClauseForDocumentSearchJoinUnion(
			String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("cdesRole")) {
			result += "cdes_role.id, cdes_role.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// Seven document_type columns, at positions 3 to 9.
		if (localNamesSet.contains("documentType")) {
			result += "document_type.id, document_type.document_type_group_id, document_type.network_id, document_type.code, document_type.name, document_type.description, document_type.master_data_set_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("network")) {
			result += "network.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		// Five object_planner_release columns, at positions 11 to 15.
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.code, object_planner_release.area";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectRelease")) {
			result += "object_release.id, object_release.object_id, object_release.code, object_release.name, object_release.object_type_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectType")) {
			result += "object_type.id, object_type.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisation")) {
			result += "organisation.id, organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisationPerson")) {
			result += "organisation_person.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleInstanceReleased")) {
			result += "review_cycle_instance_released.id, review_cycle_instance_released.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// sub_project is id and project_id, at positions 31 and 32.
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.project_id";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}

	/**
	 * Emits the 93 plan delivery columns in 26 blocks. Each name passed in needs a FROM alias with
	 * its snake_case form, e.g. firstVersion requires first_version and revisedLastVersion
	 * requires revised_last_version. Example: passing only "document" and "documentList" gives
	 * document at 1 to 17, NULLs at 18 to 23 and the document list at 24 to 26.
	 */
	protected String getSelectClauseForPlanDeliverJoinDtoUnion(
			String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		// The full 17 document columns, identical to the list in
		// getPlanDeliverJoinDtoSelectClause.
		if (localNamesSet.contains("document")) {
			result += "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentDateHistoryPart")) {
			result += "document_date_history_part.id, document_date_history_part.document_id, document_date_history_part.edit_date, document_date_history_part.start_date, document_date_history_part.end_date, document_date_history_part.mod_type";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentList")) {
			result += "document_list.id, document_list.version, document_list.sub_project_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentType")) {
			result += "document_type.id, document_type.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentTypeGroup")) {
			result += "document_type_group.id, document_type_group.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// Five first_version columns, at positions 31 to 35.
		if (localNamesSet.contains("firstVersion")) {
			result += "first_version.id, first_version.version_parta, first_version.version_partb, first_version.version_part_seperator, first_version.uploaded";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("historyPerson")) {
			result += "history_person.id, history_person.givenName, history_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("lastVersion")) {
			result += "last_version.id, last_version.version_parta, last_version.version_partb, last_version.version_part_seperator, last_version.status";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("nodeResult")) {
			result += "node_result.id, node_result.arrivalDate";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.code, object.name, object.object_type_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectListRelease")) {
			result += "object_list_release.id, object_list_release.version";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.code, object_planner.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id, object_planner_release.code, object_planner_release.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectRelease")) {
			result += "object_release.id, object_release.code, object_release.name, object_release.object_type_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectType")) {
			result += "object_type.id, object_type.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisation")) {
			result += "organisation.id, organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisationPerson")) {
			result += "organisation_person.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		// Four person columns, including commonName, at positions 68 to 71.
		if (localNamesSet.contains("person")) {
			result += "person.id, person.commonName, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("positionResult")) {
			result += "position_result.id, position_result.result_date";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipant")) {
			result += "project_participant.id, project_participant.inactive_flag, project_participant.main_participant_flag";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result += "project_participation.id, project_participation.comment, project_participation.customer_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reactivatedVersion")) {
			result += "reactivated_version.id, reactivated_version.version_parta, reactivated_version.version_partb, reactivated_version.version_part_seperator";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleInstance")) {
			result += "review_cycle_instance.id, review_cycle_instance.duration";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("revisedLastVersion")) {
			result += "revised_last_version.id, revised_last_version.status";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// Five sub_project columns close the row at positions 89 to 93.
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.code, sub_project.sub_project_type_id, sub_project.number, sub_project.created";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}


	
	/**
	 * Emits the 150 columns of PlanDeliverNewJoin in 13 blocks. The project block alone
	 * contributes 27 columns, so leaving out "project" replaces positions 81 to 107 with NULLs.
	 * Example: only "documentList" gives three real columns followed by 147 NULLs.
	 */
	protected String getSelectClauseForPlanDeliverNewJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
	    if(localNamesSet.contains("documentList")) {
	        result += "document_list.id, document_list.version, document_list.sub_project_id";
		}
	    else {
	        result += "NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("object")) {
	        result += "object.id, object.object_list_id, object.code, object.name, object.comment, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, object.as_built_reference";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectList")) {
	        result += "object_list.id, object_list.version, object_list.sub_project_id";
		}
	    else {
	        result += "NULL, NULL, NULL";
		}
	    result += ", ";
	    // Ten object_planner columns, at positions 21 to 30.
	    if(localNamesSet.contains("objectPlanner")) {
	        result += "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectPlannerRelease")) {
	        result += "object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectRelease")) {
	        result += "object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("organisation")) {
	        // Twelve organisation columns, at positions 55 to 66.
	        result += "organisation.id, organisation.name, organisation.postalAddress, organisation.postalCode, organisation.localityName, organisation.stateOrProvinceName, organisation.telephoneNumber, organisation.mobileTelephoneNumber, organisation.facsimileTelephoneNumber, organisation.emailAddress, organisation.consortium_flag, organisation.country_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // Fourteen person columns, at positions 67 to 80.
	    if(localNamesSet.contains("person")) {
	        result += "person.id, person.commonName, person.givenName, person.surName, person.title, person.role_id, person.ztPermission, person.login, person.password, person.last_password_change_ts, person.gender, person.question, person.answer_password, person.invalidated";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // 27 project columns; the matching NULL string must also hold 27 entries.
	    if(localNamesSet.contains("project")) {
	        result += "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("projectHoliday")) {
	        result += "project_holiday.id, project_holiday.project_id, project_holiday.start_date, project_holiday.end_date, project_holiday.description";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("projectParticipation")) {
	        result += "project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // Fourteen review_cycle_instance columns, at positions 123 to 136.
	    if(localNamesSet.contains("reviewCycleInstance")) {
	        result += "review_cycle_instance.id, review_cycle_instance.name, review_cycle_instance.review_cycle_id, review_cycle_instance.review_cycle_instance_id, review_cycle_instance.sub_project_id, review_cycle_instance.digest, review_cycle_instance.digest_calculator_id, review_cycle_instance.object_list_id, review_cycle_instance.changed, review_cycle_instance.duration, review_cycle_instance.duration_min, review_cycle_instance.label_id, review_cycle_instance.description, review_cycle_instance.duration_pre";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("subProject")) {
	        result += "sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    // No trailing space, as with the other union builders.
	    return result;
	}

	/**
	 * Emits the 165 columns of the plan delivery save join in 17 blocks. The key "country" selects
	 * from a table named countries; it is the only key here whose table name is not its snake_case
	 * form. Example: omitting "documentRelease" puts 18 NULLs at positions 23 to 40.
	 */
	protected String getSelectClauseForPlanDeliverSaveJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
	    if(localNamesSet.contains("country")) {
	        result += "countries.id, countries.code2, countries.code3, countries.desc_en, countries.desc_de";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // Seventeen document columns, at positions 6 to 22.
	    if(localNamesSet.contains("document")) {
	        result += "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // Eighteen document_release columns in the release table's own order, which differs from
	    // document's.
	    if(localNamesSet.contains("documentRelease")) {
	        result += "document_release.id, document_release.document_id, document_release.number, document_release.name, document_release.scale, document_release.content, document_release.comment, document_release.document_list_id, document_release.object_planner_id, document_release.digest, document_release.digest_calculator_id, document_release.document_type_id, document_release.startDate, document_release.endDate, document_release.has_document_versions, document_release.duration, document_release.modified, document_release.part";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("lastVersion")) {
	        result += "last_version.id, last_version.status";
		}
	    else {
	        result += "NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("localisation")) {
	        result += "localisation.id, localisation.name, localisation.country_id, localisation.language_code, localisation.description";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("object")) {
	        result += "object.id, object.object_list_id, object.code, object.name, object.comment, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, object.as_built_reference";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectList")) {
	        result += "object_list.id, object_list.version, object_list.sub_project_id";
		}
	    else {
	        result += "NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectPlanner")) {
	        result += "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectPlannerRelease")) {
	        result += "object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectRelease")) {
	        result += "object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // Only three person columns here, at positions 99 to 101.
	    if(localNamesSet.contains("person")) {
	        result += "person.id, person.givenName, person.surName";
		}
	    else {
	        result += "NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("project")) {
	        result += "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("projectHoliday")) {
	        result += "project_holiday.id, project_holiday.project_id, project_holiday.start_date, project_holiday.end_date, project_holiday.description";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // Six project_participant columns, at positions 134 to 139; this block exists only in the
	    // save join.
	    if(localNamesSet.contains("projectParticipant")) {
	        result += "project_participant.id, project_participant.participation_id, project_participant.organisation_person_id, project_participant.inactive_flag, project_participant.main_participant_flag, project_participant.inactive_comment";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("projectParticipation")) {
	        result += "project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("reactivatedVersion")) {
	        result += "reactivated_version.id, reactivated_version.status";
		}
	    else {
	        result += "NULL, NULL";
		}
	    result += ", ";
	    // Fourteen sub_project columns close the row at 165.
	    if(localNamesSet.contains("subProject")) {
	        result += "sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    return result;
	}

	/**
	 * Emits 21 columns: ten for review_cycle_cell and eleven for review_cycle_entry_condition,
	 * with NULLs for whichever name is missing. Example: only "reviewCycleCell" gives ten real
	 * columns and eleven NULLs.
	 */
	protected String getSelectClauseForDestinationJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
	    if(localNamesSet.contains("reviewCycleCell")) {
	        result += "review_cycle_cell.id, review_cycle_cell.review_cycle_id, review_cycle_cell.name, review_cycle_cell.code, review_cycle_cell.review_cycle_entry_condition_id, review_cycle_cell.is_end_cell, review_cycle_cell.position, review_cycle_cell.svg_color, review_cycle_cell.is_document_version_deletable, review_cycle_cell.as_built_unchanged_destination";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("reviewCycleEntryCondition")) {
	        result += "review_cycle_entry_condition.id, review_cycle_entry_condition.parta_rule, review_cycle_entry_condition.partb_rule, review_cycle_entry_condition.ognl_rule, review_cycle_entry_condition.parta_user_interaction_allowed, review_cycle_entry_condition.partb_user_interaction_allowed, review_cycle_entry_condition.parta_format, review_cycle_entry_condition.partb_format, review_cycle_entry_condition.is_default_start_cell, review_cycle_entry_condition.entry_statement_position_type_id, review_cycle_entry_condition.document_version_status";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    return result;
	}

	/**
	 * Throws UnsupportedOperationException before any database work when isOnlyPartialInstance
	 * reports that not all attributes were read, for instance for a Document filled from a join
	 * whose select clause covered only some columns. Otherwise it delegates to the base update and
	 * returns its count.
	 */
	@Override
	public int update(Document dto) {
		if(dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	/**
	 * Checks every element before delegating. One partial Document anywhere in the collection
	 * aborts the whole batch with UnsupportedOperationException, and nothing is passed to the base
	 * updateBatch. An empty collection passes straight through, and a null element fails with
	 * NullPointerException at isOnlyPartialInstance.
	 */
	@Override
	public int[] updateBatch(Collection<Document> dtos) {
		for(Iterator<Document> it = dtos.iterator(); it.hasNext(); ) {
			final Document dto = it.next();
			if(dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		// Reached only when no element was partial; the base method receives the same collection
		// unchanged.
		return super.updateBatch(dtos);
	}

    /**
     * Unlabelled, table-qualified 64-column list for DocumentNumberUniqueJoin, with a trailing
     * space. It has the same columns and order as the union helper called with all five names, and
     * as the reads in fillDocumentNumberUniqueJoinFromResultSet.
     */
    public static String getDocumentNumberUniqueJoinSelectClause() {
        return
		        "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part, " +
                "object.id, object.object_list_id, object.code, object.name, object.comment, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, object.as_built_reference, " +
                "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference, " +
                "object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id, " +
                "project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id ";
    }


    /**
     * The same 64 columns, each labelled table_column, e.g. object_planner.id AS
     * object_planner_id. A result read by label therefore sees distinct names where the unlabelled
     * form repeats id, code, name and so on.
     */
    public static String getPrefixedDocumentNumberUniqueJoinSelectClause() {
        // The builder starts with the first column, so every later append can end in ", ".
        final StringBuilder b = new StringBuilder("document.id AS document_id, ");
        b.append("document.number AS document_number, ");
        b.append("document.name AS document_name, ");
        b.append("document.scale AS document_scale, ");
        b.append("document.content AS document_content, ");
        b.append("document.comment AS document_comment, ");
        b.append("document.has_document_versions AS document_has_document_versions, ");
        b.append("document.document_list_id AS document_document_list_id, ");
        b.append("document.object_planner_id AS document_object_planner_id, ");
        b.append("document.document_type_id AS document_document_type_id, ");
        b.append("document.startDate AS document_startDate, ");
        b.append("document.endDate AS document_endDate, ");
        b.append("document.duration AS document_duration, ");
        b.append("document.modified AS document_modified, ");
        b.append("document.invalidated AS document_invalidated, ");
        b.append("document.as_built_reference AS document_as_built_reference, ");

        b.append("document.part AS document_part, ");
        b.append("object.id AS object_id, ");
        b.append("object.object_list_id AS object_object_list_id, ");
        b.append("object.code AS object_code, ");
        b.append("object.name AS object_name, ");
        b.append("object.comment AS object_comment, ");
        b.append("object.stretch_km_from AS object_stretch_km_from, ");
        b.append("object.stretch_km_to AS object_stretch_km_to, ");
        b.append("object.inactive_flag AS object_inactive_flag, ");
        b.append("object.read_only AS object_read_only, ");
        b.append("object.modified AS object_modified, ");
        b.append("object.modified_by_id AS object_modified_by_id, ");
        b.append("object.hasChanged AS object_hasChanged, ");
        b.append("object.object_type_id AS object_object_type_id, ");
        b.append("object.as_built_reference AS object_as_built_reference, ");

        b.append("object_planner.id AS object_planner_id, ");
        b.append("object_planner.object_id AS object_planner_object_id, ");
        b.append(
                "object_planner.review_cycle_instance_id AS object_planner_review_cycle_instance_id, ");
        b.append("object_planner.planner_id AS object_planner_planner_id, ");
        b.append("object_planner.code AS object_planner_code, ");
        b.append("object_planner.area AS object_planner_area, ");
        b.append("object_planner.inactive AS object_planner_inactive, ");
        b.append("object_planner.definition_id AS object_planner_definition_id, ");
        b.append("object_planner.changed AS object_planner_changed, ");
        b.append("object_planner.as_built_reference AS object_planner_as_built_reference, ");

        b.append("object_release.id AS object_release_id, ");
        b.append("object_release.object_id AS object_release_object_id, ");
        b.append("object_release.object_list_release_id AS object_release_object_list_release_id, ");
        b.append("object_release.code AS object_release_code, ");
        b.append("object_release.name AS object_release_name, ");
        b.append("object_release.comment AS object_release_comment, ");
        b.append("object_release.stretch_km_from AS object_release_stretch_km_from, ");
        b.append("object_release.stretch_km_to AS object_release_stretch_km_to, ");
        b.append("object_release.inactive_flag AS object_release_inactive_flag, ");
        b.append("object_release.digest AS object_release_digest, ");
        b.append("object_release.digest_calculator_id AS object_release_digest_calculator_id, ");
        b.append("object_release.changed AS object_release_changed, ");
        b.append("object_release.object_type_id AS object_release_object_type_id, ");

        b.append("project_participation.id AS project_participation_id, ");
        b.append("project_participation.project_id AS project_participation_project_id, ");
        b.append("project_participation.role_id AS project_participation_role_id, ");
        b.append("project_participation.mail_flag AS project_participation_mail_flag, ");
        b.append("project_participation.comment AS project_participation_comment, ");
        b.append("project_participation.customer_id AS project_participation_customer_id, ");
        b.append("project_participation.organisation_id AS project_participation_organisation_id, ");
        b.append("project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, ");
        b.append("project_participation.invalidated AS project_participation_invalidated, ");
        // The final column ends in a space, not a comma, so the clause can be followed directly by
        // FROM.
        b.append("project_participation.as_built_planner_participation_id AS project_participation_as_built_planner_participation_id ");
        return b.toString();
    }

    /**
     * Unlabelled 184-column list, one column per append, in the order
     * fillDocumentListJoinFromResultSet reads. The blocks and order match the union helper given
     * every name.
     */
    public static String getDocumentListJoinSelectClause() {
        final StringBuilder b = new StringBuilder("all_node_dep_node_instance_released.id, ");
        b.append("all_node_dep_node_instance_released.duration, ");
        b.append("all_node_dep_signature.id, ");
        b.append("all_node_dep_signature.time, ");
        b.append("as_built_first_version.id, ");
        b.append("attached_review_cycle_node_position.id, ");
        b.append("attached_review_cycle_node_position.project_participation_id, ");
        b.append("attached_review_cycle_node_position.realm_id, ");
        b.append("dest_cell_result.id, ");
        b.append("dest_cell_result.review_cycle_cell_id, ");
        b.append("document.id, ");
        b.append("document.number, ");
        b.append("document.scale, ");
        b.append("document.name, ");
        b.append("document.content, ");
        b.append("document.object_planner_id, ");
        b.append("document.has_document_versions, ");
        b.append("document.startDate, ");
        b.append("document.endDate, ");
        b.append("document_list_release.id, ");
        b.append("document_release.id, ");
        b.append("document_release.number, ");
        b.append("document_release.scale, ");
        b.append("document_release.name, ");
        b.append("document_release.content, ");
        b.append("document_release.startDate, ");
        b.append("document_release.endDate, ");
        b.append("document_type.id, ");
        b.append("document_type.name, ");
        b.append("document_version.id, ");
        b.append("document_version.name, ");
        b.append("document_version.issued, ");
        b.append("document_version.uploaded, ");
        b.append("document_version.filename, ");
        b.append("document_version.filetype, ");
        b.append("document_version.status, ");
        b.append("document_version.alt_name, ");
        b.append("document_version.revised_document_version_id, ");
        b.append("document_version.reactivated_document_version_id, ");
        b.append("document_version.version_parta, ");
        b.append("document_version.version_partb, ");
        b.append("document_version.version_part_seperator, ");
        b.append("end_node.id, ");
        b.append("first_version.id, ");
        b.append("is_attached_result.id, ");
        b.append("object.id, ");
        b.append("object.code, ");
        b.append("object.read_only, ");
        b.append("object_list_release.id, ");
        b.append("object_list_release.version, ");
        b.append("object_planner.id, ");
        b.append("object_planner.inactive, ");
        b.append("object_planner.code, ");
        b.append("object_planner.area, ");
        b.append("object_planner_release.id, ");
        b.append("object_planner_release.code, ");
        b.append("object_planner_release.area, ");
        b.append("object_release.id, ");
        b.append("object_release.code, ");
        b.append("object_release.stretch_km_from, ");
        b.append("object_release.stretch_km_to, ");
        b.append("object_release.name, ");
        b.append("object_release_object_type.id, ");
        b.append("object_release_object_type.code, ");
        b.append("other_version.id, ");
        b.append("planner_main_person.id, ");
        b.append("planner_main_person.givenName, ");
        b.append("planner_main_person.surName, ");
        b.append("planner_organisation.id, ");
        b.append("planner_organisation.name, ");
        b.append("planner_participant.id, ");
        b.append("planner_participant.main_participant_flag, ");
        b.append("planner_person.id, ");
        b.append("planner_person.givenName, ");
        b.append("planner_person.surName, ");
        b.append("preview_support_document_version.id, ");
        b.append("project.id, ");
        b.append("project.route_name, ");
        b.append("project.code, ");
        b.append("project.use_PDCStartDate_For_Tasks, ");
        b.append("realm.id, ");
        b.append("realm.code, ");
        b.append("realm.name, ");
        b.append("review_cycle.id, ");
        b.append("review_cycle.name, ");
        b.append("review_cycle.document_version_aborted_result_option_id, ");
        b.append("review_cycle.empty_node_result_option_id, ");
        b.append("review_cycle.document_invalidation_result_option_id, ");
        b.append("review_cycle.document_version_deleted_option_id, ");
        b.append("review_cycle.document_version_invalidation_result_option_id, ");
        b.append("review_cycle_cell.id, ");
        b.append("review_cycle_cell.position, ");
        b.append("review_cycle_cell.name, ");
        b.append("review_cycle_cell.is_end_cell, ");
        b.append("review_cycle_cell.review_cycle_id, ");
        b.append("review_cycle_cell.svg_color, ");
        b.append("review_cycle_cell.is_document_version_deletable, ");
        b.append("review_cycle_cell_connection.id, ");
        b.append("review_cycle_cell_connection.source_cell_id, ");
        b.append("review_cycle_cell_connection.destination_cell_id, ");
        b.append("review_cycle_cell_connection.is_default_connection, ");
        b.append("review_cycle_cell_connection_result.id, ");
        b.append("review_cycle_cell_connection_result.source_document_version_id, ");
        b.append("review_cycle_cell_connection_result.result_date, ");
        b.append("review_cycle_cell_connection_result.comment, ");
        b.append("review_cycle_cell_connection_statement_result.id, ");
        b.append("review_cycle_cell_connection_statement_result.comment, ");
        b.append("review_cycle_cell_instance_released.id, ");
        b.append("review_cycle_cell_instance_released.review_cycle_cell_id, ");
        b.append("review_cycle_cell_instance_released.review_cycle_cell_instance_id, ");
        b.append("review_cycle_cell_result.id, ");
        b.append("review_cycle_cell_result.arrivalDate, ");
        b.append("review_cycle_cell_result.departureDate, ");
        b.append("review_cycle_cell_result.finished, ");
        b.append("review_cycle_cell_result.review_cycle_cell_id, ");
        b.append("review_cycle_cell_result.previous_review_cycle_cell_id, ");
        b.append("review_cycle_cell_result.next_review_cycle_cell_id, ");
        b.append("review_cycle_cell_result.document_version_id, ");
        b.append("review_cycle_entry_result.id, ");
        b.append("review_cycle_entry_result.document_version_id, ");
        b.append("review_cycle_entry_result.result_date, ");
        b.append("review_cycle_entry_result.comment, ");
        b.append("review_cycle_entry_statement_result.id, ");
        b.append("review_cycle_entry_statement_result.comment, ");
        b.append("review_cycle_instance_released.id, ");
        b.append("review_cycle_instance_released.duration_pre, ");
        b.append("review_cycle_instance_released.duration, ");
        b.append("review_cycle_instance_released.duration_min, ");
        b.append("review_cycle_instance_released.name, ");
        b.append("review_cycle_node.id, ");
        b.append("review_cycle_node.name, ");
        b.append("review_cycle_node.review_cycle_position_type_id, ");
        b.append("review_cycle_node.review_cycle_cell_id, ");
        b.append("review_cycle_node.position, ");
        b.append("review_cycle_node.free, ");
        b.append("review_cycle_node_instance.id, ");
        b.append("review_cycle_node_instance.review_cycle_node_id, ");
        b.append("review_cycle_node_instance.review_cycle_cell_instance_id, ");
        b.append("review_cycle_node_instance.duration, ");
        b.append("review_cycle_node_instance_released.id, ");
        b.append("review_cycle_node_instance_released.review_cycle_node_id, ");
        b.append("review_cycle_node_instance_released.review_cycle_cell_instance_id, ");
        b.append("review_cycle_node_instance_released.review_cycle_node_instance_id, ");
        b.append("review_cycle_node_instance_released.duration, ");
        b.append("review_cycle_node_position_released.id, ");
        b.append("review_cycle_node_position_released.project_participation_id, ");
        b.append("review_cycle_node_position_released.realm_id, ");
        b.append("review_cycle_node_result.id, ");
        b.append("review_cycle_node_result.arrivalDate, ");
        b.append("review_cycle_node_result.departureDate, ");
        b.append("review_cycle_node_result.finished, ");
        b.append("review_cycle_node_result.review_cycle_cell_result_id, ");
        b.append("review_cycle_node_result.review_cycle_node_id, ");
        b.append("review_cycle_node_result.review_cycle_result_option_id, ");
        b.append("review_cycle_position_result.id, ");
        b.append("review_cycle_position_result.result_date, ");
        b.append("review_cycle_position_result.review_cycle_result_option_id, ");
        b.append("review_cycle_position_result.signature_id, ");
        b.append("review_cycle_position_result.review_cycle_node_id, ");
        b.append("review_cycle_position_result.comment_reference_id, ");
        b.append("review_cycle_position_result.project_participant_id, ");
        b.append("review_cycle_position_result.realm_id, ");
        b.append("review_cycle_position_result.comment, ");
        b.append("review_cycle_result_option.id, ");
        b.append("review_cycle_result_option.value, ");
        b.append("review_cycle_result_option.name, ");
        b.append("review_cycle_result_option.document_version_status, ");
        b.append("reviewer_main_person.id, ");
        b.append("reviewer_main_person.givenName, ");
        b.append("reviewer_main_person.surName, ");
        b.append("reviewer_organisation.id, ");
        b.append("reviewer_organisation.name, ");
        b.append("reviewer_participant.id, ");
        b.append("reviewer_participant.main_participant_flag, ");
        b.append("reviewer_participant.participation_id, ");
        b.append("reviewer_person.id, ");
        b.append("reviewer_person.givenName, ");
        b.append("reviewer_person.surName, ");
        b.append("revised_document_version.id, ");
        b.append("revised_document_version.status, ");
        b.append("sub_project.id, ");
        b.append("sub_project.invalidated, ");
        b.append("sub_project.project_id, ");
        // The last column ends with a space instead of a comma.
        b.append("sub_project.read_only ");
        return b.toString();
    }

    /**
     * Labelled form of the 184-column list. Each label is the table and column joined by an
     * underscore, e.g. review_cycle_cell.is_end_cell AS review_cycle_cell_is_end_cell.
     */
    public static String getPrefixedDocumentListJoinSelectClause() {
        final StringBuilder b = new StringBuilder("all_node_dep_node_instance_released.id AS all_node_dep_node_instance_released_id, ");
        b.append("all_node_dep_node_instance_released.duration AS all_node_dep_node_instance_released_duration, ");
        b.append("all_node_dep_signature.id AS all_node_dep_signature_id, ");
        b.append("all_node_dep_signature.time AS all_node_dep_signature_time, ");
        b.append("as_built_first_version.id AS as_built_first_version_id, ");
        b.append("attached_review_cycle_node_position.id AS attached_review_cycle_node_position_id, ");
        b.append("attached_review_cycle_node_position.project_participation_id AS attached_review_cycle_node_position_project_participation_id, ");
        b.append("attached_review_cycle_node_position.realm_id AS attached_review_cycle_node_position_realm_id, ");
        b.append("dest_cell_result.id AS dest_cell_result_id, ");
        b.append("dest_cell_result.review_cycle_cell_id AS dest_cell_result_review_cycle_cell_id, ");
        b.append("document.id AS document_id, ");
        b.append("document.number AS document_number, ");
        b.append("document.scale AS document_scale, ");
        b.append("document.name AS document_name, ");
        b.append("document.content AS document_content, ");
        b.append("document.object_planner_id AS document_object_planner_id, ");
        b.append("document.has_document_versions AS document_has_document_versions, ");
        b.append("document.startDate AS document_startDate, ");
        b.append("document.endDate AS document_endDate, ");
        b.append("document_list_release.id AS document_list_release_id, ");
        b.append("document_release.id AS document_release_id, ");
        b.append("document_release.number AS document_release_number, ");
        b.append("document_release.scale AS document_release_scale, ");
        b.append("document_release.name AS document_release_name, ");
        b.append("document_release.content AS document_release_content, ");
        b.append("document_release.startDate AS document_release_startDate, ");
        b.append("document_release.endDate AS document_release_endDate, ");
        b.append("document_type.id AS document_type_id, ");
        b.append("document_type.name AS document_type_name, ");
        b.append("document_version.id AS document_version_id, ");
        b.append("document_version.name AS document_version_name, ");
        b.append("document_version.issued AS document_version_issued, ");
        b.append("document_version.uploaded AS document_version_uploaded, ");
        b.append("document_version.filename AS document_version_filename, ");
        b.append("document_version.filetype AS document_version_filetype, ");
        b.append("document_version.status AS document_version_status, ");
        b.append("document_version.alt_name AS document_version_alt_name, ");
        b.append("document_version.revised_document_version_id AS document_version_revised_document_version_id, ");
        b.append("document_version.reactivated_document_version_id AS document_version_reactivated_document_version_id, ");
        b.append("document_version.version_parta AS document_version_version_parta, ");
        b.append("document_version.version_partb AS document_version_version_partb, ");
        b.append("document_version.version_part_seperator AS document_version_version_part_seperator, ");
        b.append("end_node.id AS end_node_id, ");
        b.append("first_version.id AS first_version_id, ");
        b.append("is_attached_result.id AS is_attached_result_id, ");
        b.append("object.id AS object_id, ");
        b.append("object.code AS object_code, ");
        b.append("object.read_only AS object_read_only, ");
        b.append("object_list_release.id AS object_list_release_id, ");
        b.append("object_list_release.version AS object_list_release_version, ");
        b.append("object_planner.id AS object_planner_id, ");
        b.append("object_planner.inactive AS object_planner_inactive, ");
        b.append("object_planner.code AS object_planner_code, ");
        b.append("object_planner.area AS object_planner_area, ");
        b.append("object_planner_release.id AS object_planner_release_id, ");
        b.append("object_planner_release.code AS object_planner_release_code, ");
        b.append("object_planner_release.area AS object_planner_release_area, ");
        b.append("object_release.id AS object_release_id, ");
        b.append("object_release.code AS object_release_code, ");
        b.append("object_release.stretch_km_from AS object_release_stretch_km_from, ");
        b.append("object_release.stretch_km_to AS object_release_stretch_km_to, ");
        b.append("object_release.name AS object_release_name, ");
        b.append("object_release_object_type.id AS object_release_object_type_id, ");
        b.append("object_release_object_type.code AS object_release_object_type_code, ");
        b.append("other_version.id AS other_version_id, ");
        b.append("planner_main_person.id AS planner_main_person_id, ");
        b.append("planner_main_person.givenName AS planner_main_person_givenName, ");
        b.append("planner_main_person.surName AS planner_main_person_surName, ");
        b.append("planner_organisation.id AS planner_organisation_id, ");
        b.append("planner_organisation.name AS planner_organisation_name, ");
        b.append("planner_participant.id AS planner_participant_id, ");
        b.append("planner_participant.main_participant_flag AS planner_participant_main_participant_flag, ");
        b.append("planner_person.id AS planner_person_id, ");
        b.append("planner_person.givenName AS planner_person_givenName, ");
        b.append("planner_person.surName AS planner_person_surName, ");
        b.append("preview_support_document_version.id AS preview_support_document_version_id, ");
        b.append("project.id AS project_id, ");
        b.append("project.route_name AS project_route_name, ");
        b.append("project.code AS project_code, ");
        b.append("project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, ");
        b.append("realm.id AS realm_id, ");
        b.append("realm.code AS realm_code, ");
        b.append("realm.name AS realm_name, ");
        b.append("review_cycle.id AS review_cycle_id, ");
        b.append("review_cycle.name AS review_cycle_name, ");
        b.append("review_cycle.document_version_aborted_result_option_id AS review_cycle_document_version_aborted_result_option_id, ");
        b.append("review_cycle.empty_node_result_option_id AS review_cycle_empty_node_result_option_id, ");
        b.append("review_cycle.document_invalidation_result_option_id AS review_cycle_document_invalidation_result_option_id, ");
        b.append("review_cycle.document_version_deleted_option_id AS review_cycle_document_version_deleted_option_id, ");
        b.append("review_cycle.document_version_invalidation_result_option_id AS review_cycle_document_version_invalidation_result_option_id, ");
        b.append("review_cycle_cell.id AS review_cycle_cell_id, ");
        b.append("review_cycle_cell.position AS review_cycle_cell_position, ");
        b.append("review_cycle_cell.name AS review_cycle_cell_name, ");
        b.append("review_cycle_cell.is_end_cell AS review_cycle_cell_is_end_cell, ");
        b.append("review_cycle_cell.review_cycle_id AS review_cycle_cell_review_cycle_id, ");
        b.append("review_cycle_cell.svg_color AS review_cycle_cell_svg_color, ");
        b.append("review_cycle_cell.is_document_version_deletable AS review_cycle_cell_is_document_version_deletable, ");
        b.append("review_cycle_cell_connection.id AS review_cycle_cell_connection_id, ");
        b.append("review_cycle_cell_connection.source_cell_id AS review_cycle_cell_connection_source_cell_id, ");
        b.append("review_cycle_cell_connection.destination_cell_id AS review_cycle_cell_connection_destination_cell_id, ");
        b.append("review_cycle_cell_connection.is_default_connection AS review_cycle_cell_connection_is_default_connection, ");
        b.append("review_cycle_cell_connection_result.id AS review_cycle_cell_connection_result_id, ");
        b.append("review_cycle_cell_connection_result.source_document_version_id AS review_cycle_cell_connection_result_source_document_version_id, ");
        b.append("review_cycle_cell_connection_result.result_date AS review_cycle_cell_connection_result_result_date, ");
        b.append("review_cycle_cell_connection_result.comment AS review_cycle_cell_connection_result_comment, ");
        b.append("review_cycle_cell_connection_statement_result.id AS review_cycle_cell_connection_statement_result_id, ");
        b.append("review_cycle_cell_connection_statement_result.comment AS review_cycle_cell_connection_statement_result_comment, ");
        b.append("review_cycle_cell_instance_released.id AS review_cycle_cell_instance_released_id, ");
        b.append("review_cycle_cell_instance_released.review_cycle_cell_id AS review_cycle_cell_instance_released_review_cycle_cell_id, ");
        b.append("review_cycle_cell_instance_released.review_cycle_cell_instance_id AS review_cycle_cell_instance_released_review_cycle_cell_instance_id, ");
        b.append("review_cycle_cell_result.id AS review_cycle_cell_result_id, ");
        b.append("review_cycle_cell_result.arrivalDate AS review_cycle_cell_result_arrivalDate, ");
        b.append("review_cycle_cell_result.departureDate AS review_cycle_cell_result_departureDate, ");
        b.append("review_cycle_cell_result.finished AS review_cycle_cell_result_finished, ");
        b.append("review_cycle_cell_result.review_cycle_cell_id AS review_cycle_cell_result_review_cycle_cell_id, ");
        b.append("review_cycle_cell_result.previous_review_cycle_cell_id AS review_cycle_cell_result_previous_review_cycle_cell_id, ");
        b.append("review_cycle_cell_result.next_review_cycle_cell_id AS review_cycle_cell_result_next_review_cycle_cell_id, ");
        b.append("review_cycle_cell_result.document_version_id AS review_cycle_cell_result_document_version_id, ");
        b.append("review_cycle_entry_result.id AS review_cycle_entry_result_id, ");
        b.append("review_cycle_entry_result.document_version_id AS review_cycle_entry_result_document_version_id, ");
        b.append("review_cycle_entry_result.result_date AS review_cycle_entry_result_result_date, ");
        b.append("review_cycle_entry_result.comment AS review_cycle_entry_result_comment, ");
        b.append("review_cycle_entry_statement_result.id AS review_cycle_entry_statement_result_id, ");
        b.append("review_cycle_entry_statement_result.comment AS review_cycle_entry_statement_result_comment, ");
        b.append("review_cycle_instance_released.id AS review_cycle_instance_released_id, ");
        b.append("review_cycle_instance_released.duration_pre AS review_cycle_instance_released_duration_pre, ");
        b.append("review_cycle_instance_released.duration AS review_cycle_instance_released_duration, ");
        b.append("review_cycle_instance_released.duration_min AS review_cycle_instance_released_duration_min, ");
        b.append("review_cycle_instance_released.name AS review_cycle_instance_released_name, ");
        b.append("review_cycle_node.id AS review_cycle_node_id, ");
        b.append("review_cycle_node.name AS review_cycle_node_name, ");
        b.append("review_cycle_node.review_cycle_position_type_id AS review_cycle_node_review_cycle_position_type_id, ");
        b.append("review_cycle_node.review_cycle_cell_id AS review_cycle_node_review_cycle_cell_id, ");
        b.append("review_cycle_node.position AS review_cycle_node_position, ");
        b.append("review_cycle_node.free AS review_cycle_node_free, ");
        b.append("review_cycle_node_instance.id AS review_cycle_node_instance_id, ");
        b.append("review_cycle_node_instance.review_cycle_node_id AS review_cycle_node_instance_review_cycle_node_id, ");
        b.append("review_cycle_node_instance.review_cycle_cell_instance_id AS review_cycle_node_instance_review_cycle_cell_instance_id, ");
        b.append("review_cycle_node_instance.duration AS review_cycle_node_instance_duration, ");
        b.append("review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, ");
        b.append("review_cycle_node_instance_released.review_cycle_node_id AS review_cycle_node_instance_released_review_cycle_node_id, ");
        b.append("review_cycle_node_instance_released.review_cycle_cell_instance_id AS review_cycle_node_instance_released_review_cycle_cell_instance_id, ");
        b.append("review_cycle_node_instance_released.review_cycle_node_instance_id AS review_cycle_node_instance_released_review_cycle_node_instance_id, ");
        b.append("review_cycle_node_instance_released.duration AS review_cycle_node_instance_released_duration, ");
        b.append("review_cycle_node_position_released.id AS review_cycle_node_position_released_id, ");
        b.append("review_cycle_node_position_released.project_participation_id AS review_cycle_node_position_released_project_participation_id, ");
        b.append("review_cycle_node_position_released.realm_id AS review_cycle_node_position_released_realm_id, ");
        b.append("review_cycle_node_result.id AS review_cycle_node_result_id, ");
        b.append("review_cycle_node_result.arrivalDate AS review_cycle_node_result_arrivalDate, ");
        b.append("review_cycle_node_result.departureDate AS review_cycle_node_result_departureDate, ");
        b.append("review_cycle_node_result.finished AS review_cycle_node_result_finished, ");
        b.append("review_cycle_node_result.review_cycle_cell_result_id AS review_cycle_node_result_review_cycle_cell_result_id, ");
        b.append("review_cycle_node_result.review_cycle_node_id AS review_cycle_node_result_review_cycle_node_id, ");
        b.append("review_cycle_node_result.review_cycle_result_option_id AS review_cycle_node_result_review_cycle_result_option_id, ");
        b.append("review_cycle_position_result.id AS review_cycle_position_result_id, ");
        b.append("review_cycle_position_result.result_date AS review_cycle_position_result_result_date, ");
        b.append("review_cycle_position_result.review_cycle_result_option_id AS review_cycle_position_result_review_cycle_result_option_id, ");
        b.append("review_cycle_position_result.signature_id AS review_cycle_position_result_signature_id, ");
        b.append("review_cycle_position_result.review_cycle_node_id AS review_cycle_position_result_review_cycle_node_id, ");
        b.append("review_cycle_position_result.comment_reference_id AS review_cycle_position_result_comment_reference_id, ");
        b.append("review_cycle_position_result.project_participant_id AS review_cycle_position_result_project_participant_id, ");
        b.append("review_cycle_position_result.realm_id AS review_cycle_position_result_realm_id, ");
        b.append("review_cycle_position_result.comment AS review_cycle_position_result_comment, ");
        b.append("review_cycle_result_option.id AS review_cycle_result_option_id, ");
        b.append("review_cycle_result_option.value AS review_cycle_result_option_value, ");
        b.append("review_cycle_result_option.name AS review_cycle_result_option_name, ");
        b.append("review_cycle_result_option.document_version_status AS review_cycle_result_option_document_version_status, ");
        b.append("reviewer_main_person.id AS reviewer_main_person_id, ");
        b.append("reviewer_main_person.givenName AS reviewer_main_person_givenName, ");
        b.append("reviewer_main_person.surName AS reviewer_main_person_surName, ");
        b.append("reviewer_organisation.id AS reviewer_organisation_id, ");
        b.append("reviewer_organisation.name AS reviewer_organisation_name, ");
        b.append("reviewer_participant.id AS reviewer_participant_id, ");
        b.append("reviewer_participant.main_participant_flag AS reviewer_participant_main_participant_flag, ");
        b.append("reviewer_participant.participation_id AS reviewer_participant_participation_id, ");
        b.append("reviewer_person.id AS reviewer_person_id, ");
        b.append("reviewer_person.givenName AS reviewer_person_givenName, ");
        b.append("reviewer_person.surName AS reviewer_person_surName, ");
        b.append("revised_document_version.id AS revised_document_version_id, ");
        b.append("revised_document_version.status AS revised_document_version_status, ");
        b.append("sub_project.id AS sub_project_id, ");
        b.append("sub_project.invalidated AS sub_project_invalidated, ");
        b.append("sub_project.project_id AS sub_project_project_id, ");
        // Last labelled column, followed by the trailing space.
        b.append("sub_project.read_only AS sub_project_read_only ");
        return b.toString();
    }


	/**
	 * 105 unlabelled columns in the small join's order: document.id at position 5 and
	 * sub_project.read_only last, followed by a trailing space.
	 */
	public static String getDocumentListSmallJoinSelectClause() {
		return "all_node_dep_node_instance_released.id, all_node_dep_node_instance_released.duration, "
				+ "all_node_dep_signature.id, all_node_dep_signature.time, "
				+ "document.id, document.content, document.name, document.number, document.has_document_versions, "
				+ "document_release.id, document_release.content, document_release.name, "
				+ "document_release.startDate, document_release.endDate, "
				+ "document_version.id, document_version.name, document_version.alt_name, document_version.filetype, "
				+ "document_version.status, "
				+ "document_version.uploaded, document_version.revised_document_version_id, "
				+ "document_version.reactivated_document_version_id, document_version.as_built_reference, "
				+ "object.id, object.code, object.name, object.read_only, "
				+ "object_list_release.id, object_list_release.version, "
				+ "object_planner.id, object_planner.code, object_planner.area, object_planner.inactive, "
				+ "object_planner_release.id, object_planner_release.code, object_planner_release.area, "
				+ "object_release.id, object_release.code, object_release.name, "
				+ "object_release_object_type.id, object_release_object_type.code, "
				+ "planner_main_person.id, planner_main_person.givenName, planner_main_person.surName, "
				+ "planner_organisation.id, planner_organisation.name, "
				+ "preview_support_document_version.id, "
				+ "project.id, project.code, project.use_PDCStartDate_For_Tasks, "
				+ "realm.id, realm.code, realm.name, "
				+ "review_cycle_cell_instance_released.id, review_cycle_cell_instance_released.review_cycle_cell_id, "
				+ "review_cycle_cell_result.id, review_cycle_cell_result.review_cycle_cell_id, "
				+ "review_cycle_cell_result.arrivalDate, review_cycle_cell_result.departureDate, "
				+ "review_cycle_cell_result.finished, review_cycle_cell_result.previous_review_cycle_cell_id, "
				+ "review_cycle_cell_result.next_review_cycle_cell_id, "
				+ "review_cycle_cell_result.document_version_id, "
				+ "review_cycle_instance_released.id, review_cycle_instance_released.name, "
				+ "review_cycle_instance_released.duration_pre, review_cycle_instance_released.duration, "
				+ "review_cycle_instance_released.duration_min, "
				+ "review_cycle_instance_released.review_cycle_instance_id, "
				+ "review_cycle_instance_released.review_cycle_id, "
				+ "review_cycle_node_instance.id, review_cycle_node_instance.review_cycle_node_id, "
				+ "review_cycle_node_instance_released.id, review_cycle_node_instance_released.review_cycle_node_id, "
				+ "review_cycle_node_instance_released.duration, "
				+ "review_cycle_node_position_released.id, "
				+ "review_cycle_node_position_released.project_participation_id, "
				+ "review_cycle_node_position_released.realm_id, "
				+ "review_cycle_node_result.id, review_cycle_node_result.review_cycle_node_id, "
				+ "review_cycle_node_result.arrivalDate, review_cycle_node_result.departureDate, "
				+ "review_cycle_node_result.finished, "
				+ "review_cycle_node_result.review_cycle_result_option_id, "
				+ "review_cycle_node_result.review_cycle_cell_result_id, "
				+ "review_cycle_position_result.id, review_cycle_position_result.result_date, "
				+ "review_cycle_position_result.review_cycle_result_option_id, "
				+ "review_cycle_position_result.comment_reference_id, "
				+ "reviewer_main_person.id, reviewer_main_person.givenName, reviewer_main_person.surName, "
				+ "reviewer_organisation.id, reviewer_organisation.name, "
				+ "reviewer_participant.id, reviewer_participant.main_participant_flag, reviewer_participant.participation_id, "
				+ "reviewer_person.id, reviewer_person.givenName, reviewer_person.surName, "
				+ "revised_document_version.id, revised_document_version.status, "
				+ "sub_project.id, sub_project.invalidated, sub_project.read_only ";
	}

	/**
	 * Labelled form of the small join's 105 columns, using the same table_column label scheme as
	 * the other labelled clauses.
	 */
	public static String getPrefixedDocumentListSmallJoinSelectClause() {
		return "all_node_dep_node_instance_released.id AS all_node_dep_node_instance_released_id, "
				+ "all_node_dep_node_instance_released.duration AS all_node_dep_node_instance_released_duration, "
				+ "all_node_dep_signature.id AS all_node_dep_signature_id, "
				+ "all_node_dep_signature.time AS all_node_dep_signature_time, "
				+ "document.id AS document_id, document.content AS document_content, document.name AS document_name, "
				+ "document.number AS document_number, document.has_document_versions AS document_has_document_versions, "
				+ "document_release.id AS document_release_id, document_release.content AS document_release_content, "
				+ "document_release.name AS document_release_name, "
				+ "document_release.startDate AS document_release_startDate, "
				+ "document_release.endDate AS document_release_endDate, "
				+ "document_version.id AS document_version_id, document_version.name AS document_version_name, "
				+ "document_version.alt_name AS document_version_alt_name, "
				+ "document_version.filetype AS document_version_filetype, "
				+ "document_version.status AS document_version_status, "
				+ "document_version.uploaded AS document_version_uploaded, "
				+ "document_version.revised_document_version_id AS document_version_revised_document_version_id, "
				+ "document_version.reactivated_document_version_id AS document_version_reactivated_document_version_id, "
				+ "document_version.as_built_reference AS document_version_as_built_reference, "
				+ "object.id AS object_id, object.code AS object_code, object.name AS object_name, "
				+ "object.read_only AS object_read_only, "
				+ "object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, "
				+ "object_planner.id AS object_planner_id, object_planner.code AS object_planner_code, "
				+ "object_planner.area AS object_planner_area, object_planner.inactive AS object_planner_inactive, "
				+ "object_planner_release.id AS object_planner_release_id, "
				+ "object_planner_release.code AS object_planner_release_code, "
				+ "object_planner_release.area AS object_planner_release_area, "
				+ "object_release.id AS object_release_id, object_release.code AS object_release_code, "
				+ "object_release.name AS object_release_name, "
				+ "object_release_object_type.id AS object_release_object_type_id, "
				+ "object_release_object_type.code AS object_release_object_type_code, "
				+ "planner_main_person.id AS planner_main_person_id, planner_main_person.givenName AS planner_main_person_givenName, "
				+ "planner_main_person.surName AS planner_main_person_surName, "
				+ "planner_organisation.id AS planner_organisation_id, planner_organisation.name AS planner_organisation_name, "
				+ "preview_support_document_version.id AS preview_support_document_version_id, "
				+ "project.id AS project_id, project.code AS project_code, "
				+ "project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, "
				+ "realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, "
				+ "review_cycle_cell_instance_released.id AS review_cycle_cell_instance_released_id, "
				+ "review_cycle_cell_instance_released.review_cycle_cell_id AS review_cycle_cell_instance_released_review_cycle_cell_id, "
				+ "review_cycle_cell_result.id AS review_cycle_cell_result_id, "
				+ "review_cycle_cell_result.review_cycle_cell_id AS review_cycle_cell_result_review_cycle_cell_id, "
				+ "review_cycle_cell_result.arrivalDate AS review_cycle_cell_result_arrivalDate, "
				+ "review_cycle_cell_result.departureDate AS review_cycle_cell_result_departureDate, "
				+ "review_cycle_cell_result.finished AS review_cycle_cell_result_finished, "
				+ "review_cycle_cell_result.previous_review_cycle_cell_id AS review_cycle_cell_result_previous_review_cycle_cell_id, "
				+ "review_cycle_cell_result.next_review_cycle_cell_id AS review_cycle_cell_result_next_review_cycle_cell_id, "
				+ "review_cycle_cell_result.document_version_id AS review_cycle_cell_result_document_version_id, "
				+ "review_cycle_instance_released.id AS review_cycle_instance_released_id, "
				+ "review_cycle_instance_released.name AS review_cycle_instance_released_name, "
				+ "review_cycle_instance_released.duration_pre AS review_cycle_instance_released_duration_pre, "
				+ "review_cycle_instance_released.duration AS review_cycle_instance_released_duration, "
				+ "review_cycle_instance_released.duration_min AS review_cycle_instance_released_duration_min, "
				+ "review_cycle_instance_released.review_cycle_instance_id AS review_cycle_instance_released_review_cycle_instance_id, "
				+ "review_cycle_instance_released.review_cycle_id AS review_cycle_instance_released_review_cycle_id, "
				+ "review_cycle_node_instance.id AS review_cycle_node_instance_id, "
				+ "review_cycle_node_instance.review_cycle_node_id AS review_cycle_node_instance_review_cycle_node_id, "
				+ "review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, "
				+ "review_cycle_node_instance_released.review_cycle_node_id AS review_cycle_node_instance_released_review_cycle_node_id, "
				+ "review_cycle_node_instance_released.duration AS review_cycle_node_instance_released_duration, "
				+ "review_cycle_node_position_released.id AS review_cycle_node_position_released_id, "
				+ "review_cycle_node_position_released.project_participation_id AS review_cycle_node_position_released_project_participation_id, "
				+ "review_cycle_node_position_released.realm_id AS review_cycle_node_position_released_realm_id, "
				+ "review_cycle_node_result.id AS review_cycle_node_result_id, "
				+ "review_cycle_node_result.review_cycle_node_id AS review_cycle_node_result_review_cycle_node_id, "
				+ "review_cycle_node_result.arrivalDate AS review_cycle_node_result_arrivalDate, "
				+ "review_cycle_node_result.departureDate AS review_cycle_node_result_departureDate, "
				+ "review_cycle_node_result.finished AS review_cycle_node_result_finished, "
				+ "review_cycle_node_result.review_cycle_result_option_id AS review_cycle_node_result_review_cycle_result_option_id, "
				+ "review_cycle_node_result.review_cycle_cell_result_id AS review_cycle_node_result_review_cycle_cell_result_id, "
				+ "review_cycle_position_result.id AS review_cycle_position_result_id, "
				+ "review_cycle_position_result.result_date AS review_cycle_position_result_result_date, "
				+ "review_cycle_position_result.review_cycle_result_option_id AS review_cycle_position_result_review_cycle_result_option_id, "
				+ "review_cycle_position_result.comment_reference_id AS review_cycle_position_result_comment_reference_id, "
				+ "reviewer_main_person.id AS reviewer_main_person_id, reviewer_main_person.givenName AS reviewer_main_person_givenName, "
				+ "reviewer_main_person.surName AS reviewer_main_person_surName, "
				+ "reviewer_organisation.id AS reviewer_organisation_id, reviewer_organisation.name AS reviewer_organisation_name, "
				+ "reviewer_participant.id AS reviewer_participant_id, "
				+ "reviewer_participant.main_participant_flag AS reviewer_participant_main_participant_flag, "
				+ "reviewer_participant.participation_id AS reviewer_participant_participation_id, "
				+ "reviewer_person.id AS reviewer_person_id, reviewer_person.givenName AS reviewer_person_givenName, "
				+ "reviewer_person.surName AS reviewer_person_surName, "
				+ "revised_document_version.id AS revised_document_version_id, revised_document_version.status AS revised_document_version_status, "
				+ "sub_project.id AS sub_project_id, sub_project.invalidated AS sub_project_invalidated, sub_project.read_only AS sub_project_read_only ";
	}

	/**
	 * 32 unlabelled columns in search-join order, with a trailing space.
	 */
	public static String getDocumentSearchJoinSelectClause() {
		return "cdes_role.id, cdes_role.name, " + "document_type.id, document_type.document_type_group_id, "
				+ "document_type.network_id, document_type.code, document_type.name, "
				+ "document_type.description, document_type.master_data_set_id, " + "network.id, "
				+ "object_planner_release.id, object_planner_release.object_id, "
				+ "object_planner_release.object_planner_id, object_planner_release.code, "
				+ "object_planner_release.area, "
				+ "object_release.id, object_release.object_id, object_release.code, object_release.name, object_release.object_type_id, "
				+ "object_type.id, " + "object_type.code, " + "organisation.id, organisation.name, "
				+ "organisation_person.id, "
				+ "person.id, person.givenName, person.surName, "
				+ "review_cycle_instance_released.id, review_cycle_instance_released.name, "
				+ "sub_project.id, sub_project.project_id ";
	}

	/**
	 * Labelled search clause. The labels join table and column with an underscore, e.g.
	 * cdes_role.id AS cdes_role_id.
	 */
	public static String getPrefixedDocumentSearchJoinSelectClause() {
		return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, "
				+ "document_type.id AS document_type_id, document_type.document_type_group_id AS document_type_document_type_group_id, "
				+ "document_type.network_id AS document_type_network_id, document_type.code AS document_type_code, document_type.name AS document_type_name, "
				+ "document_type.description AS document_type_description, document_type.master_data_set_id AS document_type_master_data_set_id, "
				+ "network.id AS network_id, "
				+ "object_planner_release.id AS object_planner_release_id, object_planner_release.object_id AS object_planner_release_object_id, "
				+ "object_planner_release.object_planner_id AS object_planner_release_object_planner_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, "
				+ "object_release.id AS object_release_id, object_release.object_id AS object_release_object_id, object_release.code AS object_release_code, "
				+ "object_release.name AS object_release_name, object_release.object_type_id AS object_release_object_type_id, " + "object_type.id AS object_type_id, "
				+ "object_type.code AS object_type_code, organisation.id AS organisation_id, organisation.name AS organisation_name, "
				+ "organisation_person.id AS organisation_person_id, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, "
				+ "review_cycle_instance_released.id AS review_cycle_instance_released_id, review_cycle_instance_released.name AS review_cycle_instance_released_name, "
				+ "sub_project.id AS sub_project_id, sub_project.project_id AS sub_project_project_id ";
	}

	/**
	 * 93 unlabelled plan delivery columns, starting with the 17 document columns and ending with
	 * sub_project.created and a trailing space.
	 */
	public static String getPlanDeliverJoinDtoSelectClause() {
		return "document.id, document.number, document.name, document.scale, document.content, "
				+ "document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, "
				+ "document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, "
				+ "document.invalidated, document.as_built_reference, document.part, "
				+ "document_date_history_part.id, document_date_history_part.document_id, document_date_history_part.edit_date, "
				+ "document_date_history_part.start_date, document_date_history_part.end_date, document_date_history_part.mod_type, "
				+ "document_list.id, document_list.version, document_list.sub_project_id, " + "document_type.id, document_type.code, "
				+ "document_type_group.id, document_type_group.code, first_version.id, first_version.version_parta, "
				+ "first_version.version_partb, first_version.version_part_seperator, first_version.uploaded, " + "history_person.id, "
				+ "history_person.givenName, history_person.surName, last_version.id, last_version.version_parta, "
				+ "last_version.version_partb, last_version.version_part_seperator, last_version.status, "
				+ "node_result.id, node_result.arrivalDate, " + "object.id, object.code, object.name, object.object_type_id, "
				+ "object_list_release.id, object_list_release.version, object_planner.id, object_planner.code, "
				+ "object_planner.area, object_planner_release.id, object_planner_release.code, object_planner_release.area, "
				+ "object_release.id, object_release.code, object_release.name, object_release.object_type_id, " + "object_type.id, "
				+ "object_type.code, organisation.id, organisation.name, organisation_person.id, "
				+ "person.id, person.commonName, person.givenName, person.surName, " + "position_result.id, "
				+ "position_result.result_date, project.id, project.code, project_participant.id, project_participant.inactive_flag, "
				+ "project_participant.main_participant_flag, project_participation.id, project_participation.comment, project_participation.customer_id, "
				+ "reactivated_version.id, reactivated_version.version_parta, reactivated_version.version_partb, "
				+ "reactivated_version.version_part_seperator, review_cycle_instance.id, review_cycle_instance.duration, " + "revised_last_version.id, "
				+ "revised_last_version.status, sub_project.id, sub_project.code, sub_project.sub_project_type_id, " + "sub_project.number, "
				+ "sub_project.created ";
	}

	/**
	 * Labelled plan delivery clause. Joining table and column keeps document.document_list_id
	 * (document_document_list_id) apart from document_list.id (document_list_id).
	 */
	public static String getPrefixedPlanDeliverJoinDtoSelectClause() {
		return "document.id AS document_id, document.number AS document_number, document.name AS document_name, document.scale AS document_scale, "
				+ "document.content AS document_content, document.comment AS document_comment, document.has_document_versions AS document_has_document_versions, "
				+ "document.document_list_id AS document_document_list_id, document.object_planner_id AS document_object_planner_id, document.document_type_id AS document_document_type_id, "
				+ "document.startDate AS document_startDate, document.endDate AS document_endDate, document.duration AS document_duration, document.modified AS document_modified, "
				+ "document.invalidated AS document_invalidated, document.as_built_reference AS document_as_built_reference, document.part AS document_part, "
				+ "document_date_history_part.id AS document_date_history_part_id, document_date_history_part.document_id AS document_date_history_part_document_id, "
				+ "document_date_history_part.edit_date AS document_date_history_part_edit_date, document_date_history_part.start_date AS document_date_history_part_start_date, document_date_history_part.end_date AS document_date_history_part_end_date, "
				+ "document_date_history_part.mod_type AS document_date_history_part_mod_type, document_list.id AS document_list_id, document_list.version AS document_list_version, "
				+ "document_list.sub_project_id AS document_list_sub_project_id, " + "document_type.id AS document_type_id, document_type.code AS document_type_code, "
				+ "document_type_group.id AS document_type_group_id, document_type_group.code AS document_type_group_code, first_version.id AS first_version_id, "
				+ "first_version.version_parta AS first_version_version_parta, first_version.version_partb AS first_version_version_partb, "
				+ "first_version.version_part_seperator AS first_version_version_part_seperator, first_version.uploaded AS first_version_uploaded, "
				+ "history_person.id AS history_person_id, history_person.givenName AS history_person_givenName, " + "history_person.surName AS history_person_surName, "
				+ "last_version.id AS last_version_id, last_version.version_parta AS last_version_version_parta, "
				+ "last_version.version_partb AS last_version_version_partb, last_version.version_part_seperator AS last_version_version_part_seperator, "
				+ "last_version.status AS last_version_status, node_result.id AS node_result_id, node_result.arrivalDate AS node_result_arrivalDate, "
				+ "object.id AS object_id, object.code AS object_code, object.name AS object_name, object.object_type_id AS object_object_type_id, "
				+ "object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, object_planner.id AS object_planner_id, "
				+ "object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, "
				+ "object_planner_release.id AS object_planner_release_id, object_planner_release.code AS object_planner_release_code, "
				+ "object_planner_release.area AS object_planner_release_area, " + "object_release.id AS object_release_id, object_release.code AS object_release_code, "
				+ "object_release.name AS object_release_name, " + "object_release.object_type_id AS object_release_object_type_id, object_type.id AS object_type_id, "
				+ "object_type.code AS object_type_code, " + "organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, "
				+ "person.id AS person_id, person.commonName AS person_commonName, person.givenName AS person_givenName, " + "person.surName AS person_surName, "
				+ "position_result.id AS position_result_id, position_result.result_date AS position_result_result_date, project.id AS project_id, "
				+ "project.code AS project_code, project_participant.id AS project_participant_id, project_participant.inactive_flag AS project_participant_inactive_flag, "
				+ "project_participant.main_participant_flag AS project_participant_main_participant_flag, project_participation.id AS project_participation_id, "
				+ "project_participation.comment AS project_participation_comment, project_participation.customer_id AS project_participation_customer_id, "
				+ "reactivated_version.id AS reactivated_version_id, reactivated_version.version_parta AS reactivated_version_version_parta, "
				+ "reactivated_version.version_partb AS reactivated_version_version_partb, reactivated_version.version_part_seperator AS reactivated_version_version_part_seperator, "
				+ "review_cycle_instance.id AS review_cycle_instance_id, review_cycle_instance.duration AS review_cycle_instance_duration, revised_last_version.id AS revised_last_version_id, "
				+ "revised_last_version.status AS revised_last_version_status, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, "
				+ "sub_project.sub_project_type_id AS sub_project_sub_project_type_id, sub_project.number AS sub_project_number, sub_project.created AS sub_project_created ";
	}

	/**
	 * 150 unlabelled columns for PlanDeliverNewJoin, in the 13-block order of its union helper.
	 */
	public static String getPlanDeliverNewJoinSelectClause() {
		return "document_list.id, document_list.version, document_list.sub_project_id, "
				+ "object.id, object.object_list_id, object.code, object.name, object.comment, "
				+ "object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, "
				+ "object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, "
				+ "object.as_built_reference, " + "object_list.id, object_list.version, object_list.sub_project_id, "
				+ "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, "
				+ "object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, "
				+ "object_planner.definition_id, object_planner.changed, object_planner.as_built_reference, "
				+ "object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, "
				+ "object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, "
				+ "object_planner_release.code, object_planner_release.area, object_planner_release.digest, "
				+ "object_planner_release.digest_calculator_id, object_planner_release.definition_id, "
				+ "object_planner_release.changed, " + "object_release.id, object_release.object_id, "
				+ "object_release.object_list_release_id, object_release.code, object_release.name, "
				+ "object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, "
				+ "object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, "
				+ "object_release.changed, object_release.object_type_id, " + "organisation.id, organisation.name, "
				+ "organisation.postalAddress, " + "organisation.postalCode, organisation.localityName, "
				+ "organisation.stateOrProvinceName, organisation.telephoneNumber, organisation.mobileTelephoneNumber, "
				+ "organisation.facsimileTelephoneNumber, organisation.emailAddress, organisation.consortium_flag, "
				+ "organisation.country_id, " + "person.id, person.commonName, person.givenName, "
				+ "person.surName, person.title, person.role_id, person.ztPermission, person.login, person.password, "
				+ "person.last_password_change_ts, person.gender, person.question, person.answer_password, "
				+ "person.invalidated, " + "project.id, project.code, project.name, "
				+ "project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, "
				+ "project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, "
				+ "project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, "
				+ "project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, "
				+ "project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, "
				+ "project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, "
				+ "project.project_config_id, " + "project_holiday.id, "
				+ "project_holiday.project_id, project_holiday.start_date, project_holiday.end_date, "
				+ "project_holiday.description, " + "project_participation.id, "
				+ "project_participation.project_id, project_participation.role_id, "
				+ "project_participation.mail_flag, project_participation.comment, "
				+ "project_participation.customer_id, project_participation.organisation_id, "
				+ "project_participation.attachmentEmailAddress, "
				+ "project_participation.invalidated, project_participation.as_built_planner_participation_id, "
				+ "review_cycle_instance.id, review_cycle_instance.name, "
				+ "review_cycle_instance.review_cycle_id, review_cycle_instance.review_cycle_instance_id, "
				+ "review_cycle_instance.sub_project_id, "
				+ "review_cycle_instance.digest, review_cycle_instance.digest_calculator_id, "
				+ "review_cycle_instance.object_list_id, review_cycle_instance.changed, review_cycle_instance.duration, "
				+ "review_cycle_instance.duration_min, review_cycle_instance.label_id, "
				+ "review_cycle_instance.description, review_cycle_instance.duration_pre, "
				+ "sub_project.id, sub_project.project_id, " + "sub_project.sub_project_type_id, "
				+ "sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, "
				+ "sub_project.document_list_id, sub_project.number, sub_project.invalidated, "
				+ "sub_project.with_additional_role_types, " + "sub_project.as_built_reference, "
				+ "sub_project.read_only, sub_project.created ";
	}


	/**
	 * Each block is one literal, and blocks are joined with ", ", so the block boundaries line up
	 * with the union helper's blocks.
	 */
	public static String getPrefixedPlanDeliverNewJoinSelectClause() {
		return "document_list.id AS document_list_id, document_list.version AS document_list_version, document_list.sub_project_id AS document_list_sub_project_id" + 
						", " +
						"object.id AS object_id, object.object_list_id AS object_object_list_id, object.code AS object_code, object.name AS object_name, object.comment AS object_comment, object.stretch_km_from AS object_stretch_km_from, object.stretch_km_to AS object_stretch_km_to, object.inactive_flag AS object_inactive_flag, object.read_only AS object_read_only, object.modified AS object_modified, object.modified_by_id AS object_modified_by_id, object.hasChanged AS object_hasChanged, object.object_type_id AS object_object_type_id, object.as_built_reference AS object_as_built_reference" + 
						", " +
						"object_list.id AS object_list_id, object_list.version AS object_list_version, object_list.sub_project_id AS object_list_sub_project_id" + 
						", " +
						"object_planner.id AS object_planner_id, object_planner.object_id AS object_planner_object_id, object_planner.review_cycle_instance_id AS object_planner_review_cycle_instance_id, object_planner.planner_id AS object_planner_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, object_planner.inactive AS object_planner_inactive, object_planner.definition_id AS object_planner_definition_id, object_planner.changed AS object_planner_changed, object_planner.as_built_reference AS object_planner_as_built_reference" + 
						", " +
						"object_planner_release.id AS object_planner_release_id, object_planner_release.object_id AS object_planner_release_object_id, object_planner_release.object_planner_id AS object_planner_release_object_planner_id, object_planner_release.review_cycle_instance_id AS object_planner_release_review_cycle_instance_id, object_planner_release.planner_id AS object_planner_release_planner_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, object_planner_release.digest AS object_planner_release_digest, object_planner_release.digest_calculator_id AS object_planner_release_digest_calculator_id, object_planner_release.definition_id AS object_planner_release_definition_id, object_planner_release.changed AS object_planner_release_changed" + 
						", " +
						"object_release.id AS object_release_id, object_release.object_id AS object_release_object_id, object_release.object_list_release_id AS object_release_object_list_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, object_release.comment AS object_release_comment, object_release.stretch_km_from AS object_release_stretch_km_from, object_release.stretch_km_to AS object_release_stretch_km_to, object_release.inactive_flag AS object_release_inactive_flag, object_release.digest AS object_release_digest, object_release.digest_calculator_id AS object_release_digest_calculator_id, object_release.changed AS object_release_changed, object_release.object_type_id AS object_release_object_type_id" + 
						", " +
						"organisation.id AS organisation_id, organisation.name AS organisation_name, organisation.postalAddress AS organisation_postalAddress, organisation.postalCode AS organisation_postalCode, organisation.localityName AS organisation_localityName, organisation.stateOrProvinceName AS organisation_stateOrProvinceName, organisation.telephoneNumber AS organisation_telephoneNumber, organisation.mobileTelephoneNumber AS organisation_mobileTelephoneNumber, organisation.facsimileTelephoneNumber AS organisation_facsimileTelephoneNumber, organisation.emailAddress AS organisation_emailAddress, organisation.consortium_flag AS organisation_consortium_flag, organisation.country_id AS organisation_country_id" + 
						", " +
						"person.id AS person_id, person.commonName AS person_commonName, person.givenName AS person_givenName, person.surName AS person_surName, person.title AS person_title, person.role_id AS person_role_id, person.ztPermission AS person_ztPermission, person.login AS person_login, person.password AS person_password, person.last_password_change_ts AS person_last_password_change_ts, person.gender AS person_gender, person.question AS person_question, person.answer_password AS person_answer_password, person.invalidated AS person_invalidated" + 
						", " +
						"project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.route_name AS project_route_name, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.created AS project_created, project.created_by_id AS project_created_by_id, project.modified AS project_modified, project.modified_by_id AS project_modified_by_id, project.number_count AS project_number_count, project.network_id AS project_network_id, project.localisation_id AS project_localisation_id, project.document_number_part_group_id AS project_document_number_part_group_id, project.status AS project_status, project.access AS project_access, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project.wizard_step AS project_wizard_step, project.ignore_plot_order_received_steps AS project_ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.allowed_result_option_id AS project_allowed_result_option_id, project.allowed_result_option_on_label AS project_allowed_result_option_on_label, project.principal_project AS project_principal_project, project.project_config_id AS project_project_config_id" + 
						", " +
						"project_holiday.id AS project_holiday_id, project_holiday.project_id AS project_holiday_project_id, project_holiday.start_date AS project_holiday_start_date, project_holiday.end_date AS project_holiday_end_date, project_holiday.description AS project_holiday_description" + 
						", " +
						"project_participation.id AS project_participation_id, project_participation.project_id AS project_participation_project_id, project_participation.role_id AS project_participation_role_id, project_participation.mail_flag AS project_participation_mail_flag, project_participation.comment AS project_participation_comment, project_participation.customer_id AS project_participation_customer_id, project_participation.organisation_id AS project_participation_organisation_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, project_participation.invalidated AS project_participation_invalidated, project_participation.as_built_planner_participation_id AS project_participation_as_built_planner_participation_id" + 
						", " +
						"review_cycle_instance.id AS review_cycle_instance_id, review_cycle_instance.name AS review_cycle_instance_name, review_cycle_instance.review_cycle_id AS review_cycle_instance_review_cycle_id, review_cycle_instance.review_cycle_instance_id AS review_cycle_instance_review_cycle_instance_id, review_cycle_instance.sub_project_id AS review_cycle_instance_sub_project_id, review_cycle_instance.digest AS review_cycle_instance_digest, review_cycle_instance.digest_calculator_id AS review_cycle_instance_digest_calculator_id, review_cycle_instance.object_list_id AS review_cycle_instance_object_list_id, review_cycle_instance.changed AS review_cycle_instance_changed, review_cycle_instance.duration AS review_cycle_instance_duration, review_cycle_instance.duration_min AS review_cycle_instance_duration_min, review_cycle_instance.label_id AS review_cycle_instance_label_id, review_cycle_instance.description AS review_cycle_instance_description, review_cycle_instance.duration_pre AS review_cycle_instance_duration_pre" + 
						", " +
						"sub_project.id AS sub_project_id, sub_project.project_id AS sub_project_project_id, sub_project.sub_project_type_id AS sub_project_sub_project_type_id, sub_project.name AS sub_project_name, sub_project.comment AS sub_project_comment, sub_project.code AS sub_project_code, sub_project.object_list_id AS sub_project_object_list_id, sub_project.document_list_id AS sub_project_document_list_id, sub_project.number AS sub_project_number, sub_project.invalidated AS sub_project_invalidated, sub_project.with_additional_role_types AS sub_project_with_additional_role_types, sub_project.as_built_reference AS sub_project_as_built_reference, sub_project.read_only AS sub_project_read_only, sub_project.created AS sub_project_created" + " ";
	}

	/**
	 * 165 unlabelled columns for the save join; the first block reads from the countries table.
	 */
	public static String getPlanDeliverSaveJoinSelectClause() {
		return "countries.id, countries.code2, countries.code3, countries.desc_en, countries.desc_de" + 
						", " +
						"document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part" + 
						", " +
						"document_release.id, document_release.document_id, document_release.number, document_release.name, document_release.scale, document_release.content, document_release.comment, document_release.document_list_id, document_release.object_planner_id, document_release.digest, document_release.digest_calculator_id, document_release.document_type_id, document_release.startDate, document_release.endDate, document_release.has_document_versions, document_release.duration, document_release.modified, document_release.part" + 
						", " +
						"last_version.id, last_version.status" + 
						", " +
						"localisation.id, localisation.name, localisation.country_id, localisation.language_code, localisation.description" + 
						", " +
						"object.id, object.object_list_id, object.code, object.name, object.comment, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, object.as_built_reference" + 
						", " +
						"object_list.id, object_list.version, object_list.sub_project_id" + 
						", " +
						"object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference" + 
						", " +
						"object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed" + 
						", " +
						"object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id" + 
						", " +
						"person.id, person.givenName, person.surName" + 
						", " +
						"project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id" + 
						", " +
						"project_holiday.id, project_holiday.project_id, project_holiday.start_date, project_holiday.end_date, project_holiday.description" + 
						", " +
						"project_participant.id, project_participant.participation_id, project_participant.organisation_person_id, project_participant.inactive_flag, project_participant.main_participant_flag, project_participant.inactive_comment" + 
						", " +
						"project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id" + 
						", " +
						"reactivated_version.id, reactivated_version.status" + 
						", " +
						"sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created" + " ";
	}

	/**
	 * Labelled save clause. Its first labels use the table name, e.g. countries_id, not the key
	 * "country".
	 */
	public static String getPrefixedPlanDeliverSaveJoinSelectClause() {
		return "countries.id AS countries_id, countries.code2 AS countries_code2, countries.code3 AS countries_code3, countries.desc_en AS countries_desc_en, countries.desc_de AS countries_desc_de" + 
						", " +
						"document.id AS document_id, document.number AS document_number, document.name AS document_name, document.scale AS document_scale, document.content AS document_content, document.comment AS document_comment, document.has_document_versions AS document_has_document_versions, document.document_list_id AS document_document_list_id, document.object_planner_id AS document_object_planner_id, document.document_type_id AS document_document_type_id, document.startDate AS document_startDate, document.endDate AS document_endDate, document.duration AS document_duration, document.modified AS document_modified, document.invalidated AS document_invalidated, document.as_built_reference AS document_as_built_reference, document.part AS document_part" + 
						", " +
						"document_release.id AS document_release_id, document_release.document_id AS document_release_document_id, document_release.number AS document_release_number, document_release.name AS document_release_name, document_release.scale AS document_release_scale, document_release.content AS document_release_content, document_release.comment AS document_release_comment, document_release.document_list_id AS document_release_document_list_id, document_release.object_planner_id AS document_release_object_planner_id, document_release.digest AS document_release_digest, document_release.digest_calculator_id AS document_release_digest_calculator_id, document_release.document_type_id AS document_release_document_type_id, document_release.startDate AS document_release_startDate, document_release.endDate AS document_release_endDate, document_release.has_document_versions AS document_release_has_document_versions, document_release.duration AS document_release_duration, document_release.modified AS document_release_modified, document_release.part AS document_release_part" + 
						", " +
						"last_version.id AS last_version_id, last_version.status AS last_version_status" + 
						", " +
						"localisation.id AS localisation_id, localisation.name AS localisation_name, localisation.country_id AS localisation_country_id, localisation.language_code AS localisation_language_code, localisation.description AS localisation_description" + 
						", " +
						"object.id AS object_id, object.object_list_id AS object_object_list_id, object.code AS object_code, object.name AS object_name, object.comment AS object_comment, object.stretch_km_from AS object_stretch_km_from, object.stretch_km_to AS object_stretch_km_to, object.inactive_flag AS object_inactive_flag, object.read_only AS object_read_only, object.modified AS object_modified, object.modified_by_id AS object_modified_by_id, object.hasChanged AS object_hasChanged, object.object_type_id AS object_object_type_id, object.as_built_reference AS object_as_built_reference" + 
						", " +
						"object_list.id AS object_list_id, object_list.version AS object_list_version, object_list.sub_project_id AS object_list_sub_project_id" + 
						", " +
						"object_planner.id AS object_planner_id, object_planner.object_id AS object_planner_object_id, object_planner.review_cycle_instance_id AS object_planner_review_cycle_instance_id, object_planner.planner_id AS object_planner_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, object_planner.inactive AS object_planner_inactive, object_planner.definition_id AS object_planner_definition_id, object_planner.changed AS object_planner_changed, object_planner.as_built_reference AS object_planner_as_built_reference" + 
						", " +
						"object_planner_release.id AS object_planner_release_id, object_planner_release.object_id AS object_planner_release_object_id, object_planner_release.object_planner_id AS object_planner_release_object_planner_id, object_planner_release.review_cycle_instance_id AS object_planner_release_review_cycle_instance_id, object_planner_release.planner_id AS object_planner_release_planner_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, object_planner_release.digest AS object_planner_release_digest, object_planner_release.digest_calculator_id AS object_planner_release_digest_calculator_id, object_planner_release.definition_id AS object_planner_release_definition_id, object_planner_release.changed AS object_planner_release_changed" + 
						", " +
						"object_release.id AS object_release_id, object_release.object_id AS object_release_object_id, object_release.object_list_release_id AS object_release_object_list_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, object_release.comment AS object_release_comment, object_release.stretch_km_from AS object_release_stretch_km_from, object_release.stretch_km_to AS object_release_stretch_km_to, object_release.inactive_flag AS object_release_inactive_flag, object_release.digest AS object_release_digest, object_release.digest_calculator_id AS object_release_digest_calculator_id, object_release.changed AS object_release_changed, object_release.object_type_id AS object_release_object_type_id" + 
						", " +
						"person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName" + 
						", " +
						"project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.route_name AS project_route_name, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.created AS project_created, project.created_by_id AS project_created_by_id, project.modified AS project_modified, project.modified_by_id AS project_modified_by_id, project.number_count AS project_number_count, project.network_id AS project_network_id, project.localisation_id AS project_localisation_id, project.document_number_part_group_id AS project_document_number_part_group_id, project.status AS project_status, project.access AS project_access, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project.wizard_step AS project_wizard_step, project.ignore_plot_order_received_steps AS project_ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.allowed_result_option_id AS project_allowed_result_option_id, project.allowed_result_option_on_label AS project_allowed_result_option_on_label, project.principal_project AS project_principal_project, project.project_config_id AS project_project_config_id" + 
						", " +
						"project_holiday.id AS project_holiday_id, project_holiday.project_id AS project_holiday_project_id, project_holiday.start_date AS project_holiday_start_date, project_holiday.end_date AS project_holiday_end_date, project_holiday.description AS project_holiday_description" + 
						", " +
						"project_participant.id AS project_participant_id, project_participant.participation_id AS project_participant_participation_id, project_participant.organisation_person_id AS project_participant_organisation_person_id, project_participant.inactive_flag AS project_participant_inactive_flag, project_participant.main_participant_flag AS project_participant_main_participant_flag, project_participant.inactive_comment AS project_participant_inactive_comment" + 
						", " +
						"project_participation.id AS project_participation_id, project_participation.project_id AS project_participation_project_id, project_participation.role_id AS project_participation_role_id, project_participation.mail_flag AS project_participation_mail_flag, project_participation.comment AS project_participation_comment, project_participation.customer_id AS project_participation_customer_id, project_participation.organisation_id AS project_participation_organisation_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, project_participation.invalidated AS project_participation_invalidated, project_participation.as_built_planner_participation_id AS project_participation_as_built_planner_participation_id" + 
						", " +
						"reactivated_version.id AS reactivated_version_id, reactivated_version.status AS reactivated_version_status" + 
						", " +
						"sub_project.id AS sub_project_id, sub_project.project_id AS sub_project_project_id, sub_project.sub_project_type_id AS sub_project_sub_project_type_id, sub_project.name AS sub_project_name, sub_project.comment AS sub_project_comment, sub_project.code AS sub_project_code, sub_project.object_list_id AS sub_project_object_list_id, sub_project.document_list_id AS sub_project_document_list_id, sub_project.number AS sub_project_number, sub_project.invalidated AS sub_project_invalidated, sub_project.with_additional_role_types AS sub_project_with_additional_role_types, sub_project.as_built_reference AS sub_project_as_built_reference, sub_project.read_only AS sub_project_read_only, sub_project.created AS sub_project_created" + " ";
	}

	/**
	 * Unlabelled 21-column destination clause: cell block, then entry condition block.
	 */
	public static String getDestinationJoinSelectClause() {
		return "review_cycle_cell.id, review_cycle_cell.review_cycle_id, review_cycle_cell.name, review_cycle_cell.code, review_cycle_cell.review_cycle_entry_condition_id, review_cycle_cell.is_end_cell, review_cycle_cell.position, review_cycle_cell.svg_color, review_cycle_cell.is_document_version_deletable, review_cycle_cell.as_built_unchanged_destination" + 
						", " +
						"review_cycle_entry_condition.id, review_cycle_entry_condition.parta_rule, review_cycle_entry_condition.partb_rule, review_cycle_entry_condition.ognl_rule, review_cycle_entry_condition.parta_user_interaction_allowed, review_cycle_entry_condition.partb_user_interaction_allowed, review_cycle_entry_condition.parta_format, review_cycle_entry_condition.partb_format, review_cycle_entry_condition.is_default_start_cell, review_cycle_entry_condition.entry_statement_position_type_id, review_cycle_entry_condition.document_version_status" + " ";
	}

	/**
	 * Labelled destination clause. The cell's review_cycle_entry_condition_id is labelled
	 * review_cycle_cell_review_cycle_entry_condition_id, so it stays distinct from
	 * review_cycle_entry_condition_id.
	 */
	public static String getPrefixedDestinationJoinSelectClause() {
		return "review_cycle_cell.id AS review_cycle_cell_id, review_cycle_cell.review_cycle_id AS review_cycle_cell_review_cycle_id, review_cycle_cell.name AS review_cycle_cell_name, review_cycle_cell.code AS review_cycle_cell_code, review_cycle_cell.review_cycle_entry_condition_id AS review_cycle_cell_review_cycle_entry_condition_id, review_cycle_cell.is_end_cell AS review_cycle_cell_is_end_cell, review_cycle_cell.position AS review_cycle_cell_position, review_cycle_cell.svg_color AS review_cycle_cell_svg_color, review_cycle_cell.is_document_version_deletable AS review_cycle_cell_is_document_version_deletable, review_cycle_cell.as_built_unchanged_destination AS review_cycle_cell_as_built_unchanged_destination" + 
						", " +
						"review_cycle_entry_condition.id AS review_cycle_entry_condition_id, review_cycle_entry_condition.parta_rule AS review_cycle_entry_condition_parta_rule, review_cycle_entry_condition.partb_rule AS review_cycle_entry_condition_partb_rule, review_cycle_entry_condition.ognl_rule AS review_cycle_entry_condition_ognl_rule, review_cycle_entry_condition.parta_user_interaction_allowed AS review_cycle_entry_condition_parta_user_interaction_allowed, review_cycle_entry_condition.partb_user_interaction_allowed AS review_cycle_entry_condition_partb_user_interaction_allowed, review_cycle_entry_condition.parta_format AS review_cycle_entry_condition_parta_format, review_cycle_entry_condition.partb_format AS review_cycle_entry_condition_partb_format, review_cycle_entry_condition.is_default_start_cell AS review_cycle_entry_condition_is_default_start_cell, review_cycle_entry_condition.entry_statement_position_type_id AS review_cycle_entry_condition_entry_statement_position_type_id, review_cycle_entry_condition.document_version_status AS review_cycle_entry_condition_document_version_status" + " ";
	}

	
	/**
	 * Binds the 17 document fields to parameters 1 to 17 in constructor column order, id first.
	 * Non-string fields go through JDBCHelper setters and the four text fields through setString,
	 * mirroring the reads in fillDtoFromResultSet. The statement must hold exactly these 17
	 * placeholders in this order.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, Document document) throws SQLException {
		JDBCHelper.setLong(statement, 1, document.getId());
		JDBCHelper.setInt(statement, 2, document.getNumber());
		statement.setString(3, document.getName());
		statement.setString(4, document.getScale());
		statement.setString(5, document.getContent());
		statement.setString(6, document.getComment());
		JDBCHelper.setBoolean(statement, 7, document.getHasDocumentVersions());
		JDBCHelper.setLong(statement, 8, document.getDocumentListId());
		JDBCHelper.setLong(statement, 9, document.getObjectPlannerId());
		JDBCHelper.setLong(statement, 10, document.getDocumentTypeId());
		// startDate and endDate go to parameters 11 and 12 through setUtcSeconds, the counterpart
		// of the getUtcSeconds reads.
		JDBCHelper.setUtcSeconds(statement, 11, document.getStartDate());
		JDBCHelper.setUtcSeconds(statement, 12, document.getEndDate());
		JDBCHelper.setInt(statement, 13, document.getDuration());
		JDBCHelper.setInt(statement, 14, document.getModified());
		JDBCHelper.setBoolean(statement, 15, document.getInvalidated());
		JDBCHelper.setLong(statement, 16, document.getAsBuiltReference());
		JDBCHelper.setInt(statement, 17, document.getPart());
	}

	/**
	 * Delegates by the list's id; a null documentList throws NullPointerException at getId.
	 */
	@Override
	public List<Document> getByDocumentList(DocumentList documentList) {
		return getByDocumentList(documentList.getId());
	}

	/**
	 * Selects rows whose document_list_id equals the single INSERT_VALUE placeholder, which the
	 * anonymous preparer fills as parameter 1. setLong takes a primitive long, so a null
	 * documentListId fails with NullPointerException when unboxed instead of matching NULL
	 * columns.
	 */
	@Override
	public List<Document> getByDocumentList(final Long documentListId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_list_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// Parameter 1 is the only placeholder the condition contains.
				statement.setLong(1, documentListId);
			}
		});
	}

	/**
	 * Delegates by the planner's id; a null objectPlanner throws NullPointerException at getId.
	 */
	@Override
	public List<Document> getByObjectPlanner(ObjectPlanner objectPlanner) {
		return getByObjectPlanner(objectPlanner.getId());
	}

	/**
	 * Same shape as getByDocumentList, on object_planner_id. A null id fails with
	 * NullPointerException when unboxed for setLong.
	 */
	@Override
	public List<Document> getByObjectPlanner(final Long objectPlannerId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_planner_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectPlannerId);
			}
		});
	}

	/**
	 * Delegates by the type's id.
	 */
	@Override
	public List<Document> getByDocumentType(DocumentType documentType) {
		return getByDocumentType(documentType.getId());
	}

	/**
	 * Same shape as getByDocumentList, on document_type_id, with the id bound as parameter 1.
	 */
	@Override
	public List<Document> getByDocumentType(final Long documentTypeId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_type_id"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentTypeId);
			}
		});
	}

	/**
	 * Finds documents whose as_built_reference column holds the given document's id.
	 */
	@Override
	public List<Document> getByAsBuiltReference(Document document) {
		return getByAsBuiltReference(document.getId());
	}

	/**
	 * Matches as_built_reference against one bound id. A null id fails with NullPointerException
	 * in setLong rather than selecting rows where the reference is NULL.
	 */
	@Override
	public List<Document> getByAsBuiltReference(final Long documentId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "as_built_reference"),
			SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentId);
			}
		});
	}

	/**
	 * Returns a new empty list without querying when the collection is empty, since an IN list
	 * with no values is not valid SQL. Otherwise each id becomes an SQLValue from
	 * getSQLValueForId, in iteration order, and the condition is document_list_id IN (v1, v2,
	 * ...). Example: ids [4, 9] give a two-element IN list. The preparer binds nothing, because
	 * the condition contains no INSERT_VALUE placeholder.
	 */
	@Override
	public List<Document> getByDocumentLists(Collection<Long> documentListId) {
	if (documentListId.isEmpty()) {
		return new ArrayList<Document>();
	}
	// The array is sized to the collection, so n equals its size after the loop and no slot stays
	// null.
	SQLValue[] foreignEntityValues = new SQLValue[documentListId.size()];
	int n = 0;
	for (Long id : documentListId) {
		foreignEntityValues[n] = getSQLValueForId(id);
		++n;
	}
	// commaParenthesis wraps the values as a parenthesised, comma-separated list for the IN
	// operator.
	final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_list_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
	return getListWithCondition(cond, new StatementPreparer() {

		// Left empty on purpose: there are no placeholders to fill.
		@Override
		public void fillInsertValues(PreparedStatement statement) throws SQLException {
		}
	});
}


	/**
	 * Same pattern as getByDocumentLists, on object_planner_id. An empty collection returns an
	 * empty list without a query.
	 */
	@Override
	public List<Document> getByObjectPlanners(Collection<Long> objectPlannerId) {
	if (objectPlannerId.isEmpty()) {
		return new ArrayList<Document>();
	}
	// One SQLValue per planner id, in the collection's iteration order.
	SQLValue[] foreignEntityValues = new SQLValue[objectPlannerId.size()];
	int n = 0;
	for (Long id : objectPlannerId) {
		foreignEntityValues[n] = getSQLValueForId(id);
		++n;
	}
	final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_planner_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
	return getListWithCondition(cond, new StatementPreparer() {

		@Override
		public void fillInsertValues(PreparedStatement statement) throws SQLException {
		}
	});
}


	/**
	 * Same pattern as getByDocumentLists, on document_type_id. An empty collection returns an
	 * empty list without a query.
	 */
	@Override
	public List<Document> getByDocumentTypes(Collection<Long> documentTypeId) {
	if (documentTypeId.isEmpty()) {
		return new ArrayList<Document>();
	}
	// One SQLValue per type id, in the collection's iteration order.
	SQLValue[] foreignEntityValues = new SQLValue[documentTypeId.size()];
	int n = 0;
	for (Long id : documentTypeId) {
		foreignEntityValues[n] = getSQLValueForId(id);
		++n;
	}
	final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
	return getListWithCondition(cond, new StatementPreparer() {

		@Override
		public void fillInsertValues(PreparedStatement statement) throws SQLException {
		}
	});
}


	/**
	 * Same pattern as getByDocumentLists, on as_built_reference. It returns the documents that
	 * reference any of the given document ids, or an empty list for an empty collection.
	 */
	@Override
	public List<Document> getByAsBuiltReferences(Collection<Long> documentId) {
	if (documentId.isEmpty()) {
		return new ArrayList<Document>();
	}
	// One SQLValue per referenced document id, in iteration order.
	SQLValue[] foreignEntityValues = new SQLValue[documentId.size()];
	int n = 0;
	for (Long id : documentId) {
		foreignEntityValues[n] = getSQLValueForId(id);
		++n;
	}
	final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "as_built_reference"), SQLConstruct.commaParenthesis(foreignEntityValues));
	return getListWithCondition(cond, new StatementPreparer() {

		@Override
		public void fillInsertValues(PreparedStatement statement) throws SQLException {
		}
	});
}
}

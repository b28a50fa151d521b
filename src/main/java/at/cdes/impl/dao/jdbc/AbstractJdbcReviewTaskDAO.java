/*
 * Maps review_task rows to ReviewTask objects over JDBC and supplies the SQL select lists and row
 * readers for four wider join results. Every fill method reads columns by position starting at
 * index 1, so it works only with a result set whose select list came from the matching
 * select-clause method, in the same order and with the count its getNumberOf method reports. The
 * Union builders emit the same layouts but put NULLs in place of each table group whose local name
 * is not passed, so differently joined query branches can share one reader. Updates reject
 * partially loaded instances, and the finders select by task_id or by
 * review_cycle_node_instance_id through the AbstrIdDAO superclass.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewTask;
import at.cdes.api.joinDto.GenReviewTaskBaseJoin;
import at.cdes.api.joinDto.GenReviewTaskPositionJoin;
import at.cdes.api.joinDto.ReviewJoin;
import at.cdes.api.joinDto.SmallReviewTaskJoin;
import at.cdes.impl.dao.GenReviewTaskDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Implementation of the generic DAO class for the DTO dto.ReviewTask.
 */
public abstract class AbstractJdbcReviewTaskDAO extends AbstrIdDAO<ReviewTask> implements GenReviewTaskDAO {

    /**
     * Registers the DTO class, the id property name, the table name and the five column names with
     * the superclass. The order of the column array is the positional contract for this DAO:
     * fillDtoFromResultSet reads indices 1 to 5 and fillPreparedStatementFromDto binds parameters
     * 1 to 5 in exactly this order. Adding, removing or reordering a column here needs the same
     * change in both methods, in getNumberOfDtoAttributes, in getSelectClauseForDto and in
     * getSelectNullClauseForDto.
     */
    public AbstractJdbcReviewTaskDAO() {
        super(ReviewTask.class, "taskId", "review_task", //$NON-NLS-1$
            new String[] {
                    "task_id", //$NON-NLS-1$
                    "realm_description", //$NON-NLS-1$
                    "review_cycle_node_instance_id", //$NON-NLS-1$
                    "sample_control_review", //$NON-NLS-1$
                    "task_status" //$NON-NLS-1$
            }
            );
    }
    
    
    /**
     * Decodes a byte array as UTF-8 text and returns null for null input, so a SQL NULL read
     * through getBytes stays null rather than becoming an empty string. The ReviewJoin reader uses
     * it for the three comment columns, which are fetched as raw bytes and decoded here instead of
     * through getString.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; rewrapping keeps the checked exception out of the callers, which then only
            // declare SQLException.
            throw new RuntimeException(e);
        }
    }
    
    
    /**
     * Encodes a string as UTF-8 bytes, the inverse of getStringWithoutException, with the checked
     * encoding exception rewrapped as an unchecked one. There is no null check here, so a null
     * argument throws NullPointerException from the getBytes call.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    
    /**
     * Shorthand for the unaliased form: with a null prefix every column becomes a bare NULL,
     * giving the string "NULL,NULL,NULL,NULL,NULL ".
     */
    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }
    
    
    /**
     * Builds five NULL columns in review_task column order, for a select list that must keep the
     * column count and positions of getSelectClauseForDto where no review_task values are
     * available. With a prefix each NULL is aliased; prefix "rt_" gives "NULL AS rt_task_id,NULL
     * AS rt_realm_description,...,NULL AS rt_task_status ". The trailing space lets a caller
     * append the next keyword directly.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        // Each entry is "NULL" followed, only when a prefix is given, by an alias; the separating
        // commas sit at the start of the later literals, so the first entry has none and the five
        // join into one list.
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_id") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "realm_description") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sample_control_review") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_status") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            " ";  //$NON-NLS-1$
    }

    
    /**
     * Uses the table name itself as qualifier and no aliases, giving
     * "review_task.task_id,review_task.realm_description,review_task.review_cycle_node_instance_id,review_task.sample_control_review,review_task.task_status
     * ".
     */
    public static String getSelectClauseForDto() {
        return getSelectClauseForDto("review_task", null); //$NON-NLS-1$
    }
    
    
    /**
     * Qualifies the five columns with the given table alias instead of the table name, without
     * column aliases; for alias "rt" the first column is rt.task_id.
     */
    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }
    
    
    /**
     * Lists the five review_task columns qualified by entityLocalName, in the order
     * fillDtoFromResultSet and fillReviewTaskFromResultSet read them, and optionally aliases each
     * as columnNamePrefix plus the column name. For example ("t", "p_") yields "t.task_id AS
     * p_task_id,t.realm_description AS p_realm_description,...,t.task_status AS p_task_status ".
     * Aliases keep names distinct when several tables in one select share column names; the
     * positional readers do not look at them.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        // This line order is what the ReviewTask readers rely on; moving a line changes which
        // value lands in which field.
        return entityLocalName + ".task_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_id") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            "," + entityLocalName + ".realm_description" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "realm_description") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            "," + entityLocalName + ".review_cycle_node_instance_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            "," + entityLocalName + ".sample_control_review" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sample_control_review") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            "," + entityLocalName + ".task_status" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "task_status") +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
            " ";  //$NON-NLS-1$
    }
    
    
    /**
     * Superclass hook that turns the current row into a ReviewTask. It reads columns 1 to 5 by
     * position, so the row must begin with the columns in constructor order, as
     * getSelectClauseForDto produces them. JDBCHelper getters handle the numeric and boolean
     * columns, while realm_description is read directly with getString.
     */
    @Override
    protected ReviewTask fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Pre-increment makes the first read use index 1, since JDBC column indices are 1-based,
        // and each later read advances by one.
        int columnIndex = 0;
        ReviewTask reviewTask = new ReviewTask();
        reviewTask.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewTask.setRealmDescription(rs.getString(++columnIndex));
        reviewTask.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        // sample_control_review is read as a boolean and task_status as an int; these types match
        // JDBCHelper.setBoolean and setInt in fillPreparedStatementFromDto, so a task read and
        // written back keeps the same types per column.
        reviewTask.setSampleControlReview(JDBCHelper.getBoolean(rs, ++columnIndex));
        reviewTask.setTaskStatus(JDBCHelper.getInt(rs, ++columnIndex));
        return reviewTask;
    }

    
    /**
     * Reads the five ReviewTask columns starting just after the position held in columnIndex and
     * leaves the counter on the last column read, so several readers can be chained over one wide
     * row. For example, a counter at 3 makes this read columns 4 to 8 and end at 8, and the next
     * reader continues at column 9. The AtomicInteger serves as a mutable int whose new value the
     * caller sees after the call.
     */
    public static ReviewTask fillReviewTaskFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        ReviewTask reviewTask = new ReviewTask();
        // incrementAndGet advances the shared counter before each read, so the first read uses the
        // index after the caller's start value.
        reviewTask.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        reviewTask.setRealmDescription(rs.getString(columnIndex.incrementAndGet()));
        reviewTask.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        reviewTask.setSampleControlReview(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
        reviewTask.setTaskStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
        return reviewTask;
    }

    
    /**
     * Starts the counter at 0 so the row's first five columns are read, which gives the same
     * result as fillDtoFromResultSet but can be called without a DAO instance.
     */
    public static ReviewTask fillReviewTaskFromResultSet(ResultSet rs) throws SQLException {
        return fillReviewTaskFromResultSet(rs, new AtomicInteger(0));
    }
    
    
    /**
     * Column count read by the ReviewTask readers and emitted by getSelectClauseForDto and
     * getSelectNullClauseForDto; a caller chaining readers can add it to an offset to find where
     * the next entity's columns begin. It is a literal and has to be changed by hand whenever the
     * column list changes.
     */
    public static int getNumberOfDtoAttributes() {
        return 5;
    }

    
    /**
     * Reads a GenReviewTaskBaseJoin row of 46 columns purely by position, in the order emitted by
     * getGenReviewTaskBaseJoinSelectClause and getSelectClauseForGenReviewTaskBaseJoinUnion:
     * country, document release, document version, network, object, object planner, organisation
     * person, person, person variables, project, project participation, review cycle node, node
     * instance, released node instance, position type and sub project. Column names and aliases
     * are never consulted, so any difference in order or count between the select list and these
     * reads shifts every later value into the wrong field or getter type.
     */
    public static GenReviewTaskBaseJoin fillGenReviewTaskBaseJoinFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        GenReviewTaskBaseJoin genReviewTaskBaseJoin = new GenReviewTaskBaseJoin();
        genReviewTaskBaseJoin.setCountryId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setCountryCode2(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        genReviewTaskBaseJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setDocumentVersionName(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setNetworkName(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setObjectCode(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setObjectName(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setObjectPlannerCode(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setObjectPlannerArea(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setOrganisationPersonEmailAddress(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setOrganisationPersonEmailSendMode(JDBCHelper.getInt(rs, ++columnIndex));
        genReviewTaskBaseJoin.setOrganisationPersonEmailSendTime(JDBCHelper.getInt(rs, ++columnIndex));
        genReviewTaskBaseJoin.setOrganisationPersonRetiredFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        genReviewTaskBaseJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setPersonGivenName(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setPersonSurName(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setPersonVariablesId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setPersonVariablesUserLocale(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setProjectCode(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setProjectName(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setProjectParticipationAttachmentEmailAddress(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setReviewCycleNodeName(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        // The released node instance group spans columns 34 to 40, seven values read in the same
        // order as the reviewCycleNodeInstanceReleased group of the union builder.
        genReviewTaskBaseJoin.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, ++columnIndex));
        genReviewTaskBaseJoin.setReviewCycleNodeInstanceReleasedReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setReviewCycleNodeInstanceReleasedReviewCycleCellInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setReviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setReviewCycleNodeInstanceReleasedDurationMin(JDBCHelper.getInt(rs, ++columnIndex));
        genReviewTaskBaseJoin.setReviewCycleNodeInstanceReleasedFree(JDBCHelper.getBoolean(rs, ++columnIndex));
        genReviewTaskBaseJoin.setReviewCyclePositionTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setReviewCyclePositionTypeSampleControlReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskBaseJoin.setSubProjectCode(rs.getString(++columnIndex));
        genReviewTaskBaseJoin.setSubProjectName(rs.getString(++columnIndex));
        // The last read is column 46, the count reported by
        // getNumberOfGenReviewTaskBaseJoinAttributes.
        genReviewTaskBaseJoin.setSubProjectNumber(JDBCHelper.getInt(rs, ++columnIndex));
        return genReviewTaskBaseJoin;
    }

    
    /**
     * Must equal the number of reads in fillGenReviewTaskBaseJoinFromResultSet and the column
     * count of both base join select builders; by group the union builder emits
     * 2+2+2+2+3+3+5+3+2+4+2+2+1+7+2+4 = 46 columns.
     */
    public static int getNumberOfGenReviewTaskBaseJoinAttributes() {
        return 46;
    }

    
    /**
     * Reads a GenReviewTaskPositionJoin of 27 columns by position, matching
     * getGenReviewTaskPositionJoinSelectClause and
     * getSelectClauseForGenReviewTaskPositionJoinUnion. It shares several groups with the base
     * join, such as country, network, organisation person, person, person variables, project and
     * project participation, but adds the document version task id, the project participant, the
     * realm and the released position and position result ids. Its indices differ from the base
     * join from column 3 on, so the two readers cannot be swapped.
     */
    public static GenReviewTaskPositionJoin fillGenReviewTaskPositionJoinFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        GenReviewTaskPositionJoin genReviewTaskPositionJoin = new GenReviewTaskPositionJoin();
        genReviewTaskPositionJoin.setCountryId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setCountryCode2(rs.getString(++columnIndex));
        genReviewTaskPositionJoin.setDocumentVersionTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setNetworkName(rs.getString(++columnIndex));
        genReviewTaskPositionJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setOrganisationPersonEmailAddress(rs.getString(++columnIndex));
        genReviewTaskPositionJoin.setOrganisationPersonEmailSendMode(JDBCHelper.getInt(rs, ++columnIndex));
        genReviewTaskPositionJoin.setOrganisationPersonEmailSendTime(JDBCHelper.getInt(rs, ++columnIndex));
        genReviewTaskPositionJoin.setOrganisationPersonRetiredFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        genReviewTaskPositionJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setPersonGivenName(rs.getString(++columnIndex));
        genReviewTaskPositionJoin.setPersonSurName(rs.getString(++columnIndex));
        genReviewTaskPositionJoin.setPersonVariablesId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setPersonVariablesUserLocale(rs.getString(++columnIndex));
        genReviewTaskPositionJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setProjectCode(rs.getString(++columnIndex));
        genReviewTaskPositionJoin.setProjectName(rs.getString(++columnIndex));
        genReviewTaskPositionJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setProjectParticipantParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setProjectParticipationAttachmentEmailAddress(rs.getString(++columnIndex));
        genReviewTaskPositionJoin.setRealmId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setRealmCode(rs.getString(++columnIndex));
        genReviewTaskPositionJoin.setReviewCycleNodePositionReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
        genReviewTaskPositionJoin.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, ++columnIndex));
        return genReviewTaskPositionJoin;
    }

    
    /**
     * Equals the reads in fillGenReviewTaskPositionJoinFromResultSet; the union builder's groups
     * add up as 2+1+2+5+3+2+4+2+2+2+1+1 = 27.
     */
    public static int getNumberOfGenReviewTaskPositionJoinAttributes() {
        return 27;
    }

    
    /**
     * Reads the 143-column ReviewJoin row by position, in the order of getReviewJoinSelectClause
     * and getSelectClauseForReviewJoinUnion. Several groups cover a second role of a table that is
     * also joined elsewhere, such as comment_result beside review_cycle_position_result or
     * commented_person beside person, so the same kind of value occurs at more than one index and
     * only the position tells them apart. Three comment columns are fetched as bytes and decoded
     * as UTF-8 rather than read with getString.
     */
    public static ReviewJoin fillReviewJoinFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        ReviewJoin reviewJoin = new ReviewJoin();
        reviewJoin.setAttachedReviewCycleNodePositionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setAttachmentId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setAttachmentOriginalName(rs.getString(++columnIndex));
        reviewJoin.setAttachmentCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        reviewJoin.setAttachmentPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setAttachmentPersonSurName(rs.getString(++columnIndex));
        reviewJoin.setAttachmentPersonGivenName(rs.getString(++columnIndex));
        reviewJoin.setCommentResultId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultRealmId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultCommentReferenceId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultReviewCycleNodeResultId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultActiveObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultActiveDocumentListId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultResultDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        // The comment text is fetched as bytes and decoded as UTF-8 by getStringWithoutException
        // rather than by the driver's own string conversion; a SQL NULL stays null.
        reviewJoin.setCommentResultComment(getStringWithoutException(rs.getBytes(++columnIndex)));
        reviewJoin.setCommentResultDigest(rs.getString(++columnIndex));
        reviewJoin.setCommentResultFilespath(rs.getString(++columnIndex));
        reviewJoin.setCommentResultReviewCycleCommentOptionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentResultIsAuthorized(JDBCHelper.getBoolean(rs, ++columnIndex));
        reviewJoin.setCommentResultOverridingProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentedNodeId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentedNodeName(rs.getString(++columnIndex));
        reviewJoin.setCommentedNodePosition(JDBCHelper.getInt(rs, ++columnIndex));
        reviewJoin.setCommentedNodeResultId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentedOptionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentedOptionName(rs.getString(++columnIndex));
        reviewJoin.setCommentedOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentedOrganisationName(rs.getString(++columnIndex));
        reviewJoin.setCommentedOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentedPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentedPersonSurName(rs.getString(++columnIndex));
        reviewJoin.setCommentedPersonGivenName(rs.getString(++columnIndex));
        reviewJoin.setCommentedRealmId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentedRealmCode(rs.getString(++columnIndex));
        reviewJoin.setCommentedRealmName(rs.getString(++columnIndex));
        reviewJoin.setCommentedResultId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentedResultReviewCycleNodeResultId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentedResultResultDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        // Same byte-wise UTF-8 decoding as for the comment result, here for the commented result's
        // comment column.
        reviewJoin.setCommentedResultComment(getStringWithoutException(rs.getBytes(++columnIndex)));
        reviewJoin.setCommentedVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setCommentedVersionVersionParta(rs.getString(++columnIndex));
        reviewJoin.setCommentedVersionVersionPartb(rs.getString(++columnIndex));
        reviewJoin.setCommentedVersionVersionPartSeperator(rs.getString(++columnIndex));
        reviewJoin.setDocumentListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setDocumentVersionName(rs.getString(++columnIndex));
        reviewJoin.setDocumentVersionFiletype(rs.getString(++columnIndex));
        reviewJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, ++columnIndex));
        reviewJoin.setObjectListReleaseSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectListReleaseObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectListReleaseDigest(rs.getString(++columnIndex));
        reviewJoin.setObjectListReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectListReleaseSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerObjectId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerCode(rs.getString(++columnIndex));
        reviewJoin.setObjectPlannerArea(rs.getString(++columnIndex));
        reviewJoin.setObjectPlannerInactive(JDBCHelper.getBoolean(rs, ++columnIndex));
        reviewJoin.setObjectPlannerDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerChanged(JDBCHelper.getInt(rs, ++columnIndex));
        reviewJoin.setObjectPlannerAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerReleaseObjectId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerReleaseObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerReleaseReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerReleasePlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerReleaseCode(rs.getString(++columnIndex));
        reviewJoin.setObjectPlannerReleaseArea(rs.getString(++columnIndex));
        reviewJoin.setObjectPlannerReleaseDigest(rs.getString(++columnIndex));
        reviewJoin.setObjectPlannerReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerReleaseDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectPlannerReleaseChanged(JDBCHelper.getInt(rs, ++columnIndex));
        reviewJoin.setObjectReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectReleaseObjectId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectReleaseObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectReleaseCode(rs.getString(++columnIndex));
        reviewJoin.setObjectReleaseName(rs.getString(++columnIndex));
        reviewJoin.setObjectReleaseComment(rs.getString(++columnIndex));
        // The two stretch kilometre columns are the only floating-point values in this reader and
        // go through JDBCHelper.getDouble.
        reviewJoin.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
        reviewJoin.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
        reviewJoin.setObjectReleaseInactiveFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        reviewJoin.setObjectReleaseDigest(rs.getString(++columnIndex));
        reviewJoin.setObjectReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setObjectReleaseChanged(JDBCHelper.getInt(rs, ++columnIndex));
        reviewJoin.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setOrganisationName(rs.getString(++columnIndex));
        reviewJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setPersonSurName(rs.getString(++columnIndex));
        reviewJoin.setPersonGivenName(rs.getString(++columnIndex));
        reviewJoin.setPositionResultAttachmentMapResultId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setRealmId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setRealmCode(rs.getString(++columnIndex));
        reviewJoin.setRealmName(rs.getString(++columnIndex));
        reviewJoin.setReviewCycleCommentOptionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCycleCommentOptionName(rs.getString(++columnIndex));
        reviewJoin.setReviewCycleCommentOptionReviewCycleCommentTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCycleCommentOptionFinishCellFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        reviewJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCycleNodeName(rs.getString(++columnIndex));
        reviewJoin.setReviewCycleNodeReviewCyclePositionTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCycleNodeReviewCycleCommentTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCycleNodePositionReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCycleNodeResultId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultRealmId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultCommentReferenceId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultReviewCycleNodeResultId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultActiveObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultActiveDocumentListId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultResultDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        // The third column decoded from bytes, the position result's own comment; all other text
        // columns in this reader use getString.
        reviewJoin.setReviewCyclePositionResultComment(getStringWithoutException(rs.getBytes(++columnIndex)));
        reviewJoin.setReviewCyclePositionResultDigest(rs.getString(++columnIndex));
        reviewJoin.setReviewCyclePositionResultFilespath(rs.getString(++columnIndex));
        reviewJoin.setReviewCyclePositionResultReviewCycleCommentOptionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultIsAuthorized(JDBCHelper.getBoolean(rs, ++columnIndex));
        reviewJoin.setReviewCyclePositionResultOverridingProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCycleResultOptionName(rs.getString(++columnIndex));
        reviewJoin.setReviewCycleResultOptionReviewCyclePositionTypeId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewJoin.setReviewCycleResultOptionFinishCellFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
        reviewJoin.setReviewCycleResultOptionCellChangeParta(rs.getString(++columnIndex));
        reviewJoin.setReviewCycleResultOptionCellChangePartb(rs.getString(++columnIndex));
        reviewJoin.setReviewCycleResultOptionEvaluateCellConnections(JDBCHelper.getBoolean(rs, ++columnIndex));
        return reviewJoin;
    }

    
    /**
     * Must equal the reads in fillReviewJoinFromResultSet and the columns of both ReviewJoin
     * select builders; the union builder's groups sum to
     * 1+3+3+19+3+1+2+2+1+3+3+4+4+1+3+7+10+11+13+2+1+3+1+1+1+1+3+4+4+1+1+19+7 = 143.
     */
    public static int getNumberOfReviewJoinAttributes() {
        return 143;
    }

    
    /**
     * Reads a SmallReviewTaskJoin of 26 columns by position: document version, document version
     * task, the five review_task columns and the task, in the order of
     * getSmallReviewTaskJoinSelectClause. Columns 14 to 18 hold the review_task values in the same
     * order as getSelectClauseForDto, but they are copied into flat setters of the join object
     * rather than into a ReviewTask.
     */
    public static SmallReviewTaskJoin fillSmallReviewTaskJoinFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        SmallReviewTaskJoin smallReviewTaskJoin = new SmallReviewTaskJoin();
        smallReviewTaskJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        smallReviewTaskJoin.setDocumentVersionActiveNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        smallReviewTaskJoin.setDocumentVersionTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
        smallReviewTaskJoin.setDocumentVersionTaskContractualDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        smallReviewTaskJoin.setDocumentVersionTaskMinimalDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        smallReviewTaskJoin.setDocumentVersionTaskNodeOptimalDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        smallReviewTaskJoin.setDocumentVersionTaskOptimalDeadline(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        smallReviewTaskJoin.setDocumentVersionTaskOverallEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        smallReviewTaskJoin.setDocumentVersionTaskMinDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
        smallReviewTaskJoin.setDocumentVersionTaskObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
        smallReviewTaskJoin.setDocumentVersionTaskProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
        smallReviewTaskJoin.setDocumentVersionTaskDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
        smallReviewTaskJoin.setDocumentVersionTaskUrgency(JDBCHelper.getInt(rs, ++columnIndex));
        smallReviewTaskJoin.setReviewTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
        smallReviewTaskJoin.setReviewTaskRealmDescription(rs.getString(++columnIndex));
        smallReviewTaskJoin.setReviewTaskReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        smallReviewTaskJoin.setReviewTaskSampleControlReview(JDBCHelper.getBoolean(rs, ++columnIndex));
        smallReviewTaskJoin.setReviewTaskTaskStatus(JDBCHelper.getInt(rs, ++columnIndex));
        smallReviewTaskJoin.setTaskId(JDBCHelper.getLong(rs, ++columnIndex));
        smallReviewTaskJoin.setTaskName(rs.getString(++columnIndex));
        smallReviewTaskJoin.setTaskBeginDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        smallReviewTaskJoin.setTaskEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
        smallReviewTaskJoin.setTaskDeltaT(JDBCHelper.getInt(rs, ++columnIndex));
        smallReviewTaskJoin.setTaskLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
        smallReviewTaskJoin.setTaskBeginDelay(JDBCHelper.getInt(rs, ++columnIndex));
        smallReviewTaskJoin.setTaskDone(JDBCHelper.getBoolean(rs, ++columnIndex));
        return smallReviewTaskJoin;
    }

    
    /**
     * Equals the reads in fillSmallReviewTaskJoinFromResultSet: 2 document version, 11 document
     * version task, 5 review task and 8 task columns, 2+11+5+8 = 26.
     */
    public static int getNumberOfSmallReviewTaskJoinAttributes() {
        return 26;
    }

    
    /**
     * Builds the 46-column base join select list for one branch of a UNION, where branches join
     * different subsets of tables yet must yield the same column count and order. Each known local
     * name passed in contributes its real columns, and every group whose name is absent
     * contributes as many NULLs, so fillGenReviewTaskBaseJoinFromResultSet can read rows from any
     * branch. Names are matched exactly; unknown names and duplicates have no effect, and with no
     * names at all the result is 46 NULLs.
     */
    protected String getSelectClauseForGenReviewTaskBaseJoinUnion(String... localNames) {
        String result = ""; //$NON-NLS-1$
        // The varargs are copied into a set so each group test is one contains lookup; the order
        // of the passed names does not matter, only the fixed group order below decides the column
        // positions.
        Set<String> localNamesSet = new HashSet<String>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }

        // The emitted SQL uses fixed aliases, for example the name "country" selects from
        // countries, so the query branch must join its tables under exactly these aliases.
        if (localNamesSet.contains("country")) { //$NON-NLS-1$
            result += "countries.id, countries.code2"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        // The separator is appended before every group after the first, whether that group is real
        // or NULL, so the commas stay balanced; passing only "network" gives "NULL, NULL, NULL,
        // NULL, NULL, NULL, network.id, network.name, NULL, ...".
        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("documentRelease")) { //$NON-NLS-1$
            result += "document_release.id, document_release.endDate"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("documentVersion")) { //$NON-NLS-1$
            result += "document_version.id, document_version.name"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("network")) { //$NON-NLS-1$
            result += "network.id, network.name"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("object")) { //$NON-NLS-1$
            result += "object.id, object.code, object.name"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("objectPlanner")) { //$NON-NLS-1$
            result += "object_planner.id, object_planner.code, object_planner.area"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("organisationPerson")) { //$NON-NLS-1$
            // organisationPerson adds five columns here but only one in the ReviewJoin builder;
            // each builder defines its own width for a shared local name.
            result += "organisation_person.id, organisation_person.emailAddress, organisation_person.email_send_mode, organisation_person.email_send_time, organisation_person.retired_flag"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("person")) { //$NON-NLS-1$
            result += "person.id, person.givenName, person.surName"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("personVariables")) { //$NON-NLS-1$
            result += "person_variables.id, person_variables.user_locale"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("project")) { //$NON-NLS-1$
            result += "project.id, project.code, project.name, project.localisation_id"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("projectParticipation")) { //$NON-NLS-1$
            result += "project_participation.id, project_participation.attachmentEmailAddress"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("reviewCycleNode")) { //$NON-NLS-1$
            result += "review_cycle_node.id, review_cycle_node.name"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        // A single-column group; its else branch must also stay one NULL, because every else
        // branch has to emit exactly as many values as its then branch.
        if (localNamesSet.contains("reviewCycleNodeInstance")) { //$NON-NLS-1$
            result += "review_cycle_node_instance.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        // The widest group of this builder with seven columns, so the NULL list below must hold
        // seven entries as well.
        if (localNamesSet.contains("reviewCycleNodeInstanceReleased")) { //$NON-NLS-1$
            result += "review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration, review_cycle_node_instance_released.review_cycle_node_id, review_cycle_node_instance_released.review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_instance_id, review_cycle_node_instance_released.duration_min, review_cycle_node_instance_released.free"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("reviewCyclePositionType")) { //$NON-NLS-1$
            result += "review_cycle_position_type.id, review_cycle_position_type.sample_control_review_cycle_result_option_id"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        // sub_project closes the list at columns 43 to 46, where
        // fillGenReviewTaskBaseJoinFromResultSet reads the sub project fields.
        if (localNamesSet.contains("subProject")) { //$NON-NLS-1$
            result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        // No trailing space is added, unlike the fixed select clause getters, so the caller
        // supplies the whitespace before FROM.
        return result;
    }

    
    /**
     * Union counterpart of getGenReviewTaskPositionJoinSelectClause, producing 27 columns in the
     * order read by fillGenReviewTaskPositionJoinFromResultSet. Groups follow the same rule as the
     * base join builder: real columns for each local name given, an equal number of NULLs
     * otherwise. The recognised names differ from the base builder: "documentVersionTask",
     * "projectParticipant", "realm", "reviewCycleNodePositionReleased" and
     * "reviewCyclePositionResult" are known here, while "documentRelease", "object" and
     * "subProject" are not and are ignored.
     */
    protected String getSelectClauseForGenReviewTaskPositionJoinUnion(String... localNames) {
        String result = ""; //$NON-NLS-1$
        Set<String> localNamesSet = new HashSet<String>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }

        if (localNamesSet.contains("country")) { //$NON-NLS-1$
            result += "countries.id, countries.code2"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("documentVersionTask")) { //$NON-NLS-1$
            result += "document_version_task.task_id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("network")) { //$NON-NLS-1$
            result += "network.id, network.name"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("organisationPerson")) { //$NON-NLS-1$
            result += "organisation_person.id, organisation_person.emailAddress, organisation_person.email_send_mode, organisation_person.email_send_time, organisation_person.retired_flag"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("person")) { //$NON-NLS-1$
            result += "person.id, person.givenName, person.surName"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("personVariables")) { //$NON-NLS-1$
            result += "person_variables.id, person_variables.user_locale"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("project")) { //$NON-NLS-1$
            result += "project.id, project.code, project.name, project.localisation_id"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("projectParticipant")) { //$NON-NLS-1$
            result += "project_participant.id, project_participant.participation_id"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("projectParticipation")) { //$NON-NLS-1$
            result += "project_participation.id, project_participation.attachmentEmailAddress"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        // The realm group here has two columns, id and code; the ReviewJoin builder's realm group
        // also takes the name, so the widths differ.
        if (localNamesSet.contains("realm")) { //$NON-NLS-1$
            result += "realm.id, realm.code"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("reviewCycleNodePositionReleased")) { //$NON-NLS-1$
            result += "review_cycle_node_position_released.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("reviewCyclePositionResult")) { //$NON-NLS-1$
            result += "review_cycle_position_result.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        return result;
    }

    
    /**
     * Union counterpart of getReviewJoinSelectClause, producing all 143 ReviewJoin columns with
     * NULLs for each absent table group. Some local names stand for a second role of a table, such
     * as "commentResult", "commentedPerson" or "attachmentPerson", and map to their own aliases
     * like comment_result or attachment_person, so a branch that needs those values must join the
     * table again under that alias. The long groups commentResult and reviewCyclePositionResult
     * emit 19 values in both branches, which must stay equal when columns change.
     */
    protected String getSelectClauseForReviewJoinUnion(String... localNames) {
        String result = ""; //$NON-NLS-1$
        Set<String> localNamesSet = new HashSet<String>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }

        if (localNamesSet.contains("attachedReviewCycleNodePosition")) { //$NON-NLS-1$
            result += "attached_review_cycle_node_position.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("attachment")) { //$NON-NLS-1$
            result += "attachment.id, attachment.original_name, attachment.created"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("attachmentPerson")) { //$NON-NLS-1$
            result += "attachment_person.id, attachment_person.surName, attachment_person.givenName"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        // The 19 comment_result columns mirror the 19 review_cycle_position_result columns further
        // down in the same order, so both roles share one layout.
        if (localNamesSet.contains("commentResult")) { //$NON-NLS-1$
            result += "comment_result.id, comment_result.review_cycle_node_id, comment_result.document_version_id, comment_result.project_participant_id, comment_result.realm_id, comment_result.signature_id, comment_result.digest_calculator_id, comment_result.comment_reference_id, comment_result.review_cycle_node_result_id, comment_result.active_object_list_id, comment_result.active_document_list_id, comment_result.review_cycle_result_option_id, comment_result.result_date, comment_result.comment, comment_result.digest, comment_result.filespath, comment_result.review_cycle_comment_option_id, comment_result.is_authorized, comment_result.overriding_project_participant_id"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("commentedNode")) { //$NON-NLS-1$
            result += "commented_node.id, commented_node.name, commented_node.position"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("commentedNodeResult")) { //$NON-NLS-1$
            result += "commented_node_result.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("commentedOption")) { //$NON-NLS-1$
            result += "commented_option.id, commented_option.name"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("commentedOrganisation")) { //$NON-NLS-1$
            result += "commented_organisation.id, commented_organisation.name"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("commentedOrganisationPerson")) { //$NON-NLS-1$
            result += "commented_organisation_person.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("commentedPerson")) { //$NON-NLS-1$
            result += "commented_person.id, commented_person.surName, commented_person.givenName"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("commentedRealm")) { //$NON-NLS-1$
            result += "commented_realm.id, commented_realm.code, commented_realm.name"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("commentedResult")) { //$NON-NLS-1$
            result += "commented_result.id, commented_result.review_cycle_node_result_id, commented_result.result_date, commented_result.comment"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("commentedVersion")) { //$NON-NLS-1$
            result += "commented_version.id, commented_version.version_parta, commented_version.version_partb, commented_version.version_part_seperator"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("documentListRelease")) { //$NON-NLS-1$
            result += "document_list_release.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("documentVersion")) { //$NON-NLS-1$
            result += "document_version.id, document_version.name, document_version.filetype"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("objectListRelease")) { //$NON-NLS-1$
            result += "object_list_release.id, object_list_release.version, object_list_release.sub_project_id, object_list_release.object_list_id, object_list_release.digest, object_list_release.digest_calculator_id, object_list_release.signature_id"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        // object_planner contributes ten columns here but only three in the base join builder,
        // again a per-builder layout for the same name.
        if (localNamesSet.contains("objectPlanner")) { //$NON-NLS-1$
            result += "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("objectPlannerRelease")) { //$NON-NLS-1$
            result += "object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("objectRelease")) { //$NON-NLS-1$
            result += "object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("organisation")) { //$NON-NLS-1$
            result += "organisation.id, organisation.name"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        // Only the id of organisation_person is part of the ReviewJoin, so this group is one
        // column wide.
        if (localNamesSet.contains("organisationPerson")) { //$NON-NLS-1$
            result += "organisation_person.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("person")) { //$NON-NLS-1$
            result += "person.id, person.surName, person.givenName"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("positionResultAttachmentMap")) { //$NON-NLS-1$
            result += "position_result_attachment_map.result_id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("project")) { //$NON-NLS-1$
            result += "project.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("projectParticipant")) { //$NON-NLS-1$
            result += "project_participant.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("projectParticipation")) { //$NON-NLS-1$
            result += "project_participation.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("realm")) { //$NON-NLS-1$
            result += "realm.id, realm.code, realm.name"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("reviewCycleCommentOption")) { //$NON-NLS-1$
            result += "review_cycle_comment_option.id, review_cycle_comment_option.name, review_cycle_comment_option.review_cycle_comment_type_id, review_cycle_comment_option.finish_cell_flag"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("reviewCycleNode")) { //$NON-NLS-1$
            result += "review_cycle_node.id, review_cycle_node.name, review_cycle_node.review_cycle_position_type_id, review_cycle_node.review_cycle_comment_type_id"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("reviewCycleNodePositionReleased")) { //$NON-NLS-1$
            result += "review_cycle_node_position_released.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("reviewCycleNodeResult")) { //$NON-NLS-1$
            result += "review_cycle_node_result.id"; //$NON-NLS-1$
        } else {
            result += "NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("reviewCyclePositionResult")) { //$NON-NLS-1$
            result += "review_cycle_position_result.id, review_cycle_position_result.review_cycle_node_id, review_cycle_position_result.document_version_id, review_cycle_position_result.project_participant_id, review_cycle_position_result.realm_id, review_cycle_position_result.signature_id, review_cycle_position_result.digest_calculator_id, review_cycle_position_result.comment_reference_id, review_cycle_position_result.review_cycle_node_result_id, review_cycle_position_result.active_object_list_id, review_cycle_position_result.active_document_list_id, review_cycle_position_result.review_cycle_result_option_id, review_cycle_position_result.result_date, review_cycle_position_result.comment, review_cycle_position_result.digest, review_cycle_position_result.filespath, review_cycle_position_result.review_cycle_comment_option_id, review_cycle_position_result.is_authorized, review_cycle_position_result.overriding_project_participant_id"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("reviewCycleResultOption")) { //$NON-NLS-1$
            result += "review_cycle_result_option.id, review_cycle_result_option.name, review_cycle_result_option.review_cycle_position_type_id, review_cycle_result_option.finish_cell_flag, review_cycle_result_option.cell_change_parta, review_cycle_result_option.cell_change_partb, review_cycle_result_option.evaluate_cell_connections"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        return result;
    }

    
    /**
     * Union counterpart of getSmallReviewTaskJoinSelectClause with four groups, documentVersion,
     * documentVersionTask, reviewTask and task, giving 2, 11, 5 and 8 columns. For example,
     * passing only "task" and "reviewTask" yields 13 NULLs, then the five review_task columns and
     * the eight task columns, 26 values in all, readable by fillSmallReviewTaskJoinFromResultSet.
     */
    protected String getSelectClauseForSmallReviewTaskJoinUnion(String... localNames) {
        String result = ""; //$NON-NLS-1$
        Set<String> localNamesSet = new HashSet<String>();
        for (int n = 0; n < localNames.length; n++) {
            localNamesSet.add(localNames[n]);
        }

        if (localNamesSet.contains("documentVersion")) { //$NON-NLS-1$
            result += "document_version.id, document_version.active_node_instance_id"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("documentVersionTask")) { //$NON-NLS-1$
            // The document_version_task group is the widest here, eleven columns from task_id to
            // urgency, mirrored by eleven NULLs.
            result += "document_version_task.task_id, document_version_task.contractual_deadline, document_version_task.minimal_deadline, document_version_task.node_optimal_deadline, document_version_task.optimal_deadline, document_version_task.overall_end_date, document_version_task.min_delta_t, document_version_task.object_planner_id, document_version_task.project_participation_id, document_version_task.document_version_id, document_version_task.urgency"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("reviewTask")) { //$NON-NLS-1$
            // The review_task columns appear in the constructor's column order, so this group
            // matches getSelectClauseForDto("review_task") apart from the spacing after each
            // comma.
            result += "review_task.task_id, review_task.realm_description, review_task.review_cycle_node_instance_id, review_task.sample_control_review, review_task.task_status"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        result += ", "; //$NON-NLS-1$
        if (localNamesSet.contains("task")) { //$NON-NLS-1$
            // The task group ends the list, so task.id lands at column 19, where
            // fillSmallReviewTaskJoinFromResultSet calls setTaskId.
            result += "task.id, task.name, task.begin_date, task.end_date, task.delta_t, task.localisation_id, task.begin_delay, task.done"; //$NON-NLS-1$
        } else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL"; //$NON-NLS-1$
        }

        return result;
    }

    
    /**
     * Refuses to write a ReviewTask flagged as a partial instance, one whose attributes were not
     * all loaded; fillPreparedStatementFromDto binds every column from the object, so a partial
     * object has no full set of values to write. A complete instance is passed to
     * AbstrIdDAO.update unchanged and its int result is returned.
     */
    @Override
    public int update(ReviewTask dto) {
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto."); //$NON-NLS-1$
        } else {
            return super.update(dto);
        }
    }

    
    /**
     * Checks every element before writing any, so a batch with even one partial instance throws
     * before super.updateBatch runs and no row of the batch is written. An empty collection passes
     * the check and goes to the superclass as is; a null element makes the isOnlyPartialInstance
     * call throw NullPointerException.
     */
    @Override
    public int[] updateBatch(Collection<ReviewTask> dtos) {
        for (Iterator<ReviewTask> it = dtos.iterator(); it.hasNext();) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto."); //$NON-NLS-1$
            }
        }
        return super.updateBatch(dtos);
    }

    
    /**
     * Fixed, unaliased form of the 46-column base join select list, equal in column order to
     * getSelectClauseForGenReviewTaskBaseJoinUnion with every local name. It ends with a space so
     * FROM or a further clause can be appended without extra whitespace.
     */
    public static String getGenReviewTaskBaseJoinSelectClause() {
        return "countries.id, countries.code2, document_release.id, document_release.endDate, document_version.id, document_version.name, network.id, network.name, object.id, object.code, object.name, object_planner.id, object_planner.code, object_planner.area, organisation_person.id, organisation_person.emailAddress, organisation_person.email_send_mode, organisation_person.email_send_time, organisation_person.retired_flag, person.id, person.givenName, person.surName, person_variables.id, person_variables.user_locale, project.id, project.code, project.name, project.localisation_id, project_participation.id, project_participation.attachmentEmailAddress, review_cycle_node.id, review_cycle_node.name, review_cycle_node_instance.id, review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration, review_cycle_node_instance_released.review_cycle_node_id, review_cycle_node_instance_released.review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_instance_id, review_cycle_node_instance_released.duration_min, review_cycle_node_instance_released.free, review_cycle_position_type.id, review_cycle_position_type.sample_control_review_cycle_result_option_id, sub_project.id, sub_project.code, sub_project.name, sub_project.number "; //$NON-NLS-1$
    }
    
    
    /**
     * Same 46 columns as getGenReviewTaskBaseJoinSelectClause, each aliased as table_column, for
     * example countries.id AS countries_id. The aliases make the names unique in the result, which
     * tables sharing id, name or code would otherwise not be; the positional reader works the same
     * with either form.
     */
    public static String getPrefixedGenReviewTaskBaseJoinSelectClause() {
        return "countries.id AS countries_id, countries.code2 AS countries_code2, document_release.id AS document_release_id, document_release.endDate AS document_release_endDate, document_version.id AS document_version_id, document_version.name AS document_version_name, network.id AS network_id, network.name AS network_name, object.id AS object_id, object.code AS object_code, object.name AS object_name, object_planner.id AS object_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, organisation_person.id AS organisation_person_id, organisation_person.emailAddress AS organisation_person_emailAddress, organisation_person.email_send_mode AS organisation_person_email_send_mode, organisation_person.email_send_time AS organisation_person_email_send_time, organisation_person.retired_flag AS organisation_person_retired_flag, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, person_variables.id AS person_variables_id, person_variables.user_locale AS person_variables_user_locale, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.localisation_id AS project_localisation_id, project_participation.id AS project_participation_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, review_cycle_node.id AS review_cycle_node_id, review_cycle_node.name AS review_cycle_node_name, review_cycle_node_instance.id AS review_cycle_node_instance_id, review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, review_cycle_node_instance_released.duration AS review_cycle_node_instance_released_duration, review_cycle_node_instance_released.review_cycle_node_id AS review_cycle_node_instance_released_review_cycle_node_id, review_cycle_node_instance_released.review_cycle_cell_instance_id AS review_cycle_node_instance_released_review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_instance_id AS review_cycle_node_instance_released_review_cycle_node_instance_id, review_cycle_node_instance_released.duration_min AS review_cycle_node_instance_released_duration_min, review_cycle_node_instance_released.free AS review_cycle_node_instance_released_free, review_cycle_position_type.id AS review_cycle_position_type_id, review_cycle_position_type.sample_control_review_cycle_result_option_id AS review_cycle_position_type_sample_control_review_cycle_result_option_id, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, sub_project.number AS sub_project_number "; //$NON-NLS-1$
    }
    
    
    /**
     * Fixed, unaliased 27-column position join select list in the order read by
     * fillGenReviewTaskPositionJoinFromResultSet, with a trailing space for appending the rest of
     * the statement.
     */
    public static String getGenReviewTaskPositionJoinSelectClause() {
        return "countries.id, countries.code2, document_version_task.task_id, network.id, network.name, organisation_person.id, organisation_person.emailAddress, organisation_person.email_send_mode, organisation_person.email_send_time, organisation_person.retired_flag, person.id, person.givenName, person.surName, person_variables.id, person_variables.user_locale, project.id, project.code, project.name, project.localisation_id, project_participant.id, project_participant.participation_id, project_participation.id, project_participation.attachmentEmailAddress, realm.id, realm.code, review_cycle_node_position_released.id, review_cycle_position_result.id "; //$NON-NLS-1$
    }
    
    
    /**
     * Aliased form of the position join list; each alias joins table and column with an
     * underscore, e.g. document_version_task.task_id AS document_version_task_task_id.
     */
    public static String getPrefixedGenReviewTaskPositionJoinSelectClause() {
        return "countries.id AS countries_id, countries.code2 AS countries_code2, document_version_task.task_id AS document_version_task_task_id, network.id AS network_id, network.name AS network_name, organisation_person.id AS organisation_person_id, organisation_person.emailAddress AS organisation_person_emailAddress, organisation_person.email_send_mode AS organisation_person_email_send_mode, organisation_person.email_send_time AS organisation_person_email_send_time, organisation_person.retired_flag AS organisation_person_retired_flag, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, person_variables.id AS person_variables_id, person_variables.user_locale AS person_variables_user_locale, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.localisation_id AS project_localisation_id, project_participant.id AS project_participant_id, project_participant.participation_id AS project_participant_participation_id, project_participation.id AS project_participation_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, realm.id AS realm_id, realm.code AS realm_code, review_cycle_node_position_released.id AS review_cycle_node_position_released_id, review_cycle_position_result.id AS review_cycle_position_result_id "; //$NON-NLS-1$
    }
    
    
    /**
     * Fixed 143-column ReviewJoin select list, equal in content and order to
     * getSelectClauseForReviewJoinUnion with all local names. The query using it must join each
     * table under the alias written here, including the role aliases such as comment_result,
     * commented_person and attachment_person.
     */
    public static String getReviewJoinSelectClause() {
        return "attached_review_cycle_node_position.id, attachment.id, attachment.original_name, attachment.created, attachment_person.id, attachment_person.surName, attachment_person.givenName, comment_result.id, comment_result.review_cycle_node_id, comment_result.document_version_id, comment_result.project_participant_id, comment_result.realm_id, comment_result.signature_id, comment_result.digest_calculator_id, comment_result.comment_reference_id, comment_result.review_cycle_node_result_id, comment_result.active_object_list_id, comment_result.active_document_list_id, comment_result.review_cycle_result_option_id, comment_result.result_date, comment_result.comment, comment_result.digest, comment_result.filespath, comment_result.review_cycle_comment_option_id, comment_result.is_authorized, comment_result.overriding_project_participant_id, commented_node.id, commented_node.name, commented_node.position, commented_node_result.id, commented_option.id, commented_option.name, commented_organisation.id, commented_organisation.name, commented_organisation_person.id, commented_person.id, commented_person.surName, commented_person.givenName, commented_realm.id, commented_realm.code, commented_realm.name, commented_result.id, commented_result.review_cycle_node_result_id, commented_result.result_date, commented_result.comment, commented_version.id, commented_version.version_parta, commented_version.version_partb, commented_version.version_part_seperator, document_list_release.id, document_version.id, document_version.name, document_version.filetype, object_list_release.id, object_list_release.version, object_list_release.sub_project_id, object_list_release.object_list_id, object_list_release.digest, object_list_release.digest_calculator_id, object_list_release.signature_id, object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference, object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed, object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id, organisation.id, organisation.name, organisation_person.id, person.id, person.surName, person.givenName, position_result_attachment_map.result_id, project.id, project_participant.id, project_participation.id, realm.id, realm.code, realm.name, review_cycle_comment_option.id, review_cycle_comment_option.name, review_cycle_comment_option.review_cycle_comment_type_id, review_cycle_comment_option.finish_cell_flag, review_cycle_node.id, review_cycle_node.name, review_cycle_node.review_cycle_position_type_id, review_cycle_node.review_cycle_comment_type_id, review_cycle_node_position_released.id, review_cycle_node_result.id, review_cycle_position_result.id, review_cycle_position_result.review_cycle_node_id, review_cycle_position_result.document_version_id, review_cycle_position_result.project_participant_id, review_cycle_position_result.realm_id, review_cycle_position_result.signature_id, review_cycle_position_result.digest_calculator_id, review_cycle_position_result.comment_reference_id, review_cycle_position_result.review_cycle_node_result_id, review_cycle_position_result.active_object_list_id, review_cycle_position_result.active_document_list_id, review_cycle_position_result.review_cycle_result_option_id, review_cycle_position_result.result_date, review_cycle_position_result.comment, review_cycle_position_result.digest, review_cycle_position_result.filespath, review_cycle_position_result.review_cycle_comment_option_id, review_cycle_position_result.is_authorized, review_cycle_position_result.overriding_project_participant_id, review_cycle_result_option.id, review_cycle_result_option.name, review_cycle_result_option.review_cycle_position_type_id, review_cycle_result_option.finish_cell_flag, review_cycle_result_option.cell_change_parta, review_cycle_result_option.cell_change_partb, review_cycle_result_option.evaluate_cell_connections "; //$NON-NLS-1$
    }
    
    
    /**
     * Aliased ReviewJoin list; the aliases keep role columns distinct by name, e.g. person_id,
     * commented_person_id and attachment_person_id, although the reader only uses positions.
     */
    public static String getPrefixedReviewJoinSelectClause() {
        return "attached_review_cycle_node_position.id AS attached_review_cycle_node_position_id, attachment.id AS attachment_id, attachment.original_name AS attachment_original_name, attachment.created AS attachment_created, attachment_person.id AS attachment_person_id, attachment_person.surName AS attachment_person_surName, attachment_person.givenName AS attachment_person_givenName, comment_result.id AS comment_result_id, comment_result.review_cycle_node_id AS comment_result_review_cycle_node_id, comment_result.document_version_id AS comment_result_document_version_id, comment_result.project_participant_id AS comment_result_project_participant_id, comment_result.realm_id AS comment_result_realm_id, comment_result.signature_id AS comment_result_signature_id, comment_result.digest_calculator_id AS comment_result_digest_calculator_id, comment_result.comment_reference_id AS comment_result_comment_reference_id, comment_result.review_cycle_node_result_id AS comment_result_review_cycle_node_result_id, comment_result.active_object_list_id AS comment_result_active_object_list_id, comment_result.active_document_list_id AS comment_result_active_document_list_id, comment_result.review_cycle_result_option_id AS comment_result_review_cycle_result_option_id, comment_result.result_date AS comment_result_result_date, comment_result.comment AS comment_result_comment, comment_result.digest AS comment_result_digest, comment_result.filespath AS comment_result_filespath, comment_result.review_cycle_comment_option_id AS comment_result_review_cycle_comment_option_id, comment_result.is_authorized AS comment_result_is_authorized, comment_result.overriding_project_participant_id AS comment_result_overriding_project_participant_id, commented_node.id AS commented_node_id, commented_node.name AS commented_node_name, commented_node.position AS commented_node_position, commented_node_result.id AS commented_node_result_id, commented_option.id AS commented_option_id, commented_option.name AS commented_option_name, commented_organisation.id AS commented_organisation_id, commented_organisation.name AS commented_organisation_name, commented_organisation_person.id AS commented_organisation_person_id, commented_person.id AS commented_person_id, commented_person.surName AS commented_person_surName, commented_person.givenName AS commented_person_givenName, commented_realm.id AS commented_realm_id, commented_realm.code AS commented_realm_code, commented_realm.name AS commented_realm_name, commented_result.id AS commented_result_id, commented_result.review_cycle_node_result_id AS commented_result_review_cycle_node_result_id, commented_result.result_date AS commented_result_result_date, commented_result.comment AS commented_result_comment, commented_version.id AS commented_version_id, commented_version.version_parta AS commented_version_version_parta, commented_version.version_partb AS commented_version_version_partb, commented_version.version_part_seperator AS commented_version_version_part_seperator, document_list_release.id AS document_list_release_id, document_version.id AS document_version_id, document_version.name AS document_version_name, document_version.filetype AS document_version_filetype, object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, object_list_release.sub_project_id AS object_list_release_sub_project_id, object_list_release.object_list_id AS object_list_release_object_list_id, object_list_release.digest AS object_list_release_digest, object_list_release.digest_calculator_id AS object_list_release_digest_calculator_id, object_list_release.signature_id AS object_list_release_signature_id, object_planner.id AS object_planner_id, object_planner.object_id AS object_planner_object_id, object_planner.review_cycle_instance_id AS object_planner_review_cycle_instance_id, object_planner.planner_id AS object_planner_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, object_planner.inactive AS object_planner_inactive, object_planner.definition_id AS object_planner_definition_id, object_planner.changed AS object_planner_changed, object_planner.as_built_reference AS object_planner_as_built_reference, object_planner_release.id AS object_planner_release_id, object_planner_release.object_id AS object_planner_release_object_id, object_planner_release.object_planner_id AS object_planner_release_object_planner_id, object_planner_release.review_cycle_instance_id AS object_planner_release_review_cycle_instance_id, object_planner_release.planner_id AS object_planner_release_planner_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, object_planner_release.digest AS object_planner_release_digest, object_planner_release.digest_calculator_id AS object_planner_release_digest_calculator_id, object_planner_release.definition_id AS object_planner_release_definition_id, object_planner_release.changed AS object_planner_release_changed, object_release.id AS object_release_id, object_release.object_id AS object_release_object_id, object_release.object_list_release_id AS object_release_object_list_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, object_release.comment AS object_release_comment, object_release.stretch_km_from AS object_release_stretch_km_from, object_release.stretch_km_to AS object_release_stretch_km_to, object_release.inactive_flag AS object_release_inactive_flag, object_release.digest AS object_release_digest, object_release.digest_calculator_id AS object_release_digest_calculator_id, object_release.changed AS object_release_changed, object_release.object_type_id AS object_release_object_type_id, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, person.id AS person_id, person.surName AS person_surName, person.givenName AS person_givenName, position_result_attachment_map.result_id AS position_result_attachment_map_result_id, project.id AS project_id, project_participant.id AS project_participant_id, project_participation.id AS project_participation_id, realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, review_cycle_comment_option.id AS review_cycle_comment_option_id, review_cycle_comment_option.name AS review_cycle_comment_option_name, review_cycle_comment_option.review_cycle_comment_type_id AS review_cycle_comment_option_review_cycle_comment_type_id, review_cycle_comment_option.finish_cell_flag AS review_cycle_comment_option_finish_cell_flag, review_cycle_node.id AS review_cycle_node_id, review_cycle_node.name AS review_cycle_node_name, review_cycle_node.review_cycle_position_type_id AS review_cycle_node_review_cycle_position_type_id, review_cycle_node.review_cycle_comment_type_id AS review_cycle_node_review_cycle_comment_type_id, review_cycle_node_position_released.id AS review_cycle_node_position_released_id, review_cycle_node_result.id AS review_cycle_node_result_id, review_cycle_position_result.id AS review_cycle_position_result_id, review_cycle_position_result.review_cycle_node_id AS review_cycle_position_result_review_cycle_node_id, review_cycle_position_result.document_version_id AS review_cycle_position_result_document_version_id, review_cycle_position_result.project_participant_id AS review_cycle_position_result_project_participant_id, review_cycle_position_result.realm_id AS review_cycle_position_result_realm_id, review_cycle_position_result.signature_id AS review_cycle_position_result_signature_id, review_cycle_position_result.digest_calculator_id AS review_cycle_position_result_digest_calculator_id, review_cycle_position_result.comment_reference_id AS review_cycle_position_result_comment_reference_id, review_cycle_position_result.review_cycle_node_result_id AS review_cycle_position_result_review_cycle_node_result_id, review_cycle_position_result.active_object_list_id AS review_cycle_position_result_active_object_list_id, review_cycle_position_result.active_document_list_id AS review_cycle_position_result_active_document_list_id, review_cycle_position_result.review_cycle_result_option_id AS review_cycle_position_result_review_cycle_result_option_id, review_cycle_position_result.result_date AS review_cycle_position_result_result_date, review_cycle_position_result.comment AS review_cycle_position_result_comment, review_cycle_position_result.digest AS review_cycle_position_result_digest, review_cycle_position_result.filespath AS review_cycle_position_result_filespath, review_cycle_position_result.review_cycle_comment_option_id AS review_cycle_position_result_review_cycle_comment_option_id, review_cycle_position_result.is_authorized AS review_cycle_position_result_is_authorized, review_cycle_position_result.overriding_project_participant_id AS review_cycle_position_result_overriding_project_participant_id, review_cycle_result_option.id AS review_cycle_result_option_id, review_cycle_result_option.name AS review_cycle_result_option_name, review_cycle_result_option.review_cycle_position_type_id AS review_cycle_result_option_review_cycle_position_type_id, review_cycle_result_option.finish_cell_flag AS review_cycle_result_option_finish_cell_flag, review_cycle_result_option.cell_change_parta AS review_cycle_result_option_cell_change_parta, review_cycle_result_option.cell_change_partb AS review_cycle_result_option_cell_change_partb, review_cycle_result_option.evaluate_cell_connections AS review_cycle_result_option_evaluate_cell_connections "; //$NON-NLS-1$
    }
    
    
    /**
     * Fixed 26-column SmallReviewTaskJoin list; columns 14 to 18 are the review_task columns in
     * constructor order.
     */
    public static String getSmallReviewTaskJoinSelectClause() {
        return "document_version.id, document_version.active_node_instance_id, document_version_task.task_id, document_version_task.contractual_deadline, document_version_task.minimal_deadline, document_version_task.node_optimal_deadline, document_version_task.optimal_deadline, document_version_task.overall_end_date, document_version_task.min_delta_t, document_version_task.object_planner_id, document_version_task.project_participation_id, document_version_task.document_version_id, document_version_task.urgency, review_task.task_id, review_task.realm_description, review_task.review_cycle_node_instance_id, review_task.sample_control_review, review_task.task_status, task.id, task.name, task.begin_date, task.end_date, task.delta_t, task.localisation_id, task.begin_delay, task.done "; //$NON-NLS-1$
    }
    
    
    /**
     * Aliased SmallReviewTaskJoin list; task.id becomes task_id while review_task.task_id becomes
     * review_task_task_id, so the aliases stay distinct even though review_task has its own column
     * named task_id.
     */
    public static String getPrefixedSmallReviewTaskJoinSelectClause() {
        return "document_version.id AS document_version_id, document_version.active_node_instance_id AS document_version_active_node_instance_id, document_version_task.task_id AS document_version_task_task_id, document_version_task.contractual_deadline AS document_version_task_contractual_deadline, document_version_task.minimal_deadline AS document_version_task_minimal_deadline, document_version_task.node_optimal_deadline AS document_version_task_node_optimal_deadline, document_version_task.optimal_deadline AS document_version_task_optimal_deadline, document_version_task.overall_end_date AS document_version_task_overall_end_date, document_version_task.min_delta_t AS document_version_task_min_delta_t, document_version_task.object_planner_id AS document_version_task_object_planner_id, document_version_task.project_participation_id AS document_version_task_project_participation_id, document_version_task.document_version_id AS document_version_task_document_version_id, document_version_task.urgency AS document_version_task_urgency, review_task.task_id AS review_task_task_id, review_task.realm_description AS review_task_realm_description, review_task.review_cycle_node_instance_id AS review_task_review_cycle_node_instance_id, review_task.sample_control_review AS review_task_sample_control_review, review_task.task_status AS review_task_task_status, task.id AS task_id, task.name AS task_name, task.begin_date AS task_begin_date, task.end_date AS task_end_date, task.delta_t AS task_delta_t, task.localisation_id AS task_localisation_id, task.begin_delay AS task_begin_delay, task.done AS task_done "; //$NON-NLS-1$
    }
    
    
    /**
     * Superclass hook that binds the five ReviewTask attributes to parameters 1 to 5. Parameter
     * positions follow the column array passed to the constructor, the same order
     * fillDtoFromResultSet reads, so a change to the column list must move these bindings too.
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewTask reviewTask) throws SQLException {
        // task_id is bound as parameter 1 like any other column; the id comes from the object and
        // is not generated in this method.
        JDBCHelper.setLong(statement, 1, reviewTask.getTaskId());
        statement.setString(2, reviewTask.getRealmDescription());
        JDBCHelper.setLong(statement, 3, reviewTask.getReviewCycleNodeInstanceId());
        JDBCHelper.setBoolean(statement, 4, reviewTask.getSampleControlReview());
        JDBCHelper.setInt(statement, 5, reviewTask.getTaskStatus());
    }

    
    /**
     * Overload that looks up review tasks by the task id of a document version task. The argument
     * must not be null; only its task id is passed on, so matching is on review_task.task_id.
     */
    @Override
    public List<ReviewTask> getByTask(final DocumentVersionTask documentVersionTask) {
		return getByTask(documentVersionTask.getTaskId());
	}
    
    
    /**
     * Finds review tasks whose task_id equals the given id. The condition holds one INSERT_VALUE
     * placeholder, and the anonymous StatementPreparer binds the id to parameter 1 when the
     * superclass runs the query, so the value is bound rather than written into the SQL text.
     * setLong takes a primitive long, so a null id fails with NullPointerException when it is
     * unboxed.
     */
    @Override
    public List<ReviewTask> getByTask(final Long documentVersionTaskId) {
        // getTableName() returns the table registered in the constructor, so the column is
        // qualified as review_task.task_id and compared with the single placeholder.
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "task_id"), SQLValue.INSERT_VALUE); //$NON-NLS-1$
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // Parameter 1 is the only placeholder in the condition built above.
                statement.setLong(1, documentVersionTaskId);
            }
        });
    }

    
    /**
     * Overload taking the node instance object; it passes on getId(), so the object must be
     * non-null and the call then behaves like the id variant below.
     */
    @Override
    public List<ReviewTask> getByReviewCycleNodeInstance(final ReviewCycleNodeInstance reviewCycleNodeInstance) {
		return getByReviewCycleNodeInstance(reviewCycleNodeInstance.getId());
	}
    
    
    /**
     * Same pattern as getByTask(Long), here filtering on review_cycle_node_instance_id and
     * returning every matching row as a list. A null id fails when unboxed for setLong.
     */
    @Override
    public List<ReviewTask> getByReviewCycleNodeInstance(final Long reviewCycleNodeInstanceId) {
        SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLValue.INSERT_VALUE); //$NON-NLS-1$
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                statement.setLong(1, reviewCycleNodeInstanceId);
            }
        });
    }

    
    /**
     * Finds review tasks whose task_id is any of the given ids with one IN condition. Each id
     * becomes a SQLValue through the superclass's getSQLValueForId and is placed in a
     * comma-separated parenthesised list; no INSERT_VALUE placeholder is used, which is why the
     * StatementPreparer below binds nothing. For ids 4, 7 and 9 the condition tests
     * review_task.task_id against 4, 7 and 9. Duplicate ids only repeat a list entry and do not
     * repeat result rows.
     */
    @Override
    public List<ReviewTask> getByTasks(Collection<Long> documentVersionTaskId) {
    	// An empty collection returns a new empty list without a query, since an IN condition with
    	// no values would not be valid SQL.
    	if (documentVersionTaskId.isEmpty()) {
    		return new ArrayList<ReviewTask>();
    	}
        // The array is sized from size() and filled through the iterator, so the collection must
        // not change between these two steps; for three ids n runs 0, 1, 2.
        SQLValue[] foreignEntityValues = new SQLValue[documentVersionTaskId.size()];
        int n = 0;
        // n advances in the for header together with the iterator, keeping array slot and element
        // in step.
        for (Iterator<Long> it = documentVersionTaskId.iterator(); it.hasNext(); n++) {
        	foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"), SQLConstruct.commaParenthesis(foreignEntityValues)); //$NON-NLS-1$
        // The preparer is empty because every value is already part of the condition above;
        // getListWithCondition still takes a preparer, so an empty one is passed.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    
    /**
     * Multi-id variant of getByReviewCycleNodeInstance, built like getByTasks but filtering on
     * review_cycle_node_instance_id. An empty collection again returns an empty list without a
     * query, and each id is passed to getSQLValueForId as it is.
     */
    @Override
    public List<ReviewTask> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceId) {
    	if (reviewCycleNodeInstanceId.isEmpty()) {
    		return new ArrayList<ReviewTask>();
    	}
        // Same array-filling step as getByTasks; size() and the iteration must agree.
        SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeInstanceId.size()];
        int n = 0;
        for (Iterator<Long> it = reviewCycleNodeInstanceId.iterator(); it.hasNext(); n++) {
        	foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        // As in getByTasks, every id sits in the IN list itself, so the preparer below has no
        // parameter to bind.
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues)); //$NON-NLS-1$
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    
}

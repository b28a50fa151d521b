/*
 * Maps rows of the attached_review_task table to AttachedReviewTask objects and back, through a
 * generic id-based base DAO that the constructor configures with the entity class, id property,
 * table name and five column names. Static helpers build SQL column lists (plain, aliased or
 * all-NULL) and read result rows strictly by column position, both for the plain entity and for
 * two wide join rows covering many related tables. Every reader depends on the matching select
 * clause listing its columns in exactly the same order, and the attribute-count methods report
 * each row's width (5, 120 and 11) so callers can compute offsets. Finder methods build an
 * SQLCondition on task_id or review_cycle_node_instance_id and hand it, with a parameter binder,
 * to the inherited getListWithCondition. update and updateBatch refuse partially loaded instances
 * before delegating to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.AttachedReviewTask;
import at.cdes.api.dto.DocumentVersionTask;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.joinDto.AttachedReviewTaskInstanceChangeJoin;
import at.cdes.api.joinDto.AttachedReviewTaskParticipationDeleteJoin;
import at.cdes.impl.dao.GenAttachedReviewTaskDAO;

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
 * Abstract, so a concrete subclass supplies whatever the base class and GenAttachedReviewTaskDAO
 * still leave open. One order runs through the whole class and must stay in step everywhere:
 * task_id, realm_description, review_cycle_node_instance_id, sample_control_review, task_status.
 * The constructor's column list, the select clauses, the row readers and the statement filler all
 * rely on it, so adding or reordering a column means changing every one of them together.
 */
public abstract 
class AbstractJdbcAttachedReviewTaskDAO
	extends AbstrIdDAO<AttachedReviewTask>
	implements GenAttachedReviewTaskDAO
{

	public AbstractJdbcAttachedReviewTaskDAO() {
		// The arguments are the entity class, the id property "taskId", the table name and the
		// column list. The column list's order is the order fillPreparedStatementFromDto uses for
		// parameters 1 to 5 and the order fillDtoFromResultSet uses for result columns 1 to 5.
		super(AttachedReviewTask.class, "taskId", "attached_review_task", new String []{"task_id", "realm_description", "review_cycle_node_instance_id", "sample_control_review", "task_status"});
	}

	/**
	 * Decodes raw column bytes as UTF-8. A null array returns null, so a SQL NULL column stays
	 * null instead of failing. Every Java platform must support UTF-8, so the catch only wraps the
	 * checked exception in an unchecked one and keeps callers free of a throws clause.
	 */
	private static String getStringWithoutException(byte [] data) {
		if (data==null) return null;
		
		try {
			return new String (data, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException (e);
		}
	}
	
	/**
	 * The inverse of the decoder: it encodes a string as UTF-8 bytes. Unlike the decoder it has no
	 * null guard, so a null string throws NullPointerException from getBytes.
	 */
	private static byte [] getBytesWithoutException(String s) {
		try {
			return s.getBytes ("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException (e);
		}
	}
	
	/**
	 * Passes a null prefix to the one-argument form, which gives five bare NULLs with no aliases:
	 * "NULL,NULL,NULL,NULL,NULL ".
	 */
	public static
	String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Produces five NULL columns. These stand in for an AttachedReviewTask in a SELECT branch
	 * where no such row exists, so column counts and positions still line up with
	 * getSelectClauseForDto.
	 */
	public static
	String getSelectNullClauseForDto(String columnNamePrefix) {
		// With the prefix "t_" this yields "NULL AS t_task_id,NULL AS t_realm_description,NULL AS
		// t_review_cycle_node_instance_id,NULL AS t_sample_control_review,NULL AS t_task_status ".
		// With a null prefix each AS part is the empty string. The trailing space lets a caller
		// append FROM or another clause directly.
		return "NULL" + (columnNamePrefix==null ? "" : " AS "+columnNamePrefix+"task_id") + ",NULL" + (columnNamePrefix==null ? "" : " AS "+columnNamePrefix+"realm_description") + ",NULL" + (columnNamePrefix==null ? "" : " AS "+columnNamePrefix+"review_cycle_node_instance_id") + ",NULL" + (columnNamePrefix==null ? "" : " AS "+columnNamePrefix+"sample_control_review") + ",NULL" + (columnNamePrefix==null ? "" : " AS "+columnNamePrefix+"task_status") + " ";
	}
	
	public static
	String getSelectClauseForDto() {
		// Uses the table name itself as the qualifier, which suits queries that do not alias the
		// table.
		return getSelectClauseForDto("attached_review_task", null);
	}
	
	/**
	 * Qualifies each column with the given alias but adds no AS names, so the result columns keep
	 * their plain names.
	 */
	public static
	String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	public static
	String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// Example: ("art", "x_") gives "art.task_id AS x_task_id,art.realm_description AS
		// x_realm_description,art.review_cycle_node_instance_id AS
		// x_review_cycle_node_instance_id,art.sample_control_review AS
		// x_sample_control_review,art.task_status AS x_task_status ". The column order matches
		// what fillDtoFromResultSet reads. The readers go by position, so the aliases matter only
		// to code that looks columns up by name.
		return entityLocalName + ".task_id" + (columnNamePrefix==null ? "" : " AS "+columnNamePrefix+"task_id") + "," + entityLocalName + ".realm_description" + (columnNamePrefix==null ? "" : " AS "+columnNamePrefix+"realm_description") + "," + entityLocalName + ".review_cycle_node_instance_id" + (columnNamePrefix==null ? "" : " AS "+columnNamePrefix+"review_cycle_node_instance_id") + "," + entityLocalName + ".sample_control_review" + (columnNamePrefix==null ? "" : " AS "+columnNamePrefix+"sample_control_review") + "," + entityLocalName + ".task_status" + (columnNamePrefix==null ? "" : " AS "+columnNamePrefix+"task_status") + " ";
	}
	
	@Override
	protected
	AttachedReviewTask fillDtoFromResultSet(ResultSet rs)
	throws SQLException
	{
		// The counter starts at 0 and is incremented before each read, so the five attributes come
		// from columns 1 to 5. The query must therefore select these columns first and in this
		// order, for example through getSelectClauseForDto. Any further columns in the row are
		// ignored.
		int columnIndex = 0;
		AttachedReviewTask attachedReviewTask = new AttachedReviewTask ();
		++columnIndex;
		// Numeric and boolean values go through JDBCHelper's typed getters, while text uses
		// rs.getString, which returns null for SQL NULL under the JDBC contract.
		attachedReviewTask.setTaskId(JDBCHelper.getLong (rs, columnIndex));
		++columnIndex;
		attachedReviewTask.setRealmDescription(rs.getString (columnIndex));
		++columnIndex;
		attachedReviewTask.setReviewCycleNodeInstanceId(JDBCHelper.getLong (rs, columnIndex));
		++columnIndex;
		attachedReviewTask.setSampleControlReview(JDBCHelper.getBoolean (rs, columnIndex));
		++columnIndex;
		attachedReviewTask.setTaskStatus(JDBCHelper.getInt (rs, columnIndex));

		return attachedReviewTask;
	}
	
	/**
	 * Reads the same five columns as fillDtoFromResultSet but starts after whatever position the
	 * shared counter holds. This lets a caller read several entities side by side from one joined
	 * row. Example: a counter at 12 reads columns 13 to 17 and is left at 17, ready for the next
	 * entity.
	 */
	public static
	AttachedReviewTask fillAttachedReviewTaskFromResultSet(ResultSet rs, AtomicInteger columnIndex) 
	throws SQLException
	{
		AttachedReviewTask attachedReviewTask = new AttachedReviewTask ();
		// incrementAndGet raises the counter before returning it, so a counter at 0 reads column 1
		// first. Each of the five lines consumes exactly one column.
		attachedReviewTask.setTaskId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet ()));
		attachedReviewTask.setRealmDescription(rs.getString(columnIndex.incrementAndGet ()));
		attachedReviewTask.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet ()));
		attachedReviewTask.setSampleControlReview(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet ()));
		attachedReviewTask.setTaskStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet ()));
		return attachedReviewTask;
	}
	
	public static
	AttachedReviewTask fillAttachedReviewTaskFromResultSet(ResultSet rs) 
	throws SQLException
	{
		// A fresh counter at 0 makes this read columns 1 to 5, the same columns as
		// fillDtoFromResultSet, but it is static and usable from other DAOs.
		return fillAttachedReviewTaskFromResultSet(rs, new AtomicInteger (0));
	}
	
	public static
	int getNumberOfDtoAttributes() {
		// Must equal the number of columns the readers consume. Callers can add it to an offset to
		// skip past an AttachedReviewTask block, for example 12 + 5 = 17.
		return 5;
	}
	
	public static 
	AttachedReviewTaskParticipationDeleteJoin fillAttachedReviewTaskParticipationDeleteJoinFromResultSet(ResultSet rs) 
	throws SQLException 
	{
		// Reads all 120 columns by position, in the order of
		// getAttachedReviewTaskParticipationDeleteJoinSelectClause and of the union clause
		// builder. The blocks are: active node result 1–10, node position 11, review task 12,
		// document version 13–44, document version task 45, object list release 46–52, object
		// planner 53–62, object planner release 63–73, object release 74–86, realm 87–89, cell
		// result 90–98, node 99, node instance 100, released node instance 101–107, node result
		// 108–117, position result 118 and result option 119–120.
		int columnIndex = 0;
		AttachedReviewTaskParticipationDeleteJoin attachedReviewTaskParticipationDeleteJoin = new AttachedReviewTaskParticipationDeleteJoin ();
		
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setActiveNodeResultId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setActiveNodeResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setActiveNodeResultReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setActiveNodeResultReviewCycleCellResultId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setActiveNodeResultArrivalObjectListId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setActiveNodeResultDepartureObjectListId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setActiveNodeResultFinished(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;		
		// Date columns (arrivalDate, departureDate, issued, uploaded) go through
		// JDBCHelper.getUtcSeconds rather than a raw timestamp getter.
		attachedReviewTaskParticipationDeleteJoin.setActiveNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setActiveNodeResultDepartureDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setActiveNodeResultDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// Column 11 is the only value read for the attached node position, and column 12 the only
		// one for the attached review task, because the select clause takes just their id columns.
		attachedReviewTaskParticipationDeleteJoin.setAttachedReviewCycleNodePositionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setAttachedReviewTaskTaskId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// Column 13 begins the 32-column document_version block, which ends at
		// document_version.as_built_reference in column 44.
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionDocumentId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionName(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionVersionParta(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionVersionPartb(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionFiletype(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionFileDigest(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionFileDigesterId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// Column 21, document_version.filename, is read as raw bytes and decoded as UTF-8 by
		// getStringWithoutException. This makes the result independent of how the driver would
		// decode the column as text, and a NULL filename stays null.
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionFileName(getStringWithoutException (rs.getBytes(columnIndex)));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionIssued(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionUploaded(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionAlternativeName(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionPreviewRotation(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionActiveNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// The label and page-box columns are read as doubles, and rotation and page count as ints,
		// following the types the select clause exposes for document_version.
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionLabelCorrelation(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionLabelSeparation(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionLabelXOffset(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionLabelYOffset(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionLabelId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionVersionPartSeperator(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionLabelOverlap(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionLlx(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionLly(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionUrx(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionUry(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionNativeRotation(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionNumberOfPages(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionRevisedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionReactivatedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionUserUnit(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionAsBuiltReference(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// Column 45 is document_version_task.task_id. It is stored on the join as
		// DocumentVersionTaskTaskId, separate from the attached review task id in column 12.
		attachedReviewTaskParticipationDeleteJoin.setDocumentVersionTaskTaskId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// Columns 46–52 are the seven object_list_release fields, in select-clause order from id
		// to signature_id.
		attachedReviewTaskParticipationDeleteJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectListReleaseSubProjectId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectListReleaseObjectListId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectListReleaseDigest(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectListReleaseDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectListReleaseSignatureId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// Columns 53–62 are the ten object_planner fields, ending at as_built_reference.
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerObjectId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerReviewCycleInstanceId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerPlannerId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerCode(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerArea(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerInactive(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerDefinitionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerChanged(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerAsBuiltReference(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// Columns 63–73 are object_planner_release. Its order (id, object_id, object_planner_id,
		// review_cycle_instance_id, …) differs from object_planner's, so the setter order here
		// follows that table's own select list.
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerReleaseObjectId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerReleaseObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerReleaseReviewCycleInstanceId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerReleasePlannerId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerReleaseCode(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerReleaseArea(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerReleaseDigest(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerReleaseDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerReleaseDefinitionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectPlannerReleaseChanged(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;		
		// Columns 74–86 are the thirteen object_release fields, ending at object_type_id.
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseObjectId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseObjectListReleaseId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseCode(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseName(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseComment(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseInactiveFlag(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseDigest(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseChanged(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// Columns 87–89 are the realm id, code and name.
		attachedReviewTaskParticipationDeleteJoin.setRealmId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setRealmCode(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setRealmName(rs.getString(columnIndex));
		++columnIndex;		
		// Columns 90–98 are review_cycle_cell_result, whose nine fields include both next and
		// previous cell ids.
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleCellResultId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleCellResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleCellResultReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleCellResultNextReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleCellResultPreviousReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleCellResultFinished(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleCellResultArrivalDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleCellResultDepartureDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleCellResultDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// Columns 99 and 100 are the single id columns of review_cycle_node and
		// review_cycle_node_instance.
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// Columns 101–107 are review_cycle_node_instance_released, where duration and duration_min
		// are ints and free is a boolean.
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeInstanceReleasedReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeInstanceReleasedReviewCycleCellInstanceId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeInstanceReleasedDurationMin(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeInstanceReleasedFree(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;		
		// Columns 108–117 are review_cycle_node_result, with the same ten-field shape as the
		// active node result block in columns 1–10.
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeResultId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeResultReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeResultReviewCycleCellResultId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeResultArrivalObjectListId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeResultDepartureObjectListId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeResultFinished(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeResultDepartureDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleNodeResultDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// Column 120 is the last one read, which is why
		// getNumberOfAttachedReviewTaskParticipationDeleteJoinAttributes returns 120.
		attachedReviewTaskParticipationDeleteJoin.setReviewCycleResultOptionDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
		
		return attachedReviewTaskParticipationDeleteJoin;
	}

	public static 
	int getNumberOfAttachedReviewTaskParticipationDeleteJoinAttributes() {
		// Must equal the number of setters in
		// fillAttachedReviewTaskParticipationDeleteJoinFromResultSet and the number of entries in
		// both participation-delete select clauses. Change all three together.
		return 120;
	}
	
	public static 
	AttachedReviewTaskInstanceChangeJoin fillAttachedReviewTaskInstanceChangeJoinFromResultSet(ResultSet rs) 
	throws SQLException 
	{
		// Reads 11 columns: 1–5 are the attached node position fields, 6–10 are the attached
		// review task in the same order as fillDtoFromResultSet, and 11 is the review cycle node
		// instance id. The query must use getAttachedReviewTaskInstanceChangeJoinSelectClause or
		// the matching union clause.
		int columnIndex = 0;
		AttachedReviewTaskInstanceChangeJoin attachedReviewTaskInstanceChangeJoin = new AttachedReviewTaskInstanceChangeJoin ();
		
		++columnIndex;		
		attachedReviewTaskInstanceChangeJoin.setAttachedReviewCycleNodePositionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskInstanceChangeJoin.setAttachedReviewCycleNodePositionReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskInstanceChangeJoin.setAttachedReviewCycleNodePositionProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskInstanceChangeJoin.setAttachedReviewCycleNodePositionRealmId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskInstanceChangeJoin.setAttachedReviewCycleNodePositionDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		// Columns 6 to 10 repeat the entity's five-column order, shifted by the five position
		// columns before them.
		attachedReviewTaskInstanceChangeJoin.setAttachedReviewTaskTaskId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskInstanceChangeJoin.setAttachedReviewTaskRealmDescription(rs.getString(columnIndex));
		++columnIndex;		
		attachedReviewTaskInstanceChangeJoin.setAttachedReviewTaskReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskInstanceChangeJoin.setAttachedReviewTaskSampleControlReview(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskInstanceChangeJoin.setAttachedReviewTaskTaskStatus(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;		
		attachedReviewTaskInstanceChangeJoin.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
		
		return attachedReviewTaskInstanceChangeJoin;
	}

	public static 
	int getNumberOfAttachedReviewTaskInstanceChangeJoinAttributes() {
		// Matches the 11 setters of the instance-change reader and the 11 entries of its select
		// clauses.
		return 11;
	}
	
	/**
	 * Builds one SELECT list for a single branch of a UNION. Each named table contributes its real
	 * columns, and every other table contributes the same number of NULLs. Every branch therefore
	 * has all 120 columns in fixed positions, and
	 * fillAttachedReviewTaskParticipationDeleteJoinFromResultSet can read rows from any branch.
	 */
	protected
	String getSelectClauseForAttachedReviewTaskParticipationDeleteJoinUnion(String...localNames) {
		String result = "";
		// The set removes duplicate names and makes each lookup a membership test. Names that
		// match none of the keys below are ignored, and an empty argument list produces 120 NULLs.
		Set<String> localNamesSet = new HashSet<String> ();
		for (int n=0; n<localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("activeNodeResult")) {
			// The active_node_result block lists ten columns; the NULL branch below must also list
			// ten so the following positions do not shift.
			result += "active_node_result.id, active_node_result.review_cycle_result_option_id, active_node_result.review_cycle_node_id, active_node_result.review_cycle_cell_result_id, active_node_result.arrival_object_list_id, active_node_result.departure_object_list_id, active_node_result.finished, active_node_result.arrivalDate, active_node_result.departureDate, active_node_result.document_version_id";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		// A separator is appended between every pair of groups whichever branch was taken. The
		// result never has a leading or trailing comma, and unlike the static clauses it has no
		// trailing space, so the caller must add whitespace before FROM.
		result += ", ";
		if (localNamesSet.contains("attachedReviewCycleNodePosition")) {
			result += "attached_review_cycle_node_position.id";
		}
		else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("attachedReviewTask")) {
			result += "attached_review_task.task_id";
		}
		else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			// The document_version block has 32 columns, and its NULL branch must have exactly 32
			// NULLs. A miscount would shift every later column, from document_version_task onward,
			// by one.
			result += "document_version.id, document_version.document_id, document_version.name, document_version.version_parta, document_version.version_partb, document_version.filetype, document_version.file_digest, document_version.file_digester_id, document_version.filename, document_version.issued, document_version.uploaded, document_version.alt_name, document_version.preview_rot, document_version.active_node_instance_id, document_version.label_correlation, document_version.label_separation, document_version.label_x_offset, document_version.label_y_offset, document_version.label_id, document_version.version_part_seperator, document_version.status, document_version.label_overlap, document_version.llx, document_version.lly, document_version.urx, document_version.ury, document_version.native_rot, document_version.pages, document_version.revised_document_version_id, document_version.reactivated_document_version_id, document_version.user_unit, document_version.as_built_reference";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersionTask")) {
			result += "document_version_task.task_id";
		}
		else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectListRelease")) {
			result += "object_list_release.id, object_list_release.version, object_list_release.sub_project_id, object_list_release.object_list_id, object_list_release.digest, object_list_release.digest_calculator_id, object_list_release.signature_id";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			// object_planner and object_planner_release are separate keys with blocks of 10 and 11
			// columns, so each NULL branch carries its own count.
			result += "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectRelease")) {
			result += "object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("realm")) {
			result += "realm.id, realm.code, realm.name";
		}
		else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleCellResult")) {
			result += "review_cycle_cell_result.id, review_cycle_cell_result.review_cycle_result_option_id, review_cycle_cell_result.review_cycle_cell_id, review_cycle_cell_result.next_review_cycle_cell_id, review_cycle_cell_result.previous_review_cycle_cell_id, review_cycle_cell_result.finished, review_cycle_cell_result.arrivalDate, review_cycle_cell_result.departureDate, review_cycle_cell_result.document_version_id";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNode")) {
			result += "review_cycle_node.id";
		}
		else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeInstance")) {
			result += "review_cycle_node_instance.id";
		}
		else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeInstanceReleased")) {
			// The released node instance block has seven columns, matching reader columns 101–107.
			result += "review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration, review_cycle_node_instance_released.review_cycle_node_id, review_cycle_node_instance_released.review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_instance_id, review_cycle_node_instance_released.duration_min, review_cycle_node_instance_released.free";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeResult")) {
			result += "review_cycle_node_result.id, review_cycle_node_result.review_cycle_result_option_id, review_cycle_node_result.review_cycle_node_id, review_cycle_node_result.review_cycle_cell_result_id, review_cycle_node_result.arrival_object_list_id, review_cycle_node_result.departure_object_list_id, review_cycle_node_result.finished, review_cycle_node_result.arrivalDate, review_cycle_node_result.departureDate, review_cycle_node_result.document_version_id";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCyclePositionResult")) {
			result += "review_cycle_position_result.id";
		}
		else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleResultOption")) {
			result += "review_cycle_result_option.id, review_cycle_result_option.document_version_status";
		}
		else {
			result += "NULL, NULL";
		}
		// Example: ("attachedReviewTask", "realm") gives ten NULLs, a NULL for the node position,
		// attached_review_task.task_id, 32 NULLs and so on, with realm.id, realm.code, realm.name
		// at positions 87–89 and NULLs everywhere else, 120 entries in all.
		return result;
	}
	
	/**
	 * The same NULL-padding scheme applied to the 11-column instance-change join. Example: only
	 * "reviewCycleNodeInstance" gives ten NULLs followed by review_cycle_node_instance.id.
	 */
	protected
	String getSelectClauseForAttachedReviewTaskInstanceChangeJoinUnion(String...localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String> ();
		for (int n=0; n<localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("attachedReviewCycleNodePosition")) {
			result += "attached_review_cycle_node_position.id, attached_review_cycle_node_position.review_cycle_node_instance_id, attached_review_cycle_node_position.project_participation_id, attached_review_cycle_node_position.realm_id, attached_review_cycle_node_position.document_version_id";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("attachedReviewTask")) {
			// The attached_review_task block uses the entity's own five-column order, which keeps
			// columns 6–10 aligned with the instance-change reader.
			result += "attached_review_task.task_id, attached_review_task.realm_description, attached_review_task.review_cycle_node_instance_id, attached_review_task.sample_control_review, attached_review_task.task_status";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeInstance")) {
			result += "review_cycle_node_instance.id";
		}
		else {
			result += "NULL";
		}
		return result;
	}
	
	@Override
	public
	int update(final AttachedReviewTask dto) {
		// A partial instance was only partly loaded, for example through a join that selected only
		// some of its columns. Writing it back could overwrite columns that were never read, so
		// the update is refused before the base class is reached.
		if (dto.isOnlyPartialInstance()) {
			throw new java.lang.UnsupportedOperationException ("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		
		return super.update(dto);
	}
	
	@Override
	public
	int[] updateBatch(final Collection<AttachedReviewTask> dtos) {
		// Every element is checked before anything is delegated, so a single partial instance
		// rejects the whole batch and this method passes nothing to the base class. An empty
		// collection goes straight to super.updateBatch.
		Iterator<AttachedReviewTask> it = dtos.iterator();
		while (it.hasNext()) {
			if (it.next().isOnlyPartialInstance()) {
				throw new java.lang.UnsupportedOperationException ("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	public static
	String getAttachedReviewTaskParticipationDeleteJoinSelectClause() {
		// The full select list for the participation-delete join, with every table present and its
		// 120 columns in reader order. The trailing space lets FROM follow directly.
		return "active_node_result.id, active_node_result.review_cycle_result_option_id, active_node_result.review_cycle_node_id, active_node_result.review_cycle_cell_result_id, active_node_result.arrival_object_list_id, active_node_result.departure_object_list_id, active_node_result.finished, active_node_result.arrivalDate, active_node_result.departureDate, active_node_result.document_version_id, attached_review_cycle_node_position.id, attached_review_task.task_id, document_version.id, document_version.document_id, document_version.name, document_version.version_parta, document_version.version_partb, document_version.filetype, document_version.file_digest, document_version.file_digester_id, document_version.filename, document_version.issued, document_version.uploaded, document_version.alt_name, document_version.preview_rot, document_version.active_node_instance_id, document_version.label_correlation, document_version.label_separation, document_version.label_x_offset, document_version.label_y_offset, document_version.label_id, document_version.version_part_seperator, document_version.status, document_version.label_overlap, document_version.llx, document_version.lly, document_version.urx, document_version.ury, document_version.native_rot, document_version.pages, document_version.revised_document_version_id, document_version.reactivated_document_version_id, document_version.user_unit, document_version.as_built_reference, document_version_task.task_id, object_list_release.id, object_list_release.version, object_list_release.sub_project_id, object_list_release.object_list_id, object_list_release.digest, object_list_release.digest_calculator_id, object_list_release.signature_id, object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference, object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed, object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id, realm.id, realm.code, realm.name, review_cycle_cell_result.id, review_cycle_cell_result.review_cycle_result_option_id, review_cycle_cell_result.review_cycle_cell_id, review_cycle_cell_result.next_review_cycle_cell_id, review_cycle_cell_result.previous_review_cycle_cell_id, review_cycle_cell_result.finished, review_cycle_cell_result.arrivalDate, review_cycle_cell_result.departureDate, review_cycle_cell_result.document_version_id, review_cycle_node.id, review_cycle_node_instance.id, review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration, review_cycle_node_instance_released.review_cycle_node_id, review_cycle_node_instance_released.review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_instance_id, review_cycle_node_instance_released.duration_min, review_cycle_node_instance_released.free, review_cycle_node_result.id, review_cycle_node_result.review_cycle_result_option_id, review_cycle_node_result.review_cycle_node_id, review_cycle_node_result.review_cycle_cell_result_id, review_cycle_node_result.arrival_object_list_id, review_cycle_node_result.departure_object_list_id, review_cycle_node_result.finished, review_cycle_node_result.arrivalDate, review_cycle_node_result.departureDate, review_cycle_node_result.document_version_id, review_cycle_position_result.id, review_cycle_result_option.id, review_cycle_result_option.document_version_status ";
	}
	
	public static
	String getPrefixedAttachedReviewTaskParticipationDeleteJoinSelectClause() {
		// The same 120 columns with aliases built as table_column, for example document_version.id
		// AS document_version_id. The reader works by position, so the aliases only help code that
		// reads columns by label, where several tables' id columns would otherwise share the name
		// id.
		return "active_node_result.id AS active_node_result_id, active_node_result.review_cycle_result_option_id AS active_node_result_review_cycle_result_option_id, active_node_result.review_cycle_node_id AS active_node_result_review_cycle_node_id, active_node_result.review_cycle_cell_result_id AS active_node_result_review_cycle_cell_result_id, active_node_result.arrival_object_list_id AS active_node_result_arrival_object_list_id, active_node_result.departure_object_list_id AS active_node_result_departure_object_list_id, active_node_result.finished AS active_node_result_finished, active_node_result.arrivalDate AS active_node_result_arrivalDate, active_node_result.departureDate AS active_node_result_departureDate, active_node_result.document_version_id AS active_node_result_document_version_id, attached_review_cycle_node_position.id AS attached_review_cycle_node_position_id, attached_review_task.task_id AS attached_review_task_task_id, document_version.id AS document_version_id, document_version.document_id AS document_version_document_id, document_version.name AS document_version_name, document_version.version_parta AS document_version_version_parta, document_version.version_partb AS document_version_version_partb, document_version.filetype AS document_version_filetype, document_version.file_digest AS document_version_file_digest, document_version.file_digester_id AS document_version_file_digester_id, document_version.filename AS document_version_filename, document_version.issued AS document_version_issued, document_version.uploaded AS document_version_uploaded, document_version.alt_name AS document_version_alt_name, document_version.preview_rot AS document_version_preview_rot, document_version.active_node_instance_id AS document_version_active_node_instance_id, document_version.label_correlation AS document_version_label_correlation, document_version.label_separation AS document_version_label_separation, document_version.label_x_offset AS document_version_label_x_offset, document_version.label_y_offset AS document_version_label_y_offset, document_version.label_id AS document_version_label_id, document_version.version_part_seperator AS document_version_version_part_seperator, document_version.status AS document_version_status, document_version.label_overlap AS document_version_label_overlap, document_version.llx AS document_version_llx, document_version.lly AS document_version_lly, document_version.urx AS document_version_urx, document_version.ury AS document_version_ury, document_version.native_rot AS document_version_native_rot, document_version.pages AS document_version_pages, document_version.revised_document_version_id AS document_version_revised_document_version_id, document_version.reactivated_document_version_id AS document_version_reactivated_document_version_id, document_version.user_unit AS document_version_user_unit, document_version.as_built_reference AS document_version_as_built_reference, document_version_task.task_id AS document_version_task_task_id, object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, object_list_release.sub_project_id AS object_list_release_sub_project_id, object_list_release.object_list_id AS object_list_release_object_list_id, object_list_release.digest AS object_list_release_digest, object_list_release.digest_calculator_id AS object_list_release_digest_calculator_id, object_list_release.signature_id AS object_list_release_signature_id, object_planner.id AS object_planner_id, object_planner.object_id AS object_planner_object_id, object_planner.review_cycle_instance_id AS object_planner_review_cycle_instance_id, object_planner.planner_id AS object_planner_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, object_planner.inactive AS object_planner_inactive, object_planner.definition_id AS object_planner_definition_id, object_planner.changed AS object_planner_changed, object_planner.as_built_reference AS object_planner_as_built_reference, object_planner_release.id AS object_planner_release_id, object_planner_release.object_id AS object_planner_release_object_id, object_planner_release.object_planner_id AS object_planner_release_object_planner_id, object_planner_release.review_cycle_instance_id AS object_planner_release_review_cycle_instance_id, object_planner_release.planner_id AS object_planner_release_planner_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, object_planner_release.digest AS object_planner_release_digest, object_planner_release.digest_calculator_id AS object_planner_release_digest_calculator_id, object_planner_release.definition_id AS object_planner_release_definition_id, object_planner_release.changed AS object_planner_release_changed, object_release.id AS object_release_id, object_release.object_id AS object_release_object_id, object_release.object_list_release_id AS object_release_object_list_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, object_release.comment AS object_release_comment, object_release.stretch_km_from AS object_release_stretch_km_from, object_release.stretch_km_to AS object_release_stretch_km_to, object_release.inactive_flag AS object_release_inactive_flag, object_release.digest AS object_release_digest, object_release.digest_calculator_id AS object_release_digest_calculator_id, object_release.changed AS object_release_changed, object_release.object_type_id AS object_release_object_type_id, realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, review_cycle_cell_result.id AS review_cycle_cell_result_id, review_cycle_cell_result.review_cycle_result_option_id AS review_cycle_cell_result_review_cycle_result_option_id, review_cycle_cell_result.review_cycle_cell_id AS review_cycle_cell_result_review_cycle_cell_id, review_cycle_cell_result.next_review_cycle_cell_id AS review_cycle_cell_result_next_review_cycle_cell_id, review_cycle_cell_result.previous_review_cycle_cell_id AS review_cycle_cell_result_previous_review_cycle_cell_id, review_cycle_cell_result.finished AS review_cycle_cell_result_finished, review_cycle_cell_result.arrivalDate AS review_cycle_cell_result_arrivalDate, review_cycle_cell_result.departureDate AS review_cycle_cell_result_departureDate, review_cycle_cell_result.document_version_id AS review_cycle_cell_result_document_version_id, review_cycle_node.id AS review_cycle_node_id, review_cycle_node_instance.id AS review_cycle_node_instance_id, review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, review_cycle_node_instance_released.duration AS review_cycle_node_instance_released_duration, review_cycle_node_instance_released.review_cycle_node_id AS review_cycle_node_instance_released_review_cycle_node_id, review_cycle_node_instance_released.review_cycle_cell_instance_id AS review_cycle_node_instance_released_review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_instance_id AS review_cycle_node_instance_released_review_cycle_node_instance_id, review_cycle_node_instance_released.duration_min AS review_cycle_node_instance_released_duration_min, review_cycle_node_instance_released.free AS review_cycle_node_instance_released_free, review_cycle_node_result.id AS review_cycle_node_result_id, review_cycle_node_result.review_cycle_result_option_id AS review_cycle_node_result_review_cycle_result_option_id, review_cycle_node_result.review_cycle_node_id AS review_cycle_node_result_review_cycle_node_id, review_cycle_node_result.review_cycle_cell_result_id AS review_cycle_node_result_review_cycle_cell_result_id, review_cycle_node_result.arrival_object_list_id AS review_cycle_node_result_arrival_object_list_id, review_cycle_node_result.departure_object_list_id AS review_cycle_node_result_departure_object_list_id, review_cycle_node_result.finished AS review_cycle_node_result_finished, review_cycle_node_result.arrivalDate AS review_cycle_node_result_arrivalDate, review_cycle_node_result.departureDate AS review_cycle_node_result_departureDate, review_cycle_node_result.document_version_id AS review_cycle_node_result_document_version_id, review_cycle_position_result.id AS review_cycle_position_result_id, review_cycle_result_option.id AS review_cycle_result_option_id, review_cycle_result_option.document_version_status AS review_cycle_result_option_document_version_status ";
	}
	
	public static
	String getAttachedReviewTaskInstanceChangeJoinSelectClause() {
		// The full 11-column select list for the instance-change join, in the order
		// fillAttachedReviewTaskInstanceChangeJoinFromResultSet reads, with a trailing space.
		return "attached_review_cycle_node_position.id, attached_review_cycle_node_position.review_cycle_node_instance_id, attached_review_cycle_node_position.project_participation_id, attached_review_cycle_node_position.realm_id, attached_review_cycle_node_position.document_version_id, attached_review_task.task_id, attached_review_task.realm_description, attached_review_task.review_cycle_node_instance_id, attached_review_task.sample_control_review, attached_review_task.task_status, review_cycle_node_instance.id ";
	}
	
	public static
	String getPrefixedAttachedReviewTaskInstanceChangeJoinSelectClause() {
		// Aliased form of the 11-column list. The reader still goes by position, so only
		// name-based access is affected.
		return "attached_review_cycle_node_position.id AS attached_review_cycle_node_position_id, attached_review_cycle_node_position.review_cycle_node_instance_id AS attached_review_cycle_node_position_review_cycle_node_instance_id, attached_review_cycle_node_position.project_participation_id AS attached_review_cycle_node_position_project_participation_id, attached_review_cycle_node_position.realm_id AS attached_review_cycle_node_position_realm_id, attached_review_cycle_node_position.document_version_id AS attached_review_cycle_node_position_document_version_id, attached_review_task.task_id AS attached_review_task_task_id, attached_review_task.realm_description AS attached_review_task_realm_description, attached_review_task.review_cycle_node_instance_id AS attached_review_task_review_cycle_node_instance_id, attached_review_task.sample_control_review AS attached_review_task_sample_control_review, attached_review_task.task_status AS attached_review_task_task_status, review_cycle_node_instance.id AS review_cycle_node_instance_id ";
	}
	
	@Override
	protected
	void fillPreparedStatementFromDto(PreparedStatement statement, AttachedReviewTask attachedReviewTask) 
	throws SQLException
	{
		// Parameter indexes 1 to 5 follow the constructor's column order, so any statement whose
		// placeholders follow that column list receives each value in the right slot. JDBCHelper's
		// typed setters handle the boxed numeric and boolean getters.
		JDBCHelper.setLong(statement, 1, attachedReviewTask.getTaskId());
		statement.setString(2, attachedReviewTask.getRealmDescription());
		JDBCHelper.setLong(statement, 3, attachedReviewTask.getReviewCycleNodeInstanceId());
		JDBCHelper.setBoolean(statement, 4, attachedReviewTask.getSampleControlReview());
		JDBCHelper.setInt(statement, 5, attachedReviewTask.getTaskStatus());
	}
	

				@Override
			public	
			List<AttachedReviewTask> getByTask(DocumentVersionTask documentVersionTask) {
				// Delegates with the task's id. A null documentVersionTask throws
				// NullPointerException here.
				return getByTask(documentVersionTask.getTaskId());
			}
					
			@Override
		public
		List<AttachedReviewTask> getByTask(final Long documentVersionTaskId) {
			// Filters on attached_review_task.task_id. INSERT_VALUE marks a parameter placeholder
			// that the preparer below fills, so the id is bound rather than written into the SQL
			// text.
			SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName (), "task_id"), SQLValue.INSERT_VALUE);
			return getListWithCondition(cond, new StatementPreparer () {

				@Override
				public
				void fillInsertValues(PreparedStatement statement)
						throws SQLException {
					// Binds the only placeholder at index 1. setLong takes a primitive, so the
					// Long is auto-unboxed and a null id throws NullPointerException before the
					// query runs.
					statement.setLong(1, documentVersionTaskId);
				}
			});
		}
		
			@Override
			public	
			List<AttachedReviewTask> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance) {
				// Delegates with the node instance's id, so a null argument throws
				// NullPointerException here.
				return getByReviewCycleNodeInstance(reviewCycleNodeInstance.getId());
			}
					
			@Override
		public
		List<AttachedReviewTask> getByReviewCycleNodeInstance(final Long reviewCycleNodeInstanceId) {
			// Same pattern as getByTask but filtered on review_cycle_node_instance_id, with one
			// placeholder bound in fillInsertValues.
			SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName (), "review_cycle_node_instance_id"), SQLValue.INSERT_VALUE);
			return getListWithCondition(cond, new StatementPreparer () {

				@Override
				public
				void fillInsertValues(PreparedStatement statement)
						throws SQLException {
					// Auto-unboxing applies here too, so reviewCycleNodeInstanceId must not be
					// null.
					statement.setLong(1, reviewCycleNodeInstanceId);
				}
			});
		}
		
					@Override
		public
		List<AttachedReviewTask> getByTasks(Collection<Long> documentVersionTaskId) {
			// An empty collection returns a new empty list without touching the database, because
			// an IN list with no values is not valid standard SQL.
			if (documentVersionTaskId.isEmpty()) {
				return new ArrayList<AttachedReviewTask> ();
			}

			// The array is sized to the collection, and n walks it in iteration order. Example:
			// ids [4, 9] fill slots 0 and 1. Duplicate ids simply repeat inside the IN list, which
			// does not change which rows match.
			SQLValue [] foreignEntityValues = new SQLValue [documentVersionTaskId.size()];
			int n = 0;
			for (Long foreignEntity : documentVersionTaskId) {
				foreignEntityValues[n] = getSQLValueForId(foreignEntity);
				n++;
			}

			// The ids are placed in the condition as SQLValues from getSQLValueForId, wrapped in
			// parentheses and comma-separated, giving task_id IN (…).
			SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "task_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
			return getListWithCondition(cond, new StatementPreparer () {

				// Nothing is bound, because this condition carries no INSERT_VALUE placeholder;
				// the values come from getSQLValueForId.
				@Override
				public
				void fillInsertValues(PreparedStatement statement)
						throws SQLException {
				}
			});
		}
					
		@Override
		public
		List<AttachedReviewTask> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceId) {
			// Same empty-input short circuit as getByTasks, returning a fresh empty list with no
			// query.
			if (reviewCycleNodeInstanceId.isEmpty()) {
				return new ArrayList<AttachedReviewTask> ();
			}

			SQLValue [] foreignEntityValues = new SQLValue [reviewCycleNodeInstanceId.size()];
			int n = 0;
			for (Long foreignEntity : reviewCycleNodeInstanceId) {
				foreignEntityValues[n] = getSQLValueForId(foreignEntity);
				n++;
			}

			// Builds review_cycle_node_instance_id IN (…) from the collected values, mirroring
			// getByTasks on the other foreign-key column.
			SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
			return getListWithCondition(cond, new StatementPreparer () {

				// As in getByTasks, the ids come from getSQLValueForId inside the condition, so
				// this preparer has no parameters to fill.
				@Override
				public
				void fillInsertValues(PreparedStatement statement)
						throws SQLException {
				}
			});
		}
				
}

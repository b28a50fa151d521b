/*
 * Maps rows of the review_cycle_instance table to ReviewCycleInstance objects and back, and builds
 * the SQL column lists that other queries use to read those rows or two wider joined row shapes,
 * InstanceJoin and InstanceEditJoin. The column lists, row readers and parameter filler all work
 * by position. The eleven instance columns therefore keep one fixed order in the constructor, the
 * select builders, both instance readers and fillPreparedStatementFromDto. Each join reader
 * expects exactly the column order of its matching select clause. The union helpers pad absent
 * tables with NULLs so that several SELECTs of one shape can be combined. Lookups by review cycle,
 * sub project or label hand a condition and a StatementPreparer to the inherited
 * getListWithCondition, and both update methods refuse partially loaded instances before handing
 * off to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Label;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.InstanceEditJoin;
import at.cdes.api.joinDto.InstanceJoin;
import at.cdes.impl.dao.GenReviewCycleInstanceDAO;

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
 * Holds the table mapping, the positional row readers and the typed lookups; the id-based
 * operations such as update and updateBatch are inherited from AbstrIdDAO, and the overrides here
 * only add a guard in front of them.
 */
public abstract class AbstractJdbcReviewCycleInstanceDAO
	extends AbstrIdDAO<ReviewCycleInstance>
	implements GenReviewCycleInstanceDAO
{
	public AbstractJdbcReviewCycleInstanceDAO() {
		// The column names follow the order in which fillDtoFromResultSet reads them and
		// fillPreparedStatementFromDto binds them as parameters 1 to 11. Adding, removing or
		// reordering one means changing all of those together, along with
		// getNumberOfDtoAttributes, both select clause builders, the NULL clause builder and the
		// instance block of the edit join.
		super(ReviewCycleInstance.class, "id", "review_cycle_instance", new String[] {
			"id", "name", "review_cycle_id", "sub_project_id", "changed", "duration", "duration_min", "label_id", "description", "duration_pre", "render_label_outside"
		});
	}

	/**
	 * Decodes bytes as UTF-8 and gives null for null input rather than failing.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run; it
			// only turns the checked exception into an unchecked one so callers need not declare
			// it.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes a string as UTF-8; unlike the decoder it has no null check, so a null string throws
	 * NullPointerException from getBytes.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gives the NULL-only column list without aliases, for a SELECT that needs the instance column
	 * slots but has no instance row to fill them.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Produces eleven NULLs in DTO column order so a query keeps the column positions of a real
	 * instance row, for example in one branch of a UNION. With prefix "x_" the result starts "NULL
	 * AS x_id,NULL AS x_name" and ends "NULL AS x_render_label_outside ". With null it is eleven
	 * comma-separated NULLs and no aliases. The trailing space lets a caller append FROM directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return ""
			+ "NULL" + ( columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")
			+ ",NULL" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"name")
			+ ",NULL" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"review_cycle_id")
			+ ",NULL" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"sub_project_id")
			+ ",NULL" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"changed")
			+ ",NULL" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"duration")
			+ ",NULL" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"duration_min")
			+ ",NULL" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"label_id")
			+ ",NULL" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"description")
			+ ",NULL" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"duration_pre")
			+ ",NULL" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"render_label_outside")
			+ " ";
	}

	public static String getSelectClauseForDto() {
		// Uses the table name itself as the qualifier, which fits a query that does not give this
		// table an alias.
		return getSelectClauseForDto("review_cycle_instance");
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each of the eleven columns with entityLocalName, which must be the table or alias
	 * name used in the FROM part, and renames it when columnNamePrefix is given. For "rci" and
	 * "i_" the output begins "rci.id AS i_id,rci.name AS i_name" and every later column follows
	 * the same pattern. A prefix helps when several joined tables share column names such as id or
	 * name.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return ""
			+ entityLocalName + ".id" + ( columnNamePrefix==null ? "" : " AS "+columnNamePrefix+"id")
			+ ","+entityLocalName+ ".name" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"name")
			+ ","+entityLocalName+ ".review_cycle_id" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"review_cycle_id")
			+ ","+entityLocalName+ ".sub_project_id" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"sub_project_id")
			+ ","+entityLocalName+ ".changed" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"changed")
			+ ","+entityLocalName+ ".duration" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"duration")
			+ ","+entityLocalName+ ".duration_min" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"duration_min")
			+ ","+entityLocalName+ ".label_id" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"label_id")
			+ ","+entityLocalName+ ".description" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"description")
			+ ","+entityLocalName+ ".duration_pre" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"duration_pre")
			+ ","+entityLocalName+ ".render_label_outside" + (columnNamePrefix==null?"":" AS "+columnNamePrefix+"render_label_outside")
			+ " ";
	}

	@Override
	protected ReviewCycleInstance fillDtoFromResultSet(ResultSet rs)
		throws SQLException
	{
		// Reads columns 1 through 11 in constructor order, so the query behind it must put exactly
		// the instance columns first and in that order; any extra leading column shifts every
		// value into the wrong setter.
		int columnIndex = 0;
		ReviewCycleInstance reviewCycleInstance = new ReviewCycleInstance();
		reviewCycleInstance.setId( JDBCHelper.getLong(rs, ++columnIndex) );
		reviewCycleInstance.setName( rs.getString(++columnIndex) );
		reviewCycleInstance.setReviewCycleId( JDBCHelper.getLong(rs, ++columnIndex) );
		reviewCycleInstance.setSubProjectId( JDBCHelper.getLong(rs, ++columnIndex) );
		// The changed column is read as an int here and bound as an int in
		// fillPreparedStatementFromDto, so both sides must agree on that type.
		reviewCycleInstance.setChanged( JDBCHelper.getInt(rs, ++columnIndex) );
		reviewCycleInstance.setDuration( JDBCHelper.getInt(rs, ++columnIndex) );
		reviewCycleInstance.setDurationMin( JDBCHelper.getInt(rs, ++columnIndex) );
		reviewCycleInstance.setLabelId( JDBCHelper.getLong(rs, ++columnIndex) );
		reviewCycleInstance.setDescription( rs.getString(++columnIndex) );
		reviewCycleInstance.setDurationPre( JDBCHelper.getInt(rs, ++columnIndex) );
		reviewCycleInstance.setRenderLabelOutside( JDBCHelper.getBoolean(rs, ++columnIndex) );
		return reviewCycleInstance;
	}

	/**
	 * Reads the eleven instance columns starting one past the current cursor value and leaves the
	 * cursor on the last column read, so a caller can read several objects from one joined row in
	 * sequence. Starting at 0 reads columns 1 to 11 and leaves 11; another reader handed the same
	 * AtomicInteger then starts at 12. The AtomicInteger serves here as a mutable counter shared
	 * with the caller.
	 */
	public static ReviewCycleInstance fillReviewCycleInstanceFromResultSet(ResultSet rs, AtomicInteger columnIndex)
		throws SQLException
	{
		final ReviewCycleInstance reviewCycleInstance = new ReviewCycleInstance();
		reviewCycleInstance.setId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet()) );
		reviewCycleInstance.setName( rs.getString(columnIndex.incrementAndGet()) );
		reviewCycleInstance.setReviewCycleId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet()) );
		reviewCycleInstance.setSubProjectId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet()) );
		reviewCycleInstance.setChanged( JDBCHelper.getInt(rs, columnIndex.incrementAndGet()) );
		reviewCycleInstance.setDuration( JDBCHelper.getInt(rs, columnIndex.incrementAndGet()) );
		reviewCycleInstance.setDurationMin( JDBCHelper.getInt(rs, columnIndex.incrementAndGet()) );
		reviewCycleInstance.setLabelId( JDBCHelper.getLong(rs, columnIndex.incrementAndGet()) );
		reviewCycleInstance.setDescription( rs.getString(columnIndex.incrementAndGet()) );
		reviewCycleInstance.setDurationPre( JDBCHelper.getInt(rs, columnIndex.incrementAndGet()) );
		reviewCycleInstance.setRenderLabelOutside( JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()) );
		return reviewCycleInstance;
	}

	public static ReviewCycleInstance fillReviewCycleInstanceFromResultSet(ResultSet rs)
		throws SQLException
	{
		// Suits a row whose first column is the instance id; the cursor created here is discarded
		// after the read.
		return fillReviewCycleInstanceFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns read by both instance readers and listed by the select
	 * builders; a caller can use it to step its own column cursor past an instance block.
	 */
	public static int getNumberOfDtoAttributes() {
		return 11;
	}

	/**
	 * Reads the nine columns produced by getInstanceJoinSelectClause,
	 * getPrefixedInstanceJoinSelectClause or getSelectClauseForInstanceJoinUnion, in the same
	 * order: two label columns, two review cycle columns, then five instance columns. This shape
	 * carries only the id, name, description, changed and render_label_outside of the instance,
	 * not all eleven instance columns.
	 */
	public static InstanceJoin fillInstanceJoinFromResultSet(ResultSet rs)
		throws SQLException
	{
		int columnIndex = 0;
		InstanceJoin instanceJoin = new InstanceJoin();
		instanceJoin.setLabelId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceJoin.setLabelName( rs.getString(++columnIndex) );
		instanceJoin.setReviewCycleId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceJoin.setReviewCycleName( rs.getString(++columnIndex) );
		instanceJoin.setReviewCycleInstanceId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceJoin.setReviewCycleInstanceName( rs.getString(++columnIndex) );
		instanceJoin.setReviewCycleInstanceDescription( rs.getString(++columnIndex) );
		instanceJoin.setReviewCycleInstanceChanged( JDBCHelper.getInt(rs, ++columnIndex) );
		instanceJoin.setReviewCycleInstanceRenderLabelOutside( JDBCHelper.getBoolean(rs, ++columnIndex) );
		return instanceJoin;
	}

	/**
	 * Matches the 2 + 2 + 5 columns read by fillInstanceJoinFromResultSet.
	 */
	public static int getNumberOfInstanceJoinAttributes() {
		return 9;
	}

	/**
	 * Reads one row shaped by getInstanceEditJoinSelectClause, its prefixed twin or
	 * getSelectClauseForInstanceEditJoinUnion, strictly by position from column 1 onwards. The
	 * blocks come in this order: role, cell, label, node, organisation, person, project
	 * participation, realm, review cycle, cell instance, review cycle instance, node instance,
	 * node position and role type. Inserting a column anywhere shifts every later setter.
	 */
	public static InstanceEditJoin fillInstanceEditJoinFromResultSet(ResultSet rs)
		throws SQLException
	{
		int columnIndex = 0;
		InstanceEditJoin instanceEditJoin = new InstanceEditJoin();
		instanceEditJoin.setCdesRoleId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setCdesRoleName( rs.getString(++columnIndex) );
		instanceEditJoin.setCellId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setCellReviewCycleId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setCellName( rs.getString(++columnIndex) );
		instanceEditJoin.setCellCode( rs.getString(++columnIndex) );
		instanceEditJoin.setCellReviewCycleEntryConditionId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setCellIsEndCell( JDBCHelper.getBoolean(rs, ++columnIndex) );
		instanceEditJoin.setCellPosition( JDBCHelper.getInt(rs, ++columnIndex) );
		instanceEditJoin.setCellSvgColor( rs.getString(++columnIndex) );
		instanceEditJoin.setCellIsDocumentVersionDeletable( JDBCHelper.getBoolean(rs, ++columnIndex) );
		instanceEditJoin.setCellAsBuiltUnchangedDestination( JDBCHelper.getBoolean(rs, ++columnIndex) );
		instanceEditJoin.setLabelId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setLabelName( rs.getString(++columnIndex) );
		instanceEditJoin.setNodeId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setNodeReviewCycleCellId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setNodeReviewCyclePositionTypeId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setNodePosition( JDBCHelper.getInt(rs, ++columnIndex) );
		instanceEditJoin.setNodeName( rs.getString(++columnIndex) );
		instanceEditJoin.setNodeReviewType( JDBCHelper.getInt(rs, ++columnIndex) );
		instanceEditJoin.setNodeRoleTypeId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setNodeReviewCycleCommentTypeId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setNodeFree( JDBCHelper.getBoolean(rs, ++columnIndex) );
		instanceEditJoin.setNodeContextId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setNodeAttachedReviewRoleTypeId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setNodeSkippingRule( rs.getString(++columnIndex) );
		instanceEditJoin.setOrganisationId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setOrganisationName( rs.getString(++columnIndex) );
		instanceEditJoin.setPersonId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setPersonGivenName( rs.getString(++columnIndex) );
		instanceEditJoin.setPersonSurName( rs.getString(++columnIndex) );
		instanceEditJoin.setProjectParticipationId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setProjectParticipationComment( rs.getString(++columnIndex) );
		instanceEditJoin.setRealmId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setRealmReviewCyclePositionTypeId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setRealmProjectId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setRealmCode( rs.getString(++columnIndex) );
		instanceEditJoin.setRealmName( rs.getString(++columnIndex) );
		instanceEditJoin.setRealmDescription( rs.getString(++columnIndex) );
		instanceEditJoin.setRealmRedliningColor( rs.getString(++columnIndex) );
		instanceEditJoin.setRealmSignatureOnLabel( JDBCHelper.getBoolean(rs, ++columnIndex) );
		instanceEditJoin.setRealmLabelText( rs.getString(++columnIndex) );
		// The two realm validity dates go through getUtcSeconds rather than being read as plain
		// numbers, so their columns must hold values that helper accepts.
		instanceEditJoin.setRealmValidFromDate( JDBCHelper.getUtcSeconds(rs, ++columnIndex) );
		instanceEditJoin.setRealmValidToDate( JDBCHelper.getUtcSeconds(rs, ++columnIndex) );
		instanceEditJoin.setRealmLabelTextFieldSeq( JDBCHelper.getInt(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleName( rs.getString(++columnIndex) );
		instanceEditJoin.setReviewCycleIsLabelMandatory( JDBCHelper.getBoolean(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleCellInstanceId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleCellInstanceStartCell( JDBCHelper.getBoolean(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleCellInstanceReviewCycleCellId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleCellInstanceReviewCycleInstanceId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleCellInstanceChanged( JDBCHelper.getInt(rs, ++columnIndex) );
		// Columns 54 to 64 of the row form the review cycle instance block, in the same order as
		// the eleven-column DTO list.
		instanceEditJoin.setReviewCycleInstanceId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleInstanceName( rs.getString(++columnIndex) );
		instanceEditJoin.setReviewCycleInstanceReviewCycleId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleInstanceSubProjectId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleInstanceChanged( JDBCHelper.getInt(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleInstanceDuration( JDBCHelper.getInt(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleInstanceDurationMin( JDBCHelper.getInt(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleInstanceLabelId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleInstanceDescription( rs.getString(++columnIndex) );
		instanceEditJoin.setReviewCycleInstanceDurationPre( JDBCHelper.getInt(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleInstanceRenderLabelOutside( JDBCHelper.getBoolean(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleNodeInstanceId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleNodeInstanceDuration( JDBCHelper.getInt(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleNodeInstanceReviewCycleNodeId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleNodeInstanceReviewCycleCellInstanceId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleNodeInstanceDurationMin( JDBCHelper.getInt(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleNodeInstanceFree( JDBCHelper.getBoolean(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleNodePositionId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleNodePositionReviewCycleNodeInstanceId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleNodePositionProjectParticipationId( JDBCHelper.getLong(rs, ++columnIndex) );
		instanceEditJoin.setReviewCycleNodePositionRealmId( JDBCHelper.getLong(rs, ++columnIndex) );
		// Column 75, the last one; it must match the last entry of every edit join select clause.
		instanceEditJoin.setRoleTypeId( JDBCHelper.getLong(rs, ++columnIndex) );
		return instanceEditJoin;
	}

	/**
	 * Sum of the block sizes 2 + 10 + 2 + 12 + 2 + 3 + 2 + 12 + 3 + 5 + 11 + 6 + 4 + 1 = 75. Any
	 * column added to the edit join select clauses must also be read in
	 * fillInstanceEditJoinFromResultSet and counted here.
	 */
	public static int getNumberOfInstanceEditJoinAttributes() {
		return 75;
	}

	/**
	 * Builds the nine-column InstanceJoin list for one branch of a UNION. Tables named in
	 * localNames give their real columns and the others give the same number of NULLs, so every
	 * branch has the same width and order. Keys are the camelCase names "label", "reviewCycle" and
	 * "reviewCycleInstance", not table names. Unknown names are ignored, and output order is fixed
	 * whatever order the arguments come in. For example ("label") yields "label.id, label.name"
	 * followed by seven NULLs.
	 */
	protected String getSelectClauseForInstanceJoinUnion(String... localNames) {
		String result = "";
		// A set makes each lookup a simple membership test and collapses repeated names, so
		// passing a name twice adds its columns only once.
		final Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++)
			localNamesSet.add(localNames[n]);
		// Each block's NULL count must equal its column count; otherwise this branch would differ
		// in width from the others and the positional reader would misalign.
		if (localNamesSet.contains("label"))
			result += "label.id, label.name";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("reviewCycle"))
			result += "review_cycle.id, review_cycle.name";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("reviewCycleInstance"))
			result += "review_cycle_instance.id, review_cycle_instance.name, review_cycle_instance.description, review_cycle_instance.changed, review_cycle_instance.render_label_outside";
		else
			result += "NULL, NULL, NULL, NULL, NULL";
		return result;
	}

	/**
	 * Uses the same scheme as getSelectClauseForInstanceJoinUnion for the 75-column
	 * InstanceEditJoin shape, with fourteen blocks keyed by camelCase names such as "cdesRole",
	 * "projectParticipation" and "reviewCycleNodePosition". With no names at all it returns 75
	 * NULLs. Each block's NULL count matches its column count, so the reader's positions hold
	 * whichever tables a branch joins.
	 */
	protected String getSelectClauseForInstanceEditJoinUnion(String... localNames) {
		String result = "";
		final Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++)
			localNamesSet.add(localNames[n]);
		if (localNamesSet.contains("cdesRole"))
			result += "cdes_role.id, cdes_role.name";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("cell"))
			result += "cell.id, cell.review_cycle_id, cell.name, cell.code, cell.review_cycle_entry_condition_id, cell.is_end_cell, cell.position, cell.svg_color, cell.is_document_version_deletable, cell.as_built_unchanged_destination";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("label"))
			result += "label.id, label.name";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("node"))
			result += "node.id, node.review_cycle_cell_id, node.review_cycle_position_type_id, node.position, node.name, node.review_type, node.role_type_id, node.review_cycle_comment_type_id, node.free, node.context_id, node.attached_review_role_type_id, node.skipping_rule";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("organisation"))
			result += "organisation.id, organisation.name";
		else
			result += "NULL, NULL";
		result += ", ";
		// The person columns use the mixed-case names givenName and surName, exactly as in the
		// other edit join clauses.
		if (localNamesSet.contains("person"))
			result += "person.id, person.givenName, person.surName";
		else
			result += "NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("projectParticipation"))
			result += "project_participation.id, project_participation.comment";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("realm"))
			result += "realm.id, realm.review_cycle_position_type_id, realm.project_id, realm.code, realm.name, realm.description, realm.redlining_color, realm.signature_on_label, realm.label_text, realm.valid_from_date, realm.valid_to_date, realm.label_text_field_seq";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("reviewCycle"))
			result += "review_cycle.id, review_cycle.name, review_cycle.is_label_mandatory";
		else
			result += "NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("reviewCycleCellInstance"))
			result += "review_cycle_cell_instance.id, review_cycle_cell_instance.start_cell, review_cycle_cell_instance.review_cycle_cell_id, review_cycle_cell_instance.review_cycle_instance_id, review_cycle_cell_instance.changed";
		else
			result += "NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("reviewCycleInstance"))
			result += "review_cycle_instance.id, review_cycle_instance.name, review_cycle_instance.review_cycle_id, review_cycle_instance.sub_project_id, review_cycle_instance.changed, review_cycle_instance.duration, review_cycle_instance.duration_min, review_cycle_instance.label_id, review_cycle_instance.description, review_cycle_instance.duration_pre, review_cycle_instance.render_label_outside";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeInstance"))
			result += "review_cycle_node_instance.id, review_cycle_node_instance.duration, review_cycle_node_instance.review_cycle_node_id, review_cycle_node_instance.review_cycle_cell_instance_id, review_cycle_node_instance.duration_min, review_cycle_node_instance.free";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodePosition"))
			result += "review_cycle_node_position.id, review_cycle_node_position.review_cycle_node_instance_id, review_cycle_node_position.project_participation_id, review_cycle_node_position.realm_id";
		else
			result += "NULL, NULL, NULL, NULL";
		result += ", ";
		// The final block has no comma after it and the result has no trailing space, so a caller
		// must add its own separator before FROM.
		if (localNamesSet.contains("roleType"))
			result += "role_type.id";
		else
			result += "NULL";
		return result;
	}

	/**
	 * A partial instance holds only the columns some join carried. Since
	 * fillPreparedStatementFromDto binds every column, fields that were never loaded would be
	 * written as they stand. The update is therefore refused with UnsupportedOperationException
	 * before the base class is called.
	 */
	@Override
	public int update(ReviewCycleInstance dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCycleInstance> dtos) {
		// Checks the whole collection first, so a single partial instance stops the batch before
		// the base class writes any row; an empty collection passes straight through.
		for (final Iterator<ReviewCycleInstance> it = dtos.iterator(); it.hasNext();)
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	/**
	 * Gives the unaliased nine-column list in the order fillInstanceJoinFromResultSet reads it.
	 * The query must join the tables under the names label, review_cycle and
	 * review_cycle_instance. Several result columns share bare names such as id and name, which
	 * matters only to code that reads by name.
	 */
	public static String getInstanceJoinSelectClause() {
		return ""
			+ "label.id"
			+ ", label.name"
			+ ", review_cycle.id"
			+ ", review_cycle.name"
			+ ", review_cycle_instance.id"
			+ ", review_cycle_instance.name"
			+ ", review_cycle_instance.description"
			+ ", review_cycle_instance.changed"
			+ ", review_cycle_instance.render_label_outside"
			+ " ";
	}

	/**
	 * Selects the same columns in the same positions as getInstanceJoinSelectClause, each renamed
	 * with its table as prefix, so result columns can also be told apart by name; the positional
	 * reader works with either form.
	 */
	public static String getPrefixedInstanceJoinSelectClause() {
		return ""
			+ "label.id"              + " AS label_id"
			+ ", label.name"          + " AS label_name"
			+ ", review_cycle.id"     + " AS review_cycle_id"
			+ ", review_cycle.name"   + " AS review_cycle_name"
			+ ", review_cycle_instance.id"     + " AS review_cycle_instance_id"
			+ ", review_cycle_instance.name"   + " AS review_cycle_instance_name"
			+ ", review_cycle_instance.description"   + " AS review_cycle_instance_description"
			+ ", review_cycle_instance.changed"   + " AS review_cycle_instance_changed"
			+ ", review_cycle_instance.render_label_outside"   + " AS review_cycle_instance_render_label_outside"
			+ " ";
	}

	/**
	 * Gives the unaliased 75-column list in the exact order fillInstanceEditJoinFromResultSet
	 * reads it. The query must expose the tables under the names used here, for example cell,
	 * node, realm and role_type, with every one of them present or joined in.
	 */
	public static String getInstanceEditJoinSelectClause() {
		return ""
		    + "cdes_role.id"
		    + ", cdes_role.name"
		    + ", cell.id"
		    + ", cell.review_cycle_id"
		    + ", cell.name"
		    + ", cell.code"
		    + ", cell.review_cycle_entry_condition_id"
		    + ", cell.is_end_cell"
		    + ", cell.position"
		    + ", cell.svg_color"
		    + ", cell.is_document_version_deletable"
		    + ", cell.as_built_unchanged_destination"
		    + ", label.id"
		    + ", label.name"
		    + ", node.id"
		    + ", node.review_cycle_cell_id"
		    + ", node.review_cycle_position_type_id"
		    + ", node.position"
		    + ", node.name"
		    + ", node.review_type"
		    + ", node.role_type_id"
		    + ", node.review_cycle_comment_type_id"
		    + ", node.free"
		    + ", node.context_id"
		    + ", node.attached_review_role_type_id"
		    + ", node.skipping_rule"
		    + ", organisation.id"
		    + ", organisation.name"
		    + ", person.id"
		    + ", person.givenName"
		    + ", person.surName"
		    + ", project_participation.id"
		    + ", project_participation.comment"
		    + ", realm.id"
		    + ", realm.review_cycle_position_type_id"
		    + ", realm.project_id"
		    + ", realm.code"
		    + ", realm.name"
		    + ", realm.description"
		    + ", realm.redlining_color"
		    + ", realm.signature_on_label"
		    + ", realm.label_text"
		    + ", realm.valid_from_date"
		    + ", realm.valid_to_date"
		    + ", realm.label_text_field_seq"
		    + ", review_cycle.id"
		    + ", review_cycle.name"
		    + ", review_cycle.is_label_mandatory"
		    + ", review_cycle_cell_instance.id"
		    + ", review_cycle_cell_instance.start_cell"
		    + ", review_cycle_cell_instance.review_cycle_cell_id"
		    + ", review_cycle_cell_instance.review_cycle_instance_id"
		    + ", review_cycle_cell_instance.changed"
		    + ", review_cycle_instance.id"
		    + ", review_cycle_instance.name"
		    + ", review_cycle_instance.review_cycle_id"
		    + ", review_cycle_instance.sub_project_id"
		    + ", review_cycle_instance.changed"
		    + ", review_cycle_instance.duration"
		    + ", review_cycle_instance.duration_min"
		    + ", review_cycle_instance.label_id"
		    + ", review_cycle_instance.description"
		    + ", review_cycle_instance.duration_pre"
		    + ", review_cycle_instance.render_label_outside"
		    + ", review_cycle_node_instance.id"
		    + ", review_cycle_node_instance.duration"
		    + ", review_cycle_node_instance.review_cycle_node_id"
		    + ", review_cycle_node_instance.review_cycle_cell_instance_id"
		    + ", review_cycle_node_instance.duration_min"
		    + ", review_cycle_node_instance.free"
		    + ", review_cycle_node_position.id"
		    + ", review_cycle_node_position.review_cycle_node_instance_id"
		    + ", review_cycle_node_position.project_participation_id"
		    + ", review_cycle_node_position.realm_id"
		    + ", role_type.id"
		    + " ";
	}

	/**
	 * Selects the same 75 columns in the same positions as getInstanceEditJoinSelectClause, each
	 * renamed with its table name as prefix, so a join of tables that share column names such as
	 * id or name still yields distinguishable result names.
	 */
	public static String getPrefixedInstanceEditJoinSelectClause() {
		return ""
		    + "cdes_role.id"          + " AS cdes_role_id"
		    + ", cdes_role.name"      + " AS cdes_role_name"
		    + ", cell.id"             + " AS cell_id"
		    + ", cell.review_cycle_id" + " AS cell_review_cycle_id"
		    + ", cell.name"           + " AS cell_name"
		    + ", cell.code"           + " AS cell_code"
		    + ", cell.review_cycle_entry_condition_id" + " AS cell_review_cycle_entry_condition_id"
		    + ", cell.is_end_cell"    + " AS cell_is_end_cell"
		    + ", cell.position"       + " AS cell_position"
		    + ", cell.svg_color"      + " AS cell_svg_color"
		    + ", cell.is_document_version_deletable" + " AS cell_is_document_version_deletable"
		    + ", cell.as_built_unchanged_destination" + " AS cell_as_built_unchanged_destination"
		    + ", label.id"            + " AS label_id"
		    + ", label.name"          + " AS label_name"
		    + ", node.id"             + " AS node_id"
		    + ", node.review_cycle_cell_id" + " AS node_review_cycle_cell_id"
		    + ", node.review_cycle_position_type_id" + " AS node_review_cycle_position_type_id"
		    + ", node.position"       + " AS node_position"
		    + ", node.name"           + " AS node_name"
		    + ", node.review_type"    + " AS node_review_type"
		    + ", node.role_type_id"   + " AS node_role_type_id"
		    + ", node.review_cycle_comment_type_id" + " AS node_review_cycle_comment_type_id"
		    + ", node.free"           + " AS node_free"
		    + ", node.context_id"     + " AS node_context_id"
		    + ", node.attached_review_role_type_id" + " AS node_attached_review_role_type_id"
		    + ", node.skipping_rule"  + " AS node_skipping_rule"
		    + ", organisation.id"     + " AS organisation_id"
		    + ", organisation.name"   + " AS organisation_name"
		    + ", person.id"           + " AS person_id"
		    + ", person.givenName"    + " AS person_givenName"
		    + ", person.surName"      + " AS person_surName"
		    + ", project_participation.id" + " AS project_participation_id"
		    + ", project_participation.comment" + " AS project_participation_comment"
		    + ", realm.id"            + " AS realm_id"
		    + ", realm.review_cycle_position_type_id" + " AS realm_review_cycle_position_type_id"
		    + ", realm.project_id"    + " AS realm_project_id"
		    + ", realm.code"          + " AS realm_code"
		    + ", realm.name"          + " AS realm_name"
		    + ", realm.description"   + " AS realm_description"
		    + ", realm.redlining_color" + " AS realm_redlining_color"
		    + ", realm.signature_on_label" + " AS realm_signature_on_label"
		    + ", realm.label_text"    + " AS realm_label_text"
		    + ", realm.valid_from_date" + " AS realm_valid_from_date"
		    + ", realm.valid_to_date" + " AS realm_valid_to_date"
		    + ", realm.label_text_field_seq" + " AS realm_label_text_field_seq"
		    + ", review_cycle.id"     + " AS review_cycle_id"
		    + ", review_cycle.name"   + " AS review_cycle_name"
		    + ", review_cycle.is_label_mandatory" + " AS review_cycle_is_label_mandatory"
		    + ", review_cycle_cell_instance.id" + " AS review_cycle_cell_instance_id"
		    + ", review_cycle_cell_instance.start_cell" + " AS review_cycle_cell_instance_start_cell"
		    + ", review_cycle_cell_instance.review_cycle_cell_id" + " AS review_cycle_cell_instance_review_cycle_cell_id"
		    + ", review_cycle_cell_instance.review_cycle_instance_id" + " AS review_cycle_cell_instance_review_cycle_instance_id"
		    + ", review_cycle_cell_instance.changed" + " AS review_cycle_cell_instance_changed"
		    + ", review_cycle_instance.id" + " AS review_cycle_instance_id"
		    + ", review_cycle_instance.name" + " AS review_cycle_instance_name"
		    + ", review_cycle_instance.review_cycle_id" + " AS review_cycle_instance_review_cycle_id"
		    + ", review_cycle_instance.sub_project_id" + " AS review_cycle_instance_sub_project_id"
		    + ", review_cycle_instance.changed" + " AS review_cycle_instance_changed"
		    + ", review_cycle_instance.duration" + " AS review_cycle_instance_duration"
		    + ", review_cycle_instance.duration_min" + " AS review_cycle_instance_duration_min"
		    + ", review_cycle_instance.label_id" + " AS review_cycle_instance_label_id"
		    + ", review_cycle_instance.description" + " AS review_cycle_instance_description"
		    + ", review_cycle_instance.duration_pre" + " AS review_cycle_instance_duration_pre"
		    + ", review_cycle_instance.render_label_outside" + " AS review_cycle_instance_render_label_outside"
		    + ", review_cycle_node_instance.id" + " AS review_cycle_node_instance_id"
		    + ", review_cycle_node_instance.duration" + " AS review_cycle_node_instance_duration"
		    + ", review_cycle_node_instance.review_cycle_node_id" + " AS review_cycle_node_instance_review_cycle_node_id"
		    + ", review_cycle_node_instance.review_cycle_cell_instance_id" + " AS review_cycle_node_instance_review_cycle_cell_instance_id"
		    + ", review_cycle_node_instance.duration_min" + " AS review_cycle_node_instance_duration_min"
		    + ", review_cycle_node_instance.free" + " AS review_cycle_node_instance_free"
		    + ", review_cycle_node_position.id" + " AS review_cycle_node_position_id"
		    + ", review_cycle_node_position.review_cycle_node_instance_id" + " AS review_cycle_node_position_review_cycle_node_instance_id"
		    + ", review_cycle_node_position.project_participation_id" + " AS review_cycle_node_position_project_participation_id"
		    + ", review_cycle_node_position.realm_id" + " AS review_cycle_node_position_realm_id"
		    + ", role_type.id"        + " AS role_type_id"
		    + " ";
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleInstance reviewCycleInstance) throws SQLException {
		// Parameters 1 to 11 follow constructor column order, with the id as parameter 1; the
		// statement the base class prepares must list the columns in that same order.
		JDBCHelper.setLong(statement, 1, reviewCycleInstance.getId());
		statement.setString(2, reviewCycleInstance.getName());
		JDBCHelper.setLong(statement, 3, reviewCycleInstance.getReviewCycleId());
		JDBCHelper.setLong(statement, 4, reviewCycleInstance.getSubProjectId());
		JDBCHelper.setInt(statement, 5, reviewCycleInstance.getChanged());
		JDBCHelper.setInt(statement, 6, reviewCycleInstance.getDuration());
		JDBCHelper.setInt(statement, 7, reviewCycleInstance.getDurationMin());
		JDBCHelper.setLong(statement, 8, reviewCycleInstance.getLabelId());
		statement.setString(9, reviewCycleInstance.getDescription());
		JDBCHelper.setInt(statement, 10, reviewCycleInstance.getDurationPre());
		JDBCHelper.setBoolean(statement, 11, reviewCycleInstance.getRenderLabelOutside());
	}

	@Override
	public List<ReviewCycleInstance> getByReviewCycle(final ReviewCycle reviewCycle) {
		// Only the id of the review cycle is used, so the argument must not be null.
		return getByReviewCycle(reviewCycle.getId());
	}

	@Override
	public List<ReviewCycleInstance> getByReviewCycle(final Long reviewCycleId) {
		// Compares review_cycle_id with a single placeholder, which the preparer fills as
		// parameter 1. Because setLong takes a primitive, a null reviewCycleId fails with
		// NullPointerException on unboxing when the statement is filled.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "review_cycle_id"),
			SQLValue.INSERT_VALUE
		);
		return getListWithCondition(cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement)
						throws SQLException
				{
					statement.setLong(1, reviewCycleId);
				}
			}
		);
	}

	@Override
	public List<ReviewCycleInstance> getBySubProject(final SubProject subProject) {
		// Only the id of the sub project is used, so the argument must not be null.
		return getBySubProject(subProject.getId());
	}

	@Override
	public List<ReviewCycleInstance> getBySubProject(final Long subProjectId) {
		// Compares sub_project_id with one placeholder bound to subProjectId as parameter 1; a
		// null id fails on unboxing in setLong.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "sub_project_id"),
			SQLValue.INSERT_VALUE
		);
		return getListWithCondition(cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement)
						throws SQLException
				{
					statement.setLong(1, subProjectId);
				}
			}
		);
	}

	@Override
	public List<ReviewCycleInstance> getByLabel(final Label label) {
		// Only the id of the label is used, so the argument must not be null.
		return getByLabel(label.getId());
	}

	@Override
	public List<ReviewCycleInstance> getByLabel(final Long labelId) {
		// Compares label_id with one placeholder bound to labelId as parameter 1; a null id fails
		// on unboxing in setLong.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "label_id"),
			SQLValue.INSERT_VALUE
		);
		return getListWithCondition(cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement)
						throws SQLException
				{
					statement.setLong(1, labelId);
				}
			}
		);
	}

	@Override
	public List<ReviewCycleInstance> getByReviewCycles(Collection<Long> reviewCycleId) {
		// An empty collection returns a fresh empty list without running a query, since the IN
		// list would otherwise have no values.
		if (reviewCycleId.isEmpty())
			return new ArrayList<ReviewCycleInstance>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleId.size()];
		int n = 0;
		// Each id, duplicates included, becomes one SQLValue through getSQLValueForId, placed into
		// the IN list in the collection's iteration order.
		for (final Iterator<Long> it = reviewCycleId.iterator(); it.hasNext(); n++)
			foreignEntityValues[n] = getSQLValueForId( it.next() );
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "review_cycle_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		// The preparer binds nothing, because the ids travel in the SQLValues of the IN list
		// rather than as parameters filled here.
		return getListWithCondition(cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement)
						throws SQLException
				{
				}
			}
		);
	}

	@Override
	public List<ReviewCycleInstance> getBySubProjects(Collection<Long> subProjectId) {
		// An empty collection returns a fresh empty list without a query, as for
		// getByReviewCycles.
		if (subProjectId.isEmpty())
			return new ArrayList<ReviewCycleInstance>();
		SQLValue[] foreignEntityValues = new SQLValue[subProjectId.size()];
		int n = 0;
		// Builds the IN list for sub_project_id the same way, one SQLValue per id in iteration
		// order.
		for (final Iterator<Long> it = subProjectId.iterator(); it.hasNext(); n++)
			foreignEntityValues[n] = getSQLValueForId( it.next() );
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "sub_project_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		return getListWithCondition(cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement)
						throws SQLException
				{
				}
			}
		);
	}

	@Override
	public List<ReviewCycleInstance> getByLabels(Collection<Long> labelId) {
		// An empty collection returns a fresh empty list without a query, as for
		// getByReviewCycles.
		if (labelId.isEmpty())
			return new ArrayList<ReviewCycleInstance>();
		SQLValue[] foreignEntityValues = new SQLValue[labelId.size()];
		int n = 0;
		// Builds the IN list for label_id the same way, one SQLValue per id in iteration order;
		// the preparer below has nothing to bind.
		for (final Iterator<Long> it = labelId.iterator(); it.hasNext(); n++)
			foreignEntityValues[n] = getSQLValueForId( it.next() );
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "label_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		return getListWithCondition(cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement)
						throws SQLException
				{
				}
			}
		);
	}

}

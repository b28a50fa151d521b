/*
 * Maps rows of the review_cycle_instance_released table to ReviewCycleInstanceReleased objects and
 * back, on top of the generic id-based DAO it extends. The column list given to the base class,
 * the select-clause builders, the result-set readers and the statement binder all use one fixed
 * order of fourteen columns, and they only work while that order stays the same everywhere.
 * Lookups by foreign key build an SQLCondition and hand it to getListWithCondition with a
 * StatementPreparer that binds the parameters. A second set of helpers builds and reads a
 * 31-column join row that covers released cell instances, review cycle instances, node instances
 * and node positions. update and updateBatch refuse partially loaded objects before any write
 * reaches the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.ReviewCycleInstanceReleasedJoin;
import at.cdes.impl.dao.GenReviewCycleInstanceReleasedDAO;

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
 * Abstract DAO for released review cycle instances; it supplies the row mapping, the select-clause
 * helpers and the foreign-key queries, while the base class supplies generic CRUD built from the
 * column list given in the constructor.
 */
public abstract class AbstractJdbcReviewCycleInstanceReleasedDAO extends AbstrIdDAO<ReviewCycleInstanceReleased> implements GenReviewCycleInstanceReleasedDAO {
	
	/**
	 * Registers the entity class, the id column, the table name and the column list with the base
	 * DAO.
	 */
	public AbstractJdbcReviewCycleInstanceReleasedDAO() {
		// The column array lists the fourteen columns in the order that fillDtoFromResultSet reads
		// and fillPreparedStatementFromDto binds them, with id first; a column added or moved here
		// must be added or moved the same way in every select builder, reader and binder in this
		// class, and getNumberOfDtoAttributes must change with it.
		super(ReviewCycleInstanceReleased.class,
				"id",
				"review_cycle_instance_released",
				new String[]{
				"id",
				"name",
				"review_cycle_id",
				"review_cycle_instance_id",
				"sub_project_id",
				"digest",
				"digest_calculator_id",
				"object_list_id",
				"changed",
				"duration",
				"duration_min",
				"label_id",
				"description",
				"duration_pre"
		});
	}
	
	/**
	 * Decodes UTF-8 bytes into a String and passes null straight through as null.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		// UTF-8 is a charset every Java platform must support, so the catch only turns the checked
		// exception into an unchecked one.
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes a String as UTF-8 bytes; unlike the decoding helper it has no null check, so a null
	 * argument throws NullPointerException when getBytes is called on it.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns fourteen bare NULL columns with no aliases, for a query branch that has no
	 * released-instance row but must keep the same column count.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Builds one NULL per DTO column in DTO column order. With a prefix each NULL gets an alias,
	 * e.g. prefix "r_" yields "NULL AS r_id,NULL AS r_name,..." ending in "NULL AS r_duration_pre
	 * ", and without a prefix the result is "NULL,NULL,...". The trailing space lets a caller
	 * append FROM or another clause directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return	"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_instance_id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sub_project_id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_list_id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "changed") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "duration") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "duration_min") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "label_id") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + "," +
				"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "duration_pre") + " ";
	}

	/**
	 * Uses the table name itself as the qualifier and adds no aliases, giving
	 * "review_cycle_instance_released.id,review_cycle_instance_released.name,...".
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_instance_released", null);
	}

	/**
	 * Qualifies each column with the given table alias and adds no column aliases.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Lists the fourteen columns in the same order fillDtoFromResultSet reads them, each qualified
	 * by entityLocalName and, when a prefix is given, aliased. For example, ("rcir", "x_") gives
	 * "rcir.id AS x_id,rcir.name AS x_name,...,rcir.duration_pre AS x_duration_pre ". A result
	 * read by position only matches the DTO when this order is kept.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return	entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
				entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +
				entityLocalName + ".review_cycle_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_id") + "," +
				entityLocalName + ".review_cycle_instance_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_instance_id") + "," +
				entityLocalName + ".sub_project_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sub_project_id") + "," +
				entityLocalName + ".digest" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") + "," +
				entityLocalName + ".digest_calculator_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + "," +
				entityLocalName + ".object_list_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_list_id") + "," +
				entityLocalName + ".changed" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "changed") + "," +
				entityLocalName + ".duration" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "duration") + "," +
				entityLocalName + ".duration_min" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "duration_min") + "," +
				entityLocalName + ".label_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "label_id") + "," +
				entityLocalName + ".description" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + "," +
				entityLocalName + ".duration_pre" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "duration_pre") + " ";
	}
	
	/**
	 * Reads the current row by position, so the query must put the fourteen columns first and in
	 * constructor order, as getSelectClauseForDto produces them. Ids are read through
	 * JDBCHelper.getLong, the integer fields through JDBCHelper.getInt, and name, digest and
	 * description through rs.getString.
	 */
	@Override
	protected ReviewCycleInstanceReleased fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// JDBC column indices start at 1, so the counter starts at 0 and is increased before each
		// read.
		int columnIndex = 0;
		ReviewCycleInstanceReleased dto = new ReviewCycleInstanceReleased();
		columnIndex++;
		dto.setId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setName(rs.getString(columnIndex));
		columnIndex++;
		dto.setReviewCycleId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setSubProjectId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setDigest(rs.getString(columnIndex));
		columnIndex++;
		dto.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setObjectListId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setChanged(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		dto.setDuration(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		dto.setDurationMin(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		dto.setLabelId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setDescription(rs.getString(columnIndex));
		columnIndex++;
		dto.setDurationPre(JDBCHelper.getInt(rs, columnIndex));
		return dto;
	}

	
	/**
	 * Reads fourteen columns starting just after the position held in columnIndex and leaves the
	 * counter on the last column it read. This lets a caller decode several entities that sit side
	 * by side in one row. For example, a counter at 6, which is the point after the six
	 * cell-instance columns of the join layout, reads columns 7 to 20 and leaves the counter at
	 * 20.
	 */
	public static ReviewCycleInstanceReleased fillReviewCycleInstanceReleasedFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ReviewCycleInstanceReleased dto = new ReviewCycleInstanceReleased();
		// incrementAndGet returns the new value, so the first read uses index 1 when the counter
		// starts at 0.
		dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setName(rs.getString(columnIndex.incrementAndGet()));
		dto.setReviewCycleId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setReviewCycleInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setSubProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setDigest(rs.getString(columnIndex.incrementAndGet()));
		dto.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setObjectListId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setChanged(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		dto.setDuration(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		dto.setDurationMin(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		dto.setLabelId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setDescription(rs.getString(columnIndex.incrementAndGet()));
		dto.setDurationPre(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		return dto;
	}
	
	/**
	 * Shorthand for a row that starts with this entity's columns: the counter starts at 0, so
	 * columns 1 to 14 are read.
	 */
	public static ReviewCycleInstanceReleased fillReviewCycleInstanceReleasedFromResultSet(ResultSet rs) throws SQLException {
		return fillReviewCycleInstanceReleasedFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Column count of the DTO layout. It must equal the length of the constructor's column array
	 * and the number of reads in the fill methods, because callers can use it to skip past this
	 * entity's columns in a combined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 14;
	}

	/**
	 * Decodes one row of the 31-column join layout by position. Columns 1 to 6 are the released
	 * cell instance, 7 to 20 the released review cycle instance, 21 to 27 the released node
	 * instance, and 28 to 31 the released node position. This is the order
	 * getReviewCycleInstanceReleasedJoinSelectClause and
	 * getSelectClauseForReviewCycleInstanceReleasedJoinUnion produce. Column aliases do not matter
	 * here, so the prefixed clause works as well, as long as its order is the same.
	 */
	public static ReviewCycleInstanceReleasedJoin fillReviewCycleInstanceReleasedJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ReviewCycleInstanceReleasedJoin dto = new ReviewCycleInstanceReleasedJoin();
		columnIndex++;
		dto.setReviewCycleCellInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		// start_cell and free are the only boolean columns in the layout, so they are read with
		// JDBCHelper.getBoolean.
		dto.setReviewCycleCellInstanceReleasedStartCell(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleCellInstanceReleasedReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleCellInstanceReleasedReviewCycleCellInstanceId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleCellInstanceReleasedReviewCycleInstanceId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleCellInstanceReleasedChanged(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		// Column 7 starts the review cycle instance block; its fourteen fields follow the same
		// order as the plain DTO reader.
		dto.setReviewCycleInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedName(rs.getString(columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedReviewCycleId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedReviewCycleInstanceId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedSubProjectId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedDigest(rs.getString(columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedObjectListId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedChanged(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedDurationMin(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedLabelId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedDescription(rs.getString(columnIndex));
		columnIndex++;
		dto.setReviewCycleInstanceReleasedDurationPre(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		// Column 21 starts the node instance block.
		dto.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleNodeInstanceReleasedReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleNodeInstanceReleasedReviewCycleCellInstanceId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleNodeInstanceReleasedReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleNodeInstanceReleasedDurationMin(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleNodeInstanceReleasedFree(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++;
		// Column 28 starts the node position block; the last read uses column 31.
		dto.setReviewCycleNodePositionReleasedId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleNodePositionReleasedReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleNodePositionReleasedProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		dto.setReviewCycleNodePositionReleasedRealmId(JDBCHelper.getLong(rs, columnIndex));
		return dto;
	}
	
	/**
	 * Total width of the join layout: 6 + 14 + 7 + 4 = 31. It must change whenever one of the join
	 * select clauses or the join reader changes.
	 */
	public static int getNumberOfReviewCycleInstanceReleasedJoinAttributes() {
		return 31;
	}
		
	/**
	 * Builds the select list for one branch of a UNION over the join layout. Each table block that
	 * is not named is replaced by the same number of NULLs, so every branch has 31 columns in the
	 * same positions. For example, passing only "reviewCycleInstanceReleased" gives 6 NULLs, the
	 * 14 real columns, then 7 and 4 NULLs. The order of the arguments does not matter. Names that
	 * match none of the four are ignored, and with no names at all the result is 31 NULLs.
	 */
	protected String getSelectClauseForReviewCycleInstanceReleasedJoinUnion(String... localNames) {
		String result = "";
		// A set is used because only membership is checked; a name passed twice still adds its
		// block once.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0 ; n < localNames.length ; n++) {
			localNamesSet.add(localNames[n]);
		}
		
		// The six NULLs in the else branch must match the six cell-instance columns, or the
		// positions of every later column would shift.
		if (localNamesSet.contains("reviewCycleCellInstanceReleased"))
			result += "review_cycle_cell_instance_released.id, "
				+ "review_cycle_cell_instance_released.start_cell, "
				+ "review_cycle_cell_instance_released.review_cycle_cell_id, "
				+ "review_cycle_cell_instance_released.review_cycle_cell_instance_id, "
				+ "review_cycle_cell_instance_released.review_cycle_instance_id, "
				+ "review_cycle_cell_instance_released.changed";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		// The separators are appended outside the if/else, so the list stays comma-joined
		// whichever branch each block takes.
		result += ", ";
		// Fourteen NULLs stand in for the fourteen review cycle instance columns.
		if (localNamesSet.contains("reviewCycleInstanceReleased"))
			result += "review_cycle_instance_released.id, "
				+ "review_cycle_instance_released.name, "
				+ "review_cycle_instance_released.review_cycle_id, "
				+ "review_cycle_instance_released.review_cycle_instance_id, "
				+ "review_cycle_instance_released.sub_project_id, "
				+ "review_cycle_instance_released.digest, "
				+ "review_cycle_instance_released.digest_calculator_id, "
				+ "review_cycle_instance_released.object_list_id, "
				+ "review_cycle_instance_released.changed, "
				+ "review_cycle_instance_released.duration, "
				+ "review_cycle_instance_released.duration_min, "
				+ "review_cycle_instance_released.label_id, "
				+ "review_cycle_instance_released.description, "
				+ "review_cycle_instance_released.duration_pre";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		// Seven NULLs stand in for the seven node instance columns.
		if (localNamesSet.contains("reviewCycleNodeInstanceReleased"))
			result += "review_cycle_node_instance_released.id, "
				+ "review_cycle_node_instance_released.duration, "
				+ "review_cycle_node_instance_released.review_cycle_node_id, "
				+ "review_cycle_node_instance_released.review_cycle_cell_instance_id, "
				+ "review_cycle_node_instance_released.review_cycle_node_instance_id, "
				+ "review_cycle_node_instance_released.duration_min, "
				+ "review_cycle_node_instance_released.free";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		// Four NULLs stand in for the four node position columns; no trailing separator follows
		// this last block.
		if (localNamesSet.contains("reviewCycleNodePositionReleased"))
			result += "review_cycle_node_position_released.id, "
				+ "review_cycle_node_position_released.review_cycle_node_instance_id, "
				+ "review_cycle_node_position_released.project_participation_id, "
				+ "review_cycle_node_position_released.realm_id";
		else
			result += "NULL, NULL, NULL, NULL";
		
		// Unlike the other select builders, this result has no trailing space, so a caller must
		// add one before appending FROM.
		return result;
	}
	
	/**
	 * Writes only objects that were fully read; a partial instance, such as one built from a join
	 * that left out some columns, is rejected so that its unset fields never overwrite stored
	 * values.
	 */
	@Override
	public int update(ReviewCycleInstanceReleased dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}
	
	/**
	 * Checks every element before anything is written, so one partial instance rejects the whole
	 * batch and no row is updated.
	 */
	@Override
	public int[] updateBatch(final Collection<ReviewCycleInstanceReleased> dtos) {
		for (Iterator<ReviewCycleInstanceReleased> it = dtos.iterator() ; it.hasNext();) {
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}
	
	/**
	 * Full select list for the 31-column join, with every block present and no aliases, in the
	 * order that fillReviewCycleInstanceReleasedJoinFromResultSet reads. Several columns share a
	 * name, for example id and changed, so the result can only be read by position.
	 */
	public static String getReviewCycleInstanceReleasedJoinSelectClause() {
		return		"review_cycle_cell_instance_released.id, " 
		+		"review_cycle_cell_instance_released.start_cell, " 
		+		"review_cycle_cell_instance_released.review_cycle_cell_id, " 
		+		"review_cycle_cell_instance_released.review_cycle_cell_instance_id, " 
		+		"review_cycle_cell_instance_released.review_cycle_instance_id, " 
		+		"review_cycle_cell_instance_released.changed, " 
		+		"review_cycle_instance_released.id, " 
		+		"review_cycle_instance_released.name, " 
		+		"review_cycle_instance_released.review_cycle_id, " 
		+		"review_cycle_instance_released.review_cycle_instance_id, " 
		+		"review_cycle_instance_released.sub_project_id, " 
		+		"review_cycle_instance_released.digest, " 
		+		"review_cycle_instance_released.digest_calculator_id, " 
		+		"review_cycle_instance_released.object_list_id, " 
		+		"review_cycle_instance_released.changed, " 
		+		"review_cycle_instance_released.duration, " 
		+		"review_cycle_instance_released.duration_min, " 
		+		"review_cycle_instance_released.label_id, " 
		+		"review_cycle_instance_released.description, " 
		+		"review_cycle_instance_released.duration_pre, " 
		+		"review_cycle_node_instance_released.id, " 
		+		"review_cycle_node_instance_released.duration, " 
		+		"review_cycle_node_instance_released.review_cycle_node_id, " 
		+		"review_cycle_node_instance_released.review_cycle_cell_instance_id, " 
		+		"review_cycle_node_instance_released.review_cycle_node_instance_id, " 
		+		"review_cycle_node_instance_released.duration_min, " 
		+		"review_cycle_node_instance_released.free, " 
		+		"review_cycle_node_position_released.id, " 
		+		"review_cycle_node_position_released.review_cycle_node_instance_id, " 
		+		"review_cycle_node_position_released.project_participation_id, " 
		+		"review_cycle_node_position_released.realm_id " ;
	}
	
	/**
	 * Same columns and order as the unaliased join clause, but each one is aliased as table name
	 * plus underscore plus column name. This makes the names unique, so the result can also be
	 * read by column label. The trailing space lets a caller append FROM directly.
	 */
	public static String getPrefixedReviewCycleInstanceReleasedJoinSelectClause() {
		return		"review_cycle_cell_instance_released.id AS review_cycle_cell_instance_released_id, " 
				+	"review_cycle_cell_instance_released.start_cell AS review_cycle_cell_instance_released_start_cell, " 
				+	"review_cycle_cell_instance_released.review_cycle_cell_id AS review_cycle_cell_instance_released_review_cycle_cell_id, " 
				+	"review_cycle_cell_instance_released.review_cycle_cell_instance_id AS review_cycle_cell_instance_released_review_cycle_cell_instance_id, " 
				+	"review_cycle_cell_instance_released.review_cycle_instance_id AS review_cycle_cell_instance_released_review_cycle_instance_id, " 
				+	"review_cycle_cell_instance_released.changed AS review_cycle_cell_instance_released_changed, " 
				+	"review_cycle_instance_released.id AS review_cycle_instance_released_id, " 
				+	"review_cycle_instance_released.name AS review_cycle_instance_released_name, " 
				+	"review_cycle_instance_released.review_cycle_id AS review_cycle_instance_released_review_cycle_id, " 
				+	"review_cycle_instance_released.review_cycle_instance_id AS review_cycle_instance_released_review_cycle_instance_id, " 
				+	"review_cycle_instance_released.sub_project_id AS review_cycle_instance_released_sub_project_id, " 
				+	"review_cycle_instance_released.digest AS review_cycle_instance_released_digest, " 
				+	"review_cycle_instance_released.digest_calculator_id AS review_cycle_instance_released_digest_calculator_id, " 
				+	"review_cycle_instance_released.object_list_id AS review_cycle_instance_released_object_list_id, " 
				+	"review_cycle_instance_released.changed AS review_cycle_instance_released_changed, " 
				+	"review_cycle_instance_released.duration AS review_cycle_instance_released_duration, " 
				+	"review_cycle_instance_released.duration_min AS review_cycle_instance_released_duration_min, " 
				+	"review_cycle_instance_released.label_id AS review_cycle_instance_released_label_id, " 
				+	"review_cycle_instance_released.description AS review_cycle_instance_released_description, " 
				+	"review_cycle_instance_released.duration_pre AS review_cycle_instance_released_duration_pre, " 
				+	"review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, " 
				+	"review_cycle_node_instance_released.duration AS review_cycle_node_instance_released_duration, " 
				+	"review_cycle_node_instance_released.review_cycle_node_id AS review_cycle_node_instance_released_review_cycle_node_id, " 
				+	"review_cycle_node_instance_released.review_cycle_cell_instance_id AS review_cycle_node_instance_released_review_cycle_cell_instance_id, " 
				+	"review_cycle_node_instance_released.review_cycle_node_instance_id AS review_cycle_node_instance_released_review_cycle_node_instance_id, " 
				+	"review_cycle_node_instance_released.duration_min AS review_cycle_node_instance_released_duration_min, " 
				+	"review_cycle_node_instance_released.free AS review_cycle_node_instance_released_free, " 
				+	"review_cycle_node_position_released.id AS review_cycle_node_position_released_id, " 
				+	"review_cycle_node_position_released.review_cycle_node_instance_id AS review_cycle_node_position_released_review_cycle_node_instance_id, " 
				+	"review_cycle_node_position_released.project_participation_id AS review_cycle_node_position_released_project_participation_id, " 
				+	"review_cycle_node_position_released.realm_id AS review_cycle_node_position_released_realm_id " ;
	}

	/**
	 * Binds the fourteen DTO fields to parameters 1 to 14 in constructor column order, with the id
	 * first. The base class's insert and update statements are built from that column list, so
	 * these positions must match the column array.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
			ReviewCycleInstanceReleased dto) throws SQLException {
			JDBCHelper.setLong(statement, 1, dto.getId());
			statement.setString(2, dto.getName());
			JDBCHelper.setLong(statement, 3, dto.getReviewCycleId());
			JDBCHelper.setLong(statement, 4, dto.getReviewCycleInstanceId());
			JDBCHelper.setLong(statement, 5, dto.getSubProjectId());
			statement.setString(6, dto.getDigest());
			JDBCHelper.setLong(statement, 7, dto.getDigestCalculatorId());
			JDBCHelper.setLong(statement, 8, dto.getObjectListId());
			JDBCHelper.setInt(statement, 9, dto.getChanged());
			JDBCHelper.setInt(statement, 10, dto.getDuration());
			JDBCHelper.setInt(statement, 11, dto.getDurationMin());
			JDBCHelper.setLong(statement, 12, dto.getLabelId());
			statement.setString(13, dto.getDescription());
			JDBCHelper.setInt(statement, 14, dto.getDurationPre());
	}

	/**
	 * Uses the review cycle's id; a null param throws NullPointerException when getId is called on
	 * it.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByReviewCycle(ReviewCycle param) {
		return getByReviewCycle(param.getId());
	}

	/**
	 * Selects rows whose review_cycle_id equals the given id, bound as the single placeholder.
	 * reviewCycleId must not be null, because statement.setLong unboxes the Long and a null value
	 * throws NullPointerException.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByReviewCycle(final Long reviewCycleId) {
		// SQLValue.INSERT_VALUE is the placeholder that the StatementPreparer below fills as
		// parameter 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleId);
			}
		});
	}
	
	/**
	 * Uses the review cycle instance's id; param must not be null.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByReviewCycleInstance(ReviewCycleInstance param) {
		return getByReviewCycleInstance(param.getId());
	}

	/**
	 * Selects rows whose review_cycle_instance_id equals the id; the id must not be null, because
	 * setLong unboxes it.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByReviewCycleInstance(final Long reviewCycleInstanceId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_instance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleInstanceId);
			}
		});
	}
	
	/**
	 * Uses the sub-project's id; param must not be null.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getBySubProject(SubProject param) {
		return getBySubProject(param.getId());
	}

	/**
	 * Selects rows whose sub_project_id equals the id; the id must not be null, because setLong
	 * unboxes it.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getBySubProject(final Long subProjectId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "sub_project_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, subProjectId);
			}
		});
	}
	
	/**
	 * Uses the digest calculator's id; param must not be null.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByDigestCalculator(DigestCalculator param) {
		return getByDigestCalculator(param.getId());
	}

	/**
	 * Selects rows whose digest_calculator_id equals the id; the id must not be null, because
	 * setLong unboxes it.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByDigestCalculator(final Long digestCalculatorId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, digestCalculatorId);
			}
		});
	}
	
	/**
	 * Takes an ObjectListRelease and matches its id against the object_list_id column.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByObjectList(ObjectListRelease param) {
		return getByObjectList(param.getId());
	}

	/**
	 * Selects rows whose object_list_id equals the id; the id must not be null, because setLong
	 * unboxes it.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByObjectList(final Long objectListReleaseId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_list_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectListReleaseId);
			}
		});
	}
	
	/**
	 * Uses the label's id; param must not be null.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByLabel(Label param) {
		return getByLabel(param.getId());
	}

	/**
	 * Selects rows whose label_id equals the id; the id must not be null, because setLong unboxes
	 * it.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByLabel(final Long labelId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "label_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, labelId);
			}
		});
	}
		
	/**
	 * Selects rows whose review_cycle_id is one of the given ids, in a single query with an IN
	 * list.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByReviewCycles(Collection<Long> reviewCycleId) {
		// An empty collection returns a new empty list without running a query, because an empty
		// IN () list is not valid SQL.
		if (reviewCycleId.isEmpty())
			return new ArrayList<ReviewCycleInstanceReleased>();
		// The array is sized from the collection and filled in iteration order; an id that appears
		// twice is simply repeated in the IN list and does not change which rows match.
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleId.iterator() ; it.hasNext() ; ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// No parameters are bound here, so the IN list built by getSQLValueForId has to carry the
		// id values itself.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	
	/**
	 * Selects rows whose review_cycle_instance_id is in the collection; an empty collection
	 * returns an empty list without querying.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByReviewCycleInstances(Collection<Long> reviewCycleInstanceId) {
		if (reviewCycleInstanceId.isEmpty())
			return new ArrayList<ReviewCycleInstanceReleased>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleInstanceId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleInstanceId.iterator() ; it.hasNext() ; ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		// The IN list holds one value per id, in the collection's iteration order.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	
	/**
	 * Selects rows whose sub_project_id is in the collection; an empty collection returns an empty
	 * list without querying.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getBySubProjects(Collection<Long> subProjectId) {
		if (subProjectId.isEmpty())
			return new ArrayList<ReviewCycleInstanceReleased>();
		SQLValue[] foreignEntityValues = new SQLValue[subProjectId.size()];
		int n = 0;
		for (Iterator<Long> it = subProjectId.iterator() ; it.hasNext() ; ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "sub_project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	
	/**
	 * Selects rows whose digest_calculator_id is in the collection; an empty collection returns an
	 * empty list without querying.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByDigestCalculators(Collection<Long> digestCalculatorId) {
		if (digestCalculatorId.isEmpty())
			return new ArrayList<ReviewCycleInstanceReleased>();
		SQLValue[] foreignEntityValues = new SQLValue[digestCalculatorId.size()];
		int n = 0;
		for (Iterator<Long> it = digestCalculatorId.iterator() ; it.hasNext() ; ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	
	/**
	 * Selects rows whose object_list_id is in the collection; an empty collection returns an empty
	 * list without querying.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByObjectLists(Collection<Long> objectListReleaseId) {
		if (objectListReleaseId.isEmpty())
			return new ArrayList<ReviewCycleInstanceReleased>();
		SQLValue[] foreignEntityValues = new SQLValue[objectListReleaseId.size()];
		int n = 0;
		for (Iterator<Long> it = objectListReleaseId.iterator() ; it.hasNext() ; ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_list_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	
	/**
	 * Selects rows whose label_id is in the collection; an empty collection returns an empty list
	 * without querying.
	 */
	@Override
	public List<ReviewCycleInstanceReleased> getByLabels(Collection<Long> labelId) {
		if (labelId.isEmpty())
			return new ArrayList<ReviewCycleInstanceReleased>();
		SQLValue[] foreignEntityValues = new SQLValue[labelId.size()];
		int n = 0;
		for (Iterator<Long> it = labelId.iterator() ; it.hasNext() ; ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "label_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// As in the other multi-id lookups, the preparer binds nothing, because the ids are
		// already part of the IN list.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
	}
	

}

/*
 * Maps review_cycle_cell_connection rows to ReviewCycleCellConnection objects and back, on top of
 * the generic id-based DAO base class. The constructor fixes a 19-column order. The select-clause
 * builders, both DTO row readers and the statement filler all repeat that order by position, so a
 * column that is added or moved must be changed in every one of them. Besides plain entity reads,
 * the class builds SELECT fragments and readers for two join shapes, with NULL-padded variants so
 * that several selects can be combined by UNION. The finders turn a single id or a collection of
 * ids into an equality or IN condition on one foreign-key column and pass it to the base class's
 * list query.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.joinDto.DestinationConnectionJoin;
import at.cdes.api.joinDto.GenSelectCellTaskConnectionJoin;
import at.cdes.impl.dao.GenReviewCycleCellConnectionDAO;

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
 * Holds no fields of its own: the builders and readers are static, while the overrides and finders
 * use the base class's table name and query helpers.
 */
public abstract class AbstractJdbcReviewCycleCellConnectionDAO extends AbstrIdDAO<ReviewCycleCellConnection> implements GenReviewCycleCellConnectionDAO {

	public AbstractJdbcReviewCycleCellConnectionDAO() {
		// The order of this column array is the contract for the whole class: position 1 is id and
		// position 19 is is_revision_upload_possible, matching the reads in fillDtoFromResultSet
		// and the parameter indexes in fillPreparedStatementFromDto.
		super(ReviewCycleCellConnection.class, "id", "review_cycle_cell_connection",
				new String[] { "id","source_cell_id","destination_cell_id","ognl_rule","parta_rule","partb_rule","parta_user_interaction_allowed","partb_user_interaction_allowed","invalidate_old_version","description","parta_format","partb_format","is_default_connection","default_text","review_cycle_position_type_id","document_version_status","document_version_status_source","is_invalidation_upload_possible","is_revision_upload_possible",  });
	}

	/**
	 * Decodes bytes as UTF-8 and passes null through as null; the checked
	 * UnsupportedEncodingException is rethrown unchecked, and it cannot occur in practice because
	 * every Java platform is required to support UTF-8.
	 */
	private static String getStringWithoutException(final byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Encodes as UTF-8 with the same unchecked rethrow; unlike the decoder it has no null guard,
	 * so a null argument ends in a NullPointerException from getBytes.
	 */
	private static byte[] getBytesWithoutException(final String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Gives the 19 NULLs without any AS names.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Emits one NULL per DTO column in the constructor's order, so a select that lacks this entity
	 * still has the same column count and positions as one that has it, for example in a UNION
	 * branch. With prefix "c_" the text starts "NULL AS c_id,NULL AS c_source_cell_id"; with null
	 * the aliases are dropped. The trailing space lets a caller append FROM or another fragment
	 * directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) { 
		return (
		    "NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "id") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "source_cell_id") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "destination_cell_id") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "ognl_rule") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "parta_rule") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "partb_rule") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "parta_user_interaction_allowed") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "partb_user_interaction_allowed") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "invalidate_old_version") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "description") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "parta_format") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "partb_format") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "is_default_connection") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "default_text") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "review_cycle_position_type_id") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "document_version_status") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "document_version_status_source") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "is_invalidation_upload_possible") + ""
		        + ",NULL" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "is_revision_upload_possible") + " "
		);
	}
	
	/**
	 * Qualifies each column with the table name itself, for queries that do not alias the table.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_cell_connection", null);
	}
	
	/**
	 * Uses the given alias to qualify the columns but adds no AS names.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Lists the 19 columns, qualified by entityLocalName, in the order fillDtoFromResultSet reads
	 * them. With alias "c" and prefix "c_" the first item is "c.id AS c_id"; without a prefix it
	 * is just "c.id". The prefix only renames the result columns, because reading stays positional
	 * either way.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) { 
		return (
		    entityLocalName + ".id" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "id") + ""
		        + "," + entityLocalName + ".source_cell_id" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "source_cell_id") + ""
		        + "," + entityLocalName + ".destination_cell_id" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "destination_cell_id") + ""
		        + "," + entityLocalName + ".ognl_rule" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "ognl_rule") + ""
		        + "," + entityLocalName + ".parta_rule" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "parta_rule") + ""
		        + "," + entityLocalName + ".partb_rule" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "partb_rule") + ""
		        + "," + entityLocalName + ".parta_user_interaction_allowed" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "parta_user_interaction_allowed") + ""
		        + "," + entityLocalName + ".partb_user_interaction_allowed" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "partb_user_interaction_allowed") + ""
		        + "," + entityLocalName + ".invalidate_old_version" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "invalidate_old_version") + ""
		        + "," + entityLocalName + ".description" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "description") + ""
		        + "," + entityLocalName + ".parta_format" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "parta_format") + ""
		        + "," + entityLocalName + ".partb_format" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "partb_format") + ""
		        + "," + entityLocalName + ".is_default_connection" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "is_default_connection") + ""
		        + "," + entityLocalName + ".default_text" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "default_text") + ""
		        + "," + entityLocalName + ".review_cycle_position_type_id" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "review_cycle_position_type_id") + ""
		        + "," + entityLocalName + ".document_version_status" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "document_version_status") + ""
		        + "," + entityLocalName + ".document_version_status_source" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "document_version_status_source") + ""
		        + "," + entityLocalName + ".is_invalidation_upload_possible" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "is_invalidation_upload_possible") + ""
		        + "," + entityLocalName + ".is_revision_upload_possible" + (columnNamePrefix==null?"": " AS " + columnNamePrefix + "is_revision_upload_possible") + " "
		);
	}
	
	@Override
	protected ReviewCycleCellConnection fillDtoFromResultSet(final ResultSet rs) throws SQLException {
		// The counter is incremented before each read, so reading starts at column 1. The select
		// list must therefore begin with the 19 entity columns in constructor order; any columns
		// after them are not read.
		int columnIndex = 0;
		ReviewCycleCellConnection reviewCycleCellConnection = new ReviewCycleCellConnection();
    	columnIndex++; reviewCycleCellConnection.setId(JDBCHelper.getLong(rs, columnIndex));
    	columnIndex++; reviewCycleCellConnection.setSourceCellId(JDBCHelper.getLong(rs, columnIndex));
    	columnIndex++; reviewCycleCellConnection.setDestinationCellId(JDBCHelper.getLong(rs, columnIndex));
    	columnIndex++; reviewCycleCellConnection.setOgnlRule(rs.getString(columnIndex));
    	columnIndex++; reviewCycleCellConnection.setPartaRule(rs.getString(columnIndex));
    	columnIndex++; reviewCycleCellConnection.setPartbRule(rs.getString(columnIndex));
    	columnIndex++; reviewCycleCellConnection.setPartaUserInteractionAllowed(JDBCHelper.getBoolean(rs, columnIndex));
    	columnIndex++; reviewCycleCellConnection.setPartbUserInteractionAllowed(JDBCHelper.getBoolean(rs, columnIndex));
    	columnIndex++; reviewCycleCellConnection.setInvalidateOldVersion(JDBCHelper.getBoolean(rs, columnIndex));
    	columnIndex++; reviewCycleCellConnection.setDescription(rs.getString(columnIndex));
    	columnIndex++; reviewCycleCellConnection.setPartaFormat(rs.getString(columnIndex));
    	columnIndex++; reviewCycleCellConnection.setPartbFormat(rs.getString(columnIndex));
    	columnIndex++; reviewCycleCellConnection.setIsDefaultConnection(JDBCHelper.getBoolean(rs, columnIndex));
    	columnIndex++; reviewCycleCellConnection.setDefaultText(rs.getString(columnIndex));
    	columnIndex++; reviewCycleCellConnection.setReviewCyclePositionTypeId(JDBCHelper.getLong(rs, columnIndex));
    	columnIndex++; reviewCycleCellConnection.setDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
    	columnIndex++; reviewCycleCellConnection.setDocumentVersionStatusSource(JDBCHelper.getInt(rs, columnIndex));
    	columnIndex++; reviewCycleCellConnection.setIsInvalidationUploadPossible(JDBCHelper.getBoolean(rs, columnIndex));
    	columnIndex++; reviewCycleCellConnection.setIsRevisionUploadPossible(JDBCHelper.getBoolean(rs, columnIndex));
	    return reviewCycleCellConnection;
	}

	/**
	 * Reads the 19 columns that follow the cursor's current value and leaves the cursor on the
	 * last column read. A caller can therefore decode several entities from one joined row by
	 * passing the same AtomicInteger on to the next reader. For a cursor at 5, columns 6 to 24 are
	 * read and the cursor ends at 24.
	 */
	public static ReviewCycleCellConnection fillReviewCycleCellConnectionFromResultSet(final ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ReviewCycleCellConnection reviewCycleCellConnection = new ReviewCycleCellConnection();
    	reviewCycleCellConnection.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setSourceCellId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setDestinationCellId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setOgnlRule(rs.getString(columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setPartaRule(rs.getString(columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setPartbRule(rs.getString(columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setPartaUserInteractionAllowed(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setPartbUserInteractionAllowed(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setInvalidateOldVersion(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setDescription(rs.getString(columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setPartaFormat(rs.getString(columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setPartbFormat(rs.getString(columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setIsDefaultConnection(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setDefaultText(rs.getString(columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setReviewCyclePositionTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setDocumentVersionStatusSource(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setIsInvalidationUploadPossible(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
    	reviewCycleCellConnection.setIsRevisionUploadPossible(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
	    return reviewCycleCellConnection;
	}
	
	public static ReviewCycleCellConnection fillReviewCycleCellConnectionFromResultSet(final ResultSet rs) throws SQLException {
		// A fresh cursor at 0 makes the first read column 1, the same as fillDtoFromResultSet.
		return fillReviewCycleCellConnectionFromResultSet(rs, new AtomicInteger(0));
	}
	
	public static int getNumberOfDtoAttributes() {
		// Equals the number of columns given to the constructor and read by each DTO reader, so a
		// caller can use it to step a column index past this entity in a combined row.
		return 19;
	}	
	
	/**
	 * Reads a three-column row in the order of getGenSelectCellTaskConnectionJoinSelectClause: the
	 * destination cell id, then the connection id, then the connection's ognl_rule.
	 */
	public static GenSelectCellTaskConnectionJoin fillGenSelectCellTaskConnectionJoinFromResultSet(final ResultSet rs) throws SQLException {
		int columnIndex = 0;
		GenSelectCellTaskConnectionJoin genSelectCellTaskConnectionJoin = new GenSelectCellTaskConnectionJoin();
		columnIndex++; genSelectCellTaskConnectionJoin.setDestCellId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; genSelectCellTaskConnectionJoin.setReviewCycleCellConnectionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; genSelectCellTaskConnectionJoin.setReviewCycleCellConnectionOgnlRule(rs.getString(columnIndex));
		return genSelectCellTaskConnectionJoin;
	}
	
	/**
	 * Matches the three reads above and the three items that each GenSelectCellTaskConnectionJoin
	 * select clause produces.
	 */
	public static int getNumberOfGenSelectCellTaskConnectionJoinAttributes() {
		return 3;
	}

	/**
	 * Reads five columns by position: the cell id and name, then the connection's id,
	 * source_cell_id and destination_cell_id, in the order
	 * getDestinationConnectionJoinSelectClause lists them.
	 */
	public static DestinationConnectionJoin fillDestinationConnectionJoinFromResultSet(final ResultSet rs) throws SQLException {
		int columnIndex = 0;
		DestinationConnectionJoin destinationConnectionJoin = new DestinationConnectionJoin();
		columnIndex++; destinationConnectionJoin.setReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; destinationConnectionJoin.setReviewCycleCellName(rs.getString(columnIndex));
		columnIndex++; destinationConnectionJoin.setReviewCycleCellConnectionId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; destinationConnectionJoin.setReviewCycleCellConnectionSourceCellId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++; destinationConnectionJoin.setReviewCycleCellConnectionDestinationCellId(JDBCHelper.getLong(rs, columnIndex));
		return destinationConnectionJoin;
	}
	
	/**
	 * Matches the five reads above and the five items of each DestinationConnectionJoin select
	 * clause.
	 */
	public static int getNumberOfDestinationConnectionJoinAttributes() {
		return 5;
	}

	
	/**
	 * Builds the three-column list for one UNION branch. A part that is not named gets NULL in its
	 * place, so every branch keeps the column count and positions that
	 * fillGenSelectCellTaskConnectionJoinFromResultSet expects. Names are matched as exact
	 * strings: duplicates collapse in the set and unknown names are ignored. For ("destCell") the
	 * result is "dest_cell.id, NULL, NULL"; with no names it is "NULL, NULL, NULL".
	 */
	protected String getSelectClauseForGenSelectCellTaskConnectionJoinUnion(String... localNames) {
		String result = "";
	
		final Set<String> localNamesSet = new HashSet<String>();
		for (int n=0; n<localNames.length; n++)
			localNamesSet.add(localNames[n]);
	
		if (localNamesSet.contains("destCell"))
			result += "dest_cell.id";
		else
			result += "NULL";
		result += ", ";
		if (localNamesSet.contains("reviewCycleCellConnection"))
			result += "review_cycle_cell_connection.id, review_cycle_cell_connection.ognl_rule";
		else
			result += "NULL, NULL";
	
		return result;
	}


	/**
	 * Uses the same scheme with five columns: two for review_cycle_cell and three for
	 * review_cycle_cell_connection. For ("reviewCycleCellConnection") the result is "NULL, NULL,
	 * review_cycle_cell_connection.id, review_cycle_cell_connection.source_cell_id,
	 * review_cycle_cell_connection.destination_cell_id".
	 */
	protected String getSelectClauseForDestinationConnectionJoinUnion(String... localNames) {
		String result = "";
	
		final Set<String> localNamesSet = new HashSet<String>();
		for (int n=0; n<localNames.length; n++)
			localNamesSet.add(localNames[n]);
	
		if (localNamesSet.contains("reviewCycleCell"))
			result += "review_cycle_cell.id, review_cycle_cell.name";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("reviewCycleCellConnection"))
			result += "review_cycle_cell_connection.id, review_cycle_cell_connection.source_cell_id, review_cycle_cell_connection.destination_cell_id";
		else
			result += "NULL, NULL, NULL";
	
		return result;
	}

	@Override
	public int update(ReviewCycleCellConnection dto) {
		// fillPreparedStatementFromDto binds all 19 columns from the DTO, so the unset attributes
		// of a partial instance would be bound as well; this check refuses such an instance before
		// the base class is called.
		if (dto.isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}
	
	
	@Override
	public int[] updateBatch(final Collection<ReviewCycleCellConnection> dtos) {
		// Checks every element before anything is delegated, so a single partial instance rejects
		// the whole batch; an empty collection passes straight to the base class.
		for(Iterator<ReviewCycleCellConnection> it = dtos.iterator(); it.hasNext();) {
			ReviewCycleCellConnection dto = it.next();
			if (dto.isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}


	/**
	 * The unaliased form of the three join columns, in the order the join reader expects; it
	 * relies on the query using the table aliases dest_cell and review_cycle_cell_connection.
	 */
	public static String getGenSelectCellTaskConnectionJoinSelectClause() {
		return "dest_cell.id, review_cycle_cell_connection.id, review_cycle_cell_connection.ognl_rule ";
	}
	/**
	 * Gives the same three columns AS names built from the alias plus the column, so dest_cell.id
	 * becomes dest_cell_id; this keeps the two id columns distinct by name.
	 */
	public static String getPrefixedGenSelectCellTaskConnectionJoinSelectClause() {
		return "dest_cell.id AS dest_cell_id, review_cycle_cell_connection.id AS review_cycle_cell_connection_id, review_cycle_cell_connection.ognl_rule AS review_cycle_cell_connection_ognl_rule ";
	}
	
	/**
	 * The unaliased form of the five columns, in the order
	 * fillDestinationConnectionJoinFromResultSet reads them.
	 */
	public static String getDestinationConnectionJoinSelectClause() {
		return "review_cycle_cell.id, review_cycle_cell.name, review_cycle_cell_connection.id, review_cycle_cell_connection.source_cell_id, review_cycle_cell_connection.destination_cell_id ";
	}
	/**
	 * Prefixed form of the same five columns; the two id columns come out as review_cycle_cell_id
	 * and review_cycle_cell_connection_id instead of both being named id.
	 */
	public static String getPrefixedDestinationConnectionJoinSelectClause() {
		return "review_cycle_cell.id AS review_cycle_cell_id, review_cycle_cell.name AS review_cycle_cell_name, review_cycle_cell_connection.id AS review_cycle_cell_connection_id, review_cycle_cell_connection.source_cell_id AS review_cycle_cell_connection_source_cell_id, review_cycle_cell_connection.destination_cell_id AS review_cycle_cell_connection_destination_cell_id ";
	}
	
	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement statement, final ReviewCycleCellConnection reviewCycleCellConnection) throws SQLException {
		// Parameter indexes 1 to 19 follow the constructor's column list, id first, so each value
		// goes to the slot of the column with the same position in that list.
		JDBCHelper.setLong(statement, 1, reviewCycleCellConnection.getId());
		JDBCHelper.setLong(statement, 2, reviewCycleCellConnection.getSourceCellId());
		JDBCHelper.setLong(statement, 3, reviewCycleCellConnection.getDestinationCellId());
		statement.setString(4, reviewCycleCellConnection.getOgnlRule());
		statement.setString(5, reviewCycleCellConnection.getPartaRule());
		statement.setString(6, reviewCycleCellConnection.getPartbRule());
		JDBCHelper.setBoolean(statement, 7, reviewCycleCellConnection.getPartaUserInteractionAllowed());
		JDBCHelper.setBoolean(statement, 8, reviewCycleCellConnection.getPartbUserInteractionAllowed());
		JDBCHelper.setBoolean(statement, 9, reviewCycleCellConnection.getInvalidateOldVersion());
		statement.setString(10, reviewCycleCellConnection.getDescription());
		statement.setString(11, reviewCycleCellConnection.getPartaFormat());
		statement.setString(12, reviewCycleCellConnection.getPartbFormat());
		JDBCHelper.setBoolean(statement, 13, reviewCycleCellConnection.getIsDefaultConnection());
		statement.setString(14, reviewCycleCellConnection.getDefaultText());
		JDBCHelper.setLong(statement, 15, reviewCycleCellConnection.getReviewCyclePositionTypeId());
		JDBCHelper.setInt(statement, 16, reviewCycleCellConnection.getDocumentVersionStatus());
		JDBCHelper.setInt(statement, 17, reviewCycleCellConnection.getDocumentVersionStatusSource());
		JDBCHelper.setBoolean(statement, 18, reviewCycleCellConnection.getIsInvalidationUploadPossible());
		JDBCHelper.setBoolean(statement, 19, reviewCycleCellConnection.getIsRevisionUploadPossible());
	}	
	
	

	@Override
	public List<ReviewCycleCellConnection> getBySourceCell(final ReviewCycleCell reviewCycleCell) {
		// Delegates by id; a null cell fails with a NullPointerException at getId.
		return getBySourceCell(reviewCycleCell.getId());
	}
	
	@Override
	public List<ReviewCycleCellConnection> getBySourceCell(final Long reviewCycleCellId) {
		// INSERT_VALUE marks the single bind parameter, which the preparer below fills at index 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "source_cell_id"), SQLValue.INSERT_VALUE );
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive long, so a null id fails here with a
				// NullPointerException on unboxing.
				statement.setLong(1, reviewCycleCellId);
			}
		});
	}	
	
	@Override
	public List<ReviewCycleCellConnection> getByDestinationCell(final ReviewCycleCell reviewCycleCell) {
		// Delegates by id, in the same way as getBySourceCell.
		return getByDestinationCell(reviewCycleCell.getId());
	}
	
	@Override
	public List<ReviewCycleCellConnection> getByDestinationCell(final Long reviewCycleCellId) {
		// Same single-parameter equality as getBySourceCell, but on destination_cell_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "destination_cell_id"), SQLValue.INSERT_VALUE );
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleCellId);
			}
		});
	}	
	
	@Override
	public List<ReviewCycleCellConnection> getByReviewCyclePositionType(final ReviewCyclePositionType reviewCyclePositionType) {
		// Delegates by the position type's id.
		return getByReviewCyclePositionType(reviewCyclePositionType.getId());
	}
	
	@Override
	public List<ReviewCycleCellConnection> getByReviewCyclePositionType(final Long reviewCyclePositionTypeId) {
		// Equality on review_cycle_position_type_id with one bind parameter at index 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_position_type_id"), SQLValue.INSERT_VALUE );
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCyclePositionTypeId);
			}
		});
	}	
	
	
	@Override
	public List<ReviewCycleCellConnection> getBySourceCells(final Collection<Long> reviewCycleCellId) {
		// An empty collection returns a new empty list without querying, because an IN with no
		// values is not valid SQL.
		if(reviewCycleCellId.isEmpty()) return new ArrayList<ReviewCycleCellConnection>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellId.size()];
		int n = 0;
		// Converts the ids in the collection's iteration order; duplicates each become an element,
		// which IN tolerates.
		for (Iterator<Long> it = reviewCycleCellId.iterator(); it.hasNext(); n++)
			foreignEntityValues[n] = getSQLValueForId(it.next());
		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "source_cell_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing, because the IN list is built from getSQLValueForId values
		// and contains no INSERT_VALUE placeholders.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException { }
		});
	}	
	
	@Override
	public List<ReviewCycleCellConnection> getByDestinationCells(final Collection<Long> reviewCycleCellId) {
		// Same empty-collection shortcut as getBySourceCells.
		if(reviewCycleCellId.isEmpty()) return new ArrayList<ReviewCycleCellConnection>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleCellId.iterator(); it.hasNext(); n++)
			foreignEntityValues[n] = getSQLValueForId(it.next());
		
		// Builds the same IN condition, here on destination_cell_id.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "destination_cell_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException { }
		});
	}	
	
	@Override
	public List<ReviewCycleCellConnection> getByReviewCyclePositionTypes(final Collection<Long> reviewCyclePositionTypeId) {
		// Returns an empty list with no query when no ids are given.
		if(reviewCyclePositionTypeId.isEmpty()) return new ArrayList<ReviewCycleCellConnection>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCyclePositionTypeId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCyclePositionTypeId.iterator(); it.hasNext(); n++)
			foreignEntityValues[n] = getSQLValueForId(it.next());
		
		// Builds an IN condition on review_cycle_position_type_id; as in the other collection
		// finders, there are no parameters to bind.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_position_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException { }
		});
	}	


}

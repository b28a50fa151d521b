/*
 * Maps rows of review_cycle_status_search to ReviewCycleStatusSearch objects and back through the
 * inherited AbstrIdDAO machinery, with searchId as the id property. The constructor fixes the
 * order of seventeen columns. The select-clause builders, both result-set readers and the
 * statement filler repeat that order, so all five must change together. Single-key lookups build
 * an equality condition with one placeholder and bind the key through an anonymous
 * StatementPreparer. Multi-key lookups build an IN list from inherited id values and bind nothing.
 * Updates refuse partial instances before handing off to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleStatusSearch;
import at.cdes.api.dto.Search;
import at.cdes.impl.dao.ReviewCycleStatusSearchDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleStatusSearchDAO extends AbstrIdDAO<ReviewCycleStatusSearch> implements ReviewCycleStatusSearchDAO
{
	public JdbcReviewCycleStatusSearchDAO()
	{
		// The column list after the table name is the positional contract: column 1 is search_id
		// and column 17 is with_inactive_objects. It matches the parameter indices in
		// fillPreparedStatementFromDto and the read order in fillDtoFromResultSet.
		super(ReviewCycleStatusSearch.class,"searchId","review_cycle_status_search",
				"search_id", "review_cycle_id", "review_cycle_cell_id" ,"review_cycle_node_id" ,"days_of_delay" ,"document_status" ,"document_version_name"  
				, "object_id" ,"document_content" ,"review_cycle_cell_id_2" ,"review_cycle_node_id_2" ,"size_per_page" ,"uploaded_from" ,"uploaded_to" ,"document_type" ,"projectParticipation" ,"with_inactive_objects");
	}
	/**
	 * Decodes bytes as UTF-8, and null input yields null. UnsupportedEncodingException is checked,
	 * so it is rethrown unchecked; UTF-8 is a charset every Java platform must support, so that
	 * branch is not expected to run.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Encodes as UTF-8 with the same unchecked rethrow, but it has no null guard, so a null string
	 * throws NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}	
	/**
	 * Shorthand for the unaliased form: seventeen bare NULLs separated by commas.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	/**
	 * Emits one NULL per DTO column, in the same order as getSelectClauseForDto, so a query can
	 * fill this entity's slots with NULLs while keeping the column count at 17. With prefix "s_"
	 * the first item is "NULL AS s_search_id"; with a null prefix it is just "NULL". The trailing
	 * space lets further SQL be appended directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return 
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "search_id") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "review_cycle_id") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "review_cycle_cell_id") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "review_cycle_node_id") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "days_of_delay") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "document_status") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "document_version_name") + 
			",NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "object_id") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "document_content") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "review_cycle_cell_id_2") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "review_cycle_node_id_2") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "size_per_page") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "uploaded_from") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "uploaded_to") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "document_type") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "projectParticipation") + "," +
			"NULL" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "with_inactive_objects") + " ";
	}
	/**
	 * Qualifies the columns with the table name itself and adds no aliases.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_status_search", null);
	}
	/**
	 * entityLocalName is used verbatim as the qualifier, so it must be the table name or the alias
	 * given to it in the FROM clause.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	/**
	 * Lists all seventeen columns qualified by entityLocalName, in constructor order, which is the
	 * order both result-set readers expect. For entityLocalName "r" and prefix "p_", the list
	 * starts "r.search_id AS p_search_id,r.review_cycle_id AS p_review_cycle_id". The prefix
	 * changes only the alias names, so two copies of this entity can appear in one select without
	 * name clashes.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return 
			entityLocalName + ".search_id" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "search_id") + "," +
			entityLocalName + ".review_cycle_id" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "review_cycle_id") + "," +
			entityLocalName + ".review_cycle_cell_id" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "review_cycle_cell_id") + "," +
			entityLocalName + ".review_cycle_node_id" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "review_cycle_node_id") + "," +
			entityLocalName + ".days_of_delay" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "days_of_delay") + "," +
			entityLocalName + ".document_status" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "document_status") + "," +
			entityLocalName + ".document_version_name" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "document_version_name") + 
			"," + entityLocalName + ".object_id" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "object_id") + "," +
			entityLocalName + ".document_content" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "document_content") + "," +
			entityLocalName + ".review_cycle_cell_id_2" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "review_cycle_cell_id_2") + "," +
			entityLocalName + ".review_cycle_node_id_2" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "review_cycle_node_id_2") + "," +
			entityLocalName + ".size_per_page" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "size_per_page") + "," +
			entityLocalName + ".uploaded_from" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "uploaded_from") + "," +
			entityLocalName + ".uploaded_to" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "uploaded_to") + "," +
			entityLocalName + ".document_type" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "document_type") + "," +
			entityLocalName + ".projectParticipation" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "projectParticipation") + "," +
			entityLocalName + ".with_inactive_objects" + (columnNamePrefix==null?"":" AS " + columnNamePrefix + "with_inactive_objects") + " ";
	}

	/**
	 * Reads columns 1 to 17 by position, never by name, so whatever query feeds it must select
	 * them in constructor order. The counter is pre-incremented, so the first read is column 1 and
	 * the last is column 17.
	 */
	@Override
	protected ReviewCycleStatusSearch fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ReviewCycleStatusSearch dto = new ReviewCycleStatusSearch();
		dto.setSearchId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setReviewCycleId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setReviewCycleCellId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setDaysOfDelay(JDBCHelper.getInt(rs, ++columnIndex)); 
		dto.setDocumentStatus(JDBCHelper.getInt(rs, ++columnIndex));
		// rs.getString returns null for SQL NULL, so the version name and the content stay null
		// when the column is unset.
		dto.setDocumentVersionName(rs.getString(++columnIndex));
		dto.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setDocumentContent(rs.getString(++columnIndex));
		dto.setReviewCycleCellId2(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setReviewCycleNodeId2(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setSizePerPage(JDBCHelper.getInt(rs, ++columnIndex));
		// Both upload bounds are read as UTC seconds, the counterpart of setUtcSeconds in
		// fillPreparedStatementFromDto.
		dto.setUploadedFrom(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		dto.setUploadedTo(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		dto.setDocumentType(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setProjectParticipation(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setWithInactiveObjects(JDBCHelper.getBoolean(rs, ++columnIndex));
		return dto;
	}
	/**
	 * Reads this entity's seventeen columns starting just after the counter's current value and
	 * leaves the counter on the last column read. This lets several entities be read from one
	 * joined row in sequence. Starting at 5, it reads columns 6 to 22 and leaves the counter at
	 * 22. The caller must have selected the columns in getSelectClauseForDto order at that offset.
	 */
	public static ReviewCycleStatusSearch fillReviewCycleStatusSearchFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ReviewCycleStatusSearch dto = new ReviewCycleStatusSearch();
		dto.setSearchId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setReviewCycleId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setDaysOfDelay(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		dto.setDocumentStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		dto.setDocumentVersionName(rs.getString(columnIndex.incrementAndGet()));
		dto.setObjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setDocumentContent(rs.getString(columnIndex.incrementAndGet()));
		dto.setReviewCycleCellId2(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setReviewCycleNodeId2(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setSizePerPage(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		dto.setUploadedFrom(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		dto.setUploadedTo(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		dto.setDocumentType(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setProjectParticipation(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setWithInactiveObjects(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		return dto;
	}
	/**
	 * Starts the counter at 0, so it reads columns 1 to 17, just like fillDtoFromResultSet.
	 */
	public static ReviewCycleStatusSearch fillReviewCycleStatusSearchFromResultSet(ResultSet rs) throws SQLException {
		return fillReviewCycleStatusSearchFromResultSet(rs, new AtomicInteger(0)); 
	}

	/**
	 * Must equal the number of columns each select builder emits and each reader consumes. Adding
	 * a column means raising this value along with all of them.
	 */
	public static int getNumberOfDtoAttributes() {
		return 17;
	}
	
	@Override
	public int update(ReviewCycleStatusSearch dto) 
	{
		// Checked before delegating, so a partial instance never reaches the base-class update and
		// no SQL is issued for it.
		if( dto.isOnlyPartialInstance() )
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCycleStatusSearch> dtos) {
		// Scans the whole collection first, so a partial instance anywhere aborts the call before
		// super.updateBatch runs, not partway through. An empty collection passes the scan and
		// goes straight to the base class.
		Iterator<ReviewCycleStatusSearch> it = dtos.iterator();
		while( it.hasNext())
			if(it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			
		return super.updateBatch(dtos);
	}	
	
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement os,
			ReviewCycleStatusSearch dto) throws SQLException {
		// Binds parameters 1 to 17 in constructor order, with search_id first. Moving a column
		// means moving its index here and its read in both result-set readers.
		JDBCHelper.setLong(os, 1, dto.getSearchId());
		JDBCHelper.setLong(os, 2, dto.getReviewCycleId());
		JDBCHelper.setLong(os, 3, dto.getReviewCycleCellId());
		JDBCHelper.setLong(os, 4, dto.getReviewCycleNodeId());
		JDBCHelper.setInt(os, 5, dto.getDaysOfDelay());		
		JDBCHelper.setInt(os, 6, dto.getDocumentStatus());
		os.setString(7, dto.getDocumentVersionName());
		JDBCHelper.setLong(os, 8, dto.getObjectId());
		os.setString(9, dto.getDocumentContent());
		JDBCHelper.setLong(os, 10, dto.getReviewCycleCellId2());
		JDBCHelper.setLong(os, 11, dto.getReviewCycleNodeId2());
		JDBCHelper.setInt(os, 12, dto.getSizePerPage());		
		// Upload bounds are written as UTC seconds, matching getUtcSeconds on the read side.
		JDBCHelper.setUtcSeconds(os, 13, dto.getUploadedFrom());
		JDBCHelper.setUtcSeconds(os, 14, dto.getUploadedTo());
		JDBCHelper.setLong(os, 15, dto.getDocumentType());
		JDBCHelper.setLong(os, 16, dto.getProjectParticipation());
		JDBCHelper.setBoolean(os, 17, dto.getWithInactiveObjects());
	}
	
	@Override
	public List<ReviewCycleStatusSearch> getBySearch(Search foreignEntity) {
		// Delegates with the entity's id, so a null entity throws NullPointerException before any
		// query is built.
		return getBySearch(foreignEntity.getId());
	}

	@Override
	public List<ReviewCycleStatusSearch> getBySearch(final Long foreignId) {
		// INSERT_VALUE puts a single placeholder in the condition, giving search_id = ?, which is
		// bound as parameter 1 below.
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "search_id"),
				SQLValue.INSERT_VALUE);
		
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				// setLong takes a primitive, so foreignId is unboxed here, and a null id throws
				// NullPointerException instead of reaching the database.
				statement.setLong(1, foreignId);
			}
		});

	}
	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycle(ReviewCycle foreignEntity) {
		return getByReviewCycle(foreignEntity.getId());
	}

	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycle(final Long foreignId) {
		// Same single-placeholder pattern as getBySearch, applied to review_cycle_id, so every row
		// referencing that cycle is returned.
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "review_cycle_id"),
				SQLValue.INSERT_VALUE);
		
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, foreignId);
			}
		});

	}
	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycleCell(ReviewCycleCell foreignEntity) {
		return getByReviewCycleCell(foreignEntity.getId());
	}

	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycleCell(final Long foreignId) {
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "review_cycle_cell_id"),
				SQLValue.INSERT_VALUE);
		
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				// Parameter 1 is the only placeholder in the condition, so no other index is
				// bound.
				statement.setLong(1, foreignId);
			}
		});

	}
	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycleNode(ReviewCycleNode foreignEntity) {
		return getByReviewCycleNode(foreignEntity.getId());
	}

	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycleNode(final Long foreignId) {
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "review_cycle_node_id"),
				SQLValue.INSERT_VALUE);
		
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, foreignId);
			}
		});

	}
	@Override
	public List<ReviewCycleStatusSearch> getByObject(at.cdes.api.dto.Object foreignEntity) {
		return getByObject(foreignEntity.getId());
	}

	@Override
	public List<ReviewCycleStatusSearch> getByObject(final Long foreignId) {
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "object_id"),
				SQLValue.INSERT_VALUE);
		
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, foreignId);
			}
		});

	}
	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycleCellId2(ReviewCycleCell foreignEntity) {
		return getByReviewCycleCellId2(foreignEntity.getId());
	}

	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycleCellId2(final Long foreignId) {
		// review_cycle_cell_id_2 is a column of its own; this lookup matches only it and ignores
		// review_cycle_cell_id even when the same cell id appears there.
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "review_cycle_cell_id_2"),
				SQLValue.INSERT_VALUE);
		
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, foreignId);
			}
		});

	}
	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycleNodeId2(ReviewCycleNode foreignEntity) {
		return getByReviewCycleNodeId2(foreignEntity.getId());
	}

	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycleNodeId2(final Long foreignId) {
		// Matches only review_cycle_node_id_2, independent of the review_cycle_node_id lookup
		// above.
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "review_cycle_node_id_2"),
				SQLValue.INSERT_VALUE);
		
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, foreignId);
			}
		});

	}
	@Override
	public List<ReviewCycleStatusSearch> getByDocumentType(DocumentType foreignEntity) {
		return getByDocumentType(foreignEntity.getId());
	}

	@Override
	public List<ReviewCycleStatusSearch> getByDocumentType(final Long foreignId) {
		// The document_type column holds a document type id, which is compared here with =.
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "document_type"),
				SQLValue.INSERT_VALUE);
		
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, foreignId);
			}
		});

	}
	@Override
	public List<ReviewCycleStatusSearch> getByProjectParticipation(ProjectParticipation foreignEntity) {
		return getByProjectParticipation(foreignEntity.getId());
	}

	@Override
	public List<ReviewCycleStatusSearch> getByProjectParticipation(final Long foreignId) {
		// The schema column is camelCase, exactly as listed in the constructor, and must be
		// spelled the same way here for the condition to match.
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn(getTableName(), "projectParticipation"),
				SQLValue.INSERT_VALUE);
		
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
				statement.setLong(1, foreignId);
			}
		});

	}

	@Override
	public List<ReviewCycleStatusSearch> getBySearchs(Collection<Long> searchIds) {
		// Returns a fresh empty list without querying when no ids are given, since an IN list with
		// no members is not valid SQL.
		if( searchIds.isEmpty())
			return new ArrayList<ReviewCycleStatusSearch>();
		
		// The array is sized from size() and filled in iteration order, and duplicate ids stay as
		// repeated IN members. For ids {4, 9}, the condition becomes search_id IN with a two-value
		// list built by getSQLValueForId.
		SQLValue foreignEntityValues[] = new SQLValue[searchIds.size()];
		int n=0;
		Iterator<Long> it = searchIds.iterator();
		while(it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());

		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "search_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues)
				);

		// The IN list holds the values from getSQLValueForId and no INSERT_VALUE placeholder, so
		// the preparer has nothing to bind.
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
					// No insert values needed
			}
		});
	}
	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycles(Collection<Long> reviewCycleIds) {
		// Same empty-input shortcut as getBySearchs, here before building review_cycle_id IN
		// (...).
		if( reviewCycleIds.isEmpty())
			return new ArrayList<ReviewCycleStatusSearch>();
		
		SQLValue foreignEntityValues[] = new SQLValue[reviewCycleIds.size()];
		int n=0;
		Iterator<Long> it = reviewCycleIds.iterator();
		while(it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());

		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "review_cycle_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues)
				);

		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
					// No insert values needed
			}
		});
	}
	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycleCells(Collection<Long> reviewCycleCellIds) {
		// Each collection element becomes one IN member for review_cycle_cell_id, in iteration
		// order.
		if( reviewCycleCellIds.isEmpty())
			return new ArrayList<ReviewCycleStatusSearch>();
		
		SQLValue foreignEntityValues[] = new SQLValue[reviewCycleCellIds.size()];
		int n=0;
		Iterator<Long> it = reviewCycleCellIds.iterator();
		while(it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());

		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "review_cycle_cell_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues)
				);

		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
					// No insert values needed
			}
		});
	}
	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycleNodes(Collection<Long> reviewCycleNodeIds) {
		// An empty collection yields an empty list without touching the database.
		if( reviewCycleNodeIds.isEmpty())
			return new ArrayList<ReviewCycleStatusSearch>();
		
		SQLValue foreignEntityValues[] = new SQLValue[reviewCycleNodeIds.size()];
		int n=0;
		Iterator<Long> it = reviewCycleNodeIds.iterator();
		while(it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());

		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "review_cycle_node_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues)
				);

		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
					// No insert values needed
			}
		});
	}
	@Override
	public List<ReviewCycleStatusSearch> getByObjects(Collection<Long> objectIds) {
		// Object ids are matched against object_id; the IN list has as many values as the
		// collection has elements.
		if( objectIds.isEmpty())
			return new ArrayList<ReviewCycleStatusSearch>();
		
		SQLValue foreignEntityValues[] = new SQLValue[objectIds.size()];
		int n=0;
		Iterator<Long> it = objectIds.iterator();
		while(it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());

		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "object_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues)
				);

		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
					// No insert values needed
			}
		});
	}
	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycleCellId2s(Collection<Long> reviewCycleCellId2s) {
		// Filters on review_cycle_cell_id_2 only, mirroring the single-id getByReviewCycleCellId2.
		if( reviewCycleCellId2s.isEmpty())
			return new ArrayList<ReviewCycleStatusSearch>();
		
		SQLValue foreignEntityValues[] = new SQLValue[reviewCycleCellId2s.size()];
		int n=0;
		Iterator<Long> it = reviewCycleCellId2s.iterator();
		while(it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());

		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "review_cycle_cell_id_2"),
				SQLConstruct.commaParenthesis(foreignEntityValues)
				);

		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
					// No insert values needed
			}
		});
	}
	@Override
	public List<ReviewCycleStatusSearch> getByReviewCycleNodeId2s(Collection<Long> reviewCycleNodeId2s) {
		// Filters on review_cycle_node_id_2 only, with the same empty shortcut and unbound IN list
		// as the other multi-id lookups.
		if( reviewCycleNodeId2s.isEmpty())
			return new ArrayList<ReviewCycleStatusSearch>();
		
		SQLValue foreignEntityValues[] = new SQLValue[reviewCycleNodeId2s.size()];
		int n=0;
		Iterator<Long> it = reviewCycleNodeId2s.iterator();
		while(it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());

		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "review_cycle_node_id_2"),
				SQLConstruct.commaParenthesis(foreignEntityValues)
				);

		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
					// No insert values needed
			}
		});
	}
	@Override
	public List<ReviewCycleStatusSearch> getByDocumentTypes(Collection<Long> documentTypeIds) {
		// Document type ids are matched against document_type with IN, and no parameters are
		// bound.
		if( documentTypeIds.isEmpty())
			return new ArrayList<ReviewCycleStatusSearch>();
		
		SQLValue foreignEntityValues[] = new SQLValue[documentTypeIds.size()];
		int n=0;
		Iterator<Long> it = documentTypeIds.iterator();
		while(it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());

		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "document_type"),
				SQLConstruct.commaParenthesis(foreignEntityValues)
				);

		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
					// No insert values needed
			}
		});
	}
	@Override
	public List<ReviewCycleStatusSearch> getByProjectParticipations(Collection<Long> projectParticipationIds) {
		if( projectParticipationIds.isEmpty())
			return new ArrayList<ReviewCycleStatusSearch>();
		
		SQLValue foreignEntityValues[] = new SQLValue[projectParticipationIds.size()];
		int n=0;
		Iterator<Long> it = projectParticipationIds.iterator();
		while(it.hasNext())
			foreignEntityValues[n++] = getSQLValueForId(it.next());

		// Uses the camelCase projectParticipation column name, the same as the single-id lookup
		// and the constructor.
		SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "projectParticipation"),
				SQLConstruct.commaParenthesis(foreignEntityValues)
				);

		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement)
					throws SQLException {
					// No insert values needed
			}
		});
	}
}

/*
 * Maps rows of the sub_project table to SubProject objects and back, on top of the generic
 * id-based DAO base class. The constructor gives the base class the table name, the id column and
 * fourteen column names. fillDtoFromResultSet and fillPreparedStatementFromDto read and bind
 * columns by position in that same order. Static select-clause builders emit the same columns in
 * the same order, so other queries can embed sub_project, or sub_project plus sub_project_type,
 * and read them back with the static fill methods. Lookups by foreign key build an SQLCondition
 * and pass it to getListWithCondition, while getSubProjectJoin runs its own join and reads 21
 * columns per row.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SubProject;
import at.cdes.api.dto.SubProjectType;
import at.cdes.api.joinDto.SubProjectJoinDto;
import at.cdes.impl.dao.GenSubProjectDAO;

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

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Abstract, so a concrete subclass supplies whatever the base class and GenSubProjectDAO leave
 * open; the mapping of the fourteen columns lives here.
 */
public abstract class AbstractJdbcSubProjectDAO extends AbstrIdDAO<SubProject> implements GenSubProjectDAO {

	/**
	 * The column array order is the positional contract for this class: fillDtoFromResultSet reads
	 * positions 1 to 14 and fillPreparedStatementFromDto binds parameters 1 to 14 in exactly this
	 * sequence, so adding, removing or reordering a column means changing all three together.
	 */
	public AbstractJdbcSubProjectDAO() {
		super(SubProject.class,
			"id",
			"sub_project",
			new String[] {
				"id",
				"project_id",
				"sub_project_type_id",
				"name",
				"comment",
				"code",
				"object_list_id",
				"document_list_id",
				"number",
				"invalidated",
				"with_additional_role_types",
				"as_built_reference",
				"read_only",
				"created"
			});
	}

	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		} else {
			try {
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Produces fourteen NULL columns, one per sub_project column, so a query branch with no
	 * sub_project row keeps the same column count and order as getSelectClauseForDto. With prefix
	 * "sp_" the result starts "NULL AS sp_id,NULL AS sp_project_id," and ends "NULL AS sp_created
	 * "; with a null prefix it is fourteen bare NULLs. The trailing space lets the caller append
	 * FROM directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return 	"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sub_project_type_id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_list_id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_list_id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "number")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "invalidated")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "with_additional_role_types")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "as_built_reference")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "read_only")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created") + " ";
	}
	
	/**
	 * Uses the table name itself as the qualifier, so the query must reference sub_project without
	 * an alias.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("sub_project", null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * The qualifier is the table alias used in the caller's FROM clause, and the prefix only adds
	 * AS aliases. For example, ("sp", "x_") gives "sp.id AS x_id,sp.project_id AS
	 * x_project_id,…,sp.created AS x_created " in the order fillSubProjectFromResultSet expects. A
	 * null prefix leaves the names unaliased.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return 	entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
			+ "," + entityLocalName + ".project_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_id")
			+ "," + entityLocalName + ".sub_project_type_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sub_project_type_id")
			+ "," + entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name")
			+ "," + entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment")
			+ "," + entityLocalName + ".code" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code")
			+ "," + entityLocalName + ".object_list_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_list_id")
			+ "," + entityLocalName + ".document_list_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_list_id")
			+ "," + entityLocalName + ".number" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "number")
			+ "," + entityLocalName + ".invalidated" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "invalidated")
			+ "," + entityLocalName + ".with_additional_role_types" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "with_additional_role_types")
			+ "," + entityLocalName + ".as_built_reference" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "as_built_reference")
			+ "," + entityLocalName + ".read_only" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "read_only")
			+ "," + entityLocalName + ".created" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created") + " ";
	}

	/**
	 * Reads one row into a SubProject. Pre-increment makes the first read column 1 and the last
	 * column 14, matching the constructor's column order. created is read as UTC seconds, the same
	 * unit fillPreparedStatementFromDto writes.
	 */
	@Override
	protected SubProject fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex=0;
		SubProject subProject=new SubProject();
		subProject.setId(JDBCHelper.getLong(rs, ++columnIndex));
		subProject.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		subProject.setSubProjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		subProject.setName(rs.getString(++columnIndex));
		subProject.setComment(rs.getString(++columnIndex));
		subProject.setCode(rs.getString(++columnIndex));
		subProject.setObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
		subProject.setDocumentListId(JDBCHelper.getLong(rs, ++columnIndex));
		subProject.setNumber(JDBCHelper.getInt(rs, ++columnIndex));
		subProject.setInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		subProject.setWithAdditionalRoleTypes(JDBCHelper.getBoolean(rs, ++columnIndex));
		subProject.setAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		subProject.setReadOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		subProject.setCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		return subProject;
	}
		
	/**
	 * Reads fourteen consecutive columns starting just after the cursor's current value and leaves
	 * the cursor on the last column read. A caller can then read the next block of a wider join
	 * row with the same AtomicInteger. For example, a cursor at 3 reads columns 4 to 17 and ends
	 * at 17.
	 */
	public static SubProject fillSubProjectFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		SubProject subProject=new SubProject();
		subProject.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		subProject.setProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		subProject.setSubProjectTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		subProject.setName(rs.getString(columnIndex.incrementAndGet()));
		subProject.setComment(rs.getString(columnIndex.incrementAndGet()));
		subProject.setCode(rs.getString(columnIndex.incrementAndGet()));
		subProject.setObjectListId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		subProject.setDocumentListId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		subProject.setNumber(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		subProject.setInvalidated(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		subProject.setWithAdditionalRoleTypes(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		subProject.setAsBuiltReference(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		subProject.setReadOnly(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		subProject.setCreated(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		return subProject;
	}

	/**
	 * Starting the cursor at 0 reads columns 1 to 14, the same result as fillDtoFromResultSet but
	 * usable without a DAO instance.
	 */
	public static SubProject fillSubProjectFromResultSet(ResultSet rs) throws SQLException {
		return fillSubProjectFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the column count of the select-clause builders and fill methods above (fourteen).
	 * Callers can use it to step past the sub_project block in a combined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 14;
	}

	/**
	 * Reads 21 columns: 1 to 14 are the sub_project columns and 15 to 21 the sub_project_type
	 * columns, in the order of getSubProjectJoinDtoSelectClause and
	 * getSelectClauseForSubProjectJoinDtoUnion. Column 3 (sub_project.sub_project_type_id) feeds
	 * setSubProjectSubProjectTypeId, and column 15 (sub_project_type.id) feeds
	 * setSubProjectTypeId.
	 */
	public static SubProjectJoinDto fillSubProjectJoinDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex=0;
		SubProjectJoinDto subProjectJoinDto=new SubProjectJoinDto();
		subProjectJoinDto.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectSubProjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectName(rs.getString(++columnIndex));
		subProjectJoinDto.setSubProjectComment(rs.getString(++columnIndex));
		subProjectJoinDto.setSubProjectCode(rs.getString(++columnIndex));
		subProjectJoinDto.setSubProjectObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectDocumentListId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectNumber(JDBCHelper.getInt(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectWithAdditionalRoleTypes(JDBCHelper.getBoolean(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectReadOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// From here on the values come from the sub_project_type columns of the join, starting at
		// column 15.
		subProjectJoinDto.setSubProjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectTypeNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectTypeCode(rs.getString(++columnIndex));
		subProjectJoinDto.setSubProjectTypeName(rs.getString(++columnIndex));
		subProjectJoinDto.setSubProjectTypeComment(rs.getString(++columnIndex));
		subProjectJoinDto.setSubProjectTypeMasterDataSetId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectJoinDto.setSubProjectTypeIsAsBuiltType(JDBCHelper.getBoolean(rs, ++columnIndex));
		return subProjectJoinDto;
	}

	/**
	 * Fourteen sub_project columns plus seven sub_project_type columns, matching the reads in
	 * fillSubProjectJoinDtoFromResultSet.
	 */
	public static int getNumberOfSubProjectJoinDtoAttributes() {
		return 21;
	}

	/**
	 * Builds the select list for one branch of a UNION. Each entity block is either its real
	 * columns or the same number of NULLs, so every branch has 21 columns and
	 * fillSubProjectJoinDtoFromResultSet can read any of them. For example, ("subProject") gives
	 * the fourteen sub_project columns, then ", ", then seven NULLs. No names, or only unknown
	 * ones, give 21 NULLs.
	 */
	protected String getSelectClauseForSubProjectJoinDtoUnion(String... localNames) {
		String result = "";
		// Collecting the names in a set makes duplicates harmless and the order of arguments
		// irrelevant.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++)
			localNamesSet.add(localNames[n]);
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		// The separator is always needed, because both blocks are always emitted, real or NULL.
		result += ", ";
		if (localNamesSet.contains("subProjectType")) {
			result += "sub_project_type.id, sub_project_type.network_id, sub_project_type.code, sub_project_type.name, sub_project_type.comment, sub_project_type.master_data_set_id, sub_project_type.is_as_built_type";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}
	
	
	/**
	 * fillPreparedStatementFromDto binds all fourteen columns, so a partial instance would write
	 * whatever it holds for attributes that were never read. Such instances are rejected before
	 * the base class is reached.
	 */
	@Override
	public int update(SubProject dto) {
		if(dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set. " +
					" Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}
	
	/**
	 * Every DTO is checked before anything is delegated, so one partial instance anywhere in the
	 * collection aborts the whole batch with no row written.
	 */
	@Override
	public int[] updateBatch(Collection<SubProject> dtos) {
		for (Iterator<SubProject> it = dtos.iterator(); it.hasNext();) {
			if(it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before. " +
						" Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}
	
	/**
	 * Unaliased column list for a query joining sub_project and sub_project_type. Both tables have
	 * id, code, name and comment columns, so readers must go by position, not by name.
	 */
	public static String getSubProjectJoinDtoSelectClause() {
		return "sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created, sub_project_type.id, sub_project_type.network_id, sub_project_type.code, sub_project_type.name, sub_project_type.comment, sub_project_type.master_data_set_id, sub_project_type.is_as_built_type ";
	}
	
	/**
	 * Same columns with unique aliases, for callers that read by name.
	 * sub_project.sub_project_type_id becomes sub_project_sub_project_type_id, which keeps it
	 * distinct from sub_project_type.id aliased as sub_project_type_id.
	 */
	public static String getPrefixedSubProjectJoinDtoSelectClause() {
		return "sub_project.id AS sub_project_id, sub_project.project_id AS sub_project_project_id, sub_project.sub_project_type_id AS sub_project_sub_project_type_id, sub_project.name AS sub_project_name, sub_project.comment AS sub_project_comment, sub_project.code AS sub_project_code, sub_project.object_list_id AS sub_project_object_list_id, sub_project.document_list_id AS sub_project_document_list_id, sub_project.number AS sub_project_number, sub_project.invalidated AS sub_project_invalidated, sub_project.with_additional_role_types AS sub_project_with_additional_role_types, sub_project.as_built_reference AS sub_project_as_built_reference, sub_project.read_only AS sub_project_read_only, sub_project.created AS sub_project_created, sub_project_type.id AS sub_project_type_id, sub_project_type.network_id AS sub_project_type_network_id, sub_project_type.code AS sub_project_type_code, sub_project_type.name AS sub_project_type_name, sub_project_type.comment AS sub_project_type_comment, sub_project_type.master_data_set_id AS sub_project_type_master_data_set_id, sub_project_type.is_as_built_type AS sub_project_type_is_as_built_type ";
	}

	/**
	 * Parameter positions 1 to 14 follow the constructor column order, with the id first at
	 * position 1, and created is written as UTC seconds.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, SubProject subProject) throws SQLException {
		JDBCHelper.setLong(statement, 1, subProject.getId());
		JDBCHelper.setLong(statement, 2, subProject.getProjectId());
		JDBCHelper.setLong(statement, 3, subProject.getSubProjectTypeId());
		statement.setString(4, subProject.getName());
		statement.setString(5, subProject.getComment());
		statement.setString(6, subProject.getCode());
		JDBCHelper.setLong(statement, 7, subProject.getObjectListId());
		JDBCHelper.setLong(statement, 8, subProject.getDocumentListId());
		JDBCHelper.setInt(statement, 9, subProject.getNumber());
		JDBCHelper.setBoolean(statement, 10, subProject.getInvalidated());
		JDBCHelper.setBoolean(statement, 11, subProject.getWithAdditionalRoleTypes());
		JDBCHelper.setLong(statement, 12, subProject.getAsBuiltReference());
		JDBCHelper.setBoolean(statement, 13, subProject.getReadOnly());
		JDBCHelper.setUtcSeconds(statement, 14, subProject.getCreated());
	}

	/**
	 * Uses only the project's id, and a null project throws NullPointerException before any query
	 * runs.
	 */
	public  List<SubProject> getByProject(Project project) {
		return getByProject(project.getId());
	};

	/**
	 * The condition compares project_id with a single placeholder, and the preparer fills it as
	 * parameter 1. projectId is unboxed by setLong, so a null id throws NullPointerException when
	 * the statement is prepared.
	 */
	public  List<SubProject> getByProject(final Long projectId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectId);
			}
		});
	}	

	/**
	 * Delegates with the type's id only; a null argument throws NullPointerException.
	 */
	public  List<SubProject> getBySubProjectType(SubProjectType subProjectType) {
		return getBySubProjectType(subProjectType.getId());
	};

	/**
	 * Same pattern as getByProject(Long), on sub_project_type_id; a null id fails on unboxing.
	 */
	public  List<SubProject> getBySubProjectType(final Long subProjectTypeId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "sub_project_type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, subProjectTypeId);
			}
		});
	}	

	/**
	 * Delegates with the object list's id only; a null argument throws NullPointerException.
	 */
	public  List<SubProject> getByObjectList(ObjectList objectList) {
		return getByObjectList(objectList.getId());
	};

	/**
	 * Same pattern as getByProject(Long), on object_list_id; a null id fails on unboxing.
	 */
	public  List<SubProject> getByObjectList(final Long objectListId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_list_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectListId);
			}
		});
	}	

	/**
	 * Delegates with the document list's id only; a null argument throws NullPointerException.
	 */
	public  List<SubProject> getByDocumentList(DocumentList documentList) {
		return getByDocumentList(documentList.getId());
	};

	/**
	 * Same pattern as getByProject(Long), on document_list_id; a null id fails on unboxing.
	 */
	public  List<SubProject> getByDocumentList(final Long documentListId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_list_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentListId);
			}
		});
	}	

	/**
	 * Finds rows whose as_built_reference holds the given sub-project's id, so the argument is the
	 * referenced sub-project, not a result.
	 */
	public  List<SubProject> getByAsBuiltReference(SubProject subProject) {
		return getByAsBuiltReference(subProject.getId());
	};

	/**
	 * Same pattern as getByProject(Long), on as_built_reference; a null id fails on unboxing.
	 */
	public  List<SubProject> getByAsBuiltReference(final Long subProjectId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "as_built_reference"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, subProjectId);
			}
		});
	}	

	/**
	 * An empty collection returns a new empty list without querying, because SQL rejects an empty
	 * IN list. Each id becomes an SQLValue through getSQLValueForId, placed in collection
	 * iteration order. The values go into the condition itself, which is why the preparer binds
	 * nothing. For example, ids {5, 9} give a two-element IN list on project_id.
	 */
	public  List<SubProject> getByProjects(Collection<Long> projectId) {
		if(projectId.isEmpty())
			return new ArrayList<SubProject>();
		SQLValue[] foreignEntityValues = new SQLValue[projectId.size()];
		int n = 0;
		for (Iterator<Long> it = projectId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}	

	/**
	 * Same as getByProjects but on sub_project_type_id; an empty collection returns an empty list
	 * without a query.
	 */
	public  List<SubProject> getBySubProjectTypes(Collection<Long> subProjectTypeId) {
		if(subProjectTypeId.isEmpty())
			return new ArrayList<SubProject>();
		SQLValue[] foreignEntityValues = new SQLValue[subProjectTypeId.size()];
		int n = 0;
		for (Iterator<Long> it = subProjectTypeId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "sub_project_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}	

	/**
	 * Same as getByProjects but on object_list_id; an empty collection returns an empty list
	 * without a query.
	 */
	public  List<SubProject> getByObjectLists(Collection<Long> objectListId) {
		if(objectListId.isEmpty())
			return new ArrayList<SubProject>();
		SQLValue[] foreignEntityValues = new SQLValue[objectListId.size()];
		int n = 0;
		for (Iterator<Long> it = objectListId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_list_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}	

	/**
	 * Same as getByProjects but on document_list_id; an empty collection returns an empty list
	 * without a query.
	 */
	public  List<SubProject> getByDocumentLists(Collection<Long> documentListId) {
		if(documentListId.isEmpty())
			return new ArrayList<SubProject>();
		SQLValue[] foreignEntityValues = new SQLValue[documentListId.size()];
		int n = 0;
		for (Iterator<Long> it = documentListId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_list_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}	

	/**
	 * Same as getByProjects but on as_built_reference, so it finds rows referring to any of the
	 * given sub-project ids; an empty collection returns an empty list without a query.
	 */
	public  List<SubProject> getByAsBuiltReferences(Collection<Long> subProjectId) {
		if(subProjectId.isEmpty())
			return new ArrayList<SubProject>();
		SQLValue[] foreignEntityValues = new SQLValue[subProjectId.size()];
		int n = 0;
		for (Iterator<Long> it = subProjectId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "as_built_reference"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}	

	/**
	 * Joins sub_project to its sub_project_type through the WHERE clause, so it works like an
	 * inner join. A sub-project whose type row is absent yields no result, and an unknown id gives
	 * an empty list.
	 */
	@Override
	public  List<SubProjectJoinDto> getSubProjectJoin(final Long subProjectId) {
		// The selected columns match getSubProjectJoinDtoSelectClause one for one, which is the
		// order fillSubProjectJoinDtoFromResultSet reads.
		String sql = "SELECT sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created, sub_project_type.id, sub_project_type.network_id, sub_project_type.code, sub_project_type.name, sub_project_type.comment, sub_project_type.master_data_set_id, sub_project_type.is_as_built_type FROM sub_project, sub_project_type WHERE sub_project.sub_project_type_id = sub_project_type.id AND sub_project.id = ? ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<SubProjectJoinDto>>() {

			@Override
			public List<SubProjectJoinDto> perform(
					PreparedStatement statement) throws Exception {
				// The only placeholder is sub_project.id, bound as parameter 1 before the query
				// executes.
				JDBCHelper.setLong(statement, 1, subProjectId);
				ResultSet rs = statement.executeQuery();
				List<SubProjectJoinDto> ret = new ArrayList<SubProjectJoinDto>();
				// Each joined row becomes one SubProjectJoinDto, read through positions 1 to 21.
				while(rs.next()) {
					ret.add(fillSubProjectJoinDtoFromResultSet(rs));
				}
				return ret;
			}
			
		});
	}
}

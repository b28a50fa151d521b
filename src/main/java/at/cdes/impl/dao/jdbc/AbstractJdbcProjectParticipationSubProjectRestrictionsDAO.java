/*
 * Provides JDBC data access for the link table project_participation_sub_project_restrictions,
 * whose rows pair a project participation id with a sub project id. It builds on AbstrIdDAO,
 * supplying the column list, the mapping between rows and DTOs, and the statement parameters, and
 * it adds deletes and lookups by either foreign key. Static helpers emit select clauses and row
 * readers so other queries can embed these columns, including a join with project_participation
 * and sub_project. Column position is the shared contract: each reader advances a 1-based index in
 * exactly the order its matching clause lists the columns.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ProjectParticipationSubProjectRestrictions;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.SubProjectRestrictionsJoin;
import at.cdes.impl.dao.GenProjectParticipationSubProjectRestrictionsDAO;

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

public abstract class AbstractJdbcProjectParticipationSubProjectRestrictionsDAO extends AbstrIdDAO<ProjectParticipationSubProjectRestrictions> implements GenProjectParticipationSubProjectRestrictionsDAO {

	public AbstractJdbcProjectParticipationSubProjectRestrictionsDAO() {
		// The column array order fixes the positions used by fillDtoFromResultSet and
		// fillPreparedStatementFromDto: project_participation_id is column 1 and sub_project_id is
		// column 2.
		super(ProjectParticipationSubProjectRestrictions.class, "projectParticipationId", "project_participation_sub_project_restrictions", new String[]{
			"project_participation_id"
		, 	"sub_project_id"
		});
	}
	

	/**
	 * A null array passes through as null. UTF-8 is a charset every Java platform must support, so
	 * the checked exception is only wrapped and is not expected in practice.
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
	 * Unlike its counterpart, this does not guard against null, so a null string throws
	 * NullPointerException from getBytes.
	 */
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
	 * Fills the two DTO column slots with NULLs, for example in a UNION branch where this table is
	 * absent. With prefix "p_" the result is "NULL AS p_project_participation_id,NULL AS
	 * p_sub_project_id ", and without a prefix it is just "NULL,NULL ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return	"NULL" + (columnNamePrefix == null?"":" AS " + columnNamePrefix + "project_participation_id") + "," +
				"NULL" + (columnNamePrefix == null?"":" AS " + columnNamePrefix + "sub_project_id")  + " ";
	}
	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("project_participation_sub_project_restrictions", (String) null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, (String) null);
	}
	
	/**
	 * With entityLocalName "r" and no prefix the result is
	 * "r.project_participation_id,r.sub_project_id ". The trailing space lets the caller append
	 * the next SQL keyword directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return	entityLocalName + ".project_participation_id" + (columnNamePrefix == null?"":" AS " + columnNamePrefix + "project_participation_id") + "," +
				entityLocalName + ".sub_project_id" + (columnNamePrefix == null?"":" AS " + columnNamePrefix + "sub_project_id")  + " ";
	}
	
	@Override
	protected ProjectParticipationSubProjectRestrictions fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Pre-incrementing makes the first read hit column 1, so the row must begin with the two
		// columns in constructor order.
		int columnIndex = 0;
		ProjectParticipationSubProjectRestrictions projectParticipationSubProjectRestrictions = new ProjectParticipationSubProjectRestrictions();
		   projectParticipationSubProjectRestrictions.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		   projectParticipationSubProjectRestrictions.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		return projectParticipationSubProjectRestrictions;
	}
	
	/**
	 * The shared AtomicInteger acts as a cursor, which lets this DTO be read out of a wider row.
	 * For example, starting at 3 it reads columns 4 and 5 and leaves the cursor at 5 for the next
	 * reader.
	 */
	public static ProjectParticipationSubProjectRestrictions fillProjectParticipationSubProjectRestrictionsFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ProjectParticipationSubProjectRestrictions projectParticipationSubProjectRestrictions = new ProjectParticipationSubProjectRestrictions();
		   projectParticipationSubProjectRestrictions.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		   projectParticipationSubProjectRestrictions.setSubProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return projectParticipationSubProjectRestrictions;
	}
	
	public static ProjectParticipationSubProjectRestrictions fillProjectParticipationSubProjectRestrictionsFromResultSet(ResultSet rs) throws SQLException {
		return fillProjectParticipationSubProjectRestrictionsFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * This must equal the number of columns the fill methods above read, so callers can skip over
	 * this DTO's slots in a wider row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}
	
	/**
	 * Reads the 17 columns in the exact order of getSubProjectRestrictionsJoinSelectClause:
	 * project_participation.id, then the two link columns, then the fourteen sub_project columns.
	 * Any reorder there must be mirrored here.
	 */
	public static SubProjectRestrictionsJoin fillSubProjectRestrictionsJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		SubProjectRestrictionsJoin subProjectRestrictionsJoin = new SubProjectRestrictionsJoin();
		subProjectRestrictionsJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectRestrictionsJoin.setProjectParticipationSubProjectRestrictionsProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectRestrictionsJoin.setProjectParticipationSubProjectRestrictionsSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectRestrictionsJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectRestrictionsJoin.setSubProjectProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectRestrictionsJoin.setSubProjectSubProjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		// Text columns are read with plain getString; the other columns go through JDBCHelper
		// getters.
		subProjectRestrictionsJoin.setSubProjectName(rs.getString(++columnIndex));
		subProjectRestrictionsJoin.setSubProjectComment(rs.getString(++columnIndex));
		subProjectRestrictionsJoin.setSubProjectCode(rs.getString(++columnIndex));
		subProjectRestrictionsJoin.setSubProjectObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectRestrictionsJoin.setSubProjectDocumentListId(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectRestrictionsJoin.setSubProjectNumber(JDBCHelper.getInt(rs, ++columnIndex));
		subProjectRestrictionsJoin.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		subProjectRestrictionsJoin.setSubProjectWithAdditionalRoleTypes(JDBCHelper.getBoolean(rs, ++columnIndex));
		subProjectRestrictionsJoin.setSubProjectAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		subProjectRestrictionsJoin.setSubProjectReadOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		subProjectRestrictionsJoin.setSubProjectCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		return subProjectRestrictionsJoin;
	}

	/**
	 * The count is 1 + 2 + 14 = 17, matching the reads in
	 * fillSubProjectRestrictionsJoinFromResultSet.
	 */
	public static int getNumberOfSubProjectRestrictionsJoinAttributes() {
		return 17;
	}

	@Override
	public void deleteBySubProject(final Long subProjectId) {
		// Removes every restriction row for the sub project, whatever participation it belongs to.
		final String sql = "DELETE FROM project_participation_sub_project_restrictions " +
							"WHERE sub_project_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// subProjectId is unboxed here, so a null id throws NullPointerException before
				// the statement runs.
				statement.setLong(currIndex++, subProjectId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public void deleteInstance(final Long subProjectId, final Long projectParticipationId) {
		// Matching both keys limits the delete to a single pairing of sub project and
		// participation.
		final String sql = "DELETE FROM project_participation_sub_project_restrictions " +
							"WHERE sub_project_id = ? AND project_participation_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, subProjectId);
				statement.setLong(currIndex++, projectParticipationId);
				statement.execute();
				return null;
			}
		});
	}

	/**
	 * Each of the three groups yields either its real columns or the same number of NULLs. Every
	 * UNION branch therefore has 17 columns in identical positions, readable by
	 * fillSubProjectRestrictionsJoinFromResultSet.
	 */
	protected String getSelectClauseForSubProjectRestrictionsJoinUnion(String... localNames) {
		String result = "";
		// The set collapses duplicate names, and names other than the three checked below are
		// ignored.
		Set<String> localNamesSet = new HashSet<>();
		for (int n=0; n<localNames.length; n++)
			localNamesSet.add(localNames[n]);
		if (localNamesSet.contains("projectParticipation"))
			result += "project_participation.id";
		else
			result += "NULL";
		result += ", ";
		if (localNamesSet.contains("projectParticipationSubProjectRestrictions"))
			result += "project_participation_sub_project_restrictions.project_participation_id, " +
				 "project_participation_sub_project_restrictions.sub_project_id";
		else
			result += "NULL, NULL";
		result += ", ";
		// For example, localNames {"subProject"} gives "NULL, NULL, NULL, sub_project.id, …", so
		// the link columns are NULL while the sub_project columns are real.
		if (localNamesSet.contains("subProject"))
			result += "sub_project.id, sub_project.project_id, " +
				 "sub_project.sub_project_type_id, sub_project.name, " +
				 "sub_project.comment, sub_project.code, " +
				 "sub_project.object_list_id, sub_project.document_list_id, " +
				 "sub_project.number, sub_project.invalidated, " +
				 "sub_project.with_additional_role_types, sub_project.as_built_reference, " +
				 "sub_project.read_only, sub_project.created";
		else
			result += "NULL, NULL, NULL, NULL, " +
				 "NULL, NULL, " +
				 "NULL, NULL, " +
				 "NULL, NULL, " +
				 "NULL, NULL, " +
				 "NULL, NULL";
		return result;
	}


	@Override
	public int update(ProjectParticipationSubProjectRestrictions dto) {
		// A partial instance is rejected before it reaches super.update, so an object whose
		// attributes were not all read is never passed on for writing.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ProjectParticipationSubProjectRestrictions> dtos) {
		// The whole collection is checked before any update is issued, so a single partial
		// instance aborts the batch and nothing is sent to the database.
		for (Iterator<ProjectParticipationSubProjectRestrictions> it = dtos.iterator(); it.hasNext();) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	/**
	 * The column order here is the one fillSubProjectRestrictionsJoinFromResultSet reads by
	 * position. The caller supplies the FROM and JOIN parts naming these three tables.
	 */
	public static String getSubProjectRestrictionsJoinSelectClause() {
		return
			"project_participation.id, " +
			"project_participation_sub_project_restrictions.project_participation_id, " +
			"project_participation_sub_project_restrictions.sub_project_id, " +
			"sub_project.id, " +
			"sub_project.project_id, " +
			"sub_project.sub_project_type_id, " +
			"sub_project.name, " +
			"sub_project.comment, " +
			"sub_project.code, " +
			"sub_project.object_list_id, " +
			"sub_project.document_list_id, " +
			"sub_project.number, " +
			"sub_project.invalidated, " +
			"sub_project.with_additional_role_types, " +
			"sub_project.as_built_reference, " +
			"sub_project.read_only, " +
			"sub_project.created ";
	}
	
	/**
	 * Same columns and order as the unprefixed clause. Each alias is the table name plus "_" plus
	 * the column, which keeps the labels distinct across tables, for example sub_project.id
	 * becomes sub_project_id.
	 */
	public static String getPrefixedSubProjectRestrictionsJoinSelectClause() {
		return
			"project_participation.id AS project_participation_id, " +
			"project_participation_sub_project_restrictions.project_participation_id AS project_participation_sub_project_restrictions_project_participation_id, " +
			"project_participation_sub_project_restrictions.sub_project_id AS project_participation_sub_project_restrictions_sub_project_id, " +
			"sub_project.id AS sub_project_id, " +
			"sub_project.project_id AS sub_project_project_id, " +
			"sub_project.sub_project_type_id AS sub_project_sub_project_type_id, " +
			"sub_project.name AS sub_project_name, " +
			"sub_project.comment AS sub_project_comment, " +
			"sub_project.code AS sub_project_code, " +
			"sub_project.object_list_id AS sub_project_object_list_id, " +
			"sub_project.document_list_id AS sub_project_document_list_id, " +
			"sub_project.number AS sub_project_number, " +
			"sub_project.invalidated AS sub_project_invalidated, " +
			"sub_project.with_additional_role_types AS sub_project_with_additional_role_types, " +
			"sub_project.as_built_reference AS sub_project_as_built_reference, " +
			"sub_project.read_only AS sub_project_read_only, " +
			"sub_project.created AS sub_project_created ";
	}
	

	/**
	 * Parameter indexes 1 and 2 follow the column array passed to the constructor.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ProjectParticipationSubProjectRestrictions projectParticipationSubProjectRestrictions) throws SQLException {
		JDBCHelper.setLong(statement, 1, projectParticipationSubProjectRestrictions.getProjectParticipationId());
		JDBCHelper.setLong(statement, 2, projectParticipationSubProjectRestrictions.getSubProjectId());
	}
		
	@Override
	public List<ProjectParticipationSubProjectRestrictions> getByProjectParticipation(ProjectParticipation projectParticipation) {
		// Delegates using only the participation's id. A null projectParticipation throws
		// NullPointerException.
		return getByProjectParticipation(projectParticipation.getId());
	}

	@Override
	public List<ProjectParticipationSubProjectRestrictions> getByProjectParticipation(final Long projectParticipationId) {
		// INSERT_VALUE stands in for the single placeholder, which the preparer binds at index 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participation_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// The boxed id is unboxed into setLong, so a null id throws NullPointerException.
				statement.setLong(1, projectParticipationId);
			}
		});
	}
		
	@Override
	public List<ProjectParticipationSubProjectRestrictions> getBySubProject(SubProject subProject) {
		// Delegates using only the sub project's id, in the same way as getByProjectParticipation.
		return getBySubProject(subProject.getId());
	}

	@Override
	public List<ProjectParticipationSubProjectRestrictions> getBySubProject(final Long subProjectId) {
		// Same pattern as getByProjectParticipation, but filtering on the sub_project_id column.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "sub_project_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, subProjectId);
			}
		});
	}
		
	@Override
	public List<ProjectParticipationSubProjectRestrictions> getByProjectParticipations(Collection<Long> projectParticipationId) {
		// An empty collection returns a new empty list without querying, since an IN clause with
		// an empty list is not valid SQL.
		if (projectParticipationId.isEmpty())
			return new ArrayList<ProjectParticipationSubProjectRestrictions>();
		SQLValue foreignEntityValues[] = new SQLValue[projectParticipationId.size()];
		int n = 0;
		for (Iterator<Long> it = projectParticipationId.iterator(); it.hasNext(); ) {
			// Each id becomes an SQLValue through getSQLValueForId instead of a placeholder, which
			// is why the preparer below binds nothing. Duplicate ids simply repeat inside the IN
			// list.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		
		// commaParenthesis wraps the values into the parenthesised, comma-separated list that the
		// IN condition compares against.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
		
	@Override
	public List<ProjectParticipationSubProjectRestrictions> getBySubProjects(Collection<Long> subProjectId) {
		// Same empty-input shortcut as getByProjectParticipations, returning an empty list without
		// a query.
		if (subProjectId.isEmpty())
			return new ArrayList<ProjectParticipationSubProjectRestrictions>();
		SQLValue foreignEntityValues[] = new SQLValue[subProjectId.size()];
		int n = 0;
		for (Iterator<Long> it = subProjectId.iterator(); it.hasNext(); ) {
			// As above, the ids are turned into SQL values here, so no parameters remain to bind.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		
		// The IN condition filters on sub_project_id, so every restriction for any listed sub
		// project is returned.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "sub_project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
		
}

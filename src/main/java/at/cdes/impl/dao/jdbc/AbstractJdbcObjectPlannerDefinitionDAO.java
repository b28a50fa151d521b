/*
 * Maps rows of the object_planner_definition table to ObjectPlannerDefinition DTOs and back over
 * JDBC, on top of a generic id-based DAO base class. Every reader, writer and SELECT builder here
 * relies on one fixed column order: id, name, project_id, template_id. Static builders produce
 * plain, aliased or all-NULL column lists so callers can compose their own queries, and the static
 * readers decode the matching row layout. Join helpers add five columns from
 * object_planner_position_definition after these four. Finder methods select by project or
 * template id, one id or a set of ids, and updates refuse partially loaded DTOs.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ObjectPlannerDefinitionTemplate;
import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.ObjectPlannerDefinitionJoin;
import at.cdes.impl.dao.GenObjectPlannerDefinitionDAO;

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

public abstract class AbstractJdbcObjectPlannerDefinitionDAO extends AbstrIdDAO<ObjectPlannerDefinition> implements GenObjectPlannerDefinitionDAO {
	
    /**
    * 
    * Constructor
    */
	public AbstractJdbcObjectPlannerDefinitionDAO() {
		// The column array gives the order that fillDtoFromResultSet reads and
		// fillPreparedStatementFromDto binds, so a new column must be added at the same position
		// in all three places and in the SELECT builders.
		super(ObjectPlannerDefinition.class, "id", "object_planner_definition",
				new String[] { "id", "name", "project_id", "template_id"}
		);
	}
	
	
	private static String getStringWithoutException(byte[] data) {
		if(data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * <p>
	 * Null tuple for Dto
	 * </p>
	 * 
	 * @return
	 */
	
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * <p>
	 * Null tuple for Dto
	 * </p>
	 * 
	 * @param columnNamePrefix
	 * @return
	 */
	
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Emits one NULL per DTO column, in the DTO column order, so the result can stand in for a
		// missing entity in a UNION branch or outer projection. With prefix "p_" the result is
		// "NULL AS p_id,NULL AS p_name,NULL AS p_project_id,NULL AS p_template_id "; with null it
		// is four bare NULLs. The trailing space lets a FROM clause be appended directly.
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") 
				+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") 
				+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_id") 
				+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "template_id") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("object_planner_definition", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// Qualifies each column with the given table alias and optionally renames it. For alias
		// "d" and prefix "x_" the first item is "d.id AS x_id". The no-argument overload uses the
		// table name itself as the alias.
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") 
				+ ","	+ entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") 
				+ ","	+ entityLocalName + ".project_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_id") 
				+ "," + entityLocalName + ".template_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "template_id") + " ";
	}

	@Override
	protected ObjectPlannerDefinition fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads columns 1 to 4 by position, so the query must select exactly the DTO columns first
		// and in constructor order.
		int n = 0;
		ObjectPlannerDefinition r = new ObjectPlannerDefinition();
		r.setId(JDBCHelper.getLong(rs, ++n));
		r.setName(rs.getString(++n));
		r.setProjectId(JDBCHelper.getLong(rs, ++n));
		r.setTemplateId(JDBCHelper.getLong(rs, ++n));
		return r;
	}

	/**
	 * The shared counter lets a caller read several entities from one wide row in sequence. The
	 * counter is advanced before each read, so starting at 4 this reads columns 5 to 8 and leaves
	 * the counter at 8, ready for the next reader.
	 */
	public static ObjectPlannerDefinition fillObjectPlannerDefinitionFromResultSet(ResultSet rs, AtomicInteger n) throws SQLException {
		ObjectPlannerDefinition r = new ObjectPlannerDefinition();
		r.setId(JDBCHelper.getLong(rs, n.incrementAndGet()));
		r.setName(rs.getString(n.incrementAndGet()));
		r.setProjectId(JDBCHelper.getLong(rs, n.incrementAndGet()));
		r.setTemplateId(JDBCHelper.getLong(rs, n.incrementAndGet()));
		return r;
	}

	public static ObjectPlannerDefinition fillObjectPlannerDefinitionFromResultSet(ResultSet rs) throws SQLException {
		return fillObjectPlannerDefinitionFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns the readers consume and the builders emit, so callers can
	 * compute column offsets from it.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}

	/**
	 * Reads the nine-column layout of getObjectPlannerDefinitionJoinSelectClause: columns 1 to 4
	 * are the definition, 5 to 9 the position definition, with status_notification read as an int.
	 */
	public static ObjectPlannerDefinitionJoin fillObjectPlannerDefinitionJoinFromResultSet(ResultSet rs) throws SQLException {
		int n = 0;
		ObjectPlannerDefinitionJoin r= new ObjectPlannerDefinitionJoin();
		r.setObjectPlannerDefinitionId(JDBCHelper.getLong(rs, ++n));
		r.setObjectPlannerDefinitionName(rs.getString(++n));
		r.setObjectPlannerDefinitionProjectId(JDBCHelper.getLong(rs, ++n));
		r.setObjectPlannerDefinitionTemplateId(JDBCHelper.getLong(rs, ++n));
		r.setObjectPlannerPositionDefinitionId(JDBCHelper.getLong(rs, ++n));
		r.setObjectPlannerPositionDefinitionName(rs.getString(++n));
		r.setObjectPlannerPositionDefinitionDefinitionId(JDBCHelper.getLong(rs, ++n));
		r.setObjectPlannerPositionDefinitionRoleTypeId(JDBCHelper.getLong(rs, ++n));
		r.setObjectPlannerPositionDefinitionStatusNotification(JDBCHelper.getInt(rs, ++n));
		return r;
	}

	public static int getNumberOfObjectPlannerDefinitionJoinAttributes() {
		return 9;
	}

	/**
	 * Builds a nine-column list in the same layout as the join reader, replacing each entity that
	 * is not named with NULL placeholders so every UNION branch has the same column count and
	 * order. For example, passing only "objectPlannerDefinition" yields the four definition
	 * columns followed by "NULL, NULL, NULL, NULL, NULL". Repeated names collapse in the set, and
	 * unrecognised names are ignored.
	 */
	protected String getSelectClauseForObjectPlannerDefinitionJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("objectPlannerDefinition")) {
			result += "object_planner_definition.id, object_planner_definition.name, object_planner_definition.project_id, object_planner_definition.template_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerPositionDefinition")) {
			result += "object_planner_position_definition.id, object_planner_position_definition.name, object_planner_position_definition.definition_id, object_planner_position_definition.role_type_id, object_planner_position_definition.status_notification";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}

	@Override
	public int update(ObjectPlannerDefinition dto) {
		// Rejects a partially loaded DTO before the base update runs, since writing it would
		// overwrite unread columns with whatever the DTO holds.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ObjectPlannerDefinition> dtos) {
		// All DTOs are checked before the base batch update is called, so one partial instance
		// stops the whole batch and nothing is written. An empty collection passes straight
		// through.
		for (Iterator<ObjectPlannerDefinition> it = dtos.iterator(); it.hasNext();) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	public static String getObjectPlannerDefinitionJoinSelectClause() {
		return "object_planner_definition.id, object_planner_definition.name, object_planner_definition.project_id, object_planner_definition.template_id, object_planner_position_definition.id, object_planner_position_definition.name, object_planner_position_definition.definition_id, object_planner_position_definition.role_type_id, object_planner_position_definition.status_notification ";
	}

	/**
	 * The aliases give the two id and two name columns distinct result-set names, which the
	 * unaliased join clause leaves identical.
	 */
	public static String getPrefixedObjectPlannerDefinitionJoinSelectClause() {
		return "object_planner_definition.id AS object_planner_definition_id, object_planner_definition.name AS object_planner_definition_name, object_planner_definition.project_id AS object_planner_definition_project_id, object_planner_definition.template_id AS object_planner_definition_template_id, object_planner_position_definition.id AS object_planner_position_definition_id, object_planner_position_definition.name AS object_planner_position_definition_name, object_planner_position_definition.definition_id AS object_planner_position_definition_definition_id, object_planner_position_definition.role_type_id AS object_planner_position_definition_role_type_id, object_planner_position_definition.status_notification AS object_planner_position_definition_status_notification ";
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement pstmt, ObjectPlannerDefinition object) throws SQLException {
		// Binds parameters 1 to 4 in constructor column order, with id first.
		int n = 0;
		JDBCHelper.setLong(pstmt, ++n, object.getId());
		pstmt.setString(++n, object.getName());
		JDBCHelper.setLong(pstmt, ++n, object.getProjectId());
		JDBCHelper.setLong(pstmt, ++n, object.getTemplateId());
	}

	/* 
	************************ DETAIL ************************
	* name: getByProject
	* table: object_planner_definition
	* field: project_id
	*/
	@Override	
	public List<ObjectPlannerDefinition> getByProject(Project project) {
		// Unwraps the project to its id and reuses the id-based finder.
		final Long projectId = project.getId();
		return this.getByProject(projectId);
	}
	
	/* 
	************************ DETAIL ************************
	* name: getByProject
	* table: object_planner_definition
	* field: project_id
	*/
	@Override	
	public List<ObjectPlannerDefinition> getByProject(final Long projectId) {
		// The condition holds a single placeholder, which the preparer below fills with the
		// project id as parameter 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
		    @Override
		    public void fillInsertValues(PreparedStatement pstmt) throws SQLException {
				int n = 0;
				pstmt.setLong(++n, projectId);
		    }
		});
	}	
	
	/* 
	************************ DETAIL ************************
	* name: getByTemplate
	* table: object_planner_definition
	* field: template_id
	*/
	@Override	
	public List<ObjectPlannerDefinition> getByTemplate(ObjectPlannerDefinitionTemplate objectPlannerDefinitionTemplate) {
		final Long objectPlannerDefinitionTemplateId = objectPlannerDefinitionTemplate.getId();
		return this.getByTemplate(objectPlannerDefinitionTemplateId);
	}
	
	/* 
	************************ DETAIL ************************
	* name: getByTemplate
	* table: object_planner_definition
	* field: template_id
	*/
	@Override	
	public List<ObjectPlannerDefinition> getByTemplate(final Long objectPlannerDefinitionTemplateId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "template_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
		    @Override
		    public void fillInsertValues(PreparedStatement pstmt) throws SQLException {
				int n = 0;
				pstmt.setLong(++n, objectPlannerDefinitionTemplateId);
		    }
		});
	}	
	
	/* 
	************************ DETAIL ************************
	* name: getByProjects
	* table: object_planner_definition
	* field: project_id
	*/
	@Override	
	public List<ObjectPlannerDefinition> getByProjects(Collection<Long> projectId) {
		// An empty id collection returns a new empty list without running a query, so no empty IN
		// list is ever built.
		if(projectId.isEmpty()) {
			return new ArrayList<ObjectPlannerDefinition>();
		}
		// One SQLValue per id is placed directly into the IN list, in the collection's iteration
		// order. For ids {3, 7} the condition compares project_id against a parenthesised,
		// comma-separated list of the two values.
		SQLValue[] foreignEntityValues = new SQLValue[projectId.size()];
		int n = 0;
		for(Iterator<Long> it = projectId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        // The preparer sets no parameters, because the ids are passed inside the condition instead
        // of being bound afterwards.
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement pstmt) throws SQLException {
                // Nothing to add here
            }
        });
	}	
	
	/* 
	************************ DETAIL ************************
	* name: getByTemplates
	* table: object_planner_definition
	* field: template_id
	*/
	@Override	
	public List<ObjectPlannerDefinition> getByTemplates(Collection<Long> objectPlannerDefinitionTemplateId) {
		// Works like getByProjects but on template_id: an empty collection gives an empty list
		// without querying, otherwise one SQLValue per id goes into the IN list and no parameters
		// are bound.
		if(objectPlannerDefinitionTemplateId.isEmpty()) {
			return new ArrayList<ObjectPlannerDefinition>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[objectPlannerDefinitionTemplateId.size()];
		int n = 0;
		for(Iterator<Long> it = objectPlannerDefinitionTemplateId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "template_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement pstmt) throws SQLException {
                // Nothing to add here
            }
        });
	}	
}

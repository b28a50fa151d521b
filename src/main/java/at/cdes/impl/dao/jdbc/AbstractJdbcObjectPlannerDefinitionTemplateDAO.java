/*
 * Maps rows of the object_planner_definition_template table to ObjectPlannerDefinitionTemplate
 * DTOs and back over JDBC, on top of a generic id-based DAO base class. All readers, writers and
 * SELECT builders rely on the column order id, name. Join helpers extend this row with five
 * columns from object_planner_position_definition_template and four from role_type, giving eleven
 * columns. Updates refuse DTOs that were only partly loaded.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectPlannerDefinitionTemplate;
import at.cdes.api.joinDto.ObjectPlannerDefinitionTemplateJoin;
import at.cdes.impl.dao.GenObjectPlannerDefinitionTemplateDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcObjectPlannerDefinitionTemplateDAO extends AbstrIdDAO<ObjectPlannerDefinitionTemplate> implements GenObjectPlannerDefinitionTemplateDAO {
	
    /**
    * 
    * Constructor
    */
	public AbstractJdbcObjectPlannerDefinitionTemplateDAO() {
		// This column array fixes the order that fillDtoFromResultSet reads and
		// fillPreparedStatementFromDto binds: id is column 1 and name is column 2.
		super(ObjectPlannerDefinitionTemplate.class, "id", "object_planner_definition_template",
				new String[] { "id", "name"}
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
		// Emits two NULLs in DTO column order, for standing in for an absent template. With prefix
		// "t_" the result is "NULL AS t_id,NULL AS t_name "; the trailing space allows direct
		// concatenation.
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") 
				+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("object_planner_definition_template", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// For alias "t" and no prefix the result is "t.id,t.name "; with prefix "x_" it is "t.id
		// AS x_id,t.name AS x_name ".
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") 
				+ ","	+ entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + " ";
	}

	@Override
	protected ObjectPlannerDefinitionTemplate fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads positions 1 and 2 only, so the query must select id and name first.
		int n = 0;
		ObjectPlannerDefinitionTemplate r = new ObjectPlannerDefinitionTemplate();
		r.setId(JDBCHelper.getLong(rs, ++n));
		r.setName(rs.getString(++n));
		return r;
	}

	/**
	 * Advances the shared counter before each read, so starting at 0 it reads columns 1 and 2 and
	 * leaves the counter at 2 for the next entity in the same row.
	 */
	public static ObjectPlannerDefinitionTemplate fillObjectPlannerDefinitionTemplateFromResultSet(ResultSet rs, AtomicInteger n) throws SQLException {
		ObjectPlannerDefinitionTemplate r = new ObjectPlannerDefinitionTemplate();
		r.setId(JDBCHelper.getLong(rs, n.incrementAndGet()));
		r.setName(rs.getString(n.incrementAndGet()));
		return r;
	}

	public static ObjectPlannerDefinitionTemplate fillObjectPlannerDefinitionTemplateFromResultSet(ResultSet rs) throws SQLException {
		return fillObjectPlannerDefinitionTemplateFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must match the two columns read and emitted above so callers can offset into wide rows.
	 */
	public static int getNumberOfDtoAttributes() {
		return 2;
	}

	/**
	 * Reads the eleven-column layout of getObjectPlannerDefinitionTemplateJoinSelectClause:
	 * columns 1 to 2 are the template, 3 to 7 the position definition template, and 8 to 11 the
	 * role type. status_notification and role_type.type are read as ints.
	 */
	public static ObjectPlannerDefinitionTemplateJoin fillObjectPlannerDefinitionTemplateJoinFromResultSet(ResultSet rs) throws SQLException {
		int n = 0;
		ObjectPlannerDefinitionTemplateJoin r= new ObjectPlannerDefinitionTemplateJoin();
		r.setObjectPlannerDefinitionTemplateId(JDBCHelper.getLong(rs, ++n));
		r.setObjectPlannerDefinitionTemplateName(rs.getString(++n));
		r.setObjectPlannerPositionDefinitionTemplateId(JDBCHelper.getLong(rs, ++n));
		r.setObjectPlannerPositionDefinitionTemplateName(rs.getString(++n));
		r.setObjectPlannerPositionDefinitionTemplateDefinitionId(JDBCHelper.getLong(rs, ++n));
		r.setObjectPlannerPositionDefinitionTemplateRoleTypeId(JDBCHelper.getLong(rs, ++n));
		r.setObjectPlannerPositionDefinitionTemplateStatusNotification(JDBCHelper.getInt(rs, ++n));
		r.setRoleTypeId(JDBCHelper.getLong(rs, ++n));
		r.setRoleTypeName(rs.getString(++n));
		r.setRoleTypeDescription(rs.getString(++n));
		r.setRoleTypeType(JDBCHelper.getInt(rs, ++n));
		return r;
	}

	public static int getNumberOfObjectPlannerDefinitionTemplateJoinAttributes() {
		return 11;
	}

	/**
	 * Produces the same eleven-column layout as the join reader, with NULLs for each entity not
	 * named, so UNION branches line up. Passing "roleType" alone yields "NULL, NULL, NULL, NULL,
	 * NULL, NULL, NULL, " followed by the four role_type columns.
	 */
	protected String getSelectClauseForObjectPlannerDefinitionTemplateJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("objectPlannerDefinitionTemplate")) {
			result += "object_planner_definition_template.id, object_planner_definition_template.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerPositionDefinitionTemplate")) {
			result += "object_planner_position_definition_template.id, object_planner_position_definition_template.name, object_planner_position_definition_template.definition_id, object_planner_position_definition_template.role_type_id, object_planner_position_definition_template.status_notification";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// The role_type block comes last, matching columns 8 to 11 of the join reader.
		if (localNamesSet.contains("roleType")) {
			result += "role_type.id, role_type.name, role_type.description, role_type.type";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		return result;
	}

	@Override
	public int update(ObjectPlannerDefinitionTemplate dto) {
		// A partial instance is refused so the update cannot overwrite columns that were never
		// read into the DTO.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ObjectPlannerDefinitionTemplate> dtos) {
		// Every DTO is checked before the base batch runs, so a single partial instance aborts the
		// entire batch before anything is written.
		for (Iterator<ObjectPlannerDefinitionTemplate> it = dtos.iterator(); it.hasNext();) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	public static String getObjectPlannerDefinitionTemplateJoinSelectClause() {
		return "object_planner_definition_template.id, object_planner_definition_template.name, object_planner_position_definition_template.id, object_planner_position_definition_template.name, object_planner_position_definition_template.definition_id, object_planner_position_definition_template.role_type_id, object_planner_position_definition_template.status_notification, role_type.id, role_type.name, role_type.description, role_type.type ";
	}

	/**
	 * Aliases such as object_planner_definition_template_id keep the two id and two name columns,
	 * and the role_type columns, distinct by name in the result set.
	 */
	public static String getPrefixedObjectPlannerDefinitionTemplateJoinSelectClause() {
		return "object_planner_definition_template.id AS object_planner_definition_template_id, object_planner_definition_template.name AS object_planner_definition_template_name, object_planner_position_definition_template.id AS object_planner_position_definition_template_id, object_planner_position_definition_template.name AS object_planner_position_definition_template_name, object_planner_position_definition_template.definition_id AS object_planner_position_definition_template_definition_id, object_planner_position_definition_template.role_type_id AS object_planner_position_definition_template_role_type_id, object_planner_position_definition_template.status_notification AS object_planner_position_definition_template_status_notification, role_type.id AS role_type_id, role_type.name AS role_type_name, role_type.description AS role_type_description, role_type.type AS role_type_type ";
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement pstmt, ObjectPlannerDefinitionTemplate object) throws SQLException {
		// Binds id as parameter 1 and name as parameter 2, matching the constructor column array.
		int n = 0;
		JDBCHelper.setLong(pstmt, ++n, object.getId());
		pstmt.setString(++n, object.getName());
	}
}

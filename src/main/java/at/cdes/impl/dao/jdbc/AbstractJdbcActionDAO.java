/*
 * Maps rows of the action table to Action objects over JDBC and builds SQL select-list fragments
 * for joined queries that return an action together with related ids. The constructor hands
 * AbstrIdDAO the Action class with table and column names. fillDtoFromResultSet reads those
 * columns in that order, and fillPreparedStatementFromDto binds them at positions 1 to 4, so the
 * column list, reader and binder must stay in step. Static helpers produce matching select clauses
 * (plain, aliased or NULL placeholders) and readers for the 21-column ObjectPlannerAction and
 * 5-column ShortObjectPlannerAction rows, with their column counts exposed. Both update paths
 * refuse partial instances before delegating to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Action;
import at.cdes.api.joinDto.ObjectPlannerAction;
import at.cdes.api.joinDto.ShortObjectPlannerAction;
import at.cdes.impl.dao.GenActionDAO;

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

public abstract class AbstractJdbcActionDAO
extends AbstrIdDAO <Action>
implements GenActionDAO
{
	public AbstractJdbcActionDAO() 
	{
		// The column order id, name, description, read_only is the order both fillDtoFromResultSet
		// and fillPreparedStatementFromDto assume.
		super(Action.class, "id", "action", "id", "name", "description", "read_only");
	}


	/**
	 * Decodes UTF-8 bytes and returns null for null input; the checked exception is rethrown
	 * unchecked, and every Java platform supports UTF-8.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (null==data) return null;
			
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} 
	}

	/**
	 * Unlike the decoder there is no null check, so a null string throws NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		} 
	}
	
	public static String getSelectNullClauseForDto()
	{
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Yields four NULL columns in place of the action columns, e.g. prefix "a_" gives "NULL AS
	 * a_id,NULL AS a_name,NULL AS a_description,NULL AS a_read_only "; with a null prefix the
	 * NULLs are left unaliased.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix)
	{
		return
		"NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "id") +
		",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "name") +
		",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "description") +
		",NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "read_only") +
		" " ;
	}

	public static String getSelectClauseForDto()
	{
		// Defaults to the table alias "action" with no column aliases.
		return getSelectClauseForDto ( "action", null ) ;
	}

	public static String getSelectClauseForDto(String entityLocalName)
	{
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Example: entity "x" and prefix "p_" give "x.id AS p_id,x.name AS p_name,x.description AS
	 * p_description,x.read_only AS p_read_only "; the trailing space lets a caller append FROM
	 * directly.
	 */
	public static String getSelectClauseForDto(
		String entityLocalName,
		String columnNamePrefix)
	{
		return
		entityLocalName+ ".id" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "id") + 
		","+ entityLocalName+ ".name" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "name") + 
		","+ entityLocalName+ ".description" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "description") + 
		","+ entityLocalName+ ".read_only" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "read_only") + 
		" " ;
	}


	@Override
	protected Action fillDtoFromResultSet(ResultSet rs) throws SQLException 
	{
		// i steps through 1-based JDBC column indexes, so the query must put these four columns
		// first, in the constructor's order.
		int i=0;
		Action dto=new Action();
		
		i++; dto.setId(JDBCHelper.getLong(rs, i));
		i++; dto.setName(rs.getString(i));
		i++; dto.setDescription(rs.getString(i));
		i++; dto.setReadOnly(JDBCHelper.getBoolean(rs, i));
		return dto;
	}

	/**
	 * columnIndex holds the last column consumed and is incremented before each read, so starting
	 * at 0 reads columns 1 to 4 and leaves it at 4, ready for the caller to read the next entity
	 * from the same row.
	 */
	public static Action fillActionFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		Action dto = new Action() ;
		dto.setId		( JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setName		( rs.getString(columnIndex.incrementAndGet()));
		dto.setDescription		( rs.getString(columnIndex.incrementAndGet()));
		dto.setReadOnly		( JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		return dto;
	}

	public static Action fillActionFromResultSet(ResultSet rs) throws SQLException {
		return fillActionFromResultSet(rs, new AtomicInteger(0));
	}


	/**
	 * Must equal the number of columns read by the fill methods above.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}
	
	
    /**
     * Reads 21 columns in exactly the order of getObjectPlannerActionSelectClause and
     * getSelectClauseForObjectPlannerActionUnion; project access is the only column read as int.
     */
    public static ObjectPlannerAction fillObjectPlannerActionFromResultSet (ResultSet rs) throws SQLException {
		int i = 0;
		ObjectPlannerAction dto = new ObjectPlannerAction () ;

		i++; dto.setActionId( JDBCHelper.getLong(rs, i));
		i++; dto.setActionName( rs.getString(i));
		i++; dto.setActionDescription( rs.getString(i));
		i++; dto.setActionReadOnly( JDBCHelper.getBoolean(rs, i));
		i++; dto.setAdminRoleId( JDBCHelper.getLong(rs, i));
		i++; dto.setDefaultRoleId( JDBCHelper.getLong(rs, i));
		i++; dto.setDestActionRuleId( JDBCHelper.getLong(rs, i));
		i++; dto.setDestActionRuleDestinationContextId( JDBCHelper.getLong(rs, i));
		i++; dto.setDestActionRuleCheckMember( JDBCHelper.getBoolean(rs, i));
		i++; dto.setGlobalRoleId( JDBCHelper.getLong(rs, i));
		i++; dto.setNetworkId( JDBCHelper.getLong(rs, i));
		i++; dto.setNetworkOrganisationOrganisationId( JDBCHelper.getLong(rs, i));
		i++; dto.setNetworkPersonId( JDBCHelper.getLong(rs, i));
		i++; dto.setObjectPlannerId( JDBCHelper.getLong(rs, i));
		i++; dto.setOrgRoleId( JDBCHelper.getLong(rs, i));
		i++; dto.setPlannerRoleId( JDBCHelper.getLong(rs, i));
		i++; dto.setProjectId( JDBCHelper.getLong(rs, i));
		i++; dto.setProjectAccess( JDBCHelper.getInt(rs, i));
		i++; dto.setProjectParticipantId( JDBCHelper.getLong(rs, i));
		i++; dto.setProjectParticipantInactiveFlag( JDBCHelper.getBoolean(rs, i));
		i++; dto.setProjectParticipationId( JDBCHelper.getLong(rs, i));

		return dto;
    }


	/**
	 * 4 action columns plus 17 related columns, matching the reader above.
	 */
	public static int getNumberOfObjectPlannerActionAttributes() {
		return 21;
	}

    /**
     * Reads the four action columns and then object_planner.id, matching the short select clauses.
     */
    public static ShortObjectPlannerAction fillShortObjectPlannerActionFromResultSet (ResultSet rs) throws SQLException {
		int i = 0;
		ShortObjectPlannerAction dto = new ShortObjectPlannerAction () ;

		i++; dto.setActionId( JDBCHelper.getLong(rs, i));
		i++; dto.setActionName( rs.getString(i));
		i++; dto.setActionDescription( rs.getString(i));
		i++; dto.setActionReadOnly( JDBCHelper.getBoolean(rs, i));
		i++; dto.setObjectPlannerId( JDBCHelper.getLong(rs, i));

		return dto;
    }


	public static int getNumberOfShortObjectPlannerActionAttributes() {
		return 5;
	}

	
	/**
	 * Builds the 21-column list for one UNION branch: each group emits its real columns when its
	 * local name is given and the same number of NULLs otherwise, so every branch has equal column
	 * count and order. Example: ("action", "objectPlanner") gives the 4 action columns, 9 NULLs,
	 * object_planner.id, then 7 NULLs.
	 */
	protected String getSelectClauseForObjectPlannerActionUnion(String... localNames)
	{
		String result = "";
		// The set drops duplicate names, and names matching no group are ignored; the camelCase
		// names select snake_case table aliases, which the query's FROM part must define.
		Set <String> localNamesSet = new HashSet<String>();
		for (int n=0; n<localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
	
		if (localNamesSet.contains("action"))
		{
			result += "action.id, action.name, action.description, action.read_only";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		// A separator follows every group but the last, so there is no trailing comma and, unlike
		// the static clauses, no trailing space.
		result += ", ";
	
		if (localNamesSet.contains("adminRole"))
		{
			result += "admin_role.id";
		} else {
			result += "NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("defaultRole"))
		{
			result += "default_role.id";
		} else {
			result += "NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("destActionRule"))
		{
			result += "dest_action_rule.id, dest_action_rule.destination_context_id, dest_action_rule.check_member";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("globalRole"))
		{
			result += "global_role.id";
		} else {
			result += "NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("network"))
		{
			result += "network.id";
		} else {
			result += "NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("networkOrganisation"))
		{
			result += "network_organisation.organisation_id";
		} else {
			result += "NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("networkPerson"))
		{
			result += "network_person.id";
		} else {
			result += "NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("objectPlanner"))
		{
			result += "object_planner.id";
		} else {
			result += "NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("orgRole"))
		{
			result += "org_role.id";
		} else {
			result += "NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("plannerRole"))
		{
			result += "planner_role.id";
		} else {
			result += "NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("project"))
		{
			result += "project.id, project.access";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("projectParticipant"))
		{
			result += "project_participant.id, project_participant.inactive_flag";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("projectParticipation"))
		{
			result += "project_participation.id";
		} else {
			result += "NULL";
		}
	
		return result;
	} 

	/**
	 * Five-column form of the same scheme; with no names it yields "NULL, NULL, NULL, NULL, NULL".
	 */
	protected String getSelectClauseForShortObjectPlannerActionUnion(String... localNames)
	{
		String result = "";
		Set <String> localNamesSet = new HashSet<String>();
		for (int n=0; n<localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
	
		if (localNamesSet.contains("action"))
		{
			result += "action.id, action.name, action.description, action.read_only";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
	
		if (localNamesSet.contains("objectPlanner"))
		{
			result += "object_planner.id";
		} else {
			result += "NULL";
		}
	
		return result;
	} 




	@Override
	public int update(Action dto) 
	{
		// An instance marked partial is refused with UnsupportedOperationException before the base
		// update runs.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<Action> dtos) 
	{
		// Every element is checked before any is written, so one partial instance stops the whole
		// batch; an empty collection goes to the base class unchecked.
		Iterator <Action> it = dtos.iterator();
		while (it.hasNext()) {
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}

    /**
     * Column order must match fillObjectPlannerActionFromResultSet; several columns share the name
     * id, so results must be read by index.
     */
    public static String getObjectPlannerActionSelectClause () {
        return "action.id, " +
            "action.name, " +
            "action.description, " +
            "action.read_only, " +
            "admin_role.id, " +
            "default_role.id, " +
            "dest_action_rule.id, " +
            "dest_action_rule.destination_context_id, " +
            "dest_action_rule.check_member, " +
            "global_role.id, " +
            "network.id, " +
            "network_organisation.organisation_id, " +
            "network_person.id, " +
            "object_planner.id, " +
            "org_role.id, " +
            "planner_role.id, " +
            "project.id, " +
            "project.access, " +
            "project_participant.id, " +
            "project_participant.inactive_flag, " +
            "project_participation.id ";
    }

    /**
     * The same 21 columns, each aliased as table_column so every output name is unique, e.g.
     * action.id becomes action_id.
     */
    public static String getPrefixedObjectPlannerActionSelectClause () {
        return "action.id AS action_id, " +
            "action.name AS action_name, " +
            "action.description AS action_description, " +
            "action.read_only AS action_read_only, " +
            "admin_role.id AS admin_role_id, " +
            "default_role.id AS default_role_id, " +
            "dest_action_rule.id AS dest_action_rule_id, " +
            "dest_action_rule.destination_context_id AS dest_action_rule_destination_context_id, " +
            "dest_action_rule.check_member AS dest_action_rule_check_member, " +
            "global_role.id AS global_role_id, " +
            "network.id AS network_id, " +
            "network_organisation.organisation_id AS network_organisation_organisation_id, " +
            "network_person.id AS network_person_id, " +
            "object_planner.id AS object_planner_id, " +
            "org_role.id AS org_role_id, " +
            "planner_role.id AS planner_role_id, " +
            "project.id AS project_id, " +
            "project.access AS project_access, " +
            "project_participant.id AS project_participant_id, " +
            "project_participant.inactive_flag AS project_participant_inactive_flag, " +
            "project_participation.id AS project_participation_id ";
    }

    /**
     * Unaliased five-column clause matching fillShortObjectPlannerActionFromResultSet.
     */
    public static String getShortObjectPlannerActionSelectClause () {
        return "action.id, " +
            "action.name, " +
            "action.description, " +
            "action.read_only, " +
            "object_planner.id ";
    }

    /**
     * Aliased form of the short clause, so that action.id and object_planner.id get distinct
     * names.
     */
    public static String getPrefixedShortObjectPlannerActionSelectClause () {
        return "action.id AS action_id, " +
            "action.name AS action_name, " +
            "action.description AS action_description, " +
            "action.read_only AS action_read_only, " +
            "object_planner.id AS object_planner_id ";
    }


	/**
	 * Binds id, name, description and read_only at parameters 1 to 4, the constructor's column
	 * order.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, Action dto) throws SQLException {
		JDBCHelper.setLong(statement, 1, dto.getId());
		statement.setString(2, dto.getName());
		statement.setString(3, dto.getDescription());
		JDBCHelper.setBoolean(statement, 4, dto.getReadOnly());
	}
}

/*
 * Reads projects, project ids and project-related join rows with JDBC. Each public method builds
 * an SQL string and hands it to performWithPreparedStatement or to QueryHelper together with a
 * binder. The binder sets parameters in the same order their placeholders were appended, and rows
 * are mapped through fill methods from AbstractJdbcProjectDAO or JdbcNetworkDAO, or read as a
 * single id column. Optional filters follow a "WHERE 1=1" so each can begin with AND, and the
 * binders repeat the same null and length tests so the index counter stays in step with the SQL
 * text. The context lookup by state depends on networkDAO having been injected first.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectSearchModel;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ProjectEditJoin;
import at.cdes.api.joinDto.ProjectHolidayJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.joinDto.ProjectLocalisationJoin;
import at.cdes.api.joinDto.ProjectPageJoin;
import at.cdes.api.joinDto.ProjectSearchJoin;
import at.cdes.api.project.searchModel.ProjectPageSearchModel;
import at.cdes.api.voc.ProjectFlag;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.api.voc.project.ProjectAccess;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Project DAO built on the statement helpers and row mappers of AbstractJdbcProjectDAO; it keeps
 * no state besides the logger and the injected network DAO.
 */
public class JdbcProjectDAO extends AbstractJdbcProjectDAO implements ProjectDAO {
	/**
	 * Used only by getProjectPageJoins, which logs the generated SQL and every bound value at
	 * debug level.
	 */
	private static final Logger log = LoggerFactory.getLogger(JdbcProjectDAO.class);
	/**
	 * Supplies the union select clause for getContextJoinsByState; it stays null until
	 * setNetworkDAO is called, and that method dereferences it without a check.
	 */
	private NetworkDAO networkDAO;
	
	/**
	 * Injection point for the network DAO; it must run before getContextJoinsByState is used.
	 */
	public void setNetworkDAO(NetworkDAO networkDAO) {
		this.networkDAO = networkDAO;
	}
	
	@Override
	public List<ProjectHolidayJoin> getHolidayJoin(Long projectId) {
		// The select clause is concatenated directly with "FROM ", so the clause text has to end
		// in whitespace for the SQL to parse.
		String sql = "SELECT "	+ getProjectHolidayJoinSelectClause() +
	 			"FROM ";
		// The parentheses nest the joins so they apply left to right: project, then localisation,
		// then countries, then holidays.
		sql += "((";
		sql +="project "; 
		// LEFT joins keep the project row even without a localisation, country or holidays. The
		// result has one row per holiday, or a single row with null holiday columns when none
		// exist.
		sql +=" LEFT JOIN localisation          ON     project.localisation_id = localisation.id) ";
		sql +="LEFT JOIN countries             ON     localisation.country_id = countries.id) ";
		sql +="LEFT JOIN project_holiday       ON     project_holiday.project_id = project.id ";
		sql += "WHERE project.id = ?";

		List<ProjectHolidayJoin> projectHolidays = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectHolidayJoin>>() {
			@Override
			public List<ProjectHolidayJoin> perform(PreparedStatement statement) throws Exception {
				// The query has a single placeholder; a null projectId is handed to
				// JDBCHelper.setLong as it is.
				JDBCHelper.setLong(statement, 1, projectId);
				ResultSet resultSet = statement.executeQuery();
				List<ProjectHolidayJoin> ret = new ArrayList<ProjectHolidayJoin>();
				while (resultSet.next()) {
					// The static mapper is called through the superclass name; it reads the
					// columns produced by getProjectHolidayJoinSelectClause, so the two must stay
					// in step.
					ret.add( AbstractJdbcProjectDAO.fillProjectHolidayJoinFromResultSet(resultSet));
				}
				return ret;
			}
		});
		return projectHolidays;
	}
	
	@Override
	public ProjectJoin getProjectJoin(Long projectId) {
		// project_config is LEFT joined so a project without a configuration is still found, with
		// null configuration columns.
		String sql = "SELECT " + getProjectJoinSelectClause() + 
				"FROM project LEFT JOIN project_config              ON project.project_config_id = project_config.id " +
				"WHERE project.id = ? ";
		
		ProjectJoin projectJoin = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ProjectJoin>(){
			@Override
			public ProjectJoin perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, projectId);
				ResultSet resultSet = statement.executeQuery();
				List<ProjectJoin> ret = new ArrayList<ProjectJoin>();
				// The loop returns on the first row, so it acts like an if: the first matching row
				// is mapped and any further rows are ignored. A missing id yields null.
				while (resultSet.next()) {
					return fillProjectJoinFromResultSet(resultSet);
				}
				return null;
			}
		});
		return projectJoin;
	}
	
	@Override
	public ContextJoin getProjectContextJoin(Long projectId) {
		// Reuses the network DAO's context select clause, which expects these seven aliased tables
		// to be present. Joining the object and sub-project tables ON 1=0 makes them contribute
		// only null columns while the project row is kept. Because network and localisation are
		// inner joins, a project lacking either gives null.
		String sql =  "SELECT " + JdbcNetworkDAO.getContextJoinSelectClause() +
		"FROM (((((((" + 
				" project JOIN network                             ON project.network_id = network.id) "+
				"JOIN localisation project_localisation   ON project.localisation_id = project_localisation.id) "+
				"LEFT JOIN countries project_country      ON project_localisation.country_id = project_country.id) "+
				"LEFT JOIN object_planner     ON 1=0) "+
				"LEFT JOIN object             ON 1=0) "+
				"LEFT JOIN sub_project        ON 1=0) "+
				"LEFT JOIN sub_project_type   ON 1=0) "+
		"WHERE project.id = ? ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ContextJoin>(){
			@Override
			public ContextJoin perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, projectId);
				ResultSet rs = statement.executeQuery();
				// At most one row is read; with project.id as the key, no second row is expected.
				if (rs.next()) {
					ContextJoin contextJoin = JdbcNetworkDAO.fillContextJoinFromResultSet(rs);
					return contextJoin;
				}
				return null;
			}
		});
	}
	
	@Override
	public List<ProjectJoin> getProjects(ProjectSearchModel searchModel) {
		// Returns every project when both filters in the search model are null. A null search
		// model throws NullPointerException on the first getter call.
		String sql = "SELECT " + getProjectJoinSelectClause() + 
				"FROM project LEFT JOIN project_config ON project.project_config_id = project_config.id " +
				"WHERE 1=1 ";
		// Each filter is appended here and bound below under the same test, in the same order. For
		// example, with networkId 7 and status 2, network takes index 1 and status index 2; with
		// only a status, status takes index 1.
		if(searchModel.getNetworkId() != null) {
			sql += "AND project.network_id = ? ";
		}
		if(searchModel.getStatus() != null) {
			sql += "AND project.status = ? ";
		}
		
		List<ProjectJoin> projectJoins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectJoin>>() {
			@Override
			public List<ProjectJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				if(searchModel.getNetworkId() != null) {
					JDBCHelper.setLong(statement, currIndex++, searchModel.getNetworkId());
				}
				if(searchModel.getStatus() != null) {
					JDBCHelper.setInt(statement, currIndex++, searchModel.getStatus());
				}
				ResultSet resultSet = statement.executeQuery();
				List<ProjectJoin> ret = new ArrayList<ProjectJoin>();
				while (resultSet.next()) {
					ret.add( fillProjectJoinFromResultSet(resultSet));
				}
				return ret;
			}
		});
		return projectJoins;
	}
	
	@Override
	public List<Project> getUserVisibleByStatesAndNetwork(final Long networkId, final Integer... states) {
		// Restricts results to the three access levels that count as visible to users; any other
		// access value is excluded.
		String sql = "SELECT " + getSelectClauseForDto() + 
				"FROM project " +
				"WHERE 1=1 ";
		// Exactly three placeholders are appended because exactly three access constants are bound
		// first, at indices 1 to 3.
		sql += "AND project.access IN (" + QueryHelper.getPlaceHolderSequence(3) + ") ";
		// A null or empty states array drops the status filter entirely, so every state passes
		// rather than none.
		if(states != null && states.length > 0) {
			sql += "AND project.status IN (" + QueryHelper.getPlaceHolderSequence(states.length) +  ") ";
		}
		if(networkId != null) {
			sql += "AND project.network_id = ? ";
		}
		List<Project> projects = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Project>>() {
			@Override
			public List<Project> perform(PreparedStatement statement) throws Exception {
				// Binding order follows the SQL: access values, then states, then network.
				// Example: states {1, 4} and networkId 9 give six placeholders, with access at 1
				// to 3, states at 4 and 5, and network at 6.
				int currIndex = 1;
				JDBCHelper.setInt(statement, currIndex++, ProjectAccess.READ_ONLY.getValue());
				JDBCHelper.setInt(statement, currIndex++, ProjectAccess.READ_WRITE.getValue());
				JDBCHelper.setInt(statement, currIndex++, ProjectAccess.READ_ONLY_FORNONADMIN.getValue());
				if(states != null && states.length > 0) {
					for (Integer state : states) {
						JDBCHelper.setInt(statement, currIndex++, state);
					}
				}
				if(networkId != null) {
					JDBCHelper.setLong(statement, currIndex++, networkId);
				}
				ResultSet resultSet = statement.executeQuery();
				List<Project> ret = new ArrayList<Project>();
				while (resultSet.next()) {
					ret.add( fillDtoFromResultSet(resultSet) );
				}
				return ret;
			}
		});
		return projects;
	}
	
	@Override
	public List<ContextJoin> getContextJoinsByState(final Integer state) {
		// The union select clause from the network DAO is built for the network and project
		// aliases, and both are inner joined. A null state returns context joins for all projects,
		// and each row is mapped by JdbcNetworkDAO's static mapper.
		String sql = "SELECT " + networkDAO.getContextJoinUnionSelectClause("network", "project") + 
				" FROM project JOIN network              ON project.network_id = network.id "+
				"WHERE 1=1 ";
		if(state != null) {
			sql += "AND project.status = ? ";
		}
		List<ContextJoin> contextJoins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ContextJoin>>() {
			@Override
			public List<ContextJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				if(state != null) {
					JDBCHelper.setInt(statement, currIndex++, state);
				}
				ResultSet resultSet = statement.executeQuery();
				List<ContextJoin> ret = new ArrayList<ContextJoin>();
				while (resultSet.next()) {
					ret.add( JdbcNetworkDAO.fillContextJoinFromResultSet(resultSet) );
				}
				return ret;
			}
		});
		return contextJoins;
	}
	
	@Override
	public Set<Long> getProjectIdsByOrganisationPerson(final Long organisationPersonId) {
		// Finds projects where the organisation person has an active participant entry in a
		// participation that is not invalidated; both flag tests must be 0.
		String sql = "SELECT DISTINCT project_participation.project_id " + 
				"FROM project_participant JOIN project_participation  ON project_participant.participation_id = project_participation.id "+
				"WHERE project_participation.invalidated = 0 "+
				"AND project_participant.inactive_flag = 0 "+
				"AND project_participant.organisation_person_id = ? ";
		Set<Long> projectIds = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Set<Long>>() {
			@Override
			public Set<Long> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
				ResultSet resultSet = statement.executeQuery();
				// DISTINCT in the SQL and the HashSet both remove repeats, so a project reached
				// through several participations appears once; the set has no order.
				Set<Long> ret = new HashSet<Long>();
				while (resultSet.next()) {
					ret.add( JDBCHelper.getLong(resultSet, 1) );
				}
				return ret;
			}
		});
		return projectIds;
	}
	
	@Override
	public List<Long> getProjectIdsByProjectParticipations(final List<Long> projectParticipationIds) {
		// An empty list returns at once because the IN list would otherwise have no placeholders.
		// A null list throws NullPointerException here.
		if(projectParticipationIds.size() == 0){
			return new ArrayList<Long>();
		}
		String sql = "SELECT DISTINCT project_participation.project_id " +
				"FROM project_participation " + 
				"WHERE project_participation.id IN (" + QueryHelper.getPlaceHolderSequence(projectParticipationIds.size()) + ")";
		List<Long> projectIds = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Long>>() {
			@Override
			public List<Long> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				for (Long projectParticipationId : projectParticipationIds) {
					JDBCHelper.setLong(statement, currIndex++, projectParticipationId);	
				}
				ResultSet resultSet = statement.executeQuery();
				// Rows come back in database order; DISTINCT has already removed duplicate project
				// ids, so the list needs no further de-duplication.
				List<Long> ret = new ArrayList<Long>();
				while (resultSet.next()) {
					ret.add( JDBCHelper.getLong(resultSet, 1) );
				}
				return ret;
			}
		});
		return projectIds;
	}
	
	@Override
	public List<Long> getProjectIdsByMetaInformations(List<Long> metaInformationIds) {
		// Returns an empty list for an empty input instead of running the query with an empty IN
		// list.
		if(metaInformationIds.size() == 0){
			return new ArrayList<Long>();
		}
		// Walks from a meta information through its planning notification to the projects mapped
		// to that notification; one notification can map to several projects, and DISTINCT merges
		// repeats.
		String sql = "SELECT DISTINCT planning_notification_project_map.project_id " +
				"FROM ((" +
				"             planning_notification_project_map JOIN planning_notification                         ON planning_notification_project_map.planning_notification_id = planning_notification.id) "+
				"JOIN planning_notification_meta_information        ON planning_notification_meta_information.planning_notification_id = planning_notification.id) "+
				"WHERE planning_notification_meta_information.meta_information_id IN (" + QueryHelper.getPlaceHolderSequence(metaInformationIds.size()) + ")";
		List<Long> projectIds = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Long>>() {
			@Override
			public List<Long> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				for (Long metaInformationId : metaInformationIds) {
					JDBCHelper.setLong(statement, currIndex++, metaInformationId);	
				}
				ResultSet resultSet = statement.executeQuery();
				List<Long> ret = new ArrayList<Long>();
				while (resultSet.next()) {
					ret.add( JDBCHelper.getLong(resultSet, 1) );
				}
				return ret;
			}
		});
		return projectIds;
	}
	
	@Override
	public List<Long> getProjectIdsByWorkflowNodePositionIds(List<Long> workflowNodePositionIds) {
		// Same empty-input shortcut as the other id-list lookups.
		if(workflowNodePositionIds.size() == 0){
			return new ArrayList<Long>();
		}
		// Goes from project map to notification, order, workflow entity, workflow, workflow node
		// and node position. A position therefore selects every project of every notification
		// whose ordered workflow owns that node.
		String sql = "SELECT DISTINCT planning_notification_project_map.project_id " +
				"FROM ((((((" +
				"         planning_notification_project_map JOIN planning_notification           ON planning_notification_project_map.planning_notification_id = planning_notification.id) "+
				"JOIN planning_notification_order     ON planning_notification_order.planning_notification_id = planning_notification.id) "+
				"JOIN workflow_entity                 ON planning_notification_order.workflow_entity_id = workflow_entity.id) "+
				"JOIN workflow                        ON workflow_entity.workflow_id = workflow.id) "+
				"JOIN workflow_node                   ON workflow_node.workflow_id = workflow.id) "+
				"JOIN workflow_node_position          ON workflow_node_position.workflow_node_id = workflow_node.id) "+
				"WHERE workflow_node_position.id IN (" + QueryHelper.getPlaceHolderSequence(workflowNodePositionIds.size()) + ")";
		List<Long> projectIds = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Long>>() {
			@Override
			public List<Long> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				for (Long workflowNodePositionId : workflowNodePositionIds) {
					JDBCHelper.setLong(statement, currIndex++, workflowNodePositionId);	
				}
				ResultSet resultSet = statement.executeQuery();
				List<Long> ret = new ArrayList<Long>();
				while (resultSet.next()) {
					ret.add( JDBCHelper.getLong(resultSet, 1) );
				}
				return ret;
			}
		});
		return projectIds;
	}
	
	@Override
	public List<Long> getProjectIdsByWorkflowIds(List<Long> workflowIds) {
		// Same empty-input shortcut as the other id-list lookups.
		if(workflowIds.size() == 0){
			return new ArrayList<Long>();
		}
		// Shorter form of the node-position chain: it stops at workflow and filters on workflow.id
		// directly.
		String sql = "SELECT DISTINCT planning_notification_project_map.project_id " +
				"FROM ((((" +
				"           planning_notification_project_map JOIN planning_notification           ON planning_notification_project_map.planning_notification_id = planning_notification.id) "+
				"JOIN planning_notification_order     ON planning_notification_order.planning_notification_id = planning_notification.id) "+
				"JOIN workflow_entity                 ON planning_notification_order.workflow_entity_id = workflow_entity.id) "+
				"JOIN workflow                        ON workflow_entity.workflow_id = workflow.id) "+
				"WHERE workflow.id IN (" + QueryHelper.getPlaceHolderSequence(workflowIds.size()) + ")";
		List<Long> projectIds = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Long>>() {
			@Override
			public List<Long> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				for (Long workflowId : workflowIds) {
					JDBCHelper.setLong(statement, currIndex++, workflowId);	
				}
				ResultSet resultSet = statement.executeQuery();
				List<Long> ret = new ArrayList<Long>();
				while (resultSet.next()) {
					ret.add( JDBCHelper.getLong(resultSet, 1) );
				}
				return ret;
			}
		});
		return projectIds;
	}
	
	@Override
	public List<Long> getProjectIdsByPlanningNotificationAttachmentIds(final Long... planningNotificationAttachmentIds) {
		// The ids arrive as varargs. Calling with no arguments gives a zero-length array and an
		// empty result; passing a null array throws NullPointerException on length.
		if(planningNotificationAttachmentIds.length == 0){
			return new ArrayList<>();
		}
		// The chain runs through workflow_activity and then the result map, which is joined on
		// result_id equal to the activity id. An attachment therefore selects the projects of the
		// notification whose workflow holds that activity.
		String sql = "SELECT DISTINCT planning_notification_project_map.project_id " +
				"FROM ((((((" +
				"         planning_notification_project_map JOIN planning_notification                 ON planning_notification_project_map.planning_notification_id = planning_notification.id) "+
				"JOIN planning_notification_order           ON planning_notification_order.planning_notification_id = planning_notification.id) "+
				"JOIN workflow_entity                       ON planning_notification_order.workflow_entity_id = workflow_entity.id) "+
				"JOIN workflow                              ON workflow_entity.workflow_id = workflow.id) "+
				"JOIN workflow_activity                     ON workflow_activity.workflow_id = workflow.id) "+
				"JOIN workflow_activity_position_result_map ON workflow_activity_position_result_map.result_id = workflow_activity.id) "+
				"WHERE workflow_activity_position_result_map.attachment_id IN (" + QueryHelper.getPlaceHolderSequence(planningNotificationAttachmentIds.length) + ")";
		List<Long> projectIds = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Long>>() {
			@Override
			public List<Long> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				for (Long planningNotificationAttachmentId : planningNotificationAttachmentIds) {
					JDBCHelper.setLong(statement, currIndex++, planningNotificationAttachmentId);	
				}
				ResultSet resultSet = statement.executeQuery();
				List<Long> ret = new ArrayList<Long>();
				while (resultSet.next()) {
					ret.add( JDBCHelper.getLong(resultSet, 1) );
				}
				return ret;
			}
		});
		return projectIds;
	}
	
	@Override
	public List<Project> getByPlanningNotification(Long planningNotificationId){
		// One project per mapping row of the given planning notification; an unknown id gives an
		// empty list.
		String sql = "SELECT " + getSelectClauseForDto() + 
  				"FROM ( " +
  				"       project JOIN planning_notification_project_map " +
  				"                       ON planning_notification_project_map.project_id = project.id) " +
  				"WHERE planning_notification_project_map.planning_notification_id = ? ";
		List<Project> projects = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Project>>() {
			@Override
			public List<Project> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, planningNotificationId);
				ResultSet resultSet = statement.executeQuery();
				List<Project> ret = new ArrayList<Project>();
				while (resultSet.next()) {
					ret.add(fillDtoFromResultSet(resultSet));
				}
				return ret;
			}
		});
		return projects;
	}

	@Override
	public Project getBySubProject(Long subProjectId) {
		// Resolves the parent project of a sub-project; an unknown sub-project gives null.
		String sql = "SELECT " + getSelectClauseForDto() + 
				"FROM (" +
				"         sub_project JOIN project " +
				"        ON sub_project.project_id = project.id)" +
				"WHERE sub_project.id = ?";
		Project project = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Project>() {

			@Override
			public Project perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				ResultSet resultSet = statement.executeQuery();
				// Only the first row is mapped; a sub-project references a single project, so at
				// most one row is expected.
				if (resultSet.next()) {
					return fillDtoFromResultSet(resultSet);
				}
				return null;
			}
			
		});
		return project;
	}

	@Override
	public Project getByParticipation(Long projectParticipationId) {
		// Resolves the project that owns a participation, or null when the participation does not
		// exist.
		String sql = "SELECT " + getSelectClauseForDto() + 
				"FROM (" +
				"         project_participation JOIN project " +
				"                ON project_participation.project_id = project.id)" +
				"WHERE project_participation.id = ?";
		Project project = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Project>() {

			@Override
			public Project perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, projectParticipationId);
				ResultSet resultSet = statement.executeQuery();
				if (resultSet.next()) {
					return fillDtoFromResultSet(resultSet);
				}
				return null;
			}
			
		});
		return project;
	}

	@Override
	public Project getByParticipant(Long participantId) {
		// Goes from participant to its participation to the project. The binder lambda sets the
		// one id placeholder, and QueryHelper.getUniqueWithSql runs it against this DAO with
		// fillDtoFromResultSet as the row mapper.
		String sql = "SELECT " + getSelectClauseForDto() + 
				 "FROM project_participant JOIN project_participation " + 
				 "ON project_participant.participation_id = project_participation.id " + 
				 "JOIN project " + 
				 "              ON project_participation.project_id = project.id " + 
				 "WHERE project_participant.id = ? ";
		return QueryHelper.getUniqueWithSql(this, sql, 
				this::fillDtoFromResultSet, 
				(statement) -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, participantId);
				}
			);
	}
	
	@Override
	public Project getByDocumentVersionTask(Long documentVersionTaskId) {
		// Follows the containment chain from the task's document version through document, object
		// planner, object, object list and sub-project up to the project. The filter is on
		// task_id, not on the document_version_task row's own id, so the argument is a task id.
		String sql = "SELECT " + getSelectClauseForDto() + 
		"FROM " + 
		    "document_version_task JOIN document_version " + 
		        "ON document_version_task.document_version_id = document_version.id " + 
		    "JOIN document " + 
		        "ON document_version.document_id = document.id " + 
		    "JOIN object_planner " + 
		        "ON document.object_planner_id = object_planner.id " + 
		    "JOIN object " + 
		        "ON object_planner.object_id = object.id " + 
		    "JOIN object_list " + 
		        "ON object.object_list_id = object_list.id " + 
		    "JOIN sub_project " + 
		        "ON object_list.sub_project_id = sub_project.id " + 
		    "JOIN project " + 
		        "ON sub_project.project_id = project.id " + 
		"WHERE document_version_task.task_id = ? ";
		return QueryHelper.getUniqueWithSql(this, sql, 
				this::fillDtoFromResultSet, 
				(statement) -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, documentVersionTaskId);
				}
			);
	}

	@Override
	public Project getByDocumentVersion(Long documentVersionId) {
		// Same chain as the version-task lookup, starting one level lower at document_version and
		// keyed by its id.
		String sql = "SELECT " + getSelectClauseForDto() + 
		"FROM " + 
		"document_version " + 
		    "JOIN document " + 
		        "ON document_version.document_id = document.id " + 
		    "JOIN object_planner " + 
		        "ON document.object_planner_id = object_planner.id " + 
		    "JOIN object " + 
		        "ON object_planner.object_id = object.id " + 
		    "JOIN object_list " + 
		        "ON object.object_list_id = object_list.id " + 
		    "JOIN sub_project " + 
		        "ON object_list.sub_project_id = sub_project.id " + 
		    "JOIN project " + 
		        "ON sub_project.project_id = project.id " + 
		"WHERE document_version.id = ? ";
		return QueryHelper.getUniqueWithSql(this, sql, 
				this::fillDtoFromResultSet, 
				(statement) -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, documentVersionId);
				}
			);
	}

	@Override
	public Project getByDocument(Long documentId) {
		// Same containment chain, starting at document and keyed by document.id.
		String sql = "SELECT " + getSelectClauseForDto() + 
		"FROM " +
		"document " + 
		    "JOIN object_planner " + 
		        "ON document.object_planner_id = object_planner.id " + 
		    "JOIN object " + 
		        "ON object_planner.object_id = object.id " + 
		    "JOIN object_list " + 
		        "ON object.object_list_id = object_list.id " + 
		    "JOIN sub_project " + 
		        "ON object_list.sub_project_id = sub_project.id " + 
		    "JOIN project " + 
		        "ON sub_project.project_id = project.id " + 
		"WHERE document.id = ? ";
		return QueryHelper.getUniqueWithSql(this, sql, 
				this::fillDtoFromResultSet, 
				(statement) -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, documentId);
				}
			);
	}

	@Override
	public Project getByDocumentTask(Long documentTaskId) {
		// Like the version-task lookup, but starting from document_task and filtering on task_id
		// rather than on the row id.
		String sql = "SELECT " + getSelectClauseForDto() + 
		"FROM " + 
		    "document_task JOIN document " + 
		        "ON document_task.document_id = document.id " + 
		    "JOIN object_planner " + 
		        "ON document.object_planner_id = object_planner.id " + 
		    "JOIN object " + 
		        "ON object_planner.object_id = object.id " + 
		    "JOIN object_list " + 
		        "ON object.object_list_id = object_list.id " + 
		    "JOIN sub_project " + 
		        "ON object_list.sub_project_id = sub_project.id " + 
		    "JOIN project " + 
		        "ON sub_project.project_id = project.id " + 
		"WHERE document_task.task_id = ? ";
		return QueryHelper.getUniqueWithSql(this, sql, 
				this::fillDtoFromResultSet, 
				(statement) -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, documentTaskId);
				}
			);
	}

	@Override
	public Project getByOriginalDocumentOrder(Long originalDocumentOrderId) {
		// An original document order points straight at a sub-project, so only two joins are
		// needed to reach the project.
		String sql = "SELECT " + getSelectClauseForDto() + 
		"FROM " + 
		"original_document_order " + 
		    "JOIN sub_project " + 
		        "ON original_document_order.sub_project_id = sub_project.id " + 
		    "JOIN project " + 
		        "ON sub_project.project_id = project.id " + 
		"WHERE original_document_order.id = ? ";
		return QueryHelper.getUniqueWithSql(this, sql, 
				this::fillDtoFromResultSet, 
				(statement) -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, originalDocumentOrderId);
				}
			);
	}

	@Override
	public List<Project> getByMasterDataSet(Long masterDataSetId) {
		// Projects whose document number part group belongs to the master data set, sorted by
		// project code ascending; a project without a part group can't match this inner join.
		String sql = "SELECT " + getSelectClauseForDto() + 
		"FROM document_number_part_group JOIN project " + 
		"                    ON project.document_number_part_group_id = document_number_part_group.id " + 
		"WHERE document_number_part_group.master_data_set_id = ? ORDER BY project.code ASC ";
		return QueryHelper.getListWithSql(this, sql, 
				this::fillDtoFromResultSet, 
				(statement) -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, masterDataSetId);
				}
			);
	}

	@Override
	public ProjectLocalisationJoin getLocalisationJoinByProject(Long projectId) {
		// Localisation and country are inner joined, so a project missing either yields null. The
		// countries table is aliased as country, which the localisation select clause must use.
		String sql = "SELECT " + getProjectLocalisationJoinSelectClause() +
				"FROM (((" +
				"      project JOIN localisation " + 
				"      ON project.localisation_id = localisation.id) " + 
				"JOIN countries country " + 
				"ON localisation.country_id = country.id) " + 
				"LEFT JOIN project_config " + 
				"   ON project.project_config_id = project_config.id) " + 
				"WHERE project.id = ?";
		ProjectLocalisationJoin localisationJoin = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ProjectLocalisationJoin>() {
			@Override
			public ProjectLocalisationJoin perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, projectId);
				ResultSet resultSet = statement.executeQuery();
				// The loop returns on its first row, so only one localisation join is produced;
				// null when no row matches.
				while (resultSet.next()) {
					return AbstractJdbcProjectDAO.fillProjectLocalisationJoinFromResultSet(resultSet);
				}
				return null;
			}
		});
		return localisationJoin;
	}

	@Override
	public ProjectLocalisationJoin getLocalisationJoinBySubProject(Long subProjectId) {
		// Same joins and mapper as the project variant, reached from a sub-project through its
		// parent project.
		String sql = "SELECT " + getProjectLocalisationJoinSelectClause() +
				"FROM ((((" +
				" sub_project JOIN project " + 
				"           ON sub_project.project_id = project.id) " + 
				"JOIN localisation " + 
				"     ON project.localisation_id = localisation.id) " + 
				"JOIN countries country " + 
				"ON localisation.country_id = country.id) " + 
				"LEFT JOIN project_config " + 
				"   ON project.project_config_id = project_config.id) " + 
				"WHERE sub_project.id = ?";
		ProjectLocalisationJoin localisationJoin = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ProjectLocalisationJoin>() {
			@Override
			public ProjectLocalisationJoin perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				ResultSet resultSet = statement.executeQuery();
				while (resultSet.next()) {
					return AbstractJdbcProjectDAO.fillProjectLocalisationJoinFromResultSet(resultSet);
				}
				return null;
			}
		});
		return localisationJoin;
	}

	@Override
	public List<ProjectSearchJoin> getProjectSearchJoins() {
		// Four UNION ALL branches build one search list: networks alone, networks with projects,
		// networks with projects and valid sub-projects, and networks with the main active
		// participant of role flag 2 and that person's organisation. Each branch excludes
		// planning-notification projects by embedding that status value as a literal. The select
		// clause for each branch takes its aliases as arguments, so all branches must line up
		// column by column.
		String sql = ""
				+ "SELECT " + getSelectClauseForProjectSearchJoinUnion("network") + "\n"
				+ "FROM network\n"
				+ "UNION ALL SELECT " + getSelectClauseForProjectSearchJoinUnion("network", "project") + "\n"
				+ "FROM network\n"
				+ "JOIN project ON project.network_id = network.id AND project.status != " + ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue() + "\n"
				+ "UNION ALL SELECT " + getSelectClauseForProjectSearchJoinUnion("network", "project", "subProject") + "\n"
				+ "FROM network\n"
				+ "JOIN project ON project.network_id = network.id AND project.status != " + ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue() + "\n"
				+ "JOIN sub_project ON sub_project.project_id = project.id\n"
				+ "WHERE sub_project.invalidated = 0\n"
				+ "UNION ALL SELECT " + getSelectClauseForProjectSearchJoinUnion("network", "projectLeader", "organisation") + "\n"
				+ "FROM network\n"
				+ "JOIN project ON project.network_id = network.id AND project.status != " + ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue() + "\n"
				+ "JOIN project_participation ON project_participation.project_id = project.id\n"
				+ "JOIN cdes_role ON cdes_role.id = project_participation.role_id\n"
				+ "JOIN project_participant ON project_participant.participation_id = project_participation.id\n"
				+ "                        AND project_participant.main_participant_flag = 1" + "\n"
				+ "                        AND project_participant.inactive_flag = 0" + "\n"
				+ "JOIN organisation_person ON organisation_person.id = project_participant.organisation_person_id\n"
				+ "JOIN person project_leader ON project_leader.id = organisation_person.person_id\n"
				+ "JOIN organisation          ON organisation_person.organisation_id = organisation.id\n"
				+ "WHERE project_participation.invalidated = 0 AND project_participant.inactive_flag = 0 AND cdes_role.project_flag = 2\n"
				+ "";
		// There are no parameters to bind; the SQL holds only literals and embedded constants.
		return performWithPreparedStatement(sql, (PreparedStatement statement)->{
			ResultSet resultSet = statement.executeQuery();
			List<ProjectSearchJoin> ret = new ArrayList<>();
			while(resultSet.next()) {
				ProjectSearchJoin join = fillProjectSearchJoinFromResultSet(resultSet);
				// Each row is classified by which ids are set. A project id without a sub-project
				// id gives 0, any sub-project id gives 1, a project leader id gives 2, and
				// anything else gives 3. The first test excludes sub-project rows, so they reach
				// the second test even when they also carry a project id.
				if(join.getProjectId() != null && join.getSubProjectId() == null) {
					join.setUnionClause(0);
				} else if(join.getSubProjectId() != null) {
					join.setUnionClause(1);
				} else if(join.getProjectLeaderId() != null) {
					join.setUnionClause(2);
				} else {
					join.setUnionClause(3);
				}
				ret.add(join);
			}
			return ret;
		});
	}
	
	/**
	 * Backslashes are doubled first, so the backslashes added before % and _ are not doubled
	 * again. For example, a_b%c\d becomes a\_b\%c\\d, which matches literally wherever the
	 * database treats backslash as the LIKE escape character.
	 */
	private static String escapeLike(String str) {
		return str.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	@Override
	public List<ProjectPageJoin> getProjectPageJoins(Long organisationPersonId, ProjectPageSearchModel searchModel) {
		// Produces one row per project and joined valid sub-project, with the project's main
		// active leader and creator attached. The parenthesised LEFT JOIN of participation with
		// cdes_role attaches only participations whose role flag is 2, yet keeps projects that
		// have none; their leader columns are then null. The leader and creator tables use
		// double-underscore and creator aliases that the page select clause refers to.
		String sql = "SELECT " + getProjectPageJoinSelectClause() + "\n"
			+ "     FROM network\n"
			+ "     JOIN project               ON project.network_id = network.id AND project.status != " + ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue() + "\n"
			+ "LEFT JOIN (     project_participation\n"
			+ "           JOIN cdes_role ON project_participation.role_id = cdes_role.id)\n"
			+ "ON project_participation.project_id = project.id\n"
			+ "AND project_participation.invalidated = 0\n"
			+ "AND cdes_role.project_flag = 2\n"
			+ "LEFT JOIN project_participant project_leader\n"
			+ "                                ON project_leader.participation_id = project_participation.id\n"
			+ "                               AND project_leader.inactive_flag = 0\n"
			+ "                               AND project_leader.main_participant_flag = 1\n"
			+ "LEFT JOIN organisation_person  project_leader_organisation_person__\n"
			+ "                                ON project_leader_organisation_person__.id = project_leader.organisation_person_id\n"
			+ "LEFT JOIN organisation project_leader_organisation__\n"
			+ "                                ON project_leader_organisation_person__.organisation_id = project_leader_organisation__.id\n"
			+ "LEFT JOIN person project_leader_person__\n"
			+ "                                ON project_leader_person__.id = project_leader_organisation_person__.person_id\n"
			+ "LEFT JOIN organisation_person project_creator_organisation_person\n"
			+ "                                ON project.created_by_id = project_creator_organisation_person.id\n"
			+ "LEFT JOIN person project_creator_person\n"
			+ "ON project_creator_organisation_person.person_id = project_creator_person.id\n"
			+ "LEFT JOIN sub_project           ON sub_project.project_id = project.id\n"
			+ "                               AND sub_project.invalidated = 0\n"
			+ "LEFT JOIN sub_project_type      ON sub_project.sub_project_type_id = sub_project_type.id\n"
			+ "WHERE 1=1\n";
		// The filter values are read once into locals; the lambda below tests these same locals,
		// so placeholder insertion and binding follow identical conditions.
		Long networkId = searchModel.getNetworkId();
		String networkString = searchModel.getNetworkString();
		Long projectId = searchModel.getProjectId();
		String projectString = searchModel.getProjectString();
		Long subProjectId = searchModel.getSubProjectId();
		String subProjectString = searchModel.getSubProjectString();
		Long projectLeaderPersonId = searchModel.getProjectLeaderPersonId();
		String projectLeaderPersonString = searchModel.getProjectLeaderString();
		List<ProjectStatus> projectStati = searchModel.getStatus();
		if(networkId != null) {
			sql += "AND network.id = ?\n";
		}
		// Text filters count only when non-empty. An empty string adds no condition, so it matches
		// everything rather than acting as a wildcard that might exclude null names.
		if(networkString != null && networkString.length() > 0) {
			// The bound value is escaped and wrapped in % on both sides, so it matches as a
			// substring anywhere in the network name.
			sql += "AND network.name LIKE (CONCAT('%', ?, '%'))\n";
		}
		if(projectId != null) {
			sql += "AND project.id = ?\n";
		}
		if(projectString != null && projectString.length() > 0) {
			sql += "AND project.name LIKE (CONCAT('%', ?, '%'))\n";
		}
		// Filtering through EXISTS on a separate alias keeps all the joined sub-project rows of a
		// matching project. Filtering the joined sub_project directly would keep only the one
		// matching row.
		if(subProjectId != null) {
			sql += "AND EXISTS (SELECT 1 as t\n"
				+ "FROM sub_project local_sub_project\n"
				+ "WHERE local_sub_project.id = ?\n"
				+ "AND local_sub_project.project_id = project.id)\n";
		}
		if(subProjectString != null && subProjectString.length() > 0) {
			sql += "AND EXISTS (SELECT 1 as t\n"
				+ "FROM sub_project local_sub_project\n"
				+ "WHERE CONCAT('(', local_sub_project.code, COALESCE(local_sub_project.number, ''), ') ', local_sub_project.name) LIKE (CONCAT('%', ?, '%'))\n"
				+ "AND local_sub_project.project_id = project.id)\n";
		}
		if(projectLeaderPersonId != null) {
			// Filters on the leader's person id, which is only set through the role-flag-2 LEFT
			// JOIN chain; projects without a leader drop out when this filter is used.
			sql += "AND project_leader_person__.id = ?\n";
		}
		if(projectLeaderPersonString != null && projectLeaderPersonString.length() > 0) {
			// Matches against "givenName surName" joined with a single space, so a search text
			// that spans both parts of the name is found.
			sql += "AND CONCAT(project_leader_person__.givenName, ' ', project_leader_person__.surName) LIKE (CONCAT('%', ?, '%'))\n";
		}
		if(projectStati != null && projectStati.size() > 0) {
			// One placeholder per status in the list; a null or empty list leaves status
			// unrestricted apart from the planning-notification exclusion in the join.
			sql += "AND project.status IN (" + QueryHelper.getPlaceHolderSequence(searchModel.getStatus().size()) + ")\n";
		}
		if(log.isDebugEnabled()) {
			log.debug(sql);
		}
		return performWithPreparedStatement(sql, (PreparedStatement statement) -> {
			// Binding repeats the SQL's order: network id, network text, project id, project text,
			// sub-project id, sub-project text, leader id, leader text, then statuses. For
			// example, with only projectString "x" and statuses [ACTIVE], "x" is bound at index 1
			// and the status at index 2.
			int currIndex = 1;
			if(networkId != null) {
				JDBCHelper.setLong(statement, currIndex++, searchModel.getNetworkId());
				if(log.isDebugEnabled()) { log.debug("Set networkId [" + searchModel.getNetworkId() + "] to statement."); }		
			}
			if(networkString != null && networkString.length() > 0) {
				statement.setString(currIndex++, escapeLike(searchModel.getNetworkString()));
				if(log.isDebugEnabled()) { log.debug("Set networkString [" + searchModel.getNetworkString() + "] to statement."); }		
			}
			if(projectId != null) {
				JDBCHelper.setLong(statement, currIndex++, searchModel.getProjectId());
				if(log.isDebugEnabled()) { log.debug("Set projectId [" + searchModel.getProjectId() + "] to statement."); }		
			}
			if(projectString != null && projectString.length() > 0) {
				statement.setString(currIndex++, escapeLike(searchModel.getProjectString()));
				if(log.isDebugEnabled()) { log.debug("Set projectString [" + searchModel.getProjectString() + "] to statement."); }		
			}
			if(subProjectId != null) {
				JDBCHelper.setLong(statement, currIndex++, searchModel.getSubProjectId());
				if(log.isDebugEnabled()) { log.debug("Set subProjectId [" + searchModel.getSubProjectId() + "] to statement."); }		
			}
			if(subProjectString != null && subProjectString.length() > 0) {
				statement.setString(currIndex++, escapeLike(searchModel.getSubProjectString()));
				if(log.isDebugEnabled()) { log.debug("Set subProjectString [" + searchModel.getSubProjectString() + "] to statement."); }		
			}
			if(projectLeaderPersonId != null) {
				JDBCHelper.setLong(statement, currIndex++, searchModel.getProjectLeaderPersonId());
				if(log.isDebugEnabled()) { log.debug("Set projectLeaderPersonId [" + searchModel.getProjectLeaderPersonId() + "] to statement."); }		
			}
			if(projectLeaderPersonString != null && projectLeaderPersonString.length() > 0) {
				statement.setString(currIndex++, escapeLike(searchModel.getProjectLeaderString()));
				if(log.isDebugEnabled()) { log.debug("Set projectLeaderString [" + searchModel.getProjectLeaderString() + "] to statement."); }		
			}
			if(projectStati != null && projectStati.size() > 0) {
				// Status codes are bound in the list's iteration order, matching the placeholders
				// appended for the same list.
				for (ProjectStatus status : searchModel.getStatus()) {
					JDBCHelper.setLong(statement, currIndex++, status.getValue());
					if(log.isDebugEnabled()) { log.debug("Set status [" + status + "] to statement."); }		
				}
			}
			ResultSet resultSet = statement.executeQuery();
			List<ProjectPageJoin> ret = new ArrayList<ProjectPageJoin>();
			while(resultSet.next()) {
				ProjectPageJoin join = fillProjectPageJoinFromResultSet(resultSet);
				ret.add(join);
			}
			return ret;
		});
	}
	
	@Override
	public List<Project> getByCode(String code, Long networkId) {
		// A code and network pair can match several rows, so the result is a list; a null code or
		// network id binds SQL NULL, and "=" never matches NULL.
		String sql = 	"SELECT " + getSelectClauseForDto() + "\n" + 
						"FROM project\n" + 
						"WHERE project.code = ? AND project.network_id = ?\n";
					
		return QueryHelper.getListWithSql(this, sql, 
				this::fillDtoFromResultSet, 
				(statement) -> {
					int currIndex = 1;
					statement.setString(currIndex++, code);
					JDBCHelper.setLong(statement, currIndex++, networkId);
				}
			);
	}
	
	@Override
	public List<ProjectEditJoin> getProjectEditJoins(Long projectId) {
		// Starts from the project's object planner definitions. LEFT joins keep a definition with
		// no position definitions, or a position with no role type, with null columns for the
		// missing side.
		String sql = "SELECT " + getProjectEditJoinSelectClause() + 
 			"FROM " +
 			"object_planner_definition " +
 			"LEFT JOIN object_planner_position_definition " +
 			"ON object_planner_position_definition.definition_id = object_planner_definition.id " +
 			"LEFT JOIN role_type " +
 			"ON object_planner_position_definition.role_type_id = role_type.id " +
 			"WHERE object_planner_definition.project_id = ? ";
		// This mapper is static on the superclass, so it is passed as a static method reference,
		// unlike the instance mappers used elsewhere.
		return QueryHelper.getListWithSql(this, sql, 
				AbstractJdbcProjectDAO::fillProjectEditJoinFromResultSet,
				(statement) -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, projectId);
				}
			);
	}
	
	@Override
	public Set<Long> getLeadedProjectIdsByProjectFlags(Long organisationPersonId, ProjectFlag... projectFlags) {
		// Selects projects where the person has an active participant entry in a participation
		// that is not invalidated and whose role's project flag is one of the given flags. The
		// placeholder count follows the number of flags passed.
		String sql =
				"SELECT project_participation.project_id " +
				"FROM project_participant JOIN project_participation " + 
					"ON project_participant.participation_id = project_participation.id " + 
				"JOIN cdes_role " + 
					"ON project_participation.role_id = cdes_role.id " +
				"WHERE project_participant.inactive_flag = 0 " +
				"AND project_participant.organisation_person_id = ? " +
				"AND project_participation.invalidated = 0 " +
				"AND cdes_role.project_flag IN (" + QueryHelper.getPlaceHolderSequence(projectFlags.length) + ") ";
		return performWithPreparedStatement(sql, (PreparedStatement statement)-> {
			int currIndex = 1;
			// The person id comes first at index 1, followed by one index per flag in argument
			// order.
			JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
			for (ProjectFlag projectFlag : projectFlags) {
				JDBCHelper.setInt(statement, currIndex++, projectFlag.getValue());
			}
			 ResultSet resultSet = statement.executeQuery();
			 // There is no DISTINCT in the SQL; the HashSet merges a project reached through
			 // several matching participations.
			 Set<Long> leadedProjectIds = new HashSet<>();
			 while(resultSet.next()) {
				 Long projectId = JDBCHelper.getLong(resultSet, 1);
				 leadedProjectIds.add(projectId);
			 }
			 return leadedProjectIds;
		});
	}

	@Override
	public List<Project> getActiveProjectsByMasterDataSetId(Long masterDataSetId) {
		// Narrows getByMasterDataSet to projects that are not invisible and have active status,
		// without any ordering.
		String sql = "SELECT " + getSelectClauseForDto() + 
				"FROM document_number_part_group JOIN project " + 
				 					"ON project.document_number_part_group_id = document_number_part_group.id " + 
				"WHERE document_number_part_group.master_data_set_id = ? " +
				"AND project.access != ? " +
				"AND project.status = ? ";
		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, (statement)-> {
			int currIndex = 1;
			// Bound in SQL order: master data set, excluded access value, required status.
			JDBCHelper.setLong(statement, currIndex++, masterDataSetId);
			JDBCHelper.setLong(statement, currIndex++, ProjectAccess.INVISIBLE.getValue());
			JDBCHelper.setLong(statement, currIndex++, ProjectStatus.ACTIVE.getValue());
		});
	}
}

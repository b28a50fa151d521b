/*
 * Reads the release history of a sub-project's document lists together with who signed each
 * release, and builds a combined plan-deliver search out of five differently shaped queries joined
 * with UNION ALL. Each union branch ends with a marker column from PlanDeliverSearchComponent,
 * which the reader copies into the result so callers can tell which branch a row came from. Both
 * queries take the sub-project id as their only input and map rows through static readers of the
 * abstract base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.DocumentListReleaseVersion;
import at.cdes.api.joinDto.PlanDeliverSearchJoin;
import at.cdes.impl.dao.DocumentListReleaseDAO;
import at.cdes.impl.dao.unionComponent.PlanDeliverSearchComponent;
import at.cdes.impl.dao.util.RoleHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdbcDocumentListReleaseDAO extends AbstractJdbcDocumentListReleaseDAO implements DocumentListReleaseDAO {
	private static final Logger log = LoggerFactory.getLogger(JdbcDocumentListReleaseDAO.class);

	@Override
	public List<DocumentListReleaseVersion> getDocumentListReleaseVersions(final Long subProjectId) {
		// The outer LEFT JOIN onto the parenthesised chain of inner joins keeps a document list
		// that has no fully signed release: it still yields one row whose release, signature and
		// person columns are NULL, and rows come newest release version first.
		String sql = "SELECT " + getDocumentListReleaseVersionSelectClause()
				+ "FROM document_list " + " LEFT JOIN ("
				+ "(((document_list_release " + " JOIN signature "
				+ "          ON document_list_release.signature_id = signature.id) " + " JOIN project_participant "
				+ "ON signature.project_participant_id = project_participant.id) " + " JOIN organisation_person "
				+ "ON project_participant.organisation_person_id = organisation_person.id) " + " JOIN person "
				+ "             ON organisation_person.person_id = person.id)" + " "
				+ " ON document_list_release.document_list_id = document_list.id" + " WHERE document_list.sub_project_id = ? "
				+ "ORDER BY document_list_release.version DESC";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentListReleaseVersion>>() {
			@Override
			public List<DocumentListReleaseVersion> perform(PreparedStatement statement) throws Exception {
				JDBCHelper.setLong(statement, 1, subProjectId);
				ResultSet rs = statement.executeQuery();
				List<DocumentListReleaseVersion> ret = new ArrayList<DocumentListReleaseVersion>();
				while (rs.next())
					ret.add(AbstractJdbcDocumentListReleaseDAO.fillDocumentListReleaseVersionFromResultSet(rs));
				return ret;
			}
		});
	}

	/**
	 * Appends the branch marker as the last select column, after the entity columns when there are
	 * any; an empty entity clause gives just the marker value and a space.
	 */
	private String getPlanDeliverSearchUnionSelectClause(PlanDeliverSearchComponent component, String... localNames) {
		String selectClauseForUnion = getSelectClauseForPlanDeliverSearchJoinUnion(localNames);
		return (selectClauseForUnion.length() > 0 ? (selectClauseForUnion + ", ") : "") + component.getValue() + " ";
	}

	@Override
	public List<PlanDeliverSearchJoin> getPlanDeliverSearchJoin(final Long subProjectId) {
		// All five branches must return the same number of columns in the same order, since UNION
		// ALL pairs them by position and the reader expects the marker right after the attribute
		// columns. The object planner branch only takes the release whose version is one below
		// object_list.version, e.g. release version 3 for a list at version 4, and the role branch
		// leaves out project_flag values 7 and 8.
		String sql = 
			"SELECT " + 
			getPlanDeliverSearchUnionSelectClause(PlanDeliverSearchComponent.DOCUMENT_LIST_RELEASE_VERSION, "documentList", "documentListRelease", "signature", "person") + 
			"FROM document_list " + 
			" LEFT JOIN (" +  
			"(((document_list_release " +  
			" JOIN signature " + 
			"          ON document_list_release.signature_id = signature.id) " +  
			" JOIN project_participant " + 
			"ON signature.project_participant_id = project_participant.id) " +  
			" JOIN organisation_person " + 
			"ON project_participant.organisation_person_id = organisation_person.id) " +  
			" JOIN person " + 
			"             ON organisation_person.person_id = person.id)" + 
			" " + 
			" ON document_list_release.document_list_id = document_list.id" +  
			" WHERE document_list.sub_project_id = ? " +
			
			"UNION ALL " + 
			"SELECT " + 
			getPlanDeliverSearchUnionSelectClause(PlanDeliverSearchComponent.OBJECT_PLANNER_POSITION_PERSON, "cdesRole", "person", "organisation", "organisationPerson") + 
			RoleHelper.getObjectPlannerPositionRoleClause() +   
			"UNION ALL " + 
			"SELECT " + 
			getPlanDeliverSearchUnionSelectClause(PlanDeliverSearchComponent.OBJECT_PLANNER_PERSON, "cdesRole", "person", "organisation", "organisationPerson") + 
			RoleHelper.getObjectPlannerRoleClause() + 
			"UNION ALL " + 
			"SELECT " + 
			getPlanDeliverSearchUnionSelectClause(PlanDeliverSearchComponent.OBJECT_PLANNER, "objectRelease", "objectType", "objectPlannerRelease") +
			"FROM ((((object_list " + 
			"JOIN object_list_release " + 
			"     ON object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1) " + 
			"JOIN object_release " + 
			"          ON object_release.object_list_release_id = object_list_release.id) " + 
			"LEFT JOIN object_planner_release " + 
			"  ON object_planner_release.object_id = object_release.id) " + 
			"LEFT JOIN object_type " + 
			"             ON object_release.object_type_id = object_type.id)" + 
			"WHERE object_list.sub_project_id = ? " + 
							
			"UNION ALL " + 
			"SELECT " + 
			getPlanDeliverSearchUnionSelectClause(PlanDeliverSearchComponent.CDES_ROLE, "cdesRole") + 
			"FROM (((    cdes_role " + 
			"JOIN network " + 
			"                ON cdes_role.network_id = network.id) " + 
			"JOIN project " + 
			"                ON project.network_id = network.id) " + 
			"JOIN sub_project " + 
			"            ON sub_project.project_id = project.id) " + 
			"WHERE sub_project.id = ? AND cdes_role.project_flag NOT IN (7, 8) ";
		
		// The guard skips building the long log message when debug logging is off.
		if (log.isDebugEnabled())
			log.debug("Executing sql: " + sql);
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlanDeliverSearchJoin>>() {
			@Override
			public List<PlanDeliverSearchJoin> perform(PreparedStatement statement) throws Exception {
				// Five placeholders are bound with the same id: one in the document list branch,
				// one in the object list branch and one in the role branch, so the two RoleHelper
				// clauses must contribute exactly two between them.
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex ++, subProjectId);
				JDBCHelper.setLong(statement, currIndex ++, subProjectId);
				JDBCHelper.setLong(statement, currIndex ++, subProjectId);
				JDBCHelper.setLong(statement, currIndex ++, subProjectId);
				JDBCHelper.setLong(statement, currIndex ++, subProjectId);
				ResultSet rs = statement.executeQuery();
				List<PlanDeliverSearchJoin> ret = new ArrayList<PlanDeliverSearchJoin>();
				while (rs.next()) {
					PlanDeliverSearchJoin joinDto = AbstractJdbcDocumentListReleaseDAO.fillPlanDeliverSearchJoinFromResultSet(rs);
					// The marker sits in the first column after the join's attributes; with 20
					// attributes it is read from column 21. currIndex is reused here after binding
					// and reset on every row.
					currIndex = AbstractJdbcDocumentListReleaseDAO.getNumberOfPlanDeliverSearchJoinAttributes() + 1;
					joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex ++));
					ret.add(joinDto);
				}
				return ret;
			}
		});
	}

	
}

/*
 * Reads the one workflow entity status flagged as the initial status, using the inherited select
 * clause and row mapper.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.impl.dao.WorkflowEntityStatusDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;

public class JdbcWorkflowEntityStatusDAO extends AbstractJdbcWorkflowEntityStatusDAO implements WorkflowEntityStatusDAO {

	@Override
	public WorkflowEntityStatus getInitialStatus() {
		String sql = "SELECT " + getSelectClauseForDto() + " FROM workflow_entity_status WHERE initial_status = 1 ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<WorkflowEntityStatus>(){

			@Override
			public WorkflowEntityStatus perform(PreparedStatement statement) throws Exception {
				ResultSet rs = statement.executeQuery();
				// Only the first row is read, so if several statuses carry initial_status = 1 the
				// others are ignored. When none is flagged, null is returned.
				if (rs.next()){
					return fillDtoFromResultSet(rs);
				}

				return null;
			}
		});
	}
}

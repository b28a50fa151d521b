/*
 * Resolves a document reference to its surrounding context: the document, object planner, object,
 * object list, sub project, project and network it belongs to. The select clause and the row
 * reader both come from JdbcNetworkDAO, so the joined tables must supply every column that clause
 * names.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.ContextJoin;
import at.cdes.impl.dao.DocumentReferenceDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcDocumentReferenceDAO extends AbstractJdbcDocumentReferenceDAO implements DocumentReferenceDAO
{

	@Override
	public ContextJoin getContextJoin(final Long documentReferenceId)
	{
		// The inner joins drop the reference if any link up to the network is missing.
		// Localisation and its country, aliased project_country, are left joined so a project
		// without a localisation still yields a row.
		String sql = "SELECT " + JdbcNetworkDAO.getContextJoinSelectClause() + "FROM (((((((((( document_reference " + "JOIN document " + "                 ON document_reference.document_id = document.id) " + "JOIN object_planner " + "           ON document.object_planner_id = object_planner.id) " + "JOIN object " + "                ON object_planner.object_id = object.id) " + "JOIN object_list " + "           ON object.object_list_id = object_list.id) " + "JOIN sub_project " + "           ON object_list.sub_project_id = sub_project.id) " + "JOIN sub_project_type " + "          ON sub_project.sub_project_type_id = sub_project_type.id) " + "JOIN project " + "                  ON sub_project.project_id = project.id) " + "JOIN network " + "                  ON project.network_id = network.id) " + "LEFT JOIN localisation " + "             ON project.localisation_id = localisation.id) " + "LEFT JOIN countries " + "project_country ON localisation.country_id = project_country.id) " + "WHERE document_reference.id = ? ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ContextJoin>()
		{
			@Override
			public ContextJoin perform(PreparedStatement statement) throws Exception
			{
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, documentReferenceId);
				ResultSet rs = statement.executeQuery();
				// Only the first row is read. Null means either that no reference has this id or
				// that its join chain is broken.
				if (rs.next())
				{
					ContextJoin contextJoin = JdbcNetworkDAO.fillContextJoinFromResultSet(rs);
					return contextJoin;
				}
				else
					return null;
			}
		});
	}
}

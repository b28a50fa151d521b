/*
 * Reads document types from the database in three ways: those reachable from a project, those
 * reachable from a sub-project, and those of a network paired with their label content links. The
 * project and sub-project queries follow the same chain of inner joins, from the project's
 * document number part group to its master data set and then to every document type of that set.
 * The inherited getSelectClauseForDto supplies the column list and the inherited
 * fillDocumentTypeFromResultSet reads each row, so the two must keep the same column order.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentType;
import at.cdes.api.joinDto.LabelContentDocTypeJoin;
import at.cdes.impl.dao.DocumentTypeDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcDocumentTypeDAO extends AbstractJdbcDocumentTypeDAO implements DocumentTypeDAO {
	@Override
	public List<DocumentType> getByProject(Long projectId) {
		// No ORDER BY is given, so the order of the result is left to the database. Because every
		// join is inner, an unknown project id yields an empty list, and so does a project without
		// a part group or master data set.
		String sql = "SELECT " + getSelectClauseForDto()
				+ "FROM   (((project " 
				+ "JOIN document_number_part_group " 
				+ "             ON project.document_number_part_group_id = document_number_part_group.id)" 
				+ "JOIN master_data_set " 
				+ "            ON document_number_part_group.master_data_set_id = master_data_set.id)"
				+ "JOIN document_type " 
				+ "             ON document_type.master_data_set_id = master_data_set.id)" 
				+ "WHERE project.id = ?"; 
		
		return (List<DocumentType>) performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentType>>() {
			@Override
			public List<DocumentType> perform(PreparedStatement statement) throws Exception {
				// Binds the only placeholder, the project id in the WHERE clause.
				JDBCHelper.setLong(statement, 1, projectId);
				ResultSet rs = statement.executeQuery();
				List<DocumentType> ret = new ArrayList<DocumentType>();
				while (rs.next()) {
					DocumentType documentType = fillDocumentTypeFromResultSet(rs);
					ret.add(documentType);
				}
				return ret;
			}
		});
	}

	@Override
	public List<DocumentType> getBySubProject(Long subProjectId, boolean groupsOnly) {
		// Uses the same join chain as getByProject, entered from sub_project through its
		// project_id. When groupsOnly is true, an extra condition keeps only types whose
		// document_type_group_id is null. When it is false, a single space is appended instead.
		String sql = "SELECT " + getSelectClauseForDto() + "FROM  "
				+ "((((sub_project JOIN project " 
				+ "                                ON sub_project.project_id = project.id)" 
				+ "JOIN document_number_part_group " 
				+ "             ON project.document_number_part_group_id = document_number_part_group.id)"
				+ "JOIN master_data_set " 
				+ "            ON document_number_part_group.master_data_set_id = master_data_set.id)" 
				+ "JOIN document_type " 
				+ "             ON document_type.master_data_set_id = master_data_set.id)"
				+ " WHERE sub_project.id = ?" 
				+ (groupsOnly ? " AND document_type.document_type_group_id IS NULL " : " ");

		return (List<DocumentType>) performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentType>>() {
			@Override
			public List<DocumentType> perform(PreparedStatement statement) throws Exception {
				JDBCHelper.setLong(statement, 1, subProjectId);
				ResultSet rs = statement.executeQuery();
				List<DocumentType> ret = new ArrayList<DocumentType>();
				while (rs.next()) {
					DocumentType documentType = fillDocumentTypeFromResultSet(rs);
					ret.add(documentType);
				}
				return ret;
			}
		});
	}
	
	@Override
	public List<LabelContentDocTypeJoin> getLabelContentJoins(Long networkId, Long labelContentId) {
		// The LEFT JOIN together with the IS NULL test keeps types that have no label content link
		// and types linked to labelContentId. A type linked only to other label contents is
		// dropped, because none of its joined rows match either branch. Rows are sorted by master
		// data set name, then by type code.
		String sql = 
				"SELECT " + getLabelContentDocTypeJoinSelectClause() +
				"FROM master_data_set JOIN document_type " +
				"              ON document_type.master_data_set_id = master_data_set.id" +
				" LEFT JOIN document_type_label_content" +
				" ON document_type_label_content.document_type_id = document_type.id" +
				" WHERE master_data_set.network_id = ?" +
				" AND (" +
				"	    document_type_label_content.label_content_id IS NULL" +
				" OR document_type_label_content.label_content_id = ?)" +
				" ORDER BY master_data_set.name ASC, document_type.code ASC";
		
		return QueryHelper.getListWithSql(this
											, sql
											, AbstractJdbcDocumentTypeDAO::fillLabelContentDocTypeJoinFromResultSet
											, (statement) -> {
												// currIndex follows the placeholders in the order
												// they appear: the network id first, then the label
												// content id.
												int currIndex = 1;
												JDBCHelper.setLong(statement, currIndex++, networkId);
												JDBCHelper.setLong(statement, currIndex++, labelContentId);
											});
	}
}

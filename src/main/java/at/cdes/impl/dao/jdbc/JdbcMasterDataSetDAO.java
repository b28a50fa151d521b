/*
 * Loads all master data for one network in a single query and returns it as MasterDataJoin rows.
 * The query is a UNION ALL of five branches, each giving the same six column groups: number part
 * group, number part, document type, master data set, object type and sub project type. In each
 * branch the master data set columns and at most one kind of child are filled, and every other
 * group is padded with NULL placeholders from the other DAOs' helpers. Each branch filters on the
 * network id, so the same id is bound to all five placeholders before each row is turned into a
 * MasterDataJoin.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.MasterDataJoin;
import at.cdes.impl.dao.MasterDataSetDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcMasterDataSetDAO extends AbstractJdbcMasterDataSetDAO
				implements MasterDataSetDAO
{
	@Override
	public List<MasterDataJoin> getMasterData(final Long networkId)
	{
		// UNION ALL combines columns by position, so every branch must list the six groups in the
		// same order and with the same column counts. Each NULL helper has to match its select
		// clause for that reason.
		String sql = "SELECT "
						+
						JdbcDocumentNumberPartGroupDAO.getSelectNullClauseForDto() + ", "
						+
						JdbcDocumentNumberPartDAO.getSelectNullClauseForDto() + ", "
						+
						JdbcDocumentTypeDAO.getSelectNullClauseForDto() + ", "
						+
						getSelectClauseForDto("master_data_set") + ", "
						+
						JdbcObjectTypeDAO.getSelectNullClauseForDto() + ", "
						+
						JdbcSubProjectTypeDAO.getSelectNullClauseForDto() +
						"FROM master_data_set master_data_set" +
						" WHERE master_data_set.network_id = ?" +
						" UNION ALL SELECT " +
						JdbcDocumentNumberPartGroupDAO.getSelectClauseForDto("document_number_group") + ", " +
						JdbcDocumentNumberPartDAO.getSelectClauseForDto("document_number_part") + ", " +
						JdbcDocumentTypeDAO.getSelectNullClauseForDto() + ", " +
						getSelectClauseForDto("master_data_set") + ", " +
						JdbcObjectTypeDAO.getSelectNullClauseForDto() + ", " +
						JdbcSubProjectTypeDAO.getSelectNullClauseForDto() +
						"FROM ((" +
						"    master_data_set master_data_set" +
						" JOIN document_number_part_group document_number_group" +
						"      ON document_number_group.master_data_set_id = master_data_set.id)" +
						" JOIN document_number_part document_number_part" +
						"             ON document_number_part.group_id = document_number_group.id)" +
						" WHERE master_data_set.network_id = ?" +
						" UNION ALL SELECT " +
						JdbcDocumentNumberPartGroupDAO.getSelectNullClauseForDto() + ", " +
						JdbcDocumentNumberPartDAO.getSelectNullClauseForDto() + ", " +
						JdbcDocumentTypeDAO.getSelectClauseForDto("document_type") + ", " +
						getSelectClauseForDto("master_data_set") + ", " +
						JdbcObjectTypeDAO.getSelectNullClauseForDto() + ", " +
						JdbcSubProjectTypeDAO.getSelectNullClauseForDto() +
						"FROM (" +
						"     master_data_set master_data_set" +
						" JOIN document_type document_type" +
						"                          ON document_type.master_data_set_id = master_data_set.id)" +
						" WHERE master_data_set.network_id = ?" +
						" UNION ALL SELECT " +
						JdbcDocumentNumberPartGroupDAO.getSelectNullClauseForDto() + ", " +
						JdbcDocumentNumberPartDAO.getSelectNullClauseForDto() + ", " +
						JdbcDocumentTypeDAO.getSelectNullClauseForDto() + ", " +
						getSelectClauseForDto("master_data_set") + ", " +
						JdbcObjectTypeDAO.getSelectClauseForDto("object_type") + ", " +
						JdbcSubProjectTypeDAO.getSelectNullClauseForDto() +
						"FROM (" +
						"     master_data_set master_data_set" +
						" JOIN object_type object_type" +
						"                              ON object_type.master_data_set_id = master_data_set.id)" +
						" WHERE master_data_set.network_id = ?" +
						" UNION ALL SELECT " +
						JdbcDocumentNumberPartGroupDAO.getSelectNullClauseForDto() + ", " +
						JdbcDocumentNumberPartDAO.getSelectNullClauseForDto() + ", " +
						JdbcDocumentTypeDAO.getSelectNullClauseForDto() + ", " +
						getSelectClauseForDto("master_data_set") + ", " +
						JdbcObjectTypeDAO.getSelectNullClauseForDto() + ", " +
						JdbcSubProjectTypeDAO.getSelectClauseForDto("sub_project_type") +
						"FROM (" +
						"     master_data_set master_data_set" +
						" JOIN sub_project_type sub_project_type" +
						"                    ON sub_project_type.master_data_set_id = master_data_set.id)" +
						" WHERE master_data_set.network_id = ? ";
		// There is no ORDER BY, so rows from the branches are not guaranteed to arrive in any
		// particular order.
		return performWithPreparedStatement(sql,
						new JdbcPreparedStatementAction<List<MasterDataJoin>>()
						{
							@Override
							public List<MasterDataJoin> perform(PreparedStatement statement) throws Exception
							{
								// The query has five placeholders, one per branch WHERE clause, so
								// networkId is bound five times in branch order.
								int currIndex = 1;
								JDBCHelper.setLong(statement, currIndex++, networkId);
								JDBCHelper.setLong(statement, currIndex++, networkId);
								JDBCHelper.setLong(statement, currIndex++, networkId);
								JDBCHelper.setLong(statement, currIndex++, networkId);
								JDBCHelper.setLong(statement, currIndex++, networkId);
								ResultSet rs = statement.executeQuery();
								List<MasterDataJoin> ret = new ArrayList<MasterDataJoin>();
								// UNION ALL keeps every row, so each matching child and each
								// master data set appears once per branch that produced it.
								while (rs.next())
								{
									MasterDataJoin resDto = fillMasterDataJoinFromResultSet(rs);
									ret.add(resDto);
								}
								return ret;
							}
						});
	}
}

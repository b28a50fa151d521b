/*
 * Maps rows of the document_number_part_group table to DocumentNumberPartGroup objects and back.
 * It adds lookups by network_id and master_data_set_id, singly or for a set of ids, and a bulk
 * delete by network. The five column names given to the superclass constructor set the order that
 * the select builders, both result-set readers and the statement filler all follow. The static
 * builders and the counter-driven reader let other code embed these columns in joined queries.
 * Updates refuse partial instances before reaching the inherited AbstrIdDAO logic.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.MasterDataSet;
import at.cdes.api.dto.Network;
import at.cdes.impl.dao.DocumentNumberPartGroupDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcDocumentNumberPartGroupDAO extends AbstrIdDAO<DocumentNumberPartGroup>implements DocumentNumberPartGroupDAO {

	public JdbcDocumentNumberPartGroupDAO() {
		// Column order here, including the camel-case rendererName column, must match the select
		// builders, both readers, fillPreparedStatementFromDto and getNumberOfDtoAttributes.
		super(DocumentNumberPartGroup.class,
			"id",
			"document_number_part_group",
			new String[] { "id","network_id","name","rendererName","master_data_set_id" });
	}

	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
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

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Gives five NULLs in the same order as getSelectClauseForDto, aliased when a prefix is given.
	 * Prefix "g_" yields "NULL AS g_id,NULL AS g_network_id,…,NULL AS g_master_data_set_id ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return
				  "NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"network_id")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"rendererName")
				+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"master_data_set_id")
				+" ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_number_part_group",null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName,null);
	}

	/**
	 * For entityLocalName "g" and no prefix this gives
	 * "g.id,g.network_id,g.name,g.rendererName,g.master_data_set_id ", with a trailing space so
	 * FROM can follow directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return
				 entityLocalName+"."+"id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+","
				+entityLocalName+"."+"network_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"network_id")+","
				+entityLocalName+"."+"name"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")+","
				+entityLocalName+"."+"rendererName"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"rendererName")+","
				+entityLocalName+"."+"master_data_set_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"master_data_set_id")
				+" ";
	}


	/**
	 * Reads columns 1 to 5 by position, so the query must select them in constructor order.
	 */
	@Override
	protected DocumentNumberPartGroup fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		DocumentNumberPartGroup documentNumberPartGroup = new DocumentNumberPartGroup();
		documentNumberPartGroup.setId(JDBCHelper.getLong(rs, ++columnIndex));
		documentNumberPartGroup.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		documentNumberPartGroup.setName(rs.getString(++columnIndex));
		documentNumberPartGroup.setRendererName(rs.getString(++columnIndex));
		documentNumberPartGroup.setMasterDataSetId(JDBCHelper.getLong(rs, ++columnIndex));
		return documentNumberPartGroup;
	}

	/**
	 * Advances the caller's counter once per column. Starting from 3 it reads columns 4 to 8 and
	 * leaves the counter at 8 for the next entity in the same row.
	 */
	public static DocumentNumberPartGroup fillDocumentNumberPartGroupFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		DocumentNumberPartGroup documentNumberPartGroup = new DocumentNumberPartGroup();
		documentNumberPartGroup.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentNumberPartGroup.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentNumberPartGroup.setName(rs.getString(columnIndex.incrementAndGet()));
		documentNumberPartGroup.setRendererName(rs.getString(columnIndex.incrementAndGet()));
		documentNumberPartGroup.setMasterDataSetId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return documentNumberPartGroup;
	}

	public static DocumentNumberPartGroup fillDocumentNumberPartGroupFromResultSet(ResultSet rs) throws SQLException {
		return fillDocumentNumberPartGroupFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Matches the five columns each reader consumes and each builder emits.
	 */
	public static int getNumberOfDtoAttributes() {
		return 5;
	}



	/**
	 * Deletes every group row for the network with a hand-written statement rather than the
	 * inherited condition helpers. The affected-row count is not returned. A null networkId fails
	 * with a NullPointerException during unboxing, before the statement runs.
	 */
	@Override
	public void deleteByNetwork(final Long networkId) {
		String sql = "DELETE FROM document_number_part_group WHERE network_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Void>() {
			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				statement.setLong(currIndex++, networkId);
				statement.execute();
				return null;
			}
		});
	}

	@Override
	public int update(DocumentNumberPartGroup dto) {
		// Rejected up front because fillPreparedStatementFromDto binds all five columns from the
		// DTO, set or not.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<DocumentNumberPartGroup> dtos) {
		// All elements are checked before delegating, so a single partial instance stops the batch
		// before this method writes anything.
		for (Iterator<DocumentNumberPartGroup> iter = dtos.iterator(); iter.hasNext();) {
			if (iter.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}


	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement,
		DocumentNumberPartGroup documentNumberPartGroup) throws SQLException {
		// Indices 1 to 5 follow the constructor's column list.
		JDBCHelper.setLong(statement, 1, documentNumberPartGroup.getId());
		JDBCHelper.setLong(statement, 2, documentNumberPartGroup.getNetworkId());
		statement.setString(3, documentNumberPartGroup.getName());
		statement.setString(4, documentNumberPartGroup.getRendererName());
		JDBCHelper.setLong(statement, 5, documentNumberPartGroup.getMasterDataSetId());
	}
	@Override
	public List<DocumentNumberPartGroup> getByNetwork(final Network network) {
		return getByNetwork(network.getId());
	}

	@Override
	public List<DocumentNumberPartGroup> getByNetwork(final Long networkId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "network_id"),SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, networkId);
			}
		});
	}
	@Override
	public List<DocumentNumberPartGroup> getByMasterDataSet(final MasterDataSet masterDataSet) {
		return getByMasterDataSet(masterDataSet.getId());
	}

	@Override
	public List<DocumentNumberPartGroup> getByMasterDataSet(final Long masterDataSetId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "master_data_set_id"),SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, masterDataSetId);
			}
		});
	}
	@Override
	public List<DocumentNumberPartGroup> getByNetworks(final Collection<Long> networkId) {
		// Returns early with an empty list, because an IN () with no values is not valid SQL.
		if (networkId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
		int n = 0;
		for (Iterator<Long> iter = networkId.iterator(); iter.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(iter.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "network_id"),SQLConstruct.commaParenthesis(foreignEntityValues));
		// No parameters are bound here; the ids reach the query only through the SQLValue objects
		// from getSQLValueForId.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	@Override
	public List<DocumentNumberPartGroup> getByMasterDataSets(final Collection<Long> masterDataSetId) {
		if (masterDataSetId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[masterDataSetId.size()];
		int n = 0;
		for (Iterator<Long> iter = masterDataSetId.iterator(); iter.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(iter.next());
			n++;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "master_data_set_id"),SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
}

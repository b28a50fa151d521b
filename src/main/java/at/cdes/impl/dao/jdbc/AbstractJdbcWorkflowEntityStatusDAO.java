/*
 * Maps rows of the workflow_entity_status table to WorkflowEntityStatus objects and back for a DAO
 * built on AbstrIdDAO. The four columns id, name, description and initial_status keep one order in
 * the constructor, the select-clause builders, the positional readers and the statement filler, so
 * a change must touch all of them together. Writes take every value from the DTO and add no
 * transaction ids or timestamps, and updates refuse partly loaded DTOs.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.WorkflowEntityStatus;
import at.cdes.impl.dao.GenWorkflowEntityStatusDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcWorkflowEntityStatusDAO extends AbstrIdDAO<WorkflowEntityStatus> implements
	GenWorkflowEntityStatusDAO {

	public AbstractJdbcWorkflowEntityStatusDAO() {
		super(WorkflowEntityStatus.class, "id", "workflow_entity_status", new String[] { "id",
			"name", "description", "initial_status", });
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
	 * Produces four NULL items in column order. With prefix "s_" the result is "NULL AS s_id,NULL
	 * AS s_name,NULL AS s_description,NULL AS s_initial_status " including the trailing space.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + ",NULL"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "initial_status") + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_entity_status", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Builds an alias-qualified column list with optional prefixed renames, ending in a space so
	 * the next clause can follow directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + entityLocalName
			+ ".name"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
			+ entityLocalName + ".description"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "description") + ","
			+ entityLocalName + ".initial_status"
			+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "initial_status") + " ";
	}

	@Override
	protected WorkflowEntityStatus fillDtoFromResultSet(ResultSet resultSet) throws SQLException {
		// Name and description come straight from getString, so an SQL NULL becomes a null String,
		// while the id and the flag go through JDBCHelper. Positions 1 to 4 must match the
		// constructor order.
		int columnIndex = 0;
		WorkflowEntityStatus ret = new WorkflowEntityStatus();
		ret.setId(JDBCHelper.getLong(resultSet, ++columnIndex));
		ret.setName(resultSet.getString(++columnIndex));
		ret.setDescription(resultSet.getString(++columnIndex));
		ret.setInitialStatus(JDBCHelper.getBoolean(resultSet, ++columnIndex));
		return ret;
	}

	/**
	 * Advances the shared cursor by four, so a caller starting at 0 finds the next entity's
	 * columns from column 5.
	 */
	public static WorkflowEntityStatus fillWorkflowEntityStatusFromResultSet(ResultSet resultSet, AtomicInteger columnIndex)
		throws SQLException {
		WorkflowEntityStatus ret = new WorkflowEntityStatus();
		ret.setId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
		ret.setName(resultSet.getString(columnIndex.incrementAndGet()));
		ret.setDescription(resultSet.getString(columnIndex.incrementAndGet()));
		ret.setInitialStatus(JDBCHelper.getBoolean(resultSet, columnIndex.incrementAndGet()));
		return ret;
	}

	public static WorkflowEntityStatus fillWorkflowEntityStatusFromResultSet(ResultSet resultSet) throws SQLException {
		return fillWorkflowEntityStatusFromResultSet(resultSet, new AtomicInteger(0));
	}

	/**
	 * Matches the four columns read and written in this class.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}

	/**
	 * Delegates to {@link AbstrIdDAO#update} when the instance contains all
	 * attributes.
	 * 
	 * @throws UnsupportedOperationException
	 *             if the instance is only partial, and thus some attributes
	 *             might not be initialized.
	 */
	@Override
	public int update(WorkflowEntityStatus dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException(
				"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	/**
	 * Delegates to {@link AbstrIdDAO#updateBatch} when all instances contain
	 * all attributes.
	 * 
	 * @throws UnsupportedOperationException
	 *             on the first partial instance, whose attributes might not
	 *             all be initialized.
	 */
	@Override
	public int[] updateBatch(Collection<WorkflowEntityStatus> dtos) {
		// All instances are checked before delegating, so nothing is updated if any one of them is
		// partial.
		for (Iterator<WorkflowEntityStatus> iter = dtos.iterator(); iter.hasNext();)
			if (iter.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException(
					"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowEntityStatus dto)
		throws SQLException {
		// Parameters 1 to 4 follow the constructor column order, and every value comes from the
		// DTO.
		JDBCHelper.setLong(statement, 1, dto.getId());
		statement.setString(2, dto.getName());
		statement.setString(3, dto.getDescription());
		JDBCHelper.setBoolean(statement, 4, dto.getInitialStatus());
	}

}

/*
 * Maps rows of the role_type table (id, name, description, type) to RoleType objects and back, on
 * top of the generic AbstrIdDAO. Static helpers build select-list fragments and read a RoleType at
 * a moving column index, so its four columns can share a joined row with other entities. Instance
 * methods bind a RoleType into statements and refuse to update partial instances. Every read and
 * bind uses the order id, name, description, type.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.RoleType;
import at.cdes.impl.dao.GenRoleTypeDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * This is the mid-level jdbc DAO implementation for every jdbc based DAO.
 *
 */
public abstract class AbstractJdbcRoleTypeDAO extends AbstrIdDAO<RoleType> implements GenRoleTypeDAO {

	public AbstractJdbcRoleTypeDAO() {
		// This column order fixes indices 1 to 4 used by both fill methods and
		// fillPreparedStatementFromDto; the "id" column also serves as the id property.
		super(
			RoleType.class,
			"id",
			"role_type",
			new String[] {
				"id",
				"name",
				"description",
				"type"
			}
		);
	}

	/**
	 * Decodes UTF-8 bytes, passing null through and rethrowing the checked encoding exception
	 * unchecked.
	 */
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
	 * Prefix "t_" gives "NULL AS t_id,NULL AS t_name,NULL AS t_description,NULL AS t_type ", while
	 * a null prefix gives four bare NULLs.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" +
				(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) +
				",NULL" +
				(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "name")) +
				",NULL" +
				(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "description")) +
				",NULL" +
				(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "type")) + " ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("role_type", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * With alias "rt" and no prefix this yields "rt.id,rt.name,rt.description,rt.type ".
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" +
				(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) +
				"," +
				entityLocalName + ".name" +
				(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "name")) +
				"," +
				entityLocalName + ".description" +
				(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "description")) +
				"," +
				entityLocalName + ".type" +
				(columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "type")) + " ";
	}

	@Override
	protected RoleType fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex=0;
		RoleType roleType = new RoleType();
		columnIndex++;
		roleType.setId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		// Name and description are read as plain strings, so SQL NULL stays null; id and type go
		// through JDBCHelper.
		roleType.setName(rs.getString(columnIndex));
		columnIndex++;
		roleType.setDescription(rs.getString(columnIndex));
		columnIndex++;
		roleType.setType(JDBCHelper.getInt(rs, columnIndex));
		return roleType;
	}

	/**
	 * Pre-increments the shared index, so starting at 0 reads columns 1 to 4 and leaves it at 4
	 * for the next reader.
	 */
	public static RoleType fillRoleTypeFromResultSet(ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		final RoleType roleType = new RoleType();
		roleType.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		roleType.setName(rs.getString(columnIndex.incrementAndGet()));
		roleType.setDescription(rs.getString(columnIndex.incrementAndGet()));
		roleType.setType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		return roleType;

	}

	public static RoleType fillRoleTypeFromResultSet(ResultSet rs) throws SQLException {
		return fillRoleTypeFromResultSet(rs,new AtomicInteger(0));
	}

	/**
	 * Matches the four columns in the select clauses and fill methods.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}

	@Override
	public int update(RoleType dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  " + "Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<RoleType> dtos) {
		// All elements are checked first, so a single partial instance aborts the batch before any
		// write.
		for (RoleType dto: dtos)
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  " + "Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, RoleType roleType) throws SQLException {
		// Positions 1 to 4 follow the constructor's column order.
		JDBCHelper.setLong(statement, 1, roleType.getId());
		statement.setString(2, roleType.getName());
		statement.setString(3, roleType.getDescription());
		JDBCHelper.setInt(statement, 4, roleType.getType());
	}

}

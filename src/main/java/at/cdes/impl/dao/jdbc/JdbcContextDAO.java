/*
 * Maps context rows with id, code, name and description onto Context objects on top of AbstrIdDAO,
 * in the same layout as JdbcConsortiumMemberDAO. It has static select-clause builders, a
 * positional row reader with an optional shared column cursor, and a statement filler whose
 * parameter order is the constructor's column order. Update paths reject partial instances before
 * handing over to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Context;
import at.cdes.impl.dao.ContextDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcContextDAO extends AbstrIdDAO<Context> implements ContextDAO {
	public JdbcContextDAO() {
		// "id" is both the identifying property and the first column. fillPreparedStatementFromDto
		// binds the four columns as parameters 1 to 4 in this order.
		super(Context.class, "id", "context", new String[] {
				"id",
						"code",
						"name",
						"description"
				});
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
	 * Emits four NULLs, one per column. For example, prefix "c_" gives "NULL AS c_id,NULL AS
	 * c_code,NULL AS c_name,NULL AS c_description ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return
				"NULL" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "id") + "," +
						"NULL" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "code") + "," +
						"NULL" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "name") + "," +
						"NULL" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "description") +
						" ";
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("context", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * With ("ctx", null) the result is "ctx.id,ctx.code,ctx.name,ctx.description " with no
	 * aliases.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return
				entityLocalName + ".id" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "id") + "," +
						entityLocalName + ".code" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "code") + "," +
						entityLocalName + ".name" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "name") + "," +
						entityLocalName + ".description" +
						(columnNamePrefix == null? "" : " AS " + columnNamePrefix + "description") +
						" ";
	}

	@Override
	protected Context fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		Context context = new Context();
		// code is read as an int through JDBCHelper, while name and description use plain
		// getString, in the select clause's column order.
		context.setId(JDBCHelper.getLong(rs, ++columnIndex));
		context.setCode(JDBCHelper.getInt(rs, ++columnIndex));
		context.setName(rs.getString(++columnIndex));
		context.setDescription(rs.getString(++columnIndex));
		return context;
	}

	/**
	 * Starting from cursor value n, this reads columns n+1 to n+4 and leaves the cursor at n+4 for
	 * the next reader.
	 */
	public static Context fillContextFromResultSet(ResultSet rs, AtomicInteger columnIndex)
			throws SQLException {
		Context context = new Context();
		context.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		context.setCode(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		context.setName(rs.getString(columnIndex.incrementAndGet()));
		context.setDescription(rs.getString(columnIndex.incrementAndGet()));
		return context;
	}

	public static Context fillContextFromResultSet(ResultSet rs) throws SQLException {
		return fillContextFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Matches the four columns of the select-clause builders.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;

	}

	@Override
	public int update(Context dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<Context> dtos) {
		// All elements are checked first, so a single partial Context aborts the batch before any
		// row is written.
		for (Iterator<Context> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, Context context) throws SQLException {
		//	"id", "code", "name", "description"
		JDBCHelper.setLong(statement, 1, context.getId());
		JDBCHelper.setInt(statement, 2, context.getCode());
		statement.setString(3, context.getName());
		statement.setString(4, context.getDescription());
	}
}

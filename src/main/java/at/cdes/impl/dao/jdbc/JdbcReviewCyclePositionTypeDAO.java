/*
 * Maps review_cycle_position_type rows to ReviewCyclePositionType objects on top of the generic
 * id-based DAO, which is given the table, its id column and four columns in a fixed order. The
 * same order is used throughout: the static select clause builders, both row readers,
 * getNumberOfDtoAttributes and the statement filler all use id, name, comment and sample control
 * result option id, in that sequence. Changing a column therefore means changing each of them. The
 * static helpers let other queries include these columns, with an optional alias and prefix, and
 * read them back at any offset of a joined row. Updates reject partial instances, and the lookups
 * filter by sample control result option.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCyclePositionType;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.impl.dao.ReviewCyclePositionTypeDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCyclePositionTypeDAO extends AbstrIdDAO<ReviewCyclePositionType> implements ReviewCyclePositionTypeDAO
{
	public JdbcReviewCyclePositionTypeDAO()
	{
		super(ReviewCyclePositionType.class, "id", "review_cycle_position_type", new String[] { "id", "name", "comment", "sample_control_review_cycle_result_option_id" });
	}

	/**
	 * Returns null for null input. Every Java platform must support UTF-8, so the checked
	 * exception is only rewrapped as a RuntimeException.
	 */
	private static String getStringWithoutException(byte[] data)
	{
		if (data == null)
			return null;
		try
		{
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Does the same wrapping as above in the other direction; a null string throws
	 * NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s)
	{
		try
		{
			return s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto()
	{
		return getSelectNullClauseForDto(null);
	}

	public static String getSelectNullClauseForDto(String columnNamePrefix)
	{
		// Produces four NULL columns in the same order as the real select clause, ending in a
		// space. With prefix "t_" the first is "NULL AS t_id"; without a prefix the NULLs stay
		// unnamed.
		return "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "name")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "comment")) + ","
				+ "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "sample_control_review_cycle_result_option_id")) + " ";
	}

	public static String getSelectClauseForDto()
	{
		return getSelectClauseForDto("review_cycle_position_type", null);
	}

	public static String getSelectClauseForDto(String entityLocalName)
	{
		return getSelectClauseForDto(entityLocalName, null);
	}

	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix)
	{
		// For entity "pt" and prefix "x_" this produces "pt.id AS x_id,pt.name AS x_name,..." with
		// a trailing space, so FROM can follow directly. The no-argument form uses the table name
		// as qualifier.
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + ","
				+ entityLocalName + ".name" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "name")) + ","
				+ entityLocalName + ".comment" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "comment")) + ","
				+ entityLocalName + ".sample_control_review_cycle_result_option_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "sample_control_review_cycle_result_option_id")) + " ";
	}

	@Override
	protected ReviewCyclePositionType fillDtoFromResultSet(ResultSet rs) throws SQLException
	{
		// Reads columns 1 to 4, so the query must select these columns first and in the select
		// clause's order.
		int columnIndex = 0;

		ReviewCyclePositionType reviewCyclePositionType = new ReviewCyclePositionType();

		columnIndex++;
		reviewCyclePositionType.setId(JDBCHelper.getLong(rs, columnIndex));
		
		columnIndex++;
		reviewCyclePositionType.setName(rs.getString(columnIndex));
		
		columnIndex++;
		reviewCyclePositionType.setComment(rs.getString(columnIndex));
		
		columnIndex++;
		reviewCyclePositionType.setSampleControlReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
		
		return reviewCyclePositionType;
	}

	public static ReviewCyclePositionType fillReviewCyclePositionTypeFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException
	{
		ReviewCyclePositionType reviewCyclePositionType = new ReviewCyclePositionType();

		// The shared counter moves forward once per column, so a caller can read several DTOs from
		// one joined row: starting at 3, it reads columns 4 to 7 and leaves the counter at 7.
		reviewCyclePositionType.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		
		reviewCyclePositionType.setName(rs.getString(columnIndex.incrementAndGet()));
		
		reviewCyclePositionType.setComment(rs.getString(columnIndex.incrementAndGet()));
		
		reviewCyclePositionType.setSampleControlReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		
		return reviewCyclePositionType;
	}

	public static ReviewCyclePositionType fillReviewCyclePositionTypeFromResultSet(ResultSet rs) throws SQLException
	{
		return fillReviewCyclePositionTypeFromResultSet(rs, new AtomicInteger(0));
	}

	public static int getNumberOfDtoAttributes()
	{
		// Must equal the number of columns in the select clauses above.
		return 4;
	}

	@Override
	public int update(ReviewCyclePositionType dto)
	{
		// A partial instance is rejected before the base update runs.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");

		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ReviewCyclePositionType> dtos)
	{
		// Every DTO is checked before super.updateBatch runs, so one partial instance rejects the
		// whole batch and nothing is updated.
		for (final Iterator<ReviewCyclePositionType> it = dtos.iterator(); it.hasNext();)
		{
			if (it.next().isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}

		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCyclePositionType reviewCyclePositionType) throws SQLException
	{
		// Parameters 1 to 4 follow the column order given to the constructor; the Long values go
		// through JDBCHelper.setLong and the strings through setString.
		JDBCHelper.setLong(statement, 1, reviewCyclePositionType.getId());
		
		statement.setString(2, reviewCyclePositionType.getName());
		
		statement.setString(3, reviewCyclePositionType.getComment());
		
		JDBCHelper.setLong(statement, 4, reviewCyclePositionType.getSampleControlReviewCycleResultOptionId());
	}

	@Override
	public List<ReviewCyclePositionType> getBySampleControlReviewCycleResultOption(
			final ReviewCycleResultOption reviewCycleResultOption)
	{
		// Delegates to the lookup by id; a null option throws NullPointerException here.
		return getBySampleControlReviewCycleResultOption(reviewCycleResultOption.getId());
	}

	@Override
	public List<ReviewCyclePositionType> getBySampleControlReviewCycleResultOption(
			final Long reviewCycleResultOptionId)
	{
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "sample_control_review_cycle_result_option_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer()
		{	
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException
			{
				// Binds the condition's single placeholder; a null id throws NullPointerException
				// when it is unboxed for setLong.
				statement.setLong(1, reviewCycleResultOptionId);
				
			}
		});	
	}

	@Override
	public List<ReviewCyclePositionType> getBySampleControlReviewCycleResultOptions(
			final Collection<Long> reviewCycleResultOptionId)
	{
		// An empty collection returns a new empty list without querying, which avoids an empty IN
		// list.
		if (reviewCycleResultOptionId.isEmpty())
			return new ArrayList<ReviewCyclePositionType>();
		
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleResultOptionId.size()];
		
		int n = 0;
		for(Iterator<Long> it = reviewCycleResultOptionId.iterator(); it.hasNext(); ++n)
		{
			// Each id is turned into an SQL value by getSQLValueForId, in iteration order.
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}

		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "sample_control_review_cycle_result_option_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer()
		{	
			// Binds no parameters; the ids reach the query only through the values built above.
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {	}
			
		});	
	}

}

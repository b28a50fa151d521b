/*
 * Maps rows of the label_free_text_field table to LabelFreeTextField objects and back, on top of
 * the generic id-keyed AbstrIdDAO. Each row holds an id and a text content. The column list given
 * to the superclass fixes one column order, and the select clauses, the result-set readers and the
 * statement filler all follow it, so positions 1 and 2 always mean id and content. Static helpers
 * let other DAOs embed these columns, or NULL placeholders for them, in joined or UNION queries
 * and read them back at a shifting column offset. Updates refuse partial instances, and lookups
 * filter by one or several label text field ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.BaseLabelTextField;
import at.cdes.api.dto.LabelFreeTextField;
import at.cdes.impl.dao.LabelFreeTextFieldDAO;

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

public class JdbcLabelFreeTextFieldDAO extends AbstrIdDAO<LabelFreeTextField> implements LabelFreeTextFieldDAO
{
	/**
	 * labelTextFieldId is passed as the id property, so label_text_field_id serves as the key; the
	 * order of the column array is the order every index below relies on.
	 */
	public JdbcLabelFreeTextFieldDAO()
	{
		super(LabelFreeTextField.class, "labelTextFieldId", "label_free_text_field", new String[] {
						"label_text_field_id",
						"content"
			});
	}

	/**
	 * Decodes UTF-8 bytes into a String and returns null for null input; the checked
	 * UnsupportedEncodingException is wrapped in a RuntimeException so callers need no throws
	 * clause.
	 */
	private static String getStringWithoutException(byte[] dta)
	{
		if (dta == null)
			return null;
		try {
			return new String(dta, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes a String as UTF-8 bytes and wraps the checked encoding exception in a
	 * RuntimeException.
	 */
	private static byte[] getBytesWithoutException(String s)
	{
		try {
			return s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto()
	{
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Yields one NULL per column so a UNION branch without this entity keeps the same column
	 * count; prefix "p_" gives "NULL AS p_label_text_field_id,NULL AS p_content ", and null gives
	 * "NULL,NULL ".
	 */
	public static String getSelectNullClauseForDto(String namePrefix)
	{
		return "NULL" + (namePrefix == null ? "" : " AS " + namePrefix + "label_text_field_id") + ","
						+ "NULL" + (namePrefix == null ? "" : " AS " + namePrefix + "content") + " ";
	}

	public static String getSelectClauseForDto()
	{
		return getSelectClauseForDto("label_free_text_field", null);
	}

	public static String getSelectClauseForDto(String entityTableName)
	{
		return getSelectClauseForDto(entityTableName, null);
	}

	/**
	 * Qualifies each column with the given table name or alias and can rename it; ("t", "p_")
	 * gives "t.label_text_field_id AS p_label_text_field_id,t.content AS p_content ", and the
	 * trailing space lets a caller append FROM directly.
	 */
	public static String getSelectClauseForDto(String entityTableName, String prefix)
	{
		return entityTableName + ".label_text_field_id" + (prefix == null ? "" : " AS " + prefix + "label_text_field_id") + ","
						+ entityTableName + ".content" + (prefix == null ? "" : " AS " + prefix + "content") + " ";

	}

	@Override
	protected LabelFreeTextField fillDtoFromResultSet(ResultSet rs) throws SQLException
	{
		// n is pre-incremented, so reading starts at column 1 and follows the constructor's column
		// order.
		int n = 0;
		LabelFreeTextField ret = new LabelFreeTextField();
		ret.setLabelTextFieldId(JDBCHelper.getLong(rs, ++n));
		ret.setContent(rs.getString(++n));
		return ret;
	}

	/**
	 * The shared counter lets a caller read several entities from one wide row. n must hold the
	 * last column already consumed, because incrementAndGet runs before each read. Starting at 0,
	 * the counter ends at 2, so the next reader starts at column 3.
	 */
	public static LabelFreeTextField fillLabelFreeTextFieldFromResultSet(ResultSet rs, AtomicInteger n) throws SQLException
	{
		LabelFreeTextField ret = new LabelFreeTextField();
		ret.setLabelTextFieldId(JDBCHelper.getLong(rs, n.incrementAndGet()));
		ret.setContent(rs.getString(n.incrementAndGet()));
		return ret;
	}

	public static LabelFreeTextField fillLabelFreeTextFieldFromResultSet(ResultSet rs) throws SQLException
	{
		return fillLabelFreeTextFieldFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns that the select clauses emit and the readers consume.
	 */
	public static int getNumberOfDtoAttributes()
	{
		return 2;
	}

	@Override
	public int update(LabelFreeTextField dto)
	{
		// The filler below binds every column from the DTO, so an instance whose attributes were
		// not all set is rejected with an exception rather than written.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<LabelFreeTextField> labelFreeTextFields)
	{
		// Every element is checked before the superclass runs, so a single partial instance
		// rejects the whole batch before any of it reaches super.updateBatch.
		for (Iterator<LabelFreeTextField> iter = labelFreeTextFields.iterator(); iter.hasNext();) {
			if (iter.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(labelFreeTextFields);
	}

	/**
	 * Parameter indices 1 and 2 match the constructor's column order, so a change to that list
	 * must be mirrored here and in both readers.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement ps, LabelFreeTextField labelFreeTextField) throws SQLException
	{
		// this sets label_text_field_id
		JDBCHelper.setLong(ps, 1, labelFreeTextField.getLabelTextFieldId());
		// this sets content
		ps.setString(2, labelFreeTextField.getContent());
	}

	@Override
	public List<LabelFreeTextField> getByLabelTextField(
					final BaseLabelTextField baseLabelTextField)
	{
		// Delegates by id; a null baseLabelTextField throws a NullPointerException here.
		return getByLabelTextField(baseLabelTextField.getId());
	}

	@Override
	public List<LabelFreeTextField> getByLabelTextField(
					final Long baseLabelTextFieldId)
	{
		SQLCondition c = SQLCondition.eq(SQLValue.tableColumn(getTableName(),
						"label_text_field_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(c, new StatementPreparer()
		{
			@Override
			public void fillInsertValues(PreparedStatement ps) throws SQLException
			{
				// setLong takes a primitive, so a null id unboxes to a NullPointerException when
				// the statement is filled.
				ps.setLong(1, baseLabelTextFieldId);
			}
		});
	}

	@Override
	public List<LabelFreeTextField> getByLabelTextFields(final Collection<Long> baseLabelTextFieldId)
	{
		// An empty collection returns a new empty list without running a query, so an IN clause
		// with an empty list is never built.
		if (baseLabelTextFieldId.isEmpty())
			return new ArrayList<LabelFreeTextField>();

		// Holds one SQLValue per id in iteration order; duplicate ids simply repeat inside the IN
		// list.
		SQLValue[] arr = new SQLValue[baseLabelTextFieldId.size()];
		int i = 0;
		for (Long id : baseLabelTextFieldId) {
			arr[i] = getSQLValueForId(id);
			++i;
		}

		SQLCondition c = SQLCondition.in(
						SQLValue.tableColumn(getTableName(), "label_text_field_id"),
						SQLConstruct.commaParenthesis(arr));

		return getListWithCondition(c, new StatementPreparer()
		{
			@Override
			public void fillInsertValues(PreparedStatement ps) throws SQLException
			{
				// the ids are part of the condition, nothing to bind
			}
		});
	}

}

/*
 * Maps rows of the label_signature_text_field table to LabelSignatureTextField objects and back
 * through AbstrIdDAO. Each row holds the label text field id, a cycle node id, a realm flag, a
 * realm sequence and a comment. The five-column order set in the constructor is shared by the
 * select clause builders, both result-set readers and the statement filler, so any column change
 * must touch all of them together. Static helpers let joined or UNION queries in other DAOs embed
 * these columns or NULL placeholders and read them at an offset. Lookups filter by one or many
 * label text field ids or cycle node ids, and updates reject partial instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.BaseLabelTextField;
import at.cdes.api.dto.LabelSignatureTextField;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.impl.dao.LabelSignatureTextFieldDAO;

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

public class JdbcLabelSignatureTextFieldDAO extends AbstrIdDAO<LabelSignatureTextField> implements LabelSignatureTextFieldDAO
{
	/**
	 * labelTextFieldId acts as the id property; the five names below fix the parameter and column
	 * positions 1 to 5 used throughout.
	 */
	public JdbcLabelSignatureTextFieldDAO()
	{
		super(LabelSignatureTextField.class, "labelTextFieldId", "label_signature_text_field", new String[] {
						"label_text_field_id",
						"review_cycle_node_id",
						"used_for_realm",
						"realm_sequence",
						"comment"
			});
	}

	/**
	 * Turns UTF-8 bytes into a String, returning null for null input and wrapping the checked
	 * encoding exception as a RuntimeException.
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
	 * Turns a String into UTF-8 bytes, wrapping the checked encoding exception as a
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
	 * Emits five NULLs so a UNION branch lacking this entity still lines up column by column; with
	 * null prefix the result is "NULL,NULL,NULL,NULL,NULL ".
	 */
	public static String getSelectNullClauseForDto(String namePrefix)
	{
		return "NULL" + (namePrefix == null ? "" : " AS " + namePrefix + "label_text_field_id") + ","
						+ "NULL" + (namePrefix == null ? "" : " AS " + namePrefix + "review_cycle_node_id") + ","
						+ "NULL" + (namePrefix == null ? "" : " AS " + namePrefix + "used_for_realm") + ","
						+ "NULL" + (namePrefix == null ? "" : " AS " + namePrefix + "realm_sequence") + ","
						+ "NULL" + (namePrefix == null ? "" : " AS " + namePrefix + "comment") + " ";
	}

	public static String getSelectClauseForDto()
	{
		return getSelectClauseForDto("label_signature_text_field", null);
	}

	public static String getSelectClauseForDto(String entityTableName)
	{
		return getSelectClauseForDto(entityTableName, null);
	}

	/**
	 * With ("s", null) the result begins "s.label_text_field_id,s.review_cycle_node_id," and ends
	 * "s.comment "; with a prefix every column also gets " AS " plus prefix plus column name. The
	 * trailing space allows a FROM to follow directly.
	 */
	public static String getSelectClauseForDto(String entityTableName, String prefix)
	{
		return entityTableName + ".label_text_field_id" + (prefix == null ? "" : " AS " + prefix + "label_text_field_id") + ","
						+ entityTableName + ".review_cycle_node_id" + (prefix == null ? "" : " AS " + prefix + "review_cycle_node_id") + ","
						+ entityTableName + ".used_for_realm" + (prefix == null ? "" : " AS " + prefix + "used_for_realm") + ","
						+ entityTableName + ".realm_sequence" + (prefix == null ? "" : " AS " + prefix + "realm_sequence") + ","
						+ entityTableName + ".comment" + (prefix == null ? "" : " AS " + prefix + "comment") + " ";

	}

	@Override
	protected LabelSignatureTextField fillDtoFromResultSet(ResultSet rs) throws SQLException
	{
		// Columns are read as 1 id, 2 cycle node id, 3 realm flag, 4 sequence, 5 comment, matching
		// the constructor order.
		int n = 0;
		LabelSignatureTextField ret = new LabelSignatureTextField();
		ret.setLabelTextFieldId(JDBCHelper.getLong(rs, ++n));
		ret.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++n));
		ret.setUsedForRealm(JDBCHelper.getBoolean(rs, ++n));
		ret.setRealmSequence(JDBCHelper.getInt(rs, ++n));
		ret.setComment(rs.getString(++n));
		return ret;
	}

	/**
	 * The counter is incremented before each of the five reads, so starting from 0 it ends at 5
	 * and a following reader begins at column 6. Pass in the last column already consumed by
	 * earlier readers.
	 */
	public static LabelSignatureTextField fillLabelSignatureTextFieldFromResultSet(ResultSet rs, AtomicInteger n) throws SQLException
	{
		LabelSignatureTextField ret = new LabelSignatureTextField();
		ret.setLabelTextFieldId(JDBCHelper.getLong(rs, n.incrementAndGet()));
		ret.setReviewCycleNodeId(JDBCHelper.getLong(rs, n.incrementAndGet()));
		ret.setUsedForRealm(JDBCHelper.getBoolean(rs, n.incrementAndGet()));
		ret.setRealmSequence(JDBCHelper.getInt(rs, n.incrementAndGet()));
		ret.setComment(rs.getString(n.incrementAndGet()));
		return ret;
	}

	public static LabelSignatureTextField fillLabelSignatureTextFieldFromResultSet(ResultSet rs) throws SQLException
	{
		return fillLabelSignatureTextFieldFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Five, matching the columns produced by the select clauses and consumed by the readers.
	 */
	public static int getNumberOfDtoAttributes()
	{
		return 5;
	}

	@Override
	public int update(LabelSignatureTextField dto)
	{
		// Every column is bound from the DTO on update, so an instance whose attributes were not
		// all set is refused with an exception instead of being written.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<LabelSignatureTextField> labelSignatureTextFields)
	{
		// All elements are checked first, so one partial instance makes the whole call fail before
		// super.updateBatch runs.
		for (Iterator<LabelSignatureTextField> iter = labelSignatureTextFields.iterator(); iter.hasNext();) {
			if (iter.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(labelSignatureTextFields);
	}

	/**
	 * Indices 1 to 5 must stay aligned with the constructor's column list.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement ps, LabelSignatureTextField labelSignatureTextField) throws SQLException
	{
		// this sets label_text_field_id
		JDBCHelper.setLong(ps, 1, labelSignatureTextField.getLabelTextFieldId());
		// this sets review_cycle_node_id
		JDBCHelper.setLong(ps, 2, labelSignatureTextField.getReviewCycleNodeId());
		// this sets used_for_realm
		JDBCHelper.setBoolean(ps, 3, labelSignatureTextField.getUsedForRealm());
		// this sets realm_sequence
		JDBCHelper.setInt(ps, 4, labelSignatureTextField.getRealmSequence());
		// this sets comment
		ps.setString(5, labelSignatureTextField.getComment());
	}

	@Override
	public List<LabelSignatureTextField> getByLabelTextField(
					final BaseLabelTextField baseLabelTextField)
	{
		// Delegates using the entity's id; a null argument throws a NullPointerException.
		return getByLabelTextField(baseLabelTextField.getId());
	}

	@Override
	public List<LabelSignatureTextField> getByLabelTextField(
					final Long baseLabelTextFieldId)
	{
		SQLCondition c = SQLCondition.eq(SQLValue.tableColumn(getTableName(),
						"label_text_field_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(c, new StatementPreparer()
		{
			@Override
			public void fillInsertValues(PreparedStatement ps) throws SQLException
			{
				// The Long is unboxed for setLong, so a null id fails with a NullPointerException
				// when the statement is filled.
				ps.setLong(1, baseLabelTextFieldId);
			}
		});
	}

	@Override
	public List<LabelSignatureTextField> getByReviewCycleNode(
					final ReviewCycleNode reviewCycleNode)
	{
		// Delegates using the node's id; a null node throws a NullPointerException.
		return getByReviewCycleNode(reviewCycleNode.getId());
	}

	@Override
	public List<LabelSignatureTextField> getByReviewCycleNode(
					final Long reviewCycleNodeId)
	{
		// Same single-placeholder pattern as the label text field lookup, but filtering on
		// review_cycle_node_id.
		SQLCondition c = SQLCondition.eq(SQLValue.tableColumn(getTableName(),
						"review_cycle_node_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(c, new StatementPreparer()
		{
			@Override
			public void fillInsertValues(PreparedStatement ps) throws SQLException
			{
				// Unboxing here makes a null reviewCycleNodeId fail with a NullPointerException.
				ps.setLong(1, reviewCycleNodeId);
			}
		});
	}

	@Override
	public List<LabelSignatureTextField> getByLabelTextFields(final Collection<Long> baseLabelTextFieldId)
	{
		// An empty collection yields a new empty list and skips the database, so no IN clause with
		// zero entries is produced.
		if (baseLabelTextFieldId.isEmpty())
			return new ArrayList<LabelSignatureTextField>();

		// Ids are turned into SQLValues in iteration order; duplicates just repeat inside the IN
		// list.
		SQLValue[] arr = new SQLValue[baseLabelTextFieldId.size()];
		int i = 0;
		for (Long id : baseLabelTextFieldId) {
			arr[i] = getSQLValueForId(id);
			++i;
		}

		// Builds label_text_field_id IN (v1, v2, ...); for ids {3, 7} the list holds two entries.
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

	@Override
	public List<LabelSignatureTextField> getByReviewCycleNodes(final Collection<Long> reviewCycleNodeId)
	{
		// An empty collection short-circuits to a new empty list with no query.
		if (reviewCycleNodeId.isEmpty())
			return new ArrayList<LabelSignatureTextField>();

		// One entry per cycle node id, filled in iteration order.
		SQLValue[] arr = new SQLValue[reviewCycleNodeId.size()];
		int i = 0;
		for (Long id : reviewCycleNodeId) {
			arr[i] = getSQLValueForId(id);
			++i;
		}

		// Same IN construction as above, applied to review_cycle_node_id.
		SQLCondition c = SQLCondition.in(
						SQLValue.tableColumn(getTableName(), "review_cycle_node_id"),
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

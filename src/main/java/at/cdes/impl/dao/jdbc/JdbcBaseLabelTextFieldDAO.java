/*
 * Maps rows of the label_text_field table to BaseLabelTextField objects and back, and runs lookups
 * by label and by review cycle. One column order is used everywhere: the constructor's column
 * list, both select-clause builders, both result-set readers and the statement filler. A select
 * list built here can be read back by the matching reader only if that order is kept. The static
 * builders and readers let other queries embed this entity's columns, aliased or padded with
 * NULLs, inside larger joined selects. Updates refuse partial instances before any database work.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.BaseLabelTextField;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.impl.dao.BaseLabelTextFieldDAO;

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

public class JdbcBaseLabelTextFieldDAO
extends AbstrIdDAO<BaseLabelTextField>
implements BaseLabelTextFieldDAO {

	public JdbcBaseLabelTextFieldDAO() {
		// This column order is the contract for every positional read and write below: id first,
		// review_cycle_id eleventh.
		super(BaseLabelTextField.class, "id", "label_text_field", new String[]{"id","label_id","llx","lly","urx","ury","font","font_style","font_ptsize","alignment","review_cycle_id"});
	}

	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

		/**
		 * Yields eleven unnamed NULL columns, one per attribute, so a select list can keep this
		 * entity's column count where no row supplies values.
		 */
		public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * With prefix "t_" the result starts "NULL AS t_id,NULL AS t_label_id" and ends with a space,
	 * so more SQL can be appended directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "label_id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "llx")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "lly")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "urx")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ury")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "font")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "font_style")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "font_ptsize")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "alignment")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_id")
			+ " ";
	}

	public static String getSelectClauseForDto() {
		// Uses the table name itself as the column qualifier.
		return getSelectClauseForDto("label_text_field");
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Each column is qualified by entityLocalName and optionally aliased. For example ("lt", "x_")
	 * gives "lt.id AS x_id,lt.label_id AS x_label_id,…". The trailing space lets "FROM" follow at
	 * once.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return 
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
			+ "," + entityLocalName + ".label_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "label_id")
			+ "," + entityLocalName + ".llx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "llx")
			+ "," + entityLocalName + ".lly" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "lly")
			+ "," + entityLocalName + ".urx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "urx")
			+ "," + entityLocalName + ".ury" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ury")
			+ "," + entityLocalName + ".font" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "font")
			+ "," + entityLocalName + ".font_style" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "font_style")
			+ "," + entityLocalName + ".font_ptsize" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "font_ptsize")
			+ "," + entityLocalName + ".alignment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "alignment")
			+ "," + entityLocalName + ".review_cycle_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_id")
			+ " ";
	}

	@Override
	protected BaseLabelTextField fillDtoFromResultSet(ResultSet rs)
		throws SQLException {
		// Pre-increment makes the first read index 1, so the select list must begin with exactly
		// the eleven columns in constructor order.
		int columnIndex = 0;
		final BaseLabelTextField baseLabelTextField = new BaseLabelTextField();
		baseLabelTextField.setId(JDBCHelper.getLong(rs, ++columnIndex));
		baseLabelTextField.setLabelId(JDBCHelper.getLong(rs, ++columnIndex));
		baseLabelTextField.setLlx(JDBCHelper.getDouble(rs, ++columnIndex));
		baseLabelTextField.setLly(JDBCHelper.getDouble(rs, ++columnIndex));
		baseLabelTextField.setUrx(JDBCHelper.getDouble(rs, ++columnIndex));
		baseLabelTextField.setUry(JDBCHelper.getDouble(rs, ++columnIndex));
		baseLabelTextField.setFont(rs.getString(++columnIndex));
		baseLabelTextField.setFontStyle(JDBCHelper.getInt(rs, ++columnIndex));
		baseLabelTextField.setFontPtsize(JDBCHelper.getInt(rs, ++columnIndex));
		baseLabelTextField.setAlignment(JDBCHelper.getInt(rs, ++columnIndex));
		baseLabelTextField.setReviewCycleId(JDBCHelper.getLong(rs, ++columnIndex));
		return baseLabelTextField;
	}

	/**
	 * Reads the eleven columns after the counter's current value and leaves the counter on the
	 * last one read. This lets a caller decode several entities from one joined row in turn. For
	 * example, a counter at 5 reads columns 6 to 16 and ends at 16.
	 */
	public static BaseLabelTextField fillBaseLabelTextFieldFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		final BaseLabelTextField baseLabelTextField = new BaseLabelTextField();
		baseLabelTextField.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		baseLabelTextField.setLabelId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		baseLabelTextField.setLlx(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		baseLabelTextField.setLly(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		baseLabelTextField.setUrx(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		baseLabelTextField.setUry(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		baseLabelTextField.setFont(rs.getString(columnIndex.incrementAndGet()));
		baseLabelTextField.setFontStyle(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		baseLabelTextField.setFontPtsize(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		baseLabelTextField.setAlignment(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		baseLabelTextField.setReviewCycleId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return baseLabelTextField;
	}

	public static BaseLabelTextField fillBaseLabelTextFieldFromResultSet(ResultSet rs) throws SQLException {
		// A counter starting at 0 makes the first read column 1.
		return fillBaseLabelTextFieldFromResultSet(rs, new AtomicInteger(0));
	}

	public static int getNumberOfDtoAttributes() {
		// Equals the number of columns in the constructor and select clauses and must change
		// together with them.
		return 11;
	}

	@Override
	public int update(BaseLabelTextField dto) {
	    // A partial instance is rejected before the base update runs, so nothing is written for
	    // it.
	    if (dto.isOnlyPartialInstance())
	        throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
	    return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<BaseLabelTextField> dtos) {
	    // Every DTO is checked before the base batch call, so a single partial entry aborts the
	    // whole batch with nothing written by this method.
	    for (BaseLabelTextField dto : dtos)
	        if (dto.isOnlyPartialInstance())
	            throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
	    return super.updateBatch(dtos);
	}
			@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, BaseLabelTextField baseLabelTextField) throws SQLException {
		// Parameter positions 1 to 11 follow the constructor's column order. Reordering that list
		// must be mirrored here and in both result-set readers.
		JDBCHelper.setLong(statement, 1, baseLabelTextField.getId());
		JDBCHelper.setLong(statement, 2, baseLabelTextField.getLabelId());
		JDBCHelper.setDouble(statement, 3, baseLabelTextField.getLlx());
		JDBCHelper.setDouble(statement, 4, baseLabelTextField.getLly());
		JDBCHelper.setDouble(statement, 5, baseLabelTextField.getUrx());
		JDBCHelper.setDouble(statement, 6, baseLabelTextField.getUry());
		statement.setString(7, baseLabelTextField.getFont());
		JDBCHelper.setInt(statement, 8, baseLabelTextField.getFontStyle());
		JDBCHelper.setInt(statement, 9, baseLabelTextField.getFontPtsize());
		JDBCHelper.setInt(statement, 10, baseLabelTextField.getAlignment());
		JDBCHelper.setLong(statement, 11, baseLabelTextField.getReviewCycleId());
	}

	@Override
	public List<BaseLabelTextField> getByLabel(LabelContent labelContent) {
		// Delegates on the id; a null labelContent throws NullPointerException here.
		return getByLabel(labelContent.getId());
	}

	@Override
	public List<BaseLabelTextField> getByLabel(Long labelContentId) {
		// The single placeholder is bound at index 1 below. setLong unboxes the Long, so a null id
		// throws NullPointerException while binding.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "label_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, labelContentId); 
			}
		});
	}

	@Override
	public List<BaseLabelTextField> getByReviewCycle(ReviewCycle reviewCycle) {
		return getByReviewCycle(reviewCycle.getId());
	}

	@Override
	public List<BaseLabelTextField> getByReviewCycle(Long reviewCycleId) {
		// Same pattern as getByLabel(Long), on review_cycle_id.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleId); 
			}
		});
	}

	@Override
	public List<BaseLabelTextField> getByLabels(Collection<Long> labelContentId) {
		// Empty input returns a new empty list without running a query.
		if (labelContentId.isEmpty()) return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[labelContentId.size()];
		int n = 0;
		// Each id becomes its own SQLValue inside the IN list, so the preparer binds nothing. Two
		// ids give label_id IN with two entries.
		for (Long key : labelContentId) foreignEntityValues[n++] = getSQLValueForId(key);
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "label_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				/* no values to insert */ 
			}
		});
	}

	@Override
	public List<BaseLabelTextField> getByReviewCycles(Collection<Long> reviewCycleId) {
		// Same approach as getByLabels, on review_cycle_id.
		if (reviewCycleId.isEmpty()) return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleId.size()];
		int n = 0;
		for (Long key : reviewCycleId) foreignEntityValues[n++] = getSQLValueForId(key);
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "review_cycle_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				/* no values to insert */ 
			}
		});
	}

}

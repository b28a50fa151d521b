/*
 * Maps PlottProperties objects to and from rows of the plott_properties table over JDBC, building
 * on the id-keyed persistence of AbstrIdDAO. The twelve columns appear in one fixed order in four
 * places: the constructor's column list, the clause builders, the two result-set readers and the
 * parameter binding in fillPreparedStatementFromDto. Adding or moving a column therefore means
 * changing all four together. The AtomicInteger reader and getNumberOfDtoAttributes let a caller
 * read this entity out of a wider joined row. update and updateBatch refuse partial instances
 * before handing off to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlottProperties;
import at.cdes.impl.dao.GenPlottPropertiesDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcPlottPropertiesDAO extends AbstrIdDAO<PlottProperties>
		implements
			GenPlottPropertiesDAO {
	/**
	 * Passes the DTO class, the key column id, the table name and the full column list to the base
	 * class; this column order, with id first, is the order every fill method below relies on.
	 */
	public AbstractJdbcPlottPropertiesDAO() {
		super(
				PlottProperties.class,
				"id",
				"plott_properties",
				new String[]{"id",
						"count",
						"is_in_color",
						"margin",
						"paper_quality",
						"mirror",
						"scale",
						"llx",
						"lly",
						"urx",
						"ury",
						"user_unit"});
	}

	/**
	 * Decodes bytes as UTF-8, returns null for null input, and turns the checked
	 * UnsupportedEncodingException into a RuntimeException.
	 */
	private static String getStringWithoutException(final byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes as UTF-8 with the same exception wrapping; unlike the decoder it has no null check,
	 * so a null argument throws NullPointerException.
	 */
	private static byte[] getBytesWithoutException(final String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Emits one NULL per column so that the column count, and the aliases when a prefix is given,
	 * match getSelectClauseForDto. With prefix p_ it gives "NULL AS p_id,NULL AS p_count,...,NULL
	 * AS p_user_unit ". With a null prefix it gives twelve bare NULLs separated by commas.
	 */
	public static String getSelectNullClauseForDto(final String columnNamePrefix) {
		return "NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "count"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "is_in_color"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "margin"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "paper_quality"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mirror"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "scale"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "llx"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "lly"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "urx"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "ury"))
			+ ",NULL"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "user_unit"))
			+ " ";
	}

	/**
	 * Qualifies every column with the table name itself, giving
	 * "plott_properties.id,plott_properties.count,... ".
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("plott_properties", null);
	}

	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * With alias pp and prefix p_ this yields "pp.id AS p_id,pp.count AS p_count,...,pp.user_unit
	 * AS p_user_unit ". Both arguments are inserted verbatim. The trailing space lets the caller
	 * append the next keyword directly.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		return entityLocalName
			+ ".id"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id"))
			+ ","
			+ entityLocalName
			+ ".count"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "count"))
			+ ","
			+ entityLocalName
			+ ".is_in_color"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "is_in_color"))
			+ ","
			+ entityLocalName
			+ ".margin"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "margin"))
			+ ","
			+ entityLocalName
			+ ".paper_quality"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "paper_quality"))
			+ ","
			+ entityLocalName
			+ ".mirror"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mirror"))
			+ ","
			+ entityLocalName
			+ ".scale"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "scale"))
			+ ","
			+ entityLocalName
			+ ".llx"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "llx"))
			+ ","
			+ entityLocalName
			+ ".lly"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "lly"))
			+ ","
			+ entityLocalName
			+ ".urx"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "urx"))
			+ ","
			+ entityLocalName
			+ ".ury"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "ury"))
			+ ","
			+ entityLocalName
			+ ".user_unit"
			+ (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "user_unit"))
			+ " ";
	}

	@Override
	protected PlottProperties fillDtoFromResultSet(final ResultSet rs) throws SQLException {
		// Reads columns 1 to 12 by position, so the query must select exactly this entity's
		// columns first and in constructor order. margin, paper_quality and scale are read as
		// plain strings, while the numeric and boolean columns go through JDBCHelper.
		int columnIndex = 0;
		final PlottProperties plottProperties = new PlottProperties();
		columnIndex++;
		plottProperties.setId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		plottProperties.setCount(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		plottProperties.setIsInColor(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		plottProperties.setMargin(rs.getString(columnIndex));
		columnIndex++;
		plottProperties.setPaperQuality(rs.getString(columnIndex));
		columnIndex++;
		plottProperties.setMirror(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++;
		plottProperties.setScale(rs.getString(columnIndex));
		columnIndex++;
		plottProperties.setLlx(JDBCHelper.getDouble(rs, columnIndex));
		columnIndex++;
		plottProperties.setLly(JDBCHelper.getDouble(rs, columnIndex));
		columnIndex++;
		plottProperties.setUrx(JDBCHelper.getDouble(rs, columnIndex));
		columnIndex++;
		plottProperties.setUry(JDBCHelper.getDouble(rs, columnIndex));
		columnIndex++;
		plottProperties.setUserUnit(JDBCHelper.getDouble(rs, columnIndex));
		return plottProperties;
	}

	/**
	 * Reads twelve consecutive columns starting one after the counter's current value, and leaves
	 * the counter on the last column read. Starting at 0 it reads columns 1 to 12 and ends at 12,
	 * so a following entity read with the same counter begins at column 13.
	 */
	public static PlottProperties fillPlottPropertiesFromResultSet(final ResultSet rs,
			final AtomicInteger columnIndex) throws SQLException {
		final PlottProperties plottProperties = new PlottProperties();
		plottProperties.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottProperties.setCount(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		plottProperties.setIsInColor(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		plottProperties.setMargin(rs.getString(columnIndex.incrementAndGet()));
		plottProperties.setPaperQuality(rs.getString(columnIndex.incrementAndGet()));
		plottProperties.setMirror(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		plottProperties.setScale(rs.getString(columnIndex.incrementAndGet()));
		plottProperties.setLlx(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		plottProperties.setLly(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		plottProperties.setUrx(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		plottProperties.setUry(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		plottProperties.setUserUnit(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		return plottProperties;
	}

	/**
	 * Starts the counter at 0, so it reads columns 1 to 12 just like fillDtoFromResultSet.
	 */
	public static PlottProperties fillPlottPropertiesFromResultSet(final ResultSet rs) throws SQLException {
		return fillPlottPropertiesFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns each clause emits and each reader consumes; a caller can add it
	 * to a column offset to skip past this entity.
	 */
	public static int getNumberOfDtoAttributes() {
		return 12;
	}

	@Override
	public int update(final PlottProperties dto) {
		// A partial instance is rejected with UnsupportedOperationException before the base update
		// is called, because fillPreparedStatementFromDto binds all twelve columns, including ones
		// that were never read.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(final Collection<PlottProperties> dtos) {
		// Every element is checked before delegating, so one partial instance anywhere in the
		// collection aborts the whole batch and the base updateBatch is not called at all.
		for (final PlottProperties plottProperties : dtos) {
			if (plottProperties.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement statement,
			final PlottProperties plottProperties) throws SQLException {
		// Parameter positions 1 to 12 mirror the constructor's column list, with id bound first
		// like every other column.
		JDBCHelper.setLong(statement, 1, plottProperties.getId());
		JDBCHelper.setInt(statement, 2, plottProperties.getCount());
		JDBCHelper.setInt(statement, 3, plottProperties.getIsInColor());
		statement.setString(4, plottProperties.getMargin());
		statement.setString(5, plottProperties.getPaperQuality());
		JDBCHelper.setBoolean(statement, 6, plottProperties.getMirror());
		statement.setString(7, plottProperties.getScale());
		JDBCHelper.setDouble(statement, 8, plottProperties.getLlx());
		JDBCHelper.setDouble(statement, 9, plottProperties.getLly());
		JDBCHelper.setDouble(statement, 10, plottProperties.getUrx());
		JDBCHelper.setDouble(statement, 11, plottProperties.getUry());
		JDBCHelper.setDouble(statement, 12, plottProperties.getUserUnit());
	}
}

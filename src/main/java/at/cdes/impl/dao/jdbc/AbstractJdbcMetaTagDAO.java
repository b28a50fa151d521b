/*
 * Maps rows of the meta_tag table to MetaTag objects and back for a JDBC DAO built on AbstrIdDAO.
 * The constructor names the table, key and fourteen columns, and the select-clause builders,
 * result-set readers and statement filler all use that same column order by position, so a change
 * to one must be copied into all of them. A join variant reads the fourteen meta_tag columns
 * followed by seven planning_notification_template columns, and the union helper pads absent
 * tables with NULLs to keep that shape. Updates refuse partial instances, and the statement filler
 * stamps transaction ids and the current time.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.MetaTag;
import at.cdes.api.joinDto.MetaTagJoin;
import at.cdes.impl.dao.GenMetaTagDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Left abstract; the remaining GenMetaTagDAO operations are provided by subclasses.
 */
public abstract class AbstractJdbcMetaTagDAO extends AbstrIdDAO<MetaTag>
	implements GenMetaTagDAO {

	/**
	 * Passes the DTO class, key column "id", table "meta_tag" and fourteen column names; their
	 * order matches the parameter indexes 1 to 14 bound in fillPreparedStatementFromDto.
	 */
	public AbstractJdbcMetaTagDAO() {
		super(MetaTag.class, "id", "meta_tag", new String[] { "id", "name",
				"tag_format", "sharepoint_reference_name", "multiple",
				"position", "mandatory", "type", "css_class", "css_rules",
				"priority", "create_trx", "mut_trx", "mut_ts" });
	}

	/**
	 * Decodes UTF-8 bytes, returning null for null input; the checked encoding exception is
	 * rethrown unchecked because UTF-8 is a charset every Java platform must support.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes a string as UTF-8 and wraps the checked encoding exception the same way.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Passes a null prefix, so the fourteen NULLs get no aliases: "NULL,NULL,...,NULL ".
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Emits one NULL per meta_tag column, with the same count and aliases as
	 * getSelectClauseForDto. For example, prefix "mt_" gives "NULL AS mt_id,NULL AS
	 * mt_name,...,NULL AS mt_mut_ts " with a trailing space.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "id")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "name")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "tag_format")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? ""
						: " AS " + columnNamePrefix + "sharepoint_reference_name")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "multiple")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "position")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "mandatory")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "type")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "css_class")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "css_rules")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "priority")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "create_trx")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "mut_trx")
				+ ","
				+ "NULL"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "mut_ts") + " ";
	}

	/**
	 * Qualifies every column with the table name itself, giving
	 * "meta_tag.id,meta_tag.name,...,meta_tag.mut_ts ".
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("meta_tag", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each of the fourteen columns with entityLocalName and, when a prefix is given,
	 * aliases it as prefix plus column name. For example, ("mt", "x_") yields "mt.id AS
	 * x_id,mt.name AS x_name,...,mt.mut_ts AS x_mut_ts ". The trailing space lets a caller append
	 * the next keyword directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName,
			String columnNamePrefix) {
		return entityLocalName
				+ "."
				+ "id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "id")
				+ ","
				+ entityLocalName
				+ "."
				+ "name"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "name")
				+ ","
				+ entityLocalName
				+ "."
				+ "tag_format"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "tag_format")
				+ ","
				+ entityLocalName
				+ "."
				+ "sharepoint_reference_name"
				+ (columnNamePrefix == null ? ""
						: " AS " + columnNamePrefix + "sharepoint_reference_name")
				+ ","
				+ entityLocalName
				+ "."
				+ "multiple"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "multiple")
				+ ","
				+ entityLocalName
				+ "."
				+ "position"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "position")
				+ ","
				+ entityLocalName
				+ "."
				+ "mandatory"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "mandatory")
				+ ","
				+ entityLocalName
				+ "."
				+ "type"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "type")
				+ ","
				+ entityLocalName
				+ "."
				+ "css_class"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "css_class")
				+ ","
				+ entityLocalName
				+ "."
				+ "css_rules"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "css_rules")
				+ ","
				+ entityLocalName
				+ "."
				+ "priority"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "priority")
				+ ","
				+ entityLocalName
				+ "."
				+ "create_trx"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "create_trx")
				+ ","
				+ entityLocalName
				+ "."
				+ "mut_trx"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "mut_trx")
				+ ","
				+ entityLocalName
				+ "."
				+ "mut_ts"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix
						+ "mut_ts") + " ";
	}

	@Override
	protected MetaTag fillDtoFromResultSet(final ResultSet rs)
		throws SQLException {
		// JDBC columns are 1-based, so the counter starts at 0 and incrementAndGet yields 1 for
		// the id column. The reads run through column 14 in constructor order.
		final AtomicInteger columnIndex = new AtomicInteger(0);
		final MetaTag metaTag = new MetaTag();
		metaTag.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		// Text columns are read straight from the ResultSet, while numeric and boolean columns go
		// through JDBCHelper.
		metaTag.setName(rs.getString(columnIndex.incrementAndGet()));
		metaTag.setTagFormat(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		metaTag.setSharepointReferenceName(rs
				.getString(columnIndex.incrementAndGet()));
		metaTag.setMultiple(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		metaTag.setPosition(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		metaTag.setMandatory(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		metaTag.setType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		metaTag.setCssClass(rs.getString(columnIndex.incrementAndGet()));
		metaTag.setCssRules(rs.getString(columnIndex.incrementAndGet()));
		metaTag.setPriority(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		metaTag.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		metaTag.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		metaTag.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return metaTag;
	}

	/**
	 * Uses the caller's counter, so the fourteen columns can start anywhere in a wider row. The
	 * counter is left on the last column read. For example, a counter at 3 reads columns 4 to 17
	 * and ends at 17, ready for the caller to continue with column 18.
	 */
	public static MetaTag fillMetaTagFromResultSet(final ResultSet rs,
			final AtomicInteger columnIndex) throws SQLException {
		final MetaTag metaTag = new MetaTag();
		metaTag.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		metaTag.setName(rs.getString(columnIndex.incrementAndGet()));
		metaTag.setTagFormat(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		metaTag.setSharepointReferenceName(rs
				.getString(columnIndex.incrementAndGet()));
		metaTag.setMultiple(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		metaTag.setPosition(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		metaTag.setMandatory(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		metaTag.setType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		metaTag.setCssClass(rs.getString(columnIndex.incrementAndGet()));
		metaTag.setCssRules(rs.getString(columnIndex.incrementAndGet()));
		metaTag.setPriority(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		metaTag.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		metaTag.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		metaTag.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return metaTag;
	}

	/**
	 * Starts a fresh counter at 0, so it reads columns 1 to 14.
	 */
	public static MetaTag fillMetaTagFromResultSet(final ResultSet rs)
		throws SQLException {
		return fillMetaTagFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns in the constructor list and in every meta_tag select clause
	 * above.
	 */
	public static int getNumberOfDtoAttributes() {
		return 14;
	}

	/**
	 * Reads a flat row of 21 columns in the order of getMetaTagJoinSelectClause: meta_tag in
	 * columns 1 to 14, then planning_notification_template in columns 15 to 21.
	 */
	public static MetaTagJoin fillMetaTagJoinFromResultSet(final ResultSet rs)
		throws SQLException {
		final AtomicInteger columnIndex = new AtomicInteger(0);
		final MetaTagJoin metaTagJoin = new MetaTagJoin();
		metaTagJoin.setMetaTagId(JDBCHelper.getLong(rs,
				columnIndex.incrementAndGet()));
		metaTagJoin.setMetaTagName(rs.getString(columnIndex.incrementAndGet()));
		metaTagJoin.setMetaTagTagFormat(JDBCHelper.getInt(rs,
				columnIndex.incrementAndGet()));
		metaTagJoin.setMetaTagSharepointReferenceName(rs
				.getString(columnIndex.incrementAndGet()));
		metaTagJoin.setMetaTagMultiple(JDBCHelper.getBoolean(rs,
				columnIndex.incrementAndGet()));
		metaTagJoin.setMetaTagPosition(JDBCHelper.getInt(rs,
				columnIndex.incrementAndGet()));
		metaTagJoin.setMetaTagMandatory(JDBCHelper.getBoolean(rs,
				columnIndex.incrementAndGet()));
		metaTagJoin.setMetaTagType(JDBCHelper.getInt(rs,
				columnIndex.incrementAndGet()));
		metaTagJoin.setMetaTagCssClass(rs.getString(columnIndex
				.incrementAndGet()));
		metaTagJoin.setMetaTagCssRules(rs.getString(columnIndex
				.incrementAndGet()));
		metaTagJoin.setMetaTagPriority(JDBCHelper.getInt(rs,
				columnIndex.incrementAndGet()));
		metaTagJoin.setMetaTagCreateTrx(JDBCHelper.getLong(rs,
				columnIndex.incrementAndGet()));
		metaTagJoin.setMetaTagMutTrx(JDBCHelper.getLong(rs,
				columnIndex.incrementAndGet()));
		metaTagJoin.setMetaTagMutTs(JDBCHelper.getLong(rs,
				columnIndex.incrementAndGet()));
		// Column 15 is the first planning_notification_template column.
		metaTagJoin.setPlanningNotificationTemplateId(JDBCHelper.getLong(rs,
				columnIndex.incrementAndGet()));
		metaTagJoin.setPlanningNotificationTemplateName(rs
				.getString(columnIndex.incrementAndGet()));
		metaTagJoin.setPlanningNotificationTemplateComment(rs
				.getString(columnIndex.incrementAndGet()));
		metaTagJoin.setPlanningNotificationTemplateGlobalTemplate(JDBCHelper
				.getBoolean(rs, columnIndex.incrementAndGet()));
		metaTagJoin.setPlanningNotificationTemplateCreateTrx(JDBCHelper.getLong(
				rs, columnIndex.incrementAndGet()));
		metaTagJoin.setPlanningNotificationTemplateMutTrx(JDBCHelper.getLong(rs,
				columnIndex.incrementAndGet()));
		metaTagJoin.setPlanningNotificationTemplateMutTs(JDBCHelper.getLong(rs,
				columnIndex.incrementAndGet()));
		return metaTagJoin;
	}

	/**
	 * 21 is the fourteen meta_tag columns plus the seven planning_notification_template columns
	 * read by fillMetaTagJoinFromResultSet.
	 */
	public static int getNumberOfMetaTagJoinAttributes() {
		return 21;
	}

	/**
	 * Builds a 21-column select list for one branch of a UNION. Each table listed in localNames
	 * contributes its qualified columns, and each table not listed contributes the same number of
	 * NULLs, so every branch has the same shape. Duplicate names collapse in the set, unknown
	 * names are ignored, and no arguments gives 21 NULLs. Unlike getMetaTagJoinSelectClause, the
	 * result has no trailing space.
	 */
	protected String getSelectClauseForMetaTagJoinUnion(
			final String... localNames) {
		String result = "";
		final Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("metaTag")) {
			result += "meta_tag.id, meta_tag.name, meta_tag.tag_format, meta_tag.sharepoint_reference_name, meta_tag.multiple, meta_tag.position, meta_tag.mandatory, meta_tag.type, meta_tag.css_class, meta_tag.css_rules, meta_tag.priority, meta_tag.create_trx, meta_tag.mut_trx, meta_tag.mut_ts";
		} else {
			// Fourteen NULLs, one for each meta_tag column.
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		// Always added, because both halves are always emitted, either as columns or as NULLs.
		result += ", ";
		// For example, ("metaTag") leaves this half as seven NULLs after the meta_tag columns.
		if (localNamesSet.contains("planningNotificationTemplate")) {
			result += "planning_notification_template.id, planning_notification_template.name, planning_notification_template.comment, planning_notification_template.global_template, planning_notification_template.create_trx, planning_notification_template.mut_trx, planning_notification_template.mut_ts";
		} else {
			// Seven NULLs, one for each planning_notification_template column.
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}

	@Override
	public int update(MetaTag dto) {
		// A partial instance is rejected before anything reaches super.update.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<MetaTag> dtos) {
		// Every element is checked before the batch is delegated, so one partial instance stops
		// the whole batch and no row is passed on. An empty collection goes straight to
		// super.updateBatch.
		for (MetaTag cur : dtos) {
			if (cur.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	/**
	 * Same 21-column order that fillMetaTagJoinFromResultSet reads, with a trailing space for
	 * appending.
	 */
	public static String getMetaTagJoinSelectClause() {
		return "meta_tag.id, meta_tag.name, meta_tag.tag_format, meta_tag.sharepoint_reference_name, meta_tag.multiple, meta_tag.position, meta_tag.mandatory, meta_tag.type, meta_tag.css_class, meta_tag.css_rules, meta_tag.priority, meta_tag.create_trx, meta_tag.mut_trx, meta_tag.mut_ts, planning_notification_template.id, planning_notification_template.name, planning_notification_template.comment, planning_notification_template.global_template, planning_notification_template.create_trx, planning_notification_template.mut_trx, planning_notification_template.mut_ts ";
	}

	/**
	 * Same order as getMetaTagJoinSelectClause, but each column is aliased as table name,
	 * underscore and column name, for example meta_tag.id AS meta_tag_id, so the two tables'
	 * same-named columns stay distinct.
	 */
	public static String getPrefixedMetaTagJoinSelectClause() {
		return "meta_tag.id AS meta_tag_id, meta_tag.name AS meta_tag_name, meta_tag.tag_format AS meta_tag_tag_format, meta_tag.sharepoint_reference_name AS meta_tag_sharepoint_reference_name, meta_tag.multiple AS meta_tag_multiple, meta_tag.position AS meta_tag_position, meta_tag.mandatory AS meta_tag_mandatory, meta_tag.type AS meta_tag_type, meta_tag.css_class AS meta_tag_css_class, meta_tag.css_rules AS meta_tag_css_rules, meta_tag.priority AS meta_tag_priority, meta_tag.create_trx AS meta_tag_create_trx, meta_tag.mut_trx AS meta_tag_mut_trx, meta_tag.mut_ts AS meta_tag_mut_ts, planning_notification_template.id AS planning_notification_template_id, planning_notification_template.name AS planning_notification_template_name, planning_notification_template.comment AS planning_notification_template_comment, planning_notification_template.global_template AS planning_notification_template_global_template, planning_notification_template.create_trx AS planning_notification_template_create_trx, planning_notification_template.mut_trx AS planning_notification_template_mut_trx, planning_notification_template.mut_ts AS planning_notification_template_mut_ts ";
	}

	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement statement,
			final MetaTag metaTag) throws SQLException {
		// Binds parameters 1 to 14 in the order of the constructor's column list.
		JDBCHelper.setLong(statement, 1, metaTag.getId());
		statement.setString(2, metaTag.getName());
		JDBCHelper.setInt(statement, 3, metaTag.getTagFormat());
		statement.setString(4, metaTag.getSharepointReferenceName());
		JDBCHelper.setBoolean(statement, 5, metaTag.getMultiple());
		JDBCHelper.setInt(statement, 6, metaTag.getPosition());
		JDBCHelper.setBoolean(statement, 7, metaTag.getMandatory());
		JDBCHelper.setInt(statement, 8, metaTag.getType());
		statement.setString(9, metaTag.getCssClass());
		statement.setString(10, metaTag.getCssRules());
		JDBCHelper.setInt(statement, 11, metaTag.getPriority());
		// create_trx keeps an existing value, otherwise the transaction id bound to the current thread
		JDBCHelper.setLong(statement, 12, metaTag.getCreateTrx() != null ? metaTag
				.getCreateTrx() : (Long) ThreadLocalManager
				.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// mut_trx always takes the transaction id bound to the current thread, whatever the DTO
		// holds.
		JDBCHelper.setLong(statement, 13, (Long) ThreadLocalManager
				.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// mut_ts is always set to the current time in epoch milliseconds, so the DTO's own value
		// is never written.
		JDBCHelper.setLong(statement, 14, System.currentTimeMillis());
	}
}

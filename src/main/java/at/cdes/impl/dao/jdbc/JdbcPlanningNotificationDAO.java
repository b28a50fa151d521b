/*
 * Reads planning notifications and their project links over JDBC, using statement helpers
 * inherited from the abstract base class. Two methods list project rows whose status marks them as
 * planning-notification projects, optionally limited to one network. The search method builds its
 * SQL in steps: static append methods add a WHERE fragment with placeholders for each filled
 * search field, then matching static set methods bind the values. Each setter returns the next
 * free parameter index. Both sequences must run in the same order and skip the same empty inputs,
 * or values land on the wrong placeholders.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.joinDto.PlanningNotificationJoin;
import at.cdes.api.joinDto.PlanningNotificationProjectJoin;
import at.cdes.api.voc.ProjectStatus;
import at.cdes.impl.dao.PlanningNotificationDAO;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds SQL by concatenating fixed fragments, so each append method must emit a trailing space,
 * and every value goes through a placeholder rather than into the string.
 */
public class JdbcPlanningNotificationDAO extends AbstractJdbcPlanningNotificationDAO implements PlanningNotificationDAO {
	private static final Logger log = LoggerFactory.getLogger(JdbcPlanningNotificationDAO.class);

	@Override
	public List<PlanningNotificationProjectJoin> getAllProjectJoins() {

		// Starts from project and left-joins outward, so a matching project with no mapped
		// notification still gives one row with null notification columns. A project mapped to
		// several notifications gives one row per notification.
		String sql = "SELECT " + getPlanningNotificationProjectJoinSelectClause() + "FROM   (((" +
		// project - planning notification map
				"    project LEFT JOIN planning_notification_project_map             " +
				"ON planning_notification_project_map.project_id = project.id) " +
				// planning notification
				"LEFT JOIN planning_notification                         " +
				"ON planning_notification_project_map.planning_notification_id = planning_notification.id) " +
				// project config
				"LEFT JOIN project_config                                " +
				"ON project.project_config_id = project_config.id) " +
				// filter for notification projects
				"WHERE project.status = ? ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlanningNotificationProjectJoin>>() {

			@Override
			public List<PlanningNotificationProjectJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// Binds the numeric value of the planning-notification status to the single
				// placeholder. The post-increment keeps the index pattern used by the other
				// queries, even though only one parameter exists here.
				JDBCHelper.setInt(statement, currIndex++, ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());

				ResultSet rs = statement.executeQuery();
				List<PlanningNotificationProjectJoin> ret = new ArrayList<PlanningNotificationProjectJoin>();
				// Maps each row to a new join object, so the list keeps the row count and order of
				// the result set, duplicates included.
				while (rs.next()) {
					PlanningNotificationProjectJoin planningNotificationProjectJoin = fillPlanningNotificationProjectJoinFromResultSet(rs);
					ret.add(planningNotificationProjectJoin);
				}
				return ret;
			}
		});
	}

	@Override
	public List<PlanningNotificationProjectJoin> getProjectJoin(final Long networkId) {

		// Uses the same join chain as getAllProjectJoins, plus a network filter. The network id is
		// bound first because it comes first in the WHERE text.
		String sql = "SELECT " + getPlanningNotificationProjectJoinSelectClause() + "FROM   (((" +
		// project - planning notification map
				"    project LEFT JOIN planning_notification_project_map             " +
				"ON planning_notification_project_map.project_id = project.id) " +
				// planning notification
				"LEFT JOIN planning_notification                         " +
				"ON planning_notification_project_map.planning_notification_id = planning_notification.id) " +
				// project config
				"LEFT JOIN project_config                                " +
				"ON project.project_config_id = project_config.id) " +
				// filter for network and notification projects
				"WHERE project.network_id = ? AND project.status = ? ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlanningNotificationProjectJoin>>() {

			@Override
			public List<PlanningNotificationProjectJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, networkId);
				JDBCHelper.setInt(statement, currIndex++, ProjectStatus.PLANNING_NOTIFICATION_PROJECT.getValue());

				ResultSet rs = statement.executeQuery();
				List<PlanningNotificationProjectJoin> ret = new ArrayList<PlanningNotificationProjectJoin>();
				while (rs.next()) {
					PlanningNotificationProjectJoin planningNotificationProjectJoin = fillPlanningNotificationProjectJoinFromResultSet(rs);
					ret.add(planningNotificationProjectJoin);
				}
				return ret;
			}
		});
	}

	@Override
	public List<PlanningNotificationJoin> getPlanningNotificationJoins(PlanningNotificationSearchModel searchModel) {
		// Copies every search field into a final local so the anonymous statement action below can
		// read it.
		final Long id = searchModel.getId();
		final List<String> titles = searchModel.getPlanningNotificationTitles();
		final String comment = searchModel.getComment();
		final String fileName = searchModel.getFilename();
		final String path = searchModel.getPath();
		final Long networkId = searchModel.getNetworkId();
		final Long projectId = searchModel.getProjectId();
		// Null meta-tag maps become empty maps so the key-set loops in the append, set and logging
		// steps can run without null checks.
		final Map<Long, String> textMetaTagIdToValue = searchModel.getTextMetaTagIdToValue() != null ? searchModel.getTextMetaTagIdToValue() : new HashMap<Long, String>();
		final Map<Long, Double> dateMetaTagIdToFrom = searchModel.getDateMetaTagIdToFrom() != null ? searchModel.getDateMetaTagIdToFrom() : new HashMap<Long, Double>();
		final Map<Long, Double> dateMetaTagIdToTo = searchModel.getDateMetaTagIdToTo() != null ? searchModel.getDateMetaTagIdToTo() : new HashMap<Long, Double>();
		// Computed once and passed to both appendDateMetaTagClause and setDateMetaTagsOnStatement.
		// Both then walk the same HashSet instance, so their iteration orders match.
		Set<Long> dateMetaTagIds = getDateMetaTagIds(dateMetaTagIdToFrom, dateMetaTagIdToTo);
		final Collection<Long> planningNotificationIds = searchModel.getPlanningNotificationIds();

		// base query joining notifications with projects and meta information
		StringBuffer sql = new StringBuffer("SELECT " + getPlanningNotificationJoinSelectClause() + "FROM   ((((((( " +
		// notification - project map
				"planning_notification LEFT JOIN planning_notification_project_map           " +
				"ON planning_notification_project_map.planning_notification_id = planning_notification.id) " +
				// project
				"LEFT JOIN project                                     " +
				"ON planning_notification_project_map.project_id = project.id) " +
				// notification meta
				"LEFT JOIN planning_notification_meta_information      " +
				"ON planning_notification_meta_information.planning_notification_id = planning_notification.id) " +
				// meta info
				"LEFT JOIN meta_information                            " +
				"ON planning_notification_meta_information.meta_information_id = meta_information.id) " +
				// meta tag
				"LEFT JOIN meta_tag                                    " +
				"ON meta_information.meta_tag_id = meta_tag.id) " +
				// notification text meta
				"LEFT JOIN planning_notification_text_meta_information " +
				"ON planning_notification_text_meta_information.meta_information_id = planning_notification_meta_information.meta_information_id) " +
				// notification date meta
				"LEFT JOIN planning_notification_date_meta_information " +
				"ON planning_notification_date_meta_information.meta_information_id = planning_notification_meta_information.meta_information_id) " +
				// where
				"WHERE 1=1 ");
		// This order of append calls fixes the placeholder order. The setter calls in perform must
		// follow exactly the same sequence.
		appendPlanningNotificationIdClause(sql, id);
		appendPlanningNotificationIdsClause(sql, planningNotificationIds, titles);
		appendNotificationCommentClause(sql, comment);
		appendNotificationFilenameClause(sql, fileName);
		appendNotificationPathClause(sql, path);
		appendNetworkClause(sql, networkId);
		appendProjectClause(sql, projectId);
		appendTextMetaTagClause(sql, textMetaTagIdToValue);
		appendDateMetaTagClause(sql, dateMetaTagIds, dateMetaTagIdToFrom, dateMetaTagIdToTo);

		// Guarded by isDebugEnabled so the SQL string and the parameter loops are built only when
		// debug output will be written.
		if (log.isDebugEnabled()) {
			log.debug("Will execute SQL: " + sql);
			log.debug("Parameter comment: [" + comment + "]");
			log.debug("Parameter projectId: [" + projectId + "]");
			for (Long metaTagId : textMetaTagIdToValue.keySet()) {
				log.debug("Parameter textMetaTag for metaTagId [" + metaTagId + "] = [" + textMetaTagIdToValue.get(metaTagId) + "]");
			}
			for (Long metaTagId : dateMetaTagIdToFrom.keySet()) {
				Double utcSeconds = dateMetaTagIdToFrom.get(metaTagId);
				// Converts UTC seconds to milliseconds for display only, e.g. 1.5 gives 1500 ms.
				// The value bound to the statement is set separately through
				// JDBCHelper.setUtcSeconds.
				Long utcMillis = utcSeconds != null ? (long) (utcSeconds.doubleValue() * 1000.0) : null;
				Timestamp timeStamp = utcMillis != null ? new Timestamp(utcMillis.longValue()) : null;
				log.debug("Parameter dateMetaTagFrom for metaTagId [" + metaTagId + "] = [" + dateMetaTagIdToFrom.get(metaTagId) + "]; timestamp: [" + timeStamp + "]");
			}
			for (Long metaTagId : dateMetaTagIdToTo.keySet()) {
				Double utcSeconds = dateMetaTagIdToTo.get(metaTagId);
				Long utcMillis = utcSeconds != null ? (long) (utcSeconds.doubleValue() * 1000.0) : null;
				Timestamp timeStamp = utcMillis != null ? new Timestamp(utcMillis.longValue()) : null;
				log.debug("Parameter dateMetaTagTo for metaTagId [" + metaTagId + "] = [" + dateMetaTagIdToTo.get(metaTagId) + "]; timestamp: [" + timeStamp + "]");
			}
		}

		long beforeMillis = System.currentTimeMillis();
		List<PlanningNotificationJoin> planningNotificationJoins = performWithPreparedStatement(sql.toString(), new JdbcPreparedStatementAction<List<PlanningNotificationJoin>>() {

			@Override
			public List<PlanningNotificationJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// Each setter binds only when its matching append method added a clause, and
				// returns the advanced index. For example, an id and a comment with nothing else
				// bind positions 1 and 2, and the index ends at 3.
				currIndex = setNotificationIdOnStatement(statement, currIndex, id);
				currIndex = setPlanningNotificationIdsOnStatement(statement, currIndex, planningNotificationIds, titles);
				currIndex = setNotificationCommentOnStatement(statement, currIndex, comment);
				currIndex = setNotificationFilenameOnStatement(statement, currIndex, fileName);
				currIndex = setNotificationPathOnStatement(statement, currIndex, path);
				currIndex = setNetworkOnStatement(statement, currIndex, networkId);
				currIndex = setProjectOnStatement(statement, currIndex, projectId);
				currIndex = setTextMetaTagsOnStatement(statement, currIndex, textMetaTagIdToValue);
				currIndex = setDateMetaTagsOnStatement(statement, currIndex, dateMetaTagIds, dateMetaTagIdToFrom, dateMetaTagIdToTo);

				ResultSet rs = statement.executeQuery();
				List<PlanningNotificationJoin> ret = new ArrayList<PlanningNotificationJoin>();
				while (rs.next()) {
					PlanningNotificationJoin joinDto = fillPlanningNotificationJoinFromResultSet(rs);
					ret.add(joinDto);
				}
				return ret;
			}
		});
		long afterMillis = System.currentTimeMillis();
		// Casting to double keeps the fraction, so 1234 ms elapsed becomes 1.234 seconds.
		double seconds = (afterMillis - (double) beforeMillis) / 1000.0;
		if (log.isDebugEnabled()) {
			log.debug("Query for planning notifications completed in [" + seconds + "s], retrieved [" + planningNotificationJoins.size() + "] rows.");
		}

		return planningNotificationJoins;
	}

	/**
	 * Collects the ids of all meta tags that have a from or a to date.
	 */
	public static Set<Long> getDateMetaTagIds(final Map<Long, Double> dateMetaTagIdToFrom, final Map<Long, Double> dateMetaTagIdToTo) {
		// Takes the union of both key sets, so a tag with only a from date, only a to date, or
		// both appears once.
		Set<Long> dateMetaTagIdsTemp = new HashSet<Long>();
		dateMetaTagIdsTemp.addAll(dateMetaTagIdToFrom.keySet());
		dateMetaTagIdsTemp.addAll(dateMetaTagIdToTo.keySet());
		return dateMetaTagIdsTemp;
	}

	public static void appendPlanningNotificationIdClause(StringBuffer sql, Long planningNotificationId) {
		// Exact match on the notification id. It binds one placeholder in
		// setNotificationIdOnStatement.
		if (planningNotificationId != null) {
			sql.append("AND planning_notification.id = ? ");
		}
	}

	public static void appendTitlesClause(StringBuffer sql, List<String> titles) {
		// Emits one LIKE per title, joined by OR. For three titles this gives "AND (t LIKE ? OR t
		// LIKE ? OR t LIKE ? )". setTitlesOnStatement binds one value for each entry, including
		// blank ones.
		if (titles != null && titles.size() > 0) {
			sql.append("AND (");
			for (int n = 0; n < titles.size(); n++) {
				sql.append("planning_notification.title LIKE ? " + (n < titles.size() - 1 ? "OR " : ""));
			}
			sql.append(") ");
		}
	}

	public static void appendNotificationCommentClause(StringBuffer sql, String comment) {
		// LIKE match. The bound value goes through SearchHelper.convertForSearch in
		// setNotificationCommentOnStatement, so both methods depend on the same isStringFilled
		// test.
		if (SearchHelper.isStringFilled(comment)) {
			sql.append("AND planning_notification.comment LIKE ? ");
		}
	}

	public static void appendNotificationFilenameClause(StringBuffer sql, String filename) {
		// Filename and path are compared with equality and bound unconverted, unlike comment and
		// titles.
		if (SearchHelper.isStringFilled(filename)) {
			sql.append("AND planning_notification.filename = ? ");
		}
	}

	public static void appendNotificationPathClause(StringBuffer sql, String path) {
		if (SearchHelper.isStringFilled(path)) {
			sql.append("AND planning_notification.path = ? ");
		}
	}

	public static void appendNetworkClause(StringBuffer sql, Long networkId) {
		if (networkId != null) {
			sql.append("AND planning_notification.network_id = ? ");
		}
	}

	public static void appendProjectClause(StringBuffer sql, Long projectId) {
		// Filters on the mapping table, so rows for the notification's other projects drop out of
		// the result.
		if (projectId != null) {
			sql.append("AND planning_notification_project_map.project_id = ? ");
		}
	}

	public static void appendTextMetaTagClause(StringBuffer sql, Map<Long, String> textMetaTagIdToValue) {
		// add the fulltext searches for meta tags
		for (Long metaTagId : textMetaTagIdToValue.keySet()) {
			String value = textMetaTagIdToValue.get(metaTagId);
			if (SearchHelper.isStringFilled(value)) {
				// Tokenised the same way in setTextMetaTagsOnStatement. The number of LIKE
				// placeholders equals the number of tokens bound there.
				List<String> searchedNames = SearchHelper.extractAndConvertSearchTokens(value);
				// The seed 0=1 lets every token clause start with OR. A value with two tokens
				// gives "(0=1 OR v LIKE ? OR v LIKE ?)", matching if either token matches. With no
				// tokens the group is false.
				sql.append("AND EXISTS (SELECT 1 FROM ((" +
				// relation
						"   planning_notification_meta_information local_planning_meta_information " +
						// join
						"JOIN planning_notification_text_meta_information local_text_meta_information " +
						// on
						"ON local_text_meta_information.meta_information_id = local_planning_meta_information.meta_information_id) " +
						// join
						"JOIN meta_information local_meta_information " +
						// on
						"ON local_planning_meta_information.meta_information_id = local_meta_information.id) " +
						// where
						"WHERE local_planning_meta_information.planning_notification_id = planning_notification.id " +
						// and
						"AND local_meta_information.meta_tag_id = ? " +
						// and
						"AND (0=1 ");
				for (int n = 0; n < searchedNames.size(); n++) {
					sql.append("OR local_text_meta_information.value LIKE ? ");
				}
				sql.append(")) ");
			}
		}
	}

	public static void appendDateMetaTagClause(StringBuffer sql, Set<Long> dateMetaTagIds, final Map<Long, Double> dateMetaTagIdToFrom, final Map<Long, Double> dateMetaTagIdToTo) {
		// add the from and to conditions for meta date tags
		for (Long metaTagId : dateMetaTagIds) {
			Double from = dateMetaTagIdToFrom.get(metaTagId);
			Double to = dateMetaTagIdToTo.get(metaTagId);
			if (from != null) {
				if (to != null) {
					// Both bounds are inclusive. For from=100 and to=200 the setter binds the tag
					// id, then 100 and 200 as UTC seconds, in that order.
					sql.append("AND (" +
					// -- meta tag id
							"meta_tag.id != ? " +
							// -- or
							"OR " +
							// -- between
							"(planning_notification_date_meta_information.value >= ? AND planning_notification_date_meta_information.value <= ?)" +
							// -- close or
							") ");
				} else {
					sql.append("AND (" +
					// -- meta tag id
							"meta_tag.id != ? " +
							// -- or
							"OR " +
							// -- after
							"planning_notification_date_meta_information.value >= ?" +
							// -- close or
							") ");
				}
			} else {
				if (to != null) {
					sql.append("AND (" +
					// -- meta tag id
							"meta_tag.id != ? " +
							// -- or
							"OR " +
							// -- before
							"planning_notification_date_meta_information.value <= ?" +
							// -- close or
							") ");
				}
			}
		}
	}

	public static void appendPlanningNotificationIdsClause(StringBuffer sql, final Collection<Long> planningNotificationIds, final List<String> planningNotificationTitles) {
		// Ids and titles are OR-ed together inside one group seeded with 1=0, so a notification
		// matching any listed id or any filled title qualifies.
		if ((planningNotificationIds != null && planningNotificationIds.size() > 0) || (planningNotificationTitles != null && planningNotificationTitles.size() > 0)) {
			sql.append("AND (1=0 ");
			if (planningNotificationIds != null && planningNotificationIds.size() > 0) {
				// QueryHelper.getPlaceHolderSequence supplies one placeholder per id. The setter
				// binds every id in the collection's iteration order.
				sql.append("OR planning_notification.id IN (" + QueryHelper.getPlaceHolderSequence(planningNotificationIds.size()) + ") ");
			}
			if (planningNotificationTitles != null && planningNotificationTitles.size() > 0) {
				for (String title : planningNotificationTitles) {
					// Blank titles are skipped both here and in
					// setPlanningNotificationIdsOnStatement, which keeps the placeholder count in
					// step.
					if (SearchHelper.isStringFilled(title)) {
						sql.append("OR planning_notification.title LIKE ? ");
					}
				}
			}
			sql.append(") ");
		}
	}

	public static int setNotificationIdOnStatement(final PreparedStatement statement, int currIndex, Long id) throws SQLException {
		// A null id consumes no index, so the unchanged currIndex is returned for the next setter.
		if (id != null) {
			JDBCHelper.setLong(statement, currIndex++, id);
		}
		return currIndex;
	}

	/**
	 * Counterpart of appendTitlesClause: it binds every entry without the isStringFilled check,
	 * matching that method's one-placeholder-per-entry output.
	 */
	public static int setTitlesOnStatement(final PreparedStatement statement, int currIndex, List<String> titles) throws SQLException {
		if (titles != null && titles.size() > 0) {
			for (int n = 0; n < titles.size(); n++) {
				statement.setString(currIndex++, SearchHelper.convertForSearch(titles.get(n)));
			}
		}
		return currIndex;
	}

	public static int setNotificationCommentOnStatement(final PreparedStatement statement, int currIndex, String comment) throws SQLException {
		if (SearchHelper.isStringFilled(comment)) {
			// The comment is converted for LIKE matching before binding, while the SQL keeps a
			// plain placeholder.
			statement.setString(currIndex++, SearchHelper.convertForSearch(comment));
		}
		return currIndex;
	}

	public static int setNotificationFilenameOnStatement(final PreparedStatement statement, int currIndex, String filename) throws SQLException {
		if (SearchHelper.isStringFilled(filename)) {
			statement.setString(currIndex++, filename);
		}
		return currIndex;
	}

	public static int setNotificationPathOnStatement(final PreparedStatement statement, int currIndex, String path) throws SQLException {
		if (SearchHelper.isStringFilled(path)) {
			statement.setString(currIndex++, path);
		}
		return currIndex;
	}

	public static int setNetworkOnStatement(final PreparedStatement statement, int currIndex, Long networkId) throws SQLException {
		if (networkId != null) {
			JDBCHelper.setLong(statement, currIndex++, networkId);
		}
		return currIndex;
	}

	public static int setProjectOnStatement(final PreparedStatement statement, int currIndex, Long projectId) throws SQLException {
		if (projectId != null) {
			JDBCHelper.setLong(statement, currIndex++, projectId);
		}
		return currIndex;
	}

	public static int setTextMetaTagsOnStatement(final PreparedStatement statement, int currIndex, Map<Long, String> textMetaTagIdToValue) throws SQLException {
		// Walks the same map in the same way as appendTextMetaTagClause: for each filled value, it
		// binds the tag id first, then each token. Two tokens starting at index 5 use 5, 6 and 7,
		// and the method returns 8.
		for (Long metaTagId : textMetaTagIdToValue.keySet()) {
			String value = textMetaTagIdToValue.get(metaTagId);
			if (SearchHelper.isStringFilled(value)) {
				List<String> searchedNames = SearchHelper.extractAndConvertSearchTokens(value);
				JDBCHelper.setLong(statement, currIndex++, metaTagId);
				for (String searchedName : searchedNames) {
					statement.setString(currIndex++, searchedName);
				}
			}
		}
		return currIndex;
	}

	public static int setDateMetaTagsOnStatement(final PreparedStatement statement, int currIndex, Set<Long> dateMetaTagIds, final Map<Long, Double> dateMetaTagIdToFrom,
			final Map<Long, Double> dateMetaTagIdToTo) throws SQLException {
		// Mirrors the three branches of appendDateMetaTagClause exactly. The tag id always comes
		// first, then from and/or to in the order their placeholders appear.
		for (Long metaTagId : dateMetaTagIds) {
			Double from = dateMetaTagIdToFrom.get(metaTagId);
			Double to = dateMetaTagIdToTo.get(metaTagId);
			if (from != null) {
				if (to != null) {
					JDBCHelper.setLong(statement, currIndex++, metaTagId);
					// Binds the seconds value as a timestamp through JDBCHelper.setUtcSeconds.
					JDBCHelper.setUtcSeconds(statement, currIndex++, from.doubleValue());
					JDBCHelper.setUtcSeconds(statement, currIndex++, to.doubleValue());
				} else {
					JDBCHelper.setLong(statement, currIndex++, metaTagId);
					JDBCHelper.setUtcSeconds(statement, currIndex++, from.doubleValue());
				}
			} else {
				if (to != null) {
					JDBCHelper.setLong(statement, currIndex++, metaTagId);
					JDBCHelper.setUtcSeconds(statement, currIndex++, to.doubleValue());
				}
			}
		}
		return currIndex;
	}

	public static int setPlanningNotificationIdsOnStatement(final PreparedStatement statement, int currIndex, final Collection<Long> planningNotificationIds, final List<String> planningNotificationTitles)
			throws SQLException {
		// All ids are bound before any title, matching the clause, where the IN list precedes the
		// title LIKE terms.
		if (planningNotificationIds != null && planningNotificationIds.size() > 0) {
			for (Long planningNotificationId : planningNotificationIds) {
				JDBCHelper.setLong(statement, currIndex++, planningNotificationId);
			}
		}
		if (planningNotificationTitles != null && planningNotificationTitles.size() > 0) {
			for (String planningNotificationTitle : planningNotificationTitles) {
				if (SearchHelper.isStringFilled(planningNotificationTitle)) {
					// Only filled titles are bound, each converted for LIKE, in list order.
					statement.setString(currIndex++, SearchHelper.convertForSearch(planningNotificationTitle));
				}
			}
		}
		return currIndex;
	}
}

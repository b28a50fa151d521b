/*
 * Looks up realm records over JDBC, either as flat lists or grouped into maps keyed by review
 * cycle node instance, released node instance or position type. Each method builds its SQL per
 * call from the shared select list that getSelectClauseForDto supplies. It binds parameters
 * strictly in the order their placeholders appear and turns rows into Realm objects through
 * fillDtoFromResultSet. Validity windows are checked either against the current time in UTC
 * seconds or, for released data, against the release's signature time.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Realm;
import at.cdes.impl.dao.RealmDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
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
 * Holds no per-call state besides a logger, so each query method stands alone and can be called in
 * any order; the select list, column count and row mapping come from the superclass.
 */
public class JdbcRealmDAO extends AbstractJdbcRealmDAO implements RealmDAO {
	
	private static final Logger log = LoggerFactory.getLogger(JdbcRealmDAO.class);

	/**
	 * Returns the realms with no project (project_id IS NULL) whose position type is used in any
	 * review cycle of the project's network, either by a node or by the source side of a cell
	 * connection.
	 */
	@Override
	public List<Realm> getTemplates(final Long projectId) {
		// The two branches differ only in whether the position type comes from review_cycle_node
		// or review_cycle_cell_connection, and UNION (not UNION ALL) drops identical rows, so a
		// realm reached through both paths appears once.
		final String SQL = "SELECT " + getSelectClauseForDto() + "\n" +
			"     FROM project\n" +
			"     JOIN network                      ON network.id = project.network_id\n" +
			"     JOIN network_review_cycle         ON network_review_cycle.network_id = network.id\n" +
			"     JOIN review_cycle                 ON review_cycle.id = network_review_cycle.review_cycle_id\n" +
			"     JOIN review_cycle_cell            ON review_cycle_cell.review_cycle_id = review_cycle.id\n" +
			"     JOIN review_cycle_node            ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id\n" +
			"     JOIN realm                        ON realm.review_cycle_position_type_id = review_cycle_node.review_cycle_position_type_id\n" +
			"                                      AND (realm.project_id IS NULL)\n" +
			"WHERE project.id = ?\n" +
			"UNION\n" +
			"SELECT " + getSelectClauseForDto() + "\n" +
			"     FROM project\n" +
			"     JOIN network                      ON network.id = project.network_id\n" +
			"     JOIN network_review_cycle         ON network_review_cycle.network_id = network.id\n" +
			"     JOIN review_cycle                 ON review_cycle.id = network_review_cycle.review_cycle_id\n" +
			"     JOIN review_cycle_cell            ON review_cycle_cell.review_cycle_id = review_cycle.id\n" +
			"     JOIN review_cycle_cell_connection ON review_cycle_cell_connection.source_cell_id = review_cycle_cell.id\n" +
			"     JOIN realm                        ON realm.review_cycle_position_type_id = review_cycle_cell_connection.review_cycle_position_type_id\n" +
			"                                      AND (realm.project_id IS NULL)\n" +
			"WHERE project.id = ?\n";

		// Both placeholders are the same project id, one per UNION branch, bound as indices 1 and
		// 2.
		return QueryHelper.getListWithSql(this, SQL, this::fillDtoFromResultSet, (statement) -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, projectId);
			JDBCHelper.setLong(statement, currIndex++, projectId);
		});
	}

	/**
	 * Lists realms that have not yet expired, scoped to one project or, when projectId is null, to
	 * realms with no project, and optionally narrowed to one position type.
	 */
	@Override
	public List<Realm> getByPositionType(final Long projectId, final Long reviewCyclePositionTypeId) {
		String SQL = "SELECT " + getSelectClauseForDto() + "\n" +
			"FROM realm\nWHERE 1=1 ";
		// A null projectId does not mean "any project": it switches the filter to project-less
		// realms and adds no placeholder.
		if (projectId != null) {
			SQL += "AND realm.project_id = ? ";
		} else {
			SQL += "AND realm.project_id is null ";
		}
		if (reviewCyclePositionTypeId != null) {
			SQL += "AND realm.review_cycle_position_type_id = ? ";
		}
		// Only the end of the validity window is checked, so realms that are not valid yet are
		// still returned; this placeholder is always last.
		SQL += "AND (realm.valid_to_date IS NULL OR ? <= realm.valid_to_date) ";
		
		return QueryHelper.getListWithSql(this, SQL, this::fillDtoFromResultSet, (statement) -> {
			int currIndex = 1;
			// Millisecond time is divided by 1000.0 to give fractional UTC seconds, e.g. 2500 ms
			// becomes 2.5.
			Double currentUtcSeconds = System.currentTimeMillis() / 1000.0;
			// Bind order mirrors the order in which the clauses were appended; e.g. projectId=5
			// and no position type bind 5 at index 1 and the time at index 2.
			if (projectId != null) {
				JDBCHelper.setLong(statement, currIndex++, projectId);
			}
			if (reviewCyclePositionTypeId != null) {
				JDBCHelper.setLong(statement, currIndex++, reviewCyclePositionTypeId);
			}
			JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
		});
	}
	
	/**
	 * Maps each node instance of the given review cycle instance to the realms valid now. Non-free
	 * nodes get them through the project and the node's position type, and free nodes through
	 * their explicit review_cycle_node_position rows.
	 */
	@Override
	public Map<Long, List<Realm>> getNodeInstanceIdToRealmsByInstanceId(final Long instanceId) {
		// Each half has five placeholders: the instance id, then four copies of the current time
		// for the four branches of the validity check, where a null bound counts as open.
		String sql = "SELECT " + this.getSelectClauseForDto() + ", review_cycle_node_instance.id " +
				"FROM review_cycle_instance " +
				"JOIN sub_project                         ON review_cycle_instance.sub_project_id = sub_project.id " +
				"JOIN project                             ON sub_project.project_id = project.id " +
				"JOIN review_cycle_cell_instance          ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " +
				"JOIN review_cycle_node_instance          ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " +
				"LEFT JOIN review_cycle_node                   ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id " +
				"LEFT JOIN realm                               ON      realm.project_id = project.id AND realm.review_cycle_position_type_id = review_cycle_node.review_cycle_position_type_id " +
				"WHERE review_cycle_instance.id = ? " +
				"AND review_cycle_node_instance.free = 0 " +
				"AND " +
				"(" +
				"   (realm.valid_from_date IS NULL AND realm.valid_to_date IS NULL)" +
				" OR (realm.valid_from_date IS NULL AND ? <= realm.valid_to_date)" +
				" OR (? >= realm.valid_from_date AND realm.valid_to_date IS NULL)" +
				" OR (? >= realm.valid_from_date AND ? <= realm.valid_to_date)" +
				")" +
				" UNION ALL " +
				"SELECT " + this.getSelectClauseForDto() + ", review_cycle_node_instance.id " +
				"FROM review_cycle_instance " +
				"JOIN review_cycle_cell_instance          ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " +
				"JOIN review_cycle_node_instance          ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " +
				"JOIN review_cycle_node_position          ON review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id " +
				"JOIN realm                               ON review_cycle_node_position.realm_id = realm.id " +
				"WHERE review_cycle_instance.id = ? " +
				"AND review_cycle_node_instance.free = 1 " +
				"AND " +
				"(" +
				"   (realm.valid_from_date IS NULL AND realm.valid_to_date IS NULL)" +
				" OR (realm.valid_from_date IS NULL AND ? <= realm.valid_to_date)" +
				" OR (? >= realm.valid_from_date AND realm.valid_to_date IS NULL)" +
				" OR (? >= realm.valid_from_date AND ? <= realm.valid_to_date)" +
				")" +
				" ";
		log.info("getNodeInstanceIdToRealmsByInstanceId: Will query sql for instanceId [" + instanceId + "] {" + sql +"}");
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Map<Long, List<Realm>>>() {
			@Override
			public Map<Long, List<Realm>> perform(PreparedStatement statement) throws Exception {
				// One time value feeds all eight timestamp placeholders, so both halves test
				// validity against the same instant.
				Double currentUtcSeconds = System.currentTimeMillis() / 1000.0;

				int currIndex = 1;

				// both halves of the UNION ALL take the same five parameters
				for (int n = 0; n < 2; ++n) {
					// Index 1 and index 6 receive the instance id, indices 2–5 and 7–10 receive
					// the time.
					JDBCHelper.setLong(statement, currIndex++, instanceId);
					JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
					JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
					JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
					JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
				}

				ResultSet rs = statement.executeQuery();

				Map<Long, List<Realm>> nodeInstanceIdToRealms = new HashMap<Long, List<Realm>>();

				// Rows are grouped in two steps: a set of realm ids per node instance removes
				// duplicate rows that UNION ALL and the joins can produce, and idToRealm keeps one
				// Realm object per id for the final lists.
				Map<Long, Set<Long>> nodeInstanceIdToRealmIds = new HashMap<Long, Set<Long>>();
				Map<Long, Realm> idToRealm = new HashMap<Long, Realm>();

				while (rs.next()) {
					// The node instance id is the extra column appended after the DTO columns,
					// hence the attribute count plus one.
					int numberOfDtoAttributes = getNumberOfDtoAttributes();
					Long nodeInstanceId = JDBCHelper.getLong(rs, numberOfDtoAttributes + 1);
					Realm realm = fillDtoFromResultSet(rs);

					// Because realm is LEFT JOINed in the first half, a node instance with no
					// matching realm has both dates null and passes the first validity branch.
					// Rows without a realm id are therefore skipped here.
					if (realm.getId() != null) {
						if (!nodeInstanceIdToRealmIds.containsKey(nodeInstanceId)) {
							nodeInstanceIdToRealmIds.put(nodeInstanceId, new HashSet<Long>());
						}
						nodeInstanceIdToRealmIds.get(nodeInstanceId).add(realm.getId());
						// A realm shared by several node instances is stored once, and the same
						// Realm object then appears in each of their lists.
						idToRealm.put(realm.getId(), realm);
					}
				}

				// Lists follow HashSet iteration order, not query order. Node instances without
				// any realm get no entry at all, not an empty list.
				for (Long nodeInstanceId : nodeInstanceIdToRealmIds.keySet()) {
					List<Realm> realms = new ArrayList<Realm>();
					for (Long realmId : nodeInstanceIdToRealmIds.get(nodeInstanceId)) {
						realms.add(idToRealm.get(realmId));
					}
					nodeInstanceIdToRealms.put(nodeInstanceId, realms);
				}

				return nodeInstanceIdToRealms;
			}
		});
	}
	
	/**
	 * The released counterpart of getNodeInstanceIdToRealmsByInstanceId: it selects the released
	 * node instances of one object at a given object list release version and maps each to its
	 * realms.
	 */
	@Override
	public Map<Long, List<Realm>> getNodeInstanceReleasedIdToRealmsByObjectVersion(final Long objectId, final Integer version) {
		// Validity is judged at the release's signature.time rather than now, so no time parameter
		// is bound. The filter on review_cycle_node_instance_released.free also drops rows where
		// the LEFT JOINs found no released node instance, since NULL compares neither to 0 nor to
		// 1.
		final String sql = "SELECT " + this.getSelectClauseForDto() + ", review_cycle_node_instance_released.id " +
				"FROM object " +
				"JOIN object_list                         ON object.object_list_id = object_list.id " +
				"JOIN object_list_release                 ON object_list_release.object_list_id = object_list.id " +
				"JOIN signature                           ON object_list_release.signature_id = signature.id " +
				"JOIN object_release                      ON      object_release.object_list_release_id = object_list_release.id AND object_release.object_id = object.id " +
				"JOIN sub_project                         ON object_list.sub_project_id = sub_project.id " +
				"JOIN project                             ON sub_project.project_id = project.id " +
				"LEFT JOIN object_planner_release              ON object_planner_release.object_id = object_release.id " +
				"LEFT JOIN review_cycle_instance_released      ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id " +
				"LEFT JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " +
				"LEFT JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
				"LEFT JOIN review_cycle_node                   ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id " +
				"LEFT JOIN realm                               ON      realm.project_id = project.id AND realm.review_cycle_position_type_id = review_cycle_node.review_cycle_position_type_id " +
				"WHERE object.id = ? " +
				"AND object_list_release.version = ? " +
				"AND review_cycle_node_instance_released.free = 0 " +
				"AND (" +
				"   (realm.valid_from_date IS NULL AND realm.valid_to_date IS NULL)" +
				" OR (realm.valid_from_date IS NULL AND signature.time <= realm.valid_to_date)" +
				" OR (signature.time >= realm.valid_from_date AND realm.valid_to_date IS NULL)" +
				" OR (signature.time >= realm.valid_from_date AND signature.time <= realm.valid_to_date)" +
				") " +
				"UNION ALL " +
				"SELECT " + this.getSelectClauseForDto() + ", review_cycle_node_instance_released.id " +
				"FROM object " +
				"JOIN object_list                         ON object.object_list_id = object_list.id " +
				"JOIN object_list_release                 ON object_list_release.object_list_id = object_list.id " +
				"JOIN signature                           ON object_list_release.signature_id = signature.id " +
				"JOIN object_release                      ON      object_release.object_list_release_id = object_list_release.id AND object_release.object_id = object.id " +
				"JOIN sub_project                         ON object_list.sub_project_id = sub_project.id " +
				"JOIN project                             ON sub_project.project_id = project.id " +
				"LEFT JOIN object_planner_release              ON object_planner_release.object_id = object_release.id " +
				"LEFT JOIN review_cycle_instance_released      ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id " +
				"LEFT JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " +
				"LEFT JOIN review_cycle_node_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
				"LEFT JOIN review_cycle_node_position_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id " +
				"LEFT JOIN realm                               ON review_cycle_node_position_released.realm_id = realm.id " +
				"WHERE object.id = ? " +
				"AND object_list_release.version = ? " +
				"AND review_cycle_node_instance_released.free = 1 " +
				"AND (" +
				"   (realm.valid_from_date IS NULL AND realm.valid_to_date IS NULL)" +
				" OR (realm.valid_from_date IS NULL AND signature.time <= realm.valid_to_date)" +
				" OR (signature.time >= realm.valid_from_date AND realm.valid_to_date IS NULL)" +
				" OR (signature.time >= realm.valid_from_date AND signature.time <= realm.valid_to_date)" +
				") ";
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Map<Long, List<Realm>>>() {
			@Override
			public Map<Long, List<Realm>> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				// Two placeholders per half, object id then version, repeated for the second half
				// at indices 3 and 4.
				JDBCHelper.setLong(statement, currIndex++, objectId);
				JDBCHelper.setInt(statement, currIndex++, version);
				JDBCHelper.setLong(statement, currIndex++, objectId);
				JDBCHelper.setInt(statement, currIndex++, version);

				ResultSet rs = statement.executeQuery();

				Map<Long, List<Realm>> nodeInstanceReleasedIdToRealms = new HashMap<Long, List<Realm>>();

				Map<Long, Set<Long>> nodeInstanceReleasedIdToRealmIds = new HashMap<Long, Set<Long>>();
				Map<Long, Realm> idToRealm = new HashMap<Long, Realm>();

				while (rs.next()) {
					int numberOfDtoAttributes = getNumberOfDtoAttributes();
					// As in the unreleased query, the released node instance id sits just after
					// the DTO columns.
					Long nodeInstanceReleasedId = JDBCHelper.getLong(rs, numberOfDtoAttributes + 1);
					Realm realm = fillDtoFromResultSet(rs);

					// Null realm ids come from non-free rows whose realm LEFT JOIN failed (both
					// dates null pass the filter), or from free rows without a released position,
					// and are left out.
					if (realm.getId() != null) {
						if (!nodeInstanceReleasedIdToRealmIds.containsKey(nodeInstanceReleasedId)) {
							nodeInstanceReleasedIdToRealmIds.put(nodeInstanceReleasedId, new HashSet<Long>());
						}
						nodeInstanceReleasedIdToRealmIds.get(nodeInstanceReleasedId).add(realm.getId());
						idToRealm.put(realm.getId(), realm);
					}
				}

				// Same regrouping as above: each released node instance id maps to its distinct
				// realms in set order, and ids without realms are absent.
				for (Long nodeInstanceReleasedId : nodeInstanceReleasedIdToRealmIds.keySet()) {
					List<Realm> realms = new ArrayList<Realm>();
					for (Long realmId : nodeInstanceReleasedIdToRealmIds.get(nodeInstanceReleasedId)) {
						realms.add(idToRealm.get(realmId));
					}
					nodeInstanceReleasedIdToRealms.put(nodeInstanceReleasedId, realms);
				}

				return nodeInstanceReleasedIdToRealms;
			}
		});
	}

	/**
	 * Groups the not-yet-expired realms of a project, or of no project when projectId is null, by
	 * a key read from the second result column.
	 */
	@Override
	public Map<Long, List<Realm>> getPositionTypeIdToRealmsByProjectId(final Long projectId) {
		String sql = "SELECT " + this.getSelectClauseForDto() + "\n" +
			"FROM realm\n" +
			"WHERE 1=1 ";
		if (projectId != null) {
			sql += "AND realm.project_id = ? ";
		} else {
			sql += "AND realm.project_id is null ";
		}
		// As in getByPositionType, only valid_to_date is tested, so realms whose window starts in
		// the future are included.
		sql += "AND (realm.valid_to_date IS NULL OR ? <= realm.valid_to_date) ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Map<Long, List<Realm>>>() {
			@Override
			public Map<Long, List<Realm>> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				Double currentUtcSeconds = System.currentTimeMillis() / 1000.0;
				// With a null projectId the time is bound at index 1, otherwise at index 2.
				if (projectId != null) {
					JDBCHelper.setLong(statement, currIndex++, projectId);
				}
				JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);

				ResultSet rs = statement.executeQuery();

				Map<Long, List<Realm>> positionTypeIdToRealms = new HashMap<Long, List<Realm>>();

				while (rs.next()) {
					// The key is read by position, so it depends on the column order produced by
					// getSelectClauseForDto; a reordered select list would silently change the
					// grouping.
					Long positionTypeId = JDBCHelper.getLong(rs, 2);
					Realm realm = fillDtoFromResultSet(rs);

					// Realms are appended in query order without de-duplication; the query reads
					// the realm table alone, so each realm row comes back once.
					if (realm.getId() != null) {
						if (!positionTypeIdToRealms.containsKey(positionTypeId)) {
							positionTypeIdToRealms.put(positionTypeId, new ArrayList<Realm>());
						}
						positionTypeIdToRealms.get(positionTypeId).add(realm);
					}
				}

				// Returns an empty map when no realm matches; a null value in column 2 would
				// become a null key, which HashMap accepts.
				return positionTypeIdToRealms;
			}
		});
	}
}

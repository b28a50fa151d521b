/*
 * Adds hand-written SQL lookups for review cycle instances on top of
 * AbstractJdbcReviewCycleInstanceDAO, reusing its select clauses and row readers. Each method
 * builds one SQL string and hands it to QueryHelper together with a row mapper and a lambda that
 * binds the parameters. Placeholders are bound in the order they appear in the SQL, so any added
 * or conditional clause needs a matching bind at the same index.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.joinDto.InstanceEditJoin;
import at.cdes.api.joinDto.InstanceJoin;
import at.cdes.api.obj.dto.InstanceSearchModel;
import at.cdes.impl.dao.ReviewCycleInstanceDAO;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleInstanceDAO extends AbstractJdbcReviewCycleInstanceDAO implements ReviewCycleInstanceDAO {

	@Override
	public ReviewCycleInstance getByReviewCycleCellInstance(final Long reviewCycleCellInstanceId) {
		// Walks from a cell instance to its parent instance through review_cycle_instance_id. Only
		// the instance's columns are selected, so the result is the single instance that owns the
		// given cell instance.
		final String sql = "SELECT " + getSelectClauseForDto() + "\n" +
			"FROM review_cycle_cell_instance\n" +
			"JOIN review_cycle_instance ON review_cycle_instance.id = review_cycle_cell_instance.review_cycle_instance_id\n" +
			"WHERE review_cycle_cell_instance.id = ?\n";
		
		return QueryHelper.getUniqueWithSql(this, sql, this::fillDtoFromResultSet, 
				(statement) -> {
					JDBCHelper.setLong(statement, 1, reviewCycleCellInstanceId);
				});
	}

	@Override
	public List<ReviewCycleInstance> getBySubProjectWithLabelIfNecessary(final Long subProjectId) {
		// FROM is appended with no separator, so the select clause must end in whitespace. An
		// instance qualifies when its review cycle does not require a label (flag 0 or NULL) or
		// when it has one. For example, a cycle with is_label_mandatory = 1 and an instance with
		// label_id NULL is excluded.
		final String sql = 
				"SELECT " + getSelectClauseForDto() +
				"FROM review_cycle_instance " +
				"JOIN review_cycle           ON review_cycle_instance.review_cycle_id = review_cycle.id " + 
				"WHERE review_cycle_instance.sub_project_id = ? " + 
				"AND (    review_cycle.is_label_mandatory = 0 " + 
				"OR review_cycle.is_label_mandatory IS NULL " + 
				"OR review_cycle_instance.label_id IS NOT NULL) ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, (statement) -> {
				JDBCHelper.setLong(statement, 1, subProjectId);
		});
	}

	@Override
	public List<InstanceJoin> getInstanceJoinsBySubProject(final Long subProjectId, final InstanceSearchModel searchModel) {
		final String name = searchModel.getName();
		
		// LEFT JOIN on label keeps instances that have no label, leaving their label columns NULL.
		// The inner join on review_cycle drops instances whose cycle row is missing.
		String sql = "SELECT " + getInstanceJoinSelectClause() +
				"FROM review_cycle_instance " +
				"JOIN review_cycle            ON review_cycle_instance.review_cycle_id = review_cycle.id " +
				"LEFT JOIN label                   ON review_cycle_instance.label_id = label.id " +
				"WHERE review_cycle_instance.sub_project_id = ? ";
		
		// The LIKE clause is added only for a filled name, and the binder below tests the same
		// condition so that the placeholder count and the bound values stay equal.
		if (SearchHelper.isStringFilled(name)) {
			sql += "AND review_cycle_instance.name LIKE ? ";
		}

		return QueryHelper.getListWithSql(this, sql, AbstractJdbcReviewCycleInstanceDAO::fillInstanceJoinFromResultSet, (statement) -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, subProjectId);
			if (SearchHelper.isStringFilled(name)) {
				// The name goes through SearchHelper.convertForSearch before binding instead of
				// being passed raw to LIKE.
				statement.setString(currIndex++, SearchHelper.convertForSearch(name));
			}
		});
		
	}

	@Override
	public List<InstanceEditJoin> getInstanceEditJoinsByInstance(final Long instanceId) {
		// Produces one row per combination of cell, node instance, position and main participant,
		// so a single instance usually yields many InstanceEditJoin rows. Every join is LEFT, so
		// an instance with no cells still returns one row with NULLs. Only active main
		// participants are joined, and that filter sits in the ON clause so positions without one
		// still appear. Rows are sorted by cell position.
		final String sql = 
				"SELECT " + getInstanceEditJoinSelectClause() +
				"FROM review_cycle_instance " + 
				"LEFT JOIN review_cycle               ON review_cycle_instance.review_cycle_id = review_cycle.id " + 
				"LEFT JOIN label                      ON review_cycle_instance.label_id = label.id " +
				"LEFT JOIN review_cycle_cell_instance ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " + 
				"LEFT JOIN review_cycle_cell cell     ON review_cycle_cell_instance.review_cycle_cell_id = cell.id " + 
				"LEFT JOIN review_cycle_node_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " + 
				"LEFT JOIN review_cycle_node node     ON review_cycle_node_instance.review_cycle_node_id = node.id " + 
				"LEFT JOIN review_cycle_node_position ON review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id " +
				"LEFT JOIN realm                      ON review_cycle_node_position.realm_id = realm.id " + 
				"LEFT JOIN project_participation      ON review_cycle_node_position.project_participation_id = project_participation.id " + 
				"LEFT JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " + 
				"LEFT JOIN role_type                  ON cdes_role.type_id = role_type.id " +
				"LEFT JOIN organisation               ON project_participation.organisation_id = organisation.id " + 
				"LEFT JOIN project_participant        ON     project_participant.participation_id = project_participation.id " + 
				"AND project_participant.inactive_flag = 0 " + 
				"AND project_participant.main_participant_flag = 1 " + 
				"LEFT JOIN organisation_person        ON project_participant.organisation_person_id = organisation_person.id " + 
				"LEFT JOIN person                     ON organisation_person.person_id = person.id " + 
				"WHERE review_cycle_instance.id = ? " + 
				"ORDER BY cell.position ASC";
		
		return QueryHelper.getListWithSql(this, sql, AbstractJdbcReviewCycleInstanceDAO::fillInstanceEditJoinFromResultSet, (statement) -> {
			JDBCHelper.setLong(statement, 1, instanceId);
		});
	}

	@Override
	public List<ReviewCycleInstance> getByNetwork(Long networkId) {
		// Finds instances through sub_project, project and network with inner joins, so instances
		// whose chain is broken at any link are not returned.
		final String sql = 
				"SELECT " + getSelectClauseForDto() +
				"FROM review_cycle_instance " +
				"JOIN sub_project            ON review_cycle_instance.sub_project_id = sub_project.id " + 
				"JOIN project                ON sub_project.project_id = project.id " + 
				"JOIN network                ON project.network_id = network.id " + 
				"WHERE network.id = ? ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, (statement) -> {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, networkId);
		});
	}
	
	
}

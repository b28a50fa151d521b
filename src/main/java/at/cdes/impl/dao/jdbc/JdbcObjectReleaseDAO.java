/*
 * Queries released objects: the newest release of a sub-project, the active objects of one list
 * release, and a filtered search that merges three kinds of rows. The search builds one WHERE
 * clause from the filled filters of an ObjectSearchModel. It repeats that clause in three UNION
 * ALL arms and binds the same parameter sequence once per arm. Each row is mapped through the
 * base-class filler and tagged with a component code read from the column after the join
 * attributes.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.joinDto.ObjectReleaseJoin;
import at.cdes.api.obj.dto.ObjectSearchModel;
import at.cdes.impl.dao.ObjectReleaseDAO;
import at.cdes.impl.dao.unionComponent.ObjectReleaseComponent;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Relies on the abstract base for select clauses, union select columns, attribute counts and row
 * fillers.
 */
public class JdbcObjectReleaseDAO extends AbstractJdbcObjectReleaseDAO implements ObjectReleaseDAO {

	/**
	 * Builds the statement text for the newest object-list release of a sub-project around any
	 * caller-supplied select clause; both placeholders take the same sub-project id.
	 */
	public static String getLastReleaseObjectsSqlClause(String selectClause) {
		// The subquery picks the highest version within the sub-project, so if versions 1 to 3
		// exist only objects of release version 3 are returned. The LEFT JOIN keeps objects
		// without an object type.
		String sql = "SELECT " + selectClause
			+ "FROM ((      object_list_release JOIN object_release             ON object_release.object_list_release_id = object_list_release.id"
			+ ") LEFT JOIN object_type           ON object_release.object_type_id = object_type.id"
			+ ") WHERE object_list_release.sub_project_id = ?"
			+ " AND object_list_release.version = (SELECT MAX(local_object_list_release.version)"
			+ " FROM object_list_release local_object_list_release WHERE local_object_list_release.sub_project_id = ?) ";

		return sql;
	}

	/**
	 * Returns the objects of the newest list release, including inactive ones, since no
	 * inactive-flag condition is applied.
	 */
	@Override
	public List<ObjectRelease> getLastReleasedObjects(final Long subProjectId) {
		// Uses the public static builder with this DAO's own select clause.
		String sql = getLastReleaseObjectsSqlClause(getSelectClauseForDto());
		return performWithPreparedStatement(sql,
				new JdbcPreparedStatementAction<List<ObjectRelease>>() {

					@Override
					public List<ObjectRelease> perform(PreparedStatement statement) throws Exception {
						// The outer WHERE and the MAX subquery each hold one placeholder, so the
						// id is bound twice, at indexes 1 and 2.
						int currIndex = 1;
						JDBCHelper.setLong(statement, currIndex++, subProjectId);
						JDBCHelper.setLong(statement, currIndex++, subProjectId);

						final ResultSet rs = statement.executeQuery();
						final List<ObjectRelease> ret = new ArrayList<ObjectRelease>();

						while (rs.next()) {
							final ObjectRelease objectRelease = fillObjectReleaseFromResultSet(rs);
							ret.add(objectRelease);
						}

						return ret;
					}
				});
	}

	/**
	 * Reads object releases of one list release whose inactive flag equals 0; rows with a NULL
	 * flag are excluded by the SQL comparison.
	 */
	@Override
	public List<ObjectRelease> getActiveByObjectListReleaseId(Long objectListReleaseId) {
		final String sql = "SELECT " + getSelectClauseForDto()
				+ "FROM object_release"
				+ " WHERE object_release.object_list_release_id = ?"
				+ " AND object_release.inactive_flag = 0 ";

		final List<ObjectRelease> objectReleaseList = QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, objectListReleaseId);
		});

		return objectReleaseList;
	}

	/**
	 * Builds a search over object releases of one list release. Each row carries a union component
	 * code telling which of the three arms produced it: base, review-cycle cell instance or
	 * planner position.
	 */
	@Override
	public List<ObjectReleaseJoin> getObjectReleaseJoins(final ObjectSearchModel searchModel) {
		final String objectRelease = searchModel.getObj();
		final String objectPlannerReleased = searchModel.getObjectPlanner();
		final String responsible = searchModel.getResponsible();

		// The base condition always has exactly one placeholder; each optional filter below
		// appends its own placeholders in the order they are later bound.
		String whereClause = "object_release.object_list_release_id = ?"
			+ " AND object_release.inactive_flag = 0 ";
		// The object filter matches against code, object-type code (empty when the type is NULL)
		// and name joined by a space.
		if (SearchHelper.isStringFilled(objectRelease)) {
			whereClause += "AND CONCAT(object_release.code, COALESCE(object_type.code, ''), ' ', object_release.name) LIKE ? ";
		}
		// Matches if any planner release of the object has a code-plus-area text that fits the
		// pattern.
		if (SearchHelper.isStringFilled(objectPlannerReleased)) {
			whereClause += "AND EXISTS (SELECT 1"
				+ " FROM object_planner_release local_object_planner_release"
				+ " WHERE local_object_planner_release.object_id = object_release.id"
				+ " AND CONCAT(local_object_planner_release.code, ' ', local_object_planner_release.area) LIKE ?) ";
		}
		// The responsible filter has two EXISTS branches with one placeholder each: the main
		// active participant of the planner release's planner, or of any of its position releases.
		// The same text is therefore bound twice.
		if (SearchHelper.isStringFilled(responsible)) {
			whereClause += "AND ("
				+ "    EXISTS (SELECT 1"
				+ " FROM object_planner_release local_object_planner_release"
				+ " JOIN project_participation local_participation ON local_object_planner_release.planner_id = local_participation.id"
				+ " JOIN project_participant local_participant     ON     local_participant.participation_id = local_participation.id"
				+ " AND local_participant.main_participant_flag = 1"
				+ " AND local_participant.inactive_flag = 0"
				+ " JOIN organisation_person local_org_person      ON local_participant.organisation_person_id = local_org_person.id"
				+ " JOIN organisation local_organisation           ON local_org_person.organisation_id = local_organisation.id"
				+ " JOIN person local_person                       ON local_org_person.person_id = local_person.id"
				+ " WHERE local_object_planner_release.object_id = object_release.id"
				+ " AND CONCAT(local_organisation.name, ' (', local_person.surName, ' ', local_person.givenName, ')') LIKE ?)"
				+ " OR EXISTS (SELECT 1"
				+ " FROM object_planner_release local_object_planner_release"
				+ " JOIN object_planner_position_release local_position_release ON local_position_release.object_planner_id = local_object_planner_release.id"
				+ " JOIN project_participation local_participation ON local_position_release.project_participation_id = local_participation.id"
				+ " JOIN project_participant local_participant     ON     local_participant.participation_id = local_participation.id"
				+ " AND local_participant.main_participant_flag = 1"
				+ " AND local_participant.inactive_flag = 0"
				+ " JOIN organisation_person local_org_person      ON local_participant.organisation_person_id = local_org_person.id"
				+ " JOIN organisation local_organisation           ON local_org_person.organisation_id = local_organisation.id"
				+ " JOIN person local_person                       ON local_org_person.person_id = local_person.id"
				+ " WHERE local_object_planner_release.object_id = object_release.id"
				+ " AND CONCAT(local_organisation.name, ' (', local_person.surName, ' ', local_person.givenName, ')') LIKE ?)"
			+ ") ";
		}

		// The three arms must return the same column count. Each select list is built from its own
		// alias set and ends with the component code column. whereClause refers to object_release
		// and object_type, so every arm must join those names. In the base arm the release's own
		// object type is aliased object_type_rel, leaving object_type for the object's type.
		final String sql = "SELECT " + getObjectReleaseUnionSelectClause(ObjectReleaseComponent.BASE
				, "objectRelease", "object", "objectTypeRel", "objectType", "objectPlannerRelease", "objectPlanner"
			       , "reviewCycleInstanceReleased", "projectParticipation", "organisationPerson", "organisation", "person")
			+ "FROM object_release"
			+ " JOIN object                         ON object_release.object_id = object.id"
			+ " LEFT JOIN object_type object_type_rel    ON object_release.object_type_id = object_type_rel.id"
			+ " LEFT JOIN object_type                    ON object.object_type_id = object_type.id"
			+ " LEFT JOIN object_planner_release         ON object_planner_release.object_id = object_release.id"
			+ " LEFT JOIN object_planner                 ON object_planner_release.object_planner_id = object_planner.id"
			+ " LEFT JOIN review_cycle_instance_released ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id"
			+ " LEFT JOIN project_participation          ON object_planner_release.planner_id = project_participation.id"
			+ " LEFT JOIN project_participant main_participant ON    main_participant.participation_id = project_participation.id"
			+ " AND main_participant.main_participant_flag = 1"
			+ " AND main_participant.inactive_flag = 0"
			+ " LEFT JOIN organisation_person            ON main_participant.organisation_person_id = organisation_person.id"
			+ " LEFT JOIN organisation                   ON organisation_person.organisation_id = organisation.id"
			+ " LEFT JOIN person                         ON organisation_person.person_id = person.id"
			+ " WHERE " + whereClause
			+ "UNION ALL SELECT " + getObjectReleaseUnionSelectClause(ObjectReleaseComponent.CELL_INSTANCE
				, "objectRelease", "objectPlannerRelease", "reviewCycleCellInstanceReleased")
			+ "FROM object_release"
			+ " JOIN object                         ON object_release.object_id = object.id"
			+ " LEFT JOIN object_type                    ON object.object_type_id = object_type.id"
			+ " LEFT JOIN object_planner_release         ON object_planner_release.object_id = object_release.id"
			+ " LEFT JOIN review_cycle_instance_released ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id"
			+ " LEFT JOIN review_cycle_cell_instance_released ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id"
			+ " WHERE " + whereClause
			+ "UNION ALL SELECT " + getObjectReleaseUnionSelectClause(ObjectReleaseComponent.PLANNER_POSITION
				, "objectRelease", "objectPlannerRelease", "objectPlannerPositionRelease", "objectPlannerPositionDefinition"
			, "projectParticipation", "organisationPerson", "organisation", "person")
			+ "FROM object_release"
			+ " JOIN object                             ON object_release.object_id = object.id"
			+ " LEFT JOIN object_type                        ON object.object_type_id = object_type.id"
			+ " LEFT JOIN object_planner_release             ON object_planner_release.object_id = object_release.id"
			+ " LEFT JOIN object_planner_position_release    ON object_planner_position_release.object_planner_id = object_planner_release.id"
			+ " LEFT JOIN object_planner_position_definition ON object_planner_position_release.definition_id = object_planner_position_definition.id"
			+ " LEFT JOIN project_participation              ON object_planner_position_release.project_participation_id = project_participation.id"
			+ " LEFT JOIN project_participant main_participant ON    main_participant.participation_id = project_participation.id"
			+ " AND main_participant.main_participant_flag = 1"
			+ " AND main_participant.inactive_flag = 0"
			+ " LEFT JOIN organisation_person            ON main_participant.organisation_person_id = organisation_person.id"
			+ " LEFT JOIN organisation                   ON organisation_person.organisation_id = organisation.id"
			+ " LEFT JOIN person                         ON organisation_person.person_id = person.id"
			+ " WHERE " + whereClause;

		// The statement is prepared from the full union text, so its placeholder count is three
		// times that of whereClause.
		return performWithPreparedStatement(sql,
			new JdbcPreparedStatementAction<List<ObjectReleaseJoin>>() {

				@Override
				public List<ObjectReleaseJoin> perform(PreparedStatement statement) throws Exception {
					// The list release id comes from the search model and is bound at the start of
					// each arm.
					final Long objectListReleaseId = searchModel.getObjectListReleaseId();
					int currIndex = 1;

					// There are 3 union arms
					for (int n = 0; n < 3; n++) {
						// Binding must mirror whereClause exactly. For example, with the object
						// and responsible filters filled, each arm takes 1 + 1 + 2 = 4 values, 12
						// in total; with no filter filled, the list release id is bound at indexes
						// 1, 2 and 3.
						JDBCHelper.setLong(statement, currIndex++, objectListReleaseId);

						if (SearchHelper.isStringFilled(objectRelease)) {
							statement.setString(currIndex++, SearchHelper.convertForSearch(objectRelease));
						}
						if (SearchHelper.isStringFilled(objectPlannerReleased)) {
							statement.setString(currIndex++, SearchHelper.convertForSearch(objectPlannerReleased));
						}
						if (SearchHelper.isStringFilled(responsible)) {
							// The same converted pattern is bound twice, once for each EXISTS
							// branch of the responsible filter.
							statement.setString(currIndex++, SearchHelper.convertForSearch(responsible));
							statement.setString(currIndex++, SearchHelper.convertForSearch(responsible));
						}

					}

					// An empty search result yields an empty list, never null.
					final List<ObjectReleaseJoin> results = new ArrayList<ObjectReleaseJoin>();

					// Execution must follow binding of all three arms, or the driver reports unset
					// parameters.
					final ResultSet rs = statement.executeQuery();
					while (rs.next()) {
						final ObjectReleaseJoin joinDto = fillObjectReleaseJoinFromResultSet(rs);
						// The component code is the column right after the join attributes, so
						// this index depends on the select clause putting component.getValue()
						// last.
						int attributeCount = getNumberOfObjectReleaseJoinAttributes() + 1;
						joinDto.setUnionClause(JDBCHelper.getInt(rs, attributeCount++));
						results.add(joinDto);
					}

					return results;
				}

			});
	}
	    /**
	     * Prefixes the component code column with the union select columns for the given aliases,
	     * so the code always lands after them.
	     */
	    private String getObjectReleaseUnionSelectClause(final ObjectReleaseComponent component, String ... localNames) {
		        final String selectClauseForUnion = getSelectClauseForObjectReleaseJoinUnion(localNames);
		        // When the alias list yields no columns, the comma is dropped and the component
		        // code becomes the only column. The trailing space separates it from the following
		        // FROM.
		        return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
		    }


}

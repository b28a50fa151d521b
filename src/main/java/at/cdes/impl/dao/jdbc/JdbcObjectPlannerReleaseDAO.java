/*
 * Reads released object-planner records for persons, object planners, documents, participations,
 * object-list releases and sub-projects. Each method builds one SQL statement on the select
 * clauses and row fillers inherited from the abstract base, binds its id parameters in placeholder
 * order, and maps the rows into DTOs or join DTOs. Most queries treat as "released" only the
 * object-list release whose version is exactly one below the current object list version. Methods
 * that pin a specific object-list release id skip that rule. They differ only in the inactive-flag
 * filter they apply.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.joinDto.ObjectPlannerPositionReleaseChainJoin;
import at.cdes.api.joinDto.ObjectPlannerReleaseObjectJoin;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Adds hand-written join queries on top of the generated column lists and fillers of the abstract
 * base; every method reads only and opens its statement through the inherited prepared-statement
 * helpers.
 */
public class JdbcObjectPlannerReleaseDAO extends AbstractJdbcObjectPlannerReleaseDAO implements ObjectPlannerReleaseDAO {

	/**
	 * Collects every position-release chain reachable from a person's active project participants,
	 * so one person can yield several rows, one per participant, participation and position
	 * release combination.
	 */
	@Override
	public List<ObjectPlannerPositionReleaseChainJoin> getObjectPlannerPositionReleaseChainJoinsByPersonViaObjectPlannerPositionRelease(final Long personId) {
		// The nested parentheses must stay balanced: thirteen opening brackets after FROM match
		// the thirteen ")" prefixes, the last one before WHERE. The object_list_release.id IS NULL
		// branch keeps participations that have no position release, or whose chain stops before a
		// list release; otherwise only a list release one version below its list passes. For
		// example, list version 5 keeps release version 4. Participants with a NULL or 0 inactive
		// flag both count as active.
		final String sql = "SELECT " + getObjectPlannerPositionReleaseChainJoinSelectClause()
			+ "FROM (((((((((((((" 
			+ " organisation_person JOIN project_participant    ON project_participant.organisation_person_id = organisation_person.id"
			+ ") JOIN project_participation  ON project_participant.participation_id = project_participation.id"
			+ ") JOIN project                ON project_participation.project_id = project.id"
			+ ") JOIN network                ON project.network_id = network.id"
			+ ") LEFT JOIN object_planner_position_release ON object_planner_position_release.project_participation_id = project_participation.id"
			+ ") LEFT JOIN object_planner_position_definition ON object_planner_position_release.definition_id = object_planner_position_definition.id"
			+ ") LEFT JOIN object_planner_definition ON object_planner_position_definition.definition_id = object_planner_definition.id"
			+ ") LEFT JOIN object_planner_release ON object_planner_position_release.object_planner_id = object_planner_release.id"
			+ ") LEFT JOIN object_release         ON object_planner_release.object_id = object_release.id"
			+ ") LEFT JOIN object_list_release    ON object_release.object_list_release_id = object_list_release.id"
			+ ") LEFT JOIN object_list            ON object_list_release.object_list_id = object_list.id"
			+ ") LEFT JOIN sub_project            ON object_list_release.sub_project_id = sub_project.id"
			+ ") LEFT JOIN review_cycle_instance_released ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id"
			+ ") WHERE (project_participant.inactive_flag IS NULL OR project_participant.inactive_flag = 0)"
			+ " AND (object_list_release.id IS NULL OR object_list_release.version = object_list.version - 1)"
			+ " AND organisation_person.person_id = ? ";
		// The anonymous action receives a statement already prepared from sql, so binding and
		// reading must happen inside perform.
		final List<ObjectPlannerPositionReleaseChainJoin> joins =
		                performWithPreparedStatement(sql,
		            	new JdbcPreparedStatementAction<List<ObjectPlannerPositionReleaseChainJoin>>() {
		                    @Override
		                    public List<ObjectPlannerPositionReleaseChainJoin> perform(PreparedStatement statement) throws Exception {
		                    	// The statement has a single placeholder, the person id at index
		                    	// 1.
		                    	int currIndex = 1;
		                    	JDBCHelper.setLong(statement, currIndex++, personId);
		                        // Result sets with no matching rows leave ret empty rather than
		                        // null.
		                        final ResultSet rs = statement.executeQuery();
		                        final List<ObjectPlannerPositionReleaseChainJoin> ret = new ArrayList<ObjectPlannerPositionReleaseChainJoin>();
		                        while (rs.next())
		                        	ret.add(fillObjectPlannerPositionReleaseChainJoinFromResultSet(rs));
		                        return ret;
		                    }
		                });
		return joins;
	}

	/**
	 * Looks up the release of one object planner through the chain object, list, list release
	 * (previous version), object release, planner release; returns whatever the unique-query
	 * helper yields for that single-row lookup.
	 */
	@Override
	public ObjectPlannerRelease getReleasedObjectPlannerForObjectPlanner(Long objectPlannerId) {
		// Both the object_release and object_planner_release joins carry a second condition, so
		// the release row must belong to this very object and planner and not just to the same
		// list release.
		String sql = "SELECT " + getSelectClauseForDto() + "\n"
                        + "     FROM object_planner\n"
		                + "     JOIN object                 ON object.id = object_planner.object_id\n"
				+ "     JOIN object_list            ON object_list.id = object.object_list_id\n"
				+ "     JOIN object_list_release    ON object_list_release.object_list_id = object_list.id\n"
				+ "                                AND object_list_release.version = (object_list.version - 1)\n"
				+ "     JOIN object_release         ON object_release.object_list_release_id = object_list_release.id\n"
				+ "                                AND object_release.object_id = object.id\n"
                        + "     JOIN object_planner_release ON object_planner_release.object_id = object_release.id\n"
				+ "                                AND object_planner_release.object_planner_id = object_planner.id\n"
				+ "WHERE object_planner.id = ?\n";

		// The filler lambda adds parameters in placeholder order, so here only the object planner
		// id is bound.
		final ObjectPlannerRelease objectPlannerRelease = QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler ->
			filler.addLong(objectPlannerId)
		);
		return objectPlannerRelease;
	}

	/**
	 * Same chain as the object-planner lookup, but starting from a document and following
	 * document.object_planner_id first.
	 */
	@Override
	public ObjectPlannerRelease getReleasedObjectPlannerForDocument(Long documentId) {
		// Only documents linked to an object planner can match, because every join is an inner
		// join.
		String sql = "SELECT " + getSelectClauseForDto() + "\n"
                        + "     FROM document\n"
                        + "     JOIN object_planner         ON object_planner.id = document.object_planner_id\n"
                        + "     JOIN object                 ON object.id = object_planner.object_id\n"
                        + "     JOIN object_list            ON object_list.id = object.object_list_id\n"
                        + "     JOIN object_list_release    ON object_list_release.object_list_id = object_list.id\n"
                        + "                                AND object_list_release.version = (object_list.version - 1)\n"
                        + "     JOIN object_release         ON object_release.object_list_release_id = object_list_release.id\n"
                        + "                                AND object_release.object_id = object.id\n"
                        + "     JOIN object_planner_release ON object_planner_release.object_id = object_release.id\n"
                        + "                                AND object_planner_release.object_planner_id = object_planner.id\n"
                        + "WHERE document.id = ?\n";

                // Binds the document id to the single WHERE placeholder.
                final ObjectPlannerRelease objectPlannerRelease = QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler ->
                        filler.addLong(documentId)
                );
                return objectPlannerRelease;
	}

	/**
	 * Finds a document's planner release inside one explicitly given object-list release, so the
	 * previous-version rule is not applied and any release id can be queried.
	 */
	@Override
	public ObjectPlannerRelease getByListAndDocument(Long objectListReleaseId, Long documentId) {
		// The object_list_release_id placeholder sits in the JOIN condition, which comes before
		// the WHERE placeholder in the text.
		String sql = "SELECT " + getSelectClauseForDto() + "\n"
				+ "FROM document\n"
				+ "JOIN object_planner         ON object_planner.id = document.object_planner_id\n"
				+ "JOIN object_planner_release ON object_planner_release.object_planner_id = object_planner.id\n"
				+ "JOIN object_release         ON object_release.id = object_planner_release.object_id\n"
				+ "                           AND object_release.object_list_release_id = ?\n"
				+ "WHERE document.id = ?\n";

		// Parameter order follows placeholder order: the list release id first, then the document
		// id; swapping them would silently match the wrong rows.
		final ObjectPlannerRelease objectPlannerRelease = QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler ->
				filler.addLong(objectListReleaseId)
						.addLong(documentId)
		);
		return objectPlannerRelease;
	}

	/**
	 * Reusable join fragment from object_planner through object, list, previous-version list
	 * release and object release to object_planner_release; it assumes object_planner is already
	 * in the FROM clause and starts each line with JOIN, so it must be appended directly after
	 * that table.
	 */
	public static final String OBJECT_TO_OBJECT_RELEASE_JOINS =
                   "     JOIN object                 ON object.id = object_planner.object_id\n"
		+ "     JOIN object_list            ON object_list.id = object.object_list_id\n"
                + "     JOIN object_list_release    ON object_list_release.object_list_id = object_list.id\n"
		+ "                                AND object_list_release.version = (object_list.version - 1)\n"
                + "     JOIN object_release         ON object_release.object_list_release_id = object_list_release.id\n"
		+ "                                AND object_release.object_id = object.id\n"
                + "     JOIN object_planner_release ON object_planner_release.object_id = object_release.id\n"
                + "                                AND object_planner_release.object_planner_id = object_planner.id\n";

        /**
         * Like the document lookup above, but returns the planner release together with its object
         * data, using the join select clause and the static join filler from the base class.
         */
        @Override
        public ObjectPlannerReleaseObjectJoin getReleasedObjectPlannerObjectJoinForDocument(Long documentId) {
                // The join chain is repeated inline and matches the shared fragment text line for
                // line.
                final String sql = "SELECT " + getObjectPlannerReleaseObjectJoinSelectClause() + "\n"
                        + "     FROM document\n"
                        + "     JOIN object_planner         ON object_planner.id = document.object_planner_id\n"
                        + "     JOIN object                 ON object.id = object_planner.object_id\n"
                        + "     JOIN object_list            ON object_list.id = object.object_list_id\n"
                        + "     JOIN object_list_release    ON object_list_release.object_list_id = object_list.id\n"
                        + "                                AND object_list_release.version = (object_list.version - 1)\n"
                        + "     JOIN object_release         ON object_release.object_list_release_id = object_list_release.id\n"
                        + "                                AND object_release.object_id = object.id\n"
                        + "     JOIN object_planner_release ON object_planner_release.object_id = object_release.id\n"
                        + "                                AND object_planner_release.object_planner_id = object_planner.id\n"
                        + "WHERE document.id = ?\n";
                // The static filler is passed as a method reference, so no instance state is used
                // when mapping the row.
                final ObjectPlannerReleaseObjectJoin objectPlannerObjectJoin = QueryHelper.getUniqueWithSqlFiller(this, sql,
			AbstractJdbcObjectPlannerReleaseDAO::fillObjectPlannerReleaseObjectJoinFromResultSet, filler -> filler.addLong(documentId));
                return objectPlannerObjectJoin;
        }

        /**
         * Lists planner releases whose planner_id equals the given participation id, restricted to
         * list releases one version below their object list.
         */
        @Override
	public List<ObjectPlannerRelease> getActiveByParticipationId(Long participationId) {
		// The trailing " " keeps the statement well-formed if another clause is ever appended.
		final String sql = "SELECT " + getSelectClauseForDto()
                    + "FROM object_planner_release"                                                                   
                    + " JOIN object_release                  ON object_planner_release.object_id = object_release.id"
                    + " JOIN object_list_release             ON object_release.object_list_release_id = object_list_release.id"
                    + " JOIN object_list                     ON object_list_release.object_list_id = object_list.id"
                    + " WHERE object_planner_release.planner_id = ?"
                    + " AND object_list_release.version = object_list.version - 1"
                    + " ";

		// The statement lambda binds the participation id to the only placeholder.
		final List<ObjectPlannerRelease> objectPlannerReleaseList = QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet,
                                statement -> {
                                    int currIndex = 1;
                                    JDBCHelper.setLong(statement, currIndex++, participationId);
                                });

		return objectPlannerReleaseList;
	}

	/**
	 * Lists planner releases of one object-list release, keeping only object releases whose
	 * inactive flag is exactly 0; a NULL flag fails the comparison and drops the row.
	 */
	@Override
	public List<ObjectPlannerRelease> getActiveByObjectListReleaseId(Long objectListReleaseId) {
		// No version check is made here, because the caller names the list release directly.
		final String sql = "SELECT " + getSelectClauseForDto()
				+ "FROM object_release"
				+ " JOIN object_planner_release ON object_planner_release.object_id = object_release.id"
				+ " WHERE object_release.object_list_release_id = ?"
				+ " AND object_release.inactive_flag = 0 ";

		final List<ObjectPlannerRelease> objectPlannerReleaseList = QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet,
				statement -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, objectListReleaseId);
				});

		return objectPlannerReleaseList;
	}

	/**
	 * Lists planner releases for a sub-project by pairing each of its object lists with that
	 * list's own release whose version is one below the list's version.
	 */
	@Override
	public List<ObjectPlannerRelease> getActiveBySubProject(Long subProjectId) {
		// When a sub-project has several object lists, each list contributes only its own list
		// release at its version minus one. The inactive-flag filter keeps only object releases
		// flagged 0.
		final String sql = "SELECT " + getSelectClauseForDto()
				+ "FROM object_list"
				+ " JOIN object_list_release    ON     object_list_release.object_list_id = object_list.id"
				+ " AND object_list_release.version = object_list.version - 1"
				+ " JOIN object_release         ON     object_release.object_list_release_id = object_list_release.id"
				+ " JOIN object_planner_release ON     object_planner_release.object_id = object_release.id"
				+ " WHERE object_list.sub_project_id = ?"
				+ " AND object_release.inactive_flag = 0 ";

		final List<ObjectPlannerRelease> objectPlannerReleaseList = QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet,
				statement -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, subProjectId);
				});

		return objectPlannerReleaseList;
	}

	/**
	 * Lists all planner releases of an object-list release, including those of inactive object
	 * releases, unlike getActiveByObjectListReleaseId.
	 */
	@Override
	public List<ObjectPlannerRelease> getByObjectListRelease(Long objectListReleaseId) {
		// Only object releases that have a planner release appear, since the join is inner.
		final String sql = "SELECT " + getSelectClauseForDto()
				+ "FROM object_release"
				+ " JOIN object_planner_release ON object_planner_release.object_id = object_release.id"
				+ " WHERE object_release.object_list_release_id = ? ";

		final List<ObjectPlannerRelease> objectPlannerReleaseList = QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet,
				statement -> {
					int currIndex = 1;
					JDBCHelper.setLong(statement, currIndex++, objectListReleaseId);
				});

		return objectPlannerReleaseList;

	}


}

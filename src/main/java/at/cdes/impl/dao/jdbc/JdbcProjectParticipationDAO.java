/*
 * Reads and updates project participation rows over JDBC. Each method builds one SQL string from
 * literal fragments with ? placeholders, then binds values inside a JdbcPreparedStatementAction
 * that is run by the inherited performWithPreparedStatement or by a QueryHelper call. The
 * superclass supplies the column lists and the row mappers, so the queries here decide only which
 * rows match. Several methods glue many SELECTs together with UNION ALL and add a component value
 * as the last column of each, which is read back as the row's union clause. In every method the
 * binding code must set parameters in exactly the order their placeholders appear in the finished
 * string.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.joinDto.ParticipationDeleteJoin;
import at.cdes.api.joinDto.ParticipationInvalidatableJoin;
import at.cdes.api.joinDto.ParticipationListJoin;
import at.cdes.api.joinDto.ParticipationPageEditJoin;
import at.cdes.api.joinDto.ParticipationPageSearchJoin;
import at.cdes.api.joinDto.ParticipationSelectionJoin;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.project.searchModel.ParticipationPageSearchModel;
import at.cdes.api.project.searchModel.ProjectParticipationSearchModel;
import at.cdes.api.voc.OrderStepMode;
import at.cdes.api.voc.ProjectFlag;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.unionComponent.ParticipationDeleteComponent;
import at.cdes.impl.dao.unionComponent.ParticipationInvalidatableComponent;
import at.cdes.impl.dao.unionComponent.ParticipationPageEditUnionComponent;
import at.cdes.impl.dao.unionComponent.ParticipationPageSearchUnionComponent;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
 * Declares no instance fields of its own. Each method builds its SQL afresh per call and keeps its
 * values in locals, so no method here depends on an earlier call having happened.
 */
public class JdbcProjectParticipationDAO extends AbstractJdbcProjectParticipationDAO implements ProjectParticipationDAO {

    /**
     * Used only to print built SQL at debug level and for one info-level line in the sub-project
     * selection query. Logging never changes what a method returns.
     */
    private static final Logger log = LoggerFactory.getLogger(JdbcProjectParticipationDAO.class);

    /**
     * Queries all project participation ids for which exists a project participant for the
     * given organiation person neither being inactive nor being invalidated.
     *
     * @param organisationPersonId id of the organisation person
     */
    @Override
    public Set<Long> getActiveParticipationIdsByOrganisationPerson(final Long organisationPersonId) {
        // The join yields one row per matching participant. A participation in which the same
        // person has two active participant rows therefore comes back twice, and the HashSet folds
        // those rows into one id.
        String sql =
                        "SELECT project_participation.id " +
                        "FROM project_participation " +
                        "JOIN project_participant " +
                        "     ON project_participant.participation_id = project_participation.id " +
                        "WHERE project_participation.invalidated = 0 " +
                        "AND project_participant.inactive_flag = 0 " +
                        "AND project_participant.organisation_person_id = ? ";
        // The anonymous action receives the statement prepared from this SQL. Whatever perform
        // returns becomes the result of performWithPreparedStatement.
        Set<Long> participationIds = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Set<Long>>() {

            @Override
            public Set<Long> perform(PreparedStatement statement) throws Exception {
                // JDBC parameter indices start at 1, so the counter starts there and is
                // post-incremented after each bind.
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
                ResultSet rs = statement.executeQuery();
                Set<Long> participationIds = new HashSet<Long>();
                while (rs.next()) {
                    // Column 1 is the only selected column, project_participation.id. Adding the
                    // id to a set drops the repeats described above, and the order of the ids is
                    // not kept.
                    participationIds.add(JDBCHelper.getLong(rs, 1));
                }
                return participationIds;
            }
        });
        return participationIds;
    }

    /**
     * Queries all project participation ids for a given project id and organisation person id for which exists a project participant neither being inactive nor being invalidated.
     *
     * @param projectId id of the project
     * @param organisationPersonId id of the organisation person
     */
    @Override
    public Set<Long> getActiveParticipationIdsByByProjectAndOrganisationPerson(final Long projectId, final Long organisationPersonId) {
        // Same filter as the person-only variant, with a project restriction added. In this string
        // the person placeholder comes before the project placeholder.
        String sql =
                        "SELECT project_participation.id " +
                        "FROM project_participation " +
                        "JOIN project_participant " +
                        "     ON project_participant.participation_id = project_participation.id " +
                        "WHERE project_participation.invalidated = 0 " +
                        "AND project_participant.inactive_flag = 0 " +
                        "AND project_participant.organisation_person_id = ? " +
                        "AND project_participation.project_id = ? ";
        Set<Long> participationIds = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Set<Long>>() {

            @Override
            public Set<Long> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // Index 1 is organisation_person_id and index 2 is project_id, matching their
                // order in the WHERE clause. Swapping the two lines would run the query with the
                // ids exchanged and raise no error.
                JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
                JDBCHelper.setLong(statement, currIndex++, projectId);
                ResultSet rs = statement.executeQuery();
                Set<Long> participationIds = new HashSet<Long>();
                while (rs.next()) {
                    participationIds.add(JDBCHelper.getLong(rs, 1));
                }
                return participationIds;
            }
        });
        return participationIds;
    }

    /**
     * Queries all project participations in which an organisation person participates.
     *
     * @param organisationPersonId organisation person id
     * @return list of project participations
     */
    @Override
    public List<ProjectParticipation> getParticipationsByOrganisationPerson(final Long organisationPersonId) {

        // Nothing here filters on invalidated or on inactive_flag, so invalidated participations
        // and participations where the person is inactive are returned as well. The select clause
        // is placed directly before FROM with no separator, so it has to end with whitespace.
        String sql =
                        "SELECT " + getSelectClauseForDto() +
                        "FROM project_participant " +
                        "JOIN project_participation ON project_participant.participation_id = project_participation.id " +
                        "WHERE project_participant.organisation_person_id = ? ";

        List<ProjectParticipation> projectParticipants = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectParticipation>>() {

            @Override
            public List<ProjectParticipation> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
                ResultSet rs = statement.executeQuery();
                List<ProjectParticipation> ret = new ArrayList<ProjectParticipation>();
                while (rs.next()) {
                    // A participation is added once per participant row of this person. The list
                    // can therefore hold equal participations more than once, and because there is
                    // no ORDER BY, their order is whatever the database returns.
                    ret.add(fillDtoFromResultSet(rs));
                }
                return ret;
            }
        });
        return projectParticipants;
    }

    /**
     * Queries all valid project participations for organisations and given project.
     *
     * @param projectId id of project
     * @param organisationId organisation id
     * @return list of {@link ProjectParticipation} {@link ProjectParticipation#getProjectId()} and {@link ProjectParticipation#getOrganisationId()} equal to param except for validity invalidation
     */
    @Override
    public List<ProjectParticipation> getActiveParticipationsByProjectAndOrganisation(final Long projectId, final Long organisationId) {

        // Matches on the participation's own organisation_id column, not on the organisations of
        // its participants. Only invalidated = 0 is checked; whether the participants are active
        // is not.
        String sql =
                        "SELECT " + getSelectClauseForDto() +
                        "FROM project_participation " +
                        "WHERE project_participation.invalidated = 0 " +
                        "AND project_participation.project_id = ? " +
                        "AND project_participation.organisation_id = ? ";
        // getListWithSql receives this DAO, the SQL, a mapper applied to each row and a binder
        // lambda. The binder sets the project at index 1 and the organisation at index 2, in the
        // same order as the WHERE clause.
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, projectId);
            JDBCHelper.setLong(statement, currIndex++, organisationId);
        });
    }

    /**
     * Returns the sql-join between organisation person and project participation for a collection of organisation persons and a given project.
     * This DAO method tries to return for each organisation perons
     * <ul>
     * <li>first the active main participation for the given project;</li>
     * <li>second, if no such participation was queried, the active non-main participation for the given project.</li>
     * </ul>
     *
     * @param organisationPersonIds organisation person collection for which participants are queried
     * @param projectId given project id that queries the participation
     * @return map with organisation person ids as keys and the project participation as values
     */
    @Override
    public Map<Long, ProjectParticipation> getMainOrOtherParticipationByOrganisationPersons(final Long projectId, final Collection<Long> organisationPersonIds) {
        // The DTO column list is reused and the organisation person id is appended after it. To
        // read that extra column, its position is derived from the number of DTO columns.
        String selectClauseForDto = getSelectClauseForDto();
        int numberOfCommas = 0;
        int numberOfDtoAttributes;
        // Declared as Integer rather than int so that null can mean no search has run yet. That
        // lets the first indexOf start at 0 and later ones start one past the previous hit.
        Integer currCommaIndex = null;
        // Counts the commas in the select clause and stops at the first indexOf that returns -1.
        // For a clause such as "a.id, a.x, a.y " it finds 2 commas. The count stays correct only
        // while no column expression in the clause contains a comma of its own.
        while ((currCommaIndex == null || currCommaIndex != -1) &&
               (currCommaIndex = selectClauseForDto.indexOf(',', currCommaIndex == null ? 0 : currCommaIndex + 1)) != -1) {
            numberOfCommas++;
        }
        // Columns are one more than the commas, so a clause without a comma still counts as one
        // column. In the example, 2 commas give 3 DTO columns.
        numberOfDtoAttributes = numberOfCommas + 1;
        // One ? per person id. The binder below walks the same collection, so placeholders and
        // values line up in iteration order.
        String personIdPlaceHolderSeq = QueryHelper.getPlaceHolderSequence(organisationPersonIds.size());
        // Each person row is left-joined to its highest-id active main participant in the project
        // and to its highest-id active participant of any kind. The participation join takes the
        // main one when it exists and otherwise the other one. A person with neither gets NULL
        // participation columns, and the final project_id = ? filter then removes that row. Such
        // persons are missing from the returned map rather than mapped to null.
        String sql =
                        "SELECT " + selectClauseForDto + ", organisation_person.id " +
                        "FROM ((( " +
                        "organisation_person " +
                        "LEFT JOIN project_participant main_participant " +
                        "    ON main_participant.id = " +
                        "(SELECT max(local_main_participant.id) " +
                        "FROM project_participant local_main_participant, " +
                        "project_participation local_main_participation " +
                        "WHERE " +
                        "      local_main_participation.project_id = ? " +
                        "AND local_main_participant.participation_id = local_main_participation.id " +
                        "AND local_main_participant.organisation_person_id = organisation_person.id " +
                        "AND local_main_participant.inactive_flag = 0 " +
                        "AND local_main_participant.main_participant_flag = 1)) " +
                        "LEFT JOIN project_participant other_participant " +
                        "   ON other_participant.id = " +
                        "(SELECT max(local_other_participant.id) " +
                        "FROM project_participant local_other_participant, " +
                        "project_participation local_other_participation " +
                        "WHERE " +
                        "      local_other_participation.project_id = ? " +
                        "AND local_other_participant.participation_id = local_other_participation.id " +
                        "AND local_other_participant.organisation_person_id = organisation_person.id " +
                        "AND local_other_participant.inactive_flag = 0)) " +
                        "LEFT JOIN project_participation ON " +
                        "      (     main_participant.id IS NOT NULL " +
                        "AND main_participant.participation_id = project_participation.id) " +
                        "OR (     main_participant.id IS NULL " +
                        "AND other_participant.id IS NOT NULL " +
                        "AND other_participant.participation_id = project_participation.id)) " +
                        "WHERE organisation_person.id IN (" + personIdPlaceHolderSeq + ") " +
                        "AND project_participation.project_id = ? ";
        Map<Long, ProjectParticipation> organisationPersonIdToProjectParticipation = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Map<Long, ProjectParticipation>>() {

            @Override
            public Map<Long, ProjectParticipation> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // The string places the main subquery, the other subquery, the IN list and the
                // final project filter in that order. So two project binds come before the person
                // ids and one after. With two persons: 1 main, 2 other, 3 and 4 persons, 5
                // project.
                JDBCHelper.setLong(statement, currIndex++, projectId); //main
                JDBCHelper.setLong(statement, currIndex++, projectId); //other
                for (Long organisationPersonId : organisationPersonIds) {
                    JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
                }
                JDBCHelper.setLong(statement, currIndex++, projectId); //project
                ResultSet rs = statement.executeQuery();
                // Keyed by organisation person id. Each person row joins at most one participation
                // (the ON clause matches a single id), so each key is written at most once.
                Map<Long, ProjectParticipation> organisationPersonIdToProjectParticipation = new HashMap<>();
                while (rs.next()) {
                    ProjectParticipation projectParticipation = fillDtoFromResultSet(rs);
                    // The person id sits in the column after the DTO columns; with 3 DTO columns
                    // it is read from column 4. Duplicate person ids in the input add placeholders
                    // but no rows, because IN matches each person row only once.
                    Long organisationPersonId = JDBCHelper.getLong(rs, numberOfDtoAttributes + 1);
                    organisationPersonIdToProjectParticipation.put(organisationPersonId, projectParticipation);
                }
                return organisationPersonIdToProjectParticipation;
            }
        });
        return organisationPersonIdToProjectParticipation;
    }

    /**
     * Returns the sql-join between organisation person, organisation and project participation for a project.
     *
     * @param roleTypeId when given, only participations whose role has this role type are considered
     * @param projectIds list of IDs of the projects
     * @return list of sql joinDtos with {@link #getProjectParticipationJoinSelectClause()}
     */
    @Override
    public List<ProjectParticipationJoin> getParticipationJoins(final Long roleTypeId, final Collection<Long> projectIds) {
        // Returns an empty list at once when the collection is empty, so the IN list below is
        // never built without placeholders.
        if (projectIds.size() == 0) {
            return new ArrayList<ProjectParticipationJoin>();
        }
        // Only main participants that are not inactive are joined, so each row pairs a
        // participation with one of its main participants. person_variables is left-joined, so a
        // person without a person_variables row still appears, with NULL variable columns. Each of
        // the eight parentheses after FROM is closed by one join, so adding a join needs one more
        // opening parenthesis.
        String sql =
                "SELECT " +
                getProjectParticipationJoinSelectClause() +
                "FROM ((((((((" +
                "      project_participation " +
                "JOIN project_participant          ON ( " +
                "    project_participant.participation_id = project_participation.id " +
                "AND project_participant.main_participant_flag = 1 " +
                "AND project_participant.inactive_flag != 1)) " +
                "JOIN organisation_person          ON project_participant.organisation_person_id = organisation_person.id) " +
                "JOIN organisation                 ON organisation_person.organisation_id = organisation.id) " +
                "JOIN organisation op_organisation ON op_organisation.id = organisation.id) " +
                "JOIN person                       ON organisation_person.person_id = person.id) " +
                "JOIN cdes_role                    ON project_participation.role_id = cdes_role.id) " +
                "JOIN project                      ON project_participation.project_id = project.id) " +
                "LEFT JOIN person_variables             ON person_variables.person_id = person.id) " +
                "WHERE (project_participation.invalidated IS NULL OR project_participation.invalidated = 0) " +
                "AND (project_participant.inactive_flag IS NULL OR project_participant.inactive_flag = 0) " +
                "AND project_participation.project_id IN (" + QueryHelper.getPlaceHolderSequence(projectIds.size()) + ") ";
        // The role type filter is appended after the IN list, so its placeholder is bound after
        // all project ids.
        if (roleTypeId != null) {
            sql += "AND cdes_role.type_id = ? ";
        }
        List<ProjectParticipationJoin> joins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectParticipationJoin>>() {

            @Override
            public List<ProjectParticipationJoin> perform(
                    PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // Project ids go to indices 1..n in the collection's iteration order, and the role
                // type, when given, goes to n+1. For example, two projects and a role type use
                // indices 1, 2 and 3.
                for (Long projectId : projectIds) {
                    JDBCHelper.setLong(statement, currIndex++, projectId);
                }
                if (roleTypeId != null) {
                    JDBCHelper.setLong(statement, currIndex++, roleTypeId);
                }
                ResultSet rs = statement.executeQuery();
                // All mapped rows are collected first and filtered in a second pass. This keeps
                // the mapping independent of the duplicate check.
                List<ProjectParticipationJoin> projectParticipationJoins = new ArrayList<>();
                while (rs.next()) {
                    projectParticipationJoins.add(fillProjectParticipationJoinFromResultSet(rs));
                }
                //filter for duplicated participations
                List<ProjectParticipationJoin> ret = new ArrayList<>();
                // A participation with several main participants comes back once per participant.
                // The set keeps only the first row seen for each participation id. With no ORDER
                // BY, which participant survives depends on the row order the database delivers.
                Set<Long> projectParticipationIdsAlreadyProcessed = new HashSet<>();
                for (ProjectParticipationJoin projectParticipationJoin : projectParticipationJoins) {
                    Long projectParticipationId = projectParticipationJoin.getProjectParticipationId();
                    if (!projectParticipationIdsAlreadyProcessed.contains(projectParticipationId)) {
                        ret.add(projectParticipationJoin);
                        projectParticipationIdsAlreadyProcessed.add(projectParticipationId);
                    }
                }
                return ret;
            }
        });
        return joins;
    }

    /**
     * Returns the sql-join between organisation person, organisation and project participation for given PERSON.
     *
     * @param personId id of person
     * @param restrictToMainParticipants if true, query just main participations, else also query all deputy participations
     * @return list of sql joins
     */
    @Override
    public List<ProjectParticipationJoin> getParticipationJoinsByPerson(final Long personId, final boolean restrictToMainParticipants) {
        // The main-participant condition is added to the ON clause only when requested; inactive
        // participants are excluded either way. person_variables is inner-joined here, so a person
        // without a person_variables row yields no rows. Nothing filters invalidated
        // participations.
        String sql =
                        "SELECT " + getProjectParticipationJoinSelectClause() +
                        "FROM  ((((((((" +
                        "     project_participation " +
                        "JOIN project_participant          ON ( " +
                        "    project_participant.participation_id = project_participation.id " +
                        (restrictToMainParticipants ? "AND project_participant.main_participant_flag = 1 " : "") +
                        "AND project_participant.inactive_flag != 1)) " +
                        "JOIN organisation_person          ON project_participant.organisation_person_id = organisation_person.id) " +
                        "JOIN organisation                 ON organisation_person.organisation_id = organisation.id) " +
                        "JOIN organisation op_organisation ON op_organisation.id = organisation.id) " +
                        "JOIN person                       ON organisation_person.person_id = person.id) " +
                        "JOIN cdes_role                    ON project_participation.role_id = cdes_role.id) " +
                        "JOIN project                      ON project_participation.project_id = project.id) " +
                        "JOIN person_variables             ON person_variables.person_id = person.id) WHERE person.id = ?";
        List<ProjectParticipationJoin> joins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectParticipationJoin>>() {

            @Override
            public List<ProjectParticipationJoin> perform(
                    PreparedStatement statement) throws Exception {
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, personId);
                ResultSet rs = statement.executeQuery();
                List<ProjectParticipationJoin> ret = new ArrayList<ProjectParticipationJoin>();
                while (rs.next()) {
                    ret.add(fillProjectParticipationJoinFromResultSet(rs));
                }
                return ret;
            }
        });
        return joins;
    }

    /**
     * Returns the sql-join between organisation person, organisation and project participation for given project and organisation.
     *
     * @param projectId id of project
     * @param organisationId id of organisation
     * @return list of sql joins
     */
    @Override
    public List<ProjectParticipationJoin> getParticipationJoinsByProjectAndOrganisation(Long projectId, Long organisationId) {
        // Filters on organisation.id, which is reached through organisation_person. This matches
        // participations whose participant belongs to the organisation, not the participation's
        // organisation_id column. Main and deputy participants that are not inactive are both
        // included, and so are invalidated participations. The joins are written without the
        // nesting parentheses used elsewhere, which makes no difference for a chain of inner
        // joins.
        String sql =
                 "SELECT " + getProjectParticipationJoinSelectClause() +
                 "FROM project_participation " +
                 "JOIN project_participant          ON ( " +
                 "    project_participant.participation_id = project_participation.id " +
                 "AND project_participant.inactive_flag != 1) " +
                 "JOIN organisation_person          ON project_participant.organisation_person_id = organisation_person.id " +
                 "JOIN organisation                 ON organisation_person.organisation_id = organisation.id " +
                 "JOIN organisation op_organisation ON op_organisation.id = organisation.id " +
                 "JOIN person                       ON organisation_person.person_id = person.id " +
                 "JOIN cdes_role                    ON project_participation.role_id = cdes_role.id " +
                 "JOIN project                      ON project_participation.project_id = project.id " +
                 "JOIN person_variables             ON person_variables.person_id = person.id " +
                 "WHERE project_participation.project_id = ? " +
                 "AND organisation.id = ? ";
        List<ProjectParticipationJoin> joins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectParticipationJoin>>() {

            @Override
            public List<ProjectParticipationJoin> perform(
                    PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // Project first and organisation second, matching the order of the two WHERE
                // conditions.
                JDBCHelper.setLong(statement, currIndex++, projectId);
                JDBCHelper.setLong(statement, currIndex++, organisationId);
                ResultSet rs = statement.executeQuery();
                List<ProjectParticipationJoin> ret = new ArrayList<ProjectParticipationJoin>();
                while (rs.next()) {
                    ret.add(fillProjectParticipationJoinFromResultSet(rs));
                }
                return ret;
            }
        });
        return joins;
    }

    /**
     * Returns the sql-join between organisation person, organisation and project participation for a given
     * list of project-participations.
     *
     * @param projectParticipationIds list of IDs of the project participation entities
     * @return list of sql joinDtos with {@link #getProjectParticipationJoinSelectClause()}
     */
    @Override
    public List<ProjectParticipationJoin> getParticipationJoins(List<Long> projectParticipationIds) {
        // Delegates with the main-participant restriction turned off, so rows for deputy
        // participants are included as well.
        return getParticipationJoins(projectParticipationIds, false);
    }

    /**
     * Returns the sql-join between organisation person, organisation and project participation for one project participation-ID
     *
     * @param projectParticipationId ID of the project participation
     * @return list of sql joinDtos with {@link #getProjectParticipationJoinSelectClause()}
     */
    @Override
    public List<ProjectParticipationJoin> getParticipationJoins(Long projectParticipationId) {
        // Goes through the single-id overload with the restriction off, which wraps the id in a
        // one-element list before querying.
        return getParticipationJoins(projectParticipationId, false);
    }

    /**
     * Returns the sql-join between organisation person, organisation and project participation for one project participation-ID.
     *
     * @param projectParticipationId ID of the project participation
     * @param restrictToMainParticipant if true, query just main participations, else also query all deputy participations
     * @return list of sql joinDtos with {@link #getProjectParticipationJoinSelectClause()}
     */
    @Override
    public List<ProjectParticipationJoin> getParticipationJoins(Long projectParticipationId, boolean restrictToMainParticipant) {
        // Wrapping the id in a list lets one list-based query serve both overloads. The IN clause
        // then holds exactly one placeholder.
        List<Long> projectParticipationIds = new ArrayList<>();
        projectParticipationIds.add(projectParticipationId);
        return getParticipationJoins(projectParticipationIds, restrictToMainParticipant);
    }

    /**
     * Returns the sql-join between organisation person, organisation and project participation for a given
     * list of project-participations.
     *
     * @param projectParticipationIds list of IDs of the project participation entities
     * @param restrictToMainParticipants if true, query just main participations, else also query all deputy participations
     * @return list of sql joinDtos with {@link #getProjectParticipationJoinSelectClause()}
     */
    @Override
    public List<ProjectParticipationJoin> getParticipationJoins(List<Long> projectParticipationIds, boolean restrictToMainParticipants) {
        // Builds one placeholder per id. An id listed twice adds a second ? but no extra rows,
        // since IN matches each participation only once. Without the main restriction, each
        // participation yields one row per participant that is not inactive, main or deputy.
        // person_variables is inner-joined, and invalidated participations are not filtered out.
        String sql =
                        "SELECT " + getProjectParticipationJoinSelectClause() +
                        "FROM  ((((((((" +
                        "      project_participation " +
                        "JOIN project_participant          ON ( " +
                        "    project_participant.participation_id = project_participation.id " +
                        (restrictToMainParticipants ? "AND project_participant.main_participant_flag = 1 " : "") +
                        "AND project_participant.inactive_flag != 1)) " +
                        "JOIN organisation_person          ON project_participant.organisation_person_id = organisation_person.id) " +
                        "JOIN organisation                 ON organisation_person.organisation_id = organisation.id) " +
                        "JOIN organisation op_organisation ON op_organisation.id = organisation.id) " +
                        "JOIN person                       ON organisation_person.person_id = person.id) " +
                        "JOIN cdes_role                    ON project_participation.role_id = cdes_role.id) " +
                        "JOIN project                      ON project_participation.project_id = project.id) " +
                        "JOIN person_variables             ON person_variables.person_id = person.id) " +
                        "WHERE project_participation.id IN (" + QueryHelper.getPlaceHolderSequence(projectParticipationIds.size()) + ")";
        List<ProjectParticipationJoin> joins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectParticipationJoin>>() {

            @Override
            public List<ProjectParticipationJoin> perform(
                    PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // Ids are bound to indices 1..n in list order, the same order in which the
                // placeholders were generated from the list size.
                for (Long projectParticipationId : projectParticipationIds) {
                    JDBCHelper.setLong(statement, currIndex++, projectParticipationId);
                }
                ResultSet rs = statement.executeQuery();
                // Rows are mapped in the order the database returns them. No deduplication is done
                // here, unlike the project-based overload.
                List<ProjectParticipationJoin> ret = new ArrayList<ProjectParticipationJoin>();
                while (rs.next()) {
                    ret.add(fillProjectParticipationJoinFromResultSet(rs));
                }
                return ret;
            }
        });
        return joins;
    }

    @Override
    public ProjectParticipationJoin getParticipationJoin(Long projectParticipationId) {
        // Queries with the main-participant restriction on, so a deputy row can never be the
        // result. If a participation has several main participants, the first row returned wins,
        // which the query leaves to the database because it has no ORDER BY. Returns null when the
        // id matches nothing or the participation has no main participant that is not inactive.
        List<Long> ids = new ArrayList<Long>();
        ids.add(projectParticipationId);
        List<ProjectParticipationJoin> joins = getParticipationJoins(ids, true);
        return joins.size() > 0 ? joins.get(0) : null;
    }


    /**
     * Groups the participation-joins by organisation-person id.
     *
     * @param joins the join-list
     * @return the grouped map
     */
    public static Map<Long, List<ProjectParticipationJoin>> groupParticipationJoinsByOrganisationPersonId(List<ProjectParticipationJoin> joins) {
        // Each person's list keeps the order of the input. For joins of persons 7, 9, 7 the map
        // becomes 7 -> [first, third] and 9 -> [second]. A null organisation person id is a valid
        // HashMap key and groups all such joins under it.
        Map<Long, List<ProjectParticipationJoin>> organisationPersonIdToJoins = new HashMap<>();
        for (ProjectParticipationJoin join : joins) {
            Long organisationPersonId = join.getOrganisationPersonId();
            if (!organisationPersonIdToJoins.containsKey(organisationPersonId)) {
                organisationPersonIdToJoins.put(organisationPersonId, new ArrayList<>());
            }
            organisationPersonIdToJoins.get(organisationPersonId).add(join);
        }
        return organisationPersonIdToJoins;
    }

    /**
     * Returns a list of participation-ids for a list of joins.
     *
     * @param joins the join-list
     * @return the participation id list
     */
    public static List<Long> getParticipationIdsFromJoins(List<ProjectParticipationJoin> joins) {
        // Keeps the input order and any duplicates, so two joins of the same participation give
        // its id twice. An empty input gives an empty list.
        List<Long> participationIds = new ArrayList<>();
        for (ProjectParticipationJoin join : joins) {
            participationIds.add(join.getProjectParticipationId());
        }
        return participationIds;
    }

    /**
     * Returns the sql-joins between the organisation persons of the given person and every entity referring to one of
     * their active main participations (object planners and positions, their releases, review cycle node positions and
     * notifications, plot order templates, items and orders, workflow node positions).
     *
     * @param personId id of person whose participations in projects are queried
     * @return list of joins, each with its union clause set
     */
    @Override
    public List<ParticipationInvalidatableJoin> getInvalidatableJoin(final Long personId) {
        // SELECT columns have to be in the same order for any of the SELECTs (UNION ALL)
        String sql = "SELECT "
                        + getInvalidatableUnionSelectClause(ParticipationInvalidatableComponent.OBJECT_PLANNER,
                                "organisationPerson", "organisation", "network", "project", "subProject", "object", "objectPlanner") +
                        "FROM (((((((((organisation_person " +
                        "JOIN organisation                         ON    organisation_person.organisation_id = organisation.id) " +
                        "JOIN project_participant                  ON    project_participant.organisation_person_id = organisation_person.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "AND project_participant.inactive_flag != 1) " +
                        "JOIN project_participation                ON    project_participant.participation_id = project_participation.id) " +
                        "JOIN object_planner                       ON    object_planner.planner_id = project_participation.id) " +
                        "JOIN object                               ON    object_planner.object_id = object.id) " +
                        "JOIN object_list                          ON    object.object_list_id = object_list.id) " +
                        "JOIN sub_project                          ON    object_list.sub_project_id = sub_project.id) " +
                        "JOIN project                              ON    sub_project.project_id = project.id) " +
                        "JOIN network                              ON    project.network_id = network.id) " +
                        "WHERE    organisation_person.person_id = ? " +
                        "AND (organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0) " +
                        // OBJECT_PLANNER_POSITION
                        "UNION ALL " +
                        "SELECT " + getInvalidatableUnionSelectClause(ParticipationInvalidatableComponent.OBJECT_PLANNER_POSITION, "organisationPerson", "organisation", "network", "project", "subProject", "object", "objectPlanner", "objectPlannerPositionDefinition", "cdesRole") +
                        "FROM ((((((((((((organisation_person " +
                        "JOIN organisation                         ON    organisation_person.organisation_id = organisation.id) " +
                        "JOIN project_participant                  ON    project_participant.organisation_person_id = organisation_person.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "AND project_participant.inactive_flag != 1) " +
                        "JOIN project_participation                ON    project_participant.participation_id = project_participation.id) " +
                        "JOIN object_planner_position              ON    object_planner_position.project_participation_id = project_participation.id) " +
                        "JOIN object_planner_position_definition   ON    object_planner_position.definition_id = object_planner_position_definition.id) " +
                        "JOIN object_planner                       ON    object_planner_position.object_planner_id = object_planner.id) " +
                        "JOIN object                               ON    object_planner.object_id = object.id) " +
                        "JOIN object_list                          ON    object.object_list_id = object_list.id) " +
                        "JOIN sub_project                          ON    object_list.sub_project_id = sub_project.id) " +
                        "JOIN project                              ON    sub_project.project_id = project.id) " +
                        "JOIN network                              ON    project.network_id = network.id) " +
                        "LEFT JOIN cdes_role                            ON    object_planner_position.role_id = cdes_role.id) " +
                        "WHERE    organisation_person.person_id = ? " +
                        "AND (organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0) " +
                        // OBJECT_PLANNER_RELEASE
                        "UNION ALL " +
                        "SELECT " + getInvalidatableUnionSelectClause(ParticipationInvalidatableComponent.OBJECT_PLANNER_RELEASE, "organisationPerson", "organisation", "network", "project", "subProject", "objectRelease", "objectPlannerRelease") +
                        "FROM (((((((((organisation_person " +
                        "JOIN organisation                         ON    organisation_person.organisation_id = organisation.id) " +
                        "JOIN project_participant                  ON    project_participant.organisation_person_id = organisation_person.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "AND project_participant.inactive_flag != 1) " +
                        "JOIN project_participation                ON    project_participant.participation_id = project_participation.id) " +
                        "JOIN object_planner_release               ON    object_planner_release.planner_id = project_participation.id) " +
                        "JOIN object_release                       ON    object_planner_release.object_id = object_release.id) " +
                        "JOIN object_list_release                  ON    object_release.object_list_release_id = object_list_release.id) " +
                        "JOIN sub_project                          ON    object_list_release.sub_project_id = sub_project.id) " +
                        "JOIN project                              ON    sub_project.project_id = project.id) " +
                        "JOIN network                              ON    project.network_id = network.id) " +
                        "WHERE    organisation_person.person_id = ? " +
                        "AND (organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0) " +
                        "AND object_list_release.version = (SELECT MAX(local_object_list_release.version) FROM object_list_release local_object_list_release WHERE local_object_list_release.sub_project_id = sub_project.id) " +
                        // OBJECT_PLANNER_POSITION_RELEASE
                        "UNION ALL " +
                        "SELECT " + getInvalidatableUnionSelectClause(ParticipationInvalidatableComponent.OBJECT_PLANNER_POSITION_RELEASE, "organisationPerson", "organisation", "network", "project", "subProject", "objectListRelease", "objectRelease", "objectPlannerRelease", "objectPlannerPositionDefinition", "cdesRole") +
                        "FROM ((((((((((((organisation_person " +
                        "JOIN organisation                         ON    organisation_person.organisation_id = organisation.id) " +
                        "JOIN project_participant                  ON    project_participant.organisation_person_id = organisation_person.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "AND project_participant.inactive_flag != 1) " +
                        "JOIN project_participation                ON    project_participant.participation_id = project_participation.id) " +
                        "JOIN object_planner_position_release      ON    object_planner_position_release.project_participation_id = project_participation.id) " +
                        "JOIN object_planner_position_definition   ON    object_planner_position_release.definition_id = object_planner_position_definition.id) " +
                        "JOIN object_planner_release               ON    object_planner_position_release.object_planner_id = object_planner_release.id) " +
                        "JOIN object_release                       ON    object_planner_release.object_id = object_release.id) " +
                        "JOIN object_list_release                  ON    object_release.object_list_release_id = object_list_release.id) " +
                        "JOIN sub_project                          ON    object_list_release.sub_project_id = sub_project.id) " +
                        "JOIN project                              ON    sub_project.project_id = project.id) " +
                        "JOIN network                              ON    project.network_id = network.id) " +
                        "LEFT JOIN cdes_role                            ON    object_planner_position_release.role_id = cdes_role.id) " +
                        "WHERE    organisation_person.person_id = ? " +
                        "AND (organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0) " +
                        "AND object_list_release.version = (SELECT MAX(local_object_list_release.version) FROM object_list_release local_object_list_release WHERE local_object_list_release.sub_project_id = sub_project.id) " +
                        // REVIEW_CYCLE_NODE_POSITION
                        "UNION ALL " +
                        "SELECT " + getInvalidatableUnionSelectClause(ParticipationInvalidatableComponent.REVIEW_CYCLE_NODE_POSITION, "organisationPerson", "organisation", "network", "project", "subProject", "reviewCycleInstance", "reviewCycleCell", "realm") +
                        "FROM ((((((((((((organisation_person " +
                        "JOIN organisation                         ON    organisation_person.organisation_id = organisation.id) " +
                        "JOIN project_participant                  ON    project_participant.organisation_person_id = organisation_person.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "AND project_participant.inactive_flag != 1) " +
                        "JOIN project_participation                ON    project_participant.participation_id = project_participation.id) " +
                        "JOIN review_cycle_node_position           ON    review_cycle_node_position.project_participation_id = project_participation.id) " +
                        "JOIN review_cycle_node_instance           ON    review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id) " +
                        "JOIN review_cycle_cell_instance           ON    review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id) " +
                        "JOIN review_cycle_instance                ON    review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id) " +
                        "JOIN review_cycle_cell                    ON    review_cycle_cell_instance.review_cycle_cell_id = review_cycle_cell.id) " +
                        "JOIN realm                                ON    review_cycle_node_position.realm_id = realm.id) " +
                        "JOIN sub_project                          ON    review_cycle_instance.sub_project_id = sub_project.id) " +
                        "JOIN project                              ON    sub_project.project_id = project.id) " +
                        "JOIN network                              ON    project.network_id = network.id) " +
                        "WHERE    organisation_person.person_id = ? " +
                        "AND (organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0) " +
                        // REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION
                        "UNION ALL " +
                        "SELECT " + getInvalidatableUnionSelectClause(ParticipationInvalidatableComponent.REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION, "organisationPerson", "organisation", "network", "project", "subProject", "reviewCycleInstance", "reviewCycle", "reviewCycleCell", "reviewCycleNode", "reviewCycleNodeListener", "reviewCyclePositionType") +
                        "FROM ((((((((((((((((organisation_person " +
                        "JOIN organisation                         ON    organisation_person.organisation_id = organisation.id) " +
                        "JOIN project_participant                  ON    project_participant.organisation_person_id = organisation_person.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "AND project_participant.inactive_flag != 1) " +
                        "JOIN project_participation                ON    project_participant.participation_id = project_participation.id) " +
                        "JOIN review_cycle_node_project_participations_notification ON    review_cycle_node_project_participations_notification.project_participation_id = project_participation.id) " +
                        "JOIN review_cycle_node_instance_notification ON review_cycle_node_project_participations_notification.notification_id = review_cycle_node_instance_notification.id) " +
                        "JOIN review_cycle_node_listener           ON    review_cycle_node_instance_notification.review_cycle_node_listener_id = review_cycle_node_listener.id) " +
                        "JOIN review_cycle_node                    ON    review_cycle_node_listener.review_cycle_node_id = review_cycle_node.id) " +
                        "JOIN review_cycle_cell                    ON    review_cycle_node.review_cycle_cell_id = review_cycle_cell.id) " +
                        "JOIN review_cycle                         ON    review_cycle_cell.review_cycle_id = review_cycle.id) " +
                        "JOIN review_cycle_position_type           ON    review_cycle_node.review_cycle_position_type_id = review_cycle_position_type.id) " +
                        "JOIN review_cycle_node_instance           ON    review_cycle_node_instance_notification.review_cycle_node_instance_id = review_cycle_node_instance.id) " +
                        "JOIN review_cycle_cell_instance           ON    review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id) " +
                        "JOIN review_cycle_instance                ON    review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id) " +
                        "JOIN sub_project                          ON    review_cycle_instance.sub_project_id = sub_project.id) " +
                        "JOIN project                              ON    sub_project.project_id = project.id) " +
                        "JOIN network                              ON    project.network_id = network.id) " +
                        "WHERE    organisation_person.person_id = ? " +
                        "AND (organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0) " +
                        // PLOTT_ORDER_TEMPLATE
                        "UNION ALL " +
                        "SELECT " + getInvalidatableUnionSelectClause(ParticipationInvalidatableComponent.PLOT_ORDER_TEMPLATE, "organisationPerson", "organisation", "network", "project", "plottOrderTemplate") +
                        "FROM ((((((organisation_person " +
                        "JOIN organisation                         ON    organisation_person.organisation_id = organisation.id) " +
                        "JOIN project_participant                  ON    project_participant.organisation_person_id = organisation_person.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "AND project_participant.inactive_flag != 1) " +
                        "JOIN project_participation                ON    project_participant.participation_id = project_participation.id) " +
                        "JOIN plott_order_template                 ON    plott_order_template.plotter_id = project_participation.id) " +
                        "JOIN project                              ON    plott_order_template.project_id = project.id) " +
                        "JOIN network                              ON    project.network_id = network.id) " +
                        "WHERE    organisation_person.person_id = ? " +
                        "AND (organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0) " +
                        "AND (plott_order_template.invalidated IS NULL OR plott_order_template.invalidated = 0) " +
                        // PLOTT_ORDER_ITEM_TEMPLATE
                        "UNION ALL " +
                        "SELECT " + getInvalidatableUnionSelectClause(ParticipationInvalidatableComponent.PLOT_ORDER_ITEM_TEMPLATE, "organisationPerson", "organisation", "network", "project", "plottOrderTemplate") +
                        "FROM (((((((organisation_person " +
                        "JOIN organisation                         ON    organisation_person.organisation_id = organisation.id) " +
                        "JOIN project_participant                  ON    project_participant.organisation_person_id = organisation_person.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "AND project_participant.inactive_flag != 1) " +
                        "JOIN project_participation                ON    project_participant.participation_id = project_participation.id) " +
                        "JOIN plott_order_item_template            ON    plott_order_item_template.delivery_address_id = project_participation.id) " +
                        "JOIN plott_order_template                 ON    plott_order_item_template.order_contract_id = plott_order_template.id) " +
                        "JOIN project                              ON    plott_order_template.project_id = project.id) " +
                        "JOIN network                              ON    project.network_id = network.id) " +
                        "WHERE    organisation_person.person_id = ? " +
                        "AND (organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0) " +
                        "AND (plott_order_item_template.invalidated IS NULL OR plott_order_item_template.invalidated = 0) " +
                        "AND (plott_order_template.invalidated IS NULL OR plott_order_template.invalidated = 0) " +
                        // PLOTT_ORDER_ITEM
                        "UNION ALL SELECT DISTINCT " + getInvalidatableUnionSelectClause(ParticipationInvalidatableComponent.PLOT_ORDER_ITEM, "organisationPerson", "organisation", "network", "project", "plottOrderTemplate", "plottOrder") +
                        "FROM ((((((((((organisation_person " +
                        "JOIN organisation                         ON    organisation_person.organisation_id = organisation.id) " +
                        "JOIN project_participant                  ON    project_participant.organisation_person_id = organisation_person.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "AND project_participant.inactive_flag != 1) " +
                        "JOIN project_participation                ON    project_participant.participation_id = project_participation.id) " +
                        "JOIN plott_order_item                     ON    plott_order_item.receiver_id = project_participation.id) " +
                        "JOIN plott_order                          ON    plott_order_item.order_contract_id = plott_order.id) " +
                        "JOIN plott_order_template                 ON    plott_order.template_id = plott_order_template.id) " +
                        "JOIN project                              ON    plott_order_template.project_id = project.id) " +
                        "JOIN network                              ON    project.network_id = network.id) " +
                        "LEFT JOIN order_step acceptance_step           ON    plott_order.acceptance_id = acceptance_step.id) " +
                        "LEFT JOIN order_step completed_step            ON    plott_order.completed_id = completed_step.id) " +
                        "WHERE    organisation_person.person_id = ? " +
                        "AND (organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0) " +
                        "AND plott_order_template.template_resolver = ? " +
                        "AND (acceptance_step.id IS NULL OR acceptance_step.accepted_mode IS NULL OR acceptance_step.accepted_mode != ?) " +
                        "AND (completed_step.id IS NULL OR completed_step.accepted_mode IS NULL OR completed_step.accepted_mode != ?) " +
                        "AND NOT EXISTS (SELECT 1 FROM (" +
                        "       received_plott_order_step " +
                        "JOIN order_step local_order_step " +
                        "ON received_plott_order_step.order_step_id = local_order_step.id) " +
                        "WHERE    received_plott_order_step.order_id = plott_order.id " +
                        "AND local_order_step.finished IS NULL) " +
                        "AND (    " +
                        "(NOT EXISTS (SELECT 1 FROM received_plott_order_step WHERE received_plott_order_step.order_id = plott_order.id)) " +
                        "OR (    " +
                        "EXISTS (SELECT 1 FROM order_step local_order_step WHERE local_order_step.order_item_id = plott_order_item.id AND local_order_step.finished IS NULL))" +
                        ") " +
                        // REVIEW_CYCLE_NODE_POSITION_RELEASED
                        "UNION ALL " +
                        "SELECT " + getInvalidatableUnionSelectClause(ParticipationInvalidatableComponent.REVIEW_CYCLE_NODE_POSITION_RELEASED, "organisationPerson", "organisation", "network", "project", "subProject", "objectListRelease", "reviewCycleInstanceReleased", "reviewCycleCell", "realm") +
                        "FROM (((((((((((((organisation_person " +
                        "JOIN organisation                         ON    organisation_person.organisation_id = organisation.id) " +
                        "JOIN project_participant                  ON    project_participant.organisation_person_id = organisation_person.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "AND project_participant.inactive_flag != 1) " +
                        "JOIN project_participation                ON    project_participant.participation_id = project_participation.id) " +
                        "JOIN review_cycle_node_position_released  ON    review_cycle_node_position_released.project_participation_id = project_participation.id) " +
                        "JOIN review_cycle_node_instance_released  ON    review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id) " +
                        "JOIN review_cycle_cell_instance_released  ON    review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) " +
                        "JOIN review_cycle_instance_released       ON    review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id) " +
                        "JOIN object_list_release                  ON    review_cycle_instance_released.object_list_id = object_list_release.id) " +
                        "JOIN review_cycle_cell                    ON    review_cycle_cell_instance_released.review_cycle_cell_id = review_cycle_cell.id) " +
                        "JOIN realm                                ON    review_cycle_node_position_released.realm_id = realm.id) " +
                        "JOIN sub_project                          ON    review_cycle_instance_released.sub_project_id = sub_project.id) " +
                        "JOIN project                              ON    sub_project.project_id = project.id) " +
                        "JOIN network                              ON    project.network_id = network.id) " +
                        "WHERE    organisation_person.person_id = ? " +
                        "AND (organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0) " +
                        "AND object_list_release.version = (SELECT MAX(local_object_list_release.version) FROM object_list_release local_object_list_release WHERE local_object_list_release.sub_project_id = sub_project.id) " +
                        // WORKFLOW_NODE_POSITION
                        "UNION ALL " +
                        "SELECT " + getInvalidatableUnionSelectClause(ParticipationInvalidatableComponent.WORKFLOW_NODE_POSITION, "organisationPerson", "organisation", "network", "planningNotification", "planningNotificationOrder", "workflowNodeTemplate") +
                        "FROM ((((((((((organisation_person " +
                        "JOIN organisation                         ON    organisation_person.organisation_id = organisation.id) " +
                        "JOIN project_participant                  ON    project_participant.organisation_person_id = organisation_person.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "AND project_participant.inactive_flag != 1) " +
                        "JOIN project_participation                ON    project_participant.participation_id = project_participation.id) " +
                        "JOIN workflow_node_position               ON    workflow_node_position.project_participation_id = project_participation.id) " +
                        "JOIN workflow_node                        ON    workflow_node_position.workflow_node_id = workflow_node.id) " +
                        "JOIN workflow_node_template               ON    workflow_node.workflow_node_template_id = workflow_node_template.id) " +
                        "JOIN workflow_entity                      ON    workflow_node.workflow_id = workflow_entity.workflow_id) " +
                        "JOIN planning_notification_order          ON    planning_notification_order.workflow_entity_id = workflow_entity.id) " +
                        "JOIN planning_notification                ON    planning_notification_order.planning_notification_id = planning_notification.id) " +
                        "JOIN network                              ON    planning_notification.network_id = network.id) " +
                        "WHERE    organisation_person.person_id = ? " +
                        "AND (organisation_person.retired_flag IS NULL OR organisation_person.retired_flag = 0) ";
        // Every UNION ALL branch above starts from the person's non-retired organisation persons
        // and their main participant rows that are not inactive, then follows one kind of entity
        // that refers to the participation. Within each branch, every parenthesis opened after
        // FROM is closed by exactly one join. The object planner release, position release and
        // released review-cycle branches keep only the highest object_list_release version of the
        // sub project. The plot order template and item template branches skip invalidated
        // templates.
        List<ParticipationInvalidatableJoin> results = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ParticipationInvalidatableJoin>>() {

            @Override
            public List<ParticipationInvalidatableJoin> perform(PreparedStatement statement) throws Exception {
                // Fourteen parameters in placeholder order. First the person id for the first nine
                // branches (object planner through plot order item), then the plot order item
                // branch's resolver name and its two declined-mode checks, then the person id for
                // the last two branches. Moving a branch across the plot order item branch shifts
                // the string and the ints to other indices.
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, personId);
                JDBCHelper.setLong(statement, currIndex++, personId);
                JDBCHelper.setLong(statement, currIndex++, personId);
                JDBCHelper.setLong(statement, currIndex++, personId);
                JDBCHelper.setLong(statement, currIndex++, personId);
                JDBCHelper.setLong(statement, currIndex++, personId);
                JDBCHelper.setLong(statement, currIndex++, personId);
                JDBCHelper.setLong(statement, currIndex++, personId);
                JDBCHelper.setLong(statement, currIndex++, personId);
                // Compared with plott_order_template.template_resolver in the plot order item
                // branch. Only items of orders whose template has this resolver count as
                // references there.
                statement.setString(currIndex++, "ManualPlotTemplate");
                // The first value is checked against the acceptance step and the second against
                // the completion step. A missing step or a NULL mode passes, so orders not yet
                // accepted or completed stay in. The branch also keeps only orders without an
                // unfinished received step, and among those only orders with no received step at
                // all or with an unfinished step for the item.
                JDBCHelper.setInt(statement, currIndex++, OrderStepMode.DECLINED.getValue());
                JDBCHelper.setInt(statement, currIndex++, OrderStepMode.DECLINED.getValue());
                JDBCHelper.setLong(statement, currIndex++, personId);
                JDBCHelper.setLong(statement, currIndex++, personId);
                // After fourteen binds, currIndex is 15, one past the last bound parameter. It is
                // passed together with the SQL to QueryHelper.checkNumberOfWildcards before the
                // query runs.
                QueryHelper.checkNumberOfWildcards(sql, currIndex);
                // The guard keeps the long SQL string from being concatenated into a log message
                // unless debug logging is enabled.
                if (log.isDebugEnabled()) {
                    log.debug("Will query sql for person_id [" + personId + "]: " + sql);
                }
                List<ParticipationInvalidatableJoin> results = new ArrayList<>();
                ResultSet rs = statement.executeQuery();
                while (rs.next()) {
                    ParticipationInvalidatableJoin joinDto = fillParticipationInvalidatableJoinFromResultSet(rs);
                    // The union discriminator is the column right after the join attributes: with
                    // N attributes it is column N+1. This relies on every branch emitting the same
                    // number of leading columns, which UNION ALL demands anyway.
                    currIndex = getNumberOfParticipationInvalidatableJoinAttributes() + 1;
                    joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
                    results.add(joinDto);
                }
                return results;
            }
        });
        return results;
    }

    /**
     * @return string for building the query according to {@link #getInvalidatableJoin(Long)}
     */
    private String getInvalidatableUnionSelectClause(ParticipationInvalidatableComponent component, String ... localNames) {
        // Returns the branch's column list followed by the component value as a literal column. If
        // the column list is empty, only the value is returned, so no stray comma comes before it.
        // The trailing space keeps the following FROM separate from the literal.
        String selectClauseForUnion = getSelectClauseForParticipationInvalidatableJoinUnion(localNames);
        return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
    }

    /**
     * Returns the sql-join between organisation person, organisation and project participation for given PROJECT.
     *
     * @param projectId id of project
     * @param restrictToMainParticipants if true, query just active main participations, else also query all deputy and inactive participations
     * @return list of sql joins
     */
    @Override
    public List<ProjectParticipationJoin> getParticipationJoinsByProject(final Long projectId, boolean restrictToMainParticipants) {
        // With the restriction, only main participants that are not inactive are joined. Without
        // it, the ON clause keeps only the participation match, so deputies and inactive
        // participants both appear. Both arms of the conditional close the ON parenthesis and one
        // of the eight after FROM, so the parentheses balance either way. person_variables is
        // inner-joined, and invalidated participations are not filtered.
        String sql =
                        "SELECT " + getProjectParticipationJoinSelectClause() +
                        "FROM  ((((((((" +
                        "     project_participation " +
                        "JOIN project_participant          ON ( " +
                        "    project_participant.participation_id = project_participation.id " +
                        (restrictToMainParticipants ? "AND project_participant.main_participant_flag = 1 AND project_participant.inactive_flag != 1)) " : ")) ") +
                        "JOIN organisation_person          ON project_participant.organisation_person_id = organisation_person.id) " +
                        "JOIN organisation                 ON organisation_person.organisation_id = organisation.id) " +
                        "JOIN organisation op_organisation ON op_organisation.id = organisation.id) " +
                        "JOIN person                       ON organisation_person.person_id = person.id) " +
                        "JOIN cdes_role                    ON project_participation.role_id = cdes_role.id) " +
                        "JOIN project                      ON project_participation.project_id = project.id) " +
                        "JOIN person_variables             ON person_variables.person_id = person.id) WHERE project_participation.project_id = ?";
        List<ProjectParticipationJoin> joins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectParticipationJoin>>() {

            @Override
            public List<ProjectParticipationJoin> perform(
                    PreparedStatement statement) throws Exception {
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, projectId);
                ResultSet rs = statement.executeQuery();
                List<ProjectParticipationJoin> ret = new ArrayList<ProjectParticipationJoin>();
                while (rs.next()) {
                    ret.add(fillProjectParticipationJoinFromResultSet(rs));
                }
                return ret;
            }
        });
        return joins;
    }

    /**
     * Returns the sql-joins between person, organisation person, main participation, other participation, project-participation
     * and several related entities which specify release for plans, object planner position definitions and review cycles.
     *
     * @param searchModel search model
     * @return list of joins for searching a participation
     */
    @Override
    public List<ParticipationListJoin> getParticipationListJoins(ProjectParticipationSearchModel searchModel) {
        // Every search field is copied into a final local so that the anonymous binder below tests
        // the same values the append calls tested. A field that is null, or a string that is not
        // filled, adds neither SQL nor a parameter.
        final Long basePersonId = searchModel.getBasePersonId();
        final Boolean mainParticipantFlag = searchModel.getMainParticipantFlag();
        final Long personId = searchModel.getPersonId();
        final String personName = searchModel.getPersonName();
        final Long organisationId = searchModel.getOrganisationId();
        final String organisationName = searchModel.getOrganisationName();
        final Long cdesRoleId = searchModel.getCdesRoleId();
        final String cdesRoleName = searchModel.getCdesRoleName();
        final Long networkId = searchModel.getNetworkId();
        final String networkName = searchModel.getNetworkName();
        final Long projectId = searchModel.getProjectId();
        final String projectCodeName = searchModel.getProjectCodeName();
        final Long subProjectId = searchModel.getSubProjectId();
        final String subProjectCodeName = searchModel.getSubProjectCodeName();
        final Long objectReleaseId = searchModel.getObjectReleaseId();
        final String objectReleaseCodeName = searchModel.getObjectReleaseCodeName();
        final Long objectPlannerReleaseId = searchModel.getObjectPlannerReleaseId();
        final String objectPlannerReleaseCodeArea = searchModel.getObjectPlannerReleaseCodeArea();
        final Long objectPlannerPositionDefinitionId = searchModel.getObjectPlannerPositionDefinitionId();
        final String objectPlannerPositionDefinitionName = searchModel.getObjectPlannerPositionDefinitionName();
        final Long reviewCycleInstanceReleasedId = searchModel.getReviewCycleInstanceReleasedId();
        final String reviewCycleInstanceReleasedName = searchModel.getReviewCycleInstanceReleasedName();
        final Long reviewCycleId = searchModel.getReviewCycleId();
        final String reviewCycleName = searchModel.getReviewCycleName();
        final Long reviewCycleCellId = searchModel.getReviewCycleCellId();
        final String reviewCycleCellName = searchModel.getReviewCycleCellName();
        final Long reviewCycleNodeId = searchModel.getReviewCycleNodeId();
        final String reviewCycleNodeName = searchModel.getReviewCycleNodeName();
        final Long realmId = searchModel.getRealmId();
        final String realmName = searchModel.getRealmName();

        // Rows start at the base person's participant entries, so each result is a participation
        // the base person takes part in. Each is joined optionally to its active main participant
        // and that participant's person. The object release chain is left-joined twice: once from
        // position releases (the _position aliases) and once from the released review cycle
        // instance. Thirty joins each close one of the thirty parentheses after FROM. The version
        // conditions keep only releases one below the object list's current version, for example
        // release 4 for list version 5; a missing release passes via IS NULL.
        StringBuffer sql = new StringBuffer(
            "SELECT " + getParticipationListJoinSelectClause() +
            // base entities which are necessary for the elementary conditions of the WHERE-clause
            "FROM ((((((((((((((((((((((((( " +
            "(((((" +
            "person base_person " +
            "JOIN organisation_person base_organisation_person ON base_organisation_person.person_id = base_person.id) " +
            "JOIN project_participant base_participant ON base_participant.organisation_person_id = base_organisation_person.id) " +
            "JOIN project_participation ON base_participant.participation_id = project_participation.id) " +
            // optional (i.e. outer-joined) main participant and main-participant-organisation-person and main-
            // participant-person
            "LEFT JOIN project_participant ON project_participant.participation_id = project_participation.id " +
            "AND (project_participant.inactive_flag IS NULL OR project_participant.inactive_flag = 0) " +
            "AND project_participant.main_participant_flag = 1) " +
            "LEFT JOIN organisation_person ON project_participant.organisation_person_id = organisation_person.id) " +
            "LEFT JOIN person              ON organisation_person.person_id = person.id) " +
            // optional joins for the entries which are necessary for the conditions of the WHERE-clause
            "LEFT JOIN project             ON project_participation.project_id = project.id) " +
            "LEFT JOIN network             ON project.network_id = network.id) " +
            "LEFT JOIN organisation        ON project_participation.organisation_id = organisation.id) " +
            "LEFT JOIN cdes_role           ON project_participation.role_id = cdes_role.id) " +
            "LEFT JOIN object_planner_position_release ON object_planner_position_release.project_participation_id = project_participation.id) " +
            "LEFT JOIN object_planner_position_definition ON object_planner_position_release.definition_id = object_planner_position_definition.id) " +
            "LEFT JOIN review_cycle_node_position_released ON review_cycle_node_position_released.project_participation_id = project_participation.id) " +
            "LEFT JOIN realm               ON review_cycle_node_position_released.realm_id = realm.id) " +
            "LEFT JOIN review_cycle_node_instance_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id) " +
            "LEFT JOIN review_cycle_node   ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id) " +
            "LEFT JOIN review_cycle_cell_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id) " +
            "LEFT JOIN review_cycle_cell   ON review_cycle_cell_instance_released.review_cycle_cell_id = review_cycle_cell.id) " +
            "LEFT JOIN review_cycle_instance_released ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id) " +
            "LEFT JOIN review_cycle        ON review_cycle_instance_released.review_cycle_id = review_cycle.id) " +
            "LEFT JOIN object_planner_release object_planner_release_position ON object_planner_position_release.object_planner_id = object_planner_release_position.id) " +
            "LEFT JOIN object_release object_release_position ON object_planner_release_position.object_id = object_release_position.id) " +
            "LEFT JOIN object_list_release object_list_release_position ON object_release_position.object_list_release_id = object_list_release_position.id) " +
            "LEFT JOIN object_list object_list_position ON object_list_release_position.object_list_id = object_list_position.id) " +
            "LEFT JOIN sub_project sub_project_position ON object_list_release_position.sub_project_id = sub_project_position.id) " +
            "LEFT JOIN object_planner_release ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id) " +
            "LEFT JOIN object_release      ON object_planner_release.object_id = object_release.id) " +
            "LEFT JOIN object_list_release ON object_release.object_list_release_id = object_list_release.id) " +
            "LEFT JOIN object_list         ON object_list_release.object_list_id = object_list.id) " +
            "LEFT JOIN sub_project         ON object_list_release.sub_project_id = sub_project.id) " +
            "WHERE base_person.id = ? " +
            "AND (base_participant.inactive_flag IS NULL OR base_participant.inactive_flag = 0) " +
            // only respect the LAST RELEASED versions
            "AND (object_list_release_position.id IS NULL OR object_list_release_position.version = object_list_position.version - 1) " +
            "AND (object_list_release.id IS NULL OR object_list_release.version = object_list.version - 1) ");
        // MAIN PARTICIPANT FLAG
        appendMainParticipantFlagClause(sql, mainParticipantFlag);
        // PERSON
        appendPersonIdClause(sql, personId);
        // Each append call adds at most one placeholder, and the setter calls in the binder follow
        // the same sequence with the same values. That keeps indices and values aligned.
        // Reordering one list without the other shifts every later parameter.
        appendPersonNameClause(sql, personName);
        // ORGANISATION
        appendOrganisationIdClause(sql, organisationId);
        // The organisation filters apply to the organisation joined via
        // project_participation.organisation_id, not to the main participant's organisation.
        appendOrganisationNameClause(sql, organisationName);
        // ROLE
        appendCdesRoleIdClause(sql, cdesRoleId);
        // Role filters look at the participation's role, cdes_role, joined through
        // project_participation.role_id.
        appendCdesRoleNameClause(sql, cdesRoleName);
        // NETWORK
        appendNetworkIdClause(sql, networkId);
        // Network is reached through the participation's project, so a network filter also
        // requires that project to exist.
        appendNetworkNameClause(sql, networkName);
        // PROJECT
        appendProjectIdClause(sql, projectId);
        // Project filters compare the left-joined project of the participation, so a participation
        // without a project row fails them.
        appendProjectCodeNameClause(sql, projectCodeName);
        // SUB-PROJECT
        appendSubProjectIdClause(sql, subProjectId);
        // The sub-project, object-release and object-planner-release filters use the tables
        // reached from the released review cycle instance, not the _position aliases. A
        // participation linked to such rows only through a position release does not pass them.
        appendSubProjectCodeNameClause(sql, subProjectCodeName);
        // OBJECT-RELEASE
        appendObjectReleaseIdClause(sql, objectReleaseId);
        // Both object-release filters compare the unaliased object_release, which exists only
        // where a released review cycle instance leads to it.
        appendObjectReleaseCodeNameClause(sql, objectReleaseCodeName);
        // OBJECT-PLANNER-RELEASE
        appendObjectPlannerReleaseIdClause(sql, objectPlannerReleaseId);
        // The object planner release filters use the unaliased object_planner_release, linked
        // through review_cycle_instance_id.
        appendObjectPlannerReleaseCodeAreaClause(sql, objectPlannerReleaseCodeArea);
        // OBJECT-PLANNER-POSITION-DEFINITION
        appendObjectPlannerPositionDefinitionIdClause(sql, objectPlannerPositionDefinitionId);
        // Position definition filters are the only ones here that use the chain starting at
        // object_planner_position_release.
        appendObjectPlannerPositionDefinitionNameClause(sql, objectPlannerPositionDefinitionName);
        // REVIEW-CYCLE-INSTANCE-RELEASED
        appendReviewCycleInstanceReleasedIdClause(sql, reviewCycleInstanceReleasedId);
        // Filters on the released review cycle instance that the participation's released node
        // position belongs to.
        appendReviewCycleInstanceReleasedNameClause(sql, reviewCycleInstanceReleasedName);
        // REVIEW-CYCLE
        appendReviewCycleIdClause(sql, reviewCycleId);
        // review_cycle is reached only through that released instance, so these filters exclude
        // participations without one.
        appendReviewCycleNameClause(sql, reviewCycleName);
        // REVIEW-CYCLE-CELL
        appendReviewCycleCellIdClause(sql, reviewCycleCellId);
        // The cell is reached through the released cell instance of the participation's released
        // node position.
        appendReviewCycleCellNameClause(sql, reviewCycleCellName);
        // REVIEW-CYCLE-NODE
        appendReviewCycleNodeIdClause(sql, reviewCycleNodeId);
        // The node is reached through the released node instance of the participation's released
        // node position.
        appendReviewCycleNodeNameClause(sql, reviewCycleNodeName);
        // REALM
        appendRealmIdClause(sql, realmId);
        // Realm comes from the participation's released node position, like the review cycle
        // filters above.
        appendRealmNameClause(sql, realmName);

        List<ParticipationListJoin> joins = performWithPreparedStatement(sql.toString(), new JdbcPreparedStatementAction<List<ParticipationListJoin>>() {

            @Override
            public List<ParticipationListJoin> perform(
                    PreparedStatement statement) throws Exception {
                // Index 1 is always the base person. Each setter then returns the next free index
                // and advances only when its append partner added a placeholder. With only a
                // person name and a network id set, the indices are 1 base person, 2 person name,
                // 3 network id.
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, basePersonId);
                // Returns the index unchanged because the main participant flag clause is written
                // as literal SQL without a placeholder. The call keeps the setter list parallel to
                // the append list.
                currIndex = setMainParticipantFlagToStatement(statement, currIndex, mainParticipantFlag);
                currIndex = setPersonIdToStatement(statement, currIndex, personId);
                currIndex = setPersonNameToStatement(statement, currIndex, personName);
                currIndex = setOrganisationIdToStatement(statement, currIndex, organisationId);
                currIndex = setOrganisationNameToStatement(statement, currIndex, organisationName);
                currIndex = setCdesRoleIdToStatement(statement, currIndex, cdesRoleId);
                currIndex = setCdesRoleNameToStatement(statement, currIndex, cdesRoleName);
                currIndex = setNetworkIdToStatement(statement, currIndex, networkId);
                currIndex = setNetworkNameToStatement(statement, currIndex, networkName);
                currIndex = setProjectIdToStatement(statement, currIndex, projectId);
                currIndex = setProjectCodeNameToStatement(statement, currIndex, projectCodeName);
                currIndex = setSubProjectIdToStatement(statement, currIndex, subProjectId);
                currIndex = setSubProjectCodeNameToStatement(statement, currIndex, subProjectCodeName);
                currIndex = setObjectReleaseIdToStatement(statement, currIndex, objectReleaseId);
                currIndex = setObjectReleaseCodeNameToStatement(statement, currIndex, objectReleaseCodeName);
                currIndex = setObjectPlannerReleaseIdToStatement(statement, currIndex, objectPlannerReleaseId);
                currIndex = setObjectPlannerReleaseCodeAreaToStatement(statement, currIndex, objectPlannerReleaseCodeArea);
                currIndex = setObjectPlannerPositionDefinitionIdToStatement(statement, currIndex, objectPlannerPositionDefinitionId);
                currIndex = setObjectPlannerPositionDefinitionNameToStatement(statement, currIndex, objectPlannerPositionDefinitionName);
                currIndex = setReviewCycleInstanceReleasedIdToStatement(statement, currIndex, reviewCycleInstanceReleasedId);
                currIndex = setReviewCycleInstanceReleasedNameToStatement(statement, currIndex, reviewCycleInstanceReleasedName);
                currIndex = setReviewCycleIdToStatement(statement, currIndex, reviewCycleId);
                currIndex = setReviewCycleNameToStatement(statement, currIndex, reviewCycleName);
                currIndex = setReviewCycleCellIdToStatement(statement, currIndex, reviewCycleCellId);
                currIndex = setReviewCycleCellNameToStatement(statement, currIndex, reviewCycleCellName);
                currIndex = setReviewCycleNodeIdToStatement(statement, currIndex, reviewCycleNodeId);
                currIndex = setReviewCycleNodeNameToStatement(statement, currIndex, reviewCycleNodeName);
                currIndex = setRealmIdToStatement(statement, currIndex, realmId);
                currIndex = setRealmNameToStatement(statement, currIndex, realmName);
                ResultSet rs = statement.executeQuery();
                // Rows are mapped in database order, with no deduplication. One participation can
                // appear once per combination of joined release and review-cycle rows.
                List<ParticipationListJoin> ret = new ArrayList<ParticipationListJoin>();
                while (rs.next()) {
                    ret.add(fillParticipationListJoinFromResultSet(rs));
                }
                return ret;
            }
        });
        return joins;
    }

    // PERSON
    private void appendPersonIdClause(StringBuffer sql,  Long personId) {
        // Matches by name, not by id. Any row whose main participant's person has the same
        // concatenated given name and surname as the person with this id passes. Several persons
        // sharing a name therefore all match.
        if (personId != null) {
            sql.append("AND CONCAT(person.givenName, person.surName) = (SELECT CONCAT(local_person.givenName, local_person.surName) FROM person local_person WHERE local_person.id = ?) ");
        }
    }

    /**
     * Binds only when the id clause added its placeholder, and returns the next free index either
     * way.
     */
    private int setPersonIdToStatement(PreparedStatement statement, int currIndex, Long personId) throws SQLException {
        if (personId != null) {
            JDBCHelper.setLong(statement, currIndex++, personId);
        }
        return currIndex;
    }

    private void appendPersonNameClause(StringBuffer sql, String personName) {
        // Given name and surname are joined with a single space before the LIKE. A search text can
        // therefore span both parts of the main participant's name.
        if (SearchHelper.isStringFilled(personName)) {
            sql.append("AND CONCAT(person.givenName, ' ', person.surName) LIKE ? ");
        }
    }

    private int setPersonNameToStatement(PreparedStatement statement, int currIndex, String personName) throws SQLException {
        if (SearchHelper.isStringFilled(personName)) {
            // The name goes through SearchHelper.convertForSearch before binding. The clause
            // method checks the same isStringFilled condition, so a blank name adds neither clause
            // nor parameter.
            statement.setString(currIndex++, SearchHelper.convertForSearch(personName));
        }
        return currIndex;
    }

    // NETWORK
    private void appendNetworkIdClause(StringBuffer sql,  Long networkId) {
        if (networkId != null) {
            // Compares the network reached through the participation's project with the given id.
            sql.append("AND network.id = ? ");
        }
    }

    private int setNetworkIdToStatement(PreparedStatement statement, int currIndex, Long networkId) throws SQLException {
        if (networkId != null) {
            JDBCHelper.setLong(statement, currIndex++, networkId);
        }
        return currIndex;
    }

    private void appendNetworkNameClause(StringBuffer sql, String networkName) {
        if (SearchHelper.isStringFilled(networkName)) {
            // Matches the network name with LIKE; the setter below converts the text with
            // convertForSearch.
            sql.append("AND network.name LIKE ? ");
        }
    }

    private int setNetworkNameToStatement(PreparedStatement statement, int currIndex, String networkName) throws SQLException {
        if (SearchHelper.isStringFilled(networkName)) {
            statement.setString(currIndex++, SearchHelper.convertForSearch(networkName));
        }
        return currIndex;
    }

    // PROJECT
    private void appendProjectIdClause(StringBuffer sql,  Long projectId) {
        if (projectId != null) {
            // The project id is compared on the left-joined project, which is the participation's
            // own project.
            sql.append("AND project.id = ? ");
        }
    }

    private int setProjectIdToStatement(PreparedStatement statement, int currIndex, Long projectId) throws SQLException {
        if (projectId != null) {
            JDBCHelper.setLong(statement, currIndex++, projectId);
        }
        return currIndex;
    }

    private void appendProjectCodeNameClause(StringBuffer sql, String projectCodeName) {
        if (SearchHelper.isStringFilled(projectCodeName)) {
            // Code and name are joined with one space, so a pattern can cover the end of the code
            // and the start of the name together.
            sql.append("AND CONCAT(project.code, ' ', project.name) LIKE ? ");
        }
    }

    private int setProjectCodeNameToStatement(PreparedStatement statement, int currIndex, String projectCodeName) throws SQLException {
        if (SearchHelper.isStringFilled(projectCodeName)) {
            statement.setString(currIndex++, SearchHelper.convertForSearch(projectCodeName));
        }
        return currIndex;
    }

    // ORGANISATION
    private void appendOrganisationIdClause(StringBuffer sql,  Long organisationId) {
        if (organisationId != null) {
            // Compares the participation's organisation id, not the organisation of any
            // participant.
            sql.append("AND organisation.id = ? ");
        }
    }

    private int setOrganisationIdToStatement(PreparedStatement statement, int currIndex, Long organisationId) throws SQLException {
        if (organisationId != null) {
            JDBCHelper.setLong(statement, currIndex++, organisationId);
        }
        return currIndex;
    }

    private void appendOrganisationNameClause(StringBuffer sql, String organisationName) {
        if (SearchHelper.isStringFilled(organisationName)) {
            // Matches the organisation name of the participation's organisation with LIKE.
            sql.append("AND organisation.name LIKE ? ");
        }
    }

    private int setOrganisationNameToStatement(PreparedStatement statement, int currIndex, String organisationName) throws SQLException {
        if (SearchHelper.isStringFilled(organisationName)) {
            // The organisation name is bound exactly as given, without
            // SearchHelper.convertForSearch, so the LIKE pattern is the caller's text as it
            // stands.
            statement.setString(currIndex++, organisationName);
        }
        return currIndex;
    }

    // ROLE
    private void appendCdesRoleIdClause(StringBuffer sql,  Long cdesRoleId) {
        if (cdesRoleId != null) {
            // Matches by role name. Every role row whose name equals that of the role with this id
            // passes, not only that role.
            sql.append("AND cdes_role.name = (SELECT local_role.name FROM cdes_role local_role WHERE local_role.id = ?) ");
        }
    }

    private int setCdesRoleIdToStatement(PreparedStatement statement, int currIndex, Long cdesRoleId) throws SQLException {
        if (cdesRoleId != null) {
            JDBCHelper.setLong(statement, currIndex++, cdesRoleId);
        }
        return currIndex;
    }

    private void appendCdesRoleNameClause(StringBuffer sql, String cdesRoleName) {
        if (SearchHelper.isStringFilled(cdesRoleName)) {
            // LIKE on the participation role's name; the setter converts the text with
            // convertForSearch.
            sql.append("AND cdes_role.name LIKE ? ");
        }
    }

    private int setCdesRoleNameToStatement(PreparedStatement statement, int currIndex, String cdesRoleName) throws SQLException {
        if (SearchHelper.isStringFilled(cdesRoleName)) {
            statement.setString(currIndex++, SearchHelper.convertForSearch(cdesRoleName));
        }
        return currIndex;
    }

    // MAIN PARTICIPANT FLAG
    private void appendMainParticipantFlagClause(StringBuffer sql, Boolean mainParticipantFlag) {
        // With null, main and deputy rows both stay. True keeps rows where the base person's own
        // participant row is main, and false keeps rows where that flag is NULL or 0. The filter
        // looks at base_participant, not at the joined main participant.
        if (mainParticipantFlag != null) {
            if (mainParticipantFlag) {
                sql.append("AND base_participant.main_participant_flag = 1 ");
            } else {
                sql.append("AND (base_participant.main_participant_flag IS NULL OR base_participant.main_participant_flag = 0) ");
            }
        }
    }

    private int setMainParticipantFlagToStatement(PreparedStatement statement, int currIndex, Boolean mainParticipantFlag) throws SQLException {
        // Takes the flag only to mirror the other setters' signature; its value never affects what
        // is bound.
        return currIndex;
    }

    // SUB-PROJECT
    private void appendSubProjectIdClause(StringBuffer sql,  Long subProjectId) {
        if (subProjectId != null) {
            // Compares code, number and name concatenated, with a NULL number turned into an empty
            // string by COALESCE. Any sub project with the same three parts matches, not only the
            // one with this id.
            sql.append("AND CONCAT(sub_project.code, COALESCE(sub_project.number, ''), sub_project.name) = (SELECT CONCAT(local_sub_project.code, COALESCE(local_sub_project.number, ''), local_sub_project.name) FROM sub_project local_sub_project WHERE local_sub_project.id = ?) ");
        }
    }

    private int setSubProjectIdToStatement(PreparedStatement statement, int currIndex, Long subProjectId) throws SQLException {
        if (subProjectId != null) {
            JDBCHelper.setLong(statement, currIndex++, subProjectId);
        }
        return currIndex;
    }

    private void appendSubProjectCodeNameClause(StringBuffer sql, String subProjectCodeName) {
        if (SearchHelper.isStringFilled(subProjectCodeName)) {
            // Unlike the id filter, a space separates the number from the name. A sub project with
            // code SP, number 01 and name Hall is matched as "SP01 Hall".
            sql.append("AND CONCAT(sub_project.code, COALESCE(sub_project.number, ''),' ', sub_project.name) LIKE ? ");
        }
    }

    private int setSubProjectCodeNameToStatement(PreparedStatement statement, int currIndex, String subProjectCodeName) throws SQLException {
        if (SearchHelper.isStringFilled(subProjectCodeName)) {
            statement.setString(currIndex++, SearchHelper.convertForSearch(subProjectCodeName));
        }
        return currIndex;
    }

    // OBJECT-RELEASE
    private void appendObjectReleaseIdClause(StringBuffer sql,  Long objectReleaseId) {
        if (objectReleaseId != null) {
            // Code and name concatenated without a separator, compared with those of the release
            // with this id.
            sql.append("AND CONCAT(object_release.code, object_release.name) = (SELECT CONCAT(local_object_release.code, local_object_release.name) FROM object_release local_object_release WHERE local_object_release.id = ?) ");
        }
    }

    private int setObjectReleaseIdToStatement(PreparedStatement statement, int currIndex, Long objectReleaseId) throws SQLException {
        if (objectReleaseId != null) {
            JDBCHelper.setLong(statement, currIndex++, objectReleaseId);
        }
        return currIndex;
    }

    private void appendObjectReleaseCodeNameClause(StringBuffer sql, String objectReleaseCodeName) {
        if (SearchHelper.isStringFilled(objectReleaseCodeName)) {
            // Code and name with one space between them, matched with LIKE.
            sql.append("AND CONCAT(object_release.code, ' ', object_release.name) LIKE ? ");
        }
    }

    private int setObjectReleaseCodeNameToStatement(PreparedStatement statement, int currIndex, String objectReleaseCodeName) throws SQLException {
        if (SearchHelper.isStringFilled(objectReleaseCodeName)) {
            // This text is bound without any search conversion, so it is the LIKE pattern exactly
            // as passed in.
            statement.setString(currIndex++, objectReleaseCodeName);
        }
        return currIndex;
    }

    // OBJECT-PLANNER-RELEASE
    private void appendObjectPlannerReleaseIdClause(StringBuffer sql,  Long objectPlannerReleaseId) {
        if (objectPlannerReleaseId != null) {
            // Code and area concatenated, compared with those of the object planner release with
            // this id. Equally coded releases in other places also match.
            sql.append("AND CONCAT(object_planner_release.code, object_planner_release.area) = (SELECT CONCAT(local_object_planner_release.code, local_object_planner_release.area) FROM object_planner_release local_object_planner_release WHERE local_object_planner_release.id = ?) ");
        }
    }

    private int setObjectPlannerReleaseIdToStatement(PreparedStatement statement, int currIndex, Long objectPlannerReleaseId) throws SQLException {
        if (objectPlannerReleaseId != null) {
            JDBCHelper.setLong(statement, currIndex++, objectPlannerReleaseId);
        }
        return currIndex;
    }

    private void appendObjectPlannerReleaseCodeAreaClause(StringBuffer sql, String objectPlannerReleaseCodeArea) {
        if (SearchHelper.isStringFilled(objectPlannerReleaseCodeArea)) {
            // Code and area joined by a space and matched with LIKE.
            sql.append("AND CONCAT(object_planner_release.code, ' ', object_planner_release.area) LIKE ? ");
        }
    }

    private int setObjectPlannerReleaseCodeAreaToStatement(PreparedStatement statement, int currIndex, String objectPlannerReleaseCodeArea) throws SQLException {
        if (SearchHelper.isStringFilled(objectPlannerReleaseCodeArea)) {
            // Bound as given, with no convertForSearch step, unlike the network, person and
            // project name filters.
            statement.setString(currIndex++, objectPlannerReleaseCodeArea);
        }
        return currIndex;
    }

    // OBJECT-PLANNER-POSITION-DEFINITION
    private void appendObjectPlannerPositionDefinitionIdClause(StringBuffer sql,  Long objectPlannerPositionDefinitionId) {
        if (objectPlannerPositionDefinitionId != null) {
            // Compares position definition names, so every definition with the same name as the
            // one with this id matches.
            sql.append("AND object_planner_position_definition.name = (SELECT local_object_planner_position_definition.name FROM object_planner_position_definition local_object_planner_position_definition WHERE local_object_planner_position_definition.id = ?) ");
        }
    }

    private int setObjectPlannerPositionDefinitionIdToStatement(PreparedStatement statement, int currIndex, Long objectPlannerPositionDefinitionId) throws SQLException {
        if (objectPlannerPositionDefinitionId != null) {
            JDBCHelper.setLong(statement, currIndex++, objectPlannerPositionDefinitionId);
        }
        return currIndex;
    }

    private void appendObjectPlannerPositionDefinitionNameClause(StringBuffer sql, String objectPlannerPositionDefinitionName) {
        if (SearchHelper.isStringFilled(objectPlannerPositionDefinitionName)) {
            // LIKE on the definition name from the position release chain.
            sql.append("AND object_planner_position_definition.name LIKE ? ");
        }
    }

    private int setObjectPlannerPositionDefinitionNameToStatement(PreparedStatement statement, int currIndex, String objectPlannerPositionDefinitionName) throws SQLException {
        if (SearchHelper.isStringFilled(objectPlannerPositionDefinitionName)) {
            // Passed to the statement unconverted; any LIKE wildcards must already be part of the
            // caller's string.
            statement.setString(currIndex++, objectPlannerPositionDefinitionName);
        }
        return currIndex;
    }

    // REVIEW-CYCLE-INSTANCE-RELEASED
    private void appendReviewCycleInstanceReleasedIdClause(StringBuffer sql,  Long reviewCycleInstanceReleasedId) {
        if (reviewCycleInstanceReleasedId != null) {
            // Matches released review cycle instances by name, so instances sharing the name of
            // the one with this id all match.
            sql.append("AND review_cycle_instance_released.name = (SELECT local_review_cycle_instance_released.name FROM review_cycle_instance_released local_review_cycle_instance_released WHERE local_review_cycle_instance_released.id = ?) ");
        }
    }

    private int setReviewCycleInstanceReleasedIdToStatement(PreparedStatement statement, int currIndex, Long reviewCycleInstanceReleasedId) throws SQLException {
        if (reviewCycleInstanceReleasedId != null) {
            JDBCHelper.setLong(statement, currIndex++, reviewCycleInstanceReleasedId);
        }
        return currIndex;
    }

    private void appendReviewCycleInstanceReleasedNameClause(StringBuffer sql, String reviewCycleInstanceReleasedName) {
        if (SearchHelper.isStringFilled(reviewCycleInstanceReleasedName)) {
            // LIKE on the released instance's name; its setter uses convertForSearch.
            sql.append("AND review_cycle_instance_released.name LIKE ? ");
        }
    }

    private int setReviewCycleInstanceReleasedNameToStatement(PreparedStatement statement, int currIndex, String reviewCycleInstanceReleasedName) throws SQLException {
        if (SearchHelper.isStringFilled(reviewCycleInstanceReleasedName)) {
            // Uses convertForSearch, while the review cycle, cell, node and realm names below use
            // convertForLocaleAwareSearch.
            statement.setString(currIndex++, SearchHelper.convertForSearch(reviewCycleInstanceReleasedName));
        }
        return currIndex;
    }

    // REVIEW-CYCLE
    private void appendReviewCycleIdClause(StringBuffer sql,  Long reviewCycleId) {
        if (reviewCycleId != null) {
            // The only review-cycle filter that compares ids directly rather than names.
            sql.append("AND review_cycle.id = ? ");
        }
    }

    private int setReviewCycleIdToStatement(PreparedStatement statement, int currIndex, Long reviewCycleId) throws SQLException {
        if (reviewCycleId != null) {
            JDBCHelper.setLong(statement, currIndex++, reviewCycleId);
        }
        return currIndex;
    }

    private void appendReviewCycleNameClause(StringBuffer sql, String reviewCycleName) {
        if (SearchHelper.isStringFilled(reviewCycleName)) {
            // LIKE on the review cycle name; the value is prepared by convertForLocaleAwareSearch
            // in the setter.
            sql.append("AND review_cycle.name LIKE ? ");
        }
    }

    private int setReviewCycleNameToStatement(PreparedStatement statement, int currIndex, String reviewCycleName) throws SQLException {
        if (SearchHelper.isStringFilled(reviewCycleName)) {
            // convertForLocaleAwareSearch is used here instead of convertForSearch; cell, node and
            // realm names are handled the same way.
            statement.setString(currIndex++, SearchHelper.convertForLocaleAwareSearch(reviewCycleName));
        }
        return currIndex;
    }

    // REVIEW-CYCLE-CELL
    private void appendReviewCycleCellIdClause(StringBuffer sql,  Long reviewCycleCellId) {
        if (reviewCycleCellId != null) {
            // Any cell with the same name as the cell with this id matches.
            sql.append("AND review_cycle_cell.name = (SELECT local_review_cycle_cell.name FROM review_cycle_cell local_review_cycle_cell WHERE local_review_cycle_cell.id = ?) ");
        }
    }

    private int setReviewCycleCellIdToStatement(PreparedStatement statement, int currIndex, Long reviewCycleCellId) throws SQLException {
        if (reviewCycleCellId != null) {
            JDBCHelper.setLong(statement, currIndex++, reviewCycleCellId);
        }
        return currIndex;
    }

    private void appendReviewCycleCellNameClause(StringBuffer sql, String reviewCycleCellName) {
        if (SearchHelper.isStringFilled(reviewCycleCellName)) {
            // LIKE on the cell name, with locale-aware conversion in the setter.
            sql.append("AND review_cycle_cell.name LIKE ? ");
        }
    }

    private int setReviewCycleCellNameToStatement(PreparedStatement statement, int currIndex, String reviewCycleCellName) throws SQLException {
        if (SearchHelper.isStringFilled(reviewCycleCellName)) {
            statement.setString(currIndex++, SearchHelper.convertForLocaleAwareSearch(reviewCycleCellName));
        }
        return currIndex;
    }

    // REVIEW-CYCLE-NODE
    private void appendReviewCycleNodeIdClause(StringBuffer sql,  Long reviewCycleNodeId) {
        if (reviewCycleNodeId != null) {
            // Any node with the same name as the node with this id matches.
            sql.append("AND review_cycle_node.name = (SELECT local_review_cycle_node.name FROM review_cycle_node local_review_cycle_node WHERE local_review_cycle_node.id = ?) ");
        }
    }

    private int setReviewCycleNodeIdToStatement(PreparedStatement statement, int currIndex, Long reviewCycleNodeId) throws SQLException {
        if (reviewCycleNodeId != null) {
            JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeId);
        }
        return currIndex;
    }

    private void appendReviewCycleNodeNameClause(StringBuffer sql, String reviewCycleNodeName) {
        if (SearchHelper.isStringFilled(reviewCycleNodeName)) {
            // LIKE on the node name, with locale-aware conversion in the setter.
            sql.append("AND review_cycle_node.name LIKE ? ");
        }
    }

    private int setReviewCycleNodeNameToStatement(PreparedStatement statement, int currIndex, String reviewCycleNodeName) throws SQLException {
        if (SearchHelper.isStringFilled(reviewCycleNodeName)) {
            statement.setString(currIndex++, SearchHelper.convertForLocaleAwareSearch(reviewCycleNodeName));
        }
        return currIndex;
    }

    // REALM
    private void appendRealmIdClause(StringBuffer sql,  Long realmId) {
        if (realmId != null) {
            // Any realm with the same name as the realm with this id matches.
            sql.append("AND realm.name = (SELECT local_realm.name FROM realm local_realm WHERE local_realm.id = ?) ");
        }
    }

    private int setRealmIdToStatement(PreparedStatement statement, int currIndex, Long realmId) throws SQLException {
        if (realmId != null) {
            JDBCHelper.setLong(statement, currIndex++, realmId);
        }
        return currIndex;
    }

    private void appendRealmNameClause(StringBuffer sql, String realmName) {
        if (SearchHelper.isStringFilled(realmName)) {
            // LIKE on the realm name of the participation's released node position.
            sql.append("AND realm.name LIKE ? ");
        }
    }

    private int setRealmNameToStatement(PreparedStatement statement, int currIndex, String realmName) throws SQLException {
        if (SearchHelper.isStringFilled(realmName)) {
            // The last setter in the binder; the index it returns is not used further.
            statement.setString(currIndex++, SearchHelper.convertForLocaleAwareSearch(realmName));
        }
        return currIndex;
    }


    /**
     * Returns the sql-joins between organisation person, organisation and project participation for a given
     * ParticipationPageSearchModel.
     *
     * Only valid(invalidated = 0) ProjectParticipiations, valid OrganisationPersons (retired_flag = 0) and
     * ProjectParticipants that are not inactive (inactive_flag = 0) will be queried.
     *
     * If a sub project is given, participations which are restricted for this sub project are excluded.
     *
     * @param searchModel search model, its project id is mandatory
     * @return list of sql joinDtos with {@link #getProjectParticipationJoinSelectClause()}
     */
     @Override
     public List<ProjectParticipationJoin> getParticipationJoinsByPageSearchModel(ParticipationPageSearchModel searchModel) {

         // Each value is read once into a final local because both the SQL building and the
         // anonymous binder test the same nullity.
         final Long projectId = searchModel.getProjectId();
         final Long organisationId = searchModel.getOrganisationId();
         final Long cdesRoleId = searchModel.getCdesRoleId();
         final Long subProjectId = searchModel.getSubProjectId();
         final Long mainParticipantPersonId = searchModel.getMainParticipantPersonId();
         final Long deputyParticipantPersonId = searchModel.getDeputyParticipantPersonId();

         // Checked before any SQL is built, so a missing project id fails with
         // IllegalArgumentException without touching the database.
         if (projectId == null) {
             throw new IllegalArgumentException("Please specify a projectId");
         }

         // Here organisation is the participation's organisation, while op_organisation is the
         // participant's organisation through organisation_person, so the two aliases can name
         // different organisations. person_variables is inner-joined. One row comes back per
         // active, non-retired participant of each valid participation, main and deputy alike.
         String sql =
            "SELECT " + getProjectParticipationJoinSelectClause() +
            "FROM project_participation\n" +
            "JOIN organisation                 ON project_participation.organisation_id = organisation.id\n" +
            "JOIN project_participant          ON project_participant.participation_id = project_participation.id\n" +
            "JOIN organisation_person          ON project_participant.organisation_person_id = organisation_person.id\n" +
            "JOIN organisation op_organisation ON organisation_person.organisation_id = op_organisation.id\n" +
            "JOIN person                       ON organisation_person.person_id = person.id\n" +
            "JOIN cdes_role                    ON project_participation.role_id = cdes_role.id\n" +
            "JOIN project                      ON project_participation.project_id = project.id\n" +
            "JOIN person_variables             ON person_variables.person_id = person.id\n" +
            "WHERE project.id = ?\n" +
            "AND project_participation.invalidated = 0\n" +
            "AND project_participant.inactive_flag = 0\n" +
            "AND organisation_person.retired_flag = 0\n";

         // Optional filters are appended in a fixed order: organisation, role, sub project, main
         // person, deputy person. The binder tests the same values in the same order.
         if (organisationId != null) {
             sql += "AND project_participation.organisation_id = ? ";
         }

         if (cdesRoleId != null) {
             sql += "AND cdes_role.id = ? ";
         }

         // Excludes participations that have a restriction row for this sub project.
         // Participations without any restriction row pass.
         if (subProjectId != null) {
             sql +=
                "AND NOT EXISTS (SELECT *" +
                "      FROM project_participation_sub_project_restrictions" +
                "      WHERE project_participation_sub_project_restrictions.project_participation_id = project_participation.id" +
                "      AND project_participation_sub_project_restrictions.sub_project_id = ?) ";
         }

         // Inside EXISTS, the unaliased project_participant and organisation_person refer to the
         // subquery's own tables, while project_participation.id still refers to the outer row.
         // The outer row passes if its participation has an active, non-retired main participant
         // who is this person, whichever participant the outer row itself shows.
         if (mainParticipantPersonId != null) {
             sql +=
                "AND EXISTS (SELECT *" +
                "      FROM project_participant" +
                "      JOIN organisation_person ON project_participant.organisation_person_id = organisation_person.id" +
                "      WHERE project_participant.participation_id = project_participation.id" +
                "      AND project_participant.main_participant_flag = 1" +
                "      AND project_participant.inactive_flag = 0" +
                "      AND organisation_person.retired_flag = 0" +
                "      AND organisation_person.person_id = ?) ";
         }

         // Same check with main_participant_flag = 0. A NULL flag never equals 0, so such
         // participants do not satisfy the deputy check.
         if (deputyParticipantPersonId != null) {
             sql +=
                 "AND EXISTS (SELECT *" +
                 "      FROM project_participant" +
                 "      JOIN organisation_person ON project_participant.organisation_person_id = organisation_person.id" +
                 "      WHERE project_participant.participation_id = project_participation.id" +
                 "      AND project_participant.main_participant_flag = 0" +
                 "      AND project_participant.inactive_flag = 0" +
                 "      AND organisation_person.retired_flag = 0" +
                 "      AND organisation_person.person_id = ?) ";
         }

         if (log.isDebugEnabled()) {
             log.debug("sql = {}", sql);
         }

         List<ProjectParticipationJoin> joins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectParticipationJoin>>() {
             @Override
             public List<ProjectParticipationJoin> perform(PreparedStatement statement) throws Exception {
                 int currIndex = 1;

                 // Index 1 is always the project. With a role and a deputy person set, for
                 // example, the role goes to index 2 and the deputy person to index 3.
                 JDBCHelper.setLong(statement, currIndex++, projectId);
                 if (organisationId != null) {
                    JDBCHelper.setLong(statement, currIndex++, organisationId);
                 }
                 if (cdesRoleId != null) {
                     JDBCHelper.setLong(statement, currIndex++, cdesRoleId);
                 }
                 if (subProjectId != null) {
                     JDBCHelper.setLong(statement, currIndex++, subProjectId);
                 }
                 if (mainParticipantPersonId != null) {
                     JDBCHelper.setLong(statement, currIndex++, mainParticipantPersonId);
                 }
                 if (deputyParticipantPersonId != null) {
                     JDBCHelper.setLong(statement, currIndex++, deputyParticipantPersonId);
                 }

                 ResultSet rs = statement.executeQuery();
                 List<ProjectParticipationJoin> ret = new ArrayList<>();
                 while (rs.next()) {
                     ret.add(fillProjectParticipationJoinFromResultSet(rs));
                 }
                 return ret;
             }
         });
         return joins;
     }

     /**
      * Loads in one query the organisations, roles, sub projects and participants of one project.
      * Each row is tagged with the component of its branch.
      */
     @Override
     public List<ParticipationPageSearchJoin> getParticipationPageSearchJoins(final Long projectId) {

         // Four UNION ALL branches: distinct organisations of the project's valid participations,
         // distinct roles of those participations, every sub project of the project (with no
         // invalidated filter), and one row per participant of a valid participation whose
         // organisation person is not retired and whose person is not invalidated. The participant
         // branch has no DISTINCT and no inactive filter, so inactive participants appear too.
         String sql =
             "SELECT DISTINCT " + getParticipationPageSearchUnionSelectClause(ParticipationPageSearchUnionComponent.ORGANISATION, "organisation") +
             "FROM      project_participation " +
             "JOIN organisation            ON project_participation.organisation_id = organisation.id " +
             "WHERE project_participation.project_id = ? " +
             "AND project_participation.invalidated = 0 " +
             "UNION ALL " +
             "SELECT DISTINCT " + getParticipationPageSearchUnionSelectClause(ParticipationPageSearchUnionComponent.CDES_ROLE, "cdesRole") +
             "FROM      project_participation " +
             "JOIN cdes_role               ON project_participation.role_id = cdes_role.id " +
             "WHERE project_participation.project_id = ? " +
             "AND project_participation.invalidated = 0 " +
             "UNION ALL " +
             "SELECT DISTINCT " + getParticipationPageSearchUnionSelectClause(ParticipationPageSearchUnionComponent.SUB_PROJECT, "subProject") +
             "FROM     project " +
             "JOIN sub_project             ON project.id = sub_project.project_id " +
             "WHERE project.id = ? " +
             "UNION ALL " +
             "SELECT " + getParticipationPageSearchUnionSelectClause(ParticipationPageSearchUnionComponent.PARTICIPANT, "organisationPerson", "person", "organisation", "projectParticipant") +
             "FROM     project_participation " +
             "JOIN project_participant     ON project_participant.participation_id = project_participation.id " +
             "JOIN organisation_person     ON project_participant.organisation_person_id = organisation_person.id " +
             "JOIN organisation            ON organisation_person.organisation_id = organisation.id " +
             "JOIN person                  ON organisation_person.person_id = person.id " +
             "WHERE project_participation.project_id = ? " +
             "AND project_participation.invalidated = 0 " +
             "AND organisation_person.retired_flag = 0 " +
             "AND person.invalidated = 0 ";

         List<ParticipationPageSearchJoin> participationPageSearchJoins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ParticipationPageSearchJoin>>() {
             @Override
             public List<ParticipationPageSearchJoin> perform(PreparedStatement statement) throws Exception {
                 int currIndex = 1;
                 // One project id per branch, in branch order; all four placeholders take the same
                 // value.
                 JDBCHelper.setLong(statement, currIndex++, projectId);
                 JDBCHelper.setLong(statement, currIndex++, projectId);
                 JDBCHelper.setLong(statement, currIndex++, projectId);
                 JDBCHelper.setLong(statement, currIndex++, projectId);

                 ResultSet rs = statement.executeQuery();
                 List<ParticipationPageSearchJoin> ret = new ArrayList<>();
                 while (rs.next()) {
                     ParticipationPageSearchJoin joinDto = fillParticipationPageSearchJoinFromResultSet(rs);
                     // The union clause column follows the join attributes: with N attributes it
                     // is column N+1, matching the component value each branch added last.
                     joinDto.setUnionClause(JDBCHelper.getInt(rs, getNumberOfParticipationPageSearchJoinAttributes() + 1));
                     ret.add(joinDto);
                 }
                 return ret;
             }
         });

         return participationPageSearchJoins;
     }

     /**
      * @return string for building the query according to {@link #getParticipationPageSearchJoins(Long)}
      */
     private String getParticipationPageSearchUnionSelectClause(ParticipationPageSearchUnionComponent component, String ... localNames) {
         // Puts the component value after the branch's columns, or returns the value alone when
         // the branch names no columns.
         String selectClauseForUnion = getSelectClauseForParticipationPageSearchJoinUnion(localNames);
         return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
     }

     /**
      * Loads in one query what can be chosen for participations of one project: organisations, the
      * project itself, roles, sub projects and organisation persons. Each row is tagged by branch.
      */
     @Override
     public List<ParticipationPageEditJoin> getParticipationPageEditJoins(final Long projectId) {

         // Five branches. First, the organisations of the project's network, expanded to their
         // members when the network organisation is a consortium. Then the project row; the
         // network's roles, with flag 7 or higher when project.status is 10 and below 7 otherwise;
         // and the non-invalidated sub projects. Last, every non-retired organisation person of a
         // valid person whose organisation is either a non-consortium network organisation or a
         // member of a consortium in the network.
         String sql =
             "SELECT DISTINCT " + getParticipationPageEditUnionSelectClause(ParticipationPageEditUnionComponent.ORGANISATION, "organisation", "consortium") +
             "FROM      project " +
             "JOIN network_organisation    ON project.network_id = network_organisation.network_id " +
             "JOIN organisation consortium ON network_organisation.organisation_id = consortium.id " +
             "LEFT JOIN consortium_member       ON consortium.consortium_flag = 1 AND consortium_member.consortium_id = consortium.id " +
             "LEFT JOIN organisation            ON consortium_member.organisation_id = organisation.id " +
             "WHERE project.id = ? " +
             "UNION ALL " +
             "SELECT " + getParticipationPageEditUnionSelectClause(ParticipationPageEditUnionComponent.PROJECT, "project") +
             "FROM      project " +
             "WHERE project.id = ? " +
             "UNION ALL " +
             "SELECT DISTINCT " + getParticipationPageEditUnionSelectClause(ParticipationPageEditUnionComponent.CDES_ROLE, "cdesRole") +
             "FROM      project " +
             "JOIN cdes_role               ON project.network_id = cdes_role.network_id " +
             "WHERE project.id = ? " +
             "AND ((cdes_role.project_flag >= 7 AND project.status = 10) OR (cdes_role.project_flag < 7 AND project.status != 10)) " +
             "UNION ALL " +
             "SELECT DISTINCT " + getParticipationPageEditUnionSelectClause(ParticipationPageEditUnionComponent.SUB_PROJECT, "subProject") +
             "FROM     project " +
             "JOIN sub_project             ON project.id = sub_project.project_id " +
             "WHERE project.id = ? " +
             "AND sub_project.invalidated = 0 " +
             "UNION ALL " +
             "SELECT DISTINCT " + getParticipationPageEditUnionSelectClause(ParticipationPageEditUnionComponent.PARTICIPANT, "organisationPerson", "person", "organisation", "consortium") +
             "FROM     project " +
             "JOIN network_organisation         ON project.network_id = network_organisation.network_id " +
             "LEFT JOIN organisation consortium ON network_organisation.organisation_id = consortium.id AND consortium.consortium_flag = 1 " +
             "LEFT JOIN consortium_member       ON consortium_member.consortium_id = consortium.id " +
             "JOIN organisation                 ON (network_organisation.organisation_id = organisation.id AND organisation.consortium_flag = 0) OR organisation.id = consortium_member.organisation_id " +
             "JOIN organisation_person          ON organisation.id = organisation_person.organisation_id " +
             "JOIN person                       ON organisation_person.person_id = person.id " +
             "WHERE project.id = ? " +
             "AND person.invalidated = 0 " +
             "AND organisation_person.retired_flag = 0 ";

         List<ParticipationPageEditJoin> participationPageEditJoins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ParticipationPageEditJoin>>() {
             @Override
             public List<ParticipationPageEditJoin> perform(PreparedStatement statement) throws Exception {
                 int currIndex = 1;
                 // The same project id fills all five placeholders, one per branch in branch
                 // order.
                 JDBCHelper.setLong(statement, currIndex++, projectId);
                 JDBCHelper.setLong(statement, currIndex++, projectId);
                 JDBCHelper.setLong(statement, currIndex++, projectId);
                 JDBCHelper.setLong(statement, currIndex++, projectId);
                 JDBCHelper.setLong(statement, currIndex++, projectId);
                 ResultSet rs = statement.executeQuery();
                 List<ParticipationPageEditJoin> ret = new ArrayList<>();
                 while (rs.next()) {
                     // For a network organisation that is not a consortium, the organisation
                     // branch's LEFT JOINs find no member. Such a row carries only consortium
                     // columns, with the organisation columns NULL.
                     ParticipationPageEditJoin joinDto = fillParticipationPageEditJoinFromResultSet(rs);
                     joinDto.setUnionClause(JDBCHelper.getInt(rs, getNumberOfParticipationPageEditJoinAttributes() + 1));
                     ret.add(joinDto);
                 }
                 return ret;
             }
         });

         return participationPageEditJoins;
     }

     /**
      * @return string for building the query according to {@link #getParticipationPageEditJoins(Long)}
      */
     private String getParticipationPageEditUnionSelectClause(ParticipationPageEditUnionComponent component, String ... localNames) {
         // Same scheme as the other union helpers: the branch's columns, a comma, then the
         // component value as a literal.
         String selectClauseForUnion = getSelectClauseForParticipationPageEditJoinUnion(localNames);
         return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
     }

     @Override
     public void invalidateBatch(Collection<Long> ids) {
         // Marks the participations as invalidated instead of deleting them. The queries here that
         // test invalidated = 0 then stop returning them.
         String sql =
             "UPDATE project_participation " +
             "SET invalidated = 1 " +
             "WHERE project_participation.id IN (" + QueryHelper.getPlaceHolderSequence(ids.size()) + ")";
         // The action returns null because nothing is read back. execute is used because the
         // statement is an update.
         performWithPreparedStatement(sql, statement -> {
             int currIndex = 1;
             // Ids are bound in iteration order to the placeholders generated from the collection
             // size. A duplicate id adds a placeholder, but the row is still updated once.
             for (Long id : ids) {
                 JDBCHelper.setLong(statement, currIndex++, id);
             }
             statement.execute();
             return null;
         });
     }

     @Override
     public ProjectParticipationJoin getContractor(Long objectPlannerId) {
         // Get the participant that works as contractor according to the OBJECT_PLANNER_POSITION attached to
         // OBJECT_PLANNER, taking the first position by name of its OBJECT_PLANNER_POSITION_DEFINITION.
         String sql =
                 "SELECT " + getProjectParticipationJoinSelectClause() +
                 "\nFROM object_planner\n" +
                 "JOIN object_planner_position            ON object_planner_position.object_planner_id = object_planner.id\n" +
                 "JOIN object_planner_position_definition ON object_planner_position_definition.id = object_planner_position.definition_id\n" +
                 "JOIN cdes_role position_role            ON position_role.id = object_planner_position.role_id\n" +
                 "JOIN project_participation              ON project_participation.id = object_planner_position.project_participation_id\n" +
                 "JOIN project_participant                ON (project_participant.participation_id = project_participation.id AND project_participant.main_participant_flag = 1 AND project_participant.inactive_flag != 1) " +
                 "JOIN organisation_person                ON project_participant.organisation_person_id = organisation_person.id " +
                 "JOIN organisation                       ON organisation_person.organisation_id = organisation.id " +
                 "JOIN organisation op_organisation       ON op_organisation.id = organisation.id " +
                 "JOIN person                             ON organisation_person.person_id = person.id " +
                 "LEFT JOIN person_variables              ON person_variables.person_id = person.id " +
                 "JOIN cdes_role                          ON project_participation.role_id = cdes_role.id " +
                 "JOIN project                            ON project_participation.project_id = project.id " +
                 "WHERE object_planner.id = ?\n" +
                 "AND position_role.project_flag = 4\n" +
                 "ORDER BY object_planner_position_definition.name\n" +
                 "OFFSET 0 ROWS\n" +
                 "FETCH NEXT 1 ROWS ONLY\n";
         // Only positions whose own role has project_flag 4 qualify, and only main participants
         // that are not inactive. The returned role columns come from the participation's role,
         // cdes_role, while position_role serves only as a filter. person_variables is
         // left-joined, so a person without that row can still be the contractor.
         return QueryHelper.getUniqueWithSql(this, sql, AbstractJdbcProjectParticipationDAO::fillProjectParticipationJoinFromResultSet, statement -> {
             int currIndex = 1;
             JDBCHelper.setLong(statement, currIndex++, objectPlannerId);
         });
     }

     /**
      * Binds in the order whereClauses appends the values: project, organisation, participation,
      * skipping null ones. It is called once per UNION branch because every branch repeats
      * whereClauses. With only a project and a participation id, each call binds two values and
      * returns currIndex + 2.
      */
     private int setDeleteIds(PreparedStatement statement, int currIndex, Long projectId, Long organisationId, Long participationId) throws SQLException {
         if (projectId != null) {
             JDBCHelper.setLong(statement, currIndex++, projectId);
         }
         if (organisationId != null) {
             JDBCHelper.setLong(statement, currIndex++, organisationId);
         }
         if (participationId != null) {
             JDBCHelper.setLong(statement, currIndex++, participationId);
         }
         return currIndex;
     }

     /**
      * Collects, one row per reference, what still points at the participations matched by the
      * optional ids. Each row is tagged with its branch's component as the union clause.
      */
     @Override
     public List<ParticipationDeleteJoin> getParticipationDeleteJoins(Long projectId, Long organisationId, Long participationId) {
         //@formatter:off
         StringBuffer whereClauses = new StringBuffer();
         // The filter is built once and pasted into every branch after WHERE 1=1, which lets each
         // optional clause start with AND. With all three ids null, the branches are unfiltered.
         if (projectId != null) {
             whereClauses.append("AND project_participation.project_id = ? ");
         }
         if (organisationId != null) {
             whereClauses.append("AND project_participation.organisation_id = ? ");
         }
         if (participationId != null) {
             whereClauses.append("AND project_participation.id = ? ");
         }
         // REVIEW_CYCLE_NODE_POSITION
         String sql =
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.REVIEW_CYCLE_NODE_POSITION, "projectParticipation", "organisation", "cdesRole", "reviewCycleNodePosition", "reviewCycleInstance", "reviewCycleCell", "reviewCycleNode", "subProject", "realm") +
             "FROM project_participation " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "JOIN review_cycle_node_position ON review_cycle_node_position.project_participation_id = project_participation.id " +
             "JOIN realm                      ON review_cycle_node_position.realm_id = realm.id " +
             "JOIN review_cycle_node_instance ON review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id " +
             "JOIN review_cycle_node          ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id " +
             "JOIN review_cycle_cell_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " +
             "JOIN review_cycle_cell          ON review_cycle_cell_instance.review_cycle_cell_id = review_cycle_cell.id " +
             "JOIN review_cycle_instance      ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " +
             "JOIN sub_project                ON review_cycle_instance.sub_project_id = sub_project.id " +
             "WHERE 1=1 " + whereClauses +
             // REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION, "projectParticipation", "organisation", "cdesRole", "reviewCycleNodeInstanceNotification", "reviewCycleInstance", "reviewCycleCell", "reviewCycleNode", "subProject") +
             "FROM review_cycle_node_project_participations_notification " +
             "JOIN project_participation      ON review_cycle_node_project_participations_notification.project_participation_id = project_participation.id " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "JOIN review_cycle_node_instance_notification ON review_cycle_node_project_participations_notification.notification_id = review_cycle_node_instance_notification.id" +
             " JOIN review_cycle_node_instance ON review_cycle_node_instance_notification.review_cycle_node_instance_id = review_cycle_node_instance.id " +
             "JOIN review_cycle_node          ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id " +
             "JOIN review_cycle_cell_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " +
             "JOIN review_cycle_cell          ON review_cycle_cell_instance.review_cycle_cell_id = review_cycle_cell.id " +
             "JOIN review_cycle_instance      ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " +
             "JOIN sub_project                ON review_cycle_instance.sub_project_id = sub_project.id " +
             "WHERE 1=1 " + whereClauses +
             // REVIEW_CYCLE_NODE_INSTANCE_PLOTT_ORDER_LISTENER
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.REVIEW_CYCLE_NODE_INSTANCE_PLOTT_ORDER_LISTENER, "projectParticipation", "organisation", "cdesRole", "reviewCycleNodeInstancePlottOrderListener", "reviewCycleInstance", "reviewCycleCell", "reviewCycleNode", "subProject") +
             "FROM plott_order_item_template " +
             "JOIN project_participation      ON plott_order_item_template.delivery_address_id = project_participation.id " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "JOIN plott_order_template       ON plott_order_item_template.order_contract_id = plott_order_template.id " +
             "JOIN review_cycle_node_instance_plott_order_listener ON review_cycle_node_instance_plott_order_listener.reference_id = plott_order_template.id " +
             "JOIN review_cycle_node_instance ON review_cycle_node_instance_plott_order_listener.review_cycle_node_instance_id = review_cycle_node_instance.id " +
             "JOIN review_cycle_node          ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id " +
             "JOIN review_cycle_cell_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " +
             "JOIN review_cycle_cell          ON review_cycle_cell_instance.review_cycle_cell_id = review_cycle_cell.id " +
             "JOIN review_cycle_instance      ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " +
             "JOIN sub_project                ON review_cycle_instance.sub_project_id = sub_project.id " +
             "WHERE 1=1 " + whereClauses +
             "AND plott_order_template.template_resolver = ? " +
             "AND plott_order_item_template.invalidated = 0 " +
             // OBJECT_PLANNER
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.OBJECT_PLANNER, "projectParticipation", "organisation", "cdesRole", "objectPlanner", "object", "subProject") +
             "FROM object_planner " +
             "JOIN project_participation      ON object_planner.planner_id = project_participation.id " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "JOIN object                     ON object_planner.object_id = object.id " +
             "JOIN object_list                ON object.object_list_id = object_list.id " +
             "JOIN sub_project                ON object_list.sub_project_id = sub_project.id " +
             "WHERE 1=1 " + whereClauses +
             "AND object.inactive_flag = 0 " +
             "AND object_planner.inactive = 0 " +
             // OBJECT_PLANNER_POSITION
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.OBJECT_PLANNER_POSITION, "projectParticipation", "organisation", "cdesRole", "objectPlannerPosition", "objectPlanner", "object", "subProject") +
             "FROM object_planner_position " +
             "JOIN project_participation      ON object_planner_position.project_participation_id = project_participation.id " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "JOIN object_planner             ON object_planner_position.object_planner_id = object_planner.id " +
             "JOIN object                     ON object_planner.object_id = object.id " +
             "JOIN object_list                ON object.object_list_id = object_list.id " +
             "JOIN sub_project                ON object_list.sub_project_id = sub_project.id " +
             "WHERE 1=1 " + whereClauses +
             "AND object.inactive_flag = 0 " +
             "AND object_planner.inactive = 0 " +
             // PLOTT_ORDER_TEMPLATE
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.PLOT_ORDER_TEMPLATE, "projectParticipation", "organisation", "cdesRole", "plottOrderTemplate") +
             "FROM plott_order_template " +
             "JOIN project_participation      ON plott_order_template.plotter_id = project_participation.id " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "WHERE 1=1 " + whereClauses +
             "AND plott_order_template.invalidated = 0 " +
             // PLOTT_ORDER_ITEM_TEMPLATE
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.PLOT_ORDER_ITEM_TEMPLATE, "projectParticipation", "organisation", "cdesRole", "plottOrderTemplate") +
             "FROM plott_order_item_template " +
             "JOIN project_participation      ON plott_order_item_template.delivery_address_id = project_participation.id " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "JOIN plott_order_template       ON plott_order_item_template.order_contract_id = plott_order_template.id " +
             "WHERE 1=1 " + whereClauses +
             "AND plott_order_template.invalidated = 0 " +
             "AND plott_order_item_template.invalidated = 0 " +
             // ATTACHED_REVIEW_TASK
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.ATTACHED_REVIEW_TASK, "projectParticipation", "organisation", "cdesRole", "attachedReviewTask", "documentVersion") +
             "FROM attached_review_task " +
             "JOIN document_version_task      ON attached_review_task.task_id = document_version_task.task_id " +
             "JOIN document_version           ON document_version_task.document_version_id = document_version.id " +
             "JOIN project_participation      ON document_version_task.project_participation_id = project_participation.id " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "WHERE 1=1 " + whereClauses +
             // REVIEW_CYCLE_NODE_POSITION_RELEASED
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.REVIEW_CYCLE_NODE_POSITION_RELEASED, "projectParticipation", "organisation", "cdesRole", "subProject") +
             "FROM review_cycle_node_position_released " +
             "JOIN project_participation      ON review_cycle_node_position_released.project_participation_id = project_participation.id " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "JOIN review_cycle_node_instance_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id " +
             "JOIN review_cycle_cell_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
             "JOIN review_cycle_instance_released ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " +
             "JOIN sub_project                ON review_cycle_instance_released.sub_project_id = sub_project.id " +
             "WHERE 1=1 " + whereClauses +

             // OBJECT_PLANNER_POSITION_RELEASE
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.OBJECT_PLANNER_POSITION_RELEASE, "projectParticipation", "organisation", "cdesRole", "subProject") +
             "FROM object_planner_position_release " +
             "JOIN project_participation      ON object_planner_position_release.project_participation_id = project_participation.id " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "JOIN object_planner_release     ON object_planner_position_release.object_planner_id = object_planner_release.id " +
             "JOIN object_release             ON object_planner_release.object_id = object_release.id " +
             "JOIN object_list_release        ON object_release.object_list_release_id = object_list_release.id " +
             "JOIN sub_project                ON object_list_release.sub_project_id = sub_project.id " +
             "WHERE 1=1 " + whereClauses +

             // OBJECT_PLANNER_RELEASE
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.OBJECT_PLANNER_RELEASE, "projectParticipation", "organisation", "cdesRole", "subProject") +
             "FROM object_planner_release " +
             "JOIN project_participation      ON object_planner_release.planner_id = project_participation.id " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "JOIN object_release             ON object_planner_release.object_id = object_release.id " +
             "JOIN object_list_release        ON object_release.object_list_release_id = object_list_release.id " +
             "JOIN sub_project                ON object_list_release.sub_project_id = sub_project.id " +
             "WHERE 1=1 " + whereClauses +

             // OPEN_PLOT_ORDERS
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.OPEN_PLOT_ORDERS, "projectParticipation", "organisation", "cdesRole") +
             "FROM project_participation " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +

             "JOIN project_participant        ON     project_participant.participation_id = project_participation.id " +
             "AND project_participant.main_participant_flag = 1 " +

             "JOIN organisation_person       ON project_participant.organisation_person_id = organisation_person.id " +
             "JOIN plott_order_item          ON     plott_order_item.receiver_id = project_participant.id " +
             "AND plott_order_item.receiver_organisation_person_id = organisation_person.id " +

             "JOIN plott_order               ON     plott_order_item.order_contract_id = plott_order.id " +

             "LEFT JOIN order_step item_step      ON     item_step.order_item_id = plott_order_item.id " +
             "LEFT JOIN order_step accepted_step  ON     plott_order.acceptance_id = accepted_step.id " +
             "LEFT JOIN order_step completed_step ON     plott_order.completed_id = completed_step.id " +

             "WHERE 1=1 " + whereClauses +

             "AND ( " +
             "NOT EXISTS (SELECT 1 FROM received_plott_order_step WHERE received_plott_order_step.order_id = plott_order.id) " +
             "OR (  " +
             "EXISTS (SELECT 1 FROM received_plott_order_step JOIN order_step received_step ON received_plott_order_step.order_step_id = received_step.id WHERE received_plott_order_step.order_id = plott_order.id AND received_step.finished IS NULL) " +
             "AND item_step.finished IS NULL)) " +

             // REMAINING_ADMIN_NON_BUEK
             // the participation has a project-admin/-manager-role and no other valid participation in the project has one
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.REMAINING_ADMIN_NON_BUEK, "projectParticipation", "organisation", "cdesRole") +
             "FROM project_participation " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "WHERE 1=1 " + whereClauses +
             "AND cdes_role.project_flag IN (?, ?) " +
             "AND NOT EXISTS (SELECT 1 FROM project_participation local_participation " +
             "JOIN cdes_role local_role ON local_role.id = local_participation.role_id " +
             "WHERE local_participation.project_id = project_participation.project_id " +
             "AND local_participation.id != project_participation.id " + (organisationId != null ? "AND local_participation.organisation_id != project_participation.organisation_id " : "") +
             "AND local_participation.invalidated = 0 " +
             "AND local_role.project_flag IN (?, ?) " +
             "GROUP BY local_participation.id) " +

             // REMAINING_ADMIN_BUEK
             // the participation has the planning-notification-admin-role and no other valid participation in the project has it
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.REMAINING_ADMIN_BUEK, "projectParticipation", "organisation", "cdesRole") +
             "FROM project_participation " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "WHERE 1=1 " + whereClauses +
             "AND cdes_role.project_flag = ? " +
             "AND NOT EXISTS (SELECT 1 FROM project_participation local_participation " +
             "JOIN cdes_role local_role ON local_role.id = local_participation.role_id " +
             "WHERE local_participation.project_id = project_participation.project_id " +
             "AND local_participation.id != project_participation.id " + (organisationId != null ? "AND local_participation.organisation_id != project_participation.organisation_id " : "") +
             "AND local_participation.invalidated = 0 " +
             "AND local_role.project_flag = ? " +
             "GROUP BY local_participation.id) " +

             // REMAINING_ADMIN_NON_BUEK_FOR_DOCUMENT_VERSION_TASK
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.REMAINING_ADMIN_NON_BUEK, "projectParticipation", "organisation", "cdesRole") +
             "FROM project_participation " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "JOIN document_version_task      ON document_version_task.project_participation_id = project_participation.id " +
             "LEFT JOIN review_cycle_plott_task    ON review_cycle_plott_task.task_id = document_version_task.task_id " +
             "LEFT JOIN plot_order_acceptance_task ON plot_order_acceptance_task.task_id = document_version_task.task_id " +
             "WHERE 1=1 " + whereClauses +
             "AND (   review_cycle_plott_task.task_id IS NOT NULL " +
             "OR plot_order_acceptance_task.task_id IS NOT NULL) " +

             // REMAINING_ADMIN_NON_BUEK_FOR_ORDER
             "UNION ALL " +
             "SELECT " + getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent.REMAINING_ADMIN_NON_BUEK, "projectParticipation", "organisation", "cdesRole") +
             "FROM project_participation " +
             "JOIN organisation               ON project_participation.organisation_id = organisation.id " +
             "JOIN cdes_role                  ON project_participation.role_id = cdes_role.id " +
             "JOIN plott_order_item           ON plott_order_item.receiver_id = project_participation.id " +
             "JOIN order_step                 ON order_step.order_item_id = plott_order_item.id " +

             "WHERE 1=1 " + whereClauses +
             "AND order_step.finished IS NULL ";
        //@formatter:on
        if (log.isDebugEnabled()) {
            // Logs the full sixteen-branch statement when debug logging is on.
            log.debug(sql);
        }
        // Sixteen branches list review-cycle positions, notifications and plot order listeners;
        // planners and positions of active objects; valid plot order templates and item templates;
        // attached review tasks; released positions and planners; open plot orders; and the
        // remaining-admin checks. The admin branches return a participation whose role has the
        // manager or admin flag, or the planning notification admin flag, when no other valid
        // participation of the project has one. With an organisation id set, only other
        // organisations' participations count.
        List<ParticipationDeleteJoin> participationDeleteJoins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ParticipationDeleteJoin>>() {
            @Override
            public List<ParticipationDeleteJoin> perform(PreparedStatement statement) throws Exception {
                // Binding follows the branches in string order. Every branch gets setDeleteIds;
                // the plot order listener branch adds its resolver name; the non-BUEK admin branch
                // adds manager and admin flags for its outer and inner IN; the BUEK branch adds
                // its flag twice. With all three ids set that is 16 x 3 + 1 + 4 + 2 = 55
                // parameters; with none set, only the 7 constants.
                int currIndex = 1;
                // REVIEW_CYCLE_NODE_POSITION
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // REVIEW_CYCLE_NODE_INSTANCE_NOTIFICATION
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // REVIEW_CYCLE_NODE_INSTANCE_PLOTT_ORDER_LISTENER
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // Compared with plott_order_template.template_resolver in the listener branch. It
                // comes after that branch's id filters because whereClauses comes first in the
                // string.
                statement.setString(currIndex++, "ProjectParticipationPlotTemplate");
                // OBJECT_PLANNER
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // OBJECT_PLANNER_POSITION
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // PLOTT_ORDER_TEMPLATE
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // PLOTT_ORDER_ITEM_TEMPLATE
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // ATTACHED_REVIEW_TASK
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // REVIEW_CYCLE_NODE_POSITION_RELEASED
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // OBJECT_PLANNER_POSITION_RELEASE
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // OBJECT_PLANNER_RELEASE
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // OPEN_PLOT_ORDERS
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // REMAINING_ADMIN_NON_BUEK
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // Outer IN first (manager, admin), then the NOT EXISTS subquery's IN with the same
                // pair. All four must follow this branch's id filters.
                JDBCHelper.setInt(statement, currIndex++, ProjectFlag.PROJECT_MANAGER_ROLE.getValue());
                JDBCHelper.setInt(statement, currIndex++, ProjectFlag.PROJECT_ADMIN_ROLE.getValue());
                JDBCHelper.setInt(statement, currIndex++, ProjectFlag.PROJECT_MANAGER_ROLE.getValue());
                JDBCHelper.setInt(statement, currIndex++, ProjectFlag.PROJECT_ADMIN_ROLE.getValue());
                // REMAINING_ADMIN_BUEK
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // The first value serves the outer equality and the second the subquery's; both
                // are the planning notification admin flag.
                JDBCHelper.setInt(statement, currIndex++, ProjectFlag.PROJECT_ADMIN_PLANNING_NOTIFICATION.getValue());
                JDBCHelper.setInt(statement, currIndex++, ProjectFlag.PROJECT_ADMIN_PLANNING_NOTIFICATION.getValue());
                // REMAINING_ADMIN_NON_BUEK_FOR_DOCUMENT_VERSION_TASK
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                // REMAINING_ADMIN_NON_BUEK_FOR_ORDER
                currIndex = setDeleteIds(statement, currIndex, projectId, organisationId, participationId);
                ResultSet rs = statement.executeQuery();
                List<ParticipationDeleteJoin> ret = new ArrayList<>();
                while (rs.next()) {
                    ParticipationDeleteJoin joinDto = fillParticipationDeleteJoinFromResultSet(rs);
                    // Read from the column after the join attributes. The document-version-task
                    // and order branches were built with the REMAINING_ADMIN_NON_BUEK component,
                    // so their rows carry the same union clause as the admin-role branch.
                    joinDto.setUnionClause(JDBCHelper.getInt(rs, getNumberOfParticipationDeleteJoinAttributes() + 1));
                    ret.add(joinDto);
                }
                return ret;
            }
        });

        return participationDeleteJoins;
    }

    /**
     * @return string for building the query according to {@link #getParticipationDeleteJoins(Long, Long, Long)}
     */
    private String getParticipationDeleteJoinUnionSelectClause(ParticipationDeleteComponent component, String... localNames) {
        // Joins the branch's columns and the component value the same way as the invalidatable and
        // page helpers.
        String selectClauseForUnion = getSelectClauseForParticipationDeleteJoinUnion(localNames);
        return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") + component.getValue() + " ";
    }

    /**
     * Queries the given project participation once for every entity still referring to it: object planners and
     * their positions, their releases, review cycle node positions (also released) and notifications, plot order
     * templates and item templates, open plot orders and workflow node positions.
     *
     * @param participationId id of the project participation
     * @return list of project participations, empty if nothing refers to the participation
     */
    @Override
    public List<ProjectParticipation> mayInvalidateParticipation(Long participationId) {

        // Each UNION ALL branch returns the participation row once per referring row. A
        // participation referenced by three planner positions therefore appears three times. The
        // open plot order branch keeps orders with no received step, or with an unfinished
        // received step together with an unfinished step for the item.
        String sql = "SELECT " + getSelectClauseForDto() +
             "FROM project_participation " +
             "JOIN object_planner_position ON object_planner_position.project_participation_id = project_participation.id " +
             "WHERE project_participation.id = ? " +
             "UNION ALL " +
             "SELECT " + getSelectClauseForDto() +
             "FROM project_participation " +
             "JOIN object_planner ON object_planner.planner_id = project_participation.id " +
             "WHERE project_participation.id = ? " +
             "UNION ALL " +
             "SELECT " + getSelectClauseForDto() +
             "FROM project_participation " +
             "JOIN object_planner_position_release ON object_planner_position_release.project_participation_id = project_participation.id " +
             "WHERE project_participation.id = ? " +
             "UNION ALL " +
             "SELECT " + getSelectClauseForDto() +
             "FROM project_participation " +
             "JOIN object_planner_release ON object_planner_release.planner_id = project_participation.id " +
             "WHERE project_participation.id = ? " +
             "UNION ALL " +
             "SELECT " + getSelectClauseForDto() +
             "FROM project_participation " +
             "JOIN review_cycle_node_position ON review_cycle_node_position.project_participation_id = project_participation.id " +
             "WHERE project_participation.id = ? " +
             "UNION ALL " +
             "SELECT " + getSelectClauseForDto() +
             "FROM project_participation " +
             "JOIN review_cycle_node_project_participations_notification ON review_cycle_node_project_participations_notification.project_participation_id = project_participation.id " +
             "WHERE project_participation.id = ? " +
             "UNION ALL " +
             "SELECT " + getSelectClauseForDto() +
             "FROM project_participation " +
             "JOIN plott_order_item_template ON plott_order_item_template.delivery_address_id = project_participation.id " +
             "JOIN plott_order_template      ON plott_order_item_template.order_contract_id = plott_order_template.id " +
             "WHERE project_participation.id = ? AND plott_order_item_template.invalidated = 0 AND plott_order_template.invalidated = 0 " +
             "UNION ALL " +
             "SELECT " + getSelectClauseForDto() +
             "FROM project_participation " +
             "JOIN plott_order_template      ON plott_order_template.plotter_id = project_participation.id " +
             "WHERE project_participation.id = ? AND plott_order_template.invalidated = 0 " +
             "UNION ALL " +
             "SELECT " + getSelectClauseForDto() +
             "FROM project_participation " +
             "JOIN review_cycle_node_position_released ON review_cycle_node_position_released.project_participation_id = project_participation.id " +
             "WHERE project_participation.id = ? " +
             "UNION ALL " +
             "SELECT " + getSelectClauseForDto() +

             "FROM project_participation " +
             "JOIN project_participant       ON     project_participant.participation_id = project_participation.id " +
             "AND project_participant.main_participant_flag = 1 " + "JOIN organisation_person       ON project_participant.organisation_person_id = organisation_person.id " +
             "JOIN plott_order_item          ON     plott_order_item.receiver_id = project_participant.id " +
             "AND plott_order_item.receiver_organisation_person_id = organisation_person.id " +

             "JOIN plott_order               ON     plott_order_item.order_contract_id = plott_order.id " +

             "LEFT JOIN order_step item_step      ON     item_step.order_item_id = plott_order_item.id " +
             "LEFT JOIN order_step accepted_step  ON     plott_order.acceptance_id = accepted_step.id " +
             "LEFT JOIN order_step completed_step ON     plott_order.completed_id = completed_step.id " +
             "WHERE ( " +
             "NOT EXISTS (SELECT 1 FROM received_plott_order_step WHERE received_plott_order_step.order_id = plott_order.id) " +
             "OR (  " +
             "EXISTS (SELECT 1 FROM received_plott_order_step JOIN order_step received_step ON received_plott_order_step.order_step_id = received_step.id WHERE received_plott_order_step.order_id = plott_order.id AND received_step.finished IS NULL) " +
             "AND item_step.finished IS NULL)) " +

             "AND project_participation.id = ? " +
             "UNION ALL " +
             "SELECT " + getSelectClauseForDto() +
             "FROM project_participation " +
             "JOIN plott_order_template    ON plott_order_template.plotter_id = project_participation.id " +
             "WHERE project_participation.id = ? AND plott_order_template.invalidated = 0 "+
             "UNION ALL " +
             "SELECT " + getSelectClauseForDto() +
             "FROM project_participation " +
             "JOIN plott_order_item_template    ON plott_order_item_template.delivery_address_id = project_participation.id " +
             "WHERE project_participation.id = ? AND plott_order_item_template.invalidated = 0 " +
             "UNION ALL " +
             "SELECT " + getSelectClauseForDto() +
             "FROM project_participation " +
             "JOIN workflow_node_position ON workflow_node_position.project_participation_id = project_participation.id " +
             "WHERE project_participation.id = ? ";

        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
            int currIndex = 1;
            // Thirteen branches with one placeholder each, all holding the participation id. The
            // loop count must follow the number of branches, or placeholders stay unbound or the
            // index runs past the last one.
            for (int n = 0; n < 13; n++) {
                JDBCHelper.setLong(statement, currIndex++, participationId);
            }
        });
    }

    /**
     * @param participationId participation id
     * @param subProjectId sub project id
     * @return false when at least one entity exists related to the given sub project for the given participation, else true
     */
    @Override
    public boolean mayRestrictParticipation(final Long participationId, final Long subProjectId) {
        // Eight branches each test one path from the participation to the given sub project.
        // Planner positions and planners go through object lists; their releases go through the
        // object_planner they belong to. Current and released review-cycle node positions and
        // notifications go through their review cycle instance, and plot order item templates
        // through review-cycle plot order listeners. Only the existence of a row matters, so each
        // branch selects the constant 1.
        String sql = "SELECT 1 " +
        "FROM project_participation " +
        "JOIN object_planner_position        ON object_planner_position.project_participation_id = project_participation.id " +
        "JOIN object_planner                 ON object_planner_position.object_planner_id = object_planner.id " +
        "JOIN object                         ON object_planner.object_id = object.id " +
        "JOIN object_list                    ON object.object_list_id = object_list.id " +
        "WHERE project_participation.id = ? " +
        "AND object_list.sub_project_id = ? " +
        "UNION ALL " +
        "SELECT 1 " +
        "FROM project_participation " +
        "JOIN object_planner                 ON object_planner.planner_id = project_participation.id " +
        "JOIN object                         ON object_planner.object_id = object.id " +
        "JOIN object_list                    ON object.object_list_id = object_list.id " +
        "WHERE project_participation.id = ? " +
        "AND object_list.sub_project_id = ? " +
        "UNION ALL " +
        "SELECT 1 " +
        "FROM project_participation " +
        "JOIN object_planner_position_release ON object_planner_position_release.project_participation_id = project_participation.id " +
        "JOIN object_planner_release          ON object_planner_position_release.object_planner_id = object_planner_release.id " +
        "JOIN object_planner                  ON object_planner_release.object_planner_id = object_planner.id " +
        "JOIN object                          ON object_planner.object_id = object.id " +
        "JOIN object_list                     ON object.object_list_id = object_list.id " +
        "WHERE project_participation.id = ? " +
        "AND object_list.sub_project_id = ? " +
        "UNION ALL " +
        "SELECT 1 " +
        "FROM project_participation " +
        "JOIN object_planner_release          ON object_planner_release.planner_id = project_participation.id " +
        "JOIN object_planner                  ON object_planner_release.object_planner_id = object_planner.id " +
        "JOIN object                          ON object_planner.object_id = object.id " +
        "JOIN object_list                     ON object.object_list_id = object_list.id " +
        "WHERE project_participation.id = ? " +
        "AND object_list.sub_project_id = ? " +
        "UNION ALL " +
        "SELECT 1 " +
        "FROM project_participation " +
        "JOIN review_cycle_node_position      ON review_cycle_node_position.project_participation_id = project_participation.id " +
        "JOIN review_cycle_node_instance      ON review_cycle_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id " +
        "JOIN review_cycle_cell_instance      ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " +
        "JOIN review_cycle_instance           ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " +
        "WHERE project_participation.id = ? " +
        "AND review_cycle_instance.sub_project_id = ? " +
        "UNION ALL " +
        "SELECT 1 " +
        "FROM project_participation " +
        "JOIN review_cycle_node_position_released ON review_cycle_node_position_released.project_participation_id = project_participation.id " +
        "JOIN review_cycle_node_instance_released ON review_cycle_node_position_released.review_cycle_node_instance_id = review_cycle_node_instance_released.id " +
        "JOIN review_cycle_cell_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
        "JOIN review_cycle_instance_released      ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " +
        "WHERE project_participation.id = ? " +
        "AND review_cycle_instance_released.sub_project_id = ? " +
        "UNION ALL " +
        "SELECT 1 " +
        "FROM project_participation " +
        "JOIN review_cycle_node_project_participations_notification ON review_cycle_node_project_participations_notification.project_participation_id = project_participation.id " +
        "JOIN review_cycle_node_instance_notification ON review_cycle_node_project_participations_notification.notification_id = review_cycle_node_instance_notification.id " +
        "JOIN review_cycle_node_instance      ON review_cycle_node_instance_notification.review_cycle_node_instance_id = review_cycle_node_instance.id " +
        "JOIN review_cycle_cell_instance      ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " +
        "JOIN review_cycle_instance           ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " +
        "WHERE project_participation.id = ? " +
        "AND review_cycle_instance.sub_project_id = ? " +
        "UNION ALL " +
        "SELECT 1 " +
        "FROM project_participation " +
        "JOIN plott_order_item_template       ON plott_order_item_template.delivery_address_id = project_participation.id " +
        "JOIN plott_order_template            ON plott_order_item_template.order_contract_id = plott_order_template.id " +
        "JOIN review_cycle_node_instance_plott_order_listener ON review_cycle_node_instance_plott_order_listener.reference_id = plott_order_template.id " +
        "JOIN review_cycle_node_instance      ON review_cycle_node_instance_plott_order_listener.review_cycle_node_instance_id = review_cycle_node_instance.id " +
        "JOIN review_cycle_cell_instance      ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id " +
        "JOIN review_cycle_instance           ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id " +
        "WHERE project_participation.id = ? " +
        "AND review_cycle_instance.sub_project_id = ? ";

        boolean found = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Boolean>() {
            @Override
            public Boolean perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // Binds pairs in placeholder order, participation then sub project, for each of
                // the eight branches: indices 1 and 2, 3 and 4, up to 15 and 16.
                for (int n = 0; n < 8; n++) {
                    JDBCHelper.setLong(statement, currIndex++, participationId);
                    JDBCHelper.setLong(statement, currIndex++, subProjectId);
                }
                ResultSet rs = statement.executeQuery();
                // Only whether any row exists is checked; reading stops after the first row.
                return rs.next();
            }
        });
        // Inverted: a found reference means the restriction is not allowed. One matching planner
        // position returns false, and no match at all returns true.
        return !found;
    }

    @Override
    public List<ProjectParticipation> getParticipationsByProjectAndRoleTypeAndAction(final Long projectId, final Integer roleType, final String actionName) {
        // DISTINCT because one role can reach the same action name through several action rules,
        // which would repeat the participation. The role type is matched on role_type.type, and
        // invalidated participations are not filtered.
        String sql =
                        "SELECT DISTINCT " + getSelectClauseForDto() +
                        "FROM project_participation " +
                        "JOIN cdes_role                                  ON project_participation.role_id = cdes_role.id " +
                        "JOIN role_type                                  ON cdes_role.type_id = role_type.id " +
                        "JOIN role_action_rule                           ON role_action_rule.cdes_role_id = cdes_role.id " +
                        "JOIN action_rule                                ON role_action_rule.action_rule_id = action_rule.id " +
                        "JOIN action                                     ON action_rule.action_id = action.id " +
                        "WHERE project_participation.project_id = ? " +
                        "AND role_type.type = ? " +
                        "AND action.name = ? ";

        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
            int currIndex = 1;
            // Project, role type and action name are bound in the order of the three WHERE
            // conditions.
            JDBCHelper.setLong(statement, currIndex++, projectId);
            JDBCHelper.setLong(statement, currIndex++, roleType);
            statement.setString(currIndex++, actionName);
        });
    }

    @Override
    public List<ProjectParticipation> getByReviewCycleNodeInstanceReleasedAndRoleType(final Long reviewCycleNodeInstanceReleasedId, final Long roleTypeId) {
        // Walks from the released node instance up through its cell instance, review cycle
        // instance and sub project to the project. It then returns every valid participation of
        // that project whose role has the given type; the node instance itself serves only to find
        // the project.
        String sql =
                        "SELECT " + getSelectClauseForDto() +
                        "FROM review_cycle_node_instance_released " +
                        "JOIN review_cycle_cell_instance_released ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id " +
                        "JOIN review_cycle_instance_released      ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id " +
                        "JOIN sub_project                         ON review_cycle_instance_released.sub_project_id = sub_project.id " +
                        "JOIN project                             ON sub_project.project_id = project.id " +
                        "JOIN project_participation               ON project_participation.project_id = project.id " +
                        "AND project_participation.invalidated = 0 " +
                        "JOIN cdes_role                           ON project_participation.role_id = cdes_role.id " +
                        "WHERE review_cycle_node_instance_released.id = ? " +
                        "AND cdes_role.type_id = ? ";

        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, reviewCycleNodeInstanceReleasedId);
            JDBCHelper.setLong(statement, currIndex++, roleTypeId);
        });
    }

    @Override
    public List<ParticipationSelectionJoin> getSelectionJoinsWithParticipationOrganisationsBySubProjectAndRoleTypeId(Long subProjectId, Long roleTypeId) {
        // This variant takes the organisation from the participation itself, whereas
        // getSelectionJoinsBySubProjectAndRoleTypeId takes it from the main participant's
        // organisation person. A restriction row for the sub project excludes a participation only
        // when the project has with_participants_sub_project_restriction = 1; otherwise
        // restrictions are ignored.
        String sql =
                        "SELECT " + getParticipationSelectionJoinSelectClause() +
                        "FROM sub_project " +
                        "JOIN project               ON sub_project.project_id = project.id " +
                        "JOIN project_participation ON project_participation.project_id = project.id " +
                        "JOIN project_participant   ON     project_participant.participation_id = project_participation.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "JOIN organisation_person   ON project_participant.organisation_person_id = organisation_person.id " +
                        "JOIN organisation          ON project_participation.organisation_id = organisation.id " +
                        "JOIN person                ON organisation_person.person_id = person.id " +
                        "JOIN cdes_role             ON project_participation.role_id = cdes_role.id " +
                        "WHERE sub_project.id = ? " +
                        "AND project_participation.invalidated = 0 " +
                        "AND project_participant.inactive_flag = 0 " +
                        "AND organisation_person.retired_flag = 0 " +
                        "AND NOT (project.with_participants_sub_project_restriction = 1 AND EXISTS ( " +
                        "SELECT 1 " +
                        "FROM project_participation_sub_project_restrictions restriction " +
                        "WHERE restriction.project_participation_id = project_participation.id " +
                        "AND restriction.sub_project_id = sub_project.id)) ";

        if (roleTypeId != null) {
            sql += "AND cdes_role.type_id = ? ";
        }

        // Logged at info level on every call, including the full SQL and both ids.
        log.info("getSelectionJoinsWithParticipationOrganisationsBySubProjectAndRoleTypeId: Will query sql for subProjectId [" + subProjectId + "]: and roleTypeId [" + roleTypeId + "] {" + sql + "}");
        return QueryHelper.getListWithSql(this, sql, AbstractJdbcProjectParticipationDAO::fillParticipationSelectionJoinFromResultSet, statement -> {
            int currIndex = 1;
            // Sub project first. The role type placeholder is appended last, so it takes index 2
            // when present.
            JDBCHelper.setLong(statement, currIndex++, subProjectId);
            if (roleTypeId != null) {
                JDBCHelper.setLong(statement, currIndex++, roleTypeId);
            }
        });
    }

    @Override
    public List<ParticipationSelectionJoin> getSelectionJoinsBySubProjectAndRoleTypeId(Long subProjectId, Long roleTypeId) {
        // Each row pairs one valid participation with one active, non-retired main participant.
        // The organisation is joined through organisation_person, so it shows the main
        // participant's organisation, which can differ from the participation's.
        String sql =
                        "SELECT " + getParticipationSelectionJoinSelectClause() +
                        "FROM sub_project " +
                        "JOIN project               ON sub_project.project_id = project.id " +
                        "JOIN project_participation ON project_participation.project_id = project.id " +
                        "JOIN project_participant   ON     project_participant.participation_id = project_participation.id " +
                        "AND project_participant.main_participant_flag = 1 " +
                        "JOIN organisation_person   ON project_participant.organisation_person_id = organisation_person.id " +
                        "JOIN organisation          ON organisation_person.organisation_id = organisation.id " +
                        "JOIN person                ON organisation_person.person_id = person.id " +
                        "JOIN cdes_role             ON project_participation.role_id = cdes_role.id " +
                        "WHERE sub_project.id = ? " +
                        "AND project_participation.invalidated = 0 " +
                        "AND project_participant.inactive_flag = 0 " +
                        "AND organisation_person.retired_flag = 0 " +
                        "AND NOT (project.with_participants_sub_project_restriction = 1 AND EXISTS ( " +
                        "SELECT 1 " +
                        "FROM project_participation_sub_project_restrictions restriction " +
                        "WHERE restriction.project_participation_id = project_participation.id " +
                        "AND restriction.sub_project_id = sub_project.id)) ";

        if (roleTypeId != null) {
            sql += "AND cdes_role.type_id = ? ";
        }

        return QueryHelper.getListWithSql(this, sql, AbstractJdbcProjectParticipationDAO::fillParticipationSelectionJoinFromResultSet, statement -> {
            int currIndex = 1;
            // Same binding as the other selection query: sub project at index 1, role type at
            // index 2 only when given.
            JDBCHelper.setLong(statement, currIndex++, subProjectId);
            if (roleTypeId != null) {
                JDBCHelper.setLong(statement, currIndex++, roleTypeId);
            }
        });
    }
}

/*
 * Reads jobs from the job table through prepared statements run by performWithPreparedStatement,
 * which hands each statement to an anonymous action that binds parameters, executes the query and
 * maps rows. Plain Job rows use the dto select clause and the inherited static
 * fillJobFromResultSet. The two JobJoin queries left-join the job's organisation person, person,
 * network, project and creating trx and map rows with fillJobJoinFromResultSet, so the columns the
 * select clause emits and the mapper reads must stay in the same order.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Job;
import at.cdes.api.job.core.JobSearchModel;
import at.cdes.api.joinDto.JobJoin;
import at.cdes.api.voc.job.JobState;
import at.cdes.api.voc.job.JobType;
import at.cdes.impl.dao.JobDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcJobDAO extends AbstractJdbcJobDAO implements JobDAO {
    @Override
    public List<Job> getByTypeAndState(final JobType jobType, final JobState jobState) {
        final String sql = "SELECT " + getSelectClauseForDto()
                + "FROM job "
                + "WHERE job.type = ? AND job.state = ? ";
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Job>>() {
                public List<Job> perform(PreparedStatement statement) throws Exception {
                    // JDBC indexes start at 1. The type code binds to the first ? and the state
                    // code to the second, matching their order in the WHERE clause.
                    int currIndex = 1;
                    JDBCHelper.setLong(statement, currIndex++, jobType.getValue());
                    JDBCHelper.setLong(statement, currIndex++, jobState.getValue());

                    ResultSet rs = statement.executeQuery();

                    List<Job> ret = new ArrayList<Job>();
                    // Each row becomes one Job in whatever order the database returns them, since
                    // the query has no ORDER BY.
                    while (rs.next()) {
                        Job job = JdbcJobDAO.fillJobFromResultSet(rs);
                        ret.add(job);
                    }
                    return ret;
                }
        });
    }

    @Override
    public JobJoin getById(final Long jobId) {
        final String sql = "SELECT " + getJobJoinSelectClause()
                + "FROM (((((      job "
                + "LEFT JOIN organisation_person "
                + "ON job.organisation_person_id = organisation_person.id) "
                + "LEFT JOIN person "
                + "ON organisation_person.person_id = person.id) "
                + "LEFT JOIN network "
                + "ON job.network_id = network.id) "
                + "LEFT JOIN project "
                + "ON job.project_id = project.id) "
                + "LEFT JOIN trx create_trx "
                + "ON job.create_trx = create_trx.id) "
                + "WHERE job.id = ? ";
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<JobJoin>() {
                public JobJoin perform(PreparedStatement statement) throws Exception {
                    int currIndex = 1;
                    JDBCHelper.setLong(statement, currIndex++, jobId);

                    ResultSet rs = statement.executeQuery();

                    // Only the first row is mapped, and null is returned when no job has the id.
                    if (rs.next()) {
                        return JdbcJobDAO.fillJobJoinFromResultSet(rs);
                    } else {
                        return null;
                    }
                }
        });
    }

    @Override
    public List<JobJoin> getBySearchModel(final JobSearchModel searchModel) {
        String sql = "SELECT " + getJobJoinSelectClause()
                + "FROM (((((       job "
                + "LEFT JOIN organisation_person "
                + "ON job.organisation_person_id = organisation_person.id) "
                + "LEFT JOIN person "
                + "ON organisation_person.person_id = person.id) "
                + "LEFT JOIN network "
                + "ON job.network_id = network.id) "
                + "LEFT JOIN project "
                + "ON job.project_id = project.id) "
                + "LEFT JOIN trx create_trx "
                + "ON job.create_trx = create_trx.id) "
                + "WHERE 1=1 ";

        if (searchModel.getNetworkId() != null) {
            sql += "AND job.network_id = ? ";
        }
        if (searchModel.getOrganisationPersonId() != null) {
            sql += "AND job.organisation_person_id = ? ";
        }

        // The OR group starts with the always-false 0 = 1 so each included state can begin with
        // OR. When no include flag is true the group stays false and the query returns no rows.
        sql += "AND (0 = 1 ";
        if (searchModel.getIncludeFailed() != null && searchModel.getIncludeFailed()) {
            sql += "OR job.state = ? ";
        }
        if (searchModel.getIncludeFinished() != null && searchModel.getIncludeFinished()) {
            sql += "OR job.state = ? ";
        }
        if (searchModel.getIncludeInterrupted() != null && searchModel.getIncludeInterrupted()) {
            sql += "OR job.state = ? ";
        }
        if (searchModel.getIncludeScheduled() != null && searchModel.getIncludeScheduled()) {
            sql += "OR job.state = ? ";
        }
        if (searchModel.getIncludeStarted() != null && searchModel.getIncludeStarted()) {
            sql += "OR job.state = ? ";
        }
        sql += ") ";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<JobJoin>>() {
            public List<JobJoin> perform(PreparedStatement statement) throws Exception {
                // Parameters must be bound in exactly the order their ? markers were appended
                // above, under the same conditions. Example: networkId 5, organisationPersonId
                // null, includeFailed and includeStarted true binds 5 at index 1, FAILED's value
                // at 2 and STARTED's value at 3. Changing one block without its twin misaligns
                // every later index.
                int currIndex = 1;
                if (searchModel.getNetworkId() != null) {
                    JDBCHelper.setLong(statement, currIndex++, searchModel.getNetworkId());
                }
                if (searchModel.getOrganisationPersonId() != null) {
                    JDBCHelper.setLong(statement, currIndex++, searchModel.getOrganisationPersonId());
                }
                if (searchModel.getIncludeFailed() != null && searchModel.getIncludeFailed()) {
                    JDBCHelper.setLong(statement, currIndex++, JobState.FAILED.getValue());
                }
                if (searchModel.getIncludeFinished() != null && searchModel.getIncludeFinished()) {
                    JDBCHelper.setLong(statement, currIndex++, JobState.FINISHED.getValue());
                }
                if (searchModel.getIncludeInterrupted() != null && searchModel.getIncludeInterrupted()) {
                    JDBCHelper.setLong(statement, currIndex++, JobState.INTERRUPTED.getValue());
                }
                if (searchModel.getIncludeScheduled() != null && searchModel.getIncludeScheduled()) {
                    JDBCHelper.setLong(statement, currIndex++, JobState.SCHEDULED.getValue());
                }
                if (searchModel.getIncludeStarted() != null && searchModel.getIncludeStarted()) {
                    JDBCHelper.setLong(statement, currIndex++, JobState.STARTED.getValue());
                }

                ResultSet rs = statement.executeQuery();

                List<JobJoin> ret = new ArrayList<JobJoin>();
                while (rs.next()) {
                    JobJoin jobJoin = JdbcJobDAO.fillJobJoinFromResultSet(rs);
                    ret.add(jobJoin);
                }
                return ret;
            }
        });
    }
}

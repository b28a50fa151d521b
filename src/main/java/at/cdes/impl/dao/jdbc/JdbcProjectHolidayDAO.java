/*
 * Finds the holidays of the project that owns a given sub-project or object by joining from
 * project_holiday up through the project hierarchy to the given id. Both queries run through
 * performWithPreparedStatement and map each row with the inherited fillDtoFromResultSet. That
 * reader starts at column 1, so only this entity's select clause may come before FROM.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ProjectHoliday;
import at.cdes.impl.dao.ProjectHolidayDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcProjectHolidayDAO extends AbstractJdbcProjectHolidayDAO implements ProjectHolidayDAO {

    @Override
    public List<ProjectHoliday> getBySubProject(final Long subProjectId) {
        // FROM follows the select clause with no space of its own, so the clause must end with
        // whitespace. Filtering on sub_project.id returns every holiday of that sub-project's
        // project.
        String sql = "SELECT " + this.getSelectClauseForDto() +
            "FROM ((        project_holiday JOIN project             ON project_holiday.project_id = project.id) JOIN sub_project         ON sub_project.project_id = project.id) WHERE sub_project.id = ?";

        List<ProjectHoliday> projectHolidays = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectHoliday>>() {
            @Override
            public List<ProjectHoliday> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, subProjectId);
                ResultSet resultSet = statement.executeQuery();
                List<ProjectHoliday> ret = new ArrayList<ProjectHoliday>();
                while (resultSet.next()) {
                    ret.add(fillDtoFromResultSet(resultSet));
                }
                return ret;
            }
        });
        return projectHolidays;
    }

    @Override
    public List<ProjectHoliday> getByObject(final Long objectId) {
        // Extends the join path from object through object_list and sub_project to project, so the
        // result holds the holidays of the project above the object. An unknown id leaves the loop
        // unrun and returns an empty list.
        String sql = "SELECT " + this.getSelectClauseForDto() +
            "FROM ((((        project_holiday JOIN project             ON project_holiday.project_id = project.id) JOIN sub_project         ON sub_project.project_id = project.id) JOIN object_list         ON object_list.sub_project_id = sub_project.id) JOIN object              ON object.object_list_id = object_list.id) WHERE object.id = ?";

        List<ProjectHoliday> projectHolidays = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ProjectHoliday>>() {
            @Override
            public List<ProjectHoliday> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, objectId);
                ResultSet resultSet = statement.executeQuery();
                List<ProjectHoliday> ret = new ArrayList<ProjectHoliday>();
                while (resultSet.next()) {
                    ret.add(fillDtoFromResultSet(resultSet));
                }
                return ret;
            }
        });
        return projectHolidays;
    }
}

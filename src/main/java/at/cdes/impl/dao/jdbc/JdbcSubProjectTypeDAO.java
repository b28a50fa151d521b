/*
 * Lists the sub project types valid for a sub project or a project. These are the types sharing
 * the master data set of the project's document number part group, reached through inner joins, so
 * any missing link in that chain yields an empty list.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.SubProjectType;
import at.cdes.impl.dao.SubProjectTypeDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcSubProjectTypeDAO extends AbstractJdbcSubProjectTypeDAO implements SubProjectTypeDAO {

    @Override
    public List<SubProjectType> getValidBySubProject(Long subProjectId) {
        String sql = "SELECT " + getSelectClauseForDto() + "\n" //
                + "FROM sub_project\n" //
                + "JOIN project ON project.id = sub_project.project_id\n" //
                + "JOIN document_number_part_group ON document_number_part_group.id = project.document_number_part_group_id\n" //
                + "JOIN sub_project_type ON sub_project_type.master_data_set_id = document_number_part_group.master_data_set_id\n" //
                + "WHERE sub_project.id = ?\n";
        // The sub project only serves to find its project; every type in that project's master
        // data set is returned, not just the type the sub project currently uses.
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> JDBCHelper.setLong(statement, 1, subProjectId));
    }

    @Override
    public List<SubProjectType> getValidByProject(Long projectId) {
        String sql = "SELECT " + getSelectClauseForDto() + "\n" //
                + "FROM project\n" //
                + "JOIN document_number_part_group ON document_number_part_group.id = project.document_number_part_group_id\n" //
                + "JOIN sub_project_type ON sub_project_type.master_data_set_id = document_number_part_group.master_data_set_id\n" //
                + "WHERE project.id = ?\n";
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> JDBCHelper.setLong(statement, 1, projectId));
    }

}

/*
 * Lists the object types available to a project by following its document number part group to the
 * master data set that owns the types.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectType;
import at.cdes.impl.dao.ObjectTypeDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcObjectTypeDAO extends AbstractJdbcObjectTypeDAO implements ObjectTypeDAO {


	/**
	 * Every join is inner, so a project without a part group or master data set yields an empty
	 * list.
	 */
	@Override
	public List<ObjectType> getByProject(Long projectId) {
                // The project id is the only placeholder, bound at index 1 below.
                String sql = "SELECT " + getSelectClauseForDto()
                        + "FROM project"
                        + " JOIN document_number_part_group ON project.document_number_part_group_id = document_number_part_group.id"
                        + " JOIN master_data_set            ON document_number_part_group.master_data_set_id = master_data_set.id"
                        + " JOIN object_type                ON object_type.master_data_set_id = master_data_set.id"
                        + " WHERE project.id = ? ";

                return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
                        int currIndex = 1;
                        JDBCHelper.setLong(statement, currIndex++, projectId);
                });

	}
}

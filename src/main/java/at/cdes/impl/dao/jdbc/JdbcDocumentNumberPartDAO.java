/*
 * Loads document number parts and the joined rows needed to generate document numbers. Parts are
 * found through the part group that a project, a sub-project's project or a network points to; the
 * generation rows start from object list releases and follow released objects to their planners,
 * objects, valid documents and document types. Every method builds its SQL from the base class
 * select clauses and binds a single id.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.joinDto.DocumentNumberGenJoin;
import at.cdes.impl.dao.DocumentNumberPartDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcDocumentNumberPartDAO extends AbstractJdbcDocumentNumberPartDAO implements DocumentNumberPartDAO {
    @Override
    public List<DocumentNumberPart> getDocumentNumberPartsForSubProject(Long subProjectId) {
        // Goes from the sub-project to its project and then to the project's part group, so all
        // sub-projects of one project get the same parts, in ascending position order.
        String sql =
            "SELECT " + getSelectClauseForDto() +
            "FROM ((          document_number_part " +
            "JOIN project " +
            "             ON document_number_part.group_id = project.document_number_part_group_id) " +
            "JOIN sub_project " +
            "         ON sub_project.project_id = project.id) " +
            "WHERE sub_project.id = ? " +
            "ORDER BY document_number_part.position ASC ";

        List<DocumentNumberPart> documentNumberParts = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentNumberPart>>() {
            @Override
            public List<DocumentNumberPart> perform(PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement, 1, subProjectId);
                ResultSet resultSet = statement.executeQuery();
                List<DocumentNumberPart> ret = new ArrayList<>();
                while (resultSet.next()) {
                    // The anonymous action calls the enclosing DAO's fillDtoFromResultSet, which
                    // reads the columns laid out by getSelectClauseForDto.
                    ret.add(fillDtoFromResultSet(resultSet));
                }
                return ret;
            }
        });
        return documentNumberParts;
    }

    @Override
    public List<DocumentNumberPart> getDocumentNumberPartsForProject(Long projectId) {
        // Same as the sub-project lookup without the sub_project hop; a project without a part
        // group matches no rows and gives an empty list.
        String sql =
            "SELECT " + getSelectClauseForDto() +
            "FROM (          document_number_part " +
            "JOIN project " +
            "             ON document_number_part.group_id = project.document_number_part_group_id) " +
            "WHERE project.id = ? " +
            "ORDER BY document_number_part.position ASC ";

        List<DocumentNumberPart> documentNumberParts = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentNumberPart>>() {
          @Override
          public List<DocumentNumberPart> perform(PreparedStatement statement) throws Exception {
            JDBCHelper.setLong(statement, 1, projectId);
            ResultSet resultSet = statement.executeQuery();
            List<DocumentNumberPart> ret = new ArrayList<>();
            while (resultSet.next()) {
              ret.add(fillDtoFromResultSet(resultSet));
            }
            return ret;
          }
        });
        return documentNumberParts;
    }

  @Override
  public List<DocumentNumberGenJoin> getGenJoinsByObjectListReleaseId(Long objectListReleaseId) {
    // Every join is a LEFT JOIN, so a release with no objects, planners or documents still yields
    // one row with NULLs in the missing columns, while a planner with several valid documents
    // yields one row per document. object_type and document_type are each joined twice under
    // aliases: object_type_release is the type of the released object and object_type that of the
    // current object; document_type_group is the document type row named as the group. Putting
    // invalidated = 0 in the ON clause drops only invalidated documents, not the row.
    String sql =
            "SELECT " + getDocumentNumberGenJoinSelectClause() +
            "FROM object_list_release " +
            "LEFT JOIN object_release " +
            "                   ON object_release.object_list_release_id = object_list_release.id " +
            "LEFT JOIN object_type object_type_release " +
            "  ON object_release.object_type_id = object_type_release.id " +
			"LEFT JOIN object_planner_release " +
			"           ON object_planner_release.object_id = object_release.id " +
			"LEFT JOIN project_participation " +
			"            ON object_planner_release.planner_id = project_participation.id " +
			"LEFT JOIN sub_project " +
			"                      ON object_list_release.sub_project_id = sub_project.id " +
			"LEFT JOIN sub_project_type " +
			"                 ON sub_project.sub_project_type_id = sub_project_type.id " +
			"LEFT JOIN project " +
			"                          ON sub_project.project_id = project.id " +
			"LEFT JOIN object_planner " +
			"                   ON object_planner_release.object_planner_id = object_planner.id " +
			"LEFT JOIN object " +
			"                           ON object_planner.object_id = object.id " +
			"LEFT JOIN object_type " +
			"                      ON object.object_type_id = object_type.id " +
			"LEFT JOIN document " +
			"                         ON     document.object_planner_id = object_planner.id AND document.invalidated = 0 " +
			"LEFT JOIN document_type " +
			"                    ON document.document_type_id = document_type.id " +
			"LEFT JOIN document_type document_type_group " +
        "ON document_type.document_type_group_id = document_type_group.id " +
        "WHERE object_list_release.id = ? ";

    // QueryHelper receives the SQL, the static row mapper and a binder that sets the single
    // placeholder to the release id.
    return QueryHelper.getListWithSql(this, sql, AbstractJdbcDocumentNumberPartDAO::fillDocumentNumberGenJoinFromResultSet, statement -> {
      int currIndex = 1;
      JDBCHelper.setLong(statement, currIndex ++, objectListReleaseId);
    });
  }

  @Override
  public List<DocumentNumberGenJoin> getGenJoinsByObjectPlannerId(Long object_planner_Id) {
      // Uses the same joins but filters on object_planner.id, which discards every row where the
      // planner join found nothing; the result holds one row per matching release and valid
      // document of that planner, across all object list releases.
      String sql =
              "SELECT " + getDocumentNumberGenJoinSelectClause() +
              "FROM object_list_release " +
              "LEFT JOIN object_release " +
              "                   ON object_release.object_list_release_id = object_list_release.id " +
              "LEFT JOIN object_type object_type_release " +
              "  ON object_release.object_type_id = object_type_release.id " +
              "LEFT JOIN object_planner_release " +
              "           ON object_planner_release.object_id = object_release.id " +
              "LEFT JOIN project_participation " +
              "            ON object_planner_release.planner_id = project_participation.id " +
              "LEFT JOIN sub_project " +
              "                      ON object_list_release.sub_project_id = sub_project.id " +
              "LEFT JOIN sub_project_type " +
              "                 ON sub_project.sub_project_type_id = sub_project_type.id " +
              "LEFT JOIN project " +
              "                          ON sub_project.project_id = project.id " +
              "LEFT JOIN object_planner " +
              "                   ON object_planner_release.object_planner_id = object_planner.id " +
              "LEFT JOIN object " +
              "                           ON object_planner.object_id = object.id " +
              "LEFT JOIN object_type " +
              "                      ON object.object_type_id = object_type.id " +
              "LEFT JOIN document " +
              "                         ON     document.object_planner_id = object_planner.id AND document.invalidated = 0 " +
              "LEFT JOIN document_type " +
              "                    ON document.document_type_id = document_type.id " +
              "LEFT JOIN document_type document_type_group " +
              "ON document_type.document_type_group_id = document_type_group.id " +
              "WHERE object_planner.id = ? ";

      return QueryHelper.getListWithSql(this, sql, AbstractJdbcDocumentNumberPartDAO::fillDocumentNumberGenJoinFromResultSet, statement -> {
          int currIndex = 1;
          JDBCHelper.setLong(statement, currIndex ++, object_planner_Id);
      });
  }

  @Override
  public List<DocumentNumberPart> getByNetworkId(Long networkId) {
    // Inner join on the group, restricted to groups of the given network; unlike the project
    // lookups there is no ORDER BY, so part order is whatever the database returns.
    String sql =
            "SELECT " + getSelectClauseForDto() +
            "FROM document_number_part " +
            "JOIN document_number_part_group " +
            "ON document_number_part.group_id = document_number_part_group.id " +
            "WHERE document_number_part_group.network_id = ? ";
    // Uses this DAO's own fillDtoFromResultSet as row mapper, matching the getSelectClauseForDto
    // columns.
    return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
      int currIndex = 1;
      JDBCHelper.setLong(statement, currIndex++, networkId);
    });
  }

}

/*
 * Loads the object planner definition templates linked to one network, with their position
 * definition templates and role types. It then reduces the joined rows to one join per template
 * and position pair, in map order.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.ObjectPlannerDefinitionTemplateJoin;
import at.cdes.impl.dao.ObjectPlannerDefinitionTemplateDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcObjectPlannerDefinitionTemplateDAO extends AbstractJdbcObjectPlannerDefinitionTemplateDAO implements ObjectPlannerDefinitionTemplateDAO
{

   @Override
   public List<ObjectPlannerDefinitionTemplateJoin> getTemplateJoinsByNetwork(Long networkId)
   {
      // The inner join on network_object_planner_definition restricts templates to those mapped to
      // the network. The LEFT JOINs keep templates without positions, whose position id is then
      // null, and positions without a role type.
      String sql = "SELECT " + this.getObjectPlannerDefinitionTemplateJoinSelectClause() +
                   "FROM object_planner_definition_template " +
                   "JOIN network_object_planner_definition           ON network_object_planner_definition.object_planner_definition_id = object_planner_definition_template.id " +
                   "LEFT JOIN object_planner_position_definition_template ON object_planner_position_definition_template.definition_id = object_planner_definition_template.id " +
                   "LEFT JOIN role_type                                   ON object_planner_position_definition_template.role_type_id = role_type.id " +
                   "WHERE network_object_planner_definition.network_id = ? ";

      List<ObjectPlannerDefinitionTemplateJoin> joinsRaw = QueryHelper.getListWithSql(this, sql, AbstractJdbcObjectPlannerDefinitionTemplateDAO::fillObjectPlannerDefinitionTemplateJoinFromResultSet, statement -> {
         int currIndex = 1;
         JDBCHelper.setLong(statement, currIndex++, networkId);
      });

      // keep one row per definition template / position definition template pair
      Map<String, ObjectPlannerDefinitionTemplateJoin> keyToJoin = new HashMap<>();
      for (ObjectPlannerDefinitionTemplateJoin join: joinsRaw) {
         // The key is the template id and the position id joined by "_", e.g. "7_12", or "7_null"
         // for a template with no positions. A later row with the same key replaces the earlier
         // one, so the last row read wins. A null template id would throw here.
         String key = join.getObjectPlannerDefinitionTemplateId().toString() + "_" +
                 (join.getObjectPlannerPositionDefinitionTemplateId() != null ? join.getObjectPlannerPositionDefinitionTemplateId().toString() : "null");
         keyToJoin.put(key, join);
      }

      List<ObjectPlannerDefinitionTemplateJoin> joins = new ArrayList<>();
      // HashMap values come back in no defined order, so the returned list does not keep the
      // query's row order.
      joins.addAll(keyToJoin.values());

      return joins;
   }
}

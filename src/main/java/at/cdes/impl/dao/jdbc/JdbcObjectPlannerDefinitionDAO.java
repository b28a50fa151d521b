/*
 * Loads every object planner definition together with its position definitions in one query,
 * producing one ObjectPlannerDefinitionJoin per joined row.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.joinDto.ObjectPlannerDefinitionJoin;
import at.cdes.impl.dao.ObjectPlannerDefinitionDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;

public class JdbcObjectPlannerDefinitionDAO extends AbstractJdbcObjectPlannerDefinitionDAO implements ObjectPlannerDefinitionDAO
{

   @Override
   public List<ObjectPlannerDefinitionJoin> getAllObjectPlannerDefinitionJoins()
   {

      // The LEFT JOIN keeps definitions without positions as a single row with null position
      // columns. A definition with n positions yields n entries. No WHERE clause is used, so the
      // statement has no parameters to bind.
      String sql = "SELECT " + this.getObjectPlannerDefinitionJoinSelectClause() +
                   "FROM object_planner_definition " +
                   "LEFT JOIN object_planner_position_definition ON object_planner_position_definition.definition_id = object_planner_definition.id ";

      List<ObjectPlannerDefinitionJoin> joins = this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ObjectPlannerDefinitionJoin>> ()
      {
         @Override
         public List<ObjectPlannerDefinitionJoin> perform (PreparedStatement statement) throws Exception
         {
            ResultSet rs = statement.executeQuery();

            List<ObjectPlannerDefinitionJoin> ret = new ArrayList<> ();

            while (rs.next())
               ret.add(fillObjectPlannerDefinitionJoinFromResultSet(rs));

            return ret;
         }
      });

      return joins;
   }
}

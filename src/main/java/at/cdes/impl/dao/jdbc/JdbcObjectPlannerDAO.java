/*
 * Reads object planners over JDBC from several starting points: a sub project's active object list
 * release, codes, display strings, attachments, documents, as-built references and original
 * document orders. Some queries filter on the active release, where the release version equals the
 * object list version minus one. In the two search methods, the SQL text and the bind loop test
 * the same SearchHelper.isStringFilled conditions in the same order, so every appended placeholder
 * gets exactly one value. getContextJoin reads networkDAO, which must be injected through
 * setNetworkDAO first.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectPlannerWithObject;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.ObjectPlannerDAO;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdbcObjectPlannerDAO extends AbstractJdbcObjectPlannerDAO implements ObjectPlannerDAO
{
   private static final Logger log = LoggerFactory.getLogger(JdbcObjectPlannerDAO.class);

   /**
    * Used only by getContextJoin to build its select clause; null until the setter runs.
    */
   private NetworkDAO networkDAO;

   public void setNetworkDAO (NetworkDAO networkDAO)
   {
      this.networkDAO = networkDAO;
   }

   @Override
   public List<ObjectPlannerWithObject> getObjectPlannersBySubProject (Long subProjectId)
   {
      // Starts from the sub project's object lists, joins only their active release, then every
      // object released in it. object_type is joined twice: object_type_rel through the type
      // stored on the released object, and plain object_type through the object's own type.
      // Everything after object is a LEFT JOIN, so objects without a planner release, planner,
      // review cycle, document or participation still appear with null columns. The document
      // condition sits in the ON clause, so invalidated documents only null out the document
      // columns and do not remove the row.
      String sql = "SELECT " + getObjectPlannerWithObjectSelectClause() +
                   "FROM (((((((((( object_list " +
                   " JOIN object_list_release " +
                   "                 ON object_list_release.object_list_id = object_list.id " +
                   "                AND object_list_release.version = object_list.version - 1) " +
                   "JOIN object_release " +
                   "                 ON object_release.object_list_release_id = object_list_release.id) " +
                   "JOIN object " +
                   "                 ON object_release.object_id = object.id) " +
                   "LEFT JOIN object_type object_type_rel " +
                               "\t\tON object_release.object_type_id = object_type_rel.id) " +
                   "LEFT JOIN object_type " +
                   "                 ON object.object_type_id = object_type.id) " +
                   "LEFT JOIN object_planner_release " +
                   "                 ON object_planner_release.object_id = object_release.id) " +
                   "LEFT JOIN object_planner " +
                   "                 ON object_planner_release.object_planner_id = object_planner.id ) " +
                   "LEFT JOIN review_cycle_instance_released review_cycle_instance ON object_planner_release.review_cycle_instance_id = review_cycle_instance.id) " +
                   "LEFT JOIN document " +
                   "                 ON document.object_planner_id = object_planner.id " +
                   "                AND (document.invalidated IS NULL OR document.invalidated = 0)) " +
                   "LEFT JOIN project_participation " +
                   "                 ON object_planner_release.planner_id = project_participation.id) " +
                   "WHERE object_list.sub_project_id = ? ";

      return this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ObjectPlannerWithObject>> ()
      {
         @Override
         public List<ObjectPlannerWithObject> perform (PreparedStatement statement) throws Exception
         {
            JDBCHelper.setLong(statement, 1, subProjectId);

            ResultSet rs = statement.executeQuery();

            List<ObjectPlannerWithObject> ret = new ArrayList<> ();

            // One entry per joined row. A planner with two valid documents therefore produces two
            // entries that share the same object and planner data.
            while (rs.next())
            {
               ret.add(fillObjectPlannerWithObjectFromResultSet(rs));
            }

            return ret;
         }
      });
   }

   @Override
   public ContextJoin getContextJoin (final Long objectPlannerId)
   {
      // Covers five context levels down to the planner itself. Every join is inner, so a planner
      // whose chain to a network breaks anywhere, including a missing sub_project_type, produces
      // no row.
      String sql =
      "SELECT " + this.networkDAO.getContextJoinUnionSelectClause("network","project","subProject","object","objectPlanner") +
      " FROM (((((( object_planner " +
                 "JOIN object             ON object_planner.object_id = object.id) " +
                 "JOIN object_list        ON object.object_list_id = object_list.id) " +
                 "JOIN sub_project        ON object_list.sub_project_id = sub_project.id) " +
                 "JOIN sub_project_type   ON sub_project.sub_project_type_id = sub_project_type.id) " +
                 "JOIN project            ON sub_project.project_id = project.id) " +
                 "JOIN network            ON project.network_id = network.id) " +
       "WHERE object_planner.id = ? ";

      return this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<ContextJoin> ()
      {
         @Override
         public ContextJoin perform (PreparedStatement statement) throws Exception
         {
            int currIndex = 1;

            JDBCHelper.setLong(statement, currIndex++, objectPlannerId);

            ResultSet rs = statement.executeQuery();

            // Only the first row is read. With no row the method returns null rather than
            // throwing.
            if (rs.next())
            {
               ContextJoin contextJoin = JdbcNetworkDAO.fillContextJoinFromResultSet(rs);
               return contextJoin;
            }
            return null;
         }
      });
   }


   @Override
   public List<ObjectPlanner> getByCodes (final String networkName,
                                          final String projectCode,
                                          final String subProjectCode,
                                          final String objectCode,
                                          final String objectPlannerCode)
   {
      // "WHERE 1=1" lets each optional filter be appended as "AND ...". When all five arguments
      // fail isStringFilled, every planner that has a full chain up to a network is returned.
      String sql = "SELECT " + getSelectClauseForDto() +
                   "FROM ((((( object_planner " +
                   "JOIN object           ON object_planner.object_id = object.id) " +
                   "JOIN object_list      ON object.object_list_id = object_list.id) " +
                   "JOIN sub_project      ON object_list.sub_project_id = sub_project.id) " +
                   "JOIN project          ON sub_project.project_id = project.id) " +
                   "JOIN network          ON project.network_id = network.id) " +
                   "WHERE 1=1 ";

      // These appends run in a fixed order that the bind loop below mirrors. For example, with
      // only networkName and objectCode filled, the SQL gets two placeholders, bound to those
      // values in that order.
      if (SearchHelper.isStringFilled(networkName))
         sql += "AND network.name = ? ";

      if (SearchHelper.isStringFilled(projectCode))
         sql += "AND project.code = ? ";

      if (SearchHelper.isStringFilled(subProjectCode))
         sql += "AND sub_project.code = ? ";

      if (SearchHelper.isStringFilled(objectCode))
         sql += "AND object.code = ? ";

      if (SearchHelper.isStringFilled(objectPlannerCode))
         sql += "AND object_planner.code = ? ";

      return this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ObjectPlanner>> ()
      {
         @Override
         public List<ObjectPlanner> perform (PreparedStatement statement) throws Exception
         {
            // currIndex advances only when a value is bound, so skipped filters leave no gaps. In
            // the example above, networkName goes to index 1 and objectCode to index 2.
            int currIndex = 1;

            if (SearchHelper.isStringFilled(networkName))
               statement.setString(currIndex++, networkName);

            if (SearchHelper.isStringFilled(projectCode))
               statement.setString(currIndex++, projectCode);

            if (SearchHelper.isStringFilled(subProjectCode))
               statement.setString(currIndex++, subProjectCode);

            if (SearchHelper.isStringFilled(objectCode))
               statement.setString(currIndex++, objectCode);

            if (SearchHelper.isStringFilled(objectPlannerCode))
               statement.setString(currIndex++, objectPlannerCode);

            ResultSet rs = statement.executeQuery();

            List<ObjectPlanner> ret = new ArrayList<ObjectPlanner> ();

            while (rs.next())
            {
               ret.add(fillDtoFromResultSet(rs));
            }

            return ret;
         }
      });
   }


   @Override
   public List<ObjectPlanner> getByProjectObjectAndObjectPlanner (final String projectCodeName,
                                                                  final String projectStatusCodeName,
                                                                  final String objectCode,
                                                                  final String objectPlannerCodeArea)
   {
      // Works on planner releases of active object list releases only, through the WHERE
      // version-minus-one condition, but returns the object_planner columns selected by
      // getSelectClauseForDto. Each optional filter compares a display string built in SQL against
      // the argument.
      String sql =
      "SELECT " + this.getSelectClauseForDto() +
      "FROM ((((((( object_planner_release " +
      "JOIN object_planner             ON object_planner_release.object_planner_id = object_planner.id) " +
      "JOIN object_release             ON object_planner_release.object_id = object_release.id) " +
      "LEFT JOIN object_type           ON object_release.object_type_id = object_type.id) " +
      "JOIN object_list_release        ON object_release.object_list_release_id = object_list_release.id) " +
      "JOIN object_list                ON object_list_release.object_list_id = object_list.id) " +
      "JOIN sub_project                ON object_list.sub_project_id = sub_project.id) " +
      "JOIN project                    ON sub_project.project_id = project.id) " +
      "WHERE object_list_release.version = object_list.version - 1 ";

      // Project code and name joined by one space, e.g. code "P1" and name "Main" must be passed
      // as "P1 Main".
      if (SearchHelper.isStringFilled(projectCodeName))
         sql += "AND CONCAT(project.code, ' ', project.name) = ? ";

      // Sub project code, then the number cast to text with trailing spaces trimmed (empty when
      // the number is null), then a space and the name. For example, code "SP", number 12 and name
      // "North" match "SP12 North", and with a null number they match "SP North".
      if (SearchHelper.isStringFilled(projectStatusCodeName))
         sql += "AND CONCAT(sub_project.code, RTRIM(COALESCE(cast(sub_project.number as CHAR(10)), '')), ' ', sub_project.name) = ? ";

      // Released object code directly followed by the type code with no separator, so "A1" with
      // type "W" matches "A1W". An object without a type matches just "A1", because the LEFT JOIN
      // leaves the type null and COALESCE turns it into ''.
      if (SearchHelper.isStringFilled(objectCode))
         sql += "AND CONCAT(object_release.code, COALESCE(object_type.code,'')) = ? ";

      // Planner release code, a space, then the area, e.g. code "P5" and area "North" match "P5
      // North".
      if (SearchHelper.isStringFilled(objectPlannerCodeArea))
         sql += "AND CONCAT(object_planner_release.code, ' ', object_planner_release.area) = ? ";


      return this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ObjectPlanner>> ()
      {
         @Override
         public List<ObjectPlanner> perform (PreparedStatement statement) throws Exception
         {
            // Same guarded, order-matched binding as getByCodes, so the placeholder count and the
            // bound values stay aligned.
            int currIndex = 1;

            if (SearchHelper.isStringFilled(projectCodeName))
               statement.setString(currIndex++, projectCodeName);

            if (SearchHelper.isStringFilled(projectStatusCodeName))
               statement.setString(currIndex++, projectStatusCodeName);

            if (SearchHelper.isStringFilled(objectCode))
               statement.setString(currIndex++, objectCode);

            if (SearchHelper.isStringFilled(objectPlannerCodeArea))
               statement.setString(currIndex++, objectPlannerCodeArea);

            ResultSet rs = statement.executeQuery();

            List<ObjectPlanner> ret = new ArrayList<ObjectPlanner> ();

            while (rs.next())
            {
               ret.add(JdbcObjectPlannerDAO.this.fillDtoFromResultSet(rs));
            }

            return ret;
         }
      });
   }


   @Override
   public List<ObjectPlanner> getByAttachment (Long attachmentId)
   {
      // Path runs from the attachment mapping through position result, document version and
      // document to the planner. DISTINCT collapses repeats when the attachment is linked to
      // several results that lead to the same planner.
      String sql =
      "SELECT DISTINCT " + this.getSelectClauseForDto() +
      "FROM (((( position_result_attachment_map" +
      " JOIN review_cycle_position_result" +
      " ON position_result_attachment_map.result_id = review_cycle_position_result.id)" +
      " JOIN document_version" +
      " ON review_cycle_position_result.document_version_id = document_version.id)" +
      " JOIN document" +
      " ON document_version.document_id = document.id)" +
      " JOIN object_planner" +
      " ON document.object_planner_id = object_planner.id)" +
      " WHERE position_result_attachment_map.attachment_id = ? ";


      return this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ObjectPlanner>> ()
      {
         @Override
         public List<ObjectPlanner> perform (PreparedStatement statement) throws Exception
         {
            int currIndex = 1;

            JDBCHelper.setLong(statement, currIndex++, attachmentId);

            ResultSet rs = statement.executeQuery();

            List<ObjectPlanner> ret = new ArrayList<> ();

            while (rs.next())
            {
               ret.add(JdbcObjectPlannerDAO.this.fillDtoFromResultSet(rs));
            }

            return ret;
         }
      });
   }


   @Override
   public ObjectPlanner getByDocument (Long documentId)
   {
      // A document points to at most one planner through document.object_planner_id, so at most
      // one row is expected.
      String sql = "SELECT " + getSelectClauseForDto() +
                   "\nFROM document" +
                   "\nJOIN object_planner ON object_planner.id = document.object_planner_id" +
                   "\nWHERE document.id = ?\n";

      return QueryHelper.getUniqueWithSql(this, sql, this::fillDtoFromResultSet, statement -> JDBCHelper.setLong(statement, 1, documentId));
   }


   @Override
   public List<ObjectPlanner> getBySubProject (Long subProjectId)
   {
      // Every planner of every object in the sub project's object lists, regardless of release
      // state or version.
      String sql = "SELECT " + getSelectClauseForDto() +
                   "\nFROM object_list" +
                   " JOIN object         ON object.object_list_id = object_list.id" +
                   " JOIN object_planner ON object_planner.object_id = object.id" +
                   " WHERE object_list.sub_project_id = ? ";

      return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> JDBCHelper.setLong(statement, 1, subProjectId));
   }


   @Override
   public List<ObjectPlanner> getByByAsBuiltReferenceAndSubProject (final Long objectPlannerId, final Long subProjectId)
   {
      // The placeholders come in the order sub project, then as-built reference, which is the
      // reverse of the parameter order. The lambda below binds index 1 to subProjectId and index 2
      // to objectPlannerId to match. The result is the planners whose as_built_reference equals
      // the given planner id.
      String sql = "SELECT " + getSelectClauseForDto() +
                   "\nFROM object_list" +
                   " JOIN object         ON object.object_list_id = object_list.id" +
                   " JOIN object_planner ON object_planner.object_id = object.id" +
                   " WHERE object_list.sub_project_id = ? AND object_planner.as_built_reference = ? ";

      return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
         JDBCHelper.setLong(statement, 1, subProjectId);
         JDBCHelper.setLong(statement, 2, objectPlannerId);
      });
   }
   

   @Override
   public List<ObjectPlanner> getByOriginalDocumentOrder (Long originalDocumentOrderId)
   {
      // Follows order items to document versions, documents and their planners. There is no
      // DISTINCT, so a planner whose documents appear on several items of the order is returned
      // once per item.
      String sql =
      "SELECT " + this.getSelectClauseForDto() +
      "\nFROM original_document_order " +
      "JOIN original_document_order_item ON original_document_order_item.order_contract_id = original_document_order.id " +
      "JOIN document_version             ON original_document_order_item.document_version_id = document_version.id " +
      "JOIN document                     ON document_version.document_id = document.id " +
      "JOIN object_planner               ON document.object_planner_id = object_planner.id " +
      "WHERE original_document_order.id = ? ";

      return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> JDBCHelper.setLong(statement, 1, originalDocumentOrderId));
   }
}

/*
 * Reads object list releases over JDBC, and counts them, by sub project, document, document
 * version or release id. Each method builds one SQL string with a single Long placeholder. It runs
 * the string either through performWithPreparedStatement with an anonymous action that binds the
 * value and walks the ResultSet, or through QueryHelper lambdas that do the same. The active
 * release of an object list is the one whose version equals the list's version minus one.
 * getContextJoin is the only method that needs networkDAO, so setNetworkDAO must have been called
 * before it runs.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.ObjectListReleaseJoin;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.ObjectListReleaseDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcObjectListReleaseDAO extends AbstractJdbcObjectListReleaseDAO implements ObjectListReleaseDAO
{
   /**
    * Read only in getContextJoin, where it supplies the select clause; it stays null until
    * setNetworkDAO is called.
    */
   private NetworkDAO networkDAO;

   public void setNetworkDAO (NetworkDAO networkDAO)
   {
      this.networkDAO = networkDAO;
   }

   @Override
   public List<ObjectListRelease> getBySubProject (Long subProjectId)
   {
      // Joins sub project to all of its object lists and every release of each list, with no
      // version filter. getSelectClauseForDto is placed directly before "FROM", so its text has to
      // end in whitespace for the SQL to be valid.
      String sql = "SELECT " + getSelectClauseForDto() +
                   "FROM     ((sub_project " +
                   "JOIN      object_list " +
                   "                 ON object_list.sub_project_id = sub_project.id) " +
                   "JOIN      object_list_release " +
                   "                 ON object_list_release.object_list_id = object_list.id)" +
                   "WHERE sub_project.id = ? ";

      return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ObjectListRelease>> ()
      {
         @Override
         public List<ObjectListRelease> perform (PreparedStatement statement) throws Exception
         {
            // Binds the sub project id to the only placeholder, which JDBC numbers from 1.
            JDBCHelper.setLong(statement, 1, subProjectId);

            ResultSet rs = statement.executeQuery();

            List<ObjectListRelease> ret = new ArrayList<> ();

            // Each joined row becomes one DTO in result order. No match gives an empty list, and
            // without ORDER BY the row order is left to the database.
            while (rs.next())
            {
               ObjectListRelease objectListRelease = fillDtoFromResultSet(rs);

               ret.add(objectListRelease);
            }

            return ret;
         }
      });
   }
   

   @Override
   public ObjectListRelease getActiveBySubProject (Long subProjectId)
   {
      // The extra join condition keeps only the release one version below the list's current
      // version. For example, an object list at version 3 matches only its release with version 2,
      // and a list at version 1 matches release 0.
      String sql = "SELECT " + getSelectClauseForDto() +
                   "\nFROM sub_project" +
                   "\nJOIN object_list                  ON object_list.sub_project_id = sub_project.id" +
                   "\nJOIN object_list_release          ON object_list_release.object_list_id = object_list.id" +
                   "\n                                 AND object_list_release.version = (object_list.version - 1)" +
                   "\nWHERE sub_project.id = ?\n";

      // The filler adds the sub project id as the query's one Long parameter, and
      // fillDtoFromResultSet maps the row.
      return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> filler.addLong(subProjectId));
   }
   

   @Override
   public ObjectListRelease getActiveByDocumentVersion (Long documentVersionId)
   {
      // Walks document version, document, object planner, object and object list to reach the list
      // that owns the document. It then applies the same version-minus-one rule to pick that
      // list's active release.
      String sql =
      "SELECT " + this.getSelectClauseForDto() +
      "FROM document_version " +
      "JOIN document               ON document_version.document_id = document.id " +
      "JOIN object_planner         ON document.object_planner_id = object_planner.id " +
      "JOIN object                 ON object_planner.object_id = object.id " +
      "JOIN object_list            ON object.object_list_id = object_list.id " +
      "JOIN object_list_release          ON object_list_release.object_list_id = object_list.id " +
      "                                 AND object_list_release.version = (object_list.version - 1) " +
      "WHERE document_version.id = ? ";

      return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> filler.addLong(documentVersionId));
   }


   @Override
   public int getCountBySubProject (final Long subProjectId)
   {
      // Counts exactly the rows that the join in getBySubProject would list, so the two stay
      // consistent only while both SQL strings are kept identical.
      String sql = "SELECT COUNT(1) " +
            "FROM     ((sub_project " +
            "JOIN      object_list " +
            "                 ON object_list.sub_project_id = sub_project.id) " +
            "JOIN      object_list_release " +
            "                 ON object_list_release.object_list_id = object_list.id)" +
            "WHERE sub_project.id = ? ";

      return this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Integer> ()
      {
         @Override
         public Integer perform (PreparedStatement statement) throws Exception
         {
            JDBCHelper.setLong(statement, 1, subProjectId);

            ResultSet rs = statement.executeQuery();

            // COUNT(1) yields one row even when nothing matches, so the value read here is 0 in
            // that case. The fallback below only applies if no row comes back at all.
            if (rs.next())
            {
               Integer count = JDBCHelper.getInt(rs, 1);
               return count;
            }
            return 0;
         }
      });
   }


   @Override
   public int getCountByDocument (final Long documentId)
   {
      // Counts every release of the object list that owns the document, across all versions,
      // because no version condition is applied.
      String sql = "SELECT COUNT(1) " +
            "FROM     ((((document " +
            "JOIN      object_planner               ON document.object_planner_id = object_planner.id) " +
            " JOIN      object                       ON object_planner.object_id = object.id) " +
            " JOIN      object_list                  ON object.object_list_id = object_list.id) " +
            " JOIN      object_list_release          ON object_list_release.object_list_id = object_list.id)" +
            "WHERE document.id = ? ";

      return this.performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Integer> ()
      {
         @Override
         public Integer perform (PreparedStatement statement) throws Exception
         {
            JDBCHelper.setLong(statement, 1, documentId);

            ResultSet rs = statement.executeQuery();

            if (rs.next())
            {
               Integer count = JDBCHelper.getInt(rs, 1);
               return count;
            }
            return 0;
         }
      });
   }
   

   @Override
   public List<ObjectListReleaseJoin> getObjectListReleaseJoinsBySubProjectId(final Long subProjectId)
   {
      // The inner join on signature drops releases that have no signature row. The LEFT JOINs keep
      // signed releases whose participant, organisation person or person is missing, with those
      // columns null. The filter uses object_list_release.sub_project_id directly, not the
      // object_list path that getBySubProject takes.
      String sql = "SELECT " + getObjectListReleaseJoinSelectClause()+
                   "FROM object_list_release " +
                   "JOIN signature            ON object_list_release.signature_id = signature.id " +
                   "LEFT JOIN project_participant  ON signature.project_participant_id = project_participant.id " +
                   "LEFT JOIN organisation_person  ON project_participant.organisation_person_id = organisation_person.id " +
                   "LEFT JOIN person signer_person ON organisation_person.person_id = signer_person.id " +
                   "WHERE object_list_release.sub_project_id = ? ";

      // currIndex tracks the JDBC bind position starting at 1, and advances after the single id is
      // bound.
      List<ObjectListReleaseJoin> result = QueryHelper.getListWithSql(this, sql, AbstractJdbcObjectListReleaseDAO::fillObjectListReleaseJoinFromResultSet, statement -> {
         int currIndex = 1;
         JDBCHelper.setLong(statement, currIndex++, subProjectId);
      });

      return result;
   }

   @Override
   public ObjectListReleaseJoin getObjectListReleaseJoinById(final Long objectListReleaseId)
   {
      String sql = "SELECT " + getObjectListReleaseJoinSelectClause()+
                   "FROM object_list_release " +
                   "JOIN signature            ON object_list_release.signature_id = signature.id " +
                   "LEFT JOIN project_participant  ON signature.project_participant_id = project_participant.id " +
                   "LEFT JOIN organisation_person  ON project_participant.organisation_person_id = organisation_person.id " +
                   "LEFT JOIN person signer_person ON organisation_person.person_id = signer_person.id " +
                   "WHERE object_list_release.id = ? ";

      // Same query shape as the sub project variant, narrowed to one release id.
      return QueryHelper.getUniqueWithSql(this, sql, AbstractJdbcObjectListReleaseDAO::fillObjectListReleaseJoinFromResultSet, statement -> {
         int currIndex = 1;
         JDBCHelper.setLong(statement, currIndex++, objectListReleaseId);
      });
   }

   @Override
   public ContextJoin getContextJoin (final Long objectListReleaseId)
   {
      // networkDAO provides the select clause for the network, project and subProject levels. All
      // joins are inner, so a release whose sub project lacks a sub_project_type, project or
      // network row yields no result. The row is mapped by
      // AbstractJdbcNetworkDAO.fillContextJoinFromResultSet.
      String sql =
      "SELECT " + networkDAO.getContextJoinUnionSelectClause("network","project","subProject") +

      " FROM object_list_release " +
         "JOIN sub_project        ON object_list_release.sub_project_id = sub_project.id " +
         "JOIN sub_project_type   ON sub_project.sub_project_type_id = sub_project_type.id " +
         "JOIN project            ON sub_project.project_id = project.id " +
         "JOIN network            ON project.network_id = network.id " +
         "WHERE object_list_release.id = ? ";

      return QueryHelper.getUniqueWithSql(this, sql, AbstractJdbcNetworkDAO::fillContextJoinFromResultSet, statement -> {
         int currIndex = 1;
         JDBCHelper.setLong(statement, currIndex++, objectListReleaseId);
      });
   }
}

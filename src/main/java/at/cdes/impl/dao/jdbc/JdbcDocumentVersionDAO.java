/*
 * Reads document versions, and wide join rows built around them, from a relational database
 * through hand-built SQL and prepared statements. Rows are mapped by fillers inherited from
 * AbstractJdbcDocumentVersionDAO or taken from JdbcNetworkDAO. Each query method concatenates its
 * SQL, binds parameters in the order the placeholders appear in the text, runs through
 * performWithPreparedStatement or a QueryHelper shortcut, and maps each row. The archive and
 * review protocol queries join independent SELECTs with UNION ALL and append a trailing integer
 * column from a component enum, so that rows can be split by part later, as extractForComponent
 * does. The review protocol query has twelve such parts, and two of them share the preview-support
 * join and its eleven parameters.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.DocumentArchiveJoin;
import at.cdes.api.joinDto.DocumentVersionContextJoin;
import at.cdes.api.joinDto.DocumentVersionObjectJoin;
import at.cdes.api.joinDto.GenSelectCellTaskVersionJoin;
import at.cdes.api.joinDto.ObjectReleaseDocumentVersionJoin;
import at.cdes.api.joinDto.RequestOriginalsJoin;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import at.cdes.api.voc.DocumentVersionStatus;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.unionComponent.DocumentArchiveComponent;
import at.cdes.impl.dao.unionComponent.ReviewProtocolVersionComponent;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements DocumentVersionDAO on the SQL fragments and row fillers of its abstract parent and
 * declares no instance fields, so every call builds a fresh SQL string and statement.
 */
public class JdbcDocumentVersionDAO extends AbstractJdbcDocumentVersionDAO implements DocumentVersionDAO {
    /**
     * Several methods check isDebugEnabled or isTraceEnabled before building log strings.
     * getReviewProtocolVersionJoin also uses debug level to switch on an extra timing pass for
     * each part.
     */
    private static final Logger log = LoggerFactory.getLogger(JdbcDocumentVersionDAO.class);

    /**
     * Returns the versions of the document whose filetype matches any of the patterns. The second
     * UNION ALL part adds the as-built version referenced from the document's most recent upload.
     * Patterns reach LIKE unchanged, so callers may include % wildcards. With an empty list both
     * parts keep the condition 0=1, and the query runs but returns no rows. Because the parts are
     * joined with UNION ALL, a version that satisfies both parts appears twice.
     */
    @Override
    public List<DocumentVersion> getViewableVersions(final Long documentId, final List<String> fileTypes) {
        // The condition starts with 0=1 so that each appended OR term stays valid SQL. For the
        // patterns pdf and tif it becomes 0=1 OR ...filetype LIKE ? OR ...filetype LIKE ?, and
        // this text is used once in each union part.
        String fileTypeCondition = "0=1 ";
        for (int n = 0; n < fileTypes.size(); ++n)
            fileTypeCondition += "OR document_version.filetype LIKE ? ";

        // In the second part, start_version is the newest version: the highest id among the rows
        // with the greatest uploaded value for the document. If start_version's
        // reactivated_document_version_id finds a row, that row's as_built_reference selects the
        // returned version. Otherwise start_version's own as_built_reference does. The LEFT JOIN
        // keeps start_version when the reactivated reference is null or finds nothing, and the IS
        // NULL branch then takes over.
        String sql = "SELECT " + getSelectClauseForDto()
                + "FROM document_version"
                + " WHERE document_version.document_id = ? AND (" + fileTypeCondition + ")"
                + " UNION ALL "
                + "SELECT " + getSelectClauseForDto()
                + "FROM     ((       document_version start_version LEFT JOIN document_version reactivated_version"
                + "     ON start_version.reactivated_document_version_id = reactivated_version.id)"
                + "JOIN document_version"
                + "     ON     (     reactivated_version.id IS NULL AND start_version.as_built_reference = document_version.id)"
                + "         OR (     reactivated_version.id IS NOT NULL AND reactivated_version.as_built_reference = document_version.id))"
                + " WHERE (" + fileTypeCondition + ") AND start_version.id ="
                + "( SELECT max(local_version_one.id) FROM document_version local_version_one"
                + " WHERE local_version_one.document_id = ?"
                + " AND local_version_one.uploaded = "
                + "(SELECT max(local_version_two.uploaded) FROM document_version local_version_two WHERE local_version_two.document_id = ?)) ";

        // performWithPreparedStatement receives the SQL and an anonymous action whose perform
        // method gets the prepared statement, binds it, runs it and returns the mapped list as
        // this method's result.
        return performWithPreparedStatement(
                sql,
                new JdbcPreparedStatementAction<List<DocumentVersion>>() {

                    @Override
                    public List<DocumentVersion> perform(PreparedStatement statement) throws Exception {
                        // Binding follows the placeholder order in the text: the document id of
                        // the first part, then its patterns. Next come the patterns of the second
                        // part, which appear in its WHERE before the subquery, then the document
                        // ids of the two nested max subqueries. With two patterns the indices are
                        // 1, 2-3, 4-5, 6 and 7.
                        int currIndex = 1;

                        // first clause, part one
                        JDBCHelper.setLong(statement, currIndex++, documentId);
                        // first clause, part two
                        for (String fileType : fileTypes)
                            statement.setString(currIndex++, fileType);

                        // second clause, part one
                        for (String fileType : fileTypes)
                            statement.setString(currIndex++, fileType);
                        // second clause, part two
                        JDBCHelper.setLong(statement, currIndex++, documentId);
                        JDBCHelper.setLong(statement, currIndex++, documentId);

                        // Rows from both union parts go through the same DocumentVersion filler,
                        // because both parts select getSelectClauseForDto over the alias
                        // document_version.
                        ResultSet rs = statement.executeQuery();

                        List<DocumentVersion> ret = new ArrayList<>();
                        while (rs.next()) {
                            DocumentVersion documentVersion = fillDocumentVersionFromResultSet(rs);
                            ret.add(documentVersion);
                        }

                        return ret;
                    }
                });
    }

    /**
     * Returns every version of any of the given documents, in the order the database delivers
     * them. An empty collection returns a new empty list before any SQL is built, because an IN
     * list without placeholders is not valid SQL.
     */
    @Override
    public List<DocumentVersion> getByDocumentIds(final Collection<Long> documentIds) {
        if (documentIds.size() == 0)
            return new ArrayList<>();

        // getPlaceHolderSequence emits one placeholder per id, and the loop below binds the ids in
        // the collection's iteration order. The collection must therefore not change size between
        // building the SQL and binding it.
        String sql = "SELECT " + getSelectClauseForDto()
                + "FROM document_version"
                + " WHERE document_version.document_id IN ("
                + QueryHelper.getPlaceHolderSequence(documentIds.size()) + ") ";

        return performWithPreparedStatement(
                sql,
                new JdbcPreparedStatementAction<List<DocumentVersion>>() {

                    @Override
                    public List<DocumentVersion> perform(PreparedStatement statement) throws Exception {
                        int currIndex = 1;

                        for (Long documentId : documentIds) {
                            JDBCHelper.setLong(statement, currIndex++, documentId);
                        }

                        ResultSet rs = statement.executeQuery();

                        List<DocumentVersion> ret = new ArrayList<>();
                        while (rs.next()) {
                            DocumentVersion documentVersion = fillDocumentVersionFromResultSet(rs);
                            ret.add(documentVersion);
                        }

                        return ret;
                    }
                });
    }

    /**
     * Returns one context join per version of each document planned for the given object. The
     * inner joins follow planner, object, object list, sub-project, project and network, so a
     * version is left out whenever any link in that chain finds no row.
     */
    @Override
    public List<DocumentVersionContextJoin> getContextJoinsByObject(final Long objectId) {

        String sql = "SELECT " + getDocumentVersionContextJoinSelectClause()
                + "FROM document_version"
                + " JOIN document"
                + "          ON document_version.document_id = document.id"
                + " JOIN object_planner"
                + "    ON document.object_planner_id = object_planner.id"
                + " JOIN object"
                + "            ON object_planner.object_id = object.id"
                + " JOIN object_list"
                + "       ON object.object_list_id = object_list.id"
                + " JOIN sub_project"
                + "       ON object_list.sub_project_id = sub_project.id"
                + " JOIN project"
                + "           ON sub_project.project_id = project.id"
                + " JOIN network"
                + "           ON project.network_id = network.id"
                + " WHERE object.id = ? ";

        // getListWithSql runs the SQL, lets the lambda bind the single object id, and maps each
        // row with the static filler of the parent class.
        return QueryHelper.getListWithSql(this, sql, AbstractJdbcDocumentVersionDAO::fillDocumentVersionContextJoinFromResultSet,
                statement -> {
                    int currIndex = 1;

                    JDBCHelper.setLong(statement, currIndex++, objectId);
                });
    }

    /**
     * Loads the data for an originals request on one version, or null when no row matches. Every
     * join is inner: the sub-project's highest object list release, the object's release in it,
     * the planner release, the planner participation's main participant whose inactive_flag is not
     * 1, that person's variables, and the country of the participation's own project. A gap
     * anywhere therefore yields null rather than a partly filled join.
     */
    @Override
    public RequestOriginalsJoin getRequestOriginalsJoin(final Long documentVersionId) {
        
        // Each JOIN closes one of the leading parentheses. participation_project is a second alias
        // of project, reached through the planner's participation rather than through the
        // document's sub-project, and it supplies the localisation and country.
        String sql = "SELECT " + getRequestOriginalsJoinSelectClause()
                + "FROM (((((((((((((((((("
                + " document_version"
                + " JOIN document"
                + "                   ON document_version.document_id = document.id)"
                + " JOIN document_list"
                + "              ON document.document_list_id = document_list.id)"
                + " JOIN sub_project"
                + "                ON document_list.sub_project_id = sub_project.id)"
                + " JOIN project"
                + "                    ON sub_project.project_id = project.id)"
                + " JOIN network"
                + "                    ON project.network_id = network.id)"
                + " JOIN object_planner"
                + "             ON document.object_planner_id = object_planner.id)"
                + " JOIN object"
                + "                     ON object_planner.object_id = object.id)"

                + " JOIN object_list_release"
                + "        ON     object_list_release.sub_project_id = sub_project.id"
                + " AND object_list_release.version = (SELECT max(local_object_list_release.version)"                                                   // make sure we're having
                + "                                     FROM object_list_release local_object_list_release"                                         // the latest object list release
                + "                                     WHERE local_object_list_release.sub_project_id = sub_project.id))"

                + " JOIN object_release"
                + "             ON     object_release.object_list_release_id = object_list_release.id"
                + "                AND object_release.object_id = object.id)"

                + " JOIN object_planner_release"
                + "     ON     object_planner_release.object_id = object_release.id"
                + "        AND object_planner_release.object_planner_id = object_planner.id)"
                + " JOIN project_participation"
                + "      ON object_planner_release.planner_id = project_participation.id)"
                + " JOIN project_participant"
                + "        ON project_participant.participation_id = project_participation.id"
                + " AND project_participant.main_participant_flag = 1"
                + " AND project_participant.inactive_flag != 1)"

                + " JOIN organisation_person"
                + "        ON project_participant.organisation_person_id = organisation_person.id)"
                + " JOIN person"
                + "                     ON organisation_person.person_id = person.id)"
                + " JOIN person_variables"
                + "           ON person_variables.person_id = person.id)"

                + " JOIN project participation_project"
                + " ON project_participation.project_id = participation_project.id)"
                + " JOIN localisation"
                + "                  ON participation_project.localisation_id = localisation.id)"
                + " JOIN countries"
                + "                     ON localisation.country_id = countries.id)"

                + " WHERE document_version.id = ? ";
       

        return performWithPreparedStatement(
                sql,
                new JdbcPreparedStatementAction<RequestOriginalsJoin>() {

                    @Override
                    public RequestOriginalsJoin perform(PreparedStatement statement) throws Exception {
                        int currIndex = 1;

                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);

                        ResultSet rs = statement.executeQuery();

                        // A second row means the chain fanned out, for example through two
                        // person_variables rows or two main participants. It raises DAOException
                        // instead of returning whichever row came first.
                        RequestOriginalsJoin join = null;
                        while (rs.next()) {
                            if (join != null) {
                                throw new DAOException("Found more than one RequestOriginalsJoin instance for documentVersionId = ["
                                        + documentVersionId + "]; expected not more than one; either the join is wrong, or some data on the database corrupted.");
                            }

                            join = fillRequestOriginalsJoinFromResultSet(rs);
                        }

                        return join;
                    }
                });

    }

    /**
     * Single-id form of getContextJoins. No row gives null, one row is returned, and more rows
     * raise IllegalArgumentException with the count.
     */
    @Override
    public ContextJoin getContextJoin(Long documentVersionId) {
        List<Long> documentVersionIds = new ArrayList<>();
        documentVersionIds.add(documentVersionId);

        List<ContextJoin> contextJoins = getContextJoins(documentVersionIds);
        if (contextJoins.size() == 0)
            return null;
        else if (contextJoins.size() == 1)
            return contextJoins.get(0);
        else
            throw new IllegalArgumentException("Found [" + contextJoins.size() + "] ContextJoins for documentVersionId ["
                    + documentVersionId + "], something is very weird here.");
    }

    /**
     * Returns context joins for the given versions using JdbcNetworkDAO's select clause and row
     * filler, so this FROM must provide every table and alias that clause refers to. Localisation
     * and project_country are LEFT JOINs, so a project without localisation still yields a row.
     * The other joins are inner and drop versions with a missing link. Rows come in database
     * order, not input order, and empty input returns an empty list without a query.
     */
    @Override
    public List<ContextJoin> getContextJoins(final Collection<Long> documentVersionIds) {

        if (documentVersionIds.size() == 0)
            return new ArrayList<>();

        String sql = "SELECT " + JdbcNetworkDAO.getContextJoinSelectClause()
                + "FROM (((((((((("
                + " document_version"
                + " JOIN document"
                + "                  ON document_version.document_id = document.id)"
                + " JOIN object_planner"
                + "            ON document.object_planner_id = object_planner.id)"
                + " JOIN object"
                + "                    ON object_planner.object_id = object.id)"
                + " JOIN object_list"
                + "               ON object.object_list_id = object_list.id)"
                + " JOIN sub_project"
                + "               ON object_list.sub_project_id = sub_project.id)"
                + " JOIN sub_project_type"
                + "          ON sub_project.sub_project_type_id = sub_project_type.id)"

                + " JOIN project"
                + "                   ON sub_project.project_id = project.id)"
                + " JOIN network"
                + "                   ON project.network_id = network.id)"

                + " LEFT JOIN localisation"
                + "              ON project.localisation_id = localisation.id)"
                + " LEFT JOIN countries project_country"
                + " ON localisation.country_id = project_country.id)"

                + " WHERE document_version.id IN (" + QueryHelper.getPlaceHolderSequence(documentVersionIds.size()) + ")";

        return performWithPreparedStatement(
                sql,
                new JdbcPreparedStatementAction<List<ContextJoin>>() {

                    @Override
                    public List<ContextJoin> perform(PreparedStatement statement) throws Exception {
                        int currIndex = 1;

                        // One id per placeholder of the IN list, bound in the collection's
                        // iteration order, the same order in which getPlaceHolderSequence was
                        // sized.
                        for (Long documentVersionId : documentVersionIds)
                            JDBCHelper.setLong(statement, currIndex++, documentVersionId);

                        List<ContextJoin> contextJoins = new ArrayList<>();
                        ResultSet rs = statement.executeQuery();

                        while (rs.next()) {
                            ContextJoin contextJoin = JdbcNetworkDAO.fillContextJoinFromResultSet(rs);
                            contextJoins.add(contextJoin);
                        }

                        return contextJoins;
                    }
                });
    }

    /**
     * Collects archive rows for the given versions in one UNION ALL of four parts. Each part is
     * tagged by a DocumentArchiveComponent value: DOCUMENT_VERSION with object release context,
     * DOCUMENT_REFERENCE rows of the versions' documents, ATTACHMENT rows, and REVIEW_CYCLE rows
     * with the latest results. With allDocumentVersions the first and third parts widen from the
     * given versions to every version of the same documents. The other two parts stay tied to the
     * given ids.
     */
    @Override
    public List<DocumentArchiveJoin> getArchiveJoin(
            List<Long> documentVersionIds,
            boolean allDocumentVersions) {

        // An empty id list returns before the four IN lists would be built without placeholders.
        if (documentVersionIds.size() == 0) {
            return new ArrayList<>();
        }
        
        // Chooses the alias that the IN filter of the first and third parts tests. base_version
        // ranges over the given ids while document_version spans every version of the same
        // document. Plain document_version limits both parts to the given ids.
        String whereClauseDocumentVersion = allDocumentVersions ? "base_version" : "document_version";
        
        // In the first part, object_list_release is matched at object_list.version - 1; list
        // version 4, for example, joins release version 3. That join and the object and planner
        // release joins are inner, so a version without such a release adds no DOCUMENT_VERSION
        // row. Object type, participant, organisation person and organisation are LEFT JOINs and
        // may be null, and the participant must be a main participant with inactive_flag 0. When
        // allDocumentVersions is set, one extra opening parenthesis balances the parenthesis the
        // base_version self-join closes.
        final String sql = "SELECT "
                + getArchiveUnionSelectClause(
                        DocumentArchiveComponent.DOCUMENT_VERSION,
                        "documentVersion",
                        "document",
                        "objectRelease",
                        "objectPlannerRelease",
                        "objectType",
                        "organisation")
                + "FROM "
                + (allDocumentVersions ? "(" : "") + "(((((((((((("
                + (allDocumentVersions ? "document_version base_version JOIN document_version               "
                        + " ON base_version.document_id = document_version.document_id) " : "document_version ")   // what to do for alls?
                + "JOIN document"
                + "                  ON document_version.document_id = document.id)"
                + " JOIN object_planner"
                + "            ON document.object_planner_id = object_planner.id)"
                + " JOIN object"
                + "                    ON object_planner.object_id = object.id)"
                + " JOIN object_list"
                + "               ON object.object_list_id = object_list.id)"
                + " JOIN object_list_release"
                + "       ON object_list_release.sub_project_id = object_list.sub_project_id AND"
                + "          object_list_release.version = object_list.version - 1)"
                + " JOIN object_release"
                + "            ON object_release.object_list_release_id = object_list_release.id AND"
                + "               object_release.object_id = object.id)"
                + " JOIN object_planner_release"
                + "    ON object_planner_release.object_id = object_release.id AND"
                + "       object_planner_release.object_planner_id = object_planner.id)"
                + " LEFT JOIN object_type"
                + "               ON object_release.object_type_id = object_type.id)"
                + " LEFT JOIN project_participation"
                + "     ON object_planner_release.planner_id = project_participation.id)"
                + " LEFT JOIN project_participant"
                + "       ON project_participant.participation_id = project_participation.id"
                + " AND project_participant.main_participant_flag = 1"
                + " AND project_participant.inactive_flag != 1"
                + " AND project_participant.inactive_flag = 0)"
                + " LEFT JOIN organisation_person"
                + "       ON project_participant.organisation_person_id = organisation_person.id)"
                + " LEFT JOIN organisation "
                + "              ON organisation_person.organisation_id = organisation.id)"
                + " WHERE "+whereClauseDocumentVersion+".id IN ("
                + QueryHelper.getPlaceHolderSequence(documentVersionIds.size()) + ")"

                + " UNION ALL "

                + "SELECT " + getArchiveUnionSelectClause(DocumentArchiveComponent.DOCUMENT_REFERENCE,
                        "documentReference")
                + "FROM (document_version"

                + " JOIN document_reference"
                + " ON document_version.document_id = document_reference.document_id)"
                + " WHERE document_version.id IN ("
                + QueryHelper.getPlaceHolderSequence(documentVersionIds.size()) + ")"

                + " UNION ALL "

                + "SELECT " + getArchiveUnionSelectClause(DocumentArchiveComponent.ATTACHMENT,
                        "documentVersion",
                        "attachment")
                + "FROM "
                + (allDocumentVersions ? "(" : "")
                + "( "
                + (allDocumentVersions ? "document_version base_version JOIN document_version               "
                        + " ON base_version.document_id = document_version.document_id) " : "document_version ")   // what to do for alls?
                + "JOIN attachment"
                + "           ON attachment.document_version_id = document_version.id)"
                + " WHERE "+whereClauseDocumentVersion+".id IN ("
                + QueryHelper.getPlaceHolderSequence(documentVersionIds.size()) + ")"

                + " UNION ALL "

                + "SELECT " + getArchiveUnionSelectClause(DocumentArchiveComponent.REVIEW_CYCLE,
                        "documentVersion",
                        "reviewCyclePositionResult",
                        "reviewCycleNodeResult", 
                        "reviewCycleResultOption")
                + "FROM "
                + "((((("
                + " document_version"
                + " LEFT JOIN review_cycle_position_result "
                + "   ON review_cycle_position_result.id = "
                + "      (SELECT max(id) FROM review_cycle_position_result local_one_result "
                + "       WHERE local_one_result.document_version_id = document_version.id AND "
                + "             local_one_result.comment_reference_id IS NULL AND "
                + "             local_one_result.result_date = "
                + "        (SELECT max(result_date) FROM review_cycle_position_result local_two_result "
                + "       WHERE local_two_result.document_version_id = document_version.id AND "
                + "             local_two_result.comment_reference_id IS NULL)))"
                + " LEFT JOIN review_cycle_node_instance"
                + "           ON        review_cycle_position_result.id IS NULL AND "
                + "              document_version.active_node_instance_id = review_cycle_node_instance.id)"
                + " LEFT JOIN review_cycle_node"
                + "          ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id)"
                + " LEFT JOIN review_cycle_node_result"
                + "   ON review_cycle_node_result.id = "
                + "      (SELECT max(id) FROM review_cycle_node_result local_one_result "
                + "       WHERE local_one_result.document_version_id = document_version.id AND "
                + "             local_one_result.review_cycle_node_id = review_cycle_node.id AND "
                + "             local_one_result.arrivalDate = "
                + "               (SELECT max(arrivalDate) FROM review_cycle_node_result local_two_result "
                + "                WHERE local_two_result.document_version_id = document_version.id AND "
                + "                      local_two_result.review_cycle_node_id = review_cycle_node.id)))"
                + " LEFT JOIN review_cycle_result_option "
                + "           ON        review_cycle_position_result.review_cycle_result_option_id = review_cycle_result_option.id)"
                + " WHERE document_version.id IN ("
                + QueryHelper.getPlaceHolderSequence(documentVersionIds.size()) + ")"
                + " AND document_version.status = ? ";

        return performWithPreparedStatement(
                sql,
                new JdbcPreparedStatementAction<List<DocumentArchiveJoin>>() {

                    @Override
                    public List<DocumentArchiveJoin> perform(PreparedStatement statement) throws Exception {
                        int currIndex = 1;

                        // The four identical loops fill the IN lists of the four parts in textual
                        // order. For three ids, indices 1-3, 4-6, 7-9 and 10-12 hold the ids, and
                        // 13 holds the status.
                        for (Long documentVersionId : documentVersionIds)
                            JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                        for (Long documentVersionId : documentVersionIds)
                            JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                        for (Long documentVersionId : documentVersionIds)
                            JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                        for (Long documentVersionId : documentVersionIds)
                            JDBCHelper.setLong(statement, currIndex++, documentVersionId);

                        // Only the REVIEW_CYCLE part ends with status = ?, so only its rows
                        // require the RELEASEDPOSITIV status value. In that part the position
                        // result is the one with the latest result_date among results without a
                        // comment reference, with the highest id winning ties. The node instance
                        // is joined only when no such result exists. The node result is the latest
                        // arrivalDate for that node and version, again with the highest id on
                        // ties.
                        JDBCHelper.setInt(statement, currIndex++, DocumentVersionStatus.RELEASEDPOSITIV.getValue());
                        // checkNumberOfWildcards receives the SQL and the next free index, which
                        // is the number of bound parameters plus one, so 14 for three ids.
                        QueryHelper.checkNumberOfWildcards(sql, currIndex);

                        // The message is built only at debug level and reports the id count and
                        // the next index, which is one above the parameter count.
                        if (log.isDebugEnabled()) {
                            log.debug("Will query archiveJoin for [" + documentVersionIds.size()
                                    + "] document versions, and [" + currIndex + "] query parameters");
                        }

                        List<DocumentArchiveJoin> results = new ArrayList<>();

                        ResultSet rs = statement.executeQuery();
                        while (rs.next()) {
                            DocumentArchiveJoin joinDto = fillDocumentArchiveJoinFromResultSet(rs);

                            // The union discriminator is read from the column after the
                            // DocumentArchiveJoin attribute columns, where
                            // getArchiveUnionSelectClause appends component.getValue(). currIndex
                            // is reused here only as a column index.
                            currIndex = getNumberOfDocumentArchiveJoinAttributes() + 1;
                            joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));

                            results.add(joinDto);
                        }

                        return results;
                    }
                });

    }

    /**
     * Builds the select list for one part: the columns from
     * getSelectClauseForDocumentArchiveJoinUnion for the given local names, then the component's
     * integer as a final literal column. If that column list is empty, no comma is emitted and
     * only the literal remains. The trailing space lets callers append FROM directly.
     */
    private String getArchiveUnionSelectClause(DocumentArchiveComponent component,
            String...localNames) {
        String selectClauseForUnion = getSelectClauseForDocumentArchiveJoinUnion(localNames);
        return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "")
                + component.getValue() + " ";
    }

    /**
     * Loads the object context of one version. The release side uses LEFT JOINs at
     * object_list.version - 1, so a version whose object list has no earlier release still yields
     * a row with null release, signature and planner release fields. getUniqueWithSql binds the
     * single id through the lambda and maps the row with the static filler.
     */
    @Override
    public DocumentVersionObjectJoin getDocumentVersionObjectJoin(final Long documentVersionId) {
        String sql = "SELECT " + this.getDocumentVersionObjectJoinSelectClause()
                + "FROM document_version"
                + " JOIN document"
                + "               ON document_version.document_id = document.id"
                + " JOIN object_planner"
                + "         ON document.object_planner_id = object_planner.id"
                + " JOIN object"
                + "                 ON object_planner.object_id = object.id"
                + " JOIN object_list"
                + "            ON object.object_list_id = object_list.id"
                + " LEFT JOIN object_list_release"
                + "    ON object_list_release.sub_project_id = object_list.sub_project_id AND"
                + "       object_list_release.version = object_list.version - 1"
                + " LEFT JOIN signature"
                + "           ON object_list_release.signature_id = signature.id"
                + " LEFT JOIN object_release"
                + "         ON object_release.object_list_release_id = object_list_release.id AND"
                + "            object_release.object_id = object.id"
                + " LEFT JOIN object_planner_release"
                + " ON object_planner_release.object_id = object_release.id AND"
                + "    object_planner_release.object_planner_id = object_planner.id"
                + " WHERE document_version.id = ? ";
       
       
        final DocumentVersionObjectJoin join = QueryHelper.getUniqueWithSql(
                this,
                sql,
                AbstractJdbcDocumentVersionDAO::fillDocumentVersionObjectJoinFromResultSet,
                statement -> {
                    int currIndex = 1;
                    
                    JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                    
                });

        return join;
    }

    /**
     * Unlike getDocumentVersionObjectJoin, this joins object_list_release by object_list_id with
     * no version filter. The list therefore holds one row for every release of the object list in
     * which both the object and its planner were released. Those joins are inner, so a list
     * without such releases gives an empty result, and only the signature is optional.
     */
    @Override
    public List<DocumentVersionObjectJoin> getReviewProtocolObjectJoins(final Long documentVersionId) {
        String sql = "SELECT " + getDocumentVersionObjectJoinSelectClause()
                + "FROM (((((((("
                + " document_version"
                + " JOIN document"
                + "                        ON document_version.document_id = document.id)"
                + " JOIN object_planner"
                + "                 ON document.object_planner_id = object_planner.id)"
                + " JOIN object"
                + "                         ON object_planner.object_id = object.id)"
                + " JOIN object_list"
                + "                    ON object.object_list_id = object_list.id)"
                + " JOIN object_list_release"
                + "            ON object_list_release.object_list_id = object_list.id)"
                + " JOIN object_release"
                + "                 ON     object_release.object_list_release_id = object_list_release.id"
                + "                    AND object_release.object_id = object.id)"
                + " JOIN object_planner_release"
                + "         ON     object_planner_release.object_id = object_release.id"
                + "                    AND object_planner_release.object_planner_id = object_planner.id)"
                + " LEFT JOIN signature"
                + "                      ON object_list_release.signature_id = signature.id)"
                + " WHERE document_version.id = ? ";

        // The start time is taken before the call, so the logged duration covers the whole
        // performWithPreparedStatement call: binding, execution and mapping.
        long prevMillis = System.currentTimeMillis();

        List<DocumentVersionObjectJoin> results =  performWithPreparedStatement(
                sql,
                new JdbcPreparedStatementAction<List<DocumentVersionObjectJoin>>() {

                    @Override
                    public List<DocumentVersionObjectJoin> perform(PreparedStatement statement)
                            throws Exception {
                        int currIndex = 1;

                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);

                        List<DocumentVersionObjectJoin> results = new ArrayList<>();

                        ResultSet rs = statement.executeQuery();
                        while (rs.next()) {
                            DocumentVersionObjectJoin joinDto = fillDocumentVersionObjectJoinFromResultSet(rs);
                            results.add(joinDto);
                        }

                        return results;
                    }
                });
        
        if (log.isDebugEnabled())
            log.debug("Queried [" + results.size() + "] DocumentVersionObjectJoins in ["
                + (System.currentTimeMillis() - prevMillis) + "ms].");

        return results;
    }

    /**
     * Loads the header data of a review protocol for one version. It returns null when the inner
     * chain up to the planner release in the sub-project's highest object list release breaks.
     * Everything after that chain is LEFT JOINed: object type, the highest document list release
     * and the document's release in it, localisation and country, the released review cycle
     * instance, and the planner organisation with its main participant's person.
     */
    @Override
    public ReviewProtocolBaseJoin getReviewProtocolBaseJoin(final Long documentVersionId) {
        // first_document_version is chosen by subquery as the highest id among the document's
        // versions with the greatest uploaded value. It is the newest upload no matter which
        // version was requested, and as_built_document_version is that version's as-built
        // reference.
        String sql = "SELECT " + getReviewProtocolBaseJoinSelectClause()
                + "FROM (((((((((((((((((((((("
                + " document_version"
                + " JOIN document"
                + "                            ON document_version.document_id = document.id)"
                + " JOIN object_planner"
                + "                      ON document.object_planner_id = object_planner.id)"
                + " JOIN object"
                + "                              ON object_planner.object_id = object.id)"
                + " JOIN object_list"
                + "                         ON object.object_list_id = object_list.id)"
                + " JOIN sub_project"
                + "                         ON object_list.sub_project_id = sub_project.id)"
                + " JOIN project"
                + "                             ON sub_project.project_id = project.id)"

                + " JOIN object_list_release"
                + "                 ON     object_list_release.sub_project_id = sub_project.id"
                + " AND object_list_release.version = (SELECT max(local_object_list_release.version)"
                + "                                     FROM object_list_release local_object_list_release"
                + "                                     WHERE local_object_list_release.sub_project_id = sub_project.id))"

                + " JOIN object_release"
                + "                      ON     object_release.object_list_release_id = object_list_release.id"
                + "                         AND object_release.object_id = object.id)"

                + " JOIN object_planner_release"
                + "              ON     object_planner_release.object_id = object_release.id"
                + "                 AND object_planner_release.object_planner_id = object_planner.id)"

                + " LEFT JOIN object_type"
                + "                         ON object_release.object_type_id = object_type.id)"

                + " LEFT JOIN document_list_release"
                + "               ON     document_list_release.sub_project_id = sub_project.id"
                + " AND document_list_release.version = (SELECT max(local_document_list_release.version)"
                + "                                      FROM document_list_release local_document_list_release"
                + "                                      WHERE local_document_list_release.sub_project_id = sub_project.id))"

                + " LEFT JOIN document_release"
                + "                    ON     document_release.document_id = document.id"
                + " AND document_release.document_list_id = document_list_release.id)"

                + " LEFT JOIN localisation"
                + "                        ON project.localisation_id = localisation.id)"
                + " LEFT JOIN countries"
                + "                           ON localisation.country_id = countries.id)"

                + " LEFT JOIN review_cycle_instance_released"
                + "      ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id)"

                + " LEFT JOIN document_version first_document_version"
                + "  ON first_document_version.id = (SELECT max(local_document_version.id)"
                + "                                         FROM document_version local_document_version"
                + "                                         WHERE     local_document_version.document_id = document.id"
                + "                                               AND local_document_version.uploaded = "
                + "                                         (SELECT MAX(local_document_version_two.uploaded)"
                + "                                                 FROM document_version local_document_version_two"
                + "                                                 WHERE local_document_version_two.document_id = document.id)))"

                + " LEFT JOIN document_version as_built_document_version"
                + "  ON first_document_version.as_built_reference = as_built_document_version.id)"

                + " LEFT JOIN project_participation planner_participation"
                + "  ON object_planner_release.planner_id = planner_participation.id)"
                + " LEFT JOIN organisation planner_organisation "
                + "              ON planner_participation.organisation_id = planner_organisation.id)"

                + " LEFT JOIN project_participant planner_main_participant"
                + "            ON     planner_main_participant.participation_id = planner_participation.id"
                + "               AND planner_main_participant.main_participant_flag = 1"
                + "               AND planner_main_participant.inactive_flag != 1)"

                + " LEFT JOIN organisation_person planner_organisation_person"
                + "        ON planner_main_participant.organisation_person_id = planner_organisation_person.id)"
                + " LEFT JOIN person planner_person"
                + "                 ON planner_organisation_person.person_id = planner_person.id)"
                + " WHERE document_version.id = ?";

        return performWithPreparedStatement(
                sql,
                new JdbcPreparedStatementAction<ReviewProtocolBaseJoin>() {

                    @Override
                    public ReviewProtocolBaseJoin perform(PreparedStatement statement) throws Exception {
                        int currIndex = 1;

                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);

                        ReviewProtocolBaseJoin result = null;

                        ResultSet rs = statement.executeQuery();

                        // Each row is mapped before the uniqueness check. A second row, which
                        // could come from fan-out in the LEFT JOINs such as two main participants,
                        // aborts with DAOException instead of picking one.
                        while (rs.next()) {
                            ReviewProtocolBaseJoin joinDto = fillReviewProtocolBaseJoinFromResultSet(rs);
                            if (result != null) {
                                throw new DAOException("Found multiple occurrences of ReviewProtocolBaseJoin "
                                        + "for documentVersionId [" + documentVersionId
                                        + "], although just one is expected.");
                            }

                            result = joinDto;
                        }

                        return result;
                    }
                });

    }

    /**
     * Runs one union part of the review protocol query by itself and logs its row count and
     * duration; the rows are then discarded. Parameters are bound per component to match the
     * placeholders of that part's SQL builder, so the component and sql arguments must describe
     * the same part. RESULT_OPTIONS matches no branch and binds nothing, which fits its SQL
     * without placeholders.
     */
    private void queryVersionJoinComponent(
            final Long documentVersionId,
            final Long reviewCycleInstanceReleasedId,
            final Long objectPlannerReleaseIdByVersion,
            final Long objectPlannerReleaseIdByTime,
            final ReviewProtocolVersionComponent component,
            String sql) {

        long prevMillis = System.currentTimeMillis();

        List<ReviewProtocolVersionJoin> joins = performWithPreparedStatement(
                sql,
                new JdbcPreparedStatementAction<List<ReviewProtocolVersionJoin>>() {

                    @Override
                    public List<ReviewProtocolVersionJoin> perform(PreparedStatement statement) throws Exception {
                        int currIndex = 1;

                        // VERSIONS and DOCUMENT_REFERENCES embed the preview-support clause inside
                        // their FROM. Its eleven parameters therefore come before the version id
                        // of the WHERE.
                        if (component == ReviewProtocolVersionComponent.VERSIONS) {
                            currIndex = populatePreviewSupportDocumentVersionClause(statement, currIndex);
                            JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                        } else if (component == ReviewProtocolVersionComponent.PROJECT_HOLIDAYS
                                || component == ReviewProtocolVersionComponent.RESULT
                                || component == ReviewProtocolVersionComponent.ATTACHMENT
                                || component == ReviewProtocolVersionComponent.CELL_CONNECTION_RESULTS
                                || component == ReviewProtocolVersionComponent.ENTRY_RESULTS
                                || component == ReviewProtocolVersionComponent.OEBB_COMMENTS) {
                            JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                        } else if (component == ReviewProtocolVersionComponent.NODE_POSITIONS
                                || component == ReviewProtocolVersionComponent.ATTACHED_NODE_POSITIONS) {
                            JDBCHelper.setLong(statement, currIndex++, documentVersionId);

                            // This must match the flag that built the node position SQL. With
                            // either planner release id present, that SQL has a second
                            // placeholder, and the id by version wins when both ids are set.
                            boolean getNodePositionViaObjectPlannerRelease =
                                    objectPlannerReleaseIdByVersion != null || objectPlannerReleaseIdByTime != null;
                            if (getNodePositionViaObjectPlannerRelease) {
                                if (objectPlannerReleaseIdByVersion != null)
                                    JDBCHelper.setLong(statement, currIndex++, objectPlannerReleaseIdByVersion);
                                else
                                    JDBCHelper.setLong(statement, currIndex++, objectPlannerReleaseIdByTime);
                            }
                            // otherwise, getNodePositionViaObjectPlannerRelease == false, so no id to be set
                        } else if (component == ReviewProtocolVersionComponent.DOCUMENT_REFERENCES) {
                            currIndex = populatePreviewSupportDocumentVersionClause(statement, currIndex);
                            JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                        } else if (component == ReviewProtocolVersionComponent.CYCLE_INSTANCES) {
                            // CYCLE_INSTANCES filters by released review cycle instance, not by
                            // version, so only that id is bound.
                            JDBCHelper.setLong(statement, currIndex++, reviewCycleInstanceReleasedId);
                        }

                        List<ReviewProtocolVersionJoin> results = new ArrayList<>();

                        ResultSet rs = statement.executeQuery();
                        while (rs.next()) {
                            ReviewProtocolVersionJoin joinDto = fillReviewProtocolVersionJoinFromResultSet(rs);

                            // The discriminator sits in the column after the
                            // ReviewProtocolVersionJoin attributes, where
                            // getReviewProtocolVersionUnionSelectClause appends it.
                            currIndex = getNumberOfReviewProtocolVersionJoinAttributes() + 1;
                            joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));

                            results.add(joinDto);
                        }

                        return results;
                    }
                });
        // The string is built without a level check. This private method is called only from the
        // isDebugEnabled block of getReviewProtocolVersionJoin.
        log.debug("Queried [" + joins.size() + "] " + component.toString() + " instances in ["
                + (System.currentTimeMillis() - prevMillis) + "ms]");
    }

    /**
     * Builds the VERSIONS part. own_version is the requested version, and document_version ranges
     * over every version of the same document. Each version comes with its as-built and revised
     * versions, the preview-support version, the cell connection results that target it with
     * person and organisation, its entry results with theirs, and its active node, node instance
     * and cell. The one-to-many LEFT JOINs multiply rows: two connection results and three entry
     * results give six rows for one version.
     */
    private String getVersionComponentSql() {
        // Each JOIN closes one leading parenthesis, and the preview clause closes four. Adding or
        // removing a join therefore means changing the number of opening parentheses as well.
        return "SELECT "
                + getReviewProtocolVersionUnionSelectClause(
                        ReviewProtocolVersionComponent.VERSIONS,
                        "documentVersion",
                        "asBuiltDocumentVersion",
                        "revisedDocumentVersion",
                        "previewSupportDocumentVersion",
                        "document",
                        "subProject",
                        "destVersionCellConnectionResult",
                        "connectionResultPerson",
                        "connectionResultOrganisation",
                        "reviewCycleEntryResult",
                        "entryResultPerson",
                        "reviewCycleCell",
                        "reviewCycleNode",
                        "entryResultOrganisation")
                + "FROM ((((((((((((((((((((((((("
                + " document_version own_version"
                + " JOIN document"
                + "                                      ON own_version.document_id = document.id)"
                + " JOIN object_planner"
                + "                                ON document.object_planner_id = object_planner.id)"
                + " JOIN object"
                + "                                        ON object_planner.object_id = object.id)"
                + " JOIN object_list"
                + "                                   ON object.object_list_id = object_list.id)"
                + " JOIN sub_project"
                + "                                   ON object_list.sub_project_id = sub_project.id)"
                + " JOIN document_version"
                + "                              ON document_version.document_id = document.id)"
                + " LEFT JOIN document_version as_built_document_version"
                + "    ON document_version.as_built_reference = as_built_document_version.id) "
                + getPreviewSupportDocumentVersionClause()
                + "LEFT JOIN document_version revised_document_version "
                + "    ON document_version.revised_document_version_id = revised_document_version.id)"
                + " LEFT JOIN review_cycle_cell_connection_result dest_version_cell_connection_result"
                + " ON dest_version_cell_connection_result.destination_document_version_id = document_version.id)"
                + " LEFT JOIN project_participant connection_result_participant"
                + " ON dest_version_cell_connection_result.project_participant_id = connection_result_participant.id)"
                + " LEFT JOIN organisation_person connection_result_organisation_person"
                + " ON connection_result_participant.organisation_person_id = connection_result_organisation_person.id)"
                + " LEFT JOIN person connection_result_person"
                + " ON connection_result_organisation_person.person_id = connection_result_person.id)"
                + " LEFT JOIN organisation connection_result_organisation"
                + " ON connection_result_organisation_person.organisation_id = connection_result_organisation.id)"
                + " LEFT JOIN review_cycle_entry_result "
                + "                    ON review_cycle_entry_result.document_version_id = document_version.id)"
                + " LEFT JOIN project_participant entry_result_participant "
                + " ON review_cycle_entry_result.project_participant_id = entry_result_participant.id)"
                + " LEFT JOIN organisation_person entry_result_organisation_person"
                + " ON entry_result_participant.organisation_person_id = entry_result_organisation_person.id)"
                + " LEFT JOIN person entry_result_person"
                + "                   ON entry_result_organisation_person.person_id = entry_result_person.id)"
                + " LEFT JOIN organisation entry_result_organisation"
                + "       ON entry_result_organisation_person.organisation_id = entry_result_organisation.id)"
                + " LEFT JOIN review_cycle_node_instance"
                + "                    ON document_version.active_node_instance_id = review_cycle_node_instance.id)"
                + " LEFT JOIN review_cycle_node "
                + "                            ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id)"
                + " LEFT JOIN review_cycle_cell"
                + "                            ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id)"
                + " WHERE own_version.id = ? ";
    }

    /**
     * Builds the DOCUMENT_REFERENCES part: every document_reference of the requested version's
     * document, with the referenced version, the since and until versions, and the referenced
     * document's sub-project through its planner, object and object list. These are LEFT JOINs, so
     * a reference whose referenced version is null still yields a row.
     */
    private String getDocumentReferencesSql() {
        // In the appended preview clause, document is the base document of the requested version,
        // while document_version is the referenced version. The preview is therefore chosen among
        // the base document's versions, relative to the referenced one.
        return "SELECT "
                + getReviewProtocolVersionUnionSelectClause(
                        ReviewProtocolVersionComponent.DOCUMENT_REFERENCES,
                        "documentVersion",
                        "document",
                        "documentReference",
                        "sinceDocumentVersion",
                        "untilDocumentVersion",
                        "subProject")
                + "FROM (((((((((((((("
                + " document_version base_version"
                + " JOIN document"
                + "                     ON base_version.document_id = document.id)"
                + " JOIN document_reference"
                + "           ON document_reference.document_id = document.id)"
                + " LEFT JOIN document_version"
                + "             ON document_reference.referenced_version_id = document_version.id)"
                + " LEFT JOIN document_version since_document_version"
                + "   ON document_reference.since_docversion_id = since_document_version.id)"
                + " LEFT JOIN document_version until_document_version"
                + "   ON document_reference.until_docversion_id = until_document_version.id)"
                + " LEFT JOIN document ref_document"
                + "        ON document_version.document_id = ref_document.id)"
                + " LEFT JOIN object_planner "
                + "               ON ref_document.object_planner_id = object_planner.id)"
                + " LEFT JOIN object"
                + "                       ON object_planner.object_id = object.id)"
                + " LEFT JOIN object_list"
                + "                  ON object.object_list_id = object_list.id)"
                + " LEFT JOIN sub_project"
                + "                  ON object_list.sub_project_id = sub_project.id) "
                + getPreviewSupportDocumentVersionClause()
                + "WHERE base_version.id = ? ";
    }

    /**
     * Builds the PROJECT_HOLIDAYS part: one row per project_holiday of the project reached through
     * the version's document list and sub-project. All joins are inner, so a project without
     * holidays adds no rows.
     */
    private String getProjectHolidaysSql() {
        return "SELECT "
                + getReviewProtocolVersionUnionSelectClause(
                        ReviewProtocolVersionComponent.PROJECT_HOLIDAYS,
                        "projectHoliday")
                + "FROM ((((("
                + " document_version"
                + " JOIN document"
                + "                    ON document_version.document_id = document.id)"
                + " JOIN document_list"
                + "               ON document.document_list_id = document_list.id)"
                + " JOIN sub_project"
                + "                 ON document_list.sub_project_id = sub_project.id)"
                + " JOIN project"
                + "                     ON sub_project.project_id = project.id)"
                + " JOIN project_holiday"
                + "             ON project_holiday.project_id = project.id)"
                + " WHERE document_version.id = ? ";
    }

    /**
     * Builds the RESULT part for every version of the requested version's document that has an
     * active node instance; the inner chain to node, cell and review cycle drops the rest. From
     * the cell result of the active cell it fans out to node results and their position results.
     * It also adds the sub-project's highest object list release with its released cycle instance,
     * and the departure release named by each node result. Both sides resolve released cell and
     * node instances for the result's node.
     */
    private String getResultSql() {
        // end_node is the result's node only when its position is positive and equals the cell's
        // node count minus is_end_cell. For a four-node cell that is position 4, or 3 when
        // is_end_cell is 1. cross_comment_node and attached_position_result are self-joins on the
        // same id that stay null unless node_cross_comment_connection or
        // attached_review_task_done_results_map has a matching row, so they act as flags.
        return "SELECT "
                + getReviewProtocolVersionUnionSelectClause(
                        ReviewProtocolVersionComponent.RESULT,
                        "documentVersion",
                        "reviewCycleCellResult",
                        "cellResultOption",
                        "reviewCycleNodeResult",
                        "reviewCycleNode",
                        "crossCommentNode",
                        "endNode",
                        "nodeResultCell",
                        "reviewCycleCell",
                        "reviewCycle",
                        "reviewCycleCellInstanceReleased",
                        "reviewCycleNodeInstanceReleased",
                        "reviewCyclePositionResult",
                        "attachedPositionResult",
                        "reviewCycleCommentOption",
                        "positionParticipant",
                        "positionRole",
                        "positionPerson",
                        "positionOrganisation",
                        "positionMainPerson",
                        "positionMainOrganisation",
                        "departureObjectListSignature",
                        "departureReviewCycleNodeInstanceReleased",
                        "realm",
                        "positionOverridingPerson")
                + "FROM (((((((((((((((((((((((((((((((((((((((((((((("
                + " document_version base_version JOIN document_version"
                + "                          ON document_version.document_id = base_version.document_id)"
                + " JOIN document"
                + "                               ON document_version.document_id = document.id)"
                + " JOIN object_planner"
                + "                         ON document.object_planner_id = object_planner.id)"
                + " JOIN object"
                + "                                 ON object_planner.object_id = object.id)"
                + " JOIN object_list"
                + "                            ON object.object_list_id = object_list.id)"             // to get objectListId
                + " JOIN review_cycle_node_instance "
                + "             ON document_version.active_node_instance_id = review_cycle_node_instance.id)"
                + " JOIN review_cycle_node active_node"
                + "          ON review_cycle_node_instance.review_cycle_node_id = active_node.id)"
                + " JOIN review_cycle_cell"
                + "                      ON active_node.review_cycle_cell_id = review_cycle_cell.id)"          // to get the cell for reviewCycleCellResult
                + " JOIN review_cycle"
                + "                           ON review_cycle_cell.review_cycle_id = review_cycle.id)"
                + " LEFT JOIN review_cycle_cell_result"
                + "               ON review_cycle_cell_result.review_cycle_cell_id = review_cycle_cell.id AND"
                + "                                  review_cycle_cell_result.document_version_id = document_version.id) "
                + " LEFT JOIN object_list_release"
                + "           ON object_list_release.sub_project_id = object_list.sub_project_id AND"
                + "                                     object_list_release.version = (SELECT max(local_object_list_release.version) "
                + "                                                                    FROM object_list_release local_object_list_release"
                + "                                                                    WHERE local_object_list_release.sub_project_id = object_list.sub_project_id))"
                + " LEFT JOIN object_release"
                + "                 ON object_release.object_list_release_id = object_list_release.id AND"
                + "                                    object_release.object_id = object.id)"
                + " LEFT JOIN object_planner_release"
                + "         ON object_planner_release.object_id = object_release.id AND"
                + "                                    object_planner_release.object_planner_id = object_planner.id)"
                + " LEFT JOIN review_cycle_instance_released"
                + " ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id)"
                + " LEFT JOIN review_cycle_result_option cell_result_option"
                + " ON review_cycle_cell_result.review_cycle_result_option_id = cell_result_option.id)"
                + " LEFT JOIN review_cycle_node_result"
                + "               ON review_cycle_node_result.review_cycle_cell_result_id = review_cycle_cell_result.id)"
                + " LEFT JOIN review_cycle_node review_cycle_node"
                + " ON review_cycle_node_result.review_cycle_node_id = review_cycle_node.id)"
                + " LEFT JOIN review_cycle_cell node_result_cell"
                + " ON review_cycle_node.review_cycle_cell_id = node_result_cell.id)"
                + " LEFT JOIN review_cycle_node cross_comment_node"
                + " ON      review_cycle_node.id = cross_comment_node.id"
                + " AND EXISTS (SELECT 1 FROM node_cross_comment_connection"
                + "             WHERE node_cross_comment_connection.commented_id = cross_comment_node.id))"

                + " LEFT JOIN review_cycle_node end_node"
                + " ON        end_node.id = review_cycle_node.id"
                + " AND  end_node.position > 0"
                + " AND  end_node.position = (SELECT count(1) FROM review_cycle_node local_node "
                + "                               WHERE local_node.review_cycle_cell_id = node_result_cell.id)"
                + " - node_result_cell.is_end_cell)"

                + " LEFT JOIN review_cycle_cell_instance_released"
                + " ON        review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id"
                + " AND review_cycle_cell_instance_released.review_cycle_cell_id = review_cycle_node.review_cycle_cell_id)"

                + " LEFT JOIN review_cycle_node_instance_released"
                + " ON        review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id"
                + " AND review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id)"

                + " LEFT JOIN review_cycle_position_result"
                + "    ON        review_cycle_position_result.review_cycle_node_result_id = review_cycle_node_result.id)"
                + " LEFT JOIN review_cycle_position_result attached_position_result"
                + "     ON        attached_position_result.id = review_cycle_position_result.id"
                + " AND EXISTS (SELECT 1 FROM attached_review_task_done_results_map "
                + "             WHERE attached_review_task_done_results_map.review_cycle_position_result_id = attached_position_result.id))"

                + " LEFT JOIN review_cycle_comment_option"
                + "     ON review_cycle_position_result.review_cycle_comment_option_id = review_cycle_comment_option.id)"

                + " LEFT JOIN object_list_release departure_object_list_release"
                + "    ON review_cycle_node_result.departure_object_list_id = departure_object_list_release.id)"
                + " LEFT JOIN signature departure_object_list_signature"
                + "       ON departure_object_list_release.signature_id = departure_object_list_signature.id)"
                + " LEFT JOIN object_release departure_object_release"
                + " ON      departure_object_release.object_list_release_id = departure_object_list_release.id"
                + "    AND departure_object_release.object_id = object.id)"
                + " LEFT JOIN object_planner_release departure_object_planner_release"
                + " ON      departure_object_planner_release.object_id = departure_object_release.id"
                + "    AND departure_object_planner_release.object_planner_id = object_planner.id)"
                + " LEFT JOIN review_cycle_instance_released departure_review_cycle_instance_released"
                + "                                                          ON departure_object_planner_release.review_cycle_instance_id = departure_review_cycle_instance_released.id)"
                + " LEFT JOIN review_cycle_cell_instance_released departure_review_cycle_cell_instance_released"
                + " ON        departure_review_cycle_cell_instance_released.review_cycle_instance_id = departure_review_cycle_instance_released.id"
                + " AND departure_review_cycle_cell_instance_released.review_cycle_cell_id = review_cycle_node.review_cycle_cell_id)"
                + " LEFT JOIN review_cycle_node_instance_released departure_review_cycle_node_instance_released"
                + " ON        departure_review_cycle_node_instance_released.review_cycle_cell_instance_id = departure_review_cycle_cell_instance_released.id"
                + " AND departure_review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id)"
                + " LEFT JOIN project_participant position_participant"
                + " ON review_cycle_position_result.project_participant_id = position_participant.id)"
                + " LEFT JOIN project_participation position_participation"
                + " ON position_participant.participation_id = position_participation.id)"
                + " LEFT JOIN cdes_role position_role "
                + "                             ON position_participation.role_id = position_role.id)"
                + " LEFT JOIN organisation_person position_organisation_person"
                + " ON position_participant.organisation_person_id = position_organisation_person.id)"
                + " LEFT JOIN person position_person "
                + "                     ON position_organisation_person.person_id = position_person.id)"
                + " LEFT JOIN organisation position_organisation"
                + "  ON position_organisation_person.organisation_id = position_organisation.id)"

                + " LEFT JOIN project_participant position_main_participant"
                + "     ON     position_main_participant.participation_id = position_participant.participation_id"
                + "        AND position_main_participant.main_participant_flag = 1"
                + "        AND position_main_participant.inactive_flag != 1)"
                + " LEFT JOIN organisation_person position_main_org_person"
                + " ON position_main_participant.organisation_person_id = position_main_org_person.id)"
                + " LEFT JOIN organisation position_main_organisation"
                + "                                ON position_main_org_person.organisation_id = position_main_organisation.id)"
                + " LEFT JOIN person position_main_person"
                + "    ON position_main_org_person.person_id = position_main_person.id)"

                + " LEFT JOIN project_participant position_overriding_participant"
                + " ON review_cycle_position_result.overriding_project_participant_id = position_overriding_participant.id)"
                + " LEFT JOIN organisation_person position_overriding_org_person"
                + " ON position_overriding_participant.organisation_person_id = position_overriding_org_person.id)"
                + " LEFT JOIN person position_overriding_person"
                + "    ON position_overriding_org_person.person_id = position_overriding_person.id)"

                + " LEFT JOIN realm"
                + "                                    ON review_cycle_position_result.realm_id = realm.id)"

                + " WHERE base_version.id = ? ";
    }

    /**
     * Builds the RESULT_OPTIONS part: every row of review_cycle_result_option, with no filter and
     * no placeholders, so each protocol result carries the whole option table once.
     */
    private String getResultOptionSql() {
        return "SELECT "
                + getReviewProtocolVersionUnionSelectClause(
                        ReviewProtocolVersionComponent.RESULT_OPTIONS,
                        "reviewCycleResultOption")
                + "FROM review_cycle_result_option ";
    }

    /**
     * Next to each released cell instance and its node instances, non_empty_node_instance_released
     * repeats the node instance only when a review_cycle_node_position_released row points at it.
     * end_node uses the same position rule as the RESULT part, and dest_cell is the destination of
     * the cell's connection with is_default_connection = 1. A cell instance without node instances
     * still yields one row.
     */
    private String getCycleInstancesSql() {
        // all released cell and node instances of the given review cycle instance
        return "SELECT "
                + getReviewProtocolVersionUnionSelectClause(
                        ReviewProtocolVersionComponent.CYCLE_INSTANCES,
                        "reviewCycleCellInstanceReleased",
                        "reviewCycleNodeInstanceReleased",
                        "nonEmptyNodeInstanceReleased",
                        "reviewCycleNode",
                        "endNode",
                        "reviewCycleCell",
                        "destCell")
                + "FROM ((((((( "
                + " review_cycle_cell_instance_released"
                + " LEFT JOIN review_cycle_node_instance_released "
                + "  ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id)"
                +  " LEFT JOIN review_cycle_node_instance_released non_empty_node_instance_released"
                + " ON      non_empty_node_instance_released.id = review_cycle_node_instance_released.id"
                + " AND (SELECT count(1) FROM review_cycle_node_position_released"
                + "             WHERE review_cycle_node_position_released.review_cycle_node_instance_id = non_empty_node_instance_released.id) > 0)"
                + " LEFT JOIN review_cycle_cell "
                + "                     ON review_cycle_cell_instance_released.review_cycle_cell_id = review_cycle_cell.id)"
                + " LEFT JOIN review_cycle_node "
                + "                    ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id)"
                + " LEFT JOIN review_cycle_node end_node"
                + " ON       end_node.id = review_cycle_node.id"
                + " AND  end_node.position > 0"
                + " AND  end_node.position = (SELECT count(1) FROM review_cycle_node local_node "
                + "                               WHERE local_node.review_cycle_cell_id = review_cycle_cell.id)"
                + " - review_cycle_cell.is_end_cell)"
                + " LEFT JOIN review_cycle_cell_connection "
                + "         ON      review_cycle_cell_connection.source_cell_id = review_cycle_cell.id"
                + " AND review_cycle_cell_connection.is_default_connection = 1)"
                + " LEFT JOIN review_cycle_cell dest_cell"
                + " ON review_cycle_cell_connection.destination_cell_id = dest_cell.id)"
                + " WHERE review_cycle_cell_instance_released.review_cycle_instance_id = ? ";
    }

    /**
     * Builds the NODE_POSITIONS part for every version of the document that has an active node
     * instance. Without a planner release it reads the live review_cycle_node_position rows of the
     * active node instance. With one, it cross joins object_planner_release, narrows it to one
     * release through the second placeholder, and reads positions of the released node instance
     * for the same node. Both variants then resolve the role type, participation role, main
     * participant's person and organisation, and realm.
     */
    private String getNodePositionsSql(boolean getNodePositionViaObjectPlannerRelease) {
        // The released variant's node position clause closes four more parentheses, one for the
        // cross join and three for its extra LEFT JOINs. Its FROM therefore opens four more, and
        // the two strings must change together.
        String fromClause =
                  getNodePositionViaObjectPlannerRelease ? "FROM (((((((((((((((("
                          + " document_version base_version"
                : "FROM (((((((((((("
                + " document_version base_version";

        String nodePositionClause =
                getNodePositionViaObjectPlannerRelease
                      ? "CROSS JOIN object_planner_release )"
                      + " LEFT JOIN review_cycle_instance_released"
                      + " ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id)"
                      + " LEFT JOIN review_cycle_cell_instance_released"
                      + " ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id)"
                      + " LEFT JOIN review_cycle_node_instance_released "
                      + "           ON      review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id"
                      + " AND review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id)"
                      + " LEFT JOIN review_cycle_node_position_released node_position"
                      + " ON node_position.review_cycle_node_instance_id = review_cycle_node_instance_released.id) "
                      : "LEFT JOIN review_cycle_node_position node_position"
                      + " ON node_position.review_cycle_node_instance_id = review_cycle_node_instance.id) ";

        // The released variant adds object_planner_release.id = ? after the version id. Both
        // binding sites add a second id exactly when this flag is true.
        String whereClause =
                getNodePositionViaObjectPlannerRelease
                ? "WHERE base_version.id = ? AND object_planner_release.id = ? "
                : "WHERE base_version.id = ? ";

        String sql = "SELECT "
                + getReviewProtocolVersionUnionSelectClause(
                        ReviewProtocolVersionComponent.NODE_POSITIONS,
                        "documentVersion",
                        "nodePosition",
                        "reviewCycleNode",
                        "positionMainPerson",
                        "positionMainOrganisation",
                        "positionRole",
                        "roleType",
                        "realm")
                + fromClause
                + " JOIN document_version "
                + "     ON document_version.document_id = base_version.document_id)"

                + " JOIN review_cycle_node_instance "
                + " ON document_version.active_node_instance_id = review_cycle_node_instance.id)"
                + " JOIN review_cycle_node "
                + "    ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id) "
                + nodePositionClause
                + "LEFT JOIN role_type"
                + "     ON role_type.id = review_cycle_node.role_type_id)"
                + " LEFT JOIN project_participation position_participation"
                + " ON node_position.project_participation_id = position_participation.id)"

                + " LEFT JOIN cdes_role position_role"
                + "               ON       position_participation.role_id = position_role.id)"

                + " LEFT JOIN project_participant position_main_participant"
                + " ON      position_main_participant.participation_id = node_position.project_participation_id"
                + " AND position_main_participant.main_participant_flag = 1"
                + " AND position_main_participant.inactive_flag != 1)"
                + " LEFT JOIN organisation_person position_main_org_person"
                + " ON position_main_participant.organisation_person_id = position_main_org_person.id)"
                + " LEFT JOIN organisation position_main_organisation"
                + " ON position_main_org_person.organisation_id = position_main_organisation.id)"
                + " LEFT JOIN person position_main_person"
                + " ON position_main_org_person.person_id = position_main_person.id)"
                + " LEFT JOIN realm"
                + "           ON node_position.realm_id = realm.id) "
                + whereClause
                ;

        // The assembled SQL goes to the log at trace level only.
        if (log.isTraceEnabled())
            log.trace(sql);

        return sql;
    }

    /**
     * Builds the ATTACHED_NODE_POSITIONS part, shaped like NODE_POSITIONS but reading
     * attached_review_cycle_node_position rows of each version. With a planner release, attached
     * positions are matched on the live node instance that the released node instance refers to,
     * second_node_instance. Without one, they are matched on the version's active node instance.
     * The role type comes from the node of the attached position's own node instance.
     */
    private String getAttachedNodePositionsSql(boolean getNodePositionViaObjectPlannerRelease) {
        // The released node position clause closes five more parentheses than the plain one, so
        // the two FROM openings differ by five.
        String fromClause =
                  getNodePositionViaObjectPlannerRelease ? "FROM ((((((((((((((((((("
                          + " document_version base_version"
                : "FROM (((((((((((((("
                + " document_version base_version";

        String nodePositionClause =
                getNodePositionViaObjectPlannerRelease
                      ? "CROSS JOIN object_planner_release )"
                      + " LEFT JOIN review_cycle_instance_released"
                      + " ON object_planner_release.review_cycle_instance_id = review_cycle_instance_released.id)"
                      + " LEFT JOIN review_cycle_cell_instance_released"
                      + " ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id)"
                      + " LEFT JOIN review_cycle_node_instance_released "
                      + "           ON      review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id"
                      + " AND review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id)"
                      + " LEFT JOIN review_cycle_node_instance second_node_instance"
                      + " ON review_cycle_node_instance_released.review_cycle_node_instance_id = second_node_instance.id)"
                      + " LEFT JOIN attached_review_cycle_node_position attached_node_position"
                      + " ON      attached_node_position.document_version_id = document_version.id"
                      + " AND attached_node_position.review_cycle_node_instance_id = second_node_instance.id) "
                : "LEFT JOIN attached_review_cycle_node_position attached_node_position"
                + " ON      attached_node_position.document_version_id = document_version.id"
                + " AND attached_node_position.review_cycle_node_instance_id = review_cycle_node_instance.id) ";

        // As in getNodePositionsSql, the flag adds the planner release placeholder right after the
        // version id.
        String whereClause =
                getNodePositionViaObjectPlannerRelease
                ? "WHERE base_version.id = ? AND object_planner_release.id = ? "
                : "WHERE base_version.id = ? ";

        return "SELECT "
                + getReviewProtocolVersionUnionSelectClause(
                        ReviewProtocolVersionComponent.ATTACHED_NODE_POSITIONS,
                        "documentVersion",
                        "attachedNodePosition",
                        "reviewCycleNode",
                        "positionMainPerson",
                        "positionMainOrganisation",
                        "positionRole",
                        "roleType",
                        "realm")
                + fromClause
                + " JOIN document_version "
                + "     ON document_version.document_id = base_version.document_id)"

                + " JOIN review_cycle_node_instance "
                + " ON document_version.active_node_instance_id = review_cycle_node_instance.id)"
                + " JOIN review_cycle_node "
                + "    ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id) "

                + nodePositionClause

                + "LEFT JOIN review_cycle_node_instance node_position_node_instance"
                + " ON attached_node_position.review_cycle_node_instance_id = node_position_node_instance.id)"
                + " LEFT JOIN review_cycle_node node_position_node"
                + " ON node_position_node_instance.review_cycle_node_id = node_position_node.id)"
                + " LEFT JOIN role_type"
                + "     ON role_type.id = node_position_node.role_type_id)"
                + " LEFT JOIN project_participation position_participation"
                + " ON attached_node_position.project_participation_id = position_participation.id)"

                + " LEFT JOIN cdes_role position_role"
                + "               ON       position_participation.role_id = position_role.id)"

                + " LEFT JOIN project_participant position_main_participant"
                + " ON      position_main_participant.participation_id = attached_node_position.project_participation_id"
                + " AND position_main_participant.main_participant_flag = 1"
                + " AND position_main_participant.inactive_flag != 1)"
                + " LEFT JOIN organisation_person position_main_org_person"
                + " ON position_main_participant.organisation_person_id = position_main_org_person.id)"
                + " LEFT JOIN organisation position_main_organisation"
                + " ON position_main_org_person.organisation_id = position_main_organisation.id)"
                + " LEFT JOIN person position_main_person"
                + " ON position_main_org_person.person_id = position_main_person.id)"
                + " LEFT JOIN realm"
                + "           ON attached_node_position.realm_id = realm.id) "
                + whereClause
                ;
    }

    /**
     * Builds the ATTACHMENT part: attachments mapped to position results of the node results under
     * the active cell's cell result, for every version of the document. All joins are inner, so
     * only position results that have an attachment produce rows.
     */
    private String getAttachmentSql() {
        return "SELECT "
                + getReviewProtocolVersionUnionSelectClause(
                        ReviewProtocolVersionComponent.ATTACHMENT,
                        "reviewCyclePositionResult",
                        "attachment")
                + "FROM ((((((((("
                + " document_version base_version"
                + " JOIN document_version "
                + "   ON document_version.document_id = base_version.document_id)"
                + " JOIN review_cycle_node_instance "
                + " ON document_version.active_node_instance_id = review_cycle_node_instance.id)"
                + " JOIN review_cycle_node active_node"
                + "          ON review_cycle_node_instance.review_cycle_node_id = active_node.id)"
                + " JOIN review_cycle_cell"
                + "                      ON active_node.review_cycle_cell_id = review_cycle_cell.id)"

                + " JOIN review_cycle_cell_result"
                + "               ON review_cycle_cell_result.review_cycle_cell_id = review_cycle_cell.id AND"
                + "                                  review_cycle_cell_result.document_version_id = document_version.id)"

                + " JOIN review_cycle_node_result"
                + "   ON review_cycle_node_result.review_cycle_cell_result_id = review_cycle_cell_result.id)"
                + " JOIN review_cycle_position_result"
                + "    ON        review_cycle_position_result.review_cycle_node_result_id = review_cycle_node_result.id)"
                + " JOIN position_result_attachment_map"
                + "  ON position_result_attachment_map.result_id = review_cycle_position_result.id)"
                + " JOIN attachment"
                + "                      ON position_result_attachment_map.attachment_id = attachment.id)"
                + " WHERE base_version.id = ? ";
    }

    /**
     * Builds the CELL_CONNECTION_RESULTS part: one row per statement result of each cell
     * connection result whose destination is a version of the requested document. Each row carries
     * its realm, the participant's person and organisation, and the participation's main
     * participant whose inactive_flag is not 1. The inner join drops connection results without
     * statement results.
     */
    private String getCellConnectionResultsSql() {
        return "SELECT "
                + getReviewProtocolVersionUnionSelectClause(
                        ReviewProtocolVersionComponent.CELL_CONNECTION_RESULTS,
                        "documentVersion",
                        "destVersionCellConnectionResult",
                        "connectionResultStatementResult",
                        "positionParticipant",
                        "positionMainOrganisation",
                        "positionMainPerson",
                        "positionPerson",
                        "positionOrganisation",
                        "realm")
                + "FROM (((((((((((("
                + " document_version base_version"
                + " JOIN document_version "
                + "   ON document_version.document_id = base_version.document_id)"
                + " JOIN review_cycle_cell_connection_result dest_version_cell_connection_result"
                + " ON dest_version_cell_connection_result.destination_document_version_id = document_version.id)"
                + " JOIN review_cycle_cell_connection_statement_result connection_result_statement_result"
                + " ON connection_result_statement_result.review_cycle_cell_connection_result_id = dest_version_cell_connection_result.id)"
                + " LEFT JOIN realm"
                + "  ON connection_result_statement_result.realm_id = realm.id)"
                + " LEFT JOIN project_participant position_participant"
                + " ON dest_version_cell_connection_result.project_participant_id = position_participant.id)"
                + " LEFT JOIN organisation_person position_org_person"
                + " ON position_participant.organisation_person_id = position_org_person.id)"
                + " LEFT JOIN person position_person "
                + "                     ON position_org_person.person_id = position_person.id)"
                + " LEFT JOIN organisation position_organisation"
                + "  ON position_org_person.organisation_id = position_organisation.id)"
                + " LEFT JOIN project_participant position_main_participant"
                + "     ON     position_main_participant.participation_id = position_participant.participation_id"
                + "        AND position_main_participant.main_participant_flag = 1"
                + "        AND position_main_participant.inactive_flag != 1)"
                + " LEFT JOIN organisation_person position_main_org_person"
                + " ON position_main_participant.organisation_person_id = position_main_org_person.id)"
                + " LEFT JOIN organisation position_main_organisation"
                + "                                ON position_main_org_person.organisation_id = position_main_organisation.id)"
                + " LEFT JOIN person position_main_person"
                + "    ON position_main_org_person.person_id = position_main_person.id)"
                + " WHERE base_version.id = ? ";
    }

    /**
     * Builds the ENTRY_RESULTS part on the same pattern: one row per entry statement result of
     * each entry result on a version of the document, with realm, participant and main participant
     * details. Entry results without statement results are dropped.
     */
    private String getEntryResultsSql() {
        return "SELECT "
                + getReviewProtocolVersionUnionSelectClause(
                        ReviewProtocolVersionComponent.ENTRY_RESULTS,
                        "documentVersion",
                        "reviewCycleEntryResult",
                        "reviewCycleEntryStatementResult",
                        "positionParticipant",
                        "positionMainOrganisation",
                        "positionMainPerson",
                        "positionPerson",
                        "positionOrganisation",
                        "realm")
                + "FROM (((((((((((("
                + " document_version base_version"
                + " JOIN document_version "
                + "   ON document_version.document_id = base_version.document_id)"
                + " JOIN review_cycle_entry_result "
                + "           ON review_cycle_entry_result.document_version_id = document_version.id)"
                + " JOIN review_cycle_entry_statement_result"
                + " ON review_cycle_entry_statement_result.review_cycle_entry_result_id = review_cycle_entry_result.id)"
                + " LEFT JOIN realm"
                + "  ON review_cycle_entry_statement_result.realm_id = realm.id)"
                + " LEFT JOIN project_participant position_participant"
                + " ON review_cycle_entry_result.project_participant_id = position_participant.id)"
                + " LEFT JOIN organisation_person position_org_person"
                + " ON position_participant.organisation_person_id = position_org_person.id)"
                + " LEFT JOIN person position_person "
                + "                     ON position_org_person.person_id = position_person.id)"
                + " LEFT JOIN organisation position_organisation"
                + "  ON position_org_person.organisation_id = position_organisation.id) "
                + " LEFT JOIN project_participant position_main_participant"
                + "     ON     position_main_participant.participation_id = position_participant.participation_id"
                + "        AND position_main_participant.main_participant_flag = 1"
                + "        AND position_main_participant.inactive_flag != 1)"
                + " LEFT JOIN organisation_person position_main_org_person"
                + " ON position_main_participant.organisation_person_id = position_main_org_person.id)"
                + " LEFT JOIN organisation position_main_organisation"
                + "                                ON position_main_org_person.organisation_id = position_main_organisation.id)"
                + " LEFT JOIN person position_main_person"
                + "    ON position_main_org_person.person_id = position_main_person.id)"

                + " WHERE base_version.id = ? ";
    }

    /**
     * Builds the OEBB_COMMENTS part: oebb_comment rows attached to node results of the cell result
     * for each version's active cell. Only inner joins are used, so versions without an active
     * node instance or without comments add nothing.
     */
    private String getOebbCommentsSql() {
        return "SELECT "
                + getReviewProtocolVersionUnionSelectClause(
                        ReviewProtocolVersionComponent.OEBB_COMMENTS,
                        "oebbComment",
                        "reviewCycleNodeResult")
                + "FROM (((((("
                + "( document_version base_version"
                + " JOIN document_version "
                + "   ON document_version.document_id = base_version.document_id)"
                + " JOIN review_cycle_node_instance "
                + " ON document_version.active_node_instance_id = review_cycle_node_instance.id)"
                + " JOIN review_cycle_node active_node"
                + "          ON review_cycle_node_instance.review_cycle_node_id = active_node.id)"
                + " JOIN review_cycle_cell"
                + "                      ON active_node.review_cycle_cell_id = review_cycle_cell.id)"
                + " JOIN review_cycle_cell_result"
                + "               ON review_cycle_cell_result.review_cycle_cell_id = review_cycle_cell.id AND"
                + "                                  review_cycle_cell_result.document_version_id = document_version.id)"
                + " JOIN review_cycle_node_result"
                + "   ON review_cycle_node_result.review_cycle_cell_result_id = review_cycle_cell_result.id)"
                + " JOIN oebb_comment"
                + "                    ON oebb_comment.review_cycle_node_result_id = review_cycle_node_result.id)"
                + " WHERE base_version.id = ? ";
    }

    /**
     * Loads all review protocol data for one version in a single statement of twelve UNION ALL
     * parts, each row tagged with its ReviewProtocolVersionComponent in the trailing column.
     * extractForComponent separates the parts again. reviewCycleInstanceReleasedId filters only
     * CYCLE_INSTANCES. If either planner release id is set, node positions and attached node
     * positions come from that released planner's cycle instance, with the id by version
     * preferred.
     */
    @Override
    public List<ReviewProtocolVersionJoin> getReviewProtocolVersionJoin(
            final Long documentVersionId,
            final Long reviewCycleInstanceReleasedId,
            final Long objectPlannerReleaseIdByVersion,
            final Long objectPlannerReleaseIdByTime) {

        // Computed once and used both to build the two node position parts and to decide whether
        // they take an extra parameter, so the SQL and its binding stay in step.
        boolean getNodePositionViaObjectPlannerRelease =
                objectPlannerReleaseIdByVersion != null || objectPlannerReleaseIdByTime != null;

        // At debug level each part first runs alone through queryVersionJoinComponent to log
        // per-part counts and timings. The combined query then runs as well, so every part
        // executes twice.
        if (log.isDebugEnabled()) {
            queryVersionJoinComponent(
                    documentVersionId,
                    reviewCycleInstanceReleasedId,
                    objectPlannerReleaseIdByVersion,
                    objectPlannerReleaseIdByTime,
                    ReviewProtocolVersionComponent.VERSIONS,
                    getVersionComponentSql());
            queryVersionJoinComponent(
                    documentVersionId,
                    reviewCycleInstanceReleasedId,
                    objectPlannerReleaseIdByVersion,
                    objectPlannerReleaseIdByTime,
                    ReviewProtocolVersionComponent.DOCUMENT_REFERENCES,
                    getDocumentReferencesSql());
            queryVersionJoinComponent(
                    documentVersionId,
                    reviewCycleInstanceReleasedId,
                    objectPlannerReleaseIdByVersion,
                    objectPlannerReleaseIdByTime,
                    ReviewProtocolVersionComponent.PROJECT_HOLIDAYS,
                    getProjectHolidaysSql());
            queryVersionJoinComponent(
                    documentVersionId,
                    reviewCycleInstanceReleasedId,
                    objectPlannerReleaseIdByVersion,
                    objectPlannerReleaseIdByTime,
                    ReviewProtocolVersionComponent.RESULT,
                    getResultSql());
            queryVersionJoinComponent(
                    documentVersionId,
                    reviewCycleInstanceReleasedId,
                    objectPlannerReleaseIdByVersion,
                    objectPlannerReleaseIdByTime,
                    ReviewProtocolVersionComponent.RESULT_OPTIONS,
                    getResultOptionSql());
            queryVersionJoinComponent(
                    documentVersionId,
                    reviewCycleInstanceReleasedId,
                    objectPlannerReleaseIdByVersion,
                    objectPlannerReleaseIdByTime,
                    ReviewProtocolVersionComponent.CYCLE_INSTANCES,
                    getCycleInstancesSql());
            queryVersionJoinComponent(
                    documentVersionId,
                    reviewCycleInstanceReleasedId,
                    objectPlannerReleaseIdByVersion,
                    objectPlannerReleaseIdByTime,
                    ReviewProtocolVersionComponent.NODE_POSITIONS,
                    getNodePositionsSql(getNodePositionViaObjectPlannerRelease));
            queryVersionJoinComponent(
                    documentVersionId,
                    reviewCycleInstanceReleasedId,
                    objectPlannerReleaseIdByVersion,
                    objectPlannerReleaseIdByTime,
                    ReviewProtocolVersionComponent.ATTACHED_NODE_POSITIONS,
                    getAttachedNodePositionsSql(getNodePositionViaObjectPlannerRelease));
            queryVersionJoinComponent(
                    documentVersionId,
                    reviewCycleInstanceReleasedId,
                    objectPlannerReleaseIdByVersion,
                    objectPlannerReleaseIdByTime,
                    ReviewProtocolVersionComponent.ATTACHMENT,
                    getAttachmentSql());
            queryVersionJoinComponent(
                    documentVersionId,
                    reviewCycleInstanceReleasedId,
                    objectPlannerReleaseIdByVersion,
                    objectPlannerReleaseIdByTime,
                    ReviewProtocolVersionComponent.CELL_CONNECTION_RESULTS,
                    getCellConnectionResultsSql());
            queryVersionJoinComponent(
                    documentVersionId,
                    reviewCycleInstanceReleasedId,
                    objectPlannerReleaseIdByVersion,
                    objectPlannerReleaseIdByTime,
                    ReviewProtocolVersionComponent.ENTRY_RESULTS,
                    getEntryResultsSql());
            queryVersionJoinComponent(
                    documentVersionId,
                    reviewCycleInstanceReleasedId,
                    objectPlannerReleaseIdByVersion,
                    objectPlannerReleaseIdByTime,
                    ReviewProtocolVersionComponent.OEBB_COMMENTS,
                    getOebbCommentsSql());
        }

        // the parameters below are bound in the order of these union parts
        String sql = getVersionComponentSql()
        + "UNION ALL " + getDocumentReferencesSql()
        + "UNION ALL " + getProjectHolidaysSql()
        + "UNION ALL " + getResultSql()
        + "UNION ALL " + getResultOptionSql()
        + "UNION ALL " + getCycleInstancesSql()
        + "UNION ALL " + getNodePositionsSql(getNodePositionViaObjectPlannerRelease)
        + "UNION ALL " + getAttachedNodePositionsSql(getNodePositionViaObjectPlannerRelease)
        + "UNION ALL " + getAttachmentSql()
        + "UNION ALL " + getCellConnectionResultsSql()
        + "UNION ALL " + getEntryResultsSql()
        + "UNION ALL " + getOebbCommentsSql();

        long prevMillis = System.currentTimeMillis();

        List<ReviewProtocolVersionJoin> results = performWithPreparedStatement(
                sql,
                new JdbcPreparedStatementAction<List<ReviewProtocolVersionJoin>>() {

                    @Override
                    public List<ReviewProtocolVersionJoin> perform(PreparedStatement statement) throws Exception {
                        int currIndex = 1;

                        // Binding walks the parts in union order. VERSIONS and DOCUMENT_REFERENCES
                        // each take the eleven preview parameters and then the version id, at
                        // indices 1-12 and 13-24.
                        currIndex = populatePreviewSupportDocumentVersionClause(statement, currIndex);
                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);

                        currIndex = populatePreviewSupportDocumentVersionClause(statement, currIndex);
                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);

                        // PROJECT_HOLIDAYS and RESULT take the version id at 25 and 26.
                        // RESULT_OPTIONS takes nothing, and CYCLE_INSTANCES takes the released
                        // instance id at 27.
                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                        JDBCHelper.setLong(statement, currIndex++, reviewCycleInstanceReleasedId);

                        // NODE_POSITIONS and then ATTACHED_NODE_POSITIONS each take the version id
                        // plus the planner release id when the flag is set. The last four parts
                        // therefore land on 30-33 without the flag and on 32-35 with it.
                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                        if (getNodePositionViaObjectPlannerRelease) {
                            if (objectPlannerReleaseIdByVersion != null)
                                JDBCHelper.setLong(statement, currIndex++, objectPlannerReleaseIdByVersion);
                            else
                                JDBCHelper.setLong(statement, currIndex++, objectPlannerReleaseIdByTime);
                        }

                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                        if (getNodePositionViaObjectPlannerRelease) {
                            if (objectPlannerReleaseIdByVersion != null)
                                JDBCHelper.setLong(statement, currIndex++, objectPlannerReleaseIdByVersion);
                            else
                                JDBCHelper.setLong(statement, currIndex++, objectPlannerReleaseIdByTime);
                        }

                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);
                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);

                        // OEBB_COMMENTS is the last placeholder, 33 or 35 in total depending on
                        // the flag.
                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);

                        List<ReviewProtocolVersionJoin> results = new ArrayList<>();

                        ResultSet rs = statement.executeQuery();
                        while (rs.next()) {
                            ReviewProtocolVersionJoin joinDto = fillReviewProtocolVersionJoinFromResultSet(rs);

                            currIndex = getNumberOfReviewProtocolVersionJoinAttributes() + 1;
                            joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));

                            results.add(joinDto);
                        }

                        return results;
                    }
                });
        
        // The duration spans the whole single combined call, so it can be compared against the
        // per-part debug timings logged just before.
        if (log.isDebugEnabled())
            log.debug("Queried [" + results.size() + "] joins in [" + (System.currentTimeMillis() - prevMillis) + "ms] in one join.");

        return results;
    }

    /**
     * Review protocol counterpart of getArchiveUnionSelectClause. The component value becomes the
     * last select column, which the result loops read at
     * getNumberOfReviewProtocolVersionJoinAttributes() + 1.
     */
    private String getReviewProtocolVersionUnionSelectClause(
            ReviewProtocolVersionComponent component,
            String...localNames) {
        String selectClauseForUnion = getSelectClauseForReviewProtocolVersionJoinUnion(localNames);
        return (selectClauseForUnion.length() > 0 ? selectClauseForUnion + ", " : "") 
                + component.getValue() + " ";
    }

    /**
     * Keeps, in their original order, the rows whose union clause equals the component value. It
     * expects every row to carry a union clause, as the rows from getReviewProtocolVersionJoin do.
     */
    public static List<ReviewProtocolVersionJoin> extractForComponent(
            ReviewProtocolVersionComponent component,
            List<ReviewProtocolVersionJoin> joins) {
        List<ReviewProtocolVersionJoin> retJoins = new ArrayList<>();
        for (ReviewProtocolVersionJoin join : joins) {
            if (join.getUnionClause().intValue() == component.getValue())
                retJoins.add(join);
        }
        return retJoins;
    }

    /**
     * Returns four LEFT JOINs that pick a preview-support version. first_version is the lowest id
     * among the document's earliest uploads whose status differs from the bound value.
     * other_version is the lowest-id other such version whose filetype matches one of four
     * patterns. preview_support_document_version is first_version, but only when other_version
     * exists and either the current document_version is not first_version or first_version's
     * as-built version matches a pattern. The caller's FROM must already have the aliases document
     * and document_version.
     */
    public static String getPreviewSupportDocumentVersionClause() {
        // Each of the four joins ends with an extra closing parenthesis for the caller's nested
        // FROM. The eleven placeholders must be filled by
        // populatePreviewSupportDocumentVersionClause in textual order.
        String clause =
                "LEFT JOIN document_version first_version"
                + " ON first_version.id = (SELECT min(local_version.id)\n"
                + " FROM document_version local_version\n"
                + " WHERE     local_version.document_id = document.id\n"
                + " AND local_version.status != ?\n"
                + " AND local_version.uploaded =\n"
                + " (SELECT min(local_version_two.uploaded)\n"
                + " FROM document_version local_version_two\n"
                + " WHERE   local_version_two.document_id = document.id\n"
                + " AND local_version_two.status != ?)))\n"
                + " LEFT JOIN document_version other_version"
                + " ON other_version.id = (\n"
                + " SELECT min(local_version.id)\n"
                + " FROM document_version local_version\n"
                + " WHERE local_version.document_id = document.id\n"
                + " AND local_version.id != first_version.id\n"
                + " AND local_version.status != ?\n"
                + " AND (   local_version.filetype LIKE ?\n"
                + " OR local_version.filetype LIKE ?\n"
                + " OR local_version.filetype LIKE ?\n"
                + " OR local_version.filetype LIKE ?)))\n"
                + " LEFT JOIN document_version as_built_first_version\n"
                + " ON first_version.as_built_reference = as_built_first_version.id)\n"
                + " LEFT JOIN document_version preview_support_document_version\n"
                + " ON preview_support_document_version.id = first_version.id\n"
                + " AND other_version.id IS NOT NULL\n"
                + " AND (document_version.id != first_version.id\n"
                + " OR (      as_built_first_version.id IS NOT NULL\n"
                + " AND (    as_built_first_version.filetype LIKE ?\n"
                + " OR as_built_first_version.filetype LIKE ?\n"
                + " OR as_built_first_version.filetype LIKE ?\n"
                + " OR as_built_first_version.filetype LIKE ?))))\n ";

        return clause;
    }

    /**
     * Binds the eleven placeholders of getPreviewSupportDocumentVersionClause from currIndex on
     * and returns the next free index: 1 returns 12, and 13 returns 24. The DELETED value fills
     * the three status comparisons. The same four filetype strings then fill the other_version
     * group and the as-built group.
     */
    public static int populatePreviewSupportDocumentVersionClause(PreparedStatement statement, int currIndex)
            throws SQLException {

        JDBCHelper.setInt(statement, currIndex++, DocumentVersionStatus.DELETED.getValue());
        JDBCHelper.setInt(statement, currIndex++, DocumentVersionStatus.DELETED.getValue());
        JDBCHelper.setInt(statement, currIndex++, DocumentVersionStatus.DELETED.getValue());
        // These strings have no % wildcard, so each LIKE matches only a whole filetype equal to
        // the string, with case handling left to the database.
        statement.setString(currIndex++, "hpgl");
        statement.setString(currIndex++, "hpg");
        statement.setString(currIndex++, "plt");
        statement.setString(currIndex++, "pdf");

        statement.setString(currIndex++, "hpgl");
        statement.setString(currIndex++, "hpg");
        statement.setString(currIndex++, "plt");
        statement.setString(currIndex++, "pdf");
        return currIndex;
    }

    /**
     * Loads the data for one version's select-cell task, or null when the inner chain breaks:
     * document list, sub-project, project, network, planner, object, object list, the highest
     * object list release, and the object and planner releases. The rest is optional: localisation
     * and country, the document list release, the planner's main participant with person and
     * person_variables, the active node and cell with their results, the node result whose node
     * has position 5 and its option, and a version task that is also in
     * select_cell_connection_task.
     */
    @Override
    public GenSelectCellTaskVersionJoin getGenSelectCellTaskVersionJoin(Long documentVersionId) {
        // The last LEFT JOIN puts the released node, cell and cycle instances in parentheses as
        // one unit. The node instance is attached only when the whole chain matches the active
        // node and the planner release's cycle instance; otherwise all three stay null.
        String sql = "SELECT " + getGenSelectCellTaskVersionJoinSelectClause()
                   + "FROM (((((((((((((((((((((((((((((( document_version"
                   + " JOIN document"
                   + "                           ON document_version.document_id = document.id)"
                   + " JOIN document_list"
                   + "                      ON document.document_list_id = document_list.id)"
                   + " JOIN sub_project"
                   + "                        ON document_list.sub_project_id = sub_project.id)"
                   + " JOIN project"
                   + "                            ON sub_project.project_id = project.id)"
                   + " JOIN network"
                   + "                            ON project.network_id = network.id)"
                   + " JOIN object_planner"
                   + "                     ON document.object_planner_id = object_planner.id)"
                   + " JOIN object"
                   + "                             ON object_planner.object_id = object.id)"
                   + " JOIN object_list"
                   + "                        ON object.object_list_id = object_list.id)"
                   + " JOIN object_list_release"
                   + "                ON     object_list_release.sub_project_id = sub_project.id"
                   + "                   AND object_list_release.version = (SELECT max(local_object_list_release.version)"
                   + "                                                      FROM object_list_release local_object_list_release"
                   + "                                                      WHERE local_object_list_release.sub_project_id = sub_project.id))"
                   + " JOIN object_release"
                   + "                     ON     object_release.object_list_release_id = object_list_release.id"
                   + "                        AND object_release.object_id = object.id)"
                   + " JOIN object_planner_release"
                   + "             ON     object_planner_release.object_id = object_release.id"
                   + "                AND object_planner_release.object_planner_id = object_planner.id)"

                   + " LEFT JOIN localisation"
                   + "                       ON project.localisation_id = localisation.id)"
                   + " LEFT JOIN countries"
                   + "                          ON localisation.country_id = countries.id)"
                   + " LEFT JOIN document_list_release"
                   + "              ON     document_list_release.document_list_id = document_list.id"
                   + "                 AND document_list_release.version = (SELECT max(local_list_release.version) "
                   + "                                                      FROM document_list_release local_list_release "
                   + "                                                      WHERE local_list_release.sub_project_id = sub_project.id))"
                   + " LEFT JOIN document_release"
                   + "                   ON     document_release.document_id = document.id"
                   + "                      AND document_release.document_list_id = document_list_release.id)"
                   + " LEFT JOIN project_participation"
                   + "              ON object_planner_release.planner_id = project_participation.id)"
                   + " LEFT JOIN project_participant"
                   + "                ON     project_participant.participation_id = project_participation.id"
                   + "                   AND project_participant.main_participant_flag = 1"
                   + "                   AND project_participant.inactive_flag != 1)"
                   + " LEFT JOIN organisation_person"
                   + "                ON project_participant.organisation_person_id = organisation_person.id)"
                   + " LEFT JOIN person"
                   + "                             ON organisation_person.person_id = person.id)"
                   + " LEFT JOIN person_variables"
                   + "                   ON person_variables.person_id = person.id)"

                   + " LEFT JOIN review_cycle_node_instance"
                   + "         ON document_version.active_node_instance_id = review_cycle_node_instance.id)"
                   + " LEFT JOIN review_cycle_node"
                   + "                  ON review_cycle_node_instance.review_cycle_node_id = review_cycle_node.id)"
                   + " LEFT JOIN review_cycle_node_result"
                   + "           ON      review_cycle_node_result.review_cycle_node_id = review_cycle_node.id"
                   + "               AND review_cycle_node_result.document_version_id = document_version.id)"
                   + " LEFT JOIN review_cycle_cell"
                   + "                  ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id)"
                   + " LEFT JOIN review_cycle_cell_result"
                   + "           ON      review_cycle_cell_result.review_cycle_cell_id = review_cycle_cell.id"
                   + "               AND review_cycle_cell_result.document_version_id = document_version.id)"
                   + " LEFT JOIN review_cycle_result_option"
                   + "         ON review_cycle_cell_result.review_cycle_result_option_id = review_cycle_result_option.id)"

                   + " LEFT JOIN review_cycle_node_result node_result_five"
                   + "      ON      node_result_five.review_cycle_cell_result_id = review_cycle_cell_result.id"
                   + "          AND EXISTS (SELECT 1 FROM review_cycle_node local_node_five"
                   + "                      WHERE     node_result_five.review_cycle_node_id = local_node_five.id"
                   + "                            AND local_node_five.position = 5))"
                   + " LEFT JOIN review_cycle_result_option node_result_option_five"
                   + " ON node_result_five.review_cycle_result_option_id = node_result_option_five.id)"

                   + " LEFT JOIN document_version_task select_document_version_task"
                   + "      ON      select_document_version_task.document_version_id = document_version.id"
                   + "          AND EXISTS (SELECT 1 FROM select_cell_connection_task"
                   + "                      WHERE select_cell_connection_task.task_id = select_document_version_task.task_id))"

                   + " LEFT JOIN ((           review_cycle_node_instance_released"
                   + "                  JOIN review_cycle_cell_instance_released "
                   + " ON review_cycle_node_instance_released.review_cycle_cell_instance_id = review_cycle_cell_instance_released.id)"
                   + " JOIN review_cycle_instance_released "
                   + "      ON review_cycle_cell_instance_released.review_cycle_instance_id = review_cycle_instance_released.id)"
                   + " ON    review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id"
                   + " AND review_cycle_instance_released.id = object_planner_release.review_cycle_instance_id)"
                   + " WHERE document_version.id = ?";

        GenSelectCellTaskVersionJoin join = performWithPreparedStatement(
                sql,
                new JdbcPreparedStatementAction<GenSelectCellTaskVersionJoin>() {

                    @Override
                    public GenSelectCellTaskVersionJoin perform(PreparedStatement statement) throws Exception {
                        int currIndex = 1;

                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);

                        ResultSet resultSet = statement.executeQuery();

                        GenSelectCellTaskVersionJoin join = null;
                        List<GenSelectCellTaskVersionJoin> joins = new ArrayList<>();
                        while (resultSet.next())
                            joins.add(fillGenSelectCellTaskVersionJoinFromResultSet(resultSet));

                        // Zero rows give null and one row is returned. More rows, for example from
                        // two matching tasks, are logged at warn level with ContainerHelper's
                        // attribute comparison and then raise DAOException.
                        if (joins.size() == 0)
                            return null;
                        else if (joins.size() == 1)
                            return joins.get(0);

                        String message = "Found multiple instances of GenSelectCellTaskVersionJoin for documentVersionId = ["
                                + documentVersionId + "], expected exactly one.";
                        log.warn(message);
                        ContainerHelper.logLongAttributeCompareStrings(log, joins, 2);
                        throw new DAOException(message);
                    }
                });

        return join;
    }

    /**
     * Returns versions of the same document uploaded strictly before the given one. The version
     * itself and versions with an equal uploaded value are excluded, an unknown id yields an empty
     * list, and the order is unspecified.
     */
    @Override
    public List<DocumentVersion> getFormerVersions(final Long documentVersionId) {
        String sql = "SELECT " + this.getSelectClauseForDto()
                + "FROM        document_version base_version"
                + " JOIN document_version "
                + "                    ON base_version.document_id = document_version.document_id"
                + " WHERE      base_version.id = ? "
                + " AND document_version.uploaded < base_version.uploaded ";

        return performWithPreparedStatement(
                sql,
                new JdbcPreparedStatementAction<List<DocumentVersion>>() {

                    @Override
                    public List<DocumentVersion> perform(PreparedStatement statement) throws Exception {
                        int currIndex = 1;

                        JDBCHelper.setLong(statement, currIndex++, documentVersionId);

                        ResultSet rs = statement.executeQuery();

                        List<DocumentVersion> ret = new ArrayList<>();
                        while (rs.next()) {
                            DocumentVersion documentVersion = fillDocumentVersionFromResultSet(rs);
                            ret.add(documentVersion);
                        }

                        return ret;
                    }
                });
    }

    /**
     * Returns the document's versions with the given name whose status is not 7 and for which no
     * version of the same document with status 5 was uploaded at the same time or later. Because
     * the comparison is >=, a status-5 version excludes itself, and one uploaded at time t
     * excludes every match uploaded at or before t.
     */
    @Override
    public List<DocumentVersion> getByDocumentName(Long documentId, String name) {
        String sql = "SELECT " + getSelectClauseForDto() +
                "\n     FROM document_version" +
                "\nLEFT JOIN document_version invalidation_version ON invalidation_version.document_id = document_version.document_id" +
                "\n                                               AND invalidation_version.uploaded >= document_version.uploaded" +
                "\n                                               AND invalidation_version.status = 5" +
                "\nWHERE document_version.document_id = ?" +
                "\nAND document_version.name = ?" +
                "\nAND document_version.status != 7" +
                "\nAND (invalidation_version.id IS NULL)" +
                "\n";

        return performWithPreparedStatement(
                sql,
                preparedStatement -> {
                    int currIndex = 1;
                    JDBCHelper.setLong(preparedStatement, currIndex++, documentId);
                    preparedStatement.setString(currIndex++, name);

                    ResultSet rs = preparedStatement.executeQuery();
                    List<DocumentVersion> documentVersionsRaw = new ArrayList<>();
                    while (rs.next()) {
                        DocumentVersion documentVersion = fillDocumentVersionFromResultSet(rs);
                        documentVersionsRaw.add(documentVersion);
                    }
                    // Rows are collapsed by id through groupById, so the returned order follows
                    // that map's values rather than the query.
                    Map<Long, DocumentVersion> idToDocumentVersions = ContainerHelper.groupById(documentVersionsRaw);
                    List<DocumentVersion> documentVersions = new ArrayList<>();
                    documentVersions.addAll(idToDocumentVersions.values());
                    return documentVersions;
                });
    }

    /**
     * Returns the version with the greatest uploaded value. QueryHelper.getLimitClause provides
     * the row limit of one for the database in use. With equal timestamps the database decides
     * which row comes first.
     */
    @Override
    public DocumentVersion getLatest(Long documentId) {

        String sql = "SELECT " + getSelectClauseForDto() +
                "\nFROM document" +
                "\nJOIN document_version ON document_version.document_id = document.id" +
                "\nWHERE document.id = ?" +
                "\nORDER BY document_version.uploaded DESC" +
                "\n" + QueryHelper.getLimitClause(this, "1") + "";

        return QueryHelper.getUniqueWithSqlFiller(
                this,
                sql,
                this::fillDtoFromResultSet,
                filler -> {
                    filler.addLong(documentId);
                });
    }

    /**
     * Returns versions referenced by items of any original document order of the sub-project. A
     * version listed in several items or orders comes back once, because the rows are grouped by
     * id before the list is built.
     */
    @Override
    public List<DocumentVersion> getBySubProjectViaOriginal(Long subProjectId) {
        String sql = "SELECT " + getSelectClauseForDto() +
                "\nFROM original_document_order" +
                "\nJOIN original_document_order_item  ON original_document_order_item.order_contract_id = original_document_order.id" +
                "\nJOIN document_version              ON original_document_order_item.document_version_id = document_version.id" +
                " WHERE original_document_order.sub_project_id = ? ";
        
        List<DocumentVersion> documentVersionsRaw = QueryHelper.getListWithSqlFiller(
                this, sql, this::fillDtoFromResultSet, filler -> {
                    filler.addLong(subProjectId);
                });
        Map<Long, DocumentVersion> idToDocumentVersions = ContainerHelper.groupById(documentVersionsRaw);
        List<DocumentVersion> documentVersions = new ArrayList<>();
        documentVersions.addAll(idToDocumentVersions.values());
        return documentVersions;
    }

    /**
     * Returns every version of every document in the sub-project's document lists whose
     * invalidated flag is 0, in database order.
     */
    @Override
    public List<DocumentVersion> getBySubProjectViaNonInvalidatedDocument(Long subProjectId) {
        String sql = "SELECT "+getSelectClauseForDto()+
                " FROM document JOIN document_list ON document.document_list_id = document_list.id JOIN document_version ON document_version.document_id = document.id WHERE document.invalidated = 0 AND document_list.sub_project_id = ? ";
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
            int currIndex = 1;

            JDBCHelper.setLong(statement, currIndex++, subProjectId);
        });
    }

    /**
     * Returns versions of the document that have the RELEASEDPOSITIV status value and are named as
     * revised_document_version_id by at least one other version. The status value is concatenated
     * into the SQL, so only the document id is a placeholder.
     */
    @Override
    public List<DocumentVersion> getAllRevisedAndReleasedPositiveDocumentVersionsByDocument(Long documentId) {

        String sql = "SELECT " + getSelectClauseForDto() +
                "\nFROM document_version" +
                "\nWHERE document_version.document_id = ?" +
                "\n  AND document_version.status = " + DocumentVersionStatus.RELEASEDPOSITIV.getValue() +
                "\n  AND EXISTS (SELECT * FROM document_version new WHERE new.revised_document_version_id = document_version.id)" +
                "\n";

        return QueryHelper.getListWithSqlFiller(
                this,
                sql,
                this::fillDtoFromResultSet,
                filler -> {
                    filler.addLong(documentId);
                });
    }

    /**
     * Returns the versions whose revised_document_version_id points at the given version, earliest
     * upload first.
     */
    @Override
    public List<DocumentVersion> getRevisedDocumentVersionSourcesSortedByUploaded(Long documentVersionId) {
        String sql = "SELECT " + this.getSelectClauseForDto() +
                "FROM document_version base_version" +
                " JOIN document_version              ON document_version.revised_document_version_id = base_version.id" +
                " WHERE base_version.id = ?" +
                " ORDER BY document_version.uploaded ASC ";

        return QueryHelper.getListWithSqlFiller(
                this,
                sql,
                this::fillDtoFromResultSet,
                sqlFiller -> {
                    sqlFiller.addLong(documentVersionId);
                });
    }

    /**
     * Returns versions with a status other than 7 of documents whose invalidated flag is not 1,
     * across every planner of the object, reached through object_planner.object_id.
     */
    @Override
    public List<DocumentVersion> getNonDeletedVersionsForNonInvalidatedDocumentsByObject(Long objectId) {
        String sql = "SELECT " + getSelectClauseForDto() +
                "FROM document_version JOIN document            ON document_version.document_id = document.id" +
                " JOIN object_planner      ON document.object_planner_id = object_planner.id" +
                " WHERE document_version.status != 7" +
                " AND document.invalidated != 1" +
                " AND object_planner.object_id = ? ";

        return QueryHelper.getListWithSql(
                this,
                sql,
                this::fillDtoFromResultSet,
                statement -> {
                    int currIndex = 1;
                    JDBCHelper.setLong(statement, currIndex++, objectId);
                });
    }

    /**
     * Same filters as the object variant, but limited to one planner's documents, so no
     * object_planner join is needed.
     */
    @Override
    public List<DocumentVersion> getNonDeletedVersionsForNonInvalidatedDocumentsByObjectPlanner(Long objectPlannerId) {
        String sql = "SELECT " + getSelectClauseForDto() +
                "FROM document_version JOIN document            ON document_version.document_id = document.id" +
                " WHERE document_version.status != 7" +
                " AND document.invalidated != 1" +
                " AND document.object_planner_id = ? ";

        return QueryHelper.getListWithSql(
                this,
                sql,
                this::fillDtoFromResultSet,
                statement -> {
                    int currIndex = 1;
                    JDBCHelper.setLong(statement, currIndex++, objectPlannerId);
                });
    }

    /**
     * Returns versions whose active node instance belongs, through its cell instance, to a review
     * cycle instance of the sub-project. The inner joins exclude versions without an active node
     * instance.
     */
    @Override
    public List<DocumentVersion> getBySubProjectViaInstance(Long subProjectId) {
        String sql = "SELECT " + this.getSelectClauseForDto() +
                "FROM document_version JOIN review_cycle_node_instance ON document_version.active_node_instance_id = review_cycle_node_instance.id" +
                " JOIN review_cycle_cell_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id" +
                " JOIN review_cycle_instance      ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id" +
                " WHERE review_cycle_instance.sub_project_id = ? ";
        return QueryHelper.getListWithSql(
                this,
                sql,
                this::fillDtoFromResultSet,
                statement -> {
                    int currIndex = 1;
                    JDBCHelper.setLong(statement, currIndex++, subProjectId);
                });
    }

    /**
     * Returns every version of the documents whose planner has the given review_cycle_instance_id.
     * Unlike getBySubProjectViaInstance, it goes through the planner rather than the version's
     * active node instance.
     */
    @Override
    public List<DocumentVersion> getByInstance(Long instanceId) {
        String sql = "SELECT " + this.getSelectClauseForDto() +
                "FROM document_version JOIN document                   ON document_version.document_id = document.id" +
                " JOIN object_planner             ON document.object_planner_id = object_planner.id" +
                " WHERE object_planner.review_cycle_instance_id = ? ";

        return QueryHelper.getListWithSql(
                this,
                sql,
                this::fillDtoFromResultSet,
                statement -> {
                    int currIndex = 1;
                    JDBCHelper.setLong(statement, currIndex++, instanceId);
                });
    }

    /**
     * Returns join rows for versions whose active node instance belongs to a cycle instance of the
     * sub-project. correct_cell_instance and correct_node_instance look up the same cell and node
     * inside the planner's review_cycle_instance_id, which matches a version whose active instance
     * comes from another cycle instance to its counterpart. They stay null when no such
     * counterpart exists. The WHERE on review_cycle_instance.sub_project_id drops rows whose LEFT
     * JOIN chain found no instance.
     */
    @Override
    public List<ObjectReleaseDocumentVersionJoin> getObjectReleaseDVJoinsBySubProject(Long subProjectId) {
        String sql = "SELECT " + this.getObjectReleaseDocumentVersionJoinSelectClause() +
                "FROM document_version JOIN document                   ON document_version.document_id = document.id" +
                " JOIN object_planner             ON document.object_planner_id = object_planner.id" +
                " LEFT JOIN review_cycle_node_instance ON document_version.active_node_instance_id = review_cycle_node_instance.id" +
                " LEFT JOIN review_cycle_cell_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id" +
                " LEFT JOIN review_cycle_instance      ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id" +
                " LEFT JOIN review_cycle_cell_instance correct_cell_instance ON correct_cell_instance.review_cycle_instance_id = object_planner.review_cycle_instance_id AND correct_cell_instance.review_cycle_cell_id = review_cycle_cell_instance.review_cycle_cell_id" +
                " LEFT JOIN review_cycle_node_instance correct_node_instance ON correct_node_instance.review_cycle_cell_instance_id = correct_cell_instance.id AND correct_node_instance.review_cycle_node_id = review_cycle_node_instance.review_cycle_node_id" +
                " WHERE review_cycle_instance.sub_project_id = ? ";

        return QueryHelper.getListWithSql(
                this,
                sql,
                AbstractJdbcDocumentVersionDAO::fillObjectReleaseDocumentVersionJoinFromResultSet,
                statement -> {
                    int currIndex = 1;
                    JDBCHelper.setLong(statement, currIndex++, subProjectId);
                });
    }
}

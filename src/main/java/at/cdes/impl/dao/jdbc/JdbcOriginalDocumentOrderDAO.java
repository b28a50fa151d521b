/*
 * Builds and runs a single SQL query that lists original document orders with their items, owner,
 * requester, acceptance, completion and receivers, then narrows it by whichever search model
 * fields are set. The SQL text and the placeholder bindings are assembled in two matching passes,
 * so each optional filter adds its placeholders in the same order in which the callback binds
 * them. Row mapping for the shared join columns comes from the abstract parent, and this class
 * appends one extra column for the caller's own participation. Rows are finally collapsed to one
 * per order item before being returned.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.document.searchModel.OriginalDocumentOrderSearchModel;
import at.cdes.api.joinDto.OriginalDocumentOrderJoin;
import at.cdes.api.voc.original.OriginalType;
import at.cdes.api.voc.plot.AcceptedMode;
import at.cdes.impl.dao.OriginalDocumentOrderDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds the search query to the parent's shared select clause and row mapping; the parent supplies
 * statement handling and column reading.
 */
public class JdbcOriginalDocumentOrderDAO extends AbstractJdbcOriginalDocumentOrderDAO implements OriginalDocumentOrderDAO {
    private static final Logger log = LoggerFactory.getLogger(JdbcOriginalDocumentOrderDAO.class);

    /**
     * Returns one join row per order item, built from a base join plus filters appended only for
     * non-null search model fields.
     */
    @Override
    public List<OriginalDocumentOrderJoin> getOriginalDocumentOrderJoins(OriginalDocumentOrderSearchModel searchModel) {
        // The prefix from QueryHelper goes in front of SELECT, so every clause appended later
        // follows it.
        String prefix = QueryHelper.getLargeQueryPrefix(this);

        // The inner join to original_document_order_item gives at least one row per item, and the
        // left joins to self, requester and receiver persons can add more rows per item. Receivers
        // are resolved by receiver_type: 0 treats receiver_id as a participation and uses its
        // active main participant, 2 as an organisation person, and 1 as an organisation whose
        // people are joined. Document releases come from the list release whose version is one
        // below the list's current version. WHERE 1=1 lets every later filter begin with AND.
        String sql = prefix + "SELECT " + getOriginalDocumentOrderJoinSelectClause()
                + ", self.id AS self_id \n" +
                "     FROM original_document_order\n" +
                "     JOIN project_participation document_owner ON document_owner.id = original_document_order.document_owner_id\n" +
                "LEFT JOIN project_participant document_owner_main_participant\n" +
                "                                               ON document_owner_main_participant.participation_id = document_owner.id\n" +
                "                                              AND document_owner_main_participant.main_participant_flag = 1\n" +
                "                                              AND document_owner_main_participant.inactive_flag = 0\n" +
                "LEFT JOIN organisation_person document_owner_main_participant_organisation_person\n" +
                "                                               ON document_owner_main_participant_organisation_person.id = document_owner_main_participant.organisation_person_id\n" +
                "LEFT JOIN person document_owner_main_participant_person\n" +
                "                                               ON document_owner_main_participant_person.id = document_owner_main_participant_organisation_person.person_id\n" +
                "LEFT JOIN organisation document_owner_main_participant_organisation\n" +
                "                                               ON document_owner_main_participant_organisation.id = document_owner_main_participant_organisation_person.organisation_id\n" +
                "LEFT JOIN project_participant self             ON self.participation_id = document_owner.id\n" +
                "                                              AND self.inactive_flag = 0\n" +
                "LEFT JOIN order_step request                   ON request.id = original_document_order.request_id\n" +
                "LEFT JOIN organisation_order_step              ON organisation_order_step.order_step_id = request.id\n" +
                "LEFT JOIN project_participation_order_step     ON project_participation_order_step.order_step_id = request.id\n" +
                "LEFT JOIN organisation_person_order_step       ON organisation_person_order_step.order_step_id = request.id\n" +
                "LEFT JOIN project_participant request_main_participant\n" +
                "                                               ON request_main_participant.participation_id = project_participation_order_step.project_participation_id\n" +
                "                                              AND request_main_participant.main_participant_flag = 1\n" +
                "                                              AND request_main_participant.inactive_flag = 0\n" +
                "LEFT JOIN organisation_person request_organisation_person\n" +
                "                                               ON request_organisation_person.id IN (request_main_participant.organisation_person_id, organisation_order_step.organisation_person_id, organisation_person_order_step.organisation_person_id)\n" +
                "LEFT JOIN person request_person                ON request_person.id = request_organisation_person.person_id\n" +
                "LEFT JOIN organisation request_organisation    ON request_organisation.id IN (request_organisation_person.organisation_id, organisation_order_step.organisation_id)\n" +
                "LEFT JOIN order_step acceptance                ON acceptance.id = original_document_order.acceptance_id\n" +
                "LEFT JOIN original_document_task original_document_order_task\n" +
                "                                               ON acceptance.id = original_document_order_task.order_step_id\n" +
                "LEFT JOIN order_step completed                 ON completed.id = original_document_order.completed_id\n" +
                "     JOIN original_document_order_item         ON original_document_order_item.order_contract_id = original_document_order.id\n" +
                "     JOIN document_version                     ON document_version.id = original_document_order_item.document_version_id\n" +
                "     JOIN document                             ON document.id = document_version.document_id\n" +
                "     JOIN document_list                        ON document_list.id = document.document_list_id\n" +
                "LEFT JOIN document_list_release                ON document_list_release.document_list_id = document_list.id\n" +
                "                                              AND document_list_release.version = (document_list.version - 1)\n" +
                "LEFT JOIN document_release                     ON document_release.document_list_id = document_list_release.id\n" +
                "                                              AND document_release.document_id = document.id\n" +
                "LEFT JOIN project_participant receiver_main_participant\n" +
                "                                               ON receiver_main_participant.participation_id = original_document_order_item.receiver_id\n" +
                "                                              AND original_document_order_item.receiver_type = 0\n" +
                "                                              AND receiver_main_participant.main_participant_flag = 1\n" +
                "                                              AND receiver_main_participant.inactive_flag = 0\n" +
                "LEFT JOIN organisation_person receiver_organisation_person\n" +
                "                                               ON (receiver_organisation_person.id = receiver_main_participant.organisation_person_id\n" +
                "                                                   OR (receiver_organisation_person.id = original_document_order_item.receiver_id AND original_document_order_item.receiver_type = 2)\n" +
                "                                                   OR (receiver_organisation_person.organisation_id IN \n" +
                "                                                        (select organisation.id from organisation where organisation.id = original_document_order_item.receiver_id AND original_document_order_item.receiver_type = 1))\n" +
                "                                                   AND receiver_organisation_person.retired_flag = 0) " +
                "LEFT JOIN person receiver_person               ON receiver_person.id = receiver_organisation_person.person_id\n" +
                "                                                   AND receiver_person.invalidated = 0 " +
                "LEFT JOIN organisation receiver_organisation   ON (receiver_organisation.id = receiver_organisation_person.organisation_id)\n" +
                "WHERE 1=1\n";

        searchModel.getOrganisationPersonId();
        OriginalType originalType = searchModel.getOriginalType();
        Long documentVersionId = searchModel.getDocumentVersionId();
        Long plannerOrganisationPersonId = searchModel.getPlannerOrganisationPersonId();
        AcceptedMode acceptedMode = searchModel.getAcceptedMode();
        Long requestedByOrganisationId = searchModel.getRequestedByOrganisationId();
        Long requestedByOrganisationPersonId = searchModel.getRequestedByOrganisationPersonId();
        Long requestedForOrganisationId = searchModel.getRequestedForOrganisationId();
        Long requestedForOrganisationPersonId = searchModel.getRequestedForOrganisationPersonId();

        // An explicit order id selects that order whether or not it is outdated; otherwise only
        // orders with outdated = 0 are listed.
        if (searchModel.getOriginalDocumentOrderId() != null) {
            sql += "AND original_document_order.id = ?\n";
        } else {
            sql += "AND original_document_order.outdated = 0 ";
        }
        // The same person id is bound to three placeholders, so an order matches when that person
        // is an active participant of the owner participation, the requester, or a resolved
        // receiver.
        if (searchModel.getOrganisationPersonId() != null) {
            sql += "AND (self.organisation_person_id = ?\n";
            sql += "OR request_organisation_person.id = ?\n";
            sql += "OR receiver_organisation_person.id = ?)\n";
        }
        if (searchModel.getSubProjectId() != null) {
            sql += "AND original_document_order.sub_project_id = ?\n";
        }
        // EXISTS is used instead of a plain condition on the joined item, so an order with a
        // matching item still returns all of its items, not only the one that matched.
        if (documentVersionId != null) {
            sql += "AND EXISTS (SELECT 1 FROM original_document_order_item filter_item WHERE filter_item.order_contract_id = original_document_order.id AND filter_item.document_version_id = ?) ";
        }
        if (plannerOrganisationPersonId != null) {
            // The planner is the owner participation's active main participant, as joined in the
            // base query.
            sql += "AND document_owner_main_participant_organisation_person.id = ? ";
        }
        // Only orders with an acceptance step are kept, because acceptance is left-joined and a
        // null accepted_mode never equals the bound value.
        if (acceptedMode != null) {
            sql += "AND acceptance.accepted_mode = ? ";
        }
        if (requestedByOrganisationId != null) {
            sql += "AND request_organisation.id = ? ";
        }
        if (requestedByOrganisationPersonId != null) {
            sql += "AND request_organisation_person.id = ? ";
        }
        // Keeps the order when any of its items resolves to the organisation: through the
        // participation's main participant, through a directly named organisation person, or
        // through a receiver_type 1 organisation.
        if (requestedForOrganisationId != null) {
            sql += "AND EXISTS (" +
                    "SELECT 1 FROM original_document_order_item filter_item " +
                    "LEFT JOIN project_participant filter_main_participant\n" +
                    "ON filter_main_participant.participation_id = filter_item.receiver_id\n" +
                    "AND filter_item.receiver_type = 0\n" +
                    "AND filter_main_participant.main_participant_flag = 1\n" +
                    "AND filter_main_participant.inactive_flag = 0\n" +
                    "LEFT JOIN organisation_person filter_organisation_person\n" +
                    "ON (filter_organisation_person.id = filter_main_participant.organisation_person_id\n" +
                    "OR (filter_organisation_person.id = filter_item.receiver_id AND filter_item.receiver_type = 2))\n" +
                    "LEFT JOIN organisation filter_organisation ON (filter_organisation.id = filter_organisation_person.organisation_id\n" +
                    "OR (filter_organisation.id = filter_item.receiver_id AND filter_item.receiver_type = 1))\n" +
                    "WHERE filter_item.order_contract_id = original_document_order.id AND filter_organisation.id = ?) ";
        }
        if (requestedForOrganisationPersonId != null) {
            // ref_organisation_person matches either the resolved receiver person or any person of
            // a receiver_type 1 organisation. An order sent to an organisation therefore matches
            // every person of that organisation.
            String subQuery = "AND EXISTS (" +
                    "SELECT 1 FROM original_document_order_item filter_item " +
                    "LEFT JOIN project_participant filter_main_participant\n" +
                    "ON filter_main_participant.participation_id = filter_item.receiver_id\n" +
                    "AND filter_item.receiver_type = 0\n" +
                    "AND filter_main_participant.main_participant_flag = 1\n" +
                    "AND filter_main_participant.inactive_flag = 0\n" +
                    "LEFT JOIN organisation_person filter_organisation_person\n" +
                    "ON (filter_organisation_person.id = filter_main_participant.organisation_person_id\n" +
                    "OR (filter_organisation_person.id = filter_item.receiver_id AND filter_item.receiver_type = 2))\n" +
                    "LEFT JOIN organisation filter_organisation ON (filter_organisation.id = filter_item.receiver_id AND filter_item.receiver_type = 1)\n" +
                    "LEFT JOIN organisation_person ref_organisation_person ON ref_organisation_person.id = filter_organisation_person.id OR ref_organisation_person.organisation_id = filter_organisation.id " +
                    "WHERE filter_item.order_contract_id = original_document_order.id AND ref_organisation_person.id = ?) ";
            if (requestedForOrganisationPersonId != null) {
                sql += subQuery;
            }
        }
        // FROM_ME keeps only rows where no active participant of the owner participation was
        // joined; TO_ME keeps the opposite, and any other value, including null, adds no
        // condition.
        if (originalType == OriginalType.FROM_ME) {
            sql += "AND self.id IS NULL ";
        }
        if (originalType == OriginalType.TO_ME) {
            sql += "AND self.id IS NOT NULL ";
        }

        // The lambda below can only capture effectively final variables, and sql is reassigned
        // above, so a final copy is passed in.
        String tempSql = sql;

        // The callback gets the statement prepared from tempSql, binds it, reads it and returns
        // the list that becomes this method's result.
        List<OriginalDocumentOrderJoin> result = (List<OriginalDocumentOrderJoin>) performWithPreparedStatement(tempSql,
                preparedStatement -> {
                    // Placeholders are numbered from 1 and must be bound in exactly the order
                    // their SQL fragments were appended above; reordering one block without the
                    // other shifts every later value.
                    int currIndex = 1;

                    // Binds the order id first because its placeholder is the first one appended
                    // after WHERE 1=1.
                    if (searchModel.getOriginalDocumentOrderId() != null) {
                        JDBCHelper.setLong(preparedStatement, currIndex, searchModel.getOriginalDocumentOrderId());
                        ++currIndex;
                    }

                    // Fills the three placeholders of the self, requester and receiver disjunction
                    // with the same person id.
                    if (searchModel.getOrganisationPersonId() != null) {
                        JDBCHelper.setLong(preparedStatement, currIndex, searchModel.getOrganisationPersonId());
                        ++currIndex;
                        JDBCHelper.setLong(preparedStatement, currIndex, searchModel.getOrganisationPersonId());
                        ++currIndex;
                        JDBCHelper.setLong(preparedStatement, currIndex, searchModel.getOrganisationPersonId());
                        ++currIndex;
                    }

                    if (searchModel.getSubProjectId() != null) {
                        JDBCHelper.setLong(preparedStatement, currIndex, searchModel.getSubProjectId());
                        ++currIndex;
                    }
                    if (documentVersionId != null) {
                        JDBCHelper.setLong(preparedStatement, currIndex++, documentVersionId);
                    }
                    if (plannerOrganisationPersonId != null) {
                        JDBCHelper.setLong(preparedStatement, currIndex++, plannerOrganisationPersonId);
                    }
                    if (acceptedMode != null) {
                        // The accepted mode is bound as its integer value, which is compared with
                        // acceptance.accepted_mode.
                        JDBCHelper.setInt(preparedStatement, currIndex++, acceptedMode.getValue());
                    }
                    if (requestedByOrganisationId != null) {
                        JDBCHelper.setLong(preparedStatement, currIndex++, requestedByOrganisationId);
                    }
                    if (requestedByOrganisationPersonId != null) {
                        JDBCHelper.setLong(preparedStatement, currIndex++, requestedByOrganisationPersonId);
                    }
                    if (requestedForOrganisationId != null) {
                        JDBCHelper.setLong(preparedStatement, currIndex++, requestedForOrganisationId);
                    }
                    if (requestedForOrganisationPersonId != null) {
                        JDBCHelper.setLong(preparedStatement, currIndex++, requestedForOrganisationPersonId);
                    }
                    // currIndex is now one past the last bound placeholder. For example, with only
                    // an order id and a person id set, four values are bound and 5 is passed.
                    QueryHelper.checkNumberOfWildcards(tempSql, currIndex);

                    List<OriginalDocumentOrderJoin> rawResults = new ArrayList<>();

                    ResultSet rs = preparedStatement.executeQuery();
                    while (rs.next()) {
                        // The parent reads the shared join attributes from the leading columns in
                        // select clause order.
                        OriginalDocumentOrderJoin joinDto = fillOriginalDocumentOrderJoinFromResultSet(rs);

                        // self_id was selected right after the shared attributes, so it sits at
                        // that count plus one. If the parent reported 40 attributes, self_id would
                        // be read from column 41.
                        int columnIndex = getNumberOfOriginalDocumentOrderJoinAttributes() + 1;
                        Long selfId = JDBCHelper.getLong(rs, columnIndex++);

                        // A non-null self_id means at least one active participant of the owner
                        // participation was joined for this row.
                        joinDto.setTransient_Participates(selfId != null);

                        rawResults.add(joinDto);
                    }

                    // keep one row per order item id
                    HashMap<Long, OriginalDocumentOrderJoin> distinct = new HashMap<>();
                    for(OriginalDocumentOrderJoin rawResult : rawResults) {
                        // Later rows overwrite earlier ones, so for an item repeated by the
                        // multiplying joins the last row read is the one kept.
                        distinct.put(rawResult.getOriginalDocumentOrderItemId(), rawResult);
                    }
                    // HashMap iteration order applies, so the returned list has no defined order.
                    ArrayList<OriginalDocumentOrderJoin> distinctRawResults = new ArrayList<>(distinct.values());

                    Map<String, OriginalDocumentOrderJoin> keyToJoin = new HashMap<>();
                    for(OriginalDocumentOrderJoin rawResult : distinctRawResults) {
                        String key = rawResult.getOriginalDocumentOrderId() != null ? rawResult.getOriginalDocumentOrderId().toString() :
                                "null " + rawResult.getOriginalDocumentOrderItemId() != null ? rawResult.getOriginalDocumentOrderItemId().toString() :
                                        "null";
                        keyToJoin.put(key, rawResult);
                    }

                    List<OriginalDocumentOrderJoin> results = new ArrayList<>();
                    results.addAll(keyToJoin.values());

                    // The list returned is the per-item deduplicated one, with one entry per
                    // distinct order item id.
                    return distinctRawResults;
                }
        );

        // The result is the list produced by the callback, holding one join per order item that
        // passed every applied filter.
        return result;
    }

}

/*
 * Loads networks from a relational database over JDBC. Each query selects the network columns,
 * using the select clause inherited from AbstractJdbcNetworkDAO, and reaches them through link
 * tables from an organisation, person, label or project participation. Single-key queries return a
 * list, and each row becomes a Network through the inherited row filler. Grouped queries add one
 * key column after the network columns and read it at position getNumberOfDtoAttributes() + 1 to
 * build a map from key to networks. getNetworkJoins adds optional LIKE filters and binds their
 * values in the same order the filters were added.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Network;
import at.cdes.api.joinDto.NetworkJoin;
import at.cdes.api.network.dto.NetworkSearchModel;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * The column list, the row fillers, the attribute count and the statement executor all come from
 * AbstractJdbcNetworkDAO, so every column index used below assumes the network columns come first
 * in each SELECT.
 */
public class JdbcNetworkDAO extends AbstractJdbcNetworkDAO implements NetworkDAO {

    /**
     * Returns the networks the organisation person is linked to directly through network_person
     * rows, which are not filtered by role here; there is no DISTINCT, so each matching
     * network_person row gives one list entry, and the list is empty when there are none.
     */
    @Override
    public List<Network> getNetworksToAdmin(Long organisationPersonId) {

        /*
         * SELECT *
         * FROM network_person
         * JOIN network ON network_person.network_id = network.id
         * WHERE network_person.organisation_person_id = ?
         */
        String sql = "SELECT " + getSelectClauseForDto() +
                "FROM      network_person " +
                "         JOIN network " +
                "           ON network_person.network_id = network.id " +
                "WHERE network_person.organisation_person_id = ?";

        // The anonymous action runs against the prepared statement, and its return value becomes
        // the method's result.
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Network>>() {

            @Override
            public List<Network> perform(PreparedStatement statement) throws Exception {
                // Binds the only placeholder, the organisation_person_id in the WHERE clause.
                JDBCHelper.setLong(statement, 1, organisationPersonId);
                ResultSet rs = statement.executeQuery();
                List<Network> ret = new ArrayList<>();
                // The network columns start at position 1, so the row filler can read the row
                // without an offset.
                while (rs.next()) {
                    Network network = fillNetworkFromResultSet(rs);
                    ret.add(network);
                }
                return ret;
            }
        });
    }

    /**
     * Passes localNames unchanged to the inherited builder and returns its select clause as is.
     */
    @Override
    public String getContextJoinUnionSelectClause(String... localNames) {
        String selectClauseForUnion = getSelectClauseForContextJoinUnion(localNames);
        return selectClauseForUnion;
    }

    /**
     * Maps each organisation person id to its networks, reached either directly through
     * network_person or through the person's organisation in network_organisation. Because of the
     * OR in the last join, one network can match once for each combination of link rows; DISTINCT
     * over the network columns plus organisation_person.id reduces these to one row per person and
     * network. The IN list gets one placeholder per id in the collection.
     */
    @Override
    public Map<Long, List<Network>> getNetworksForOrganisationPersons(Collection<Long> organisationPersonIds) {
        /*
         * SELECT DISTINCT *
         * FROM organisation_person
         * JOIN organisation ON organisation_person.organisation_id = organisation.id
         * LEFT JOIN network_organisation ON network_organisation.organisation_id = organisation.id
         * LEFT JOIN network_person ON network_person.organisation_person_id = organisation_person.id
         * LEFT JOIN network ON network_person.network_id = network.id OR network_organisation.network_id = network.id
         * WHERE organisation_person.id IN (1, 2, 3) -- as many place holders as there are organisationPersonIds
         */
        String sql = "SELECT DISTINCT " + getSelectClauseForDto() + ", organisation_person.id " +
                "FROM ((((" +
                "    organisation_person " +
                "         JOIN organisation " +
                "         ON organisation_person.organisation_id = organisation.id) " +
                "         LEFT JOIN network_organisation " +
                "         ON network_organisation.organisation_id = organisation.id) " +
                "         LEFT JOIN network_person " +
                "         ON network_person.organisation_person_id = organisation_person.id) " +
                "         LEFT JOIN network " +
                "         ON    network_person.network_id = network.id " +
                "            OR network_organisation.network_id = network.id) " +
                "WHERE organisation_person.id IN (" + QueryHelper.getPlaceHolderSequence(organisationPersonIds.size()) + ")";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Map<Long, List<Network>>>() {

            @Override
            public Map<Long, List<Network>> perform(PreparedStatement statement) throws Exception {
                // Binds the ids to placeholders 1..n in the collection's iteration order, so the
                // collection must not change size between building the SQL and this loop.
                int currIndex = 1;
                for (Long organisationPersonId : organisationPersonIds) {
                    JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
                }

                ResultSet rs = statement.executeQuery();
                Map<Long, List<Network>> organisationPersonIdToNetworks = new HashMap<>();

                while (rs.next()) {
                    // Because all joins towards network are LEFT JOINs, a person with no network
                    // still yields a row whose network columns are null; that row only creates the
                    // person's (empty) list and adds no network to it.
                    Network network = fillNetworkFromResultSet(rs);
                    // jump over all the network fields in the select clause, jump to the index of the organisation_person_id
                    int idx = getNumberOfDtoAttributes() + 1;
                    // With N network attributes the key sits at column N + 1. For example, with 5
                    // network attributes the organisation_person.id is read from column 6.
                    Long organisationPersonId = JDBCHelper.getLong(rs, idx);

                    // The list is created on the first row seen for a person, and later rows for
                    // the same person append to it.
                    if (!organisationPersonIdToNetworks.containsKey(organisationPersonId)) {
                        organisationPersonIdToNetworks.put(organisationPersonId, new ArrayList<>());
                    }
                    if (network.getId() != null) {
                        organisationPersonIdToNetworks.get(organisationPersonId).add(network);
                    }
                }
                // An id gets no key at all when it has no organisation_person row or when its
                // organisation row is missing, because that join is an inner JOIN; callers must
                // expect absent keys as well as empty lists.
                return organisationPersonIdToNetworks;
            }
        });
    }

    /**
     * Returns only the networks linked to the organisation through network_organisation, one entry
     * per link row; person-level links are not considered.
     */
    @Override
    public List<Network> getNetworksByOrganisation(Long organisationId) {
        /*
         * SELECT *
         * FROM network_organisation
         * JOIN network ON network_organisation.network_id = network.id
         * WHERE network_organisation.organisation_id = ?
         */
        String sql = "SELECT " + getSelectClauseForDto() +
                "FROM (          network_organisation " +
                "              JOIN network " +
                "              ON network_organisation.network_id = network.id) " +
                "WHERE network_organisation.organisation_id = ?";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Network>>() {
            @Override
            public List<Network> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, organisationId);

                ResultSet rs = statement.executeQuery();
                List<Network> networks = new ArrayList<>();

                while (rs.next()) {
                    Network network = fillNetworkFromResultSet(rs);
                    networks.add(network);
                }
                return networks;
            }
        });
    }

    /**
     * Returns the networks of the organisation that this membership row belongs to, through
     * network_organisation only. Unlike getNetworksForOrganisationPersons, direct network_person
     * links are ignored, and the inner joins give an empty list when the organisation has no
     * networks.
     */
    @Override
    public List<Network> getNetworksByOrganisationPerson(Long organisationPersonId) {
        /*
         * SELECT *
         * FROM organisation_person
         * JOIN network_organisation ON organisation_person.organisation_id = network_organisation.organisation_id
         * JOIN network ON network_organisation.network_id = network.id
         * WHERE organisation_person.id = ?
         */
        String sql = "SELECT " + getSelectClauseForDto() +
                "FROM ((         organisation_person " +
                "              JOIN network_organisation " +
                "              ON network_organisation.organisation_id = organisation_person.organisation_id) " +
                "              JOIN network " +
                "              ON network_organisation.network_id = network.id) " +
                "WHERE organisation_person.id = ?";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Network>>() {
            @Override
            public List<Network> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, organisationPersonId);

                ResultSet rs = statement.executeQuery();
                List<Network> networks = new ArrayList<>();

                while (rs.next()) {
                    Network network = fillNetworkFromResultSet(rs);
                    networks.add(network);
                }
                return networks;
            }
        });
    }

    /**
     * Groups networks by organisation id, reading the network_organisation.organisation_id column
     * that is added after the network columns. The inner joins mean an organisation without
     * network links gets no key in the map, not an empty list.
     */
    @Override
    public Map<Long, List<Network>> getNetworksByOrganisations(Collection<Long> organisationIds) {
        /*
         * SELECT *, network_organisation.organisation_id
         * FROM network_organisation
         * JOIN network ON network_organisation.network_id = network.id
         * WHERE network_organisation.organisation_id IN ?
         */
        String sql = "SELECT " + getSelectClauseForDto() +
                ", network_organisation.organisation_id " +
                "FROM (          network_organisation " +
                "              JOIN network " +
                "              ON network_organisation.network_id = network.id) " +
                "WHERE network_organisation.organisation_id IN (" + QueryHelper.getPlaceHolderSequence(organisationIds.size()) + ")";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Map<Long, List<Network>>>() {
            @Override
            public Map<Long, List<Network>> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                for (Long organisationId : organisationIds) {
                    JDBCHelper.setLong(statement, currIndex++, organisationId);
                }

                ResultSet rs = statement.executeQuery();
                Map<Long, List<Network>> organisationToNetworks = new HashMap<>();

                while (rs.next()) {
                    Network network = fillNetworkFromResultSet(rs);
                    //jump over all network fields in the select clause -> jump to the index of organisation id
                    currIndex = getNumberOfDtoAttributes() + 1;
                    Long organisationId = JDBCHelper.getLong(rs, currIndex++);
                    if (!organisationToNetworks.containsKey(organisationId)) {
                        organisationToNetworks.put(organisationId, new ArrayList<>());
                    }
                    organisationToNetworks.get(organisationId).add(network);
                }

                return organisationToNetworks;
            }
        });
    }

    /**
     * Filters by person_id instead of the organisation_person id, so it covers every organisation
     * the person belongs to. A network linked to two of those organisations appears twice, since
     * there is no DISTINCT.
     */
    @Override
    public List<Network> getNetworksByPerson(Long personId) {
        /*
         * SELECT *
         * FROM organisation_person
         * JOIN network_organisation ON organisation_person.organisation_id = network_organisation.organisation_id
         * JOIN network ON network_organisation.network_id = network.id
         * WHERE organisation_person.person_id = ?
         */
        String sql = "SELECT " + getSelectClauseForDto() +
                "FROM ((        organisation_person " +
                "              JOIN network_organisation " +
                "              ON organisation_person.organisation_id = network_organisation.organisation_id) " +
                "              JOIN network " +
                "              ON network_organisation.network_id = network.id) " +
                "WHERE organisation_person.person_id = ? ";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Network>>() {
            @Override
            public List<Network> perform(PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement, 1, personId);
                ResultSet rs = statement.executeQuery();

                List<Network> ret = new ArrayList<>();

                while (rs.next()) {
                    Network network = fillNetworkFromResultSet(rs);
                    ret.add(network);
                }
                return ret;
            }
        });
    }

    /**
     * Walks from label_content to its label, then to the label's review cycle, then through
     * network_review_cycle to the networks. Each network_review_cycle row of that review cycle
     * gives one entry.
     */
    @Override
    public List<Network> getByLabelContentId(Long labelContentId) {
        /*
         * SELECT *
         * FROM label_content
         * JOIN label ON label_content.label_id = label.id
         * JOIN review_cycle ON label.review_cycle_id = review_cycle.id
         * JOIN network_review_cycle ON network_review_cycle.review_cycle_id = review_cycle.id
         * JOIN network ON network_review_cycle.network_id = network.id
         * WHERE label_content.id = ?
         */
        String sql = "SELECT " + getSelectClauseForDto() +
                "FROM label_content " +
                "JOIN label " +
                "   ON label_content.label_id = label.id " +
                "JOIN review_cycle " +
                "   ON label.review_cycle_id = review_cycle.id " +
                "JOIN network_review_cycle " +
                "   ON network_review_cycle.review_cycle_id = review_cycle.id " +
                "JOIN network " +
                "   ON network_review_cycle.network_id = network.id " +
                "WHERE label_content.id = ? ";

        // getListWithSql receives this DAO, the SQL, the row mapper and a binder lambda; here the
        // lambda binds the one placeholder, the label_content id.
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, labelContentId);
        });
    }

    /**
     * Same path as getByLabelContentId, but it starts at the label itself, so the result is the
     * networks of the label's review cycle.
     */
    @Override
    public List<Network> getByLabelId(Long labelId) {
        /*
         * SELECT *
         * FROM label
         * JOIN review_cycle ON label.review_cycle_id = review_cycle.id
         * JOIN network_review_cycle ON network_review_cycle.review_cycle_id = review_cycle.id
         * JOIN network ON network_review_cycle.network_id = network.id
         * WHERE label.id = ?
         */
        String sql = "SELECT " + getSelectClauseForDto() +
                "FROM label " +
                "JOIN review_cycle " +
                "   ON label.review_cycle_id = review_cycle.id " +
                "JOIN network_review_cycle " +
                "   ON network_review_cycle.review_cycle_id = review_cycle.id " +
                "JOIN network " +
                "   ON network_review_cycle.network_id = network.id " +
                "WHERE label.id = ? ";

        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, labelId);
        });
    }

    /**
     * Groups the networks by the person's memberships. For example, a person with membership 10 in
     * organisation A and membership 11 in organisation B gives {10: networks of A, 11: networks of
     * B}. A membership whose organisation has no network link is absent from the map.
     */
    @Override
    public Map<Long, List<Network>> getOPGroupedNetworksByPerson(Long personId) {
        /*
         * SELECT *, organisation_person.id
         * FROM organisation_person
         * JOIN network_organisation ON organisation_person.organisation_id = network_organisation.organisation_id
         * JOIN network ON network_organisation.network_id = network.id
         * WHERE organisation_person.person_id = ?
         */
        String sql = "SELECT " + getSelectClauseForDto() +
                ", organisation_person.id " +
                "FROM ((        organisation_person " +
                "              JOIN network_organisation " +
                "              ON organisation_person.organisation_id = network_organisation.organisation_id) " +
                "              JOIN network " +
                "              ON network_organisation.network_id = network.id) " +
                "WHERE organisation_person.person_id = ? ";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Map<Long, List<Network>>>() {
            @Override
            public Map<Long, List<Network>> perform(PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement, 1, personId);
                ResultSet rs = statement.executeQuery();

                Map<Long, List<Network>> organisationPersonIdToNetworks = new HashMap<>();

                while (rs.next()) {
                    Network network = fillNetworkFromResultSet(rs);
                    //organisation_person.id is right after all fields from network
                    int currIndex = getNumberOfDtoAttributes() + 1;
                    Long organisationPersonId = JDBCHelper.getLong(rs, currIndex);

                    if (!organisationPersonIdToNetworks.containsKey(organisationPersonId)) {
                        organisationPersonIdToNetworks.put(organisationPersonId, new ArrayList<>());
                    }
                    organisationPersonIdToNetworks.get(organisationPersonId).add(network);
                }
                return organisationPersonIdToNetworks;
            }
        });
    }

    /**
     * The batch form of getOPGroupedNetworksByPerson, keyed by the given organisation person ids.
     * It follows only the organisation path with inner joins and no DISTINCT, so ids without
     * networks are absent from the map, and duplicate link rows give duplicate entries.
     */
    @Override
    public Map<Long, List<Network>> getOPGroupedNetworksByOrganisationPersons(List<Long> organisationPersonIds) {
        /*
         * SELECT *, organisation_person.id
         * FROM organisation_person
         * JOIN network_organisation ON organisation_person.organisation_id = network_organisation.organisation_id
         * JOIN network ON network_organisation.network_id = network.id
         * WHERE organisation_person.id in ? -> as many id's as given to the ids list
         */
        String sql = "SELECT " + getSelectClauseForDto() +
                ", organisation_person.id " +
                "FROM ((        organisation_person " +
                "              JOIN network_organisation " +
                "              ON organisation_person.organisation_id = network_organisation.organisation_id) " +
                "              JOIN network " +
                "              ON network_organisation.network_id = network.id) " +
                "WHERE organisation_person.id IN (" + QueryHelper.getPlaceHolderSequence(organisationPersonIds.size()) + ")";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Map<Long, List<Network>>>() {
            @Override
            public Map<Long, List<Network>> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                // Placeholders are bound in list order, one per id, matching the placeholder
                // sequence built from the same list's size.
                for (Long organisationPersonId : organisationPersonIds) {
                    JDBCHelper.setLong(statement, currIndex++, organisationPersonId);
                }
                ResultSet rs = statement.executeQuery();

                Map<Long, List<Network>> organisationPersonIdToNetworks = new HashMap<>();

                while (rs.next()) {
                    Network network = fillNetworkFromResultSet(rs);
                    //organisation_person.id is right after all fields from network
                    int organisationPersonIdIndex = getNumberOfDtoAttributes() + 1;
                    Long organisationPersonId = JDBCHelper.getLong(rs, organisationPersonIdIndex);

                    if (!organisationPersonIdToNetworks.containsKey(organisationPersonId)) {
                        organisationPersonIdToNetworks.put(organisationPersonId, new ArrayList<>());
                    }
                    organisationPersonIdToNetworks.get(organisationPersonId).add(network);
                }
                return organisationPersonIdToNetworks;
            }

        });
    }

    /**
     * Follows the participation to its project, then to the project's network, and expects a
     * single row through getUniqueWithSqlFiller.
     */
    @Override
    public Network getByProjectParticipation(Long projectParticipationId) {

        String sql = "SELECT " + getSelectClauseForDto() +
                "\nFROM project_participation" +
                "\nJOIN project ON project.id = project_participation.project_id" +
                "\nJOIN network ON network.id = project.network_id" +
                "\nWHERE project_participation.id = ?\n";

        return QueryHelper.getUniqueWithSqlFiller(this, sql, this::fillDtoFromResultSet, filler -> {
            // The filler binds values to placeholders in the order they are added; here there is
            // only the participation id.
            filler.addLong(projectParticipationId);
        });
    }

    /**
     * Builds the joined rows for a network search. The LEFT JOIN chain finds the network type's
     * administrator default role, this network's cdes_role created from that default, and the
     * network_person rows holding that role, along with their organisation and person. Because
     * every join is a LEFT JOIN, a network without maintainer, type or administrator still returns
     * a row with nulls. A network with several administrator persons returns one row per person.
     */
    @Override
    public List<NetworkJoin> getNetworkJoins(NetworkSearchModel searchModel) {
        String name = searchModel.getName();
        String maintainer = searchModel.getMaintainer();
        String administrator = searchModel.getAdministrator();

        String sql = "SELECT " + getNetworkJoinSelectClause() +
                "FROM network " +
                "LEFT JOIN organisation maintainer_organisation " +
                "  ON network.maintainer_id = maintainer_organisation.id " +
                "LEFT JOIN network_type " +
                "  ON network.network_type_id = network_type.id " +
                "LEFT JOIN cdes_role_default " +
                "  ON network_type.network_administrator_id = cdes_role_default.id " +
                "LEFT JOIN cdes_role " +
                "  ON     cdes_role.cdes_role_default_id = cdes_role_default.id " +
                "     AND cdes_role.network_id = network.id " +
                "LEFT JOIN network_person " +
                "  ON     network_person.network_id = network.id " +
                "     AND network_person.role_id = cdes_role.id " +
                "LEFT JOIN organisation_person " +
                "  ON network_person.organisation_person_id = organisation_person.id " +
                "LEFT JOIN organisation " +
                "  ON organisation_person.organisation_id = organisation.id " +
                "LEFT JOIN person " +
                "  ON organisation_person.person_id = person.id " +
                "WHERE 1=1 ";

        // WHERE 1=1 lets every optional filter start with AND. The filters are added in a fixed
        // order (name, maintainer, administrator), and the binder below must test the same
        // conditions in the same order, or the values shift to the wrong placeholders.
        if (SearchHelper.isStringFilled(name)) {
            // The search value is bound unchanged and no wildcards are added here, so whether LIKE
            // does a partial or an exact match depends on the string the caller supplies.
            sql += "AND network.name LIKE ? ";
        }
        if (SearchHelper.isStringFilled(maintainer)) {
            sql += "AND maintainer_organisation.name LIKE ? ";
        }
        if (SearchHelper.isStringFilled(administrator)) {
            // EXISTS filters whole networks: a network passes when any of its network_person rows,
            // of any role and not only the administrator role, matches the text "OrganisationName
            // (SurName GivenName)". Matching networks keep all their joined rows from the outer
            // query.
            sql += "AND EXISTS (SELECT 1 FROM network_person search_network_person " +
                    "JOIN organisation_person search_op " +
                    "   ON search_network_person.organisation_person_id = search_op.id " +
                    "JOIN organisation search_organisation " +
                    "   ON search_op.organisation_id = search_organisation.id " +
                    "JOIN person search_person " +
                    "   ON search_op.person_id = search_person.id " +
                    "WHERE search_network_person.network_id = network.id " +
                    "AND CONCAT(search_organisation.name, ' (', search_person.surName, ' ', search_person.givenName, ')') LIKE ?) ";
        }

        // Rows are mapped with the static join filler, which reads the columns produced by
        // getNetworkJoinSelectClause rather than the plain network column list.
        return QueryHelper.getListWithSql(this, sql, AbstractJdbcNetworkDAO::fillNetworkJoinFromResultSet, statement -> {
            int currIndex = 1;
            // These checks mirror the ones that added the filters, so currIndex moves forward only
            // for placeholders that are actually in the SQL; with no filters filled, nothing is
            // bound.
            if (SearchHelper.isStringFilled(name)) {
                statement.setString(currIndex++, name);
            }
            if (SearchHelper.isStringFilled(maintainer)) {
                statement.setString(currIndex++, maintainer);
            }
            if (SearchHelper.isStringFilled(administrator)) {
                statement.setString(currIndex++, administrator);
            }
        });
    }
}

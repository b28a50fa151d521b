/*
 * Runs JDBC queries and updates against the certificate, certificate_request, person,
 * organisation, CA and network tables, and maps rows into DTOs through fill helpers inherited from
 * the abstract base class. The main search, getCertificateJoin, joins up to three UNION ALL
 * branches: issued certificates, invitations and requests, and optionally persons without a
 * currently valid signing certificate. Each filter is added only when its search-model field is
 * set, and populateCertificateStatement then binds values in exactly the order the placeholders
 * were appended, so both methods must change together. The other methods run fixed queries by id
 * or person, pick the longest-lived signer certificate, list certificates with no CA link, and
 * batch-update CA links. Every query runs inside performWithPreparedStatement with an anonymous
 * action that binds, executes and collects rows, and time checks bind the current time as UTC
 * seconds (milliseconds divided by 1000).
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.CertificateSearchModel;
import at.cdes.api.joinDto.CertificateJoin;
import at.cdes.api.joinDto.CertificateRequestJoin;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.unionComponent.CertificateJoinComponent;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdbcCertificateDAO extends AbstractJdbcCertificateDAO implements CertificateDAO {
    private static final Logger log = LoggerFactory.getLogger(JdbcCertificateDAO.class);

    /**
     * Builds the shared SELECT and FROM for the issued-certificate branch with no WHERE, so
     * callers append "WHERE ..." right after it. The inner joins drop certificates that lack an
     * organisation_person, person or organisation. The LEFT joins keep certificates without a CA,
     * network, request, issuer or inviter, with NULLs in those columns.
     */
    private String getCertificateSQL() {
        // The alias names choose which column groups the base class selects; the clause ends with
        // the CERTIFICATES marker and a trailing space, so FROM can follow directly.
        String sql = "SELECT " +
                        getCertificateJoinUnionSelectClause(CertificateJoinComponent.CERTIFICATES,
                                "certificate", "ca", "organisationPerson", "person", "organisation",
                                "certificateRequest", "issuer", "issuerPerson", "invitator", "invitatorPerson",
                                "network", "networkOrganisation");
        // The network_organisation join matches the organisation's membership in the CA's network.
        // When the CA has no network it matches every membership of the organisation, so such a
        // certificate yields one row per network the organisation belongs to.
        sql = sql +
                        "FROM (((((((((((certificate JOIN organisation_person " +
                        "                               ON certificate.organisation_person_id = organisation_person.id) " +
                        "                               JOIN person " +
                        "                               ON organisation_person.person_id = person.id) " +
                        "                               JOIN organisation " +
                        "                                     ON organisation_person.organisation_id = organisation.id) " +
                        "                               LEFT JOIN ca " +
                        "                               ON certificate.ca_cert_id = ca.id) " +
                        "                               LEFT JOIN network " +
                        "                                          ON ca.network_id = network.id) " +
                        "                               LEFT JOIN network_organisation " +
                        "                                      ON network_organisation.organisation_id = organisation.id " +
                        "                                      AND (network.id IS NULL OR network_organisation.network_id = network.id)) " +
                        "                               LEFT JOIN certificate_request " +
                        "                               ON certificate.certificate_request_id = certificate_request.id) " +
                        "                               LEFT JOIN organisation_person issuer " +
                        "                                 ON certificate.created_by_id = issuer.id) " +
                        "                               LEFT JOIN person issuer_person " +
                        "                               ON issuer.person_id = issuer_person.id) " +
                        "                               LEFT JOIN organisation_person invitator " +
                        "                                 ON certificate_request.created_by_id = invitator.id) " +
                        "                               LEFT JOIN person invitator_person " +
                        "                               ON invitator.person_id = invitator_person.id) ";
        return sql;
    }

    @Override
    public List<CertificateJoin> getCertificateJoin(final CertificateSearchModel searchModel) {

        // "1=1" lets every optional filter below start with AND, whichever of them are present.
        String sql = getCertificateSQL();
        sql = sql +
                        "WHERE 1=1 ";
        // Compares against the network reached through the CA, so when a network id is given,
        // certificates whose CA has no network drop out, because NULL = ? is never true.
        if (searchModel.getNetworkId() != null) {
            sql = sql + "AND network.id = ? ";
        }
        // Matches the person's name in both "given surname" and "surname given" order;
        // populateCertificateStatement binds the same converted search string to both
        // placeholders.
        if (SearchHelper.isStringFilled(searchModel.getPersonName())) {
            sql = sql + "AND (    CONCAT(person.givenName, ' ', person.surName) LIKE ? " +
                    "OR CONCAT(person.surName, ' ', person.givenName) LIKE ?) ";
        }
        if (SearchHelper.isStringFilled(searchModel.getOrganisationName())) {
            sql = sql + "AND organisation.name LIKE ? ";
        }
        // The issuer filter exists only in this branch. The invitation branch has no issuer join,
        // so populateCertificateStatement binds the issuer value only once, before the date
        // values.
        if (SearchHelper.isStringFilled(searchModel.getIssuerName())) {
            sql = sql + "AND (    CONCAT(issuer_person.givenName, ' ', issuer_person.surName) LIKE ? " +
                    "OR CONCAT(issuer_person.surName, ' ', issuer_person.givenName) LIKE ?) ";
        }
        // Together with the "to" filter this is an overlap test on the validity interval. For
        // example, from=100 and to=200 keep a certificate valid 150..300, since 300 >= 100 and 150
        // <= 200.
        if (searchModel.getFrom() != null) {
            sql = sql + "AND (certificate.cert_valid_to >= ? ";
            sql = sql + ") ";
        }
        if (searchModel.getTo() != null) {
            sql = sql + "AND (certificate.cert_valid_from <= ? ";
            sql = sql + ") ";
        }

        // status filters are OR-ed; "1=0" keeps the clause valid when none is selected
        sql = sql +
                        "AND (    1=0 ";
        // Currently valid: now lies within the validity interval, both login and sign flags are
        // set, and the person is not invalidated. Both placeholders receive the same instant.
        if (searchModel.getShowValid() != null && searchModel.getShowValid()) {
            sql = sql +
                            "OR ((certificate.cert_valid_from <= ? AND certificate.cert_valid_to >= ?) " +
                            "AND certificate.may_login = 1 AND certificate.may_sign = 1 " +
                            "AND (person.invalidated IS NULL OR person.invalidated = 0)) ";
        }
        // Valid now and expiring no later than now plus 30 days. Three placeholders. A row
        // matching both this and showValid still appears once, because the conditions are OR-ed in
        // one WHERE.
        if (searchModel.getShowValidExpiredSoon() != null && searchModel.getShowValidExpiredSoon()) {
            sql = sql +
                            "OR ((certificate.cert_valid_from <= ? AND certificate.cert_valid_to >= ? AND certificate.cert_valid_to <= ?) " +
                            "AND certificate.may_login = 1 AND certificate.may_sign = 1 " +
                            "AND (person.invalidated IS NULL OR person.invalidated = 0)) ";
        }
        // Expired covers two cases. Either the end date has passed while both flags are still 1,
        // or the certificate has not expired yet but login or sign has been turned off. Both
        // placeholders receive now.
        if (searchModel.getShowExpired() != null && searchModel.getShowExpired()) {
            sql = sql +
                            "OR ((certificate.cert_valid_to <= ? AND certificate.may_login = 1 AND certificate.may_sign = 1) " +
                            "OR (certificate.cert_valid_to > ? AND (certificate.may_login = 0 OR certificate.may_sign = 0)))";

        }
        sql = sql + ") ";

        // UNION ALL keeps duplicates. Every branch must produce the same number and order of
        // columns, because SQL requires that for a union.
        sql = sql + "UNION ALL ";
        sql = sql +
                "SELECT " +
                        getCertificateJoinUnionSelectClause(CertificateJoinComponent.INVITATIONS,
                                "organisationPerson", "person", "organisation",
                                "certificateRequest", "invitator", "invitatorPerson",
                                "network");
        // Invitation branch: request rows joined to the person they were created for
        // (created_for). Here the network comes from the request itself, not from a CA.
        sql = sql +
                        "FROM ((((((      certificate_request JOIN organisation_person " +
                        "                             ON certificate_request.created_for = organisation_person.id) " +
                        "                             JOIN person " +
                        "                             ON organisation_person.person_id = person.id) " +
                        "                             JOIN organisation " +
                        "                                    ON organisation_person.organisation_id = organisation.id) " +
                        "                             LEFT JOIN network " +
                        "                                         ON certificate_request.network_id = network.id) " +
                        "                             LEFT JOIN organisation_person invitator " +
                        "                                   ON certificate_request.created_by_id = invitator.id) " +
                        "                             LEFT JOIN person invitator_person " +
                        "                                 ON invitator.person_id = invitator_person.id) " +
                        "WHERE 1=1 ";

        if (searchModel.getNetworkId() != null) {
            sql = sql + "AND network.id = ? ";
        }
        if (SearchHelper.isStringFilled(searchModel.getPersonName())) {
            sql = sql + "AND (    CONCAT(person.givenName, ' ', person.surName) LIKE ? " +
                    "OR CONCAT(person.surName, ' ', person.givenName) LIKE ?) ";
        }
        if (SearchHelper.isStringFilled(searchModel.getOrganisationName())) {
            sql = sql + "AND organisation.name LIKE ? ";
        }
        // In this branch from and to bound a single timestamp, the request time, instead of an
        // interval overlap.
        if (searchModel.getFrom() != null) {
            sql = sql + "AND certificate_request.request_datetime >= ? ";
        }
        if (searchModel.getTo() != null) {
            sql = sql + "AND certificate_request.request_datetime <= ? ";
        }

        // Same "1=0" pattern as above. Invitations are matched by the bound type "Invitation" with
        // a created time set, and requests by "Request" with a request time set.
        sql = sql + "AND (    1=0 ";
        if (searchModel.getShowInvitations() != null && searchModel.getShowInvitations()) {
            sql = sql + "OR (certificate_request.request_type = ? AND certificate_request.created IS NOT NULL) ";
        }
        if (searchModel.getShowRequested() != null && searchModel.getShowRequested()) {
            sql = sql + "OR (certificate_request.request_type = ? AND certificate_request.request_datetime IS NOT NULL) ";
        }
        sql = sql + ") ";

        // Third branch, added only when the flag is true. The two FROM variants differ only in the
        // extra LEFT JOIN to network when a network id is given. Because certificate and
        // network_organisation are LEFT-joined without further conditions, one person can appear
        // once per certificate and once per membership.
        if (searchModel.getShowPersonsWithoutCertificate() != null && searchModel.getShowPersonsWithoutCertificate()) {
            sql = sql + "UNION ALL ";
            if (searchModel.getNetworkId() != null) {
                sql = sql +
                    "SELECT "+
                    getCertificateJoinUnionSelectClause(CertificateJoinComponent.WITHOUT_CERTIFICATE,
                                    "organisationPerson", "person", "organisation",
                                    "networkOrganisation", "certificate", "ca");
                sql = sql +
                        "FROM ((((((( organisation_person " +
                        "                     JOIN person " +
                        "                     ON organisation_person.person_id = person.id) " +
                        "                     JOIN organisation " +
                        "               ON organisation_person.organisation_id = organisation.id) " +
                        "                     LEFT JOIN network_organisation " +
                        "               ON network_organisation.organisation_id = organisation.id) " +
                        "                     LEFT JOIN network " +
                        "                    ON network_organisation.network_id = network.id) " +
                        "                     LEFT JOIN certificate " +
                        "                ON certificate.organisation_person_id = organisation_person.id) " +
                        "                     LEFT JOIN certificate_request " +
                        "        ON certificate.certificate_request_id = certificate_request.id) " +
                        "                     LEFT JOIN ca " +
                        "                         ON certificate.ca_cert_id = ca.id) ";
            } else {
                sql = sql +
                        "SELECT "+
                        getCertificateJoinUnionSelectClause(CertificateJoinComponent.WITHOUT_CERTIFICATE,
                                "organisationPerson", "person", "organisation",
                                "networkOrganisation", "certificate", "ca");
                sql = sql +
                        "FROM (((((( organisation_person " +
                        "                     JOIN person " +
                        "                     ON organisation_person.person_id = person.id) " +
                        "                     JOIN organisation " +
                        "               ON organisation_person.organisation_id = organisation.id) " +
                        "                     LEFT JOIN network_organisation " +
                        "               ON network_organisation.organisation_id = organisation.id) " +
                        "                     LEFT JOIN certificate " +
                        "                ON certificate.organisation_person_id = organisation_person.id) " +
                        "                     LEFT JOIN certificate_request " +
                        "        ON certificate.certificate_request_id = certificate_request.id) " +
                        "                     LEFT JOIN ca " +
                        "                         ON certificate.ca_cert_id = ca.id) ";
            }
            // Here only rows with invalidated = 0 pass, so a NULL invalidated value is excluded in
            // this branch. The first NOT EXISTS drops persons who have any request whose type
            // matches either of the two bound LIKE patterns. The second drops persons who hold a
            // signing certificate valid at the bound instant.
            sql = sql +
                    "WHERE person.invalidated = 0 " +
                    "AND NOT EXISTS (SELECT 1 " +
                    "                FROM   certificate_request certificate_request_local " +
                    "                WHERE  certificate_request_local.created_for = organisation_person.id " +
                    "                AND  (     certificate_request_local.request_type LIKE ? " +
                    "                        OR certificate_request_local.request_type LIKE ?)) " +
                    "AND NOT EXISTS (SELECT 1 " +
                    "                FROM   certificate certificate_local " +
                    "                WHERE  certificate_local.organisation_person_id = organisation_person.id " +
                    "                AND  certificate_local.cert_valid_from <= ? " +
                    "                AND  certificate_local.cert_valid_to >= ? " +
                    "                AND  certificate_local.may_sign = 1) ";
            // This network filter compares the membership table's network id and comes after the
            // four fixed NOT EXISTS placeholders, matching the binding order.
            if (searchModel.getNetworkId() != null) {
                sql = sql + "AND network_organisation.network_id = ? ";
            }
            if (SearchHelper.isStringFilled(searchModel.getPersonName())) {
                sql = sql + "AND (    CONCAT(person.givenName, ' ', person.surName) LIKE ? " +
                        "OR CONCAT(person.surName, ' ', person.givenName) LIKE ?) ";
            }
            if (SearchHelper.isStringFilled(searchModel.getOrganisationName())) {
                sql = sql + "AND organisation.name LIKE ? ";
            }

        }

        // Trace level logs the full SQL; debug level logs only the search model's network id.
        if (log.isTraceEnabled()) {
            log.trace("Will query Certificates: " + sql);
        }
        if (log.isDebugEnabled()) {
            printSearchModelToDebug(searchModel);
        }

        // Wall-clock timing around the query. For example, 1500 ms elapsed gives seconds = 1.5.
        long beforeMillis = System.currentTimeMillis();
        List<CertificateJoin> certificateJoins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<CertificateJoin>>() {
            @Override
            public List<CertificateJoin> perform(PreparedStatement statement) throws Exception {
                // Binds every placeholder before execution. If the bind count or order differs
                // from the SQL built above, either an SQLException occurs or values go to the
                // wrong columns.
                populateCertificateStatement(statement, searchModel);
                ResultSet rs = statement.executeQuery();
                List<CertificateJoin> ret = new ArrayList<CertificateJoin>();
                // No ORDER BY is appended, so rows from the three branches come back in whatever
                // order the database produces.
                while (rs.next()) {
                    CertificateJoin joinDto = fillCertificateJoinFromResultSet(rs);
                    // the union component marker is the column after all join attributes
                    joinDto.setUnionClause(JDBCHelper.getInt(rs, getNumberOfCertificateJoinAttributes()+1));
                    ret.add(joinDto);
                }
                return ret;
            }
        });
        long afterMillis = System.currentTimeMillis();
        double seconds = ((double)afterMillis - beforeMillis) / 1000.0;
        return certificateJoins;
    }

    @Override
    public List<CertificateJoin> getCertificateJoinById(List<Long> certificateIds) {

        // Reuses the certificate branch with one placeholder per requested id, bound in list order
        // below, and sorts by id ascending. A repeated id still matches each row only once, but
        // the network_organisation join can return several rows for one certificate.
        String sql = getCertificateSQL() +
                     "WHERE certificate.id IN (" + QueryHelper.getPlaceHolderSequence(certificateIds.size()) + ") " +
                     "ORDER BY certificate.id ASC";
        List<CertificateJoin> certificateJoins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<CertificateJoin>>() {
            @Override
            public List<CertificateJoin> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                for (Long certificateId : certificateIds) {
                     JDBCHelper.setLong(statement, currIndex++, certificateId);
                }
                ResultSet rs = statement.executeQuery();
                List<CertificateJoin> ret = new ArrayList<CertificateJoin>();
                while (rs.next()) {
                    // The CERTIFICATES marker column is still selected by getCertificateSQL, but
                    // it is not read into the DTO here.
                    CertificateJoin joinDto = fillCertificateJoinFromResultSet(rs);
                    ret.add(joinDto);
                }
                return ret;
            }
        });
        return certificateJoins;
    }

    @Override
    public List<CertificateJoin> getCertificateJoinByPerson(Long personId) {
        // A person's signing certificates that are valid at the bound instant, across all of the
        // person's organisation memberships, sorted so the certificate that expires last comes
        // first.
        String sql = getCertificateSQL() +
                        "WHERE person.id = ? " +
                        "AND certificate.cert_valid_from <= ? " +
                        "AND certificate.cert_valid_to >= ? " +
                        "AND certificate.may_sign = 1 " +
                        "AND (person.invalidated IS NULL OR person.invalidated = 0) " +
                        "ORDER BY certificate.cert_valid_to DESC";

        List<CertificateJoin> certificateJoins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<CertificateJoin>>() {
            @Override
            public List<CertificateJoin> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, personId);
                // Current time converted to fractional seconds, for example 2500 ms becomes 2.5 s.
                // The same value fills both the start and end comparisons, so one instant is
                // checked against the interval.
                Long currentUtcMillis = System.currentTimeMillis();
                Double currentUtcSeconds = currentUtcMillis.doubleValue() / 1000.0;
                JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
                JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
                ResultSet rs = statement.executeQuery();
                List<CertificateJoin> ret = new ArrayList<CertificateJoin>();
                while (rs.next()) {
                    CertificateJoin joinDto = fillCertificateJoinFromResultSet(rs);
                    ret.add(joinDto);
                }
                return ret;
            }
        });
        return certificateJoins;
    }

    @Override
    public List<Certificate> getValidCertificatesByPerson(Long personId, boolean checkValidFrom) {
        String sql = "SELECT " + getSelectClauseForDto();
        sql = sql +
                "FROM ((certificate JOIN organisation_person " +
                "          ON certificate.organisation_person_id = organisation_person.id) " +
                "          JOIN person " +
                "       ON organisation_person.person_id = person.id) " +
                "WHERE person.id = ? " +
                "AND certificate.cert_valid_to >= ? " +
                "AND certificate.may_sign = 1 " +
                "AND (person.invalidated IS NULL OR person.invalidated = 0) ";
        // The start-date placeholder is appended last, so it is bound third, after the person id
        // and the end-date instant.
        if (checkValidFrom) {
            sql = sql + "AND certificate.cert_valid_from <= ? ";
        }
        List<Certificate> certificates = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Certificate>>() {
            @Override
            public List<Certificate> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                Long currentUtcMillis = System.currentTimeMillis();
                Double currentUtcSeconds = currentUtcMillis.doubleValue() / 1000.0;
                JDBCHelper.setLong(statement, currIndex++, personId);
                JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
                if (checkValidFrom) {
                    JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
                }
                ResultSet rs = statement.executeQuery();
                List<Certificate> certificates = new ArrayList<Certificate>();
                while (rs.next()) {
                    Certificate certificate = JdbcCertificateDAO.fillCertificateFromResultSet(rs);
                    certificates.add(certificate);
                }
                return certificates;
            }
        });
        return certificates;
    }

    @Override
    public List<Certificate> getCertificatesByPerson(Long personId) {
        String sql = "SELECT " + getSelectClauseForDto();
        sql = sql +
                "FROM ((certificate JOIN organisation_person " +
                "          ON certificate.organisation_person_id = organisation_person.id) " +
                "          JOIN person " +
                "       ON organisation_person.person_id = person.id) " +
                "WHERE person.id = ? ";

        List<Certificate> certificates = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Certificate>>() {
            @Override
            public List<Certificate> perform(PreparedStatement statement) throws Exception {
                int currIndex = 1;
                JDBCHelper.setLong(statement, currIndex++, personId);
                ResultSet rs = statement.executeQuery();
                List<Certificate> certificates = new ArrayList<Certificate>();
                while (rs.next()) {
                    Certificate certificate = JdbcCertificateDAO.fillCertificateFromResultSet(rs);
                    certificates.add(certificate);
                }
                return certificates;
            }
        });
        return certificates;
    }

    /**
     * Prefixes the component marker with the base select columns for the given aliases. When that
     * base clause is empty the comma is left out, giving just "marker ". For example, base "a, b"
     * gives "a, b, marker ". The trailing space lets FROM follow.
     */
    private String getCertificateJoinUnionSelectClause(CertificateJoinComponent component, String... localNames) {
        String selectClauseForUnion = getSelectClauseForCertificateJoinUnion(localNames);
        return ( selectClauseForUnion.length() > 0  ? (selectClauseForUnion + ", ") : "") +
                component.getValue() + " ";
    }

    /**
     * Only the network id is logged; the other search fields are not printed.
     */
    private void printSearchModelToDebug(CertificateSearchModel searchModel) {
        log.debug("networkId = [" + searchModel.getNetworkId() + "]");
    }

    /**
     * Binds values in the order getCertificateJoin appended placeholders. First come the
     * certificate filters (network, name twice, organisation, issuer twice, from, to), then the
     * status values (valid 2, expiring 3, expired 2). Next come the invitation filters (network,
     * name twice, organisation, from, to, then both type values), and finally the third branch.
     * Example: network, name and showValid only give 1 network, 2-3 name, 4-5 now, 6 network, 7-8
     * name, eight in total.
     */
    private void populateCertificateStatement(PreparedStatement statement, CertificateSearchModel searchModel) throws SQLException {
        int currIndex = 1;
        if (searchModel.getNetworkId() != null) {
            JDBCHelper.setLong(statement, currIndex++, searchModel.getNetworkId());
        }
        if (SearchHelper.isStringFilled(searchModel.getPersonName())) {
            String searchString = SearchHelper.convertForSearch(searchModel.getPersonName());
            statement.setString(currIndex++, searchString);
            statement.setString(currIndex++, searchString);
        }
        if (SearchHelper.isStringFilled(searchModel.getOrganisationName())) {
            String searchString = SearchHelper.convertForSearch(searchModel.getOrganisationName());
            statement.setString(currIndex++, searchString);
        }
        if (SearchHelper.isStringFilled(searchModel.getIssuerName())) {
            String searchString = SearchHelper.convertForSearch(searchModel.getIssuerName());
            statement.setString(currIndex++, searchString);
            statement.setString(currIndex++, searchString);
        }
        if (searchModel.getFrom() != null) {
            JDBCHelper.setUtcSeconds(statement, currIndex++, searchModel.getFrom().doubleValue());
        }
        if (searchModel.getTo() != null) {
            JDBCHelper.setUtcSeconds(statement, currIndex++, searchModel.getTo().doubleValue());
        }
        // One instant is shared by all status comparisons, so every status group checks against
        // the same time. The third branch later reads the clock again on its own.
        Long currentUtcMillis = System.currentTimeMillis();
        Double currentUtcSeconds = currentUtcMillis.doubleValue() / 1000.0;
        if (searchModel.getShowValid() != null && searchModel.getShowValid()) {
            JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
            JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
        }
        if (searchModel.getShowValidExpiredSoon() != null && searchModel.getShowValidExpiredSoon()) {
            JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
            JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
            // 30.0*24*60*60 = 2,592,000 seconds is added to now for the upper end of the
            // expiring-soon window.
            JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds + (30.0 * 24.0 * 60.0 * 60.0));
        }
        // Both expired placeholders get now: the first for end <= now, the second for end > now.
        if (searchModel.getShowExpired() != null && searchModel.getShowExpired()) {
            JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
            JDBCHelper.setUtcSeconds(statement, currIndex++, currentUtcSeconds);
        }
        // From here on the values belong to the invitation branch, which repeats the network,
        // name, organisation and date filters but has no issuer filter.
        if (searchModel.getNetworkId() != null) {
            JDBCHelper.setLong(statement, currIndex++, searchModel.getNetworkId());
        }

        if (SearchHelper.isStringFilled(searchModel.getPersonName())) {
            String searchString = SearchHelper.convertForSearch(searchModel.getPersonName());
            statement.setString(currIndex++, searchString);
            statement.setString(currIndex++, searchString);
        }
        if (SearchHelper.isStringFilled(searchModel.getOrganisationName())) {
            String searchString = SearchHelper.convertForSearch(searchModel.getOrganisationName());
            statement.setString(currIndex++, searchString);
        }
        if (searchModel.getFrom() != null) {
            JDBCHelper.setUtcSeconds(statement, currIndex++, searchModel.getFrom().doubleValue());
        }
        if (searchModel.getTo() != null) {
            JDBCHelper.setUtcSeconds(statement, currIndex++, searchModel.getTo().doubleValue());
        }
        if (searchModel.getShowInvitations() != null && searchModel.getShowInvitations()) {
            // These literals fill the request_type equality placeholders of the invitation branch,
            // in the same order as its OR terms.
            statement.setString(currIndex++, "Invitation");
        }
        if (searchModel.getShowRequested() != null && searchModel.getShowRequested()) {
            statement.setString(currIndex++, "Request");
        }
        // Third branch: two type patterns for the first NOT EXISTS, then the current time twice
        // for the valid-certificate check, then the optional network, name and organisation
        // filters.
        if (searchModel.getShowPersonsWithoutCertificate() != null && searchModel.getShowPersonsWithoutCertificate()) {
            statement.setString(currIndex++, "invitation");
            statement.setString(currIndex++, "request");
            JDBCHelper.setUtcSeconds(statement, currIndex++, new Double(System.currentTimeMillis()) / 1000);
            JDBCHelper.setUtcSeconds(statement, currIndex++, new Double(System.currentTimeMillis()) / 1000);
            if (searchModel.getNetworkId() != null) {
                JDBCHelper.setLong(statement, currIndex++, searchModel.getNetworkId());
            }
            if (SearchHelper.isStringFilled(searchModel.getPersonName())) {
                String searchString = SearchHelper.convertForSearch(searchModel.getPersonName());
                statement.setString(currIndex++, searchString);
                statement.setString(currIndex++, searchString);
            }
            if (SearchHelper.isStringFilled(searchModel.getOrganisationName())) {
                String searchString = SearchHelper.convertForSearch(searchModel.getOrganisationName());
                statement.setString(currIndex++, searchString);
            }
        }
    }

    @Override
    public Certificate getSignerCertificate(final Long organisationPersonId) {
        String sql = "SELECT " + getSelectClauseForDto();
        sql = sql
                + "FROM certificate "
                + "WHERE certificate.organisation_person_id = ? "
                + "AND certificate.may_sign = 1 "
                + "AND certificate.private_key is not null "
                + "AND certificate.certificate is not null "
                + "AND certificate.cert_valid_to >= ? ";

        Certificate certificate = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Certificate>() {
            @Override
            public Certificate perform(PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement, 1, organisationPersonId);
                JDBCHelper.setUtcSeconds(statement, 2, new Double(System.currentTimeMillis()) / 1000);
                ResultSet rs = statement.executeQuery();
                List<Certificate> candidates = new ArrayList<Certificate>();
                // The first loop collects every candidate and tracks the largest end date. The
                // second loop returns the first candidate in result order that has that end date,
                // so ties go to whichever row came first.
                Double maxValidTo = null;
                while (rs.next()) {
                    Certificate certificate = JdbcCertificateDAO.fillCertificateFromResultSet(rs);
                    candidates.add(certificate);
                    maxValidTo = maxValidTo != null ?
                            Math.max(maxValidTo, certificate.getCertValidTo())
                            : certificate.getCertValidTo();
                }
                // return the certificate that stays valid the longest
                for (Certificate candidate : candidates) {
                    // Double.equals compares the boxed values, so it matches the exact maximum
                    // taken from these same objects.
                    if (candidate.getCertValidTo().equals(maxValidTo)) {
                        return candidate;
                    }
                }
                return null;
            }
        });
        return certificate;
    }

    @Override
    public List<Certificate> getCaLessCertificates() {
        String sql = "SELECT " + getSelectClauseForDto();
        sql +=
                "FROM certificate " +
                "WHERE   certificate.certificate IS NOT NULL " +
                "AND   certificate.ca_cert_id IS NULL " +
                "AND EXISTS (SELECT 1 " +
                "FROM certificate_request " +
                "WHERE certificate.certificate_request_id = certificate_request.id " +
                "AND (    certificate_request.request_type IS NULL OR certificate_request.request_type = ? " +
                "OR certificate_request.request_type = ? " +
                "OR certificate_request.request_type = ?))";

        List<Certificate> ret = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Certificate>>() {
            @Override
            public List<Certificate> perform(PreparedStatement statement) throws Exception {
                // Fills the three request_type equality placeholders in the order they appear in
                // the SQL.
                statement.setString(1, "Accepted");
                statement.setString(2, "pkcs10");
                statement.setString(3, "spkac");
                ResultSet rs = statement.executeQuery();
                List<Certificate> ret = new ArrayList<Certificate>();
                while (rs.next()) {
                    Certificate certificate = fillCertificateFromResultSet(rs);
                    ret.add(certificate);
                }
                return ret;
            }
        });
        return ret;
    }

    @Override
    public int[] updateCertificateToCaMapping(final Map<Long, Long> certificateIdToCaId) {
        final String sql = "UPDATE certificate " +
                "SET ca_cert_id = ? " +
                "WHERE id = ?";

        int[] ret = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<int[]>() {
            @Override
            public int[] perform(PreparedStatement statement) throws Exception {
                for (Long certificateId : certificateIdToCaId.keySet()) {
                    Long caId = certificateIdToCaId.get(certificateId);
                    // The same two parameters are overwritten for each entry; addBatch records the
                    // current values before the next entry replaces them.
                    JDBCHelper.setLong(statement, 1, caId);
                    JDBCHelper.setLong(statement, 2, certificateId);
                    statement.addBatch();
                }
                return statement.executeBatch();
            }
        });
        return ret;
    }

    @Override
    public List<CertificateRequestJoin> getCertificateRequestJoinsWithRequestsByPerson(final Long personId) {
        String sql = "SELECT " + getCertificateRequestJoinSelectClause();
        sql = sql +
                "FROM (((         certificate LEFT JOIN certificate_request " +
                "     ON certificate.certificate_request_id = certificate_request.id) " +
                "     JOIN organisation_person " +
                "     ON certificate.organisation_person_id = organisation_person.id) " +
                "     JOIN person " +
                "     ON organisation_person.person_id = person.id) " +
                "WHERE person.id = ? " +
                "UNION ALL " +
                        "SELECT " + getSelectClauseForCertificateRequestJoinUnion("certificateRequest") +
                        " FROM (           certificate_request JOIN organisation_person " +
                        "     ON certificate_request.created_for = organisation_person.id) " +
                        "WHERE organisation_person.person_id = ? " +
                        "ORDER BY organisation_person_id DESC, cert_valid_to DESC";
        List<CertificateRequestJoin> retRequestJoins = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<CertificateRequestJoin>>() {
            @Override
            public List<CertificateRequestJoin> perform(PreparedStatement statement) throws Exception {
                int currIndex=1;
                // The person id is bound twice, once for each half of the union.
                JDBCHelper.setLong(statement, currIndex++, personId);
                JDBCHelper.setLong(statement, currIndex++, personId);
                ResultSet rs = statement.executeQuery();
                List<CertificateRequestJoin> requestJoins = new ArrayList<CertificateRequestJoin>();
                while (rs.next()) {
                    CertificateRequestJoin certificateRequestJoin = fillCertificateRequestJoinFromResultSet(rs);
                    requestJoins.add(certificateRequestJoin);
                }
                return requestJoins;
            }
        });
        return retRequestJoins;
    }

}

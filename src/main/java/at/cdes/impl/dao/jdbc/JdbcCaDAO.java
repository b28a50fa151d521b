/*
 * Reads certificate-authority rows. One query lists a network's CAs that may issue and whose
 * certificate has not yet expired; it uses a hand-written column list decoded by a private
 * positional mapper. The other lists all CAs left-joined to their organisation person and person,
 * decoded by the inherited join mapper.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Ca;
import at.cdes.api.joinDto.CaJoin;
import at.cdes.impl.dao.CaDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcCaDAO extends AbstractJdbcCaDAO implements CaDAO {

    @Override
    public List<Ca> getValidUserCas(final Long networkId) {

        String sql = 
        "SELECT ca.id, "
        + "ca.organisation_person_id, "
        + "ca.ca_cert_id, "
        + "ca.subject_dn, "
        + "ca.cert_serial, "
        + "ca.cert_valid_from, "
        + "ca.cert_valid_to, "
        + "ca.may_issue, "
        + "ca.may_authenticate, "
        + "ca.network_id "
        + "FROM ca "
        + "WHERE ca.network_id = ? "
        + "AND ca.may_issue = 1 "
        + "AND ca.cert_valid_to >= ? ";
        
        return this.<List<Ca>>performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Ca>>() {
            @Override
            public List<Ca> perform(PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement, 1, networkId);
                // The current time is bound in fractional seconds, e.g. 1,500 ms becomes 1.5.
                // Because of >=, a certificate whose cert_valid_to equals that moment is still
                // included.
                JDBCHelper.setUtcSeconds(statement, 2, System.currentTimeMillis() / 1000d);
                ResultSet rs = statement.executeQuery();
                List<Ca> ret = new ArrayList<>();
                while(rs.next()) {
                    Ca ca = fillCaFromResultSetPartly(rs);
                    ret.add(ca);
                }
                return ret;
            }
        });
        
    }

    /**
     * Positions 1 to 10 follow the SELECT order in getValidUserCas, so this mapper fits only that
     * query.
     */
    private Ca fillCaFromResultSetPartly(ResultSet rs) throws Exception{

        Ca ca = new Ca();

        ca.setId(JDBCHelper.getLong(rs, 1));
        ca.setOrganisationPersonId(JDBCHelper.getLong(rs, 2));
        ca.setCaCertId(JDBCHelper.getLong(rs, 3));

        ca.setSubjectDn(new String(rs.getBytes(4)));

        ca.setCertSerial(rs.getString(5));
        ca.setCertValidFrom(JDBCHelper.getUtcSeconds(rs, 6));
        ca.setCertValidTo(JDBCHelper.getUtcSeconds(rs, 7));

        ca.setMayIssue(JDBCHelper.getBoolean(rs, 8));
        ca.setMayAuthenticate(JDBCHelper.getBoolean(rs, 9));
        ca.setNetworkId(JDBCHelper.getLong(rs,10));

        return ca;
    }

    @Override
    public List<CaJoin> getAllCaJoins() {
        // Left joins keep CAs with no organisation person or person. The SQL has no placeholders,
        // so the preparer lambda binds nothing.
        String sql = "SELECT " + getCaJoinSelectClause() + 
        "FROM ca LEFT JOIN organisation_person ON ca.organisation_person_id = organisation_person.id "
                + "LEFT JOIN person              ON organisation_person.person_id = person.id ";
        return QueryHelper.getListWithSql(this, sql, AbstractJdbcCaDAO::fillCaJoinFromResultSet, statement -> {});
    }

}

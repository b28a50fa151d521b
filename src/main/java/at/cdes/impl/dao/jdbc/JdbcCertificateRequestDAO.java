/*
 * Reads and updates certificate_request rows over JDBC. Each method builds its SQL and passes a
 * callback to performWithPreparedStatement, which runs the callback on the prepared statement and
 * returns the callback's result. Lookups by challenge1 walk the whole result set, so a second
 * match raises DAOException instead of being dropped. The join lookup and the per-person
 * policy-version queries take their column layout and row mapping from the static helpers of
 * AbstractJdbcCertificateRequestDAO. Only the newest-version query inspects the database product,
 * to choose between TOP(1) and LIMIT 1.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.joinDto.CertificateOrgPersonJoin;
import at.cdes.api.joinDto.CertificateRequestPersonJoin;
import at.cdes.impl.dao.CertificateRequestDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcCertificateRequestDAO extends AbstractJdbcCertificateRequestDAO implements CertificateRequestDAO {
	@Override
	public int[] updateCertificateRequestToNetworkMapping(final Map<Long, Long> certificateRequestIdToNetworkId) {
		// Sets network_id for every key of the map in one JDBC batch, with parameter 1 as the
		// network id and parameter 2 as the request id. For example, {5→2, 7→2} adds two entries
		// that move requests 5 and 7 to network 2. The returned array holds one update count per
		// entry, in the map's key iteration order, and an empty map adds no entries.
		String sql = "UPDATE certificate_request SET network_id = ? WHERE id = ?";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<int[]>() {
			@Override
			public int[] perform(PreparedStatement statement) throws Exception {
				for (Long certificateRequestId : certificateRequestIdToNetworkId.keySet()) {
					Long networkId = certificateRequestIdToNetworkId.get(certificateRequestId);

					JDBCHelper.setLong(statement, 1, networkId);
					JDBCHelper.setLong(statement, 2, certificateRequestId);
					statement.addBatch();
				}

				return statement.executeBatch();
			}
		});
	}

	@Override
	public CertificateRequest getByChallengeLoginOne(final String challengeLoginOne) {
		// Expects challenge1 to match at most one request and returns null when no row matches.
		String sql = "SELECT " + AbstractJdbcCertificateRequestDAO.getSelectClauseForDto() + " " +
		"FROM certificate_request " +
		"WHERE certificate_request.challenge1 = ?";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<CertificateRequest>() {
			@Override
			public CertificateRequest perform(PreparedStatement statement) throws Exception {
				statement.setString(1, challengeLoginOne);
				ResultSet rs = statement.executeQuery();
				CertificateRequest certificateRequest = null;

				while (rs.next()) {
					// A second row means challenge1 is not unique in the data, so the lookup fails
					// instead of returning one of the matches.
					if (certificateRequest != null) {
						throw new DAOException(
								"Found multiple occurrences of CertificateRequest with challenge1 = [" + challengeLoginOne + "], expected zero or one.");
					}
					certificateRequest = JdbcCertificateRequestDAO.this.fillDtoFromResultSet(rs);
				}

				return certificateRequest;
			}
		});
	}

	@Override
	public CertificateRequestPersonJoin getPersonJoinByChallengeOne(final String challengeOne) {
		// The two inner joins to organisation_person drop the request if either created_for or
		// created_by has no matching row. The six left joins keep the request and leave person,
		// organisation and country columns null where those are missing. Separate aliases put
		// recipient and creator details into separate columns.
		String sql = "SELECT " + AbstractJdbcCertificateRequestDAO.getCertificateRequestPersonJoinSelectClause() + " " +
				"FROM ((((((((certificate_request " +
				"JOIN organisation_person " +
				"created_for_org_person " +
				"ON certificate_request.created_for = created_for_org_person.id) " +
				"JOIN organisation_person " +
				"created_by_org_person " +
				"ON certificate_request.created_by_id = created_by_org_person.id) " +
				"LEFT JOIN person " +
				"created_for_person " +
				"ON created_for_org_person.person_id = created_for_person.id) " +
				"LEFT JOIN organisation " +
				"created_for_organisation " +
				"ON created_for_org_person.organisation_id = created_for_organisation.id) " +
				"LEFT JOIN countries " +
				"created_for_country " +
				"ON created_for_org_person.country_id = created_for_country.id) " +
				"LEFT JOIN person " +
				"created_by_person " +
				"ON created_by_org_person.person_id = created_by_person.id) " +
				"LEFT JOIN organisation " +
				"created_by_organisation " +
				"ON created_by_org_person.organisation_id = created_by_organisation.id) " +
				"LEFT JOIN countries " +
				"created_by_country " +
				"ON created_by_org_person.country_id = created_by_country.id) " +
				"WHERE certificate_request.challenge1 = ? ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<CertificateRequestPersonJoin>() {
			@Override
			public CertificateRequestPersonJoin perform(PreparedStatement statement) throws Exception {
				statement.setString(1, challengeOne);
				ResultSet rs = statement.executeQuery();
				CertificateRequestPersonJoin join = null;

				while (rs.next()) {
					// This follows the same zero-or-one rule as getByChallengeLoginOne.
					if (join != null) {
						throw new DAOException(
								"Found multiple occurrences of CertificateRequestPersonJoin with challenge1 = [" + challengeOne + "], expected zero or one.");
					}
					join = AbstractJdbcCertificateRequestDAO.fillCertificateRequestPersonJoinFromResultSet(rs);
				}

				return join;
			}
		});
	}


	@Override
	public Integer getMostRecentSignedUserPolicyVersionForPerson(final Long personId) {
		final boolean useTop;

		try {
			// Microsoft SQL Server gets TOP(1) after SELECT, and any other product name gets LIMIT
			// 1 at the end. A SQLException while reading metadata becomes a DAOException before
			// any query runs.
			useTop = "Microsoft SQL Server".equals(this.getConnection().getMetaData().getDatabaseProductName());
		} catch (SQLException e) {
			throw new DAOException(e);
		}

		// Covers every organisation_person link of the person and sorts versions in descending
		// order, so the one kept row holds the highest version across all links. For example,
		// versions 2, 5 and 3 return 5.
		String sql = "SELECT " + (useTop ? "TOP(1)" : "") + " certificate_request.request_pdf_upload_version\n" +
					 "    FROM organisation_person\n" +
					 "    JOIN certificate_request ON certificate_request.created_for = organisation_person.id\n" +
					 "WHERE organisation_person.person_id = ?\n" +
					 "ORDER BY certificate_request.request_pdf_upload_version DESC\n" +
					 (!useTop ? "LIMIT 1\n" : "" + "");


		return performWithPreparedStatement(sql, statement -> {
			int currIndex=1;
			JDBCHelper.setLong(statement, currIndex, personId);
			ResultSet rs = statement.executeQuery();
			// A person with no certificate requests yields null rather than an exception.
			if (!rs.next())
				return null;

			int columnIndex=1;
			return JDBCHelper.getInt(rs, columnIndex++);
		});
	}

	@Override
	public List<CertificateOrgPersonJoin> getSignedUserPolicyVersionsForPerson(final Long personId) {
		// Starts from the person's certificates, keeping only those with may_login and may_sign
		// both 1 and cert_valid_to after the date cast from CURRENT_TIMESTAMP - 30. The left join
		// keeps certificates that have no certificate_request, and their request columns come back
		// null.
		String sql = "SELECT " + AbstractJdbcCertificateRequestDAO.getCertificateOrgPersonJoinSelectClause() + " " +
					 "    FROM organisation_person\n" +
					 "    JOIN certificate ON certificate.organisation_person_id = organisation_person.id\n" +
					 "    LEFT JOIN certificate_request ON certificate_request.id = certificate.certificate_request_id\n" +
					 "WHERE organisation_person.person_id = ?\n" +
					 "AND certificate.may_login = 1 AND certificate.may_sign = 1\n" +
					 "AND certificate.cert_valid_to > CAST(CURRENT_TIMESTAMP - 30 AS DATE)\n" +
					 "ORDER BY certificate_request.request_pdf_upload_version DESC\n";


		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<CertificateOrgPersonJoin>>() {
			@Override
			public List<CertificateOrgPersonJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex=1;
				JDBCHelper.setLong(statement, currIndex, personId);
				ResultSet rs = statement.executeQuery();
				// No matching certificate gives an empty list, never null, and rows keep the
				// query's descending version order.
				List<CertificateOrgPersonJoin> ret = new ArrayList<>();

				while (rs.next()) {
					CertificateOrgPersonJoin certificateRequest = AbstractJdbcCertificateRequestDAO.fillCertificateOrgPersonJoinFromResultSet(rs);
					ret.add(certificateRequest);
				}

				return ret;
			}
		});
	}
}

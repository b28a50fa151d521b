/*
 * Maps rows of the "ca" table to Ca objects and back, and supplies SQL fragments and row readers
 * so other queries can embed Ca or CaJoin columns. The constructor hands the superclass the Ca
 * class, "id", "ca" and a 13-column list. That column order is the contract shared by
 * fillDtoFromResultSet, fillPreparedStatementFromDto, the static select-clause builders and the
 * static fill methods, all of which work by position. Lookup methods build an equality or IN
 * condition on a foreign key column and pass it to getListWithCondition, while update and
 * updateBatch reject partial instances before delegating to the superclass.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Ca;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.joinDto.CaJoin;
import at.cdes.impl.dao.GenCaDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * JDBC Data Access Object Implementation for Cas.
 */
public abstract class AbstractJdbcCaDAO
	extends AbstrIdDAO<Ca>
	implements GenCaDAO
{
	public AbstractJdbcCaDAO() {
		// Adding or reordering a column here means changing the positional reads, the parameter
		// indices, every clause builder and getNumberOfDtoAttributes in the same way, since none
		// of them look columns up by name.
		super(Ca.class,
			"id",
			"ca",
			new String[] {
				"id",
				"organisation_person_id",
				"ca_cert_id",
				"subject_dn",
				"certificate",
				"cert_serial",
				"cert_ca_dn",
				"cert_valid_from",
				"cert_valid_to",
				"may_issue",
				"may_authenticate",
				"network_id",
				"private_key"
			});
	}

	/**
	 * Decodes a byte column as UTF-8 and passes null through, so a SQL NULL stays null; it is used
	 * for subject_dn, which is stored as bytes but held as a String. UTF-8 is always supported by
	 * the Java platform, so the checked exception is rethrown unchecked rather than declared.
	 */
	private static String getStringWithoutException(byte[] data) {
		if(data == null) {
			return null;
		} else {
			try {
				return new String(data, "UTF-8");
			} catch(UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Reverse of getStringWithoutException, but a null s throws NullPointerException here, so
	 * fillPreparedStatementFromDto checks for null before calling it.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns a SQL Select-Clause, which selects NULL Values for all attribues in ca.  This Clause
	 * might be used, when you build Queries on Foreign JoinDtos and need to <i>stuff</i> them 
	 * into CaJoin or rather Ca.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Returns a SQL Select-Clause, which selects NULL Values for all attribues in ca.  This Clause
	 * might be used, when you build Queries on Foreign JoinDtos and need to <i>stuff</i> them 
	 * into CaJoin or rather Ca.
	 * 
	 * @param columnNamePrefix A Prefix, which is prepended to all column Aliases.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Emits 13 NULL columns in constructor order, so a UNION branch without a ca row keeps the
		// column count and positions aligned. Example: prefix "x_" gives "NULL AS x_id,NULL AS
		// x_organisation_person_id,..."; a null prefix gives bare "NULL,NULL,..." with no aliases.
		// The trailing space lets a caller append FROM directly.
		return 
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + ","+
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_person_id")) + ","+
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "ca_cert_id")) + ","+
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "subject_dn")) + ","+
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "certificate")) + ","+
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "cert_serial")) + ","+
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "cert_ca_dn")) + ","+
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "cert_valid_from")) + ","+
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "cert_valid_to")) + ","+
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "may_issue")) + ","+
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "may_authenticate")) + ","+
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "network_id")) + ","+
			"NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "private_key")) + " ";
	}

	/**
	 * Returns a SQL Select-Clause, which selects all attributes to fill a Ca.
	 */
	public static String getSelectClauseForDto() {
		// The default local name "ca" matches the table name, so the clause works in a plain query
		// on ca without an alias.
		return getSelectClauseForDto("ca", null);
	}

	/**
	 * Returns a SQL Select-Clause, which selects all attributes to fill a Ca.
	 * @param entityLocalName The local (SQL) name of the corresponding ca.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Returns a SQL Select-Clause, which selects all attributes to fill a Ca.
	 * @param entityLocalName The local (SQL) name of the corresponding ca.
	 * @param columnNamePrefix A Prefix, which is prepended to all column Aliases.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// Qualifies every column with entityLocalName, e.g. ("c", null) yields
		// "c.id,c.organisation_person_id,...,c.private_key " and ("c", "p_") yields "c.id AS
		// p_id,...". The order matches the constructor list, so rows can be read back with
		// fillCaFromResultSet.
		return 
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + ","+
			entityLocalName + ".organisation_person_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_person_id")) + ","+
			entityLocalName + ".ca_cert_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "ca_cert_id")) + ","+
			entityLocalName + ".subject_dn" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "subject_dn")) + ","+
			entityLocalName + ".certificate" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "certificate")) + ","+
			entityLocalName + ".cert_serial" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "cert_serial")) + ","+
			entityLocalName + ".cert_ca_dn" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "cert_ca_dn")) + ","+
			entityLocalName + ".cert_valid_from" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "cert_valid_from")) + ","+
			entityLocalName + ".cert_valid_to" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "cert_valid_to")) + ","+
			entityLocalName + ".may_issue" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "may_issue")) + ","+
			entityLocalName + ".may_authenticate" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "may_authenticate")) + ","+
			entityLocalName + ".network_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "network_id")) + ","+
			entityLocalName + ".private_key" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "private_key")) + " ";
	}

	@Override
	protected Ca fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads columns 1 to 13 strictly by position, so the query must select the ca columns
		// first and in constructor order; column names and aliases are ignored.
		int columnIndex = 0;
		Ca dto = new Ca();
		dto.setId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setCaCertId(JDBCHelper.getLong(rs, ++columnIndex));
		// subject_dn is decoded from bytes into a String, whereas cert_ca_dn three columns later
		// is kept as raw bytes.
		dto.setSubjectDn(getStringWithoutException(rs.getBytes(++columnIndex)));
		dto.setCertificate(rs.getBytes(++columnIndex));
		dto.setCertSerial(rs.getString(++columnIndex));
		dto.setCertCaDn(rs.getBytes(++columnIndex));
		dto.setCertValidFrom(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		dto.setCertValidTo(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		dto.setMayIssue(JDBCHelper.getBoolean(rs, ++columnIndex));
		dto.setMayAuthenticate(JDBCHelper.getBoolean(rs, ++columnIndex));
		dto.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setPrivateKey(rs.getBytes(++columnIndex));
		return dto;
	}

	/**
	 * Fill a set of any DTO attributes into a Ca.  The ResultSet may consist of other DTOs as well, as this
	 * routine does not use jdbc {@link ResultSet#next()}.  I.e. the ResultSet must be positioned on a valid
	 * row.
	 * 
	 * @param rs The ResultSet, or rather the {@link ResultSet} returned by an corresponding <i>execute</i> call.
	 * @param columnIndex The current Column Index to continue.  Usually starting from 0, this must be set to the
	 *                    first column index used for the attributes of a Ca.  Doing so, you can run through the
	 *                    dtos starting from 0.
	 *                    
	 * @return A DTO, which is instantiated and filled by this routine.   See additionally {@link #fillCaFromResultSet(ResultSet)}.
	 */
	public static Ca fillCaFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		// Each read increments the shared counter first, so on entry columnIndex must hold the
		// index just before the first ca column, and on return it holds the index of private_key.
		// Example: starting at 0 reads columns 1 to 13 and leaves 13, so the next filler sharing
		// the same AtomicInteger starts at column 14. The AtomicInteger acts as an int the caller
		// can see advance.
		Ca dto = new Ca();
		dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setCaCertId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setSubjectDn(getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet())));
		dto.setCertificate(rs.getBytes(columnIndex.incrementAndGet()));
		dto.setCertSerial(rs.getString(columnIndex.incrementAndGet()));
		dto.setCertCaDn(rs.getBytes(columnIndex.incrementAndGet()));
		dto.setCertValidFrom(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		dto.setCertValidTo(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		dto.setMayIssue(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		dto.setMayAuthenticate(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		dto.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setPrivateKey(rs.getBytes(columnIndex.incrementAndGet()));
		return dto;
	}

	/**
	 * Fill a DTO of type {@link Ca} from a {@link ResultSet}.  Calling 
	 * this routine starts with jdbc column index '0' and fills all
	 * attributes using the {@link #fillCaFromResultSet(ResultSet, AtomicInteger)} routine.
	 */
	public static Ca fillCaFromResultSet(ResultSet rs) throws SQLException {
		// Starting the counter at 0 makes the first read hit column 1, the first JDBC column.
		return fillCaFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Returns the number of DTO attributes of a Ca.  This might be used for
	 * fast populating queries.
	 */
	public static int getNumberOfDtoAttributes() {
		// Hard-coded; it must equal the constructor column count and the 13 reads in
		// fillCaFromResultSet.
		return 13;
	}

	/**
	 * Fill a DTO of type {@link CaJoin} directly from a {@link ResultSet} for all
	 * own attributes <b>and</b> foreign attributes.  The ResultSet may consist of other DTOs as well, as this
	 * routine does not use jdbc {@link ResultSet#next()}.  I.e. the ResultSet must be positioned on a valid
	 * row.  Reading starts at the first jdbc column.
	 * 
	 * @param rs The {@link ResultSet} to read from.
	 * @return A record of type {@link CaJoin}.
	 */
	public static CaJoin fillCaJoinFromResultSet(ResultSet rs) throws SQLException {
		// Reads 17 columns by position: the 13 ca columns, then organisation_person.id, person.id,
		// person.givenName and person.surName. This is the order produced by getCaJoinSelectClause
		// and getSelectClauseForCaJoinUnion.
		int columnIndex = 0;
		CaJoin dto = new CaJoin();
		dto.setCaId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setCaOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setCaCaCertId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setCaSubjectDn(getStringWithoutException(rs.getBytes(++columnIndex)));
		dto.setCaCertificate(rs.getBytes(++columnIndex));
		dto.setCaCertSerial(rs.getString(++columnIndex));
		dto.setCaCertCaDn(rs.getBytes(++columnIndex));
		dto.setCaCertValidFrom(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		dto.setCaCertValidTo(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		dto.setCaMayIssue(JDBCHelper.getBoolean(rs, ++columnIndex));
		dto.setCaMayAuthenticate(JDBCHelper.getBoolean(rs, ++columnIndex));
		dto.setCaNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setCaPrivateKey(rs.getBytes(++columnIndex));
		dto.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));		
		dto.setPersonGivenName(rs.getString(++columnIndex));
		dto.setPersonSurName(rs.getString(++columnIndex));
		return dto;
	}

	/**
	 * Returns the number of DTO attributes of a {@link CaJoin}.  This might be used for
	 * fast populating queries.
	 */
	public static int getNumberOfCaJoinAttributes() {
		// 13 ca columns plus the 4 joined columns read by fillCaJoinFromResultSet.
		return 17;
	}
	
	/**
	 * Returns an SQL-Select-Clause, which selects attributes for a {@link CaJoin} out of subquery
	 * results, which are sticked together using the SQL <i>UNION</i> operation.
	 * 
	 * @param localNames These are the names of the foreign entities, for which to generate a Select Clause.
	 * A localName is the local or table-name valid in the Query, from which to select.  Thus in Queries using
	 * constructs like <i>(select * from table1 t inner join table2) q</i>, the local name has to be set either
	 * to <i>q</i>, or to <i>t</i>, depending on how to access the attributes. 
	 */
	protected String getSelectClauseForCaJoinUnion(String... localNames) {
		// The set drops duplicate names and ignores argument order; the output always has 17
		// columns in CaJoin order, whichever entities are named.
		String result = "";
		final Set<String> localNamesSet = new HashSet<String>();
		for(int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		// Membership is an exact string match. Example: ("ca", "person") gives the 13 ca columns,
		// NULL for the organisation person id, then person.id, person.givenName, person.surName.
		// Note that the key "organisationPerson" emits a column qualified as organisation_person.
		if(localNamesSet.contains("ca")) {
		    result += "ca.id, ca.organisation_person_id, ca.ca_cert_id, ca.subject_dn, ca.certificate, ca.cert_serial, ca.cert_ca_dn, ca.cert_valid_from, ca.cert_valid_to, ca.may_issue, ca.may_authenticate, ca.network_id, ca.private_key";
		} else {
			// Thirteen NULLs, the same as getSelectNullClauseForDto with no prefix.
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("organisationPerson")) {
		    result += "organisation_person.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if(localNamesSet.contains("person")) {
		    result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * Updates or rather persists a single dto.
	 * @param dto The single dto to update, which has to have all attributes set.
	 * @return the result of the superclass update.
	 * @throws UnsupportedOperationException will be thrown, when the instance is partial.
	 */
	@Override
	public int update(Ca dto) {
		// The check runs before super.update, so a partial instance causes an exception and
		// nothing is passed on to the superclass.
		if(dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	
	/**
	 * Updates or rather persists a batch of dtos.
	 * @param dtos A collection of dtos to update.  All of them have to have all attributes set.
	 * For further details please see {@link #update(Ca)}
	 * @return the result of the superclass batch update.
	 */
	@Override
	public int[] updateBatch(Collection<Ca> dtos) {
		// The whole collection is checked first, so one partial Ca anywhere rejects the entire
		// batch before super.updateBatch runs. An empty collection passes straight to the
		// superclass.
		for(Iterator<Ca> it = dtos.iterator(); it.hasNext();) {
			if(it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	public static String getCaJoinSelectClause() {
		// Column order matches fillCaJoinFromResultSet, and the surrounding query must expose
		// tables or aliases named ca, organisation_person and person.
		return "ca.id, ca.organisation_person_id, ca.ca_cert_id, ca.subject_dn, ca.certificate, ca.cert_serial, ca.cert_ca_dn, ca.cert_valid_from, ca.cert_valid_to, ca.may_issue, ca.may_authenticate, ca.network_id, ca.private_key, organisation_person.id, person.id, person.givenName, person.surName ";
	}

	public static String getPrefixedCaJoinSelectClause() {
		// Same columns and order as getCaJoinSelectClause, each aliased as table name, underscore,
		// column. Without aliases, ca.id, organisation_person.id and person.id would all come out
		// named id.
		return "ca.id AS ca_id, ca.organisation_person_id AS ca_organisation_person_id, ca.ca_cert_id AS ca_ca_cert_id, ca.subject_dn AS ca_subject_dn, ca.certificate AS ca_certificate, ca.cert_serial AS ca_cert_serial, ca.cert_ca_dn AS ca_cert_ca_dn, ca.cert_valid_from AS ca_cert_valid_from, ca.cert_valid_to AS ca_cert_valid_to, ca.may_issue AS ca_may_issue, ca.may_authenticate AS ca_may_authenticate, ca.network_id AS ca_network_id, ca.private_key AS ca_private_key, organisation_person.id AS organisation_person_id, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName ";
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, Ca dto) throws SQLException {
		// Parameter positions 1 to 13 follow the constructor column order, so the statement this
		// fills must list its columns in that order, with id as parameter 1.
		JDBCHelper.setLong(statement, 1, dto.getId());
		JDBCHelper.setLong(statement, 2, dto.getOrganisationPersonId());
		JDBCHelper.setLong(statement, 3, dto.getCaCertId());
		// A null subject is bound as a null byte array, because getBytesWithoutException cannot
		// take null.
		statement.setBytes(4, dto.getSubjectDn() == null ? null : getBytesWithoutException(dto.getSubjectDn()));
		statement.setBytes(5, dto.getCertificate());
		statement.setString(6, dto.getCertSerial());
		statement.setBytes(7, dto.getCertCaDn());
		JDBCHelper.setUtcSeconds(statement, 8, dto.getCertValidFrom());
		JDBCHelper.setUtcSeconds(statement, 9, dto.getCertValidTo());
		JDBCHelper.setBoolean(statement, 10, dto.getMayIssue());
		JDBCHelper.setBoolean(statement, 11, dto.getMayAuthenticate());
		JDBCHelper.setLong(statement, 12, dto.getNetworkId());
		statement.setBytes(13, dto.getPrivateKey());
	}

	@Override
	public List<Ca> getByOrganisationPerson(OrganisationPerson organisationPerson) {
		// Delegates by id; a null organisationPerson throws NullPointerException here.
		return getByOrganisationPerson(organisationPerson.getId());
	}
	@Override
	public List<Ca> getByOrganisationPerson(final Long organisationPersonId) {
		// The condition holds one INSERT_VALUE for organisation_person_id, and the anonymous
		// StatementPreparer binds the id to it as parameter 1.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "organisation_person_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong unboxes the Long, so a null organisationPersonId throws
				// NullPointerException when the statement is filled.
				statement.setLong(1, organisationPersonId);
			}
		});
	}

	@Override
	public List<Ca> getByCaCert(Ca ca) {
		// The given Ca's own id is matched against ca_cert_id, so this returns the Ca rows whose
		// ca_cert_id refers to ca.
		return getByCaCert(ca.getId());
	}
	@Override
	public List<Ca> getByCaCert(final Long caId) {
		// The same single-placeholder pattern as getByOrganisationPerson, on ca_cert_id; the
		// parameter named caId is the referenced id.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "ca_cert_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// A null caId fails on unboxing here, as in the other single-id lookups.
				statement.setLong(1, caId);
			}
		});
	}

	@Override
	public List<Ca> getByNetwork(Network network) {
		// Delegates by id; a null network throws NullPointerException before any query.
		return getByNetwork(network.getId());
	}
	@Override
	public List<Ca> getByNetwork(final Long networkId) {
		// Equality on network_id, with the id bound as parameter 1 by the StatementPreparer.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "network_id"),
				SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, networkId);
			}
		});
	}

	@Override
	public List<Ca> getByOrganisationPersons(Collection<Long> organisationPersonId) {
		// An empty collection returns a new empty list without querying, so no IN condition with
		// zero values is ever built.
		if(organisationPersonId.isEmpty()) {
			return new ArrayList<Ca>();
		} else {
			// The ids go into the condition through getSQLValueForId rather than as INSERT_VALUE
			// placeholders, which is why the StatementPreparer below binds nothing.
			SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
			int n = 0;
			// n advances with the iterator, so the array is filled in iteration order; duplicate
			// ids are kept as repeated values in the IN list.
			for(Iterator<Long> it = organisationPersonId.iterator(); it.hasNext(); ++n) {
				foreignEntityValues[n] = getSQLValueForId(it.next());
			}
			SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "organisation_person_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
			return getListWithCondition(cond, new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
				}
			});
		}
	}

	@Override
	public List<Ca> getByCaCerts(Collection<Long> caId) {
		// Same empty-input rule as getByOrganisationPersons: no query and a fresh empty list.
		if(caId.isEmpty()) {
			return new ArrayList<Ca>();
		} else {
			SQLValue[] foreignEntityValues = new SQLValue[caId.size()];
			int n = 0;
			for(Iterator<Long> it = caId.iterator(); it.hasNext(); ++n) {
				foreignEntityValues[n] = getSQLValueForId(it.next());
			}
			// IN on ca_cert_id, with values embedded through getSQLValueForId, so the preparer
			// below has no parameters to set.
			SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "ca_cert_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
			return getListWithCondition(cond, new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
				}
			});
		}
	}

	@Override
	public List<Ca> getByNetworks(Collection<Long> networkId) {
		// Same empty-input rule: no query and a fresh empty list.
		if(networkId.isEmpty()) {
			return new ArrayList<Ca>();
		} else {
			SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
			int n = 0;
			for(Iterator<Long> it = networkId.iterator(); it.hasNext(); ++n) {
				foreignEntityValues[n] = getSQLValueForId(it.next());
			}
			// IN on network_id, built the same way as the other collection lookups, with nothing
			// left for the preparer to bind.
			SQLCondition cond = SQLCondition.in(
				SQLValue.tableColumn(getTableName(), "network_id"),
				SQLConstruct.commaParenthesis(foreignEntityValues));
			return getListWithCondition(cond, new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
				}
			});
		}
	}
}

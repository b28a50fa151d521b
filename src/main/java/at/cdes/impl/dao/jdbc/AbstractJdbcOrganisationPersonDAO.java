/*
 * Maps the organisation_person table to OrganisationPerson objects over JDBC, and supplies the SQL
 * fragments and result-set readers for two wider joined views. Each view has one fixed column
 * order, shared by its select-clause builders and its fill methods: 18 columns for the entity, 66
 * for OrganisationPersonJoin and 7 for OrganisationPersonSelectionJoin. A reader only works on a
 * row whose columns come in that order. Writes go through the base class:
 * fillPreparedStatementFromDto binds parameters in the constructor's column order, and the update
 * methods first refuse partial instances. Finders turn one foreign-key value, or a collection of
 * them, into an SQLCondition that the base class runs. getReferringInstances runs one UNION ALL
 * query that reports which rows of other tables point at the given ids.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.impl.dao.GenOrganisationPersonDAO;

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

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.ForeignKeyInstance;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Declared abstract, so it is used through a concrete subclass. AbstrIdDAO supplies the helpers
 * called here, such as getListWithCondition, performWithPreparedStatement, getTableName,
 * getSQLValueForId and the base update and updateBatch, all driven by the table and column
 * metadata passed to the constructor.
 */
public abstract class AbstractJdbcOrganisationPersonDAO extends AbstrIdDAO<OrganisationPerson> implements GenOrganisationPersonDAO {

	/**
	 * Registers the DTO class, the key column "id", the table name and the full column list with
	 * the base DAO.
	 */
	public AbstractJdbcOrganisationPersonDAO() {
		// The 18 column names here set the order used throughout the class. fillDtoFromResultSet
		// reads columns 1 to 18 and fillPreparedStatementFromDto binds parameters 1 to 18 in this
		// sequence, so inserting, removing or reordering a name here needs the same change in both
		// methods, in the select-clause builders and in getNumberOfDtoAttributes.
		super(
			OrganisationPerson.class, 
			"id", 
			"organisation_person", 
			new String[] {
				"id", 
				"organisationalUnitName", 
				"person_id", 
				"organisation_id", 
				"postalAddress", 
				"postalCode", 
				"localityName", 
				"stateOrProvinceName", 
				"telephoneNumber", 
				"mobileTelephoneNumber", 
				"facsimileTelephoneNumber", 
				"emailAddress", 
				"retired_flag", 
				"retired_comment", 
				"email_send_time", 
				"email_send_mode", 
				"country_id", 
				"direct_certification_request_issuer", 
			}
		);
	}

	/**
	 * Decodes bytes as UTF-8. A null array gives null rather than an exception. The checked
	 * UnsupportedEncodingException is rethrown unchecked so callers need no throws clause; UTF-8
	 * is a charset every Java platform must support.
	 */
	static private String getStringWithoutException(byte[] data) {
		if (data == null) return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes a string as UTF-8 and wraps the checked encoding exception the same way. Unlike the
	 * decoder it has no null guard, so calling it with null fails with a NullPointerException from
	 * getBytes.
	 */
	static private byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Passes a null prefix, so the result is 18 bare NULLs separated by commas, with no aliases.
	 */
	static public String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Builds one NULL per entity column, in the constructor's order, so the fragment can stand
	 * where the real columns are absent while keeping the column count and positions. With prefix
	 * "x_" the result begins "NULL AS x_id,NULL AS x_organisationalUnitName,". With a null prefix
	 * no AS clauses are added. The trailing space lets a caller append FROM or another clause
	 * directly.
	 */
	static public String getSelectNullClauseForDto(String columnNamePrefix) {
		return 
			"NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisationalUnitName")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "person_id")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_id")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "postalAddress")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "postalCode")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "localityName")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "stateOrProvinceName")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "telephoneNumber")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mobileTelephoneNumber")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "facsimileTelephoneNumber")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "emailAddress")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "retired_flag")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "retired_comment")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "email_send_time")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "email_send_mode")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "country_id")) 
 			 + 
			",NULL"  + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "direct_certification_request_issuer")) 
 			 + 
			" ";
	}

	/**
	 * Uses the table name itself as the qualifier, giving
	 * "organisation_person.id,organisation_person.organisationalUnitName,..." with no aliases.
	 */
	static public String getSelectClauseForDto() {
		return getSelectClauseForDto("organisation_person", null);
	}

	/**
	 * Qualifies the columns with the given table alias and adds no AS names.
	 */
	static public String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Produces the 18 entity columns, each qualified by entityLocalName and in the same order that
	 * fillDtoFromResultSet and fillOrganisationPersonFromResultSet read. For example,
	 * entityLocalName "op" with prefix "op_" gives "op.id AS op_id,op.organisationalUnitName AS
	 * op_organisationalUnitName,...". A null prefix leaves the columns unaliased. The result ends
	 * in a space so more SQL can follow.
	 */
	static public String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return 
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) 
 			 + 
			"," + entityLocalName + ".organisationalUnitName" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisationalUnitName")) 
 			 + 
			"," + entityLocalName + ".person_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "person_id")) 
 			 + 
			"," + entityLocalName + ".organisation_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "organisation_id")) 
 			 + 
			"," + entityLocalName + ".postalAddress" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "postalAddress")) 
 			 + 
			"," + entityLocalName + ".postalCode" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "postalCode")) 
 			 + 
			"," + entityLocalName + ".localityName" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "localityName")) 
 			 + 
			"," + entityLocalName + ".stateOrProvinceName" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "stateOrProvinceName")) 
 			 + 
			"," + entityLocalName + ".telephoneNumber" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "telephoneNumber")) 
 			 + 
			"," + entityLocalName + ".mobileTelephoneNumber" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "mobileTelephoneNumber")) 
 			 + 
			"," + entityLocalName + ".facsimileTelephoneNumber" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "facsimileTelephoneNumber")) 
 			 + 
			"," + entityLocalName + ".emailAddress" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "emailAddress")) 
 			 + 
			"," + entityLocalName + ".retired_flag" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "retired_flag")) 
 			 + 
			"," + entityLocalName + ".retired_comment" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "retired_comment")) 
 			 + 
			"," + entityLocalName + ".email_send_time" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "email_send_time")) 
 			 + 
			"," + entityLocalName + ".email_send_mode" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "email_send_mode")) 
 			 + 
			"," + entityLocalName + ".country_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "country_id")) 
 			 + 
			"," + entityLocalName + ".direct_certification_request_issuer" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "direct_certification_request_issuer")) 
 			 + 
			" ";
	}

	/**
	 * Builds an OrganisationPerson from the first 18 columns of the current row, reading them
	 * strictly by position rather than by name. The query therefore has to start with the entity
	 * columns in constructor order, as getSelectClauseForDto produces them. Numeric and boolean
	 * columns go through JDBCHelper getters; text columns use getString.
	 */
	protected OrganisationPerson fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// The index starts at 0 and is incremented before each read, so the first read is column
		// 1, matching JDBC's 1-based numbering, and the last is column 18.
		int columnIndex = 0;
		OrganisationPerson organisationPerson = new OrganisationPerson();

		// id
		++columnIndex;
		organisationPerson.setId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// organisationalUnitName
		++columnIndex;
		organisationPerson.setOrganisationalUnitName(
			rs.getString(columnIndex)
		);

		// person_id
		++columnIndex;
		organisationPerson.setPersonId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// organisation_id
		++columnIndex;
		organisationPerson.setOrganisationId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// postalAddress
		++columnIndex;
		organisationPerson.setPostalAddress(
			rs.getString(columnIndex)
		);

		// postalCode
		++columnIndex;
		organisationPerson.setPostalCode(
			rs.getString(columnIndex)
		);

		// localityName
		++columnIndex;
		organisationPerson.setLocalityName(
			rs.getString(columnIndex)
		);

		// stateOrProvinceName
		++columnIndex;
		organisationPerson.setStateOrProvinceName(
			rs.getString(columnIndex)
		);

		// telephoneNumber
		++columnIndex;
		organisationPerson.setTelephoneNumber(
			rs.getString(columnIndex)
		);

		// mobileTelephoneNumber
		++columnIndex;
		organisationPerson.setMobileTelephoneNumber(
			rs.getString(columnIndex)
		);

		// facsimileTelephoneNumber
		++columnIndex;
		organisationPerson.setFacsimileTelephoneNumber(
			rs.getString(columnIndex)
		);

		// emailAddress
		++columnIndex;
		organisationPerson.setEmailAddress(
			rs.getString(columnIndex)
		);

		// retired_flag
		++columnIndex;
		organisationPerson.setRetiredFlag(
			JDBCHelper.getBoolean(rs, columnIndex)
		);

		// retired_comment
		++columnIndex;
		organisationPerson.setRetiredComment(
			rs.getString(columnIndex)
		);

		// email_send_time
		++columnIndex;
		organisationPerson.setEmailSendTime(
			JDBCHelper.getInt(rs, columnIndex)
		);

		// email_send_mode
		++columnIndex;
		organisationPerson.setEmailSendMode(
			JDBCHelper.getInt(rs, columnIndex)
		);

		// country_id
		++columnIndex;
		organisationPerson.setCountryId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// direct_certification_request_issuer
		++columnIndex;
		organisationPerson.setDirectCertificationRequestIssuer(
			JDBCHelper.getLong(rs, columnIndex)
		);

		return organisationPerson;
	}
	/**
	 * Same mapping as fillDtoFromResultSet, but the position comes from a shared counter that is
	 * advanced before each read. Several readers can therefore consume consecutive column blocks
	 * of one row. A counter holding 5 on entry makes this method read columns 6 to 23 and leaves
	 * 23 in the counter, ready for the next block. The 18 incrementAndGet calls must stay in
	 * constructor order.
	 */
	static public OrganisationPerson fillOrganisationPersonFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		OrganisationPerson organisationPerson = new OrganisationPerson();

		// id
		organisationPerson.setId(
			JDBCHelper.getLong(rs, columnIndex.incrementAndGet())
		);

		// organisationalUnitName
		organisationPerson.setOrganisationalUnitName(
			rs.getString(columnIndex.incrementAndGet())
		);

		// person_id
		organisationPerson.setPersonId(
			JDBCHelper.getLong(rs, columnIndex.incrementAndGet())
		);

		// organisation_id
		organisationPerson.setOrganisationId(
			JDBCHelper.getLong(rs, columnIndex.incrementAndGet())
		);

		// postalAddress
		organisationPerson.setPostalAddress(
			rs.getString(columnIndex.incrementAndGet())
		);

		// postalCode
		organisationPerson.setPostalCode(
			rs.getString(columnIndex.incrementAndGet())
		);

		// localityName
		organisationPerson.setLocalityName(
			rs.getString(columnIndex.incrementAndGet())
		);

		// stateOrProvinceName
		organisationPerson.setStateOrProvinceName(
			rs.getString(columnIndex.incrementAndGet())
		);

		// telephoneNumber
		organisationPerson.setTelephoneNumber(
			rs.getString(columnIndex.incrementAndGet())
		);

		// mobileTelephoneNumber
		organisationPerson.setMobileTelephoneNumber(
			rs.getString(columnIndex.incrementAndGet())
		);

		// facsimileTelephoneNumber
		organisationPerson.setFacsimileTelephoneNumber(
			rs.getString(columnIndex.incrementAndGet())
		);

		// emailAddress
		organisationPerson.setEmailAddress(
			rs.getString(columnIndex.incrementAndGet())
		);

		// retired_flag
		organisationPerson.setRetiredFlag(
			JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet())
		);

		// retired_comment
		organisationPerson.setRetiredComment(
			rs.getString(columnIndex.incrementAndGet())
		);

		// email_send_time
		organisationPerson.setEmailSendTime(
			JDBCHelper.getInt(rs, columnIndex.incrementAndGet())
		);

		// email_send_mode
		organisationPerson.setEmailSendMode(
			JDBCHelper.getInt(rs, columnIndex.incrementAndGet())
		);

		// country_id
		organisationPerson.setCountryId(
			JDBCHelper.getLong(rs, columnIndex.incrementAndGet())
		);

		// direct_certification_request_issuer
		organisationPerson.setDirectCertificationRequestIssuer(
			JDBCHelper.getLong(rs, columnIndex.incrementAndGet())
		);

		return organisationPerson;
	}

	/**
	 * Starts the shared counter at 0, so this reads columns 1 to 18, just like
	 * fillDtoFromResultSet.
	 */
	static public OrganisationPerson fillOrganisationPersonFromResultSet(ResultSet rs) throws SQLException {
		return fillOrganisationPersonFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns in the constructor list and the number of reads in each entity
	 * fill method. Callers can use it to skip an entity block in a row, so it must change whenever
	 * a column is added or removed.
	 */
	static public int getNumberOfDtoAttributes() {
		return 18;
	}

	/**
	 * Reads one 66-column row laid out exactly as getOrganisationPersonJoinSelectClause lists it.
	 * The blocks are country columns 1 to 5, organisation 6 to 17, organisation_person 18 to 35,
	 * person 36 to 49 and person_variables 50 to 66. getSelectClauseForOrganisationPersonJoinUnion
	 * keeps the same positions, filling absent blocks with NULL, so its rows read the same way.
	 */
	static public OrganisationPersonJoin fillOrganisationPersonJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		OrganisationPersonJoin organisationPersonJoin = new OrganisationPersonJoin();

		// opCountryId
		++columnIndex;
		// Columns 1 to 5 are the op_country block: id, code2, code3, desc_en and desc_de.
		organisationPersonJoin.setOpCountryId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// opCountryCode2
		++columnIndex;
		organisationPersonJoin.setOpCountryCode2(
			rs.getString(columnIndex)
		);

		// opCountryCode3
		++columnIndex;
		organisationPersonJoin.setOpCountryCode3(
			rs.getString(columnIndex)
		);

		// opCountryDescEn
		++columnIndex;
		organisationPersonJoin.setOpCountryDescEn(
			rs.getString(columnIndex)
		);

		// opCountryDescDe
		++columnIndex;
		organisationPersonJoin.setOpCountryDescDe(
			rs.getString(columnIndex)
		);

		// organisationId
		++columnIndex;
		// Columns 6 to 17 are the organisation block, ending with consortium_flag at 16 and
		// country_id at 17.
		organisationPersonJoin.setOrganisationId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// organisationName
		++columnIndex;
		organisationPersonJoin.setOrganisationName(
			rs.getString(columnIndex)
		);

		// organisationPostalAddress
		++columnIndex;
		organisationPersonJoin.setOrganisationPostalAddress(
			rs.getString(columnIndex)
		);

		// organisationPostalCode
		++columnIndex;
		organisationPersonJoin.setOrganisationPostalCode(
			rs.getString(columnIndex)
		);

		// organisationLocalityName
		++columnIndex;
		organisationPersonJoin.setOrganisationLocalityName(
			rs.getString(columnIndex)
		);

		// organisationStateOrProvinceName
		++columnIndex;
		organisationPersonJoin.setOrganisationStateOrProvinceName(
			rs.getString(columnIndex)
		);

		// organisationTelephoneNumber
		++columnIndex;
		organisationPersonJoin.setOrganisationTelephoneNumber(
			rs.getString(columnIndex)
		);

		// organisationMobileTelephoneNumber
		++columnIndex;
		organisationPersonJoin.setOrganisationMobileTelephoneNumber(
			rs.getString(columnIndex)
		);

		// organisationFacsimileTelephoneNumber
		++columnIndex;
		organisationPersonJoin.setOrganisationFacsimileTelephoneNumber(
			rs.getString(columnIndex)
		);

		// organisationEmailAddress
		++columnIndex;
		organisationPersonJoin.setOrganisationEmailAddress(
			rs.getString(columnIndex)
		);

		// organisationConsortiumFlag
		++columnIndex;
		organisationPersonJoin.setOrganisationConsortiumFlag(
			JDBCHelper.getBoolean(rs, columnIndex)
		);

		// organisationCountryId
		++columnIndex;
		organisationPersonJoin.setOrganisationCountryId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// organisationPersonId
		++columnIndex;
		// Columns 18 to 35 hold the organisation_person block, in the same order as the entity's
		// own constructor list.
		organisationPersonJoin.setOrganisationPersonId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// organisationPersonOrganisationalUnitName
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonOrganisationalUnitName(
			rs.getString(columnIndex)
		);

		// organisationPersonPersonId
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonPersonId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// organisationPersonOrganisationId
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonOrganisationId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// organisationPersonPostalAddress
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonPostalAddress(
			rs.getString(columnIndex)
		);

		// organisationPersonPostalCode
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonPostalCode(
			rs.getString(columnIndex)
		);

		// organisationPersonLocalityName
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonLocalityName(
			rs.getString(columnIndex)
		);

		// organisationPersonStateOrProvinceName
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonStateOrProvinceName(
			rs.getString(columnIndex)
		);

		// organisationPersonTelephoneNumber
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonTelephoneNumber(
			rs.getString(columnIndex)
		);

		// organisationPersonMobileTelephoneNumber
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonMobileTelephoneNumber(
			rs.getString(columnIndex)
		);

		// organisationPersonFacsimileTelephoneNumber
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonFacsimileTelephoneNumber(
			rs.getString(columnIndex)
		);

		// organisationPersonEmailAddress
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonEmailAddress(
			rs.getString(columnIndex)
		);

		// organisationPersonRetiredFlag
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonRetiredFlag(
			JDBCHelper.getBoolean(rs, columnIndex)
		);

		// organisationPersonRetiredComment
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonRetiredComment(
			rs.getString(columnIndex)
		);

		// organisationPersonEmailSendTime
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonEmailSendTime(
			JDBCHelper.getInt(rs, columnIndex)
		);

		// organisationPersonEmailSendMode
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonEmailSendMode(
			JDBCHelper.getInt(rs, columnIndex)
		);

		// organisationPersonCountryId
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonCountryId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// organisationPersonDirectCertificationRequestIssuer
		++columnIndex;
		organisationPersonJoin.setOrganisationPersonDirectCertificationRequestIssuer(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personId
		++columnIndex;
		// Columns 36 to 49 are the person block.
		organisationPersonJoin.setPersonId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personCommonName
		++columnIndex;
		organisationPersonJoin.setPersonCommonName(
			rs.getString(columnIndex)
		);

		// personGivenName
		++columnIndex;
		organisationPersonJoin.setPersonGivenName(
			rs.getString(columnIndex)
		);

		// personSurName
		++columnIndex;
		organisationPersonJoin.setPersonSurName(
			rs.getString(columnIndex)
		);

		// personTitle
		++columnIndex;
		organisationPersonJoin.setPersonTitle(
			rs.getString(columnIndex)
		);

		// personRoleId
		++columnIndex;
		organisationPersonJoin.setPersonRoleId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personZtPermission
		++columnIndex;
		organisationPersonJoin.setPersonZtPermission(
			JDBCHelper.getBoolean(rs, columnIndex)
		);

		// personLogin
		++columnIndex;
		organisationPersonJoin.setPersonLogin(
			rs.getString(columnIndex)
		);

		// personPassword
		++columnIndex;
		organisationPersonJoin.setPersonPassword(
			rs.getString(columnIndex)
		);

		// personLastPasswordChangeTs
		++columnIndex;
		organisationPersonJoin.setPersonLastPasswordChangeTs(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personGender
		++columnIndex;
		organisationPersonJoin.setPersonGender(
			rs.getString(columnIndex)
		);

		// personQuestion
		++columnIndex;
		organisationPersonJoin.setPersonQuestion(
			rs.getString(columnIndex)
		);

		// personAnswerPassword
		++columnIndex;
		organisationPersonJoin.setPersonAnswerPassword(
			rs.getString(columnIndex)
		);

		// personStatus
		++columnIndex;
		// Column 49 is selected as person.invalidated in both join clause builders, and that value
		// is stored here as personStatus through getInt.
		organisationPersonJoin.setPersonStatus(
			JDBCHelper.getInt(rs, columnIndex)
		);

		// personVariablesId
		++columnIndex;
		// Columns 50 to 66 are the person_variables block.
		organisationPersonJoin.setPersonVariablesId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personVariablesPersonId
		++columnIndex;
		organisationPersonJoin.setPersonVariablesPersonId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personVariablesActiveOrganisationPersonId
		++columnIndex;
		organisationPersonJoin.setPersonVariablesActiveOrganisationPersonId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personVariablesActiveNetworkId
		++columnIndex;
		organisationPersonJoin.setPersonVariablesActiveNetworkId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personVariablesActiveProjectId
		++columnIndex;
		organisationPersonJoin.setPersonVariablesActiveProjectId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personVariablesActiveSubprojectId
		++columnIndex;
		organisationPersonJoin.setPersonVariablesActiveSubprojectId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personVariablesHijackedId
		++columnIndex;
		organisationPersonJoin.setPersonVariablesHijackedId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personVariablesSendMode
		++columnIndex;
		organisationPersonJoin.setPersonVariablesSendMode(
			JDBCHelper.getInt(rs, columnIndex)
		);

		// personVariablesScreenSize
		++columnIndex;
		// Column 58 comes from person_variables.screen in the select clauses and is stored as the
		// screen size.
		organisationPersonJoin.setPersonVariablesScreenSize(
			JDBCHelper.getInt(rs, columnIndex)
		);

		// personVariablesTabViewMode
		++columnIndex;
		organisationPersonJoin.setPersonVariablesTabViewMode(
			JDBCHelper.getInt(rs, columnIndex)
		);

		// personVariablesPreselectedTab
		++columnIndex;
		organisationPersonJoin.setPersonVariablesPreselectedTab(
			JDBCHelper.getInt(rs, columnIndex)
		);

		// personVariablesUserLocale
		++columnIndex;
		organisationPersonJoin.setPersonVariablesUserLocale(
			rs.getString(columnIndex)
		);

		// personVariablesDisplayedDaysUntilDue
		++columnIndex;
		organisationPersonJoin.setPersonVariablesDisplayedDaysUntilDue(
			JDBCHelper.getInt(rs, columnIndex)
		);

		// personVariablesDisplayedDaysOfDoneTasks
		++columnIndex;
		organisationPersonJoin.setPersonVariablesDisplayedDaysOfDoneTasks(
			JDBCHelper.getInt(rs, columnIndex)
		);

		// personVariablesActivePnNetworkId
		++columnIndex;
		organisationPersonJoin.setPersonVariablesActivePnNetworkId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personVariablesActivePnProjectId
		++columnIndex;
		organisationPersonJoin.setPersonVariablesActivePnProjectId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personVariablesInfoMessageRead
		++columnIndex;
		// Column 66 is read with getUtcSeconds, unlike the other numeric columns, which use
		// getLong or getInt.
		organisationPersonJoin.setPersonVariablesInfoMessageRead(
			JDBCHelper.getUtcSeconds(rs, columnIndex)
		);

		return organisationPersonJoin;
	}

	/**
	 * Sum of the join's blocks: 5 + 12 + 18 + 14 + 17 = 66. It matches both join select clauses
	 * and the number of reads in fillOrganisationPersonJoinFromResultSet.
	 */
	static public int getNumberOfOrganisationPersonJoinAttributes() {
		return 66;
	}

	/**
	 * Reads the 7-column selection row produced by getOrganisationPersonSelectionJoinSelectClause.
	 * Columns 1 and 2 are organisation id and name, 3 and 4 are organisation_person id and unit
	 * name, and 5 to 7 are person id, given name and surname.
	 */
	static public OrganisationPersonSelectionJoin fillOrganisationPersonSelectionJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		OrganisationPersonSelectionJoin organisationPersonSelectionJoin = new OrganisationPersonSelectionJoin();

		// organisationId
		++columnIndex;
		organisationPersonSelectionJoin.setOrganisationId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// organisationName
		++columnIndex;
		organisationPersonSelectionJoin.setOrganisationName(
			rs.getString(columnIndex)
		);

		// organisationPersonId
		++columnIndex;
		organisationPersonSelectionJoin.setOrganisationPersonId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// organisationPersonOrganisationalUnitName
		++columnIndex;
		organisationPersonSelectionJoin.setOrganisationPersonOrganisationalUnitName(
			rs.getString(columnIndex)
		);

		// personId
		++columnIndex;
		organisationPersonSelectionJoin.setPersonId(
			JDBCHelper.getLong(rs, columnIndex)
		);

		// personGivenName
		++columnIndex;
		organisationPersonSelectionJoin.setPersonGivenName(
			rs.getString(columnIndex)
		);

		// personSurName
		++columnIndex;
		organisationPersonSelectionJoin.setPersonSurName(
			rs.getString(columnIndex)
		);

		return organisationPersonSelectionJoin;
	}

	/**
	 * 2 + 2 + 3 columns; it must match the selection join clause builders and the reader above.
	 */
	static public int getNumberOfOrganisationPersonSelectionJoinAttributes() {
		return 7;
	}

	/**
	 * Wraps the single id in a one-element list and defers to the list version, so the result has
	 * the same shape.
	 */
	public List<ForeignKeyInstance> getReferringInstances(Long id) {
		List<Long> idList = new ArrayList<Long>();
		idList.add(id);
		return this.getReferringInstances(idList);
	}

	/**
	 * Finds every row in other tables, and in organisation_person itself, whose foreign key points
	 * at one of the given ids. Each ForeignKeyInstance holds the referenced id, the referring
	 * row's id, an entity name and the attribute name. All 23 referring columns are checked in a
	 * single UNION ALL query.
	 */
	public List<ForeignKeyInstance> getReferringInstances(final List<Long> ids) {
		// An empty id list returns an empty result without building or running a query, which
		// avoids an IN list with no placeholders.
		if (ids.size() == 0) {
			return new ArrayList<ForeignKeyInstance>();
		}

		// Builds one placeholder group sized to the list. With three ids the loop gives "(?, ?,
		// ?)": each step adds "?" followed by ", " or, on the last step, ")". The same group is
		// reused in all 23 branches.
		String wildcardString = "(";
		for (int n = 0; n < ids.size(); n++) {
			wildcardString += "?" + (n < ids.size() - 1 ? ", " : ")");
		}
		// Each UNION ALL branch selects the referenced id, the referring row's id and two
		// placeholders that are later bound to an entity label and an attribute label, so every
		// row says where it came from. The alias own lets organisation_person be joined with
		// itself in the direct_certification_request_issuer branch. Both order-step branches
		// report order_step_id as the referring id. The branch order here must match the binding
		// order in perform.
		String sql 
				= "SELECT own.id, ca.id, ?, ? FROM organisation_person own, ca WHERE ca.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, certificate.id, ?, ? FROM organisation_person own, certificate WHERE certificate.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, certificate.id, ?, ? FROM organisation_person own, certificate WHERE certificate.created_by_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, certificate_request.id, ?, ? FROM organisation_person own, certificate_request WHERE certificate_request.created_by_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, certificate_request.id, ?, ? FROM organisation_person own, certificate_request WHERE certificate_request.created_for = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, document_date_history_part.id, ?, ? FROM organisation_person own, document_date_history_part WHERE document_date_history_part.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, email.id, ?, ? FROM organisation_person own, email WHERE email.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, email_snippet.id, ?, ? FROM organisation_person own, email_snippet WHERE email_snippet.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, feedback_message.id, ?, ? FROM organisation_person own, feedback_message WHERE feedback_message.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, job.id, ?, ? FROM organisation_person own, job WHERE job.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, network_person.id, ?, ? FROM organisation_person own, network_person WHERE network_person.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, object.id, ?, ? FROM organisation_person own, object WHERE object.modified_by_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, organisation_order_step.order_step_id, ?, ? FROM organisation_person own, organisation_order_step WHERE organisation_order_step.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, organisation_person.id, ?, ? FROM organisation_person own, organisation_person WHERE organisation_person.direct_certification_request_issuer = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, organisation_person_order_step.order_step_id, ?, ? FROM organisation_person own, organisation_person_order_step WHERE organisation_person_order_step.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, person_variables.id, ?, ? FROM organisation_person own, person_variables WHERE person_variables.active_organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, plott_order_item.id, ?, ? FROM organisation_person own, plott_order_item WHERE plott_order_item.receiver_organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, project.id, ?, ? FROM organisation_person own, project WHERE project.created_by_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, project.id, ?, ? FROM organisation_person own, project WHERE project.modified_by_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, project_participant.id, ?, ? FROM organisation_person own, project_participant WHERE project_participant.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, project_participant_history_part.id, ?, ? FROM organisation_person own, project_participant_history_part WHERE project_participant_history_part.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, workflow_activity_notification_snippet.id, ?, ? FROM organisation_person own, workflow_activity_notification_snippet WHERE workflow_activity_notification_snippet.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " UNION ALL SELECT own.id, workflow_token_review.id, ?, ? FROM organisation_person own, workflow_token_review WHERE workflow_token_review.organisation_person_id = own.id AND own.id IN " + wildcardString
				+ " ";

			// The base class prepares the SQL and hands the statement to this action; the list
			// returned by perform becomes the method's result.
			return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ForeignKeyInstance>>() {

				public List<ForeignKeyInstance> perform(PreparedStatement statement) throws Exception {
					// One running 1-based index is shared by all 23 blocks. Each block binds two
					// labels and then every id, matching one branch's "?, ?" and its IN group.
					// With ids [7, 9] the Ca labels sit at 1 and 2 and the ids at 3 and 4, the
					// first Certificate labels at 5 and 6, and so on. That gives 23 × 4 = 92
					// parameters in all.
					int currIndex = 1;
					statement.setString(currIndex++, "Ca");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					// certificate appears twice, once through organisation_person_id and once
					// through created_by_id, so it gets two blocks with different attribute
					// labels.
					statement.setString(currIndex++, "Certificate");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "Certificate");
					statement.setString(currIndex++, "createdById");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					// certificate_request is likewise checked through both created_by_id and
					// created_for.
					statement.setString(currIndex++, "CertificateRequest");
					statement.setString(currIndex++, "createdById");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "CertificateRequest");
					statement.setString(currIndex++, "createdFor");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "DocumentDateHistoryPart");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "Email");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "EmailSnippet");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "FeedbackMessage");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "Job");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "NetworkPerson");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "Object");
					statement.setString(currIndex++, "modifiedById");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					// In this branch the referring id comes from the order_step_id column, not
					// from an id column.
					statement.setString(currIndex++, "OrganisationOrderStep");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					// Self-reference: other organisation_person rows whose
					// direct_certification_request_issuer holds one of the ids. The labels name
					// this entity itself.
					statement.setString(currIndex++, "OrganisationPerson");
					statement.setString(currIndex++, "directCertificationRequestIssuer");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "OrganisationPersonOrderStep");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "PersonVariables");
					statement.setString(currIndex++, "activeOrganisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "PlottOrderItem");
					statement.setString(currIndex++, "receiverOrganisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					// project has two referring columns, created_by_id and modified_by_id, so it
					// gets two blocks.
					statement.setString(currIndex++, "Project");
					statement.setString(currIndex++, "createdById");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "Project");
					statement.setString(currIndex++, "modifiedById");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "ProjectParticipant");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "ProjectParticipantHistoryPart");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "WorkflowActivityNotificationSnippet");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}
					statement.setString(currIndex++, "WorkflowTokenReview");
					statement.setString(currIndex++, "organisationPersonId");
					for (int n = 0; n < ids.size(); n++) {
						statement.setLong(currIndex++, ids.get(n));
					}

					// UNION ALL keeps duplicates. A referring row that points at the ids through
					// two columns, for example a certificate whose organisation_person_id and
					// created_by_id both match, produces two instances with different attribute
					// labels.
					ResultSet rs = statement.executeQuery();
					List<ForeignKeyInstance> foreignKeyInstances = new ArrayList<ForeignKeyInstance>();
					while (rs.next()) {
						ForeignKeyInstance foreignKeyInstance = new ForeignKeyInstance();

						// Result columns are positional: 1 is the referenced id, 2 the referring
						// id, and 3 and 4 the labels bound in the matching block.
						foreignKeyInstance.setOwnId(JDBCHelper.getLong(rs, 1));
						foreignKeyInstance.setForeignId(JDBCHelper.getLong(rs, 2));
						foreignKeyInstance.setForeignEntity(rs.getString(3));
						foreignKeyInstance.setForeignKeyAttribute(rs.getString(4));
						foreignKeyInstances.add(foreignKeyInstance);
					}

					return foreignKeyInstances;
				}
			});
	}

	/**
	 * Builds the same 66-column list as getOrganisationPersonJoinSelectClause, but any of the five
	 * blocks not named in localNames is replaced by the same number of NULLs. UNION branches that
	 * join fewer tables therefore keep identical column counts and positions. The recognised names
	 * are "opCountry", "organisation", "organisationPerson", "person" and "personVariables"; other
	 * names are ignored, and argument order and repeats do not matter. For example,
	 * ("organisation", "person") gives 5 NULLs, the 12 organisation columns, 18 NULLs, the 14
	 * person columns and 17 NULLs.
	 */
	protected String getSelectClauseForOrganisationPersonJoinUnion(String... localNames) {
		String result = "";
		// A set makes each membership test a lookup and collapses repeated names.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("opCountry")) {
			result += "op_country.id, op_country.code2, op_country.code3, op_country.desc_en, op_country.desc_de";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		// The ", " separators are added between blocks whether they are real or NULL, so the list
		// never has a leading or trailing comma. Unlike the static builders, the result has no
		// trailing space.
		result += ", ";
		if (localNamesSet.contains("organisation")) {
			result += "organisation.id, organisation.name, organisation.postalAddress, organisation.postalCode, organisation.localityName, organisation.stateOrProvinceName, organisation.telephoneNumber, organisation.mobileTelephoneNumber, organisation.facsimileTelephoneNumber, organisation.emailAddress, organisation.consortium_flag, organisation.country_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisationPerson")) {
			result += "organisation_person.id, organisation_person.organisationalUnitName, organisation_person.person_id, organisation_person.organisation_id, organisation_person.postalAddress, organisation_person.postalCode, organisation_person.localityName, organisation_person.stateOrProvinceName, organisation_person.telephoneNumber, organisation_person.mobileTelephoneNumber, organisation_person.facsimileTelephoneNumber, organisation_person.emailAddress, organisation_person.retired_flag, organisation_person.retired_comment, organisation_person.email_send_time, organisation_person.email_send_mode, organisation_person.country_id, organisation_person.direct_certification_request_issuer";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person.id, person.commonName, person.givenName, person.surName, person.title, person.role_id, person.ztPermission, person.login, person.password, person.last_password_change_ts, person.gender, person.question, person.answer_password, person.invalidated";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("personVariables")) {
			result += "person_variables.id, person_variables.person_id, person_variables.active_organisation_person_id, person_variables.active_network_id, person_variables.active_project_id, person_variables.active_subproject_id, person_variables.hijacked_id, person_variables.send_mode, person_variables.screen, person_variables.tab_view_mode, person_variables.preselected_tab, person_variables.user_locale, person_variables.displayed_days_until_due, person_variables.displayed_days_of_done_tasks, person_variables.active_pn_network_id, person_variables.active_pn_project_id, person_variables.info_message_read";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * Works like the join union builder for the 7-column selection view: organisation contributes
	 * 2 columns, organisationPerson 2 and person 3, with NULLs of the same count for any name not
	 * passed. Positions stay aligned with fillOrganisationPersonSelectionJoinFromResultSet.
	 */
	protected String getSelectClauseForOrganisationPersonSelectionJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("organisation")) {
			result += "organisation.id, organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisationPerson")) {
			result += "organisation_person.id, organisation_person.organisationalUnitName";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * Rejects a DTO marked as only partially populated before the base update runs. Without this
	 * check, unset attributes would be written over the stored values. Complete instances go
	 * straight to the base class, and its row count is returned.
	 */
	public int update(OrganisationPerson dto) {
        if (dto.isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	/**
	 * Every DTO is checked before anything is written, so one partial instance stops the whole
	 * batch with an UnsupportedOperationException and no update is sent. An empty collection
	 * passes the loop and goes to the base method unchanged.
	 */
	public int[] updateBatch(Collection<OrganisationPerson> dtos) {
    	for (Iterator<OrganisationPerson> it = dtos.iterator(); it.hasNext(); ) {
        	if (it.next().isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
        }
		return super.updateBatch(dtos);
	}

	/**
	 * The unaliased 66-column list, in the order fillOrganisationPersonJoinFromResultSet reads it.
	 * Because several tables share names such as id, columns can only be told apart by position.
	 * It ends in a space so FROM can follow.
	 */
	static public String getOrganisationPersonJoinSelectClause() {
			return
			"op_country.id, op_country.code2, op_country.code3, op_country.desc_en, op_country.desc_de, " +
			"organisation.id, organisation.name, organisation.postalAddress, organisation.postalCode, organisation.localityName, organisation.stateOrProvinceName, organisation.telephoneNumber, organisation.mobileTelephoneNumber, organisation.facsimileTelephoneNumber, organisation.emailAddress, organisation.consortium_flag, organisation.country_id, " +
			"organisation_person.id, organisation_person.organisationalUnitName, organisation_person.person_id, organisation_person.organisation_id, organisation_person.postalAddress, organisation_person.postalCode, organisation_person.localityName, organisation_person.stateOrProvinceName, organisation_person.telephoneNumber, organisation_person.mobileTelephoneNumber, organisation_person.facsimileTelephoneNumber, organisation_person.emailAddress, organisation_person.retired_flag, organisation_person.retired_comment, organisation_person.email_send_time, organisation_person.email_send_mode, organisation_person.country_id, organisation_person.direct_certification_request_issuer, " +
			"person.id, person.commonName, person.givenName, person.surName, person.title, person.role_id, person.ztPermission, person.login, person.password, person.last_password_change_ts, person.gender, person.question, person.answer_password, person.invalidated, " +
			"person_variables.id, person_variables.person_id, person_variables.active_organisation_person_id, person_variables.active_network_id, person_variables.active_project_id, person_variables.active_subproject_id, person_variables.hijacked_id, person_variables.send_mode, person_variables.screen, person_variables.tab_view_mode, person_variables.preselected_tab, person_variables.user_locale, person_variables.displayed_days_until_due, person_variables.displayed_days_of_done_tasks, person_variables.active_pn_network_id, person_variables.active_pn_project_id, person_variables.info_message_read ";
	}

	/**
	 * Same 66 columns and order, each aliased with its table name plus its column name, such as
	 * organisation_person.id AS organisation_person_id. Columns like id that exist in several
	 * tables therefore get distinct names in the result.
	 */
	static public String getPrefixedOrganisationPersonJoinSelectClause() {
			return
			"op_country.id AS op_country_id, op_country.code2 AS op_country_code2, op_country.code3 AS op_country_code3, op_country.desc_en AS op_country_desc_en, op_country.desc_de AS op_country_desc_de, " +
			"organisation.id AS organisation_id, organisation.name AS organisation_name, organisation.postalAddress AS organisation_postalAddress, organisation.postalCode AS organisation_postalCode, organisation.localityName AS organisation_localityName, organisation.stateOrProvinceName AS organisation_stateOrProvinceName, organisation.telephoneNumber AS organisation_telephoneNumber, organisation.mobileTelephoneNumber AS organisation_mobileTelephoneNumber, organisation.facsimileTelephoneNumber AS organisation_facsimileTelephoneNumber, organisation.emailAddress AS organisation_emailAddress, organisation.consortium_flag AS organisation_consortium_flag, organisation.country_id AS organisation_country_id, " +
			"organisation_person.id AS organisation_person_id, organisation_person.organisationalUnitName AS organisation_person_organisationalUnitName, organisation_person.person_id AS organisation_person_person_id, organisation_person.organisation_id AS organisation_person_organisation_id, organisation_person.postalAddress AS organisation_person_postalAddress, organisation_person.postalCode AS organisation_person_postalCode, organisation_person.localityName AS organisation_person_localityName, organisation_person.stateOrProvinceName AS organisation_person_stateOrProvinceName, organisation_person.telephoneNumber AS organisation_person_telephoneNumber, organisation_person.mobileTelephoneNumber AS organisation_person_mobileTelephoneNumber, organisation_person.facsimileTelephoneNumber AS organisation_person_facsimileTelephoneNumber, organisation_person.emailAddress AS organisation_person_emailAddress, organisation_person.retired_flag AS organisation_person_retired_flag, organisation_person.retired_comment AS organisation_person_retired_comment, organisation_person.email_send_time AS organisation_person_email_send_time, organisation_person.email_send_mode AS organisation_person_email_send_mode, organisation_person.country_id AS organisation_person_country_id, organisation_person.direct_certification_request_issuer AS organisation_person_direct_certification_request_issuer, " +
			"person.id AS person_id, person.commonName AS person_commonName, person.givenName AS person_givenName, person.surName AS person_surName, person.title AS person_title, person.role_id AS person_role_id, person.ztPermission AS person_ztPermission, person.login AS person_login, person.password AS person_password, person.last_password_change_ts AS person_last_password_change_ts, person.gender AS person_gender, person.question AS person_question, person.answer_password AS person_answer_password, person.invalidated AS person_invalidated, " +
			"person_variables.id AS person_variables_id, person_variables.person_id AS person_variables_person_id, person_variables.active_organisation_person_id AS person_variables_active_organisation_person_id, person_variables.active_network_id AS person_variables_active_network_id, person_variables.active_project_id AS person_variables_active_project_id, person_variables.active_subproject_id AS person_variables_active_subproject_id, person_variables.hijacked_id AS person_variables_hijacked_id, person_variables.send_mode AS person_variables_send_mode, person_variables.screen AS person_variables_screen, person_variables.tab_view_mode AS person_variables_tab_view_mode, person_variables.preselected_tab AS person_variables_preselected_tab, person_variables.user_locale AS person_variables_user_locale, person_variables.displayed_days_until_due AS person_variables_displayed_days_until_due, person_variables.displayed_days_of_done_tasks AS person_variables_displayed_days_of_done_tasks, person_variables.active_pn_network_id AS person_variables_active_pn_network_id, person_variables.active_pn_project_id AS person_variables_active_pn_project_id, person_variables.info_message_read AS person_variables_info_message_read ";
	}

	/**
	 * The 7 selection columns in reader order, unaliased, with a trailing space.
	 */
	static public String getOrganisationPersonSelectionJoinSelectClause() {
			return
			"organisation.id, organisation.name, " +
			"organisation_person.id, organisation_person.organisationalUnitName, " +
			"person.id, person.givenName, person.surName ";
	}

	/**
	 * Aliased form of the 7 selection columns, using the same table-name-plus-column naming as the
	 * prefixed join clause.
	 */
	static public String getPrefixedOrganisationPersonSelectionJoinSelectClause() {
			return
			"organisation.id AS organisation_id, organisation.name AS organisation_name, " +
			"organisation_person.id AS organisation_person_id, organisation_person.organisationalUnitName AS organisation_person_organisationalUnitName, " +
			"person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName ";
	}

	/**
	 * Binds all 18 entity attributes to parameters 1 to 18 in the constructor's column order, id
	 * first. Statements passed in by the base class must list their placeholders in that order, so
	 * a column reordering has to be mirrored here. Numeric and boolean values go through
	 * JDBCHelper setters; strings go directly to setString.
	 */
	protected void fillPreparedStatementFromDto(PreparedStatement statement, OrganisationPerson organisationPerson) throws SQLException {

		// id
		JDBCHelper.setLong(statement, 1, organisationPerson.getId());

		// organisationalUnitName
		statement.setString(2, organisationPerson.getOrganisationalUnitName());

		// person_id
		JDBCHelper.setLong(statement, 3, organisationPerson.getPersonId());

		// organisation_id
		JDBCHelper.setLong(statement, 4, organisationPerson.getOrganisationId());

		// postalAddress
		statement.setString(5, organisationPerson.getPostalAddress());

		// postalCode
		statement.setString(6, organisationPerson.getPostalCode());

		// localityName
		statement.setString(7, organisationPerson.getLocalityName());

		// stateOrProvinceName
		statement.setString(8, organisationPerson.getStateOrProvinceName());

		// telephoneNumber
		statement.setString(9, organisationPerson.getTelephoneNumber());

		// mobileTelephoneNumber
		statement.setString(10, organisationPerson.getMobileTelephoneNumber());

		// facsimileTelephoneNumber
		statement.setString(11, organisationPerson.getFacsimileTelephoneNumber());

		// emailAddress
		statement.setString(12, organisationPerson.getEmailAddress());

		// retired_flag
		JDBCHelper.setBoolean(statement, 13, organisationPerson.getRetiredFlag());

		// retired_comment
		statement.setString(14, organisationPerson.getRetiredComment());

		// email_send_time
		JDBCHelper.setInt(statement, 15, organisationPerson.getEmailSendTime());

		// email_send_mode
		JDBCHelper.setInt(statement, 16, organisationPerson.getEmailSendMode());

		// country_id
		JDBCHelper.setLong(statement, 17, organisationPerson.getCountryId());

		// direct_certification_request_issuer
		JDBCHelper.setLong(statement, 18, organisationPerson.getDirectCertificationRequestIssuer());
	}

	/**
	 * Uses the person's id. A null person fails with a NullPointerException at getId.
	 */
	public List<OrganisationPerson> getByPerson(Person person) {
		return this.getByPerson(person.getId());
	}

	/**
	 * Filters on the table's person_id column against one INSERT_VALUE placeholder, which the
	 * preparer fills at index 1 with the given id.
	 */
	public List<OrganisationPerson> getByPerson(final Long personId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "person_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, personId);
			}
		});
	}

	/**
	 * Uses the organisation's id and delegates to the id-based finder.
	 */
	public List<OrganisationPerson> getByOrganisation(Organisation organisation) {
		return this.getByOrganisation(organisation.getId());
	}

	/**
	 * Same pattern as getByPerson, but on the organisation_id column with the organisation id
	 * bound at index 1.
	 */
	public List<OrganisationPerson> getByOrganisation(final Long organisationId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "organisation_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationId);
			}
		});
	}

	/**
	 * Uses the country's id and delegates to the id-based finder.
	 */
	public List<OrganisationPerson> getByCountry(Country country) {
		return this.getByCountry(country.getId());
	}

	/**
	 * Matches rows by country_id through one bound placeholder.
	 */
	public List<OrganisationPerson> getByCountry(final Long countryId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "country_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, countryId);
			}
		});
	}

	/**
	 * Looks up entities whose direct_certification_request_issuer refers to the given organisation
	 * person's id.
	 */
	public List<OrganisationPerson> getByDirectCertificationRequestIssuer(OrganisationPerson organisationPerson) {
		return this.getByDirectCertificationRequestIssuer(organisationPerson.getId());
	}

	/**
	 * Filters on direct_certification_request_issuer; the referenced id is bound at index 1.
	 */
	public List<OrganisationPerson> getByDirectCertificationRequestIssuer(final Long organisationPersonId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "direct_certification_request_issuer"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationPersonId);
			}
		});
	}

	/**
	 * Returns all rows whose person_id is in the collection. An empty collection returns an empty
	 * list without a query. Each id becomes an SQLValue from getSQLValueForId and is placed in one
	 * comma-separated parenthesised IN list. The preparer binds nothing, so the query takes its
	 * values from those SQLValues and needs no bound parameters.
	 */
	public List<OrganisationPerson> getByPersons(Collection<Long> personId) {
		if (personId.isEmpty()) {
			return new ArrayList<OrganisationPerson>();
		}
		final SQLValue[] foreignEntityValues = new SQLValue[personId.size()];
		int n = 0;
		// n advances in step with the iterator, so the array slots are filled in the collection's
		// iteration order and the array length matches the collection's size.
		for (Iterator<Long> it = personId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "person_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return this.getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	/**
	 * Same IN-list pattern as getByPersons, applied to organisation_id, including the early empty
	 * result.
	 */
	public List<OrganisationPerson> getByOrganisations(Collection<Long> organisationId) {
		if (organisationId.isEmpty()) {
			return new ArrayList<OrganisationPerson>();
		}
		final SQLValue[] foreignEntityValues = new SQLValue[organisationId.size()];
		int n = 0;
		for (Iterator<Long> it = organisationId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "organisation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return this.getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	/**
	 * Same pattern on country_id; an empty collection gives an empty list and no query.
	 */
	public List<OrganisationPerson> getByCountrys(Collection<Long> countryId) {
		if (countryId.isEmpty()) {
			return new ArrayList<OrganisationPerson>();
		}
		final SQLValue[] foreignEntityValues = new SQLValue[countryId.size()];
		int n = 0;
		for (Iterator<Long> it = countryId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "country_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return this.getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	/**
	 * Same pattern on direct_certification_request_issuer: each id becomes an SQLValue inside the
	 * IN list, and no parameters are bound.
	 */
	public List<OrganisationPerson> getByDirectCertificationRequestIssuers(Collection<Long> organisationPersonId) {
		if (organisationPersonId.isEmpty()) {
			return new ArrayList<OrganisationPerson>();
		}
		final SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		for (Iterator<Long> it = organisationPersonId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "direct_certification_request_issuer"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return this.getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

}

/*
 * JDBC data access for the person table, built on the AbstrIdDAO base class, which is given the id
 * column, table name and a fixed list of fourteen columns. That column order is shared by the
 * constructor, the select-clause builders, fillDtoFromResultSet, fillPersonFromResultSet and
 * fillPreparedStatementFromDto, all of which work by position, so a column added or moved in one
 * place must be changed in all of them. Static helpers also build select clauses for the
 * PersonJoin (40 columns) and PersonSearchJoin (13 columns) containers and read rows back in the
 * same positional order. The union variants put NULL in place of absent entities so that every
 * UNION branch has the same column count. Updates reject partial instances, and role lookups
 * filter on role_id.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Person;
import at.cdes.api.joinDto.PersonJoin;
import at.cdes.api.joinDto.PersonSearchJoin;
import at.cdes.impl.dao.GenPersonDAO;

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
 * Declared abstract, so only a subclass can be instantiated; this class supplies the column
 * mapping, the join select clauses and the role queries.
 */
public abstract class AbstractJdbcPersonDAO extends AbstrIdDAO<Person> implements GenPersonDAO {

	/**
	 * The fourteen column names are passed in the same order that fillPreparedStatementFromDto
	 * uses for parameters 1 to 14 and fillDtoFromResultSet uses for result columns 1 to 14.
	 */
	public AbstractJdbcPersonDAO() {
		super(Person.class, "id", "person", new String[] {"id","commonName","givenName","surName","title","role_id","ztPermission","login","password","last_password_change_ts","gender","question","answer_password","invalidated"});
	}

	/**
	 * Decodes the bytes as UTF-8 and returns null for null input. The checked
	 * UnsupportedEncodingException is rethrown unchecked; UTF-8 is a charset every Java platform
	 * must support.
	 */
	private static String getStringWithoutException(byte[] data) {
		if(data == null) {
			return null;
	    } else {
				try {
					return new String(data, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			}
	}
	/**
	 * Encodes the string as UTF-8; a null argument throws NullPointerException from the getBytes
	 * call.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Select clause to read null values.
	 */
	public static String getSelectNullClauseForDto() {
		// With no prefix the result is fourteen bare NULLs separated by commas, with a trailing
		// space.
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Select clause to read null values and alias columns with given prefix.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Produces one NULL per person column, in the constructor's column order, so a UNION
		// branch without a person row keeps the same column count as getSelectClauseForDto. For
		// example, prefix "p_" gives "NULL AS p_id,NULL AS p_commonName,..." ending with "NULL AS
		// p_invalidated ". The entry count must stay equal to getNumberOfDtoAttributes.
		return
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "commonName") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "givenName") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "surName") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "title") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ztPermission") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "login") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "password") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "last_password_change_ts") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "gender") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "question") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "answer_password") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "invalidated") + " "
			;
	}
	
	/**
	 * Select clause to read attributes with "person" as local name for
	 * the underlying table.
	 */
	public static String getSelectClauseForDto() {
		// Yields "person.id,person.commonName,...,person.invalidated " without column aliases.
		return getSelectClauseForDto("person",null);	
	}

	/**
	 * Select clause to read attributes for table with the given local name.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName,null);
	}

	/**
	 * Select clause to read attributes for table with the given local name and alias columns
	 * with the given column name prefix.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// Each column is qualified with the table's local name and, when a prefix is given,
		// aliased with that prefix plus the column name. For example, ("p", "p_") gives "p.id AS
		// p_id,p.commonName AS p_commonName,..." ending with a trailing space so that FROM can be
		// appended directly. The order matches the positional reads in fillPersonFromResultSet.
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			entityLocalName + ".commonName" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "commonName") + "," +
			entityLocalName + ".givenName" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "givenName") + "," +
			entityLocalName + ".surName" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "surName") + "," +
			entityLocalName + ".title" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "title") + "," +
			entityLocalName + ".role_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "role_id") + "," +
			entityLocalName + ".ztPermission" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ztPermission") + "," +
			entityLocalName + ".login" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "login") + "," +
			entityLocalName + ".password" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "password") + "," +
			entityLocalName + ".last_password_change_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "last_password_change_ts") + "," +
			entityLocalName + ".gender" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "gender") + "," +
			entityLocalName + ".question" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "question") + "," +
			entityLocalName + ".answer_password" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "answer_password") + "," +
			entityLocalName + ".invalidated" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "invalidated") + " "
			;
	}

	
	@Override
	protected Person fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int _columnIndex = 0;
		Person ret = new Person();
		ret.setId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setCommonName(rs.getString(++_columnIndex));
		ret.setGivenName(rs.getString(++_columnIndex));
		ret.setSurName(rs.getString(++_columnIndex));
		ret.setTitle(rs.getString(++_columnIndex));
		ret.setRoleId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setZtPermission(JDBCHelper.getBoolean(rs, ++_columnIndex));
		ret.setLogin(rs.getString(++_columnIndex));
		ret.setPassword(rs.getString(++_columnIndex));
		ret.setLastPasswordChangeTs(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setGender(rs.getString(++_columnIndex));
		ret.setQuestion(rs.getString(++_columnIndex));
		ret.setAnswerPassword(rs.getString(++_columnIndex));
		// The invalidated column, the fourteenth, is read as an int and stored as the status.
		ret.setStatus(JDBCHelper.getInt(rs, ++_columnIndex));
		return ret;
	}

	/**
	 * Fill a dto from the given result set.  The method uses the given atomic
	 * counter to count the attribute index.
	 */
	public static Person fillPersonFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		Person ret = new Person();
		ret.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setCommonName(rs.getString(columnIndex.incrementAndGet()));
		ret.setGivenName(rs.getString(columnIndex.incrementAndGet()));
		ret.setSurName(rs.getString(columnIndex.incrementAndGet()));
		ret.setTitle(rs.getString(columnIndex.incrementAndGet()));
		ret.setRoleId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setZtPermission(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		ret.setLogin(rs.getString(columnIndex.incrementAndGet()));
		ret.setPassword(rs.getString(columnIndex.incrementAndGet()));
		ret.setLastPasswordChangeTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setGender(rs.getString(columnIndex.incrementAndGet()));
		ret.setQuestion(rs.getString(columnIndex.incrementAndGet()));
		ret.setAnswerPassword(rs.getString(columnIndex.incrementAndGet()));
		ret.setStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		return ret;
	}

	/**
	 * Fill a new DTO from the given result set, starting at the first column.
	 */
	public static Person fillPersonFromResultSet(ResultSet rs) throws SQLException {
		// Starting at 0 means the first incrementAndGet reads column 1.
		return fillPersonFromResultSet(rs,new AtomicInteger(0));
	}
	
	/**
	 * Number of columns of the underlying table.
	 */
	public static int getNumberOfDtoAttributes() {
		// Must equal the number of columns in the constructor list, the select clauses and the
		// reads above; all of them currently hold 14.
		return 14;
	}
	
	/**
	 * Fill a container dto from the given result set.
	 */
	public static PersonJoin fillPersonJoinFromResultSet(ResultSet rs) throws SQLException {
		int _columnIndex = 0;
		PersonJoin ret = new PersonJoin();
		ret.setCdesRoleId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setCdesRoleName(rs.getString(++_columnIndex));
		ret.setCountryId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setCountryCode2(rs.getString(++_columnIndex));
		ret.setCountryCode3(rs.getString(++_columnIndex));
		ret.setCountryDescEn(rs.getString(++_columnIndex));
		ret.setCountryDescDe(rs.getString(++_columnIndex));
		ret.setMainPersonId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setMainPersonGivenName(rs.getString(++_columnIndex));
		ret.setMainPersonSurName(rs.getString(++_columnIndex));
		ret.setNetworkId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setNetworkName(rs.getString(++_columnIndex));
		ret.setOpCountryId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setOpCountryCode2(rs.getString(++_columnIndex));
		ret.setOpCountryCode3(rs.getString(++_columnIndex));
		ret.setOpCountryDescEn(rs.getString(++_columnIndex));
		ret.setOpCountryDescDe(rs.getString(++_columnIndex));
		ret.setOrganisationId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setOrganisationName(rs.getString(++_columnIndex));
		ret.setOrganisationPostalAddress(rs.getString(++_columnIndex));
		ret.setOrganisationPostalCode(rs.getString(++_columnIndex));
		ret.setOrganisationLocalityName(rs.getString(++_columnIndex));
		ret.setOrganisationPersonId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setOrganisationPersonPostalAddress(rs.getString(++_columnIndex));
		ret.setOrganisationPersonPostalCode(rs.getString(++_columnIndex));
		ret.setOrganisationPersonLocalityName(rs.getString(++_columnIndex));
		ret.setOrganisationPersonEmailAddress(rs.getString(++_columnIndex));
		ret.setOrganisationPersonOrganisationalUnitName(rs.getString(++_columnIndex));
		ret.setOrganisationPersonTelephoneNumber(rs.getString(++_columnIndex));
		ret.setOrganisationPersonMobileTelephoneNumber(rs.getString(++_columnIndex));
		ret.setOrganisationPersonFacsimileTelephoneNumber(rs.getString(++_columnIndex));
		ret.setOrganisationPersonRetiredFlag(JDBCHelper.getBoolean(rs, ++_columnIndex));
		ret.setPersonId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setPersonGivenName(rs.getString(++_columnIndex));
		ret.setPersonSurName(rs.getString(++_columnIndex));
		// The person block's fourth column is person.invalidated, stored here as the person
		// status.
		ret.setPersonStatus(JDBCHelper.getInt(rs, ++_columnIndex));
		ret.setProjectId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setProjectCode(rs.getString(++_columnIndex));
		ret.setProjectName(rs.getString(++_columnIndex));
		ret.setProjectParticipationId(JDBCHelper.getLong(rs, ++_columnIndex));
		return ret;
	}
	
	/**
	 * Number of columns in the select clause here.
	 */
	public static int getNumberOfPersonJoinAttributes() {
		// The sum of the block widths read by fillPersonJoinFromResultSet: 2+5+3+2+5+5+10+4+3+1 =
		// 40.
		return 40;
	}

	
			
	/**
	 * Fill a container dto from the given result set.
	 */
	public static PersonSearchJoin fillPersonSearchJoinFromResultSet(ResultSet rs) throws SQLException {
		int _columnIndex = 0;
		PersonSearchJoin ret = new PersonSearchJoin();
		ret.setCdesRoleId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setCdesRoleName(rs.getString(++_columnIndex));
		ret.setNetworkId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setNetworkName(rs.getString(++_columnIndex));
		ret.setOrganisationId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setOrganisationName(rs.getString(++_columnIndex));
		ret.setPersonId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setPersonGivenName(rs.getString(++_columnIndex));
		ret.setPersonSurName(rs.getString(++_columnIndex));
		ret.setProjectId(JDBCHelper.getLong(rs, ++_columnIndex));
		ret.setProjectCode(rs.getString(++_columnIndex));
		ret.setProjectName(rs.getString(++_columnIndex));
		ret.setProjectNetworkId(JDBCHelper.getLong(rs, ++_columnIndex));
		return ret;
	}
	
	/**
	 * Number of columns in the select clause here.
	 */
	public static int getNumberOfPersonSearchJoinAttributes() {
		// Sum of the block widths 2+2+2+3+4 read by fillPersonSearchJoinFromResultSet.
		return 13;
	}

	
			
	/**
	 * Creates the select clause for the attributes of the container dto,
	 * according to the given local names. Columns of entities whose local
	 * name is not given are selected as NULL.
	 */
	protected String getSelectClauseForPersonJoinUnion(String... localNames) {
		String ret = "";
		// A set is used only for membership tests, so the order and any duplicates among the given
		// names have no effect.
		Set<String> localNamesSet = new HashSet<String>();
		for(int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("cdesRole")) {
			ret += "cdes_role.id, cdes_role.name";
		} else {
			ret += "NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("country")) {
			ret += "country.id, country.code2, country.code3, country.desc_en, country.desc_de";
		} else {
			ret += "NULL, NULL, NULL, NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("mainPerson")) {
			ret += "main_person.id, main_person.givenName, main_person.surName";
		} else {
			ret += "NULL, NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("network")) {
			ret += "network.id, network.name";
		} else {
			ret += "NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("opCountry")) {
			ret += "op_country.id, op_country.code2, op_country.code3, op_country.desc_en, op_country.desc_de";
		} else {
			ret += "NULL, NULL, NULL, NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("organisation")) {
			ret += "organisation.id, organisation.name, organisation.postalAddress, organisation.postalCode, organisation.localityName";
		} else {
			ret += "NULL, NULL, NULL, NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("organisationPerson")) {
			ret += "organisation_person.id, organisation_person.postalAddress, organisation_person.postalCode, organisation_person.localityName, organisation_person.emailAddress, organisation_person.organisationalUnitName, organisation_person.telephoneNumber, organisation_person.mobileTelephoneNumber, organisation_person.facsimileTelephoneNumber, organisation_person.retired_flag";
		} else {
			ret += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("person")) {
			ret += "person.id, person.givenName, person.surName, person.invalidated";
		} else {
			ret += "NULL, NULL, NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("project")) {
			ret += "project.id, project.code, project.name";
		} else {
			ret += "NULL, NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("projectParticipation")) {
			ret += "project_participation.id";
		} else {
			ret += "NULL";
		}
		return ret;
	}
	
	/**
	 * Creates the select clause for the attributes of the container dto,
	 * according to the given local names. Columns of entities whose local
	 * name is not given are selected as NULL.
	 */
	protected String getSelectClauseForPersonSearchJoinUnion(String... localNames) {
		String ret = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("cdesRole")) {
			ret += "cdes_role.id, cdes_role.name";
		} else {
			ret += "NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("network")) {
			ret += "network.id, network.name";
		} else {
			ret += "NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("organisation")) {
			ret += "organisation.id, organisation.name";
		} else {
			ret += "NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("person")) {
			ret += "person.id, person.givenName, person.surName";
		} else {
			ret += "NULL, NULL, NULL";
		}
		ret += ", ";
		if(localNamesSet.contains("project")) {
			ret += "project.id, project.code, project.name, project.network_id";
		} else {
			ret += "NULL, NULL, NULL, NULL";
		}
		return ret;
	}
	
	
	@Override
	public int update(Person dto) {
		if(dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	
	@Override
	public int[] updateBatch(Collection<Person> dtos) {
		// Every element is checked before the base class is called, so one partial instance aborts
		// the whole batch and nothing is written. An empty collection goes straight through to the
		// base class.
		for(Iterator<Person> it = dtos.iterator(); it.hasNext(); ) {
			if(it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}	
					
					
	/**
	 * Same column order as fillPersonJoinFromResultSet, without aliases, so several result columns
	 * share a label such as id or name. Positional reading is unaffected by this. The trailing
	 * space lets FROM be appended directly.
	 */
	public static String getPersonJoinSelectClause() {
		return "cdes_role.id, cdes_role.name, country.id, country.code2, country.code3, country.desc_en, country.desc_de, main_person.id, main_person.givenName, main_person.surName, network.id, network.name, op_country.id, op_country.code2, op_country.code3, op_country.desc_en, op_country.desc_de, organisation.id, organisation.name, organisation.postalAddress, organisation.postalCode, organisation.localityName, organisation_person.id, organisation_person.postalAddress, organisation_person.postalCode, organisation_person.localityName, organisation_person.emailAddress, organisation_person.organisationalUnitName, organisation_person.telephoneNumber, organisation_person.mobileTelephoneNumber, organisation_person.facsimileTelephoneNumber, organisation_person.retired_flag, person.id, person.givenName, person.surName, person.invalidated, project.id, project.code, project.name, project_participation.id ";
	}
		
	/**
	 * Same columns and order as getPersonJoinSelectClause, but each is aliased as its table alias
	 * plus column name, for example person.id AS person_id, which gives every result column a
	 * distinct label.
	 */
	public static String getPrefixedPersonJoinSelectClause() {
		return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, country.id AS country_id, country.code2 AS country_code2, country.code3 AS country_code3, country.desc_en AS country_desc_en, country.desc_de AS country_desc_de, main_person.id AS main_person_id, main_person.givenName AS main_person_givenName, main_person.surName AS main_person_surName, network.id AS network_id, network.name AS network_name, op_country.id AS op_country_id, op_country.code2 AS op_country_code2, op_country.code3 AS op_country_code3, op_country.desc_en AS op_country_desc_en, op_country.desc_de AS op_country_desc_de, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation.postalAddress AS organisation_postalAddress, organisation.postalCode AS organisation_postalCode, organisation.localityName AS organisation_localityName, organisation_person.id AS organisation_person_id, organisation_person.postalAddress AS organisation_person_postalAddress, organisation_person.postalCode AS organisation_person_postalCode, organisation_person.localityName AS organisation_person_localityName, organisation_person.emailAddress AS organisation_person_emailAddress, organisation_person.organisationalUnitName AS organisation_person_organisationalUnitName, organisation_person.telephoneNumber AS organisation_person_telephoneNumber, organisation_person.mobileTelephoneNumber AS organisation_person_mobileTelephoneNumber, organisation_person.facsimileTelephoneNumber AS organisation_person_facsimileTelephoneNumber, organisation_person.retired_flag AS organisation_person_retired_flag, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, person.invalidated AS person_invalidated, project.id AS project_id, project.code AS project_code, project.name AS project_name, project_participation.id AS project_participation_id ";
	}
	
	
					
					
	/**
	 * Column order matches fillPersonSearchJoinFromResultSet; the trailing space allows FROM to be
	 * appended directly.
	 */
	public static String getPersonSearchJoinSelectClause() {
		return "cdes_role.id, cdes_role.name, network.id, network.name, organisation.id, organisation.name, person.id, person.givenName, person.surName, project.id, project.code, project.name, project.network_id ";
	}
		
	/**
	 * The aliased form of getPersonSearchJoinSelectClause, with one distinct label per column, for
	 * example project.network_id AS project_network_id.
	 */
	public static String getPrefixedPersonSearchJoinSelectClause() {
		return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, network.id AS network_id, network.name AS network_name, organisation.id AS organisation_id, organisation.name AS organisation_name, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.network_id AS project_network_id ";
	}
	
	
						

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, Person dto) throws SQLException {
		JDBCHelper.setLong(statement, 1, dto.getId());
		statement.setString(2, dto.getCommonName());
		statement.setString(3, dto.getGivenName());
		statement.setString(4, dto.getSurName());
		statement.setString(5, dto.getTitle());
		JDBCHelper.setLong(statement, 6, dto.getRoleId());
		JDBCHelper.setBoolean(statement, 7, dto.getZtPermission());
		statement.setString(8, dto.getLogin());
		statement.setString(9, dto.getPassword());
		JDBCHelper.setLong(statement, 10, dto.getLastPasswordChangeTs());
		statement.setString(11, dto.getGender());
		statement.setString(12, dto.getQuestion());
		statement.setString(13, dto.getAnswerPassword());
		JDBCHelper.setInt(statement, 14, dto.getStatus());
	}

	@Override
	public List<Person> getByRole(CdesRole cdesRole) {
		return getByRole(cdesRole.getId());
	}

	@Override
	public List<Person> getByRole(final Long cdesRoleId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "role_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, cdesRoleId);
			}
		});
	}

	@Override
	public List<Person> getByRoles(Collection<Long> cdesRoleId) {
		if(cdesRoleId.isEmpty()) {
			return new ArrayList<Person>();
		}
		SQLValue[] _foreignEntityValues = new SQLValue[cdesRoleId.size()];
		int _n = 0;
		// The index advances in the loop header together with the iterator, so slot n holds the
		// n-th id; the array is sized from size() before the loop.
		for(Iterator<Long> iter = cdesRoleId.iterator(); iter.hasNext(); ++_n) {
			_foreignEntityValues[_n] = getSQLValueForId(iter.next());
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "role_id"), SQLConstruct.commaParenthesis(_foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// nothing to do, the ids are already part of the condition
			}
		});
	}
}

/*
 * Maps rows of the network table to and from Network objects over JDBC and builds the SQL select
 * fragments that go with them: plain, aliased, all-NULL and per-entity union clauses. It also
 * reads two wide join rows, ContextJoin with 34 columns and NetworkJoin with 21, purely by column
 * position. Every reader and writer here works by index, so the column order in the constructor
 * list, the select-clause builders, the fill methods and the attribute-count methods must stay
 * identical. Foreign-key lookups go through the inherited getListWithCondition, either with one
 * bound parameter or with an IN list of id values. Update and batch update refuse partially loaded
 * instances before delegating to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.NetworkType;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.SignatureCalculator;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.NetworkJoin;
import at.cdes.impl.dao.GenNetworkDAO;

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
 * Declared abstract, so it is only ever used through a subclass; the positional mapping and the
 * query helpers below are shared by all such subclasses.
 */
public abstract class AbstractJdbcNetworkDAO extends AbstrIdDAO<Network> implements GenNetworkDAO {

	
	/**
	 * Passes the DTO class, the id column "id", the table "network" and the eight column names.
	 * fillDtoFromResultSet reads and fillPreparedStatementFromDto binds in exactly this order,
	 * from index 1 to 8, so adding or reordering a column means changing this array, both fill
	 * methods, every select builder and getNumberOfDtoAttributes together.
	 */
	public AbstractJdbcNetworkDAO() {
		super(Network.class,"id","network",new String[] {"id", "name", "network_type_id", "description", "maintainer_id", "digest_calculator_id", "signature_calculator_id", "ambiguous_project_codes"});
	}

	/**
	 * Decodes UTF-8 bytes, returning null for null input. Every Java platform must support UTF-8,
	 * so the checked exception is only rethrown unchecked to keep callers free of a throws clause.
	 */
	private static String getStringWithoutException(byte[] bytes) {
		if (bytes==null)
			return null;
		else {
			try {
				return new String(bytes,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Encodes as UTF-8; unlike the decoder above it has no null branch, so a null string throws
	 * NullPointerException from getBytes.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Eight unaliased NULL placeholders, for a query branch that has no network row but must keep
	 * the same column count.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Emits one NULL per network column in the same order as getSelectClauseForDto, so a UNION
	 * branch still has eight columns where the other branch selects real ones. With prefix "n_"
	 * the result begins "NULL AS n_id,NULL AS n_name,..." and ends "NULL AS
	 * n_ambiguous_project_codes ". The trailing space lets a caller append FROM or another clause
	 * directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "id") + "," 
				+ "NULL" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "name") + "," 
				+ "NULL" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "network_type_id") + "," 
				+ "NULL" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "description") + "," 
				+ "NULL" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "maintainer_id") + "," 
				+ "NULL" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + "," 
				+ "NULL" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "signature_calculator_id") + "," 
				+ "NULL" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "ambiguous_project_codes") + " "
;
	}

	/**
	 * Uses "network" as the table qualifier and adds no column aliases.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("network",null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName,null);
	}

	/**
	 * Qualifies each of the eight columns with the given local name and aliases it only when a
	 * prefix is given. For example ("n","n_") yields "n.id AS n_id,n.name AS n_name,..." and ends
	 * in a space. With a null prefix the labels in the result set are the bare column names, which
	 * repeat when other tables in the same query also have id or name columns.
	 */
	public static String getSelectClauseForDto(String entityLocalName,String columnNamePrefix) {
		return 
				entityLocalName + ".id" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "id") + "," 
				+ entityLocalName + ".name" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "name") + "," 
				+ entityLocalName + ".network_type_id" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "network_type_id") + "," 
				+ entityLocalName + ".description" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "description") + "," 
				+ entityLocalName + ".maintainer_id" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "maintainer_id") + "," 
				+ entityLocalName + ".digest_calculator_id" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + "," 
				+ entityLocalName + ".signature_calculator_id" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "signature_calculator_id") + "," 
				+ entityLocalName + ".ambiguous_project_codes" 
				+ (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "ambiguous_project_codes") + " "
;
	}

	@Override
	protected Network fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// JDBC column indexes start at 1, so the counter starts at 0 and is pre-incremented before
		// each read; the eighth read lands on ambiguous_project_codes.
		int columnIndex = 0;
		Network network = new Network();
		network.setId(JDBCHelper.getLong(rs,++columnIndex));
		network.setName(rs.getString(++columnIndex));
		network.setNetworkTypeId(JDBCHelper.getLong(rs,++columnIndex));
		network.setDescription(rs.getString(++columnIndex));
		network.setMaintainerId(JDBCHelper.getLong(rs,++columnIndex));
		network.setDigestCalculatorId(JDBCHelper.getLong(rs,++columnIndex));
		network.setSignatureCalculatorId(JDBCHelper.getLong(rs,++columnIndex));
		network.setAmbiguousProjectCodes(JDBCHelper.getBoolean(rs,++columnIndex));
		return network;
	}

	/**
	 * Reads the eight network columns starting just after the index the counter holds, and leaves
	 * the counter on the last column read. The caller can then go on reading another entity from
	 * the same row. For example, a counter at 3 reads columns 4 to 11 and is left at 11.
	 */
	public static Network fillNetworkFromResultSet(ResultSet rs,AtomicInteger columnIndex) throws SQLException {
		Network network = new Network();
		network.setId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
		network.setName(rs.getString(columnIndex.incrementAndGet()));
		network.setNetworkTypeId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
		network.setDescription(rs.getString(columnIndex.incrementAndGet()));
		network.setMaintainerId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
		network.setDigestCalculatorId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
		network.setSignatureCalculatorId(JDBCHelper.getLong(rs,columnIndex.incrementAndGet()));
		network.setAmbiguousProjectCodes(JDBCHelper.getBoolean(rs,columnIndex.incrementAndGet()));
		return network;
	}

	/**
	 * A fresh counter at 0 makes this read columns 1 to 8, the same as fillDtoFromResultSet.
	 */
	public static Network fillNetworkFromResultSet(ResultSet rs) throws SQLException {
		return fillNetworkFromResultSet(rs,new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns read by the fill methods and emitted by each network select
	 * clause; callers can use it to step past the network block in a wider row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 8;
	}

	/**
	 * Reads the row built by getContextJoinSelectClause or getSelectClauseForContextJoinUnion, in
	 * blocks of 2 network, 3 object, 3 object planner, 12 project, 2 project country, 8
	 * sub-project and 4 sub-project type columns, which makes 34. Any change to either select
	 * builder must be mirrored here, and in getNumberOfContextJoinAttributes.
	 */
	public static ContextJoin fillContextJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ContextJoin contextJoin = new ContextJoin();
		contextJoin.setNetworkId(JDBCHelper.getLong(rs,++columnIndex));
		contextJoin.setNetworkName(rs.getString(++columnIndex));
		contextJoin.setObjectId(JDBCHelper.getLong(rs,++columnIndex));
		contextJoin.setObjectCode(rs.getString(++columnIndex));
		contextJoin.setObjectName(rs.getString(++columnIndex));
		contextJoin.setObjectPlannerId(JDBCHelper.getLong(rs,++columnIndex));
		contextJoin.setObjectPlannerCode(rs.getString(++columnIndex));
		contextJoin.setObjectPlannerArea(rs.getString(++columnIndex));
		contextJoin.setProjectId(JDBCHelper.getLong(rs,++columnIndex));
		contextJoin.setProjectCode(rs.getString(++columnIndex));
		contextJoin.setProjectName(rs.getString(++columnIndex));
		contextJoin.setProjectComment(rs.getString(++columnIndex));
		contextJoin.setProjectStretchName(rs.getString(++columnIndex));
		contextJoin.setProjectStretchKmFrom(JDBCHelper.getDouble(rs,++columnIndex));
		contextJoin.setProjectStretchKmTo(JDBCHelper.getDouble(rs,++columnIndex));
		contextJoin.setProjectLocalisationId(JDBCHelper.getLong(rs,++columnIndex));
		contextJoin.setProjectStatus(JDBCHelper.getInt(rs,++columnIndex));
		contextJoin.setProjectAccess(JDBCHelper.getInt(rs,++columnIndex));
		contextJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs,++columnIndex));
		contextJoin.setProjectObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs,++columnIndex));
		contextJoin.setProjectCountryId(JDBCHelper.getLong(rs,++columnIndex));
		contextJoin.setProjectCountryCode2(rs.getString(++columnIndex));
		contextJoin.setSubProjectId(JDBCHelper.getLong(rs,++columnIndex));
		contextJoin.setSubProjectCode(rs.getString(++columnIndex));
		contextJoin.setSubProjectName(rs.getString(++columnIndex));
		contextJoin.setSubProjectNumber(JDBCHelper.getInt(rs,++columnIndex));
		contextJoin.setSubProjectObjectListId(JDBCHelper.getLong(rs,++columnIndex));
		contextJoin.setSubProjectSubProjectTypeId(JDBCHelper.getLong(rs,++columnIndex));
		contextJoin.setSubProjectAsBuiltReference(JDBCHelper.getLong(rs,++columnIndex));
		contextJoin.setSubProjectReadOnly(JDBCHelper.getBoolean(rs,++columnIndex));
		contextJoin.setSubProjectTypeId(JDBCHelper.getLong(rs,++columnIndex));
		contextJoin.setSubProjectTypeCode(rs.getString(++columnIndex));
		contextJoin.setSubProjectTypeName(rs.getString(++columnIndex));
		contextJoin.setSubProjectTypeIsAsBuiltType(JDBCHelper.getBoolean(rs,++columnIndex));
		return contextJoin;
	}

	/**
	 * The block sizes 2+3+3+12+2+8+4 add up to this count.
	 */
	public static int getNumberOfContextJoinAttributes() {
		return 34;
	}

	/**
	 * Reads the row from getNetworkJoinSelectClause or getSelectClauseForNetworkJoinUnion: 2
	 * maintainer organisation, 8 network, 5 network person, 2 organisation, 1 organisation person
	 * and 3 person columns, 21 in all. The network block uses the same order as the plain network
	 * DTO.
	 */
	public static NetworkJoin fillNetworkJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		NetworkJoin networkJoin = new NetworkJoin();
		networkJoin.setMaintainerOrganisationId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setMaintainerOrganisationName(rs.getString(++columnIndex));
		networkJoin.setNetworkId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setNetworkName(rs.getString(++columnIndex));
		networkJoin.setNetworkNetworkTypeId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setNetworkDescription(rs.getString(++columnIndex));
		networkJoin.setNetworkMaintainerId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setNetworkDigestCalculatorId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setNetworkSignatureCalculatorId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setNetworkAmbiguousProjectCodes(JDBCHelper.getBoolean(rs,++columnIndex));
		networkJoin.setNetworkPersonId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setNetworkPersonNetworkId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setNetworkPersonOrganisationPersonId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setNetworkPersonRoleId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setNetworkPersonMainPerson(JDBCHelper.getBoolean(rs,++columnIndex));
		networkJoin.setOrganisationId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setOrganisationName(rs.getString(++columnIndex));
		networkJoin.setOrganisationPersonId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setPersonId(JDBCHelper.getLong(rs,++columnIndex));
		networkJoin.setPersonGivenName(rs.getString(++columnIndex));
		networkJoin.setPersonSurName(rs.getString(++columnIndex));
		return networkJoin;
	}

	/**
	 * Equals 2+8+5+2+1+3, the column blocks read by fillNetworkJoinFromResultSet.
	 */
	public static int getNumberOfNetworkJoinAttributes() {
		return 21;
	}

	/**
	 * Builds one branch of a UNION for ContextJoin rows. Each of the seven entity blocks is either
	 * the real columns or the same number of NULLs, so every branch has 34 columns in the order
	 * fillContextJoinFromResultSet expects. Keys are the camel-case names ("objectPlanner",
	 * "subProject") while the emitted qualifiers are snake-case table aliases. Unknown names are
	 * ignored and duplicates collapse in the set. For example, ("network","project") yields the 2
	 * network columns, 6 NULLs, the 12 project columns and then 14 NULLs. Unlike the static
	 * clause, the result has no trailing space.
	 */
	protected String getSelectClauseForContextJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n=0;n<localNames.length;n++) {
			localNamesSet.add(localNames[n]);
		}
		// The blocks must be appended in this fixed order whatever order the names were passed in,
		// since the reader works by position.
		if (localNamesSet.contains("network")) {
			result += "network.id, network.name";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.code, object.name";
		}
		else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.code, object_planner.area";
		}
		else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name, project.comment, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.localisation_id, project.status, project.access, project.use_PDCStartDate_For_Tasks, project.object_code_with_object_type_only";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectCountry")) {
			result += "project_country.id, project_country.code2";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number, sub_project.object_list_id, sub_project.sub_project_type_id, sub_project.as_built_reference, sub_project.read_only";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProjectType")) {
			result += "sub_project_type.id, sub_project_type.code, sub_project_type.name, sub_project_type.is_as_built_type";
		}
		else {
			result += "NULL, NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * Builds one UNION branch for NetworkJoin rows, always 21 columns, with NULLs standing in for
	 * each entity whose name is absent. For example, ("network","networkPerson") yields 2 NULLs, 8
	 * network columns, 5 network-person columns and 6 NULLs. Names are matched case-sensitively,
	 * so "NetworkPerson" would fall into the NULL branch.
	 */
	protected String getSelectClauseForNetworkJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n=0;n<localNames.length;n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("maintainerOrganisation")) {
			result += "maintainer_organisation.id, maintainer_organisation.name";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("network")) {
			result += "network.id, network.name, network.network_type_id, network.description, network.maintainer_id, network.digest_calculator_id, network.signature_calculator_id, network.ambiguous_project_codes";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("networkPerson")) {
			result += "network_person.id, network_person.network_id, network_person.organisation_person_id, network_person.role_id, network_person.isMain";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisation")) {
			result += "organisation.id, organisation.name";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisationPerson")) {
			result += "organisation_person.id";
		}
		else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		}
		else {
			result += "NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * fillPreparedStatementFromDto binds all eight columns from the DTO, so an instance flagged as
	 * partial is rejected before anything reaches the base update rather than writing fields it
	 * may never have loaded.
	 */
	@Override
	public int update(Network dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}
	
	/**
	 * Every element is checked before the base batch runs, so a single partial instance anywhere
	 * in the collection rejects the whole batch and none of it is written by this method.
	 */
	@Override
	public int[] updateBatch(Collection<Network> dtos) {
		for (Iterator<Network> it=dtos.iterator();it.hasNext();) {
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}

	/**
	 * Unaliased 34-column ContextJoin clause in reader order, ending in a space; several labels
	 * such as id and name repeat across tables, so it suits positional reading.
	 */
	public static String getContextJoinSelectClause() {
		return "network.id, network.name, object.id, object.code, object.name, object_planner.id, object_planner.code, object_planner.area, project.id, project.code, project.name, project.comment, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.localisation_id, project.status, project.access, project.use_PDCStartDate_For_Tasks, project.object_code_with_object_type_only, project_country.id, project_country.code2, sub_project.id, sub_project.code, sub_project.name, sub_project.number, sub_project.object_list_id, sub_project.sub_project_type_id, sub_project.as_built_reference, sub_project.read_only, sub_project_type.id, sub_project_type.code, sub_project_type.name, sub_project_type.is_as_built_type ";
	}

	/**
	 * Same columns and order as the unaliased clause, but each one is labelled table_column, so
	 * every label in the result is distinct, e.g. sub_project.sub_project_type_id becomes
	 * sub_project_sub_project_type_id while sub_project_type.id becomes sub_project_type_id.
	 */
	public static String getPrefixedContextJoinSelectClause() {
		return "network.id AS network_id, network.name AS network_name, object.id AS object_id, object.code AS object_code, object.name AS object_name, object_planner.id AS object_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.localisation_id AS project_localisation_id, project.status AS project_status, project.access AS project_access, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project_country.id AS project_country_id, project_country.code2 AS project_country_code2, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, sub_project.number AS sub_project_number, sub_project.object_list_id AS sub_project_object_list_id, sub_project.sub_project_type_id AS sub_project_sub_project_type_id, sub_project.as_built_reference AS sub_project_as_built_reference, sub_project.read_only AS sub_project_read_only, sub_project_type.id AS sub_project_type_id, sub_project_type.code AS sub_project_type_code, sub_project_type.name AS sub_project_type_name, sub_project_type.is_as_built_type AS sub_project_type_is_as_built_type ";
	}

	/**
	 * 21 columns in the order fillNetworkJoinFromResultSet reads them, with a trailing space for
	 * appending the FROM clause.
	 */
	public static String getNetworkJoinSelectClause() {
		return "maintainer_organisation.id, maintainer_organisation.name, network.id, network.name, network.network_type_id, network.description, network.maintainer_id, network.digest_calculator_id, network.signature_calculator_id, network.ambiguous_project_codes, network_person.id, network_person.network_id, network_person.organisation_person_id, network_person.role_id, network_person.isMain, organisation.id, organisation.name, organisation_person.id, person.id, person.givenName, person.surName ";
	}

	/**
	 * Aliased form of the NetworkJoin clause, labelling each column table_column so that labels
	 * stay unique across the joined tables.
	 */
	public static String getPrefixedNetworkJoinSelectClause() {
		return "maintainer_organisation.id AS maintainer_organisation_id, maintainer_organisation.name AS maintainer_organisation_name, network.id AS network_id, network.name AS network_name, network.network_type_id AS network_network_type_id, network.description AS network_description, network.maintainer_id AS network_maintainer_id, network.digest_calculator_id AS network_digest_calculator_id, network.signature_calculator_id AS network_signature_calculator_id, network.ambiguous_project_codes AS network_ambiguous_project_codes, network_person.id AS network_person_id, network_person.network_id AS network_person_network_id, network_person.organisation_person_id AS network_person_organisation_person_id, network_person.role_id AS network_person_role_id, network_person.isMain AS network_person_isMain, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName ";
	}

	/**
	 * Binds parameters 1 to 8 in the constructor's column order, id first, and must be kept in
	 * step with that list and with fillDtoFromResultSet.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, Network dto) throws SQLException {
		int columnIndex = 0;
		JDBCHelper.setLong(statement,++columnIndex,dto.getId());
		statement.setString(++columnIndex,dto.getName());
		JDBCHelper.setLong(statement,++columnIndex,dto.getNetworkTypeId());
		statement.setString(++columnIndex,dto.getDescription());
		JDBCHelper.setLong(statement,++columnIndex,dto.getMaintainerId());
		JDBCHelper.setLong(statement,++columnIndex,dto.getDigestCalculatorId());
		JDBCHelper.setLong(statement,++columnIndex,dto.getSignatureCalculatorId());
		JDBCHelper.setBoolean(statement,++columnIndex,dto.getAmbiguousProjectCodes());
	}

	/**
	 * Delegates on the type's id; a null networkType throws NullPointerException before any query
	 * is built.
	 */
	@Override
	public List<Network> getByNetworkType(NetworkType networkType) {
		return getByNetworkType(networkType.getId());
	}

	@Override
	public List<Network> getByNetworkType(final Long networkTypeId) {
		SQLCondition cond= SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)throws SQLException {
				statement.setLong(1, networkTypeId);
			}
		});
	}

	@Override
	public List<Network> getByMaintainer(Organisation organisation) {
		return getByMaintainer(organisation.getId());
	}

	@Override
	public List<Network> getByMaintainer(final Long organisationId) {
		SQLCondition cond= SQLCondition.eq(SQLValue.tableColumn(getTableName(), "maintainer_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)throws SQLException {
				statement.setLong(1, organisationId);
			}
		});
	}

	@Override
	public List<Network> getByDigestCalculator(DigestCalculator digestCalculator) {
		return getByDigestCalculator(digestCalculator.getId());
	}

	@Override
	public List<Network> getByDigestCalculator(final Long digestCalculatorId) {
		SQLCondition cond= SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)throws SQLException {
				statement.setLong(1, digestCalculatorId);
			}
		});
	}

	@Override
	public List<Network> getBySignatureCalculator(SignatureCalculator signatureCalculator) {
		return getBySignatureCalculator(signatureCalculator.getId());
	}

	@Override
	public List<Network> getBySignatureCalculator(final Long signatureCalculatorId) {
		SQLCondition cond= SQLCondition.eq(SQLValue.tableColumn(getTableName(), "signature_calculator_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)throws SQLException {
				statement.setLong(1, signatureCalculatorId);
			}
		});
	}

	@Override
	public List<Network> getByNetworkTypes(Collection<Long> networkTypeId) {
		// An empty collection returns a new empty list without touching the database, since "IN
		// ()" with nothing inside is not valid SQL.
		if (networkTypeId.isEmpty())
			return new ArrayList<Network>();
		// The array is sized to the collection and n advances with the iterator, so each id gets
		// its own slot. The values are carried in the condition through getSQLValueForId, which is
		// why the preparer below binds nothing. For ids {3, 7} the condition is network_type_id IN
		// with two values.
		SQLValue[] foreignEntityValues=new SQLValue[networkTypeId.size()];
		int n=0;
		for (Iterator<Long> it=networkTypeId.iterator();it.hasNext();n++) {
			foreignEntityValues[n]=getSQLValueForId(it.next());
		}
		SQLCondition cond= SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)throws SQLException {
			}
		});
	}

	@Override
	public List<Network> getByMaintainers(Collection<Long> organisationId) {
		// An empty collection short-circuits to an empty list for the same reason: no valid IN
		// list could be built.
		if (organisationId.isEmpty())
			return new ArrayList<Network>();
		// One id value per maintainer id goes into the comma-separated IN list, so the preparer
		// has no parameters to fill.
		SQLValue[] foreignEntityValues=new SQLValue[organisationId.size()];
		int n=0;
		for (Iterator<Long> it=organisationId.iterator();it.hasNext();n++) {
			foreignEntityValues[n]=getSQLValueForId(it.next());
		}
		SQLCondition cond= SQLCondition.in(SQLValue.tableColumn(getTableName(), "maintainer_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)throws SQLException {
			}
		});
	}

	@Override
	public List<Network> getByDigestCalculators(Collection<Long> digestCalculatorId) {
		// Returns an empty list for an empty collection rather than issuing an empty IN clause.
		if (digestCalculatorId.isEmpty())
			return new ArrayList<Network>();
		// Builds the IN list over digest_calculator_id from the ids in iteration order.
		SQLValue[] foreignEntityValues=new SQLValue[digestCalculatorId.size()];
		int n=0;
		for (Iterator<Long> it=digestCalculatorId.iterator();it.hasNext();n++) {
			foreignEntityValues[n]=getSQLValueForId(it.next());
		}
		SQLCondition cond= SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)throws SQLException {
			}
		});
	}

	@Override
	public List<Network> getBySignatureCalculators(Collection<Long> signatureCalculatorId) {
		// Returns an empty list for an empty collection rather than issuing an empty IN clause.
		if (signatureCalculatorId.isEmpty())
			return new ArrayList<Network>();
		// Builds the IN list over signature_calculator_id the same way, leaving no parameters for
		// the preparer to bind.
		SQLValue[] foreignEntityValues=new SQLValue[signatureCalculatorId.size()];
		int n=0;
		for (Iterator<Long> it=signatureCalculatorId.iterator();it.hasNext();n++) {
			foreignEntityValues[n]=getSQLValueForId(it.next());
		}
		SQLCondition cond= SQLCondition.in(SQLValue.tableColumn(getTableName(), "signature_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement)throws SQLException {
			}
		});
	}
}

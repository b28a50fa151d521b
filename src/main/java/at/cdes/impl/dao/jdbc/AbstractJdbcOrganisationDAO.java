/*
 * Maps rows of the organisation table to Organisation objects over JDBC, building on AbstrIdDAO
 * with a fixed list of twelve columns. One column order runs through the constructor, the
 * select-clause builders, the result-set readers and the statement filler, so all of them must
 * change together. Static helpers also build and read the wider OrganisationJoin (country plus
 * organisation) and OrganisationDeleteJoin select lists, and can pad absent tables with NULLs for
 * union queries. getReferringInstances runs one UNION ALL query to find rows in other tables that
 * point at given organisation ids. The rest are guarded updates and lookups by country.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Country;
import at.cdes.api.dto.Organisation;
import at.cdes.api.joinDto.OrganisationDeleteJoin;
import at.cdes.api.joinDto.OrganisationJoin;
import at.cdes.impl.dao.GenOrganisationDAO;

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

public abstract class AbstractJdbcOrganisationDAO extends AbstrIdDAO<Organisation> implements GenOrganisationDAO {
    public AbstractJdbcOrganisationDAO() {
        // The table name, the id column and this column array are passed to the base class. Their
        // order fixes parameter and column positions 1 to 12, which fillDtoFromResultSet,
        // fillPreparedStatementFromDto and getNumberOfDtoAttributes rely on.
        super(Organisation.class, "id", "organisation", new String [] { 
         "id" ,  "name" ,  "postalAddress" ,  "postalCode" ,  "localityName" ,  "stateOrProvinceName" ,  "telephoneNumber" ,  "mobileTelephoneNumber" ,  "facsimileTelephoneNumber" ,  "emailAddress" ,  "consortium_flag" ,  "country_id" 
        });
    }


    /**
     * Decodes bytes as UTF-8, returning null for null input. Every Java platform must support
     * UTF-8, so the checked exception is only rethrown unchecked to keep callers free of it.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null) return null;
        try {
            return new String(data, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Encodes as UTF-8 with the same unchecked rethrow as above. There is no null check here, so a
     * null argument raises NullPointerException from s.getBytes.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch(UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }
    
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        // Emits one NULL for each of the twelve DTO columns, in the same order and with the same
        // aliases as getSelectClauseForDto, so either list can fill the same place in a select.
        // With prefix "o_" it yields "NULL AS o_id,NULL AS o_name,..." and with null it yields
        // bare NULLs. The result always ends in a space.
        return "NULL"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "id")+",NULL"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "name")+",NULL"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "postalAddress")+",NULL"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "postalCode")+",NULL"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "localityName")+",NULL"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "stateOrProvinceName")+",NULL"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "telephoneNumber")+",NULL"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "mobileTelephoneNumber")+",NULL"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "facsimileTelephoneNumber")+",NULL"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "emailAddress")+",NULL"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "consortium_flag")+",NULL"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "country_id")+" ";
    }
    
    public static String getSelectClauseForDto() {
        // Defaults the table alias to "organisation" and adds no column aliases.
        return getSelectClauseForDto("organisation");
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        // Qualifies each column with entityLocalName and, when a prefix is given, aliases it as
        // prefix plus column name. For example ("o", "p_") gives "o.id AS p_id,o.name AS
        // p_name,...,o.country_id AS p_country_id " with a trailing space, so text can be appended
        // directly.
        return entityLocalName+".id"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "id")+","+entityLocalName+".name"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "name")+","+entityLocalName+".postalAddress"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "postalAddress")+","+entityLocalName+".postalCode"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "postalCode")+","+entityLocalName+".localityName"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "localityName")+","+entityLocalName+".stateOrProvinceName"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "stateOrProvinceName")+","+entityLocalName+".telephoneNumber"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "telephoneNumber")+","+entityLocalName+".mobileTelephoneNumber"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "mobileTelephoneNumber")+","+entityLocalName+".facsimileTelephoneNumber"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "facsimileTelephoneNumber")+","+entityLocalName+".emailAddress"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "emailAddress")+","+entityLocalName+".consortium_flag"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "consortium_flag")+","+entityLocalName+".country_id"+(columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "country_id")+" ";
    }

    @Override
    protected Organisation fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Reads columns 1 to 12 by counting up from zero, so the result set must list the DTO
        // columns first and in constructor order. Any extra columns after them are ignored.
        int columnIndex = 0;
        Organisation organisation = new Organisation();
        columnIndex++; organisation.setId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++; organisation.setName(rs.getString(columnIndex));
        columnIndex++; organisation.setPostalAddress(rs.getString(columnIndex));
        columnIndex++; organisation.setPostalCode(rs.getString(columnIndex));
        columnIndex++; organisation.setLocalityName(rs.getString(columnIndex));
        columnIndex++; organisation.setStateOrProvinceName(rs.getString(columnIndex));
        columnIndex++; organisation.setTelephoneNumber(rs.getString(columnIndex));
        columnIndex++; organisation.setMobileTelephoneNumber(rs.getString(columnIndex));
        columnIndex++; organisation.setFacsimileTelephoneNumber(rs.getString(columnIndex));
        columnIndex++; organisation.setEmailAddress(rs.getString(columnIndex));
        columnIndex++; organisation.setConsortiumFlag(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++; organisation.setCountryId(JDBCHelper.getLong(rs, columnIndex));
        return organisation;
    }
    
    /**
     * Unlike the method above, it continues from the caller's counter. It reads columns
     * columnIndex+1 through columnIndex+12 and leaves the counter on the last one read, so several
     * objects can be read from one row in turn. For example, a counter at 5 (after five country
     * columns) reads columns 6 to 17 and ends at 17.
     */
    public static Organisation fillOrganisationFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        Organisation organisation = new Organisation();
        organisation.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        organisation.setName(rs.getString(columnIndex.incrementAndGet()));
        organisation.setPostalAddress(rs.getString(columnIndex.incrementAndGet()));
        organisation.setPostalCode(rs.getString(columnIndex.incrementAndGet()));
        organisation.setLocalityName(rs.getString(columnIndex.incrementAndGet()));
        organisation.setStateOrProvinceName(rs.getString(columnIndex.incrementAndGet()));
        organisation.setTelephoneNumber(rs.getString(columnIndex.incrementAndGet()));
        organisation.setMobileTelephoneNumber(rs.getString(columnIndex.incrementAndGet()));
        organisation.setFacsimileTelephoneNumber(rs.getString(columnIndex.incrementAndGet()));
        organisation.setEmailAddress(rs.getString(columnIndex.incrementAndGet()));
        organisation.setConsortiumFlag(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
        organisation.setCountryId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return organisation;
    }
    
    public static Organisation fillOrganisationFromResultSet(ResultSet rs) throws SQLException { 
        // Starting the counter at 0 makes the first column read column 1.
        return fillOrganisationFromResultSet(rs, new AtomicInteger(0));
    }
    
    public static int getNumberOfDtoAttributes() {
        // Must equal the number of columns read by the fill methods and listed in the constructor.
        return 12;
    }
    
    public static OrganisationJoin fillOrganisationJoinFromResultSet(ResultSet rs) throws SQLException {
        // Expects the layout of getOrganisationJoinSelectClause: five country columns at 1 to 5,
        // then the twelve organisation columns at 6 to 17.
        int columnIndex = 0;
        OrganisationJoin organisationJoin = new OrganisationJoin();
        columnIndex++; organisationJoin.setCountryId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++; organisationJoin.setCountryCode2(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setCountryCode3(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setCountryDescEn(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setCountryDescDe(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setOrganisationId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++; organisationJoin.setOrganisationName(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setOrganisationPostalAddress(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setOrganisationPostalCode(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setOrganisationLocalityName(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setOrganisationStateOrProvinceName(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setOrganisationTelephoneNumber(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setOrganisationMobileTelephoneNumber(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setOrganisationFacsimileTelephoneNumber(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setOrganisationEmailAddress(rs.getString(columnIndex));
        columnIndex++; organisationJoin.setOrganisationConsortiumFlag(JDBCHelper.getBoolean(rs, columnIndex));
        columnIndex++; organisationJoin.setOrganisationCountryId(JDBCHelper.getLong(rs, columnIndex));
        return organisationJoin;
    }
    public static int getNumberOfOrganisationJoinAttributes() {
        // Five country columns plus twelve organisation columns.
        return 17;
    }
    
    public static OrganisationDeleteJoin fillOrganisationDeleteJoinFromResultSet(ResultSet rs) throws SQLException {
        // Expects the sixteen-column layout of getOrganisationDeleteJoinSelectClause, in which
        // each table has its own fixed position, so null columns from absent tables still keep
        // later positions aligned.
        int columnIndex = 0;
        OrganisationDeleteJoin organisationDeleteJoin = new OrganisationDeleteJoin();
        columnIndex++; organisationDeleteJoin.setLabelId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++; organisationDeleteJoin.setLabelName(rs.getString(columnIndex));
        columnIndex++; organisationDeleteJoin.setNetworkId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++; organisationDeleteJoin.setNetworkName(rs.getString(columnIndex));
        columnIndex++; organisationDeleteJoin.setOrganisationId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++; organisationDeleteJoin.setOrganisationName(rs.getString(columnIndex));
        columnIndex++; organisationDeleteJoin.setPersonId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++; organisationDeleteJoin.setPersonGivenName(rs.getString(columnIndex));
        columnIndex++; organisationDeleteJoin.setPersonSurName(rs.getString(columnIndex));
        columnIndex++; organisationDeleteJoin.setPlottOrderId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++; organisationDeleteJoin.setPlottOrderJobNumber(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++; organisationDeleteJoin.setPlottOrderTemplateId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++; organisationDeleteJoin.setPlottOrderTemplateName(rs.getString(columnIndex));
        columnIndex++; organisationDeleteJoin.setProjectId(JDBCHelper.getLong(rs, columnIndex));
        columnIndex++; organisationDeleteJoin.setProjectCode(rs.getString(columnIndex));
        columnIndex++; organisationDeleteJoin.setProjectName(rs.getString(columnIndex));
        return organisationDeleteJoin;
    }
    public static int getNumberOfOrganisationDeleteJoinAttributes() {
        // Label 2, network 2, organisation 2, person 3, plott order 2, template 2 and project 3
        // add up to 16.
        return 16;
    }
    
    public List<ForeignKeyInstance> getReferringInstances(final Long id) {
        // Wraps a single id in a one-element list so that the list overload runs the query. The id
        // is unboxed later when bound, so it must not be null.
        List<Long> idList = new ArrayList<Long>();
        idList.add(id);
        return getReferringInstances(idList);
    }
    
    public List<ForeignKeyInstance> getReferringInstances(final List<Long> ids) {
        // An empty list returns an empty result without touching the database. This also avoids
        // building an empty "IN ()" list.
        if (ids.size() == 0) return new ArrayList<ForeignKeyInstance>();
        
        String wildcardString = "(";
        // Builds one placeholder per id. For three ids the loop yields "(?, ?, ?)", closing the
        // parenthesis after the last entry. The same string is reused in every branch below.
        for (int n = 0; n < ids.size(); n++) wildcardString += "?"+(n < ids.size() - 1 ? ", " : ")");
        
        // Runs nine UNION ALL branches, one for each table holding a column that refers to an
        // organisation. Each branch returns the organisation id, the referring row's key, and two
        // placeholder columns that come back as constant entity and attribute names. UNION ALL
        // keeps duplicates, so one referring row found through two branches appears twice.
        String sql = 
"SELECT own.id, consortium_member.consortium_id, ?, ? FROM organisation own, consortium_member WHERE consortium_member.consortium_id = own.id AND own.id IN " + wildcardString + " UNION ALL "
+"SELECT own.id, consortium_member.consortium_id, ?, ? FROM organisation own, consortium_member WHERE consortium_member.organisation_id = own.id AND own.id IN " + wildcardString + " UNION ALL "
+"SELECT own.id, label.id, ?, ? FROM organisation own, label WHERE label.organisation_id = own.id AND own.id IN " + wildcardString + " UNION ALL "
+"SELECT own.id, network.id, ?, ? FROM organisation own, network WHERE network.maintainer_id = own.id AND own.id IN " + wildcardString + " UNION ALL "
+"SELECT own.id, network_organisation.organisation_id, ?, ? FROM organisation own, network_organisation WHERE network_organisation.organisation_id = own.id AND own.id IN " + wildcardString + " UNION ALL "
+"SELECT own.id, organisation_order_step.order_step_id, ?, ? FROM organisation own, organisation_order_step WHERE organisation_order_step.organisation_id = own.id AND own.id IN " + wildcardString + " UNION ALL "
+"SELECT own.id, organisation_person.id, ?, ? FROM organisation own, organisation_person WHERE organisation_person.organisation_id = own.id AND own.id IN " + wildcardString + " UNION ALL "
+"SELECT own.id, plott_order.id, ?, ? FROM organisation own, plott_order WHERE plott_order.plotter_id = own.id AND own.id IN " + wildcardString + " UNION ALL "
+"SELECT own.id, project_participation.id, ?, ? FROM organisation own, project_participation WHERE project_participation.organisation_id = own.id AND own.id IN " + wildcardString+" ";
        
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<ForeignKeyInstance>>() {
            public List<ForeignKeyInstance> perform(PreparedStatement statement) throws Exception {

// JDBC parameters start at 1. Each branch consumes two strings and then one long per id, so n ids
// need 9 × (2 + n) parameters; with three ids that is 45.
int currIndex = 1;

// The binding lines must follow the branch order of the SQL exactly. Each line binds the entity
// and attribute labels for its branch and then repeats every id for that branch's IN list. The ids
// are unboxed, so a null element raises NullPointerException.
statement.setString(currIndex++, "ConsortiumMember"); statement.setString(currIndex++, "consortiumId"); for (int n = 0; n < ids.size(); n++) statement.setLong(currIndex++, ids.get(n));
statement.setString(currIndex++, "ConsortiumMember"); statement.setString(currIndex++, "organisationId"); for (int n = 0; n < ids.size(); n++) statement.setLong(currIndex++, ids.get(n));
statement.setString(currIndex++, "Label"); statement.setString(currIndex++, "organisationId"); for (int n = 0; n < ids.size(); n++) statement.setLong(currIndex++, ids.get(n));
statement.setString(currIndex++, "Network"); statement.setString(currIndex++, "maintainerId"); for (int n = 0; n < ids.size(); n++) statement.setLong(currIndex++, ids.get(n));
statement.setString(currIndex++, "NetworkOrganisation"); statement.setString(currIndex++, "organisationId"); for (int n = 0; n < ids.size(); n++) statement.setLong(currIndex++, ids.get(n));
statement.setString(currIndex++, "OrganisationOrderStep"); statement.setString(currIndex++, "organisationId"); for (int n = 0; n < ids.size(); n++) statement.setLong(currIndex++, ids.get(n));
statement.setString(currIndex++, "OrganisationPerson"); statement.setString(currIndex++, "organisationId"); for (int n = 0; n < ids.size(); n++) statement.setLong(currIndex++, ids.get(n));
statement.setString(currIndex++, "PlottOrder"); statement.setString(currIndex++, "plotterId"); for (int n = 0; n < ids.size(); n++) statement.setLong(currIndex++, ids.get(n));
statement.setString(currIndex++, "ProjectParticipation"); statement.setString(currIndex++, "organisationId"); for (int n = 0; n < ids.size(); n++) statement.setLong(currIndex++, ids.get(n));
            
                // Columns 1 to 4 of each branch are own id, foreign id, entity label and attribute
                // label, and each row is read into one ForeignKeyInstance in that order.
                ResultSet rs = statement.executeQuery();
                List<ForeignKeyInstance> foreignKeyInstances = new ArrayList<ForeignKeyInstance>();
                
                while (rs.next()) {
                    ForeignKeyInstance foreignKeyInstance = new ForeignKeyInstance();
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
     * Builds the seventeen-column OrganisationJoin select list for one branch of a union. Columns
     * of tables not named in localNames are replaced by the same number of NULLs, so every branch
     * keeps the width and order that fillOrganisationJoinFromResultSet reads. For example,
     * ("organisation") gives five NULLs followed by the twelve organisation columns.
     */
    protected String getSelectClauseForOrganisationJoinUnion(String... localNames) {
 String result = ""; 
 Set<String> localNamesSet = new HashSet<String>();
 // A set is used so that repeated names count once. Names other than "country" and "organisation"
 // have no effect.
 for (int n = 0; n < localNames.length; n++) localNamesSet.add(localNames[n]);
 if (localNamesSet.contains("country"))  {
  result += "country.id, country.code2, country.code3, country.desc_en, country.desc_de"; 
 } else  {
  result += "NULL, NULL, NULL, NULL, NULL"; 
 } 
 result += ", ";
 if (localNamesSet.contains("organisation"))  {
  result += "organisation.id, organisation.name, organisation.postalAddress, organisation.postalCode, organisation.localityName, organisation.stateOrProvinceName, organisation.telephoneNumber, organisation.mobileTelephoneNumber, organisation.facsimileTelephoneNumber, organisation.emailAddress, organisation.consortium_flag, organisation.country_id"; 
 } else  {
  result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL"; 
 } 
 return result;
 }
 /**
  * Does the same for the sixteen-column OrganisationDeleteJoin list, using the local names
  * "plottOrder" and "plottOrderTemplate" for the plott_order and plott_order_template columns. For
  * example, ("label", "project") yields the two label columns, eleven NULLs, then the three
  * project columns. Unlike the fixed clauses below, the result has no trailing space.
  */
 protected String getSelectClauseForOrganisationDeleteJoinUnion(String... localNames) {
 String result = ""; 
 Set<String> localNamesSet = new HashSet<String>();
 for (int n = 0; n < localNames.length; n++) localNamesSet.add(localNames[n]);
 if (localNamesSet.contains("label"))  {
  result += "label.id, label.name"; 
 } else  {
  result += "NULL, NULL"; 
 } 
 result += ", ";
 if (localNamesSet.contains("network"))  {
  result += "network.id, network.name"; 
 } else  {
  result += "NULL, NULL"; 
 } 
 result += ", ";
 if (localNamesSet.contains("organisation"))  {
  result += "organisation.id, organisation.name"; 
 } else  {
  result += "NULL, NULL"; 
 } 
 result += ", ";
 if (localNamesSet.contains("person"))  {
  result += "person.id, person.givenName, person.surName"; 
 } else  {
  result += "NULL, NULL, NULL"; 
 } 
 result += ", ";
 if (localNamesSet.contains("plottOrder"))  {
  result += "plott_order.id, plott_order.job_number"; 
 } else  {
  result += "NULL, NULL"; 
 } 
 result += ", ";
 if (localNamesSet.contains("plottOrderTemplate"))  {
  result += "plott_order_template.id, plott_order_template.name"; 
 } else  {
  result += "NULL, NULL"; 
 } 
 result += ", ";
 if (localNamesSet.contains("project"))  {
  result += "project.id, project.code, project.name"; 
 } else  {
  result += "NULL, NULL, NULL"; 
 } 
 return result;
 }
  
 /**
  * Rejects an object flagged as partial before the base-class update, so that fields that were
  * never loaded cannot overwrite stored values.
  */
 public int update(Organisation dto) {
  if (dto.isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
  return super.update(dto);
 }
 
 public int[] updateBatch(Collection<Organisation> dtos) {
  // Every element is checked before any update runs, so one partial instance stops the whole batch
  // with no row written by this call. An empty collection passes straight to the base class.
  Iterator<Organisation> it = dtos.iterator();
  while (it.hasNext()) {
   if (it.next().isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
  }
  return super.updateBatch(dtos);
 }
 
 public static String getOrganisationJoinSelectClause() {
// Column order matches fillOrganisationJoinFromResultSet: country first, then organisation. There
// are no aliases, so the duplicate names such as id must be read by position.
return "country.id, country.code2, country.code3, country.desc_en, country.desc_de, organisation.id, organisation.name, organisation.postalAddress, organisation.postalCode, organisation.localityName, organisation.stateOrProvinceName, organisation.telephoneNumber, organisation.mobileTelephoneNumber, organisation.facsimileTelephoneNumber, organisation.emailAddress, organisation.consortium_flag, organisation.country_id ";
}
 public static String getPrefixedOrganisationJoinSelectClause() {
return "country.id AS country_id, country.code2 AS country_code2, country.code3 AS country_code3, country.desc_en AS country_desc_en, country.desc_de AS country_desc_de, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation.postalAddress AS organisation_postalAddress, organisation.postalCode AS organisation_postalCode, organisation.localityName AS organisation_localityName, organisation.stateOrProvinceName AS organisation_stateOrProvinceName, organisation.telephoneNumber AS organisation_telephoneNumber, organisation.mobileTelephoneNumber AS organisation_mobileTelephoneNumber, organisation.facsimileTelephoneNumber AS organisation_facsimileTelephoneNumber, organisation.emailAddress AS organisation_emailAddress, organisation.consortium_flag AS organisation_consortium_flag, organisation.country_id AS organisation_country_id ";
}
 public static String getOrganisationDeleteJoinSelectClause() {
// Column order matches fillOrganisationDeleteJoinFromResultSet.
return "label.id, label.name, network.id, network.name, organisation.id, organisation.name, person.id, person.givenName, person.surName, plott_order.id, plott_order.job_number, plott_order_template.id, plott_order_template.name, project.id, project.code, project.name ";
}
 public static String getPrefixedOrganisationDeleteJoinSelectClause() {
// Uses the same table_column aliasing scheme as the prefixed OrganisationJoin clause.
return "label.id AS label_id, label.name AS label_name, network.id AS network_id, network.name AS network_name, organisation.id AS organisation_id, organisation.name AS organisation_name, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, plott_order.id AS plott_order_id, plott_order.job_number AS plott_order_job_number, plott_order_template.id AS plott_order_template_id, plott_order_template.name AS plott_order_template_name, project.id AS project_id, project.code AS project_code, project.name AS project_name ";
}

 @Override
 protected void fillPreparedStatementFromDto(PreparedStatement statement, Organisation organisation) throws SQLException {
  // Binds parameters 1 to 12 in constructor column order, with the id at position 1. The Long and
  // Boolean fields go through JDBCHelper rather than direct primitive setters.
  JDBCHelper.setLong(statement, 1, organisation.getId());
  statement.setString(2, organisation.getName());
  statement.setString(3, organisation.getPostalAddress());
  statement.setString(4, organisation.getPostalCode());
  statement.setString(5, organisation.getLocalityName());
  statement.setString(6, organisation.getStateOrProvinceName());
  statement.setString(7, organisation.getTelephoneNumber());
  statement.setString(8, organisation.getMobileTelephoneNumber());
  statement.setString(9, organisation.getFacsimileTelephoneNumber());
  statement.setString(10, organisation.getEmailAddress());
  JDBCHelper.setBoolean(statement, 11, organisation.getConsortiumFlag());
  JDBCHelper.setLong(statement, 12, organisation.getCountryId());
 }
 
 public List<Organisation> getByCountry(final Country country) {
  // Reads the id from the Country, so a null country raises NullPointerException.
  return getByCountry(country.getId());
 }
 
 public List<Organisation> getByCountry(final Long countryId) {
  // Compares the country_id column with a single placeholder that the preparer fills below.
  SQLCondition cond = SQLCondition.eq(
    SQLValue.tableColumn(getTableName(), "country_id"),
    SQLValue.INSERT_VALUE);
  return getListWithCondition(cond, new StatementPreparer() {
   public void fillInsertValues(PreparedStatement statement) throws SQLException {
    // Binds the only placeholder. countryId is unboxed here, so null raises NullPointerException
    // rather than matching rows with no country.
    statement.setLong(1, countryId);
   }
  });
 }
 
 public List<Organisation> getByCountrys(Collection<Long> countryId) {
  // An empty collection returns an empty list without querying, which also avoids an empty IN
  // list.
  if (countryId.isEmpty())
   return new ArrayList<Organisation>();
  SQLValue[] foreignEntityValues = new SQLValue[countryId.size()];
  int n = 0;
  for (Iterator<Long> it = countryId.iterator(); it.hasNext(); ) {
   // Fills the array in the collection's iteration order. n ends equal to the collection size, so
   // every slot is filled.
   foreignEntityValues[n] = getSQLValueForId(it.next());
   ++n;
  }
  SQLCondition cond = SQLCondition.in(
    SQLValue.tableColumn(getTableName(), "country_id"),
    SQLConstruct.commaParenthesis(foreignEntityValues));
  // The preparer binds nothing, so the ids reach the query only through the SQLValue objects built
  // above.
  return getListWithCondition(cond, new StatementPreparer() {
   public void fillInsertValues(PreparedStatement statement) throws SQLException {
   }
  });
 }
 
}

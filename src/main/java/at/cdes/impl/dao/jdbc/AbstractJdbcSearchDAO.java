/*
 * Maps the search table to Search objects through the AbstrIdDAO base, and builds SQL fragments
 * for queries that combine it with the person table. The base class gets the table name, the key
 * column and a seven-column list. Every positional reader and writer here, and every select-clause
 * builder, must follow that same column order. Lookups by person, project or network pass a
 * condition and a parameter binder to getListWithCondition. Updates are refused for partially
 * loaded instances. The join helpers produce ten columns, three person columns then seven search
 * columns, which fillSearchJoinFromResultSet reads back by position.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.Search;
import at.cdes.api.joinDto.SearchJoin;
import at.cdes.impl.dao.GenSearchDAO;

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

public abstract class AbstractJdbcSearchDAO extends AbstrIdDAO<Search> implements GenSearchDAO {

    public AbstractJdbcSearchDAO() {
        // The column array fixes the positional order id, person_id, name, page_name, project,
        // content, network_id that all the mapping methods below rely on. Adding or reordering a
        // column means changing each of them and the count returned by getNumberOfDtoAttributes.
        super(Search.class, "id", "search", new String[] { "id", "person_id", "name", "page_name", "project", "content", "network_id" });
    }

    /**************************************************************************
     ***
     ***         METHODS TO HANDLE THE MAPPING OF BLOBS and TEXT
     ***                   TO STRING OR BYTE[]
     ***
     **************************************************************************/

    private static String getStringWithoutException(byte[] data) {
        // Null bytes pass through as null instead of failing in the String constructor.
        if (data == null) {
            return null;
        }

        try {
            return new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this only turns the checked
            // exception into an unchecked one and keeps it out of callers' signatures.
            throw new RuntimeException(e);
        }
    }

    private static byte[] getBytesWithoutException(String s) {
        try {
            // Unlike the decoder, this does not check for null, so a null string fails with a
            // NullPointerException.
            return s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**************************************************************************
     ***
     ***                  QUERY and RESULT SET MAPPING
     ***
     **************************************************************************/

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Yields seven NULL columns in the DTO's column order, for a union branch that has no search
     * row. With prefix "s_" it starts "NULL AS s_id,NULL AS s_person_id," and ends with a trailing
     * space; with a null prefix the NULLs stay unnamed.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return
                "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
                        + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "person_id") + ","
                        + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
                        + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "page_name") + ","
                        + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project") + ","
                        + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "content") + ","
                        + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + " ";
    }

    public static String getSelectClauseForDto() {
        // Qualifies the columns with the table name itself, so it fits only queries that do not
        // alias the search table.
        return getSelectClauseForDto("search", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        // Example: ("s", "s_") gives "s.id AS s_id,s.person_id AS s_person_id,..." ending in
        // "s.network_id AS s_network_id ". The trailing space lets a following FROM be appended
        // directly.
        return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
                + entityLocalName + ".person_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "person_id") + ","
                + entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ","
                + entityLocalName + ".page_name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "page_name") + ","
                + entityLocalName + ".project" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project") + ","
                + entityLocalName + ".content" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "content") + ","
                + entityLocalName + ".network_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + " ";
    }

    @Override
    protected Search fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // The index is pre-incremented before each read, so reading starts at JDBC column 1 and
        // covers columns 1 to 7 in the constructor's order.
        int columnIndex = 0;
        Search result = new Search();
        result.setId(JDBCHelper.getLong(rs, ++columnIndex));
        result.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        result.setName(rs.getString(++columnIndex));
        result.setPageName(rs.getString(++columnIndex));
        result.setProject(JDBCHelper.getLong(rs, ++columnIndex));
        result.setContent(rs.getString(++columnIndex));
        result.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        return result;
    }

    /**
     * The shared counter lets a caller read several objects from one wide row. It holds the last
     * column consumed, so starting at 3 reads columns 4 to 10 and leaves 10 for the next reader.
     */
    public static Search fillSearchFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        Search result = new Search();
        result.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        result.setPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        result.setName(rs.getString(columnIndex.incrementAndGet()));
        result.setPageName(rs.getString(columnIndex.incrementAndGet()));
        result.setProject(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        result.setContent(rs.getString(columnIndex.incrementAndGet()));
        result.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return result;
    }

    public static Search fillSearchFromResultSet(ResultSet rs) throws SQLException {
        // Starting at 0 reads columns 1 to 7, the same as fillDtoFromResultSet.
        return fillSearchFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes() {
        // Must equal the number of columns read by the fill methods and produced by the
        // select-clause builders, so callers can offset past a block of search columns.
        return 7;
    }

    public static SearchJoin fillSearchJoinFromResultSet(ResultSet rs) throws SQLException {
        // Reads the person id, given name and surname from columns 1 to 3 and the search columns
        // from 4 to 10. This matches getSearchJoinSelectClause and
        // getSelectClauseForSearchJoinUnion. Because reading is by position, the aliased
        // getPrefixedSearchJoinSelectClause works as well.
        int columnIndex = 0;
        SearchJoin result = new SearchJoin();
        result.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        result.setPersonGivenName(rs.getString(++columnIndex));
        result.setPersonSurName(rs.getString(++columnIndex));
        result.setSearchId(JDBCHelper.getLong(rs, ++columnIndex));
        result.setSearchPersonId(JDBCHelper.getLong(rs, ++columnIndex));
        result.setSearchName(rs.getString(++columnIndex));
        result.setSearchPageName(rs.getString(++columnIndex));
        result.setSearchProject(JDBCHelper.getLong(rs, ++columnIndex));
        result.setSearchContent(rs.getString(++columnIndex));
        result.setSearchNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
        return result;
    }

    public static int getNumberOfSearchJoinAttributes() {
        // Three person columns plus the seven search columns.
        return 10;
    }

    protected String getSelectClauseForSearchJoinUnion(String ... localNames) {
        String result = "";
        // Collecting the names into a set makes repeated names harmless; names other than "person"
        // and "search" are ignored.
        Set<String> localNamesSet = new java.util.HashSet<String>();
        for (int n = 0; n < localNames.length; ++n) {
            localNamesSet.add(localNames[n]);
        }
        // Each branch of a union must return the same number of columns, so a table that is absent
        // is padded with NULLs. For example ("search") yields "NULL, NULL, NULL, search.id, ...,
        // search.network_id", still ten columns.
        if (localNamesSet.contains("person")) {
            result += "person.id, person.givenName, person.surName";
        }
        else {
            result += "NULL, NULL, NULL";
        }
        result += ", ";
        if (localNamesSet.contains("search")) {
            result += "search.id, search.person_id, search.name, search.page_name, search.project, search.content, search.network_id";
        }
        else {
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
        }
        return result;
    }

    /**************************************************************************
     ***
     ***                       CRUD methods
     ***
     **************************************************************************/

    @Override
    public int update(Search dto) {
        // Rejects an instance marked as only partly loaded before anything reaches the base class,
        // because fillPreparedStatementFromDto binds every field whether or not it was loaded.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set."
                    + "  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<Search> dtos) {
        // The whole collection is checked before super.updateBatch is called, so one partial
        // instance anywhere stops the batch with nothing passed on to the base class.
        for (Iterator<Search> it = dtos.iterator(); it.hasNext();) {
            if (it.next().isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before."
                        + "  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        return super.updateBatch(dtos);
    }

    public static String getSearchJoinSelectClause() {
        // Gives the same ten columns, unaliased, in the order fillSearchJoinFromResultSet expects.
        // The caller supplies FROM and the join, using the local names person and search.
        return "person.id, person.givenName, person.surName, search.id, search.person_id, search.name, search.page_name, search.project, search.content, search.network_id ";
    }

    public static String getPrefixedSearchJoinSelectClause() {
        // Each column gets a distinct alias, so person.id and search.id, which would otherwise
        // both be named id, can be told apart by name.
        return "person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, " +
                "search.id AS search_id, search.person_id AS search_person_id, search.name AS search_name, " +
                "search.page_name AS search_page_name, search.project AS search_project, " +
                "search.content AS search_content, search.network_id AS search_network_id ";
    }

    /**************************************************************************
     ***
     ***                   PASSIVE CRUD methods
     ***
     **************************************************************************/

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, Search dto) throws SQLException {
        // Binds parameters 1 to 7 in the constructor's column order, id included, so any statement
        // receiving these must list its placeholders in that order.
        int columnIndex = 0;
        JDBCHelper.setLong(statement,++columnIndex, dto.getId());
        JDBCHelper.setLong(statement,++columnIndex, dto.getPersonId());
        statement.setString(++columnIndex, dto.getName());
        statement.setString(++columnIndex, dto.getPageName());
        JDBCHelper.setLong(statement,++columnIndex, dto.getProject());
        statement.setString(++columnIndex, dto.getContent());
        JDBCHelper.setLong(statement,++columnIndex, dto.getNetworkId());
    }

    @Override
    public List<Search> getByPerson(Person person) {
        // A null person fails with a NullPointerException here; the Long overload does the actual
        // lookup.
        return getByPerson(person.getId());
    }

    @Override
    public List<Search> getByPerson(final Long personId) {
        // INSERT_VALUE stands for the single placeholder that the preparer below binds as
        // parameter 1.
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "person_id"),
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                int columnIndex = 0;
                // personId is unboxed for setLong, so a null id throws a NullPointerException
                // instead of matching rows whose person_id is null.
                statement.setLong(++columnIndex, personId);
            }
        });
    }

    @Override
    public List<Search> getByProject(Project project) {
        return getByProject(project.getId());
    }

    @Override
    public List<Search> getByProject(final Long projectId) {
        // Same pattern as getByPerson, matching on the project column; a null projectId fails on
        // unboxing.
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "project"),
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                int columnIndex = 0;
                statement.setLong(++columnIndex, projectId);
            }
        });
    }

    @Override
    public List<Search> getByNetwork(Network network) {
        return getByNetwork(network.getId());
    }

    @Override
    public List<Search> getByNetwork(final Long networkId) {
        // Same pattern on network_id; a null networkId fails on unboxing.
        SQLCondition cond = SQLCondition.eq(
                SQLValue.tableColumn(getTableName(), "network_id"),
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                int columnIndex = 0;
                statement.setLong(++columnIndex, networkId);
            }
        });
    }

    /*
     * Execution of queries like 'SELECT FROM entity WHERE (query join table primary key column) IN idFromOtherEntity'
     */

    @Override
    public List<Search> getByPersons(final Collection<Long> personId) {
        // Returns early because an IN list with no values would be invalid SQL.
        if (personId.isEmpty()) {
            return new ArrayList<Search>();
        }
        // The preparer below binds nothing, so the values from getSQLValueForId must carry the ids
        // themselves within the IN list. Duplicate ids only repeat inside the list and do not
        // repeat result rows.
        SQLValue[] foreignEntityValues = new SQLValue[personId.size()];
        int n = 0;
        for (Iterator<Long> it = personId.iterator(); it.hasNext(); ++n) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "person_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<Search> getByProjects(final Collection<Long> projectId) {
        // Same early return for an empty collection, avoiding an empty IN list.
        if (projectId.isEmpty()) {
            return new ArrayList<Search>();
        }
        // Built like getByPersons, but on the project column, again with no bound parameters.
        SQLValue[] foreignEntityValues = new SQLValue[projectId.size()];
        int n = 0;
        for (Iterator<Long> it = projectId.iterator(); it.hasNext(); ++n) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<Search> getByNetworks(final Collection<Long> networkId) {
        // Same early return for an empty collection.
        if (networkId.isEmpty()) {
            return new ArrayList<Search>();
        }
        // Built like getByPersons, but on the network_id column.
        SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
        int n = 0;
        for (Iterator<Long> it = networkId.iterator(); it.hasNext(); ++n) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
        }
        SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }
}

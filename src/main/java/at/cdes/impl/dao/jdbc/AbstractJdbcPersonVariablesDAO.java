/*
 * Maps rows of the person_variables table to PersonVariables objects and back for a JDBC
 * data-access base class, and adds lookups by each of the table's eight id-holding reference
 * columns. The constructor's column list, both select-clause builders, the two row readers and the
 * statement filler all handle the same 17 columns in one fixed order. Every reader and writer
 * works by position, so a column that is added or moved must be changed in all of them, and in
 * getNumberOfDtoAttributes, together. Single-id lookups build an equality condition with one
 * placeholder that is bound at execution. Collection lookups build an IN list from the ids
 * themselves and bind nothing. Updates refuse partially read instances before anything is passed
 * to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.PersonVariables;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SubProject;
import at.cdes.impl.dao.GenPersonVariablesDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * The type argument ties AbstrIdDAO to PersonVariables; getTableName, getListWithCondition and
 * getSQLValueForId used below are inherited rather than defined here.
 */
public abstract class AbstractJdbcPersonVariablesDAO extends AbstrIdDAO<PersonVariables> implements GenPersonVariablesDAO {
  /**
   * Decodes bytes as UTF-8, and a null array gives null instead of an exception. Every Java
   * platform must support UTF-8, so the catch only turns the checked exception into an unchecked
   * one.
   */
  private static String getStringWithoutException(byte [] b) {
    if(b == null) {
      return null;
    } else {
      try {
        return new String(b, "UTF-8");
      } catch(UnsupportedEncodingException ex) {
        throw new RuntimeException(ex);
      }
    }
  }

  /**
   * Encodes as UTF-8, the reverse of the method above, but there is no null guard here: a null s
   * throws NullPointerException from getBytes.
   */
  private static byte[] getBytesWithoutException(String s) {
    try {
      return s.getBytes("UTF-8");
    } catch(UnsupportedEncodingException ex) {
      throw new RuntimeException(ex);
    }
  }

  public AbstractJdbcPersonVariablesDAO() {
    // "id" is handed over as the key column and "person_variables" as the table. The 17 names are
    // in the exact order in which fillDtoFromResultSet reads and fillPreparedStatementFromDto
    // binds, so this array must be kept aligned with both methods.
    super(PersonVariables.class, "id", "person_variables",
      new String[] {
        "id",
        "person_id",
        "active_organisation_person_id",
        "active_network_id",
        "active_project_id",
        "active_subproject_id",
        "hijacked_id",
        "send_mode",
        "screen",
        "tab_view_mode",
        "preselected_tab",
        "user_locale",
        "displayed_days_until_due",
        "displayed_days_of_done_tasks",
        "active_pn_network_id",
        "active_pn_project_id",
        "info_message_read",
      });
  }

  /**
   * Select null clause for a PersonVariables from table person_variables
   */
  public static String getSelectNullClauseForDto() {
    // A null prefix means every column is a bare NULL with no alias.
    return getSelectNullClauseForDto(null);
  }

  /**
   * Select null clause for a PersonVariables from table person_variables
   *
   * @param columnNamePrefix
   *          optional prefix for column names
   */
  public static String getSelectNullClauseForDto(String columnNamePrefix) {
    // Emits 17 NULL columns in the same order and count as getSelectClauseForDto, so either clause
    // fits the same column positions of a query. With prefix "pv_" the result starts "NULL AS
    // pv_id,NULL AS pv_person_id," and ends "NULL AS pv_info_message_read " with a trailing space;
    // with a null prefix it is "NULL,NULL,...,NULL ".
    return "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "person_id")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "active_organisation_person_id")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "active_network_id")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "active_project_id")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "active_subproject_id")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "hijacked_id")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "send_mode")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "screen")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "tab_view_mode")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "preselected_tab")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "user_locale")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "displayed_days_until_due")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "displayed_days_of_done_tasks")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "active_pn_network_id")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "active_pn_project_id")) + "," +
      "NULL" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "info_message_read")) + " ";
  }

  /**
   * Select clause for a PersonVariables from table person_variables
   */
  public static String getSelectClauseForDto() {
    // Qualifies each column with the default table name and adds no aliases.
    return getSelectClauseForDto("person_variables", null);
  }

  /**
   * Select clause for a PersonVariables from table person_variables
   *
   * @param tableName
   *          provide alternative table name
   */
  public static String getSelectClauseForDto(String tableName) {
    // Keeps the supplied table name or alias as qualifier and adds no aliases.
    return getSelectClauseForDto(tableName, null);
  }

  /**
   * Select clause for a PersonVariables from table person_variables
   *
   * @param tableName
   *          provide alternative table name
   * @param columnNamePrefix
   *          optional prefix for column names
   */
  public static String getSelectClauseForDto(String tableName, String columnNamePrefix) {
    // Each column is qualified with tableName, and it is aliased only when a prefix is given. For
    // tableName "pv" and prefix "x_" this yields "pv.id AS x_id,pv.person_id AS x_person_id,..."
    // and for a null prefix "pv.id,pv.person_id,...". The trailing space lets a following keyword
    // be appended directly.
    return tableName + ".id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "id")) + "," +
      tableName + ".person_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "person_id")) + "," +
      tableName + ".active_organisation_person_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "active_organisation_person_id")) + "," +
      tableName + ".active_network_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "active_network_id")) + "," +
      tableName + ".active_project_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "active_project_id")) + "," +
      tableName + ".active_subproject_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "active_subproject_id")) + "," +
      tableName + ".hijacked_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "hijacked_id")) + "," +
      tableName + ".send_mode" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "send_mode")) + "," +
      tableName + ".screen" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "screen")) + "," +
      tableName + ".tab_view_mode" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "tab_view_mode")) + "," +
      tableName + ".preselected_tab" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "preselected_tab")) + "," +
      tableName + ".user_locale" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "user_locale")) + "," +
      tableName + ".displayed_days_until_due" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "displayed_days_until_due")) + "," +
      tableName + ".displayed_days_of_done_tasks" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "displayed_days_of_done_tasks")) + "," +
      tableName + ".active_pn_network_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "active_pn_network_id")) + "," +
      tableName + ".active_pn_project_id" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "active_pn_project_id")) + "," +
      tableName + ".info_message_read" + (columnNamePrefix == null ? "" : (" AS " + columnNamePrefix + "info_message_read")) + " ";
 }

  @Override
  protected PersonVariables fillDtoFromResultSet(ResultSet rs) throws SQLException {
    // idx starts at 0 and is pre-incremented, so the first read is column 1, as JDBC column
    // indexes are 1-based. The result set must therefore begin with the 17 columns in constructor
    // order, which is what getSelectClauseForDto produces.
    int idx = 0;
    PersonVariables dto = new PersonVariables();
    dto.setId(JDBCHelper.getLong(rs, ++idx));
    dto.setPersonId(JDBCHelper.getLong(rs, ++idx));
    dto.setActiveOrganisationPersonId(JDBCHelper.getLong(rs, ++idx));
    dto.setActiveNetworkId(JDBCHelper.getLong(rs, ++idx));
    dto.setActiveProjectId(JDBCHelper.getLong(rs, ++idx));
    dto.setActiveSubprojectId(JDBCHelper.getLong(rs, ++idx));
    dto.setHijackedId(JDBCHelper.getLong(rs, ++idx));
    dto.setSendMode(JDBCHelper.getInt(rs, ++idx));
    // The column named screen fills the screenSize attribute.
    dto.setScreenSize(JDBCHelper.getInt(rs, ++idx));
    dto.setTabViewMode(JDBCHelper.getInt(rs, ++idx));
    dto.setPreselectedTab(JDBCHelper.getInt(rs, ++idx));
    // user_locale goes through plain getString, so a SQL NULL arrives as null.
    dto.setUserLocale(rs.getString(++idx));
    dto.setDisplayedDaysUntilDue(JDBCHelper.getInt(rs, ++idx));
    dto.setDisplayedDaysOfDoneTasks(JDBCHelper.getInt(rs, ++idx));
    dto.setActivePnNetworkId(JDBCHelper.getLong(rs, ++idx));
    dto.setActivePnProjectId(JDBCHelper.getLong(rs, ++idx));
    // info_message_read is read through getUtcSeconds rather than as a number, matching
    // setUtcSeconds on the write side.
    dto.setInfoMessageRead(JDBCHelper.getUtcSeconds(rs, ++idx));
    return dto;
  }

  /**
   * Reads the same 17 columns as fillDtoFromResultSet, but it starts after the shared counter and
   * advances it. Callers can therefore read this entity and then other entities from one joined
   * row. With the counter at 17, columns 18 to 34 are read and the counter is left at 34 for the
   * next reader.
   */
  public static PersonVariables fillPersonVariablesFromResultSet(ResultSet resultSet,
    AtomicInteger columnIndex) throws SQLException
  {
    PersonVariables instance = new PersonVariables();
    instance.setId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
    instance.setPersonId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
    instance.setActiveOrganisationPersonId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
    instance.setActiveNetworkId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
    instance.setActiveProjectId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
    instance.setActiveSubprojectId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
    instance.setHijackedId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
    instance.setSendMode(JDBCHelper.getInt(resultSet, columnIndex.incrementAndGet()));
    instance.setScreenSize(JDBCHelper.getInt(resultSet, columnIndex.incrementAndGet()));
    instance.setTabViewMode(JDBCHelper.getInt(resultSet, columnIndex.incrementAndGet()));
    instance.setPreselectedTab(JDBCHelper.getInt(resultSet, columnIndex.incrementAndGet()));
    instance.setUserLocale(resultSet.getString(columnIndex.incrementAndGet()));
    instance.setDisplayedDaysUntilDue(JDBCHelper.getInt(resultSet, columnIndex.incrementAndGet()));
    instance.setDisplayedDaysOfDoneTasks(JDBCHelper.getInt(resultSet, columnIndex.incrementAndGet()));
    instance.setActivePnNetworkId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
    instance.setActivePnProjectId(JDBCHelper.getLong(resultSet, columnIndex.incrementAndGet()));
    instance.setInfoMessageRead(JDBCHelper.getUtcSeconds(resultSet, columnIndex.incrementAndGet()));
    return instance;
  }

  public static PersonVariables fillPersonVariablesFromResultSet(ResultSet resultSet) throws SQLException
  {
    // A fresh counter at 0 makes the first read land on column 1, so the counter ends at 17.
    return fillPersonVariablesFromResultSet(resultSet, new AtomicInteger(0));
  }

  public static int getNumberOfDtoAttributes() {
    // Must equal the number of columns in the constructor list and in both select builders; a
    // caller stepping a shared column counter past this entity would be off by the difference
    // otherwise.
    return 17;
  }

  @Override
  public int update(PersonVariables dto) {
    // The check runs before the base update, so a partial instance never reaches it and no row is
    // written for it.
    if (dto.isOnlyPartialInstance()) {
      throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the "
          + "attributes clause of a corresponding JoinDto.");
    }
  
    return super.update(dto);
  }

  @Override
  public int[] updateBatch(Collection<PersonVariables> dto) {
    // Every element is checked before the base batch update is called, so one partial instance
    // aborts the whole batch with nothing sent. A null collection throws NullPointerException in
    // the loop.
    for (PersonVariables personVariables : dto) {
      if (personVariables.isOnlyPartialInstance()) {
        throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were "
            + "not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
      }
    }
  
    return super.updateBatch(dto);
  }

  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement ps, PersonVariables dto)
      throws SQLException {
    // Binds parameters 1 to 17 in constructor column order, id first. A statement built from that
    // column list receives each value at its column's position.
    int idx = 0;
    JDBCHelper.setLong(ps, ++idx, dto.getId());
    JDBCHelper.setLong(ps, ++idx, dto.getPersonId());
    JDBCHelper.setLong(ps, ++idx, dto.getActiveOrganisationPersonId());
    JDBCHelper.setLong(ps, ++idx, dto.getActiveNetworkId());
    JDBCHelper.setLong(ps, ++idx, dto.getActiveProjectId());
    JDBCHelper.setLong(ps, ++idx, dto.getActiveSubprojectId());
    JDBCHelper.setLong(ps, ++idx, dto.getHijackedId());
    JDBCHelper.setInt(ps, ++idx, dto.getSendMode());
    JDBCHelper.setInt(ps, ++idx, dto.getScreenSize());
    JDBCHelper.setInt(ps, ++idx, dto.getTabViewMode());
    JDBCHelper.setInt(ps, ++idx, dto.getPreselectedTab());
    // user_locale is bound with plain setString, so a null locale is passed to the driver as
    // given.
    ps.setString(++idx, dto.getUserLocale());
    JDBCHelper.setInt(ps, ++idx, dto.getDisplayedDaysUntilDue());
    JDBCHelper.setInt(ps, ++idx, dto.getDisplayedDaysOfDoneTasks());
    JDBCHelper.setLong(ps, ++idx, dto.getActivePnNetworkId());
    JDBCHelper.setLong(ps, ++idx, dto.getActivePnProjectId());
    // info_message_read is written through setUtcSeconds, the counterpart of getUtcSeconds in the
    // readers.
    JDBCHelper.setUtcSeconds(ps, ++idx, dto.getInfoMessageRead());
  }

  @Override
  public List<PersonVariables> getByPerson(Person foreignEntity) {
    // Only the entity's id is used; a null entity throws NullPointerException here.
    return getByPerson(foreignEntity.getId());
  }

  @Override
  public List<PersonVariables> getByPerson(final Long foreignEntityId) {
    // INSERT_VALUE puts a single placeholder into the condition, and the preparer below fills it
    // as parameter 1.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "person_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
        // setLong takes a primitive long, so a null foreignEntityId is unboxed here and throws
        // NullPointerException when the statement is filled.
        ps.setLong(1, foreignEntityId);
      }
    });
  }

  @Override
  public List<PersonVariables> getByActiveOrganisationPerson(OrganisationPerson foreignEntity) {
    // Delegates by id; a null entity throws NullPointerException.
    return getByActiveOrganisationPerson(foreignEntity.getId());
  }

  @Override
  public List<PersonVariables> getByActiveOrganisationPerson(final Long foreignEntityId) {
    // Same one-placeholder pattern as getByPerson, on active_organisation_person_id.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "active_organisation_person_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
        ps.setLong(1, foreignEntityId);
      }
    });
  }

  @Override
  public List<PersonVariables> getByActiveNetwork(Network foreignEntity) {
    // Delegates by id; a null entity throws NullPointerException.
    return getByActiveNetwork(foreignEntity.getId());
  }

  @Override
  public List<PersonVariables> getByActiveNetwork(final Long foreignEntityId) {
    // Same pattern on active_network_id; the captured id is unboxed into parameter 1.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "active_network_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
        ps.setLong(1, foreignEntityId);
      }
    });
  }

  @Override
  public List<PersonVariables> getByActiveProject(Project foreignEntity) {
    // Delegates by id; a null entity throws NullPointerException.
    return getByActiveProject(foreignEntity.getId());
  }

  @Override
  public List<PersonVariables> getByActiveProject(final Long foreignEntityId) {
    // Same pattern on active_project_id; a null id fails on unboxing in the preparer.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "active_project_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
        ps.setLong(1, foreignEntityId);
      }
    });
  }

  @Override
  public List<PersonVariables> getByActiveSubproject(SubProject foreignEntity) {
    // Delegates by id; a null entity throws NullPointerException.
    return getByActiveSubproject(foreignEntity.getId());
  }

  @Override
  public List<PersonVariables> getByActiveSubproject(final Long foreignEntityId) {
    // Same pattern on active_subproject_id.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "active_subproject_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
        ps.setLong(1, foreignEntityId);
      }
    });
  }

  @Override
  public List<PersonVariables> getByHijacked(Person foreignEntity) {
    // Takes a Person like getByPerson, but matches the hijacked_id column instead of person_id.
    return getByHijacked(foreignEntity.getId());
  }

  @Override
  public List<PersonVariables> getByHijacked(final Long foreignEntityId) {
    // Same pattern on hijacked_id.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "hijacked_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
        ps.setLong(1, foreignEntityId);
      }
    });
  }

  @Override
  public List<PersonVariables> getByActivePnNetwork(Network foreignEntity) {
    // Takes a Network like getByActiveNetwork, but matches active_pn_network_id.
    return getByActivePnNetwork(foreignEntity.getId());
  }

  @Override
  public List<PersonVariables> getByActivePnNetwork(final Long foreignEntityId) {
    // Same pattern on active_pn_network_id.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "active_pn_network_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
        ps.setLong(1, foreignEntityId);
      }
    });
  }

  @Override
  public List<PersonVariables> getByActivePnProject(Project foreignEntity) {
    // Takes a Project like getByActiveProject, but matches active_pn_project_id.
    return getByActivePnProject(foreignEntity.getId());
  }

  @Override
  public List<PersonVariables> getByActivePnProject(final Long foreignEntityId) {
    // Same pattern on active_pn_project_id.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "active_pn_project_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
        ps.setLong(1, foreignEntityId);
      }
    });
  }

  @Override
  public List<PersonVariables> getByPersons(Collection<Long> foreignEntityId) {
    // An empty collection returns a new empty list without querying, because an IN with an empty
    // value list is not valid SQL.
    if (foreignEntityId.isEmpty()) {
      return new ArrayList<PersonVariables>();
    }
  
    // The array is sized from the collection and filled in iteration order. Duplicate ids are kept
    // as given, and the database matches them only once.
    SQLValue [] foreignEntityValues = new SQLValue[foreignEntityId.size()];
    int n = 0;
  
    for (Long pk : foreignEntityId) {
      // Each id becomes an SQLValue placed in the condition itself, not a placeholder.
      foreignEntityValues[n] = getSQLValueForId(pk);
      ++n;
    }
  
    // commaParenthesis wraps the values as a parenthesized, comma-separated list; ids 3 and 7 give
    // a two-element array and a condition of the form person_id IN (3,7).
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(),
      "person_id"), SQLConstruct.commaParenthesis (foreignEntityValues));
  
    // The preparer binds nothing, because the condition contains no placeholders.
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
      }
    });
  }

  @Override
  public List<PersonVariables> getByActiveOrganisationPersons(Collection<Long> foreignEntityId) {
    // Same empty-input short-circuit as getByPersons.
    if (foreignEntityId.isEmpty()) {
      return new ArrayList<PersonVariables>();
    }
  
    SQLValue [] foreignEntityValues = new SQLValue[foreignEntityId.size()];
    int n = 0;
  
    for (Long pk : foreignEntityId) {
      foreignEntityValues[n] = getSQLValueForId(pk);
      ++n;
    }
  
    // IN list on active_organisation_person_id, built the same way as in getByPersons.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(),
      "active_organisation_person_id"), SQLConstruct.commaParenthesis (foreignEntityValues));
  
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
      }
    });
  }

  @Override
  public List<PersonVariables> getByActiveNetworks(Collection<Long> foreignEntityId) {
    // Same empty-input short-circuit as getByPersons.
    if (foreignEntityId.isEmpty()) {
      return new ArrayList<PersonVariables>();
    }
  
    SQLValue [] foreignEntityValues = new SQLValue[foreignEntityId.size()];
    int n = 0;
  
    for (Long pk : foreignEntityId) {
      foreignEntityValues[n] = getSQLValueForId(pk);
      ++n;
    }
  
    // IN list on active_network_id; no parameters to bind.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(),
      "active_network_id"), SQLConstruct.commaParenthesis (foreignEntityValues));
  
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
      }
    });
  }

  @Override
  public List<PersonVariables> getByActiveProjects(Collection<Long> foreignEntityId) {
    // Same empty-input short-circuit as getByPersons.
    if (foreignEntityId.isEmpty()) {
      return new ArrayList<PersonVariables>();
    }
  
    SQLValue [] foreignEntityValues = new SQLValue[foreignEntityId.size()];
    int n = 0;
  
    for (Long pk : foreignEntityId) {
      foreignEntityValues[n] = getSQLValueForId(pk);
      ++n;
    }
  
    // IN list on active_project_id; no parameters to bind.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(),
      "active_project_id"), SQLConstruct.commaParenthesis (foreignEntityValues));
  
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
      }
    });
  }

  @Override
  public List<PersonVariables> getByActiveSubprojects(Collection<Long> foreignEntityId) {
    // Same empty-input short-circuit as getByPersons.
    if (foreignEntityId.isEmpty()) {
      return new ArrayList<PersonVariables>();
    }
  
    SQLValue [] foreignEntityValues = new SQLValue[foreignEntityId.size()];
    int n = 0;
  
    for (Long pk : foreignEntityId) {
      foreignEntityValues[n] = getSQLValueForId(pk);
      ++n;
    }
  
    // IN list on active_subproject_id; no parameters to bind.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(),
      "active_subproject_id"), SQLConstruct.commaParenthesis (foreignEntityValues));
  
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
      }
    });
  }

  @Override
  public List<PersonVariables> getByHijackeds(Collection<Long> foreignEntityId) {
    // Same empty-input short-circuit as getByPersons.
    if (foreignEntityId.isEmpty()) {
      return new ArrayList<PersonVariables>();
    }
  
    SQLValue [] foreignEntityValues = new SQLValue[foreignEntityId.size()];
    int n = 0;
  
    for (Long pk : foreignEntityId) {
      foreignEntityValues[n] = getSQLValueForId(pk);
      ++n;
    }
  
    // IN list on hijacked_id, so the ids are matched against that column and not person_id.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(),
      "hijacked_id"), SQLConstruct.commaParenthesis (foreignEntityValues));
  
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
      }
    });
  }

  @Override
  public List<PersonVariables> getByActivePnNetworks(Collection<Long> foreignEntityId) {
    // Same empty-input short-circuit as getByPersons.
    if (foreignEntityId.isEmpty()) {
      return new ArrayList<PersonVariables>();
    }
  
    SQLValue [] foreignEntityValues = new SQLValue[foreignEntityId.size()];
    int n = 0;
  
    for (Long pk : foreignEntityId) {
      foreignEntityValues[n] = getSQLValueForId(pk);
      ++n;
    }
  
    // IN list on active_pn_network_id; no parameters to bind.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(),
      "active_pn_network_id"), SQLConstruct.commaParenthesis (foreignEntityValues));
  
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
      }
    });
  }

  @Override
  public List<PersonVariables> getByActivePnProjects(Collection<Long> foreignEntityId) {
    // Same empty-input short-circuit as getByPersons.
    if (foreignEntityId.isEmpty()) {
      return new ArrayList<PersonVariables>();
    }
  
    SQLValue [] foreignEntityValues = new SQLValue[foreignEntityId.size()];
    int n = 0;
  
    for (Long pk : foreignEntityId) {
      foreignEntityValues[n] = getSQLValueForId(pk);
      ++n;
    }
  
    // IN list on active_pn_project_id; no parameters to bind.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(),
      "active_pn_project_id"), SQLConstruct.commaParenthesis (foreignEntityValues));
  
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement ps) throws SQLException {
      }
    });
  }

}

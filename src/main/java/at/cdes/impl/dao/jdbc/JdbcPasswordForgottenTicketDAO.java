/*
 * Maps rows of password_forgotten_ticket to PasswordForgottenTicket objects and back through
 * AbstrIdDAO, which calls fillDtoFromResultSet on reads and fillPreparedStatementFromDto on
 * writes. One column order, ID, person_id, date, done, uuid, is shared by the constructor's column
 * array, both readers, the writer and the select clause builders. Static helpers produce matching
 * column or NULL lists for joins and unions, and read a ticket from a wider row through a shared
 * counter. Lookups by person use an equality condition for one id or an IN list for several.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PasswordForgottenTicket;
import at.cdes.api.dto.Person;
import at.cdes.impl.dao.PasswordForgottenTicketDAO;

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

public class JdbcPasswordForgottenTicketDAO extends AbstrIdDAO<PasswordForgottenTicket> implements PasswordForgottenTicketDAO {
  public JdbcPasswordForgottenTicketDAO() {
    // Passes the DTO class, the id property id, the table name and the ordered columns. Result and
    // parameter positions 1 to 5 below depend on this exact order, so a change here must be
    // repeated in every reader, the writer, the select builders and getNumberOfDtoAttributes.
    super(PasswordForgottenTicket.class, "id", "password_forgotten_ticket", new String[] { "ID", "person_id", "date", "done", "uuid" });
  }

  /**
   * Decodes the bytes as UTF-8 and returns null for null input, turning the checked encoding
   * exception into a RuntimeException.
   */
  private static String getStringWithoutException(byte[] data) {
    if (data == null)
      return null;
    try {
      return new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Encodes as UTF-8 with the same wrapping; a null string throws NullPointerException because
   * there is no null check.
   */
  private static byte[] getBytesWithoutException(String s) {
    try {
      return s.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns fixed number of "null" values to fill the select clause. This
   * method is useful for select queries that union attributes of different
   * DTOs.
   * 
   * @return A string of NULL values that can be used within a select clause to
   *         obtain the equivalent number of null values as there are attributes
   *         within PasswordForgottenTicket instances.
   */
  public static String getSelectNullClauseForDto() {
    return getSelectNullClauseForDto(null);
  }

  /**
   * Returns fixed number of "null" values to fill the select clause. This
   * method is useful for select queries that union attributes of different
   * DTOs.
   * 
   * @param columnNamePrefix
   *          Each result that is prefixed can later be obtained from the
   *          result set with the corresponding prefix. This evicts the need
   *          for column indices and increases the clarity of your code.
   * 
   * @return A string of NULL values that can be used within a select clause to
   *         obtain the equivalent number of null values as there are attributes
   *         within PasswordForgottenTicket instances.
   */
  public static String getSelectNullClauseForDto(String columnNamePrefix) {
    // Aliases are added only for a non-null prefix: "p_" gives "NULL AS p_ID,NULL AS
    // p_person_id,NULL AS p_date,NULL AS p_done,NULL AS p_uuid ", and null gives five bare NULLs
    // with a trailing space. The five entries must match getSelectClauseForDto for a UNION to line
    // up.
    return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ID") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "person_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "date") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "done") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "uuid") + " ";
  }

  /**
   * Returns the equivalent number of attributes within PasswordForgottenTicket
   * instances that are preceded by the default table name of
   * PasswordForgottenTicket.
   * 
   * @return A string listing the columns of password_forgotten_ticket that can be used within a select
   *         clause.
   */
  public static String getSelectClauseForDto() {
    // Uses the table name itself as the column qualifier, without aliases.
    return getSelectClauseForDto("password_forgotten_ticket", null);
  }

  /**
   * Returns the equivalent number of attributes within PasswordForgottenTicket
   * instances that are preceded by the specified local entity name.
   * 
   * @param entityLocalName
   *          The local entity name of the PasswordForgottenTicket.
   * 
   * @return A string listing the columns preceded by the local entity name that can be used
   *         within a select clause.
   */
  public static String getSelectClauseForDto(String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);
  }

  /**
   * Returns the equivalent number of attributes within PasswordForgottenTicket
   * instances that are preceded by the specified local entity name and
   * prefixed with the specified column prefix.
   * 
   * @param entityLocalName
   *          The local entity name of the PasswordForgottenTicket.
   * 
   * @param columnNamePrefix
   *          Each result that is prefixed can later be obtained from the
   *          result set with the corresponding prefix. This evicts the need
   *          for column indices and increases the clarity of your code.
   * 
   * @return A string listing the columns preceded by the local entity name and aliased with the
   *         column prefix that can be used within a select clause.
   */
  public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
    // With entity "t" and prefix "p_" this yields "t.ID AS p_ID,t.person_id AS p_person_id,t.date
    // AS p_date,t.done AS p_done,t.uuid AS p_uuid ". The trailing space lets the caller append
    // FROM or the next clause directly.
    return entityLocalName + ".ID" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ID") + "," + entityLocalName + ".person_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "person_id") + "," + entityLocalName + ".date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "date") + "," + entityLocalName + ".done" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "done") + "," + entityLocalName + ".uuid" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "uuid") + " ";
  }

  @Override
  protected PasswordForgottenTicket fillDtoFromResultSet(ResultSet rs) throws SQLException {
    // Pre-increment from 0 reads columns 1 to 5, so the row must contain only this table's columns
    // in constructor order.
    int columnIndex = 0;

    PasswordForgottenTicket passwordForgottenTicket = new PasswordForgottenTicket();
    passwordForgottenTicket.setId(JDBCHelper.getLong(rs, ++columnIndex));

    // set foreign entity id
    passwordForgottenTicket.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));

    passwordForgottenTicket.setDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
    // done is read through getBoolean and written with setBoolean, keeping both directions on the
    // same conversion.
    passwordForgottenTicket.setDone(JDBCHelper.getBoolean(rs, ++columnIndex));
    // uuid is read with plain getString, matching setString on the write side.
    passwordForgottenTicket.setUuid(rs.getString(++columnIndex));

    return passwordForgottenTicket;
  }

  /**
   * Retrieves a PasswordForgottenTicket object from the current result set.
   * Call this method only if the result set is not <code>null</code>. The
   * result set is supposed to contain nothing else but the columns that are
   * necessary for a PasswordForgottenTicket object.
   * 
   * @param rs
   *          A <code>ResultSet</code> with the PasswordForgottenTicket columns
   *          as argument.
   * 
   * @param columnIndex
   *          An <code>AtomicInteger</code> to access the result set from
   *          outside of this method. The column index has to be incremented to
   *          keep track of the current position.
   * 
   * @return The <code>PasswordForgottenTicket</code> object fetched from the
   *         result set.
   * 
   * @throws SQLException
   *           In case of an error while reading the values via
   *           <code>rs.getXXXX()</code> some exception gets thrown.
   */
  public static PasswordForgottenTicket fillPasswordForgottenTicketFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
    // Every read increments the shared counter first, so pass the index of the column before this
    // entity's block. For example, after two columns of another entity pass 2: this reads 3 to 7
    // and leaves 7 for the next reader.
    PasswordForgottenTicket passwordForgottenTicket = new PasswordForgottenTicket();

    passwordForgottenTicket.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

    // set foreign entity id
    passwordForgottenTicket.setPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

    passwordForgottenTicket.setDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
    passwordForgottenTicket.setDone(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
    passwordForgottenTicket.setUuid(rs.getString(columnIndex.incrementAndGet()));

    return passwordForgottenTicket;
  }

  /**
   * Retrieves a PasswordForgottenTicket object from the current result set.
   * Call this method only if the result set is not <code>null</code>.
   * 
   * @param rs
   *          A <code>ResultSet</code> with the PasswordForgottenTicket columns
   *          as argument.
   * 
   * @return The <code>PasswordForgottenTicket</code> object fetched from the
   *         result set.
   * 
   * @throws SQLException
   *           In case of an error while reading the values via
   *           <code>rs.getXXXX()</code> some exception gets thrown.
   */
  public static PasswordForgottenTicket fillPasswordForgottenTicketFromResultSet(ResultSet rs) throws SQLException {
    // A counter of 0 makes this read columns 1 to 5, the same as fillDtoFromResultSet.
    return fillPasswordForgottenTicketFromResultSet(rs, new AtomicInteger(0));
  }

  /**
   * Returns the fixed number of attributes that each PasswordForgottenTicket
   * instance has.
   * 
   * @return The fixed number of attributes that are represented by the fields
   *         of PasswordForgottenTicket instances.
   */
  public static int getNumberOfDtoAttributes() {
    // Must stay equal to the five entries of the constructor's column array.
    return 5;
  }

  @Override
  public int update(PasswordForgottenTicket dto) {
    // A partial instance lacks some attributes, while the writer binds all five columns, so it is
    // refused before the base update runs.
    if (dto.isOnlyPartialInstance()) {
      throw new UnsupportedOperationException(
          "Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
    }
    return super.update(dto);
  }

  @Override
  public int[] updateBatch(Collection<PasswordForgottenTicket> dtos) {
    // The whole collection is checked before super.updateBatch, so a single partial ticket stops
    // the batch with nothing written. An empty collection goes straight to the base class.
    Iterator<PasswordForgottenTicket> it = dtos.iterator();
    while (it.hasNext()) {
      if (it.next().isOnlyPartialInstance()) {
        throw new UnsupportedOperationException(
            "Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
      }
    }
    return super.updateBatch(dtos);
  }

  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement statement, PasswordForgottenTicket passwordForgottenTicket) throws SQLException {
    // Binds the id first, then the remaining columns in constructor order at indexes 2 to 5.
    JDBCHelper.setLong(statement, 1, passwordForgottenTicket.getId());

    // set insert value for foreign entity id
    JDBCHelper.setLong(statement, 2, passwordForgottenTicket.getPersonId());

    JDBCHelper.setUtcSeconds(statement, 3, passwordForgottenTicket.getDate());
    JDBCHelper.setBoolean(statement, 4, passwordForgottenTicket.getDone());
    statement.setString(5, passwordForgottenTicket.getUuid());
  }

  @Override
  public List<PasswordForgottenTicket> getByPerson(Person person) {

    // Delegates with the person's id; a null person throws NullPointerException before any query.
    return getByPerson(person.getId());
  }

  @Override
  public List<PasswordForgottenTicket> getByPerson(final Long personId) {

    // INSERT_VALUE is the one placeholder that the preparer fills with the person id.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "person_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {

      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        // Unboxing into setLong makes a null id throw NullPointerException here instead of running
        // the query.
        statement.setLong(1, personId);
      }

    });
  }

  @Override
  public List<PasswordForgottenTicket> getByPersons(Collection<Long> personId) {

    // Returns a new empty list early, so no IN condition with an empty value list is built.
    if (personId.isEmpty())
      return new ArrayList<PasswordForgottenTicket>();

    SQLValue[] foreignEntityValues = new SQLValue[personId.size()];
    int n = 0;
    // Fills the array in iteration order, and n keeps pace with the iterator; repeated ids appear
    // twice in the list.
    for (Iterator<Long> it = personId.iterator(); it.hasNext(); ++n)
      foreignEntityValues[n] = getSQLValueForId(it.next());
    // The IN list holds getSQLValueForId values, not placeholders, so the preparer below has
    // nothing to bind.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "person_id"), SQLConstruct.commaParenthesis(foreignEntityValues));

    return getListWithCondition(cond, new StatementPreparer() {

      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }

    });
  }

}

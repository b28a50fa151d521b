/*
 * Data access over the table project_participant_history_part: it maps its six columns to and from
 * ProjectParticipantHistoryPart, builds select-list fragments for plain, aliased, NULL-filled and
 * joined queries, and reads joined rows into ProjectParticipantHistoryPartJoin. One column order
 * (id, project_participant_id, start_date, end_date, organisation_person_id, edit_date) is shared
 * by the constructor's column list, the select clauses, the result-set readers and the statement
 * filler, so changing one means changing all of them. Updates reject partial instances before
 * delegating to the base class. Foreign-key lookups build an SQLCondition and pass it with a
 * StatementPreparer to the inherited getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipantHistoryPart;
import at.cdes.api.joinDto.ProjectParticipantHistoryPartJoin;
import at.cdes.impl.dao.GenProjectParticipantHistoryPartDAO;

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

public abstract class AbstractJdbcProjectParticipantHistoryPartDAO 
    extends AbstrIdDAO<ProjectParticipantHistoryPart>
    implements GenProjectParticipantHistoryPartDAO {
  
	
	public AbstractJdbcProjectParticipantHistoryPartDAO() {
		// Passes "id" as the id column, the table name and the column list to the base class; the
		// array order matches the 1-to-6 indices in fillPreparedStatementFromDto and the read
		// order in fillDtoFromResultSet.
		super(ProjectParticipantHistoryPart.class, "id", "project_participant_history_part", 
      new String[] {"id", 	"project_participant_id", 	"start_date", 	"end_date", 	"organisation_person_id", 	"edit_date",  });
	}
	
	/**
	 * Decodes bytes as UTF-8; null input returns null. The checked exception is rethrown
	 * unchecked, since every Java platform supports UTF-8 and callers need no throws clause.
	 */
	private static String getStringWithoutException(byte[] data) {
    if (data == null)
      return null;
    try {
       return new String(data, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Unlike its decoding counterpart it has no null check, so a null string raises
   * NullPointerException from getBytes.
   */
  private static byte[] getBytesWithoutException(String s) {
    try {
      return s.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }
	
	/**
	 * Without a prefix this yields "NULL,NULL,NULL,NULL,NULL,NULL " and no column aliases.
	 */
	public static String getSelectNullClauseForDto() {
	  return getSelectNullClauseForDto(null);
  }
	
	/**
	 * Emits six NULL columns so a query branch without this entity keeps the same column count as
	 * one that has it. With prefix "h_" the result starts "NULL AS h_id,NULL AS
	 * h_project_participant_id," and ends "NULL AS h_edit_date ". The trailing space lets a
	 * following keyword be appended directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : 	 " AS " + columnNamePrefix + "id") + "," + "NULL" + (columnNamePrefix == null ? "" : 	 " AS " + columnNamePrefix + "project_participant_id") + "," + "NULL" + (columnNamePrefix == null ? "" : 	 " AS " + columnNamePrefix + "start_date") + "," + "NULL" + (columnNamePrefix == null ? "" : 	 " AS " + columnNamePrefix + "end_date") + "," + "NULL" + (columnNamePrefix == null ? "" : 	 " AS " + columnNamePrefix + "organisation_person_id") + "," + "NULL" + (columnNamePrefix == null ? "" : 	 " AS " + columnNamePrefix + "edit_date") + " ";
  }
  
  /**
   * Qualifies each column with the table name itself, e.g.
   * "project_participant_history_part.id,...".
   */
  public static String getSelectClauseForDto() {
    return getSelectClauseForDto("project_participant_history_part", null);
  }
   
   public static String getSelectClauseForDto(String entityLocalName) {
     return getSelectClauseForDto(entityLocalName, null);
   }
 
  /**
   * Qualifies each of the six columns with entityLocalName and, if a prefix is given, aliases it.
   * With "p" and "x_" it yields "p.id AS x_id,p.project_participant_id AS
   * x_project_participant_id," and so on up to "p.edit_date AS x_edit_date ".
   */
  public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + entityLocalName + ".project_participant_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participant_id") + "," + entityLocalName + ".start_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "start_date") + "," + entityLocalName + ".end_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "end_date") + "," + entityLocalName + ".organisation_person_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id") + "," + entityLocalName + ".edit_date" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "edit_date") + " ";
	}

  @Override
  protected ProjectParticipantHistoryPart fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Starts at 0 and is pre-incremented, so reads hit JDBC's 1-based columns 1 to 6. The
		// result set must list the columns in the select-clause order.
		int columnIndex = 0;
		ProjectParticipantHistoryPart projectParticipantHistoryPart = new ProjectParticipantHistoryPart();
		projectParticipantHistoryPart.setId(JDBCHelper.getLong(rs, ++columnIndex));
		projectParticipantHistoryPart.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
		projectParticipantHistoryPart.setStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectParticipantHistoryPart.setEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectParticipantHistoryPart.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		projectParticipantHistoryPart.setEditDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		return projectParticipantHistoryPart;
	}
	
	/**
	 * The AtomicInteger is a cursor shared across several readers of one joined row: it must point
	 * just before this entity's columns and is left on the last column read. Starting at 3, it
	 * reads columns 4 to 9 and leaves the cursor at 9, ready for the next entity.
	 */
	public static ProjectParticipantHistoryPart fillProjectParticipantHistoryPartFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ProjectParticipantHistoryPart projectParticipantHistoryPart = new ProjectParticipantHistoryPart();
		projectParticipantHistoryPart.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		projectParticipantHistoryPart.setProjectParticipantId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		projectParticipantHistoryPart.setStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		projectParticipantHistoryPart.setEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		projectParticipantHistoryPart.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		projectParticipantHistoryPart.setEditDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		return projectParticipantHistoryPart;
	}
	
	public static ProjectParticipantHistoryPart fillProjectParticipantHistoryPartFromResultSet(ResultSet rs)
    throws SQLException {
	  // A fresh cursor at 0 reads columns 1 to 6, the same as fillDtoFromResultSet.
	  return fillProjectParticipantHistoryPartFromResultSet(rs, new AtomicInteger(0));
  }
	
	/**
	 * Must equal the number of columns read by the fill methods and listed in the select clauses;
	 * callers can use it to advance past this entity.
	 */
	public static int getNumberOfDtoAttributes() {
    return 6;
  }

  /**
   * Reads 18 columns in the order of getProjectParticipantHistoryPartJoinSelectClause and of the
   * union clause. Text columns go through rs.getString, while ids, the flag and the dates go
   * through JDBCHelper.
   */
  public static ProjectParticipantHistoryPartJoin fillProjectParticipantHistoryPartJoinFromResultSet(ResultSet rs) 
  throws SQLException {
    int columnIndex = 0;
    ProjectParticipantHistoryPartJoin projectParticipantHistoryPartJoin = new ProjectParticipantHistoryPartJoin();
		projectParticipantHistoryPartJoin.setAffectedOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		projectParticipantHistoryPartJoin.setAffectedOrganisationName(rs.getString(++columnIndex));
		projectParticipantHistoryPartJoin.setAffectedOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		projectParticipantHistoryPartJoin.setAffectedPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		projectParticipantHistoryPartJoin.setAffectedPersonGivenName(rs.getString(++columnIndex));
		projectParticipantHistoryPartJoin.setAffectedPersonSurName(rs.getString(++columnIndex));
		projectParticipantHistoryPartJoin.setModifyingOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		projectParticipantHistoryPartJoin.setModifyingPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		projectParticipantHistoryPartJoin.setModifyingPersonGivenName(rs.getString(++columnIndex));
		projectParticipantHistoryPartJoin.setModifyingPersonSurName(rs.getString(++columnIndex));
		projectParticipantHistoryPartJoin.setProjectParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
		projectParticipantHistoryPartJoin.setProjectParticipantInactiveComment(rs.getString(++columnIndex));
		projectParticipantHistoryPartJoin.setProjectParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectParticipantHistoryPartJoin.setProjectParticipantHistoryPartId(JDBCHelper.getLong(rs, ++columnIndex));
		projectParticipantHistoryPartJoin.setProjectParticipantHistoryPartStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectParticipantHistoryPartJoin.setProjectParticipantHistoryPartEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectParticipantHistoryPartJoin.setProjectParticipantHistoryPartEditDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectParticipantHistoryPartJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		return projectParticipantHistoryPartJoin;
	}
	
	/**
	 * Matches the 18 setters called in fillProjectParticipantHistoryPartJoinFromResultSet.
	 */
	public static int getNumberOfProjectParticipantHistoryPartJoinAttributes() {
	 return 18;
  }
	
  /**
   * Builds one union branch's select list: each of the eight join members present in localNames
   * gives its real columns, and each absent one gives the same number of NULLs. Member widths are
   * 2, 1, 3, 1, 3, 3, 4 and 1, so every branch has 18 columns in a fixed order. Passing only
   * "projectParticipant" gives ten NULLs, the three project_participant columns, then five NULLs.
   * Unrecognised names are ignored, and unlike the other clauses there is no trailing space.
   */
  protected String getSelectClauseForProjectParticipantHistoryPartJoinUnion(String... localNames) {
    String result = "";
    // A set makes membership checks simple; duplicate names have no effect.
    Set<String> localNamesSet = new HashSet<String>();
    for (int n = 0; n < localNames.length; n++)
      localNamesSet.add(localNames[n]);
    if (localNamesSet.contains("affectedOrganisation"))
      result = result + "affected_organisation.id, affected_organisation.name";
    else
      result =  result + "NULL, NULL";
    result = result + ", ";
    if (localNamesSet.contains("affectedOrganisationPerson"))
      result = result + "affected_organisation_person.id";
    else
      result =  result + "NULL";
    result = result + ", ";
    if (localNamesSet.contains("affectedPerson"))
      result = result + "affected_person.id, affected_person.givenName, affected_person.surName";
    else
      result =  result + "NULL, NULL, NULL";
    result = result + ", ";
    if (localNamesSet.contains("modifyingOrganisationPerson"))
      result = result + "modifying_organisation_person.id";
    else
      result =  result + "NULL";
    result = result + ", ";
    if (localNamesSet.contains("modifyingPerson"))
      result = result + "modifying_person.id, modifying_person.givenName, modifying_person.surName";
    else
      result =  result + "NULL, NULL, NULL";
    result = result + ", ";
    if (localNamesSet.contains("projectParticipant"))
      result = result + "project_participant.id, project_participant.inactive_comment, project_participant.main_participant_flag";
    else
      result =  result + "NULL, NULL, NULL";
    result = result + ", ";
    if (localNamesSet.contains("projectParticipantHistoryPart"))
      result = result + "project_participant_history_part.id, project_participant_history_part.start_date, project_participant_history_part.end_date, project_participant_history_part.edit_date";
    else
      result =  result + "NULL, NULL, NULL, NULL";
    result = result + ", ";
    if (localNamesSet.contains("projectParticipation"))
      result = result + "project_participation.id";
    else
      result =  result + "NULL";
    return result;
  }	
  
  @Override
  public int update(ProjectParticipantHistoryPart dto) {
    // A partial instance holds only some attributes, so it is refused here rather than passed to
    // the base update.
    if (dto.isOnlyPartialInstance())
      throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set."
      + "  Please check the attributes clause of a corresponding JoinDto.");
    return super.update(dto);
  }

  @Override
  public int[] updateBatch(Collection<ProjectParticipantHistoryPart> dtos) {
    // Checks the entire collection first, so one partial instance aborts the batch before
    // super.updateBatch runs. An empty collection goes straight to the base class.
    Iterator<ProjectParticipantHistoryPart> it = dtos.iterator();
    while (it.hasNext()) {
      if (it.next().isOnlyPartialInstance())
        throw new UnsupportedOperationException("Instance is partial, i.e."
          + " maybe some of the attributes were not read from the database before."
          + "  Please check the attributes clause of a corresponding JoinDto.");
    }
    return super.updateBatch(dtos);
  }
  
  /**
   * The unaliased 18-column join list, in the order
   * fillProjectParticipantHistoryPartJoinFromResultSet reads; the trailing space allows direct
   * appending.
   */
  public static String getProjectParticipantHistoryPartJoinSelectClause() {
    return "affected_organisation.id, affected_organisation.name, affected_organisation_person.id, affected_person.id, affected_person.givenName, affected_person.surName, modifying_organisation_person.id, modifying_person.id, modifying_person.givenName, modifying_person.surName, project_participant.id, project_participant.inactive_comment, project_participant.main_participant_flag, project_participant_history_part.id, project_participant_history_part.start_date, project_participant_history_part.end_date, project_participant_history_part.edit_date, project_participation.id ";
	}
  
  /**
   * Each alias joins table and column names with an underscore, so the several id columns stay
   * distinguishable by name, e.g. affected_person.id becomes affected_person_id.
   */
  public static String getPrefixedProjectParticipantHistoryPartJoinSelectClause() {
    return "affected_organisation.id AS " + "affected_organisation_id" + ", affected_organisation.name AS " + "affected_organisation_name" + ", affected_organisation_person.id AS " + "affected_organisation_person_id" + ", affected_person.id AS " + "affected_person_id" + ", affected_person.givenName AS " + "affected_person_givenName" + ", affected_person.surName AS " + "affected_person_surName" + ", modifying_organisation_person.id AS " + "modifying_organisation_person_id" + ", modifying_person.id AS " + "modifying_person_id" + ", modifying_person.givenName AS " + "modifying_person_givenName" + ", modifying_person.surName AS " + "modifying_person_surName" + ", project_participant.id AS " + "project_participant_id" + ", project_participant.inactive_comment AS " + "project_participant_inactive_comment" + ", project_participant.main_participant_flag AS " + "project_participant_main_participant_flag" + ", project_participant_history_part.id AS " + "project_participant_history_part_id" + ", project_participant_history_part.start_date AS " + "project_participant_history_part_start_date" + ", project_participant_history_part.end_date AS " + "project_participant_history_part_end_date" + ", project_participant_history_part.edit_date AS " + "project_participant_history_part_edit_date" + ", project_participation.id AS " + "project_participation_id" + " ";
	}
	
  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement statement, ProjectParticipantHistoryPart projectParticipantHistoryPart) 
	throws SQLException {
		// Indices 1 to 6 follow the constructor's column order; the id is bound at index 1 like
		// every other column.
		JDBCHelper.setLong(statement, 1, projectParticipantHistoryPart.getId());
		JDBCHelper.setLong(statement, 2, projectParticipantHistoryPart.getProjectParticipantId());
		JDBCHelper.setUtcSeconds(statement, 3, projectParticipantHistoryPart.getStartDate());
		JDBCHelper.setUtcSeconds(statement, 4, projectParticipantHistoryPart.getEndDate());
		JDBCHelper.setLong(statement, 5, projectParticipantHistoryPart.getOrganisationPersonId());
		JDBCHelper.setUtcSeconds(statement, 6, projectParticipantHistoryPart.getEditDate());
	}

  @Override
  public List<ProjectParticipantHistoryPart> getByProjectParticipant(ProjectParticipant projectParticipant) {
    // Reduces to the id-based lookup; a null participant raises NullPointerException on getId.
    return getByProjectParticipant(projectParticipant.getId());
  }
  
  @Override
  public List<ProjectParticipantHistoryPart> getByProjectParticipant(final Long projectParticipantId) {
    // The INSERT_VALUE placeholder becomes the single parameter that the preparer fills at index
    // 1.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        // setLong takes a primitive, so a null id unboxes to NullPointerException before the query
        // runs.
        statement.setLong(1, projectParticipantId);
      }
    });
  }
  
  @Override
  public List<ProjectParticipantHistoryPart> getByOrganisationPerson(OrganisationPerson organisationPerson) {
    // Reduces to the id-based lookup; a null organisationPerson raises NullPointerException.
    return getByOrganisationPerson(organisationPerson.getId());
  }
  
  @Override
  public List<ProjectParticipantHistoryPart> getByOrganisationPerson(final Long organisationPersonId) {
    // Same pattern as getByProjectParticipant: one placeholder, bound at index 1 below.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_person_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        // A null organisationPersonId fails on unboxing here.
        statement.setLong(1, organisationPersonId);
      }
    });
  }

  
  @Override
  public List<ProjectParticipantHistoryPart> getByProjectParticipants(final Collection<Long> projectParticipantId) {
    // An empty collection returns a new empty list at once, so no IN condition with no values is
    // issued.
    if (projectParticipantId.isEmpty())
      return new ArrayList<ProjectParticipantHistoryPart>();
    // One value per element, duplicates included; with ids {5, 7} the condition becomes an IN over
    // the two values built below.
    SQLValue[] foreignEntityValues = new SQLValue[projectParticipantId.size()];
    int n = 0;
    for (Iterator<Long> it = projectParticipantId.iterator(); it.hasNext(); ) {
      // getSQLValueForId builds each value into the condition itself, so there are no placeholders
      // and the preparer below binds nothing.
      foreignEntityValues[n] = getSQLValueForId(it.next());
      n++;
    }
    // commaParenthesis wraps the values in a parenthesised, comma-separated list for the IN test
    // on project_participant_id.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_participant_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    // The empty preparer is needed because getListWithCondition takes one, and there is nothing
    // left to bind.
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }
    });
  }
  
  @Override
  public List<ProjectParticipantHistoryPart> getByOrganisationPersons(final Collection<Long> organisationPersonId) {
    // Same empty-input shortcut as getByProjectParticipants, here for the organisation_person_id
    // column.
    if (organisationPersonId.isEmpty())
      return new ArrayList<ProjectParticipantHistoryPart>();
    SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
    int n = 0;
    for (Iterator<Long> it = organisationPersonId.iterator(); it.hasNext(); ) {
      foreignEntityValues[n] = getSQLValueForId(it.next());
      n++;
    }
    // Ids are embedded through getSQLValueForId as above, so the preparer that follows is empty as
    // well.
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "organisation_person_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
      }
    });
  }
  
}

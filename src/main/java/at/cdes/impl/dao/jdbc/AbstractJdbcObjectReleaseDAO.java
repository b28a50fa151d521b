/*
 * Maps rows of the object_release table to ObjectRelease objects and back, and builds SELECT
 * fragments for object_release queries and for a 40-column joined view around it. The
 * constructor's 13-column list sets the order that fillDtoFromResultSet reads and
 * fillPreparedStatementFromDto binds, so all three must stay aligned. The static select-clause
 * builders emit columns in that same order, so their output can be parsed by the fill methods. The
 * join helpers pair a fixed 40-column layout with fillObjectReleaseJoinFromResultSet. The getBy*
 * finders build an equality or IN condition on one foreign-key column and run it through the
 * inherited getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.joinDto.ObjectReleaseJoin;
import at.cdes.impl.dao.GenObjectReleaseDAO;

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
 * Base JDBC DAO for {@link ObjectRelease} rows of the object_release table.
 */
public abstract class AbstractJdbcObjectReleaseDAO extends AbstrIdDAO<ObjectRelease> implements GenObjectReleaseDAO {

	/**
	 * Registers the DTO class, the primary key column "id", the table name and the full column
	 * list with the base DAO; the position of each name here is the column index used when reading
	 * and binding.
	 */
	public AbstractJdbcObjectReleaseDAO() {
		// Column order is a contract: id is position 1 and object_type_id is position 13, matching
		// getNumberOfDtoAttributes and both fill methods.
		super(ObjectRelease.class, "id", "object_release", new String[] { "id", 
				"object_id", 
				"object_list_release_id", 
				"code", 
				"name", 
				"comment", 
				"stretch_km_from", 
				"stretch_km_to", 
				"inactive_flag", 
				"digest", 
				"digest_calculator_id", 
				"changed", 
				"object_type_id", 
				 });
	}

	/**
	 * Decodes bytes as UTF-8 and returns null for null input; the checked
	 * UnsupportedEncodingException is rethrown unchecked so callers need no throws clause.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes as UTF-8, wrapping the checked encoding exception in a RuntimeException; a null
	 * string fails with NullPointerException because getBytes is called on it.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Short form with no aliases, giving thirteen bare NULLs separated by commas.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Emits one NULL per DTO column, in constructor order, so a UNION branch without an
	 * object_release row still yields 13 columns for the fill methods. With prefix "r_" the first
	 * item is "NULL AS r_id" and the last is "NULL AS r_object_type_id"; a null prefix leaves the
	 * NULLs unaliased. The result ends with a space so it can be followed directly by FROM.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id") + ","
	    + "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"object_id") + ","
	    + "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"object_list_release_id") + ","
	    + "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"code") + ","
	    + "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name") + ","
	    + "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"comment") + ","
	    + "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"stretch_km_from") + ","
	    + "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"stretch_km_to") + ","
	    + "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"inactive_flag") + ","
	    + "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"digest") + ","
	    + "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"digest_calculator_id") + ","
	    + "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"changed") + ","
	    + "NULL"
	    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"object_type_id") + " ";
	}
	
	/**
	 * Uses the table name itself as the qualifier, for queries that do not alias object_release.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("object_release", null);
	}

	/**
	 * Qualifies each column with the given alias but adds no AS clauses.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Builds the 13 qualified columns in constructor order. For alias "o" and no prefix it yields
	 * "o.id,o.object_id,...,o.object_type_id " with a trailing space. With prefix "p_" each column
	 * becomes, for example, "o.code AS p_code", which keeps the names distinct when several tables
	 * share a row.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName+".id"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id") + ","
    + entityLocalName+".object_id"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"object_id") + ","
    + entityLocalName+".object_list_release_id"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"object_list_release_id") + ","
    + entityLocalName+".code"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"code") + ","
    + entityLocalName+".name"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name") + ","
    + entityLocalName+".comment"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"comment") + ","
    + entityLocalName+".stretch_km_from"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"stretch_km_from") + ","
    + entityLocalName+".stretch_km_to"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"stretch_km_to") + ","
    + entityLocalName+".inactive_flag"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"inactive_flag") + ","
    + entityLocalName+".digest"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"digest") + ","
    + entityLocalName+".digest_calculator_id"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"digest_calculator_id") + ","
    + entityLocalName+".changed"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"changed") + ","
    + entityLocalName+".object_type_id"
    + (columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"object_type_id") + " ";
	}

	/**
	 * Reads columns by position 1 to 13, so the query must select them in constructor order, which
	 * getSelectClauseForDto provides.
	 */
	@Override
	protected ObjectRelease fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Pre-incremented before every read, so the first read uses index 1, as JDBC indexes are
		// one-based.
		int columnIndex = 0;
		ObjectRelease objectRelease = new ObjectRelease();
		// JDBCHelper getters are used for numeric and boolean columns; the plain rs.getString
		// calls are used for text columns.
		objectRelease.setId(JDBCHelper.getLong(rs, ++columnIndex));
		objectRelease.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		objectRelease.setObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectRelease.setCode(rs.getString(++columnIndex));
		objectRelease.setName(rs.getString(++columnIndex));
		objectRelease.setComment(rs.getString(++columnIndex));
		objectRelease.setStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		objectRelease.setStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		objectRelease.setInactiveFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		// Position 10 is the digest column, read as text.
		objectRelease.setDigest(rs.getString(++columnIndex));
		objectRelease.setDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
		objectRelease.setChanged(JDBCHelper.getInt(rs, ++columnIndex));
		objectRelease.setObjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		return objectRelease;
	}
	
	/**
	 * Reads the 13 DTO columns starting just after the counter's current value and leaves the
	 * counter on the last column read. A caller that has already read 5 columns passes a counter
	 * at 5; this reads columns 6 to 18 and leaves 18, so the next reader continues at 19.
	 */
	public static ObjectRelease fillObjectReleaseFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ObjectRelease objectRelease = new ObjectRelease();
		objectRelease.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectRelease.setObjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectRelease.setObjectListReleaseId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectRelease.setCode(rs.getString(columnIndex.incrementAndGet()));
		objectRelease.setName(rs.getString(columnIndex.incrementAndGet()));
		objectRelease.setComment(rs.getString(columnIndex.incrementAndGet()));
		objectRelease.setStretchKmFrom(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		objectRelease.setStretchKmTo(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		objectRelease.setInactiveFlag(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		objectRelease.setDigest(rs.getString(columnIndex.incrementAndGet()));
		objectRelease.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectRelease.setChanged(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		objectRelease.setObjectTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return objectRelease;
	}	
	
	/**
	 * Starts the counter at 0, so reading begins at column 1 as in fillDtoFromResultSet.
	 */
	public static ObjectRelease fillObjectReleaseFromResultSet(ResultSet rs) throws SQLException {
		return fillObjectReleaseFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Matches the 13 names given to the constructor; callers can use it to skip past an
	 * ObjectRelease block in a wider row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 13;
	}
	
	/**
	 * Reads the 40-column layout of getObjectReleaseJoinSelectClause by position: object (3),
	 * object_planner (3), position definition (2), position release (3), planner release (4),
	 * object_release (8), object_type (2), object_type_rel (2), organisation (2),
	 * organisation_person (1), person (3), project_participation (2), cell instance released (2)
	 * and instance released (3).
	 */
	public static ObjectReleaseJoin fillObjectReleaseJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ObjectReleaseJoin objectReleaseJoin = new ObjectReleaseJoin();
		objectReleaseJoin.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setObjectAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setObjectReadOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectReleaseJoin.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setObjectPlannerAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setObjectPlannerInactive(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectReleaseJoin.setObjectPlannerPositionDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setObjectPlannerPositionDefinitionName(rs.getString(++columnIndex));
		objectReleaseJoin.setObjectPlannerPositionReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setObjectPlannerPositionReleaseRoleId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setObjectPlannerPositionReleaseProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setObjectPlannerReleaseCode(rs.getString(++columnIndex));
		objectReleaseJoin.setObjectPlannerReleaseArea(rs.getString(++columnIndex));
		objectReleaseJoin.setObjectPlannerReleaseChanged(JDBCHelper.getInt(rs, ++columnIndex));
		// Column 16 begins the object_release block. Digest, digest calculator, object id and
		// object list release id are not part of the join.
		objectReleaseJoin.setObjectReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setObjectReleaseCode(rs.getString(++columnIndex));
		objectReleaseJoin.setObjectReleaseName(rs.getString(++columnIndex));
		objectReleaseJoin.setObjectReleaseComment(rs.getString(++columnIndex));
		objectReleaseJoin.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		objectReleaseJoin.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		objectReleaseJoin.setObjectReleaseInactiveFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectReleaseJoin.setObjectReleaseChanged(JDBCHelper.getInt(rs, ++columnIndex));
		objectReleaseJoin.setObjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setObjectTypeCode(rs.getString(++columnIndex));
		objectReleaseJoin.setObjectTypeRelId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setObjectTypeRelCode(rs.getString(++columnIndex));
		objectReleaseJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setOrganisationName(rs.getString(++columnIndex));
		objectReleaseJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setPersonGivenName(rs.getString(++columnIndex));
		objectReleaseJoin.setPersonSurName(rs.getString(++columnIndex));
		objectReleaseJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setProjectParticipationComment(rs.getString(++columnIndex));
		objectReleaseJoin.setReviewCycleCellInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setReviewCycleCellInstanceReleasedChanged(JDBCHelper.getInt(rs, ++columnIndex));
		objectReleaseJoin.setReviewCycleInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
		objectReleaseJoin.setReviewCycleInstanceReleasedChanged(JDBCHelper.getInt(rs, ++columnIndex));
		objectReleaseJoin.setReviewCycleInstanceReleasedName(rs.getString(++columnIndex));
		return objectReleaseJoin;
	}
	
	/**
	 * Equals the number of setters in fillObjectReleaseJoinFromResultSet and the number of items
	 * in both join select clauses.
	 */
	public static int getNumberOfObjectReleaseJoinAttributes() {
		return 40;
	}
  
  /**
   * Builds a 40-column select list for one branch of a UNION. Each table group present in
   * localNames gives its real columns, and each absent group gives the same number of NULLs. Every
   * branch therefore keeps the layout that fillObjectReleaseJoinFromResultSet expects.
   */
  protected String getSelectClauseForObjectReleaseJoinUnion(String...localNames) {
    String result = ""; 
    // A set makes the order of the names irrelevant and collapses duplicates; a name that matches
    // no group is ignored.
    Set<String> localNamesSet = new HashSet<String>(); 
    for(int n=0; n<localNames.length; n++) localNamesSet.add(localNames[n]); 
    // Keys are camelCase names, while the emitted columns use the snake_case table names.
    if(localNamesSet.contains("object")) result += "object.id, object.as_built_reference, object.read_only"; 
    else result += "NULL, NULL, NULL"; 
    result += ", "; 
    if(localNamesSet.contains("objectPlanner")) result += "object_planner.id, object_planner.as_built_reference, object_planner.inactive"; 
    else result += "NULL, NULL, NULL"; 
    result += ", "; 
    if(localNamesSet.contains("objectPlannerPositionDefinition")) result += "object_planner_position_definition.id, object_planner_position_definition.name"; 
    else result += "NULL, NULL"; 
    result += ", "; 
    if(localNamesSet.contains("objectPlannerPositionRelease")) result += "object_planner_position_release.id, object_planner_position_release.role_id, object_planner_position_release.project_participation_id"; 
    else result += "NULL, NULL, NULL"; 
    result += ", "; 
    if(localNamesSet.contains("objectPlannerRelease")) result += "object_planner_release.id, object_planner_release.code, object_planner_release.area, object_planner_release.changed"; 
    else result += "NULL, NULL, NULL, NULL"; 
    result += ", "; 
    // For ("object", "objectRelease") the output is the three object columns, then 12 NULLs for
    // the four planner groups, then these eight columns, then NULLs for all remaining groups.
    if(localNamesSet.contains("objectRelease")) result += "object_release.id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.changed"; 
    else result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL"; 
    result += ", "; 
    if(localNamesSet.contains("objectType")) result += "object_type.id, object_type.code"; 
    else result += "NULL, NULL"; 
    result += ", "; 
    if(localNamesSet.contains("objectTypeRel")) result += "object_type_rel.id, object_type_rel.code"; 
    else result += "NULL, NULL"; 
    result += ", "; 
    if(localNamesSet.contains("organisation")) result += "organisation.id, organisation.name"; 
    else result += "NULL, NULL"; 
    result += ", "; 
    // This group has a single column, so it adds one NULL when absent.
    if(localNamesSet.contains("organisationPerson")) result += "organisation_person.id"; 
    else result += "NULL"; 
    result += ", "; 
    if(localNamesSet.contains("person")) result += "person.id, person.givenName, person.surName"; 
    else result += "NULL, NULL, NULL"; 
    result += ", "; 
    if(localNamesSet.contains("projectParticipation")) result += "project_participation.id, project_participation.comment"; 
    else result += "NULL, NULL"; 
    result += ", "; 
    if(localNamesSet.contains("reviewCycleCellInstanceReleased")) result += "review_cycle_cell_instance_released.id, review_cycle_cell_instance_released.changed"; 
    else result += "NULL, NULL"; 
    result += ", "; 
    if(localNamesSet.contains("reviewCycleInstanceReleased")) result += "review_cycle_instance_released.id, review_cycle_instance_released.changed, review_cycle_instance_released.name"; 
    else result += "NULL, NULL, NULL"; 
    return result;
  }
  
  /**
   * Rejects an instance that reports only some attributes as loaded, since a full update would
   * write its unset fields too; otherwise the base class performs the update.
   */
  public int update(ObjectRelease dto) {
    if(dto.isOnlyPartialInstance()) throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto."); 
    return super.update(dto);
  }

  /**
   * Checks every element before any write, so one partial instance makes the whole batch fail with
   * nothing sent to the database.
   */
  public int[] updateBatch(Collection<ObjectRelease > dtos) {
    for(Iterator<ObjectRelease > it = dtos.iterator(); it.hasNext(); ) if(it.next().isOnlyPartialInstance()) 
        throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto."); 
    return super.updateBatch(dtos);
  }
  
  /**
   * Selects the fixed 40 join columns without aliases, in the order read by
   * fillObjectReleaseJoinFromResultSet; the query must join all of these tables under these names.
   */
  public static String getObjectReleaseJoinSelectClause() {
    return "object.id, object.as_built_reference, object.read_only, object_planner.id, object_planner.as_built_reference, object_planner.inactive, object_planner_position_definition.id, object_planner_position_definition.name, object_planner_position_release.id, object_planner_position_release.role_id, object_planner_position_release.project_participation_id, object_planner_release.id, object_planner_release.code, object_planner_release.area, object_planner_release.changed, object_release.id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.changed, object_type.id, object_type.code, object_type_rel.id, object_type_rel.code, organisation.id, organisation.name, organisation_person.id, person.id, person.givenName, person.surName, project_participation.id, project_participation.comment, review_cycle_cell_instance_released.id, review_cycle_cell_instance_released.changed, review_cycle_instance_released.id, review_cycle_instance_released.changed, review_cycle_instance_released.name "; 
  }
  
  /**
   * Gives the same 40 columns as getObjectReleaseJoinSelectClause, with each aliased as
   * table_column so that same-named columns such as the many id columns stay distinct. The person
   * name aliases keep the camelCase of their columns.
   */
  public static String getPrefixedObjectReleaseJoinSelectClause() {
    return "object.id AS object_id, object.as_built_reference AS object_as_built_reference, object.read_only AS object_read_only, object_planner.id AS object_planner_id, object_planner.as_built_reference AS object_planner_as_built_reference, object_planner.inactive AS object_planner_inactive, object_planner_position_definition.id AS object_planner_position_definition_id, object_planner_position_definition.name AS object_planner_position_definition_name, object_planner_position_release.id AS object_planner_position_release_id, object_planner_position_release.role_id AS object_planner_position_release_role_id, object_planner_position_release.project_participation_id AS object_planner_position_release_project_participation_id, object_planner_release.id AS object_planner_release_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, object_planner_release.changed AS object_planner_release_changed, object_release.id AS object_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, object_release.comment AS object_release_comment, object_release.stretch_km_from AS object_release_stretch_km_from, object_release.stretch_km_to AS object_release_stretch_km_to, object_release.inactive_flag AS object_release_inactive_flag, object_release.changed AS object_release_changed, object_type.id AS object_type_id, object_type.code AS object_type_code, object_type_rel.id AS object_type_rel_id, object_type_rel.code AS object_type_rel_code, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, project_participation.id AS project_participation_id, project_participation.comment AS project_participation_comment, review_cycle_cell_instance_released.id AS review_cycle_cell_instance_released_id, review_cycle_cell_instance_released.changed AS review_cycle_cell_instance_released_changed, review_cycle_instance_released.id AS review_cycle_instance_released_id, review_cycle_instance_released.changed AS review_cycle_instance_released_changed, review_cycle_instance_released.name AS review_cycle_instance_released_name "; 
  }
  
  /**
   * Binds parameters 1 to 13 in constructor order, id first. It mirrors fillDtoFromResultSet, so
   * adding a column means changing both methods, the constructor and the count.
   */
  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement statement, ObjectRelease objectRelease) throws SQLException {
    // Long, Double, Boolean and Integer values go through JDBCHelper setters, and text goes
    // through statement.setString.
    JDBCHelper.setLong(statement, 1, objectRelease.getId()); 
    JDBCHelper.setLong(statement, 2, objectRelease.getObjectId()); 
    JDBCHelper.setLong(statement, 3, objectRelease.getObjectListReleaseId()); 
    statement.setString(4, objectRelease.getCode()); 
    statement.setString(5, objectRelease.getName()); 
    statement.setString(6, objectRelease.getComment()); 
    JDBCHelper.setDouble(statement, 7, objectRelease.getStretchKmFrom()); 
    JDBCHelper.setDouble(statement, 8, objectRelease.getStretchKmTo()); 
    JDBCHelper.setBoolean(statement, 9, objectRelease.getInactiveFlag()); 
    statement.setString(10, objectRelease.getDigest()); 
    JDBCHelper.setLong(statement, 11, objectRelease.getDigestCalculatorId()); 
    JDBCHelper.setInt(statement, 12, objectRelease.getChanged()); 
    JDBCHelper.setLong(statement, 13, objectRelease.getObjectTypeId()); 
  }

  /**
   * Uses the object's id; the Object type here is the cdes DTO, which is why it is written with
   * its full name.
   */
  public List<ObjectRelease > getByObject(at.cdes.api.dto.Object object) {
    return getByObject(object.getId()); 
  }

  /**
   * Builds object_id = ? and binds the single placeholder in the preparer. A null objectId fails
   * with NullPointerException when it is unboxed for setLong.
   */
  public List<ObjectRelease > getByObject(final Long objectId) {
    SQLCondition cond = org.clazzes.util.sql.criteria.SQLCondition.eq(
      org.clazzes.util.sql.criteria.SQLValue.tableColumn(getTableName(), "object_id"),
       org.clazzes.util.sql.criteria.SQLValue.INSERT_VALUE
    );
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        statement.setLong(1, objectId);      
      }
    });
  }

  /**
   * Uses the id of the given list release.
   */
  public List<ObjectRelease > getByObjectListRelease(ObjectListRelease objectListRelease) {
    return getByObjectListRelease(objectListRelease.getId()); 
  }

  /**
   * Same pattern as getByObject, filtering on object_list_release_id.
   */
  public List<ObjectRelease > getByObjectListRelease(final Long objectListReleaseId) {
    SQLCondition cond = org.clazzes.util.sql.criteria.SQLCondition.eq(
      org.clazzes.util.sql.criteria.SQLValue.tableColumn(getTableName(), "object_list_release_id"),
       org.clazzes.util.sql.criteria.SQLValue.INSERT_VALUE
    );
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        statement.setLong(1, objectListReleaseId);      
      }
    });
  }

  /**
   * Uses the id of the given digest calculator.
   */
  public List<ObjectRelease > getByDigestCalculator(DigestCalculator digestCalculator) {
    return getByDigestCalculator(digestCalculator.getId()); 
  }

  /**
   * Filters on digest_calculator_id with one bound placeholder; the id must not be null, since it
   * is unboxed for setLong.
   */
  public List<ObjectRelease > getByDigestCalculator(final Long digestCalculatorId) {
    SQLCondition cond = org.clazzes.util.sql.criteria.SQLCondition.eq(
      org.clazzes.util.sql.criteria.SQLValue.tableColumn(getTableName(), "digest_calculator_id"),
       org.clazzes.util.sql.criteria.SQLValue.INSERT_VALUE
    );
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        statement.setLong(1, digestCalculatorId);      
      }
    });
  }

  /**
   * Uses the id of the given object type.
   */
  public List<ObjectRelease > getByObjectType(ObjectType objectType) {
    return getByObjectType(objectType.getId()); 
  }

  /**
   * Filters on object_type_id; the single INSERT_VALUE placeholder is filled by the preparer at
   * index 1.
   */
  public List<ObjectRelease > getByObjectType(final Long objectTypeId) {
    SQLCondition cond = org.clazzes.util.sql.criteria.SQLCondition.eq(
      org.clazzes.util.sql.criteria.SQLValue.tableColumn(getTableName(), "object_type_id"),
       org.clazzes.util.sql.criteria.SQLValue.INSERT_VALUE
    );
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {
        statement.setLong(1, objectTypeId);      
      }
    });
  }


  /**
   * Returns a new empty list for an empty collection without running a query, so no empty IN list
   * is built.
   */
  public List<ObjectRelease > getByObjects(Collection<Long > objectId) {
    if(objectId.isEmpty()) return new ArrayList<ObjectRelease >(); 
    // The array is sized to the collection, and the iterator fills positions 0 to size-1 in
    // iteration order.
    org.clazzes.util.sql.criteria.SQLValue[] foreignEntityValues = new org.clazzes.util.sql.criteria.SQLValue[objectId.size()]; 
    {
      int n = 0; 
      for(Iterator<Long > it = objectId.iterator(); it.hasNext(); ) {
        // Each id becomes an SQLValue from the inherited getSQLValueForId.
        foreignEntityValues[n] = getSQLValueForId(it.next()); 
        n += 1; 
      }
    }
    // The IN list carries its values as SQLValue items, so the preparer below binds nothing.
    SQLCondition cond = org.clazzes.util.sql.criteria.SQLCondition.in(
      org.clazzes.util.sql.criteria.SQLValue.tableColumn(getTableName(), "object_id"), 
       org.clazzes.util.sql.criteria.SQLConstruct.commaParenthesis(foreignEntityValues)
    );
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {}
    });
  }

  /**
   * Same IN-list pattern as getByObjects, on object_list_release_id; an empty collection returns
   * an empty list at once.
   */
  public List<ObjectRelease > getByObjectListReleases(Collection<Long > objectListReleaseId) {
    if(objectListReleaseId.isEmpty()) return new ArrayList<ObjectRelease >(); 
    org.clazzes.util.sql.criteria.SQLValue[] foreignEntityValues = new org.clazzes.util.sql.criteria.SQLValue[objectListReleaseId.size()]; 
    {
      int n = 0; 
      for(Iterator<Long > it = objectListReleaseId.iterator(); it.hasNext(); ) {
        foreignEntityValues[n] = getSQLValueForId(it.next()); 
        n += 1; 
      }
    }
    SQLCondition cond = org.clazzes.util.sql.criteria.SQLCondition.in(
      org.clazzes.util.sql.criteria.SQLValue.tableColumn(getTableName(), "object_list_release_id"), 
       org.clazzes.util.sql.criteria.SQLConstruct.commaParenthesis(foreignEntityValues)
    );
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {}
    });
  }

  /**
   * Same IN-list pattern on digest_calculator_id, returning an empty list for empty input.
   */
  public List<ObjectRelease > getByDigestCalculators(Collection<Long > digestCalculatorId) {
    if(digestCalculatorId.isEmpty()) return new ArrayList<ObjectRelease >(); 
    org.clazzes.util.sql.criteria.SQLValue[] foreignEntityValues = new org.clazzes.util.sql.criteria.SQLValue[digestCalculatorId.size()]; 
    {
      int n = 0; 
      for(Iterator<Long > it = digestCalculatorId.iterator(); it.hasNext(); ) {
        foreignEntityValues[n] = getSQLValueForId(it.next()); 
        n += 1; 
      }
    }
    SQLCondition cond = org.clazzes.util.sql.criteria.SQLCondition.in(
      org.clazzes.util.sql.criteria.SQLValue.tableColumn(getTableName(), "digest_calculator_id"), 
       org.clazzes.util.sql.criteria.SQLConstruct.commaParenthesis(foreignEntityValues)
    );
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {}
    });
  }

  /**
   * Same IN-list pattern on object_type_id, returning an empty list for empty input.
   */
  public List<ObjectRelease > getByObjectTypes(Collection<Long > objectTypeId) {
    if(objectTypeId.isEmpty()) return new ArrayList<ObjectRelease >(); 
    org.clazzes.util.sql.criteria.SQLValue[] foreignEntityValues = new org.clazzes.util.sql.criteria.SQLValue[objectTypeId.size()]; 
    {
      int n = 0; 
      for(Iterator<Long > it = objectTypeId.iterator(); it.hasNext(); ) {
        foreignEntityValues[n] = getSQLValueForId(it.next()); 
        n += 1; 
      }
    }
    SQLCondition cond = org.clazzes.util.sql.criteria.SQLCondition.in(
      org.clazzes.util.sql.criteria.SQLValue.tableColumn(getTableName(), "object_type_id"), 
       org.clazzes.util.sql.criteria.SQLConstruct.commaParenthesis(foreignEntityValues)
    );
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement statement) throws SQLException {}
    });
  }


}

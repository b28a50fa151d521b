/*
 * Maps rows of the object table to at.cdes.api.dto.Object DTOs and back for a JDBC DAO built on
 * AbstrIdDAO, and supplies select lists and positional row readers for three wider join DTOs. The
 * constructor gives the base class the table name, id column and a 14-column list;
 * fillDtoFromResultSet and fillPreparedStatementFromDto read and bind those columns by position in
 * that same order, so all three change together. For ObjectJoin, ObjectShowJoin and
 * ObjectShowInstanceJoin, a fixed select clause, an aliased variant, a UNION builder and a fill
 * method must agree on column order and count, which the getNumberOf...Attributes methods report.
 * Finders build an equality or IN condition on one foreign-key column and hand it to
 * getListWithCondition, while update and updateBatch reject partially loaded DTOs before
 * delegating.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.joinDto.ObjectJoin;
import at.cdes.api.joinDto.ObjectShowInstanceJoin;
import at.cdes.api.joinDto.ObjectShowJoin;
import at.cdes.impl.dao.GenObjectDAO;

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
 * Abstract JDBC DAO for at.cdes.api.dto.Object, which is named fully qualified throughout so it
 * stays apart from java.lang.Object. Generic id-based CRUD comes from AbstrIdDAO, parametrised
 * with this DTO type; this class supplies the column mapping that AbstrIdDAO calls back into
 * through fillDtoFromResultSet and fillPreparedStatementFromDto, and the finders of GenObjectDAO.
 * Being abstract, it is used through a subclass.
 */
public abstract class AbstractJdbcObjectDAO extends AbstrIdDAO<at.cdes.api.dto.Object> implements GenObjectDAO {

	/**
	 * Registers the DTO class, the key column "id", the table "object" and its 14 columns with
	 * AbstrIdDAO. The order of this array is the contract for the whole class:
	 * fillDtoFromResultSet reads columns 1 to 14 and fillPreparedStatementFromDto binds parameters
	 * 1 to 14 in exactly this sequence, and getSelectClauseForDto and getSelectNullClauseForDto
	 * emit it too. Adding, removing or reordering a column means changing all of them, plus the
	 * literal in getNumberOfDtoAttributes.
	 */
	public AbstractJdbcObjectDAO() {
		super(at.cdes.api.dto.Object.class, "id", "object", new String[] {"id", "object_list_id", "code", "name", "comment", "stretch_km_from", "stretch_km_to", "inactive_flag", "read_only", "modified", "modified_by_id", "hasChanged", "object_type_id", "as_built_reference"});
	}
	
	/**
	 * Decodes bytes as UTF-8 and passes null straight through, so a missing value stays null
	 * instead of failing.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		} else {
			// UTF-8 is a charset every Java platform must support, so the checked
			// UnsupportedEncodingException cannot occur here; it is wrapped unchecked so callers
			// need not declare it.
			try {
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Encodes a string as UTF-8, the inverse of getStringWithoutException. The argument must be
	 * non-null: there is no null branch here, so a null s throws NullPointerException at
	 * s.getBytes.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same as the one-argument form with a null prefix, giving 14 bare NULL columns without
	 * aliases.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Builds a select fragment of 14 NULLs, one per DTO column in the constructor's order, so it
	 * can take the place of getSelectClauseForDto wherever the same column count and positions are
	 * needed without reading the object table. With a prefix each NULL is aliased prefix plus
	 * column name; prefix "o_" yields "NULL AS o_id,NULL AS o_object_list_id,...,NULL AS
	 * o_as_built_reference " with a trailing space. With null the result is "NULL,NULL,...,NULL "
	 * and carries no aliases.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Each line adds one column, and the ternary is repeated per column so a null prefix drops
		// the whole " AS ..." part rather than writing "AS nullid".
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_list_id") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "stretch_km_from") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "stretch_km_to") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "inactive_flag") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "read_only") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "modified") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "modified_by_id") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "hasChanged") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_type_id") +
		 ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "as_built_reference") +
		 " ";
	}

	/**
	 * Qualifies the columns with "object", the table's own name, and adds no column aliases.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("object", null);
	}

	/**
	 * Qualifies the columns with the given table alias but adds no column aliases.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Lists the 14 DTO columns qualified by entityLocalName, in the constructor's order, so the
	 * result can be read back by fillDtoFromResultSet when these columns come first, or by
	 * fillObjectFromResultSet at a known offset. A non-null prefix aliases each column: ("o",
	 * "x_") gives "o.id AS x_id,o.object_list_id AS x_object_list_id,...,o.as_built_reference AS
	 * x_as_built_reference ". The trailing space lets the caller append FROM directly.
	 * entityLocalName must match the alias the FROM clause gives the object table.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") +
		 "," + entityLocalName + ".object_list_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_list_id") +
		 "," + entityLocalName + ".code" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code") +
		 "," + entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") +
		 "," + entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") +
		 "," + entityLocalName + ".stretch_km_from" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "stretch_km_from") +
		 "," + entityLocalName + ".stretch_km_to" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "stretch_km_to") +
		 "," + entityLocalName + ".inactive_flag" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "inactive_flag") +
		 "," + entityLocalName + ".read_only" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "read_only") +
		 "," + entityLocalName + ".modified" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "modified") +
		 "," + entityLocalName + ".modified_by_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "modified_by_id") +
		 "," + entityLocalName + ".hasChanged" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "hasChanged") +
		 "," + entityLocalName + ".object_type_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_type_id") +
		 "," + entityLocalName + ".as_built_reference" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "as_built_reference") +
		 " ";
	}

	/**
	 * AbstrIdDAO callback turning the current row into a DTO. It reads purely by position, so the
	 * query must select the 14 columns in the constructor's order as the first columns of the row;
	 * column names are never consulted. The index is pre-incremented because JDBC column numbering
	 * starts at 1.
	 */
	@Override
	protected at.cdes.api.dto.Object fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		at.cdes.api.dto.Object object = new at.cdes.api.dto.Object();
		object.setId(JDBCHelper.getLong(rs, ++columnIndex));
		object.setObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
		// code, name and comment are read with plain getString; the numeric, boolean and time
		// columns go through JDBCHelper.
		object.setCode(rs.getString(++columnIndex));
		object.setName(rs.getString(++columnIndex));
		object.setComment(rs.getString(++columnIndex));
		object.setStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		object.setStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		object.setInactiveFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		object.setReadOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		// The modified column is read as UTC seconds into modifiedDate;
		// fillPreparedStatementFromDto writes it back with the matching setUtcSeconds.
		object.setModifiedDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		object.setModifiedById(JDBCHelper.getLong(rs, ++columnIndex));
		// hasChanged is held as an int, not a boolean, on both the read and the write side.
		object.setHasChanged(JDBCHelper.getInt(rs, ++columnIndex));
		object.setObjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		object.setAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		return object;
	}

	/**
	 * Static form of fillDtoFromResultSet that starts at a caller-supplied offset, so several
	 * blocks can be read from one wide row. The AtomicInteger serves as a mutable counter shared
	 * with the caller: on entry it holds the last column already consumed, and on return it has
	 * advanced by 14. Starting at 0 reads columns 1 to 14 and leaves 14; a second reader given the
	 * same counter then begins at column 15.
	 */
	public static at.cdes.api.dto.Object fillObjectFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		at.cdes.api.dto.Object object = new at.cdes.api.dto.Object();
		// incrementAndGet runs before each getter, so the counter already points at the column
		// being read; if a getter throws, the counter stays at that column.
		object.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		object.setObjectListId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		object.setCode(rs.getString(columnIndex.incrementAndGet()));
		object.setName(rs.getString(columnIndex.incrementAndGet()));
		object.setComment(rs.getString(columnIndex.incrementAndGet()));
		object.setStretchKmFrom(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		object.setStretchKmTo(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		object.setInactiveFlag(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		object.setReadOnly(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		object.setModifiedDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		object.setModifiedById(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		object.setHasChanged(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		object.setObjectTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		object.setAsBuiltReference(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return object;
	}

	/**
	 * Reads columns 1 to 14 with a fresh counter; the caller never sees where reading stopped, so
	 * this form fits rows that begin with the object columns.
	 */
	public static at.cdes.api.dto.Object fillObjectFromResultSet(ResultSet rs) throws SQLException {
		return fillObjectFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Width of one object block, equal to the columns consumed by each DTO reader and produced by
	 * the DTO select clauses; with it a caller can locate the next block, e.g. column 1 + 14 = 15.
	 * It is a literal and has to be kept equal to the column list by hand.
	 */
	public static int getNumberOfDtoAttributes() {
		return 14;
	}

	/**
	 * Reads one ObjectJoin from columns 1 to 42 in the order of getObjectJoinSelectClause and
	 * getSelectClauseForObjectJoinUnion: 10 object, 2 object_list, 8 object_planner, 3
	 * object_planner_position, 3 object_planner_position_definition, 1 object_planner_release, 2
	 * object_type, 2 organisation, 1 organisation_person, 3 person, 1 planner_has_versions, 1
	 * project_participation, 2 review_cycle_cell_instance and 3 review_cycle_instance columns. The
	 * object columns are a different subset and order from the DTO list, so output of
	 * getSelectClauseForDto cannot feed this reader.
	 */
	public static ObjectJoin fillObjectJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ObjectJoin objectJoin = new ObjectJoin();
		// Positions 1 to 10 are the object columns in the join's own order, with
		// as_built_reference fifth and read_only sixth, unlike the DTO order.
		objectJoin.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectCode(rs.getString(++columnIndex));
		objectJoin.setObjectName(rs.getString(++columnIndex));
		objectJoin.setObjectComment(rs.getString(++columnIndex));
		objectJoin.setObjectAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectReadOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectJoin.setObjectStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		objectJoin.setObjectStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		objectJoin.setObjectInactiveFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectJoin.setObjectHasChanged(JDBCHelper.getInt(rs, ++columnIndex));
		// Positions 11 and 12 come from the object_list alias; position 13 starts the eight
		// object_planner columns.
		objectJoin.setObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectListVersion(JDBCHelper.getInt(rs, ++columnIndex));
		objectJoin.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectPlannerCode(rs.getString(++columnIndex));
		objectJoin.setObjectPlannerArea(rs.getString(++columnIndex));
		objectJoin.setObjectPlannerAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectPlannerChanged(JDBCHelper.getInt(rs, ++columnIndex));
		objectJoin.setObjectPlannerInactive(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectJoin.setObjectPlannerPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectPlannerDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectPlannerPositionId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectPlannerPositionProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectPlannerPositionRoleId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectPlannerPositionDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectPlannerPositionDefinitionName(rs.getString(++columnIndex));
		objectJoin.setObjectPlannerPositionDefinitionRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		// Position 28, reached after 10 + 2 + 8 + 3 + 3 + 1 earlier columns, starts the
		// object_type, organisation and person data.
		objectJoin.setObjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setObjectTypeCode(rs.getString(++columnIndex));
		objectJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setOrganisationName(rs.getString(++columnIndex));
		objectJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setPersonGivenName(rs.getString(++columnIndex));
		objectJoin.setPersonSurName(rs.getString(++columnIndex));
		objectJoin.setPlannerHasVersionsId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		// Positions 38 to 42 are the review-cycle cell instance and instance columns, the last two
		// blocks of the join.
		objectJoin.setReviewCycleCellInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setReviewCycleCellInstanceChanged(JDBCHelper.getInt(rs, ++columnIndex));
		objectJoin.setReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		objectJoin.setReviewCycleInstanceChanged(JDBCHelper.getInt(rs, ++columnIndex));
		objectJoin.setReviewCycleInstanceName(rs.getString(++columnIndex));
		return objectJoin;
	}

	/**
	 * Width of an ObjectJoin row: the columns fillObjectJoinFromResultSet reads and every
	 * ObjectJoin select clause produces.
	 */
	public static int getNumberOfObjectJoinAttributes() {
		return 42;
	}

	/**
	 * Reads one ObjectShowJoin from columns 1 to 61 in the order of getObjectShowJoinSelectClause
	 * and getSelectClauseForObjectShowJoinUnion, starting with 3 document, 3 document_release and
	 * 2 document_version columns and ending with 8 project, 2 signature and 4 sub_project columns.
	 * Every value is read by position, so a select list that drops or reorders one table block
	 * shifts every later value by the same amount.
	 */
	public static ObjectShowJoin fillObjectShowJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ObjectShowJoin objectShowJoin = new ObjectShowJoin();
		objectShowJoin.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setDocumentName(rs.getString(++columnIndex));
		objectShowJoin.setDocumentContent(rs.getString(++columnIndex));
		objectShowJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setDocumentReleaseName(rs.getString(++columnIndex));
		objectShowJoin.setDocumentReleaseContent(rs.getString(++columnIndex));
		objectShowJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setDocumentVersionName(rs.getString(++columnIndex));
		// Only the object id comes in at position 9; further object data come from the
		// object_release columns at positions 15 to 19.
		objectShowJoin.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, ++columnIndex));
		objectShowJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setObjectPlannerReleaseCode(rs.getString(++columnIndex));
		objectShowJoin.setObjectPlannerReleaseArea(rs.getString(++columnIndex));
		objectShowJoin.setObjectReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setObjectReleaseCode(rs.getString(++columnIndex));
		objectShowJoin.setObjectReleaseName(rs.getString(++columnIndex));
		objectShowJoin.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		objectShowJoin.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		objectShowJoin.setObjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setObjectTypeCode(rs.getString(++columnIndex));
		objectShowJoin.setPlannerInstanceCycleId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setPlannerInstanceCycleName(rs.getString(++columnIndex));
		objectShowJoin.setPlannerInstanceLabelId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setPlannerInstanceLabelName(rs.getString(++columnIndex));
		objectShowJoin.setPlannerInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setPlannerInstanceReleasedName(rs.getString(++columnIndex));
		objectShowJoin.setPlannerInstanceReleasedDescription(rs.getString(++columnIndex));
		objectShowJoin.setPlannerInstanceReleasedDuration(JDBCHelper.getInt(rs, ++columnIndex));
		objectShowJoin.setPlannerInstanceReleasedDurationPre(JDBCHelper.getInt(rs, ++columnIndex));
		objectShowJoin.setPlannerMainPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setPlannerMainPersonGivenName(rs.getString(++columnIndex));
		objectShowJoin.setPlannerMainPersonSurName(rs.getString(++columnIndex));
		objectShowJoin.setPlannerOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setPlannerOrganisationName(rs.getString(++columnIndex));
		objectShowJoin.setPlannerParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setPlannerParticipationComment(rs.getString(++columnIndex));
		objectShowJoin.setPlannerPositionDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setPlannerPositionDefinitionName(rs.getString(++columnIndex));
		objectShowJoin.setPlannerPositionMainPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setPlannerPositionMainPersonGivenName(rs.getString(++columnIndex));
		objectShowJoin.setPlannerPositionMainPersonSurName(rs.getString(++columnIndex));
		objectShowJoin.setPlannerPositionOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setPlannerPositionOrganisationName(rs.getString(++columnIndex));
		objectShowJoin.setPlannerPositionParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setPlannerPositionParticipationComment(rs.getString(++columnIndex));
		objectShowJoin.setPlannerPositionReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setProjectCode(rs.getString(++columnIndex));
		objectShowJoin.setProjectName(rs.getString(++columnIndex));
		objectShowJoin.setProjectComment(rs.getString(++columnIndex));
		objectShowJoin.setProjectRouteName(rs.getString(++columnIndex));
		objectShowJoin.setProjectStretchName(rs.getString(++columnIndex));
		objectShowJoin.setProjectStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		objectShowJoin.setProjectStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		objectShowJoin.setSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		// signature.time, at position 57, is read as UTC seconds like the DTO's modified column.
		objectShowJoin.setSignatureTime(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		objectShowJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowJoin.setSubProjectCode(rs.getString(++columnIndex));
		objectShowJoin.setSubProjectName(rs.getString(++columnIndex));
		objectShowJoin.setSubProjectNumber(JDBCHelper.getInt(rs, ++columnIndex));
		return objectShowJoin;
	}

	/**
	 * Width of an ObjectShowJoin row: the columns its reader consumes and its select clauses
	 * produce.
	 */
	public static int getNumberOfObjectShowJoinAttributes() {
		return 61;
	}

	/**
	 * Reads one ObjectShowInstanceJoin from columns 1 to 42 in the order of
	 * getObjectShowInstanceJoinSelectClause and getSelectClauseForObjectShowInstanceJoinUnion,
	 * from the cdes_role block through the review_cycle_position_type block. It has the same width
	 * as ObjectJoin, 42, but different columns, so a row built for one reader has the right width
	 * for the other yet puts values in the wrong setters.
	 */
	public static ObjectShowInstanceJoin fillObjectShowInstanceJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ObjectShowInstanceJoin objectShowInstanceJoin = new ObjectShowInstanceJoin();
		objectShowInstanceJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setCdesRoleName(rs.getString(++columnIndex));
		objectShowInstanceJoin.setCdesRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setEndPositionTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, ++columnIndex));
		objectShowInstanceJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setObjectReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setOrganisationName(rs.getString(++columnIndex));
		objectShowInstanceJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setPersonGivenName(rs.getString(++columnIndex));
		objectShowInstanceJoin.setPersonSurName(rs.getString(++columnIndex));
		objectShowInstanceJoin.setPlotOrderTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setPlotOrderTemplateName(rs.getString(++columnIndex));
		// invalidated, free and is_pre_listener are the boolean columns of this join; all others
		// are ids, numbers or text.
		objectShowInstanceJoin.setPlotOrderTemplateInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectShowInstanceJoin.setPlotOrderTemplatePlotterId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setProjectParticipationComment(rs.getString(++columnIndex));
		objectShowInstanceJoin.setReviewCycleCellId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleCellName(rs.getString(++columnIndex));
		objectShowInstanceJoin.setReviewCycleCellPosition(JDBCHelper.getInt(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleCellInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeName(rs.getString(++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodePosition(JDBCHelper.getInt(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeReviewType(JDBCHelper.getInt(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeInstanceNotificationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeInstancePlottOrderListenerId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeInstanceReleasedFree(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeListenerId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeListenerName(rs.getString(++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeListenerListenerName(rs.getString(++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeListenerPosition(JDBCHelper.getInt(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCycleNodeListenerIsPreListener(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCyclePositionTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectShowInstanceJoin.setReviewCyclePositionTypeName(rs.getString(++columnIndex));
		return objectShowInstanceJoin;
	}

	/**
	 * Width of an ObjectShowInstanceJoin row: the columns its reader consumes and its select
	 * clauses produce.
	 */
	public static int getNumberOfObjectShowInstanceJoinAttributes() {
		return 42;
	}

	/**
	 * Builds an ObjectJoin select list for one branch of a UNION, where a branch need not join
	 * every table. Each key in localNames switches on one table block; each block left out becomes
	 * the same number of NULLs, so every branch yields 42 columns in the order
	 * fillObjectJoinFromResultSet reads. For example ("object", "objectType") gives the 10 object
	 * columns, 17 NULLs, object_type.id and object_type.code, then 13 NULLs.
	 */
	protected String getSelectClauseForObjectJoinUnion(String... localNames) {
		String result = "";
		// The keys go into a set, so duplicates have no effect, their order does not matter and
		// keys matching no block are ignored; with no arguments all 42 columns are NULL.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("object")) {
			result = result + "object.id, object.code, object.name, object.comment, object.as_built_reference, object.read_only, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.hasChanged";
		} else {
			// Ten NULLs, one per object column above, keep every later block at its position.
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		// The separator is added between blocks rather than inside them, so the result has no
		// leading or trailing comma and, unlike the fixed select clauses, no trailing space for
		// the FROM that follows.
		result = result + ", ";
		// The camelCase key "objectList" emits columns of the snake_case alias object_list; no
		// alias is passed in, so the query's FROM clause must use exactly these aliases.
		if (localNamesSet.contains("objectList")) {
			result = result + "object_list.id, object_list.version";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		// Eight columns or eight NULLs: the two branches of every block must have equal width or
		// the reader's positions shift for all later columns.
		if (localNamesSet.contains("objectPlanner")) {
			result = result + "object_planner.id, object_planner.code, object_planner.area, object_planner.as_built_reference, object_planner.changed, object_planner.inactive, object_planner.planner_id, object_planner.definition_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("objectPlannerPosition")) {
			result = result + "object_planner_position.id, object_planner_position.project_participation_id, object_planner_position.role_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("objectPlannerPositionDefinition")) {
			result = result + "object_planner_position_definition.id, object_planner_position_definition.name, object_planner_position_definition.role_type_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result = result + "object_planner_release.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("objectType")) {
			result = result + "object_type.id, object_type.code";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("organisation")) {
			result = result + "organisation.id, organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("organisationPerson")) {
			result = result + "organisation_person.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("person")) {
			result = result + "person.id, person.givenName, person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plannerHasVersions")) {
			result = result + "planner_has_versions.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result = result + "project_participation.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCycleCellInstance")) {
			result = result + "review_cycle_cell_instance.id, review_cycle_cell_instance.changed";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCycleInstance")) {
			result = result + "review_cycle_instance.id, review_cycle_instance.changed, review_cycle_instance.name";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		return result;
	}
	/**
	 * Same scheme as the ObjectJoin union builder, for the 61 columns read by
	 * fillObjectShowJoinFromResultSet. For example ("document", "project") gives 3 document
	 * columns, 44 NULLs, the 8 project columns and 6 NULLs for signature and sub_project, 61 in
	 * all.
	 */
	protected String getSelectClauseForObjectShowJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		// Duplicate or unknown keys have no effect, and a call with no keys yields 61 NULLs.
		if (localNamesSet.contains("document")) {
			result = result + "document.id, document.name, document.content";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("documentRelease")) {
			result = result + "document_release.id, document_release.name, document_release.content";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("documentVersion")) {
			result = result + "document_version.id, document_version.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		// Here the key "object" contributes only object.id, whereas the same key in the ObjectJoin
		// builder contributes ten columns.
		if (localNamesSet.contains("object")) {
			result = result + "object.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("objectListRelease")) {
			result = result + "object_list_release.id, object_list_release.version";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result = result + "object_planner_release.id, object_planner_release.code, object_planner_release.area";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		// Five columns or five NULLs, at positions 15 to 19 after the 14 columns of the earlier
		// blocks.
		if (localNamesSet.contains("objectRelease")) {
			result = result + "object_release.id, object_release.code, object_release.name, object_release.stretch_km_from, object_release.stretch_km_to";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("objectType")) {
			result = result + "object_type.id, object_type.code";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plannerInstanceCycle")) {
			result = result + "planner_instance_cycle.id, planner_instance_cycle.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plannerInstanceLabel")) {
			result = result + "planner_instance_label.id, planner_instance_label.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plannerInstanceReleased")) {
			result = result + "planner_instance_released.id, planner_instance_released.name, planner_instance_released.description, planner_instance_released.duration, planner_instance_released.duration_pre";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plannerMainPerson")) {
			result = result + "planner_main_person.id, planner_main_person.givenName, planner_main_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plannerOrganisation")) {
			result = result + "planner_organisation.id, planner_organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plannerParticipation")) {
			result = result + "planner_participation.id, planner_participation.comment";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plannerPositionDefinition")) {
			result = result + "planner_position_definition.id, planner_position_definition.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plannerPositionMainPerson")) {
			result = result + "planner_position_main_person.id, planner_position_main_person.givenName, planner_position_main_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plannerPositionOrganisation")) {
			result = result + "planner_position_organisation.id, planner_position_organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plannerPositionParticipation")) {
			result = result + "planner_position_participation.id, planner_position_participation.comment";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plannerPositionRelease")) {
			result = result + "planner_position_release.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		// The project block is the widest, eight columns, at positions 48 to 55.
		if (localNamesSet.contains("project")) {
			result = result + "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("signature")) {
			result = result + "signature.id, signature.time";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("subProject")) {
			result = result + "sub_project.id, sub_project.code, sub_project.name, sub_project.number";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		return result;
	}
	/**
	 * Same scheme for the 42 columns read by fillObjectShowInstanceJoinFromResultSet. For example
	 * ("person") alone gives 10 NULLs, person.id, person.givenName and person.surName, then 29
	 * NULLs; duplicate or unknown keys have no effect.
	 */
	protected String getSelectClauseForObjectShowInstanceJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		// The key "cdesRole" selects from the alias cdes_role, so the joined tables must carry
		// these aliases exactly.
		if (localNamesSet.contains("cdesRole")) {
			result = result + "cdes_role.id, cdes_role.name, cdes_role.type_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("endPositionType")) {
			result = result + "end_position_type.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("objectListRelease")) {
			result = result + "object_list_release.id, object_list_release.version";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result = result + "object_planner_release.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("objectRelease")) {
			result = result + "object_release.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("organisation")) {
			result = result + "organisation.id, organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("person")) {
			result = result + "person.id, person.givenName, person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("plotOrderTemplate")) {
			result = result + "plot_order_template.id, plot_order_template.name, plot_order_template.invalidated, plot_order_template.plotter_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result = result + "project_participation.id, project_participation.comment";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCycleCell")) {
			result = result + "review_cycle_cell.id, review_cycle_cell.name, review_cycle_cell.position";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCycleCellInstanceReleased")) {
			result = result + "review_cycle_cell_instance_released.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCycleInstanceReleased")) {
			result = result + "review_cycle_instance_released.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCycleNode")) {
			result = result + "review_cycle_node.id, review_cycle_node.name, review_cycle_node.position, review_cycle_node.review_type, review_cycle_node.role_type_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCycleNodeInstance")) {
			result = result + "review_cycle_node_instance.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCycleNodeInstanceNotification")) {
			result = result + "review_cycle_node_instance_notification.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		// The key is matched as written, including "Plott"; any other spelling matches no block
		// and leaves this column NULL.
		if (localNamesSet.contains("reviewCycleNodeInstancePlottOrderListener")) {
			result = result + "review_cycle_node_instance_plott_order_listener.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCycleNodeInstanceReleased")) {
			result = result + "review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration, review_cycle_node_instance_released.free";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCycleNodeListener")) {
			result = result + "review_cycle_node_listener.id, review_cycle_node_listener.name, review_cycle_node_listener.listenerName, review_cycle_node_listener.position, review_cycle_node_listener.is_pre_listener";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";
		if (localNamesSet.contains("reviewCyclePositionType")) {
			result = result + "review_cycle_position_type.id, review_cycle_position_type.name";
		} else {
			result = result + "NULL, NULL";
		}
		return result;
	}
	
	/**
	 * Partial DTOs are refused with UnsupportedOperationException, since
	 * fillPreparedStatementFromDto takes all 14 values from the DTO and so would also bind fields
	 * that were never loaded. Full instances go to AbstrIdDAO.update, whose result is returned
	 * unchanged.
	 */
	@Override
	public int update(at.cdes.api.dto.Object dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		} else {
			return super.update(dto);
		}
	}

	/**
	 * Checks every DTO before anything is written: one partial instance anywhere in the collection
	 * throws UnsupportedOperationException and none of the batch reaches the base updateBatch. An
	 * empty collection passes the loop and goes straight to the base method.
	 */
	@Override
	public int[] updateBatch(Collection<at.cdes.api.dto.Object> dtos) {
		Iterator<at.cdes.api.dto.Object> it = dtos.iterator();
		while (it.hasNext()) {
			if (it.next().isOnlyPartialInstance() == true) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	
	
	/**
	 * Fixed 42-column ObjectJoin select list with every table joined, in the order
	 * fillObjectJoinFromResultSet reads; it matches what getSelectClauseForObjectJoinUnion returns
	 * given all fourteen keys, except for the trailing space here.
	 */
	public static String getObjectJoinSelectClause() {
		return "object.id, object.code, object.name, object.comment, object.as_built_reference, object.read_only, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.hasChanged, " +
				"object_list.id, object_list.version, " +
				"object_planner.id, object_planner.code, object_planner.area, object_planner.as_built_reference, object_planner.changed, object_planner.inactive, object_planner.planner_id, object_planner.definition_id, " +
				"object_planner_position.id, object_planner_position.project_participation_id, object_planner_position.role_id, " +
				"object_planner_position_definition.id, object_planner_position_definition.name, object_planner_position_definition.role_type_id, " +
				"object_planner_release.id, " +
				"object_type.id, object_type.code, " +
				"organisation.id, organisation.name, " +
				"organisation_person.id, " +
				"person.id, person.givenName, person.surName, " +
				"planner_has_versions.id, " +
				"project_participation.id, " +
				"review_cycle_cell_instance.id, review_cycle_cell_instance.changed, " +
				"review_cycle_instance.id, review_cycle_instance.changed, review_cycle_instance.name " +
				"";
	}

	/**
	 * Same columns and positions as getObjectJoinSelectClause, each aliased as its table alias, an
	 * underscore and its column name, so object_list.id becomes object_list_id. Values can then
	 * also be fetched by label, while the positional reader works with either list.
	 */
	public static String getPrefixedObjectJoinSelectClause() {
		return "object.id AS object_id, object.code AS object_code, object.name AS object_name, object.comment AS object_comment, object.as_built_reference AS object_as_built_reference, object.read_only AS object_read_only, object.stretch_km_from AS object_stretch_km_from, object.stretch_km_to AS object_stretch_km_to, object.inactive_flag AS object_inactive_flag, object.hasChanged AS object_hasChanged, " +
				"object_list.id AS object_list_id, object_list.version AS object_list_version, " +
				"object_planner.id AS object_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, object_planner.as_built_reference AS object_planner_as_built_reference, object_planner.changed AS object_planner_changed, object_planner.inactive AS object_planner_inactive, object_planner.planner_id AS object_planner_planner_id, object_planner.definition_id AS object_planner_definition_id, " +
				"object_planner_position.id AS object_planner_position_id, object_planner_position.project_participation_id AS object_planner_position_project_participation_id, object_planner_position.role_id AS object_planner_position_role_id, " +
				"object_planner_position_definition.id AS object_planner_position_definition_id, object_planner_position_definition.name AS object_planner_position_definition_name, object_planner_position_definition.role_type_id AS object_planner_position_definition_role_type_id, " +
				"object_planner_release.id AS object_planner_release_id, " +
				"object_type.id AS object_type_id, object_type.code AS object_type_code, " +
				"organisation.id AS organisation_id, organisation.name AS organisation_name, " +
				"organisation_person.id AS organisation_person_id, " +
				"person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, " +
				"planner_has_versions.id AS planner_has_versions_id, " +
				"project_participation.id AS project_participation_id, " +
				"review_cycle_cell_instance.id AS review_cycle_cell_instance_id, review_cycle_cell_instance.changed AS review_cycle_cell_instance_changed, " +
				"review_cycle_instance.id AS review_cycle_instance_id, review_cycle_instance.changed AS review_cycle_instance_changed, review_cycle_instance.name AS review_cycle_instance_name " +
				"";
	}

	/**
	 * Fixed 61-column ObjectShowJoin select list in the reader's order; it matches the union
	 * builder given all twenty-two keys, plus a trailing space.
	 */
	public static String getObjectShowJoinSelectClause() {
		return "document.id, document.name, document.content, " +
				"document_release.id, document_release.name, document_release.content, " +
				"document_version.id, document_version.name, " +
				"object.id, " +
				"object_list_release.id, object_list_release.version, " +
				"object_planner_release.id, object_planner_release.code, object_planner_release.area, " +
				"object_release.id, object_release.code, object_release.name, object_release.stretch_km_from, object_release.stretch_km_to, " +
				"object_type.id, object_type.code, " +
				"planner_instance_cycle.id, planner_instance_cycle.name, " +
				"planner_instance_label.id, planner_instance_label.name, " +
				"planner_instance_released.id, planner_instance_released.name, planner_instance_released.description, planner_instance_released.duration, planner_instance_released.duration_pre, " +
				"planner_main_person.id, planner_main_person.givenName, planner_main_person.surName, " +
				"planner_organisation.id, planner_organisation.name, " +
				"planner_participation.id, planner_participation.comment, " +
				"planner_position_definition.id, planner_position_definition.name, " +
				"planner_position_main_person.id, planner_position_main_person.givenName, planner_position_main_person.surName, " +
				"planner_position_organisation.id, planner_position_organisation.name, " +
				"planner_position_participation.id, planner_position_participation.comment, " +
				"planner_position_release.id, " +
				"project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, " +
				"signature.id, signature.time, " +
				"sub_project.id, sub_project.code, sub_project.name, sub_project.number " +
				"";
	}

	/**
	 * Aliased form of getObjectShowJoinSelectClause with unchanged positions; the column's case is
	 * kept, so planner_main_person.givenName becomes planner_main_person_givenName.
	 */
	public static String getPrefixedObjectShowJoinSelectClause() {
		return "document.id AS document_id, document.name AS document_name, document.content AS document_content, " +
				"document_release.id AS document_release_id, document_release.name AS document_release_name, document_release.content AS document_release_content, " +
				"document_version.id AS document_version_id, document_version.name AS document_version_name, " +
				"object.id AS object_id, " +
				"object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, " +
				"object_planner_release.id AS object_planner_release_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, " +
				"object_release.id AS object_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, object_release.stretch_km_from AS object_release_stretch_km_from, object_release.stretch_km_to AS object_release_stretch_km_to, " +
				"object_type.id AS object_type_id, object_type.code AS object_type_code, " +
				"planner_instance_cycle.id AS planner_instance_cycle_id, planner_instance_cycle.name AS planner_instance_cycle_name, " +
				"planner_instance_label.id AS planner_instance_label_id, planner_instance_label.name AS planner_instance_label_name, " +
				"planner_instance_released.id AS planner_instance_released_id, planner_instance_released.name AS planner_instance_released_name, planner_instance_released.description AS planner_instance_released_description, planner_instance_released.duration AS planner_instance_released_duration, planner_instance_released.duration_pre AS planner_instance_released_duration_pre, " +
				"planner_main_person.id AS planner_main_person_id, planner_main_person.givenName AS planner_main_person_givenName, planner_main_person.surName AS planner_main_person_surName, " +
				"planner_organisation.id AS planner_organisation_id, planner_organisation.name AS planner_organisation_name, " +
				"planner_participation.id AS planner_participation_id, planner_participation.comment AS planner_participation_comment, " +
				"planner_position_definition.id AS planner_position_definition_id, planner_position_definition.name AS planner_position_definition_name, " +
				"planner_position_main_person.id AS planner_position_main_person_id, planner_position_main_person.givenName AS planner_position_main_person_givenName, planner_position_main_person.surName AS planner_position_main_person_surName, " +
				"planner_position_organisation.id AS planner_position_organisation_id, planner_position_organisation.name AS planner_position_organisation_name, " +
				"planner_position_participation.id AS planner_position_participation_id, planner_position_participation.comment AS planner_position_participation_comment, " +
				"planner_position_release.id AS planner_position_release_id, " +
				"project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.route_name AS project_route_name, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, " +
				"signature.id AS signature_id, signature.time AS signature_time, " +
				"sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, sub_project.number AS sub_project_number " +
				"";
	}

	/**
	 * Fixed 42-column ObjectShowInstanceJoin select list in the reader's order; it matches the
	 * union builder given all nineteen keys, plus a trailing space.
	 */
	public static String getObjectShowInstanceJoinSelectClause() {
		return "cdes_role.id, cdes_role.name, cdes_role.type_id, " +
				"end_position_type.id, " +
				"object_list_release.id, object_list_release.version, " +
				"object_planner_release.id, " +
				"object_release.id, " +
				"organisation.id, organisation.name, " +
				"person.id, person.givenName, person.surName, " +
				"plot_order_template.id, plot_order_template.name, plot_order_template.invalidated, plot_order_template.plotter_id, " +
				"project_participation.id, project_participation.comment, " +
				"review_cycle_cell.id, review_cycle_cell.name, review_cycle_cell.position, " +
				"review_cycle_cell_instance_released.id, " +
				"review_cycle_instance_released.id, " +
				"review_cycle_node.id, review_cycle_node.name, review_cycle_node.position, review_cycle_node.review_type, review_cycle_node.role_type_id, " +
				"review_cycle_node_instance.id, " +
				"review_cycle_node_instance_notification.id, " +
				"review_cycle_node_instance_plott_order_listener.id, " +
				"review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration, review_cycle_node_instance_released.free, " +
				"review_cycle_node_listener.id, review_cycle_node_listener.name, review_cycle_node_listener.listenerName, review_cycle_node_listener.position, review_cycle_node_listener.is_pre_listener, " +
				"review_cycle_position_type.id, review_cycle_position_type.name " +
				"";
	}

	/**
	 * Aliased form of getObjectShowInstanceJoinSelectClause with unchanged positions, for example
	 * cdes_role.type_id becomes cdes_role_type_id.
	 */
	public static String getPrefixedObjectShowInstanceJoinSelectClause() {
		return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, cdes_role.type_id AS cdes_role_type_id, " +
				"end_position_type.id AS end_position_type_id, " +
				"object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, " +
				"object_planner_release.id AS object_planner_release_id, " +
				"object_release.id AS object_release_id, " +
				"organisation.id AS organisation_id, organisation.name AS organisation_name, " +
				"person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, " +
				"plot_order_template.id AS plot_order_template_id, plot_order_template.name AS plot_order_template_name, plot_order_template.invalidated AS plot_order_template_invalidated, plot_order_template.plotter_id AS plot_order_template_plotter_id, " +
				"project_participation.id AS project_participation_id, project_participation.comment AS project_participation_comment, " +
				"review_cycle_cell.id AS review_cycle_cell_id, review_cycle_cell.name AS review_cycle_cell_name, review_cycle_cell.position AS review_cycle_cell_position, " +
				"review_cycle_cell_instance_released.id AS review_cycle_cell_instance_released_id, " +
				"review_cycle_instance_released.id AS review_cycle_instance_released_id, " +
				"review_cycle_node.id AS review_cycle_node_id, review_cycle_node.name AS review_cycle_node_name, review_cycle_node.position AS review_cycle_node_position, review_cycle_node.review_type AS review_cycle_node_review_type, review_cycle_node.role_type_id AS review_cycle_node_role_type_id, " +
				"review_cycle_node_instance.id AS review_cycle_node_instance_id, " +
				"review_cycle_node_instance_notification.id AS review_cycle_node_instance_notification_id, " +
				"review_cycle_node_instance_plott_order_listener.id AS review_cycle_node_instance_plott_order_listener_id, " +
				"review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, review_cycle_node_instance_released.duration AS review_cycle_node_instance_released_duration, review_cycle_node_instance_released.free AS review_cycle_node_instance_released_free, " +
				"review_cycle_node_listener.id AS review_cycle_node_listener_id, review_cycle_node_listener.name AS review_cycle_node_listener_name, review_cycle_node_listener.listenerName AS review_cycle_node_listener_listenerName, review_cycle_node_listener.position AS review_cycle_node_listener_position, review_cycle_node_listener.is_pre_listener AS review_cycle_node_listener_is_pre_listener, " +
				"review_cycle_position_type.id AS review_cycle_position_type_id, review_cycle_position_type.name AS review_cycle_position_type_name " +
				"";
	}

	/**
	 * AbstrIdDAO callback binding a DTO to parameters 1 to 14, id first. The indices are
	 * hard-coded and mirror the constructor's column array position for position, so a change to
	 * that array needs the same change here.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, at.cdes.api.dto.Object object) throws SQLException {
		JDBCHelper.setLong(statement, 1, object.getId());
		JDBCHelper.setLong(statement, 2, object.getObjectListId());
		statement.setString(3, object.getCode());
		statement.setString(4, object.getName());
		statement.setString(5, object.getComment());
		JDBCHelper.setDouble(statement, 6, object.getStretchKmFrom());
		JDBCHelper.setDouble(statement, 7, object.getStretchKmTo());
		JDBCHelper.setBoolean(statement, 8, object.getInactiveFlag());
		JDBCHelper.setBoolean(statement, 9, object.getReadOnly());
		// Written as UTC seconds, the inverse of the getUtcSeconds reads in the fill methods.
		JDBCHelper.setUtcSeconds(statement, 10, object.getModifiedDate());
		JDBCHelper.setLong(statement, 11, object.getModifiedById());
		JDBCHelper.setInt(statement, 12, object.getHasChanged());
		JDBCHelper.setLong(statement, 13, object.getObjectTypeId());
		JDBCHelper.setLong(statement, 14, object.getAsBuiltReference());
	}

	/**
	 * Takes the id from the ObjectList; a null objectList throws NullPointerException before any
	 * query is built.
	 */
	@Override
	public List<at.cdes.api.dto.Object> getByObjectList(ObjectList objectList) {
		return getByObjectList(objectList.getId());
	}
	
	/**
	 * Returns every object whose object_list_id equals the given id. The condition holds one
	 * placeholder, SQLValue.INSERT_VALUE, which the anonymous StatementPreparer fills at index 1.
	 * setLong takes a primitive long, so a null id throws NullPointerException on unboxing rather
	 * than matching rows with a NULL column.
	 */
	@Override
	public List<at.cdes.api.dto.Object> getByObjectList(final Long objectListId) {
		// getTableName() qualifies the column with the DAO's table, so the condition stays
		// unambiguous if the base query joins other tables.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_list_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectListId);
			}
		});
	}

	/**
	 * Looks up by the organisation person's id; a null argument throws NullPointerException at
	 * getId.
	 */
	@Override
	public List<at.cdes.api.dto.Object> getByModifiedBy(OrganisationPerson organisationPerson) {
		return getByModifiedBy(organisationPerson.getId());
	}
	
	/**
	 * Same one-placeholder pattern as getByObjectList, on modified_by_id; the id is bound at
	 * parameter 1 and a null id fails on unboxing.
	 */
	@Override
	public List<at.cdes.api.dto.Object> getByModifiedBy(final Long organisationPersonId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "modified_by_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationPersonId);
			}
		});
	}

	/**
	 * Looks up by the type's id; a null objectType throws NullPointerException at getId.
	 */
	@Override
	public List<at.cdes.api.dto.Object> getByObjectType(ObjectType objectType) {
		return getByObjectType(objectType.getId());
	}
	
	/**
	 * Same one-placeholder pattern on object_type_id, with the id bound at parameter 1.
	 */
	@Override
	public List<at.cdes.api.dto.Object> getByObjectType(final Long objectTypeId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectTypeId);
			}
		});
	}

	/**
	 * The argument is itself an Object: this returns the objects whose as_built_reference holds
	 * its id, a link within the same table.
	 */
	@Override
	public List<at.cdes.api.dto.Object> getByAsBuiltReference(at.cdes.api.dto.Object object) {
		return getByAsBuiltReference(object.getId());
	}
	
	/**
	 * Same one-placeholder pattern on as_built_reference, with the id bound at parameter 1; a null
	 * id fails on unboxing.
	 */
	@Override
	public List<at.cdes.api.dto.Object> getByAsBuiltReference(final Long objectId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "as_built_reference"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectId);
			}
		});
	}

	/**
	 * Returns objects whose object_list_id is any of the given ids. An empty collection returns a
	 * new empty list without a query, since an IN with no values is not valid SQL; a null
	 * collection throws NullPointerException at isEmpty. Ids [3, 7] give an IN list of two
	 * entries, and duplicate ids are kept but add no rows, because IN matches each row at most
	 * once.
	 */
	@Override
	public List<at.cdes.api.dto.Object> getByObjectLists(Collection<Long> objectListId) {
		if (objectListId.isEmpty()) return new ArrayList<at.cdes.api.dto.Object>();
		// The array is sized from size() and filled by a separate counter, so it relies on the
		// iterator returning exactly size() elements.
		SQLValue[] foreignEntityValues = new SQLValue[objectListId.size()];
		int n = 0;
		Iterator<Long> it = objectListId.iterator();
		while (it.hasNext()) {
			// Each id is turned into an SQLValue by getSQLValueForId and placed straight into the
			// condition instead of a placeholder.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_list_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// No placeholder was used, so the preparer binds nothing; the values already sit in the
		// condition.
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	/**
	 * Same IN pattern on modified_by_id: empty input returns an empty list without a query, and
	 * ids are placed in the condition through getSQLValueForId.
	 */
	@Override
	public List<at.cdes.api.dto.Object> getByModifiedBys(Collection<Long> organisationPersonId) {
		if (organisationPersonId.isEmpty()) return new ArrayList<at.cdes.api.dto.Object>();
		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		Iterator<Long> it = organisationPersonId.iterator();
		while (it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		// No placeholder is bound afterwards; the IN list already holds the values.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "modified_by_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	/**
	 * Same IN pattern on object_type_id, with the same early return for an empty collection.
	 */
	@Override
	public List<at.cdes.api.dto.Object> getByObjectTypes(Collection<Long> objectTypeId) {
		if (objectTypeId.isEmpty()) return new ArrayList<at.cdes.api.dto.Object>();
		SQLValue[] foreignEntityValues = new SQLValue[objectTypeId.size()];
		int n = 0;
		Iterator<Long> it = objectTypeId.iterator();
		while (it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		// The preparer below stays empty because the condition contains no placeholder.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	/**
	 * Same IN pattern on as_built_reference: returns the objects that point at any of the given
	 * object ids, or an empty list without a query for empty input.
	 */
	@Override
	public List<at.cdes.api.dto.Object> getByAsBuiltReferences(Collection<Long> objectId) {
		if (objectId.isEmpty()) return new ArrayList<at.cdes.api.dto.Object>();
		SQLValue[] foreignEntityValues = new SQLValue[objectId.size()];
		int n = 0;
		Iterator<Long> it = objectId.iterator();
		while (it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		// Values come in through getSQLValueForId, so the preparer below binds nothing.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "as_built_reference"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {

			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

		
			
}

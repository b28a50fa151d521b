/*
 * Maps rows of the object_planner table to ObjectPlanner objects and back over JDBC, on top of a
 * generic id-keyed DAO base whose constructor receives the entity class, key column, table name
 * and ten column names. Static helpers build select-list fragments and read rows by position, so
 * the column array, the select clauses, both ObjectPlanner readers and
 * fillPreparedStatementFromDto all rely on one fixed column order and must change together. A
 * wider 89-column layout covers document, object, planner, release, type, participation and
 * review-cycle columns. Three methods emit it and fillObjectPlannerWithObjectFromResultSet reads
 * it back in the same order. Lookups filter on one foreign-key column, by a single bound id or by
 * an IN list, and updates refuse partially loaded instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.dto.ObjectPlannerDefinition;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.joinDto.ObjectPlannerWithObject;
import at.cdes.impl.dao.GenObjectPlannerDAO;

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
 * Abstract, so a concrete subclass supplies whatever GenObjectPlannerDAO and the base class still
 * leave open; the methods here cover row mapping, statement filling and the foreign-key lookups.
 */
public abstract class AbstractJdbcObjectPlannerDAO extends AbstrIdDAO<ObjectPlanner> implements GenObjectPlannerDAO {
	public AbstractJdbcObjectPlannerDAO() {
		// The order of this array is the contract for every positional read and write in the
		// class: index 1 is id, index 10 is as_built_reference, matching fillDtoFromResultSet and
		// fillPreparedStatementFromDto.
		super(ObjectPlanner.class, "id", "object_planner", new String[] {"id", "object_id", "review_cycle_instance_id", "planner_id", "code", "area", "inactive", "definition_id", "changed", "as_built_reference"});
	}
	
	/**
	 * Decodes bytes as UTF-8 and passes null through as null.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) return null;
		try {
			// Naming the charset by string forces the checked UnsupportedEncodingException; every
			// Java platform must support UTF-8, so the wrapping RuntimeException only exists to
			// satisfy the compiler.
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Encodes as UTF-8; unlike its decoding counterpart it has no null guard, so a null argument
	 * ends in a NullPointerException from getBytes.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Ten bare NULLs separated by commas, with no aliases.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Emits ten NULL columns in the same order as getSelectClauseForDto, so a select list can keep
	 * the planner column count without reading any planner row. With prefix "p_" the result starts
	 * "NULL AS p_id,NULL AS p_object_id" and ends "NULL AS p_as_built_reference ", giving the same
	 * aliases as the real clause with that prefix.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// The trailing space in the result lets a caller append the next keyword such as FROM
		// directly.
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_instance_id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "planner_id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "area")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "inactive")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "definition_id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "changed")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "as_built_reference")
			+ " ";
	}

	/**
	 * Qualifies every column with the table name itself and adds no aliases.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("object_planner", null);
	}
	
	/**
	 * Qualifies with the given table alias, again without column aliases.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Builds the ten qualified columns in constructor order. For entityLocalName "op" and prefix
	 * "p_" the result is "op.id AS p_id,op.object_id AS p_object_id,...,op.as_built_reference AS
	 * p_as_built_reference "; with a null prefix every AS part is dropped.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
			+ "," + entityLocalName + ".object_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_id") 
			+ "," + entityLocalName + ".review_cycle_instance_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_instance_id") 
			+ "," + entityLocalName + ".planner_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "planner_id") 
			+ "," + entityLocalName + ".code" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code") 
			+ "," + entityLocalName + ".area" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "area") 
			+ "," + entityLocalName + ".inactive" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "inactive") 
			+ "," + entityLocalName + ".definition_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "definition_id") 
			+ "," + entityLocalName + ".changed" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "changed") 
			+ "," + entityLocalName + ".as_built_reference" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "as_built_reference") 
			+ " ";
	}

	/**
	 * Reads columns 1 to 10 by position, not by name, so the query that produced rs must start its
	 * select list with the planner columns in constructor order.
	 */
	@Override
	protected ObjectPlanner fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Pre-incremented before each read, so the first read uses index 1, as JDBC column indexes
		// are 1-based.
		int columnIndex = 0;
		ObjectPlanner objectPlanner = new ObjectPlanner();
		// JDBCHelper getters are used for numeric and boolean columns, while the two text columns
		// go through rs.getString directly.
		objectPlanner.setId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlanner.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlanner.setReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlanner.setPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlanner.setCode(rs.getString(++columnIndex));
		objectPlanner.setArea(rs.getString(++columnIndex));
		objectPlanner.setInactive(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectPlanner.setDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlanner.setChanged(JDBCHelper.getInt(rs, ++columnIndex));
		objectPlanner.setAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		return objectPlanner;
	}
	
	/**
	 * Same mapping as fillDtoFromResultSet, but the position is a cursor shared with the caller.
	 * Starting from 0 it reads columns 1 to 10 and leaves the cursor at 10, so a following reader
	 * on the same wide row continues at 11; passing 5 reads columns 6 to 15 instead.
	 */
	public static ObjectPlanner fillObjectPlannerFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		ObjectPlanner objectPlanner = new ObjectPlanner();
		// incrementAndGet advances before reading, so the cursor always holds the index of the
		// last column consumed.
		objectPlanner.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlanner.setObjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlanner.setReviewCycleInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlanner.setPlannerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlanner.setCode(rs.getString(columnIndex.incrementAndGet()));
		objectPlanner.setArea(rs.getString(columnIndex.incrementAndGet()));
		objectPlanner.setInactive(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		objectPlanner.setDefinitionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		objectPlanner.setChanged(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		objectPlanner.setAsBuiltReference(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return objectPlanner;
	}

	/**
	 * Convenience form that starts at column 1 and discards the cursor afterwards.
	 */
	public static ObjectPlanner fillObjectPlannerFromResultSet(ResultSet rs) throws SQLException {
		return fillObjectPlannerFromResultSet(rs, new AtomicInteger(0));
	}
	/**
	 * Must stay equal to the number of columns read by the two ObjectPlanner readers and emitted
	 * by the select clauses; callers can use it to skip past a planner block in a wider row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 10;
	}
	/**
	 * Reads the full 89-column layout purely by position, in the group order document, object,
	 * object planner, object planner release, object release, object type, object type rel,
	 * project participation, review cycle instance. The query must use
	 * getObjectPlannerWithObjectSelectClause, its prefixed twin or
	 * getSelectClauseForObjectPlannerWithObjectUnion, because any shift in one column misaligns
	 * every later setter.
	 */
	public static ObjectPlannerWithObject fillObjectPlannerWithObjectFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ObjectPlannerWithObject objectPlannerWithObject = new ObjectPlannerWithObject();
		// Columns 1 to 17 hold the document group.
		objectPlannerWithObject.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setDocumentNumber(JDBCHelper.getInt(rs, ++columnIndex));
		objectPlannerWithObject.setDocumentName(rs.getString(++columnIndex));
		objectPlannerWithObject.setDocumentScale(rs.getString(++columnIndex));
		objectPlannerWithObject.setDocumentContent(rs.getString(++columnIndex));
		objectPlannerWithObject.setDocumentComment(rs.getString(++columnIndex));
		objectPlannerWithObject.setDocumentHasDocumentVersions(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectPlannerWithObject.setDocumentDocumentListId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setDocumentObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setDocumentDocumentTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		// The date columns go through getUtcSeconds rather than a plain number getter.
		objectPlannerWithObject.setDocumentStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		objectPlannerWithObject.setDocumentEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		objectPlannerWithObject.setDocumentDuration(JDBCHelper.getInt(rs, ++columnIndex));
		objectPlannerWithObject.setDocumentModified(JDBCHelper.getInt(rs, ++columnIndex));
		objectPlannerWithObject.setDocumentInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectPlannerWithObject.setDocumentAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setDocumentPart(JDBCHelper.getInt(rs, ++columnIndex));
		// Columns 18 to 31 hold the object group.
		objectPlannerWithObject.setObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectCode(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectName(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectComment(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		objectPlannerWithObject.setObjectStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		objectPlannerWithObject.setObjectInactiveFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectPlannerWithObject.setObjectReadOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectPlannerWithObject.setObjectModifiedDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		objectPlannerWithObject.setObjectModifiedById(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectHasChanged(JDBCHelper.getInt(rs, ++columnIndex));
		objectPlannerWithObject.setObjectObjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 32 to 41 are the object_planner columns in the same order as the ten-column DTO
		// layout.
		objectPlannerWithObject.setObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerCode(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectPlannerArea(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectPlannerInactive(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerChanged(JDBCHelper.getInt(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 42 to 52 hold the object planner release group; it has digest columns but no
		// as_built_reference.
		objectPlannerWithObject.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerReleaseObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerReleaseObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerReleaseReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerReleasePlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerReleaseCode(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectPlannerReleaseArea(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectPlannerReleaseDigest(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectPlannerReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerReleaseDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectPlannerReleaseChanged(JDBCHelper.getInt(rs, ++columnIndex));
		// Columns 53 to 65 hold the object release group.
		objectPlannerWithObject.setObjectReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectReleaseObjectId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectReleaseObjectListReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectReleaseCode(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectReleaseName(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectReleaseComment(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		objectPlannerWithObject.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		objectPlannerWithObject.setObjectReleaseInactiveFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectPlannerWithObject.setObjectReleaseDigest(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectReleaseDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectReleaseChanged(JDBCHelper.getInt(rs, ++columnIndex));
		objectPlannerWithObject.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 66 to 71 hold the object type group, and 72 to 77 repeat the same six fields for
		// object_type_rel.
		objectPlannerWithObject.setObjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectTypeCode(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectTypeName(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectTypeComment(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectTypeNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectTypeMasterDataSetId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectTypeRelId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectTypeRelCode(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectTypeRelName(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectTypeRelComment(rs.getString(++columnIndex));
		objectPlannerWithObject.setObjectTypeRelNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setObjectTypeRelMasterDataSetId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 78 to 87 hold the project participation group.
		objectPlannerWithObject.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setProjectParticipationProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setProjectParticipationRoleId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setProjectParticipationMailFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		objectPlannerWithObject.setProjectParticipationComment(rs.getString(++columnIndex));
		objectPlannerWithObject.setProjectParticipationCustomerId(rs.getString(++columnIndex));
		objectPlannerWithObject.setProjectParticipationOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setProjectParticipationAttachmentEmailAddress(rs.getString(++columnIndex));
		objectPlannerWithObject.setProjectParticipationInvalidated(JDBCHelper.getInt(rs, ++columnIndex));
		objectPlannerWithObject.setProjectParticipationAsBuiltPlannerParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		// The last two columns, 88 and 89, hold the review cycle instance group, so columnIndex
		// ends at 89.
		objectPlannerWithObject.setReviewCycleInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		objectPlannerWithObject.setReviewCycleInstanceDuration(JDBCHelper.getInt(rs, ++columnIndex));
		return objectPlannerWithObject;
	}
	
	/**
	 * Group sizes 17 + 14 + 10 + 11 + 13 + 6 + 6 + 10 + 2 add up to 89, the number of columns read
	 * by fillObjectPlannerWithObjectFromResultSet and emitted by the select clause builders.
	 */
	public static int getNumberOfObjectPlannerWithObjectAttributes() {
		return 89;
	}
	
	/**
	 * Builds one branch of a UNION in the 89-column layout: each of the nine groups either lists
	 * real columns or the same number of NULLs, so every branch keeps an identical column count
	 * and order. Names that match no group are ignored, and an empty call yields 89 NULLs.
	 */
	protected String getSelectClauseForObjectPlannerWithObjectUnion(String... localNames) {
		String result = "";
		// A set makes repeated names harmless, and the groups are emitted in fixed order whatever
		// order the names come in.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0 ; n < localNames.length ; n++) {
			localNamesSet.add(localNames[n]);
		}
		// Group names are camelCase keys such as objectPlanner, while the emitted columns use
		// snake_case aliases such as object_planner, so the FROM clause of the branch must alias
		// its tables with those snake_case names.
		if (localNamesSet.contains("document")) {
			result += "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part";
		} else {
			// Each NULL run must keep the column count of its group, here 17, or later positions
			// in fillObjectPlannerWithObjectFromResultSet shift.
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		// The separator is added between groups unconditionally, because every group always
		// contributes at least one column.
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.object_list_id, object.code, object.name, object.comment, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, object.as_built_reference";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// Emits the same ten columns as getSelectClauseForDto("object_planner").
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectRelease")) {
			result += "object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectType")) {
			result += "object_type.id, object_type.code, object_type.name, object_type.comment, object_type.network_id, object_type.master_data_set_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectTypeRel")) {
			result += "object_type_rel.id, object_type_rel.code, object_type_rel.name, object_type_rel.comment, object_type_rel.network_id, object_type_rel.master_data_set_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result += "project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// The last group carries no trailing separator, and unlike the static clauses the result
		// ends without a space.
		if (localNamesSet.contains("reviewCycleInstance")) {
			result += "review_cycle_instance.id, review_cycle_instance.duration";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}
	
	/**
	 * A partial instance is rejected before super.update runs, so nothing is written for it.
	 */
	@Override
	public int update(ObjectPlanner dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	/**
	 * Every element is checked before super.updateBatch is called, so one partial instance aborts
	 * the whole batch before this method writes anything; an empty collection passes straight
	 * through.
	 */
	@Override
	public int[] updateBatch(Collection<ObjectPlanner> dtos) {
		for (Iterator<ObjectPlanner> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	/**
	 * Full 89-column list without aliases, in the exact order
	 * fillObjectPlannerWithObjectFromResultSet reads; it assumes the query aliases its tables
	 * document, object, object_planner and so on.
	 */
	public static String getObjectPlannerWithObjectSelectClause() {
		return "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part, object.id, object.object_list_id, object.code, object.name, object.comment, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, object.as_built_reference, object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference, object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed, object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id, object_type.id, object_type.code, object_type.name, object_type.comment, object_type.network_id, object_type.master_data_set_id, object_type_rel.id, object_type_rel.code, object_type_rel.name, object_type_rel.comment, object_type_rel.network_id, object_type_rel.master_data_set_id, project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id, review_cycle_instance.id, review_cycle_instance.duration ";
	}
	
	/**
	 * Same columns and order, with each column aliased as table_column, for example
	 * object_planner.code AS object_planner_code, so the names stay distinct when the list is
	 * wrapped in an outer query.
	 */
	public static String getPrefixedObjectPlannerWithObjectSelectClause() {
		return "document.id AS document_id, document.number AS document_number, document.name AS document_name, document.scale AS document_scale, document.content AS document_content, document.comment AS document_comment, document.has_document_versions AS document_has_document_versions, document.document_list_id AS document_document_list_id, document.object_planner_id AS document_object_planner_id, document.document_type_id AS document_document_type_id, document.startDate AS document_startDate, document.endDate AS document_endDate, document.duration AS document_duration, document.modified AS document_modified, document.invalidated AS document_invalidated, document.as_built_reference AS document_as_built_reference, document.part AS document_part, object.id AS object_id, object.object_list_id AS object_object_list_id, object.code AS object_code, object.name AS object_name, object.comment AS object_comment, object.stretch_km_from AS object_stretch_km_from, object.stretch_km_to AS object_stretch_km_to, object.inactive_flag AS object_inactive_flag, object.read_only AS object_read_only, object.modified AS object_modified, object.modified_by_id AS object_modified_by_id, object.hasChanged AS object_hasChanged, object.object_type_id AS object_object_type_id, object.as_built_reference AS object_as_built_reference, object_planner.id AS object_planner_id, object_planner.object_id AS object_planner_object_id, object_planner.review_cycle_instance_id AS object_planner_review_cycle_instance_id, object_planner.planner_id AS object_planner_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, object_planner.inactive AS object_planner_inactive, object_planner.definition_id AS object_planner_definition_id, object_planner.changed AS object_planner_changed, object_planner.as_built_reference AS object_planner_as_built_reference, object_planner_release.id AS object_planner_release_id, object_planner_release.object_id AS object_planner_release_object_id, object_planner_release.object_planner_id AS object_planner_release_object_planner_id, object_planner_release.review_cycle_instance_id AS object_planner_release_review_cycle_instance_id, object_planner_release.planner_id AS object_planner_release_planner_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, object_planner_release.digest AS object_planner_release_digest, object_planner_release.digest_calculator_id AS object_planner_release_digest_calculator_id, object_planner_release.definition_id AS object_planner_release_definition_id, object_planner_release.changed AS object_planner_release_changed, object_release.id AS object_release_id, object_release.object_id AS object_release_object_id, object_release.object_list_release_id AS object_release_object_list_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, object_release.comment AS object_release_comment, object_release.stretch_km_from AS object_release_stretch_km_from, object_release.stretch_km_to AS object_release_stretch_km_to, object_release.inactive_flag AS object_release_inactive_flag, object_release.digest AS object_release_digest, object_release.digest_calculator_id AS object_release_digest_calculator_id, object_release.changed AS object_release_changed, object_release.object_type_id AS object_release_object_type_id, object_type.id AS object_type_id, object_type.code AS object_type_code, object_type.name AS object_type_name, object_type.comment AS object_type_comment, object_type.network_id AS object_type_network_id, object_type.master_data_set_id AS object_type_master_data_set_id, object_type_rel.id AS object_type_rel_id, object_type_rel.code AS object_type_rel_code, object_type_rel.name AS object_type_rel_name, object_type_rel.comment AS object_type_rel_comment, object_type_rel.network_id AS object_type_rel_network_id, object_type_rel.master_data_set_id AS object_type_rel_master_data_set_id, project_participation.id AS project_participation_id, project_participation.project_id AS project_participation_project_id, project_participation.role_id AS project_participation_role_id, project_participation.mail_flag AS project_participation_mail_flag, project_participation.comment AS project_participation_comment, project_participation.customer_id AS project_participation_customer_id, project_participation.organisation_id AS project_participation_organisation_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, project_participation.invalidated AS project_participation_invalidated, project_participation.as_built_planner_participation_id AS project_participation_as_built_planner_participation_id, review_cycle_instance.id AS review_cycle_instance_id, review_cycle_instance.duration AS review_cycle_instance_duration ";
	}

	/**
	 * Binds parameters 1 to 10 in the constructor column order, with the id first.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, ObjectPlanner objectPlanner) throws SQLException {
		// JDBCHelper setters are used for the nullable numeric and boolean fields, while the two
		// strings use setString directly.
		JDBCHelper.setLong(statement, 1, objectPlanner.getId());
		JDBCHelper.setLong(statement, 2, objectPlanner.getObjectId());
		JDBCHelper.setLong(statement, 3, objectPlanner.getReviewCycleInstanceId());
		JDBCHelper.setLong(statement, 4, objectPlanner.getPlannerId());
		statement.setString(5, objectPlanner.getCode());
		statement.setString(6, objectPlanner.getArea());
		JDBCHelper.setBoolean(statement, 7, objectPlanner.getInactive());
		JDBCHelper.setLong(statement, 8, objectPlanner.getDefinitionId());
		JDBCHelper.setInt(statement, 9, objectPlanner.getChanged());
		JDBCHelper.setLong(statement, 10, objectPlanner.getAsBuiltReference());
	}


	/**
	 * Delegates to the id form; a null object fails on getId.
	 */
	@Override
	public List<ObjectPlanner> getByObject(final at.cdes.api.dto.Object object) {
		return getByObject(object.getId());
	}

	/**
	 * Matches the one INSERT_VALUE placeholder in the condition to the id bound as parameter 1
	 * inside the preparer.
	 */
	@Override
	public List<ObjectPlanner> getByObject(final Long objectId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive, so a null objectId fails here with a
				// NullPointerException during unboxing rather than matching NULL rows.
				statement.setLong(1, objectId);
			}
		});
	}

	/**
	 * Delegates to the id form; a null argument fails on getId.
	 */
	@Override
	public List<ObjectPlanner> getByReviewCycleInstance(final ReviewCycleInstance reviewCycleInstance) {
		return getByReviewCycleInstance(reviewCycleInstance.getId());
	}

	/**
	 * Filters on review_cycle_instance_id; a null id fails when it is unboxed into setLong.
	 */
	@Override
	public List<ObjectPlanner> getByReviewCycleInstance(final Long reviewCycleInstanceId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_instance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleInstanceId);
			}
		});
	}

	/**
	 * The planner argument is a ProjectParticipation, and its id is matched against planner_id.
	 */
	@Override
	public List<ObjectPlanner> getByPlanner(final ProjectParticipation projectParticipation) {
		return getByPlanner(projectParticipation.getId());
	}

	/**
	 * Filters on planner_id with one bound parameter; a null id fails when unboxed.
	 */
	@Override
	public List<ObjectPlanner> getByPlanner(final Long projectParticipationId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "planner_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectParticipationId);
			}
		});
	}

	/**
	 * Delegates to the id form; a null definition fails on getId.
	 */
	@Override
	public List<ObjectPlanner> getByDefinition(final ObjectPlannerDefinition objectPlannerDefinition) {
		return getByDefinition(objectPlannerDefinition.getId());
	}

	/**
	 * Filters on definition_id; a null id fails when it is unboxed into setLong.
	 */
	@Override
	public List<ObjectPlanner> getByDefinition(final Long objectPlannerDefinitionId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "definition_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectPlannerDefinitionId);
			}
		});
	}

	/**
	 * Passes the given planner's own id, so the result is every planner whose as_built_reference
	 * points at that planner.
	 */
	@Override
	public List<ObjectPlanner> getByAsBuiltReference(final ObjectPlanner objectPlanner) {
		return getByAsBuiltReference(objectPlanner.getId());
	}

	/**
	 * Filters on as_built_reference with one bound parameter; a null id fails when unboxed.
	 */
	@Override
	public List<ObjectPlanner> getByAsBuiltReference(final Long objectPlannerId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "as_built_reference"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectPlannerId);
			}
		});
	}

	
	/**
	 * Multi-id lookup on object_id through one IN condition.
	 */
	@Override
	public List<ObjectPlanner> getByObjects(final Collection<Long> objectId) {
		// An empty collection returns a new empty list without querying, since an empty IN () list
		// is not valid SQL.
		if (objectId.isEmpty()) {
			return new ArrayList<ObjectPlanner>();
		}
		// The array is sized to the collection and filled in iterator order; duplicate ids simply
		// repeat in the IN list without duplicating rows.
		SQLValue[] foreignEntityValues = new SQLValue[objectId.size()];
		int n = 0;
		for (Iterator<Long> it = objectId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		
		// The values go directly into the IN list built by getSQLValueForId, unlike the single-id
		// lookups, which use a bound placeholder.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing, because the condition carries no INSERT_VALUE placeholder.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// nothing to do here, obviously
			}
		});
	}

	/**
	 * Same pattern on review_cycle_instance_id: an empty input returns an empty list, otherwise
	 * one IN condition with no bound parameters.
	 */
	@Override
	public List<ObjectPlanner> getByReviewCycleInstances(final Collection<Long> reviewCycleInstanceId) {
		if (reviewCycleInstanceId.isEmpty()) {
			return new ArrayList<ObjectPlanner>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleInstanceId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleInstanceId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// nothing to do here, obviously
			}
		});
	}

	/**
	 * Same pattern on planner_id, with project participation ids as input.
	 */
	@Override
	public List<ObjectPlanner> getByPlanners(final Collection<Long> projectParticipationId) {
		if (projectParticipationId.isEmpty()) {
			return new ArrayList<ObjectPlanner>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
		int n = 0;
		for (Iterator<Long> it = projectParticipationId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "planner_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// nothing to do here, obviously
			}
		});
	}

	/**
	 * Same pattern on definition_id: an empty input returns an empty list without querying.
	 */
	@Override
	public List<ObjectPlanner> getByDefinitions(final Collection<Long> objectPlannerDefinitionId) {
		if (objectPlannerDefinitionId.isEmpty()) {
			return new ArrayList<ObjectPlanner>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[objectPlannerDefinitionId.size()];
		int n = 0;
		for (Iterator<Long> it = objectPlannerDefinitionId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "definition_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// nothing to do here, obviously
			}
		});
	}

	/**
	 * Same pattern on as_built_reference, returning the planners that reference any of the given
	 * planner ids.
	 */
	@Override
	public List<ObjectPlanner> getByAsBuiltReferences(final Collection<Long> objectPlannerId) {
		if (objectPlannerId.isEmpty()) {
			return new ArrayList<ObjectPlanner>();
		}
		SQLValue[] foreignEntityValues = new SQLValue[objectPlannerId.size()];
		int n = 0;
		for (Iterator<Long> it = objectPlannerId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}
		
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "as_built_reference"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// nothing to do here, obviously
			}
		});
	}

}

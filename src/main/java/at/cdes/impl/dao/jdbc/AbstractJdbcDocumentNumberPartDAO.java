package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.joinDto.DocumentNumberGenJoin;
import at.cdes.api.joinDto.DocumentNumberSpecJoinDto;
import at.cdes.impl.dao.GenDocumentNumberPartDAO;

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
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * A data access object abstraction implementation for the {@link DocumentNumberPart} elements stored in the underlying data
 * storage. The API interface of this DAO is {@link GenDocumentNumberPartDAO}.
 */
public abstract class AbstractJdbcDocumentNumberPartDAO extends AbstrIdDAO<DocumentNumberPart> implements GenDocumentNumberPartDAO {
	/**
	 * Create a new JDBC data access object for the {@link DocumentNumberPart} elements. The data access object operates on
	 * the following fields:
	 * 
	 * <ul>
	 * <li>id
	 * <li>name
	 * <li>ognlRule
	 * <li>format
	 * <li>length
	 * <li>position
	 * <li>seperator
	 * <li>groupId
	 * <li>uniqueKey
	 * <li>partOfFileName
	 * <li>fieldType
	 * </ul>
	 */
	public AbstractJdbcDocumentNumberPartDAO() {
		// The column array order must match the parameter indexes in fillPreparedStatementFromDto
		// and the read order in fillDtoFromResultSet. Inserting, removing or reordering a name
		// here without the same change in both methods shifts every later value into the wrong
		// field.
		super(DocumentNumberPart.class, "id", "document_number_part", 
			new String[] {
				"id", "name", "ognl_rule", "format", "length", "position", "seperator", "group_id", "unique_key", "part_of_file_name", "field_type"
			}
		);
	}
	
	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }
	}
	
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }
	}
	
	/**
	 * Get a select-null SQL clause given columns in this table.
	 * 
	 * @return A select-null clause for for the DocumentNumberPart attributes.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Get a select-null SQL clause given columns in this table.
	 * 
	 * @param columnNamePrefix
	 *          A prefix to prepend before the column names, may be NULL.
	 * @return A select-null SQL clause for the given prefix.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Yields the same 11 positions as getSelectClauseForDto, so this clause can fill a union
		// branch in which no part row exists. With a prefix, the NULLs carry the same aliases as
		// the real columns.
		return 
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ognl_rule") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "format") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "length") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "position") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "seperator") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "group_id") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "unique_key") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "part_of_file_name") + "," +
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "field_type") + " "
		;
	}

	/**
	 * Get a select clause given columns in this table.
	 * 
	 * @return A select clause for for the DocumentNumberPart attributes.
	 */
	public static String getSelectClauseForDto() {
		// The table name itself serves as the qualifier, so the query must either not alias
		// document_number_part or alias it with that same name.
		return getSelectClauseForDto("document_number_part", null);
	}

	/**
	 * Get a select clause given columns in this table.
	 * 
	 * @param entityLocalName
	 *          The entity local name to be used for the select expression.
	 * @return A select clause for instances of this entity, relative to the given entity columns.
	 */
	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Get a select clause given columns in this table.
	 * 
	 * @param entityLocalName
	 *          The entity local name to be used for the select expression.
	 * @param columnNamePrefix
	 *          A prefix to prepend before the column names, may be NULL.
	 * @return A select clause for instances of this entity, relative to the given entity columns.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, String columnNamePrefix) {
		// The trailing space allows a following FROM to be concatenated directly. With a prefix
		// "p_", the first column becomes "document_number_part.id AS p_id".
		return 
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," +
			entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," +
			entityLocalName + ".ognl_rule" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ognl_rule") + "," +
			entityLocalName + ".format" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "format") + "," +
			entityLocalName + ".length" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "length") + "," +
			entityLocalName + ".position" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "position") + "," +
			entityLocalName + ".seperator" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "seperator") + "," +
			entityLocalName + ".group_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "group_id") + "," +
			entityLocalName + ".unique_key" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "unique_key") + "," +
			entityLocalName + ".part_of_file_name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "part_of_file_name") + "," +
			entityLocalName + ".field_type" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "field_type") + " "
		;
	}
	
	/**
	 * Read a {@link DocumentNumberPart} from the current row of the given result set, which delivers the following
	 * columns in this order:
	 * 
	 * <ul>
	 * <li>id
	 * <li>name
	 * <li>ognl_rule
	 * <li>format
	 * <li>length
	 * <li>position
	 * <li>seperator
	 * <li>group_id
	 * <li>unique_key
	 * <li>part_of_file_name
	 * <li>field_type
	 * </ul>
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected DocumentNumberPart fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Starts at zero because ++p is applied before each read, so the first column read is 1,
		// matching JDBC's one-based column indexes.
		int p = 0;
		DocumentNumberPart ret = new DocumentNumberPart();
		ret.setId(JDBCHelper.getLong(rs, ++p));
		ret.setName(rs.getString(++p));
		ret.setOgnlRule(rs.getString(++p));
		ret.setFormat(rs.getString(++p));
		ret.setLength(JDBCHelper.getInt(rs, ++p));
		ret.setPosition(JDBCHelper.getInt(rs, ++p));
		ret.setSeperator(rs.getString(++p));
		ret.setGroupId(JDBCHelper.getLong(rs, ++p));
		// Boolean columns are read through JDBCHelper rather than rs.getBoolean so that a database
		// NULL can reach the DTO as a null value instead of false.
		ret.setUniqueKey(JDBCHelper.getBoolean(rs, ++p));
		ret.setPartOfFileName(JDBCHelper.getBoolean(rs, ++p));
		ret.setFieldType(JDBCHelper.getInt(rs, ++p));
		return ret;
	}
	
	/**
	 * Fill the supplied DTO instance with data from a provided result set. This static method can be used by subclasses to
	 * avoid code replication.
	 * 
	 * @param rs
	 *          The result set to read data from.
	 * @param columnIndex
	 *          A provider for column indexes starting at zero.
	 * @return Returns a new DTO instance filled with data from the provided result set.
	 * @throws SQLException
	 *           May be thrown in case of erroneous SQL operations.
	 */
	public static DocumentNumberPart fillDocumentNumberPartFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		// The counter is advanced before every read, so a caller whose row starts with other
		// columns passes a counter holding the count of those leading columns. After return it
		// points at the last column consumed, here start plus 11, and the caller can keep reading
		// from there. For example, a counter at 5 reads columns 6 to 16 and is left at 16.
		DocumentNumberPart ret = new DocumentNumberPart();
		ret.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setName(rs.getString(columnIndex.incrementAndGet()));
		ret.setOgnlRule(rs.getString(columnIndex.incrementAndGet()));
		ret.setFormat(rs.getString(columnIndex.incrementAndGet()));
		ret.setLength(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		ret.setPosition(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		ret.setSeperator(rs.getString(columnIndex.incrementAndGet()));
		ret.setGroupId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setUniqueKey(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		ret.setPartOfFileName(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		ret.setFieldType(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
	return ret;
}
	
	
	/**
	 * Fill the supplied DTO instance with data from a provided result set. This static method can be used by subclasses to
	 * avoid code replication.
	 * 
	 * @param rs
	 *          The result set to read data from.
	 * @return Returns a new DTO instance filled with data from the provided result set.
	 * @throws SQLException
	 *           May be thrown in case of erroneous SQL operations.
	 */
	public static DocumentNumberPart fillDocumentNumberPartFromResultSet(ResultSet rs) throws SQLException {
		// A fresh counter at zero makes the first read column 1, the normal case of a row that
		// begins with the part columns.
		return fillDocumentNumberPartFromResultSet(rs, new AtomicInteger(0));
	}
	
	
	/**
	 * Get the number of attributes read by {@link #fillDocumentNumberPartFromResultSet}.
	 * 
	 * @return Returns the number of attributes read by {@link #fillDocumentNumberPartFromResultSet}.
	 */
	public static int getNumberOfDtoAttributes() {
		// Must equal the number of reads in fillDocumentNumberPartFromResultSet and the number of
		// columns in each select clause of this class. Callers can use it to skip past a part
		// block in a wider row, so a wrong value misaligns everything after it.
		return 11;
	}
	
	/**
	 * Read the attributes defined in the {@link DocumentNumberSpecJoinDto} class from the current row of the given
	 * result set.
	 * 
	 * @param rs
	 *          A result set delivering the columns of the union
	 * @return A new {@link DocumentNumberSpecJoinDto} instance.
	 * @see #getDocumentNumberSpecJoinDtoSelectClause
	 * @see #getPrefixedDocumentNumberSpecJoinDtoSelectClause
	 */
	public static DocumentNumberSpecJoinDto fillDocumentNumberSpecJoinDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads the 5 group columns, then the 11 part columns, in exactly the order produced by
		// getDocumentNumberSpecJoinDtoSelectClause and
		// getSelectClauseForDocumentNumberSpecJoinDtoUnion.
		int p = 0;
		DocumentNumberSpecJoinDto ret = new DocumentNumberSpecJoinDto();
		ret.setGroupId(JDBCHelper.getLong(rs, ++p));
		ret.setGroupNetworkId(JDBCHelper.getLong(rs, ++p));
		ret.setGroupName(rs.getString(++p));
		ret.setGroupRendererName(rs.getString(++p));
		ret.setGroupMasterDataSetId(JDBCHelper.getLong(rs, ++p));
		ret.setPartId(JDBCHelper.getLong(rs, ++p));
		ret.setPartName(rs.getString(++p));
		ret.setPartOgnlRule(rs.getString(++p));
		ret.setPartFormat(rs.getString(++p));
		ret.setPartLength(JDBCHelper.getInt(rs, ++p));
		ret.setPartPosition(JDBCHelper.getInt(rs, ++p));
		ret.setPartSeperator(rs.getString(++p));
		ret.setPartGroupId(JDBCHelper.getLong(rs, ++p));
		ret.setPartUniqueKey(JDBCHelper.getBoolean(rs, ++p));
		ret.setPartPartOfFileName(JDBCHelper.getBoolean(rs, ++p));
		ret.setPartFieldType(JDBCHelper.getInt(rs, ++p));
		return ret;
	}
	
	/**
	 * Get the number of attributes read by {@link #fillDocumentNumberSpecJoinDtoFromResultSet}.
	 * 
	 * @return Returns the number of attributes read by {@link #fillDocumentNumberSpecJoinDtoFromResultSet}.
	 */
	public static int getNumberOfDocumentNumberSpecJoinDtoAttributes() {
		// 16 is the 5 group columns plus the 11 part columns read by
		// fillDocumentNumberSpecJoinDtoFromResultSet.
		return 16;
	}
	
	
	/**
	 * Read the attributes defined in the {@link DocumentNumberGenJoin} class from the current row of the given result
	 * set.
	 * 
	 * @param rs A result set delivering the columns of the union
	 * @return A new {@link DocumentNumberGenJoin} instance.
	 * @see #getDocumentNumberGenJoinSelectClause
	 * @see #getPrefixedDocumentNumberGenJoinSelectClause
	 */
	public static DocumentNumberGenJoin fillDocumentNumberGenJoinFromResultSet(ResultSet rs) throws SQLException {
		// The reads follow the column order of getDocumentNumberGenJoinSelectClause one to one. A
		// column added there needs a read at the same place here and a new count in
		// getNumberOfDocumentNumberGenJoinAttributes.
		int p = 0;
		DocumentNumberGenJoin ret = new DocumentNumberGenJoin();
		ret.setDocumentId(JDBCHelper.getLong(rs, ++p));
		ret.setDocumentNumber(JDBCHelper.getInt(rs, ++p));
		ret.setDocumentName(rs.getString(++p));
		ret.setDocumentScale(rs.getString(++p));
		ret.setDocumentContent(rs.getString(++p));
		ret.setDocumentComment(rs.getString(++p));
		ret.setDocumentHasDocumentVersions(JDBCHelper.getBoolean(rs, ++p));
		ret.setDocumentDocumentListId(JDBCHelper.getLong(rs, ++p));
		ret.setDocumentObjectPlannerId(JDBCHelper.getLong(rs, ++p));
		ret.setDocumentDocumentTypeId(JDBCHelper.getLong(rs, ++p));
		ret.setDocumentStartDate(JDBCHelper.getUtcSeconds(rs, ++p));
		ret.setDocumentEndDate(JDBCHelper.getUtcSeconds(rs, ++p));
		ret.setDocumentDuration(JDBCHelper.getInt(rs, ++p));
		ret.setDocumentModified(JDBCHelper.getInt(rs, ++p));
		ret.setDocumentInvalidated(JDBCHelper.getBoolean(rs, ++p));
		ret.setDocumentAsBuiltReference(JDBCHelper.getLong(rs, ++p));
		ret.setDocumentPart(JDBCHelper.getInt(rs, ++p));
		ret.setDocumentTypeId(JDBCHelper.getLong(rs, ++p));
		ret.setDocumentTypeCode(rs.getString(++p));
		ret.setDocumentTypeGroupId(JDBCHelper.getLong(rs, ++p));
		ret.setDocumentTypeGroupCode(rs.getString(++p));
		ret.setDocumentTypeGroupDocumentTypeGroupId(JDBCHelper.getLong(rs, ++p));
		ret.setObjectId(JDBCHelper.getLong(rs, ++p));
		ret.setObjectCode(rs.getString(++p));
		ret.setObjectPlannerId(JDBCHelper.getLong(rs, ++p));
		ret.setObjectPlannerCode(rs.getString(++p));
		ret.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, ++p));
		ret.setObjectPlannerReleaseCode(rs.getString(++p));
		ret.setObjectReleaseId(JDBCHelper.getLong(rs, ++p));
		ret.setObjectReleaseCode(rs.getString(++p));
		ret.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, ++p));
		ret.setObjectTypeId(JDBCHelper.getLong(rs, ++p));
		ret.setObjectTypeCode(rs.getString(++p));
		ret.setObjectTypeReleaseId(JDBCHelper.getLong(rs, ++p));
		ret.setObjectTypeReleaseCode(rs.getString(++p));
		ret.setProjectId(JDBCHelper.getLong(rs, ++p));
		ret.setProjectCode(rs.getString(++p));
		ret.setProjectDocumentNumberPartGroupId(JDBCHelper.getLong(rs, ++p));
		ret.setProjectParticipationId(JDBCHelper.getLong(rs, ++p));
		ret.setProjectParticipationCustomerId(rs.getString(++p));
		ret.setSubProjectId(JDBCHelper.getLong(rs, ++p));
		ret.setSubProjectCode(rs.getString(++p));
		ret.setSubProjectNumber(JDBCHelper.getInt(rs, ++p));
		ret.setSubProjectSubProjectTypeId(JDBCHelper.getLong(rs, ++p));
		ret.setSubProjectCreated(JDBCHelper.getUtcSeconds(rs, ++p));
		ret.setSubProjectTypeId(JDBCHelper.getLong(rs, ++p));
		ret.setSubProjectTypeCode(rs.getString(++p));
		return ret;
	}

	/**
	 * Get the number of attributes read by {@link #fillDocumentNumberGenJoinFromResultSet}.
	 * 
	 * @return Returns the number of attributes read by {@link #fillDocumentNumberGenJoinFromResultSet}.
	 */
	public static int getNumberOfDocumentNumberGenJoinAttributes() {
		// 47 is the sum of the blocks: 17 document, 2 document type, 3 document type group, 2
		// object, 2 object planner, 2 object planner release, 3 object release, 2 object type, 2
		// object type release, 3 project, 2 project participation, 5 sub project and 2 sub project
		// type.
		return 47;
	}
	

	/**
	 * Get the select clause for the union query to get DocumentNumberSpecJoinDto elements.
	 * 
	 * @param localNames
	 *          provide the local names to be used in the select clause.
	 * @return A SQL select clause string
	 */
	protected String getSelectClauseForDocumentNumberSpecJoinDtoUnion(String ... localNames) {
		String ret = "";

		// Only membership matters, so a duplicated local name has no effect. An empty call yields
		// a clause made only of NULLs that still has all 16 positions.
		final Set<String> localNamesSet = new HashSet<String>();
		for (int i = 0; i < localNames.length; i++)
			localNamesSet.add(localNames[i]);

		// Each block always produces the same number of columns, either real columns or NULL
		// placeholders. This keeps every branch of a union the same width and keeps the positions
		// that fillDocumentNumberSpecJoinDtoFromResultSet reads fixed.
		if (localNamesSet.contains("group"))
			ret += "group.id, group.network_id, group.name, group.rendererName, group.master_data_set_id";
		else
			ret += "NULL, NULL, NULL, NULL, NULL";

		ret += ", ";
		// 11 NULLs stand in for the 11 part columns when "part" is not among the local names.
		if (localNamesSet.contains("part"))
			ret += "part.id, part.name, part.ognl_rule, part.format, part.length, part.position, part.seperator, part.group_id, part.unique_key, part.part_of_file_name, part.field_type";
		else
			ret += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		return ret;
	}
	
	/**
	 * Get the select clause for the union query to get DocumentNumberGenJoin elements.
	 * 
	 * @param localNames
	 *          provide the local names to be used in the select clause.
	 * @return A SQL select clause string
	 */
	protected String getSelectClauseForDocumentNumberGenJoinUnion(String ... localNames) {
		String ret = "";

		final Set<String> localNamesSet = new HashSet<String>();
		for (int i = 0; i < localNames.length; i++)
			localNamesSet.add(localNames[i]);

		// The keys tested here are camel-case names such as "documentType", while the emitted
		// columns use the table aliases such as document_type. A caller must pass the camel-case
		// form, and the query must define the matching alias.
		if (localNamesSet.contains("document"))
			ret += "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part";
		else
			ret += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		ret += ", ";
		if (localNamesSet.contains("documentType"))
			ret += "document_type.id, document_type.code";
		else
			ret += "NULL, NULL";

		ret += ", ";
		if (localNamesSet.contains("documentTypeGroup"))
			ret += "document_type_group.id, document_type_group.code, document_type_group.document_type_group_id";
		else
			ret += "NULL, NULL, NULL";

		ret += ", ";
		if (localNamesSet.contains("object"))
			ret += "object.id, object.code";
		else
			ret += "NULL, NULL";

		ret += ", ";
		if (localNamesSet.contains("objectPlanner"))
			ret += "object_planner.id, object_planner.code";
		else
			ret += "NULL, NULL";

		ret += ", ";
		if (localNamesSet.contains("objectPlannerRelease"))
			ret += "object_planner_release.id, object_planner_release.code";
		else
			ret += "NULL, NULL";

		ret += ", ";
		if (localNamesSet.contains("objectRelease"))
			ret += "object_release.id, object_release.code, object_release.object_type_id";
		else
			ret += "NULL, NULL, NULL";

		ret += ", ";
		if (localNamesSet.contains("objectType"))
			ret += "object_type.id, object_type.code";
		else
			ret += "NULL, NULL";

		ret += ", ";
		if (localNamesSet.contains("objectTypeRelease"))
			ret += "object_type_release.id, object_type_release.code";
		else
			ret += "NULL, NULL";

		ret += ", ";
		if (localNamesSet.contains("project"))
			ret += "project.id, project.code, project.document_number_part_group_id";
		else
			ret += "NULL, NULL, NULL";

		ret += ", ";
		if (localNamesSet.contains("projectParticipation"))
			ret += "project_participation.id, project_participation.customer_id";
		else
			ret += "NULL, NULL";

		ret += ", ";
		if (localNamesSet.contains("subProject"))
			ret += "sub_project.id, sub_project.code, sub_project.number, sub_project.sub_project_type_id, sub_project.created";
		else
			ret += "NULL, NULL, NULL, NULL, NULL";

		ret += ", ";
		if (localNamesSet.contains("subProjectType"))
			ret += "sub_project_type.id, sub_project_type.code";
		else
			ret += "NULL, NULL";

		return ret;
	}
	
	
	/**
	 * This method is overridden for {@link DocumentNumberPart}s read in the join clause to throw an exception when
	 * they are updated.
	 */
	@Override
	public int update(DocumentNumberPart dto) {
		// A partial instance comes from a join select that filled only some attributes. Writing it
		// back would overwrite the unread columns with whatever the DTO holds.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	
	/**
	 * This method is overridden for {@link DocumentNumberPart}s read in the join clause to throw an exception when
	 * they are updated.
	 */
	@Override
	public int[] updateBatch(Collection<DocumentNumberPart> dtos) {
		// The whole collection is checked before anything is written, so one partial instance
		// stops the batch before any row is updated.
		for (Iterator<DocumentNumberPart> it = dtos.iterator(); it.hasNext();) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}
	
	/**
	 * Get the select clause for the join query to get DocumentNumberSpecJoinDto elements.
	 * 
	 * @return A SQL SELECT clause.
	 */
	public static String getDocumentNumberSpecJoinDtoSelectClause() {
		// The trailing space lets the caller append "FROM ..." directly, as
		// getDocumentNumberSpecJoin does.
		return "group.id, group.network_id, group.name, group.rendererName, group.master_data_set_id, part.id, part.name, part.ognl_rule, part.format, part.length, part.position, part.seperator, part.group_id, part.unique_key, part.part_of_file_name, part.field_type ";
	}
	
	/**
	 * Get a prefixed select clause for the join query to get DocumentNumberSpecJoinDto elements to avoid problems with
	 * attributes of the same name.
	 * 
	 * @return A SQL SELECT clause with prefixed attributes.
	 */
	public static String getPrefixedDocumentNumberSpecJoinDtoSelectClause() {
		// The aliases give the columns distinct names, for example part.id AS part_id, because
		// both tables have an id column and reading by name would otherwise be ambiguous.
		return "group.id AS group_id, group.network_id AS group_network_id, group.name AS group_name, group.rendererName AS group_rendererName, group.master_data_set_id AS group_master_data_set_id, part.id AS part_id, part.name AS part_name, part.ognl_rule AS part_ognl_rule, part.format AS part_format, part.length AS part_length, part.position AS part_position, part.seperator AS part_seperator, part.group_id AS part_group_id, part.unique_key AS part_unique_key, part.part_of_file_name AS part_part_of_file_name, part.field_type AS part_field_type ";
	}
	
	/**
	 * Get the select clause for the join query to get DocumentNumberGenJoin elements.
	 * 
	 * @return A SQL SELECT clause.
	 */
	public static String getDocumentNumberGenJoinSelectClause() {
		return "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part, document_type.id, document_type.code, document_type_group.id, document_type_group.code, document_type_group.document_type_group_id, object.id, object.code, object_planner.id, object_planner.code, object_planner_release.id, object_planner_release.code, object_release.id, object_release.code, object_release.object_type_id, object_type.id, object_type.code, object_type_release.id, object_type_release.code, project.id, project.code, project.document_number_part_group_id, project_participation.id, project_participation.customer_id, sub_project.id, sub_project.code, sub_project.number, sub_project.sub_project_type_id, sub_project.created, sub_project_type.id, sub_project_type.code ";
	}
	
	/**
	 * Get a prefixed select clause for the join query to get DocumentNumberGenJoin elements to avoid problems with
	 * attributes of the same name.
	 * 
	 * @return A SQL SELECT clause with prefixed attributes.
	 */
	public static String getPrefixedDocumentNumberGenJoinSelectClause() {
		return "document.id AS document_id, document.number AS document_number, document.name AS document_name, document.scale AS document_scale, document.content AS document_content, document.comment AS document_comment, document.has_document_versions AS document_has_document_versions, document.document_list_id AS document_document_list_id, document.object_planner_id AS document_object_planner_id, document.document_type_id AS document_document_type_id, document.startDate AS document_startDate, document.endDate AS document_endDate, document.duration AS document_duration, document.modified AS document_modified, document.invalidated AS document_invalidated, document.as_built_reference AS document_as_built_reference, document.part AS document_part, document_type.id AS document_type_id, document_type.code AS document_type_code, document_type_group.id AS document_type_group_id, document_type_group.code AS document_type_group_code, document_type_group.document_type_group_id AS document_type_group_document_type_group_id, object.id AS object_id, object.code AS object_code, object_planner.id AS object_planner_id, object_planner.code AS object_planner_code, object_planner_release.id AS object_planner_release_id, object_planner_release.code AS object_planner_release_code, object_release.id AS object_release_id, object_release.code AS object_release_code, object_release.object_type_id AS object_release_object_type_id, object_type.id AS object_type_id, object_type.code AS object_type_code, object_type_release.id AS object_type_release_id, object_type_release.code AS object_type_release_code, project.id AS project_id, project.code AS project_code, project.document_number_part_group_id AS project_document_number_part_group_id, project_participation.id AS project_participation_id, project_participation.customer_id AS project_participation_customer_id, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.number AS sub_project_number, sub_project.sub_project_type_id AS sub_project_sub_project_type_id, sub_project.created AS sub_project_created, sub_project_type.id AS sub_project_type_id, sub_project_type.code AS sub_project_type_code ";
	}
	
	
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, DocumentNumberPart documentNumberPart) throws SQLException {
		// The parameter positions 1 to 11 follow the column array given to the constructor. Each
		// JDBCHelper setter is used so that a null wrapper value is bound as SQL NULL.
		JDBCHelper.setLong(statement, 1, documentNumberPart.getId());
		statement.setString(2, documentNumberPart.getName());
		statement.setString(3, documentNumberPart.getOgnlRule());
		statement.setString(4, documentNumberPart.getFormat());
		JDBCHelper.setInt(statement, 5, documentNumberPart.getLength());
		JDBCHelper.setInt(statement, 6, documentNumberPart.getPosition());
		statement.setString(7, documentNumberPart.getSeperator());
		JDBCHelper.setLong(statement, 8, documentNumberPart.getGroupId());
		JDBCHelper.setBoolean(statement, 9, documentNumberPart.getUniqueKey());
		JDBCHelper.setBoolean(statement, 10, documentNumberPart.getPartOfFileName());
		JDBCHelper.setInt(statement, 11, documentNumberPart.getFieldType());
	}
	@Override
	@SuppressWarnings("unchecked")
	public List<DocumentNumberPart> getByGroup(final DocumentNumberPartGroup documentNumberPartGroup) {
	  // This overload dereferences the group to read its id, so a null group throws.
	  return getByGroup(documentNumberPartGroup.getId());
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<DocumentNumberPart> getByGroup(final Long documentNumberPartGroupId) {
		final SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "group_id"), SQLValue.INSERT_VALUE
		);
		
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// statement.setLong takes a primitive, so a null group id is unboxed and throws
				// NullPointerException before the query runs.
				statement.setLong(1, documentNumberPartGroupId);
			}
		});
  }

	@Override
	@SuppressWarnings("unchecked")
	public List<DocumentNumberPart> getByGroups(final Collection<Long> documentNumberPartGroupId) {
		// Nothing to look up for an empty collection
		if (documentNumberPartGroupId.isEmpty()) {
			return new ArrayList<DocumentNumberPart>(); 
		}
		
		// The array is sized from the collection and filled in iteration order. For example, ids
		// {3, 7} become two values inside the parentheses of the IN condition.
		SQLValue[] foreignEntityValues = new SQLValue[documentNumberPartGroupId.size()];
		int n = 0;
		for (Iterator<Long> it = documentNumberPartGroupId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n ++;
		}

		final SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "group_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {}
		});
  }

	@ SuppressWarnings("unchecked")
  @Override
	public List<DocumentNumberSpecJoinDto> getDocumentNumberSpecJoin(final Long documentNumberPartGroupId) {
		// The query yields one row per part of the given group. A group with no parts returns an
		// empty list.
		String sql = 
			"SELECT " + 
			AbstractJdbcDocumentNumberPartDAO.getDocumentNumberSpecJoinDtoSelectClause() +  
			"FROM document_number_part part, document_number_part_group `group` " +
			"WHERE part.group_id = group.id AND group.id = ? ";
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentNumberSpecJoinDto>>() {
			public List<DocumentNumberSpecJoinDto> perform(PreparedStatement statement) throws Exception {
					// JDBCHelper.setLong is used here rather than statement.setLong so that a null
					// id is bound as SQL NULL. The equality then matches no row, and the result is
					// an empty list.
					JDBCHelper.setLong(statement, 1, documentNumberPartGroupId);
					ResultSet rs = statement.executeQuery();
					List<DocumentNumberSpecJoinDto> ret = new ArrayList<DocumentNumberSpecJoinDto>();
					while (rs.next()) ret.add(AbstractJdbcDocumentNumberPartDAO.fillDocumentNumberSpecJoinDtoFromResultSet(rs));
					return ret;
			  }
			}
		);
  }
}

/*
 * Maps the document_list_release table to DocumentListRelease objects and builds the SQL fragments
 * and row readers for two joined read models, DocumentListReleaseVersion and
 * PlanDeliverSearchJoin. The inherited id-based DAO is configured in the constructor with the
 * table name and its eight columns, and the row readers and statement filler here must walk those
 * same columns in that same order. The select-clause builders and the fill methods form matched
 * pairs: a query built from one clause is read back by the fill method whose column count equals
 * that clause's width. Single-key finders bind one placeholder, while multi-key finders build an
 * IN list and bind nothing.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentListRelease;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.DocumentListReleaseVersion;
import at.cdes.api.joinDto.PlanDeliverSearchJoin;
import at.cdes.impl.dao.GenDocumentListReleaseDAO;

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

public abstract class AbstractJdbcDocumentListReleaseDAO extends AbstrIdDAO<DocumentListRelease> implements GenDocumentListReleaseDAO {
	/**
	 * Hands the base DAO the id column, the table name and the column list; the array order fixes
	 * the parameter positions in fillPreparedStatementFromDto and the read order in
	 * fillDtoFromResultSet.
	 */
	public AbstractJdbcDocumentListReleaseDAO() {
		super(DocumentListRelease.class,"id", "document_list_release", new String[] {"id","document_list_id","version","sub_project_id","digest","digest_calculator_id","signature_id","has_document_versions" });
	}
	/**
	 * Decodes bytes as UTF-8 and returns null for null input; the checked encoding exception is
	 * rethrown unchecked, since UTF-8 support is required of every Java platform.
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
	 * Encodes as UTF-8, rethrowing the checked exception unchecked like its decoding counterpart;
	 * the input must be non-null because getBytes is called on it directly.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Eight bare NULLs with no aliases, for a query branch that has no release row but must keep
	 * the column count.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Emits one NULL per table column in constructor order, aliased when a prefix is given; with
	 * prefix "r_" this yields "NULL AS r_id,NULL AS r_document_list_id,..." up to "NULL AS
	 * r_has_document_versions ", and with null it yields eight comma-joined NULLs and a trailing
	 * space.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_list_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "version") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sub_project_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "signature_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "has_document_versions") + " ";
	}
	
	/**
	 * Qualifies the columns with the table's own name, for queries that do not alias the table.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_list_release", null);
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Qualifies each of the eight columns with entityLocalName and optionally aliases it; for
	 * ("dlr", "x_") the output starts "dlr.id AS x_id,dlr.document_list_id AS x_document_list_id,"
	 * and ends with a trailing space so a FROM can be appended directly.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + entityLocalName + ".document_list_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_list_id") + "," + entityLocalName + ".version" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "version") + "," + entityLocalName + ".sub_project_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "sub_project_id") + "," + entityLocalName + ".digest" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest") + "," + entityLocalName + ".digest_calculator_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + "," + entityLocalName + ".signature_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "signature_id") + "," + entityLocalName + ".has_document_versions" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "has_document_versions") + " ";
	}
	
	@Override
	protected DocumentListRelease fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Columns are read by position starting at 1, so the result set must list the columns in
		// constructor order; an index counter is kept so that inserting a column means adding one
		// step here.
		int columnIndex = 0;
		DocumentListRelease documentListRelease = new DocumentListRelease();
		++columnIndex;
		documentListRelease.setId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		documentListRelease.setDocumentListId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		documentListRelease.setVersion(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		documentListRelease.setSubProjectId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		// The digest is read as a plain string, not through JDBCHelper like the numeric columns.
		documentListRelease.setDigest(rs.getString(columnIndex));
		++columnIndex;
		documentListRelease.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		documentListRelease.setSignatureId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		documentListRelease.setHasDocumentVersions(JDBCHelper.getBoolean(rs, columnIndex));
		return documentListRelease;
	}
	
	/**
	 * Reads the eight release columns starting just after the current value of columnIndex and
	 * leaves the counter on the last column read, so one joined row can feed several readers in
	 * turn: a counter at 0 reads columns 1 to 8 and ends at 8, and the next reader starts at 9.
	 */
	public static DocumentListRelease fillDocumentListReleaseFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		DocumentListRelease documentListRelease = new DocumentListRelease();
		documentListRelease.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentListRelease.setDocumentListId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentListRelease.setVersion(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		documentListRelease.setSubProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentListRelease.setDigest(rs.getString(columnIndex.incrementAndGet()));
		documentListRelease.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentListRelease.setSignatureId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentListRelease.setHasDocumentVersions(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		return documentListRelease;
	}
	
	/**
	 * Starts the shared counter at 0 so reading begins at column 1, which suits a row made only of
	 * the release columns.
	 */
	public static DocumentListRelease fillDocumentListReleaseFromResultSet(ResultSet rs) throws SQLException {
		return fillDocumentListReleaseFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Equals the number of columns the release readers consume and the select-clause builders
	 * emit, so callers can skip past a release block in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 8;
	}
	
	public static DocumentListReleaseVersion fillDocumentListReleaseVersionFromResultSet(ResultSet rs) throws SQLException {
		// Expects the nine columns in the order of getDocumentListReleaseVersionSelectClause and
		// of the union builder: list id and version, release id and version, person id and two
		// names, signature id and time.
		int columnIndex = 0;
		DocumentListReleaseVersion documentListReleaseVersion = new DocumentListReleaseVersion();
		++columnIndex;
		documentListReleaseVersion.setDocumentListId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		documentListReleaseVersion.setDocumentListVersion(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		documentListReleaseVersion.setDocumentListReleaseId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		documentListReleaseVersion.setDocumentListReleaseVersion(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		documentListReleaseVersion.setPersonId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		documentListReleaseVersion.setPersonGivenName(rs.getString(columnIndex));
		++columnIndex;
		documentListReleaseVersion.setPersonSurName(rs.getString(columnIndex));
		++columnIndex;
		documentListReleaseVersion.setSignatureId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		// The signature time is read through JDBCHelper.getUtcSeconds, not as a plain timestamp.
		documentListReleaseVersion.setSignatureTime(JDBCHelper.getUtcSeconds(rs, columnIndex));
		return documentListReleaseVersion;
	}
	
	/**
	 * Matches the nine columns read by fillDocumentListReleaseVersionFromResultSet and the width
	 * of both of its select clauses.
	 */
	public static int getNumberOfDocumentListReleaseVersionAttributes() {
		return 9;
	}
	
	public static PlanDeliverSearchJoin fillPlanDeliverSearchJoinFromResultSet(ResultSet rs) throws SQLException {
		// Reads 26 positional columns in the order of getPlanDeliverSearchJoinSelectClause,
		// grouped by role, list, release, object planner release, object release, object type,
		// organisation, organisation person, person and signature; a mismatch in order silently
		// fills the wrong fields.
		int columnIndex = 0;
		PlanDeliverSearchJoin planDeliverSearchJoin = new PlanDeliverSearchJoin();
		++columnIndex;
		planDeliverSearchJoin.setCdesRoleId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setCdesRoleName(rs.getString(columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setDocumentListId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setDocumentListVersion(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setDocumentListReleaseId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setDocumentListReleaseVersion(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setObjectPlannerReleaseCode(rs.getString(columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setObjectPlannerReleaseArea(rs.getString(columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setObjectPlannerReleaseObjectId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setObjectPlannerReleaseObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setObjectReleaseId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setObjectReleaseCode(rs.getString(columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setObjectReleaseName(rs.getString(columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setObjectReleaseObjectTypeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setObjectReleaseObjectId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setObjectTypeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setObjectTypeCode(rs.getString(columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setOrganisationId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setOrganisationName(rs.getString(columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setPersonId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setPersonGivenName(rs.getString(columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setPersonSurName(rs.getString(columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setSignatureId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		planDeliverSearchJoin.setSignatureTime(JDBCHelper.getUtcSeconds(rs, columnIndex));
		return planDeliverSearchJoin;
	}
	
	/**
	 * Counts the columns consumed above: 2 role, 2 list, 2 release, 5 planner release, 5 object
	 * release, 2 type, 2 organisation, 1 organisation person, 3 person, 2 signature.
	 */
	public static int getNumberOfPlanDeliverSearchJoinAttributes() {
		return 26;
	}
	
	/**
	 * Builds a nine-column select list for one branch of a UNION: each group whose local name is
	 * passed contributes its real columns, and each absent group contributes the same number of
	 * NULLs, so every branch lines up with fillDocumentListReleaseVersionFromResultSet. For
	 * ("documentList", "signature") the result is "document_list.id, document_list.version, NULL,
	 * NULL, NULL, NULL, NULL, signature.id, signature.time".
	 */
	protected String getSelectClauseForDocumentListReleaseVersionUnion(String...localNames) {
		String result = "";
		// A set makes repeated names harmless and makes lookup independent of argument order;
		// names that match no group are ignored.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("documentList")) {
			result += "document_list" + "." + "id" + ", " + "document_list" + "." + "version";
		}
		else {
			result += "NULL, NULL";
		}
		// Separators are added between groups unconditionally, so the column count stays fixed
		// whichever groups are present.
		result += ", ";
		if (localNamesSet.contains("documentListRelease")) {
			result += "document_list_release" + "." + "id" + ", " + "document_list_release" + "." + "version";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person" + "." + "id" + ", " + "person" + "." + "givenName" + ", " + "person" + "." + "surName";
		}
		else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("signature")) {
			result += "signature" + "." + "id" + ", " + "signature" + "." + "time";
		}
		else {
			result += "NULL, NULL";
		}
		return result;
	}
	/**
	 * Same scheme for the 26-column PlanDeliverSearchJoin shape: each named group emits its
	 * columns, and each missing group emits as many NULLs, so every UNION branch stays aligned
	 * with fillPlanDeliverSearchJoinFromResultSet. With no names at all it returns 26 NULLs
	 * separated by commas.
	 */
	protected String getSelectClauseForPlanDeliverSearchJoinUnion(String...localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("cdesRole")) {
			result += "cdes_role" + "." + "id" + ", " + "cdes_role" + "." + "name";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentList")) {
			result += "document_list" + "." + "id" + ", " + "document_list" + "." + "version";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentListRelease")) {
			result += "document_list_release" + "." + "id" + ", " + "document_list_release" + "." + "version";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		// The five NULLs in the else branch must match the five planner-release columns, or every
		// later column shifts by one position.
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release" + "." + "id" + ", " + "object_planner_release" + "." + "code" + ", " + "object_planner_release" + "." + "area" + ", " + "object_planner_release" + "." + "object_id" + ", " + "object_planner_release" + "." + "object_planner_id";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectRelease")) {
			result += "object_release" + "." + "id" + ", " + "object_release" + "." + "code" + ", " + "object_release" + "." + "name" + ", " + "object_release" + "." + "object_type_id" + ", " + "object_release" + "." + "object_id";
		}
		else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectType")) {
			result += "object_type" + "." + "id" + ", " + "object_type" + "." + "code";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisation")) {
			result += "organisation" + "." + "id" + ", " + "organisation" + "." + "name";
		}
		else {
			result += "NULL, NULL";
		}
		result += ", ";
		// This group has a single column, so its placeholder is a single NULL.
		if (localNamesSet.contains("organisationPerson")) {
			result += "organisation_person" + "." + "id";
		}
		else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person" + "." + "id" + ", " + "person" + "." + "givenName" + ", " + "person" + "." + "surName";
		}
		else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("signature")) {
			result += "signature" + "." + "id" + ", " + "signature" + "." + "time";
		}
		else {
			result += "NULL, NULL";
		}
		return result;
	}
	
	@Override
	public int update(DocumentListRelease dto) {
		// A partial instance was built with only some attributes read, so writing it back would
		// overwrite the missing columns; it is rejected before the base update runs.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}
	
	@Override
	public int[] updateBatch(Collection<DocumentListRelease> dtos) {
		// Every element is checked before anything is delegated, so one partial instance aborts
		// the whole batch with no rows written; an empty collection passes straight to the base
		// method.
		for (Iterator<DocumentListRelease> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}
	
	/**
	 * Nine unaliased columns in the order fillDocumentListReleaseVersionFromResultSet reads them;
	 * the caller must join tables named exactly document_list, document_list_release, person and
	 * signature.
	 */
	public static String getDocumentListReleaseVersionSelectClause() {
		return "document_list" + "." + "id" + ", " + "document_list" + "." + "version" + ", " + "document_list_release" + "." + "id" + ", " + "document_list_release" + "." + "version" + ", " + "person" + "." + "id" + ", " + "person" + "." + "givenName" + ", " + "person" + "." + "surName" + ", " + "signature" + "." + "id" + ", " + "signature" + "." + "time" + " ";
	}
	
	/**
	 * Same nine columns with aliases built from table and column name, for use where unaliased
	 * names would clash, such as inside a subquery; the trailing space lets the next clause follow
	 * directly.
	 */
	public static String getPrefixedDocumentListReleaseVersionSelectClause() {
		return "document_list" + "." + "id" + " AS document_list_id, " + "document_list" + "." + "version" + " AS document_list_version, " + "document_list_release" + "." + "id" + " AS document_list_release_id, " + "document_list_release" + "." + "version" + " AS document_list_release_version, " + "person" + "." + "id" + " AS person_id, " + "person" + "." + "givenName" + " AS person_givenName, " + "person" + "." + "surName" + " AS person_surName, " + "signature" + "." + "id" + " AS signature_id, " + "signature" + "." + "time" + " AS signature_time" + " ";
	}
	
	/**
	 * Full 26-column select in the read order of fillPlanDeliverSearchJoinFromResultSet; every
	 * listed table must be present in the query's FROM part under its plain name.
	 */
	public static String getPlanDeliverSearchJoinSelectClause() {
		return "cdes_role" + "." + "id" + ", " + "cdes_role" + "." + "name" + ", " + "document_list" + "." + "id" + ", " + "document_list" + "." + "version" + ", " + "document_list_release" + "." + "id" + ", " + "document_list_release" + "." + "version" + ", " + "object_planner_release" + "." + "id" + ", " + "object_planner_release" + "." + "code" + ", " + "object_planner_release" + "." + "area" + ", " + "object_planner_release" + "." + "object_id" + ", " + "object_planner_release" + "." + "object_planner_id" + ", " + "object_release" + "." + "id" + ", " + "object_release" + "." + "code" + ", " + "object_release" + "." + "name" + ", " + "object_release" + "." + "object_type_id" + ", " + "object_release" + "." + "object_id" + ", " + "object_type" + "." + "id" + ", " + "object_type" + "." + "code" + ", " + "organisation" + "." + "id" + ", " + "organisation" + "." + "name" + ", " + "organisation_person" + "." + "id" + ", " + "person" + "." + "id" + ", " + "person" + "." + "givenName" + ", " + "person" + "." + "surName" + ", " + "signature" + "." + "id" + ", " + "signature" + "." + "time" + " ";
	}
	
	/**
	 * Aliased form of the 26-column list; alias names follow the pattern table_column, for example
	 * object_planner_release_object_planner_id.
	 */
	public static String getPrefixedPlanDeliverSearchJoinSelectClause() {
		return "cdes_role" + "." + "id" + " AS cdes_role_id, " + "cdes_role" + "." + "name" + " AS cdes_role_name, " + "document_list" + "." + "id" + " AS document_list_id, " + "document_list" + "." + "version" + " AS document_list_version, " + "document_list_release" + "." + "id" + " AS document_list_release_id, " + "document_list_release" + "." + "version" + " AS document_list_release_version, " + "object_planner_release" + "." + "id" + " AS object_planner_release_id, " + "object_planner_release" + "." + "code" + " AS object_planner_release_code, " + "object_planner_release" + "." + "area" + " AS object_planner_release_area, " + "object_planner_release" + "." + "object_id" + " AS object_planner_release_object_id, " + "object_planner_release" + "." + "object_planner_id" + " AS object_planner_release_object_planner_id, " + "object_release" + "." + "id" + " AS object_release_id, " + "object_release" + "." + "code" + " AS object_release_code, " + "object_release" + "." + "name" + " AS object_release_name, " + "object_release" + "." + "object_type_id" + " AS object_release_object_type_id, " + "object_release" + "." + "object_id" + " AS object_release_object_id, " + "object_type" + "." + "id" + " AS object_type_id, " + "object_type" + "." + "code" + " AS object_type_code, " + "organisation" + "." + "id" + " AS organisation_id, " + "organisation" + "." + "name" + " AS organisation_name, " + "organisation_person" + "." + "id" + " AS organisation_person_id, " + "person" + "." + "id" + " AS person_id, " + "person" + "." + "givenName" + " AS person_givenName, " + "person" + "." + "surName" + " AS person_surName, " + "signature" + "." + "id" + " AS signature_id, " + "signature" + "." + "time" + " AS signature_time" + " ";
	}
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, DocumentListRelease documentListRelease) throws SQLException {
		// Parameter positions 1 to 8 follow the constructor column order, with id first, so any
		// column added to the constructor array needs a matching position here.
		JDBCHelper.setLong(statement, 1, documentListRelease.getId());
		JDBCHelper.setLong(statement, 2, documentListRelease.getDocumentListId());
		JDBCHelper.setInt(statement, 3, documentListRelease.getVersion());
		JDBCHelper.setLong(statement, 4, documentListRelease.getSubProjectId());
		statement.setString(5, documentListRelease.getDigest());
		JDBCHelper.setLong(statement, 6, documentListRelease.getDigestCalculatorId());
		JDBCHelper.setLong(statement, 7, documentListRelease.getSignatureId());
		JDBCHelper.setBoolean(statement, 8, documentListRelease.getHasDocumentVersions());
	}
	@Override
	public List<DocumentListRelease> getByDocumentList(DocumentList documentList) {
		// Delegates with the list's id; the document list itself must be non-null.
		return getByDocumentList(documentList.getId());
	}
	@Override
	public List<DocumentListRelease> getByDocumentList(final Long documentListId) {
		// SQLValue.INSERT_VALUE marks the single placeholder that the statement preparer below
		// fills.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),"document_list_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// documentListId must be non-null, because setLong takes a primitive and the Long
				// is unboxed here.
				statement.setLong(1, documentListId);
			}
		});
	}
	@Override
	public List<DocumentListRelease> getBySubProject(SubProject subProject) {
		// Delegates by id, so only getId of the sub-project is used.
		return getBySubProject(subProject.getId());
	}
	@Override
	public List<DocumentListRelease> getBySubProject(final Long subProjectId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),"sub_project_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// A null subProjectId fails here when unboxed for setLong.
				statement.setLong(1, subProjectId);
			}
		});
	}
	@Override
	public List<DocumentListRelease> getByDigestCalculator(DigestCalculator digestCalculator) {
		// Delegates by id; the digest calculator must be non-null.
		return getByDigestCalculator(digestCalculator.getId());
	}
	@Override
	public List<DocumentListRelease> getByDigestCalculator(final Long digestCalculatorId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),"digest_calculator_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// The id is unboxed for setLong, so it must be non-null.
				statement.setLong(1, digestCalculatorId);
			}
		});
	}
	@Override
	public List<DocumentListRelease> getBySignature(Signature signature) {
		// Delegates by id; the signature must be non-null.
		return getBySignature(signature.getId());
	}
	@Override
	public List<DocumentListRelease> getBySignature(final Long signatureId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(),"signature_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// The id is unboxed for setLong, so it must be non-null.
				statement.setLong(1, signatureId);
			}
		});
	}
	@Override
	public List<DocumentListRelease> getByDocumentLists(Collection<Long> documentListId) {
		// Returns a new empty list at once, so no query with an empty IN list is built or run.
		if (documentListId.isEmpty())
			return new ArrayList<DocumentListRelease>();

		// The array is sized from the collection and filled in iteration order, one SQLValue per
		// id, turning the ids into the parenthesised IN list.
		SQLValue[] foreignEntityValues = new SQLValue[documentListId.size()];
		int n = 0;
		for (Iterator<Long> it = documentListId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		// The preparer below binds nothing, so the IN values built by getSQLValueForId must carry
		// the ids themselves rather than placeholders.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_list_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	@Override
	public List<DocumentListRelease> getBySubProjects(Collection<Long> subProjectId) {
		// An empty collection returns a new empty list and no query is run.
		if (subProjectId.isEmpty())
			return new ArrayList<DocumentListRelease>();

		// One SQLValue per sub-project id, in iteration order, for the IN list.
		SQLValue[] foreignEntityValues = new SQLValue[subProjectId.size()];
		int n = 0;
		for (Iterator<Long> it = subProjectId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		// No placeholder is used, which is why the preparer below is left empty.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "sub_project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	@Override
	public List<DocumentListRelease> getByDigestCalculators(Collection<Long> digestCalculatorId) {
		// An empty collection returns a new empty list and no query is run.
		if (digestCalculatorId.isEmpty())
			return new ArrayList<DocumentListRelease>();

		// One SQLValue per digest calculator id, in iteration order, for the IN list.
		SQLValue[] foreignEntityValues = new SQLValue[digestCalculatorId.size()];
		int n = 0;
		for (Iterator<Long> it = digestCalculatorId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		// No placeholder is used here either, so the preparer stays empty.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
	@Override
	public List<DocumentListRelease> getBySignatures(Collection<Long> signatureId) {
		// An empty collection returns a new empty list and no query is run.
		if (signatureId.isEmpty())
			return new ArrayList<DocumentListRelease>();

		// One SQLValue per signature id, in iteration order, for the IN list.
		SQLValue[] foreignEntityValues = new SQLValue[signatureId.size()];
		int n = 0;
		for (Iterator<Long> it = signatureId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		// The IN list is built from the values created above, so the preparer binds nothing.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "signature_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
}

/*
 * Maps rows of the document_release table to DocumentRelease objects and back over JDBC, on top of
 * the generic AbstrIdDAO base, which receives the entity class, the id column, the table name and
 * 18 column names. The static select-clause builders, the two row readers and
 * fillPreparedStatementFromDto all depend on one fixed column order: the one listed in the
 * constructor. A column that is added or moved must therefore change in each of them and in
 * getNumberOfDtoAttributes. A second group of helpers builds and reads a 20-column context join
 * across document, list, object, planner and project tables, either as one select or as union
 * branches padded with NULLs. Finder methods turn one foreign id, or a collection of ids, into an
 * SQLCondition for getListWithCondition, and both update paths refuse partially loaded instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentListRelease;
import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.ObjectPlanner;
import at.cdes.api.joinDto.DocumentReleaseContextJoin;
import at.cdes.impl.dao.GenDocumentReleaseDAO;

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
 * Data Access Object (DAO) for the domain object {@link DocumentRelease} using JDBC.
 */
public abstract class AbstractJdbcDocumentReleaseDAO extends AbstrIdDAO<DocumentRelease> implements GenDocumentReleaseDAO {
	/**
	 * Passes the entity class, the id column, the table name and the column list to the base
	 * class. The order of this list is the order the readers, the select builders and the
	 * statement filler use, with id first and part last.
	 */
	public AbstractJdbcDocumentReleaseDAO() {
		super(DocumentRelease.class, "id", "document_release", 
			new String[] { "id", "document_id", "number", "name", "scale", "content", "comment", "document_list_id", "object_planner_id", "digest", "digest_calculator_id", "document_type_id", "startDate", "endDate", "has_document_versions", "duration", "modified", "part" }
		);
	}

	/**
	 * Decodes UTF-8 bytes into a String and passes null through unchanged. The checked
	 * UnsupportedEncodingException is rethrown unchecked because every Java platform must support
	 * UTF-8, so callers need no try block.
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
	 * Encodes a string as UTF-8 bytes. Unlike its counterpart it has no null check, so a null
	 * argument raises NullPointerException at getBytes.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}	
		
	/**
	 * Returns a clause corresponding to the {@link #fillDtoFromResultSet(ResultSet)} method with NULL values only.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Returns a clause corresponding to the {@link #fillDtoFromResultSet(ResultSet)} method with NULL values only.
	 * Column aliases will be created using <code>columnNamePrefix</code>.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Emits 18 NULL select items in constructor column order and aliases each one only when a
		// prefix is given. With prefix "dr_" the result starts "NULL AS dr_id,NULL AS
		// dr_document_id" and ends "NULL AS dr_part ". With null it is a bare "NULL,NULL,...".
		// Both keep the width and order of getSelectClauseForDto, so either can sit in the same
		// position of a union.
		return "NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"document_id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"number")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"scale")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"content")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"comment")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"document_list_id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"object_planner_id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"digest")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"digest_calculator_id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"document_type_id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"startDate")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"endDate")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"has_document_versions")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"duration")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"modified")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"part")+" ";
	}
	
	/**
	 * Creates select clause corresponding to the {@link #fillDtoFromResultSet(ResultSet)} method using the table name "document_release".
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_release", null);
	}

	/**
	 * Creates select clause corresponding to the {@link #fillDtoFromResultSet(ResultSet)} method using a custom
	 * table name.  The table name might be an alias name.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Creates select clause corresponding to the {@link #fillDtoFromResultSet(ResultSet)} method using a custom
	 * table name.  The table name might be an alias name.  Column aliases will be created using <code>columnNamePrefix</code>.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// Qualifies each of the 18 columns with the given table or alias name and aliases it when
		// a prefix is set. For ("dr", null) the result is "dr.id,dr.document_id,...,dr.part ", and
		// for ("dr", "r_") it is "dr.id AS r_id,...". The trailing space lets FROM be appended
		// directly. The order must match fillDtoFromResultSet, because rows are read by position,
		// not by name.
		return entityLocalName+".id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+","+entityLocalName+".document_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"document_id")+","+entityLocalName+".number"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"number")+","+entityLocalName+".name"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")+","+entityLocalName+".scale"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"scale")+","+entityLocalName+".content"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"content")+","+entityLocalName+".comment"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"comment")+","+entityLocalName+".document_list_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"document_list_id")+","+entityLocalName+".object_planner_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"object_planner_id")+","+entityLocalName+".digest"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"digest")+","+entityLocalName+".digest_calculator_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"digest_calculator_id")+","+entityLocalName+".document_type_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"document_type_id")+","+entityLocalName+".startDate"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"startDate")+","+entityLocalName+".endDate"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"endDate")+","+entityLocalName+".has_document_versions"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"has_document_versions")+","+entityLocalName+".duration"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"duration")+","+entityLocalName+".modified"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"modified")+","+entityLocalName+".part"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"part")+" ";
	}

	@Override
	protected DocumentRelease fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Reads by position from column 1, so the query must select the constructor's columns
		// first and in that order. The index is raised before each read, giving id at column 1 and
		// part at column 18.
		int columnIndex = 0;
		DocumentRelease documentRelease = new DocumentRelease();
		columnIndex++;
		documentRelease.setId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentRelease.setDocumentId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentRelease.setNumber(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		documentRelease.setName(rs.getString(columnIndex));
		columnIndex++;
		documentRelease.setScale(rs.getString(columnIndex));
		columnIndex++;
		documentRelease.setContent(rs.getString(columnIndex));
		columnIndex++;
		documentRelease.setComment(rs.getString(columnIndex));
		columnIndex++;
		documentRelease.setDocumentListId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentRelease.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentRelease.setDigest(rs.getString(columnIndex));
		columnIndex++;
		documentRelease.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentRelease.setDocumentTypeId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		// Both dates go through the UTC-seconds helpers, matching the setUtcSeconds calls for
		// parameters 13 and 14 in fillPreparedStatementFromDto.
		documentRelease.setStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
		columnIndex++;
		documentRelease.setEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
		columnIndex++;
		documentRelease.setHasDocumentVersions(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++;
		documentRelease.setDuration(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		documentRelease.setModified(JDBCHelper.getInt(rs, columnIndex));
		columnIndex++;
		documentRelease.setPart(JDBCHelper.getInt(rs, columnIndex));
		return documentRelease;
	}
	
	/**
	 * Fills a {@link DocumentRelease} from a ResultSet, starting after the given column index.
	 * The column index is advanced past the columns read.
	 */
	public static DocumentRelease fillDocumentReleaseFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		// incrementAndGet advances the counter before each read. A counter holding 3 therefore
		// reads columns 4 to 21 and is left at 21, ready for the next object read from the same
		// joined row. The caller's AtomicInteger is the shared cursor, and the read order mirrors
		// fillDtoFromResultSet.
		DocumentRelease documentRelease = new DocumentRelease();
		documentRelease.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentRelease.setDocumentId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentRelease.setNumber(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		documentRelease.setName(rs.getString(columnIndex.incrementAndGet()));
		documentRelease.setScale(rs.getString(columnIndex.incrementAndGet()));
		documentRelease.setContent(rs.getString(columnIndex.incrementAndGet()));
		documentRelease.setComment(rs.getString(columnIndex.incrementAndGet()));
		documentRelease.setDocumentListId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentRelease.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentRelease.setDigest(rs.getString(columnIndex.incrementAndGet()));
		documentRelease.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentRelease.setDocumentTypeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		documentRelease.setStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		documentRelease.setEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		documentRelease.setHasDocumentVersions(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		documentRelease.setDuration(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		documentRelease.setModified(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		documentRelease.setPart(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		return documentRelease;
	}
	
	/**
	 * Fills a {@link DocumentRelease} from a ResultSet, starting at the first column.
	 */
	public static DocumentRelease fillDocumentReleaseFromResultSet(ResultSet rs) throws SQLException {
		// Starting the counter at 0 makes the first read hit column 1. The counter is discarded
		// afterwards.
		return fillDocumentReleaseFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Returns the number of attributes of the DTO class.
	 */
	public static int getNumberOfDtoAttributes() {
		// Must equal the number of columns in the constructor list and the number of reads in both
		// row readers, so callers can step past a DocumentRelease block in a wider joined row.
		return 18;
	}
	
	/**
	 * Fills a {@link DocumentReleaseContextJoin} from a ResultSet, starting at the first column.
	 */
	public static DocumentReleaseContextJoin fillDocumentReleaseContextJoinFromResultSet(ResultSet rs) throws SQLException {
		// Reads the 20 context columns by position, in the order of
		// getDocumentReleaseContextJoinSelectClause and of the union builder. That order is: three
		// document columns, the list release id, the release id and start date, network, object id
		// and code, and so on, ending with sub_project.id at column 20.
		int columnIndex = 0;
		DocumentReleaseContextJoin documentReleaseContextJoin = new DocumentReleaseContextJoin();
		columnIndex++;
		documentReleaseContextJoin.setDocumentId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setDocumentInvalidated(JDBCHelper.getBoolean(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setDocumentName(rs.getString(columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setDocumentListReleaseId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setDocumentReleaseStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setNetworkId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setObjectId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setObjectCode(rs.getString(columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setObjectListId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setObjectPlannerCode(rs.getString(columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setObjectPlannerReleasePlannerId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setObjectPlannerReleaseReviewCycleInstanceId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setObjectReleaseId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setProjectId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, columnIndex));
		columnIndex++;
		documentReleaseContextJoin.setSubProjectId(JDBCHelper.getLong(rs, columnIndex));
		return documentReleaseContextJoin;
	}

	/**
	 * Returns the number of attributes of the {@link DocumentReleaseContextJoin} class.
	 */
	public static int getNumberOfDocumentReleaseContextJoinAttributes() {
		// Matches the 20 reads in fillDocumentReleaseContextJoinFromResultSet and the 20 items of
		// each context select clause.
		return 20;
	}
	
	/**
	 * Builds the context join select clause for a union part; columns of local names not given are selected as NULL.
	 */
	protected String getSelectClauseForDocumentReleaseContextJoinUnion(String... localNames) {
		// Builds the 20-column context select for one union branch. Each group emits either its
		// real columns or as many NULLs as it has columns, so every branch has the width and order
		// that fillDocumentReleaseContextJoinFromResultSet expects.
		String result = "";
		// The names are collected into a set, so a repeated name has no extra effect and a name
		// matching no group is ignored.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// Keys are camelCase local names, while the emitted columns use snake_case table names;
		// for example, "documentListRelease" yields document_list_release.id.
		if (localNamesSet.contains("document")) {
			result += "document.id, document.invalidated, document.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentListRelease")) {
			result += "document_list_release.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		// For ("document", "documentRelease") the result begins "document.id,
		// document.invalidated, document.name, NULL, document_release.id,
		// document_release.startDate, NULL". Every later group is then NULL, still giving 20 items
		// in total.
		if (localNamesSet.contains("documentRelease")) {
			result += "document_release.id, document_release.startDate";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("network")) {
			result += "network.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectList")) {
			result += "object_list.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectListRelease")) {
			result += "object_list_release.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id, object_planner_release.planner_id, object_planner_release.review_cycle_instance_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectRelease")) {
			result += "object_release.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += "project.id, project.localisation_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id";
		} else {
			result += "NULL";
		}
		// Unlike the static clause builders, this result has no trailing space, so a caller must
		// add a separator before appending FROM.
		return result;
	}
	
	/**
	 * This overrides the method <code>update</code> and additionally checks, if we are using
	 * a partial instance.  The method will throw a <code>UnsupportedOperationException</code>
	 * on the attempt to update a partial instance.
	 * 
	 * @param dto argument passed to super method
	 * @return return value of super method
	 */
	@Override	
	public int update(DocumentRelease dto) {
		// A partial instance has attributes that were never read, so writing it back could put
		// unset values over stored columns. The check runs before any database access.
		if (dto.isOnlyPartialInstance()) 
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}
	
	/**
	 * This overrides the method <code>updateBatch</code> and additionally checks, if we are using
	 * a partial instance.  The method will throw a <code>UnsupportedOperationException</code>
	 * on the attempt to update a partial instance.
	 * 
	 * @param dtos argument passed to super method
	 * @return return value of super method
	 */
	@Override
	public int[] updateBatch(Collection<DocumentRelease> dtos) {
		// Every element is checked before super.updateBatch is called, so one partial instance
		// stops the whole batch before any row is sent. An empty collection passes straight
		// through to the base class.
		for (Iterator<DocumentRelease> it = dtos.iterator(); it.hasNext();) {
			if (it.next().isOnlyPartialInstance()) 
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}
	
	/**
	 * Returns the table column string for a default joined DTO.  This string
	 * can be used within a SELECT ... FROM ... statement.
	 */
	public static String getDocumentReleaseContextJoinSelectClause() {
		// Same 20 columns and order that fillDocumentReleaseContextJoinFromResultSet reads. The
		// columns are unaliased, so several result columns are named id and can only be told apart
		// by position.
		return "document.id, document.invalidated, document.name, document_list_release.id, document_release.id, document_release.startDate, network.id, object.id, object.code, object_list.id, object_list_release.id, object_planner.id, object_planner.code, object_planner_release.id, object_planner_release.planner_id, object_planner_release.review_cycle_instance_id, object_release.id, project.id, project.localisation_id, sub_project.id ";
	}
	
	public static String getPrefixedDocumentReleaseContextJoinSelectClause() {
		// Same 20 columns and order as the unprefixed clause, but each one is aliased as
		// table_column, so the many id columns get distinct names in the result.
		return "document.id AS document_id, document.invalidated AS document_invalidated, document.name AS document_name, document_list_release.id AS document_list_release_id, document_release.id AS document_release_id, document_release.startDate AS document_release_startDate, network.id AS network_id, object.id AS object_id, object.code AS object_code, object_list.id AS object_list_id, object_list_release.id AS object_list_release_id, object_planner.id AS object_planner_id, object_planner.code AS object_planner_code, object_planner_release.id AS object_planner_release_id, object_planner_release.planner_id AS object_planner_release_planner_id, object_planner_release.review_cycle_instance_id AS object_planner_release_review_cycle_instance_id, object_release.id AS object_release_id, project.id AS project_id, project.localisation_id AS project_localisation_id, sub_project.id AS sub_project_id ";
	}
	
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, DocumentRelease documentRelease) throws SQLException {
		// Parameters 1 to 18 follow the constructor column order, with id first, mirroring the
		// reads in fillDtoFromResultSet.
		JDBCHelper.setLong(statement, 1, documentRelease.getId());
		JDBCHelper.setLong(statement, 2, documentRelease.getDocumentId());
		JDBCHelper.setInt(statement, 3, documentRelease.getNumber());
		statement.setString(4, documentRelease.getName());
		statement.setString(5, documentRelease.getScale());
		statement.setString(6, documentRelease.getContent());
		statement.setString(7, documentRelease.getComment());
		JDBCHelper.setLong(statement, 8, documentRelease.getDocumentListId());
		JDBCHelper.setLong(statement, 9, documentRelease.getObjectPlannerId());
		statement.setString(10, documentRelease.getDigest());
		JDBCHelper.setLong(statement, 11, documentRelease.getDigestCalculatorId());
		JDBCHelper.setLong(statement, 12, documentRelease.getDocumentTypeId());
		JDBCHelper.setUtcSeconds(statement, 13, documentRelease.getStartDate());
		JDBCHelper.setUtcSeconds(statement, 14, documentRelease.getEndDate());
		JDBCHelper.setBoolean(statement, 15, documentRelease.getHasDocumentVersions());
		JDBCHelper.setInt(statement, 16, documentRelease.getDuration());
		JDBCHelper.setInt(statement, 17, documentRelease.getModified());
		JDBCHelper.setInt(statement, 18, documentRelease.getPart());
	}
	
	@Override
	public List<DocumentRelease> getByDocument(Document document) {
		// Delegates by id. A null document raises NullPointerException at getId.
		return getByDocument(document.getId());
	}
	
	@Override
	public List<DocumentRelease> getByDocument(Long documentId) {
		// Compares document_id with a single placeholder, and the preparer binds the id to
		// parameter 1. setLong unboxes the Long, so a null documentId raises NullPointerException
		// when the statement is filled.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentId);
			}
		});		
	}
	
	@Override
	public List<DocumentRelease> getByDocumentList(DocumentListRelease documentListRelease) {
		// Delegates by id. A null release object raises NullPointerException at getId.
		return getByDocumentList(documentListRelease.getId());
	}
	
	@Override
	public List<DocumentRelease> getByDocumentList(Long documentListReleaseId) {
		// Filters on the document_list_id column and binds the given id as parameter 1. The null
		// rule is the same as in getByDocument.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_list_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentListReleaseId);
			}
		});		
	}
	
	@Override
	public List<DocumentRelease> getByObjectPlanner(ObjectPlanner objectPlanner) {
		return getByObjectPlanner(objectPlanner.getId());
	}
	
	@Override
	public List<DocumentRelease> getByObjectPlanner(Long objectPlannerId) {
		// Same single-placeholder pattern on the object_planner_id column; a null id fails at
		// setLong.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "object_planner_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, objectPlannerId);
			}
		});		
	}
	
	@Override
	public List<DocumentRelease> getByDigestCalculator(DigestCalculator digestCalculator) {
		return getByDigestCalculator(digestCalculator.getId());
	}
	
	@Override
	public List<DocumentRelease> getByDigestCalculator(Long digestCalculatorId) {
		// Same single-placeholder pattern on the digest_calculator_id column; a null id fails at
		// setLong.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, digestCalculatorId);
			}
		});		
	}
	
	@Override
	public List<DocumentRelease> getByDocumentType(DocumentType documentType) {
		return getByDocumentType(documentType.getId());
	}
	
	@Override
	public List<DocumentRelease> getByDocumentType(Long documentTypeId) {
		// Same single-placeholder pattern on the document_type_id column; a null id fails at
		// setLong.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_type_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentTypeId);
			}
		});		
	}
	
	@Override
	public List<DocumentRelease> getByDocuments(Collection<Long> documentId) {
		// An empty collection returns a new empty list without running a query, since an IN list
		// with no items is not valid SQL.
		if (documentId.isEmpty()) return new ArrayList<DocumentRelease>();
		SQLValue[] foreignEntityValues = new SQLValue[documentId.size()];
		int n = 0;
		// Ids are copied in iterator order, one SQLValue each via getSQLValueForId. A duplicate id
		// only repeats in the IN list and does not duplicate result rows.
		for (Iterator<Long> it = documentId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing, because the id values travel inside the SQLValue objects of
		// the IN list rather than through placeholders set here.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});		
	}
	
	@Override
	public List<DocumentRelease> getByDocumentLists(Collection<Long> documentListReleaseId) {
		// Same empty-collection short cut and IN-list building as getByDocuments, here on the
		// document_list_id column.
		if (documentListReleaseId.isEmpty()) return new ArrayList<DocumentRelease>();
		SQLValue[] foreignEntityValues = new SQLValue[documentListReleaseId.size()];
		int n = 0;
		for (Iterator<Long> it = documentListReleaseId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_list_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});		
	}
	
	@Override
	public List<DocumentRelease> getByObjectPlanners(Collection<Long> objectPlannerId) {
		// Same IN-list pattern on object_planner_id; empty input returns an empty list without a
		// query.
		if (objectPlannerId.isEmpty()) return new ArrayList<DocumentRelease>();
		SQLValue[] foreignEntityValues = new SQLValue[objectPlannerId.size()];
		int n = 0;
		for (Iterator<Long> it = objectPlannerId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "object_planner_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});		
	}
	
	@Override
	public List<DocumentRelease> getByDigestCalculators(Collection<Long> digestCalculatorId) {
		// Same IN-list pattern on digest_calculator_id; empty input returns an empty list without
		// a query.
		if (digestCalculatorId.isEmpty()) return new ArrayList<DocumentRelease>();
		SQLValue[] foreignEntityValues = new SQLValue[digestCalculatorId.size()];
		int n = 0;
		for (Iterator<Long> it = digestCalculatorId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});		
	}
	
	@Override
	public List<DocumentRelease> getByDocumentTypes(Collection<Long> documentTypeId) {
		// Same IN-list pattern on document_type_id; empty input returns an empty list without a
		// query.
		if (documentTypeId.isEmpty()) return new ArrayList<DocumentRelease>();
		SQLValue[] foreignEntityValues = new SQLValue[documentTypeId.size()];
		int n = 0;
		for (Iterator<Long> it = documentTypeId.iterator(); it.hasNext(); ) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}		
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_type_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});		
	}
	
}

/*
 * Moves document_version rows and eight multi-table join rows between JDBC result sets, prepared
 * statements and DTOs. The constructor gives the AbstrIdDAO base 32 column names, and
 * fillDtoFromResultSet, fillPreparedStatementFromDto and the DTO select-clause builders all walk
 * those columns in that one order, so they must change together. Each join DTO has a fill method
 * that reads purely by position from column 1, a matching column count, a plain and a prefixed
 * select clause, and a union builder that emits NULL for the tables a query arm lacks. The lookups
 * at the end filter on one foreign-key column, either by one bound id or by an IN list.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.impl.dao.GenDocumentVersionDAO;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;
import at.cdes.api.joinDto.DocumentArchiveJoin;
import at.cdes.api.joinDto.DocumentVersionContextJoin;
import at.cdes.api.joinDto.DocumentVersionObjectJoin;
import at.cdes.api.joinDto.GenSelectCellTaskVersionJoin;
import at.cdes.api.joinDto.ObjectReleaseDocumentVersionJoin;
import at.cdes.api.joinDto.RequestOriginalsJoin;
import at.cdes.api.joinDto.ReviewProtocolBaseJoin;
import at.cdes.api.joinDto.ReviewProtocolVersionJoin;
import java.util.HashSet;
import java.util.Set;
import java.util.Collection;
import java.util.Iterator;
import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.StatementPreparer;

/**
 * Declared abstract, so it is only used through a subclass. It binds the generic AbstrIdDAO to
 * DocumentVersion, overrides the row and statement mapping hooks, and refuses update and
 * updateBatch for partially loaded DTOs. It also adds static select-clause builders and row
 * fillers that need no DAO instance, so code that builds its own joined queries can reuse the same
 * column order.
 */
public abstract class AbstractJdbcDocumentVersionDAO extends
		AbstrIdDAO<DocumentVersion> implements GenDocumentVersionDAO {

	/**
	 * Default constructor.
	 */
	public AbstractJdbcDocumentVersionDAO() {
		// Passes the DTO class, the key column "id", the table name and the 32 column names. The
		// array order is the contract: fillDtoFromResultSet reads result columns 1 to 32 and
		// fillPreparedStatementFromDto binds parameters 1 to 32 in exactly this sequence, with id
		// at position 1 and as_built_reference at 32. Adding or moving a name here without the
		// same change in both methods, in getSelectClauseForDto, in getSelectNullClauseForDto and
		// in getNumberOfDtoAttributes shifts every later value into the wrong field.
		super(DocumentVersion.class, "id",
				"document_version", new String[] { "id", "document_id", "name",
						"version_parta", "version_partb", "filetype",
						"file_digest", "file_digester_id", "filename",
						"issued", "uploaded", "alt_name", "preview_rot",
						"active_node_instance_id", "label_correlation",
						"label_separation", "label_x_offset", "label_y_offset",
						"label_id", "version_part_seperator", "status",
						"label_overlap", "llx", "lly", "urx", "ury",
						"native_rot", "pages", "revised_document_version_id",
						"reactivated_document_version_id", "user_unit",
						"as_built_reference" });
	}

	/**
	 * Decodes a raw column value as UTF-8; a null array stays null, so a SQL NULL filename reaches
	 * the DTO as null instead of failing. Filename and comment columns are read with getBytes and
	 * passed through this helper rather than getString, so their decoding is fixed to UTF-8 in
	 * Java code.
	 */
	private static String getStringWithoutException(byte[] ba) {
		try {
			return (null == ba) ? null : new String(ba, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this catch exists only to turn a checked
			// exception that cannot occur in practice into an unchecked one and keep callers free
			// of throws clauses.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes a filename as UTF-8 bytes, the inverse of getStringWithoutException, so a name
	 * written by fillPreparedStatementFromDto reads back unchanged through the fillers. Unlike the
	 * decoder it has no null check: s.getBytes on null throws NullPointerException, so callers
	 * test for null first, as the filename binding does.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Same wrapping as in the decoder: the checked exception for a charset every Java
			// platform supports becomes unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds a 32-item select list of NULL literals in the DTO column order, for a query arm that
	 * has no document_version row but must keep the same column count and positions as one that
	 * has. With a prefix each NULL gets an alias of prefix plus column name; for prefix "dv_" the
	 * text starts "NULL AS dv_id,NULL AS dv_document_id," and ends "NULL AS dv_as_built_reference
	 * ". Items are joined by a bare comma, and the single trailing space lets a caller append FROM
	 * or another clause directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "id"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "document_id"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "name"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "version_parta"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "version_partb"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "filetype"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "file_digest"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "file_digester_id"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "filename"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "issued"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "uploaded"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "alt_name"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "preview_rot"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "active_node_instance_id"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "label_correlation"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "label_separation"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "label_x_offset"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "label_y_offset"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "label_id"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "version_part_seperator"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "status"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "label_overlap"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "llx"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "lly"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "urx"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "ury"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "native_rot"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "pages"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "revised_document_version_id"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "reactivated_document_version_id"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "user_unit"))
				+ "," 
				+ "NULL"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "as_built_reference"))
				+ " ";
	}

	/**
	 * Unaliased variant: yields 32 bare items, "NULL,NULL,...,NULL ", so the column labels are
	 * left to the database and the query around it.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Qualifies each of the 32 DTO columns with the given table alias, in the order
	 * fillDtoFromResultSet and fillDocumentVersionFromResultSet read them. For alias "dv" and
	 * prefix "dv_" it gives "dv.id AS dv_id,dv.document_id AS dv_document_id,...", while a null
	 * prefix drops every AS part. The alias is concatenated as is, so it must match the alias or
	 * table name used in the FROM clause. Like the NULL variant, items join with bare commas and
	 * the text ends with one space.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "id"))
				+ "," 
				+ entityLocalName + ".document_id"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "document_id"))
				+ "," 
				+ entityLocalName + ".name"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "name"))
				+ "," 
				+ entityLocalName + ".version_parta"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "version_parta"))
				+ "," 
				+ entityLocalName + ".version_partb"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "version_partb"))
				+ "," 
				+ entityLocalName + ".filetype"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "filetype"))
				+ "," 
				+ entityLocalName + ".file_digest"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "file_digest"))
				+ "," 
				+ entityLocalName + ".file_digester_id"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "file_digester_id"))
				+ "," 
				+ entityLocalName + ".filename"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "filename"))
				+ "," 
				+ entityLocalName + ".issued"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "issued"))
				+ "," 
				+ entityLocalName + ".uploaded"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "uploaded"))
				+ "," 
				+ entityLocalName
				+ ".alt_name"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "alt_name"))
				+ "," 
				+ entityLocalName
				+ ".preview_rot"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "preview_rot"))
				+ "," 
				+ entityLocalName
				+ ".active_node_instance_id"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "active_node_instance_id"))
				+ "," 
				+ entityLocalName
				+ ".label_correlation"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "label_correlation"))
				+ "," 
				+ entityLocalName
				+ ".label_separation"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "label_separation"))
				+ "," 
				+ entityLocalName
				+ ".label_x_offset"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "label_x_offset"))
				+ "," 
				+ entityLocalName
				+ ".label_y_offset"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "label_y_offset"))
				+ "," 
				+ entityLocalName + ".label_id"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "label_id"))
				+ "," 
				+ entityLocalName
				+ ".version_part_seperator"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "version_part_seperator"))
				+ "," 
				+ entityLocalName + ".status"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "status"))
				+ "," 
				+ entityLocalName
				+ ".label_overlap"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "label_overlap"))
				+ "," 
				+ entityLocalName + ".llx"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "llx"))
				+ "," 
				+ entityLocalName + ".lly"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "lly"))
				+ "," 
				+ entityLocalName + ".urx"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "urx"))
				+ "," 
				+ entityLocalName + ".ury"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "ury"))
				+ "," 
				+ entityLocalName
				+ ".native_rot"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "native_rot"))
				+ "," 
				+ entityLocalName + ".pages"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "pages"))
				+ "," 
				+ entityLocalName
				+ ".revised_document_version_id"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "revised_document_version_id"))
				+ "," 
				+ entityLocalName
				+ ".reactivated_document_version_id"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "reactivated_document_version_id"))
				+ "," 
				+ entityLocalName + ".user_unit"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "user_unit"))
				+ "," 
				+ entityLocalName
				+ ".as_built_reference"
				+ ((columnNamePrefix == null) ? "" : (" AS " + columnNamePrefix + "as_built_reference"))
				+ " ";
	}

	/**
	 * Unaliased list qualified with a caller-chosen alias, for example
	 * "v.id,v.document_id,...,v.as_built_reference " for "v"; the labels then come from the bare
	 * column names.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Default list qualified with the real table name document_version, for queries that do not
	 * alias the table in their FROM clause.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_version", null);
	}

	/**
	 * Overrides the base class hook that turns one result row into a DTO. It assumes the row's
	 * first 32 columns are this table's columns in constructor order; reading strictly by index
	 * means a select list in another order fills the wrong fields without any error unless a type
	 * conversion happens to fail.
	 */
	@Override
	protected DocumentVersion fillDtoFromResultSet(ResultSet rs)
			throws SQLException {
		// Each ++i advances before the read, so the first field comes from column 1, JDBC's first
		// index, and the last from column 32.
		int i = 0;
		DocumentVersion ret = new DocumentVersion();
		// Numeric, boolean and time columns go through JDBCHelper, while plain text columns use
		// rs.getString directly; id and document_id are the longs at columns 1 and 2.
		ret.setId(JDBCHelper.getLong(rs, ++i));
		ret.setDocumentId(JDBCHelper.getLong(rs, ++i));
		ret.setName(rs.getString(++i));
		ret.setVersionParta(rs.getString(++i));
		ret.setVersionPartb(rs.getString(++i));
		ret.setFiletype(rs.getString(++i));
		ret.setFileDigest(rs.getString(++i));
		ret.setFileDigesterId(JDBCHelper.getLong(rs, ++i));
		// Column 9, filename, is read as bytes and decoded as UTF-8 by the helper, mirroring the
		// setBytes call in fillPreparedStatementFromDto; rs.getBytes gives null for a SQL NULL, so
		// the name then stays null.
		ret.setFileName(getStringWithoutException(rs.getBytes(++i)));
		// Columns 10 and 11 go through getUtcSeconds, the read-side counterpart of the
		// setUtcSeconds calls that bind issued and uploaded.
		ret.setIssued(JDBCHelper.getUtcSeconds(rs, ++i));
		ret.setUploaded(JDBCHelper.getUtcSeconds(rs, ++i));
		ret.setAlternativeName(rs.getString(++i));
		ret.setPreviewRotation(JDBCHelper.getInt(rs, ++i));
		ret.setActiveNodeInstanceId(JDBCHelper.getLong(rs, ++i));
		ret.setLabelCorrelation(JDBCHelper.getDouble(rs, ++i));
		ret.setLabelSeparation(JDBCHelper.getDouble(rs, ++i));
		ret.setLabelXOffset(JDBCHelper.getDouble(rs, ++i));
		ret.setLabelYOffset(JDBCHelper.getDouble(rs, ++i));
		// label_id at column 19 is a long; the four label doubles before it sit at columns 15 to
		// 18.
		ret.setLabelId(JDBCHelper.getLong(rs, ++i));
		ret.setVersionPartSeperator(rs.getString(++i));
		ret.setStatus(JDBCHelper.getInt(rs, ++i));
		ret.setLabelOverlap(JDBCHelper.getDouble(rs, ++i));
		ret.setLlx(JDBCHelper.getDouble(rs, ++i));
		ret.setLly(JDBCHelper.getDouble(rs, ++i));
		ret.setUrx(JDBCHelper.getDouble(rs, ++i));
		ret.setUry(JDBCHelper.getDouble(rs, ++i));
		ret.setNativeRotation(JDBCHelper.getInt(rs, ++i));
		ret.setNumberOfPages(JDBCHelper.getInt(rs, ++i));
		ret.setRevisedDocumentVersionId(JDBCHelper.getLong(rs, ++i));
		ret.setReactivatedDocumentVersionId(JDBCHelper.getLong(rs, ++i));
		ret.setUserUnit(JDBCHelper.getDouble(rs, ++i));
		// Column 32, the last table column; here i equals getNumberOfDtoAttributes().
		ret.setAsBuiltReference(JDBCHelper.getLong(rs, ++i));
		return ret;
	}

	/**
	 * Reads the same 32 columns as fillDtoFromResultSet but from a caller-supplied offset, so a
	 * DocumentVersion can be pulled out of a wider joined row. The AtomicInteger serves only as a
	 * mutable counter shared with the caller: it is incremented before each read and left at the
	 * last column read. Starting at 5 it reads columns 6 to 37 and leaves 37, so the caller's next
	 * incrementAndGet reads column 38. Static, so it works without a DAO instance.
	 */
	public static DocumentVersion fillDocumentVersionFromResultSet(ResultSet rs, AtomicInteger columnIndex)
			throws SQLException {
		DocumentVersion ret = new DocumentVersion();
		// incrementAndGet returns the new value, so a counter at 0 makes id come from column 1,
		// the same layout fillDtoFromResultSet expects.
		ret.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setDocumentId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setName(rs.getString(columnIndex.incrementAndGet()));
		ret.setVersionParta(rs.getString(columnIndex.incrementAndGet()));
		ret.setVersionPartb(rs.getString(columnIndex.incrementAndGet()));
		ret.setFiletype(rs.getString(columnIndex.incrementAndGet()));
		ret.setFileDigest(rs.getString(columnIndex.incrementAndGet()));
		ret.setFileDigesterId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		// filename is decoded from bytes here too, so both readers return identical DTOs for
		// identical columns.
		ret.setFileName(getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet())));
		ret.setIssued(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		ret.setUploaded(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		ret.setAlternativeName(rs.getString(columnIndex.incrementAndGet()));
		ret.setPreviewRotation(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		ret.setActiveNodeInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setLabelCorrelation(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		ret.setLabelSeparation(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		ret.setLabelXOffset(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		ret.setLabelYOffset(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		ret.setLabelId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setVersionPartSeperator(rs.getString(columnIndex.incrementAndGet()));
		ret.setStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		ret.setLabelOverlap(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		ret.setLlx(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		ret.setLly(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		ret.setUrx(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		ret.setUry(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		ret.setNativeRotation(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		ret.setNumberOfPages(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		ret.setRevisedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setReactivatedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setUserUnit(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		// After this read the counter has advanced by 32, the value of getNumberOfDtoAttributes(),
		// from where the caller left it.
		ret.setAsBuiltReference(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return ret;
	}

	/**
	 * Convenience form for a row whose first 32 columns are the DTO columns.
	 */
	public static DocumentVersion fillDocumentVersionFromResultSet(ResultSet rs) throws SQLException {
		// A fresh counter at 0 makes the first read column 1; the counter is then discarded, so a
		// caller that needs to keep reading after the DTO block must use the two-argument form.
		return fillDocumentVersionFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Width of the DTO column block, equal to the constructor's name array and to the reads in
	 * both fillers. It lets a caller work out where a block ends, e.g. a block after column 4
	 * occupies 5 to 36. Being a literal, it must be updated by hand when a column is added.
	 */
	public static int getNumberOfDtoAttributes() {
		return 32;
	}


	/*
	 * Maps JDBC result set rows to join DTOs for document versions.
	 */

	/**
	 * Reads the columns of the current row in select order into a new DocumentArchiveJoin.
	 */	
	public static DocumentArchiveJoin fillDocumentArchiveJoinFromResultSet(ResultSet rs) throws SQLException {
		// Groups follow getDocumentArchiveJoinSelectClause and the union builder: attachment (4
		// columns), document (3), document_reference (7), document_version (5),
		// object_planner_release (3), object_release (5), then object_type, organisation,
		// review_cycle_node_result, review_cycle_position_result and review_cycle_result_option
		// with 2 each, 37 columns in all.
		int i = 0;
		DocumentArchiveJoin res = new DocumentArchiveJoin();

		res.setAttachmentId(JDBCHelper.getLong(rs,++i)); 
		// attachment.filename at column 2 is decoded from bytes as UTF-8; the document_reference
		// filename columns at 13 and 14 are read with getString instead.
		res.setAttachmentFilename(getStringWithoutException(rs.getBytes(++i)));
		res.setAttachmentFiletype(rs.getString(++i));
		// is_redlining_delta, column 4, is read as a boolean through JDBCHelper.
		res.setAttachmentIsRedliningDelta(JDBCHelper.getBoolean(rs,++i));
		res.setDocumentId(JDBCHelper.getLong(rs,++i)); 
		// document.content comes before document.name here, at columns 6 and 7, matching this
		// join's select lists; swapping the two setters would mix the text fields without any
		// error.
		res.setDocumentContent(rs.getString(++i));
		res.setDocumentName(rs.getString(++i));
		res.setDocumentReferenceId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentReferenceDocumentId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentReferenceReference(rs.getString(++i));
		res.setDocumentReferenceReferencedVersionId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentReferenceAttachmentFiletype(rs.getString(++i));
		res.setDocumentReferenceAttachmentFilename(rs.getString(++i));
		res.setDocumentReferenceAttachmentOriginalFilename(rs.getString(++i));
		// The document_version block is a five-column subset at columns 15 to 19, not the full
		// 32-column DTO layout, so it is read field by field.
		res.setDocumentVersionId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentVersionDocumentId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentVersionName(rs.getString(++i));
		res.setDocumentVersionFiletype(rs.getString(++i));
		res.setDocumentVersionStatus(JDBCHelper.getInt(rs,++i)); 
		res.setObjectPlannerReleaseId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectPlannerReleaseCode(rs.getString(++i));
		res.setObjectPlannerReleaseArea(rs.getString(++i));
		res.setObjectReleaseId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectReleaseCode(rs.getString(++i));
		res.setObjectReleaseName(rs.getString(++i));
		// stretch_km_from and stretch_km_to, columns 26 and 27, are doubles.
		res.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs,++i)); 
		res.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs,++i)); 
		res.setObjectTypeId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectTypeCode(rs.getString(++i));
		res.setOrganisationId(JDBCHelper.getLong(rs,++i)); 
		res.setOrganisationName(rs.getString(++i));
		res.setReviewCycleNodeResultId(JDBCHelper.getLong(rs,++i)); 
		// Date columns in this join go through getUtcSeconds, as the DTO's issued and uploaded
		// fields do.
		res.setReviewCycleNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs,++i)); 
		res.setReviewCyclePositionResultId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCyclePositionResultResultDate(JDBCHelper.getUtcSeconds(rs,++i)); 
		res.setReviewCycleResultOptionId(JDBCHelper.getLong(rs,++i)); 
		// Column 37, the last one; its index equals getNumberOfDocumentArchiveJoinAttributes().
		res.setReviewCycleResultOptionDocumentVersionStatus(JDBCHelper.getInt(rs,++i)); 
		return res;
	}	
	
	/**
	 * Column count of a DocumentArchiveJoin row, matching both select lists, the union builder and
	 * the reads above; it must change by hand with them.
	 */
	public static int getNumberOfDocumentArchiveJoinAttributes() {
		return 37;
	}
		
	public static DocumentVersionObjectJoin fillDocumentVersionObjectJoinFromResultSet(ResultSet rs) throws SQLException {
		// Reads nine columns: document_version id and name, object_list id and version,
		// object_list_release id and version, object_planner_release id, and signature id and
		// time, in the order of getDocumentVersionObjectJoinSelectClause.
		int i = 0;
		DocumentVersionObjectJoin res = new DocumentVersionObjectJoin();
		
		res.setDocumentVersionId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentVersionName(rs.getString(++i));
		res.setObjectListId(JDBCHelper.getLong(rs,++i)); 
		// The two version columns, 4 and 6, are ints while the ids beside them are longs.
		res.setObjectListVersion(JDBCHelper.getInt(rs,++i)); 
		res.setObjectListReleaseId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectListReleaseVersion(JDBCHelper.getInt(rs,++i)); 
		res.setObjectPlannerReleaseId(JDBCHelper.getLong(rs,++i)); 
		res.setSignatureId(JDBCHelper.getLong(rs,++i)); 
		// signature.time at column 9 closes the row and goes through getUtcSeconds.
		res.setSignatureTime(JDBCHelper.getUtcSeconds(rs,++i)); 
		return res;
	}
		
	/**
	 * Nine columns, equal to the setter count above and to the items of both select lists and the
	 * union builder.
	 */
	public static int getNumberOfDocumentVersionObjectJoinAttributes() {
		return 9;
	}
		
	public static DocumentVersionContextJoin fillDocumentVersionContextJoinFromResultSet(ResultSet rs) throws SQLException {
		// Reads 21 columns: document (id, name, content), document_version (id, name, status),
		// network (id, name), object (id, code, name), object_planner (id, code, area), project
		// (id, code, name) and sub_project (id, code, name, number).
		int i = 0;
		DocumentVersionContextJoin res = new DocumentVersionContextJoin();
		
		res.setDocumentId(JDBCHelper.getLong(rs,++i)); 
		// Here document.name precedes document.content, the reverse of the archive join, because
		// this join's select lists put them in that order.
		res.setDocumentName(rs.getString(++i));
		res.setDocumentContent(rs.getString(++i));
		res.setDocumentVersionId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentVersionName(rs.getString(++i));
		res.setDocumentVersionStatus(JDBCHelper.getInt(rs,++i)); 
		res.setNetworkId(JDBCHelper.getLong(rs,++i)); 
		res.setNetworkName(rs.getString(++i));
		res.setObjectId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectCode(rs.getString(++i));
		res.setObjectName(rs.getString(++i));
		res.setObjectPlannerId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectPlannerCode(rs.getString(++i));
		res.setObjectPlannerArea(rs.getString(++i));
		res.setProjectId(JDBCHelper.getLong(rs,++i)); 
		res.setProjectCode(rs.getString(++i));
		res.setProjectName(rs.getString(++i));
		res.setSubProjectId(JDBCHelper.getLong(rs,++i)); 
		res.setSubProjectCode(rs.getString(++i));
		res.setSubProjectName(rs.getString(++i));
		// sub_project.number at column 21 is the last column and is read as an int.
		res.setSubProjectNumber(JDBCHelper.getInt(rs,++i)); 
		return res;
	}
		
	/**
	 * 21 columns for the context join; keep it equal to the setter count above.
	 */
	public static int getNumberOfDocumentVersionContextJoinAttributes() {
		return 21;
	}

	public static GenSelectCellTaskVersionJoin fillGenSelectCellTaskVersionJoinFromResultSet(ResultSet rs) throws SQLException {
		// Reads 49 columns in the order of getGenSelectCellTaskVersionJoinSelectClause, whose
		// country columns are qualified as countries although the union key is "country".
		int i = 0;
		GenSelectCellTaskVersionJoin res = new GenSelectCellTaskVersionJoin();
		
		res.setCountryId(JDBCHelper.getLong(rs,++i)); 
		res.setCountryCode2(rs.getString(++i));
		res.setDocumentReleaseId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs,++i)); 
		res.setDocumentVersionId(JDBCHelper.getLong(rs,++i)); 
		res.setDocumentVersionName(rs.getString(++i));
		res.setNetworkId(JDBCHelper.getLong(rs,++i)); 
		res.setNetworkName(rs.getString(++i));
		res.setNodeResultOptionFiveId(JDBCHelper.getLong(rs,++i)); 
		res.setNodeResultOptionFiveValue(JDBCHelper.getInt(rs,++i)); 
		res.setObjectId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectCode(rs.getString(++i));
		res.setObjectName(rs.getString(++i));
		res.setObjectPlannerId(JDBCHelper.getLong(rs,++i)); 
		res.setObjectPlannerCode(rs.getString(++i));
		res.setObjectPlannerArea(rs.getString(++i));
		res.setOrganisationPersonId(JDBCHelper.getLong(rs,++i)); 
		// organisation_person is read as id, emailAddress, email_send_mode, email_send_time,
		// retired_flag at columns 17 to 21; RequestOriginalsJoin reads the same table with
		// emailAddress fourth, so the two fillers are not interchangeable.
		res.setOrganisationPersonEmailAddress(rs.getString(++i));
		res.setOrganisationPersonEmailSendMode(JDBCHelper.getInt(rs,++i)); 
		res.setOrganisationPersonEmailSendTime(JDBCHelper.getInt(rs,++i)); 
		// retired_flag at column 21 is read as a boolean through JDBCHelper.
		res.setOrganisationPersonRetiredFlag(JDBCHelper.getBoolean(rs,++i)); 
		res.setPersonId(JDBCHelper.getLong(rs,++i)); 
		res.setPersonGivenName(rs.getString(++i));
		res.setPersonSurName(rs.getString(++i));
		res.setPersonVariablesId(JDBCHelper.getLong(rs,++i)); 
		res.setPersonVariablesUserLocale(rs.getString(++i));
		res.setProjectId(JDBCHelper.getLong(rs,++i)); 
		// project.allowed_result_option_id sits at column 28, between project.id and project.code.
		res.setProjectAllowedResultOptionId(JDBCHelper.getLong(rs,++i)); 
		res.setProjectCode(rs.getString(++i));
		res.setProjectName(rs.getString(++i));
		res.setProjectParticipantId(JDBCHelper.getLong(rs,++i)); 
		res.setProjectParticipantParticipationId(JDBCHelper.getLong(rs,++i)); 
		res.setProjectParticipationId(JDBCHelper.getLong(rs,++i)); 
		res.setProjectParticipationAttachmentEmailAddress(rs.getString(++i));
		// The review_cycle_node_instance_released block covers columns 35 to 39: id, duration,
		// duration_min and two foreign-key ids.
		res.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs,++i)); 
		res.setReviewCycleNodeInstanceReleasedDurationMin(JDBCHelper.getInt(rs,++i)); 
		res.setReviewCycleNodeInstanceReleasedReviewCycleCellInstanceId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCycleNodeInstanceReleasedReviewCycleNodeId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCycleNodeResultId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCycleNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs,++i)); 
		res.setReviewCycleResultOptionId(JDBCHelper.getLong(rs,++i)); 
		res.setReviewCycleResultOptionValue(JDBCHelper.getInt(rs,++i)); 
		res.setSelectDocumentVersionTaskTaskId(JDBCHelper.getLong(rs,++i)); 
		res.setSelectDocumentVersionTaskProjectParticipationId(JDBCHelper.getLong(rs,++i)); 
		res.setSubProjectId(JDBCHelper.getLong(rs,++i)); 
		res.setSubProjectCode(rs.getString(++i));
		res.setSubProjectName(rs.getString(++i));
		// Column 49, sub_project.number, ends the row.
		res.setSubProjectNumber(JDBCHelper.getInt(rs,++i)); 
		return res;
	}

	/**
	 * 49 columns, matching the setters in the fill method.
	 */
	public static int getNumberOfGenSelectCellTaskVersionJoinAttributes() {
		return 49;
	}


    public static ObjectReleaseDocumentVersionJoin fillObjectReleaseDocumentVersionJoinFromResultSet(ResultSet rs) throws SQLException {
        // A separate increment before each read has the same effect as ++ inside the call: the
        // first field comes from column 1. Columns 1 and 2 are correct_node_instance, 3 to 34 the
        // full document_version block, 35 and 36 object_planner, 37 review_cycle_instance and 38
        // and 39 review_cycle_node_instance.
        int columnIndex = 0;
        ObjectReleaseDocumentVersionJoin objectReleaseDocumentVersionJoin = new ObjectReleaseDocumentVersionJoin();
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setCorrectNodeInstanceId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setCorrectNodeInstanceReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        // The document_version block starts here at column 3 and runs to column 34 in constructor
        // order, so all 32 DTO columns appear with a two-column offset.
        objectReleaseDocumentVersionJoin.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionDocumentId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionName(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionVersionParta(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionVersionPartb(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionFiletype(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionFileDigest(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionFileDigesterId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        // filename, column 11 here, is decoded from bytes as UTF-8 as in the plain DTO reader.
        objectReleaseDocumentVersionJoin.setDocumentVersionFileName(getStringWithoutException(rs.getBytes(columnIndex)));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionIssued(JDBCHelper.getUtcSeconds(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionUploaded(JDBCHelper.getUtcSeconds(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionAlternativeName(rs.getString(columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionPreviewRotation(JDBCHelper.getInt(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionActiveNodeInstanceId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLabelCorrelation(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLabelSeparation(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLabelXOffset(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLabelYOffset(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLabelId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionVersionPartSeperator(rs.getString(columnIndex));
        ++columnIndex;
        // status sits at column 23, two places after its DTO position of 21 because of the offset.
        objectReleaseDocumentVersionJoin.setDocumentVersionStatus(JDBCHelper.getInt(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLabelOverlap(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLlx(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionLly(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionUrx(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionUry(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionNativeRotation(JDBCHelper.getInt(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionNumberOfPages(JDBCHelper.getInt(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionRevisedDocumentVersionId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionReactivatedDocumentVersionId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setDocumentVersionUserUnit(JDBCHelper.getDouble(rs,columnIndex));
        ++columnIndex;
        // as_built_reference, column 34, closes the document_version block.
        objectReleaseDocumentVersionJoin.setDocumentVersionAsBuiltReference(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        // object_planner id and review_cycle_instance_id occupy columns 35 and 36.
        objectReleaseDocumentVersionJoin.setObjectPlannerId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setObjectPlannerReviewCycleInstanceId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setReviewCycleInstanceId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        objectReleaseDocumentVersionJoin.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs,columnIndex));
        ++columnIndex;
        // Column 39 is the last; columnIndex here equals
        // getNumberOfObjectReleaseDocumentVersionJoinAttributes().
        objectReleaseDocumentVersionJoin.setReviewCycleNodeInstanceReviewCycleNodeId(JDBCHelper.getLong(rs,columnIndex));
        return objectReleaseDocumentVersionJoin;
    }

    /**
     * 39 is 2 correct_node_instance columns plus 32 document_version, 2 object_planner, 1
     * review_cycle_instance and 2 review_cycle_node_instance columns.
     */
    public static int getNumberOfObjectReleaseDocumentVersionJoinAttributes() {
        return 39;
    }

    public static RequestOriginalsJoin fillRequestOriginalsJoinFromResultSet(ResultSet rs) throws SQLException {
        // Reads 34 columns in the order of getRequestOriginalsJoinSelectClause: country,
        // document_version, network, object, object_planner, organisation_person, person,
        // person_variables, project, project_participant, project_participation and sub_project.
        int columnIndex = 0;
        RequestOriginalsJoin requestOriginalsJoin = new RequestOriginalsJoin();
        ++columnIndex;
        requestOriginalsJoin.setCountryId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setCountryCode2(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setDocumentVersionName(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setNetworkId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setNetworkName(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setObjectId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setObjectCode(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setObjectName(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setObjectPlannerCode(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setObjectPlannerArea(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        // Here email_send_mode and email_send_time, columns 14 and 15, come before emailAddress at
        // 16, unlike the cell-task join; this join's select lists and union builder use the same
        // order.
        requestOriginalsJoin.setOrganisationPersonEmailSendMode(JDBCHelper.getInt(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setOrganisationPersonEmailSendTime(JDBCHelper.getInt(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setOrganisationPersonEmailAddress(rs.getString(columnIndex));
        ++columnIndex;
        // retired_flag at column 17 is read as a boolean.
        requestOriginalsJoin.setOrganisationPersonRetiredFlag(JDBCHelper.getBoolean(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setPersonId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setPersonGivenName(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setPersonSurName(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setPersonVariablesId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setPersonVariablesUserLocale(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectCode(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectName(rs.getString(columnIndex));
        ++columnIndex;
        // project.localisation_id at column 26 follows the project name; the cell-task join
        // instead puts allowed_result_option_id right after project.id.
        requestOriginalsJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectParticipantId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectParticipantParticipationId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setProjectParticipationAttachmentEmailAddress(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setSubProjectId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setSubProjectCode(rs.getString(columnIndex));
        ++columnIndex;
        requestOriginalsJoin.setSubProjectName(rs.getString(columnIndex));
        ++columnIndex;
        // sub_project.number at column 34 closes the row.
        requestOriginalsJoin.setSubProjectNumber(JDBCHelper.getInt(rs, columnIndex));
        return requestOriginalsJoin;
    }

    /**
     * 34 columns, the setters from the country id through sub_project.number.
     */
    public static int getNumberOfRequestOriginalsJoinAttributes() {
        return 34;
    }

    public static ReviewProtocolBaseJoin fillReviewProtocolBaseJoinFromResultSet(ResultSet rs) throws SQLException {
        // Reads 46 columns; the file names of as_built_document_version at column 3 and
        // document_version at column 16 are decoded from bytes, while all other text uses
        // getString.
        int columnIndex = 0;
        ReviewProtocolBaseJoin reviewProtocolBaseJoin = new ReviewProtocolBaseJoin();
        ++columnIndex;
        reviewProtocolBaseJoin.setAsBuiltDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setAsBuiltDocumentVersionName(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setAsBuiltDocumentVersionFileName(getStringWithoutException(rs.getBytes(columnIndex)));
        ++columnIndex;
        reviewProtocolBaseJoin.setCountryId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setCountryCode2(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentScale(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentContent(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        // document_release start and end dates, columns 10 and 11, go through getUtcSeconds.
        reviewProtocolBaseJoin.setDocumentReleaseStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentReleaseScale(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentReleaseContent(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setDocumentVersionName(rs.getString(columnIndex));
        ++columnIndex;
        // document_version.filename at column 16 is decoded as UTF-8 like in the DTO reader.
        reviewProtocolBaseJoin.setDocumentVersionFileName(getStringWithoutException(rs.getBytes(columnIndex)));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectListReleaseId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectListReleaseVersion(JDBCHelper.getInt(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectPlannerReleaseId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectPlannerReleaseCode(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectPlannerReleaseArea(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectReleaseId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectReleaseCode(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectReleaseName(rs.getString(columnIndex));
        ++columnIndex;
        // The object_release stretch values at columns 27 and 28 are doubles.
        reviewProtocolBaseJoin.setObjectReleaseStretchKmFrom(JDBCHelper.getDouble(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectReleaseStretchKmTo(JDBCHelper.getDouble(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectTypeId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setObjectTypeCode(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerOrganisationId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerOrganisationName(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerParticipationId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerParticipationComment(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerPersonId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerPersonGivenName(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setPlannerPersonSurName(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setProjectId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setProjectCode(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setProjectName(rs.getString(columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setReviewCycleInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setReviewCycleInstanceReleasedName(rs.getString(columnIndex));
        ++columnIndex;
        // review_cycle_instance_released duration and duration_pre, columns 43 and 44, are ints.
        reviewProtocolBaseJoin.setReviewCycleInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setReviewCycleInstanceReleasedDurationPre(JDBCHelper.getInt(rs, columnIndex));
        ++columnIndex;
        reviewProtocolBaseJoin.setSubProjectId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        // sub_project.with_additional_role_types, column 46, is the last column and is read as a
        // boolean.
        reviewProtocolBaseJoin.setSubProjectWithAdditionalRoleTypes(JDBCHelper.getBoolean(rs, columnIndex));
        return reviewProtocolBaseJoin;
    }

    /**
     * 46 columns, equal to the setter count in the fill method and to the sum of the union
     * builder's group widths.
     */
    public static int getNumberOfReviewProtocolBaseJoinAttributes() {
        return 46;
    }


	// Maps the columns of the current row, in order, onto a new ReviewProtocolVersionJoin.
	public static ReviewProtocolVersionJoin fillReviewProtocolVersionJoinFromResultSet(ResultSet rs) throws SQLException {
        // Reads 178 columns, the widest row in this class, in the order of
        // getReviewProtocolVersionJoinSelectClause; columnIndex is bumped before every read so
        // nothing is read from column 0.
        int columnIndex = 0;
		ReviewProtocolVersionJoin reviewProtocolVersionJoin = new ReviewProtocolVersionJoin();
        {
            // columnIndex starts at 0, so this increment makes as_built_document_version.id column
            // 1.
            columnIndex++;
            reviewProtocolVersionJoin.setAsBuiltDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // The as_built_document_version filename, column 2, is decoded from bytes as UTF-8.
            reviewProtocolVersionJoin.setAsBuiltDocumentVersionFileName(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachedNodePositionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachedNodePositionProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachedNodePositionRealmId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachedPositionResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachmentId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // attachment.filename at column 8 is decoded from bytes, whereas
            // attachment.original_name at column 11 is read with getString.
            reviewProtocolVersionJoin.setAttachmentFilename(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachmentFiletype(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachmentIsRedliningDelta(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachmentOriginalName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setAttachmentDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // attachment.comment, column 13, is read as plain text with getString.
            reviewProtocolVersionJoin.setAttachmentComment(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultOrganisationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultOrganisationName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultPersonGivenName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultPersonSurName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultStatementResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // Result and statement comments are read as bytes and decoded as UTF-8 like file
            // names; that holds for column 20 here and for columns 29, 73, 130, 133 and 150,
            // unlike attachment.comment at column 13.
            reviewProtocolVersionJoin.setConnectionResultStatementResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setConnectionResultStatementResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setCrossCommentNodeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDepartureObjectListSignatureId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // Time columns in this join, such as the signature time at column 24, go through
            // getUtcSeconds.
            reviewProtocolVersionJoin.setDepartureObjectListSignatureTime(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDepartureReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDepartureReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDestCellId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDestVersionCellConnectionResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // dest_version_cell_connection_result.comment, column 29, is also decoded from bytes.
            reviewProtocolVersionJoin.setDestVersionCellConnectionResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setDestVersionCellConnectionResultSourceDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDestVersionCellConnectionResultResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            // The document group occupies columns 32 to 36: id, name, content, object_planner_id
            // and scale.
            reviewProtocolVersionJoin.setDocumentId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentContent(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentObjectPlannerId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentScale(rs.getString(columnIndex));
            columnIndex++;
            // document_reference spans columns 37 to 45; its attachment file names at 43 and 44
            // are read with getString.
            reviewProtocolVersionJoin.setDocumentReferenceId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceRealm(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceGz(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceReference(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceCreated(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceReferencedVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceAttachmentFilename(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceAttachmentOriginalFilename(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentReferenceAttachmentFiletype(rs.getString(columnIndex));
            columnIndex++;
            // document_version starts at column 46 with a 12-column subset in this join's own
            // order (id, name, alt_name, filename, filetype, reactivated, revised, status,
            // uploaded and three version parts), not the constructor order, so it is read field by
            // field here.
            reviewProtocolVersionJoin.setDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionAlternativeName(rs.getString(columnIndex));
            columnIndex++;
            // document_version.filename, column 49, is decoded from bytes as UTF-8.
            reviewProtocolVersionJoin.setDocumentVersionFileName(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionFiletype(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionReactivatedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionRevisedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionUploaded(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionVersionParta(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionVersionPartb(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setDocumentVersionVersionPartSeperator(rs.getString(columnIndex));
            columnIndex++;
            // end_node.id at column 58 is a one-column group.
            reviewProtocolVersionJoin.setEndNodeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setEntryResultOrganisationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setEntryResultOrganisationName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setEntryResultPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setEntryResultPersonGivenName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setEntryResultPersonSurName(rs.getString(columnIndex));
            columnIndex++;
            // node_position at columns 64 to 66 carries id, project_participation_id and realm_id,
            // the same shape as attached_node_position at columns 3 to 5.
            reviewProtocolVersionJoin.setNodePositionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setNodePositionProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setNodePositionRealmId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setNodeResultCellId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setNodeResultCellSvgColor(rs.getString(columnIndex));
            columnIndex++;
            // non_empty_node_instance_released.id, column 69, is another one-column group.
            reviewProtocolVersionJoin.setNonEmptyNodeInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setOebbCommentId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setOebbCommentRealm(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setOebbCommentResult(rs.getString(columnIndex));
            columnIndex++;
            // The comment text at column 73 is decoded from bytes; the result and reviewer columns
            // around it use getString.
            reviewProtocolVersionJoin.setOebbCommentComment(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setOebbCommentReviewer(rs.getString(columnIndex));
            columnIndex++;
            // Columns 75 to 98 come from the position_* aliases, each group read from its own
            // alias in the FROM clause.
            reviewProtocolVersionJoin.setPositionMainOrgPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainOrgPersonOrganisationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainOrganisationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainOrganisationName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainPersonGivenName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionMainPersonSurName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOrganisationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOrganisationName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOrganisationPersonOrganisationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOverridingPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOverridingPersonGivenName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionOverridingPersonSurName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionParticipantId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // The position_participant flags at columns 90 and 91 are read as booleans.
            reviewProtocolVersionJoin.setPositionParticipantMainParticipantFlag(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionParticipantInactiveFlag(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionParticipantParticipationId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionPersonId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionPersonGivenName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionPersonSurName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionRoleId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionRoleName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setPositionRoleTypeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // preview_support_document_version.id at column 99 is a single long.
            reviewProtocolVersionJoin.setPreviewSupportDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setProjectHolidayId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // project_holiday start and end, columns 101 and 102, go through getUtcSeconds.
            reviewProtocolVersionJoin.setProjectHolidayStartDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setProjectHolidayEndDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setRealmId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setRealmCode(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setRealmName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // review_cycle columns 107 to 110 hold four result-option ids of the cycle row.
            reviewProtocolVersionJoin.setReviewCycleEmptyNodeResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleDocumentInvalidationResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleDocumentVersionInvalidationResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleDocumentVersionDeletedOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellCode(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellName(rs.getString(columnIndex));
            columnIndex++;
            // is_end_cell at column 114 is read as a boolean; position at 116 as an int.
            reviewProtocolVersionJoin.setReviewCycleCellIsEndCell(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellSvgColor(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellPosition(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellInstanceReleasedReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // review_cycle_cell_result runs from column 119 to 125, with finished as a boolean and
            // arrival and departure dates at 121 and 122.
            reviewProtocolVersionJoin.setReviewCycleCellResultFinished(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultArrivalDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultDepartureDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultPreviousReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultNextReviewCycleCellId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCellResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCommentOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCommentOptionName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleCommentOptionValue(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleEntryResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // The entry result comment at column 130 and the entry statement comment at 133 are
            // decoded from bytes.
            reviewProtocolVersionJoin.setReviewCycleEntryResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleEntryResultResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleEntryStatementResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleEntryStatementResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleEntryStatementResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeName(rs.getString(columnIndex));
            columnIndex++;
            // review_cycle_node.free at column 137 is a boolean; position at 138 an int.
            reviewProtocolVersionJoin.setReviewCycleNodeFree(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodePosition(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeRoleTypeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeReviewCyclePositionTypeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeInstanceReleasedDuration(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // review_cycle_node_result covers columns 143 to 148, ending with
            // departure_object_list_id.
            reviewProtocolVersionJoin.setReviewCycleNodeResultFinished(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeResultArrivalDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeResultDepartureDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleNodeResultDepartureObjectListId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // The position result comment at column 150 is decoded from bytes.
            reviewProtocolVersionJoin.setReviewCyclePositionResultComment(getStringWithoutException(rs.getBytes(columnIndex)));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultCommentReferenceId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // The position result digest, column 152, is read as text with getString.
            reviewProtocolVersionJoin.setReviewCyclePositionResultDigest(rs.getString(columnIndex));
            columnIndex++;
            // is_authorized at column 153 is read as a boolean.
            reviewProtocolVersionJoin.setReviewCyclePositionResultIsAuthorized(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultProjectParticipantId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultRealmId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultResultDate(JDBCHelper.getUtcSeconds(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultSignatureId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCyclePositionResultReviewCycleCommentOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleResultOptionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleResultOptionName(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleResultOptionValue(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleResultOptionFinishCellFlag(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setReviewCycleResultOptionReviewCyclePositionTypeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // sample_control_review at column 165 ends the eleven-column
            // review_cycle_result_option block that starts at 160... its six columns start at 160
            // and run through 165.
            reviewProtocolVersionJoin.setReviewCycleResultOptionSampleControlReview(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            // revised_document_version id and status, columns 166 and 167, come from their own
            // alias and are separate from the revised id read at column 52 from document_version.
            reviewProtocolVersionJoin.setRevisedDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setRevisedDocumentVersionStatus(JDBCHelper.getInt(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setRoleTypeId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // since_document_version and until_document_version each contribute an id and three
            // version-part strings, at columns 169 to 172 and 175 to 178.
            reviewProtocolVersionJoin.setSinceDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setSinceDocumentVersionVersionParta(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setSinceDocumentVersionVersionPartb(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setSinceDocumentVersionVersionPartSeperator(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setSubProjectId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            // sub_project.invalidated at column 174 is read as a boolean.
            reviewProtocolVersionJoin.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setUntilDocumentVersionId(JDBCHelper.getLong(rs, columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setUntilDocumentVersionVersionParta(rs.getString(columnIndex));
            columnIndex++;
            reviewProtocolVersionJoin.setUntilDocumentVersionVersionPartb(rs.getString(columnIndex));
            columnIndex++;
            // Column 178, the last; columnIndex here equals
            // getNumberOfReviewProtocolVersionJoinAttributes().
            reviewProtocolVersionJoin.setUntilDocumentVersionVersionPartSeperator(rs.getString(columnIndex));
        }
		
        return reviewProtocolVersionJoin;
    }

	/*
	 * SQL select-clause builders for document version DAO queries. Each builder assembles the column list
	 * of a join union and emits real columns for the join names it receives and NULL placeholders for the rest.
	 */

	public static int getNumberOfReviewProtocolVersionJoinAttributes() {
		// 178 is the sum of the 51 group widths in
		// getSelectClauseForReviewProtocolVersionJoinUnion, from 2 for as_built_document_version
		// to 4 for until_document_version. It is a literal and must change whenever a column is
		// added to that builder, the two select clauses or the fill method.
		return 178;
	}
	
	/**
	 * Builds the DocumentArchiveJoin select list for one UNION arm: for each of eleven groups it
	 * emits that table's columns when its key was passed and as many NULLs when not, so every arm
	 * has 37 columns in fill-method order. Passing only "attachment" and "organisation" yields
	 * four attachment columns, 25 NULLs, two organisation columns and six more NULLs.
	 */
	protected String getSelectClauseForDocumentArchiveJoinUnion(String... localNames) {
		// Plain string concatenation in a fixed sequence; the order of the if blocks, not the
		// order of localNames, decides the column positions.
		String result = "";
		// Copying into a HashSet makes the lookups independent of argument order and collapses
		// duplicates; names that match no group are ignored, and an empty argument list yields 37
		// NULLs.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// A present group must emit exactly as many columns as its NULL branch has items;
		// attachment gives four either way.
		if (localNamesSet.contains("attachment")) {
			result += "attachment.id, attachment.filename, attachment.filetype, attachment.is_redlining_delta";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		// The separator is appended after every group but the last, whichever branch ran, so NULL
		// groups stay comma-separated and no trailing comma appears.
		result += ", ";
		if (localNamesSet.contains("document")) {
			result += "document.id, document.content, document.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		// The camel-case key "documentReference" maps to the snake_case qualifier
		// document_reference, which the arm's FROM clause has to provide.
		if (localNamesSet.contains("documentReference")) {
			result += "document_reference.id, document_reference.document_id, document_reference.reference, document_reference.referenced_version_id, document_reference.attachment_filetype, document_reference.attachment_filename, document_reference.attachment_original_filename";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.document_id, document_version.name, document_version.filetype, document_version.status";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id, object_planner_release.code, object_planner_release.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectRelease")) {
			result += "object_release.id, object_release.code, object_release.name, object_release.stretch_km_from, object_release.stretch_km_to";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectType")) {
			result += "object_type.id, object_type.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisation")) {
			result += "organisation.id, organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeResult")) {
			// review_cycle_node_result.arrivalDate keeps its camel-case column name, as in the
			// plain and prefixed lists.
			result += "review_cycle_node_result.id, review_cycle_node_result.arrivalDate";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCyclePositionResult")) {
			result += "review_cycle_position_result.id, review_cycle_position_result.result_date";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleResultOption")) {
			result += "review_cycle_result_option.id, review_cycle_result_option.document_version_status";
		} else {
			result += "NULL, NULL";
		}
		// Ends without the trailing space the plain and prefixed clauses have, so a caller must
		// add its own space before FROM.
		return result;
	}
	
	/**
	 * Nine-column union list for DocumentVersionObjectJoin with five groups. Passing "signature"
	 * and "documentVersion" gives "document_version.id, document_version.name, NULL, NULL, NULL,
	 * NULL, NULL, signature.id, signature.time", the positions
	 * fillDocumentVersionObjectJoinFromResultSet reads.
	 */
	protected String getSelectClauseForDocumentVersionObjectJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// Keys are matched exactly, so "documentVersion" is needed; "document_version" or another
		// spelling falls through to NULLs.
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectList")) {
			result += "object_list.id, object_list.version";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectListRelease")) {
			result += "object_list_release.id, object_list_release.version";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// object_planner_release contributes only its id here, so its absent form is a single
		// NULL.
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("signature")) {
			result += "signature.id, signature.time";
		} else {
			result += "NULL, NULL";
		}
		// With every key present the items equal getDocumentVersionObjectJoinSelectClause apart
		// from its trailing space.
		return result;
	}
	
	/**
	 * 21-column union list for DocumentVersionContextJoin across seven groups; passing only
	 * "project" gives fourteen NULLs, project.id, project.code, project.name and four NULLs.
	 */
	protected String getSelectClauseForDocumentVersionContextJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// document columns are emitted as id, name, content, matching this join's filler and not
		// the archive join's content-first order.
		if (localNamesSet.contains("document")) {
			result += "document.id, document.name, document.content";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.name, document_version.status";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("network")) {
			result += "network.id, network.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.code, object.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.code, object_planner.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		// sub_project contributes four columns, number last, so its NULL branch carries four
		// items.
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		return result;
	}
	
	/**
	 * 49-column union list for GenSelectCellTaskVersionJoin across eighteen groups; with every key
	 * passed it gives the same columns in the same order as
	 * getGenSelectCellTaskVersionJoinSelectClause.
	 */
	protected String getSelectClauseForGenSelectCellTaskVersionJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// The key "country" selects from the qualifier countries, so the arm's FROM clause must
		// name that alias or table.
		if (localNamesSet.contains("country")) {
			result += "countries.id, countries.code2";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentRelease")) {
			result += "document_release.id, document_release.endDate";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("network")) {
			result += "network.id, network.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// The key "nodeResultOptionFive" maps to the qualifier node_result_option_five.
		if (localNamesSet.contains("nodeResultOptionFive")) {
			result += "node_result_option_five.id, node_result_option_five.value";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.code, object.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.code, object_planner.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisationPerson")) {
			// organisation_person in this join puts emailAddress second; the RequestOriginalsJoin
			// builder puts it fourth, each matching its own filler.
			result += "organisation_person.id, organisation_person.emailAddress, organisation_person.email_send_mode, organisation_person.email_send_time, organisation_person.retired_flag";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("personVariables")) {
			result += "person_variables.id, person_variables.user_locale";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// project contributes four columns here, with allowed_result_option_id second.
		if (localNamesSet.contains("project")) {
			result += "project.id, project.allowed_result_option_id, project.code, project.name";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipant")) {
			result += "project_participant.id, project_participant.participation_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result += "project_participation.id, project_participation.attachmentEmailAddress";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// review_cycle_node_instance_released gives five columns, two durations and two foreign
		// keys after its id.
		if (localNamesSet.contains("reviewCycleNodeInstanceReleased")) {
			result += "review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration, review_cycle_node_instance_released.duration_min, review_cycle_node_instance_released.review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeResult")) {
			result += "review_cycle_node_result.id, review_cycle_node_result.arrivalDate";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleResultOption")) {
			result += "review_cycle_result_option.id, review_cycle_result_option.value";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("selectDocumentVersionTask")) {
			result += "select_document_version_task.task_id, select_document_version_task.project_participation_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		// Ends without a trailing space, unlike the plain clause.
		return result;
	}
	
	/**
	 * 39-column union list for ObjectReleaseDocumentVersionJoin; an arm without document_version
	 * still leaves object_planner at columns 35 and 36 because the documentVersion group's absent
	 * form is 32 NULLs.
	 */
	protected String getSelectClauseForObjectReleaseDocumentVersionJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// correct_node_instance and review_cycle_node_instance both give an id and a
		// review_cycle_node_id, at columns 1 and 2 and 38 and 39.
		if (localNamesSet.contains("correctNodeInstance")) {
			result += "correct_node_instance.id, correct_node_instance.review_cycle_node_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			// Same 32 names and order as the constructor array; a column added to the table must
			// be appended here and to the NULL list below to keep the later groups aligned.
			result += "document_version.id, document_version.document_id, document_version.name, document_version.version_parta, document_version.version_partb, document_version.filetype, document_version.file_digest, document_version.file_digester_id, document_version.filename, document_version.issued, document_version.uploaded, document_version.alt_name, document_version.preview_rot, document_version.active_node_instance_id, document_version.label_correlation, document_version.label_separation, document_version.label_x_offset, document_version.label_y_offset, document_version.label_id, document_version.version_part_seperator, document_version.status, document_version.label_overlap, document_version.llx, document_version.lly, document_version.urx, document_version.ury, document_version.native_rot, document_version.pages, document_version.revised_document_version_id, document_version.reactivated_document_version_id, document_version.user_unit, document_version.as_built_reference";
		} else {
			// Exactly 32 NULLs, one per DTO column; a miscount here shifts every later group.
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.review_cycle_instance_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleInstance")) {
			// review_cycle_instance contributes only its id, column 37.
			result += "review_cycle_instance.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeInstance")) {
			result += "review_cycle_node_instance.id, review_cycle_node_instance.review_cycle_node_id";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}
	
	/**
	 * 34-column union list for RequestOriginalsJoin across twelve groups; with only
	 * "documentVersion" the result is two NULLs, document_version.id, document_version.name and 30
	 * NULLs.
	 */
	protected String getSelectClauseForRequestOriginalsJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// As in the cell-task builder, the key "country" reads from the qualifier countries.
		if (localNamesSet.contains("country")) {
			result += "countries.id, countries.code2";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("network")) {
			result += "network.id, network.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.code, object.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.code, object_planner.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisationPerson")) {
			// email_send_mode and email_send_time come before emailAddress here, matching this
			// join's filler at columns 14 to 16.
			result += "organisation_person.id, organisation_person.email_send_mode, organisation_person.email_send_time, organisation_person.emailAddress, organisation_person.retired_flag";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("personVariables")) {
			result += "person_variables.id, person_variables.user_locale";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// project here yields localisation_id as its fourth column, matching
		// setProjectLocalisationId at column 26.
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name, project.localisation_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipant")) {
			result += "project_participant.id, project_participant.participation_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result += "project_participation.id, project_participation.attachmentEmailAddress";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// sub_project closes the list with four columns, so the result has 34 items.
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		return result;
	}


    /**
     * 46-column union list for ReviewProtocolBaseJoin across seventeen groups; it writes result =
     * result + ... instead of +=, with the same effect. The filename columns of
     * asBuiltDocumentVersion and documentVersion are decoded from bytes by the filler.
     */
    protected String getSelectClauseForReviewProtocolBaseJoinUnion(String... localNames) {
        String result = "";

		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}

		// as_built_document_version contributes id, name and filename, columns 1 to 3.
		if (localNamesSet.contains("asBuiltDocumentVersion")) {
			result = result + "as_built_document_version.id, as_built_document_version.name, as_built_document_version.filename";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("country")) {
			result = result + "countries.id, countries.code2";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("document")) {
			result = result + "document.id, document.scale, document.content";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		// document_release is the widest group here at five columns: id, startDate, endDate, scale
		// and content.
		if (localNamesSet.contains("documentRelease")) {
			result = result + "document_release.id, document_release.startDate, document_release.endDate, document_release.scale, document_release.content";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("documentVersion")) {
			result = result + "document_version.id, document_version.name, document_version.filename";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		// object contributes only its id, column 17, so its absent form is one NULL.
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

		if (localNamesSet.contains("objectPlanner")) {
			result = result + "object_planner.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("objectPlannerRelease")) {
			result = result + "object_planner_release.id, object_planner_release.code, object_planner_release.area";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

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

		if (localNamesSet.contains("plannerPerson")) {
			result = result + "planner_person.id, planner_person.givenName, planner_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("project")) {
			result = result + "project.id, project.code, project.name";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		// review_cycle_instance_released gives four columns, with duration and duration_pre read
		// as ints.
		if (localNamesSet.contains("reviewCycleInstanceReleased")) {
			result = result + "review_cycle_instance_released.id, review_cycle_instance_released.name, review_cycle_instance_released.duration, review_cycle_instance_released.duration_pre";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		// sub_project contributes id and with_additional_role_types, the last two of the 46
		// columns.
		if (localNamesSet.contains("subProject")) {
			result = result + "sub_project.id, sub_project.with_additional_role_types";
		} else {
			result = result + "NULL, NULL";
		}
        return result;
    }

    /**
     * 178-column union list for ReviewProtocolVersionJoin across 51 groups, each widening the row
     * by its column count whether present or NULL. With only "realm" the result is 102 NULLs,
     * realm.id, realm.code, realm.name and then 73 NULLs, so the realm fields still land at
     * columns 103 to 105.
     */
    protected String getSelectClauseForReviewProtocolVersionJoinUnion(String... localNames) {
        String result = "";

		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}

		if (localNamesSet.contains("asBuiltDocumentVersion")) {
			result = result + "as_built_document_version.id, as_built_document_version.filename";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("attachedNodePosition")) {
			result = result + "attached_node_position.id, attached_node_position.project_participation_id, attached_node_position.realm_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("attachedPositionResult")) {
			result = result + "attached_position_result.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("attachment")) {
			// attachment contributes seven columns here, three more than in the archive join:
			// original_name, document_version_id and comment.
			result = result + "attachment.id, attachment.filename, attachment.filetype, attachment.is_redlining_delta, attachment.original_name, attachment.document_version_id, attachment.comment";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("connectionResultOrganisation")) {
			result = result + "connection_result_organisation.id, connection_result_organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("connectionResultPerson")) {
			result = result + "connection_result_person.id, connection_result_person.givenName, connection_result_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("connectionResultStatementResult")) {
			result = result + "connection_result_statement_result.id, connection_result_statement_result.comment, connection_result_statement_result.review_cycle_result_option_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("crossCommentNode")) {
			result = result + "cross_comment_node.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("departureObjectListSignature")) {
			result = result + "departure_object_list_signature.id, departure_object_list_signature.time";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("departureReviewCycleNodeInstanceReleased")) {
			result = result + "departure_review_cycle_node_instance_released.id, departure_review_cycle_node_instance_released.duration";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("destCell")) {
			result = result + "dest_cell.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("destVersionCellConnectionResult")) {
			// dest_version_cell_connection_result gives four columns, its comment second, which
			// the filler decodes from bytes.
			result = result + "dest_version_cell_connection_result.id, dest_version_cell_connection_result.comment, dest_version_cell_connection_result.source_document_version_id, dest_version_cell_connection_result.result_date";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("document")) {
			result = result + "document.id, document.name, document.content, document.object_planner_id, document.scale";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("documentReference")) {
			// document_reference contributes nine columns, its widest form in this class.
			result = result + "document_reference.id, document_reference.realm, document_reference.gz, document_reference.reference, document_reference.created, document_reference.referenced_version_id, document_reference.attachment_filename, document_reference.attachment_original_filename, document_reference.attachment_filetype";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("documentVersion")) {
			// The documentVersion group here is a 12-column subset in this join's own order, so
			// its absent form is 12 NULLs, not the 32 of getSelectNullClauseForDto.
			result = result + "document_version.id, document_version.name, document_version.alt_name, document_version.filename, document_version.filetype, document_version.reactivated_document_version_id, document_version.revised_document_version_id, document_version.status, document_version.uploaded, document_version.version_parta, document_version.version_partb, document_version.version_part_seperator";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("endNode")) {
			result = result + "end_node.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("entryResultOrganisation")) {
			result = result + "entry_result_organisation.id, entry_result_organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("entryResultPerson")) {
			result = result + "entry_result_person.id, entry_result_person.givenName, entry_result_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("nodePosition")) {
			result = result + "node_position.id, node_position.project_participation_id, node_position.realm_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("nodeResultCell")) {
			result = result + "node_result_cell.id, node_result_cell.svg_color";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("nonEmptyNodeInstanceReleased")) {
			result = result + "non_empty_node_instance_released.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("oebbComment")) {
			result = result + "oebb_comment.id, oebb_comment.realm, oebb_comment.result, oebb_comment.comment, oebb_comment.reviewer";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionMainOrgPerson")) {
			result = result + "position_main_org_person.id, position_main_org_person.organisation_id";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionMainOrganisation")) {
			result = result + "position_main_organisation.id, position_main_organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionMainPerson")) {
			result = result + "position_main_person.id, position_main_person.givenName, position_main_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionOrganisation")) {
			result = result + "position_organisation.id, position_organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionOrganisationPerson")) {
			result = result + "position_organisation_person.id, position_organisation_person.organisation_id";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionOverridingPerson")) {
			result = result + "position_overriding_person.id, position_overriding_person.givenName, position_overriding_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		// position_participant gives four columns, two of them flags read as booleans.
		if (localNamesSet.contains("positionParticipant")) {
			result = result + "position_participant.id, position_participant.main_participant_flag, position_participant.inactive_flag, position_participant.participation_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionPerson")) {
			result = result + "position_person.id, position_person.givenName, position_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionRole")) {
			result = result + "position_role.id, position_role.name, position_role.type_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("previewSupportDocumentVersion")) {
			result = result + "preview_support_document_version.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("projectHoliday")) {
			result = result + "project_holiday.id, project_holiday.start_date, project_holiday.end_date";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("realm")) {
			result = result + "realm.id, realm.code, realm.name";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycle")) {
			// review_cycle contributes its id and four result-option ids, five columns in all.
			result = result + "review_cycle.id, review_cycle.empty_node_result_option_id, review_cycle.document_invalidation_result_option_id, review_cycle.document_version_invalidation_result_option_id, review_cycle.document_version_deleted_option_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleCell")) {
			result = result + "review_cycle_cell.id, review_cycle_cell.code, review_cycle_cell.name, review_cycle_cell.is_end_cell, review_cycle_cell.svg_color, review_cycle_cell.position";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleCellInstanceReleased")) {
			result = result + "review_cycle_cell_instance_released.id, review_cycle_cell_instance_released.review_cycle_cell_id";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleCellResult")) {
			// review_cycle_cell_result gives seven columns, so its NULL string has seven items.
			result = result + "review_cycle_cell_result.id, review_cycle_cell_result.finished, review_cycle_cell_result.arrivalDate, review_cycle_cell_result.departureDate, review_cycle_cell_result.previous_review_cycle_cell_id, review_cycle_cell_result.next_review_cycle_cell_id, review_cycle_cell_result.review_cycle_result_option_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleCommentOption")) {
			result = result + "review_cycle_comment_option.id, review_cycle_comment_option.name, review_cycle_comment_option.value";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleEntryResult")) {
			result = result + "review_cycle_entry_result.id, review_cycle_entry_result.comment, review_cycle_entry_result.result_date";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleEntryStatementResult")) {
			result = result + "review_cycle_entry_statement_result.id, review_cycle_entry_statement_result.comment, review_cycle_entry_statement_result.review_cycle_result_option_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleNode")) {
			result = result + "review_cycle_node.id, review_cycle_node.name, review_cycle_node.free, review_cycle_node.position, review_cycle_node.role_type_id, review_cycle_node.review_cycle_position_type_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleNodeInstanceReleased")) {
			result = result + "review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleNodeResult")) {
			result = result + "review_cycle_node_result.id, review_cycle_node_result.finished, review_cycle_node_result.arrivalDate, review_cycle_node_result.departureDate, review_cycle_node_result.review_cycle_result_option_id, review_cycle_node_result.departure_object_list_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCyclePositionResult")) {
			// review_cycle_position_result is the widest group at eleven columns; its NULL string
			// must keep exactly eleven items.
			result = result + "review_cycle_position_result.id, review_cycle_position_result.comment, review_cycle_position_result.comment_reference_id, review_cycle_position_result.digest, review_cycle_position_result.is_authorized, review_cycle_position_result.project_participant_id, review_cycle_position_result.realm_id, review_cycle_position_result.result_date, review_cycle_position_result.review_cycle_result_option_id, review_cycle_position_result.signature_id, review_cycle_position_result.review_cycle_comment_option_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleResultOption")) {
			result = result + "review_cycle_result_option.id, review_cycle_result_option.name, review_cycle_result_option.value, review_cycle_result_option.finish_cell_flag, review_cycle_result_option.review_cycle_position_type_id, review_cycle_result_option.sample_control_review";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("revisedDocumentVersion")) {
			result = result + "revised_document_version.id, revised_document_version.status";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("roleType")) {
			result = result + "role_type.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("sinceDocumentVersion")) {
			result = result + "since_document_version.id, since_document_version.version_parta, since_document_version.version_partb, since_document_version.version_part_seperator";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("subProject")) {
			result = result + "sub_project.id, sub_project.invalidated";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("untilDocumentVersion")) {
			result = result + "until_document_version.id, until_document_version.version_parta, until_document_version.version_partb, until_document_version.version_part_seperator";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
        // Ends without a trailing comma or space, like the other union builders.
        return result;
    }


    @Override
    public int update(DocumentVersion dto) {
        // The exception message says a partial instance lacks attributes; since
        // fillPreparedStatementFromDto binds all 32 columns, those missing values would be written
        // as well, so the update is refused before the base class is reached.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        // A full instance goes to the base class update unchanged, and its int result is passed
        // back as is.
        return super.update(dto);
    }


    @Override
    public int[] updateBatch(Collection<DocumentVersion> dtos) {
        // Checks every DTO before delegating, so one partial instance anywhere in the collection
        // stops the whole batch before the base class runs and nothing from it is written by this
        // call. An empty collection passes the loop and goes straight to the base class.
        for (Iterator<DocumentVersion> it = dtos.iterator(); it.hasNext();) {
            DocumentVersion dto = it.next();
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        // Only reached when no element is partial.
        return super.updateBatch(dtos);
    }


    public static String getDocumentArchiveJoinSelectClause() {
        // Plain 37-column list for DocumentArchiveJoin, in the order
        // fillDocumentArchiveJoinFromResultSet reads; several result columns share labels such as
        // id or name, which does not matter because the filler reads by position. The trailing
        // space lets FROM follow directly.
        return "attachment.id, attachment.filename, attachment.filetype, "
              +"attachment.is_redlining_delta, document.id, "
              +"document.content, document.name, document_reference.id, "
              +"document_reference.document_id, document_reference.reference, "
              +"document_reference.referenced_version_id, document_reference.attachment_filetype, "
              +"document_reference.attachment_filename, document_reference.attachment_original_filename, "
              +"document_version.id, document_version.document_id, document_version.name, "
              +"document_version.filetype, document_version.status, "
              +"object_planner_release.id, object_planner_release.code, "
              +"object_planner_release.area, object_release.id, "
              +"object_release.code, object_release.name, "
              +"object_release.stretch_km_from, object_release.stretch_km_to, "
              +"object_type.id, object_type.code, organisation.id, "
              +"organisation.name, review_cycle_node_result.id, "
              +"review_cycle_node_result.arrivalDate, review_cycle_position_result.id, "
              +"review_cycle_position_result.result_date, review_cycle_result_option.id, "
              +"review_cycle_result_option.document_version_status ";
    }


    public static String getPrefixedDocumentArchiveJoinSelectClause() {
        // Same 37 columns, each aliased as qualifier, underscore and column name, e.g.
        // attachment.id AS attachment_id, giving every column a distinct label. Camel-case columns
        // keep their case in the alias, as in review_cycle_node_result_arrivalDate; order and
        // count match the plain list, so one filler reads either.
        return "attachment.id AS attachment_id, attachment.filename AS attachment_filename, "
              +"attachment.filetype AS attachment_filetype, "
              +"attachment.is_redlining_delta AS attachment_is_redlining_delta, document.id AS document_id, "
              +"document.content AS document_content, document.name AS document_name, "
              +"document_reference.id AS document_reference_id, "
              +"document_reference.document_id AS document_reference_document_id, "
              +"document_reference.reference AS document_reference_reference, "
              +"document_reference.referenced_version_id AS document_reference_referenced_version_id, "
              +"document_reference.attachment_filetype AS document_reference_attachment_filetype, "
              +"document_reference.attachment_filename AS document_reference_attachment_filename, "
              +"document_reference.attachment_original_filename AS document_reference_attachment_original_filename, "
              +"document_version.id AS document_version_id, document_version.document_id AS document_version_document_id, "
              +"document_version.name AS document_version_name, "
              +"document_version.filetype AS document_version_filetype, "
              +"document_version.status AS document_version_status, "
              +"object_planner_release.id AS object_planner_release_id, "
              +"object_planner_release.code AS object_planner_release_code, "
              +"object_planner_release.area AS object_planner_release_area, "
              +"object_release.id AS object_release_id, "
              +"object_release.code AS object_release_code, "
              +"object_release.name AS object_release_name, "
              +"object_release.stretch_km_from AS object_release_stretch_km_from, "
              +"object_release.stretch_km_to AS object_release_stretch_km_to, "
              +"object_type.id AS object_type_id, "
              +"object_type.code AS object_type_code, organisation.id AS organisation_id, "
              +"organisation.name AS organisation_name, "
              +"review_cycle_node_result.id AS review_cycle_node_result_id, "
              +"review_cycle_node_result.arrivalDate AS review_cycle_node_result_arrivalDate, "
              +"review_cycle_position_result.id AS review_cycle_position_result_id, "
              +"review_cycle_position_result.result_date AS review_cycle_position_result_result_date, "
              +"review_cycle_result_option.id AS review_cycle_result_option_id, "
              +"review_cycle_result_option.document_version_status AS review_cycle_result_option_document_version_status ";
    }


    public static String getDocumentVersionObjectJoinSelectClause() {
        // Plain nine-column list for DocumentVersionObjectJoin ending in a space; positions match
        // fillDocumentVersionObjectJoinFromResultSet.
        return "document_version.id, document_version.name, "
               + "object_list.id, object_list.version, "
               + "object_list_release.id, object_list_release.version, "
               + "object_planner_release.id, "
               + "signature.id, signature.time ";
    }


    public static String getPrefixedDocumentVersionObjectJoinSelectClause() {
        // Aliased form of the same nine columns, e.g. signature.time AS signature_time;
        // object_planner_release appears only with its id.
        return "document_version.id AS document_version_id, document_version.name AS document_version_name, "
               + "object_list.id AS object_list_id, object_list.version AS object_list_version, "
               + "object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, "
               + "object_planner_release.id AS object_planner_release_id, "
               + "signature.id AS signature_id, signature.time AS signature_time ";
    }


    public static String getDocumentVersionContextJoinSelectClause() {
        // Plain 21-column list for DocumentVersionContextJoin; document name precedes content,
        // matching the filler.
        return "document.id, document.name, document.content, "
              +"document_version.id, document_version.name, "
              +"document_version.status, network.id, network.name, "
              +"object.id, object.code, object.name, "
              +"object_planner.id, object_planner.code, "
              +"object_planner.area, project.id, "
              +"project.code, project.name, "
              +"sub_project.id, sub_project.code, "
              +"sub_project.name, sub_project.number ";
    }


    public static String getPrefixedDocumentVersionContextJoinSelectClause() {
        // Aliased 21-column form; sub_project.number AS sub_project_number closes it at position
        // 21.
        return "document.id AS document_id, document.name AS document_name, "
              +"document.content AS document_content, document_version.id AS document_version_id, "
              +"document_version.name AS document_version_name, document_version.status AS document_version_status, "
              +"network.id AS network_id, network.name AS network_name, "
              +"object.id AS object_id, object.code AS object_code, "
              +"object.name AS object_name, object_planner.id AS object_planner_id, "
              +"object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, "
              +"project.id AS project_id, project.code AS project_code, "
              +"project.name AS project_name, sub_project.id AS sub_project_id, "
              +"sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, "
              +"sub_project.number AS sub_project_number ";
    }


    public static String getGenSelectCellTaskVersionJoinSelectClause() {
        // Plain 49-column list for GenSelectCellTaskVersionJoin; the FROM clause must provide
        // every qualifier used, from countries to sub_project, including node_result_option_five
        // and select_document_version_task.
        return "countries.id, countries.code2, document_release.id, "
              +"document_release.endDate, document_version.id, "
              +"document_version.name, network.id, network.name, "
              +"node_result_option_five.id, node_result_option_five.value, "
              +"object.id, object.code, object.name, object_planner.id, "
              +"object_planner.code, object_planner.area, organisation_person.id, "
              +"organisation_person.emailAddress, organisation_person.email_send_mode, organisation_person.email_send_time, "
              +"organisation_person.retired_flag, "
              +"person.id, person.givenName, person.surName, "
              +"person_variables.id, person_variables.user_locale, "
              +"project.id, project.allowed_result_option_id, "
              +"project.code, project.name, project_participant.id, "
              +"project_participant.participation_id, project_participation.id, "
              +"project_participation.attachmentEmailAddress, review_cycle_node_instance_released.id, "
              +"review_cycle_node_instance_released.duration, review_cycle_node_instance_released.duration_min, "
              +"review_cycle_node_instance_released.review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_id, "
              +"review_cycle_node_result.id, review_cycle_node_result.arrivalDate, "
              +"review_cycle_result_option.id, review_cycle_result_option.value, "
              +"select_document_version_task.task_id, select_document_version_task.project_participation_id, "
              +"sub_project.id, sub_project.code, "
              +"sub_project.name, sub_project.number ";
    }


    public static String getPrefixedGenSelectCellTaskVersionJoinSelectClause() {
        // Aliased 49-column form; the country columns are aliased countries_id and countries_code2
        // after the qualifier, not after the union key "country".
        return "countries.id AS countries_id, countries.code2 AS countries_code2, "
              +"document_release.id AS document_release_id, document_release.endDate AS document_release_endDate, "
              +"document_version.id AS document_version_id, document_version.name AS document_version_name, "
              +"network.id AS network_id, network.name AS network_name, "
              +"node_result_option_five.id AS node_result_option_five_id, node_result_option_five.value AS node_result_option_five_value, "
              +"object.id AS object_id, object.code AS object_code, "
              +"object.name AS object_name, object_planner.id AS object_planner_id, "
              +"object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, "
              +"organisation_person.id AS organisation_person_id, organisation_person.emailAddress AS organisation_person_emailAddress, "
              +"organisation_person.email_send_mode AS organisation_person_email_send_mode, organisation_person.email_send_time AS organisation_person_email_send_time, "
              +"organisation_person.retired_flag AS organisation_person_retired_flag, "
              +"person.id AS person_id, person.givenName AS person_givenName, "
              +"person.surName AS person_surName, person_variables.id AS person_variables_id, "
              +"person_variables.user_locale AS person_variables_user_locale, project.id AS project_id, "
              +"project.allowed_result_option_id AS project_allowed_result_option_id, project.code AS project_code, "
              +"project.name AS project_name, project_participant.id AS project_participant_id, "
              +"project_participant.participation_id AS project_participant_participation_id, project_participation.id AS project_participation_id, "
              +"project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, "
              +"review_cycle_node_instance_released.duration AS review_cycle_node_instance_released_duration, review_cycle_node_instance_released.duration_min AS review_cycle_node_instance_released_duration_min, "
              +"review_cycle_node_instance_released.review_cycle_cell_instance_id AS review_cycle_node_instance_released_review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_id AS review_cycle_node_instance_released_review_cycle_node_id, "
              +"review_cycle_node_result.id AS review_cycle_node_result_id, review_cycle_node_result.arrivalDate AS review_cycle_node_result_arrivalDate, "
              +"review_cycle_result_option.id AS review_cycle_result_option_id, review_cycle_result_option.value AS review_cycle_result_option_value, "
              +"select_document_version_task.task_id AS select_document_version_task_task_id, select_document_version_task.project_participation_id AS select_document_version_task_project_participation_id, "
              +"sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, "
              +"sub_project.name AS sub_project_name, sub_project.number AS sub_project_number ";
    }


    public static String getObjectReleaseDocumentVersionJoinSelectClause() {
        // Plain 39-column list for ObjectReleaseDocumentVersionJoin; positions 3 to 34 are the 32
        // document_version columns in constructor order.
        return "correct_node_instance.id, correct_node_instance.review_cycle_node_id, "
              +"document_version.id, document_version.document_id, "
              +"document_version.name, document_version.version_parta, "
              +"document_version.version_partb, document_version.filetype, "
              +"document_version.file_digest, document_version.file_digester_id, "
              +"document_version.filename, document_version.issued, "
              +"document_version.uploaded, document_version.alt_name, "
              +"document_version.preview_rot, document_version.active_node_instance_id, "
              +"document_version.label_correlation, document_version.label_separation, "
              +"document_version.label_x_offset, document_version.label_y_offset, "
              +"document_version.label_id, document_version.version_part_seperator, "
              +"document_version.status, document_version.label_overlap, "
              +"document_version.llx, document_version.lly, "
              +"document_version.urx, document_version.ury, "
              +"document_version.native_rot, document_version.pages, "
              +"document_version.revised_document_version_id, document_version.reactivated_document_version_id, "
              +"document_version.user_unit, document_version.as_built_reference, "
              +"object_planner.id, object_planner.review_cycle_instance_id, "
              +"review_cycle_instance.id, review_cycle_node_instance.id, "
              +"review_cycle_node_instance.review_cycle_node_id ";
    }


    public static String getPrefixedObjectReleaseDocumentVersionJoinSelectClause() {
        // Aliased 39-column form; every document_version column gets the prefix document_version_,
        // giving labels such as document_version_version_parta.
        return "correct_node_instance.id AS correct_node_instance_id, correct_node_instance.review_cycle_node_id AS correct_node_instance_review_cycle_node_id, "
              +"document_version.id AS document_version_id, document_version.document_id AS document_version_document_id, "
              +"document_version.name AS document_version_name, document_version.version_parta AS document_version_version_parta, "
              +"document_version.version_partb AS document_version_version_partb, document_version.filetype AS document_version_filetype, "
              +"document_version.file_digest AS document_version_file_digest, document_version.file_digester_id AS document_version_file_digester_id, "
              +"document_version.filename AS document_version_filename, document_version.issued AS document_version_issued, "
              +"document_version.uploaded AS document_version_uploaded, document_version.alt_name AS document_version_alt_name, "
              +"document_version.preview_rot AS document_version_preview_rot, document_version.active_node_instance_id AS document_version_active_node_instance_id, "
              +"document_version.label_correlation AS document_version_label_correlation, document_version.label_separation AS document_version_label_separation, "
              +"document_version.label_x_offset AS document_version_label_x_offset, document_version.label_y_offset AS document_version_label_y_offset, "
              +"document_version.label_id AS document_version_label_id, document_version.version_part_seperator AS document_version_version_part_seperator, "
              +"document_version.status AS document_version_status, document_version.label_overlap AS document_version_label_overlap, "
              +"document_version.llx AS document_version_llx, document_version.lly AS document_version_lly, "
              +"document_version.urx AS document_version_urx, document_version.ury AS document_version_ury, "
              +"document_version.native_rot AS document_version_native_rot, document_version.pages AS document_version_pages, "
              +"document_version.revised_document_version_id AS document_version_revised_document_version_id, document_version.reactivated_document_version_id AS document_version_reactivated_document_version_id, "
              +"document_version.user_unit AS document_version_user_unit, document_version.as_built_reference AS document_version_as_built_reference, "
              +"object_planner.id AS object_planner_id, object_planner.review_cycle_instance_id AS object_planner_review_cycle_instance_id, "
              +"review_cycle_instance.id AS review_cycle_instance_id, review_cycle_node_instance.id AS review_cycle_node_instance_id, "
              +"review_cycle_node_instance.review_cycle_node_id AS review_cycle_node_instance_review_cycle_node_id ";
    }


    public static String getRequestOriginalsJoinSelectClause() {
        // Plain 34-column list for RequestOriginalsJoin; organisation_person lists email_send_mode
        // and email_send_time before emailAddress, matching the filler.
        return "countries.id, countries.code2, document_version.id, "
              +"document_version.name, network.id, network.name, "
              +"object.id, object.code, object.name, "
              +"object_planner.id, object_planner.code, "
              +"object_planner.area, organisation_person.id, "
              +"organisation_person.email_send_mode, organisation_person.email_send_time, "
              +"organisation_person.emailAddress, organisation_person.retired_flag, "
              +"person.id, person.givenName, "
              +"person.surName, person_variables.id, "
              +"person_variables.user_locale, project.id, "
              +"project.code, project.name, "
              +"project.localisation_id, project_participant.id, "
              +"project_participant.participation_id, project_participation.id, "
              +"project_participation.attachmentEmailAddress, sub_project.id, "
              +"sub_project.code, sub_project.name, "
              +"sub_project.number ";
    }


    public static String getPrefixedRequestOriginalsJoinSelectClause() {
        // Aliased 34-column form; project.localisation_id AS project_localisation_id sits at
        // position 26.
        return "countries.id AS countries_id, countries.code2 AS countries_code2, "
              +"document_version.id AS document_version_id, document_version.name AS document_version_name, "
              +"network.id AS network_id, network.name AS network_name, "
              +"object.id AS object_id, object.code AS object_code, "
              +"object.name AS object_name, object_planner.id AS object_planner_id, "
              +"object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, "
              +"organisation_person.id AS organisation_person_id, organisation_person.email_send_mode AS organisation_person_email_send_mode, "
              +"organisation_person.email_send_time AS organisation_person_email_send_time, organisation_person.emailAddress AS organisation_person_emailAddress, "
              +"organisation_person.retired_flag AS organisation_person_retired_flag, person.id AS person_id, "
              +"person.givenName AS person_givenName, person.surName AS person_surName, "
              +"person_variables.id AS person_variables_id, person_variables.user_locale AS person_variables_user_locale, "
              +"project.id AS project_id, project.code AS project_code, "
              +"project.name AS project_name, project.localisation_id AS project_localisation_id, "
              +"project_participant.id AS project_participant_id, project_participant.participation_id AS project_participant_participation_id, "
              +"project_participation.id AS project_participation_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, "
              +"sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, "
              +"sub_project.name AS sub_project_name, sub_project.number AS sub_project_number ";
    }


    public static String getReviewProtocolBaseJoinSelectClause() {
        // Plain 46-column list for ReviewProtocolBaseJoin, from as_built_document_version.id to
        // sub_project.with_additional_role_types, ending with a space.
        return "as_built_document_version.id, as_built_document_version.name, "
              +"as_built_document_version.filename, countries.id, "
              +"countries.code2, document.id, "
              +"document.scale, document.content, "
              +"document_release.id, document_release.startDate, "
              +"document_release.endDate, document_release.scale, "
              +"document_release.content, document_version.id, "
              +"document_version.name, document_version.filename, "
              +"object.id, object_list_release.id, "
              +"object_list_release.version, object_planner.id, "
              +"object_planner_release.id, object_planner_release.code, "
              +"object_planner_release.area, object_release.id, "
              +"object_release.code, object_release.name, "
              +"object_release.stretch_km_from, object_release.stretch_km_to, "
              +"object_type.id, object_type.code, "
              +"planner_organisation.id, planner_organisation.name, "
              +"planner_participation.id, planner_participation.comment, "
              +"planner_person.id, planner_person.givenName, "
              +"planner_person.surName, project.id, "
              +"project.code, project.name, "
              +"review_cycle_instance_released.id, review_cycle_instance_released.name, "
              +"review_cycle_instance_released.duration, review_cycle_instance_released.duration_pre, "
              +"sub_project.id, sub_project.with_additional_role_types ";
    }


    public static String getPrefixedReviewProtocolBaseJoinSelectClause() {
        // Aliased 46-column form; each alias is the qualifier plus column, for example
        // review_cycle_instance_released_duration_pre.
        return "as_built_document_version.id AS as_built_document_version_id, as_built_document_version.name AS as_built_document_version_name, "
              +"as_built_document_version.filename AS as_built_document_version_filename, countries.id AS countries_id, "
              +"countries.code2 AS countries_code2, document.id AS document_id, "
              +"document.scale AS document_scale, document.content AS document_content, "
              +"document_release.id AS document_release_id, document_release.startDate AS document_release_startDate, "
              +"document_release.endDate AS document_release_endDate, document_release.scale AS document_release_scale, "
              +"document_release.content AS document_release_content, document_version.id AS document_version_id, "
              +"document_version.name AS document_version_name, document_version.filename AS document_version_filename, "
              +"object.id AS object_id, object_list_release.id AS object_list_release_id, "
              +"object_list_release.version AS object_list_release_version, object_planner.id AS object_planner_id, "
              +"object_planner_release.id AS object_planner_release_id, object_planner_release.code AS object_planner_release_code, "
              +"object_planner_release.area AS object_planner_release_area, object_release.id AS object_release_id, "
              +"object_release.code AS object_release_code, object_release.name AS object_release_name, "
              +"object_release.stretch_km_from AS object_release_stretch_km_from, object_release.stretch_km_to AS object_release_stretch_km_to, "
              +"object_type.id AS object_type_id, object_type.code AS object_type_code, "
              +"planner_organisation.id AS planner_organisation_id, planner_organisation.name AS planner_organisation_name, "
              +"planner_participation.id AS planner_participation_id, planner_participation.comment AS planner_participation_comment, "
              +"planner_person.id AS planner_person_id, planner_person.givenName AS planner_person_givenName, "
              +"planner_person.surName AS planner_person_surName, project.id AS project_id, "
              +"project.code AS project_code, project.name AS project_name, "
              +"review_cycle_instance_released.id AS review_cycle_instance_released_id, review_cycle_instance_released.name AS review_cycle_instance_released_name, "
              +"review_cycle_instance_released.duration AS review_cycle_instance_released_duration, review_cycle_instance_released.duration_pre AS review_cycle_instance_released_duration_pre, "
              +"sub_project.id AS sub_project_id, sub_project.with_additional_role_types AS sub_project_with_additional_role_types ";
    }


	/**
	 * Column list for the select clause of review protocol version joins, with plain column names.
	 */
	public static String getReviewProtocolVersionJoinSelectClause() {
		// 178 items matching fillReviewProtocolVersionJoinFromResultSet position by position; it
		// ends with a space so FROM can follow.
		return "as_built_document_version.id, as_built_document_version.filename, "
			+ "attached_node_position.id, attached_node_position.project_participation_id, attached_node_position.realm_id, "
			+ "attached_position_result.id, "
			+ "attachment.id, attachment.filename, attachment.filetype, attachment.is_redlining_delta, "
			+ "attachment.original_name, attachment.document_version_id, attachment.comment, "
			+ "connection_result_organisation.id, connection_result_organisation.name, "
			+ "connection_result_person.id, connection_result_person.givenName, connection_result_person.surName, "
			+ "connection_result_statement_result.id, connection_result_statement_result.comment, connection_result_statement_result.review_cycle_result_option_id, "
			+ "cross_comment_node.id, "
			+ "departure_object_list_signature.id, departure_object_list_signature.time, "
			+ "departure_review_cycle_node_instance_released.id, departure_review_cycle_node_instance_released.duration, "
			+ "dest_cell.id, "
			+ "dest_version_cell_connection_result.id, dest_version_cell_connection_result.comment, "
			+ "dest_version_cell_connection_result.source_document_version_id, dest_version_cell_connection_result.result_date, "
			+ "document.id, document.name, document.content, document.object_planner_id, document.scale, "
			+ "document_reference.id, document_reference.realm, document_reference.gz, document_reference.reference, "
			+ "document_reference.created, document_reference.referenced_version_id, document_reference.attachment_filename, document_reference.attachment_original_filename, "
			+ "document_reference.attachment_filetype, "
			+ "document_version.id, document_version.name, document_version.alt_name, document_version.filename, document_version.filetype, "
			+ "document_version.reactivated_document_version_id, document_version.revised_document_version_id, document_version.status, "
			+ "document_version.uploaded, document_version.version_parta, document_version.version_partb, "
			+ "document_version.version_part_seperator, "
			+ "end_node.id, "
			+ "entry_result_organisation.id, entry_result_organisation.name, "
			+ "entry_result_person.id, entry_result_person.givenName, entry_result_person.surName, "
			+ "node_position.id, node_position.project_participation_id, node_position.realm_id, "
			+ "node_result_cell.id, node_result_cell.svg_color, "
			+ "non_empty_node_instance_released.id, "
			+ "oebb_comment.id, oebb_comment.realm, oebb_comment.result, oebb_comment.comment, oebb_comment.reviewer, "
			+ "position_main_org_person.id, position_main_org_person.organisation_id, "
			+ "position_main_organisation.id, position_main_organisation.name, "
			+ "position_main_person.id, position_main_person.givenName, position_main_person.surName, "
			+ "position_organisation.id, position_organisation.name, "
			+ "position_organisation_person.id, position_organisation_person.organisation_id, "
			+ "position_overriding_person.id, position_overriding_person.givenName, position_overriding_person.surName, "
			+ "position_participant.id, position_participant.main_participant_flag, position_participant.inactive_flag, "
			+ "position_participant.participation_id, "
			+ "position_person.id, position_person.givenName, position_person.surName, "
			+ "position_role.id, position_role.name, position_role.type_id, "
			+ "preview_support_document_version.id, "
			+ "project_holiday.id, project_holiday.start_date, project_holiday.end_date, "
			+ "realm.id, realm.code, realm.name, "
			+ "review_cycle.id, review_cycle.empty_node_result_option_id, review_cycle.document_invalidation_result_option_id, "
			+ "review_cycle.document_version_invalidation_result_option_id, review_cycle.document_version_deleted_option_id, "
			+ "review_cycle_cell.id, review_cycle_cell.code, review_cycle_cell.name, review_cycle_cell.is_end_cell, "
			+ "review_cycle_cell.svg_color, review_cycle_cell.position, "
			+ "review_cycle_cell_instance_released.id, review_cycle_cell_instance_released.review_cycle_cell_id, "
			+ "review_cycle_cell_result.id, review_cycle_cell_result.finished, review_cycle_cell_result.arrivalDate, "
			+ "review_cycle_cell_result.departureDate, review_cycle_cell_result.previous_review_cycle_cell_id, "
			+ "review_cycle_cell_result.next_review_cycle_cell_id, review_cycle_cell_result.review_cycle_result_option_id, "
			+ "review_cycle_comment_option.id, review_cycle_comment_option.name, review_cycle_comment_option.value, "
			+ "review_cycle_entry_result.id, review_cycle_entry_result.comment, review_cycle_entry_result.result_date, "
			+ "review_cycle_entry_statement_result.id, review_cycle_entry_statement_result.comment, "
			+ "review_cycle_entry_statement_result.review_cycle_result_option_id, "
			+ "review_cycle_node.id, review_cycle_node.name, review_cycle_node.free, review_cycle_node.position, "
			+ "review_cycle_node.role_type_id, review_cycle_node.review_cycle_position_type_id, "
			+ "review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration, "
			+ "review_cycle_node_result.id, review_cycle_node_result.finished, review_cycle_node_result.arrivalDate, "
			+ "review_cycle_node_result.departureDate, review_cycle_node_result.review_cycle_result_option_id, "
			+ "review_cycle_node_result.departure_object_list_id, "
			+ "review_cycle_position_result.id, review_cycle_position_result.comment, review_cycle_position_result.comment_reference_id, "
			+ "review_cycle_position_result.digest, review_cycle_position_result.is_authorized, review_cycle_position_result.project_participant_id, "
			+ "review_cycle_position_result.realm_id, review_cycle_position_result.result_date, review_cycle_position_result.review_cycle_result_option_id, "
			+ "review_cycle_position_result.signature_id, review_cycle_position_result.review_cycle_comment_option_id, "
			+ "review_cycle_result_option.id, review_cycle_result_option.name, review_cycle_result_option.value, "
			+ "review_cycle_result_option.finish_cell_flag, review_cycle_result_option.review_cycle_position_type_id, "
			+ "review_cycle_result_option.sample_control_review, "
			+ "revised_document_version.id, revised_document_version.status, "
			+ "role_type.id, "
			+ "since_document_version.id, since_document_version.version_parta, since_document_version.version_partb, "
			+ "since_document_version.version_part_seperator, "
			+ "sub_project.id, sub_project.invalidated, "
			+ "until_document_version.id, until_document_version.version_parta, until_document_version.version_partb, "
			+ "until_document_version.version_part_seperator ";
	}

	/**
	 * Column list for the select clause of review protocol version joins, each column aliased
	 * as its table name and column name joined by an underscore.
	 */
	public static String getPrefixedReviewProtocolVersionJoinSelectClause() {
		// The 178 items here and in the plain list must stay in the same order, since the filler
		// reads by index and ignores these labels.
		return "as_built_document_version.id AS as_built_document_version_id, as_built_document_version.filename AS as_built_document_version_filename, "
			+ "attached_node_position.id AS attached_node_position_id, attached_node_position.project_participation_id AS attached_node_position_project_participation_id, attached_node_position.realm_id AS attached_node_position_realm_id, "
			+ "attached_position_result.id AS attached_position_result_id, "
			+ "attachment.id AS attachment_id, attachment.filename AS attachment_filename, attachment.filetype AS attachment_filetype, attachment.is_redlining_delta AS attachment_is_redlining_delta, "
			+ "attachment.original_name AS attachment_original_name, attachment.document_version_id AS attachment_document_version_id, attachment.comment AS attachment_comment, "
			+ "connection_result_organisation.id AS connection_result_organisation_id, connection_result_organisation.name AS connection_result_organisation_name, "
			+ "connection_result_person.id AS connection_result_person_id, connection_result_person.givenName AS connection_result_person_givenName, connection_result_person.surName AS connection_result_person_surName, "
			+ "connection_result_statement_result.id AS connection_result_statement_result_id, connection_result_statement_result.comment AS connection_result_statement_result_comment, "
			+ "connection_result_statement_result.review_cycle_result_option_id AS connection_result_statement_result_review_cycle_result_option_id, "
			+ "cross_comment_node.id AS cross_comment_node_id, "
			+ "departure_object_list_signature.id AS departure_object_list_signature_id, departure_object_list_signature.time AS departure_object_list_signature_time, "
			+ "departure_review_cycle_node_instance_released.id AS departure_review_cycle_node_instance_released_id, departure_review_cycle_node_instance_released.duration AS departure_review_cycle_node_instance_released_duration, "
			+ "dest_cell.id AS dest_cell_id, "
			+ "dest_version_cell_connection_result.id AS dest_version_cell_connection_result_id, dest_version_cell_connection_result.comment AS dest_version_cell_connection_result_comment, "
			+ "dest_version_cell_connection_result.source_document_version_id AS dest_version_cell_connection_result_source_document_version_id, dest_version_cell_connection_result.result_date AS dest_version_cell_connection_result_result_date, "
			+ "document.id AS document_id, document.name AS document_name, document.content AS document_content, document.object_planner_id AS document_object_planner_id, document.scale AS document_scale, "
			+ "document_reference.id AS document_reference_id, document_reference.realm AS document_reference_realm, document_reference.gz AS document_reference_gz, document_reference.reference AS document_reference_reference, "
			+ "document_reference.created AS document_reference_created, document_reference.referenced_version_id AS document_reference_referenced_version_id, document_reference.attachment_filename AS document_reference_attachment_filename, document_reference.attachment_original_filename AS document_reference_attachment_original_filename, "
			+ "document_reference.attachment_filetype AS document_reference_attachment_filetype, "
			+ "document_version.id AS document_version_id, document_version.name AS document_version_name, document_version.alt_name AS document_version_alt_name, document_version.filename AS document_version_filename, document_version.filetype AS document_version_filetype, "
			+ "document_version.reactivated_document_version_id AS document_version_reactivated_document_version_id, document_version.revised_document_version_id AS document_version_revised_document_version_id, document_version.status AS document_version_status, "
			+ "document_version.uploaded AS document_version_uploaded, document_version.version_parta AS document_version_version_parta, document_version.version_partb AS document_version_version_partb, "
			+ "document_version.version_part_seperator AS document_version_version_part_seperator, "
			+ "end_node.id AS end_node_id, "
			+ "entry_result_organisation.id AS entry_result_organisation_id, entry_result_organisation.name AS entry_result_organisation_name, "
			+ "entry_result_person.id AS entry_result_person_id, entry_result_person.givenName AS entry_result_person_givenName, entry_result_person.surName AS entry_result_person_surName, "
			+ "node_position.id AS node_position_id, node_position.project_participation_id AS node_position_project_participation_id, node_position.realm_id AS node_position_realm_id, "
			+ "node_result_cell.id AS node_result_cell_id, node_result_cell.svg_color AS node_result_cell_svg_color, "
			+ "non_empty_node_instance_released.id AS non_empty_node_instance_released_id, "
			+ "oebb_comment.id AS oebb_comment_id, oebb_comment.realm AS oebb_comment_realm, oebb_comment.result AS oebb_comment_result, oebb_comment.comment AS oebb_comment_comment, oebb_comment.reviewer AS oebb_comment_reviewer, "
			+ "position_main_org_person.id AS position_main_org_person_id, position_main_org_person.organisation_id AS position_main_org_person_organisation_id, "
			+ "position_main_organisation.id AS position_main_organisation_id, position_main_organisation.name AS position_main_organisation_name, "
			+ "position_main_person.id AS position_main_person_id, position_main_person.givenName AS position_main_person_givenName, position_main_person.surName AS position_main_person_surName, "
			+ "position_organisation.id AS position_organisation_id, position_organisation.name AS position_organisation_name, "
			+ "position_organisation_person.id AS position_organisation_person_id, position_organisation_person.organisation_id AS position_organisation_person_organisation_id, "
			+ "position_overriding_person.id AS position_overriding_person_id, position_overriding_person.givenName AS position_overriding_person_givenName, position_overriding_person.surName AS position_overriding_person_surName, "
			+ "position_participant.id AS position_participant_id, position_participant.main_participant_flag AS position_participant_main_participant_flag, position_participant.inactive_flag AS position_participant_inactive_flag, "
			+ "position_participant.participation_id AS position_participant_participation_id, "
			+ "position_person.id AS position_person_id, position_person.givenName AS position_person_givenName, position_person.surName AS position_person_surName, "
			+ "position_role.id AS position_role_id, position_role.name AS position_role_name, position_role.type_id AS position_role_type_id, "
			+ "preview_support_document_version.id AS preview_support_document_version_id, "
			+ "project_holiday.id AS project_holiday_id, project_holiday.start_date AS project_holiday_start_date, project_holiday.end_date AS project_holiday_end_date, "
			+ "realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, "
			+ "review_cycle.id AS review_cycle_id, review_cycle.empty_node_result_option_id AS review_cycle_empty_node_result_option_id, review_cycle.document_invalidation_result_option_id AS review_cycle_document_invalidation_result_option_id, "
			+ "review_cycle.document_version_invalidation_result_option_id AS review_cycle_document_version_invalidation_result_option_id, review_cycle.document_version_deleted_option_id AS review_cycle_document_version_deleted_option_id, "
			+ "review_cycle_cell.id AS review_cycle_cell_id, review_cycle_cell.code AS review_cycle_cell_code, review_cycle_cell.name AS review_cycle_cell_name, review_cycle_cell.is_end_cell AS review_cycle_cell_is_end_cell, "
			+ "review_cycle_cell.svg_color AS review_cycle_cell_svg_color, review_cycle_cell.position AS review_cycle_cell_position, "
			+ "review_cycle_cell_instance_released.id AS review_cycle_cell_instance_released_id, review_cycle_cell_instance_released.review_cycle_cell_id AS review_cycle_cell_instance_released_review_cycle_cell_id, "
			+ "review_cycle_cell_result.id AS review_cycle_cell_result_id, review_cycle_cell_result.finished AS review_cycle_cell_result_finished, review_cycle_cell_result.arrivalDate AS review_cycle_cell_result_arrivalDate, "
			+ "review_cycle_cell_result.departureDate AS review_cycle_cell_result_departureDate, review_cycle_cell_result.previous_review_cycle_cell_id AS review_cycle_cell_result_previous_review_cycle_cell_id, "
			+ "review_cycle_cell_result.next_review_cycle_cell_id AS review_cycle_cell_result_next_review_cycle_cell_id, review_cycle_cell_result.review_cycle_result_option_id AS review_cycle_cell_result_review_cycle_result_option_id, "
			+ "review_cycle_comment_option.id AS review_cycle_comment_option_id, review_cycle_comment_option.name AS review_cycle_comment_option_name, review_cycle_comment_option.value AS review_cycle_comment_option_value, "
			+ "review_cycle_entry_result.id AS review_cycle_entry_result_id, review_cycle_entry_result.comment AS review_cycle_entry_result_comment, review_cycle_entry_result.result_date AS review_cycle_entry_result_result_date, "
			+ "review_cycle_entry_statement_result.id AS review_cycle_entry_statement_result_id, review_cycle_entry_statement_result.comment AS review_cycle_entry_statement_result_comment, "
			+ "review_cycle_entry_statement_result.review_cycle_result_option_id AS review_cycle_entry_statement_result_review_cycle_result_option_id, "
			+ "review_cycle_node.id AS review_cycle_node_id, review_cycle_node.name AS review_cycle_node_name, review_cycle_node.free AS review_cycle_node_free, review_cycle_node.position AS review_cycle_node_position, "
			+ "review_cycle_node.role_type_id AS review_cycle_node_role_type_id, review_cycle_node.review_cycle_position_type_id AS review_cycle_node_review_cycle_position_type_id, "
			+ "review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, review_cycle_node_instance_released.duration AS review_cycle_node_instance_released_duration, "
			+ "review_cycle_node_result.id AS review_cycle_node_result_id, review_cycle_node_result.finished AS review_cycle_node_result_finished, review_cycle_node_result.arrivalDate AS review_cycle_node_result_arrivalDate, "
			+ "review_cycle_node_result.departureDate AS review_cycle_node_result_departureDate, review_cycle_node_result.review_cycle_result_option_id AS review_cycle_node_result_review_cycle_result_option_id, "
			+ "review_cycle_node_result.departure_object_list_id AS review_cycle_node_result_departure_object_list_id, "
			+ "review_cycle_position_result.id AS review_cycle_position_result_id, review_cycle_position_result.comment AS review_cycle_position_result_comment, review_cycle_position_result.comment_reference_id AS review_cycle_position_result_comment_reference_id, "
			+ "review_cycle_position_result.digest AS review_cycle_position_result_digest, review_cycle_position_result.is_authorized AS review_cycle_position_result_is_authorized, review_cycle_position_result.project_participant_id AS review_cycle_position_result_project_participant_id, "
			+ "review_cycle_position_result.realm_id AS review_cycle_position_result_realm_id, review_cycle_position_result.result_date AS review_cycle_position_result_result_date, review_cycle_position_result.review_cycle_result_option_id AS review_cycle_position_result_review_cycle_result_option_id, "
			+ "review_cycle_position_result.signature_id AS review_cycle_position_result_signature_id, review_cycle_position_result.review_cycle_comment_option_id AS review_cycle_position_result_review_cycle_comment_option_id, "
			+ "review_cycle_result_option.id AS review_cycle_result_option_id, review_cycle_result_option.name AS review_cycle_result_option_name, review_cycle_result_option.value AS review_cycle_result_option_value, "
			+ "review_cycle_result_option.finish_cell_flag AS review_cycle_result_option_finish_cell_flag, review_cycle_result_option.review_cycle_position_type_id AS review_cycle_result_option_review_cycle_position_type_id, "
			+ "review_cycle_result_option.sample_control_review AS review_cycle_result_option_sample_control_review, "
			+ "revised_document_version.id AS revised_document_version_id, revised_document_version.status AS revised_document_version_status, "
			+ "role_type.id AS role_type_id, "
			+ "since_document_version.id AS since_document_version_id, since_document_version.version_parta AS since_document_version_version_parta, since_document_version.version_partb AS since_document_version_version_partb, "
			+ "since_document_version.version_part_seperator AS since_document_version_version_part_seperator, "
			+ "sub_project.id AS sub_project_id, sub_project.invalidated AS sub_project_invalidated, "
			+ "until_document_version.id AS until_document_version_id, until_document_version.version_parta AS until_document_version_version_parta, until_document_version.version_partb AS until_document_version_version_partb, "
			+ "until_document_version.version_part_seperator AS until_document_version_version_part_seperator ";
	}

	/*
	 * JDBC based DAO for {@link DocumentVersion} records.
	 */

	/* (non-Javadoc)
	 * @see org.clazzes.util.sql.dao.AbstrIdDAO#fillPreparedStatementFromDto(java.sql.PreparedStatement, java.lang.Object)
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement stmt, DocumentVersion dto) throws SQLException {
		// Binds all 32 columns as parameters 1 to 32 in constructor order, id first, so any
		// statement using this hook must place its parameters in that order.
		int n = 0;
		JDBCHelper.setLong(stmt, ++n, dto.getId());
		JDBCHelper.setLong(stmt, ++n, dto.getDocumentId());
		// Text fields use stmt.setString directly, while numbers and times go through JDBCHelper
		// setters.
		stmt.setString(++n, dto.getName());
		stmt.setString(++n, dto.getVersionParta());
		stmt.setString(++n, dto.getVersionPartb());
		stmt.setString(++n, dto.getFiletype());
		stmt.setString(++n, dto.getFileDigest());
		JDBCHelper.setLong(stmt, ++n, dto.getFileDigesterId());
		// filename is stored as UTF-8 bytes via setBytes; the null test is needed because
		// getBytesWithoutException has none, and a null name is passed to setBytes as null.
		stmt.setBytes(++n, dto.getFileName() == null ? null : getBytesWithoutException(dto.getFileName()));
		// issued and uploaded go through setUtcSeconds, the counterpart of the getUtcSeconds
		// reads.
		JDBCHelper.setUtcSeconds(stmt, ++n, dto.getIssued());
		JDBCHelper.setUtcSeconds(stmt, ++n, dto.getUploaded());
		stmt.setString(++n, dto.getAlternativeName());
		JDBCHelper.setInt(stmt, ++n, dto.getPreviewRotation());
		JDBCHelper.setLong(stmt, ++n, dto.getActiveNodeInstanceId());
		JDBCHelper.setDouble(stmt, ++n, dto.getLabelCorrelation());
		JDBCHelper.setDouble(stmt, ++n, dto.getLabelSeparation());
		JDBCHelper.setDouble(stmt, ++n, dto.getLabelXOffset());
		JDBCHelper.setDouble(stmt, ++n, dto.getLabelYOffset());
		JDBCHelper.setLong(stmt, ++n, dto.getLabelId());
		stmt.setString(++n, dto.getVersionPartSeperator());
		JDBCHelper.setInt(stmt, ++n, dto.getStatus());
		JDBCHelper.setDouble(stmt, ++n, dto.getLabelOverlap());
		JDBCHelper.setDouble(stmt, ++n, dto.getLlx());
		JDBCHelper.setDouble(stmt, ++n, dto.getLly());
		JDBCHelper.setDouble(stmt, ++n, dto.getUrx());
		JDBCHelper.setDouble(stmt, ++n, dto.getUry());
		JDBCHelper.setInt(stmt, ++n, dto.getNativeRotation());
		JDBCHelper.setInt(stmt, ++n, dto.getNumberOfPages());
		JDBCHelper.setLong(stmt, ++n, dto.getRevisedDocumentVersionId());
		JDBCHelper.setLong(stmt, ++n, dto.getReactivatedDocumentVersionId());
		JDBCHelper.setDouble(stmt, ++n, dto.getUserUnit());
		// Parameter 32, as_built_reference, ends the list; the count equals
		// getNumberOfDtoAttributes().
		JDBCHelper.setLong(stmt, ++n, dto.getAsBuiltReference());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByDocument(at.cdes.api.dto.Document)
	 */
	@Override
	public List<DocumentVersion> getByDocument(final Document foreignEntity) {
		// Delegates with the entity's id; a null entity throws NullPointerException here before
		// any query is built.
		return getByDocument(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByDocument(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByDocument(final Long foreignEntityId) {
		// Builds document_version.document_id = marker, taking the table name from the base class;
		// the preparer below fills the marker as parameter 1, so the id is bound rather than
		// written into the SQL text.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "document_id"), SQLValue.INSERT_VALUE);
		// getListWithCondition runs the select with this condition and hands the statement to the
		// preparer before execution.
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// setLong takes a primitive long, so a null foreignEntityId fails with
				// NullPointerException on unboxing; rows with a NULL document_id cannot be found
				// through this method.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByFileDigester(at.cdes.api.dto.DigestCalculator)
	 */
	@Override
	public List<DocumentVersion> getByFileDigester(final DigestCalculator foreignEntity) {
		// Resolves the DigestCalculator to its id and reuses the id-based lookup.
		return getByFileDigester(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByFileDigester(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByFileDigester(final Long foreignEntityId) {
		// Same single-parameter pattern as the document lookup, on file_digester_id.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "file_digester_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// The only marker is parameter 1; a null id throws on unboxing.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByActiveNodeInstance(at.cdes.api.dto.ReviewCycleNodeInstance)
	 */
	@Override
	public List<DocumentVersion> getByActiveNodeInstance(final ReviewCycleNodeInstance foreignEntity) {
		// Takes the ReviewCycleNodeInstance's id and delegates; a null instance throws before any
		// query.
		return getByActiveNodeInstance(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByActiveNodeInstance(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByActiveNodeInstance(final Long foreignEntityId) {
		// Matches rows whose active_node_instance_id equals the one bound parameter.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "active_node_instance_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// Unboxing the Long requires a non-null id.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByLabel(at.cdes.api.dto.LabelContent)
	 */
	@Override
	public List<DocumentVersion> getByLabel(final LabelContent foreignEntity) {
		// Looks up by the LabelContent's id through the Long overload.
		return getByLabel(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByLabel(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByLabel(final Long foreignEntityId) {
		// Filters on label_id with one bound parameter.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "label_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// Parameter 1 receives the label id; null is not accepted.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByRevisedDocumentVersion(at.cdes.api.dto.DocumentVersion)
	 */
	@Override
	public List<DocumentVersion> getByRevisedDocumentVersion(final DocumentVersion foreignEntity) {
		// The DocumentVersion passed in is the revised one; its id is matched against
		// revised_document_version_id of other rows.
		return getByRevisedDocumentVersion(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByRevisedDocumentVersion(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByRevisedDocumentVersion(final Long foreignEntityId) {
		// Finds the versions whose revised_document_version_id equals the given id.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "revised_document_version_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// The id is bound as parameter 1 and must be non-null.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByReactivatedDocumentVersion(at.cdes.api.dto.DocumentVersion)
	 */
	@Override
	public List<DocumentVersion> getByReactivatedDocumentVersion(final DocumentVersion foreignEntity) {
		// The DocumentVersion passed in is the reactivated one; its id is matched against
		// reactivated_document_version_id.
		return getByReactivatedDocumentVersion(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByReactivatedDocumentVersion(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByReactivatedDocumentVersion(final Long foreignEntityId) {
		// Finds versions whose reactivated_document_version_id equals the bound id.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "reactivated_document_version_id"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// A null id fails here on unboxing rather than matching NULL columns.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByAsBuiltReference(at.cdes.api.dto.DocumentVersion)
	 */
	@Override
	public List<DocumentVersion> getByAsBuiltReference(final DocumentVersion foreignEntity) {
		// Passes the DocumentVersion's id on to match the as_built_reference column.
		return getByAsBuiltReference(foreignEntity.getId());
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByAsBuiltReference(java.lang.Long)
	 */
	@Override
	public List<DocumentVersion> getByAsBuiltReference(final Long foreignEntityId) {
		// Filters on as_built_reference, which holds another version's id.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "as_built_reference"), SQLValue.INSERT_VALUE);
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
				// The id is bound as parameter 1 and must be non-null.
				stmt.setLong(1, foreignEntityId);
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByDocuments(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByDocuments(final Collection<Long> foreignEntityId) {
		// An empty collection returns a fresh empty list without querying, since an IN list with
		// no items is not valid SQL.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		// One SQLValue per id, in the collection's iteration order; duplicates produce repeated IN
		// items, which still match each row once.
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			// Each id becomes a SQLValue through the base class's getSQLValueForId; the preparer
			// below binds nothing, so these values are not set as statement parameters here.
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		// Produces document_version.document_id IN (v1, v2, ...) via commaParenthesis; for ids 4
		// and 9 the list has two items.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "document_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// Empty preparer: the condition holds no INSERT_VALUE marker to fill.
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByFileDigesters(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByFileDigesters(final Collection<Long> foreignEntityId) {
		// No ids means no query and an empty, modifiable result list.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		// The array is sized to the collection so each id gets exactly one slot, filled by n in
		// iteration order.
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		// Builds file_digester_id IN (...) from the collected values.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "file_digester_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// Nothing to bind, since the ids came in through getSQLValueForId.
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByActiveNodeInstances(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByActiveNodeInstances(final Collection<Long> foreignEntityId) {
		// Short-circuits an empty collection before building an empty IN list.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		// Same conversion loop as the other multi-id lookups, here for active node instance ids.
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		// Matches rows whose active_node_instance_id is any of the given ids.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "active_node_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer stays empty because no parameter markers exist.
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByLabels(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByLabels(final Collection<Long> foreignEntityId) {
		// An empty label id collection yields an empty list without a database call.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		// Converts each label id into one IN item; n ends equal to the collection size.
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		// Builds label_id IN (...) on this DAO's table.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "label_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// No parameters to set for the IN list.
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByRevisedDocumentVersions(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByRevisedDocumentVersions(final Collection<Long> foreignEntityId) {
		// Guards the empty case before the IN list is built.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		// Collects the revised version ids as IN items, in iteration order.
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		// Finds versions whose revised_document_version_id is in the given set.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "revised_document_version_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// Empty preparer, as no markers are used.
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByReactivatedDocumentVersions(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByReactivatedDocumentVersions(final Collection<Long> foreignEntityId) {
		// Empty input returns an empty list and runs no SQL.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		// One IN item per reactivated version id; duplicates are not removed but do not duplicate
		// rows.
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		// Matches reactivated_document_version_id against every collected value.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "reactivated_document_version_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// Nothing is bound here.
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}


	/* (non-Javadoc)
	 * @see at.cdes.impl.dao.GenDocumentVersionDAO#getByAsBuiltReferences(java.util.Collection)
	 */
	@Override
	public List<DocumentVersion> getByAsBuiltReferences(final Collection<Long> foreignEntityId) {
		// An empty collection returns an empty list at once.
		if (foreignEntityId.isEmpty()) {
			return new ArrayList<DocumentVersion>();
		}
		// Converts each as-built id into an IN item through getSQLValueForId.
		SQLValue[] foreignEntityValues = new SQLValue[foreignEntityId.size()];
		int n = 0;
		for (Long id : foreignEntityId) {
			foreignEntityValues[n] = getSQLValueForId(id);
			n++;
		}
		// Builds as_built_reference IN (...) for the collected ids.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "as_built_reference"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing, matching the other collection lookups.
		return this.getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement stmt) throws SQLException {
			}
		});
	}
}

package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.impl.dao.GenDocumentVersionDAO;

import java.io.UnsupportedEncodingException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * DAO base for the document_version table. The column order in the constructor, both select clause
 * builders and both fill methods must stay the same, since rows are read by position rather than
 * by name.
 */
public abstract class AbstractJdbcDocumentVersionDAO extends
		AbstrIdDAO<DocumentVersion> implements GenDocumentVersionDAO {

	/**
	 * Default constructor.
	 */
	public AbstractJdbcDocumentVersionDAO() {
		// "id" is the key column. The list below holds 32 columns and must match
		// getNumberOfDtoAttributes and the read order of the fill methods.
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
	 * Turns the raw bytes of a column into a UTF-8 string. A null array gives null.
	 */
	private static String getStringWithoutException(byte[] ba) {
		// Every Java platform must support UTF-8, so the checked exception cannot happen here. It
		// is rethrown unchecked only to satisfy the compiler.
		try {
			return (null == ba) ? null : new String(ba, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds one NULL per DTO column, in the same order and count as getSelectClauseForDto. It can
	 * stand in where no document version row exists and still keep later column positions aligned.
	 * With prefix "dv_" this gives "NULL AS dv_id,NULL AS dv_document_id,...", the same aliases as
	 * getSelectClauseForDto with that prefix. With a null prefix the NULLs carry no alias. There
	 * is no leading comma, and the result ends with a space so more SQL can follow.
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
	 * Gives the 32 NULLs without aliases.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Builds a qualified column list for a select. For example, ("v", "dv_") gives "v.id AS
	 * dv_id,v.document_id AS dv_document_id,...". A null prefix leaves the columns unaliased. The
	 * order must match the fill methods, which read by index, not by alias.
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

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Uses the table name itself as the qualifier, so the query must not alias document_version to
	 * something else.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("document_version", null);
	}

	/**
	 * Reads from column 1 on, so the query must select exactly these columns first, in constructor
	 * order.
	 */
	@Override
	protected DocumentVersion fillDtoFromResultSet(ResultSet rs)
			throws SQLException {
		int i = 0;
		DocumentVersion ret = new DocumentVersion();
		ret.setId(JDBCHelper.getLong(rs, ++i));
		ret.setDocumentId(JDBCHelper.getLong(rs, ++i));
		ret.setName(rs.getString(++i));
		ret.setVersionParta(rs.getString(++i));
		ret.setVersionPartb(rs.getString(++i));
		ret.setFiletype(rs.getString(++i));
		ret.setFileDigest(rs.getString(++i));
		ret.setFileDigesterId(JDBCHelper.getLong(rs, ++i));
		// The file name is read as bytes and decoded as UTF-8 here, rather than taken from the
		// driver's own string conversion. A null column gives a null name.
		ret.setFileName(getStringWithoutException(rs.getBytes(++i)));
		ret.setIssued(JDBCHelper.getUtcSeconds(rs, ++i));
		ret.setUploaded(JDBCHelper.getUtcSeconds(rs, ++i));
		ret.setAlternativeName(rs.getString(++i));
		ret.setPreviewRotation(JDBCHelper.getInt(rs, ++i));
		ret.setActiveNodeInstanceId(JDBCHelper.getLong(rs, ++i));
		ret.setLabelCorrelation(JDBCHelper.getDouble(rs, ++i));
		ret.setLabelSeparation(JDBCHelper.getDouble(rs, ++i));
		ret.setLabelXOffset(JDBCHelper.getDouble(rs, ++i));
		ret.setLabelYOffset(JDBCHelper.getDouble(rs, ++i));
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
		ret.setAsBuiltReference(JDBCHelper.getLong(rs, ++i));
		return ret;
	}

	/**
	 * Reads the 32 DTO columns starting after columnIndex and leaves columnIndex on the last
	 * column read. This lets a caller read several DTOs from one joined row. For example, a start
	 * of 0 reads columns 1..32 and leaves 32, so the next reader starts at 33. Passing the same
	 * counter in keeps the shared position in step across readers.
	 */
	public static DocumentVersion fillDocumentVersionFromResultSet(ResultSet rs, AtomicInteger columnIndex)
			throws SQLException {
		DocumentVersion ret = new DocumentVersion();
		ret.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setDocumentId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		ret.setName(rs.getString(columnIndex.incrementAndGet()));
		ret.setVersionParta(rs.getString(columnIndex.incrementAndGet()));
		ret.setVersionPartb(rs.getString(columnIndex.incrementAndGet()));
		ret.setFiletype(rs.getString(columnIndex.incrementAndGet()));
		ret.setFileDigest(rs.getString(columnIndex.incrementAndGet()));
		ret.setFileDigesterId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		// Decodes the same way as in fillDtoFromResultSet, so both read paths give equal file
		// names.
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
		ret.setAsBuiltReference(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return ret;
	}

	/**
	 * Same as starting at column 1 of the row.
	 */
	public static DocumentVersion fillDocumentVersionFromResultSet(ResultSet rs) throws SQLException {
		return fillDocumentVersionFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the number of columns in the select clauses and the number of reads in the fill
	 * methods. Callers can use it to skip over this DTO's columns in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 32;
	}

}

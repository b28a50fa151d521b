/*
 * Maps the document_number_version_part table to DocumentNumberVersionPart objects on top of the
 * generic id-keyed base DAO. The constructor names six columns, and the select-clause builders,
 * both result-set readers and the statement filler repeat them in that order, so any change to the
 * column set has to be made in all of them. Updates of partially loaded instances are refused
 * before they reach the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentNumberVersionPart;
import at.cdes.impl.dao.GenDocumentNumberVersionPartDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

/** 
 * Jdbc DAO for document number version parts 
 */
public abstract class AbstractJdbcDocumentNumberVersionPartDAO extends AbstrIdDAO<DocumentNumberVersionPart> implements GenDocumentNumberVersionPartDAO {

	/**
	 * The column order here is the order every reader and the statement filler below rely on; the
	 * column spelled seperator is used as it stands throughout.
	 */
	public AbstractJdbcDocumentNumberVersionPartDAO() {
		super(DocumentNumberVersionPart.class, "id", "document_number_version_part", new String[]{ "id", "parta_format", "partb_format", "parta_length", "partb_length", "seperator" });
	}
	
	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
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

	public static String getSelectNullClauseForDto() { 
		return getSelectNullClauseForDto(null); 
	}
	
	/**
	 * Emits six NULLs, optionally aliased with the prefix, so the shape matches
	 * getSelectClauseForDto; with prefix "v_" it yields "NULL AS v_id" through "NULL AS
	 * v_seperator ".
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","+
        	 "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "parta_format") + ","+
        	 "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "partb_format") + ","+
        	 "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "parta_length") + ","+
        	 "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "partb_length") + ","+
        	 "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "seperator") + " ";
	}

	public static String getSelectClauseForDto() { 
		return getSelectClauseForDto("document_number_version_part", null); 
	}
	
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Qualifies each of the six columns with entityLocalName and optionally aliases it; for "n"
	 * without a prefix the result is
	 * "n.id,n.parta_format,n.partb_format,n.parta_length,n.partb_length,n.seperator " with a
	 * trailing space.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","+
        	  entityLocalName + ".parta_format" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "parta_format") + ","+
        	  entityLocalName + ".partb_format" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "partb_format") + ","+
        	  entityLocalName + ".parta_length" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "parta_length") + ","+
        	  entityLocalName + ".partb_length" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "partb_length") + ","+
        	  entityLocalName + ".seperator" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "seperator") + " ";
	}


    /**
     * Reads columns 1 to 6; the two format columns and the separator go through plain getString,
     * which returns null for SQL NULL, while the two lengths use JDBCHelper.getInt.
     */
    @Override
    protected DocumentNumberVersionPart fillDtoFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        DocumentNumberVersionPart documentNumberVersionPart = new DocumentNumberVersionPart();
        documentNumberVersionPart.setId(JDBCHelper.getLong(rs, ++columnIndex));
        documentNumberVersionPart.setPartaFormat(rs.getString(++columnIndex));
        documentNumberVersionPart.setPartbFormat(rs.getString(++columnIndex));
        documentNumberVersionPart.setPartaLength(JDBCHelper.getInt(rs, ++columnIndex));
        documentNumberVersionPart.setPartbLength(JDBCHelper.getInt(rs, ++columnIndex));
        documentNumberVersionPart.setSeperator(rs.getString(++columnIndex));
        return documentNumberVersionPart;
    }
    
	/**
	 * Advances the shared counter before each of the six reads, so a counter at 8 reads columns 9
	 * to 14 and ends at 14 for the next entity in the row.
	 */
	public static DocumentNumberVersionPart fillDocumentNumberVersionPartFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        DocumentNumberVersionPart documentNumberVersionPart = new DocumentNumberVersionPart();
        documentNumberVersionPart.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        documentNumberVersionPart.setPartaFormat(rs.getString(columnIndex.incrementAndGet()));
        documentNumberVersionPart.setPartbFormat(rs.getString(columnIndex.incrementAndGet()));
        documentNumberVersionPart.setPartaLength(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
        documentNumberVersionPart.setPartbLength(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
        documentNumberVersionPart.setSeperator(rs.getString(columnIndex.incrementAndGet()));
		return documentNumberVersionPart;
	}

	/**
	 * A fresh counter at 0 makes this read from column 1.
	 */
	public static DocumentNumberVersionPart fillDocumentNumberVersionPartFromResultSet(ResultSet rs) throws SQLException {
		return fillDocumentNumberVersionPartFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must equal the six columns emitted by the select clauses and consumed by the readers.
	 */
	public static int getNumberOfDtoAttributes() {
		return 6;
	}

	/**
	 * Rejects a partial instance before the base update is reached.
	 */
	@Override
	public int update(DocumentNumberVersionPart dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	
	/**
	 * All elements are checked first, so one partial instance aborts the whole batch before
	 * anything is passed to the base class.
	 */
	@Override
	public int[] updateBatch(Collection<DocumentNumberVersionPart> dtos) {
		for (DocumentNumberVersionPart dto : dtos) {
			if (dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}
 
    /**
     * Binds the six columns at positions 1 to 6 in constructor order; the text columns use
     * setString directly.
     */
    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, DocumentNumberVersionPart documentNumberVersionPart) throws SQLException {
        JDBCHelper.setLong(statement, 1, documentNumberVersionPart.getId());
        statement.setString(2, documentNumberVersionPart.getPartaFormat());
        statement.setString(3, documentNumberVersionPart.getPartbFormat());
        JDBCHelper.setInt(statement, 4, documentNumberVersionPart.getPartaLength());
        JDBCHelper.setInt(statement, 5, documentNumberVersionPart.getPartbLength());
        statement.setString(6, documentNumberVersionPart.getSeperator());
    }

}

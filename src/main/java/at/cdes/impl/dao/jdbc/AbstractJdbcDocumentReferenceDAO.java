package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentReference;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.impl.dao.GenDocumentReferenceDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Simple Base DAO. 
 */

public abstract class AbstractJdbcDocumentReferenceDAO extends AbstrIdDAO<DocumentReference> implements GenDocumentReferenceDAO {

  /**
   * The column order given to the superclass is the order every other method relies on.
   * fillDtoFromResultSet, fillDocumentReferenceFromResultSet, fillPreparedStatementFromDto, both
   * select clause builders and getNumberOfDtoAttributes all assume these 16 columns in exactly
   * this sequence. Reordering, adding or removing a column here means changing all of them
   * together.
   */
  public AbstractJdbcDocumentReferenceDAO() {
    super(DocumentReference.class, "id", "document_reference", new String[] { "id",
      "realm",
      "gz",
      "reference",
      "url",
      "comment",
      "created",
      "document_id",
      "since_docversion_id",
      "until_docversion_id",
      "referenced_version_id",
      "attachment_filename",
      "attachment_original_filename",
      "attachment_filetype",
      "digest",
      "digest_calculator_id" });
  }
  
  private static String getStringWithoutException(byte[] data) {
    // A null array gives null rather than an exception.
    if (data == null)
      return null;
    try {
      return new String(data, "UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this wrapper only turns the checked exception
      // into an unchecked one.
      throw new RuntimeException(e);
    }
  }
  
  private static byte[] getBytesWithoutException(String s) {
    try {
      // s must not be null, since a null value throws a NullPointerException here.
      return s.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }
  
  /**
   * 
   * @return search criteria clause "NULL,NULL,..." with one NULL per column
   */
  public static String getSelectNullClauseForDto() {
    // With no prefix the NULL columns get no aliases.
    return getSelectNullClauseForDto(null);
  }
  
  /**
   * 
   * @param colPrefix The prefix of the columns in the search criteria
   * @return search criteria clause "NULL AS prefixid"
   */
  public static String getSelectNullClauseForDto(String colPrefix) {
    // This yields 16 NULL columns, one per DTO column and in the same order, so its column count
    // matches getSelectClauseForDto. With colPrefix "p_" it gives "NULL AS p_id,NULL AS
    // p_realm,...,NULL AS p_digest_calculator_id ". With a null prefix the columns are left
    // unnamed. The trailing space lets a following keyword be appended directly.
    return "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "id") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "realm") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "gz") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "reference") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "url") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "comment") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "created") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "document_id") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "since_docversion_id") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "until_docversion_id") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "referenced_version_id") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "attachment_filename") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "attachment_original_filename") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "attachment_filetype") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "digest") + "," + "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "digest_calculator_id") + " ";
  }
  
  /**
   * 
   * @return search criteria clause for complete Dto starting with "document_reference.idcolumnName,..."
   */
  public static String getSelectClauseForDto() {
    // The table name itself serves as the qualifier, so this only fits queries where
    // document_reference is not aliased.
    return getSelectClauseForDto("document_reference", null);
  }
  
  /**
   * 
   * @param tlname The prefix of the columns in the search criteria
   * @return search criteria clause for complete Dto starting with "tlname.idcolumnName,..."
   */
  public static String getSelectClauseForDto(String tlname) {
    // No column aliases are added, so callers that join two tables with clashing column names
    // should use the two-argument form.
    return getSelectClauseForDto(tlname, null);
  }
  
  /**
   * 
   * @param tlname The prefix of the columns in the search criteria
   * @param colPrefix The prefix of the columns for Dto
   * @return search criteria clause for complete Dto starting with "tlname.idcolumnName AS colPrefixid,..."
   */
  public static String getSelectClauseForDto(String tlname, String colPrefix) {
    // With tlname "r" and colPrefix "p_" this gives "r.id AS p_id,r.realm AS
    // p_realm,...,r.digest_calculator_id AS p_digest_calculator_id ". With a null colPrefix the
    // aliases are left out. Neither argument is quoted or checked, so the caller must pass plain
    // SQL identifiers. The trailing space lets the caller append FROM or a further clause
    // directly.
    return tlname + ".id" + (colPrefix == null ? "" : " AS " + colPrefix + "id") + "," + tlname + ".realm" + (colPrefix == null ? "" : " AS " + colPrefix + "realm") + "," + tlname + ".gz" + (colPrefix == null ? "" : " AS " + colPrefix + "gz") + "," + tlname + ".reference" + (colPrefix == null ? "" : " AS " + colPrefix + "reference") + "," + tlname + ".url" + (colPrefix == null ? "" : " AS " + colPrefix + "url") + "," + tlname + ".comment" + (colPrefix == null ? "" : " AS " + colPrefix + "comment") + "," + tlname + ".created" + (colPrefix == null ? "" : " AS " + colPrefix + "created") + "," + tlname + ".document_id" + (colPrefix == null ? "" : " AS " + colPrefix + "document_id") + "," + tlname + ".since_docversion_id" + (colPrefix == null ? "" : " AS " + colPrefix + "since_docversion_id") + "," + tlname + ".until_docversion_id" + (colPrefix == null ? "" : " AS " + colPrefix + "until_docversion_id") + "," + tlname + ".referenced_version_id" + (colPrefix == null ? "" : " AS " + colPrefix + "referenced_version_id") + "," + tlname + ".attachment_filename" + (colPrefix == null ? "" : " AS " + colPrefix + "attachment_filename") + "," + tlname + ".attachment_original_filename" + (colPrefix == null ? "" : " AS " + colPrefix + "attachment_original_filename") + "," + tlname + ".attachment_filetype" + (colPrefix == null ? "" : " AS " + colPrefix + "attachment_filetype") + "," + tlname + ".digest" + (colPrefix == null ? "" : " AS " + colPrefix + "digest") + "," + tlname + ".digest_calculator_id" + (colPrefix == null ? "" : " AS " + colPrefix + "digest_calculator_id") + " ";
  }
  
  /**
   * Fill the next fields of the result set into a new DTO DocumentReference
   * 
   * @param rs The result set, from which the DTO is filled
   */
  @Override
  protected DocumentReference fillDtoFromResultSet(ResultSet rs) throws SQLException {
    // Positions are 1-based, as in JDBC, so the pre-increment makes the first read use column 1
    // ("id") and the last use column 16 ("digest_calculator_id"). The reads must follow the
    // constructor's column order, because the result set comes from a select built on that list.
    int _pos = 0;
    DocumentReference dto = new DocumentReference();
    // Numeric ids go through JDBCHelper.getLong rather than rs.getLong, so a SQL NULL can be kept
    // apart from 0 for the nullable foreign keys below.
    dto.setId(JDBCHelper.getLong(rs, ++_pos));
    dto.setRealm(rs.getString(++_pos));
    dto.setGz(rs.getString(++_pos));
    dto.setReference(rs.getString(++_pos));
    dto.setUrl(rs.getString(++_pos));
    dto.setComment(rs.getString(++_pos));
    // "created" is read as UTC seconds, the same unit that fillPreparedStatementFromDto writes
    // with setUtcSeconds at parameter 7, so a stored value reads back unchanged.
    dto.setCreated((JDBCHelper.getUtcSeconds(rs, ++_pos)));
    dto.setDocumentId(JDBCHelper.getLong(rs, ++_pos));
    dto.setSinceDocversionId(JDBCHelper.getLong(rs, ++_pos));
    dto.setUntilDocversionId(JDBCHelper.getLong(rs, ++_pos));
    dto.setReferencedVersionId(JDBCHelper.getLong(rs, ++_pos));
    dto.setAttachmentFilename(rs.getString(++_pos));
    dto.setAttachmentOriginalFilename(rs.getString(++_pos));
    dto.setAttachmentFiletype(rs.getString(++_pos));
    dto.setDigest(rs.getString(++_pos));
    dto.setDigestCalculatorId(JDBCHelper.getLong(rs, ++_pos));
    return dto;
  }
  
  /**
   * Fill the next fields of the result set into a new DTO DocumentReference
   * 
   * @param rs The result set, from which the DTO is filled
   * @param _attrCount The position before the first column to read; advanced past the read columns
   */
  public static DocumentReference  fillDocumentReferenceFromResultSet(ResultSet rs, AtomicInteger _attrCount) throws SQLException {
    // The shared counter lets a caller read several DTOs out of one wide joined row. Starting from
    // 0, this reads columns 1 to 16 and leaves the counter at 16, so the next DTO in the same row
    // starts at column 17. The counter must hold the position just before this DTO's first column,
    // and on return it points at its last column.
    DocumentReference dto = new DocumentReference();
    dto.setId(JDBCHelper.getLong(rs, _attrCount.incrementAndGet()));
    dto.setRealm(rs.getString(_attrCount.incrementAndGet()));
    dto.setGz(rs.getString(_attrCount.incrementAndGet()));
    dto.setReference(rs.getString(_attrCount.incrementAndGet()));
    dto.setUrl(rs.getString(_attrCount.incrementAndGet()));
    dto.setComment(rs.getString(_attrCount.incrementAndGet()));
    dto.setCreated((JDBCHelper.getUtcSeconds(rs, _attrCount.incrementAndGet())));
    dto.setDocumentId(JDBCHelper.getLong(rs, _attrCount.incrementAndGet()));
    dto.setSinceDocversionId(JDBCHelper.getLong(rs, _attrCount.incrementAndGet()));
    dto.setUntilDocversionId(JDBCHelper.getLong(rs, _attrCount.incrementAndGet()));
    dto.setReferencedVersionId(JDBCHelper.getLong(rs, _attrCount.incrementAndGet()));
    dto.setAttachmentFilename(rs.getString(_attrCount.incrementAndGet()));
    dto.setAttachmentOriginalFilename(rs.getString(_attrCount.incrementAndGet()));
    dto.setAttachmentFiletype(rs.getString(_attrCount.incrementAndGet()));
    dto.setDigest(rs.getString(_attrCount.incrementAndGet()));
    dto.setDigestCalculatorId(JDBCHelper.getLong(rs, _attrCount.incrementAndGet()));
    return dto;
  }
  
  /**
   * Fill the first fields of the result set into a new DTO DocumentReference
   * 
   * @param rs The result set, from which the DTO is filled
   */
  public static DocumentReference  fillDocumentReferenceFromResultSet(ResultSet rs) throws SQLException {
    // Starting the counter at 0 makes this read columns 1 to 16, the same as fillDtoFromResultSet.
    return fillDocumentReferenceFromResultSet(rs, new AtomicInteger(0));
  }
  
  /**
   * 
   * @return the number of Dto attributes.
   */
  public static int getNumberOfDtoAttributes() {
    // This must equal the number of columns passed to the constructor and read by the fill
    // methods, which is 16. Callers can use it to step over this DTO's block of columns in a
    // joined row.
    return 16;
  }
  
  /**
   * Update a data set in the Database with the given Dto
   * 
   * @param dto Updates the data set of this Dto with the primary key
   */
  @Override
  public int update(DocumentReference dto) {
    // fillPreparedStatementFromDto writes all 16 columns. A partial instance would therefore
    // overwrite the columns it never loaded with whatever its unset fields hold, so it is rejected
    // before anything reaches the database.
    if (dto.isOnlyPartialInstance()) {
      throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set." + "  Please check the attributes clause of a corresponding JoinDto.");
    }
    return super.update(dto);
  }
  
  /**
   * Update data sets in the Database with the given Dto
   * 
   * @param dto Updates the data sets of this Dto with the primary keys
   * @return int[] The number of affected rows
   */
  @Override
  public int[] updateBatch(Collection<DocumentReference> dto) {
    // Every element is checked before any row is written, so a single partial instance rejects the
    // whole batch and no rows change. An empty collection passes the check and goes straight to
    // the superclass.
    Iterator<DocumentReference> iter = dto.iterator();
    while(iter.hasNext()) {
      DocumentReference single = iter.next();
      if (single.isOnlyPartialInstance()) {
        throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before." + "  Please check the attributes clause of a corresponding JoinDto.");
      }
    }
    return super.updateBatch(dto);
  }
  
  
  @Override
  protected void fillPreparedStatementFromDto(PreparedStatement stmt, DocumentReference dto) throws SQLException {
    // Parameter indexes 1 to 16 follow the constructor's column order. JDBCHelper.setLong and
    // setUtcSeconds are used for the nullable numeric and time columns so that a null field is
    // written as SQL NULL.
    JDBCHelper.setLong(stmt, 1, dto.getId());
    stmt.setString(2, dto.getRealm());
    stmt.setString(3, dto.getGz());
    stmt.setString(4, dto.getReference());
    stmt.setString(5, dto.getUrl());
    stmt.setString(6, dto.getComment());
    // This must use the same unit as JDBCHelper.getUtcSeconds when reading "created", or stored
    // times would shift on the round trip.
    JDBCHelper.setUtcSeconds(stmt, 7, dto.getCreated());
    JDBCHelper.setLong(stmt, 8, dto.getDocumentId());
    JDBCHelper.setLong(stmt, 9, dto.getSinceDocversionId());
    JDBCHelper.setLong(stmt, 10, dto.getUntilDocversionId());
    JDBCHelper.setLong(stmt, 11, dto.getReferencedVersionId());
    stmt.setString(12, dto.getAttachmentFilename());
    stmt.setString(13, dto.getAttachmentOriginalFilename());
    stmt.setString(14, dto.getAttachmentFiletype());
    stmt.setString(15, dto.getDigest());
    JDBCHelper.setLong(stmt, 16, dto.getDigestCalculatorId());
  }
  
  
  
  /**
   * get by documents<ul>
   * <li>n : 1
   * <li>table: document
   * <li>key: #document#id#document_reference#document_id
   * <li>
   * 
   * <li>*document_reference.&#64;*document.&#64;document_reference
   * <li>multiplicity n : 1
   * <ul>
   *   <br>defFromChildToAssoc;DocumentReferenceToDocument<li>[document]--document.id*to_document--&lt;document_reference.document_id[document_reference]</li>
   *   <br>defFromAssocToParent;DocumentReferenceToDocument<li>[document_reference]&lt;--document_reference.document_id*from_document--[document]</li>
   *   <br>defFromChildToParent;DocumentReferenceToDocument<li>[document]--document.id*from_document--document_reference--document_reference.document_id*to_document--[document]</li>
   *   <br>defFromChildToRevAssoc;DocumentReferenceToDocument<li>[document]--document.id*from_document--&lt;document_reference.document_id[document_reference]</li>
   *   <br>defFromRevAssocToParent;DocumentReferenceToDocument <li>[document_reference]&lt;--document_reference.document_id*to_document--[document]</li>
   *   <br>defFromChildToRevParent;DocumentReferenceToDocument<li>[document]--document.id*to_document--document_reference--document_reference.document_id*from_document--[document]</li>
   * </ul>
   * </p>
   * @param parent Parent Document
   * @return	A list of DocumentReference which refers to its parent.
   */
  @Override
  public List<DocumentReference> getByDocument(Document parent) {
    // parent must not be null. Its id is passed on and bound as a primitive long in
    // getByDocument(Long).
    return getByDocument(parent.getId());
  }
  
  /**
   * get by documents<ul>
   * <li>n : 1
   * <li>table: document
   * <li>key: #document#id#document_reference#document_id
   * <li>
   * 
   * <li>*document_reference.&#64;*document.&#64;document_reference
   * <li>multiplicity n : 1
   * <ul>
   *   <br>defFromChildToAssoc;DocumentReferenceToDocument<li>[document]--document.id*to_document--&lt;document_reference.document_id[document_reference]</li>
   *   <br>defFromAssocToParent;DocumentReferenceToDocument<li>[document_reference]&lt;--document_reference.document_id*from_document--[document]</li>
   *   <br>defFromChildToParent;DocumentReferenceToDocument<li>[document]--document.id*from_document--document_reference--document_reference.document_id*to_document--[document]</li>
   *   <br>defFromChildToRevAssoc;DocumentReferenceToDocument<li>[document]--document.id*from_document--&lt;document_reference.document_id[document_reference]</li>
   *   <br>defFromRevAssocToParent;DocumentReferenceToDocument <li>[document_reference]&lt;--document_reference.document_id*to_document--[document]</li>
   *   <br>defFromChildToRevParent;DocumentReferenceToDocument<li>[document]--document.id*to_document--document_reference--document_reference.document_id*from_document--[document]</li>
   * </ul>
   * </p>
   * @param parentId id of stored parent entity
   * @return	A list of DocumentReference which refers to its parent.
   */
  @Override
  public List<DocumentReference> getByDocument(final Long parentId) {
    // SQLValue.INSERT_VALUE leaves a placeholder that the StatementPreparer fills as parameter 1.
    // This condition holds only that one placeholder.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement stmt) throws SQLException {
        // setLong takes a primitive, so a null parentId fails here with a NullPointerException
        // when the statement is filled. It is not turned into a query for rows whose document_id
        // is NULL.
        stmt.setLong(1, parentId);
      }
    });
  }
  
  /**
   * get by documentVersions<ul>
   * <li>n : 1
   * <li>table: document_version
   * <li>key: #document_reference#since_docversion_id#document_version#id
   * <li>
   * 
   * <li>&lt;document_reference.&#64;*document_version.&#64;sinceReferences
   * <li>multiplicity n : 1
   * <ul>
   *   <br>defFromChildToAssoc;DocumentReferenceToSinceDocumentVersion<li>[document_version]--document_version.id*to_sinceDocumentVersion--&lt;document_reference.since_docversion_id[document_reference]</li>
   *   <br>defFromAssocToParent;DocumentReferenceToSinceDocumentVersion<li>[document_reference]&lt;--document_reference.since_docversion_id*from_sinceReferences--[document_version]</li>
   *   <br>defFromParentToAssoc;DocumentReferenceToSinceDocumentVersion<li>[document_version]--document_version.id*from_sinceReferences--&lt;document_reference.since_docversion_id[document_reference]</li>
   *   <br>defFromAssocToChild;DocumentReferenceToSinceDocumentVersion<li>[document_reference]&lt;--document_reference.since_docversion_id*to_sinceDocumentVersion--[document_version]</li>
   * </ul>
   * </p>
   * @param parent Parent DocumentVersion
   * @return	A list of DocumentReference which refers to its parent.
   */
  @Override
  public List<DocumentReference> getBySinceDocversion(DocumentVersion parent) {
    // parent must not be null. Its id goes to the Long overload, which needs it to be non-null.
    return getBySinceDocversion(parent.getId());
  }
  
  /**
   * get by documentVersions<ul>
   * <li>n : 1
   * <li>table: document_version
   * <li>key: #document_reference#since_docversion_id#document_version#id
   * <li>
   * 
   * <li>&lt;document_reference.&#64;*document_version.&#64;sinceReferences
   * <li>multiplicity n : 1
   * <ul>
   *   <br>defFromChildToAssoc;DocumentReferenceToSinceDocumentVersion<li>[document_version]--document_version.id*to_sinceDocumentVersion--&lt;document_reference.since_docversion_id[document_reference]</li>
   *   <br>defFromAssocToParent;DocumentReferenceToSinceDocumentVersion<li>[document_reference]&lt;--document_reference.since_docversion_id*from_sinceReferences--[document_version]</li>
   *   <br>defFromParentToAssoc;DocumentReferenceToSinceDocumentVersion<li>[document_version]--document_version.id*from_sinceReferences--&lt;document_reference.since_docversion_id[document_reference]</li>
   *   <br>defFromAssocToChild;DocumentReferenceToSinceDocumentVersion<li>[document_reference]&lt;--document_reference.since_docversion_id*to_sinceDocumentVersion--[document_version]</li>
   * </ul>
   * </p>
   * @param parentId id of stored parent entity
   * @return	A list of DocumentReference which refers to its parent.
   */
  @Override
  public List<DocumentReference> getBySinceDocversion(final Long parentId) {
    // There is exactly one placeholder, bound below as parameter 1.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "since_docversion_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement stmt) throws SQLException {
        // A null parentId throws a NullPointerException when it is unboxed here. It never matches
        // rows with a NULL since_docversion_id.
        stmt.setLong(1, parentId);
      }
    });
  }
  
  /**
   * get by documentVersions<ul>
   * <li>n : 1
   * <li>table: document_version
   * <li>key: #document_reference#until_docversion_id#document_version#id
   * <li>
   * 
   * <li>&lt;document_reference.&#64;*document_version.&#64;untilReferences
   * <li>multiplicity n : 1
   * <ul>
   *   <br>defFromChildToAssoc;DocumentReferenceToUntilDocumentVersion<li>[document_version]--document_version.id*to_untilDocumentVersion--&lt;document_reference.until_docversion_id[document_reference]</li>
   *   <br>defFromAssocToParent;DocumentReferenceToUntilDocumentVersion<li>[document_reference]&lt;--document_reference.until_docversion_id*from_untilReferences--[document_version]</li>
   *   <br>defFromParentToAssoc;DocumentReferenceToUntilDocumentVersion<li>[document_version]--document_version.id*from_untilReferences--&lt;document_reference.until_docversion_id[document_reference]</li>
   *   <br>defFromAssocToChild;DocumentReferenceToUntilDocumentVersion<li>[document_reference]&lt;--document_reference.until_docversion_id*to_untilDocumentVersion--[document_version]</li>
   * </ul>
   * </p>
   * @param parent Parent DocumentVersion
   * @return	A list of DocumentReference which refers to its parent.
   */
  @Override
  public List<DocumentReference> getByUntilDocversion(DocumentVersion parent) {
    // parent must not be null, and neither may its id.
    return getByUntilDocversion(parent.getId());
  }
  
  /**
   * get by documentVersions<ul>
   * <li>n : 1
   * <li>table: document_version
   * <li>key: #document_reference#until_docversion_id#document_version#id
   * <li>
   * 
   * <li>&lt;document_reference.&#64;*document_version.&#64;untilReferences
   * <li>multiplicity n : 1
   * <ul>
   *   <br>defFromChildToAssoc;DocumentReferenceToUntilDocumentVersion<li>[document_version]--document_version.id*to_untilDocumentVersion--&lt;document_reference.until_docversion_id[document_reference]</li>
   *   <br>defFromAssocToParent;DocumentReferenceToUntilDocumentVersion<li>[document_reference]&lt;--document_reference.until_docversion_id*from_untilReferences--[document_version]</li>
   *   <br>defFromParentToAssoc;DocumentReferenceToUntilDocumentVersion<li>[document_version]--document_version.id*from_untilReferences--&lt;document_reference.until_docversion_id[document_reference]</li>
   *   <br>defFromAssocToChild;DocumentReferenceToUntilDocumentVersion<li>[document_reference]&lt;--document_reference.until_docversion_id*to_untilDocumentVersion--[document_version]</li>
   * </ul>
   * </p>
   * @param parentId id of stored parent entity
   * @return	A list of DocumentReference which refers to its parent.
   */
  @Override
  public List<DocumentReference> getByUntilDocversion(final Long parentId) {
    // There is exactly one placeholder, bound below as parameter 1.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "until_docversion_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement stmt) throws SQLException {
        // A null parentId throws a NullPointerException when it is unboxed here.
        stmt.setLong(1, parentId);
      }
    });
  }
  
  /**
   * get by documentVersions<ul>
   * <li>n : 1
   * <li>table: document_version
   * <li>key: #document_reference#referenced_version_id#document_version#id
   * <li>
   * 
   * <li>&lt;document_reference.&#64;*document_version.&#64;referencedIn
   * <li>multiplicity n : 1
   * <ul>
   *   <br>defFromChildToAssoc;DocumentReferenceToReferencedInDocumentVersion<li>[document_version]--document_version.id*to_referencedInDocumentVersion--&lt;document_reference.referenced_version_id[document_reference]</li>
   *   <br>defFromAssocToParent;DocumentReferenceToReferencedInDocumentVersion<li>[document_reference]&lt;--document_reference.referenced_version_id*from_referencedIn--[document_version]</li>
   *   <br>defFromParentToAssoc;DocumentReferenceToReferencedInDocumentVersion<li>[document_version]--document_version.id*from_referencedIn--&lt;document_reference.referenced_version_id[document_reference]</li>
   *   <br>defFromAssocToChild;DocumentReferenceToReferencedInDocumentVersion<li>[document_reference]&lt;--document_reference.referenced_version_id*to_referencedInDocumentVersion--[document_version]</li>
   * </ul>
   * </p>
   * @param parent Parent DocumentVersion
   * @return	A list of DocumentReference which refers to its parent.
   */
  @Override
  public List<DocumentReference> getByReferencedVersion(DocumentVersion parent) {
    // parent must not be null, and neither may its id.
    return getByReferencedVersion(parent.getId());
  }
  
  /**
   * get by documentVersions<ul>
   * <li>n : 1
   * <li>table: document_version
   * <li>key: #document_reference#referenced_version_id#document_version#id
   * <li>
   * 
   * <li>&lt;document_reference.&#64;*document_version.&#64;referencedIn
   * <li>multiplicity n : 1
   * <ul>
   *   <br>defFromChildToAssoc;DocumentReferenceToReferencedInDocumentVersion<li>[document_version]--document_version.id*to_referencedInDocumentVersion--&lt;document_reference.referenced_version_id[document_reference]</li>
   *   <br>defFromAssocToParent;DocumentReferenceToReferencedInDocumentVersion<li>[document_reference]&lt;--document_reference.referenced_version_id*from_referencedIn--[document_version]</li>
   *   <br>defFromParentToAssoc;DocumentReferenceToReferencedInDocumentVersion<li>[document_version]--document_version.id*from_referencedIn--&lt;document_reference.referenced_version_id[document_reference]</li>
   *   <br>defFromAssocToChild;DocumentReferenceToReferencedInDocumentVersion<li>[document_reference]&lt;--document_reference.referenced_version_id*to_referencedInDocumentVersion--[document_version]</li>
   * </ul>
   * </p>
   * @param parentId id of stored parent entity
   * @return	A list of DocumentReference which refers to its parent.
   */
  @Override
  public List<DocumentReference> getByReferencedVersion(final Long parentId) {
    // There is exactly one placeholder, bound below as parameter 1.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "referenced_version_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement stmt) throws SQLException {
        // A null parentId throws a NullPointerException when it is unboxed here.
        stmt.setLong(1, parentId);
      }
    });
  }
  
  /**
   * get by digestCalculators<ul>
   * <li>n : 1
   * <li>table: digest_calculator
   * <li>key: #document_reference#digest_calculator_id#digest_calculator#id
   * <li>
   * 
   * <li>&lt;document_reference.&#64;*digest_calculator.&#64;documents
   * <li>multiplicity n : 1
   * <ul>
   *   <br>defFromChildToAssoc;DocumentReferenceToParentDigestCalculator<li>[digest_calculator]--digest_calculator.id*to_parentDigestCalculator--&lt;document_reference.digest_calculator_id[document_reference]</li>
   *   <br>defFromAssocToParent;DocumentReferenceToParentDigestCalculator<li>[document_reference]&lt;--document_reference.digest_calculator_id*from_documents--[digest_calculator]</li>
   *   <br>defFromParentToAssoc;DocumentReferenceToParentDigestCalculator<li>[digest_calculator]--digest_calculator.id*from_documents--&lt;document_reference.digest_calculator_id[document_reference]</li>
   *   <br>defFromAssocToChild;DocumentReferenceToParentDigestCalculator<li>[document_reference]&lt;--document_reference.digest_calculator_id*to_parentDigestCalculator--[digest_calculator]</li>
   * </ul>
   * </p>
   * @param parent Parent DigestCalculator
   * @return	A list of DocumentReference which refers to its parent.
   */
  @Override
  public List<DocumentReference> getByDigestCalculator(DigestCalculator parent) {
    // parent must not be null, and neither may its id.
    return getByDigestCalculator(parent.getId());
  }
  
  /**
   * get by digestCalculators<ul>
   * <li>n : 1
   * <li>table: digest_calculator
   * <li>key: #document_reference#digest_calculator_id#digest_calculator#id
   * <li>
   * 
   * <li>&lt;document_reference.&#64;*digest_calculator.&#64;documents
   * <li>multiplicity n : 1
   * <ul>
   *   <br>defFromChildToAssoc;DocumentReferenceToParentDigestCalculator<li>[digest_calculator]--digest_calculator.id*to_parentDigestCalculator--&lt;document_reference.digest_calculator_id[document_reference]</li>
   *   <br>defFromAssocToParent;DocumentReferenceToParentDigestCalculator<li>[document_reference]&lt;--document_reference.digest_calculator_id*from_documents--[digest_calculator]</li>
   *   <br>defFromParentToAssoc;DocumentReferenceToParentDigestCalculator<li>[digest_calculator]--digest_calculator.id*from_documents--&lt;document_reference.digest_calculator_id[document_reference]</li>
   *   <br>defFromAssocToChild;DocumentReferenceToParentDigestCalculator<li>[document_reference]&lt;--document_reference.digest_calculator_id*to_parentDigestCalculator--[digest_calculator]</li>
   * </ul>
   * </p>
   * @param parentId id of stored parent entity
   * @return	A list of DocumentReference which refers to its parent.
   */
  @Override
  public List<DocumentReference> getByDigestCalculator(final Long parentId) {
    // There is exactly one placeholder, bound below as parameter 1.
    SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement stmt) throws SQLException {
        // A null parentId throws a NullPointerException when it is unboxed here.
        stmt.setLong(1, parentId);
      }
    });
  }
  
  /**
   * Get DocumentReferences which refers to one of Documents<ul>
   * <li>n : 1
   * <li>table: document
   * <li>key: #document#id#document_reference#document_id
   * <li>
   * 
   * <li>*document_reference.&#64;*document.&#64;document_reference
   * <li>multiplicity n : 1
   * <ul>
   *   <li>defFromChildToAssoc;DocumentReferenceToDocument[document]--document.id*to_document--&lt;document_reference.document_id[document_reference]</li>
   *   <li>defFromAssocToParent;DocumentReferenceToDocument[document_reference]&lt;--document_reference.document_id*from_document--[document]</li>
   *   <li>defFromChildToParent;DocumentReferenceToDocument[document]--document.id*from_document--document_reference--document_reference.document_id*to_document--[document]</li>
   *   <li>defFromChildToRevAssoc;DocumentReferenceToDocument[document]--document.id*from_document--&lt;document_reference.document_id[document_reference]</li>
   *   <li>defFromRevAssocToParent;DocumentReferenceToDocument [document_reference]&lt;--document_reference.document_id*to_document--[document]</li>
   *   <li>defFromChildToRevParent;DocumentReferenceToDocument[document]--document.id*to_document--document_reference--document_reference.document_id*from_document--[document]</li>
   * </ul>
   * </p>
   * @param parents Set of Documents
   * @return	Set of DocumentReferences, which are related to the given Documents.
   */
  @Override
  public List<DocumentReference> getByDocuments(Collection<Long> parents) {
    // An empty collection would produce "IN ()", which is not valid SQL, so an empty new list is
    // returned without querying.
    if (parents.isEmpty())
      return new ArrayList<DocumentReference>();
    
    // The array is sized from parents.size() and filled once per element in iteration order.
    // Duplicate ids just repeat inside the IN list and do not duplicate result rows.
    SQLValue foreign[] = new SQLValue[parents.size()];
    int _aux = 0;
    Iterator<Long> iter = parents.iterator();
    while(iter.hasNext()) {
      // The ids are turned into SQL values inside the condition itself rather than into
      // placeholders. That is why the StatementPreparer below has nothing to bind.
      foreign[_aux++] = getSQLValueForId(iter.next());
    }
    // With ids 3 and 7 this builds roughly "document_reference.document_id IN (3,7)".
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "document_id"), SQLConstruct.commaParenthesis(foreign));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement stmt) throws SQLException {
        // No Insert values
      }
    });
  }
  
  /**
   * Get DocumentReferences which refers to one of DocumentVersions<ul>
   * <li>n : 1
   * <li>table: document_version
   * <li>key: #document_reference#since_docversion_id#document_version#id
   * <li>
   * 
   * <li>&lt;document_reference.&#64;*document_version.&#64;sinceReferences
   * <li>multiplicity n : 1
   * <ul>
   *   <li>defFromChildToAssoc;DocumentReferenceToSinceDocumentVersion[document_version]--document_version.id*to_sinceDocumentVersion--&lt;document_reference.since_docversion_id[document_reference]</li>
   *   <li>defFromAssocToParent;DocumentReferenceToSinceDocumentVersion[document_reference]&lt;--document_reference.since_docversion_id*from_sinceReferences--[document_version]</li>
   *   <li>defFromParentToAssoc;DocumentReferenceToSinceDocumentVersion[document_version]--document_version.id*from_sinceReferences--&lt;document_reference.since_docversion_id[document_reference]</li>
   *   <li>defFromAssocToChild;DocumentReferenceToSinceDocumentVersion[document_reference]&lt;--document_reference.since_docversion_id*to_sinceDocumentVersion--[document_version]</li>
   * </ul>
   * </p>
   * @param parents Set of DocumentVersions
   * @return	Set of DocumentReferences, which are related to the given DocumentVersions.
   */
  @Override
  public List<DocumentReference> getBySinceDocversions(Collection<Long> parents) {
    // This returns early on an empty collection because an empty IN list is not valid SQL.
    if (parents.isEmpty())
      return new ArrayList<DocumentReference>();
    
    SQLValue foreign[] = new SQLValue[parents.size()];
    int _aux = 0;
    Iterator<Long> iter = parents.iterator();
    while(iter.hasNext()) {
      // Ids are placed directly into the condition, so there are no parameters to bind below.
      foreign[_aux++] = getSQLValueForId(iter.next());
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "since_docversion_id"), SQLConstruct.commaParenthesis(foreign));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement stmt) throws SQLException {
        // No Insert values
      }
    });
  }
  
  /**
   * Get DocumentReferences which refers to one of DocumentVersions<ul>
   * <li>n : 1
   * <li>table: document_version
   * <li>key: #document_reference#until_docversion_id#document_version#id
   * <li>
   * 
   * <li>&lt;document_reference.&#64;*document_version.&#64;untilReferences
   * <li>multiplicity n : 1
   * <ul>
   *   <li>defFromChildToAssoc;DocumentReferenceToUntilDocumentVersion[document_version]--document_version.id*to_untilDocumentVersion--&lt;document_reference.until_docversion_id[document_reference]</li>
   *   <li>defFromAssocToParent;DocumentReferenceToUntilDocumentVersion[document_reference]&lt;--document_reference.until_docversion_id*from_untilReferences--[document_version]</li>
   *   <li>defFromParentToAssoc;DocumentReferenceToUntilDocumentVersion[document_version]--document_version.id*from_untilReferences--&lt;document_reference.until_docversion_id[document_reference]</li>
   *   <li>defFromAssocToChild;DocumentReferenceToUntilDocumentVersion[document_reference]&lt;--document_reference.until_docversion_id*to_untilDocumentVersion--[document_version]</li>
   * </ul>
   * </p>
   * @param parents Set of DocumentVersions
   * @return	Set of DocumentReferences, which are related to the given DocumentVersions.
   */
  @Override
  public List<DocumentReference> getByUntilDocversions(Collection<Long> parents) {
    // This returns early on an empty collection because an empty IN list is not valid SQL.
    if (parents.isEmpty())
      return new ArrayList<DocumentReference>();
    
    SQLValue foreign[] = new SQLValue[parents.size()];
    int _aux = 0;
    Iterator<Long> iter = parents.iterator();
    while(iter.hasNext()) {
      // Ids are placed directly into the condition, so there are no parameters to bind below.
      foreign[_aux++] = getSQLValueForId(iter.next());
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "until_docversion_id"), SQLConstruct.commaParenthesis(foreign));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement stmt) throws SQLException {
        // No Insert values
      }
    });
  }
  
  /**
   * Get DocumentReferences which refers to one of DocumentVersions<ul>
   * <li>n : 1
   * <li>table: document_version
   * <li>key: #document_reference#referenced_version_id#document_version#id
   * <li>
   * 
   * <li>&lt;document_reference.&#64;*document_version.&#64;referencedIn
   * <li>multiplicity n : 1
   * <ul>
   *   <li>defFromChildToAssoc;DocumentReferenceToReferencedInDocumentVersion[document_version]--document_version.id*to_referencedInDocumentVersion--&lt;document_reference.referenced_version_id[document_reference]</li>
   *   <li>defFromAssocToParent;DocumentReferenceToReferencedInDocumentVersion[document_reference]&lt;--document_reference.referenced_version_id*from_referencedIn--[document_version]</li>
   *   <li>defFromParentToAssoc;DocumentReferenceToReferencedInDocumentVersion[document_version]--document_version.id*from_referencedIn--&lt;document_reference.referenced_version_id[document_reference]</li>
   *   <li>defFromAssocToChild;DocumentReferenceToReferencedInDocumentVersion[document_reference]&lt;--document_reference.referenced_version_id*to_referencedInDocumentVersion--[document_version]</li>
   * </ul>
   * </p>
   * @param parents Set of DocumentVersions
   * @return	Set of DocumentReferences, which are related to the given DocumentVersions.
   */
  @Override
  public List<DocumentReference> getByReferencedVersions(Collection<Long> parents) {
    // This returns early on an empty collection because an empty IN list is not valid SQL.
    if (parents.isEmpty())
      return new ArrayList<DocumentReference>();
    
    SQLValue foreign[] = new SQLValue[parents.size()];
    int _aux = 0;
    Iterator<Long> iter = parents.iterator();
    while(iter.hasNext()) {
      // Ids are placed directly into the condition, so there are no parameters to bind below.
      foreign[_aux++] = getSQLValueForId(iter.next());
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "referenced_version_id"), SQLConstruct.commaParenthesis(foreign));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement stmt) throws SQLException {
        // No Insert values
      }
    });
  }
  
  /**
   * Get DocumentReferences which refers to one of DigestCalculators<ul>
   * <li>n : 1
   * <li>table: digest_calculator
   * <li>key: #document_reference#digest_calculator_id#digest_calculator#id
   * <li>
   * 
   * <li>&lt;document_reference.&#64;*digest_calculator.&#64;documents
   * <li>multiplicity n : 1
   * <ul>
   *   <li>defFromChildToAssoc;DocumentReferenceToParentDigestCalculator[digest_calculator]--digest_calculator.id*to_parentDigestCalculator--&lt;document_reference.digest_calculator_id[document_reference]</li>
   *   <li>defFromAssocToParent;DocumentReferenceToParentDigestCalculator[document_reference]&lt;--document_reference.digest_calculator_id*from_documents--[digest_calculator]</li>
   *   <li>defFromParentToAssoc;DocumentReferenceToParentDigestCalculator[digest_calculator]--digest_calculator.id*from_documents--&lt;document_reference.digest_calculator_id[document_reference]</li>
   *   <li>defFromAssocToChild;DocumentReferenceToParentDigestCalculator[document_reference]&lt;--document_reference.digest_calculator_id*to_parentDigestCalculator--[digest_calculator]</li>
   * </ul>
   * </p>
   * @param parents Set of DigestCalculators
   * @return	Set of DocumentReferences, which are related to the given DigestCalculators.
   */
  @Override
  public List<DocumentReference> getByDigestCalculators(Collection<Long> parents) {
    // This returns early on an empty collection because an empty IN list is not valid SQL.
    if (parents.isEmpty())
      return new ArrayList<DocumentReference>();
    
    SQLValue foreign[] = new SQLValue[parents.size()];
    int _aux = 0;
    Iterator<Long> iter = parents.iterator();
    while(iter.hasNext()) {
      // Ids are placed directly into the condition, so there are no parameters to bind below.
      foreign[_aux++] = getSQLValueForId(iter.next());
    }
    SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreign));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(PreparedStatement stmt) throws SQLException {
        // No Insert values
      }
    });
  }
}

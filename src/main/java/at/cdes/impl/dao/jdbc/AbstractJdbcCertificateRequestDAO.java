/*
 * Maps rows of the certificate_request table to CertificateRequest objects and back through JDBC,
 * on top of the generic id-keyed DAO base class, and builds the SQL column lists that larger join
 * queries need. The constructor hands the base class thirteen column names, and every other method
 * repeats their order: select clauses list them in that order, fillDtoFromResultSet and
 * fillCertificateRequestFromResultSet read them by position, and fillPreparedStatementFromDto
 * binds them as parameters 1 to 13. Two wider row shapes get a matching set of column lists and a
 * positional reader: a request joined with creator and recipient details (111 columns), and a
 * certificate joined with its request and holder (26 columns). Lookup methods filter by creator,
 * recipient or network through the base class's condition queries, and the update paths refuse
 * partial instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.joinDto.CertificateOrgPersonJoin;
import at.cdes.api.joinDto.CertificateRequestPersonJoin;
import at.cdes.impl.dao.GenCertificateRequestDAO;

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
 * Declared abstract, so only a subclass can be instantiated. It supplies everything that depends
 * on the certificate_request columns, plus the GenCertificateRequestDAO lookups, while statement
 * execution and list building are left to AbstrIdDAO.
 */
public abstract class AbstractJdbcCertificateRequestDAO extends AbstrIdDAO<CertificateRequest> implements
		GenCertificateRequestDAO {

	/**
	 * Registers the DTO class, the key column id, the table name and the ordered column list with
	 * the base class. The array order is the contract for the whole class: position k in it is
	 * column k in fillDtoFromResultSet and parameter k in fillPreparedStatementFromDto. Adding,
	 * removing or moving a column therefore means changing all of these together, along with the
	 * select-clause builders and getNumberOfDtoAttributes.
	 */
	public AbstractJdbcCertificateRequestDAO() {

		// Thirteen names with id first. getNumberOfDtoAttributes returns this count as a literal,
		// so it does not follow changes to this array by itself.
		super(CertificateRequest.class, "id", "certificate_request", new String[] { "id","challenge1","challenge2","request","request_datetime","request_type","created_by_id","created_for","created","request_pdf_uploaded","request_pdf_upload_version","request_pdf_upload_ts","network_id" });
	}

	/**
	 * Decodes bytes as UTF-8 and turns the checked UnsupportedEncodingException into an unchecked
	 * RuntimeException, so callers need no throws clause of their own.
	 */
	private static String getStringWithoutException(byte[] data) {

		// A null array gives null rather than an exception, so an absent value passes straight
		// through.
		if (data == null)
			return null;

		try {
			// Uses the charset-name constructor, which is what declares the checked exception
			// handled below.
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			// Every Java platform is required to support UTF-8, so this branch exists only to
			// satisfy the checked-exception rule of the String constructor.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Encodes a string as UTF-8 bytes, the inverse of getStringWithoutException. Unlike that
	 * method it has no null check, so s must not be null: calling getBytes on null throws
	 * NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {

		try {
			// Uses the charset-name form of getBytes, which declares UnsupportedEncodingException
			// and so needs the catch below.
			return s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			// As in the decoding helper, this is reached only if the platform lacked UTF-8, and
			// the cause is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}
	/**
	 * Same as the one-argument form with no prefix: thirteen bare NULLs separated by commas, with
	 * no aliases.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	/**
	 * Builds thirteen NULL select expressions, one per certificate_request column and in the same
	 * order as getSelectClauseForDto. Either string can therefore fill the same slot in the
	 * branches of a UNION without shifting later columns. With a prefix, each NULL gets an alias
	 * made of the prefix plus the column name; for prefix "cr_" the result starts "NULL AS
	 * cr_id,NULL AS cr_challenge1" and ends "NULL AS cr_network_id ". Without a prefix no aliases
	 * are written.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// The prefix test is repeated for every column, so a null prefix drops all aliases at
		// once. The trailing space lets callers append the next SQL keyword directly.
		return 
		 	"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "challenge1")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "challenge2")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request_datetime")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request_type")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created_by_id")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created_for")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request_pdf_uploaded")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request_pdf_upload_version")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request_pdf_upload_ts")
			+ ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + " ";
	}
	/**
	 * Qualifies the columns with the table name itself and adds no aliases. This fits a FROM
	 * clause that names certificate_request without an alias.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("certificate_request", null);
	}
	/**
	 * Qualifies the columns with a caller-chosen alias and adds no column aliases. entityLocalName
	 * must be the name that the FROM clause gives the table.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	/**
	 * Lists the thirteen columns as entityLocalName.column, in constructor order, with a trailing
	 * space. A non-null prefix adds "AS prefix+column", which keeps result names distinct when the
	 * same table appears twice in one query. For example, ("cr", "req_") yields "cr.id AS
	 * req_id,cr.challenge1 AS req_challenge1," up to "cr.network_id AS req_network_id ".
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		// Columns are joined by a bare comma with no space. Both arguments are spliced into the
		// SQL text exactly as given.
		return 
		 	entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
			+ "," + entityLocalName + ".challenge1" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "challenge1")
			+ "," + entityLocalName + ".challenge2" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "challenge2")
			+ "," + entityLocalName + ".request" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request")
			+ "," + entityLocalName + ".request_datetime" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request_datetime")
			+ "," + entityLocalName + ".request_type" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request_type")
			+ "," + entityLocalName + ".created_by_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created_by_id")
			+ "," + entityLocalName + ".created_for" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created_for")
			+ "," + entityLocalName + ".created" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created")
			+ "," + entityLocalName + ".request_pdf_uploaded" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request_pdf_uploaded")
			+ "," + entityLocalName + ".request_pdf_upload_version" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request_pdf_upload_version")
			+ "," + entityLocalName + ".request_pdf_upload_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "request_pdf_upload_ts")
			+ "," + entityLocalName + ".network_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + " ";
	}

	/**
	 * Reads one row whose first thirteen columns are the certificate_request columns in
	 * constructor order, as produced by getSelectClauseForDto. Columns are taken by position, not
	 * by label, so aliases do not matter but order does. Numeric, boolean and timestamp columns go
	 * through JDBCHelper. Text columns use getString, and the request body uses getBytes.
	 */
	@Override
	protected CertificateRequest fillDtoFromResultSet(ResultSet rs) throws SQLException {

		// Incremented before every read, so the first read is column 1; JDBC counts columns from
		// 1.
		int columnIndex = 0;
		CertificateRequest certificateRequest = new CertificateRequest();
		++columnIndex; certificateRequest.setId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequest.setChallenge1(rs.getString(columnIndex));
		++columnIndex; certificateRequest.setChallenge2(rs.getString(columnIndex));
		// The request column is kept as a raw byte array; no character decoding happens here.
		++columnIndex; certificateRequest.setRequest(rs.getBytes(columnIndex));
		// Converted through JDBCHelper.getUtcSeconds, the same conversion used for created below.
		// JDBCHelper.setUtcSeconds mirrors it when writing.
		++columnIndex; certificateRequest.setRequestDatetime(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex; certificateRequest.setRequestType(rs.getString(columnIndex));
		++columnIndex; certificateRequest.setCreatedById(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequest.setCreatedFor(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequest.setCreated(JDBCHelper.getUtcSeconds(rs, columnIndex));
		// Read through the boolean helper, and written back through JDBCHelper.setBoolean at
		// parameter 10.
		++columnIndex; certificateRequest.setRequestPdfUploaded(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex; certificateRequest.setRequestPdfUploadVersion(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex; certificateRequest.setRequestPdfUploadTs(JDBCHelper.getLong(rs, columnIndex));
		// Column 13 is the last one read; a select with more columns leaves the rest unread.
		++columnIndex; certificateRequest.setNetworkId(JDBCHelper.getLong(rs, columnIndex));
		return certificateRequest;
	}
	/**
	 * Uses the same mapping as fillDtoFromResultSet, but starts after the column number held in
	 * columnIndex, so a certificate_request block can sit anywhere in a wider row. Each read
	 * advances the counter first, so on return it holds the last column read and the caller can go
	 * on reading the next block. Example: entering with 5 reads columns 6 to 18 and leaves 18. The
	 * AtomicInteger serves as a mutable counter shared with the caller.
	 */
	public static CertificateRequest fillCertificateRequestFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {

		CertificateRequest certificateRequest = new CertificateRequest();
		// incrementAndGet runs before the read, so the first column read is one past the value
		// passed in.
		certificateRequest.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		certificateRequest.setChallenge1(rs.getString(columnIndex.incrementAndGet()));
		certificateRequest.setChallenge2(rs.getString(columnIndex.incrementAndGet()));
		certificateRequest.setRequest(rs.getBytes(columnIndex.incrementAndGet()));
		certificateRequest.setRequestDatetime(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		certificateRequest.setRequestType(rs.getString(columnIndex.incrementAndGet()));
		certificateRequest.setCreatedById(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		certificateRequest.setCreatedFor(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		certificateRequest.setCreated(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		certificateRequest.setRequestPdfUploaded(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		certificateRequest.setRequestPdfUploadVersion(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		certificateRequest.setRequestPdfUploadTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		// After this read the counter has grown by exactly 13, the value of
		// getNumberOfDtoAttributes.
		certificateRequest.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return certificateRequest;
	}
	/**
	 * Starts the counter at 0, so this reads columns 1 to 13 just like fillDtoFromResultSet; the
	 * counter is then discarded.
	 */
	public static CertificateRequest fillCertificateRequestFromResultSet(ResultSet rs) throws SQLException {
		return fillCertificateRequestFromResultSet(rs, new AtomicInteger(0));
	}
	/**
	 * Returns the column count of one certificate_request block, which matches how far
	 * fillCertificateRequestFromResultSet advances its counter.
	 */
	public static int getNumberOfDtoAttributes() {
		// This is a literal, so it must be kept equal to the constructor's array length by hand.
		return 13;
	}


	/**
	 * Reads a 111-column row in the order of getCertificateRequestPersonJoinSelectClause: the
	 * request first, then a country, org-person, organisation and person block for the creator,
	 * then the same four blocks for the recipient. Every read is positional, so the select must
	 * keep this order exactly. The group boundaries are columns 1-13, 14-18, 19-36, 37-48, 49-62,
	 * 63-67, 68-85, 86-97 and 98-111.
	 */
	public static CertificateRequestPersonJoin fillCertificateRequestPersonJoinFromResultSet(ResultSet rs) throws SQLException {

		// Uses the same 1-based pre-increment pattern as fillDtoFromResultSet; here the counter
		// ends at 111.
		int columnIndex = 0;
		CertificateRequestPersonJoin certificateRequestPersonJoin = new CertificateRequestPersonJoin();
		// Columns 1 to 13 mirror the DTO block. In rows built by the union clause builder, a group
		// that was not selected arrives as NULLs and is read like any other value.
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestChallenge1(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestChallenge2(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestRequest(rs.getBytes(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestRequestDatetime(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestRequestType(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestCreatedById(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestCreatedFor(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestCreated(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestRequestPdfUploaded(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestRequestPdfUploadVersion(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestRequestPdfUploadTs(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCertificateRequestNetworkId(JDBCHelper.getLong(rs, columnIndex));
		// Column 14 starts the created-by country block of five columns.
		++columnIndex; certificateRequestPersonJoin.setCreatedByCountryId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByCountryCode2(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByCountryCode3(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByCountryDescEn(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByCountryDescDe(rs.getString(columnIndex));
		// Column 19 starts the eighteen created-by org-person columns.
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonOrganisationalUnitName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonPersonId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonOrganisationId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonPostalAddress(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonPostalCode(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonLocalityName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonStateOrProvinceName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonTelephoneNumber(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonMobileTelephoneNumber(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonFacsimileTelephoneNumber(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonEmailAddress(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonRetiredFlag(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonRetiredComment(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonEmailSendTime(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonEmailSendMode(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonCountryId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrgPersonDirectCertificationRequestIssuer(JDBCHelper.getLong(rs, columnIndex));
		// Column 37 starts the twelve created-by organisation columns.
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrganisationId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrganisationName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrganisationPostalAddress(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrganisationPostalCode(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrganisationLocalityName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrganisationStateOrProvinceName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrganisationTelephoneNumber(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrganisationMobileTelephoneNumber(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrganisationFacsimileTelephoneNumber(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrganisationEmailAddress(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrganisationConsortiumFlag(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByOrganisationCountryId(JDBCHelper.getLong(rs, columnIndex));
		// Column 49 starts the fourteen created-by person columns.
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonCommonName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonGivenName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonSurName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonTitle(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonRoleId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonZtPermission(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonLogin(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonPassword(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonLastPasswordChangeTs(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonGender(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonQuestion(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonAnswerPassword(rs.getString(columnIndex));
		// Column 62 is created_by_person.invalidated in the select clauses; it is read as an int
		// into the status attribute.
		++columnIndex; certificateRequestPersonJoin.setCreatedByPersonStatus(JDBCHelper.getInt(rs, columnIndex));
		// Column 63 begins the recipient half, which repeats the creator's four blocks in the same
		// order and sizes.
		++columnIndex; certificateRequestPersonJoin.setCreatedForCountryId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForCountryCode2(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForCountryCode3(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForCountryDescEn(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForCountryDescDe(rs.getString(columnIndex));
		// Column 68 starts the eighteen created-for org-person columns.
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonOrganisationalUnitName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonPersonId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonOrganisationId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonPostalAddress(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonPostalCode(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonLocalityName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonStateOrProvinceName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonTelephoneNumber(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonMobileTelephoneNumber(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonFacsimileTelephoneNumber(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonEmailAddress(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonRetiredFlag(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonRetiredComment(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonEmailSendTime(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonEmailSendMode(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonCountryId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrgPersonDirectCertificationRequestIssuer(JDBCHelper.getLong(rs, columnIndex));
		// Column 86 starts the twelve created-for organisation columns.
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrganisationId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrganisationName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrganisationPostalAddress(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrganisationPostalCode(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrganisationLocalityName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrganisationStateOrProvinceName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrganisationTelephoneNumber(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrganisationMobileTelephoneNumber(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrganisationFacsimileTelephoneNumber(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrganisationEmailAddress(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrganisationConsortiumFlag(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForOrganisationCountryId(JDBCHelper.getLong(rs, columnIndex));
		// Column 98 starts the fourteen created-for person columns.
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonCommonName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonGivenName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonSurName(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonTitle(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonRoleId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonZtPermission(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonLogin(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonPassword(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonLastPasswordChangeTs(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonGender(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonQuestion(rs.getString(columnIndex));
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonAnswerPassword(rs.getString(columnIndex));
		// Column 111, created_for_person.invalidated, closes the row.
		++columnIndex; certificateRequestPersonJoin.setCreatedForPersonStatus(JDBCHelper.getInt(rs, columnIndex));
		return certificateRequestPersonJoin;
	}

	/**
	 * Returns the width of the row read above: 13 request columns, plus 5 + 18 + 12 + 14 = 49 for
	 * the creator, plus the same 49 for the recipient, giving 111.
	 */
	public static int getNumberOfCertificateRequestPersonJoinAttributes() {
		// This is a literal, so it must be changed together with the reader and the three
		// select-clause methods for this join.
		return 111;
	} 

	/**
	 * Reads a 26-column certificate join row in the order of
	 * getCertificateOrgPersonJoinSelectClause: nine certificate columns, ten certificate_request
	 * columns and seven organisation_person columns. The request block leaves out challenge1,
	 * challenge2 and request. It therefore does not line up with the thirteen-column DTO block,
	 * and fillCertificateRequestFromResultSet cannot read it.
	 */
	public static CertificateOrgPersonJoin fillCertificateOrgPersonJoinFromResultSet(ResultSet rs) throws SQLException {

		// Same positional counter as the other readers; here it ends at 26.
		int columnIndex = 0;
		CertificateOrgPersonJoin certificateOrgPersonJoin = new CertificateOrgPersonJoin();
		++columnIndex; certificateOrgPersonJoin.setCertificateId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateCaCertId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateCertificateRequestId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateCertValidFrom(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateCertValidTo(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateMayLogin(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateMaySign(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateCreatedById(JDBCHelper.getLong(rs, columnIndex));
		// Column 10 starts the request block. Its id is stored separately from the certificate's
		// certificate_request_id, which was read at column 4.
		++columnIndex; certificateOrgPersonJoin.setCertificateRequestId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateRequestRequestDatetime(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateRequestRequestType(rs.getString(columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateRequestCreatedById(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateRequestCreatedFor(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateRequestCreated(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateRequestRequestPdfUploaded(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateRequestRequestPdfUploadVersion(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateRequestRequestPdfUploadTs(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setCertificateRequestNetworkId(JDBCHelper.getLong(rs, columnIndex));
		// Column 20 starts the seven organisation_person columns, which are a subset of that
		// table's columns.
		++columnIndex; certificateOrgPersonJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex; certificateOrgPersonJoin.setOrganisationPersonOrganisationalUnitName(rs.getString(columnIndex));
		++columnIndex; certificateOrgPersonJoin.setOrganisationPersonPostalAddress(rs.getString(columnIndex));
		++columnIndex; certificateOrgPersonJoin.setOrganisationPersonPostalCode(rs.getString(columnIndex));
		++columnIndex; certificateOrgPersonJoin.setOrganisationPersonLocalityName(rs.getString(columnIndex));
		++columnIndex; certificateOrgPersonJoin.setOrganisationPersonEmailAddress(rs.getString(columnIndex));
		++columnIndex; certificateOrgPersonJoin.setOrganisationPersonRetiredFlag(JDBCHelper.getBoolean(rs, columnIndex));
		return certificateOrgPersonJoin;
	}

	/**
	 * Returns 9 certificate + 10 request + 7 organisation-person columns = 26, matching the reader
	 * above.
	 */
	public static int getNumberOfCertificateOrgPersonJoinAttributes() {
		// This is a literal, kept equal by hand to the number of reads in
		// fillCertificateOrgPersonJoinFromResultSet.
		return 26;
	} 

	/**
	 * Builds the 111-column select list for one branch of a UNION whose branches join different
	 * subsets of the nine tables. Each name passed switches its group to real columns; every other
	 * group becomes the same number of NULLs. All branches thus keep identical column counts and
	 * positions, so fillCertificateRequestPersonJoinFromResultSet can read any of them. Example:
	 * ("certificateRequest", "createdByPerson") gives 13 real columns, 35 NULLs, 14 real columns,
	 * then 49 NULLs.
	 */
	protected String getSelectClauseForCertificateRequestPersonJoinUnion(String... localNames) {

		// Built by repeated string concatenation; the result is assembled group by group in reader
		// order.
		String result = "";
		// The names are copied into a set so each group test is a single lookup, and repeated
		// names have no extra effect. Names are matched exactly and case-sensitively. Unknown
		// names are ignored, and an empty call gives 111 NULLs.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++)
			localNamesSet.add(localNames[n]);
		// Group names are camel case, while the columns use underscore table aliases, which the
		// caller's FROM clause must define.
		if (localNamesSet.contains("certificateRequest"))
			result += "certificate_request.id, certificate_request.challenge1, certificate_request.challenge2, certificate_request.request, certificate_request.request_datetime, certificate_request.request_type, certificate_request.created_by_id, certificate_request.created_for, certificate_request.created, certificate_request.request_pdf_uploaded, certificate_request.request_pdf_upload_version, certificate_request.request_pdf_upload_ts, certificate_request.network_id";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		// Separators are added between groups unconditionally, so the list never starts or ends
		// with a comma. Unlike the static clauses, it has no trailing space.
		result += ", ";
		// Both branches have five entries, matching reader positions 14 to 18.
		if (localNamesSet.contains("createdByCountry"))
			result += "created_by_country.id, created_by_country.code2, created_by_country.code3, created_by_country.desc_en, created_by_country.desc_de";
		else
			result += "NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		// Both branches have eighteen entries, matching reader positions 19 to 36.
		if (localNamesSet.contains("createdByOrgPerson"))
			result += "created_by_org_person.id, created_by_org_person.organisationalUnitName, created_by_org_person.person_id, created_by_org_person.organisation_id, created_by_org_person.postalAddress, created_by_org_person.postalCode, created_by_org_person.localityName, created_by_org_person.stateOrProvinceName, created_by_org_person.telephoneNumber, created_by_org_person.mobileTelephoneNumber, created_by_org_person.facsimileTelephoneNumber, created_by_org_person.emailAddress, created_by_org_person.retired_flag, created_by_org_person.retired_comment, created_by_org_person.email_send_time, created_by_org_person.email_send_mode, created_by_org_person.country_id, created_by_org_person.direct_certification_request_issuer";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		// Both branches have twelve entries, matching reader positions 37 to 48.
		if (localNamesSet.contains("createdByOrganisation"))
			result += "created_by_organisation.id, created_by_organisation.name, created_by_organisation.postalAddress, created_by_organisation.postalCode, created_by_organisation.localityName, created_by_organisation.stateOrProvinceName, created_by_organisation.telephoneNumber, created_by_organisation.mobileTelephoneNumber, created_by_organisation.facsimileTelephoneNumber, created_by_organisation.emailAddress, created_by_organisation.consortium_flag, created_by_organisation.country_id";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		// Both branches have fourteen entries. The last person column is invalidated, which the
		// reader stores as the status attribute.
		if (localNamesSet.contains("createdByPerson"))
			result += "created_by_person.id, created_by_person.commonName, created_by_person.givenName, created_by_person.surName, created_by_person.title, created_by_person.role_id, created_by_person.ztPermission, created_by_person.login, created_by_person.password, created_by_person.last_password_change_ts, created_by_person.gender, created_by_person.question, created_by_person.answer_password, created_by_person.invalidated";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		// From here the recipient groups repeat the creator groups with created_for_ aliases,
		// covering positions 63 to 111.
		if (localNamesSet.contains("createdForCountry"))
			result += "created_for_country.id, created_for_country.code2, created_for_country.code3, created_for_country.desc_en, created_for_country.desc_de";
		else
			result += "NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		// Both branches have eighteen entries, matching positions 68 to 85.
		if (localNamesSet.contains("createdForOrgPerson"))
			result += "created_for_org_person.id, created_for_org_person.organisationalUnitName, created_for_org_person.person_id, created_for_org_person.organisation_id, created_for_org_person.postalAddress, created_for_org_person.postalCode, created_for_org_person.localityName, created_for_org_person.stateOrProvinceName, created_for_org_person.telephoneNumber, created_for_org_person.mobileTelephoneNumber, created_for_org_person.facsimileTelephoneNumber, created_for_org_person.emailAddress, created_for_org_person.retired_flag, created_for_org_person.retired_comment, created_for_org_person.email_send_time, created_for_org_person.email_send_mode, created_for_org_person.country_id, created_for_org_person.direct_certification_request_issuer";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		// Both branches have twelve entries, matching positions 86 to 97.
		if (localNamesSet.contains("createdForOrganisation"))
			result += "created_for_organisation.id, created_for_organisation.name, created_for_organisation.postalAddress, created_for_organisation.postalCode, created_for_organisation.localityName, created_for_organisation.stateOrProvinceName, created_for_organisation.telephoneNumber, created_for_organisation.mobileTelephoneNumber, created_for_organisation.facsimileTelephoneNumber, created_for_organisation.emailAddress, created_for_organisation.consortium_flag, created_for_organisation.country_id";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		// Both branches have fourteen entries, matching positions 98 to 111.
		if (localNamesSet.contains("createdForPerson"))
			result += "created_for_person.id, created_for_person.commonName, created_for_person.givenName, created_for_person.surName, created_for_person.title, created_for_person.role_id, created_for_person.ztPermission, created_for_person.login, created_for_person.password, created_for_person.last_password_change_ts, created_for_person.gender, created_for_person.question, created_for_person.answer_password, created_for_person.invalidated";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		return result;
	}
	/**
	 * This is the union counterpart for the 26-column certificate join, with groups certificate (9
	 * columns), certificateRequest (10) and organisationPerson (7). Each group is replaced by
	 * NULLs when its name is absent. Example: passing only "certificate" gives nine real columns
	 * followed by seventeen NULLs.
	 */
	protected String getSelectClauseForCertificateOrgPersonJoinUnion(String... localNames) {

		String result = "";
		// As in the other builder, a set makes repeated names harmless and unknown names ignored.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++)
			localNamesSet.add(localNames[n]);
		// Both branches have nine entries, matching reader positions 1 to 9.
		if (localNamesSet.contains("certificate"))
			result += "certificate.id, certificate.organisation_person_id, certificate.ca_cert_id, certificate.certificate_request_id, certificate.cert_valid_from, certificate.cert_valid_to, certificate.may_login, certificate.may_sign, certificate.created_by_id";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		// Under this method, the group name certificateRequest selects only ten request columns,
		// fewer than the thirteen the other builder uses under the same name.
		if (localNamesSet.contains("certificateRequest"))
			result += "certificate_request.id, certificate_request.request_datetime, certificate_request.request_type, certificate_request.created_by_id, certificate_request.created_for, certificate_request.created, certificate_request.request_pdf_uploaded, certificate_request.request_pdf_upload_version, certificate_request.request_pdf_upload_ts, certificate_request.network_id";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		// Both branches have seven entries, matching reader positions 20 to 26. No trailing space
		// is added.
		if (localNamesSet.contains("organisationPerson"))
			result += "organisation_person.id, organisation_person.organisationalUnitName, organisation_person.postalAddress, organisation_person.postalCode, organisation_person.localityName, organisation_person.emailAddress, organisation_person.retired_flag";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		return result;
	}

	/**
	 * Refuses to write a request whose isOnlyPartialInstance flag is set, throwing
	 * UnsupportedOperationException before any SQL is issued. Otherwise it delegates to the
	 * base-class update and returns its result unchanged.
	 */
	@Override
	public int update(CertificateRequest dto) {

		// dto must not be null, since the flag is read before anything else.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");

		return super.update(dto);
	}

	/**
	 * Checks every element before delegating, so one partial instance anywhere in the collection
	 * aborts the whole batch and none of the requests is written through this call. Neither the
	 * collection nor its elements may be null, since both are dereferenced in the loop.
	 */
	@Override
	public int[] updateBatch(Collection<CertificateRequest> dtos) {

		for (Iterator<CertificateRequest> it = dtos.iterator(); it.hasNext();) {
			final CertificateRequest dto = it.next();
			// Stops at the first partial element it meets in iteration order; later elements are
			// not inspected.
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}

		// Reached only when the whole collection passed the check; the base class's per-statement
		// results are returned as they are.
		return super.updateBatch(dtos);
	}

	/**
	 * Returns a fixed 111-column list for a query that joins all nine tables under the aliases
	 * certificate_request, created_by_country, created_by_org_person, created_by_organisation and
	 * created_by_person, plus their created_for_ counterparts. Its order is the one
	 * fillCertificateRequestPersonJoinFromResultSet reads. It equals what the union builder
	 * returns when all nine group names are passed, apart from the trailing space.
	 */
	public static String getCertificateRequestPersonJoinSelectClause() {
		return "certificate_request.id, certificate_request.challenge1, certificate_request.challenge2, certificate_request.request, certificate_request.request_datetime, certificate_request.request_type, certificate_request.created_by_id, certificate_request.created_for, certificate_request.created, certificate_request.request_pdf_uploaded, certificate_request.request_pdf_upload_version, certificate_request.request_pdf_upload_ts, certificate_request.network_id, created_by_country.id, created_by_country.code2, created_by_country.code3, created_by_country.desc_en, created_by_country.desc_de, created_by_org_person.id, created_by_org_person.organisationalUnitName, created_by_org_person.person_id, created_by_org_person.organisation_id, created_by_org_person.postalAddress, created_by_org_person.postalCode, created_by_org_person.localityName, created_by_org_person.stateOrProvinceName, created_by_org_person.telephoneNumber, created_by_org_person.mobileTelephoneNumber, created_by_org_person.facsimileTelephoneNumber, created_by_org_person.emailAddress, created_by_org_person.retired_flag, created_by_org_person.retired_comment, created_by_org_person.email_send_time, created_by_org_person.email_send_mode, created_by_org_person.country_id, created_by_org_person.direct_certification_request_issuer, created_by_organisation.id, created_by_organisation.name, created_by_organisation.postalAddress, created_by_organisation.postalCode, created_by_organisation.localityName, created_by_organisation.stateOrProvinceName, created_by_organisation.telephoneNumber, created_by_organisation.mobileTelephoneNumber, created_by_organisation.facsimileTelephoneNumber, created_by_organisation.emailAddress, created_by_organisation.consortium_flag, created_by_organisation.country_id, created_by_person.id, created_by_person.commonName, created_by_person.givenName, created_by_person.surName, created_by_person.title, created_by_person.role_id, created_by_person.ztPermission, created_by_person.login, created_by_person.password, created_by_person.last_password_change_ts, created_by_person.gender, created_by_person.question, created_by_person.answer_password, created_by_person.invalidated, created_for_country.id, created_for_country.code2, created_for_country.code3, created_for_country.desc_en, created_for_country.desc_de, created_for_org_person.id, created_for_org_person.organisationalUnitName, created_for_org_person.person_id, created_for_org_person.organisation_id, created_for_org_person.postalAddress, created_for_org_person.postalCode, created_for_org_person.localityName, created_for_org_person.stateOrProvinceName, created_for_org_person.telephoneNumber, created_for_org_person.mobileTelephoneNumber, created_for_org_person.facsimileTelephoneNumber, created_for_org_person.emailAddress, created_for_org_person.retired_flag, created_for_org_person.retired_comment, created_for_org_person.email_send_time, created_for_org_person.email_send_mode, created_for_org_person.country_id, created_for_org_person.direct_certification_request_issuer, created_for_organisation.id, created_for_organisation.name, created_for_organisation.postalAddress, created_for_organisation.postalCode, created_for_organisation.localityName, created_for_organisation.stateOrProvinceName, created_for_organisation.telephoneNumber, created_for_organisation.mobileTelephoneNumber, created_for_organisation.facsimileTelephoneNumber, created_for_organisation.emailAddress, created_for_organisation.consortium_flag, created_for_organisation.country_id, created_for_person.id, created_for_person.commonName, created_for_person.givenName, created_for_person.surName, created_for_person.title, created_for_person.role_id, created_for_person.ztPermission, created_for_person.login, created_for_person.password, created_for_person.last_password_change_ts, created_for_person.gender, created_for_person.question, created_for_person.answer_password, created_for_person.invalidated ";
	}
	/**
	 * Same columns and order as the unprefixed list, each aliased as table alias plus underscore
	 * plus column name, for example created_by_person.id AS created_by_person_id. The aliases make
	 * the many id columns distinct by label; the positional reader works with either form.
	 */
	public static String getPrefixedCertificateRequestPersonJoinSelectClause() {
		return "certificate_request.id AS certificate_request_id, certificate_request.challenge1 AS certificate_request_challenge1, certificate_request.challenge2 AS certificate_request_challenge2, certificate_request.request AS certificate_request_request, certificate_request.request_datetime AS certificate_request_request_datetime, certificate_request.request_type AS certificate_request_request_type, certificate_request.created_by_id AS certificate_request_created_by_id, certificate_request.created_for AS certificate_request_created_for, certificate_request.created AS certificate_request_created, certificate_request.request_pdf_uploaded AS certificate_request_request_pdf_uploaded, certificate_request.request_pdf_upload_version AS certificate_request_request_pdf_upload_version, certificate_request.request_pdf_upload_ts AS certificate_request_request_pdf_upload_ts, certificate_request.network_id AS certificate_request_network_id, created_by_country.id AS created_by_country_id, created_by_country.code2 AS created_by_country_code2, created_by_country.code3 AS created_by_country_code3, created_by_country.desc_en AS created_by_country_desc_en, created_by_country.desc_de AS created_by_country_desc_de, created_by_org_person.id AS created_by_org_person_id, created_by_org_person.organisationalUnitName AS created_by_org_person_organisationalUnitName, created_by_org_person.person_id AS created_by_org_person_person_id, created_by_org_person.organisation_id AS created_by_org_person_organisation_id, created_by_org_person.postalAddress AS created_by_org_person_postalAddress, created_by_org_person.postalCode AS created_by_org_person_postalCode, created_by_org_person.localityName AS created_by_org_person_localityName, created_by_org_person.stateOrProvinceName AS created_by_org_person_stateOrProvinceName, created_by_org_person.telephoneNumber AS created_by_org_person_telephoneNumber, created_by_org_person.mobileTelephoneNumber AS created_by_org_person_mobileTelephoneNumber, created_by_org_person.facsimileTelephoneNumber AS created_by_org_person_facsimileTelephoneNumber, created_by_org_person.emailAddress AS created_by_org_person_emailAddress, created_by_org_person.retired_flag AS created_by_org_person_retired_flag, created_by_org_person.retired_comment AS created_by_org_person_retired_comment, created_by_org_person.email_send_time AS created_by_org_person_email_send_time, created_by_org_person.email_send_mode AS created_by_org_person_email_send_mode, created_by_org_person.country_id AS created_by_org_person_country_id, created_by_org_person.direct_certification_request_issuer AS created_by_org_person_direct_certification_request_issuer, created_by_organisation.id AS created_by_organisation_id, created_by_organisation.name AS created_by_organisation_name, created_by_organisation.postalAddress AS created_by_organisation_postalAddress, created_by_organisation.postalCode AS created_by_organisation_postalCode, created_by_organisation.localityName AS created_by_organisation_localityName, created_by_organisation.stateOrProvinceName AS created_by_organisation_stateOrProvinceName, created_by_organisation.telephoneNumber AS created_by_organisation_telephoneNumber, created_by_organisation.mobileTelephoneNumber AS created_by_organisation_mobileTelephoneNumber, created_by_organisation.facsimileTelephoneNumber AS created_by_organisation_facsimileTelephoneNumber, created_by_organisation.emailAddress AS created_by_organisation_emailAddress, created_by_organisation.consortium_flag AS created_by_organisation_consortium_flag, created_by_organisation.country_id AS created_by_organisation_country_id, created_by_person.id AS created_by_person_id, created_by_person.commonName AS created_by_person_commonName, created_by_person.givenName AS created_by_person_givenName, created_by_person.surName AS created_by_person_surName, created_by_person.title AS created_by_person_title, created_by_person.role_id AS created_by_person_role_id, created_by_person.ztPermission AS created_by_person_ztPermission, created_by_person.login AS created_by_person_login, created_by_person.password AS created_by_person_password, created_by_person.last_password_change_ts AS created_by_person_last_password_change_ts, created_by_person.gender AS created_by_person_gender, created_by_person.question AS created_by_person_question, created_by_person.answer_password AS created_by_person_answer_password, created_by_person.invalidated AS created_by_person_invalidated, created_for_country.id AS created_for_country_id, created_for_country.code2 AS created_for_country_code2, created_for_country.code3 AS created_for_country_code3, created_for_country.desc_en AS created_for_country_desc_en, created_for_country.desc_de AS created_for_country_desc_de, created_for_org_person.id AS created_for_org_person_id, created_for_org_person.organisationalUnitName AS created_for_org_person_organisationalUnitName, created_for_org_person.person_id AS created_for_org_person_person_id, created_for_org_person.organisation_id AS created_for_org_person_organisation_id, created_for_org_person.postalAddress AS created_for_org_person_postalAddress, created_for_org_person.postalCode AS created_for_org_person_postalCode, created_for_org_person.localityName AS created_for_org_person_localityName, created_for_org_person.stateOrProvinceName AS created_for_org_person_stateOrProvinceName, created_for_org_person.telephoneNumber AS created_for_org_person_telephoneNumber, created_for_org_person.mobileTelephoneNumber AS created_for_org_person_mobileTelephoneNumber, created_for_org_person.facsimileTelephoneNumber AS created_for_org_person_facsimileTelephoneNumber, created_for_org_person.emailAddress AS created_for_org_person_emailAddress, created_for_org_person.retired_flag AS created_for_org_person_retired_flag, created_for_org_person.retired_comment AS created_for_org_person_retired_comment, created_for_org_person.email_send_time AS created_for_org_person_email_send_time, created_for_org_person.email_send_mode AS created_for_org_person_email_send_mode, created_for_org_person.country_id AS created_for_org_person_country_id, created_for_org_person.direct_certification_request_issuer AS created_for_org_person_direct_certification_request_issuer, created_for_organisation.id AS created_for_organisation_id, created_for_organisation.name AS created_for_organisation_name, created_for_organisation.postalAddress AS created_for_organisation_postalAddress, created_for_organisation.postalCode AS created_for_organisation_postalCode, created_for_organisation.localityName AS created_for_organisation_localityName, created_for_organisation.stateOrProvinceName AS created_for_organisation_stateOrProvinceName, created_for_organisation.telephoneNumber AS created_for_organisation_telephoneNumber, created_for_organisation.mobileTelephoneNumber AS created_for_organisation_mobileTelephoneNumber, created_for_organisation.facsimileTelephoneNumber AS created_for_organisation_facsimileTelephoneNumber, created_for_organisation.emailAddress AS created_for_organisation_emailAddress, created_for_organisation.consortium_flag AS created_for_organisation_consortium_flag, created_for_organisation.country_id AS created_for_organisation_country_id, created_for_person.id AS created_for_person_id, created_for_person.commonName AS created_for_person_commonName, created_for_person.givenName AS created_for_person_givenName, created_for_person.surName AS created_for_person_surName, created_for_person.title AS created_for_person_title, created_for_person.role_id AS created_for_person_role_id, created_for_person.ztPermission AS created_for_person_ztPermission, created_for_person.login AS created_for_person_login, created_for_person.password AS created_for_person_password, created_for_person.last_password_change_ts AS created_for_person_last_password_change_ts, created_for_person.gender AS created_for_person_gender, created_for_person.question AS created_for_person_question, created_for_person.answer_password AS created_for_person_answer_password, created_for_person.invalidated AS created_for_person_invalidated ";
	}
	/**
	 * Returns a fixed 26-column list in the order fillCertificateOrgPersonJoinFromResultSet reads.
	 * The FROM clause must provide the names certificate, certificate_request and
	 * organisation_person.
	 */
	public static String getCertificateOrgPersonJoinSelectClause() {
		return "certificate.id, certificate.organisation_person_id, certificate.ca_cert_id, certificate.certificate_request_id, certificate.cert_valid_from, certificate.cert_valid_to, certificate.may_login, certificate.may_sign, certificate.created_by_id, certificate_request.id, certificate_request.request_datetime, certificate_request.request_type, certificate_request.created_by_id, certificate_request.created_for, certificate_request.created, certificate_request.request_pdf_uploaded, certificate_request.request_pdf_upload_version, certificate_request.request_pdf_upload_ts, certificate_request.network_id, organisation_person.id, organisation_person.organisationalUnitName, organisation_person.postalAddress, organisation_person.postalCode, organisation_person.localityName, organisation_person.emailAddress, organisation_person.retired_flag ";
	}
	/**
	 * Prefixed variant with aliases such as certificate_request.id AS certificate_request_id, in
	 * the same order and with the same count.
	 */
	public static String getPrefixedCertificateOrgPersonJoinSelectClause() {
		return "certificate.id AS certificate_id, certificate.organisation_person_id AS certificate_organisation_person_id, certificate.ca_cert_id AS certificate_ca_cert_id, certificate.certificate_request_id AS certificate_certificate_request_id, certificate.cert_valid_from AS certificate_cert_valid_from, certificate.cert_valid_to AS certificate_cert_valid_to, certificate.may_login AS certificate_may_login, certificate.may_sign AS certificate_may_sign, certificate.created_by_id AS certificate_created_by_id, certificate_request.id AS certificate_request_id, certificate_request.request_datetime AS certificate_request_request_datetime, certificate_request.request_type AS certificate_request_request_type, certificate_request.created_by_id AS certificate_request_created_by_id, certificate_request.created_for AS certificate_request_created_for, certificate_request.created AS certificate_request_created, certificate_request.request_pdf_uploaded AS certificate_request_request_pdf_uploaded, certificate_request.request_pdf_upload_version AS certificate_request_request_pdf_upload_version, certificate_request.request_pdf_upload_ts AS certificate_request_request_pdf_upload_ts, certificate_request.network_id AS certificate_request_network_id, organisation_person.id AS organisation_person_id, organisation_person.organisationalUnitName AS organisation_person_organisationalUnitName, organisation_person.postalAddress AS organisation_person_postalAddress, organisation_person.postalCode AS organisation_person_postalCode, organisation_person.localityName AS organisation_person_localityName, organisation_person.emailAddress AS organisation_person_emailAddress, organisation_person.retired_flag AS organisation_person_retired_flag ";
	}

	/**
	 * Binds the thirteen attributes to parameters 1 to 13 in constructor order, id first, so any
	 * statement the base class prepares with it must list the columns in that same order. Numeric,
	 * boolean and time values go through JDBCHelper setters, the counterparts of the getters in
	 * fillDtoFromResultSet. Strings and bytes use the plain JDBC setters.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, CertificateRequest certificateRequest) throws SQLException {

		// The id is bound like every other column, at position 1, matching its place in the
		// constructor array.
		JDBCHelper.setLong(statement, 1, certificateRequest.getId());
		statement.setString(2, certificateRequest.getChallenge1());
		statement.setString(3, certificateRequest.getChallenge2());
		// The request bytes are written exactly as held, mirroring getBytes on the read side.
		statement.setBytes(4, certificateRequest.getRequest());
		JDBCHelper.setUtcSeconds(statement, 5, certificateRequest.getRequestDatetime());
		statement.setString(6, certificateRequest.getRequestType());
		JDBCHelper.setLong(statement, 7, certificateRequest.getCreatedById());
		JDBCHelper.setLong(statement, 8, certificateRequest.getCreatedFor());
		JDBCHelper.setUtcSeconds(statement, 9, certificateRequest.getCreated());
		JDBCHelper.setBoolean(statement, 10, certificateRequest.getRequestPdfUploaded());
		JDBCHelper.setInt(statement, 11, certificateRequest.getRequestPdfUploadVersion());
		JDBCHelper.setLong(statement, 12, certificateRequest.getRequestPdfUploadTs());
		// Parameter 13 is the last; a statement with more placeholders would leave the extra ones
		// unbound here.
		JDBCHelper.setLong(statement, 13, certificateRequest.getNetworkId());
	}

	/**
	 * Delegates with the person's id; organisationPerson must not be null.
	 */
	@Override
	public List<CertificateRequest> getByCreatedBy(OrganisationPerson organisationPerson) {

		return getByCreatedBy(organisationPerson.getId());
	}
	/**
	 * Selects requests whose created_by_id equals the given id. SQLValue.INSERT_VALUE leaves a
	 * parameter in the condition, which the StatementPreparer fills as parameter 1.
	 * organisationPersonId must not be null, because setLong takes a primitive and unboxing null
	 * throws NullPointerException.
	 */
	@Override
	public List<CertificateRequest> getByCreatedBy(final Long organisationPersonId) {

		// The column is qualified with the table name held by the base class.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "created_by_id"), SQLValue.INSERT_VALUE);
		// The anonymous preparer captures the final id, and the base class calls it to bind the
		// value before running the query.
		return getListWithCondition(cond, new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1, organisationPersonId);
				}
			});
	}
	/**
	 * Same as the OrganisationPerson form of getByCreatedBy, but for the recipient column;
	 * organisationPerson must not be null.
	 */
	@Override
	public List<CertificateRequest> getByCreatedFor(OrganisationPerson organisationPerson) {

		return getByCreatedFor(organisationPerson.getId());
	}
	/**
	 * Selects requests whose created_for equals the given id, binding it as parameter 1. As in
	 * getByCreatedBy, a null id fails on unboxing.
	 */
	@Override
	public List<CertificateRequest> getByCreatedFor(final Long organisationPersonId) {

		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "created_for"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1, organisationPersonId);
				}
			});
	}
	/**
	 * Delegates with the network's id; network must not be null.
	 */
	@Override
	public List<CertificateRequest> getByNetwork(Network network) {

		return getByNetwork(network.getId());
	}
	/**
	 * Selects requests whose network_id equals the given id, with the same placeholder binding and
	 * the same non-null requirement as the other single-id lookups.
	 */
	@Override
	public List<CertificateRequest> getByNetwork(final Long networkId) {

		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1, networkId);
				}
			});
	}

	/**
	 * Selects requests whose created_by_id is any of the given ids, using one IN condition. Each
	 * id becomes an SQLValue through the base class's getSQLValueForId and goes into the condition
	 * itself rather than into placeholders, which is why the preparer below binds nothing.
	 * Duplicate ids just repeat in the list; under IN semantics they do not duplicate rows.
	 */
	@Override
	public List<CertificateRequest> getByCreatedBys(Collection<Long> organisationPersonId) {

		// An empty collection returns a new empty list without querying, since an IN with an empty
		// list is not valid SQL.
		if (organisationPersonId.isEmpty())
			return new ArrayList<CertificateRequest>();

		// The array has exactly one slot per id, filled in iteration order by n.
		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		for (Iterator<Long> it = organisationPersonId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}

		// commaParenthesis wraps the values as a parenthesised, comma-separated list for the IN
		// operator.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "created_by_id"), 
				SQLConstruct.commaParenthesis(foreignEntityValues));
		// There are no parameters to bind here, because the ids are already part of the condition.
		return getListWithCondition(cond, new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
				}
			});
	}

	/**
	 * Same as getByCreatedBys, but for the recipient column created_for, with the same
	 * empty-collection shortcut and inline id values.
	 */
	@Override
	public List<CertificateRequest> getByCreatedFors(Collection<Long> organisationPersonId) {

		// Returns an empty list for an empty collection, skipping a query that would need an empty
		// IN list.
		if (organisationPersonId.isEmpty())
			return new ArrayList<CertificateRequest>();

		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		for (Iterator<Long> it = organisationPersonId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}

		// Builds the IN condition on created_for from the collected values; its order follows the
		// collection's iteration order.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "created_for"), 
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
				}
			});
	}

	/**
	 * Same pattern as getByCreatedBys for the network_id column: an empty input gives an empty
	 * list, and otherwise a single IN query with the ids inlined.
	 */
	@Override
	public List<CertificateRequest> getByNetworks(Collection<Long> networkId) {

		// Returns an empty list for an empty collection, so no empty IN list ever reaches the
		// database.
		if (networkId.isEmpty())
			return new ArrayList<CertificateRequest>();

		SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
		int n = 0;
		for (Iterator<Long> it = networkId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}

		// Builds the IN condition on network_id; the preparer below has nothing to bind.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "network_id"), 
				SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
				}
			});
	}
}

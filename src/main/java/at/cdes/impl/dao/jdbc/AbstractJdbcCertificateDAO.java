/*
 * Maps certificate rows to Certificate objects and back, and builds the SQL select lists that read
 * them, either alone or joined with related tables. The generic base DAO receives the table layout
 * from the constructor and calls the two overridden hooks: one turns a result row into a
 * Certificate, the other binds a Certificate's fields as statement parameters. Static helpers
 * build select clauses, optionally with aliases or with NULL placeholders, and read rows into flat
 * join DTOs by column position. The lookup methods build SQL conditions on foreign-key columns and
 * hand them to the base DAO's list query. Column order is the shared contract: every select
 * clause, reader and binder here relies on the same fixed sequence.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Ca;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.CertificateRequest;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.joinDto.CertificateJoin;
import at.cdes.api.joinDto.CertificateRequestJoin;
import at.cdes.impl.dao.GenCertificateDAO;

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
 * The class AbstractJdbcCertificateDAO defines all sql statements and the Mapping from the {@link Certificate}
 * entities to the sql database.
 *
 */
public abstract class AbstractJdbcCertificateDAO extends AbstrIdDAO<Certificate> implements GenCertificateDAO {
  /**
   * Gives the base DAO the entity class, the id column, the table name and the fourteen columns.
   * The column array must keep the order used by fillDtoFromResultSet and
   * fillPreparedStatementFromDto, because both work by position: inserting a column in the middle
   * shifts every index after it.
   */
  public AbstractJdbcCertificateDAO() {
    super(
        Certificate.class,
        "id",
        "certificate",
        new String[] { "id", "organisation_person_id", "ca_cert_id", "certificate_request_id", "subject_dn",
            "certificate", "cert_serial", "cert_valid_from", "cert_valid_to", "logname", "private_key", "may_login",
            "may_sign", "created_by_id" });
  }

  /**
   * Decodes bytes as UTF-8 text, returning null for null input.
   */
  private static String getStringWithoutException(byte[] data) {
    // A null array passes through as null instead of failing in the String constructor.
    if (data == null)
      return null;
    // UTF-8 must be supported by every Java platform, so the checked exception cannot occur in
    // practice; wrapping it keeps the signature free of throws clauses.
    try {
      return new String(data, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Encodes text as UTF-8 bytes; a null argument fails with NullPointerException on getBytes.
   */
  private static byte[] getBytesWithoutException(String s) {
    // The encoding is named by string, which forces the checked UnsupportedEncodingException that
    // is rethrown unchecked below.
    try {
      return s.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the fourteen-column NULL list without aliases, for a union branch that has no
   * certificate row but must still match the other branches' column count.
   */
  public static String getSelectNullClauseForDto() {
    return getSelectNullClauseForDto(null);
  }

  /**
   * Emits one NULL per certificate column, in the same order as getSelectClauseForDto, so the two
   * can stand in for each other within a UNION. With prefix "c_" the result starts "NULL AS
   * c_id,NULL AS c_organisation_person_id," and with a null prefix it is bare "NULL,NULL,..."
   * fourteen times. The trailing space lets a FROM clause be appended directly.
   */
  public static String getSelectNullClauseForDto(final String columnNamePrefix) {
    return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ca_cert_id")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "certificate_request_id")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "subject_dn")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "certificate")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cert_serial")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cert_valid_from")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cert_valid_to")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "logname")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "private_key")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "may_login")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "may_sign")
        + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created_by_id") + " ";
  }

  /**
   * Uses "certificate" as the table alias, matching joins that refer to the table by its own name.
   */
  public static String getSelectClauseForDto() {
    return getSelectClauseForDto("certificate", null);
  }

  /**
   * Uses the given table alias and adds no column aliases.
   */
  public static String getSelectClauseForDto(final String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);
  }

  /**
   * Qualifies each of the fourteen columns with the given table alias and, when a prefix is given,
   * renames it to prefix plus column name. For alias "cert" and prefix "x_" the output begins
   * "cert.id AS x_id,cert.organisation_person_id AS x_organisation_person_id,". Prefixing keeps
   * the names distinct when the same table appears twice in one query. The column order must match
   * fillDtoFromResultSet.
   */
  public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
    return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","
        + entityLocalName + ".organisation_person_id"
        + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id") + ","
        + entityLocalName + ".ca_cert_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ca_cert_id")
        + "," + entityLocalName + ".certificate_request_id"
        + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "certificate_request_id") + ","
        + entityLocalName + ".subject_dn" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "subject_dn")
        + "," + entityLocalName + ".certificate" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "certificate")
        + "," + entityLocalName + ".cert_serial" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cert_serial")
        + "," + entityLocalName + ".cert_valid_from" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cert_valid_from")
        + "," + entityLocalName + ".cert_valid_to" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "cert_valid_to")
        + "," + entityLocalName + ".logname" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "logname")
        + "," + entityLocalName + ".private_key" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "private_key")
        + "," + entityLocalName + ".may_login" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "may_login")
        + "," + entityLocalName + ".may_sign" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "may_sign")
        + "," + entityLocalName + ".created_by_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created_by_id") + " ";
  }

  /**
   * Reads columns 1 to 14 by position, so the query must place the certificate columns first and
   * in constructor order; any other selected columns must come after them.
   */
  @Override
  protected Certificate fillDtoFromResultSet(final ResultSet rs) throws SQLException {
    // Pre-incremented before each read, so the first read uses JDBC column index 1, not 0.
    int columnIndex = 0;

    final Certificate certificate = new Certificate();
    certificate.setId(JDBCHelper.getLong(rs, ++columnIndex));
    certificate.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
    certificate.setCaCertId(JDBCHelper.getLong(rs, ++columnIndex));
    certificate.setCertificateRequestId(JDBCHelper.getLong(rs, ++columnIndex));
    certificate.setSubjectDn(rs.getBytes(++columnIndex));
    certificate.setCertificate(rs.getBytes(++columnIndex));
    certificate.setCertSerial(rs.getString(++columnIndex));
    certificate.setCertValidFrom(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
    certificate.setCertValidTo(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
    certificate.setLogname(rs.getString(++columnIndex));
    certificate.setPrivateKey(rs.getBytes(++columnIndex));
    certificate.setMayLogin(JDBCHelper.getBoolean(rs, ++columnIndex));
    certificate.setMaySign(JDBCHelper.getBoolean(rs, ++columnIndex));
    certificate.setCreatedById(JDBCHelper.getLong(rs, ++columnIndex));
    return certificate;
  }

  /**
   * Reads the fourteen certificate columns starting just after the counter's current value and
   * leaves the counter on the last column read. A caller can therefore read several entities from
   * one wide row by passing the same counter along. If the counter holds 14, this reads columns 15
   * to 28 and leaves 28. The AtomicInteger serves only as a mutable int passed by reference.
   */
  public static Certificate fillCertificateFromResultSet(final ResultSet rs, final AtomicInteger columnIndex)
      throws SQLException {
    final Certificate certificate = new Certificate();
    certificate.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    certificate.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    certificate.setCaCertId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    certificate.setCertificateRequestId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    certificate.setSubjectDn(rs.getBytes(columnIndex.incrementAndGet()));
    certificate.setCertificate(rs.getBytes(columnIndex.incrementAndGet()));
    certificate.setCertSerial(rs.getString(columnIndex.incrementAndGet()));
    certificate.setCertValidFrom(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
    certificate.setCertValidTo(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
    certificate.setLogname(rs.getString(columnIndex.incrementAndGet()));
    certificate.setPrivateKey(rs.getBytes(columnIndex.incrementAndGet()));
    certificate.setMayLogin(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
    certificate.setMaySign(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
    certificate.setCreatedById(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    return certificate;
  }

  /**
   * Starting at 0 makes the first incrementAndGet return 1, so this reads columns 1 to 14 like
   * fillDtoFromResultSet.
   */
  public static Certificate fillCertificateFromResultSet(final ResultSet rs) throws SQLException {
    return fillCertificateFromResultSet(rs, new AtomicInteger(0));
  }

  /**
   * Equals the number of columns each certificate reader consumes, so callers can skip past a
   * certificate block in a row; it must change whenever a column is added or removed.
   */
  public static int getNumberOfDtoAttributes() {
    return 14;
  }

  /**
   * Reads the fifty columns laid out by getCertificateJoinSelectClause, or by the union builder,
   * strictly by position. The groups come in this order: ca, certificate, certificate_request,
   * invitator, invitator_person, issuer, issuer_person, network, network_organisation,
   * organisation, organisation_person, person. Any change to those select lists must be mirrored
   * here and in getNumberOfCertificateJoinAttributes.
   */
  public static CertificateJoin fillCertificateJoinFromResultSet(final ResultSet rs) throws SQLException {
    int columnIndex = 0;

    final CertificateJoin certificateJoin = new CertificateJoin();
    certificateJoin.setCaId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setCaNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setCertificateId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setCertificateCaCertId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setCertificateCertSerial(rs.getString(++columnIndex));
    certificateJoin.setCertificateCertValidFrom(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
    certificateJoin.setCertificateCertValidTo(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
    certificateJoin.setCertificateMayLogin(JDBCHelper.getBoolean(rs, ++columnIndex));
    certificateJoin.setCertificateMaySign(JDBCHelper.getBoolean(rs, ++columnIndex));
    certificateJoin.setCertificateRequestId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setCertificateRequestChallenge1(rs.getString(++columnIndex));
    certificateJoin.setCertificateRequestChallenge2(rs.getString(++columnIndex));
    certificateJoin.setCertificateRequestRequest(rs.getBytes(++columnIndex));
    certificateJoin.setCertificateRequestRequestDatetime(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
    certificateJoin.setCertificateRequestRequestType(rs.getString(++columnIndex));
    certificateJoin.setCertificateRequestCreatedById(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setCertificateRequestCreatedFor(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setCertificateRequestCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
    certificateJoin.setCertificateRequestRequestPdfUploaded(JDBCHelper.getBoolean(rs, ++columnIndex));
    // Columns 20 and 21 are the PDF upload version and timestamp, read as int and long; they
    // follow the uploaded flag in every certificate join select list.
    certificateJoin.setCertificateRequestRequestPdfUploadVersion(JDBCHelper.getInt(rs, ++columnIndex));
    certificateJoin.setCertificateRequestRequestPdfUploadTs(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setCertificateRequestNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setInvitatorId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setInvitatorPersonId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setInvitatorPersonGivenName(rs.getString(++columnIndex));
    certificateJoin.setInvitatorPersonSurName(rs.getString(++columnIndex));
    certificateJoin.setIssuerId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setIssuerPersonId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setIssuerPersonGivenName(rs.getString(++columnIndex));
    certificateJoin.setIssuerPersonSurName(rs.getString(++columnIndex));
    certificateJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setNetworkName(rs.getString(++columnIndex));
    certificateJoin.setNetworkOrganisationOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setNetworkOrganisationNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setOrganisationName(rs.getString(++columnIndex));
    certificateJoin.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setOrganisationPersonOrganisationalUnitName(rs.getString(++columnIndex));
    certificateJoin.setOrganisationPersonPostalAddress(rs.getString(++columnIndex));
    certificateJoin.setOrganisationPersonPostalCode(rs.getString(++columnIndex));
    certificateJoin.setOrganisationPersonLocalityName(rs.getString(++columnIndex));
    certificateJoin.setOrganisationPersonEmailAddress(rs.getString(++columnIndex));
    // The retired flag is the last of the seven organisation_person columns; the person group
    // begins at the next index.
    certificateJoin.setOrganisationPersonRetiredFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
    certificateJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateJoin.setPersonGivenName(rs.getString(++columnIndex));
    certificateJoin.setPersonSurName(rs.getString(++columnIndex));
    certificateJoin.setPersonLogin(rs.getString(++columnIndex));
    certificateJoin.setPersonPassword(rs.getString(++columnIndex));
    // This position holds the person.invalidated column in the select lists, and its value is
    // stored through setPersonStatus as an int.
    certificateJoin.setPersonStatus(JDBCHelper.getInt(rs, ++columnIndex));
    certificateJoin.setPersonLastPasswordChangeTs(JDBCHelper.getLong(rs, ++columnIndex));
    return certificateJoin;
  }

  /**
   * Matches the column count of the certificate join: 2 + 7 + 13 + 1 + 3 + 1 + 3 + 2 + 2 + 2 + 7 +
   * 7 = 50.
   */
  public static int getNumberOfCertificateJoinAttributes() {
    return 50;
  }

  /**
   * Reads the seventeen columns of getCertificateRequestJoinSelectClause by position: nine from
   * certificate, then eight from certificate_request. Certificate bytes, serial and key are not
   * part of this join, so the result carries only ids, dates and flags.
   */
  public static CertificateRequestJoin fillCertificateRequestJoinFromResultSet(final ResultSet rs) throws SQLException {
    int columnIndex = 0;

    final CertificateRequestJoin certificateRequestJoin = new CertificateRequestJoin();
    certificateRequestJoin.setCertificateId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateRequestJoin.setCertificateOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateRequestJoin.setCertificateCaCertId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateRequestJoin.setCertificateCertificateRequestId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateRequestJoin.setCertificateCertValidFrom(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
    certificateRequestJoin.setCertificateCertValidTo(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
    certificateRequestJoin.setCertificateMayLogin(JDBCHelper.getBoolean(rs, ++columnIndex));
    certificateRequestJoin.setCertificateMaySign(JDBCHelper.getBoolean(rs, ++columnIndex));
    certificateRequestJoin.setCertificateCreatedById(JDBCHelper.getLong(rs, ++columnIndex));
    certificateRequestJoin.setCertificateRequestId(JDBCHelper.getLong(rs, ++columnIndex));
    certificateRequestJoin.setCertificateRequestRequestDatetime(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
    certificateRequestJoin.setCertificateRequestRequestType(rs.getString(++columnIndex));
    certificateRequestJoin.setCertificateRequestCreatedById(JDBCHelper.getLong(rs, ++columnIndex));
    certificateRequestJoin.setCertificateRequestCreatedFor(JDBCHelper.getLong(rs, ++columnIndex));
    certificateRequestJoin.setCertificateRequestCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
    certificateRequestJoin.setCertificateRequestRequestPdfUploaded(JDBCHelper.getBoolean(rs, ++columnIndex));
    certificateRequestJoin.setCertificateRequestNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
    return certificateRequestJoin;
  }

  /**
   * Matches the column count above: 9 certificate columns plus 8 certificate_request columns.
   */
  public static int getNumberOfCertificateRequestJoinAttributes() {
    return 17;
  }

  /**
   * Builds the fifty-column select list for one branch of a UNION over certificate joins. Each
   * table group is either real columns or the same number of NULLs, so every branch yields
   * identical column counts and positions, and fillCertificateJoinFromResultSet can read any of
   * them. For ("certificate", "person") the list starts "NULL, NULL, certificate.id, ..." and ends
   * with the seven person columns, with NULLs for every group between.
   */
  protected String getSelectClauseForCertificateJoinUnion(final String... localNames) {
    String result = "";
    // A set makes repeated names harmless and each lookup constant-time; names that match no group
    // are ignored and yield only NULLs.
    final Set<String> localNamesSet = new HashSet<String>();
    for (int n = 0; n < localNames.length; ++n)
      localNamesSet.add(localNames[n]);

    // The keys are camel-case names such as "certificateRequest" or "invitatorPerson", while the
    // emitted SQL uses the snake-case table aliases, so the caller's FROM clause must use those
    // aliases.
    if (localNamesSet.contains("ca"))
      result += "ca.id, ca.network_id";
    else
      result += "NULL, NULL";

    // Each separator is added unconditionally, so the list has exactly one comma between groups
    // whether a group is real or NULL.
    result += ", ";
    if (localNamesSet.contains("certificate"))
      result += "certificate.id, certificate.ca_cert_id, certificate.cert_serial, certificate.cert_valid_from, certificate.cert_valid_to, certificate.may_login, certificate.may_sign";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

    result += ", ";
    // This group has thirteen columns both ways; a mismatch in count between branches would break
    // the UNION or shift later columns.
    if (localNamesSet.contains("certificateRequest"))
      result += "certificate_request.id, certificate_request.challenge1, certificate_request.challenge2, certificate_request.request, certificate_request.request_datetime, certificate_request.request_type, certificate_request.created_by_id, certificate_request.created_for, certificate_request.created, certificate_request.request_pdf_uploaded, certificate_request.request_pdf_upload_version, certificate_request.request_pdf_upload_ts, certificate_request.network_id";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

    result += ", ";
    if (localNamesSet.contains("invitator"))
      result += "invitator.id";
    else
      result += "NULL";

    result += ", ";
    if (localNamesSet.contains("invitatorPerson"))
      result += "invitator_person.id, invitator_person.givenName, invitator_person.surName";
    else
      result += "NULL, NULL, NULL";

    result += ", ";
    if (localNamesSet.contains("issuer"))
      result += "issuer.id";
    else
      result += "NULL";

    result += ", ";
    if (localNamesSet.contains("issuerPerson"))
      result += "issuer_person.id, issuer_person.givenName, issuer_person.surName";
    else
      result += "NULL, NULL, NULL";

    result += ", ";
    if (localNamesSet.contains("network"))
      result += "network.id, network.name";
    else
      result += "NULL, NULL";

    result += ", ";
    if (localNamesSet.contains("networkOrganisation"))
      result += "network_organisation.organisation_id, network_organisation.network_id";
    else
      result += "NULL, NULL";

    result += ", ";
    if (localNamesSet.contains("organisation"))
      result += "organisation.id, organisation.name";
    else
      result += "NULL, NULL";

    result += ", ";
    // Seven organisation_person columns or seven NULLs, ending with the retired flag that the
    // reader takes as a boolean.
    if (localNamesSet.contains("organisationPerson"))
      result += "organisation_person.id, organisation_person.organisationalUnitName, organisation_person.postalAddress, organisation_person.postalCode, organisation_person.localityName, organisation_person.emailAddress, organisation_person.retired_flag";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

    result += ", ";
    if (localNamesSet.contains("person"))
      result += "person.id, person.givenName, person.surName, person.login, person.password, person.invalidated, person.last_password_change_ts";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

    // Unlike the fixed select clauses, this result has no trailing space, so callers must add
    // their own before appending FROM.
    return result;
  }

  /**
   * Same placeholder scheme as getSelectClauseForCertificateJoinUnion, producing the seventeen
   * columns that fillCertificateRequestJoinFromResultSet expects. With only "certificateRequest"
   * given, the first nine columns are NULL and the reader gets null certificate fields.
   */
  protected String getSelectClauseForCertificateRequestJoinUnion(final String... localNames) {
    String result = "";
    final Set<String> localNamesSet = new HashSet<String>();
    for (int n = 0; n < localNames.length; ++n)
      localNamesSet.add(localNames[n]);

    // Nine certificate columns or nine NULLs, matching the first nine reads in
    // fillCertificateRequestJoinFromResultSet.
    if (localNamesSet.contains("certificate"))
      result += "certificate.id, certificate.organisation_person_id, certificate.ca_cert_id, certificate.certificate_request_id, certificate.cert_valid_from, certificate.cert_valid_to, certificate.may_login, certificate.may_sign, certificate.created_by_id";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

    result += ", ";
    if (localNamesSet.contains("certificateRequest"))
      result += "certificate_request.id, certificate_request.request_datetime, certificate_request.request_type, certificate_request.created_by_id, certificate_request.created_for, certificate_request.created, certificate_request.request_pdf_uploaded, certificate_request.network_id";
    else
      result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

    return result;
  }

  /**
   * Refuses to write a Certificate flagged as partial, because the update binds every column and
   * would overwrite the unread ones with whatever the object holds.
   */
  @Override
  public int update(final Certificate dto) {
    // The check runs before anything reaches the base DAO, so a rejected call leaves the database
    // unchanged.
    if (dto.isOnlyPartialInstance())
      throw new UnsupportedOperationException(
          "Instance is partial, i.e. attributes are not set."
              + "  Please check the attributes clause of a corresponding JoinDto.");
    return super.update(dto);
  }

  /**
   * Checks every element first and delegates only if none is partial, so one partial instance
   * anywhere stops the whole batch before any row is written.
   */
  @Override
  public int[] updateBatch(final Collection<Certificate> dtos) {
    // An empty collection passes the loop unchanged and goes straight to the base batch update.
    for (final Iterator<Certificate> it = dtos.iterator(); it.hasNext();)
      if (it.next().isOnlyPartialInstance())
        throw new UnsupportedOperationException(
            "Instance is partial, i.e. maybe some of the attributes were not read from the database before."
                + "  Please check the attributes clause of a corresponding JoinDto.");
    // Reached only when all elements are full instances.
    return super.updateBatch(dtos);
  }

  /**
   * Fixed fifty-column list for a single join that includes all twelve tables under their usual
   * aliases; it equals the output of the union builder with every group named, plus a trailing
   * space.
   */
  public static String getCertificateJoinSelectClause() {
    return "ca.id, ca.network_id, certificate.id, certificate.ca_cert_id, certificate.cert_serial, certificate.cert_valid_from, certificate.cert_valid_to, certificate.may_login, certificate.may_sign, certificate_request.id, certificate_request.challenge1, certificate_request.challenge2, certificate_request.request, certificate_request.request_datetime, certificate_request.request_type, certificate_request.created_by_id, certificate_request.created_for, certificate_request.created, certificate_request.request_pdf_uploaded, certificate_request.request_pdf_upload_version, certificate_request.request_pdf_upload_ts, certificate_request.network_id, invitator.id, invitator_person.id, invitator_person.givenName, invitator_person.surName, issuer.id, issuer_person.id, issuer_person.givenName, issuer_person.surName, network.id, network.name, network_organisation.organisation_id, network_organisation.network_id, organisation.id, organisation.name, organisation_person.id, organisation_person.organisationalUnitName, organisation_person.postalAddress, organisation_person.postalCode, organisation_person.localityName, organisation_person.emailAddress, organisation_person.retired_flag, person.id, person.givenName, person.surName, person.login, person.password, person.invalidated, person.last_password_change_ts ";
  }

  /**
   * Same fifty columns as getCertificateJoinSelectClause, each renamed to table_column. Without
   * the aliases several result columns would share the name "id", for example certificate.id and
   * certificate_request.id. The order still matches the positional reader.
   */
  public static String getPrefixedCertificateJoinSelectClause() {
    return "ca.id AS ca_id, ca.network_id AS ca_network_id, certificate.id AS certificate_id, certificate.ca_cert_id AS certificate_ca_cert_id, certificate.cert_serial AS certificate_cert_serial, certificate.cert_valid_from AS certificate_cert_valid_from, certificate.cert_valid_to AS certificate_cert_valid_to, certificate.may_login AS certificate_may_login, certificate.may_sign AS certificate_may_sign, certificate_request.id AS certificate_request_id, certificate_request.challenge1 AS certificate_request_challenge1, certificate_request.challenge2 AS certificate_request_challenge2, certificate_request.request AS certificate_request_request, certificate_request.request_datetime AS certificate_request_request_datetime, certificate_request.request_type AS certificate_request_request_type, certificate_request.created_by_id AS certificate_request_created_by_id, certificate_request.created_for AS certificate_request_created_for, certificate_request.created AS certificate_request_created, certificate_request.request_pdf_uploaded AS certificate_request_request_pdf_uploaded, certificate_request.request_pdf_upload_version AS certificate_request_request_pdf_upload_version, certificate_request.request_pdf_upload_ts AS certificate_request_request_pdf_upload_ts, certificate_request.network_id AS certificate_request_network_id, invitator.id AS invitator_id, invitator_person.id AS invitator_person_id, invitator_person.givenName AS invitator_person_givenName, invitator_person.surName AS invitator_person_surName, issuer.id AS issuer_id, issuer_person.id AS issuer_person_id, issuer_person.givenName AS issuer_person_givenName, issuer_person.surName AS issuer_person_surName, network.id AS network_id, network.name AS network_name, network_organisation.organisation_id AS network_organisation_organisation_id, network_organisation.network_id AS network_organisation_network_id, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, organisation_person.organisationalUnitName AS organisation_person_organisationalUnitName, organisation_person.postalAddress AS organisation_person_postalAddress, organisation_person.postalCode AS organisation_person_postalCode, organisation_person.localityName AS organisation_person_localityName, organisation_person.emailAddress AS organisation_person_emailAddress, organisation_person.retired_flag AS organisation_person_retired_flag, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, person.login AS person_login, person.password AS person_password, person.invalidated AS person_invalidated, person.last_password_change_ts AS person_last_password_change_ts ";
  }

  /**
   * Fixed seventeen-column list for a certificate to certificate_request join, ordered for
   * fillCertificateRequestJoinFromResultSet.
   */
  public static String getCertificateRequestJoinSelectClause() {
    return "certificate.id, certificate.organisation_person_id, certificate.ca_cert_id, certificate.certificate_request_id, certificate.cert_valid_from, certificate.cert_valid_to, certificate.may_login, certificate.may_sign, certificate.created_by_id, certificate_request.id, certificate_request.request_datetime, certificate_request.request_type, certificate_request.created_by_id, certificate_request.created_for, certificate_request.created, certificate_request.request_pdf_uploaded, certificate_request.network_id ";
  }

  /**
   * Prefixed form of the certificate request join list; for instance certificate.id becomes
   * certificate_id and certificate_request.id becomes certificate_request_id, so the two no longer
   * clash.
   */
  public static String getPrefixedCertificateRequestJoinSelectClause() {
    return "certificate.id AS certificate_id, certificate.organisation_person_id AS certificate_organisation_person_id, certificate.ca_cert_id AS certificate_ca_cert_id, certificate.certificate_request_id AS certificate_certificate_request_id, certificate.cert_valid_from AS certificate_cert_valid_from, certificate.cert_valid_to AS certificate_cert_valid_to, certificate.may_login AS certificate_may_login, certificate.may_sign AS certificate_may_sign, certificate.created_by_id AS certificate_created_by_id, certificate_request.id AS certificate_request_id, certificate_request.request_datetime AS certificate_request_request_datetime, certificate_request.request_type AS certificate_request_request_type, certificate_request.created_by_id AS certificate_request_created_by_id, certificate_request.created_for AS certificate_request_created_for, certificate_request.created AS certificate_request_created, certificate_request.request_pdf_uploaded AS certificate_request_request_pdf_uploaded, certificate_request.network_id AS certificate_request_network_id ";
  }

  /**
   * Binds all fourteen fields as parameters 1 to 14 in constructor column order, starting with the
   * id. The base DAO's statements must therefore list the columns in that same order.
   */
  @Override
  protected void fillPreparedStatementFromDto(final PreparedStatement statement, final Certificate dto)
      throws SQLException {
    int columnIndex = 0;

    // Indexes start at 1 as JDBC requires, so the id is always the first parameter.
    JDBCHelper.setLong(statement, ++columnIndex, dto.getId());
    JDBCHelper.setLong(statement, ++columnIndex, dto.getOrganisationPersonId());
    JDBCHelper.setLong(statement, ++columnIndex, dto.getCaCertId());
    JDBCHelper.setLong(statement, ++columnIndex, dto.getCertificateRequestId());
    statement.setBytes(++columnIndex, dto.getSubjectDn());
    statement.setBytes(++columnIndex, dto.getCertificate());
    statement.setString(++columnIndex, dto.getCertSerial());
    JDBCHelper.setUtcSeconds(statement, ++columnIndex, dto.getCertValidFrom());
    JDBCHelper.setUtcSeconds(statement, ++columnIndex, dto.getCertValidTo());
    statement.setString(++columnIndex, dto.getLogname());
    statement.setBytes(++columnIndex, dto.getPrivateKey());
    JDBCHelper.setBoolean(statement, ++columnIndex, dto.getMayLogin());
    JDBCHelper.setBoolean(statement, ++columnIndex, dto.getMaySign());
    JDBCHelper.setLong(statement, ++columnIndex, dto.getCreatedById());
  }

  /**
   * Delegates by id; a null organisationPerson fails with NullPointerException on getId.
   */
  @Override
  public List<Certificate> getByOrganisationPerson(final OrganisationPerson organisationPerson) {
    return getByOrganisationPerson(organisationPerson.getId());
  }

  /**
   * Selects all certificates whose organisation_person_id equals the given id, using a single
   * bound placeholder.
   */
  @Override
  public List<Certificate> getByOrganisationPerson(final Long organisationPersonId) {
    // INSERT_VALUE puts a parameter marker into the condition instead of a literal, so the value
    // is bound by the preparer below.
    final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_person_id"),
        SQLValue.INSERT_VALUE);
    // The anonymous preparer fills the one placeholder once the statement exists;
    // getListWithCondition maps each row through fillDtoFromResultSet.
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(final PreparedStatement statement) throws SQLException {
        // Parameter 1 is the only marker in the condition; a null id fails with
        // NullPointerException when it is unboxed for setLong.
        statement.setLong(1, organisationPersonId);
      }
    });
  }

  /**
   * Delegates by the Ca's id to the ca_cert_id lookup.
   */
  @Override
  public List<Certificate> getByCaCert(final Ca ca) {
    return getByCaCert(ca.getId());
  }

  /**
   * Selects certificates whose ca_cert_id equals the given id, binding it as the single parameter;
   * a null id fails on unboxing.
   */
  @Override
  public List<Certificate> getByCaCert(final Long caId) {
    final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "ca_cert_id"), SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(final PreparedStatement statement) throws SQLException {
        statement.setLong(1, caId);
      }
    });
  }

  /**
   * Delegates by the request's id to the certificate_request_id lookup.
   */
  @Override
  public List<Certificate> getByCertificateRequest(final CertificateRequest certificateRequest) {
    return getByCertificateRequest(certificateRequest.getId());
  }

  /**
   * Selects certificates whose certificate_request_id equals the given id, with the same
   * single-placeholder pattern as the other equality lookups.
   */
  @Override
  public List<Certificate> getByCertificateRequest(final Long certificateRequestId) {
    final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "certificate_request_id"),
        SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(final PreparedStatement statement) throws SQLException {
        statement.setLong(1, certificateRequestId);
      }
    });
  }

  /**
   * Delegates by the person's id to the created_by_id lookup.
   */
  @Override
  public List<Certificate> getByCreatedBy(final OrganisationPerson organisationPerson) {
    return getByCreatedBy(organisationPerson.getId());
  }

  /**
   * Selects certificates whose created_by_id equals the given id, binding it as the single
   * parameter.
   */
  @Override
  public List<Certificate> getByCreatedBy(final Long organisationPersonId) {
    final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "created_by_id"),
        SQLValue.INSERT_VALUE);
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(final PreparedStatement statement) throws SQLException {
        statement.setLong(1, organisationPersonId);
      }
    });
  }

  /**
   * Selects certificates whose organisation_person_id is any of the given ids, with one IN
   * condition and one query.
   */
  @Override
  public List<Certificate> getByOrganisationPersons(final Collection<Long> organisationPersonId) {
    // An empty IN list is not valid SQL, so an empty input returns a new empty list without
    // touching the database.
    if (organisationPersonId.isEmpty())
      return new ArrayList<Certificate>();
    // One SQLValue per id, in the collection's iteration order; duplicate ids just repeat in the
    // IN list.
    final SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
    int n = 0;
    // n advances in the loop header together with the iterator, so slot n always holds the n-th
    // id.
    for (final Iterator<Long> it = organisationPersonId.iterator(); it.hasNext(); ++n)
      foreignEntityValues[n] = getSQLValueForId(it.next());
    // commaParenthesis wraps the values as a parenthesised, comma-separated list for the IN
    // operator.
    final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "organisation_person_id"),
        SQLConstruct.commaParenthesis(foreignEntityValues));
    // The preparer sets no parameters because the id values come from getSQLValueForId rather than
    // from INSERT_VALUE markers.
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(final PreparedStatement statement) throws SQLException {
      }
    });
  }

  /**
   * Same IN-list pattern on ca_cert_id: an empty collection returns an empty list, otherwise one
   * query for all ids.
   */
  @Override
  public List<Certificate> getByCaCerts(final Collection<Long> caId) {
    if (caId.isEmpty())
      return new ArrayList<Certificate>();
    final SQLValue[] foreignEntityValues = new SQLValue[caId.size()];
    int n = 0;
    for (final Iterator<Long> it = caId.iterator(); it.hasNext(); ++n)
      foreignEntityValues[n] = getSQLValueForId(it.next());
    final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "ca_cert_id"),
        SQLConstruct.commaParenthesis(foreignEntityValues));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(final PreparedStatement statement) throws SQLException {
      }
    });
  }

  /**
   * Same IN-list pattern on certificate_request_id, with an empty collection short-circuiting to
   * an empty list.
   */
  @Override
  public List<Certificate> getByCertificateRequests(final Collection<Long> certificateRequestId) {
    if (certificateRequestId.isEmpty())
      return new ArrayList<Certificate>();
    final SQLValue[] foreignEntityValues = new SQLValue[certificateRequestId.size()];
    int n = 0;
    for (final Iterator<Long> it = certificateRequestId.iterator(); it.hasNext(); ++n)
      foreignEntityValues[n] = getSQLValueForId(it.next());
    final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "certificate_request_id"),
        SQLConstruct.commaParenthesis(foreignEntityValues));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(final PreparedStatement statement) throws SQLException {
      }
    });
  }

  /**
   * Same IN-list pattern on created_by_id; the preparer binds nothing because the values are part
   * of the condition.
   */
  @Override
  public List<Certificate> getByCreatedBys(final Collection<Long> organisationPersonId) {
    if (organisationPersonId.isEmpty())
      return new ArrayList<Certificate>();
    final SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
    int n = 0;
    for (final Iterator<Long> it = organisationPersonId.iterator(); it.hasNext(); ++n)
      foreignEntityValues[n] = getSQLValueForId(it.next());
    final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "created_by_id"),
        SQLConstruct.commaParenthesis(foreignEntityValues));
    return getListWithCondition(cond, new StatementPreparer() {
      @Override
      public void fillInsertValues(final PreparedStatement statement) throws SQLException {
      }
    });
  }
}

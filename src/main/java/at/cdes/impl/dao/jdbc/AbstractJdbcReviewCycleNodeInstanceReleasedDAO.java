/*
 * Maps rows of the review_cycle_node_instance_released table to ReviewCycleNodeInstanceReleased
 * objects and back on top of the generic AbstrIdDAO base, and supplies select-list fragments and
 * positional row readers for two wider join results. The constructor gives the superclass the
 * table, key column and seven column names, and fillDtoFromResultSet and
 * fillPreparedStatementFromDto read and bind those seven columns in that same order, so the three
 * lists must stay aligned. The static helpers build select clauses and fill DTOs by column
 * position, so a query built from one clause must be read by its matching fill method. The lookup
 * methods filter on one of three foreign key columns, either by one bound id or by an IN list. The
 * update paths refuse partially loaded instances.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.joinDto.ReviewMatrixJoin;
import at.cdes.api.joinDto.ReviewNodeInstanceReleasedMatrixJoin;
import at.cdes.impl.dao.GenReviewCycleNodeInstanceReleasedDAO;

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
 * Declared abstract with a single no-argument constructor that fixes the table mapping, so
 * subclasses inherit every query below unchanged.
 */
public abstract class AbstractJdbcReviewCycleNodeInstanceReleasedDAO extends AbstrIdDAO<ReviewCycleNodeInstanceReleased> implements GenReviewCycleNodeInstanceReleasedDAO {
	public AbstractJdbcReviewCycleNodeInstanceReleasedDAO() {
		// The column array order is the position order used throughout the class: id is 1,
		// duration 2, and so on through free at 7. fillDtoFromResultSet,
		// fillPreparedStatementFromDto, the select clauses and getNumberOfDtoAttributes all follow
		// it, so adding or reordering a column means changing all of them together.
		super(
			ReviewCycleNodeInstanceReleased.class,
			"id",
			"review_cycle_node_instance_released",
			new String[] {
				"id",
				"duration",
				"review_cycle_node_id",
				"review_cycle_cell_instance_id",
				"review_cycle_node_instance_id",
				"duration_min",
				"free"
			}
		);
	}

	/**
	 * Decodes bytes as UTF-8, and null input gives null rather than an exception.
	 */
	private static String getStringWithoutException(final byte[] data) {
		if (data==null)
			return null;
		// UTF-8 is a charset every Java platform must support, so the checked exception cannot
		// arise here and is rethrown unchecked only because the language requires it to be
		// handled.
		try {
			return new String(data, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			// will never happen - please shoot the dinosaurs..
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Encodes a string as UTF-8, the inverse of getStringWithoutException. It has no null check,
	 * so s must not be null.
	 */
	private static byte[] getBytesWithoutException(final String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (final UnsupportedEncodingException e) {
			// will never happen - please shoot the dinosaurs..
			throw new RuntimeException(e);
		}
	}

	/**
	 * Delegates with no prefix, giving seven bare items NULL,NULL,NULL,NULL,NULL,NULL,NULL
	 * followed by a space.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Produces seven NULL select items in the same order as getSelectClauseForDto, so a query with
	 * no row of this table can still fill the same column positions, for instance in one branch of
	 * a UNION. With prefix "x_" the list starts NULL AS x_id,NULL AS x_duration, so the aliases
	 * match those of the prefixed select clause. The trailing space lets further SQL be appended
	 * directly.
	 */
	public static String getSelectNullClauseForDto(final String columnNamePrefix ) {
		// CSOFF: LineLength
		return "NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "id") + ","
			+ "NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "duration") + ","
			+ "NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id") + ","
			+ "NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_instance_id") + ","
			+ "NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id") + ","
			+ "NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "duration_min") + ","
			+ "NULL" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "free") + " ";
		// CSON: LineLength
	}
	
	/**
	 * Qualifies each column with the table name itself, which fits a FROM clause that uses the
	 * table without an alias.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("review_cycle_node_instance_released", null);
	}

	/**
	 * entityLocalName is the alias the FROM clause gives the table, and no column aliases are
	 * added.
	 */
	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Builds the seven-column list in constructor order, qualifying each column with
	 * entityLocalName and renaming it when a prefix is given. For alias "r" and prefix "p_" the
	 * list starts r.id AS p_id,r.duration AS p_duration, and with a null prefix it starts
	 * r.id,r.duration. The prefix keeps names distinct when several joined tables share column
	 * names such as id.
	 */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		// CSOFF: LineLength
		return entityLocalName + ".id" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "id") + ","
			+ entityLocalName + ".duration" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "duration") + ","
			+ entityLocalName + ".review_cycle_node_id" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "review_cycle_node_id") + ","
			+ entityLocalName + ".review_cycle_cell_instance_id" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "review_cycle_cell_instance_id") + ","
			+ entityLocalName + ".review_cycle_node_instance_id" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id") + ","
			+ entityLocalName + ".duration_min" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "duration_min") + ","
			+ entityLocalName + ".free" + (columnNamePrefix==null ? "" : " AS " + columnNamePrefix + "free") + " ";
		// CSON: LineLength
	}
	
	/**
	 * Reads the first seven columns of the current row by position, so the query must list this
	 * table's columns first and in constructor order, as getSelectClauseForDto does. Column names
	 * in the result are not consulted, only their positions.
	 */
	@Override
	protected ReviewCycleNodeInstanceReleased fillDtoFromResultSet(final ResultSet rs) throws SQLException {
		int columnIndex = 0;
		final ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = new ReviewCycleNodeInstanceReleased();

		// Pre-increment makes the first read use index 1, since JDBC column indexes start at 1.
		reviewCycleNodeInstanceReleased.setId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleNodeInstanceReleased.setDuration(JDBCHelper.getInt(rs, ++columnIndex));
		reviewCycleNodeInstanceReleased.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleNodeInstanceReleased.setReviewCycleCellInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleNodeInstanceReleased.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewCycleNodeInstanceReleased.setDurationMin(JDBCHelper.getInt(rs, ++columnIndex));
		// free is read as a boolean, duration and duration_min as ints, and the three ids as
		// longs, matching the setters used when binding in fillPreparedStatementFromDto.
		reviewCycleNodeInstanceReleased.setFree(JDBCHelper.getBoolean(rs, ++columnIndex));

		return reviewCycleNodeInstanceReleased;
	}

	/**
	 * Reads seven columns starting right after the position held in columnIndex and leaves the
	 * counter on the last column read. Passing one counter to several such readers walks a single
	 * joined row: from 0 this reads columns 1 to 7 and leaves 7, so the next reader starts at 8.
	 * AtomicInteger serves as a mutable int whose update the caller sees.
	 */
	@SuppressWarnings("boxing")
	public static ReviewCycleNodeInstanceReleased fillReviewCycleNodeInstanceReleasedFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		final ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased = new ReviewCycleNodeInstanceReleased();

		// incrementAndGet advances first and then returns, so a counter at 0 yields index 1.
		reviewCycleNodeInstanceReleased.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleNodeInstanceReleased.setDuration(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		reviewCycleNodeInstanceReleased.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleNodeInstanceReleased.setReviewCycleCellInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleNodeInstanceReleased.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		reviewCycleNodeInstanceReleased.setDurationMin(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		reviewCycleNodeInstanceReleased.setFree(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));

		return reviewCycleNodeInstanceReleased;
	}
	
	/**
	 * Starts the counter at 0, giving the same result as fillDtoFromResultSet but callable without
	 * an instance.
	 */
	public static ReviewCycleNodeInstanceReleased fillReviewCycleNodeInstanceReleasedFromResultSet(final ResultSet rs) throws SQLException {
		return fillReviewCycleNodeInstanceReleasedFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Equals the number of columns the fill methods read and the select clauses list, so a column
	 * offset can be advanced past this entity's block by adding it.
	 */
	public static int getNumberOfDtoAttributes() {
		return 7;
	}

	/**
	 * Reads a 62-column row laid out as getReviewMatrixJoinSelectClause and
	 * getSelectClauseForReviewMatrixJoinUnion produce it. The blocks are 14 main participant
	 * columns, 12 organisation, 10 project participation, 12 realm and 12 review cycle node, then
	 * one id each for the selected participation and selected realm. Strings come straight from
	 * ResultSet.getString, while numbers, flags and dates go through JDBCHelper.
	 */
	public static ReviewMatrixJoin fillReviewMatrixJoinFromResultSet(final ResultSet rs) throws SQLException {
		int columnIndex = 0;
		final ReviewMatrixJoin reviewMatrixJoin = new ReviewMatrixJoin();

		reviewMatrixJoin.setMainParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setMainParticipantCommonName(rs.getString(++columnIndex));
		reviewMatrixJoin.setMainParticipantGivenName(rs.getString(++columnIndex));
		reviewMatrixJoin.setMainParticipantSurName(rs.getString(++columnIndex));
		reviewMatrixJoin.setMainParticipantTitle(rs.getString(++columnIndex));
		reviewMatrixJoin.setMainParticipantRoleId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setMainParticipantZtPermission(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewMatrixJoin.setMainParticipantLogin(rs.getString(++columnIndex));
		reviewMatrixJoin.setMainParticipantPassword(rs.getString(++columnIndex));
		reviewMatrixJoin.setMainParticipantLastPasswordChangeTs(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setMainParticipantGender(rs.getString(++columnIndex));
		reviewMatrixJoin.setMainParticipantQuestion(rs.getString(++columnIndex));
		reviewMatrixJoin.setMainParticipantAnswerPassword(rs.getString(++columnIndex));
		// Column 14 is main_participant.invalidated in the select clauses, read as an int into the
		// status attribute.
		reviewMatrixJoin.setMainParticipantStatus(JDBCHelper.getInt(rs, ++columnIndex));
		reviewMatrixJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setOrganisationName(rs.getString(++columnIndex));
		reviewMatrixJoin.setOrganisationPostalAddress(rs.getString(++columnIndex));
		reviewMatrixJoin.setOrganisationPostalCode(rs.getString(++columnIndex));
		reviewMatrixJoin.setOrganisationLocalityName(rs.getString(++columnIndex));
		reviewMatrixJoin.setOrganisationStateOrProvinceName(rs.getString(++columnIndex));
		reviewMatrixJoin.setOrganisationTelephoneNumber(rs.getString(++columnIndex));
		reviewMatrixJoin.setOrganisationMobileTelephoneNumber(rs.getString(++columnIndex));
		reviewMatrixJoin.setOrganisationFacsimileTelephoneNumber(rs.getString(++columnIndex));
		reviewMatrixJoin.setOrganisationEmailAddress(rs.getString(++columnIndex));
		reviewMatrixJoin.setOrganisationConsortiumFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewMatrixJoin.setOrganisationCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		// Column 27 starts the project participation block, after 14 main participant and 12
		// organisation columns.
		reviewMatrixJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setProjectParticipationProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setProjectParticipationRoleId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setProjectParticipationMailFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewMatrixJoin.setProjectParticipationComment(rs.getString(++columnIndex));
		reviewMatrixJoin.setProjectParticipationCustomerId(rs.getString(++columnIndex));
		reviewMatrixJoin.setProjectParticipationOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setProjectParticipationAttachmentEmailAddress(rs.getString(++columnIndex));
		reviewMatrixJoin.setProjectParticipationInvalidated(JDBCHelper.getInt(rs, ++columnIndex));
		reviewMatrixJoin.setProjectParticipationAsBuiltPlannerParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		// Column 37 starts the realm block, after a further 10 project participation columns.
		reviewMatrixJoin.setRealmId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setRealmReviewCyclePositionTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setRealmProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setRealmCode(rs.getString(++columnIndex));
		reviewMatrixJoin.setRealmName(rs.getString(++columnIndex));
		reviewMatrixJoin.setRealmDescription(rs.getString(++columnIndex));
		reviewMatrixJoin.setRealmRedliningColor(rs.getString(++columnIndex));
		reviewMatrixJoin.setRealmSignatureOnLabel(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewMatrixJoin.setRealmLabelText(rs.getString(++columnIndex));
		// Both realm validity dates are read through getUtcSeconds rather than as plain longs.
		reviewMatrixJoin.setRealmValidFromDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewMatrixJoin.setRealmValidToDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		reviewMatrixJoin.setRealmLabelTextFieldSeq(JDBCHelper.getInt(rs, ++columnIndex));
		// Column 49 starts the review cycle node block, with 48 columns before it.
		reviewMatrixJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setReviewCycleNodeReviewCycleCellId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setReviewCycleNodeReviewCyclePositionTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setReviewCycleNodePosition(JDBCHelper.getInt(rs, ++columnIndex));
		reviewMatrixJoin.setReviewCycleNodeName(rs.getString(++columnIndex));
		reviewMatrixJoin.setReviewCycleNodeReviewType(JDBCHelper.getInt(rs, ++columnIndex));
		reviewMatrixJoin.setReviewCycleNodeRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setReviewCycleNodeReviewCycleCommentTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setReviewCycleNodeFree(JDBCHelper.getBoolean(rs, ++columnIndex));
		reviewMatrixJoin.setReviewCycleNodeContextId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setReviewCycleNodeAttachedReviewRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setReviewCycleNodeSkippingRule(rs.getString(++columnIndex));
		// The last two columns, 61 and 62, carry only the ids of the selected participation and
		// selected realm.
		reviewMatrixJoin.setSelectedParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewMatrixJoin.setSelectedRealmId(JDBCHelper.getLong(rs, ++columnIndex));

		return reviewMatrixJoin;
	}

	/**
	 * 14 + 12 + 10 + 12 + 12 + 1 + 1 = 62, the count of columns read by
	 * fillReviewMatrixJoinFromResultSet.
	 */
	public static int getNumberOfReviewMatrixJoinAttributes() {
		return 62;
	}

	/**
	 * Reads a 15-column row in the order of getReviewNodeInstanceReleasedMatrixJoinSelectClause.
	 * The order is role id, name and type id; organisation id and name; person id, given name and
	 * surname; project participation id and comment; realm id, code and name; then the released
	 * node instance id and the released node position id.
	 */
	public static ReviewNodeInstanceReleasedMatrixJoin fillReviewNodeInstanceReleasedMatrixJoinFromResultSet(final ResultSet rs) throws SQLException {
		int columnIndex = 0;
		final ReviewNodeInstanceReleasedMatrixJoin reviewNodeInstanceReleasedMatrixJoin = new ReviewNodeInstanceReleasedMatrixJoin();

		reviewNodeInstanceReleasedMatrixJoin.setCdesRoleId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setCdesRoleName(rs.getString(++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setCdesRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setOrganisationName(rs.getString(++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setPersonGivenName(rs.getString(++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setPersonSurName(rs.getString(++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setProjectParticipationComment(rs.getString(++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setRealmId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setRealmCode(rs.getString(++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setRealmName(rs.getString(++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
		reviewNodeInstanceReleasedMatrixJoin.setReviewCycleNodePositionReleasedId(JDBCHelper.getLong(rs, ++columnIndex));

		return reviewNodeInstanceReleasedMatrixJoin;
	}

	/**
	 * 3 + 2 + 3 + 2 + 3 + 1 + 1 = 15 columns.
	 */
	public static int getNumberOfReviewNodeInstanceReleasedMatrixJoinAttributes() {
		return 15;
	}

	/**
	 * Builds the 62-column select list for the review matrix join. Real columns appear only for
	 * tables named in localNames, and every other group gets the same number of NULLs, so each
	 * branch of a UNION has identical width and order however many tables it joins. Names are the
	 * camelCase keys tested below, each mapped to a fixed snake_case table alias, and unknown
	 * names are ignored.
	 */
	protected String getSelectClauseForReviewMatrixJoinUnion(final String ... localNames) {
		String result="";
		// The set collapses duplicate names, so passing "realm" twice gives the same result as
		// passing it once.
		final Set<String> localNamesSet = new HashSet<String>();
		for(int n=0;n<localNames.length;n++)
			localNamesSet.add(localNames[n]);

		// Each group pairs its real columns with exactly as many NULLs, here 14. Changing one side
		// without the other would shift every later column that fillReviewMatrixJoinFromResultSet
		// reads.
		if(localNamesSet.contains("mainParticipant"))
			result += "main_participant.id, main_participant.commonName, main_participant.givenName, main_participant.surName, main_participant.title, main_participant.role_id, main_participant.ztPermission, main_participant.login, main_participant.password, main_participant.last_password_change_ts, main_participant.gender, main_participant.question, main_participant.answer_password, main_participant.invalidated";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		// Separators go between groups unconditionally, so the list is well formed whichever
		// groups are present.
		result += ", ";
		if(localNamesSet.contains("organisation"))
			result += "organisation.id, organisation.name, organisation.postalAddress, organisation.postalCode, organisation.localityName, organisation.stateOrProvinceName, organisation.telephoneNumber, organisation.mobileTelephoneNumber, organisation.facsimileTelephoneNumber, organisation.emailAddress, organisation.consortium_flag, organisation.country_id";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		result += ", ";
		if(localNamesSet.contains("projectParticipation"))
			result += "project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		result += ", ";
		if(localNamesSet.contains("realm"))
			result += "realm.id, realm.review_cycle_position_type_id, realm.project_id, realm.code, realm.name, realm.description, realm.redlining_color, realm.signature_on_label, realm.label_text, realm.valid_from_date, realm.valid_to_date, realm.label_text_field_seq";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		result += ", ";
		// For localNames ("realm", "reviewCycleNode") the result is 36 NULLs, the 12 realm
		// columns, the 12 review cycle node columns and two final NULLs. With no names at all it
		// is 62 NULLs.
		if(localNamesSet.contains("reviewCycleNode"))
			result += "review_cycle_node.id, review_cycle_node.review_cycle_cell_id, review_cycle_node.review_cycle_position_type_id, review_cycle_node.position, review_cycle_node.name, review_cycle_node.review_type, review_cycle_node.role_type_id, review_cycle_node.review_cycle_comment_type_id, review_cycle_node.free, review_cycle_node.context_id, review_cycle_node.attached_review_role_type_id, review_cycle_node.skipping_rule";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		result += ", ";
		if(localNamesSet.contains("selectedParticipation"))
			result += "selected_participation.id";
		else
			result += "NULL";

		result += ", ";
		if(localNamesSet.contains("selectedRealm"))
			result += "selected_realm.id";
		else
			result += "NULL";

		// Unlike getReviewMatrixJoinSelectClause, this result has no trailing space.
		return result;
	}

	/**
	 * Follows the same scheme as getSelectClauseForReviewMatrixJoinUnion for the 15-column
	 * released matrix join. For ("person", "realm") it yields NULL, NULL, NULL, NULL, NULL,
	 * person.id, person.givenName, person.surName, NULL, NULL, realm.id, realm.code, realm.name,
	 * NULL, NULL.
	 */
	protected String getSelectClauseForReviewNodeInstanceReleasedMatrixJoinUnion(final String ... localNames) {
		String result="";
		final Set<String> localNamesSet = new HashSet<String>();
		for(int n=0;n<localNames.length;n++)
			localNamesSet.add(localNames[n]);

		if(localNamesSet.contains("cdesRole"))
			result += "cdes_role.id, cdes_role.name, cdes_role.type_id";
		else
			result += "NULL, NULL, NULL";

		result += ", ";
		if(localNamesSet.contains("organisation"))
			result += "organisation.id, organisation.name";
		else
			result += "NULL, NULL";

		result += ", ";
		if(localNamesSet.contains("person"))
			result += "person.id, person.givenName, person.surName";
		else
			result += "NULL, NULL, NULL";

		result += ", ";
		if(localNamesSet.contains("projectParticipation"))
			result += "project_participation.id, project_participation.comment";
		else
			result += "NULL, NULL";

		result += ", ";
		if(localNamesSet.contains("realm"))
			result += "realm.id, realm.code, realm.name";
		else
			result += "NULL, NULL, NULL";

		result += ", ";
		// The two single-column groups end the list, matching the last two reads of
		// fillReviewNodeInstanceReleasedMatrixJoinFromResultSet.
		if(localNamesSet.contains("reviewCycleNodeInstanceReleased"))
			result += "review_cycle_node_instance_released.id";
		else
			result += "NULL";

		result += ", ";
		if(localNamesSet.contains("reviewCycleNodePositionReleased"))
			result += "review_cycle_node_position_released.id";
		else
			result += "NULL";

		return result;
	}

	// DTO vs JoinDto UPDATE
	@Override
	public int update(final ReviewCycleNodeInstanceReleased dto) {
		// The check runs before delegating, so a partial instance never reaches the superclass
		// update. fillPreparedStatementFromDto binds all seven attributes and does not track which
		// of them were loaded.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}

		return super.update(dto);
	}

	//DTO vs JoinDto Batch UPDATE
	@Override
	public int[] updateBatch(final Collection<ReviewCycleNodeInstanceReleased> dtos) {
		// Every element is checked before delegating, so one partial instance rejects the whole
		// batch and nothing is passed on. An empty collection goes straight to the superclass.
		for (final Iterator<ReviewCycleNodeInstanceReleased> it = dtos.iterator(); it.hasNext();) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}

		return super.updateBatch(dtos);
	}

	/**
	 * Unprefixed form of the 62-column list, with the same order as the union clause when all
	 * seven groups are present, plus a trailing space. Several columns share bare names such as
	 * id, so readers must go by position, as fillReviewMatrixJoinFromResultSet does.
	 */
	public static String getReviewMatrixJoinSelectClause() {
		return "main_participant.id, main_participant.commonName, main_participant.givenName, main_participant.surName, main_participant.title, main_participant.role_id, main_participant.ztPermission, main_participant.login, main_participant.password, main_participant.last_password_change_ts, main_participant.gender, main_participant.question, main_participant.answer_password, main_participant.invalidated, organisation.id, organisation.name, organisation.postalAddress, organisation.postalCode, organisation.localityName, organisation.stateOrProvinceName, organisation.telephoneNumber, organisation.mobileTelephoneNumber, organisation.facsimileTelephoneNumber, organisation.emailAddress, organisation.consortium_flag, organisation.country_id, project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id, realm.id, realm.review_cycle_position_type_id, realm.project_id, realm.code, realm.name, realm.description, realm.redlining_color, realm.signature_on_label, realm.label_text, realm.valid_from_date, realm.valid_to_date, realm.label_text_field_seq, review_cycle_node.id, review_cycle_node.review_cycle_cell_id, review_cycle_node.review_cycle_position_type_id, review_cycle_node.position, review_cycle_node.name, review_cycle_node.review_type, review_cycle_node.role_type_id, review_cycle_node.review_cycle_comment_type_id, review_cycle_node.free, review_cycle_node.context_id, review_cycle_node.attached_review_role_type_id, review_cycle_node.skipping_rule, selected_participation.id, selected_realm.id ";
	}

	/**
	 * Lists the same columns in the same order, each aliased as table_column, for example realm.id
	 * AS realm_id and realm.name AS realm_name, so every result column has a distinct name.
	 */
	public static String getPrefixedReviewMatrixJoinSelectClause() {
		return "main_participant.id AS main_participant_id, main_participant.commonName AS main_participant_commonName, main_participant.givenName AS main_participant_givenName, main_participant.surName AS main_participant_surName, main_participant.title AS main_participant_title, main_participant.role_id AS main_participant_role_id, main_participant.ztPermission AS main_participant_ztPermission, main_participant.login AS main_participant_login, main_participant.password AS main_participant_password, main_participant.last_password_change_ts AS main_participant_last_password_change_ts, main_participant.gender AS main_participant_gender, main_participant.question AS main_participant_question, main_participant.answer_password AS main_participant_answer_password, main_participant.invalidated AS main_participant_invalidated, organisation.id AS organisation_id, organisation.name AS organisation_name, organisation.postalAddress AS organisation_postalAddress, organisation.postalCode AS organisation_postalCode, organisation.localityName AS organisation_localityName, organisation.stateOrProvinceName AS organisation_stateOrProvinceName, organisation.telephoneNumber AS organisation_telephoneNumber, organisation.mobileTelephoneNumber AS organisation_mobileTelephoneNumber, organisation.facsimileTelephoneNumber AS organisation_facsimileTelephoneNumber, organisation.emailAddress AS organisation_emailAddress, organisation.consortium_flag AS organisation_consortium_flag, organisation.country_id AS organisation_country_id, project_participation.id AS project_participation_id, project_participation.project_id AS project_participation_project_id, project_participation.role_id AS project_participation_role_id, project_participation.mail_flag AS project_participation_mail_flag, project_participation.comment AS project_participation_comment, project_participation.customer_id AS project_participation_customer_id, project_participation.organisation_id AS project_participation_organisation_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, project_participation.invalidated AS project_participation_invalidated, project_participation.as_built_planner_participation_id AS project_participation_as_built_planner_participation_id, realm.id AS realm_id, realm.review_cycle_position_type_id AS realm_review_cycle_position_type_id, realm.project_id AS realm_project_id, realm.code AS realm_code, realm.name AS realm_name, realm.description AS realm_description, realm.redlining_color AS realm_redlining_color, realm.signature_on_label AS realm_signature_on_label, realm.label_text AS realm_label_text, realm.valid_from_date AS realm_valid_from_date, realm.valid_to_date AS realm_valid_to_date, realm.label_text_field_seq AS realm_label_text_field_seq, review_cycle_node.id AS review_cycle_node_id, review_cycle_node.review_cycle_cell_id AS review_cycle_node_review_cycle_cell_id, review_cycle_node.review_cycle_position_type_id AS review_cycle_node_review_cycle_position_type_id, review_cycle_node.position AS review_cycle_node_position, review_cycle_node.name AS review_cycle_node_name, review_cycle_node.review_type AS review_cycle_node_review_type, review_cycle_node.role_type_id AS review_cycle_node_role_type_id, review_cycle_node.review_cycle_comment_type_id AS review_cycle_node_review_cycle_comment_type_id, review_cycle_node.free AS review_cycle_node_free, review_cycle_node.context_id AS review_cycle_node_context_id, review_cycle_node.attached_review_role_type_id AS review_cycle_node_attached_review_role_type_id, review_cycle_node.skipping_rule AS review_cycle_node_skipping_rule, selected_participation.id AS selected_participation_id, selected_realm.id AS selected_realm_id ";
	}

	/**
	 * Full 15-column list for the released matrix join, in the order
	 * fillReviewNodeInstanceReleasedMatrixJoinFromResultSet reads it.
	 */
	public static String getReviewNodeInstanceReleasedMatrixJoinSelectClause() {
		return "cdes_role.id, cdes_role.name, cdes_role.type_id, organisation.id, organisation.name, person.id, person.givenName, person.surName, project_participation.id, project_participation.comment, realm.id, realm.code, realm.name, review_cycle_node_instance_released.id, review_cycle_node_position_released.id ";
	}

	/**
	 * Aliased form, for example person.id AS person_id, which keeps all 15 result names distinct.
	 */
	public static String getPrefixedReviewNodeInstanceReleasedMatrixJoinSelectClause() {
		return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, cdes_role.type_id AS cdes_role_type_id, organisation.id AS organisation_id, organisation.name AS organisation_name, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, project_participation.id AS project_participation_id, project_participation.comment AS project_participation_comment, realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, review_cycle_node_position_released.id AS review_cycle_node_position_released_id ";
	}

	// CSOFF: RedundantThrows
	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement statement, final ReviewCycleNodeInstanceReleased reviewCycleNodeInstanceReleased) throws SQLException {
		// Parameters 1 to 7 follow the constructor column order, so any statement receiving these
		// values must have its seven placeholders in that same order.
		JDBCHelper.setLong(statement, 1, reviewCycleNodeInstanceReleased.getId());
		JDBCHelper.setInt(statement, 2, reviewCycleNodeInstanceReleased.getDuration());
		JDBCHelper.setLong(statement, 3, reviewCycleNodeInstanceReleased.getReviewCycleNodeId());
		JDBCHelper.setLong(statement, 4, reviewCycleNodeInstanceReleased.getReviewCycleCellInstanceId());
		JDBCHelper.setLong(statement, 5, reviewCycleNodeInstanceReleased.getReviewCycleNodeInstanceId());
		JDBCHelper.setInt(statement, 6, reviewCycleNodeInstanceReleased.getDurationMin());
		JDBCHelper.setBoolean(statement, 7, reviewCycleNodeInstanceReleased.getFree());
	}
	// CSON: RedundantThrows

	// Foreign Entity Queries

	// CSOFF: RedundantThrows
	@Override
	public List<ReviewCycleNodeInstanceReleased> getByReviewCycleNode(final ReviewCycleNode reviewCycleNode) {
		// Only the node's id is used, and reviewCycleNode itself must not be null.
		return getByReviewCycleNode(reviewCycleNode.getId());
	}
	// CSON: RedundantThrows

	// CSOFF: RedundantThrows
	@Override
	public List<ReviewCycleNodeInstanceReleased> getByReviewCycleNode(final Long reviewCycleNodeId) {
		// SQLValue.INSERT_VALUE leaves a placeholder in the condition, and the preparer below
		// fills it at index 1, the only placeholder.
		final SQLCondition cond = SQLCondition
				.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() { // NOPMD
					@Override
					public void fillInsertValues(final PreparedStatement statement) throws SQLException {
						// setLong takes a primitive, so the Long is unboxed here and a null id
						// throws NullPointerException when the preparer runs.
						statement.setLong(1, reviewCycleNodeId);
					}
				});
	}
	// CSON: RedundantThrows

	// CSOFF: RedundantThrows
	@Override
	public List<ReviewCycleNodeInstanceReleased> getByReviewCycleCellInstance(final ReviewCycleCellInstanceReleased reviewCycleCellInstanceReleased) {
		// The parameter is a released cell instance, and its id is matched against the
		// review_cycle_cell_instance_id column.
		return getByReviewCycleCellInstance(reviewCycleCellInstanceReleased.getId());
	}
	// CSON: RedundantThrows

	// CSOFF: RedundantThrows
	@Override
	public List<ReviewCycleNodeInstanceReleased> getByReviewCycleCellInstance(final Long reviewCycleCellInstanceReleasedId) {
		// Uses the same single-placeholder pattern as getByReviewCycleNode, on the cell instance
		// column.
		final SQLCondition cond = SQLCondition
				.eq(SQLValue.tableColumn(getTableName(), "review_cycle_cell_instance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() { // NOPMD
					@Override
					public void fillInsertValues(final PreparedStatement statement) throws SQLException {
						statement.setLong(1, reviewCycleCellInstanceReleasedId);
					}
				});
	}
	// CSON: RedundantThrows

	// CSOFF: RedundantThrows
	@Override
	public List<ReviewCycleNodeInstanceReleased> getByReviewCycleNodeInstance(final ReviewCycleNodeInstance reviewCycleNodeInstance) {
		// Only the instance's id is used, and the argument must not be null.
		return getByReviewCycleNodeInstance(reviewCycleNodeInstance.getId());
	}
	// CSON: RedundantThrows

	// CSOFF: RedundantThrows
	@Override
	public List<ReviewCycleNodeInstanceReleased> getByReviewCycleNodeInstance(final Long reviewCycleNodeInstanceId) {
		// Uses the same single-placeholder pattern on review_cycle_node_instance_id.
		final SQLCondition cond = SQLCondition
				.eq(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() { // NOPMD
					@Override
					public void fillInsertValues(final PreparedStatement statement) throws SQLException {
						statement.setLong(1, reviewCycleNodeInstanceId);
					}
				});
	}
	// CSON: RedundantThrows

	// CSOFF: RedundantThrows
	@Override
	public List<ReviewCycleNodeInstanceReleased> getByReviewCycleNodes(final Collection<Long> reviewCycleNodeId) {
		// An empty collection returns a new empty list without querying, since an IN clause with
		// no values is not valid SQL.
		if (reviewCycleNodeId.isEmpty()) { // NOPMD
			return new ArrayList<ReviewCycleNodeInstanceReleased>();
		}
		// The ids become SQLValue objects from getSQLValueForId, in the collection's iteration
		// order, and go into the condition itself rather than through placeholders, which is why
		// the preparer binds nothing. For ids 3 and 8 the array holds two values and the condition
		// tests review_cycle_node_id IN those two.
		final SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeId.size()];
		int n = 0;
		// n advances in the loop header together with the iterator, so each id gets its own slot
		// and the array is full once the iterator is exhausted.
		for (final Iterator<Long> it = reviewCycleNodeId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition
				.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_id"),
						SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() { // NOPMD
					@Override
					public void fillInsertValues(final PreparedStatement statement) throws SQLException {
						// no-op
					}
				});
	}
	// CSON: RedundantThrows

	// CSOFF: RedundantThrows
	@Override
	public List<ReviewCycleNodeInstanceReleased> getByReviewCycleCellInstances(final Collection<Long> reviewCycleCellInstanceReleasedId) {
		// Uses the same empty-input shortcut and IN-list construction as getByReviewCycleNodes, on
		// review_cycle_cell_instance_id.
		if (reviewCycleCellInstanceReleasedId.isEmpty()) { // NOPMD
			return new ArrayList<ReviewCycleNodeInstanceReleased>();
		}
		final SQLValue[] foreignEntityValues = new SQLValue[reviewCycleCellInstanceReleasedId.size()];
		int n = 0;
		for (final Iterator<Long> it = reviewCycleCellInstanceReleasedId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition
				.in(SQLValue.tableColumn(getTableName(), "review_cycle_cell_instance_id"),
						SQLConstruct.commaParenthesis(foreignEntityValues));
		// The condition has no placeholders, so the preparer has nothing to set.
		return getListWithCondition(cond, new StatementPreparer() { // NOPMD
					@Override
					public void fillInsertValues(final PreparedStatement statement) throws SQLException {
						// no-op
					}
				});
	}
	// CSON: RedundantThrows

	// CSOFF: RedundantThrows
	@Override
	public List<ReviewCycleNodeInstanceReleased> getByReviewCycleNodeInstances(final Collection<Long> reviewCycleNodeInstanceId) {
		// Works like the other collection lookups, on review_cycle_node_instance_id. Duplicate ids
		// in a list simply repeat in the IN clause.
		if (reviewCycleNodeInstanceId.isEmpty()) { // NOPMD
			return new ArrayList<ReviewCycleNodeInstanceReleased>();
		}
		final SQLValue[] foreignEntityValues = new SQLValue[reviewCycleNodeInstanceId.size()];
		int n = 0;
		for (final Iterator<Long> it = reviewCycleNodeInstanceId.iterator(); it.hasNext(); ++n) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition
				.in(SQLValue.tableColumn(getTableName(), "review_cycle_node_instance_id"),
						SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() { // NOPMD
					@Override
					public void fillInsertValues(final PreparedStatement statement) throws SQLException {
						// no-op
					}
				});
	}
	// CSON: RedundantThrows
}

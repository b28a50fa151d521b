/*
 * Maps the label table to Label objects over JDBC, and builds the SQL column text for queries that
 * read labels alone or joined with label content and review cycle rows. Everything here relies on
 * fixed column order: the constructor's column list, fillDtoFromResultSet and
 * fillPreparedStatementFromDto all use positions 1 to 7 in one order, while the 33-column join
 * clauses and fillLabelJoinFromResultSet share a second order. The static select builders give
 * text that callers put into their own queries, and the fill methods then read results back by
 * position, so a reordered clause shifts every later value. Updates refuse DTOs flagged as
 * partial, and the finders build a condition on a foreign key column and pass it to the inherited
 * getListWithCondition.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Label;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.joinDto.LabelJoin;
import at.cdes.impl.dao.GenLabelDAO;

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
 * Abstract JDBC DAO for table label.  Referenced foreigners will be
 * stored by means of the foreign id.  It acts as a basis for implementors.
 */
public abstract class AbstractJdbcLabelDAO extends AbstrIdDAO<Label> implements GenLabelDAO {
	
	/**
	 * Registers the table "label" with "id" as its key column; the order of the seven column names
	 * here must match the positions read in fillDtoFromResultSet and bound in
	 * fillPreparedStatementFromDto.
	 */
	public AbstractJdbcLabelDAO() {
		super(Label.class, "id", "label", new String[]{"id", "organisation_id", "review_cycle_id", "name", "comment", "active", "active_modified"});
	}
	
	/**
	 * Decodes the bytes as UTF-8; a null array gives null rather than an exception.
	 */
	private static String getStringWithoutException(final byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// This won't happen
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Encodes as UTF-8; unlike the decoding helper, there is no null branch here.
	 */
	private static byte[] getBytesWithoutException(final String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// This won't happen
			throw new RuntimeException(e);
		}
	}


	/**
	 * Same as the prefixed form with no prefix, giving seven bare NULLs separated by commas.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	

	/**
	 * Produces seven NULL columns in the label column order, so a query branch with no label row
	 * can still fill the label positions. With prefix "x_" the text starts "NULL AS x_id,NULL AS
	 * x_organisation_id,"; the trailing space lets a caller append FROM directly.
	 */
	public static String getSelectNullClauseForDto(final String columnNamePrefix) {
		return "NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+","+
			"NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"organisation_id")+","+
			"NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"review_cycle_id")+","+
			"NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")+","+
			"NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"comment")+","+
			"NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"active")+","+
			"NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"active_modified")+" ";
	}
	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("label", null);
	}
	
	/**
	 * Uses the given table alias with no column aliases.
	 */
	public static String getSelectClauseForDto(final String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Qualifies each of the seven columns with the alias and, if a prefix is given, renames it.
	 * For example, ("l", "p_") gives "l.id AS p_id,l.organisation_id AS p_organisation_id," and so
	 * on up to "l.active_modified AS p_active_modified ".
	 */
	public static String getSelectClauseForDto(final String entityLocalName, final String columnNamePrefix) {
		return entityLocalName+".id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+","+
			entityLocalName+".organisation_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"organisation_id")+","+
			entityLocalName+".review_cycle_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"review_cycle_id")+","+
			entityLocalName+".name"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")+","+
			entityLocalName+".comment"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"comment")+","+
			entityLocalName+".active"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"active")+","+
			entityLocalName+".active_modified"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"active_modified")+" ";
	}


	@SuppressWarnings("unused")
	@Override
	protected Label fillDtoFromResultSet(final ResultSet rs) throws SQLException {
		// Reads columns 1 to 7 by position, so the result set must start with the label columns in
		// constructor order; any extra columns after them are ignored.
		int columnIndex = 0;
		final Label dto = new Label();
		dto.setId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setReviewCycleId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setName(rs.getString(++columnIndex));
		dto.setComment(rs.getString(++columnIndex));
		dto.setActive(JDBCHelper.getBoolean(rs, ++columnIndex));
		dto.setActiveModified(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		return dto;
	}


	/**
	 * The shared counter lets a caller read a label that starts at any column and then keep
	 * reading after it. For example, a counter at 7 reads columns 8 to 14 and leaves the counter
	 * at 14 for the next reader.
	 */
	public static Label fillLabelFromResultSet(final ResultSet rs, final AtomicInteger columnIndex) throws SQLException {
		final Label dto = new Label();
		dto.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setOrganisationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setReviewCycleId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		dto.setName(rs.getString(columnIndex.incrementAndGet()));
		dto.setComment(rs.getString(columnIndex.incrementAndGet()));
		dto.setActive(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
		dto.setActiveModified(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		return dto;
	}
	
	/**
	 * Starts from column 1, so the counter ends at 7 and is dropped.
	 */
	public static Label fillLabelFromResultSet(final ResultSet rs) throws SQLException {
		return fillLabelFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Must equal the seven columns read by the fill methods and named in the constructor.
	 */
	public static int getNumberOfDtoAttributes() {
		return 7;
	}

	/**
	 * Reads the 33 columns produced by getLabelJoinSelectClause or
	 * getSelectClauseForLabelJoinUnion: label in 1 to 7, label content in 8 to 22, and review
	 * cycle in 23 to 33.
	 */
	public static LabelJoin fillLabelJoinFromResultSet(final ResultSet rs) throws SQLException {
		int columnIndex = 0;
		final LabelJoin dto = new LabelJoin();
		dto.setLabelId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setLabelOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setLabelReviewCycleId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setLabelName(rs.getString(++columnIndex));
		dto.setLabelComment(rs.getString(++columnIndex));
		dto.setLabelActive(JDBCHelper.getBoolean(rs, ++columnIndex));
		dto.setLabelActiveModified(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// Label content block, 15 columns, in the same order as the label_content part of the
		// select clauses.
		dto.setLabelContentId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setLabelContentLabelId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setLabelContentDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setLabelContentName(rs.getString(++columnIndex));
		dto.setLabelContentFilename(rs.getString(++columnIndex));
		dto.setLabelContentFiletype(rs.getString(++columnIndex));
		dto.setLabelContentFiledigest(rs.getString(++columnIndex));
		dto.setLabelContentOrigFilename(rs.getString(++columnIndex));
		dto.setLabelContentOrigFiletype(rs.getString(++columnIndex));
		dto.setLabelContentOrigFiledigest(rs.getString(++columnIndex));
		dto.setLabelContentComment(rs.getString(++columnIndex));
		dto.setLabelContentRotationAngle(JDBCHelper.getInt(rs, ++columnIndex));
		dto.setLabelContentIsDefault(JDBCHelper.getBoolean(rs, ++columnIndex));
		dto.setLabelContentIsAsBuiltUnchangedDestination(JDBCHelper.getBoolean(rs, ++columnIndex));
		dto.setLabelContentIsRenderableOutside(JDBCHelper.getBoolean(rs, ++columnIndex));
		// Review cycle block, 11 columns; the review cycle's own id lands here, separate from the
		// label's review_cycle_id read at column 3.
		dto.setReviewCycleId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setReviewCycleName(rs.getString(++columnIndex));
		dto.setReviewCycleDocumentVersionNumberId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setReviewCycleDescription(rs.getString(++columnIndex));
		dto.setReviewCycleDocumentVersionInvalidationResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setReviewCycleDocumentInvalidationResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setReviewCycleEmptyNodeResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setReviewCycleDocumentVersionDeletedOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setReviewCycleDocumentVersionAbortedResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		dto.setReviewCycleIsLabelMandatory(JDBCHelper.getBoolean(rs, ++columnIndex));
		dto.setReviewCycleIsDefaultCycle(JDBCHelper.getBoolean(rs, ++columnIndex));
		return dto;
	}


	
	/**
	 * Equals 7 + 15 + 11, the columns read by fillLabelJoinFromResultSet.
	 */
	public static int getNumberOfLabelJoinAttributes() {
		return 33;
	}


	/**
	 * Builds a 33-column select for one branch of a UNION: each entity named gets its real
	 * columns, and each one left out gets the same number of NULLs, so every branch lines up with
	 * fillLabelJoinFromResultSet. Names are matched exactly against "label", "labelContent" and
	 * "reviewCycle"; duplicates collapse in the set and unknown names are ignored. With no names
	 * at all, the result is 33 NULLs.
	 */
	protected String getSelectClauseForLabelJoinUnion(final String ... localNames) {
		String result = "";
		final Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++)
			localNamesSet.add(localNames[n]);
		
		// For example, ("label", "reviewCycle") gives the label columns, 15 NULLs, then the review
		// cycle columns.
		if (localNamesSet.contains("label"))
			result += "label.id, label.organisation_id, label.review_cycle_id, label.name, label.comment, label.active, label.active_modified";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		// Separators are added between blocks outside the branches, so neither variant carries its
		// own comma.
		result += ", ";
		
		if (localNamesSet.contains("labelContent"))
			result += "label_content.id, label_content.label_id, label_content.digest_calculator_id, label_content.name, label_content.filename, label_content.filetype, label_content.filedigest, label_content.orig_filename, label_content.orig_filetype, label_content.orig_filedigest, label_content.comment, label_content.rotation_angle, label_content.is_default, label_content.is_as_built_unchanged_destination, label_content.is_renderable_outside";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		result += ", ";
		
		if (localNamesSet.contains("reviewCycle"))
			result += "review_cycle.id, review_cycle.name, review_cycle.document_version_number_id, review_cycle.description, review_cycle.document_version_invalidation_result_option_id, review_cycle.document_invalidation_result_option_id, review_cycle.empty_node_result_option_id, review_cycle.document_version_deleted_option_id, review_cycle.document_version_aborted_result_option_id, review_cycle.is_label_mandatory, review_cycle.is_default_cycle";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		// Unlike getLabelJoinSelectClause, the result has no trailing space.
		return result;
	}


	/**
	 * A partial instance is rejected before anything reaches the database, because writing it
	 * would store the attributes that were never loaded.
	 */
	@Override
	public int update(final Label dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}


	@Override
	public int[] updateBatch(final Collection<Label> dtos) {
		// Every DTO is checked before the batch is handed on, so one partial instance stops the
		// whole batch and nothing is written.
		for(Label dto : dtos) {
			if (dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}


	/**
	 * Column order matches fillLabelJoinFromResultSet; the trailing space lets FROM follow
	 * directly.
	 */
	public static String getLabelJoinSelectClause() {
		return "label.id, label.organisation_id, label.review_cycle_id, label.name, label.comment, label.active, label.active_modified, label_content.id, label_content.label_id, label_content.digest_calculator_id, label_content.name, label_content.filename, label_content.filetype, label_content.filedigest, label_content.orig_filename, label_content.orig_filetype, label_content.orig_filedigest, label_content.comment, label_content.rotation_angle, label_content.is_default, label_content.is_as_built_unchanged_destination, label_content.is_renderable_outside, review_cycle.id, review_cycle.name, review_cycle.document_version_number_id, review_cycle.description, review_cycle.document_version_invalidation_result_option_id, review_cycle.document_invalidation_result_option_id, review_cycle.empty_node_result_option_id, review_cycle.document_version_deleted_option_id, review_cycle.document_version_aborted_result_option_id, review_cycle.is_label_mandatory, review_cycle.is_default_cycle ";
	}


	/**
	 * Each column is aliased as table_column. Note that label.review_cycle_id becomes
	 * label_review_cycle_id, which keeps it apart from review_cycle.id aliased as review_cycle_id.
	 */
	public static String getPrefixedLabelJoinSelectClause() {
		return "label.id AS label_id, label.organisation_id AS label_organisation_id, label.review_cycle_id AS label_review_cycle_id, label.name AS label_name, label.comment AS label_comment, label.active AS label_active, label.active_modified AS label_active_modified, label_content.id AS label_content_id, label_content.label_id AS label_content_label_id, label_content.digest_calculator_id AS label_content_digest_calculator_id, label_content.name AS label_content_name, label_content.filename AS label_content_filename, label_content.filetype AS label_content_filetype, label_content.filedigest AS label_content_filedigest, label_content.orig_filename AS label_content_orig_filename, label_content.orig_filetype AS label_content_orig_filetype, label_content.orig_filedigest AS label_content_orig_filedigest, label_content.comment AS label_content_comment, label_content.rotation_angle AS label_content_rotation_angle, label_content.is_default AS label_content_is_default, label_content.is_as_built_unchanged_destination AS label_content_is_as_built_unchanged_destination, label_content.is_renderable_outside AS label_content_is_renderable_outside, review_cycle.id AS review_cycle_id, review_cycle.name AS review_cycle_name, review_cycle.document_version_number_id AS review_cycle_document_version_number_id, review_cycle.description AS review_cycle_description, review_cycle.document_version_invalidation_result_option_id AS review_cycle_document_version_invalidation_result_option_id, review_cycle.document_invalidation_result_option_id AS review_cycle_document_invalidation_result_option_id, review_cycle.empty_node_result_option_id AS review_cycle_empty_node_result_option_id, review_cycle.document_version_deleted_option_id AS review_cycle_document_version_deleted_option_id, review_cycle.document_version_aborted_result_option_id AS review_cycle_document_version_aborted_result_option_id, review_cycle.is_label_mandatory AS review_cycle_is_label_mandatory, review_cycle.is_default_cycle AS review_cycle_is_default_cycle ";
	}

	/**
	 * Binds parameters 1 to 7 in constructor column order, id first.
	 */
	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement statement, final Label dto) throws SQLException {
		JDBCHelper.setLong(statement, 1, dto.getId());
		JDBCHelper.setLong(statement, 2, dto.getOrganisationId());
		JDBCHelper.setLong(statement, 3, dto.getReviewCycleId());
		statement.setString(4, dto.getName());
		statement.setString(5, dto.getComment());
		JDBCHelper.setBoolean(statement, 6, dto.getActive());
		JDBCHelper.setUtcSeconds(statement, 7, dto.getActiveModified());
	}


	@Override
	public List<Label> getByOrganisation(final Organisation organisation) {
		// The organisation only supplies its id; all lookup work is in the id overload.
		return getByOrganisation(organisation.getId());
	}

	@Override
	public List<Label> getByOrganisation(final Long organisationId) {
		// Matches organisation_id against a single placeholder, which the preparer fills as
		// parameter 1.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "organisation_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive, so the boxed id is unboxed here and must not be null.
				statement.setLong(1, organisationId);
			}
		});
	}


	@Override
	public List<Label> getByReviewCycle(final ReviewCycle reviewCycle) {
		// The review cycle only supplies its id; all lookup work is in the id overload.
		return getByReviewCycle(reviewCycle.getId());
	}

	@Override
	public List<Label> getByReviewCycle(final Long reviewCycleId) {
		// Same pattern as the organisation lookup, on review_cycle_id.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleId);
			}
		});
	}


	@Override
	public List<Label> getByOrganisations(Collection<Long> organisationId) {
		// An empty collection returns a new empty list without a query, since an IN list needs at
		// least one value.
		if (organisationId.isEmpty())
			return new ArrayList<Label>();
		// The array is sized from the collection, and each id, duplicates included, gets its own
		// entry. For example, ids {3, 5} give two values inside the parentheses.
		final SQLValue[] foreignEntityValues = new SQLValue[organisationId.size()];
		int n = 0;
		for (Long foreignId : organisationId)
			foreignEntityValues[n++] = getSQLValueForId(foreignId);
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "organisation_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds no parameters; the ids reach the query only through the SQL values
		// built above.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException { }
		});
	}


	@Override
	public List<Label> getByReviewCycles(Collection<Long> reviewCycleId) {
		// Same rules as getByOrganisations: an empty input returns an empty list and runs no
		// query.
		if (reviewCycleId.isEmpty())
			return new ArrayList<Label>();
		final SQLValue[] foreignEntityValues = new SQLValue[reviewCycleId.size()];
		int n = 0;
		for (Long foreignId : reviewCycleId)
			foreignEntityValues[n++] = getSQLValueForId(foreignId);
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// No parameters are bound here either; the ids are carried by the IN construct.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException { }
		});
	}
	
}

/*
 * Maps rows of the label_content table to LabelContent objects and back on top of the generic
 * id-based DAO base class, and builds the SQL select fragments and row readers used for wider
 * joins. Everything here works by column position, so the constructor's column list, the select
 * clause builders, fillDtoFromResultSet and fillPreparedStatementFromDto must all keep the same
 * fifteen-column order. The join helpers do the same for a 42-column row spanning
 * label_text_field, label, label_content and three text-field tables. The union variant pads
 * absent tables with NULLs so those positions still line up. Lookups by label or digest calculator
 * build an SQLCondition and hand it to the base class's getListWithCondition, and updates refuse
 * partially filled DTOs.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.joinDto.LabelContentJoin;
import at.cdes.impl.dao.GenLabelContentDAO;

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
 * Declared abstract, so it is used through a subclass; the LabelContent type argument ties the
 * base class's generic row handling to the fill methods below.
 */
public abstract class AbstractJdbcLabelContentDAO extends AbstrIdDAO<LabelContent> implements GenLabelContentDAO {
	public AbstractJdbcLabelContentDAO() {
		// The fifteen names appear in the same order as the positions read in fillDtoFromResultSet
		// and written in fillPreparedStatementFromDto, so adding, removing or reordering a column
		// means changing all three together, along with getNumberOfDtoAttributes.
		super(LabelContent.class, "id", "label_content", new String[] { "id", "label_id", "digest_calculator_id", "name", "filename", "filetype", "filedigest", "orig_filename", "orig_filetype", "orig_filedigest", "comment", "rotation_angle", "is_default", "is_as_built_unchanged_destination", "is_renderable_outside" });
	}


	/**
	 * Returns null for null input and otherwise decodes the bytes as UTF-8, wrapping the checked
	 * exception so callers need no throws clause.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			// this cannot happen, because UTF-8 is there - unless there is a serious error...
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes as UTF-8; unlike its counterpart it has no null guard, so a null argument fails with
	 * a NullPointerException from getBytes.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			// this cannot happen, because UTF-8 is there - unless there is a serious error...
			throw new RuntimeException(e);
		}
	}

  /**
   * With no prefix the result is fifteen bare NULLs separated by commas.
   */
  public static String getSelectNullClauseForDto() {
    return getSelectNullClauseForDto(null);
  }

  /**
   * Emits one NULL per label_content column, in constructor order, so a select branch with no
   * label_content row still has the same fifteen columns; with prefix "p_" the result starts "NULL
   * AS p_id,NULL AS p_label_id,". The trailing space lets a caller append the next keyword
   * directly.
   */
  public static String getSelectNullClauseForDto(String columnNamePrefix) {
    return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "label_id") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filename") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filetype") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filedigest") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "orig_filename") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "orig_filetype") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "orig_filedigest") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "rotation_angle") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_default") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_as_built_unchanged_destination") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_renderable_outside") + " ";
  }

	/**
	 * Qualifies every column with the table name itself, which only works when the query does not
	 * alias the table.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("label_content", null);
	}

  /**
   * Uses the given alias or table name as qualifier and adds no AS aliases.
   */
  public static String getSelectClauseForDto(String entityLocalName) {
    return getSelectClauseForDto(entityLocalName, null);
  }

  /**
   * Builds the fifteen qualified columns in constructor order; with alias "lc" and prefix "p_" it
   * gives "lc.id AS p_id,lc.label_id AS p_label_id," and so on. A null prefix drops every AS part,
   * and the trailing space allows direct concatenation.
   */
  public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
    return entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + "," + entityLocalName + ".label_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "label_id") + "," + entityLocalName + ".digest_calculator_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "digest_calculator_id") + "," + entityLocalName + ".name" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + "," + entityLocalName + ".filename" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filename") + "," + entityLocalName + ".filetype" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filetype") + "," + entityLocalName + ".filedigest" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "filedigest") + "," + entityLocalName + ".orig_filename" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "orig_filename") + "," + entityLocalName + ".orig_filetype" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "orig_filetype") + "," + entityLocalName + ".orig_filedigest" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "orig_filedigest") + "," + entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + "," + entityLocalName + ".rotation_angle" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "rotation_angle") + "," + entityLocalName + ".is_default" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_default") + "," + entityLocalName + ".is_as_built_unchanged_destination" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_as_built_unchanged_destination") + "," + entityLocalName + ".is_renderable_outside" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "is_renderable_outside") + " ";
  }

	@Override
	protected LabelContent fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// JDBC columns are 1-based, so the index is incremented before each read; the first value
		// comes from column 1 and the last from column 15, which is why the select must list these
		// columns first and in constructor order.
		int columnIndex = 0;
		LabelContent labelContent = new LabelContent();
		++columnIndex;
		labelContent.setId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContent.setLabelId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContent.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContent.setName(rs.getString(columnIndex));
		++columnIndex;
		labelContent.setFilename(rs.getString(columnIndex));
		++columnIndex;
		labelContent.setFiletype(rs.getString(columnIndex));
		++columnIndex;
		labelContent.setFiledigest(rs.getString(columnIndex));
		++columnIndex;
		labelContent.setOrigFilename(rs.getString(columnIndex));
		++columnIndex;
		labelContent.setOrigFiletype(rs.getString(columnIndex));
		++columnIndex;
		labelContent.setOrigFiledigest(rs.getString(columnIndex));
		++columnIndex;
		labelContent.setComment(rs.getString(columnIndex));
		++columnIndex;
		labelContent.setRotationAngle(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		labelContent.setIsDefault(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;
		labelContent.setIsAsBuiltUnchangedDestination(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;
		labelContent.setIsRenderableOutside(JDBCHelper.getBoolean(rs, columnIndex));
		return labelContent;
	}

  /**
   * The caller's counter is advanced once per column, so several objects can be read from one wide
   * row in turn; a counter at 11 reads columns 12 to 26 and is left at 26. A mutable holder is
   * used because an int argument could not carry the new position back.
   */
  public static LabelContent fillLabelContentFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
    LabelContent labelContent = new LabelContent();
    labelContent.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    labelContent.setLabelId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    labelContent.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
    labelContent.setName(rs.getString(columnIndex.incrementAndGet()));
    labelContent.setFilename(rs.getString(columnIndex.incrementAndGet()));
    labelContent.setFiletype(rs.getString(columnIndex.incrementAndGet()));
    labelContent.setFiledigest(rs.getString(columnIndex.incrementAndGet()));
    labelContent.setOrigFilename(rs.getString(columnIndex.incrementAndGet()));
    labelContent.setOrigFiletype(rs.getString(columnIndex.incrementAndGet()));
    labelContent.setOrigFiledigest(rs.getString(columnIndex.incrementAndGet()));
    labelContent.setComment(rs.getString(columnIndex.incrementAndGet()));
    labelContent.setRotationAngle(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
    labelContent.setIsDefault(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
    labelContent.setIsAsBuiltUnchangedDestination(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
    labelContent.setIsRenderableOutside(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));
    return labelContent;
  }

  /**
   * Starts the counter at 0, so columns 1 to 15 are read, the same as fillDtoFromResultSet.
   */
  public static LabelContent fillLabelContentFromResultSet(ResultSet rs) throws SQLException {
    return fillLabelContentFromResultSet(rs, new AtomicInteger(0));
  }

  /**
   * Must equal the number of columns read by the fill methods and listed in the constructor.
   */
  public static int getNumberOfDtoAttributes() {
		return 15;
	}

	public static LabelContentJoin fillLabelContentJoinFromResultSet(ResultSet rs) throws SQLException {
		// Reads the 42 columns in the order of getLabelContentJoinSelectClause: label_text_field
		// in 1 to 11, label in 12 to 18, label_content in 19 to 33,
		// label_document_version_text_field in 34 and 35, label_free_text_field in 36 and 37, and
		// label_signature_text_field in 38 to 42.
		int columnIndex = 0;
		LabelContentJoin labelContentJoin = new LabelContentJoin();
		++columnIndex;
		labelContentJoin.setBaseLabelTextFieldId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setBaseLabelTextFieldLabelId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setBaseLabelTextFieldLlx(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setBaseLabelTextFieldLly(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setBaseLabelTextFieldUrx(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setBaseLabelTextFieldUry(JDBCHelper.getDouble(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setBaseLabelTextFieldFont(rs.getString(columnIndex));
		++columnIndex;
		labelContentJoin.setBaseLabelTextFieldFontStyle(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setBaseLabelTextFieldFontPtsize(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setBaseLabelTextFieldAlignment(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setBaseLabelTextFieldReviewCycleId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		// Column 12 starts the label block.
		labelContentJoin.setLabelId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelOrganisationId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelReviewCycleId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelName(rs.getString(columnIndex));
		++columnIndex;
		labelContentJoin.setLabelComment(rs.getString(columnIndex));
		++columnIndex;
		labelContentJoin.setLabelActive(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelActiveModified(JDBCHelper.getUtcSeconds(rs, columnIndex));
		++columnIndex;
		// Column 19 starts the label_content block, whose fifteen values follow the constructor
		// order.
		labelContentJoin.setLabelContentId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentLabelId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentName(rs.getString(columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentFilename(rs.getString(columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentFiletype(rs.getString(columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentFiledigest(rs.getString(columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentOrigFilename(rs.getString(columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentOrigFiletype(rs.getString(columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentOrigFiledigest(rs.getString(columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentComment(rs.getString(columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentRotationAngle(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentIsDefault(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentIsAsBuiltUnchangedDestination(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelContentIsRenderableOutside(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;
		// Columns 34 and 35 are the document-version text field; the free text field follows in 36
		// and 37.
		labelContentJoin.setLabelDocumentVersionTextFieldLabelTextFieldId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelDocumentVersionTextFieldContent(rs.getString(columnIndex));
		++columnIndex;
		labelContentJoin.setLabelFreeTextFieldLabelTextFieldId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelFreeTextFieldContent(rs.getString(columnIndex));
		++columnIndex;
		// Columns 38 to 42 are the signature text field, ending the row.
		labelContentJoin.setLabelSignatureTextFieldLabelTextFieldId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelSignatureTextFieldReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelSignatureTextFieldUsedForRealm(JDBCHelper.getBoolean(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelSignatureTextFieldRealmSequence(JDBCHelper.getInt(rs, columnIndex));
		++columnIndex;
		labelContentJoin.setLabelSignatureTextFieldComment(rs.getString(columnIndex));
		return labelContentJoin;
	}

	/**
	 * 11 + 7 + 15 + 2 + 2 + 5 = 42, the column count of the join clauses and of
	 * fillLabelContentJoinFromResultSet.
	 */
	public static int getNumberOfLabelContentJoinAttributes() {
		return 42;
	}

	/**
	 * Builds one select list for a branch of a union: each of the six table blocks gives either
	 * its real columns or the same number of NULLs. That way every branch has 42 columns in
	 * identical positions and any row can be read by fillLabelContentJoinFromResultSet. For
	 * ("label", "labelContent") the result is 11 NULLs, 7 label columns, 15 label_content columns
	 * and 9 NULLs; with no names it is 42 NULLs. Unlike the other clause builders, it ends without
	 * a trailing space.
	 */
	protected String getSelectClauseForLabelContentJoinUnion(String... localNames) {
		String result = "";
		// A set makes the lookups independent of argument order and ignores repeated names; names
		// other than the six checked ones have no effect.
		Set<String> localNamesSet = new HashSet<>();
		for (int n = 0; n < localNames.length; ++n)
			localNamesSet.add(localNames[n]);
		if (localNamesSet.contains("baseLabelTextField"))
			result += "label_text_field.id, label_text_field.label_id, label_text_field.llx, label_text_field.lly, label_text_field.urx, label_text_field.ury, label_text_field.font, label_text_field.font_style, label_text_field.font_ptsize, label_text_field.alignment, label_text_field.review_cycle_id";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		// Every block adds at least one column, so the separator is always needed between blocks.
		result += ", ";
		if (localNamesSet.contains("label"))
			result += "label.id, label.organisation_id, label.review_cycle_id, label.name, label.comment, label.active, label.active_modified";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("labelContent"))
			result += "label_content.id, label_content.label_id, label_content.digest_calculator_id, label_content.name, label_content.filename, label_content.filetype, label_content.filedigest, label_content.orig_filename, label_content.orig_filetype, label_content.orig_filedigest, label_content.comment, label_content.rotation_angle, label_content.is_default, label_content.is_as_built_unchanged_destination, label_content.is_renderable_outside";
		else
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("labelDocumentVersionTextField"))
			result += "label_document_version_text_field.label_text_field_id, label_document_version_text_field.content";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("labelFreeTextField"))
			result += "label_free_text_field.label_text_field_id, label_free_text_field.content";
		else
			result += "NULL, NULL";
		result += ", ";
		if (localNamesSet.contains("labelSignatureTextField"))
			result += "label_signature_text_field.label_text_field_id, label_signature_text_field.review_cycle_node_id, label_signature_text_field.used_for_realm, label_signature_text_field.realm_sequence, label_signature_text_field.comment";
		else
			result += "NULL, NULL, NULL, NULL, NULL";
		return result;
	}

	@Override
	public int update(LabelContent dto) {
		// A DTO flagged as only partially filled is rejected before the base update runs, so no
		// row is written from an incompletely read object.
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<LabelContent> dtos) {
		// All DTOs are checked before the base call, so one partial instance fails the whole batch
		// and nothing is written; an empty collection passes straight through.
		for (Iterator<LabelContent> it = dtos.iterator(); it.hasNext();)
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

  /**
   * Lists the 42 join columns unaliased in the order fillLabelContentJoinFromResultSet reads them.
   * The query must refer to each table by its own name, and the caller supplies the FROM and JOIN
   * parts after the trailing space.
   */
  public static String getLabelContentJoinSelectClause() {
    return
    "label_text_field.id, label_text_field.label_id, label_text_field.llx, label_text_field.lly, label_text_field.urx, label_text_field.ury, label_text_field.font, label_text_field.font_style, label_text_field.font_ptsize, label_text_field.alignment, label_text_field.review_cycle_id, label.id, label.organisation_id, label.review_cycle_id, label.name, label.comment, label.active, label.active_modified, label_content.id, label_content.label_id, label_content.digest_calculator_id, label_content.name, label_content.filename, label_content.filetype, label_content.filedigest, label_content.orig_filename, label_content.orig_filetype, label_content.orig_filedigest, label_content.comment, label_content.rotation_angle, label_content.is_default, label_content.is_as_built_unchanged_destination, label_content.is_renderable_outside, label_document_version_text_field.label_text_field_id, label_document_version_text_field.content, label_free_text_field.label_text_field_id, label_free_text_field.content, label_signature_text_field.label_text_field_id, label_signature_text_field.review_cycle_node_id, label_signature_text_field.used_for_realm, label_signature_text_field.realm_sequence, label_signature_text_field.comment "
    ;
  }

  /**
   * Same 42 columns and order, each aliased as table_column; label.id becomes label_id while
   * label_content.label_id becomes label_content_label_id, so the two do not collide.
   */
  public static String getPrefixedLabelContentJoinSelectClause() {
    return "label_text_field.id AS label_text_field_id, label_text_field.label_id AS label_text_field_label_id, label_text_field.llx AS label_text_field_llx, label_text_field.lly AS label_text_field_lly, label_text_field.urx AS label_text_field_urx, label_text_field.ury AS label_text_field_ury, label_text_field.font AS label_text_field_font, label_text_field.font_style AS label_text_field_font_style, label_text_field.font_ptsize AS label_text_field_font_ptsize, label_text_field.alignment AS label_text_field_alignment, label_text_field.review_cycle_id AS label_text_field_review_cycle_id, label.id AS label_id, label.organisation_id AS label_organisation_id, label.review_cycle_id AS label_review_cycle_id, label.name AS label_name, label.comment AS label_comment, label.active AS label_active, label.active_modified AS label_active_modified, label_content.id AS label_content_id, label_content.label_id AS label_content_label_id, label_content.digest_calculator_id AS label_content_digest_calculator_id, label_content.name AS label_content_name, label_content.filename AS label_content_filename, label_content.filetype AS label_content_filetype, label_content.filedigest AS label_content_filedigest, label_content.orig_filename AS label_content_orig_filename, label_content.orig_filetype AS label_content_orig_filetype, label_content.orig_filedigest AS label_content_orig_filedigest, label_content.comment AS label_content_comment, label_content.rotation_angle AS label_content_rotation_angle, label_content.is_default AS label_content_is_default, label_content.is_as_built_unchanged_destination AS label_content_is_as_built_unchanged_destination, label_content.is_renderable_outside AS label_content_is_renderable_outside, label_document_version_text_field.label_text_field_id AS label_document_version_text_field_label_text_field_id, label_document_version_text_field.content AS label_document_version_text_field_content, label_free_text_field.label_text_field_id AS label_free_text_field_label_text_field_id, label_free_text_field.content AS label_free_text_field_content, label_signature_text_field.label_text_field_id AS label_signature_text_field_label_text_field_id, label_signature_text_field.review_cycle_node_id AS label_signature_text_field_review_cycle_node_id, label_signature_text_field.used_for_realm AS label_signature_text_field_used_for_realm, label_signature_text_field.realm_sequence AS label_signature_text_field_realm_sequence, label_signature_text_field.comment AS label_signature_text_field_comment ";
  }

  @Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, LabelContent labelContent) throws SQLException {
		// Parameter indexes 1 to 15 follow the constructor's column order, with the id bound
		// first.
		JDBCHelper.setLong(statement, 1, labelContent.getId());
		JDBCHelper.setLong(statement, 2, labelContent.getLabelId());
		JDBCHelper.setLong(statement, 3, labelContent.getDigestCalculatorId());
		statement.setString(4, labelContent.getName());
		statement.setString(5, labelContent.getFilename());
		statement.setString(6, labelContent.getFiletype());
		statement.setString(7, labelContent.getFiledigest());
		statement.setString(8, labelContent.getOrigFilename());
		statement.setString(9, labelContent.getOrigFiletype());
		statement.setString(10, labelContent.getOrigFiledigest());
		statement.setString(11, labelContent.getComment());
		JDBCHelper.setInt(statement, 12, labelContent.getRotationAngle());
		JDBCHelper.setBoolean(statement, 13, labelContent.getIsDefault());
		JDBCHelper.setBoolean(statement, 14, labelContent.getIsAsBuiltUnchangedDestination());
		JDBCHelper.setBoolean(statement, 15, labelContent.getIsRenderableOutside());
	}


	@Override
	public List<LabelContent> getByLabel(Label label) {
		// Delegates by id; a null label fails with a NullPointerException before any query.
		return getByLabel(label.getId());
	}

	@Override
	public List<LabelContent> getByLabel(final Long labelId) {
		// The condition holds a single INSERT_VALUE placeholder, which the preparer below fills as
		// parameter 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "label_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// setLong takes a primitive, so a null labelId fails on unboxing here.
				statement.setLong(1, labelId);
			}
		});
	}

	@Override
	public List<LabelContent> getByDigestCalculator(DigestCalculator digestCalculator) {
		// Delegates by id, so a null argument fails before any query.
		return getByDigestCalculator(digestCalculator.getId());
	}

	@Override
	public List<LabelContent> getByDigestCalculator(final Long digestCalculatorId) {
		// Same shape as getByLabel, with digest_calculator_id in place of label_id and one
		// placeholder bound as parameter 1.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// A null digestCalculatorId fails on unboxing for setLong.
				statement.setLong(1, digestCalculatorId);
			}
		});
	}

	@Override
	public List<LabelContent> getByLabels(Collection<Long> labelId) {
		// An empty collection returns an empty list without querying, since an IN over an empty
		// value list would not be a valid condition.
		if (labelId.isEmpty())
			return new ArrayList<>();
		// One SQLValue per id in iteration order; because the base class's getSQLValueForId turns
		// each id into a value, the condition needs no placeholders.
		SQLValue[] foreignEntityValues = new SQLValue[labelId.size()];
		int n = 0;
		Iterator<Long> it = labelId.iterator();
		while (it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		// Matches label_id against every collected value, so three ids give one IN list of three
		// values; repeated ids do not add rows, since each row matches at most once.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "label_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing because the condition contains no INSERT_VALUE placeholder.
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}

	@Override
	public List<LabelContent> getByDigestCalculators(Collection<Long> digestCalculatorId) {
		// Same empty-input shortcut as getByLabels, returning a new empty list without querying.
		if (digestCalculatorId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[digestCalculatorId.size()];
		int n = 0;
		Iterator<Long> it = digestCalculatorId.iterator();
		while (it.hasNext()) {
			// Ids become SQLValues through the base class's getSQLValueForId, so no parameters are
			// left to bind later.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			++n;
		}
		// Builds one IN condition on digest_calculator_id holding every collected value.
		SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer is empty for the same reason as in getByLabels: no placeholder remains in
		// the condition.
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		});
	}
}

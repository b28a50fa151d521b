/*
 * Maps rows of the plott_order table to PlottOrder objects and back, and maps wide multi-table
 * rows onto five join DTOs, always by column position rather than by column label. For each row
 * shape the code keeps three things in one order: a SELECT column list (plain, aliased, or a union
 * variant padded with NULL), a fill method that reads columns 1 to N in that order, and a
 * getNumberOf...Attributes constant equal to N. Single-entity lookups build a condition on one
 * foreign-key column and hand it to the inherited getListWithCondition, either binding one id as a
 * parameter or embedding several ids in an IN list. The update paths reject DTOs flagged as
 * partial before delegating to the base class.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.PlotOrderDeleteJoin;
import at.cdes.api.joinDto.PlotOrderEditJoin;
import at.cdes.api.joinDto.PlotOrderJoin;
import at.cdes.api.joinDto.PlotOrderZipExportJoin;
import at.cdes.api.joinDto.PlotTaskJoin;
import at.cdes.impl.dao.GenPlottOrderDAO;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Declared abstract, so only a concrete subclass can be created; the type argument PlottOrder ties
 * the inherited DAO operations to the row mapping in fillDtoFromResultSet and the parameter
 * binding in fillPreparedStatementFromDto below. The static members need no instance, so any query
 * builder can combine these clauses and fill methods.
 */
abstract public class AbstractJdbcPlottOrderDAO extends AbstrIdDAO<PlottOrder> implements GenPlottOrderDAO {
	/**
	 * Hands the base class the DTO class, the key column "id", the table name "plott_order" and
	 * twelve column names. The array order is the order fillDtoFromResultSet reads columns,
	 * fillPreparedStatementFromDto binds parameters, getSelectClauseForDto lists them and
	 * getNumberOfDtoAttributes counts them; adding, removing or moving a column means changing all
	 * of these together, or values land in the wrong fields by position.
	 */
	public AbstractJdbcPlottOrderDAO() {
		super(PlottOrder.class, "id", "plott_order", new String[] {"id", "job_number", "request_id", "acceptance_id", "billing_address_id", "plotter_id", "project_id", "comment", "kind_of_delivery", "completed_id", "charged_step_id", "template_id"});
	}
	/**
	 * Decodes bytes as UTF-8 and turns the checked UnsupportedEncodingException into an unchecked
	 * RuntimeException, so callers need no throws clause. UTF-8 is one of the charsets every Java
	 * platform is required to support, so the catch branch is not expected to run.
	 */
	private static String getStringWithoutException(byte[] data) {
		// Null input yields null instead of reaching the String constructor, which would throw
		// NullPointerException for a null array.
		if (data == null) return null;
		try {
			return new String(data, "UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Encodes a string as UTF-8 with the same exception wrapping as getStringWithoutException.
	 * There is no null check, so a null argument throws NullPointerException from getBytes rather
	 * than returning null, unlike the decoding counterpart.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Unprefixed form: twelve bare NULL entries separated by commas without spaces and ending in
	 * one space, that is "NULL,NULL,...,NULL " with no AS aliases.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	/**
	 * Emits one NULL per plott_order column, in the order of getSelectClauseForDto, so a UNION
	 * branch that has no plott_order row can still fill the same twelve positions. With prefix
	 * "po_" the result starts "NULL AS po_id,NULL AS po_job_number," and ends "NULL AS
	 * po_template_id ", the same aliases getSelectClauseForDto(alias, "po_") produces.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		// Every entry is followed by a comma except the last, which gets a single space, so the
		// string can be concatenated straight before FROM or another clause. Only a null prefix
		// suppresses the AS part; an empty prefix still emits aliases such as "AS id".
		return (
			"NULL" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "id")) + "," +
			"NULL" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "job_number")) + "," +
			"NULL" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "request_id")) + "," +
			"NULL" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "acceptance_id")) + "," +
			"NULL" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "billing_address_id")) + "," +
			"NULL" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "plotter_id")) + "," +
			"NULL" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "project_id")) + "," +
			"NULL" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "comment")) + "," +
			"NULL" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "kind_of_delivery")) + "," +
			"NULL" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "completed_id")) + "," +
			"NULL" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "charged_step_id")) + "," +
			"NULL" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "template_id")) + " "
			);
	}
	/**
	 * Qualifies every column with "plott_order", the table name given to the base constructor, and
	 * adds no aliases; it fits a query that selects from plott_order without renaming it.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("plott_order", null);
	}
	/**
	 * Qualifies the columns with a caller-chosen range variable but adds no aliases; for "po" the
	 * result is "po.id,po.job_number,...,po.template_id " with the usual trailing space.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}
	/**
	 * Builds the twelve plott_order columns qualified by entityLocalName and, when a prefix is
	 * given, aliased. For ("po", "x_") the first entry is "po.id AS x_id" and the last
	 * "po.template_id AS x_template_id ". The order equals the constructor's column array, so
	 * fillDtoFromResultSet or fillPlottOrderFromResultSet can read the result by position.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return (
			entityLocalName + ".id" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "id")) + "," +
			entityLocalName + ".job_number" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "job_number")) + "," +
			entityLocalName + ".request_id" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "request_id")) + "," +
			entityLocalName + ".acceptance_id" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "acceptance_id")) + "," +
			entityLocalName + ".billing_address_id" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "billing_address_id")) + "," +
			entityLocalName + ".plotter_id" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "plotter_id")) + "," +
			entityLocalName + ".project_id" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "project_id")) + "," +
			entityLocalName + ".comment" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "comment")) + "," +
			entityLocalName + ".kind_of_delivery" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "kind_of_delivery")) + "," +
			entityLocalName + ".completed_id" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "completed_id")) + "," +
			entityLocalName + ".charged_step_id" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "charged_step_id")) + "," +
			entityLocalName + ".template_id" + (columnNamePrefix == null?"":(" AS " + columnNamePrefix + "template_id")) + " "
			);
	}
	/**
	 * Reads one PlottOrder from the current row, assuming the twelve plott_order columns occupy
	 * positions 1 to 12 in constructor order. The result set must already be positioned on a row,
	 * since this method never calls next(); any columns after position 12 are left unread.
	 */
	@Override
	protected PlottOrder fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Starts at 0 and is pre-incremented at each read, so the first read uses column 1,
		// matching JDBC's 1-based column indexes, and the last read uses column 12.
		int columnIndex = 0;
		PlottOrder plottOrder = new PlottOrder();
		plottOrder.setId(JDBCHelper.getLong(rs, ++columnIndex));
		plottOrder.setJobNumber(JDBCHelper.getLong(rs, ++columnIndex));
		plottOrder.setRequestId(JDBCHelper.getLong(rs, ++columnIndex));
		plottOrder.setAcceptanceId(JDBCHelper.getLong(rs, ++columnIndex));
		plottOrder.setBillingAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plottOrder.setPlotterId(JDBCHelper.getLong(rs, ++columnIndex));
		plottOrder.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		// comment and kind_of_delivery are the two text columns and are read with
		// ResultSet.getString directly; the other ten go through JDBCHelper.getLong, mirroring
		// setString and JDBCHelper.setLong in fillPreparedStatementFromDto.
		plottOrder.setComment(rs.getString(++columnIndex));
		plottOrder.setKindOfDelivery(rs.getString(++columnIndex));
		plottOrder.setCompletedId(JDBCHelper.getLong(rs, ++columnIndex));
		plottOrder.setChargedStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plottOrder.setTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		return plottOrder;
	}
	/**
	 * Reads the twelve columns starting just after the caller's counter, so a PlottOrder can be
	 * pulled from the middle of a wider joined row. The AtomicInteger acts as a mutable int shared
	 * with the caller: after return it holds the index of the last column read, so the next reader
	 * can continue from there. With a counter at 47, columns 48 to 59 are read and the counter
	 * ends at 59, which is where plot_order sits in getPlotOrderJoinSelectClause.
	 */
	public static PlottOrder fillPlottOrderFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		PlottOrder plottOrder = new PlottOrder();
		// incrementAndGet advances the counter before the read, so the first column used is one
		// past the value passed in, never the value itself.
		plottOrder.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottOrder.setJobNumber(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottOrder.setRequestId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottOrder.setAcceptanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottOrder.setBillingAddressId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottOrder.setPlotterId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottOrder.setProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		// Text columns use ResultSet.getString, yet each read still advances the shared counter,
		// keeping later positions aligned for the caller.
		plottOrder.setComment(rs.getString(columnIndex.incrementAndGet()));
		plottOrder.setKindOfDelivery(rs.getString(columnIndex.incrementAndGet()));
		plottOrder.setCompletedId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottOrder.setChargedStepId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		plottOrder.setTemplateId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return plottOrder;
	}
	/**
	 * Starts a fresh counter at 0, so columns 1 to 12 are read, the same positions
	 * fillDtoFromResultSet uses; the counter object is dropped, so the caller cannot see where
	 * reading stopped.
	 */
	public static PlottOrder fillPlottOrderFromResultSet(ResultSet rs) throws SQLException {
		return fillPlottOrderFromResultSet(rs, new AtomicInteger(0));
	}
	/**
	 * Hard-coded count of the columns consumed by fillDtoFromResultSet and
	 * fillPlottOrderFromResultSet and of the entries in getSelectClauseForDto and
	 * getSelectNullClauseForDto. It is not derived from the constructor's array, so it must be
	 * edited by hand whenever that array changes.
	 */
	public static int getNumberOfDtoAttributes() {
		return 12;
	}
	/**
	 * Maps one row of the delete-join shape onto PlotOrderDeleteJoin, reading columns 1 to 18 by
	 * position. The layout is that of getPlotOrderDeleteJoinSelectClause, and of
	 * getSelectClauseForPlotOrderDeleteJoinUnion whatever names it receives, because absent tables
	 * are padded with the same number of NULLs. The row must already be current.
	 */
	public static PlotOrderDeleteJoin fillPlotOrderDeleteJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		PlotOrderDeleteJoin plotOrderDeleteJoin = new PlotOrderDeleteJoin();
		// Columns 1 to 4 come from acceptance_step: id, finished, accepted_mode and signature_id.
		// finished is read through getUtcSeconds and accepted_mode through getInt, so the reader
		// type follows the column rather than the setter name.
		plotOrderDeleteJoin.setAcceptanceStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderDeleteJoin.setAcceptanceStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotOrderDeleteJoin.setAcceptanceStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderDeleteJoin.setAcceptanceStepSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 5 to 7 are completed_step's id, finished and accepted_mode; this shape carries
		// no signature column for completed_step, unlike acceptance_step just above.
		plotOrderDeleteJoin.setCompletedStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderDeleteJoin.setCompletedStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotOrderDeleteJoin.setCompletedStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		// Columns 8 to 10 are plot_order.id, acceptance_id and request_id, followed by
		// plot_order_item's id, plott_properties_id and delivery_address_id in 11 to 13.
		plotOrderDeleteJoin.setPlotOrderId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderDeleteJoin.setPlotOrderAcceptanceId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderDeleteJoin.setPlotOrderRequestId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderDeleteJoin.setPlotOrderItemId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderDeleteJoin.setPlotOrderItemPlottPropertiesId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderDeleteJoin.setPlotOrderItemDeliveryAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderDeleteJoin.setReviewCyclePlotTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 15 to 18 are the sub_project block: id, then code and name as text, then number
		// read as an int. Column 14, just above, is the lone task_id column.
		plotOrderDeleteJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderDeleteJoin.setSubProjectCode(rs.getString(++columnIndex));
		plotOrderDeleteJoin.setSubProjectName(rs.getString(++columnIndex));
		plotOrderDeleteJoin.setSubProjectNumber(JDBCHelper.getInt(rs, ++columnIndex));
		return plotOrderDeleteJoin;
	}
	/**
	 * Equals the reads in fillPlotOrderDeleteJoinFromResultSet and the entries in the delete-join
	 * select clauses: 4 + 3 + 3 + 3 + 1 + 4 = 18.
	 */
	public static int getNumberOfPlotOrderDeleteJoinAttributes() {
		return 18;
	}
	/**
	 * Maps one row of the edit-join shape onto PlotOrderEditJoin, reading columns 1 to 92 in the
	 * order of getPlotOrderEditJoinSelectClause. Only position links a column to a setter:
	 * document_version.pages, for instance, feeds setDocumentVersionNumberOfPages, and the
	 * billing, delivery and plotter blocks each keep their own subset of address fields.
	 */
	public static PlotOrderEditJoin fillPlotOrderEditJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		PlotOrderEditJoin plotOrderEditJoin = new PlotOrderEditJoin();
		// Columns 1 to 8: the acceptance person (id, given name, surname) and then the acceptance
		// step, which in this shape also carries its comment between accepted_mode and
		// signature_id.
		plotOrderEditJoin.setAcceptancePersonId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setAcceptancePersonGivenName(rs.getString(++columnIndex));
		plotOrderEditJoin.setAcceptancePersonSurName(rs.getString(++columnIndex));
		plotOrderEditJoin.setAcceptanceStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setAcceptanceStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotOrderEditJoin.setAcceptanceStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderEditJoin.setAcceptanceStepComment(rs.getString(++columnIndex));
		plotOrderEditJoin.setAcceptanceStepSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 9 to 17: billing address fields including client_code, then billing_country with
		// desc_de read before desc_en. That de-then-en order belongs to this shape;
		// getPlotOrderJoinSelectClause lists desc_en first, and each fill method follows its own
		// clause.
		plotOrderEditJoin.setBillingAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setBillingAddressOrganisationName(rs.getString(++columnIndex));
		plotOrderEditJoin.setBillingAddressPostalAddress(rs.getString(++columnIndex));
		plotOrderEditJoin.setBillingAddressPostalCode(rs.getString(++columnIndex));
		plotOrderEditJoin.setBillingAddressLocalityName(rs.getString(++columnIndex));
		plotOrderEditJoin.setBillingAddressClientCode(rs.getString(++columnIndex));
		plotOrderEditJoin.setBillingCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setBillingCountryDescDe(rs.getString(++columnIndex));
		plotOrderEditJoin.setBillingCountryDescEn(rs.getString(++columnIndex));
		// Columns 18 to 24: completed person and completed step; this step block has a comment but
		// no signature id.
		plotOrderEditJoin.setCompletedPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setCompletedPersonGivenName(rs.getString(++columnIndex));
		plotOrderEditJoin.setCompletedPersonSurName(rs.getString(++columnIndex));
		plotOrderEditJoin.setCompletedStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setCompletedStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotOrderEditJoin.setCompletedStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderEditJoin.setCompletedStepComment(rs.getString(++columnIndex));
		// Columns 25 to 34: delivery address, which includes given name and surname unlike the
		// billing block, and delivery_country, again de before en.
		plotOrderEditJoin.setDeliveryAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setDeliveryAddressOrganisationName(rs.getString(++columnIndex));
		plotOrderEditJoin.setDeliveryAddressGivenName(rs.getString(++columnIndex));
		plotOrderEditJoin.setDeliveryAddressSurName(rs.getString(++columnIndex));
		plotOrderEditJoin.setDeliveryAddressPostalAddress(rs.getString(++columnIndex));
		plotOrderEditJoin.setDeliveryAddressPostalCode(rs.getString(++columnIndex));
		plotOrderEditJoin.setDeliveryAddressLocalityName(rs.getString(++columnIndex));
		plotOrderEditJoin.setDeliveryCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setDeliveryCountryDescDe(rs.getString(++columnIndex));
		plotOrderEditJoin.setDeliveryCountryDescEn(rs.getString(++columnIndex));
		// Columns 35 to 46: document, document_release and the document version. The release start
		// and end dates go through getUtcSeconds; the version's status and page count are ints.
		plotOrderEditJoin.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setDocumentName(rs.getString(++columnIndex));
		plotOrderEditJoin.setDocumentContent(rs.getString(++columnIndex));
		plotOrderEditJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setDocumentReleaseStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotOrderEditJoin.setDocumentReleaseEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotOrderEditJoin.setDocumentReleaseScale(rs.getString(++columnIndex));
		plotOrderEditJoin.setDocumentReleaseContent(rs.getString(++columnIndex));
		plotOrderEditJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setDocumentVersionName(rs.getString(++columnIndex));
		plotOrderEditJoin.setDocumentVersionStatus(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderEditJoin.setDocumentVersionNumberOfPages(JDBCHelper.getInt(rs, ++columnIndex));
		// Columns 47 to 51 are network id and name and the person block. Columns 52 to 55 then
		// hold plot_order id, job_number, kind_of_delivery and comment, a four-column subset
		// rather than all twelve DTO columns.
		plotOrderEditJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setNetworkName(rs.getString(++columnIndex));
		plotOrderEditJoin.setPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setPersonGivenName(rs.getString(++columnIndex));
		plotOrderEditJoin.setPersonSurName(rs.getString(++columnIndex));
		plotOrderEditJoin.setPlotOrderId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setPlotOrderJobNumber(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setPlotOrderKindOfDelivery(rs.getString(++columnIndex));
		plotOrderEditJoin.setPlotOrderComment(rs.getString(++columnIndex));
		// Columns 56 and 57 are plot_order_item id and created; the plot properties block then
		// occupies 58 to 68.
		plotOrderEditJoin.setPlotOrderItemId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setPlotOrderItemCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// Plot properties here run paper_quality, is_in_color, margin, mirror, scale, count, then
		// the four llx, lly, urx, ury doubles, an order that differs from the other join shapes.
		// is_in_color is read as an int while mirror is read as a boolean.
		plotOrderEditJoin.setPlotPropertiesId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setPlotPropertiesPaperQuality(rs.getString(++columnIndex));
		plotOrderEditJoin.setPlotPropertiesIsInColor(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderEditJoin.setPlotPropertiesMargin(rs.getString(++columnIndex));
		plotOrderEditJoin.setPlotPropertiesMirror(JDBCHelper.getBoolean(rs, ++columnIndex));
		plotOrderEditJoin.setPlotPropertiesScale(rs.getString(++columnIndex));
		plotOrderEditJoin.setPlotPropertiesCount(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderEditJoin.setPlotPropertiesLlx(JDBCHelper.getDouble(rs, ++columnIndex));
		plotOrderEditJoin.setPlotPropertiesLly(JDBCHelper.getDouble(rs, ++columnIndex));
		plotOrderEditJoin.setPlotPropertiesUrx(JDBCHelper.getDouble(rs, ++columnIndex));
		plotOrderEditJoin.setPlotPropertiesUry(JDBCHelper.getDouble(rs, ++columnIndex));
		// Columns 69 to 76: plotter name and postal fields, then plotter_country with desc_de
		// before desc_en like the other countries in this shape.
		plotOrderEditJoin.setPlotterId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setPlotterName(rs.getString(++columnIndex));
		plotOrderEditJoin.setPlotterPostalAddress(rs.getString(++columnIndex));
		plotOrderEditJoin.setPlotterPostalCode(rs.getString(++columnIndex));
		plotOrderEditJoin.setPlotterLocalityName(rs.getString(++columnIndex));
		plotOrderEditJoin.setPlotterCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setPlotterCountryDescDe(rs.getString(++columnIndex));
		plotOrderEditJoin.setPlotterCountryDescEn(rs.getString(++columnIndex));
		// Columns 77 to 85: project id, code and name, then the received step with its comment,
		// then request step id and created.
		plotOrderEditJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setProjectCode(rs.getString(++columnIndex));
		plotOrderEditJoin.setProjectName(rs.getString(++columnIndex));
		plotOrderEditJoin.setReceivedStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setReceivedStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotOrderEditJoin.setReceivedStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderEditJoin.setReceivedStepComment(rs.getString(++columnIndex));
		plotOrderEditJoin.setRequestStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setRequestStepCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// Columns 86 to 92 close the row: node id and name, signature person, and sub_project id
		// with invalidated read as a boolean. The last read lands on column 92, matching
		// getNumberOfPlotOrderEditJoinAttributes.
		plotOrderEditJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setReviewCycleNodeName(rs.getString(++columnIndex));
		plotOrderEditJoin.setSignaturePersonId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setSignaturePersonGivenName(rs.getString(++columnIndex));
		plotOrderEditJoin.setSignaturePersonSurName(rs.getString(++columnIndex));
		plotOrderEditJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderEditJoin.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		return plotOrderEditJoin;
	}
	/**
	 * Column count for the edit-join shape; it must stay equal to the reads above, to the entries
	 * in both edit-join select clauses and to the block sizes in the union builder.
	 */
	public static int getNumberOfPlotOrderEditJoinAttributes() {
		return 92;
	}
	/**
	 * Maps one row of the broadest plot-order shape onto PlotOrderJoin, reading columns 1 to 100
	 * in the order of getPlotOrderJoinSelectClause. Unlike the edit shape it carries full
	 * fifteen-field address records, all twelve plott_order columns and eleven plot_order_item
	 * columns, but no person names.
	 */
	public static PlotOrderJoin fillPlotOrderJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		PlotOrderJoin plotOrderJoin = new PlotOrderJoin();
		// Columns 1 to 4: acceptance step id, finished, accepted_mode and signature_id.
		plotOrderJoin.setAcceptanceStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setAcceptanceStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotOrderJoin.setAcceptanceStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderJoin.setAcceptanceStepSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 5 to 19: the fifteen billing address fields. country_id and network_id are ids
		// read with getLong, type is an int, and the other twelve are text.
		plotOrderJoin.setBillingAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setBillingAddressCommonName(rs.getString(++columnIndex));
		plotOrderJoin.setBillingAddressGivenName(rs.getString(++columnIndex));
		plotOrderJoin.setBillingAddressSurName(rs.getString(++columnIndex));
		plotOrderJoin.setBillingAddressGender(rs.getString(++columnIndex));
		plotOrderJoin.setBillingAddressTitle(rs.getString(++columnIndex));
		plotOrderJoin.setBillingAddressPostalAddress(rs.getString(++columnIndex));
		plotOrderJoin.setBillingAddressPostalCode(rs.getString(++columnIndex));
		plotOrderJoin.setBillingAddressLocalityName(rs.getString(++columnIndex));
		plotOrderJoin.setBillingAddressCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setBillingAddressOrganisationName(rs.getString(++columnIndex));
		plotOrderJoin.setBillingAddressOrganisationalUnitName(rs.getString(++columnIndex));
		plotOrderJoin.setBillingAddressClientCode(rs.getString(++columnIndex));
		plotOrderJoin.setBillingAddressType(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderJoin.setBillingAddressNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 20 to 27: charged step and completed step, each as id, finished, accepted_mode,
		// signature_id.
		plotOrderJoin.setChargedStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setChargedStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotOrderJoin.setChargedStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderJoin.setChargedStepSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setCompletedStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setCompletedStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotOrderJoin.setCompletedStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderJoin.setCompletedStepSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 28 to 42 repeat the fifteen address fields for delivery_order_address in the
		// same field order as the billing block.
		plotOrderJoin.setDeliveryOrderAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressCommonName(rs.getString(++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressGivenName(rs.getString(++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressSurName(rs.getString(++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressGender(rs.getString(++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressTitle(rs.getString(++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressPostalAddress(rs.getString(++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressPostalCode(rs.getString(++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressLocalityName(rs.getString(++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressOrganisationName(rs.getString(++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressOrganisationalUnitName(rs.getString(++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressClientCode(rs.getString(++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressType(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderJoin.setDeliveryOrderAddressNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 43 and 44 are the document version's id and status; columns 45 to 47 are
		// order_address_country with desc_en read before desc_de.
		plotOrderJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setDocumentVersionStatus(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderJoin.setOrderAddressCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setOrderAddressCountryDescEn(rs.getString(++columnIndex));
		plotOrderJoin.setOrderAddressCountryDescDe(rs.getString(++columnIndex));
		// Columns 48 to 59 are plot_order's twelve columns in the same order as the PlottOrder
		// DTO, so fillPlottOrderFromResultSet(rs, new AtomicInteger(47)) would read the same
		// values into a PlottOrder.
		plotOrderJoin.setPlotOrderId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderJobNumber(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderRequestId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderAcceptanceId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderBillingAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderPlotterId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderComment(rs.getString(++columnIndex));
		plotOrderJoin.setPlotOrderKindOfDelivery(rs.getString(++columnIndex));
		plotOrderJoin.setPlotOrderCompletedId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderChargedStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 60 to 70: the eleven plot_order_item columns, ending with created read through
		// getUtcSeconds.
		plotOrderJoin.setPlotOrderItemId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderItemOrderContractId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderItemDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderItemPlottPropertiesId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderItemDeliveryAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderItemReceiverId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderItemTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderItemReceiverOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderItemNodeInstanceReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderItemInitiatorId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotOrderItemCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// Columns 71 to 82: plot properties in count, is_in_color, margin, paper_quality, mirror,
		// scale order, then the four corner coordinates and user_unit as doubles.
		plotOrderJoin.setPlotPropertiesId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotPropertiesCount(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderJoin.setPlotPropertiesIsInColor(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderJoin.setPlotPropertiesMargin(rs.getString(++columnIndex));
		plotOrderJoin.setPlotPropertiesPaperQuality(rs.getString(++columnIndex));
		plotOrderJoin.setPlotPropertiesMirror(JDBCHelper.getBoolean(rs, ++columnIndex));
		plotOrderJoin.setPlotPropertiesScale(rs.getString(++columnIndex));
		plotOrderJoin.setPlotPropertiesLlx(JDBCHelper.getDouble(rs, ++columnIndex));
		plotOrderJoin.setPlotPropertiesLly(JDBCHelper.getDouble(rs, ++columnIndex));
		plotOrderJoin.setPlotPropertiesUrx(JDBCHelper.getDouble(rs, ++columnIndex));
		plotOrderJoin.setPlotPropertiesUry(JDBCHelper.getDouble(rs, ++columnIndex));
		plotOrderJoin.setPlotPropertiesUserUnit(JDBCHelper.getDouble(rs, ++columnIndex));
		// Columns 83 to 90: plotter id, name and postal fields, then plotter_country with desc_en
		// before desc_de.
		plotOrderJoin.setPlotterId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotterName(rs.getString(++columnIndex));
		plotOrderJoin.setPlotterPostalAddress(rs.getString(++columnIndex));
		plotOrderJoin.setPlotterPostalCode(rs.getString(++columnIndex));
		plotOrderJoin.setPlotterLocalityName(rs.getString(++columnIndex));
		plotOrderJoin.setPlotterCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setPlotterCountryDescEn(rs.getString(++columnIndex));
		plotOrderJoin.setPlotterCountryDescDe(rs.getString(++columnIndex));
		// Columns 91 and 92: project id and the ignore_plot_order_received_steps flag, read as a
		// boolean.
		plotOrderJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setProjectIgnorePlotOrderReceivedSteps(JDBCHelper.getBoolean(rs, ++columnIndex));
		// Columns 93 to 98: received step id, finished, accepted_mode and signature_id, then
		// request step id and finished.
		plotOrderJoin.setReceivedStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setReceivedStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotOrderJoin.setReceivedStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderJoin.setReceivedStepSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setRequestStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setRequestStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// Columns 99 and 100 finish the row with sub_project id and invalidated.
		plotOrderJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderJoin.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		return plotOrderJoin;
	}
	/**
	 * 100 = 4 + 15 + 4 + 4 + 15 + 2 + 3 + 12 + 11 + 12 + 5 + 3 + 2 + 4 + 2 + 2, the block sizes in
	 * getSelectClauseForPlotOrderJoinUnion; it must move in step with that builder and the fill
	 * method.
	 */
	public static int getNumberOfPlotOrderJoinAttributes() {
		return 100;
	}
	/**
	 * Maps one row of the zip-export shape onto PlotOrderZipExportJoin, reading 38 columns:
	 * delivery address, delivery country, document, document version, the order and item ids, and
	 * plot properties.
	 */
	public static PlotOrderZipExportJoin fillPlotOrderZipExportJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		PlotOrderZipExportJoin plotOrderZipExportJoin = new PlotOrderZipExportJoin();
		// Columns 1 to 15: the full delivery address, the same fifteen fields in the same order as
		// the address blocks in PlotOrderJoin.
		plotOrderZipExportJoin.setDeliveryAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressCommonName(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressGivenName(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressSurName(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressGender(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressTitle(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressPostalAddress(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressPostalCode(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressLocalityName(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressOrganisationName(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressOrganisationalUnitName(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressClientCode(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressType(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderZipExportJoin.setDeliveryAddressNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 16 to 20: delivery_country id, code2, code3, desc_en and desc_de.
		plotOrderZipExportJoin.setDeliveryCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderZipExportJoin.setDeliveryCountryCode2(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryCountryCode3(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryCountryDescEn(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDeliveryCountryDescDe(rs.getString(++columnIndex));
		// Columns 21 to 24: document id and content, then the document version's id and name.
		plotOrderZipExportJoin.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderZipExportJoin.setDocumentContent(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderZipExportJoin.setDocumentVersionName(rs.getString(++columnIndex));
		// Columns 25 and 26 are single ids for plot_order and plot_order_item; nothing else from
		// those tables belongs to this shape.
		plotOrderZipExportJoin.setPlotOrderId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderZipExportJoin.setPlotOrderItemId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 27 to 38: plot properties in the same order and with the same reader types as
		// columns 71 to 82 of PlotOrderJoin.
		plotOrderZipExportJoin.setPlotPropertiesId(JDBCHelper.getLong(rs, ++columnIndex));
		plotOrderZipExportJoin.setPlotPropertiesCount(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderZipExportJoin.setPlotPropertiesIsInColor(JDBCHelper.getInt(rs, ++columnIndex));
		plotOrderZipExportJoin.setPlotPropertiesMargin(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setPlotPropertiesPaperQuality(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setPlotPropertiesMirror(JDBCHelper.getBoolean(rs, ++columnIndex));
		plotOrderZipExportJoin.setPlotPropertiesScale(rs.getString(++columnIndex));
		plotOrderZipExportJoin.setPlotPropertiesLlx(JDBCHelper.getDouble(rs, ++columnIndex));
		plotOrderZipExportJoin.setPlotPropertiesLly(JDBCHelper.getDouble(rs, ++columnIndex));
		plotOrderZipExportJoin.setPlotPropertiesUrx(JDBCHelper.getDouble(rs, ++columnIndex));
		plotOrderZipExportJoin.setPlotPropertiesUry(JDBCHelper.getDouble(rs, ++columnIndex));
		plotOrderZipExportJoin.setPlotPropertiesUserUnit(JDBCHelper.getDouble(rs, ++columnIndex));
		return plotOrderZipExportJoin;
	}
	/**
	 * 15 + 5 + 2 + 2 + 1 + 1 + 12 = 38 columns, the block sizes of the zip-export clauses.
	 */
	public static int getNumberOfPlotOrderZipExportJoinAttributes() {
		return 38;
	}
	/**
	 * Maps one row of the widest shape onto PlotTaskJoin, reading columns 1 to 135 in the order of
	 * getPlotTaskJoinSelectClause. Steps here carry created, finished, signature_id and comment,
	 * and several blocks consist of a single id column.
	 */
	public static PlotTaskJoin fillPlotTaskJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		PlotTaskJoin plotTaskJoin = new PlotTaskJoin();
		// Columns 1 to 9: acceptance person, then acceptance step with accepted_mode, created,
		// finished, signature_id and comment in that order.
		plotTaskJoin.setAcceptancePersonId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setAcceptancePersonGivenName(rs.getString(++columnIndex));
		plotTaskJoin.setAcceptancePersonSurName(rs.getString(++columnIndex));
		plotTaskJoin.setAcceptanceStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setAcceptanceStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		plotTaskJoin.setAcceptanceStepCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotTaskJoin.setAcceptanceStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotTaskJoin.setAcceptanceStepSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setAcceptanceStepComment(rs.getString(++columnIndex));
		// Column 10 is a lone id; columns 11 to 16 are the billing address and 17 to 21
		// billing_country with code2, code3, desc_en and desc_de.
		plotTaskJoin.setAsBuiltFirstVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setBillingAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setBillingAddressOrganisationName(rs.getString(++columnIndex));
		plotTaskJoin.setBillingAddressPostalAddress(rs.getString(++columnIndex));
		plotTaskJoin.setBillingAddressPostalCode(rs.getString(++columnIndex));
		plotTaskJoin.setBillingAddressLocalityName(rs.getString(++columnIndex));
		plotTaskJoin.setBillingAddressClientCode(rs.getString(++columnIndex));
		plotTaskJoin.setBillingCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setBillingCountryCode2(rs.getString(++columnIndex));
		plotTaskJoin.setBillingCountryCode3(rs.getString(++columnIndex));
		plotTaskJoin.setBillingCountryDescEn(rs.getString(++columnIndex));
		plotTaskJoin.setBillingCountryDescDe(rs.getString(++columnIndex));
		// Columns 22 to 30: completed person and completed step, the step in the same layout as
		// the acceptance block.
		plotTaskJoin.setCompletedPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setCompletedPersonGivenName(rs.getString(++columnIndex));
		plotTaskJoin.setCompletedPersonSurName(rs.getString(++columnIndex));
		plotTaskJoin.setCompletedStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setCompletedStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		plotTaskJoin.setCompletedStepCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotTaskJoin.setCompletedStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotTaskJoin.setCompletedStepSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setCompletedStepComment(rs.getString(++columnIndex));
		// Columns 31 to 42: delivery address with seven fields and delivery_country with five.
		plotTaskJoin.setDeliveryAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setDeliveryAddressOrganisationName(rs.getString(++columnIndex));
		plotTaskJoin.setDeliveryAddressGivenName(rs.getString(++columnIndex));
		plotTaskJoin.setDeliveryAddressSurName(rs.getString(++columnIndex));
		plotTaskJoin.setDeliveryAddressPostalAddress(rs.getString(++columnIndex));
		plotTaskJoin.setDeliveryAddressPostalCode(rs.getString(++columnIndex));
		plotTaskJoin.setDeliveryAddressLocalityName(rs.getString(++columnIndex));
		plotTaskJoin.setDeliveryCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setDeliveryCountryCode2(rs.getString(++columnIndex));
		plotTaskJoin.setDeliveryCountryCode3(rs.getString(++columnIndex));
		plotTaskJoin.setDeliveryCountryDescEn(rs.getString(++columnIndex));
		plotTaskJoin.setDeliveryCountryDescDe(rs.getString(++columnIndex));
		// Columns 43 to 53: document with its object_planner_id, document_release with its own
		// object_planner_id, and the document version with page count, status and filetype.
		plotTaskJoin.setDocumentId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setDocumentContent(rs.getString(++columnIndex));
		plotTaskJoin.setDocumentObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setDocumentReleaseId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setDocumentReleaseContent(rs.getString(++columnIndex));
		plotTaskJoin.setDocumentReleaseObjectPlannerId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setDocumentVersionName(rs.getString(++columnIndex));
		plotTaskJoin.setDocumentVersionNumberOfPages(JDBCHelper.getInt(rs, ++columnIndex));
		plotTaskJoin.setDocumentVersionStatus(JDBCHelper.getInt(rs, ++columnIndex));
		plotTaskJoin.setDocumentVersionFiletype(rs.getString(++columnIndex));
		// Columns 54 to 56 come from document_version_task; from column 57 a run of single ids and
		// short person blocks leads up to plot_order.
		plotTaskJoin.setDocumentVersionTaskTaskId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setDocumentVersionTaskDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setDocumentVersionTaskProjectParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 57 to 64: a version id, the initiator participant id, the initiator person
		// block, network id and name, and another lone id at 64.
		plotTaskJoin.setFirstVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setInitiatorParticipantId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setInitiatorPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setInitiatorPersonGivenName(rs.getString(++columnIndex));
		plotTaskJoin.setInitiatorPersonSurName(rs.getString(++columnIndex));
		plotTaskJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setNetworkName(rs.getString(++columnIndex));
		plotTaskJoin.setOtherVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 65 to 76: all twelve plott_order columns in DTO order, so
		// fillPlottOrderFromResultSet(rs, new AtomicInteger(64)) would read the same values.
		plotTaskJoin.setPlotOrderId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotOrderJobNumber(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotOrderRequestId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotOrderAcceptanceId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotOrderBillingAddressId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotOrderPlotterId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotOrderProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotOrderComment(rs.getString(++columnIndex));
		plotTaskJoin.setPlotOrderKindOfDelivery(rs.getString(++columnIndex));
		plotTaskJoin.setPlotOrderCompletedId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotOrderChargedStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotOrderTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 77 and 78 are plot_order_item id and receiver_id; plot properties follow in 79
		// to 90.
		plotTaskJoin.setPlotOrderItemId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotOrderItemReceiverId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotPropertiesId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotPropertiesCount(JDBCHelper.getInt(rs, ++columnIndex));
		plotTaskJoin.setPlotPropertiesIsInColor(JDBCHelper.getInt(rs, ++columnIndex));
		plotTaskJoin.setPlotPropertiesMargin(rs.getString(++columnIndex));
		plotTaskJoin.setPlotPropertiesPaperQuality(rs.getString(++columnIndex));
		plotTaskJoin.setPlotPropertiesMirror(JDBCHelper.getBoolean(rs, ++columnIndex));
		plotTaskJoin.setPlotPropertiesScale(rs.getString(++columnIndex));
		plotTaskJoin.setPlotPropertiesLlx(JDBCHelper.getDouble(rs, ++columnIndex));
		plotTaskJoin.setPlotPropertiesLly(JDBCHelper.getDouble(rs, ++columnIndex));
		plotTaskJoin.setPlotPropertiesUrx(JDBCHelper.getDouble(rs, ++columnIndex));
		plotTaskJoin.setPlotPropertiesUry(JDBCHelper.getDouble(rs, ++columnIndex));
		plotTaskJoin.setPlotPropertiesUserUnit(JDBCHelper.getDouble(rs, ++columnIndex));
		// Columns 91 to 100: plotter_country with five fields and plotter_organisation id, name
		// and postal fields.
		plotTaskJoin.setPlotterCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotterCountryCode2(rs.getString(++columnIndex));
		plotTaskJoin.setPlotterCountryCode3(rs.getString(++columnIndex));
		plotTaskJoin.setPlotterCountryDescEn(rs.getString(++columnIndex));
		plotTaskJoin.setPlotterCountryDescDe(rs.getString(++columnIndex));
		plotTaskJoin.setPlotterOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setPlotterOrganisationName(rs.getString(++columnIndex));
		plotTaskJoin.setPlotterOrganisationPostalAddress(rs.getString(++columnIndex));
		plotTaskJoin.setPlotterOrganisationPostalCode(rs.getString(++columnIndex));
		plotTaskJoin.setPlotterOrganisationLocalityName(rs.getString(++columnIndex));
		// Column 101 is another single id; project id, code, name and localisation_id fill 102 to
		// 105.
		plotTaskJoin.setPreviewSupportDocumentVersionId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setProjectCode(rs.getString(++columnIndex));
		plotTaskJoin.setProjectName(rs.getString(++columnIndex));
		plotTaskJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 106 to 113: received organisation id and name, received organisation person id,
		// received person, then received signature id and time, the time read through
		// getUtcSeconds.
		plotTaskJoin.setReceivedOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setReceivedOrganisationName(rs.getString(++columnIndex));
		plotTaskJoin.setReceivedOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setReceivedPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setReceivedPersonGivenName(rs.getString(++columnIndex));
		plotTaskJoin.setReceivedPersonSurName(rs.getString(++columnIndex));
		plotTaskJoin.setReceivedSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setReceivedSignatureTime(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// Columns 114 to 119: the received step in created, finished, accepted_mode, signature_id,
		// comment order, unlike the acceptance block where accepted_mode comes before created.
		plotTaskJoin.setReceivedStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setReceivedStepCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotTaskJoin.setReceivedStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotTaskJoin.setReceivedStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		plotTaskJoin.setReceivedStepSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setReceivedStepComment(rs.getString(++columnIndex));
		// Columns 120 to 128: request person and request step, the step back in accepted_mode,
		// created, finished order.
		plotTaskJoin.setRequestPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setRequestPersonGivenName(rs.getString(++columnIndex));
		plotTaskJoin.setRequestPersonSurName(rs.getString(++columnIndex));
		plotTaskJoin.setRequestStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setRequestStepAcceptedMode(JDBCHelper.getInt(rs, ++columnIndex));
		plotTaskJoin.setRequestStepCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotTaskJoin.setRequestStepFinished(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		plotTaskJoin.setRequestStepSignatureId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setRequestStepComment(rs.getString(++columnIndex));
		// Columns 129 to 135: node id and name, the released-instance id, sub_project id and
		// invalidated, and finally task_step id and comment.
		plotTaskJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setReviewCycleNodeName(rs.getString(++columnIndex));
		plotTaskJoin.setReviewCycleNodeInstanceReleasedId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		plotTaskJoin.setTaskStepId(JDBCHelper.getLong(rs, ++columnIndex));
		plotTaskJoin.setTaskStepComment(rs.getString(++columnIndex));
		return plotTaskJoin;
	}
	/**
	 * Matches the 135 reads above; the block sizes of the union builder sum to the same total.
	 */
	public static int getNumberOfPlotTaskJoinAttributes() {
		return 135;
	}
	/**
	 * Builds the delete-join column list for one branch of a UNION. Each table block is emitted as
	 * real columns when its local name was passed and as the same number of NULLs otherwise, so
	 * every branch yields 18 columns at stable positions and fillPlotOrderDeleteJoinFromResultSet
	 * can read rows from any branch. With all six names it returns the list of
	 * getPlotOrderDeleteJoinSelectClause without that method's trailing space.
	 */
	protected String getSelectClauseForPlotOrderDeleteJoinUnion(String... localNames) {
		// Pieces are joined with ", " and the result has no trailing space, so a caller appending
		// FROM must supply the separating space itself.
		String result = "";
		// A set makes argument order and duplicate names irrelevant. Matching is exact,
		// case-sensitive String equality; a misspelled or unknown name is treated as absent and
		// produces NULLs.
		java.util.Set<String> localNamesSet = new java.util.HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// Local names are camelCase keys while the emitted columns are qualified with snake_case
		// range variables, so passing "acceptanceStep" requires the query's FROM part to provide
		// acceptance_step.
		if (localNamesSet.contains("acceptanceStep")) {
			result += "acceptance_step.id, acceptance_step.finished, acceptance_step.accepted_mode, acceptance_step.signature_id";
		} else {
			// Four NULLs stand in for the four acceptance_step columns; every else branch must
			// carry exactly as many NULLs as its if branch has columns, or all later positions
			// shift.
			result += "NULL, NULL, NULL, NULL";
		}
		// The separator is appended between every pair of blocks whether they are real or padding,
		// so the list never has a doubled or missing comma.
		result += ", ";
		if (localNamesSet.contains("completedStep")) {
			result += "completed_step.id, completed_step.finished, completed_step.accepted_mode";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		// With only "plotOrder" passed the result is seven NULLs, then plot_order.id,
		// plot_order.acceptance_id and plot_order.request_id, then eight NULLs: 18 entries in all.
		if (localNamesSet.contains("plotOrder")) {
			result += "plot_order.id, plot_order.acceptance_id, plot_order.request_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotOrderItem")) {
			result += "plot_order_item.id, plot_order_item.plott_properties_id, plot_order_item.delivery_address_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCyclePlotTask")) {
			result += "review_cycle_plot_task.task_id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		// With no arguments the result is eighteen NULLs joined by ", ".
		return result;
	}
	/**
	 * Edit-join counterpart of the delete builder: 24 optional blocks whose sizes sum to 92, each
	 * replaced by NULL padding when its name is missing, in the column order
	 * fillPlotOrderEditJoinFromResultSet reads.
	 */
	protected String getSelectClauseForPlotOrderEditJoinUnion(String... localNames) {
		String result = "";
		java.util.Set<String> localNamesSet = new java.util.HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// Person blocks such as acceptancePerson and completedPerson have three columns each: id,
		// givenName and surName.
		if (localNamesSet.contains("acceptancePerson")) {
			result += "acceptance_person.id, acceptance_person.givenName, acceptance_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		// Because the separator is unconditional, the result always has 92 entries and 91 commas,
		// whatever names were passed.
		result += ", ";
		if (localNamesSet.contains("acceptanceStep")) {
			result += "acceptance_step.id, acceptance_step.finished, acceptance_step.accepted_mode, acceptance_step.comment, acceptance_step.signature_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("billingAddress")) {
			result += "billing_address.id, billing_address.organisationName, billing_address.postalAddress, billing_address.postalCode, billing_address.localityName, billing_address.client_code";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("billingCountry")) {
			result += "billing_country.id, billing_country.desc_de, billing_country.desc_en";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("completedPerson")) {
			result += "completed_person.id, completed_person.givenName, completed_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("completedStep")) {
			result += "completed_step.id, completed_step.finished, completed_step.accepted_mode, completed_step.comment";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("deliveryAddress")) {
			result += "delivery_address.id, delivery_address.organisationName, delivery_address.givenName, delivery_address.surName, delivery_address.postalAddress, delivery_address.postalCode, delivery_address.localityName";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("deliveryCountry")) {
			result += "delivery_country.id, delivery_country.desc_de, delivery_country.desc_en";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("document")) {
			result += "document.id, document.name, document.content";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentRelease")) {
			result += "document_release.id, document_release.startDate, document_release.endDate, document_release.scale, document_release.content";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.name, document_version.status, document_version.pages";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("network")) {
			result += "network.id, network.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotOrder")) {
			result += "plot_order.id, plot_order.job_number, plot_order.kind_of_delivery, plot_order.comment";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotOrderItem")) {
			result += "plot_order_item.id, plot_order_item.created";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// Plot properties is the largest block here at eleven columns; its else branch carries
		// exactly eleven NULLs to keep columns 58 to 68 in place.
		if (localNamesSet.contains("plotProperties")) {
			result += "plot_properties.id, plot_properties.paper_quality, plot_properties.is_in_color, plot_properties.margin, plot_properties.mirror, plot_properties.scale, plot_properties.count, plot_properties.llx, plot_properties.lly, plot_properties.urx, plot_properties.ury";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotter")) {
			result += "plotter.id, plotter.name, plotter.postalAddress, plotter.postalCode, plotter.localityName";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotterCountry")) {
			result += "plotter_country.id, plotter_country.desc_de, plotter_country.desc_en";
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
		if (localNamesSet.contains("receivedStep")) {
			result += "received_step.id, received_step.finished, received_step.accepted_mode, received_step.comment";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("requestStep")) {
			result += "request_step.id, request_step.created";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNode")) {
			result += "review_cycle_node.id, review_cycle_node.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("signaturePerson")) {
			result += "signature_person.id, signature_person.givenName, signature_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.invalidated";
		} else {
			result += "NULL, NULL";
		}
		// With only "plotOrder" passed, plot_order's four columns land at positions 52 to 55, with
		// 51 NULLs before them and 37 after.
		return result;
	}
	/**
	 * Builds the 100-column PlotOrderJoin list for a UNION branch, padding each absent block with
	 * NULLs so that fillPlotOrderJoinFromResultSet reads every branch the same way. With all
	 * sixteen names it equals getPlotOrderJoinSelectClause without the trailing space.
	 */
	protected String getSelectClauseForPlotOrderJoinUnion(String... localNames) {
		String result = "";
		java.util.Set<String> localNamesSet = new java.util.HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("acceptanceStep")) {
			result += "acceptance_step.id, acceptance_step.finished, acceptance_step.accepted_mode, acceptance_step.signature_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// The billing address block has fifteen columns and fifteen NULLs in its else branch; the
		// delivery_order_address block below mirrors it field for field.
		if (localNamesSet.contains("billingAddress")) {
			result += "billing_address.id, billing_address.commonName, billing_address.givenName, billing_address.surName, billing_address.gender, billing_address.title, billing_address.postalAddress, billing_address.postalCode, billing_address.localityName, billing_address.country_id, billing_address.organisationName, billing_address.organisationalUnitName, billing_address.client_code, billing_address.type, billing_address.network_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("chargedStep")) {
			result += "charged_step.id, charged_step.finished, charged_step.accepted_mode, charged_step.signature_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("completedStep")) {
			result += "completed_step.id, completed_step.finished, completed_step.accepted_mode, completed_step.signature_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("deliveryOrderAddress")) {
			result += "delivery_order_address.id, delivery_order_address.commonName, delivery_order_address.givenName, delivery_order_address.surName, delivery_order_address.gender, delivery_order_address.title, delivery_order_address.postalAddress, delivery_order_address.postalCode, delivery_order_address.localityName, delivery_order_address.country_id, delivery_order_address.organisationName, delivery_order_address.organisationalUnitName, delivery_order_address.client_code, delivery_order_address.type, delivery_order_address.network_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.status";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("orderAddressCountry")) {
			result += "order_address_country.id, order_address_country.desc_en, order_address_country.desc_de";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		// plot_order contributes all twelve DTO columns at positions 48 to 59, or twelve NULLs
		// when "plotOrder" is not passed.
		if (localNamesSet.contains("plotOrder")) {
			result += "plot_order.id, plot_order.job_number, plot_order.request_id, plot_order.acceptance_id, plot_order.billing_address_id, plot_order.plotter_id, plot_order.project_id, plot_order.comment, plot_order.kind_of_delivery, plot_order.completed_id, plot_order.charged_step_id, plot_order.template_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// Eleven plot_order_item columns or eleven NULLs, positions 60 to 70.
		if (localNamesSet.contains("plotOrderItem")) {
			result += "plot_order_item.id, plot_order_item.order_contract_id, plot_order_item.document_version_id, plot_order_item.plott_properties_id, plot_order_item.delivery_address_id, plot_order_item.receiver_id, plot_order_item.template_id, plot_order_item.receiver_organisation_person_id, plot_order_item.node_instance_release_id, plot_order_item.initiator_id, plot_order_item.created";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotProperties")) {
			result += "plot_properties.id, plot_properties.count, plot_properties.is_in_color, plot_properties.margin, plot_properties.paper_quality, plot_properties.mirror, plot_properties.scale, plot_properties.llx, plot_properties.lly, plot_properties.urx, plot_properties.ury, plot_properties.user_unit";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotter")) {
			result += "plotter.id, plotter.name, plotter.postalAddress, plotter.postalCode, plotter.localityName";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotterCountry")) {
			result += "plotter_country.id, plotter_country.desc_en, plotter_country.desc_de";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += "project.id, project.ignore_plot_order_received_steps";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("receivedStep")) {
			result += "received_step.id, received_step.finished, received_step.accepted_mode, received_step.signature_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("requestStep")) {
			result += "request_step.id, request_step.finished";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.invalidated";
		} else {
			result += "NULL, NULL";
		}
		// With no arguments the result is 100 NULLs.
		return result;
	}
	/**
	 * Builds the 38-column zip-export list for a UNION branch; blocks absent from the arguments
	 * become NULLs of equal count. With all seven names it equals
	 * getPlotOrderZipExportJoinSelectClause without the trailing space.
	 */
	protected String getSelectClauseForPlotOrderZipExportJoinUnion(String... localNames) {
		String result = "";
		java.util.Set<String> localNamesSet = new java.util.HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// The fifteen delivery_address columns fill positions 1 to 15; without "deliveryAddress"
		// those positions are NULL in this branch.
		if (localNamesSet.contains("deliveryAddress")) {
			result += "delivery_address.id, delivery_address.commonName, delivery_address.givenName, delivery_address.surName, delivery_address.gender, delivery_address.title, delivery_address.postalAddress, delivery_address.postalCode, delivery_address.localityName, delivery_address.country_id, delivery_address.organisationName, delivery_address.organisationalUnitName, delivery_address.client_code, delivery_address.type, delivery_address.network_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("deliveryCountry")) {
			result += "delivery_country.id, delivery_country.code2, delivery_country.code3, delivery_country.desc_en, delivery_country.desc_de";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("document")) {
			result += "document.id, document.content";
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
		// plot_order and plot_order_item each contribute a single id column, at positions 25 and
		// 26.
		if (localNamesSet.contains("plotOrder")) {
			result += "plot_order.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotOrderItem")) {
			result += "plot_order_item.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotProperties")) {
			result += "plot_properties.id, plot_properties.count, plot_properties.is_in_color, plot_properties.margin, plot_properties.paper_quality, plot_properties.mirror, plot_properties.scale, plot_properties.llx, plot_properties.lly, plot_properties.urx, plot_properties.ury, plot_properties.user_unit";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		// Passing only "plotProperties" gives 26 NULLs followed by the twelve plot_properties
		// columns.
		return result;
	}
	/**
	 * Builds the 135-column PlotTaskJoin list for a UNION branch. There are 36 blocks, several of
	 * them a single id, and each else branch pads with exactly as many NULLs as its if branch has
	 * columns.
	 */
	protected String getSelectClauseForPlotTaskJoinUnion(String... localNames) {
		String result = "";
		java.util.Set<String> localNamesSet = new java.util.HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("acceptancePerson")) {
			result += "acceptance_person.id, acceptance_person.givenName, acceptance_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("acceptanceStep")) {
			result += "acceptance_step.id, acceptance_step.accepted_mode, acceptance_step.created, acceptance_step.finished, acceptance_step.signature_id, acceptance_step.comment";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("asBuiltFirstVersion")) {
			result += "as_built_first_version.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("billingAddress")) {
			result += "billing_address.id, billing_address.organisationName, billing_address.postalAddress, billing_address.postalCode, billing_address.localityName, billing_address.client_code";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("billingCountry")) {
			result += "billing_country.id, billing_country.code2, billing_country.code3, billing_country.desc_en, billing_country.desc_de";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("completedPerson")) {
			result += "completed_person.id, completed_person.givenName, completed_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("completedStep")) {
			result += "completed_step.id, completed_step.accepted_mode, completed_step.created, completed_step.finished, completed_step.signature_id, completed_step.comment";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("deliveryAddress")) {
			result += "delivery_address.id, delivery_address.organisationName, delivery_address.givenName, delivery_address.surName, delivery_address.postalAddress, delivery_address.postalCode, delivery_address.localityName";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("deliveryCountry")) {
			result += "delivery_country.id, delivery_country.code2, delivery_country.code3, delivery_country.desc_en, delivery_country.desc_de";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("document")) {
			result += "document.id, document.content, document.object_planner_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentRelease")) {
			result += "document_release.id, document_release.content, document_release.object_planner_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.name, document_version.pages, document_version.status, document_version.filetype";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersionTask")) {
			result += "document_version_task.task_id, document_version_task.document_version_id, document_version_task.project_participation_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("firstVersion")) {
			result += "first_version.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("initiatorParticipant")) {
			result += "initiator_participant.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("initiatorPerson")) {
			result += "initiator_person.id, initiator_person.givenName, initiator_person.surName";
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
		if (localNamesSet.contains("otherVersion")) {
			result += "other_version.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		// The twelve plot_order columns sit at positions 65 to 76 in DTO order, so each branch
		// supplies either all of them or none.
		if (localNamesSet.contains("plotOrder")) {
			result += "plot_order.id, plot_order.job_number, plot_order.request_id, plot_order.acceptance_id, plot_order.billing_address_id, plot_order.plotter_id, plot_order.project_id, plot_order.comment, plot_order.kind_of_delivery, plot_order.completed_id, plot_order.charged_step_id, plot_order.template_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotOrderItem")) {
			result += "plot_order_item.id, plot_order_item.receiver_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotProperties")) {
			result += "plot_properties.id, plot_properties.count, plot_properties.is_in_color, plot_properties.margin, plot_properties.paper_quality, plot_properties.mirror, plot_properties.scale, plot_properties.llx, plot_properties.lly, plot_properties.urx, plot_properties.ury, plot_properties.user_unit";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotterCountry")) {
			result += "plotter_country.id, plotter_country.code2, plotter_country.code3, plotter_country.desc_en, plotter_country.desc_de";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotterOrganisation")) {
			result += "plotter_organisation.id, plotter_organisation.name, plotter_organisation.postalAddress, plotter_organisation.postalCode, plotter_organisation.localityName";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("previewSupportDocumentVersion")) {
			result += "preview_support_document_version.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name, project.localisation_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("receivedOrganisation")) {
			result += "received_organisation.id, received_organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("receivedOrganisationPerson")) {
			result += "received_organisation_person.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("receivedPerson")) {
			result += "received_person.id, received_person.givenName, received_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("receivedSignature")) {
			result += "received_signature.id, received_signature.time";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("receivedStep")) {
			result += "received_step.id, received_step.created, received_step.finished, received_step.accepted_mode, received_step.signature_id, received_step.comment";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("requestPerson")) {
			result += "request_person.id, request_person.givenName, request_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("requestStep")) {
			result += "request_step.id, request_step.accepted_mode, request_step.created, request_step.finished, request_step.signature_id, request_step.comment";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNode")) {
			result += "review_cycle_node.id, review_cycle_node.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeInstanceReleased")) {
			result += "review_cycle_node_instance_released.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.invalidated";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("taskStep")) {
			result += "task_step.id, task_step.comment";
		} else {
			result += "NULL, NULL";
		}
		// With no names the result is 135 NULLs; with all 36 names it equals
		// getPlotTaskJoinSelectClause without the trailing space.
		return result;
	}
	/**
	 * Rejects a PlottOrder flagged as only partially populated, so fields that were never read
	 * from the database are not written back as if they held real values; full instances go
	 * straight to the base class update.
	 */
	@Override
	public int update(PlottOrder dto) {
		// Throws UnsupportedOperationException before any database call; a null dto throws
		// NullPointerException here instead.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}
	/**
	 * Checks the whole collection first and throws on the first partial instance, so nothing
	 * reaches the base class when any element is partial. An empty collection skips the loop and
	 * is handed to the base class as is.
	 */
	@Override
	public int[] updateBatch(Collection<PlottOrder> dtos) {
		// A null element throws NullPointerException on the isOnlyPartialInstance call, and a null
		// collection throws at iterator().
		for (java.util.Iterator<PlottOrder> it = dtos.iterator(); it.hasNext(); ) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		// Reached only when every element passed the partial-instance check.
		return super.updateBatch(dtos);
	}
	/**
	 * Constant delete-join column list, 18 entries, no aliases, ending in a space. Several entries
	 * share the column name id, so position is the reliable way to tell them apart, which is how
	 * fillPlotOrderDeleteJoinFromResultSet reads them.
	 */
	public static String getPlotOrderDeleteJoinSelectClause() {
		return "acceptance_step.id, acceptance_step.finished, acceptance_step.accepted_mode, acceptance_step.signature_id, completed_step.id, completed_step.finished, completed_step.accepted_mode, plot_order.id, plot_order.acceptance_id, plot_order.request_id, plot_order_item.id, plot_order_item.plott_properties_id, plot_order_item.delivery_address_id, review_cycle_plot_task.task_id, sub_project.id, sub_project.code, sub_project.name, sub_project.number ";
	}
	/**
	 * The same 18 columns in the same order, each aliased as table_column, for example
	 * plot_order.id AS plot_order_id; the aliases give every column a distinct label, so results
	 * can be read by name as well as by position.
	 */
	public static String getPrefixedPlotOrderDeleteJoinSelectClause() {
		return "acceptance_step.id AS acceptance_step_id, acceptance_step.finished AS acceptance_step_finished, acceptance_step.accepted_mode AS acceptance_step_accepted_mode, acceptance_step.signature_id AS acceptance_step_signature_id, completed_step.id AS completed_step_id, completed_step.finished AS completed_step_finished, completed_step.accepted_mode AS completed_step_accepted_mode, plot_order.id AS plot_order_id, plot_order.acceptance_id AS plot_order_acceptance_id, plot_order.request_id AS plot_order_request_id, plot_order_item.id AS plot_order_item_id, plot_order_item.plott_properties_id AS plot_order_item_plott_properties_id, plot_order_item.delivery_address_id AS plot_order_item_delivery_address_id, review_cycle_plot_task.task_id AS review_cycle_plot_task_task_id, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, sub_project.number AS sub_project_number ";
	}
	/**
	 * Constant 92-column edit-join list in fill-method order, ending in the trailing space used by
	 * all the constant clauses.
	 */
	public static String getPlotOrderEditJoinSelectClause() {
		return "acceptance_person.id, acceptance_person.givenName, acceptance_person.surName, acceptance_step.id, acceptance_step.finished, acceptance_step.accepted_mode, acceptance_step.comment, acceptance_step.signature_id, billing_address.id, billing_address.organisationName, billing_address.postalAddress, billing_address.postalCode, billing_address.localityName, billing_address.client_code, billing_country.id, billing_country.desc_de, billing_country.desc_en, completed_person.id, completed_person.givenName, completed_person.surName, completed_step.id, completed_step.finished, completed_step.accepted_mode, completed_step.comment, delivery_address.id, delivery_address.organisationName, delivery_address.givenName, delivery_address.surName, delivery_address.postalAddress, delivery_address.postalCode, delivery_address.localityName, delivery_country.id, delivery_country.desc_de, delivery_country.desc_en, document.id, document.name, document.content, document_release.id, document_release.startDate, document_release.endDate, document_release.scale, document_release.content, document_version.id, document_version.name, document_version.status, document_version.pages, network.id, network.name, person.id, person.givenName, person.surName, plot_order.id, plot_order.job_number, plot_order.kind_of_delivery, plot_order.comment, plot_order_item.id, plot_order_item.created, plot_properties.id, plot_properties.paper_quality, plot_properties.is_in_color, plot_properties.margin, plot_properties.mirror, plot_properties.scale, plot_properties.count, plot_properties.llx, plot_properties.lly, plot_properties.urx, plot_properties.ury, plotter.id, plotter.name, plotter.postalAddress, plotter.postalCode, plotter.localityName, plotter_country.id, plotter_country.desc_de, plotter_country.desc_en, project.id, project.code, project.name, received_step.id, received_step.finished, received_step.accepted_mode, received_step.comment, request_step.id, request_step.created, review_cycle_node.id, review_cycle_node.name, signature_person.id, signature_person.givenName, signature_person.surName, sub_project.id, sub_project.invalidated ";
	}
	/**
	 * Aliased form of the edit-join list. Aliases keep the source column's spelling, so camelCase
	 * columns give mixed aliases such as acceptance_person_givenName.
	 */
	public static String getPrefixedPlotOrderEditJoinSelectClause() {
		return "acceptance_person.id AS acceptance_person_id, acceptance_person.givenName AS acceptance_person_givenName, acceptance_person.surName AS acceptance_person_surName, acceptance_step.id AS acceptance_step_id, acceptance_step.finished AS acceptance_step_finished, acceptance_step.accepted_mode AS acceptance_step_accepted_mode, acceptance_step.comment AS acceptance_step_comment, acceptance_step.signature_id AS acceptance_step_signature_id, billing_address.id AS billing_address_id, billing_address.organisationName AS billing_address_organisationName, billing_address.postalAddress AS billing_address_postalAddress, billing_address.postalCode AS billing_address_postalCode, billing_address.localityName AS billing_address_localityName, billing_address.client_code AS billing_address_client_code, billing_country.id AS billing_country_id, billing_country.desc_de AS billing_country_desc_de, billing_country.desc_en AS billing_country_desc_en, completed_person.id AS completed_person_id, completed_person.givenName AS completed_person_givenName, completed_person.surName AS completed_person_surName, completed_step.id AS completed_step_id, completed_step.finished AS completed_step_finished, completed_step.accepted_mode AS completed_step_accepted_mode, completed_step.comment AS completed_step_comment, delivery_address.id AS delivery_address_id, delivery_address.organisationName AS delivery_address_organisationName, delivery_address.givenName AS delivery_address_givenName, delivery_address.surName AS delivery_address_surName, delivery_address.postalAddress AS delivery_address_postalAddress, delivery_address.postalCode AS delivery_address_postalCode, delivery_address.localityName AS delivery_address_localityName, delivery_country.id AS delivery_country_id, delivery_country.desc_de AS delivery_country_desc_de, delivery_country.desc_en AS delivery_country_desc_en, document.id AS document_id, document.name AS document_name, document.content AS document_content, document_release.id AS document_release_id, document_release.startDate AS document_release_startDate, document_release.endDate AS document_release_endDate, document_release.scale AS document_release_scale, document_release.content AS document_release_content, document_version.id AS document_version_id, document_version.name AS document_version_name, document_version.status AS document_version_status, document_version.pages AS document_version_pages, network.id AS network_id, network.name AS network_name, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, plot_order.id AS plot_order_id, plot_order.job_number AS plot_order_job_number, plot_order.kind_of_delivery AS plot_order_kind_of_delivery, plot_order.comment AS plot_order_comment, plot_order_item.id AS plot_order_item_id, plot_order_item.created AS plot_order_item_created, plot_properties.id AS plot_properties_id, plot_properties.paper_quality AS plot_properties_paper_quality, plot_properties.is_in_color AS plot_properties_is_in_color, plot_properties.margin AS plot_properties_margin, plot_properties.mirror AS plot_properties_mirror, plot_properties.scale AS plot_properties_scale, plot_properties.count AS plot_properties_count, plot_properties.llx AS plot_properties_llx, plot_properties.lly AS plot_properties_lly, plot_properties.urx AS plot_properties_urx, plot_properties.ury AS plot_properties_ury, plotter.id AS plotter_id, plotter.name AS plotter_name, plotter.postalAddress AS plotter_postalAddress, plotter.postalCode AS plotter_postalCode, plotter.localityName AS plotter_localityName, plotter_country.id AS plotter_country_id, plotter_country.desc_de AS plotter_country_desc_de, plotter_country.desc_en AS plotter_country_desc_en, project.id AS project_id, project.code AS project_code, project.name AS project_name, received_step.id AS received_step_id, received_step.finished AS received_step_finished, received_step.accepted_mode AS received_step_accepted_mode, received_step.comment AS received_step_comment, request_step.id AS request_step_id, request_step.created AS request_step_created, review_cycle_node.id AS review_cycle_node_id, review_cycle_node.name AS review_cycle_node_name, signature_person.id AS signature_person_id, signature_person.givenName AS signature_person_givenName, signature_person.surName AS signature_person_surName, sub_project.id AS sub_project_id, sub_project.invalidated AS sub_project_invalidated ";
	}
	/**
	 * Constant 100-column list matching fillPlotOrderJoinFromResultSet position for position.
	 */
	public static String getPlotOrderJoinSelectClause() {
		return "acceptance_step.id, acceptance_step.finished, acceptance_step.accepted_mode, acceptance_step.signature_id, billing_address.id, billing_address.commonName, billing_address.givenName, billing_address.surName, billing_address.gender, billing_address.title, billing_address.postalAddress, billing_address.postalCode, billing_address.localityName, billing_address.country_id, billing_address.organisationName, billing_address.organisationalUnitName, billing_address.client_code, billing_address.type, billing_address.network_id, charged_step.id, charged_step.finished, charged_step.accepted_mode, charged_step.signature_id, completed_step.id, completed_step.finished, completed_step.accepted_mode, completed_step.signature_id, delivery_order_address.id, delivery_order_address.commonName, delivery_order_address.givenName, delivery_order_address.surName, delivery_order_address.gender, delivery_order_address.title, delivery_order_address.postalAddress, delivery_order_address.postalCode, delivery_order_address.localityName, delivery_order_address.country_id, delivery_order_address.organisationName, delivery_order_address.organisationalUnitName, delivery_order_address.client_code, delivery_order_address.type, delivery_order_address.network_id, document_version.id, document_version.status, order_address_country.id, order_address_country.desc_en, order_address_country.desc_de, plot_order.id, plot_order.job_number, plot_order.request_id, plot_order.acceptance_id, plot_order.billing_address_id, plot_order.plotter_id, plot_order.project_id, plot_order.comment, plot_order.kind_of_delivery, plot_order.completed_id, plot_order.charged_step_id, plot_order.template_id, plot_order_item.id, plot_order_item.order_contract_id, plot_order_item.document_version_id, plot_order_item.plott_properties_id, plot_order_item.delivery_address_id, plot_order_item.receiver_id, plot_order_item.template_id, plot_order_item.receiver_organisation_person_id, plot_order_item.node_instance_release_id, plot_order_item.initiator_id, plot_order_item.created, plot_properties.id, plot_properties.count, plot_properties.is_in_color, plot_properties.margin, plot_properties.paper_quality, plot_properties.mirror, plot_properties.scale, plot_properties.llx, plot_properties.lly, plot_properties.urx, plot_properties.ury, plot_properties.user_unit, plotter.id, plotter.name, plotter.postalAddress, plotter.postalCode, plotter.localityName, plotter_country.id, plotter_country.desc_en, plotter_country.desc_de, project.id, project.ignore_plot_order_received_steps, received_step.id, received_step.finished, received_step.accepted_mode, received_step.signature_id, request_step.id, request_step.finished, sub_project.id, sub_project.invalidated ";
	}
	/**
	 * Aliased 100-column PlotOrderJoin list; order is unchanged, so the fill method reads either
	 * form the same way.
	 */
	public static String getPrefixedPlotOrderJoinSelectClause() {
		return "acceptance_step.id AS acceptance_step_id, acceptance_step.finished AS acceptance_step_finished, acceptance_step.accepted_mode AS acceptance_step_accepted_mode, acceptance_step.signature_id AS acceptance_step_signature_id, billing_address.id AS billing_address_id, billing_address.commonName AS billing_address_commonName, billing_address.givenName AS billing_address_givenName, billing_address.surName AS billing_address_surName, billing_address.gender AS billing_address_gender, billing_address.title AS billing_address_title, billing_address.postalAddress AS billing_address_postalAddress, billing_address.postalCode AS billing_address_postalCode, billing_address.localityName AS billing_address_localityName, billing_address.country_id AS billing_address_country_id, billing_address.organisationName AS billing_address_organisationName, billing_address.organisationalUnitName AS billing_address_organisationalUnitName, billing_address.client_code AS billing_address_client_code, billing_address.type AS billing_address_type, billing_address.network_id AS billing_address_network_id, charged_step.id AS charged_step_id, charged_step.finished AS charged_step_finished, charged_step.accepted_mode AS charged_step_accepted_mode, charged_step.signature_id AS charged_step_signature_id, completed_step.id AS completed_step_id, completed_step.finished AS completed_step_finished, completed_step.accepted_mode AS completed_step_accepted_mode, completed_step.signature_id AS completed_step_signature_id, delivery_order_address.id AS delivery_order_address_id, delivery_order_address.commonName AS delivery_order_address_commonName, delivery_order_address.givenName AS delivery_order_address_givenName, delivery_order_address.surName AS delivery_order_address_surName, delivery_order_address.gender AS delivery_order_address_gender, delivery_order_address.title AS delivery_order_address_title, delivery_order_address.postalAddress AS delivery_order_address_postalAddress, delivery_order_address.postalCode AS delivery_order_address_postalCode, delivery_order_address.localityName AS delivery_order_address_localityName, delivery_order_address.country_id AS delivery_order_address_country_id, delivery_order_address.organisationName AS delivery_order_address_organisationName, delivery_order_address.organisationalUnitName AS delivery_order_address_organisationalUnitName, delivery_order_address.client_code AS delivery_order_address_client_code, delivery_order_address.type AS delivery_order_address_type, delivery_order_address.network_id AS delivery_order_address_network_id, document_version.id AS document_version_id, document_version.status AS document_version_status, order_address_country.id AS order_address_country_id, order_address_country.desc_en AS order_address_country_desc_en, order_address_country.desc_de AS order_address_country_desc_de, plot_order.id AS plot_order_id, plot_order.job_number AS plot_order_job_number, plot_order.request_id AS plot_order_request_id, plot_order.acceptance_id AS plot_order_acceptance_id, plot_order.billing_address_id AS plot_order_billing_address_id, plot_order.plotter_id AS plot_order_plotter_id, plot_order.project_id AS plot_order_project_id, plot_order.comment AS plot_order_comment, plot_order.kind_of_delivery AS plot_order_kind_of_delivery, plot_order.completed_id AS plot_order_completed_id, plot_order.charged_step_id AS plot_order_charged_step_id, plot_order.template_id AS plot_order_template_id, plot_order_item.id AS plot_order_item_id, plot_order_item.order_contract_id AS plot_order_item_order_contract_id, plot_order_item.document_version_id AS plot_order_item_document_version_id, plot_order_item.plott_properties_id AS plot_order_item_plott_properties_id, plot_order_item.delivery_address_id AS plot_order_item_delivery_address_id, plot_order_item.receiver_id AS plot_order_item_receiver_id, plot_order_item.template_id AS plot_order_item_template_id, plot_order_item.receiver_organisation_person_id AS plot_order_item_receiver_organisation_person_id, plot_order_item.node_instance_release_id AS plot_order_item_node_instance_release_id, plot_order_item.initiator_id AS plot_order_item_initiator_id, plot_order_item.created AS plot_order_item_created, plot_properties.id AS plot_properties_id, plot_properties.count AS plot_properties_count, plot_properties.is_in_color AS plot_properties_is_in_color, plot_properties.margin AS plot_properties_margin, plot_properties.paper_quality AS plot_properties_paper_quality, plot_properties.mirror AS plot_properties_mirror, plot_properties.scale AS plot_properties_scale, plot_properties.llx AS plot_properties_llx, plot_properties.lly AS plot_properties_lly, plot_properties.urx AS plot_properties_urx, plot_properties.ury AS plot_properties_ury, plot_properties.user_unit AS plot_properties_user_unit, plotter.id AS plotter_id, plotter.name AS plotter_name, plotter.postalAddress AS plotter_postalAddress, plotter.postalCode AS plotter_postalCode, plotter.localityName AS plotter_localityName, plotter_country.id AS plotter_country_id, plotter_country.desc_en AS plotter_country_desc_en, plotter_country.desc_de AS plotter_country_desc_de, project.id AS project_id, project.ignore_plot_order_received_steps AS project_ignore_plot_order_received_steps, received_step.id AS received_step_id, received_step.finished AS received_step_finished, received_step.accepted_mode AS received_step_accepted_mode, received_step.signature_id AS received_step_signature_id, request_step.id AS request_step_id, request_step.finished AS request_step_finished, sub_project.id AS sub_project_id, sub_project.invalidated AS sub_project_invalidated ";
	}
	/**
	 * Constant 38-column zip-export list with a trailing space.
	 */
	public static String getPlotOrderZipExportJoinSelectClause() {
		return "delivery_address.id, delivery_address.commonName, delivery_address.givenName, delivery_address.surName, delivery_address.gender, delivery_address.title, delivery_address.postalAddress, delivery_address.postalCode, delivery_address.localityName, delivery_address.country_id, delivery_address.organisationName, delivery_address.organisationalUnitName, delivery_address.client_code, delivery_address.type, delivery_address.network_id, delivery_country.id, delivery_country.code2, delivery_country.code3, delivery_country.desc_en, delivery_country.desc_de, document.id, document.content, document_version.id, document_version.name, plot_order.id, plot_order_item.id, plot_properties.id, plot_properties.count, plot_properties.is_in_color, plot_properties.margin, plot_properties.paper_quality, plot_properties.mirror, plot_properties.scale, plot_properties.llx, plot_properties.lly, plot_properties.urx, plot_properties.ury, plot_properties.user_unit ";
	}
	/**
	 * Aliased zip-export list; plot_order.id and plot_order_item.id become plot_order_id and
	 * plot_order_item_id instead of sharing the label id.
	 */
	public static String getPrefixedPlotOrderZipExportJoinSelectClause() {
		return "delivery_address.id AS delivery_address_id, delivery_address.commonName AS delivery_address_commonName, delivery_address.givenName AS delivery_address_givenName, delivery_address.surName AS delivery_address_surName, delivery_address.gender AS delivery_address_gender, delivery_address.title AS delivery_address_title, delivery_address.postalAddress AS delivery_address_postalAddress, delivery_address.postalCode AS delivery_address_postalCode, delivery_address.localityName AS delivery_address_localityName, delivery_address.country_id AS delivery_address_country_id, delivery_address.organisationName AS delivery_address_organisationName, delivery_address.organisationalUnitName AS delivery_address_organisationalUnitName, delivery_address.client_code AS delivery_address_client_code, delivery_address.type AS delivery_address_type, delivery_address.network_id AS delivery_address_network_id, delivery_country.id AS delivery_country_id, delivery_country.code2 AS delivery_country_code2, delivery_country.code3 AS delivery_country_code3, delivery_country.desc_en AS delivery_country_desc_en, delivery_country.desc_de AS delivery_country_desc_de, document.id AS document_id, document.content AS document_content, document_version.id AS document_version_id, document_version.name AS document_version_name, plot_order.id AS plot_order_id, plot_order_item.id AS plot_order_item_id, plot_properties.id AS plot_properties_id, plot_properties.count AS plot_properties_count, plot_properties.is_in_color AS plot_properties_is_in_color, plot_properties.margin AS plot_properties_margin, plot_properties.paper_quality AS plot_properties_paper_quality, plot_properties.mirror AS plot_properties_mirror, plot_properties.scale AS plot_properties_scale, plot_properties.llx AS plot_properties_llx, plot_properties.lly AS plot_properties_lly, plot_properties.urx AS plot_properties_urx, plot_properties.ury AS plot_properties_ury, plot_properties.user_unit AS plot_properties_user_unit ";
	}
	/**
	 * Constant 135-column PlotTaskJoin list matching fillPlotTaskJoinFromResultSet position for
	 * position.
	 */
	public static String getPlotTaskJoinSelectClause() {
		return "acceptance_person.id, acceptance_person.givenName, acceptance_person.surName, acceptance_step.id, acceptance_step.accepted_mode, acceptance_step.created, acceptance_step.finished, acceptance_step.signature_id, acceptance_step.comment, as_built_first_version.id, billing_address.id, billing_address.organisationName, billing_address.postalAddress, billing_address.postalCode, billing_address.localityName, billing_address.client_code, billing_country.id, billing_country.code2, billing_country.code3, billing_country.desc_en, billing_country.desc_de, completed_person.id, completed_person.givenName, completed_person.surName, completed_step.id, completed_step.accepted_mode, completed_step.created, completed_step.finished, completed_step.signature_id, completed_step.comment, delivery_address.id, delivery_address.organisationName, delivery_address.givenName, delivery_address.surName, delivery_address.postalAddress, delivery_address.postalCode, delivery_address.localityName, delivery_country.id, delivery_country.code2, delivery_country.code3, delivery_country.desc_en, delivery_country.desc_de, document.id, document.content, document.object_planner_id, document_release.id, document_release.content, document_release.object_planner_id, document_version.id, document_version.name, document_version.pages, document_version.status, document_version.filetype, document_version_task.task_id, document_version_task.document_version_id, document_version_task.project_participation_id, first_version.id, initiator_participant.id, initiator_person.id, initiator_person.givenName, initiator_person.surName, network.id, network.name, other_version.id, plot_order.id, plot_order.job_number, plot_order.request_id, plot_order.acceptance_id, plot_order.billing_address_id, plot_order.plotter_id, plot_order.project_id, plot_order.comment, plot_order.kind_of_delivery, plot_order.completed_id, plot_order.charged_step_id, plot_order.template_id, plot_order_item.id, plot_order_item.receiver_id, plot_properties.id, plot_properties.count, plot_properties.is_in_color, plot_properties.margin, plot_properties.paper_quality, plot_properties.mirror, plot_properties.scale, plot_properties.llx, plot_properties.lly, plot_properties.urx, plot_properties.ury, plot_properties.user_unit, plotter_country.id, plotter_country.code2, plotter_country.code3, plotter_country.desc_en, plotter_country.desc_de, plotter_organisation.id, plotter_organisation.name, plotter_organisation.postalAddress, plotter_organisation.postalCode, plotter_organisation.localityName, preview_support_document_version.id, project.id, project.code, project.name, project.localisation_id, received_organisation.id, received_organisation.name, received_organisation_person.id, received_person.id, received_person.givenName, received_person.surName, received_signature.id, received_signature.time, received_step.id, received_step.created, received_step.finished, received_step.accepted_mode, received_step.signature_id, received_step.comment, request_person.id, request_person.givenName, request_person.surName, request_step.id, request_step.accepted_mode, request_step.created, request_step.finished, request_step.signature_id, request_step.comment, review_cycle_node.id, review_cycle_node.name, review_cycle_node_instance_released.id, sub_project.id, sub_project.invalidated, task_step.id, task_step.comment ";
	}
	/**
	 * Aliased 135-column PlotTaskJoin list, one alias per column, same order as the plain form.
	 */
	public static String getPrefixedPlotTaskJoinSelectClause() {
		return "acceptance_person.id AS acceptance_person_id, acceptance_person.givenName AS acceptance_person_givenName, acceptance_person.surName AS acceptance_person_surName, acceptance_step.id AS acceptance_step_id, acceptance_step.accepted_mode AS acceptance_step_accepted_mode, acceptance_step.created AS acceptance_step_created, acceptance_step.finished AS acceptance_step_finished, acceptance_step.signature_id AS acceptance_step_signature_id, acceptance_step.comment AS acceptance_step_comment, as_built_first_version.id AS as_built_first_version_id, billing_address.id AS billing_address_id, billing_address.organisationName AS billing_address_organisationName, billing_address.postalAddress AS billing_address_postalAddress, billing_address.postalCode AS billing_address_postalCode, billing_address.localityName AS billing_address_localityName, billing_address.client_code AS billing_address_client_code, billing_country.id AS billing_country_id, billing_country.code2 AS billing_country_code2, billing_country.code3 AS billing_country_code3, billing_country.desc_en AS billing_country_desc_en, billing_country.desc_de AS billing_country_desc_de, completed_person.id AS completed_person_id, completed_person.givenName AS completed_person_givenName, completed_person.surName AS completed_person_surName, completed_step.id AS completed_step_id, completed_step.accepted_mode AS completed_step_accepted_mode, completed_step.created AS completed_step_created, completed_step.finished AS completed_step_finished, completed_step.signature_id AS completed_step_signature_id, completed_step.comment AS completed_step_comment, delivery_address.id AS delivery_address_id, delivery_address.organisationName AS delivery_address_organisationName, delivery_address.givenName AS delivery_address_givenName, delivery_address.surName AS delivery_address_surName, delivery_address.postalAddress AS delivery_address_postalAddress, delivery_address.postalCode AS delivery_address_postalCode, delivery_address.localityName AS delivery_address_localityName, delivery_country.id AS delivery_country_id, delivery_country.code2 AS delivery_country_code2, delivery_country.code3 AS delivery_country_code3, delivery_country.desc_en AS delivery_country_desc_en, delivery_country.desc_de AS delivery_country_desc_de, document.id AS document_id, document.content AS document_content, document.object_planner_id AS document_object_planner_id, document_release.id AS document_release_id, document_release.content AS document_release_content, document_release.object_planner_id AS document_release_object_planner_id, document_version.id AS document_version_id, document_version.name AS document_version_name, document_version.pages AS document_version_pages, document_version.status AS document_version_status, document_version.filetype AS document_version_filetype, document_version_task.task_id AS document_version_task_task_id, document_version_task.document_version_id AS document_version_task_document_version_id, document_version_task.project_participation_id AS document_version_task_project_participation_id, first_version.id AS first_version_id, initiator_participant.id AS initiator_participant_id, initiator_person.id AS initiator_person_id, initiator_person.givenName AS initiator_person_givenName, initiator_person.surName AS initiator_person_surName, network.id AS network_id, network.name AS network_name, other_version.id AS other_version_id, plot_order.id AS plot_order_id, plot_order.job_number AS plot_order_job_number, plot_order.request_id AS plot_order_request_id, plot_order.acceptance_id AS plot_order_acceptance_id, plot_order.billing_address_id AS plot_order_billing_address_id, plot_order.plotter_id AS plot_order_plotter_id, plot_order.project_id AS plot_order_project_id, plot_order.comment AS plot_order_comment, plot_order.kind_of_delivery AS plot_order_kind_of_delivery, plot_order.completed_id AS plot_order_completed_id, plot_order.charged_step_id AS plot_order_charged_step_id, plot_order.template_id AS plot_order_template_id, plot_order_item.id AS plot_order_item_id, plot_order_item.receiver_id AS plot_order_item_receiver_id, plot_properties.id AS plot_properties_id, plot_properties.count AS plot_properties_count, plot_properties.is_in_color AS plot_properties_is_in_color, plot_properties.margin AS plot_properties_margin, plot_properties.paper_quality AS plot_properties_paper_quality, plot_properties.mirror AS plot_properties_mirror, plot_properties.scale AS plot_properties_scale, plot_properties.llx AS plot_properties_llx, plot_properties.lly AS plot_properties_lly, plot_properties.urx AS plot_properties_urx, plot_properties.ury AS plot_properties_ury, plot_properties.user_unit AS plot_properties_user_unit, plotter_country.id AS plotter_country_id, plotter_country.code2 AS plotter_country_code2, plotter_country.code3 AS plotter_country_code3, plotter_country.desc_en AS plotter_country_desc_en, plotter_country.desc_de AS plotter_country_desc_de, plotter_organisation.id AS plotter_organisation_id, plotter_organisation.name AS plotter_organisation_name, plotter_organisation.postalAddress AS plotter_organisation_postalAddress, plotter_organisation.postalCode AS plotter_organisation_postalCode, plotter_organisation.localityName AS plotter_organisation_localityName, preview_support_document_version.id AS preview_support_document_version_id, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.localisation_id AS project_localisation_id, received_organisation.id AS received_organisation_id, received_organisation.name AS received_organisation_name, received_organisation_person.id AS received_organisation_person_id, received_person.id AS received_person_id, received_person.givenName AS received_person_givenName, received_person.surName AS received_person_surName, received_signature.id AS received_signature_id, received_signature.time AS received_signature_time, received_step.id AS received_step_id, received_step.created AS received_step_created, received_step.finished AS received_step_finished, received_step.accepted_mode AS received_step_accepted_mode, received_step.signature_id AS received_step_signature_id, received_step.comment AS received_step_comment, request_person.id AS request_person_id, request_person.givenName AS request_person_givenName, request_person.surName AS request_person_surName, request_step.id AS request_step_id, request_step.accepted_mode AS request_step_accepted_mode, request_step.created AS request_step_created, request_step.finished AS request_step_finished, request_step.signature_id AS request_step_signature_id, request_step.comment AS request_step_comment, review_cycle_node.id AS review_cycle_node_id, review_cycle_node.name AS review_cycle_node_name, review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, sub_project.id AS sub_project_id, sub_project.invalidated AS sub_project_invalidated, task_step.id AS task_step_id, task_step.comment AS task_step_comment ";
	}
	/**
	 * Binds the twelve PlottOrder values to parameters 1 to 12 in the constructor's column order,
	 * id included, so any statement filled here must have its twelve placeholders in that same
	 * order.
	 */
	@Override
	protected void fillPreparedStatementFromDto(final PreparedStatement statement, final PlottOrder plottOrder) throws SQLException {
		// Pre-increment makes the first parameter index 1, JDBC's first placeholder.
		int columnIndex = 0;
		JDBCHelper.setLong(statement, ++columnIndex, plottOrder.getId());
		JDBCHelper.setLong(statement, ++columnIndex, plottOrder.getJobNumber());
		JDBCHelper.setLong(statement, ++columnIndex, plottOrder.getRequestId());
		JDBCHelper.setLong(statement, ++columnIndex, plottOrder.getAcceptanceId());
		JDBCHelper.setLong(statement, ++columnIndex, plottOrder.getBillingAddressId());
		JDBCHelper.setLong(statement, ++columnIndex, plottOrder.getPlotterId());
		JDBCHelper.setLong(statement, ++columnIndex, plottOrder.getProjectId());
		// The two text fields use PreparedStatement.setString directly; the ten id-like fields go
		// through JDBCHelper.setLong, mirroring the readers in fillDtoFromResultSet.
		statement.setString(++columnIndex, plottOrder.getComment());
		statement.setString(++columnIndex, plottOrder.getKindOfDelivery());
		JDBCHelper.setLong(statement, ++columnIndex, plottOrder.getCompletedId());
		JDBCHelper.setLong(statement, ++columnIndex, plottOrder.getChargedStepId());
		JDBCHelper.setLong(statement, ++columnIndex, plottOrder.getTemplateId());
	}
	/**
	 * Takes the id of the given step and queries by it; a null orderStep throws
	 * NullPointerException.
	 */
	@Override
	public List<PlottOrder> getByRequest(OrderStep orderStep) {
		return getByRequest(orderStep.getId());
	}
	/**
	 * Selects plott_order rows whose request_id equals the given id, using a one-placeholder
	 * condition and a StatementPreparer that binds the id.
	 */
	@Override
	public List<PlottOrder> getByRequest(final Long orderStepId) {
		// SQLValue.INSERT_VALUE marks where the placeholder goes; the column is qualified with the
		// table name returned by getTableName().
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "request_id"), SQLValue.INSERT_VALUE);
		// The id parameter is declared final so the anonymous StatementPreparer can capture it.
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				// Binds parameter 1, the only placeholder in the condition. setLong takes a
				// primitive long, so a null id fails here with NullPointerException from
				// auto-unboxing.
				statement.setLong(1, orderStepId);
			}
		});
	}
	/**
	 * Same pattern as getByRequest(OrderStep), keyed on acceptance_id; a null orderStep throws
	 * NullPointerException.
	 */
	@Override
	public List<PlottOrder> getByAcceptance(OrderStep orderStep) {
		return getByAcceptance(orderStep.getId());
	}
	/**
	 * Matches acceptance_id against one bound id; a null id fails at unboxing in setLong.
	 */
	@Override
	public List<PlottOrder> getByAcceptance(final Long orderStepId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "acceptance_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				statement.setLong(1, orderStepId);
			}
		});
	}
	/**
	 * Delegates with the address's id; a null orderAddress throws NullPointerException.
	 */
	@Override
	public List<PlottOrder> getByBillingAddress(OrderAddress orderAddress) {
		return getByBillingAddress(orderAddress.getId());
	}
	/**
	 * Equality query on billing_address_id with a single bound parameter.
	 */
	@Override
	public List<PlottOrder> getByBillingAddress(final Long orderAddressId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "billing_address_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				statement.setLong(1, orderAddressId);
			}
		});
	}
	/**
	 * Looks up orders by the organisation id stored in plotter_id.
	 */
	@Override
	public List<PlottOrder> getByPlotter(Organisation organisation) {
		return getByPlotter(organisation.getId());
	}
	/**
	 * Equality query on plotter_id; the organisation id is the only parameter.
	 */
	@Override
	public List<PlottOrder> getByPlotter(final Long organisationId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "plotter_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationId);
			}
		});
	}
	/**
	 * Delegates with the project's id; a null project throws NullPointerException.
	 */
	@Override
	public List<PlottOrder> getByProject(Project project) {
		return getByProject(project.getId());
	}
	/**
	 * Equality query on project_id with one bound id.
	 */
	@Override
	public List<PlottOrder> getByProject(final Long projectId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectId);
			}
		});
	}
	/**
	 * Looks up orders by the step id stored in completed_id.
	 */
	@Override
	public List<PlottOrder> getByCompleted(OrderStep orderStep) {
		return getByCompleted(orderStep.getId());
	}
	/**
	 * Equality query on completed_id with one bound id.
	 */
	@Override
	public List<PlottOrder> getByCompleted(final Long orderStepId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "completed_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				statement.setLong(1, orderStepId);
			}
		});
	}
	/**
	 * Looks up orders by the step id stored in charged_step_id.
	 */
	@Override
	public List<PlottOrder> getByChargedStep(OrderStep orderStep) {
		return getByChargedStep(orderStep.getId());
	}
	/**
	 * Equality query on charged_step_id with one bound id.
	 */
	@Override
	public List<PlottOrder> getByChargedStep(final Long orderStepId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "charged_step_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				statement.setLong(1, orderStepId);
			}
		});
	}
	/**
	 * Delegates with the template's id.
	 */
	@Override
	public List<PlottOrder> getByTemplate(PlottOrderTemplate plottOrderTemplate) {
		return getByTemplate(plottOrderTemplate.getId());
	}
	/**
	 * Equality query on template_id, the last of the eight single-id lookups.
	 */
	@Override
	public List<PlottOrder> getByTemplate(final Long plottOrderTemplateId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "template_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
				statement.setLong(1, plottOrderTemplateId);
			}
		});
	}
	/**
	 * Returns orders whose request_id is any of the given ids, in one query with an IN condition.
	 */
	@Override
	public List<PlottOrder> getByRequests(Collection<Long> orderStepId) {
		// Empty input returns a new empty list without touching the database, since most SQL
		// databases reject an IN with an empty list. A null collection throws NullPointerException
		// here.
		if (orderStepId.isEmpty()) return new ArrayList<PlottOrder>();
		// One SQLValue per id, sized from the collection; with ids 7 and 9 the array holds two
		// entries and the condition compares request_id with those two values.
		SQLValue[] foreignEntityValues = new SQLValue[orderStepId.size()];
		int n = 0;
		// n advances in the loop header together with the iterator, so entry n holds the nth id in
		// iteration order. Duplicate ids produce duplicate entries, which IN treats as one match,
		// not two rows.
		for (java.util.Iterator<Long> it = orderStepId.iterator(); it.hasNext(); n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		// The ids are placed into the condition through getSQLValueForId rather than as
		// INSERT_VALUE placeholders.
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "request_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		// The preparer binds nothing, since the condition contains no placeholder to fill.
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}
	/**
	 * IN query on acceptance_id; empty input short-circuits to an empty list.
	 */
	@Override
	public List<PlottOrder> getByAcceptances(Collection<Long> orderStepId) {
		if (orderStepId.isEmpty()) return new ArrayList<PlottOrder>();
		SQLValue[] foreignEntityValues = new SQLValue[orderStepId.size()];
		int n = 0;
		for (java.util.Iterator<Long> it = orderStepId.iterator(); it.hasNext(); n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "acceptance_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}
	/**
	 * IN query on billing_address_id, same structure as getByRequests.
	 */
	@Override
	public List<PlottOrder> getByBillingAddresss(Collection<Long> orderAddressId) {
		if (orderAddressId.isEmpty()) return new ArrayList<PlottOrder>();
		SQLValue[] foreignEntityValues = new SQLValue[orderAddressId.size()];
		int n = 0;
		for (java.util.Iterator<Long> it = orderAddressId.iterator(); it.hasNext(); n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "billing_address_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}
	/**
	 * IN query on plotter_id with the same empty-input shortcut.
	 */
	@Override
	public List<PlottOrder> getByPlotters(Collection<Long> organisationId) {
		if (organisationId.isEmpty()) return new ArrayList<PlottOrder>();
		SQLValue[] foreignEntityValues = new SQLValue[organisationId.size()];
		int n = 0;
		for (java.util.Iterator<Long> it = organisationId.iterator(); it.hasNext(); n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "plotter_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}
	/**
	 * IN query on project_id with the same empty-input shortcut.
	 */
	@Override
	public List<PlottOrder> getByProjects(Collection<Long> projectId) {
		if (projectId.isEmpty()) return new ArrayList<PlottOrder>();
		SQLValue[] foreignEntityValues = new SQLValue[projectId.size()];
		int n = 0;
		for (java.util.Iterator<Long> it = projectId.iterator(); it.hasNext(); n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}
	/**
	 * IN query on completed_id with the same empty-input shortcut.
	 */
	@Override
	public List<PlottOrder> getByCompleteds(Collection<Long> orderStepId) {
		if (orderStepId.isEmpty()) return new ArrayList<PlottOrder>();
		SQLValue[] foreignEntityValues = new SQLValue[orderStepId.size()];
		int n = 0;
		for (java.util.Iterator<Long> it = orderStepId.iterator(); it.hasNext(); n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "completed_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}
	/**
	 * IN query on charged_step_id with the same empty-input shortcut.
	 */
	@Override
	public List<PlottOrder> getByChargedSteps(Collection<Long> orderStepId) {
		if (orderStepId.isEmpty()) return new ArrayList<PlottOrder>();
		SQLValue[] foreignEntityValues = new SQLValue[orderStepId.size()];
		int n = 0;
		for (java.util.Iterator<Long> it = orderStepId.iterator(); it.hasNext(); n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "charged_step_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}
	/**
	 * IN query on template_id; as in the other multi-id lookups, an empty collection yields an
	 * empty list and a null collection throws NullPointerException at isEmpty.
	 */
	@Override
	public List<PlottOrder> getByTemplates(Collection<Long> plottOrderTemplateId) {
		if (plottOrderTemplateId.isEmpty()) return new ArrayList<PlottOrder>();
		SQLValue[] foreignEntityValues = new SQLValue[plottOrderTemplateId.size()];
		int n = 0;
		for (java.util.Iterator<Long> it = plottOrderTemplateId.iterator(); it.hasNext(); n++) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
		}
		final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "template_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
		return getListWithCondition(cond, new StatementPreparer() {
			public void fillInsertValues(final PreparedStatement statement) throws SQLException {
			}
		});
	}
}

/*
 * Maps rows of the plott_order_template table to PlottOrderTemplate objects and back on top of
 * AbstrIdDAO, and builds SQL select fragments for two wider join rows. The eleven template columns
 * keep one fixed order across the constructor's column list, the select and NULL clauses, the
 * result-set readers and the statement binder, so a change to one must be repeated in all of them.
 * The join readers fill PlotOrderTemplatePageJoin (48 columns) and PlotOrderTemplateJoin (36
 * columns) purely by position, matching the join select clauses here and the union helpers that
 * pad absent tables with NULLs. Lookups by foreign key go through getListWithCondition: a single
 * id is bound as one placeholder, and a collection of ids is built into an IN list. Updates refuse
 * instances flagged as partial.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.joinDto.PlotOrderTemplateJoin;
import at.cdes.api.joinDto.PlotOrderTemplatePageJoin;
import at.cdes.impl.dao.GenPlottOrderTemplateDAO;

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
 *@see at.cdes.api.dto.PlottOrderTemplate
 */
public abstract class AbstractJdbcPlottOrderTemplateDAO extends AbstrIdDAO<PlottOrderTemplate>
implements GenPlottOrderTemplateDAO {
	/**
	 * Hands the base class the DTO type, the key column, the table name and the eleven columns.
	 * Their order here is the order fillDtoFromResultSet reads and fillPreparedStatementFromDto
	 * binds, positions 1 to 11.
	 */
	public AbstractJdbcPlottOrderTemplateDAO() {
		super(
			PlottOrderTemplate.class, "id","plott_order_template",
			new String[] { "id","billing_address_id","plotter_id","project_id","review_cycle_id","name","description","comment","kind_of_delivery","template_resolver","invalidated"});
	}

	/**
	 * Decodes bytes as UTF-8, and null input gives null instead of an exception. The checked
	 * UnsupportedEncodingException is rethrown unchecked; every Java platform must support UTF-8,
	 * so callers need not declare it.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null) {
			return null;
		} else {
			try {
				return new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Encodes as UTF-8, the inverse of getStringWithoutException. Unlike it, there is no null
	 * check here, so a null string throws NullPointerException from getBytes.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shorthand for the unaliased form: eleven bare NULLs separated by commas.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Yields eleven NULL select items in the DTO column order, so a query keeps the template's
	 * column positions while supplying no template values. With a prefix, each NULL is aliased as
	 * prefix plus column name. For example, prefix "t_" gives "NULL AS t_id,NULL AS
	 * t_billing_address_id,…" ending in "NULL AS t_invalidated ". The trailing space lets a FROM
	 * be appended directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"billing_address_id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"plotter_id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"project_id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"review_cycle_id")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"description")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"comment")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"kind_of_delivery")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"template_resolver")+",NULL"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"invalidated")+" ";
	}

	/**
	 * Qualifies the columns with the table's own name, so the result reads
	 * "plott_order_template.id,plott_order_template.billing_address_id,…" with no column aliases.
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("plott_order_template", null);
	}

	/**
	 * Qualifies the columns with a given table alias, such as one used in a join, and adds no
	 * column aliases.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Lists the eleven columns as alias.column in DTO order, each optionally renamed to prefix
	 * plus column. For example, ("pot", "p_") gives "pot.id AS p_id,pot.billing_address_id AS
	 * p_billing_address_id,…". The order must stay that of fillDtoFromResultSet, which reads by
	 * position, not by label.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName+".id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"id")+","+entityLocalName+".billing_address_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"billing_address_id")+","+entityLocalName+".plotter_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"plotter_id")+","+entityLocalName+".project_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"project_id")+","+entityLocalName+".review_cycle_id"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"review_cycle_id")+","+entityLocalName+".name"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"name")+","+entityLocalName+".description"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"description")+","+entityLocalName+".comment"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"comment")+","+entityLocalName+".kind_of_delivery"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"kind_of_delivery")+","+entityLocalName+".template_resolver"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"template_resolver")+","+entityLocalName+".invalidated"+(columnNamePrefix == null ? "" : " AS "+columnNamePrefix+"invalidated")+" ";
	}

	/**
	 * Reads the current row by position from column 1, so the select must list exactly the
	 * constructor's columns first and in that order. Ids and the flag go through JDBCHelper.
	 * Strings come straight from getString, which by JDBC returns null for SQL NULL.
	 */
	@Override
	protected PlottOrderTemplate fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// The counter is incremented before each read, so the first read uses index 1, as JDBC
		// columns are one-based.
		int columnIndex = 0;
		PlottOrderTemplate plottOrderTemplate = new PlottOrderTemplate();
		columnIndex++;
		plottOrderTemplate.setId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plottOrderTemplate.setBillingAddressId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plottOrderTemplate.setPlotterId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plottOrderTemplate.setProjectId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plottOrderTemplate.setReviewCycleId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plottOrderTemplate.setName(rs.getString(columnIndex));

		columnIndex++;
		plottOrderTemplate.setDescription(rs.getString(columnIndex));

		columnIndex++;
		plottOrderTemplate.setComment(rs.getString(columnIndex));

		columnIndex++;
		plottOrderTemplate.setKindOfDelivery(rs.getString(columnIndex));

		columnIndex++;
		plottOrderTemplate.setTemplateResolver(rs.getString(columnIndex));

		columnIndex++;
		plottOrderTemplate.setInvalidated(JDBCHelper.getBoolean(rs, columnIndex));

		return plottOrderTemplate;
	}

	/**
	 * Does the same mapping as fillDtoFromResultSet, but the shared counter lets the template
	 * columns sit anywhere in a wider row. The counter holds the index of the last column already
	 * consumed, and each read pre-increments it. For example, starting at 5, the reads use columns
	 * 6 to 16 and leave the counter at 16, ready for the caller's next entity.
	 */
	public static PlottOrderTemplate fillPlottOrderTemplateFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		PlottOrderTemplate plottOrderTemplate = new PlottOrderTemplate();
		// incrementAndGet advances before reading, so a counter of 0 starts at column 1.
		plottOrderTemplate.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

		plottOrderTemplate.setBillingAddressId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

		plottOrderTemplate.setPlotterId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

		plottOrderTemplate.setProjectId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

		plottOrderTemplate.setReviewCycleId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));

		plottOrderTemplate.setName(rs.getString(columnIndex.incrementAndGet()));

		plottOrderTemplate.setDescription(rs.getString(columnIndex.incrementAndGet()));

		plottOrderTemplate.setComment(rs.getString(columnIndex.incrementAndGet()));

		plottOrderTemplate.setKindOfDelivery(rs.getString(columnIndex.incrementAndGet()));

		plottOrderTemplate.setTemplateResolver(rs.getString(columnIndex.incrementAndGet()));

		plottOrderTemplate.setInvalidated(JDBCHelper.getBoolean(rs, columnIndex.incrementAndGet()));

		return plottOrderTemplate;
	}

	/**
	 * Starts the counter at 0, so the reads cover columns 1 to 11; the advanced counter is then
	 * discarded.
	 */
	public static PlottOrderTemplate fillPlottOrderTemplateFromResultSet(ResultSet rs) throws SQLException {
		return fillPlottOrderTemplateFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Number of columns the DTO readers consume. It must match the eleven reads and the
	 * constructor's column list, and a caller can use it to skip past the template's columns in a
	 * wider row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 11;
	}

	/**
	 * Maps a row shaped like getPlotOrderTemplatePageJoinSelectClause, its prefixed form or the
	 * union helper, purely by position from column 1 to 48. The groups in order are: billing
	 * address 1–5, billing country 6–7, delivery organisation 8–9, delivery person 10–12, item
	 * template 13–16, template 17–25, plott properties 26–37, plotter country 38–39, plotter
	 * organisation 40–44, review cycle 45–46 and review cycle node 47–48.
	 */
	public static PlotOrderTemplatePageJoin fillPlotOrderTemplatePageJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		PlotOrderTemplatePageJoin plotOrderTemplatePageJoin = new PlotOrderTemplatePageJoin();
		columnIndex++;
		plotOrderTemplatePageJoin.setBillingAddressId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setBillingAddressOrganisationName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setBillingAddressPostalAddress(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setBillingAddressPostalCode(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setBillingAddressLocalityName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setBillingCountryId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setBillingCountryDescDe(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setDeliveryOrganisationId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setDeliveryOrganisationName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setDeliveryPersonId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setDeliveryPersonGivenName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setDeliveryPersonSurName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottOrderItemTemplateId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottOrderItemTemplateDeliveryAddressId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottOrderItemTemplateEvaluateMailReceivers(JDBCHelper.getBoolean(rs, columnIndex));

		columnIndex++;
		// From column 17 the template columns follow the join clause's order (id, comment, name,
		// description, …), not the DTO column order used by fillDtoFromResultSet.
		plotOrderTemplatePageJoin.setPlottOrderItemTemplateInvalidated(JDBCHelper.getBoolean(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottOrderTemplateId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottOrderTemplateComment(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottOrderTemplateName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottOrderTemplateDescription(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottOrderTemplatePlotterId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottOrderTemplateProjectId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottOrderTemplateKindOfDelivery(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottOrderTemplateTemplateResolver(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottOrderTemplateInvalidated(JDBCHelper.getBoolean(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottPropertiesId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		// Column 27, count, is read as an int.
		plotOrderTemplatePageJoin.setPlottPropertiesCount(JDBCHelper.getInt(rs, columnIndex));

		columnIndex++;
		// is_in_color is read as an int, not a boolean, unlike mirror at column 31.
		plotOrderTemplatePageJoin.setPlottPropertiesIsInColor(JDBCHelper.getInt(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottPropertiesMargin(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottPropertiesPaperQuality(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottPropertiesMirror(JDBCHelper.getBoolean(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottPropertiesScale(rs.getString(columnIndex));

		columnIndex++;
		// Columns 33 to 37 (the llx, lly, urx and ury values and the user unit) are read as
		// doubles.
		plotOrderTemplatePageJoin.setPlottPropertiesLlx(JDBCHelper.getDouble(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottPropertiesLly(JDBCHelper.getDouble(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottPropertiesUrx(JDBCHelper.getDouble(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottPropertiesUry(JDBCHelper.getDouble(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlottPropertiesUserUnit(JDBCHelper.getDouble(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlotterCountryId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlotterCountryDescDe(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlotterOrganisationId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlotterOrganisationName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlotterOrganisationPostalAddress(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlotterOrganisationPostalCode(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setPlotterOrganisationLocalityName(rs.getString(columnIndex));

		columnIndex++;
		// The last two groups take columns 45–46 and 47–48, so the final read is column 48.
		plotOrderTemplatePageJoin.setReviewCycleId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setReviewCycleName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setReviewCycleNodeId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplatePageJoin.setReviewCycleNodeName(rs.getString(columnIndex));

		return plotOrderTemplatePageJoin;
	}

	/**
	 * Must equal the number of reads in fillPlotOrderTemplatePageJoinFromResultSet and the item
	 * count of each page-join select clause and union helper.
	 */
	public static int getNumberOfPlotOrderTemplatePageJoinAttributes() {
		return 48;
	}

	/**
	 * Maps a row shaped like getPlotOrderTemplateJoinSelectClause by position, columns 1 to 36.
	 * The groups in order are: billing address 1–5, billing country 6–7, plott order 8, item
	 * template 9–10, template 11–15, plott properties 16–27, plotter country 28–29, plotter
	 * organisation 30–34 and plotter person variables 35–36.
	 */
	public static PlotOrderTemplateJoin fillPlotOrderTemplateJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		PlotOrderTemplateJoin plotOrderTemplateJoin = new PlotOrderTemplateJoin();
		columnIndex++;
		plotOrderTemplateJoin.setBillingAddressId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setBillingAddressOrganisationName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setBillingAddressPostalAddress(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setBillingAddressPostalCode(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setBillingAddressLocalityName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setBillingCountryId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setBillingCountryDescDe(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottOrderId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottOrderItemTemplateId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottOrderItemTemplateOrderContractId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		// Columns 11 to 15 hold only five template fields: id, name, plotter_id, kind_of_delivery
		// and template_resolver.
		plotOrderTemplateJoin.setPlottOrderTemplateId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottOrderTemplateName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottOrderTemplatePlotterId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottOrderTemplateKindOfDelivery(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottOrderTemplateTemplateResolver(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottPropertiesId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottPropertiesCount(JDBCHelper.getInt(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottPropertiesIsInColor(JDBCHelper.getInt(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottPropertiesMargin(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottPropertiesPaperQuality(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottPropertiesMirror(JDBCHelper.getBoolean(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottPropertiesScale(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottPropertiesLlx(JDBCHelper.getDouble(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottPropertiesLly(JDBCHelper.getDouble(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottPropertiesUrx(JDBCHelper.getDouble(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottPropertiesUry(JDBCHelper.getDouble(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlottPropertiesUserUnit(JDBCHelper.getDouble(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlotterCountryId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlotterCountryDescDe(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlotterOrganisationId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlotterOrganisationName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlotterOrganisationPostalAddress(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlotterOrganisationPostalCode(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlotterOrganisationLocalityName(rs.getString(columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlotterPersonVariablesId(JDBCHelper.getLong(rs, columnIndex));

		columnIndex++;
		plotOrderTemplateJoin.setPlotterPersonVariablesUserLocale(rs.getString(columnIndex));

		return plotOrderTemplateJoin;
	}

	/**
	 * Must equal the 36 reads in fillPlotOrderTemplateJoinFromResultSet and the item count of each
	 * join select clause and of the union helper.
	 */
	public static int getNumberOfPlotOrderTemplateJoinAttributes() {
		return 36;
	}

	/**
	 * Builds the page-join select list for one branch of a UNION, where each branch joins only
	 * some tables. Every group named in localNames contributes its real columns, and every other
	 * group contributes the same number of NULLs. All branches therefore yield 48 columns in
	 * identical positions, and fillPlotOrderTemplatePageJoinFromResultSet can read any of them.
	 * Names not checked below are ignored.
	 */
	protected String getSelectClauseForPlotOrderTemplatePageJoinUnion(String...localNames) {
		String result = "";
		// A set makes each contains check independent of argument order, and repeated names
		// collapse into one.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n=0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("billingAddress")) {
			result += "billing_address.id, billing_address.organisationName, billing_address.postalAddress, billing_address.postalCode, billing_address.localityName";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		// Separators are added between groups unconditionally, so the result never starts or ends
		// with a comma. Unlike getPlotOrderTemplatePageJoinSelectClause, it has no trailing space.
		result += ", ";
		if (localNamesSet.contains("billingCountry")) {
			result += "billing_country.id, billing_country.desc_de";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("deliveryOrganisation")) {
			result += "delivery_organisation.id, delivery_organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("deliveryPerson")) {
			result += "delivery_person.id, delivery_person.givenName, delivery_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plottOrderItemTemplate")) {
			result += "plott_order_item_template.id, plott_order_item_template.delivery_address_id, plott_order_item_template.evaluate_mail_receivers, plott_order_item_template.invalidated";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// With localNames of just "plottOrderTemplate", the result is 16 NULLs, these nine
		// template columns, then 23 NULLs, which makes 48 items.
		if (localNamesSet.contains("plottOrderTemplate")) {
			result += "plott_order_template.id, plott_order_template.comment, plott_order_template.name, plott_order_template.description, plott_order_template.plotter_id, plott_order_template.project_id, plott_order_template.kind_of_delivery, plott_order_template.template_resolver, plott_order_template.invalidated";
		} else {
			// Nine NULLs, one per template column above, keep every later group at the same
			// positions.
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plottProperties")) {
			result += "plott_properties.id, plott_properties.count, plott_properties.is_in_color, plott_properties.margin, plott_properties.paper_quality, plott_properties.mirror, plott_properties.scale, plott_properties.llx, plott_properties.lly, plott_properties.urx, plott_properties.ury, plott_properties.user_unit";
		} else {
			// Twelve NULLs stand in for the twelve property columns, keeping plotter country at
			// positions 38–39.
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotterCountry")) {
			result += "plotter_country.id, plotter_country.desc_de";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotterOrganisation")) {
			result += "plotter_organisation.id, plotter_organisation.name, plotter_organisation.postalAddress, plotter_organisation.postalCode, plotter_organisation.localityName";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycle")) {
			result += "review_cycle.id, review_cycle.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNode")) {
			result += "review_cycle_node.id, review_cycle_node.name";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}
	/**
	 * Uses the same padding scheme for the 36-column join row read by
	 * fillPlotOrderTemplateJoinFromResultSet. For example, ("plottOrder", "plottProperties")
	 * yields 7 NULLs, plott_order.id, 7 NULLs for the item template and template groups, the 12
	 * property columns, then 9 NULLs.
	 */
	protected String getSelectClauseForPlotOrderTemplateJoinUnion(String...localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n=0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("billingAddress")) {
			result += "billing_address.id, billing_address.organisationName, billing_address.postalAddress, billing_address.postalCode, billing_address.localityName";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("billingCountry")) {
			result += "billing_country.id, billing_country.desc_de";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plottOrder")) {
			result += "plott_order.id";
		} else {
			// A single NULL matches the single plott_order column, keeping the item template at
			// positions 9–10.
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plottOrderItemTemplate")) {
			result += "plott_order_item_template.id, plott_order_item_template.order_contract_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plottOrderTemplate")) {
			result += "plott_order_template.id, plott_order_template.name, plott_order_template.plotter_id, plott_order_template.kind_of_delivery, plott_order_template.template_resolver";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plottProperties")) {
			result += "plott_properties.id, plott_properties.count, plott_properties.is_in_color, plott_properties.margin, plott_properties.paper_quality, plott_properties.mirror, plott_properties.scale, plott_properties.llx, plott_properties.lly, plott_properties.urx, plott_properties.ury, plott_properties.user_unit";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotterCountry")) {
			result += "plotter_country.id, plotter_country.desc_de";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plotterOrganisation")) {
			result += "plotter_organisation.id, plotter_organisation.name, plotter_organisation.postalAddress, plotter_organisation.postalCode, plotter_organisation.localityName";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// This is the last group, so no separator follows it.
		if (localNamesSet.contains("plotterPersonVariables")) {
			result += "plotter_person_variables.id, plotter_person_variables.user_locale";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}



	/**
	 * Refuses an instance flagged as partial before any database work by throwing
	 * UnsupportedOperationException. A full instance goes to the base update, whose int result is
	 * passed back unchanged.
	 */
	@Override
	public int update(PlottOrderTemplate dto) {
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		} else {
			return super.update(dto);
		}
	}

	/**
	 * Scans the whole collection first, so one partial instance aborts the batch before any row is
	 * written. An empty collection passes straight to the base class.
	 */
	@Override
	public int[] updateBatch(Collection<PlottOrderTemplate> dtos) {
		Iterator<PlottOrderTemplate> it = dtos.iterator();
		while(it.hasNext()) {
			if (it.next().isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

	/**
	 * Full page-join select list of 48 items, in the exact order
	 * fillPlotOrderTemplatePageJoinFromResultSet reads. Columns are table-qualified but unaliased,
	 * so several are labelled id, and only positional reading tells them apart. The trailing space
	 * allows a FROM to be appended directly.
	 */
	public static String getPlotOrderTemplatePageJoinSelectClause() {
		return "billing_address.id, billing_address.organisationName, billing_address.postalAddress, billing_address.postalCode, billing_address.localityName, "+
			"billing_country.id, billing_country.desc_de, "+
			"delivery_organisation.id, delivery_organisation.name, "+
			"delivery_person.id, delivery_person.givenName, delivery_person.surName, "+
			"plott_order_item_template.id, plott_order_item_template.delivery_address_id, plott_order_item_template.evaluate_mail_receivers, plott_order_item_template.invalidated, "+
			"plott_order_template.id, plott_order_template.comment, plott_order_template.name, plott_order_template.description, plott_order_template.plotter_id, plott_order_template.project_id, plott_order_template.kind_of_delivery, plott_order_template.template_resolver, plott_order_template.invalidated, "+
			"plott_properties.id, plott_properties.count, plott_properties.is_in_color, plott_properties.margin, plott_properties.paper_quality, plott_properties.mirror, plott_properties.scale, plott_properties.llx, plott_properties.lly, plott_properties.urx, plott_properties.ury, plott_properties.user_unit, "+
			"plotter_country.id, plotter_country.desc_de, "+
			"plotter_organisation.id, plotter_organisation.name, plotter_organisation.postalAddress, plotter_organisation.postalCode, plotter_organisation.localityName, "+
			"review_cycle.id, review_cycle.name, "+
			"review_cycle_node.id, review_cycle_node.name "
		;
	}
	/**
	 * Lists the same 48 columns in the same order, each aliased table_column so every label is
	 * distinct, e.g. billing_address.id AS billing_address_id. The positional readers work with
	 * either form.
	 */
	public static String getPrefixedPlotOrderTemplatePageJoinSelectClause() {
		return "billing_address.id AS billing_address_id, billing_address.organisationName AS billing_address_organisationName, billing_address.postalAddress AS billing_address_postalAddress, billing_address.postalCode AS billing_address_postalCode, billing_address.localityName AS billing_address_localityName, "+
			"billing_country.id AS billing_country_id, billing_country.desc_de AS billing_country_desc_de, "+
			"delivery_organisation.id AS delivery_organisation_id, delivery_organisation.name AS delivery_organisation_name, "+
			"delivery_person.id AS delivery_person_id, delivery_person.givenName AS delivery_person_givenName, delivery_person.surName AS delivery_person_surName, "+
			"plott_order_item_template.id AS plott_order_item_template_id, plott_order_item_template.delivery_address_id AS plott_order_item_template_delivery_address_id, plott_order_item_template.evaluate_mail_receivers AS plott_order_item_template_evaluate_mail_receivers, plott_order_item_template.invalidated AS plott_order_item_template_invalidated, "+
			"plott_order_template.id AS plott_order_template_id, plott_order_template.comment AS plott_order_template_comment, plott_order_template.name AS plott_order_template_name, plott_order_template.description AS plott_order_template_description, plott_order_template.plotter_id AS plott_order_template_plotter_id, plott_order_template.project_id AS plott_order_template_project_id, plott_order_template.kind_of_delivery AS plott_order_template_kind_of_delivery, plott_order_template.template_resolver AS plott_order_template_template_resolver, plott_order_template.invalidated AS plott_order_template_invalidated, "+
			"plott_properties.id AS plott_properties_id, plott_properties.count AS plott_properties_count, plott_properties.is_in_color AS plott_properties_is_in_color, plott_properties.margin AS plott_properties_margin, plott_properties.paper_quality AS plott_properties_paper_quality, plott_properties.mirror AS plott_properties_mirror, plott_properties.scale AS plott_properties_scale, plott_properties.llx AS plott_properties_llx, plott_properties.lly AS plott_properties_lly, plott_properties.urx AS plott_properties_urx, plott_properties.ury AS plott_properties_ury, plott_properties.user_unit AS plott_properties_user_unit, "+
			"plotter_country.id AS plotter_country_id, plotter_country.desc_de AS plotter_country_desc_de, "+
			"plotter_organisation.id AS plotter_organisation_id, plotter_organisation.name AS plotter_organisation_name, plotter_organisation.postalAddress AS plotter_organisation_postalAddress, plotter_organisation.postalCode AS plotter_organisation_postalCode, plotter_organisation.localityName AS plotter_organisation_localityName, "+
			"review_cycle.id AS review_cycle_id, review_cycle.name AS review_cycle_name, "+
			"review_cycle_node.id AS review_cycle_node_id, review_cycle_node.name AS review_cycle_node_name "
		;
	}
	/**
	 * Full join select list of 36 items, in the order fillPlotOrderTemplateJoinFromResultSet
	 * reads. It is unaliased and ends with a trailing space.
	 */
	public static String getPlotOrderTemplateJoinSelectClause() {
		return "billing_address.id, billing_address.organisationName, billing_address.postalAddress, billing_address.postalCode, billing_address.localityName, "+
			"billing_country.id, billing_country.desc_de, "+
			"plott_order.id, "+
			"plott_order_item_template.id, plott_order_item_template.order_contract_id, "+
			"plott_order_template.id, plott_order_template.name, plott_order_template.plotter_id, plott_order_template.kind_of_delivery, plott_order_template.template_resolver, "+
			"plott_properties.id, plott_properties.count, plott_properties.is_in_color, plott_properties.margin, plott_properties.paper_quality, plott_properties.mirror, plott_properties.scale, plott_properties.llx, plott_properties.lly, plott_properties.urx, plott_properties.ury, plott_properties.user_unit, "+
			"plotter_country.id, plotter_country.desc_de, "+
			"plotter_organisation.id, plotter_organisation.name, plotter_organisation.postalAddress, plotter_organisation.postalCode, plotter_organisation.localityName, "+
			"plotter_person_variables.id, plotter_person_variables.user_locale "
		;
	}
	/**
	 * Aliased counterpart of getPlotOrderTemplateJoinSelectClause: the same order, with every
	 * label written as table_column.
	 */
	public static String getPrefixedPlotOrderTemplateJoinSelectClause() {
		return "billing_address.id AS billing_address_id, billing_address.organisationName AS billing_address_organisationName, billing_address.postalAddress AS billing_address_postalAddress, billing_address.postalCode AS billing_address_postalCode, billing_address.localityName AS billing_address_localityName, "+
			"billing_country.id AS billing_country_id, billing_country.desc_de AS billing_country_desc_de, "+
			"plott_order.id AS plott_order_id, "+
			"plott_order_item_template.id AS plott_order_item_template_id, plott_order_item_template.order_contract_id AS plott_order_item_template_order_contract_id, "+
			"plott_order_template.id AS plott_order_template_id, plott_order_template.name AS plott_order_template_name, plott_order_template.plotter_id AS plott_order_template_plotter_id, plott_order_template.kind_of_delivery AS plott_order_template_kind_of_delivery, plott_order_template.template_resolver AS plott_order_template_template_resolver, "+
			"plott_properties.id AS plott_properties_id, plott_properties.count AS plott_properties_count, plott_properties.is_in_color AS plott_properties_is_in_color, plott_properties.margin AS plott_properties_margin, plott_properties.paper_quality AS plott_properties_paper_quality, plott_properties.mirror AS plott_properties_mirror, plott_properties.scale AS plott_properties_scale, plott_properties.llx AS plott_properties_llx, plott_properties.lly AS plott_properties_lly, plott_properties.urx AS plott_properties_urx, plott_properties.ury AS plott_properties_ury, plott_properties.user_unit AS plott_properties_user_unit, "+
			"plotter_country.id AS plotter_country_id, plotter_country.desc_de AS plotter_country_desc_de, "+
			"plotter_organisation.id AS plotter_organisation_id, plotter_organisation.name AS plotter_organisation_name, plotter_organisation.postalAddress AS plotter_organisation_postalAddress, plotter_organisation.postalCode AS plotter_organisation_postalCode, plotter_organisation.localityName AS plotter_organisation_localityName, "+
			"plotter_person_variables.id AS plotter_person_variables_id, plotter_person_variables.user_locale AS plotter_person_variables_user_locale "
		;
	}

	/**
	 * Binds all eleven fields to parameters 1 to 11 in the constructor's column order, id first,
	 * so the base class's statement must list its columns in that order. Long fields and the flag
	 * go through JDBCHelper, and strings through setString.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, PlottOrderTemplate plottOrderTemplate)
	throws SQLException {
		JDBCHelper.setLong(statement, 1, plottOrderTemplate.getId());

		JDBCHelper.setLong(statement, 2, plottOrderTemplate.getBillingAddressId());

		JDBCHelper.setLong(statement, 3, plottOrderTemplate.getPlotterId());

		JDBCHelper.setLong(statement, 4, plottOrderTemplate.getProjectId());

		JDBCHelper.setLong(statement, 5, plottOrderTemplate.getReviewCycleId());

		statement.setString(6, plottOrderTemplate.getName());

		statement.setString(7, plottOrderTemplate.getDescription());

		statement.setString(8, plottOrderTemplate.getComment());

		statement.setString(9, plottOrderTemplate.getKindOfDelivery());

		statement.setString(10, plottOrderTemplate.getTemplateResolver());

		JDBCHelper.setBoolean(statement, 11, plottOrderTemplate.getInvalidated());

	}

	/**
	 * Delegates with the address's id, so a null orderAddress throws NullPointerException.
	 */
	@Override
	public List<PlottOrderTemplate> getByBillingAddress(OrderAddress orderAddress) {
		return this.getByBillingAddress(orderAddress.getId());
	}

	/**
	 * Selects rows whose billing_address_id equals one placeholder, which the preparer binds as
	 * parameter 1. setLong takes a primitive, so a null id throws NullPointerException on unboxing
	 * rather than matching rows with NULL.
	 */
	@Override
	public List<PlottOrderTemplate> getByBillingAddress(final Long orderAddressId) {
		// SQLValue.INSERT_VALUE marks the spot that fillInsertValues fills.
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "billing_address_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, orderAddressId);
			}});
	}

	/**
	 * Delegates with the participation's id, so a null argument throws NullPointerException.
	 */
	@Override
	public List<PlottOrderTemplate> getByPlotter(ProjectParticipation projectParticipation) {
		return this.getByPlotter(projectParticipation.getId());
	}

	/**
	 * Same single-placeholder query on plotter_id; a null id fails on unboxing in setLong.
	 */
	@Override
	public List<PlottOrderTemplate> getByPlotter(final Long projectParticipationId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "plotter_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectParticipationId);
			}});
	}

	/**
	 * Delegates with the project's id, so a null project throws NullPointerException.
	 */
	@Override
	public List<PlottOrderTemplate> getByProject(Project project) {
		return this.getByProject(project.getId());
	}

	/**
	 * Same single-placeholder query on project_id; a null id fails on unboxing in setLong.
	 */
	@Override
	public List<PlottOrderTemplate> getByProject(final Long projectId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectId);
			}});
	}

	/**
	 * Delegates with the review cycle's id, so a null argument throws NullPointerException.
	 */
	@Override
	public List<PlottOrderTemplate> getByReviewCycle(ReviewCycle reviewCycle) {
		return this.getByReviewCycle(reviewCycle.getId());
	}

	/**
	 * Same single-placeholder query on review_cycle_id; a null id fails on unboxing in setLong.
	 */
	@Override
	public List<PlottOrderTemplate> getByReviewCycle(final Long reviewCycleId) {
		final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "review_cycle_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer(){
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleId);
			}});
	}

	/**
	 * Returns a fresh empty list for an empty collection without querying, since an empty IN list
	 * is not valid SQL. Otherwise each id becomes an SQLValue from getSQLValueForId inside
	 * billing_address_id IN (…). For example, ids 3 and 7 give a two-entry list, and repeated ids
	 * still return each matching row once.
	 */
	@Override
	public List<PlottOrderTemplate> getByBillingAddresss(final Collection<Long> orderAddressId) {
		if(orderAddressId.isEmpty()) {
			return new ArrayList<PlottOrderTemplate>();
		} else {
			// The array is sized from size() and filled through the iterator, so the collection
			// must not change in between.
			SQLValue[] foreignEntityValues = new SQLValue[orderAddressId.size()];
			int n=0;
			for(Iterator<Long> it = orderAddressId.iterator(); it.hasNext(); ) {
				foreignEntityValues[n] = getSQLValueForId(it.next());
				n++;
			}
			SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "billing_address_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
			// The preparer binds nothing, because the ids travel inside the condition rather than
			// as separate parameters.
			return getListWithCondition(cond, new StatementPreparer(){
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {}
			});
		}
	}

	/**
	 * Uses the same scheme as getByBillingAddresss on plotter_id: an empty collection gives an
	 * empty list without a query, otherwise one IN condition carries every id.
	 */
	@Override
	public List<PlottOrderTemplate> getByPlotters(final Collection<Long> projectParticipationId) {
		if(projectParticipationId.isEmpty()) {
			return new ArrayList<PlottOrderTemplate>();
		} else {
			SQLValue[] foreignEntityValues = new SQLValue[projectParticipationId.size()];
			int n=0;
			for(Iterator<Long> it = projectParticipationId.iterator(); it.hasNext(); ) {
				foreignEntityValues[n] = getSQLValueForId(it.next());
				n++;
			}
			SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "plotter_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
			// No parameters to bind, as the ids are inside the condition.
			return getListWithCondition(cond, new StatementPreparer(){
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {}
			});
		}
	}

	/**
	 * Uses the same scheme on project_id: an empty input gives a fresh empty list, otherwise one
	 * IN condition carries every id.
	 */
	@Override
	public List<PlottOrderTemplate> getByProjects(final Collection<Long> projectId) {
		if(projectId.isEmpty()) {
			return new ArrayList<PlottOrderTemplate>();
		} else {
			SQLValue[] foreignEntityValues = new SQLValue[projectId.size()];
			int n=0;
			for(Iterator<Long> it = projectId.iterator(); it.hasNext(); ) {
				foreignEntityValues[n] = getSQLValueForId(it.next());
				n++;
			}
			SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "project_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
			// No parameters to bind, as the ids are inside the condition.
			return getListWithCondition(cond, new StatementPreparer(){
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {}
			});
		}
	}

	/**
	 * Uses the same scheme on review_cycle_id: an empty input gives a fresh empty list, otherwise
	 * one IN condition carries every id.
	 */
	@Override
	public List<PlottOrderTemplate> getByReviewCycles(final Collection<Long> reviewCycleId) {
		if(reviewCycleId.isEmpty()) {
			return new ArrayList<PlottOrderTemplate>();
		} else {
			SQLValue[] foreignEntityValues = new SQLValue[reviewCycleId.size()];
			int n=0;
			for(Iterator<Long> it = reviewCycleId.iterator(); it.hasNext(); ) {
				foreignEntityValues[n] = getSQLValueForId(it.next());
				n++;
			}
			SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "review_cycle_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
			// No parameters to bind, as the ids are inside the condition.
			return getListWithCondition(cond, new StatementPreparer(){
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {}
			});
		}
	}
}

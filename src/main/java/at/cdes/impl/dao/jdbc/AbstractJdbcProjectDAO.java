/*
 * Maps the project table to Project objects over JDBC, and builds the SQL column lists that
 * several wider join queries use, together with positional readers that turn their result rows
 * into join objects. Every reader walks its columns by index, so each select clause, its
 * NULL-padded union variant and its attribute count must list the same columns in the same order.
 * The 27-column project block recurs inside the holiday, project, search and page joins. Writes go
 * through the base DAO after a check that rejects partial instances, and
 * fillPreparedStatementFromDto binds the same 27 columns in the same order. Foreign-key finders
 * come in pairs: single-id lookups bind one parameter, while collection lookups put the ids into
 * an IN list inside the SQL text and bind nothing.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.Localisation;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectConfig;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.joinDto.ProjectEditJoin;
import at.cdes.api.joinDto.ProjectHolidayJoin;
import at.cdes.api.joinDto.ProjectJoin;
import at.cdes.api.joinDto.ProjectLocalisationJoin;
import at.cdes.api.joinDto.ProjectPageJoin;
import at.cdes.api.joinDto.ProjectSearchJoin;
import at.cdes.impl.dao.GenProjectDAO;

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
 * JDBC base implementation of the project DAO.
 */
public abstract class AbstractJdbcProjectDAO extends AbstrIdDAO<Project> implements GenProjectDAO {

	/**
	 * Hands the base DAO the Project class, the "id" column, the "project" name and the 27 column
	 * names. Their order is the contract shared with fillDtoFromResultSet and
	 * fillPreparedStatementFromDto: position n in this array is result column n and statement
	 * parameter n. Adding or moving a column therefore means editing those methods,
	 * getSelectClauseForDto, getSelectNullClauseForDto and getNumberOfDtoAttributes in step.
	 */
	public AbstractJdbcProjectDAO() {
		super(Project.class, "id", "project",
			new String[] { "id", "code", "name", "comment", "route_name", "stretch_name", "stretch_km_from", "stretch_km_to", "created", "created_by_id", "modified", "modified_by_id", "number_count", 
		"network_id", "localisation_id", "document_number_part_group_id", "status", "access", "with_participants_sub_project_restriction", "object_code_with_object_type_only", "wizard_step", "ignore_plot_order_received_steps", "use_PDCStartDate_For_Tasks", "allowed_result_option_id", "allowed_result_option_on_label", "principal_project", "project_config_id" });
	}

	/**
	 * Decodes a byte array as UTF-8 and passes null through as null. UTF-8 support is required of
	 * every Java platform, so the catch only turns the checked UnsupportedEncodingException into
	 * an unchecked one and is not expected to fire.
	 */
	private static String getStringWithoutException(byte[] data) {
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes a string as UTF-8 bytes. Unlike its decoding counterpart it has no null guard, so a
	 * null argument fails with a NullPointerException from s.getBytes.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gives one unaliased NULL per project column, 27 in total, separated by commas and ending in
	 * a space. A query branch that has no project row can use it and still keep the same column
	 * count as branches that do.
	 */
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}
	
	/**
	 * Each of the 27 NULLs gets an alias made of the prefix plus the column name. For example,
	 * prefix "p_" gives "NULL AS p_id,NULL AS p_code,..." up to "NULL AS p_project_config_id ". A
	 * null prefix drops every alias. Items are joined by bare commas, unlike the comma-space lists
	 * further down, and the trailing space lets a caller append FROM directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "code") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "name") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "route_name") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "stretch_name") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "stretch_km_from") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "stretch_km_to") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "created_by_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "modified") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "modified_by_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "number_count") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "network_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "localisation_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "document_number_part_group_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "status") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "access") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "with_participants_sub_project_restriction") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "object_code_with_object_type_only") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "wizard_step") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "ignore_plot_order_received_steps") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "use_PDCStartDate_For_Tasks") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "allowed_result_option_id") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "allowed_result_option_on_label") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "principal_project") + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_config_id") + " ";
	}

	/**
	 * Uses the alias "project" and no column aliases, giving
	 * "project.id,project.code,...,project.project_config_id ".
	 */
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("project",null);
	}
	
	/**
	 * Qualifies each column with the given table alias but adds no column aliases, because the
	 * prefix is passed as null.
	 */
	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName,null);
	}

	/**
	 * Produces the qualified 27-column list in constructor order. With alias "p" and prefix "x_"
	 * it starts "p.id AS x_id,p.code AS x_code" and ends "p.project_config_id AS
	 * x_project_config_id ". A null prefix leaves the bare qualified names. The order must stay
	 * aligned with fillDtoFromResultSet and fillProjectFromResultSet, which read by position only,
	 * so the aliases never affect how a row is read back.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return entityLocalName + ".id" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "id") + "," + entityLocalName + ".code" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "code") + "," + entityLocalName + ".name" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "name") + "," + entityLocalName + ".comment" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "comment") + "," + entityLocalName + ".route_name" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "route_name") + "," + entityLocalName + ".stretch_name" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "stretch_name") + "," + entityLocalName + ".stretch_km_from" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "stretch_km_from") + "," + entityLocalName + ".stretch_km_to" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "stretch_km_to") + "," + entityLocalName + ".created" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "created") + "," + entityLocalName + ".created_by_id" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "created_by_id") + "," + entityLocalName + ".modified" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "modified") + "," + entityLocalName + ".modified_by_id" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "modified_by_id") + "," + entityLocalName + ".number_count" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "number_count") + "," + entityLocalName + ".network_id" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "network_id") + "," + entityLocalName + ".localisation_id" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "localisation_id") + "," + entityLocalName + ".document_number_part_group_id" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "document_number_part_group_id") + "," + entityLocalName + ".status" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "status") + "," + entityLocalName + ".access" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "access") + "," + entityLocalName + ".with_participants_sub_project_restriction" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "with_participants_sub_project_restriction") + "," + entityLocalName + ".object_code_with_object_type_only" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "object_code_with_object_type_only") + "," + entityLocalName + ".wizard_step" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "wizard_step") + "," + entityLocalName + ".ignore_plot_order_received_steps" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "ignore_plot_order_received_steps") + "," + entityLocalName + ".use_PDCStartDate_For_Tasks" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "use_PDCStartDate_For_Tasks") + "," + entityLocalName + ".allowed_result_option_id" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "allowed_result_option_id") + "," + entityLocalName + ".allowed_result_option_on_label" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "allowed_result_option_on_label") + "," + entityLocalName + ".principal_project" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "principal_project") + "," + entityLocalName + ".project_config_id" + (columnNamePrefix == null? "" : " AS " + columnNamePrefix + "project_config_id") + " ";
	}

	/**
	 * Reads one Project from the current row by position. columnIndex is pre-incremented, so the
	 * first read is column 1, which matches JDBC's one-based indexing, and the last is column 27.
	 * The row must begin with the project columns in constructor order. Columns after position 27
	 * are ignored, but a row that starts with anything else fills every field from the wrong
	 * column. Numeric, boolean and timestamp columns are read through JDBCHelper; text columns are
	 * read directly with getString.
	 */
	@Override
	protected Project fillDtoFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		Project project = new Project();
		project.setId(JDBCHelper.getLong(rs, ++columnIndex));
		project.setCode(rs.getString(++columnIndex));
		project.setName(rs.getString(++columnIndex));
		project.setComment(rs.getString(++columnIndex));
		project.setRouteName(rs.getString(++columnIndex));
		project.setStretchName(rs.getString(++columnIndex));
		project.setStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		project.setStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		// created and modified are read with getUtcSeconds, the same helper used below for holiday
		// dates and sub-project creation times. This keeps the time values symmetric with
		// setUtcSeconds in fillPreparedStatementFromDto.
		project.setCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		project.setCreatedById(JDBCHelper.getLong(rs, ++columnIndex));
		project.setModified(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		project.setModifiedById(JDBCHelper.getLong(rs, ++columnIndex));
		project.setNumberCount(JDBCHelper.getInt(rs, ++columnIndex));
		project.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		project.setLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		project.setDocumentNumberPartGroupId(JDBCHelper.getLong(rs, ++columnIndex));
		project.setStatus(JDBCHelper.getInt(rs, ++columnIndex));
		project.setAccess(JDBCHelper.getInt(rs, ++columnIndex));
		project.setWithParticipantsSubProjectRestriction(JDBCHelper.getBoolean(rs,++columnIndex));
		project.setObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs,++columnIndex));
		project.setWizardStep(JDBCHelper.getInt(rs,++columnIndex));
		project.setIgnorePlotOrderReceivedSteps(JDBCHelper.getBoolean(rs,++columnIndex));
		project.setUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs,++columnIndex));
		project.setAllowedResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		project.setAllowedResultOptionOnLabel(JDBCHelper.getBoolean(rs,++columnIndex));
		// principal_project is a text column even though it sits among id and flag columns, so it
		// is read with plain getString.
		project.setPrincipalProject(rs.getString(++columnIndex));
		project.setProjectConfigId(JDBCHelper.getLong(rs, ++columnIndex));
		return project;
	}
	
	/**
	 * Performs the same 27-column read as fillDtoFromResultSet, but starts after a caller-supplied
	 * offset and advances a shared counter. This lets it pull a Project out of the middle of a
	 * wider row and leave the counter where the next block begins. For example, with the counter
	 * at 10 it reads columns 11 through 37 and returns with the counter at 37. The AtomicInteger
	 * serves as a mutable int passed by reference. Because incrementAndGet is used, the counter
	 * must hold the index of the last column already consumed, not the next one to read.
	 */
	public static Project fillProjectFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
		Project project = new Project();
		project.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		project.setCode(rs.getString(columnIndex.incrementAndGet()));
		project.setName(rs.getString(columnIndex.incrementAndGet()));
		project.setComment(rs.getString(columnIndex.incrementAndGet()));
		project.setRouteName(rs.getString(columnIndex.incrementAndGet()));
		project.setStretchName(rs.getString(columnIndex.incrementAndGet()));
		project.setStretchKmFrom(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		project.setStretchKmTo(JDBCHelper.getDouble(rs, columnIndex.incrementAndGet()));
		project.setCreated(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		project.setCreatedById(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		project.setModified(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
		project.setModifiedById(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		project.setNumberCount(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		project.setNetworkId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		project.setLocalisationId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		project.setDocumentNumberPartGroupId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		project.setStatus(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		project.setAccess(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
		project.setWithParticipantsSubProjectRestriction(JDBCHelper.getBoolean(rs,columnIndex.incrementAndGet()));
		project.setObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs,columnIndex.incrementAndGet()));
		project.setWizardStep(JDBCHelper.getInt(rs,columnIndex.incrementAndGet()));
		project.setIgnorePlotOrderReceivedSteps(JDBCHelper.getBoolean(rs,columnIndex.incrementAndGet()));
		project.setUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs,columnIndex.incrementAndGet()));
		project.setAllowedResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		project.setAllowedResultOptionOnLabel(JDBCHelper.getBoolean(rs,columnIndex.incrementAndGet()));
		project.setPrincipalProject(rs.getString(columnIndex.incrementAndGet()));
		project.setProjectConfigId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return project;
	}
	
	/**
	 * Starts the counter at 0, so columns 1 through 27 are read. The counter object is discarded
	 * afterwards, so a caller that needs the end position must use the two-argument form.
	 */
	public static Project fillProjectFromResultSet(ResultSet rs) throws SQLException {
		return fillProjectFromResultSet(rs, new AtomicInteger(0));
	}
	
	/**
	 * Number of project columns read by the fill methods and bound by
	 * fillPreparedStatementFromDto. An offset plus this value gives the index of the last project
	 * column in a wider row, e.g. offset 10 plus 27 is column 37. It must change whenever the
	 * constructor's column array changes.
	 */
	public static int getNumberOfDtoAttributes() {
		return 27;
	}
	

	/**
	 * Reads a row laid out as 5 country columns, 5 localisation columns, the 27 project columns
	 * and 5 project_holiday columns, 42 in total. This matches getProjectHolidayJoinSelectClause
	 * and the union builder. The project values go to the join object's own project-prefixed
	 * setters rather than through a Project, so the project mapping exists here a second time and
	 * must be kept in step by hand.
	 */
	public static ProjectHolidayJoin fillProjectHolidayJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ProjectHolidayJoin projectHolidayJoin = new ProjectHolidayJoin();
		// Columns 1 to 5 are the country block, read from the alias "countries" in the select
		// clauses below.
		projectHolidayJoin.setCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		projectHolidayJoin.setCountryCode2(rs.getString(++columnIndex));
		projectHolidayJoin.setCountryCode3(rs.getString(++columnIndex));
		projectHolidayJoin.setCountryDescEn(rs.getString(++columnIndex));
		projectHolidayJoin.setCountryDescDe(rs.getString(++columnIndex));
		projectHolidayJoin.setLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		projectHolidayJoin.setLocalisationName(rs.getString(++columnIndex));
		projectHolidayJoin.setLocalisationCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		projectHolidayJoin.setLocalisationLanguageCode(rs.getString(++columnIndex));
		projectHolidayJoin.setLocalisationDescription(rs.getString(++columnIndex));
		// Column 11 starts the project block, right after the 10 country and localisation columns,
		// and it runs to column 37.
		projectHolidayJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		projectHolidayJoin.setProjectCode(rs.getString(++columnIndex));
		projectHolidayJoin.setProjectName(rs.getString(++columnIndex));
		projectHolidayJoin.setProjectComment(rs.getString(++columnIndex));
		projectHolidayJoin.setProjectRouteName(rs.getString(++columnIndex));
		projectHolidayJoin.setProjectStretchName(rs.getString(++columnIndex));
		projectHolidayJoin.setProjectStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		projectHolidayJoin.setProjectStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		projectHolidayJoin.setProjectCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectHolidayJoin.setProjectCreatedById(JDBCHelper.getLong(rs, ++columnIndex));
		projectHolidayJoin.setProjectModified(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectHolidayJoin.setProjectModifiedById(JDBCHelper.getLong(rs, ++columnIndex));
		projectHolidayJoin.setProjectNumberCount(JDBCHelper.getInt(rs, ++columnIndex));
		projectHolidayJoin.setProjectNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		projectHolidayJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		projectHolidayJoin.setProjectDocumentNumberPartGroupId(JDBCHelper.getLong(rs, ++columnIndex));
		projectHolidayJoin.setProjectStatus(JDBCHelper.getInt(rs, ++columnIndex));
		projectHolidayJoin.setProjectAccess(JDBCHelper.getInt(rs, ++columnIndex));
		projectHolidayJoin.setProjectWithParticipantsSubProjectRestriction(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectHolidayJoin.setProjectObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectHolidayJoin.setProjectWizardStep(JDBCHelper.getInt(rs, ++columnIndex));
		projectHolidayJoin.setProjectIgnorePlotOrderReceivedSteps(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectHolidayJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectHolidayJoin.setProjectAllowedResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		projectHolidayJoin.setProjectAllowedResultOptionOnLabel(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectHolidayJoin.setProjectPrincipalProject(rs.getString(++columnIndex));
		projectHolidayJoin.setProjectProjectConfigId(JDBCHelper.getLong(rs, ++columnIndex));
		// Columns 38 to 42 are the holiday block, where 38 = 10 + 27 + 1. Start and end dates use
		// the same UTC-seconds helper as the project timestamps.
		projectHolidayJoin.setProjectHolidayId(JDBCHelper.getLong(rs, ++columnIndex));
		projectHolidayJoin.setProjectHolidayProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		projectHolidayJoin.setProjectHolidayStartDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectHolidayJoin.setProjectHolidayEndDate(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectHolidayJoin.setProjectHolidayDescription(rs.getString(++columnIndex));
		return projectHolidayJoin;
	}
	
	/**
	 * Total of positions read by fillProjectHolidayJoinFromResultSet: 5 + 5 + 27 + 5 = 42. Any
	 * select clause used with that reader must yield at least this many columns in that order.
	 */
	public static int getNumberOfProjectHolidayJoinAttributes() {
		return 42;
	}

	/**
	 * Row layout is the 27 project columns followed by 7 project_config columns, 34 in total. The
	 * row carries two config ids. Column 27 is project.project_config_id, stored through
	 * setProjectProjectConfigId. Column 28 is project_config.id, stored through
	 * setProjectConfigId. They come from different tables and can differ, for instance when a
	 * union branch pads one side with NULLs.
	 */
	public static ProjectJoin fillProjectJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ProjectJoin projectJoin = new ProjectJoin();
		projectJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		projectJoin.setProjectCode(rs.getString(++columnIndex));
		projectJoin.setProjectName(rs.getString(++columnIndex));
		projectJoin.setProjectComment(rs.getString(++columnIndex));
		projectJoin.setProjectRouteName(rs.getString(++columnIndex));
		projectJoin.setProjectStretchName(rs.getString(++columnIndex));
		projectJoin.setProjectStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		projectJoin.setProjectStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		projectJoin.setProjectCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectJoin.setProjectCreatedById(JDBCHelper.getLong(rs, ++columnIndex));
		projectJoin.setProjectModified(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectJoin.setProjectModifiedById(JDBCHelper.getLong(rs, ++columnIndex));
		projectJoin.setProjectNumberCount(JDBCHelper.getInt(rs, ++columnIndex));
		projectJoin.setProjectNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		projectJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		projectJoin.setProjectDocumentNumberPartGroupId(JDBCHelper.getLong(rs, ++columnIndex));
		projectJoin.setProjectStatus(JDBCHelper.getInt(rs, ++columnIndex));
		projectJoin.setProjectAccess(JDBCHelper.getInt(rs, ++columnIndex));
		projectJoin.setProjectWithParticipantsSubProjectRestriction(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectJoin.setProjectObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectJoin.setProjectWizardStep(JDBCHelper.getInt(rs, ++columnIndex));
		projectJoin.setProjectIgnorePlotOrderReceivedSteps(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectJoin.setProjectAllowedResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		projectJoin.setProjectAllowedResultOptionOnLabel(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectJoin.setProjectPrincipalProject(rs.getString(++columnIndex));
		projectJoin.setProjectProjectConfigId(JDBCHelper.getLong(rs, ++columnIndex));
		projectJoin.setProjectConfigId(JDBCHelper.getLong(rs, ++columnIndex));
		projectJoin.setProjectConfigContentLocales(rs.getString(++columnIndex));
		projectJoin.setProjectConfigPlanningNotificationOrderTagsEnabled(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectJoin.setProjectConfigWorkflowBaulosForAllNodes(JDBCHelper.getBoolean(rs, ++columnIndex));
		// create_trx, mut_trx and mut_ts are all read as long values through JDBCHelper, not as
		// timestamps.
		projectJoin.setProjectConfigCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		projectJoin.setProjectConfigMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		projectJoin.setProjectConfigMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		return projectJoin;
	}
	
	/**
	 * 27 project positions plus 7 config positions gives 34.
	 */
	public static int getNumberOfProjectJoinAttributes() {
		return 34;
	}

	/**
	 * Row layout is 4 object_planner_definition columns, 5 object_planner_position_definition
	 * columns and 4 role_type columns, 13 in total. Unlike the other joins here, it carries no
	 * project block.
	 */
	public static ProjectEditJoin fillProjectEditJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ProjectEditJoin projectEditJoin = new ProjectEditJoin();
		projectEditJoin.setObjectPlannerDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		projectEditJoin.setObjectPlannerDefinitionName(rs.getString(++columnIndex));
		projectEditJoin.setObjectPlannerDefinitionProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		projectEditJoin.setObjectPlannerDefinitionTemplateId(JDBCHelper.getLong(rs, ++columnIndex));
		// Column 5 starts the position-definition block, whose definition_id and role_type_id are
		// read as plain ids alongside the related tables' own ids.
		projectEditJoin.setObjectPlannerPositionDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		projectEditJoin.setObjectPlannerPositionDefinitionName(rs.getString(++columnIndex));
		projectEditJoin.setObjectPlannerPositionDefinitionDefinitionId(JDBCHelper.getLong(rs, ++columnIndex));
		projectEditJoin.setObjectPlannerPositionDefinitionRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		projectEditJoin.setObjectPlannerPositionDefinitionStatusNotification(JDBCHelper.getInt(rs, ++columnIndex));
		// Column 10 starts the role_type block, which runs to column 13.
		projectEditJoin.setRoleTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		projectEditJoin.setRoleTypeName(rs.getString(++columnIndex));
		projectEditJoin.setRoleTypeDescription(rs.getString(++columnIndex));
		projectEditJoin.setRoleTypeType(JDBCHelper.getInt(rs, ++columnIndex));
		return projectEditJoin;
	}
	
	/**
	 * 4 + 5 + 4 = 13.
	 */
	public static int getNumberOfProjectEditJoinAttributes() {
		return 13;
	}

	/**
	 * Row layout has 65 columns: 8 network, 2 organisation, 27 project, 14 project_leader person
	 * columns and 14 sub_project columns, as listed by getProjectSearchJoinSelectClause.
	 */
	public static ProjectSearchJoin fillProjectSearchJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ProjectSearchJoin projectSearchJoin = new ProjectSearchJoin();
		projectSearchJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setNetworkName(rs.getString(++columnIndex));
		projectSearchJoin.setNetworkNetworkTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setNetworkDescription(rs.getString(++columnIndex));
		projectSearchJoin.setNetworkMaintainerId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setNetworkDigestCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setNetworkSignatureCalculatorId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setNetworkAmbiguousProjectCodes(JDBCHelper.getBoolean(rs, ++columnIndex));
		// Columns 9 and 10 are the organisation id and name.
		projectSearchJoin.setOrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setOrganisationName(rs.getString(++columnIndex));
		// The project block runs from column 11 to column 37.
		projectSearchJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setProjectCode(rs.getString(++columnIndex));
		projectSearchJoin.setProjectName(rs.getString(++columnIndex));
		projectSearchJoin.setProjectComment(rs.getString(++columnIndex));
		projectSearchJoin.setProjectRouteName(rs.getString(++columnIndex));
		projectSearchJoin.setProjectStretchName(rs.getString(++columnIndex));
		projectSearchJoin.setProjectStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		projectSearchJoin.setProjectStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		projectSearchJoin.setProjectCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectSearchJoin.setProjectCreatedById(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setProjectModified(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectSearchJoin.setProjectModifiedById(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setProjectNumberCount(JDBCHelper.getInt(rs, ++columnIndex));
		projectSearchJoin.setProjectNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setProjectDocumentNumberPartGroupId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setProjectStatus(JDBCHelper.getInt(rs, ++columnIndex));
		projectSearchJoin.setProjectAccess(JDBCHelper.getInt(rs, ++columnIndex));
		projectSearchJoin.setProjectWithParticipantsSubProjectRestriction(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectSearchJoin.setProjectObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectSearchJoin.setProjectWizardStep(JDBCHelper.getInt(rs, ++columnIndex));
		projectSearchJoin.setProjectIgnorePlotOrderReceivedSteps(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectSearchJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectSearchJoin.setProjectAllowedResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setProjectAllowedResultOptionOnLabel(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectSearchJoin.setProjectPrincipalProject(rs.getString(++columnIndex));
		projectSearchJoin.setProjectProjectConfigId(JDBCHelper.getLong(rs, ++columnIndex));
		// The leader block runs from column 38 to column 51.
		projectSearchJoin.setProjectLeaderId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setProjectLeaderCommonName(rs.getString(++columnIndex));
		projectSearchJoin.setProjectLeaderGivenName(rs.getString(++columnIndex));
		projectSearchJoin.setProjectLeaderSurName(rs.getString(++columnIndex));
		projectSearchJoin.setProjectLeaderTitle(rs.getString(++columnIndex));
		projectSearchJoin.setProjectLeaderRoleId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setProjectLeaderZtPermission(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectSearchJoin.setProjectLeaderLogin(rs.getString(++columnIndex));
		projectSearchJoin.setProjectLeaderPassword(rs.getString(++columnIndex));
		projectSearchJoin.setProjectLeaderLastPasswordChangeTs(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setProjectLeaderGender(rs.getString(++columnIndex));
		projectSearchJoin.setProjectLeaderQuestion(rs.getString(++columnIndex));
		projectSearchJoin.setProjectLeaderAnswerPassword(rs.getString(++columnIndex));
		// The last leader column in the select list is project_leader.invalidated. It is read here
		// as an int and stored through setProjectLeaderStatus, so the status field carries that
		// column's value.
		projectSearchJoin.setProjectLeaderStatus(JDBCHelper.getInt(rs, ++columnIndex));
		// The sub-project block runs from column 52 to column 65.
		projectSearchJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setSubProjectProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setSubProjectSubProjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setSubProjectName(rs.getString(++columnIndex));
		projectSearchJoin.setSubProjectComment(rs.getString(++columnIndex));
		projectSearchJoin.setSubProjectCode(rs.getString(++columnIndex));
		projectSearchJoin.setSubProjectObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setSubProjectDocumentListId(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setSubProjectNumber(JDBCHelper.getInt(rs, ++columnIndex));
		projectSearchJoin.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectSearchJoin.setSubProjectWithAdditionalRoleTypes(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectSearchJoin.setSubProjectAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		projectSearchJoin.setSubProjectReadOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectSearchJoin.setSubProjectCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		return projectSearchJoin;
	}
	
	/**
	 * 8 + 2 + 27 + 14 + 14 = 65.
	 */
	public static int getNumberOfProjectSearchJoinAttributes() {
		return 65;
	}

	/**
	 * Reads the widest row, 109 columns, in nine blocks: network (2), project (27), creator person
	 * (14), project_leader (6), the leader's organisation person (18), organisation (12), person
	 * (14), sub_project (14) and sub_project_type (2). Each block starts one past the sum of the
	 * earlier block sizes. For example, the sub-project block begins at 2 + 27 + 14 + 6 + 18 + 12
	 * + 14 + 1 = 94.
	 */
	public static ProjectPageJoin fillProjectPageJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ProjectPageJoin projectPageJoin = new ProjectPageJoin();
		projectPageJoin.setNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setNetworkName(rs.getString(++columnIndex));
		// The project block occupies columns 3 to 29.
		projectPageJoin.setProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectCode(rs.getString(++columnIndex));
		projectPageJoin.setProjectName(rs.getString(++columnIndex));
		projectPageJoin.setProjectComment(rs.getString(++columnIndex));
		projectPageJoin.setProjectRouteName(rs.getString(++columnIndex));
		projectPageJoin.setProjectStretchName(rs.getString(++columnIndex));
		projectPageJoin.setProjectStretchKmFrom(JDBCHelper.getDouble(rs, ++columnIndex));
		projectPageJoin.setProjectStretchKmTo(JDBCHelper.getDouble(rs, ++columnIndex));
		projectPageJoin.setProjectCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectPageJoin.setProjectCreatedById(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectModified(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		projectPageJoin.setProjectModifiedById(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectNumberCount(JDBCHelper.getInt(rs, ++columnIndex));
		projectPageJoin.setProjectNetworkId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectLocalisationId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectDocumentNumberPartGroupId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectStatus(JDBCHelper.getInt(rs, ++columnIndex));
		projectPageJoin.setProjectAccess(JDBCHelper.getInt(rs, ++columnIndex));
		projectPageJoin.setProjectWithParticipantsSubProjectRestriction(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setProjectObjectCodeWithObjectTypeOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setProjectWizardStep(JDBCHelper.getInt(rs, ++columnIndex));
		projectPageJoin.setProjectIgnorePlotOrderReceivedSteps(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setProjectUsePDCStartDateForTasks(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setProjectAllowedResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectAllowedResultOptionOnLabel(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setProjectPrincipalProject(rs.getString(++columnIndex));
		projectPageJoin.setProjectProjectConfigId(JDBCHelper.getLong(rs, ++columnIndex));
		// The creator-person block occupies columns 30 to 43. As in the search join, its last
		// column, invalidated, is stored through the Status setter.
		projectPageJoin.setProjectCreatorPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectCreatorPersonCommonName(rs.getString(++columnIndex));
		projectPageJoin.setProjectCreatorPersonGivenName(rs.getString(++columnIndex));
		projectPageJoin.setProjectCreatorPersonSurName(rs.getString(++columnIndex));
		projectPageJoin.setProjectCreatorPersonTitle(rs.getString(++columnIndex));
		projectPageJoin.setProjectCreatorPersonRoleId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectCreatorPersonZtPermission(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setProjectCreatorPersonLogin(rs.getString(++columnIndex));
		projectPageJoin.setProjectCreatorPersonPassword(rs.getString(++columnIndex));
		projectPageJoin.setProjectCreatorPersonLastPasswordChangeTs(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectCreatorPersonGender(rs.getString(++columnIndex));
		projectPageJoin.setProjectCreatorPersonQuestion(rs.getString(++columnIndex));
		projectPageJoin.setProjectCreatorPersonAnswerPassword(rs.getString(++columnIndex));
		projectPageJoin.setProjectCreatorPersonStatus(JDBCHelper.getInt(rs, ++columnIndex));
		// The project_leader block occupies columns 44 to 49 and holds participation fields, among
		// them organisation_person_id. It is a different shape from the search join's 14-column
		// leader block.
		projectPageJoin.setProjectLeaderId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderParticipationId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderInactiveFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderMainParticipantFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderInactiveComment(rs.getString(++columnIndex));
		// The leader's organisation-person block occupies columns 50 to 67 and comes from the
		// double-underscore alias project_leader_organisation_person__.
		projectPageJoin.setProjectLeaderOrganisationPerson_Id(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_OrganisationalUnitName(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_PersonId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_OrganisationId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_PostalAddress(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_PostalCode(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_LocalityName(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_StateOrProvinceName(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_TelephoneNumber(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_MobileTelephoneNumber(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_FacsimileTelephoneNumber(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_EmailAddress(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_RetiredFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_RetiredComment(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_EmailSendTime(JDBCHelper.getInt(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_EmailSendMode(JDBCHelper.getInt(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_CountryId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderOrganisationPerson_DirectCertificationRequestIssuer(JDBCHelper.getLong(rs, ++columnIndex));
		// The organisation block occupies columns 68 to 79.
		projectPageJoin.setProjectLeaderOrganisation_Id(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderOrganisation_Name(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisation_PostalAddress(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisation_PostalCode(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisation_LocalityName(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisation_StateOrProvinceName(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisation_TelephoneNumber(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisation_MobileTelephoneNumber(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisation_FacsimileTelephoneNumber(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisation_EmailAddress(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderOrganisation_ConsortiumFlag(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderOrganisation_CountryId(JDBCHelper.getLong(rs, ++columnIndex));
		// The person block occupies columns 80 to 93. Its invalidated column again lands in the
		// Status setter.
		projectPageJoin.setProjectLeaderPerson_Id(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderPerson_CommonName(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderPerson_GivenName(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderPerson_SurName(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderPerson_Title(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderPerson_RoleId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderPerson_ZtPermission(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderPerson_Login(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderPerson_Password(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderPerson_LastPasswordChangeTs(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setProjectLeaderPerson_Gender(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderPerson_Question(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderPerson_AnswerPassword(rs.getString(++columnIndex));
		projectPageJoin.setProjectLeaderPerson_Status(JDBCHelper.getInt(rs, ++columnIndex));
		// The sub-project block occupies columns 94 to 107.
		projectPageJoin.setSubProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setSubProjectProjectId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setSubProjectSubProjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setSubProjectName(rs.getString(++columnIndex));
		projectPageJoin.setSubProjectComment(rs.getString(++columnIndex));
		projectPageJoin.setSubProjectCode(rs.getString(++columnIndex));
		projectPageJoin.setSubProjectObjectListId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setSubProjectDocumentListId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setSubProjectNumber(JDBCHelper.getInt(rs, ++columnIndex));
		projectPageJoin.setSubProjectInvalidated(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setSubProjectWithAdditionalRoleTypes(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setSubProjectAsBuiltReference(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setSubProjectReadOnly(JDBCHelper.getBoolean(rs, ++columnIndex));
		projectPageJoin.setSubProjectCreated(JDBCHelper.getUtcSeconds(rs, ++columnIndex));
		// The sub_project_type id and as-built flag are the final two columns, 108 and 109.
		projectPageJoin.setSubProjectTypeId(JDBCHelper.getLong(rs, ++columnIndex));
		projectPageJoin.setSubProjectTypeIsAsBuiltType(JDBCHelper.getBoolean(rs, ++columnIndex));
		return projectPageJoin;
	}
	
	/**
	 * Sum of the nine block sizes listed at fillProjectPageJoinFromResultSet: 2 + 27 + 14 + 6 + 18
	 * + 12 + 14 + 14 + 2 = 109.
	 */
	public static int getNumberOfProjectPageJoinAttributes() {
		return 109;
	}

	/**
	 * Reads four columns: the country id and code2, then the project_config id and
	 * content_locales. Its select clauses use the alias "country", while the holiday join's
	 * country block uses "countries". The two country column lists are therefore not
	 * interchangeable.
	 */
	public static ProjectLocalisationJoin fillProjectLocalisationJoinFromResultSet(ResultSet rs) throws SQLException {
		int columnIndex = 0;
		ProjectLocalisationJoin projectLocalisationJoin = new ProjectLocalisationJoin();
		projectLocalisationJoin.setCountryId(JDBCHelper.getLong(rs, ++columnIndex));
		projectLocalisationJoin.setCountryCode2(rs.getString(++columnIndex));
		projectLocalisationJoin.setProjectConfigId(JDBCHelper.getLong(rs, ++columnIndex));
		projectLocalisationJoin.setProjectConfigContentLocales(rs.getString(++columnIndex));
		return projectLocalisationJoin;
	}
	
	/**
	 * 2 country positions plus 2 config positions gives 4.
	 */
	public static int getNumberOfProjectLocalisationJoinAttributes() {
		return 4;
	}

	/**
	 * Builds the holiday join's column list for one branch of a UNION. Each of the four blocks is
	 * either the real columns of its alias or the same number of NULLs, so every branch yields 42
	 * columns in identical positions, and fillProjectHolidayJoinFromResultSet can read rows from
	 * any branch. For example, ("project", "projectHoliday") gives ten NULLs followed by the
	 * project and holiday columns. Names match exactly and case-sensitively. Unknown names are
	 * ignored, repeats collapse in the set, and passing no names gives 42 NULLs. The result has no
	 * trailing space, unlike the fixed select clauses below.
	 */
	protected String getSelectClauseForProjectHolidayJoinUnion(String ... localNames) {
		String result = "";
		// The set is used only for membership tests. Output order is fixed by the if-blocks, never
		// by the order of the arguments.
		Set<String> localNamesSet = new HashSet<String>();
		for(int n=0;n<localNames.length;n++) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("country")) {
			result += "countries.id, countries.code2, countries.code3, countries.desc_en, countries.desc_de";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		// The separator is appended unconditionally between blocks, so the list stays well-formed
		// whichever blocks are real and whichever are padding.
		result += ", ";
		if(localNamesSet.contains("localisation")) {
			result += "localisation.id, localisation.name, localisation.country_id, localisation.language_code, localisation.description";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// The key "project" and the SQL alias project coincide here. Camel-case keys do not:
		// "projectHoliday" emits the alias project_holiday.
		if(localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id";
		} else {
			// Exactly 27 NULLs, one per project column, so the positions after this block do not
			// shift when the project is absent.
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("projectHoliday")) {
			result += "project_holiday.id, project_holiday.project_id, project_holiday.start_date, project_holiday.end_date, project_holiday.description";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * Union variant of the project/config join: 27 project positions, then 7 config positions,
	 * each block real or NULL-padded. For example, ("projectConfig") yields 27 NULLs followed by
	 * the config columns, which is 34 positions either way.
	 */
	protected String getSelectClauseForProjectJoinUnion(String ... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n=0;n<localNames.length;n++) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("projectConfig")) {
			result += "project_config.id, project_config.content_locales, project_config.planning_notification_order_tags_enabled, project_config.workflow_baulos_for_all_nodes, project_config.create_trx, project_config.mut_trx, project_config.mut_ts";
		} else {
			// Seven NULLs match the seven project_config columns, keeping the total at 34.
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * Union variant of the edit join: three blocks of 4, 5 and 4 positions, keyed by
	 * "objectPlannerDefinition", "objectPlannerPositionDefinition" and "roleType". It always
	 * yields 13 positions.
	 */
	protected String getSelectClauseForProjectEditJoinUnion(String ... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n=0;n<localNames.length;n++) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("objectPlannerDefinition")) {
			result += "object_planner_definition.id, object_planner_definition.name, object_planner_definition.project_id, object_planner_definition.template_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("objectPlannerPositionDefinition")) {
			result += "object_planner_position_definition.id, object_planner_position_definition.name, object_planner_position_definition.definition_id, object_planner_position_definition.role_type_id, object_planner_position_definition.status_notification";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("roleType")) {
			result += "role_type.id, role_type.name, role_type.description, role_type.type";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * Union variant of the search join: five blocks of 8, 2, 27, 14 and 14 positions, always 65 in
	 * total. The keys "projectLeader" and "subProject" emit the aliases project_leader and
	 * sub_project, which the FROM clause of that branch has to define.
	 */
	protected String getSelectClauseForProjectSearchJoinUnion(String ... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n=0;n<localNames.length;n++) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("network")) {
			result += "network.id, network.name, network.network_type_id, network.description, network.maintainer_id, network.digest_calculator_id, network.signature_calculator_id, network.ambiguous_project_codes";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("organisation")) {
			result += "organisation.id, organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// Here "projectLeader" emits 14 person columns. The page-join builder uses the same key
		// for a 6-column participation block, so the same key stands for differently shaped blocks
		// in the two builders.
		if(localNamesSet.contains("projectLeader")) {
			result += "project_leader.id, project_leader.commonName, project_leader.givenName, project_leader.surName, project_leader.title, project_leader.role_id, project_leader.ztPermission, project_leader.login, project_leader.password, project_leader.last_password_change_ts, project_leader.gender, project_leader.question, project_leader.answer_password, project_leader.invalidated";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * Union variant of the page join: nine blocks totalling 109 positions. Keys with a trailing
	 * underscore, such as "projectLeaderOrganisationPerson_", map to aliases with a double
	 * underscore, such as project_leader_organisation_person__. The caller must pass each key
	 * exactly as written, underscore included, or that block silently becomes NULLs.
	 */
	protected String getSelectClauseForProjectPageJoinUnion(String ... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n=0;n<localNames.length;n++) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("network")) {
			result += "network.id, network.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("projectCreatorPerson")) {
			result += "project_creator_person.id, project_creator_person.commonName, project_creator_person.givenName, project_creator_person.surName, project_creator_person.title, project_creator_person.role_id, project_creator_person.ztPermission, project_creator_person.login, project_creator_person.password, project_creator_person.last_password_change_ts, project_creator_person.gender, project_creator_person.question, project_creator_person.answer_password, project_creator_person.invalidated";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// In this builder "projectLeader" yields the 6 participation columns, matching positions
		// 44 to 49 of the page reader.
		if(localNamesSet.contains("projectLeader")) {
			result += "project_leader.id, project_leader.participation_id, project_leader.organisation_person_id, project_leader.inactive_flag, project_leader.main_participant_flag, project_leader.inactive_comment";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("projectLeaderOrganisationPerson_")) {
			result += "project_leader_organisation_person__.id, project_leader_organisation_person__.organisationalUnitName, project_leader_organisation_person__.person_id, project_leader_organisation_person__.organisation_id, project_leader_organisation_person__.postalAddress, project_leader_organisation_person__.postalCode, project_leader_organisation_person__.localityName, project_leader_organisation_person__.stateOrProvinceName, project_leader_organisation_person__.telephoneNumber, project_leader_organisation_person__.mobileTelephoneNumber, project_leader_organisation_person__.facsimileTelephoneNumber, project_leader_organisation_person__.emailAddress, project_leader_organisation_person__.retired_flag, project_leader_organisation_person__.retired_comment, project_leader_organisation_person__.email_send_time, project_leader_organisation_person__.email_send_mode, project_leader_organisation_person__.country_id, project_leader_organisation_person__.direct_certification_request_issuer";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("projectLeaderOrganisation_")) {
			result += "project_leader_organisation__.id, project_leader_organisation__.name, project_leader_organisation__.postalAddress, project_leader_organisation__.postalCode, project_leader_organisation__.localityName, project_leader_organisation__.stateOrProvinceName, project_leader_organisation__.telephoneNumber, project_leader_organisation__.mobileTelephoneNumber, project_leader_organisation__.facsimileTelephoneNumber, project_leader_organisation__.emailAddress, project_leader_organisation__.consortium_flag, project_leader_organisation__.country_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("projectLeaderPerson_")) {
			result += "project_leader_person__.id, project_leader_person__.commonName, project_leader_person__.givenName, project_leader_person__.surName, project_leader_person__.title, project_leader_person__.role_id, project_leader_person__.ztPermission, project_leader_person__.login, project_leader_person__.password, project_leader_person__.last_password_change_ts, project_leader_person__.gender, project_leader_person__.question, project_leader_person__.answer_password, project_leader_person__.invalidated";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// "subProjectType" supplies the last two positions, 108 and 109.
		if(localNamesSet.contains("subProjectType")) {
			result += "sub_project_type.id, sub_project_type.is_as_built_type";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}

	/**
	 * Union variant of the localisation join: two blocks of two positions each. The "country" key
	 * emits the alias country, consistent with getProjectLocalisationJoinSelectClause.
	 */
	protected String getSelectClauseForProjectLocalisationJoinUnion(String ... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n=0;n<localNames.length;n++) {
			localNamesSet.add(localNames[n]);
		}
		if(localNamesSet.contains("country")) {
			result += "country.id, country.code2";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if(localNamesSet.contains("projectConfig")) {
			result += "project_config.id, project_config.content_locales";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}

	/**
	 * Refuses to write a Project whose isOnlyPartialInstance reports true. It throws
	 * UnsupportedOperationException before anything reaches the base update. Otherwise it
	 * delegates and returns the base method's count.
	 */
	@Override
	public int update(Project dto) {
		if (dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}
	
	/**
	 * Scans the whole collection first and throws on the first partial instance. A batch with even
	 * one partial Project is therefore rejected before super.updateBatch runs, and none of its
	 * entries is written by this call. An empty collection passes the scan and goes straight to
	 * the base method.
	 */
	@Override
	public int[] updateBatch(Collection<Project> dtos) {
		for (Iterator<Project> it = dtos.iterator(); it.hasNext();) 
			if (it.next().isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}

	/**
	 * Fixed 42-column list for the holiday join, in the same order as
	 * fillProjectHolidayJoinFromResultSet. It ends in a space so that FROM can follow directly.
	 */
	public static String getProjectHolidayJoinSelectClause() {
		return "countries.id, countries.code2, countries.code3, countries.desc_en, countries.desc_de, localisation.id, localisation.name, localisation.country_id, localisation.language_code, localisation.description, project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id, project_holiday.id, project_holiday.project_id, project_holiday.start_date, project_holiday.end_date, project_holiday.description ";
	}

	/**
	 * Lists the same 42 columns, each aliased as table alias, underscore and column name, e.g.
	 * countries.code2 AS countries_code2. Positions are unchanged, so the positional reader works
	 * with either variant. The aliases give each column a unique label, which the bare list lacks:
	 * there, project.id and project_holiday.id would both be labelled id.
	 */
	public static String getPrefixedProjectHolidayJoinSelectClause() {
		return "countries.id AS countries_id, countries.code2 AS countries_code2, countries.code3 AS countries_code3, countries.desc_en AS countries_desc_en, countries.desc_de AS countries_desc_de, localisation.id AS localisation_id, localisation.name AS localisation_name, localisation.country_id AS localisation_country_id, localisation.language_code AS localisation_language_code, localisation.description AS localisation_description, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.route_name AS project_route_name, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.created AS project_created, project.created_by_id AS project_created_by_id, project.modified AS project_modified, project.modified_by_id AS project_modified_by_id, project.number_count AS project_number_count, project.network_id AS project_network_id, project.localisation_id AS project_localisation_id, project.document_number_part_group_id AS project_document_number_part_group_id, project.status AS project_status, project.access AS project_access, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project.wizard_step AS project_wizard_step, project.ignore_plot_order_received_steps AS project_ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.allowed_result_option_id AS project_allowed_result_option_id, project.allowed_result_option_on_label AS project_allowed_result_option_on_label, project.principal_project AS project_principal_project, project.project_config_id AS project_project_config_id, project_holiday.id AS project_holiday_id, project_holiday.project_id AS project_holiday_project_id, project_holiday.start_date AS project_holiday_start_date, project_holiday.end_date AS project_holiday_end_date, project_holiday.description AS project_holiday_description ";
	}

	/**
	 * The 34 columns consumed by fillProjectJoinFromResultSet: the project block, then the config
	 * block.
	 */
	public static String getProjectJoinSelectClause() {
		return "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id, project_config.id, project_config.content_locales, project_config.planning_notification_order_tags_enabled, project_config.workflow_baulos_for_all_nodes, project_config.create_trx, project_config.mut_trx, project_config.mut_ts ";
	}

	/**
	 * In the aliased form, project.project_config_id becomes project_project_config_id and
	 * project_config.id becomes project_config_id, so the two config ids keep distinct labels.
	 */
	public static String getPrefixedProjectJoinSelectClause() {
		return "project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.route_name AS project_route_name, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.created AS project_created, project.created_by_id AS project_created_by_id, project.modified AS project_modified, project.modified_by_id AS project_modified_by_id, project.number_count AS project_number_count, project.network_id AS project_network_id, project.localisation_id AS project_localisation_id, project.document_number_part_group_id AS project_document_number_part_group_id, project.status AS project_status, project.access AS project_access, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project.wizard_step AS project_wizard_step, project.ignore_plot_order_received_steps AS project_ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.allowed_result_option_id AS project_allowed_result_option_id, project.allowed_result_option_on_label AS project_allowed_result_option_on_label, project.principal_project AS project_principal_project, project.project_config_id AS project_project_config_id, project_config.id AS project_config_id, project_config.content_locales AS project_config_content_locales, project_config.planning_notification_order_tags_enabled AS project_config_planning_notification_order_tags_enabled, project_config.workflow_baulos_for_all_nodes AS project_config_workflow_baulos_for_all_nodes, project_config.create_trx AS project_config_create_trx, project_config.mut_trx AS project_config_mut_trx, project_config.mut_ts AS project_config_mut_ts ";
	}

	/**
	 * The 13 columns consumed by fillProjectEditJoinFromResultSet.
	 */
	public static String getProjectEditJoinSelectClause() {
		return "object_planner_definition.id, object_planner_definition.name, object_planner_definition.project_id, object_planner_definition.template_id, object_planner_position_definition.id, object_planner_position_definition.name, object_planner_position_definition.definition_id, object_planner_position_definition.role_type_id, object_planner_position_definition.status_notification, role_type.id, role_type.name, role_type.description, role_type.type ";
	}

	/**
	 * Aliased form of the edit list, with the same 13 positions.
	 */
	public static String getPrefixedProjectEditJoinSelectClause() {
		return "object_planner_definition.id AS object_planner_definition_id, object_planner_definition.name AS object_planner_definition_name, object_planner_definition.project_id AS object_planner_definition_project_id, object_planner_definition.template_id AS object_planner_definition_template_id, object_planner_position_definition.id AS object_planner_position_definition_id, object_planner_position_definition.name AS object_planner_position_definition_name, object_planner_position_definition.definition_id AS object_planner_position_definition_definition_id, object_planner_position_definition.role_type_id AS object_planner_position_definition_role_type_id, object_planner_position_definition.status_notification AS object_planner_position_definition_status_notification, role_type.id AS role_type_id, role_type.name AS role_type_name, role_type.description AS role_type_description, role_type.type AS role_type_type ";
	}

	/**
	 * The 65 columns consumed by fillProjectSearchJoinFromResultSet. Here the leader columns come
	 * from a person-shaped alias named project_leader.
	 */
	public static String getProjectSearchJoinSelectClause() {
		return "network.id, network.name, network.network_type_id, network.description, network.maintainer_id, network.digest_calculator_id, network.signature_calculator_id, network.ambiguous_project_codes, organisation.id, organisation.name, project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id, project_leader.id, project_leader.commonName, project_leader.givenName, project_leader.surName, project_leader.title, project_leader.role_id, project_leader.ztPermission, project_leader.login, project_leader.password, project_leader.last_password_change_ts, project_leader.gender, project_leader.question, project_leader.answer_password, project_leader.invalidated, sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created ";
	}

	/**
	 * Aliased form of the search list. Prefixing with the table alias keeps labels such as
	 * project_leader_invalidated and sub_project_invalidated apart.
	 */
	public static String getPrefixedProjectSearchJoinSelectClause() {
		return "network.id AS network_id, network.name AS network_name, network.network_type_id AS network_network_type_id, network.description AS network_description, network.maintainer_id AS network_maintainer_id, network.digest_calculator_id AS network_digest_calculator_id, network.signature_calculator_id AS network_signature_calculator_id, network.ambiguous_project_codes AS network_ambiguous_project_codes, organisation.id AS organisation_id, organisation.name AS organisation_name, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.route_name AS project_route_name, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.created AS project_created, project.created_by_id AS project_created_by_id, project.modified AS project_modified, project.modified_by_id AS project_modified_by_id, project.number_count AS project_number_count, project.network_id AS project_network_id, project.localisation_id AS project_localisation_id, project.document_number_part_group_id AS project_document_number_part_group_id, project.status AS project_status, project.access AS project_access, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project.wizard_step AS project_wizard_step, project.ignore_plot_order_received_steps AS project_ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.allowed_result_option_id AS project_allowed_result_option_id, project.allowed_result_option_on_label AS project_allowed_result_option_on_label, project.principal_project AS project_principal_project, project.project_config_id AS project_project_config_id, project_leader.id AS project_leader_id, project_leader.commonName AS project_leader_commonName, project_leader.givenName AS project_leader_givenName, project_leader.surName AS project_leader_surName, project_leader.title AS project_leader_title, project_leader.role_id AS project_leader_role_id, project_leader.ztPermission AS project_leader_ztPermission, project_leader.login AS project_leader_login, project_leader.password AS project_leader_password, project_leader.last_password_change_ts AS project_leader_last_password_change_ts, project_leader.gender AS project_leader_gender, project_leader.question AS project_leader_question, project_leader.answer_password AS project_leader_answer_password, project_leader.invalidated AS project_leader_invalidated, sub_project.id AS sub_project_id, sub_project.project_id AS sub_project_project_id, sub_project.sub_project_type_id AS sub_project_sub_project_type_id, sub_project.name AS sub_project_name, sub_project.comment AS sub_project_comment, sub_project.code AS sub_project_code, sub_project.object_list_id AS sub_project_object_list_id, sub_project.document_list_id AS sub_project_document_list_id, sub_project.number AS sub_project_number, sub_project.invalidated AS sub_project_invalidated, sub_project.with_additional_role_types AS sub_project_with_additional_role_types, sub_project.as_built_reference AS sub_project_as_built_reference, sub_project.read_only AS sub_project_read_only, sub_project.created AS sub_project_created ";
	}

	/**
	 * The 109 columns consumed by fillProjectPageJoinFromResultSet, block by block in the same
	 * order as that reader.
	 */
	public static String getProjectPageJoinSelectClause() {
		return "network.id, network.name, project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id, project_creator_person.id, project_creator_person.commonName, project_creator_person.givenName, project_creator_person.surName, project_creator_person.title, project_creator_person.role_id, project_creator_person.ztPermission, project_creator_person.login, project_creator_person.password, project_creator_person.last_password_change_ts, project_creator_person.gender, project_creator_person.question, project_creator_person.answer_password, project_creator_person.invalidated, project_leader.id, project_leader.participation_id, project_leader.organisation_person_id, project_leader.inactive_flag, project_leader.main_participant_flag, project_leader.inactive_comment, project_leader_organisation_person__.id, project_leader_organisation_person__.organisationalUnitName, project_leader_organisation_person__.person_id, project_leader_organisation_person__.organisation_id, project_leader_organisation_person__.postalAddress, project_leader_organisation_person__.postalCode, project_leader_organisation_person__.localityName, project_leader_organisation_person__.stateOrProvinceName, project_leader_organisation_person__.telephoneNumber, project_leader_organisation_person__.mobileTelephoneNumber, project_leader_organisation_person__.facsimileTelephoneNumber, project_leader_organisation_person__.emailAddress, project_leader_organisation_person__.retired_flag, project_leader_organisation_person__.retired_comment, project_leader_organisation_person__.email_send_time, project_leader_organisation_person__.email_send_mode, project_leader_organisation_person__.country_id, project_leader_organisation_person__.direct_certification_request_issuer, project_leader_organisation__.id, project_leader_organisation__.name, project_leader_organisation__.postalAddress, project_leader_organisation__.postalCode, project_leader_organisation__.localityName, project_leader_organisation__.stateOrProvinceName, project_leader_organisation__.telephoneNumber, project_leader_organisation__.mobileTelephoneNumber, project_leader_organisation__.facsimileTelephoneNumber, project_leader_organisation__.emailAddress, project_leader_organisation__.consortium_flag, project_leader_organisation__.country_id, project_leader_person__.id, project_leader_person__.commonName, project_leader_person__.givenName, project_leader_person__.surName, project_leader_person__.title, project_leader_person__.role_id, project_leader_person__.ztPermission, project_leader_person__.login, project_leader_person__.password, project_leader_person__.last_password_change_ts, project_leader_person__.gender, project_leader_person__.question, project_leader_person__.answer_password, project_leader_person__.invalidated, sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created, sub_project_type.id, sub_project_type.is_as_built_type ";
	}

	/**
	 * A double-underscore alias plus the joining underscore produces triple underscores in the
	 * labels, e.g. project_leader_organisation_person___id. Code that looks these labels up by
	 * name must use them exactly.
	 */
	public static String getPrefixedProjectPageJoinSelectClause() {
		return "network.id AS network_id, network.name AS network_name, project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.route_name AS project_route_name, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.created AS project_created, project.created_by_id AS project_created_by_id, project.modified AS project_modified, project.modified_by_id AS project_modified_by_id, project.number_count AS project_number_count, project.network_id AS project_network_id, project.localisation_id AS project_localisation_id, project.document_number_part_group_id AS project_document_number_part_group_id, project.status AS project_status, project.access AS project_access, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project.wizard_step AS project_wizard_step, project.ignore_plot_order_received_steps AS project_ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.allowed_result_option_id AS project_allowed_result_option_id, project.allowed_result_option_on_label AS project_allowed_result_option_on_label, project.principal_project AS project_principal_project, project.project_config_id AS project_project_config_id, project_creator_person.id AS project_creator_person_id, project_creator_person.commonName AS project_creator_person_commonName, project_creator_person.givenName AS project_creator_person_givenName, project_creator_person.surName AS project_creator_person_surName, project_creator_person.title AS project_creator_person_title, project_creator_person.role_id AS project_creator_person_role_id, project_creator_person.ztPermission AS project_creator_person_ztPermission, project_creator_person.login AS project_creator_person_login, project_creator_person.password AS project_creator_person_password, project_creator_person.last_password_change_ts AS project_creator_person_last_password_change_ts, project_creator_person.gender AS project_creator_person_gender, project_creator_person.question AS project_creator_person_question, project_creator_person.answer_password AS project_creator_person_answer_password, project_creator_person.invalidated AS project_creator_person_invalidated, project_leader.id AS project_leader_id, project_leader.participation_id AS project_leader_participation_id, project_leader.organisation_person_id AS project_leader_organisation_person_id, project_leader.inactive_flag AS project_leader_inactive_flag, project_leader.main_participant_flag AS project_leader_main_participant_flag, project_leader.inactive_comment AS project_leader_inactive_comment, project_leader_organisation_person__.id AS project_leader_organisation_person___id, project_leader_organisation_person__.organisationalUnitName AS project_leader_organisation_person___organisationalUnitName, project_leader_organisation_person__.person_id AS project_leader_organisation_person___person_id, project_leader_organisation_person__.organisation_id AS project_leader_organisation_person___organisation_id, project_leader_organisation_person__.postalAddress AS project_leader_organisation_person___postalAddress, project_leader_organisation_person__.postalCode AS project_leader_organisation_person___postalCode, project_leader_organisation_person__.localityName AS project_leader_organisation_person___localityName, project_leader_organisation_person__.stateOrProvinceName AS project_leader_organisation_person___stateOrProvinceName, project_leader_organisation_person__.telephoneNumber AS project_leader_organisation_person___telephoneNumber, project_leader_organisation_person__.mobileTelephoneNumber AS project_leader_organisation_person___mobileTelephoneNumber, project_leader_organisation_person__.facsimileTelephoneNumber AS project_leader_organisation_person___facsimileTelephoneNumber, project_leader_organisation_person__.emailAddress AS project_leader_organisation_person___emailAddress, project_leader_organisation_person__.retired_flag AS project_leader_organisation_person___retired_flag, project_leader_organisation_person__.retired_comment AS project_leader_organisation_person___retired_comment, project_leader_organisation_person__.email_send_time AS project_leader_organisation_person___email_send_time, project_leader_organisation_person__.email_send_mode AS project_leader_organisation_person___email_send_mode, project_leader_organisation_person__.country_id AS project_leader_organisation_person___country_id, project_leader_organisation_person__.direct_certification_request_issuer AS project_leader_organisation_person___direct_certification_request_issuer, project_leader_organisation__.id AS project_leader_organisation___id, project_leader_organisation__.name AS project_leader_organisation___name, project_leader_organisation__.postalAddress AS project_leader_organisation___postalAddress, project_leader_organisation__.postalCode AS project_leader_organisation___postalCode, project_leader_organisation__.localityName AS project_leader_organisation___localityName, project_leader_organisation__.stateOrProvinceName AS project_leader_organisation___stateOrProvinceName, project_leader_organisation__.telephoneNumber AS project_leader_organisation___telephoneNumber, project_leader_organisation__.mobileTelephoneNumber AS project_leader_organisation___mobileTelephoneNumber, project_leader_organisation__.facsimileTelephoneNumber AS project_leader_organisation___facsimileTelephoneNumber, project_leader_organisation__.emailAddress AS project_leader_organisation___emailAddress, project_leader_organisation__.consortium_flag AS project_leader_organisation___consortium_flag, project_leader_organisation__.country_id AS project_leader_organisation___country_id, project_leader_person__.id AS project_leader_person___id, project_leader_person__.commonName AS project_leader_person___commonName, project_leader_person__.givenName AS project_leader_person___givenName, project_leader_person__.surName AS project_leader_person___surName, project_leader_person__.title AS project_leader_person___title, project_leader_person__.role_id AS project_leader_person___role_id, project_leader_person__.ztPermission AS project_leader_person___ztPermission, project_leader_person__.login AS project_leader_person___login, project_leader_person__.password AS project_leader_person___password, project_leader_person__.last_password_change_ts AS project_leader_person___last_password_change_ts, project_leader_person__.gender AS project_leader_person___gender, project_leader_person__.question AS project_leader_person___question, project_leader_person__.answer_password AS project_leader_person___answer_password, project_leader_person__.invalidated AS project_leader_person___invalidated, sub_project.id AS sub_project_id, sub_project.project_id AS sub_project_project_id, sub_project.sub_project_type_id AS sub_project_sub_project_type_id, sub_project.name AS sub_project_name, sub_project.comment AS sub_project_comment, sub_project.code AS sub_project_code, sub_project.object_list_id AS sub_project_object_list_id, sub_project.document_list_id AS sub_project_document_list_id, sub_project.number AS sub_project_number, sub_project.invalidated AS sub_project_invalidated, sub_project.with_additional_role_types AS sub_project_with_additional_role_types, sub_project.as_built_reference AS sub_project_as_built_reference, sub_project.read_only AS sub_project_read_only, sub_project.created AS sub_project_created, sub_project_type.id AS sub_project_type_id, sub_project_type.is_as_built_type AS sub_project_type_is_as_built_type ";
	}

	/**
	 * The 4 columns consumed by fillProjectLocalisationJoinFromResultSet.
	 */
	public static String getProjectLocalisationJoinSelectClause() {
		return "country.id, country.code2, project_config.id, project_config.content_locales ";
	}

	/**
	 * Aliased form of the localisation list, with the same 4 positions.
	 */
	public static String getPrefixedProjectLocalisationJoinSelectClause() {
		return "country.id AS country_id, country.code2 AS country_code2, project_config.id AS project_config_id, project_config.content_locales AS project_config_content_locales ";
	}

	/**
	 * Binds all 27 project values to parameters 1 to 27 in constructor column order, with id at
	 * position 1. Any statement the base class prepares with this method must use those
	 * placeholders in that order. The indexes are literals, so inserting a column means
	 * renumbering every later line.
	 */
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, Project example) throws SQLException {
		JDBCHelper.setLong(statement, 1, example.getId());
		statement.setString(2, example.getCode());
		statement.setString(3, example.getName());
		statement.setString(4, example.getComment());
		statement.setString(5, example.getRouteName());
		statement.setString(6, example.getStretchName());
		JDBCHelper.setDouble(statement, 7, example.getStretchKmFrom());
		JDBCHelper.setDouble(statement, 8, example.getStretchKmTo());
		JDBCHelper.setUtcSeconds(statement, 9, example.getCreated());
		JDBCHelper.setLong(statement, 10, example.getCreatedById());
		JDBCHelper.setUtcSeconds(statement, 11, example.getModified());
		JDBCHelper.setLong(statement, 12, example.getModifiedById());
		JDBCHelper.setInt(statement, 13, example.getNumberCount());
		JDBCHelper.setLong(statement, 14, example.getNetworkId());
		JDBCHelper.setLong(statement, 15, example.getLocalisationId());
		JDBCHelper.setLong(statement, 16, example.getDocumentNumberPartGroupId());
		JDBCHelper.setInt(statement, 17, example.getStatus());
		JDBCHelper.setInt(statement, 18, example.getAccess());
		JDBCHelper.setBoolean(statement, 19, example.getWithParticipantsSubProjectRestriction());
		JDBCHelper.setBoolean(statement, 20, example.getObjectCodeWithObjectTypeOnly());
		JDBCHelper.setInt(statement, 21, example.getWizardStep());
		JDBCHelper.setBoolean(statement, 22, example.getIgnorePlotOrderReceivedSteps());
		JDBCHelper.setBoolean(statement, 23, example.getUsePDCStartDateForTasks());
		JDBCHelper.setLong(statement, 24, example.getAllowedResultOptionId());
		JDBCHelper.setBoolean(statement, 25, example.getAllowedResultOptionOnLabel());
		// principal_project is bound as a plain string, matching its getString read.
		statement.setString(26, example.getPrincipalProject());
		JDBCHelper.setLong(statement, 27, example.getProjectConfigId());
	}

	/**
	 * Delegates to the id overload. A null argument fails with a NullPointerException on getId.
	 */
	@Override
	public List<Project> getByCreatedBy(OrganisationPerson organisationPerson) {
		return getByCreatedBy(organisationPerson.getId());
	}

	/**
	 * Builds an equality condition on created_by_id in which SQLValue.INSERT_VALUE marks the one
	 * placeholder, and the anonymous StatementPreparer fills it as parameter 1. setLong unboxes
	 * the Long, so a null id throws a NullPointerException during binding rather than matching
	 * projects with no creator.
	 */
	@Override
	public List<Project> getByCreatedBy(Long organisationPersonId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "created_by_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationPersonId);
			}		
		});
	}

	/**
	 * Delegates to the id overload; a null person fails on getId.
	 */
	@Override
	public List<Project> getByModifiedBy(OrganisationPerson organisationPerson) {
		return getByModifiedBy(organisationPerson.getId());
	}

	/**
	 * Same pattern as getByCreatedBy but on modified_by_id. The single placeholder is parameter 1,
	 * and a null id fails when it is unboxed.
	 */
	@Override
	public List<Project> getByModifiedBy(Long organisationPersonId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "modified_by_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, organisationPersonId);
			}		
		});
	}

	/**
	 * Delegates to the id overload; a null network fails on getId.
	 */
	@Override
	public List<Project> getByNetwork(Network network) {
		return getByNetwork(network.getId());
	}

	/**
	 * Equality lookup on network_id with one bound parameter. The anonymous class can use
	 * networkId because it is never reassigned.
	 */
	@Override
	public List<Project> getByNetwork(Long networkId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "network_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, networkId);
			}		
		});
	}

	/**
	 * Delegates to the id overload; a null localisation fails on getId.
	 */
	@Override
	public List<Project> getByLocalisation(Localisation localisation) {
		return getByLocalisation(localisation.getId());
	}

	/**
	 * Equality lookup on localisation_id, binding the id as parameter 1.
	 */
	@Override
	public List<Project> getByLocalisation(Long localisationId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "localisation_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, localisationId);
			}		
		});
	}

	/**
	 * Delegates to the id overload; a null group fails on getId.
	 */
	@Override
	public List<Project> getByDocumentNumberPartGroup(DocumentNumberPartGroup documentNumberPartGroup) {
		return getByDocumentNumberPartGroup(documentNumberPartGroup.getId());
	}

	/**
	 * Equality lookup on document_number_part_group_id, binding the id as parameter 1.
	 */
	@Override
	public List<Project> getByDocumentNumberPartGroup(Long documentNumberPartGroupId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "document_number_part_group_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, documentNumberPartGroupId);
			}		
		});
	}

	/**
	 * Delegates to the id overload. The parameter type names the review-cycle option, while the
	 * column is allowed_result_option_id.
	 */
	@Override
	public List<Project> getByAllowedResultOption(ReviewCycleResultOption reviewCycleResultOption) {
		return getByAllowedResultOption(reviewCycleResultOption.getId());
	}

	/**
	 * Equality lookup on allowed_result_option_id, binding the id as parameter 1. A null id fails
	 * when it is unboxed.
	 */
	@Override
	public List<Project> getByAllowedResultOption(Long reviewCycleResultOptionId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "allowed_result_option_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, reviewCycleResultOptionId);
			}		
		});
	}

	/**
	 * Delegates to the id overload; a null config fails on getId.
	 */
	@Override
	public List<Project> getByProjectConfig(ProjectConfig projectConfig) {
		return getByProjectConfig(projectConfig.getId());
	}

	/**
	 * Equality lookup on project_config_id, binding the id as parameter 1.
	 */
	@Override
	public List<Project> getByProjectConfig(Long projectConfigId) {
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "project_config_id"), SQLValue.INSERT_VALUE);
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectConfigId);
			}		
		});
	}

	/**
	 * For an empty collection, returns a new empty list without touching the database, since an IN
	 * list with no members is not valid SQL. Otherwise, each id is converted through
	 * getSQLValueForId into an array sized to the collection; three ids give a three-element
	 * array. The IN condition carries those values itself, so the preparer binds nothing.
	 * Duplicate ids are kept as given.
	 */
	@Override
	public List<Project> getByCreatedBys(Collection<Long> organisationPersonId) {
		if (organisationPersonId.isEmpty())
			return new ArrayList<>();
		// The array size comes from size() before iteration, so the collection must not change
		// while this method runs.
		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		for (Iterator<Long> it = organisationPersonId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());  // List variables cannot be bound!!!
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "created_by_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues));  // List variables cannot be bound!!!
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// See above
			}		
		});
	}

	/**
	 * Multi-id form of getByModifiedBy on modified_by_id. An empty input yields an empty list with
	 * no query, and the ids are embedded in the IN list rather than bound.
	 */
	@Override
	public List<Project> getByModifiedBys(Collection<Long> organisationPersonId) {
		if (organisationPersonId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n = 0;
		for (Iterator<Long> it = organisationPersonId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());  // List variables cannot be bound!!!
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "modified_by_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues));  // List variables cannot be bound!!!
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// See above
			}		
		});
	}

	/**
	 * Multi-id form of getByNetwork. The ids are placed into the IN list in the collection's
	 * iteration order, and an empty collection returns a fresh empty list.
	 */
	@Override
	public List<Project> getByNetworks(Collection<Long> networkId) {
		if (networkId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[networkId.size()];
		int n = 0;
		for (Iterator<Long> it = networkId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());  // List variables cannot be bound!!!
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "network_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues));  // List variables cannot be bound!!!
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// See above
			}		
		});
	}

	/**
	 * Multi-id form of getByLocalisation on localisation_id, following the same empty check and
	 * inline IN list.
	 */
	@Override
	public List<Project> getByLocalisations(Collection<Long> localisationId) {
		if (localisationId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[localisationId.size()];
		int n = 0;
		for (Iterator<Long> it = localisationId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());  // List variables cannot be bound!!!
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "localisation_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues));  // List variables cannot be bound!!!
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// See above
			}		
		});
	}

	/**
	 * Multi-id form of getByDocumentNumberPartGroup. Each id becomes one SQLValue in the
	 * parenthesised list; an empty input short-circuits to an empty list.
	 */
	@Override
	public List<Project> getByDocumentNumberPartGroups(Collection<Long> documentNumberPartGroupId) {
		if (documentNumberPartGroupId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[documentNumberPartGroupId.size()];
		int n = 0;
		for (Iterator<Long> it = documentNumberPartGroupId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());  // List variables cannot be bound!!!
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "document_number_part_group_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues));  // List variables cannot be bound!!!
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// See above
			}		
		});
	}

	/**
	 * Multi-id form of getByAllowedResultOption on allowed_result_option_id, with the same
	 * empty-input shortcut and no bound parameters.
	 */
	@Override
	public List<Project> getByAllowedResultOptions(Collection<Long> reviewCycleResultOptionId) {
		if (reviewCycleResultOptionId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[reviewCycleResultOptionId.size()];
		int n = 0;
		for (Iterator<Long> it = reviewCycleResultOptionId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());  // List variables cannot be bound!!!
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "allowed_result_option_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues));  // List variables cannot be bound!!!
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// See above
			}		
		});
	}

	/**
	 * Multi-id form of getByProjectConfig on project_config_id. An empty collection returns an
	 * empty list, and otherwise one IN condition holds every id.
	 */
	@Override
	public List<Project> getByProjectConfigs(Collection<Long> projectConfigId) {
		if (projectConfigId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[projectConfigId.size()];
		int n = 0;
		for (Iterator<Long> it = projectConfigId.iterator(); it.hasNext();) {
			foreignEntityValues[n] = getSQLValueForId(it.next());  // List variables cannot be bound!!!
			n++;
		}
		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "project_config_id"), 
			SQLConstruct.commaParenthesis(foreignEntityValues));  // List variables cannot be bound!!!
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				// See above
			}		
		});
	}
}

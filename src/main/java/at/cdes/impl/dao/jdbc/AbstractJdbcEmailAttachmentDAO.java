/*
 * Maps rows of the email_attachment table to EmailAttachment objects and back, on top of the
 * generic AbstrIdDAO base class, and adds queries by email id. The SELECT-clause builders, the
 * result-set readers and the statement binder all depend on one column order: id, mime_source,
 * parameters, email_id. Static readers take an optional shared AtomicInteger column cursor, so
 * several entities can be read one after another from one joined row. A second group of builders
 * and a reader handle a fixed 30-column join row spanning countries, projects, persons and related
 * tables. Updates are refused for partially loaded instances before anything reaches the database.
 */
package at.cdes.impl.dao.jdbc;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.clazzes.util.sql.dao.StatementPreparer;

public abstract class AbstractJdbcEmailAttachmentDAO extends org.clazzes.util.sql.dao.AbstrIdDAO<at.cdes.api.dto.EmailAttachment> implements at.cdes.impl.dao.GenEmailAttachmentDAO {
	public AbstractJdbcEmailAttachmentDAO() {
		// The column array must stay in the same order as the reads in fillDtoFromResultSet and
		// the parameter indexes in fillPreparedStatementFromDto; reordering one without the others
		// puts values into the wrong fields.
		super(at.cdes.api.dto.EmailAttachment.class, "id", "email_attachment", new String[] { "id", "mime_source", "parameters", "email_id"});
	}

	/**
	 * Decodes bytes as UTF-8 and returns null for null input. The checked
	 * UnsupportedEncodingException is rethrown unchecked, so callers need no throws clause.
	 */
	private static String getStringWithoutException(byte[] s) {
		if (s == null)
			return null;
		try {
			return new String(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Encodes as UTF-8 and wraps the checked encoding exception in a RuntimeException. It calls
	 * s.getBytes directly, so the caller must handle null itself.
	 */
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
	 * Produces one NULL per DTO column, so an entity can be left empty in one branch of a UNION
	 * while the column count still matches. With prefix "ea_" the result is "NULL AS ea_id,NULL AS
	 * ea_mime_source,NULL AS ea_parameters,NULL AS ea_email_id ". With null the result is
	 * "NULL,NULL,NULL,NULL ". The trailing space lets FROM follow directly.
	 */
	public static String getSelectNullClauseForDto(String prefix) {
		return "NULL" + (prefix == null ? "" : " AS " +prefix + "id")  + ","
				+ "NULL" + (prefix == null ? "" : " AS " +prefix + "mime_source")  + ","
				+ "NULL" + (prefix == null ? "" : " AS " +prefix + "parameters")  + ","
				+ "NULL" + (prefix == null ? "" : " AS " +prefix + "email_id")  + " ";
	}
	
	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("email_attachment", null);
	}
	
	public static String getSelectClauseForDto(String tableName) {
		return getSelectClauseForDto(tableName, null);
	}
	
	/**
	 * Lists the columns qualified by tableName in reader order. For example, ("a", "x_") gives
	 * "a.id AS x_id,a.mime_source AS x_mime_source,...". A null prefix leaves out the aliases.
	 */
	public static String getSelectClauseForDto(String tableName, String prefix) {
		return tableName + ".id" + (prefix == null ? "" : " AS " +prefix + "id")  + ","
				+ tableName + ".mime_source" + (prefix == null ? "" : " AS " +prefix + "mime_source")  + ","
				+ tableName + ".parameters" + (prefix == null ? "" : " AS " +prefix + "parameters")  + ","
				+ tableName + ".email_id" + (prefix == null ? "" : " AS " +prefix + "email_id")  + " ";
	}
	
	@Override
	protected at.cdes.api.dto.EmailAttachment fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// JDBC columns are 1-based, so n is incremented before each read and the first read uses
		// column 1.
		int n = 0;
		at.cdes.api.dto.EmailAttachment res = new at.cdes.api.dto.EmailAttachment();

		++n;	res.setId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		++n;	res.setMimeSource(rs.getString(n));
		++n;	res.setParameters(rs.getString(n));
		++n;	res.setEmailId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));

		return res;
	}
	
	/**
	 * effIdx is a shared cursor that is incremented before each read, so it always points at the
	 * last column consumed. Starting from 0, this reads columns 1 to 4 and leaves 4. Passing the
	 * same counter to the next entity's reader then makes it start at column 5.
	 */
	public static at.cdes.api.dto.EmailAttachment fillEmailAttachmentFromResultSet(ResultSet rs, java.util.concurrent.atomic.AtomicInteger effIdx) throws SQLException {
		at.cdes.api.dto.EmailAttachment res = new at.cdes.api.dto.EmailAttachment();

		res.setId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, effIdx.incrementAndGet()));
		res.setMimeSource(rs.getString(effIdx.incrementAndGet()));
		res.setParameters(rs.getString(effIdx.incrementAndGet()));
		res.setEmailId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, effIdx.incrementAndGet()));

		return res;
	}
	
	public static at.cdes.api.dto.EmailAttachment fillEmailAttachmentFromResultSet(ResultSet rs) throws SQLException {
		return fillEmailAttachmentFromResultSet(rs, new java.util.concurrent.atomic.AtomicInteger(0));
	}
	
	/**
	 * Must equal the number of columns each reader consumes and each select clause emits. Callers
	 * can use it to skip this entity's block in a joined row.
	 */
	public static int getNumberOfDtoAttributes() {
		return 4;
	}
	
	/**
	 * Reads the 30 columns in exactly the order of getMinAttachmentMailJoinSelectClause, from
	 * countries through sub_project. Any change there needs the same change here and in the count.
	 */
	public static at.cdes.api.joinDto.MinAttachmentMailJoin fillMinAttachmentMailJoinFromResultSet(ResultSet rs) throws SQLException {
		int n = 0;
		at.cdes.api.joinDto.MinAttachmentMailJoin res = new at.cdes.api.joinDto.MinAttachmentMailJoin();
		++n;	res.setCountryId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		++n;	res.setCountryCode2(rs.getString(n));
		++n;	res.setDocumentVersionId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		++n;	res.setDocumentVersionName(rs.getString(n));
		++n;	res.setNetworkId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		++n;	res.setNetworkName(rs.getString(n));
		++n;	res.setObjectId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		++n;	res.setObjectCode(rs.getString(n));
		++n;	res.setObjectName(rs.getString(n));
		++n;	res.setObjectPlannerId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		++n;	res.setObjectPlannerCode(rs.getString(n));
		++n;	res.setObjectPlannerArea(rs.getString(n));
		++n;	res.setOrganisationPersonId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		++n;	res.setOrganisationPersonEmailAddress(rs.getString(n));
		++n;	res.setOrganisationPersonEmailSendMode(org.clazzes.util.sql.helper.JDBCHelper.getInt(rs, n));
		++n;	res.setOrganisationPersonEmailSendTime(org.clazzes.util.sql.helper.JDBCHelper.getInt(rs, n));
		++n;	res.setOrganisationPersonRetiredFlag(org.clazzes.util.sql.helper.JDBCHelper.getBoolean(rs, n));
		++n;	res.setPersonId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		++n;	res.setPersonGivenName(rs.getString(n));
		++n;	res.setPersonSurName(rs.getString(n));
		++n;	res.setPersonVariablesId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		++n;	res.setPersonVariablesUserLocale(rs.getString(n));
		++n;	res.setProjectId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		++n;	res.setProjectCode(rs.getString(n));
		++n;	res.setProjectName(rs.getString(n));
		++n;	res.setProjectParticipationId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		++n;	res.setProjectParticipationAttachmentEmailAddress(rs.getString(n));
		++n;	res.setSubProjectId(org.clazzes.util.sql.helper.JDBCHelper.getLong(rs, n));
		++n;	res.setSubProjectCode(rs.getString(n));
		++n;	res.setSubProjectName(rs.getString(n));

		return res;
	}
	
	public static int getNumberOfMinAttachmentMailJoinAttributes() {
		return 30;
	}
	
	/**
	 * Emits all 30 join columns in fixed positions, with real columns for each requested label and
	 * NULL placeholders for the rest. This lets every branch of a UNION line up with
	 * fillMinAttachmentMailJoinFromResultSet. Labels go into a set, so duplicates are harmless and
	 * unknown labels are ignored. No labels gives 30 NULLs. For example, "project" alone gives 22
	 * NULLs, then project.id, project.code, project.name, then 5 NULLs. Unlike the other clause
	 * builders, the result has no trailing space.
	 */
	protected String getSelectClauseForMinAttachmentMailJoinUnion(String... labels){
		String tmp = "";
		Set<String> labelSet = new HashSet<String>();
		for (int i=0; i<labels.length;i++){
			labelSet.add(labels[i]);
		}
		if (labelSet.contains("country")){
			tmp += "countries.id" + ", " + "countries.code2";
		} else {
			tmp += "NULL" + ", " + "NULL";
		}
		tmp += ", ";
		if (labelSet.contains("documentVersion")){
			tmp += "document_version.id" + ", " + "document_version.name";
		} else {
			tmp += "NULL" + ", " + "NULL";
		}
		tmp += ", ";
		if (labelSet.contains("network")){
			tmp += "network.id" + ", " + "network.name";
		} else {
			tmp += "NULL" + ", " + "NULL";
		}
		tmp += ", ";
		if (labelSet.contains("object")){
			tmp += "object.id" + ", " + "object.code" + ", " + "object.name";
		} else {
			tmp += "NULL" + ", " + "NULL" + ", " + "NULL";
		}
		tmp += ", ";
		if (labelSet.contains("objectPlanner")){
			tmp += "object_planner.id" + ", " + "object_planner.code" + ", " + "object_planner.area";
		} else {
			tmp += "NULL" + ", " + "NULL" + ", " + "NULL";
		}
		tmp += ", ";
		if (labelSet.contains("organisationPerson")){
			tmp += "organisation_person.id" + ", " + "organisation_person.emailAddress" + ", " + "organisation_person.email_send_mode" + ", " + "organisation_person.email_send_time" + ", " + "organisation_person.retired_flag";
		} else {
			tmp += "NULL" + ", " + "NULL" + ", " + "NULL" + ", " + "NULL" + ", " + "NULL";
		}
		tmp += ", ";
		if (labelSet.contains("person")){
			tmp += "person.id" + ", " + "person.givenName" + ", " + "person.surName";
		} else {
			tmp += "NULL" + ", " + "NULL" + ", " + "NULL";
		}
		tmp += ", ";
		if (labelSet.contains("personVariables")){
			tmp += "person_variables.id" + ", " + "person_variables.user_locale";
		} else {
			tmp += "NULL" + ", " + "NULL";
		}
		tmp += ", ";
		if (labelSet.contains("project")){
			tmp += "project.id" + ", " + "project.code" + ", " + "project.name";
		} else {
			tmp += "NULL" + ", " + "NULL" + ", " + "NULL";
		}
		tmp += ", ";
		if (labelSet.contains("projectParticipation")){
			tmp += "project_participation.id" + ", " + "project_participation.attachmentEmailAddress";
		} else {
			tmp += "NULL" + ", " + "NULL";
		}
		tmp += ", ";
		if (labelSet.contains("subProject")){
			tmp += "sub_project.id" + ", " + "sub_project.code" + ", " + "sub_project.name";
		} else {
			tmp += "NULL" + ", " + "NULL" + ", " + "NULL";
		}
		return tmp;
	}
	
	/**
	 * Rejects a partially loaded instance before delegating, so the superclass never writes fields
	 * that were not read.
	 */
	@Override
	public int update(at.cdes.api.dto.EmailAttachment dto) {
	
		if (dto.isOnlyPartialInstance())
		throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
	
		return super.update(dto);
	
	}
	
	@Override
	public int[] updateBatch(java.util.Collection<at.cdes.api.dto.EmailAttachment> dtos) {
	
		// Every element is checked before any update runs. One partial instance therefore aborts
		// the whole batch with nothing written, and an empty collection goes straight to the
		// superclass.
		Iterator<at.cdes.api.dto.EmailAttachment> it = dtos.iterator();
		while (it.hasNext()) {
			if (it.next().isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
	
		return super.updateBatch(dtos);
	
	}
	
	/**
	 * Gives the same 30 columns in the same order the join reader expects. The duplicate column
	 * names such as id can only be read by position.
	 */
	public static String getMinAttachmentMailJoinSelectClause() {
		return "countries.id, countries.code2, document_version.id, document_version.name, network.id, network.name, object.id, object.code, object.name, object_planner.id, object_planner.code, object_planner.area, organisation_person.id, organisation_person.emailAddress, organisation_person.email_send_mode, organisation_person.email_send_time, organisation_person.retired_flag, person.id, person.givenName, person.surName, person_variables.id, person_variables.user_locale, project.id, project.code, project.name, project_participation.id, project_participation.attachmentEmailAddress, sub_project.id, sub_project.code, sub_project.name ";
	};
	
	/**
	 * Uses the same positions as the unprefixed clause, but aliases each column as table_column so
	 * the names stay unique across the joined tables.
	 */
	public static String getPrefixedMinAttachmentMailJoinSelectClause() {
		return "countries.id AS countries_id, countries.code2 AS countries_code2, document_version.id AS document_version_id, document_version.name AS document_version_name, network.id AS network_id, network.name AS network_name, object.id AS object_id, object.code AS object_code, object.name AS object_name, object_planner.id AS object_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, organisation_person.id AS organisation_person_id, organisation_person.emailAddress AS organisation_person_emailAddress, organisation_person.email_send_mode AS organisation_person_email_send_mode, organisation_person.email_send_time AS organisation_person_email_send_time, organisation_person.retired_flag AS organisation_person_retired_flag, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, person_variables.id AS person_variables_id, person_variables.user_locale AS person_variables_user_locale, project.id AS project_id, project.code AS project_code, project.name AS project_name, project_participation.id AS project_participation_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, sub_project.name AS sub_project_name ";
	};
	
	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement preparedStatement,at.cdes.api.dto.EmailAttachment dto) throws SQLException {
		// Parameter indexes 1 to 4 follow the column array given to the superclass constructor.
		org.clazzes.util.sql.helper.JDBCHelper.setLong(preparedStatement, 1, dto.getId());
		preparedStatement.setString(2, dto.getMimeSource());
		preparedStatement.setString(3, dto.getParameters());
		org.clazzes.util.sql.helper.JDBCHelper.setLong(preparedStatement, 4, dto.getEmailId());
	}
	
	@Override
	public java.util.List<at.cdes.api.dto.EmailAttachment> getByEmail(at.cdes.api.dto.Email email) {
		// Delegates by the email's id, so email must be non-null.
		return getByEmail(email.getId());
	}
	
	@Override
	public java.util.List<at.cdes.api.dto.EmailAttachment> getByEmail(final Long emailId) {
		// Builds the condition email_id = ? with a single placeholder, filled by the preparer
		// below.
		org.clazzes.util.sql.criteria.SQLCondition cond = org.clazzes.util.sql.criteria.SQLCondition.eq(
			org.clazzes.util.sql.criteria.SQLValue.tableColumn(getTableName(), "email_id"), 
			org.clazzes.util.sql.criteria.SQLValue.INSERT_VALUE);
	
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement preparedStatement)
					throws SQLException {
				// setLong takes a primitive, so a null emailId would throw NullPointerException
				// when it is unboxed here.
				preparedStatement.setLong(1, emailId);
			}
		});
	    
	}
	
	@Override
	public java.util.List<at.cdes.api.dto.EmailAttachment> getByEmails(java.util.Collection<Long> by) {
	
		// Returns a new empty list without querying, because an IN list with no values is not
		// valid SQL.
		if (by.isEmpty())
			return new java.util.ArrayList<at.cdes.api.dto.EmailAttachment>();
	
		// The array is sized to the collection, and the values are added in iteration order.
		// Duplicate ids simply repeat in the IN list.
		org.clazzes.util.sql.criteria.SQLValue[] foreignEntityValues = new org.clazzes.util.sql.criteria.SQLValue[by.size()];
		int n = 0;
		for (Long field : by)
			foreignEntityValues[n++] = getSQLValueForId(field);
	
		org.clazzes.util.sql.criteria.SQLCondition cond = org.clazzes.util.sql.criteria.SQLCondition.in(
				org.clazzes.util.sql.criteria.SQLValue.tableColumn(getTableName(), "email_id"),
				org.clazzes.util.sql.criteria.SQLConstruct.commaParenthesis(foreignEntityValues));
	
		// The ids are already inside the condition through getSQLValueForId, so no placeholders
		// remain to bind.
		return getListWithCondition(cond, new StatementPreparer() {
			@Override
			public void fillInsertValues(PreparedStatement preparedStatement)
					throws SQLException {
				// no insert values in this expression
			}
		});
	    
	}
}

package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.impl.dao.GenDocumentDAO;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import org.clazzes.util.sql.dao.AbstrIdDAO;

/**
 * Base for the JDBC document DAO. It adds SELECT-clause builders for UNION queries and stops
 * partially loaded Document instances from being written back.
 */
public abstract class AbstractJdbcDocumentDAO
	extends AbstrIdDAO<Document>
	implements GenDocumentDAO
{

	
	/**
	 * Builds the column list for one branch of a UNION. Each table block always emits the same
	 * number of columns: either its real columns or an equal number of NULL placeholders. That way
	 * every branch has the same width and the same column positions, however many tables that
	 * branch joins.
	 */
	protected String getSelectClauseForPlanDeliverNewJoinUnion(String... localNames) {
		// Block order is fixed by the code, not by the argument order. Passing ("object",
		// "documentList") gives the same clause as ("documentList", "object").
		String result = "";
		// Duplicate names collapse in the set and have no effect. Names that match no block are
		// ignored. With no arguments, every block becomes NULLs. A null array fails on
		// localNames.length.
		Set<String> localNamesSet = new HashSet<String>();
		for(int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
	    // The real and placeholder counts of each block must stay equal. For example, documentList
	    // has 3 columns and 3 NULLs. Adding a column to one side alone shifts every later column
	    // in the result.
	    if(localNamesSet.contains("documentList")) {
	        result += "document_list.id, document_list.version, document_list.sub_project_id";
		}
	    else {
	        result += "NULL, NULL, NULL";
		}
	    result += ", ";
	    // The 14 object columns here match the 14 NULLs below. The same object column list is
	    // repeated in the save variant and in getDocumentNumberUniqueJoinSelectClause, so changes
	    // must be made in all three.
	    if(localNamesSet.contains("object")) {
	        result += "object.id, object.object_list_id, object.code, object.name, object.comment, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, object.as_built_reference";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectList")) {
	        result += "object_list.id, object_list.version, object_list.sub_project_id";
		}
	    else {
	        result += "NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectPlanner")) {
	        result += "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectPlannerRelease")) {
	        result += "object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectRelease")) {
	        result += "object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // 12 organisation columns against 12 NULLs. This table appears only in this variant, not
	    // in the save variant.
	    if(localNamesSet.contains("organisation")) {
	        result += "organisation.id, organisation.name, organisation.postalAddress, organisation.postalCode, organisation.localityName, organisation.stateOrProvinceName, organisation.telephoneNumber, organisation.mobileTelephoneNumber, organisation.facsimileTelephoneNumber, organisation.emailAddress, organisation.consortium_flag, organisation.country_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // This variant selects 14 person columns. The save variant selects only 3, so the two
	    // clauses are not column-compatible with each other.
	    if(localNamesSet.contains("person")) {
	        result += "person.id, person.commonName, person.givenName, person.surName, person.title, person.role_id, person.ztPermission, person.login, person.password, person.last_password_change_ts, person.gender, person.question, person.answer_password, person.invalidated";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // 27 project columns against 27 NULLs. This is the widest block, so recount both sides
	    // after any edit.
	    if(localNamesSet.contains("project")) {
	        result += "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("projectHoliday")) {
	        result += "project_holiday.id, project_holiday.project_id, project_holiday.start_date, project_holiday.end_date, project_holiday.description";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("projectParticipation")) {
	        result += "project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // 14 reviewCycleInstance columns against 14 NULLs. This table appears only in this
	    // variant.
	    if(localNamesSet.contains("reviewCycleInstance")) {
	        result += "review_cycle_instance.id, review_cycle_instance.name, review_cycle_instance.review_cycle_id, review_cycle_instance.review_cycle_instance_id, review_cycle_instance.sub_project_id, review_cycle_instance.digest, review_cycle_instance.digest_calculator_id, review_cycle_instance.object_list_id, review_cycle_instance.changed, review_cycle_instance.duration, review_cycle_instance.duration_min, review_cycle_instance.label_id, review_cycle_instance.description, review_cycle_instance.duration_pre";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("subProject")) {
	        result += "sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    return result;
	}

	/**
	 * Same scheme as the new-variant builder, but with a different set of tables and a different
	 * order. Its result only lines up with other branches built by this same method.
	 */
	protected String getSelectClauseForPlanDeliverSaveJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
	    // The key is "country", but the columns come from the countries table. The set is matched
	    // by these keys, not by table names.
	    if(localNamesSet.contains("country")) {
	        result += "countries.id, countries.code2, countries.code3, countries.desc_en, countries.desc_de";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // 17 document columns against 17 NULLs. This list matches the document part of
	    // getDocumentNumberUniqueJoinSelectClause.
	    if(localNamesSet.contains("document")) {
	        result += "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // 18 documentRelease columns against 18 NULLs. The order differs from the document block
	    // (has_document_versions comes later), so positions do not line up between the two blocks.
	    if(localNamesSet.contains("documentRelease")) {
	        result += "document_release.id, document_release.document_id, document_release.number, document_release.name, document_release.scale, document_release.content, document_release.comment, document_release.document_list_id, document_release.object_planner_id, document_release.digest, document_release.digest_calculator_id, document_release.document_type_id, document_release.startDate, document_release.endDate, document_release.has_document_versions, document_release.duration, document_release.modified, document_release.part";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // lastVersion and reactivatedVersion each contribute only id and status, so each has 2
	    // NULLs.
	    if(localNamesSet.contains("lastVersion")) {
	        result += "last_version.id, last_version.status";
		}
	    else {
	        result += "NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("localisation")) {
	        result += "localisation.id, localisation.name, localisation.country_id, localisation.language_code, localisation.description";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("object")) {
	        result += "object.id, object.object_list_id, object.code, object.name, object.comment, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, object.as_built_reference";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectList")) {
	        result += "object_list.id, object_list.version, object_list.sub_project_id";
		}
	    else {
	        result += "NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectPlanner")) {
	        result += "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectPlannerRelease")) {
	        result += "object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("objectRelease")) {
	        result += "object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // Only 3 person columns here, compared with 14 in the new variant.
	    if(localNamesSet.contains("person")) {
	        result += "person.id, person.givenName, person.surName";
		}
	    else {
	        result += "NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("project")) {
	        result += "project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("projectHoliday")) {
	        result += "project_holiday.id, project_holiday.project_id, project_holiday.start_date, project_holiday.end_date, project_holiday.description";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // 6 projectParticipant columns against 6 NULLs. This block sits between projectHoliday and
	    // projectParticipation, and that position counts when reading results by index.
	    if(localNamesSet.contains("projectParticipant")) {
	        result += "project_participant.id, project_participant.participation_id, project_participant.organisation_person_id, project_participant.inactive_flag, project_participant.main_participant_flag, project_participant.inactive_comment";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("projectParticipation")) {
	        result += "project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("reactivatedVersion")) {
	        result += "reactivated_version.id, reactivated_version.status";
		}
	    else {
	        result += "NULL, NULL";
		}
	    result += ", ";
	    if(localNamesSet.contains("subProject")) {
	        result += "sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    return result;
	}

	/**
	 * Two blocks: reviewCycleCell (10 columns) and reviewCycleEntryCondition (11 columns). The
	 * full result is always 21 columns wide, whichever names are given.
	 */
	protected String getSelectClauseForDestinationJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for(int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
	    // 10 review_cycle_cell columns against 10 NULLs.
	    if(localNamesSet.contains("reviewCycleCell")) {
	        result += "review_cycle_cell.id, review_cycle_cell.review_cycle_id, review_cycle_cell.name, review_cycle_cell.code, review_cycle_cell.review_cycle_entry_condition_id, review_cycle_cell.is_end_cell, review_cycle_cell.position, review_cycle_cell.svg_color, review_cycle_cell.is_document_version_deletable, review_cycle_cell.as_built_unchanged_destination";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    result += ", ";
	    // 11 review_cycle_entry_condition columns against 11 NULLs.
	    if(localNamesSet.contains("reviewCycleEntryCondition")) {
	        result += "review_cycle_entry_condition.id, review_cycle_entry_condition.parta_rule, review_cycle_entry_condition.partb_rule, review_cycle_entry_condition.ognl_rule, review_cycle_entry_condition.parta_user_interaction_allowed, review_cycle_entry_condition.partb_user_interaction_allowed, review_cycle_entry_condition.parta_format, review_cycle_entry_condition.partb_format, review_cycle_entry_condition.is_default_start_cell, review_cycle_entry_condition.entry_statement_position_type_id, review_cycle_entry_condition.document_version_status";
		}
	    else {
	        result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
	    return result;
	}

	/**
	 * A partial instance was loaded with only some attributes. Writing it would overwrite the
	 * unread columns, so the update is refused before anything reaches the superclass.
	 */
	@Override
	public int update(Document dto) {
		if(dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	/**
	 * Every element is checked before any update runs. One partial instance rejects the whole
	 * batch and writes nothing.
	 */
	@Override
	public int[] updateBatch(Collection<Document> dtos) {
		// An empty collection passes the check and is handed on unchanged.
		for(Iterator<Document> it = dtos.iterator(); it.hasNext(); ) {
			final Document dto = it.next();
			if(dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}

    /**
     * Fixed column list for a join of document, object, object_planner, object_release and
     * project_participation. There are no NULL placeholders here, so every one of these tables
     * must be joined in the query. The string ends in a trailing space and has no leading comma,
     * so callers append FROM directly.
     */
    public static String getDocumentNumberUniqueJoinSelectClause() {
        return
		        "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part, " +
                "object.id, object.object_list_id, object.code, object.name, object.comment, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, object.as_built_reference, " +
                "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference, " +
                "object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id, " +
                "project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id ";
    }
}

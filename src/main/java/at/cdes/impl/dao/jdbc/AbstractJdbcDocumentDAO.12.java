package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.impl.dao.GenDocumentDAO;
import org.clazzes.util.sql.dao.AbstrIdDAO;

/**
 * Base for JDBC DAOs of Document. It only supplies column lists for joined SELECTs. The queries
 * that use them must define every table name or alias referenced here, including last_version and
 * reactivated_version.
 */
public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements GenDocumentDAO {

	/**
	 * Builds the column list for the plan-deliver "new" join, with every column aliased as
	 * table_column. Several tables share column names such as id, code, name and changed. Without
	 * the aliases, reading a ResultSet by label would be ambiguous across the joined tables.
	 */
	public static String getPrefixedPlanDeliverNewJoinSelectClause() {
		// The statement must join document_list, object, object_list, object_planner,
		// object_planner_release, object_release, organisation, person, project, project_holiday,
		// project_participation, review_cycle_instance and sub_project under exactly these names.
		// A table missing from the join makes the statement fail. The alias scheme gives unique
		// labels only while no table has a column whose prefixed name equals another table's
		// prefix plus "_id". For example, object.id becomes object_id, so no other table may alias
		// a column to object_id. The trailing space lets callers append " FROM ..." directly.
		return "document_list.id AS document_list_id, document_list.version AS document_list_version, document_list.sub_project_id AS document_list_sub_project_id" + 
						", " +
						"object.id AS object_id, object.object_list_id AS object_object_list_id, object.code AS object_code, object.name AS object_name, object.comment AS object_comment, object.stretch_km_from AS object_stretch_km_from, object.stretch_km_to AS object_stretch_km_to, object.inactive_flag AS object_inactive_flag, object.read_only AS object_read_only, object.modified AS object_modified, object.modified_by_id AS object_modified_by_id, object.hasChanged AS object_hasChanged, object.object_type_id AS object_object_type_id, object.as_built_reference AS object_as_built_reference" + 
						", " +
						"object_list.id AS object_list_id, object_list.version AS object_list_version, object_list.sub_project_id AS object_list_sub_project_id" + 
						", " +
						"object_planner.id AS object_planner_id, object_planner.object_id AS object_planner_object_id, object_planner.review_cycle_instance_id AS object_planner_review_cycle_instance_id, object_planner.planner_id AS object_planner_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, object_planner.inactive AS object_planner_inactive, object_planner.definition_id AS object_planner_definition_id, object_planner.changed AS object_planner_changed, object_planner.as_built_reference AS object_planner_as_built_reference" + 
						", " +
						"object_planner_release.id AS object_planner_release_id, object_planner_release.object_id AS object_planner_release_object_id, object_planner_release.object_planner_id AS object_planner_release_object_planner_id, object_planner_release.review_cycle_instance_id AS object_planner_release_review_cycle_instance_id, object_planner_release.planner_id AS object_planner_release_planner_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, object_planner_release.digest AS object_planner_release_digest, object_planner_release.digest_calculator_id AS object_planner_release_digest_calculator_id, object_planner_release.definition_id AS object_planner_release_definition_id, object_planner_release.changed AS object_planner_release_changed" + 
						", " +
						"object_release.id AS object_release_id, object_release.object_id AS object_release_object_id, object_release.object_list_release_id AS object_release_object_list_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, object_release.comment AS object_release_comment, object_release.stretch_km_from AS object_release_stretch_km_from, object_release.stretch_km_to AS object_release_stretch_km_to, object_release.inactive_flag AS object_release_inactive_flag, object_release.digest AS object_release_digest, object_release.digest_calculator_id AS object_release_digest_calculator_id, object_release.changed AS object_release_changed, object_release.object_type_id AS object_release_object_type_id" + 
						", " +
						"organisation.id AS organisation_id, organisation.name AS organisation_name, organisation.postalAddress AS organisation_postalAddress, organisation.postalCode AS organisation_postalCode, organisation.localityName AS organisation_localityName, organisation.stateOrProvinceName AS organisation_stateOrProvinceName, organisation.telephoneNumber AS organisation_telephoneNumber, organisation.mobileTelephoneNumber AS organisation_mobileTelephoneNumber, organisation.facsimileTelephoneNumber AS organisation_facsimileTelephoneNumber, organisation.emailAddress AS organisation_emailAddress, organisation.consortium_flag AS organisation_consortium_flag, organisation.country_id AS organisation_country_id" + 
						", " +
						"person.id AS person_id, person.commonName AS person_commonName, person.givenName AS person_givenName, person.surName AS person_surName, person.title AS person_title, person.role_id AS person_role_id, person.ztPermission AS person_ztPermission, person.login AS person_login, person.password AS person_password, person.last_password_change_ts AS person_last_password_change_ts, person.gender AS person_gender, person.question AS person_question, person.answer_password AS person_answer_password, person.invalidated AS person_invalidated" + 
						", " +
						"project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.route_name AS project_route_name, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.created AS project_created, project.created_by_id AS project_created_by_id, project.modified AS project_modified, project.modified_by_id AS project_modified_by_id, project.number_count AS project_number_count, project.network_id AS project_network_id, project.localisation_id AS project_localisation_id, project.document_number_part_group_id AS project_document_number_part_group_id, project.status AS project_status, project.access AS project_access, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project.wizard_step AS project_wizard_step, project.ignore_plot_order_received_steps AS project_ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.allowed_result_option_id AS project_allowed_result_option_id, project.allowed_result_option_on_label AS project_allowed_result_option_on_label, project.principal_project AS project_principal_project, project.project_config_id AS project_project_config_id" + 
						", " +
						"project_holiday.id AS project_holiday_id, project_holiday.project_id AS project_holiday_project_id, project_holiday.start_date AS project_holiday_start_date, project_holiday.end_date AS project_holiday_end_date, project_holiday.description AS project_holiday_description" + 
						", " +
						"project_participation.id AS project_participation_id, project_participation.project_id AS project_participation_project_id, project_participation.role_id AS project_participation_role_id, project_participation.mail_flag AS project_participation_mail_flag, project_participation.comment AS project_participation_comment, project_participation.customer_id AS project_participation_customer_id, project_participation.organisation_id AS project_participation_organisation_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, project_participation.invalidated AS project_participation_invalidated, project_participation.as_built_planner_participation_id AS project_participation_as_built_planner_participation_id" + 
						", " +
						"review_cycle_instance.id AS review_cycle_instance_id, review_cycle_instance.name AS review_cycle_instance_name, review_cycle_instance.review_cycle_id AS review_cycle_instance_review_cycle_id, review_cycle_instance.review_cycle_instance_id AS review_cycle_instance_review_cycle_instance_id, review_cycle_instance.sub_project_id AS review_cycle_instance_sub_project_id, review_cycle_instance.digest AS review_cycle_instance_digest, review_cycle_instance.digest_calculator_id AS review_cycle_instance_digest_calculator_id, review_cycle_instance.object_list_id AS review_cycle_instance_object_list_id, review_cycle_instance.changed AS review_cycle_instance_changed, review_cycle_instance.duration AS review_cycle_instance_duration, review_cycle_instance.duration_min AS review_cycle_instance_duration_min, review_cycle_instance.label_id AS review_cycle_instance_label_id, review_cycle_instance.description AS review_cycle_instance_description, review_cycle_instance.duration_pre AS review_cycle_instance_duration_pre" + 
						", " +
						"sub_project.id AS sub_project_id, sub_project.project_id AS sub_project_project_id, sub_project.sub_project_type_id AS sub_project_sub_project_type_id, sub_project.name AS sub_project_name, sub_project.comment AS sub_project_comment, sub_project.code AS sub_project_code, sub_project.object_list_id AS sub_project_object_list_id, sub_project.document_list_id AS sub_project_document_list_id, sub_project.number AS sub_project_number, sub_project.invalidated AS sub_project_invalidated, sub_project.with_additional_role_types AS sub_project_with_additional_role_types, sub_project.as_built_reference AS sub_project_as_built_reference, sub_project.read_only AS sub_project_read_only, sub_project.created AS sub_project_created" + " ";
	}

	/**
	 * Unprefixed form of the plan-deliver "save" column list. Many columns here share a bare label
	 * (id alone appears once per table), so rows from this clause can only be read by column
	 * position, not by name. Inserting, removing or reordering a column shifts every later index.
	 * A reader indexing this output must then be changed to match.
	 */
	public static String getPlanDeliverSaveJoinSelectClause() {
		// Tables appear in alphabetical order. getPrefixedPlanDeliverSaveJoinSelectClause lists
		// the same columns in the same order, so keep the two in step when editing either one.
		return "countries.id, countries.code2, countries.code3, countries.desc_en, countries.desc_de" + 
						", " +
						"document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part" + 
						", " +
						"document_release.id, document_release.document_id, document_release.number, document_release.name, document_release.scale, document_release.content, document_release.comment, document_release.document_list_id, document_release.object_planner_id, document_release.digest, document_release.digest_calculator_id, document_release.document_type_id, document_release.startDate, document_release.endDate, document_release.has_document_versions, document_release.duration, document_release.modified, document_release.part" + 
						", " +
						"last_version.id, last_version.status" + 
						", " +
						"localisation.id, localisation.name, localisation.country_id, localisation.language_code, localisation.description" + 
						", " +
						"object.id, object.object_list_id, object.code, object.name, object.comment, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, object.as_built_reference" + 
						", " +
						"object_list.id, object_list.version, object_list.sub_project_id" + 
						", " +
						"object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference" + 
						", " +
						"object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, object_planner_release.code, object_planner_release.area, object_planner_release.digest, object_planner_release.digest_calculator_id, object_planner_release.definition_id, object_planner_release.changed" + 
						", " +
						"object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id" + 
						", " +
						"person.id, person.givenName, person.surName" + 
						", " +
						"project.id, project.code, project.name, project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, project.project_config_id" + 
						", " +
						"project_holiday.id, project_holiday.project_id, project_holiday.start_date, project_holiday.end_date, project_holiday.description" + 
						", " +
						"project_participant.id, project_participant.participation_id, project_participant.organisation_person_id, project_participant.inactive_flag, project_participant.main_participant_flag, project_participant.inactive_comment" + 
						", " +
						"project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id" + 
						", " +
						"reactivated_version.id, reactivated_version.status" + 
						", " +
						"sub_project.id, sub_project.project_id, sub_project.sub_project_type_id, sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, sub_project.document_list_id, sub_project.number, sub_project.invalidated, sub_project.with_additional_role_types, sub_project.as_built_reference, sub_project.read_only, sub_project.created" + " ";
	}

	/**
	 * Same columns and order as getPlanDeliverSaveJoinSelectClause, but each column is aliased as
	 * table_column. Rows can then be read by label regardless of position.
	 */
	public static String getPrefixedPlanDeliverSaveJoinSelectClause() {
		// A column added to one of the two save clauses and not the other makes positional and
		// label-based readers see different data. The final " " leaves room to append the FROM
		// clause without a separator.
		return "countries.id AS countries_id, countries.code2 AS countries_code2, countries.code3 AS countries_code3, countries.desc_en AS countries_desc_en, countries.desc_de AS countries_desc_de" + 
						", " +
						"document.id AS document_id, document.number AS document_number, document.name AS document_name, document.scale AS document_scale, document.content AS document_content, document.comment AS document_comment, document.has_document_versions AS document_has_document_versions, document.document_list_id AS document_document_list_id, document.object_planner_id AS document_object_planner_id, document.document_type_id AS document_document_type_id, document.startDate AS document_startDate, document.endDate AS document_endDate, document.duration AS document_duration, document.modified AS document_modified, document.invalidated AS document_invalidated, document.as_built_reference AS document_as_built_reference, document.part AS document_part" + 
						", " +
						"document_release.id AS document_release_id, document_release.document_id AS document_release_document_id, document_release.number AS document_release_number, document_release.name AS document_release_name, document_release.scale AS document_release_scale, document_release.content AS document_release_content, document_release.comment AS document_release_comment, document_release.document_list_id AS document_release_document_list_id, document_release.object_planner_id AS document_release_object_planner_id, document_release.digest AS document_release_digest, document_release.digest_calculator_id AS document_release_digest_calculator_id, document_release.document_type_id AS document_release_document_type_id, document_release.startDate AS document_release_startDate, document_release.endDate AS document_release_endDate, document_release.has_document_versions AS document_release_has_document_versions, document_release.duration AS document_release_duration, document_release.modified AS document_release_modified, document_release.part AS document_release_part" + 
						", " +
						"last_version.id AS last_version_id, last_version.status AS last_version_status" + 
						", " +
						"localisation.id AS localisation_id, localisation.name AS localisation_name, localisation.country_id AS localisation_country_id, localisation.language_code AS localisation_language_code, localisation.description AS localisation_description" + 
						", " +
						"object.id AS object_id, object.object_list_id AS object_object_list_id, object.code AS object_code, object.name AS object_name, object.comment AS object_comment, object.stretch_km_from AS object_stretch_km_from, object.stretch_km_to AS object_stretch_km_to, object.inactive_flag AS object_inactive_flag, object.read_only AS object_read_only, object.modified AS object_modified, object.modified_by_id AS object_modified_by_id, object.hasChanged AS object_hasChanged, object.object_type_id AS object_object_type_id, object.as_built_reference AS object_as_built_reference" + 
						", " +
						"object_list.id AS object_list_id, object_list.version AS object_list_version, object_list.sub_project_id AS object_list_sub_project_id" + 
						", " +
						"object_planner.id AS object_planner_id, object_planner.object_id AS object_planner_object_id, object_planner.review_cycle_instance_id AS object_planner_review_cycle_instance_id, object_planner.planner_id AS object_planner_planner_id, object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, object_planner.inactive AS object_planner_inactive, object_planner.definition_id AS object_planner_definition_id, object_planner.changed AS object_planner_changed, object_planner.as_built_reference AS object_planner_as_built_reference" + 
						", " +
						"object_planner_release.id AS object_planner_release_id, object_planner_release.object_id AS object_planner_release_object_id, object_planner_release.object_planner_id AS object_planner_release_object_planner_id, object_planner_release.review_cycle_instance_id AS object_planner_release_review_cycle_instance_id, object_planner_release.planner_id AS object_planner_release_planner_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, object_planner_release.digest AS object_planner_release_digest, object_planner_release.digest_calculator_id AS object_planner_release_digest_calculator_id, object_planner_release.definition_id AS object_planner_release_definition_id, object_planner_release.changed AS object_planner_release_changed" + 
						", " +
						"object_release.id AS object_release_id, object_release.object_id AS object_release_object_id, object_release.object_list_release_id AS object_release_object_list_release_id, object_release.code AS object_release_code, object_release.name AS object_release_name, object_release.comment AS object_release_comment, object_release.stretch_km_from AS object_release_stretch_km_from, object_release.stretch_km_to AS object_release_stretch_km_to, object_release.inactive_flag AS object_release_inactive_flag, object_release.digest AS object_release_digest, object_release.digest_calculator_id AS object_release_digest_calculator_id, object_release.changed AS object_release_changed, object_release.object_type_id AS object_release_object_type_id" + 
						", " +
						"person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName" + 
						", " +
						"project.id AS project_id, project.code AS project_code, project.name AS project_name, project.comment AS project_comment, project.route_name AS project_route_name, project.stretch_name AS project_stretch_name, project.stretch_km_from AS project_stretch_km_from, project.stretch_km_to AS project_stretch_km_to, project.created AS project_created, project.created_by_id AS project_created_by_id, project.modified AS project_modified, project.modified_by_id AS project_modified_by_id, project.number_count AS project_number_count, project.network_id AS project_network_id, project.localisation_id AS project_localisation_id, project.document_number_part_group_id AS project_document_number_part_group_id, project.status AS project_status, project.access AS project_access, project.with_participants_sub_project_restriction AS project_with_participants_sub_project_restriction, project.object_code_with_object_type_only AS project_object_code_with_object_type_only, project.wizard_step AS project_wizard_step, project.ignore_plot_order_received_steps AS project_ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, project.allowed_result_option_id AS project_allowed_result_option_id, project.allowed_result_option_on_label AS project_allowed_result_option_on_label, project.principal_project AS project_principal_project, project.project_config_id AS project_project_config_id" + 
						", " +
						"project_holiday.id AS project_holiday_id, project_holiday.project_id AS project_holiday_project_id, project_holiday.start_date AS project_holiday_start_date, project_holiday.end_date AS project_holiday_end_date, project_holiday.description AS project_holiday_description" + 
						", " +
						"project_participant.id AS project_participant_id, project_participant.participation_id AS project_participant_participation_id, project_participant.organisation_person_id AS project_participant_organisation_person_id, project_participant.inactive_flag AS project_participant_inactive_flag, project_participant.main_participant_flag AS project_participant_main_participant_flag, project_participant.inactive_comment AS project_participant_inactive_comment" + 
						", " +
						"project_participation.id AS project_participation_id, project_participation.project_id AS project_participation_project_id, project_participation.role_id AS project_participation_role_id, project_participation.mail_flag AS project_participation_mail_flag, project_participation.comment AS project_participation_comment, project_participation.customer_id AS project_participation_customer_id, project_participation.organisation_id AS project_participation_organisation_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, project_participation.invalidated AS project_participation_invalidated, project_participation.as_built_planner_participation_id AS project_participation_as_built_planner_participation_id" + 
						", " +
						"reactivated_version.id AS reactivated_version_id, reactivated_version.status AS reactivated_version_status" + 
						", " +
						"sub_project.id AS sub_project_id, sub_project.project_id AS sub_project_project_id, sub_project.sub_project_type_id AS sub_project_sub_project_type_id, sub_project.name AS sub_project_name, sub_project.comment AS sub_project_comment, sub_project.code AS sub_project_code, sub_project.object_list_id AS sub_project_object_list_id, sub_project.document_list_id AS sub_project_document_list_id, sub_project.number AS sub_project_number, sub_project.invalidated AS sub_project_invalidated, sub_project.with_additional_role_types AS sub_project_with_additional_role_types, sub_project.as_built_reference AS sub_project_as_built_reference, sub_project.read_only AS sub_project_read_only, sub_project.created AS sub_project_created" + " ";
	}

	/**
	 * Columns for joining a review cycle cell with its entry condition, without aliases. Both
	 * tables expose id, so this output is only usable by position.
	 */
	public static String getDestinationJoinSelectClause() {
		// review_cycle_cell columns come first and review_cycle_entry_condition columns follow. A
		// positional reader depends on the cell block being exactly these ten columns.
		return "review_cycle_cell.id, review_cycle_cell.review_cycle_id, review_cycle_cell.name, review_cycle_cell.code, review_cycle_cell.review_cycle_entry_condition_id, review_cycle_cell.is_end_cell, review_cycle_cell.position, review_cycle_cell.svg_color, review_cycle_cell.is_document_version_deletable, review_cycle_cell.as_built_unchanged_destination" + 
						", " +
						"review_cycle_entry_condition.id, review_cycle_entry_condition.parta_rule, review_cycle_entry_condition.partb_rule, review_cycle_entry_condition.ognl_rule, review_cycle_entry_condition.parta_user_interaction_allowed, review_cycle_entry_condition.partb_user_interaction_allowed, review_cycle_entry_condition.parta_format, review_cycle_entry_condition.partb_format, review_cycle_entry_condition.is_default_start_cell, review_cycle_entry_condition.entry_statement_position_type_id, review_cycle_entry_condition.document_version_status" + " ";
	}

	/**
	 * Aliased counterpart of getDestinationJoinSelectClause. The columns are the same and in the
	 * same order.
	 */
	public static String getPrefixedDestinationJoinSelectClause() {
		// The alias review_cycle_entry_condition_id names the condition's own id. The cell's
		// foreign key review_cycle_cell.review_cycle_entry_condition_id is aliased with the
		// review_cycle_cell_ prefix, so the two labels stay distinct.
		return "review_cycle_cell.id AS review_cycle_cell_id, review_cycle_cell.review_cycle_id AS review_cycle_cell_review_cycle_id, review_cycle_cell.name AS review_cycle_cell_name, review_cycle_cell.code AS review_cycle_cell_code, review_cycle_cell.review_cycle_entry_condition_id AS review_cycle_cell_review_cycle_entry_condition_id, review_cycle_cell.is_end_cell AS review_cycle_cell_is_end_cell, review_cycle_cell.position AS review_cycle_cell_position, review_cycle_cell.svg_color AS review_cycle_cell_svg_color, review_cycle_cell.is_document_version_deletable AS review_cycle_cell_is_document_version_deletable, review_cycle_cell.as_built_unchanged_destination AS review_cycle_cell_as_built_unchanged_destination" + 
						", " +
						"review_cycle_entry_condition.id AS review_cycle_entry_condition_id, review_cycle_entry_condition.parta_rule AS review_cycle_entry_condition_parta_rule, review_cycle_entry_condition.partb_rule AS review_cycle_entry_condition_partb_rule, review_cycle_entry_condition.ognl_rule AS review_cycle_entry_condition_ognl_rule, review_cycle_entry_condition.parta_user_interaction_allowed AS review_cycle_entry_condition_parta_user_interaction_allowed, review_cycle_entry_condition.partb_user_interaction_allowed AS review_cycle_entry_condition_partb_user_interaction_allowed, review_cycle_entry_condition.parta_format AS review_cycle_entry_condition_parta_format, review_cycle_entry_condition.partb_format AS review_cycle_entry_condition_partb_format, review_cycle_entry_condition.is_default_start_cell AS review_cycle_entry_condition_is_default_start_cell, review_cycle_entry_condition.entry_statement_position_type_id AS review_cycle_entry_condition_entry_statement_position_type_id, review_cycle_entry_condition.document_version_status AS review_cycle_entry_condition_document_version_status" + " ";
	}
}

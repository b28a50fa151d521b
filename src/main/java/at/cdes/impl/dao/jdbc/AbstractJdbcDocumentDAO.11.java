package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.impl.dao.GenDocumentDAO;
import org.clazzes.util.sql.dao.AbstrIdDAO;

/**
 * Abstract JDBC base for the document DAO that supplies shared SELECT column lists as static
 * strings, so any subclass or other DAO can splice the same columns into its own queries without
 * creating an instance. Each list comes in two forms: a plain one and a "Prefixed" one that
 * aliases every column as table_column. Both forms of a pair must list the same columns in the
 * same order. When a column is added to or removed from one, the other has to change too, or row
 * mapping that reads by position or by alias will drift apart.
 */
public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements GenDocumentDAO {

	/**
	 * Column list for the small document list join. Columns are qualified only by table alias, so
	 * the surrounding query must join tables under exactly these names, for example
	 * all_node_dep_signature, planner_main_person, reviewer_person, revised_document_version and
	 * preview_support_document_version. Several id columns share the bare name "id", so a reader
	 * must fetch these by index, not by label. The string ends in a space and has no leading
	 * comma, so the caller can append "FROM ..." directly but must add its own comma if more
	 * columns come first.
	 */
	public static String getDocumentListSmallJoinSelectClause() {
		// Grouped alphabetically by table alias. Keep that ordering when inserting so the prefixed
		// twin below stays easy to line up column for column.
		return "all_node_dep_node_instance_released.id, all_node_dep_node_instance_released.duration, "
				+ "all_node_dep_signature.id, all_node_dep_signature.time, "
				+ "document.id, document.content, document.name, document.number, document.has_document_versions, "
				+ "document_release.id, document_release.content, document_release.name, "
				+ "document_release.startDate, document_release.endDate, "
				+ "document_version.id, document_version.name, document_version.alt_name, document_version.filetype, "
				+ "document_version.status, "
				+ "document_version.uploaded, document_version.revised_document_version_id, "
				+ "document_version.reactivated_document_version_id, document_version.as_built_reference, "
				+ "object.id, object.code, object.name, object.read_only, "
				+ "object_list_release.id, object_list_release.version, "
				+ "object_planner.id, object_planner.code, object_planner.area, object_planner.inactive, "
				+ "object_planner_release.id, object_planner_release.code, object_planner_release.area, "
				+ "object_release.id, object_release.code, object_release.name, "
				+ "object_release_object_type.id, object_release_object_type.code, "
				+ "planner_main_person.id, planner_main_person.givenName, planner_main_person.surName, "
				+ "planner_organisation.id, planner_organisation.name, "
				+ "preview_support_document_version.id, "
				+ "project.id, project.code, project.use_PDCStartDate_For_Tasks, "
				+ "realm.id, realm.code, realm.name, "
				+ "review_cycle_cell_instance_released.id, review_cycle_cell_instance_released.review_cycle_cell_id, "
				+ "review_cycle_cell_result.id, review_cycle_cell_result.review_cycle_cell_id, "
				+ "review_cycle_cell_result.arrivalDate, review_cycle_cell_result.departureDate, "
				+ "review_cycle_cell_result.finished, review_cycle_cell_result.previous_review_cycle_cell_id, "
				+ "review_cycle_cell_result.next_review_cycle_cell_id, "
				+ "review_cycle_cell_result.document_version_id, "
				+ "review_cycle_instance_released.id, review_cycle_instance_released.name, "
				+ "review_cycle_instance_released.duration_pre, review_cycle_instance_released.duration, "
				+ "review_cycle_instance_released.duration_min, "
				+ "review_cycle_instance_released.review_cycle_instance_id, "
				+ "review_cycle_instance_released.review_cycle_id, "
				+ "review_cycle_node_instance.id, review_cycle_node_instance.review_cycle_node_id, "
				+ "review_cycle_node_instance_released.id, review_cycle_node_instance_released.review_cycle_node_id, "
				+ "review_cycle_node_instance_released.duration, "
				+ "review_cycle_node_position_released.id, "
				+ "review_cycle_node_position_released.project_participation_id, "
				+ "review_cycle_node_position_released.realm_id, "
				+ "review_cycle_node_result.id, review_cycle_node_result.review_cycle_node_id, "
				+ "review_cycle_node_result.arrivalDate, review_cycle_node_result.departureDate, "
				+ "review_cycle_node_result.finished, "
				+ "review_cycle_node_result.review_cycle_result_option_id, "
				+ "review_cycle_node_result.review_cycle_cell_result_id, "
				+ "review_cycle_position_result.id, review_cycle_position_result.result_date, "
				+ "review_cycle_position_result.review_cycle_result_option_id, "
				+ "review_cycle_position_result.comment_reference_id, "
				+ "reviewer_main_person.id, reviewer_main_person.givenName, reviewer_main_person.surName, "
				+ "reviewer_organisation.id, reviewer_organisation.name, "
				+ "reviewer_participant.id, reviewer_participant.main_participant_flag, reviewer_participant.participation_id, "
				+ "reviewer_person.id, reviewer_person.givenName, reviewer_person.surName, "
				+ "revised_document_version.id, revised_document_version.status, "
				+ "sub_project.id, sub_project.invalidated, sub_project.read_only ";
	}

	/**
	 * Aliased twin of getDocumentListSmallJoinSelectClause. Each column is renamed to
	 * alias_column, for example document_version.status becomes document_version_status, so a
	 * result set can be read by unique label even though many tables share column names like id,
	 * name and code. Column order matches the unprefixed list one to one.
	 */
	public static String getPrefixedDocumentListSmallJoinSelectClause() {
		// Alias names are the table alias and column joined by an underscore. Some long ones, such
		// as review_cycle_node_position_released_project_participation_id, may exceed the
		// identifier length limit of some databases. Check this before adding longer names.
		return "all_node_dep_node_instance_released.id AS all_node_dep_node_instance_released_id, "
				+ "all_node_dep_node_instance_released.duration AS all_node_dep_node_instance_released_duration, "
				+ "all_node_dep_signature.id AS all_node_dep_signature_id, "
				+ "all_node_dep_signature.time AS all_node_dep_signature_time, "
				+ "document.id AS document_id, document.content AS document_content, document.name AS document_name, "
				+ "document.number AS document_number, document.has_document_versions AS document_has_document_versions, "
				+ "document_release.id AS document_release_id, document_release.content AS document_release_content, "
				+ "document_release.name AS document_release_name, "
				+ "document_release.startDate AS document_release_startDate, "
				+ "document_release.endDate AS document_release_endDate, "
				+ "document_version.id AS document_version_id, document_version.name AS document_version_name, "
				+ "document_version.alt_name AS document_version_alt_name, "
				+ "document_version.filetype AS document_version_filetype, "
				+ "document_version.status AS document_version_status, "
				+ "document_version.uploaded AS document_version_uploaded, "
				+ "document_version.revised_document_version_id AS document_version_revised_document_version_id, "
				+ "document_version.reactivated_document_version_id AS document_version_reactivated_document_version_id, "
				+ "document_version.as_built_reference AS document_version_as_built_reference, "
				+ "object.id AS object_id, object.code AS object_code, object.name AS object_name, "
				+ "object.read_only AS object_read_only, "
				+ "object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, "
				+ "object_planner.id AS object_planner_id, object_planner.code AS object_planner_code, "
				+ "object_planner.area AS object_planner_area, object_planner.inactive AS object_planner_inactive, "
				+ "object_planner_release.id AS object_planner_release_id, "
				+ "object_planner_release.code AS object_planner_release_code, "
				+ "object_planner_release.area AS object_planner_release_area, "
				+ "object_release.id AS object_release_id, object_release.code AS object_release_code, "
				+ "object_release.name AS object_release_name, "
				+ "object_release_object_type.id AS object_release_object_type_id, "
				+ "object_release_object_type.code AS object_release_object_type_code, "
				+ "planner_main_person.id AS planner_main_person_id, planner_main_person.givenName AS planner_main_person_givenName, "
				+ "planner_main_person.surName AS planner_main_person_surName, "
				+ "planner_organisation.id AS planner_organisation_id, planner_organisation.name AS planner_organisation_name, "
				+ "preview_support_document_version.id AS preview_support_document_version_id, "
				+ "project.id AS project_id, project.code AS project_code, "
				+ "project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, "
				+ "realm.id AS realm_id, realm.code AS realm_code, realm.name AS realm_name, "
				+ "review_cycle_cell_instance_released.id AS review_cycle_cell_instance_released_id, "
				+ "review_cycle_cell_instance_released.review_cycle_cell_id AS review_cycle_cell_instance_released_review_cycle_cell_id, "
				+ "review_cycle_cell_result.id AS review_cycle_cell_result_id, "
				+ "review_cycle_cell_result.review_cycle_cell_id AS review_cycle_cell_result_review_cycle_cell_id, "
				+ "review_cycle_cell_result.arrivalDate AS review_cycle_cell_result_arrivalDate, "
				+ "review_cycle_cell_result.departureDate AS review_cycle_cell_result_departureDate, "
				+ "review_cycle_cell_result.finished AS review_cycle_cell_result_finished, "
				+ "review_cycle_cell_result.previous_review_cycle_cell_id AS review_cycle_cell_result_previous_review_cycle_cell_id, "
				+ "review_cycle_cell_result.next_review_cycle_cell_id AS review_cycle_cell_result_next_review_cycle_cell_id, "
				+ "review_cycle_cell_result.document_version_id AS review_cycle_cell_result_document_version_id, "
				+ "review_cycle_instance_released.id AS review_cycle_instance_released_id, "
				+ "review_cycle_instance_released.name AS review_cycle_instance_released_name, "
				+ "review_cycle_instance_released.duration_pre AS review_cycle_instance_released_duration_pre, "
				+ "review_cycle_instance_released.duration AS review_cycle_instance_released_duration, "
				+ "review_cycle_instance_released.duration_min AS review_cycle_instance_released_duration_min, "
				+ "review_cycle_instance_released.review_cycle_instance_id AS review_cycle_instance_released_review_cycle_instance_id, "
				+ "review_cycle_instance_released.review_cycle_id AS review_cycle_instance_released_review_cycle_id, "
				+ "review_cycle_node_instance.id AS review_cycle_node_instance_id, "
				+ "review_cycle_node_instance.review_cycle_node_id AS review_cycle_node_instance_review_cycle_node_id, "
				+ "review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, "
				+ "review_cycle_node_instance_released.review_cycle_node_id AS review_cycle_node_instance_released_review_cycle_node_id, "
				+ "review_cycle_node_instance_released.duration AS review_cycle_node_instance_released_duration, "
				+ "review_cycle_node_position_released.id AS review_cycle_node_position_released_id, "
				+ "review_cycle_node_position_released.project_participation_id AS review_cycle_node_position_released_project_participation_id, "
				+ "review_cycle_node_position_released.realm_id AS review_cycle_node_position_released_realm_id, "
				+ "review_cycle_node_result.id AS review_cycle_node_result_id, "
				+ "review_cycle_node_result.review_cycle_node_id AS review_cycle_node_result_review_cycle_node_id, "
				+ "review_cycle_node_result.arrivalDate AS review_cycle_node_result_arrivalDate, "
				+ "review_cycle_node_result.departureDate AS review_cycle_node_result_departureDate, "
				+ "review_cycle_node_result.finished AS review_cycle_node_result_finished, "
				+ "review_cycle_node_result.review_cycle_result_option_id AS review_cycle_node_result_review_cycle_result_option_id, "
				+ "review_cycle_node_result.review_cycle_cell_result_id AS review_cycle_node_result_review_cycle_cell_result_id, "
				+ "review_cycle_position_result.id AS review_cycle_position_result_id, "
				+ "review_cycle_position_result.result_date AS review_cycle_position_result_result_date, "
				+ "review_cycle_position_result.review_cycle_result_option_id AS review_cycle_position_result_review_cycle_result_option_id, "
				+ "review_cycle_position_result.comment_reference_id AS review_cycle_position_result_comment_reference_id, "
				+ "reviewer_main_person.id AS reviewer_main_person_id, reviewer_main_person.givenName AS reviewer_main_person_givenName, "
				+ "reviewer_main_person.surName AS reviewer_main_person_surName, "
				+ "reviewer_organisation.id AS reviewer_organisation_id, reviewer_organisation.name AS reviewer_organisation_name, "
				+ "reviewer_participant.id AS reviewer_participant_id, "
				+ "reviewer_participant.main_participant_flag AS reviewer_participant_main_participant_flag, "
				+ "reviewer_participant.participation_id AS reviewer_participant_participation_id, "
				+ "reviewer_person.id AS reviewer_person_id, reviewer_person.givenName AS reviewer_person_givenName, "
				+ "reviewer_person.surName AS reviewer_person_surName, "
				+ "revised_document_version.id AS revised_document_version_id, revised_document_version.status AS revised_document_version_status, "
				+ "sub_project.id AS sub_project_id, sub_project.invalidated AS sub_project_invalidated, sub_project.read_only AS sub_project_read_only ";
	}

	/**
	 * Column list for document search joins. Like the list above, it is qualified only by alias,
	 * so the query must use the aliases cdes_role, document_type, network, object_planner_release,
	 * object_release, object_type, organisation, organisation_person, person,
	 * review_cycle_instance_released and sub_project. It ends with a trailing space for appending
	 * the FROM clause.
	 */
	public static String getDocumentSearchJoinSelectClause() {
		// The adjacent literals joined with "+" only split the text. The result is one
		// comma-separated list in which every column except the last is followed by a comma.
		return "cdes_role.id, cdes_role.name, " + "document_type.id, document_type.document_type_group_id, "
				+ "document_type.network_id, document_type.code, document_type.name, "
				+ "document_type.description, document_type.master_data_set_id, " + "network.id, "
				+ "object_planner_release.id, object_planner_release.object_id, "
				+ "object_planner_release.object_planner_id, object_planner_release.code, "
				+ "object_planner_release.area, "
				+ "object_release.id, object_release.object_id, object_release.code, object_release.name, object_release.object_type_id, "
				+ "object_type.id, " + "object_type.code, " + "organisation.id, organisation.name, "
				+ "organisation_person.id, "
				+ "person.id, person.givenName, person.surName, "
				+ "review_cycle_instance_released.id, review_cycle_instance_released.name, "
				+ "sub_project.id, sub_project.project_id ";
	}

	/**
	 * Aliased twin of getDocumentSearchJoinSelectClause, with the same columns in the same order,
	 * each renamed to alias_column. Some aliases, such as object_release_id and
	 * review_cycle_instance_released_id, also occur in the document list clause. Those two clauses
	 * must therefore not be combined in one SELECT if rows are read by label, because the labels
	 * would collide.
	 */
	public static String getPrefixedDocumentSearchJoinSelectClause() {
		return "cdes_role.id AS cdes_role_id, cdes_role.name AS cdes_role_name, "
				+ "document_type.id AS document_type_id, document_type.document_type_group_id AS document_type_document_type_group_id, "
				+ "document_type.network_id AS document_type_network_id, document_type.code AS document_type_code, document_type.name AS document_type_name, "
				+ "document_type.description AS document_type_description, document_type.master_data_set_id AS document_type_master_data_set_id, "
				+ "network.id AS network_id, "
				+ "object_planner_release.id AS object_planner_release_id, object_planner_release.object_id AS object_planner_release_object_id, "
				+ "object_planner_release.object_planner_id AS object_planner_release_object_planner_id, object_planner_release.code AS object_planner_release_code, object_planner_release.area AS object_planner_release_area, "
				+ "object_release.id AS object_release_id, object_release.object_id AS object_release_object_id, object_release.code AS object_release_code, "
				+ "object_release.name AS object_release_name, object_release.object_type_id AS object_release_object_type_id, " + "object_type.id AS object_type_id, "
				+ "object_type.code AS object_type_code, organisation.id AS organisation_id, organisation.name AS organisation_name, "
				+ "organisation_person.id AS organisation_person_id, person.id AS person_id, person.givenName AS person_givenName, person.surName AS person_surName, "
				+ "review_cycle_instance_released.id AS review_cycle_instance_released_id, review_cycle_instance_released.name AS review_cycle_instance_released_name, "
				+ "sub_project.id AS sub_project_id, sub_project.project_id AS sub_project_project_id ";
	}

	/**
	 * Column list for the plan/deliver DTO join. Several tables appear under more than one alias,
	 * such as first_version, last_version, reactivated_version and revised_last_version, and
	 * person and history_person. The query must define each of those aliases on its own join.
	 * "version_part_seperator" is spelled as the column stands. Do not correct it here alone,
	 * because it must match the schema.
	 */
	public static String getPlanDeliverJoinDtoSelectClause() {
		// The document columns come first, then the remaining aliases in alphabetical order.
		// Indices used by a positional mapper depend on this exact sequence, so inserting a column
		// in the middle shifts every later index.
		return "document.id, document.number, document.name, document.scale, document.content, "
				+ "document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, "
				+ "document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, "
				+ "document.invalidated, document.as_built_reference, document.part, "
				+ "document_date_history_part.id, document_date_history_part.document_id, document_date_history_part.edit_date, "
				+ "document_date_history_part.start_date, document_date_history_part.end_date, document_date_history_part.mod_type, "
				+ "document_list.id, document_list.version, document_list.sub_project_id, " + "document_type.id, document_type.code, "
				+ "document_type_group.id, document_type_group.code, first_version.id, first_version.version_parta, "
				+ "first_version.version_partb, first_version.version_part_seperator, first_version.uploaded, " + "history_person.id, "
				+ "history_person.givenName, history_person.surName, last_version.id, last_version.version_parta, "
				+ "last_version.version_partb, last_version.version_part_seperator, last_version.status, "
				+ "node_result.id, node_result.arrivalDate, " + "object.id, object.code, object.name, object.object_type_id, "
				+ "object_list_release.id, object_list_release.version, object_planner.id, object_planner.code, "
				+ "object_planner.area, object_planner_release.id, object_planner_release.code, object_planner_release.area, "
				+ "object_release.id, object_release.code, object_release.name, object_release.object_type_id, " + "object_type.id, "
				+ "object_type.code, organisation.id, organisation.name, organisation_person.id, "
				+ "person.id, person.commonName, person.givenName, person.surName, " + "position_result.id, "
				+ "position_result.result_date, project.id, project.code, project_participant.id, project_participant.inactive_flag, "
				+ "project_participant.main_participant_flag, project_participation.id, project_participation.comment, project_participation.customer_id, "
				+ "reactivated_version.id, reactivated_version.version_parta, reactivated_version.version_partb, "
				+ "reactivated_version.version_part_seperator, review_cycle_instance.id, review_cycle_instance.duration, " + "revised_last_version.id, "
				+ "revised_last_version.status, sub_project.id, sub_project.code, sub_project.sub_project_type_id, " + "sub_project.number, "
				+ "sub_project.created ";
	}

	/**
	 * Aliased twin of getPlanDeliverJoinDtoSelectClause, with the same columns and order, each
	 * renamed to alias_column. For example, last_version.version_parta becomes
	 * last_version_version_parta. An alias such as document_list_id is produced both by
	 * document_list.id here and, by name, could equal a column named document_list_id. The label
	 * refers to document_list.id, not to document.document_list_id, which is aliased as
	 * document_document_list_id.
	 */
	public static String getPrefixedPlanDeliverJoinDtoSelectClause() {
		// The prefix is always the table alias from the join, not the underlying table name, so
		// two aliases of one table still get distinct labels.
		return "document.id AS document_id, document.number AS document_number, document.name AS document_name, document.scale AS document_scale, "
				+ "document.content AS document_content, document.comment AS document_comment, document.has_document_versions AS document_has_document_versions, "
				+ "document.document_list_id AS document_document_list_id, document.object_planner_id AS document_object_planner_id, document.document_type_id AS document_document_type_id, "
				+ "document.startDate AS document_startDate, document.endDate AS document_endDate, document.duration AS document_duration, document.modified AS document_modified, "
				+ "document.invalidated AS document_invalidated, document.as_built_reference AS document_as_built_reference, document.part AS document_part, "
				+ "document_date_history_part.id AS document_date_history_part_id, document_date_history_part.document_id AS document_date_history_part_document_id, "
				+ "document_date_history_part.edit_date AS document_date_history_part_edit_date, document_date_history_part.start_date AS document_date_history_part_start_date, document_date_history_part.end_date AS document_date_history_part_end_date, "
				+ "document_date_history_part.mod_type AS document_date_history_part_mod_type, document_list.id AS document_list_id, document_list.version AS document_list_version, "
				+ "document_list.sub_project_id AS document_list_sub_project_id, " + "document_type.id AS document_type_id, document_type.code AS document_type_code, "
				+ "document_type_group.id AS document_type_group_id, document_type_group.code AS document_type_group_code, first_version.id AS first_version_id, "
				+ "first_version.version_parta AS first_version_version_parta, first_version.version_partb AS first_version_version_partb, "
				+ "first_version.version_part_seperator AS first_version_version_part_seperator, first_version.uploaded AS first_version_uploaded, "
				+ "history_person.id AS history_person_id, history_person.givenName AS history_person_givenName, " + "history_person.surName AS history_person_surName, "
				+ "last_version.id AS last_version_id, last_version.version_parta AS last_version_version_parta, "
				+ "last_version.version_partb AS last_version_version_partb, last_version.version_part_seperator AS last_version_version_part_seperator, "
				+ "last_version.status AS last_version_status, node_result.id AS node_result_id, node_result.arrivalDate AS node_result_arrivalDate, "
				+ "object.id AS object_id, object.code AS object_code, object.name AS object_name, object.object_type_id AS object_object_type_id, "
				+ "object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, object_planner.id AS object_planner_id, "
				+ "object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, "
				+ "object_planner_release.id AS object_planner_release_id, object_planner_release.code AS object_planner_release_code, "
				+ "object_planner_release.area AS object_planner_release_area, " + "object_release.id AS object_release_id, object_release.code AS object_release_code, "
				+ "object_release.name AS object_release_name, " + "object_release.object_type_id AS object_release_object_type_id, object_type.id AS object_type_id, "
				+ "object_type.code AS object_type_code, " + "organisation.id AS organisation_id, organisation.name AS organisation_name, organisation_person.id AS organisation_person_id, "
				+ "person.id AS person_id, person.commonName AS person_commonName, person.givenName AS person_givenName, " + "person.surName AS person_surName, "
				+ "position_result.id AS position_result_id, position_result.result_date AS position_result_result_date, project.id AS project_id, "
				+ "project.code AS project_code, project_participant.id AS project_participant_id, project_participant.inactive_flag AS project_participant_inactive_flag, "
				+ "project_participant.main_participant_flag AS project_participant_main_participant_flag, project_participation.id AS project_participation_id, "
				+ "project_participation.comment AS project_participation_comment, project_participation.customer_id AS project_participation_customer_id, "
				+ "reactivated_version.id AS reactivated_version_id, reactivated_version.version_parta AS reactivated_version_version_parta, "
				+ "reactivated_version.version_partb AS reactivated_version_version_partb, reactivated_version.version_part_seperator AS reactivated_version_version_part_seperator, "
				+ "review_cycle_instance.id AS review_cycle_instance_id, review_cycle_instance.duration AS review_cycle_instance_duration, revised_last_version.id AS revised_last_version_id, "
				+ "revised_last_version.status AS revised_last_version_status, sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, "
				+ "sub_project.sub_project_type_id AS sub_project_sub_project_type_id, sub_project.number AS sub_project_number, sub_project.created AS sub_project_created ";
	}

	/**
	 * Wide column list for the "new" plan/deliver join, with no prefixed twin. It selects nearly
	 * all columns of each joined table, so it relies on plain alias-qualified names and on the
	 * query defining document_list, object, object_list, object_planner, object_planner_release,
	 * object_release, organisation, person, project, project_holiday, project_participation,
	 * review_cycle_instance and sub_project. It includes person.password and
	 * person.answer_password, so anything that logs or exports rows built from this clause will
	 * carry those values.
	 */
	public static String getPlanDeliverNewJoinSelectClause() {
		// Columns are grouped per table in alphabetical alias order, and within each table mostly
		// in schema order. Keep new columns inside their table's group so that positional readers
		// only need to shift indices after that group.
		return "document_list.id, document_list.version, document_list.sub_project_id, "
				+ "object.id, object.object_list_id, object.code, object.name, object.comment, "
				+ "object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, "
				+ "object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, "
				+ "object.as_built_reference, " + "object_list.id, object_list.version, object_list.sub_project_id, "
				+ "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, "
				+ "object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, "
				+ "object_planner.definition_id, object_planner.changed, object_planner.as_built_reference, "
				+ "object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, "
				+ "object_planner_release.review_cycle_instance_id, object_planner_release.planner_id, "
				+ "object_planner_release.code, object_planner_release.area, object_planner_release.digest, "
				+ "object_planner_release.digest_calculator_id, object_planner_release.definition_id, "
				+ "object_planner_release.changed, " + "object_release.id, object_release.object_id, "
				+ "object_release.object_list_release_id, object_release.code, object_release.name, "
				+ "object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, "
				+ "object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, "
				+ "object_release.changed, object_release.object_type_id, " + "organisation.id, organisation.name, "
				+ "organisation.postalAddress, " + "organisation.postalCode, organisation.localityName, "
				+ "organisation.stateOrProvinceName, organisation.telephoneNumber, organisation.mobileTelephoneNumber, "
				+ "organisation.facsimileTelephoneNumber, organisation.emailAddress, organisation.consortium_flag, "
				+ "organisation.country_id, " + "person.id, person.commonName, person.givenName, "
				+ "person.surName, person.title, person.role_id, person.ztPermission, person.login, person.password, "
				+ "person.last_password_change_ts, person.gender, person.question, person.answer_password, "
				+ "person.invalidated, " + "project.id, project.code, project.name, "
				+ "project.comment, project.route_name, project.stretch_name, project.stretch_km_from, project.stretch_km_to, "
				+ "project.created, project.created_by_id, project.modified, project.modified_by_id, project.number_count, "
				+ "project.network_id, project.localisation_id, project.document_number_part_group_id, project.status, "
				+ "project.access, project.with_participants_sub_project_restriction, project.object_code_with_object_type_only, "
				+ "project.wizard_step, project.ignore_plot_order_received_steps, project.use_PDCStartDate_For_Tasks, "
				+ "project.allowed_result_option_id, project.allowed_result_option_on_label, project.principal_project, "
				+ "project.project_config_id, " + "project_holiday.id, "
				+ "project_holiday.project_id, project_holiday.start_date, project_holiday.end_date, "
				+ "project_holiday.description, " + "project_participation.id, "
				+ "project_participation.project_id, project_participation.role_id, "
				+ "project_participation.mail_flag, project_participation.comment, "
				+ "project_participation.customer_id, project_participation.organisation_id, "
				+ "project_participation.attachmentEmailAddress, "
				+ "project_participation.invalidated, project_participation.as_built_planner_participation_id, "
				+ "review_cycle_instance.id, review_cycle_instance.name, "
				+ "review_cycle_instance.review_cycle_id, review_cycle_instance.review_cycle_instance_id, "
				+ "review_cycle_instance.sub_project_id, "
				+ "review_cycle_instance.digest, review_cycle_instance.digest_calculator_id, "
				+ "review_cycle_instance.object_list_id, review_cycle_instance.changed, review_cycle_instance.duration, "
				+ "review_cycle_instance.duration_min, review_cycle_instance.label_id, "
				+ "review_cycle_instance.description, review_cycle_instance.duration_pre, "
				+ "sub_project.id, sub_project.project_id, " + "sub_project.sub_project_type_id, "
				+ "sub_project.name, sub_project.comment, sub_project.code, sub_project.object_list_id, "
				+ "sub_project.document_list_id, sub_project.number, sub_project.invalidated, "
				+ "sub_project.with_additional_role_types, " + "sub_project.as_built_reference, "
				+ "sub_project.read_only, sub_project.created ";
	}

}

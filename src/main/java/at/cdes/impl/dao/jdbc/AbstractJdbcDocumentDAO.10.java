package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.impl.dao.GenDocumentDAO;
import org.clazzes.util.sql.dao.AbstrIdDAO;

/**
 * Base for JDBC document DAOs. Its static helpers return only the column list of a SELECT: no
 * SELECT keyword and no FROM. The caller's query must join tables or aliases with exactly the
 * names used here (document, object, object_planner, and so on), or the statement fails.
 */
public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements GenDocumentDAO {
    /**
     * Column list for a document joined with its object, object_planner, object_release and
     * project_participation rows. Every column is aliased as table_column, for example document.id
     * becomes document_id. This gives the same bare column name from different tables (id, code,
     * name, comment, as_built_reference) a distinct label in the result set.
     */
    public static String getPrefixedDocumentNumberUniqueJoinSelectClause() {
        final StringBuilder b = new StringBuilder("document.id AS document_id, ");
        b.append("document.number AS document_number, ");
        b.append("document.name AS document_name, ");
        b.append("document.scale AS document_scale, ");
        b.append("document.content AS document_content, ");
        b.append("document.comment AS document_comment, ");
        b.append("document.has_document_versions AS document_has_document_versions, ");
        b.append("document.document_list_id AS document_document_list_id, ");
        b.append("document.object_planner_id AS document_object_planner_id, ");
        b.append("document.document_type_id AS document_document_type_id, ");
        b.append("document.startDate AS document_startDate, ");
        b.append("document.endDate AS document_endDate, ");
        b.append("document.duration AS document_duration, ");
        b.append("document.modified AS document_modified, ");
        b.append("document.invalidated AS document_invalidated, ");
        b.append("document.as_built_reference AS document_as_built_reference, ");

        b.append("document.part AS document_part, ");
        b.append("object.id AS object_id, ");
        b.append("object.object_list_id AS object_object_list_id, ");
        b.append("object.code AS object_code, ");
        b.append("object.name AS object_name, ");
        b.append("object.comment AS object_comment, ");
        b.append("object.stretch_km_from AS object_stretch_km_from, ");
        b.append("object.stretch_km_to AS object_stretch_km_to, ");
        b.append("object.inactive_flag AS object_inactive_flag, ");
        b.append("object.read_only AS object_read_only, ");
        b.append("object.modified AS object_modified, ");
        b.append("object.modified_by_id AS object_modified_by_id, ");
        b.append("object.hasChanged AS object_hasChanged, ");
        b.append("object.object_type_id AS object_object_type_id, ");
        b.append("object.as_built_reference AS object_as_built_reference, ");

        // object_planner_id here is object_planner.id. document.object_planner_id is labelled
        // document_object_planner_id above, so the two values do not collide.
        b.append("object_planner.id AS object_planner_id, ");
        b.append("object_planner.object_id AS object_planner_object_id, ");
        b.append(
                "object_planner.review_cycle_instance_id AS object_planner_review_cycle_instance_id, ");
        b.append("object_planner.planner_id AS object_planner_planner_id, ");
        b.append("object_planner.code AS object_planner_code, ");
        b.append("object_planner.area AS object_planner_area, ");
        b.append("object_planner.inactive AS object_planner_inactive, ");
        b.append("object_planner.definition_id AS object_planner_definition_id, ");
        b.append("object_planner.changed AS object_planner_changed, ");
        b.append("object_planner.as_built_reference AS object_planner_as_built_reference, ");

        // The object_release columns take the object_release_ prefix. This also keeps its
        // object_type_id distinct from object.object_type_id, labelled object_object_type_id
        // above.
        b.append("object_release.id AS object_release_id, ");
        b.append("object_release.object_id AS object_release_object_id, ");
        b.append("object_release.object_list_release_id AS object_release_object_list_release_id, ");
        b.append("object_release.code AS object_release_code, ");
        b.append("object_release.name AS object_release_name, ");
        b.append("object_release.comment AS object_release_comment, ");
        b.append("object_release.stretch_km_from AS object_release_stretch_km_from, ");
        b.append("object_release.stretch_km_to AS object_release_stretch_km_to, ");
        b.append("object_release.inactive_flag AS object_release_inactive_flag, ");
        b.append("object_release.digest AS object_release_digest, ");
        b.append("object_release.digest_calculator_id AS object_release_digest_calculator_id, ");
        b.append("object_release.changed AS object_release_changed, ");
        b.append("object_release.object_type_id AS object_release_object_type_id, ");

        b.append("project_participation.id AS project_participation_id, ");
        b.append("project_participation.project_id AS project_participation_project_id, ");
        b.append("project_participation.role_id AS project_participation_role_id, ");
        b.append("project_participation.mail_flag AS project_participation_mail_flag, ");
        b.append("project_participation.comment AS project_participation_comment, ");
        b.append("project_participation.customer_id AS project_participation_customer_id, ");
        b.append("project_participation.organisation_id AS project_participation_organisation_id, ");
        b.append("project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, ");
        b.append("project_participation.invalidated AS project_participation_invalidated, ");
        // The last entry has no trailing comma, so the caller can append FROM or other clauses
        // directly. The trailing space keeps the next keyword separated. A column added after this
        // one needs a comma added here.
        b.append("project_participation.as_built_planner_participation_id AS project_participation_as_built_planner_participation_id ");
        return b.toString();
    }

    /**
     * Unprefixed twin of getPrefixedDocumentListJoinSelectClause, with the same columns in the
     * same order. Many result columns share a bare name (id, name, code, comment, duration), so a
     * row reader must go by column position. Any column added, removed or moved here must be
     * mirrored in the prefixed version and in position-based readers, or later columns shift.
     */
    public static String getDocumentListJoinSelectClause() {
        // The tables are listed alphabetically by alias. Several aliases (all_node_dep_*,
        // dest_cell_result, end_node, first_version, other_version, planner_*, reviewer_*) are not
        // table names, so the caller's FROM clause must define them under exactly these names.
        final StringBuilder b = new StringBuilder("all_node_dep_node_instance_released.id, ");
        b.append("all_node_dep_node_instance_released.duration, ");
        b.append("all_node_dep_signature.id, ");
        b.append("all_node_dep_signature.time, ");
        b.append("as_built_first_version.id, ");
        b.append("attached_review_cycle_node_position.id, ");
        b.append("attached_review_cycle_node_position.project_participation_id, ");
        b.append("attached_review_cycle_node_position.realm_id, ");
        b.append("dest_cell_result.id, ");
        b.append("dest_cell_result.review_cycle_cell_id, ");
        // The document columns here are a subset of those in
        // getPrefixedDocumentNumberUniqueJoinSelectClause. comment, modified, invalidated and part
        // are not selected.
        b.append("document.id, ");
        b.append("document.number, ");
        b.append("document.scale, ");
        b.append("document.name, ");
        b.append("document.content, ");
        b.append("document.object_planner_id, ");
        b.append("document.has_document_versions, ");
        b.append("document.startDate, ");
        b.append("document.endDate, ");
        // The *_release aliases carry the released snapshot of the same entities. Readers
        // therefore see both the live value (document.name) and the released value
        // (document_release.name) in one row.
        b.append("document_list_release.id, ");
        b.append("document_release.id, ");
        b.append("document_release.number, ");
        b.append("document_release.scale, ");
        b.append("document_release.name, ");
        b.append("document_release.content, ");
        b.append("document_release.startDate, ");
        b.append("document_release.endDate, ");
        b.append("document_type.id, ");
        b.append("document_type.name, ");
        b.append("document_version.id, ");
        b.append("document_version.name, ");
        b.append("document_version.issued, ");
        b.append("document_version.uploaded, ");
        b.append("document_version.filename, ");
        b.append("document_version.filetype, ");
        b.append("document_version.status, ");
        b.append("document_version.alt_name, ");
        b.append("document_version.revised_document_version_id, ");
        b.append("document_version.reactivated_document_version_id, ");
        b.append("document_version.version_parta, ");
        b.append("document_version.version_partb, ");
        b.append("document_version.version_part_seperator, ");
        b.append("end_node.id, ");
        b.append("first_version.id, ");
        b.append("is_attached_result.id, ");
        b.append("object.id, ");
        b.append("object.code, ");
        b.append("object.read_only, ");
        b.append("object_list_release.id, ");
        b.append("object_list_release.version, ");
        b.append("object_planner.id, ");
        b.append("object_planner.inactive, ");
        b.append("object_planner.code, ");
        b.append("object_planner.area, ");
        b.append("object_planner_release.id, ");
        b.append("object_planner_release.code, ");
        b.append("object_planner_release.area, ");
        b.append("object_release.id, ");
        b.append("object_release.code, ");
        b.append("object_release.stretch_km_from, ");
        b.append("object_release.stretch_km_to, ");
        b.append("object_release.name, ");
        b.append("object_release_object_type.id, ");
        b.append("object_release_object_type.code, ");
        b.append("other_version.id, ");
        b.append("planner_main_person.id, ");
        b.append("planner_main_person.givenName, ");
        b.append("planner_main_person.surName, ");
        b.append("planner_organisation.id, ");
        b.append("planner_organisation.name, ");
        b.append("planner_participant.id, ");
        b.append("planner_participant.main_participant_flag, ");
        b.append("planner_person.id, ");
        b.append("planner_person.givenName, ");
        b.append("planner_person.surName, ");
        b.append("preview_support_document_version.id, ");
        b.append("project.id, ");
        b.append("project.route_name, ");
        b.append("project.code, ");
        b.append("project.use_PDCStartDate_For_Tasks, ");
        b.append("realm.id, ");
        b.append("realm.code, ");
        b.append("realm.name, ");
        b.append("review_cycle.id, ");
        b.append("review_cycle.name, ");
        b.append("review_cycle.document_version_aborted_result_option_id, ");
        b.append("review_cycle.empty_node_result_option_id, ");
        b.append("review_cycle.document_invalidation_result_option_id, ");
        b.append("review_cycle.document_version_deleted_option_id, ");
        b.append("review_cycle.document_version_invalidation_result_option_id, ");
        b.append("review_cycle_cell.id, ");
        b.append("review_cycle_cell.position, ");
        b.append("review_cycle_cell.name, ");
        b.append("review_cycle_cell.is_end_cell, ");
        b.append("review_cycle_cell.review_cycle_id, ");
        b.append("review_cycle_cell.svg_color, ");
        b.append("review_cycle_cell.is_document_version_deletable, ");
        b.append("review_cycle_cell_connection.id, ");
        b.append("review_cycle_cell_connection.source_cell_id, ");
        b.append("review_cycle_cell_connection.destination_cell_id, ");
        b.append("review_cycle_cell_connection.is_default_connection, ");
        b.append("review_cycle_cell_connection_result.id, ");
        b.append("review_cycle_cell_connection_result.source_document_version_id, ");
        b.append("review_cycle_cell_connection_result.result_date, ");
        b.append("review_cycle_cell_connection_result.comment, ");
        b.append("review_cycle_cell_connection_statement_result.id, ");
        b.append("review_cycle_cell_connection_statement_result.comment, ");
        b.append("review_cycle_cell_instance_released.id, ");
        b.append("review_cycle_cell_instance_released.review_cycle_cell_id, ");
        b.append("review_cycle_cell_instance_released.review_cycle_cell_instance_id, ");
        b.append("review_cycle_cell_result.id, ");
        b.append("review_cycle_cell_result.arrivalDate, ");
        b.append("review_cycle_cell_result.departureDate, ");
        b.append("review_cycle_cell_result.finished, ");
        b.append("review_cycle_cell_result.review_cycle_cell_id, ");
        b.append("review_cycle_cell_result.previous_review_cycle_cell_id, ");
        b.append("review_cycle_cell_result.next_review_cycle_cell_id, ");
        b.append("review_cycle_cell_result.document_version_id, ");
        b.append("review_cycle_entry_result.id, ");
        b.append("review_cycle_entry_result.document_version_id, ");
        b.append("review_cycle_entry_result.result_date, ");
        b.append("review_cycle_entry_result.comment, ");
        b.append("review_cycle_entry_statement_result.id, ");
        b.append("review_cycle_entry_statement_result.comment, ");
        b.append("review_cycle_instance_released.id, ");
        b.append("review_cycle_instance_released.duration_pre, ");
        b.append("review_cycle_instance_released.duration, ");
        b.append("review_cycle_instance_released.duration_min, ");
        b.append("review_cycle_instance_released.name, ");
        b.append("review_cycle_node.id, ");
        b.append("review_cycle_node.name, ");
        b.append("review_cycle_node.review_cycle_position_type_id, ");
        b.append("review_cycle_node.review_cycle_cell_id, ");
        b.append("review_cycle_node.position, ");
        b.append("review_cycle_node.free, ");
        b.append("review_cycle_node_instance.id, ");
        b.append("review_cycle_node_instance.review_cycle_node_id, ");
        b.append("review_cycle_node_instance.review_cycle_cell_instance_id, ");
        b.append("review_cycle_node_instance.duration, ");
        b.append("review_cycle_node_instance_released.id, ");
        b.append("review_cycle_node_instance_released.review_cycle_node_id, ");
        b.append("review_cycle_node_instance_released.review_cycle_cell_instance_id, ");
        b.append("review_cycle_node_instance_released.review_cycle_node_instance_id, ");
        b.append("review_cycle_node_instance_released.duration, ");
        b.append("review_cycle_node_position_released.id, ");
        b.append("review_cycle_node_position_released.project_participation_id, ");
        b.append("review_cycle_node_position_released.realm_id, ");
        b.append("review_cycle_node_result.id, ");
        b.append("review_cycle_node_result.arrivalDate, ");
        b.append("review_cycle_node_result.departureDate, ");
        b.append("review_cycle_node_result.finished, ");
        b.append("review_cycle_node_result.review_cycle_cell_result_id, ");
        b.append("review_cycle_node_result.review_cycle_node_id, ");
        b.append("review_cycle_node_result.review_cycle_result_option_id, ");
        b.append("review_cycle_position_result.id, ");
        b.append("review_cycle_position_result.result_date, ");
        b.append("review_cycle_position_result.review_cycle_result_option_id, ");
        b.append("review_cycle_position_result.signature_id, ");
        b.append("review_cycle_position_result.review_cycle_node_id, ");
        b.append("review_cycle_position_result.comment_reference_id, ");
        b.append("review_cycle_position_result.project_participant_id, ");
        b.append("review_cycle_position_result.realm_id, ");
        b.append("review_cycle_position_result.comment, ");
        b.append("review_cycle_result_option.id, ");
        b.append("review_cycle_result_option.value, ");
        b.append("review_cycle_result_option.name, ");
        b.append("review_cycle_result_option.document_version_status, ");
        b.append("reviewer_main_person.id, ");
        b.append("reviewer_main_person.givenName, ");
        b.append("reviewer_main_person.surName, ");
        b.append("reviewer_organisation.id, ");
        b.append("reviewer_organisation.name, ");
        b.append("reviewer_participant.id, ");
        b.append("reviewer_participant.main_participant_flag, ");
        b.append("reviewer_participant.participation_id, ");
        b.append("reviewer_person.id, ");
        b.append("reviewer_person.givenName, ");
        b.append("reviewer_person.surName, ");
        b.append("revised_document_version.id, ");
        b.append("revised_document_version.status, ");
        b.append("sub_project.id, ");
        b.append("sub_project.invalidated, ");
        b.append("sub_project.project_id, ");
        // No comma after the final column. The trailing space lets the caller concatenate the FROM
        // clause directly.
        b.append("sub_project.read_only ");
        return b.toString();
    }

    /**
     * Prefixed variant of getDocumentListJoinSelectClause. Each column is aliased as table_column,
     * for example review_cycle_cell.id becomes review_cycle_cell_id. Rows can then be read by
     * unique label instead of position. The column order matches the unprefixed version, so edits
     * must go into both methods.
     */
    public static String getPrefixedDocumentListJoinSelectClause() {
        // Aliases such as all_node_dep_node_instance_released_id are long. Every alias must stay
        // within the target database's identifier length limit.
        final StringBuilder b = new StringBuilder("all_node_dep_node_instance_released.id AS all_node_dep_node_instance_released_id, ");
        b.append("all_node_dep_node_instance_released.duration AS all_node_dep_node_instance_released_duration, ");
        b.append("all_node_dep_signature.id AS all_node_dep_signature_id, ");
        b.append("all_node_dep_signature.time AS all_node_dep_signature_time, ");
        b.append("as_built_first_version.id AS as_built_first_version_id, ");
        b.append("attached_review_cycle_node_position.id AS attached_review_cycle_node_position_id, ");
        b.append("attached_review_cycle_node_position.project_participation_id AS attached_review_cycle_node_position_project_participation_id, ");
        b.append("attached_review_cycle_node_position.realm_id AS attached_review_cycle_node_position_realm_id, ");
        b.append("dest_cell_result.id AS dest_cell_result_id, ");
        b.append("dest_cell_result.review_cycle_cell_id AS dest_cell_result_review_cycle_cell_id, ");
        b.append("document.id AS document_id, ");
        b.append("document.number AS document_number, ");
        b.append("document.scale AS document_scale, ");
        b.append("document.name AS document_name, ");
        b.append("document.content AS document_content, ");
        b.append("document.object_planner_id AS document_object_planner_id, ");
        b.append("document.has_document_versions AS document_has_document_versions, ");
        b.append("document.startDate AS document_startDate, ");
        b.append("document.endDate AS document_endDate, ");
        b.append("document_list_release.id AS document_list_release_id, ");
        b.append("document_release.id AS document_release_id, ");
        b.append("document_release.number AS document_release_number, ");
        b.append("document_release.scale AS document_release_scale, ");
        b.append("document_release.name AS document_release_name, ");
        b.append("document_release.content AS document_release_content, ");
        b.append("document_release.startDate AS document_release_startDate, ");
        b.append("document_release.endDate AS document_release_endDate, ");
        b.append("document_type.id AS document_type_id, ");
        b.append("document_type.name AS document_type_name, ");
        b.append("document_version.id AS document_version_id, ");
        b.append("document_version.name AS document_version_name, ");
        b.append("document_version.issued AS document_version_issued, ");
        b.append("document_version.uploaded AS document_version_uploaded, ");
        b.append("document_version.filename AS document_version_filename, ");
        b.append("document_version.filetype AS document_version_filetype, ");
        b.append("document_version.status AS document_version_status, ");
        b.append("document_version.alt_name AS document_version_alt_name, ");
        b.append("document_version.revised_document_version_id AS document_version_revised_document_version_id, ");
        b.append("document_version.reactivated_document_version_id AS document_version_reactivated_document_version_id, ");
        b.append("document_version.version_parta AS document_version_version_parta, ");
        b.append("document_version.version_partb AS document_version_version_partb, ");
        b.append("document_version.version_part_seperator AS document_version_version_part_seperator, ");
        b.append("end_node.id AS end_node_id, ");
        b.append("first_version.id AS first_version_id, ");
        b.append("is_attached_result.id AS is_attached_result_id, ");
        b.append("object.id AS object_id, ");
        b.append("object.code AS object_code, ");
        b.append("object.read_only AS object_read_only, ");
        b.append("object_list_release.id AS object_list_release_id, ");
        b.append("object_list_release.version AS object_list_release_version, ");
        b.append("object_planner.id AS object_planner_id, ");
        b.append("object_planner.inactive AS object_planner_inactive, ");
        b.append("object_planner.code AS object_planner_code, ");
        b.append("object_planner.area AS object_planner_area, ");
        b.append("object_planner_release.id AS object_planner_release_id, ");
        b.append("object_planner_release.code AS object_planner_release_code, ");
        b.append("object_planner_release.area AS object_planner_release_area, ");
        b.append("object_release.id AS object_release_id, ");
        b.append("object_release.code AS object_release_code, ");
        b.append("object_release.stretch_km_from AS object_release_stretch_km_from, ");
        b.append("object_release.stretch_km_to AS object_release_stretch_km_to, ");
        b.append("object_release.name AS object_release_name, ");
        // object_release_object_type is a separate joined alias. Its id is labelled
        // object_release_object_type_id, which is why object_release.object_type_id is not
        // selected in this clause under the same label.
        b.append("object_release_object_type.id AS object_release_object_type_id, ");
        b.append("object_release_object_type.code AS object_release_object_type_code, ");
        b.append("other_version.id AS other_version_id, ");
        b.append("planner_main_person.id AS planner_main_person_id, ");
        b.append("planner_main_person.givenName AS planner_main_person_givenName, ");
        b.append("planner_main_person.surName AS planner_main_person_surName, ");
        b.append("planner_organisation.id AS planner_organisation_id, ");
        b.append("planner_organisation.name AS planner_organisation_name, ");
        b.append("planner_participant.id AS planner_participant_id, ");
        b.append("planner_participant.main_participant_flag AS planner_participant_main_participant_flag, ");
        b.append("planner_person.id AS planner_person_id, ");
        b.append("planner_person.givenName AS planner_person_givenName, ");
        b.append("planner_person.surName AS planner_person_surName, ");
        b.append("preview_support_document_version.id AS preview_support_document_version_id, ");
        b.append("project.id AS project_id, ");
        b.append("project.route_name AS project_route_name, ");
        b.append("project.code AS project_code, ");
        b.append("project.use_PDCStartDate_For_Tasks AS project_use_PDCStartDate_For_Tasks, ");
        b.append("realm.id AS realm_id, ");
        b.append("realm.code AS realm_code, ");
        b.append("realm.name AS realm_name, ");
        b.append("review_cycle.id AS review_cycle_id, ");
        b.append("review_cycle.name AS review_cycle_name, ");
        b.append("review_cycle.document_version_aborted_result_option_id AS review_cycle_document_version_aborted_result_option_id, ");
        b.append("review_cycle.empty_node_result_option_id AS review_cycle_empty_node_result_option_id, ");
        b.append("review_cycle.document_invalidation_result_option_id AS review_cycle_document_invalidation_result_option_id, ");
        b.append("review_cycle.document_version_deleted_option_id AS review_cycle_document_version_deleted_option_id, ");
        b.append("review_cycle.document_version_invalidation_result_option_id AS review_cycle_document_version_invalidation_result_option_id, ");
        b.append("review_cycle_cell.id AS review_cycle_cell_id, ");
        b.append("review_cycle_cell.position AS review_cycle_cell_position, ");
        b.append("review_cycle_cell.name AS review_cycle_cell_name, ");
        b.append("review_cycle_cell.is_end_cell AS review_cycle_cell_is_end_cell, ");
        b.append("review_cycle_cell.review_cycle_id AS review_cycle_cell_review_cycle_id, ");
        b.append("review_cycle_cell.svg_color AS review_cycle_cell_svg_color, ");
        b.append("review_cycle_cell.is_document_version_deletable AS review_cycle_cell_is_document_version_deletable, ");
        b.append("review_cycle_cell_connection.id AS review_cycle_cell_connection_id, ");
        b.append("review_cycle_cell_connection.source_cell_id AS review_cycle_cell_connection_source_cell_id, ");
        b.append("review_cycle_cell_connection.destination_cell_id AS review_cycle_cell_connection_destination_cell_id, ");
        b.append("review_cycle_cell_connection.is_default_connection AS review_cycle_cell_connection_is_default_connection, ");
        b.append("review_cycle_cell_connection_result.id AS review_cycle_cell_connection_result_id, ");
        b.append("review_cycle_cell_connection_result.source_document_version_id AS review_cycle_cell_connection_result_source_document_version_id, ");
        b.append("review_cycle_cell_connection_result.result_date AS review_cycle_cell_connection_result_result_date, ");
        b.append("review_cycle_cell_connection_result.comment AS review_cycle_cell_connection_result_comment, ");
        b.append("review_cycle_cell_connection_statement_result.id AS review_cycle_cell_connection_statement_result_id, ");
        b.append("review_cycle_cell_connection_statement_result.comment AS review_cycle_cell_connection_statement_result_comment, ");
        b.append("review_cycle_cell_instance_released.id AS review_cycle_cell_instance_released_id, ");
        b.append("review_cycle_cell_instance_released.review_cycle_cell_id AS review_cycle_cell_instance_released_review_cycle_cell_id, ");
        b.append("review_cycle_cell_instance_released.review_cycle_cell_instance_id AS review_cycle_cell_instance_released_review_cycle_cell_instance_id, ");
        b.append("review_cycle_cell_result.id AS review_cycle_cell_result_id, ");
        b.append("review_cycle_cell_result.arrivalDate AS review_cycle_cell_result_arrivalDate, ");
        b.append("review_cycle_cell_result.departureDate AS review_cycle_cell_result_departureDate, ");
        b.append("review_cycle_cell_result.finished AS review_cycle_cell_result_finished, ");
        b.append("review_cycle_cell_result.review_cycle_cell_id AS review_cycle_cell_result_review_cycle_cell_id, ");
        b.append("review_cycle_cell_result.previous_review_cycle_cell_id AS review_cycle_cell_result_previous_review_cycle_cell_id, ");
        b.append("review_cycle_cell_result.next_review_cycle_cell_id AS review_cycle_cell_result_next_review_cycle_cell_id, ");
        b.append("review_cycle_cell_result.document_version_id AS review_cycle_cell_result_document_version_id, ");
        b.append("review_cycle_entry_result.id AS review_cycle_entry_result_id, ");
        b.append("review_cycle_entry_result.document_version_id AS review_cycle_entry_result_document_version_id, ");
        b.append("review_cycle_entry_result.result_date AS review_cycle_entry_result_result_date, ");
        b.append("review_cycle_entry_result.comment AS review_cycle_entry_result_comment, ");
        b.append("review_cycle_entry_statement_result.id AS review_cycle_entry_statement_result_id, ");
        b.append("review_cycle_entry_statement_result.comment AS review_cycle_entry_statement_result_comment, ");
        b.append("review_cycle_instance_released.id AS review_cycle_instance_released_id, ");
        b.append("review_cycle_instance_released.duration_pre AS review_cycle_instance_released_duration_pre, ");
        b.append("review_cycle_instance_released.duration AS review_cycle_instance_released_duration, ");
        b.append("review_cycle_instance_released.duration_min AS review_cycle_instance_released_duration_min, ");
        b.append("review_cycle_instance_released.name AS review_cycle_instance_released_name, ");
        b.append("review_cycle_node.id AS review_cycle_node_id, ");
        b.append("review_cycle_node.name AS review_cycle_node_name, ");
        b.append("review_cycle_node.review_cycle_position_type_id AS review_cycle_node_review_cycle_position_type_id, ");
        b.append("review_cycle_node.review_cycle_cell_id AS review_cycle_node_review_cycle_cell_id, ");
        b.append("review_cycle_node.position AS review_cycle_node_position, ");
        b.append("review_cycle_node.free AS review_cycle_node_free, ");
        b.append("review_cycle_node_instance.id AS review_cycle_node_instance_id, ");
        b.append("review_cycle_node_instance.review_cycle_node_id AS review_cycle_node_instance_review_cycle_node_id, ");
        b.append("review_cycle_node_instance.review_cycle_cell_instance_id AS review_cycle_node_instance_review_cycle_cell_instance_id, ");
        b.append("review_cycle_node_instance.duration AS review_cycle_node_instance_duration, ");
        b.append("review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, ");
        b.append("review_cycle_node_instance_released.review_cycle_node_id AS review_cycle_node_instance_released_review_cycle_node_id, ");
        b.append("review_cycle_node_instance_released.review_cycle_cell_instance_id AS review_cycle_node_instance_released_review_cycle_cell_instance_id, ");
        b.append("review_cycle_node_instance_released.review_cycle_node_instance_id AS review_cycle_node_instance_released_review_cycle_node_instance_id, ");
        b.append("review_cycle_node_instance_released.duration AS review_cycle_node_instance_released_duration, ");
        b.append("review_cycle_node_position_released.id AS review_cycle_node_position_released_id, ");
        b.append("review_cycle_node_position_released.project_participation_id AS review_cycle_node_position_released_project_participation_id, ");
        b.append("review_cycle_node_position_released.realm_id AS review_cycle_node_position_released_realm_id, ");
        b.append("review_cycle_node_result.id AS review_cycle_node_result_id, ");
        b.append("review_cycle_node_result.arrivalDate AS review_cycle_node_result_arrivalDate, ");
        b.append("review_cycle_node_result.departureDate AS review_cycle_node_result_departureDate, ");
        b.append("review_cycle_node_result.finished AS review_cycle_node_result_finished, ");
        b.append("review_cycle_node_result.review_cycle_cell_result_id AS review_cycle_node_result_review_cycle_cell_result_id, ");
        b.append("review_cycle_node_result.review_cycle_node_id AS review_cycle_node_result_review_cycle_node_id, ");
        b.append("review_cycle_node_result.review_cycle_result_option_id AS review_cycle_node_result_review_cycle_result_option_id, ");
        b.append("review_cycle_position_result.id AS review_cycle_position_result_id, ");
        b.append("review_cycle_position_result.result_date AS review_cycle_position_result_result_date, ");
        b.append("review_cycle_position_result.review_cycle_result_option_id AS review_cycle_position_result_review_cycle_result_option_id, ");
        b.append("review_cycle_position_result.signature_id AS review_cycle_position_result_signature_id, ");
        b.append("review_cycle_position_result.review_cycle_node_id AS review_cycle_position_result_review_cycle_node_id, ");
        b.append("review_cycle_position_result.comment_reference_id AS review_cycle_position_result_comment_reference_id, ");
        b.append("review_cycle_position_result.project_participant_id AS review_cycle_position_result_project_participant_id, ");
        b.append("review_cycle_position_result.realm_id AS review_cycle_position_result_realm_id, ");
        b.append("review_cycle_position_result.comment AS review_cycle_position_result_comment, ");
        b.append("review_cycle_result_option.id AS review_cycle_result_option_id, ");
        b.append("review_cycle_result_option.value AS review_cycle_result_option_value, ");
        b.append("review_cycle_result_option.name AS review_cycle_result_option_name, ");
        b.append("review_cycle_result_option.document_version_status AS review_cycle_result_option_document_version_status, ");
        b.append("reviewer_main_person.id AS reviewer_main_person_id, ");
        b.append("reviewer_main_person.givenName AS reviewer_main_person_givenName, ");
        b.append("reviewer_main_person.surName AS reviewer_main_person_surName, ");
        b.append("reviewer_organisation.id AS reviewer_organisation_id, ");
        b.append("reviewer_organisation.name AS reviewer_organisation_name, ");
        b.append("reviewer_participant.id AS reviewer_participant_id, ");
        b.append("reviewer_participant.main_participant_flag AS reviewer_participant_main_participant_flag, ");
        b.append("reviewer_participant.participation_id AS reviewer_participant_participation_id, ");
        b.append("reviewer_person.id AS reviewer_person_id, ");
        b.append("reviewer_person.givenName AS reviewer_person_givenName, ");
        b.append("reviewer_person.surName AS reviewer_person_surName, ");
        b.append("revised_document_version.id AS revised_document_version_id, ");
        b.append("revised_document_version.status AS revised_document_version_status, ");
        b.append("sub_project.id AS sub_project_id, ");
        b.append("sub_project.invalidated AS sub_project_invalidated, ");
        b.append("sub_project.project_id AS sub_project_project_id, ");
        // No comma after the final column. The trailing space lets the caller concatenate the FROM
        // clause directly.
        b.append("sub_project.read_only AS sub_project_read_only ");
        return b.toString();
    }

}

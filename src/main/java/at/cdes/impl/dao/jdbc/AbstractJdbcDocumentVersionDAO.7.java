package at.cdes.impl.dao.jdbc;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.impl.dao.GenDocumentVersionDAO;
import java.util.Collection;
import java.util.Iterator;
import org.clazzes.util.sql.dao.AbstrIdDAO;

/**
 * Base JDBC DAO for DocumentVersion. It blocks writes of partial instances and holds the SELECT
 * column lists for the join queries that build such instances. Each join comes in two forms: a
 * plain column list and a "Prefixed" list that aliases every column as table_column. Both forms of
 * a pair must name the same columns in the same order.
 */
public abstract class AbstractJdbcDocumentVersionDAO extends AbstrIdDAO<DocumentVersion> implements GenDocumentVersionDAO {

    @Override
    public int update(DocumentVersion dto) {
        // A partial instance carries only the attributes named in the attributes clause of the
        // JoinDto that read it; the other attributes were never set. The check runs before
        // super.update, so no SQL is issued for such an instance. A null dto throws
        // NullPointerException here, not in the base class.
        if (dto.isOnlyPartialInstance()) {
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        }
        // Only complete instances get here. The return value is passed through unchanged from the
        // base class.
        return super.update(dto);
    }


    @Override
    public int[] updateBatch(Collection<DocumentVersion> dtos) {
        // Every element is checked before anything is written. One partial instance anywhere in
        // the collection rejects the whole batch, and none of the rows are updated. A null
        // collection or a null element throws NullPointerException. An empty collection passes the
        // check and goes straight to the base class.
        for (Iterator<DocumentVersion> it = dtos.iterator(); it.hasNext();) {
            DocumentVersion dto = it.next();
            if (dto.isOnlyPartialInstance()) {
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
            }
        }
        // Reached only when every instance in the collection is complete, so the base batch update
        // never sees a partial one.
        return super.updateBatch(dtos);
    }


    /**
     * Column list for the document archive join. The caller supplies the FROM/JOIN part, and it
     * must bring in every table named here: attachment, document, document_reference,
     * document_version, object_planner_release, object_release, object_type, organisation and the
     * three review_cycle_* tables. Many columns share a bare name such as id, name or code, so the
     * result has duplicate column labels and can only be read by position. The trailing space lets
     * the caller append the next clause directly.
     */
    public static String getDocumentArchiveJoinSelectClause() {
        return "attachment.id, attachment.filename, attachment.filetype, "
              +"attachment.is_redlining_delta, document.id, "
              +"document.content, document.name, document_reference.id, "
              +"document_reference.document_id, document_reference.reference, "
              +"document_reference.referenced_version_id, document_reference.attachment_filetype, "
              +"document_reference.attachment_filename, document_reference.attachment_original_filename, "
              +"document_version.id, document_version.document_id, document_version.name, "
              +"document_version.filetype, document_version.status, "
              +"object_planner_release.id, object_planner_release.code, "
              +"object_planner_release.area, object_release.id, "
              +"object_release.code, object_release.name, "
              +"object_release.stretch_km_from, object_release.stretch_km_to, "
              +"object_type.id, object_type.code, organisation.id, "
              +"organisation.name, review_cycle_node_result.id, "
              +"review_cycle_node_result.arrivalDate, review_cycle_position_result.id, "
              +"review_cycle_position_result.result_date, review_cycle_result_option.id, "
              +"review_cycle_result_option.document_version_status ";
    }


    /**
     * Same columns and order as getDocumentArchiveJoinSelectClause, each aliased as table_column
     * (for example document_version.id becomes document_version_id). The result columns then have
     * distinct labels and can be read by name. A column added to or removed from one of the two
     * lists must be changed in the other as well, or positional and label-based readers will
     * disagree. The aliases keep the column's original spelling and case, for example
     * review_cycle_node_result_arrivalDate.
     */
    public static String getPrefixedDocumentArchiveJoinSelectClause() {
        return "attachment.id AS attachment_id, attachment.filename AS attachment_filename, "
              +"attachment.filetype AS attachment_filetype, "
              +"attachment.is_redlining_delta AS attachment_is_redlining_delta, document.id AS document_id, "
              +"document.content AS document_content, document.name AS document_name, "
              +"document_reference.id AS document_reference_id, "
              +"document_reference.document_id AS document_reference_document_id, "
              +"document_reference.reference AS document_reference_reference, "
              +"document_reference.referenced_version_id AS document_reference_referenced_version_id, "
              +"document_reference.attachment_filetype AS document_reference_attachment_filetype, "
              +"document_reference.attachment_filename AS document_reference_attachment_filename, "
              +"document_reference.attachment_original_filename AS document_reference_attachment_original_filename, "
              +"document_version.id AS document_version_id, document_version.document_id AS document_version_document_id, "
              +"document_version.name AS document_version_name, "
              +"document_version.filetype AS document_version_filetype, "
              +"document_version.status AS document_version_status, "
              +"object_planner_release.id AS object_planner_release_id, "
              +"object_planner_release.code AS object_planner_release_code, "
              +"object_planner_release.area AS object_planner_release_area, "
              +"object_release.id AS object_release_id, "
              +"object_release.code AS object_release_code, "
              +"object_release.name AS object_release_name, "
              +"object_release.stretch_km_from AS object_release_stretch_km_from, "
              +"object_release.stretch_km_to AS object_release_stretch_km_to, "
              +"object_type.id AS object_type_id, "
              +"object_type.code AS object_type_code, organisation.id AS organisation_id, "
              +"organisation.name AS organisation_name, "
              +"review_cycle_node_result.id AS review_cycle_node_result_id, "
              +"review_cycle_node_result.arrivalDate AS review_cycle_node_result_arrivalDate, "
              +"review_cycle_position_result.id AS review_cycle_position_result_id, "
              +"review_cycle_position_result.result_date AS review_cycle_position_result_result_date, "
              +"review_cycle_result_option.id AS review_cycle_result_option_id, "
              +"review_cycle_result_option.document_version_status AS review_cycle_result_option_document_version_status ";
    }


    /**
     * Column list for the document version / object list join: only the ids and names or versions
     * of document_version, object_list, object_list_release and object_planner_release, plus
     * signature.id and signature.time. Duplicate id labels mean the plain form must be read by
     * position.
     */
    public static String getDocumentVersionObjectJoinSelectClause() {
        return "document_version.id, document_version.name, "
               + "object_list.id, object_list.version, "
               + "object_list_release.id, object_list_release.version, "
               + "object_planner_release.id, "
               + "signature.id, signature.time ";
    }


    /**
     * Aliased form of getDocumentVersionObjectJoinSelectClause. It must stay in step with that
     * list: same nine columns, same order.
     */
    public static String getPrefixedDocumentVersionObjectJoinSelectClause() {
        return "document_version.id AS document_version_id, document_version.name AS document_version_name, "
               + "object_list.id AS object_list_id, object_list.version AS object_list_version, "
               + "object_list_release.id AS object_list_release_id, object_list_release.version AS object_list_release_version, "
               + "object_planner_release.id AS object_planner_release_id, "
               + "signature.id AS signature_id, signature.time AS signature_time ";
    }


    /**
     * Column list for the document version context join: document, document_version, network,
     * object, object_planner, project and sub_project. document.content is included here, so this
     * select reads the document content column as well.
     */
    public static String getDocumentVersionContextJoinSelectClause() {
        return "document.id, document.name, document.content, "
              +"document_version.id, document_version.name, "
              +"document_version.status, network.id, network.name, "
              +"object.id, object.code, object.name, "
              +"object_planner.id, object_planner.code, "
              +"object_planner.area, project.id, "
              +"project.code, project.name, "
              +"sub_project.id, sub_project.code, "
              +"sub_project.name, sub_project.number ";
    }


    /**
     * Aliased form of getDocumentVersionContextJoinSelectClause, with the same twenty-one columns
     * in the same order.
     */
    public static String getPrefixedDocumentVersionContextJoinSelectClause() {
        return "document.id AS document_id, document.name AS document_name, "
              +"document.content AS document_content, document_version.id AS document_version_id, "
              +"document_version.name AS document_version_name, document_version.status AS document_version_status, "
              +"network.id AS network_id, network.name AS network_name, "
              +"object.id AS object_id, object.code AS object_code, "
              +"object.name AS object_name, object_planner.id AS object_planner_id, "
              +"object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, "
              +"project.id AS project_id, project.code AS project_code, "
              +"project.name AS project_name, sub_project.id AS sub_project_id, "
              +"sub_project.code AS sub_project_code, sub_project.name AS sub_project_name, "
              +"sub_project.number AS sub_project_number ";
    }


    /**
     * Column list for the cell task version join. countries, node_result_option_five,
     * organisation_person, person, person_variables, project_participant, project_participation
     * and select_document_version_task must all be present as tables or aliases in the caller's
     * FROM/JOIN part, along with the tables shared with the other joins.
     * select_document_version_task contributes no id column, only task_id and
     * project_participation_id.
     */
    public static String getGenSelectCellTaskVersionJoinSelectClause() {
        return "countries.id, countries.code2, document_release.id, "
              +"document_release.endDate, document_version.id, "
              +"document_version.name, network.id, network.name, "
              +"node_result_option_five.id, node_result_option_five.value, "
              +"object.id, object.code, object.name, object_planner.id, "
              +"object_planner.code, object_planner.area, organisation_person.id, "
              +"organisation_person.emailAddress, organisation_person.email_send_mode, organisation_person.email_send_time, "
              +"organisation_person.retired_flag, "
              +"person.id, person.givenName, person.surName, "
              +"person_variables.id, person_variables.user_locale, "
              +"project.id, project.allowed_result_option_id, "
              +"project.code, project.name, project_participant.id, "
              +"project_participant.participation_id, project_participation.id, "
              +"project_participation.attachmentEmailAddress, review_cycle_node_instance_released.id, "
              +"review_cycle_node_instance_released.duration, review_cycle_node_instance_released.duration_min, "
              +"review_cycle_node_instance_released.review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_id, "
              +"review_cycle_node_result.id, review_cycle_node_result.arrivalDate, "
              +"review_cycle_result_option.id, review_cycle_result_option.value, "
              +"select_document_version_task.task_id, select_document_version_task.project_participation_id, "
              +"sub_project.id, sub_project.code, "
              +"sub_project.name, sub_project.number ";
    }


    /**
     * Aliased form of getGenSelectCellTaskVersionJoinSelectClause. The order must match it column
     * for column, including the organisation_person and review_cycle_node_instance_released
     * groups.
     */
    public static String getPrefixedGenSelectCellTaskVersionJoinSelectClause() {
        return "countries.id AS countries_id, countries.code2 AS countries_code2, "
              +"document_release.id AS document_release_id, document_release.endDate AS document_release_endDate, "
              +"document_version.id AS document_version_id, document_version.name AS document_version_name, "
              +"network.id AS network_id, network.name AS network_name, "
              +"node_result_option_five.id AS node_result_option_five_id, node_result_option_five.value AS node_result_option_five_value, "
              +"object.id AS object_id, object.code AS object_code, "
              +"object.name AS object_name, object_planner.id AS object_planner_id, "
              +"object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, "
              +"organisation_person.id AS organisation_person_id, organisation_person.emailAddress AS organisation_person_emailAddress, "
              +"organisation_person.email_send_mode AS organisation_person_email_send_mode, organisation_person.email_send_time AS organisation_person_email_send_time, "
              +"organisation_person.retired_flag AS organisation_person_retired_flag, "
              +"person.id AS person_id, person.givenName AS person_givenName, "
              +"person.surName AS person_surName, person_variables.id AS person_variables_id, "
              +"person_variables.user_locale AS person_variables_user_locale, project.id AS project_id, "
              +"project.allowed_result_option_id AS project_allowed_result_option_id, project.code AS project_code, "
              +"project.name AS project_name, project_participant.id AS project_participant_id, "
              +"project_participant.participation_id AS project_participant_participation_id, project_participation.id AS project_participation_id, "
              +"project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, review_cycle_node_instance_released.id AS review_cycle_node_instance_released_id, "
              +"review_cycle_node_instance_released.duration AS review_cycle_node_instance_released_duration, review_cycle_node_instance_released.duration_min AS review_cycle_node_instance_released_duration_min, "
              +"review_cycle_node_instance_released.review_cycle_cell_instance_id AS review_cycle_node_instance_released_review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_id AS review_cycle_node_instance_released_review_cycle_node_id, "
              +"review_cycle_node_result.id AS review_cycle_node_result_id, review_cycle_node_result.arrivalDate AS review_cycle_node_result_arrivalDate, "
              +"review_cycle_result_option.id AS review_cycle_result_option_id, review_cycle_result_option.value AS review_cycle_result_option_value, "
              +"select_document_version_task.task_id AS select_document_version_task_task_id, select_document_version_task.project_participation_id AS select_document_version_task_project_participation_id, "
              +"sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, "
              +"sub_project.name AS sub_project_name, sub_project.number AS sub_project_number ";
    }


    /**
     * Column list for the object release / document version join. Unlike the other joins, it reads
     * nearly every document_version column: version parts, digest, label placement, bounding box
     * (llx, lly, urx, ury), rotation, pages and revision links. correct_node_instance and
     * review_cycle_node_instance both read review_cycle_node_id, so the plain form has two columns
     * with that label.
     */
    public static String getObjectReleaseDocumentVersionJoinSelectClause() {
        return "correct_node_instance.id, correct_node_instance.review_cycle_node_id, "
              +"document_version.id, document_version.document_id, "
              +"document_version.name, document_version.version_parta, "
              +"document_version.version_partb, document_version.filetype, "
              +"document_version.file_digest, document_version.file_digester_id, "
              +"document_version.filename, document_version.issued, "
              +"document_version.uploaded, document_version.alt_name, "
              +"document_version.preview_rot, document_version.active_node_instance_id, "
              +"document_version.label_correlation, document_version.label_separation, "
              +"document_version.label_x_offset, document_version.label_y_offset, "
              +"document_version.label_id, document_version.version_part_seperator, "
              +"document_version.status, document_version.label_overlap, "
              +"document_version.llx, document_version.lly, "
              +"document_version.urx, document_version.ury, "
              +"document_version.native_rot, document_version.pages, "
              +"document_version.revised_document_version_id, document_version.reactivated_document_version_id, "
              +"document_version.user_unit, document_version.as_built_reference, "
              +"object_planner.id, object_planner.review_cycle_instance_id, "
              +"review_cycle_instance.id, review_cycle_node_instance.id, "
              +"review_cycle_node_instance.review_cycle_node_id ";
    }


    /**
     * Aliased form of getObjectReleaseDocumentVersionJoinSelectClause. The two
     * review_cycle_node_id columns are told apart by their prefixes:
     * correct_node_instance_review_cycle_node_id and
     * review_cycle_node_instance_review_cycle_node_id. The alias
     * document_version_version_part_seperator follows the column name exactly and must keep that
     * spelling.
     */
    public static String getPrefixedObjectReleaseDocumentVersionJoinSelectClause() {
        return "correct_node_instance.id AS correct_node_instance_id, correct_node_instance.review_cycle_node_id AS correct_node_instance_review_cycle_node_id, "
              +"document_version.id AS document_version_id, document_version.document_id AS document_version_document_id, "
              +"document_version.name AS document_version_name, document_version.version_parta AS document_version_version_parta, "
              +"document_version.version_partb AS document_version_version_partb, document_version.filetype AS document_version_filetype, "
              +"document_version.file_digest AS document_version_file_digest, document_version.file_digester_id AS document_version_file_digester_id, "
              +"document_version.filename AS document_version_filename, document_version.issued AS document_version_issued, "
              +"document_version.uploaded AS document_version_uploaded, document_version.alt_name AS document_version_alt_name, "
              +"document_version.preview_rot AS document_version_preview_rot, document_version.active_node_instance_id AS document_version_active_node_instance_id, "
              +"document_version.label_correlation AS document_version_label_correlation, document_version.label_separation AS document_version_label_separation, "
              +"document_version.label_x_offset AS document_version_label_x_offset, document_version.label_y_offset AS document_version_label_y_offset, "
              +"document_version.label_id AS document_version_label_id, document_version.version_part_seperator AS document_version_version_part_seperator, "
              +"document_version.status AS document_version_status, document_version.label_overlap AS document_version_label_overlap, "
              +"document_version.llx AS document_version_llx, document_version.lly AS document_version_lly, "
              +"document_version.urx AS document_version_urx, document_version.ury AS document_version_ury, "
              +"document_version.native_rot AS document_version_native_rot, document_version.pages AS document_version_pages, "
              +"document_version.revised_document_version_id AS document_version_revised_document_version_id, document_version.reactivated_document_version_id AS document_version_reactivated_document_version_id, "
              +"document_version.user_unit AS document_version_user_unit, document_version.as_built_reference AS document_version_as_built_reference, "
              +"object_planner.id AS object_planner_id, object_planner.review_cycle_instance_id AS object_planner_review_cycle_instance_id, "
              +"review_cycle_instance.id AS review_cycle_instance_id, review_cycle_node_instance.id AS review_cycle_node_instance_id, "
              +"review_cycle_node_instance.review_cycle_node_id AS review_cycle_node_instance_review_cycle_node_id ";
    }


    /**
     * Column list for the request originals join. It matches the people and project part of
     * getGenSelectCellTaskVersionJoinSelectClause, but without the review cycle, release and task
     * columns, and it adds project.localisation_id. The organisation_person columns come in a
     * different order than in that join, so positional readers for the two must not be shared.
     */
    public static String getRequestOriginalsJoinSelectClause() {
        return "countries.id, countries.code2, document_version.id, "
              +"document_version.name, network.id, network.name, "
              +"object.id, object.code, object.name, "
              +"object_planner.id, object_planner.code, "
              +"object_planner.area, organisation_person.id, "
              +"organisation_person.email_send_mode, organisation_person.email_send_time, "
              +"organisation_person.emailAddress, organisation_person.retired_flag, "
              +"person.id, person.givenName, "
              +"person.surName, person_variables.id, "
              +"person_variables.user_locale, project.id, "
              +"project.code, project.name, "
              +"project.localisation_id, project_participant.id, "
              +"project_participant.participation_id, project_participation.id, "
              +"project_participation.attachmentEmailAddress, sub_project.id, "
              +"sub_project.code, sub_project.name, "
              +"sub_project.number ";
    }


    /**
     * Aliased form of getRequestOriginalsJoinSelectClause, with the same columns in the same
     * order, including the organisation_person order that differs from the cell task join.
     */
    public static String getPrefixedRequestOriginalsJoinSelectClause() {
        return "countries.id AS countries_id, countries.code2 AS countries_code2, "
              +"document_version.id AS document_version_id, document_version.name AS document_version_name, "
              +"network.id AS network_id, network.name AS network_name, "
              +"object.id AS object_id, object.code AS object_code, "
              +"object.name AS object_name, object_planner.id AS object_planner_id, "
              +"object_planner.code AS object_planner_code, object_planner.area AS object_planner_area, "
              +"organisation_person.id AS organisation_person_id, organisation_person.email_send_mode AS organisation_person_email_send_mode, "
              +"organisation_person.email_send_time AS organisation_person_email_send_time, organisation_person.emailAddress AS organisation_person_emailAddress, "
              +"organisation_person.retired_flag AS organisation_person_retired_flag, person.id AS person_id, "
              +"person.givenName AS person_givenName, person.surName AS person_surName, "
              +"person_variables.id AS person_variables_id, person_variables.user_locale AS person_variables_user_locale, "
              +"project.id AS project_id, project.code AS project_code, "
              +"project.name AS project_name, project.localisation_id AS project_localisation_id, "
              +"project_participant.id AS project_participant_id, project_participant.participation_id AS project_participant_participation_id, "
              +"project_participation.id AS project_participation_id, project_participation.attachmentEmailAddress AS project_participation_attachmentEmailAddress, "
              +"sub_project.id AS sub_project_id, sub_project.code AS sub_project_code, "
              +"sub_project.name AS sub_project_name, sub_project.number AS sub_project_number ";
    }


    /**
     * Column list for the review protocol base join. as_built_document_version,
     * planner_organisation, planner_participation and planner_person are names the caller's
     * FROM/JOIN part must define. They are distinct from document_version, organisation,
     * participation and person as they appear in the other joins. object.id is the only object
     * column read here; code and name come from object_release.
     */
    public static String getReviewProtocolBaseJoinSelectClause() {
        return "as_built_document_version.id, as_built_document_version.name, "
              +"as_built_document_version.filename, countries.id, "
              +"countries.code2, document.id, "
              +"document.scale, document.content, "
              +"document_release.id, document_release.startDate, "
              +"document_release.endDate, document_release.scale, "
              +"document_release.content, document_version.id, "
              +"document_version.name, document_version.filename, "
              +"object.id, object_list_release.id, "
              +"object_list_release.version, object_planner.id, "
              +"object_planner_release.id, object_planner_release.code, "
              +"object_planner_release.area, object_release.id, "
              +"object_release.code, object_release.name, "
              +"object_release.stretch_km_from, object_release.stretch_km_to, "
              +"object_type.id, object_type.code, "
              +"planner_organisation.id, planner_organisation.name, "
              +"planner_participation.id, planner_participation.comment, "
              +"planner_person.id, planner_person.givenName, "
              +"planner_person.surName, project.id, "
              +"project.code, project.name, "
              +"review_cycle_instance_released.id, review_cycle_instance_released.name, "
              +"review_cycle_instance_released.duration, review_cycle_instance_released.duration_pre, "
              +"sub_project.id, sub_project.with_additional_role_types ";
    }


    /**
     * Aliased form of getReviewProtocolBaseJoinSelectClause. document.content and
     * document_release.content, and likewise document.scale and document_release.scale, share a
     * bare name. Only the prefixes here keep them apart when the result is read by label.
     */
    public static String getPrefixedReviewProtocolBaseJoinSelectClause() {
        return "as_built_document_version.id AS as_built_document_version_id, as_built_document_version.name AS as_built_document_version_name, "
              +"as_built_document_version.filename AS as_built_document_version_filename, countries.id AS countries_id, "
              +"countries.code2 AS countries_code2, document.id AS document_id, "
              +"document.scale AS document_scale, document.content AS document_content, "
              +"document_release.id AS document_release_id, document_release.startDate AS document_release_startDate, "
              +"document_release.endDate AS document_release_endDate, document_release.scale AS document_release_scale, "
              +"document_release.content AS document_release_content, document_version.id AS document_version_id, "
              +"document_version.name AS document_version_name, document_version.filename AS document_version_filename, "
              +"object.id AS object_id, object_list_release.id AS object_list_release_id, "
              +"object_list_release.version AS object_list_release_version, object_planner.id AS object_planner_id, "
              +"object_planner_release.id AS object_planner_release_id, object_planner_release.code AS object_planner_release_code, "
              +"object_planner_release.area AS object_planner_release_area, object_release.id AS object_release_id, "
              +"object_release.code AS object_release_code, object_release.name AS object_release_name, "
              +"object_release.stretch_km_from AS object_release_stretch_km_from, object_release.stretch_km_to AS object_release_stretch_km_to, "
              +"object_type.id AS object_type_id, object_type.code AS object_type_code, "
              +"planner_organisation.id AS planner_organisation_id, planner_organisation.name AS planner_organisation_name, "
              +"planner_participation.id AS planner_participation_id, planner_participation.comment AS planner_participation_comment, "
              +"planner_person.id AS planner_person_id, planner_person.givenName AS planner_person_givenName, "
              +"planner_person.surName AS planner_person_surName, project.id AS project_id, "
              +"project.code AS project_code, project.name AS project_name, "
              +"review_cycle_instance_released.id AS review_cycle_instance_released_id, review_cycle_instance_released.name AS review_cycle_instance_released_name, "
              +"review_cycle_instance_released.duration AS review_cycle_instance_released_duration, review_cycle_instance_released.duration_pre AS review_cycle_instance_released_duration_pre, "
              +"sub_project.id AS sub_project_id, sub_project.with_additional_role_types AS sub_project_with_additional_role_types ";
    }
}

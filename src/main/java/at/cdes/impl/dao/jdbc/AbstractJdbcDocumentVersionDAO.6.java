package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.impl.dao.GenDocumentVersionDAO;
import java.util.HashSet;
import java.util.Set;
import org.clazzes.util.sql.dao.AbstrIdDAO;

/**
 * Base class for JDBC document version DAOs. Its helpers build the SELECT column lists for join
 * queries that are combined with UNION. Every branch must then produce the same columns in the
 * same positions.
 */
public abstract class AbstractJdbcDocumentVersionDAO extends AbstrIdDAO<DocumentVersion> implements GenDocumentVersionDAO {

    /**
     * Builds the select list for the review protocol base query. Each name passed in switches on
     * the real columns of one table alias. Every other alias gets the same number of NULL
     * literals. The result therefore always has 46 columns in a fixed order, whatever is passed.
     * For example, a call with only "project" yields 37 NULLs, then "project.id, project.code,
     * project.name", then 6 more NULLs. That keeps all branches of the UNION aligned, because SQL
     * requires matching column counts.
     */
    protected String getSelectClauseForReviewProtocolBaseJoinUnion(String... localNames) {
        String result = "";

		// The set makes argument order and duplicates irrelevant. Passing "country", "country"
		// gives the same text as passing "country" once. Names are matched exactly and are
		// case-sensitive. Names that match no block are silently ignored. A null element is stored
		// but never matches. A null array (as opposed to an empty call) fails with a
		// NullPointerException on length. An empty call gives 46 NULLs.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}

		// Each block must emit the same number of expressions in both branches. Here that is 3
		// columns or 3 NULLs. If a column is added to one side only, every later column shifts and
		// the UNION no longer lines up. The alias used here must be defined by the FROM clause of
		// any query that passes this name.
		if (localNamesSet.contains("asBuiltDocumentVersion")) {
			result = result + "as_built_document_version.id, as_built_document_version.name, as_built_document_version.filename";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		// The separator goes after every block except the last. This keeps the list free of a
		// leading or trailing comma.
		result = result + ", ";

		if (localNamesSet.contains("country")) {
			result = result + "countries.id, countries.code2";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("document")) {
			result = result + "document.id, document.scale, document.content";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("documentRelease")) {
			result = result + "document_release.id, document_release.startDate, document_release.endDate, document_release.scale, document_release.content";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("documentVersion")) {
			result = result + "document_version.id, document_version.name, document_version.filename";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("object")) {
			result = result + "object.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("objectListRelease")) {
			result = result + "object_list_release.id, object_list_release.version";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("objectPlanner")) {
			result = result + "object_planner.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("objectPlannerRelease")) {
			result = result + "object_planner_release.id, object_planner_release.code, object_planner_release.area";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("objectRelease")) {
			result = result + "object_release.id, object_release.code, object_release.name, object_release.stretch_km_from, object_release.stretch_km_to";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("objectType")) {
			result = result + "object_type.id, object_type.code";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("plannerOrganisation")) {
			result = result + "planner_organisation.id, planner_organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("plannerParticipation")) {
			result = result + "planner_participation.id, planner_participation.comment";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("plannerPerson")) {
			result = result + "planner_person.id, planner_person.givenName, planner_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("project")) {
			result = result + "project.id, project.code, project.name";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleInstanceReleased")) {
			result = result + "review_cycle_instance_released.id, review_cycle_instance_released.name, review_cycle_instance_released.duration, review_cycle_instance_released.duration_pre";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		// The last block gets no separator after it. A new block added below this one must first
		// append ", ".
		if (localNamesSet.contains("subProject")) {
			result = result + "sub_project.id, sub_project.with_additional_role_types";
		} else {
			result = result + "NULL, NULL";
		}
        // The text holds column expressions only. The caller supplies the SELECT keyword, the FROM
        // clause with joins and the UNION keyword.
        return result;
    }

    /**
     * Builds the select list for the review protocol version query. It works the same way as the
     * base variant but over a different alias list. The result always has 178 columns. Lists from
     * this method and from the base method cannot be mixed in one UNION, since their widths and
     * column orders differ.
     */
    protected String getSelectClauseForReviewProtocolVersionJoinUnion(String... localNames) {
        String result = "";

		// Same rules as the base variant apply. Order, duplicates and unknown names have no effect
		// on the output. An empty call yields 178 NULLs.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}

		// This block has 2 columns here and 3 in the base variant. Each method keeps its own
		// layout, so counts must be checked per method.
		if (localNamesSet.contains("asBuiltDocumentVersion")) {
			result = result + "as_built_document_version.id, as_built_document_version.filename";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("attachedNodePosition")) {
			result = result + "attached_node_position.id, attached_node_position.project_participation_id, attached_node_position.realm_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("attachedPositionResult")) {
			result = result + "attached_position_result.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("attachment")) {
			result = result + "attachment.id, attachment.filename, attachment.filetype, attachment.is_redlining_delta, attachment.original_name, attachment.document_version_id, attachment.comment";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("connectionResultOrganisation")) {
			result = result + "connection_result_organisation.id, connection_result_organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("connectionResultPerson")) {
			result = result + "connection_result_person.id, connection_result_person.givenName, connection_result_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("connectionResultStatementResult")) {
			result = result + "connection_result_statement_result.id, connection_result_statement_result.comment, connection_result_statement_result.review_cycle_result_option_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("crossCommentNode")) {
			result = result + "cross_comment_node.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("departureObjectListSignature")) {
			result = result + "departure_object_list_signature.id, departure_object_list_signature.time";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("departureReviewCycleNodeInstanceReleased")) {
			result = result + "departure_review_cycle_node_instance_released.id, departure_review_cycle_node_instance_released.duration";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("destCell")) {
			result = result + "dest_cell.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("destVersionCellConnectionResult")) {
			result = result + "dest_version_cell_connection_result.id, dest_version_cell_connection_result.comment, dest_version_cell_connection_result.source_document_version_id, dest_version_cell_connection_result.result_date";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		// "document" selects 5 columns here, a different set from the 3 in the base variant. The
		// same name means different column positions in the two methods.
		if (localNamesSet.contains("document")) {
			result = result + "document.id, document.name, document.content, document.object_planner_id, document.scale";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("documentReference")) {
			result = result + "document_reference.id, document_reference.realm, document_reference.gz, document_reference.reference, document_reference.created, document_reference.referenced_version_id, document_reference.attachment_filename, document_reference.attachment_original_filename, document_reference.attachment_filetype";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("documentVersion")) {
			// This is the widest block before the position results. The else branch must keep
			// exactly 12 NULLs to match the 12 columns.
			result = result + "document_version.id, document_version.name, document_version.alt_name, document_version.filename, document_version.filetype, document_version.reactivated_document_version_id, document_version.revised_document_version_id, document_version.status, document_version.uploaded, document_version.version_parta, document_version.version_partb, document_version.version_part_seperator";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("endNode")) {
			result = result + "end_node.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("entryResultOrganisation")) {
			result = result + "entry_result_organisation.id, entry_result_organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("entryResultPerson")) {
			result = result + "entry_result_person.id, entry_result_person.givenName, entry_result_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("nodePosition")) {
			result = result + "node_position.id, node_position.project_participation_id, node_position.realm_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("nodeResultCell")) {
			result = result + "node_result_cell.id, node_result_cell.svg_color";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("nonEmptyNodeInstanceReleased")) {
			result = result + "non_empty_node_instance_released.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("oebbComment")) {
			result = result + "oebb_comment.id, oebb_comment.realm, oebb_comment.result, oebb_comment.comment, oebb_comment.reviewer";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionMainOrgPerson")) {
			result = result + "position_main_org_person.id, position_main_org_person.organisation_id";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionMainOrganisation")) {
			result = result + "position_main_organisation.id, position_main_organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionMainPerson")) {
			result = result + "position_main_person.id, position_main_person.givenName, position_main_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionOrganisation")) {
			result = result + "position_organisation.id, position_organisation.name";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionOrganisationPerson")) {
			result = result + "position_organisation_person.id, position_organisation_person.organisation_id";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionOverridingPerson")) {
			result = result + "position_overriding_person.id, position_overriding_person.givenName, position_overriding_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionParticipant")) {
			result = result + "position_participant.id, position_participant.main_participant_flag, position_participant.inactive_flag, position_participant.participation_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionPerson")) {
			result = result + "position_person.id, position_person.givenName, position_person.surName";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("positionRole")) {
			result = result + "position_role.id, position_role.name, position_role.type_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("previewSupportDocumentVersion")) {
			result = result + "preview_support_document_version.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("projectHoliday")) {
			result = result + "project_holiday.id, project_holiday.start_date, project_holiday.end_date";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("realm")) {
			result = result + "realm.id, realm.code, realm.name";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycle")) {
			result = result + "review_cycle.id, review_cycle.empty_node_result_option_id, review_cycle.document_invalidation_result_option_id, review_cycle.document_version_invalidation_result_option_id, review_cycle.document_version_deleted_option_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleCell")) {
			result = result + "review_cycle_cell.id, review_cycle_cell.code, review_cycle_cell.name, review_cycle_cell.is_end_cell, review_cycle_cell.svg_color, review_cycle_cell.position";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleCellInstanceReleased")) {
			result = result + "review_cycle_cell_instance_released.id, review_cycle_cell_instance_released.review_cycle_cell_id";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleCellResult")) {
			result = result + "review_cycle_cell_result.id, review_cycle_cell_result.finished, review_cycle_cell_result.arrivalDate, review_cycle_cell_result.departureDate, review_cycle_cell_result.previous_review_cycle_cell_id, review_cycle_cell_result.next_review_cycle_cell_id, review_cycle_cell_result.review_cycle_result_option_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleCommentOption")) {
			result = result + "review_cycle_comment_option.id, review_cycle_comment_option.name, review_cycle_comment_option.value";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleEntryResult")) {
			result = result + "review_cycle_entry_result.id, review_cycle_entry_result.comment, review_cycle_entry_result.result_date";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleEntryStatementResult")) {
			result = result + "review_cycle_entry_statement_result.id, review_cycle_entry_statement_result.comment, review_cycle_entry_statement_result.review_cycle_result_option_id";
		} else {
			result = result + "NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleNode")) {
			result = result + "review_cycle_node.id, review_cycle_node.name, review_cycle_node.free, review_cycle_node.position, review_cycle_node.role_type_id, review_cycle_node.review_cycle_position_type_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleNodeInstanceReleased")) {
			result = result + "review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleNodeResult")) {
			result = result + "review_cycle_node_result.id, review_cycle_node_result.finished, review_cycle_node_result.arrivalDate, review_cycle_node_result.departureDate, review_cycle_node_result.review_cycle_result_option_id, review_cycle_node_result.departure_object_list_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCyclePositionResult")) {
			// There are 11 columns here. Any change to this list must change the NULL count below
			// by the same amount.
			result = result + "review_cycle_position_result.id, review_cycle_position_result.comment, review_cycle_position_result.comment_reference_id, review_cycle_position_result.digest, review_cycle_position_result.is_authorized, review_cycle_position_result.project_participant_id, review_cycle_position_result.realm_id, review_cycle_position_result.result_date, review_cycle_position_result.review_cycle_result_option_id, review_cycle_position_result.signature_id, review_cycle_position_result.review_cycle_comment_option_id";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("reviewCycleResultOption")) {
			result = result + "review_cycle_result_option.id, review_cycle_result_option.name, review_cycle_result_option.value, review_cycle_result_option.finish_cell_flag, review_cycle_result_option.review_cycle_position_type_id, review_cycle_result_option.sample_control_review";
		} else {
			result = result + "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("revisedDocumentVersion")) {
			result = result + "revised_document_version.id, revised_document_version.status";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("roleType")) {
			result = result + "role_type.id";
		} else {
			result = result + "NULL";
		}
		result = result + ", ";

		if (localNamesSet.contains("sinceDocumentVersion")) {
			result = result + "since_document_version.id, since_document_version.version_parta, since_document_version.version_partb, since_document_version.version_part_seperator";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
		result = result + ", ";

		// The columns for "subProject" differ from the base variant (invalidated instead of
		// with_additional_role_types).
		if (localNamesSet.contains("subProject")) {
			result = result + "sub_project.id, sub_project.invalidated";
		} else {
			result = result + "NULL, NULL";
		}
		result = result + ", ";

		// This is the last block, so no separator follows it. The same rule applies as in the base
		// variant.
		if (localNamesSet.contains("untilDocumentVersion")) {
			result = result + "until_document_version.id, until_document_version.version_parta, until_document_version.version_partb, until_document_version.version_part_seperator";
		} else {
			result = result + "NULL, NULL, NULL, NULL";
		}
        // The caller is responsible for joining every alias whose name was passed. Otherwise the
        // statement refers to an unknown table.
        return result;
    }

}

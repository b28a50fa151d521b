package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.impl.dao.GenDocumentDAO;
import java.util.HashSet;
import java.util.Set;
import org.clazzes.util.sql.dao.AbstrIdDAO;

/**
 * Builds SELECT column lists for UNION queries over document data. Each branch of a UNION must
 * return the same number of columns in the same order, so each method emits every column slot and
 * fills the slots of tables that a branch does not join with NULL.
 */
public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements
		GenDocumentDAO {

	/**
	 * Returns the column list for one branch of the small document-list UNION. localNames are the
	 * aliases joined in that branch. The output always holds 105 comma-separated columns,
	 * whichever names are given. Names that do not match a known alias are ignored, and an empty
	 * call yields 105 NULLs.
	 */
	protected String getSelectClauseForDocumentListSmallJoinUnion(
			String... localNames) {
		String result = "";
		// A set is used, so a repeated name adds its columns only once and the order of the
		// arguments does not change the output order. The fixed if-sequence below sets the column
		// order instead.
		Set<String> localNamesSet = new HashSet<String>();
		// A null varargs array would fail here. A null element is allowed and simply matches
		// nothing.
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		// Each block must emit exactly as many NULLs as the real columns it replaces. If a column
		// is added to or removed from one side, the same change must be made to the other side, or
		// the UNION branches will no longer line up.
		if (localNamesSet.contains("allNodeDepNodeInstanceReleased")) {
			result += "all_node_dep_node_instance_released.id, all_node_dep_node_instance_released.duration";
		} else {
			result += "NULL, NULL";
		}
		// The separator is added between blocks, not inside them, so the result never starts or
		// ends with a comma. Example: if only "document" is given, the output is "NULL, NULL,
		// NULL, NULL, document.id, ...".
		result += ", ";
		if (localNamesSet.contains("allNodeDepSignature")) {
			result += "all_node_dep_signature.id, all_node_dep_signature.time";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("document")) {
			result += "document.id, document.content, document.name, document.number, document.has_document_versions";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentRelease")) {
			result += "document_release.id, document_release.content, document_release.name, document_release.startDate, document_release.endDate";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// This is the widest block in the list, with nine columns. Its NULL branch must therefore
		// stay at nine.
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.name, document_version.alt_name, document_version.filetype, document_version.status, document_version.uploaded, document_version.revised_document_version_id, document_version.reactivated_document_version_id, document_version.as_built_reference";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.code, object.name, object.read_only";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectListRelease")) {
			result += "object_list_release.id, object_list_release.version";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.code, object_planner.area, object_planner.inactive";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id, object_planner_release.code, object_planner_release.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectRelease")) {
			result += "object_release.id, object_release.code, object_release.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectReleaseObjectType")) {
			result += "object_release_object_type.id, object_release_object_type.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plannerMainPerson")) {
			result += "planner_main_person.id, planner_main_person.givenName, planner_main_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("plannerOrganisation")) {
			result += "planner_organisation.id, planner_organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("previewSupportDocumentVersion")) {
			result += "preview_support_document_version.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code, project.use_PDCStartDate_For_Tasks";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("realm")) {
			result += "realm.id, realm.code, realm.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleCellInstanceReleased")) {
			result += "review_cycle_cell_instance_released.id, review_cycle_cell_instance_released.review_cycle_cell_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// This block has eight columns and its NULL branch has eight. Keep the two counts equal
		// when editing.
		if (localNamesSet.contains("reviewCycleCellResult")) {
			result += "review_cycle_cell_result.id, review_cycle_cell_result.review_cycle_cell_id, review_cycle_cell_result.arrivalDate, review_cycle_cell_result.departureDate, review_cycle_cell_result.finished, review_cycle_cell_result.previous_review_cycle_cell_id, review_cycle_cell_result.next_review_cycle_cell_id, review_cycle_cell_result.document_version_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleInstanceReleased")) {
			result += "review_cycle_instance_released.id, review_cycle_instance_released.name, review_cycle_instance_released.duration_pre, review_cycle_instance_released.duration, review_cycle_instance_released.duration_min, review_cycle_instance_released.review_cycle_instance_id, review_cycle_instance_released.review_cycle_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeInstance")) {
			result += "review_cycle_node_instance.id, review_cycle_node_instance.review_cycle_node_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeInstanceReleased")) {
			result += "review_cycle_node_instance_released.id, review_cycle_node_instance_released.review_cycle_node_id, review_cycle_node_instance_released.duration";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodePositionReleased")) {
			result += "review_cycle_node_position_released.id, review_cycle_node_position_released.project_participation_id, review_cycle_node_position_released.realm_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeResult")) {
			result += "review_cycle_node_result.id, review_cycle_node_result.review_cycle_node_id, review_cycle_node_result.arrivalDate, review_cycle_node_result.departureDate, review_cycle_node_result.finished, review_cycle_node_result.review_cycle_result_option_id, review_cycle_node_result.review_cycle_cell_result_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCyclePositionResult")) {
			result += "review_cycle_position_result.id, review_cycle_position_result.result_date, review_cycle_position_result.review_cycle_result_option_id, review_cycle_position_result.comment_reference_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewerMainPerson")) {
			result += "reviewer_main_person.id, reviewer_main_person.givenName, reviewer_main_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewerOrganisation")) {
			result += "reviewer_organisation.id, reviewer_organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewerParticipant")) {
			result += "reviewer_participant.id, reviewer_participant.main_participant_flag, reviewer_participant.participation_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewerPerson")) {
			result += "reviewer_person.id, reviewer_person.givenName, reviewer_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		// The revised_document_version alias is separate from document_version. Both can appear in
		// the same row, so they take separate slots.
		if (localNamesSet.contains("revisedDocumentVersion")) {
			result += "revised_document_version.id, revised_document_version.status";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.invalidated, sub_project.read_only";
		} else {
			result += "NULL, NULL, NULL";
		}
		return result;
	}

	/**
	 * Returns the column list for one branch of the document-search UNION. The output always has
	 * 32 columns in this fixed order. It follows the same rules as the list variant: unknown or
	 * repeated names have no extra effect, and an empty input gives all NULLs.
	 */
	protected String getSelectClauseForDocumentSearchJoinUnion(
			String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		// The alias names here overlap with the other methods, but the column sets differ. For
		// example, objectPlannerRelease adds object_id and object_planner_id here. Each method's
		// column layout is independent of the others.
		if (localNamesSet.contains("cdesRole")) {
			result += "cdes_role.id, cdes_role.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentType")) {
			// Seven columns, matched by seven NULLs.
			result += "document_type.id, document_type.document_type_group_id, document_type.network_id, document_type.code, document_type.name, document_type.description, document_type.master_data_set_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("network")) {
			// Only the id is selected, so the NULL branch is a single NULL.
			result += "network.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id, object_planner_release.object_id, object_planner_release.object_planner_id, object_planner_release.code, object_planner_release.area";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectRelease")) {
			result += "object_release.id, object_release.object_id, object_release.code, object_release.name, object_release.object_type_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectType")) {
			result += "object_type.id, object_type.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisation")) {
			result += "organisation.id, organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisationPerson")) {
			result += "organisation_person.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleInstanceReleased")) {
			result += "review_cycle_instance_released.id, review_cycle_instance_released.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.project_id";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}

	/**
	 * Returns the column list for one branch of the plan/deliver DTO UNION. The output always has
	 * 93 columns. The code that reads the rows must use the same positions, so the order of blocks
	 * must not change unless that code changes with it.
	 */
	protected String getSelectClauseForPlanDeliverJoinDtoUnion(
			String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; ++n) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("document")) {
			// This block has 17 columns, the largest in this method. The NULL branch below must
			// keep the same count of 17.
			result += "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentDateHistoryPart")) {
			result += "document_date_history_part.id, document_date_history_part.document_id, document_date_history_part.edit_date, document_date_history_part.start_date, document_date_history_part.end_date, document_date_history_part.mod_type";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentList")) {
			result += "document_list.id, document_list.version, document_list.sub_project_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentType")) {
			result += "document_type.id, document_type.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentTypeGroup")) {
			result += "document_type_group.id, document_type_group.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// first_version, lastVersion and reactivatedVersion are separate aliases with different
		// column sets. For example, lastVersion carries status in place of uploaded, and
		// reactivatedVersion has only four columns.
		if (localNamesSet.contains("firstVersion")) {
			result += "first_version.id, first_version.version_parta, first_version.version_partb, first_version.version_part_seperator, first_version.uploaded";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("historyPerson")) {
			result += "history_person.id, history_person.givenName, history_person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("lastVersion")) {
			result += "last_version.id, last_version.version_parta, last_version.version_partb, last_version.version_part_seperator, last_version.status";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("nodeResult")) {
			result += "node_result.id, node_result.arrivalDate";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.code, object.name, object.object_type_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectListRelease")) {
			result += "object_list_release.id, object_list_release.version";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.code, object_planner.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id, object_planner_release.code, object_planner_release.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectRelease")) {
			result += "object_release.id, object_release.code, object_release.name, object_release.object_type_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectType")) {
			result += "object_type.id, object_type.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisation")) {
			result += "organisation.id, organisation.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("organisationPerson")) {
			result += "organisation_person.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		// person here includes commonName, which gives it four columns. The NULL branch has four
		// to match.
		if (localNamesSet.contains("person")) {
			result += "person.id, person.commonName, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("positionResult")) {
			result += "position_result.id, position_result.result_date";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipant")) {
			result += "project_participant.id, project_participant.inactive_flag, project_participant.main_participant_flag";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result += "project_participation.id, project_participation.comment, project_participation.customer_id";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reactivatedVersion")) {
			result += "reactivated_version.id, reactivated_version.version_parta, reactivated_version.version_partb, reactivated_version.version_part_seperator";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleInstance")) {
			result += "review_cycle_instance.id, review_cycle_instance.duration";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// revised_last_version contributes id and status, so its NULL branch has two NULLs.
		if (localNamesSet.contains("revisedLastVersion")) {
			result += "revised_last_version.id, revised_last_version.status";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// This is the last block, so no separator follows it.
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.code, sub_project.sub_project_type_id, sub_project.number, sub_project.created";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		return result;
	}

}

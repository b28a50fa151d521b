package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.impl.dao.GenDocumentVersionDAO;
import java.util.HashSet;
import java.util.Set;
import org.clazzes.util.sql.dao.AbstrIdDAO;

/**
 * SQL select-clause builders for document version DAO queries. Each builder assembles the column list
 * of a join union and emits real columns for the join names it receives and NULL placeholders for the rest.
 */
abstract public class AbstractJdbcDocumentVersionDAO extends AbstrIdDAO<DocumentVersion> implements GenDocumentVersionDAO {

	public static int getNumberOfReviewProtocolVersionJoinAttributes() {
		return 178;
	}
	
	/**
	 * Builds the 37-column select list for the document archive union: 4 attachment, 3 document, 7
	 * reference, 5 version, 3 planner release, 5 object release, 2 each for type, organisation,
	 * node result, position result and result option. Every branch of the union has to call this
	 * so that all rows have the same width and the same column positions.
	 */
	protected String getSelectClauseForDocumentArchiveJoinUnion(String... localNames) {
		String result = "";
		// Names are matched exactly and case-sensitively against the camelCase keys below.
		// Duplicate names have no extra effect. Unknown names are ignored without any error. No
		// names at all gives 37 NULLs. A null array throws NullPointerException.
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// Each block writes the same number of entries whether the name is present or not. The
		// NULL branch must keep as many entries as the column branch, or every later column shifts
		// for positional readers.
		if (localNamesSet.contains("attachment")) {
			result += "attachment.id, attachment.filename, attachment.filetype, attachment.is_redlining_delta";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		// The separator is written outside the branches, so the clause never has a leading or
		// trailing comma.
		result += ", ";
		if (localNamesSet.contains("document")) {
			result += "document.id, document.content, document.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentReference")) {
			result += "document_reference.id, document_reference.document_id, document_reference.reference, document_reference.referenced_version_id, document_reference.attachment_filetype, document_reference.attachment_filename, document_reference.attachment_original_filename";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		// Only these five version columns are selected here. The object release builder selects
		// 32.
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.document_id, document_version.name, document_version.filetype, document_version.status";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id, object_planner_release.code, object_planner_release.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectRelease")) {
			result += "object_release.id, object_release.code, object_release.name, object_release.stretch_km_from, object_release.stretch_km_to";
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
		if (localNamesSet.contains("reviewCycleNodeResult")) {
			result += "review_cycle_node_result.id, review_cycle_node_result.arrivalDate";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCyclePositionResult")) {
			result += "review_cycle_position_result.id, review_cycle_position_result.result_date";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleResultOption")) {
			result += "review_cycle_result_option.id, review_cycle_result_option.document_version_status";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}
	
	/**
	 * Builds the 9-column list for the version/object union (2 + 2 + 2 + 1 + 2). The planner
	 * release block contributes only its id, a single column.
	 */
	protected String getSelectClauseForDocumentVersionObjectJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectList")) {
			result += "object_list.id, object_list.version";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectListRelease")) {
			result += "object_list_release.id, object_list_release.version";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlannerRelease")) {
			result += "object_planner_release.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("signature")) {
			result += "signature.id, signature.time";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}
	
	/**
	 * Builds the 21-column list for the version context union (3 + 3 + 2 + 3 + 3 + 3 + 4). Here
	 * document columns come in the order id, name, content, which differs from the archive union's
	 * id, content, name.
	 */
	protected String getSelectClauseForDocumentVersionContextJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("document")) {
			result += "document.id, document.name, document.content";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.name, document_version.status";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("network")) {
			result += "network.id, network.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.code, object.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.code, object_planner.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		return result;
	}
	
	/**
	 * Builds the 49-column list for the cell task version union. Each block is placed
	 * alphabetically by join name, and readers must follow this order.
	 */
	protected String getSelectClauseForGenSelectCellTaskVersionJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		// The join name "country" maps to the table alias "countries". The key and the SQL alias
		// are not always the same word.
		if (localNamesSet.contains("country")) {
			result += "countries.id, countries.code2";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentRelease")) {
			result += "document_release.id, document_release.endDate";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("network")) {
			result += "network.id, network.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("nodeResultOptionFive")) {
			result += "node_result_option_five.id, node_result_option_five.value";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.code, object.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.code, object_planner.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		// The email address is the second column here. In the request originals union it is the
		// fourth, so readers of the two unions cannot share column offsets.
		if (localNamesSet.contains("organisationPerson")) {
			result += "organisation_person.id, organisation_person.emailAddress, organisation_person.email_send_mode, organisation_person.email_send_time, organisation_person.retired_flag";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("personVariables")) {
			result += "person_variables.id, person_variables.user_locale";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			// The project block here includes allowed_result_option_id. The request originals
			// union has localisation_id in the fourth position instead.
			result += "project.id, project.allowed_result_option_id, project.code, project.name";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipant")) {
			result += "project_participant.id, project_participant.participation_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result += "project_participation.id, project_participation.attachmentEmailAddress";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeInstanceReleased")) {
			result += "review_cycle_node_instance_released.id, review_cycle_node_instance_released.duration, review_cycle_node_instance_released.duration_min, review_cycle_node_instance_released.review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_id";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeResult")) {
			result += "review_cycle_node_result.id, review_cycle_node_result.arrivalDate";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleResultOption")) {
			result += "review_cycle_result_option.id, review_cycle_result_option.value";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		// This block keys on task_id rather than an id column. Both entries still count as two
		// positions.
		if (localNamesSet.contains("selectDocumentVersionTask")) {
			result += "select_document_version_task.task_id, select_document_version_task.project_participation_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		return result;
	}
	
	/**
	 * Builds the list for the object release / document version union. With every name given, it
	 * has 39 columns: 2 + 32 + 2 + 1 + 2.
	 */
	protected String getSelectClauseForObjectReleaseDocumentVersionJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("correctNodeInstance")) {
			result += "correct_node_instance.id, correct_node_instance.review_cycle_node_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			// The full document_version row, 32 columns. Adding or removing one means changing the
			// NULL list below by the same count, and every reader of the later columns as well.
			result += "document_version.id, document_version.document_id, document_version.name, document_version.version_parta, document_version.version_partb, document_version.filetype, document_version.file_digest, document_version.file_digester_id, document_version.filename, document_version.issued, document_version.uploaded, document_version.alt_name, document_version.preview_rot, document_version.active_node_instance_id, document_version.label_correlation, document_version.label_separation, document_version.label_x_offset, document_version.label_y_offset, document_version.label_id, document_version.version_part_seperator, document_version.status, document_version.label_overlap, document_version.llx, document_version.lly, document_version.urx, document_version.ury, document_version.native_rot, document_version.pages, document_version.revised_document_version_id, document_version.reactivated_document_version_id, document_version.user_unit, document_version.as_built_reference";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.review_cycle_instance_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleInstance")) {
			result += "review_cycle_instance.id";
		} else {
			result += "NULL";
		}
		result += ", ";
		if (localNamesSet.contains("reviewCycleNodeInstance")) {
			result += "review_cycle_node_instance.id, review_cycle_node_instance.review_cycle_node_id";
		} else {
			result += "NULL, NULL";
		}
		return result;
	}
	
	/**
	 * Builds the 34-column list for the request originals union: 2 + 2 + 2 + 3 + 3 + 5 + 3 + 2 + 4
	 * + 2 + 2 + 4.
	 */
	protected String getSelectClauseForRequestOriginalsJoinUnion(String... localNames) {
		String result = "";
		Set<String> localNamesSet = new HashSet<String>();
		for (int n = 0; n < localNames.length; n++) {
			localNamesSet.add(localNames[n]);
		}
		if (localNamesSet.contains("country")) {
			result += "countries.id, countries.code2";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("documentVersion")) {
			result += "document_version.id, document_version.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("network")) {
			result += "network.id, network.name";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("object")) {
			result += "object.id, object.code, object.name";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("objectPlanner")) {
			result += "object_planner.id, object_planner.code, object_planner.area";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		// The column order here is id, send mode, send time, email address, retired flag. This
		// differs from the cell task version union.
		if (localNamesSet.contains("organisationPerson")) {
			result += "organisation_person.id, organisation_person.email_send_mode, organisation_person.email_send_time, organisation_person.emailAddress, organisation_person.retired_flag";
		} else {
			result += "NULL, NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("person")) {
			result += "person.id, person.givenName, person.surName";
		} else {
			result += "NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("personVariables")) {
			result += "person_variables.id, person_variables.user_locale";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("project")) {
			result += "project.id, project.code, project.name, project.localisation_id";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipant")) {
			result += "project_participant.id, project_participant.participation_id";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("projectParticipation")) {
			result += "project_participation.id, project_participation.attachmentEmailAddress";
		} else {
			result += "NULL, NULL";
		}
		result += ", ";
		if (localNamesSet.contains("subProject")) {
			result += "sub_project.id, sub_project.code, sub_project.name, sub_project.number";
		} else {
			result += "NULL, NULL, NULL, NULL";
		}
		return result;
	}
}

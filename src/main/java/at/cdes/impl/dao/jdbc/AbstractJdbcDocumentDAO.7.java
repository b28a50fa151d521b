package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Document;
import at.cdes.api.joinDto.DestinationJoin;
import at.cdes.impl.dao.GenDocumentDAO;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcDocumentDAO extends AbstrIdDAO<Document> implements GenDocumentDAO {
	/**
	 * A fixed column count that callers rely on. It has to be kept in step with whatever select
	 * list it describes whenever columns are added or removed.
	 */
	public static int getNumberOfPlanDeliverSaveJoinAttributes() {
		return 165;
	}

	/**
	 * Reads one row positionally, starting at column 1, so the result set's columns must appear in
	 * exactly this order. The ten review cycle cell columns come first, then the eleven entry
	 * condition columns. Inserting a column means shifting every later read.
	 */
	public static DestinationJoin fillDestinationJoinFromResultSet(ResultSet rs) throws SQLException {
		int ix = 0;
		DestinationJoin j = new DestinationJoin();
		// The pre-increment makes the first read use index 1, as JDBC column indexes are 1-based.
		j.setReviewCycleCellId(JDBCHelper.getLong(rs, ++ix));
		j.setReviewCycleCellReviewCycleId(JDBCHelper.getLong(rs, ++ix));
		j.setReviewCycleCellName(rs.getString(++ix));
		j.setReviewCycleCellCode(rs.getString(++ix));
		j.setReviewCycleCellReviewCycleEntryConditionId(JDBCHelper.getLong(rs, ++ix));
		j.setReviewCycleCellIsEndCell(JDBCHelper.getBoolean(rs, ++ix));
		j.setReviewCycleCellPosition(JDBCHelper.getInt(rs, ++ix));
		j.setReviewCycleCellSvgColor(rs.getString(++ix));
		j.setReviewCycleCellIsDocumentVersionDeletable(JDBCHelper.getBoolean(rs, ++ix));
		j.setReviewCycleCellAsBuiltUnchangedDestination(JDBCHelper.getBoolean(rs, ++ix));

		// The entry condition block starts at column 11, right after the ten cell columns above.
		j.setReviewCycleEntryConditionId(JDBCHelper.getLong(rs, ++ix));
		j.setReviewCycleEntryConditionPartaRule(rs.getString(++ix));
		j.setReviewCycleEntryConditionPartbRule(rs.getString(++ix));
		j.setReviewCycleEntryConditionOgnlRule(rs.getString(++ix));
		j.setReviewCycleEntryConditionPartaUserInteractionAllowed(JDBCHelper.getBoolean(rs, ++ix));
		j.setReviewCycleEntryConditionPartbUserInteractionAllowed(JDBCHelper.getBoolean(rs, ++ix));
		j.setReviewCycleEntryConditionPartaFormat(rs.getString(++ix));
		j.setReviewCycleEntryConditionPartbFormat(rs.getString(++ix));
		j.setReviewCycleEntryConditionIsDefaultStartCell(JDBCHelper.getBoolean(rs, ++ix));
		j.setReviewCycleEntryConditionEntryStatementPositionTypeId(JDBCHelper.getLong(rs, ++ix));
		j.setReviewCycleEntryConditionDocumentVersionStatus(JDBCHelper.getInt(rs, ++ix));
		// At this point ix is 21, which must equal getNumberOfDestinationJoinAttributes().
		return j;
	}

	/**
	 * Must match the number of reads in fillDestinationJoinFromResultSet: 10 cell columns plus 11
	 * entry condition columns make 21. Callers can use it to skip past the destination block in a
	 * wider row.
	 */
	public static int getNumberOfDestinationJoinAttributes() {
		return 21;
	}

	/**
	 * Builds the select clause for the document number unique join union.
	 *
	 * @param sourceNames The list of local table names to select. If a
	 *                    name is not found in this list the corresponding
	 *                    table is "replaced" by a set of NULL-entries.
	 */
	protected String getSelectClauseForDocumentNumberUniqueJoinUnion(String... sourceNames) {
		// Every branch of a UNION must yield the same number of columns in the same order. Each
		// table therefore contributes either its real columns or exactly as many NULLs. For
		// example, document gives 17 columns or 17 NULLs.
		String r = "";

		// Duplicates in sourceNames collapse in the set, so naming a table twice still emits its
		// columns once. Names that match no branch are ignored. With no names at all, the clause
		// is all NULLs: 17 + 14 + 10 + 13 + 10 = 64 columns.
		Set<String> localNames = new HashSet<>();
		for (int ix = 0; ix < sourceNames.length; ++ix)
			localNames.add(sourceNames[ix]);

		// The set holds camelCase keys such as "objectPlanner", while the emitted SQL uses the
		// snake_case table aliases. The query this clause is placed in must define those aliases.
		if (localNames.contains("document"))
			r += "document.id, document.number, document.name, document.scale, document.content, document.comment, document.has_document_versions, document.document_list_id, document.object_planner_id, document.document_type_id, document.startDate, document.endDate, document.duration, document.modified, document.invalidated, document.as_built_reference, document.part";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		// The separator is appended unconditionally between blocks, because each block, real or
		// NULL, always yields at least one column.
		r += ", ";
		if (localNames.contains("object"))
			r += "object.id, object.object_list_id, object.code, object.name, object.comment, object.stretch_km_from, object.stretch_km_to, object.inactive_flag, object.read_only, object.modified, object.modified_by_id, object.hasChanged, object.object_type_id, object.as_built_reference";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";
		// The object planner block has 10 columns; the NULL list below must stay at 10 to keep
		// later positions aligned.
		if (localNames.contains("objectPlanner"))
			r += "object_planner.id, object_planner.object_id, object_planner.review_cycle_instance_id, object_planner.planner_id, object_planner.code, object_planner.area, object_planner.inactive, object_planner.definition_id, object_planner.changed, object_planner.as_built_reference";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";
		// The object release block has 13 columns, so its NULL list also has 13.
		if (localNames.contains("objectRelease"))
			r += "object_release.id, object_release.object_id, object_release.object_list_release_id, object_release.code, object_release.name, object_release.comment, object_release.stretch_km_from, object_release.stretch_km_to, object_release.inactive_flag, object_release.digest, object_release.digest_calculator_id, object_release.changed, object_release.object_type_id";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";
		// The project participation block is last, with 10 columns. Any new block goes after it
		// with a leading ", ".
		if (localNames.contains("projectParticipation"))
			r += "project_participation.id, project_participation.project_id, project_participation.role_id, project_participation.mail_flag, project_participation.comment, project_participation.customer_id, project_participation.organisation_id, project_participation.attachmentEmailAddress, project_participation.invalidated, project_participation.as_built_planner_participation_id";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";


		return r;
	}

	/**
	 * Builds the select clause for the document list join union.
	 *
	 * @param sourceNames The list of local table names to select. If a
	 *                    name is not found in this list the corresponding
	 *                    table is "replaced" by a set of NULL-entries.
	 */
	protected String getSelectClauseForDocumentListJoinUnion(String... sourceNames) {
		// This builds the same kind of clause as the document number union, but for the document
		// list union. Every table here also emits either its listed columns or a matching count of
		// NULLs. The block order is fixed, so each UNION branch lines up column by column. Readers
		// of the rows depend on these positions, so a block must not be reordered or resized in
		// one branch only.
		String r = "";

		// Unknown or repeated names behave as above. An empty argument list yields a row made only
		// of NULLs with the full column count.
		Set<String> localNames = new HashSet<>();
		for (int ix = 0; ix < sourceNames.length; ++ix)
			localNames.add(sourceNames[ix]);

		if (localNames.contains("allNodeDepNodeInstanceReleased"))
			r += "all_node_dep_node_instance_released.id, all_node_dep_node_instance_released.duration";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("allNodeDepSignature"))
			r += "all_node_dep_signature.id, all_node_dep_signature.time";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("asBuiltFirstVersion"))
			r += "as_built_first_version.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("attachedReviewCycleNodePosition"))
			r += "attached_review_cycle_node_position.id, attached_review_cycle_node_position.project_participation_id, attached_review_cycle_node_position.realm_id";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("destCellResult"))
			r += "dest_cell_result.id, dest_cell_result.review_cycle_cell_id";
		else
			r += "NULL, NULL";

		r += ", ";

		// The document columns here are a different subset, in a different order, from the unique
		// join union (scale comes before name). The two clauses are not interchangeable.
		if (localNames.contains("document"))
			r += "document.id, document.number, document.scale, document.name, document.content, document.object_planner_id, document.has_document_versions, document.startDate, document.endDate";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("documentListRelease"))
			r += "document_list_release.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("documentRelease"))
			r += "document_release.id, document_release.number, document_release.scale, document_release.name, document_release.content, document_release.startDate, document_release.endDate";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("documentType"))
			r += "document_type.id, document_type.name";
		else
			r += "NULL, NULL";

		r += ", ";

		// The document version block has 13 columns; the NULL list has the same 13 entries.
		if (localNames.contains("documentVersion"))
			r += "document_version.id, document_version.name, document_version.issued, document_version.uploaded, document_version.filename, document_version.filetype, document_version.status, document_version.alt_name, document_version.revised_document_version_id, document_version.reactivated_document_version_id, document_version.version_parta, document_version.version_partb, document_version.version_part_seperator";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("endNode"))
			r += "end_node.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("firstVersion"))
			r += "first_version.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("isAttachedResult"))
			r += "is_attached_result.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("object"))
			r += "object.id, object.code, object.read_only";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("objectListRelease"))
			r += "object_list_release.id, object_list_release.version";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("objectPlanner"))
			r += "object_planner.id, object_planner.inactive, object_planner.code, object_planner.area";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("objectPlannerRelease"))
			r += "object_planner_release.id, object_planner_release.code, object_planner_release.area";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("objectRelease"))
			r += "object_release.id, object_release.code, object_release.stretch_km_from, object_release.stretch_km_to, object_release.name";
		else
			r += "NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("objectReleaseObjectType"))
			r += "object_release_object_type.id, object_release_object_type.code";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("otherVersion"))
			r += "other_version.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("plannerMainPerson"))
			r += "planner_main_person.id, planner_main_person.givenName, planner_main_person.surName";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("plannerOrganisation"))
			r += "planner_organisation.id, planner_organisation.name";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("plannerParticipant"))
			r += "planner_participant.id, planner_participant.main_participant_flag";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("plannerPerson"))
			r += "planner_person.id, planner_person.givenName, planner_person.surName";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("previewSupportDocumentVersion"))
			r += "preview_support_document_version.id";
		else
			r += "NULL";

		r += ", ";

		if (localNames.contains("project"))
			r += "project.id, project.route_name, project.code, project.use_PDCStartDate_For_Tasks";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("realm"))
			r += "realm.id, realm.code, realm.name";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		// The review cycle block carries seven columns, mostly option ids, and its NULL list must
		// match those seven.
		if (localNames.contains("reviewCycle"))
			r += "review_cycle.id, review_cycle.name, review_cycle.document_version_aborted_result_option_id, review_cycle.empty_node_result_option_id, review_cycle.document_invalidation_result_option_id, review_cycle.document_version_deleted_option_id, review_cycle.document_version_invalidation_result_option_id";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleCell"))
			r += "review_cycle_cell.id, review_cycle_cell.position, review_cycle_cell.name, review_cycle_cell.is_end_cell, review_cycle_cell.review_cycle_id, review_cycle_cell.svg_color, review_cycle_cell.is_document_version_deletable";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleCellConnection"))
			r += "review_cycle_cell_connection.id, review_cycle_cell_connection.source_cell_id, review_cycle_cell_connection.destination_cell_id, review_cycle_cell_connection.is_default_connection";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleCellConnectionResult"))
			r += "review_cycle_cell_connection_result.id, review_cycle_cell_connection_result.source_document_version_id, review_cycle_cell_connection_result.result_date, review_cycle_cell_connection_result.comment";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleCellConnectionStatementResult"))
			r += "review_cycle_cell_connection_statement_result.id, review_cycle_cell_connection_statement_result.comment";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleCellInstanceReleased"))
			r += "review_cycle_cell_instance_released.id, review_cycle_cell_instance_released.review_cycle_cell_id, review_cycle_cell_instance_released.review_cycle_cell_instance_id";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		// The review cycle cell result block has eight columns, so its NULL list has eight
		// entries.
		if (localNames.contains("reviewCycleCellResult"))
			r += "review_cycle_cell_result.id, review_cycle_cell_result.arrivalDate, review_cycle_cell_result.departureDate, review_cycle_cell_result.finished, review_cycle_cell_result.review_cycle_cell_id, review_cycle_cell_result.previous_review_cycle_cell_id, review_cycle_cell_result.next_review_cycle_cell_id, review_cycle_cell_result.document_version_id";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleEntryResult"))
			r += "review_cycle_entry_result.id, review_cycle_entry_result.document_version_id, review_cycle_entry_result.result_date, review_cycle_entry_result.comment";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleEntryStatementResult"))
			r += "review_cycle_entry_statement_result.id, review_cycle_entry_statement_result.comment";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleInstanceReleased"))
			r += "review_cycle_instance_released.id, review_cycle_instance_released.duration_pre, review_cycle_instance_released.duration, review_cycle_instance_released.duration_min, review_cycle_instance_released.name";
		else
			r += "NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleNode"))
			r += "review_cycle_node.id, review_cycle_node.name, review_cycle_node.review_cycle_position_type_id, review_cycle_node.review_cycle_cell_id, review_cycle_node.position, review_cycle_node.free";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleNodeInstance"))
			r += "review_cycle_node_instance.id, review_cycle_node_instance.review_cycle_node_id, review_cycle_node_instance.review_cycle_cell_instance_id, review_cycle_node_instance.duration";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleNodeInstanceReleased"))
			r += "review_cycle_node_instance_released.id, review_cycle_node_instance_released.review_cycle_node_id, review_cycle_node_instance_released.review_cycle_cell_instance_id, review_cycle_node_instance_released.review_cycle_node_instance_id, review_cycle_node_instance_released.duration";
		else
			r += "NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleNodePositionReleased"))
			r += "review_cycle_node_position_released.id, review_cycle_node_position_released.project_participation_id, review_cycle_node_position_released.realm_id";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleNodeResult"))
			r += "review_cycle_node_result.id, review_cycle_node_result.arrivalDate, review_cycle_node_result.departureDate, review_cycle_node_result.finished, review_cycle_node_result.review_cycle_cell_result_id, review_cycle_node_result.review_cycle_node_id, review_cycle_node_result.review_cycle_result_option_id";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		// The review cycle position result block has nine columns and nine NULLs. It is the widest
		// block after the document version block.
		if (localNames.contains("reviewCyclePositionResult"))
			r += "review_cycle_position_result.id, review_cycle_position_result.result_date, review_cycle_position_result.review_cycle_result_option_id, review_cycle_position_result.signature_id, review_cycle_position_result.review_cycle_node_id, review_cycle_position_result.comment_reference_id, review_cycle_position_result.project_participant_id, review_cycle_position_result.realm_id, review_cycle_position_result.comment";
		else
			r += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewCycleResultOption"))
			r += "review_cycle_result_option.id, review_cycle_result_option.value, review_cycle_result_option.name, review_cycle_result_option.document_version_status";
		else
			r += "NULL, NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewerMainPerson"))
			r += "reviewer_main_person.id, reviewer_main_person.givenName, reviewer_main_person.surName";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewerOrganisation"))
			r += "reviewer_organisation.id, reviewer_organisation.name";
		else
			r += "NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewerParticipant"))
			r += "reviewer_participant.id, reviewer_participant.main_participant_flag, reviewer_participant.participation_id";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("reviewerPerson"))
			r += "reviewer_person.id, reviewer_person.givenName, reviewer_person.surName";
		else
			r += "NULL, NULL, NULL";

		r += ", ";

		if (localNames.contains("revisedDocumentVersion"))
			r += "revised_document_version.id, revised_document_version.status";
		else
			r += "NULL, NULL";

		r += ", ";

		// The sub project block is last. The method ends without a trailing separator, so callers
		// append the FROM part directly.
		if (localNames.contains("subProject"))
			r += "sub_project.id, sub_project.invalidated, sub_project.project_id, sub_project.read_only";
		else
			r += "NULL, NULL, NULL, NULL";

		return r;
	}

}

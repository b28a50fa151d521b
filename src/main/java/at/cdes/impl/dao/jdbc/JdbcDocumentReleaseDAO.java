/*
 * Queries document releases; each release row points at a document and, through document_list_id,
 * at a document_list_release row. Several queries pick the list release whose version is one below
 * the document list's current version. Results come back as plain DTOs from fillDtoFromResultSet,
 * as a map keyed by document version id, or as context joins that also carry object and network
 * data.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DocumentRelease;
import at.cdes.api.joinDto.DocumentReleaseContextJoin;
import at.cdes.impl.dao.DocumentReleaseDAO;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcDocumentReleaseDAO extends AbstractJdbcDocumentReleaseDAO implements DocumentReleaseDAO {
	@Override
	public List<DocumentRelease> getReleasedDocuments(final List<Long> documentIds, final Long subProjectId) {
		// Parameter 1 feeds the subquery, which finds the highest list release version recorded
		// for the sub project. The outer query keeps releases in a list release of that version
		// whose document id is in the given list.
		String sql = "SELECT " + getSelectClauseForDto() +
				"FROM document_release, document_list_release " +
				"WHERE document_list_release.version = (SELECT MAX(document_list_release_local.version) " +
				"FROM document_list_release document_list_release_local " +
				"WHERE document_list_release_local.sub_project_id = ?) " +
				"AND document_release.document_list_id = document_list_release.id " +
				"AND document_release.document_id IN (";
		// Emits one placeholder per id, separated by commas. For three ids the clause becomes "IN
		// (?, ?, ?)", and the ids are bound to parameters 2 to 4 in list order.
		for (int n = 0; n < documentIds.size(); ++n) {
			sql += "?";
			if (n < documentIds.size()-1)
				sql += ", ";
		}
		sql += ")";
		
		List<DocumentRelease> releasedDocuments = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentRelease>>() {
			public List<DocumentRelease> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				for (Long documentId : documentIds) {
					JDBCHelper.setLong(statement, currIndex++, documentId);
				}
				ResultSet rs = statement.executeQuery();
				List<DocumentRelease> ret = new ArrayList<DocumentRelease>();
				while(rs.next()) {
					ret.add(JdbcDocumentReleaseDAO.this.fillDtoFromResultSet(rs));
				}
				return ret;
			}
		});
		return releasedDocuments;
	}
	
	@Override
	public List<DocumentRelease> getReleasedDocuments(final Long documentListId, final Integer version) {
		// Matches through a subquery, so release rows from every list release with this document
		// list id and version are returned.
		String sql = "SELECT " + getSelectClauseForDto() +
				"FROM document_release document_release " +
				"WHERE document_release.document_list_id IN (SELECT id FROM document_list_release WHERE document_list_id = ? AND version = ?)";
		
		List<DocumentRelease> releasedDocuments = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentRelease>>() {
			public List<DocumentRelease> perform(PreparedStatement statement) throws Exception {
				JDBCHelper.setLong(statement, 1, documentListId);
				JDBCHelper.setInt(statement, 2, version);
				ResultSet rs = statement.executeQuery();
				List<DocumentRelease> ret = new ArrayList<DocumentRelease>();
				while(rs.next()) {
					ret.add(JdbcDocumentReleaseDAO.this.fillDtoFromResultSet(rs));
				}
				return ret;
			}
		});
		return releasedDocuments;
	}
	
	@Override
	public DocumentRelease getReleasedDocument(final Long documentId) {
		// The left joins keep the document row even when no release exists for version
		// document_list.version - 1. In that case the release columns are NULL, but the row is
		// still passed to fillDtoFromResultSet. Null is returned only when no document has this
		// id.
		String sql = "SELECT " + getSelectClauseForDto() + "\n" +
				"     FROM document\n" +
				"     JOIN document_list         ON document_list.id = document.document_list_id\n" +
				"LEFT JOIN document_list_release ON document_list_release.document_list_id = document_list.id\n" +
				"                               AND document_list_release.version = (document_list.version - 1)\n" +
				"LEFT JOIN document_release      ON document_release.document_id = document.id\n" +
				"                               AND document_release.document_list_id = document_list_release.id\n" +
				"WHERE document.id = ?\n";
		
		return performWithPreparedStatement(sql, statement -> {
			JDBCHelper.setLong(statement, 1, documentId);
			ResultSet rs = statement.executeQuery();
			if(rs.next())
				return fillDtoFromResultSet(rs);
			return null;
		});
	}
	
	
	@Override
	public List<DocumentReleaseContextJoin> getDocumentReleaseContextJoinsBySubProject(final Long subProjectId) {

		// Every join up to object_list_release is an inner join, so a released document is listed
		// only if its object list also has a release at that list's version minus one. The object
		// release and the object planner release are left joined and may be absent. Invalidated
		// documents are excluded.
		String sql = "SELECT " + getDocumentReleaseContextJoinSelectClause()
				+ "FROM sub_project "
				+ "JOIN project                    ON sub_project.project_id = project.id "
				+ "JOIN network                    ON project.network_id = network.id "
				+ "JOIN document_list              ON document_list.sub_project_id = sub_project.id "
				+ "JOIN document_list_release      ON document_list_release.document_list_id = document_list.id AND document_list_release.version = document_list.version - 1 "
				+ "JOIN document_release           ON document_release.document_list_id = document_list_release.id "
				+ "JOIN document                   ON document_release.document_id = document.id "
				+ "JOIN object_planner             ON document.object_planner_id = object_planner.id "
				+ "JOIN object                     ON object_planner.object_id = object.id "
				+ "JOIN object_list                ON object.object_list_id = object_list.id AND object_list.sub_project_id = sub_project.id "
				+ "JOIN object_list_release        ON object_list_release.object_list_id = object_list.id AND object_list_release.version = object_list.version - 1 "
				+ "LEFT JOIN object_release             ON object_release.object_id = object.id AND object_release.object_list_release_id = object_list_release.id "
				+ "LEFT JOIN object_planner_release     ON object_planner_release.object_planner_id = object_planner.id AND object_planner_release.object_id = object_release.id "
				+ "WHERE sub_project.id = ? "
				+ "AND document.invalidated = 0 ";

		// QueryHelper runs the statement with the binder below and maps each row with the static
		// context-join reader.
		return QueryHelper.getListWithSql(this, sql, JdbcDocumentReleaseDAO::fillDocumentReleaseContextJoinFromResultSet, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, subProjectId);
		});
	}
	
	@Override
	public Map<Long, DocumentRelease> getDocumentVersionIdToDocumentRelease(final Long subProjectId) {
		// The document version id is appended after the DTO columns so it can be read by position
		// once the DTO is filled.
		String sql = "SELECT " + getSelectClauseForDto() + ", document_version.id " +
				"FROM document_list " +
				"JOIN document              ON document.document_list_id = document_list.id " +
				"JOIN document_version      ON document_version.document_id = document.id " +
				"JOIN document_list_release ON      document_list_release.sub_project_id = document_list.sub_project_id " + 
				"AND document_list_release.version = document_list.version - 1 " +
				"JOIN document_release      ON      document_release.document_id = document.id " + 
				"AND document_release.document_list_id = document_list_release.id " +
				"WHERE document_list.sub_project_id = ? ";
		
		return performWithPreparedStatement(sql, statement -> {
			JDBCHelper.setLong(statement, 1, subProjectId);
			ResultSet rs = statement.executeQuery();
			Map<Long, DocumentRelease> documentVersionIdToDocumentRelease = new HashMap<Long, DocumentRelease>();
			while (rs.next()) {
				DocumentRelease documentRelease = fillDtoFromResultSet(rs);
				int numberOfAttributes = getNumberOfDtoAttributes();
				// With N DTO columns, the version id sits at column N + 1. Each version of a
				// released document becomes its own key, so several keys can map to releases of
				// the same document; a repeated key keeps the last row.
				Long documentVersionId = JDBCHelper.getLong(rs, numberOfAttributes + 1);
				documentVersionIdToDocumentRelease.put(documentVersionId, documentRelease);
			}
			return documentVersionIdToDocumentRelease;
		});
	}

	@Override
	public List<DocumentRelease> getActiveBySubProject(final Long subProjectId) {
		// Uses the same joins as the map query but without document_version, giving one entry per
		// release row instead of one per version.
		String sql = "SELECT " + getSelectClauseForDto() +
				"FROM document_list " +
				"JOIN document              ON document.document_list_id = document_list.id " +
				"JOIN document_list_release ON      document_list_release.sub_project_id = document_list.sub_project_id " + 
				"AND document_list_release.version = document_list.version - 1 " +
				"JOIN document_release      ON      document_release.document_id = document.id " + 
				"AND document_release.document_list_id = document_list_release.id " +
				"WHERE document_list.sub_project_id = ? ";
		List<DocumentRelease> releasedDocuments = performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<DocumentRelease>>() {
			public List<DocumentRelease> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				ResultSet rs = statement.executeQuery();
				List<DocumentRelease> ret = new ArrayList<DocumentRelease>();
				while(rs.next()) {
					ret.add(JdbcDocumentReleaseDAO.this.fillDtoFromResultSet(rs));
				}
				return ret;
			}
		});
		return releasedDocuments;
	}
}

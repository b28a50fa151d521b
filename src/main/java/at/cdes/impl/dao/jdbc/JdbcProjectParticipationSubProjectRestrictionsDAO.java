/*
 * Handles rows of project_participation_sub_project_restrictions, which are keyed by the pair of
 * sub project id and project participation id. Delete and batch delete therefore take the DTO
 * itself as the id and bind both key columns, sub_project_id first.
 * getPositiveByProjectParticipations runs an anti-join to list the sub projects that have no
 * restriction row.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ProjectParticipationSubProjectRestrictions;
import at.cdes.api.joinDto.SubProjectRestrictionsJoin;
import at.cdes.impl.dao.ProjectParticipationSubProjectRestrictionsDAO;
import at.cdes.impl.util.QueryHelper;

import java.io.Serializable;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcProjectParticipationSubProjectRestrictionsDAO
		extends AbstractJdbcProjectParticipationSubProjectRestrictionsDAO
		implements ProjectParticipationSubProjectRestrictionsDAO {

	public JdbcProjectParticipationSubProjectRestrictionsDAO() {
		setIdProvided(true);
	}

	@Override
	public List<SubProjectRestrictionsJoin> getPositiveByProjectParticipations(Collection<Long> participationIds) {

		// An empty input returns an immutable empty list without querying.
		if (participationIds.isEmpty()) {
			return Collections.emptyList();
		}

		// For each given participation this joins every sub project of its project whose
		// invalidated flag is null or 0. The LEFT JOIN plus the IS NULL test keeps only pairs with
		// no restriction row. Example: participation 7 whose project has sub projects 1, 2 and 3,
		// with a restriction row only for 2, yields joins for 1 and 3.
		String sql = "SELECT " + getSubProjectRestrictionsJoinSelectClause()
				+ " FROM project_participation JOIN sub_project           ON     sub_project.project_id = project_participation.project_id                               AND ((sub_project.invalidated IS NULL) OR sub_project.invalidated = 0) LEFT JOIN project_participation_sub_project_restrictions ON project_participation_sub_project_restrictions.project_participation_id = project_participation.id AND project_participation_sub_project_restrictions.sub_project_id = sub_project.id WHERE project_participation.id IN ("
				+ QueryHelper.getPlaceHolderSequence(participationIds.size())
				+ ")AND project_participation_sub_project_restrictions.sub_project_id IS NULL ";

		return performWithPreparedStatement(sql, (statement) -> {
			int currIndex = 1;
			// Placeholders are bound in the collection's iteration order, and there is one per id,
			// matching getPlaceHolderSequence(size).
			for (Long id : participationIds) {
				JDBCHelper.setLong(statement, currIndex++, id);
			}
			ResultSet rs = statement.executeQuery();
			List<SubProjectRestrictionsJoin> ret = new ArrayList<>();
			while (rs.next()) {
				ret.add(fillSubProjectRestrictionsJoinFromResultSet(rs));
			}
			return ret;
		});
	}

	@Override
	public boolean delete(Serializable _id) {

		// A key of any other type throws ClassCastException.
		ProjectParticipationSubProjectRestrictions id = (ProjectParticipationSubProjectRestrictions) _id;

		String sql = "DELETE FROM project_participation_sub_project_restrictions where sub_project_id = ? AND project_participation_id = ?";

		return performWithPreparedStatement(sql, (statement) -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, id.getSubProjectId());
			JDBCHelper.setLong(statement, currIndex++, id.getProjectParticipationId());
			statement.execute();
			// Returns true whether or not a row matched.
			return true;
		});
	}

	@Override
	public int[] deleteBatch(Collection<? extends Serializable> ids) {
		String sql = "DELETE FROM project_participation_sub_project_restrictions where sub_project_id = ? AND project_participation_id = ?";

		return performWithPreparedStatement(sql, (statement) -> {
			for (Serializable _id1 : ids) {
				// parameter indices start over for each batch row
				int currIndex = 1;
				ProjectParticipationSubProjectRestrictions id1 = (ProjectParticipationSubProjectRestrictions) _id1;
				JDBCHelper.setLong(statement, currIndex++, id1.getSubProjectId());
				JDBCHelper.setLong(statement, currIndex++, id1.getProjectParticipationId());
				statement.addBatch();
			}

			// The array holds one update count per queued key, in iteration order.
			return statement.executeBatch();
		});
	}

}

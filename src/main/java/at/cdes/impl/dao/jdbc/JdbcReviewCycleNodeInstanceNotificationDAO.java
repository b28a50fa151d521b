/*
 * Reads node instance notifications in two shapes. Plain notification DTOs are filtered by
 * sub-project, by review cycle instance, or by listener and node instance together. ListenerJoin
 * rows pair a listener with either a notification (optionally with participation, role, main
 * participant's person and organisation) or a plot order listener and its template. The two
 * private helpers give getListenerJoins the select list and extra LEFT JOINs for a
 * withParticipations flag; it passes both the same flag so they stay in step. ListenerJoin rows
 * are mapped by the static fillListenerJoinFromResultSet, DTO rows by the inherited
 * fillDtoFromResultSet, all through QueryHelper.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.ReviewCycleNodeInstanceNotification;
import at.cdes.api.joinDto.ListenerJoin;
import at.cdes.impl.dao.ReviewCycleNodeInstanceNotificationDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcReviewCycleNodeInstanceNotificationDAO extends AbstractJdbcReviewCycleNodeInstanceNotificationDAO implements ReviewCycleNodeInstanceNotificationDAO {

	/**
	 * With participations the select list also covers participation, role, organisation and person
	 * for the joins added by the companion helper. Without them only notification and listener
	 * columns are named.
	 */
	private String getListenerJoinNotificationSelectClause(final boolean withParticipations) {
		final String notificationSelectClause;
        if (withParticipations)
        	notificationSelectClause = getSelectClauseForListenerJoinUnion("reviewCycleNodeInstanceNotification", "reviewCycleNodeListener", "projectParticipation", "cdesRole", "organisation", "person", "cdesRole");
        else 
        	notificationSelectClause = getSelectClauseForListenerJoinUnion("reviewCycleNodeInstanceNotification", "reviewCycleNodeListener");
		return notificationSelectClause;
	}

	private String getListenerJoinParticipationExtraClauses(final boolean withParticipations) {
		final String participationExtraClauses;
        // LEFT JOINs keep a notification row even when its participation has no role or no
        // matching participant. The project_participant join matches only rows with
        // main_participant_flag = 1 and inactive_flag = 0, so only main, active participants
        // supply person and organisation columns. The trailing space lets the WHERE or UNION ALL
        // text follow directly.
        if (withParticipations)
        	participationExtraClauses = 
				"LEFT JOIN project_participation ON review_cycle_node_project_participations_notification.project_participation_id = project_participation.id " +
				"LEFT JOIN cdes_role             ON project_participation.role_id = cdes_role.id " +
				"LEFT JOIN project_participant   ON     project_participant.participation_id = project_participation.id AND project_participant.main_participant_flag = 1 AND project_participant.inactive_flag = 0 " +
				"LEFT JOIN organisation_person   ON project_participant.organisation_person_id = organisation_person.id " +
				"LEFT JOIN organisation          ON organisation_person.organisation_id = organisation.id " +
				"LEFT JOIN person                ON organisation_person.person_id = person.id " +
				"";
        else 
        	participationExtraClauses = "";
		return participationExtraClauses;
	}	

    
	@Override
	public List<ListenerJoin> getListenerJoins(final Long reviewCycleNodeInstanceId, final boolean withParticipations) {
		final String notificationSelectClause = getListenerJoinNotificationSelectClause(withParticipations);
        final String participationExtraClauses = getListenerJoinParticipationExtraClauses(withParticipations);
        // A null reviewCycleNodeInstanceId drops both WHERE clauses, and the query returns
        // listener joins for all node instances. Otherwise both UNION branches filter on the same
        // id.
        final String notificationWhereClause = (reviewCycleNodeInstanceId != null) ? "WHERE review_cycle_node_instance_notification.review_cycle_node_instance_id = ?\n" : "";
        final String plotWhereClause = (reviewCycleNodeInstanceId != null) ? "WHERE review_cycle_node_instance_plott_order_listener.review_cycle_node_instance_id = ?\n" : "";
		// UNION ALL stacks notification rows over plot order listener rows without removing
		// duplicates, and it needs both SELECT lists to yield the same number of columns. The
		// notification branch inner-joins review_cycle_node_project_participations_notification,
		// so a notification with no participation row is left out. A plot order listener whose
		// reference_id matches no template still appears, with empty template columns.
		final String sql = "SELECT " + notificationSelectClause +
        		 "\nFROM review_cycle_node_instance_notification" +
                 "\nJOIN review_cycle_node_listener ON review_cycle_node_listener.id = review_cycle_node_instance_notification.review_cycle_node_listener_id" +
                 "\nJOIN review_cycle_node_project_participations_notification ON review_cycle_node_project_participations_notification.notification_id = review_cycle_node_instance_notification.id" +
        		 "\n" + participationExtraClauses + notificationWhereClause + "UNION ALL\n" +
                 "SELECT " + getSelectClauseForListenerJoinUnion("reviewCycleNodeInstancePlottOrderListener", "plotOrderTemplate", "reviewCycleNodeListener") +
                 "\nFROM review_cycle_node_instance_plott_order_listener" +
                 "\nJOIN review_cycle_node_listener ON review_cycle_node_listener.id = review_cycle_node_instance_plott_order_listener.review_cycle_node_listener_id" +
                 "\nLEFT JOIN plott_order_template plot_order_template ON review_cycle_node_instance_plott_order_listener.reference_id = plot_order_template.id" +
                 "\n" + plotWhereClause + "";

		// The id is added twice because the statement has one placeholder per UNION branch, filled
		// in order: notification branch first, plot branch second.
		if (reviewCycleNodeInstanceId != null)
			return QueryHelper.getListWithSqlFiller(this, sql, JdbcReviewCycleNodeInstanceNotificationDAO::fillListenerJoinFromResultSet, filler -> { filler.addLong(reviewCycleNodeInstanceId).addLong(reviewCycleNodeInstanceId); });
		else
			return QueryHelper.getListWithSql(this, sql, JdbcReviewCycleNodeInstanceNotificationDAO::fillListenerJoinFromResultSet, statement -> { });
	}

	@Override
	public List<ListenerJoin> getListenerJoinsByInstance(final Long instanceId) {
		// Starts from one review cycle instance and gives a row for every listener defined on the
		// node of each of its node instances, whether or not that instance has notifications or
		// plot order listeners. Those, and their participation details, are LEFT JOINed and come
		// back empty when absent. Rows multiply across the joins: a listener whose notification
		// has two participations and which also has one plot order listener yields two rows
		// carrying the same plot order listener.
		final String sql = "SELECT " +
				getSelectClauseForListenerJoinUnion("reviewCycleNodeInstance", "reviewCycleNodeListener", "reviewCycleNodeInstanceNotification", "reviewCycleNodeInstancePlottOrderListener", "projectParticipation", "cdesRole", "organisation", "person", "plotOrderTemplate") +
                " FROM review_cycle_instance" +
                " JOIN review_cycle_cell_instance ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id" +
                " JOIN review_cycle_node_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id" +
                " JOIN review_cycle_node_listener ON review_cycle_node_listener.review_cycle_node_id = review_cycle_node_instance.review_cycle_node_id" +
                " LEFT JOIN review_cycle_node_instance_notification ON review_cycle_node_instance_notification.review_cycle_node_listener_id = review_cycle_node_listener.id AND review_cycle_node_instance_notification.review_cycle_node_instance_id = review_cycle_node_instance.id" +
                " LEFT JOIN review_cycle_node_project_participations_notification ON review_cycle_node_project_participations_notification.notification_id = review_cycle_node_instance_notification.id" +
                " LEFT JOIN project_participation      ON review_cycle_node_project_participations_notification.project_participation_id = project_participation.id" +
                " LEFT JOIN cdes_role                  ON project_participation.role_id = cdes_role.id" +
                " LEFT JOIN project_participant        ON     project_participant.participation_id = project_participation.id AND project_participant.main_participant_flag = 1 AND project_participant.inactive_flag = 0" +
                " LEFT JOIN organisation_person        ON project_participant.organisation_person_id = organisation_person.id" +
                " LEFT JOIN organisation               ON organisation_person.organisation_id = organisation.id" +
                " LEFT JOIN person                     ON organisation_person.person_id = person.id" +
                " LEFT JOIN review_cycle_node_instance_plott_order_listener ON review_cycle_node_instance_plott_order_listener.review_cycle_node_listener_id = review_cycle_node_listener.id AND review_cycle_node_instance_plott_order_listener.review_cycle_node_instance_id = review_cycle_node_instance.id" +
                " LEFT JOIN plott_order_template plot_order_template ON review_cycle_node_instance_plott_order_listener.reference_id = plot_order_template.id" +
				" WHERE review_cycle_instance.id = ? " +
		        "";

		return QueryHelper.getListWithSql(this, sql, JdbcReviewCycleNodeInstanceNotificationDAO::fillListenerJoinFromResultSet, statement -> {
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, instanceId);
		});
	}

	@Override
	public List<ReviewCycleNodeInstanceNotification> getBySubProject(final Long subProjectId) {
		// Only node instances that have notifications contribute, since the notification table is
		// inner-joined.
		final String sql = "SELECT " + getSelectClauseForDto() +
	            "FROM review_cycle_instance" +
	            " JOIN review_cycle_cell_instance ON review_cycle_cell_instance.review_cycle_instance_id = review_cycle_instance.id" +
	            " JOIN review_cycle_node_instance ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id" +
				" JOIN review_cycle_node_instance_notification ON review_cycle_node_instance_notification.review_cycle_node_instance_id = review_cycle_node_instance.id" +
				" WHERE review_cycle_instance.sub_project_id = ? " +
	            "";

        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			JDBCHelper.setLong(statement, 1, subProjectId);
        });
	}
	
	@Override
	public List<ReviewCycleNodeInstanceNotification> getByInstance(final Long instanceId) {
		// Reaches the cycle instance through the node instance's cell instance, because a
		// notification row holds only its node instance id.
		final String sql = "SELECT " + getSelectClauseForDto() +
	            "FROM review_cycle_node_instance_notification" +
	            " JOIN review_cycle_node_instance       " +
	            "ON review_cycle_node_instance_notification.review_cycle_node_instance_id = review_cycle_node_instance.id" +
	            " JOIN review_cycle_cell_instance       " +
	            "ON review_cycle_node_instance.review_cycle_cell_instance_id = review_cycle_cell_instance.id" +
	            " WHERE review_cycle_cell_instance.review_cycle_instance_id = ? ";
		
        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
        	int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, instanceId);
        });
    }

	@Override
	public List<ReviewCycleNodeInstanceNotification> getByListenerAndInstance(final Long nodeListenerId, final Long nodeInstanceId) {
		// Both ids are matched on columns of the notification row itself, listener id bound first
		// and node instance id second, so no join is needed.
		final String sql = "SELECT " + getSelectClauseForDto() +
                "FROM review_cycle_node_instance_notification" +
                " WHERE review_cycle_node_listener_id = ? AND review_cycle_node_instance_id = ? ";

        return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
            int currIndex = 1;
            JDBCHelper.setLong(statement, currIndex++, nodeListenerId);
            JDBCHelper.setLong(statement, currIndex++, nodeInstanceId);
        });
    }

}

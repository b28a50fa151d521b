/*
 * Looks up order steps over JDBC. Each method builds its SQL by appending FROM and WHERE text to a
 * select clause from AbstractJdbcOrderStepDAO. It then hands the SQL to QueryHelper together with
 * a row mapper and a lambda that binds the parameters in placeholder order. No state is shared
 * between the calls.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.joinDto.OrderStepJoin;
import at.cdes.impl.dao.OrderStepDAO;
import at.cdes.impl.util.QueryHelper;

import java.util.List;

import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcOrderStepDAO extends AbstractJdbcOrderStepDAO implements OrderStepDAO{
	@Override
	public OrderStepJoin getOrderStepJoinById(final Long orderStepId) {
		// The LEFT JOINs keep the step row even when it has no organisation, project participation
		// or organisation person link; the columns from those link tables are then null.
		String sql = "SELECT " + getOrderStepJoinSelectClause();
		sql += "FROM      order_step ";
		sql += "LEFT JOIN organisation_order_step ON organisation_order_step.order_step_id = order_step.id ";
		sql += "LEFT JOIN project_participation_order_step ON project_participation_order_step.order_step_id = order_step.id ";
		sql += "LEFT JOIN organisation_person_order_step ON organisation_person_order_step.order_step_id = order_step.id ";
		sql += "WHERE order_step.id = ? ";
		
		// Exactly one placeholder, the step id, is bound, and the row is read through the join
		// filler rather than the plain DTO filler.
		return QueryHelper.getUniqueWithSql(this, sql, AbstractJdbcOrderStepDAO::fillOrderStepJoinFromResultSet,
			(statement) -> {	
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, orderStepId);
		});
	}

	@Override
	public List<OrderStep> getOrderStepsPreventingParticipationDeletion(
			final Long projectParticipationId) {
		// First branch: open steps on order items received by the participation, limited to orders
		// whose template has the given resolver and to items reached through a review cycle plot
		// task of an order in the participation's project.
		String sql = "SELECT " + getSelectClauseForDto();
		sql += "FROM project_participation ";
		sql += "JOIN project                 ON project_participation.project_id = project.id ";
		sql += "JOIN plott_order base_order  ON base_order.project_id = project.id ";
		sql += "JOIN review_cycle_plott_task ON review_cycle_plott_task.order_id = base_order.id ";
		sql += "JOIN order_step base_step    ON review_cycle_plott_task.order_step_id = base_step.id ";
		sql += "JOIN plott_order_item        ON     base_step.order_item_id = plott_order_item.id ";
		// The receiver condition sits in the join itself, so only items addressed to this
		// participation join in.
		sql += "                              AND plott_order_item.receiver_id = project_participation.id ";
		sql += "JOIN plott_order             ON plott_order_item.order_contract_id = plott_order.id ";
		sql += "JOIN plott_order_template    ON plott_order.template_id = plott_order_template.id ";
		sql += "JOIN order_step              ON order_step.order_item_id = plott_order_item.id ";
		sql += "WHERE project_participation.id = ? ";
		sql += "AND plott_order_template.template_resolver = ? ";
		sql += "AND order_step.finished IS NULL ";
		// UNION drops duplicates. A step found by both branches is returned once.
		sql += "UNION ";
		// Second branch: every unfinished step on any order item whose receiver is the
		// participation, with no template or project condition.
		sql += "SELECT " + getSelectClauseForDto();
		sql += "FROM plott_order_item ";
		sql += "JOIN order_step              ON order_step.order_item_id = plott_order_item.id ";
		sql += "WHERE plott_order_item.receiver_id = ? ";
		sql += "AND order_step.finished IS NULL ";
		
		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet,
			(statement) -> {	
				// Binding order follows the placeholders: participation id, then the resolver
				// name, then the participation id again for the second branch.
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, projectParticipationId);
				statement.setString(currIndex++, "ProjectParticipationPlotTemplate");
				JDBCHelper.setLong(statement, currIndex++, projectParticipationId);
		});
	}
	
	@Override
	public List<OrderStep> getReceiverOrderSteps(final Long plotOrderId) {
		// Steps are found through the received_plott_order_step link table by the order id, not
		// through the order item.
		String sql = "SELECT " + getSelectClauseForDto();
		sql += "FROM order_step ";
		sql += "JOIN received_plott_order_step     ON received_plott_order_step.order_step_id = order_step.id ";
		sql += "WHERE received_plott_order_step.order_id = ? ";

		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet,
			(statement) -> {	
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, plotOrderId);
		});
	}

}

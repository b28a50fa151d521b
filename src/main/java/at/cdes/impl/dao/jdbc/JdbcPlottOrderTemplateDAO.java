/*
 * Reads plot order templates and their related rows through JDBC. Each method builds its SQL by
 * concatenating strings, then binds values inside a statement action that runs through the
 * inherited performWithPreparedStatement or through QueryHelper. Optional search-model filters are
 * appended as "AND" fragments after a "WHERE 1=1" anchor, so each action must bind its parameters
 * in exactly the order the fragments were appended. Row mapping is left to the inherited
 * fill...FromResultSet methods, whose column order must match the inherited select-clause
 * builders.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.joinDto.PlotOrderTemplateJoin;
import at.cdes.api.joinDto.PlotOrderTemplatePageJoin;
import at.cdes.api.plot.compositeDto.PlotOrderTemplateSearchModel;
import at.cdes.impl.dao.PlottOrderTemplateDAO;
import at.cdes.impl.dao.unionComponent.PlotOrderTemplateSearchComponent;
import at.cdes.impl.util.QueryHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.clazzes.util.aop.DAOException;
import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * DAO for {@link PlottOrderTemplate}.
 */
public class JdbcPlottOrderTemplateDAO extends AbstractJdbcPlottOrderTemplateDAO implements PlottOrderTemplateDAO {
			
	/** {@inheritDoc} */
	@Override
	public List<PlotOrderTemplatePageJoin> getPlotOrderTemplatePageJoins(final PlotOrderTemplateSearchModel searchModel) {
		// Every join here is LEFT, so a template with no valid items, plotter or billing address
		// still yields a row with nulls in those columns. A template with several items yields one
		// row per item. The item's delivery_address_id is matched against both
		// project_participation and review_cycle_node, so whichever table holds that id fills its
		// columns and the other stays null.
		String sql = "SELECT " + getPlotOrderTemplatePageJoinSelectClause()
			+ "FROM plott_order_template \n"
			+ "LEFT JOIN project_participation \n"
			+ "plotter_project_participation ON plott_order_template.plotter_id = plotter_project_participation.id \n"
			+ "LEFT JOIN organisation plotter_organisation  ON plotter_project_participation.organisation_id = plotter_organisation.id \n"
			+ "LEFT JOIN countries plotter_country          ON plotter_organisation.country_id = plotter_country.id \n"
			+ "LEFT JOIN order_address billing_address      ON plott_order_template.billing_address_id = billing_address.id \n"
			+ "LEFT JOIN countries billing_country          ON billing_address.country_id = billing_country.id \n"
			+ "LEFT JOIN plott_order_item_template          ON     plott_order_item_template.order_contract_id = plott_order_template.id \n"
			+ "AND plott_order_item_template.invalidated = 0 \n"
			+ "LEFT JOIN plott_properties                   ON plott_order_item_template.plott_properties_id = plott_properties.id \n"
			+ "LEFT JOIN project_participation delivery_participation ON plott_order_item_template.delivery_address_id = delivery_participation.id \n"
			+ "LEFT JOIN project_participant delivery_participant ON delivery_participant.participation_id = delivery_participation.id AND delivery_participant.main_participant_flag = 1 AND delivery_participant.inactive_flag = 0 \n"
			+ "LEFT JOIN organisation_person delivery_organisation_person ON delivery_participant.organisation_person_id = delivery_organisation_person.id \n"
			+ "LEFT JOIN organisation delivery_organisation ON delivery_organisation_person.organisation_id = delivery_organisation.id \n"
			+ "LEFT JOIN person delivery_person             ON delivery_organisation_person.person_id = delivery_person.id \n"
			+ "LEFT JOIN review_cycle_node                  ON plott_order_item_template.delivery_address_id = review_cycle_node.id \n"
			+ "LEFT JOIN review_cycle_cell                  ON review_cycle_node.review_cycle_cell_id = review_cycle_cell.id \n"
			+ "LEFT JOIN review_cycle                       ON review_cycle_cell.review_cycle_id = review_cycle.id WHERE 1=1 \n";
		
		final Long id = searchModel.getPlotOrderTemplateId();
		final Long projectId = searchModel.getProjectId();

		// A lookup by explicit id skips the invalidated filter, so an invalidated template can
		// still be fetched by its id, while a search without an id returns only templates with
		// invalidated = 0.
		if (id != null) {
			sql += "AND plott_order_template.id = ? ";
		} else {
			sql += "AND plott_order_template.invalidated = 0 ";
		}
		
		if (projectId != null) {
			sql += "AND plott_order_template.project_id = ? \n";	
		}
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlotOrderTemplatePageJoin>>() {
			@Override
			public List<PlotOrderTemplatePageJoin> perform(PreparedStatement statement) throws Exception {
				
				// Placeholders are numbered in the order their fragments were appended above: the
				// template id first if present, then the project id. With both set, id goes to 1
				// and projectId to 2. With only projectId set, it goes to 1.
				int currIndex = 1;

				if (id != null) {
					JDBCHelper.setLong(statement, currIndex++, id);
				}
				
				if (projectId != null) {
					JDBCHelper.setLong(statement, currIndex++, projectId);
				}
				
				ResultSet rs = statement.executeQuery();
				List<PlotOrderTemplatePageJoin> joins = new ArrayList<>();
				while (rs.next()) {
					joins.add(fillPlotOrderTemplatePageJoinFromResultSet(rs));
				}
				return joins;
			}
		});
	}
	
	/** {@inheritDoc} */
	@Override
	public List<PlotOrderTemplateJoin> getPlotOrderTemplateJoins(final PlotOrderTemplateSearchModel searchModel) {
		// This fragment is spliced into both halves of the UNION ALL below, so every placeholder
		// it adds appears twice in the final SQL.
		String whereClause = "AND plott_order_template.invalidated = 0 ";

		if (searchModel.getProjectId() != null) {
			whereClause += "AND plott_order_template.project_id = ? ";
		}

		if (searchModel.getPlotOrderTemplateId() != null) {
			whereClause += "AND plott_order_template.id = ? ";
		}

		if (searchModel.getTemplateResolver() != null) {
			whereClause += "AND plott_order_template.template_resolver = ? ";
		}

		// The first branch returns one row per template that passes the filters. The second
		// returns one row per item and properties pair whose owning template passes the same
		// filters, checked through EXISTS. The inner JOINs drop templates that lack a plotter
		// participation, organisation, country or billing address. The component value at the end
		// of each select list tags every row with the branch that produced it.
		String sql = "SELECT "
			+ getPlotOrderTemplateSearchUnionSelectClause(PlotOrderTemplateSearchComponent.PLOT_ORDER, "plottOrderTemplate", "plotterOrganisation", "plotterCountry", "billingAddress", "billingCountry")
			+ "FROM ((((("
			+ " plott_order_template JOIN project_participation plotter_project_participation ON plott_order_template.plotter_id = plotter_project_participation.id) JOIN organisation plotter_organisation  ON plotter_project_participation.organisation_id = plotter_organisation.id) JOIN countries plotter_country          ON plotter_organisation.country_id = plotter_country.id) JOIN order_address billing_address      ON plott_order_template.billing_address_id = billing_address.id) JOIN countries billing_country          ON billing_address.country_id = billing_country.id) WHERE 1=1 "
			+ whereClause
			+ "UNION ALL SELECT "
			+ getPlotOrderTemplateSearchUnionSelectClause(PlotOrderTemplateSearchComponent.PLOT_ORDER_ITEM, "plottOrderItemTemplate", "plottProperties")
			+ "FROM (" 
			+ " plott_order_item_template JOIN plott_properties                   ON plott_order_item_template.plott_properties_id = plott_properties.id) WHERE EXISTS (SELECT 1 FROM plott_order_template WHERE plott_order_item_template.order_contract_id = plott_order_template.id "
			+ whereClause
			+ ") ";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlotOrderTemplateJoin>>() {
			
			@Override
			public List<PlotOrderTemplateJoin> perform(PreparedStatement statement) throws Exception {
				// The three optional bindings are repeated twice, matching the two copies of
				// whereClause. For example, with projectId and templateResolver set, the order is
				// 1 projectId, 2 resolver, 3 projectId, 4 resolver. Reordering the fragments means
				// changing both binding blocks.
				int currIndex = 1;
				
				if (searchModel.getProjectId() != null) {
					JDBCHelper.setLong(statement, currIndex++, searchModel.getProjectId());
				}

				if (searchModel.getPlotOrderTemplateId() != null) {
					JDBCHelper.setLong(statement, currIndex++, searchModel.getPlotOrderTemplateId());
				}

				if (searchModel.getTemplateResolver() != null) {
					statement.setString(currIndex++, searchModel.getTemplateResolver());
				}
				
				if (searchModel.getProjectId() != null) {
					JDBCHelper.setLong(statement, currIndex++, searchModel.getProjectId());
				}

				if (searchModel.getPlotOrderTemplateId() != null) {
					JDBCHelper.setLong(statement, currIndex++, searchModel.getPlotOrderTemplateId());
				}

				if (searchModel.getTemplateResolver() != null) {
					statement.setString(currIndex++, searchModel.getTemplateResolver());
				}
				
				ResultSet rs = statement.executeQuery();
				List<PlotOrderTemplateJoin> joins = new ArrayList<>();
				while (rs.next()) {
					PlotOrderTemplateJoin joinDto = fillPlotOrderTemplateJoinFromResultSet(rs);
					
					// The branch tag is read from the column directly after all join attributes,
					// because getPlotOrderTemplateSearchUnionSelectClause appends the component
					// value after the generated column list. With N attributes, the tag comes from
					// column N + 1.
					currIndex = getNumberOfPlotOrderTemplateJoinAttributes() + 1;
					joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
					
					joins.add(joinDto);
				}
				return joins;
			}
		});
	}
	
	/**
	 * Builds one UNION branch's select list: the columns generated for the given local names,
	 * followed by the component value as a final column. If no columns are generated, no comma is
	 * added and the tag becomes the only column.
	 */
	private String getPlotOrderTemplateSearchUnionSelectClause(PlotOrderTemplateSearchComponent component, String... localNames) {
		String selectClauseForUnion = getSelectClauseForPlotOrderTemplateJoinUnion(localNames);
		return (selectClauseForUnion.length() > 0 ? (selectClauseForUnion + ", ") : "") + component.getValue() + " ";
	}
	
	/** {@inheritDoc} */
	@Override
	public PlotOrderTemplateJoin getSignPlotOrdersJoin(Long plotOrderTemplateId, Long projectId) {
		// The plotter's main, active, non-retired contact person and that person's
		// person_variables are LEFT joined, so a template without such a contact still returns a
		// row. The plott_order join picks the highest-id plot order for this template, plotter
		// organisation and billing address in the given project whose acceptance step is not
		// finished. If there is none, the plott_order columns are null.
		String sql = "SELECT "  + getPlotOrderTemplateSearchUnionSelectClause(PlotOrderTemplateSearchComponent.PLOT_ORDER,
				"plottOrderTemplate", "plotterOrganisation", "plotterCountry", "plotterPersonVariables", "billingAddress", "billingCountry", "plottOrder")
			+ "FROM (((((((((("
			+ " plott_order_template JOIN project_participation plotter_project_participation        ON plott_order_template.plotter_id = plotter_project_participation.id) JOIN organisation plotter_organisation         ON plotter_project_participation.organisation_id = plotter_organisation.id) JOIN countries plotter_country                 ON plotter_organisation.country_id = plotter_country.id) LEFT JOIN project_participant plotter_participant   ON (     plotter_participant.participation_id = plotter_project_participation.id AND plotter_participant.main_participant_flag = 1 AND plotter_participant.inactive_flag = 0)) LEFT JOIN organisation_person plotter_org_person    ON       plotter_participant.organisation_person_id = plotter_org_person.id AND plotter_org_person.retired_flag = 0) LEFT JOIN person plotter_person                     ON plotter_org_person.person_id = plotter_person.id) LEFT JOIN person_variables plotter_person_variables ON plotter_person_variables.person_id = plotter_person.id) JOIN order_address billing_address             ON plott_order_template.billing_address_id = billing_address.id) JOIN countries billing_country                 ON billing_address.country_id = billing_country.id) LEFT JOIN plott_order                               ON plott_order.id = (SELECT max(local_plott_order.id) FROM ( plott_order local_plott_order JOIN order_step local_order_step   ON local_plott_order.acceptance_id = local_order_step.id) WHERE local_plott_order.template_id = plott_order_template.id AND local_plott_order.plotter_id = plotter_organisation.id AND local_plott_order.billing_address_id = billing_address.id AND local_order_step.id IS NOT NULL AND local_order_step.finished IS NULL AND local_plott_order.project_id = ?)) WHERE plott_order_template.id = ? ";
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<PlotOrderTemplateJoin>() {
			
			@Override
			public PlotOrderTemplateJoin perform(PreparedStatement statement) throws Exception {
				// The project id placeholder sits inside the plott_order subquery, which comes
				// before the outer WHERE clause in the SQL text. It must therefore be bound first,
				// and the template id second.
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, projectId);
				JDBCHelper.setLong(statement, currIndex++, plotOrderTemplateId);
				ResultSet rs = statement.executeQuery();
				PlotOrderTemplateJoin join = null;
				// Returns null when no row matches. A second row throws DAOException; for example,
				// two active main participants on the plotter participation would produce two rows
				// for the same template.
				while (rs.next()) {
					if (join != null) {
						throw new DAOException("Found multiple occurrences of PlotOrderTemplateJoin for projectId = [" + projectId + "] and plotOrderTemplateId [" + plotOrderTemplateId + "]");
					}
					join = fillPlotOrderTemplateJoinFromResultSet(rs);
				}
				return join;
			}
		});
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isDirectPlotPossibleByObject(Long objectId) {
		// A row exists only when the project reached from the object through its object list and
		// sub-project has a non-invalidated ManualPlotTemplate. That template must have at least
		// one item template row and both a plotter and a billing address set.
		String sql = "SELECT 1 FROM ((( object JOIN object_list          ON object.object_list_id = object_list.id) JOIN sub_project          ON object_list.sub_project_id = sub_project.id) JOIN plott_order_template ON plott_order_template.project_id = sub_project.project_id) WHERE object.id = ? AND plott_order_template.template_resolver = ? AND plott_order_template.invalidated = 0 AND EXISTS (SELECT 1 FROM plott_order_item_template WHERE plott_order_item_template.order_contract_id = plott_order_template.id) AND plott_order_template.plotter_id IS NOT NULL AND plott_order_template.billing_address_id IS NOT NULL ";
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Boolean>() {
			@Override
			public Boolean perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, objectId);
				statement.setString(currIndex++, "ManualPlotTemplate");
				ResultSet rs = statement.executeQuery();
				
				// Only whether a row exists matters, so several qualifying templates still give
				// true.
				if (rs.next()) {
					return true;
				} else {
					return false;
				}
			}
		});
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean isDirectPlotPossibleBySubProject(Long subProjectId) {
		// Applies the same rule as isDirectPlotPossibleByObject, but starts from the sub-project's
		// project directly instead of going through object and object list.
		String sql = "SELECT 1 FROM ( sub_project JOIN plott_order_template ON plott_order_template.project_id = sub_project.project_id) WHERE sub_project.id = ? AND plott_order_template.template_resolver = ? AND plott_order_template.invalidated = 0 AND EXISTS (SELECT 1 FROM plott_order_item_template WHERE plott_order_item_template.order_contract_id = plott_order_template.id) AND plott_order_template.plotter_id IS NOT NULL AND plott_order_template.billing_address_id IS NOT NULL ";
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Boolean>() {
			@Override
			public Boolean perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, subProjectId);
				statement.setString(currIndex++, "ManualPlotTemplate");
				ResultSet rs = statement.executeQuery();
				
				if (rs.next()) {
					return true;
				} else {
					return false;
				}
			}
		});
	}
	
	@Override
	public List<PlottOrderTemplate> getActiveTemplatesByProject(Long projectId, Boolean ignoringManualTemplates, List<Long> addressIds) {
		// The inner join to item templates produces one DTO per matching item row, so a template
		// with several matching items appears several times in the result. The LEFT joins to
		// review_cycle_node and project_participation do not filter any rows.
		String sql = "SELECT " + getSelectClauseForDto()
			+ "FROM ((( plott_order_template JOIN plott_order_item_template on plott_order_item_template.order_contract_id = plott_order_template.id) LEFT JOIN review_cycle_node on review_cycle_node.id = plott_order_item_template.delivery_address_id) LEFT JOIN project_participation on project_participation.id = plott_order_item_template.delivery_address_id) WHERE plott_order_template.invalidated = 0 "
			+ "AND plott_order_template.project_id = ? "
			+ "AND plott_order_template.billing_address_id IS NOT NULL "
			+ "AND plott_order_template.plotter_id IS NOT NULL "
			+ "AND plott_order_item_template.id IS NOT NULL ";
			
		// ignoringManualTemplates is unboxed here, so passing null throws a NullPointerException.
		// The resolver name is written into the SQL text here rather than bound as a parameter.
		if (ignoringManualTemplates) {
			sql = sql + "AND plott_order_template.template_resolver != 'ManualPlotTemplate' ";
		}
		
		// Adds one placeholder per address id, and only items whose delivery address is in the
		// list count. A null addressIds throws a NullPointerException at size().
		sql = sql + "AND plott_order_item_template.delivery_address_id IN (" + QueryHelper.getPlaceHolderSequence(addressIds.size()) + ")";
		
		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, statement -> {
			// The project id takes placeholder 1, and the address ids follow from 2 onward in list
			// order, matching the IN list built above.
			int currIndex = 1;
			JDBCHelper.setLong(statement, currIndex++, projectId);
			currIndex = QueryHelper.setIdsToStatement(statement, currIndex, addressIds);
		});
	}
}

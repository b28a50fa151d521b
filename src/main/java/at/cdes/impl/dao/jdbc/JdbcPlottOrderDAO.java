/*
 * Runs the database reads for plot orders and maps each result row into a DTO or join DTO. Each
 * query method builds its SQL text and hands it to performWithPreparedStatement or
 * QueryHelper.getListWithSql together with a callback. That callback binds the placeholders in the
 * order they appear in the text, executes the query and turns every row into one object through
 * the fill methods inherited from AbstractJdbcPlottOrderDAO. The only shared state is the logger.
 * For the search query, getPlotOrderJoin and populatePlotOrderStatement must test the same
 * conditions in the same order, because one writes the placeholders and the other fills them.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlotOrderSearchModel;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.joinDto.PlotOrderDeleteJoin;
import at.cdes.api.joinDto.PlotOrderEditJoin;
import at.cdes.api.joinDto.PlotOrderJoin;
import at.cdes.api.joinDto.PlotOrderZipExportJoin;
import at.cdes.api.joinDto.PlotTaskJoin;
import at.cdes.impl.dao.PlottOrderDAO;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The select clauses and the row mappers come from AbstractJdbcPlottOrderDAO. This class adds the
 * FROM and WHERE text and the parameter binding for each PlottOrderDAO query. A select clause and
 * the joins written here must therefore name the same aliases, such as plot_order, plotter and
 * acceptance_step.
 */
public class JdbcPlottOrderDAO extends AbstractJdbcPlottOrderDAO implements PlottOrderDAO {
    /**
     * At trace level this logs the built SQL and each active filter. At debug level it logs the
     * project id of a search.
     */
    private static final Logger log = LoggerFactory.getLogger(JdbcPlottOrderDAO.class);

    /**
     * Searches the plot orders of one project. Only the project id is always applied. Each other
     * filter is appended only when the search model carries a value for it. The result is one
     * PlotOrderJoin per result row, in the order the database returns them, because no ORDER BY is
     * added.
     */
    @Override
    public List<PlotOrderJoin> getPlotOrderJoin(PlotOrderSearchModel searchModel) {
        // The project condition is always first, so the project id is always bound at index 1 by
        // populatePlotOrderStatement. getPlotOrderJoinSQL ends with a space, so the WHERE joins
        // onto it cleanly.
        String sql = getPlotOrderJoinSQL() + "WHERE plot_order.project_id = ? ";

        // populatePlotOrderStatement computes the token list again from the same job number. Both
        // methods therefore agree on how many LIKE placeholders exist, as long as the extraction
        // gives the same result for the same input.
        List<String> searchedJobNumbers = SearchHelper.extractAndConvertSearchTokens(searchModel.getJobNumber());
        if (searchModel.getJobNumber() != null && searchedJobNumbers.size() > 0) {
            // The OR chain starts from the always-false 0=1 so that every token can be added
            // uniformly as "OR ...". With two tokens the text becomes "AND (0=1 OR
            // plot_order.job_number LIKE ? OR plot_order.job_number LIKE ? ) ", which matches a
            // row whose job number fits either token.
            sql += "AND (0=1 ";
            for (int n = 0; n < searchedJobNumbers.size(); n++) {
                sql += "OR plot_order.job_number LIKE ? ";
            }
            sql += ") ";
        }

        // Uses the same isStringFilled test as the binding code. A blank plotter name therefore
        // adds neither the condition nor a bound value, and the indexes stay aligned.
        if (SearchHelper.isStringFilled(searchModel.getPlotterName())) {
            sql += "AND plotter.name LIKE ? ";
        }

        if (SearchHelper.isStringFilled(searchModel.getOrganisationName())) {
            sql += "AND billing_address.organisationName LIKE ? ";
        }

        // Three placeholders, all bound to the same "from" value. A row passes if its request
        // step, acceptance step or completed step has finished at or after that moment. A step
        // that has not finished (finished is NULL) cannot satisfy its branch.
        if (searchModel.getFrom() != null) {
            sql += "AND ( (request_step.finished IS NOT NULL AND request_step.finished >= ?) OR " +
                    "(acceptance_step.finished IS NOT NULL AND acceptance_step.finished >= ?) OR " +
                    "(completed_step.finished IS NOT NULL AND completed_step.finished >= ?)) ";
        }
        // Same shape as the "from" filter but with a strict less-than. The value bound here is
        // shifted by a day in populatePlotOrderStatement, so this bound must stay "<" to keep the
        // entered day inclusive.
        if (searchModel.getTo() != null) {
            sql += "AND ( (request_step.finished IS NOT NULL AND request_step.finished < ?) OR " +
                    "(acceptance_step.finished IS NOT NULL AND acceptance_step.finished < ?) OR " +
                    "(completed_step.finished IS NOT NULL AND completed_step.finished < ?)) ";
        }

        // The guard avoids building the log string when trace logging is off.
        if (log.isTraceEnabled()) {
            log.trace("Will query PlotOrderJoin: " + sql);
        }
        if (log.isDebugEnabled()) {
            printSearchModelToDebug(searchModel);
        }

        // The callback receives the prepared statement for the finished SQL text. It must bind
        // every placeholder before executing the query, and whatever it returns becomes the result
        // of this method.
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlotOrderJoin>>() {
            public List<PlotOrderJoin> perform(PreparedStatement statement) throws Exception {
                // Binding runs first because the placeholder count depends on which filters were
                // appended above.
                populatePlotOrderStatement(statement, searchModel);
                ResultSet rs = statement.executeQuery();
                List<PlotOrderJoin> ret = new ArrayList<PlotOrderJoin>();
                // The plot order is left-joined to received steps and their items, so one order
                // can produce several rows and therefore several PlotOrderJoin objects.
                while (rs.next()) {
                    PlotOrderJoin joinDto = fillPlotOrderJoinFromResultSet(rs);
                    ret.add(joinDto);
                }
                return ret;
            }

        });

    }


    /**
     * Loads the PlotOrderJoin rows for a given set of order ids, using the same joins as the
     * search. The ids are bound in list order.
     */
    @Override
    public List<PlotOrderJoin> getPlotOrderJoin(List<Long> plotOrderIds) {
        String sql = getPlotOrderJoinSQL();

        // With an empty list no WHERE clause is appended and no parameter is bound, so the query
        // runs over every plot order.
        if (plotOrderIds.size() > 0) {
            sql += " WHERE plot_order.id IN (";
            for (int n = 0; n < plotOrderIds.size(); n++) {
                // Writes a comma after every placeholder except the last, which closes the list.
                // For three ids the text becomes " WHERE plot_order.id IN (?, ?, ?)".
                sql = sql + "?" + ((n < plotOrderIds.size() - 1)?", ":")");
            }
        }

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlotOrderJoin>>() {
            public List<PlotOrderJoin> perform(PreparedStatement statement) throws Exception {
                // JDBC parameter indexes start at 1, and each id takes the next index in the same
                // order in which the placeholders were written.
                int currIndex = 1;
                for (Long plotOrderId: plotOrderIds) {
                    JDBCHelper.setLong(statement, currIndex++, plotOrderId);
                }
                ResultSet rs = statement.executeQuery();
                List<PlotOrderJoin> ret = new ArrayList<PlotOrderJoin>();
                while (rs.next()) {
                    PlotOrderJoin joinDto = fillPlotOrderJoinFromResultSet(rs);
                    ret.add(joinDto);
                }
                return ret;
            }

        });
    }

    /**
     * Shared SELECT and FROM text for both getPlotOrderJoin variants, with no WHERE clause. The
     * text ends with a space so callers can append their conditions directly.
     */
    public String getPlotOrderJoinSQL() {
        // Every LEFT JOIN closes one of the leading opening parentheses after its ON clause.
        // Adding or removing a join therefore needs the count of leading parentheses changed to
        // match. Four constant zero columns follow the select clause, and the row is read by
        // fillPlotOrderJoinFromResultSet, so changing the column list changes what that mapper
        // reads. Received steps are reached through received_plott_order_step. Items, plot
        // properties, delivery address and the document chain are then reached from the received
        // step's order item.
        return "SELECT " + getPlotOrderJoinSelectClause() + ", 0, 0, 0, 0 " +
                "FROM (((((((((((((((((((( plott_order plot_order LEFT JOIN project " +
                "                             ON plot_order.project_id = project.id) " +
                "LEFT JOIN organisation plotter                " +
                "ON plot_order.plotter_id = plotter.id) " +
                "LEFT JOIN countries plotter_country           " +
                "ON plotter.country_id = plotter_country.id) " +
                "LEFT JOIN order_address billing_address       " +
                "ON plot_order.billing_address_id = billing_address.id) " +
                "LEFT JOIN countries order_address_country     " +
                "ON billing_address.country_id = order_address_country.id) " +
                "LEFT JOIN order_step request_step             " +
                "ON plot_order.request_id = request_step.id) " +
                "LEFT JOIN order_step acceptance_step          " +
                "ON plot_order.acceptance_id = acceptance_step.id) " +
                "LEFT JOIN order_step completed_step           " +
                "ON plot_order.completed_id = completed_step.id) " +
                "LEFT JOIN received_plott_order_step received_plot_order_step   " +
                "ON received_plot_order_step.order_id = plot_order.id) " +
                "LEFT JOIN order_step received_step            " +
                "ON received_plot_order_step.order_step_id = received_step.id) " +
                "LEFT JOIN project_participation_order_step    " +
                "ON project_participation_order_step.order_step_id = received_step.id) " +
                "LEFT JOIN project_participation               " +
                "ON project_participation_order_step.project_participation_id = project_participation.id) " +
                "LEFT JOIN order_step charged_step             " +
                "ON plot_order.charged_step_id = charged_step.id) " +
                "LEFT JOIN plott_order_item plot_order_item    " +
                "ON received_step.order_item_id = plot_order_item.id) " +
                "LEFT JOIN plott_properties plot_properties    " +
                "ON plot_order_item.plott_properties_id = plot_properties.id) " +
                "LEFT JOIN order_address delivery_order_address" +
                " ON plot_order_item.delivery_address_id = delivery_order_address.id) " +
                "LEFT JOIN document_version                    " +
                "ON plot_order_item.document_version_id = document_version.id) " +
                "LEFT JOIN document                            " +
                "ON document_version.document_id = document.id) " +
                "LEFT JOIN document_list                       " +
                "ON document.document_list_id = document_list.id) " +
                "LEFT JOIN sub_project                         " +
                "ON document_list.sub_project_id = sub_project.id) ";
    }


    /**
     * Logs only the project id; the other filters are logged at trace level while they are bound.
     */
    private void printSearchModelToDebug(PlotOrderSearchModel searchModel) {
        log.debug("projectId = ["+searchModel.getProjectId() +"]");
    }

    /**
     * Binds the placeholders of the search SQL. The order is: project id, then one value per
     * job-number token, plotter name, organisation name, three "from" values and three "to"
     * values, each group present only when its condition was appended. Reordering either this
     * method or the SQL builder shifts every later index.
     */
    private void populatePlotOrderStatement(PreparedStatement statement, PlotOrderSearchModel searchModel) throws SQLException {
        int currIndex = 1;

        // Index 1 always holds the project id, because the project condition is always the first
        // in the WHERE clause.
        JDBCHelper.setLong(statement, currIndex++, searchModel.getProjectId());

        // Recomputed here in the same way as in the SQL builder, so the number of bound tokens
        // equals the number of LIKE placeholders written there.
        List<String> searchedJobNumbers = SearchHelper.extractAndConvertSearchTokens(searchModel.getJobNumber());
        if (searchModel.getJobNumber() != null) {


            // Each token is bound as it comes from SearchHelper. Any wildcard handling is
            // therefore whatever extractAndConvertSearchTokens produced. An empty token list binds
            // nothing, just as no OR chain was written.
            if (searchedJobNumbers.size() > 0) {
                for (String searchedJobNumber: searchedJobNumbers) {
                    statement.setString(currIndex++, searchedJobNumber);
                }
            }

            if (log.isTraceEnabled()) {
                log.trace("Filter: _plot_order.job_number = [" + searchModel.getJobNumber() + "]");
            }
        }

        // The raw name is converted by SearchHelper.convertForSearch before binding, and the trace
        // log shows the value as entered, not the converted one.
        if (SearchHelper.isStringFilled(searchModel.getPlotterName())) {
            String searchString = SearchHelper.convertForSearch(searchModel.getPlotterName());
            statement.setString(currIndex++, searchString);

            if (log.isTraceEnabled()) {
                log.trace("Filter: _plotter.name LIKE [" + searchModel.getPlotterName() + "]");
            }
        }

        if (SearchHelper.isStringFilled(searchModel.getOrganisationName())) {
            String searchString = SearchHelper.convertForSearch(searchModel.getOrganisationName());
            statement.setString(currIndex++, searchString);
            if (log.isTraceEnabled()) {
                log.trace("Filter: billing_address.organisationName LIKE [" + searchModel.getOrganisationName() + "]");
            }
        }

        // The same instant is bound three times, once for each of the request, acceptance and
        // completed branches of the "from" condition.
        if (searchModel.getFrom() != null) {
            JDBCHelper.setUtcSeconds(statement, currIndex++, searchModel.getFrom().doubleValue());
            JDBCHelper.setUtcSeconds(statement, currIndex++, searchModel.getFrom().doubleValue());
            JDBCHelper.setUtcSeconds(statement, currIndex++, searchModel.getFrom().doubleValue());
            if (log.isTraceEnabled()) {
                log.trace("Filter: from = [" + searchModel.getFrom() + "]");
            }
        }
        if (searchModel.getTo() != null) {
            // For example, a "to" value of 86400 is bound as 172800. A step that finished at
            // 150000 still passes "finished < 172800", while one that finished at 172800 does not.
            Double utcSecondsAsEntered = searchModel.getTo().doubleValue();
            // the "to" day is inclusive, so compare against the start of the following day
            Double utcSecondsNextDay = utcSecondsAsEntered + (double)24*60*60;

            JDBCHelper.setUtcSeconds(statement, currIndex++, utcSecondsNextDay);
            JDBCHelper.setUtcSeconds(statement, currIndex++, utcSecondsNextDay);
            JDBCHelper.setUtcSeconds(statement, currIndex++, utcSecondsNextDay);
            if (log.isTraceEnabled()) {
                log.trace("Filter: to = [" + searchModel.getTo() + "]");
            }
        }

    }

    /**
     * Loads the rows needed before deleting one plot order: its items, acceptance and completed
     * steps, the review cycle plot tasks on the acceptance step, and the document chain of each
     * item. An order with several items or tasks yields several rows, and an unknown id yields an
     * empty list.
     */
    @Override
    public List<PlotOrderDeleteJoin> getPlotOrderDeleteJoin(final Long plotOrderId) {
        String sql = "SELECT " + getPlotOrderDeleteJoinSelectClause() +
                "FROM plott_order plot_order " +
                "LEFT JOIN plott_order_item plot_order_item " +
                "              ON plot_order_item.order_contract_id = plot_order.id " +
                "LEFT JOIN order_step acceptance_step " +
                "                    ON plot_order.acceptance_id = acceptance_step.id " +
                "LEFT JOIN order_step completed_step " +
                "                     ON plot_order.completed_id = completed_step.id " +
                "LEFT JOIN review_cycle_plott_task review_cycle_plot_task " +
                "ON review_cycle_plot_task.order_step_id = acceptance_step.id " +
                "LEFT JOIN document_version " +
                "                              ON plot_order_item.document_version_id = document_version.id " +
                "LEFT JOIN document " +
                "                                      ON document_version.document_id = document.id " +
                "LEFT JOIN document_list " +
                "                                 ON document.document_list_id = document_list.id " +
                "LEFT JOIN sub_project " +
                "                                   ON document_list.sub_project_id = sub_project.id " +
                "WHERE plot_order.id = ? ";

        // Binds the order id at index 1 and maps each row with
        // fillPlotOrderDeleteJoinFromResultSet.
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlotOrderDeleteJoin>>() {
            public List<PlotOrderDeleteJoin> perform(PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement,1,plotOrderId);
                ResultSet rs = statement.executeQuery();
                List<PlotOrderDeleteJoin> ret = new ArrayList<PlotOrderDeleteJoin>();
                while (rs.next()) {
                    PlotOrderDeleteJoin joinDto = fillPlotOrderDeleteJoinFromResultSet(rs);
                    ret.add(joinDto);
                }
                return ret;
            }
        });
    }

    /**
     * Loads the delete rows for every plot order of the project that owns the given sub-project.
     * Orders are matched by project, not by that sub-project alone.
     */
    @Override
    public List<PlotOrderDeleteJoin> getPlotOrderDeleteJoinByProjectOfSubProject(final Long subProjectId) {

        // The ref_ aliases keep the starting sub-project and project apart from the sub_project
        // that is reached later through each item's document list. The first two joins are inner
        // joins, so an unknown sub-project or a project without plot orders gives an empty list.
        String sql = "SELECT " + getPlotOrderDeleteJoinSelectClause() +
                "FROM sub_project ref_sub_project " +
                "JOIN project ref_project " +
                "                           ON ref_sub_project.project_id = ref_project.id " +
                "JOIN plott_order plot_order " +
                "                        ON plot_order.project_id = ref_project.id " +
                "LEFT JOIN plott_order_item plot_order_item " +
                "              ON plot_order_item.order_contract_id = plot_order.id " +
                "LEFT JOIN order_step acceptance_step " +
                "                    ON plot_order.acceptance_id = acceptance_step.id " +
                "LEFT JOIN order_step completed_step " +
                "                     ON plot_order.completed_id = completed_step.id " +
                "LEFT JOIN review_cycle_plott_task review_cycle_plot_task " +
                "ON review_cycle_plot_task.order_step_id = acceptance_step.id " +
                "LEFT JOIN document_version " +
                "                              ON plot_order_item.document_version_id = document_version.id " +
                "LEFT JOIN document " +
                "                                      ON document_version.document_id = document.id " +
                "LEFT JOIN document_list " +
                "                                 ON document.document_list_id = document_list.id " +
                "LEFT JOIN sub_project " +
                "                                   ON document_list.sub_project_id = sub_project.id " +
                "WHERE ref_sub_project.id = ? ";

        // Binds the sub-project id at index 1; the rest works as in getPlotOrderDeleteJoin.
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlotOrderDeleteJoin>>() {
            public List<PlotOrderDeleteJoin> perform(PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement,1,subProjectId);
                ResultSet rs = statement.executeQuery();
                List<PlotOrderDeleteJoin> ret = new ArrayList<PlotOrderDeleteJoin>();
                while (rs.next()) {
                    PlotOrderDeleteJoin joinDto = fillPlotOrderDeleteJoinFromResultSet(rs);
                    ret.add(joinDto);
                }
                return ret;
            }
        });
    }

    /**
     * Delete rows for a single order item, starting from the item and joining only its order and
     * that order's acceptance step. The one bound value is the item id.
     */
    public List<PlotOrderDeleteJoin> getPlotOrderItemDeleteJoin(final Long plotOrderItemId) {

        // The two leading parentheses match the two LEFT JOINs, each closed after its ON clause.
        String sql = "SELECT " + getPlotOrderDeleteJoinSelectClause() +
                "FROM (( plott_order_item plot_order_item " +
                "LEFT JOIN plott_order plot_order " +
                "                                 ON plot_order_item.order_contract_id = plot_order.id) " +
                "LEFT JOIN order_step acceptance_step " +
                "                             ON plot_order.acceptance_id = acceptance_step.id) " +
                "WHERE plot_order_item.id = ? ";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlotOrderDeleteJoin>>() {
            public List<PlotOrderDeleteJoin> perform(PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement,1,plotOrderItemId);
                ResultSet rs = statement.executeQuery();
                List<PlotOrderDeleteJoin> ret = new ArrayList<PlotOrderDeleteJoin>();
                while (rs.next()) {
                    PlotOrderDeleteJoin joinDto = fillPlotOrderDeleteJoinFromResultSet(rs);
                    ret.add(joinDto);
                }
                return ret;
            }

        });
    }

    /**
     * Loads everything the edit view of one order needs, as one PlotOrderEditJoin per result row.
     * The rows multiply with the order's items and with the received steps of each item.
     */
    @Override
    public List<PlotOrderEditJoin> getPlotOrderEditJoin(final Long plotOrderId) {

        // For the acceptance step, the completed step, each item's initiator and each received
        // step, a chain of signature, project participant, organisation person and person is
        // followed to find who acted. document_list_release is limited to the highest version of
        // its sub-project through the correlated subquery. document_release then picks the release
        // of this row's document inside that newest list release, and stays NULL when there is
        // none. The leading parentheses must match the number of joins, as in getPlotOrderJoinSQL.
        String sql = "SELECT " + getPlotOrderEditJoinSelectClause() +
                "FROM ((((((((((((((((((((((((((((((((((((( plott_order plot_order " +
                "LEFT JOIN project                                      " +
                "ON plot_order.project_id = project.id) " +
                "LEFT JOIN network                                      " +
                "ON project.network_id = network.id) " +
                "LEFT JOIN organisation plotter                         " +
                "ON plot_order.plotter_id = plotter.id) " +
                "LEFT JOIN countries plotter_country                    " +
                "ON plotter.country_id = plotter_country.id) " +
                "LEFT JOIN order_address billing_address                " +
                "ON plot_order.billing_address_id = billing_address.id) " +
                "LEFT JOIN countries billing_country                    " +
                "ON billing_address.country_id = billing_country.id) " +
                "LEFT JOIN order_step request_step                      " +
                "ON plot_order.request_id = request_step.id) " +
                "LEFT JOIN order_step acceptance_step                   " +
                "ON plot_order.acceptance_id = acceptance_step.id) " +

                "LEFT JOIN signature acceptance_signature               " +
                "ON acceptance_step.signature_id = acceptance_signature.id) " +
                "LEFT JOIN project_participant acceptance_participant   " +
                "ON acceptance_signature.project_participant_id = acceptance_participant.id) " +
                "LEFT JOIN organisation_person acceptance_organisation_person " +
                "ON acceptance_participant.organisation_person_id = acceptance_organisation_person.id) " +
                "LEFT JOIN person acceptance_person                     " +
                "ON acceptance_organisation_person.person_id = acceptance_person.id) " +

                "LEFT JOIN order_step completed_step                    " +
                "ON plot_order.completed_id = completed_step.id) " +
                "LEFT JOIN signature completed_signature                " +
                "ON completed_step.signature_id = completed_signature.id) " +
                "LEFT JOIN project_participant completed_participant    " +
                "ON completed_signature.project_participant_id = completed_participant.id) " +
                "LEFT JOIN organisation_person completed_organisation_person  " +
                "ON completed_participant.organisation_person_id = completed_organisation_person.id) " +
                "LEFT JOIN person completed_person                      " +
                "ON completed_organisation_person.person_id = completed_person.id) " +

                "LEFT JOIN plott_order_item plot_order_item             " +
                "ON plot_order_item.order_contract_id = plot_order.id) " +
                "LEFT JOIN plott_properties plot_properties             " +
                "ON plot_order_item.plott_properties_id = plot_properties.id) " +
                "LEFT JOIN project_participant                          " +
                "ON plot_order_item.initiator_id = project_participant.id) " +
                "LEFT JOIN organisation_person                          " +
                "ON project_participant.organisation_person_id = organisation_person.id) " +
                "LEFT JOIN person                                       " +
                "ON organisation_person.person_id = person.id) " +

                "LEFT JOIN review_cycle_node_instance_released          " +
                "ON plot_order_item.node_instance_release_id = review_cycle_node_instance_released.id) " +
                "LEFT JOIN review_cycle_node                            " +
                "ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id) " +

                "LEFT JOIN order_step received_step                     " +
                "ON received_step.order_item_id = plot_order_item.id) " +
                "LEFT JOIN signature                                    " +
                "ON received_step.signature_id = signature.id) " +
                "LEFT JOIN project_participant signature_participant    " +
                "ON signature.project_participant_id = signature_participant.id) " +
                "LEFT JOIN organisation_person signature_organisation_person            " +
                "ON signature_participant.organisation_person_id = signature_organisation_person.id) " +
                "LEFT JOIN person signature_person                      " +
                "ON signature_organisation_person.person_id = signature_person.id) " +
                "LEFT JOIN order_address delivery_address               " +
                "ON plot_order_item.delivery_address_id = delivery_address.id) " +
                "LEFT JOIN countries delivery_country                   " +
                "ON delivery_address.country_id = delivery_country.id) " +

                "LEFT JOIN document_version                             " +
                "ON plot_order_item.document_version_id = document_version.id) " +
                "LEFT JOIN document                                     " +
                "ON document_version.document_id = document.id) " +
                "LEFT JOIN document_list                                " +
                "ON document.document_list_id = document_list.id) " +
                "LEFT JOIN sub_project                                  " +
                "ON document_list.sub_project_id = sub_project.id) " +
                "LEFT JOIN document_list_release                        " +
                "ON document_list_release.sub_project_id = sub_project.id " +
                "AND document_list_release.version = (SELECT max(local_document_list_release.version) FROM document_list_release local_document_list_release WHERE local_document_list_release.sub_project_id = sub_project.id)) " +
                "LEFT JOIN document_release                             " +
                "ON document_release.document_id = document.id " +
                "AND document_release.document_list_id = document_list_release.id) " +
                "WHERE plot_order.id = ?";

        // Binds the order id at index 1 and maps each row with fillPlotOrderEditJoinFromResultSet.
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlotOrderEditJoin>>() {
            public List<PlotOrderEditJoin> perform(PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement,1,plotOrderId);
                ResultSet rs = statement.executeQuery();
                List<PlotOrderEditJoin> ret = new ArrayList<PlotOrderEditJoin>();
                while (rs.next()) {
                    PlotOrderEditJoin joinDto = fillPlotOrderEditJoinFromResultSet(rs);
                    ret.add(joinDto);
                }
                return ret;
            }

        });

    }

    /**
     * Loads what a zip export of one order needs: each item with its plot properties, delivery
     * address and country, and its document version and document. The result has one row per item,
     * or a single row with NULL item columns when the order has no items.
     */
    @Override
    public List<PlotOrderZipExportJoin> getPlotOrderZipExportJoin(final Long plotOrderId) {

        // Six opening parentheses for the six LEFT JOINs, each closed after its ON clause.
        String sql = "SELECT " + getPlotOrderZipExportJoinSelectClause() +
                "FROM (((((( plott_order plot_order " +
                "LEFT JOIN plott_order_item plot_order_item  " +
                "                          ON plot_order_item.order_contract_id = plot_order.id) " +
                "LEFT JOIN plott_properties plot_properties  " +
                "                          ON plot_order_item.plott_properties_id = plot_properties.id) " +
                "LEFT JOIN order_address delivery_address    " +
                "                         ON plot_order_item.delivery_address_id = delivery_address.id) " +
                "LEFT JOIN countries delivery_country        " +
                "                        ON delivery_address.country_id = delivery_country.id) " +
                "LEFT JOIN document_version                  " +
                "                            ON plot_order_item.document_version_id = document_version.id) " +
                "LEFT JOIN document                          " +
                "                                    ON document_version.document_id = document.id) " +
                "WHERE plot_order.id = ? ";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlotOrderZipExportJoin>>() {
            public List<PlotOrderZipExportJoin> perform(PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement,1,plotOrderId);
                ResultSet rs = statement.executeQuery();
                List<PlotOrderZipExportJoin> ret = new ArrayList<PlotOrderZipExportJoin>();
                while (rs.next()) {
                    PlotOrderZipExportJoin joinDto = fillPlotOrderZipExportJoinFromResultSet(rs);
                    ret.add(joinDto);
                }
                return ret;
            }

        });

    }


    /**
     * Returns the plot orders tied to a template whose acceptance step has not finished yet.
     */
    @Override
    public List<PlottOrder> getUnfinishedByTemplate(final Long plotOrderTemplateId) {
        // The template's plotter_id is matched against a project_participation id, while the
        // order's plotter_id is matched against that participation's organisation_id. The order
        // must also be in the template's project. All joins are inner joins, so an order without
        // an acceptance step, or with a finished one, is left out.
        final String sql = "SELECT " + getSelectClauseForDto() +
                "FROM  ((( plott_order_template " +
                "JOIN project_participation               " +
                "ON plott_order_template.plotter_id = project_participation.id) " +
                "JOIN plott_order                         " +
                "ON      plott_order.project_id = plott_order_template.project_id " +
                "AND plott_order.plotter_id = project_participation.organisation_id) " +
                "JOIN order_step acceptance_step          " +
                "ON      plott_order.acceptance_id = acceptance_step.id " +
                "AND acceptance_step.finished IS NULL) " +
                "WHERE plott_order_template.id = ? ";
        // Binds the template id at index 1. Each row is mapped with fillDtoFromResultSet, so the
        // select clause must be the one from getSelectClauseForDto.
        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlottOrder>>() {

            public List<PlottOrder> perform(final PreparedStatement statement) throws Exception {
                JDBCHelper.setLong(statement, 1, plotOrderTemplateId);
                final ResultSet rs = statement.executeQuery();
                final List<PlottOrder> ret = new ArrayList<PlottOrder>();
                while (rs.next()) {
                    PlottOrder joinDto = fillDtoFromResultSet(rs);
                    ret.add(joinDto);
                }
                return ret;
            }
        });
    }


    /**
     * DISTINCT collapses duplicate orders that come from several matching items. As in
     * getUnfinishedByTemplate, only orders whose acceptance step has not finished are returned.
     */
    @Override
    public List<PlottOrder> getUnfinishedByProjectAndPersons(final Long projectId,
            final Collection<Long> organisationPersonIds) {
        // getPlaceHolderSequence supplies one placeholder for each element of
        // organisationPersonIds. The loop below binds exactly that many values after the project
        // id.
        final String sql = "SELECT DISTINCT " + getSelectClauseForDto() +
                "FROM plott_order " +
                "JOIN plott_order_item " +
                "ON   plott_order_item.order_contract_id = plott_order.id " +
                "JOIN order_step acceptance_step " +
                "ON   plott_order.acceptance_id = acceptance_step.id " +
                "AND  acceptance_step.finished IS NULL " +
                "WHERE plott_order.project_id = ? " +
                "AND   plott_order_item.receiver_organisation_person_id IN (" +
                        QueryHelper.getPlaceHolderSequence(organisationPersonIds.size()) +
                        ") ";

        return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<PlottOrder>>() {

            public List<PlottOrder> perform(final PreparedStatement statement) throws Exception {
                int currentIndex = 1;
                // The project id comes first because its placeholder precedes the IN list in the
                // WHERE clause. The ids then follow in the collection's iteration order.
                JDBCHelper.setLong(statement, currentIndex++, projectId);
                for (final Long id: organisationPersonIds) {
                    JDBCHelper.setLong(statement, currentIndex++, id);
                }
                final ResultSet rs = statement.executeQuery();
                final List<PlottOrder> ret = new ArrayList<PlottOrder>();
                while (rs.next()) {
                    PlottOrder joinDto = fillDtoFromResultSet(rs);
                    ret.add(joinDto);
                }
                return ret;
            }
        });
    }

    /**
     * Builds PlotTaskJoin rows for an order when no task row exists yet. It uses the same column
     * layout as getPlotTaskJoins, so both can share fillPlotTaskJoinFromResultSet.
     */
    @Override
    public List<PlotTaskJoin> getPlotTaskJoinsByOrderIdWithoutTask(final Long plotOrderId) {
        // The document_version_task and task_step joins use ON 1=0, so their columns are always
        // NULL and only fill the slots the shared select clause expects. Received steps come from
        // an inner join of order_step with received_plott_order_step, and are kept only when both
        // point at this item and this order. document_list_release is the release whose version is
        // one below the list's current version; for example, list version 5 joins release version
        // 4.
        final String sql = "SELECT " + getPlotTaskJoinSelectClause() +
                "FROM (((( plott_order plot_order " +
                "LEFT JOIN project                           ON plot_order.project_id = project.id " +
                "LEFT JOIN network                           ON project.network_id = network.id " +
                "LEFT JOIN order_address billing_address     ON plot_order.billing_address_id = billing_address.id " +
                "LEFT JOIN countries billing_country         ON billing_address.country_id = billing_country.id " +
                "LEFT JOIN organisation plotter_organisation ON plot_order.plotter_id = plotter_organisation.id " +
                "LEFT JOIN countries plotter_country         ON plotter_organisation.country_id = plotter_country.id " +
                "LEFT JOIN plott_order_item plot_order_item  ON plot_order_item.order_contract_id = plot_order.id " +
                "LEFT JOIN (     order_step received_step JOIN received_plott_order_step " +
                        "ON received_plott_order_step.order_step_id = received_step.id) " +
                "ON     received_step.order_item_id = plot_order_item.id " +
                "AND received_plott_order_step.order_id = plot_order.id " +
                "LEFT JOIN signature received_signature      ON received_step.signature_id = received_signature.id " +
                "LEFT JOIN project_participant received_participant ON received_signature.project_participant_id = received_participant.id " +
                "LEFT JOIN organisation_person received_organisation_person ON received_participant.organisation_person_id = received_organisation_person.id " +
                "LEFT JOIN organisation received_organisation ON received_organisation_person.organisation_id = received_organisation.id " +
                "LEFT JOIN person received_person            ON received_organisation_person.person_id = received_person.id " +
                "LEFT JOIN plott_properties plot_properties  ON plot_order_item.plott_properties_id = plot_properties.id " +
                "LEFT JOIN order_address delivery_address    ON plot_order_item.delivery_address_id = delivery_address.id " +
                "LEFT JOIN countries delivery_country        ON delivery_address.country_id = delivery_country.id " +
                "LEFT JOIN document_version                  ON plot_order_item.document_version_id = document_version.id " +
                "LEFT JOIN document                          ON document_version.document_id = document.id " +
                "LEFT JOIN document_list                     ON document.document_list_id = document_list.id " +
                "LEFT JOIN document_list_release             ON     document_list_release.document_list_id = document_list.id AND document_list_release.version = document_list.version - 1 " +
                "LEFT JOIN document_release                  ON     document_release.document_id = document.id AND document_release.document_list_id = document_list_release.id " +
                "LEFT JOIN sub_project                       ON document_list.sub_project_id = sub_project.id " +
                "LEFT JOIN project_participant initiator_participant ON plot_order_item.initiator_id = initiator_participant.id " +
                "LEFT JOIN organisation_person initiator_op  ON initiator_participant.organisation_person_id = initiator_op.id " +
                "LEFT JOIN person initiator_person           ON initiator_op.person_id = initiator_person.id " +
                "LEFT JOIN review_cycle_node_instance_released ON plot_order_item.node_instance_release_id = review_cycle_node_instance_released.id " +
                "LEFT JOIN review_cycle_node                 ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id " +
                "LEFT JOIN order_step request_step           ON plot_order.request_id = request_step.id " +
                "LEFT JOIN signature request_signature       ON request_step.signature_id = request_signature.id " +
                "LEFT JOIN project_participant request_participant ON request_signature.project_participant_id = request_participant.id " +
                "LEFT JOIN organisation_person request_organisation_person ON request_participant.organisation_person_id = request_organisation_person.id " +
                "LEFT JOIN organisation request_organisation ON request_organisation_person.organisation_id = request_organisation.id " +
                "LEFT JOIN person request_person             ON request_organisation_person.person_id = request_person.id " +
                "LEFT JOIN order_step acceptance_step        ON plot_order.acceptance_id = acceptance_step.id " +
                "LEFT JOIN signature acceptance_signature    ON acceptance_step.signature_id = acceptance_signature.id " +
                "LEFT JOIN project_participant acceptance_participant ON acceptance_signature.project_participant_id = acceptance_participant.id " +
                "LEFT JOIN organisation_person acceptance_organisation_person ON acceptance_participant.organisation_person_id = acceptance_organisation_person.id " +
                "LEFT JOIN organisation acceptance_organisation ON acceptance_organisation_person.organisation_id = acceptance_organisation.id " +
                "LEFT JOIN person acceptance_person          ON acceptance_organisation_person.person_id = acceptance_person.id " +
                "LEFT JOIN order_step completed_step         ON plot_order.completed_id = completed_step.id " +
                "LEFT JOIN signature completed_signature     ON completed_step.signature_id = completed_signature.id " +
                "LEFT JOIN project_participant completed_participant ON completed_signature.project_participant_id = completed_participant.id " +
                "LEFT JOIN organisation_person completed_organisation_person ON completed_participant.organisation_person_id = completed_organisation_person.id " +
                "LEFT JOIN person completed_person           ON completed_organisation_person.person_id = completed_person.id " +
                "LEFT JOIN document_version_task             ON 1=0 " +
                "LEFT JOIN order_step task_step              ON 1=0 " +
                JdbcDocumentVersionDAO.getPreviewSupportDocumentVersionClause() +
                "WHERE plot_order.id = ? ";

        // QueryHelper.getListWithSql receives this DAO, the SQL, a mapper applied to each row and
        // a binder that fills the placeholders.
        return QueryHelper.getListWithSql(
                this,
                sql,
                AbstractJdbcPlottOrderDAO::fillPlotTaskJoinFromResultSet,
                (final PreparedStatement statement) -> {
                    int currIndex = 1;
                    // The preview-support clause sits before the WHERE, so its placeholders come
                    // first. The helper returns the next free index, which then receives the order
                    // id.
                    currIndex = JdbcDocumentVersionDAO.populatePreviewSupportDocumentVersionClause(statement, currIndex);
                    JDBCHelper.setLong(statement, currIndex++, plotOrderId);
                });
    }

    /**
     * Same as getPlotTaskJoinsByOrderIdWithoutTask, but it starts from document_version_task
     * joined to the table named by plotTaskTable. That table is written into the SQL text as
     * base_task, not bound as a parameter. It must have task_id, order_id and order_step_id
     * columns, because the joins use them. task_step here is the real step from
     * base_task.order_step_id instead of a join on 1=0.
     */
    @Override
    public List<PlotTaskJoin> getPlotTaskJoins(Long taskId, String plotTaskTable) {
        // Same joins as getPlotTaskJoinsByOrderIdWithoutTask, with the real task step. It keeps the
        // column layout that fillPlotTaskJoinFromResultSet expects.
        final String sql = "SELECT " + getPlotTaskJoinSelectClause() +
                "FROM (((( document_version_task JOIN " + plotTaskTable + " base_task  " +
                "  ON document_version_task.task_id = base_task.task_id " +
                "LEFT JOIN plott_order plot_order            ON base_task.order_id = plot_order.id " +
                "LEFT JOIN project                           ON plot_order.project_id = project.id " +
                "LEFT JOIN network                           ON project.network_id = network.id " +
                "LEFT JOIN order_address billing_address     ON plot_order.billing_address_id = billing_address.id " +
                "LEFT JOIN countries billing_country         ON billing_address.country_id = billing_country.id " +
                "LEFT JOIN organisation plotter_organisation ON plot_order.plotter_id = plotter_organisation.id " +
                "LEFT JOIN countries plotter_country         ON plotter_organisation.country_id = plotter_country.id " +
                "LEFT JOIN plott_order_item plot_order_item  ON plot_order_item.order_contract_id = plot_order.id " +
                "LEFT JOIN (     order_step received_step JOIN received_plott_order_step " +
                        "ON received_plott_order_step.order_step_id = received_step.id) " +
                "ON     received_step.order_item_id = plot_order_item.id " +
                "AND received_plott_order_step.order_id = plot_order.id " +

                "LEFT JOIN signature received_signature      ON received_step.signature_id = received_signature.id " +
                        "LEFT JOIN project_participant received_participant " +
                        "ON received_signature.project_participant_id = received_participant.id " +
                "LEFT JOIN organisation_person received_organisation_person " +
                        "ON received_participant.organisation_person_id = received_organisation_person.id " +
                "LEFT JOIN organisation received_organisation " +
                        "ON received_organisation_person.organisation_id = received_organisation.id " +
                "LEFT JOIN person received_person            " +
                        "ON received_organisation_person.person_id = received_person.id " +


                "LEFT JOIN plott_properties plot_properties  " +
                        "ON plot_order_item.plott_properties_id = plot_properties.id " +
                "LEFT JOIN order_address delivery_address    " +
                "ON plot_order_item.delivery_address_id = delivery_address.id " +
                "LEFT JOIN countries delivery_country        " +
                "ON delivery_address.country_id = delivery_country.id " +
                "LEFT JOIN document_version                  " +
                "ON plot_order_item.document_version_id = document_version.id " +
                "LEFT JOIN document                          " +
                "ON document_version.document_id = document.id " +
                "LEFT JOIN document_list                     " +
                "ON document.document_list_id = document_list.id " +
                "LEFT JOIN document_list_release             " +
                "ON     document_list_release.document_list_id = document_list.id " +
                "AND document_list_release.version = document_list.version - 1 " +
                "LEFT JOIN document_release                  " +
                "ON     document_release.document_id = document.id " +
                "AND document_release.document_list_id = document_list_release.id " +
                "LEFT JOIN sub_project                       " +
                "ON document_list.sub_project_id = sub_project.id " +


                "LEFT JOIN project_participant initiator_participant " +
                "ON plot_order_item.initiator_id = initiator_participant.id " +
                "LEFT JOIN organisation_person initiator_op  " +
                "ON initiator_participant.organisation_person_id = initiator_op.id " +
                "LEFT JOIN person initiator_person           " +
                "ON initiator_op.person_id = initiator_person.id " +
                "LEFT JOIN review_cycle_node_instance_released " +
                "ON plot_order_item.node_instance_release_id = review_cycle_node_instance_released.id " +
                "LEFT JOIN review_cycle_node                 " +
                "ON review_cycle_node_instance_released.review_cycle_node_id = review_cycle_node.id " +


                "LEFT JOIN order_step request_step           " +
                "ON plot_order.request_id = request_step.id " +
                "LEFT JOIN signature request_signature       " +
                "ON request_step.signature_id = request_signature.id " +
                "LEFT JOIN project_participant request_participant " +
                "ON request_signature.project_participant_id = request_participant.id " +
                "LEFT JOIN organisation_person request_organisation_person " +
                "ON request_participant.organisation_person_id = request_organisation_person.id " +
                "LEFT JOIN organisation request_organisation " +
                "ON request_organisation_person.organisation_id = request_organisation.id " +
                "LEFT JOIN person request_person             " +
                "ON request_organisation_person.person_id = request_person.id " +


                "LEFT JOIN order_step acceptance_step        " +
                "ON plot_order.acceptance_id = acceptance_step.id " +
                "LEFT JOIN signature acceptance_signature    " +
                "ON acceptance_step.signature_id = acceptance_signature.id " +
                "LEFT JOIN project_participant acceptance_participant " +
                "ON acceptance_signature.project_participant_id = acceptance_participant.id " +
                "LEFT JOIN organisation_person acceptance_organisation_person " +
                "ON acceptance_participant.organisation_person_id = acceptance_organisation_person.id " +
                "LEFT JOIN organisation acceptance_organisation " +
                "ON acceptance_organisation_person.organisation_id = acceptance_organisation.id " +
                "LEFT JOIN person acceptance_person          " +
                "ON acceptance_organisation_person.person_id = acceptance_person.id " +


                "LEFT JOIN order_step completed_step        " +
                "ON plot_order.completed_id = completed_step.id " +
                "LEFT JOIN signature completed_signature    " +
                "ON completed_step.signature_id = completed_signature.id " +
                "LEFT JOIN project_participant completed_participant " +
                "ON completed_signature.project_participant_id = completed_participant.id " +
                "LEFT JOIN organisation_person completed_organisation_person " +
                "ON completed_participant.organisation_person_id = completed_organisation_person.id " +
                "LEFT JOIN organisation completed_organisation " +
                "ON completed_organisation_person.organisation_id = completed_organisation.id " +
                "LEFT JOIN person completed_person          " +
                "ON completed_organisation_person.person_id = completed_person.id " +


                "LEFT JOIN order_step task_step              " +
                "ON base_task.order_step_id = task_step.id " +

                JdbcDocumentVersionDAO.getPreviewSupportDocumentVersionClause() +
                "WHERE document_version_task.task_id = ? ";

        // Uses the same mapper as the order-based variant. That works because both queries produce
        // the same select clause over the same aliases.
        return QueryHelper.getListWithSql(
                this,
                sql,
                AbstractJdbcPlottOrderDAO::fillPlotTaskJoinFromResultSet,
                (final PreparedStatement statement) -> {
                    int currIndex = 1;
                    // As in the order-based variant, the preview clause's placeholders come before
                    // the WHERE, so the task id is bound at the index the helper returns.
                    currIndex = JdbcDocumentVersionDAO.populatePreviewSupportDocumentVersionClause(statement, currIndex);
                    JDBCHelper.setLong(statement, currIndex++, taskId);
                });

    }
}

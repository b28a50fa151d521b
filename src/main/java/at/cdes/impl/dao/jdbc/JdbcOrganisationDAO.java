/*
 * Reads organisations and their related rows over JDBC. Each method builds SQL text, in many cases
 * appending optional conditions after "WHERE 1=1" so that each condition can start with AND. A
 * binder then sets parameters in exactly the order those conditions were appended. Rows are turned
 * into DTOs by the static fillers of AbstractJdbcOrganisationDAO. Some results are post-processed
 * in Java: joins are de-duplicated by organisation id, members are grouped by consortium id, and
 * delete-check rows are tagged with the union branch that produced them. Queries run either
 * through performWithPreparedStatement with an anonymous action or through QueryHelper helpers
 * that take a mapper and a binder.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.Organisation;
import at.cdes.api.joinDto.OrganisationDeleteJoin;
import at.cdes.api.joinDto.OrganisationJoin;
import at.cdes.api.organisation.searchModel.OrganisationSearchModel;
import at.cdes.impl.dao.OrganisationDAO;
import at.cdes.impl.dao.unionComponent.OrganisationDeleteUnionComponent;
import at.cdes.impl.util.QueryHelper;
import at.cdes.impl.util.SearchHelper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.helper.JDBCHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JdbcOrganisationDAO extends AbstractJdbcOrganisationDAO implements OrganisationDAO {
	/**
	 * Used only to log the delete-check query at debug level.
	 */
	private static final Logger log = LoggerFactory.getLogger(JdbcOrganisationDAO.class);
	
	@Override
	public List<Organisation> getNetworkOrganisationNames(final Long networkId, final Boolean consortiumFlag) {
		// DISTINCT collapses the repeated rows that the network join produces for an organisation
		// in several networks. The LEFT JOIN keeps organisations that belong to no network when
		// networkId is null.
		String sql = "SELECT DISTINCT id, name, consortium_flag FROM organisation LEFT JOIN network_organisation ";
		sql += "            ON network_organisation.organisation_id = organisation.id WHERE 1=1 ";
		if(networkId != null) {
			sql += "AND network_organisation.network_id = ? ";
		}
		if(consortiumFlag != null) {
			sql += "AND organisation.consortium_flag = ? ";
		}
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Organisation>>() {
			@Override
			public List<Organisation> perform(PreparedStatement statement) throws Exception {
				// Binding skips a parameter whenever its condition was skipped, so the indices
				// stay aligned; for example, with networkId null and consortiumFlag true, the flag
				// is bound at index 1.
				int currIndex = 1;
				if(networkId != null) {
					JDBCHelper.setLong(statement, currIndex++, networkId);
				}
				if(consortiumFlag != null) {
					JDBCHelper.setBoolean(statement, currIndex++, consortiumFlag);
				}
				
				final ResultSet rs = statement.executeQuery();
				final List<Organisation> ret = new ArrayList<Organisation>();
				while(rs.next()) {
					// Only id, name and consortium flag are read, matching the three selected
					// columns by position.
					Organisation organisation = new Organisation(true);
					organisation.setId(JDBCHelper.getLong(rs, 1));
					organisation.setName(rs.getString(2));
					organisation.setConsortiumFlag(rs.getBoolean(3));
					ret.add(organisation);
				}
				return ret;
			}
		});
	}
	
	@Override
	public List<OrganisationJoin> getNetworkOrganisationJoins(final List<Long> networkIds, final Boolean consortiumFlag) {
		String sql = "SELECT " + getOrganisationJoinSelectClause(); 
		sql += "FROM ((        organisation ";
		sql += "         LEFT JOIN countries country     ON organisation.country_id = country.id) ";
		sql += "         LEFT JOIN network_organisation ";
		sql += "             ON network_organisation.organisation_id = organisation.id) ";
		sql += "WHERE 1=1 ";
		// The IN list is added only for a non-empty list, so a null or empty list means no network
		// filter.
		if(networkIds != null && networkIds.size() > 0) {
			sql += "AND network_organisation.network_id IN (" + QueryHelper.getPlaceHolderSequence(networkIds.size()) + ") ";
		}
		if(consortiumFlag != null) {
			sql += "AND organisation.consortium_flag = ? ";
		}
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationJoin>>() {
			@Override
			public List<OrganisationJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// An empty list loops zero times, which matches the SQL above, where no IN clause
				// was appended.
				if(networkIds != null) {
					for(Long networkId : networkIds) {
						JDBCHelper.setLong(statement, currIndex++, networkId);
					}
				}
				if(consortiumFlag != null) {
					JDBCHelper.setBoolean(statement, currIndex++, consortiumFlag);
				}

				final ResultSet rs = statement.executeQuery();
	
				// An organisation in several matching networks comes back once per network; keying
				// by organisation id keeps the last row read for it, so each organisation is
				// returned once.
				Map<Long, OrganisationJoin> idToOrganisationJoin = new HashMap<>();
				while(rs.next()) {
					final OrganisationJoin organisationJoin = AbstractJdbcOrganisationDAO.fillOrganisationJoinFromResultSet(rs);
					Long organisationId = organisationJoin.getOrganisationId();
					idToOrganisationJoin.put(organisationId, organisationJoin);
				}
	
				List<OrganisationJoin> organisationJoins = new ArrayList<>();
				// The result order follows HashMap iteration, not the order in which the database
				// returned the rows.
				organisationJoins.addAll(idToOrganisationJoin.values());
				return organisationJoins;
			}
		});
	}
	
	
	@Override
	public List<Organisation> getProjectOrganisations(final Long projectId) {
		// DISTINCT is needed because the joins yield one row per participant, so an organisation
		// with several people in the project would otherwise repeat.
		String sql = "SELECT DISTINCT " + getSelectClauseForDto(); 
		sql += "FROM (((   project_participation ";
		sql += "      JOIN project_participant ";
		sql += "        ON project_participant.participation_id = project_participation.id) ";
		sql += "      JOIN organisation_person ";
		sql += "        ON project_participant.organisation_person_id = organisation_person.id) ";
		sql += "      JOIN organisation ";
		sql += "        ON organisation_person.organisation_id = organisation.id) ";
		sql += "WHERE       project_participation.project_id = ? ";
		// Only valid participations, active participants and non-retired organisation persons
		// count.
		sql += "AND project_participation.invalidated = 0 ";
		sql += "AND project_participant.inactive_flag = 0 ";
		sql += "AND organisation_person.retired_flag = 0 ";
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Organisation>>() {
			@Override
			public List<Organisation> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, projectId);

				final ResultSet rs = statement.executeQuery();
				final List<Organisation> ret = new ArrayList<Organisation>();
				while(rs.next()) {
					final Organisation organisation = AbstractJdbcOrganisationDAO.fillOrganisationFromResultSet(rs);
					ret.add(organisation);
				}
				return ret;
			}
		});
	}

	@Override
	public List<Organisation> getByConsortiumFlag(final Boolean consortiumFlag) {
		String sql = "SELECT " + getSelectClauseForDto()+ "FROM organisation ";
		sql += "WHERE 1=1 ";
		if(consortiumFlag != null) {
			// The flag is written into the SQL as the literal 1 or 0 instead of a placeholder, so
			// nothing is bound; a null flag returns every organisation.
			if(consortiumFlag) {
				sql += "AND consortium_flag = 1";
			} else {
				sql += "AND consortium_flag = 0";
			}
		}
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<Organisation>>() {
			@Override
			public List<Organisation> perform(PreparedStatement statement) throws Exception {
				final ResultSet rs = statement.executeQuery();
				final List<Organisation> ret = new ArrayList<Organisation>();
				while(rs.next()) {
					final Organisation organisation = AbstractJdbcOrganisationDAO.fillOrganisationFromResultSet(rs);
					ret.add(organisation);
				}
				return ret;
			}
		});
	}

	@Override
	public OrganisationJoin getOrganisationJoinById(final Long organisationId) {
		String sql = "SELECT " + getOrganisationJoinSelectClause(); 
		sql += "FROM (          organisation ";
		sql += "         LEFT JOIN countries country     ON organisation.country_id = country.id) ";
		sql += "WHERE organisation.id = ?";
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<OrganisationJoin>() {
			@Override
			public OrganisationJoin perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, organisationId);

				final ResultSet rs = statement.executeQuery();
				
				// Only the first row is read; when no organisation has that id, null is returned.
				if(rs.next()) {
					final OrganisationJoin organisationJoin = AbstractJdbcOrganisationDAO.fillOrganisationJoinFromResultSet(rs);
					
					return organisationJoin;
				}
				return null;
			}
		});
	}

	@Override
	public List<OrganisationJoin> getOrganisationJoins(final OrganisationSearchModel searchModel, final Boolean consortiumFlag) {
		String sql = "SELECT " + getOrganisationJoinSelectClause(); 
		sql += "FROM (          organisation ";
		sql += "         LEFT JOIN countries country     ON organisation.country_id = country.id) ";
		sql += "WHERE 1=1 ";
		// Visibility filter: the first EXISTS does not refer to the outer organisation, so a
		// person listed in network_person sees every organisation. Otherwise an organisation is
		// visible only if it shares a network with the person's own organisation.
		sql += "AND (    EXISTS (SELECT 1 FROM network_person where network_person.organisation_person_id = ? ) ";
		sql += "      OR EXISTS (SELECT 1 FROM (((  organisation_person ";
		sql += "                                 JOIN organisation op_organisation ";
		sql += "                                   ON organisation_person.organisation_id = op_organisation.id) ";
		sql += "                                 JOIN network_organisation op_network_organisation ";
		sql += "                                   ON op_network_organisation.organisation_id = op_organisation.id) ";
		sql += "                                 JOIN network_organisation org_network_organisation ";
		sql += "                                   ON org_network_organisation.network_id = op_network_organisation.network_id) ";
		sql += "                       WHERE org_network_organisation.organisation_id = organisation.id ";
		sql += "                         AND organisation_person.id = ?)) ";
		if(consortiumFlag != null) {
			if(Boolean.TRUE.equals(consortiumFlag)) {
				sql += "AND organisation.consortium_flag = 1 ";
			} else {
				sql += "AND organisation.consortium_flag = 0 ";
			}
		}
		// The id takes precedence over the name, and the name is ignored whenever an id is given;
		// the network and consortium-member filters below follow the same id-before-name rule.
		if(searchModel.getId() != null) {
			sql += "AND organisation.id = ? ";
		} else if(SearchHelper.isStringFilled(searchModel.getName())) {
			sql += "AND organisation.name LIKE ? ";
		}
		if(searchModel.getNetworkId() != null) {
			sql += "AND EXISTS (SELECT 1 FROM (      network_organisation ";
			sql += "                               JOIN network ";
			sql += "                                 ON network_organisation.network_id = network.id) ";
			sql += "                     WHERE network_organisation.organisation_id = organisation.id ";
			sql += "                       AND network.id = ?) ";
		} else if(SearchHelper.isStringFilled(searchModel.getNetworkName())) {
			sql += "AND EXISTS (SELECT 1 FROM (      network_organisation ";
			sql += "                               JOIN network ";
			sql += "                                 ON network_organisation.network_id = network.id) ";
			sql += "                     WHERE network_organisation.organisation_id = organisation.id ";
			sql += "                       AND network.name LIKE ?) ";
		}
		// This matches rows that are consortia having the given organisation as a member, found
		// through consortium_member.consortium_id.
		if(searchModel.getOrganisationId() != null) {
			sql += "AND EXISTS (SELECT 1 FROM (          consortium_member ";
			sql += "                               JOIN organisation local_organisation ";
			sql += "                                 ON consortium_member.organisation_id = local_organisation.id) ";
			sql += "                     WHERE consortium_member.consortium_id = organisation.id ";
			sql += "                       AND local_organisation.id = ?) ";
		} else if(SearchHelper.isStringFilled(searchModel.getOrganisationName())) {
			sql += "AND EXISTS (SELECT 1 FROM (          consortium_member ";
			sql += "                               JOIN organisation local_organisation ";
			sql += "                                 ON consortium_member.organisation_id = local_organisation.id) ";
			sql += "                     WHERE consortium_member.consortium_id = organisation.id ";
			sql += "                       AND local_organisation.name LIKE ?) ";
		}
		
		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<List<OrganisationJoin>>() {
			@Override
			public List<OrganisationJoin> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				// The person id is bound twice, once for each EXISTS subquery, and always first,
				// because those subqueries come before every optional condition in the SQL.
				JDBCHelper.setLong(statement, currIndex++, searchModel.getOrganisationPersonId());
				JDBCHelper.setLong(statement, currIndex++, searchModel.getOrganisationPersonId());
				// These if/else-if chains must mirror the ones that built the SQL exactly;
				// otherwise later values shift onto the wrong placeholders.
				if(searchModel.getId() != null) {
					JDBCHelper.setLong(statement, currIndex++, searchModel.getId());
				} else if(SearchHelper.isStringFilled(searchModel.getName())) {
					// Name filters are passed through SearchHelper.convertForSearch before being
					// bound to the LIKE placeholder.
					final String name = SearchHelper.convertForSearch(searchModel.getName());
					statement.setString(currIndex++, name);
				}
				if(searchModel.getNetworkId() != null) {
					JDBCHelper.setLong(statement, currIndex++, searchModel.getNetworkId());
				} else if(SearchHelper.isStringFilled(searchModel.getNetworkName())) {
					final String networkName = SearchHelper.convertForSearch(searchModel.getNetworkName());
					statement.setString(currIndex++, networkName);
				}
				if(searchModel.getOrganisationId() != null) {
					JDBCHelper.setLong(statement, currIndex++, searchModel.getOrganisationId());
				} else if(SearchHelper.isStringFilled(searchModel.getOrganisationName())) {
					final String organisationName = SearchHelper.convertForSearch(searchModel.getOrganisationName());
					statement.setString(currIndex++, organisationName);
				}

				final ResultSet rs = statement.executeQuery();
				
				final List<OrganisationJoin> ret = new ArrayList<OrganisationJoin>();
				while(rs.next()) {
					final OrganisationJoin organisationJoin = AbstractJdbcOrganisationDAO.fillOrganisationJoinFromResultSet(rs);
					
					ret.add(organisationJoin);
				}
				return ret;
			}
		});
	}

	@Override
	public List<OrganisationJoin> getMemberJoinsByConsortiumId(final Long consortiumId) {
		// Delegates to the batch lookup with a single id. A consortium without members has no key
		// in the map, so an empty list is returned instead of null.
		List<Long> consortiumIds = new ArrayList<>();
		consortiumIds.add(consortiumId);
		Map<Long, List<OrganisationJoin>> consortiumIdToMembers = getMemberJoinsByConsortiums(consortiumIds);
		
		final List<OrganisationJoin> members = consortiumIdToMembers.get(consortiumId);

		return members != null ? members : new ArrayList<>();
	}
	
	@Override
	public Map<Long, List<OrganisationJoin>> getMemberJoinsByConsortiums(final List<Long> consortiumIds) {
		// consortium_id is appended after the organisation-join columns so that it can be read by
		// position right after them.
		String sql = "SELECT " + getOrganisationJoinSelectClause() + ", consortium_member.consortium_id ";
		sql += "FROM ((         consortium_member ";
		sql += "         JOIN organisation ";
		sql += "        ON consortium_member.organisation_id = organisation.id) ";
		sql += "        LEFT JOIN countries country ";
		sql += "   ON organisation.country_id = country.id) ";
		// consortiumIds must not be null, because its size is used to build the placeholder list.
		sql += "WHERE consortium_member.consortium_id IN (" + QueryHelper.getPlaceHolderSequence(consortiumIds.size()) + ")";

		return performWithPreparedStatement(sql, new JdbcPreparedStatementAction<Map<Long, List<OrganisationJoin>>>() {
			@Override
			public Map<Long, List<OrganisationJoin>> perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;
				for(Long consortiumId : consortiumIds) {
					JDBCHelper.setLong(statement, currIndex++, consortiumId);
				}
				
				final ResultSet rs = statement.executeQuery();
				
				Map<Long, List<OrganisationJoin>> consortiumIdToMembers = new HashMap<>();
				while(rs.next()) {
					final OrganisationJoin organisationJoin = AbstractJdbcOrganisationDAO.fillOrganisationJoinFromResultSet(rs);
					
					// If the join filler covers N columns, the consortium id is column N+1;
					// currIndex is reused here for reading rather than binding.
					currIndex = AbstractJdbcOrganisationDAO.getNumberOfOrganisationJoinAttributes() + 1;
					Long consortiumId = JDBCHelper.getLong(rs, currIndex++);
					// Rows are grouped per consortium, so the map holds only consortia that have
					// at least one member row.
					if(!consortiumIdToMembers.containsKey(consortiumId)) {
						consortiumIdToMembers.put(consortiumId, new ArrayList<>());
					}
					consortiumIdToMembers.get(consortiumId).add(organisationJoin);
				}
				return consortiumIdToMembers;
			}
		});
	}

	@Override
	public List<OrganisationDeleteJoin> getOrganisationDeleteJoins(final Long organisationId) {
		// Six UNION ALL branches each list one kind of record that refers to the organisation.
		// UNION ALL keeps every row, including identical rows from different branches.
		String sql = "SELECT " + getOrganisationDeleteUnionSelectClause(OrganisationDeleteUnionComponent.LABEL, "organisation", "label");
		sql += "FROM (organisation JOIN label                ON label.organisation_id = organisation.id) ";
		sql += "WHERE organisation.id = ? ";
		sql += "UNION ALL ";
		sql += "SELECT " + getOrganisationDeleteUnionSelectClause(OrganisationDeleteUnionComponent.NETWORK, "organisation", "network");
		sql += "FROM (organisation JOIN network              ON network.maintainer_id = organisation.id) ";
		sql += "WHERE organisation.id = ? ";
		sql += "UNION ALL ";
		// The branch's component value is added as the last select column, and the local names
		// choose which tables' columns fill the shared column layout.
		sql += "SELECT " + getOrganisationDeleteUnionSelectClause(OrganisationDeleteUnionComponent.ORGANISATION_ORDER_STEP, "organisation", "plottOrderTemplate", "plottOrder");
		sql += "FROM (((((organisation JOIN organisation_order_step          ON organisation_order_step.organisation_id = organisation.id) ";
		sql += "            JOIN order_step                       ON organisation_order_step.order_step_id = order_step.id) ";
		sql += "            JOIN plott_order_item                 ON order_step.order_item_id = plott_order_item.id) ";
		sql += "            JOIN plott_order                      ON plott_order_item.order_contract_id = plott_order.id) ";
		sql += "            JOIN plott_order_template             ON plott_order.template_id = plott_order_template.id) ";
		sql += "WHERE organisation.id = ? ";
		sql += "UNION ALL ";
		sql += "SELECT " + getOrganisationDeleteUnionSelectClause(OrganisationDeleteUnionComponent.ORGANISATION_PERSON, "organisation", "person");
		sql += "FROM (((organisation JOIN organisation_person             ON organisation_person.organisation_id = organisation.id) ";
		sql += "                     JOIN person                          ON organisation_person.person_id = person.id) ";
		sql += "                     JOIN certificate_request             ON organisation_person.id = certificate_request.created_for) ";
		sql += "WHERE organisation.id = ? ";
		sql += "UNION ALL ";
		sql += "SELECT " + getOrganisationDeleteUnionSelectClause(OrganisationDeleteUnionComponent.PLOT_ORDER, "organisation", "plottOrderTemplate", "plottOrder");
		sql += "FROM ((organisation JOIN plott_order                      ON plott_order.plotter_id = organisation.id) ";
		sql += "                    JOIN plott_order_template             ON plott_order.template_id = plott_order_template.id) ";
		sql += "WHERE organisation.id = ? ";
		sql += "UNION ALL ";
		sql += "SELECT " + getOrganisationDeleteUnionSelectClause(OrganisationDeleteUnionComponent.PROJECT_PARTICIPATION, "organisation", "project", "network", "person");
		sql += "FROM ((((((organisation JOIN project_participation            ON project_participation.organisation_id = organisation.id) ";
		sql += "                        JOIN project                          ON project_participation.project_id = project.id) ";
		sql += "                        JOIN network                          ON project.network_id = network.id) ";
		sql += "                        LEFT JOIN project_participant              ON project_participant.participation_id = project_participation.id) ";
		sql += "                        LEFT JOIN organisation_person              ON project_participant.organisation_person_id = organisation_person.id) ";
		sql += "                        LEFT JOIN person                           ON organisation_person.person_id = person.id) ";
		sql += "WHERE organisation.id = ? ";

		final String query = sql;

		return performWithPreparedStatement(query, new JdbcPreparedStatementAction<List<OrganisationDeleteJoin>>() {
			@Override
			public List<OrganisationDeleteJoin> perform(PreparedStatement statement) throws Exception {
				// One organisation id is bound per union branch, six in all, in branch order.
				int currIndex = 1;
				JDBCHelper.setLong(statement, currIndex++, organisationId);
				JDBCHelper.setLong(statement, currIndex++, organisationId);
				JDBCHelper.setLong(statement, currIndex++, organisationId);
				JDBCHelper.setLong(statement, currIndex++, organisationId);
				JDBCHelper.setLong(statement, currIndex++, organisationId);
				JDBCHelper.setLong(statement, currIndex++, organisationId);
				
				// After six bindings currIndex is 7, one past the last bound index, and it is
				// passed with the query to QueryHelper.checkNumberOfWildcards before the query
				// runs.
				QueryHelper.checkNumberOfWildcards(query, currIndex);
				
				if(log.isDebugEnabled()) {
					log.debug("Will query sql for organisation_id [" + organisationId + "]: " + query);
				}

				final List<OrganisationDeleteJoin> results = new ArrayList<>();
				final ResultSet rs = statement.executeQuery();
				
				while(rs.next()) {
					OrganisationDeleteJoin joinDto = AbstractJdbcOrganisationDAO.fillOrganisationDeleteJoinFromResultSet(rs);
					// The branch marker column follows the delete-join columns; storing it through
					// setUnionClause tells callers which kind of reference produced the row.
					currIndex = AbstractJdbcOrganisationDAO.getNumberOfOrganisationDeleteJoinAttributes() + 1;
					
					joinDto.setUnionClause(JDBCHelper.getInt(rs, currIndex++));
					
					results.add(joinDto);
				}
				
				return results;
			}

		});
	}

	// Select clause for one union part, followed by the component value identifying that part.
	private String getOrganisationDeleteUnionSelectClause(OrganisationDeleteUnionComponent component, String ...localNames) {
		// When the local names yield an empty select clause, only the component value is selected
		// and no separating comma is added.
		String selectClauseForUnion = getSelectClauseForOrganisationDeleteJoinUnion(localNames);
		// For example, a clause "a, b" becomes "a, b, " followed by the component value and a
		// trailing space, which lets the FROM text be appended directly.
		return (selectClauseForUnion.length() > 0 ? (selectClauseForUnion + ", ") : "") + component.getValue() + " ";
	}
	
	@Override
	public List<Organisation> getBySubProjectIdViaOrderRequest(Long subProjectId) {
		// Finds organisations linked to the request step of the sub-project's original document
		// orders. There is no DISTINCT, so an organisation linked through several orders appears
		// more than once.
		String sql = "SELECT " + getSelectClauseForDto();
		sql += "FROM       original_document_order ";
		sql += "JOIN order_step               ON original_document_order.request_id = order_step.id ";
		sql += "JOIN organisation_order_step  ON original_document_order.request_id = organisation_order_step.order_step_id ";
		sql += "JOIN organisation             ON organisation_order_step.organisation_id = organisation.id ";
		sql += "WHERE original_document_order.sub_project_id = ? ";

		// The filler binds the single sub-project id with addLong.
		return QueryHelper.getListWithSqlFiller(this, sql, this::fillDtoFromResultSet,
				(filler) -> filler.addLong(subProjectId));
	}

	@Override
	public List<Organisation> getBySubProjectIdViaOriginalReceiver(Long subProjectId) {
		String sql = "SELECT " + getSelectClauseForDto();
		// Finds organisations that are receivers of items in the sub-project's original document
		// orders; duplicates are kept here as well.
		sql += "FROM       original_document_order ";
		sql += "JOIN original_document_order_item ON original_document_order_item.order_contract_id = original_document_order.id ";
		sql += "JOIN organisation                 ON original_document_order_item.receiver_id = organisation.id ";
		sql += "WHERE original_document_order.sub_project_id = ? ";
		
		return QueryHelper.getListWithSqlFiller(this, sql, this::fillDtoFromResultSet,
				(filler) -> filler.addLong(subProjectId));
	}

	@Override
	public List<Organisation> getAllMaintainerOrganisations() {
		// DISTINCT returns an organisation that maintains several networks only once.
		String sql = "SELECT DISTINCT " + getSelectClauseForDto();
		sql += "FROM network ";
		sql += "JOIN organisation ON network.maintainer_id = organisation.id ";
		
		// The binder is empty because this query has no placeholders.
		return QueryHelper.getListWithSql(this, sql, this::fillDtoFromResultSet, (statement) -> {});
	}
}

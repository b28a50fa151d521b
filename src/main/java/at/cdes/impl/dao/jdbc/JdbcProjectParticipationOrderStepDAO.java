/*
 * Reads and writes rows of project_participation_order_step, which links an order step to a
 * project participation and a signer, with three long columns kept in one fixed order. The
 * constructor's column list, the select-clause builders, both result-set readers and
 * fillPreparedStatementFromDto all use that order (order_step_id, project_participation_id,
 * signer_id), so a column change must be made in all of them together. The finders filter on one
 * of the three columns, either by a single id bound at run time or by a collection of ids embedded
 * in an IN list. update and updateBatch reject partial instances before handing work to the
 * inherited base-class code.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ProjectParticipationOrderStep;
import at.cdes.impl.dao.ProjectParticipationOrderStepDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.jdbc.JdbcPreparedStatementAction;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcProjectParticipationOrderStepDAO extends AbstrIdDAO <ProjectParticipationOrderStep> implements ProjectParticipationOrderStepDAO {

	public JdbcProjectParticipationOrderStepDAO() {
		// orderStepId is passed as the id property, and the array's column order must match
		// positions 1 to 3 used by fillDtoFromResultSet and fillPreparedStatementFromDto.
		super ( ProjectParticipationOrderStep.class, "orderStepId", "project_participation_order_step", new String[] { "order_step_id", "project_participation_id", "signer_id" } );
	}
		
	/**
	 * Returns null for null input; otherwise decodes the bytes as UTF-8, which every JVM supports.
	 */
	private static String getStringWithoutException (byte [] data) {
		if (data == null)
			return null;
		try {
			return new String (data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// cannot happen
			throw new RuntimeException (e);
		}
	}
	
	/**
	 * A null s throws NullPointerException at s.getBytes.
	 */
	private static byte[] getBytesWithoutException (String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// cannot happen
			throw new RuntimeException (e);
		}
	}

	public static String getSelectNullClauseForDto () {

		return getSelectNullClauseForDto(null);
	}

	/**
	 * Builds the same three columns and aliases as getSelectClauseForDto, but with NULL values, so
	 * it can stand in its place where no row exists. With prefix "p_" it gives "NULL AS
	 * p_order_step_id,NULL AS p_project_participation_id,NULL AS p_signer_id "; with a null prefix
	 * it gives "NULL,NULL,NULL ".
	 */
	public static String getSelectNullClauseForDto (
			String columnNamePrefix
			) {

		return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_step_id") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id") + "," + "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "signer_id") + " ";
	}
		
	public static String getSelectClauseForDto () {

		return getSelectClauseForDto("project_participation_order_step", null);
	}
	 
	public static String getSelectClauseForDto (
			String entityLocalName
			) {

		return getSelectClauseForDto(entityLocalName, null);
	}
	
	/**
	 * Example: ("t", "x_") gives "t.order_step_id AS x_order_step_id,t.project_participation_id AS
	 * x_project_participation_id,t.signer_id AS x_signer_id ". The trailing space lets a caller
	 * append the next keyword directly.
	 */
	public static String getSelectClauseForDto (
			String entityLocalName,
			String columnNamePrefix
			) {

		return entityLocalName + ".order_step_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "order_step_id") + "," + entityLocalName + ".project_participation_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "project_participation_id") + "," + entityLocalName + ".signer_id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "signer_id") + " ";
	}

	/**
	 * Reads by position, so this only works when the query's first three columns are the DTO
	 * columns in constructor order.
	 */
	protected ProjectParticipationOrderStep fillDtoFromResultSet (ResultSet rs) throws SQLException {
		int columnIndex = 0;

		ProjectParticipationOrderStep projectParticipationOrderStep = new ProjectParticipationOrderStep ();

		columnIndex++;
			projectParticipationOrderStep.setOrderStepId(JDBCHelper.getLong (rs, columnIndex)); 
		columnIndex++;
			projectParticipationOrderStep.setProjectParticipationId(JDBCHelper.getLong (rs, columnIndex)); 
		columnIndex++;
			projectParticipationOrderStep.setSignerId(JDBCHelper.getLong (rs, columnIndex)); 

		return projectParticipationOrderStep;
	}

	/**
	 * Reads a ProjectParticipationOrderStep from the result set, using the
	 * columns selected by {@link #getSelectClauseForDto(String, String)}.
	 * Columns are read starting after the given column index, which is
	 * advanced past the columns read.
	 */
	public static ProjectParticipationOrderStep fillProjectParticipationOrderStepFromResultSet (
			ResultSet rs, AtomicInteger columnIndex) throws SQLException {

		ProjectParticipationOrderStep projectParticipationOrderStep = new ProjectParticipationOrderStep();

		projectParticipationOrderStep.setOrderStepId(JDBCHelper.getLong (rs, columnIndex.incrementAndGet())); 
		projectParticipationOrderStep.setProjectParticipationId(JDBCHelper.getLong (rs, columnIndex.incrementAndGet())); 
		projectParticipationOrderStep.setSignerId(JDBCHelper.getLong (rs, columnIndex.incrementAndGet())); 

		return projectParticipationOrderStep;
	}

	/**
	 * Starting the counter at 0 makes the first incrementAndGet read column 1.
	 */
	public static ProjectParticipationOrderStep fillProjectParticipationOrderStepFromResultSet (
			ResultSet rs) throws SQLException {

		return fillProjectParticipationOrderStepFromResultSet(rs, new AtomicInteger (0));
	}
	  
	/**
	 * Must equal the number of columns read by the fill methods, so a caller can skip past this
	 * DTO's columns in a wider row.
	 */
	public static int getNumberOfDtoAttributes () {

		return 3;
	}
		
	/**
	 * Removes every link row for the order step; zero matching rows is not an error. A null
	 * orderStepId throws NullPointerException when it is unboxed for setLong.
	 */
	public void deleteByOrderStep (
			final Long orderStepId) {

		String sql = "DELETE FROM project_participation_order_step WHERE order_step_id = ? ";
		performWithPreparedStatement(sql, new JdbcPreparedStatementAction <Void>() {

			@Override
			public Void perform(PreparedStatement statement) throws Exception {
				int currIndex = 1;

				statement.setLong(currIndex++, orderStepId);
				statement.execute();
				return null;
			}
			
		});
	}

	@Override
	public int update(ProjectParticipationOrderStep dto) {
		// Rejects the update before anything is written, so unset attributes of a partial instance
		// never reach the database.
		if (dto.isOnlyPartialInstance()) {
			throw new UnsupportedOperationException(
					"Instance is partial, i.e. attributes are "
							+ "not set.  Please check the attributes "
							+ "clause of a corresponding JoinDto.");
		}
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<ProjectParticipationOrderStep> dtos) {
		// Every element is checked before super.updateBatch runs, so a single partial instance
		// rejects the whole batch and no row is sent.
		for (ProjectParticipationOrderStep dto : dtos) {
			if (dto.isOnlyPartialInstance()) {
				throw new UnsupportedOperationException(
						"Instance is partial, i.e. maybe some of the "
								+ "attributes were not read from the "
								+ "database before.  Please check the "
								+ "attributes clause of a corresponding "
								+ "JoinDto.");
			}
		}
		return super.updateBatch(dtos);
	}
	

	protected void fillPreparedStatementFromDto (
			PreparedStatement statement,
			ProjectParticipationOrderStep projectParticipationOrderStep) throws SQLException {

		// Parameter indices 1 to 3 follow the constructor's column order.
		JDBCHelper.setLong(statement, 1, projectParticipationOrderStep.getOrderStepId());
		JDBCHelper.setLong(statement, 2, projectParticipationOrderStep.getProjectParticipationId());
		JDBCHelper.setLong(statement, 3, projectParticipationOrderStep.getSignerId());
	}
	
	public List <ProjectParticipationOrderStep> getByOrderStep (
			OrderStep orderStep) {

		return getByOrderStep(orderStep.getId());
	}
	
	/**
	 * INSERT_VALUE leaves a placeholder in the condition, and the preparer binds orderStepId to it
	 * as parameter 1; a null id fails when unboxed for setLong.
	 */
	public List <ProjectParticipationOrderStep> getByOrderStep (
				final Long orderStepId ) {
			
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn( 
						getTableName(),
						"order_step_id" 
						), 
					SQLValue.INSERT_VALUE 
				);
			
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, orderStepId);
			}
		
		});
				
	}
	public List <ProjectParticipationOrderStep> getByProjectParticipation (
			ProjectParticipation projectParticipation) {

		return getByProjectParticipation(projectParticipation.getId());
	}
	
	/**
	 * Same scheme as getByOrderStep, on project_participation_id.
	 */
	public List <ProjectParticipationOrderStep> getByProjectParticipation (
				final Long projectParticipationId ) {
			
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn( 
						getTableName(),
						"project_participation_id" 
						), 
					SQLValue.INSERT_VALUE 
				);
			
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectParticipationId);
			}
		
		});
				
	}
	/**
	 * Matches the participant's id against the signer_id column.
	 */
	public List <ProjectParticipationOrderStep> getBySigner (
			ProjectParticipant projectParticipant) {

		return getBySigner(projectParticipant.getId());
	}
	
	public List <ProjectParticipationOrderStep> getBySigner (
				final Long projectParticipantId ) {
			
		SQLCondition cond = SQLCondition.eq(
				SQLValue.tableColumn( 
						getTableName(),
						"signer_id" 
						), 
					SQLValue.INSERT_VALUE 
				);
			
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
				statement.setLong(1, projectParticipantId);
			}
		
		});
				
	}
	
	public List <ProjectParticipationOrderStep> getByOrderSteps (
			Collection <Long> orderStepId ) {

		// Returning early avoids building an IN condition with an empty list.
		if(orderStepId.isEmpty()) {
			return new ArrayList<>();
		}
		SQLValue [] foreignEntityValues = new SQLValue [orderStepId.size()];
		int n = 0;
		Iterator<Long> it = orderStepId.iterator();
		while (it.hasNext()) {
			// The ids are turned into SQL values inside the condition itself, so the statement
			// preparer below has nothing to bind. Duplicate ids only repeat an IN entry and do not
			// duplicate result rows.
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}  
	
		SQLCondition cond = SQLCondition.in( 
				SQLValue.tableColumn( 
						getTableName(),
						"order_step_id" 
						), 
					SQLConstruct.commaParenthesis(foreignEntityValues)
				);
			
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		
		});
				
	}
	/**
	 * Same scheme as getByOrderSteps, on project_participation_id.
	 */
	public List <ProjectParticipationOrderStep> getByProjectParticipations (
			Collection <Long> projectParticipationId ) {

		if(projectParticipationId.isEmpty()) {
			return new ArrayList<>();
		}
		SQLValue [] foreignEntityValues = new SQLValue [projectParticipationId.size()];
		int n = 0;
		Iterator<Long> it = projectParticipationId.iterator();
		while (it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}  
	
		SQLCondition cond = SQLCondition.in( 
				SQLValue.tableColumn( 
						getTableName(),
						"project_participation_id" 
						), 
					SQLConstruct.commaParenthesis(foreignEntityValues)
				);
			
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		
		});
				
	}
	/**
	 * Same scheme as getByOrderSteps, on signer_id.
	 */
	public List <ProjectParticipationOrderStep> getBySigners (
			Collection <Long> projectParticipantId ) {

		if(projectParticipantId.isEmpty()) {
			return new ArrayList<>();
		}
		SQLValue [] foreignEntityValues = new SQLValue [projectParticipantId.size()];
		int n = 0;
		Iterator<Long> it = projectParticipantId.iterator();
		while (it.hasNext()) {
			foreignEntityValues[n] = getSQLValueForId(it.next());
			n++;
		}  
	
		SQLCondition cond = SQLCondition.in( 
				SQLValue.tableColumn( 
						getTableName(),
						"signer_id" 
						), 
					SQLConstruct.commaParenthesis(foreignEntityValues)
				);
			
		return getListWithCondition(cond, new StatementPreparer() {

			public void fillInsertValues(PreparedStatement statement) throws SQLException {
			}
		
		});
				
	}
	
}

/*
 * Maps rows of the workflow_token_review table to WorkflowTokenReview objects and back, on top of
 * AbstrIdDAO, which runs the generic queries and calls the two overridden fill methods. The column
 * list given to the constructor fixes a nine-column order that the select-clause builders, both
 * result-set readers, the statement filler and getNumberOfDtoAttributes all follow. The static
 * helpers let other queries embed these columns under an alias prefix and read them back with a
 * shared column cursor. Comment and attachments travel as UTF-8 bytes. Every write stamps
 * create_trx and mut_trx from the transaction id bound to the current thread, and mut_ts from the
 * clock.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.WorkflowNodePositionResultOption;
import at.cdes.api.dto.WorkflowToken;
import at.cdes.api.dto.WorkflowTokenReview;
import at.cdes.impl.dao.WorkflowTokenReviewDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public class JdbcWorkflowTokenReviewDAO extends AbstrIdDAO<WorkflowTokenReview> implements WorkflowTokenReviewDAO {

	public JdbcWorkflowTokenReviewDAO() {
		// The order of this array is the order the fill methods use for result-set and statement
		// positions 1 to 9, so adding or moving a column means changing all of them together.
		super(WorkflowTokenReview.class, "id", "workflow_token_review", new String[] {
			"id",
			"organisation_person_id",
			"workflow_token_id",
			"workflow_node_position_result_option_id",
			"comment",
			"attachments",
			"create_trx",
			"mut_trx",
			"mut_ts"
		});
	}

	/**
	 * A null column value stays null. UTF-8 is a charset every Java platform must support, so the
	 * catch only turns a checked exception into an unchecked one.
	 */
	private static String getStringWithoutException(byte[] data) {
		if(data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * There is no null check here; both callers test for null before calling.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Builds the same nine-column layout as getSelectClauseForDto, but every value is NULL. With
	 * prefix "r_" it yields "NULL AS r_id,NULL AS r_organisation_person_id,...,NULL AS r_mut_ts "
	 * and with a null prefix plain "NULL,NULL,...". The trailing space lets a caller append the
	 * next clause directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
		return
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","+
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id") + ","+
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_token_id") + ","+
			"NULL" + (columnNamePrefix == null ? "" :
				" AS " + columnNamePrefix + "workflow_node_position_result_option_id")+","+
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + ","+
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "attachments") + ","+
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + ","+
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ","+
			"NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " " ;
	}

	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("workflow_token_review",null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName,null);
	}

	/**
	 * For example, ("t", "x_") yields "t.id AS x_id,t.organisation_person_id AS
	 * x_organisation_person_id,...,t.mut_ts AS x_mut_ts ". With a null prefix the columns are
	 * unaliased, and the trailing space again separates the next clause.
	 */
	public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
		return
			entityLocalName + ".id" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id") + ","+
			entityLocalName + ".organisation_person_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "organisation_person_id") + ","+
			entityLocalName + ".workflow_token_id"
				+ (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "workflow_token_id") + ","+
			entityLocalName + ".workflow_node_position_result_option_id"
				+ (columnNamePrefix == null
				? "" : " AS " + columnNamePrefix + "workflow_node_position_result_option_id")+","+
			entityLocalName + ".comment" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "comment") + ","+
			entityLocalName + ".attachments" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "attachments") + ","+
			entityLocalName + ".create_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "create_trx") + ","+
			entityLocalName + ".mut_trx" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_trx") + ","+
			entityLocalName + ".mut_ts" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "mut_ts") + " " ;
	}

	@Override
	protected WorkflowTokenReview fillDtoFromResultSet(ResultSet rs) throws SQLException {
		// Each read pre-increments the index, so the nine columns are read at positions 1 to 9 in
		// constructor order.
		int columnIndex = 0;
		WorkflowTokenReview workflowTokenReview = new WorkflowTokenReview();

		workflowTokenReview.setId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowTokenReview.setOrganisationPersonId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowTokenReview.setWorkflowTokenId(JDBCHelper.getLong(rs, ++columnIndex));
		workflowTokenReview.setWorkflowNodePositionResultOptionId(JDBCHelper.getLong(rs, ++columnIndex));
		// Comment and attachments are read as raw bytes and decoded as UTF-8, matching how
		// fillPreparedStatementFromDto writes them.
		workflowTokenReview.setComment(getStringWithoutException(rs.getBytes(++columnIndex)));
		workflowTokenReview.setAttachments(getStringWithoutException(rs.getBytes(++columnIndex)));
		workflowTokenReview.setCreateTrx(JDBCHelper.getLong(rs, ++columnIndex));
		workflowTokenReview.setMutTrx(JDBCHelper.getLong(rs, ++columnIndex));
		workflowTokenReview.setMutTs(JDBCHelper.getLong(rs, ++columnIndex));
		return workflowTokenReview;
	}

	/**
	 * The AtomicInteger is a cursor shared across several entities in one row. It must hold the
	 * position just before this block; after the call it points at the last column read. A cursor
	 * at 3 reads columns 4 to 12 and is left at 12, ready for the next entity's reader.
	 */
	public static WorkflowTokenReview fillWorkflowTokenReviewFromResultSet(
		ResultSet rs,
		AtomicInteger columnIndex
	) throws SQLException {
		WorkflowTokenReview workflowTokenReview = new WorkflowTokenReview();

		workflowTokenReview.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowTokenReview.setOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowTokenReview.setWorkflowTokenId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowTokenReview.setWorkflowNodePositionResultOptionId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowTokenReview.setComment(getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet())));
		workflowTokenReview.setAttachments(getStringWithoutException(rs.getBytes(columnIndex.incrementAndGet())));
		workflowTokenReview.setCreateTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowTokenReview.setMutTrx(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		workflowTokenReview.setMutTs(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
		return workflowTokenReview;
	}

	public static WorkflowTokenReview fillWorkflowTokenReviewFromResultSet(ResultSet rs) throws SQLException {
		// A fresh cursor at 0 reads columns 1 to 9, like fillDtoFromResultSet.
		return fillWorkflowTokenReviewFromResultSet(rs,new AtomicInteger(0));
	}

	public static int getNumberOfDtoAttributes() {
		// Must stay equal to the number of columns in the constructor list and in the select
		// clauses.
		return 9;
	}

	@Override
	public int update(WorkflowTokenReview dto) {
		// fillPreparedStatementFromDto writes all nine columns from the object, so an instance
		// whose attributes were not all read would overwrite stored values.
		if(dto.isOnlyPartialInstance())
			throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<WorkflowTokenReview> dtos) {
		// The whole collection is checked before the base update runs, so one partial instance
		// rejects the batch before any of it is passed on.
		for(WorkflowTokenReview dto : dtos) {
			if(dto.isOnlyPartialInstance())
				throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		}
		return super.updateBatch(dtos);
	}

	@Override
	protected void fillPreparedStatementFromDto(PreparedStatement statement, WorkflowTokenReview workflowTokenReview) throws SQLException {
		// Parameter indexes 1 to 9 follow the constructor's column order.
		JDBCHelper.setLong(statement, 1,workflowTokenReview.getId());
		JDBCHelper.setLong(statement, 2,workflowTokenReview.getOrganisationPersonId());
		JDBCHelper.setLong(statement, 3,workflowTokenReview.getWorkflowTokenId());
		JDBCHelper.setLong(statement, 4,workflowTokenReview.getWorkflowNodePositionResultOptionId());
		statement.setBytes(
			5,
			workflowTokenReview.getComment() == null ? null : getBytesWithoutException(workflowTokenReview.getComment())
		);
		statement.setBytes(
			6,
			workflowTokenReview.getAttachments() == null
				? null
				: getBytesWithoutException(workflowTokenReview.getAttachments())
		);
		// An existing create_trx is kept. Only when it is null, as on a new row, is the current
		// thread's transaction id used.
		JDBCHelper.setLong(statement, 7,
			workflowTokenReview.getCreateTrx() != null
				? workflowTokenReview.getCreateTrx()
				: (Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// mut_trx is always the current transaction, whatever the object holds.
		JDBCHelper.setLong(statement, 8,
			(Long) ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
		// mut_ts is the wall-clock time in epoch milliseconds at the moment the statement is
		// filled, not a value taken from the object.
		JDBCHelper.setLong(statement, 9, System.currentTimeMillis());
	}

	@Override
	public List<WorkflowTokenReview> getByOrganisationPerson(OrganisationPerson organisationPerson) {
		// The argument must not be null. A null id makes the unboxing in setLong throw a
		// NullPointerException when the query is prepared.
		return getByOrganisationPerson(organisationPerson.getId());
	}

	@Override
	public List<WorkflowTokenReview> getByOrganisationPerson(final Long organisationPersonId) {
		// A single placeholder is compared with the column, and the anonymous preparer binds the
		// id to it as parameter 1.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "organisation_person_id"),
			SQLValue.INSERT_VALUE
		);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1,organisationPersonId);
				}
			}
		);
	}

	@Override
	public List<WorkflowTokenReview> getByWorkflowToken(WorkflowToken workflowToken) {
		return getByWorkflowToken(workflowToken.getId());
	}

	@Override
	public List<WorkflowTokenReview> getByWorkflowToken(final Long workflowTokenId) {
		// Same single-placeholder pattern as getByOrganisationPerson, on the workflow_token_id
		// column.
		SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "workflow_token_id"),SQLValue.INSERT_VALUE);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1,workflowTokenId);
				}
			}
		);
	}

	@Override
	public List<WorkflowTokenReview> getByWorkflowNodePositionResultOption(
		WorkflowNodePositionResultOption workflowNodePositionResultOption
	) {
		return getByWorkflowNodePositionResultOption(workflowNodePositionResultOption.getId());
	}

	@Override
	public List<WorkflowTokenReview> getByWorkflowNodePositionResultOption(
		final Long workflowNodePositionResultOptionId
	) {
		// Same pattern on the result-option column, and a null id fails the same way when unboxed
		// in setLong.
		SQLCondition cond = SQLCondition.eq(
			SQLValue.tableColumn(getTableName(), "workflow_node_position_result_option_id"),
			SQLValue.INSERT_VALUE
		);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
					statement.setLong(1,workflowNodePositionResultOptionId);
				}
			}
		);
	}

	@Override
	public List<WorkflowTokenReview> getByOrganisationPersons(Collection<Long> organisationPersonId) {
		// An empty collection returns a new empty list without querying, since an IN over an empty
		// list would not form a valid condition.
		if(organisationPersonId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[organisationPersonId.size()];
		int n=0;
		for(Long idx : organisationPersonId) {
			// Each id becomes an SQLValue via getSQLValueForId. Duplicate ids stay in the list,
			// and the result comes from a single IN condition.
			foreignEntityValues[n] = getSQLValueForId(idx);
			n++;
		}

		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "organisation_person_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				// Nothing is bound here because the IN list carries the values built above rather
				// than placeholders.
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
				}
			}
		);
	}

	@Override
	public List<WorkflowTokenReview> getByWorkflowTokens(Collection<Long> workflowTokenId) {
		// Same shape as getByOrganisationPersons, on workflow_token_id: empty input returns an
		// empty list and no query is run.
		if(workflowTokenId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[workflowTokenId.size()];
		int n=0;
		for(Long idx : workflowTokenId) {
			foreignEntityValues[n] = getSQLValueForId(idx);
			n++;
		}

		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "workflow_token_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				// The preparer binds nothing, as the ids are already inside the IN construct.
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
				}
			}
		);
	}

	@Override
	public List<WorkflowTokenReview> getByWorkflowNodePositionResultOptions(
		Collection<Long> workflowNodePositionResultOptionId
	) {
		// Same shape again, on the result-option column, with the same empty-input shortcut.
		if(workflowNodePositionResultOptionId.isEmpty())
			return new ArrayList<>();
		SQLValue[] foreignEntityValues = new SQLValue[workflowNodePositionResultOptionId.size()];
		int n=0;
		for(Long idx : workflowNodePositionResultOptionId) {
			foreignEntityValues[n] = getSQLValueForId(idx);
			n++;
		}

		SQLCondition cond = SQLCondition.in(
			SQLValue.tableColumn(getTableName(), "workflow_node_position_result_option_id"),
			SQLConstruct.commaParenthesis(foreignEntityValues)
		);
		return getListWithCondition(
			cond,
			new StatementPreparer() {
				// The preparer binds nothing here as well, because the ids are already inside the
				// IN construct.
				@Override
				public void fillInsertValues(PreparedStatement statement) throws SQLException {
				}
			}
		);
	}
}

/*
 * Maps the order_step table's nine columns to OrderStep objects and back through JDBC, on top of
 * the generic id-keyed AbstrIdDAO base. The constructor fixes the column order, and every reader
 * and writer here relies on that same order: the select-clause builders emit columns in it, the
 * result-set fillers read them by position, and fillPreparedStatementFromDto binds parameters in
 * it. A wider seventeen-column layout adds columns from three link tables for OrderStepJoin, with
 * a union variant that pads absent tables with NULLs. Updates refuse partially loaded instances,
 * and the finders select by one foreign key or by a collection of them.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.OrderStep;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.Signature;
import at.cdes.api.joinDto.OrderStepJoin;
import at.cdes.impl.dao.GenOrderStepDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

/**
 * Declared abstract, so it is only instantiated through a subclass.
 */
public abstract class AbstractJdbcOrderStepDAO extends AbstrIdDAO<OrderStep>
		implements GenOrderStepDAO {
	public AbstractJdbcOrderStepDAO() {
		// The column array order is the contract for the whole class: parameter positions in
		// fillPreparedStatementFromDto and read positions in fillDtoFromResultSet both follow it,
		// so a column added or moved here must be added or moved in those methods and in every
		// select-clause builder too.
		super(OrderStep.class, "id", "order_step", new String[] {
				"id", "created", "finished", "digest", "digest_calculator_id", "signature_id", "accepted_mode",
				"order_item_id", "comment" });
	}

	/**
	 * Decodes bytes as UTF-8 and passes null through as null. UTF-8 is a standard charset every
	 * Java platform supports, so the wrapped exception is not expected in practice.
	 */
	private static String getStringWithoutException(byte[] data) {
		if(data == null)
			return null;
		try { return new String(data, "UTF-8"); }
		catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }
	}
	
	/**
	 * Encodes as UTF-8; unlike the decoder above, a null string is not checked and s.getBytes
	 * raises NullPointerException.
	 */
	private static byte[] getBytesWithoutException(String s) {
		try { return s.getBytes("UTF-8"); }
		catch (UnsupportedEncodingException e) { throw new RuntimeException(e); }
	}
	
	public static String getSelectNullClauseForDto() {
		return getSelectNullClauseForDto(null);
	}

	/**
	 * Produces nine NULL placeholders, one per order_step column, so a query part without the
	 * order_step table still keeps the same column count and positions. With prefix "os_" the
	 * result is "NULL AS os_id,NULL AS os_created,…,NULL AS os_comment "; with null it is
	 * "NULL,NULL,…,NULL ". The trailing space lets a caller append the next keyword directly.
	 */
	public static String getSelectNullClauseForDto(String columnNamePrefix) {
	    return "NULL" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "id" ) + 
	        ",NULL" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "created" ) + 
	        ",NULL" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "finished" ) + 
	        ",NULL" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "digest" ) + 
	        ",NULL" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "digest_calculator_id" ) + 
	        ",NULL" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "signature_id" ) + 
	        ",NULL" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "accepted_mode" ) + 
	        ",NULL" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "order_item_id" ) + 
	        ",NULL" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "comment" ) + 
	        " "
;
    }


	public static String getSelectClauseForDto() {
		return getSelectClauseForDto("order_step", null);
	}

	public static String getSelectClauseForDto(String entityLocalName) {
		return getSelectClauseForDto(entityLocalName, null);
	}

	/**
	 * Qualifies each column with the given table alias and, if a prefix is set, aliases it too.
	 * For example, ("os", "p_") yields "os.id AS p_id,os.created AS p_created,…,os.comment AS
	 * p_comment ", and the no-argument overload yields "order_step.id,order_step.created,… ". The
	 * column order matches the constructor, so the fillers below can read the result by position.
	 */
	public static String getSelectClauseForDto(String entityLocalName,
			String columnNamePrefix) {
	    return entityLocalName + ".id" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "id" ) + 
	        "," + entityLocalName +".created" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "created" ) + 
	        "," + entityLocalName +".finished" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "finished" ) + 
	        "," + entityLocalName +".digest" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "digest" ) + 
	        "," + entityLocalName +".digest_calculator_id" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "digest_calculator_id" ) + 
	        "," + entityLocalName +".signature_id" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "signature_id" ) + 
	        "," + entityLocalName +".accepted_mode" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "accepted_mode" ) + 
	        "," + entityLocalName +".order_item_id" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "order_item_id" ) + 
	        "," + entityLocalName +".comment" +( columnNamePrefix == null ? "" : " AS " +  columnNamePrefix + "comment" ) + 
	        " "
;
    }


	/**
	 * Reads columns 1 to 9 purely by position, so the query must begin with the nine order_step
	 * columns in constructor order; any further columns are ignored. Timestamps go through
	 * JDBCHelper.getUtcSeconds, and the numeric ids and mode through JDBCHelper getters rather
	 * than plain ResultSet getters.
	 */
	protected OrderStep fillDtoFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        
        OrderStep orderStep = new OrderStep();
        ++columnIndex;
        orderStep.setId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStep.setCreated(JDBCHelper.getUtcSeconds(rs, columnIndex));
        ++columnIndex;
        orderStep.setFinished(JDBCHelper.getUtcSeconds(rs, columnIndex));
        ++columnIndex;
        orderStep.setDigest(rs.getString(columnIndex));
        ++columnIndex;
        orderStep.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStep.setSignatureId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStep.setAcceptedMode(JDBCHelper.getInt(rs, columnIndex));
        ++columnIndex;
        orderStep.setOrderItemId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStep.setComment(rs.getString(columnIndex));

        return orderStep;
	}

	/**
	 * The AtomicInteger serves as a mutable cursor shared with the caller: incrementAndGet
	 * pre-increments, so it must hold the index just before the first order_step column. Starting
	 * at 0 reads columns 1 to 9 and leaves 9; starting at 9 reads columns 10 to 18. The caller can
	 * then continue reading later columns from the same counter.
	 */
	public static OrderStep fillOrderStepFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {

        OrderStep orderStep = new OrderStep();
        orderStep.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        orderStep.setCreated(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
        orderStep.setFinished(JDBCHelper.getUtcSeconds(rs, columnIndex.incrementAndGet()));
        orderStep.setDigest(rs.getString(columnIndex.incrementAndGet()));
        orderStep.setDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        orderStep.setSignatureId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        orderStep.setAcceptedMode(JDBCHelper.getInt(rs, columnIndex.incrementAndGet()));
        orderStep.setOrderItemId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        orderStep.setComment(rs.getString(columnIndex.incrementAndGet()));

	    return orderStep;
	}
	
	public static OrderStep fillOrderStepFromResultSet(ResultSet rs) throws SQLException {
	    return fillOrderStepFromResultSet(rs, new AtomicInteger(0));
	}

	/**
	 * Must stay equal to the number of columns read by the fillers and listed in the constructor.
	 */
	public static int getNumberOfDtoAttributes() {
		return 9;
	}


	/**
	 * Reads the seventeen-column layout by position: 9 order_step columns, then 3 from
	 * organisation_order_step, 2 from organisation_person_order_step and 3 from
	 * project_participation_order_step (9+3+2+3 = 17). This is the order emitted by
	 * getOrderStepJoinSelectClause and getSelectClauseForOrderStepJoinUnion.
	 */
	public static OrderStepJoin fillOrderStepJoinFromResultSet(ResultSet rs) throws SQLException {
        int columnIndex = 0;
        
        OrderStepJoin orderStepJoin = new OrderStepJoin();

        ++columnIndex;
        orderStepJoin.setOrderStepId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setOrderStepCreated(JDBCHelper.getUtcSeconds(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setOrderStepFinished(JDBCHelper.getUtcSeconds(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setOrderStepDigest(rs.getString(columnIndex));
        ++columnIndex;
        orderStepJoin.setOrderStepDigestCalculatorId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setOrderStepSignatureId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setOrderStepAcceptedMode(JDBCHelper.getInt(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setOrderStepOrderItemId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setOrderStepComment(rs.getString(columnIndex));
        ++columnIndex;
        orderStepJoin.setOrganisationOrderStepOrderStepId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setOrganisationOrderStepOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setOrganisationOrderStepOrganisationId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setOrganisationPersonOrderStepOrderStepId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setOrganisationPersonOrderStepOrganisationPersonId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setProjectParticipationOrderStepOrderStepId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setProjectParticipationOrderStepProjectParticipationId(JDBCHelper.getLong(rs, columnIndex));
        ++columnIndex;
        orderStepJoin.setProjectParticipationOrderStepSignerId(JDBCHelper.getLong(rs, columnIndex));

        return orderStepJoin;
	}

	/**
	 * Must match the seventeen columns read by fillOrderStepJoinFromResultSet.
	 */
	public static int getNumberOfOrderStepJoinAttributes() {
		return 17;
	}


	
	// Tables not named in localNames contribute NULL columns, so every union part has the same column count.
	protected String getSelectClauseForOrderStepJoinUnion(String ... localNames) {
	    String result = "";
        // The keys are the camel-case names such as "orderStep", not table names; a name that
        // matches no block is ignored, and a duplicate collapses in the set.
        Set<String> localNamesSet = new HashSet<String>();
        for(int n=0;n<localNames.length;n++) {
            localNamesSet.add(localNames[n]);
        }

        // For ("orderStep", "organisationOrderStep") the result is the nine order_step columns,
        // the three organisation_order_step columns, then "NULL, NULL" and "NULL, NULL, NULL".
        // Unlike the other builders, there is no trailing space.
        if(localNamesSet.contains("orderStep"))
            result += "order_step.id, order_step.created, order_step.finished, order_step.digest, order_step.digest_calculator_id, order_step.signature_id, order_step.accepted_mode, order_step.order_item_id, order_step.comment";
        else
            result += "NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL";

        result += ", ";
        if(localNamesSet.contains("organisationOrderStep"))
            result += "organisation_order_step.order_step_id, organisation_order_step.organisation_person_id, organisation_order_step.organisation_id";
        else
            result += "NULL, NULL, NULL";

        result += ", ";
        if(localNamesSet.contains("organisationPersonOrderStep"))
            result += "organisation_person_order_step.order_step_id, organisation_person_order_step.organisation_person_id";
        else
            result += "NULL, NULL";

        result += ", ";
        if(localNamesSet.contains("projectParticipationOrderStep"))
            result += "project_participation_order_step.order_step_id, project_participation_order_step.project_participation_id, project_participation_order_step.signer_id";
        else
            result += "NULL, NULL, NULL";

        return result;
	}


	@Override
	public int update(OrderStep dto) {
	    // Partial instances are rejected because an update binds all nine columns from the DTO, so
	    // attributes that were never read would overwrite stored values.
	    if(dto.isOnlyPartialInstance())
	        throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
		return super.update(dto);
	}

	@Override
	public int[] updateBatch(Collection<OrderStep> dtos) {
	    // Every element is checked before super.updateBatch runs, so one partial instance aborts
	    // the whole batch before anything is written.
	    for(OrderStep n: dtos)
	        if(n.isOnlyPartialInstance())
	            throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
		return super.updateBatch(dtos);
	}
    /**
     * Returns the seventeen join columns without aliases. Several of them share the name
     * order_step_id in different tables, which is why the filler reads by position and not by
     * name.
     */
    public static String getOrderStepJoinSelectClause() {
        return
            "order_step.id, order_step.created, order_step.finished, order_step.digest, order_step.digest_calculator_id, order_step.signature_id, order_step.accepted_mode, order_step.order_item_id, order_step.comment" +
            ", organisation_order_step.order_step_id, organisation_order_step.organisation_person_id, organisation_order_step.organisation_id" +
            ", organisation_person_order_step.order_step_id, organisation_person_order_step.organisation_person_id" +
            ", project_participation_order_step.order_step_id, project_participation_order_step.project_participation_id, project_participation_order_step.signer_id " 
        ;
    }
    
    /**
     * Same seventeen columns in the same order, each aliased as table_column, so every result
     * column has a distinct name.
     */
    public static String getPrefixedOrderStepJoinSelectClause() {
        return
            "order_step.id AS order_step_id, order_step.created AS order_step_created, order_step.finished AS order_step_finished, order_step.digest AS order_step_digest, order_step.digest_calculator_id AS order_step_digest_calculator_id, order_step.signature_id AS order_step_signature_id, order_step.accepted_mode AS order_step_accepted_mode, order_step.order_item_id AS order_step_order_item_id, order_step.comment AS order_step_comment" +
            ", organisation_order_step.order_step_id AS organisation_order_step_order_step_id, organisation_order_step.organisation_person_id AS organisation_order_step_organisation_person_id, organisation_order_step.organisation_id AS organisation_order_step_organisation_id" +
            ", organisation_person_order_step.order_step_id AS organisation_person_order_step_order_step_id, organisation_person_order_step.organisation_person_id AS organisation_person_order_step_organisation_person_id" +
            ", project_participation_order_step.order_step_id AS project_participation_order_step_order_step_id, project_participation_order_step.project_participation_id AS project_participation_order_step_project_participation_id, project_participation_order_step.signer_id AS project_participation_order_step_signer_id " 
        ;
    }
	@Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, OrderStep orderStep) throws SQLException {
    	// Binds parameters 1 to 9 in constructor column order, with id first; a column list change
    	// in the constructor needs the same shift here.
    	JDBCHelper.setLong(statement, 1, orderStep.getId());
    	JDBCHelper.setUtcSeconds(statement, 2, orderStep.getCreated());
    	JDBCHelper.setUtcSeconds(statement, 3, orderStep.getFinished());
        statement.setString(4, orderStep.getDigest());
    	JDBCHelper.setLong(statement, 5, orderStep.getDigestCalculatorId());
    	JDBCHelper.setLong(statement, 6, orderStep.getSignatureId());
    	JDBCHelper.setInt(statement, 7, orderStep.getAcceptedMode());
    	JDBCHelper.setLong(statement, 8, orderStep.getOrderItemId());
        statement.setString(9, orderStep.getComment());

    }

	/**
	 * Delegates with the entity's id; a null digestCalculator raises NullPointerException here.
	 */
	public List<OrderStep> getByDigestCalculator(DigestCalculator digestCalculator) {
	    return getByDigestCalculator(digestCalculator.getId());
    }
	
	public List<OrderStep> getByDigestCalculator(final Long digestCalculatorId) {
	    // SQLValue.INSERT_VALUE marks the single parameter that the preparer below binds at index
	    // 1.
	    final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLValue.INSERT_VALUE);
	    return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement)
                    throws SQLException {
                // setLong takes a primitive, so a null digestCalculatorId is unboxed and raises
                // NullPointerException instead of matching NULL rows.
                statement.setLong(1, digestCalculatorId);
            }});
	}

	/**
	 * Delegates with the signature's id; a null signature raises NullPointerException here.
	 */
	public List<OrderStep> getBySignature(Signature signature) {
	    return getBySignature(signature.getId());
    }

	public List<OrderStep> getBySignature(final Long signatureId) {
	    final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "signature_id"), SQLValue.INSERT_VALUE);
	    return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement)
                    throws SQLException {
                // As in getByDigestCalculator, a null signatureId fails on unboxing.
                statement.setLong(1, signatureId);
            }});
	}

	/**
	 * Delegates with the order item's id; a null argument raises NullPointerException here.
	 */
	public List<OrderStep> getByOrderItem(PlottOrderItem plottOrderItem) {
	    return getByOrderItem(plottOrderItem.getId());
    }

	public List<OrderStep> getByOrderItem(final Long plottOrderItemId) {
	    final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(getTableName(), "order_item_id"), SQLValue.INSERT_VALUE);
	    return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement)
                    throws SQLException {
                // As with the other single-key finders, a null plottOrderItemId fails on unboxing.
                statement.setLong(1, plottOrderItemId);
            }});
	}

	public List<OrderStep> getByDigestCalculators(Collection<Long> digestCalculatorId) {
        // An empty collection returns an empty list without querying, since an IN list with no
        // values would be invalid SQL.
        if(digestCalculatorId.isEmpty())
            return new ArrayList<OrderStep>();
	    SQLValue[] foreignEntityValues = new SQLValue[digestCalculatorId.size()];
	    int n = 0;
	    // Each id becomes one entry of the IN list through getSQLValueForId, in the collection's
	    // iteration order; duplicates are kept and simply match the same rows.
	    for(Iterator<Long> it = digestCalculatorId.iterator();it.hasNext();) {
	        foreignEntityValues[n] = getSQLValueForId(it.next());
	        ++n;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "digest_calculator_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
	    // No parameter is bound here, because the IN list contains no INSERT_VALUE placeholder but
	    // is built from the values returned by getSQLValueForId.
	    return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement)
                    throws SQLException {
            }});
	}

	public List<OrderStep> getBySignatures(Collection<Long> signatureId) {
        // Same empty-collection shortcut as getByDigestCalculators, which avoids an empty IN list.
        if(signatureId.isEmpty())
            return new ArrayList<OrderStep>();
	    SQLValue[] foreignEntityValues = new SQLValue[signatureId.size()];
	    int n = 0;
	    for(Iterator<Long> it = signatureId.iterator();it.hasNext();) {
	        foreignEntityValues[n] = getSQLValueForId(it.next());
	        ++n;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "signature_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
	    // The preparer stays empty for the same reason as in getByDigestCalculators: no
	    // INSERT_VALUE placeholder appears in the condition.
	    return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement)
                    throws SQLException {
            }});
	}

	public List<OrderStep> getByOrderItems(Collection<Long> plottOrderItemId) {
        // Same empty-collection shortcut, which avoids an empty IN list.
        if(plottOrderItemId.isEmpty())
            return new ArrayList<OrderStep>();
	    SQLValue[] foreignEntityValues = new SQLValue[plottOrderItemId.size()];
	    int n = 0;
	    for(Iterator<Long> it = plottOrderItemId.iterator();it.hasNext();) {
	        foreignEntityValues[n] = getSQLValueForId(it.next());
	        ++n;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(getTableName(), "order_item_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
	    // The empty preparer again matches a condition that has no INSERT_VALUE placeholder.
	    return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement statement)
                    throws SQLException {
            }});
	}

}

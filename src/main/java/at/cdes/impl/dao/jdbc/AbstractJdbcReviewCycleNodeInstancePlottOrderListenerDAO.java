/*
 * Maps rows of the table review_cycle_node_instance_plott_order_listener, which has four long
 * columns (id, review_cycle_node_instance_id, review_cycle_node_listener_id, reference_id), to and
 * from ReviewCycleNodeInstancePlottOrderListener objects on top of AbstrIdDAO. The constructor's
 * column list, the static select-clause builders, the result-set readers and the statement filler
 * all use that same column order. Each of them reads or writes by position, so all of them must
 * change together. The finders build an SQLCondition on one foreign-key column and pass it to the
 * inherited getListWithCondition. The single-id finders bind one placeholder, and the collection
 * finders build an IN list. update and updateBatch refuse partial instances before delegating to
 * the superclass.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodeListener;
import at.cdes.impl.dao.GenReviewCycleNodeInstancePlottOrderListenerDAO;

import java.io.UnsupportedEncodingException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.clazzes.util.sql.criteria.SQLCondition;
import org.clazzes.util.sql.criteria.SQLConstruct;
import org.clazzes.util.sql.criteria.SQLValue;
import org.clazzes.util.sql.dao.AbstrIdDAO;
import org.clazzes.util.sql.dao.StatementPreparer;
import org.clazzes.util.sql.helper.JDBCHelper;

public abstract class AbstractJdbcReviewCycleNodeInstancePlottOrderListenerDAO extends
        AbstrIdDAO<ReviewCycleNodeInstancePlottOrderListener> implements
        GenReviewCycleNodeInstancePlottOrderListenerDAO {

    /**
     * Hands AbstrIdDAO the class, "id" as the id column, the table name and the column list; the
     * array order sets the positions that the fill methods below rely on.
     */
    public AbstractJdbcReviewCycleNodeInstancePlottOrderListenerDAO() {
        super(ReviewCycleNodeInstancePlottOrderListener.class, "id",
                "review_cycle_node_instance_plott_order_listener", new String[] { "id",
                "review_cycle_node_instance_id", "review_cycle_node_listener_id", "reference_id" });
    }

    /**
     * Decodes UTF-8 bytes into a String and passes null through as null; the checked exception is
     * rethrown unchecked so callers need no throws clause.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }

    /**
     * Unlike the decoding helper there is no null check, so a null string ends in a
     * NullPointerException from getBytes.
     */
    private static byte[] getBytesWithoutException(String s) {
        try {
            return s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // Would be really unusual to happen.
            throw new RuntimeException(e);
        }
    }

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Emits four NULL columns in the positions and, with a prefix, under the aliases that
     * getSelectClauseForDto uses; for example prefix "p_" gives "NULL AS p_id,NULL AS
     * p_review_cycle_node_instance_id,..." with a trailing space.
     */
    public static String getSelectNullClauseForDto(String columnNamePrefix) {
        return "NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_listener_id")
                + ",NULL" + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "reference_id") + " ";
    }

    public static String getSelectClauseForDto() {
        // Uses the table name itself as the column qualifier and adds no aliases.
        return getSelectClauseForDto("review_cycle_node_instance_plott_order_listener", null);
    }

    public static String getSelectClauseForDto(String entityLocalName) {
        return getSelectClauseForDto(entityLocalName, null);
    }

    /**
     * For entityLocalName "l" and prefix "x_" this returns "l.id AS
     * x_id,l.review_cycle_node_instance_id AS x_review_cycle_node_instance_id,..." ending in a
     * space, so the caller can append the next clause directly.
     */
    public static String getSelectClauseForDto(String entityLocalName, String columnNamePrefix) {
        return entityLocalName + ".id"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "id")
                + "," + entityLocalName + ".review_cycle_node_instance_id"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_instance_id")
                + "," + entityLocalName + ".review_cycle_node_listener_id"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "review_cycle_node_listener_id")
                + "," + entityLocalName + ".reference_id"
                + (columnNamePrefix == null ? "" : " AS " + columnNamePrefix + "reference_id") + " ";
    }

    @Override
    protected ReviewCycleNodeInstancePlottOrderListener fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // Starts at 0 and pre-increments, so the four values come from columns 1 to 4; the result
        // set must begin with these columns in constructor order.
        int columnIndex = 0;
        ReviewCycleNodeInstancePlottOrderListener reviewCycleNodeInstancePlottOrderListener = new ReviewCycleNodeInstancePlottOrderListener();
        reviewCycleNodeInstancePlottOrderListener.setId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewCycleNodeInstancePlottOrderListener.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewCycleNodeInstancePlottOrderListener.setReviewCycleNodeListenerId(JDBCHelper.getLong(rs, ++columnIndex));
        reviewCycleNodeInstancePlottOrderListener.setReferenceId(JDBCHelper.getLong(rs, ++columnIndex));
        return reviewCycleNodeInstancePlottOrderListener;
    }

    /**
     * The shared AtomicInteger lets a caller read several objects from one joined row: starting at
     * 0 it reads columns 1 to 4 and leaves the counter at 4, so the next reader starts at column
     * 5.
     */
    public static ReviewCycleNodeInstancePlottOrderListener fillReviewCycleNodeInstancePlottOrderListenerFromResultSet(ResultSet rs, AtomicInteger columnIndex) throws SQLException {
        ReviewCycleNodeInstancePlottOrderListener reviewCycleNodeInstancePlottOrderListener = new ReviewCycleNodeInstancePlottOrderListener();
        reviewCycleNodeInstancePlottOrderListener.setId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        reviewCycleNodeInstancePlottOrderListener.setReviewCycleNodeInstanceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        reviewCycleNodeInstancePlottOrderListener.setReviewCycleNodeListenerId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        reviewCycleNodeInstancePlottOrderListener.setReferenceId(JDBCHelper.getLong(rs, columnIndex.incrementAndGet()));
        return reviewCycleNodeInstancePlottOrderListener;
    }

    public static ReviewCycleNodeInstancePlottOrderListener fillReviewCycleNodeInstancePlottOrderListenerFromResultSet(ResultSet rs) throws SQLException {
        // Starting the counter at 0 makes this equivalent to fillDtoFromResultSet for a row
        // holding only this entity's columns.
        return fillReviewCycleNodeInstancePlottOrderListenerFromResultSet(rs, new AtomicInteger(0));
    }

    public static int getNumberOfDtoAttributes() {
        // Must stay equal to the number of columns read and bound by the fill methods, because
        // callers can use it to skip over this entity's columns.
        return 4;
    }

    public int update(ReviewCycleNodeInstancePlottOrderListener dto) {
        // A partial instance lacks some loaded attributes, and writing it back would overwrite
        // those columns with whatever the object holds.
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    public int [] updateBatch(Collection<ReviewCycleNodeInstancePlottOrderListener> dtos) {
        // Every element is checked before anything is sent, so one partial instance rejects the
        // whole batch and none of it reaches super.updateBatch.
        for ( Iterator<ReviewCycleNodeInstancePlottOrderListener> it = dtos.iterator(); it.hasNext(); ) {
            if ( it.next().isOnlyPartialInstance() )
                throw new  UnsupportedOperationException ( "Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto." );
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement statement, ReviewCycleNodeInstancePlottOrderListener reviewCycleNodeInstancePlottOrderListener) throws SQLException {
        // Binds parameters 1 to 4 in the constructor's column order, with id first.
        JDBCHelper.setLong(statement, 1, reviewCycleNodeInstancePlottOrderListener.getId());
        JDBCHelper.setLong(statement, 2, reviewCycleNodeInstancePlottOrderListener.getReviewCycleNodeInstanceId());
        JDBCHelper.setLong(statement, 3, reviewCycleNodeInstancePlottOrderListener.getReviewCycleNodeListenerId());
        JDBCHelper.setLong(statement, 4, reviewCycleNodeInstancePlottOrderListener.getReferenceId());
    }

    @Override
    public List<ReviewCycleNodeInstancePlottOrderListener> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance) {
        // Delegates on the entity's id; a null entity throws a NullPointerException here.
        return getByReviewCycleNodeInstance(reviewCycleNodeInstance.getId());
    }

    @Override
    public List<ReviewCycleNodeInstancePlottOrderListener> getByReviewCycleNodeInstance(final java.lang.Long reviewCycleNodeInstanceId) {
        // INSERT_VALUE marks the placeholder, and the preparer below fills it as parameter 1.
        SQLCondition cond = SQLCondition.eq(SQLValue
                .tableColumn(this.getTableName(), "review_cycle_node_instance_id"),
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // The Long is unboxed by setLong, so a null id throws a NullPointerException
                // instead of matching NULL rows.
                statement.setLong(1, reviewCycleNodeInstanceId);
            }
        });
    }

    @Override
    public List<ReviewCycleNodeInstancePlottOrderListener> getByReviewCycleNodeListener(ReviewCycleNodeListener reviewCycleNodeListener) {
        // Same delegation as the instance lookup, but by listener id.
        return getByReviewCycleNodeListener(reviewCycleNodeListener.getId());
    }

    @Override
    public List<ReviewCycleNodeInstancePlottOrderListener> getByReviewCycleNodeListener(final java.lang.Long reviewCycleNodeListenerId) {
        SQLCondition cond = SQLCondition.eq(SQLValue
                .tableColumn(this.getTableName(), "review_cycle_node_listener_id"),
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // As in the instance lookup, a null id fails on unboxing.
                statement.setLong(1, reviewCycleNodeListenerId);
            }
        });
    }

    @Override
    public List<ReviewCycleNodeInstancePlottOrderListener> getByReference(PlottOrderTemplate plottOrderTemplate) {
        // The reference column holds PlottOrderTemplate ids, so this looks up by the template's
        // id.
        return getByReference(plottOrderTemplate.getId());
    }

    @Override
    public List<ReviewCycleNodeInstancePlottOrderListener> getByReference(final java.lang.Long plottOrderTemplateId) {
        SQLCondition cond = SQLCondition.eq(SQLValue
                .tableColumn(this.getTableName(), "reference_id"),
                SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
                // As in the other single-id finders, a null template id fails on unboxing.
                statement.setLong(1, plottOrderTemplateId);
            }
        });
    }

    @Override
    public List<ReviewCycleNodeInstancePlottOrderListener> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceId) {
        // An empty collection returns a new empty list without querying, so no condition with an
        // empty IN list is built.
        if ( reviewCycleNodeInstanceId.isEmpty() )
            return new ArrayList<ReviewCycleNodeInstancePlottOrderListener>();
        SQLValue [] foreignEntityValues = new SQLValue [ reviewCycleNodeInstanceId.size() ];
        int n = 0;
        for ( Iterator<Long> it = reviewCycleNodeInstanceId.iterator(); it.hasNext(); ) {
            // The ids reach the statement only through these SQLValue entries, which is why the
            // preparer below fills nothing; duplicate ids each get their own entry.
            foreignEntityValues[n] = getSQLValueForId(it.next());
            ++n;
        }
        // One entry per id inside a comma-separated parenthesis; for ids {3, 7} the condition
        // tests review_cycle_node_instance_id against both values.
        SQLCondition cond = SQLCondition.in ( SQLValue.tableColumn(this.getTableName(), "review_cycle_node_instance_id"), SQLConstruct.commaParenthesis(foreignEntityValues) );
        return getListWithCondition(cond, new StatementPreparer() {
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<ReviewCycleNodeInstancePlottOrderListener> getByReviewCycleNodeListeners(Collection<Long> reviewCycleNodeListenerId) {
        // Same early return for an empty collection as in the instance-id variant.
        if ( reviewCycleNodeListenerId.isEmpty() )
            return new ArrayList<ReviewCycleNodeInstancePlottOrderListener>();
        SQLValue [] foreignEntityValues = new SQLValue [ reviewCycleNodeListenerId.size() ];
        int n = 0;
        for ( Iterator<Long> it = reviewCycleNodeListenerId.iterator(); it.hasNext(); ) {
            // Ids are turned into SQLValue entries in iteration order, with duplicates kept.
            foreignEntityValues[n] = getSQLValueForId(it.next());
            ++n;
        }
        // Tests review_cycle_node_listener_id against every collected value.
        SQLCondition cond = SQLCondition.in ( SQLValue.tableColumn(this.getTableName(), "review_cycle_node_listener_id"), SQLConstruct.commaParenthesis(foreignEntityValues) );
        return getListWithCondition(cond, new StatementPreparer() {
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

    @Override
    public List<ReviewCycleNodeInstancePlottOrderListener> getByReferences(Collection<Long> plottOrderTemplateId) {
        // Same early return for an empty collection as in the other collection finders.
        if ( plottOrderTemplateId.isEmpty() )
            return new ArrayList<ReviewCycleNodeInstancePlottOrderListener>();
        SQLValue [] foreignEntityValues = new SQLValue [ plottOrderTemplateId.size() ];
        int n = 0;
        for ( Iterator<Long> it = plottOrderTemplateId.iterator(); it.hasNext(); ) {
            foreignEntityValues[n] = getSQLValueForId(it.next());
            ++n;
        }
        // Tests reference_id against every collected template id; as in the other collection
        // finders, the preparer binds no parameters.
        SQLCondition cond = SQLCondition.in ( SQLValue.tableColumn(this.getTableName(), "reference_id"), SQLConstruct.commaParenthesis(foreignEntityValues) );
        return getListWithCondition(cond, new StatementPreparer() {
            public void fillInsertValues(PreparedStatement statement) throws SQLException {
            }
        });
    }

}

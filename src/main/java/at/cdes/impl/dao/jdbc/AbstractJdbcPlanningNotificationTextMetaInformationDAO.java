/*
 * Maps rows of planning_notification_text_meta_information to and from
 * PlanningNotificationTextMetaInformation objects on top of AbstrIdDAO, with metaInformationId as
 * the id property. Each row holds a meta information id and a text value, plus creation and
 * mutation bookkeeping. Select clause builders, result set readers and the statement filler share
 * one five-column order with the constructor's column array, and getNumberOfDtoAttributes repeats
 * that count. Lookups by one or many meta information ids pass an SQLCondition to the inherited
 * getListWithCondition. Updates reject partially loaded instances before delegating.
 */
package at.cdes.impl.dao.jdbc;

import at.cdes.api.dto.PlanningNotificationMetaInformation;
import at.cdes.api.dto.PlanningNotificationTextMetaInformation;
import at.cdes.impl.dao.GenPlanningNotificationTextMetaInformationDAO;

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

public abstract class AbstractJdbcPlanningNotificationTextMetaInformationDAO
        extends AbstrIdDAO<PlanningNotificationTextMetaInformation>
        implements GenPlanningNotificationTextMetaInformationDAO {

    public AbstractJdbcPlanningNotificationTextMetaInformationDAO() {
        // meta_information_id is both the id column and the column the getByMetaInformation
        // lookups match on. Its first position in the array fixes where every fill method reads
        // and binds it.
        super(
                PlanningNotificationTextMetaInformation.class,
                "metaInformationId",
                "planning_notification_text_meta_information",
                new String[] { "meta_information_id", "value", "create_trx", "mut_trx", "mut_ts" });
    }

    /**
     * Decodes UTF-8 bytes, returns null for null, and rethrows the checked encoding exception
     * unchecked.
     */
    private static String getStringWithoutException(byte[] data) {
        if (data == null)
            return null;
        try {
            return new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Encodes to UTF-8 with the same unchecked rethrow.
     */
    private static byte[] getBytesWithoutException(String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getSelectNullClauseForDto() {
        return getSelectNullClauseForDto(null);
    }

    /**
     * Yields five NULLs in select-clause order, aliased with colPrefix when given; with prefix
     * "p_" the second entry is "NULL AS p_value". The trailing space lets SQL be appended.
     */
    public static String getSelectNullClauseForDto(String colPrefix) {
        return
                "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "meta_information_id") + "," +
                "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "value") + "," +
                "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "create_trx") + "," +
                "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "mut_trx") + "," +
                "NULL" + (colPrefix == null ? "" : " AS " + colPrefix + "mut_ts") + " ";
    }

    public static String getSelectClauseForDto() {
        return  getSelectClauseForDto("planning_notification_text_meta_information", null);
    }

    public static String getSelectClauseForDto(String tablePrefix) {
        return  getSelectClauseForDto(tablePrefix, null);
    }

    /**
     * Qualifies each column with tablePrefix and optionally aliases it; ("t", null) gives
     * "t.meta_information_id,t.value,..." ending in a space.
     */
    public static String getSelectClauseForDto(String tablePrefix, String colPrefix) {
        return
                tablePrefix + ".meta_information_id" + (colPrefix == null ? "" : " AS " + colPrefix + "meta_information_id") + "," +
                tablePrefix + ".value" + (colPrefix == null ? "" : " AS " + colPrefix + "value") + "," +
                tablePrefix + ".create_trx" + (colPrefix == null ? "" : " AS " + colPrefix + "create_trx") + "," +
                tablePrefix + ".mut_trx" + (colPrefix == null ? "" : " AS " + colPrefix + "mut_trx") + "," +
                tablePrefix + ".mut_ts" + (colPrefix == null ? "" : " AS " + colPrefix + "mut_ts") + " ";
    }

    @Override
    protected PlanningNotificationTextMetaInformation fillDtoFromResultSet(ResultSet rs) throws SQLException {
        // The value column is read as a plain String, while the other four go through
        // JDBCHelper.getLong; the order must match the constructor.
        int cnt = 0;
        final PlanningNotificationTextMetaInformation ret = new PlanningNotificationTextMetaInformation();
        ret.setMetaInformationId(JDBCHelper.getLong(rs, ++cnt));
        ret.setValue(rs.getString(++cnt));
        ret.setCreateTrx(JDBCHelper.getLong(rs, ++cnt));
        ret.setMutTrx(JDBCHelper.getLong(rs, ++cnt));
        ret.setMutTs(JDBCHelper.getLong(rs, ++cnt));
        return ret;
    }

    /**
     * Continues from the caller's cnt and advances it by five, so this DTO can be read out of a
     * wider joined row; a cnt of 0 reads columns 1 to 5.
     */
    public static PlanningNotificationTextMetaInformation fillPlanningNotificationTextMetaInformationFromResultSet(ResultSet rs, AtomicInteger cnt) throws SQLException {
        final PlanningNotificationTextMetaInformation ret = new PlanningNotificationTextMetaInformation();
        ret.setMetaInformationId(JDBCHelper.getLong(rs, cnt.incrementAndGet()));
        ret.setValue(rs.getString(cnt.incrementAndGet()));
        ret.setCreateTrx(JDBCHelper.getLong(rs, cnt.incrementAndGet()));
        ret.setMutTrx(JDBCHelper.getLong(rs, cnt.incrementAndGet()));
        ret.setMutTs(JDBCHelper.getLong(rs, cnt.incrementAndGet()));
        return ret;
    }

    public static PlanningNotificationTextMetaInformation fillPlanningNotificationTextMetaInformationFromResultSet(ResultSet rs) throws SQLException {
        final AtomicInteger cnt = new AtomicInteger(0);
        return fillPlanningNotificationTextMetaInformationFromResultSet(rs, cnt);
    }

    /**
     * Must stay equal to the five columns read and bound by this class.
     */
    public static int getNumberOfDtoAttributes() {
        return 5;
    }

    @Override
    public int update(PlanningNotificationTextMetaInformation dto) {
        // Rejects a DTO marked as partial before the base update runs, so attributes that were
        // never loaded are not written back.
        if (dto.isOnlyPartialInstance())
            throw new UnsupportedOperationException("Instance is partial, i.e. attributes are not set.  Please check the attributes clause of a corresponding JoinDto.");
        return super.update(dto);
    }

    @Override
    public int[] updateBatch(Collection<PlanningNotificationTextMetaInformation> dtos) {
        // All DTOs are checked first, so a single partial one aborts the batch before any write.
        for (final PlanningNotificationTextMetaInformation p : dtos) {
            if (p.isOnlyPartialInstance())
                throw new UnsupportedOperationException("Instance is partial, i.e. maybe some of the attributes were not read from the database before.  Please check the attributes clause of a corresponding JoinDto.");
        }
        return super.updateBatch(dtos);
    }

    @Override
    protected void fillPreparedStatementFromDto(PreparedStatement prepStmt, PlanningNotificationTextMetaInformation planningnotificationtextmetainformation) throws SQLException {
        int cnt = 0;
        JDBCHelper.setLong(prepStmt, ++cnt, planningnotificationtextmetainformation.getMetaInformationId());
        prepStmt.setString(++cnt, planningnotificationtextmetainformation.getValue());
        // create_trx keeps its value if set and otherwise takes the transaction id bound to the
        // current thread. mut_trx and mut_ts below are always refreshed with that id and the
        // current time in milliseconds.
        JDBCHelper.setLong(prepStmt, ++cnt, planningnotificationtextmetainformation.getCreateTrx() != null ? planningnotificationtextmetainformation.getCreateTrx() : (Long)ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        JDBCHelper.setLong(prepStmt, ++cnt, (Long)ThreadLocalManager.getBoundResource("at.cdes.impl.db.trx::TrxId"));
        JDBCHelper.setLong(prepStmt, ++cnt, System.currentTimeMillis());
    }

    @Override
    public List<PlanningNotificationTextMetaInformation> getByMetaInformation(PlanningNotificationMetaInformation link_one) {
        // Uses getMetaInformationId of the linked object, not a generic getId.
        return getByMetaInformation(link_one.getMetaInformationId());
    }

    @Override
    public List<PlanningNotificationTextMetaInformation> getByMetaInformation(Long link_one_id) {
        final Long planningNotificationMetaInformationId = link_one_id;
        // The INSERT_VALUE placeholder is parameter 1, bound by the preparer. The id is unboxed
        // for setLong, so it must not be null.
        final SQLCondition cond = SQLCondition.eq(SQLValue.tableColumn(this.getTableName(), "meta_information_id"), SQLValue.INSERT_VALUE);
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
                int cnt = 0;
                stmt.setLong(++cnt, planningNotificationMetaInformationId);
            }
        });
    }

    @Override
    public List<PlanningNotificationTextMetaInformation> getByMetaInformations(Collection<Long> link_many_ids) {
        // Empty input yields a new empty list and no query.
        if (link_many_ids.isEmpty()) {
            return new ArrayList<PlanningNotificationTextMetaInformation>();
        }
        final SQLValue[] foreignEntityValues = new SQLValue[link_many_ids.size()];
        int cnt = 0;
        for (Long id : link_many_ids) {
            // Ids are embedded as SQLValues from getSQLValueForId inside the parenthesised IN
            // list, so the preparer has no parameters to bind; three ids give three values in the
            // list.
            foreignEntityValues[cnt] = getSQLValueForId(id);
            cnt++;
        }
        final SQLCondition cond = SQLCondition.in(SQLValue.tableColumn(this.getTableName(), "meta_information_id"), SQLConstruct.commaParenthesis(foreignEntityValues));
        return getListWithCondition(cond, new StatementPreparer() {
            @Override
            public void fillInsertValues(PreparedStatement stmt) throws SQLException {
            }
        });
    }
}
